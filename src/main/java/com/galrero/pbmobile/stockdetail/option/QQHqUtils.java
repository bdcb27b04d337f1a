/*
 * Static helpers for the option detail screen: they look up the held quantity of a contract in the
 * option trade data, rebuild the holdings map off the main thread, and register or unregister a
 * local broadcast receiver for the "HQ_NAME_TABLE_CHANGED" action. threadOperate is the shared
 * runner: it subscribes the source on the computation scheduler and hands results to the consumer
 * on the Android main thread. Each registered receiver must later be unregistered with the same
 * receiver object.
 */
package com.galrero.pbmobile.stockdetail.option;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class QQHqUtils {
    private QQHqUtils(){}

    /**
     * 检查当前合约是否在持仓
     */
    public static int checkTradeChicang(PbOptionRecord optionRecord){
        if(optionRecord == null){
            // Integer.MAX_VALUE is the "no holding found" result here and in every fallback below,
            // so callers must compare against it rather than against zero.
            return Integer.MAX_VALUE;
        }
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getOptionTradeData();
        if(pbTradeData != null && pbTradeData.mTradeLoginFlag && pbTradeData.mChiCangMap != null
                && optionRecord.ContractID != null){
            // The map key is the contract ID followed directly by the market ID as decimal text;
            // for example, contract "10001234" on market 1 gives the key "100012341".
            Integer chicang = pbTradeData.mChiCangMap.get(
                    optionRecord.ContractID.concat(String.valueOf(optionRecord.MarketID)));
            return chicang == null ? Integer.MAX_VALUE:chicang;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 刷新持仓标记
     */
    public static HashMap<String, Integer> refreshChiCangTag(Consumer<HashMap> consumer) {
        // If the trade data is null, the emitter neither emits nor completes, so the consumer is
        // never called. The method itself always returns null, so the refreshed map reaches the
        // caller only through the consumer.
        threadOperate(e -> {
            PbTradeData pbTradeData = PbJYDataManager.getInstance().getOptionTradeData();
            if(pbTradeData != null) {
                e.onNext(pbTradeData.refreshChicangMap());
                e.onComplete();
            }
        }, consumer);
        return null;
    }

    public static <T> void threadOperate(ObservableOnSubscribe<T> source, Consumer<T> consumer) {
        Observable.create(source)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread(),false,100)
                .subscribe(consumer, e -> e.printStackTrace());
    }

    /**
     * 注册广播接收器
     */
    public static void registerNametableChangedBroadcastReceiver(Context context, BroadcastReceiver receiver){
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver
                , new IntentFilter("HQ_NAME_TABLE_CHANGED"));
    }

    /**
     * 取消注册广播接收器
     */
    public static void unRegisterNametableChangedBroadcastReceiver(BroadcastReceiver receiver, Context context){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
