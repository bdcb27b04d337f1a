package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.qqtrade.PbQQGaiJiaView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck,
        PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    ArrayList<Integer> mBatchCDRequestCode = new ArrayList<>();
    private boolean mIsWTBack = true;
    private PbCodeInfo mCurrentCodeinfo = null;
    private PbStockRecord mCurrentRecord = null;
    private PbStockRecord mCurrentBiaodiRecord = null;
    private float mDWBZJ;
    public ArrayList<Integer> mWTRequestCodeArray;
    private PbQQGaiJiaView mPbGaiJiaDialog;
    private TextView mTvMaxBuy;
    private TextView mTvMaxSell;
    private int[] mKMSL;
    private int mDrwtRequestCode;
    private int[] mRequestCode;
    private boolean mChaiDanLoopControll = true;

    @Override
    public void onDataAllReturn(int type, int requestID, int nSessionID, long dwRet, int bitParam, JSONObject root) {

        // A null root is ignored completely, so progress stays visible for that request.
        if (root == null) return;
        if (nSessionID == 6012) {
            updateZJView();
        } else if (nSessionID == 6044) {
            if (0 <= dwRet) {
                JSONArray dataArray = (JSONArray) root.get("data");
                if (dataArray != null) {
                    if (dataArray.size() > 0) {
                        JSONObject subRoot = (JSONObject) dataArray.get(0);
                        // 刷新最大所能买卖多少
                        if (mRequestCode[6] == requestID) {
                            float tmpFloat = PbSTD.StringToValue(subRoot.getAsString("250"));
                            // The float is truncated toward zero, e.g. "12.7" becomes 12.
                            mKMSL[0] = (int) tmpFloat;
                        } else if (mRequestCode[8] == requestID) {
                            float tmpFloat = PbSTD.StringToValue(subRoot.getAsString("250"));
                            mKMSL[2] = (int) tmpFloat;
                            String mBZJValue = subRoot.getAsString("7048");
                            //如果保证金值不为空，是数字，且配置允许使用，则进行使用
                            if (!TextUtils.isEmpty(mBZJValue) && PbViewTools.isNumeric(mBZJValue) && PbTradeConfigJson.getInstance().isUseCounterBZJ()) {
                                try {
                                    // If parsing fails, mDWBZJ keeps its previous value.
                                    mDWBZJ = Float.parseFloat(mBZJValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        updateKMSLView(mKMSL);
                    } else {
                        // An empty data array leaves mKMSL untouched and only refreshes the
                        // open-quantity view.
                        updateKPSLView();
                    }
                }
            } else {
                // A failed reply sets the matching slot to -1 and shows "--" in its view.
                if (mRequestCode[6] == requestID) {
                    mKMSL[0] = -1;
                    mTvMaxBuy.setText("--");
                } else if (mRequestCode[8] == requestID) {
                    mKMSL[2] = -1;
                    mTvMaxSell.setText("--");
                }
                updateKPSLView();
            }
        } else if (nSessionID == 6021) {
            // Replies to mRequestCode[5], [10] and [11] are handled one at a time. All other
            // replies in this session are counted against mWTRequestCodeArray.
            if (requestID == mRequestCode[5] || requestID == mRequestCode[10] || requestID == mRequestCode[11]) {
                mIsWTBack = true;
                dissmissProgress();
                if (dwRet < 0) {
                    String errMsg = root.getAsString("2");
                    showErrorDlg(errMsg);
                    return;
                }
                JSONArray arrayData = (JSONArray) root.get("data");
                String strWTNumber = "";
                PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                String strIncreQueryFlag;
                // With no current user the flag defaults to "2", which selects the delayed full
                // refresh instead of the incremental query.
                if (user != null) {
                    strIncreQueryFlag = user.getIncreQueryFlag();
                } else {
                    strIncreQueryFlag = "2";
                }
                if ("1".equals(strIncreQueryFlag)) {
                    wtIncreQuery();
                } else if ("2".equals(strIncreQueryFlag)) {
                    PbFrequencyControlUtils.getInstance()
                            .addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(23, () -> wtsynflash(), 600));
                }
                if (arrayData != null && arrayData.size() > 0) {
                    JSONObject wtItemData = (JSONObject) arrayData.get(0);
                    if (wtItemData != null) {
                        strWTNumber = wtItemData.getAsString("65");
                    }
                }

                // If the reply has no data, the toast shows the label with an empty number.
                String strShowDlg = String.format("委托编号：%s", strWTNumber);
                Toast toast = Toast.makeText(mActivity, strShowDlg, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // remove(Integer.valueOf(...)) removes by value; a plain int argument would pick
                // the List.remove(int) overload and remove by index instead. isRemove is true only
                // if this request was still pending.
                boolean isRemove = mWTRequestCodeArray.remove(Integer.valueOf(requestID));

                PbFrequencyControlUtils.getInstance()
                        .addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(16, () -> {
                            // isRemove is captured when the response arrives, but the list size is
                            // read only when the task runs 600 ms later. So the completion branch
                            // needs both an empty list then and a pending request removed by this
                            // response.
                            if (mWTRequestCodeArray.size() == 0 && isRemove) {
                                PbLog.d("CDLOG", " cd request return. nReqNO:" + requestID);
                                if (mWTRequestCodeArray.size() == 0) {
                                    mIsWTBack = true;
                                    ToastUtils.showToast("委托已发送");
                                    dissmissProgress();
                                    String strIncreQueryFlag;
                                    PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                                    if (user != null) {
                                        strIncreQueryFlag = user.getIncreQueryFlag();
                                    } else {
                                        strIncreQueryFlag = "2";
                                    }
                                    if (dwRet < 0) {
                                        return;
                                    }
                                    if ("1".equals(strIncreQueryFlag)) {
                                        wtIncreQuery();
                                    } else if ("2".equals(strIncreQueryFlag)) {
                                        mBaseHandler.postDelayed(() -> wtsynflash(), 600L);
                                    }
                                }
                            } else {
                                // Responses not counted in mWTRequestCodeArray may belong to the
                                // price-change dialog. It is notified once its own request list
                                // empties.
                                if (mPbGaiJiaDialog != null && mPbGaiJiaDialog.getGaiJiaWtRequestcodeArr().remove(Integer.valueOf(requestID))) {
                                    if (mPbGaiJiaDialog.getGaiJiaWtRequestcodeArr().size() <= 0) {
                                        mPbGaiJiaDialog.onWtResponse();
                                    }
                                }
                            }
                        }, 600));

                // Any failed reply also sets mChaiDanLoopControll false. It dismisses progress
                // immediately and does not wait for the queued task.
                if (dwRet < 0) {
                    String errMsg = root.getAsString("2");
                    // Falls back to a fixed message when field "2" is missing or empty.
                    if (errMsg == null || errMsg.isEmpty()) {
                        errMsg = "委托失败";
                    }
                    mIsWTBack = true;
                    mChaiDanLoopControll = false;
                    dissmissProgress();
                    showErrorDlg(errMsg);
                }
            }

        } else if (nSessionID == 6019) {
            mIsWTBack = true;
            // Only mDrwtRequestCode dismisses progress, but every reply in this session refreshes
            // funds and orders.
            if (requestID == mDrwtRequestCode) {
                dissmissProgress();
            }

            requestZJ();
            wtsynflash();

            PbLog.d("CDLOG", " drwt return. reqNo:" + requestID);
        } else if (nSessionID == 6022) {
            if (requestID == mRequestCode[12]) {
                dissmissProgress();
            }
            // Removes by value, as above. An unknown or repeated requestID leaves
            // mBatchCDRequestCode unchanged and isRemove false.
            boolean isRemove = mBatchCDRequestCode.remove(Integer.valueOf(requestID));

            PbFrequencyControlUtils.getInstance()
                    .addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(15, () -> {
                        if (mActivity != null) {
                            // Progress is dismissed through runOnUiThread, so it runs on the UI
                            // thread whichever thread executes the task.
                            mActivity.runOnUiThread(() -> dissmissProgress());
                        }
                        if (mBatchCDRequestCode.size() == 0 && isRemove) {
                            mIsWTBack = true;
                            PbLog.d("撤单全部响应...");
                        }
                        String strIncreQueryFlag;
                        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                        if (user != null) {
                            strIncreQueryFlag = user.getIncreQueryFlag();
                        } else {
                            strIncreQueryFlag = "2";
                        }
                        if ("2".equals(strIncreQueryFlag)) {
                            wtsynflash();
                        } else if ("1".equals(strIncreQueryFlag)) {
                            wtIncreQuery();
                        }

                    }, 1000, false));
            String strErrorDesc = root.getAsString("2");
            if (dwRet < 0) {
                // Only this fragment's price-change dialog reacts, and only to its own cancel
                // request. A failure calls onCheDanResponse(true), a success calls
                // setWaitForCDState(true).
                if (mPbGaiJiaDialog != null && requestID == mPbGaiJiaDialog.getChedanRequestCode()) {
                    mPbGaiJiaDialog.onCheDanResponse(true);
                }
                ToastUtils.showToast(strErrorDesc);
            } else {
                if (mPbGaiJiaDialog != null && requestID == mPbGaiJiaDialog.getChedanRequestCode()) {
                    mPbGaiJiaDialog.setWaitForCDState(true);
                }
                ToastUtils.showToast("撤单请求已发送成功");
            }
        } else if (nSessionID == 9012) {
            dissmissProgress();
            JSONArray dataArray = (JSONArray) root.get("data");
            if (dataArray != null && dataArray.size() > 0) {
                JSONObject subRoot = (JSONObject) dataArray.get(0);
                // 校验结果
                int nErrorResult = subRoot.getAsNumber("480").intValue();
                // Only the value 1 asks for confirmation. Any other value, or a missing or empty
                // data array, goes straight to onCheckFinished.
                if (nErrorResult == 1) {
                    Activity activity = PbActivityStack.getInstance().currentActivity();
                    // The dialog is attached to the top activity on the stack, not to mActivity.
                    new PbQQAlertDialog(activity).builder()
                            .setMsg("该笔交易将无法覆盖交易成本，确定下单吗？")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onCheckFinished(mCurrentRecord);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                } else {
                    onCheckFinished(mCurrentRecord);
                }
            } else {
                onCheckFinished(mCurrentRecord);
            }
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfoArray, int bitParam, int nFunctionNo, int nModelId, JSONObject root) {

        // Pushes are ignored entirely while there is no current trade data.
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPbGaiJiaDialog != null && mPbGaiJiaDialog.isShowing()) {
                    mPbGaiJiaDialog.onHQPush();
                }

                // A new record is made for each push, so the instance captured by the task below
                // is never reused by a later push.
                PbStockRecord record = new PbStockRecord();
                if (mCurrentCodeinfo != null) {
                    boolean ret = PbHQDataManager.getInstance().getHQData(record, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag);
                    if (ret) {
                        PbFrequencyControlUtils c = PbFrequencyControlUtils.getInstance();
                        PbFrequencyControlUtils.MyTask task = new PbFrequencyControlUtils.MyTask(31, () -> {
                            // mCurrentRecord changes only when the scheduled task runs, not when
                            // the push arrives.
                            mCurrentRecord = record;
                            updataOptionView();
                            requestKMMSL(0);
                            updateHQView("", false, false, true);
                        }, 200);
                        c.addTaskAtIntervals(task);
                    }

                    if (record.OptionRecord != null) {
                        PbStockRecord bdhqrecor = new PbStockRecord();
                        boolean ret2 = PbHQDataManager.getInstance().getHQData(bdhqrecor, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, -1);
                        if (ret2) {
                            // If the underlying lookup fails, the previous mCurrentBiaodiRecord is
                            // kept.
                            mCurrentBiaodiRecord = bdhqrecor;
                        }
                    }
                }

                predictWtStatusChangedWithHQPush();
            }
        });

    }

    @Override
    public void onHQDataPush(int nRequestID, int nSessionID, int nFunctionNo, int nErrNo, JSONObject root) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only function 17 is handled here. Other pushes are dropped.
                if (nFunctionNo == 17) {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (mPbGaiJiaDialog != null && mPbGaiJiaDialog.isShowing()) {
                        mPbGaiJiaDialog.onHQPush();
                    }

                    PbStockRecord record = new PbStockRecord();
                    if (mCurrentCodeinfo != null) {
                        boolean ret = PbHQDataManager.getInstance().getHQData(record, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag);
                        if (ret) {
                            PbFrequencyControlUtils c = PbFrequencyControlUtils.getInstance();
                            PbFrequencyControlUtils.MyTask task = new PbFrequencyControlUtils.MyTask(31, () -> {
                                mCurrentRecord = record;
                                updataOptionView();
                                requestKMMSL(0);
                                updateHQView("", false, false, true);
                            }, 200);
                            // This path queues through addTaskAndReplaceLastOne, while
                            // onHQQuotationPushResult uses addTaskAtIntervals. Both use the same
                            // task id 31.
                            c.addTaskAndReplaceLastOne(task);
                        }

                        if (record.OptionRecord != null) {
                            PbStockRecord bdhqrecor = new PbStockRecord();
                            boolean ret2 = PbHQDataManager.getInstance().getHQData(bdhqrecor, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, -1);
                            if (ret2) {
                                mCurrentBiaodiRecord = bdhqrecor;
                            }
                        }
                    }

                    predictWtStatusChangedWithHQPush();
                }
            }
        });
    }

}
