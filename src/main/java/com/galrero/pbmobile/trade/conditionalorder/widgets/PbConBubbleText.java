/*
 * Bubble-shaped layout that inflates one text view and exposes setBubbleText to change its text.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBubbleLayout;
import com.galrero.pbmobile.customui.PbTextView;

public class PbConBubbleText extends PbBubbleLayout {

    PbTextView pb_con_keyong_tv;

    /**
     * Only the attribute-set constructor exists, so this view is built from a layout or with
     * explicit attrs.
     */
    public PbConBubbleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_bubble_ky_bl, this);
        pb_con_keyong_tv = findViewById(R.id.pb_con_keyong_tv);
    }

    public void setBubbleText(String text) {
        if (pb_con_keyong_tv != null) {
            pb_con_keyong_tv.setText(text);
        }
    }
}
