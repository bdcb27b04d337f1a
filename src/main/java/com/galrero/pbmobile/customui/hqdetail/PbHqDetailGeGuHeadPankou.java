/*
 * Portrait header quote panel for one stock, built on PbHqDetailHeadPanKou; it inflates a grid of
 * label and value TextViews and fills them from a PbStockRecord. Construction inflates the layout
 * and looks up each view. setData lets the parent handle its part first, then setMiddleViewData
 * writes the values, their colours and the label colours. When no base-info record is given, one
 * is fetched from PbHQDataManager for the record's market and contract. The "more" icon toggles an
 * expanded state that is reported through the inherited more-click listener, and onThemeChanged
 * re-applies that icon's themed image.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbHqDetailGeGuHeadPankou extends PbHqDetailHeadPanKou implements PbOnThemeChangedListener {

    private View mView;

    private TextView mJinkaiName;
    private TextView mChengjiaoliangName;
    private TextView mZuoshouName;
    private TextView mCjeName;
    private TextView mZuigaoName;
    private TextView nhuanshoulvName;
    private TextView mShiyinglvName;
    private TextView mZuidiName;
    private TextView mShijinglvName;
    private TextView mWeiBiName;

    private TextView mNow;
    private TextView mZD;
    private TextView mZDF;
    private PbAutoScaleTextView mZuigao;
    private PbAutoScaleTextView mZuidi;
    private PbAutoScaleTextView mJinkai;
    private PbAutoScaleTextView mZuoshou;
    private PbAutoScaleTextView mCjl;
    private PbAutoScaleTextView mHsl;
    private PbAutoScaleTextView mShiJinglv;
    private PbAutoScaleTextView mShiYingLv;
    private PbAutoScaleTextView chengJiaoE;
    private PbAutoScaleTextView mWeiBi;

    public PbHqDetailGeGuHeadPankou(Context context) {
        this(context,null);
    }

    public PbHqDetailGeGuHeadPankou(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView(){
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_detail_gegu_middle_tvs_portrait,this,false);
        // Must run before initMiddleView, because a few value views are looked up through this
        // container's findViewById and are found only once mView is its child.
        addView(mView);
        initMiddleView();
    }

    private void initMiddleView(){
        if (mView != null){
            mJinkaiName = mView.findViewById(R.id.tv_detail_jinkai_name);
            mChengjiaoliangName = mView.findViewById(R.id.tv_detail_chengjiaoliang_name);
            mZuoshouName = mView.findViewById(R.id.tv_detail_zuoshou_name);
            mCjeName = mView.findViewById(R.id.tv_detail_cje_name);
            mZuigaoName = mView.findViewById(R.id.tv_detail_zuigao_name);
            nhuanshoulvName = mView.findViewById(R.id.tv_detail_huanshoulv_name);
            mShiyinglvName = mView.findViewById(R.id.tv_detail_shiyinglv_name);
            mZuidiName = mView.findViewById(R.id.tv_detail_zuidi_name);
            mWeiBiName=mView.findViewById(R.id.pb_hq_detail_gegu_weiBi_name);
            mShijinglvName = mView.findViewById(R.id.tv_detail_shijinglv_name);

            mNow = mView.findViewById(R.id.tv_detail_now_price);
            mZD = mView.findViewById(R.id.tv_detail_zd);
            mZDF = mView.findViewById(R.id.tv_detail_zdf);
            mZuigao = mView.findViewById(R.id.tv_detail_zuigao);
            mZuidi = mView.findViewById(R.id.tv_detail_zuidi);
            mCjl = mView.findViewById(R.id.tv_detail_chengjiaoliang);
            mWeiBi = findViewById(R.id.pb_hq_detail_gegu_weiBi);

            mShiJinglv = findViewById(R.id.tv_detail_shijinglv);
            mShiYingLv = findViewById(R.id.tv_detail_shiyinglv);
            chengJiaoE = findViewById(R.id.tv_detail_cje);

            mJinkai = mView.findViewById(R.id.tv_detail_jinkai);
            mZuoshou = mView.findViewById(R.id.tv_detail_zuoshou);
            mHsl = mView.findViewById(R.id.tv_detail_huanshoulv);

            ivMore = mView.findViewById(R.id.iv_detail_more);
            PbThemeManager.getInstance().setImageResource(ivMore, "pb_qq_detail_pankou_more");

            // Flips mShowMore on every tap, even when no listener is set, and passes on the new
            // value. For example, if it is false, a tap sets it to true and calls moreClick(true),
            // and the next tap reports false.
            ivMore.setOnClickListener(v -> {
                mShowMore = !mShowMore;
                if (mMoreClickListener != null){
                    mMoreClickListener.moreClick(mShowMore);
                }
            });
        }
    }

    public void setMiddleViewData(PbStockRecord stockRecord, PbStockBaseInfoRecord baseInfoRecord){
        // Values and their colours are written only when both the inflated view and the record
        // exist; otherwise the previous values stay on screen.
        if (mView != null && stockRecord != null){
            // The background colour is re-read from the theme on each update, so a theme switch
            // shows here after the next data refresh.
            mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_6"));
            mNow.setText(PbViewTools.getStringByFieldID(stockRecord, 5));
            mZD.setText(PbViewTools.getStringByFieldID(stockRecord, 32));
            mZDF.setText(PbViewTools.getStringByFieldID(stockRecord, 24));
            mJinkai.setText(PbViewTools.getStringByFieldID(stockRecord, 2));
            mZuoshou.setText(PbViewTools.getStringByFieldID(stockRecord, 1));

            chengJiaoE.setText(PbViewTools.getStringByFieldID(stockRecord, 7));
            mWeiBi.setText(PbViewTools.getStringByFieldID(stockRecord, 40));

            // The three value fields below read base info. When the caller passes none, it is
            // loaded for the record's MarketID and ContractID; if that lookup fails, null is
            // passed on to getStringByFieldID.
            if (baseInfoRecord == null){
                PbStockBaseInfoRecord baseInfoRecord1 = new PbStockBaseInfoRecord();
                boolean isOk = PbHQDataManager.getInstance().getStockBaseInfo(baseInfoRecord1, stockRecord.MarketID, stockRecord.ContractID);
                if (isOk){
                    baseInfoRecord = baseInfoRecord1;
                }
            }

            mHsl.setText(PbViewTools.getStringByFieldID(stockRecord, baseInfoRecord, 15));
            mShiJinglv.setText(PbViewTools.getStringByFieldID(stockRecord, baseInfoRecord, 26));
            mShiYingLv.setText(PbViewTools.getStringByFieldID(stockRecord, baseInfoRecord, 16));

            // mNow, mZD, mZDF, mZuigao and mZuidi take colours from getHeadPankouColorByFiledId3,
            // and every other value field uses getHeadPankouColorByFiledId2.
            mNow.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(stockRecord,5));
            mZD.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(stockRecord,32));
            mZDF.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(stockRecord,24));
            mJinkai.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,2));
            mZuoshou.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,1));
            mHsl.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,15));
            chengJiaoE.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,7));
            mWeiBi.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,40));
            mShiJinglv.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,26));
            mShiYingLv.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,16));

            mZuigao.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(stockRecord,3));
            mZuidi.setTextColor(PbViewTools.getHeadPankouColorByFiledId3(stockRecord,4));
            mCjl.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(stockRecord,6));
            mZuigao.setText(PbViewTools.getStringByFieldID(stockRecord, 3));
            mZuidi.setText(PbViewTools.getStringByFieldID(stockRecord, 4));
            mCjl.setText(PbViewTools.getStringByFieldID(stockRecord, 6,null,true));
        }

        // Label colouring sits outside the null checks, so it runs on every call, including one
        // with a null record, and picks up the current theme colour each time.
        int colorId = PbThemeManager.getInstance().getColorById("c_21_2");
        mJinkaiName.setTextColor(colorId);
        mChengjiaoliangName.setTextColor(colorId);
        mZuoshouName.setTextColor(colorId);
        mCjeName.setTextColor(colorId);
        mZuigaoName.setTextColor(colorId);
        nhuanshoulvName.setTextColor(colorId);
        mShiyinglvName.setTextColor(colorId);
        mZuidiName.setTextColor(colorId);
        mWeiBiName.setTextColor(colorId);
        mShijinglvName.setTextColor(colorId);
    }

    @Override
    public void setData(PbStockRecord stockRecord, PbStockRecord stockRecordK, PbStockBaseInfoRecord stockBaseInfoRecord) {
        // The parent runs first so that its own views are updated before the middle grid;
        // stockRecordK reaches only the parent.
        super.setData(stockRecord,stockRecordK,stockBaseInfoRecord);
        setMiddleViewData(stockRecord, stockBaseInfoRecord);
    }

    @Override
    public void onThemeChanged() {
        PbThemeManager.getInstance().setImageResource(ivMore, "pb_qq_detail_pankou_more");
    }
}
