/*
 * Request body for an operator password change. The three values are sent exactly as given, and
 * this class compares none of them.
 */
package com.syrirex.GansuSI.entity;

public class UpdateOperatorPasswordEntity {

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
