/*
 * A phone-number entry dialog that the user cannot dismiss with back or an outside tap. Its window
 * is 90% of the screen width. Confirm trims the input, rejects an empty value with a toast and
 * keeps the dialog open, and otherwise passes the number to InputCallback.onConfirm before
 * dismissing. showDialog and cancelDialog skip a finishing Activity and catch any exception so a
 * failed show or cancel does not propagate.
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
import android.widget.EditText;
import android.widget.Toast;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.callback.InputCallback;

/**
 * 输入手机号弹出框
 */
public class InputDialog extends Dialog implements View.OnClickListener{

    /**
     * Used for inflation, for the width calculation and for the toast, and checked before showing.
     */
    private Context mContext = null;

    private EditText etPhone;

    /**
     * Set only through setOnInputCallback. Each use is null-checked, so the buttons still close
     * the dialog without one.
     */
    private InputCallback inputCallback;

    public InputDialog(Context context){
        super(context, R.style.dialogStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Returns this so the callback can be set in the same expression that creates the dialog.
     */
    public InputDialog setOnInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
        return this;
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.dialog_input, null);
        setContentView(contentView);
        // With cancelable off, only the two buttons can close the dialog.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 90% of the display width, truncated: 1080 px gives 972, and 1079 gives
        // 971.1, stored as 971.
        layoutParams.width = (int) (0.9 * getScreenWidth(mContext));
        dialogWindow.setAttributes(layoutParams);

        etPhone = contentView.findViewById(R.id.etPhone);
        Button btnSure = contentView.findViewById(R.id.btnSure);
        Button btnCancel = contentView.findViewById(R.id.btnCancel);

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel calls back first and then dismisses.
        if (id == R.id.btnCancel) {
            if (inputCallback != null) {
                inputCallback.onCancel();
            }
            dismiss();
        } else if (id == R.id.btnSure) {
            // Surrounding whitespace is stripped, so input of only spaces counts as empty. The
            // early return leaves the dialog open so the user can retry.
            String phoneNo = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNo)) {
                Toast.makeText(mContext, "请先输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (inputCallback != null) {
                inputCallback.onConfirm(phoneNo);
            }
            dismiss();
        }
    }

    //判断当前的mContext是否具备启动弹出框资格,并显示弹出框
    public void showDialog() {
        // A finishing Activity is skipped, and any exception from show is printed, not thrown.
        try {
            if (mContext == null) {
                return;
            }
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                if (!isShowing()) {
                    show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //判断当前的mContext是否具备启动弹出框资格,取消弹出框
    public void cancelDialog() {
        // Same guards as showDialog. cancel runs only while the dialog is showing.
        try {
            if (mContext == null) {
                return;
            }
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                if (isShowing()) {
                    cancel();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth(Context activity) {
        // Returns the default display width in pixels and feeds the 90% window width set in
        // initView.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();//创建了一张白纸
        wm.getDefaultDisplay().getMetrics(outMetrics);//给白纸设置宽高
        return outMetrics.widthPixels;
    }
}
