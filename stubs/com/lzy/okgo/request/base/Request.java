/*
 * Builds an OkHttp request from the chained settings and queues it; onStart, then onSuccess or
 * onError, then onFinish are each posted to the main thread. Transport failures are re-queued up
 * to retryCount times unless cancelled; a non-2xx status becomes an HttpException.
 */
package com.lzy.okgo.request.base;

// Stand-in for OkGo's request base: builds the OkHttp call, runs it on OkHttp's threads, reports on the main thread
// (a request that can't be built, such as one with a malformed address, too).

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected String method;
    protected RequestBody body;
    protected Object tag;
    protected int retryCount;

    public Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        okhttp3.Request request;
        try {
            request = new okhttp3.Request.Builder().url(url).tag(tag).method(method, body).build();
        } catch (IllegalArgumentException e) {
            deliver(callback, Response.<T>error(e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retried = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried < retryCount) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new HttpException("HTTP " + response.code() + " " + response.message());
                    }
                    deliver(callback, Response.success(callback.convertResponse(response)));
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
