/*
 * Builds the stock-picking settings page of the watchlist as a vertical list of radio-group rows.
 * Each "Segment" child of the menu item keyed "ZXGXGSZtool1" yields a row from ZXGSetting, with
 * tips from syscfg/tips.json under the user path. Background color and side padding come from
 * "HQGGKJSZ" domain settings and are applied after the rows.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxXwtjUtil;

//自选股---选股设置Fm
public class ZXGXGSetting extends UIViewBase {

    Context context;
    private final SizeSet sizeSet;
    private tdxItemInfo mMenuInfo;     //定制文件的数据集合
    private final ColorSet colorSet;

    public ZXGXGSetting(Context c) {
        super(c);
        context = c;
        // Turns on the custom title bar showing the text below.
        mbUseZdyTitle = true;
        mPhoneTobBarTxt = "选股设置";
        colorSet = new ColorSet();
        sizeSet = new SizeSet();
    }


    @Override
    public View InitView(Handler msgHander, Context ctx) {
        LinearLayout viewSetting = new LinearLayout(ctx);
        viewSetting.setOrientation(LinearLayout.VERTICAL);
        // Rows are added first; the background color and left/right padding are set afterwards.
        initChildView(viewSetting);
        viewSetting.setBackgroundColor(colorSet.backColor);
        SetShowView(viewSetting);

        viewSetting.setPadding(sizeSet.edge, 0, sizeSet.edge, 0);
        return viewSetting;
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    /**
     * Holds the background color loaded from the "HQGGKJSZ" domain.
     */
    class ColorSet extends TdxXtSetLoad {
        private int backColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HQGGKJSZ");
        }

        @Override
        public void loadXtSet() {
            backColor = getTdxColorSet("BackColor");
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * Holds the "Edge" size, scaled, used as left and right padding.
     */
    class SizeSet extends TdxXtSetLoad {
        private int edge;

        @Override
        public void onSetDoamin() {
            setDoaminKey("HQGGKJSZ");
        }

        @Override
        public void loadXtSet() {
            edge = getValueByVRate("Edge");
        }

        @Override
        public void onResetColor() {

        }
    }

    private void initChildView(LinearLayout viewSetting) {

        mMenuInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZXGXGSZtool1");
        // When the item is missing or has no children, no rows are added.
        if (mMenuInfo != null) {
            if (mMenuInfo.mChildList != null && mMenuInfo.mChildList.size() != 0) {
                String tipsPath = tdxAndroidCore.GetUserPath() + "syscfg/tips.json";
                // Read once and passed to every row so that each can show its tip.
                String tipsJson = tdxXwtjUtil.getInstance().readCustomPathFile(tipsPath, null);
                ZXGSetting zxgSetting = new ZXGSetting(context);
                for (tdxItemInfo mChildInfo : mMenuInfo.mChildList) {
                    RelativeLayout mItemView = null;
                    // Only "Segment" children become rows; other types produce nothing.
                    if (TextUtils.equals(mChildInfo.mstrType, "Segment")) {
                        mItemView = zxgSetting.createRadioGroup(mChildInfo, tipsJson);
                    }
                    if (mItemView != null) {
                        viewSetting.addView(mItemView);
                    }
                }
            }
        }
    }

}
