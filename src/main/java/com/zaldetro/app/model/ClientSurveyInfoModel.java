/*
 * Serializable carrier for one risk-survey submission: the answer string, the score and the paper
 * type, all kept as raw strings with plain accessors. Nothing here parses the score, so any
 * numeric check is left to the caller.
 */
package com.zaldetro.app.model;

import java.io.Serializable;

/**
 * 风险测评问卷信息实体类
 */
public class ClientSurveyInfoModel implements Serializable {


    private String paperAnswer;//答案

    private String paperScore;//得分

    private String paperType;//问卷类型

    public String getPaperAnswer() {
        return paperAnswer;
    }

    public void setPaperAnswer(String paperAnswer) {
        this.paperAnswer = paperAnswer;
    }

    public String getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }
}
