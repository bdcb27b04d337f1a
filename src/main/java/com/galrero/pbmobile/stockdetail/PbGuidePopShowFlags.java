/*
 * Counts product switches separately for portrait and landscape and decides when a guide popup
 * should show, with the gap between showings growing by one each time. getNeedShowGuidePopFlag
 * still returns false.
 */
package com.galrero.pbmobile.stockdetail;

class PbGuidePopShowFlags {
    /**
     * 竖屏模式下切换产品总次数
     */
    private int switchCountInPortraitForGuide = 0;
    /**
     * 竖屏模式下是否显示指导引导popup
     */
    private boolean needShowGuidePopForPortrait = false;
    /**
     * 竖屏模式下显示指导popup 需要切换产品的次数间隔
     */
    private int showPortraitGuidePopFrequency = 2;
    /**
     * 横屏模式下，显示指导popup 需要切换产品的次数间隔
     */
    private int showLandGuidePopFrequency = 2;
    /**
     * 横屏模式下切换产品总次数
     */
    private int switchCountInLandForGuide = 0;
    /**
     * 横屏模式下是否显示指导引导popup
     */
    private boolean needShowGuidePopForLand = false;

    /**
     * 需不需要显示bar 闪动指导popup flag
     *
     * @return 默认不显示
     */
    boolean getNeedShowGuidePopFlag(boolean isPortraitShow) {
        // Returns false for either orientation.
        return false;
    }

    /**
     * viewType 1 uses the portrait fields and any other value uses the landscape fields. needAdd
     * true only clears the flag. Otherwise the flag is set when count % frequency is 0, and then
     * the count is reset and the frequency grows. Starting from count 0 and frequency 2, the flag
     * is true on calls 1, 4, 8, 13 and so on.
     */
    void updateNeedShowGuidePopFlag(int viewType, boolean needAdd) {
        if (viewType == 1) {
            if (!needAdd) {
                if ((switchCountInPortraitForGuide % showPortraitGuidePopFrequency) == 0) {
                    switchCountInPortraitForGuide = 0;
                    showPortraitGuidePopFrequency = showPortraitGuidePopFrequency + 1;
                    needShowGuidePopForPortrait = true;
                } else {
                    needShowGuidePopForPortrait = false;
                }
                // The increment happens after a reset too, so the count restarts at 1.
                switchCountInPortraitForGuide = switchCountInPortraitForGuide + 1;
            } else {
                needShowGuidePopForPortrait = false;
            }
        } else {
            if (!needAdd) {
                if ((switchCountInLandForGuide % showLandGuidePopFrequency) == 0) {
                    switchCountInLandForGuide = 0;
                    showLandGuidePopFrequency = showLandGuidePopFrequency + 1;
                    needShowGuidePopForLand = true;
                } else {
                    needShowGuidePopForLand = false;
                }
                switchCountInLandForGuide = switchCountInLandForGuide + 1;
            } else {
                needShowGuidePopForLand = false;
            }
        }
    }
}
