/*
 * Base for the views in the quote detail drawer menu: subclasses build the view, and this class
 * gives it a title and handles the actions they share. The constructor stores the context and
 * record, calls the subclass's initView, which must set mRootView, and then initMenuTitle, which
 * finds tv_menu_title in that root and sets a title made from "菜单" and the record's market
 * category. A theme change recolors the root and walks its child views. closeDrawer,
 * onConditionListClick and onZSZYListClick act only when the context is a PbMarketDetailActivity,
 * while onAlertClick opens either the registration page or the alert list.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

public abstract class PbBaseMenuViewHolder implements PbOnThemeChangedListener {

    public static int REQUEST_CODE_INDICATOR = 100;
    public static int REQUEST_CODE_SUBVIEW_NUM = 101;
    public static int REQUEST_CODE_SIGNAL = 113;
    protected PbTextView mMenuTitle;
    protected View mRootView;
    protected Context mContext;
    protected PbStockRecord mStockRecord;

    /**
     * initView runs inside this constructor, before any subclass field initializer or constructor
     * body, so it can rely only on mContext and mStockRecord and not on subclass fields.
     */
    public PbBaseMenuViewHolder(Context context, PbStockRecord stockRecord) {
        this.mContext = context;
        this.mStockRecord = stockRecord;
        initView();
        initMenuTitle();
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Must assign mRootView; initMenuTitle and onThemeChanged read it, and onThemeChanged casts it
     * to ViewGroup.
     */
    protected abstract void initView();

    /**
     * 初始菜单名称
     */
    protected void initMenuTitle() {
        // A subclass may set mMenuTitle itself in initView; otherwise it is looked up in the root,
        // and if neither finds one, no title is set.
        if (mMenuTitle == null) {
            if (mRootView != null) {
                mMenuTitle = (PbTextView) mRootView.findViewById(R.id.tv_menu_title);
            }
        }
        if (mMenuTitle != null) {
            mMenuTitle.setText(getTitle());
            // Setting a listener, even with an empty body, makes the title clickable, so taps on
            // it are consumed by the title.
            mMenuTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * The checks run in this order and the first match picks the suffix, so a record matching
     * several categories gets the earliest one; a plain stock and an index both get （股票）, and a
     * null record or no match gives just 菜单.
     */
    private String getTitle() {
        StringBuilder builder = new StringBuilder();
        builder.append("菜单");
        if (null != mStockRecord) {
            if (PbDataTools.isStockWH(mStockRecord.MarketID, mStockRecord.GroupFlag) || PbDataTools.isStockSHGoldTD(mStockRecord.MarketID, mStockRecord.GroupFlag)
                    || PbDataTools.isStockSHGoldXH(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
                builder.append("（外汇贵金属）");
            } else if (PbDataTools.isStockQH(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
                builder.append("（期货）");
            } else if (PbDataTools.isStockGZQiQuan(mStockRecord.MarketID,mStockRecord.GroupFlag)) {
                builder.append("（股指期权）");
            } else if (PbDataTools.isStockQHQiQuan(mStockRecord.MarketID,mStockRecord.GroupFlag)) {
                builder.append("（期货期权）");
            }else if (PbDataTools.isStockQiQuan(mStockRecord.MarketID)) {
                builder.append("（股票期权）");
            } else if ( PbDataTools.isWPMarket(mStockRecord.MarketID)) {
                builder.append("（外盘）");
            } else if (PbDataTools.isStockZQ(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
                builder.append("（股票）");
            }else if (PbDataTools.isStockIndex(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
                builder.append("（股票）");
            } else if (PbDataTools.isStockXH(mStockRecord.MarketID, mStockRecord.GroupFlag)){
                builder.append("（现货）");
            }
        }
        return builder.toString();
    }

    /**
     * Only stores the record; the title built in the constructor is not rebuilt.
     */
    public void setStockRecord(PbStockRecord stockRecord) {
        this.mStockRecord = stockRecord;
    }

    public void updateMenuData() {
    }

    public void updateNewFunRemind() {
    }

    @Override
    public void onThemeChanged() {
        mRootView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
        PbViewTools.traversalViewTheme((ViewGroup) mRootView);
    }

    protected void closeDrawer() {
        // Does nothing unless the context is the market detail activity.
        if (mContext != null && mContext instanceof PbMarketDetailActivity) {
            ((PbMarketDetailActivity) mContext).closeSettingMenu();
        }
    }

    /**
     * 响应报警按钮点击事件
     */
    protected void onAlertClick() {
        // When alerts are not enabled, the registration page is shown instead and the alert list
        // is not opened.
        if (!PbYTZUtils.isAlertEnable()) {
            PbRegisterManager.getInstance().showRegisterPage();
            return;
        }

        if (null != mStockRecord) {
            PbYTZUtils.startAlertListActivity(mContext);
        }
    }

    /**
     * 响应条件单按钮点击事件
     */
    protected void onConditionListClick() {
        if (mContext != null && mContext instanceof PbMarketDetailActivity) {
            ((PbMarketDetailActivity) mContext).onClickConditionList();
            // Logged under the detail-menu statistics id and label only when the context is the
            // detail activity; onZSZYListClick below logs the same way.
            PbBaiduMonitor.onButtonClick(mContext, R.string.statis_id_detail_menu,
                    R.string.statis_label_detail_menu, "我的条件单");
        }
    }

    /**
     * 响应ZSZY列表按钮点击事件
     */
    protected void onZSZYListClick() {
        if (mContext != null && mContext instanceof PbMarketDetailActivity) {
            ((PbMarketDetailActivity) mContext).onClickZSZYList();
            PbBaiduMonitor.onButtonClick(mContext, R.string.statis_id_detail_menu,
                    R.string.statis_label_detail_menu, "我的条件单");
        }
    }
}
