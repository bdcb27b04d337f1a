/*
 * Shows one instrument's quote values in a grid of twenty text fields inflated from a layout. The
 * constructor reads the screen size, inflates the layout as a child and caches every value view.
 * updateData stores the option record and a second stock record, then redraws. Each value is
 * formatted and colored by PbViewTools from a numeric field ID of the option record, with the
 * stock record passed along to the formatter. onThemeChanged re-themes the background subtree and
 * then redraws from the stored records.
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
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * Implements PbOnThemeChangedListener so a theme update can re-color the panel through
 * onThemeChanged without new data.
 */
public class PbQhPanKouView extends LinearLayout implements PbOnThemeChangedListener
{
    /**
     * Kept for initData, which runs before initView and needs it for the screen size lookup.
     */
    protected Context mContext;
    private View view;

    private TextView mBuyPrice;
    private TextView mBuyLiang;
    private TextView mSellPrice;
    private TextView mSellLiang;
    private TextView mKaiPan;
    private TextView mChengJiaoLiang;
    private TextView mZuiGao;
    private TextView mChiCangLiang;
    private TextView mZuiDi;
    private TextView mRiZeng;
    private TextView mJunJia;
    private TextView mJieSuan;
    private TextView mZuoJie;
    private TextView mZuoShou;
    private TextView mZhangTing;
    private TextView mWaiPan;
    private TextView mDieTing;
    private TextView mNeiPan;
    private TextView mZXJia;
    private PbAutoScaleTextView mZDJia;

    /**
     * Record whose fields fill the grid; when it is null, every field shows "--".
     */
    private PbStockRecord mOptionData;
    /**
     * Not read directly here; it is only passed to each getStringByFieldID call alongside
     * mOptionData.
     */
    private PbStockRecord mStockData;

    private DisplayMetrics mScreenSize;
    private boolean mbListViewForScrollView = false;

    public PbQhPanKouView(Context context, boolean listViewForScrollView)
    {
        super(context);
        this.mContext = context;
        this.mbListViewForScrollView = listViewForScrollView;
        // mContext must be set before this call, because initData reads the screen size with it.
        initData();
        initView(context);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root drops the layout parameters of the inflated root, which is why MATCH_PARENT
        // params are set on it by hand below.
        view = inflater.inflate(R.layout.pb_jy_qh_pankou_view, null);

        initDetailView();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        setFocusable(true);
        setFocusableInTouchMode(true);
        //添加布局文件到LinearLayout
        addView(view);

        // The panel also gives itself MATCH_PARENT params, so it fills a parent that adds it
        // without passing params of its own.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initDetailView()
    {
        // These are the only views updateOptionView writes to. The layout must contain every ID,
        // or the first update fails on a null view.
        mBuyPrice = view.findViewById(R.id.tv_buyjia_content);
        mBuyLiang = view.findViewById(R.id.tv_buyliang_content);
        mSellPrice = view.findViewById(R.id.tv_selljia_content);
        mSellLiang = view.findViewById(R.id.tv_sellliang_content);
        mKaiPan = view.findViewById(R.id.tv_kaipan_content);
        mChengJiaoLiang = view.findViewById(R.id.tv_chengjiaoliang_content);
        mZuiGao = view.findViewById(R.id.tv_zuigao_content);
        mChiCangLiang = view.findViewById(R.id.tv_chicangliang_content);
        mZuiDi = view.findViewById(R.id.tv_zuidi_content);
        mRiZeng = view.findViewById(R.id.tv_rizeng_content);
        mJunJia = view.findViewById(R.id.tv_junjia_content);
        mJieSuan = view.findViewById(R.id.tv_jiesuan_content);
        mZuoJie = view.findViewById(R.id.tv_zuojie_content);
        mZuoShou = view.findViewById(R.id.tv_zuoshou_content);
        mZhangTing = view.findViewById(R.id.tv_zhangting_content);
        mWaiPan = view.findViewById(R.id.tv_waipan_content);
        mDieTing = view.findViewById(R.id.tv_dieting_content);
        mNeiPan = view.findViewById(R.id.tv_neipan_content);
        mZXJia = view.findViewById(R.id.tv_zxjia_content);
        mZDJia = view.findViewById(R.id.tv_zhandie_content);
    }

    public void updateData(PbStockRecord optionRecord, PbStockRecord stockRecord)
    {
        // Both references are kept, not copied, so onThemeChanged later redraws whatever these
        // records hold at that time.
        mOptionData = optionRecord;
        mStockData = stockRecord;
        updateOptionView();
    }

    private void updateOptionView()
    {
        if (mOptionData != null)
        {
            // Each row formats its value with getStringByFieldID using the field ID shown. Rows
            // with a color take it from getPankouColor, and rows without one, such as mBuyLiang,
            // keep the color the layout or theme gives them.
            mBuyPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 72, mStockData));
            mBuyPrice.setTextColor(PbViewTools.getPankouColor(mOptionData, 72));
            mBuyLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 60, mStockData));
            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73, mStockData));
            mSellPrice.setTextColor(PbViewTools.getPankouColor(mOptionData, 73));
            mSellLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 61, mStockData));

            mKaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 2, mStockData));
            mKaiPan.setTextColor(PbViewTools.getPankouColor(mOptionData, 2));
            mChengJiaoLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 6, mStockData));
            mZuiGao.setText(PbViewTools.getStringByFieldID(mOptionData, 3, mStockData));
            mZuiGao.setTextColor(PbViewTools.getPankouColor(mOptionData, 3));
            mChiCangLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 305, mStockData));
            mZuiDi.setText(PbViewTools.getStringByFieldID(mOptionData, 4, mStockData));
            mZuiDi.setTextColor(PbViewTools.getPankouColor(mOptionData, 4));
            mRiZeng.setText(PbViewTools.getStringByFieldID(mOptionData, 306, mStockData));
            mRiZeng.setTextColor(PbViewTools.getPankouColor(mOptionData, 306));

            mJunJia.setText(PbViewTools.getStringByFieldID(mOptionData, 18, mStockData));
            mJunJia.setTextColor(PbViewTools.getPankouColor(mOptionData, 18));
            mJieSuan.setText(PbViewTools.getStringByFieldID(mOptionData, 31, mStockData));
            mJieSuan.setTextColor(PbViewTools.getPankouColor(mOptionData, 31));
            mZuoJie.setText(PbViewTools.getStringByFieldID(mOptionData, 163, mStockData));
            mZuoJie.setTextColor(PbViewTools.getPankouColor(mOptionData, 163));
            mZuoShou.setText(PbViewTools.getStringByFieldID(mOptionData, 1, mStockData));
            mZuoShou.setTextColor(PbViewTools.getPankouColor(mOptionData, 1));
            mZhangTing.setText(PbViewTools.getStringByFieldID(mOptionData, 70, mStockData));
            mZhangTing.setTextColor(PbViewTools.getPankouColor(mOptionData, 70));

            mWaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 75, mStockData));
            mWaiPan.setTextColor(PbViewTools.getPankouColor(mOptionData, 70));
            mDieTing.setText(PbViewTools.getStringByFieldID(mOptionData, 71, mStockData));
            mDieTing.setTextColor(PbViewTools.getPankouColor(mOptionData, 71));
            mNeiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 62, mStockData));
            mNeiPan.setTextColor(PbViewTools.getPankouColor(mOptionData, 71));
            mZXJia.setText(PbViewTools.getStringByFieldID(mOptionData, 5, mStockData));
            mZXJia.setTextColor(PbViewTools.getPankouColor(mOptionData, 5));
            // Two fields are joined by a slash, so formatted values "a" and "b" show as "a/b". The
            // color comes from field 32 alone, and the view is a PbAutoScaleTextView rather than a
            // plain TextView.
            mZDJia.setText(PbViewTools.getStringByFieldID(mOptionData, 32, mStockData) + "/" + PbViewTools.getStringByFieldID(mOptionData, 24, mStockData));
            mZDJia.setTextColor(PbViewTools.getPankouColor(mOptionData, 32));
        }
        else
        {
            // Only the text is reset, so colors set by an earlier non-null record stay on the
            // views.
            mBuyPrice.setText("--");
            mBuyLiang.setText("--");
            mSellPrice.setText("--");
            mSellLiang.setText("--");
            mKaiPan.setText("--");
            mChengJiaoLiang.setText("--");
            mZuiGao.setText("--");
            mChiCangLiang.setText("--");
            mZuiDi.setText("--");
            mRiZeng.setText("--");
            mJunJia.setText("--");
            mJieSuan.setText("--");
            mZuoJie.setText("--");
            mZuoShou.setText("--");
            mZhangTing.setText("--");
            mWaiPan.setText("--");
            mDieTing.setText("--");
            mNeiPan.setText("--");
            mZXJia.setText("--");
            mZDJia.setText("--");
        }
    }

    @Override
    public void onThemeChanged()
    {
        // The background container is looked up again on each call, and PbViewTools re-themes its
        // whole subtree.
        ViewGroup layout = view.findViewById(R.id.lLayout_bg);
        PbViewTools.traversalViewTheme(layout);
        // Redraws the values from the stored records so text and colors are set again after
        // theming; with no record it just shows "--" again.
        updateOptionView();
    }
}
