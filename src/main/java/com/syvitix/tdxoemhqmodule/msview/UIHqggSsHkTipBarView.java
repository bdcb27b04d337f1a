/*
 * Builds a one-row tip bar with a left-aligned tip text and a right-aligned arrow image inside a
 * RelativeLayout. Its colors, font size and arrow size come from the "GGHQ_SSHK_TIPSBAR" domain of
 * the color and size sets. A tap anywhere on the bar passes {"JumpPageID":"Me1"} to
 * tdxFuncCall("tdxJumpPage"). InitView hides the bar when IsSSGGLogin is true or the phone bind
 * flag is anything other than 1. The other overrides only forward to UIHqggChildViewBase.
 */
package com.syvitix.tdxoemhqmodule.msview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class UIHqggSsHkTipBarView extends UIHqggChildViewBase {
    /**
     * View id given to the tip text view so it can be found within the bar.
     */
    public static final int ID_TEXT = 16;

    /**
     * Key looked up in tdxSizeSetV2 for the font size, arrow side and arrow right margin.
     */
    private
    String mszSizeDomain = "GGHQ_SSHK_TIPSBAR";
    /**
     * Key looked up in tdxColorSetV2 for the bar background and the text color.
     */
    private
    String mszColorDomain = "GGHQ_SSHK_TIPSBAR";

    private
    String mszCode = "",mszZqmc = "";
    private
    int mSetcode = 0, mDelayMin = 15;

    private
    tdxTextView mTipTextView = null;
    private
    RelativeLayout mLayout = null;

    /**
     * Default tip font size, used before the 1080-based conversion in InitView.
     */
    private
    float mfTipFSize = 35;

    public UIHqggSsHkTipBarView(Context context) {
        super(context);
    }

    public View InitView(Handler vhandler, Context context){
        super.InitView(vhandler,context);

        tdxSizeSetV2.tdxFontInfo fontInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo(mszSizeDomain,"Font");
        // The configured size replaces the default only when it is above 10. A configured 8 keeps
        // 35, and a configured 40 gives 40.
        if(10.0f < fontInfo.m_fSize){
            mfTipFSize = fontInfo.m_fSize;
        }

        mTipTextView = new tdxTextView(mContext,1);
        mTipTextView.SetCommboxFlag(true);

        mTipTextView.setId(ID_TEXT);
        mTipTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor"));
        mTipTextView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"TxtColor"));
        mTipTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        // The chosen size goes through GetFontSize1080 before it is applied, so mfTipFSize is not
        // a final size.
        mTipTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mfTipFSize));

        mTipTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("请联系客户经理咨询港股行情查看权限"));
        // Only a left inset is set, scaled by GetValueByVRate, so the text starts slightly away
        // from the bar's edge.
        mTipTextView.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(8),0,0,0);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0,0,0,0);

        tdxImageView vtv = new tdxImageView(mContext);
        vtv.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("xgrl_arrow"));
        // PicHeight is used for both width and height, so the arrow is always square.
        int itk = (int)tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain,"PicHeight");
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itk,itk);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.rightMargin = (int)tdxSizeSetV2.getInstance().GetTdxEdge(mszSizeDomain,"PicR");

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams3.setMargins(0,0,0,0);

        mLayout = new RelativeLayout(context);
        // The layout uses the same BackColor as the text view, so the part of the bar not covered
        // by the wrap-content text matches it.
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor"));
        mLayout.addView(mTipTextView,layoutParams);
        mLayout.addView(vtv,layoutParams2);

        // The listener sits on the whole layout rather than the arrow, so a tap anywhere on the
        // bar triggers the jump.
        mLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                JSONObject paramObject = new JSONObject();
                try {
                    paramObject.put("JumpPageID", "Me1");
                    tdxAppFuncs.getInstance().tdxFuncCall("","tdxJumpPage",paramObject.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The layout is registered with the base class before the visibility check, so it is
        // registered even when it is then hidden.
        SetShowView(mLayout);
        // GONE removes the bar from layout entirely. In every other case it stays visible.
        if(tdxAppFuncs.getInstance().IsSSGGLogin() || (1 != tdxProcessJy.getInstance().GetPhoneBindFlag())) {
            mLayout.setVisibility(View.GONE);
        }
        return mLayout;
    }

    public void setBundleData(Bundle data){
        super.setBundleData(data);
    }

    public void tdxActivity(){
        super.tdxActivity();
    }

    public int onNotify(int iNotifyID, tdxParam param, long lParam){
        return super.onNotify(iNotifyID, param, lParam);
    }

    protected void SetZqInfo(int setcode, String code, String jc) {
    }

    public int OnParentNotify(Message msg) {
        return super.OnParentNotify(msg);
    }

    private int GetStrRealLen(String szStr) {//获取去除空格后的字符串有效实际长度
        int iLen = 0;
        if (TextUtils.isEmpty(szStr)) {
            return 0;
        }
        String szTemp = szStr.trim();
        if (!TextUtils.isEmpty(szTemp)) {
            iLen = szTemp.length();
        }
        return iLen;
    }


    protected void onInvalidate() {
        super.onInvalidate();
    }
}
