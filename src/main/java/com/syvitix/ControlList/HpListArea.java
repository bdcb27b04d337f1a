/*
 * Wraps a stock list in a vertical panel with a collapse row on top, and turns taps on the list
 * and the panel into OnAreaClickListener calls. The constructor creates the list and its adapter
 * once. GetShowView then places that same list under a newly built header. SetCurHqInfo pushes a
 * new price into the adapter's data, and SetAdapterCurZxg refreshes the row for a given code and
 * market and then selects it.
 */
package com.syvitix.ControlList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONObject;

public class HpListArea {
    private Context mContext = null;
    private ZxgHpDataIO mZxgHpDataIO = null;
    private ZxgHpListView mHpZxgList = null;
    private OnAreaClickListener mOnAreaClickListener = null;

    public HpListArea(Context context) {
        mContext = context;
        CreateZxgList();
    }
    private void CreateZxgList() {
        mZxgHpDataIO = new ZxgHpDataIO(mContext);
        mHpZxgList = new ZxgHpListView(mContext);
        mHpZxgList.setVerticalScrollBarEnabled(false);
        mHpZxgList.setAdapter(mZxgHpDataIO);
        mHpZxgList.setDivider(null);
        // Each row's JSON supplies name, zqdm and setcode. When a listener is registered, setcode
        // must be a decimal integer string, because Integer.valueOf throws NumberFormatException
        // on an empty (missing) or non-numeric value.
        mHpZxgList.setOnDataItemClickListener(new ZxgHpListView.OnDataItemClickListener() {
            @Override
            public void onItemClick(JSONObject jsonObject) {
                String stockName = jsonObject.optString("name");
                String stockCode = jsonObject.optString("zqdm");
                String market = jsonObject.optString("setcode");
                if (mOnAreaClickListener != null) {
                    mOnAreaClickListener.onItemClick(stockName, stockCode, Integer.valueOf(market));// 调用item中点击提供的接口
                }
            }
        });
    }
    /**
     * Stacks the background colour over the divider colour. The background layer is inset 2 px on
     * the right only, so a 2 px strip of divider colour shows along the panel's right edge.
     */
    public Drawable createBackgroundDrawableWithDivider() {
        int colorBorderTopColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "DivideColor");
        ColorDrawable colorBorderColorTop = new ColorDrawable(colorBorderTopColor);
        int colorBorderBkg = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGHORIZONTAL", "BackColor");
        ColorDrawable colorBorderBkgDrawable = new ColorDrawable(colorBorderBkg);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorBorderColorTop, colorBorderBkgDrawable});
        ld.setLayerInset(1, 0, 0, 2, 0);//为色块添加边距
        return ld;
    }
    /**
     * Builds a new container on every call but always adds the same mHpZxgList. Android allows a
     * view only one parent, so a second call throws IllegalStateException while the list is still
     * attached to the first container.
     */
    public View GetShowView(int areaWidth) {
        LinearLayout mContainer = new LinearLayout(mContext);//采用线性布局
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackground(createBackgroundDrawableWithDivider());
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置LayoutParams
        mContainer.setLayoutParams(layoutParam);
        // Taps on the header row, which has no listener of its own, and on empty parts of the
        // panel reach this handler.
        mContainer.setOnClickListener(new View.OnClickListener() {//占位按钮
            @Override
            public void onClick(View v) {
                if (mOnAreaClickListener != null){//调用提供的接口,关闭区域按钮
                    mOnAreaClickListener.onBtnClick("closeList");//点击区域按钮
                }
            }
        });

        // The header row fills the panel's width and is areaWidth tall.
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, areaWidth);//button layout param
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(28.0f), tdxAppFuncs.getInstance().GetValueByVRate(28.0f));
        iconParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(8.0f), 0, 0, 0);
        ImageView closeView = new ImageView(mContext);
        closeView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("hp_list_close"));

        TextView closeText = new TextView(mContext);
        closeText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f)));
        closeText.setText("收起列表");
        closeText.setTextColor(tdxColorSetV2.getInstance().GetHPGGKColor("NoteTxtColor"));
        closeText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, 0, 0);

        LinearLayout topLayout = new LinearLayout(mContext);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        topLayout.addView(closeView, iconParam);
        topLayout.addView(closeText);
        mContainer.addView(topLayout, btnParam);
        mContainer.addView(mHpZxgList);//listview
        return mContainer;
    }
    public void SetCurHqInfo(JSONObject jsonObject) {
        if (jsonObject != null && mZxgHpDataIO != null) {
            // These keys differ from the row keys used on click (ZQCODE versus zqdm). A missing
            // setcode makes optInt return 0, and missing strings become empty.
            String code = jsonObject.optString("ZQCODE");
            String price = jsonObject.optString("Price");
            int market = jsonObject.optInt("setcode");
            mZxgHpDataIO.changeDataByStockCode(market, code, price);//更新数据中相同的zqdm并更改现价
        }
    }
    /**
     * Updates the matching row's data first, then moves the list selection to that code and
     * market.
     */
    public void SetAdapterCurZxg(String zqdm, int market) {
        if (mHpZxgList != null) {
            mHpZxgList.refreshCurSingleData(zqdm, market);//刷新当前数据
            mHpZxgList.SetListSelection(zqdm, market);
        }
    }
    public void ExitView() {
        if (mHpZxgList != null) {
            mHpZxgList.ExitView();
        }
    }
    public void SetOnAreaClickListener(OnAreaClickListener onAreaClickListener) {
        mOnAreaClickListener = onAreaClickListener;
    }
    /**
     * onBtnClick receives "closeList" from the panel's own click handler. onItemClick carries the
     * clicked row's name, code and numeric market.
     */
    public interface OnAreaClickListener {
        void onItemClick(String stockName, String stockCode, int market);
        void onBtnClick(String btnInfo);
    }
}
