/*
 * Checked exception for a failed reply. It keeps the function id and the result code, and carries
 * the server message as the exception message.
 */
package com.syrirex.GansuSI.https;

/**
 * 服务端返回的失败结果：接口号、结果码和结果信息
 */
public class MyException extends Exception {

    private String errorFnId;
    private int errorCode;

    public MyException(String errorFnId, int errorCode, String message) {
        super(message);
        this.errorFnId = errorFnId;
        this.errorCode = errorCode;
    }

    public String getErrorFnId() {
        return errorFnId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
