/*
 * A serializable holder for one account record. The constructor sets clientId and fundAccount. The
 * other six string fields stay null until their setters run. No method here reads or checks any
 * value.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 证券账户
 */
public class AccountInfoModel implements Serializable {

    private String clientId;
    private String fundAccount;
    private String accountId;
    private String holderKind;
    /**
     * Status, exchange type, asset property and main flag are plain strings, not enums or
     * booleans; nothing here checks their values.
     */
    private String status;
    private String exchangeType;
    private String assetProperty;
    private String mainFlag;

    /**
     * Only the two identifiers are set at construction.
     */
    public AccountInfoModel(String clientId, String fundAccount) {
        this.clientId = clientId;
        this.fundAccount = fundAccount;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getHolderKind() {
        return holderKind;
    }

    public void setHolderKind(String holderKind) {
        this.holderKind = holderKind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getAssetProperty() {
        return assetProperty;
    }

    public void setAssetProperty(String assetProperty) {
        this.assetProperty = assetProperty;
    }

    public String getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(String mainFlag) {
        this.mainFlag = mainFlag;
    }

}
