/*
 * Shows a bottom popup grid of "more" entries for a toolbar button, opened either by a click or by
 * the "ShowGGBottomMoreDialog" toolbar message. Security info arrives as JSON through the
 * "SetStkInfo" message, is cached, and is passed on to the popup and to the handlers of clicked
 * entries. InitFrameTool sizes the button icon from the size configuration. showBottomMore derives
 * a grid count and a row count from the child item tree. createNewPopupWindow builds the popup and
 * sends each entry click to a trade-mode switch, an add-to-watchlist tool, or the shared
 * item-click handler.
 */
package com.syvitix.tdxoemhqmodule.xnview;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxZdyFrameTool.ZdyToolAddZxg;
import com.syvitix.tdxZdyFrameTool.ZdyToolUtil;
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase;
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyXnToolMore extends tdxZdyFrameToolBase {

    /**
     * Default used until InitFrameTool reads the configured size; InitFrameTool also falls back to
     * this value.
     */
    private float szIconXp = 40;  //图标长度 dp
    private float szIconYp = 40; //图标宽度 dp

    /**
     * Last parsed "SetStkInfo" payload; null until the first valid one arrives, and readers
     * substitute an empty string while it is null.
     */
    private JSONObject mZqInfoJson;

    public ZdyXnToolMore(Context context) {
        super(context);
    }

    @Override
    public String OnToolBarMsgCallBack(String szMsg, String szParam) {
        // Every path returns null, whatever the message is.
        if (szMsg == null) return null;

        if (szMsg.contentEquals("SetStkInfo")) {
            try {
                // If the payload is malformed, the exception is caught before assignment, so the
                // previously cached JSON stays in place.
                mZqInfoJson = new JSONObject(szParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szMsg.contentEquals("ShowGGBottomMoreDialog")) {
            showBottomMore();
        }

        return null;
    }


    @Override
    public void InitFrameTool(tdxItemInfo itemInfo) {
        super.InitFrameTool(itemInfo);

        // A configured value below 10 is treated as unset and replaced by 40 dp.
        szIconXp = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconXP"); //图标长度 dp
        if(szIconXp < 10)
            szIconXp = 40;
        szIconYp = tdxSizeSetV2.getInstance().GetBottomBar2Edge("IconYP"); //图标宽度 dp
        if(szIconYp < 10)
            szIconYp = 40;

        // Both dp sizes are scaled by the same GetHRate factor and truncated to int, so 40 dp at a
        // rate of 1.5 gives 60.
        mToolBtn.SetQSParam("HBMode", mItemInfo, (int)(szIconXp * (tdxAppFuncs.getInstance()).GetHRate()), (int)(szIconYp * (tdxAppFuncs.getInstance()).GetHRate()));
    }

    @Override
    public void OnBtnClicked(View view) {
        super.OnBtnClicked(view);
        // The base click handling runs first, and only the popup is suppressed for rapid repeat
        // clicks.
        if (isFastClick()){
            return;
        }
        showBottomMore();
    }

    private void showBottomMore(){
        // 第一步：判断更多之下有多少个列表 1个or多个
        // 第二步：计算高度
        int listNumber=0;int listHeight = 0;
        if (mItemInfo != null) {
            mItemInfo.getRunParamValue("ColNum");
            mItemInfo.getRunParamValue("ViewStyle");
            if (mItemInfo.mChildList != null && mItemInfo.mChildList.size() != 0) {
                int shuliang = 0;
                int nGridIndex = 0;
                // Each GridView child raises listHeight to at least 1 if it has 1 to 4 entries, or
                // to at least 2 if it has 5 to 8. A grid with 9 or more entries leaves listHeight
                // unchanged. nGridIndex ends on the last GridView found.
                for (int i=0; i<mItemInfo.mChildList.size(); i++){
                    if (mItemInfo.mChildList.get(i).mstrType.equals("GridView")){
                        shuliang = shuliang + 1;
                        nGridIndex = i;
                        if (mItemInfo.mChildList.get(i).mChildList.size()<=4){
                            if(listHeight < 1){
                                listHeight = 1;
                            }
                        }else if (mItemInfo.mChildList.get(i).mChildList.size()>4&&mItemInfo.mChildList.get(i).mChildList.size()<9 ){
                            if(listHeight < 2){
                                listHeight = 2;
                            }
                        }
                    }
                }
                listNumber = shuliang; //最后才是列表数量
                // With exactly one grid, rows are recomputed as that grid's entry count
                // divided by 4, rounded up. For example, 10 entries give 3 rows.
                if (listNumber == 1){
                    if (mItemInfo.mChildList.get(nGridIndex).mChildList.size()%4 ==0){
                        listHeight = mItemInfo.mChildList.get(nGridIndex).mChildList.size()/4;
                    }else {
                        listHeight = mItemInfo.mChildList.get(nGridIndex).mChildList.size()/4+1;
                    }
                }
            }
        }

        // With no item info or no children, both values stay 0 and the popup is still created.
        createNewPopupWindow(listNumber, listHeight);
    }

    private void createNewPopupWindow(int number, int height) {
        tdxXnGgGridPopWindow popupWindow = new tdxXnGgGridPopWindow(mContext, mItemInfo, height);
        // The cached security info is handed over as a JSON string, or as an empty string when
        // none has been set.
        popupWindow.SetStkinfo(mZqInfoJson != null ? mZqInfoJson.toString() : "");
        popupWindow.showView(number, height);
        popupWindow.setPopWindowListener(new tdxXnGgGridPopWindow.PopWindowListener() {
            @Override
            public void onItemClick(tdxItemInfo itemInfo) {
                // Only the two exact IDs act here; any other ID with this prefix is consumed
                // without effect. The sent message and the global flag always carry the same
                // value: 1 for the plain switch and 0 for the XY switch.
                if (itemInfo != null && itemInfo.mstrID.startsWith("GGMORE_SWITCH_TRADE")) {
                    if (itemInfo.mstrID.equals("GGMORE_SWITCH_TRADE")) {
                        SendToolBarListener("BOTTOM_SWITCH_TRADE_MSG", "1");

                        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(1);
                    } else if (itemInfo.mstrID.equals("GGMORE_SWITCH_TRADE_XY")) {
                        SendToolBarListener("BOTTOM_SWITCH_TRADE_MSG", "0");

                        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(0);
                    }
                } else {
                    if ("AddZxg2".equals(itemInfo.mstrID)) {
                        // A separate tool instance is created just to run its click; its listener
                        // ignores every callback and returns an empty string.
                        tdxZdyFrameToolBase toolBase = tdxZdyFrameToolManage.CreateZdyFrameTool(mContext, itemInfo, new tdxZdyFrameToolBase.tdxToolBarCallBackListener() {
                            @Override
                            public String onToolBarCallBack(tdxZdyFrameToolBase toolBase, String szMsg, String szParam) {
                                return "";
                            }
                        });
                        // Only a ZdyToolAddZxg receives the security info and a simulated click on
                        // its own button view.
                        if (toolBase != null && toolBase instanceof ZdyToolAddZxg) {
                            ((ZdyToolAddZxg)toolBase).SetZxgInfo(mZqInfoJson != null ? mZqInfoJson.toString() : "");
                            toolBase.OnBtnClicked(toolBase.GetBtnView());
                        }

                    } else {
                        // All other entries go to the shared handler along with this tool and the
                        // cached JSON; the HQZLJK entry is additionally counted for statistics
                        // after being handled.
                        ZdyToolUtil.processItemClick(mContext, itemInfo, ZdyXnToolMore.this, mZqInfoJson);


                        // 埋点统计
                        if ("HQZLJK".equals(itemInfo.mstrID)) {
                            tdxXwtjUtil.getInstance().addGGZljk();
                        }
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Window alpha is restored to fully opaque 20 ms after dismissal, on a Handler
                // bound to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TdxFunctionUtil.setWindowAlpha(mContext, 1.0f);
                    }
                }, 20);
            }
        });
    }
}
