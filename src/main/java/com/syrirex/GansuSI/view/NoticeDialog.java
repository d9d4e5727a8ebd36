/*
 * A notice dialog with a message, a submit button and an optional cancel button, 90% of the screen
 * wide and not cancelable by back or an outside tap. The isCancel flag must be passed to the
 * constructor, because initView reads it once to decide whether to show and wire the cancel
 * button. Each button dismisses and then notifies the DialogListener, if set. The setters adjust
 * the message and the button labels, and showDialog and cancelDialog act only when the context is
 * an Activity.
 */
package com.syrirex.GansuSI.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.callback.DialogListener;

/**
 * 公告弹出框
 */
public class NoticeDialog extends Dialog implements View.OnClickListener{

    private DialogListener dialogListener = null;

    private TextView tvMsg;

    private Button submit, cancel;

    /**
     * Fixed at construction. When false, the cancel button is never looked up, so the cancel field
     * stays null.
     */
    private boolean isCancel = false;

    private Context mContext = null;

    public NoticeDialog(Context context){
        super(context, R.style.dialogStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Use this or the three-argument constructor to get a visible cancel button.
     */
    public NoticeDialog(Context context, boolean isCancel) {
        super(context, R.style.dialogStyle);
        this.isCancel = isCancel;
        this.mContext = context;
        initView();
    }

    public NoticeDialog(Context context, boolean isCancel, DialogListener dialogListener) {
        super(context, R.style.dialogStyle);
        this.isCancel = isCancel;
        this.mContext = context;
        this.dialogListener = dialogListener;
        initView();
    }

    public void setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * setCancelable(false) leaves the buttons as the only way to close the dialog.
     */
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.pop_alert_notice, null);
        setContentView(contentView);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 90% of the display width, truncated: 720 px gives 648.
        layoutParams.width = (int) (0.9 * getScreenWidth(mContext));
        dialogWindow.setAttributes(layoutParams);

        tvMsg = findViewById(R.id.tvNotice);
        submit = findViewById(R.id.btnSure);
        submit.setOnClickListener(this);
        // The cancel button starts hidden in the layout and is shown and wired only here.
        if (isCancel) {
            cancel = findViewById(R.id.btnCancle);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying in both branches. The cancel branch is reached only when
        // isCancel wired that button.
        switch (v.getId()) {
            case R.id.btnSure:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onSubmit();
                }
                break;
            case R.id.btnCancle:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置公告内容
     */
    public void setContent(String msg) {
        // tvMsg is set in initView, so the message can change before or after the dialog is shown.
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

    //判断当前的mContext是否具备启动弹出框资格,并显示弹出框
    public void showDialog() {
        // Does nothing for a null or non-Activity context, or when the dialog is already showing.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (!isShowing()) {
                show();
            }
        }
    }

    //判断当前的mContext是否具备启动弹出框资格,取消弹出框
    public void cancelDialog() {
        // Cancels only an Activity-backed dialog that is visible.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            if (isShowing()) {
                cancel();
            }
        }
    }

    /**
     * A null or empty text keeps the layout's label. Returns this for chaining.
     */
    public NoticeDialog setSubmitText(String text) {
        if (submit != null) {
            if (!TextUtils.isEmpty(text)) {
                submit.setText(text);
            }
        }
        return this;
    }

    /**
     * Has no effect without isCancel, because cancel is then null. Empty text is ignored as well.
     */
    public NoticeDialog setCancelText(String text) {
        if (cancel != null) {
            if (!TextUtils.isEmpty(text)) {
                cancel.setText(text);
            }
        }
        return this;
    }

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth(Context activity) {
        // Returns the default display width in pixels and feeds the 90% width in initView.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();//创建了一张白纸
        wm.getDefaultDisplay().getMetrics(outMetrics);//给白纸设置宽高
        return outMetrics.widthPixels;
    }
}
