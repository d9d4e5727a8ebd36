package com.syrirex.GansuSI.facesdk;

import java.util.List;

/**
 * Result of a face capture. Pictures are base64 JPEGs.
 */
public interface FaceSDKHelperInterface {
    void onFaceSDKSuccess(List<String> facePics, List<String> originPics);

    /**
     * @param code -9 cancelled, -4 timed out, -10 camera failed to open, other: capture failed
     */
    void onFaceSDKFailed(int code, String msg);
}
