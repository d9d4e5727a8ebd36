/*
 * Gives OkGo a single OkHttpClient with fixed timeouts, so init must run before requests are sent
 * for them to use these settings.
 */
package com.syrirex.GansuSI.https;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP请求相关配置
 */
public class HTTPManager {

    private HTTPManager() {
    }

    /**
     * Holder class: the instance is created on the first getInstance, and JVM class initialisation
     * makes that thread-safe.
     */
    private static class SingletonInstance {
        private static final HTTPManager INSTANCE = new HTTPManager();
    }

    public static HTTPManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void init(Application application) {
        // 15 seconds to connect, and 30 seconds each for reading and writing.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        OkGo.getInstance().setOkHttpClient(client);
    }
}
