/*
 * Stand-in for the base library's response envelope: code 0 is success.
 */
package com.jd.yocial.baselib.net.response;

public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
