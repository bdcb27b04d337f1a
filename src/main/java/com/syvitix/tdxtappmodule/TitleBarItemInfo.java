/*
 * Holds the settings of one title bar item: its id, page path, title text, tool bar style and pull
 * mode as strings, plus a MarkerInfo and a TapParams object. The class is Serializable, so the
 * marker and params objects, when set, must also be serializable or writing an instance fails at
 * runtime with NotSerializableException.
 */
package com.syvitix.tdxtappmodule;

import java.io.Serializable;

/**
 * A plain getter and setter bean with no validation; any field may be null.
 */
public class TitleBarItemInfo implements Serializable {
    /**
     * 标识ID获取兄弟页面
     */
    private String titleId;

    /**
     * 页面地址
     */
    private String pagePath;

    /**
     * 标题内容
     */
    private String text;

    /**
     * 工具栏样式
     */
    private String toolBar;

    /**
     * 是否支持下拉刷新
     */
    private String pullMode;

    /**
     * 标识触发
     */
    private MarkerInfo marker;

    /**
     * 生成params参数实例
     */
    private TapParams params;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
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

    public TapParams getParams() {
        return params;
    }

    public void setParams(TapParams params) {
        this.params = params;
    }

    /**
     * Builds a debug string from every field and calls toString on the nested marker and params,
     * which print as null when unset.
     */
    @Override
    public String toString() {
        return "TitleBarItemInfo{" +
                "titleId='" + titleId + '\'' +
                ", pagePath='" + pagePath + '\'' +
                ", text='" + text + '\'' +
                ", toolBar='" + toolBar + '\'' +
                ", pullMode='" + pullMode + '\'' +
                ", marker=" + marker +
                ", params=" + params +
                '}';
    }
}
