/*
 * Keeps one process-wide instance, created on first use, that holds a single config-change
 * listener slot.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager.configs;

import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnConfigChangedListener;

public class PbTradeOrderConfig {

    OnConfigChangedListener configChangeListener;
    private PbTradeOrderConfig(){

    }
    private volatile static PbTradeOrderConfig instance;

    public static PbTradeOrderConfig getInstance(){
        if(instance == null){
            synchronized (PbTradeOrderConfig.class){
                if(instance == null){
                    instance = new PbTradeOrderConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A second call replaces the earlier listener rather than adding to it.
     */
    public void setConfigChangeListener(OnConfigChangedListener configChangeListener) {
        this.configChangeListener = configChangeListener;
    }


}
