/*
 * A popup window that hosts a condition price keyboard. The constructor builds the keyboard and
 * hands both to the order-edit popup manager for styling. The remaining methods forward the input
 * target, step handler, hide listener and sign-key visibility to that keyboard.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditPopWindowManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbPriceKeyBoardWindow extends PopupWindow {
    protected View mView;
    protected Context mContext;
    PbConditionPriceKeyBoard priceKeyBoard;
    public PbPriceKeyBoardWindow(Context context) {
        super(context);
        mContext = context;
        priceKeyBoard = new PbConditionPriceKeyBoard(context);
        PbOrderEditPopWindowManager.setWindowStyle(this, priceKeyBoard);
    }

    public void setPriceInput(PbConditionPriceKeyBoard.IPViewControl input, IPStepMove stepMove){
        priceKeyBoard.setInput(input, stepMove);
    }

    public void setHideListener(PbConditionPriceKeyBoard.HideListener listener){
        priceKeyBoard.setHideListener(listener);
    }

    /**
     * This is a fixed value from 280 dp, not a measure of the keyboard's actual content.
     */
    public int getWindowHeight(){
        return PbViewTools.dip2px(280);
    }

    public void showZhengFunSign(boolean show){
        priceKeyBoard.showZhengFuSign(show);
    }
}
