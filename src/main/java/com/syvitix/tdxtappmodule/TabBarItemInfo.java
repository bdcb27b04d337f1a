/*
 * Describes one tab-bar entry: id, page path, title, normal and selected icon paths, the toolbar
 * keys the page shows, its pull mode, an optional MarkerInfo badge, a flag for hiding the top bar
 * and extra TapParams. TdxTAppInfo.TabBarDTO holds these in a list. Every field is a plain
 * reference with no default, so anything not set stays null.
 */
package com.syvitix.tdxtappmodule;

import java.io.Serializable;

public class TabBarItemInfo implements Serializable {
    private String tabId;//tabBar的id
    private String pagePath;//页面路径
    private String text;//标题名
    private String iconPath;//图标路径
    private String selectedIconPath;//选中图标路径
    private String toolBar;//ToolBar表示页面会显示toolBar键，通过配置该属性来控制显示哪些键；
    private String pullMode;//用来配置当前页面的下拉模式
    private MarkerInfo marker;//markerInfo用来显示导航项右上角的红点/文字/数字/图片
    /**
     * Kept as text rather than a boolean, and this class does not interpret its value.
     */
    private String NoTopBarFlag;//隐藏顶部栏标志
    /**
     * MarkerInfo and TapParams are both Serializable, so Java serialisation of a TabBarItemInfo
     * also writes its marker and params.
     */
    private TapParams    params;//TAPP界面参数

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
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

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getSelectedIconPath() {
        return selectedIconPath;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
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
    public String getNoTopBarFlag() {
        return NoTopBarFlag;
    }

    /**
     * The field name starts with a capital letter and the parameter does not, so the assignment
     * needs no this qualifier.
     */
    public void setNoTopBarFlag(String noTopBarFlag) {
        NoTopBarFlag = noTopBarFlag;
    }
    public TapParams getParams() {
        return params;
    }

    public void setParams(TapParams params) {
        this.params = params;
    }

    /**
     * Prints the nested marker and params through their own toString, and prints null for either
     * when unset.
     */
    @Override
    public String toString() {
        return "TabBarItemInfo{" +
                "tabId='" + tabId + '\'' +
                ", pagePath='" + pagePath + '\'' +
                ", text='" + text + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", selectedIconPath='" + selectedIconPath + '\'' +
                ", toolBar='" + toolBar + '\'' +
                ", pullMode='" + pullMode + '\'' +
                ", marker=" + marker +
                ", NoTopBarFlag='" + NoTopBarFlag + '\'' +
                ", params=" + params +
                '}';
    }
}
