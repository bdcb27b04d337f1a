package com.galrero.pbmobile.trade.rzrq;

import net.minidev.json.JSONObject;

/**
 * Receives the button's data and which position was clicked.
 */
public interface PbRzWtBtnInter {
    /**
     *
     * @param data 返回数据
     * @param where 区分点击位置
     */
    void OnClickListener(JSONObject data, int where);
}
