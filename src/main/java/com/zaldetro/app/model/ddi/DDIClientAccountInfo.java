/*
 * Plain data holder for one client account record: six string fields, each with a getter and
 * setter, and a toString that prints every field in quotes. Nothing is validated or converted, so
 * callers get dates, statuses and the balance as raw text.
 */
package com.zaldetro.app.model.ddi;

public class DDIClientAccountInfo  {
    private String prodtaNo;
    private String prodCode;
    private String openDate;
    private String prodcashStatus;
    /**
     * The balance is kept as text, not a number, so parse it before any arithmetic. No constructor
     * sets it, so it stays null until the setter runs.
     */
    private String prodcashBalance;
    private String prodcashacctStatus;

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

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getProdcashStatus() {
        return prodcashStatus;
    }

    public void setProdcashStatus(String prodcashStatus) {
        this.prodcashStatus = prodcashStatus;
    }

    public String getProdcashBalance() {
        return prodcashBalance;
    }

    public void setProdcashBalance(String prodcashBalance) {
        this.prodcashBalance = prodcashBalance;
    }

    public String getProdcashacctStatus() {
        return prodcashacctStatus;
    }

    public void setProdcashacctStatus(String prodcashacctStatus) {
        this.prodcashacctStatus = prodcashacctStatus;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example prodCode='null'.
        return "DDIClientAccountInfo{" +
                "prodtaNo='" + prodtaNo + '\'' +
                ", prodCode='" + prodCode + '\'' +
                ", openDate='" + openDate + '\'' +
                ", prodcashStatus='" + prodcashStatus + '\'' +
                ", prodcashBalance='" + prodcashBalance + '\'' +
                ", prodcashacctStatus='" + prodcashacctStatus + '\'' +
                '}';
    }
}
