/*
 * A plain mutable holder: each value lives in its own private field with a getter and setter that
 * only read or assign it, with no checks, copying or defaults. Until a setter runs, String and
 * List fields read back as null and int fields as 0. A static nested type describes the elements
 * of the GDINFO list.
 */
package tdx.com.activityManager;

import java.util.List;

public class tradAdeaccBean {

    private String Token;
    public String getToken() {
        return Token;
    }
    private String MESSAGETITLE;
    public String getMESSAGETITLE() {
        return MESSAGETITLE;

    }
    public void setMESSAGETITLE(String MESSAGETITLE) {
        this.MESSAGETITLE = MESSAGETITLE;
    }

    /**
     * The setter stores the argument as given, so null or an empty string is kept without
     * complaint.
     */
    public void setToken(String Token) {
        this.Token  = Token;
    }

    private String KHH;
    public String getKHH() {
        return KHH;
    }

    public void setKHH(String KHH) {
        this.KHH = KHH;
    }

    private String Name;
    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Like every int field here, this starts at 0, so a 0 read back cannot be told apart from a
     * value that was never set.
     */
    private int KHType;
    public int getKHType() {
        return this.KHType;
    }

    public void setKHType(int KHType) {
        this.KHType = KHType;
    }

    private int YYB;
    public int getYYB() {
        return this.YYB;
    }

    public void setYYB(int YYB) {
        this.YYB = YYB;
    }

    private String AccountData;
    public String getAccountData() {
        return AccountData;
    }

    public void setAccountData(String AccountData) {
        this.AccountData = AccountData;
    }

    private String DFFZDM;
    public String getDFFZDM() {
        return DFFZDM;
    }

    public void setDFFZDM(String DFFZDM) {
        this.DFFZDM = DFFZDM;
    }

    private String DFKHDM;
    public String getDFKHDM() {
        return DFKHDM;
    }

    public void setDFKHDM(String DFKHDM) {
        this.DFKHDM = DFKHDM;
    }

    /**
     * This is a separate field from the account_param in GDINFOBean; setting one never changes the
     * other.
     */
    private String account_param;


    public String getAccount_param() {
        return account_param;
    }

    public void setAccount_param(String account_param) {
        this.account_param = account_param;
    }

    private int broker_id;


    public int getBroker_id() {
        return broker_id;
    }

    public void setBroker_id(int broker_id) {
        this.broker_id = broker_id;
    }

    private int HostType;
    public int getHostType() {
        return this.HostType;
    }

    public void setHostType(int HostType) {
        this.HostType = HostType;
    }

    private String SessionID;

    public String getSessionID() {
        return this.SessionID;
    }

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    private String QSID;
    public String getQSID() {
        return this.QSID;
    }

    public void setQSID(String QSID) {
        this.QSID = QSID;
    }

    private String RETINFO;
    public String getRETINFO() {
        return this.RETINFO;
    }

    public void setRETINFO(String RETINFO) {
        this.RETINFO = RETINFO;
    }

    private String WTFS;
    public String getWTFS() {
        return this.WTFS;
    }

    public void setWTFS(String WTFS) {
        this.WTFS = WTFS;
    }

    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list through either the caller or the getter are seen by both.
     */
    private List<String> ZJZH;
    public List<String> getZJZH() {
        return this.ZJZH;
    }

    public void setZJZH(List<String> ZJZH) {
        this.ZJZH = ZJZH;
    }

    private List<GDINFOBean> GDINFO;
    public List<GDINFOBean> getGDINFO() {
        return this.GDINFO;
    }

    public void setGDINFO(List<GDINFOBean> GDINFO) {
        this.GDINFO = GDINFO;
    }

    /**
     * Because this is typed List<?>, elements read from it come back only as Object and callers
     * must cast them, while nothing but null can be added through the returned reference.
     */
    private List<?> ZJZHPARAM;

    public List<?> getZJZHPARAM() {
        return ZJZHPARAM;
    }

    public void setZJZHPARAM(List<?> ZJZHPARAM) {
        this.ZJZHPARAM = ZJZHPARAM;
    }

    private List<String> YHINFO;
    public List<String> getYHINFO() {
        return this.YHINFO;
    }

    public void setYHINFO(List<String> YHINFO) {
        this.YHINFO = YHINFO;
    }

    /**
     * Being static, GDINFOBean instances are made without an enclosing tradAdeaccBean and hold no
     * link back to one; the outer bean reaches them only through the GDINFO list.
     */
    public static class GDINFOBean {

        private String GDDM;

        public String getGDDM() {
            return this.GDDM;
        }

        public void setGDDM(String GDDM) {
            this.GDDM = GDDM;
        }

        /**
         * ZHLB is an int and defaults to 0, while the String ZHLBINFO beside it defaults to null,
         * so the two can disagree about whether anything was set.
         */
        private int ZHLB;


        public int getZHLB() {
            return ZHLB;
        }

        public void setZHLB(int ZHLB) {
            this.ZHLB = ZHLB;
        }

        private String ZHLBINFO;

        public String getZHLBINFO() {
            return this.ZHLBINFO;
        }

        public void setZHLBINFO(String ZHLBINFO) {
            this.ZHLBINFO = ZHLBINFO;
        }

        private String ZFGDINFO;

        public String getZFGDINFO() {
            return this.ZFGDINFO;
        }

        public void setZFGDINFO(String ZFGDINFO) {
            this.ZFGDINFO = ZFGDINFO;
        }
        private String trade_unit;

        public String getTrade_unit() {
            return trade_unit;
        }

        public void setTrade_unit(String trade_unit) {
            this.trade_unit = trade_unit;
        }

        private String account_param;


        public String getAccount_param() {
            return account_param;
        }

        public void setAccount_param(String account_param) {
            this.account_param = account_param;
        }
        /**
         * Kept as a String with no parsing, so any text, including null, is stored and returned
         * unchanged.
         */
        private String currency_id;


        public String getCurrency_id() {
            return currency_id;
        }

        public void setCurrency_id(String currency_id) {
            this.currency_id = currency_id;
        }

    }
}
