/*
 * The three outcomes of choosing which camera to use, including cancelling.
 */
package com.syrirex.GansuSI.callback;

/**
 * 摄像头选择回调（前置 / 后置 / 取消）
 */
public interface CameraTypeListener {
    void onTypeOwn();

    void onTypeOther();

    void onTypeCancel();
}
