/*
 * Wraps a PbConditionCountKeyBoard in a popup window. The constructor builds the keyboard and
 * passes it, together with the window, to setWindowStyle. The remaining methods forward input,
 * hide-listener and display calls to the keyboard unchanged.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditPopWindowManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbCountKeyBoardWindow extends PopupWindow{

    protected View mView;
    protected Context mContext; // 上下文

    PbConditionCountKeyBoard countKeyBoard;

    public PbCountKeyBoardWindow(Context context){
        super(context);
        mContext = context;
        countKeyBoard = new PbConditionCountKeyBoard(context);
        PbOrderEditPopWindowManager.setWindowStyle(this, countKeyBoard);
    }

    public void showKeYongNum(String keyongNum){
        countKeyBoard.showKeYongNum(keyongNum);
    }

    public void setInput(PbConditionCountKeyBoard.IPCountKeyData input) {
        countKeyBoard.setInput(input);
    }

    public void setHideListener(PbConditionCountKeyBoard.HideListener listener) {
        countKeyBoard.setHideListener(listener);
    }

    /**
     * Returns a fixed 280 dp converted to pixels, independent of the keyboard's own measured size.
     */
    public int getWindowHeight(){
        return PbViewTools.dip2px(280);
    }


    public void showShouShuView(boolean show) {
        countKeyBoard.showShouShu(show);
    }
}
