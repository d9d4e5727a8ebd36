/*
 * Request body pairing an insurance sysNo with one picture string.
 */
package com.syrirex.GansuSI.entity;

public class GetForceIdentifyEntity {

    private String sysNo;
    private String pic;

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
