package com.syvitix.tdxtappmodule;

import java.io.Serializable;
import java.util.List;

/**
 * The title bar's tabs of a mini app page: the sibling pages its title switches between.
 */
public class TabListZL implements Serializable {
    private List<TitleBarItemInfo> list;

    public List<TitleBarItemInfo> getList() {
        return list;
    }

    public void setList(List<TitleBarItemInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TabListZL{" +
                "list=" + list +
                '}';
    }
}
