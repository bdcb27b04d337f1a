/*
 * A composite view for one option contract's quote panel. It inflates a fixed layout, binds the
 * label and value TextViews, and colors them from the current theme. It then fills the values from
 * two PbStockRecord instances passed to updateData, or shows "--" when no option record is set.
 * Construction must run inflate, bind and color in that order, because coloring touches every
 * bound view. Afterwards, updateData, or a direct updateOptionView call, redraws from the stored
 * records, and initViewColors can be called again when the theme changes.
 */
package com.galrero.pbmobile.stockdetail.option;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 类描述：行情界面中的买卖盘口视图。
 */
public class PbGPQQPanKouView extends LinearLayout {
    /**
     * Screen metrics read once through PbViewTools.getScreenSize in initData.
     */
    private DisplayMetrics mScreenSize;

    protected Context mContext;
    /**
     * Constructor flag, stored as given; PbQQPankouDialog passes false.
     */
    private boolean mbListViewForScrollView;
    /**
     * Option record from the last updateData call; when it is null, updateOptionView shows
     * placeholders instead of values.
     */
    private PbStockRecord mOptionData ;
    /**
     * Companion record from the last updateData call, handed as the third argument to every
     * three-argument getStringByFieldID call.
     */
    private PbStockRecord mStockData;
    /**
     * Root of the inflated layout; every findViewById lookup and every theme call that uses a
     * resource id goes through it, not through this container.
     */
    private View view;
    /**
     *  客户端买卖盘口数据显示
     */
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
    /**
     * Fields ending in Name are labels, taking theme color c_1_7; their unsuffixed counterparts
     * hold values, taking the general text color until updateOptionView recolors some of them.
     */
    private TextView MBuyPriceName;
    private TextView mBuyLiangName;
    private TextView mSellPriceName;
    private TextView mSellLiangName;
    private TextView mKaiPanName;
    private TextView mChengJiaoLiangName;
    private TextView mZuiGaoName;
    private TextView mChiCangLiangName;
    private TextView mZuiDiName;
    private TextView mRiZengName;
    private TextView mJunJiaName;
    private TextView mJieSuanName;
    private TextView mZuoJieName;
    private TextView mZuoShouName;
    private TextView mZhangTingName;
    private TextView mWaiPanName;
    private TextView mDieTingName;
    private TextView mNeiPanName;
    private TextView mZuiXin;
    private TextView mZXJia;
    private TextView mZD;
    private PbAutoScaleTextView mZDJia;

    /**
     * Value views for the option analytics rows, of which only mXZD gets a data-driven color in
     * updateOptionView.
     */
    private TextView mTxYhBdl;
    private TextView mTxLlj;
    private TextView mTxGgl;
    private TextView mTxRdj;
    private TextView mTxZsGgl;
    private TextView mTxYjl;
    private TextView mTxSjjz;
    private TextView mTxDelta;
    private TextView mTxGamma;
    private TextView mTxTheta;
    private TextView mTxRho;
    private TextView mTxVega;
    private TextView mHYDM;//合约代码
    private TextView mHYDW;//合约单位
    private TextView mDQR;//到期日
    private TextView mLSBDL;// 历史波动率
    private TextView mXZD;// 虚值度
    private TextView mTxNzjj;// 内在价值
    private TextView mTxMaxRdj;
    private TextView mTxMinRdj;

    /**
     * The order of calls matters: initView needs the context stored first, and inside it, binding
     * happens before coloring.
     */
    public PbGPQQPanKouView(Context context ,boolean bListViewForScrollView) {
        super(context);
        mContext = context;
        mbListViewForScrollView = bListViewForScrollView;
        initData();
        initView(mContext);
    }

    /**
     * Fills mScreenSize only; nothing else in this class is set up here.
     */
    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }


    /**
     * Inflates the layout, binds the child views, colors them, then adds the inflated root as the
     * only child of this LinearLayout.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflater discards the layout's own root LayoutParams, so the next
        // lines set MATCH_PARENT explicitly.
        view = inflater.inflate(R.layout.pb_jy_gpqq_pankou_view, null);

        // Must run before initViewColors, which calls setTextColor on each bound field; an unbound
        // field would be null and throw a NullPointerException.
        initDetailView();

        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initViewColors();
        this.addView(view);
        // Both the inner view and this container fill their parents, so the panel takes all the
        // space its host gives it.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Can be called again after construction to re-apply the current theme, as
     * PbQQPankouDialog.onThemeChanged does.
     */
    public void initViewColors() {
        // The rows below are label TextViews addressed only by resource id, never stored in
        // fields, so they are colored directly through the theme manager.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.lLayout_bg, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_yhbdl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_llj, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_ggl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_zsggl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_yjl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_sjjz, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_nzjj, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_delta, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_gamma, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_theta, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_rho, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_vega, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_lsbdl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_xzd, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_hydm, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_hydw, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_dqr, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.field_pk_hq_fuse_base_price, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view,R.id.field_pk_hq_fuse_max_price,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view,R.id.field_pk_hq_fuse_min_price,"c_1_7");

        // One resolved color is shared by every label and by the two headings mZuiXin and mZD.
        int colorTextName = PbThemeManager.getInstance().getColorById("c_1_7");
        setTextViewsColors(colorTextName, mSellLiangName, mSellPriceName,
                mSellLiangName, MBuyPriceName, mBuyLiangName, mZuiXin, mZD, mJunJiaName,
                mChiCangLiangName, mKaiPanName, mRiZengName, mZuiGaoName,
                mChengJiaoLiangName, mZuiDiName, mWaiPanName, mJieSuanName, mNeiPanName,
                mZuoJieName, mZhangTingName, mZuoShouName, mDieTingName);

        // Resets every value view, including those that updateOptionView colors from data, to the
        // general text color. A theme change after an update therefore drops the price colors
        // until the next updateOptionView.
        int colorTextContent = PbThemeManager.getInstance().getGeneralTextColor();
        setTextViewsColors(colorTextContent, mBuyPrice, mBuyLiang,
                mSellPrice, mSellLiang, mKaiPan, mChengJiaoLiang, mZuiGao,
                mChiCangLiang, mZuiDi, mRiZeng, mJunJia, mJieSuan, mZuoJie,
                mZuoShou, mZhangTing, mWaiPan, mDieTing, mNeiPan, mZXJia, mZDJia,
                mTxYhBdl, mTxLlj, mTxGgl, mTxZsGgl, mTxYjl, mTxSjjz, mTxNzjj,
                mTxDelta, mTxGamma, mTxTheta, mTxRho, mTxVega,
                mHYDM, mHYDW, mDQR, mLSBDL, mXZD, mTxRdj,mTxMaxRdj,mTxMinRdj);
    }


    /**
     * Applies one color to any number of views; a null entry throws a NullPointerException, so
     * every field passed in must already be bound.
     */
    private void setTextViewsColors(int colorTextContent, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(colorTextContent);
        }
    }


    /**
     * 初始化视图控件
     */
    private void initDetailView() {
        // Lookups use the inflated root, because it has not yet been added to this container. Each
        // cast assumes the layout's view type, and a mismatch throws a ClassCastException.
        MBuyPriceName = (TextView)view.findViewById(R.id.tv_buyjia);
        mBuyLiangName = (TextView)view.findViewById(R.id.tv_buyliang);
        mSellPriceName = (TextView)view.findViewById(R.id.tv_selljia);
        mSellLiangName = (TextView)view.findViewById(R.id.tv_sellliang);
        mKaiPanName = (TextView)view.findViewById(R.id.tv_kaipan);
        mChengJiaoLiangName = (TextView)view.findViewById(R.id.tv_chengjiaoliang);
        mZuiGaoName = (TextView)view.findViewById(R.id.tv_zuigao);
        mChiCangLiangName = (TextView)view.findViewById(R.id.tv_chicangliang);
        mZuiDiName = (TextView)view.findViewById(R.id.tv_zuidi);
        mRiZengName = (TextView)view.findViewById(R.id.tv_rizeng);
        mJunJiaName = (TextView)view.findViewById(R.id.tv_junjia);
        mJieSuanName = (TextView)view.findViewById(R.id.tv_jiesuan);
        mZuoJieName = (TextView)view.findViewById(R.id.tv_zuojie);
        mZuoShouName = (TextView)view.findViewById(R.id.tv_zuoshou);
        mZhangTingName = (TextView)view.findViewById(R.id.tv_zhangting);
        mWaiPanName = (TextView)view.findViewById(R.id.tv_waipan);
        mDieTingName = (TextView)view.findViewById(R.id.tv_dieting);
        mNeiPanName = (TextView)view.findViewById(R.id.tv_neipan);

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
        // The change/percent cell is a PbAutoScaleTextView in the layout, so this cast differs
        // from the others.
        mZDJia = (PbAutoScaleTextView) view.findViewById(R.id.tv_zhandie_content);

        mTxYhBdl = (TextView)view.findViewById(R.id.tv_pk_yhbdl_content);
        mTxLlj = (TextView)view.findViewById(R.id.tv_pk_llj_content);
        mTxGgl = (TextView)view.findViewById(R.id.tv_pk_hq_ggl_content);
        mTxZsGgl = (TextView)view.findViewById(R.id.tv_pk_hq_zsggl_content);
        mTxYjl = (TextView)view.findViewById(R.id.tv_pk_hq_yjl_content);
        mTxSjjz = (TextView)view.findViewById(R.id.tv_pk_hq_sjjz_content);
        mTxNzjj = (TextView)view.findViewById(R.id.tv_pk_nzjj_content);
        mTxDelta = (TextView)view.findViewById(R.id.tv_pk_hq_delta_content);
        mTxGamma = (TextView)view.findViewById(R.id.tv_pk_hq_gamma_content);
        mTxTheta = (TextView)view.findViewById(R.id.tv_pk_hq_theta_content);
        mTxRho = (TextView)view.findViewById(R.id.tv_pk_hq_rho_content);
        mTxVega = (TextView)view.findViewById(R.id.tv_pk_hq_vega_content);
        mLSBDL = (TextView)view.findViewById(R.id.field_pk_hq_lsbdl_content);
        mXZD = (TextView)view.findViewById(R.id.field_pk_hq_xzd_content);
        mHYDM = (TextView)view.findViewById(R.id.field_pk_hq_hydm_content);
        mHYDW = (TextView)view.findViewById(R.id.field_pk_hq_hydw_content);
        mDQR = (TextView)view.findViewById(R.id.field_pk_hq_dqr_content);

        // The three value views filled from fields 34, 35 and 36, which are formatted without the
        // companion record.
        mTxRdj = (TextView)view.findViewById(R.id.field_pk_hq_fuse_base_price_content);
        mTxMaxRdj = (TextView)view.findViewById(R.id.field_pk_hq_fuse_max_price_content);
        mTxMinRdj = (TextView)view.findViewById(R.id.field_pk_hq_fuse_min_price_content);
    }

    /**
     * Stores both records, even null ones, and redraws at once; later updateOptionView calls reuse
     * them until the next updateData.
     */
    public void updateData(PbStockRecord optionData,PbStockRecord stockData) {
        mOptionData = optionData;
        mStockData = stockData;
        updateOptionView();
    }

    public void updateOptionView() {
        // Every value is formatted by PbViewTools from a numeric field ID of the option record,
        // together with the companion record. Field 304 gets "%" appended, so a formatted 12.34
        // shows as 12.34%.
        if(mOptionData != null){
            /*买价*/
            mBuyPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 72,mStockData));
            // Price-like cells (bid, ask, open, high, low, average, last, change) take their color
            // from getColorByFieldID2 with the same field ID that supplied the text.
            mBuyPrice.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 72));
            /*买量*/
            mBuyLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 60,mStockData));
            /*卖价*/
            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73,mStockData));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 73));
            /*卖量*/
            mSellLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 61,mStockData));
            /*开盘*/
            mKaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 2,mStockData));
            mKaiPan.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 2));

            /*成交量*/
            mChengJiaoLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 6,mStockData));
            /*最高*/
            mZuiGao.setText(PbViewTools.getStringByFieldID(mOptionData, 3,mStockData));
            mZuiGao.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 3));
            /*持仓量*/
            mChiCangLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 305,mStockData));
            /*最低*/
            mZuiDi.setText(PbViewTools.getStringByFieldID(mOptionData, 4,mStockData));
            mZuiDi.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 4));
            /*日增*/
            mRiZeng.setText(PbViewTools.getStringByFieldID(mOptionData, 306,mStockData));
            // From here, the settlement, previous close, limit and open-interest-change rows use
            // the getColorByFieldID variant instead.
            mRiZeng.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 306));
            /*均价*/
            mJunJia.setText(PbViewTools.getStringByFieldID(mOptionData, 18,mStockData));
            mJunJia.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 18));
            /*结算*/
            mJieSuan.setText(PbViewTools.getStringByFieldID(mOptionData, 31,mStockData));
            mJieSuan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 31));
            /*昨结*/
            mZuoJie.setText(PbViewTools.getStringByFieldID(mOptionData, 163,mStockData));
            mZuoJie.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 163));
            /*昨收*/
            mZuoShou.setText(PbViewTools.getStringByFieldID(mOptionData, 1,mStockData));
            mZuoShou.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 1));
            /*涨停*/
            mZhangTing.setText(PbViewTools.getStringByFieldID(mOptionData, 70,mStockData));
            mZhangTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));
            /*外盘*/
            mWaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 75,mStockData));
            mWaiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));
            /*跌停*/
            mDieTing.setText(PbViewTools.getStringByFieldID(mOptionData, 71,mStockData));
            mDieTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));
            /*内盘*/
            mNeiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 62,mStockData));
            mNeiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

            /*最新价*/
            mZXJia.setText(PbViewTools.getStringByFieldID(mOptionData, 5,mStockData));
            mZXJia.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 5));
            /*涨跌/涨跌幅度*/
            mZDJia.setText(PbViewTools.getStringByFieldID(mOptionData, 32,mStockData) + "/" + PbViewTools.getStringByFieldID(mOptionData, 24,mStockData));
            // Two formatted fields joined by "/"; for example, "0.012" from field 32 and "1.20%"
            // from field 24 show as "0.012/1.20%", and the whole cell takes the color for field
            // 32.
            mZDJia.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 32));

            /*隐含波动率*/
            mTxYhBdl.setText(PbViewTools.getStringByFieldID(mOptionData, 320,mStockData));
            /*理论价*/
            mTxLlj.setText(PbViewTools.getStringByFieldID(mOptionData, 319,mStockData));
            /*杠杆率*/
            mTxGgl.setText(PbViewTools.getStringByFieldID(mOptionData, 300,mStockData));
            /*真实杠杆率*/
            mTxZsGgl.setText(PbViewTools.getStringByFieldID(mOptionData, 301,mStockData));
            /*溢价率*/
            mTxYjl.setText(PbViewTools.getStringByFieldID(mOptionData, 304,mStockData)+"%");
            /*时间价值*/
            mTxSjjz.setText(PbViewTools.getStringByFieldID(mOptionData, 303,mStockData));
            /*内在价值*/
            mTxNzjj.setText(PbViewTools.getStringByFieldID(mOptionData, 302,mStockData));
            /*Delta*/
            mTxDelta.setText(PbViewTools.getStringByFieldID(mOptionData, 314,mStockData));
            /*Gamma*/
            mTxGamma.setText(PbViewTools.getStringByFieldID(mOptionData, 315,mStockData));
            /*Theta*/
            mTxTheta.setText(PbViewTools.getStringByFieldID(mOptionData, 316,mStockData));
            /*Rho*/
            mTxRho.setText(PbViewTools.getStringByFieldID(mOptionData, 317,mStockData));
            /*Vega*/
            mTxVega.setText(PbViewTools.getStringByFieldID(mOptionData, 318,mStockData));
            //历史波动率
            mLSBDL.setText(PbViewTools.getStringByFieldID(mOptionData, 3201,mStockData));
            //虚值度
            String xzdStr = PbViewTools.getStringByFieldID(mOptionData, 321,mStockData);
            // Text and color come from different sources: field 321 gives the string, while
            // getXSDDouble computes a number from both records.
            mXZD.setText(xzdStr);
            double xzdValue = PbViewTools.getXSDDouble(mOptionData,mStockData);
            // The double is narrowed to float for getColor, which picks the color from that value.
            mXZD.setTextColor(PbViewTools.getColor((float) xzdValue));
            //合约代码
            mHYDM.setText(mOptionData.ContractID);
            //合约单位
            mHYDW.setText(String.valueOf(mOptionData.Multiplier));
            //到期日
            mDQR.setText(PbViewTools.getStringByFieldID(mOptionData, 308,mStockData));

            // The two-argument getStringByFieldID overload is used here, so these three values
            // depend on the option record alone.
            mTxRdj.setText(PbViewTools.getStringByFieldID(mOptionData, 34));
            mTxMaxRdj.setText(PbViewTools.getStringByFieldID(mOptionData,35));
            mTxMinRdj.setText(PbViewTools.getStringByFieldID(mOptionData,36));
        }
        else {
            // Only text is reset here; colors set by an earlier update remain until initViewColors
            // or a later update changes them.
            mBuyPrice.setText("--");
            mBuyLiang.setText("--");
            mSellPrice.setText("--");
            mSellLiang.setText("--");
            mKaiPan.setText("--");;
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
            // The combined cell shows a single "--", not "--/--".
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
            mLSBDL.setText("--");
            mXZD.setText("--");
            mHYDM.setText("--");
            mHYDW.setText("--");
            mDQR.setText("--");

            mTxRdj.setText("--");
            mTxMaxRdj.setText("--");
            mTxMinRdj.setText("--");
        }
    }

}
