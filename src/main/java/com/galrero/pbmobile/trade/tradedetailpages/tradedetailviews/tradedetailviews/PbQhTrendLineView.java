/*
 * Trend chart on a trade page that also turns vertical flings into expanding or collapsing the
 * enclosing expanding layout. The constructor sets the swipe distance threshold to a tenth of the
 * screen height; fling compares the start and end points of a gesture with it and with a fixed
 * velocity minimum. setupLayoutListener redraws the chart when expanding or collapsing ends, and
 * getUntriggered posts getTJD to the view's message queue only when showLineTrade returns true.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 *
 * 分时走势图
 */
public class PbQhTrendLineView extends PbFFTrendFrameForTrade{

    public final static String TAG = "PbQhTrendLineView";

    IExpandingListLayout parent;
    private IExpandingListLayout expandingParent;

    private DisplayMetrics  mScreenSize;
    /**
     * The 200 default is replaced in the constructor by a tenth of the screen height, e.g. 192 px
     * on a 1920 px tall screen, and serves for horizontal swipes as well as vertical ones.
     */
    private int verticalMinistance = 200;
    private int minVelocity = 50;

    public PbQhTrendLineView(Context context, IPTrendData data,boolean isFromDetailPage) {
        super(context, data);
        mScreenSize = PbViewTools.getScreenSize(context);
        verticalMinistance = mScreenSize.heightPixels/10;
        setFromDetailPage(isFromDetailPage);
    }

    public void getUntriggered(){
        if (showLineTrade()) {
            post(() -> getTJD());
        }
    }

    public void setupLayoutListener() {
        expandingParent = ExpandingUtils.getParentDelegate(getContext());
        if (expandingParent == null) {
            return;
        }
        expandingParent.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
            @Override
            public void onExpandingStart() {

            }

            @Override
            public void onExpandingEnd() {
                invalidate();
            }

            @Override
            public void onCollapseStart() {

            }

            @Override
            public void onCollapseEnd() {
                invalidate();
            }
        });
    }
    /**
     * Has no effect without an expanding parent. Horizontal swipes are only logged. An up swipe
     * expands a collapsed parent and a down swipe collapses an expanded one. Example on a 1920 px
     * screen: y from 900 to 600 with velocityY 800 moves 300 > 192 and 800 > 50, so it counts as
     * up. The horizontal and vertical checks are independent, so a diagonal fling can satisfy
     * both.
     */
    @Override
    public void fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        parent = ExpandingUtils.getParentDelegate(getContext());
        if (parent == null) {
            return;
        }

        // 手指向左划动
        if (e1.getX() - e2.getX() > verticalMinistance && Math.abs(velocityX) > minVelocity) {

            PbLog.d("SCROLLUP", "left");
        }
        // 手指向右划动
        else if (e2.getX() - e1.getX() > verticalMinistance && Math.abs(velocityX) > minVelocity) {

            PbLog.d("SCROLLUP", "right");
        }
        // 手指向上划动
        if (e1.getY() - e2.getY() > verticalMinistance && Math.abs(velocityY) > minVelocity) {
            PbLog.d("SCROLLUP", "up");
            if (!parent.isContentExpanded()) {
                parent.switchExpanding();
            }

        }
        // 手指向下划动
        else if (e2.getY() - e1.getY() > verticalMinistance && Math.abs(velocityY) > minVelocity) {
            PbLog.d("SCROLLUP", "down");
            if (parent.isContentExpanded()) {
                parent.switchExpanding();
            }
        }
    }
}
