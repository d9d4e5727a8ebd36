package com.syrirex.GansuSI.bean;

/**
 * 建模保存数据 service
 */
public class AppCreateModelBean {
}
