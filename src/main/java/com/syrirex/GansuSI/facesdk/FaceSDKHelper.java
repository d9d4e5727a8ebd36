/*
 * Process-wide holder for face capture settings and the result listener. Callers set the camera
 * type and the listener, then openFaceSDK starts FaceCaptureActivity with that camera. The capture
 * screen finds the listener again through getSDKHelperInterface.
 */
package com.syrirex.GansuSI.facesdk;

import android.content.Context;
import android.content.Intent;

import com.syrirex.GansuSI.application.AeyeApplication;
import com.syrirex.face.FaceCaptureActivity;

/**
 * Drives the face SDK: opens its capture screen with the chosen camera; the SDK reports to the
 * registered FaceSDKHelperInterface.
 */
public class FaceSDKHelper {
    private static final FaceSDKHelper instance = new FaceSDKHelper();
    /**
     * Defaults to 1 and persists across openFaceSDK calls until it is changed.
     */
    private int mCameraType = 1;
    private FaceSDKHelperInterface mInterface;

    public static FaceSDKHelper getInstance() {
        return instance;
    }

    public void initFaceSDK() {
        // 采集替身无需加载模型，无需初始化
    }

    /**
     * @param cameraType 1 前置，0 后置
     */
    public void setCameraType(int cameraType) {
        mCameraType = cameraType;
    }

    public void setSDKHelperInterface(FaceSDKHelperInterface sdkInterface) {
        // Only one listener is kept. A later call replaces the earlier one, and the listener stays
        // referenced after the capture ends.
        mInterface = sdkInterface;
    }

    public FaceSDKHelperInterface getSDKHelperInterface() {
        return mInterface;
    }

    public void openFaceSDK() {
        Context context = AeyeApplication.getInstance();
        Intent intent = new Intent(context, FaceCaptureActivity.class);
        intent.putExtra(FaceCaptureActivity.EXTRA_CAMERA_TYPE, mCameraType);
        // NEW_TASK is required because the application context, not an activity, starts the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
