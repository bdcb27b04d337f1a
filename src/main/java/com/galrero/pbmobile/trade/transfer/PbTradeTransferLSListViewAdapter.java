/*
 * Turns a list of transfer record items into ListView rows of seven text fields: operation, time,
 * amount, bank, status, remark and serial number. getView reuses row views through a ViewHolder
 * kept in the view's tag, looks up the item by position and writes "--" into any field whose
 * source is empty, or into all fields when no item exists. The item's mYZYWBZ code decides which
 * field feeds the amount column and whether PbSTD.subZeroAndDot is applied to it. The constructor
 * keeps a reference to the given list rather than copying it.
 */
package com.galrero.pbmobile.trade.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.trade.PbTradeTransferLSItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;

import java.util.ArrayList;

public class PbTradeTransferLSListViewAdapter extends BaseAdapter {
    /**
     * The context is used only to obtain the layout inflater in getView.
     */
    public Context mContext;
    private ArrayList<PbTradeTransferLSItem> mData;

    public PbTradeTransferLSListViewAdapter(Context context, ArrayList<PbTradeTransferLSItem> lsData) {
        mContext = context;
        this.mData = lsData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..count-1 give null, which getView renders as a row of "--".
        if (position >= 0 && position < getCount()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row inflates the layout and caches its child views in the tag, and recycled rows
        // reuse the cached holder. Every field is therefore set below on each call, so a recycled
        // row never keeps text from a previous item.
        if (null == convertView) {
            vh = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pb_trade_transfer_liushui_item, null);
            vh.tv_operate_value = (PbTextView) convertView.findViewById(R.id.tv_operate_value);
            vh.tv_time_value = (PbTextView) convertView.findViewById(R.id.tv_time_value);
            vh.tv_money_value = (PbTextView) convertView.findViewById(R.id.tv_money_value);
            vh.tv_bank_value = (PbTextView) convertView.findViewById(R.id.tv_bank_value);
            vh.tv_state_value = (PbTextView) convertView.findViewById(R.id.tv_state_value);
            vh.tv_beizhu_value = (PbTextView) convertView.findViewById(R.id.tv_beizhu_value);
            vh.tv_lsh_value = (PbTextView) convertView.findViewById(R.id.tv_lsh_value);
            vh.line_item = (PbThemeView) convertView.findViewById(R.id.line_item);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        PbTradeTransferLSItem lsItem = (PbTradeTransferLSItem) getItem(position);
        if (null != lsItem) {
            if (!TextUtils.isEmpty(lsItem.mYZYWBZ)) {
                // Code '4' takes the amount from mYHYE, while codes '1', '2' and '3' take it from
                // mZZJE.
                if (lsItem.mYZYWBZ.equals(String.valueOf('4'))) {
                    if (!TextUtils.isEmpty(lsItem.mYZYWSM)) {
                        vh.tv_operate_value.setText(lsItem.mYZYWSM);
                    } else {
                        vh.tv_operate_value.setText("--");
                    }
                    if (!TextUtils.isEmpty(lsItem.mYHYE)) {
                        // The result of subZeroAndDot is written back into the item, so the item
                        // holds the formatted value on later binds.
                        lsItem.mYHYE = PbSTD.subZeroAndDot(lsItem.mYHYE);
                        vh.tv_money_value.setText(lsItem.mYHYE);
                    } else {
                        vh.tv_money_value.setText("--");
                    }
                } else if (lsItem.mYZYWBZ.equals(String.valueOf('1'))) {
                    if (!TextUtils.isEmpty(lsItem.mYZYWSM)) {
                        vh.tv_operate_value.setText(lsItem.mYZYWSM);
                    } else {
                        vh.tv_operate_value.setText("--");
                    }
                    if (!TextUtils.isEmpty(lsItem.mZZJE)) {
                        lsItem.mZZJE = PbSTD.subZeroAndDot(lsItem.mZZJE);
                        vh.tv_money_value.setText(lsItem.mZZJE);
                    } else {
                        vh.tv_money_value.setText("--");
                    }
                } else if (lsItem.mYZYWBZ.equals(String.valueOf('2'))) {
                    if (!TextUtils.isEmpty(lsItem.mYZYWSM)) {
                        vh.tv_operate_value.setText(lsItem.mYZYWSM);
                    } else {
                        vh.tv_operate_value.setText("--");
                    }
                    if (!TextUtils.isEmpty(lsItem.mZZJE)) {
                        lsItem.mZZJE = PbSTD.subZeroAndDot(lsItem.mZZJE);
                        vh.tv_money_value.setText(lsItem.mZZJE);
                    } else {
                        vh.tv_money_value.setText("--");
                    }
                } else if (lsItem.mYZYWBZ.equals(String.valueOf('3'))) {
                    if (!TextUtils.isEmpty(lsItem.mYZYWSM)) {
                        vh.tv_operate_value.setText(lsItem.mYZYWSM);
                    } else {
                        // Code '3' is the only branch whose operation fallback is a fixed text
                        // instead of "--".
                        vh.tv_operate_value.setText("指定存管银行");
                    }
                    if (!TextUtils.isEmpty(lsItem.mZZJE)) {
                        lsItem.mZZJE = PbSTD.subZeroAndDot(lsItem.mZZJE);
                        vh.tv_money_value.setText(lsItem.mZZJE);
                    } else {
                        vh.tv_money_value.setText("--");
                    }
                } else {
                    // Any other non-empty code shows "--" for both operation and amount, even if
                    // the item carries values.
                    vh.tv_operate_value.setText("--");
                    vh.tv_money_value.setText("--");
                }
            } else {
                // With no code at all, the operation text and mZZJE are shown, and the amount is
                // not passed through subZeroAndDot.
                if (!TextUtils.isEmpty(lsItem.mYZYWSM)) {
                    vh.tv_operate_value.setText(lsItem.mYZYWSM);
                } else {
                    vh.tv_operate_value.setText("--");
                }
                if (!TextUtils.isEmpty(lsItem.mZZJE)) {
                    vh.tv_money_value.setText(lsItem.mZZJE);
                } else {
                    vh.tv_money_value.setText("--");
                }
            }
            // Joins date and time with a space. Date "D" and time "T" give "D T"; date alone gives
            // "D " with a trailing space; time alone gives "T".
            if (!TextUtils.isEmpty(lsItem.mZZRQ) || !TextUtils.isEmpty(lsItem.mZZSJ)) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(lsItem.mZZRQ)) {
                    sb.append(lsItem.mZZRQ).append(" ");
                }
                if (!TextUtils.isEmpty(lsItem.mZZSJ)) {
                    sb.append(lsItem.mZZSJ);
                }
                vh.tv_time_value.setText(sb.toString());
            } else {
                vh.tv_time_value.setText("--");
            }
            if (!TextUtils.isEmpty(lsItem.mYHMC)) {
                vh.tv_bank_value.setText(lsItem.mYHMC);
            } else {
                vh.tv_bank_value.setText("--");
            }
            if (!TextUtils.isEmpty(lsItem.mYZYWZTSM)) {
                vh.tv_state_value.setText(lsItem.mYZYWZTSM);
            } else {
                vh.tv_state_value.setText("--");
            }
            if (!TextUtils.isEmpty(lsItem.mJGSM)) {
                vh.tv_beizhu_value.setText(lsItem.mJGSM);
            } else {
                vh.tv_beizhu_value.setText("--");
            }
            if (!TextUtils.isEmpty(lsItem.mLSXH)) {
                vh.tv_lsh_value.setText(lsItem.mLSXH);
            } else {
                vh.tv_lsh_value.setText("--");
            }
        } else {
            // No item at this position, so every field is reset to "--".
            vh.tv_operate_value.setText("--");
            vh.tv_time_value.setText("--");
            vh.tv_money_value.setText("--");
            vh.tv_bank_value.setText("--");
            vh.tv_state_value.setText("--");
            vh.tv_beizhu_value.setText("--");
            vh.tv_lsh_value.setText("--");
        }

        return convertView;
    }

    /**
     * Caches a row's child views. line_item is looked up and cached, but getView sets nothing on
     * it.
     */
    class ViewHolder {
        PbTextView tv_operate_value;
        PbTextView tv_time_value;
        PbTextView tv_money_value;
        PbTextView tv_bank_value;
        PbTextView tv_state_value;
        PbTextView tv_beizhu_value;
        PbTextView tv_lsh_value;
        PbThemeView line_item;
    }
}
