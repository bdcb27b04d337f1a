/*
 * Drives a screen where the user picks an underlying and three strategy criteria, asks
 * PbThreeVManager for matching one- or two-leg option results, and turns the selected result into
 * option orders. The flow is: setWhenSelectANewBiaoDi or a strategy popup callback calls
 * doSearch3VOptions. That calls setWhenSelectOptions, which fills mOptionData1/mOptionData2 and
 * calls setInitPriceAndVolume, which in turn calls refreshDWBZJ. Price entry goes through two
 * custom keyboards and a price-type popup, all writing the per-leg modes mSellWTPriceMode1/2 that
 * getPriceEditContent and getSJType later read. An order goes requestWTClick, then
 * getTradeLocalData, then an optional confirm dialog, then requestWT and batchCD. mHandler matches
 * trade replies against mWTRequestCodeArray, which it shares with the worker thread under a lock.
 */
package com.galrero.pbmobile.trade.threev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.threev.adapters.PbMyTargetDialogAdapter;
import com.galrero.pbmobile.trade.threev.adapters.ThreeVCeLveDialogAdapter;
import com.galrero.pbmobile.trade.threev.adapters.ThreeVOptionListAdapter;
import com.galrero.pbmobile.trade.threev.data.PbThreeVManager;
import com.galrero.pbmobile.trade.threev.data.ThreeVCeLveData;
import com.galrero.pbmobile.trade.threev.data.ThreeVResult;
import com.galrero.pbmobile.trade.threev.data.ThreeVRules;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * One fragment instance holds all selection, price-mode, backup-flag and pending-order state in
 * fields. Its click, handler and keyboard callbacks all run on the main thread, except the batch
 * runnable posted to workerThread.
 */
public class PbOption3VFragment extends PbBaseFragment implements View.OnClickListener, PbOnThemeChangedListener, PbAutoRefreshHqWithNetworkInter {
    public View mView;
    public PbAlertDialog m3VAlertDialog;
    private TextView btn_wudang;
    private CheckBox mCB_BeiDui;
    private TextView tv_biaodi;
    private View llayout_biaodi;
    private Button mPanShiBtn;
    private Button mBoDongBtn;
    private Button mShiJianBtn;
    private View mMxianjia0;
    private TextView mTitle1;
    public PbQQCodePriceKeyBoard mPrice1Keyboard;
    public PbQQCodePriceKeyBoard mPrice2Keyboard;
    private PbQHOrderCountKeyBoard mShuliangKeyboard;
    private EditText mPriceEdit1;//第一个期权价格
    private LinearLayout mPriceRow2;//第二个期权行
    private EditText mPriceEdit2;//第二个期权价格
    private EditText mShuliangEdit;//数量
    private LinearLayout mPriceOneMinus, mPriceOneAdd;//期权价格1减、加按钮
    private TextView mTV_delete_one_price, mTV_add_one_price;//期权价格1的TextView
    private LinearLayout mPriceTwoMinus, mPriceTwoAdd;//期权价格2减、加按钮
    private TextView mTV_delete_one_price_two, mTV_add_one_price_two;//期权价格2的TextView
    private TextView mTV_num;//下单数量
    private LinearLayout mAmountMinus, mAmountAdd;//期权数量减、加按钮
    private TextView mTV_Account_Del, mTV_Account_Add;//期权数量减、加TextView
    private TextView mTv_xianjia0, mTv_xianjia1;//期权1、2的选项文字
    /**
     * Holds the split size read in requestWT for the record being sent; 0 sends the whole quantity
     * as one request.
     */
    private int mCdsl;//拆单数量

    /**
     * Filled from field "280" of the matching trade-list row in refreshDWBZJ, and reset to 0 at
     * the start of every refresh.
     */
    private float mDWBZJ1;
    private float mDWBZJ2;
    /**
     * A single step shared by both legs: refreshDWBZJ writes it for leg 1 and then for leg 2, so
     * when both legs match, leg 2's value is what stays.
     */
    private float mMinPriceStep = 0.0001f;
    private ThreeVResult mCurrentThreeVResult;
    /**
     * Used both as the +/- step for the quantity field and as the initial quantity text; initView
     * reads it from preference "DefaultOrderCount_GJS" with default 1.
     */
    private int mAmountChangeNum = 1;//增减触发下单数量
    private boolean mBDFlag = false;//备兑状态的标识，默认为不备兑=false
    /**
     * Taken from PriceDecimal of a leg in updateHQView; it sets the decimal count for the step
     * labels and for getPriceByStep.
     */
    private int mPriceDotLen = 4;

    //标的的信息
    private PbCodeInfo mCurrentBiaoDi;
    private ThreeVCeLveData mCurrentPanshi;
    private ThreeVCeLveData mCurrentBodong;
    private ThreeVCeLveData mCurrentShijian;
    //期权的信息
    private PbStockRecord mOptionData1, mOptionData2;

    //期权的买卖类型
    private TextView tv_MMLX1, tv_MMLX2;

    /**
     * updateHQView returns at once until initView has set this.
     */
    private boolean mIsViewReady = false;

    //价格类型列表：3使用深圳列表，其他使用上海列表
    private int mCurrentKJBJType = 2;
    /**
     * Created once, the first time either leg's price-type area is tapped, and reused for both
     * legs; resetMarket switches it to the tapped leg's market.
     */
    private PbQqSJPopWindow mXianJiaPop;
    /**
     * Set to 0 or 1 just before the price-type popup opens, so the 100010 message knows which leg
     * to update.
     */
    private int mCurrentXianJiaIndex;

    /**
     * Besides -1, the keyboard sets 0, 1 and 2 for its three quick price keys and 100 plus those
     * values for their "超一" variants. Any other value comes from the popup's mode tables and is
     * turned into an order type by getSJType.
     */
    private int mSellWTPriceMode1;//期权一的委托价格模式，-1为手动输入价格
    private int mSellWTPriceMode2;//期权二的委托价格模式，-1为手动输入价格
    private View mXianjia1;//期权二价格选择

    /**
     * Compared with the theme id when the fragment is shown again, so the colors are re-applied
     * only if the theme changed while it was hidden.
     */
    private String mInitialThemeId;

    /**
     * Refreshes both leg records in place from PbHQDataManager and only logs on success; the views
     * are not redrawn here.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arrayList, int moduleID, int reservId, int requestNo, JSONObject jsonData) {
        if (mOptionData1 != null) {
            if (PbHQDataManager.getInstance().getHQData(mOptionData1,
                    mOptionData1.MarketID, mOptionData1.ContractID, mOptionData1.GroupFlag)) {
                PbLog.d("3vFragment == receive hq push1");
            }
        }
        if (mOptionData2 != null) {
            if (PbHQDataManager.getInstance().getHQData(mOptionData2,
                    mOptionData2.MarketID, mOptionData2.ContractID, mOptionData2.GroupFlag)) {
                PbLog.d("3vFragment == receive hq push2");
            }
        }
    }

    /**
     * Does the same in-place refresh as onHQQuotationPushResult, for the other push callback.
     */
    @Override
    public void onHQDataPush(int moduleId, int compId, int requestNo, int packetId, JSONObject jData) {
        if (mOptionData1 != null) {
            if (PbHQDataManager.getInstance().getHQData(mOptionData1,
                    mOptionData1.MarketID, mOptionData1.ContractID, mOptionData1.GroupFlag)) {
                PbLog.d("3vFragment == receive hq push1");
            }
        }
        if (mOptionData2 != null) {
            if (PbHQDataManager.getInstance().getHQData(mOptionData2,
                    mOptionData2.MarketID, mOptionData2.ContractID, mOptionData2.GroupFlag)) {
                PbLog.d("3vFragment == receive hq push2");
            }
        }
    }

    /**
     * Subscribes pushes for the current legs under page id 902007, the same id initView stores in
     * mPagerId.
     */
    @Override
    public void requestHqPush() {
        Pb3vUtils.requestHqPushData(mHQModule, 902007, -1, mOptionData1, mOptionData2);
    }

    /**
     * Filled by PbKitMain.queryModule in initView, which must happen before the first
     * requestHQPushData call.
     */
    private PbModuleObject mHQModule;
    private PbModuleObject mJY;
    private ThreeVOptionListAdapter mListAdapter;
    /**
     * The adapter holds this same list object, so doSearch3VOptions changes it in place and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<ThreeVResult> mListData;
    private ListView mListView;
    private TextView mNoResultView;
    private PbMyTargetDialogAdapter mTargetAdapter;
    private ThreeVCeLveDialogAdapter mCeLveDialogAdapter;
    private Pb3vBottomListPop mTargetDialog;
    /**
     * Keeps the array shown by the last strategy popup; the popup callbacks index into it, so it
     * has to stay the array that popup displayed.
     */
    private ArrayList<ThreeVCeLveData> mThreeVCeLveArray;
    private TextView tv_3vhelp;
    private Button btn_xiadan;


    /**
     * Handles message 100010 from the price-type popup; the bundle key "sjlx" carries the chosen
     * label. It clears and disables FOK on that leg's keyboard, so getSJType and
     * getDialogPriceContent no longer see FOK selected for the leg.
     */
    private void setWhenSelectXianjiaOption(Message msg) {
        String value = msg.getData().getString("sjlx");
        if (mCurrentXianJiaIndex == 0) {
            setPriceEditContent1(value);
            mFokView.setVisibility(View.GONE);
            if (mPrice1Keyboard != null) {
                mPrice1Keyboard.setFokSelected(false);
                mPrice1Keyboard.setFoKEnabled(false);
            }
        } else if (1 == mCurrentXianJiaIndex) {
            setPriceEditContent2(value);
            mFokView1.setVisibility(View.GONE);
            if (mPrice2Keyboard != null) {
                mPrice2Keyboard.setFokSelected(false);
                mPrice2Keyboard.setFoKEnabled(false);
            }
        }
    }

    private View mFokView;
    private View mFokView1;

    /**
     * One listener serves both price keyboards. It finds its target through
     * getCurrentInputingEditText, which depends on which price field has focus.
     */
    private View.OnClickListener keyboardListener = view -> {
        EditText editText = getCurrentInputingEditText();
        int id = view.getId();
        if (R.id.btn_price_0 == id || R.id.btn_price_1 == id
                || R.id.btn_price_2 == id || R.id.btn_price_3 == id || R.id.btn_price_4 == id
                || R.id.btn_price_5 == id || R.id.btn_price_6 == id || R.id.btn_price_7 == id
                || R.id.btn_price_8 == id || R.id.btn_price_9 == id) {
            Button button = (Button) view;
            String text = button.getText().toString();
            // A digit replaces the text when the field is empty or shows a mode label (mode not
            // -1), and is appended otherwise. For example, a field showing the mode-0 label
            // becomes "5" after pressing 5, and the mode turns to -1.
            if (editText.getText().length() == 0 || getCurrentWTPriceMode() != -1) {
                editText.setText(text);
            } else {
                String textBefore = editText.getText().toString();
                editText.setText(textBefore + text);
            }
            PbQQCodePriceKeyBoard currentKeyBoard = getCurrentPriceKeyBoard();
            if (null != currentKeyBoard) {
                // Typing a price by hand drops the quick-key mode, so 超一 can no longer be applied
                // on top of it.
                currentKeyBoard.setChaoYiEnable(false);//普通键盘输入，禁用超一功能
            }
            setCurrentInputingWTMode(-1);
        } else if (id == R.id.btn_price_point) {
            Button button = (Button) view;
            String text = button.getText().toString();
            if (editText.getText().length() == 0 || getCurrentWTPriceMode() != -1) {
                editText.setText(text);
            } else {
                String textBefore = editText.getText().toString();
                editText.setText(textBefore + text);
            }
            getCurrentPriceKeyBoard().setChaoYiEnable(false);//点，禁用超一功能
            setCurrentInputingWTMode(-1);

        } else if (id == R.id.btn_price_clear) {
            editText.setText("");
            getCurrentPriceKeyBoard().setChaoYiEnable(false);//清空，禁用超一功能
            setCurrentInputingWTMode(-1);
        } else if (id == R.id.btn_price_del) {
            // When a mode label is shown, backspace clears the whole field, because removing one
            // character would leave part of a label.
            if (getCurrentWTPriceMode() != -1) {
                editText.setText("");
            } else if (editText.getText().length() > 0) {
                String text = editText.getText().toString();
                String str = text.substring(0, text.length() - 1);
                editText.setText(str);
            }
            getCurrentPriceKeyBoard().setChaoYiEnable(false);//退格，禁用超一功能
            setCurrentInputingWTMode(-1);
        } else if (id == R.id.btn_price_wc) {
            // The 完成 key only closes the keyboard; the text and mode stay as they are.
            if (getCurrentPriceKeyBoard() != null) {
                getCurrentPriceKeyBoard().dismiss();
            }
        } else if (id == R.id.btn_price_duishoujia) {
            // The three quick keys always take their label from sKjbjTypesSH whatever
            // mCurrentKJBJType is. They set modes 0, 1 and 2 and enable 超一.
            String sKjbjTypesSHElement = PbQqSJPopWindow.sKjbjTypesSH[0];
            editText.setText(sKjbjTypesSHElement);
            getCurrentPriceKeyBoard().setChaoYiEnable(true);
            setCurrentInputingWTMode(0);
        } else if (id == R.id.btn_price_zuixinjia) {
            String sKjbjTypesSHElement = PbQqSJPopWindow.sKjbjTypesSH[1];
            editText.setText(sKjbjTypesSHElement);
            getCurrentPriceKeyBoard().setChaoYiEnable(true);
            setCurrentInputingWTMode(1);
        } else if (id == R.id.btn_price_guadanjia) {
            String sKjbjTypesSHElement = PbQqSJPopWindow.sKjbjTypesSH[2];
            editText.setText(sKjbjTypesSHElement);
            getCurrentPriceKeyBoard().setChaoYiEnable(true);
            setCurrentInputingWTMode(2);
        } else if (id == R.id.btn_price_chaojia) {//处理超一
            // 超一 works only after a quick key has enabled it. The mode becomes 100 plus the base
            // mode; for example, mode 2 shows 挂单超一 and becomes 102. If the mode is already 100 or
            // more, no branch matches and the return also skips the FOK reset below.
            if (getCurrentPriceKeyBoard().getChaoYiEnable()) {
                String sKjbjTypesSHElement;
                if (getCurrentWTPriceMode() == 0) {
                    sKjbjTypesSHElement = "对手超一";
                } else if (getCurrentWTPriceMode() == 2) {
                    sKjbjTypesSHElement = "挂单超一";
                } else if (getCurrentWTPriceMode() == 1) {
                    sKjbjTypesSHElement = "最新超一";
                } else {
                    return;
                }
                editText.setText(sKjbjTypesSHElement);
                setCurrentInputingWTMode(100 + getCurrentWTPriceMode());
            }
        } else if (id == R.id.pb_key_fok) {
            // Toggles FOK for whichever leg's keyboard is current, keeping the marker view above
            // the leg's field and the keyboard's selected state in step.
            if (getCurrentPriceKeyBoard() == mPrice1Keyboard) {
                if (mFokView.getVisibility() == View.VISIBLE) {
                    mFokView.setVisibility(View.GONE);
                    mPrice1Keyboard.setFokSelected(false);
                } else {
                    mFokView.setVisibility(View.VISIBLE);
                    mPrice1Keyboard.setFokSelected(true);
                }
            } else if (getCurrentPriceKeyBoard() == mPrice2Keyboard) {
                if (mFokView1.getVisibility() == View.VISIBLE) {
                    mFokView1.setVisibility(View.GONE);
                    mPrice2Keyboard.setFokSelected(false);
                } else {
                    mFokView1.setVisibility(View.VISIBLE);
                    mPrice2Keyboard.setFokSelected(true);
                }
            }
        }
        // After any key other than 完成, clear or delete, a keyboard whose FOK key is hidden gets
        // FOK enabled again and unselected.
        if (id != R.id.btn_price_wc && id != R.id.btn_price_clear
                && id != R.id.btn_price_del//除了这些键，其他键在fok隐藏时重置fok为可用且不选中
                && getCurrentPriceKeyBoard().isFokVisibility() == View.GONE) {
            getCurrentPriceKeyBoard().setFokSelected(false);
            getCurrentPriceKeyBoard().setFoKEnabled(true);
        }
    };

    /**
     * The quantity keyboard appends digits with no length limit. Its four preset keys replace the
     * text with counts read from preferences, defaulting to 5, 10, 15 and 20.
     */
    private View.OnClickListener keyboardListener_number = view -> {
        int id = view.getId();
        if (R.id.btn_count_1 == id || R.id.btn_count_2 == id
                || R.id.btn_count_3 == id || R.id.btn_count_4 == id
                || R.id.btn_count_5 == id || R.id.btn_count_6 == id
                || R.id.btn_count_7 == id || R.id.btn_count_8 == id
                || R.id.btn_count_9 == id || R.id.btn_count_0 == id
                || R.id.btn_count_00 == id) {
            Button button = (Button) view;
            String text = button.getText().toString();

            String str = mShuliangEdit.getText().toString() + text;
            mShuliangEdit.setText(str);
        } else if (R.id.btn_count_clear == id) {
            mShuliangEdit.setText("");
        } else if (R.id.btn_count_del == id) {
            if (mShuliangEdit.getText().length() > 0) {
                String text = mShuliangEdit.getText().toString();
                String str = text.substring(0, text.length() - 1);
                mShuliangEdit.setText(str);
            }
        } else if (R.id.btn_count_wc == id) {
            mShuliangKeyboard.dismiss();
        } else if (R.id.btn_count_first == id) {
            String str = String.valueOf(Pb3vUtils.readSpInt("set_count1_qq", 5));
            mShuliangEdit.setText(str);
        } else if (R.id.btn_count_second == id) {
            String str = String.valueOf(Pb3vUtils.readSpInt("set_count2_qq", 10));
            mShuliangEdit.setText(str);
        } else if (R.id.btn_count_third == id) {
            String str = String.valueOf(Pb3vUtils.readSpInt("set_count3_qq", 15));
            mShuliangEdit.setText(str);
        } else if (R.id.btn_count_fourth == id) {
            String str = String.valueOf(Pb3vUtils.readSpInt("set_count4_qq", 20));
            mShuliangEdit.setText(str);
        }
    };

    /**
     * Receives trade replies (what 1000) and local UI messages. The base class preHandleMessage
     * decides first whether a message is processed at all.
     */
    protected PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg)) {
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }

            int moduleId = bundle.getInt("moduleId");
            int reservId = bundle.getInt("reservId");
            int requestNo = bundle.getInt("requestNO");
            int packetId = bundle.getInt("functionNO");
            bundle.getInt("isLastPack");
            bundle.getInt("size");

            // For module 90002, replies whose reservId is not PbJYDataManager's current cid are
            // dropped.
            if (moduleId == 90002) {
                if (reservId != PbJYDataManager.getInstance().getCurrentCid()) {
                    return;
                }
            }
            JSONObject jsonData = (JSONObject) bundle.getSerializable("jData");

            switch (msg.what) {
                case 1000: {
                    if (jsonData == null) {
                        return;
                    }
                    // Field "1" of the reply is parsed as the result code; a negative value is
                    // treated as a rejection below.
                    int code = PbSTD.StringToInt(jsonData.getAsString("1"));
                    switch (packetId) {
                        case 6021: {
                            boolean isOwnReply;
                            boolean allAnswered;
                            // The lock matters because batchCD's worker thread appends request
                            // numbers and changes mWTQueueingCount. Each number is stored as its
                            // own value, and SparseIntArray.get returns 0 for keys it does not
                            // have, so a nonzero result marks a reply to this fragment's request.
                            synchronized (mWTRequestCodeArray) {
                                isOwnReply = mWTRequestCodeArray.get(requestNo) != 0;
                                if (isOwnReply) {
                                    mWTRequestCodeArray.removeAt(mWTRequestCodeArray.indexOfKey(requestNo));
                                }
                                // Everything counts as answered only when no request number is
                                // still waiting and no batch is still being queued.
                                allAnswered = mWTRequestCodeArray.size() == 0 && mWTQueueingCount == 0;
                            }
                            if (isOwnReply) {
                                // A rejection shows field "2" at once and closes the progress
                                // dialog. A success shows the toast only on the last reply. For
                                // example, with three batch requests, the first two replies remove
                                // their keys silently and the third, with the queue count at 0,
                                // shows the toast.
                                if (code < 0) {
                                    showConfirmDlg(jsonData.getAsString("2"));
                                    dismissProgress();
                                } else {
                                    if (allAnswered) {
                                        ToastUtils.showToast("委托已发送");
                                        dismissProgress();
                                    }
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;
                // 215 and 216 come from the list adapter for a row tap and its analysis button;
                // arg1 carries the row index.
                case 215: {
                    proc_MSG_ADAPTER_3V_OPTION_SELECT_CLICK(msg);
                }
                break;
                case 216: {
                    proc_MSG_ADPATER_3V_OPTION_SELECT_FENXI_CLICK(msg);
                }
                break;
                case 100010: {
                    setWhenSelectXianjiaOption(msg);
                }
                break;
                default:
                    break;
            }
        }
    };

    public void doSearch3VOptions() {
        // The search runs only with an underlying and all three criteria chosen; otherwise the
        // previous list stays on screen.
        if (mCurrentBiaoDi == null || mCurrentPanshi == null || mCurrentBodong == null || mCurrentShijian == null) {
            return;
        }

        // Three steps run in order: rules from the three criteria, expiry dates from the
        // time-value choice and the underlying, then the filter that applies both to the
        // underlying.
        ArrayList<ThreeVRules> ruleArray = PbThreeVManager.getInstance()
                .get3VRulesWithCeLve(mCurrentPanshi, mCurrentBodong, mCurrentShijian);
        ArrayList<String> dateArray = PbThreeVManager.getInstance()
                .getOptionStrikeDateWithTimeValue(mCurrentShijian, mCurrentShijian.mID, mCurrentBiaoDi.ContractID,
                        mCurrentBiaoDi.MarketID);
        ArrayList<ThreeVResult> mData = PbThreeVManager.getInstance()
                .filter3vResult(mCurrentBiaoDi, ruleArray, dateArray);
        // The list is cleared before the new results are added, so a null filter result leaves an
        // empty list and shows the no-result view.
        mListData.clear();

        if (null != mData) {
            mListData.addAll(mData);
        }

        // Every search selects row 0 and scrolls to the top, and then loads that row's legs into
        // the order area.
        mListAdapter.setCheckedIndex(0);
        mListAdapter.notifyDataSetChanged();
        mListView.setSelection(0);// 每次查询数据后，list回滚到顶部
        if (mListData.size() > 0) {
            mNoResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mNoResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        setWhenSelectOptions(mListAdapter.getCheckedIndex());
        setInitBDStatus();
    }

    /**
     * A single thread, so the split batches of successive orders are sent one after another in the
     * order they were queued.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();

    /**
     * Mirrors the checkbox into mBDFlag. Calls to setChecked made by the code also reach this
     * listener when the state changes.
     */
    CompoundButton.OnCheckedChangeListener BDCheckListener = (view, isChecked) -> {
        if (isChecked) {
            mBDFlag = true;
        } else {
            mBDFlag = false;
        }
    };

    /**
     * The index refers to the list order of getAllBiaoDi, which setWhenSelectANewBiaoDi fetches
     * again.
     */
    Pb3vBottomListPop.DialogcallbackTarget dlgcallbackBiaoDi = index -> setWhenSelectANewBiaoDi(index);

    /**
     * An index outside mThreeVCeLveArray keeps the previous choice. With no choice at all, the
     * button and field are cleared, so the search that always follows returns early.
     */
    Pb3vBottomListPop.DialogcallbackTarget dlgcallbackPanshi = new Pb3vBottomListPop.DialogcallbackTarget() {

        @Override
        public void dialogdo(int number) {
            if (mThreeVCeLveArray != null) {
                if (number >= 0 && number < mThreeVCeLveArray.size()) {
                    mCurrentPanshi = mThreeVCeLveArray.get(number);
                }
            }

            if (mCurrentPanshi != null) {
                mPanShiBtn.setText(mCurrentPanshi.mTitle);
            } else {
                setEmptyPanshi();
            }
            doSearch3VOptions();
        }
    };

    /**
     * Works the same way as the 盘势 callback, for the 波动 choice.
     */
    Pb3vBottomListPop.DialogcallbackTarget dlgcallbackBodong = new Pb3vBottomListPop.DialogcallbackTarget() {

        @Override
        public void dialogdo(int number) {
            if (mThreeVCeLveArray != null) {
                if (number >= 0 && number < mThreeVCeLveArray.size()) {
                    mCurrentBodong = mThreeVCeLveArray.get(number);
                }
            }

            if (mCurrentBodong != null) {
                mBoDongBtn.setText(mCurrentBodong.mTitle);
            } else {
                setEmptyBoDong();
            }

            doSearch3VOptions();
        }
    };

    /**
     * Works the same way as the 盘势 callback, for the 时间 choice.
     */
    Pb3vBottomListPop.DialogcallbackTarget dlgcallbackShijian = new Pb3vBottomListPop.DialogcallbackTarget() {

        @Override
        public void dialogdo(int number) {
            if (mThreeVCeLveArray != null) {
                if (number >= 0 && number < mThreeVCeLveArray.size()) {
                    mCurrentShijian = mThreeVCeLveArray.get(number);
                }
            }

            if (mCurrentShijian != null) {
                mShiJianBtn.setText(mCurrentShijian.mTitle);
            } else {
                setEmptyShiJian();
            }

            doSearch3VOptions();
        }
    };

    /**
     * Built once in initView and reused: requestWTClick dismisses and clears it before filling it
     * for each order.
     */
    public PbAlertDialog mWTConfirmDialog;


    @Override
    public View initView() {
        // Saved before the views are built, so onHiddenChanged can tell whether the theme changed
        // in the meantime.
        mInitialThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        // Shows the fixed notice text through Pb3vUtils. A result of 1 stores PREF_KEY_3v_NOTIFY
        // as true; any other result finishes the host activity, which is cast to
        // PbTradeDetailActivity.
        Pb3vUtils.check3vPermission(mActivity, flg -> {
            if (1 == flg) {
                PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_3v_NOTIFY", true);
            } else {
                ((PbTradeDetailActivity) mActivity).finish();
            }
        }, "    \u671f\u67433V\u662f\u4f9d\u636e\u671f\u6743\u57fa\u7840\u7406\u8bba\uff0c\u9488\u5bf9\u5ba2\u6237\u8bbe\u5b9a\u7684\u4ea4\u6613\u73af\u5883\uff0c\u8f85\u52a9\u5ba2\u6237\u8fdb\u884c\u671f\u6743\u5408\u7ea6\u7b5b\u9009\uff0c\u4ee5\u5b9e\u73b0\u5176\u4ea4\u6613\u7b56\u7565\u3002\n    \u671f\u67433V\u4ec5\u4e3a\u8f85\u52a9\u4ea4\u6613\u5de5\u5177\uff0c\u5ba2\u6237\u901a\u8fc7\u5bf9\u5e02\u573a\u884c\u60c5\u3001\u6ce2\u52a8\u5e45\u5ea6\u7684\u5224\u65ad\u8fdb\u884c\u4ea4\u6613\u73af\u5883\u53c2\u6570\u8bbe\u7f6e\uff0c\u671f\u67433V\u6839\u636e\u671f\u6743\u57fa\u7840\u7406\u8bba\u7684\u5ba2\u89c2\u903b\u8f91\u4e3a\u5ba2\u6237\u7b5b\u9009\u671f\u6743\u5408\u7ea6\u7ec4\u5408\u3002\u5ba2\u6237\u81ea\u884c\u51b3\u5b9a\u662f\u5426\u9009\u62e9\u5217\u51fa\u7684\u671f\u6743\u5408\u7ea6\u6216\u5408\u7ea6\u7ec4\u5408\u8fdb\u884c\u4ea4\u6613\u3002\u671f\u67433V\u4e0d\u80fd\u4ee3\u66ff\u5ba2\u6237\u51b3\u7b56\u548c\u4e0b\u5355\u3002\n    \u56e0\u671f\u6743\u5408\u7ea6\u4ef7\u683c\u53d7\u5230\u4f17\u591a\u56e0\u7d20\u5f71\u54cd\uff0c\u4ea4\u6613\u73af\u5883\u53c2\u6570\u8bbe\u7f6e\u6b63\u786e\u5e76\u65e0\u6cd5\u4fdd\u8bc1\u5ba2\u6237\u5728\u4ea4\u6613\u4e86\u7ed3\u65f6\u76c8\u5229\u3002\u57fa\u4e8e\u671f\u67433V\u529f\u80fd\u7406\u8bba\u4f9d\u636e\u7684\u5ba2\u89c2\u6027\uff0c\u5ba2\u6237\u5728\u4f7f\u7528\u6b64\u529f\u80fd\u4ea4\u6613\u8fc7\u7a0b\u4e2d\u6240\u4ea7\u751f\u7684\u76c8\u5229\u4e0e\u4e8f\u635f\u5747\u4e0e\u529f\u80fd\u6a21\u5757\u5f00\u53d1\u8005\u65e0\u5173\u3002\n    \u6a21\u62df\u6d4b\u8bd5\u529f\u80fd\u4ea7\u751f\u7684\u76c8\u4e8f\u7ed3\u679c\uff0c\u4ec5\u4f9b\u5ba2\u6237\u51b3\u7b56\u53c2\u8003\u3002\u56e0\u5b58\u5728\u5e02\u573a\u53c2\u6570\u53d8\u5316\u7684\u4e0d\u786e\u5b9a\u6027\uff0c\u5ba2\u6237\u5373\u4f7f\u4f7f\u7528\u76f8\u540c\u7684\u7b56\u7565\uff0c\u5728\u6a21\u62df\u6d4b\u8bd5\u73af\u5883\u4e0e\u5b9e\u76d8\u73af\u5883\u4ecd\u53ef\u80fd\u4ea7\u751f\u4e0d\u540c\u7684\u76c8\u4e8f\u7ed3\u679c\u3002\n\n    \u672c\u4eba/\u5355\u4f4d\u5df2\u4ed4\u7ec6\u9605\u8bfb\u5e76\u5b8c\u5168\u4e86\u89e3\u4e0a\u8ff0\u201c3V\u6a21\u5757\u98ce\u9669\u63d0\u793a\u201d\u7684\u5185\u5bb9\u548c\u542b\u4e49\uff0c\u7406\u89e3\u6240\u63ed\u793a\u7684\u98ce\u9669\uff0c\u5e76\u81ea\u613f\u627f\u62c5\u4f7f\u7528\u6b64\u529f\u80fd\u4ea7\u751f\u7684\u76f8\u5173\u98ce\u9669\u3002");
        // Set before any push request, so the page id matches the 902007 used in
        // requestHQPushData.
        mPagerId = 902007;
        mBaseHandler = mHandler;
        mView = View.inflate(mActivity, R.layout.pb_3v_fragment, null);
        mWTConfirmDialog = new PbAlertDialog(mActivity).builder();

        mIsViewReady = true;
        tv_biaodi = (TextView) mView.findViewById(R.id.tv_biaodi);
        mPanShiBtn = (Button) mView.findViewById(R.id.btn_panshi);
        mPanShiBtn.setOnClickListener(this);
        mBoDongBtn = (Button) mView.findViewById(R.id.btn_bodong);
        mBoDongBtn.setOnClickListener(this);
        mShiJianBtn = (Button) mView.findViewById(R.id.btn_shijian);
        mShiJianBtn.setOnClickListener(this);
        mTitle1 = (TextView) mView.findViewById(R.id.pb_3v_title1);

        mFokView = mView.findViewById(R.id.order_fok);
        mFokView.setVisibility(View.GONE);

        mFokView1 = mView.findViewById(R.id.order_fok1);
        mFokView1.setVisibility(View.GONE);

        tv_MMLX1 = (TextView) mView.findViewById(R.id.tv_maimailx1);
        tv_MMLX2 = (TextView) mView.findViewById(R.id.tv_maimailx2);

        mNoResultView = (TextView) mView.findViewById(R.id.tv_3v_no_result);
        tv_3vhelp = (TextView) mView.findViewById(R.id.tv_3v_help);
        tv_3vhelp.setOnClickListener(this);
        // Uses the same id as tv_biaodi, so a tap reaches the tv_biaodi branch of onClick.
        llayout_biaodi = mView.findViewById(R.id.tv_biaodi);
        llayout_biaodi.setOnClickListener(this);
        //3v下单按钮
        btn_xiadan = (Button) mView.findViewById(R.id.btn_xiadan);
        btn_xiadan.setOnClickListener(this);

        mXianjia1 = mView.findViewById(R.id.pb_jy_qq_price_type1);//期权二选择价格
        mXianjia1.setOnClickListener(this);
        mMxianjia0 = mView.findViewById(R.id.pb_jy_qq_price_type);
        mMxianjia0.setOnClickListener(this);//期权一选择价格
        btn_wudang = (TextView) mView.findViewById(R.id.btn_wudang);
        btn_wudang.setOnClickListener(this);
        mCB_BeiDui = (CheckBox) mView.findViewById(R.id.cb_beidui);

        // The config switch only controls visibility; whether the box is enabled follows the
        // selected legs.
        if (!PbTradeConfigJson.getInstance().get3vBeiDuiEnabled()) {
            mCB_BeiDui.setVisibility(View.GONE);
        } else {
            mCB_BeiDui.setVisibility(View.VISIBLE);
        }
        mCB_BeiDui.setEnabled(false);//初始化为禁用，选中期权后才可以为true
        mCB_BeiDui.setChecked(false);
        mCB_BeiDui.setOnCheckedChangeListener(BDCheckListener);

        mPriceRow2 = (LinearLayout) mView.findViewById(R.id.pb_3v_ll_price_row2);

        mPriceEdit1 = (EditText) mView.findViewById(R.id.edit_add_cut);
        mPriceEdit1.setInputType(EditorInfo.TYPE_NULL);
        //防止系统键盘弹出
        mPriceEdit1.setOnTouchListener(new View.OnTouchListener() {

            // Opens the leg-1 keyboard on ACTION_UP, but only when the selected result has a leg
            // 1. The keyboard is created once and bound to the field again on later taps.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mCurrentThreeVResult != null && mCurrentThreeVResult.optionList.size() > 0 && mOptionData1 != null) {
                        // Sets mCurrentKJBJType from leg 1's market: MarketID 1021 or 1091 gives
                        // 3, which makes setPriceEditContent1/2 use the SZ tables; anything else
                        // gives 2.
                        getCurrentKJBJType();
                        mPriceEdit1.setInputType(EditorInfo.TYPE_NULL);
                        hideSoftInputMethod(mPriceEdit1);
                        if (mPrice1Keyboard == null) {
                            mPrice1Keyboard = new PbQQCodePriceKeyBoard(mActivity, false, keyboardListener, mPriceEdit1);
                        } else {
                            mPrice1Keyboard.ResetKeyboard(mPriceEdit1);
                        }
                        // Scrolls the root view when the keyboard would cover the field, before
                        // the keyboard is shown.
                        suitKeyboard(mPrice1Keyboard, mPriceEdit1, mView);
                        mPrice1Keyboard.showAtLocation((View) mView.findViewById(R.id.main_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                // Returning false lets the EditText handle the touch and take focus, which
                // getCurrentInputingEditText needs in order to route the key presses.
                return false;
            }
        });
        mPriceEdit2 = (EditText) mView.findViewById(R.id.edit_add_cut1);
        mPriceEdit2.setInputType(EditorInfo.TYPE_NULL);
        //防止系统键盘弹出
        mPriceEdit2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The leg-2 keyboard needs at least two options in the result and a leg 2. The
                    // market rule is the same as getCurrentKJBJType's, applied to leg 2's market.
                    if (mCurrentThreeVResult != null && mCurrentThreeVResult.optionList.size() >= 2 && null != mOptionData2) {
                        if (mOptionData2.HQRecord.MarketID == 1021 || mOptionData2.HQRecord.MarketID == 1091) {
                            mCurrentKJBJType = 3;
                        } else {
                            mCurrentKJBJType = 2;
                        }
                        mPriceEdit2.setInputType(EditorInfo.TYPE_NULL);
                        hideSoftInputMethod(mPriceEdit2);
                        if (mPrice2Keyboard == null) {
                            mPrice2Keyboard = new PbQQCodePriceKeyBoard(mActivity, false, keyboardListener, mPriceEdit2);
                        } else {
                            mPrice2Keyboard.ResetKeyboard(mPriceEdit2);
                        }
                        suitKeyboard(mPrice2Keyboard, mPriceEdit2, mView);
                        mPrice2Keyboard.showAtLocation((View) mView.findViewById(R.id.main_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                return false;
            }
        });

        mShuliangEdit = (EditText) mView.findViewById(R.id.edit_num);
        mShuliangEdit.setInputType(EditorInfo.TYPE_NULL);
        //防止系统键盘弹出
        mShuliangEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Unlike the price fields, the quantity check comes before the ACTION_UP test; the
                // keyboard still opens only on ACTION_UP.
                if (mCurrentThreeVResult != null && mCurrentThreeVResult.optionList.size() > 0 && mOptionData1 != null) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideSoftInputMethod(mShuliangEdit);
                        if (mShuliangKeyboard == null) {
                            mShuliangKeyboard = new PbQHOrderCountKeyBoard(
                                    "6", mActivity, keyboardListener_number,
                                    mShuliangEdit);
                            mShuliangKeyboard.setOutsideTouchable(true);
                            // A non-focusable popup leaves focus on the quantity field while its
                            // keys are pressed.
                            mShuliangKeyboard.setFocusable(false);
                        } else {
                            mShuliangKeyboard.ResetKeyboard(mShuliangEdit);
                        }
                        suitKeyboard(mShuliangKeyboard, mShuliangEdit, mView);
                        mShuliangKeyboard.showAtLocation((View) mView.findViewById(R.id.main_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                return false;
            }
        });

        // mTv_xianjia0/1 are not looked up until further down, so these first calls set only the
        // modes (-1) and the field text (no leg yet, so "--").
        setPriceEditContent1("");// 先填充--，必须在编辑框定义好之后
        setPriceEditContent2("");// 先填充--，必须在编辑框定义好之后

        mPriceOneMinus = (LinearLayout) mView.findViewById(R.id.llayout_delete_one);
        mPriceOneAdd = (LinearLayout) mView.findViewById(R.id.llayout_add_one);
        mTV_delete_one_price = (TextView) mView.findViewById(R.id.delete_one_price);
        mTV_add_one_price = (TextView) mView.findViewById(R.id.add_one_price);
        mPriceTwoMinus = (LinearLayout) mView.findViewById(R.id.llayout_delete_one1);
        mPriceTwoAdd = (LinearLayout) mView.findViewById(R.id.llayout_add_one1);
        mTV_delete_one_price_two = (TextView) mView.findViewById(R.id.delete_one_price1);
        mTV_add_one_price_two = (TextView) mView.findViewById(R.id.add_one_price1);

        mTV_num = (TextView) mView.findViewById(R.id.tv_num);	//下单数量text

        mAmountMinus = (LinearLayout) mView.findViewById(R.id.llayout_num_del);

        mAmountAdd = (LinearLayout) mView.findViewById(R.id.llayout_num_add);
        mTv_xianjia0 = (TextView) mView.findViewById(R.id.tv_pb_jy_type_choose);
        mTv_xianjia1 = (TextView) mView.findViewById(R.id.tv_pb_jy_type_choose1);
        mTV_Account_Del = (TextView) mView.findViewById(R.id.tv_num_del);
        mTV_Account_Add = (TextView) mView.findViewById(R.id.tv_num_add);

        mPriceOneMinus.setOnClickListener(this);		//期权价格1-
        mPriceOneAdd.setOnClickListener(this);			//期权价格1+
        mPriceTwoMinus.setOnClickListener(this);		//期权价格2-
        mPriceTwoAdd.setOnClickListener(this);			//期权价格2+
        mAmountMinus.setOnClickListener(this);			//期权数量减
        mAmountAdd.setOnClickListener(this);			//期权数量加

        // Has to come before the first search, because doSearch3VOptions writes to mListData and
        // mListAdapter.
        initListView();

        // The policy XML is parsed and analysed before setWhenSelectANewBiaoDi(0), whose search
        // reads the strategies from PbThreeVManager.
        PbThreeVManager.getInstance().parse3VPolicyXml(mActivity);

        PbThreeVManager.getInstance().analysePanshiAndBodong();

        // The HQ and trade modules are looked up before the first selection, because
        // setWhenSelectOptions ends with a push request that uses mHQModule.
        mHQModule = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);

        mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mJY);

        mAmountChangeNum = Pb3vUtils.readSpInt("DefaultOrderCount_GJS",1);//默认1下单手数

        setWhenSelectANewBiaoDi(0);//默认选中第一个标的

        // Colors are applied last, once every view used in initViewColors has been looked up.
        initViewColors();
        return mView;
    }

    /**
     * Applies theme colors and shapes to the fixed views; it is called again on theme change and
     * when the fragment is shown after a theme switch.
     */
    public void initViewColors() {
        mPanShiBtn.setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mPanShiBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape());
        mBoDongBtn.setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mBoDongBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape());
        mShiJianBtn.setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mShiJianBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape());
        mXianjia1.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mMxianjia0.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        btn_wudang.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_4_13"));
        mCB_BeiDui.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_4_13"));
        mPriceEdit1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mPriceEdit2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mShuliangEdit.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mPriceOneMinus.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mPriceOneAdd.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mPriceTwoMinus.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mPriceTwoAdd.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mAmountMinus.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mAmountAdd.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mTv_xianjia0.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mTv_xianjia1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        //背景色
        setBackgroundColor(mView, "c_4_1");
        setBackgroundColor(tv_biaodi, "c_4_2");
        setBackgroundColor(mView.findViewById(R.id.pb_3v_divider), "c_4_14");
        setBackgroundColor(mView.findViewById(R.id.pb_3v_title0), "c_4_4");
        setBackgroundColor(mTitle1, "c_4_4");
        setBackgroundColor(btn_xiadan, "c_1_1");
        //字体颜色
        setTextColor(tv_biaodi, "c_1_6");
        setTextColor((TextView) mView.findViewById(R.id.pb_3v_tv_title0), "c_1_1");
        setTextColor(mPanShiBtn, "c_1_7");
        setTextColor(mBoDongBtn, "c_1_7");
        setTextColor(mShiJianBtn, "c_1_7");
        setTextColor(mTitle1, "c_1_1");
        setTextColor(tv_MMLX1, "c_1_15");
        setTextColor(tv_MMLX2, "c_1_15");
        setTextColor(mNoResultView, "c_1_7");
        setTextColor(tv_3vhelp, "c_1_1");
        setTextColor(btn_xiadan, "c_1_5");
        setTextColor(btn_wudang, "c_1_7");
        setTextColor(mCB_BeiDui, "c_1_7");
        setTextColor(mTV_num, "c_1_7");
    }

    private void setBackgroundColor(View view, String colorId) {
        PbThemeManager.getInstance().setBackgroundColor(view, colorId);
    }

    private void setTextColor(TextView textView, String colorId) {
        PbThemeManager.getInstance().setTextColor(textView, colorId);
    }

    /**
     * Only a visible fragment takes over the trade handler and subscribes pushes for its legs.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (!isHidden()) {
            PbJYDataManager.getInstance().setHandler(mHandler);
            requestHQPushData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mHandler);
            requestHQPushData();

            // Applies the colors again only when the theme id differs from the one saved last,
            // then saves the new id.
            String currentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
            if(!currentThemeId.equals(mInitialThemeId)){
                mInitialThemeId=currentThemeId;
                initViewColors();
            }
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Despite its name this returns nothing: it sets mCurrentKJBJType from leg 1's market (3 for
     * MarketID 1021 or 1091, 2 otherwise). It assumes mOptionData1 is set, which its caller
     * checks.
     */
    private void getCurrentKJBJType() {
        if (mOptionData1.HQRecord.MarketID == 1021
                || mOptionData1.HQRecord.MarketID == 1091) {
            mCurrentKJBJType = 3;
        } else {
            mCurrentKJBJType = 2;
        }
    }

    /**
     * A full refresh: it also reloads step data and clears the backup tick.
     */
    public void updateAllData() {
        updateOptionData(false);
    }

    public void updateOptionData(boolean needNoRefreshDWBZJ) {
        if (null != mOptionData1) {
            // Each leg is fetched into a new record with GroupFlag 0, and the field is replaced
            // only when the lookup succeeds, so a failed lookup keeps the older record.
            PbStockRecord optionData1 = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(optionData1, mOptionData1.MarketID, mOptionData1.ContractID,
                    0)) {
                mOptionData1 = optionData1;
            }
        }
        if (null != mOptionData2) {
            PbStockRecord optionData2 = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(optionData2, mOptionData2.MarketID, mOptionData2.ContractID,
                    0)) {
                mOptionData2 = optionData2;
            }
        }
        // requestWTClick passes true so the user's backup tick and the current step survive the
        // refresh done just before an order; with false the box is unticked.
        if (!needNoRefreshDWBZJ) {
            refreshDWBZJ();
            mBDFlag=false;
            mCB_BeiDui.setChecked(false);
        }
    }

    public void updateAllView() {
        updateHQView("", true);
    }

    /**
     * Hides the system keyboard that the price and quantity fields could otherwise bring up
     * alongside the custom keyboards.
     */
    public void hideSoftInputMethod(EditText ed) {
        InputMethodManager InputManger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (InputManger.isActive()) {
            InputManger.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initListView() {
        mListView = (ListView) mView.findViewById(R.id.listview_celve);
        mListData = new ArrayList<>();
        // The adapter gets mHandler, so row taps come back as messages 215 and 216.
        mListAdapter = new ThreeVOptionListAdapter(mActivity, mListData, mHandler);
        mListView.setAdapter(mListAdapter);

        if (mListData.size() > 0) {
            mNoResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mNoResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the backup box when some leg sells a call (mmlb "1" with OptionCP 0), and otherwise
     * clears it together with mBDFlag. It then puts the price and quantity fields back to their
     * defaults.
     */
    public void updateHQView(String str, boolean isForceUpdate) {
        if (!mIsViewReady) {
            return;
        }

        if (mCurrentThreeVResult != null && mCurrentThreeVResult.optionList.size() > 0) {
            boolean beiDuiEnabled = false;
            // mPriceDotLen is set at each step, and the loop stops at the first selling-call leg.
            // It therefore ends with that leg's decimals, or with the last leg's decimals when no
            // leg qualifies.
            for (int i = 0; i < mCurrentThreeVResult.optionList.size(); i++) {
                PbStockRecord optionData = mCurrentThreeVResult.optionList.get(i);
                mPriceDotLen = optionData.PriceDecimal;
                // 只能是卖，只有期权买权支持备兑
                if (mCurrentThreeVResult.mmlbList.get(i).equals("1") && optionData.OptionRecord.OptionCP == 0) {//卖-买权
                    mCB_BeiDui.setEnabled(true);
                    mCB_BeiDui.setChecked(mBDFlag);
                    beiDuiEnabled = true;
                    break;
                }
            }
            if (!beiDuiEnabled) {
                mCB_BeiDui.setEnabled(false);
                mCB_BeiDui.setChecked(false);
                mBDFlag=false;
            }
        } else {
            mCB_BeiDui.setEnabled(false);
            mCB_BeiDui.setChecked(false);
            mBDFlag=false;
        }

        //下单价格与数量
        setInitPriceAndVolume();

        ///增加下单数量的更新
        mTV_Account_Add.setText(PbSTD.IntToString(mAmountChangeNum));
        // The +/- quantity buttons show the step they apply.
        mTV_Account_Del.setText(PbSTD.IntToString(mAmountChangeNum));
    }

    /**
     * 将备兑状态初始化为(未选中)状态
     */
    public void setInitBDStatus() {
        // Unticking here also sets mBDFlag through BDCheckListener; the explicit assignment keeps
        // the flag right whatever the listener does.
        if (mBDFlag) {
            mCB_BeiDui.setChecked(false);
            mBDFlag=false;
        }
    }

    /**
     * With no result, both rows show "--" and stay visible. With a result, leg 1 gets the first SH
     * quick label, and leg 2 gets it too or has its row hidden; INVISIBLE keeps the row's space in
     * the layout.
     */
    public void setInitPriceAndVolume() {
        if (mCurrentThreeVResult == null) {
            mPriceRow2.setVisibility(View.VISIBLE);
            setPriceEditContent1("");
            setPriceEditContent2("");
        } else {
            // When mCurrentKJBJType is 3, this SH label is looked up in the SZ table, and if it is
            // not there the mode falls to -1.
            setPriceEditContent1(PbQqSJPopWindow.sKjbjTypesSH[0]);
            if (mOptionData2 == null) {
                mPriceRow2.setVisibility(View.INVISIBLE);
                setPriceEditContent2("");
            } else {
                mPriceRow2.setVisibility(View.VISIBLE);
                setPriceEditContent2(PbQqSJPopWindow.sKjbjTypesSH[0]);
            }
        }
        // The quantity shows "--" only with no leg; otherwise it goes back to mAmountChangeNum.
        if (mOptionData1 == null && mOptionData2 == null) {
            mShuliangEdit.setText("--");
        } else {
            mShuliangEdit.setText(String.valueOf(mAmountChangeNum));
        }
        // Step labels and mMinPriceStep follow the legs that were just loaded.
        refreshDWBZJ();
    }

    /**
     * Looks str up in the label table that matches mCurrentKJBJType: an empty or unknown string
     * means manual mode -1, and a known one takes the mode at the same index in the matching mode
     * array. The label resource is XianzJia for -1, 0–2 and 100–102, and ShiJia for anything else.
     * The mode is set even when leg 1 is missing, in which case the field shows "--".
     */
    public void setPriceEditContent1(String str) {
        if (mCurrentKJBJType == 3) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, str);
            if (str.isEmpty() || index < 0) {
                mSellWTPriceMode1 = -1;
                if (null != mTv_xianjia0 && null != mActivity) {
                    if (mSellWTPriceMode1 == -1 || mSellWTPriceMode1 == 0
                            || mSellWTPriceMode1 == 100
                            || mSellWTPriceMode1 == 1
                            || mSellWTPriceMode1 == 101
                            || mSellWTPriceMode1 == 2
                            || mSellWTPriceMode1 == 102) {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            } else {
                mSellWTPriceMode1 = PbQqSJPopWindow.sKjbjModeSZ[index];
                if (null != mTv_xianjia0 && null != mActivity) {
                    if (mSellWTPriceMode1 == -1 || mSellWTPriceMode1 == 0
                            || mSellWTPriceMode1 == 100
                            || mSellWTPriceMode1 == 1
                            || mSellWTPriceMode1 == 101
                            || mSellWTPriceMode1 == 2
                            || mSellWTPriceMode1 == 102) {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, str);
            if (str.isEmpty() || index < 0) {
                mSellWTPriceMode1 = -1;
                if (null != mTv_xianjia0 && null != mActivity) {
                    if (mSellWTPriceMode1 == -1 || mSellWTPriceMode1 == 0
                            || mSellWTPriceMode1 == 100
                            || mSellWTPriceMode1 == 1
                            || mSellWTPriceMode1 == 101
                            || mSellWTPriceMode1 == 2
                            || mSellWTPriceMode1 == 102) {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            } else {
                mSellWTPriceMode1 = PbQqSJPopWindow.sKjbjModeSH[index];
                if (null != mTv_xianjia0 && null != mActivity) {
                    if (mSellWTPriceMode1 == -1 || mSellWTPriceMode1 == 0
                            || mSellWTPriceMode1 == 100
                            || mSellWTPriceMode1 == 1
                            || mSellWTPriceMode1 == 101
                            || mSellWTPriceMode1 == 2
                            || mSellWTPriceMode1 == 102) {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            }
        }
        if (mOptionData1 != null) {
            mPriceEdit1.setText(str);
        } else {
            mPriceEdit1.setText("--");
        }
    }


    /**
     * Does the same for leg 2, writing mSellWTPriceMode2, mTv_xianjia1 and mPriceEdit2; the field
     * shows "--" when there is no leg 2.
     */
    public void setPriceEditContent2(String str) {
        if (mCurrentKJBJType == 3) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, str);
            if (str.isEmpty() || index < 0) {
                mSellWTPriceMode2 = -1;
                if (null != mTv_xianjia1 && null != mActivity) {
                    if (mSellWTPriceMode2 == -1 || mSellWTPriceMode2 == 0
                            || mSellWTPriceMode2 == 100
                            || mSellWTPriceMode2 == 1
                            || mSellWTPriceMode2 == 101
                            || mSellWTPriceMode2 == 2
                            || mSellWTPriceMode2 == 102) {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            } else {
                mSellWTPriceMode2 = PbQqSJPopWindow.sKjbjModeSZ[index];
                if (null != mTv_xianjia1 && null != mActivity) {
                    if (mSellWTPriceMode2 == -1 || mSellWTPriceMode2 == 0
                            || mSellWTPriceMode2 == 100
                            || mSellWTPriceMode2 == 1
                            || mSellWTPriceMode2 == 101
                            || mSellWTPriceMode2 == 2
                            || mSellWTPriceMode2 == 102) {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, str);
            if (str.isEmpty() || index < 0) {
                mSellWTPriceMode2 = -1;
                if (null != mTv_xianjia1 && null != mActivity) {
                    if (mSellWTPriceMode2 == -1 || mSellWTPriceMode2 == 0
                            || mSellWTPriceMode2 == 100
                            || mSellWTPriceMode2 == 1
                            || mSellWTPriceMode2 == 101
                            || mSellWTPriceMode2 == 2
                            || mSellWTPriceMode2 == 102) {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            } else {
                mSellWTPriceMode2 = PbQqSJPopWindow.sKjbjModeSH[index];
                if (null != mTv_xianjia1 && null != mActivity) {
                    if (mSellWTPriceMode2 == -1 || mSellWTPriceMode2 == 0
                            || mSellWTPriceMode2 == 100
                            || mSellWTPriceMode2 == 1
                            || mSellWTPriceMode2 == 101
                            || mSellWTPriceMode2 == 2
                            || mSellWTPriceMode2 == 102) {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    } else {
                        mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_ShiJia));
                    }
                }
            }
        }
        if (mOptionData2 != null) {
            mPriceEdit2.setText(str);
        } else {
            mPriceEdit2.setText("--");
        }
    }


    /**
     * Turns a leg's mode into the price string sent with the order. Leg 1 is found by identity
     * with mOptionData1, and every other record uses leg 2's mode and field.
     */
    private String getPriceEditContent(PbStockRecord stockRecord, char mmlb) {
        int sellWTPriceMode;
        EditText priceEdit;
        String temp;
        if (stockRecord == mOptionData1) {
            sellWTPriceMode = mSellWTPriceMode1;
            priceEdit = mPriceEdit1;
        } else {
            sellWTPriceMode = mSellWTPriceMode2;
            priceEdit = mPriceEdit2;
        }

        // In manual mode the text is sent exactly as typed, without checking it.
        if (sellWTPriceMode == -1) {//-1为手动输入的价格
            return priceEdit.getText().toString();
        }

        String mPriceEditContent;
        // Each named mode reads a numbered field of the quote. For modes 0 and 2, which of fields
        // 72 and 73 is read depends on mmlb, and the two modes swap the pair.
        switch (sellWTPriceMode) {
            case 0://对手价
                if (mmlb == '1') {
                    mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 72);
                } else {
                    mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 73);
                }
                break;
            case 1://最新价
            case 6105:
                mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 5);
                break;
            case 2://挂单价
                if (mmlb == '1') {
                    mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 73);
                } else {
                    mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 72);
                }
                break;
            case 3:
                mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 70);
                break;
            case 4:
                mPriceEditContent = PbViewTools.getStringByFieldID(stockRecord, 71);
                break;
            // The 超一 modes take the same base field as modes 0, 1 and 2 and move it by one
            // mMinPriceStep. They move in the direction the + button uses when mmlb is not '1',
            // and the other way for '1'. A missing value, empty or "--", gives "0".
            case 100://对手超一
                if (mmlb == '1') {
                    temp = PbViewTools.getStringByFieldID(stockRecord, 72);
                } else {
                    temp = PbViewTools.getStringByFieldID(stockRecord, 73);
                }
                if (temp == null || temp.isEmpty() || temp.equalsIgnoreCase("--")) {
                    mPriceEditContent = "0";
                } else {
                    mPriceEditContent = PbViewTools.getPriceByStep(temp, mMinPriceStep, mmlb != '1', mPriceDotLen);
                }
                break;
            case 101://最新超一
                temp = PbViewTools.getStringByFieldID(stockRecord, 5);
                if (temp == null || temp.isEmpty() || temp.equalsIgnoreCase("--")) {
                    mPriceEditContent = "0";
                } else {
                    mPriceEditContent = PbViewTools.getPriceByStep(temp, mMinPriceStep, mmlb != '1', mPriceDotLen);
                }
                break;
            case 102://挂单超一
                if (mmlb == '1') {
                    temp = PbViewTools.getStringByFieldID(stockRecord, 73);
                } else {
                    temp = PbViewTools.getStringByFieldID(stockRecord, 72);
                }
                if (temp == null || temp.isEmpty() || temp.equalsIgnoreCase("--")) {
                    mPriceEditContent = "0";
                } else {
                    mPriceEditContent = PbViewTools.getPriceByStep(temp, mMinPriceStep, mmlb != '1', mPriceDotLen);
                }
                break;
            // Modes with no direct price here, such as 5, give "". The +/- buttons then do
            // nothing, and the order carries an empty price along with the type from getSJType.
            default:
                mPriceEditContent = "";
                break;
        }

        return mPriceEditContent;
    }


    /**
     * 刷新单位保证金及最小变动价位
     */
    private void refreshDWBZJ() {

        // The values are reset first, so an early return or a missing row leaves the step at
        // 0.0001 and both values at 0.
        mDWBZJ1 = 0;
        mDWBZJ2 = 0;
        mMinPriceStep = (float) 0.0001;

        if (mCurrentThreeVResult == null || mCurrentThreeVResult.optionList.size() <= 0) {
            return;
        }

        // Rows are matched on the trade market code. That code is derived from the leg's HQ market
        // together with its GroupFlag, which can differ from the GroupFlag 0 used in
        // getTradeLocalData.
        String optionData1Market = "";
        if (null != mOptionData1) {
            optionData1Market = PbTradeData.GetTradeMarketFromHQMarket(mOptionData1.HQRecord.MarketID,
                    mOptionData1.GroupFlag);
        }

        String optionData2Market = "";
        if (null != mOptionData2) {
            optionData2Market = PbTradeData.GetTradeMarketFromHQMarket(mOptionData2.HQRecord.MarketID,
                    mOptionData2.GroupFlag);
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null == tradeData) {
            return;
        }

        // Scans the step option list in the current trade data: field "63" must equal the leg's
        // contract ID and field "54" the derived market, both compared ignoring case.
        JSONArray rawLists = (JSONArray) tradeData.GetStepOptionDealedList().get("data");
        int count = rawLists.size();
        boolean opt1mmlbInfoGeted = false, opt2mmlbInfoGeted = false;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                JSONObject item = (JSONObject) rawLists.get(i);
                String marketCode = item.getAsString("54");//交易市场代码
                String contractID = item.getAsString("63");//合约代码
                if (!opt1mmlbInfoGeted) {
                    if (null != mOptionData1 && contractID.equalsIgnoreCase(mOptionData1.ContractID)
                            && marketCode.equalsIgnoreCase(optionData1Market)) {

                        mDWBZJ1 = PbSTD.StringToValue(item.getAsString("280"));
                        mMinPriceStep = PbSTD.StringToValue(item.getAsString("245"));
                        // Builds the format pattern from mPriceDotLen; for example, 4 gives
                        // "%.4f", so a step of 0.001 shows as "0.0010" on both step labels.
                        String priceStep = String.format("%%.%df", mPriceDotLen);
                        mTV_delete_one_price.setText(String.format(priceStep, mMinPriceStep));
                        mTV_add_one_price.setText(String.format(priceStep, mMinPriceStep));

                        PbLog.d("3v策略选择后,可交易列表查到==", "当前策略1的最小变动价位为:" + mMinPriceStep);

                        opt1mmlbInfoGeted = true;
                    }
                }
                if (!opt2mmlbInfoGeted) {

                    if (null != mOptionData2 && contractID.equalsIgnoreCase(mOptionData2.ContractID)
                            && marketCode.equalsIgnoreCase(optionData2Market)) {

                        mDWBZJ2 = PbSTD.StringToValue(item.getAsString("280"));
                        mMinPriceStep = PbSTD.StringToValue(item.getAsString("245"));
                        String priceStep = String.format("%%.%df", mPriceDotLen);
                        mTV_delete_one_price_two.setText(String.format(priceStep, mMinPriceStep));
                        mTV_add_one_price_two.setText(String.format(priceStep, mMinPriceStep));

                        PbLog.d("3v策略选择后,可交易列表查到==", "当前策略2的最小变动价位为:" + mMinPriceStep);

                        opt2mmlbInfoGeted = true;
                    }
                }

                // A missing leg counts as found, so for a single leg the scan stops at leg 1's
                // row.
                if ((opt1mmlbInfoGeted || null == mOptionData1) && (opt2mmlbInfoGeted || null == mOptionData2)) {
                    break;
                }
            }
        }
    }

    // 键盘操作区域 start
    private EditText getCurrentInputingEditText() {
        // The focused field is the input target. With none focused, a new detached EditText is
        // returned, so callers never get null but their edits go nowhere visible.
        if (mPriceEdit1 != null && mPriceEdit1.isFocused()) {
            return mPriceEdit1;
        }

        if (mPriceEdit2 != null && mPriceEdit2.isFocused()) {
            return mPriceEdit2;
        }

        if (mShuliangEdit != null && mShuliangEdit.isFocused()) {
            return mShuliangEdit;
        }

        return new EditText(mActivity);
    }

    /**
     * Returns a leg's keyboard only when it belongs to the focused field and is showing; otherwise
     * it falls back to leg 1's keyboard.
     */
    private PbQQCodePriceKeyBoard getCurrentPriceKeyBoard() {

        if (mPriceEdit1 != null && mPriceEdit1 == getCurrentInputingEditText()) {
            if (mPrice1Keyboard != null && mPrice1Keyboard.isShowing()) {
                return mPrice1Keyboard;
            }
        } else if (mPriceEdit2 != null && mPriceEdit2 == getCurrentInputingEditText()) {
            if (mPrice2Keyboard != null && mPrice2Keyboard.isShowing()) {
                return mPrice2Keyboard;
            }
        }

        return mPrice1Keyboard;

    }

    /**
     * 获取当前输入框的报价模式
     */
    private int getCurrentWTPriceMode() {

        // The quantity field, or no field at all, falls back to leg 1's mode.
        if (getCurrentInputingEditText() == mPriceEdit1) {
            return mSellWTPriceMode1;
        } else if (getCurrentInputingEditText() == mPriceEdit2) {
            return mSellWTPriceMode2;
        } else {
            return mSellWTPriceMode1;
        }
    }

    /**
     * 设置当前输入框的报价模式
     *
     * @param iMode
     */
    private void setCurrentInputingWTMode(int iMode) {
        // Only price fields carry a mode. The label is always XianzJia here, because every mode
        // the keyboard sets (-1, 0–2, 100–102) belongs to that group in setPriceEditContent1/2.
        if (getCurrentInputingEditText() == mPriceEdit1) {
            mSellWTPriceMode1 = iMode;
            mTv_xianjia0.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
        } else if (getCurrentInputingEditText() == mPriceEdit2) {
            mSellWTPriceMode2 = iMode;
            mTv_xianjia1.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
        }
    }

    // 键盘操作区域 end

    @Override
    public void onClick(View v) {
        // A single click handler for the help link, the 五档 screen, ordering, the three popups,
        // both price steppers and both quantity steppers.
        int id = v.getId();
        if (R.id.tv_3v_help == id) {
            // The help URL comes from the trade config and opens in a new task.
            Uri uri = Uri.parse(PbTradeConfigJson.getInstance().get3vHelpUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } else if (id == R.id.btn_wudang) {
            // Passes side, market and code for each existing leg plus their count. The chosen
            // prices come back in onActivityResult under REQUESTCODE_WUDANG.
            if (mOptionData1 == null && mOptionData2 == null) {
                return;
            }
            Intent intent = new Intent();
            int optionNum = 0;
            if (mOptionData1 != null) {
                intent.putExtra("mmlb1", mCurrentThreeVResult.mmlbList.get(0));
                intent.putExtra("market1", mOptionData1.MarketID);
                intent.putExtra("code1", mOptionData1.ContractID);
                optionNum++;
            }
            if (mOptionData2 != null) {
                intent.putExtra("mmlb2", mCurrentThreeVResult.mmlbList.get(1));
                intent.putExtra("market2", mOptionData2.MarketID);
                intent.putExtra("code2", mOptionData2.ContractID);
                optionNum++;
            }
            intent.putExtra("optionNum", optionNum);
            intent.setClass(mActivity, ThreeVWuDangActivity.class);
            startActivityForResult(intent, REQUESTCODE_WUDANG);
        } else if (id == R.id.btn_xiadan) {
            requestWTClick();
        } else if (id == R.id.tv_biaodi) {
            // A new popup and adapter are built on every tap. The index the callback returns
            // relies on getAllBiaoDi returning the same order when setWhenSelectANewBiaoDi fetches
            // it again.
            mTargetDialog = new Pb3vBottomListPop(mActivity);
            List<PbCodeInfo> targets = this.getAllBiaoDi();
            mTargetAdapter = new PbMyTargetDialogAdapter(mActivity, targets);
            mTargetDialog.setContent(mTargetAdapter, "标的选择");
            mTargetDialog.setDialogCallback(dlgcallbackBiaoDi);
            mTargetDialog.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_panshi) {
            // The strategy popups stay closed with no underlying, or when its ContractName equals
            // the literal "期权标的".
            if (mCurrentBiaoDi == null || "期权标的".equals(mCurrentBiaoDi.ContractName)) {
                return;
            }
            mTargetDialog = new Pb3vBottomListPop(mActivity);
            // The 盘势 choices depend on the current 波动 choice and the 波动 choices on the current 盘势;
            // the 时间 choices depend on neither.
            mThreeVCeLveArray = PbThreeVManager.getInstance().getTargetPanShiYuQi(mCurrentBodong);
            mCeLveDialogAdapter = new ThreeVCeLveDialogAdapter(mActivity, mThreeVCeLveArray);
            mTargetDialog.setContent(mCeLveDialogAdapter, "盘势预期");
            mTargetDialog.setDialogCallback(dlgcallbackPanshi);
            mTargetDialog.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_bodong) {
            if (mCurrentBiaoDi == null || "期权标的".equals(mCurrentBiaoDi.ContractName)) {
                return;
            }
            mTargetDialog = new Pb3vBottomListPop(mActivity);
            mThreeVCeLveArray = PbThreeVManager.getInstance().getTargetBoDongYuQi(mCurrentPanshi);
            mCeLveDialogAdapter = new ThreeVCeLveDialogAdapter(mActivity, mThreeVCeLveArray);
            mTargetDialog.setContent(mCeLveDialogAdapter, "波动预期");
            mTargetDialog.setDialogCallback(dlgcallbackBodong);
            mTargetDialog.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.btn_shijian) {
            if (mCurrentBiaoDi == null || "期权标的".equals(mCurrentBiaoDi.ContractName)) {
                return;
            }
            mTargetDialog = new Pb3vBottomListPop(mActivity);
            mThreeVCeLveArray = PbThreeVManager.getInstance().getTargetShiJianJiaZhi();
            mCeLveDialogAdapter = new ThreeVCeLveDialogAdapter(mActivity, mThreeVCeLveArray);
            mTargetDialog.setContent(mCeLveDialogAdapter, "时间价值");
            mTargetDialog.setDialogCallback(dlgcallbackShijian);
            mTargetDialog.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.llayout_delete_one) {
            if (mOptionData1 == null) {
                return;
            }

            // Starts from the market price of the current mode, read with side '0' whatever the
            // leg's real side, or from the typed text in manual mode. It then moves one
            // mMinPriceStep down.
            String strTemp = "";
            if (mSellWTPriceMode1 != -1) {
                strTemp = getPriceEditContent(mOptionData1, '0');
                if (strTemp.isEmpty()) {
                    return;
                }
            } else {
                strTemp = mPriceEdit1.getText().toString();
            }
            mPriceEdit1.setText(PbViewTools.getPriceByStep(strTemp, mMinPriceStep, false, mPriceDotLen));
            // From here on, getPriceEditContent returns the adjusted text rather than reading the
            // quote again.
            mSellWTPriceMode1 = -1;//手动调整之后则又自动回到默认状态，所以变为-1;

        } else if (id == R.id.llayout_add_one) {
            if (mOptionData1 == null) {
                return;
            }
            // Same as the minus button, but it moves one step up.
            String strTemp = "";
            if (mSellWTPriceMode1 != -1) {
                strTemp = getPriceEditContent(mOptionData1, '0');
                if (strTemp.isEmpty()) {
                    return;
                }
            } else {
                strTemp = mPriceEdit1.getText().toString();
            }
            mPriceEdit1.setText(PbViewTools.getPriceByStep(strTemp, mMinPriceStep, true, mPriceDotLen));
            mSellWTPriceMode1 = -1;//手动调整之后则又自动回到默认状态，所以变为-1;

        } else if (id == R.id.llayout_delete_one1) {
            // Leg 2's stepper, with the same steps as leg 1 on mPriceEdit2 and mSellWTPriceMode2.
            if (mOptionData2 == null) {
                return;
            }

            String strTemp = "";
            if (mSellWTPriceMode2 != -1) {
                strTemp = getPriceEditContent(mOptionData2, '0');
                if (strTemp.isEmpty()) {
                    return;
                }
            } else {
                strTemp = mPriceEdit2.getText().toString();
            }
            mPriceEdit2.setText(PbViewTools.getPriceByStep(strTemp, mMinPriceStep, false, mPriceDotLen));
            mSellWTPriceMode2 = -1;//手动调整之后则又自动回到默认状态，所以变为-1;

        } else if (id == R.id.llayout_add_one1) {
            // Leg 2's plus stepper.
            if (mOptionData2 == null) {
                return;
            }
            String strTemp = "";
            if (mSellWTPriceMode2 != -1) {
                strTemp = getPriceEditContent(mOptionData2, '0');
                if (strTemp.isEmpty()) {
                    return;
                }
            } else {
                strTemp = mPriceEdit2.getText().toString();
            }
            mPriceEdit2.setText(PbViewTools.getPriceByStep(strTemp, mMinPriceStep, true, mPriceDotLen));
            mSellWTPriceMode2 = -1;//手动调整之后则又自动回到默认状态，所以变为-1;

        } else if (id == R.id.llayout_num_del) {//减数量
            if (mOptionData1 == null && mOptionData2 == null) {
                return;
            }

            // The text is parsed as an int and, failing that, as a double cut down to an int; for
            // example, "3.7" becomes 3.
            String orderNum = mShuliangEdit.getText().toString();
            if (orderNum.length() > 0) {
                int num = 0;
                try {
                    num = Integer.parseInt(orderNum);
                } catch (Exception e) {
                    num = (int) Double.parseDouble(orderNum);
                }

                // A negative count is reset to "0", and a decrease never goes below 0; for
                // example, 1 with a step of 5 gives 0.
                if (num < 0) {
                    mShuliangEdit.setText("0");
                    return;
                }
                num = num - mAmountChangeNum;
                if (num < 0) {
                    num = 0;
                }
                String numString = String.valueOf(num);
                mShuliangEdit.setText(numString);
            }
        } else if (id == R.id.llayout_num_add) {//加数量
            if (mOptionData1 == null && mOptionData2 == null) {
                return;
            }

            String orderNum = mShuliangEdit.getText().toString();
            if (orderNum.length() > 0) {

                int num = 0;
                try {
                    num = Integer.parseInt(orderNum);
                } catch (Exception e) {
                    num = (int) Double.parseDouble(orderNum);
                }

                // No upper limit is applied; for example, 20 with a step of 5 gives 25.
                num = num + mAmountChangeNum;
                String numString = String.valueOf(num);
                mShuliangEdit.setText(numString);
            }
        } else if (id == R.id.pb_jy_qq_price_type) {
            if (mOptionData1 == null) {
                return;
            }
            // The popup is built with leg 1's market the first time and switched to the tapped
            // leg's market each time before it opens.
            if (null == mXianJiaPop) {
                short marketId = mOptionData1.MarketID;
                mXianJiaPop = new PbQqSJPopWindow(mActivity, this, marketId, mHandler, true);
            }
            mXianJiaPop.setOutsideTouchable(true);
            mXianJiaPop.setFocusable(false);

            if (null != mOptionData1) {
                mXianJiaPop.resetMarket(mOptionData1.MarketID);
            } else {
                mXianJiaPop.resetMarket(0);
            }

            mCurrentXianJiaIndex = 0;
            mXianJiaPop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.pb_jy_qq_price_type1) {
            // Leg 2's price-type popup, which shares mXianJiaPop and sets the leg index to 1.
            if (mOptionData2 == null) {
                return;
            }
            if (null == mXianJiaPop) {
                short marketId = mOptionData2.MarketID;
                mXianJiaPop = new PbQqSJPopWindow(mActivity, this, marketId, mHandler, true);
            }
            mXianJiaPop.setOutsideTouchable(true);
            mXianJiaPop.setFocusable(false);

            if (null != mOptionData2) {
                mXianJiaPop.resetMarket(mOptionData2.MarketID);
            } else {
                mXianJiaPop.resetMarket(0);
            }

            mCurrentXianJiaIndex = 1;
            mXianJiaPop.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Maps each request number sent to itself until its reply arrives; batchCD and mHandler both
     * lock on this object.
     */
    public SparseIntArray mWTRequestCodeArray = new SparseIntArray();
    /**
     * Counts batch jobs that are still sending chunks. It is changed only while holding the
     * mWTRequestCodeArray lock.
     */
    private int mWTQueueingCount;
    /**
     * Created lazily on the activity that is current at the time, and reused for every order.
     */
    private Dialog mProgress;

    private void requestWTClick() {
        // The order is stopped with a toast when the trade link is down.
        if(!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)){
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fresh quotes are loaded without unticking the backup box, so the market-based prices
        // read below are current.
        updateOptionData(true);
        if (mOptionData1 == null && mOptionData2 == null) {
            return;
        }
        // Only empty text is rejected; a mode label passes, because getPriceEditContent turns it
        // into a price later.
        if (mOptionData1 != null && mPriceEdit1.getText().toString().isEmpty()) {
            new PbAlertDialog(mActivity).builder().setTitle("提示")
                    .setMsg("请输入委托价格")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", view -> {
                    }).show();
            return;
        } else if (mOptionData2 != null && mPriceEdit2.getText().toString().isEmpty()) {
            new PbAlertDialog(mActivity).builder().setTitle("提示")
                    .setMsg("请输入委托价格")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", view -> {
                    }).show();
            return;
        }
        if (mShuliangEdit.getText().toString().isEmpty()) {
            new PbAlertDialog(mActivity).builder().setTitle("提示")
                    .setMsg("请输入委托数量")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", view -> {
                    }).show();
            return;
        }

        // Both records are built before the dialog opens. A missing leg 2 gives null, which
        // requestWT skips.
        final PbTradeLocalRecord tradeData1 = getTradeLocalData(mOptionData1);
        final PbTradeLocalRecord tradeData2 = getTradeLocalData(mOptionData2);

        // Preference "Is_XDCDFS_Set_QQ", true by default, decides whether a confirm dialog is
        // shown before sending.
        boolean isXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true);
        if (!isXDCDFS) {
            requestWT(tradeData1, tradeData2);
        } else {

            // The reused dialog is closed and cleared, so nothing from the previous order shows.
            if (mWTConfirmDialog != null) {// 每次下单dialog情况都刷新
                mWTConfirmDialog.dismiss();
            }
            mWTConfirmDialog.clear();
            
            // The side labels use mMMLB: '0' shows 买入开仓 and anything else 卖出开仓.
            if (mOptionData1 != null && mOptionData2 != null) {
                String optionJYPrice = getDialogPriceContent(0, tradeData1);
                String optionJYPrice_fs = getDialogPriceContent(1, tradeData2);
                
                mWTConfirmDialog.setTitle("委托确认")
                .setOptionInfo(tradeData1.contractName, tradeData1.mStockCode,
                		          optionJYPrice,
                		          tradeData1.mWTSL,
                		          tradeData1.mMMLB == '0' ? "买入开仓" : "卖出开仓")
                .setKJFS()
                .setOptionInfo_fs(tradeData2.contractName, tradeData2.mStockCode,
                		optionJYPrice_fs,
                		tradeData2.mWTSL)
                .setOptionJYLX_fs(tradeData2.mMMLB == '0' ? "买入开仓" : "卖出开仓")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", view -> {
                    requestWT(tradeData1, tradeData2);
                }).setNegativeButton("取消", view -> {
                                }).show();
            } else if (mOptionData1 != null) {
            	// A single leg fills only the first block of the dialog; passing the null second
            	// record is harmless, because requestWT skips it.
            	String optionJYPrice = getDialogPriceContent(0, tradeData1);
                mWTConfirmDialog.setTitle("委托确认")
                .setOptionInfo(tradeData1.contractName, tradeData1.mStockCode,
                		          optionJYPrice,
                		          tradeData1.mWTSL,
                		          tradeData1.mMMLB == '0' ? "买入开仓" : "卖出开仓")
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", view -> {
                    requestWT(tradeData1, tradeData2);
                }).setNegativeButton("取消", view -> {
                                }).show();
            }
        }

    }

    /**
     * Gives the price text shown in the confirm dialog. Modes 5, 6, 7/19 and 15–18 show a fixed
     * name instead of a price; all other modes show the record's price.
     */
    private String getDialogPriceContent(int index, PbTradeLocalRecord data) {

        if (data == null) {
            return "";
        }

        int sellWTPriceMode;
        if (index == 0) {
            sellWTPriceMode = mSellWTPriceMode1;
        } else {
            sellWTPriceMode = mSellWTPriceMode2;
        }

        String payloadContent = data.mWTPrice;
        String FOK = " FOK";
        switch (sellWTPriceMode) {
            case 5:
                payloadContent = "市价剩余转限价";
                break;
            case 6:
                payloadContent = "市价剩余撤销";
                break;
            case 7:
            case 19:
                payloadContent = "全额成交或撤销";
                break;
            case 17:
                return "即时成交剩余撤销";
            case 18:
                return "最优五档即时成交剩余撤销 ";
            case 15:
                return "对手方最优";
            case 16:
                return "本方最优";
            default:
                // With FOK selected on the leg's keyboard, the price gets the prefix 限价 and the
                // suffix " FOK". For example, "0.1250 备兑" becomes "限价0.1250 备兑 FOK", since the
                // backup suffix is already part of mWTPrice.
                if (index == 0 && mPrice1Keyboard != null && mPrice1Keyboard.isFokSeleced()) {
                    payloadContent = String.format("限价%s" + FOK, payloadContent);
                } else if (1 == index && mPrice2Keyboard != null && mPrice2Keyboard.isFokSeleced()) {
                    payloadContent = String.format("限价%s" + FOK, payloadContent);
                }
        }


        return payloadContent;
    }


    /**
     * 发送委托，按拆单数量分批下单
     *
     * @param tradeLocalRecords
     */
    private void requestWT(PbTradeLocalRecord... tradeLocalRecords) {

        // The progress dialog opens first and stays until mHandler sees a rejection or the last
        // reply.
        showWTProgress();
        for (PbTradeLocalRecord tradeLocalRecord:tradeLocalRecords) {
            if (tradeLocalRecord != null) {
                // The split size depends on the order type: type '0' reads
                // DEFAULT_CHAIDAN_NUM_QQ_XJ and any other type reads DEFAULT_CHAIDAN_NUM_QQ_SJ,
                // both with default 0 for no split.
                if(tradeLocalRecord.mSJType == '0') {
                    mCdsl = Pb3vUtils.readSpInt("DEFAULT_CHAIDAN_NUM_QQ_XJ", 0);
                }else{
                    mCdsl = Pb3vUtils.readSpInt("DEFAULT_CHAIDAN_NUM_QQ_SJ", 0);
                }
                batchCD(mWTRequestCodeArray, PbSTD.StringToInt(tradeLocalRecord.mWTSL), mCdsl, tradeLocalRecord);
            }
        }

        // The form is reset as soon as the requests are handed off, while split batches may still
        // be sending on the worker thread.
        setInitPriceAndVolume();
        setInitBDStatus();//下单后备兑恢复为未选中状态
    }

    protected void showWTProgress() {
        // Any dialog already showing is closed before the shared one is shown again.
        dismissProgress();
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    protected void dismissProgress() {
        // Builds the dialog if needed, so a reply that comes before any order still has something
        // to dismiss.
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }

        mProgress.dismiss();
    }

    private void batchCD(final SparseIntArray wtRequestCode, final int WTSL,
                         final int Difference, final PbTradeLocalRecord tradeRecord) {

        // With no split, a single request goes out on the calling thread and its number is
        // recorded at once.
        if (Difference == 0) {
            int wtRequestCodeElement = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    tradeRecord.mMarketCode, tradeRecord.mStockCode, tradeRecord.mMMLB, tradeRecord.mKPBZ,
                    String.valueOf(WTSL), tradeRecord.mWTPrice, tradeRecord.mGDZH, tradeRecord.mXWH,
                    tradeRecord.mBDFlag, tradeRecord.mSJType, "6");
            synchronized (wtRequestCode) {
                wtRequestCode.append(wtRequestCodeElement, wtRequestCodeElement);
            }
        } else {
            // The queue count is raised before the job is posted. A reply that comes in meanwhile
            // therefore cannot see everything as answered while more chunks are still to come.
            synchronized (wtRequestCode) {
                mWTQueueingCount++;
            }
            workerThread.execute(new Runnable() {

                @Override
                public void run() {

                    int mWTSL = WTSL;
                    int Diff = Difference;
                    // A quantity of zero or less sends nothing, so the count is lowered straight
                    // away.
                    if (mWTSL <= 0) {
                        synchronized (wtRequestCode) {
                            mWTQueueingCount--;
                        }
                    }

                    while (mWTSL > 0) {

                        // Each chunk is the smaller of the split size and what is left; for
                        // example, 25 with a split of 10 sends 10, 10 and 5.
                        int wtsl = mWTSL > Diff ? Diff : mWTSL;
                        mWTSL -= wtsl;

                        int wtRequestCodeElement = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                                tradeRecord.mMarketCode, tradeRecord.mStockCode, tradeRecord.mMMLB, tradeRecord.mKPBZ,
                                PbSTD.IntToString(wtsl), tradeRecord.mWTPrice, tradeRecord.mGDZH, tradeRecord.mXWH,
                                tradeRecord.mBDFlag, tradeRecord.mSJType, "6");

                        synchronized (wtRequestCode) {
                            wtRequestCode.append(wtRequestCodeElement, wtRequestCodeElement);
                            // The count drops in the same lock step that records the last chunk's
                            // number, so mHandler can see all answered only after that number has
                            // been recorded.
                            if (mWTSL <= 0) {
                                mWTQueueingCount--;
                            }
                        }
                        // Waits m_wtIntervalTime from the current trade data between chunks, and
                        // once more after the last chunk.
                        try {
                            //延时下
                            Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /*
     * 处理本地组装的数据 市价还是限价以及其他
     */
    private PbTradeLocalRecord getTradeLocalData(PbStockRecord option) {
        PbTradeLocalRecord localData = null;
        // With no leg this returns null. With trade data or leg 1 missing, it returns a record
        // whose fields were never set.
        if (option == null) {
            return localData;
        }
        PbTradeData jy = PbJYDataManager.getInstance().getCurrentTradeData();
        localData = new PbTradeLocalRecord();
        if (mOptionData1 != null) {
            if (jy != null) {
                localData.contractName = option.ContractName;
                // The trade market, account and seat come from the leg's HQ market with GroupFlag
                // 0.
                String marketID = PbTradeData.GetTradeMarketFromHQMarket(option.MarketID, 0);
                String Want_GDZH = jy.GetGDZHFromMarket(marketID, "");
                String Want_XWH = jy.GetXWHFromMarket(marketID);
                // The side comes from mmlbList at the leg's index: "0" gives '0', and any other
                // value gives '1'.
                int optionIndex = (option == mOptionData1) ? 0 : 1;
                if (mCurrentThreeVResult.mmlbList.get(optionIndex).equals("0"))
                    localData.mMMLB = '0';
                else {
                    localData.mMMLB = '1';
                }

                String mPriceEditContent = getPriceEditContent(option, localData.mMMLB);
                String priceWithoutBeidui = "";
                priceWithoutBeidui += mPriceEditContent;

                // " 备兑" is appended to the price text and mBDFlag set to 1 only when the box is
                // ticked, this leg sells (mmlb '1'), and this leg is a call (OptionCP 0).
                if (mBDFlag) {
                    if (localData.mMMLB == '1' && option.OptionRecord.OptionCP == 0) {
                        priceWithoutBeidui += " 备兑";
                    }
                }

                // Both legs get the same open flag '0' and the same quantity text from the single
                // quantity field.
                localData.mKPBZ = '0';
                localData.mWTPrice = priceWithoutBeidui;
                localData.mWTSL = mShuliangEdit.getText().toString();
                localData.mMarketCode = marketID;
                localData.mGDZH = Want_GDZH;
                localData.mXWH = Want_XWH;
                localData.mStockCode = option.ContractID;
                // getSJType's argument picks leg 1's or leg 2's mode and FOK state.
                localData.mSJType = getSJType(option == mOptionData1);

                //是否备兑 1:备兑
                if (mBDFlag) {
                    if (localData.mMMLB == '1' && option.OptionRecord.OptionCP == 0) {
                        localData.mBDFlag = 1;
                        PbLog.d("备兑!当前下单备兑标志是打开的=====");
                    } else {
                        localData.mBDFlag = 0;
                    }
                } else {
                    localData.mBDFlag = 0;
                }
            }

        }

        return localData;
    }

    /**
     * 根据价格模式获取委托的价格类型
     */
    private char getSJType(boolean isMy) {

        // Maps the leg's mode to the order type code sent with the request.
        int sellWTPriceMode;
        if (isMy) {
            sellWTPriceMode = mSellWTPriceMode1;
        } else {
            sellWTPriceMode = mSellWTPriceMode2;
        }

        int sjType;
        // Modes 5, 6, 7 and 15–19 map to fixed codes; for example, mode 5 gives (char) 111 and
        // mode 7 gives (char) 114.
        switch (sellWTPriceMode) {
            case 5:
                sjType = 111;
                break;
            case 6:
                sjType = 112;
                break;
            case 7:
                sjType = 114;
                break;
            case 15:
                sjType = 115;
                break;
            case 16:
                sjType = 116;
                break;
            case 17:
                sjType = 117;
                break;
            case 18:
                sjType = 118;
                break;
            case 19:
                sjType = 119;
                break;
            default:
                // Every other mode gives 113 when that leg's keyboard has FOK selected, and the
                // character '0' otherwise.
                if (isMy && mPrice1Keyboard != null && mPrice1Keyboard.isFokSeleced()) {
                    sjType = 113;
                } else if (!isMy && mPrice2Keyboard != null && mPrice2Keyboard.isFokSeleced()) {
                    sjType = 113;
                } else {
                    sjType = '0';//默认普通委托
                }
                break;
        }
        return (char) sjType;
    }

    /**
     * 获取可交易的期权标的列表
     *
     * @return
     */
    private List<PbCodeInfo> getAllBiaoDi() {
        ArrayList<PbCodeInfo> targetList = new ArrayList<>();

        // Asks PbHQDataManager for its list with argument 1 and copies it into a new list. It
        // returns an empty list while the fragment has no activity.
        ArrayList<PbCodeInfo> list = PbHQDataManager.getInstance().getBiaoDiListWithDeal(1);
        if (mActivity == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < list.size(); i++) {
            targetList.add(list.get(i));
        }

        return targetList;
    }

    public void setWhenSelectANewBiaoDi(int position) {
        List<PbCodeInfo> targets = getAllBiaoDi();
        // An index beyond the list keeps the previous underlying.
        if (targets != null && targets.size() > position) {
            mCurrentBiaoDi = targets.get(position);
        }
        if (mCurrentBiaoDi != null) {
            tv_biaodi.setText(mCurrentBiaoDi.ContractName);
        }
        // A new underlying recomputes only the 时间 choice; 盘势 and 波动 are kept for the search.
        mCurrentShijian = PbThreeVManager.getInstance().getCurrentTimeValueWithBiaoDi(mCurrentBiaoDi);
        if (mCurrentShijian != null && !TextUtils.isEmpty(mCurrentShijian.mTitle)) {
            mShiJianBtn.setText(mCurrentShijian.mTitle);
        } else {
            setEmptyShiJian();
        }

        doSearch3VOptions();
    }

    private void setWhenSelectOptions(int currentSelectPosition) {
        // -1 clears the selection; any other index is read from the adapter as a ThreeVResult.
        if (-1 == currentSelectPosition) {
            mCurrentThreeVResult = null;
        } else {
            Object itemObj = mListAdapter.getItem(currentSelectPosition);
            mCurrentThreeVResult = (ThreeVResult) itemObj;
        }

        if (mCurrentThreeVResult != null) {
            if (mCurrentThreeVResult.optionList.size() <= 0) {
                mOptionData1 = null;
                mOptionData2 = null;
                mCB_BeiDui.setEnabled(false);
                tv_MMLX1.setText(mActivity.getResources().getString(R.string.IDS_JiaGe));
                tv_MMLX2.setText(mActivity.getResources().getString(R.string.IDS_JiaGe));
            } else if (mCurrentThreeVResult.optionList.size() == 1) {
                // With a single option, leg 2 is cleared. The label joins side and type; for
                // example, mmlb "1" on a call (OptionCP 0) shows 卖价-购.
                mOptionData1 = mCurrentThreeVResult.optionList.get(0);
                mOptionData2 = null;
                if (mCurrentThreeVResult.mmlbList.get(0).equals("1") && mOptionData1.OptionRecord.OptionCP == 0) {// 卖-买权支持备兑
                    mCB_BeiDui.setEnabled(true);
                } else {
                    mCB_BeiDui.setEnabled(false);
                }
                String priceLabel1;
                if (mCurrentThreeVResult.mmlbList.get(0).equals("0")) {
                    priceLabel1 = "买价";
                } else {
                    priceLabel1 = "卖价";
                }
                if (mOptionData1.OptionRecord.OptionCP == 0) {
                    priceLabel1 += "-购";
                } else {
                    priceLabel1 += "-沽";
                }
                tv_MMLX1.setText(priceLabel1);
                tv_MMLX2.setText(mActivity.getResources().getString(R.string.IDS_JiaGe));
            } else {
                // Only the first two options are used as legs; the backup box is enabled when
                // either of them sells a call.
                mOptionData1 = mCurrentThreeVResult.optionList.get(0);
                mOptionData2 = mCurrentThreeVResult.optionList.get(1);
                if ((mCurrentThreeVResult.mmlbList.get(0).equals("1") && mOptionData1.OptionRecord.OptionCP == 0)
                        || (mCurrentThreeVResult.mmlbList.get(1).equals("1")
                        && mOptionData2.OptionRecord.OptionCP == 0))//备兑--只能作用于买权！
                {
                    mCB_BeiDui.setEnabled(true);
                } else {
                    mCB_BeiDui.setEnabled(false);
                }

                String priceLabel1;
                String priceLabel2;
                if (mCurrentThreeVResult.mmlbList.get(0).equals("0")) {
                    priceLabel1 = "买价";
                } else {
                    priceLabel1 = "卖价";
                }
                if (mOptionData1.OptionRecord.OptionCP == 0) {
                    priceLabel1 += "-购";
                } else {
                    priceLabel1 += "-沽";
                }
                if (mCurrentThreeVResult.mmlbList.get(1).equals("0")) {
                    priceLabel2 = "买价";
                } else {
                    priceLabel2 = "卖价";
                }
                if (mOptionData2.OptionRecord.OptionCP == 0) {
                    priceLabel2 += "-购";
                } else {
                    priceLabel2 += "-沽";
                }

                tv_MMLX1.setText(priceLabel1);
                tv_MMLX2.setText(priceLabel2);
            }

        } else {
            mOptionData1 = null;
            mOptionData2 = null;
            mCB_BeiDui.setEnabled(false);
            tv_MMLX1.setText(mActivity.getResources().getString(R.string.IDS_JiaGe));
            tv_MMLX2.setText(mActivity.getResources().getString(R.string.IDS_JiaGe));
            mPriceRow2.setVisibility(View.VISIBLE);
        }
        // Every new selection resets prices and quantity, unticks backup and moves the push
        // subscription to the new legs.
        setInitPriceAndVolume();
        setInitBDStatus();
        requestHQPushData();
    }

    /**
     * Clearing the field makes doSearch3VOptions return early until a new 盘势 is chosen.
     */
    private void setEmptyPanshi() {
        mPanShiBtn.setText("");
        mCurrentPanshi = null;
    }

    private void setEmptyBoDong() {
        mBoDongBtn.setText("");
        mCurrentBodong = null;
    }

    private void setEmptyShiJian() {
        mShiJianBtn.setText("");
        mCurrentShijian = null;
    }

    private void proc_MSG_ADAPTER_3V_OPTION_SELECT_CLICK(Message msg) {
        setWhenSelectOptions(msg.arg1);
    }

    /**
     * Opens Pb3vFenxiActivity with the same leg extras as the 五档 screen. Leg 1 or leg 2 is set
     * only when mCurrentThreeVResult is set, so the mmlbList reads have a source.
     */
    private void proc_MSG_ADPATER_3V_OPTION_SELECT_FENXI_CLICK(Message msg) {
        Intent intent = new Intent();
        int optionNum = 0;
        if (mOptionData1 != null) {
            intent.putExtra("mmlb1", mCurrentThreeVResult.mmlbList.get(0));
            intent.putExtra("market1", mOptionData1.MarketID);
            intent.putExtra("code1", mOptionData1.ContractID);
            optionNum++;
        }
        if (mOptionData2 != null) {
            intent.putExtra("mmlb2", mCurrentThreeVResult.mmlbList.get(1));
            intent.putExtra("market2", mOptionData2.MarketID);
            intent.putExtra("code2", mOptionData2.ContractID);
            optionNum++;
        }
        intent.putExtra("optionNum", optionNum);
        intent.setClass(mActivity, Pb3vFenxiActivity.class);
        startActivity(intent);
    }

    private void requestHQPushData() {
        Pb3vUtils.requestHqPushData(mHQModule, 902007, -1, mOptionData1, mOptionData2);
    }

    private PbAlertDialog mPbAlertDialog;

    /**
     * Reuses a single dialog: while it is showing, a later rejection only replaces the message
     * rather than opening a second dialog.
     */
    private void showConfirmDlg(String msg) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }

        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        } else {
            mPbAlertDialog.setMsg(msg).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPbAlertDialog.dismiss();
                        }
                    }).show();
        }
    }
    // 调整键盘法则 start
    private void suitKeyboard(PopupWindow kb, final View view, View rootView) {
        // Scrolls the root back to the top when the keyboard closes; every call sets this listener
        // again.
        kb.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mView.scrollTo(0, 0);
            }
        });

        // Measures the popup with unspecified specs to get its natural height before it is shown.
        View popView = kb.getContentView();
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int popHeight = popView.getMeasuredHeight();
        int[] location = new int[2];

        view.getLocationOnScreen(location);
        // This is the field's top on screen plus the popup height, the lowest point the keyboard
        // needs to clear.
        int editHeight = location[1] + popHeight;

        int displayHeight = PbViewTools.getScreenSize(mActivity).heightPixels;
        int padding = 150;
        // The root scrolls up by the overshoot plus 150 px; for example, top 1500, popup 600 and
        // screen 1920 give 1500 + 600 − 1920 + 150 = 330.
        int yDistance = editHeight - displayHeight + padding;

        if (yDistance > 0) {
            mView.scrollBy(0, yDistance);
        }
    }
    // 调整键盘法则 end

    public final static int REQUESTCODE_WUDANG = 123;

    /**
     * Handles results from any started activity, then applies prices coming back from the 五档
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 refreshes the preset count keys on the quantity keyboard for any
        // request.
        if (resultCode == -1) {
            if (mShuliangKeyboard != null) {
                mShuliangKeyboard.refreshFixCountKeys();
            }
        }

        // The 五档 screen returns code 12345 with prices under "left" and "right"; empty values
        // leave that leg as it is.
        if (requestCode == REQUESTCODE_WUDANG && resultCode == 12345
                && null != data) {
            String mmlb1 = data.getStringExtra("left");
            String mmlb2 = data.getStringExtra("right");
            if (!TextUtils.isEmpty(mmlb1)) {
                setPriceEditContent1(mmlb1);
                // The mode is forced to -1 after setting the text, so the returned string is sent
                // as typed even if it matches a mode label.
                mSellWTPriceMode1 = -1;
            }
            if (!TextUtils.isEmpty(mmlb2)) {
                setPriceEditContent2(mmlb2);
                mSellWTPriceMode2 = -1;
            }
        }
    }

    /**
     * Applies the current theme's colors at once when the theme changes.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
    }
}
