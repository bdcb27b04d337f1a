/*
 * Builds a settings screen where the user picks how many sub-charts each of three chart kinds
 * shows, tagged "FXT", "ZST" and "DRZST". The constructor sets the title and calls Init, which
 * must run before InitView because InitView reads the colors, margins and row height that Init
 * computes. InitView stacks three panels, each a label over a horizontal five-segment list. Each
 * list reads its current count from tdxProcessHq to preselect a segment, and a tap writes the new
 * count back through SaveData, keyed by the tag stored on the list view.
 */
package com.syvitix.ViewV4;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV3.V3SegmentAdapter;

public class UISetFtslViewV4 extends UIViewBase {
    /**
     * Root vertical layout, created in InitView and handed to SetShowView.
     */
    private LinearLayout mLayout = null;
    private int mBackColor;
    private int mBackColor1;
    private int mTxtColor;
    private int mMarginLR;//左右距离
    private int mCtrlHeight;//一栏控件高度
    private LinearLayout.LayoutParams mLP_T;//文字窗口参数
    private LinearLayout.LayoutParams mLP_B;//选择控件窗口参数

    public UISetFtslViewV4(Context context)
    {
        super(context);

        // Title text for the custom top bar that mbUseZdyTitle turns on.
        mPhoneTobBarTxt = "设置副图个数";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;

        // The item info lookup is skipped when no frame config instance exists, leaving
        // mTdxBaseItemInfo as the base class left it.
        if (tdxFrameCfgV3.getInstance()!=null) {
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("FXTCK");
        }

        Init();
    }

    private void InitColor()
    {
        String strTitle = "HQGG_SetFtsl";
        // All three colors come from the "HQGG_SetFtsl" color section; BackColor fills each panel,
        // while DivideColor fills the root and shows through the gaps between panels.
        mBackColor=tdxColorSetV2.getInstance().GetTdxColorSet(strTitle, "BackColor");//背景色
        mBackColor1=tdxColorSetV2.getInstance().GetTdxColorSet(strTitle, "DivideColor");//分隔色
        mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(strTitle, "TxtColor");//文字色
    }

    private void Init(){
        InitColor();
        mMarginLR = tdxAppFuncs.getInstance().GetValueByVRate(20);
        mCtrlHeight = tdxAppFuncs.getInstance().GetValueByVRate(45);
        // mLP_T and mLP_B are shared by every panel: each label uses mLP_T and each list uses
        // mLP_B, so changing either changes all three panels alike.
        mLP_T = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mCtrlHeight);
        mLP_B = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mCtrlHeight);
        // Only the label gets a bottom margin, which spaces it from the list below it.
        mLP_T.setMargins(mMarginLR, tdxAppFuncs.getInstance().GetValueByVRate(0),
                mMarginLR, tdxAppFuncs.getInstance().GetValueByVRate(5));
        mLP_B.setMargins(mMarginLR, tdxAppFuncs.getInstance().GetValueByVRate(0),
                mMarginLR, tdxAppFuncs.getInstance().GetValueByVRate(0));

    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler,context);

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor1);
        SetShowView(mLayout);

        // Each panel is two rows of mCtrlHeight plus a VRate(15) allowance that covers the label's
        // bottom margin; the top and bottom margins of mMarginLR expose the divider color between
        // panels. A fresh params object is made for each panel.
        LinearLayout.LayoutParams lpCtrl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight*2+
                tdxAppFuncs.getInstance().GetValueByVRate(15));
        lpCtrl.setMargins(0, mMarginLR, 0, mMarginLR);
        mLayout.addView(InitFxtCtrl(),lpCtrl);

        lpCtrl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight*2+
                tdxAppFuncs.getInstance().GetValueByVRate(15));
        lpCtrl.setMargins(0, mMarginLR, 0, mMarginLR);
        mLayout.addView(InitZstCtrl(),lpCtrl);

        lpCtrl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight*2+
                tdxAppFuncs.getInstance().GetValueByVRate(15));
        lpCtrl.setMargins(0, mMarginLR, 0, mMarginLR);
        mLayout.addView(InitDrZstCtrl(),lpCtrl);

        return mLayout;
    }

    /**
     * 取列表选择控件
     */
    private View GetHorizontalListView(String strTag){
        final String strShowTag = strTag;

        final V3SegmentAdapter segmentAdapter = new V3SegmentAdapter(mContext);
        // Five equal segments share the width from GetWidth less both side margins; for example, a
        // width of 1080 with a margin of 20 gives (1080-40)/5 = 208 per segment.
        segmentAdapter.SetSegmentWidth((tdxAppFuncs.getInstance().GetWidth()-mMarginLR*2)/5);
        segmentAdapter.CleanListInfo();
        segmentAdapter.AddListInfo("1");
        segmentAdapter.AddListInfo("2");
        segmentAdapter.AddListInfo("3");
        segmentAdapter.AddListInfo("4");
        segmentAdapter.AddListInfo("5");

        final tdxHorizontalListViewV2 horizontalListView = new tdxHorizontalListViewV2(mContext,
                tdxAppFuncs.getInstance().GetHandler());

        // A null tag is stored as "" so the click handler's String check still passes; SaveData
        // then matches no tag and writes nothing.
        horizontalListView.setTag(strShowTag==null?"":strShowTag);
        horizontalListView.setAdapter(segmentAdapter);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is read back from the view at click time, so the view's tag decides
                // which count gets written.
                Object tag = horizontalListView.getTag();
                if(tag instanceof String){
                    SaveData((String) tag,position);

                    // The highlight moves only after the count is saved, and notifyDataSetChanged
                    // redraws the list with the new selection.
                    segmentAdapter.SetCurSel(position);
                    segmentAdapter.notifyDataSetChanged();
                }
            }
        });

        // An unknown tag keeps nInitPos at 1, which selects segment 0.
        int nInitPos = 1;
        if(TextUtils.equals(strTag,"FXT")){
            nInitPos = tdxProcessHq.getInstance().GetFxtCkNum()-1;
        }else if(TextUtils.equals(strTag,"ZST")){
            nInitPos = tdxProcessHq.getInstance().GetZstCkNum()-1;
        }else if(TextUtils.equals(strTag,"DRZST")){
            nInitPos = tdxProcessHq.getInstance().GetDrZstCkNum()-1;
        }
        // Preselection subtracts two from the stored count in total, matching SaveData's nPos+2: a
        // stored count of 3 gives nInitPos 2 and position 1, the segment labelled "2", and tapping
        // that segment saves 3 again.
        segmentAdapter.SetCurSel(nInitPos-1);
        segmentAdapter.notifyDataSetChanged();

        return horizontalListView;
    }

    /**
     * 取文字显示控件
     */
    private View GetLabelText(String txt){
        final String strTxt = txt;
        tdxZdyTextView txtView = new tdxZdyTextView(mContext);

        txtView.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
        txtView.setTextColor(mTxtColor);
        txtView.setText(strTxt==null?"":strTxt);
        txtView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35));
        txtView.setTextAlign(257);
        return txtView;
    }

    /**
     * InitZstCtrl and InitDrZstCtrl build the same panel with a different label and tag; the tag
     * must be one that both GetHorizontalListView and SaveData test for, or the list neither
     * preselects from nor writes to storage.
     */
    private View InitFxtCtrl(){
        LinearLayout layoutRet = new LinearLayout(mContext);
        layoutRet.setOrientation(LinearLayout.VERTICAL);
        layoutRet.setBackgroundColor(mBackColor);

        layoutRet.addView(GetLabelText("K线图副图个数"),mLP_T);
        layoutRet.addView(GetHorizontalListView("FXT"),mLP_B);

        return layoutRet;
    }

    private View InitZstCtrl(){
        LinearLayout layoutRet = new LinearLayout(mContext);
        layoutRet.setOrientation(LinearLayout.VERTICAL);
        layoutRet.setBackgroundColor(mBackColor);

        layoutRet.addView(GetLabelText("分时图副图个数"),mLP_T);
        layoutRet.addView(GetHorizontalListView("ZST"),mLP_B);

        return layoutRet;
    }

    private View InitDrZstCtrl(){
        LinearLayout layoutRet = new LinearLayout(mContext);
        layoutRet.setOrientation(LinearLayout.VERTICAL);
        layoutRet.setBackgroundColor(mBackColor);

        layoutRet.addView(GetLabelText("五日图副图个数"),mLP_T);
        layoutRet.addView(GetHorizontalListView("DRZST"),mLP_B);

        return layoutRet;
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }

    private void SaveData(String svrTag,int nPos){
        // A position from 0 to 4 maps to a stored count from 2 to 6; for example, position 0 saves
        // 2 and position 4 saves 6. A tag matching none of the three writes nothing.
        int nSaveNum = nPos+2;

        if(TextUtils.equals(svrTag,"FXT")){
            tdxProcessHq.getInstance().WriteFxtCkNum(nSaveNum);
        }else if(TextUtils.equals(svrTag,"ZST")){
            tdxProcessHq.getInstance().WriteZstCkNum(nSaveNum);
        }else if(TextUtils.equals(svrTag,"DRZST")){
            tdxProcessHq.getInstance().WriteDrZstCkNum(nSaveNum);
        }
    }

}
