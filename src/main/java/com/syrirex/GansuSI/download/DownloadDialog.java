/*
 * Shows a download in a dialog with a message line, size, speed and percentage labels, a
 * NumberProgressBar and two buttons. onCreate builds the view, sizes the window and wires both
 * buttons to close the dialog first and then tell the optional DialogListener. The views exist
 * only once onCreate has run, which happens on the first show, so every view getter returns null
 * before that. showDialog and cancelDialog act only when the dialog was built with an Activity
 * context.
 */
package com.syrirex.GansuSI.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.callback.DialogListener;

public class DownloadDialog extends Dialog {

    private TextView tvtitle;
    private TextView tvMsg;
    private TextView tvDownloadSize;
    private TextView tvNetSpeed;
    private TextView tvProgress;
    private NumberProgressBar pbProgress;
    private Button btnCancel;
    private Button btnSubmit;
    /**
     * Kept both to inflate the layout and for the Activity check in showDialog and cancelDialog.
     */
    private Context mContext;

    /**
     * 是否允许取消对话框
     */
    private boolean cancelTouchout = false;
    /**
     * Set only by the three-argument constructor; when null, the buttons just close the dialog.
     */
    private DialogListener dialogListener;


    public DownloadDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public DownloadDialog(Context context, int theme, DialogListener dialogListener) {
        super(context, theme);
        this.mContext = context;
        this.dialogListener = dialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(mContext, R.layout.dialog_download, null);
        setContentView(v);
        // cancelTouchout starts false and nothing in this class changes it, so the back key cannot
        // close the dialog and only the two buttons do.
        setCancelable(cancelTouchout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes 90% of the screen width; for example, a 1080 px wide screen gives 972
        // px.
        lp.width = (int) (getScreenWidth(mContext) * 0.9);
        window.setAttributes(lp);

        tvtitle = findViewById(R.id.tv_download_title);
        tvDownloadSize = findViewById(R.id.downloadSize);
        tvNetSpeed = findViewById(R.id.netSpeed);
        tvProgress = findViewById(R.id.tvProgress);
        tvMsg = findViewById(R.id.tv_download_msg);
        pbProgress = findViewById(R.id.pbProgress);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSubmit = findViewById(R.id.btn_submit);
        // The dialog is closed before the listener runs, so the listener sees it already gone.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (dialogListener != null) dialogListener.onCancel();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (dialogListener != null) dialogListener.onSubmit();
            }
        });
    }

    /**
     * Does nothing if the context is not an Activity or the dialog is already up, so repeated
     * calls do not stack windows. Any exception from show is printed and swallowed.
     */
    public void showDialog() {
        try {
            if (mContext != null && mContext instanceof Activity) {
                if (!this.isShowing()) {
                    this.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener set on the dialog also runs. It only
     * acts while the dialog is showing, and it swallows exceptions the same way showDialog does.
     */
    public void cancelDialog() {
        try {
            if (mContext != null && mContext instanceof Activity) {
                if (this.isShowing()) {
                    this.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This getter and the ones below return the views found in onCreate, and null if the dialog
     * was never shown.
     */
    public TextView getTvtitle() {
        return tvtitle;
    }

    public TextView getTvDownloadSize() {
        return tvDownloadSize;
    }

    public TextView gettvNetSpeed() {
        return tvNetSpeed;
    }

    public TextView gettvProgress() {
        return tvProgress;
    }

    public TextView gettvMsg() {
        return tvMsg;
    }

    public NumberProgressBar getPbProgress() {
        return pbProgress;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public Button getBtnSubmit() {
        return btnSubmit;
    }

    /*
     * 获取屏幕宽度
     * */
    public int getScreenWidth(Context context) {
        // Reads the default display's metrics, so the width follows the current orientation.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
