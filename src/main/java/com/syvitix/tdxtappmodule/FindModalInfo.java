/*
 * Holds settings for a find modal: a list of tab labels, the selected tab, placeholder text and an
 * initial style string. Access is through plain getters and setters with no checks or defaults, so
 * each field stays null until it is set.
 */
package com.syvitix.tdxtappmodule;

import java.util.List;

public class FindModalInfo {
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getTabs.
     */
    private List<String> tabs;
    private String select_tab;
    private String placeHolder;
    private String init_style;

    public List<String> getTabs() {
        return tabs;
    }

    public void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    public String getSelect_tab() {
        return select_tab;
    }

    public void setSelect_tab(String select_tab) {
        this.select_tab = select_tab;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public String getInit_style() {
        return init_style;
    }

    public void setInit_style(String init_style) {
        this.init_style = init_style;
    }

    @Override
    public String toString() {
        return "FindModalInfo{" +
                "tabs=" + tabs +
                ", select_tab='" + select_tab + '\'' +
                ", placeHolder='" + placeHolder + '\'' +
                '}';
    }
}
