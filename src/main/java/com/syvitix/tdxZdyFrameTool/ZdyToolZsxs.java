/*
 * A bottom-toolbar button that shows an index's value, name and change, colored by rise or fall,
 * with an arrow icon for an index panel. The toolbar drives it through OnToolBarMsgCallBack.
 * RefZsData fills the texts from a JSON payload and remembers the code and setcode, ShowHideZs
 * records whether the panel is shown, and OnTimer polls fresh quotes through ReqHqInfo while the
 * panel is hidden. A tap reports ShowHideZs back through the toolbar listener. The views are built
 * lazily on the first GetBtnView call, in one of two layouts chosen by the configured bottom-tool
 * style, so messages that arrive earlier only store their data.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolZsxs extends tdxZdyFrameToolBase {
    private ImageView mImageView;
    private TextView mZsText, mNameText, mZfText;
    /**
     * Default toolbar text color, also used in place of the level color when the price is
     * unchanged.
     */
    private int mTxtColor;
    /**
     * The color GetCmpColor returns for a flat price; ProcessColor swaps it for mTxtColor.
     */
    private int mLevelColor;
    private tdxSessionMgrProtocol mTheSessionMgrProtocol = null;
    /**
     * True while the index panel is shown; only ShowHideZs sets it, and while it is true polling
     * is paused.
     */
    private boolean mShow = false;
    /**
     * Last RefZsData payload, sent back with ShowHideZs when the button is tapped while the panel
     * is hidden.
     */
    private String mszParam = "";
    /**
     * Code and setcode of the index, taken from RefZsData; while the code is empty, no quote
     * request is sent.
     */
    private String mszCode;
    private int mSetcode;
    /**
     * Counts OnTimer ticks since the last quote request and is reset to 0 each time a request is
     * built.
     */
    private int mRefreshTimerCount = 0;
    private LinearLayout mLayout;

    public ZdyToolZsxs(Context context) {
        super(context);
        mTxtColor = tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor");
        mLevelColor = tdxColorSetV2.getInstance().GetDefaultColor("Level");
        // Session used to send quote requests; if it is null, ReqHqInfo builds the request but
        // never sends it.
        mTheSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    }

    @Override
    public String OnToolBarMsgCallBack(String msgType, String msgData){
        if (TextUtils.isEmpty(msgType))return null;
        if(msgType.equals("RefZsData")){
            // The payload is kept even before the views exist, so a later tap can still send it,
            // but the code and setcode are parsed only once the texts exist.
            mszParam = msgData;
            if(null==mZfText||null==mZsText)
                return null;
            JSONObject jsonObject = null;
            try {
                // Expected keys are code, setcode, now, jc, zdf and close; missing ones become
                // empty strings or 0, and a malformed payload throws before anything changes.
                jsonObject = new JSONObject(msgData);
                mszCode = jsonObject.optString("code","");
                mSetcode = jsonObject.optInt("setcode",0);
                mZsText.setText(tdxStaticHqFuns.ZeroToSpace(jsonObject.optString("now")));
                mNameText.setText(jsonObject.optString("jc"));
                mZfText.setText(jsonObject.optString("zdf"));
                int widthColor=ProcessColor(jsonObject.optString("close"),jsonObject.optString("now"));
                mZsText.setTextColor(widthColor);
                mZfText.setTextColor(widthColor);
                // The icon starts GONE and appears once the first index data has been shown.
                mImageView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(msgType.equals("ShowHideZs")){
            if(null!=mImageView) {
                // Boolean.valueOf gives true only for the text true, ignoring case, and false for
                // anything else including null; the selected state switches the icon to the down
                // drawable.
                mShow = Boolean.valueOf(msgData);
                mImageView.setSelected(mShow);
            }
        }else if(msgType.equals("OnTimer")){
            // msgData carries the poll interval in ticks and is passed on to ReqHqInfo.
            if(!mShow) {
                ReqHqInfo(msgData);
            }
        }
        return null;
    }

    /**
     * If GetCmpColor returns mLevelColor, as for a flat price, the text uses the toolbar text
     * color instead; any other result passes through unchanged.
     */
    private int ProcessColor(String closeStr,String nowStr){
        int widthColor=tdxStaticHqFuns.GetCmpColor(closeStr, nowStr, true);
        if (mLevelColor == widthColor) {
            widthColor = mTxtColor;
        }
        return widthColor;
    }

    private void ReqHqInfo(String szNum){
        // Interval in timer ticks: the default is 5, clamped to the range 3 to 30, e.g. 1 becomes
        // 3 and 50 becomes 30, while text that fails to parse such as abc keeps 5.
        int paramInt=5;
        try {
            if (!TextUtils.isEmpty(szNum)) {
                paramInt = Integer.parseInt(szNum);
            }
            if (paramInt < 3) {
                paramInt = 3;
            }
            if (30 < paramInt) {
                paramInt = 30;
            }
        }catch (Exception e){
        }
        if(mShow){
            return;
        }
        // No index has been received yet, so there is nothing to request.
        if(TextUtils.isEmpty(mszCode)){
            return;
        }
        mRefreshTimerCount++;
        // An empty price text means no value is on screen, so the count jumps to 100000 to request
        // on this tick instead of waiting the full interval.
        String now=mZsText!=null?mZsText.getText().toString().trim():"";
        if(TextUtils.isEmpty(now)&&mRefreshTimerCount>0) {
            mRefreshTimerCount = 100000;
        }
        // A request goes out only when the count exceeds the interval: with interval 5 the count
        // runs from 1 to 5 without sending and sends on 6, then restarts from 0, so there is one
        // request every 6 ticks.
        if(!(paramInt < mRefreshTimerCount))
            return;
        mRefreshTimerCount = 0;
        try {
            // Request body: StkInfo holds one [setcode, code] pair, and ColID lists columns 2, 6
            // and 14 for the combined quote call.
            JSONObject jsonObject = new JSONObject();
            JSONArray dataJsonArray = new JSONArray();
            JSONArray StkInfoarray = new JSONArray();
            dataJsonArray.put(mSetcode);
            dataJsonArray.put(mszCode);
            StkInfoarray.put(dataJsonArray);
            jsonObject.put("StkInfo", StkInfoarray);

            JSONArray ColJsonArray = new JSONArray();
            ColJsonArray.put(2);
            ColJsonArray.put(6);
            ColJsonArray.put(14);
            jsonObject.put("ColID", ColJsonArray);
            if (null != mTheSessionMgrProtocol) {
                mTheSessionMgrProtocol.SendHqReq("tdxGetCombHq", jsonObject.toString(), new ITdxHqRecCallBack() {
                    @Override
                    public void onHqRec(Object tag, int retCode, String reqName, String result, String extra) {
                        // Only the first StkInfo row is read, at positions 3, 4 and 5 for close,
                        // now and change; a non-zero retCode or any parse error leaves the texts
                        // as they were.
                        if (retCode == 0)
                        {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                JSONArray colID = jsonObject.optJSONArray("ColID");
                                JSONArray data = jsonObject.optJSONArray("StkInfo");
                                JSONArray data1 = data.getJSONArray(0);
                                String close = data1.optString(3);
                                String now = data1.optString(4);
                                String zf = data1.optString(5);
                                int widthColor=ProcessColor(close,now);
                                if(null!=mZsText&&null!=mZfText) {
                                    mZsText.setText(tdxStaticHqFuns.ZeroToSpace(now));
                                    mZfText.setText(zf);
                                    mZsText.setTextColor(widthColor);
                                    mZfText.setTextColor(widthColor);
                                }
                           } catch (Exception e) {
                            }
                        }
                    }

                    // Request failures are ignored; the next request follows the usual tick count.
                    @Override
                    public void exception(int i, String s) {

                    }
                });
            }
        }catch (Exception e){

        }
    }

    @Override
    public void OnBtnClicked(View v){
        // Without a listener a tap does nothing.
        if(null==mToolBarCallBackListener)
            return;
        // mShow is not changed here; it changes only when a ShowHideZs message comes back through
        // OnToolBarMsgCallBack. When the panel is hidden the last index payload is sent, and when
        // it is shown an empty string is sent.
        if(!mShow){
            mToolBarCallBackListener.onToolBarCallBack(this, "ShowHideZs", mszParam);
        }else{
            mToolBarCallBackListener.onToolBarCallBack(this, "ShowHideZs", "");
        }
    }

    @Override
    public View GetBtnView() {
        // Views are built once and reused, and the text fields stay null until this first call.
        if (mLayout == null) {
            initZsxsView();
        }
        return mLayout;
    }

    private void initZsxsView() {
        // Style types 0 and 4 use the stacked V1 layout; any other value uses the V2 layout.
        if ((tdxProcessHq.getInstance().GetHqBotomToolZsType() == 0) ||
                (tdxProcessHq.getInstance().GetHqBotomToolZsType() == 4)) {
            initStyleV1();
        } else {
            initStyleV2();
        }
    }

    /**
     * Stacked layout, from top to bottom: the icon centered, the value text, then a row with the
     * name and change centered together; it creates every view the message handlers use.
     */
    protected void initStyleV1() {
        final float GG_BOTTOM_TOOL_PRICE_FONT = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        final float GG_BOTTOM_TOOL_UPDOWN_FONT = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // 图
        int iIconWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        int iIconHeight = iIconWidth;
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(iIconWidth, iIconHeight);
        paramsImage.gravity = Gravity.CENTER_HORIZONTAL;
        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE);
        mImageView.setClickable(false);
        // The selected state must be added before the empty state set, because the empty set
        // matches every state and the first match wins.
        StateListDrawable sld=new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_selected},tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        sld.addState(new int[]{},tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(sld);
        mImageView.setLayoutParams(paramsImage);

        // 指数点位
        LinearLayout.LayoutParams paramsPrice = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsPrice.gravity = Gravity.CENTER;
        mZsText = new TextView(mContext);
        mZsText.setTextSize(GG_BOTTOM_TOOL_PRICE_FONT);
        mZsText.setGravity(Gravity.CENTER);
        mZsText.setLayoutParams(paramsPrice);

        // 涨跌
        LinearLayout.LayoutParams params_updown = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_updown.gravity = Gravity.CENTER;
        LinearLayout layout_updown = new LinearLayout(mContext);
        layout_updown.setOrientation(LinearLayout.HORIZONTAL);

        // 指数名称
        LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_name.gravity = Gravity.CENTER_VERTICAL;
        // The 3-unit margin is scaled by GetValueByVRate and keeps the name apart from the change
        // text.
        params_name.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(3.0f));
        mNameText = new TextView(mContext);
        mNameText.setTextSize(GG_BOTTOM_TOOL_UPDOWN_FONT);
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.CENTER);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
        mNameText.setLayoutParams(params_name);
        layout_updown.addView(mNameText);

        // 涨幅
        LinearLayout.LayoutParams params_rate = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_rate.gravity = Gravity.CENTER_VERTICAL;
        mZfText = new TextView(mContext);
        mZfText.setTextSize(GG_BOTTOM_TOOL_UPDOWN_FONT);
        mZfText.setGravity(Gravity.CENTER);
        mZfText.setLayoutParams(params_rate);
        layout_updown.addView(mZfText);

        layout_updown.setGravity(Gravity.CENTER);

        // 添加图
        mLayout.addView(mImageView);

        // 添加指数点位
        mLayout.addView(mZsText);

        // 添加指数涨跌
        mLayout.addView(layout_updown, params_updown);

        // The whole block is the tap target; the icon is not clickable, so it does not take the
        // tap.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBtnClicked(view);
            }
        });
    }

    /**
     * Two-row layout: the value text fills a frame with the icon overlaid at its right edge, and
     * the row below splits the width between the name and change.
     */
    protected void initStyleV2() {
        final float GG_BOTTOM_TOOL_PRICE_FONT = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontPrice"));
        final float GG_BOTTOM_TOOL_UPDOWN_FONT = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().getGgBottomBar2_FontInfo("FontUpDown"));
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        // 图
        int iIconWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Icon1"));
        int iIconHeight = iIconWidth;
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(iIconWidth, iIconHeight);
        paramsImage.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
        mImageView = new ImageView(mContext);
        mImageView.setVisibility(View.GONE);
        mImageView.setClickable(false);
        StateListDrawable sld=new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_selected},tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_down"));
        sld.addState(new int[]{},tdxAppFuncs.getInstance().GetResDrawable("bottom_tool_zsxs_icon_up"));
        mImageView.setImageDrawable(sld);
        mImageView.setLayoutParams(paramsImage);

        // 指数点位
        FrameLayout.LayoutParams paramsPrice = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        paramsPrice.gravity = Gravity.CENTER_HORIZONTAL;
        mZsText = new TextView(mContext);
        mZsText.setSingleLine();
        mZsText.setTextSize(GG_BOTTOM_TOOL_PRICE_FONT);
        mZsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mZsText.setLayoutParams(paramsPrice);
        FrameLayout frame = new  FrameLayout(mContext);
        // Heights of 0 with weights 4.5 and 3.0 split the block height between the rows, giving
        // about 60% to the value and 40% to the name and change.
        LinearLayout.LayoutParams paramPricetem = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paramPricetem.weight=4.5f;
        frame.setLayoutParams(paramPricetem);
        frame.addView(mZsText);
        frame.addView(mImageView);


        // 涨跌
        LinearLayout.LayoutParams params_updown = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params_updown.gravity = Gravity.CENTER_HORIZONTAL;
        params_updown.weight=3.0f;
        LinearLayout layout_updown = new LinearLayout(mContext);
        layout_updown.setOrientation(LinearLayout.HORIZONTAL);

        // 指数名称
        LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        params_name.gravity = Gravity.CENTER_VERTICAL;
        params_name.weight=0.8f;
        mNameText = new TextView(mContext);
        mNameText.setSingleLine();
        mNameText.setTextSize(GG_BOTTOM_TOOL_UPDOWN_FONT);
        mNameText.setTextColor(mTxtColor);
        mNameText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        mNameText.setTextColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnTxtColor"));
        mNameText.setLayoutParams(params_name);
        layout_updown.addView(mNameText);

        // 涨幅
        LinearLayout.LayoutParams params_rate = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        params_rate.gravity = Gravity.CENTER_VERTICAL;
        params_rate.weight=1.0f;
        mZfText = new TextView(mContext);
        mZfText.setSingleLine();
        mZfText.setTextSize(GG_BOTTOM_TOOL_UPDOWN_FONT);
        mZfText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        mZfText.setLayoutParams(params_rate);
        layout_updown.addView(mZfText);

        // Space5 and Space6 become the left and right margins of both rows; paramPricetem is
        // already attached to the frame, and because the frame holds that same object the margins
        // still apply.
        int lSpace5=tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space5"));
        int lSpace6=tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space6"));
        paramPricetem.leftMargin=lSpace5;
        params_updown.leftMargin=lSpace5;
        paramPricetem.rightMargin=lSpace6;
        params_updown.rightMargin=lSpace6;

        mLayout.addView(frame);
        // 添加指数涨跌
        mLayout.addView(layout_updown, params_updown);

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBtnClicked(view);
            }
        });
    }

}
