/*
 * Request body for an appeal, carrying the batch id as a string.
 */
package com.syrirex.GansuSI.entity;

public class AppealEntity {

    private String batchId;

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }
}
