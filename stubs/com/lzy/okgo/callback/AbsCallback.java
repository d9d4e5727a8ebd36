package com.lzy.okgo.callback;

// Stand-in for OkGo's callback base: the subclass turns the reply into T; the rest arrive on the main thread.

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** 在 OkHttp 的线程中把回复转换成 T，抛出的异常交给 onError */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public void downloadProgress(Progress progress) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
