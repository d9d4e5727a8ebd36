/*
 * Callback for a typed request: success with data, failure with code, error, completion.
 */
package com.syrirex.GansuSI.base;

public interface BaseCallback<T> {

    void onSuccess(String methodId, T data, String msg);

    void onFailure(String methodId, int errCode, String errMsg);

    void onError(String message);

    void onComplete();

}
