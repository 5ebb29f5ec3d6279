/*
 * Holds one api reply with a payload of type T. code and msg have no setters, while setData lets
 * callers replace the payload after the reply arrives.
 */
package com.landalio.bean;

/**
 * Envelope of every api reply: {code, msg, data}.
 * Success rule: {@code code == 200}; any other code is a failure whose msg is shown to the user.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public BaseResponse() {
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
