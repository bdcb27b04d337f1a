/*
 * Plain holder for a strategy result passed on to the main program; its public fields are set
 * directly or through the constructor.
 */
package com.galrero.pbmobile.fenxi.strategy;

import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;

/**
 * 用于定义透传给主程序的结果集bean
 */

public class PbStrategyResultBean {
    //是否为a油策略(沪) ture:a股策略(沪)结果 false:stb策略结果
    public boolean isA;
    //策略名称
    public String optionName;
    //策略分组名称
    public String groupName;
    //当选取系统策略时，不为null;自定义策略时，此项为空。
    public ArrayList<PbStockRecord> optionList;
    //透传选择期权时选择的位置
    public int selectPosition = -1;
    //狗狗(0 看涨 1 看跌)
    public String gouGu;
    //买卖逻辑，针对自定义策略操作
    public String operater;
    //买卖类别 0:买平1,卖平2,买开3,卖开4
    public int mmlb = -1;

    public PbStrategyResultBean() {}

    /**
     * selectPosition stays -1 unless a position other than -1 arrives together with a non-null
     * list.
     */
    public PbStrategyResultBean(String gouGu, int mmlb, ArrayList<PbStockRecord> optionList, int selectPosition, String operater, boolean isA) {
        this.gouGu = gouGu;
        this.operater = operater;
        this.optionList = optionList;
        if (-1 != selectPosition && null != optionList) {
            this.selectPosition = selectPosition;
        }
        this.mmlb = mmlb;
        this.isA = isA;
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // Clears the list and mmlb and sets selectPosition to 0; the names, gouGu, operater and
        // isA keep their values.
        optionList = null;
        selectPosition = 0;
        mmlb = -1;
    }
}
