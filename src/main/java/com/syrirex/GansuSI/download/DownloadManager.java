/*
 * Downloads one file with OkGo and shows its progress in a DownloadDialog, through one shared
 * instance. Every startDownload overload ends in the four-argument one, filling in
 * ConfigParams.savePath and a default file name. That method resets the state flags, shows a new
 * dialog and starts a GET tagged with the context, whose FileCallback writes progress into the
 * dialog. cancelDownload cancels the tagged request. Teardown through destroyDownload then runs at
 * once if the download had already ended, or later in onFinish. destroyDownload drops the context,
 * the dialog and the shared instance, so the next getInstance builds a fresh manager.
 */
package com.syrirex.GansuSI.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.params.ConfigParams;
import com.syrirex.GansuSI.uitls.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    private DownloadDialog downloadDialog = null;

    private Context mContext;

    /**
     * Shared instance; destroyDownload sets it back to null.
     */
    private static DownloadManager downloadManager;
    /**
     * Written by cancelDownload and read in the callbacks: isCancel chooses the error message and
     * whether onFinish tears down.
     */
    private volatile boolean isCancel = false;
    /**
     * isSuccess and isError tell cancelDownload that no more callbacks will follow, so it can tear
     * down at once.
     */
    private volatile boolean isSuccess = false;
    private volatile boolean isError = false;

    private String downloadLength = null;

    private String totalLength = null;
    /**
     * Size of this app's own installed APK, used as the total when the server reports less than 1
     * KB.
     */
    private long apkSize = 0;

    public DownloadManager(Context context) {
        mContext = context;
        apkSize = getAPKSize();

    }

    /**
     * Double-checked creation. The context from the first call is kept, and later calls' contexts
     * are ignored until destroyDownload clears the instance.
     */
    public static DownloadManager getInstance(Context context) {
        if (downloadManager == null) {
            synchronized (DownloadManager.class) {
                if (downloadManager == null) {
                    downloadManager = new DownloadManager(context);
                }
            }
        }
        return downloadManager;
    }


    /**
     * 开始下载，使用默认路径和文件名GanSuMobileRecog.apk
     *
     * @param url 下载地址
     */
    public void startDownload(String url) {
        startDownload(url, null);
    }

    public void startDownload(String url, DialogListener dialogListener) {
        startDownload(url, "GanSuMobileRecog.apk", dialogListener);
    }


    /**
     * 开始下载，使用默认路径和自定义文件名
     *
     * @param url      下载地址
     * @param fileName 下载的文件名
     */
    public void startDownload(String url, String fileName, DialogListener dialogListener) {
        startDownload(url, ConfigParams.savePath, fileName, dialogListener);
    }


    /**
     * 开始下载
     *
     * @param url      下载地址
     * @param path     下载的路径
     * @param fileName 下载的文件名
     */
    public void startDownload(String url, String path, String fileName, DialogListener dialogListener) {
        // The flags are reset because one instance can run several downloads until it is
        // destroyed.
        isSuccess = false;
        isCancel = false;
        isError = false;
        // A caller's listener replaces the default one entirely, so Submit then neither installs
        // nor calls cancelDownload unless that listener does.
        if (dialogListener != null) {
            downloadDialog = new DownloadDialog(mContext, R.style.dialogStyle, dialogListener);
        } else {
            downloadDialog = new DownloadDialog(mContext, R.style.dialogStyle, new DialogListener() {
                @Override
                public void onSubmit() {
                    //安装
                    InstallUtils.installApp(path + fileName);
                    // Submit is only visible after onSuccess set isSuccess, so this cancelDownload
                    // tears everything down at once.
                    cancelDownload();
                }

                @Override
                public void onCancel() {
                    // During a running download this only cancels the request; onFinish finishes
                    // the teardown.
                    cancelDownload();
                }
            });
        }
        // The dialog is shown before the request starts, so onCreate has created the views before
        // any callback uses them. With a non-Activity context the dialog is never shown, the views
        // stay null, and each callback's update fails inside its try block.
        downloadDialog.showDialog();

        // Percent format with two decimals; for example, a fraction of 0.4567 prints as 45.67%,
        // with symbols that follow the locale.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);

        GetRequest getRequest = OkGo.get(url);
        // The context tag is what lets cancelDownload find this request through cancelTag.
        // retryCount(0) sends a failure straight to onError.
        getRequest.tag(mContext).retryCount(0).execute(new FileCallback(path, fileName) {

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // downloadDialog is null after destroyDownload, so callbacks that arrive late do
                // nothing.
                if (downloadDialog == null) {
                    return;
                }
                try {
                    downloadDialog.gettvMsg().setText(mContext.getString(R.string.download_connect));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (downloadDialog == null) {
                    return;
                }
                try {
                    // A reported total below 1024 bytes, such as 0, is replaced by apkSize so the
                    // size label still shows a total.
                    if (progress.totalSize < 1024) {
                        progress.totalSize = apkSize;
                    }
                    downloadDialog.gettvMsg().setText(mContext.getString(R.string.download_loading));
                    downloadLength = Formatter.formatFileSize(mContext, progress.currentSize);
                    totalLength = Formatter.formatFileSize(mContext, progress.totalSize);
                    downloadDialog.getTvDownloadSize().setText(downloadLength + "/" + totalLength);
                    String speed = Formatter.formatFileSize(mContext, progress.speed);
                    downloadDialog.gettvNetSpeed().setText(String.format("%s/s", speed));
                    downloadDialog.gettvProgress().setText(numberFormat.format(progress.fraction));
                    // A maximum of 10000 gives the bar the same two-decimal resolution as the
                    // text; for example, 0.4567 becomes 4567.
                    downloadDialog.getPbProgress().setMax(10000);
                    downloadDialog.getPbProgress().setProgress((int) (progress.fraction * 10000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (downloadDialog == null) {
                    return;
                }
                try {
                    downloadDialog.gettvMsg().setText(mContext.getString(R.string.download_success));
                    downloadDialog.getBtnSubmit().setVisibility(View.VISIBLE);
                    downloadDialog.getTvDownloadSize().setText(totalLength + "/" + totalLength);
                    downloadDialog.gettvProgress().setText(numberFormat.format(1));
                    downloadDialog.getPbProgress().setProgress(10000);
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (downloadDialog == null) {
                    return;
                }
                try {
                    isError = true;
                    if (isCancel) {
                        downloadDialog.gettvMsg().setText(mContext.getString(R.string.download_cancel));
                        LogUtils.d("------------download onCancel--------------");
                    } else {
                        downloadDialog.gettvMsg().setText(mContext.getString(R.string.download_error));
                        LogUtils.d("------------download onError--------------");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.d("------------download onFinish--------------");
                try {
                    if (isCancel) {
                        destroyDownload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // The flag is set before cancelling so the callbacks that follow show the cancelled
        // message and tear down. If the download had already succeeded or failed, no onFinish will
        // follow, so teardown happens here.
        isCancel = true;
        OkGo.getInstance().cancelTag(mContext);
        if (isSuccess || isError) {
            destroyDownload();
        }
    }

    /**
     * 释放下载相关资源
     */
    public void destroyDownload() {
        try {
            // Clearing the context, the dialog and the shared instance makes late callbacks return
            // early and makes getInstance build a new manager.
            mContext = null;
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.cancelDialog();
            }
            downloadDialog = null;
            downloadManager = null;
            LogUtils.d("destroyDownload");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前APK大小
     */
    private long getAPKSize() {
        // Looks for this app's own package among the installed applications and takes the file
        // length of its publicSourceDir. It returns 0 when the package is not found or any step
        // throws.
        long apkSize = 0;
        try {
            PackageManager pm = mContext.getPackageManager();
            String currentPkName = pm.getPackageInfo(mContext.getPackageName(),
                    0).packageName;
            List<ApplicationInfo> infoList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < infoList.size(); i++) {
                ApplicationInfo appInfo = infoList.get(i);
                if (appInfo.packageName.equals(currentPkName)) {
                    String apkFile = appInfo.publicSourceDir;
                    File f = new File(apkFile);
                    apkSize = (int) f.length();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apkSize;
    }

}
