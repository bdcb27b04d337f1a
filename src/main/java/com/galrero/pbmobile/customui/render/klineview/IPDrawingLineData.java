package com.galrero.pbmobile.customui.render.klineview;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;

import java.util.List;

/**
 * The user's drawn lines a chart shows for a contract and cycle (null for none).
 */
public interface IPDrawingLineData {
    List<PbLineItem> getDrawingLines(PbStockRecord stockRecord, int cycle);
}
