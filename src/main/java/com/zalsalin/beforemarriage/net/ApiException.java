package com.zalsalin.beforemarriage.net;

/**
 * A failure envelope from the server: its code (101 = token invalid) and message.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
