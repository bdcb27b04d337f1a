package com.syvitix.GgBkView;

import com.syvitix.View.UIHqGgView;

/**
 * A stock-detail page that the stock/sector switcher (UIGgBkChgView) hosts: it reports the stock
 * picked in a sector list and whether its content may scroll.
 */
public interface tdxGgBkChgInterface {
    void SetClickBkggStkInfo(UIHqGgView.ClickBkggStkInfoListener listener);

    void SetOnViewScrollFlagListener(UIHqGgView.OnViewScrollFlagListener listener);
}
