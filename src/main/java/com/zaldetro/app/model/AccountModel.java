/*
 * A serializable holder for one account's session, personal details, balances, rates and linked
 * records. It has a getter and setter for each field and a toString that prints them all. There is
 * no constructor, so every field starts at its Java default: login false, hostType 0, and every
 * reference null until its setter runs. No method here checks, converts or derives a value.
 */
package com.zaldetro.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 普通账号
 */
public class AccountModel implements Serializable {

    /**
     * False until setLogin(true) runs, since no constructor sets it.
     */
    private boolean login;
    /**
     * A plain int with no constants declared here, so 0 is both the default and the value before
     * any setter call.
     */
    private int hostType;
    private String accountName;
    /**
     * Stored as given; nothing in this class creates or clears it.
     */
    private String sessionID;
    private String accountNo;
    private String clientId;
    private String branchNo;
    /**
     * Null until set; the list object is stored as passed in.
     */
    private List<String> accountList;
    private String accountSex;
    private String phoneNo;
    private String homeTel;
    private String relationName;
    private String relationPhone;
    private String relationSocial;
    private String education;
    private String occupation;
    private String address;
    private String postCode;
    private String email;
    private String accountCreateDate;
    private String companyName;
    private String annualIncome;
    private String organProp;
    /**
     * Balances are held as strings, not numbers, so a reader has to parse them itself and handle
     * null, empty or non-numeric text.
     */
    private String assetBalance;
    private String cashBalance;
    private String stockBalance;
    private String financingBalance;
    private String detailBalance;
    /**
     * A string like the balances. The commission page reads a commission value as a fraction and
     * multiplies it by 10000, so "0.00025" there shows as 2.5 per ten thousand.
     */
    private String commissionValue;
    private String interestRate;
    private String secumAccount;
    private String secumStatus;
    /**
     * Both nested records are null until their setters run; this class does not build them.
     */
    private AdequacyMatching adequacyMatching;
    private DDIInfo ddiInfo;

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

    /**
     * Returns the stored list object itself, so a change made through it changes this model.
     */
    public List<String> getAccountList() {
        return accountList;
    }

    /**
     * Keeps the list passed in without copying it, so later changes by the caller show up here.
     */
    public void setAccountList(List<String> accountList) {
        this.accountList = accountList;
    }

    public String getAccountSex() {
        return accountSex;
    }

    public void setAccountSex(String accountSex) {
        this.accountSex = accountSex;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getHomeTel() {
        return homeTel;
    }

    public void setHomeTel(String homeTel) {
        this.homeTel = homeTel;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationPhone() {
        return relationPhone;
    }

    public void setRelationPhone(String relationPhone) {
        this.relationPhone = relationPhone;
    }

    public String getRelationSocial() {
        return relationSocial;
    }

    public void setRelationSocial(String relationSocial) {
        this.relationSocial = relationSocial;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountCreateDate() {
        return accountCreateDate;
    }

    public void setAccountCreateDate(String accountCreateDate) {
        this.accountCreateDate = accountCreateDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getOrganProp() {
        return organProp;
    }

    public void setOrganProp(String organProp) {
        this.organProp = organProp;
    }

    public String getAssetBalance() {
        return assetBalance;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getStockBalance() {
        return stockBalance;
    }

    public void setStockBalance(String stockBalance) {
        this.stockBalance = stockBalance;
    }

    public String getFinancingBalance() {
        return financingBalance;
    }

    public void setFinancingBalance(String financingBalance) {
        this.financingBalance = financingBalance;
    }

    public String getDetailBalance() {
        return detailBalance;
    }

    public void setDetailBalance(String detailBalance) {
        this.detailBalance = detailBalance;
    }

    /**
     * Returns the text exactly as stored, which may be null, empty or the word "null".
     */
    public String getCommissionValue() {
        return commissionValue;
    }

    public void setCommissionValue(String commissionValue) {
        this.commissionValue = commissionValue;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getSecumAccount() {
        return secumAccount;
    }

    public void setSecumAccount(String secumAccount) {
        this.secumAccount = secumAccount;
    }

    public String getSecumStatus() {
        return secumStatus;
    }

    public void setSecumStatus(String secumStatus) {
        this.secumStatus = secumStatus;
    }

    public AdequacyMatching getAdequacyMatching() {
        return adequacyMatching;
    }

    public void setAdequacyMatching(AdequacyMatching adequacyMatching) {
        this.adequacyMatching = adequacyMatching;
    }

    public DDIInfo getDdiInfo() {
        return ddiInfo;
    }

    public void setDdiInfo(DDIInfo ddiInfo) {
        this.ddiInfo = ddiInfo;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, sessionID, phone numbers, address and balances
        // included. Nested objects and the list use their own toString, and unset references print
        // as "null".
        return "AccountModel{" + "login=" + login + ", hostType=" + hostType + ", accountName=" + accountName + ", sessionID=" + sessionID + ", accountNo=" + accountNo + ", clientId=" + clientId + ", branchNo=" + branchNo + ", accountList=" + accountList + ", accountSex=" + accountSex + ", phoneNo=" + phoneNo + ", homeTel=" + homeTel + ", relationName=" + relationName + ", relationPhone=" + relationPhone + ", relationSocial=" + relationSocial + ", education=" + education + ", occupation=" + occupation + ", address=" + address + ", postCode=" + postCode + ", email=" + email + ", accountCreateDate=" + accountCreateDate + ", companyName=" + companyName + ", annualIncome=" + annualIncome + ", organProp=" + organProp + ", assetBalance=" + assetBalance + ", cashBalance=" + cashBalance + ", stockBalance=" + stockBalance + ", financingBalance=" + financingBalance + ", detailBalance=" + detailBalance + ", commissionValue=" + commissionValue + ", interestRate=" + interestRate + ", secumAccount=" + secumAccount + ", secumStatus=" + secumStatus + ", adequacyMatching=" + adequacyMatching + ", ddiInfo=" + ddiInfo + "}";
    }
}
