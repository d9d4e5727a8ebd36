// Stand-in for the face capture/liveness device SDK: it takes one photo with the device's camera
// app and hands it back as a base64 JPEG (no liveness check).
package com.syrirex.face;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.syrirex.GansuSI.facesdk.FaceSDKHelper;
import com.syrirex.GansuSI.facesdk.FaceSDKHelperInterface;
import com.syrirex.android.uitls.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceCaptureActivity extends Activity {
    /** 1 front camera, 0 rear */
    public static final String EXTRA_CAMERA_TYPE = "cameraType";
    private File mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhoto = new File(getExternalCacheDir(), "face_capture.jpg");
        if (savedInstanceState != null) {
            return; // 拍照已在进行
        }
        mPhoto.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, "com.syrirex.GansuSI.fileProvider", mPhoto));
        if (getIntent().getIntExtra(EXTRA_CAMERA_TYPE, 1) == 1) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException | SecurityException e) {
            fail(-10, "打开摄像头失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            fail(-9, "取消采集");
            return;
        }
        // 按 2 的幂缩小到长边不超过 1024
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPhoto.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(mPhoto.getPath(), options);
        if (bitmap == null) {
            fail(-1, "采集失败");
            return;
        }
        String pic = BitmapUtils.AEYE_Base64Encode(bitmap);
        List<String> facePics = new ArrayList<>();
        facePics.add(pic);
        List<String> originPics = new ArrayList<>();
        originPics.add(pic);
        finish();
        FaceSDKHelperInterface listener = FaceSDKHelper.getInstance().getSDKHelperInterface();
        if (listener != null) {
            listener.onFaceSDKSuccess(facePics, originPics);
        }
    }

    private void fail(int code, String msg) {
        finish();
        FaceSDKHelperInterface listener = FaceSDKHelper.getInstance().getSDKHelperInterface();
        if (listener != null) {
            listener.onFaceSDKFailed(code, msg);
        }
    }
}
