/*
 * Mutable holder for a busiType string and a sysNo, defaulting to null and 0 until set, with no
 * validation.
 */
package com.syrirex.GansuSI.entity;

public class IfCanIdentifyEntity {

    private String busiType;
    private long sysNo;

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }
}
