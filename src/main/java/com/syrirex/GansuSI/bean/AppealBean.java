package com.syrirex.GansuSI.bean;

/**
 * 申诉 service
 */
public class AppealBean {
}
