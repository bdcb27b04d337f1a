package com.wellebex.video.bean;

import java.util.ArrayList;
import java.util.List;

/** One question of the witness script and the answers recognised for it. */
public class AnswerRecordBean {
    private final String question;
    private final List<String> answerList = new ArrayList<>();

    public AnswerRecordBean(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void addAnswer(String answer) {
        answerList.add(answer);
    }
}
