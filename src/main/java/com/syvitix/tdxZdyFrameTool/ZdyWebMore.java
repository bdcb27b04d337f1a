/*
 * A toolbar button that keeps the current security and, on a tap, first offers it to
 * TdxQhsdjyUtil.openQhSdjy, showing a WebMoreDialog only when that call returns false. The dialog
 * is created on the first such tap and reused afterwards. Toolbar messages update the stored
 * security, close the dialog's trading view, and pass login results and tapped prices to the
 * dialog's trading toolbar. When that toolbar is absent and the two-way trade flag is 1, a tapped
 * price goes to the tdxWeexMODULE module instead.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyWebMore extends tdxZdyFrameToolBase {
    /**
     * These stay at -1 and an empty code until the first SetStkInfo message arrives.
     */
    private int mSetcode = -1;
    private String mstrCode = "";
    private String mName;
    private WebMoreDialog mWebMoreDialog;

    public ZdyWebMore(Context ctx) {
        super(ctx);
    }

    @Override
    public void OnBtnClicked(View v) {
        super.OnBtnClicked(v);
        if (!TdxQhsdjyUtil.getInstance().openQhSdjy(mContext, mItemInfo, mSetcode, mstrCode, mName)) {
            if (null == mWebMoreDialog) {
                mWebMoreDialog = new WebMoreDialog(mContext, this);
            }
            mWebMoreDialog.showDialog(mItemInfo, mstrCode, mSetcode, mName);
        }
    }

    @Override
    public String OnToolBarMsgCallBack(String strEvent, String curStkInfo) {
        if (strEvent == null || strEvent.isEmpty()) {
            return "";
        }
        if (strEvent.equals("SetStkInfo")) {
            if (null == curStkInfo) {
                return "";
            }
            JSONObject jsonObject = null;
            try {
                // Missing keys become empty strings or 0, and a malformed payload keeps the
                // previous security.
                jsonObject = new JSONObject(curStkInfo);
                mstrCode = jsonObject.optString("zqdm");
                mSetcode = jsonObject.optInt("setcode");
                mName = jsonObject.optString("zqname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (strEvent.equals("HqggExitGgTrade")) {
            if (mWebMoreDialog != null) {
                mWebMoreDialog.dismissWebMoreDialog();
                mWebMoreDialog.CloseGgTrade();
            }
        } else if (strEvent.equals("LoginSuc")) {
            if (mWebMoreDialog != null && mWebMoreDialog.GetGgJyToolBar() != null) {
                mWebMoreDialog.GetGgJyToolBar().SetWtActions(curStkInfo);
            }
        } else if (strEvent.equals("ClickPrice")) {
            try {
                JSONObject jsonObject = new JSONObject(curStkInfo);
                // getString throws when Price is missing, and the catch below then skips both
                // targets.
                String price = jsonObject.getString("Price");
                if (null != curStkInfo && null != mWebMoreDialog && mWebMoreDialog.GetGgJyToolBar() != null) {
                    mWebMoreDialog.GetGgJyToolBar().SetJyWtPrice(price);
                }else {
                    // Fallback when there is no trading toolbar: the price goes out as WTJG only
                    // if BothWayTrade_Flag from ZdyToolUtil is 1.
                    int iBothWayTradeFlag = ZdyToolUtil.getBothWayTradeFlag(mContext);
                    if(iBothWayTradeFlag == 1) {
                        JSONObject jsonWtPrice = new JSONObject();
                        jsonWtPrice.put("WTJG", price);
                        tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxSetWeexSdjyWtPrice", jsonWtPrice.toString(), null, null);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
