/*
 * Holds what a tool bar entry opens: a name, resource type, URL, tool name and a nested OpenParam,
 * read from capitalised JSON keys through Gson's SerializedName. toolBarID and title keep their
 * Java names as keys and have no accessors, so they can be read only through toString.
 */
package com.syvitix.tdxtappmodule;

import com.google.gson.annotations.SerializedName;

public class ToolRunParams {
    /**
     * 渠道编号
     */
    private String toolBarID;

    /**
     * 标题
     */
    private String title;

    /**
     * 	通知拖动工具名称
     */
    @SerializedName("OpenName")
    private String openName;

    /**
     * 	资源类型
     */
    @SerializedName("OpenType")
    private String openType;

    /**
     * 	文件资源
     */
    @SerializedName("OpenUrl")
    private String openUrl;

    /**
     * 工具名称
     */
    @SerializedName("OpenTool")
    private String openTool;

    /**
     * 参数
     */
    @SerializedName("OpenParam")
    private OpenParam openParam;

    /**
     * Getters and setters do no checks, and every field starts as null.
     */
    public String getOpenName() {
        return openName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenTool() {
        return openTool;
    }

    public void setOpenTool(String openTool) {
        this.openTool = openTool;
    }

    public OpenParam getOpenParam() {
        return openParam;
    }

    public void setOpenParam(OpenParam openParam) {
        this.openParam = openParam;
    }

    /**
     * Prints all seven fields; OpenParam has no toString of its own, so it prints as the default
     * class name and hash code.
     */
    @Override
    public String toString() {
        return "ToolRunParams{" +
                "toolBarID='" + toolBarID + '\'' +
                ", title='" + title + '\'' +
                ", openName='" + openName + '\'' +
                ", openType='" + openType + '\'' +
                ", openUrl='" + openUrl + '\'' +
                ", openTool='" + openTool + '\'' +
                ", openParam=" + openParam +
                '}';
    }

    /**
     * A static nested class, so it can be created without an enclosing ToolRunParams instance.
     */
    public static class OpenParam{
        @SerializedName("UrlType")
        private String urlType;

        @SerializedName("WebViewType")
        private String webViewType;

        /**
         * Boxed Integer, so an absent InputFocusNoScroll key stays null instead of reading as 0.
         */
        @SerializedName("InputFocusNoScroll")
        private Integer inputFocusNoScroll;

        public String getUrlType() {
            return urlType;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }

        public String getWebViewType() {
            return webViewType;
        }

        public void setWebViewType(String webViewType) {
            this.webViewType = webViewType;
        }

        public Integer getInputFocusNoScroll() {
            return inputFocusNoScroll;
        }

        public void setInputFocusNoScroll(Integer inputFocusNoScroll) {
            this.inputFocusNoScroll = inputFocusNoScroll;
        }
    }

}
