package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One technical indicator: computes its lines from the K-line records and gives the texts and
 * ranges the chart draws with them.
 */
public interface IndexDrawInterface {
    PbIndexBean getBean();

    void setBean(PbIndexBean bean);

    double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas);

    void onDrawIndex(Canvas canvas, Paint paint, DrawStep step);

    List<String> getTitles(double[][] indexData, int index, PbStockRecord record);

    List<String> getFormatTitleStrings(double[][] extraInfo, int firstVisableItemIndex, PbStockRecord currRecord);

    String getTitleDigestParams();

    int[] getPeriodParams(int length);

    /**
     * Fixed lower/upper bounds and the middle value, or null when the range follows the data.
     */
    Pair<Pair<Double, Double>, Double> getRangeValue();

    String[] getYCoordinates(double lower, double upper, PbStockRecord currRecord);

    Object getExtraInfo();

    boolean drawZeroLine();

    ArrayList<IndexDrawInterface> getOverlayIndex();
}
