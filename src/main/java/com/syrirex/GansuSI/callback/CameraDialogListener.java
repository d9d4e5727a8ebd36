/*
 * The three outcomes of a photo-source dialog: camera, album or cancel.
 */
package com.syrirex.GansuSI.callback;

/**
 * 拍照或相册选择回调
 */
public interface CameraDialogListener {
    void onCamera();

    void onAlbum();

    void onCancel();
}
