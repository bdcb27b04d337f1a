/*
 * Drives a quick-order dialog for one contract. It shows the live quote and the long and short
 * positions for that contract, lets the user edit a price and an amount with a custom price
 * keyboard, and builds confirmation dialogs that send entrust requests through PbJYDataManager.
 * Per-channel defaults are read from preferences into static maps keyed by login-type strings and
 * shared by all instances; these cover split size, cancel-time reminder, default amount, price
 * mode and the over-price flag. Callers construct the object, call builder(), then the setters,
 * then show(). Replies reach mHandler, and the request numbers kept in mRequestCode and the two
 * request lists decide which replies it acts on. The direct-order paths split an order against
 * current holdings into the three public records, which processZDWTDialog turns into one, two or
 * three orders.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbJYDefine;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQuickTradeDialog implements View.OnClickListener, ProfitCheckManager.AfterCheck {
    /**
     * Static, so every instance shares it. initZDCDTimeConfig fills it with one entry per
     * supported login-type key ("6", "7", "8", "9", "10"). processZDWTDialog and onCheckFinished
     * read it to decide whether to show a time reminder, and both fall back to 10 when the key is
     * absent.
     */
    private static HashMap<String, Integer> defaultZDCDTimeMap;//追单撤单时间设置记录
    private static Runnable mZDCDRunnable;

    private View mView;
    private TextView mTVContractName;
    private TextView mTVBuyPrice;
    private TextView mTVSellPrice;
    private ImageView mImgClose;
    private ImageView mImgRefresh;
    private ImageView mImgFok;
    private ImageView mImgPriceAdd;
    private ImageView mImgPriceDel;
    private ImageView mImgAmountAdd;
    private ImageView mImgAmountDel;
    private Button mBtnXiaDan;
    private TextView mTVDuoCangNum;
    private TextView mTVKongCangNum;
    private TextView mTVDuoCangPrice;
    private TextView mTVKongCangPrice;
    private Button mBtnDuoCangPing;
    private Button mBtnKongCangPing;
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private LinearLayout mlLayout_parent;

    /**
     * Order kinds passed to requestWTClick, which maps each to a side/open-close pair: 100 gives
     * '0'/'0', 101 gives '1'/'0', 102 gives '1'/'1' and 103 gives '0'/'1'. The numbers do not
     * follow the declaration order, so compare against the constants rather than assuming an
     * order.
     */
    public static final int Btn_WT_BuyOpen                     = 100;
    public static final int Btn_WT_SellClose                    = 102;
    public static final int Btn_WT_SellOpen                    = 101;
    public static final int Btn_WT_BuyClose                       = 103;

    /**
     * Private message id handled by mHandler to open the system keyboard for the price field. It
     * only has to differ from the 1000 and 1002 ids handled by the same switch.
     */
    private static final int MLOCALMSG = 10001;

    private Context mContext;
    private Dialog mDialog;
    private DialogInterface.OnDismissListener mDismissListener;
    private Display mDisplay;
    /**
     * When false, setStockData, setMMLB, updateDialogData and updateTradeView skip their widget
     * updates, so the object can run the direct-order paths while hidden. builder() still creates
     * the widgets.
     */
    private boolean mbViewDisplay = true;
    private PbStockRecord mStockRecord = null;
    /**
     * Request-number slots compared against replies in mHandler. Slot 1 holds the last unsplit
     * entrust request and is reset to -1 when its reply arrives; slot 2 holds the last
     * hold-position query. Slots 0 and 3 are not written by this class.
     */
    private int[] mRequestCode;
    private JSONObject mHoldList;
    private String mLoginType;
    /**
     * Confirmation dialog reused across orders. Each preparing method dismisses it and calls
     * clear() before filling in new content, so at most one confirmation from this object is open.
     */
    private PbAlertOrderDialog mWTConfirmDialog;

    //快买快卖拆分出的平仓、平今、开仓委托记录
    public PbTradeLocalRecord mTradeRecordZDWTPC;
    /**
     * These three public records receive the split made by processZdWT or processSpotZdWT:
     * close-today (PJ), close (PC) and open (ZDWT). processZDWTDialog reads them. Both split
     * methods clear them and reset their quantities to "0" before filling them.
     */
    public PbTradeLocalRecord mTradeRecordZDWTPJ;
    public PbTradeLocalRecord mTradeRecordZDWT;

    /**
     * Parallel to sKjbjMode: the label at index i stands in the price field for mode sKjbjMode[i]
     * (opposite-side, latest and own-side price). While a label is shown, the real number is
     * fetched from the live quote only when a price is needed.
     */
    private static final String[] sKjbjTypes = {"对手价", "最新价", "挂单价"};
    private static final int[] sKjbjMode = {0, 1, 2};

    /**
     * True for buy. onClick and the direct-order paths turn it into Btn_WT_BuyOpen or
     * Btn_WT_SellOpen.
     */
    private boolean mbMMLB = true;
    /**
     * Toggled by the keyboard's FOK key. In requestWTQH it switches the time and volume conditions
     * to IOC/CV, and getSJType returns 'q' instead of '0' for the plain price modes.
     */
    private boolean mbFok = false;
    private boolean mBDFlag = false;
    /**
     * Side and open/close codes for the order being prepared: mMMLB is '0' for buy and '1' for
     * sell, mKPBZ is '0' for open and '1' for close, and '2' is used for the close-today record.
     * mMMLB is also passed as the direction argument of the price resolvers.
     */
    private char mMMLB;
    private char mKPBZ;
    /**
     * Set when an order is prepared and read later by requestWTQQ, requestWTQH and requestWTGJS
     * when the user confirms. Preparing another order before confirming overwrites the price and
     * quantity the first confirmation will send.
     */
    private String mWTPrice;
    private String mGDZH;//股东账号
    private String mCode;
    private String mXWH;
    private String mWTSL;
    /**
     * -1 means the price field holds a typed number; 0, 1 and 2 mean it shows one of the
     * sKjbjTypes labels, which getPriceEditContent resolves. Higher values are also switched on in
     * getPriceEditContent, getSJType, getQHSJType, getGJSSJType and requestWTClick.
     */
    private int mSellWTPriceMode;
    /**
     * Per-unit value found by refreshDWBZJ. requestWTClick and onCheckFinished multiply it by the
     * quantity to show an amount for sell-open orders.
     */
    private float mDWBZJ;
    /**
     * Tick size used by the price +/- buttons and the over-price shifts. refreshDWBZJ resets it to
     * this default and then takes the matched contract's value, so before any order is prepared
     * the +/- buttons move by 0.0001.
     */
    private float mMinPriceStep = 0.0001f;//最小价格变动单位

    /**
     * Decimal places used when a price is stepped. setStockData replaces it with the record's
     * PriceDecimal.
     */
    private int mPriceDotLen = 4;//价格带小数点长度
    private PbQQCodePriceKeyBoard mPriceKeyboard;
    /**
     * Step applied by the amount +/- buttons.
     */
    private int mAmountChangeNum = 1;//委托数量变化的大小

    /**
     * Owner id passed with requests so that replies come back to this page. mOwner and mReceiver
     * both start at 802400, and setRecePageId replaces them.
     */
    private int mOwner;
    private PbModuleObject mHQModule;
    /**
     * Maximum quantity per order when splitting, per login-type key. A value of 0 (the preference
     * default) or a value at least as large as the order quantity means the order is sent whole.
     */
    private static HashMap<String, Integer> defaultCDCountMap; //拆单数量的默认值
    private PbTradeData mTradeData = null;
    /**
     * Request numbers of the pieces of the last split order from requestWTQQ or requestWTGJS.
     * mHandler removes each number when its reply arrives, and dismisses the dialog for a 6021
     * reply that matches neither this list nor the other tracked numbers.
     */
    public ArrayList<Integer> mWTRequestCodeArray;
    /**
     * mHandler treats a 6021 reply whose number is in this list like the reply to mRequestCode[1]:
     * it removes the number, reports the result and queues the order for auto-cancel.
     */
    public ArrayList<Integer> mWTNCDRequestCodeArray;
    /**
     * Default quantity per login-type key, with a preference default of 1. The direct-order paths
     * fall back to "1" when the key is absent.
     */
    private static HashMap<String, Integer> defaultKMKMCountMap; //快买快卖默认设置的委托数量
    /**
     * Default price mode per login-type key, using the sKjbjMode numbering. The direct paths unbox
     * the entry for their login type, so that type must have been loaded by initKMKMPriceConfig.
     */
    private static HashMap<String, Integer> defaultKMKMPriceMap; //快买快卖默认设置的委托价格方式
    /**
     * Whether the default price is shifted past the chosen quote: by one tick, or for key "6" by
     * the configured number of ticks.
     */
    private static HashMap<String, Boolean> defaultKMKMChaoYiMap; //快买快卖默认设置的是否超一价
    private int mReceiver;
    private PbUIListener mUIListener;

    /**
     * Hold-position snapshot taken at the start of requestZDWTDirecty and requestSpotZDWTDirecty.
     * processZdWT and processSpotZdWT split the order against it.
     */
    private JSONObject mListData_CC;//持仓数据

    /**
     * Only stored by setZDCDState and returned by getZDCDState.
     */
    private boolean mIsCDThrendStarted = false;

    /**
     * Sets up data and preferences only; views do not exist until builder() runs, so builder()
     * must come before show() or any setter that touches widgets. The static setting maps are
     * reloaded on every construction, so preferences changed since the last dialog are picked up.
     */
    public PbQuickTradeDialog(Context context){
        mContext = context;
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        mRequestCode = new int[4];

        // 802400 is also hard-coded in registerUIListener and dismiss. mHandler therefore stays
        // registered under that id even after setRecePageId changes the ids sent with requests.
        mOwner = 802400;
        mReceiver = 802400;

        mHQModule = new PbModuleObject();
        // Fills mHQModule with the module registered under "PbModuleHQ".
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);

        if (null == mTradeRecordZDWTPC) {
            mTradeRecordZDWTPC = new PbTradeLocalRecord();
        }
        if (null == mTradeRecordZDWTPJ) {
            mTradeRecordZDWTPJ = new PbTradeLocalRecord();
        }
        if (null == mTradeRecordZDWT) {
            mTradeRecordZDWT = new PbTradeLocalRecord();
        }
        if (null == mWTRequestCodeArray) {
            mWTRequestCodeArray = new ArrayList<>();
        }
        if (null == mWTNCDRequestCodeArray) {
            mWTNCDRequestCodeArray = new ArrayList<>();
        }
        mListData_CC = new JSONObject();
        initConfigs();
    }

    /**
     *  初始化相关配置项
     */
    private void initConfigs() {
        // Each loader adds entries only for channels that isTradeSupport reports, and none of them
        // removes entries. A key loaded earlier in the process keeps its last value if its channel
        // stops being reported.
        initZDCDTimeConfig();
        initCDCountConfig();
        initKMKMCountConfig();
        initKMKMPriceConfig();
    }

    /**
     *  读取各个交易通道的追单撤单时间
     */
    public static void initZDCDTimeConfig() {
        // Static, so it can be called without an instance; repeated calls overwrite the entries
        // for the supported channels.
        if (defaultZDCDTimeMap == null) {
            defaultZDCDTimeMap = new HashMap<>();
        }
        //期货新版
        if (PbGlobalData.getInstance().isTradeSupport("8")) {
            // The "8" entry defaults to 0, which processZDWTDialog and onCheckFinished treat as no
            // time reminder. The other channels default to 10.
            int time_qh_new = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", 0);
            defaultZDCDTimeMap.put("8", time_qh_new);
        }

        //贵金属
        if (PbGlobalData.getInstance().isTradeSupport("7")) {
            int time_gjs = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_GJS", 10);
            defaultZDCDTimeMap.put("7", time_gjs);
        }

        //期权
        if (PbGlobalData.getInstance().isTradeSupport("6")) {
            int time_qq = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_QQ", 10);
            defaultZDCDTimeMap.put("6", time_qq);
        }
        if (PbGlobalData.getInstance().isTradeSupport("10")) {
            int time_xh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_XH", 10);
            defaultZDCDTimeMap.put("10", time_xh);
        }
        //外盘
        if (PbGlobalData.getInstance().isTradeSupport("9")) {
            int time_wp = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_WP", 10);
            defaultZDCDTimeMap.put("9", time_wp);
        }
    }

    /**
     * Reads the split size per channel; the default of 0 used for every key disables splitting.
     * requestWTGJS and requestWTQQ unbox the "7" and "6" entries directly, so those channels must
     * be supported before those methods send orders.
     */
    private void initCDCountConfig() {
        if (defaultCDCountMap == null) {
            defaultCDCountMap = new HashMap<>();
        }
        //期货
        if (PbGlobalData.getInstance().isTradeSupport("8")) {
            int cdcount_qh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QH", 0);
            defaultCDCountMap.put("8", cdcount_qh);
        }
        //贵金属
        if (PbGlobalData.getInstance().isTradeSupport("7")) {
            int cdcount_gjs = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
            defaultCDCountMap.put("7", cdcount_gjs);
        }
        //期权
        if (PbGlobalData.getInstance().isTradeSupport("6")) {
            int cdcount_qq = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_XJ", 0);
            defaultCDCountMap.put("6", cdcount_qq);
        }
        if (PbGlobalData.getInstance().isTradeSupport("10")) {
            int cdcount_xh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_XH", 0);
            defaultCDCountMap.put("10", cdcount_xh);
        }
        //外盘
        if (PbGlobalData.getInstance().isTradeSupport("9")) {
            int cdcount_wp = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_WP", 0);
            defaultCDCountMap.put("9", cdcount_wp);
        }
    }

    /**
     * Default quantity per channel, falling back to 1 when the preference is unset.
     */
    private void initKMKMCountConfig() {
        if (defaultKMKMCountMap == null) {
            defaultKMKMCountMap = new HashMap<>();
        }
        //期货
        if (PbGlobalData.getInstance().isTradeSupport("8")) {
            int count_qh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_QH_USER", 1);
            defaultKMKMCountMap.put("8", count_qh);
        }
        //贵金属
        if (PbGlobalData.getInstance().isTradeSupport("7")) {
            int count_gjs = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_GJS", 1);
            defaultKMKMCountMap.put("7", count_gjs);
        }
        //期权
        if (PbGlobalData.getInstance().isTradeSupport("6")) {
            int count_qq = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_QQ", 1);
            defaultKMKMCountMap.put("6", count_qq);
        }
        if (PbGlobalData.getInstance().isTradeSupport("10")) {
            int count_xh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_XH", 1);
            defaultKMKMCountMap.put("10", count_xh);
        }
        //外盘
        if (PbGlobalData.getInstance().isTradeSupport("9")) {
            int count_wp = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_WP", 1);
            defaultKMKMCountMap.put("9", count_wp);
        }
    }

    /**
     * Fills both the default price mode and the over-price flag per channel. The direct paths
     * unbox both entries for their login type.
     */
    private void initKMKMPriceConfig() {
        if (defaultKMKMPriceMap == null) {
            defaultKMKMPriceMap = new HashMap<>();
        }
        if (defaultKMKMChaoYiMap == null) {
            defaultKMKMChaoYiMap = new HashMap<>();
        }
        //期货
        if (PbGlobalData.getInstance().isTradeSupport("8")) {
            int price_qh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QH", 0);
            defaultKMKMPriceMap.put("8", price_qh);

            boolean isChaoYi_qh = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", false);
            defaultKMKMChaoYiMap.put("8", isChaoYi_qh);
        }
        //贵金属
        if (PbGlobalData.getInstance().isTradeSupport("7")) {
            int price_gjs = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_GJS", 0);
            defaultKMKMPriceMap.put("7", price_gjs);

            boolean isChaoYi_gjs = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_GJS", false);
            defaultKMKMChaoYiMap.put("7", isChaoYi_gjs);
        }
        //期权
        if (PbGlobalData.getInstance().isTradeSupport("6")) {
            int price_qq = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QQ", 0);
            defaultKMKMPriceMap.put("6", price_qq);

            // For "6" the flag comes from the QQ_ADJUST_PRICE string rather than a boolean: any
            // value other than "0" turns it on, and getQQPriceBySettings multiplies the tick size
            // by that same value. Example: "2" turns the flag on and shifts the price by two
            // ticks.
            String adjustPriceStr = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
            boolean mQQ_ADJUST_PRICE_VISIBLE = !TextUtils.equals("0", adjustPriceStr);
            defaultKMKMChaoYiMap.put("6", mQQ_ADJUST_PRICE_VISIBLE);
        }
        if (PbGlobalData.getInstance().isTradeSupport("10")) {
            int price_xh = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_XH", 0);
            defaultKMKMPriceMap.put("10", price_xh);

            boolean isChaoYi_xh = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_XH", false);
            defaultKMKMChaoYiMap.put("10", isChaoYi_xh);
        }
        //外盘
        if (PbGlobalData.getInstance().isTradeSupport("9")) {
            int price_wp = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_WP", 0);
            defaultKMKMPriceMap.put("9", price_wp);

            boolean isChaoYi_wp = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_WP", false);
            defaultKMKMChaoYiMap.put("9", isChaoYi_wp);
        }
    }

    /**
     * Must run before show() or any setter that touches widgets. It inflates the layout, wires the
     * click listeners, creates the Dialog and attaches the custom price keyboard, then returns
     * this for chaining.
     */
    public PbQuickTradeDialog builder() {
        // 获取Dialog布局
        mView = LayoutInflater.from(mContext).inflate(R.layout.pb_quick_trade_dialog, null);

        // 获取自定义Dialog布局中的控件
        mlLayout_parent = mView.findViewById(R.id.llayout_parent);
        mTVContractName = mView.findViewById(R.id.tv_contract);
        mTVBuyPrice = mView.findViewById(R.id.tv_buyprice);
        mTVSellPrice = mView.findViewById(R.id.tv_sellprice);

        mImgClose = mView.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        mImgRefresh = mView.findViewById(R.id.img_refresh);
        mImgRefresh.setOnClickListener(this);

        // Not clickable: it is only an indicator, which showFOK shows or hides when the keyboard's
        // FOK key is toggled.
        mImgFok = mView.findViewById(R.id.pb_order_fok);
        mImgPriceAdd = mView.findViewById(R.id.img_price_add);
        mImgPriceAdd.setOnClickListener(this);
        mImgPriceDel = mView.findViewById(R.id.img_price_del);
        mImgPriceDel.setOnClickListener(this);
        mImgAmountAdd = mView.findViewById(R.id.img_amount_add);
        mImgAmountAdd.setOnClickListener(this);
        mImgAmountDel = mView.findViewById(R.id.img_amount_del);
        mImgAmountDel.setOnClickListener(this);
        mBtnXiaDan = mView.findViewById(R.id.btn_xiadan);
        mBtnXiaDan.setOnClickListener(this);

        mTVDuoCangNum = mView.findViewById(R.id.tv_duocang_num);
        mTVKongCangNum = mView.findViewById(R.id.tv_kongcang_num);
        mTVDuoCangPrice = mView.findViewById(R.id.tv_duocang_junjia);
        mTVKongCangPrice = mView.findViewById(R.id.tv_kongcang_junjia);

        mBtnDuoCangPing = mView.findViewById(R.id.btn_pingduocang);
        mBtnDuoCangPing.setOnClickListener(this);
        mBtnKongCangPing = mView.findViewById(R.id.btn_pingkongcang);
        mBtnKongCangPing.setOnClickListener(this);

        mEditTradePrice = mView.findViewById(R.id.edit_price);
        mEditTradeAmount = mView.findViewById(R.id.edit_amount);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(mView);
        // Back closes the custom price keyboard first and consumes the key. With no keyboard
        // showing, returning false leaves the normal dialog handling in place.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mPriceKeyboard!=null && mPriceKeyboard.isShowing()) {
                    mPriceKeyboard.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Sizes the root to the whole display, so the content fills the screen and the price
        // keyboard can be anchored to its bottom edge.
        mlLayout_parent.setLayoutParams(new FrameLayout.LayoutParams(mDisplay.getWidth(), mDisplay.getHeight()));
        // Starts with an empty hold list until updateTradeView replaces it with the cached list.
        mHoldList = new JSONObject();

        // Uses mEditTradePrice, so it must follow the findViewById calls above.
        initCodeKeyBoard();
        return this;
    }

    /**
     * Call before setStockData and setMMLB, because they read this flag at the moment they run.
     */
    public PbQuickTradeDialog setViewDisplay(boolean mbViewDisplay) {
        this.mbViewDisplay = mbViewDisplay;
        return this;
    }

    /**
     * Supplies the cid used by the requests that go through mTradeData. show() calls
     * requestHoldStock, which reads mTradeData.cid, so this must be set before show().
     */
    public PbQuickTradeDialog setTradeData(PbTradeData tradeData) {
        mTradeData = tradeData;
        return this;
    }

    public PbQuickTradeDialog setLoginType(String type) {
        mLoginType = type;
        return this;
    }

    /**
     * PriceDecimal is copied before setContent so the default price uses the contract's decimal
     * places. With view display on, setContent reaches setInitPriceAndVolume, which reads the
     * record's fields, so a record must be passed when views are shown.
     */
    public PbQuickTradeDialog setStockData(PbStockRecord stockRecord) {
        mStockRecord = stockRecord;
        if (null != mStockRecord) {
            mPriceDotLen = mStockRecord.PriceDecimal;
        }
        if (mbViewDisplay) {
            setContent();
        }
        return this;
    }

    /**
     * Only changes the order button's look and mbMMLB. The side codes themselves are set when an
     * order is prepared.
     */
    public PbQuickTradeDialog setMMLB(boolean buy) {
        mbMMLB = buy;
        if (mbViewDisplay) {
            if (mbMMLB) {
                mBtnXiaDan.setBackgroundResource(R.drawable.pb_quick_trade_buy_btn);
                mBtnXiaDan.setText(mContext.getResources().getString(R.string.IDS_MaiRu));
            } else {
                mBtnXiaDan.setBackgroundResource(R.drawable.pb_quick_trade_sell);
                mBtnXiaDan.setText(mContext.getResources().getString(R.string.IDS_MaiChu));
            }
        }
        return this;
    }

    public PbQuickTradeDialog setEdit(String code){
        return this;
    }

    public String getEditText(){
        return "";
    }

    public PbQuickTradeDialog setCancelable(boolean cancel){
        mDialog.setCancelable(cancel);
        return this;
    }

    public PbQuickTradeDialog setCanceledOnTouchOutside(boolean cancel){
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面UI处理
    ///////////////////////////////////////////////////////////////////////////
    public void registerUIListener()
    {
        // Registers page 802400 as the top page and attaches mHandler to that page's listener, so
        // replies routed to 802400 reach mHandler.
        PbUIManager.getInstance().registerTop(802400);
        mUIListener = PbUIManager.getInstance().getUIListener(802400);
        if (mUIListener != null)
        {
            mUIListener.regHandler(mHandler);
        }
    }

    /**
     * Changes only the ids sent with requests and given to the auto-cancel manager; the handler
     * registration keeps using 802400.
     */
    public void setRecePageId(int pageID) {
        mOwner = pageID;
        mReceiver = pageID;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Registers first so that mHandler is attached before the hold query goes out. The query's
     * reply then fills the position rows.
     */
    public void show() {
        //打开页面的时候,注册页面侦听器.
        registerUIListener();
        mDialog.show();
        requestHoldStock(null, null);
    }

    /**
     * Detaches the handler before closing, so later replies are no longer handled here. The price
     * keyboard and any open confirmation dialog are not closed by this method.
     */
    public void dismiss() {
        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(802400);
        mUIListener = uiListener;
        if(uiListener != null)
        {
            uiListener.unRegHandler();
        }

        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void clear() {

    }


    /**
     * Handles messages for page 802400. Each message carries moduleId, requestNO and functionNO in
     * its Bundle: what 1002 refreshes the quote or the order status, 1000 carries a reply in
     * "jData", and MLOCALMSG opens the system keyboard. The no-argument Handler binds to the
     * Looper of the thread that constructs this object.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }
            int moduleId = bundle.getInt("moduleId");
            int requestNo = bundle.getInt("requestNO");
            int nFunctionNo = bundle.getInt("functionNO");

            switch (msg.what) {
                case 1002: {
                    // Module 90000 triggers a quote refresh. Other modules only matter for
                    // functions 56005 and 56006, and both of those re-check the auto-cancel queue
                    // against today's orders.
                    if (moduleId == 90000) {
                        //更新行情
                        updateDialogData();
                    } else {
                        switch (nFunctionNo) {
                            case 56005:
                                refreshPCRecordStatus();
                                break;
                            case 56006:
                                refreshPCRecordStatus();
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
                case 1000:
                {
                    JSONObject jData = (JSONObject) bundle.getSerializable("jData");

                    // Key "1" of the reply is its result code; a negative value is treated as
                    // failure. For unsplit orders, key "2" then supplies the message shown.
                    int iNo = PbSTD.StringToInt(jData.getAsString("1"));
                    // Only the reply carrying the latest hold-query number refreshes the
                    // positions; replies to older queries fall through without effect.
                    if (requestNo == mRequestCode[2] && nFunctionNo == 6014) {
                        //持仓返回
                        updateTradeView();
                    } else {
                        String sWTBH = "";
                        // Unsplit entrust reply, meaning the number saved in mRequestCode[1], or a
                        // reply whose number is tracked in mWTNCDRequestCodeArray.
                        if (nFunctionNo == 6021 && (requestNo == mRequestCode[1]
                                || mWTNCDRequestCodeArray.size() > 0 && mWTNCDRequestCodeArray.contains(requestNo))) {
                            if (mWTNCDRequestCodeArray.size() > 0 && mWTNCDRequestCodeArray.contains(requestNo)) {
                                mWTNCDRequestCodeArray.remove(Integer.valueOf(requestNo));
                            } else {
                                if (requestNo != mRequestCode[1]) {
                                    dismiss();
                                    return;
                                }
                                // Clearing the slot means a second reply with the same number no
                                // longer matches this branch.
                                mRequestCode[1] = -1;
                            }
                            // Failure shows the reply's own text in a modal alert, and the order
                            // is not queued for auto-cancel.
                            if (iNo < 0) {
                                String errorMsg = jData.getAsString("2");
                                new PbAlertDialog(mContext).builder()
                                        .setTitle("委托")
                                        .setMsg(errorMsg)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            } else {
                                // On success the entrust number is taken from key "65" of the
                                // first data row. With no rows, the toast shows an empty number
                                // and an empty number is queued.
                                JSONArray array = (JSONArray) jData.get("data");
                                if (array != null && array.size() > 0) {
                                    JSONObject object = (JSONObject) array.get(0);
                                    if (object != null) {
                                        sWTBH = object.getAsString("65");
                                    }
                                }
                                String msgText = String.format("委托编号：%s", sWTBH);
                                Toast.makeText(mContext, msgText, Toast.LENGTH_SHORT).show();
                                //加入自动撤单队列
                                PbEntrustNum num = new PbEntrustNum();
                                num.wtbh = sWTBH;
                                num.time = 0;
                                // The owner and receiver are set before queuing, so the
                                // auto-cancel manager works with this page's ids; the order is
                                // queued with time 0.
                                PbAutoCancelTransactionManager.getInstance().setOwnerAndReceiver(mOwner, mReceiver);
                                PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(num);
                            }
                        } else if (nFunctionNo == 6021) {
                            // Reply to one piece of a split order. A number not in
                            // mWTRequestCodeArray dismisses the dialog instead of reporting
                            // anything.
                            if (mWTRequestCodeArray.size() <= 0 || !mWTRequestCodeArray.contains(requestNo)) {
                                dismiss();
                                return;
                            }
                            // Integer.valueOf selects remove(Object); a plain int would call
                            // remove(int) and treat the number as a list index.
                            mWTRequestCodeArray.remove(Integer.valueOf(requestNo));
                            // A failed piece shows a fixed failure text rather than the reply's
                            // message.
                            if (iNo < 0) {
                                new PbAlertDialog(mContext).builder()
                                        .setTitle("委托")
                                        .setMsg("委托失败")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            } else {
                                // Unlike the branch above, the number shown comes from the first
                                // row of the cached entrust list for mTradeData's account, not
                                // from the reply itself.
                                JSONArray array = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData(mTradeData.cid).GetWT().get("data");
                                if (array != null && array.size() > 0) {
                                    JSONObject object = (JSONObject) array.get(0);
                                    if (object != null) {
                                        sWTBH = object.getAsString("65");
                                    }
                                }
                                String msgText = String.format("委托编号：%s", sWTBH);
                                Toast.makeText(mContext, msgText, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
                case MLOCALMSG:
                {
                    showSoftInputMethod(mEditTradePrice);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //行情从缓存中取出来,更新行情页面
    private void updateDialogData() {
        // Without a record nothing happens. Otherwise the quote cache is read for mStockRecord's
        // market, contract and group into a fresh record, which is then applied with copyData, so
        // mStockRecord stays the same object.
        if (null != mStockRecord) {
            // 通过代码,行情市场,单位块,取到StockRecord
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, mStockRecord.MarketID, mStockRecord.ContractID, mStockRecord.GroupFlag);
            mStockRecord.copyData(stockRecord);
            if (mbViewDisplay) {
                updateHQView();
            }
        }
    }

    //从StockRecord中行情数据并且更新
    private void updateHQView() {
        // Shows field 22 as the name, and fields 72 and 73 with their colours in the buy and sell
        // price views. Without a record, each of the three texts shows "--".
        if (!mbViewDisplay) {
            return;
        }
        if (null != mStockRecord) {
            mTVContractName.setText(PbViewTools.getStringByFieldID(mStockRecord, 22));
            mTVBuyPrice.setText(PbViewTools.getStringByFieldID(mStockRecord, 72));
            mTVBuyPrice.setTextColor(PbViewTools.getColorByFieldID(mStockRecord, 72));
            mTVSellPrice.setText(PbViewTools.getStringByFieldID(mStockRecord, 73));
            mTVSellPrice.setTextColor(PbViewTools.getColorByFieldID(mStockRecord, 73));
        } else {
            mTVContractName.setText("--");
            mTVBuyPrice.setText("--");
            mTVSellPrice.setText("--");
        }
    }

    /**
     * 更新交易信息部分  持仓,价格 ,数量
     */
    private void updateTradeView() {
        // Scans the cached hold list for rows whose market and code, converted back to quote
        // terms, match mStockRecord, and fills the long and short rows from them. Anything not
        // found stays "--". When several rows match one side, the last one wins.
        String sDuoCangNum = "--";
        String sDuoCangPrice = "--";
        String sKongCangNum = "--";
        String sKongCangPrice = "--";
        if (null != mTradeData && null != mStockRecord) {
            //持仓列表
            JSONObject ccList = null;
            // Reads mTradeData's cached hold list rather than the reply bundle, and keeps it in
            // mHoldList.
            ccList = PbJYDataManager.getInstance().getCurrentTradeData(mTradeData.cid).GetHoldStock();
            mHoldList = ccList;
            if (null != mHoldList) {
                JSONArray array = null;
                array = (JSONArray) mHoldList.get("data");

                int count = (null == array) ? 0 : array.size();
                //对比当前的Stock是不是已经存在于持仓数据之中了
                for (int i = 0; i < count; ++i) {
                    JSONObject object = (JSONObject) array.get(i);
                    if (null != object) {
                        String sStockCode = object.getAsString("63");
                        String sTradeMarket = object.getAsString("54");
                        StringBuffer stockCode = new StringBuffer();
                        StringBuffer tradeMarket = new StringBuffer();
                        // Converts the trade market and code into a quote market number, writing
                        // the quote code into stockCode so it can be compared with ContractID.
                        int nMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sTradeMarket, sStockCode, stockCode, tradeMarket);
                        if (nMarket == mStockRecord.MarketID
                                && stockCode.toString().equals(mStockRecord.ContractID)) {
                            float dPosiDrct = PbSTD.StringToValue(object.getAsString("112"));
                            boolean bDuo = true;
                            // A direction value of exactly 0 means long; any other value is
                            // treated as short.
                            if (dPosiDrct == 0) {
                                bDuo = true;
                            } else {
                                bDuo = false;
                            }
                            if (bDuo) {
                                sDuoCangNum = object.getAsString("137");
                                //根据报单处理方式判断是否需要增加报单锁定的持仓
                                if (sDuoCangNum.equalsIgnoreCase("-99999999")) {
                                    // When field 137 holds the string "-99999999", the count is
                                    // rebuilt as field 135 minus what GetDJSL returns for this
                                    // row, floored at 0. Example: 135 = 10 with GetDJSL 3 shows 7;
                                    // with GetDJSL 12 it shows 0.
                                    int nHoldQty = PbSTD.StringToInt(object.getAsString("125"));
                                    int tempDJSL = mTradeData.GetDJSL(sStockCode, sTradeMarket, bDuo, nHoldQty);
                                    int holdQty = PbSTD.StringToInt(object.getAsString("135"));
                                    holdQty = holdQty - tempDJSL;
                                    if (holdQty < 0) {
                                        holdQty = 0;
                                    }
                                    sDuoCangNum = PbSTD.IntToString(holdQty);
                                }

                                sDuoCangPrice = object.getAsString("136");
                            } else {
                                // Short side, using the same fields and the same rebuild rule as
                                // the long side.
                                sKongCangNum = object.getAsString("137");
                                //根据报单处理方式判断是否需要增加报单锁定的持仓
                                if (sKongCangNum.equalsIgnoreCase("-99999999")) {
                                    int nHoldQty = PbSTD.StringToInt(object.getAsString("125"));
                                    int tempDJSL = mTradeData.GetDJSL(sStockCode, sTradeMarket, bDuo, nHoldQty);
                                    int holdQty = PbSTD.StringToInt(object.getAsString("135"));
                                    holdQty = holdQty - tempDJSL;
                                    if (holdQty < 0) {
                                        holdQty = 0;
                                    }

                                    sKongCangNum = PbSTD.IntToString(holdQty);
                                }
                                sKongCangPrice = object.getAsString("136");
                            }

                        }
                    }
                }
            }
        }
        // The texts are computed even when views are hidden, but are written only when they are
        // displayed.
        if (mbViewDisplay) {
            mTVDuoCangNum.setText(sDuoCangNum);
            mTVKongCangNum.setText(sKongCangNum);
            mTVDuoCangPrice.setText(sDuoCangPrice);
            mTVKongCangPrice.setText(sKongCangPrice);
        }
    }

    /**
     * setInitPriceAndVolume runs last, so the default price and amount overwrite whatever the two
     * fields held before.
     */
    private void setContent() {
        updateHQView();
        updateTradeView();
        setInitPriceAndVolume();
    }

    /**
     * 刷新整个View
     */
    private void refreshView() {
        updateHQView();
        updateTradeView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 页面控件操作
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Dispatches the dialog's controls. The main order button opens a position on the side set
        // by setMMLB. The two close buttons ignore mbMMLB and use their fixed side. All three go
        // through requestWTClick, which asks for confirmation before anything is sent.
        if (v == mImgClose) {
            //关闭按钮
            this.dismiss();
        } else if (v == mImgRefresh) {
            //刷新按钮
            requestHoldStock(null, null);
        } else if (v == mBtnXiaDan) {
            //下单
            if (mbMMLB) {
                //买入
                requestWTClick(Btn_WT_BuyOpen);
            } else {
                //卖出
                requestWTClick(Btn_WT_SellOpen);
            }
        } else if (v == mBtnDuoCangPing) {
            //卖出平多仓
            requestWTClick(Btn_WT_SellClose);
        } else if (v == mBtnKongCangPing) {
            //买入平空仓
            requestWTClick(Btn_WT_BuyClose);
        } else if (v == mImgPriceAdd) {
            //委托价格加
            String price = "";
            // Price steps need a quote; without a record the click does nothing.
            if (null == mStockRecord) {
                return;
            }
            // A label in the field is first resolved to a live price with direction '0'. As a
            // result, mode 0 reads field 73 and mode 2 reads field 72, even when the dialog is
            // selling. An empty result stops the step.
            if (mSellWTPriceMode != -1) {
                price = getPriceEditContent('0');
                if (price.isEmpty()) {
                    return;
                }
            } else {
                price = mEditTradePrice.getText().toString();
            }

            // Moves one mMinPriceStep up, formatted with mPriceDotLen decimals. The mode then
            // becomes -1, because the field now holds a literal number.
            price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);

            mEditTradePrice.setText(price);
            mSellWTPriceMode = -1;
        } else if (v == mImgPriceDel) {
            //委托价格减,做类似处理
            String price = "";
            if (null == mStockRecord) {
                return;
            }
            if (mSellWTPriceMode != -1) {
                price = getPriceEditContent('0');
                if (price.isEmpty()) {
                    return;
                }
            } else {
                price = mEditTradePrice.getText().toString();
            }
            price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
            mEditTradePrice.setText(price);

            mSellWTPriceMode = -1;
        } else if (v == mImgAmountAdd) {
            //委托数量加
            String wtSL = "";
            // Amount steps also need a record, and an empty amount field is left unchanged.
            if (null == mStockRecord) {
                return;
            }
            wtSL = mEditTradeAmount.getText().toString();
            if (wtSL.length() > 0) {
                int current = 0;
                // Text that is not an integer, such as "2.7", is truncated through
                // Double.parseDouble to 2, so the + button then shows "3".
                try {
                    current = Integer.parseInt(wtSL);
                } catch (Exception e) {
                    current = (int) Double.parseDouble(wtSL);
                }
                current = current + mAmountChangeNum;
                mEditTradeAmount.setText(String.valueOf(current));
            }
        } else if (v == mImgAmountDel) {
            //委托数量减做类似处理
            String wtSL = "";
            if (null == mStockRecord) {
                return;
            }

            wtSL = mEditTradeAmount.getText().toString();
            if (wtSL.length() > 0) {
                int current = 0;
                try {
                    current = Integer.parseInt(wtSL);
                } catch (Exception e) {
                    current = (int) Double.parseDouble(wtSL);
                }

                // A negative amount is reset to "0" without stepping. Otherwise the result is
                // floored at 0, so "1" and "0" both become "0".
                if (current < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }

                current = current - mAmountChangeNum;
                if (current < 0) {
                    current = 0;
                }
                mEditTradeAmount.setText(String.valueOf(current));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 代码键盘
    ///////////////////////////////////////////////////////////////////////////

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Click handler for the custom price keyboard. Mode keys put a label in the field
            // through setPriceEditContent. Clear, delete, the digits and the point return the
            // field to literal mode -1. The done key closes the keyboard, and the FOK key toggles
            // mbFok.
            if (v.getId() == R.id.btn_price_duishoujia) {
                //对手价
                setPriceEditContent(sKjbjTypes[0]);
            } else if (v.getId() == R.id.btn_price_zuixinjia) {
                //最新价
                setPriceEditContent(sKjbjTypes[1]);
            } else if (v.getId() == R.id.btn_price_guadanjia) {
                //挂单价
                setPriceEditContent(sKjbjTypes[2]);
            } else if (v.getId() == R.id.btn_price_chaojia) {
                //超价
                setPriceEditContent(sKjbjTypes[3]);
            } else if (v.getId() == R.id.btn_price_clear) {
                //清空
                mEditTradePrice.setText("");
                mSellWTPriceMode = -1;
            } else if (v.getId() == R.id.btn_price_wc) {
                //完成
                mPriceKeyboard.dismiss();
            } else if (v.getId() == R.id.btn_price_del) {
                //删除

                if (mSellWTPriceMode != -1) {
                    // While a label is shown, delete clears the whole field, because the label is
                    // not a number that can be shortened one character at a time.
                    mEditTradePrice.setText("");
                } else {
                    int len = mEditTradePrice.getText().length();
                    if (len > 0) {
                        String retStr = mEditTradePrice.getText().toString();
                        String modStr = retStr.substring(0, retStr.length() - 1);
                        mEditTradePrice.setText(modStr);
                    }
                }
                mSellWTPriceMode = -1;
            } else if (v.getId() == R.id.btn_price_0
                    || v.getId() == R.id.btn_price_1
                    || v.getId() == R.id.btn_price_2
                    || v.getId() == R.id.btn_price_3
                    || v.getId() == R.id.btn_price_4
                    || v.getId() == R.id.btn_price_5
                    || v.getId() == R.id.btn_price_6
                    || v.getId() == R.id.btn_price_7
                    || v.getId() == R.id.btn_price_8
                    || v.getId() == R.id.btn_price_9) {
                //数字

                Button cur = (Button) v;
                String retStr = cur.getText().toString();
                // A digit is appended only to a typed number; on an empty field or over a label it
                // replaces the content. Example: "3.1" in mode -1 plus "2" gives "3.12", while a
                // shown label plus "5" gives "5".
                if (mEditTradePrice.getText().length() != 0 && mSellWTPriceMode == -1) {
                    if (retStr != null) {
                        String modStr = mEditTradePrice.getText().toString() + retStr;
                        mEditTradePrice.setText(modStr);
                    }
                } else {
                    mEditTradePrice.setText(retStr);
                }
                mSellWTPriceMode = -1;
            } else if (v.getId() == R.id.btn_price_point) {
                //小数点
                Button cur = (Button) v;

                String retStr = cur.getText().toString();
                // The point key follows the same rule, so pressing it over a label leaves only the
                // point character.
                if (mEditTradePrice.getText().length() != 0 && mSellWTPriceMode == -1) {
                    if (retStr != null) {
                        String modStr = mEditTradePrice.getText().toString() + retStr;
                        mEditTradePrice.setText(modStr);
                    }
                } else {
                    mEditTradePrice.setText(retStr);
                }
                mSellWTPriceMode = -1;
            } else if (v.getId() == R.id.pb_key_fok) {
                // The flag and the indicator change together through showFOK, which also updates
                // the key's selected state.
                if (mbFok) {
                    mbFok = false;
                } else {
                    mbFok = true;
                }
                showFOK(mbFok);
            }
        }
    };


    /**
     * Hides the system keyboard, using the price field's window token, only when the input manager
     * reports an active view.
     */
    public void hideSoftInputMethod(EditText ed) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Moves the cursor to the end and turns the field back into a text field, undoing the
     * TYPE_NULL set in initCodeKeyBoard. It then requests focus and forces the system keyboard
     * open.
     */
    public void showSoftInputMethod(EditText ed) {
        ed.setSelection(ed.getText().length());
        ed.setInputType(InputType.TYPE_CLASS_TEXT);// 显示键盘
        InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ed.requestFocus();
        imm.showSoftInput(ed, InputMethodManager.SHOW_FORCED, new ResultReceiver(mHandler));
    }

    /**
     * The TextWatcher keeps the cursor at the end of the price text. Touching the field replaces
     * the system keyboard with the custom one.
     */
    private void initCodeKeyBoard() {
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on ACTION_UP only, and returning false still lets the EditText process the
                // touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 屏蔽系统键盘，改用自定义价格键盘
                    mEditTradePrice.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradePrice);
                    // The keyboard is created on the first touch and reused afterwards;
                    // ResetKeyboard rebinds it to the price field.
                    if (mPriceKeyboard == null) {
                        mPriceKeyboard = new PbQQCodePriceKeyBoard(mContext, false, itemsOnClick, mEditTradePrice);
                        // sKjbjTypes has no over-price label: over-pricing here follows the
                        // DefaultKMKMMode_CHAOYI_* settings, so the over-price key is not offered.
                        mPriceKeyboard.setChaoYi(false);
                    } else {
                        mPriceKeyboard.ResetKeyboard(mEditTradePrice);
                    }
                    //点击隐藏
                    mPriceKeyboard.setOutsideTouchable(true);
                    // Not focusable, so the price field keeps focus while the keyboard is shown.
                    mPriceKeyboard.setFocusable(false);
                    mPriceKeyboard.showAtLocation(mlLayout_parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });
    }

    //初始化数量和价格
    public void setInitPriceAndVolume() {
        // Picks the default price mode and amount straight from preferences rather than from the
        // static maps. Records matching isStockQH or isStockQHQiQuan are checked first, then
        // isStockQiQuan, then isWPMarket, and each group uses its own keys. Any other record keeps
        // mode 0 and amount 1.
        int mode;
        mode = sKjbjMode[0];

        //设置默认委托价格的类型
        if (PbDataTools.isStockQH(mStockRecord.MarketID, mStockRecord.GroupFlag)|| PbDataTools.isStockQHQiQuan(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
            //期货
            mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QH", 0);
        } else if (PbDataTools.isStockQiQuan(mStockRecord.MarketID)) {
            //期权
            mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QQ", 0);
        } else if (PbDataTools.isWPMarket(mStockRecord.MarketID)) {
            //外盘
            mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_WP", 0);
        }

        String price = sKjbjTypes[0];
        // A mode outside 0..2 leaves the first label. Example: a stored mode of 2 selects "挂单价",
        // and setPriceEditContent then sets mSellWTPriceMode to 2.
        for (int i = 0; i < sKjbjMode.length; i++) {
            if (mode == sKjbjMode[i]) {
                price = sKjbjTypes[i];
                break;
            }
        }

        setPriceEditContent(price);

        //设置默认委托数量
        int volume = 1;//默认是1
        // The amount uses the same group order as the mode above, with its own preference keys for
        // each group.
        if (PbDataTools.isStockQH(mStockRecord.MarketID, mStockRecord.GroupFlag)|| PbDataTools.isStockQHQiQuan(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
            //期货
            volume = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_QH_USER", 1);
        } else if (PbDataTools.isStockQiQuan(mStockRecord.MarketID)) {
            //期权
            volume = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_QQ", 1);
        } else if (PbDataTools.isWPMarket(mStockRecord.MarketID)) {
            //外盘
            volume = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "Default_KMKM_NUM_WP", 1);
        }

        mEditTradeAmount.setText(String.valueOf(volume));

    }


    /**
     * Sets the mode before writing the text. Text found in sKjbjTypes gets that label's mode;
     * anything else, including an empty string, is treated as a literal price with mode -1.
     */
    public void setPriceEditContent(String text) {
        int priceMode = PbSTD.IsHave(sKjbjTypes, text);
        if (!text.isEmpty() && priceMode >= 0) {
            mSellWTPriceMode = sKjbjMode[priceMode];
        } else {
            mSellWTPriceMode = -1;
        }

        mEditTradePrice.setText(text);
    }

    /**
     * 根据价格模式设置,返回默认的委托价格
     *
     * @param priceMode     价格模式
     * @param stockRecord   产品的StockRecord
     * @param wtDirection   委托方向
     * @param bChaoyijiacha 是否超一价差
     * @return 根据价格模式和委托方向设置的价格(一档对手价,一档最新价和一档挂单价)
     */
    private String getPriceBySettings(int priceMode, PbStockRecord stockRecord, char wtDirection, boolean bChaoyijiacha) {
        // Used by the two direct paths that split against holdings. In mode 0, a sell ('1') takes
        // field 72 and a buy takes 73, shifted one mMinPriceStep further (down for a sell, up for
        // a buy) when bChaoyijiacha is set. Mode 1 takes field 5, and mode 2 swaps the two fields
        // without any shift. Unknown modes return an empty string.
        if (null == stockRecord) {
            return "--";
        }
        String sprice = "";
        switch (priceMode) {
            case 0:
                if (wtDirection == '1') {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 72);//对手价
                    if (bChaoyijiacha) {
                        sprice = PbViewTools.getPriceByStep(sprice, mMinPriceStep, false, mPriceDotLen);
                    }
                } else {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 73);//对手价
                    if (bChaoyijiacha) {
                        sprice = PbViewTools.getPriceByStep(sprice, mMinPriceStep, true, mPriceDotLen);
                    }
                }
                break;
            case 1:
                sprice = PbViewTools.getStringByFieldID(stockRecord, 5);//现价
                break;
            // The own-side price is never shifted, whatever bChaoyijiacha says.
            case 2:
                if (wtDirection == '1') {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 73);//挂单价
                } else {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 72);//挂单价
                }
                break;
            default:
                break;
        }
        return sprice;
    }

    /**
     * 根据价格模式设置,返回默认的委托价格
     *
     * @param priceMode     价格模式
     * @param stockRecord   产品的StockRecord
     * @param wtDirection   委托方向
     * @param bChaoyijiacha 是否超一价差
     * @return 根据价格模式和委托方向设置的价格(一档对手价,一档最新价和一档挂单价)
     */
    private String getQQPriceBySettings(int priceMode, PbStockRecord stockRecord, char wtDirection, boolean bChaoyijiacha) {
        // Variant used by requestWTDirecty and onCheckFinished. The shift is mMinPriceStep times
        // the integer in QQ_ADJUST_PRICE, applies in all three modes, and is applied only when the
        // quote text is numeric. The shifted value is then passed through getProPriceResult with
        // the tick size and decimal count. Example: a tick of 0.0001 and a setting of "3" give a
        // shift of 0.0003, upward for a buy.
        if (null == stockRecord) {
            return "--";
        }
        String sprice = "";
        //期权调整价格的时候 取最小单位变动 * 调价的值 作为调价的单位
        String adjustPriceStr = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
        switch (priceMode) {
            case 0:
                if (wtDirection == '1') {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 72);//对手价
                    if (bChaoyijiacha && PbViewTools.isNumeric(sprice)) {
                        sprice = PbViewTools.getProPriceResult(PbViewTools.getPriceByStep(sprice, mMinPriceStep * PbSTD.StringToInt(adjustPriceStr), false, mPriceDotLen), mMinPriceStep + "", mPriceDotLen);
                    }
                } else {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 73);//对手价
                    if (bChaoyijiacha && PbViewTools.isNumeric(sprice)) {
                        sprice = PbViewTools.getProPriceResult(PbViewTools.getPriceByStep(sprice, mMinPriceStep * PbSTD.StringToInt(adjustPriceStr), true, mPriceDotLen), mMinPriceStep + "", mPriceDotLen);
                    }
                }


                break;
            case 1:
                sprice = PbViewTools.getStringByFieldID(stockRecord, 5);//现价
                // Unlike getPriceBySettings, the latest price is also shifted: down for a sell, up
                // for a buy.
                if (wtDirection == '1') {
                    //卖出,向下调价
                    if (bChaoyijiacha && PbViewTools.isNumeric(sprice)) {
                        sprice = PbViewTools.getProPriceResult(PbViewTools.getPriceByStep(sprice, mMinPriceStep * PbSTD.StringToInt(adjustPriceStr), false, mPriceDotLen), mMinPriceStep + "", mPriceDotLen);
                    }
                } else {
                    //买入,超价
                    if (bChaoyijiacha && PbViewTools.isNumeric(sprice)) {
                        sprice = PbViewTools.getProPriceResult(PbViewTools.getPriceByStep(sprice, mMinPriceStep * PbSTD.StringToInt(adjustPriceStr), true, mPriceDotLen), mMinPriceStep + "", mPriceDotLen);
                    }
                }

                break;
            case 2:
                if (wtDirection == '1') {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 73);//挂单价
                    if (bChaoyijiacha && PbViewTools.isNumeric(sprice)) {
                        sprice = PbViewTools.getProPriceResult(PbViewTools.getPriceByStep(sprice, mMinPriceStep * PbSTD.StringToInt(adjustPriceStr), false, mPriceDotLen), mMinPriceStep + "", mPriceDotLen);
                    }
                } else {
                    sprice = PbViewTools.getStringByFieldID(stockRecord, 72);//挂单价
                    if (bChaoyijiacha && PbViewTools.isNumeric(sprice)) {
                        sprice = PbViewTools.getProPriceResult(PbViewTools.getPriceByStep(sprice, mMinPriceStep * PbSTD.StringToInt(adjustPriceStr), true, mPriceDotLen), mMinPriceStep + "", mPriceDotLen);
                    }
                }
                break;
            default:
                break;
        }
        return sprice;
    }

    /**
     * 根据当前价格模式取委托价格
     *
     * @return 委托价格
     */
    private String getPriceEditContent(char wtDirection) {
        // Resolves what the price field means right now. With mode -1 the field text is returned
        // as typed; otherwise the live quote is read, with over-price taken from the market
        // group's DefaultKMKMMode_CHAOYI_* preference. For option records that is the
        // DefaultKMKMMode_CHAOYI_QQ boolean, not the QQ_ADJUST_PRICE rule used by the static map.
        if (null == mStockRecord) {
            return "";
        }

        String sprice = "";
        boolean bChaoyijiacha = false;
        if (PbDataTools.isStockQH(mStockRecord.MarketID, mStockRecord.GroupFlag) || PbDataTools.isStockQHQiQuan(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
            //期货
            bChaoyijiacha = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", false);
        } else if (PbDataTools.isStockQiQuan(mStockRecord.MarketID)) {
            //期权
            bChaoyijiacha = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QQ", false);
        } else if (PbDataTools.isWPMarket(mStockRecord.MarketID)) {
            //外盘
            bChaoyijiacha = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_WP", false);
        }

        switch (mSellWTPriceMode) {
            case -1:
                sprice = mEditTradePrice.getText().toString();
                break;
            case 0:
                if (wtDirection == '1') {
                    sprice = PbViewTools.getStringByFieldID(mStockRecord, 72);//对手价
                    if (bChaoyijiacha) {
                        sprice = PbViewTools.getPriceByStep(sprice, mMinPriceStep, false, mPriceDotLen);
                    }
                } else {
                    sprice = PbViewTools.getStringByFieldID(mStockRecord, 73);//对手价
                    if (bChaoyijiacha) {
                        sprice = PbViewTools.getPriceByStep(sprice, mMinPriceStep, true, mPriceDotLen);
                    }
                }
                break;
            case 1:
                sprice = PbViewTools.getStringByFieldID(mStockRecord, 5);//现价
                break;
            // Modes 3 and 4 read fields 70 and 71 directly, whatever the direction.
            case 3:
                sprice = PbViewTools.getStringByFieldID(mStockRecord, 70);
                break;
            case 4:
                sprice = PbViewTools.getStringByFieldID(mStockRecord, 71);
                break;
            case 2:
                if (wtDirection == '1') {
                    sprice = PbViewTools.getStringByFieldID(mStockRecord, 73);//挂单价
                } else {
                    sprice = PbViewTools.getStringByFieldID(mStockRecord, 72);//挂单价
                }
                break;
            default:
                break;
        }
        return sprice;
    }

    /**
     * Looks up mDWBZJ and mMinPriceStep for mStockRecord in mTradeData's step-option list,
     * matching the trade market plus either ContractID or ExchContractID; the first match wins.
     * Both values are reset first, so without a match they stay at 0 and 0.0001.
     */
    private void refreshDWBZJ() {
        mDWBZJ = 0f;
        mMinPriceStep = 0.0001f;
        if (null == mStockRecord) {
            return;
        }
        String sMarket = PbTradeData.GetTradeMarketFromHQMarket(
                mStockRecord.MarketID, mStockRecord.GroupOffset);
        JSONArray arrayStepLots = null;
        arrayStepLots = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData(mTradeData.cid).GetStepOptionDealedList()
                .get("data");

        if (arrayStepLots != null) {
            int count = arrayStepLots.size();

            for (int i = 0; i < count; ++i) {
                JSONObject object = (JSONObject) arrayStepLots.get(i);
                String sTradeMarket = object.getAsString("54");
                String sCode = object.getAsString("1001");
                // Rows missing either the code or the market are skipped rather than compared.
                if (sCode == null || sTradeMarket == null) {
                    continue;
                }
                if (sCode.equalsIgnoreCase(mStockRecord.ContractID) && sTradeMarket.equalsIgnoreCase(sMarket)) {
                    mDWBZJ = PbSTD.StringToValue(object.getAsString("280"));
                    mMinPriceStep = PbSTD.StringToValue(object.getAsString("245"));
                    break;
                } else if (sCode.equalsIgnoreCase(mStockRecord.ExchContractID) && sTradeMarket.equalsIgnoreCase(sMarket)) {
                    mDWBZJ = PbSTD.StringToValue(object.getAsString("280"));
                    mMinPriceStep = PbSTD.StringToValue(object.getAsString("245"));
                    break;
                }
            }
        }
    }

    //显示或关闭FOK
    private void showFOK(boolean enable) {
        // Only reached from the keyboard's FOK key, so mPriceKeyboard already exists by then.
        if (enable) {
            mImgFok.setVisibility(View.VISIBLE);
        } else {
            mImgFok.setVisibility(View.GONE);
        }
        mPriceKeyboard.setFokSelected(enable);
    }

    /**
     * Checks that both fields are filled, maps the order kind to side and open/close codes,
     * resolves the price and shows a confirmation whose positive button calls requestWT(). Nothing
     * is sent until the user confirms.
     */
    private void requestWTClick(int wtType) {
        if (null == mStockRecord) {
            return;
        }

        String price = "";
        String sl = "";
        price = mEditTradePrice.getText().toString();
        if (price.isEmpty()) {
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托价格")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        sl = mEditTradeAmount.getText().toString();
        if (sl.isEmpty()) {
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托数量")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }

        String btnSure = "";
        String SL = sl;
        if (wtType == Btn_WT_BuyOpen) {
            mMMLB = '0';
            mKPBZ = '0';//开仓
            btnSure = "确认买入开仓";
        } else if (wtType == Btn_WT_SellClose) {
            mMMLB = '1';
            mKPBZ = '1';//平仓
            // Close orders ignore the typed amount and use the text of the long count view (the
            // short count view for the buy-close case below). That text is "--" until a hold reply
            // has matched the contract.
            SL = mTVDuoCangNum.getText().toString();
            btnSure = "确认卖出平仓";
        } else if (wtType == Btn_WT_SellOpen) {
            mMMLB = '1';
            mKPBZ = '0';
            btnSure = "确认卖出开仓";
        } else if (wtType == Btn_WT_BuyClose) {
            mMMLB = '0';
            mKPBZ = '1';
            SL = mTVKongCangNum.getText().toString();
            btnSure = "确认买入平仓";
        }

        mWTSL = SL;
        // The price is fixed here, so a label in the field becomes the quote at this moment. The
        // order sent after confirmation uses that value even if the quote has moved in between.
        String wtPrice = getPriceEditContent(mMMLB);
        mWTPrice = wtPrice;

        //弹窗委托类型
        String wtDetail = "";

        // Builds the detail text for the dialog. Any mode not listed is shown as a limit order
        // with its price, with " FOK" appended while mbFok is set.
        if (mSellWTPriceMode == 5) {
            wtDetail = "市价剩余转限价";
        } else if (mSellWTPriceMode == 6) {
            wtDetail = "市价剩余撤销";
        } else if (mSellWTPriceMode == 7 || mSellWTPriceMode == 19) {
            wtDetail = "全额成交或撤销";
        } else if (mSellWTPriceMode == 15) {
            wtDetail = "对手方最优";
        } else if (mSellWTPriceMode == 16) {
            wtDetail = "本方最优";
        } else if (mSellWTPriceMode == 17) {
            wtDetail = "即时成交剩余撤销";
        } else if (mSellWTPriceMode == 18) {
            wtDetail = "最优五档即时成交剩余撤销";
        } else {
            wtDetail = mbFok ? String.format("限价%s FOK", wtPrice) : String.format("限价%s", wtPrice);
        }

        //卖出开仓的时候,需要看到当前的保证金
        String sBZJ = null;
        // Only sell-open orders show an amount: mDWBZJ times the quantity, with two decimals.
        // Example: 1500.5 times "3" gives "4501.50".
        if (wtType == Btn_WT_SellOpen) {
            refreshDWBZJ();
            sBZJ = String.format("%.2f", mDWBZJ * PbSTD.StringToValue(SL));
        }

        // The dismiss listener is attached only when the dialog is first created in this method.
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertOrderDialog(mContext).builder();
            mWTConfirmDialog.setOnDismissListener(mDismissListener);
        }
        mWTConfirmDialog.clear();

        // Login type "8" shows ExchContractID; every other type shows ContractID.
        String code = mStockRecord.ContractID;
        if (TextUtils.equals(mLoginType, "8")) {
            code = mStockRecord.ExchContractID;
        } else if (TextUtils.equals(mLoginType, "6")) {
            code = mStockRecord.ContractID;
        }
        String soptionJYLX = "";
        if (wtType == Btn_WT_BuyOpen) {
            soptionJYLX = "买开";
        } else if (wtType == Btn_WT_SellOpen) {
            soptionJYLX = "卖开";
        }
        mWTConfirmDialog.setTitle("委托确认")
                .setOptionInfo(mStockRecord.ContractName, code, wtDetail, SL, soptionJYLX)
                .setOptionBZJ(sBZJ)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(btnSure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestWT();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * 快买快卖直接委托，先做价格检查
     */
    public void requestWTDirecty() {
        // Places an order without using the price and amount fields. checkJHJJ may stop it;
        // otherwise the quantity and price come from the static defaults for the record's login
        // type. Limit-price warnings from PbViewTools come first, and the flow ends in priceCheck,
        // whose onCheckFinished callback shows the confirmation.
        if (null == mStockRecord) {
            return;
        }
        if (checkJHJJ()) {
            return;
        }

        int wtType;
        if (mbMMLB) {
            //买入
            wtType = Btn_WT_BuyOpen;
        } else {
            //卖出
            wtType = Btn_WT_SellOpen;
        }

        //从默认的设置中取出委托数量
        String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);
        String SL = "1";
        if (loginType != null) {
            // If the login type or its map entry is missing, the quantity stays "1".
            Integer count = defaultKMKMCountMap.get(loginType);
            if (count != null) {
                SL = PbSTD.IntToString(count);
            }
        }

        if (wtType == Btn_WT_BuyOpen) {
            mMMLB = '0';
            mKPBZ = '0';//开仓
        } else if (wtType == Btn_WT_SellClose) {
            mMMLB = '1';
            mKPBZ = '1';//平仓
        } else if (wtType == Btn_WT_SellOpen) {
            mMMLB = '1';
            mKPBZ = '0';
        } else if (wtType == Btn_WT_BuyClose) {
            mMMLB = '0';
            mKPBZ = '1';
        }
        mWTSL = SL;
        // Runs before the price is computed so that getQQPriceBySettings uses the contract's tick
        // size.
        refreshDWBZJ();
        if (wtType == Btn_WT_SellOpen) {
            String.format("%.2f", mDWBZJ * PbSTD.StringToValue(SL));
        }

        //获取默认委托方式和价格
        int KMKM_PRICE_MODE = defaultKMKMPriceMap.get(loginType).intValue();
        // Both unboxings need entries for loginType, which exist only if that channel was
        // supported when initKMKMPriceConfig ran.
        boolean KMKM_PRICE_MODE_CHAOYI = defaultKMKMChaoYiMap.get(loginType).booleanValue();
        mWTPrice = getQQPriceBySettings(KMKM_PRICE_MODE, mStockRecord, mMMLB, KMKM_PRICE_MODE_CHAOYI);

        // Trade details handed to ProfitCheckManager. onCheckFinished later rebuilds the quantity
        // and price from the defaults rather than reading this object.
        final ProfitCheckManager.PbTradeInfo tradeInfo = ProfitCheckManager.getInstance().createTradeInfo();
        tradeInfo.wtVolume = SL;
        tradeInfo.wtPrice = mWTPrice;
        tradeInfo.BDFlag = mBDFlag ? 1 : 0;
        tradeInfo.KPBZ = mKPBZ;
        tradeInfo.MMLB = mMMLB;
        tradeInfo.sjType = getSJType();

        //标的行情
        final PbStockRecord stockInfo = new PbStockRecord();
        // Quote of the underlying, looked up through OptionRecord and passed to the price check.
        PbHQDataManager.getInstance().getHQData(stockInfo, mStockRecord.OptionRecord.StockMarket, mStockRecord.OptionRecord.StockCode, -1);

        Activity activity = PbActivityStack.getInstance().currentActivity();
        // Warnings need a live activity; without one the price check starts straight away.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (PbViewTools.checkPriceLimit(mStockRecord, mWTPrice, mMMLB)) {
                final ArrayList content = PbViewTools.getLimitPriceDialogCotent(mStockRecord, mWTPrice, mMMLB);
                if (content != null && content.size() > 0) {
                    // One message gives one confirmation; two messages are chained through
                    // showAgainDialog, so the check starts only after both are accepted.
                    // Cancelling either message stops the order.
                    if (content.size() == 1) {
                        new PbAlertDialog(activity).builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setTitle("提示")
                                .setMsg((String) content.get(0))
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        priceCheck(stockInfo, tradeInfo);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    } else {
                        new PbAlertDialog(activity).builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setTitle("提示")
                                .setMsg((String) content.get(0))
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showAgainDialog(stockInfo, tradeInfo, (String) content.get(1));
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } else {
                    priceCheck(stockInfo, tradeInfo);
                }
            } else {
                priceCheck(stockInfo, tradeInfo);
            }
        } else {
            priceCheck(stockInfo, tradeInfo);
        }
    }

    /**
     * Second warning in the chain. If the activity has gone, the check goes ahead without asking.
     */
    private void showAgainDialog(final PbStockRecord stockInfo, final ProfitCheckManager.PbTradeInfo tradeInfo, String msg) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            new PbAlertDialog(activity).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("提示")
                    .setMsg(msg)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            priceCheck(stockInfo, tradeInfo);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        priceCheck(stockInfo, tradeInfo);
    }

    /**
     * Passes this object as the AfterCheck callback and mReceiver as the page id.
     */
    private void priceCheck(PbStockRecord stockInfo, ProfitCheckManager.PbTradeInfo tradeInfo) {
        ProfitCheckManager.getInstance().startPriceCheck(mReceiver, this, mStockRecord, stockInfo, tradeInfo);
    }

    //从持仓中取多仓均价
    private String getAveragePrice(PbStockRecord stockRecord) {
        String sAvgPrice = "";
        if (null != mHoldList && null != stockRecord) {
            JSONArray array = (JSONArray) mHoldList.get("data");
            if (null == array) {
                return "";
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                String sTradeMarket = object.getAsString("54");
                String sStockCode = object.getAsString("63");
                StringBuffer stockCode = new StringBuffer();
                short nMarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sTradeMarket, sStockCode, stockCode, null);
                String sCode = stockCode.toString();
                if (stockRecord.HQRecord != null && stockRecord.HQRecord.MarketID == nMarket
                        && stockRecord.HQRecord.ContractID.equalsIgnoreCase(sCode)) {
                    float dPosiDrct = PbSTD.StringToValue(object.getAsString("112"));
                    PbSTD.StringToValue(object.getAsString("125"));
                    if (dPosiDrct == 0) {
                        PbStockRecord hqRecord = new PbStockRecord();
                        int nHQMarket = PbTradeData.GetHQMarketFromTradeMarket(sTradeMarket, sStockCode);
                        PbHQDataManager.getInstance().getHQData(hqRecord, (short) nHQMarket, sStockCode, 0);
                        sAvgPrice = object.getAsString("136");
                        if (hqRecord.PriceDecimal != 0) {
                            sAvgPrice = String.format(String.format("%%.%df", hqRecord.PriceDecimal + 1), PbSTD.StringToValue(sAvgPrice));
                        }
                        return sAvgPrice;
                    }
                }
            }
        }
        return sAvgPrice;
    }

    /**
     * The arguments are not used. The returned number is kept in mRequestCode[2], so only the
     * reply to the most recent query refreshes the positions.
     */
    public void requestHoldStock(String stockCode, String tradeMarket) {
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(mTradeData.cid, mOwner, mReceiver, null, null);
    }

    /**
     * Sends nothing when the reconnect manager reports the channel down. Otherwise the login type
     * picks the sender, and types other than "6", "8" and "7" send nothing.
     */
    private void requestWT() {
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(PbActivityStack.getInstance().currentActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.equals("6", mLoginType)) {
            requestWTQQ();
        } else if (TextUtils.equals("8", mLoginType)) {
            requestWTQH();
        } else if (TextUtils.equals("7", mLoginType)) {
            requestWTGJS();
        }
    }

    /**
     * Sends the prepared mMMLB, mKPBZ, mWTSL and mWTPrice through mTradeData. The order is split
     * when the "7" split size is positive and smaller than the quantity.
     */
    private void requestWTGJS() {
        if (mTradeData == null) {
            return;
        }

        String sMarket = PbTradeData.GetTradeMarketFromHQMarket(mStockRecord.MarketID, mStockRecord.GroupOffset);
        String sGDZH = mTradeData.GetGDZHFromMarket(sMarket, "");
        String xwh = mTradeData.GetXWHFromMarket(sMarket);

        int DEFAULT_CHAIDAN_NUM = 0;
        DEFAULT_CHAIDAN_NUM = defaultCDCountMap.get("7").intValue();
        int iWTSL = PbSTD.StringToInt(mWTSL);

        // Example: a split size of 5 with quantity 5 sends one order, while a split size of 3 with
        // quantity 7 goes to the loop. The loop first clears mWTRequestCodeArray, so late replies
        // to an earlier batch no longer match it.
        if (DEFAULT_CHAIDAN_NUM <= 0 || DEFAULT_CHAIDAN_NUM >= iWTSL) {
            //不拆单

            mRequestCode[1] = PbJYDataManager.getInstance().Request_WT(mTradeData.cid, mOwner, mReceiver, sMarket, mStockRecord.ContractID,
                    mMMLB, mKPBZ, mWTSL, mWTPrice, sGDZH, xwh, 0, getGJSSJType(), "4");

            String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);

            // Registered with PbQuickTradeManager. mRequestCode[1], set just above, lets mHandler
            // recognise the reply as the unsplit order.
            PbRequestItem info = new PbRequestItem(mRequestCode[1], loginType);
            PbQuickTradeManager.getInstance().addReqItem(info);

        } else {
            //拆单
            if (null == mWTRequestCodeArray) {
                mWTRequestCodeArray = new ArrayList<>();
            }
            //如果原来有存在的
            mWTRequestCodeArray.clear();

            int currentVolume = iWTSL;
            while (currentVolume > 0) {
                //每笔委托数量不超过DEFAULT_CHAIDAN_NUM

                int temp = DEFAULT_CHAIDAN_NUM;
                // Each piece takes the split size unless less remains. Example: quantity 7 with
                // size 3 sends 3, 3 and then 1.
                if (currentVolume > DEFAULT_CHAIDAN_NUM) {

                } else {
                    temp = currentVolume;
                }
                currentVolume -= temp;

                String volume = PbSTD.IntToString(temp);

                int requestNo = PbJYDataManager.getInstance().Request_WT(mTradeData.cid, mOwner, mReceiver, sMarket, mStockRecord.ContractID, mMMLB, mKPBZ, volume,
                        mWTPrice, sGDZH, xwh, 0, getGJSSJType(), "4");
                mWTRequestCodeArray.add(requestNo);

                String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);

                PbRequestItem info = new PbRequestItem(requestNo, loginType);
                PbQuickTradeManager.getInstance().addReqItem(info);
                try {
                    // Pauses the calling thread for m_wtIntervalTime milliseconds after each
                    // piece, spacing the sends out.
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData(mTradeData.cid).m_wtIntervalTime);//毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }


    }


    /**
     * Returns true, after showing a prompt, when the quote's trading status letter is C, M or U,
     * and the caller then stops. Confirming the prompt sets the current option code and jumps to
     * page 802201 through PbQuickTradeManager.
     */
    private boolean checkJHJJ() {
        if (null == mStockRecord) {
            return false;
        }

        String status = "";
        if (mStockRecord.HQRecord != null) {
            status = String.format("%c", mStockRecord.HQRecord.TradingStatus);
            if ("C".equals(status) || "M".equals(status) || "U".equals(status)) {
                String remind = "集合竞价期间,快买快卖功能无法使用,请至交易主页面操作。";
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                        .builder()
                        .setTitle("提示")
                        .setMsg(remind)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbGlobalData.getInstance().setCurrentCodeinfoForOption(new PbCodeInfo(mStockRecord.MarketID, mStockRecord.ContractID));
                                PbQuickTradeManager.getInstance().quickJumpTrade(true, mStockRecord, 802201);
                            }
                        })
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * Mode 9 sends time type '1'; every other mode sends '0'.
     */
    private char getGJSSJType() {
        char wtsjType = '0';
        if (mSellWTPriceMode == 9) {
            wtsjType = '1';
        }
        return wtsjType;
    }

    /**
     * Same flow as requestWTGJS, but it uses the "6" split size, passes mBDFlag as 0 or 1 and
     * takes its time type from getSJType.
     */
    private void requestWTQQ() {
        if (mTradeData == null) {
            return;
        }

        String sMarket = PbTradeData.GetTradeMarketFromHQMarket(
                mStockRecord.MarketID, mStockRecord.GroupOffset);
        String sGDZH = mTradeData.GetGDZHFromMarket(sMarket, "");
        String xwh = mTradeData.GetXWHFromMarket(sMarket);


        int bdfalg = mBDFlag ? 1 : 0;
        //当前委托的拆单数量
        int DEFAULT_CHAIDAN_NUM = 0;
        DEFAULT_CHAIDAN_NUM = defaultCDCountMap.get("6").intValue();

        int iWTSL = PbSTD.StringToInt(mWTSL);


        // A split size of 0 sends the whole quantity in one request, and its number is kept in
        // mRequestCode[1] for mHandler.
        if (DEFAULT_CHAIDAN_NUM <= 0 || DEFAULT_CHAIDAN_NUM >= iWTSL) {
            //不拆单

            mRequestCode[1] = PbJYDataManager.getInstance().Request_WT(mTradeData.cid, mOwner, mReceiver, sMarket, mStockRecord.ContractID,
                    mMMLB, mKPBZ, mWTSL, mWTPrice, sGDZH, xwh, bdfalg, getSJType(), "4");

            String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);

            PbRequestItem info = new PbRequestItem(mRequestCode[1], loginType);
            PbQuickTradeManager.getInstance().addReqItem(info);

        } else {
            //拆单
            if (null == mWTRequestCodeArray) {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            //如果原来有存在的
            mWTRequestCodeArray.clear();

            int currentVolume = iWTSL;
            while (currentVolume > 0) {
                //每笔委托数量不超过DEFAULT_CHAIDAN_NUM

                int temp = DEFAULT_CHAIDAN_NUM;
                // Pieces are sized exactly as in requestWTGJS, and each piece's number is appended
                // to mWTRequestCodeArray.
                if (currentVolume > DEFAULT_CHAIDAN_NUM) {

                } else {
                    temp = currentVolume;
                }
                currentVolume -= temp;

                String volume = PbSTD.IntToString(temp);

                int requestNo = PbJYDataManager.getInstance().Request_WT(mTradeData.cid, mOwner, mReceiver, sMarket, mStockRecord.ContractID, mMMLB, mKPBZ, volume,
                        mWTPrice, sGDZH, xwh, bdfalg, getSJType(), "4");
                mWTRequestCodeArray.add(requestNo);

                String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);

                PbRequestItem info = new PbRequestItem(requestNo, loginType);
                PbQuickTradeManager.getInstance().addReqItem(info);
                try {
                    // The same per-piece pause as in requestWTGJS.
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData(mTradeData.cid).m_wtIntervalTime);//毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Converts the quote code to a trade code and stops with a message when no trade code exists.
     * There is no splitting here: a single request goes out and its number is saved in
     * mRequestCode[1].
     */
    private void requestWTQH() {

        if (mTradeData == null) {
            return;
        }

        String sMarket = PbTradeData.GetTradeMarketFromHQMarket(
                mStockRecord.MarketID, mStockRecord.GroupOffset);
        String sGDZH = mTradeData.GetGDZHFromMarket(sMarket, "");
        String xwh = mTradeData.GetXWHFromMarket(sMarket);
        String tradeCode = mTradeData.GetTradeCodeFromHQCode(mStockRecord.ContractID, mStockRecord.ExchContractID, mStockRecord.MarketID);
        if(TextUtils.isEmpty(tradeCode)){
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setMsg("该合约暂不支持交易")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确认", view -> {

                    }).show();

            return;
        }

        // Good-for-day with any volume by default; FOK switches to IOC with complete volume.
        char TC = PbJYDefine.POBO_TRADE_TC_GFD;
        char VC = PbJYDefine.POBO_TRADE_VC_AV;
        if (mbFok) {
            TC = PbJYDefine.POBO_TRADE_TC_IOC;
            VC = PbJYDefine.POBO_TRADE_VC_CV;
        }

        // Uses the longer Request_WT overload, which takes the trade code rather than ContractID
        // and adds the condition arguments.
        mRequestCode[1] = PbJYDataManager.getInstance().Request_WT(mTradeData.cid, mOwner, mReceiver, sMarket, tradeCode, mMMLB, mKPBZ, mWTSL,
                mWTPrice, sGDZH, xwh, 0, getQHSJType(), '2',
                TC,
                VC, '1', "0", "4");

    }

    /**
     * Same rule as getGJSSJType: mode 9 sends '1', every other mode sends '0'.
     */
    private char getQHSJType() {
        char wtsjType = '0';
        if (mSellWTPriceMode == 9) {
            wtsjType = '1';
        }
        return wtsjType;
    }

    /**
     * Maps the special price modes to time-type letters. Modes 7 and 19 show the same text in
     * requestWTClick but still send different letters.
     */
    private char getSJType() {
        //根据价格模式取委托时间类型
        char wtsjType;

        switch (mSellWTPriceMode) {
            case 5:
                wtsjType = 'o';
                break;
            case 6:
                wtsjType = 'p';
                break;
            case 7:
                wtsjType = 'r';
                break;
            case 15:
                wtsjType = 's';
                break;
            case 16:
                wtsjType = 't';
                break;
            case 17:
                wtsjType = 'u';
                break;
            case 18:
                wtsjType = 'v';
                break;
            case 19:
                wtsjType = 'w';
                break;
            default:
                // The plain modes, including -1 and the label modes 0 to 2, send 'q' while FOK is
                // on and '0' otherwise.
                wtsjType = mbFok ? 'q' : '0';
                break;
        }
        return wtsjType;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 点击下单按钮  各个Activity中快速下单
    ///////////////////////////////////////////////////////////////////////////

    public void requestSpotZDWTDirecty() {
        // Direct order that splits against current holdings. It reads the current trade data
        // rather than mTradeData, takes the default quantity and price, and stops with a message
        // when the price parses to 0. processSpotZdWT then divides the quantity and
        // processZDWTDialog shows the confirmation.
        if (null == mStockRecord) {
            return;
        }

        mListData_CC = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();

        int wtType;
        if (mbMMLB) {
            //买入
            wtType = Btn_WT_BuyOpen;
        } else {
            //卖出
            wtType = Btn_WT_SellOpen;
        }

        String wtPrice;
        refreshDWBZJ();

        //从默认的设置中取出委托数量
        String SL = "1";
        String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);
        if (loginType != null) {
            Integer count = defaultKMKMCountMap.get(loginType);
            if (count != null) {
                SL = PbSTD.IntToString(count);
            }
        }

        if (wtType == Btn_WT_BuyOpen) {
            mMMLB = '0';
            mKPBZ = '0';//开仓
        } else if (wtType == Btn_WT_SellOpen) {
            mMMLB = '1';
            mKPBZ = '0';
        }
        mWTSL = SL;

        //获取默认委托方式和价格
        int KMKM_PRICE_MODE = defaultKMKMPriceMap.get(loginType).intValue();
        boolean KMKM_PRICE_MODE_CHAOYI = defaultKMKMChaoYiMap.get(loginType).booleanValue();

        wtPrice = getPriceBySettings(KMKM_PRICE_MODE, mStockRecord, mMMLB, KMKM_PRICE_MODE_CHAOYI);

        // A quote that gives no usable price stops the order before any record is prepared or any
        // dialog is changed.
        if (PbSTD.StringToValue(wtPrice) == 0.0f) {
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg("无法获取正确的价格")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        mWTPrice = wtPrice;

        //准备委托
        PbTradeLocalRecord wtInfo = new PbTradeLocalRecord();

        String sMarket = PbTradeData.GetTradeMarketFromHQMarket(mStockRecord.MarketID, mStockRecord.GroupOffset);
        String sGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(sMarket, "");
        String sXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(sMarket);
        String sCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mStockRecord.ContractID, mStockRecord.ExchContractID, mStockRecord.MarketID);

        wtInfo.mMarketCode = sMarket;
        wtInfo.mStockCode = sCode;
        wtInfo.mMMLB = mMMLB;
        wtInfo.mKPBZ = mKPBZ;
        wtInfo.mWTSL = mWTSL;
        wtInfo.mWTPrice = mWTPrice;
        wtInfo.mGDZH = sGDZH;
        wtInfo.mXWH = sXWH;

        // Kept so that refreshPCRecordStatus can match today's orders by mCode.
        mGDZH = sGDZH;
        mXWH = sXWH;
        mCode = sCode;

        processSpotZdWT(wtInfo);

        //弹出提示
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertOrderDialog(mContext).builder();
        }

        // Unlike requestWTClick, this path sets the dismiss listener every time.
        mWTConfirmDialog.setOnDismissListener(mDismissListener);
        mWTConfirmDialog.clear();

        processZDWTDialog(wtInfo, loginType);
    }

    /**
     * Calls Request_XunJia for mStockRecord's trade market and code through mTradeData, passing
     * mOwner as both owner and receiver.
     */
    public void requestXunJia() {
        String nMarket = PbTradeData.GetTradeMarketFromHQMarket(
                mStockRecord.MarketID, mStockRecord.GroupOffset);
        String sGDZH = mTradeData.GetGDZHFromMarket(nMarket, "");
        String sXWH = mTradeData.GetXWHFromMarket(nMarket);
        String sCode = mTradeData.GetTradeCodeFromHQCode(mStockRecord.ContractID, mStockRecord.ExchContractID, mStockRecord.MarketID);
        PbJYDataManager.getInstance().Request_XunJia(mTradeData.cid, mOwner, mOwner, nMarket, sCode, sGDZH, sXWH);
    }

    /**
     * Same flow as requestSpotZDWTDirecty, but the split is done by processZdWT, which decides
     * close-today differently.
     */
    public void requestZDWTDirecty() {
        if (null == mStockRecord) {
            return;
        }

        // The snapshot is taken before the split, so the split uses the holdings cached at this
        // moment.
        mListData_CC = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
        int wtType;
        if (mbMMLB) {
            //买入
            wtType = Btn_WT_BuyOpen;
        } else {
            //卖出
            wtType = Btn_WT_SellOpen;
        }

        String wtPrice;
        refreshDWBZJ();

        //从默认的设置中取出委托数量
        String SL = "1";
        String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);
        if (loginType != null) {
            Integer count = defaultKMKMCountMap.get(loginType);
            if (count != null) {
                SL = PbSTD.IntToString(count);
            }
        }

        if (wtType == Btn_WT_BuyOpen) {
            mMMLB = '0';
            mKPBZ = '0';//开仓
        } else if (wtType == Btn_WT_SellOpen) {
            mMMLB = '1';
            mKPBZ = '0';
        }
        mWTSL = SL;

        //获取默认委托方式和价格
        int KMKM_PRICE_MODE = defaultKMKMPriceMap.get(loginType).intValue();
        boolean KMKM_PRICE_MODE_CHAOYI = defaultKMKMChaoYiMap.get(loginType).booleanValue();

        wtPrice = getPriceBySettings(KMKM_PRICE_MODE, mStockRecord, mMMLB, KMKM_PRICE_MODE_CHAOYI);

        // Same zero-price guard as the spot path.
        if (PbSTD.StringToValue(wtPrice) == 0.0f) {
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg("无法获取正确的价格")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        mWTPrice = wtPrice;

        PbTradeLocalRecord wtInfo = new PbTradeLocalRecord();

        String sGDZH = "";
        String sXWH = "";
        String nMarket = PbTradeData.GetTradeMarketFromHQMarket(mStockRecord.MarketID, mStockRecord.GroupOffset);
        sGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(nMarket, "");
        sXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(nMarket);
        String sCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mStockRecord.ContractID, mStockRecord.ExchContractID, mStockRecord.MarketID);
        wtInfo.mMarketCode = nMarket;
        wtInfo.mStockCode = sCode;
        wtInfo.mMMLB = mMMLB;
        wtInfo.mKPBZ = mKPBZ;
        wtInfo.mWTSL = mWTSL;
        wtInfo.mWTPrice = mWTPrice;
        wtInfo.mGDZH = sGDZH;
        wtInfo.mXWH = sXWH;

        mGDZH = sGDZH;
        mXWH = sXWH;
        mCode = sCode;
        // The split must finish before processZDWTDialog reads the three records below.
        processZdWT(wtInfo);

        //弹出提示
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertOrderDialog(mContext).builder();
        }
        mWTConfirmDialog.setOnDismissListener(mDismissListener);
        mWTConfirmDialog.clear();

        processZDWTDialog(wtInfo, loginType);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 按持仓拆分为平今、平仓、开仓委托
    ///////////////////////////////////////////////////////////////////////////
    private void processSpotZdWT(PbTradeLocalRecord wtInfo) {
        // Splits wtInfo's quantity into close-today, close and open records against the hold row
        // on the opposite side. For rows on markets where isXHMarketSuppportJZ is true, field 1007
        // chooses between close-today and close; rows on other markets count as close.
        mTradeRecordZDWTPC.clear();
        mTradeRecordZDWTPJ.clear();
        mTradeRecordZDWT.clear();

        mTradeRecordZDWTPC.mWTSL = "0";
        mTradeRecordZDWTPJ.mWTSL = "0";
        mTradeRecordZDWT.mWTSL = "0";
        //1.获取是否有仓位
        int nHoldPC = 0;
        int iPC = 0;
        int iPJ = 0;

        if (null != mListData_CC) {
            JSONArray arrayHold = null;
            arrayHold = (JSONArray) mListData_CC.get("data");

            // With no data array, the whole quantity becomes the open record and the method
            // returns before the allocation below.
            if (null == arrayHold) {
                mTradeRecordZDWT.mStockCode = wtInfo.mStockCode;
                mTradeRecordZDWT.mMarketCode = wtInfo.mMarketCode;
                mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;
                mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;
                mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                mTradeRecordZDWT.mSJType = wtInfo.mSJType;
                mTradeRecordZDWT.mWTSL = wtInfo.mWTSL;
                return;
            }

            boolean bFoundRecord = false;
            for (int i = 0; i < arrayHold.size(); i++) {
                JSONObject object = (JSONObject) arrayHold.get(i);

                String sStockCode = object.getAsString("63");
                String sTradeMarket = object.getAsString("54");
                String CD_PosiDirection = object.getAsString("112");
                //卖出对应多仓('0'),买入对应空仓('1')
                char cPosiDirection = wtInfo.mMMLB == '1' ? '0' : '1';

                // A sell closes long rows ('0') and a buy closes short rows ('1'). The row's
                // direction text must start with that character, besides matching code and market.
                if (wtInfo.mStockCode.equalsIgnoreCase(sStockCode) && wtInfo.mMarketCode.equalsIgnoreCase(sTradeMarket) &&
                        cPosiDirection == CD_PosiDirection.charAt(0)      //保证方向一致
                ) {
                    mTradeRecordZDWTPJ.mStockCode = sStockCode;
                    mTradeRecordZDWTPJ.mMarketCode = sTradeMarket;

                    mTradeRecordZDWTPC.mStockCode = sStockCode;
                    mTradeRecordZDWTPC.mMarketCode = sTradeMarket;

                    mTradeRecordZDWT.mStockCode = sStockCode;
                    mTradeRecordZDWT.mMarketCode = sTradeMarket;

                    StringBuffer stockCodeBuffer = new StringBuffer();
                    StringBuffer tradeCodeBuffer = new StringBuffer();
                    int nRequestMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sTradeMarket, sStockCode, stockCodeBuffer, tradeCodeBuffer);
                    boolean isXh = false;
                    isXh = PbGlobalData.getInstance().isXHMarketSuppportJZ(nRequestMarket);
                    // Only '1' selects close-today; null or any other value falls back to '2',
                    // which is the close branch.
                    char JZBZ = '2';
                    if (isXh) {
                        String sJZBZ = object.getAsString("1007");
                        if (sJZBZ != null) {
                            JZBZ = sJZBZ.charAt(0);
                        } else {
                            JZBZ = '2';
                        }
                        if (JZBZ != '1') {
                            JZBZ = '2';
                        }
                    }

                    if (JZBZ == '2') {
                        boolean bDuo = true;

                        float dPosiDrct = PbSTD.StringToValue(object.getAsString("112"));
                        if (dPosiDrct == 0) {
                            bDuo = true;
                        } else {
                            bDuo = false;
                        }

                        mTradeRecordZDWTPC.mWTPrice = wtInfo.mWTPrice;
                        mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;

                        String SL = object.getAsString("137");
                        //根据报单处理方式判断是否需要增加报单锁定的持仓
                        if (SL.equalsIgnoreCase("-99999999")) {
                            // Unlike updateTradeView, 0 is passed to GetDJSL as the hold quantity
                            // here.
                            int nHoldQty = 0;
                            int tempDJSL = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(sStockCode, sTradeMarket, bDuo, nHoldQty);
                            int holdQty = (int) PbSTD.StringToValue(object.getAsString("135"));
                            holdQty = holdQty - tempDJSL;
                            if (holdQty < 0) {
                                holdQty = 0;
                            }

                            SL = PbSTD.IntToString(holdQty);
                        }

                        // The quantity is assigned, not added: if several rows match, the last
                        // one's quantity is used.
                        nHoldPC = (int) PbSTD.StringToValue(SL);

                        mTradeRecordZDWTPC.mKPBZ = '1';
                        mTradeRecordZDWTPC.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                        mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWTPC.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWTPC.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWTPC.mSJType = wtInfo.mSJType;

                        mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWT.mSJType = wtInfo.mSJType;
                    } else {
                        boolean bDuo = true;

                        float dPosiDrct = PbSTD.StringToValue(object.getAsString("112"));
                        if (dPosiDrct == 0) {
                            bDuo = true;
                        } else {
                            bDuo = false;
                        }

                        mTradeRecordZDWTPJ.mWTPrice = wtInfo.mWTPrice;
                        mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;

                        String SL = object.getAsString("137");
                        //根据报单处理方式判断是否需要增加报单锁定的持仓
                        if (SL.equalsIgnoreCase("-99999999")) {
                            int nHoldQty = 0;
                            int tempDJSL = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(sStockCode, sTradeMarket, bDuo, nHoldQty);
                            int holdQty = (int) PbSTD.StringToValue(object.getAsString("135"));
                            holdQty = holdQty - tempDJSL;
                            if (holdQty < 0) {
                                holdQty = 0;
                            }

                            SL = PbSTD.IntToString(holdQty);
                        }

                        iPJ = (int) PbSTD.StringToValue(SL);

                        mTradeRecordZDWTPJ.mKPBZ = '2';
                        mTradeRecordZDWTPJ.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                        mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWTPJ.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWTPJ.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWTPJ.mSJType = wtInfo.mSJType;

                        mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWT.mSJType = wtInfo.mSJType;
                    }

                    bFoundRecord = true;
                }
            }

            // With no matching row, both close counts stay at 0, so the allocation below turns the
            // whole quantity into an open order.
            if (!bFoundRecord) {
                mTradeRecordZDWT.mStockCode = wtInfo.mStockCode;
                mTradeRecordZDWT.mMarketCode = wtInfo.mMarketCode;
                mTradeRecordZDWT.mWTSL = wtInfo.mWTSL;
                mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;
                mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;
                mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                mTradeRecordZDWT.mSJType = wtInfo.mSJType;
            }
        }

        int iTotalSL = 0;

        iTotalSL = (int) PbSTD.StringToValue(wtInfo.mWTSL);
        // Close-today is filled first, then close, then open. Example with 3 held today and 4
        // older: a total of 10 gives 3, 4 and 3; a total of 5 gives 3, 2 and 0; a total of 2 gives
        // 2, 0 and 0.
        if (iTotalSL >= iPJ + nHoldPC) {
            iPC = nHoldPC;
        } else if (iTotalSL > iPJ) {
            iPC = iTotalSL - iPJ;
        } else {
            iPJ = iTotalSL;
            iPC = 0;
        }

        int iKC = iTotalSL - iPJ - iPC;
        mTradeRecordZDWTPJ.mWTSL = String.valueOf(iPJ);
        mTradeRecordZDWTPC.mWTSL = String.valueOf(iPC);
        mTradeRecordZDWT.mWTSL = String.valueOf(iKC);
    }

    /**
     * Same split as processSpotZdWT, except that close-today applies on markets that
     * IsTradeMarketSupportPingJin accepts and is read from field 503.
     */
    private void processZdWT(PbTradeLocalRecord wtInfo) {
        mTradeRecordZDWTPC.clear();
        mTradeRecordZDWTPJ.clear();
        mTradeRecordZDWT.clear();
        mTradeRecordZDWTPC.mWTSL = "0";
        mTradeRecordZDWTPJ.mWTSL = "0";
        mTradeRecordZDWT.mWTSL = "0";
        //1.获取是否有仓位
        int nHoldPC = 0;
        int iPC = 0;
        int iPJ = 0;

        if (null != mListData_CC) {
            JSONArray arrayHold = null;
            arrayHold = (JSONArray) mListData_CC.get("data");

            // With no data array, the whole quantity goes to the open record and the allocation is
            // skipped.
            if (null == arrayHold) {
                mTradeRecordZDWT.mStockCode = wtInfo.mStockCode;
                mTradeRecordZDWT.mMarketCode = wtInfo.mMarketCode;
                mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;
                mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;
                mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                mTradeRecordZDWT.mSJType = wtInfo.mSJType;
                mTradeRecordZDWT.mWTSL = wtInfo.mWTSL;
                return;
            }

            boolean bFoundRecord = false;
            for (int i = 0; i < arrayHold.size(); i++) {
                JSONObject object = (JSONObject) arrayHold.get(i);

                String sStockCode = object.getAsString("63");
                String sTradeMarket = object.getAsString("54");
                String CD_PosiDirection = object.getAsString("112");
                //卖出对应多仓('0'),买入对应空仓('1')
                char cPosiDirection = wtInfo.mMMLB == '1' ? '0' : '1';

                if (wtInfo.mStockCode.equalsIgnoreCase(sStockCode) && wtInfo.mMarketCode.equalsIgnoreCase(sTradeMarket) &&
                        cPosiDirection == CD_PosiDirection.charAt(0)      //保证方向一致
                ) {
                    mTradeRecordZDWTPJ.mStockCode = sStockCode;
                    mTradeRecordZDWTPJ.mMarketCode = sTradeMarket;

                    mTradeRecordZDWTPC.mStockCode = sStockCode;
                    mTradeRecordZDWTPC.mMarketCode = sTradeMarket;

                    mTradeRecordZDWT.mStockCode = sStockCode;
                    mTradeRecordZDWT.mMarketCode = sTradeMarket;

                    char JZBZ = '2';
                    // Only '1' in field 503 selects close-today; anything else uses the close
                    // branch.
                    if (PbTradeData.IsTradeMarketSupportPingJin(wtInfo.mMarketCode)) {
                        String sJZBZ = object.getAsString("503");
                        if (sJZBZ != null) {
                            JZBZ = sJZBZ.charAt(0);
                        } else {
                            JZBZ = '2';
                        }
                        if (JZBZ != '1') {
                            JZBZ = '2';
                        }
                    }

                    if (JZBZ == '2') {
                        boolean bDuo = true;

                        float dPosiDrct = PbSTD.StringToValue(object.getAsString("112"));
                        if (dPosiDrct == 0) {
                            bDuo = true;
                        } else {
                            bDuo = false;
                        }

                        mTradeRecordZDWTPC.mWTPrice = wtInfo.mWTPrice;
                        mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;

                        String SL = object.getAsString("137");
                        //根据报单处理方式判断是否需要增加报单锁定的持仓
                        if (SL.equalsIgnoreCase("-99999999")) {
                            int nHoldQty = 0;
                            int tempDJSL = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(sStockCode, sTradeMarket, bDuo, nHoldQty);
                            int holdQty = (int) PbSTD.StringToValue(object.getAsString("135"));
                            holdQty = holdQty - tempDJSL;
                            if (holdQty < 0) {
                                holdQty = 0;
                            }

                            SL = PbSTD.IntToString(holdQty);
                        }

                        // As in the spot split, a later matching row replaces this count instead
                        // of adding to it.
                        nHoldPC = (int) PbSTD.StringToValue(SL);

                        mTradeRecordZDWTPC.mKPBZ = '1';
                        mTradeRecordZDWTPC.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                        mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWTPC.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWTPC.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWTPC.mSJType = wtInfo.mSJType;

                        mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWT.mSJType = wtInfo.mSJType;
                    } else {
                        boolean bDuo = true;

                        float dPosiDrct = PbSTD.StringToValue(object.getAsString("112"));
                        if (dPosiDrct == 0) {
                            bDuo = true;
                        } else {
                            bDuo = false;
                        }

                        mTradeRecordZDWTPJ.mWTPrice = wtInfo.mWTPrice;
                        mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;

                        String SL = object.getAsString("137");
                        //根据报单处理方式判断是否需要增加报单锁定的持仓
                        if (SL.equalsIgnoreCase("-99999999")) {
                            int nHoldQty = 0;
                            int tempDJSL = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(sStockCode, sTradeMarket, bDuo, nHoldQty);
                            int holdQty = (int) PbSTD.StringToValue(object.getAsString("135"));
                            holdQty = holdQty - tempDJSL;
                            if (holdQty < 0) {
                                holdQty = 0;
                            }

                            SL = PbSTD.IntToString(holdQty);
                        }

                        // The close-today count also comes from the last matching row.
                        iPJ = (int) PbSTD.StringToValue(SL);

                        mTradeRecordZDWTPJ.mKPBZ = '2';
                        mTradeRecordZDWTPJ.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                        mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;

                        mTradeRecordZDWTPJ.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWTPJ.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWTPJ.mSJType = wtInfo.mSJType;

                        mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                        mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                        mTradeRecordZDWT.mSJType = wtInfo.mSJType;
                    }
                    bFoundRecord = true;
                }
            }

            // With no matching row, the full quantity is copied to the open record, and the
            // allocation below keeps it there.
            if (!bFoundRecord) {
                mTradeRecordZDWT.mStockCode = wtInfo.mStockCode;
                mTradeRecordZDWT.mMarketCode = wtInfo.mMarketCode;
                mTradeRecordZDWT.mWTSL = wtInfo.mWTSL;
                mTradeRecordZDWT.mWTPrice = wtInfo.mWTPrice;
                mTradeRecordZDWT.mKPBZ = wtInfo.mKPBZ;
                mTradeRecordZDWT.mMMLB = wtInfo.mMMLB;
                mTradeRecordZDWT.mGDZH = wtInfo.mGDZH;
                mTradeRecordZDWT.mXWH = wtInfo.mXWH;
                mTradeRecordZDWT.mSJType = wtInfo.mSJType;
            }
        }

        int iTotalSL = 0;

        iTotalSL = (int) PbSTD.StringToValue(wtInfo.mWTSL);
        // Same allocation order as processSpotZdWT: close-today first, then close, with the
        // remainder as open.
        if (iTotalSL >= iPJ + nHoldPC) {
            iPC = nHoldPC;
        } else if (iTotalSL > iPJ) {
            iPC = iTotalSL - iPJ;
        } else {
            iPJ = iTotalSL;
            iPC = 0;
        }

        int iKC = iTotalSL - iPJ - iPC;
        mTradeRecordZDWTPJ.mWTSL = String.valueOf(iPJ);
        mTradeRecordZDWTPC.mWTSL = String.valueOf(iPC);
        mTradeRecordZDWT.mWTSL = String.valueOf(iKC);
    }

    /**
     * Sends one prepared record through the current trade data (cid -1), split by the split size
     * for the record's login type. An empty trade code stops with a message. Requests are
     * registered with PbQuickTradeManager but are not added to this class's request lists.
     */
    private void requestWT(PbTradeLocalRecord wtInfo) {
        String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);
        //当前委托的拆单数量
        int DEFAULT_CHAIDAN_NUM = defaultCDCountMap.get(loginType).intValue();
        int iWTSL = PbSTD.StringToInt(wtInfo.mWTSL);

        String sMarketCode = PbTradeData.GetTradeMarketFromHQMarket(
                mStockRecord.MarketID, mStockRecord.GroupOffset);
        // The trade code is taken from mStockRecord, not from the record's mStockCode.
        String sCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mStockRecord.ContractID, mStockRecord.ExchContractID, mStockRecord.MarketID);
        if(TextUtils.isEmpty(sCode)){
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setMsg("该合约暂不支持交易")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确认", view -> {

                    }).show();

            return;
        }

        char TC = PbJYDefine.POBO_TRADE_TC_GFD;
        char VC = PbJYDefine.POBO_TRADE_VC_AV;


        // Same split rule as requestWTGJS: a size of 0 or less, or one at least as large as the
        // quantity, sends a single order.
        if (DEFAULT_CHAIDAN_NUM <= 0 || DEFAULT_CHAIDAN_NUM >= iWTSL) {
            //不拆单

            int requestNo = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, sMarketCode, sCode, wtInfo.mMMLB, wtInfo.mKPBZ, wtInfo.mWTSL,
                    wtInfo.mWTPrice, wtInfo.mGDZH, wtInfo.mXWH, wtInfo.mBDFlag, wtInfo.mSJType, '2',
                    TC,
                    VC, '1', "0", "4");

            PbRequestItem info = new PbRequestItem(requestNo, loginType);
            PbQuickTradeManager.getInstance().addReqItem(info);

        } else {
            //拆单
            int currentVolume = iWTSL;
            while (currentVolume > 0) {
                //每笔委托数量不超过DEFAULT_CHAIDAN_NUM

                int temp = DEFAULT_CHAIDAN_NUM;
                // Each piece takes the split size unless less remains; quantity 7 with size 3
                // sends 3, 3 and 1.
                if (currentVolume > DEFAULT_CHAIDAN_NUM) {

                } else {
                    temp = currentVolume;
                }
                currentVolume -= temp;

                String volume = PbSTD.IntToString(temp);

                int requestNo = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, sMarketCode, sCode, wtInfo.mMMLB, wtInfo.mKPBZ, volume,
                        mWTPrice, wtInfo.mGDZH, wtInfo.mXWH, wtInfo.mBDFlag, wtInfo.mSJType, '2',
                        TC,
                        VC, '1', "0", "4");

                PbRequestItem info = new PbRequestItem(requestNo, loginType);
                PbQuickTradeManager.getInstance().addReqItem(info);
                try {
                    // Pauses between pieces for the current trade data's m_wtIntervalTime.
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);//毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Turns the three split records into one confirmation. Each non-zero quantity sets a bit (4
     * for close-today, 2 for close, 1 for open), and the number of bits set chooses a one-, two-
     * or three-part dialog. When all three are 0, nothing is shown. Confirming sends the parts in
     * close-today, close, open order.
     */
    private void processZDWTDialog(PbTradeLocalRecord wtInfo, String loginType) {
        //当前委托的拆单数量
        int count = 0;
        // Used when the login type or its map entry is missing.
        int DEFAULT_CHAIDAN_TIME = 10;
        if (loginType != null) {
            Integer time = defaultZDCDTimeMap.get(loginType);
            if (time != null) {
                DEFAULT_CHAIDAN_TIME = time.intValue();
            }
        }

        final PbTradeLocalRecord record1 = new PbTradeLocalRecord();
        final PbTradeLocalRecord record2 = new PbTradeLocalRecord();

        int nMask = 0;
        // Example: quantities 3, 2 and 1 give mask 7 and count 3; quantities 0, 4 and 3 give mask
        // 3, so record1 is the close part and record2 the open part.
        if ((int) PbSTD.StringToValue(mTradeRecordZDWTPJ.mWTSL) > 0) {
            nMask |= 0x4;//平今
            count += 1;
        }
        if ((int) PbSTD.StringToValue(mTradeRecordZDWTPC.mWTSL) > 0) {
            nMask |= 0x2;//平仓
            count += 1;
        }
        if ((int) PbSTD.StringToValue(mTradeRecordZDWT.mWTSL) > 0) {
            nMask |= 0x1;//开仓
            count += 1;
        }
        // All three parts: the shared records themselves are sent when the user confirms.
        if (count == 3) {
            //1.解析出买入和卖出
            String soptionJYLX_PJ = "";//平今
            String soptionJYLX_PC = "";//平仓
            String soptionJYLX_ZD = "";//开仓

            if (mTradeRecordZDWTPJ.mMMLB == '0') {
                soptionJYLX_PJ = "买入平今";
            } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                soptionJYLX_PJ = "卖出平今";
            }

            if (mTradeRecordZDWTPC.mMMLB == '0') {
                soptionJYLX_PC = "买入平仓(自动)";
            } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                soptionJYLX_PC = "卖出平仓(自动)";
            }

            if (mTradeRecordZDWT.mMMLB == '0') {
                soptionJYLX_ZD = "买入开仓(自动)";
            } else if (mTradeRecordZDWT.mMMLB == '1') {
                soptionJYLX_ZD = "卖出开仓(自动)";
            }

            // The cancel-time reminder appears only when the setting is positive.
            if (DEFAULT_CHAIDAN_TIME > 0) {
                mWTConfirmDialog.setTimeReminder(PbSTD.IntToString(DEFAULT_CHAIDAN_TIME));
            }
            // For this login the label is cut to its first two characters, and a single line shows
            // the summed quantity at the close-today price; for example, 3 + 2 + 1 is shown as 6.
            if (PbGlobalData.getInstance().isWPLogin()){
                soptionJYLX_PJ = soptionJYLX_PJ.substring(0, 2);

                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mStockRecord.ContractName, mStockRecord.ExchContractID, mTradeRecordZDWTPJ.mWTPrice, PbSTD.IntToString(PbSTD.StringToInt(mTradeRecordZDWT.mWTSL) + PbSTD.StringToInt(mTradeRecordZDWTPC.mWTSL) + PbSTD.StringToInt(mTradeRecordZDWTPJ.mWTSL)), null)
                        .setOptionJYLX(soptionJYLX_PJ)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //先发送平今
                                requestWT(mTradeRecordZDWTPJ);
                                //发送平仓
                                requestWT(mTradeRecordZDWTPC);

                                //自动开仓
                                requestWT(mTradeRecordZDWT);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

            }else {
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mStockRecord.ContractName, mStockRecord.ExchContractID, mTradeRecordZDWTPJ.mWTPrice, mTradeRecordZDWTPJ.mWTSL, null)
                        .setOptionJYLX(soptionJYLX_PJ)
                        .setKJFS()
                        .setOptionInfo_fs(mStockRecord.ContractName, mStockRecord.ExchContractID, mTradeRecordZDWTPC.mWTPrice, mTradeRecordZDWTPC.mWTSL)
                        .setOptionJYLX_fs(soptionJYLX_PC)
                        .setKJZD()
                        .setOptionInfo_zd(mStockRecord.ContractName, mStockRecord.ExchContractID, mTradeRecordZDWT.mWTPrice, mTradeRecordZDWT.mWTSL)
                        .setOptionJYLX_zd(soptionJYLX_ZD)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //先发送平今
                                requestWT(mTradeRecordZDWTPJ);
                                //发送平仓
                                requestWT(mTradeRecordZDWTPC);

                                //自动开仓
                                requestWT(mTradeRecordZDWT);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }

        }

        // Two parts are copied into record1 and record2 in close-today, close, open order.
        if (count == 2) {
            //1.清空两个
            record1.clear();
            record2.clear();

            String soptionJYLX_1 = "";
            String soptionJYLX_2 = "";
            // Mask 6 is close-today with close, 5 is close-today with open, and 3 is close with
            // open.
            if (nMask == 6) {
                //平今与平仓
                record1.copy(mTradeRecordZDWTPJ);
                record2.copy(mTradeRecordZDWTPC);

                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    soptionJYLX_1 = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    soptionJYLX_1 = "卖出平今";
                }

                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    soptionJYLX_2 = "买入平仓(自动)";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    soptionJYLX_2 = "卖出平仓(自动)";
                }


            } else if (nMask == 5) {
                //平今与开仓
                record1.copy(mTradeRecordZDWTPJ);
                record2.copy(mTradeRecordZDWT);

                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    soptionJYLX_1 = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    soptionJYLX_1 = "卖出平今";
                }

                if (mTradeRecordZDWT.mMMLB == '0') {
                    soptionJYLX_2 = "买入开仓(自动)";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    soptionJYLX_2 = "卖出开仓(自动)";
                }

            } else if (nMask == 3) {
                //平仓与开仓
                record1.copy(mTradeRecordZDWTPC);
                record2.copy(mTradeRecordZDWT);

                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    soptionJYLX_1 = "买入平仓(自动)";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    soptionJYLX_1 = "卖出平仓(自动)";
                }

                if (mTradeRecordZDWT.mMMLB == '0') {
                    soptionJYLX_2 = "买入开仓(自动)";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    soptionJYLX_2 = "卖出开仓(自动)";
                }
            }


            if (DEFAULT_CHAIDAN_TIME > 0) {
                mWTConfirmDialog.setTimeReminder(PbSTD.IntToString(DEFAULT_CHAIDAN_TIME));
            }

            // Same single-line form as the three-part case: the first label cut to two characters
            // and the two quantities summed.
            if (PbGlobalData.getInstance().isWPLogin()){
                soptionJYLX_1 = soptionJYLX_1.substring(0, 2);

                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mStockRecord.ContractName, mStockRecord.ExchContractID, record1.mWTPrice, PbSTD.IntToString(PbSTD.StringToInt(record1.mWTSL) + PbSTD.StringToInt(record2.mWTSL)), null)
                        .setOptionJYLX(soptionJYLX_1)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWT(record1);
                                requestWT(record2);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

            }else {
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mStockRecord.ContractName, mStockRecord.ExchContractID, record1.mWTPrice, record1.mWTSL, null)
                        .setOptionJYLX(soptionJYLX_1)
                        .setKJFS()
                        .setOptionInfo_fs(mStockRecord.ContractName, mStockRecord.ExchContractID, record2.mWTPrice, record2.mWTSL)
                        .setOptionJYLX_fs(soptionJYLX_2)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWT(record1);
                                requestWT(record2);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        }

        // One part only, copied into record1.
        if (count == 1) {
            record1.clear();

            String soptionJYLX_1 = "";
            // Masks 4, 2 and 1 pick the single close-today, close or open record.
            if (nMask == 4) {
                //平今
                record1.copy(mTradeRecordZDWTPJ);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    soptionJYLX_1 = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    soptionJYLX_1 = "卖出平今";
                }
            } else if (nMask == 2) {
                //平仓
                record1.copy(mTradeRecordZDWTPC);
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    soptionJYLX_1 = "买入平仓(自动)";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    soptionJYLX_1 = "卖出平仓(自动)";
                }
            } else if (nMask == 1) {
                //开仓
                record1.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWT.mMMLB == '0') {
                    soptionJYLX_1 = "买入开仓(自动)";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    soptionJYLX_1 = "卖出开仓(自动)";
                }
            }
            // The label is shortened for this login before the dialog is filled.
            if (PbGlobalData.getInstance().isWPLogin()) {
                soptionJYLX_1 = soptionJYLX_1.substring(0, 2);
            }

            if (DEFAULT_CHAIDAN_TIME > 0) {
                mWTConfirmDialog.setTimeReminder(PbSTD.IntToString(DEFAULT_CHAIDAN_TIME));
            }

            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mStockRecord.ContractName, mStockRecord.ExchContractID, record1.mWTPrice, record1.mWTSL, null)
                    .setOptionJYLX(soptionJYLX_1)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT(record1);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    /**
     * Walks today's order list. For each row whose entrust number is in PbQuickTradeManager's
     * auto-cancel queue and whose code equals mCode, it clears isZDCD once the status counts as
     * traded. It returns true only when the queue reports size 0 right after such a traded match;
     * every other path returns false.
     */
    public boolean refreshPCRecordStatus() {
        if(PbQuickTradeManager.getInstance().mZDCDArrays.size() == 0){
            return false;
        }

        JSONObject orderList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
        if(null == orderList){
            return false;
        }

        JSONArray arrayRet = (JSONArray) orderList.get("data");
        if (null == arrayRet) {
            return false;
        }

        for(int i = 0; i<arrayRet.size(); ++i){
            JSONObject object = (JSONObject) arrayRet.get(i);

            String CD_WTBH =object.getAsString("65");
            String CD_StockCode = object.getAsString("63");

            ListIterator<PbEntrustNum> itListItem=PbQuickTradeManager.getInstance().mZDCDArrays.listIterator();

            while(itListItem.hasNext()){
                PbEntrustNum content = itListItem.next();

                // For each order row, only the first queue entry with the same number is examined.
                if(CD_WTBH.equals(content.wtbh) && CD_StockCode.equals(mCode))
                {
                    //1.订单成交
                    String sstatus = object.getAsString("156");
                    // Traded orders are marked so that the auto-cancel queue no longer treats them
                    // as pending cancellation.
                    if(PbDataTools.isTradeSucceed(sstatus)){
                        content.isZDCD = false;

                        if(PbQuickTradeManager.getInstance().mZDCDArrays.size() == 0){
                            return true;
                        }
                    }
                    else
                    {
                        PbDataTools.isCDStatusEnabled(sstatus);
                    }

                    break;
                }
            }
        }

        return false;
    }

    /**
     * Only stores the flag for getZDCDState.
     */
    public void setZDCDState(boolean bZDCD){
        mIsCDThrendStarted = bZDCD;
    }

    public boolean getZDCDState(){
        return mIsCDThrendStarted;
    }

    @Override
    public void onProfitChecking(PbStockRecord record) {

    }

    /**
     * Callback from ProfitCheckManager after the check started by priceCheck. It rebuilds the
     * side, default quantity and price from the static maps rather than from the PbTradeInfo built
     * earlier, and shows the confirmation whose positive button calls requestWT().
     */
    @Override
    public void onCheckFinished(PbStockRecord record) {
        //准备委托请求
        if (null == mStockRecord) {
            return;
        }

        String btnSure = "";
        String SL = "1";
        String soptionJYLX = "";
        String wtPrice;
        int titleColor;
        PbThemeManager.getInstance().getColorById("c_1_6");

        int wtType;
        // Buy and sell use different theme colours for the dialog title.
        if (mbMMLB) {
            //买入
            titleColor = PbThemeManager.getInstance().getColorById("c_1_2");
            wtType = Btn_WT_BuyOpen;
        } else {
            //卖出
            titleColor = PbThemeManager.getInstance().getColorById("c_1_3");
            wtType = Btn_WT_SellOpen;
        }

        //从默认的设置中取出委托数量
        String loginType = PbDataTools.getTradeLoginType(mStockRecord.MarketID, mStockRecord.GroupFlag);
        if (loginType != null) {
            Integer count = defaultKMKMCountMap.get(loginType);
            if (count != null) {
                SL = PbSTD.IntToString(count);
            }
        }

        int optionJYLXColor = PbThemeManager.getInstance().getColorById("c_1_2");
        if (wtType == Btn_WT_BuyOpen) {
            mMMLB = '0';
            mKPBZ = '0';//开仓
            optionJYLXColor = PbThemeManager.getInstance().getColorById("c_1_2");
            btnSure = "买入开仓";
            soptionJYLX = btnSure;
        } else if (wtType == Btn_WT_SellClose) {
            mMMLB = '1';
            mKPBZ = '1';//平仓
            optionJYLXColor = PbThemeManager.getInstance().getColorById("c_1_3");
            btnSure = "卖出平仓";
            soptionJYLX = btnSure;
        } else if (wtType == Btn_WT_SellOpen) {
            mMMLB = '1';
            mKPBZ = '0';
            optionJYLXColor = PbThemeManager.getInstance().getColorById("c_1_3");
            btnSure = "卖出开仓";
            soptionJYLX = btnSure;
        } else if (wtType == Btn_WT_BuyClose) {
            mMMLB = '0';
            mKPBZ = '1';
            optionJYLXColor = PbThemeManager.getInstance().getColorById("c_1_2");
            btnSure = "买入平仓";
            soptionJYLX = btnSure;
        }

        mWTSL = SL;
        refreshDWBZJ();

        // Only sell-open shows an amount, mDWBZJ times the quantity. refreshDWBZJ runs just
        // before, so the contract's values are used.
        String sBZJ = wtType == Btn_WT_SellOpen ? String.format("%.2f", mDWBZJ * PbSTD.StringToValue(SL)) : null;

        //获取默认委托方式和价格
        int KMKM_PRICE_MODE = defaultKMKMPriceMap.get(loginType).intValue();
        boolean KMKM_PRICE_MODE_CHAOYI = defaultKMKMChaoYiMap.get(loginType).booleanValue();

        wtPrice = getQQPriceBySettings(KMKM_PRICE_MODE, mStockRecord, mMMLB, KMKM_PRICE_MODE_CHAOYI);
        mWTPrice = wtPrice;

        // A dialog first created here gets no dismiss listener from this method.
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertOrderDialog(mContext).builder();
        }
        mWTConfirmDialog.clear();

        // Login type "8" shows ExchContractID, and any other type shows ContractID.
        String code = mStockRecord.ContractID;
        if (TextUtils.equals(mLoginType, "8")) {
            code = mStockRecord.ExchContractID;
        } else if (TextUtils.equals(mLoginType, "6")) {
            code = mStockRecord.ContractID;
        }

        //拆单时间大于零且不是期权时显示时间提示
        int DEFAULT_CHAIDAN_TIME = 10;
        // Falls back to 10 when the login type or its entry is missing.
        if (loginType != null) {
            Integer time = defaultZDCDTimeMap.get(loginType);
            if (time != null) {
                DEFAULT_CHAIDAN_TIME = time.intValue();
            }
        }

        // The cancel-time reminder is skipped for option-market records and when the setting is 0
        // or less.
        if (DEFAULT_CHAIDAN_TIME > 0 && !PbDataTools.isStockQiQuan(mStockRecord.MarketID)) {
            mWTConfirmDialog.setTimeReminder(PbSTD.IntToString(DEFAULT_CHAIDAN_TIME));
        }

        String sKPBZ = "";
        if (wtType == Btn_WT_BuyOpen) {
            sKPBZ = "买开";
        } else if (wtType == Btn_WT_SellOpen) {
            sKPBZ = "卖开";
        }

        // Days left until StrikeDate. From 0 up to the pref_key_qq_near_deadline setting (default
        // 7) the dialog adds a warning line with the count; for example, 3 days gives
        // "该合约剩余3天到期！". A negative count uses the plain dialog.
        int daysDruation = PbViewTools.getDaysDruationFromToday(mStockRecord.OptionRecord.StrikeDate);
        //如果合约临近到期日，用提示语
        int alertTime = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_qq_near_deadline", 7);
        if (daysDruation >= 0 && daysDruation <= alertTime) {
            mWTConfirmDialog.setTitle("委托确认")
                    .setCDHint(PbOptionTradeUtils.getWTChaiDanHintMsg(SL, getSJType()))
                    .setMsg1(String.format("该合约剩余%d天到期！", daysDruation), 0xFFD42626)
                    .setOptionInfo(mStockRecord.ContractName, code, wtPrice + "(限价)", SL, sKPBZ, titleColor, optionJYLXColor)
                    .setOptionBZJ(sBZJ)
                    .setOptionJYLX(soptionJYLX)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(btnSure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            mWTConfirmDialog.setTitle("委托确认")
                    .setCDHint(PbOptionTradeUtils.getWTChaiDanHintMsg(SL, getSJType()))
                    .setOptionInfo(mStockRecord.ContractName, code, wtPrice + "(限价)", SL, sKPBZ, titleColor, optionJYLXColor)
                    .setOptionBZJ(sBZJ)
                    .setOptionJYLX(soptionJYLX)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(btnSure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    /**
     * Keeps the cursor at the end of the price field after every change, including programmatic
     * setText calls. When a label view is given it is blanked once the field is empty;
     * initCodeKeyBoard passes none.
     */
    class TradeTextWatcher implements TextWatcher {
        private EditText mTrach;
        private TextView mlabel;

        public TradeTextWatcher(EditText editText, TextView label) {
            mTrach = editText;
            mlabel = label;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int number = mTrach.getText().length();
            // setSelection changes only the cursor, not the text, so it does not fire this watcher
            // again.
            mTrach.setSelection(number);
            if (number == 0) {
                if (mlabel != null) {
                    mlabel.setText("");
                }
            }
        }
    }
}
