/*
 * A lazy singleton over the "config" preferences file of the application that
 * AeyeApplication.getInstance() returns on the first call; getters default to "" or false, and
 * writes go through apply().
 */
package com.syrirex.GansuSI.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrirex.GansuSI.application.AeyeApplication;

/**
 * The app's SharedPreferences (saved login and choices).
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = AeyeApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * It is synchronized so that two first callers cannot create two instances; the instance and
     * its preferences last until the static field is cleared.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
