/*
 * Supplies the column titles for the dealing, entrust and stock lists of the trade detail pages
 * from a single, lazily created instance. The private constructor calls readConfig first. Only
 * when that returns false does it fill the lists from the built-in arrays in initDefaultConfig.
 * The getters then give every caller the same list objects.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TradeConfManager {
    private String[] dealingTitles = new String[]{"合约", "方向", "成交价", "成交量", "成交时间"};
    private String[] entrustTitles = new String[]{"合约", "方向", "委托价格", "已成/挂单", "状态"};
    private String[] stockTitles = new String[]{"当前权益", "总盈亏", "占用保证金", "可用保证金"};
    private float[] dealingTitlesWidth = new float[]{1.2f, 1.f, 1.f, 1.f};
    private float[] entrustTitlesWidth = new float[]{1.2f, 1.f, 1.f, 1.f};

    /**
     * These are set only by initDefaultConfig, so they stay null on the path where readConfig
     * returns true.
     */
    private List<String> stockListTitles,dealingListTitles,entrustListTitles;
    private List<Float> dealingTitlesWidthList;
    private List<Float> entrustTitlesWidthList;
    
    public List<String> getdealingTitles(){
        return dealingListTitles;
    }

    public List<String> getEntrustTitles(){
        return entrustListTitles;
    }

    public List<String> getStockTitles(){
        return stockListTitles;
    }

    private TradeConfManager(){
        boolean flag = readConfig();
        if (flag){
            return;
        }

        initDefaultConfig();
    }

    private void initDefaultConfig(){
        //初始化字段名称
        entrustListTitles = Arrays.asList(entrustTitles);
        dealingListTitles = Arrays.asList(dealingTitles);
        stockListTitles = Arrays.asList(stockTitles);

        //初始化宽度字段
        dealingTitlesWidthList = new LinkedList<>();
        entrustTitlesWidthList = new LinkedList<>();
        for (float i: dealingTitlesWidth){
            dealingTitlesWidthList.add(i);
        }

        for (float i: entrustTitlesWidth){
            entrustTitlesWidthList.add(i);
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two racing threads from each constructing one.
     */
    private volatile static TradeConfManager instance;
    public static TradeConfManager getInstance(){
        if(instance == null){
            synchronized (TradeConfManager.class){
                if(instance == null){
                    instance = new TradeConfManager();
                }
            }
        }
        return instance;
    }

    private boolean readConfig() {
        return false;
    }
}
