/*
 * Serves a help screen whose main job is an update check the user starts. Tapping the check item
 * disables it and asks the server for the newest version. If that version is newer, onSuccess
 * chains a second request for upgrade package info. A package URL in that reply leads to a confirm
 * dialog that starts the download; confirming the download installs the package and closes all
 * tracked activities. newVersion carries the first reply's value into the second step, and
 * onComplete re-enables the button.
 */
package com.syrirex.GansuSI.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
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
import com.syrirex.GansuSI.uitls.AppManager;
import com.syrirex.GansuSI.uitls.HttpUtils;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class HelpActivity extends _BaseActivity implements BaseCallback {

    /**
     * Set from the version reply and reused when the package reply arrives, so the notice can show
     * it; it stays empty until a version reply has been read.
     */
    private String newVersion = "";
    private String currentVerson;

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tvCheckUpdate)
    public TextView tvCheckUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ViewUtils.inject(this);
        // Read once at creation; the version comparison, the upgrade-info request and the notice
        // text all use this value.
        currentVerson = MyUtils.getCurrentVersion(getApplicationContext());
        tv_title.setText("帮助");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
    }

    @OnClick(R.id.tvCheckUpdate)
    public void checkUpdate(View view) {
        // With no connection nothing is requested, so the button stays clickable.
        if (!HttpUtils.isConnectInternet(getApplicationContext())) {
            showToast("网络异常，请检查网络");
        } else {
            // Clicks are blocked while a request runs and onComplete restores them, so a second
            // tap cannot start a parallel check.
            tvCheckUpdate.setClickable(false);
            showLoadingDialog();
            startCheckVersion();
        }
    }

    @OnClick(R.id.tvSwitchAccount)
    public void switchAccount(View view) {
        // Only closes the activities tracked by AppManager; this method opens no other screen.
        AppManager.getAppManager().finishAllActivity();
    }

    @OnClick(R.id.tvFAQ)
    public void goFaq(View view) {
        switchActivity(FAQLocalActivity.class);
    }

    @OnClick(R.id.tvServicePhone)
    public void showServicePhone(View view) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // show() comes first so that the layout set on the window below replaces the content the
        // dialog builds when it is first shown.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.pop_service_phone);
        // Views are looked up on the dialog window because the layout was set there.
        TextView tvServicePhone = window.findViewById(R.id.tvServicePhoneNum);
        tvServicePhone.setText("点击拨打：" + "0931-12333");
        TextView tvCanclePhone = window.findViewById(R.id.tvCanclePhone);

        tvServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "093112333"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        tvCanclePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        defaultFinish();
    }

    /**
     * 获取最新版本号
     */
    private void startCheckVersion() {
        // Replies come back through this activity's BaseCallback methods, and onSuccess tells them
        // apart by api name.
        APIService.getInstance().getTerminalVersion(null, this);
    }

    /**
     * 获取升级包信息
     */
    private void getUpdateInfo(String version) {
        // The current version, not the newest one, is sent; the first entry of the reply supplies
        // the package URL.
        APIService.getInstance().getUpgradeInfo(version, this);
    }

    private void startDownLoad(String url) {
        DownloadManager.getInstance(this).startDownload(url, new DialogListener() {
            @Override
            public void onSubmit() {
                // After the download's confirm step, the package at APP_STORAGE_PATH is installed
                // and every tracked activity is closed.
                InstallUtils.installApp(ConfigParams.APP_STORAGE_PATH);
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void cancelDownLoad() {
        DownloadManager.getInstance(this).destroyDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DownloadManager to destroy its download when this screen goes away.
        cancelDownLoad();
    }

    private void showUpdateNotice(String version, final String downloadUrl) {
        // Declining does nothing further, and the check can be repeated from the button.
        showNoticeDlg("发现新版本：\n当前版本：" + currentVerson + "，最新版本：" + version + "\n是否确定升级？", true, new DialogListener() {
            @Override
            public void onSubmit() {
                startDownLoad(downloadUrl);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onSuccess(String apiName, Object data, String message) {
        try {
            if ("getTerminalVersion".equals(apiName)) {
                //获取新版本号
                GetTerminalVersionBean bean = (GetTerminalVersionBean) data;
                newVersion = bean.getNewestVersion();
                // An update is offered only when both versions are non-empty, the server value is
                // not the literal text null, and compareVersion ranks it above the current one;
                // otherwise the user is told the app is current.
                if (!TextUtils.isEmpty(currentVerson) && !TextUtils.isEmpty(newVersion) && !newVersion.equals("null")
                        && MyUtils.compareVersion(newVersion, currentVerson) > 0) {
                    //需要更新版本
                    showLoadingDialog();
                    getUpdateInfo(currentVerson);
                } else {
                    showToast("当前已是最新版本");
                }
            } else if ("getTerminalUpgradeInfo".equals(apiName)) {
                //获取升级包地址信息
                List<GetUpgradeInfoBean> dataList = (List<GetUpgradeInfoBean>) data;
                // Only the first entry is used; an empty list or a blank URL is reported as
                // already up to date.
                if (null != dataList && dataList.size() > 0) {
                    String downloadUrl = dataList.get(0).getUrl();
                    if (TextUtils.isEmpty(downloadUrl)) {
                        showToast("当前已是最新版本");
                    } else {
                        // Escaped slashes are unescaped, e.g. a\/b.apk becomes a/b.apk.
                        showUpdateNotice(newVersion, downloadUrl.replace("\\/", "/"));
                    }
                } else {
                    showToast("当前已是最新版本");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("当前已是最新版本");
        }
    }

    @Override
    public void onFailure(String apiName, int errorCode, String errMsg) {
        showToast("升级失败：" + errMsg);
    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onComplete() {
        // Ends the loading state and re-enables the button that checkUpdate disabled.
        disProDialog();
        tvCheckUpdate.setClickable(true);
    }

}
