/*
 * Request body for a password change: name, id card and sysNo identify the account, and the old
 * and new passwords follow. Gson serialises the private fields, and the setters are the only way
 * to fill them.
 */
package com.syrirex.GansuSI.entity;

public class ChangePWDEntity {

    private String name;
    private String idCard;
    private String oldPassword;
    private String newPassword;
    private String sysNo;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }
}
