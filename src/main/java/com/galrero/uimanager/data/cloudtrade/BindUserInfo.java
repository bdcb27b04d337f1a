package com.galrero.uimanager.data.cloudtrade;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A trade account's binding to the cloud condition-order service: who binds (certify token, user
 * id, organisation, market account, device), the trade account (login type, account, type, its
 * trade connection, password, seat), and what the service answered (bind id, seat group,
 * agreement, open orders, status). bindStatus is 0 when bound, -3 while binding, other negatives
 * after a failure.
 */
public class BindUserInfo implements Serializable {
    /** A binding attempt older than this (ms) no longer blocks a new one. */
    public static final long BINDING_TIMEOUT = 30000;

    public String token;
    public String orgCode;
    public String id;
    public String marketAccount;
    public String os;
    public String loginType;
    public String tradeAccount;
    public String type;
    public int tradeCid;
    public String pwd = "";
    public String seatNumber;
    public String bindId;
    public String seatGroup;
    public String seatGroupName;
    public String agreementId;
    public String agreementTplId;
    public int unDoneCnt;
    public int bindStatus = -1;
    public long lastBindingTime;
    public boolean isUserCanceled;

    public BindUserInfo() {
    }

    public BindUserInfo(String token, String orgCode, String id, String marketAccount, String os, String loginType,
                        String tradeAccount, String type, int tradeCid, String pwd, String seatNumber) {
        this.token = token;
        this.orgCode = orgCode;
        this.id = id;
        this.marketAccount = marketAccount;
        this.os = os;
        this.loginType = loginType;
        this.tradeAccount = tradeAccount;
        this.type = type;
        this.tradeCid = tradeCid;
        this.pwd = pwd == null ? "" : pwd;
        this.seatNumber = seatNumber;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public boolean isBinded() {
        return bindStatus == 0 && !TextUtils.isEmpty(bindId);
    }

    public boolean isBindingTimeout() {
        return System.currentTimeMillis() - lastBindingTime > BINDING_TIMEOUT;
    }

    /** The service has an agreement for the account that it has not signed yet. */
    public boolean isNeedShowAgreement() {
        return !TextUtils.isEmpty(agreementTplId) && TextUtils.isEmpty(agreementId);
    }

    public void clearStatus() {
        bindStatus = -1;
        lastBindingTime = 0;
        isUserCanceled = false;
    }
}
