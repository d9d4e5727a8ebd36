/*
 * Request body for a liveness check, with the picture list nested under aliveData.
 */
package com.syrirex.GansuSI.entity;

import java.util.List;

public class CheckIfAliveEntity {

    private AliveDataBean aliveData;

    public void setAliveData(AliveDataBean aliveData) {
        this.aliveData = aliveData;
    }

    /**
     * Gson writes this as an aliveData object holding a pics array.
     */
    public static class AliveDataBean {

        private List<String> pics;

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
