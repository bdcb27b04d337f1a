/*
 * Holds one option position row as plain data. Public fields name the contract three ways: by
 * trade market and code, by quote market and code, and by its underlying's quote market and code.
 * The display texts sit in private fields behind getters and setters. Text fields start as "", and
 * int and boolean fields start at 0 and false. Apart from getmDueTime's conversion to text, each
 * method only returns or stores a field.
 */
package com.galrero.uimanager.data;

/**
 * One option position row of the exercise pages: the contract (trade and quote codes, its
 * underlying), its texts as shown (name, latest price, holding, difference, average price,
 * floating profit, exercise value, margin, expiry and days left), buy/sell and covered flags,
 * the multiplier and the icons of the row.
 */
public class PbOption {
    public String tradeMarket;
    public String treadeCode;
    public short hqMarket;
    public String hqCode;
    public short targetHqMarket;
    public String targetHqCode;
    public int optionCp;
    /**
     * This field is public and also read and written by getMxingquan and setMxingquan, so both
     * paths share one value.
     */
    public String mxingquan = "";

    private String mname = "";
    private String mlatestprice = "";
    private String mchicang = "";
    private String mcangcha = "";
    private String averateprice = "";
    private String fudongyk = "";
    private String baoZJ = "";
    private String moldtime = "";
    private String mgangganlv = "";
    private String mtruegangganlv = "";
    /**
     * Typed Object so that setmDueTime accepts any value, number or text alike.
     */
    private Object mDueTime = "";
    private boolean mmbz;
    private boolean bdbz;
    private int mssl;
    private int days;
    private int image_one;
    private int image_two;
    private int image_three;

    public String getMname() { return mname; }
    /**
     * Setters store the value as given with no null check, so after setMname(null) the getter
     * returns null instead of the initial "".
     */
    public void setMname(String v) { mname = v; }
    public String getMlatestprice() { return mlatestprice; }
    public void setMlatestprice(String v) { mlatestprice = v; }
    public String getMchicang() { return mchicang; }
    public void setMchicang(String v) { mchicang = v; }
    public String getMcangcha() { return mcangcha; }
    public void setMcangcha(String v) { mcangcha = v; }
    /** Quantity of an order on this row: the holding. */
    public String getWTSL() { return mchicang; }
    public String getAverateprice() { return averateprice; }
    public void setAverateprice(String v) { averateprice = v; }
    public String getFudongyk() { return fudongyk; }
    public void setFudongyk(String v) { fudongyk = v; }
    public String getBaoZJ() { return baoZJ; }
    public void setBaoZJ(String v) { baoZJ = v; }
    public String getMoldtime() { return moldtime; }
    public void setMoldtime(String v) { moldtime = v; }
    public String getMxingquan() { return mxingquan; }
    public void setMxingquan(String v) { mxingquan = v; }
    public void setMgangganlv(String v) { mgangganlv = v; }
    public void setMtruegangganlv(String v) { mtruegangganlv = v; }
    /**
     * String.valueOf turns the stored object into text: a stored Integer 45 gives "45", the
     * initial value gives "", and a stored null gives the text "null".
     */
    public String getmDueTime() { return String.valueOf(mDueTime); }
    public void setmDueTime(Object v) { mDueTime = v; }
    public boolean getMMBZ() { return mmbz; }
    public void setMMBZ(boolean v) { mmbz = v; }
    public boolean getBDBZ() { return bdbz; }
    public void setBDBZ(boolean v) { bdbz = v; }
    /**
     * Stays 0 until setMSSL is called, so a caller reads 0 for a row whose multiplier was never
     * filled in.
     */
    public int getMSSL() { return mssl; }
    public void setMSSL(int v) { mssl = v; }
    public int getDays() { return days; }
    public void setDays(int v) { days = v; }
    public int getImage_one() { return image_one; }
    public void setImage_one(int v) { image_one = v; }
    public int getImage_two() { return image_two; }
    public void setImage_two(int v) { image_two = v; }
    public int getImage_three() { return image_three; }
    public void setImage_three(int v) { image_three = v; }
}
