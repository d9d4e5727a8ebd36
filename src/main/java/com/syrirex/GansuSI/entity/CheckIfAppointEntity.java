/*
 * Mutable holder for a sysNo with a bioType and a modelType; all three default to 0 until set,
 * with no validation.
 */
package com.syrirex.GansuSI.entity;

public class CheckIfAppointEntity {

        private long sysNo;
        private int bioType;
        private int modelType;

        public long getSysNo() {
            return sysNo;
        }

        public void setSysNo(long sysNo) {
            this.sysNo = sysNo;
        }

        public int getBioType() {
            return bioType;
        }

        public void setBioType(int bioType) {
            this.bioType = bioType;
        }

        public int getModelType() {
            return modelType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }
}
