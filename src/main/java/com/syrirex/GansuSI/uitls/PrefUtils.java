/*
 * Keeps two keys, scheme and addr, in the private "server" preferences file, and getAddress joins
 * them into the servlet URL.
 */
package com.syrirex.GansuSI.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The server address saved by the settings dialog: scheme and host[:port] as typed.
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("server", Context.MODE_PRIVATE);
    }

    public static void setAddress(Context context, String scheme, String addr) {
        // Both keys are written in one edit; apply() updates the values in memory at once and
        // writes them to disk later.
        prefs(context).edit().putString("scheme", scheme).putString("addr", addr).apply();
    }

    public static String getAddr(Context context) {
        return prefs(context).getString("addr", "");
    }

    /**
     * 服务地址，未设置时返回 ""
     */
    public static String getAddress(Context context) {
        String addr = getAddr(context);
        if (TextUtils.isEmpty(addr)) {
            return "";
        }
        return prefs(context).getString("scheme", "http") + "://" + addr + "/ws/services/MainServlet";
    }
}
