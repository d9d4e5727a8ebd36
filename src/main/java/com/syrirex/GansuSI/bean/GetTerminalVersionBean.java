/*
 * Holds the newest version string for a terminal, null until set.
 */
package com.syrirex.GansuSI.bean;

/**
 * 获取终端最新版本 service 接口
 */
public class GetTerminalVersionBean {

    private String newestVersion;


    public String getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
        this.newestVersion = newestVersion;
    }
}
