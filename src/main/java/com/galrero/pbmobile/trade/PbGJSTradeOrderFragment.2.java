package com.galrero.pbmobile.trade;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbGjsSelfView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Trading order screen. Every reply, push and UI event reaches it through mHandler below, which
 * tells them apart by msg.what, then by module, function and request number.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener  {
    private PbGjsSelfView mSelfView;
    private PbFFTrendFrameForTrade mTrendLineView;
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private PbQHOrderCountKeyBoard mAmountKeyboad;
    private PbStockDigitKeyBoard mKeyDigitboard;
    private PbStockZMKeyBoard mKeyZmBorad;
    private PbQqSJPopWindow msjWindow;

    private ArrayList<PbTrendRecord> mTrendDataArray;
    private ArrayList<PbDealRecord> mDealDataArray;

    /**
     * Request numbers by slot, as matched in mHandler: 0 trend (function 11), 2 holdings (6014), 3
     * deal detail (12), 5, 10 and 11 single orders (6021), 6 to 9 the four mKMSL queries (6044).
     */
    private int[] mRequestCode;

    /**
     * Values checked in mHandler: 2 refreshes the cancel list after a day-order reply, 3 redraws
     * the trend line, 4 refreshes mSelfView on quote pushes.
     */
    private int mViewType = 1;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    ArrayList<PbStockSearchDataItem> mSearchResultList;

    private int Flag=0;

    private EditText    mEditTradePrice;

    private String     mSJPrice;
    /**
     * -1 means no preset price mode. A value of 0 or more is used as an index into
     * PbQqSJPopWindow.sKjbjTypesSH.
     */
    private int        mSellWTPriceMode = -1;      //绑定五档的报价模式
    private boolean    mbIsChaoYiUse = false;      //是否需要盯住盘口 默认不使用超价
    private boolean    mIsWTBack = true;

    private TextView   mChooseOption;

    /**
     * Four slots, filled from field "250" of 6044 replies matched against mRequestCode[6] to [9].
     */
    private int[] mKMSL;
    private JSONArray   mDRWTCDList;
    private JSONObject    mHoldList;
    private JSONObject mDRWTList;

    /**
     * Request numbers of orders still waiting for a reply. mIsWTBack turns true again only once
     * this list is empty.
     */
    public ArrayList<Integer> mWTRequestCodeArray;

    private PbModuleObject mJY;
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int moduleID = bundle.getInt("moduleId");
            int reservID = bundle.getInt("reservId");
            int requestNO = bundle.getInt("requestNO");
            int functionNO = bundle.getInt("functionNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            // Replies for module 90002 that carry a cid other than the current one are dropped, so
            // data for another account never reaches this screen.
            if (moduleID == 90002 && reservID != PbJYDataManager.getInstance().getCurrentCid()) {
                return;
            }
            switch (msg.what) {
                case 10:
                {
                    Flag = 0;
                    updateChiCang(true);
                    // no break: continues into the handling of case 1000
                }
                case 1000:
                {
                    // For case 10 this return comes after updateChiCang has already run.
                    if (jData == null) {
                        return;
                    }

                    JSONArray array;
                    JSONObject item;
                    // Field "1" holds the result code. The branches below treat any negative value
                    // as a failure.
                    int errcode = PbSTD.StringToInt(jData.getAsString("1"));
                    if (moduleID == 90000) {
                        // Both the request number and the function must match. A reply to an older
                        // request is ignored.
                        if (mRequestCode[0] == requestNO && functionNO == 11) {
                            ArrayList<PbTrendRecord> trendrecords = PbHQDataManager.getInstance().parseHQTrendData(jData, mOptionData);
                            // A null parse keeps the previous records rather than clearing them.
                            if (trendrecords != null) {
                                mTrendDataArray.clear();
                                mTrendDataArray.addAll(trendrecords);
                            }
                            // Records are always stored, but the view is redrawn only while the
                            // trend page is shown.
                            if (mViewType == 3) {
                                mTrendLineView.updateAllView();
                            }
                        } else if (mRequestCode[3] == requestNO && functionNO == 12) {
                            ArrayList<PbDealRecord> mdealrecords = PbHQDataManager.getInstance().parseHQDetailData(jData);
                            if (mdealrecords != null) {
                                mDealDataArray.clear();
                                mDealDataArray.addAll(mdealrecords);
                            }
                        }
                    } else if (moduleID == 90002) {
                        if (functionNO == 6012) {
                            updateZJData();
                            updateZJView();
                        } else if (mRequestCode[2] == requestNO && functionNO == 6014) {
                            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
                            requestHQPushData(null, null);
                            updateChiCang(true);
                            updateTotalAssetView();
                        } else if (functionNO == 6044) {
                            array = ((JSONArray) jData.get("data"));
                            // An empty 6044 reply returns before updating any mKMSL slot or view.
                            if (array == null || array.size() <= 0) {
                                return;
                            }
                            item = (JSONObject) array.get(0);
                            if (mRequestCode[6] == requestNO) {
                                // Field "250" must be integer text. Otherwise Integer.valueOf
                                // throws NumberFormatException here.
                                mKMSL[0] = Integer.valueOf(item.getAsString("250"));
                            } else if (mRequestCode[7] == requestNO) {
                                mKMSL[1] = Integer.valueOf(item.getAsString("250"));
                            } else if (mRequestCode[8] == requestNO) {
                                mKMSL[2] = Integer.valueOf(item.getAsString("250"));
                            } else if (mRequestCode[9] == requestNO) {
                                mKMSL[3] = Integer.valueOf(item.getAsString("250"));
                            }
                            updateKMSLView(mKMSL);
                            updateKMSLView();
                        } else if(functionNO == 6021 && (requestNO == mRequestCode[5] || requestNO == mRequestCode[10] || requestNO == mRequestCode[11])) {
                            mIsWTBack = true;
                            dissmissProgress();
                            if(errcode < 0) {
                                String errMsg = getWTErrMsg(jData);
                                showErrMsg("委托", errMsg);
                            } else {
                                // On success the deals and day orders are requested again. The
                                // toast shows field "65" of the first data row and stays blank
                                // after the colon when that row is missing.
                                requestDRCJ();
                                requestDRWT();
                                array = (JSONArray) jData.get("data");
                                String str_ordersn = "";
                                if (array != null && array.size() > 0) {
                                    JSONObject orderItem = (JSONObject) array.get(0);
                                    if (orderItem != null) {
                                        str_ordersn = orderItem.getAsString("65");
                                    }
                                }
                                String wttip = String.format("委托编号：%s", str_ordersn);

                                Toast.makeText(mActivity, wttip, Toast.LENGTH_SHORT).show();

                            }
                        } else if(functionNO == 6021) {
                            // A reply whose number is not pending is ignored, so a repeated reply
                            // for the same request is handled only once.
                            if(mWTRequestCodeArray.size() <= 0||mWTRequestCodeArray.contains(requestNO) == false) {
                                return;
                            }
                            // Boxing to Integer selects remove(Object), which removes by value.
                            // Passing the int would call remove(int) and remove by index.
                            mWTRequestCodeArray.remove(Integer.valueOf(requestNO));

                            // The progress dialog closes on every reply, but orders count as
                            // finished only after the last pending one.
                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }

                            dissmissProgress();
                            if (errcode < 0) {
                                String errMsg = getWTErrMsg(jData);
                                showErrMsg("委托", errMsg);
                            } else {
                                requestDRWT();
                                array = (JSONArray) jData.get("data");
                                if (array != null && array.size() > 0) {
                                    JSONObject orderItem = (JSONObject) array.get(0);
                                    String str_ordersn = orderItem.getAsString("65");
                                    String wttip = String.format("委托编号：%s", str_ordersn);

                                    Toast.makeText(mActivity, wttip, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if(functionNO == 6019) {   //当日委托 查询
                            mIsWTBack = true;
                            dissmissProgress();

                            // Both order lists are reloaded first. Holdings and funds are then
                            // queried in turn, and their replies trigger further view updates.
                            mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                            mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                            requestHoldStock(null, null);
                            requestZJ();
                            if (mViewType == 2){
                                updateKC();
                            }
                        } else if(functionNO == 6022) {   //撤单
                            mIsWTBack = true;
                            dissmissProgress();
                            String errMsg = getWTErrMsg(jData);
                            if(errcode < 0) {
                                Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                // Blocks the handler's thread for 1500 ms before the day orders
                                // are queried again. Messages queued meanwhile wait until it ends.
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            requestDRWT();
                        }
                    }
                    break;
                }
                case 11: {
                    String price = (String) msg.obj;
                    // The tapped price arrives in msg.obj. It is ignored while no quote is loaded
                    // or when the text is empty.
                    if (mOptionData == null || TextUtils.isEmpty(price)){
                        return ;
                    }
                    mEditTradePrice.setText(price);

                    // A typed price drops any preset mode. The sellable amount is then reset and
                    // queried again after 100 ms.
                    mSellWTPriceMode = -1;
                    setChaoYiBtn(mSellWTPriceMode);

                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
                break;
                case 504: {
                    new PbAlertDialog(mActivity).builder().setTitle("提示")
                            .setMsg("在线时间超时，请重新登录")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The popups and keyboards are released before logging out.
                                    msjWindow = null;
                                    mPriceKeyboad = null;
                                    mAmountKeyboad = null;
                                    mKeyDigitboard = null;
                                    mKeyZmBorad = null;
                                    PbTradeLogoutUtils.procLogout(true, true);
                                }
                            }).show();
                    break;
                }
                case 1002: {
                    // Quote pushes are ignored until trade data exists.
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (moduleID == 90000) {
                        if (mViewType == 4 && mSelfView != null) {
                            mSelfView.updateData();
                        }
                        // mOptionData is replaced only when getHQData fills this new record.
                        // Otherwise the previous quote and views are kept.
                        PbStockRecord stockrecord = new PbStockRecord();
                        if (mOptionCodeInfo != null) {
                            if (PbHQDataManager.getInstance().getHQData(stockrecord,
                                    mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID,
                                    mOptionCodeInfo.GroupFlag)) {
                                mOptionData = stockrecord;
                                updataOptionView();
                                setOptionDataForTLine(mOptionData, true);
                                setOptionDataForDeal(mOptionData, true);

                                if (mViewType == 3 &&
                                        mTrendLineView != null) {
                                    mTrendLineView.updateData();
                                }
                                updateHQView("", false, true);
                                updateWuDangView();
                                updateChiCang(false);
                            }
                        } else {
                            // With no contract chosen, holdings are still refreshed on each push.
                            updateChiCang(false);
                        }
                    }
                    break;
                }
                case 1003: {
                    Bundle data = msg.getData();
                    // Kept when field "2" of the reply is missing or empty.
                    String errMsg = "发送数据超时";
                    if (data == null && moduleID == 90002) {
                        showErrMsg("提示", errMsg);
                        return;
                    }
                    JSONObject jField = (JSONObject) data.getSerializable("jData");
                    if (jField != null) {
                        errMsg = jField.getAsString("2");
                    }
                    if (errMsg == null || errMsg.isEmpty()) {
                        errMsg = "发送数据超时";
                    }
                    showErrMsg("提示", errMsg);
                    break;
                }
                case 1004: {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    // bundle and data both come from msg.getData(), so either can be read here.
                    int status = bundle.getInt("status");
                    if (moduleID == 90000) {
                        // Status 20 from module 90000 subscribes the push again and re-requests
                        // detail and trend for the current contract.
                        if (status == 20) {
                            requestHQPushData(mOptionCodeInfo, null);
                            requestDetail();
                            requestTrendLine();
                        }
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) data.getSerializable("jData");
                    if(jsonObject == null) {
                        int dataStatus = data.getInt("status",0);
                        if (data.getInt("moduleId",0) != 90002) {
                            return ;
                        }
                        if (dataStatus != -1 && dataStatus != -2) {
                            return ;
                        }
                        if (mJY != null) {
                            return ;
                        }
                    }
                    String errMsg = jsonObject.getAsString("2");
                    showErrMsg("提示", errMsg);
                }
                break;
                case 100000: {
                    int pos = msg.arg1;
                    proc_MSG_OPTION_CC_CHOOSE(pos);
                }
                break;
                case 100001: {
                    int pos = msg.arg1;
                    proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(msg);
                }
                break;
                case 100002: {
                    int pos = msg.arg1;
                    proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(msg);
                }
                break;
                case 100003: {
                    // Auto-selects only when the search left exactly one match and the typed text
                    // equals its name, extcode, code or jianpin, ignoring case.
                    if (mSearchResultList.size() == 1) {
                        PbStockSearchDataItem item = mSearchResultList.get(0);
                        String curText = mChooseOption.getText().toString();
                        if (curText.equalsIgnoreCase(item.name) || curText.equalsIgnoreCase(item.extcode)
                                || curText.equalsIgnoreCase(item.code) || curText.equalsIgnoreCase(item.jianpin)) {
                            procAutoSetSearchResult(item);
                        }
                    }
                }
                break;
                case 100010: {
                    // The highlight is cleared first and set again by updateOrderPriceBtn below.
                    setChaoYiBtn(-1);
                    Bundle databundle = msg.getData();
                    String str = databundle.getString("sjlx");
                    // An empty type restores the saved defaults: mode index 0 and no chao-yi
                    // unless "MySettingConfig" says otherwise. A non-empty type is shown as the
                    // price text and kept in mSJPrice.
                    if (str.isEmpty()) {
                        mSellWTPriceMode = PbPreferenceEngine.getInstance()
                                .getInt("MySettingConfig", "DefaultOrderMode_GJS",0);
                        mbIsChaoYiUse = PbPreferenceEngine.getInstance()
                                .getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS",false);
                        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                    } else {
                        setPriceEditContent(str);
                        mSJPrice = str;
                    }
                    updateOrderPriceBtn();
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
                break;
                case 100011: {
                    int pos = msg.arg1;
                    proc_MSG_ADAPTER_KC_CD_CLICK(pos);
                }
                break;
                case 100020: {
                    int pos = msg.arg1;
                    proc_MSG_OPTION_SELF_CHOOSE(pos);
                }
                break;
                case 100032: {
                    // This message carries its position in the bundle under "pos", not in arg1.
                    int pos = bundle.getInt("pos");
                    proc_MSG_ADAPTER_GOLDHY_BUTTON_CLICK(pos);
                }
                break;
                default:
                    break;
            }
        }
    };
}
