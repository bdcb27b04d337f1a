/*
 * Builds the "more settings" page of the watchlist as a vertical list of radio-group rows. Each
 * "Segment" child of the menu item keyed "ZXGKJSZtool1" yields a row from ZXGSetting, which also
 * gets tips read from syscfg/tips.json under the user path. Background color and side padding come
 * from two TdxXtSetLoad helpers in the "HQGGKJSZ" domain and are applied after the rows are added.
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
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxXwtjUtil;

public class ZXGMoreSetting extends UIViewBase {
    Context context;
    private final SizeSet sizeSet;
    private tdxItemInfo mMenuInfo;     //定制文件的数据集合
    private final tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;//定制化点击事件
    private final ColorSet colorSet;

    public ZXGMoreSetting(Context c) {
        super(c);
        context = c;
        mbUseZdyTitle = true;
        mPhoneTobBarTxt = "自选更多设置";
        // Cast from the app-wide item click processor; a different processor type would throw
        // ClassCastException here.
        mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
        colorSet = new ColorSet();
        sizeSet = new SizeSet();
    }


    @Override
    public View InitView(Handler msgHander, Context ctx) {
        LinearLayout viewSetting = new LinearLayout(ctx);
        viewSetting.setOrientation(LinearLayout.VERTICAL);
        // Rows are added before the background and padding are set.
        initChildView(viewSetting);
        viewSetting.setBackgroundColor(colorSet.backColor);
        SetShowView(viewSetting);

        // Padding is applied only on the left and right; there is none at the top or bottom.
        viewSetting.setPadding(sizeSet.edge, 0, sizeSet.edge, 0);
        return viewSetting;
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    /**
     * Reads the background color from the "HQGGKJSZ" domain.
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
     * Reads the scaled "Edge" size used as side padding.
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
        mMenuInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZXGKJSZtool1");
        // A missing item or an empty child list leaves the page with no rows.
        if (mMenuInfo != null) {
            if (mMenuInfo.mChildList != null && mMenuInfo.mChildList.size() != 0) {
                String tipsPath = tdxAndroidCore.GetUserPath() + "syscfg/tips.json";
                // The tips file is read once and shared by every row.
                String tipsJson = tdxXwtjUtil.getInstance().readCustomPathFile(tipsPath, null);
                ZXGSetting zxgSetting = new ZXGSetting(context);
                for (tdxItemInfo mChildInfo : mMenuInfo.mChildList) {
                    RelativeLayout mItemView = null;
                    // Children of any type other than "Segment" are skipped, as are rows that come
                    // back null.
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
