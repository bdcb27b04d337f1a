/*
 * Lets the user lock or unlock underlying securities that are held against option positions. It
 * shows two tabs: the account's underlying holdings and its lock and unlock orders. Holdings come
 * from function 6106 and are kept only when they are SHQQ-A rows. Picking a holding, from the list
 * or from the bottom dialog, sets mCurrentBDStock and fills the name, lockable and unlockable
 * fields. The lock and unlock buttons confirm through mWTConfirmDialog, then send function 6105
 * and show a progress dialog. mHandler, registered in onResume and cleared in onPause, handles the
 * replies (6106, 6105, 6104) and the pushes that refresh the order tab.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.systembartint.PbSystemBarEngine;
import com.galrero.pbmobile.trade.adapter.PbTradeBDListViewAdapter;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Acts as its own click and radio-group listener, so onClick dispatches by view id and
 * onCheckedChanged by button id; every control it touches is looked up once in initView after the
 * layout is set.
 */
public class PbQqBdsdActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView mTvTitle;//title
    private ImageView mIvBack;//返回箭头

    private RadioButton rb_bdcc;//标的持仓
    private RadioButton rb_bdwt;//锁定委托

    private LinearLayout llayout_zqcc_header;//标的持仓单子
    private LinearLayout llayout_sdwt_header;//锁定委托单子

    /**
     * Values stored in mViewSwitcherIndex: VIEW_BDCC shows the holdings header and list, VIEW_BDWT
     * the order header and list.
     */
    public static final int VIEW_BDCC = 0;//标的持仓界面视图
    public static final int VIEW_BDWT = 1;//锁定委托界面视图

    private ListView lv_bdzqcc;//标的持仓表单
    private ListView lv_bdsdwt;//锁定委托表单

    private TextView tv_bdsd_option_choose;
    private TextView tv_bdsd_can_lock_amount;//可锁定解锁数量一
    private TextView tv_bdsd_can_unlock_amount;//可锁定解锁数量二
    private FrameLayout bdsd_reduceamount;
    private FrameLayout bdsd_addamount;
    private EditText et_bdsd_amount;

    private Button btn_suoding;//锁定
    private Button btn_jiesuo;//解锁

    /**
     * Holdings rows from the 6106 reply whose field 54 is SHQQ-A, ignoring case. Whether this list
     * is empty also decides the order path and the dialog-callback branch.
     */
    private ArrayList<JSONObject> mBDZQCCDataList = new ArrayList<JSONObject>();
    /**
     * Lock and unlock orders taken from the current trade data, filtered by
     * PbDataTools.isFJYWTSDJS on field 261 and sorted latest first by sortBDSDWT.
     */
    private ArrayList<JSONObject> mBDSDWTDataList = new ArrayList<JSONObject>();
    private PbTradeBDListViewAdapter mBDZQCCAdapter;
    private PbTradeBDListViewAdapter mBDSDWTAdapter;

    private Dialog mProgress;
    private RadioGroup rg_bdsd;
    /**
     * Starts at VIEW_BDCC. changeView acts only when the requested tab differs, and onResume reads
     * this value to choose which data to refresh.
     */
    private int mViewSwitcherIndex = 0;
    private Context mContext;
    private PbAlertOrderDialog mWTConfirmDialog;

    /**
     * Slot 0 holds the lockable count and slot 1 the unlockable count from the two 6104 replies.
     * Both stay null until a reply arrives, and updateBDKDJJDSL skips a null slot.
     */
    public String[] mKDJJDSL;
    /**
     * Sized five; slots 2 and 3 store the request numbers of the lock-count and unlock-count
     * queries, so the 6104 branch of the handler can tell the two replies apart.
     */
    private int[] mRequestCode;
    /**
     * Holding that lock and unlock orders act on. It is set by a list tap or the selection dialog
     * and cleared by cleanBDSLCXView after an order succeeds. While it is null, the plus and minus
     * buttons do nothing and both order methods return early.
     */
    private JSONObject mCurrentBDStock;
    /**
     * Written in the dialog callback's empty-holdings branch together with stockMarket.
     */
    private String stockCode = null;
    private short stockMarket = 0;
    /**
     * Created empty in initTitleView. requestBDKDJJDSL and the dialog callback index into it; an
     * index outside it makes requestBDKDJJDSL refresh the entry view instead of querying.
     */
    private ArrayList<JSONObject> mBiaoDiNameArray;

    private PbBottomTargetListDialog mBottomTargetListDialog;

    /**
     * Called with the row picked in the bottom dialog; index refers to mBiaoDiSelectAdapter's
     * list, which holds the SHQQ-A holdings.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBiaoDi = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            JSONObject itemInfo = null;

            // The selection is stored first, then the lockable and unlockable count query is
            // started for the same index.
            mCurrentBDStock = (JSONObject) mBiaoDiSelectAdapter.getItem(index);
            requestBDKDJJDSL(index);//获取可锁定解锁数量

            // With no holdings loaded, the name, code and market come from mBiaoDiNameArray.
            // Otherwise the picked row is matched back into the holdings list by code and market.
            if(mBDZQCCDataList.size() <= 0) {
                if (mBiaoDiNameArray != null) {
                    if (index < 0 || index >= mBiaoDiNameArray.size()) {
                        return;
                    }
                    itemInfo = mBiaoDiNameArray.get(index);
                }

                // A null itemInfo shows the all-underlyings label and resets stockCode to empty
                // and stockMarket to 0.
                if(itemInfo != null) {
                    if (index < 0 || index >= mBiaoDiNameArray.size()) {
                        return;
                    }
                    try {
                        tv_bdsd_option_choose.setText(itemInfo.getAsString("64"));//标的名
                        tv_bdsd_option_choose.setBackground(PbThemeManager.getInstance().createBackgroundRectShape());
                        stockCode = itemInfo.getAsString("63");//证券代码
                        // Short.parseShort throws on a missing or non-numeric market value. The
                        // catch below only logs it, so the amount box is then not cleared.
                        stockMarket = Short.parseShort(itemInfo.getAsString("market"));  //市场
                        et_bdsd_amount.setText("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else {
                    tv_bdsd_option_choose.setText(getResources().getString(R.string.IDS_QuanBuBiaoDi));
                    tv_bdsd_option_choose.setBackground(PbThemeManager.getInstance().createBackgroundRectShape());
                    stockCode = "";//证券代码
                    stockMarket = 0;  //市场
                }
            } else {
                if (index < 0 || index >= mBDZQCCDataList.size()) {
                    return;
                }
                // mapItemInArray returns the holding with the same field 63 and field 54, or an
                // empty JSONObject when none matches, so the fields read next can be null.
                JSONObject bdCC = mapItemInArray(mBDZQCCDataList, mCurrentBDStock);
                String bdName = getTargetName(bdCC);
                String bdLock = bdCC.getAsString("267");
                String bdUnLock = bdCC.getAsString("268");

                tv_bdsd_option_choose.setText(bdName);//标的名
                tv_bdsd_option_choose.setBackground(PbThemeManager.getInstance().createBackgroundRectShape());
                // Negative counts are shown as 0; for example, a field 267 of "-5" displays "0".
                if(PbSTD.StringToInt(bdLock) < 0) bdLock = "0";
                tv_bdsd_can_lock_amount.setText(bdLock);//可锁定数量
                if(PbSTD.StringToInt(bdUnLock) < 0) bdUnLock = "0";
                tv_bdsd_can_unlock_amount.setText(bdUnLock);//可解锁数量
                // Clearing the amount keeps a quantity typed for the previous holding from
                // carrying over to the new one.
                et_bdsd_amount.setText("");
            }
        }

    };

    /**
     * Rebuilt on each tap of the name field, from the current SHQQ-A holdings.
     */
    private PbBDCCDialogSelectAdapter mBiaoDiSelectAdapter;

    private PbHandler mHandler =  new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // preHandleMessage is the base class gate; a false result drops the message before any
            // bundle field is used.
            if (!preHandleMessage(msg)) {
                return;
            }
            JSONObject jData = (JSONObject)bundle.get("jData");
            int functionNo = bundle.getInt("functionNO");
            bundle.getInt("reservId");
            int moduleId = bundle.getInt("moduleId");
            int msgType = msg.what;
            switch (msgType) {
                case 504://登录超时
                    procLoginTimeout();
                    break;
                case 1000://请求应答
                    if (jData != null) {
                        // Field 1 carries the result code, where a negative value means failure;
                        // in that case field 2 holds the text shown to the user.
                        int iResultCode = PbSTD.StringToInt(jData.getAsString("1"));
                        int requestNo = bundle.getInt("requestNO");
                        // Reply to the holdings query from requestBDZQCCCX: the progress dialog is
                        // closed, then either the error is shown or the holdings are refilled and
                        // redrawn.
                        if (functionNo == 6106) {
                            closeProgress();
                            if (iResultCode < 0) {
                                String msg_ = (String) jData.get("2");
                                PbAlertDialog mTradeBDDialog = new PbAlertDialog(PbQqBdsdActivity.this).builder()
                                        .setTitle("提示")
                                        .setMsg(msg_)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                mTradeBDDialog.show();
                            } else {
                                JSONArray item = (JSONArray) jData.get("data");
                                updateBDZQCCListData(item);
                                updateBDZQCCListView();
                            }
                        } else if (functionNo == 6105) {
                            closeProgress();
                            if (iResultCode < 0) {
                                String msg_ = (String) jData.get("2");
                                PbAlertDialog mAdjustWTDialog = new PbAlertDialog(PbQqBdsdActivity.this).builder()
                                        .setTitle("提示")
                                        .setMsg(msg_)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                mAdjustWTDialog.show();
                            } else {
                                JSONArray item = (JSONArray) jData.get("data");

                                if (item != null) {
                                    int size = item.size();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject oneData = (JSONObject) item.get(i);
                                        // Shows one toast per returned row, giving the order
                                        // number from field 65.
                                        String wtMsg = String.format("委托编号：%s", oneData.getAsString("65"));
                                        Toast.makeText(mContext, wtMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // After success, the holdings are queried again and an order sync
                                // is posted on this handler one second later. The selection is
                                // then cleared, so the next order needs a fresh pick.
                                requestBDZQCCCX();
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PbJYDataManager.getInstance().wtSynFlash();
                                    }
                                }, 1000);
                                cleanBDSLCXView();
                            }
                        } else if (functionNo == 6104) {// 标的锁定
                            closeProgress();
                            // On failure, both counts are forced to 0 and the handler returns at
                            // once; the buttons keep their current enabled state.
                            if (iResultCode < 0) {
                                mKDJJDSL[0] = "0";
                                mKDJJDSL[1] = "0";
                                tv_bdsd_can_lock_amount.setText("0");//可锁定数量
                                tv_bdsd_can_unlock_amount.setText("0");//可解锁数量
                                return;
                            }
                            JSONArray dataDataArr = (JSONArray) jData.get("data");
                            if (dataDataArr != null) {
                                if (dataDataArr.size() > 0) {
                                    JSONObject item = (JSONObject) dataDataArr.get(0);
                                    // The request number picks the slot. If mRequestCode[2] is 17
                                    // and requestNO is 17, field 250 goes to slot 0 (lockable); a
                                    // match on mRequestCode[3] fills slot 1 (unlockable). Only the
                                    // first data row is read.
                                    if (mRequestCode[2] == requestNo) {
                                        mKDJJDSL[0] = item.getAsString("250");//可质押数量
                                    } else if (mRequestCode[3] == requestNo) {
                                        mKDJJDSL[1] = item.getAsString("250");//可解质押数量
                                    }
                                    // Runs after either reply and redraws both counts; a slot that
                                    // is still null is left alone.
                                    updateBDKDJJDSL();
                                }
                            }
                        }
                    }
                    break;
                // Pushes for module 90002. A 56004 push refreshes the order list only when its
                // field 223 equals 3, and a 6103 push always does.
                case 1002://推送
                    if (moduleId == 90002) {
                        if (functionNo == 56004) {
                            int wtFlag = PbSTD.StringToInt(jData.getAsString("223"));
                            if (wtFlag == 3) {
                                updateBDSDWTListView();
                            }
                        }
                        if(functionNo == 6103) {
                            updateBDSDWTListView();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The layout must be set before initView looks up views. mBaseHandler lets the base class
     * route messages to mHandler. 802208 is also the number passed as the first two ids of each
     * trade request in this class.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_jy_qq_bdsd_activity);
        new PbSystemBarEngine(this);
        mPagerId = 802208;
        mBaseHandler = mHandler;
        mContext = this;
        // Built up front so onPause and onDestroy can dismiss it; the button handlers also
        // recreate it if it is null.
        mWTConfirmDialog = new PbAlertOrderDialog(this).builder();
        initView();
        initData();
        initViewColors();
    }

    /**
     * Refreshes the visible tab each time the screen returns: the holdings through 6106, or an
     * order sync on the order tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNavTitleAndColor();
        switch (mViewSwitcherIndex) {
            case VIEW_BDCC:
                requestBDZQCCCX();
                break;
            case VIEW_BDWT:
                PbJYDataManager.getInstance().wtSynFlash();
                break;
            default:
                break;
        }

        // The handler is registered only while a trade login is active; onPause clears it again.
        if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {
            if (PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
                PbJYDataManager.getInstance().setHandler(mHandler);
            }
        }
    }

    /**
     * Applies the current user's navigation color to the title bar and the status bar when the
     * user calls for it. Does nothing without a current user.
     */
    private void setNavTitleAndColor() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        if (user.needChangeNavColor()) {
            int navColor = user.getNodeNavColor();
            findViewById(R.id.incl_bdsd).setBackgroundColor(navColor);
            setStatusBarColor(navColor);
        }
    }

    /**
     * Closes the progress and confirm dialogs and clears the handler registered in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgress();
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        }
        PbJYDataManager.getInstance().setHandler(null);
    }

    /**
     * Dismisses the progress and confirm dialogs when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgress();
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        }
    }

    private void initView() {
        initTitleView();
        initChildView();
    }

    /**
     * Also creates the empty mBiaoDiNameArray, so it is non-null before any selection callback
     * runs.
     */
    private void initTitleView() {
        mBiaoDiNameArray = new ArrayList<JSONObject>();

        mIvBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.IDS_BeiDuiSuoDingJieSuo));
    }

    /**
     * Looks up each entry control, button, tab and list, and wires the clickable ones and the
     * radio group to this activity.
     */
    private void initChildView() {
        tv_bdsd_option_choose = (TextView) findViewById(R.id.tv_bdsd_option_choose);
        tv_bdsd_can_lock_amount = (TextView) findViewById(R.id.tv_bdsd_can_lock_amount);
        tv_bdsd_can_unlock_amount = (TextView) findViewById(R.id.tv_bdsd_can_unlock_amount);
        et_bdsd_amount = (EditText) findViewById(R.id.et_bdsd_amount);
        bdsd_reduceamount = (FrameLayout) findViewById(R.id.bdsd_reduceamount);
        bdsd_addamount = (FrameLayout) findViewById(R.id.bdsd_addamount);

        tv_bdsd_option_choose.setOnClickListener(this);
        bdsd_reduceamount.setOnClickListener(this);
        bdsd_addamount.setOnClickListener(this);

        btn_suoding = (Button) findViewById(R.id.btn_suoding);
        btn_jiesuo  = (Button) findViewById(R.id.btn_jiesuo);
        btn_suoding.setOnClickListener(this);
        btn_jiesuo.setOnClickListener(this);

        rg_bdsd = (RadioGroup) findViewById(R.id.rg_bdsd);
        rg_bdsd.setOnCheckedChangeListener(this);
        rg_bdsd.setFocusable(true);

        rb_bdcc = (RadioButton) findViewById(R.id.rb_bdcc);
        rb_bdwt = (RadioButton) findViewById(R.id.rb_bdwt);

        llayout_zqcc_header = (LinearLayout) findViewById(R.id.llayout_zqcc_header);
        llayout_sdwt_header = (LinearLayout) findViewById(R.id.llayout_sdwt_header);

        lv_bdzqcc = (ListView) findViewById(R.id.lv_bdzqcc);
        lv_bdsdwt = (ListView) findViewById(R.id.lv_bdsdwt);

        // Both order buttons start disabled. updateBDKDJJDSL enables one when its count is above
        // 0, and updateBDSLCXView enables both for a non-Shenzhen selection.
        btn_jiesuo.setBackground(getBtnBackgroundSelector("c_1_1", "c_1_9"));
        btn_suoding.setBackground(getBtnBackgroundSelector("c_1_2", "c_1_9"));

        btn_jiesuo.setEnabled(false);
        btn_suoding.setEnabled(false);

        // Both tabs share the same checked and unchecked colors, so the selected tab stands out
        // from the other.
        rb_bdcc.setBackground(getBtnBackgroundCheck("c_4_1", "c_1_1"));
        rb_bdwt.setBackground(getBtnBackgroundCheck("c_4_1", "c_1_1"));
    }

    /**
     * Builds a background keyed on enabled state, with rounded shapes in the enable or disable
     * color. A negated attribute in a StateListDrawable matches when that state is absent, so the
     * second entry covers disabled buttons.
     */
    private StateListDrawable getBtnBackgroundSelector(String enable, String disable) {
        StateListDrawable selector = new StateListDrawable();
        ShapeDrawable enableBtnBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(enable, enable);
        ShapeDrawable disableBtnBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(disable, disable);
        selector.addState(new int[]{android.R.attr.state_enabled}, enableBtnBg);
        selector.addState(new int[]{-android.R.attr.state_enabled}, disableBtnBg);
        return selector;
    }

    /**
     * Works like getBtnBackgroundSelector but is keyed on checked state: the checked shape is
     * built from (check, check) and the unchecked one from (uncheck, check).
     */
    private StateListDrawable getBtnBackgroundCheck( String uncheck, String check) {
        StateListDrawable selector = new StateListDrawable();
        ShapeDrawable enableBtnBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(check, check);
        ShapeDrawable disableBtnBg = PbThemeManager.getInstance().createBackgroundRoundRectShape(uncheck, check);
        selector.addState(new int[]{android.R.attr.state_checked}, enableBtnBg);
        selector.addState(new int[]{-android.R.attr.state_checked}, disableBtnBg);
        return selector;
    }

    /**
     * Allocates the request-number and count arrays; the 6104 branch of the handler indexes both,
     * so this must run before any reply arrives.
     */
    private void initData() {
        mRequestCode = new int[5];
        mKDJJDSL = new String[2];
    }

    /**
     * Sends the holdings query (function 6106, no body) 300 ms later on mHandler. The cid is read
     * now and captured, and nothing is sent without current trade data.
     */
    private void requestBDZQCCCX() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        final int cid = tradeData.cid;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PbTradeController.getInstance().WTRequest(802208, 802208, cid, 6106, null);
            }
        }, 300);
    }

    /**
     * Starts two 6104 count queries for the row at index in mBiaoDiNameArray: one with flag 3
     * (lock) and one with flag 4 (unlock).
     */
    private void requestBDKDJJDSL(int index) {
        if (index < 0 || index >= mBiaoDiNameArray.size()) {
            updateBDSLCXView();
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        JSONObject data  = mBiaoDiNameArray.get(index);

        String tmpMarket = data.getAsString("market");
        data.getAsString("exchcontractID");

        String sCode = data.getAsString("63");
        data.getAsString("groupOffset");

        String market = "";
        // The numeric market code picks the market name: 1000 becomes SHQQ-A and 1001 becomes
        // SZQQ-A. Any other value gives an empty name, which is still passed to the account
        // lookups below.
        short marketValue = (short) (int) PbSTD.StringToValue(tmpMarket);
        if (marketValue == 1000) {
            market = "SHQQ-A";
        } else if (marketValue == 1001) {
            market = "SZQQ-A";
        } else {
            market = "";
        }

        // The trade account and seat number are looked up for that market and sent with both
        // queries.
        String gdzh = tradeData.GetGDZHFromMarket(market, "");
        String xwh = tradeData.GetXWHFromMarket(market);
        // Request_BDSL returns the number that the reply carries back as requestNO; storing it in
        // slots 2 and 3 lets the handler route each reply to the right count.
        mRequestCode[2] = PbJYDataManager.getInstance().Request_BDSL(tradeData.cid, 802208, 802208,
                market, sCode, null, '3', gdzh, xwh, 6104);
        mRequestCode[3] = PbJYDataManager.getInstance().Request_BDSL(tradeData.cid, 802208, 802208,
                market, sCode, null, '4', gdzh, xwh, 6104);
    }

    /**
     * Sends a lock or unlock order (function 6105) for an mCurrentBDStock that came from the
     * holdings list, whose field 54 already holds a market name such as SHQQ-A.
     */
    private void requestBDDJJD(char chLockFlag, String amount) {
        if (mCurrentBDStock == null) {
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        String szMarketCode = mCurrentBDStock.getAsString("63");
        String sMarket = mCurrentBDStock.getAsString("54");
        String gdzh = tradeData.GetGDZHFromMarket(sMarket, "");
        String xwh = tradeData.GetXWHFromMarket(sMarket);
        JSONObject jData = new JSONObject();
        jData.put("54", sMarket);//市场
        jData.put("63", szMarketCode);//证券代码
        jData.put("130", amount);//锁定数量
        jData.put("52", gdzh);//交易账户
        jData.put("161", xwh);//席位号
        // chLockFlag is sent as a one-character string; callers pass '3' to lock and '4' to
        // unlock.
        jData.put("252", String.valueOf(chLockFlag));//锁定标记
        jData.put("265", "");
        String szContent = jData.toString();
        // The progress dialog is shown before sending and is closed by the 6105 branch of
        // mHandler, or by onPause.
        showProgress();
        final int cid = tradeData.cid;
        PbTradeController.getInstance().WTRequest(802208,
                802208, cid, 6105, szContent);
    }

    /**
     * Sends the same order as requestBDDJJD, for a selection taken from the name list rather than
     * the holdings. The market comes from the numeric field market, with 1000 mapped to SHQQ-A and
     * 1001 to SZQQ-A.
     */
    private void requestAlergBDDJJD(char chLockFlag, String amount) {
        if (mCurrentBDStock == null) {
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }

        String market = null;
        String sMarket = mCurrentBDStock.getAsString("market");
        String szMarketCode = mCurrentBDStock.getAsString("63");
        short marketValue = (short) (int) PbSTD.StringToValue(sMarket);
        // Any other code leaves market null, and that null is then used for the account lookups
        // and for field 54 in the body.
        if(marketValue == 1000) {
            market = "SHQQ-A";
        } else if(marketValue == 1001) {
            market = "SZQQ-A";
        }

        String gdzh = tradeData.GetGDZHFromMarket(market, "");
        String xwh = tradeData.GetXWHFromMarket(market);
        JSONObject jData = new JSONObject();
        jData.put("54", market);        //市场
        jData.put("63", szMarketCode);  //证券代码
        jData.put("130", amount);       //锁定数量
        jData.put("52", gdzh);          //交易账户
        jData.put("161", xwh);          //席位号
        jData.put("252", String.valueOf(chLockFlag));//锁定标记,  3 --锁定  4--解锁
        jData.put("265", "");
        String szContent = jData.toString();
        showProgress();
        final int cid = tradeData.cid;
        PbTradeController.getInstance().WTRequest(802208,
                802208, cid, 6105, szContent);
    }

    /**
     * Replaces the holdings in place, keeping only rows whose field 54 is SHQQ-A, ignoring case,
     * in their input order. The list object handed to the adapter therefore stays the same.
     */
    protected void updateBDZQCCListData(JSONArray item) {
        mBDZQCCDataList.clear();
        for (int i = 0; i < item.size(); i++) {
            JSONObject jData = (JSONObject) item.get(i);
            if(jData.getAsString("54").equalsIgnoreCase("SHQQ-A"))
                mBDZQCCDataList.add(jData);
        }
    }

    /**
     * Normalizes and shows both counts. Each non-null slot becomes the integer text of its
     * truncated StringToValue result, and negatives become 0. The matching button is enabled only
     * when the count is above 0; for example, slot 1 holding "-3" shows 0 and disables unlock.
     */
    public void updateBDKDJJDSL() {
        if (mKDJJDSL[0] != null) {
            mKDJJDSL[0] =  PbSTD.IntToString((int) PbSTD.StringToValue(mKDJJDSL[0]));
            if(PbSTD.StringToInt(mKDJJDSL[0]) < 0) mKDJJDSL[0] = "0";

            if(PbSTD.StringToInt(mKDJJDSL[0]) > 0) {
                btn_suoding.setEnabled(true);
            }else {
                btn_suoding.setEnabled(false);
            }

            tv_bdsd_can_lock_amount.setText(mKDJJDSL[0]);//可锁定数量
        }
        if (mKDJJDSL[1] != null) {
            mKDJJDSL[1] = PbSTD.IntToString((int) PbSTD.StringToValue(mKDJJDSL[1]));
            if(PbSTD.StringToInt(mKDJJDSL[1]) < 0) mKDJJDSL[1] = "0";
            if(PbSTD.StringToInt(mKDJJDSL[1]) > 0) {
                btn_jiesuo.setEnabled(true);
            }else {
                btn_jiesuo.setEnabled(false);
            }
            tv_bdsd_can_unlock_amount.setText(mKDJJDSL[1]);//可解锁数量
        }
    }

    /**
     * Creates the holdings adapter and its tap listener on the first call only; later calls just
     * notify it. A tap makes that row the selection and fills the entry area.
     */
    protected void updateBDZQCCListView() {
        if (mBDZQCCAdapter == null) {
            mBDZQCCAdapter = new PbTradeBDListViewAdapter(mContext, mBDZQCCDataList, true);
            lv_bdzqcc.setAdapter(mBDZQCCAdapter);
            lv_bdzqcc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCurrentBDStock = mBDZQCCAdapter.getItem(position);
                    updateBDSLCXView();
                }
            });
        }
        mBDZQCCAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the order list from the current trade data's GetFJYWT rows, keeping those that
     * isFJYWTSDJS accepts for field 261. It then sorts them latest first and creates or notifies
     * the adapter.
     */
    protected void updateBDSDWTListView() {
        JSONArray item = PbJYDataManager.getInstance().getCurrentTradeData().GetFJYWT();

        mBDSDWTDataList.clear();
        if (item != null) {
            int size = item.size();
            for (int i = 0; i < size; i++) {
                JSONObject oneData = (JSONObject) item.get(i);
                if (PbDataTools.isFJYWTSDJS(oneData.getAsString("261")))
                    mBDSDWTDataList.add(oneData);
            }
        }
        Collections.sort(mBDSDWTDataList, new sortBDSDWT());
        if (mBDSDWTAdapter == null) {
            mBDSDWTAdapter = new PbTradeBDListViewAdapter(mContext, mBDSDWTDataList, false);
            lv_bdsdwt.setAdapter(mBDSDWTAdapter);
        }
        mBDSDWTAdapter.notifyDataSetChanged();
    }

    /**
     * Shows mCurrentBDStock in the entry area: its name, the lockable (267) and unlockable (268)
     * counts clamped at 0, and an empty amount.
     */
    protected void updateBDSLCXView(){
        if(mBDZQCCDataList == null) return;
        if (mCurrentBDStock != null) {
            // For a Shenzhen SZQQ-A holding, a notice explains that locking is not done by hand
            // there and both buttons are disabled. Any other market enables both.
            if("SZQQ-A".equals(mCurrentBDStock.getAsString("54"))) {
                new PbAlertDialog(this).builder()
                        .setMsg("深交所期权备兑交易无需对标的手动锁定解锁，实际可锁定解锁数量，以中国结算公司数据为准")
                        .setPositiveButton("确定", null).show();
                btn_suoding.setEnabled(false);
                btn_jiesuo.setEnabled(false);
            }else {
                btn_suoding.setEnabled(true);
                btn_jiesuo.setEnabled(true);
            }
            String bdName = getTargetName(mCurrentBDStock);
            String bdLock = mCurrentBDStock.getAsString("267");
            String bdUnLock = mCurrentBDStock.getAsString("268");

            tv_bdsd_option_choose.setText(bdName);//标的名
            tv_bdsd_option_choose.setBackground(PbThemeManager.getInstance().createBackgroundRectShape());
            if(PbSTD.StringToInt(bdLock) < 0) bdLock = "0";
            tv_bdsd_can_lock_amount.setText(bdLock);//可锁定数量
            if(PbSTD.StringToInt(bdUnLock) < 0) bdUnLock = "0";
            tv_bdsd_can_unlock_amount.setText(bdUnLock);//可解锁数量
            et_bdsd_amount.setText("");
        }
    }

    /**
     * Clears the selection and every entry field, so a later order needs a new pick. The buttons
     * keep their enabled state.
     */
    protected void cleanBDSLCXView() {
        mCurrentBDStock = null;
        tv_bdsd_option_choose.setText("");  //标的名
        tv_bdsd_option_choose.setBackground(PbThemeManager.getInstance().createBackgroundRectShape());
        tv_bdsd_can_lock_amount.setText("");//可锁定数量
        tv_bdsd_can_unlock_amount.setText("");//可解锁数量
        et_bdsd_amount.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();

        } else if (id == R.id.bdsd_reduceamount) {
            // The minus button needs a selection. It lowers the amount by 100 and floors it at 0,
            // so 250 becomes 150 and 50 becomes 0. An empty box stays empty, and a negative value
            // is reset to 0.
            if (mCurrentBDStock == null) {
                return;
            }
            String amount = et_bdsd_amount.getText().toString().trim();
            if (amount.length() > 0) {
                int num = PbSTD.StringToInt(amount);
                if (num < 0) {
                    et_bdsd_amount.setText("0");
                    return;
                }
                num -= 100;
                if (num < 0) {
                    num = 0;
                }
                et_bdsd_amount.setText(String.valueOf(num));
                // Moves the cursor to the end of the new text.
                et_bdsd_amount.setSelection(String.valueOf(num).length());
            }

        } else if (id == R.id.bdsd_addamount) {
            // The plus button also needs a selection. An empty box counts as 0, so the first tap
            // gives 100.
            if (mCurrentBDStock == null) {
                return;
            }
            String amount = et_bdsd_amount.getText().toString().trim();
            int num = 0;
            if (amount.length() > 0) {
                num = PbSTD.StringToInt(amount);
            }
            num += 100;
            et_bdsd_amount.setText(String.valueOf(num));
            et_bdsd_amount.setSelection(String.valueOf(num).length());

        } else if (id == R.id.btn_suoding) {
            // 交易通道断开，请稍后再试
            if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
                String msg = "交易通道断开，请稍后再试!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // One confirm dialog is reused: an existing one is dismissed, a missing one is
            // created, and clear() empties it before the new content is set.
            if (mWTConfirmDialog != null) {
                mWTConfirmDialog.dismiss();
            } else {
                mWTConfirmDialog = new PbAlertOrderDialog(mContext).builder();
            }
            mWTConfirmDialog.clear();

            // An empty amount shows a prompt and stops; this check runs before the selection
            // check.
            if (et_bdsd_amount.getText().toString().trim().isEmpty()) {
                String msg = "请输入锁定数量";

                mWTConfirmDialog.setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return;
            }

            // The amount is sent as the text of its integer value, so an input of 0300 is sent as
            // 300.
            final String amount = String.valueOf(PbSTD.StringToInt(et_bdsd_amount.getText().toString().trim()));
            if ( mCurrentBDStock != null) {
                String bdName = getTargetName(mCurrentBDStock);//标的名
                String msg = String.format("证券名称：%s\n证券代码：%s\n锁定数量：%s\n\n\n", bdName,
                        mCurrentBDStock.getAsString("63"), amount);

                mWTConfirmDialog.setTitle("委托确认").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认锁定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order path follows the holdings list. With no holdings
                                // loaded, requestAlergBDDJJD reads the numeric market field;
                                // otherwise requestBDDJJD reads field 54.
                                if(mBDZQCCDataList.size() <= 0) {
                                    requestAlergBDDJJD('3', amount);
                                }else {
                                    requestBDDJJD('3', amount);
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else {
                // Without a selection, the user is asked to pick a holding and nothing is sent.
                String msg = "请选择一支持仓合约";

                mWTConfirmDialog.setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }

        } else if (id == R.id.btn_jiesuo) {
            // 交易通道断开，请稍后再试
            if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
                String msg = "交易通道断开，请稍后再试!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // Follows the same flow as the lock button: the connection check, dialog reuse and
            // empty-amount prompt, then confirmation with the unlock texts.
            if (mWTConfirmDialog != null) {
                mWTConfirmDialog.dismiss();
            } else {
                mWTConfirmDialog = new PbAlertOrderDialog(mContext).builder();
            }
            mWTConfirmDialog.clear();

            if (et_bdsd_amount.getText().toString().trim().isEmpty()) {
                String msg = "请输入解锁数量";

                mWTConfirmDialog.setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return;
            }

            final String amount = String.valueOf(PbSTD.StringToInt(et_bdsd_amount.getText().toString().trim()));
            if ( mCurrentBDStock != null) {
                String bdName = getTargetName(mCurrentBDStock);//标的名
                String msg = String.format("证券名称：%s\n证券代码：%s\n解锁数量：%s\n\n\n", bdName,
                        mCurrentBDStock.getAsString("63"), amount);

                mWTConfirmDialog.setTitle("委托确认").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认解锁", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flag 4 unlocks; the choice between the two order methods matches
                                // the lock button.
                                if(mBDZQCCDataList.size() <= 0) {
                                    requestAlergBDDJJD('4', amount);
                                }else {
                                    requestBDDJJD('4', amount);
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else {
                String msg = "请选择一支持仓合约";

                mWTConfirmDialog.setTitle("提示").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        } else if(id == R.id.tv_bdsd_option_choose) {
            // A new bottom dialog is built on each tap but is shown only when holdings exist. Its
            // rows are the SHQQ-A holdings, and a pick goes to dlgCallbackBiaoDi.
            mBottomTargetListDialog = new PbBottomTargetListDialog(this);
            if(mBDZQCCDataList.size() > 0) {
                mBiaoDiSelectAdapter = new PbBDCCDialogSelectAdapter(this, getSHBiaoDi(mBDZQCCDataList));
                mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
                mBottomTargetListDialog.setDialogCallback(dlgCallbackBiaoDi);
                mBottomTargetListDialog.show();
            }
        }
    }

    /**
     * Returns a new list with the rows whose field 54 is exactly SHQQ-A, in input order; null or
     * empty input gives an empty list.
     */
    private ArrayList<JSONObject> getSHBiaoDi(ArrayList<JSONObject> alJsonObject) {
        ArrayList<JSONObject> alJsonObjectTop = new ArrayList<>();
        if(alJsonObject != null && alJsonObject.size() > 0) {
            for (int i = 0; i < alJsonObject.size(); i++) {
                if("SHQQ-A".equals(alJsonObject.get(i).getAsString("54")) ) {
                    alJsonObjectTop.add(alJsonObject.get(i));
                }
            }
        }
        return alJsonObjectTop;
    }

    /**
     * Maps the checked radio button to a tab; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_bdcc) {
            changeView(VIEW_BDCC);
        } else if (checkedId == R.id.rb_bdwt) {
            changeView(VIEW_BDWT);
        }
    }

    /**
     * Switches tabs only when the target differs from mViewSwitcherIndex. The holdings tab
     * requests 6106 again, the order tab asks for an order sync, and the headers and lists swap
     * visibility.
     */
    private void changeView(int viewIndex) {
        switch (viewIndex) {
            case VIEW_BDCC:
                if (mViewSwitcherIndex != viewIndex) {
                    requestBDZQCCCX();
                    mViewSwitcherIndex = viewIndex;
                    llayout_zqcc_header.setVisibility(View.VISIBLE);
                    llayout_sdwt_header.setVisibility(View.GONE);
                    lv_bdzqcc.setVisibility(View.VISIBLE);
                    lv_bdsdwt.setVisibility(View.GONE);
                }
                break;
            case VIEW_BDWT:
                if (mViewSwitcherIndex != viewIndex) {
                    PbJYDataManager.getInstance().wtSynFlash();
                    mViewSwitcherIndex = viewIndex;
                    llayout_zqcc_header.setVisibility(View.GONE);
                    llayout_sdwt_header.setVisibility(View.VISIBLE);
                    lv_bdzqcc.setVisibility(View.GONE);
                    lv_bdsdwt.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * closeProgress runs first, so a dialog that is showing is discarded and a new one is built.
     * The user can cancel it.
     */
    protected void showProgress() {
        closeProgress();

        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_hq_progress_list_loading);
            TextView t1 = (TextView) mProgress.findViewById(R.id.loading_text);
            t1.setText("请求中，请稍候......");
            mProgress.setCancelable(true);
        }
        mProgress.show();
    }

    /**
     * Cancels, dismisses and drops a dialog that is showing; one that exists but is hidden is kept
     * and reused by showProgress.
     */
    protected void closeProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Closes the progress dialog and shows a timeout notice that cannot be cancelled; its button
     * runs UI command 802002 through PbUIManager.
     */
    private void procLoginTimeout() {
        closeProgress();
        PbAlertDialog mTimeoutDialog = new PbAlertDialog(mContext).builder()
                .setTitle("提示")
                .setMsg("在线时间超时，请重新登录")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        PbUICommand command = new PbUICommand(802002, PbQqBdsdActivity.this, intent, false);
                        PbUIManager.getInstance().execUICommand(command);
                    }
                });
        mTimeoutDialog.show();
    }

    /**
     * Orders lock orders by field 159 read as HH:mm:ss, latest first. Comparing 10:00:05 with
     * 09:30:00 gives a positive difference and returns -1, so the later order comes first.
     */
    private class sortBDSDWT implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject o1, JSONObject o2) {
            String sTime_1 = o1.getAsString("159");
            String sTime_2 = o2.getAsString("159");
            long sub = 0;
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

            Date date_1 = null;
            Date date_2 = null;
            long value_1 = 0;
            long value_2 = 0;
            // A parse failure stops parsing and leaves the values not yet set at 0. If the first
            // time fails, both values are 0 and the pair compares equal.
            try {
                date_1 = format.parse(sTime_1);
                value_1 = date_1.getTime();
                date_2 = format.parse(sTime_2);
                value_2 = date_2.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sub = value_1 - value_2;
            if (sub > 0) {
                return -1;
            } else if (sub < 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * With no holdings loaded, returns a new list holding the SHSE-A underlying rows from
     * PbHQDataManager; otherwise returns an empty list.
     */
    private ArrayList<JSONObject> getTargetTagCodeInfo() {
        ArrayList<JSONObject> targetTagCodeInfo = new ArrayList<>();
        if(mBDZQCCDataList.size() <= 0 ) {
            ArrayList<JSONObject> bdList = PbHQDataManager.getInstance().getJsonObjectQQBiaodiDialogList( 1,"SHSE-A");
            for (int i = 0; i < bdList.size(); i++) {
                JSONObject itemInfo = bdList.get(i);
                targetTagCodeInfo.add(itemInfo);
            }
        }
        return targetTagCodeInfo;
    }

    /**
     * Finds the row with the same field 63 code and field 54 market as target. Null or empty
     * input, a null target or no match all return a new empty JSONObject rather than null.
     */
    private JSONObject mapItemInArray(ArrayList<JSONObject> arrayList , JSONObject target) {
        if(arrayList == null || arrayList.size() <= 0 || target == null) return new JSONObject();
        for(JSONObject object: arrayList) {
            String itemCode = object.getAsString("63");
            String targetCode = target.getAsString("63");
            String itemMarket = object.getAsString("54");
            String targetMarket = target.getAsString("54");

            if(itemCode != null && itemCode.equals(targetCode) && itemMarket != null && itemMarket.equals(targetMarket) ) {
                return  object;
            }
        }
        return new JSONObject();
    }

    /**
     * Picks a display name in this order: the name table's ContractName for the code and market,
     * then field 64, then the field 63 code, then an empty string. A null stock or missing trade
     * data also gives an empty string.
     */
    private String getTargetName(JSONObject bdStock) {
        String string = "";
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (bdStock == null || tradeData == null) return string;
        String stockMarket = bdStock.getAsString("54");
        // 深市取 1001，其余均按沪市 1000
        int market = !"SHQQ-A".equalsIgnoreCase(stockMarket) && !"SHSE-A".equalsIgnoreCase(stockMarket)
                && ("SZQQ-A".equalsIgnoreCase(stockMarket) || "SZSE-A".equalsIgnoreCase(stockMarket)) ? 1001 : 1000;
        String stockCode = bdStock.getAsString("63");
        PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem( (short) market, stockCode);
        String name = bdStock.getAsString("64");
        if(item != null && !TextUtils.isEmpty(item.ContractName)) {
            string = item.ContractName;
        }else {
            if(TextUtils.isEmpty(name)) {
                String code = bdStock.getAsString("63");//证券代码
                if(code != null) string = code;
            }else {
                string = name;
            }
        }
        return string;
    }

    /**
     * Colors the page, title, entry area and both tab headers from theme color ids. It looks views
     * up by id, so the layout must already be set.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_qq_bdsd, "c_4_1");
        //头部栏
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.incl_bdsd, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        ShapeDrawable bgd = PbThemeManager.getInstance().createBackgroundRectShape();
        //标的选择
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_biaodi_stock, "c_1_6");
        findViewById(R.id.tv_biaodi_stock).setBackground(bgd);
        TextView tv_bdsd_option_choose = (TextView)findViewById(R.id.tv_bdsd_option_choose);
        tv_bdsd_option_choose.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        tv_bdsd_option_choose.setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        findViewById(R.id.ll_qq_bdsd_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
        findViewById(R.id.bdsd_reduceamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        findViewById(R.id.bdsd_addamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        //数量
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_num, "c_1_6");
        findViewById(R.id.tv_num).setBackground(bgd);

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.et_bdsd_amount, "c_1_6");

        //可锁定数量
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_kesuoding, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_bdsd_can_lock_amount, "c_1_6");

        //可解锁数量
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_kejiesuo, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_bdsd_can_unlock_amount, "c_1_6");

        //分割线
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_top, "c_3_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_bottom, "c_3_2");

        //标的持仓 tab
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.llayout_zqcc_header, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_stock_code, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_stock_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_can_lock_amount, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_already_lock_amount, "c_1_7");

        //锁定委托 tab
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.llayout_sdwt_header, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wt_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wt_code, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wt_type, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wt_num, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_wt_state, "c_1_7");
    }

    /**
     * List adapter for the selection dialog over holdings JSON objects. getView inflates a fresh
     * row on each call instead of reusing convertView.
     */
    public class PbBDCCDialogSelectAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<JSONObject> datas;

        /**
         * Keeps the given list itself, so later changes to that list show up on the next redraw.
         */
        public PbBDCCDialogSelectAdapter(Context context, ArrayList<JSONObject> mBiaoDiNameArray) {
            this.context = context;
            this.datas = mBiaoDiNameArray;
        }

        public ArrayList<JSONObject> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<JSONObject> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // Reads datas directly, so the adapter needs a non-null list.
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pb_jy_dialog_view_item, null);

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_sheetnamedialdog);
            TextView tv_code = (TextView) convertView.findViewById(R.id.tv_sheetcodedialog);

            JSONObject stockJSON = datas.get(position);
            String name = getTargetName(stockJSON);
            String code = stockJSON.getAsString("63");

            tv_name.setText(name);
            tv_code.setText(code);
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            tv_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            convertView.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_4_4"), PbThemeManager.getInstance().getColorById("c_7_1")));

            // The row that matches the current selection on both display name and code is drawn in
            // highlight color c_1_1.
            if(mCurrentBDStock != null ) {
                String selectName = getTargetName(mCurrentBDStock);
                String selectCode = mCurrentBDStock.getAsString("63");
                if(TextUtils.equals(selectName, name) && TextUtils.equals(selectCode, code))  {
                    tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                    tv_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                }
            }
            return convertView;
        }
    }

}
