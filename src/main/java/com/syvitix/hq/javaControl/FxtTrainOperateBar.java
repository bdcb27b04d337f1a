/*
 * Builds a three-button bar for a chart training session and turns clicks into BUY, SELL, MOVE and
 * OVER commands sent to a single listener. The left button trades and flips between buy and sell
 * mode, the right button only advances one step, and the middle button shows the step count and
 * settles the session. Every click is gated by the owner view's IsDataReady, and the handlers
 * share mMoveCount, mbBuy, mbOver and mbAutoSell, which decide what is sent. GetShowView returns
 * the layout for the caller to place, and SetOnBtnClickListener must be called before clicks count
 * moves or settle.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.comView.FxtTrainView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class FxtTrainOperateBar {
    private int mBackColor;
    private int mDivideColor;
    private int mBtnTxtColor;
    private int mBtnTxtColor_Sel;
    private int mTxtColor;
    private int mBtnBuybackColor;
    private int mBtnSellbackColor;
    private LinearLayout mLayout = null;
    private FxtTrainView mOwner;
    private TextView mBtnLeft = null;
    private TextView mBtnRight = null;
    private TextView mBtnMiddle = null;
    private Context mContext = null;
    private boolean mbBuy = true;//true为买点
    private boolean mbOver = false;//true已结算
    private boolean mbAutoSell = false;//自动补一次卖出后在结算
    /**
     * Counts steps taken with either the trade button or the move button; it never exceeds
     * MAX_MOVE_NUM because ProcessOperateKey increments it only while it is below that limit.
     */
    private int mMoveCount = 0;
    private final int MAX_MOVE_NUM = 65;
    public static final String BUY = "BUY";
    public static final String SELL = "SELL";
    public static final String MOVE = "MOVE";
    public static final String OVER = "OVER";
    /**
     * Receives one of BUY, SELL, MOVE or OVER per event. A settlement that closes an open position
     * sends SELL before OVER.
     */
    public interface OnBtnClickListener{
        public void OnClick(String szOperator);
    }

    private OnBtnClickListener mOnBtnClickListener = null;

    public FxtTrainOperateBar(Context context, FxtTrainView owner){
        mContext = context;
        mOwner = owner;
        InitColor();
        CreateView(context);
    }

    /**
     * Without an owner, every click shows the data-failure message.
     */
    private boolean IsDataReady(){
        if (mOwner != null){
            return mOwner.IsDataReady();
        }
        return false;
    }

    /**
     * Flips the mode. bFlag is the mode before the click: in buy mode this returns BUY and
     * switches both buttons to their sell-mode labels and colours, and in sell mode it returns
     * SELL and switches them back. It returns MOVE without changing anything if the views are not
     * yet built.
     */
    private String ProcessTrade(boolean bFlag){
        String szTxt = MOVE;
        if (mBtnLeft == null){
            return szTxt;
        }
        mbBuy = !bFlag;
        if (mbBuy) {
            mBtnLeft.setBackground(UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(0.0f), 65.0f));
        }else{
            mBtnLeft.setBackground(UtilFunc.GetShapeDrawableEx(mBtnSellbackColor, UtilFunc.GetValueByVRate(0.0f), 65.0f));
        }
        mBtnLeft.setText(mbBuy ? "买入" : "卖出");
        mBtnRight.setBackground(mbBuy ? UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(1.0f),65.0f)
                : UtilFunc.GetShapeDrawableEx(mBtnSellbackColor, UtilFunc.GetValueByVRate(1.0f),65.0f));
        mBtnRight.setText(mbBuy ? "观望" : "持有");
        mBtnRight.setTextColor(mbBuy ? mBtnBuybackColor : mBtnSellbackColor);
        szTxt = bFlag?BUY:SELL;
        return szTxt;
    }

    /**
     * Before settlement, shows the count over MAX_MOVE_NUM as HTML; after settlement, shows the
     * number of days. Example: settling after 10 moves with a position still open triggers an
     * automatic sell, so 11 is shown. At 65 moves the automatic sell adds nothing, so the count
     * stays at the maximum.
     */
    private void ResetCountDes(){
        if (mBtnMiddle == null){
            return;
        }
        if (!mbOver) {
            String szTxt = "<font color=\"#E93030\"><big><big>" + mMoveCount + "</big></big></font>/" + MAX_MOVE_NUM + "<br>" + "结算";
            mBtnMiddle.setText(Html.fromHtml(szTxt));
        }else{
            int nCount = mMoveCount;
            if (mbAutoSell && mMoveCount < MAX_MOVE_NUM) {
                nCount++;
            }
            mBtnMiddle.setText(nCount + "天" + "\r\n" + "已结算");
        }
    }

    /**
     * Without a listener no move is counted. The move that reaches MAX_MOVE_NUM is counted and only
     * a BUY or SELL key is forwarded; settlement then runs, with the mode already flipped by
     * ProcessTrade.
     */
    private void ProcessOperateKey(String key){
        if (mOnBtnClickListener == null){
            return;
        }

        if (mMoveCount < MAX_MOVE_NUM) {
            mMoveCount++;
            // The text is refreshed before the listener runs, so it already shows the new count.
            ResetCountDes();
            if (mMoveCount < MAX_MOVE_NUM){
                mOnBtnClickListener.OnClick(key);
            }else{
                if (!MOVE.equals(key)) {
                    mOnBtnClickListener.OnClick(key);
                }
                // Example: at 64 moves, a BUY click raises the count to 65 and forwards BUY with
                // the mode now set to sell. This click then runs the middle button's handler,
                // which checks IsDataReady again and calls ProcessOver; that sends the automatic
                // SELL and then OVER.
                mBtnMiddle.performClick();
            }
        }
    }

    private void CreateView(Context context){
        mLayout = new LinearLayout(context);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setBackgroundColor(mBackColor);

        mBtnLeft = new TextView(context);
        mBtnLeft.setGravity(Gravity.CENTER);
        mBtnLeft.setTextColor(mBtnTxtColor);
        mBtnLeft.setTextSize(UtilFunc.GetTransformTextSize(context,42.0f));
        mBtnLeft.setText(mbBuy ? "买入" : "卖出");
        mBtnLeft.setBackground(UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(0.0f),65.0f));
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mbBuy is passed as the mode before the click; after settlement, clicks only show
                // a message.
                if (IsDataReady()) {
                    if (!mbOver) {
                        String szTxt = ProcessTrade(mbBuy);
                        ProcessOperateKey(szTxt);
                    } else {
                        FstTrainOperateBar.SetToast(mContext, "已结算");
                    }
                }else{
                    FstTrainOperateBar.SetToast(mContext,"数据获取失败.");
                }
            }
        });

        mBtnMiddle = new TextView(context);
        mBtnMiddle.setGravity(Gravity.CENTER);
        mBtnMiddle.setTextColor(mTxtColor);
        mBtnMiddle.setTextSize(UtilFunc.GetTransformTextSize(context,30.0f));
        mBtnMiddle.setText(Html.fromHtml("<font color=\"#E93030\"><big><big>0</big></big></font>" + "/" + MAX_MOVE_NUM + "<br>" + "结算"));
        mBtnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsDataReady()) {
                    ProcessOver();
                }else{
                    FstTrainOperateBar.SetToast(mContext,"数据获取失败.");
                }
            }
        });

        mBtnRight = new TextView(context);
        mBtnRight.setGravity(Gravity.CENTER);
        mBtnRight.setTextColor(mBtnBuybackColor);
        mBtnRight.setTextSize(UtilFunc.GetTransformTextSize(context,42.0f));
        mBtnRight.setText("观望");
        mBtnRight.setBackground(UtilFunc.GetShapeDrawableEx(mBtnBuybackColor, UtilFunc.GetValueByVRate(1.0f),65.0f));
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsDataReady()) {
                    if (!mbOver) {
                        // Advances one step without changing the buy or sell mode.
                        ProcessOperateKey(MOVE);
                    } else {
                        FstTrainOperateBar.SetToast(mContext, "已结算");
                    }
                }else{
                    FstTrainOperateBar.SetToast(mContext,"数据获取失败.");
                }
            }
        });

        // Both side buttons get a weight of 1.5 and the middle button 1. Their base width is zero,
        // so the weights alone divide the row, and the outer margins pad only the two ends of the
        // bar.
        int nHeight = UtilFunc.GetValueByVRate(60.0f);
        int nMargin = UtilFunc.GetValueByVRate(20.0f);

        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(0,nHeight);
        LinearLayout.LayoutParams lpMiddle = new LinearLayout.LayoutParams(0,nHeight);
        LinearLayout.LayoutParams lpRight = new LinearLayout.LayoutParams(0,nHeight);
        lpLeft.setMargins(nMargin,0,0,0);
        lpLeft.weight = 1.5f;
        lpMiddle.weight = 1;

        lpRight.setMargins(0,0,nMargin,0);
        lpRight.weight = 1.5f;

        mLayout.addView(mBtnLeft,lpLeft);
        mLayout.addView(mBtnMiddle,lpMiddle);
        mLayout.addView(mBtnRight,lpRight);
    }

    private void InitColor(){
        final String Load_SectionName = "HQGG_FXT_TRAIN";
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "BackColor");
        mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "DivideColor");
        mBtnBuybackColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName,"BtnbackColor_Buy");
        mBtnSellbackColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName,"BtnbackColor_Sell");
        mBtnTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "BtnTxtColor");
        mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "BtnTxtColor_Sel");
        mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName,"TxtColor");
    }

    public View GetShowView(){
        return mLayout;
    }

    /**
     * Delegates to the layout, which the constructor always creates through CreateView.
     */
    public void SetId(int nID){
        mLayout.setId(nID);
    }

    public int GetID(){
        return mLayout.getId();
    }

    /**
     * A session with zero moves cannot be settled. With a listener, a position still open (sell
     * mode) is first closed by an automatic trade that flips back to buy mode and sets mbAutoSell,
     * and then OVER is sent once. mbAutoSell is set before ResetCountDes, so the day count shown
     * includes that trade. A second settlement only shows a message, and without a listener
     * nothing changes.
     */
    private void ProcessOver(){
        if (mMoveCount < 1){
            FstTrainOperateBar.SetToast(mContext,"无操作");
            return;
        }
        if (mOnBtnClickListener != null) {
            if (!mbBuy && !mbOver) {
                mbAutoSell = true;
                String szTxt = ProcessTrade(mbBuy);
                mOnBtnClickListener.OnClick(szTxt);
            }
            if (!mbOver) {
                mbOver = true;
                mOnBtnClickListener.OnClick(OVER);
                ResetCountDes();
            } else {
                FstTrainOperateBar.SetToast(mContext, "已结算");
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops moves from being counted and stops
     * settlement.
     */
    public void SetOnBtnClickListener(OnBtnClickListener listener){
        mOnBtnClickListener = listener;
    }
}
