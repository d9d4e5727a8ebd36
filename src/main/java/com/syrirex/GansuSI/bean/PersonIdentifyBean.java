/*
 * Reply payload of a face identification: the liveness result, the match result and a batch id,
 * filled by Gson.
 */
package com.syrirex.GansuSI.bean;

/**
 * 人脸识别认证 service 接口
 */
public class PersonIdentifyBean {

    /**
     * aliveResult : 1
     * result : 1
     * batchId : 0
     */

    private int aliveResult;
    private int result;
    /**
     * A long here, whereas AppealEntity takes the batch id as a String.
     */
    private long batchId;

    public int getAliveResult() {
        return aliveResult;
    }

    public int getResult() {
        return result;
    }

    public long getBatchId() {
        return batchId;
    }
}
