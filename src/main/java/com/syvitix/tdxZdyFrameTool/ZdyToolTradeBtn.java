/*
 * Shows a bottom buy, sell or cancel button whose normal item or _XY variant is chosen by a
 * trade-mode flag. The flag starts from the app-wide value stored by the more menu and changes
 * when a BOTTOM_SWITCH_TRADE_MSG message arrives. InitFrameTool and ResetToolBtn then look up the
 * matching item in the frame config and repaint the button. Each button owns a V3tdxGgJyToolbar
 * that receives the current stock, tapped prices, login results and mode switches, and that
 * performs the trade when the button's image-text view is tapped.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolTradeBtn extends tdxZdyFrameToolBase {

    public static final String BOTTOM_SWITCH_TRADE_MSG = "BOTTOM_SWITCH_TRADE_MSG"; // 通知底部菜单改变切换工具栏的标志
    public static final String GGMORE_SWITCH_TRADE = "GGMORE_SWITCH_TRADE"; // 行情更多菜单中快捷交易的stkjyitem
    public static final String BOTTOM_SELL = "BOTTOM_SELL"; // 卖出 KEY
    public static final String BOTTOM_BUY = "BOTTOM_BUY"; // 买入 KEY
    public static final String BOTTOM_CANCEL = "BOTTOM_CANCEL"; // 撤单 KEY
    /**
     * A value of 1 selects the _XY items; any other value selects the plain buy, sell and cancel
     * items.
     */
    protected int mTradeToolFlag = 0; // 切换工具栏的标志
    protected V3tdxGgJyToolbar mGgJyToolBar = null;

    public ZdyToolTradeBtn(Context context) {
        super(context);
        mGgJyToolBar = new V3tdxGgJyToolbar(context, null, tdxAppFuncs.getInstance().GetHandler());
        // Read only once here, so later changes reach this button only through
        // BOTTOM_SWITCH_TRADE_MSG.
        mTradeToolFlag = tdxAppFuncs.getInstance().getBottomSwitchTradeFlag();
    }

    @Override
    public String OnToolBarMsgCallBack(String szMsg, String zsJsonVal) {
        if (szMsg == null || szMsg.isEmpty()) {
            return "";
        }
        if (szMsg.equals("LoginSuc")) {
            //成功登陆交易的回调
            if (mGgJyToolBar != null && !TextUtils.isEmpty(zsJsonVal)) {
                // Login results are forwarded only when the payload contains this item's run
                // parameter as a substring.
                if (mItemInfo != null && zsJsonVal.contains(mItemInfo.mstrRunParam)) {
                    mGgJyToolBar.SetWtActions(zsJsonVal);
                }
            }
        } else if (szMsg.equals("SetStkInfo")) {// 同步股票消息
            if (zsJsonVal == null)
                return "";
            JSONObject info;
            try {
                info = new JSONObject(zsJsonVal);
                // A payload without zqdm throws and is only logged; a missing setcode becomes 0.
                String szZqdm = info.getString("zqdm");
                int szSetCode = info.optInt("setcode");
                mGgJyToolBar.SetCurCode(szZqdm, szSetCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szMsg.equals("ClickPrice")) {// 盘口同步价格
            if (zsJsonVal == null)
                return "";
            else {
                JSONObject param;
                try {
                    param = new JSONObject(zsJsonVal);
                    String szPrice = param.getString("Price");
                    mGgJyToolBar.SetJyWtPrice(szPrice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (szMsg.equals("HqggExitGgTrade")) {// 基础H5页面发出的退出快捷交易
            if (mGgJyToolBar != null) {
                mGgJyToolBar.ClosePopWindow();
            }
        } else if (szMsg.equals(ZdyToolTradeBtn.BOTTOM_SWITCH_TRADE_MSG)) {
            // The payload is parsed as an integer and compared with the current flag. Equal values
            // do nothing, while a change, say from 0 to "1", stores 1 and switches the toolbar.
            // The button's item and image are not changed here; swapping them is left to
            // ResetToolBtn.
            if (mTradeToolFlag == tdxTransfersDataTypeUtil.GetParseInt(zsJsonVal)) {
                return "";
            } else {
                mTradeToolFlag = tdxTransfersDataTypeUtil.GetParseInt(zsJsonVal);
                if (mGgJyToolBar != null) {
                    mGgJyToolBar.ProcessZdyToolSwitch(mTradeToolFlag);
                }
            }
        }
        return "";
    }


    @Override
    public void ResetToolBtn() {
        if (mItemInfo == null || mToolBtn == null) {
            return;
        }
        //首先对mTradeToolFlag 进行控制
        if (mTradeToolFlag == 1) { // 切换到快捷交易，共三个按钮，买入，卖出，撤单
            if (mItemInfo.mstrID.startsWith(BOTTOM_BUY)) { // 买入
                mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_BUY_XY");
            } else if (mItemInfo.mstrID.startsWith(BOTTOM_SELL)) { // 卖出
                mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_SELL_XY");
            } else if (mItemInfo.mstrID.startsWith(BOTTOM_CANCEL)) { // 撤单
                mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_CANCEL_XY");
            }
        } else {
            if (mItemInfo.mstrID.startsWith(BOTTOM_BUY)) { // 买入
                mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(BOTTOM_BUY);
            } else if (mItemInfo.mstrID.startsWith(BOTTOM_SELL)) { // 卖出
                mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(BOTTOM_SELL);
            } else if (mItemInfo.mstrID.startsWith(BOTTOM_CANCEL)) { // 撤单
                mItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(BOTTOM_CANCEL);
            }
        }
        // The title is converted with ConvertJT2FT before display, and the pressed image is the
        // item's image name plus "_p".
        mToolBtn.SetTextParam(appfuncs.ConvertJT2FT(mItemInfo.mstrTitle), mFontSize);
        mToolBtn.SetImageParam(mItemInfo.mstrImage, mItemInfo.mstrImage + "_p");
    }

    @Override
    public void OnBtnClicked(View view) {
        // Adds nothing to the base handling; the trade action is bound to the image-text view in
        // InitFrameTool.
        super.OnBtnClicked(view);
    }

    @Override
    public void InitFrameTool(tdxItemInfo mitemInfo, JSONObject cfg) {
        if (mitemInfo == null) {
            return;
        } else {
            //首先对mTradeToolFlag 进行控制
            if (mTradeToolFlag == 1) { // 切换到快捷交易，共三个按钮，买入，卖出，撤单
                if (mitemInfo.mstrID.startsWith(BOTTOM_BUY)) { // 买入
                    mitemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_BUY_XY");
                } else if (mitemInfo.mstrID.startsWith(BOTTOM_SELL)) { // 卖出
                    mitemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_SELL_XY");
                } else if (mitemInfo.mstrID.startsWith(BOTTOM_CANCEL)) { // 撤单
                    mitemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("BOTTOM_CANCEL_XY");
                }
            }
        }
        mItemInfo = mitemInfo;
        // the stock the page builds its tools for (zqdm, setcode)
        if (cfg != null && cfg.has("zqdm") && mGgJyToolBar != null) {
            mGgJyToolBar.SetCurCode(cfg.optString("zqdm"), cfg.optInt("setcode"));
        }
        // 按当前标志切换交易工具栏
        if (mGgJyToolBar != null) {
            // Applies the stored mode to the toolbar before the button is painted.
            mGgJyToolBar.ProcessZdyToolSwitch(mTradeToolFlag);
        }
        mToolBtn.SetTextParam(appfuncs.ConvertJT2FT(mItemInfo.mstrTitle), mFontSize);
        mToolBtn.SetImageParam(mItemInfo.mstrImage, mItemInfo.mstrImage + "_p");

        // 如果是快捷交易按钮，需要设置事件
        mToolBtn.GetImageTxtView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int szOpID = -1;
                String szOpIdString = mItemInfo.getRunParamValue("OpID");
                // A missing or non-numeric OpID throws inside parseInt, and the click then does
                // nothing. The catch also logs any exception from ProcessClick.
                try {
                    int szOpIDTemp = Integer.parseInt(szOpIdString);
                    szOpID = szOpIDTemp;
                    mGgJyToolBar.ProcessClick(mToolBtn.getLayout(), szOpID, mItemInfo.mstrRunTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
