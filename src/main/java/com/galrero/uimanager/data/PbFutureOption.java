/*
 * Serializable holder for one position row, filled and read through plain getters and setters that
 * store and return values as given, with no checks or conversion. Every String starts as "", so a
 * getter returns null only if null was set; booleans, shorts and ints start at false or 0.
 */
package com.galrero.uimanager.data;

/**
 * One futures (or futures/index option) position row: the contract (trade and quote codes,
 * group flag, multiplier), its texts as shown (name, holding, available, today's, average and
 * cost prices, floating profit and its ratio, spread, margin, position ratio, expiry), the
 * direction (mmbz true = long, field 112 "0"), hedge flag, option kind and the row's icons.
 */
public class PbFutureOption implements java.io.Serializable {
    /**
     * Public fields set directly, unlike the private accessor-backed fields below; they are
     * serialized with the rest.
     */
    public String jzStr = "";
    public int jzbz;

    /**
     * Trade-side and quote-side identity are kept apart: the trade market is text, while hqMarket
     * is a short paired with its own hqCode.
     */
    private String tradeMarket = "";
    private String tradeCode = "";
    private short hqMarket;
    private String hqCode = "";
    private short groupFlag;
    private String hyName = "";
    private String ccNum = "";
    private String kyNum = "";
    private String tasNum = "";
    private String nowPrice = "";
    /**
     * The average and original prices are separate fields; setting one never changes another.
     */
    private String averagePrice = "";
    private String originalAveragePrice = "";
    private String originalCBJ = "";
    private String fdyk = "";
    private String dingshifuyin = "";
    private String fuyinbili = "";
    private String yinlijiacha = "";
    private String baozhengjin = "";
    private String cangweibl = "";
    private String dueDate = "";
    private String dueDays = "";
    private String tbbz = "";
    /**
     * False by default, so a row whose direction was never set reads as short ('1' from
     * getMMBZChar).
     */
    private boolean mmbz;
    private boolean beiDui;
    private boolean gzqq;
    private boolean qhqq;
    private int mssl;
    private int days;
    private int image_one;
    private int image_two;
    private int image_three;

    /**
     * Each setter stores its argument as is, including null, which then replaces the "" default.
     */
    public String getTradeMarket() { return tradeMarket; }
    public void setTradeMarket(String v) { tradeMarket = v; }
    public String getTradeCode() { return tradeCode; }
    public void setTradeCode(String v) { tradeCode = v; }
    public short getHqMarket() { return hqMarket; }
    public void setHqMarket(short v) { hqMarket = v; }
    public String getHqCode() { return hqCode; }
    public void setHqCode(String v) { hqCode = v; }
    public short getGroupFlag() { return groupFlag; }
    public void setGroupFlag(short v) { groupFlag = v; }
    public String getHyName() { return hyName; }
    public void setHyName(String v) { hyName = v; }
    public String getCcNum() { return ccNum; }
    public void setCcNum(String v) { ccNum = v; }
    public String getKyNum() { return kyNum; }
    public void setKyNum(String v) { kyNum = v; }
    public String getTASNum() { return tasNum; }
    public void setTASNum(String v) { tasNum = v; }
    public void setNowPrice(String v) { nowPrice = v; }
    public String getAveragePrice() { return averagePrice; }
    public void setAveragePrice(String v) { averagePrice = v; }
    public String getOriginalAveragePrice() { return originalAveragePrice; }
    public void setOriginalAveragePrice(String v) { originalAveragePrice = v; }
    public String getOriginalCBJ() { return originalCBJ; }
    public void setOriginalCBJ(String v) { originalCBJ = v; }
    public String getFDYK() { return fdyk; }
    public void setFDYK(String v) { fdyk = v; }
    public String getDingshifuyin() { return dingshifuyin; }
    public void setDingshifuyin(String v) { dingshifuyin = v; }
    public String getFuyinbili() { return fuyinbili; }
    public void setFuyinbili(String v) { fuyinbili = v; }
    public String getYinlijiacha() { return yinlijiacha; }
    public void setYinlijiacha(String v) { yinlijiacha = v; }
    public String getBaozhengjin() { return baozhengjin; }
    public void setBaozhengjin(String v) { baozhengjin = v; }
    /**
     * A second setter on the same field as setBaozhengjin; whichever runs last wins.
     */
    public void setBaoZJ(String v) { baozhengjin = v; }
    public String getCangweibl() { return cangweibl; }
    public void setCangweibl(String v) { cangweibl = v; }
    public String getDueDate() { return dueDate; }
    public void setDueDate(String v) { dueDate = v; }
    /**
     * dueDate and dueDays are both text, while days below is a separate int; keeping them
     * consistent is up to the caller.
     */
    public String getDueDays() { return dueDays; }
    public void setDueDays(String v) { dueDays = v; }
    public String getTBBZ() { return tbbz; }
    public void setTBBZ(String v) { tbbz = v; }
    public boolean getMMBZ() { return mmbz; }
    public void setMMBZ(boolean v) { mmbz = v; }
    /** The direction as the trade fields write it: '0' long, '1' short. */
    public char getMMBZChar() { return mmbz ? '0' : '1'; }
    public boolean isBeiDui() { return beiDui; }
    public void setBeiDui(boolean v) { beiDui = v; }
    /**
     * isGZQQ and isQHQQ are independent flags: both, either or neither may be set, and nothing
     * here enforces one option kind.
     */
    public boolean isGZQQ() { return gzqq; }
    public void setGZQQ(boolean v) { gzqq = v; }
    public boolean isQHQQ() { return qhqq; }
    public void setQHQQ(boolean v) { qhqq = v; }
    public int getMSSL() { return mssl; }
    public void setMSSL(int v) { mssl = v; }
    public int getDays() { return days; }
    public void setDays(int v) { days = v; }
    /**
     * The three icon slots hold whatever int the caller sets, 0 until set; nothing here resolves
     * them.
     */
    public int getImage_one() { return image_one; }
    public void setImage_one(int v) { image_one = v; }
    public int getImage_two() { return image_two; }
    public void setImage_two(int v) { image_two = v; }
    public int getImage_three() { return image_three; }
    public void setImage_three(int v) { image_three = v; }
}
