package com.galrero.pbmobile.customui.render.line;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.pbmobile.customui.render.PbRenderView;

/**
 * The chart under the drawing layer: its drawing area and the mapping between screen points and
 * K-line bars and prices.
 */
public interface IPLimitInput {
    PbRenderView.PbDrawLimit getLimit();

    PbStockRecord getStockRecord();

    int getCycle();

    /**
     * Places a point whose bar and price are known at its x and y; false if the bar is not in the
     * data.
     */
    boolean locationPointByKLine(PbPoint point);

    boolean locationPointXByKLine(PbPoint point);

    /**
     * Binds a screen point to the bar under it and the price at its y.
     */
    boolean getKLineInfo(PbPoint point);

    int getIndexFromCordiX(float x);

    boolean isPointOutOfDataBoundary(float x, float y);

    String getFormattedShowPriceFromY(float yCord);

    String getFormattedShowPrice(int price);

    void onTuneVolume(PbPoint point, boolean bRise);

    PbFFView getMagnifierSourceKline();
}
