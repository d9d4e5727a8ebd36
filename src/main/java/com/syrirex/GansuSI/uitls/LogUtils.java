/*
 * Thin wrappers over android.util.Log that send debug and error messages under one fixed tag.
 */
package com.syrirex.GansuSI.uitls;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "GansuSI";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
