/*
 * Holds the navigation bar configuration: where the bar sits, how tabs are laid out, a background
 * image, whether web content may scroll horizontally, the ordered NavBarItemInfo entries and an
 * optional extra 'more' page entry. The inner MorePage describes that extra entry.
 * TdxTAppInfo.NavBarDTO wraps one instance as proType.
 */
package com.syvitix.tdxtappmodule;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NavProType implements Serializable {//存储配置内容
    private String position; //显示位置（top/bottom）
    private String iconModal;//图标
    private String tabMode;//选项显示方式（fixed/scroller）
    private String backgroundIconPath;//背景图路径
    private String webMoveX;//是否允许x轴滚动

    /**
     * Only the exact string "1" counts as enabled. Values such as null, "0", "true" or " 1" all
     * give false.
     */
    public boolean getWebMoveXFlag() {
        return TextUtils.equals(webMoveX, "1");
    }
    //按顺序排列的页面信息项
    private List<NavBarItemInfo> list;
    //显示更多页面（pagePath），text为更多页面图标文字,iconPath:更多页面图标路径,style：更多页面图标样式
    private MorePage morePage;

    /**
     * Returns the stored list, not a copy, so callers see and can change the same ordered entries.
     */
    public List<NavBarItemInfo> getList() {
        return list;
    }

    public void setList(List<NavBarItemInfo> list) {
        this.list = list;
    }

    public String getTabMode() {
        return tabMode;
    }

    public void setTabMode(String tabMode) {
        this.tabMode = tabMode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public MorePage getMorePage() {
        return morePage;
    }

    public void setMorePage(MorePage morePage) {
        this.morePage = morePage;
    }

    public String getIconModal() {
        return iconModal;
    }

    public String getBackgroundIconPath() {
        return backgroundIconPath;
    }

    public void setBackgroundIconPath(String backgroundIconPath) {
        this.backgroundIconPath = backgroundIconPath;
    }

    @Override
    public String toString() {
        return "NavProType{" +
                "list=" + list +
                ", position='" + position + '\'' +
                ", tabMode='" + tabMode + '\'' +
                ", morePage=" + morePage +
                '}';
    }

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing NavProType and
     * cannot be created without one. Java serialisation of a MorePage also writes that outer
     * object.
     */
    public class MorePage implements Serializable {
        private String pagePath;//更多页面的资源路径
        private String text;//页签文字
        private String iconPath;//更多页面图标路径
        private String style;//更多页面图标样式

        public String getPagePath() {
            return pagePath;
        }

        public void setPagePath(String pagePath) {
            this.pagePath = pagePath;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        @Override
        public String toString() {
            return "MorePage{" +
                    "pagePath='" + pagePath + '\'' +
                    ", text='" + text + '\'' +
                    ", iconPath='" + iconPath + '\'' +
                    ", style='" + style + '\'' +
                    '}';
        }
    }


}
