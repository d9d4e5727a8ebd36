/*
 * Lets an operator photograph the insured person and submit the photo to force face recognition
 * for the system number passed in by AssistRecogActivity. The camera writes to a fixed cache file
 * through imageUri. onActivityResult compresses that file with Luban on a background thread,
 * decodes it into recogPhoto and posts it to ProcessHandler, which sizes and shows it on the main
 * thread. assistRecog Base64-encodes recogPhoto and calls APIService.GetForceIdentify. Each
 * callback shows a dialog that finishes this screen, and on success AssistRecogActivity is
 * finished too.
 */
package com.syrirex.GansuSI.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.GetForceIdentifyBean;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.android.uitls.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import top.zibin.luban.Luban;

public class AssistRecogPhotoActivity extends _BaseActivity implements View.OnClickListener, BaseCallback<GetForceIdentifyBean> {

    /**
     * Request code for the camera intent, checked again in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    /**
     * Message.what value sent from the compression thread to ProcessHandler.
     */
    private static final int PROCESS_PHOTO_SUCCESS = 2;

    @ViewInject(R.id.tv_title)  private TextView tv_title;
    @ViewInject(R.id.ll_back)   private LinearLayout ll_back;
    @ViewInject(R.id.btn_take_photo) private Button btn_take_photo;
    @ViewInject(R.id.btn_assist_recog)  private Button btn_assist_recog;
    @ViewInject(R.id.iv_photo)  private ImageView iv_photo;

    private ProcessHandler mHandler;

    private String insuredName;
    private String insuredPid;
    private String insuredSysNo;

    /**
     * Set in takePhoto and read later on the worker thread, so the camera result is loaded from
     * the same file the camera was told to write.
     */
    private Uri imageUri;
    /**
     * Written by takePhoto and by the worker thread; it stays null until a captured photo has been
     * decoded.
     */
    private Bitmap recogPhoto = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_recog_photo);
        ViewUtils.inject(this);
        mHandler = new ProcessHandler(this);

        insuredName = getIntent().getStringExtra("insuredName");
        insuredPid = getIntent().getStringExtra("insuredPid");
        insuredSysNo = getIntent().getStringExtra("insuredSysNo");
        initUI();
    }

    private void initUI() {
        tv_title.setText(getString(R.string.assist_recog_upload));
        btn_take_photo.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        btn_assist_recog.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_assist_recog:
                assistRecog();
                break;
            default:
                break;
        }
    }

    private void assistRecog() {
        showLoadingDialog();
        // Stays null when no photo has been taken or encoding throws; the request is still sent
        // with that null photo.
        String photo = null;
        if (recogPhoto != null) {
            try {
                photo = BitmapUtils.AEYE_Base64Encode(recogPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        APIService.getInstance().GetForceIdentify(insuredSysNo, photo, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {
            // Compression and decoding run off the main thread; the ImageView is only touched once
            // the handler receives the message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // ignoreBy(0) means no image counts as too small to compress; the first
                        // file in the result is the compressed photo.
                        List<File> files = Luban.with(AssistRecogPhotoActivity.this).load(imageUri).ignoreBy(0).get();
                        recogPhoto = BitmapFactory.decodeFile(files.get(0).getAbsolutePath());
                        Message msg = new Message();
                        msg.what = PROCESS_PHOTO_SUCCESS;
                        msg.obj = recogPhoto;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void takePhoto() {
        try {
            // Resets the preview and the previous bitmap first, so an older photo cannot be
            // submitted if the new capture is cancelled.
            iv_photo.setImageBitmap(null);
            recogPhoto = null;
            iv_photo.setBackgroundResource(R.drawable.add_image);
            // Uses a fixed file name in the external cache dir, deleted and recreated empty for
            // each capture, so only the newest photo is kept.
            File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
            if (outputImage.exists()) outputImage.delete();
            outputImage.createNewFile();
            imageUri = getPhotoUri(outputImage);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将File转成Uri
     */
    private Uri getPhotoUri(File outputImage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AssistRecogPhotoActivity.this,
                    "com.syrirex.GansuSI.fileProvider", outputImage);
        }
        return Uri.fromFile(outputImage);
    }

    /**
     * Scales the preview to half the screen width and keeps the aspect ratio. On a 1080-px screen,
     * a 3000x4000 photo gets width 540 and height 4000*540/3000 = 720. Multiplying before dividing
     * keeps the integer result from being cut to zero for small ratios.
     */
    public void showRecogPhoto(Bitmap bitmap) {
        int rawWidth = bitmap.getWidth();
        int rawHeight = bitmap.getHeight();
        // 自适应屏幕
        int newWidth = (int) (getScreenWidth(this) * 0.5);
        int newHeight = rawHeight * newWidth / rawWidth;

        ViewGroup.LayoutParams params = iv_photo.getLayoutParams();
        params.height = newHeight;
        params.width = newWidth;
        // Removes the add_image placeholder that takePhoto set as the background.
        iv_photo.setBackground(null);
        iv_photo.setImageBitmap(bitmap);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onSuccess(String method, GetForceIdentifyBean result, String message) {
        // The dialog finishes this screen, and the lookup screen is closed through its static
        // instance, so the user returns past both.
        showNoticeDlgByFinish("参保人："+ insuredName +"\n身份证号：" + insuredPid + "\n已认证成功！");
        if (AssistRecogActivity.instance != null) AssistRecogActivity.instance.finish();
    }

    @Override
    public void onFailure(String method, int errorNo, String errorMsg) {
        showNoticeDlgByFinish("参保人："+ insuredName +"\n" + errorMsg);
    }

    @Override
    public void onError(String result) {
        showNoticeDlgByFinish("参保人："+ insuredName +"\n" + result);
    }

    @Override
    public void onComplete() {
        disProDialog();
    }

    /**
     * A static class holding only a weak reference, so a pending message does not keep a destroyed
     * activity alive. It is created in onCreate on the main thread, so handleMessage runs there
     * too.
     */
    private static class ProcessHandler extends Handler {
        private WeakReference<AssistRecogPhotoActivity> mActivityReference;
        public ProcessHandler(AssistRecogPhotoActivity activity) {
            mActivityReference = new WeakReference<AssistRecogPhotoActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AssistRecogPhotoActivity activity = mActivityReference.get();
            if (activity == null) {
                // activity已被回收，无需再处理UI了
                return;
            }
            if (msg.what == PROCESS_PHOTO_SUCCESS) {
                try {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    activity.showRecogPhoto(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



}
