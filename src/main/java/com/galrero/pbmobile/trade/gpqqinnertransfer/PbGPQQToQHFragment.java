/*
 * Moves money between the options account of the current user and a futures account the user
 * picks. The direction depends on setTransferType, and the on-screen text calls the two sides 期权
 * (options) and 期货 (futures). refresh runs on resume or unhide, registers mHandler with
 * PbJYDataManager and sends data requests. mHandler sorts replies by message kind and function
 * number, filling mJSONArrayQH, the account list and the transferable-amount view. The amount and
 * both passwords are typed on one shared PbSecurityKeyboard, and the layout scrolls so the focused
 * field stays above it. processTransfer checks the inputs, sends the transfer and shows a progress
 * dialog that either the transfer reply or a 20-second TIMEOUT message closes.
 */
package com.galrero.pbmobile.trade.gpqqinnertransfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbButton;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.keyboard.PbSecurityKeyboard;
import com.galrero.pbmobile.systembartint.PbSystemBarTintManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbGPQQToQHFragment extends PbBaseThemeFragment implements View.OnClickListener {

    /**
     * Message code posted by startTimer's task; -1 never collides with the 1000, 1002 and 1003
     * cases the handler also switches on.
     */
    private static final int TIMEOUT = -1;
    /**
     * Holds the options password captured key by key from the security keyboard's onKeyDown
     * callback. processTransfer validates and sends this value, not the EditText text, so both are
     * cleared together.
     */
    protected String mPasswordQQ = "";
    protected String mPasswordQH = "";
    /**
     * Transfer amount, read from mPbEdit_ZhuanZhangJinE only when the user confirms.
     */
    protected String mZZJE = "";
    protected View mView;
    protected PbRelativeLayout mPbRl_qqzh;
    protected PbRelativeLayout mPbRl_qhzh;
    protected PbRelativeLayout mPbRl_qqmm;
    protected PbRelativeLayout mPbRl_qhmm;
    protected PbButton mPbBtn_Confirm;
    protected PbTextView mPbTv_qqzh;
    protected PbTextView mPbTv_qhzh;
    protected PbTextView mPbTv_KZZJTitle;
    protected PbTextView mPbTv_KZZJ;
    protected PbLinearlayout mPbLL_zjnz;
    protected PbEditText mPbEdit_ZhuanZhangJinE;
    protected PbEditText mPbEdit_QQMM;
    protected PbEditText mPbEdit_QHMM;
    protected PbTextView mPbTv_ZZTitle;
    private PbBottomTargetListDialog mBottomTargetListDialog;
    private PbAlertDialog mPbAlertDialog;
    private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;
    private Dialog mProgress;
    private Timer mTimer;
    /**
     * Account entries from the futures account reply. mQiHuoZHDisplayArray holds one label per
     * entry at the same index, so a sheet position indexes this array directly.
     */
    private JSONArray mJSONArrayQH;

    /**
     * Slots for returned request codes: 0 is the futures account query, 1 and 2 are the transfer
     * in each direction, and 3 is the funds query.
     */
    private int[] mRequestCode;
    private ArrayList<String> mQiHuoZHDisplayArray;
    /**
     * Index into mJSONArrayQH; processTransfer rejects it unless it is inside the array, and
     * mCurrentSelectQHData holds the entry at it.
     */
    private int mCurrentSelectQHIndex = 0;
    private JSONObject mCurrentSelectQHData = null;
    /**
     * The field the current scroll distance was computed for; calculateScrollDis reuses mScrollDis
     * while the same field stays active.
     */
    private EditText mLastEt;
    private PbSecurityKeyboard mSecurityKeyboard;
    /**
     * Scroll position that task_reset returns the container to, read once in initChildView.
     */
    private int mTop;
    private int mScrollDis;
    /**
     * When true, the direction flag sent is "1", the amount title reads futures, and the amount
     * comes from the selected futures entry rather than from funds replies.
     */
    private boolean bQiHuoToQiQuan = false;
    private String strQiQuanAccount = "";
    /**
     * Replies are dispatched first by msg.what, then by module and function number read from the
     * bundle.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            JSONObject jMessage;

            // Messages for which preHandleMessage returns false are dropped here, before the
            // bundle is read.
            if (!preHandleMessage((msg)))
                return;

            jMessage = (JSONObject) bundle.get("jData");
            int iModuleID = bundle.getInt("moduleId");
            int iFunctionNo = bundle.getInt("functionNO");
            bundle.getInt("reservId");
            bundle.getInt("status");
            bundle.getInt("requestNO");

            switch (msg.what) {
                // Fired when no transfer reply arrived within the 20-second window set by
                // startTimer.
                case TIMEOUT:
                    closeProgress();
                    showDialog("请求超时，请稍后再试！");
                    break;
                // For the transfer function this case ends the request like a timeout. Stopping
                // the timer keeps a later TIMEOUT from showing a second dialog.
                case 1003:
                    if (iModuleID == 90002) {
                        if (20108 == iFunctionNo) {
                            closeProgress();
                            stopTimer();
                            showDialog("请求超时，请稍后再试！");
                        }
                    }
                    break;
                case 1002:
                    // Funds replies only set the amount in the options direction. In the futures
                    // direction the amount comes from the selected futures entry, so a funds reply
                    // must not overwrite it.
                    if (iModuleID == 90002 && 6012 == iFunctionNo && !bQiHuoToQiQuan) {
                        if (null == jMessage)
                            break;

                        // The result code sits under key "1", and a negative value is a failure,
                        // ignored silently here. Only the first data row is used.
                        int iResult = PbSTD.StringToInt(jMessage.getAsString("1"));
                        if (iResult >= 0) {
                            JSONArray jDataArray = (JSONArray) jMessage.get("data");
                            if (null != jDataArray && jDataArray.size() > 0) {
                                JSONObject jData0 = (JSONObject) jDataArray.get(0);
                                updateKZZJView(jData0);
                            }
                        }
                    }
                    break;
                case 1000:
                    if (iModuleID == 90002) {
                        // Account list reply. On failure the server text under key "2" is shown,
                        // or a fixed message when that text is empty.
                        if (20118 == iFunctionNo) {
                            if (null == jMessage) {
                                showDialog("请求返回数据失败！");
                                return;
                            }

                            if (PbSTD.StringToInt(jMessage.getAsString("1")) < 0) {
                                String strError = (String) jMessage.get("2");
                                if (TextUtils.isEmpty(strError)) {
                                    strError = "查询期货账号信息失败！";
                                }
                                showDialog(strError);
                            } else {

                                // updateQiHuoInfo must run first, because updateQiHuoView reads
                                // the mCurrentSelectQHData it sets.
                                JSONArray jDataArray = (JSONArray) jMessage.get("data");
                                updateQiHuoInfo(jDataArray);
                                updateQiHuoView();
                            }
                        } else if (20108 == iFunctionNo) {
                            closeProgress();
                            stopTimer();
                            if (null == jMessage) {
                                showDialog("请求返回数据失败！");
                                return;
                            }

                            if (PbSTD.StringToInt(jMessage.getAsString("1")) < 0) {
                                String strError = (String) jMessage.get("2");
                                if (TextUtils.isEmpty(strError)) {
                                    strError = "转账失败！";
                                }
                                showDialog(strError);
                            } else {
                                // Success clears the amount, both fields and both stored
                                // passwords, so another transfer needs fresh entry.
                                resetPagerInputEditText();

                                String strSerial = "";
                                JSONArray jDataArray = (JSONArray) jMessage.get("data");
                                if (null != jDataArray && jDataArray.size() > 0) {
                                    JSONObject jData0;
                                    jData0 = (JSONObject) jDataArray.get(0);
                                    if (null != jData0) {
                                        // The serial number is taken from key "383" of the first
                                        // row. Without it the shorter confirmation text is shown.
                                        strSerial = jData0.getAsString("383");
                                    }
                                }

                                if (!TextUtils.isEmpty(strSerial)) {
                                    String strError = String.format("请求已提交，请到当日流水中查看[流水号：%s]", strSerial);
                                    showDialog(strError);
                                } else {
                                    showDialog("请求已提交，请到当日流水查看");
                                }
                            }
                        } else if (6012 == iFunctionNo) {
                            if (bQiHuoToQiQuan)
                                break;

                            if (null == jMessage)
                                break;

                            int iResult = PbSTD.StringToInt(jMessage.getAsString("1"));
                            if (iResult >= 0) {
                                JSONArray jDataArray = (JSONArray) jMessage.get("data");
                                if (null != jDataArray && jDataArray.size() > 0) {
                                    JSONObject jData0 = (JSONObject) jDataArray.get(0);
                                    updateKZZJView(jData0);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Call before initView: initChildView reads this flag for the amount title, and the handler
     * and refresh read it on every use.
     */
    public void setTransferType(boolean bQiHuoToQiQuan) {
        this.bQiHuoToQiQuan = bQiHuoToQiQuan;
    }


    /**
     * Allocates the four request-code slots and the empty display list, and starts with no stored
     * passwords.
     */
    @Override
    public void initData() {
        super.initData();
        mRequestCode = new int[4];
        mQiHuoZHDisplayArray = new ArrayList<>();

        mPasswordQQ = "";
        mPasswordQH = "";
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(this.mActivity).inflate(R.layout.pb_trade_gpqq_to_qh_fragment, null);
        mPagerId = getPageId();
        mBaseHandler = mHandler;

        initChildView();

        updateQiHuoView();

        return mView;
    }

    /**
     * Only the futures account row opens a picker. The options account comes from the current user
     * and shows "--" when there is none.
     */
    private void initChildView() {
        mPbRl_qqzh = (PbRelativeLayout) mView.findViewById(R.id.rlayout_qqzh);

        mPbRl_qhzh = (PbRelativeLayout) mView.findViewById(R.id.rlayout_qhzh);
        mPbRl_qhzh.setOnClickListener(this);

        mPbRl_qqmm = (PbRelativeLayout) mView.findViewById(R.id.rlayout_qq_mima);

        mPbRl_qhmm = (PbRelativeLayout) mView.findViewById(R.id.rlayout_qh_mima);

        mPbBtn_Confirm = (PbButton) mView.findViewById(R.id.btn_confirm_transfer);

        mPbTv_qqzh = (PbTextView) mView.findViewById(R.id.tv_qqzh_value);
        mPbTv_qhzh = (PbTextView) mView.findViewById(R.id.tv_qhzh_value);

        mPbTv_KZZJTitle = (PbTextView) mView.findViewById(R.id.tv_kzzj_title);
        mPbTv_KZZJ = (PbTextView) mView.findViewById(R.id.tv_kzzj_value);
        mPbTv_KZZJ.setText("--");

        mPbLL_zjnz = (PbLinearlayout) mView.findViewById(R.id.llayout_zjnz);
        mPbLL_zjnz.setOnClickListener(onListener);
        // Read at setup and later used by task_reset as the rest position.
        mTop = mPbLL_zjnz.getTop();
        PbUser qqCurrentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (qqCurrentUser != null) {
            strQiQuanAccount = qqCurrentUser.getAccount();
        }
        if (TextUtils.isEmpty(strQiQuanAccount)) {
            mPbTv_qqzh.setText("--");
        } else {
            mPbTv_qqzh.setText(strQiQuanAccount);
        }
        if (bQiHuoToQiQuan) {
            mPbTv_KZZJTitle.setText("期货可转资金：");
        } else {
            mPbTv_KZZJTitle.setText("期权可转资金：");
        }

        initTradeZZJEEditTextView();

        initTradeQQMMView();

        initTradeQHMMView();

        // The confirm button only triggers processTransfer, which does all validation.
        mPbBtn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processTransfer();
            }
        });
    }

    /**
     * 清空页面输入框
     */
    private void resetPagerInputEditText() {
        if (mPbEdit_ZhuanZhangJinE != null) {
            mPbEdit_ZhuanZhangJinE.setText("");
        }
        if (mPbEdit_QQMM != null) {
            // The field text and the stored password are cleared as a pair, since the stored value
            // is what gets sent.
            mPbEdit_QQMM.setText("");
            mPasswordQQ = "";
        }
        if (mPbEdit_QHMM != null) {
            mPbEdit_QHMM.setText("");
            mPasswordQH = "";
        }
    }

    private void initTradeZZJEEditTextView() {
        mPbEdit_ZhuanZhangJinE = ((PbEditText) mView.findViewById(R.id.pb_et_zhuan_ru_jin_e));

        mPbEdit_ZhuanZhangJinE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On finger-up the field takes focus, the system keyboard is suppressed, and the shared
        // security keyboard is attached and shown at the bottom of the container. Returning true
        // consumes every touch, so the EditText's own touch handling never runs.
        mPbEdit_ZhuanZhangJinE.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mPbEdit_ZhuanZhangJinE.requestFocus();
                    hideSoftInputMethod(mPbEdit_ZhuanZhangJinE);
                    if (mSecurityKeyboard == null) {
                        // One keyboard instance serves all three fields. It is built and
                        // registered with PbPopNoRecordUtil only on the first touch of any of
                        // them.
                        mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }
                    // Re-hooks the show/hide listener before showing, so scrolling follows this
                    // keyboard.
                    setKeyBoardSuitable(mSecurityKeyboard);
                    mSecurityKeyboard.setEditText(mPbEdit_ZhuanZhangJinE);
                    mSecurityKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_zjnz), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return true;
            }
        });
    }

    private void initTradeQQMMView() {
        mPbEdit_QQMM = ((PbEditText) mView.findViewById(R.id.pb_et_qqmm));

        mPbEdit_QQMM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPbEdit_QQMM.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mPbEdit_QQMM.requestFocus();
                    hideSoftInputMethod(mPbEdit_QQMM);
                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }
                    setKeyBoardSuitable(mSecurityKeyboard);
                    // The keyboard is seeded with mPasswordQQ, so reopening it continues the
                    // stored value. Each key press writes the new value back through onKeyDown.
                    mSecurityKeyboard.setEditText(mPbEdit_QQMM)
                            .setIsPasswordType(true)
                            .setPasswordVisibility(false)
                            .setVariableInitValue(mPasswordQQ)
                            .setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {
                                @Override
                                public void onKeyDown(String value) {
                                    mPasswordQQ = value;
                                }
                            });

                    mSecurityKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_zjnz), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return true;
            }
        });
    }

    private void initTradeQHMMView() {
        mPbEdit_QHMM = ((PbEditText) mView.findViewById(R.id.pb_et_qhmm));

        mPbEdit_QHMM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPbEdit_QHMM.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mPbEdit_QHMM.requestFocus();
                    hideSoftInputMethod(mPbEdit_QHMM);
                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }
                    setKeyBoardSuitable(mSecurityKeyboard);
                    // Same setup as the options password field, but reading and writing
                    // mPasswordQH.
                    mSecurityKeyboard.setEditText(mPbEdit_QHMM)
                            .setIsPasswordType(true)
                            .setPasswordVisibility(false)
                            .setVariableInitValue(mPasswordQH)
                            .setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {
                                @Override
                                public void onKeyDown(String value) {
                                    mPasswordQH = value;
                                }
                            });
                    mSecurityKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_zjnz), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return true;
            }
        });
    }

    /**
     * 初始化键盘
     *
     * @param popupWindow
     */
    private void setKeyBoardSuitable(PopupWindow popupWindow) {
        // Sends keyboard show/hide events to keyboardProcess. Nothing is hooked if the popup is
        // null, mHandler is null, or the popup is not a PbSecurityKeyboard.
        if (null != popupWindow && null != mHandler) {
            if (popupWindow instanceof PbSecurityKeyboard) {
                final PbSecurityKeyboard keyboard = (PbSecurityKeyboard) popupWindow;
                keyboard.setOnStateChangedListener(new PbSecurityKeyboard.StateChangedListener() {
                    @Override
                    public void onStateChanged(boolean isShown, EditText editText) {
                        keyboardProcess(isShown, editText, keyboard);
                    }
                });
            }
        }
    }

    /**
     * 交易键盘处理
     *
     * @param isShown    是否显示
     * @param editText   键盘关联的EditText
     * @param popupView  键盘View
     */
    private void keyboardProcess(boolean isShown, EditText editText, PopupWindow popupView) {
        // On show, the distance is computed before anything is posted. Any pending reset is
        // cancelled, so hiding and quickly reshowing the keyboard for another field does not snap
        // the layout back before task_suit scrolls.
        if (isShown) {
            mScrollDis = calculateScrollDis(popupView, editText);
            mHandler.removeCallbacks(task_reset);
            mHandler.post(task_suit);
        } else {
            //100ms后重置
            mHandler.postDelayed(task_reset, 100L);
        }
    }

    /**
     * 获取键盘和EditText的位置关系,得到View需要滚动的距离
     *
     * @param popupView 键盘View
     * @param editText  键盘关联的EditText
     * @return 键盘View要滑动的距离
     */
    private int calculateScrollDis(PopupWindow popupView, EditText editText) {
        // Returns the cached distance for the same field or a null field. The value is recomputed
        // only after task_reset clears mLastEt or a different field is used.
        if (mLastEt == editText || editText == null) {
            return mScrollDis;
        }

        if (editText != mLastEt) {
            mLastEt = editText;
        }

        // Room left under the field is the container height, plus header and status bar heights,
        // minus the keyboard height, minus the field's bottom edge.
        int rootHeight = mPbLL_zjnz.getHeight();
        View view = popupView.getContentView();
        view.measure(0, 0);
        int keyBoardHeight= view.getMeasuredHeight();

        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        // Adding the current scroll offset undoes any scroll already applied, so the position is
        // measured as if unscrolled.
        int editTop = location[1] + mScrollDis;//编辑框距离屏幕顶端的距离
        int editHeight = editText.getHeight(); //编辑框的高度
        // Example: container 1000, header 100, keyboard 600, status bar 50, field bottom 500 gives
        // 1000 + 100 - 600 + 50 - 500 = 50 pixels of room.
        int distance = rootHeight + getResources().getDimensionPixelSize(R.dimen.pb_public_head_height) - keyBoardHeight + new PbSystemBarTintManager.SystemBarConfig(getActivity(), false, false).getStatusBarHeight() - (editTop + editHeight);

        int defaultDis = getResources().getDimensionPixelSize(R.dimen.pb_trade_login_item_height);

        // With defaultDis 120: room 50 scrolls 120, room -30 scrolls 120 - (-30) = 150, and room
        // 200 needs no scroll, giving 0.
        if (distance > 0 && distance <= defaultDis) {
            return defaultDis;
        } else if (distance <= 0) {
            return defaultDis - distance;
        } else {
            return 0;
        }
    }

    /**
     * 隐藏系统默认键盘
     *
     * @param editText
     */
    private void hideSoftInputMethod(EditText editText) {
        // The system keyboard is first hidden if already up, then the window is told to keep it
        // hidden, and finally the field is stopped from opening it on focus.
        hideSysSoftInputMethod(editText);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // Reflective call of setShowSoftInputOnFocus(false). If the method cannot be found,
            // the field falls back to TYPE_NULL input. Other reflection failures are only logged.
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void hideSysSoftInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow is called only while the input method manager reports itself
        // active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity used to build dialogs and the keyboard.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment registers its handler and reloads, so a hidden instance does not
        // take over PbJYDataManager's handler.
        if (!isHidden()) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passwords are wiped only when the global flag equals "1", ignoring case, and the app is
        // no longer in the foreground. An empty or different flag keeps them.
        String needClearPwd = PbGlobalData.getInstance().getNeedClearPwd();
        if (!TextUtils.isEmpty(needClearPwd)) {
            if (needClearPwd.equalsIgnoreCase("1")) {
                //判断当前应用是否是后台
                if(!PbActivityUtils.isForeground(null)) {
                    if (mPbEdit_QQMM != null) {
                        mPbEdit_QQMM.setText("");
                    }
                    if (mPbEdit_QHMM != null) {
                        mPbEdit_QHMM.setText("");
                    }
                    mPasswordQH = "";
                    mPasswordQQ = "";

                    if (mSecurityKeyboard != null) {
                        mSecurityKeyboard.dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible registers the handler and reloads, the same as onResume.
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // A new sheet is built on each tap from the current display list, with the shown account
        // text passed as the current choice.
        int id = v.getId();
        if (id == R.id.rlayout_qhzh) {
            mBottomTargetListDialog = new PbBottomTargetListDialog(mActivity);
            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(mActivity, mQiHuoZHDisplayArray, mPbTv_qhzh.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setTitle("期货账号:");
            mBottomTargetListDialog.setDialogCallback(dlgCallbackBank);
            mBottomTargetListDialog.show();
        }
    }

    /**
     * Checks run in order: account selection, amount, options password, futures password, then
     * connection, and the first failure shows its dialog and stops. Example: an empty account list
     * has size 0, so index 0 >= 0 fails the first check.
     */
    protected void processTransfer() {
        if (mCurrentSelectQHIndex < 0 || mJSONArrayQH == null || mCurrentSelectQHIndex >= mJSONArrayQH.size()) {
            showDialog("期货账号信息错误，请点击刷新按钮重试!");
            return;
        }
        mZZJE = mPbEdit_ZhuanZhangJinE.getText().toString();

        if (TextUtils.isEmpty(mZZJE)) {
            showDialog("转账金额不能为空，请重新输入！");
            return;
        }
        if (TextUtils.isEmpty(mPasswordQQ)) {
            showDialog("期权密码不能为空，请重新输入！");
            return;
        }
        if (TextUtils.isEmpty(mPasswordQH)) {
            showDialog("期货密码不能为空，请重新输入！");
            return;
        }

        // When wtPrehandleTradeConnected returns false, the method returns without a dialog.
        if (!wtPrehandleTradeConnected()) {
            return;
        }

        String strQHAccount = "";
        if (mCurrentSelectQHData != null) {
            // The futures account sent is key "20014" of the selected entry, or an empty string
            // when nothing is selected.
            strQHAccount = mCurrentSelectQHData.getAsString("20014");
            mCurrentSelectQHData.getAsString("95");
        }

        // Both directions send the same arguments except the direction flag "1" or "0". The code
        // is stored in slot 1 or slot 2.
        if (bQiHuoToQiQuan) {
            mRequestCode[1] = PbJYDataManager.getInstance().Request_ZJNZ(mOwner, mReceiver, -1, strQHAccount, "1", mZZJE, mPasswordQH, mPasswordQQ);
        } else {
            mRequestCode[2] = PbJYDataManager.getInstance().Request_ZJNZ(mOwner, mReceiver, -1, strQHAccount, "0", mZZJE, mPasswordQH, mPasswordQQ);
        }
        // The progress dialog and timeout start only after the request is sent; the handler's
        // transfer branches or TIMEOUT close them.
        showProgress("正在请求，请等待...");
        startTimer();
    }

    /**
     * Tapping the container posts task_reset, which scrolls the layout back and forgets the cached
     * field.
     */
    private View.OnClickListener onListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHandler.post(task_reset);
        }
    };

    /**
     * 选择期货账号
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBank = new PbBottomTargetListDialog.DialogcallbackTarget() {
        // which is a position in mQiHuoZHDisplayArray, which shares its indexes with mJSONArrayQH.
        @Override
        public void dialogdo(int which) {
            updateCurrentQiHuoIndex(which);
        }
    };

    /**
     * An out-of-range index, or no list at all, is ignored and the previous selection stays.
     */
    private void updateCurrentQiHuoIndex(int index) {
        if (mJSONArrayQH == null || index < 0 || index >= mJSONArrayQH.size()) {
            return;
        }

        mCurrentSelectQHIndex = index;
        mCurrentSelectQHData = (JSONObject) mJSONArrayQH.get(mCurrentSelectQHIndex);

        updateQiHuoView();
    }

    /**
     * With no current trade data, no query is sent and the old list stays.
     */
    protected void requestQiHuoInfo() {
        final PbTradeData curTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null == curTradeData) {
            return;
        }
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ZJNZ_QHAccount(mOwner, mReceiver, curTradeData.cid);
    }

    /**
     * Sends a funds query with an empty contract and fixed arguments, and keeps its code in slot
     * 3. With no current trade data, nothing is sent.
     */
    protected void requestZJ() {
        final PbTradeData curTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (null == curTradeData) {
            return;
        }

        int cuID = curTradeData.cid;
        String strContract = "";
        String strJZLB = "2";
        mRequestCode[3] = PbJYDataManager.getInstance().Request_Money(cuID, mOwner, mReceiver, strContract, strJZLB);
    }

    /**
     * 更新可转资产视图
     *
     */
    private void updateKZZJView(JSONObject jData) {

        // A non-empty value under key "95" is first passed through PbSTD.subZeroAndDot. An empty
        // value is shown as is, and null data shows "--".
        if (jData != null) {
            String strZJKT = jData.getAsString("95");

            if (!TextUtils.isEmpty(strZJKT)) {
                strZJKT = PbSTD.subZeroAndDot(strZJKT);
            }
            mPbTv_KZZJ.setText(strZJKT);

        }else {
            mPbTv_KZZJ.setText("--");
        }

    }

    /**
     * Replaces the list and its labels and resets the selection to the first entry. The selected
     * entry is only set when the new list has at least one entry.
     */
    private void updateQiHuoInfo(JSONArray jDataArray) {
        mJSONArrayQH = jDataArray;
        // The display list is rebuilt from scratch; entries that are null show as empty text, so
        // it stays aligned with mJSONArrayQH.
        mQiHuoZHDisplayArray.clear();
        if (null != jDataArray) {
            int iItemCount = jDataArray.size();

            for (int i = 0; i < iItemCount; i++) {
                JSONObject jData0 = (JSONObject) jDataArray.get(i);
                if (null == jData0) {
                    mQiHuoZHDisplayArray.add("");
                    continue;
                }

                String strQiHuoCode = jData0.getAsString("20014");
                mQiHuoZHDisplayArray.add(strQiHuoCode);
            }
        }

        // Reset to 0 because the new list may be shorter than the old one.
        mCurrentSelectQHIndex = 0;
        if (null != mJSONArrayQH && mJSONArrayQH.size() > 0) {
            mCurrentSelectQHData = (JSONObject) mJSONArrayQH.get(mCurrentSelectQHIndex);
        }
    }

    /**
     * Shows the selected account, or blank when none. Only the futures direction takes its amount
     * from the selected entry here; the options direction leaves the amount to funds replies.
     */
    protected void updateQiHuoView() {
        String strQHAccount = "";
        if (mCurrentSelectQHData != null) {
            strQHAccount = mCurrentSelectQHData.getAsString("20014");
            mCurrentSelectQHData.getAsString("95");
        }

        if (!TextUtils.isEmpty(strQHAccount)) {
            mPbTv_qhzh.setText(strQHAccount);
        } else {
            mPbTv_qhzh.setText("");
        }
        if (bQiHuoToQiQuan) {
            updateKZZJView(mCurrentSelectQHData);
        }
    }

    /**
     * 弹出提示框
     *
     * @param msg
     */
    private void showDialog(String msg) {
        // Nothing is shown once the activity is gone, destroyed or finishing.
        if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (null == mPbAlertDialog) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        // One alert is reused. While it is showing only its message is replaced, so back-to-back
        // results do not stack dialogs.
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        } else {
            mPbAlertDialog.setTitle("提示").setMsg(msg)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * 主题切换，处理自身相关View
     */
    @Override
    public void onThemeChanged() {
        // Reapplies the theme to the whole inflated view tree.
        PbViewTools.traversalViewTheme((ViewGroup) mView);
    }

    /**
     * stopTimer runs first, so at most one timeout is pending. The task runs on the Timer's own
     * thread and only sends TIMEOUT to mHandler after 20000 ms, cancelling its timer.
     */
    private void startTimer() {
        stopTimer();
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                Message message = new Message();
                message.what = TIMEOUT;
                mHandler.sendMessage(message);
            }
        }, 20000);
    }

    /**
     * Cancels and purges any running timer, then clears the reference so the next startTimer
     * begins clean.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = null;
    }

    /**
     * closeProgress drops a dialog that is showing, so the null check then builds a new one with
     * this msg. The dialog cannot be cancelled by the user while the request runs.
     */
    protected void showProgress(String msg) {
        if (null == mActivity) {
            return;
        }
        closeProgress();

        if (null == mProgress) {
            mProgress = new Dialog(mActivity, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(msg)) {
                TextView tv = (TextView) mProgress.findViewById(R.id.loading_text);
                tv.setText(msg);
            }

            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }

        mProgress.show();
    }

    /**
     * Only a showing dialog is cancelled, dismissed and released; a non-showing one is left alone.
     */
    protected void closeProgress() {
        if (null == mActivity) {
            return;
        }
        if (null != mProgress && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * The amount resets to "--" until fresh data arrives. A funds query is sent only in the
     * options direction, and the futures account list is requested in both.
     */
    protected void refresh() {
        if (bQiHuoToQiQuan) {
            mPbTv_KZZJTitle.setText("期货可转资金：");
        } else {
            mPbTv_KZZJTitle.setText("期权可转资金：");
            requestZJ();
        }
        mPbTv_KZZJ.setText("--");
        requestQiHuoInfo();
    }

    /**
     * 针对带本地检查token的交易请求（非查询请求）
     *
     * @return true--表示表示有可用的Token，请求可以发出，false--表示需要进行自动重连，不能发出请求
     */
    protected boolean wtPrehandleTradeConnected() {
        return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
    }

    /**
     * Value assigned to mPagerId in initView.
     */
    protected int getPageId() {
        return 802215;
    }

    /**
     * Shifts the container's content up by the distance from calculateScrollDis.
     */
    private final Runnable task_suit = new Runnable() {
        @Override
        public void run() {
            mPbLL_zjnz.scrollTo(0, mScrollDis);
        }
    };

    /**
     * Clears the cached distance and field so the next keyboard show recomputes, then scrolls back
     * to mTop.
     */
    private final Runnable task_reset = new Runnable() {
        @Override
        public void run() {
            mScrollDis = 0;
            mLastEt = null;
            mPbLL_zjnz.scrollTo(0, mTop);
        }
    };
}
