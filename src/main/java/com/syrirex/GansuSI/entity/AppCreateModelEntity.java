/*
 * Mutable holder for an applyForm string, an idcardPhoto string, a sysNo and a list of
 * ModelDataBean entries. Each entry has a bioType, a deviceType, a modelType and a list of picture
 * strings. Nothing is validated: numbers default to 0 and strings and lists to null until set, and
 * the getters return the stored lists as they are.
 */
package com.syrirex.GansuSI.entity;

import java.util.List;

public class AppCreateModelEntity {

        private String applyForm;
        private String idcardPhoto;
        private long sysNo;
        /**
         * Holds the list reference it is given, so later changes to that list show through the
         * getter.
         */
        private List<ModelDataBean> modelData;

        public String getApplyForm() {
            return applyForm;
        }

        public void setApplyForm(String applyForm) {
            this.applyForm = applyForm;
        }

        public String getIdcardPhoto() {
            return idcardPhoto;
        }

        public void setIdcardPhoto(String idcardPhoto) {
            this.idcardPhoto = idcardPhoto;
        }

        public long getSysNo() {
            return sysNo;
        }

        public void setSysNo(long sysNo) {
            this.sysNo = sysNo;
        }

        public List<ModelDataBean> getModelData() {
            return modelData;
        }

        public void setModelData(List<ModelDataBean> modelData) {
            this.modelData = modelData;
        }

        /**
         * Static nested type, so entries can be created without an outer instance.
         */
        public static class ModelDataBean {

            private int bioType;
            private String deviceType;
            private int modelType;
            /**
             * Null until setPics is called; the stored list is returned as it is.
             */
            private List<String> pics;

            public int getBioType() {
                return bioType;
            }

            public void setBioType(int bioType) {
                this.bioType = bioType;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public int getModelType() {
                return modelType;
            }

            public void setModelType(int modelType) {
                this.modelType = modelType;
            }

            public List<String> getPics() {
                return pics;
            }

            public void setPics(List<String> pics) {
                this.pics = pics;
            }
        }
}
