/*
 * Opens a bottom share sheet for the stock last reported through toolbar messages.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxSfShare;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolShare extends tdxZdyFrameToolBase {
    /**
     * Stock code, market code and name from the latest payload; they are null, 0 and null until
     * the first one arrives.
     */
    private String mSzZqdm;
    private int mSetCode;
    private String mCurStkName;

    public ZdyToolShare(Context context) {
        super(context);
    }

    @Override
    public void OnBtnClicked(View view) {
        if (isFastClick()) {
            return;
        }
        // A new share sheet is built on every tap, so it always carries the currently cached
        // stock.
        tdxSfShare sharePup = new tdxSfShare(mContext);
        sharePup.setCurStkInfo(mSzZqdm, mSetCode, mCurStkName);
        if (mItemInfo != null) {
            String szColNum = mItemInfo.getRunParamValue("ColNum");
            // A digits-only ColNum sets the column count, e.g. "4" gives four columns; other
            // values keep the sheet's default.
            if (!TextUtils.isEmpty(szColNum)) {
                if (TextUtils.isDigitsOnly(szColNum)) {
                    int iGridColNum = Integer.parseInt(szColNum);
                    sharePup.setGridColumNum(iGridColNum);
                }
            }
            // Without item info the sheet is built but never shown.
            sharePup.ShowPopViewFromBottom(mItemInfo.mstrID, true, null);
        }
    }

    @Override
    public void InitFrameTool(tdxItemInfo mitemInfo) {
        // Adds nothing to the base initialisation.
        super.InitFrameTool(mitemInfo);
    }

    @Override
    public String OnToolBarMsgCallBack(String szMsg, String zsJsonVal) {
        try {
            if (zsJsonVal == null || zsJsonVal.isEmpty()) {
                return null;
            }
            // Every non-empty payload is treated as stock info, whatever szMsg is. Missing fields
            // keep the cached values.
            JSONObject json = new JSONObject(zsJsonVal);
            //股票名称或者代码改变
            mSzZqdm = json.optString("zqdm", mSzZqdm);
            mSetCode = json.optInt("setcode", mSetCode);
            mCurStkName = json.optString("zqname", mCurStkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
