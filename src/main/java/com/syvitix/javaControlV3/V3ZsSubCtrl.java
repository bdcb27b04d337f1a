/*
 * Builds a clickable vertical tile with a single-line top TextView and a tdxZdyTextView below it,
 * inside a LinearLayout that GetShowView returns. The style passed to the constructor sets the
 * order and weights of the two lines. It also decides which top-text formatter SetTopText and
 * SetTopTextEx dispatch to. The formatters join a price string and a rate string, color the rate
 * part with a span, and resize the top line, plus the bottom line outside style 2. A click reports
 * the layout's id and the JSON object stored by SetJsObjZsInfo to the registered listener.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

public class V3ZsSubCtrl {
    private LinearLayout mLayout = null;
    private TextView mTextTop;
    private tdxZdyTextView mBottomText = null;
    /**
     * Payload stored by SetJsObjZsInfo and handed back unchanged on click; it stays null until
     * set.
     */
    private JSONObject mJsObjZsInfo;
    private Context mContext;
    private OnZsClickListener mOnZsClickListener;
    /**
     * Fixed at construction: 2 selects the reversed layout and the Style2 formatters, and any
     * other value selects the Style0 ones.
     */
    private int mStyle = 0;

    public V3ZsSubCtrl(Context context,int nstyle) {
        mStyle= nstyle;
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        int nBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");
        int nTxtColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopTxtColor");

        // Both children get height 0 with a weight, so the vertical space is split by weight
        // ratio: the view added with mPramas takes 0.55 and the one added with mParamsLeft takes
        // 0.45, for example 55 px and 45 px of a 100 px tall tile.
        LinearLayout.LayoutParams mPramas = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        mPramas.weight = 0.55f;
        mPramas.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0,tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0);

        LinearLayout.LayoutParams mParamsLeft = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        mParamsLeft.weight = 0.45f;
        mParamsLeft .setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0,tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0);

        mBottomText = new tdxZdyTextView(mContext);
        mBottomText.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0);
        mBottomText.setTextColor(nTxtColor);
        mBottomText.setText("");
        mBottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29.0f));

        mBottomText.setTextAlign(0x11000);

        mTextTop = new TextView(context);
        mTextTop.setPadding(0,tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0,0);
        mTextTop.setTextColor(nTxtColor);
        mTextTop.setText("");
        mTextTop.setSingleLine(true);
        mTextTop.setGravity(Gravity.CENTER);
        mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));
        // Outside style 2 the top line sits above the bottom text and gets the larger share. Style
        // 2 swaps the order, gives the bottom text the 0.55 share, and then overrides the sizes,
        // gravity and alignment set above, so these overrides must stay after the shared setup.
        if (mStyle != 2) {
            mLayout.addView(mTextTop, mPramas);
            mLayout.addView(mBottomText, mParamsLeft);
        }
        else
        {
            mLayout.addView(mBottomText, mPramas);
            mLayout.addView(mTextTop, mParamsLeft);
            mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25.5f)));
            mTextTop.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);

            mBottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35.0f));
            mBottomText.setTextAlign(0x101000);
        }
        mLayout.setBackgroundColor(nBackColor);

        // The listener and payload are read when the click happens, so SetOnZsClickListener and
        // SetJsObjZsInfo may be called after construction. With no listener a click does nothing.
        // The id passed is whatever SetID set, or the view's default id if SetID was never called.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (mOnZsClickListener != null) {
                     mOnZsClickListener.OnZsClick(mLayout.getId(),mJsObjZsInfo);
                 }
            }
        });

   }

    /**
     * When several tiles share one listener, give each a distinct id, because OnZsClick receives
     * this id to tell them apart.
     */
    public void SetID(int nID){
        if (mLayout != null){
            mLayout.setId(nID);
        }
    }

    public JSONObject GetJsObjZsInfo(){
        return mJsObjZsInfo;
    }

    public void SetJsObjZsInfo(JSONObject jsObjInfo){
         mJsObjZsInfo = jsObjInfo;
    }

    public void SetBackgroundColor(int nColor){
       if (mLayout != null){
           mLayout.setBackgroundColor(nColor);
       }
    }

    public void SetBackgroundDrawable(String strDraName){
        if (mLayout != null && strDraName != null){
            mLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable(strDraName));
        }
    }

    public void SetBottomText(String strText){
        if (mBottomText != null){
            mBottomText.setText(strText);
        }
    }

    public void SetBottomTextColor(int color){
        if (mBottomText != null){
            mBottomText.setTextColor(color);
        }
    }

    public void SetTopTextColor(int color){
        if (mTextTop != null){
            mTextTop.setTextColor(color);
        }
    }

    public void SetBottomTextSize(float fSize){
        if (mBottomText != null){
            mBottomText.setTextSize(fSize);
        }
    }

    public void SetTopTextSize(float fSize){
        if (mTextTop != null){
            mTextTop.setTextSize(fSize);
        }
    }

    /**
     * Formats the top line for any style other than 2 and also resets the bottom text size, so
     * calling it overrides sizes set earlier by SetBottomTextSize or SetTopTextSize.
     */
    public void SetTopTextStyle0(String szPrice,String szRate,int nRateColor,boolean bSplit){
        if (mTextTop == null){
            return;
        }
        // An empty or null price clears the top line and leaves both sizes unchanged.
        if (szPrice == null || szPrice.isEmpty()){
            mTextTop.setText("");
            return;
        }
        // Price without a rate is shown as plain text, with the top size set to 30 and the bottom
        // size to 28, both passed through the font helpers.
        if (szRate == null || szRate.isEmpty()){
            mTextTop.setText(szPrice);
            mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30.0f)));
            mBottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.0f));
            return;
        }

        String sz = szPrice + szRate;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sz);

        ForegroundColorSpan Fcsp = new ForegroundColorSpan(nRateColor);

        // The span covers only the appended rate. For "12.34" and "+1.5%", sz is "12.34+1.5%" and
        // characters 5 to 10 take nRateColor, while the price keeps the view's text color.
        stringBuilder.setSpan(Fcsp, szPrice.length(), sz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextTop.setText(stringBuilder);

        // The size is reset to 27 on every call before the length check, so a shorter string after
        // a long one grows back to 27.
        mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));

        // The text shrinks to 20 only when bSplit is set and the joined string is longer than 10
        // characters. The 10-character example above stays at 27, while "123.45+1.23%" (12
        // characters) shrinks.
        if (bSplit && 10 < sz.length()){
            mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(20.0f)));
        }

        mBottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36.0f));
    }

    /**
     * Dispatches on the constructor's style; in style 2, bSplit has no effect.
     */
    public void SetTopText(String szPrice,String szRate,int nRateColor, boolean bSplit){
        if (mStyle == 2)
        {
            SetTopTextStyle2(szPrice,szRate,nRateColor);
        }
        else
        {
            SetTopTextStyle0(szPrice,szRate,nRateColor,bSplit);
        }
    }

    public void SetTopTextStyle2(String szPrice,String szRate,int nRateColor ){
        if (mTextTop == null){
            return;
        }

        if(TextUtils.isEmpty(szPrice) == true){
            mTextTop.setText("");
            return;
        }

        if (TextUtils.isEmpty(szRate) == true){
            mTextTop.setText(szPrice);
            return;
        }

        String sz = szPrice + szRate;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sz);
        ForegroundColorSpan Fcsp = new ForegroundColorSpan(nRateColor);
        stringBuilder.setSpan(Fcsp, szPrice.length(), sz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextTop.setText(stringBuilder);
        // Strings longer than 9 characters get size 27 through the two-argument font helper.
        // Shorter ones keep the current size, which is the constructor's 25.5 or the 27 left by an
        // earlier long string.
        if (9 < sz.length())
        {
            mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f,false)));
        }
    }

    /**
     * Ignored in style 2, where the top line keeps the padding set in the constructor.
     */
    public void SetTopPadding(int left, int top, int right, int button){
        if (mTextTop != null && mStyle != 2){
            mTextTop.setPadding(left,top,right,button);
        }
    }

    /**
     * Same flow as SetTopTextStyle0, but the sizes come from nFontSize instead of fixed values.
     */
    public void SetTopTextExStyle0(String szPrice,String szRate, int nRateColor,int nFontSize) {
        if (mTextTop == null){
            return;
        }
        if (szPrice == null || szPrice.isEmpty()){
            mTextTop.setText("");
            return;
        }
        if (szRate == null || szRate.isEmpty()){
            mTextTop.setText(szPrice);
            mTextTop.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().
                    GetFontSize1080_ASCII((float)nFontSize)));
            mBottomText.setTextSize(tdxAppFuncs.getInstance()
                    .GetFontSize1080_ASCII((float)nFontSize));
            return;
        }
        String sz = szPrice + szRate;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sz);

        ForegroundColorSpan Fcsp = new ForegroundColorSpan(nRateColor);

        stringBuilder.setSpan(Fcsp, szPrice.length(), sz.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextTop.setText(stringBuilder);

        // With a rate, both lines use nFontSize minus one, so 30 gives 29. Without a rate (the
        // branch above), both lines use nFontSize itself.
        mTextTop.setTextSize( tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)(nFontSize - 1))));

        mBottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII((float)(nFontSize - 1)));
    }

    /**
     * Dispatches like SetTopText; in style 2, nFontSize is ignored.
     */
    public   void SetTopTextEx(String szPrice,String szRate,int nRateColor, int nFontSize){

        if (mStyle == 2) {
            SetTopTextStyle2(szPrice, szRate, nRateColor);
        }
        else{
            SetTopTextExStyle0(szPrice, szRate, nRateColor,nFontSize);
        }
    }

    /**
     * Returns the root layout, which the caller adds to its own view hierarchy; the tile shows
     * nothing until then.
     */
    public View GetShowView(){
        return mLayout;
    }

    public  void  SetOnZsClickListener(OnZsClickListener onZsClickListener){
        mOnZsClickListener = onZsClickListener;
    }

    public interface  OnZsClickListener{
        void OnZsClick(int nViewID, JSONObject jsObjZsInfo);
    }
}
