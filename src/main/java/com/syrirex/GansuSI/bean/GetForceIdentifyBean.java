package com.syrirex.GansuSI.bean;

/**
 * 获取强制认证 service 接口
 */
public class GetForceIdentifyBean {
}
