/*
 * Holds the answer to whether identification can go ahead: a batch id plus a list of status
 * entries, each naming a bioType, a modelType and a status string.
 */
package com.syrirex.GansuSI.bean;

import java.util.List;

/**
 * 判断是否可以认证 service 接口
 */
public class IfCanIdentifyBean {

    /**
     * batchId : 0
     * modelStatus : [{"bioType":0,"modelType":0,"status":"string"}]
     */

    private int batchId;
    /**
     * Null until set; an empty list and null are separate states here.
     */
    private List<ModelStatusBean> modelStatus;

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public List<ModelStatusBean> getModelStatus() {
        return modelStatus;
    }

    public void setModelStatus(List<ModelStatusBean> modelStatus) {
        this.modelStatus = modelStatus;
    }

    /**
     * Uses the same int bioType and modelType codes as GetModelPicBean, with the status kept as a
     * String rather than a number.
     */
    public static class ModelStatusBean {
        /**
         * bioType : 0
         * modelType : 0
         * status : string
         */

        private int bioType;
        private int modelType;
        private String status;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
