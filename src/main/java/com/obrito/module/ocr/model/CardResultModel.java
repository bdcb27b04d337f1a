/*
 * Builds a flat record of ID card fields from one or two RecognizeResult objects, and the
 * constructor picks the mode: one result is front, a result plus an extra String is back, and two
 * results are all. Each image is read from the result's stdCardIm path and turned into a string by
 * BitmapUtil, always with the arguments 1280, 1280.
 */
package com.obrito.module.ocr.model;

import com.obrito.lib.core.uti.BitmapUtil;

import java.io.File;

/**
 * Describe: 卡数据模型
 */
public class CardResultModel {
    //扫描类型：front, back, all
    private String type;
    //姓名
    private String username;
    //性别
    private String sex;
    //民族
    private String nation;
    //生日
    private String birthday;
    //地址
    private String address;
    //身份证号码
    private String idNumber;
    //面向
    private String imageJsonStr;
    //发证机关
    private String issueAuthority;
    //有效期限
    private String validity;
    //反面图片
    private String imageJsonStr2;

    /**
     * 构造函数,此时类型为front
     *
     * @param frontResult 解析结果
     */
    public CardResultModel(RecognizeResult frontResult) {
        // Only the front fields are filled here, so issueAuthority, validity and imageJsonStr2
        // stay null.
        type = "front";
        username = frontResult.getName();
        sex = frontResult.getSex();
        nation = frontResult.getNation();
        birthday = frontResult.getBirth();
        address = frontResult.getAddress();
        idNumber = frontResult.getCardnum();
        // new File throws NullPointerException if getStdCardIm returns null, so a result without
        // an image path cannot build this model.
        imageJsonStr = BitmapUtil.bitmaptoString(BitmapUtil.getBitmapFromFile(new File(frontResult
                .getStdCardIm()), 1280, 1280));
    }

    /**
     * 构造函数
     *
     * @param backResult 解析结果
     */
    public CardResultModel(RecognizeResult backResult, String bo) {
        type = "back";

        issueAuthority = backResult.getOffice();
        validity = backResult.getValiddate();
        // The back image goes into imageJsonStr, the same field front mode uses for the front
        // image, so a consumer must read type to know which side it holds.
        imageJsonStr = BitmapUtil.bitmaptoString(BitmapUtil.getBitmapFromFile(new File(backResult
                .getStdCardIm()), 1280, 1280));

    }

    /**
     * 构造函数,此时类型为all
     *
     * @param frontResult
     * @param backResult
     */
    public CardResultModel(RecognizeResult frontResult, RecognizeResult backResult) {
        type = "all";
        issueAuthority = backResult.getOffice();
        validity = backResult.getValiddate();
        // In all mode the back image is kept apart in imageJsonStr2, and the front image goes into
        // imageJsonStr.
        imageJsonStr2 = BitmapUtil.bitmaptoString(BitmapUtil.getBitmapFromFile(new File
                (backResult.getStdCardIm()), 1280, 1280));

        username = frontResult.getName();
        sex = frontResult.getSex();
        nation = frontResult.getNation();
        birthday = frontResult.getBirth();
        address = frontResult.getAddress();
        idNumber = frontResult.getCardnum();
        imageJsonStr = BitmapUtil.bitmaptoString(BitmapUtil.getBitmapFromFile(new File(frontResult
                .getStdCardIm()), 1280, 1280));
    }
}
