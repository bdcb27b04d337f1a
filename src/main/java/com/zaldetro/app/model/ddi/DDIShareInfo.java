/*
 * Holds one holding record as seven text fields with plain accessors and no checks; the amounts
 * stay text, so sums or comparisons need parsing first. The class is Serializable without a
 * declared serialVersionUID, so changing its fields stops earlier serialized copies from being
 * read.
 */
package com.zaldetro.app.model.ddi;

import java.io.Serializable;

/**
 * 现金宝持仓份额
 */
public class DDIShareInfo implements Serializable {

    private String prodtaNo;
    private String prodCode;
    private String allotNo;
    private String buyDate;
    private String currentAmount;
    /**
     * currentAmount and enableAmount are set separately, and nothing here keeps them consistent.
     */
    private String enableAmount;
    private String moneyType;

    public String getProdtaNo() {
        return prodtaNo;
    }

    public void setProdtaNo(String prodtaNo) {
        this.prodtaNo = prodtaNo;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getAllotNo() {
        return allotNo;
    }

    public void setAllotNo(String allotNo) {
        this.allotNo = allotNo;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(String enableAmount) {
        this.enableAmount = enableAmount;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, and a null field prints as "null".
        return "DDIShareInfo{" + "prodtaNo=" + prodtaNo + ", prodCode=" + prodCode + ", allotNo=" + allotNo + ", buyDate=" + buyDate + ", currentAmount=" + currentAmount + ", enableAmount=" + enableAmount + ", moneyType=" + moneyType + "}";
    }
}
