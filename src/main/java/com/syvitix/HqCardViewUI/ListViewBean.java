/*
 * Holds one movement's four texts for ListViewAdapter. Each starts empty, so a bean with only
 * zqName set shows two spaces before the name on its first line. A null passed to a setter is kept
 * and shows as the text null when the lines are joined.
 */
package com.syvitix.HqCardViewUI;

/** One movement of the movement card: time, stock, kind of movement, amount. */
public class ListViewBean {
    private String ydTime = "";
    private String zqName = "";
    private String transactionType = "";
    private String transactionNumber = "";

    public String getYdTime() { return ydTime; }
    public void setYdTime(String ydTime) { this.ydTime = ydTime; }
    public String getZqName() { return zqName; }
    public void setZqName(String zqName) { this.zqName = zqName; }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
    public String getTransactionNumber() { return transactionNumber; }
    public void setTransactionNumber(String transactionNumber) { this.transactionNumber = transactionNumber; }
}
