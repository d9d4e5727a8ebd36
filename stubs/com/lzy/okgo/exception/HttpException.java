package com.lzy.okgo.exception;

// Stand-in for OkGo's HttpException: the server answered with a non-2xx HTTP status.

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
