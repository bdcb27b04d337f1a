/*
 * Models a TApp layout configuration: a page list plus tab, title, tool and navigation bar
 * sections, each wrapped in its own inner DTO. Gson annotations map the toolbar keys "default" and
 * "new" onto Java field names. Each instance also carries three page-type names and an image
 * folder path built from the app's user data path and skin flag.
 */
package com.syvitix.tdxtappmodule;

import com.google.gson.annotations.SerializedName;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.Serializable;
import java.util.List;

public class TdxTAppInfo implements Serializable{
    /**
     * These constants are instance fields, not static, so each object carries its own copy and
     * toString prints them.
     */
    public final String PT_WEBVIEW = "webview";
    public final String PT_WEEX = "weex";
    public final String PT_NATIVE = "native";
    /**
     * Evaluated on every construction by calling tdxAppFuncs twice, so the path reflects the user
     * data path and skin flag at that moment. For example, a data path ending in "/" with skin
     * flag "x" gives a path ending "webApp/app/mine/images/x/".
     */
    public final String  WEB_APP_PATH = tdxAppFuncs.getInstance().GetUserDataPath() +"webApp/app/mine/images/"+ tdxAppFuncs.getInstance().GetSkinFlag()+"/";


    private List<String> pages;            //页面列表
    private TabBarDTO tabBar;             //标签bar
    private TitleBarDTO titleBar;          //标题bar

    private ToolBarDTO toolBar;           //底部工具bar

    private NavBarDTO navBar;             //导航bar

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }

    public TabBarDTO getTabBar() {
        return tabBar;
    }

    public void setTabBar(TabBarDTO tabBar) {
        this.tabBar = tabBar;
    }

    public TitleBarDTO getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(TitleBarDTO titleBar) {
        this.titleBar = titleBar;
    }

    public ToolBarDTO getToolBar() {
        return toolBar;
    }

    public void setToolBar(ToolBarDTO toolBar) {
        this.toolBar = toolBar;
    }

    public NavBarDTO getNavBar() {
        return navBar;
    }

    public void setNavBar(NavBarDTO navBar) {
        this.navBar = navBar;
    }

    /**
     * All four DTOs are non-static inner classes, so each needs an enclosing TdxTAppInfo, and Java
     * serialisation of one also writes that outer object.
     */
    public class TabBarDTO implements Serializable{
        private List<TabBarItemInfo> list;

        public List<TabBarItemInfo> getList() {
            return list;
        }

        public void setList(List<TabBarItemInfo> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "TabBarDTO{" +
                    "list=" + list +
                    '}';
        }
    }

    public class TitleBarDTO implements  Serializable{

        private TabListZL tabListZL;

        public TabListZL getTabListZL() {
            return tabListZL;
        }

        public void setTabListZL(TabListZL tabListZL) {
            this.tabListZL = tabListZL;
        }

        @Override
        public String toString() {
            return "TitleBarDTO{" +
                    "tabListZL=" + tabListZL +
                    '}';
        }
    }

    public class ToolBarDTO implements Serializable{
        @SerializedName("default")
        private ToolBarItemInfo defaultX;  //默认配置
        @SerializedName("new")
        private ToolBarItemInfo newX;      //"new"配置
        private ToolBarItemInfo new1;

        public ToolBarItemInfo getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(ToolBarItemInfo defaultX) {
            this.defaultX = defaultX;
        }

        public ToolBarItemInfo getNewX() {
            return newX;
        }

        public void setNewX(ToolBarItemInfo newX) {
            this.newX = newX;
        }

        public ToolBarItemInfo getNew1() {
            return new1;
        }

        public void setNew1(ToolBarItemInfo new1) {
            this.new1 = new1;
        }

        @Override
        public String toString() {
            return "ToolBarDTO{" +
                    "defaultX=" + defaultX +
                    ", newX=" + newX +
                    ", new1=" + new1 +
                    '}';
        }
    }

    /**
     * Wraps a single NavProType, which holds the whole navigation bar setup.
     */
    public class NavBarDTO implements  Serializable{

        private NavProType proType;

        public NavProType getProType() {
            return proType;
        }

        public void setProType(NavProType proType) {
            this.proType = proType;
        }

        @Override
        public String toString() {
            return "NavBarDTO{" +
                    "proType=" + proType +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "TdxTAppInfo{" +
                "PT_WEBVIEW='" + PT_WEBVIEW + '\'' +
                ", PT_WEEX='" + PT_WEEX + '\'' +
                ", PT_NATIVE='" + PT_NATIVE + '\'' +
                ", pages=" + pages +
                ", tabBar=" + tabBar +
                ", titleBar=" + titleBar +
                ", toolBar=" + toolBar +
                ", navBar=" + navBar +
                '}';
    }
}
