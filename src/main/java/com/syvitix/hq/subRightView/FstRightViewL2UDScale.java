/*
 * Builds a right-side panel split vertically in two: a top RelativeLayout with mBtnCkqd above
 * mXxpkView, and a bottom RelativeLayout with a three-button switch bar, a container holding
 * mTickView and mZhuBiView, and mMoreFscjBtn. One shrink flag drives ResetScale, which shifts
 * layout weight between the halves and changes how many rows each child view shows. The flag is
 * read from IniFileFunc when the panel is built and is written back when the user toggles it. The
 * switch buttons choose which of the tick and zhubi views is visible through mSwitchBtnID, which
 * is saved with SharedPreferencesFunc. SetZqInfo passes the security to all three child views and
 * then rebuilds the layout, and string notify codes are routed to the matching view.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIXxpkViewZszq;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.hq.hqInterface.CtrlActivityInterface;
import com.syvitix.hq.javaControl.HqTextView;
import com.syvitix.hq.tdxFuncs.UtilFuncHq;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.SharedPreferencesFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FstRightViewL2UDScale extends RightBaseView{

    /**
     * Row counts for the tick and zhubi views: MIN_TICK_NUM is used while the top half is expanded
     * and MAX_TICK_NUM while it is shrunk.
     */
    private static final int MIN_TICK_NUM=4;
    private static final int MAX_TICK_NUM=18;

    /**
     * Not reassigned in the shown code, so it stays true: CreateCtrlView builds mXxpkView with 10
     * and passes true to mTickView.SetL2State.
     */
    private boolean mbL2State=true;
    /**
     * True means the top half is shrunk (weights 0.3 : 2). ResetScale keeps this field in step
     * with the weights it applies.
     */
    private boolean mbHqggPkShrinkFlag=false;

    private Handler mHandler=null;
    private Context mContext=null;
    /**
     * Holds only BTNID_FENBI or BTNID_ZHUBI, because ShowViewByBtnID ignores any other ID.
     * ProcessStockHK and the more button read it to decide which list is active.
     */
    private int mSwitchBtnID;
    private UIViewBase mViewBase=null;
    private long nNativeViewPtr=0;


    private LinearLayout mLayout=null;
    /**
     * ResetScale changes the weights of these two objects in place. mLayout holds the same
     * instances, so requestLayout applies the new split without adding the views again.
     */
    private LinearLayout.LayoutParams mLP_xxpk;
    private LinearLayout.LayoutParams mLP_tick;
    private LinearLayout mSwitchBtnLayout=null;
    private LinearLayout mTickZhuBiLayout=null;

    private int mBackColor;
    private int mBtnbackColor;
    private int mBtnTxtColor;
    private int mBtnTxtColor_Sel;
    private int mBtnHeight;
    private float mBtnFontSize;
    private String mszCode="";
    private String mszZqmc="";
    private int mSetcode=0;

    private UIXxpkView mXxpkView=null;
    private UITickView mTickView=null;
    private UIZhuBiView mZhuBiView=null;

    private HqTextView mBtnFenBi=null;
    private static final int BTNID_FENBI=0;
    private static final int BTNID_ZHUBI=1;
    private HqTextView mBtnZhuBi=null;
    private String mszZhuBiBtnFlag="逐笔";
    private String mszTickBtnFlag="分笔";
    private HqTextView mScaleBtn=null;
    private HqTextView mMoreFscjBtn=null;
    private HqTextView mBtnCkqd=null;

    private RelativeLayout mXxpkLayout=null;
    private RelativeLayout mTickLayout=null;

    public FstRightViewL2UDScale(int nAction, long nNativeViewPtr, Handler mHandler,
                                 Context fm, UIViewBase viewBase,Bundle bundle) {
        super(fm);
        ProcessBundle(bundle);
        this.nNativeViewPtr=nNativeViewPtr;
        this.mHandler=mHandler;
        this.mContext=fm;
        this.mViewBase=viewBase;
        // Read before InitView so that the first ResetScale, called from ResetRightView, starts in
        // the persisted state.
        this.mbHqggPkShrinkFlag= IniFileFunc.IsHqggPkShrinkFlag();
        this.mSwitchBtnID=BTNID_FENBI;
        // Must run before InitView, because CreateBtn reads the font size, colours and button
        // height set here.
        InitColor();
        InitView();
    }

    private void InitColor(){
        this.mBackColor= tdxColorSetV2.getInstance().GetGGKColor("BackColor");
        this.mBtnbackColor=tdxColorSetV2.getInstance().GetGgTabColor("BtnbackColor");
        mBtnTxtColor=tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
        mBtnTxtColor_Sel=tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");
        // The edge value, 28 by default, is scaled by 0.925 before conversion: 28 × 0.925 = 25.9
        // is passed to GetValueByVRate. The font size below uses the same scaling.
        mBtnHeight=tdxAppFuncs.getInstance().GetValueByVRate(
                UtilFunc.GetTdxEdge("GGKPanKou","SegmentHeight",28F)*0.925f);
        mBtnFontSize=tdxAppFuncs.getInstance().GetFontSize1080_ASCII(
                UtilFunc.GetTdxEdge("GGKPanKou","TxtFont",28F)*0.925f);
        // Overwrites the tab colour read above, so every button that uses mBtnbackColor gets a
        // transparent background.
        mBtnbackColor=Color.TRANSPARENT;
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    private void InitView(){
        CreateBtn();
        CreateCtrlView();
        CreateLayout();
        ResetRightView();
    }

    private void CreateLayout(){
        mXxpkLayout=new RelativeLayout(mContext);
        // Generated IDs let the RelativeLayout rules in GetTopLayout and GetBottomLayout anchor to
        // siblings such as mSwitchBtnLayout, mBtnCkqd and mMoreFscjBtn.
        mXxpkLayout.setId(View.generateViewId());
        mTickLayout=new RelativeLayout(mContext);
        mTickLayout.setId(View.generateViewId());

        mLayout=new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        mSwitchBtnLayout=new LinearLayout(mContext);
        mSwitchBtnLayout.setId(View.generateViewId());
        mSwitchBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSwitchBtnLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_middle_btn"));

        mTickZhuBiLayout=new LinearLayout(mContext);
        mTickZhuBiLayout.setId(View.generateViewId());
        mTickZhuBiLayout.setOrientation(LinearLayout.VERTICAL);
        mTickZhuBiLayout.setBackgroundColor(mBackColor);

        // Height 0 with a weight makes LinearLayout share the vertical space by weight. The
        // starting 2 : 0.5 gives the top 2 / 2.5 = 80% of the height.
        mLP_xxpk =new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,0);
        mLP_tick=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,0);
        mLP_xxpk.weight=2f;
        mLP_tick.weight=0.5f;
    }

    private void CreateBtn(){
        mScaleBtn=new HqTextView(mContext);
        mScaleBtn.setId(View.generateViewId());
        mScaleBtn.setGravity(Gravity.CENTER);
        mScaleBtn.setText(15,"","zbbar_img_arrow_down");
        mScaleBtn.setTextSize(mBtnFontSize);
        mScaleBtn.setTextColor(mBtnTxtColor);
        mScaleBtn.setBackgroundColor(mBtnbackColor);
        // Toggles the shrink state and persists the new value.
        mScaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
            }
        });

        mMoreFscjBtn=new HqTextView(mContext);
        mMoreFscjBtn.setId(View.generateViewId());
        // Starts hidden. ResetScale shows it only in the shrunk state, and in that state mBtnCkqd
        // is hidden instead.
        mMoreFscjBtn.setVisibility(View.GONE);
        mMoreFscjBtn.setGravity(Gravity.CENTER);
        mMoreFscjBtn.setText(13," 更多成交   ",
                "btn_rollbar_tomore");
        mMoreFscjBtn.setTextSize(mBtnFontSize);
        mMoreFscjBtn.setTextColor(mBtnTxtColor);
        mMoreFscjBtn.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_middle_btn"));
        mMoreFscjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full zhubi view only in zhubi mode outside the HK domain. In the HK
                // domain the zhubi view is hidden, so the full tick view opens even if
                // mSwitchBtnID is BTNID_ZHUBI.
                if(mSwitchBtnID==BTNID_ZHUBI&&!tdxStaticFuns.IsHKStockDomain(mSetcode)){
                    if(mZhuBiView!=null)
                        mZhuBiView.OpenFullView();
                }
                else{
                    if(mTickView!=null)
                        mTickView.OpenFullTick();
                }
            }
        });

        mBtnCkqd=new HqTextView(mContext);
        mBtnCkqd.setId(View.generateViewId());
        mBtnCkqd.setGravity(Gravity.CENTER);
        mBtnCkqd.setText(13," 查看千档   ",
                "btn_rollbar_tomore");
        mBtnCkqd.setTextSize(mBtnFontSize);
        mBtnCkqd.setTextColor(mBtnTxtColor);
        mBtnCkqd.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_top_btn"));
        mBtnCkqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenQdLevel2();
            }
        });

        mBtnFenBi=new HqTextView(mContext);
        mBtnFenBi.setId(View.generateViewId());
        mBtnFenBi.setGravity(Gravity.CENTER);
        mBtnFenBi.setText( tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
        mBtnFenBi.setTextSize(mBtnFontSize);
        // Starts in the selected colour to match the default mSwitchBtnID of BTNID_FENBI set in
        // the constructor.
        mBtnFenBi.setTextColor(mBtnTxtColor_Sel);
        mBtnFenBi.setBackgroundColor(mBtnbackColor);
        mBtnFenBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewByBtnID(BTNID_FENBI,true);
            }
        });

        mBtnZhuBi=new HqTextView(mContext);
        mBtnZhuBi.setId(View.generateViewId());
        mBtnZhuBi.setGravity(Gravity.CENTER);
        mBtnZhuBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszZhuBiBtnFlag));
        mBtnZhuBi.setTextSize(mBtnFontSize);
        mBtnZhuBi.setTextColor(mBtnTxtColor);
        mBtnZhuBi.setBackgroundColor(mBtnbackColor);
        mBtnZhuBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowViewByBtnID(BTNID_ZHUBI,true);
            }
        });
    }

    private void CreateCtrlView(){
        mXxpkView=new UIXxpkView(mContext, mbL2State?10:5);
        mXxpkView.setId(View.generateViewId());
        mXxpkView.DrawBottomFgx(false);
        mXxpkView.setFlagL2(true);
        mXxpkView.SetFontSize(tdxAppFuncs.getInstance().
                GetFontSize1080_ASCII(25f));
        // The three child views share the native pointer, handler and view base, and each gets its
        // own first argument: 1, 2 or 3.
        mXxpkView.InitControl(1,nNativeViewPtr,mHandler,
                mContext, this.mViewBase);
        mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {
            @Override
            public void OnClick(String code,String name) {
                // A price click is forwarded only while a listener is set and the panel is
                // expanded. Otherwise the click toggles the shrink state, so a click while shrunk
                // expands the panel and saves false.
                if(mOnPriceListener!=null&&!mbHqggPkShrinkFlag)
                    mOnPriceListener.OnPriceClick(code,name);
                else
                    ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
            }
        });
        mXxpkView.SetOnXxpkDataChangeListener(new UIXxpkViewZszq.OnXxpkDataChangeListener() {
            @Override
            public void OnDataChange(JSONArray data, double close, int num, String zqcode, int setcode) {
                ProcessXxpkDataChange(data,close,num,zqcode,setcode);
            }
        });
        mXxpkView.SetCtrlActivityListener(new CtrlActivityInterface() {
            @Override
            public void onCtrlActivity(boolean activity) {
                if(activity){
                    // On activation the persisted flag is read again, and ResetScale applies it
                    // without writing it back.
                    mbHqggPkShrinkFlag= IniFileFunc.IsHqggPkShrinkFlag();
                    ResetScale(mbHqggPkShrinkFlag);
                }
                // Restores the saved switch button with bSave false, so nothing is rewritten. This
                // is skipped in the HK domain, where the zhubi button is hidden.
                if(!tdxStaticFuns.IsHKStockDomain(mSetcode)
                        &&activity){
                    int flag=SharedPreferencesFunc.GetFstRightViewSwitchBtnID(mContext);
                    ShowViewByBtnID(flag,false);
                }
            }
        });

        mTickView=new UITickView(mContext);
        mTickView.setVisibility(View.VISIBLE);
        // Both list views start at MIN_TICK_NUM. ResetRightView's call to ResetScale then sets the
        // count that matches the flag.
        mTickView.SetShowTickNum(MIN_TICK_NUM);
        mTickView.SetFontSize(tdxAppFuncs.getInstance().
                GetFontSize1080_ASCII(25f));
        mTickView.SetFullTick(false);
        mTickView.SetViewHP(false);
        mTickView.SetL2State(mbL2State);
        mTickView.InitControl(2, this.nNativeViewPtr, mHandler, mContext,this.mViewBase);
        mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
            @Override
            public void OnClick(int pos) {
                ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
            }
        });

        mZhuBiView=new UIZhuBiView(mContext);
        mZhuBiView.setVisibility(View.GONE);
        mZhuBiView.setShowNum(MIN_TICK_NUM);
        mZhuBiView.InitControl(3, this.nNativeViewPtr, mHandler, mContext,this.mViewBase);
        mZhuBiView.SetOnItemClickListener(new UIZhuBiView.OnItemClickListener() {
            @Override
            public void OnClick(int nItemID) {
                ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
            }
        });
    }

    private void ResetRightView(){
        // Applies the weights and visibility before the containers are rebuilt. This call reads
        // mLayout, so CreateLayout must have run first.
        ResetScale(mbHqggPkShrinkFlag);

        // Each container is emptied before it is filled. This makes repeated calls, one per
        // SetZqInfo, safe, because Android's addView throws IllegalStateException for a child that
        // already has a parent.
        LinearLayout.LayoutParams baseParams_HwW= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams baseParams_wW= new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams baseParams_wW_1= new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams baseParams_wW_2= new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT);
        // A 2 px right margin on the zhubi button separates it from the scale button.
        baseParams_wW_2.setMargins(0,0,2,0);

        // Three equal weights give each button one third of the bar's width.
        baseParams_wW.weight=1f;
        baseParams_wW_1.weight=1f;
        baseParams_wW_2.weight=1f;

        mSwitchBtnLayout.removeAllViews();
        mSwitchBtnLayout.addView(mBtnFenBi,baseParams_wW_1);
        mSwitchBtnLayout.addView(mBtnZhuBi,baseParams_wW_2);
        mSwitchBtnLayout.addView(mScaleBtn,baseParams_wW);

        mTickZhuBiLayout.removeAllViews();
        // Both list views get the full container. Only one is visible at a time, and a GONE view
        // takes no space in LinearLayout.
        mTickZhuBiLayout.addView(mTickView.GetAddView(),baseParams_HwW);
        mTickZhuBiLayout.addView(mZhuBiView.GetAddView(),baseParams_HwW);

        mLayout.removeAllViews();
        mLayout.addView(GetTopLayout(), mLP_xxpk);
        mLayout.addView(GetBottomLayout(), mLP_tick);
    }

    private View GetTopLayout(){
        RelativeLayout.LayoutParams baseParams1= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
        RelativeLayout.LayoutParams baseParams2= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        baseParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The view fills from below mBtnCkqd down to the parent's bottom edge.
        baseParams2.addRule(RelativeLayout.BELOW,mBtnCkqd.getId());
        baseParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mXxpkLayout.removeAllViews();
        mXxpkLayout.addView(mBtnCkqd,baseParams1);
        mXxpkLayout.addView(mXxpkView,baseParams2);

        return mXxpkLayout;
    }

    private View GetBottomLayout(){
        RelativeLayout.LayoutParams baseParams1= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
        RelativeLayout.LayoutParams baseParams2= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
        RelativeLayout.LayoutParams baseParams3= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        baseParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baseParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        baseParams3.addRule(RelativeLayout.BELOW,mSwitchBtnLayout.getId());
        // The list container sits between the switch bar at the top and mMoreFscjBtn at the
        // bottom.
        baseParams3.addRule(RelativeLayout.ABOVE,mMoreFscjBtn.getId());

        mTickLayout.removeAllViews();
        mTickLayout.addView(mSwitchBtnLayout,baseParams1);
        mTickLayout.addView(mTickZhuBiLayout,baseParams3);
        mTickLayout.addView(mMoreFscjBtn,baseParams2);

        return mTickLayout;
    }

    /**
     * Shrunk: weights 0.3 : 2 give the top 0.3 / 2.3 ≈ 13% of the height, one bsp row, and
     * MAX_TICK_NUM (18) list rows. Expanded: weights 2 : 0.5 give the top 80%, 10 bsp rows, and
     * MIN_TICK_NUM (4) list rows. It does not persist the flag; ResetScaleAndWriteFile does that.
     */
    private void ResetScale(boolean bShrinkFlag){
        this.mbHqggPkShrinkFlag=bShrinkFlag;
        if(bShrinkFlag){
            mLP_xxpk.weight=0.3f;
            mLP_tick.weight=2f;
            mXxpkView.SetShowBspNum(1);
            mTickView.SetShowTickNum(MAX_TICK_NUM);
            mZhuBiView.setShowNum(MAX_TICK_NUM);
            mBtnCkqd.setVisibility(View.GONE);
            mMoreFscjBtn.setVisibility(View.VISIBLE);
            mScaleBtn.setText(15,"","zbbar_img_arrow_down");
        }
        else{
            mLP_xxpk.weight=2f;
            mLP_tick.weight=0.5f;
            mXxpkView.SetShowBspNum(10);
            mTickView.SetShowTickNum(MIN_TICK_NUM);
            mZhuBiView.setShowNum(MIN_TICK_NUM);
            mBtnCkqd.setVisibility(View.VISIBLE);
            mMoreFscjBtn.setVisibility(View.GONE);
            mScaleBtn.setText(15,"","zbbar_img_arrow_up");
        }

        // Runs after the branch above so the HK rules can hide mBtnCkqd even though the expanded
        // branch has just made it visible.
        ProcessStockHK();
        mLayout.requestLayout();
    }

    private void ProcessStockHK(){
        // The label is restored on every call because the HK branch replaces it with a different
        // string, and the setcode can change between calls.
        mBtnFenBi.setText(
                tdxAppFuncs.getInstance().ConvertJT2FT(
                        mszTickBtnFlag));
        //分时成交，逐笔在港股功能列表之外
        if(tdxStaticFuns.IsHKStockDomain(mSetcode)){
            mBtnCkqd.setVisibility(View.GONE);
            mBtnFenBi.setTextColor(mBtnTxtColor);
            mBtnFenBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT("分时成交"));
            mBtnFenBi.setVisibility(View.VISIBLE);
            mTickView.setVisibility(View.VISIBLE);
            mBtnZhuBi.setVisibility(View.GONE);
            mZhuBiView.setVisibility(View.GONE);
        }
        else{
            mBtnZhuBi.setVisibility(View.VISIBLE);
            // Outside the HK domain the visibility and the first button's colour are recomputed
            // from mSwitchBtnID, so the chosen list returns after switching away from an HK
            // security.
            mBtnFenBi.setTextColor(mSwitchBtnID==BTNID_FENBI?mBtnTxtColor_Sel:mBtnTxtColor);
            mTickView.setVisibility(mSwitchBtnID==BTNID_FENBI?View.VISIBLE:View.GONE);
            mZhuBiView.setVisibility(mSwitchBtnID==BTNID_ZHUBI?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Only the user-driven paths come through here and persist the flag. Activation and first
     * layout call ResetScale directly.
     */
    private void ResetScaleAndWriteFile(boolean bShrinkFlag){
        ResetScale(bShrinkFlag);
        IniFileFunc.WriteHqggPkShrinkFlag(bShrinkFlag);
    }

    /**
     * Produces a JSON object with ZQCODE, ZQNAME and ZQSETCODE from the current fields.
     * OpenQdLevel2 passes it on.
     */
    private String GetJsZqInfoStr(){
        JSONObject tmpJson=new JSONObject();
        try {
            tmpJson.put("ZQCODE",this.mszCode);
            tmpJson.put("ZQNAME",this.mszZqmc);
            tmpJson.put("ZQSETCODE", this.mSetcode);
        } catch (JSONException e) {
        }
        return tmpJson.toString();
    }

    /**
     * Wraps the callback's arguments under the keys data, close, num, ZQCODE and setcode and sends
     * them as the "xxpkdatachange" web operation. Null data sends nothing.
     */
    private void ProcessXxpkDataChange(JSONArray data,double close,int posted,String szCode,int setCode){
        if(data!=null) {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("data",data);
                jsonObject.put("close",close);
                jsonObject.put("num",posted);
                jsonObject.put("ZQCODE",szCode);
                jsonObject.put("setcode",setCode);
            }
            catch (Exception e){
            }
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(
                    null,"xxpkdatachange",jsonObject.toString());

        }
    }

    private void OpenQdLevel2(){
        UtilFuncHq.OpenQdLevel2(GetJsZqInfoStr(),mViewBase.GetOemListner());
    }

    @Override
    public void GetTickUpdate(){
        // Passes the same fixed notify code used for the xxpk view. GetXxpkUpdate below does the
        // same for mXxpkView.
        if(mTickView!=null)
            mTickView.OnCtrlNotify(268464173,null);
    }

    @Override
    public void GetXxpkUpdate(){
        if(mXxpkView!=null)
            mXxpkView.OnCtrlNotify(268464173,null);
    }

    /**
     * Any other ID is ignored, and nothing is saved. Both views are first hidden and both buttons
     * set to the unselected colour, then only the chosen pair is selected. bSave is true for
     * clicks and false when a saved choice is restored.
     */
    private void ShowViewByBtnID(int nBtnID,boolean bSave){
        if(nBtnID==BTNID_FENBI||nBtnID==BTNID_ZHUBI){
            mSwitchBtnID=nBtnID;
            if(bSave)
                SharedPreferencesFunc.SetFstRightViewSwitchBtnID(mContext,mSwitchBtnID);
            if(mTickView!=null){
                mTickView.setVisibility(View.GONE);
                mBtnFenBi.setBackgroundColor(mBtnbackColor);
                mBtnFenBi.setTextColor(mBtnTxtColor);
            }
            if(mZhuBiView!=null){
                mZhuBiView.setVisibility(View.GONE);
                mBtnZhuBi.setBackgroundColor(mBtnbackColor);
                mBtnZhuBi.setTextColor(mBtnTxtColor);
            }
            if(nBtnID==BTNID_FENBI){
                if(mTickView!=null){
                    mBtnFenBi.setBackgroundColor(mBtnbackColor);
                    mBtnFenBi.setTextColor(mBtnTxtColor_Sel);
                    mTickView.setVisibility(View.VISIBLE);
                    // The tick view is forced to refresh, while the zhubi branch below requests
                    // fresh data with ReqData.
                    mTickView.CtrlForceRefresh();
                    mLayout.requestLayout();
                }
            }
            else if(nBtnID==BTNID_ZHUBI){
                if(mZhuBiView!=null){
                    mBtnZhuBi.setBackgroundColor(mBtnbackColor);
                    mBtnZhuBi.setTextColor(mBtnTxtColor_Sel);
                    mZhuBiView.setVisibility(View.VISIBLE);
                    mZhuBiView.ReqData();
                    mLayout.requestLayout();
                }
            }
        }
    }

    /**
     * 请求并刷新可见的控件
     */
    private void RefreshCtrl(){
        // isShown is true only when the view and all its ancestors are visible, so hidden views
        // are not refreshed. The zhubi view is never refreshed here.
        if(mTickView!=null&&mTickView.isShown())
            mTickView.ReqTick();
        if(mXxpkView!=null&&mXxpkView.isShown())
        {
            mXxpkView.ReqXxpk();
            mXxpkView.Refresh();
        }
    }

    @Override
    public void SetZqInfo(int setcode,String code,String zqmc){
        this.mSetcode=setcode;
        // Null code or name is stored as "", and that value is what the child views receive.
        this.mszCode=code==null?"":code;
        this.mszZqmc=zqmc==null?"":zqmc;
        if(mXxpkView!=null) {
            mXxpkView.SetZqInfo(setcode,mszCode,mszZqmc);
            // The delayed refresh is scheduled only when mXxpkView exists.
            LoadDataByDelayed();
        }
        if(mTickView!=null)
            mTickView.SetZqInfo(mSetcode,mszCode,mszZqmc);
        if(mZhuBiView!=null)
            mZhuBiView.SetZqInfo(mSetcode,mszCode,mszZqmc);

        // Rebuilding also runs ResetScale again, so the HK-domain rules follow the new setcode.
        ResetRightView();
    }

    @Override
    public void ProcessHQDataMaintainNotify(String code){
        // Null or empty codes and any unrecognised code are ignored.
        if(TextUtils.isEmpty(code))
            return;
        if(code.equals("HQINFOUpdate"))
            GetXxpkUpdate();
        else if(code.equals("TickUpdate"))
            GetTickUpdate();
    }

    private void LoadDataByDelayed(){
        if(tdxAppFuncs.getInstance().GetHandler()!=null){
            // If the app handler is null, nothing is scheduled. Otherwise, 100 ms later the xxpk
            // view refreshes, but only if GetViewActivityFlag returns false at that time.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mViewBase!=null
                            &&mXxpkView!=null
                            &&!mViewBase.GetViewActivityFlag())
                        mXxpkView.Refresh();
                }
            },100);
        }
    }

    @Override
    public void ProcessTdxPzxxRecHqdata(Message recvMsg){
    }

    /**
     * Public entry point that refreshes only the visible tick and xxpk views.
     */
    public void onHqRefresh(){
        RefreshCtrl();
    }

    /**
     * Read by mXxpkView's click listener to decide between forwarding a price click and toggling
     * the shrink state.
     */
    private UIFstRightViewL2LRExV3.OnPriceListener mOnPriceListener=null;
    @Override
    public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener){
        this.mOnPriceListener=listener;
        if(mZhuBiView!=null)
            mZhuBiView.SetLockViewFlag(listener!=null);
        if(listener!=null)
            ResetScaleAndWriteFile(false);
    }

    private void ProcessBundle(Bundle bundle){

    }

    /**
     * app控制activity退出
     */
    @Override
    public void ExitView() {
        // The base class runs first, then the call is forwarded only to mZhuBiView; the tick and
        // xxpk views get no lifecycle forwarding here.
        super.ExitView();
        if(mZhuBiView!=null)
            mZhuBiView.ExitView();
    }

    /**
     * app控制当前激活activity
     */
    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // Forwards activation to mZhuBiView after the base class has handled it.
        if(mZhuBiView!=null)
            mZhuBiView.tdxActivity();
    }

    /**
     * app控制当前非激活activity
     */
    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        // Forwards deactivation to mZhuBiView after the base class has handled it.
        if(mZhuBiView!=null)
            mZhuBiView.tdxUnActivity();
    }
}
