package com.galrero.pbmobile.home;

import android.widget.LinearLayout;

import com.galrero.uimanager.data.PbMyTitleSetting;

import java.util.ArrayList;

/**
 * Column widths of a quote table header, computed from the screen width.
 */
public interface PbHQHeadAttrListener {
    int getSwitchFontViewWidth(int totalWidth);

    int getHeadWidth(int totalWidth);

    int getRightHeadItemsWidth(int totalWidth);

    void resetRightHeadItemsLayout(ArrayList<PbMyTitleSetting> userTitles, LinearLayout llayout);
}
