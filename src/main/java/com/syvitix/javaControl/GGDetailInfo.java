package com.syvitix.javaControl;

/**
 * One row of the stock detail pop-up: its icon (the key names the picture), title, text and
 * whether it opens more.
 */
public class GGDetailInfo {
    private final String mIconName, mTitle;
    private String mContent;
    private final boolean mbShowMore;

    public GGDetailInfo(String iconName, String title, String content, boolean showMore) {
        mIconName = iconName;
        mTitle = title;
        mContent = content;
        mbShowMore = showMore;
    }

    public String getIconName() {
        return mIconName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isShowMore() {
        return mbShowMore;
    }
}
