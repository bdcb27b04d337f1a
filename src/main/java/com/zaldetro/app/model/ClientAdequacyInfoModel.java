/*
 * Serializable result of a client's adequacy check: whether the assessment counts as lowest risk,
 * plus the risk level, investment kinds and investment term as strings. All fields are set and
 * read through plain accessors with no checks.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 适当性匹配返回信息实体类
 */
public class ClientAdequacyInfoModel implements Serializable {

    /**
     * 客户是否为低风险测评结果：true：是， false：不是
     */
    private boolean isMinRisk;

    /**
     * 客户风险等级
     */
    private String riskLevel;

    /**
     * 客户投资品种
     */
    private String investKindStr;

    /**
     * 客户投资期限
     */
    private String investTerminationStr;


    /**
     * The boolean defaults to false, so a model whose flag was never set reads as not lowest risk.
     * The isMinRisk/setMinRisk pair follows the JavaBeans boolean pattern, so bean tools see a
     * property named minRisk.
     */
    public boolean isMinRisk() {
        return isMinRisk;
    }

    public void setMinRisk(boolean minRisk) {
        isMinRisk = minRisk;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getInvestKindStr() {
        return investKindStr;
    }

    public void setInvestKindStr(String investKindStr) {
        this.investKindStr = investKindStr;
    }

    public String getInvestTerminationStr() {
        return investTerminationStr;
    }

    public void setInvestTerminationStr(String investTerminationStr) {
        this.investTerminationStr = investTerminationStr;
    }

    /**
     * The isMinRisk flag is left out, so two models that differ only in that flag log identically.
     */
    @Override
    public String toString() {
        return "ClientAdequacyInfoModel{" +
                "riskLevel='" + riskLevel + '\'' +
                ", investKindStr='" + investKindStr + '\'' +
                ", investTerminationStr='" + investTerminationStr + '\'' +
                '}';
    }
}
