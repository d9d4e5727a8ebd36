/*
 * Request body for base information, naming the person by name and id card, with sysNo as a
 * string.
 */
package com.syrirex.GansuSI.entity;

public class GetBaseInfoEntity {

    private String name;
    private String idCard;
    private String sysNo;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }
}
