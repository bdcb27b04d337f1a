/*
 * Popup for picking a month, strike price, buy/sell side or call/put for one strategy item, sized
 * to 70% of the screen width. updateDatas must run before showing, to set the item, the view type
 * and the adapter's content. Tapping a row moves the adapter's highlight and may write the choice
 * back into the shared item bean. It then sends a message with a type-specific msgWhat to
 * PbStrategyUtils' top handler, closes the popup and puts the chosen text in the bound PbTextView.
 */
package com.galrero.pbmobile.fenxi.strategy.views.comp;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyBean;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyUtils;
import com.galrero.pbmobile.fenxi.strategy.views.adapter.PbStrategyBaseAdapter;
import com.galrero.pbmobile.fenxi.strategy.views.adapter.PbStrategyCenterAdapter;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 评测中心的选择弹窗
 */

public class PbStrategyCenterSelectPop extends PbStrategyBaseSelectPop {
    /**
     * Codes shared with PbStrategyCenterAdapter to choose how rows are filled and drawn.
     */
    public static final int VIEW_TYPE_GouGU = 4;
    public static final int VIEW_TYPE_MMLB = 3;
    public static final int VIEW_TYPE_PRICE = 2;
    public static final int VIEW_TYPE_MONTH = 1;
    public int mViewType;
    private PbTextView mTextView;
    private View mCancel;
    private PbStrategyBean.PbStrategyItemBean mData;

    public PbStrategyCenterSelectPop(Context context, PbTextView textView) {
        super(context);
        mTextView = textView;
    }


    @Override
    public int getWidth() {
        return (int) (PbViewTools.getScreenSize(mContext).widthPixels * 0.70);
    }


    @Override
    public void initViews(View v) {
        super.initViews(v);
        mCancel = mContentView.findViewById(R.id.pb_strategy_pop_cancel);
        // Cancel only closes the popup and sends no message.
        mCancel.setOnClickListener(v1 -> dismiss());
        mList.setOnItemClickListener((parent, view, position, id) -> {
            mAdapter.setSelection(position);
            String currentItem;
            if (mViewType == VIEW_TYPE_PRICE) {
                // Price positions index priceList_total and month positions index
                // monthList_available, matching the lists the adapter shows; rows the adapter
                // reports as disabled get no clicks.
                currentItem = mData.priceList_total.get(position);
                sendMsg(9911,currentItem);
            } else if (mViewType == VIEW_TYPE_MONTH) {
                currentItem = mData.monthList_available.get(position);
                sendMsg(9912,currentItem);
            } else if (mViewType == VIEW_TYPE_MMLB) {
                currentItem = "";
                if (mData != null) {
                    // Position 0 (买入) stores "0" and position 1 (卖出) stores "1" in the bean; the
                    // message carries empty text, and the bound text view is set to empty.
                    mData.mmlb_X = position == 0 ? "0" : "1";
                    sendMsg(9913,currentItem);
                }
            } else if (mViewType == VIEW_TYPE_GouGU) {
                currentItem = "";
                if (mData != null) {
                    // The message is sent only when an item is bound, unlike price and month,
                    // which read mData without a check.
                    mData.setGouGu(position, true);
                    sendMsg(9914,currentItem);
                }
            }else {
                currentItem = "";
            }
            // The popup closes before the bound text view is updated, and the text view is updated
            // for every type, including the empty text.
            dismiss();
            mTextView.setText(currentItem);
        });
    }

    private void sendMsg(int msgType,String selectItem){
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt("msgWhat",msgType);
        // Receivers read msgWhat, the item bean and the picked text from the bundle, not from
        // Message.what.
        data.putSerializable("strategyItem",mData);
        data.putString("selectText",selectItem);
        message.setData(data);
        PbStrategyUtils.getTopHandler().sendMessage(message);
    }

    @Override
    public int getResId() {
        return R.layout.pb_fenxi_strategy_center_popwindow;
    }

    @Override
    public PbStrategyBaseAdapter getAdapter() {
        return new PbStrategyCenterAdapter<>();
    }

    public void updateDatas(PbStrategyBean.PbStrategyItemBean item, int viewType) {
        if (item == null) {
            return;
        }
        // 只有选择价格时显示取消按钮
        if (viewType == VIEW_TYPE_PRICE) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
        }
        mData = item;
        mViewType = viewType;
        // The cast holds because getAdapter here always returns a PbStrategyCenterAdapter.
        PbStrategyCenterAdapter adapter = (PbStrategyCenterAdapter) mAdapter;
        adapter.updateList(item, mViewType);
    }

    @Override
    public int getHeight() {
        // Same 750 px as the base; the base raises it to 1200 for lists of more than four rows.
        return 750;
    }
}
