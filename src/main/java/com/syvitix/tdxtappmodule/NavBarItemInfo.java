/*
 * Describes one navigation-bar entry: its id, the page path it loads, its label, which toolbar
 * keys the page shows, its pull mode, an optional MarkerInfo badge and an icon string. NavProType
 * keeps these entries in display order. MarkerInfo is Serializable too, so Java serialisation of
 * an entry also writes its marker.
 */
package com.syvitix.tdxtappmodule;

import java.io.Serializable;

public class NavBarItemInfo implements Serializable {
    //navBar的id
    private String navId;
    private String pagePath;//页面路径示例： pages/index/webview1
    private String text;//nav名称
    private String toolBar;//ToolBar表示页面会显示toolBar键，通过配置该属性来控制显示哪些键;示例：Back,Next
    private String pullMode;//下拉模式
    /**
     * Held by reference, so changing the MarkerInfo after setMarker changes what this item
     * reports.
     */
    private MarkerInfo marker;//指示器
    private String iconModal;//图标
    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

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

    public String getToolBar() {
        return toolBar;
    }

    public void setToolBar(String toolBar) {
        this.toolBar = toolBar;
    }

    public MarkerInfo getMarker() {
        return marker;
    }

    public void setMarker(MarkerInfo marker) {
        this.marker = marker;
    }

    public String getPullMode() {
        return pullMode;
    }

    public void setPullMode(String pullMode) {
        this.pullMode = pullMode;
    }
    public String getIconModal() {
        return iconModal;
    }

    @Override
    public String toString() {
        return "NavBarItemInfo{" +
                "navId='" + navId + '\'' +
                ", pagePath='" + pagePath + '\'' +
                ", text='" + text + '\'' +
                ", toolBar='" + toolBar + '\'' +
                ", pullMode='" + pullMode + '\'' +
                ", marker=" + marker +
                '}';
    }
}
