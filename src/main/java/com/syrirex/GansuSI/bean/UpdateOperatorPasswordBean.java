package com.syrirex.GansuSI.bean;

/**
 *  修改密码 service 接口
 */
public class UpdateOperatorPasswordBean {
}
