/*
 * Lays out one horizontal row of four V2LRTextCtrl cells, each a label and value pair, across the
 * screen width. The constructor computes a shared cell width and three LayoutParams; the last two
 * cells share one params object, so margin changes affect both at once. Index-based setters check
 * bounds, then route to a cell's left or right side.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import java.util.ArrayList;

public class V2ShowCrossDataCtrl {

    //基础配置
    private Context mContext;
    private LinearLayout mLayout;

    //项之间的边距和单项宽度
    private int mMargins = 0;
    /**
     * Width of a single cell, derived in the constructor from the screen width after padding and
     * margins.
     */
    private int mWidth = 0;


    private LinearLayout.LayoutParams mLP_left1;
    private LinearLayout.LayoutParams mLP_left2;
    /**
     * One object shared by cells 3 and 4; changing it changes both cells.
     */
    private LinearLayout.LayoutParams mLP_left;

    //4个LR文字控件
    private V2LRTextCtrl mLRText1;
    private V2LRTextCtrl mLRText2;
    private V2LRTextCtrl mLRText3;
    private V2LRTextCtrl mLRText4;

    //文本控制列表
    private ArrayList<V2LRTextCtrl> mLRTextList;

    public V2ShowCrossDataCtrl(Context context){
        mContext = context;

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        int backColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");
        int viewPadding = tdxAppFuncs.getInstance().GetValueByVRate(10);
        mMargins = tdxAppFuncs.getInstance().GetValueByVRate(20);
        // With a width of 1080, padding of 10 and margins of 20, this gives (1080 - 80) / 4 = 250,
        // truncated by integer division.
        mWidth = (tdxAppFuncs.getInstance().GetWidth() - (viewPadding * 2 + mMargins * 3)) / 4;

        // The first cell absorbs one margin and one padding. The row then totals 280 + 250 + 2 ×
        // 270 = 1070, which is the width minus one padding.
        mLP_left1 = new LinearLayout.LayoutParams(mWidth + mMargins + viewPadding, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP_left1.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);

        mLP_left2 = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP_left2.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);

        mLP_left = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLP_left.setMargins(mMargins, 0, 0, 0);

        mLRText1 = new V2LRTextCtrl(mContext);
        mLRText2 = new V2LRTextCtrl(mContext);
        mLRText3 = new V2LRTextCtrl(mContext);
        mLRText4 = new V2LRTextCtrl(mContext);

        mLayout.addView(mLRText1.GetShowView(), mLP_left1);
        mLayout.addView(mLRText2.GetShowView(), mLP_left2);
        mLayout.addView(mLRText3.GetShowView(), mLP_left);
        mLayout.addView(mLRText4.GetShowView(), mLP_left);

        // The order of adding fixes the index that each setter uses: 0 to 3, left to right.
        mLRTextList = new ArrayList<>(0);
        mLRTextList.add(mLRText1);
        mLRTextList.add(mLRText2);
        mLRTextList.add(mLRText3);
        mLRTextList.add(mLRText4);

        mLayout.setBackgroundColor(backColor);
    }


    public void SetBackgroundColor(int color){
        if(mLayout != null) {
            mLayout.setBackgroundColor(color);
        }
    }

    public void SetLPLeftNoMargins(){
        if(mLP_left != null) {
            mLP_left.setMargins(0, 0, 0, 0);
            // Moving the margin into the width keeps the row's total width the same while dropping
            // the gap in front of cells 3 and 4.
            mLP_left.width = mWidth + mMargins;
        }
    }


    public void SetLPLeftHasMargins(){
        if(mLP_left != null) {
            mLP_left.setMargins(mMargins, 0, 0, 0);
            mLP_left.width = mWidth;
        }
    }

    public void SetPadding(int index, boolean bLeft, int H, int V){
        // An index outside 0 to 3 is ignored without error, in each of the index-based setters.
        if (index < 0 || mLRTextList.size() <= index || mLRTextList.get(index) == null) {
            return;
        }

        if(bLeft){
            mLRTextList.get(index).SetLeftPadding(H, V);
        }else{
            mLRTextList.get(index).SetRightPadding(H, V);
        }
    }

    //文字内容
    public void SetText(int index, boolean bLeft, String sText){
        if (index < 0 || mLRTextList.size() <= index || mLRTextList.get(index) == null) {
            return;
        }

        if(bLeft){
            mLRTextList.get(index).SetLeftText(sText);
        }else{
            mLRTextList.get(index).SetRightText(sText);
        }
    }

    //文字颜色
    public void SetTextColor(int index, boolean bLeft, int color){
        if (index < 0 || mLRTextList.size() <= index || mLRTextList.get(index) == null) {
            return;
        }

        if(bLeft){
            mLRTextList.get(index).SetLeftTextColor(color);
        }else{
            mLRTextList.get(index).SetRightTextColor(color);
        }
    }


    //文字大小
    public void SetTextSiez(int index, boolean bLeft, float fSize){
        if (index < 0 || mLRTextList.size() <= index || mLRTextList.get(index) == null) {
            return;
        }

        if(bLeft){
            mLRTextList.get(index).SetLeftTextSize(fSize);
        }else{
            mLRTextList.get(index).SetRightTextSize(fSize);
        }
    }

    //设置初始文字大小
    public void InitTextSiez(float fSize){
        if(mLRTextList == null){
            return;
        }

        for(int i = 0; i < mLRTextList.size(); i++){
            if(mLRTextList.get(i) == null){
                continue;
            }

            // Label and value get the same size; later SetTextSiez calls can override single
            // cells.
            mLRTextList.get(i).SetLeftTextSize(fSize);
            mLRTextList.get(i).SetRightTextSize(fSize);
        }
    }

    public View GetShowView(){
        return mLayout;
    }


}
