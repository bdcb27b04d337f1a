/*
 * Frame layout that passes every touch event reaching it to a PbOverScrollViewHelper before its
 * children see it, so the helper can move the whole area while the list inside still gets the
 * event.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 包住期权下单页列表的容器：拖动事件先交给PbOverScrollViewHelper移动整个区域
 */
public class PbMyOverScrollFrame extends FrameLayout {

    private PbOverScrollViewHelper mHelper;

    public PbMyOverScrollFrame(Context context) {
        super(context);
    }

    public PbMyOverScrollFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbMyOverScrollFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverscrollHelper(PbOverScrollViewHelper helper) {
        mHelper = helper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper only observes: the event always goes on to super, and with no helper set the
        // frame acts as a plain FrameLayout.
        if (mHelper != null) {
            mHelper.onParentMove(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
