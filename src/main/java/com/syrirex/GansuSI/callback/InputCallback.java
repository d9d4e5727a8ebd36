/*
 * Result of an input dialog: the confirmed text, or a cancellation.
 */
package com.syrirex.GansuSI.callback;

/**
 * 输入框回调
 */
public interface InputCallback {
    void onConfirm(String edString);

    void onCancel();
}
