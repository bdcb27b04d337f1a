/*
 * Five setters for the view to implement, each receiving the text or image to show; there are no
 * getters.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.graphics.drawable.Drawable;

/**
 * 我的适当性页面：风险测评结果的显示
 */
public interface PbIMyRiskTestView {
    void settestDeadline(String text);

    void settestHint(String text);

    void setImgSrc(Drawable src);

    void setTestResult(String text);

    void setTestBtn(String text);
}
