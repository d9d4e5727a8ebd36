package com.syrirex.GansuSI.bean;

/**
 * 校验活体检测 service 接口
 */
public class CheckIfAliveBean {

    /**
     * result : 1 活体, 0 非活体
     */

    private int result;

    public int getResult() {
        return result;
    }
}
