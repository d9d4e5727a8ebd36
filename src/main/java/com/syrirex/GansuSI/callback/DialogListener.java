/*
 * The confirm and cancel outcomes of a two-button prompt dialog.
 */
package com.syrirex.GansuSI.callback;

/**
 * 提示框按钮回调
 */
public interface DialogListener {
    void onSubmit();

    void onCancel();
}
