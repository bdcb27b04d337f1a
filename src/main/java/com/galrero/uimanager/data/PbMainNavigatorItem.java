package com.galrero.uimanager.data;

/**
 * One tab of the bottom navigation: page id, title, jump type, images (drawable names), level,
 * class to open, url, and whether it supports news (supportZX).
 */
public class PbMainNavigatorItem {
    public int mPageId;
    public String mItemName;
    public int mJumpType;
    public String mImgNormal;
    public String mImgSelected;
    public int mLevel;
    public String mClassName;
    public String mURL;
    public String mSupportZX;
}
