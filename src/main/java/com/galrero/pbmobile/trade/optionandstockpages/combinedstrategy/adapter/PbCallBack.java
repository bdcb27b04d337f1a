/*
 * Callback contracts that the combined-strategy adapters call from row taps, each handing over the
 * tapped row's JSON object. An adapter calls a sub-interface only after checking its stored
 * callback with instanceof.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter;

import net.minidev.json.JSONObject;

public interface PbCallBack {

    interface OptionStrategyCCCallback extends PbCallBack{
        void onContractRemoved(JSONObject data);
        void onSingleUnwind(JSONObject data);
        void onZhpcListener(JSONObject data);
    }

    interface OptionStrategyCreateCallback extends PbCallBack{
        void onStrategyChoosed(JSONObject data);
    }

    interface OptionStrategyWTCallback extends PbCallBack{
        void onStrategyWTCancelWT(JSONObject data);
    }

    interface onObjectCallback {
        void onObjectCallback(Object object);
    }

}
