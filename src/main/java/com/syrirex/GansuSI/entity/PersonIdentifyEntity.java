/*
 * Request body for a face identification: contact and identity fields, a list of model entries,
 * and one set of liveness pictures.
 */
package com.syrirex.GansuSI.entity;

import java.util.List;

public class PersonIdentifyEntity {

    private String telephone;
    private String name;
    private String idCard;
    /**
     * Each ModelDataBean becomes one object in a modelData JSON array.
     */
    private List<ModelDataBean> modelData;
    private AliveDataBean aliveData;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setModelData(List<ModelDataBean> modelData) {
        this.modelData = modelData;
    }

    public void setAliveData(AliveDataBean aliveData) {
        this.aliveData = aliveData;
    }

    public static class ModelDataBean {

        /**
         * bioType and modelType are primitives, so they are sent as 0 when never set, unlike unset
         * lists, which stay null.
         */
        private int bioType;
        private int modelType;
        private List<String> pics;

        public void setBioType(int bioType) {
            this.bioType = bioType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }

    /**
     * Same shape as CheckIfAliveEntity.AliveDataBean, but a separate class, so the two are not
     * interchangeable.
     */
    public static class AliveDataBean {

        private List<String> pics;

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
