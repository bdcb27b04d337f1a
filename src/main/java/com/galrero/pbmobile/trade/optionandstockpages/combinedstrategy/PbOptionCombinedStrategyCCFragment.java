/*
 * Shows a list of positions for combined option strategies and opens the unwind, single-side close
 * or combined close panel for a chosen row. On creation it builds the adapter with a permission
 * flag and sends request 9005. It sends request 9004 only when the trade data's ZHBZJCLQD list is
 * missing or empty, and keeps a progress bar up until both requests are answered. The tag field
 * records which panel is open and decides where onDataAllReturn sends each response; panels that
 * finish an action trigger a delayed 9005 request that reloads the list. Pushes with IDs 6020 or
 * 56004 also reload the list through a frequency-controlled task.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCombineStrategyCCAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionCombinedStategyDBPCView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionCombinedStategyJCZHView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionCombinedStategyZHPCView;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionCombinedStrategyCCFragment extends PbMyBaseFragment implements ReferenceHandlerInterface {
    /**
     * Sentinel stored in mCCRequestNo and mQDRequestNo once a response has arrived or no request
     * was needed; checkIfReturn compares both against it.
     */
    public static final int ISRETURN = -10000;
    public  static final String TAG_DBPC = "DBPC"; //单边平仓
    public static final String TAG_JCZH = "JCZH"; //解除组合
    public static final String TAG_ZHPC = "ZHPC"; //组合平仓
    private PbCombineStrategyCCAdapter mCCAdapter;
    private int mCCRequestNo;
    private int mQDRequestNo;
    /**
     * Empty or one of the three TAG_ constants; set when a panel opens and read first in
     * onDataAllReturn to route responses.
     */
    public String tag = "";

    private PbOptionCombinedStategyJCZHView mJCZHView;
    public PbOptionCombinedStategyDBPCView dbpcView;
    private PbOptionCombinedStategyZHPCView zhpcView;
    /**
     * Computed once in onCreateViewPrepare and passed to the adapter constructor.
     */
    private boolean isUnwindPermi = false;//持仓列表的解除组合和单边平仓权限

    @Override
    public View onCreateViewPrepare(Context content) {
        View view = View.inflate(getActivity(), R.layout.pb_option_strategy_cc_fragment_layout, null);
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        LinearLayout llTitle = view.findViewById(R.id.pb_ll_combine_cc_title);
        llTitle.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        TextView contentTextView = view.findViewById(R.id.pb_cc_tv_num);
        contentTextView.setText(PbOptionCombinedStrategyUtils.convertStringStyle("持仓/可用", "c_1_1", "c_1_7", true));
        ListView listView = view.findViewById(R.id.pb_combine_cc_lb);

        // The permission must be known before the adapter is built, because it is a constructor
        // argument.
        isUnwindPermi = setUnwindPer();
        mCCAdapter = new PbCombineStrategyCCAdapter(isUnwindPermi);
        // Each callback puts a panel into the activity, fills it from the row's JSON and sets tag,
        // so later responses are routed to that panel.
        mCCAdapter.setCallBack(new PbCallBack.OptionStrategyCCCallback() {
            @Override
            public void onContractRemoved(JSONObject obj) {
                //解除组合
                ((PbOptionCombinedStrategyActivity) getActivity()).addOtherViews(getJCZHView().getView(getActivity()),"解除组合");
                getJCZHView().setViewsWithJData(obj);
                tag = TAG_JCZH;
            }

            @Override
            public void onSingleUnwind(JSONObject obj) {
                //单边平仓
                ((PbOptionCombinedStrategyActivity) getActivity()).addOtherViews(getDBPCView().getView(getActivity()),"单边平仓");
                getDBPCView().setViewsWithJData(obj);
                getDBPCView().setHandler(((PbOptionCombinedStrategyActivity) getActivity()).getHandler());
                tag = TAG_DBPC;
            }

            @Override
            public void onZhpcListener(JSONObject obj) {
                //组合平仓
                ((PbOptionCombinedStrategyActivity) getActivity()).addOtherViews(getZHPCView().getView(getActivity()),"解除组合 + 平仓");
                getZHPCView().setViewsWithJData(obj);
                getZHPCView().setHandler(((PbOptionCombinedStrategyActivity) getActivity()).getHandler());
                // 设置关闭监听
                getZHPCView().setCloseListener(new PbOptionCombinedListener() {
                    @Override
                    public void closeView() {
                        ((PbOptionCombinedStrategyActivity) getActivity()).removeOtherView();
                        if (zhpcView != null) {
                            zhpcView = null;
                        }
                        tag = "";
                        //刷新数据
                        long costTm = 1000L;
                        // The reload runs one second later on a Timer thread, and its result comes
                        // back through onDataAllReturn as a 9005 response.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                PbOptionCombinedStrategyUtils.requestWT(9005, null);
                            }
                        }, costTm);
                    }
                });

                tag = TAG_ZHPC;
            }
        });

        listView.setOnItemClickListener((parent, v, position, id) -> {
            mCCAdapter.setItemSelected(position);
            // For the last row the list also calls setSelection, which scrolls the list to that
            // row.
            if (position == mCCAdapter.getCount() - 1) {
                listView.setSelection(mCCAdapter.getCount() - 1);
            }
        });
        listView.setAdapter(mCCAdapter);
        // The progress bar belongs to the activity; checkIfReturn hides it only after both request
        // numbers equal ISRETURN.
        mProgressBar = ((PbOptionCombinedStrategyActivity) getActivity()).getProgressView();
        showProgressbar();
        mCCRequestNo = PbOptionCombinedStrategyUtils.requestWT(9005, null);
        // When there is no trade data, or its ZHBZJCLQD object is null or empty, request 9004 is
        // sent. Otherwise mQDRequestNo is set to ISRETURN at once, so the progress bar waits only
        // for 9005.
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null || PbJYDataManager.getInstance().getCurrentTradeData().getM_ZHBZJCLQD() == null
                || PbJYDataManager.getInstance().getCurrentTradeData().getM_ZHBZJCLQD().size() == 0) {
            mQDRequestNo = PbOptionCombinedStrategyUtils.requestWT(9004, null);
        } else {
            mQDRequestNo = ISRETURN;
        }
        return view;
    }
    /*解除组合和单边平仓权限
    @return tag：true------解除&平仓都有权限；false-----解除&平仓都没权限*/
    private boolean setUnwindPer(){
        int pageId = 0;

        int parentPageId = ((PbOptionCombinedStrategyActivity) getActivity()).getPageIdForChildFragment();
        if (parentPageId == 802213) {
            pageId = 802213;
        }

        boolean mCombinePermi = pageId == 802213;

        PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData();
        if (data == null) {
            return mCombinePermi;
        }
        boolean tag = (data.unwindPermission ? true : false);//接口获取单边平仓权限：true/false;
        return  mCombinePermi&&tag;
    }

    /**
     * 解除组合
     */
    private PbOptionCombinedStategyJCZHView getJCZHView() {
        if (null == mJCZHView) {
            mJCZHView = new PbOptionCombinedStategyJCZHView();
        }
        return mJCZHView;
    }

    /**
     * 单边平仓
     */
    public PbOptionCombinedStategyDBPCView getDBPCView() {
        if (null == dbpcView) {
            dbpcView = new PbOptionCombinedStategyDBPCView();
        }
        return dbpcView;
    }

    /**
     * 组合平仓
     */
    public PbOptionCombinedStategyZHPCView getZHPCView() {
        if (null == zhpcView) {
            zhpcView = new PbOptionCombinedStategyZHPCView();
        }
        return zhpcView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, request 9005 is sent and its number replaces
        // mCCRequestNo.
        if (!hidden) {
            mCCRequestNo = PbOptionCombinedStrategyUtils.requestWT(9005, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCCRequestNo = PbOptionCombinedStrategyUtils.requestWT(9005, null);
    }

    @Override
    public void onDataAllReturn(int action, int serialNo, int nRespID, long iErrNo, int bIsLast, JSONObject object) {
        // While the ZHPC panel is open, every response, 9005 included, goes only to that panel,
        // and the list is not updated.
        if (TextUtils.equals(tag, TAG_ZHPC)) {
            if (zhpcView != null) {
                zhpcView.onDataAllReturn(action, serialNo, nRespID, iErrNo, bIsLast, object);
            }
            return;
        }
        // 9005 is checked before the JCZH and DBPC branches, so list reloads still reach the
        // adapter while those panels exist.
        if (nRespID == 9005) {
            mCCRequestNo = ISRETURN;
            checkIfReturn();
            if (iErrNo < 0) {
                // Key "2" of the response is shown as the error text.
                PbOptionCombinedStrategyUtils.showErrorDialog(object.getAsString("2"));
            } else {
                JSONArray array = (JSONArray) object.get("data");
                // Rows are filtered by filterMarketDatas, then by filterCCWithNum, and then given
                // their 758 values by dealCCData before they replace the adapter's list.
                mCCAdapter.updateListWithDatas(dealCCData(PbOptionCombinedStrategyUtils.filterCCWithNum(PbOptionCombinedStrategyUtils.filterMarketDatas(array, false))));
            }
            return;
        }
        // The unwind panel's response is recognised when its serial number matches the panel's
        // mRequestCode; the panel is removed before the result is shown.
        if (null != mJCZHView && mJCZHView.mRequestCode == serialNo) {
            ((PbOptionCombinedStrategyActivity) getActivity()).removeOtherView();
            if (iErrNo < 0) {
                PbOptionCombinedStrategyUtils.showErrorDialog(object.getAsString("2"));
            } else if (iErrNo >= 0) {
                Toast.makeText(getActivity(), PbOptionCombinedStrategyUtils.getWtResponseMsg(object), Toast.LENGTH_SHORT).show();
                // 解除组合成功后刷新持仓数据
                long costTm = 1000L;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PbOptionCombinedStrategyUtils.requestWT(9005, null);
                    }
                }, costTm);
            }
            return;
        }

        // Once dbpcView exists, any response not matched above is passed to it; on success the
        // panel is removed and the list is reloaded after one second.
        if (dbpcView != null) {
            dbpcView.onDataAllReturn(action, serialNo, nRespID, iErrNo, bIsLast, object);
            if (iErrNo >= 0) {
                ((PbOptionCombinedStrategyActivity) getActivity()).removeOtherView();
                // 这里单独是单边平仓，所以对数据进行刷新
                long costTm = 1000L;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PbOptionCombinedStrategyUtils.requestWT(9005, null);
                    }
                }, costTm);
            }
            return;
        }
        // Only the progress state and the error dialog are handled here; the response body is not
        // read.
        if (nRespID == 9004) {
            mQDRequestNo = ISRETURN;
            checkIfReturn();
            if (iErrNo < 0) {
                PbOptionCombinedStrategyUtils.showErrorDialog(object.getAsString("2"));
            }
            return;
        }
    }

    /**
     * 为获取到的持仓数据按清单数据设置 758 字段
     */
    private JSONArray dealCCData(JSONArray array) {
        if (array.size() == 0) {
            return array;
        }
        JSONObject qdSource = PbJYDataManager.getInstance().getCurrentTradeData().getM_ZHBZJCLQD();
        if (qdSource != null) {
            JSONArray qdArray = (JSONArray) qdSource.get("data");
            //清单数据存在，按 757 匹配后设定 758
            qdArray = PbOptionCombinedStrategyUtils.filterMarketDatas(qdArray, false);
            if (qdArray.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = (JSONObject) array.get(i);
                    String code = item.getAsString("757");
                    for (int j = 0; j < qdArray.size(); j++) {
                        JSONObject temp = (JSONObject) qdArray.get(j);
                        String qdCode = temp.getAsString("757");
                        if (TextUtils.equals(code, qdCode)) {
                            item.put("758", temp.getAsString("758"));
                        }
                    }
                }
            }
        }
        return array;
    }

    @Override
    public void onDataPush(int action, int serialNo, int nRespID, long iErrNo, int bIsLast, JSONObject object) {
        super.onDataPush(action, serialNo, nRespID, iErrNo, bIsLast, object);
        // Pushes 6020 and 56004 do not reload directly. A MyTask with id 8 and value 400 is handed
        // to the frequency-control utility, and when the task runs it clears the list selection
        // and sends 9005.
        if (nRespID == 6020||nRespID == 56004) {
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(8, () -> {
                if (mCCAdapter != null) {
                    mCCAdapter.setItemSelected(-1);
                }
                mCCRequestNo = PbOptionCombinedStrategyUtils.requestWT(9005, null);
            }, 400));
        }
    }

    @Override
    public void onOriginalMsg(Message message) {
        if (message == null) {
            return;
        }
        int id = message.getData().getInt("moduleId");
        switch (message.what) {
            // Message 504 shows a dialog that cannot be cancelled; confirming runs a UI command
            // for page 802002, with that page id also put in the intent.
            case 504:
                new PbAlertDialog(getActivity()).builder()
                        .setTitle("提示").setMsg("在线时间超时，请重新登录")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("pageId", 802002);
                                PbUICommand uiCommand = new PbUICommand(802002, getActivity(), intent, true);
                                PbUIManager.getInstance().execUICommand(uiCommand);
                            }
                        })
                        .show();
                break;
            // Message 100010 is forwarded to the single-side close panel only if that panel has
            // been created.
            case 100010:
                if (dbpcView != null) {
                    dbpcView.updateonOriginalMsg(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called after both the 9005 and the 9004 response, so whichever of the two arrives second
     * hides the bar.
     */
    public void checkIfReturn() {
        if (ISRETURN == mCCRequestNo && ISRETURN == mQDRequestNo) {
            dismissProgressBar();
        }
    }

}
