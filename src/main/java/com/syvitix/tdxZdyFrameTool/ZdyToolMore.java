/*
 * Opens a bottom "more" menu of grid items, either from a button tap or from a
 * ShowGGBottomMoreDialog message. The tool caches the stock sent by SetStkInfo and passes it, with
 * each tapped item, to ZdyToolUtil.processItemClick. The ViewStyle run parameter picks the menu:
 * "1" builds a sized grid whose columns and rows come from the configured GridView children, and
 * anything else builds a plain grid that takes ColNum. Both menus treat GGMORE_SWITCH_TRADE items
 * specially: they broadcast BOTTOM_SWITCH_TRADE_MSG and store the app-wide switch flag that
 * ZdyToolTradeBtn reads.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.tdxGgGridPopWindow;
import com.syvitix.javaControlV3.tdxGridPopWindow;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolMore extends tdxZdyFrameToolBase {
    /**
     * Last stock object from SetStkInfo; it is null until one parses, and a payload that fails to
     * parse keeps the previous one.
     */
    private JSONObject mZqInfoJson;

    public ZdyToolMore(Context context) {
        super(context);
    }


    @Override
    public String OnToolBarMsgCallBack(String szMsg, String zsJsonVal) {
        if (szMsg == null) {
            return null;
        }
        if (szMsg.contentEquals("SetStkInfo")) {//同步股票消息
            try {
                mZqInfoJson = new JSONObject(zsJsonVal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (szMsg.contentEquals("ShowGGBottomMoreDialog")) {
            showBottomMore();
        }
        return null;
    }


    @Override
    public void OnBtnClicked(View view) {
        super.OnBtnClicked(view);
        if (isFastClick()) {
            return;
        }
        showBottomMore();
    }

    private void showBottomMore() {
        String ColNum = null;
        String szViewStyle = null;
        int iRowCount = 0;
        int iColCount = 0;
        if (mItemInfo != null) {
            ColNum = mItemInfo.getRunParamValue("ColNum");
            szViewStyle = mItemInfo.getRunParamValue("ViewStyle"); // 0-九宫格菜单 1-定制配置菜单
            // 执行出配置最大的gridview的childlist的size
            if (mItemInfo.mChildList != null && mItemInfo.mChildList.size() != 0) {
                int iMaxRow = 0;
                int iGridIndex = 0;
                // Counts GridView children as columns and keeps the largest row count among them:
                // up to 4 items is 1 row, 5 to 8 is 2 rows, and 9 or more leaves 0 for that grid.
                // Example: grids of 3 and 6 items give 2 columns and 2 rows.
                for (int i = 0; i < mItemInfo.mChildList.size(); i++) {
                    if (mItemInfo.mChildList.get(i).mstrType.equals("GridView")) {
                        iColCount++;
                        iGridIndex = i;
                        int tempRow = 0;
                        if (mItemInfo.mChildList.get(i).mChildList.size() <= 4) {
                            tempRow = 1;
                        } else if (mItemInfo.mChildList.get(i).mChildList.size() > 4 && mItemInfo.mChildList.get(i).mChildList.size() < 9) {
                            tempRow = 2;
                        }
                        if (tempRow > iMaxRow) {
                            iMaxRow = tempRow;
                        }
                    }
                }
                iRowCount = iMaxRow;
                // 只有一个GridView时，按每行4项计算行数
                if (iColCount == 1) {
                    // Rounds up: 10 items give 10 % 4 = 2, so 10 / 4 + 1 = 3 rows, while 8 items
                    // give exactly 2. This replaces the capped per-grid count from the loop.
                    int iColNum = mItemInfo.mChildList.get(iGridIndex).mChildList.size() % 4 == 0 ? mItemInfo.mChildList.get(iGridIndex).mChildList.size() / 4 : mItemInfo.mChildList
                            .get(iGridIndex).mChildList.size() / 4 + 1;
                    iRowCount = iColNum;
                }
            }
        }

        // Only the exact string "1" selects the sized menu; a missing or different ViewStyle falls
        // back to the plain grid.
        if (szViewStyle != null && szViewStyle.equals("1")) { // 1-定制配置菜单
            createNewPopupWindow(iColCount, iRowCount);
        } else { // 0-九宫格菜单	
            createPopupWindow(ColNum);
        }


    }

    private void createNewPopupWindow(int nColCount, int nRowCount) {
        tdxGgGridPopWindow gridPopWindow;
        gridPopWindow = new tdxGgGridPopWindow(mContext, mItemInfo, nRowCount);
        gridPopWindow.showView(nColCount, nRowCount);
        //设置grid项点击事件回调处理
        gridPopWindow.setPopWindowListener(new tdxGgGridPopWindow.PopWindowListener() {
            @Override
            public void onItemClick(tdxItemInfo item) {
                // IDs with the GGMORE_SWITCH_TRADE prefix only switch the bottom trade toolbar.
                // The exact ID asks for quick trade ("1"), the _XY ID asks for the order button
                // ("0"), and any other ID with that prefix does nothing. The flag is also stored
                // app-wide, so ZdyToolTradeBtn instances created later start in the same mode.
                if (item != null && item.mstrID.startsWith("GGMORE_SWITCH_TRADE")) {
                    if (item.mstrID.equals("GGMORE_SWITCH_TRADE")) {
                        SendToolBarListener(ZdyToolTradeBtn.BOTTOM_SWITCH_TRADE_MSG, "1");//需要切换到快捷交易
                        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(1);//设置保存交易标志
                    } else if (item.mstrID.equals("GGMORE_SWITCH_TRADE_XY")) {
                        SendToolBarListener(ZdyToolTradeBtn.BOTTOM_SWITCH_TRADE_MSG, "0");//需要切换到下单按钮
                        tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(0);//设置保存交易标志
                    }
                } else {

                    // Every other item goes to the shared click handler with the cached stock,
                    // which is still null if no SetStkInfo has parsed yet.
                    ZdyToolUtil.processItemClick(mContext, item, ZdyToolMore.this, mZqInfoJson);
                    //统计主力监控的点击
                    if ("HQZLJK".equals(item.mstrID)) {
                        tdxXwtjUtil.getInstance().addGGZljk();
                    }
                }

            }

            @Override
            public void onDismiss() {
                // 当点击屏幕隐藏提示框，背景透明度设置
                Handler handler = new Handler();
                // Restores full window opacity 20 ms after the menu closes, on the looper of the
                // thread that ran onDismiss.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        TdxFunctionUtil.setWindowAlpha(mContext, 1);
                    }
                }, 20);
            }
        });
    }

    private void createPopupWindow(String ColNum) {
        tdxGridPopWindow gridPopWindow;
        gridPopWindow = new tdxGridPopWindow(mContext);
        // ColNum is applied only when it is non-empty and all digits: "3" sets three columns,
        // while "3a" or an empty value keeps the grid's own default.
        if (!TextUtils.isEmpty(ColNum)) {
            if (TextUtils.isDigitsOnly(ColNum)) {
                int iGridColNum = Integer.parseInt(ColNum);
                gridPopWindow.setGridColNum(iGridColNum);
            }
        }
        gridPopWindow.showView(mItemInfo.mstrID, null, true);
        gridPopWindow
                .setPopWindowListener(new tdxGridPopWindow.PopWindowListener() {
                    @Override
                    public void onItemClick(tdxItemInfo item) {
                        // Uses the same dispatch as the sized menu: switch items set the
                        // trade-toolbar mode, and all other items go through processItemClick,
                        // with HQZLJK taps also counted.
                        if (item != null && item.mstrID.startsWith("GGMORE_SWITCH_TRADE")) {
                            if (item.mstrID.equals("GGMORE_SWITCH_TRADE")) {
                                SendToolBarListener(ZdyToolTradeBtn.BOTTOM_SWITCH_TRADE_MSG, "1");//需要切换到快捷交易
                                tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(1);//设置保存交易标志
                            } else if (item.mstrID.equals("GGMORE_SWITCH_TRADE_XY")) {
                                SendToolBarListener(ZdyToolTradeBtn.BOTTOM_SWITCH_TRADE_MSG, "0");//需要切换到下单按钮
                                tdxAppFuncs.getInstance().setBottomSwitchTradeFlag(0);//设置保存交易标志
                            }
                        } else {

                            ZdyToolUtil.processItemClick(mContext, item, ZdyToolMore.this, mZqInfoJson);
                            //统计主力监控的点击
                            if ("HQZLJK".equals(item.mstrID)) {
                                tdxXwtjUtil.getInstance().addGGZljk();
                            }
                        }

                    }

                    @Override
                    public void onDismiss() {
                        // 当点击屏幕隐藏提示框，背景透明度设置
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                TdxFunctionUtil.setWindowAlpha(mContext, 1);
                            }
                        }, 20);
                    }
                });
    }

}
