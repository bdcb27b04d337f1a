/*
 * Shows one row per entry of a JSON array, each with a contract name, a direction and open/close
 * label, a price and a quantity computed from two fields. For each row getView maps the trade
 * market and code to a quote market and code through PbTradeData, looks the pair up in the quote
 * name table, and uses that entry to choose the name layout and the price's decimal places. The
 * datas array is held by reference and read directly by getCount, getItem and getView. Tapping a
 * row's cd view posts that row's position to the Handler.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQhKCListViewAdapter extends BaseAdapter {
    /**
     * Caches row views; tv_name and tv_qhqq_name are alternatives, and only one is visible per
     * row.
     */
    class ViewHolder {
        PbAutoScaleTextView tv_name;
        TextView tv_qhqq_name; //适应期货
        TextView tv_type;
        TextView tv_kcsl;
        TextView tv_wtjg;
        RelativeLayout rlayout_menu;
        View tv_cd;
        View tv_viewItem;
    }

    private JSONArray datas;
    public Context mContext;

    private int mCurrentCheckedIndex = -1;
    /**
     * May be null, in which case the click listener sends nothing.
     */
    private Handler mHandler;

    public PbQhKCListViewAdapter(Context context, JSONArray datas, Handler handler) {
        this.datas = datas;
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept as the tag for reuse.
            convertView = View.inflate(mContext, R.layout.pb_qh_kc_listview_item, null);

            holder = new ViewHolder();
            holder.tv_name = (PbAutoScaleTextView) convertView.findViewById(R.id.pb_tv_qq_kcname);
            holder.tv_qhqq_name = (TextView) convertView.findViewById(R.id.tv_qhqq_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.pb_tv_qq_kclx);
            holder.tv_wtjg = (TextView) convertView.findViewById(R.id.pb_tv_qq_kcwtjg);
            holder.tv_kcsl = (TextView) convertView.findViewById(R.id.pb_tv_qq_kcsl);
            holder.rlayout_menu = (RelativeLayout) convertView.findViewById(R.id.rlayout_kc_list_menu);
            holder.tv_cd = convertView.findViewById(R.id.tv_kc_cd);
            holder.tv_viewItem = convertView.findViewById(R.id.qq_trade_kc_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject data = (JSONObject) datas.get(position);

        String stockCode = data.getAsString("63");
        String stockMarket = data.getAsString("54");

        StringBuffer hqMarket = new StringBuffer();
        StringBuffer hqCode = new StringBuffer();
        // The quote market and code come back through the two StringBuffers; the return value is
        // cast to short and used as the market id for the name-table lookup.
        short market = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(stockMarket, stockCode, hqMarket, hqCode);
        String mMarket = hqMarket.toString();
        String mCode = hqCode.toString();
        // 根据 [market code] 还原 [codename groupflag]
        boolean isQH = false;
        boolean isGz = false;
        boolean isExist = false;
        // When no name-table entry exists, isExist stays false and the price is shown unformatted.
        PbNameTableItem mItem = PbHQDataManager.getInstance().getNameTableItem(market, mMarket);
        if (null != mItem) {
            isExist = true;
            isQH = PbDataTools.isStockQHQiQuan(mItem.MarketID, mItem.GroupFlag);
            isGz = PbDataTools.isStockGZQiQuan(mItem.MarketID, mItem.GroupFlag);
        }
        // The name falls back in order: mapped quote code, then key "64", then key "63"; a null or
        // empty value at each step moves on to the next.
        String stockName = mCode;
        if (null == stockName || stockName.isEmpty()) {
            stockName = "";
        }
        if (null == stockName || stockName.isEmpty()) {
            stockName = data.getAsString("64");
        }
        if (null == stockName || stockName.isEmpty()) {
            stockName = data.getAsString("63");
        }
        // For these two groups the name is split into two lines when separateStringByGouGuorCP
        // succeeds, using its first two parts.
        if (isQH || isGz) {
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_qhqq_name.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            ArrayList<String> qhqqNames = new ArrayList<>();
            boolean success = PbDataTools.separateStringByGouGuorCP(stockName, qhqqNames);
            if (success) {
                stockName = builder.append(qhqqNames.get(0)).append("\n").append(qhqqNames.get(1)).toString();
            }
            holder.tv_qhqq_name.setText(stockName);
        } else {
            holder.tv_name.setVisibility(View.VISIBLE);
            // Hides the two-line view on a recycled row that last showed that layout.
            if (holder.tv_qhqq_name != null && (holder.tv_qhqq_name.getVisibility() == View.VISIBLE || holder.tv_qhqq_name.getVisibility() == View.INVISIBLE)) {
                holder.tv_qhqq_name.setVisibility(View.GONE);
            }
            holder.tv_name.setText(stockName);
        }
        //交易方向
        float val = PbSTD.StringToValue(data.getAsString("112"));
        // A parsed direction value of 0 means buy; any other value means sell.
        boolean isBuy = (0 == val) ? true : false;

        // 开平标志
        char OCFlag = 0;
        // Only the first character of the key "117" text is used; missing or empty text leaves it
        // as char 0, which is not '0', so the row counts as closing.
        String flag = data.getAsString("117");
        if (null != flag && !flag.isEmpty()) {
            OCFlag = flag.charAt(0);
        }
        boolean isKaiCang = ('0' == OCFlag) ? true : false;
        String type = null;
        // Opening gives the plain open label; otherwise the close label is the default and flags
        // '2', '9' and 'B' pick a more specific one, so unknown flags keep the default.
        if (isBuy) {
            if (isKaiCang) {
                type = "买开";
            } else {
                type = "买平";
                if ('1' == OCFlag) {
                    type = "买平";
                } else if ('2' == OCFlag) {
                    type = "买入平今";
                } else if ('9' == OCFlag) {
                    type = "买定转";
                } else if ('B' == OCFlag) {
                    type = "买转让";
                }
            }
        } else {
            if (isKaiCang) {
                type = "卖开";
            } else {
                type = "卖平";
                if ('1' == OCFlag) {
                    type = "卖平";
                } else if ('2' == OCFlag) {
                    type = "卖出平今";
                } else if ('9' == OCFlag) {
                    type = "卖定转";
                } else if ('B' == OCFlag) {
                    type = "卖转让";
                }
            }
        }

        String wtjg = data.getAsString("129");
        String ytsl = data.getAsString("130");
        String pcsl = data.getAsString("113");

        // An empty string counts as 0 and a missing value leaves 0; the shown quantity is the
        // difference, so "10" and "3" give "7".
        int ytslData = 0;
        if (null != ytsl) {
            if (0 == ytsl.length()) {
                ytsl = "0";
            }
            ytslData = (int) PbSTD.StringToValue(ytsl);
        }

        int pcslData = 0;
        if (null != pcsl) {
            if (0 == pcsl.length()) {
                pcsl = "0";
            }
            pcslData = (int) PbSTD.StringToValue(pcsl);
        }
        String kcsl = String.valueOf(ytslData - pcslData);

        holder.tv_type.setText(type);
        holder.tv_kcsl.setText(kcsl);

        // Formats the price with the name-table entry's decimal count; mItem is non-null here
        // because isExist is set only when it was found.
        if (isExist) {
            holder.tv_wtjg.setText(PbViewTools.getStringByFloatPrice(PbSTD.StringToValue(wtjg), 0, mItem.PriceDecimal));
        } else {
            holder.tv_wtjg.setText(wtjg);
        }

        // A new listener is attached on every bind, so a recycled view reports its current
        // position.
        holder.tv_cd.setOnClickListener(new BtnZhanKaiListener(position, holder));

        return convertView;
    }

    /**
     * Sends the bound position as arg1 with what set to 100011, so the handler can act on that row
     * of datas.
     */
    private class BtnZhanKaiListener implements View.OnClickListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        BtnZhanKaiListener(int position, ViewHolder viewholder) {
            mPosition = position;
            mViewHolder = viewholder;
        }

        @Override
        public void onClick(View v) {
            // Reacts only to clicks on the holder's tv_cd view.
            if (v == mViewHolder.tv_cd) {
                if (mHandler != null) {
                    //向Handler发送消息
                    Message msg = mHandler.obtainMessage();
                    msg.what = 100011;
                    msg.arg1 = mPosition;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
