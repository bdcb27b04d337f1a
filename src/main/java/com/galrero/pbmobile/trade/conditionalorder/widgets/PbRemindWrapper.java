/*
 * Shows a "new" badge on the right side of a text view until a stored boolean preference records
 * the guide as seen. setGuidePrefAttrs must run first: it stores where the preference lives and
 * sets the initial badge. setGuideShowed then clears the badge and writes true to that key.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.customui.PbTextView;

public class PbRemindWrapper {

    private PbTextView mNewFunRemindImg;
    private String mShowGuidePrefFile;
    private String mShowGuidePrefKey;
    private boolean showGuidePrefDefValue;

    public PbRemindWrapper(PbTextView bt) {
        this.mNewFunRemindImg = bt;
    }

    private void showReminder(boolean show) {
        if (mNewFunRemindImg != null) {
            if (show) {
                mNewFunRemindImg.setDrawableRightResource("pb_guide_new_icon", 2f);
            } else {
                mNewFunRemindImg.setDrawableRightResource(null, 0f);
            }
        }
    }

    /**
     * 设置preference属性用于控制提示的显示
     *
     * @param file:     保存配置文件的名字
     * @param key:      保存配置文件的key
     * @param defValue: 没有文件default下的默认值设置
     */
    public void setGuidePrefAttrs(String file, String key, boolean defValue) {
        mShowGuidePrefFile = file;
        mShowGuidePrefKey = key;
        showGuidePrefDefValue = defValue;

        // The stored value turns true once the guide is seen, so the badge shows only while it
        // reads false.
        showReminder(!PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue));
    }

    public void setGuideShowed() {
        // Does nothing while the view is not visible, so the preference stays unchanged in that
        // case.
        if (mNewFunRemindImg != null && mNewFunRemindImg.getVisibility() == View.VISIBLE) {
            showReminder(false);
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null)
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
        }
    }
}
