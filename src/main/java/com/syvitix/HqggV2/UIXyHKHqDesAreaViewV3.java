/*
 * Shows a horizontal bar under a quote page with a notice text and, in one style, an upgrade
 * button on the right. setBundleData reads the run parameter Style, and only the value "1" turns
 * on the button mode, so it must run before InitView for the layout to use it. SetZqInfo records
 * the security being shown. OnParentNotify hands a quote message to PzxxRechqData, which checks
 * that the message is for that security and passes its delay value to HqyDelaySm. HqyDelaySm
 * builds the notice text and shows or hides the bar, which starts hidden.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;

public class UIXyHKHqDesAreaViewV3 extends UIHqggChildViewBase {
    private                 LinearLayout    mDesLayout              = null;
    /**
     * Stays empty until SetZqInfo gets a code, and PzxxRechqData ignores every update while it is
     * empty.
     */
    private                 String          mszCode                 = "";
    private                 String          mszZqmc                 = "";
    private                 int             mSetcode                = 0;
    private                 tdxTextView     mHkYsTextView           = null ;
    private                 int             mBackColor              ;
    private                 int             mTxtColor               ;
    private                 int             mBtnTxtColor            ;

    private                 tdxTextView     mHqBtnView              = null;
    /**
     * HqyDelaySm overwrites this with "" in button mode, so from then on this instance only shows
     * the delay text.
     */
    private                 String          mszHqySm                ="";  //行情由CFG配置读取
    /**
     * Only setBundleData sets this, and nothing resets it to false. InitView and HqyDelaySm both
     * read it.
     */
    private boolean mbShowHqBtn                     = false;


    public UIXyHKHqDesAreaViewV3(Context context) {
        super(context);
        mszHqySm = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQYSM","行情由示例公司提供");
        LoadColor();
    }

    @Override
    protected void onInvalidate() {                 // 刷新数据
        super.onInvalidate();
    }

    /**
     * Only the constructor calls this, so the colors are read once and InitView applies them to
     * the views it creates.
     */
    private void LoadColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGBAR","BackColor");
        mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGBAR","TxtColor");
        mBtnTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGBAR","BtnTxtColor");
    }

    @Override
    public View InitView(Handler h, Context context) {          // 初始化控件
        super.InitView(h, context);

        mDesLayout = new LinearLayout(context) ;
        // The bar stays hidden until HqyDelaySm has non-empty text to show.
        mDesLayout.setVisibility(View.GONE);
        mDesLayout.setBackgroundColor(mBackColor);
        mDesLayout.setOrientation(LinearLayout.HORIZONTAL);


        mHkYsTextView = new tdxTextView(mContext, 1);
        mHkYsTextView.SetCommboxFlag(true);
        mHkYsTextView.setBackgroundColor(mBackColor);
        mHkYsTextView.setTextColor(mTxtColor);
        mHkYsTextView.setGravity(Gravity.CENTER);       // 内容居中
        mHkYsTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35));

        mHkYsTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
        mHqBtnView = new tdxTextView(mContext, 1);
        mHqBtnView.SetPadding(0,0,0,0);
        mHqBtnView.SetCommboxFlag(true);
        mHqBtnView.setBackgroundColor(mBackColor);
        mHqBtnView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("hq_btnback_des"));
        mHqBtnView.setTextColor(mBtnTxtColor);
        mHqBtnView.setGravity(Gravity.CENTER);       // 内容居中
        mHqBtnView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35));


        String szBtnName = "升级实时行情";

        mHqBtnView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szBtnName));
        mHqBtnView.setVisibility(View.GONE);

        // Both widths are 0, so space is shared by weight, 0.7 to the text and 0.3 to the button.
        // In the default mode the button is GONE, and LinearLayout skips it when it shares space,
        // so the text gets the whole width.
        LinearLayout.LayoutParams mDesParamsV5 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mDesParamsV6 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        mDesParamsV6.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0),
                tdxAppFuncs.getInstance().GetValueByVRate(6),
                tdxAppFuncs.getInstance().GetValueByVRate(18),
                tdxAppFuncs.getInstance().GetValueByVRate(6));
        mDesParamsV5.weight = 0.7f;
        mDesParamsV6.weight = 0.3f;

        mDesLayout.addView(mHkYsTextView,mDesParamsV5);
        mDesLayout.addView(mHqBtnView,mDesParamsV6);

        // Button mode left-aligns the text and makes a tap on it open the help action. It also
        // shows the button and moves the background to a drawable on the whole bar.
        if(mbShowHqBtn)
        {
            mHkYsTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mHkYsTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(18),0,0,0);
            mHkYsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tdxAppFuncs.getInstance().SetModuleActions("HQGGDESBARHELP","",null);
                }
            });

            mHqBtnView.setVisibility(View.VISIBLE);
            mHqBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProcessHqBtnMsg();
                }
            });

            mHkYsTextView.setBackgroundColor(Color.TRANSPARENT);
            mDesLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable("hq_desbar_bkg"));
        }
        SetShowView(mDesLayout) ;
        return mDesLayout ;
    }

    private void ProcessHqBtnMsg()
    {
        tdxProcessHq.getInstance().OpenUIItemByID("MyQuotGG",null);
    }

    @Override
    public void setBundleData(Bundle mBundle) {
        super.setBundleData(mBundle);
        if(mTdxBaseItemInfo != null)
        {
            String szStyle = mTdxBaseItemInfo.getRunParamValue("Style");
            // Only the exact value "1" turns the mode on. A missing or other value leaves the flag
            // as it was.
            if(!TextUtils.isEmpty(szStyle) && TextUtils.equals(szStyle,"1"))
            {
                mbShowHqBtn = true;
            }
        }

    }

    @Override
    protected void SetZqInfo(int setcode, String code, String zqmc) {  // 设置证券信息
        mSetcode = setcode;
        mszCode = code == null?"":code;
        mszZqmc = zqmc == null?"":zqmc;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int arg0, tdxParam arg1, long arg2) {
        return super.onNotify(arg0, arg1, arg2);
    }

    @Override
    public int OnParentNotify(Message message) {
        switch (message.what)
        {
            case 268488773:
                // Every message still reaches the super call below, including this one.
                tdxParam netParam = GetMsgTdxParam(message);
                PzxxRechqData(netParam);
                break ;
            default:
                break;
        }
        return super.OnParentNotify(message);
    }

    private void PzxxRechqData(tdxParam netParam)
    {
        if(netParam == null)
        {
            return ;
        }
        // Parameter 1 holds a JSON array with the market code at index 0, the security code at
        // index 1 and the delay in minutes at index 12. If index 12 is missing, optInt gives 0,
        // which HqyDelaySm treats as no delay.
        String szTemp = netParam.getParamByNo(1);
        try {
            JSONArray mJsonArray = new JSONArray(szTemp);
            int setcode = mJsonArray.optInt(0);
            String szCode = mJsonArray.optString(1);
            int nDelay = mJsonArray.optInt(12);

            // This drops data that arrives before SetZqInfo, and entries that have no code.
            if(TextUtils.isEmpty(mszCode) || TextUtils.isEmpty(szCode))
            {
                return ;
            }

            // Only data for the security currently shown may change the bar.
            if(!tdxStaticFuns.IsSameStk(mSetcode,mszCode,setcode,szCode))
            {
                return ;
            }

            HqyDelaySm(nDelay);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void HqyDelaySm(int nDelay)
    {
        // mHkYsTextView is null until InitView runs. mDesLayout is created there too, so this
        // guard also protects the calls on it below.
        if(mszCode == null || mHkYsTextView == null )
        {
            return;
        }
        //如果是AB股，隐藏
        if(tdxStaticFuns.IsABStock(mSetcode))
        {
            mHkYsTextView.setText("");
            mDesLayout.setVisibility(View.GONE);
            return ;
        }
        if(mbShowHqBtn)
        {
            mszHqySm = "";
        }
        String showHqyDelaySm = "";
        // Example: nDelay 15 gives "行情数据延时15分钟 " followed by the configured text in brackets. A
        // value of 0, a negative value or 1440 and above shows only the configured text. If that
        // text is also empty, the bar is hidden.
        if( nDelay > 0 && nDelay < 1440 )
        {
            showHqyDelaySm = "行情数据延时"+nDelay +"分钟 ";
            if(!TextUtils.isEmpty(mszHqySm))
            {
                showHqyDelaySm += "("+mszHqySm+")";
            }
        }
        else
        {
            if(!TextUtils.isEmpty(mszHqySm))
            {
                showHqyDelaySm = mszHqySm;
            }
        }

        if(!TextUtils.isEmpty(showHqyDelaySm))
        {
            String szOut = tdxAppFuncs.getInstance().ConvertJT2FT(showHqyDelaySm);
            if(mbShowHqBtn)
            {
                // Two spaces are added because GetSpannableString draws the help icon over the
                // last character. One space stays as a gap and the other becomes the icon, sized
                // to 15 scaled units.
                mHkYsTextView.setText(GetSpannableString(tdxAppFuncs.getInstance().GetValueByVRate(15),szOut+"  ","hq_help_des"));
            }
            else
            {
                mHkYsTextView.setText(szOut);
            }
            mDesLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mDesLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 将文字和图片合并在一个span中
     */
    private SpannableString GetSpannableString(int dm ,String content, String resimagename) {
        // Returns null when the content is empty, the name is null or the drawable can't be found.
        // The caller then passes that null straight to setText.
        if (content == null || content.length() < 1 || resimagename == null )
            return null ;
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(resimagename);
        if (drawable == null)
            return null ;
        // The bounds make the icon a square of dm pixels. ALIGN_BASELINE puts its bottom on the
        // text baseline.
        drawable.setBounds(0, 0, dm, dm);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers only the last character, so the caller must reserve that character for
        // the icon.
        spannableString.setSpan(span, content.length() - 1, content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
