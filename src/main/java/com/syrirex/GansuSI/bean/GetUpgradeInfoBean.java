package com.syrirex.GansuSI.bean;

/**
 * 获取升级包信息 service 接口
 */
public class GetUpgradeInfoBean {

    /**
     * url : string
     */

    private String url;

    public String getUrl() {
        return url;
    }
}
