package com.wellebex.video.bean;

public class AnswerRecordBean {
}
