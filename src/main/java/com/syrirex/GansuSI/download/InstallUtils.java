/*
 * Hands a downloaded APK file to the system package installer through a content URI.
 */
package com.syrirex.GansuSI.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.syrirex.GansuSI.application.AeyeApplication;

import java.io.File;

public class InstallUtils {
    /**
     * 打开系统安装器安装 apk（通过 FileProvider 共享文件）
     */
    public static void installApp(String apkPath) {
        Context context = AeyeApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for the app, and getUriForFile throws
        // if the file lies outside that provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.syrirex.GansuSI.fileProvider",
                new File(apkPath)), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because an
        // application context, not an activity, starts the screen.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
