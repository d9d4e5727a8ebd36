/*
 * Request envelope carrying a typed data payload with a function id, a header of caller and
 * terminal details, a signature string and a system code. It is a plain holder: fields are filled
 * through setters or, for the header, the HeadBean constructor, and read back through getters,
 * with no checks or defaults beyond Java's own, so sysCode is 0 and the rest null until set.
 */
package com.syrirex.GansuSI.base;

/**
 * 请求消息格式
 *
 */
public class BaseRequestEntity<T> {
    /**
     * Payload of type T; the entity only stores and returns it.
     */
    private T data;
    private String fnId;
    private HeadBean head;
    private String sign;
    /**
     * A primitive int, so an unset system code reads as 0 rather than null.
     */
    private int sysCode;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getFnId() {
        return fnId;
    }

    public void setFnId(String fnId) {
        this.fnId = fnId;
    }

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSysCode() {
        return sysCode;
    }

    public void setSysCode(int sysCode) {
        this.sysCode = sysCode;
    }

    /**
     * Header block of the request; all ten fields are set together by the constructor, and each
     * can be replaced later through its setter.
     */
    public static class HeadBean {

        private String authcode;
        /**
         * The only numeric header field; every other header value is a String.
         */
        private long invokeTime;
        private String portalVersion;
        private String sessionId;
        private String sysType;
        private String sysVersion;
        private String terminalId;
        private String terminalType;
        private String terminalVersion;
        private String userId;

        /**
         * Arguments follow the field order exactly, and nine of the ten are Strings, so swapping
         * two of them still compiles and silently puts values into the wrong fields; callers must
         * keep this order. HeadBean declares no other constructor.
         */
        public HeadBean(String authcode, long invokeTime, String portalVersion,
                        String sessionId, String sysType, String sysVersion,
                        String terminalId, String terminalType,
                        String terminalVersion, String userId) {
            this.authcode = authcode;
            this.invokeTime = invokeTime;
            this.portalVersion = portalVersion;
            this.sessionId = sessionId;
            this.sysType = sysType;
            this.sysVersion = sysVersion;
            this.terminalId = terminalId;
            this.terminalType = terminalType;
            this.terminalVersion = terminalVersion;
            this.userId = userId;
        }

        public String getAuthcode() {
            return authcode;
        }

        public void setAuthcode(String authcode) {
            this.authcode = authcode;
        }

        public long getInvokeTime() {
            return invokeTime;
        }

        public void setInvokeTime(long invokeTime) {
            this.invokeTime = invokeTime;
        }

        public String getPortalVersion() {
            return portalVersion;
        }

        public void setPortalVersion(String portalVersion) {
            this.portalVersion = portalVersion;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSysType() {
            return sysType;
        }

        public void setSysType(String sysType) {
            this.sysType = sysType;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public String getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public String getTerminalVersion() {
            return terminalVersion;
        }

        public void setTerminalVersion(String terminalVersion) {
            this.terminalVersion = terminalVersion;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
