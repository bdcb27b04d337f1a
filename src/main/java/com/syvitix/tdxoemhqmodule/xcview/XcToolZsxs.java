/*
 * Bottom-toolbar tool that shows an index's latest value, name and change in one tappable block,
 * with an arrow icon whose selected state follows a shown/hidden flag. GetBtnView builds the block
 * lazily in one of three layouts, chosen by GetHqBotomToolZsType. The host drives it through
 * OnToolBarMsgCallBack. "RefZsData" fills the views from a JSON payload and stores the code and
 * market, "ShowHideZs" sets mShow and the icon state, and "OnTimer" calls ReqHqInfo. ReqHqInfo
 * sends a tdxGetCombHq request for the stored security every few ticks and repaints the value and
 * change from the reply. Tapping the block reports "ShowHideZs" back through the toolbar listener.
 */
package com.syvitix.tdxoemhqmodule.xcview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数行情
 */
public class XcToolZsxs extends tdxZdyFrameToolBase {
    /**
     * Root view, created once by the first GetBtnView call and returned by every later call.
     */
    private LinearLayout mLayout;
    private ImageView mImageView;
    /**
     * These views stay null until GetBtnView builds a layout. RefZsData and the reply handler both
     * check for that.
     */
    private TextView mZsText, mNameText, mZfText;
    /**
     * Set only by the "ShowHideZs" command. While it is true, the icon shows its selected drawable
     * and timer refreshes are skipped.
     */
    private boolean mShow = false;
    /**
     * Last raw "RefZsData" payload. OnBtnClicked sends it back when mShow is false.
     */
    private String mszParam = "";
    /**
     * Counts timer ticks since the last request sent. It is reset to 0 each time a request goes
     * out.
     */
    private int mRefreshTimerCount = 0;
    /**
     * Text color of the toolbar buttons. It is used for the name and replaces the level color for
     * unchanged values.
     */
    private int mTxtColor = tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor");
    /**
     * Default "Level" color. ProcessColor compares against it to decide when to swap in mTxtColor.
     */
    private int mLevelColor = tdxColorSetV2.getInstance().GetDefaultColor("Level");
    /**
     * Code and market taken from the last "RefZsData". ReqHqInfo sends nothing while the code is
     * empty.
     */
    private String mszCode;
    private int mSetcode;
    /**
     * Fetched once at construction. When it is null, ReqHqInfo builds a request but never sends
     * it.
     */
    private tdxSessionMgrProtocol mTheSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

    public XcToolZsxs(Context context) {
        super(context);
    }

    @Override
    public String OnToolBarMsgCallBack(String cmd, String param) {

        if (TextUtils.isEmpty(cmd)){
            return null;
        }
        if (cmd.equals("RefZsData")){
            // The payload is stored before the view check, so a click can forward it even if it
            // arrived before the views existed.
            mszParam = param;
            if (mZfText == null || mZsText == null){
                return null;
            }
            try {
                // Only this constructor can throw here. Missing keys fall back to "" (or 0 for
                // setcode) through the opt getters.
                JSONObject jsonObject = new JSONObject(param);
                mszCode = jsonObject.optString("code","");
                mSetcode = jsonObject.optInt("setcode",0);
                String close = jsonObject.optString("close");
                String now = jsonObject.optString("now");
                String zdf = jsonObject.optString("zdf");
                String name = jsonObject.optString("jc");
                mZsText.setText(tdxStaticHqFuns.ZeroToSpace(now));
                mNameText.setText(name);
                mZfText.setText(zdf);
                // The value and the change share one color, derived from close versus now.
                int color = ProcessColor(close, now);
                mZsText.setTextColor(color);
                mZfText.setTextColor(color);
                // The icon starts GONE in every layout and first appears after a successful
                // "RefZsData".
                mImageView.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                // A malformed payload leaves all views untouched, but mszParam still holds it.
                e.printStackTrace();
            }

        }else if(cmd.equals("ShowHideZs")){
            if (null != mImageView) {
                // Boolean.valueOf yields true only for "true" in any letter case. Null or any
                // other text gives false. When the views are not built yet, mShow is left
                // unchanged.
                mShow = Boolean.valueOf(param);
                mImageView.setSelected(mShow);
            }
        }else if(cmd.equals("OnTimer")){
            // While the index is marked shown, ticks are ignored here, and ReqHqInfo checks mShow
            // again itself.
            if (!mShow){
                ReqHqInfo(param);
            }
        }
        return null;
    }

    private int ProcessColor(String close, String now) { //根据theme、变色规则修改颜色
        // GetCmpColor picks a color from comparing close with now. A result equal to the level
        // color is swapped for the toolbar text color, so an unchanged index keeps the bar's
        // normal text color.
        int color = tdxStaticHqFuns.GetCmpColor(close, now,true);
        if (mLevelColor == color){
            color = mTxtColor;
        }
        return color;
    }

    private void ReqHqInfo(String param) {
        // The tick threshold defaults to 5 and is clamped to 3..30. For example, "1" gives 3 and
        // "45" gives 30. Non-numeric text makes parseInt throw before assignment, so delay stays
        // 5.
        int delay = 5;
        try {
            if(!TextUtils.isEmpty(param)) {
                delay = Integer.parseInt(param);
            }
            if(delay < 3) {
                delay = 3;
            }
            if(30 < delay){
                delay = 30;
            }
        } catch (Exception e) {
        }
        if (mShow) {
            return;
        }
        if (TextUtils.isEmpty(mszCode)) {
            return;
        }
        // The tick is counted only after the mShow and code checks pass.
        mRefreshTimerCount++;
        String szZSValue = mZsText != null ? mZsText.getText().toString().trim() : "";
        if (TextUtils.isEmpty(szZSValue) && (mRefreshTimerCount > 0)) {
            // While the value text is still empty, the counter is forced far above any threshold,
            // so the first request goes out on this tick instead of waiting.
            mRefreshTimerCount = 100000;
        }
        // With delay 5, ticks 1 to 5 return here and tick 6 resets the counter and sends. That
        // gives one request every delay+1 ticks.
        if (delay >= mRefreshTimerCount) {
            return;
        } else {
            mRefreshTimerCount = 0;
        }
        try {
            // Request shape: {"StkInfo":[[setcode,code]],"ColID":[2,6,14]}, a single security with
            // three requested columns.
            JSONObject reqObject = new JSONObject();
            JSONArray stkInfoArray = new JSONArray(); // 请求的证券组
            JSONArray stkArray = new JSONArray(); // 单只证券
            stkArray.put(mSetcode); // 股票市场
            stkArray.put(mszCode); // 股票代码
            stkInfoArray.put(stkArray);
            reqObject.put("StkInfo", stkInfoArray);
            JSONArray HqCol = new JSONArray(); // 请求的数据列
            HqCol.put(2);
            HqCol.put(6);
            HqCol.put(14);
            reqObject.put("ColID",HqCol);

            // 请求数据
            if (mTheSessionMgrProtocol != null) {
                mTheSessionMgrProtocol.SendHqReq("tdxGetCombHq", reqObject.toString(), new ITdxHqRecCallBack() {
                    @Override
                    public void onHqRec(Object vShareData, int reqno, String reqfunc, String recData, String compactType) {
                        // Only replies with reqno 0 are applied. Anything else is dropped.
                        if (reqno == 0) {
                            try {
                                JSONObject recJson = new JSONObject(recData);
                                JSONArray ColID = recJson.optJSONArray("ColID");
                                JSONArray stkinfoArray = recJson.optJSONArray("StkInfo");
                                // Only the first StkInfo row is read. A missing array or a short
                                // row throws into the catch below, and the display keeps its old
                                // values.
                                JSONArray stkDataArray = stkinfoArray.getJSONArray(0);
                                String szClose = stkDataArray.optString(3);     // 昨收
                                String szNew = stkDataArray.optString(4);       // 最新
                                String szZF = stkDataArray.optString(5);        // 涨幅

                                int iColor = ProcessColor(szClose, szNew);
                                // Only the value and the change are refreshed from the reply. The
                                // name keeps what the last "RefZsData" set.
                                if (mZsText != null && mZfText != null) {
                                    mZsText.setText(tdxStaticHqFuns.ZeroToSpace(szNew));
                                    mZfText.setText(szZF);
                                    mZsText.setTextColor(iColor);
                                    mZfText.setTextColor(iColor);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void exception(int i, String s) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void OnBtnClicked(View btn) {
        // mShow is not changed here. Only a "ShowHideZs" command through OnToolBarMsgCallBack
        // updates it and the icon.
        if (mToolBarCallBackListener != null){
            if (!mShow){
                mToolBarCallBackListener.onToolBarCallBack(this,"ShowHideZs",mszParam);
            }else{
                mToolBarCallBackListener.onToolBarCallBack(this,"ShowHideZs","");
            }
        }
    }

    @Override
    public View GetBtnView() {

        if (null == mLayout) {
            initZsxsView();
        }
        return mLayout;
    }

    private void initZsxsView() {

        // Type 0 or 4 gives the first style and 3 gives the third. Any other value falls to the
        // second style.
        int NDSSType = tdxProcessHq.getInstance().GetHqBotomToolZsType();

        if(0 == NDSSType || 4 == NDSSType){
            initStyleV1();
        }
        else{
            if(3 == NDSSType){
                initStyleV3();
            }else{
                initStyleV2();
            }
        }
    }

    /**
     * Centered vertical column: the icon, then the value text at full width, then a row with the
     * name and the change side by side.
     */
    protected void initStyleV1(){
        float fzsFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        float fzfFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));

        mLayout = new LinearLayout(mContext);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int fIconWH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(fIconWH, fIconWH);
        imageViewLp.gravity = Gravity.CENTER_HORIZONTAL;

        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE); // 默认隐藏
        // The icon does not take clicks, so a tap on it reaches the click listener set on mLayout.
        mImageView.setClickable(false);
        StateListDrawable stdw = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty state set matches
        // everything, so it has to be added after the selected state.
        stdw.addState(new int[]{android.R.attr.state_selected},
                tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        stdw.addState(new int[]{},
                tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(stdw);
        mImageView.setLayoutParams(imageViewLp);
        LinearLayout.LayoutParams linearLayoutParams_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams_1.gravity = Gravity.CENTER;
        mZsText = new TextView(mContext);
        mZsText.setTextSize(fzsFontSize);
        mZsText.setGravity(Gravity.CENTER);
        mZsText.setLayoutParams(linearLayoutParams_1); // 指数点位占满横向空间
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        LinearLayout lls = new LinearLayout(mContext);
        lls.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.gravity = Gravity.CENTER_VERTICAL;
        // Small gap between the name and the change in the bottom row.
        labelLp.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(3));

        mNameText = new TextView(mContext);
        mNameText.setTextSize(fzfFontSize);
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.CENTER);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
        mNameText.setLayoutParams(labelLp);

        lls.addView(mNameText);

        LinearLayout.LayoutParams markLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        markLp.gravity = Gravity.CENTER_VERTICAL;
        mZfText = new TextView(mContext);
        mZfText.setTextSize(fzfFontSize);
        mZfText.setGravity(Gravity.CENTER);
        mZfText.setLayoutParams(markLp);
        lls.addView(mZfText);
        lls.setGravity(Gravity.CENTER);

        mLayout.addView(mImageView);
        mLayout.addView(mZsText);
        mLayout.addView(lls, linearLayoutParams);
        // The whole block forwards taps to OnBtnClicked, and that is how the show/hide toggle is
        // reported.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClicked(v);
            }
        });
    }

    /**
     * Vertical column split by weight. The top part is a FrameLayout with the value text
     * left-aligned and the icon overlaid at the right. The bottom part is a row with the name on
     * the left and the change on the right. Both parts are inset by Space5 on the left and Space6
     * on the right.
     */
    protected void initStyleV2(){

        float fzsFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        float fzfFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int fIconWH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        // FrameLayout params are used because the icon's parent is the FrameLayout flszx, not
        // mLayout.
        FrameLayout.LayoutParams imageViewLp = new FrameLayout.LayoutParams(fIconWH, fIconWH);
        imageViewLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE); // 默认隐藏
        mImageView.setClickable(false);
        StateListDrawable stdw = new StateListDrawable();
        stdw.addState(new int[]{android.R.attr.state_selected},
                tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        stdw.addState(new int[]{},
                tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(stdw);

        mImageView.setLayoutParams(imageViewLp);

        FrameLayout.LayoutParams linearLayoutParams_1 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParams_1.gravity = Gravity.CENTER_HORIZONTAL;

        mZsText = new TextView(mContext);
        mZsText.setSingleLine();
        mZsText.setTextSize(fzsFontSize);
        mZsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mZsText.setLayoutParams(linearLayoutParams_1); // 指数点位占满横向空间

        FrameLayout flszx = new FrameLayout(mContext);
        // Zero height plus weight shares the column height. The top part gets 4.5/7.5 = 60% and
        // the bottom row gets 3/7.5 = 40%.
        LinearLayout.LayoutParams linearLayoutParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        linearLayoutParams_2.weight = 4.5f;
        flszx.setLayoutParams(linearLayoutParams_2);
        flszx.addView(mZsText);
        flszx.addView(mImageView);


        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutParams.weight = 3;
        LinearLayout lls = new LinearLayout(mContext);
        lls.setOrientation(LinearLayout.HORIZONTAL);

        // Zero width plus weight splits the row. The name gets 0.8/1.8 ≈ 44% and the change gets
        // 1.0/1.8 ≈ 56%.
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        labelLp.gravity = Gravity.CENTER_VERTICAL;
        labelLp.weight = 0.8f;

        mNameText = new TextView(mContext);
        mNameText.setSingleLine();
        mNameText.setTextSize(fzfFontSize);
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
        mNameText.setLayoutParams(labelLp);

        lls.addView(mNameText);
        LinearLayout.LayoutParams markLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        markLp.gravity = Gravity.CENTER_VERTICAL;
        markLp.weight = 1.0f;

        mZfText = new TextView(mContext);
        mZfText.setSingleLine();
        mZfText.setTextSize(fzfFontSize);
        mZfText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mZfText.setLayoutParams(markLp);
        lls.addView(mZfText);

        int ispace5 = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space5"));
        int ispace6 = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space6"));
        // These margins change LayoutParams objects already attached to flszx and about to be used
        // for lls. They still apply because measuring happens later.
        linearLayoutParams_2.leftMargin = ispace5;
        linearLayoutParams.leftMargin = ispace5;
        linearLayoutParams_2.rightMargin = ispace6;
        linearLayoutParams.rightMargin = ispace6;

        mLayout.addView(flszx);
        mLayout.addView(lls, linearLayoutParams);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClicked(v);
            }
        });
    }

    /**
     * Vertical column split by weight. The top part is a RelativeLayout with the icon pinned
     * top-right and the value text bottom-centered. The bottom part holds the name and the change
     * as wrap-content views, grouped at its top center.
     */
    protected void initStyleV3(){

        float fzsFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        float fzfFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));

        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int fIconWH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(fIconWH, fIconWH);
        imageViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE); // 默认隐藏
        mImageView.setClickable(false);
        StateListDrawable stdw = new StateListDrawable();
        stdw.addState(new int[]{android.R.attr.state_selected},
                tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        stdw.addState(new int[]{},
                tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(stdw);

        mImageView.setLayoutParams(imageViewLp);

        RelativeLayout.LayoutParams linearLayoutParams_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayoutParams_1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mZsText = new TextView(mContext);
        mZsText.setSingleLine();
        mZsText.setTextSize(fzsFontSize);
        mZsText.setGravity(Gravity.CENTER);
        mZsText.setLayoutParams(linearLayoutParams_1);

        LinearLayout llszx = new LinearLayout(mContext);
        // The top part gets 3.5/6.5 ≈ 54% of the column height and the bottom row gets 3/6.5 ≈
        // 46%.
        LinearLayout.LayoutParams linearLayoutParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        linearLayoutParams_2.weight = 3.5f;
        llszx.setLayoutParams(linearLayoutParams_2);
        RelativeLayout rlszx = new RelativeLayout(mContext);
        rlszx.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        rlszx.addView(mImageView);
        // The text is added after the icon, so where the two overlap the text draws on top.
        rlszx.addView(mZsText);
        llszx.addView(rlszx);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        linearLayoutParams.weight = 3;
        LinearLayout lls = new LinearLayout(mContext);
        lls.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gap between the name and the change, wider than the one in the first style.
        labelLp.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(5));
        labelLp.gravity = Gravity.TOP;

        mNameText = new TextView(mContext);
        mNameText.setSingleLine();
        mNameText.setTextSize(fzfFontSize);
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.CENTER);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
        mNameText.setLayoutParams(labelLp);
        lls.addView(mNameText);
        LinearLayout.LayoutParams markLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        markLp.gravity = Gravity.TOP;
        mZfText = new TextView(mContext);
        mZfText.setSingleLine();
        mZfText.setTextSize(fzfFontSize);
        mZfText.setGravity(Gravity.CENTER);
        mZfText.setLayoutParams(markLp);
        lls.addView(mZfText);
        // Top gravity keeps the name and the change right under the value text instead of centered
        // in their row.
        lls.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        mLayout.addView(llszx);
        mLayout.addView(lls, linearLayoutParams);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClicked(v);
            }
        });
    }
}
