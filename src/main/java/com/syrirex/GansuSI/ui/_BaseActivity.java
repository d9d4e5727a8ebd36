/*
 * Base Activity for these screens. It removes the title bar, registers each instance with
 * AppManager and keeps one loading dialog, one reused toast and one tracked NoticeDialog per
 * activity. Subclasses pair showLoadingDialog with disProDialog, usually in a request's
 * onComplete. onDestroy cancels the notice and dismisses the loading dialog. The navigation
 * helpers wrap startActivity, and switchActivityWithAnim also finishes the current screen with
 * fade and hold animations.
 */
package com.syrirex.GansuSI.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.uitls.AppManager;
import com.syrirex.GansuSI.uitls.MResource;
import com.syrirex.GansuSI.view.NoticeDialog;

public class _BaseActivity extends Activity {
    protected final String TAG = this.getClass().getSimpleName();
    private Dialog dialog;
    private Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which subclasses call after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppManager.getAppManager().addActivity(this);
    }
    protected void switchActivityWithAnim(Class<?> cls) {
        openActivity(cls);
        defaultFinish();
        // The transition applies to the start and finish just made. The ids are looked up by name
        // through MResource at run time.
        overridePendingTransition(MResource.getIdByName(getApplication(), "anim",
                "fade"), MResource.getIdByName(getApplication(), "anim", "hold"));
    }
    // 自定义等待动画
    public void showLoadingDialog() {
        try {
            // The dialog is shown before its window content is set, because an AlertDialog
            // installs its own layout when first shown and would replace content set earlier.
            if (dialog == null) {
                dialog = new AlertDialog.Builder(this).create();
                dialog.setCanceledOnTouchOutside(false); // 触摸屏幕不关闭对话框
                dialog.setCancelable(false);
                dialog.show();
                // 显示加载中布局
                dialog.getWindow().setContentView(
                        MResource.getIdByName(getApplication(), "layout", "progress_bar"));
            }
            // A built dialog that is hidden is shown again rather than rebuilt.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载圈
     */
    protected void disProDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Cleared only when it was showing. The next showLoadingDialog then builds a
                // fresh dialog.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void defaultFinish() {
        finish();
    }
    
    protected void switchActivity(Class<?> cls) {
        openActivity(cls);
    }

    protected void showToast(String msg) {
        if (!this.isFinishing()) {
            // One toast is reused with the application context, so a new message replaces the
            // visible text instead of stacking toasts.
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }
    public NoticeDialog noticeDialog = null;
    public void showNoticeDlg(String msg) {
        if (this.isFinishing()) return;
        // Any notice still showing is cancelled first, so noticeDialog always refers to the latest
        // one.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.cancelDialog();
        }
        noticeDialog = new NoticeDialog(this);
        noticeDialog.showDialog();
        noticeDialog.setContent(msg);
    }

    public void showNoticeDlgByFinish(String msg) {
        if (this.isFinishing()) return;
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.cancelDialog();
        }
        noticeDialog = new NoticeDialog(this);
        noticeDialog.showDialog();
        noticeDialog.setContent(msg);
        // Closing this notice in any way also finishes the activity.
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public void showNoticeDlg(String msg, boolean isCancel, DialogListener dialogListener) {
        if (this.isFinishing()) return;
        try {
            if (null != noticeDialog && noticeDialog.isShowing()) {
                noticeDialog.cancelDialog();
            }
            // Unlike the one-argument form, this sets the content before showing and passes the
            // cancel flag and listener to the dialog.
            noticeDialog = new NoticeDialog(this, isCancel, dialogListener);
            noticeDialog.setContent(msg);
            noticeDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoticeDlg(String msg, boolean isCancel, String submitText, String cancelText, DialogListener dialogListener) {
        if (this.isFinishing()) return;
        try {
            if (null != noticeDialog && noticeDialog.isShowing()) {
                noticeDialog.cancelDialog();
            }
            noticeDialog = new NoticeDialog(this, isCancel, dialogListener);
            noticeDialog.setContent(msg);
            noticeDialog.setSubmitText(submitText).setCancelText(cancelText).showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNoticeDlg() {
        if (this.isDestroyed()) return;
        try {
            if (noticeDialog != null) {
                noticeDialog.cancelDialog();
                // Clearing the click listener leaves the old dialog without a callback into this
                // activity.
                noticeDialog.setOnClickListener(null);
            }
            noticeDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NoticeDialog getNoticeDialog() {
        // When no notice exists, this returns a new, unshown dialog. After showNoticeDlg it
        // returns the dialog just shown, which ResultActivity relies on to attach its dismiss
        // listener.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this);
        }
        return noticeDialog;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelNoticeDlg();
        // Dismissing here keeps the loading dialog from outliving its activity when a request is
        // still open.
        disProDialog();
    }

    protected void showShortToast(String shortText) {
        // Unlike showToast, this makes a new toast on each call and does not check isFinishing.
        Toast.makeText(this, shortText, Toast.LENGTH_SHORT).show();
    }
}
