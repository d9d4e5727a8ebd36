package com.lzy.okgo.request;

// Stand-in for OkGo's POST request: sends a JSON body.

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest<T> upJson(String json) {
        body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return this;
    }
}
