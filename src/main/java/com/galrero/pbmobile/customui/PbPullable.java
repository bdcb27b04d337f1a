package com.galrero.pbmobile.customui;

/**
 * Content of a PbPullToRefreshLayout: says whether it stands at its top (pull down) or its end
 * (pull up).
 */
public interface PbPullable {
    boolean canPullDown();

    boolean canPullUp();
}
