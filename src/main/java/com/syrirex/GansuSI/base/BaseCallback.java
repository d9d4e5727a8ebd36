package com.syrirex.GansuSI.base;

/**
 * Result callbacks for one request, typed by the data it returns.
 */
public interface BaseCallback<T> {

    void onSuccess(String mehtodId, T data, String sessionId);

    void onFailure(String mehtodId, int errCode, String errMsg);

    void onError(String message);

    void onComplete();

}
