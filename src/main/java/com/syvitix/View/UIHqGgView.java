package com.syvitix.View;

import android.content.Context;

import com.syvitix.HqggV2.UIHqggViewV2;

/**
 * The stock page under the view type the quote module registers (791019520): the stock page of
 * UIHqggViewV2. It names the listeners the stock and block pages hand each other.
 */
public class UIHqGgView extends UIHqggViewV2 {
    /**
     * A stock tapped in a block or index list.
     */
    public interface ClickBkggStkInfoListener {
        void onClickBkggStkInfo(int setCode, String zqdm, String zqmc);
    }

    /**
     * Whether the page may scroll sideways now.
     */
    public interface OnViewScrollFlagListener {
        void OnSetViewScrollFlag(boolean flag);
    }

    public UIHqGgView(Context context) {
        super(context);
    }
}
