/*
 * Builds the stock page's top-bar title as a vertical LinearLayout with two text rows, the name
 * above and the code below, styled from the top-bar colour and font sets. The caller places the
 * layout from GetShowView, may size it with setLayoutParams, and then passes each new quote JSON
 * to SetGgHqInfo to refresh both rows. GetBreedTypeStr asks the app's root view for a stock's
 * breed through a "GETBREEDTYPESTR" callback message and falls back to "AGG".
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

/**
 * Title of the stock page's top bar: the stock's name over its code. SetGgHqInfo takes the quote
 * JSON of the stock shown (Zqmc, Zqdm).
 */
public class tdxHqggHeader {
    protected Context mContext;
    private final LinearLayout mLayout;
    private final tdxZdyTextView mTitle, mSubTitle;

    public tdxHqggHeader(Context context) {
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mTitle = new tdxZdyTextView(context);
        mTitle.setTextAlign(0x101000);
        mTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
        mTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1")));
        mSubTitle = new tdxZdyTextView(context);
        mSubTitle.setTextAlign(0x1100);
        mSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
        mSubTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font2")));
        // Both rows have height 0 and weight 1, so they split the layout's height evenly whatever
        // their fonts are.
        mLayout.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mLayout.addView(mSubTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public View GetShowView() {
        return mLayout;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mLayout.setLayoutParams(params);
    }

    /**
     * The plain header has no page switch icons.
     */
    public void setSwitchIconVisiblity(int mode) {
    }

    public void SetGgHqInfo(int hqmode, JSONObject jsonInfo) {
        // A null JSON keeps the old name and code on screen. optString gives "" for a missing key,
        // so a JSON without Zqmc or Zqdm blanks that row.
        if (jsonInfo == null) return;
        mTitle.setText(jsonInfo.optString("Zqmc"));
        mSubTitle.setText(jsonInfo.optString("Zqdm"));
    }

    /**
     * The breed of the stock as the core names it, "AGG" when it cannot say.
     */
    public String GetBreedTypeStr(String stockName, String stockCode, int setCode) {
        // With no root view there is nothing to ask, and a null or empty code names no stock, so
        // these cases return the fallback without building a message.
        if (tdxAppFuncs.getInstance().GetRootView() == null || stockName == null || stockCode == null || stockCode.isEmpty())
            return "AGG";
        tdxCallBackMsg msg = new tdxCallBackMsg("GETBREEDTYPESTR");
        msg.SetParam(stockName);
        msg.SetParam(stockCode);
        msg.SetParam(setCode);
        // An answer that is null or empty also falls back to "AGG", so callers always get a
        // non-empty breed.
        String type = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        return type == null || type.isEmpty() ? "AGG" : type;
    }
}
