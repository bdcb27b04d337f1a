/*
 * Runs either a generic item action on click or, when the quote-page flags allow, hands off to a
 * TdxBjSdjyUtil helper. The tool caches the stock from SetStkInfo and creates the helper lazily on
 * first need, then keeps that one instance. ClickPrice, HqggExitGgTrade and ShowWebMoreDialog
 * messages are routed to that helper.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolPublic extends tdxZdyFrameToolBase {

    private JSONObject mZqinfoJson;
    /**
     * Created by whichever comes first: a qualifying click, a matching ShowWebMoreDialog or
     * createBjjyUtil. All of them reuse it afterwards.
     */
    private TdxBjSdjyUtil mTdxBjSdjyUtil;
    /**
     * Refreshed from ZdyToolUtil on every click that passes the fast-click check.
     */
    private int mszHqggBjjyFlag = 0;


    public ZdyToolPublic(Context context) {
        super(context);
    }

    @Override
    public String OnToolBarMsgCallBack(String szMsg, String zsJsonVal) {
        if ("SetStkInfo".equals(szMsg)) {//同步股票消息
            try {
                mZqinfoJson = new JSONObject(zsJsonVal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szMsg.equals("ClickPrice")) {//盘口同步价格
            // Price taps are dropped until the helper and its trade toolbar exist.
            if (zsJsonVal == null || mTdxBjSdjyUtil == null || mTdxBjSdjyUtil.getGgJyToolBar() == null)
                return "";
            else {
                JSONObject param;
                try {
                    param = new JSONObject(zsJsonVal);
                    String szPrice = param.getString("Price");
                    mTdxBjSdjyUtil.getGgJyToolBar().SetJyWtPrice(szPrice);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (szMsg.equals("HqggExitGgTrade")) {
            if (mTdxBjSdjyUtil == null || mTdxBjSdjyUtil.getGgJyToolBar() == null)
                return null;
            else {
                mTdxBjSdjyUtil.getGgJyToolBar().ClosePopWindow();
            }
        } else if (szMsg.equals("ShowWebMoreDialog")) { // 基础H5弹出更多
            if (mZqinfoJson != null) {
                try {
                    String zqdm = mZqinfoJson.getString("zqdm");
                    int setcode = mZqinfoJson.optInt("setcode");
                    JSONObject info = null;
                    info = new JSONObject(zsJsonVal);
                    String szOpenid = info.optString("OpenID");
                    // A payload without OpenID returns null, while a stock mismatch below returns
                    // an empty string.
                    if (TextUtils.isEmpty(szOpenid))
                        return null;

                    String szZqdm = info.optString("ZQCODE", "");
                    int szZqsetcode = info.optInt("ZQSETCODE", -1);
                    String szZqname = info.optString("ZQNAME", "");
                    // The dialog opens only for the cached stock: with a cached 600000 / 1, a
                    // payload lacking ZQSETCODE reads -1 and is refused.
                    if (!TextUtils.equals(szZqdm, zqdm) || setcode != szZqsetcode) {
                        return "";
                    }

                    if (mTdxBjSdjyUtil == null)
                        mTdxBjSdjyUtil = new TdxBjSdjyUtil(mContext, mItemInfo, mZqinfoJson, this, mToolBtn.getLayout());
                    // The name comes from the cached stock; a cached object without zqname throws
                    // into the catch, so no dialog is shown.
                    mTdxBjSdjyUtil.showWebMoreDialog(zqdm, setcode, mZqinfoJson.getString("zqname"), szOpenid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    @Override
    public void OnBtnClicked(View view) {
        super.OnBtnClicked(view);
        if (isFastClick()) {
            return;
        }

        int iHqggFlag = ZdyToolUtil.getHqggFlag(mContext);
        mszHqggBjjyFlag = ZdyToolUtil.getHqggBjjyFlag();
        // The helper path needs item info, an OpID other than the empty string, and both flags
        // equal to 1. Otherwise the tool falls back to processItemClick with the cached stock.
        if (mItemInfo != null && !TextUtils.equals(mItemInfo.getRunParamValue("OpID"), "") && mszHqggBjjyFlag == 1 && iHqggFlag == 1) {
            if (mTdxBjSdjyUtil == null)
                mTdxBjSdjyUtil = new TdxBjSdjyUtil(mContext, mItemInfo, mZqinfoJson, this, mToolBtn.getLayout());
            mTdxBjSdjyUtil.setTdxToolBarCallBackListener(mToolBarCallBackListener);
            mTdxBjSdjyUtil.executeBjjyClick(iHqggFlag);
        } else {
            ZdyToolUtil.processItemClick(mContext, mItemInfo, this, mZqinfoJson);
        }
    }

    /**
     * Returns the shared helper. If none exists it is built without a layout and given the toolbar
     * listener; otherwise only its item info is replaced.
     */
    protected TdxBjSdjyUtil createBjjyUtil(Context context, tdxItemInfo itemInfo, JSONObject zqInfoJson) {
        if (mTdxBjSdjyUtil == null) {
            mTdxBjSdjyUtil = new TdxBjSdjyUtil(context, itemInfo, zqInfoJson, this, null);
            mTdxBjSdjyUtil.setTdxToolBarCallBackListener(mToolBarCallBackListener);
        } else {
            mTdxBjSdjyUtil.setmItemInfo(itemInfo);
        }
        return mTdxBjSdjyUtil;
    }
}
