/*
 * Mutable holder for a sysNo and a list of ModelPicDataBean entries, each with a bioType, a
 * modelType and a limit. Values are stored as given with no checks; numbers default to 0 and the
 * list to null.
 */
package com.syrirex.GansuSI.entity;

import java.util.List;

public class GetModelPicEntity {

        private long sysNo;
        /**
         * The list reference is stored and returned as it is, so changes made through either side
         * are shared.
         */
        private List<ModelPicDataBean> modelPicData;

        public long getSysNo() {
            return sysNo;
        }

        public void setSysNo(long sysNo) {
            this.sysNo = sysNo;
        }

        public List<ModelPicDataBean> getModelPicData() {
            return modelPicData;
        }

        public void setModelPicData(List<ModelPicDataBean> modelPicData) {
            this.modelPicData = modelPicData;
        }

        /**
         * Static nested type, so entries can be built on their own; limit is stored as given, with
         * no range check.
         */
        public static class ModelPicDataBean {

            private int bioType;
            private int modelType;
            private int limit;

            public int getLimit() {
                return limit;
            }

            public void setLimit(int limit) {
                this.limit = limit;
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
}
