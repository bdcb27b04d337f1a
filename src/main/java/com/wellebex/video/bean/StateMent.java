/*
 * Serializable record for one statement entry. VideoBean holds one in stateMent and a list of them
 * in word_list.
 */
package com.wellebex.video.bean;

import java.io.Serializable;

public class StateMent implements Serializable {
    /**
     * With a fixed serialVersionUID, Java serialization checks this value rather than a computed
     * one when it reads instances back.
     */
    private static final long serialVersionUID = -123L;

    /**
     * id
     */
    public String state_id;
    /**
     * 内容
     */
    public String state_content;
    public String file_dir;
    /**
     * 题目
     */
    public String answer_content;
    /**
     * 关键字
     */
    public String keyword;
    /**
     * 否定答案
     */
    public String negative_answer;
    /**
     * 是否播放提示音标志，取值为ON或OFF
     */
    public String speak_flag;
    /**
     * 1=朗读，0=不朗读
     */
    public int is_read;
    public String file_url;
    public String file_name;
}
