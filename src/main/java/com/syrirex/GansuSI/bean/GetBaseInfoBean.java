/*
 * Reply entry for base information, filled by Gson, with one entry per enrolled insurance.
 * PersonInfoParams.initInfo copies the personal fields from the first entry only, and takes
 * sysCode and sysName from every entry.
 */
package com.syrirex.GansuSI.bean;

/**
 * 获取基础信息 service 接口，每个参加的险种一条
 */
public class GetBaseInfoBean {

    /**
     * name : string
     * idCard : string
     * sex : string
     * liveAreaName : string
     * email : string
     * telephone : string
     * liveAddr : string
     * sysNo : 0
     * sysCode : 0
     * sysName : string
     * faceModelStatus : 0
     */

    private String name;
    private String idCard;
    private String sex;
    private String liveAreaName;
    private String email;
    private String telephone;
    private String liveAddr;
    /**
     * A long here, whereas the request entities take sysNo as a String, so callers must convert
     * it.
     */
    private long sysNo;
    private int sysCode;
    private String sysName;
    /**
     * Copied into PersonInfoParams.faceModelStatus, where 1 means a face template exists.
     */
    private int faceModelStatus;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSex() {
        return sex;
    }

    public String getLiveAreaName() {
        return liveAreaName;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getLiveAddr() {
        return liveAddr;
    }

    public long getSysNo() {
        return sysNo;
    }

    public int getSysCode() {
        return sysCode;
    }

    public String getSysName() {
        return sysName;
    }

    public int getFaceModelStatus() {
        return faceModelStatus;
    }
}
