package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;

/**
 * The foreign futures order page: the futures order panel with the foreign futures settings and,
 * in place of the futures tab pager, a row of seven tabs (positions, cancellable, entrust,
 * dealings, watch list, ticks, trend) over one container that holds the chosen page.
 */
public class PbWPTradeOrderViewHolder extends PbTradeOrderViewHolder {

    private static final int[] TABS = {R.id.rb_wp_bottom_0, R.id.rb_wp_bottom_1, R.id.rb_wp_bottom_2,
            R.id.rb_wp_bottom_3, R.id.rb_wp_bottom_4, R.id.rb_wp_bottom_5, R.id.rb_wp_bottom_6};

    // Set in assignViews, which the base constructor runs: no initializers here.
    private RadioGroup mBottomTabs;
    private ViewGroup mBottomContainer;
    private OnBottomViewChangedListener mBottomListener;
    private PbWPTradeOrderManager mWPTradeOrderMgr;

    public PbWPTradeOrderViewHolder(PbBaseActivity activity, PbWPTradeOrderManager manager) {
        super(activity, manager);
        mWPTradeOrderMgr = manager;
    }

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        findViewById(R.id.pb_bottom_tag_tab_layout).setVisibility(View.GONE);
        findViewById(R.id.pb_bottom_view_pager).setVisibility(View.GONE);
        mBottomTabs = (RadioGroup) findViewById(R.id.rg_wp_bottom);
        mBottomContainer = (ViewGroup) findViewById(R.id.fl_wp_bottom_container);
        mBottomTabs.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        mBottomTabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == checkedId && ((RadioButton) group.findViewById(checkedId)).isChecked() && mBottomListener != null) {
                    mBottomListener.onRadioChecked(i);
                }
            }
        });
    }

    public void setOnBottomViewChangedListener(OnBottomViewChangedListener listener) {
        mBottomListener = listener;
    }

    /**
     * Checks tab pos; the listener hears it even when the tab was checked already.
     */
    public void setBottomViewChecked(int pos) {
        if (pos < 0 || pos >= TABS.length) {
            return;
        }
        if (mBottomTabs.getCheckedRadioButtonId() == TABS[pos]) {
            if (mBottomListener != null) {
                mBottomListener.onRadioChecked(pos);
            }
        } else {
            mBottomTabs.check(TABS[pos]);
        }
    }

    public ViewGroup getFragContainer() {
        return mBottomContainer;
    }

    public int getFragmentContainer() {
        return R.id.fl_wp_bottom_container;
    }

    /**
     * Shows a view page in the container in place of whatever it held.
     */
    public void switchBottomView(View view) {
        mBottomContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mBottomContainer.addView(view);
        }
    }

    /**
     * Price and quantity from the foreign futures settings: the default price mode and the default
     * order count of the foreign futures pages.
     */
    public void setWPInitPriceAndVolume(PbTradeOrderCodePriceKeyBoard priceKeyBoard) {
        getTradePrice().setText("");
        mWPTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
        mWPTradeOrderMgr.mbIsChaoYiUse = false;
        mWPTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mWPTradeOrderMgr.mSellWTPriceMode], getTradePrice(), priceKeyBoard, this);
        updateOrderPriceBtn(false);
        if (mWPTradeOrderMgr.mOptionData == null) {
            getTradeAmount().setText("");
        } else {
            int count = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_WP", 1);
            getTradeAmount().setText(String.valueOf(count));
        }
    }

    /**
     * Redraws the money row of the account.
     */
    public void updateWPZJView() {
        updateZJView(false);
    }

    /**
     * Empties the quote, order and bottom pages after the contract is gone, with the foreign
     * futures price and quantity defaults.
     */
    public void clearOptionViews(PbQhCCView ccView, PbTradeOrderCodePriceKeyBoard priceKeyBoard, PbQhMxView mxView, PbQhTrendLineView trendView) {
        clearOptionViews((PbQhNewCCView) null, priceKeyBoard, mxView, null);
        setWPInitPriceAndVolume(priceKeyBoard);
        if (ccView != null) {
            ccView.resetCurrentIndex();
        }
        if (trendView != null) {
            trendView.updateData();
        }
    }
}
