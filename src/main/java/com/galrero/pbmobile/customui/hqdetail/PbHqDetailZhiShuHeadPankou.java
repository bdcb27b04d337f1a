/*
 * A head quote panel that places a block of TextViews, filled from numbered record fields, plus a
 * more button below the views of the base PbHqDetailHeadPanKou. Construction inflates that layout,
 * adds it as a child and looks up its views. Each setData lets the base class bind first, then
 * fills the block from the same record through PbViewTools and rebinds the more button to open a
 * PbZhiShuLingZhangDialog. Replies for that dialog are routed through onDataReturned, and theme
 * changes reset three default text colours and the more icon.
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
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONObject;

public class PbHqDetailZhiShuHeadPankou extends PbHqDetailHeadPanKou implements PbOnThemeChangedListener {
    private View mView;

    private TextView mNOW;
    private TextView mZD;
    private TextView mZDF;
    private TextView mJINKAI;
    private TextView mZUOSHOU;
    private TextView mCHENGJIAO;
    private TextView mCHENGJIAOE;

    private TextView mSHANGZHANG;
    private TextView mPINGPAN;
    private TextView mXIADIE;
    private ImageView mMore;
    private PbZhiShuLingZhangDialog mPbZhiShuLingZhangDialog;

    public PbHqDetailZhiShuHeadPankou(Context context) {
        this(context, null);
    }

    public PbHqDetailZhiShuHeadPankou(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false and then calling addView attaches the view exactly
        // once. After that, findViewById on this panel reaches the inflated children.
        mView = inflater.inflate(R.layout.pb_hq_detail_zhishu_middle_tvs_portrait, this,false);
        addView(mView);

        initMiddleView();
    }

    private void initMiddleView(){
        if(null == mView){
            return;
        }

        mNOW = (TextView) findViewById(R.id.tv_detail_qhxh_now_price);
        mZD = (TextView) findViewById(R.id.tv_detail_qhxh_zd);
        mZDF = (TextView) findViewById(R.id.tv_detail_qhxh_zdf);
        mJINKAI = (TextView) findViewById(R.id.tv_detail_jinkai);
        mZUOSHOU = (TextView) findViewById(R.id.tv_detail_zuoshou);
        mCHENGJIAO = (TextView) findViewById(R.id.tv_detail_chengjiaoliang);
        mCHENGJIAOE = (TextView) findViewById(R.id.tv_detail_chengjiaoe);

        mSHANGZHANG = (TextView) findViewById(R.id.tv_detail_xh_shangzhang_zhi);
        mPINGPAN = (TextView) findViewById(R.id.tv_detail_xh_pingpan_zhi);
        mXIADIE = (TextView) findViewById(R.id.tv_detail_xh_xd_zhi);
        mMore = (ImageView) findViewById(R.id.pb_zhishu_detail_more);
        // This listener toggles the inherited mShowMore flag and reports it. A view holds one
        // click listener, so setMiddleViewData replaces it and the toggle works only until data is
        // first bound.
        mMore.setOnClickListener((view) -> {
            mShowMore = !mShowMore;

            if(mMoreClickListener != null){
                mMoreClickListener.moreClick(mShowMore);
            }
        });
    }

    public void setMiddleViewData(PbStockRecord stockRecord) {
        if(null == mView){
            return;
        }
        if(null == stockRecord){
            return;
        }

        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_6"));
        // PbViewTools turns each field id into display text, and bindViewColor then colours that
        // view from the same field of the record.
        mNOW.setText( PbViewTools.getStringByFieldID( stockRecord, 5));
        bindViewColor(stockRecord, mNOW, 5);

        mZD.setText( PbViewTools.getStringByFieldID( stockRecord, 32));
        bindViewColor( stockRecord, mZD, 32);

        mZDF.setText(PbViewTools.getStringByFieldID( stockRecord, 24));
        bindViewColor( stockRecord, mZDF, 24);

        mJINKAI.setText( PbViewTools.getStringByFieldID( stockRecord, 2));
        bindViewColor(stockRecord, mJINKAI, 2);

        mZUOSHOU.setText(  PbViewTools.getStringByFieldID( stockRecord, 1));

        // This field uses the four-argument overload with null and true, unlike the other fields.
        mCHENGJIAO.setText( PbViewTools.getStringByFieldID( stockRecord, 6, null, true));
        mCHENGJIAOE.setText( PbViewTools.getStringByFieldID( stockRecord, 7));

        mZUOSHOU.setTextColor( PbViewTools.getHeadPankouColorByFiledId2(stockRecord,1));
        mCHENGJIAO.setTextColor( PbViewTools.getHeadPankouColorByFiledId2(stockRecord,6));
        mCHENGJIAOE.setTextColor( PbViewTools.getHeadPankouColorByFiledId2(stockRecord,7));

        // These three views get text only; their colour is not set here.
        bindViewWithStepRecord( stockRecord, mSHANGZHANG, 42);
        bindViewWithStepRecord( stockRecord, mPINGPAN, 43);
        bindViewWithStepRecord( stockRecord, mXIADIE, 44);

        // The dialog is built once, with the record captured when the first click happens. Later
        // clicks call reShow on that same instance, so it keeps the record it was created with.
        mMore.setOnClickListener((v)->{
            if(null == mPbZhiShuLingZhangDialog){
                mPbZhiShuLingZhangDialog = new PbZhiShuLingZhangDialog(getContext(), stockRecord,801306);
                mPbZhiShuLingZhangDialog.show();
            }else{
                mPbZhiShuLingZhangDialog.reShow();
            }
        });
    }

    /** Hands a rank answer to the 领涨/领跌 sheet; false when it is not the sheet's. */
    public boolean onDataReturned(int reqID, JSONObject jsonObject) {
        // Also returns false while no dialog has been created yet.
        return mPbZhiShuLingZhangDialog != null && mPbZhiShuLingZhangDialog.onDataReturned(reqID, jsonObject);
    }

    @Override
    public void setData(PbStockRecord stockRecord,PbStockRecord lastStockRecord, PbStockBaseInfoRecord baseInfoRecord) {
        // The base class binds its own views first, then the block is filled from stockRecord
        // alone. lastStockRecord and baseInfoRecord are not used here.
        super.setData(stockRecord,lastStockRecord,baseInfoRecord);

        setMiddleViewData(stockRecord);
    }

    @Override
    public void onThemeChanged() {
        // Only mCHENGJIAO, mZUOSHOU and mCHENGJIAOE are reset to c_1_6. The next setMiddleViewData
        // recolours them from the record.
        initDefaultColor();

        PbThemeManager.getInstance().setImageResource(mMore,"pb_detail_pankou_zhishu_more_black");
    }

    public void bindViewColor(PbStockRecord stockRecord, TextView tvView, int fieldId) {
        int color = PbViewTools.getHeadPankouColorByFiledId2(stockRecord, fieldId);
        tvView.setTextColor(color);
    }

    private void initDefaultColor() {
        setTextViewsColor("c_1_6", mCHENGJIAO, mZUOSHOU, mCHENGJIAOE);
    }

    public void bindViewWithStepRecord(PbStockRecord stockRecord, TextView textView, int fieldId) {
        if (stockRecord == null) {
            return;
        }
        String fieldValue = PbViewTools.getStringByFieldID(stockRecord, fieldId);
        textView.setText(fieldValue);
    }

    /**
     * Resolves colorID once through the theme manager and applies that colour to every view given.
     * An empty argument list changes nothing.
     */
    public void setTextViewsColor(String colorID, TextView... textViews) {
        int color = getColorByColorDefine(colorID);
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }


    public int getColor(String color) {
        return PbThemeManager.getInstance().getColorById(color);
    }

    /**
     * Performs the same lookup as getColor: both return the theme manager's colour for the given
     * id.
     */
    public int getColorByColorDefine(String colorDefine) {
        return PbThemeManager.getInstance().getColorById(colorDefine);
    }


}
