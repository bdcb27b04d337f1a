/*
 * Holds one account session in mutable fields set through setters: a login flag, a host type, text
 * identifiers and a list of account strings. login starts false and hostType 0 until they are set.
 */
package com.zaldetro.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 信用账号
 */
public class XyAccountModel implements Serializable {

    private boolean login;
    private int hostType;
    private String accountName;
    private String sessionID;
    private String accountNo;
    private String clientId;
    private String branchNo;
    /**
     * The setter keeps the caller's list by reference, so later changes to that list show up here
     * and in toString; serializing the model also needs the list's own class to be Serializable.
     */
    private List<String> accountList;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public List<String> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<String> accountList) {
        this.accountList = accountList;
    }

    @Override
    public String toString() {
        // The session id prints along with the other fields, and a null list prints as "null".
        return "XyAccountModel{" + "login=" + login + ", hostType=" + hostType + ", accountName=" + accountName + ", sessionID=" + sessionID + ", accountNo=" + accountNo + ", clientId=" + clientId + ", branchNo=" + branchNo + ", accountList=" + accountList + "}";
    }
}
