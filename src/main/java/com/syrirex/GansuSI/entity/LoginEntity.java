/*
 * Login request body: name, id card and password, plus the needpwd flag that selects the login
 * type.
 */
package com.syrirex.GansuSI.entity;

public class LoginEntity {

    private String name;
    private String idCard;
    private String password;
    /**
     * 0 参保人, 1 经办人（需要密码）
     */
    private int needpwd;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * If the password is never set, the field stays null, and Gson leaves null fields out of the
     * JSON by default.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setNeedpwd(int needpwd) {
        this.needpwd = needpwd;
    }
}
