/*
 * Holds one person's profile as eighteen text fields, filled and read through plain getters and
 * setters with no checks or conversion. Nothing links the fields, so each setter changes only its
 * own field. The class is Serializable without a declared serialVersionUID, so the default one is
 * computed from its structure, and adding, removing or renaming a field stops copies serialized
 * earlier from being read.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 个人资料
 */
public class IndividualInfoModel implements Serializable {

    /**
     * Both clientId and fundAccount are kept; nothing here derives one from the other or checks
     * that they belong together.
     */
    private String clientId;
    private String fundAccount;
    private String clientName;
    private String education;
    private String occupation;
    private String secondProfession;
    private String address;
    private String phoneNumber;
    private String homeTel;
    private String postCode;
    private String email;
    /**
     * Kept as text and never parsed here, so sorting or comparing dates needs their format settled
     * first.
     */
    private String accountCreateDate;
    /**
     * Text as well, so a numeric comparison needs parsing by the caller; an unset level reads as
     * null, not as a lowest level.
     */
    private String riskLevel;
    private String secRelationName;
    private String secRelationPhone;
    private String secRelationSocial;
    private String companyName;
    /**
     * Text, not a number: any arithmetic or comparison needs parsing by the caller, and null means
     * unset.
     */
    private String annualIncome;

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

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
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

    public String getSecondProfession() {
        return secondProfession;
    }

    public void setSecondProfession(String secondProfession) {
        this.secondProfession = secondProfession;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getHomeTel() {
        return homeTel;
    }

    public void setHomeTel(String homeTel) {
        this.homeTel = homeTel;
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

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getSecRelationName() {
        return secRelationName;
    }

    public void setSecRelationName(String secRelationName) {
        this.secRelationName = secRelationName;
    }

    public String getSecRelationPhone() {
        return secRelationPhone;
    }

    public void setSecRelationPhone(String secRelationPhone) {
        this.secRelationPhone = secRelationPhone;
    }

    public String getSecRelationSocial() {
        return secRelationSocial;
    }

    public void setSecRelationSocial(String secRelationSocial) {
        this.secRelationSocial = secRelationSocial;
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

    @Override
    public String toString() {
        // Fields appear in declaration order as name=value pairs, and a null field prints as
        // "null".
        return "IndividualInfoModel{" + "clientId=" + clientId + ", fundAccount=" + fundAccount + ", clientName=" + clientName + ", education=" + education + ", occupation=" + occupation + ", secondProfession=" + secondProfession + ", address=" + address + ", phoneNumber=" + phoneNumber + ", homeTel=" + homeTel + ", postCode=" + postCode + ", email=" + email + ", accountCreateDate=" + accountCreateDate + ", riskLevel=" + riskLevel + ", secRelationName=" + secRelationName + ", secRelationPhone=" + secRelationPhone + ", secRelationSocial=" + secRelationSocial + ", companyName=" + companyName + ", annualIncome=" + annualIncome + "}";
    }
}
