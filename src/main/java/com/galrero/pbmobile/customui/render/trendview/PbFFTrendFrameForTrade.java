/*
 * Intraday trend frame for trade screens that can show untriggered conditional order lines. When
 * showLineTrade returns true (a subclass must override it), the constructor creates one data
 * injector, registers it with the frame and wraps it in a read-only line trade source; the
 * injector's callback refreshes the chart through updateData. The layout puts an optional,
 * closable tip bar and the trend column in a relative layout, and the tip is built only when the
 * frame is not opened from the detail page. A double tap opens stock detail, popups are never
 * blocked and the frame always reports trade mode.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.IPDetail;
import com.galrero.pbmobile.customui.render.PbDataInjectorForTJD;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeDataInjector;
import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 分时图-交易
 */
public class PbFFTrendFrameForTrade extends PbFFTrendFrame {

    /**
     * Created by initTJDData only; it stays null when showLineTrade is false, so getTJD and the
     * injector step of onStockChange then do nothing.
     */
    PbDataInjectorForTJD dataInjectorForTJD;
    /**
     * Set only when addViewToFrame inflated the tip, so setTipViewVisible does nothing otherwise.
     */
    View tipView;

    public PbFFTrendFrameForTrade(Context context, IPTrendData ipTrendData) {
        super(context, ipTrendData);
        // showLineTrade runs inside this constructor, so an override must not rely on subclass
        // fields, which are not yet initialized at that point.
        if (showLineTrade())
            initTJDData(ipTrendData);
    }

    protected void initTJDData(IPDetail ipDetail) {
        // The guard stops a repeat call from replacing the injector, but the line trade source
        // below is built again on each call.
        if (dataInjectorForTJD == null) {
            dataInjectorForTJD = new PbDataInjectorForTJD(ipDetail, () -> {
                updateData();
            });
        }
        setInjectorForTJD(dataInjectorForTJD);
        // Line data is read from the injector on each call; getEditMode always reports 1, and
        // every write or save method does nothing.
        setLineTradeSource(new PbLineTradeDataInjector() {

            @Override
            public PbLineTradeModel getLineTradeData() {
                return dataInjectorForTJD.getUntriggerLine();
            }

            @Override
            public ArrayList<PbLineTradeModel> getLineTradeList() {
                return dataInjectorForTJD.getUntriggerLineList();
            }

            @Override
            public int getEditMode() {
                return 1;
            }

            @Override
            public void resetLineTradeData() {

            }

            @Override
            public void saveLine(PbLineTradeModel lineStop) {

            }

            @Override
            public void setEditMode(int val) {

            }

            @Override
            public void setLineTradeData(PbLineTradeModel lineTradeModel) {

            }

            @Override
            public void setLineTradePrice(float zhiying) {

            }
        });
    }

    @Override
    public void setFromDetailPage(boolean mbIsFromTrendDetailPage) {
        super.setFromDetailPage(mbIsFromTrendDetailPage);
        setTipViewVisible(!mbIsFromTrendDetailPage);
    }

    /**
     * 顶部技术tips提示 是否可见
     *
     * @param visible 是否可见
     */
    public void setTipViewVisible(boolean visible) {
        if (tipView != null) {
            tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void addViewToFrame() {
        verticalLayout = new LinearLayout(getContext());
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.addView(mTrendView);
        horizontalLayout = new RelativeLayout(getContext());
        // The flag is read while the layout is built, so setFromDetailPage cannot add a tip later;
        // it can only show or hide one that was inflated.
        if (!mbIsFromTrendDetailPage) {
            tipView = LayoutInflater.from(getContext()).inflate(R.layout.pb_trade_detail_tip, null);
            if (tipView != null) {
                View closeTip = tipView.findViewById(R.id.pb_trade_trend_tip_close);
                if (closeTip != null) {
                    closeTip.setOnClickListener(view -> tipView.setVisibility(View.GONE));
                }
                // The tip is 32 dp tall and full width, pinned to the top of the relative layout.
                RelativeLayout.LayoutParams perentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(32));
                perentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                perentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                horizontalLayout.addView(tipView, perentParams);
            }
        }
        RelativeLayout.LayoutParams verticalLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The trend column gets a fixed id and fills the relative layout.
        verticalLayout.setId(R.id.detail_trend_view_id);
        verticalLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        horizontalLayout.addView(verticalLayout, verticalLayoutParams);

        addView(horizontalLayout);
    }

    /**
     * 查询未触发的条件单线并刷新
     */
    protected void getTJD() {
        if (dataInjectorForTJD != null) {
            dataInjectorForTJD.queryUnTriggerLine();
            dataInjectorForTJD.onStockChange();
        }
    }

    @Override
    public void onStockChange() {
        super.onStockChange();
        if (dataInjectorForTJD != null)
            dataInjectorForTJD.onStockChange();
    }

    @Override
    protected void doubleTap() {
        jumpToStockDetail();
    }

    @Override
    protected PbFFTrendView createTrendView(Context context) {
        // The anonymous subclass adds nothing; this is the plain trend view without the second
        // data source.
        return new PbFFTrendView(context, ipTrendData) {
        };
    }

    @Override
    protected boolean isBlockPop() {
        return false;
    }

    @Override
    protected boolean isForTrade() {
        return true;
    }

    // 是否显示条件单委托线  重写返回 true
    public boolean showLineTrade() {
        return false;
    }
}
