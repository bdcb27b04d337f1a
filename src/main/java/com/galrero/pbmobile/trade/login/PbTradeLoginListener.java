package com.galrero.pbmobile.trade.login;

/**
 * Told by PbTradeLoginUIController where to go after a successful trade login: the trade guide of
 * the login type, or its order pages; or to show the login page again.
 */
public interface PbTradeLoginListener {
    void gotoLoginFragment(boolean dropTradeHome);

    void gotoTradeGuideFragment(String loginType);

    void gotoTradeOrderPager(String loginType);
}
