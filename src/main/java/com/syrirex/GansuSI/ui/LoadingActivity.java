/*
 * Runs the launch screen: it shows the installed version and requests storage and camera
 * permissions on every start. Once all of them are granted, it checks the server for a newer
 * version. A newer version with a package URL leads to a mandatory upgrade dialog whose only other
 * choice exits the app; confirming downloads the package, asks for install permission and installs
 * it. Every other outcome goes to toLogin, including failures, errors and exceptions in onSuccess;
 * toLogin opens the login screen and finishes this one.
 */
package com.syrirex.GansuSI.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.GetTerminalVersionBean;
import com.syrirex.GansuSI.bean.GetUpgradeInfoBean;
import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.download.DownloadManager;
import com.syrirex.GansuSI.download.InstallUtils;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.ConfigParams;
import com.syrirex.GansuSI.permissions.OnPermission;
import com.syrirex.GansuSI.permissions.XXPermissions;
import com.syrirex.GansuSI.uitls.AppManager;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends _BaseActivity implements BaseCallback {

    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    private String currentVerson = null;
    private String newVersion = "";
    /**
     * Keeps the check to one request chain per activity instance, although onStart can run many
     * times.
     */
    private boolean versionChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ViewUtils.inject(this);
        currentVerson = MyUtils.getCurrentVersion(getApplicationContext());
        // Shows e.g. v1.2.0 for an installed version 1.2.0.
        tv_version.setText("v" + currentVerson);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Permissions are asked in onStart, so returning from the settings page checks them again.
        requestPermission();
    }

    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA
                )
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Only a full grant starts the version check.
                        if (isAll) {
                            startCheckVersion();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a denial reported without asking the user, so the user is
                        // sent to the settings page; otherwise showNoticeDlgByFinish shows the
                        // failure notice.
                        if (quick) {
                            showSettingDlg(denied);
                        } else {
                            showNoticeDlgByFinish("获取权限失败，请授予应用相关权限");
                        }
                    }
                });
    }

    /**
     * Maps denied permission names to labels for the settings notice. CAMERA and
     * WRITE_EXTERNAL_STORAGE get one label each and all others get none, so
     * [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives only the storage label.
     */
    private List<String> transformText(List<String> permissions) {
        List<String> texts = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                // 相机
                texts.add("相机");
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // 存储
                texts.add("存储");
            }
        }
        return texts;
    }

    private void showSettingDlg(List<String> denied) {
        String notice;
        // A null or empty list gets the generic text instead of a heading with no items.
        if (null != denied && denied.size() > 0) {
            notice = "应用部分权限被禁用，\n请手动授予以下权限：\n" + TextUtils.join("\n", transformText(denied));
        } else {
            notice = "应用部分权限被禁用，请手动前往授予权限";
        }
        showNoticeDlg(notice, true, new DialogListener() {
            @Override
            public void onSubmit() {
                // Going to settings leaves the app, and onStart asks again on return.
                XXPermissions.gotoPermissionSettings(LoadingActivity.this);
            }

            @Override
            public void onCancel() {
                //退出程序
                exitApp();
            }
        });
    }

    private void startCheckVersion() {
        // onStart asks again each time the screen comes back; the version is checked once.
        if (versionChecked) return;
        versionChecked = true;
        APIService.getInstance().getTerminalVersion(null, this);
    }

    private void getUpdateInfo(String version) {
        // Sends the installed version; the first entry of the reply holds the package URL.
        APIService.getInstance().getUpgradeInfo(version, this);
    }

    private void toLogin() {
        openActivity(LoginActivity.class);
        // Finishing keeps the launch screen off the back stack.
        finish();
    }

    private void startDownLoad(String url) {
        DownloadManager.getInstance(this).startDownload(url, new DialogListener() {
            @Override
            public void onSubmit() {
                // Installing needs REQUEST_INSTALL_PACKAGES, so that permission is requested only
                // after the download's confirm step.
                XXPermissions.with(LoadingActivity.this)
                        .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                InstallUtils.installApp(ConfigParams.APP_STORAGE_PATH);
                                // This screen finishes once the install has been started.
                                finish();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                showNoticeDlgByFinish("安装权限已被禁止，请授予程序安装权限！");
                            }
                        });
            }

            @Override
            public void onCancel() {
                //取消下载
                DownloadManager.getInstance(LoadingActivity.this).cancelDownload();
                exitApp();
            }
        });

    }

    private void cancelDownLoad() {
        DownloadManager.getInstance(this).destroyDownload();
    }

    private void showUpdateNotice(String newestVersion, final String downloadUrl) {
        // The buttons read download now and exit app, so the user cannot continue to login from
        // here.
        showNoticeDlg("发现新版本：\n当前版本：" + currentVerson + "，最新版本：" + newestVersion + "\n请立即下载升级", true, "立即下载", "退出应用", new DialogListener() {
            @Override
            public void onSubmit() {
                startDownLoad(downloadUrl);
            }

            @Override
            public void onCancel() {
                //退出程序
                exitApp();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys any DownloadManager download when the screen goes away, including after toLogin
        // has finished it.
        cancelDownLoad();
    }

    @Override
    public void onSuccess(String apiName, Object data, String message) {
        try {
            if ("getTerminalVersion".equals(apiName)) {
                //获取新版本号
                GetTerminalVersionBean bean = (GetTerminalVersionBean) data;
                newVersion = bean.getNewestVersion();
                // Needs both versions non-empty, a server value other than the text null, and
                // compareVersion above zero; otherwise launch continues to login.
                if (!TextUtils.isEmpty(currentVerson) && !TextUtils.isEmpty(newVersion) && !newVersion.equals("null")
                        && MyUtils.compareVersion(newVersion, currentVerson) > 0) {
                    //需要更新版本
                    getUpdateInfo(currentVerson);
                } else {
                    toLogin();
                }
            } else if ("getTerminalUpgradeInfo".equals(apiName)) {
                //获取升级包地址信息
                List<GetUpgradeInfoBean> dataList = (List<GetUpgradeInfoBean>) data;
                // An empty list or a blank URL means there is no package to fetch, so launch
                // continues to login.
                if (null != dataList && dataList.size() > 0) {
                    String downloadUrl = dataList.get(0).getUrl();
                    if (TextUtils.isEmpty(downloadUrl)) {
                        toLogin();
                    } else {
                        // Escaped slashes in the reply become plain ones, e.g. a\/b.apk becomes
                        // a/b.apk.
                        showUpdateNotice(newVersion, downloadUrl.replace("\\/", "/"));
                    }
                } else {
                    toLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            toLogin();
        }
    }

    @Override
    public void onFailure(String apiName, int errorCode, String errMsg) {
        // A network failure or a server error skips the update check rather than blocking launch.
        toLogin();
    }

    @Override
    public void onError(String errorMsg) {
        toLogin();
    }

    @Override
    public void onComplete() {
    }

    private void exitApp() {
        // Exits through AppManager with this activity as the context.
        AppManager.getAppManager().AppExit(this);
    }

}
