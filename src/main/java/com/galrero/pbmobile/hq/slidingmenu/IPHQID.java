package com.galrero.pbmobile.hq.slidingmenu;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The quote pages of the quote tab (ids and titles), which one is shown, and switching between
 * them and the self-selected list.
 */
public interface IPHQID {
    ArrayList<Integer> getHQIDs();

    ArrayList<String> getHQItems();

    int getCurrentHQID();

    void switchHQFragment(FragmentManager fragmentMgr, int page, boolean isAll);

    void switchSelfStockFragment(FragmentManager fragmentMgr);
}
