/*
 * Static Android helpers that do not depend on each other: the app's version name, comparison of
 * dotted versions, formatting of epoch milliseconds, Base64 image decoding, email matching and
 * showing the soft keyboard.
 */
package com.syrirex.GansuSI.uitls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syrirex.android.uitls.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    /**
     * 当前版本名（versionName）
     */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get an empty string here rather than an exception.
            return "";
        }
    }

    /**
     * 比较点分版本号，逐段按数值比较（缺的段按 0）：a 新于 b 时为正数
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Each segment is trimmed and parsed as an int, so "2.10" against "2.9" compares 10
            // with 9 and gives a positive result, "1.0" against "1" gives 0, and a non-numeric
            // segment throws NumberFormatException.
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * 时间戳转日期：yyyy-MM-dd，withTime 时带 HH:mm:ss
     */
    public static String longToStrng(long time, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        // The time is taken as milliseconds since the epoch and is formatted in the device's
        // default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * base64 图片转 Bitmap
     */
    public static Bitmap convertStringToBitmap(String base64) {
        return BitmapUtils.AEYE_Base64Decode(base64);
    }

    public static boolean isEmail(String email) {
        // matches() needs the whole string to fit the pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    public static void showInputMethod(Context context, View view) {
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
