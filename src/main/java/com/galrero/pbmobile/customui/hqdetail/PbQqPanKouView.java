/*
 * Displays a grid of quote values for one contract record inside an inflated layout, formatting
 * each value together with a second record. The constructor inflates the layout and looks up every
 * cell once. After that, updateData stores both records and redraws through updateOptionView,
 * which also runs after a theme change. The two stored records are the state shared by these
 * redraws. setGPQQPage shows or hides the two ref rows and decides whether the three ref cells get
 * real fields or "--" on the next redraw.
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
 * Its only child is the inflated layout, so every field below points into that one subtree.
 */
public class PbQqPanKouView extends LinearLayout implements PbOnThemeChangedListener
{
    //全局上下文
    protected Context  mContext;
    /**
     * Contract record from the last updateData call. It stays null until then, and while it is
     * null updateOptionView fills every cell with "--".
     */
    private PbStockRecord mOptionData = null;
    /**
     * Passed as the third argument to every getStringByFieldID call. It is never null-checked
     * here, so a null value reaches the formatter as is.
     */
    private PbStockRecord mStockData = null;
    //屏幕尺寸
    private DisplayMetrics mScreenSize;
    //是否在listview中
    private boolean mbListViewForScrollView = true;
    /**
     * Root of the inflated layout that every findViewById in this class searches, so it must be
     * assigned before initDetailView runs.
     */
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
    private TextView mZuiXin;
    private TextView mZXJia;
    private TextView mZD;
    private PbAutoScaleTextView mZDJia;
    private TextView mTxLlj;
    private TextView mTxYjl;
    private TextView mTxSjjz;
    private TextView mTxNzjj;
    private TextView mTxGgl;
    private TextView mTxZsGgl;
    private TextView mTxYhBdl;
    private TextView mTxDelta;
    private TextView mTxGamma;
    private TextView mTxTheta;
    private TextView mTxRho;
    private TextView mTxVega;

    /**
     * Both rows are visible only while inGPQQPage is true. setGPQQPage checks them for null, so it
     * can be called before they are looked up or when the layout lacks them.
     */
    private LinearLayout pb_pankou_ref_ll, pb_pankou_ref_down_ll;
    private PbAutoScaleTextView tv_ref_content, tv_reff_down_content, tv_ref_up_content;
    /**
     * Defaults to false. Until setGPQQPage(true) is called, updateOptionView writes "--" into the
     * three ref cells.
     */
    private boolean inGPQQPage;

    /**
     * initView has to finish before any update call, because every cell field is null until
     * initDetailView assigns it.
     */
    public PbQqPanKouView(Context context, boolean bScroll) {
        super(context);
        this.mContext = context;
        this.mbListViewForScrollView = bScroll;
        initData();
        initView(context);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * Only the row visibility changes here. The ref cell text changes on the next updateOptionView
     * call, so call updateData or updateOptionView after switching if the cells must match right
     * away.
     */
    public void setGPQQPage(boolean inGPQQPage)
    {
        this.inGPQQPage = inGPQQPage;
        if (pb_pankou_ref_ll != null)
        {
            pb_pankou_ref_ll.setVisibility(this.inGPQQPage ? View.VISIBLE : View.GONE);
        }
        if (pb_pankou_ref_down_ll != null)
        {
            pb_pankou_ref_down_ll.setVisibility(this.inGPQQPage ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout attributes are not applied;
        // the FILL_PARENT params set below take their place.
        view = inflater.inflate(R.layout.pb_jy_qq_pankou_view, null);

        initDetailView();

        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The inflated tree becomes this LinearLayout's single child.
        this.addView(view);

        // Makes this view fill its parent by default. Params a parent assigns when adding the view
        // replace these.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each cast assumes that ID exists in the layout with a matching view type. An ID that is
     * missing leaves its field null, and updateOptionView would then throw on its first setText.
     */
    private void initDetailView()
    {
        mBuyPrice = (TextView)view.findViewById(R.id.tv_buyjia_content);

        mBuyLiang = (TextView)view.findViewById(R.id.tv_buyliang_content);

        mSellPrice = (TextView)view.findViewById(R.id.tv_selljia_content);

        mSellLiang = (TextView)view.findViewById(R.id.tv_sellliang_content);

        mKaiPan = (TextView)view.findViewById(R.id.tv_kaipan_content);

        mChengJiaoLiang = (TextView)view.findViewById(R.id.tv_chengjiaoliang_content);

        mZuiGao = (TextView)view.findViewById(R.id.tv_zuigao_content);

        mChiCangLiang = (TextView)view.findViewById(R.id.tv_chicangliang_content);

        mZuiDi = (TextView)view.findViewById(R.id.tv_zuidi_content);

        mRiZeng = (TextView)view.findViewById(R.id.tv_rizeng_content);

        mJunJia = (TextView)view.findViewById(R.id.tv_junjia_content);

        mJieSuan = (TextView)view.findViewById(R.id.tv_jiesuan_content);

        mZuoJie = (TextView)view.findViewById(R.id.tv_zuojie_content);

        mZuoShou = (TextView)view.findViewById(R.id.tv_zuoshou_content);

        mZhangTing = (TextView)view.findViewById(R.id.tv_zhangting_content);

        mWaiPan = (TextView)view.findViewById(R.id.tv_waipan_content);

        mDieTing = (TextView)view.findViewById(R.id.tv_dieting_content);

        mNeiPan = (TextView)view.findViewById(R.id.tv_neipan_content);

        mZuiXin = (TextView)view.findViewById(R.id.tv_zuixing);

        mZXJia = (TextView)view.findViewById(R.id.tv_zxjia_content);

        mZD = (TextView)view.findViewById(R.id.tv_zandie);

        mZDJia = (PbAutoScaleTextView) view.findViewById(R.id.tv_zhandie_content);

        mTxYhBdl = (TextView) view.findViewById(R.id.tv_pk_yhbdl_content);

        mTxLlj = (TextView) view.findViewById(R.id.tv_pk_llj_content);

        mTxGgl = (TextView) view.findViewById(R.id.tv_pk_hq_ggl_content);

        mTxZsGgl = (TextView) view.findViewById(R.id.tv_pk_hq_zsggl_content);

        mTxYjl = (TextView) view.findViewById(R.id.tv_pk_hq_yjl_content);

        mTxSjjz = (TextView) view.findViewById(R.id.tv_pk_hq_sjjz_content);

        mTxNzjj = (TextView) view.findViewById(R.id.tv_pk_nzjj_content);

        mTxDelta = (TextView) view.findViewById(R.id.tv_pk_hq_delta_content);

        mTxGamma = (TextView) view.findViewById(R.id.tv_pk_hq_gamma_content);

        mTxTheta = (TextView) view.findViewById(R.id.tv_pk_hq_theta_content);

        mTxRho = (TextView) view.findViewById(R.id.tv_pk_hq_rho_content);

        mTxVega = (TextView) view.findViewById(R.id.tv_pk_hq_vega_content);
        pb_pankou_ref_ll = (LinearLayout) view.findViewById(R.id.pb_pankou_ref_ll);
        pb_pankou_ref_down_ll = (LinearLayout) view.findViewById(R.id.pb_pankou_ref_down_ll);
        tv_ref_content = (PbAutoScaleTextView) view.findViewById(R.id.tv_ref_content);
        tv_ref_up_content = (PbAutoScaleTextView) view.findViewById(R.id.tv_ref_up_content);
        tv_reff_down_content = (PbAutoScaleTextView) view.findViewById(R.id.tv_reff_down_content);
    }

    /**
     * Keeps references to both records, not copies, and redraws at once. A null ContractHq clears
     * every cell to "--".
     */
    public void updateData(PbStockRecord ContractHq, PbStockRecord StkHq)
    {
        mOptionData = ContractHq;
        mStockData = StkHq;

        updateOptionView();
    }

    /**
     * Redraws from the stored records alone, so it can be called again without new data, as
     * onThemeChanged and setGPQQPage callers do. Each cell's text comes from getStringByFieldID
     * with a fixed field ID.
     */
    public void updateOptionView()
    {
        PbStockRecord wrapper = mOptionData;
        // Without a contract record every cell, including the three ref cells, shows "--". Text
        // colors are left as they were, and the early return skips all formatting.
        if (wrapper == null)
        {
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
            mTxYhBdl.setText("--");
            mTxLlj.setText("--");
            mTxGgl.setText("--");
            mTxZsGgl.setText("--");
            mTxYjl.setText("--");
            mTxSjjz.setText("--");
            mTxNzjj.setText("--");
            mTxDelta.setText("--");
            mTxGamma.setText("--");
            mTxTheta.setText("--");
            mTxRho.setText("--");
            mTxVega.setText("--");

            tv_ref_content.setText("--");
            tv_reff_down_content.setText("--");
            tv_ref_up_content.setText("--");
            return;
        }

        // Cells followed by a setTextColor call take their color from getColorByFieldID for a
        // field ID. Cells without one, such as mBuyLiang, keep whatever color the layout or theme
        // gave them.
        mBuyPrice.setText(PbViewTools.getStringByFieldID(wrapper, 72, mStockData));
        mBuyPrice.setTextColor(PbViewTools.getColorByFieldID(wrapper, 72));
        mBuyLiang.setText(PbViewTools.getStringByFieldID(wrapper, 60, mStockData));

        mSellPrice.setText(PbViewTools.getStringByFieldID(wrapper, 73, mStockData));
        mSellPrice.setTextColor(PbViewTools.getColorByFieldID(wrapper, 73));
        mSellLiang.setText(PbViewTools.getStringByFieldID(wrapper, 61, mStockData));

        mKaiPan.setText(PbViewTools.getStringByFieldID(wrapper, 2, mStockData));
        mKaiPan.setTextColor(PbViewTools.getColorByFieldID(wrapper, 2));
        mChengJiaoLiang.setText(PbViewTools.getStringByFieldID(wrapper, 6, mStockData));
        mZuiGao.setText(PbViewTools.getStringByFieldID(wrapper, 3, mStockData));
        mZuiGao.setTextColor(PbViewTools.getColorByFieldID(wrapper, 3));

        mChiCangLiang.setText(PbViewTools.getStringByFieldID(wrapper, 305, mStockData));
        mZuiDi.setText(PbViewTools.getStringByFieldID(wrapper, 4, mStockData));
        mZuiDi.setTextColor(PbViewTools.getColorByFieldID(wrapper, 4));

        mRiZeng.setText(PbViewTools.getStringByFieldID(wrapper, 306, mStockData));
        mRiZeng.setTextColor(PbViewTools.getColorByFieldID(wrapper, 306));


        mJunJia.setText(PbViewTools.getStringByFieldID(wrapper, 18, mStockData));
        mJunJia.setTextColor(PbViewTools.getColorByFieldID(wrapper, 18));
        mJieSuan.setText(PbViewTools.getStringByFieldID(wrapper, 31, mStockData));
        mJieSuan.setTextColor(PbViewTools.getColorByFieldID(wrapper, 31));

        mZuoJie.setText(PbViewTools.getStringByFieldID(wrapper, 163, mStockData));
        mZuoJie.setTextColor(PbViewTools.getColorByFieldID(wrapper, 163));

        mZuoShou.setText(PbViewTools.getStringByFieldID(wrapper, 1, mStockData));
        mZuoShou.setTextColor(PbViewTools.getColorByFieldID(wrapper, 1));

        mZhangTing.setText(PbViewTools.getStringByFieldID(wrapper, 70, mStockData));
        mZhangTing.setTextColor(PbViewTools.getColorByFieldID(wrapper, 70));

        mWaiPan.setText(PbViewTools.getStringByFieldID(wrapper, 75, mStockData));
        mWaiPan.setTextColor(PbViewTools.getColorByFieldID(wrapper, 70));

        mDieTing.setText(PbViewTools.getStringByFieldID(wrapper, 71, mStockData));
        mDieTing.setTextColor(PbViewTools.getColorByFieldID(wrapper, 71));

        mNeiPan.setText(PbViewTools.getStringByFieldID(wrapper, 62, mStockData));
        mNeiPan.setTextColor(PbViewTools.getColorByFieldID(wrapper, 71));

        mZXJia.setText(PbViewTools.getStringByFieldID(wrapper, 5, mStockData));
        mZXJia.setTextColor(PbViewTools.getColorByFieldID(wrapper, 5));

        // Joins two formatted fields with a slash. For example, if field 32 formats as "0.12" and
        // field 24 as "3.4", the cell reads "0.12/3.4". Only field 32 decides the color.
        mZDJia.setText(PbViewTools.getStringByFieldID(wrapper, 32, mStockData) + "/" + PbViewTools.getStringByFieldID(wrapper, 24, mStockData));
        mZDJia.setTextColor(PbViewTools.getColorByFieldID(wrapper, 32));


        // The cells from here to the ref block get text only; none of them set a color.
        mTxYhBdl.setText(PbViewTools.getStringByFieldID(wrapper, 320, mStockData));

        mTxLlj.setText(PbViewTools.getStringByFieldID(wrapper, 319, mStockData));

        mTxGgl.setText(PbViewTools.getStringByFieldID(wrapper, 300, mStockData));

        mTxZsGgl.setText(PbViewTools.getStringByFieldID(wrapper, 301, mStockData));

        // A "%" is appended after the formatted value, so "12.5" is shown as "12.5%".
        mTxYjl.setText(PbViewTools.getStringByFieldID(wrapper, 304, mStockData) + "%");


        mTxSjjz.setText(PbViewTools.getStringByFieldID(wrapper, 303, mStockData));

        mTxNzjj.setText(PbViewTools.getStringByFieldID(wrapper, 302, mStockData));

        mTxDelta.setText(PbViewTools.getStringByFieldID(wrapper, 314, mStockData));

        mTxGamma.setText(PbViewTools.getStringByFieldID(wrapper, 315, mStockData));

        mTxTheta.setText(PbViewTools.getStringByFieldID(wrapper, 316, mStockData));

        mTxRho.setText(PbViewTools.getStringByFieldID(wrapper, 317, mStockData));

        mTxVega.setText(PbViewTools.getStringByFieldID(wrapper, 318, mStockData));
        // The three ref cells get fields 34, 35 and 36 only when the page flag is set. Otherwise
        // they are reset to "--", so values written while the flag was true do not stay after
        // setGPQQPage(false).
        if (inGPQQPage)
        {
            tv_ref_content.setText(PbViewTools.getStringByFieldID(wrapper, 34, mStockData));
            tv_ref_up_content.setText(PbViewTools.getStringByFieldID(wrapper, 35, mStockData));
            tv_reff_down_content.setText(PbViewTools.getStringByFieldID(wrapper, 36, mStockData));
        }
        else
        {
            tv_ref_content.setText("--");
            tv_reff_down_content.setText("--");
            tv_ref_up_content.setText("--");
        }

    }

    @Override
    public void onThemeChanged()
    {
        // The theme pass walks the subtree under lLayout_bg. The redraw that follows reapplies the
        // field-based text and colors from updateOptionView after that pass, so those colors are
        // set last.
        ViewGroup Layout = (ViewGroup)view.findViewById(R.id.lLayout_bg);
        PbViewTools.traversalViewTheme(Layout);

        updateOptionView();
    }
}
