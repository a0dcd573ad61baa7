package com.zalsalin.beforemarriage.net;

/**
 * The server's envelope {"code", "msg", "message", "object"}. The converter reads "object" from
 * the JSON itself, so it has no field here.
 */
public class BaseResponse {

    private int code;

    private String msg;

    private String message;

    public boolean isOk() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }
}
