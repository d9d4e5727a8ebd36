/*
 * A dialog anchored to the bottom of the screen with three buttons: camera, album and cancel. Each
 * press first dismisses the dialog, then calls the matching CameraDialogListener callback if a
 * listener is set. Both constructors build the layout, the window placement and the click wiring
 * through initView. showDialog and cancelDialog act only when the stored context is an Activity.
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
import android.widget.Button;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.callback.CameraDialogListener;

/**
 * 显示底线拍摄和相册获取选择图片
 */
public class CameraSelectDialog extends Dialog implements View.OnClickListener{

    /**
     * Optional receiver of button presses. While it is null, a press only closes the dialog.
     */
    private CameraDialogListener dialogListener = null;

    private Button btnCamera, btnAlbum, btnCancel;

    /**
     * The constructor's context, used to inflate the layout and checked by showDialog and
     * cancelDialog.
     */
    private Context mContext = null;

    public CameraSelectDialog(Context context){
        super(context, R.style.dialogStyle);
        this.mContext = context;
        initView();
    }

    public CameraSelectDialog(Context context, CameraDialogListener dialogListener) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        this.dialogListener = dialogListener;
        initView();
    }

    /**
     * Replaces the listener. onClick reads the field on every press, so the change applies to the
     * next press.
     */
    public void setOnClickListener(CameraDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * setContentView must run before the findViewById calls or the buttons are not found. The
     * window is placed at the bottom, full width and as tall as its content, with
     * BottomInAndOutStyle as its animation.
     */
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.dialog_camera_select, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomInAndOutStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        btnCamera = findViewById(R.id.btnCamera);
        btnAlbum = findViewById(R.id.btnAlbum);
        btnCancel = findViewById(R.id.btnCancel);

        btnCamera.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses first and then calls back, so the callback runs after the dialog
        // has started closing. An unknown id does nothing.
        switch (v.getId()) {
            case R.id.btnCamera:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCamera();
                }
                break;
            case R.id.btnAlbum:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onAlbum();
                }
                break;
            case R.id.btnCancel:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    //判断当前的mContext是否具备启动弹出框资格,并显示弹出框
    public void showDialog() {
        // A null or non-Activity context shows nothing. The isShowing check keeps repeated calls
        // from calling show again.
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
        // Mirrors showDialog: it cancels only an Activity-backed dialog that is currently showing.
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
     * 获得屏幕宽度
     */
    public int getScreenWidth(Context activity) {
        // Returns the default display's width in pixels through WindowManager. The dialog's own
        // full-width layout does not use it.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();//创建了一张白纸
        wm.getDefaultDisplay().getMetrics(outMetrics);//给白纸设置宽高
        return outMetrics.widthPixels;
    }
}
