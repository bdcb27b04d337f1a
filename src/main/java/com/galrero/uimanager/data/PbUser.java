/*
 * Holds one trading login: its identity (login type, account type, account), its server and node
 * details, and per-node flags. It also derives encrypted storage keys from these values. Every
 * constructor chains into the eight-argument one, which trims the account and fills missing server
 * name, IP, node id and PPF type with "" and cid with -1. The node login info and system type
 * getters turn empty values into "0", and getIncreQueryFlag prefers pzQueryFlag. Each key method
 * concatenates fields and encrypts them through a fresh PbEncryption built from the global
 * context.
 */
package com.galrero.uimanager.data;

import android.graphics.Color;
import android.text.TextUtils;

import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbUser {
    public String xwlb;
    public String nodeNavTitle;
    public String nodeNavColor;
    public String passwordToken;
    public String regToken;
    public String account;
    public String accountType;
    public String loginType; //登录的服务器类型
    public String tradeServerName;
    public String tradeServerIP;
    public Integer cid;
    public String nodeId; //登入对应的节点ID
    public String ppfType;
    public String pzQueryFlag; //凭证查询标志，非空时优先作为增量查询标志返回
    public String increQueryFlag; //增量数据查询标志
    public String zjzh = ""; //资金账号
    public String mKHH = ""; //客户号
    public String mKHMC = ""; //客户名称
    public boolean bNodeSupportFingerPrint = false; //当前节点是否支持指纹登录
    /**
     * This field is part of getAccountKey and getGuomiPinKey but not getAccountKeyCompat. Changing
     * the group therefore changes only the first two keys.
     */
    public String mAccountGroup = "0"; //账号所属组别
    /**
     * getGuomiPinKey prefixes this value to the login type with no separator.
     */
    public int mCertType = 0;//证书类型
    public String loadMNConfig = "";
    public String nodeSystemType = "0";
    public String nodeLoginInfo = "0";

    public PbUser(String inLoginType, String inAccountType, String inAccount) {
        this(inLoginType, inAccountType, inAccount, "", "", "", "", -1);
    }

    public PbUser(String inLoginType, String inAccountType, String inAccount,
                  String inTradeServerName, String inNodeID) {
        this(inLoginType, inAccountType, inAccount, inTradeServerName, "", inNodeID, "", -1);
    }


    public PbUser(String inLoginType, String inAccountType, String inAccount,
                  String inTradeServerName, String inTradeServerIP, String inNodeID) {
        this(inLoginType, inAccountType, inAccount, inTradeServerName, inTradeServerIP, inNodeID, "", -1);
    }

    public PbUser(String inLoginType, String inAccountType, String inAccount,
                  String inTradeServerName, String inTradeServerIP,
                  String inNodeID,
                  String inPPFType) {
        this(inLoginType, inAccountType, inAccount, inTradeServerName, inTradeServerIP, inNodeID, inPPFType, -1);
    }

    public PbUser(String inLoginType, String inAccountType, String inAccount,
                  String inTradeServerName, String inTradeServerIP,
                  String inNodeID,
                  String inPPFType, int cid) {
        // A null account stays null. Otherwise it is trimmed, so " 123 " becomes "123", and the
        // keys are built from the trimmed value.
        account = inAccount;
        if (inAccount != null) {
            account = inAccount.trim();
        }
        accountType = inAccountType;
        loginType = inLoginType;
        tradeServerName = inTradeServerName;
        tradeServerIP = inTradeServerIP;
        this.cid = cid;
        nodeId = inNodeID;
        ppfType = inPPFType;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIncreQueryFlag() {
        // A non-empty pzQueryFlag wins. Otherwise increQueryFlag is returned, which is still null
        // if setIncreQueryFlag was never called.
        if (!TextUtils.isEmpty(pzQueryFlag)) {
            return pzQueryFlag;
        } else {
            return increQueryFlag;
        }
    }

    public Integer getCid() {
        return this.cid;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeLoginInfo() {
        return nodeLoginInfo;
    }

    /**
     * Returns only the first character, so "35" gives "3".
     */
    public String getNodeLoginInfoType() {
        if (TextUtils.isEmpty(nodeLoginInfo)) {
            nodeLoginInfo = "0";
        }
        // A null or empty value is replaced by "0" and stored back before taking the first character.
        return nodeLoginInfo.substring(0, 1);
    }

    public void setNodeLoginInfo(String nodeLoginInfo) {
        // Only null becomes "0". An empty string is stored as given, and the getters normalise it
        // later.
        if (nodeLoginInfo == null) {
            nodeLoginInfo = "0";
        }
        this.nodeLoginInfo = nodeLoginInfo;
    }

    public String getNodeNavTitle() {
        return nodeNavTitle;
    }

    public void setNodeNavTitle(String nodeNavTitle) {
        this.nodeNavTitle = nodeNavTitle;
    }

    public int getNodeNavColor() {
        // A non-empty nodeNavColor is resolved as a theme color id. Otherwise a fixed blue is
        // returned.
        if (needChangeNavColor()) {
            return PbThemeManager.getInstance().getColorById(nodeNavColor);
        }
        return Color.parseColor("#3366cc");
    }

    public void setNodeNavColor(String nodeNavColor) {
        this.nodeNavColor = nodeNavColor;
    }

    public String getNodeSystemType() {
        return nodeSystemType;
    }

    public String getNodeSystemTypeNum() {
        if (TextUtils.isEmpty(nodeSystemType)) {
            nodeSystemType = "0";
        }
        // A null or empty value is replaced by "0" and stored back before taking the first character.
        return nodeSystemType.substring(0, 1);
    }

    public void setNodeSystemType(String nodeSystemType) {
        if (nodeSystemType == null) {
            nodeSystemType = "0";
        }
        this.nodeSystemType = nodeSystemType;
    }

    public String getPPFType() {
        return ppfType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getXwlb() {
        return xwlb;
    }

    public String getLoadMNConfig() {
        return loadMNConfig;
    }

    public void setPPFType(String ppfType) {
        this.ppfType = ppfType;
    }

    public String getPzQueryFlag() {
        return pzQueryFlag;
    }

    public String getZJZH() {
        return zjzh;
    }

    public void setZJZH(String zjzh) {
        this.zjzh = zjzh;
    }

    public void setIncreQueryFlag(String increQueryFlag) {
        // A null or empty flag is stored as "0", whereas setPzQueryFlag stores its value
        // unchanged.
        if (TextUtils.isEmpty(increQueryFlag)) {
            this.increQueryFlag = "0";
        } else {
            this.increQueryFlag = increQueryFlag;
        }
    }

    public void setPzQueryFlag(String pzQueryFlag) {
        this.pzQueryFlag = pzQueryFlag;
    }

    public String getTradeServerName() {
        return tradeServerName;
    }

    public void setCid(Integer CID) {
        this.cid = CID;
    }

    public void setKHH(String khh) {
        this.mKHH = khh;
    }

    public void setKHMC(String khmc) {
        this.mKHMC = khmc;
    }

    public String getTradeServerIP() {
        return tradeServerIP;
    }

    public void setTradeServerIP(String inTradeServerIP) {
        tradeServerIP = inTradeServerIP;
    }

    public void setXwlb(String xwlb) {
        this.xwlb = xwlb;
    }

    public void setLoadMNConfig(String loadMNConfig) {
        this.loadMNConfig = loadMNConfig;
    }

    public String getAccountGroup() {
        return mAccountGroup;
    }

    @Override
    public String toString() {
        // passwordToken and regToken are left out of the text.
        return "account:" + account + "accountType:" + accountType + " loginType:" + loginType + " tradeServerName:" + tradeServerName + " tradeServerIP:" + tradeServerIP + " cid：" + cid + " nodeId:" + nodeId + " ppfType:" + ppfType;
    }

    public boolean needChangeNavColor() {
        boolean needChange = false;
        if (!TextUtils.isEmpty(nodeNavColor)) {
            needChange = true;
        }
        return needChange;
    }

    /**
     * 用于缓存账号本地密钥的key
     */
    public String getAccountKey() {
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        // For example, "8", "0", "123" and group "0" give "8_0_123_0" before encryption. A null
        // field appears as "null".
        String key = loginType + "_" + accountType + "_" + account + "_" + mAccountGroup;
        return encryption.encryptAES(key);
    }

    /**
     * 兼容老版本的获取本地密钥方式
     */
    public String getAccountKeyCompat() {
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        // Leaves out the group, so the key is the same for every group of the same account.
        String key = loginType + "_" + accountType + "_" + account;
        return encryption.encryptAES(key);
    }

    /**
     * 获取国密PIN码的KEY。
     */
    public String getGuomiPinKey() {
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        // The cert type comes before the login type with no separator, so cert 1 and login "8"
        // give "18_0_123_0". This key uses encrypt rather than encryptAES.
        String key = mCertType + loginType + "_" + accountType + "_" + account + "_" + mAccountGroup;
        return encryption.encrypt(key);
    }
}
