/*
 * Sets up the process at start: stores itself as a static instance, installs the crash handler
 * while the flag is on, opens the LitePal database, then initialises the HTTP manager.
 */
package com.syrirex.GansuSI.application;

import android.util.Log;

import com.syrirex.GansuSI.https.HTTPManager;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class AeyeApplication extends LitePalApplication {
    /**
     * 是否开启崩溃处理
     */
    private static final boolean OPEN_BUGLY = true;

    private static AeyeApplication app;
    private static final String APPID = "YOUR_APP_ID";

    public static AeyeApplication getInstance() {
        // Null until onCreate has run.
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("MyApplication", "--------------onCreate");
        // Set before the crash handler and HTTP manager are initialised, so code they run can
        // already reach getInstance.
        app = this;
        if (OPEN_BUGLY) {
            CrashHandler.getsInstance().init(this);
        }
        // 数据库初始化及相关配置
        Connector.getDatabase();
        //HTTP请求相关封装
        HTTPManager.getInstance().init(this);
    }
}
