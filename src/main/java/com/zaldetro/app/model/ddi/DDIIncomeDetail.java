/*
 * Pairs a date kept as unparsed text with a balance held as a double that reads 0.0 until set.
 */
package com.zaldetro.app.model.ddi;

import java.io.Serializable;

/**
 * 现金宝每日收益
 */
public class DDIIncomeDetail implements Serializable {

    private String date;
    private double balance;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

}
