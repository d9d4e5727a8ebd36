package com.syrirex.GansuSI.params;

import android.os.Environment;

/**
 * 配置参数
 */
public class ConfigParams {

    /**
     * 下载目录
     */
    public static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GanSuMobileRecog/";
    /**
     * 升级包保存路径
     */
    public static String APP_STORAGE_PATH = savePath + "GanSuMobileRecog.apk";
}
