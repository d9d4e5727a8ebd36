package com.syrirex.GansuSI.bean;

/**
 * 管理员修改密码 service 接口
 */
public class ChangePWDBean {
}
