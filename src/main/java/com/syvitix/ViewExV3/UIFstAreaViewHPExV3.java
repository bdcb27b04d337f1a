/*
 * Manages a landscape intraday-chart area: a RelativeLayout holding a chart control, plus a
 * right-hand panel created on the first SetZqInfo. The constructor reads the right-panel style
 * flag, parses the initial security from the bundle's "zqinfo", and builds the layout with the
 * chart alone. SetZqInfo pushes the security into both controls and rebuilds the layout, placing
 * the 175-unit-wide panel to the chart's right unless IsHideRight rules it out. Most public
 * methods forward to the chart control and do nothing while it is null. onNotify relays to an
 * optional listener.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileFst;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class UIFstAreaViewHPExV3 {
    private RelativeLayout mlayout = null;
    private mobileFst mHqfst = null;
    private UIFstRightViewTransferHPExV3 mFstRightViewTransferHp = null;
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    private OnPriceListener mOnPriceListener = null;
    private OnNotifyListener mOnNotifyListener = null;
    /**
     * Style flag from the config key HPFSTRIGHTVIEWSTYLE (default 0); in OEM mode it is replaced
     * by the breed-label mode. Only the value 1 gives the right panel a non-zero style.
     */
    private int mOemModeFlag = 0;

    private Handler mHandler = null;
    private Context mContext = null;
    private UIViewBase mOwnerView = null;
    private long mNativeParentViewPtr = 0;

    public UIFstAreaViewHPExV3(int nViewId, long nNativeParentViewPtr, Handler handler, Context context, UIViewBase ownerView, Bundle bundle) {
        mHandler = handler;
        mContext = context;
        mOwnerView = ownerView;
        mNativeParentViewPtr = nNativeParentViewPtr;

        mOemModeFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HPFSTRIGHTVIEWSTYLE", 0);
        if (tdxAppFuncs.getInstance().IsOemMode()) {
            mOemModeFlag = tdxProcessHq.getInstance().GetHqggBreedLableMode();
        }
        // The bundle is parsed before the controls are built, but the chart is not given this
        // security here; that happens in SetZqInfo.
        setBundleData(bundle);
        InitControl(nViewId, nNativeParentViewPtr, handler, context, ownerView);
    }

    //右边页面展示风格，0表示无右边
    private int GetRightStyle(boolean bL2State){
        if (mOemModeFlag == 1) {
            if(bL2State){
                return 2;
            }else{
                return 1;
            }
        } else  {
            return 0;
        }
    }

    /**
     * Returns 0 in every case. The Id, parent pointer and owner arguments are not used; InitView
     * reads the fields set by the constructor.
     */
    public int InitControl(int Id, long pParentView, Handler handler, Context context, UIViewBase ownerView) {
        InitView(handler, context);
        return 0;
    }

    public void setId(int id) {
        if (mlayout != null)
            mlayout.setId(id);
    }

    public View GetAddView() {
        return mlayout;
    }

    /**
     * Returns the existing layout on a repeat call, so a second chart is never created. The chart
     * starts filling the whole area.
     */
    private View InitView(Handler handler, Context context) {
        if (mlayout != null)
            return mlayout;
        mlayout = new RelativeLayout(context);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        RelativeLayout.LayoutParams rvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mHqfst = new mobileFst(context);
        // The chart is initialised with control id 1, then given a generated view id.
        mHqfst.InitControl(1, mNativeParentViewPtr, handler, context, mOwnerView);
        mHqfst.setId(View.generateViewId());
        mlayout.addView(mHqfst, rvLayoutParams);

        return mlayout;
    }

    /**
     * Any value other than 10 becomes 5, so 8 becomes 5. It only takes effect once SetZqInfo has
     * created the right panel.
     */
    public void SetBspNum(int nBspNum) {
        if (nBspNum != 10)
            nBspNum = 5;
        if (mFstRightViewTransferHp != null)
            mFstRightViewTransferHp.SetXxpkBspNum(nBspNum);
    }

    public int OnCtrlNotify(int notifyCode, tdxParam cParam) {
        if (mHqfst == null)
            return -1;
        return mHqfst.OnCtrlNotify(notifyCode, cParam);
    }

    public void RefreshCtrl() {
        if (mHqfst != null)
            mHqfst.RefreshCtrl();
    }

    public void ResetRefreshTimer() {
        if (mHqfst != null)
            mHqfst.ResetRefreshTimer();
    }

    public void SetFstAreaHP() {//设置分时区域横屏
        if (mHqfst != null)
            mHqfst.OnCtrlNotify(268488760, null);
    }

    /**
     * The right panel is created only on the first call, so its style and L2State come from that
     * call's bL2State, and later values do not change them. Its generated view id is what
     * RequestLayout's LEFT_OF rule refers to.
     */
    public void SetZqInfo(int nSetcode, String szCode, String szZqmc, boolean bL2State) {
        mSetcode = nSetcode;
        mszCode = (szCode == null) ? "" : szCode;
        mszZqmc = (szZqmc == null) ? "" : szZqmc;

        if (mFstRightViewTransferHp == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("L2State", bL2State);
            mFstRightViewTransferHp = new UIFstRightViewTransferHPExV3(View.generateViewId(), mNativeParentViewPtr, mHandler, mContext, mOwnerView, GetRightStyle(bL2State),bundle,null);
            mFstRightViewTransferHp.GetShowView().setId(View.generateViewId());
        }

        if(mHqfst != null) {
            mHqfst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        }
        if(mFstRightViewTransferHp != null) {
            mFstRightViewTransferHp.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }

        //重新Layout
        boolean bHideRight = IsHideRight(mszCode, mSetcode);
        RequestLayout(bHideRight);
    }


    /**
     * Removing all children before re-adding lets repeated calls swap layouts without duplicating
     * views. In the shown branch the panel is aligned to the parent's right with an 8-unit right
     * margin, and the chart sits to its left.
     */
    private void RequestLayout(boolean bHideRight) {
        if ((mlayout == null) || (mHqfst == null))
            return;
        if((!bHideRight)&&(mFstRightViewTransferHp != null)){
            RelativeLayout.LayoutParams rvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams rightlayoutParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(175), RelativeLayout.LayoutParams.MATCH_PARENT);

            rightlayoutParams.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0);

            rightlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            //分时控件位于右边控件左侧
            rvLayoutParams.addRule(RelativeLayout.LEFT_OF, mFstRightViewTransferHp.GetShowView().getId());
            mHqfst.setLayoutParams(rvLayoutParams);
            mFstRightViewTransferHp.GetShowView().setLayoutParams(rightlayoutParams);
            mlayout.removeAllViews();
            mlayout.addView(mHqfst);
            if (mFstRightViewTransferHp != null) {
                mlayout.addView(mFstRightViewTransferHp.GetShowView());                      //添加右边控件
            }
            mlayout.requestLayout();
        } else {
            RelativeLayout.LayoutParams rvLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mlayout.removeAllViews();
            mlayout.addView(mHqfst, rvLayoutParams);
            mlayout.requestLayout();
        }
    }


    /**
     * The panel is hidden for an empty code, set code 33, an index per IsZs, or, in OEM mode only,
     * when IsMgStockDomain is true. Otherwise the chart's SetHsXxpkFlag is set to 0 and false is
     * returned.
     */
    private boolean IsHideRight(String szCode, int nSetcode){
        if(TextUtils.isEmpty(szCode)){
            return true;
        }

        if(nSetcode == 33){
            return true;
        }

        if(tdxStaticFuns.IsZs(szCode, nSetcode)){
            return true;
        }

        if((tdxAppFuncs.getInstance().IsOemMode())){
            if(tdxStaticFuns.IsMgStockDomain(nSetcode))
                return true;
        }

        if(mHqfst != null)
            mHqfst.SetHsXxpkFlag(0);
        return false;
    }

    /**
     * Returns 1 whether or not a listener is set; the int length widens to the listener's long.
     */
    public int onNotify(int notifyCode, tdxParam ptrParam, int nLen) {
        if (mOnNotifyListener != null) {
            mOnNotifyListener.OnNotify(notifyCode, ptrParam, nLen);
        }
        return 1;
    }

    private void setBundleData(Bundle bundle) {
        AnalyZqInfo(bundle);
    }

    /**
     * Reads zqdm, zqname and domain, defaulting to "", "" and 0 when keys are missing. JSON that
     * fails to parse prints a stack trace and leaves all three fields unchanged.
     */
    public void AnalyZqInfo(Bundle bundle) {
        if ((bundle == null) || (bundle.isEmpty()))
            return;

        String szZqinfo = bundle.getString("zqinfo", "");
        if (TextUtils.isEmpty(szZqinfo))
            return;

        try {
            JSONObject jsonObject = new JSONObject(szZqinfo);
            mszCode = jsonObject.optString("zqdm", "");
            mszZqmc = jsonObject.optString("zqname", "");
            mSetcode = jsonObject.optInt("domain", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onHqRefresh() {
        if ((mHqfst != null))
            mHqfst.CtrlRefresh();
    }

    public void XzZbClick(int nIndex, String chzb) {//指标选择
        if (mHqfst != null)
            mHqfst.SetZbAcCode(nIndex, chzb);
    }

    public void CheckDjZq() {
        if (mHqfst == null)
            return;
        mHqfst.CheckDjZq();
    }

    public void CheckUserSet() {//用户设置
        if (mHqfst == null)
            return;
        mHqfst.CheckUserSet();
    }

    public void CheckUserSetByKey(String key, String value) {//用户设置
        if (mHqfst == null)
            return;
        mHqfst.CheckUserSetByKey(key, value);
    }

    public void SetJyCccbx(String noticecontent) {
        if (mHqfst == null)
            return;
        mHqfst.SetJyCccbx(noticecontent);
    }

    public void SetJyBSTData(String noticecontent) {
        if (mHqfst == null)
            return;
        mHqfst.SetJyBSTData(noticecontent);
    }

    public void FixZbDifference() {
        if (mHqfst == null)
            return;
        mHqfst.FixZbDifference();
    }

    public void SetCheckZb() {
        if (mHqfst == null)
            return;
        mHqfst.SetCheckZb();
    }

    public void ReCalcZb(int szZBrefcode) {
        if (mHqfst == null)
            return;
        mHqfst.ReCalcZb(szZBrefcode);
    }

    public void SetSupNdkDoubleTouch(boolean bMtouch) {
        if (mHqfst == null)
            return;
        mHqfst.SetSupNdkDoubleTouch(bMtouch);
    }

    /**
     * Re-reads the background colour and passes the skin change to the right panel; the chart is
     * not called here.
     */
    public void RetSkin() {
        if (mlayout != null) {
            mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        }

        if(mFstRightViewTransferHp!=null){
            mFstRightViewTransferHp.RetSkin();
        }
    }

    public void XxpkInvalidate() {
    }

    public void SetOnPriceListener(OnPriceListener onPriceListener) {
        this.mOnPriceListener = onPriceListener;
    }

    public void SetOnNotifyListener(OnNotifyListener onPriceListener) {
        this.mOnNotifyListener = onPriceListener;
    }

    public interface OnPriceListener {
        void OnPriceClick(String price, String sqmc);
    }

    public interface OnNotifyListener {
        void OnNotify(int notifyCode, tdxParam ptrParam, long nLen);
    }
}
