/*
 * Serializable holder for a client's adequacy-matching profile: the suitable investment term and
 * kinds, a validity window, the asset balance, the minimum rank and the risk level. Every field is
 * a String with a plain getter and setter and no validation, so dates and levels keep whatever
 * format the caller supplies. toString renders all seven fields for logging.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 适当性匹配实体类
 */
public class AdequacyMatching implements Serializable {
    /**
     * All seven fields start as null until a setter is called, and nothing here checks that
     * beginDate comes before endDate.
     */
    private String investTerm;//合适的投资期限
    private String beginDate;//开始日期
    private String endDate;//结束日期
    private String investKind;//适应的投资品种
    private String assetBalance;//资产余额情况
    private String minRank;//最低收益级别
    private String riskLevel;//风险等级

    public String getInvestTerm() {
        return investTerm;
    }

    public void setInvestTerm(String investTerm) {
        this.investTerm = investTerm;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getInvestKind() {
        return investKind;
    }

    public void setInvestKind(String investKind) {
        this.investKind = investKind;
    }

    public String getAssetBalance() {
        return assetBalance;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    public String getMinRank() {
        return minRank;
    }

    public void setMinRank(String minRank) {
        this.minRank = minRank;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    /**
     * endDate, investKind, assetBalance and riskLevel are wrapped in single quotes, while
     * investTerm, beginDate and minRank are not. A null therefore prints as bare null in the
     * second group and as 'null' in the first.
     */
    @Override
    public String toString() {
        return "AdequacyMatching{" +
                "investTerm=" + investTerm +
                ", beginDate=" + beginDate +
                ", endDate='" + endDate + '\'' +
                ", investKind='" + investKind + '\'' +
                ", assetBalance='" + assetBalance + '\'' +
                ", minRank=" + minRank +
                ", riskLevel='" + riskLevel + '\'' +
                '}';
    }
}
