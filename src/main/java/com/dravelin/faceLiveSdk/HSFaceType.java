package com.dravelin.faceLiveSdk;

/**
 * Outcome of a face check. Only HS_FACE_TYPE_VALID is a usable face; every other value names why
 * the frame was rejected.
 */
public enum HSFaceType {

    HS_FACE_TYPE_NULL, //未检测到人脸
    HS_FACE_TYPE_VALID, //有效人脸
    HS_FACE_TYPE_CLOSE, //人脸过大，请以适当距离进行检测
    HS_FACE_TYPE_FAR, //人脸过小，请以适当距离进行检测
    HS_FACE_TYPE_OUTSIDE, //人脸不在取景范围内，请将脸置于提示框中
    HS_FACE_TYPE_YAW, //人脸左右方向偏转角度过大，请正拍人脸
    HS_FACE_TYPE_PITCH, //人脸俯仰方向偏转角度过大，请正拍人脸
    HS_FACE_TYPE_ROLL, //人脸翻滚方向偏转角度过大，请正拍人脸
    HS_FACE_TYPE_BLUR, //人脸过于模糊，请正拍人脸
    HS_FACE_TYPE_LIGHT, //人脸配图光线过暗或过亮，请以适当的光线照明
    HS_FACE_TYPE_MASK, //检测到口罩遮挡，请勿遮挡口鼻
    HS_FACE_TYPE_EYE_OCCLUSION, //检测到眼睛遮挡，请勿遮挡眼睛
    HS_FACE_TYPE_MOUTH_OCCLUSION, //检测到嘴巴遮挡，请勿遮挡嘴巴
    HS_FACE_TYPE_NOSE_OCCLUSION, //检测到鼻子遮挡，请勿遮挡鼻子
    HS_FACE_TYPE_DISCONTINUOUS, //图像不连续，检测出现大位移
}
