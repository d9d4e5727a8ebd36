package com.syrirex.GansuSI.bean;

/**
 * 查询是否已预约建模 service 接口
 */
public class CheckIfAppointBean {

    /**
     * appointModelStatus : 0 未预约, 1 已预约
     * auditStatus : 0 审核中, 1 审核通过, 2 审核驳回
     * rejectReason : string
     */

    private int appointModelStatus;
    private int auditStatus;
    private String rejectReason;

    public int getAppointModelStatus() {
        return appointModelStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
