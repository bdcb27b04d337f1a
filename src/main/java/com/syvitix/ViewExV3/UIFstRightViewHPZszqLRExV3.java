/*
 * Builds the right-hand panel beside a time-sharing chart. The panel switches between two views:
 * an order-book view (盘口) with a bar view stacked above it, and a tick-by-tick trades view (逐笔).
 * Two buttons select which view shows. The constructor reads theme colors and creates every child
 * control once. The outer container holds no children until SetZqInfo passes the security to both
 * controls and rebuilds the layout tree through ResetRightLayout. ShowDW and ShowMX swap
 * visibility and button styling. Refresh calls reach each child control that exists, and
 * order-book data changes are forwarded into the bar view.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkViewZszq;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;

public class UIFstRightViewHPZszqLRExV3
{
    /**
     * Opaque handle passed unchanged into InitControl of both the order-book and tick controls.
     */
    private long nNativeViewPtr;
    private Context mContext;
    private Handler mHandler;
    private UIViewBase mViewBase = null;

    private LinearLayout mXxpkViewLayout = null;
    private LinearLayout mlayout  		 = null;
    private LinearLayout mMainLayout	 = null;
    private LinearLayout mSubRightViewLayout = null;//分时图右侧页面主背景
    private LinearLayout mBtnLayout	 	 = null;//明细/档位按钮

    private int mBackColor =0;
    private int mBtnTxtColor = 0;
    private int mBtnTxtColor_Sel = 0;

    /**
     * Cached security code; SetZqInfo replaces null with "" before storing it here, and mszZqmc is
     * handled the same way.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    /**
     * Label shown on the level button; SetXxpkBspNum switches it to "十档" when more than five
     * levels are shown and back to "五档" otherwise.
     */
    private String mszDwFlag = "五档";
    private String mszTickBtnFlag = "明细";
    private int mSetcode = 0;

    private UIXxpkViewZszq mXxpkView  		 = null;//盘口控件
    private UITickView mTickView 		 = null;
    private tdxZdyTextView mBtnDw  			 = null;//五档/十档按钮
    private tdxZdyTextView mBtnMx            = null;//明细按钮
    private UIHqXxpkBlBarHPExV3 mXxpkBlBarHPExV3= null;

    /**
     * When set, order-book clicks are routed here instead of switching to the tick view.
     */
    private OnPriceListener mOnPriceListener = null;
    /**
     * Number of ticks the tick view displays; it is reapplied on every ResetRightLayout.
     */
    private int mSpLRStyleTickNum = 15;
    /**
     * When equal to 1, ResetRightLayout gives the button bar a height of zero, hiding the switch
     * buttons.
     */
    private int mHideSwitchBtn = 0;
    public interface OnPriceListener {
        void OnPriceClick(String nGgCode,String nGgName);
    }
    public UIFstRightViewHPZszqLRExV3(int nViewType, long nParam, Handler hdl, Context ctx, UIViewBase viewBase)
    {
        nNativeViewPtr = nParam;
        mHandler = hdl;
        mContext = ctx;
        mViewBase = viewBase;
        // Colors must be read before InitView, because the layouts created there take mBackColor
        // as their background.
        InitColor();
        InitView();
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
        mBtnTxtColor = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
        mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");
    }
    /**
     * Re-reads theme colors and repaints every container. Button styling is derived from the tick
     * view's visibility: a hidden tick view means the level button gets the selected drawable and
     * color.
     */
    public void RetSkin()
    {
        InitColor();
        if(mlayout!=null){
            mlayout.setBackgroundColor(mBackColor);
        }
        if(mMainLayout!=null){
            mMainLayout.setBackgroundColor(mBackColor);
        }
        if(mSubRightViewLayout!=null){
            mSubRightViewLayout.setBackgroundColor(mBackColor);
        }
        if(mBtnLayout!=null){
            mBtnLayout.setBackgroundColor(mBackColor);
        }
        // Restyles the buttons only when all three controls exist, so it never touches a partly
        // built panel.
        if(mTickView!=null&&mBtnDw!=null&&mBtnMx!=null){
            if (mTickView.getVisibility() != View.VISIBLE) {
                mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
                mBtnDw.setTextColor(mBtnTxtColor_Sel);
                mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
                mBtnMx.setTextColor(mBtnTxtColor);
            } else {
                mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
                mBtnMx.setTextColor(mBtnTxtColor_Sel);
                mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
                mBtnDw.setTextColor(mBtnTxtColor);
            }
            mTickView.RetSkin();
        }

        if(mXxpkBlBarHPExV3!=null)
            mXxpkBlBarHPExV3.RetSkin();
        if(mXxpkView!=null)
            mXxpkView.RetSkin();
    }
    /**
     * Returns the outer horizontal container; its inner main layout stays empty until SetZqInfo
     * has run.
     */
    public View GetShowView() {
        return mlayout;
    }

    /*********************************************************************
     创建主控件
     *********************************************************************/
    private View InitView() {
        // Runs first so that mMainLayout exists before it is added to the outer container below.
        CreateMainView();

        mlayout = new LinearLayout(mContext);
        mlayout.setOrientation(LinearLayout.HORIZONTAL);
        mlayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Leaves a right margin of 8 units, scaled by GetValueByVRate, between the panel and the
        // edge.
        lpMain.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8.0f), 0);
        mlayout.addView(mMainLayout, lpMain);

        return mlayout;
    }

    private void CreateMainView()
    {
        // Once the main layout exists, nothing is created again, so a repeated call cannot replace
        // controls that are already wired.
        if(mMainLayout!=null)
            return;

        /*********************************************************************
         创建布局容器
         *********************************************************************/
        if(mXxpkViewLayout==null){
            mXxpkViewLayout = new LinearLayout(mContext);
            mXxpkViewLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if(mMainLayout==null){
            mMainLayout = new LinearLayout(mContext);
            mMainLayout.setOrientation(LinearLayout.VERTICAL);
            mMainLayout.setBackgroundColor(mBackColor);
        }
        if(mSubRightViewLayout==null){
            mSubRightViewLayout = new LinearLayout(mContext);
            mSubRightViewLayout.setOrientation(LinearLayout.VERTICAL);
            mSubRightViewLayout.setBackgroundColor(mBackColor);
        }
        if(mBtnLayout==null){
            mBtnLayout = new LinearLayout(mContext);
            mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
            mBtnLayout.setBackgroundColor(mBackColor);
        }

        if(mXxpkBlBarHPExV3==null){
            mXxpkBlBarHPExV3 = new UIHqXxpkBlBarHPExV3(mHandler, mContext);
            // Each child control gets a fresh id from View.generateViewId.
            mXxpkBlBarHPExV3.SetID(View.generateViewId());
        }
        /*********************************************************************
         创建盘口控件
         *********************************************************************/
        if (mXxpkView == null) {
            mXxpkView = new UIXxpkViewZszq(mContext);
            mXxpkView.setVisibility(View.VISIBLE);
            mXxpkView.SetViewHP(true);
            mXxpkView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, mViewBase);
            // A click in the order book goes to mOnPriceListener if one is set; otherwise it
            // switches to the tick view through ShowMX.
            mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {
                @Override
                public void OnClick(String szGgCode, String szGgName) {
                    if (mOnPriceListener != null) {
                        mOnPriceListener.OnPriceClick(szGgCode, szGgName);
                    }else {
                        ShowMX();
                    }
                }
            });

            // Only the first three arguments are forwarded to the bar view; szParam1 and nParam2
            // are ignored.
            mXxpkView.SetOnXxpkDataChangeListener(new UIXxpkViewZszq.OnXxpkDataChangeListener() {
                @Override
                public void OnDataChange(JSONArray kmlArray, double dNewOff, int nNewPrice, String szParam1, int nParam2) {
                    if(mXxpkBlBarHPExV3!=null){
                        mXxpkBlBarHPExV3.SetDataChange(kmlArray, dNewOff, nNewPrice);
                    }
                }
            });
        }
        /*********************************************************************
         创建逐笔成交控件
         *********************************************************************/
        if(mTickView==null){
            mTickView = new UITickView(mContext);
            // Starts hidden, so the order book shows first, matching the initial selected style of
            // the level button.
            mTickView.setVisibility(View.GONE);
            mTickView.SetFullTick(false);
            mTickView.SetViewHP(true);
            // Tapping any tick row returns to the order-book view; the row index is not used.
            mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
                @Override
                public void OnClick(int index) {
                    ShowDW();
                }
            });
            mTickView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, mViewBase);
        }
        if(mBtnDw==null){
            mBtnDw = new tdxZdyTextView(mContext);
            mBtnDw.setTextAlign(4352);
            mBtnDw.SetCommboxFlag(true);
            // The label text passes through ConvertJT2FT before display, and the tick button label
            // does the same.
            mBtnDw.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszDwFlag));
            mBtnDw.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.0f));
            mBtnDw.setTextColor(mBtnTxtColor_Sel);
            mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
            mBtnDw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDW();
                }
            });
        }
        // Starts with the unselected drawable and color, the opposite of the level button.
        if(mBtnMx==null){
            mBtnMx = new tdxZdyTextView(mContext);
            mBtnMx.setTextAlign(4352);
            mBtnMx.SetCommboxFlag(true);
            mBtnMx.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
            mBtnMx.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.0f));
            mBtnMx.setTextColor(mBtnTxtColor);
            mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
            mBtnMx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowMX();
                }
            });
        }
    }

    /**
     * Rebuilds the tree from scratch on each call by clearing every container before adding
     * children again, so repeated SetZqInfo calls do not stack duplicates. It returns null and
     * does nothing when the main layout does not exist. The button bar is 25 scaled units tall, or
     * 0 when mHideSwitchBtn is 1.
     */
    private View ResetRightLayout() {
        if (mMainLayout == null) return null;
        int iMainViewHeight = tdxAppFuncs.getInstance().GetValueByVRate(25.0f);
        if(mHideSwitchBtn==1)
            iMainViewHeight = 0;
        /*********************************************************************
		 主体区域
		 *********************************************************************/
        LinearLayout.LayoutParams lpMainParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
         /*********************************************************************
         按钮切换横条
         *********************************************************************/
        LinearLayout.LayoutParams lpBtnBarParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                iMainViewHeight);
        /*********************************************************************
         盘口控件
         *********************************************************************/
        LinearLayout.LayoutParams lpXxpkViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        /*********************************************************************
         逐笔成交控件
         *********************************************************************/
        LinearLayout.LayoutParams lpTickViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        /*********************************************************************
         按钮控件
         *********************************************************************/
        LinearLayout.LayoutParams lpBtnMlParam = new LinearLayout.LayoutParams(
                 0,
                 LinearLayout.LayoutParams.MATCH_PARENT);
        // Although named lpBtnDwParam, this parameter is applied to mBtnMx, and lpBtnMlParam is
        // applied to mBtnDw.
        LinearLayout.LayoutParams lpBtnDwParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        /*********************************************************************
         添加控件
         *********************************************************************/

        lpBtnBarParam.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(4.0f);
        lpBtnMlParam.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(2.0f);
        lpBtnDwParam.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(2.0f);
        // Both buttons have width 0 and weight 0.5, so they split the bar width evenly.
        lpBtnMlParam.weight = 0.5f;
        lpBtnDwParam.weight = 0.5f;
        // Dereferences mTickView and mXxpkView without null checks; these calls rely on
        // CreateMainView having built both controls in the constructor.
        mTickView.SetShowTickNum(mSpLRStyleTickNum);
        mXxpkView.DrawBottomFgx(false);

        // Clearing each container before re-adding matters because Android refuses to add a view
        // that still has a parent; mMainLayout is cleared before mBtnLayout and
        // mSubRightViewLayout are added back to it.
        mBtnLayout.removeAllViews();
        mBtnLayout.addView(mBtnDw, lpBtnMlParam);
        mBtnLayout.addView(mBtnMx, lpBtnDwParam);

        mSubRightViewLayout.removeAllViews();
        // Both the order-book container and the tick view use MATCH_PARENT; because one of them is
        // always GONE, the visible one fills the area.
        mSubRightViewLayout.addView(ProcessXxpkViewLayout(), lpXxpkViewParam);
        mSubRightViewLayout.addView(mTickView.GetAddView(), lpTickViewParam);

        mMainLayout.removeAllViews();
        mMainLayout.addView(mBtnLayout, lpBtnBarParam);
        mMainLayout.addView(mSubRightViewLayout, lpMainParam);

        return mMainLayout;
    }

    /**
     * Stacks the bar view, 42 scaled units tall, above the order-book view, which takes the
     * remaining height; the container is cleared first so it can be rebuilt on every layout reset.
     */
    private View ProcessXxpkViewLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(42.0f));
        LinearLayout.LayoutParams lpXxpkView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mXxpkViewLayout.removeAllViews();
        mXxpkViewLayout.addView(mXxpkBlBarHPExV3.GetShowView(), lp);
        mXxpkViewLayout.addView(mXxpkView.GetAddView(), lpXxpkView);
        return mXxpkViewLayout;
    }

    /**
     * Sends the tick control the same notification code that GetXxpkUpdate sends the order-book
     * control.
     */
    public void GetTickUpdate(){
        if(mTickView!=null){
            mTickView.OnCtrlNotify(268464173,null);
        }
    }

    public void GetXxpkUpdate(){
        if(mXxpkView!=null){
            mXxpkView.OnCtrlNotify(268464173,null);
        }
    }

    /**
     * For example, nBspNum = 10 sets the label to "十档", while 5 or less sets it to "五档". The
     * order-book view is told the level count before the label changes.
     */
    public void SetXxpkBspNum(int nBspNum) {
        if(mXxpkView!=null)
            mXxpkView.SetShowBspNum(nBspNum);
        if(5<nBspNum)
            mszDwFlag = "十档";
        else
            mszDwFlag = "五档";
        if(mBtnDw!=null)
            mBtnDw.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszDwFlag));
    }
    /**
     * Shows the order book and its container, refreshes the order book, hides the tick view, and
     * swaps the button styles. Nothing here is null-checked, so it depends on the constructor
     * having run CreateMainView and InitView.
     */
    public void ShowDW()
    {
        mXxpkViewLayout.setVisibility(View.VISIBLE);
        mXxpkView.setVisibility(View.VISIBLE);
        mXxpkView.Refresh();
        mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
        mBtnDw.setTextColor(mBtnTxtColor_Sel);
        mTickView.setVisibility(View.GONE);
        mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
        mBtnMx.setTextColor(mBtnTxtColor);
        // Asks the outer container to lay out again so the view that just became visible gets
        // measured.
        mlayout.requestLayout();

    }

    /**
     * The opposite of ShowDW: it hides the order-book container, shows the tick view, and forces
     * the tick view to refresh immediately so it does not display stale rows.
     */
    public void ShowMX()
    {
        mXxpkViewLayout.setVisibility(View.GONE);
        mXxpkView.setVisibility(View.GONE);
        mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
        mBtnDw.setTextColor(mBtnTxtColor);
        mTickView.setVisibility(View.VISIBLE);
        mTickView.CtrlForceRefresh();//强制刷新
        mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
        mBtnMx.setTextColor(mBtnTxtColor_Sel);
        mlayout.requestLayout();
    }

    /**
     * For each existing control, first requests new data (ReqTick or ReqXxpk), then refreshes the
     * control.
     */
    public void RefreshCtrl() {

        if(mTickView!=null){
            mTickView.ReqTick();
            mTickView.RefreshCtrl();
        }
        if(mXxpkView!=null){
            mXxpkView.ReqXxpk();
            mXxpkView.RefreshCtrl();
        }
    }

    /**
     * Stores the market code, code and name, with null strings replaced by "". The order-book view
     * gets the local arguments and the tick view gets the cached fields; both hold the same values
     * after the null replacement. The tick view is force-refreshed only while it is showing.
     */
    public void SetZqInfo(int Setcode, String szGgCode, String szGgName) {
        mSetcode = Setcode;

        if (null == szGgCode) {
            szGgCode = "";
        }
        mszCode = szGgCode;

        if (null == szGgName) {
            szGgName = "";
        }
        mszZqmc = szGgName;

        if(mXxpkView!=null){
            mXxpkView.SetZqInfo(Setcode, szGgCode, szGgName);
            mXxpkView.Refresh();
        }
        if (mTickView!=null){
            mTickView.SetZqInfo(mSetcode,mszCode,mszZqmc);
            if (mTickView.IsInShow())
            {
                mTickView.CtrlForceRefresh();
            }
        }
        //更新布局结构
        ResetRightLayout();
    }
    /**
     * Has the same effect as RefreshCtrl.
     */
    public void onHqRefresh() {
        RefreshCtrl();
    }
    /**
     * Passing null restores the default behavior, where a click in the order book switches to the
     * tick view.
     */
    public void SetOnPriceListener(OnPriceListener listener) {
        mOnPriceListener = listener;
    }
}
