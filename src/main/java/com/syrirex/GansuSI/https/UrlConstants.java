package com.syrirex.GansuSI.https;

/**
 * 接口地址常量
 */
public class UrlConstants {

    /**
     * 默认服务地址，未保存地址时使用（设置对话框可以改为其他地址）
     */
    public static final String BASE_URL = "http://127.0.0.1:8080/ws/services/MainServlet";
}
