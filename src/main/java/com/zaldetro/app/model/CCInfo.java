/*
 * Carries one reply in fields set one by one through setters; nothing is checked, so any field
 * stays null until it is set.
 */
package com.zaldetro.app.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Reply of a CC middle-platform function: status code, message and data object.
 */
public class CCInfo implements Serializable {

    private String code;
    private String message;
    /**
     * Kept as a fastjson object whose keys are read by the caller; toString prints it as JSON
     * text.
     */
    private JSONObject data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CCInfo{" + "code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
