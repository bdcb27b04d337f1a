/*
 * Callbacks for the four phases of the list area: expanding, expanded, collapsing and collapsed.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.interfaces;

/**
 * 期权下单页列表区域展开/收起的状态回调
 */
public interface PbOnOverScrollStateChangedListener {
    void onExpanded();

    void onExpanding();

    void onCollapsed();

    void onCollapsing();
}
