/*
 * Landscape K-line view with one sub-chart under the main chart. It uses landscape font sizes and
 * rebuilds both areas from the given rectangle on each drawInit. The main area's grid spacing and
 * midline come from that layout before the indicators are bound to the areas.
 */
package com.galrero.pbmobile.customui.render.klineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galrero.pbmobile.customui.render.IPTouchEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbFFKLineViewForLand extends PbFFKLineView {



    public PbFFKLineViewForLand(Context context, IPKlineData ipkLineData,IPTouchEvent ipTouchEvent){
        super(context,ipkLineData,ipTouchEvent);

    }

    @Override
    protected void initSubViewState() {
        // Landscape always starts with a single sub-chart.
        setSubViewNum(1);
    }

    @Override
    protected void setFontSize() {
        mFontSize = PbFFConstants.getLandFont(getContext());
        mFontH = PbViewTools.getFontHeight(mFontSize);
        mCountDownFontSize = PbFFConstants.getCountFont(getContext());
        mCountFontH = PbViewTools.getFontHeight(mCountDownFontSize);
    }

    @Override
    protected void drawInit(Rect rect) {
        mLineLeft = rect.left + HORIZONTAL_MARGIN_BORDER_LEFT;
        mLineRight = rect.right - HORIZONTAL_MARGIN_BORDER_RIGHT;

        if(subViews == null){
            subViews = new ArrayList<>();
        }
        // Cleared on every layout so repeated calls do not pile up sub-chart areas.
        subViews.clear();

        if(drawAR0 == null){
            drawAR0 = new PbRenderView.PbDrawLimit(0);
        }

        //可以改造成根据副图个数动态分配
        if(showSubViewNum == 0){
            // Without a sub-chart the main area runs down to one font height above the bottom.
            mLineBottomY = rect.bottom - mFontH;
        }else {
            // This local shadows the field. The sub-chart sits one margin and one font height
            // above the bottom, and its height is the landscape ratio times the rectangle height
            // minus one font height.
            int mLineBottomY = rect.bottom - VERTICAL_MARGIN_BORDER - mFontH;
            int mLineTopY = (int) (mLineBottomY - (rect.height() - mFontH) * PbFFConstants.getLandMainSubHeightRation());
            PbRenderView.PbDrawLimit subViewDrawLimit = new PbRenderView.PbDrawLimit(1);
            subViewDrawLimit.bottom = mLineBottomY;
            subViewDrawLimit.top = mLineTopY;
            // The main chart ends one font height plus 4dp above the sub-chart. For example, if
            // the sub-chart top were 350, the font height 20 and 4dp 8px, the main bottom would be
            // 322.
            this.mLineBottomY = subViewDrawLimit.top - mFontH - PbViewTools.dip2px(getContext(), 4);
            subViews.add(subViewDrawLimit);
        }

        drawAR0.top = rect.top + mFontH;
        drawAR0.bottom = mLineBottomY;
        drawAR0.right = mLineRight;
        drawAR0.left = mLineLeft;
        mLineTopY = drawAR0.top;
        // Spacing is a quarter of the main height, and the midline is the centre plus one pixel.
        // With top 20 and bottom 322 the spacing is 75.5 and the midline 172.
        mLineSpace = ((mLineBottomY - mLineTopY) / (double) 4);
        mLineMidY = mLineTopY + (mLineBottomY - mLineTopY) / 2 + 1;
        // Called last, because it needs the finished main and sub-chart areas.
        bindIndexImplToArea();
    }

    @Override
    protected void drawYPrice(Canvas canvas) {
        super.drawYPrice(canvas,drawAR0,5);
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        super.drawBorder(canvas);
    }

    @Override
    protected boolean isPortrait() {
        // Always false, so the shared base logic takes its landscape paths.
        return false;
    }


}
