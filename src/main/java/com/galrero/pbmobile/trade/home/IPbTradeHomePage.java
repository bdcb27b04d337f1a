/*
 * Contract for trade home pages: refresh all views, set login type and pager id.
 */
package com.galrero.pbmobile.trade.home;

public interface IPbTradeHomePage {
    public abstract void updateAllView();
    public abstract void setLoginType(String sLoginType);
    public abstract void setPagerID(int pagerID);
}
