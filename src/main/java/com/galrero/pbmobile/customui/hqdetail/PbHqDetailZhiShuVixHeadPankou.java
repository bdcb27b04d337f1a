/*
 * A head quote panel that places a block of TextViews, filled from numbered record fields, below
 * the views of the base PbHqDetailHeadPanKou. Construction inflates that layout, adds it as a
 * child and looks up its views. Each setData lets the base class bind first, then fills the block
 * from the same record through PbViewTools, which supplies both text and field-based colours.
 * Theme changes reset only three views to a default colour, and the next data bind overrides that
 * colour.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbHqDetailZhiShuVixHeadPankou extends PbHqDetailHeadPanKou implements PbOnThemeChangedListener {
    private View mView;

    private TextView mNOW;
    private TextView mZD;
    private TextView mZDF;
    private TextView mJINKAI;
    private TextView mZUOSHOU;
    private TextView mCHENGJIAO;
    private TextView mCHENGJIAOE;

    private TextView mZuiGao;
    private TextView mZuiDi;
    private TextView mZhenFu;
    private PbZhiShuLingZhangDialog mPbZhiShuLingZhangDialog;

    public PbHqDetailZhiShuVixHeadPankou(Context context) {
        this(context, null);
    }

    public PbHqDetailZhiShuVixHeadPankou(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false and then calling addView attaches the layout once, so
        // the findViewById calls below search the inflated child.
        mView = inflater.inflate(R.layout.pb_hq_detail_zhishu_vix_middle_tvs_portrait, this,false);
        addView(mView);

        initMiddleView();
    }

    private void initMiddleView(){
        if(null == mView){
            return;
        }

        // These ids are the same ones PbHqDetailZhiShuHeadPankou looks up in its own layout.
        mNOW = (TextView) findViewById(R.id.tv_detail_qhxh_now_price);
        mZD = (TextView) findViewById(R.id.tv_detail_qhxh_zd);
        mZDF = (TextView) findViewById(R.id.tv_detail_qhxh_zdf);
        mJINKAI = (TextView) findViewById(R.id.tv_detail_jinkai);
        mZUOSHOU = (TextView) findViewById(R.id.tv_detail_zuoshou);
        mCHENGJIAO = (TextView) findViewById(R.id.tv_detail_chengjiaoliang);
        mCHENGJIAOE = (TextView) findViewById(R.id.tv_detail_chengjiaoe);

        mZuiGao = findViewById(R.id.pb_vix_detail_zuigao);
        mZuiDi = findViewById(R.id.pb_vix_detail_zuidi);
        mZhenFu = findViewById(R.id.pb_vix_detail_zhenfu);
    }

    public void setMiddleViewData(PbStockRecord stockRecord) {
        if(null == mView){
            return;
        }
        // A null record leaves every view unchanged, including the background.
        if(null == stockRecord){
            return;
        }

        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_6"));
        mNOW.setText( PbViewTools.getStringByFieldID( stockRecord, 5));
        bindViewColor(stockRecord, mNOW, 5);

        mZD.setText( PbViewTools.getStringByFieldID( stockRecord, 32));
        bindViewColor( stockRecord, mZD, 32);

        mZDF.setText(PbViewTools.getStringByFieldID( stockRecord, 24));
        bindViewColor( stockRecord, mZDF, 24);

        mJINKAI.setText( PbViewTools.getStringByFieldID( stockRecord, 2));
        bindViewColor(stockRecord, mJINKAI, 2);

        // mZUOSHOU gets its text here, and its colour is set further down with mCHENGJIAO and
        // mCHENGJIAOE.
        mZUOSHOU.setText(  PbViewTools.getStringByFieldID( stockRecord, 1));

        mCHENGJIAO.setText( PbViewTools.getStringByFieldID( stockRecord, 6, null, true));
        mCHENGJIAOE.setText( PbViewTools.getStringByFieldID( stockRecord, 7));

        mZUOSHOU.setTextColor( PbViewTools.getHeadPankouColorByFiledId2(stockRecord,1));
        mCHENGJIAO.setTextColor( PbViewTools.getHeadPankouColorByFiledId2(stockRecord,6));
        mCHENGJIAOE.setTextColor( PbViewTools.getHeadPankouColorByFiledId2(stockRecord,7));

        // mZuiGao and mZuiDi get both text and a field-based colour. mZhenFu gets text only and
        // keeps whatever colour it already had.
        bindViewWithStepRecord( stockRecord, mZuiGao, 3);
        bindViewColor( stockRecord, mZuiGao, 3);

        bindViewWithStepRecord( stockRecord, mZuiDi, 4);
        bindViewColor( stockRecord, mZuiDi, 4);

        bindViewWithStepRecord( stockRecord, mZhenFu, 25);
    }

    @Override
    public void setData(PbStockRecord stockRecord,PbStockRecord lastStockRecord, PbStockBaseInfoRecord baseInfoRecord) {
        // The base class binds first, then the block is filled from stockRecord alone.
        // lastStockRecord and baseInfoRecord are not used here.
        super.setData(stockRecord,lastStockRecord,baseInfoRecord);

        setMiddleViewData(stockRecord);
    }

    @Override
    public void onThemeChanged() {
        // Resets only mCHENGJIAO, mZUOSHOU and mCHENGJIAOE to c_1_6. The other colours change only
        // when setMiddleViewData runs again.
        initDefaultColor();
    }

    public void bindViewColor(PbStockRecord stockRecord, TextView tvView, int fieldId) {
        int color = PbViewTools.getHeadPankouColorByFiledId2(stockRecord, fieldId);
        tvView.setTextColor(color);
    }

    private void initDefaultColor() {
        setTextViewsColor("c_1_6", mCHENGJIAO, mZUOSHOU, mCHENGJIAOE);
    }

    /**
     * Sets the text only; callers that want field colouring also call bindViewColor with the same
     * field id.
     */
    public void bindViewWithStepRecord(PbStockRecord stockRecord, TextView textView, int fieldId) {
        if (stockRecord == null) {
            return;
        }
        String fieldValue = PbViewTools.getStringByFieldID(stockRecord, fieldId);
        textView.setText(fieldValue);
    }

    /**
     * Resolves colorID once and applies it to each view passed in. An empty argument list changes
     * nothing.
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
