/*
 * Generic envelope that JsonCallback parses every reply into: a function id plus a data block
 * holding the result code, the message and a payload of type T, filled by Gson.
 */
package com.syrirex.GansuSI.base;

/**
 * 回复消息格式
 */
public class BaseResponseBean<T> {

    private String fnId;
    private DataBean<T> data;

    public String getFnId() {
        return fnId;
    }

    public DataBean<T> getData() {
        return data;
    }

    /**
     * Static nested class, so Gson can create it without an outer instance.
     */
    public static class DataBean<T> {
        /**
         * 200 为成功，其他为失败
         */
        private int respCode;
        private String respMsg;
        private T respData;

        public int getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public T getRespData() {
            return respData;
        }
    }
}
