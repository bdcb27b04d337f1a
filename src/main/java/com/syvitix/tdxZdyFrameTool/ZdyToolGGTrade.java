/*
 * Opens a quick-trade pop window anchored on this tool's button and keeps that window in step with
 * toolbar messages. The constructor builds one pop window per tool and hands it this tool. Every
 * later click and message goes to that same instance: SetStkInfo passes the stock, ClickPrice the
 * tapped quote price, LoginSuc the login payload, and HqggExitGgTrade closes it.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolGGTrade extends tdxZdyFrameToolBase {

    private GGTradePopWindow mGgTradePopWindow;

    public ZdyToolGGTrade(Context context) {
        super(context);
        mGgTradePopWindow = new GGTradePopWindow(context, this);
    }

    @Override
    public void OnBtnClicked(View view) {
        super.OnBtnClicked(view);
        // Rapid repeat taps stop here after the base handler has already run, so only the trade
        // view is skipped.
        if (isFastClick()) {
            return;
        }
        mGgTradePopWindow.ShowTradeView(GetBtnView(), mItemInfo);
    }

    @Override
    public String OnToolBarMsgCallBack(String szMsg, String zsJsonVal) {
        if (szMsg == null || szMsg.isEmpty()) {
            return "";
        }
        if (szMsg.equals("SetStkInfo")) {// 同步股票消息
            if (zsJsonVal == null) return "";
            JSONObject info;
            try {
                info = new JSONObject(zsJsonVal);
                // A payload without zqdm throws here and is only logged, which leaves the window's
                // stock unchanged; a missing setcode becomes 0.
                String szZqdm = info.getString("zqdm");
                int szSetCode = info.optInt("setcode");
                mGgTradePopWindow.SetStkInfo(szSetCode, szZqdm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szMsg.equals("ClickPrice")) {//盘口同步价格
            if (zsJsonVal == null)
                return "";
            else {
                JSONObject param;
                try {
                    param = new JSONObject(zsJsonVal);
                    String szPrice = param.getString("Price");
                    mGgTradePopWindow.GetGgJyToolBar().SetJyWtPrice(szPrice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (szMsg.equals("LoginSuc")) {//交易登录的回调
            if (mGgTradePopWindow != null && mGgTradePopWindow.GetGgJyToolBar() != null) {
                mGgTradePopWindow.GetGgJyToolBar().SetWtActions(zsJsonVal);
            }
        } else if (szMsg.equals("HqggExitGgTrade")) {//基础H5页面发出的退出快捷交易
            if (mGgTradePopWindow != null) {
                mGgTradePopWindow.dismissGGTradePop();
                mGgTradePopWindow.CloseGgTrade();
            }
        }
        // Every message, handled or not, returns an empty string.
        return "";
    }
}
