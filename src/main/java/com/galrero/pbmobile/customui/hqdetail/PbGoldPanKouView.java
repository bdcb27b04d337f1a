/*
 * Shows a quote panel of sixteen labelled values, in one of two layouts chosen once at
 * construction by the detailView flag. The constructor inflates pb_jy_gis_xh_pankou_view when the
 * flag is true and pb_jy_gjs_yq_pankou_view otherwise, then caches the value TextViews by id, so
 * both layouts need every id used. updateData stores the records and calls updateOptionView, which
 * formats each cell from a field ID of mOptionData with PbViewTools, or writes "--" when that
 * record is null. linearPankou shows or hides the linear_gold section, and onThemeChanged
 * re-themes the tree and redraws from the stored records.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbGoldPanKouView extends LinearLayout implements PbOnThemeChangedListener {
    protected Context mContext;

    private TextView mZuixing;
    private TextView mKaiPan;
    private TextView mZhangDie;
    private TextView mZuiGao;
    private TextView mFudu;
    private TextView mZuiDi;
    private TextView mJunJia;
    private TextView mZongShou;
    private TextView mXianShou;
    private TextView mZuiJie;
    private TextView mChiCang;
    private TextView mCangCha;
    private TextView mZhangTing;
    private TextView mDieTing;
    private TextView mWaiPan;
    private TextView mNeiPan;

    private PbStockRecord mStockData;
    private PbStockRecord mOptionData;

    /**
     * Fixed after construction. It picks the layout and also gates the linear_gold check in
     * updateOptionView, which runs only for the non-detail layout.
     */
    private boolean mDetailView;

    private View view;
    private DisplayMetrics mScreenSize;

    public PbGoldPanKouView(Context context, boolean detailView) {
        super(context);
        mContext = context;
        mDetailView = detailView;
        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout resource is the only difference between the two modes; inflation, view lookup
        // and layout params are shared.
        if (mDetailView) {
            view = layoutInflater.inflate(R.layout.pb_jy_gis_xh_pankou_view, null);
        } else {
            view = layoutInflater.inflate(R.layout.pb_jy_gjs_yq_pankou_view, null);
        }
        initDetailView();
        // Inflating with a null parent drops the root's XML layout params, so fill-parent params
        // are set here before the view is added.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.addView(view);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    private void initDetailView() {
        mZuixing = (TextView) view.findViewById(R.id.tv_zxjia_content);
        mKaiPan = (TextView) view.findViewById(R.id.tv_kaipan_content);
        mZhangDie = (TextView) view.findViewById(R.id.tv_zhangdie_content);
        mZuiGao = (TextView) view.findViewById(R.id.tv_zuigao_content);
        mFudu = (TextView) view.findViewById(R.id.tv_fudu_content);
        mZuiDi = (TextView) view.findViewById(R.id.tv_zuidi_content);
        mZongShou = (TextView) view.findViewById(R.id.tv_zongshou_content);
        mJunJia = (TextView) view.findViewById(R.id.tv_junjia_content);
        mXianShou = (TextView) view.findViewById(R.id.tv_xianshou_content);
        mZuiJie = (TextView) view.findViewById(R.id.tv_zuojie_content);
        mChiCang = (TextView) view.findViewById(R.id.tv_chicang_content);
        mCangCha = (TextView) view.findViewById(R.id.tv_cangcha_content);
        mZhangTing = (TextView) view.findViewById(R.id.tv_zhangti_content);
        mDieTing = (TextView) view.findViewById(R.id.tv_dieting_content);
        mWaiPan = (TextView) view.findViewById(R.id.tv_waipan_content);
        mNeiPan = (TextView) view.findViewById(R.id.tv_neipan_content);
    }

    /**
     * Both references are replaced on each call. A null data switches every cell to "--" on this
     * redraw and on later theme redraws.
     */
    public void updateData(PbStockRecord data, PbStockRecord stockData) {
        mOptionData = data;
        mStockData = stockData;

        updateOptionView();
    }

    private void updateOptionView() {
        if (mOptionData != null) {
            // Text and color are looked up separately by field ID. Several rows borrow another
            // field's color: mZhangDie (field 32) and mFudu (field 23) use field 5's color,
            // mWaiPan uses 70 and mNeiPan uses 71.
            mZuixing.setText(PbViewTools.getStringByFieldID(mOptionData, 5, mStockData));
            mZuixing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

            mKaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 2, mStockData));
            mKaiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 2));

            mZhangDie.setText(PbViewTools.getStringByFieldID(mOptionData, 32, mStockData));
            mZhangDie.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

            mZuiGao.setText(PbViewTools.getStringByFieldID(mOptionData, 3, mStockData));
            mZuiGao.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 3));

            mFudu.setText(PbViewTools.getStringByFieldID(mOptionData, 23, mStockData));
            mFudu.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

            mZuiDi.setText(PbViewTools.getStringByFieldID(mOptionData, 4, mStockData));
            mZuiDi.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 4));

            mJunJia.setText(PbViewTools.getStringByFieldID(mOptionData, 18, mStockData));
            mJunJia.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 18));

            // mZongShou, mXianShou and mChiCang get text only, so they keep whatever color the
            // layout or theme gave them.
            mZongShou.setText(PbViewTools.getStringByFieldID(mOptionData, 6, mStockData));

            mXianShou.setText(PbViewTools.getStringByFieldID(mOptionData, 8, mStockData));

            mZuiJie.setText(PbViewTools.getStringByFieldID(mOptionData, 163, mStockData));
            mZuiJie.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 163));


            mChiCang.setText(PbViewTools.getStringByFieldID(mOptionData, 305, mStockData));

            mCangCha.setText(PbViewTools.getStringByFieldID(mOptionData, 306, mStockData));
            mCangCha.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 306));

            mZhangTing.setText(PbViewTools.getStringByFieldID(mOptionData, 70, mStockData));
            mZhangTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

            mDieTing.setText(PbViewTools.getStringByFieldID(mOptionData, 71, mStockData));
            mDieTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

            mWaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 75, mStockData));
            mWaiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

            mNeiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 62, mStockData));
            mNeiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

            // Shows linear_gold only when the non-detail layout is in use and isStockSHGoldTD
            // accepts the record's MarketID and GroupFlag. This class hides it only through an
            // outside call to linearPankou(false), so once shown it stays visible across later
            // updates.
            if ((!mDetailView) && (PbDataTools.isStockSHGoldTD(mOptionData.MarketID, mOptionData.GroupFlag))) {//上海金交易
                linearPankou(true);
            }
        } else {
            // Placeholder branch: text colors and the linear_gold visibility stay as the last
            // redraw left them.
            mZuixing.setText("--");
            mKaiPan.setText("--");
            mZhangDie.setText("--");
            mZuiGao.setText("--");
            mFudu.setText("--");
            mZuiDi.setText("--");
            mJunJia.setText("--");
            mZongShou.setText("--");
            mXianShou.setText("--");
            mZuiJie.setText("--");
            mChiCang.setText("--");
            mCangCha.setText("--");
            mZhangTing.setText("--");
            mDieTing.setText("--");
            mWaiPan.setText("--");
            mNeiPan.setText("--");
        }
    }

    /**
     * Looks the container up on each call rather than caching it. true makes it VISIBLE; false
     * makes it GONE, so the hidden section takes no layout space.
     */
    public void linearPankou(boolean gold) {
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear_gold);
        if (gold) {
            linear.setVisibility(View.VISIBLE);
        } else {
            linear.setVisibility(View.GONE);
        }
    }

    /**
     * Runs as a PbOnThemeChangedListener. It themes every view under lLayout_bg first, then
     * redraws so the field-based text colors are applied after the theme's.
     */
    @Override
    public void onThemeChanged() {
        ViewGroup lLayoutBG = (ViewGroup) view.findViewById(R.id.lLayout_bg);
        PbViewTools.traversalViewTheme(lLayoutBG);
        updateOptionView();
    }
}
