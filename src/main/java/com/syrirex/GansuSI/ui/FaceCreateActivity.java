/*
 * Collects three images for face modelling and submits them: the front and back of an ID document,
 * and a face photo. Document images come from the camera or the gallery through
 * startActivityForResult. They are compressed on a worker thread and posted to ProcessHandler,
 * which on the main thread either stores the bitmap in the slot chosen by photoType or clears that
 * slot. Face images arrive through the FaceSDKHelper callbacks; the original frames go to
 * APIService.checkIfAlive, and only a result of 1 decodes and shows the first face string.
 * photoType must be set by a click before any result arrives, and createModel refuses to send
 * until all three slots hold a bitmap.
 */
package com.syrirex.GansuSI.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.GansuSI.R;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.bean.CheckIfAliveBean;
import com.syrirex.GansuSI.callback.CameraDialogListener;
import com.syrirex.GansuSI.callback.CameraTypeListener;
import com.syrirex.GansuSI.callback.DialogListener;
import com.syrirex.GansuSI.facesdk.FaceSDKHelper;
import com.syrirex.GansuSI.facesdk.FaceSDKHelperInterface;
import com.syrirex.GansuSI.https.APIService;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.LubanUtils;
import com.syrirex.GansuSI.view.CameraSelectDialog;
import com.syrirex.GansuSI.view.CameraTypeDialog;
import com.syrirex.android.uitls.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:人脸建模
 */
public class FaceCreateActivity extends _BaseActivity implements View.OnClickListener, BaseCallback, CameraDialogListener, FaceSDKHelperInterface {
    /**
     * These views are assigned by ViewUtils.inject in onCreate, so they are null until that call
     * has run.
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.rlCardphotoBack)
    private RelativeLayout rlCardphotoBack;
    @ViewInject(R.id.rlCardphotoFront)
    private RelativeLayout rlCardphotoFront;
    @ViewInject(R.id.rlFacephoto)
    private RelativeLayout rlFacephoto;
    @ViewInject(R.id.ivCardphotoBack)
    private ImageView ivCardphotoBack;
    @ViewInject(R.id.ivCardphotoFront)
    private ImageView ivCardphotoFront;
    @ViewInject(R.id.ivFacephoto)
    private ImageView ivFacephoto;
    @ViewInject(R.id.btnCreateSure)
    private Button btnCreateSure;


    @ViewInject(R.id.tvCardphotoFront)
    private TextView tvCardphotoFront;
    @ViewInject(R.id.tvCardphotoBack)
    private TextView tvCardphotoBack;
    @ViewInject(R.id.tvFacephoto)
    private TextView tvFacephoto;


    /**
     * Selects which slot an incoming result fills or clears. Results are applied later from
     * handler messages, so the value set by the last click decides where a photo lands; -1 matches
     * no case, and setPhoto and showDefaultPhoto then do nothing.
     */
    private volatile int photoType = -1;//拍照类型
    private final int TYPE_CARD_FRONT = 11;//身份证正面照
    private final int TYPE_CARD_BACK = 12;//身份证反面照
    private final int TYPE_FACE = 13;//人脸照

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick.
     */
    private static final int TAKE_PHOTO_BY_CAMERA = 1;//相机拍照
    private static final int TAKE_PHOTO_BY_ALBUM = 2;//图库
    /**
     * Message codes for ProcessHandler. SUCCESS carries the Bitmap in msg.obj; FAIL is sent empty.
     */
    private static final int PROCESS_PHOTO_SUCCESS = 3;//处理成功
    private static final int PROCESS_PHOTO_FAIL = 4;//处理失败
    /**
     * A non-null value means the slot is filled. onClick uses it to choose between a first pick
     * and a retake prompt, and createModel uses it to check completeness.
     */
    private Bitmap cardFrontBitmap = null;
    private Bitmap cardBackBitmap = null;
    private Bitmap faceBitmap = null;
    private CameraSelectDialog selectDialog = null;
    /**
     * Face strings from the face SDK. The first one is decoded as the face preview, and the whole
     * list is sent by createModel.
     */
    private List<String> faceLists = null;
    /**
     * Written by takePhoto and read by handleCameraPhoto once the camera returns, so it must
     * survive between the two.
     */
    private Uri imageUri;
    /**
     * Created in onCreate on the main thread with no Looper argument, so it handles messages on
     * the main thread even when worker threads post to it.
     */
    private ProcessHandler mHandler;
    /**
     * Created lazily on the first face click and reused afterwards; its texts and listener are set
     * again on each show.
     */
    private CameraTypeDialog typeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_model);
        // Injection must happen before initView, which dereferences the injected views.
        ViewUtils.inject(this);
        mHandler = new ProcessHandler(this);
        selectDialog = new CameraSelectDialog(this);
        selectDialog.setOnClickListener(this);

        // Registers this activity as the receiver of face SDK results, so onFaceSDKSuccess and
        // onFaceSDKFailed are called here.
        FaceSDKHelper.getInstance().setSDKHelperInterface(this);
        initView();
    }

    private void initView() {
        tv_title.setText(getString(R.string.face_create_title));
        ll_back.setOnClickListener(this);
        rlCardphotoBack.setOnClickListener(this);
        rlCardphotoFront.setOnClickListener(this);
        rlFacephoto.setOnClickListener(this);
        btnCreateSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each photo case sets photoType before opening any dialog, so the later result is routed
        // to the slot that was clicked. A slot that already holds a bitmap asks for confirmation
        // before a retake.
        switch (view.getId()) {
            case R.id.ll_back:
                defaultFinish();
                break;
            case R.id.rlCardphotoFront:
                photoType = TYPE_CARD_FRONT;
                if (cardFrontBitmap == null)
                    selectDialog.showDialog();
                else showRenewTakeDialog("是否重新上传证件正面照？");
                break;
            case R.id.rlCardphotoBack:
                photoType = TYPE_CARD_BACK;
                if (cardBackBitmap == null)
                    selectDialog.showDialog();
                else showRenewTakeDialog("是否重新上传证件反面照？");
                break;
            case R.id.rlFacephoto:
                photoType = TYPE_FACE;
                if (faceBitmap == null)
                    selectCameraType();
                else showRenewTakeDialog("是否重新上传人脸照片？");

                break;
            case R.id.btnCreateSure:
                createModel();
                break;
        }
    }

    //================================拍照=====================================
    private void selectCameraType() {
        // The setter chain below is applied on every show, so the listener always refers to this
        // activity instance.
        if (typeDialog == null) {
            typeDialog = new CameraTypeDialog(this);
        }
        // The first option passes camera type 1 and the second passes 0, matching the front and
        // rear camera labels shown in the dialog.
        typeDialog.setTypeTitle("请选择建模方式")
                .setOwnText("前置摄像头")
                .setOther("后置摄像头")
                .setOnClickListener(new CameraTypeListener() {
                    @Override
                    public void onTypeOwn() {
                        FaceSDKHelper.getInstance().setCameraType(1);
                        openFaceSDK();
                    }

                    @Override
                    public void onTypeOther() {
                        FaceSDKHelper.getInstance().setCameraType(0);
                        openFaceSDK();
                    }

                    @Override
                    public void onTypeCancel() {

                    }
                }) .showDialog();

    }
    /**
     * The slot is cleared before the camera opens, so a capture that is cancelled or fails leaves
     * the slot empty rather than restoring the old photo.
     */
    @Override
    public void onCamera() {
        //打开相机
        showDefaultPhoto();
        takePhoto();
    }

    /**
     * Clears the slot first, as onCamera does, then opens the picker.
     */
    @Override
    public void onAlbum() {
        showDefaultPhoto();
        openAlbum();
    }

    @Override
    public void onCancel() {

    }

    /**
     * On confirmation, the document slots reopen the camera/album choice. The face slot goes
     * straight to openFaceSDK without asking for the camera type again, so the SDK keeps the type
     * last set.
     */
    private void showRenewTakeDialog(String message) {
        showNoticeDlg(message, true, new DialogListener() {
            @Override
            public void onSubmit() {
                if (photoType == TYPE_CARD_FRONT || photoType == TYPE_CARD_BACK)
                    selectDialog.showDialog();
                else if (photoType == TYPE_FACE) openFaceSDK();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void takePhoto() {
        try {
            // A fixed file name in the external cache means each capture replaces the previous
            // one; deleting and recreating the file gives the camera app an empty target.
            File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            // Stored in a field because the result intent is not read here; handleCameraPhoto
            // compresses whatever the camera wrote to this URI.
            imageUri = getPhotoUri(outputImage);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO_BY_CAMERA);
        } catch (Exception e) {
            // On failure only the stack trace is printed, and the camera never opens.
            e.printStackTrace();
        }
    }

    private Uri getPhotoUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 第二个参数即是在清单文件中配置的authorities
            return FileProvider.getUriForFile(this, "com.syrirex.GansuSI.fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs on the worker thread started in onActivityResult. Every outcome, whether a bitmap, null
     * or an exception, posts exactly one message, so ProcessHandler always dismisses the loading
     * dialog.
     */
    private void handleCameraPhoto() {
        try {
            Bitmap bitmap = LubanUtils.compressImage(this, imageUri, 3, 100);
            if (bitmap != null) {
                Message message = new Message();
                message.what = PROCESS_PHOTO_SUCCESS;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            } else mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }

    }

    /*
    打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, TAKE_PHOTO_BY_ALBUM);
    }

    /**
     * Both branches end in displayImage, which posts the result to the handler.
     */
    private void handleCameraAlbum(Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上系统使用这个方法处理图片
            handleImageOnKitKat(data);
        } else {
            //4.4以下的系统使用这个方法处理图片
            handleImageBeforekitkat(data);
        }
    }

    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, e.g. image:42, which gives the
                // selection _id=42 on the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())
                    && TextUtils.isDigitsOnly(docId)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        // imagePath stays null for other document authorities, download ids that are not numbers
        // and other schemes, and it is passed on as is.
        displayImage(imagePath);//根据图片路径显示图片
    }

    private void handleImageBeforekitkat(Intent data) {
        String imagePath = getImagePath(data.getData(), null);
        displayImage(imagePath);
    }

    /**
     * Reads the DATA column of the first row returned by the query. The result is null when the
     * cursor is null, the column is absent or there are no rows; the finally block closes the
     * cursor on every path.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column != -1 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * imagePath may be null here. Whatever compressImage returns or throws, one SUCCESS or FAIL
     * message is posted.
     */
    private void displayImage(String imagePath) {
        try {
            //图片质量压缩
            Bitmap bitmap = LubanUtils.compressImage(this, imagePath, 3, 100);
            if (bitmap != null) {
                Message message = new Message();
                message.what = PROCESS_PHOTO_SUCCESS;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            } else mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the slot as onCamera
        // or onAlbum already cleared it, with no loading dialog shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_BY_CAMERA:
                    showLoadingDialog();
                    // Compression runs off the main thread. The loading dialog shown just before
                    // is dismissed by ProcessHandler when the result message arrives.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handleCameraPhoto();

                        }
                    }).start();
                    break;
                case TAKE_PHOTO_BY_ALBUM:
                    showLoadingDialog();
                    // data is final so that this runnable can read it on the worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            handleCameraAlbum(data);
                        }
                    }).start();

                    break;
            }
        }
    }

    /**
     * 打开人脸SDK
     */
    private void openFaceSDK() {

        FaceSDKHelper.getInstance().openFaceSDK();

    }

    @Override
    public void onFaceSDKSuccess(List<String> facePics, List<String> originPics) {
        // Without original frames there is nothing to send for the liveness check, so the face
        // slot is cleared at once.
        if (originPics == null || originPics.size() == 0) {
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
            return;
        }

        if (faceLists != null) {
            faceLists.clear();
        }
        // Keeps the face strings for two later steps: the preview decoded in onSuccess and the
        // upload in createModel.
        faceLists = facePics;
        //检测成功再检测
        checkIfAlive(originPics);
    }

    @Override
    public void onFaceSDKFailed(int errCode, String errMsg) {
        // Error code -9 is ignored entirely: no slot reset and no dialog. Every other code clears
        // the face slot and shows the text from handleFaceErrorCode.
        if (-9 != errCode) {
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
            showNoticeDlg(handleFaceErrorCode(errCode));
        }
    }


    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * reachable.
     */
    private static class ProcessHandler extends Handler {
        private WeakReference<FaceCreateActivity> mActivityReference;

        public ProcessHandler(FaceCreateActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FaceCreateActivity activity = mActivityReference.get();
            // The activity may already have been collected, in which case the message is dropped.
            if (activity == null) return;
            try {
                // The progress dialog is dismissed before dispatch, so both success and failure
                // end the loading state.
                activity.disProDialog();
                switch (msg.what) {
                    case PROCESS_PHOTO_SUCCESS:
                        activity.setPhoto((Bitmap) msg.obj);
                        break;
                    case PROCESS_PHOTO_FAIL:
                        activity.showDefaultPhoto();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sizes the view to 80% of the screen width and keeps the bitmap's aspect ratio. The face slot
     * is then scaled by a further 0.625, and the bitmap is stored in the slot selected by
     * photoType.
     */
    public void setPhoto(Bitmap photo) {
        int bitmapWidth = photo.getWidth();
        int bitmapHeight = photo.getHeight();
        int screenWidth = getScreenWidth(this);
        int viewWidth = (int) (screenWidth * 0.8);
        // Multiplication happens before integer division. For a 1080 px screen (viewWidth 864) and
        // a 1200x800 bitmap, this gives 800*864/1200 = 576.
        int viewHeight = bitmapHeight * viewWidth / bitmapWidth;
        switch (photoType) {
            case TYPE_CARD_FRONT:
                cardFrontBitmap = photo;
                ivCardphotoFront.setVisibility(View.VISIBLE);
                tvCardphotoFront.setVisibility(View.GONE);

                showPhoto(ivCardphotoFront, photo, viewHeight, viewWidth);
                break;
            case TYPE_CARD_BACK:
                cardBackBitmap = photo;
                ivCardphotoBack.setVisibility(View.VISIBLE);
                tvCardphotoBack.setVisibility(View.GONE);
                showPhoto(ivCardphotoBack, photo, viewHeight, viewWidth);
                break;
            case TYPE_FACE:
                faceBitmap = photo;
                ivFacephoto.setVisibility(View.VISIBLE);
                tvFacephoto.setVisibility(View.GONE);
                // Continuing that example, the face view gets 360 px height and 540 px width.
                showPhoto(ivFacephoto, photo, (int) (viewHeight * 0.625), (int) (viewWidth * 0.625));
                break;
        }
    }

    /**
     * 显示证件照
     */
    private void showPhoto(ImageView iv, Bitmap photo, int viewHeight, int viewWidth) {
        // Writes the new size into the view's existing params object rather than creating a new
        // one, then sets the bitmap.
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.height = viewHeight;
        layoutParams.width = viewWidth;

        iv.setImageBitmap(photo);
    }


    /**
     * 显示背景图
     */
    private void showDefaultPhoto() {
        // Drops the stored bitmap and shows the placeholder text again, so onClick and createModel
        // treat the slot as empty.
        switch (photoType) {
            case TYPE_CARD_FRONT:
                cardFrontBitmap = null;
                ivCardphotoFront.setImageBitmap(null);
                ivCardphotoFront.setVisibility(View.GONE);
                tvCardphotoFront.setVisibility(View.VISIBLE);
                break;
            case TYPE_CARD_BACK:
                cardBackBitmap = null;
                ivCardphotoBack.setImageBitmap(null);
                ivCardphotoBack.setVisibility(View.GONE);
                tvCardphotoBack.setVisibility(View.VISIBLE);
                break;
            case TYPE_FACE:
                faceBitmap = null;
                ivFacephoto.setImageBitmap(null);
                ivFacephoto.setVisibility(View.GONE);
                tvFacephoto.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Width in pixels of the default display, read through WindowManager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    //再次检测
    private void checkIfAlive(List<String> originFaces) {
        // Shows the loading dialog; onComplete dismisses it, and onSuccess or onFailure decide
        // what happens to the face slot.
        showLoadingDialog();
        APIService.getInstance().checkIfAlive(originFaces, FaceCreateActivity.this);

    }

    /**
     * 创建模型
     */
    private void createModel() {
        // Checks the slots in a fixed order, front, back and then face, and reports only the first
        // one that is missing.
        if (cardFrontBitmap == null) {
            showToast("请上传证件正面照片");
        } else if (cardBackBitmap == null) {
            showToast("请上传证件反面照片");
        } else if (faceBitmap == null) {
            showToast("请上传人脸头像照片");
        } else {
            showLoadingDialog();
            // The document photos are sent Base64-encoded from the stored bitmaps, but the face is
            // sent as the SDK strings in faceLists rather than as faceBitmap.
            APIService.getInstance().appCreateModel(PersonInfoParams.sysNo,
                    faceLists
                    , BitmapUtils.AEYE_Base64Encode(cardFrontBitmap)
                    , BitmapUtils.AEYE_Base64Encode(cardBackBitmap)
                    , FaceCreateActivity.this);
        }
    }

    /**
     * The type string names the request that succeeded. A null payload is ignored for both request
     * types.
     */
    @Override
    public void onSuccess(String type, Object data, String msg) {
        if (data == null) return;
        if ("checkIfAlive".equals(type)) {
            CheckIfAliveBean isAliveBean = (CheckIfAliveBean) data;
            // Only a result of 1 accepts the face. Any other value clears the face slot and asks
            // for a new capture.
            if (isAliveBean.getResult() == 1) {
                try {
                    // The preview is decoded from the first SDK face string and posted like any
                    // other photo, so setPhoto stores it under the current photoType.
                    Bitmap bitmap = BitmapUtils.AEYE_Base64Decode(faceLists.get(0));
                    if (bitmap != null) {
                        Message message = new Message();
                        message.what = PROCESS_PHOTO_SUCCESS;
                        message.obj = bitmap;
                        mHandler.sendMessage(message);
                    } else mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
                }
            } else {
                mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
                showNoticeDlg("后端检测失败，请重新采集人脸");
            }
        } else if ("appCreateModel".equals(type)) {
            try {
                // Shows the server message, and confirming it moves to MainActivity.
                showNoticeDlg(msg, false, new DialogListener() {
                    @Override
                    public void onSubmit() {
                        switchActivityWithAnim(MainActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early while the activity is finishing, so no dialog is shown on a closing window.
     */
    @Override
    public void onFailure(String type, int resultCode, String msg) {
        if (isFinishing()) return;
        showNoticeDlg(msg);
        if ("checkIfAlive".equals(type)) {//检测失败，人脸重新进入
            // photoType is forced to the face slot so that the FAIL message clears the face photo,
            // whatever slot was last clicked.
            photoType = TYPE_FACE;
            mHandler.sendEmptyMessage(PROCESS_PHOTO_FAIL);
        }
    }

    @Override
    public void onError(String msg) {
        if (isFinishing()) return;
        showNoticeDlg(msg);

    }

    /**
     * Dismisses the progress dialog opened by checkIfAlive or createModel.
     */
    @Override
    public void onComplete() {
        if (isFinishing()) return;
        disProDialog();
    }

    /**
     * Releases the three bitmaps and empties the face list; called from onDestroy.
     */
    private void freeMemory() {
        cardFrontBitmap = null;
        cardBackBitmap = null;
        faceBitmap = null;
        if (faceLists != null) {
            faceLists.clear();
            faceLists = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes every pending message and callback, so no queued result reaches this
            // activity after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        freeMemory();
    }

    /**
     * Only codes -4 and -10 get their own texts; any other code returns the default message.
     */
    private String handleFaceErrorCode(int code) {
        String errMsg = "检测失败......\n请按照引导动作重新进行采集";
        switch (code) {
            case -4:
                errMsg = "采集超时......\n请按照引导动作重新进行采集";
                break;
            case -10:
                errMsg = "打开摄像头失败......\n请在设置-应用-人社认证-权限一栏查看是否打开了相机权限";
                break;
        }
        return errMsg;
    }
}
