/*
 * Shows and drives a form for closing one leg of a combined option position with a buy-to-close
 * order. getView inflates and wires the layout and must run first. setViewsWithJData then fills it
 * from a JSON position record, picks the first listed leg into mCurrentRecord and subscribes its
 * quotes. The keypad, the steppers and the price-mode list all edit mSellWTPriceMode, where -1
 * means a typed price and other values name quoted or market modes that getPriceEditContent turns
 * into a price. requestWT sends the order through Request_WTDBPC, either as one request or as
 * chunks on a worker thread, and onDataAllReturn matches the replies by request number.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbTradeDBPCRecord;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;

public class PbOptionCombinedStategyDBPCView implements View.OnClickListener, ReferenceHandlerInterface {

    /**
     * Compared with the stored "QQ_ADJUST_PRICE" setting. When the setting equals this value,
     * which is also the setting's default, mbIsChaoYiUse is false and no over-price offset is
     * applied.
     */
    public static final String DEFAULT_PRICE_STR = "0";
    private Context mContext;
    private Activity mActivity;


    /**
     * These three modes are both indexes into PbQqSJPopWindow.sKjbjTypesSH and values of
     * mSellWTPriceMode. Mode -1 means a typed price. Modes of 3 and above are resolved by
     * getPriceEditContent and getSJType.
     */
    public static final int PRICE_MODE_DSJ = 0;//对手价
    public static final int PRICE_MODE_ZXJ = 1;//最新价
    public static final int PRICE_MODE_GDJ = 2;//挂单价

    /**
     * Request number of the last unsplit order, which onDataAllReturn matches against incoming
     * replies. resetAllViews sets it to -1 so that replies to an earlier order no longer match.
     */
    public int mRequestCode;
    private TextView mTv_zhbh;//组合编号
    private TextView mTv_clName;//策略名称
    private TextView mTv_pchy;//平仓合约
    private TextView mTv_cclb;//持仓类别
    private TextView mTv_kysl;//可用数量
    private EditText mEt_price;//委托价格
    private EditText mEt_num;//委托数量
    private RelativeLayout imaConMore,imaPriceMore;//更多
    private Button mBtn;//下单

    /**
     * mOwner and mReceiver are passed unchanged as the second and third arguments of every
     * Request_WTDBPC call, split or not.
     */
    private int mOwner;
    private int mReceiver;
    /**
     * requestWTClick sets these to '0' and '1' before each send. requestWT copies them into the
     * request or into the chunk record.
     */
    private char mMMLB;
    private char mKPBZ;
    /**
     * Resolved once per send in requestWTClick by getPriceEditContent('0'). It is both shown in
     * the confirmation dialog and sent, so both always carry the same price.
     */
    private String mWTPrice;//委托价格
    private Dialog mProgress;//发送等待
    /**
     * Built once in initCodeKeyBoard. Every key press is routed to itemsOnClick.
     */
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    /**
     * Created lazily on the first tap of the price "more" button, so it stays null until then and
     * every use checks for null.
     */
    private PbQqSJPopWindow msjWindow;

    private PbOptionRequestUtils mRequestUtils;

    /**
     * Position record from setViewsWithJData. getStep reads from it, and the order button refuses
     * to send while it is null.
     */
    private JSONObject mJData;
    /**
     * Cached root view. A second getView call resets and returns this view instead of inflating
     * and wiring a new one.
     */
    private View mInflate;

    private PopupWindow conNamePopWindow;
    private ListView conNameListView;
    /**
     * Passed as the third argument to getHYName for both legs.
     */
    private ArrayList tempArr =new ArrayList();
    /**
     * Names of the legs that pass isContractYW, leg one first. It feeds the leg popup, and the
     * quantity steppers do nothing while it is empty.
     */
    private ArrayList<String> conNameList =new ArrayList<>();

    //委托数量变化幅度
    private int mAmountChangeNum = 1;
    //委托价格变化最小幅度
    private float mMinPriceStep = 0.0001f;
    /**
     * Supplied by setHandler. The progress timeout and the delayed sync refresh are posted through
     * it and are skipped while it is null.
     */
    private Handler handler = null;
    private LinearLayout number_add_layout, number_substract_layout, price_add_layout, price_substract_layout;//数量增加，数量减少，委托价格增加，委托价格减少
    /**
     * Quote record of the selected leg. Order sending, price stepping and price resolution all
     * return early while it is null.
     */
    private PbStockRecord mCurrentRecord = null;//记录
    private PbQQAlertDialog mWTConfirmDialog;//委托确认对话框

    /**
     * Pause in milliseconds between chunk requests in batchCD. showProgress also adds it once per
     * chunk to the timeout.
     */
    public static final int CHAIDAN_INTERVAL = 200;

    //价格
    private int mSellWTPriceMode = -1;//委托方式-1为默认
    /**
     * Picks the lookup table in setPriceEditContent: 3 uses the SZ tables, anything else the SH
     * tables. Only markets 1021/1091 and 1020/1090 change it, and other markets keep the previous
     * value.
     */
    private int mCurrentKJBJType = 3;//竞价
    /**
     * Whether the over-price offset applies to quoted prices. It is reloaded from the
     * "QQ_ADJUST_PRICE" setting in several places and switched on by the keypad's over-price key.
     */
    private boolean mbIsChaoYiUse = false;
    private PbQQAlertDialog mPbAlertDialog;//通用普通对话框
    /**
     * Toggled by the keypad FOK key. getSJType only uses it when no market mode applies, and
     * choosing a market mode clears it.
     */
    public boolean mbFok = false;
    private ImageView imaFok;//fok标志

    /**
     * Request numbers of chunk orders still waiting for a reply. The worker thread adds to it and
     * onDataAllReturn removes from it, both while holding the list's own lock.
     */
    public ArrayList<Integer> mWTRequestCodeArray = new ArrayList<>();
    /**
     * Volatile because the reply handler writes it on another thread while the worker loop in
     * batchCD reads it. Setting it false stops any further chunks from being sent.
     */
    private volatile boolean mChaiDanLoopControll = true;
    /**
     * False while an order is waiting for a reply. The timeout task reports a timeout only if it
     * is still false when it runs.
     */
    private boolean mIsWTBack = true;

    /**
     * Single-thread executor, so two chunk batches run one after the other and never interleave
     * their requests.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();
    /**
     * Timeout timer for the progress dialog. showProgress recreates it and dissmissProgress
     * cancels it.
     */
    private Timer mWTtimer = null;

    //价格键盘按键事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_price_0 || id == R.id.btn_price_1 || id == R.id.btn_price_2 || id == R.id.btn_price_3
                    || id == R.id.btn_price_4 || id == R.id.btn_price_5 || id == R.id.btn_price_6
                    || id == R.id.btn_price_7 || id == R.id.btn_price_8 || id == R.id.btn_price_9) {
                //价格数字键
                String content = ((Button) v).getText().toString();
                // Digits are appended only in typed mode. While a quoted-mode label is shown (mode
                // other than -1), the first digit replaces the label, e.g. pressing "3" over the
                // label leaves just "3".
                if (mEt_price.getText().length() != 0 && mSellWTPriceMode == -1) {
                    mEt_price.setText(mEt_price.getText().toString() + content);
                } else {
                    mEt_price.setText(content);
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                // Resets the price-mode list to its first entry and closes it, so it does not keep
                // showing a mode the typed price has replaced.
                if (msjWindow != null) {
                    msjWindow.setCurrentSelected(0);
                    if (msjWindow.isShowing()) {
                        msjWindow.dismiss();
                    }
                }
                // Re-enables the price steppers, because setPriceEditContent disables them for
                // market modes.
                price_add_layout.setEnabled(true);
                price_substract_layout.setEnabled(true);
                updateOrderPriceBtn();
            } else if (id == R.id.btn_count_1 || id == R.id.btn_count_2 || id == R.id.btn_count_3
                    || id == R.id.btn_count_4 || id == R.id.btn_count_5 || id == R.id.btn_count_6
                    || id == R.id.btn_count_7 || id == R.id.btn_count_8 || id == R.id.btn_count_9
                    || id == R.id.btn_count_0 || id == R.id.btn_count_00) {
                //数量数字键
                String content = ((Button) v).getText().toString();
                // Quantity digits always append, so the "00" key adds two zeros to whatever text
                // is already there.
                mEt_num.setText(mEt_num.getText().toString() + content);
            } else if (id == R.id.btn_price_point) {
                String content = ((Button) v).getText().toString();
                if (mEt_price.getText().length() != 0 && mSellWTPriceMode == -1) {
                    mEt_price.setText(mEt_price.getText().toString() + content);
                } else {
                    mEt_price.setText(content);
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            } else if (id == R.id.btn_price_clear) {
                mEt_price.setText("");
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            } else if (id == R.id.btn_count_clear) {
                mEt_num.setText("");
            } else if (id == R.id.btn_price_del) {
                // In a quoted mode the delete key clears the whole label instead of removing its
                // last character.
                if (mSellWTPriceMode != -1) {
                    mEt_price.setText("");
                } else if (mEt_price.getText().length() > 0) {
                    String price = mEt_price.getText().toString();
                    mEt_price.setText(price.substring(0, price.length() - 1));
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
            } else if (id == R.id.btn_count_del) {
                if (mEt_num.getText().length() > 0) {
                    String num = mEt_num.getText().toString();
                    mEt_num.setText(num.substring(0, num.length() - 1));
                }
            } else if (id == R.id.btn_price_wc) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.btn_count_wc) {
                //数量键盘完成，无操作
            } else if (id == R.id.btn_count_first) {
                // The preset quantity keys read app preferences, with defaults of 5, 10, 15 and 20
                // for the four keys.
                mEt_num.setText(String.valueOf(PbPreferenceEngine.getInstance()
                        .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5)));
            } else if (id == R.id.btn_count_second) {
                mEt_num.setText(String.valueOf(PbPreferenceEngine.getInstance()
                        .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10)));
            } else if (id == R.id.btn_count_third) {
                mEt_num.setText(String.valueOf(PbPreferenceEngine.getInstance()
                        .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15)));
            } else if (id == R.id.btn_count_fourth) {
                mEt_num.setText(String.valueOf(PbPreferenceEngine.getInstance()
                        .getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20)));
            } else if (id == R.id.btn_price_duishoujia) {
                // setChaoYiBtn selects the mode and enables the over-price key. Writing that
                // mode's label through setPriceEditContent then maps the label back to a mode for
                // the current market.
                setChaoYiBtn(PRICE_MODE_DSJ);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[PRICE_MODE_DSJ]);
                updateOrderPriceBtn();
            } else if (id == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(PRICE_MODE_ZXJ);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[PRICE_MODE_ZXJ]);
                updateOrderPriceBtn();
            } else if (id == R.id.btn_price_guadanjia) {
                setChaoYiBtn(PRICE_MODE_GDJ);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[PRICE_MODE_GDJ]);
                updateOrderPriceBtn();
            } else if (id == R.id.btn_price_chaojia) {
                // Works only while the keypad reports the over-price key enabled, which
                // setChaoYiBtn allows only for modes 0 to 2. It switches the offset on and
                // rewrites the label for the current mode.
                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mbIsChaoYiUse) {
                        mbIsChaoYiUse = true;
                    }
                    setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                    updateOrderPriceBtn();
                }
            } else if (id == R.id.pb_key_fok) {
                // Flips the FOK flag and refreshes both the on-screen mark and the keypad key
                // state.
                mbFok = !mbFok;
                showFOK(mbFok);
            }
        }
    };

    @Override
    public void onDataAllReturn(int moduleID, int requestID, int snapID, long error, int hHandle, JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }

        // Unsplit order: closes the progress dialog and, when error < 0, shows the message stored
        // under key "2".
        if (snapID == 6021&&requestID == mRequestCode) {
            mIsWTBack = true;
            dissmissProgress();

            if (error < 0) {
                String szErr = jsonData.getAsString("2");
                showConfirmDlg(szErr);
            }
        }else if (snapID == 6021) {
            final boolean remove;
            synchronized (mWTRequestCodeArray) {
                // The Integer cast selects remove(Object) rather than remove(int index). The
                // result tells whether this request number was still pending.
                remove = mWTRequestCodeArray.remove((Integer)requestID);
            }
            PbLog.e("!!!","拆： " + mWTRequestCodeArray.size()+"   "+remove);
            // The completion step is queued through PbFrequencyControlUtils instead of running
            // inline. It acts only when this reply removed an entry and no chunk is left pending,
            // i.e. for the last chunk reply.
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(
                    new PbFrequencyControlUtils.MyTask(16,()->{
                        //延迟刷新
                        if (mWTRequestCodeArray.size()==0&&remove) {
                            PbLog.d("CDLOG", " cd request return. nReqNO:" + requestID);
                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                                ToastUtils.showToast("委托已发送");
                                dissmissProgress();
                                // After success, the refresh depends on the user's
                                // incremental-query flag. "1" runs wtIncreQuery at once, "2"
                                // triggers wtSynFlash 600 ms later through the handler, and any
                                // other value refreshes nothing.
                                if (error >= 0) {
                                    PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                                    if (currentUser != null) {
                                        String szValue = currentUser.getIncreQueryFlag();
                                        if ("1".equals(szValue)) {
                                            wtIncreQuery();
                                        } else if ("2".equals(szValue)) {
                                            if(handler!=null) {
                                                handler.postDelayed(() -> PbJYDataManager.getInstance().wtSynFlash(), 600);
                                            }
                                        }
                                    }
                                }
                            }
                        }}, 600)
            );


            // A failed chunk clears the loop flag, so the worker sends no more chunks. It also
            // closes progress and shows the error text, falling back to "委托失败" when the text is
            // empty.
            if (error < 0) {
                String szErr = jsonData.getAsString("2");
                if (szErr == null || szErr.isEmpty()) {
                    szErr = "委托失败";
                }
                mIsWTBack = true;
                mChaiDanLoopControll = false;
                dissmissProgress();
                showConfirmDlg(szErr);
            }
        }
    }

    public PbOptionCombinedStategyDBPCView() {
    }

    /**
     * Must run before setViewsWithJData, which writes into these views. The context is cast to
     * Activity, so it must be one. A repeat call only resets the fields, and the listeners and
     * keypad from the first call stay in place.
     */
    public View getView(Context paramContext) {
        this.mActivity = ((Activity) paramContext);
        this.mContext = paramContext;

        if (this.mInflate != null) {
            resetAllViews();
            return this.mInflate;
        }

        mInflate = View.inflate(paramContext, R.layout.pb_option_strategy_dbpc_view, null);
        mTv_zhbh = mInflate.findViewById(R.id.pb_option_combine_dbpc_zhbh);
        mTv_clName = mInflate.findViewById(R.id.pb_option_combine_dbpc_clmc);
        mTv_pchy = mInflate.findViewById(R.id.pb_option_combine_dbpc_contract);
        mTv_cclb = mInflate.findViewById(R.id.pb_option_combine_dbpc_cclb);
        mTv_kysl = mInflate.findViewById(R.id.pb_option_combine_dbpc_kysl);
        mEt_price = mInflate.findViewById(R.id.pb_option_combine_dbpc_price);
        mEt_num = mInflate.findViewById(R.id.pb_option_combine_dbpc_num);
        imaConMore = mInflate.findViewById(R.id.pb_option_combine_dbpc_contract_more);
        imaPriceMore = mInflate.findViewById(R.id.pb_option_combine_dbpc_price_more);
        mBtn = mInflate.findViewById(R.id.pb_option_combine_dbpc_btn);

        mBtn.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        mBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        number_add_layout = mInflate.findViewById(R.id.number_add);
        number_substract_layout = mInflate.findViewById(R.id.number_subtract);
        price_add_layout = mInflate.findViewById(R.id.price_add);
        price_substract_layout = mInflate.findViewById(R.id.price_subtract);

        imaFok = mInflate.findViewById(R.id.pb_dbpc_order_fok);

        // mRequestUtils handles the quote subscriptions made in requestHqPush.
        mRequestUtils = PbOptionRequestUtils.createWith(mActivity);
        initViewColors();
        initListener();//事件
        initCodeKeyBoard();

        return this.mInflate;
    }

    private void initListener() {
        imaConMore.setOnClickListener(this);
        imaPriceMore.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        number_add_layout.setOnClickListener(this);
        number_substract_layout.setOnClickListener(this);
        price_add_layout.setOnClickListener(this);
        price_substract_layout.setOnClickListener(this);
    }

    /**
     * The watcher keeps the cursor at the end of the price field. Releasing a touch on the field
     * disables system input and shows the custom keypad at the bottom of the root view. Returning
     * false lets the EditText still process the touch.
     */
    private void initCodeKeyBoard() {
        //添加监听事件
        mEt_price.addTextChangedListener(new TradeTextWatcher(mEt_price, null));
        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick, mEt_price);
        }
        mEt_price.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // TYPE_NULL together with hiding the soft input keeps the system keyboard from
                // opening over the custom keypad.
                mEt_price.setInputType(InputType.TYPE_NULL);
                hideSoftInputMethod(mEt_price);
                mPriceKeyboad.ResetKeyboard(mEt_price);
                // For quoted modes 0 to 2, re-enables the over-price key and reloads the offset
                // setting each time the keypad opens.
                if (mSellWTPriceMode >= PRICE_MODE_DSJ && mSellWTPriceMode <= PRICE_MODE_GDJ) {
                    setChaoYiBtn(mSellWTPriceMode);
                    mbIsChaoYiUse = !TextUtils.equals(DEFAULT_PRICE_STR, PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", DEFAULT_PRICE_STR));
                }
                mPriceKeyboad.setOutsideTouchable(true);
                mPriceKeyboad.setFocusable(false);
                mPriceKeyboad.setChaoYi(false);
                mPriceKeyboad.showAtLocation((View) mInflate.findViewById(R.id.pb_option_combine_dbpc_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return false;
        });
    }

    /**
     * Applies theme colours by colour id to the root, the labels, the two inputs and the four
     * stepper backgrounds. The stepper backgrounds use shape radius 3.
     */
    private void initViewColors(){
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        setTextColors(mTv_zhbh, mTv_clName,mTv_pchy, mTv_kysl);

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mInflate,R.id.pb_option_combine_dbpc_cclb,"c_1_3");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mInflate,R.id.pb_option_combine_dbpc_num,"c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mInflate,R.id.pb_option_combine_dbpc_price,"c_1_6");

        number_add_layout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3,"c_4_13","c_4_13"));
        number_substract_layout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3,"c_4_13","c_4_13"));
        price_add_layout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3,"c_4_13","c_4_13"));
        price_substract_layout.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3,"c_4_13","c_4_13"));
    }


    /**
     * 隐藏输入法
     *
     * @param editText 当前点击的输入框
     */
    public void hideSoftInputMethod(EditText editText) {
        // Hides the system keyboard for the given field, and only when the input method reports
        // itself active.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // 隐藏输入法。editText为当前点击的EditText
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sends an incremental trade query whose JSON has key "3" set to 6020. It runs after a split
     * order's last chunk succeeds for users whose flag is "1".
     */
    public void wtIncreQuery() {
        JSONObject jo=new JSONObject();
        jo.put("3",6020);
        PbJYDataManager.getInstance().tradeIncreaseQuery(jo.toJSONString());
        PbLog.d("调用增量查询==");
    }

    /**
     * Subscribes quotes for the selected leg so that quoted prices can be resolved. It does
     * nothing before a leg is chosen.
     */
    public void requestHqPush() {
        if (mCurrentRecord == null) {
            return;
        }
        //行情订阅
        mRequestUtils.hqSubscribe(mCurrentRecord, 0);
    }

    /**
     * Builds a full-screen-width dropdown of conNameList. It is rebuilt on each setViewsWithJData
     * and on each tap of the leg "more" button, so it always reflects the current record. The
     * adapter is set only when the list has entries.
     */
    private void initContractNamePopWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pb_trade_login_popwindow, null);
        WindowManager wm = this.mActivity.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        int width = point.x;
        //创建并显示popWindow
        conNamePopWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        conNamePopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_7_1")));
        conNamePopWindow.setFocusable(true);

        conNameListView = (ListView) contentView.findViewById(R.id.lv_trade_login_popwindow);

        if (conNameList != null && conNameList.size() > 0) {
            conNameListView.setAdapter(new AccountNameAdapter(mActivity, conNameList));
        }

        conNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a leg updates the label, resets the price mode and maps the name back to
                // leg 0 or 1 by comparing it with name1 and name2. The quotes are then
                // resubscribed. If both names are equal, leg 0 wins.
                String text = conNameList.get(position);

                //显示名字
                PbOptionCombinedStategyDBPCView.this.mTv_pchy.setText(text);
                initPriceAndVolume();

                //获取合约对应的集合体里的数据
                if (mJData != null) {
                    if (TextUtils.equals(text, name1)) {
                        mCurrentRecord = PbOptionCombinedStrategyUtils.getHYStockRecord(PbOptionCombinedStategyDBPCView.this.mJData, 0);
                    } else if (TextUtils.equals(text, name2)) {
                        mCurrentRecord = PbOptionCombinedStrategyUtils.getHYStockRecord(PbOptionCombinedStategyDBPCView.this.mJData, 1);
                    }

                    requestHqPush();
                }
                if (conNamePopWindow != null) {
                    conNamePopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Sends the order using fields that requestWTClick has just set. The chunk size comes from
     * getCdNum for the order type. When it is positive and below the quantity, the order is split,
     * e.g. 25 with chunk size 10 is sent as 10, 10 and 5, with 25/10 = 2 extra intervals of
     * timeout. Otherwise one request is sent.
     */
    public void requestWT() {
        //委托
        String szGDZHMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        String szGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(szGDZHMarketID, "");
        String szXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(szGDZHMarketID);
        // The value under key "781", the same one shown in mTv_zhbh, is sent as the combination
        // number.
        String chBZH = getStep("781");
        String szZHBH = chBZH;
        String szEditNum = mEt_num.getText().toString();
        int num = PbSTD.StringToInt(szEditNum);
        char sjType = getSJType();
        int everyNum = PbOptionTradeUtils.getCdNum(sjType);
        char cTBBZ = '1';//投保标志
        if (everyNum > 0 && everyNum < num) {
            if (mWTRequestCodeArray == null) {
                mWTRequestCodeArray = new ArrayList<>();
            }
            // The pending list is cleared under its lock before a new batch, so stale request
            // numbers cannot delay the completion of this batch.
            synchronized (mWTRequestCodeArray) {
                mWTRequestCodeArray.clear();
            }
            // The fixed order fields are bundled into this record, so the worker thread never
            // reads the UI fields or the mutable members while it sends.
            PbTradeDBPCRecord record = new PbTradeDBPCRecord();
            record.mMarketCode = szGDZHMarketID;
            record.mStockCode = mCurrentRecord.ContractID;
            record.mMMLB = this.mMMLB;
            record.mKPBZ = this.mKPBZ;
            record.mWTPrice = mWTPrice;
            record.mGDZH = szGDZH;
            record.mXWH = szXWH;
            record.mBDFlag = 0;
            record.mSJType = sjType;
            record.mTBBZ = cTBBZ + "";
            record.ZHBH = szZHBH;
            showProgress(num / everyNum, false);
            batchCD(mWTRequestCodeArray, num, everyNum, record);
        } else {
            // The unsplit path stores the request number for matching in onDataAllReturn. It calls
            // showProgress with 0 tasks, so the timeout gets no chunk slack.
            this.mRequestCode = PbJYDataManager.getInstance().Request_WTDBPC(-1, this.mOwner, this.mReceiver, szGDZHMarketID, this.mCurrentRecord.ContractID, this.mMMLB, this.mKPBZ, szEditNum, this.mWTPrice, szGDZH, szXWH, 0, getSJType(), "", cTBBZ + "", szZHBH);
            showProgress(0, false);
        }
    }

    /**
     * Runs on the single worker thread. Each pass sends min(remaining, everyNum), records the
     * request number, then waits CHAIDAN_INTERVAL ms. For example, 7 split by 3 is sent as 3, 3
     * and 1. The loop ends when nothing is left or a failed reply clears mChaiDanLoopControll.
     */
    private void batchCD(ArrayList<Integer> sendArray, int number, int everyNum, PbTradeDBPCRecord record) {
        mChaiDanLoopControll = true;
        workerThread.execute(() -> {
            int num = number;
            while (num > 0 && mChaiDanLoopControll) {
                int tempNum = num >= everyNum ? everyNum : num;
                num = num - tempNum;
                String wtNum = PbSTD.IntToString(tempNum);
                int reqNO;
                // Sending and recording happen under the same lock that onDataAllReturn takes to
                // remove. A reply handled on another thread therefore waits until its request
                // number has been added.
                synchronized (sendArray) {
                reqNO = PbJYDataManager.getInstance().Request_WTDBPC(
                        -1,
                        this.mOwner,
                        this.mReceiver,
                        record.mMarketCode,
                        record.mStockCode,
                        record.mMMLB,
                        record.mKPBZ,
                        wtNum,
                        record.mWTPrice,
                        record.mGDZH,
                        record.mXWH,
                        record.mBDFlag,
                        record.mSJType,
                        "",
                        record.mTBBZ,
                        record.ZHBH);
                sendArray.add((Integer) reqNO);
                }

                // An interrupt only prints the trace, and the loop keeps sending the remaining
                // chunks.
                try {
                    Thread.sleep(CHAIDAN_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //显示发送等待窗口
    protected void showProgress(int taskNo, boolean sending) {
        // Closing first means any earlier dialog and timer are gone, so only one timeout is ever
        // armed.
        dissmissProgress();
        mIsWTBack = false;
        if (this.mProgress == null) {
            this.mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            if (sending) {
                this.mProgress.setContentView(R.layout.pb_sending_request);
            } else {
                this.mProgress.setContentView(R.layout.pb_send_loading);
            }
            this.mProgress.setCancelable(false);
        }

        this.mProgress.show();

        // A cancelled java.util.Timer cannot take new tasks, so a fresh Timer is created each
        // time.
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.postDelayed(() -> {
                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            dissmissProgress();
                            if (mIsWTBack == false) {
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000 + taskNo * CHAIDAN_INTERVAL);
    }

    /**
     * Cancelling the timer stops a timeout from firing after a reply. Nulling the dialog makes the
     * next showProgress build a new one with the layout it asks for.
     */
    protected void dissmissProgress() {

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        if (this.mProgress != null && this.mProgress.isShowing()) {
            this.mProgress.cancel();
            this.mProgress.dismiss();
            this.mProgress = null;
        }
    }

    /**
     * Restores placeholder text when the view is reused and shows the label that the
     * PRICE_MODE_DSJ constant names. Setting mRequestCode to -1 stops replies to the previous
     * order from matching.
     */
    private void resetAllViews() {
        mTv_cclb.setText("--");
        mTv_zhbh.setText("--");
        mTv_clName.setText("--");
        mTv_pchy.setText("--");
        mTv_kysl.setText("--");
        mEt_num.setText("--");
        mEt_price.setText("对手价");
        mRequestCode = -1;
    }

    /**
     * Returns the trimmed value under key, or "" when absent. mJData must already be set, because
     * it is dereferenced without a check.
     */
    public String getStep(String key) {
        String step = this.mJData.getAsString(key);
        if (step != null) {
            return step.trim();
        }
        return "";
    }

    private void setTextColors(TextView... views) {
        for (TextView view : views) {
            view.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
    }

    String name1;
    String name2;

    /**
     * Fills the form from a position record. A null record is stored and the method returns,
     * leaving the fields untouched. Otherwise the listed legs are collected and the first one is
     * selected and subscribed. The position type label is set when any leg is listed, and the
     * value under key "137" fills both the available and the order quantity.
     */
    public void setViewsWithJData(JSONObject jsonObject) {
        this.mJData = jsonObject;
        if (jsonObject == null) {
            return;
        }

        String market = jsonObject.getAsString("54");
        String code = jsonObject.getAsString("786");
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer1 = new StringBuffer();
        // Converts the record's trade market (key "54") and code (key "786") into a quote market
        // id and code before fetching the quote snapshot.
        int marketid = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, code, stringBuffer, stringBuffer1);
        PbStockRecord pbStockRecord = new PbStockRecord();

        PbHQDataManager.getInstance().getHQData(pbStockRecord, (short) marketid, String.valueOf(stringBuffer), 0);
        PbOptionRecord optionRecord = pbStockRecord.OptionRecord;


        // Newlines are stripped so the names fit on one line and match the list entries that later
        // comparisons use.
        name1 = PbOptionCombinedStrategyUtils.getHYName(mJData, 0, tempArr).replace("\n", "");
        name2 = PbOptionCombinedStrategyUtils.getHYName(mJData, 1, tempArr).replace("\n", "");

        mTv_zhbh.setText(getStep("781"));
        mTv_clName.setText(getStep("758"));

        // Cleared so that legs from a previous record do not remain in the list.
        conNameList.clear();
        if (isContractYW(mJData, true))
            conNameList.add(name1);
        if (isContractYW(mJData, false))
            conNameList.add(name2);

        if (conNameList != null && conNameList.size() > 0) {
            mTv_pchy.setText(conNameList.get(0));

            if (TextUtils.equals(conNameList.get(0), name1)) {
                mCurrentRecord = PbOptionCombinedStrategyUtils.getHYStockRecord(mJData, 0);
            } else if (TextUtils.equals(conNameList.get(0), name2)) {
                mCurrentRecord = PbOptionCombinedStrategyUtils.getHYStockRecord(mJData, 1);
            }

            requestHqPush();
        }

        // The popup is rebuilt after the list changes, so its adapter holds the new entries.
        initContractNamePopWindow();

        if (conNameList != null && conNameList.size() > 0) {
            mTv_cclb.setText("义务仓");
        }

        String kcSl = getStep("137");
        mTv_kysl.setText(kcSl);
        mEt_num.setText(kcSl);

        // Price setup runs last, after mCurrentRecord is chosen, so the market checks in
        // setPriceEditContent use the selected leg.
        initPriceAndVolume();

    }

    /**
     * Only the progress timeout and the delayed sync refresh use this handler. Until it is set,
     * both are skipped.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Closes the keypad and the price-mode list if either is showing.
     */
    public void setPopWindowDiss() {
        if (mPriceKeyboad != null && mPriceKeyboad.isShowing()) {
            mPriceKeyboad.dismiss();
        }
        if (msjWindow != null && msjWindow.isShowing()) {
            msjWindow.dismiss();
        }
    }

    //价格设置
    public void initPriceAndVolume() {
        //默认委托方式
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
        //是否使用超价
        mbIsChaoYiUse = !TextUtils.equals(DEFAULT_PRICE_STR, PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", DEFAULT_PRICE_STR));

        String szKjbjType = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        setPriceEditContent(szKjbjType);

        updateOrderPriceBtn();
    }

    /**
     * Applies a price mode chosen elsewhere, passed as the label under "sjlx" in the message data.
     * With no label, it falls back to the default mode and offset from settings, as
     * initPriceAndVolume does.
     */
    public void updateonOriginalMsg(Message msg) {
        if (msg == null) {
            return;
        }
        int moduleid = msg.getData().getInt("moduleId");
        int addtype = msg.what;

        setChaoYiBtn(-1);

        String szKjbjType = msg.getData().getString("sjlx");
        if (szKjbjType != null && !szKjbjType.isEmpty()) {
            setPriceEditContent(szKjbjType);
        } else {
            //默认委托方式
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
            //是否使用超价
            mbIsChaoYiUse = !TextUtils.equals(DEFAULT_PRICE_STR, PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", DEFAULT_PRICE_STR));

            szKjbjType = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
            setPriceEditContent(szKjbjType);
        }
        updateOrderPriceBtn();
    }

    /**
     * Stores the mode as well as toggling the key, so callers passing -1 also switch to typed
     * mode. The over-price key is enabled only for modes 0 to 2.
     */
    private void setChaoYiBtn(int nSelected) {
        mSellWTPriceMode = nSelected;
        if (mSellWTPriceMode <= -1 || mSellWTPriceMode >= 3) {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        } else {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(true);
            }
        }
    }

    /**
     * Without the offset, and with mode -1 to 2 or an empty price, the price-mode list selection
     * goes back to its first entry. It does nothing before a leg is chosen.
     */
    public void updateOrderPriceBtn() {

        if(mCurrentRecord == null){
            return;
        }

        if (!mbIsChaoYiUse) {
            if (0 == mSellWTPriceMode || 1 == mSellWTPriceMode || 2 == mSellWTPriceMode || mSellWTPriceMode == -1 || TextUtils.isEmpty(mEt_price.getText())) {
                if (msjWindow != null) {
                    msjWindow.setCurrentSelected(0);
                }
            }
        }
    }

    /**
     * 设置委托价格
     *
     * @param szKjbjType 竞价类型字符串
     */
    public void setPriceEditContent(String szKjbjType) {
        if (mCurrentRecord != null) {
            if (mCurrentRecord.MarketID == 1021
                    || mCurrentRecord.MarketID == 1091) {
                mCurrentKJBJType = 3;
            } else if (mCurrentRecord.MarketID == 1020
                    || mCurrentRecord.MarketID == 1090) {
                mCurrentKJBJType = 2;
            } else {
                mbFok = false;
                mEt_price.setText(szKjbjType);
                showFOK(mbFok);
            }
        }

        //获取方式
        if (mCurrentKJBJType == 3) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, szKjbjType);
            if (!szKjbjType.isEmpty() && index >= 0) {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[index];
            } else {
                mSellWTPriceMode = -1;
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, szKjbjType);
            if (!szKjbjType.isEmpty() && index >= 0) {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[index];
            } else {
                mSellWTPriceMode = -1;
            }
        }

        // Modes within the SH label array are shown with the SH label text, whichever table found
        // them.
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            szKjbjType = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        }
        mEt_price.setText(szKjbjType);

        // Typed and quoted modes allow FOK and price stepping. Every other mode is a market order,
        // so FOK is cleared and both price steppers are disabled.
        if (mSellWTPriceMode == -1 || mSellWTPriceMode == PRICE_MODE_DSJ || mSellWTPriceMode == PRICE_MODE_ZXJ || mSellWTPriceMode == PRICE_MODE_GDJ) {
            //选择列表项
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
                if (msjWindow.isShowing()) {
                    msjWindow.dismiss();
                }
            }
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setFoKEnabled(true);
            }
            price_add_layout.setEnabled(true);
            price_substract_layout.setEnabled(true);
        } else {
            mbFok = false;
            showFOK(mbFok);
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setFoKEnabled(false);
            }
            price_add_layout.setEnabled(false);
            price_substract_layout.setEnabled(false);
        }
    }

    /**
     * Keeps the on-screen FOK mark and the keypad's FOK key in step with the flag.
     */
    private void showFOK(boolean show) {
        if (imaFok != null) {
            if (show) {
                imaFok.setVisibility(View.VISIBLE);
            } else {
                imaFok.setVisibility(View.GONE);
            }
        }
        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFokSelected(show);
        }
    }

    /**
     * True for exactly the modes that setPriceEditContent leaves the price steppers enabled for.
     */
    private boolean isPriceCanChange() {
        return mSellWTPriceMode == -1 || mSellWTPriceMode == PRICE_MODE_DSJ || mSellWTPriceMode == PRICE_MODE_ZXJ || mSellWTPriceMode == PRICE_MODE_GDJ;
    }

    //根据所选择的委托价格的方式，返回报单指令类型
    private char getSJType() {
        if (mSellWTPriceMode == 5) {//剩余转限价
            return 'o';
        } else if (mSellWTPriceMode == 6) {//剩余撤销
            return 'p';
        } else if (mSellWTPriceMode == 7) {//全额成交或撤销
            return 'r';
        } else if (mSellWTPriceMode == 15) {//对手方最优
            return 's';
        } else if (mSellWTPriceMode == 16) {//本方最优
            return 't';
        } else if (mSellWTPriceMode == 17) {//即时成交剩余撤销
            return 'u';
        } else if (mSellWTPriceMode == 18) {//五档即时成交剩余撤销
            return 'v';
        } else if (mSellWTPriceMode == 19) {
            return 'w';
        } else if (mbFok) {
            return 'q';
        }
        return '0';
    }

    /**
     * Returns "备兑仓" when key "125" is "1". Otherwise it returns "权利仓" for a leg value of "0",
     * "义务仓" for "1", and "" for anything else. Leg one reads key "766" and leg two key "770", and
     * an empty value is filled from getEmptyStepFromQDList using key "757".
     */
    public String getCCType(JSONObject record, boolean isLegOne) {
        String szCcType = "";
        String szTempLot = "1".equals(record.getAsString("125")) ? "是" : "否";
        String step = record.getAsString(isLegOne ? "766" : "770");
        if (TextUtils.isEmpty(step)) {
            step = isLegOne ? PbOptionCombinedStrategyUtils.getEmptyStepFromQDList("766", record.getAsString("757")) : PbOptionCombinedStrategyUtils.getEmptyStepFromQDList("770", record.getAsString("757"));
        }

        if (szTempLot.equals("是")) {
            szCcType = "备兑仓";
        } else {
            if (TextUtils.equals(step, "0")) {
                szCcType = "权利仓";
            } else if (TextUtils.equals(step, "1")) {
                szCcType = "义务仓";
            }
        }
        return szCcType;
    }

    /**
     * Uses the same inputs as getCCType but returns false only when key "125" is not "1" and the
     * leg value is "0". Flagged records, "1" and unknown or empty values all count, e.g. "125"="0"
     * with "766"="1" gives true.
     */
    public boolean isContractYW(JSONObject record, boolean isLegOne) {
        boolean isContractYW = true;
        String szTempLot = "1".equals(record.getAsString("125")) ? "是" : "否";
        String step = record.getAsString(isLegOne ? "766" : "770");
        if (TextUtils.isEmpty(step)) {
            step = isLegOne ? PbOptionCombinedStrategyUtils.getEmptyStepFromQDList("766", record.getAsString("757")) : PbOptionCombinedStrategyUtils.getEmptyStepFromQDList("770", record.getAsString("757"));
        }

        if (!szTempLot.equals("是")) {
            if (TextUtils.equals(step, "0")) {
                isContractYW = false;
            }
        }
        return isContractYW;
    }

    /**
     * Falls back to 4 decimal places while no leg is selected.
     */
    private short getPriceDecimal() {
        if (mCurrentRecord == null) {
            return 4;
        }
        return mCurrentRecord.PriceDecimal;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pb_option_combine_dbpc_contract_more) {
            // A tap while the popup is open is ignored so popups do not stack. Otherwise the popup
            // is rebuilt and dropped below the leg label.
            if (conNamePopWindow != null && conNamePopWindow.isShowing()) {
                return;
            }
            initContractNamePopWindow();
            conNamePopWindow.showAsDropDown(mTv_pchy);

        } else if (id == R.id.pb_option_combine_dbpc_price_more) {
            // The price-mode list is created once for market 1021 and reset to 1021 each time it
            // is shown.
            if (msjWindow == null) {
                msjWindow = new PbQqSJPopWindow(mActivity, this, 1021, handler, true);
            }
            msjWindow.setOutsideTouchable(true);
            msjWindow.setFocusable(false);
            msjWindow.resetMarket(1021);
            msjWindow.showAsDropDown(imaPriceMore, 0, 0);

        } else if (id == R.id.pb_option_combine_dbpc_btn) {
            // Without a record there is nothing to send, so a toast is shown instead.
            if (mJData == null) {
                Toast.makeText(mContext, "参数有误", Toast.LENGTH_SHORT).show();
                return;
            }

            requestWTClick();
        } else if (id == R.id.number_add) {
            // The quantity steppers stay inert until at least one leg is listed.
            if (conNameList.size() == 0) return;

            String szNum = mEt_num.getText().toString();
            if (szNum.length() > 0) {
                int num;
                try {
                    // Parses as an int first, then as a truncated double ("12.7" gives 12), and
                    // finally falls back to 0.
                    num = Integer.parseInt(szNum);

                } catch (Exception e) {
                    try {
                        num = (int) Double.parseDouble(szNum);
                    } catch (NumberFormatException e1) {
                        num = 0;
                    }
                }

                int offset = mAmountChangeNum;
                //溢出判断
                if (Integer.MAX_VALUE - offset > num) {
                    num += offset;
                } else {
                    num = 0;
                }

                mEt_num.setText(String.valueOf(num));
            }

        } else if (id == R.id.number_subtract) {
            if (conNameList.size() == 0) return;
            String szNum = mEt_num.getText().toString();
            if (szNum.length() > 0) {
                int num;
                try {
                    num = Integer.parseInt(szNum);
                } catch (Exception e) {
                    try {
                        num = (int) Double.parseDouble(szNum);
                    } catch (NumberFormatException e1) {
                        num = 0;
                    }
                }

                // A negative quantity resets to "0", and after subtracting the result is floored
                // at 0, so 0 minus 1 stays 0.
                if (num < 0) {
                    mEt_num.setText("0");
                    return;
                }

                int offset = mAmountChangeNum;

                num -= offset;
                if (num < 0) {
                    num = 0;
                }
                mEt_num.setText(String.valueOf(num));
            }
        } else if (id == R.id.price_subtract) {
            if(mCurrentRecord  == null){
                return;
            }

            // The base is the typed text in typed mode without the offset. Otherwise it is the
            // resolved quoted price, and an empty result shows a toast and stops.
            String szPrice = "";
            if ((mSellWTPriceMode == -1) && !mbIsChaoYiUse) {
                szPrice = mEt_price.getText().toString();
            } else {
                szPrice = getPriceEditContent('0', false);
                if (szPrice.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Moves the price down one tick with the leg's decimals, then switches to typed mode
            // so later edits treat the field as a plain number.
            mEt_price.setText(PbViewTools.getPriceByStep(szPrice, mMinPriceStep, false, getPriceDecimal()));
            mSellWTPriceMode = -1;
            setChaoYiBtn(mSellWTPriceMode);
            updateOrderPriceBtn();
        } else if (id == R.id.price_add) {
            if(mCurrentRecord  == null){
                return;
            }

            // Mirror of the subtract branch: it resolves the base with direct=true and steps one
            // tick upward.
            String szPrice = "";
            if ((mSellWTPriceMode == -1) && !mbIsChaoYiUse) {
                szPrice = mEt_price.getText().toString();
            } else {
                szPrice = getPriceEditContent('1', true);
                if (szPrice.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            mEt_price.setText(PbViewTools.getPriceByStep(szPrice, mMinPriceStep, true, getPriceDecimal()));
            mSellWTPriceMode = -1;
            setChaoYiBtn(mSellWTPriceMode);
        }
    }

    /**
     * Checks the leg and the trade connection, fixes the direction to buy-to-close and resolves
     * the price. Market modes are described by name and limit prices as the price plus "(限价)",
     * with FOK marked. When "Is_XDCDFS_Set_QQ" is false the order is sent at once. By default it
     * is true, and a confirmation dialog's positive button sends it.
     */
    private void requestWTClick() {
        if(mCurrentRecord  == null){
            return;
        }

        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(mActivity, "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        String szEditNum = mEt_num.getText().toString();
        String szEditPrice = mEt_price.getText().toString();

        mMMLB = '0';
        mKPBZ = '1';
        // Market modes outside 0 to 4 resolve to the localized market-price string rather than a
        // number.
        mWTPrice = getPriceEditContent('0');
        // 委托提示对话框
        String szDirectInfo = "买入平仓";
        // 价格
        String szWTPrice;
        if (mSellWTPriceMode == 5) {
            szWTPrice = "市价剩余转限价(市价)";
        } else if (mSellWTPriceMode == 6) {
            szWTPrice = "市价剩余撤销(市价)";
        } else if (mSellWTPriceMode == 7) {
            szWTPrice = "全额成交或撤销(市价)";
        } else if (mSellWTPriceMode == 15) {
            szWTPrice = "对手方最优(市价)";
        } else if (mSellWTPriceMode == 16) {
            szWTPrice = "本方最优(市价)";
        } else if (mSellWTPriceMode == 17) {
            szWTPrice = "即时成交剩余撤销(市价)";
        } else if (mSellWTPriceMode == 18) {
            szWTPrice = "最优五档即时成交剩余撤销(市价)";
        } else if (mSellWTPriceMode == 19) {
            szWTPrice = "全额成交或撤销(市价)";
        } else {
            if (mbFok) {
                szWTPrice = String.format("%s FOK(限价)", mWTPrice);
            } else {
                szWTPrice = mWTPrice + "(限价)";
            }
        }

        // 委托数量
        String szWTNum = szEditNum;

        if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true)) {
            requestWT();
        } else {
            if (mWTConfirmDialog == null) {
                mWTConfirmDialog = new PbQQAlertDialog(mActivity).builder();
            }

            // The dialog is built once and reused, so it is cleared before each new fill.
            mWTConfirmDialog.clear();
            mWTConfirmDialog.setTitle("委托确认").setOptionInfo(
                    this.mCurrentRecord.ContractName,
                    PbViewTools.getStringByFieldID(this.mCurrentRecord, 10),
                    szWTPrice,
                    szWTNum,
                    szDirectInfo).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("买入平仓", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestWT();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * One shared error dialog. If it is already showing, only the message is replaced, so repeated
     * errors do not stack.
     */
    private void showConfirmDlg(String info) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbQQAlertDialog(mActivity).builder().setShowBackDialog(false).setCanceledOnTouchOutside(false);
        }
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(info);
        } else {
            mPbAlertDialog.setMsg(info).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Resolves the price to send. Typed mode returns the field text. Mode 0 uses quote field 72
     * when prittype is '1' and 73 otherwise, mode 2 swaps the two, and mode 1 uses field 5. Modes
     * 3 and 4 use fields 70 and 71 without any offset. Any other mode returns the localized
     * market-price text.
     */
    private String getPriceEditContent(char prittype) {
        if(mCurrentRecord == null){
            return "";
        }

        String szWTPrice = "";
        if (mSellWTPriceMode == -1) {
            szWTPrice = mEt_price.getText().toString();
        } else {
            String szChaoJia = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", DEFAULT_PRICE_STR);

            switch (mSellWTPriceMode) {
                case PRICE_MODE_DSJ:
                    if (prittype == '1') {
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        // With the offset on and a numeric quote, the price is moved by tick ×
                        // setting count, downward for '1' and upward for other values.
                        // getProPriceResult then aligns it to the tick, e.g. setting "2" moves it
                        // by 0.0002.
                        if (mbIsChaoYiUse) {
                            //超价
                            if (PbViewTools.isNumeric(szWTPrice)) {
                                float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                                String szTick = "" + mMinPriceStep;
                                String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, false, getPriceDecimal());
                                szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                            }
                        }
                    } else {
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if (mbIsChaoYiUse) {
                            //超价
                            if (PbViewTools.isNumeric(szWTPrice)) {
                                float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                                String szTick = "" + mMinPriceStep;
                                String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, true, getPriceDecimal());
                                szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                            }
                        }
                    }
                    break;
                case PRICE_MODE_ZXJ:
                    szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
                    if (prittype == '1') {
                        if (mbIsChaoYiUse) {
                            //超价
                            if (PbViewTools.isNumeric(szWTPrice)) {
                                float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                                String szTick = "" + mMinPriceStep;
                                String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, false, getPriceDecimal());
                                szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                            }
                        }
                    } else {
                        if (mbIsChaoYiUse) {
                            //超价
                            if (PbViewTools.isNumeric(szWTPrice)) {
                                float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                                String szTick = "" + mMinPriceStep;
                                String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, true, getPriceDecimal());
                                szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                            }
                        }
                    }
                    break;
                case PRICE_MODE_GDJ:
                    if (prittype == '1') {
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if (mbIsChaoYiUse) {
                            //超价
                            if (PbViewTools.isNumeric(szWTPrice)) {

                                float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                                String szTick = "" + mMinPriceStep;
                                String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, false, getPriceDecimal());
                                szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                            }
                        }

                    } else {
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if (mbIsChaoYiUse) {
                            //超价
                            if (PbViewTools.isNumeric(szWTPrice)) {
                                float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                                String szTick = "" + mMinPriceStep;
                                String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, true, getPriceDecimal());
                                szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                            }
                        }
                    }
                    break;
                case 3:
                    szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 70);
                    break;
                case 4:
                    szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 71);
                    break;
                default:
                    szWTPrice = mActivity.getApplicationContext().getResources().getString(R.string.IDS_QQ_ShiJia);
                    break;
            }
        }
        return szWTPrice;
    }

    /**
     * Base price for the steppers, where direct is true for add and must not be null. Modes 0 and
     * 2 read field 73 when adding and 72 when subtracting, each falling back to the other. Mode 1
     * reads field 5, falling back to 73. Modes outside 0 to 4 return "", which makes the caller
     * show a toast.
     */
    private String getPriceEditContent(char prittype, Boolean direct) {
        if(mCurrentRecord == null){
            return "";
        }

        String szWTPrice = "";
        if (mSellWTPriceMode != -1) {
            String szChaoJia = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", DEFAULT_PRICE_STR);

            switch (mSellWTPriceMode) {
                case PRICE_MODE_DSJ:
                case PRICE_MODE_GDJ:
                    szWTPrice = mEt_price.getText().toString();
                    if (direct) {
                        //加价格
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if (szWTPrice.isEmpty()) {
                            szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        }

                        // Unlike the send path, the numeric check is skipped here, and the offset
                        // moves in the same direction as the stepper.
                        if (mbIsChaoYiUse) {
                            //超价
                            float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                            String szTick = "" + mMinPriceStep;
                            String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, true, getPriceDecimal());
                            szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                        }
                    } else {
                        //减价格
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if (szWTPrice.isEmpty()) {
                            szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        }

                        if (mbIsChaoYiUse) {
                            //超价
                            float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                            String szTick = "" + mMinPriceStep;
                            String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, false, getPriceDecimal());
                            szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                        }
                    }
                    break;
                case PRICE_MODE_ZXJ:
                    szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
                    if (szWTPrice.isEmpty()) {
                        szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                    }
                    // Mode 1 always applies the offset computation. With setting "0" the offset is
                    // 0, so only getProPriceResult's tick alignment changes the value.
                    if (direct) {
                        //加价格
                        float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                        String szTick = "" + mMinPriceStep;
                        String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, true, getPriceDecimal());
                        szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                    } else {
                        //减价格
                        float dChaoJia = mMinPriceStep * PbSTD.StringToInt(szChaoJia);
                        String szTick = "" + mMinPriceStep;
                        String szPriceChaoJia = PbViewTools.getPriceByStep(szWTPrice, dChaoJia, false, getPriceDecimal());
                        szWTPrice = PbViewTools.getProPriceResult(szPriceChaoJia, szTick, getPriceDecimal());
                    }
                    break;
                case 3:
                    szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 70);
                    break;
                case 4:
                    szWTPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 71);
                    break;
                default:
                    break;
            }
        } else {
            szWTPrice = mEt_price.getText().toString();
        }

        return szWTPrice;
    }

    /**
     * Status, push and other messages are ignored. Only onDataAllReturn handles order replies.
     */
    @Override
    public void onDataCurStatus(int moduleID, int requestID, int snapID, long error, int hHandle, JSONObject jsonData) {

    }

    @Override
    public void onDataPush(int moduleID, int requestID, int snapID, long error, int hHandle, JSONObject jsonData) {

    }

    @Override
    public void onOtherMessage(int msgType, Bundle data) {

    }

    /**
     * After every change it moves the cursor to the end so keypad edits land where the user sees
     * them. When the field is emptied it clears the companion TextView, if one was given; here
     * none is given.
     */
    class TradeTextWatcher implements TextWatcher {

        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView value) {
            mEditText = editText;
            mTextView = value;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        public void afterTextChanged(Editable s) {
            int length = mEditText.getText().length();
            // setSelection does not change the text, so calling it inside afterTextChanged does
            // not re-trigger the watcher.
            mEditText.setSelection(length);
            if (length == 0) {
                if (mTextView != null) {
                    mTextView.setText("");
                }
            }
        }
    }

    /**
     * Adapter for the leg popup. It holds the same list object as conNameList. Each getView
     * inflates a new themed row and ignores convertView.
     */
    class AccountNameAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<String> mList;
        private TextView tv_name;

        public AccountNameAdapter(Context context, ArrayList<String> data) {
            mContext = context;
            mList = data;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            if (mList == null) {
                return null;
            }
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = View.inflate(mContext, R.layout.pb_option_dbpc_popwindow_item, null);
            tv_name = inflate.findViewById(R.id.tv_login_pop_item_name);
            tv_name.setText(mList.get(position));
            tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            View view = inflate.findViewById(R.id.line_pop_bottom);
            view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
            inflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
            return inflate;
        }
    }
}
