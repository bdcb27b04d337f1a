/*
 * Describes a tool bar: colour and size switches, a layout mode and a list of ToolBarItemList
 * entries, each holding display data and what to run on a click. The Gson annotations show it is
 * filled from JSON by Gson. Most fields match keys by their Java names, while Type, RunTag and
 * RunParam use capitalised keys.
 */
package com.syvitix.tdxtappmodule;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.syvitix.ViewV2.GGTipsInfo;

import java.io.Serializable;
import java.util.List;

public class ToolBarItemInfo implements Serializable {
    /**
     * 支持颜色系统设置
     */
    private String colorSet;

    /**
     * 支持尺寸系统设置
     */
    private String sizeSet;

    /**
     * 工具栏列表List[ToolBarList]
     */
    private List<ToolBarItemList> list;

    /**
     * 工具栏布局方式，遗留属性为FixedWidth时爲9宫格模式
     */
    private String layoutMode;


    public String getColorSet() {
        return colorSet;
    }

    public void setColorSet(String colorSet) {
        this.colorSet = colorSet;
    }

    public String getSizeSet() {
        return sizeSet;
    }

    public void setSizeSet(String sizeSet) {
        this.sizeSet = sizeSet;
    }

    /**
     * Returns the held list itself, so changes made through it change this object; the list is
     * null when the JSON had none.
     */
    public List<ToolBarItemList> getList() {
        return list;
    }

    public void setList(List<ToolBarItemList> list) {
        this.list = list;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * Prints each field, rendering the item list through ToolBarItemList.toString.
     */
    @Override
    public String toString() {
        return "ToolBarItemInfo{" +
                "colorSet='" + colorSet + '\'' +
                ", sizeSet='" + sizeSet + '\'' +
                ", list=" + list +
                ", layoutMode='" + layoutMode + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * ToolBarItemInfo, and Java serialization of an item also writes that enclosing object.
     */
    public class ToolBarItemList implements Serializable{
        /**
         * 宽度占比默认100%
         */
        private String width;

        /**
         * ICON名称
         */
        private String text;

        /**
         * 短名称
         */
        private String name;

        /**
         * 底部{BOTTOM},顶部{TOP},无{NONE}
         */
        private String position;

        /**
         * 图片相对资源路径与网路路径
         */
        private String icon;

        /**
         * 应答系统服务编号
         */
        private String response;

        /***
         * 查询模Type
         */
        private String findModal;

        /**
         * A plain string read from the action key; unlike type, runTag and runParam it has both a
         * getter and a setter.
         */
        private String action;

        /***运行类型*/
        @SerializedName(value = "Type")
        private String type;

        /*** 点击运行的代码 */
        @SerializedName(value = "RunTag")
        private String runTag;

        /***运行参数*/
        @SerializedName(value = "RunParam")
        private JsonElement runParam;

        /**
         * Tip data for the item, typed as GGTipsInfo; it has only a getter, and toString leaves it
         * out.
         */
        private GGTipsInfo tips;

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public String getFindModal() {
            return findModal;
        }

        public void setFindModal(String findModal) {
            this.findModal = findModal;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * Type, RunTag and RunParam have getters only, so their values come from Gson filling the
         * object, not from callers.
         */
        public String getType() {
            return type;
        }

        public String getRunTag() {
            return runTag;
        }

        /**
         * Kept as a raw JsonElement so the run parameter can be an object, array, primitive or
         * JSON null; the field is null when the key is absent.
         */
        public JsonElement getRunParam() {
            return runParam;
        }

        public GGTipsInfo getTips() {
            return tips;
        }

        /**
         * Debug string of every field except tips; runParam prints as its JSON text.
         */
        @Override
        public String toString() {
            return "ToolBarItemList{" +
                    "width='" + width + '\'' +
                    ", text='" + text + '\'' +
                    ", name='" + name + '\'' +
                    ", position='" + position + '\'' +
                    ", icon='" + icon + '\'' +
                    ", response='" + response + '\'' +
                    ", findModal='" + findModal + '\'' +
                    ", action='" + action + '\'' +
                    ", type='" + type + '\'' +
                    ", runTag='" + runTag + '\'' +
                    ", runParam=" + runParam +
                    '}';
        }
    }
}
