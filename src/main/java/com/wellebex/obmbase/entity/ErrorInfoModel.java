/*
 * Holds one integer error number behind a getter and setter.
 */
package com.wellebex.obmbase.entity;

public class ErrorInfoModel {

    private int error_no;

    public int getError_no() {
        return error_no;
    }

    public void setError_no(int error_no) {
        this.error_no = error_no;
    }
}
