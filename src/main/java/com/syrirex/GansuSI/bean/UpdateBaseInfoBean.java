/*
 * Holds the long sysNo for an information add or change call.
 */
package com.syrirex.GansuSI.bean;

/**
 * 信息新增/修改service 接口
 */
public class UpdateBaseInfoBean {
    private long sysNo;

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

}
