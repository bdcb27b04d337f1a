package com.galrero.pbmobile.customui.render;

import java.util.ArrayList;

/**
 * Links the K-line cursor with the history trend window of the day under it.
 */
public interface IPTrendHistoryEvent {
    void gotoHistoryMode(ArrayList<Integer> dayList, int dayIndex, IPTrendHistoryEvent follower);

    void moveToIndex(int index);

    void quitHistoryMode();

    int getTrendLastBase(int index);
}
