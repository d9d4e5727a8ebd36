/*
 * Pairs an insurance code with its name. PersonInfoParams.initInfo builds one for each base-info
 * entry, and MyItemDialogListener hands the chosen one back.
 */
package com.syrirex.GansuSI.bean;

/**
 * 参加的险种
 */
public class SysListBean {

    /**
     * sysCode : 0
     * sysName : string
     */

    private int sysCode;
    private String sysName;

    public int getSysCode() {
        return sysCode;
    }

    public void setSysCode(int sysCode) {
        this.sysCode = sysCode;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }
}
