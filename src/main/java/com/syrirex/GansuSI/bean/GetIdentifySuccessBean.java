/*
 * Holds one successful identification record: who created it, when, for which named person and
 * system number, its type, and a list of insurance strings.
 */
package com.syrirex.GansuSI.bean;

import java.util.List;

/**
 * 获取认证成功历史 -- 客户端使用 service 接口
 */
public class GetIdentifySuccessBean {

    private String createOperator;
    /**
     * A long like sysNo, so values beyond the int range fit; unset it reads 0.
     */
    private long identifyDate;
    private String name;
    private long sysNo;
    private int type;
    /**
     * Null until set; getInsuranceList returns the stored list itself, so edits to it change this
     * bean.
     */
    private List<String> insuranceList;

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public long getIdentifyDate() {
        return identifyDate;
    }

    public void setIdentifyDate(long identifyDate) {
        this.identifyDate = identifyDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(List<String> insuranceList) {
        this.insuranceList = insuranceList;
    }
}
