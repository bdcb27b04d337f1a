/*
 * Builds strings from URL parts and from recorded question answers. Both methods are static and
 * keep no state.
 */
package com.wellebex.video.util;

import android.text.TextUtils;

import com.wellebex.video.bean.AnswerRecordBean;

import java.util.List;

public class VideoCommonUtils {

    private static final String TAG = "VideoCommonUtils";

    /**
     * 处理 Video 传递URL
     */
    public static String urlFormat(String videoUrl, String path){
        // If either part is empty the result is "". Otherwise exactly one slash joins the parts,
        // so "host" and "v.mp4" give "host/v.mp4".
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(path)) return "";
        if (videoUrl.endsWith("/")){
            return videoUrl+path;
        }else {
            return videoUrl+"/"+path;
        }
    }

    /**
     * 格式化所有回答的问题
     */
    public static String customAnswerFormat(List<AnswerRecordBean> records, String title){
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(title);
        strBuilder.append(":{");
        if (records != null){
            for (int i=0; i < records.size(); i++){
                AnswerRecordBean record = records.get(i);
                List<String> answerList = record.getAnswerList();
                for (int j=0; j<answerList.size(); j++){
                    strBuilder.append("题目").append((i+1))
                            .append(":").append(record.getQuestion())
                            .append(",回答").append((j+1)).append(":").append(answerList.get(j));
                    // A semicolon follows every answer except the last answer of the last record.
                    // Title "T" with Q1 answered a and b gives "T:{题目1:Q1,回答1:a;题目1:Q1,回答2:b}".
                    if (i != records.size()-1 || j != answerList.size()-1){
                        strBuilder.append(";");
                    }

                }
            }
        }
        strBuilder.append("}");
        return strBuilder.toString();
    }
}
