/*
 * Holds one account record as twelve text fields set and read through plain accessors, with no
 * checks, parsing or links between fields. It overrides no toString, so printing it shows the
 * class name and a hash, not the field values. Being Serializable without a declared
 * serialVersionUID, its default one follows the class structure, so adding, removing or renaming a
 * field stops older serialized copies from being read.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 股东账户信息
 */
public class StockholderInfo implements Serializable {

    private String fundAccount;
    private String stockAccount;
    private String acodeAccount;
    private String exchangeType;
    private String assetProp;
    private String holderKind;
    private String holderName;
    private String holderRights;
    private String holderStatus;
    /**
     * Text, not a boolean, so a test on it must compare against the exact value the data uses.
     */
    private String mainFlag;
    /**
     * Stays text and is never parsed here.
     */
    private String openDate;
    private String register;

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getStockAccount() {
        return stockAccount;
    }

    public void setStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    public String getAcodeAccount() {
        return acodeAccount;
    }

    public void setAcodeAccount(String acodeAccount) {
        this.acodeAccount = acodeAccount;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getAssetProp() {
        return assetProp;
    }

    public void setAssetProp(String assetProp) {
        this.assetProp = assetProp;
    }

    public String getHolderKind() {
        return holderKind;
    }

    public void setHolderKind(String holderKind) {
        this.holderKind = holderKind;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getHolderRights() {
        return holderRights;
    }

    public void setHolderRights(String holderRights) {
        this.holderRights = holderRights;
    }

    public String getHolderStatus() {
        return holderStatus;
    }

    public void setHolderStatus(String holderStatus) {
        this.holderStatus = holderStatus;
    }

    public String getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(String mainFlag) {
        this.mainFlag = mainFlag;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

}
