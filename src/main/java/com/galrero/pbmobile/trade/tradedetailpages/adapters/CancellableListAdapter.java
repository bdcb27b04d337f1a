/*
 * Binds the list of orders that can still be cancelled, where each item is a JSON object drawn
 * either as a summary row or as an order row. A summary row, marked by isTotal set to "true",
 * shows a name and the total cancellable quantity with a cancel-all button. An order row resolves
 * market and code and looks up quote data to choose its height and name style. It also computes
 * the quantity left and may show a change-price button. Button taps become messages on the
 * PbHandler given at construction, while tapping a row body toggles one selected position and
 * redraws the list.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems.CancellableListItem;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;

import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 可撤数据列表适配器
 */
public class CancellableListAdapter extends BaseTradeAdapter<Object, CancellableListItem, Context> {
    /**
     * Position of the row whose drop menu is open, or -1 for none. It is a list position, so it
     * does not follow data changes; only clearCheckIndex or a second tap on the same row resets
     * it.
     */
    private int mCurrentCheckedIndex = -1;

    PbHandler mHandler;
    /**
     * When false, the change-price button is hidden on every order row regardless of what the
     * trade data supports.
     */
    private boolean mbShowGaiJia = true;
    /**
     * Pixel heights read from dimension resources in the constructors. Summary rows and most order
     * rows use the single height; order rows flagged isHqUnit use the double one.
     */
    private int singleLineHeight;
    private int doubleLineHeight;

    public CancellableListAdapter(Context context, PbHandler handler) {
        super(context);
        mHandler = handler;
        singleLineHeight = (int) context.getResources().getDimension(R.dimen.pb_hq_qq_height40dp);
        doubleLineHeight = (int) context.getResources().getDimension(R.dimen.pb_hq_qq_height50dp);
    }

    public CancellableListAdapter(Context context, List<Object> dataSets, PbHandler handler, boolean mbShowGaiJia) {
        super(context, dataSets);
        mHandler = handler;
        this.mbShowGaiJia = mbShowGaiJia;
        singleLineHeight = (int) context.getResources().getDimension(R.dimen.pb_hq_qq_height40dp);
        doubleLineHeight = (int) context.getResources().getDimension(R.dimen.pb_hq_qq_height50dp);
    }

    /**
     * Only resets the index; the rows show no selection after the next notifyDataSetChanged.
     */
    public void clearCheckIndex() {
        mCurrentCheckedIndex = -1;
    }

    @Override
    protected CancellableListItem getItemViewHolder(Context context) {
        return new CancellableListItem(context);
    }

    @Override
    protected void onGetViewFinishedConvertingView(CancellableListItem viewHolder, Object dat, int position, View convertView, ViewGroup parent) {
        JSONObject item = (JSONObject) dat;
        String isTotal = item.getAsString("isTotal");
        // Summary row: the comparison ignores case, so "TRUE" also counts.
        if (!TextUtils.isEmpty(isTotal) && "true".equalsIgnoreCase(isTotal)) {
            String name = item.getAsString("name");
            String kcslTotal = item.getAsString("kcslTotal");
            int kcsl = PbSTD.StringToInt(kcslTotal);

            viewHolder.setItemName(name, true, false);
            viewHolder.setCancellaleAmount(kcsl);

            viewHolder.tvCancelTransaction.setText("全撤");

            // This listener carries the item, which is how a tap on the button is later told apart
            // as a summary-row cancel.
            viewHolder.setViewOnClickListener(viewHolder.tvCancelTransaction, new BtnZhanKaiListener(position, item,viewHolder));

            // The three views are made invisible rather than gone, so they keep their space. The
            // height is set explicitly below because a recycled view may still carry the taller
            // order-row height.
            viewHolder.tvGaiJia.setVisibility(View.INVISIBLE);
            viewHolder.tvCancelableType.setVisibility(View.INVISIBLE);
            viewHolder.tvEntrustPrice.setVisibility(View.INVISIBLE);

            viewHolder.setItemZSZY(false);

            viewHolder.llKcLayout.setOnClickListener(new onItemClickedListener(position));
            ViewGroup.LayoutParams layoutParams1 = viewHolder.llKcLayout.getLayoutParams();
            layoutParams1.height = singleLineHeight;
            viewHolder.llKcLayout.setLayoutParams(layoutParams1);
            viewHolder.changeDropMenuState(mCurrentCheckedIndex, position);
            viewHolder.initViewColors(true);

        } else {
            StringBuffer stockCode = new StringBuffer();
            StringBuffer stockNameBuffer = new StringBuffer();
            // The helper returns the market number and fills the two buffers with code and name; a
            // market of zero or less skips the quote lookup and leaves isHqUnit false.
            int markettInt = PbTradeDetailUtils.getMarketInfoFromTradeInfo(item, stockCode, stockNameBuffer);
            String code = stockCode.toString();
            PbNameTableItem nameItem = null;
            boolean isHqUnit = false;
            if (markettInt > 0) {
                nameItem = PbHQDataManager.getInstance().getNameTableItem((short) markettInt, code);
                if (nameItem != null) {
                    // isHqUnit is true when either PbDataTools check accepts the item's MarketID
                    // and GroupFlag. It selects the double row height below and is passed negated
                    // to setItemName.
                    isHqUnit = PbDataTools.isStockQHQiQuan(nameItem.MarketID, nameItem.GroupFlag) || PbDataTools.isStockGZQiQuan(nameItem.MarketID, nameItem.GroupFlag);
                }
            }

            // The name falls back from the buffer to key "64" and then to key "63", taking the
            // first non-empty value.
            String stockName = "";
            if (!TextUtils.isEmpty(stockNameBuffer)) {
                stockName = stockNameBuffer.toString();
            }

            // 如果数据行中未定义StockName
            if (TextUtils.isEmpty(stockName)) {
                stockName = item.getAsString("64");
            }

            if (TextUtils.isEmpty(stockName)) {
                stockName = item.getAsString("63");
            }

            // 设置Name栏
            viewHolder.setItemName(stockName, !isHqUnit, PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(markettInt), code));

            PbTradeDetailUtils.setTextViewDirection(viewHolder.tvCancelableType, item);
            int mReservedDecimal = PbTradeDetailUtils.getMarketReservedDecimal(markettInt, code);
            // 设置Price
            String Price = PbTradeDetailUtils.getPrice(item, mReservedDecimal);
            viewHolder.setEntrustPrice(Price);

            String entrustQuantity = item.getAsString("130");
            String dealQuantity = item.getAsString("113");//成交数量

            // The quantity left to cancel is the value under "130" minus the deal quantity under
            // "113", cast to int: "10" and "3" give 7.
            int kcsl = (int) (PbSTD.StringToValue(entrustQuantity) - PbSTD.StringToValue(dealQuantity));
            viewHolder.setCancellaleAmount(kcsl);

            // No item is attached here, so a cancel tap on an order row always takes the
            // single-order message path.
            viewHolder.setViewOnClickListener(viewHolder.tvCancelTransaction, new BtnZhanKaiListener(position, null, viewHolder));
            if(mbShowGaiJia) {
                // supportGJ stays 0 when there is no current trade data, which shows the button.
                // Only a result of 2 from isSupportTAS, checked with the market under "54" and the
                // code under "63", hides it.
                int supportGJ = 0;
                if (item != null) {
                    String stockCode1 = item.getAsString("63");
                    String stockMarket1 = item.getAsString("54");
                    PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (data != null) {
                        supportGJ = data.isSupportTAS(stockMarket1, stockCode1);
                    }
                }

                if (supportGJ == 2) {
                    viewHolder.tvGaiJia.setVisibility(View.GONE);
                } else {
                    viewHolder.tvGaiJia.setVisibility(View.VISIBLE);
                    viewHolder.setViewOnClickListener(viewHolder.tvGaiJia, new BtnZhanKaiListener(position, item,viewHolder));
                }
            }else{
                viewHolder.tvGaiJia.setVisibility(View.GONE);
            }
            viewHolder.llKcLayout.setOnClickListener(new onItemClickedListener(position));
            // Both branches set the height because the row view may be recycled from a summary row
            // or from an order row of the other kind.
            if (isHqUnit) {
                ViewGroup.LayoutParams layoutParams2 = viewHolder.llKcLayout.getLayoutParams();
                layoutParams2.height = doubleLineHeight;
                viewHolder.llKcLayout.setLayoutParams(layoutParams2);
            } else {
                ViewGroup.LayoutParams layoutParams2 = viewHolder.llKcLayout.getLayoutParams();
                layoutParams2.height = singleLineHeight;
                viewHolder.llKcLayout.setLayoutParams(layoutParams2);
            }

            // Run on every bind, so a recycled view drops the open-menu state of the row it showed
            // before.
            viewHolder.changeDropMenuState(mCurrentCheckedIndex, position);

            String ZSZY = item.getAsString("65");
            viewHolder.setItemZSZY(PbYunJYManager.getInstance(mHandler).hasZSZY(ZSZY));
            viewHolder.initViewColors(false);
        }
    }

    /**
     * One listener class serves both buttons by comparing the clicked view with the holder's
     * views. It captures the position at bind time, and each message carries that position in
     * arg1. Nothing is sent when there is no handler.
     */
    private class BtnZhanKaiListener implements View.OnClickListener {
        private int mPosition;
        private CancellableListItem mViewHolder;
        private JSONObject jsonObject;

        BtnZhanKaiListener(int position, JSONObject jsonObject,CancellableListItem viewHolder) {
            mPosition = position;
            mViewHolder = viewHolder;
            this.jsonObject = jsonObject;
        }

        @Override
        public void onClick(View view) {
            if(view == mViewHolder.tvCancelTransaction){
                if (mHandler == null) {
                    return;
                }
                // Code 100016 is sent only for a summary row, found by isTotal in the attached
                // item; order rows, which attach no item, send 100011.
                if (jsonObject != null) {
                    String isTotal = jsonObject.getAsString("isTotal");
                    if (!TextUtils.isEmpty(isTotal) && "true".equalsIgnoreCase(isTotal)) {
                        Message message = mHandler.obtainMessage();
                        message.what = 100016;
                        message.arg1 = mPosition;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = 100011;
                        message.arg1 = mPosition;
                        mHandler.sendMessage(message);
                    }
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = 100011;
                    message.arg1 = mPosition;
                    mHandler.sendMessage(message);
                }
            }else if(view == mViewHolder.tvGaiJia){
                if (mHandler == null) {
                    return;
                }
                // The change-price message also passes the row's JSON object in obj.
                Message message = mHandler.obtainMessage();
                message.what = 100013;
                message.arg1 = mPosition;
                message.obj = jsonObject;
                mHandler.sendMessage(message);
            }
        }
    }

    public class onItemClickedListener implements View.OnClickListener {
        private int mPosition;

        public onItemClickedListener(int position) {
            mPosition = position;

        }

        @Override
        public void onClick(View v) {
            // Tapping the selected row clears the selection, and tapping any other row moves it
            // there, so at most one row is open. The full redraw lets every row re-run
            // changeDropMenuState against the new index.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                mCurrentCheckedIndex = mPosition;
            }

            notifyDataSetChanged();
        }

    }


}
