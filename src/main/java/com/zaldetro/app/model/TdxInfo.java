/*
 * Holds one parsed reply in mutable fields: text identifiers, three int status values that read 0
 * when unset, a position string, a count and the rows as a fastjson JSONArray. Nothing keeps num
 * in step with the size of data; each is set on its own.
 */
package com.zaldetro.app.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * Parsed reply of a tdx request: the mark and function it answers, the transport flag, the server code block and the data rows.
 */
public class TdxInfo implements Serializable {

    private String mark;
    private String funcName;
    /**
     * errorFlag and errorCode are separate values; both start at 0, so a reply that never set them
     * looks the same as one that sent 0.
     */
    private int errorFlag;
    private int errorCode;
    private String errorInfo;
    private String pos;
    private int num;
    private JSONArray data;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public int getErrorFlag() {
        return errorFlag;
    }

    public void setErrorFlag(int errorFlag) {
        this.errorFlag = errorFlag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data prints through the JSONArray's own toString, which gives JSON text.
        return "TdxInfo{" + "mark=" + mark + ", funcName=" + funcName + ", errorFlag=" + errorFlag + ", errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", pos=" + pos + ", num=" + num + ", data=" + data + "}";
    }
}
