/*
 * A dialog anchored to the bottom of the screen with a title and three tappable text choices: own,
 * other and cancel. Each tap dismisses the dialog and then calls the matching CameraTypeListener
 * method, if one is set. Both constructors run initView, which inflates the layout, places the
 * window and wires the clicks. The setters return this, so a caller can set the listener and texts
 * in one chain before calling showDialog. Showing and cancelling happen only when the stored
 * context is an Activity.
 */
package com.syrirex.GansuSI.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.callback.CameraTypeListener;

public class CameraTypeDialog extends Dialog implements View.OnClickListener{
    /**
     * Stays null unless it is passed in or set. Taps then only dismiss.
     */
    private CameraTypeListener dialogListener = null;
    private Context mContext = null;

    /**
     * tvTitle only displays text and gets no click listener. The other three drive onClick.
     */
    private TextView tvTitle, tvOwn, tvOther, tvCancel;

    public CameraTypeDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        initView();
    }

    public CameraTypeDialog(Context context, CameraTypeListener dialogListener) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.dialogListener = dialogListener;
        initView();
    }

    /**
     * Returns this for chaining, for example new
     * CameraTypeDialog(ctx).setOnClickListener(l).setTypeTitle(t).showDialog().
     */
    public CameraTypeDialog setOnClickListener(CameraTypeListener dialogListener) {
        this.dialogListener = dialogListener;
        return this;
    }

    /**
     * The views must be looked up after setContentView. The window is bottom-aligned, full width,
     * sized to its content, and animated with BottomInAndOutStyle.
     */
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.dialog_select, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomInAndOutStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvTitle = findViewById(R.id.tv_title);
        tvOwn = findViewById(R.id.tv_own);
        tvOther = findViewById(R.id.tv_other);
        tvCancel = findViewById(R.id.tv_cancel);

        tvOwn.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback in every branch. Ids outside the three choices are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_own:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTypeOwn();
                }
                break;
            case R.id.tv_other:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTypeOther();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTypeCancel();
                }
                break;
            default:
                break;
        }
    }

    //判断当前的mContext是否具备启动弹出框资格,并显示弹出框
    public void showDialog() {
        // Returns quietly for a null or non-Activity context. The isShowing check avoids calling
        // show on a dialog that is already visible.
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
        // Cancels only when the context is an Activity and the dialog is showing.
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
     * The views are assigned in initView, which both constructors run, so text can be set any time
     * before or after showing. Returns this for chaining.
     */
    public CameraTypeDialog setTypeTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

        return this;
    }

    /**
     * Sets the label of the "own" choice and returns this.
     */
    public CameraTypeDialog setOwnText(String own) {
        if (tvOwn != null) {
            tvOwn.setText(own);
        }

        return this;
    }

    /**
     * Sets the label of the "other" choice and returns this.
     */
    public CameraTypeDialog setOther(String other) {
        if (tvOther != null) {
            tvOther.setText(other);
        }

        return this;
    }

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth(Context activity) {
        // Returns the default display width in pixels. This dialog's layout does not depend on it.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();//创建了一张白纸
        wm.getDefaultDisplay().getMetrics(outMetrics);//给白纸设置宽高
        return outMetrics.widthPixels;
    }
}
