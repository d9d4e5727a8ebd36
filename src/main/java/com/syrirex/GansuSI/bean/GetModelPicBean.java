/*
 * Holds a picture template: bioType and modelType codes, a comeFromPic flag, the picture data as a
 * String, the terminal and an update stamp.
 */
package com.syrirex.GansuSI.bean;

/**
 * 获取图片模板 service 接口
 */
public class GetModelPicBean {

    /**
     * bioType : 0
     * comeFromPic : 0
     * modelType : 0
     * picData : string
     * terminal : string
     * updateStamp : 0
     */

    private int bioType;
    /**
     * Like bioType and modelType this is a primitive int, so a missing value reads as 0, the same
     * as the sample value shown above.
     */
    private int comeFromPic;
    private int modelType;
    private String picData;
    private String terminal;
    /**
     * A long, unlike the int fields, so values past the int range fit.
     */
    private long updateStamp;

    public int getBioType() {
        return bioType;
    }

    public void setBioType(int bioType) {
        this.bioType = bioType;
    }

    public int getComeFromPic() {
        return comeFromPic;
    }

    public void setComeFromPic(int comeFromPic) {
        this.comeFromPic = comeFromPic;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getPicData() {
        return picData;
    }

    public void setPicData(String picData) {
        this.picData = picData;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public long getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(long updateStamp) {
        this.updateStamp = updateStamp;
    }
}
