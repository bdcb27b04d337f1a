/*
 * Builds the right-hand panel of a single-security quote screen: an order-book view (UIXxpkView)
 * stacked over a trade-tick view (UITickView), with an optional L2 button above and a more-trades
 * button below. The constructor creates the child views and buttons, but nothing is attached to
 * the returned root until SetZqInfo runs ResetRightLayout, which rebuilds the tree and applies the
 * current shrink state. That state lives in mbHqggPkShrinkFlag, is loaded from and saved to the
 * ini file through IniFileFunc, and is flipped by taps on either child view or on the time-trade
 * button. A subscription to "IsSdjyShow", registered in Init and dropped in ExitView, can force
 * the expanded layout.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.hq.hqInterface.CtrlActivityInterface;
import com.syvitix.hq.javaControl.HqTextView;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class FstRightViewL1UDScale extends RightBaseView implements IRegWebInterface {
    //右侧布局控件
    private RelativeLayout mLayout = null;
    /**
     * Kept non-null (SetZqInfo maps null to empty) because these go into the order-book click JSON
     * and are passed to both child views.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    /**
     * Drives the futures/US/HK domain checks in ResetScale and SetZqInfo.
     */
    private int mSetcode = 0;
    private UIXxpkView mXxpkView = null;
    private UITickView mTickView = null;

    private HqTextView mFscjBtn; // 分时成交按钮
    private HqTextView mMoreFscjBtn; // 更多成交
    private HqTextView mOpenL2Btn; // 开通L2按钮

    /**
     * When non-null and the layout is expanded, order-book price taps go here instead of toggling
     * the shrink state.
     */
    private UIFstRightViewL2LRExV3.OnPriceListener mOnPriceListener;

    private int mCtrlID;
    /**
     * Passed unchanged, with mHandler and mViewBase, to InitControl of both child views.
     */
    private long nNativeViewPtr;
    private Handler mHandler;
    private UIViewBase mViewBase;
    private int mBackColor;
    private float mBtnFontSize;
    private int mBtnHeight;

    /**
     * True means the shrunk layout: one order-book level, 17 ticks and a visible more-trades
     * button; false means five levels and 10 ticks.
     */
    private boolean mbHqggPkShrinkFlag = false; // 行情个股盘口收缩标志

    // 是否支持L2
    private boolean mbCanL2 = false;
    /**
     * Set per security in SetZqInfo; the L2 button shows only when this and mbCanL2 are both true
     * and the layout is expanded.
     */
    private boolean mbHqggSupOpenL2Btn = false; // 是否支持开通L2

    public FstRightViewL1UDScale(int nCtrlID,long nViewPtr, Handler handler, Context context
                                 , UIViewBase viewBase) {
        super(context);
        mCtrlID = nCtrlID;
        nNativeViewPtr = nViewPtr;
        mHandler = handler;
        mContext = context;
        mViewBase = viewBase;

        // Init must run first because CreateBtn reads mBtnFontSize and InitView reads mBackColor.
        Init();
        InitView();
    }

    private void Init() {
        mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
        // Row height from GGKPanKou/SegmentHeight (default 28) scaled by GetValueByVRate; used for
        // both the time-trade and more-trades button rows.
        mBtnHeight = tdxAppFuncs.getInstance().GetValueByVRate(UtilFunc.GetTdxEdge("GGKPanKou", "SegmentHeight", 28));
        mBtnFontSize = tdxAppFuncs.getInstance()
                .GetFontSize1080_ASCII(UtilFunc.GetTdxEdge("GGKPanKou", "TxtFont", 28));
        mbHqggPkShrinkFlag = IniFileFunc.IsHqggPkShrinkFlag();

        // Only a configured value of 1 enables it; the default 0 hides the button.
        mbHqggSupOpenL2Btn = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggSupOpenL2Btn", 0) == 1; // 是否支持开通L2
        // Makes onSendOper receive "IsSdjyShow" operations; paired with the unregister call in
        // ExitView.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "IsSdjyShow", "");
    }

    /**
     * mCtrlLayout is the vertical column holding the order book over mTickLayout, which in turn
     * holds the time-trade button over the tick view.
     */
    private LinearLayout mCtrlLayout;
    private RelativeLayout mTickLayout;

    /**
     * These two LayoutParams objects are reused on every rebuild and ResetScale mutates their
     * weights in place, so a requestLayout applies a new split without re-adding views.
     */
    private LinearLayout.LayoutParams mLP_xxpk;
    private LinearLayout.LayoutParams mLP_tick;

    /**
     * Returns this class's RelativeLayout field, which hides the base class's LinearLayout
     * mLayout; it stays empty until SetZqInfo builds the tree.
     */
    public View GetShowView() {
        return mLayout;
    }

    /**
     * The containers made here are left empty; ResetRightLayout fills them.
     */
    private void InitView() {
        CreateView();
        mLayout = new RelativeLayout(mContext);
        mLayout.setBackgroundColor(mBackColor);

        mTickLayout = new RelativeLayout(mContext);
        mCtrlLayout = new LinearLayout(mContext);
    }

    private void CreateView() {
        mLP_xxpk = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mLP_tick = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Zero height with equal weights gives each child half the column until ResetScale changes
        // the weights.
        mLP_xxpk.weight = 1;
        mLP_tick.weight = 1;

        //盘口
        mXxpkView = new UIXxpkView(mContext);
        mXxpkView.setId(View.generateViewId());
        mXxpkView.DrawBottomFgx(false); // 不画底部分割线
        mXxpkView.SetShowBspNum(5);
        mXxpkView.SetViewHP(false);
        // The two children take consecutive control IDs, mCtrlID + 1 here and mCtrlID + 2 for the
        // tick view.
        mXxpkView.InitControl(mCtrlID + 1, nNativeViewPtr, mHandler, mContext, mViewBase);
        mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {
            @Override
            public void OnClick(String strPrice, String strFlag) {
                // Example: with a listener set but the layout shrunk, a tap expands the layout and
                // persists that, rather than forwarding the price.
                if (mOnPriceListener != null && !mbHqggPkShrinkFlag) {
                    // 盘口价格点击回调
                    mOnPriceListener.OnPriceClick(strPrice, strFlag);
                } else {
                    // 切换盘口收缩状态
                    ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
                }

                // Sent on every tap, whichever branch ran, carrying the security and the tapped
                // price and flag; the result object is not read afterwards.
                OemResultTemp result = new OemResultTemp();
                JSONObject json = new JSONObject();
                try {
                    json.put("zqname", mszZqmc);
                    json.put("zqdm", mszCode);
                    json.put("setcode", mSetcode);
                    json.put("Price", strPrice);
                    json.put("mmflag", strFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "tdxGGPKClick"
                        , json.toString(), null, result, null);
            }
        });

        mXxpkView.SetCtrlActivityListener(new CtrlActivityInterface() {
            @Override
            public void onCtrlActivity(boolean buseVer) {
                // Only when buseVer is true, the persisted flag is re-read so a change saved
                // elsewhere is picked up; nothing is written back here.
                if (buseVer) {
                    mbHqggPkShrinkFlag = IniFileFunc.IsHqggPkShrinkFlag();
                    ResetScale(mbHqggPkShrinkFlag);
                }
            }
        });

        //分笔
        mTickView = new UITickView(mContext);
        mTickView.SetId(View.generateViewId());
        // Ten ticks matches the expanded setting in ResetScale.
        mTickView.SetShowTickNum(10);
        mTickView.SetFullTick(false);
        mTickView.SetViewHP(false);
        mTickView.InitControl(mCtrlID + 2, nNativeViewPtr, mHandler, mContext, mViewBase);
        mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
            @Override
            public void OnClick(int posindex) {
                // Any tick tap toggles and persists the shrink state; posindex is ignored.
                ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
            }
        });

        CreateBtn();
    }

    private void CreateBtn() {
        // 分时成交按钮
        mFscjBtn = new HqTextView(mContext);
        mFscjBtn.setId(View.generateViewId());
        mFscjBtn.setGravity(Gravity.CENTER);
        // The arrow icon tracks the state: ResetScale sets it to point down when shrunk and up
        // when expanded.
        mFscjBtn.setText(15, " 分时成交   ", "zbbar_img_arrow_down");
        mFscjBtn.setTextSize(mBtnFontSize);
        mFscjBtn.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor"));
        mFscjBtn.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_middle_btn"));
        mFscjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetScaleAndWriteFile(!mbHqggPkShrinkFlag);
            }
        });

        // 更多成交
        mMoreFscjBtn = new HqTextView(mContext);
        mMoreFscjBtn.setId(View.generateViewId());
        mMoreFscjBtn.setGravity(Gravity.CENTER);
        mMoreFscjBtn.setText(13, " 更多成交   ", "btn_rollbar_tomore");
        mMoreFscjBtn.setTextSize(mBtnFontSize);
        mMoreFscjBtn.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor"));
        mMoreFscjBtn.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_middle_btn"));
        mMoreFscjBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the full tick list; ResetScale makes this button visible only in the
                // shrunk layout.
                if (mTickView != null) {
                    mTickView.OpenFullTick();
                }
            }
        });

        // 开通L2按钮
        String mstrTitle = "千档行情免费送";
        // The title falls back to the built-in text unless the frame config has a non-empty title
        // for "Sec.Hqgg.Open.L2".
        if (tdxFrameCfgV3.getInstance() != null) {
            tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Sec.Hqgg.Open.L2");
            if (itemInfo != null && !TextUtils.isEmpty(itemInfo.mstrTitle)) {
                mstrTitle = itemInfo.mstrTitle;
            }
        }

        mOpenL2Btn = new HqTextView(mContext);
        mOpenL2Btn.setId(View.generateViewId());
        mOpenL2Btn.setGravity(Gravity.CENTER);
        mOpenL2Btn.setText(mstrTitle);
        mOpenL2Btn.setTextSize(mBtnFontSize * 0.9f);
        mOpenL2Btn.setTypeface(Typeface.DEFAULT_BOLD);
        mOpenL2Btn.setBackgroundColor(tdxColorSetV2.getInstance().GetGgTabColor("L2BtnbackColor"));
        mOpenL2Btn.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("L2BtnTxtColor"));
        // Icon sizes are in vrate units: 22 for the frame, 18 for the arrow.
        int frameSize = tdxAppFuncs.getInstance().GetValueByVRate(22);
        Drawable drawFrame = tdxAppFuncs.getInstance().GetResDrawable("l2_frame");
        if (drawFrame != null) {
            drawFrame.setBounds(0, 0, frameSize, frameSize);
        }
        int jtSize = tdxAppFuncs.getInstance().GetValueByVRate(18);
        Drawable drawJt = tdxAppFuncs.getInstance().GetResDrawable("l2_jt");
        if (drawJt != null) {
            drawJt.setBounds(0, 0, jtSize, jtSize);
        }
        // The icons are attached only as a pair; if either resource is missing the button shows
        // neither.
        if (drawFrame != null && drawJt != null) {
            mOpenL2Btn.setCompoundDrawables(drawFrame, null, drawJt, null);
        }
        // 3 dp converted to pixels, e.g. a display density of 2.0 gives 6 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());
        mOpenL2Btn.setPadding(padding, 0, padding, 0);
        mOpenL2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the same item key used for the title lookup, with an empty bundle.
                tdxProcessHq.getInstance().OpenUIItemByID("Sec.Hqgg.Open.L2", bundle);
            }
        });
    }

    /**
     * Pins the time-trade button to the top at mBtnHeight and lets the tick view fill the space
     * below it.
     */
    private View GetTickLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.BELOW, mFscjBtn.getId());
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Clearing first lets the same children be added again on each rebuild; adding a child
        // that still has a parent throws IllegalStateException.
        mTickLayout.removeAllViews();
        mTickLayout.addView(mFscjBtn, params);
        mTickLayout.addView(mTickView.GetAddView(), params1);

        return mTickLayout;
    }

    private View ResetRightLayout() {
        // Runs before the rebuild so visibilities and weights are already set when the children
        // are re-added.
        ResetScale(mbHqggPkShrinkFlag);

        // Detaches the order book and tick layout from the previous build; mLayout is cleared the
        // same way before its own re-add.
        mCtrlLayout.removeAllViews();
        mCtrlLayout.setId(View.generateViewId()); // 动态生成一个id
        mCtrlLayout.setOrientation(LinearLayout.VERTICAL);
        mCtrlLayout.setBackgroundColor(mBackColor);

        mCtrlLayout.addView(mXxpkView, mLP_xxpk);
        mCtrlLayout.addView(GetTickLayout(), mLP_tick);

        // The L2 row is 26 vrate units via UtilFunc, while the bottom row uses mBtnHeight; the
        // column fills the space between the two rows.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UtilFunc.GetValueByVRate(26)); // L2按钮
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight);

        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.BELOW, mOpenL2Btn.getId());
        params1.addRule(RelativeLayout.ABOVE, mMoreFscjBtn.getId());
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mLayout.removeAllViews();
        mLayout.addView(mOpenL2Btn, params); // L2按钮
        mLayout.addView(mCtrlLayout, params1);
        mLayout.addView(mMoreFscjBtn, params2);

        return mLayout;
    }

    /**
     * Applies the shrink state to both child views and to the buttons, but futures and US
     * securities are always forced into the shrunk form with a bottom divider and no time-trade
     * button.
     */
    private void ResetScale(boolean buse) {
        mXxpkView.DrawBottomFgx(false); // 不画底部分割线
        mFscjBtn.setVisibility(View.VISIBLE); // 分时成交按钮
        // Checked on every call, so toggle attempts on these securities still end shrunk.
        if (tdxStaticFuns.IsQhStockDomain(mSetcode)
                || tdxStaticFuns.IsMgStockDomain(mSetcode)) {
            mXxpkView.DrawBottomFgx(true); // 画底部分割线
            mFscjBtn.setVisibility(View.GONE); // 分时成交按钮
            buse = true;
        }
        // Stores the effective state, which can differ from the argument after the forced case.
        mbHqggPkShrinkFlag = buse;

        if (buse) {
            mOpenL2Btn.setVisibility(View.GONE); // L2按钮
            mMoreFscjBtn.setVisibility(View.VISIBLE);

            // A 0.3 : 1.8 split gives the order book 1/7 of the column, e.g. a 700 px column
            // yields 100 px order book and 600 px ticks.
            mLP_xxpk.weight = 0.3f; // 3:18
            mLP_tick.weight = 1.8f;

            mXxpkView.SetShowBspNum(1);
            mTickView.SetShowTickNum(17);
            mFscjBtn.setText(15, " 分时成交   ", "zbbar_img_arrow_down");
        } else {
            // In the expanded layout the L2 button needs both the config switch and the security's
            // L2 support.
            mOpenL2Btn.setVisibility(mbHqggSupOpenL2Btn && mbCanL2 ? View.VISIBLE : View.GONE); // L2按钮
            mMoreFscjBtn.setVisibility(View.GONE);

            mLP_xxpk.weight = 1;
            mLP_tick.weight = 1;

            mXxpkView.SetShowBspNum(5);
            mTickView.SetShowTickNum(10);
            mFscjBtn.setText(15, " 分时成交   ", "zbbar_img_arrow_up");
        }
        mLayout.requestLayout();
    }

    /**
     * Persists the requested value, not the forced one, so for futures or US securities the file
     * can hold false while the layout is shrunk.
     */
    private void ResetScaleAndWriteFile(boolean buse) {
        ResetScale(buse);
        IniFileFunc.WriteHqggPkShrinkFlag(buse);
    }

    public void GetTickUpdate() {
        // Both update methods send the same notify code to their child view.
        if (mTickView != null)
            mTickView.OnCtrlNotify(268464173, null);
    }

    public void GetXxpkUpdate() {
        if (mXxpkView != null)
            mXxpkView.OnCtrlNotify(268464173, null);
    }

    /**
     * Each child first requests fresh data, then redraws.
     */
    public void RefreshCtrl() {
        if (mTickView != null) {
            mTickView.ReqTick();
            mTickView.RefreshCtrl();
        }
        if (mXxpkView != null) {
            mXxpkView.ReqXxpk();
            mXxpkView.RefreshCtrl();
        }
    }

    @Override
    public void SetZqInfo(int setcode, String szCode, String szzqmc) {
        mSetcode = setcode;
        // Null names become empty strings here, while GetHqggSupL2Flag receives the raw arguments.
        mszCode = szCode != null ? szCode : "";
        mszZqmc = szzqmc != null ? szzqmc : "";
        mbCanL2 = tdxProcessHq.getInstance().GetHqggSupL2Flag(szzqmc, szCode, setcode);

        mbHqggSupOpenL2Btn = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggSupOpenL2Btn", 0) == 1; // 是否支持开通L2
        // 港股不显示L2按钮
        if (tdxStaticFuns.IsHKStockDomain(mSetcode)) {
            // The configured value is read again on every security change, so only HK securities
            // hide the button.
            mbHqggSupOpenL2Btn = false;
        }

        // The children get the new security before the rebuild, so ResetScale's counts apply to
        // it.
        if (mXxpkView != null) {
            mXxpkView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }
        if (mTickView != null) {
            mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }
        // Every security change rebuilds the whole view tree.
        ResetRightLayout();
    }

    @Override
    public int GetRegWebType() {
        // Fixed registration type of 2.
        return 2;
    }

    /**
     * Same work as RefreshCtrl.
     */
    public void onHqRefresh() {
        RefreshCtrl();
    }

    @Override
    public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener) {
        mOnPriceListener = listener;
        // Setting a listener forces and persists the expanded layout so price taps reach it;
        // clearing it leaves the layout unchanged.
        if (listener != null) {
            ResetScaleAndWriteFile(false);
        }
    }

    @Override
    public void onSendOper(String szSrcName, String szOperName, String szJsonPara) {
        if (szOperName != null && !szOperName.isEmpty()) {
            // An isShow of 1 installs a listener that ignores taps, so expanded order-book taps
            // stop toggling; any other value, including the 0 optInt returns for a missing key,
            // clears it and restores toggling.
            if (szOperName.equals("IsSdjyShow")) {
                try {
                    JSONObject json = new JSONObject(szJsonPara);
                    int isShow = json.optInt("isShow");
                    if (isShow == 1) {
                        mOnPriceListener = new UIFstRightViewL2LRExV3.OnPriceListener() {
                            @Override
                            public void OnPriceClick(String value, String mmflag) {
                            }
                        };
                        ResetScaleAndWriteFile(false);
                    } else {
                        mOnPriceListener = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void ExitView() {
        // Removes the subscription made in Init; the base ExitView does nothing.
        super.ExitView();
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "IsSdjyShow");
    }
}
