/*
 * Generic reply wrapper: each subclass fixes T to its own payload type and inherits the three
 * fields. The fields are protected, so subclass toString methods read them directly without
 * getters.
 */
package com.albevia.base;

/**
 * Envelope of every server reply: {code, message, data}. code 0 means success.
 */
public class BaseResponse<T> {
    protected int code;
    protected String message;
    protected T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
