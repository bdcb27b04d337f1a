package com.galrero.pbmobile.home;

import android.widget.ListView;

import com.galrero.pbmobile.customui.PbCHScrollView;

/**
 * What the quote fragments ask of the main page: switch the quote sub-page and keep the table
 * rows scrolled together.
 */
public interface PbOnHQFragmentListener {
    void switchHQFragment(int page);

    int getHQPage();

    void resetToPos();

    void clearHScrollView();

    void addHScrollView(PbCHScrollView view);

    void addHViews(PbCHScrollView view, ListView listView);
}
