/*
 * Builds and updates a title bar for one security. The view tree is inflated from
 * dgtl_title_layout during construction and exposed through GetShowView. SetJsTitle stores the
 * name, code and set code and clears every price and sign field; when only a code is given it
 * posts sendRequest, whose reply fills in the name if that same security is still shown. SetJsData
 * then fills the price, change and sign texts, colored by sign through GetColor, and stores the hy
 * fields. Those hy fields decide whether hyArea is visible and whether a tap on it is handled. A
 * tap on hyArea first calls the registered hyAreaClickListener, then sends a GGVIEW notify for the
 * stored hy code.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ControlUtil.R;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

public class V3DgtlTitleCtrlNew {

    private int height;
    private int space;
    private int edge;
    private int textEdge;
    private float nameFont;
    private float priceFont;
    private float otherFont;
    /**
     * Loaded once by initColor from the HQZxgDgtl color set; GetColor picks mUpColor, mDownColor
     * or mLevelColor from the sign of a value.
     */
    private int mBackColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;
    private int mDivideColor;
    private int mTitleTextColor;
    private int mSubTxtColor;

    /**
     * Fill color of the rounded badge that updateDisplay draws behind signView.
     */
    private int  signBackColor;

    private String sizeDomain = "HQZXGDGTL";

    private TextView nowView;
    private TextView zdView;
    private TextView zdfView;
    private TextView nameView;
    private TextView codeView;
    private View mTextTBar;
    private LinearLayout hyArea;
    private TextView hyView;
    private TextView hyZafView;
    private TextView signView;

    /**
     * Security currently shown, set by SetJsTitle; the sendRequest reply is checked against qsCode
     * and qsSetCode so that a late reply for an earlier security is dropped, and qsSetCode also
     * decides whether hyArea may be shown.
     */
    private String  qsName = "";
    private String  qsCode = "";
    private int     qsSetCode = 0;
    /**
     * Stored by updateDisplay from HyName, HyCode and HySetCode; the hyArea touch listener reads
     * them at touch time, so a tap uses the values from the latest SetJsData call.
     */
    private String  hyName = "";
    private String  hyCode = "";
    private int     hySetCode = 0;

    /**
     * Set false on each ACTION_DOWN in hyArea and true by the single-tap callback; read on
     * ACTION_UP to decide whether the touch was a tap.
     */
    private boolean mbCtrlSimTap = false;
    /**
     * Optional; when null, handleHyAreaClick skips the syncInfo call but still sends the notify.
     */
    private hyAreaClickListener clickListener = null;


    /**
     * Builds the whole view tree at once, so GetShowView returns the inflated root right after
     * construction.
     */
    public V3DgtlTitleCtrlNew( Context context) {
        initView(context);
    }

    private void initSize() {
        height = (int)( tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Height") * tdxAppFuncs.getInstance().GetVRate());
        space = (int)( tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Space") * tdxAppFuncs.getInstance().GetVRate());
        edge = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "Edge") * tdxAppFuncs.getInstance().GetVRate());
        textEdge = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "textEdge") * tdxAppFuncs.getInstance().GetVRate());
        nameFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont").m_fSize;
        priceFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "PriceFont").m_fSize;
        otherFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "OtherFont").m_fSize;
    }


    private void initColor() {
        mBackColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("BackColor");
        mUpColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Down");
        mLevelColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Level");
        mDivideColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("DivideColor");
        mTitleTextColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("TitleTextColor");
        mSubTxtColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("SubTxtColor");
        signBackColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("SignBackColor");
    }

    private void initView(Context context) {
        // Colors must be loaded first because SetJsTitle and updateDisplay only read the stored
        // values and never fetch them again.
        initColor();

        // Inflated with a null parent, so the caller adds the returned root to its own container
        // and supplies the layout params there.
        mTextTBar = LayoutInflater.from(context).inflate(R.layout.dgtl_title_layout, null);

        nameView = (TextView)mTextTBar.findViewById(R.id.title_name);
        // The name and code are still empty strings at this point; SetJsTitle fills them later.
        nameView.setText(qsName);
        codeView = (TextView)mTextTBar.findViewById(R.id.title_code);
        codeView.setText(qsCode);
        nowView = (TextView)mTextTBar.findViewById(R.id.title_now);
        zdView = (TextView)mTextTBar.findViewById(R.id.title_zd);
        zdfView = (TextView)mTextTBar.findViewById(R.id.title_zdf);
        hyView = (TextView)mTextTBar.findViewById(R.id.hy_name);
        hyZafView = (TextView)mTextTBar.findViewById(R.id.hy_zdf);
        signView = (TextView)mTextTBar.findViewById(R.id.title_sign);
        hyArea = (LinearLayout)mTextTBar.findViewById(R.id.hy_area);

        // A single tap only raises a flag; the click itself runs from the touch listener on
        // ACTION_UP, so the tap and the release are decided within the same gesture.
        tdxSimpleGestureEx gestureEx = new tdxSimpleGestureEx();
        gestureEx.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {
            @Override
            public void OnSingleTap(MotionEvent ev) {
                mbCtrlSimTap = true;
            }
        });

        GestureDetector gDetector = new GestureDetector(context, gestureEx);

        hyArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While no usable hy data is stored (empty name, the placeholder "行业", or empty
                // code), touches are consumed but ignored; returning true still keeps the event
                // from reaching the views below.
                if( hyName.isEmpty() ) {
                    return true;
                }

                if( hyName.equals("行业") ) {
                    return true;
                }

                if( hyCode.isEmpty()) {
                    return true;
                }

                int mAction = event.getAction();

                // Clearing the flag on down stops a tap from an earlier gesture from firing in
                // this one.
                if (mAction == MotionEvent.ACTION_DOWN) {
                    mbCtrlSimTap = false;
                }

                // The detector sees every event before the up check, so a tap it reports for this
                // gesture is already flagged when ACTION_UP is tested.
                gDetector.onTouchEvent(event);

                if( mAction == MotionEvent.ACTION_UP) {
                    if (mbCtrlSimTap) {
                        handleHyAreaClick(hyName, hyCode, hySetCode);
                    }
                }

                return true;
            }
        });

    }

    private View createDgtlTitleView(Context context) {
        LinearLayout container= new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity= Gravity.CENTER_VERTICAL;
        container.setLayoutParams(containerParams);

        LinearLayout nameCode=new LinearLayout(context);
        nameCode.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams nameCodeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameCodeParams.leftMargin= tdxAppFuncs.getInstance().GetValueByVRate(12.8f);
        nameCode.setLayoutParams(nameCodeParams);

        TextView nameView=new TextView(context);
        nameView.setText("样例公司");
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(32.0f));
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine();
        nameView.setMaxWidth(tdxAppFuncs.getInstance().GetValueByVRate(120f));
        nameCode.addView(nameView);

        TextView codeView=new TextView(context);
        codeView.setText("688318");
        codeView.setTextColor(Color.parseColor("#999999"));
        codeView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(28.0f));
        codeView.setGravity(Gravity.CENTER);
        codeView.setSingleLine();
        nameCode.addView(codeView);

        return nameCode;
    }

    /**
     * Switches the bar to a new security. It reads Name, Code and SetCode, with missing keys
     * becoming "" and 0, shows the name and code, and blanks the price, change, hy and sign texts
     * until SetJsData arrives.
     */
    public void SetJsTitle(JSONObject jo) {
        if( jo == null ) {
            return;
        }

        if( mTextTBar == null ) {
            return;
        }

        qsName = jo.optString("Name", "");
        qsCode = jo.optString("Code", "");
        qsSetCode = jo.optInt("SetCode", 0);

        if( nameView != null ) {
            nameView.setText(qsName);
            nameView.setTextColor(mTitleTextColor);
        }

        // With a code but no name, the name is fetched from the server. The request is posted
        // through a Handler on the calling thread's Looper, so it runs after this method returns.
        // The runnable reads qsCode and qsSetCode when it runs, so a later SetJsTitle before then
        // changes what is requested.
        if( qsName.isEmpty()) {
            if( !qsCode.isEmpty()) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendRequest(qsCode, qsSetCode);
                    }
                });
            }
        }

        if( codeView != null ) {
            codeView.setText(qsCode);
            codeView.setTextColor(mSubTxtColor);
        }

        if( nowView != null ) {
            nowView.setText("");
        }

        if( zdView != null ) {
            zdView.setText("");
        }

        if( zdfView != null ) {
            zdfView.setText("");
        }

        if( hyView != null ) {
            hyView.setText("");
        }

        if( hyZafView != null ) {
            hyZafView.setText("");
        }

        // Clearing the background removes the rounded badge that updateDisplay draws.
        if( signView != null ) {
            signView.setText("");
            signView.setBackground(null);
        }
    }

    /**
     * Chooses session and target from setcode. Set codes 0 and 1 use HQ2Session with target 4 when
     * IsLevel2Login() is positive, otherwise HQSession with target 0. Any other set code uses
     * HQ2Session with target 3 when IsSSGGLogin() is true and IsHKStockDomain(setcode) holds,
     * otherwise HQSession with target 1. Example: setcode 1 without a level-2 login sends on
     * HQSession with target 0.
     */
    private void sendRequest(String code, int setcode)  {
        String sessionName = "HQSession";
        int nTarget = 0;

        switch (setcode)
        {
            case 0:
            case 1:
                if (tdxAppFuncs.getInstance().IsLevel2Login() > 0)
                {
                    sessionName = "HQ2Session";
                    nTarget = 4;
                }
                break;


            default:
            {
                if(tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setcode))
                {
                    sessionName = "HQ2Session";
                    nTarget = 3;
                }
                else
                {
                    nTarget = 1;
                }
            }
            break;
        }

        // The request header declares GBK as the character set, and the request asks for a single
        // code and set code pair.
        ProtocolMp.PBPublicReqHead head = ProtocolMp.PBPublicReqHead.newBuilder().setTarget(nTarget).setCharSet("GBK").build();

        ProtocolMp.pb_combhq_req.Builder builder = ProtocolMp.pb_combhq_req.newBuilder();

        builder.setHead(head);
        builder.addCode(code);
        builder.addSetcode(setcode);

        ProtocolMp.pb_combhq_req req = builder.build();

        // Errors reach exception(), which does nothing, so nameView keeps the empty name from
        // SetJsTitle.
        tdxSessionUtil.getInstance().SendTqlData(sessionName, "HQServ.PBCombHQ", req,
                null, new ITdxArrayByteCallBack() {
                    @Override
                    public void onCallBack(Object o, byte[] data) {

                        try {
                            ProtocolMp.pb_combhq_ans ans = ProtocolMp.pb_combhq_ans.parseFrom(data);

                            if( ans == null) {
                                return;
                            }

                            List<ProtocolMp.pb_list> itemList = ans.getListItemList();

                            if( itemList == null ) {
                                return;
                            }

                            if( itemList.size() == 0 ) {
                                return;
                            }

                            // Only the first list entry is used, and its field at index 2 is taken
                            // as the name; an empty value leaves the current text unchanged.
                            ProtocolMp.pb_list item = itemList.get(0);

                            String name = item.getItem(2);

                            if( name.isEmpty() ) {
                                return;
                            }

                            // Drops the reply if SetJsTitle has since switched to another code or
                            // set code, so an old reply can't overwrite the new name.
                            if( !code.equals(qsCode) || setcode != qsSetCode ) {
                                return;
                            }

                            if( nameView != null ) {
                                nameView.setText( name );
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // On a parse failure the stack trace is printed and the view is left
                            // as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {

                    }
                });
    }

    /**
     * Applies a quote update; a null object is ignored.
     */
    public void SetJsData(JSONObject jo) {
        if( jo == null ) {
            return;
        }

        updateDisplay(jo);
    }

    /**
     * Each of Now, Zd and Zdf is applied only if it is non-blank, so a partial update keeps the
     * earlier text of any missing field.
     */
    private void updateDisplay(JSONObject jo) {
        if( jo == null ) {
            return;
        }

        if( mTextTBar == null ) {
            return;
        }

        String now = jo.optString("Now", "");
        String zd = jo.optString("Zd", "");
        String zdf = jo.optString("Zdf", "");

        qsName = jo.optString("Name", "");

        hyName = jo.optString("HyName", "");
        hyCode = jo.optString("HyCode", "");
        hySetCode = jo.optInt("HySetCode", 0);

        String hyZaf = jo.optString("HyZAF", "");

        String sign = jo.optString("Sign", "");

        // Now is colored by the sign of Zd, not by its own value: with Zd "-0.35" it takes
        // mDownColor, and with Zd "0.00" it takes mLevelColor.
        if( !now.trim().isEmpty() ) {
            float fZd = tdxTransfersDataTypeUtil.GetParseFloat(zd, 0f);
            if( nowView != null ) {
                nowView.setText(now);
                nowView.setTextColor(GetColor(fZd));
            }
        }

        if( !zd.trim().isEmpty() ) {
            float fZd = tdxTransfersDataTypeUtil.GetParseFloat(zd, 0f);
            if( zdView != null ) {
                zdView.setText(zd);
                zdView.setTextColor(GetColor(fZd));
            }
        }

        // Zdf is colored by GetColorByStr, so "1.20%" gives mUpColor.
        if( !zdf.trim().isEmpty() ) {
            if( zdfView != null ) {
                zdfView.setText(zdf);
                zdfView.setTextColor(GetColorByStr(zdf));
            }
        }

        // hyArea is hidden unless IsABStock, IsHKStockDomain or IsMgStockDomain accepts qsSetCode.
        // Within those domains it is shown only with a real hy name and a non-blank HyZAF;
        // otherwise its visibility stays as it was.
        if( !tdxStaticFuns.IsABStock(qsSetCode) && !tdxStaticFuns.IsHKStockDomain(qsSetCode)
                && !tdxStaticFuns.IsMgStockDomain(qsSetCode))
        {
            hyArea.setVisibility(View.GONE);
        } else {
            if (!hyName.isEmpty() && !hyName.equals("行业") && !hyZaf.trim().isEmpty()) {
                hyArea.setVisibility(View.VISIBLE);
                if (hyView != null) {
                    hyView.setText(hyName);
                }
                if (hyZafView != null) {
                    hyZafView.setText(hyZaf);
                    hyZafView.setTextColor(GetColorByStr(hyZaf));
                }
            }
        }

        // An empty Sign leaves the previous badge in place; only SetJsTitle clears it. Each
        // non-empty update builds a new rectangle with an 8 px corner radius filled with
        // signBackColor.
        if( signView != null ) {
            if( !sign.isEmpty() ) {
                signView.setText(sign);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(signBackColor);
                drawable.setCornerRadius(8.f);
                signView.setBackground(drawable);
            }
        }

        // The back icon is assigned again on every update.
        ImageView back = mTextTBar.findViewById(R.id.back);
        back.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_hq_more"));
    }


    /**
     * Calls syncInfo on the listener before sending. Then it sends a GGVIEW message through the
     * root view's SendNotify: the first parameter is a one-element array of {zqdm, ZQNAME,
     * setcode}, the second is 0. If a JSONException occurs, it is printed and nothing is sent.
     */
    public void handleHyAreaClick(String hyName, String hyCode, int setcode) {
        if( clickListener != null ) {
            clickListener.syncInfo();
        }

        try {
            tdxCallBackMsg GGVIEWmsgData = new tdxCallBackMsg("GGVIEW");

            JSONArray zqArray = new JSONArray();
            JSONObject zqJo = new JSONObject();
            zqJo.put("zqdm", hyCode);
            zqJo.put("ZQNAME", hyName);
            zqJo.put("setcode", setcode);
            zqArray.put(zqJo);
            GGVIEWmsgData.SetParam(zqArray);

            GGVIEWmsgData.SetParam(0);

            tdxAppFuncs.getInstance().GetRootView().SendNotify(0x1000F003, 0, GGVIEWmsgData.GetMsgString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int GetColorByStr(String val) {
        float value = 0.f;

        // only values carrying a "%" are parsed, anything else falls back to 0
        String num = null;
        // Every "%" in the string is removed, so "-2.10%" becomes "-2.10" and gives mDownColor.
        if( val.contains("%")) {
            num = val.replace("%", "");
        }

        value = tdxTransfersDataTypeUtil.GetParseFloat(num, 0f);

        return GetColor(value);
    }

    /**
     * A strictly positive value picks the up color and a strictly negative one the down color;
     * zero, -0f and NaN fail both tests and pick the level color.
     */
    private int GetColor(float value) {
        if( 0f < value ) {
            return mUpColor;
        }

        if( value < 0f ) {
            return mDownColor;
        }

        return mLevelColor;
    }

    public View GetShowView() {
        return mTextTBar;
    }


    public void setHyAreaClickListener(hyAreaClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callback run at the start of handleHyAreaClick, before the notify is sent.
     */
    public interface hyAreaClickListener {
        public abstract void syncInfo();
    }
}
