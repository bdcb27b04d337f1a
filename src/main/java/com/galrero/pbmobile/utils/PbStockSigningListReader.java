/*
 * Parses a text config of "Message" and "Stock" lines into a map of ConfigBean keyed by quote
 * code. The map is kept in the singleton and also returned by getMapRuls. Lines are split on CRLF.
 * A Message line stores its last comma field under the digit that follows "Message". A Stock line
 * looks its message up by the digit after "Stock", so each message must appear before the stock
 * lines that refer to it. The static transferString fills date placeholders in a message from a
 * year-month-day integer.
 */
package com.galrero.pbmobile.utils;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

/**
 * 买卖消息列表
 * 为了动态获取信息
 */
public class PbStockSigningListReader {
    private static final PbStockSigningListReader instance = new PbStockSigningListReader();
    /**
     * Reused across parses: parseString clears it, so references returned earlier see the new
     * content.
     */
    private ArrayMap<String, ConfigBean> mData;

    private PbStockSigningListReader() {
    }

    public static PbStockSigningListReader getInstance() {
        return instance;
    }

    /**
     * 解析配置文件
     * @param content 文件内容
     * @return 配置数据
     */
    public ArrayMap<String, ConfigBean> parseString(String content) {
        if (null == mData) {
            mData = new ArrayMap<>();
        } else {
            mData.clear();
        }
        if (TextUtils.isEmpty(content)){
            return mData;
        }
        SparseArray<String> mapMsg = new SparseArray<String>();

        // Only "\r\n" separates lines; text that uses bare "\n" is treated as a single line.
        String[] lines = content.split("\\r\\n");
        if (null != lines && lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                if (!TextUtils.isEmpty(lines[i])) {

                    String key = "Message";
                    // A line may contain both "Message" and "Stock", and both checks run on it.
                    int indexMessage = lines[i].indexOf(key);
                    if (-1 != indexMessage) {
                        int msgIndex = getFirstNumber(lines[i],indexMessage + key.length());
                        if (-1 != msgIndex) {
                            String[] msgList = lines[i].split(",");
                            // Example: "Message2,x,text" stores "text" under 2; a later Message
                            // line with the same digit replaces it.
                            mapMsg.put(msgIndex, msgList[msgList.length - 1]);
                        }
                    }

                    key = "Stock";
                    int indexStock = lines[i].indexOf(key);
                    if(-1 != indexStock){
                        ConfigBean configBean = new ConfigBean();
                        // A digit with no stored message gives a null msgContent, and no matcher
                        // is set.
                        configBean.msgContent = mapMsg.get(getFirstNumber(lines[i], indexStock + key.length()));
                        transferString(configBean.msgContent, configBean);
                        String[] stockList = lines[i].split(",");
                        // The last two comma fields are the market and the code, so "Stock2,M,C"
                        // gives tradeMarket M and hqcode C. A later line with the same code
                        // replaces the entry, and logintType is always "6".
                        if(stockList.length > 1){
                            configBean.tradeMarket = stockList[stockList.length-2];
                            configBean.hqcode = stockList[stockList.length-1];
                            configBean.logintType = "6";
                            mData.put(configBean.hqcode,configBean);
                        }
                    }
                }
            }
        }

        return mData;
    }

    /**
     * Returns the value of the first digit character at or after startIndex, as a single digit. It
     * returns -1 when startIndex is outside the string or no digit follows. Example: "Stock12"
     * from index 5 gives 1.
     */
    private int getFirstNumber(String string, int startIndex) {
        if (startIndex >= string.length()) {
            return -1;
        }
        if(startIndex <= -1){
            return -1;
        }
        for (int i = startIndex; i < string.length(); i++) {
            char c = string.charAt(i);
            if('0' <= c && c <= '9'){
                return Integer.parseInt(String.valueOf(c));
            }
        }
        return -1;
    }

    /**
     * Stores in matcher the first span from one % to the next, both signs included: "due %YYYY%
     * now" gives "%YYYY%". Content with fewer than two % signs leaves matcher unset.
     */
    private String transferString(String content, ConfigBean configBean) {
        if (content != null) {
            int indexHead = content.indexOf("%");
            int indexEnd = content.indexOf("%", indexHead+1);
            if((-1 != indexHead) && (-1 != indexEnd)){
                configBean.matcher = content.substring(indexHead,indexEnd+1);
            }
        }
        return content;
    }

    public ArrayMap<String, ConfigBean> getMapRuls() {
        return mData;
    }

    /**
     * trandferDate is read as year*10000 + month*100 + day; for 12345678 that gives year 1234,
     * month 56 and day 78. Month and day are written without zero padding, and every % is removed
     * at the end. Empty input returns "".
     */
    public static String transferString(String msgContent, int trandferDate) {
        if (TextUtils.isEmpty(msgContent)) {
            return "";
        }

        if (msgContent.contains("YYYY")) {
            msgContent = msgContent.replace("YYYY", String.valueOf((trandferDate / 10000)));
        }
        if (msgContent.contains("yyyy")) {
            msgContent = msgContent.replace("yyyy", String.valueOf((trandferDate / 10000)));
        }
        if (msgContent.contains("MM")) {
            msgContent = msgContent.replace("MM", String.valueOf((trandferDate / 100) % 100));
        }
        if (msgContent.contains("mm")) {
            msgContent = msgContent.replace("mm", String.valueOf((trandferDate / 100) % 100));
        }
        if (msgContent.contains("DD")) {
            msgContent = msgContent.replace("DD", String.valueOf(trandferDate % 100));
        }
        if (msgContent.contains("dd")) {
            msgContent = msgContent.replace("dd", String.valueOf(trandferDate % 100));
        }
        return msgContent.replaceAll("%", "");
    }

    public static class ConfigBean{
        public String matcher;
        public String msgContent;
        public String tradeMarket;
        public String hqcode;
        public String logintType;
    }
}
