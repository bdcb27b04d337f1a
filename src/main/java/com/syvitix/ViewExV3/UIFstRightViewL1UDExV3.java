/*
 * Builds a quote side panel that stacks an order-book view (UIXxpkView) over a tick list
 * (UITickView), with a status bar pinned at the bottom. The constructor reads the background color
 * and creates all child views once, but mMainLayout stays empty until SetZqInfo runs
 * ResetRightLayout, which picks row counts and the height split for the security's market and
 * refills the layout. Order-book price taps go to the OEM handler or to the listener from
 * SetOnPriceListener, and that same listener decides whether a tick tap opens the full tick list.
 * RefreshCtrl requests fresh data for both child views and then redraws them.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.hq.subRightView.RightBaseView;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;

public class UIFstRightViewL1UDExV3 extends RightBaseView{
    /**
     * Native view handle, passed unchanged into each child view's InitControl.
     */
    private long nNativeViewPtr;
    private Handler mHandler;
    private Context mContext;
    /**
     * Base control ID; the order book gets mCtrlID+1 and the tick view mCtrlID+2, so a base of 100
     * gives 101 and 102.
     */
    private int mCtrlID;
    private UIViewBase mViewBase;

    /**
     * Read once in InitColor and used as the background of every layout built here.
     */
    private int mBackColor;

    private LinearLayout mlayout = null;
    private RelativeLayout mMainLayout = null;

    /**
     * Current security fields; SetZqInfo replaces null with an empty string, and the OEM price
     * click passes them on.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    private UIXxpkView mXxpkView = null;
    private UITickView mTickView = null;
    private UIHqL2StateBarExV3 mHqL2StateBar;

    /**
     * When set, order-book taps are forwarded to it and tick taps no longer open the full tick
     * list.
     */
    private UIFstRightViewL2LRExV3.OnPriceListener mOnPriceListener = null;

    @Override
    public void GetTickUpdate(){
        if(mTickView != null){
            //界面更新通知
            mTickView.OnCtrlNotify(268464173, null);
        }
    }

    @Override
    public void GetXxpkUpdate(){
        if(mXxpkView != null){
            //界面更新通知
            mXxpkView.OnCtrlNotify(268464173, null);
        }
    }

    @Override
    public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener mOnPriceListener) {
        this.mOnPriceListener = mOnPriceListener;
    }

    public UIFstRightViewL1UDExV3(int nctrl, long pView, Handler phandle, Context pContext, UIViewBase pViewBase) {
        super(pContext);
        mCtrlID = nctrl;
        nNativeViewPtr = pView;
        mHandler = phandle;
        mContext = pContext;
        mViewBase = pViewBase;
        // InitColor must run first because InitView and CreateView paint their backgrounds with
        // mBackColor, which would otherwise still be 0.
        InitColor();
        InitView(mHandler, mContext);
    }

    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
    }

    @Override
    public View GetShowView()
    {
        return mlayout;
    }


    /**
     * Wraps mMainLayout in a horizontal LinearLayout that fills its parent, with
     * GetValueByVRate(0) as the right margin, and returns that wrapper.
     */
    public View InitView(Handler pHandler, Context pContext)
    {
        CreateView(pHandler, pContext);
        mlayout = new LinearLayout(pContext);
        mlayout.setOrientation(LinearLayout.HORIZONTAL);
        mlayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int nRightMargin = tdxAppFuncs.getInstance().GetValueByVRate(0);
        mparam.setMargins(0, 0, nRightMargin, 0);
        mlayout.addView(mMainLayout, mparam);
        return mlayout;
    }

    /**
     * Returns early once mMainLayout exists, so the child views are created only once per
     * instance; it configures them but adds none to mMainLayout, which is left to
     * ResetRightLayout.
     */
    private void CreateView(Handler pHandler, Context pContext)
    {
        if(mMainLayout != null)
            return;


        mMainLayout = new RelativeLayout(pContext);
        mMainLayout.setBackgroundColor(mBackColor);

        //定义5档行情
        mXxpkView = new UIXxpkView(pContext);
        mXxpkView.setId(View.generateViewId());
        mXxpkView.DrawBottomFgx(true);
        mXxpkView.SetShowBspNum(5);
        mXxpkView.SetViewHP(false);
        mXxpkView.InitControl(mCtrlID+1, nNativeViewPtr, pHandler, pContext, mViewBase);
        mXxpkView.SetOnPkClickListener(
                new ITdxHQIn.OnPkClickListener() {
                    @Override
                    public void OnClick(String szPrice, String szNum) {
                        // In OEM mode the tap goes to the OEM listener with the current security
                        // and the local price listener is skipped.
                        if(tdxAppFuncs.getInstance().IsOemMode() == true) {
                            tdxHqggStaticFunc.ProcessOemPriceClick(mViewBase.GetOemListner(), mszCode, mSetcode, mszZqmc, szPrice, szNum);
                            return;
                        }

                        if(mOnPriceListener != null){
                            mOnPriceListener.OnPriceClick(szPrice, szNum);
                        }

                    }
                }
        );

        //定义当前总的状态显示栏
        mHqL2StateBar = new UIHqL2StateBarExV3(mHandler, mContext, mViewBase, 1);
        mHqL2StateBar.SetID(View.generateViewId());
        mHqL2StateBar.SetModeL2(false);

        //定义分笔行情
        mTickView = new UITickView(pContext);
        mTickView.SetId(View.generateViewId());
        mTickView.SetShowTickNum(9);
        mTickView.SetFullTick(false);
        mTickView.SetViewHP(false);
        mTickView.InitControl(mCtrlID+2, nNativeViewPtr, pHandler, pContext, mViewBase);

        mTickView.SetOnTickClickListener(
            new UITickView.OnTickClickListener() {
                @Override
                public void OnClick(int index) {
                    // A tick tap opens the full tick list only when no price listener is
                    // registered; otherwise it does nothing.
                    if(mOnPriceListener == null){
                        mTickView.OpenFullTick();
                    }
                }
            }
        );
    }

    /**
     * Rebuilds the visible layout for the current security: a new vertical LinearLayout holds the
     * order book and the tick view, and the status bar is aligned to the bottom edge; returns null
     * only if CreateView has not run.
     */
    private View ResetRightLayout(){
        if(mMainLayout == null)
            return null;

        LinearLayout tempLayout = new LinearLayout(mContext);
        tempLayout.setId(View.generateViewId());
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        tempLayout.setBackgroundColor(mBackColor);
        // Height 0 with weights splits the vertical space: at 1000 px the default 0.55/0.45 gives
        // 550 px to the order book and 450 px to the ticks.
        LinearLayout.LayoutParams LpWrapWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        LinearLayout.LayoutParams LpMpWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        LpWrapWrap.weight = 0.55f;
        LpMpWrap.weight = 0.45f;
        // Defaults are set again on every call, so switching back from the domains below restores
        // 5 levels and 9 ticks.
        mXxpkView.SetShowBspNum(5);
        mTickView.SetShowTickNum(9);

        // For markets matched by IsQhStockDomain or IsMgStockDomain the order book shrinks to one
        // level at 0.14 (140 of 1000 px) and the tick list grows to 16 rows at 0.86.
        if(tdxStaticFuns.IsQhStockDomain(mSetcode) || tdxStaticFuns.IsMgStockDomain(mSetcode)){
            LpWrapWrap.weight = 0.14f;
            LpMpWrap.weight = 0.86f;
            mXxpkView.SetShowBspNum(1);
            mTickView.SetShowTickNum(16);
        }

        //先从旧布局中移除,避免重复添加
        if(mXxpkView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mXxpkView.getParent()).removeView(mXxpkView);
        }
        // The tick view is added through GetAddView, so that returned view, not mTickView itself,
        // is the one detached from its old parent.
        View tickView = mTickView.GetAddView();
        if(tickView != null && tickView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tickView.getParent()).removeView(tickView);
        }

        tempLayout.addView(mXxpkView, LpWrapWrap);
        tempLayout.addView(mTickView.GetAddView(), LpMpWrap);

        RelativeLayout.LayoutParams LpMain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LpStae = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(32));

        LpMain.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // tempLayout fills the whole area and is not placed above the bar, so a visible bar, added
        // last and drawn on top, covers its bottom GetValueByVRate(32) pixels.
        LpStae.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        tempLayout.setLayoutParams(LpMain);
        // The views are added to mMainLayout below without params, so the LayoutParams set here are
        // the ones used.
        mHqL2StateBar.GetShowView().setLayoutParams(LpStae);

        // The bar starts hidden on each rebuild and is shown only when GetHqggSupL2BtnFlag returns
        // true.
        mHqL2StateBar.GetShowView().setVisibility(View.GONE);

        if(GetHqggSupL2BtnFlag(mszCode, mSetcode) == true) {
            mHqL2StateBar.GetShowView().setVisibility(View.VISIBLE);
        }


        // Clearing first drops the previous tempLayout, so repeated SetZqInfo calls do not stack
        // layouts.
        mMainLayout.removeAllViews();
        mMainLayout.addView(tempLayout);
        mMainLayout.addView(mHqL2StateBar.GetShowView());
        return mMainLayout;
    }

    private boolean GetHqggSupL2BtnFlag(String szCode, int nSetCode) {
        return false;
    }

    @Override
    public void SetZqInfo(int nSetCode, String szCode, String szZqmc)
    {
        mSetcode = nSetCode;
        // A null code or name becomes an empty string before reaching the children and the OEM
        // click.
        mszCode = szCode == null ? "": szCode;
        mszZqmc = szZqmc == null ? "": szZqmc;

        if(mXxpkView != null) {
            mXxpkView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }

        if(mTickView != null) {

            mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }

        if(mHqL2StateBar != null) {
            mHqL2StateBar.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }

        // The split and row counts depend on mSetcode, so the layout is rebuilt after the children
        // receive the new security.
        ResetRightLayout();
    }

    public void onHqRefresh()
    {
        RefreshCtrl();
    }

    /**
     * Each non-null child first requests new data and then redraws.
     */
    public void RefreshCtrl()
    {
        if(mTickView != null) {
            mTickView.ReqTick();
            mTickView.RefreshCtrl();
        }

        if(mXxpkView != null) {
            mXxpkView.ReqXxpk();
            mXxpkView.RefreshCtrl();
        }
    }
}
