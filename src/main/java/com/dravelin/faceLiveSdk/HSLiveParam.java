/*
 * Mutable settings for face liveness detection: a face-size range that defaults to 60 to 180, and
 * three optional checks for light, mask and mouth. Each field has a public getter and setter
 * besides public access.
 */
package com.dravelin.faceLiveSdk;

public class HSLiveParam {

    /**人脸最小尺寸*/
    public int minFaceSize = 60;

    /**人脸最大尺寸*/
    public int maxFaceSize = 180;

    /**是否开启光照异常检测*/
    public boolean checkLightAbnormal;

    /**是否开启口罩检测*/
    public boolean checkMaskWear;

    /**是否开启大嘴型过滤*/
    public boolean closeMouthQuality;

    {
        // Sets the same false values Java already gives by default; the block runs for every
        // constructor.
        checkLightAbnormal = false;
        checkMaskWear = false;
        closeMouthQuality = false;
    }

    public int getMaxFaceSize() {
        return maxFaceSize;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public boolean isCheckLightAbnormal() {
        return checkLightAbnormal;
    }

    public boolean isCheckMaskWear() {
        return checkMaskWear;
    }

    public boolean isCloseMouthQuality() {
        return closeMouthQuality;
    }

    public void setCheckLightAbnormal(boolean checkLightAbnormal) {
        this.checkLightAbnormal = checkLightAbnormal;
    }

    public void setCheckMaskWear(boolean checkMaskWear) {
        this.checkMaskWear = checkMaskWear;
    }

    public void setCloseMouthQuality(boolean closeMouthQuality) {
        this.closeMouthQuality = closeMouthQuality;
    }

    public void setMaxFaceSize(int maxFaceSize) {
        this.maxFaceSize = maxFaceSize;
    }

    /**
     * Stored as given; nothing here keeps it at or below maxFaceSize.
     */
    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }
}
