/*
 * Request body for updating a person's contact details, identified by name and id card.
 */
package com.syrirex.GansuSI.entity;

public class UpdateBaseInfoEntity {

    private String name;
    private String idCard;
    private String liveAddr;
    private String email;
    private String telephone;
    /**
     * A primitive, so it is sent as 0 even when setCardType is never called.
     */
    private int cardType;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLiveAddr(String liveAddr) {
        this.liveAddr = liveAddr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
