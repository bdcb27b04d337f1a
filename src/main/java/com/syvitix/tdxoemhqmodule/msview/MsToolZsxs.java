/*
 * Builds a bottom-toolbar button that shows one index's latest price, short name and change, and
 * keeps them current. The host drives it through OnToolBarMsgCallBack: "RefZsData" supplies the
 * stock and initial values, "ShowHideZs" records whether the trend chart is open, and "OnTimer"
 * ticks a counter that periodically sends a combined quote request and repaints the texts from the
 * reply. GetBtnView builds the views lazily in one of two layouts. A tap only reports back through
 * the toolbar listener, and timed refreshes pause while the chart is marked as shown.
 */
package com.syvitix.tdxoemhqmodule.msview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MsToolZsxs extends tdxZdyFrameToolBase {

    private LinearLayout mLayout;
    private ImageView mImageView;
    private TextView mZsText;

    private TextView mNameText;
    private TextView mZfText;


    /**
     * True while the trend chart is reported open. Only the "ShowHideZs" message sets it; it
     * suspends timed refreshes and decides what a tap sends.
     */
    private boolean mShow = false;
    /**
     * Last JSON received with "RefZsData", kept so a tap can pass it on when asking to show the
     * chart.
     */
    private String mszParam = "";
    /**
     * Timer ticks since the last request; ReqHqInfo resets it to 0 each time it sends.
     */
    private int mRefreshTimerCount = 0;
    private int mTxtColor = tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor");//按钮的字体颜色
    /**
     * ProcessColor replaces this color with mTxtColor, so a price in the level color is drawn in
     * the normal button text color.
     */
    private int mLevelColor = tdxColorSetV2.getInstance().GetDefaultColor("Level");

    /**
     * Taken once when the object is created; ReqHqInfo sends nothing while it is null.
     */
    private tdxSessionMgrProtocol mTheSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    /**
     * Empty until a "RefZsData" message sets it, and ReqHqInfo returns early while it is empty, so
     * no timed request goes out before the first data.
     */
    private String mszCode;
    private int mSetcode;

    public MsToolZsxs(Context context) {
        super(context);
    }

    @Override
    public String OnToolBarMsgCallBack(String title, String jsonParam) {

        // Every branch of this method returns null; an empty title just returns earlier.
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        // The parameter is stored even before the views exist, but code, setcode and texts are
        // only taken when both text views are built, so data arriving before GetBtnView leaves
        // mszCode empty and timed requests off.
        if (title.equals("RefZsData")) {//刷新数据
            mszParam = jsonParam;

            if (mZfText != null && mZsText != null) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);

                    // A missing code gives "", which keeps timed requests off; a missing setcode
                    // becomes 0.
                    mszCode = jsonObject.optString("code", "");
                    mSetcode = jsonObject.optInt("setcode", 0);
                    mZsText.setText(tdxStaticHqFuns.ZeroToSpace(jsonObject.optString("now")));
                    mNameText.setText(jsonObject.optString("jc"));
                    mZfText.setText(jsonObject.optString("zdf"));

                    int iColor = ProcessColor(jsonObject.optString("close"), jsonObject.optString("now"));
                    mZsText.setTextColor(iColor);
                    mZfText.setTextColor(iColor);

                    // The icon is created hidden and appears only after the first parsed data.
                    mImageView.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    // A malformed parameter fails at parsing, so fields and texts keep their
                    // previous values.
                    e.printStackTrace();
                }
            }
        } else if (title.equals("ShowHideZs")) {//需要显示与隐藏走势小图
            if (mImageView != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; anything else,
                // null included, gives false. The selected state switches the icon between its two
                // drawables.
                mShow = Boolean.valueOf(jsonParam);
                mImageView.setSelected(mShow);
            }
        } else if (title.equals("OnTimer")) {
            if (mShow) {
                return null;
            }

            // jsonParam carries the tick threshold that ReqHqInfo parses.
            ReqHqInfo(jsonParam);
        }
        return null;
    }

    /**
     * Takes the color GetCmpColor picks from the two prices; when that equals the level color it
     * returns the button text color instead.
     */
    private int ProcessColor(String jc, String zxj) {
        int iColor = tdxStaticHqFuns.GetCmpColor(jc, zxj, true);
        return mLevelColor == iColor ? mTxtColor : iColor;
    }

    private void ReqHqInfo(String szParam) {
        // Threshold defaults to 5 and is clamped to 3..30, e.g. "2" becomes 3 and "50" becomes 30;
        // a non-numeric value throws before the clamps and leaves 5.
        int nMin = 5;
        try {
            if (!TextUtils.isEmpty(szParam))
                nMin = Integer.parseInt(szParam);
            if (nMin < 3)
                nMin = 3;
            if (30 < nMin)
                nMin = 30;
        } catch (Exception e) {

        }

        if (mShow) {//如果正在显示走势不刷新
            return;
        }

        if (TextUtils.isEmpty(mszCode)) {
            return;
        }

        mRefreshTimerCount++;

        String szZxj = mZsText != null ? mZsText.getText().toString().trim() : "";
        // An empty price text forces the counter far above any threshold, so a request goes out on
        // this tick instead of waiting.
        if (TextUtils.isEmpty(szZxj) && mRefreshTimerCount > 0) {
            mRefreshTimerCount = 100000;
        }

        // With nMin 5, ticks 1 to 5 send nothing and tick 6 sends and resets, so one request per
        // six ticks.
        if (nMin < mRefreshTimerCount) {
            mRefreshTimerCount = 0;

            try {

                // Request shape: {"StkInfo":[[setcode,code]],"ColID":[2,6,14]}.
                JSONObject jsonReq = new JSONObject();

                JSONArray stkInfoArray = new JSONArray();
                JSONArray stkObj = new JSONArray();
                stkObj.put(mSetcode);
                stkObj.put(mszCode);
                stkInfoArray.put(stkObj);
                jsonReq.put("StkInfo", stkInfoArray);

                JSONArray colIdArray = new JSONArray();
                colIdArray.put(2);
                colIdArray.put(6);
                colIdArray.put(14);

                jsonReq.put("ColID", colIdArray);

                // The counter was already reset, so a null session skips a whole interval rather
                // than retrying on the next tick.
                if (mTheSessionMgrProtocol != null) {
                    mTheSessionMgrProtocol.SendHqReq("tdxGetCombHq", jsonReq.toString(), new ITdxHqRecCallBack() {
                        @Override
                        public void onHqRec(Object tag, int reqSid, String jsResult, String apiData, String byteResult) {

                            // Replies with any other reqSid are ignored.
                            if (reqSid == 0) {
                                try {
                                    JSONObject jsRec = new JSONObject(apiData);
                                    JSONArray colID = jsRec.optJSONArray("ColID");

                                    JSONArray StkInfo = jsRec.optJSONArray("StkInfo");

                                    // Only the first row is read, matching the single stock sent;
                                    // a missing StkInfo or row throws, is swallowed, and leaves
                                    // the display unchanged.
                                    JSONArray stkVal = StkInfo.getJSONArray(0);
                                    String szClose = stkVal.optString(3);//昨收
                                    String szNow = stkVal.optString(4);//现价
                                    String szZf = stkVal.optString(5);//涨幅

                                    int iTxtColor = ProcessColor(szClose, szNow);

                                    if (mZsText != null && mZfText != null) {
                                        mZsText.setText(tdxStaticHqFuns.ZeroToSpace(szNow));
                                        mZfText.setText(szZf);

                                        mZsText.setTextColor(iTxtColor);
                                        mZfText.setTextColor(iTxtColor);
                                    }

                                } catch (Exception e) {

                                }
                            }

                        }

                        // Request errors are ignored; the texts keep their last values until a
                        // later tick succeeds.
                        @Override
                        public void exception(int i, String s) {

                        }
                    });

                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * mShow is not changed here; it changes only when a "ShowHideZs" message comes in. Not shown
     * sends the stored data, shown sends an empty string.
     */
    @Override
    public void OnBtnClicked(View v) {
        if (mToolBarCallBackListener != null) {
            if (!mShow) {
                mToolBarCallBackListener.onToolBarCallBack(this, "ShowHideZs", mszParam);
            } else {
                mToolBarCallBackListener.onToolBarCallBack(this, "ShowHideZs", "");
            }
        }
    }

    @Override
    public View GetBtnView() {
        // Built once and cached, so the layout style is chosen at the first call only.
        if (mLayout == null) {
            initZsxsView();
        }
        return mLayout;
    }


    /*
     * 底栏指数类型 0、4 用传统样式，其余用扩展样式
     * */
    private void initZsxsView() {
        // Any other type value, including those not listed in the comment above, takes the
        // extended layout.
        if (tdxProcessHq.getInstance().GetHqBotomToolZsType() == 0 || tdxProcessHq.getInstance().GetHqBotomToolZsType() == 4) {
            initStyleV1();
        } else {
            initStyleV2();
        }
    }

    /*
     * 传统样式
     * */
    protected void initStyleV1() {
        // Price and change font sizes come from the bottom-bar size settings, scaled by
        // GetFontSize1080_JZ.
        float fLabelSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        float fLabelSmallSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));

        /*继承View*/
        mLayout = new LinearLayout(mContext);
        // Vertical stack, top to bottom: icon, price, then a row of name and change.
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setOrientation(LinearLayout.VERTICAL);


        /*图标*/
        int iWH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        // The icon is a square of side iWH, scaled from the "Icon1" edge setting.
        LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(iWH, iWH);
        imParams.gravity = Gravity.CENTER_HORIZONTAL;

        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE);
        // Not clickable, so a tap on the icon is not taken by it and reaches mLayout's click
        // listener.
        mImageView.setClickable(false);//图标本身不响应点击
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the selected entry must come before
        // the empty set, which matches every state.
        selector.addState(new int[]{android.R.attr.state_selected}, tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        selector.addState(new int[]{}, tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(selector);
        mImageView.setLayoutParams(imParams);

        /*现价*/
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;

        mZsText = new TextView(mContext);
        mZsText.setTextSize(fLabelSize);
        mZsText.setGravity(Gravity.CENTER);
        mZsText.setLayoutParams(labelParams);

        /*涨幅*/
        LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallParams.gravity = Gravity.CENTER;
        LinearLayout zdlayout = new LinearLayout(mContext);
        zdlayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams zfparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zfparams.gravity = Gravity.CENTER_VERTICAL;
        // A small scaled gap separates the name from the change.
        zfparams.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(3.0f));

        mNameText = new TextView(mContext);
        mNameText.setTextSize(fLabelSmallSize);//简称字号
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.CENTER);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));//文字颜色
        mNameText.setLayoutParams(zfparams);
        zdlayout.addView(mNameText);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_VERTICAL;

        mZfText = new TextView(mContext);
        mZfText.setTextSize(fLabelSmallSize);//涨幅字号
        mZfText.setGravity(Gravity.CENTER);
        mZfText.setLayoutParams(nameParams);
        zdlayout.addView(mZfText);
        zdlayout.setGravity(Gravity.CENTER);

        // Order of addView sets the top-to-bottom order of the stack.
        mLayout.addView(mImageView);
        mLayout.addView(mZsText);
        mLayout.addView(zdlayout, smallParams);

        // The whole layout is the tap target; the child views set no listeners of their own.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClicked(v);
            }
        });
    }

    /*
     * 扩展样式
     * */
    protected void initStyleV2() {
        float fLabelSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        float fLabelSmallSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));

        /*继承View*/
        mLayout = new LinearLayout(mContext);
        // Vertical stack of a price frame with the icon overlaid, above a name and change row.
        mLayout.setOrientation(LinearLayout.VERTICAL);

        /*图标*/
        int iWH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        FrameLayout.LayoutParams imParams = new FrameLayout.LayoutParams(iWH, iWH);
        // In the frame the icon sits on the right edge, vertically centered, drawn over the price
        // text added before it.
        imParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE);
        mImageView.setClickable(false);//图标本身不响应点击
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_selected}, tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        selector.addState(new int[]{}, tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(selector);
        mImageView.setLayoutParams(imParams);

        /*现价*/
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;

        mZsText = new TextView(mContext);
        mZsText.setSingleLine();
        mZsText.setTextSize(fLabelSize);
        mZsText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mZsText.setLayoutParams(labelParams);

        FrameLayout frameLayout = new FrameLayout(mContext);

        // Both rows get height 0 and share by weight: 4.5 and 3 give the price frame 4.5/7.5, i.e.
        // 60% of the height, and the row 40%.
        LinearLayout.LayoutParams mzsParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        mzsParams.weight = 4.5f;
        frameLayout.setLayoutParams(mzsParams);
        frameLayout.addView(mZsText);
        frameLayout.addView(mImageView);

        /*涨幅*/
        LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        smallParams.gravity = Gravity.CENTER_HORIZONTAL;
        smallParams.weight = 3f;

        LinearLayout tdLayout = new LinearLayout(mContext);
        tdLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Between the two, name gets weight 0.8 and change gets 1, so the name
        // takes 0.8/1.8, about 44% of the width.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        nameParams.weight = 0.8f;

        mNameText = new TextView(mContext);
        mNameText.setSingleLine();
        mNameText.setTextSize(fLabelSmallSize);
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
        mNameText.setLayoutParams(nameParams);
        tdLayout.addView(mNameText);


        LinearLayout.LayoutParams zfparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        zfparams.gravity = Gravity.CENTER_VERTICAL;
        zfparams.weight = 1;

        mZfText = new TextView(mContext);
        mZfText.setSingleLine();
        mZfText.setTextSize(fLabelSmallSize);
        mZfText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mZfText.setLayoutParams(zfparams);
        tdLayout.addView(mZfText);

        int iLeft = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space5"));
        int iRight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space6"));

        // The margins are set after mzsParams was attached to frameLayout; it is the same object,
        // so they still apply at layout time.
        mzsParams.leftMargin = iLeft;
        smallParams.leftMargin = iLeft;

        mzsParams.rightMargin = iRight;
        smallParams.rightMargin = iRight;


        // frameLayout keeps the params set on it, while the row is added with smallParams, which
        // carry the same margins.
        mLayout.addView(frameLayout);
        mLayout.addView(tdLayout, smallParams);

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClicked(v);
            }
        });
    }
}
