/*
 * Holds a fixed set of batch-order arguments and, when run, hands all of them to one method of
 * PbQuickTradePopWindow. The arguments are supplied in the constructor and never change
 * afterwards. As a result, each run call repeats the same call with the same values.
 */
package com.galrero.pbmobile.customui.quick;

import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;

public final class PbQuickTradeBatchCdRunnable implements Runnable {
    private final PbQuickTradePopWindow window;
    private final char firstChar;
    private final char secondChar;
    private final char thirdChar;
    private final char fourthChar;
    private final int rowIndex;
    private final int colIndex;
    private final PbTradeLocalRecord record;
    private final String code;
    private final String price;
    private final int count;
    private final boolean isFlag;
    private final ArrayList list;
    private final boolean isOther;
    private final String text;

    /**
     * Stores every argument unchanged. The parameter order differs from the field order: the
     * record comes before the four chars.
     */
    public PbQuickTradeBatchCdRunnable(PbQuickTradePopWindow window, int rowIndex, int colIndex, PbTradeLocalRecord record, char firstChar, char secondChar, char thirdChar, char fourthChar, String code, String price, int count, boolean isFlag, ArrayList list, boolean isOther, String text) {
        this.window = window;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
        this.record = record;
        this.firstChar = firstChar;
        this.secondChar = secondChar;
        this.thirdChar = thirdChar;
        this.fourthChar = fourthChar;
        this.code = code;
        this.price = price;
        this.count = count;
        this.isFlag = isFlag;
        this.list = list;
        this.isOther = isOther;
        this.text = text;
    }

    @Override
    public final void run() {
        // Forwards the stored values to the window in the window method's own parameter order.
        window._lambda$batchCD$25$com_galrero_pbmobile_customui_quick_PbQuickTradePopWindow(this.rowIndex, this.colIndex, this.record, this.firstChar, this.secondChar, this.thirdChar, this.fourthChar, this.code, this.price, this.count, this.isFlag, this.list, this.isOther, this.text);
    }
}
