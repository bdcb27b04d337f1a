package com.galrero.pbmobile.hq.myhq.interfaces;

/**
 * A market page shown inside "my quotes", switched by the tab bar there.
 */
public interface OnMineHQTitleClickListener {
    void onMineHQTitleItemClick(int index);

    void setMineHQCurrentIndex(int index);

    void showMineHQPageByIndex(int index);
}
