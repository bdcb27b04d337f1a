/*
 * Formats stock order rows from the entrust column config and adds a cancel button whose
 * visibility is decided off the main thread. When a row's config is traversed, the adapter records
 * which item the row view now shows. It then checks the order status in field "156" on a
 * computation thread, and back on the main thread it shows or hides the cancel button only if the
 * view still holds that same item. Quantity (130) is shown with zero decimals, price (129) comes
 * from OptionStockUtils, and name (64) comes from the name table with the code below it. Fields
 * left unrendered show "--".
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.datamanagers.StockConfig;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.views.StockEntrustListItem;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionCancelTransactionListener;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.WeakHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class StockEntrustAdapter extends BaseStockAdapter<StockEntrustListItem> {

    /**
     * Passed to every cancel listener this adapter creates.
     */
    private Handler mHandler;

    /**
     * Maps each row view to the data item last bound to it. Weak keys do not keep discarded views
     * alive.
     */
    private final Map<StockEntrustListItem, Object> mBoundData = new WeakHashMap<>();

    public StockEntrustAdapter(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    protected JSONArray getConfigJson() {
        return StockConfig.getInstance().getEntrustJson();
    }

    @Override
    protected boolean onConfigTraversed(StockEntrustListItem view, JSONObject config, Object oData, int pos) {
        // Recorded before the async check starts, so the consumer can tell when the view has since
        // been rebound to another item and drop the stale result.
        mBoundData.put(view, oData);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                JSONObject jItem = (JSONObject) oData;
                // Only the column whose subscriptionInfo is "156" emits a value. For other columns
                // nothing is emitted, and the cancel button is left as it was.
                if ("156".equalsIgnoreCase(config.getAsString("subscriptionInfo"))){
                    String zhuangtai = jItem.getAsString("156");
                    // Cancel is offered when PbDataTools judges the status as not a completed
                    // trade and also as one that allows cancelling.
                    boolean isEnabled = !PbDataTools.isTradeSucceed(zhuangtai) && PbDataTools.isCDStatusEnabled(zhuangtai);
                    e.onNext(isEnabled);
                    e.onComplete();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread(), false, 100).subscribeOn(Schedulers.computation())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isEnabled) throws Exception {
                        // Identity comparison: if a recycled view was rebound to a different item
                        // after this check began, the result belongs to the old row and is
                        // ignored.
                        if (mBoundData.get(view) != oData) {
                            return;
                        }
                        if (isEnabled) {
                            view.getCancelBtn().setVisibility(View.VISIBLE);
                            // The listener gets the position captured when the row was bound,
                            // together with the context and the shared handler.
                            view.getCancelBtn().setOnClickListener(
                                    new OptionCancelTransactionListener(pos, c, mHandler));
                        } else {
                            view.getCancelBtn().setVisibility(View.GONE);
                        }
                    }
                });
        return false;
    }

    @Override
    protected CharSequence getStringFromField(JSONObject jItem, String id){
        if ("130".equalsIgnoreCase(id)) {
            // Field 130 is formatted with no decimal places.
            return PbTradeDetailUtils.formatWithDigits(jItem.getAsString(id), 0);
        } else if ("129".equalsIgnoreCase(id)){
            return OptionStockUtils.getStockPrice(jItem);
        }
        // 首行：股票名称  次行：股票代码
        else if ("64".equalsIgnoreCase(id)){
            String code = jItem.getAsString("63");
            PbNameTableItem tableItem = PbTradeData.getNameTableItemFromTradeMarket(jItem.getAsString("54"),code);
            if (tableItem == null){
                tableItem = new PbNameTableItem();
            }
            String name = tableItem.ContractName;
            if (TextUtils.isEmpty(name)){
                name = jItem.getAsString(id);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString stockName = new SpannableString(name);
            SpannableString stockCode = new SpannableString(code);
            stockCode.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")),
                    0, stockCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stockCode.setSpan(new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(R.dimen.pb_xxh_font26)),
                    0, stockCode.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(stockName).append("\r\n").append(stockCode);
            return SpannableString.valueOf(builder);
        }
        return super.getStringFromField(jItem, id);
    }

    @Override
    protected String getDefaultUnrenderedText() {
        // Fields the parent adapter does not fill show "--" in this list.
        return "--";
    }

    @Override
    protected BaseExtraInfosAdapter getExtraInfosAdapter(StockEntrustListItem view, JSONObject jItem) {
        // Each call builds a new extra-info adapter over this row's extras grid and item.
        return new StockEntrustExtraInfoAdapter(c, view.getGvExtras(), jItem);
    }

    @Override
    protected StockEntrustListItem getItemViewHolder(Context context) {
        return new StockEntrustListItem(context);
    }

    @Override
    protected boolean isListItemExpandable(int position) {
        // Every order row can expand to show its extra-info grid.
        return true;
    }

}
