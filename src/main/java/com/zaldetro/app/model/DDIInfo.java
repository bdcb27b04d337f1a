/*
 * Serializable record of one fund holding for dynamic disclosure: who holds it, under which
 * account and registrar, its balance, earnings, cash and frozen amount, and its status flags.
 * Identifiers and the balance are Strings, while earnings, cash and the frozen amount are doubles.
 * The numeric fields therefore default to 0.0 and the others to null. All accessors are plain.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 动态披露信息
 */
public class DDIInfo implements Serializable {
    private String clientId;//客户代码
    private String account;//股东代码
    private String code;//基金代码
    /**
     * Unlike the double amounts below, the balance is a String, so it is neither formatted nor
     * summed here and keeps whatever text it was given.
     */
    private String balance;//基金余额
    /**
     * As a primitive double this starts at 0.0, so an earning that was never set reads as zero
     * rather than as absent; the same holds for totalEarning, totalCash and frozenAmount.
     */
    private double lastEarning;//基金昨日收益
    private double totalEarning;//基金累计收益
    private double totalCash;//基金累计现金
    private String status;//状态标记"Y"表示正在办理
    private String accStatus;//帐户状态 0 正常开户 1 哨兵客户 2.假客户
    private String ta;//TA 公司
    private String transAccount;//在注册登记机构的帐号

    private double frozenAmount;//冻结金额

    public double getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(double frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public double getLastEarning() {
        return lastEarning;
    }

    public void setLastEarning(double lastEarning) {
        this.lastEarning = lastEarning;
    }

    public double getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(double totalEarning) {
        this.totalEarning = totalEarning;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccStatus() {
        return accStatus;
    }

    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }

    public String getTa() {
        return ta;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    public String getTransAccount() {
        return transAccount;
    }

    public void setTransAccount(String transAccount) {
        this.transAccount = transAccount;
    }

    /**
     * lastEarning, totalEarning, totalCash and frozenAmount are omitted. clientId, account and
     * status print without quotes, and the other fields print inside single quotes.
     */
    @Override
    public String toString() {
        return "DDIInfo{" +
                "clientId=" + clientId +
                ", account=" + account +
                ", code='" + code + '\'' +
                ", balance='" + balance + '\'' +
                ", transAccount='" + transAccount + '\'' +
                ", status=" + status +
                ", accStatus='" + accStatus + '\'' +
                ", ta='" + ta + '\'' +
                '}';
    }
}
