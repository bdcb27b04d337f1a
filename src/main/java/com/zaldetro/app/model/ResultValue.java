/*
 * Holds three status values set through setters; as ints, resultCode and rowNumber start at 0, so
 * an unset code cannot be told apart from a reply that sent 0.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * Status of a tdx reply: result code, error text and row count.
 */
public class ResultValue implements Serializable {

    private int resultCode;
    private String errorInfo;
    private int rowNumber;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

}
