/*
 * Static values for request headers: sessionId starts as null, and the other two are read from
 * Build once, when the class loads.
 */
package com.syrirex.GansuSI.params;

import android.os.Build;

/**
 * 请求头缓存参数
 */
public class CacheParams {

    /**
     * 登录时服务端下发
     */
    public static String sessionId;
    public static String sysVersion = Build.VERSION.RELEASE;
    public static String terminalId = Build.SERIAL;
}
