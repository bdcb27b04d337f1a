/*
 * Runs a cash repayment screen. When the screen resumes with a logged-in trade account, it asks
 * for the credit-fund record (function 7105) and shows its available funds and field "671". The
 * user enters an amount through a custom keyboard or the half/full presets, confirms it in a
 * dialog, and a function 7103 request goes out through the trade module. Replies reach mHandler,
 * which is registered with PbJYDataManager in onResume and cleared in onPause. The handler pairs
 * each reply with the request number kept in mRequestCode. A successful 7103 reply triggers a
 * fresh 7105 query, and the currency field "56" from the latest 7105 record goes into each 7103
 * request.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceKeyBoard;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class pbRZRQXJHKActivity extends PbBaseActivity implements View.OnClickListener {
    /**
     * Set to 802508 in onPreCreated, like mReceiver. Both are passed with every 7105 and 7103
     * request.
     */
    private int mOwner;
    private int mReceiver;
    private Context mContext = null;
    private Dialog mProgress;
    /**
     * Holds the request numbers returned by the request calls. Only slot 1 (7105 query) and slot 5
     * (7103 repayment) are written in this class.
     */
    private int[] mRequestCode;
    /**
     * Dismissed in onPause and onDestroy. The repayment confirmation in onClick builds its own
     * separate dialog.
     */
    private PbAlertDialog mWTConfirmDialog;

    /**  标题  */
    private ImageView mIvBack;
    private TextView mTvTitle;

    /**  控件  */
    private View codeView;//资金RelativeLayout
    private View xhView;
    private View hkView;//还款RelativeLayout
    private TextView kyMoneyTv;//可用资金
    /**
     * Shows field "671" of the 7105 record. The half and full preset buttons read their amount
     * from this text.
     */
    private TextView xhTv;
    /**
     * The amount entry field. Its system keyboard is replaced by mAmountKeyboad, and its text is
     * sent as field "618" of the repayment.
     */
    private EditText hkTv;//还款金额
    private TextView cw1Tv;//半仓还款
    private TextView cw2Tv;//全仓还款

    private Button btn_huanquan_confirm;//确定

    /**
     * Filled by queryModule in onPreCreated. requestHuanKuan casts its mModuleObj to
     * PbTradeRequestService to send the repayment.
     */
    private PbModuleObject mTrade;
    private PbRzPriceKeyBoard mAmountKeyboad = null;    //金额小键盘

    /**
     * Copied from field "56" of the latest 7105 record. Until a record arrives it stays empty, and
     * that value is what a repayment would carry.
     */
    private String hbdm = "";


    @Override
    public void onPreCreated(){
        super.onPreCreated();
        setContentView(R.layout.activity_pb_rzrq_xjhk);
        this.mReceiver = 802508;
        this.mOwner = 802508;
        this.mPagerId = 802508;
        // mHandler is a field initializer, so it already exists when onPreCreated runs and can be
        // handed to the base activity here.
        mBaseHandler = mHandler;
        mContext = this;
        mRequestCode = new int[20];

        mTrade = new PbModuleObject();
        // Fills mTrade with the trade module found under this name. requestHuanKuan depends on it
        // being filled.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
        mWTConfirmDialog = new PbAlertDialog(this).builder();
        // initView must run before initViewColors, because the colour step uses codeView, xhView,
        // hkView and the cw buttons that initView assigns.
        initView();
        initViewColors();
    }

    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("现金还款");

        codeView = findViewById(R.id.pb_rz_xjhk_view_zj_re);
        xhView = findViewById(R.id.pb_rz_xjhk_view_xh_re);
        hkView = findViewById(R.id.pb_rz_xjhk_view_hk_re);
        kyMoneyTv = (TextView) findViewById(R.id.pb_rz_xjhk_view_zj_value);
        xhTv = (TextView) findViewById(R.id.pb_rz_xjhk_view_xh_value);
        hkTv = (EditText) findViewById(R.id.pb_rz_xjhk_view_hk_value);

        cw1Tv = (TextView) findViewById(R.id.pb_rz_xjhk_view_cw1);
        cw2Tv = (TextView) findViewById(R.id.pb_rz_xjhk_view_cw2);
        cw1Tv.setOnClickListener(this);
        cw2Tv.setOnClickListener(this);
        btn_huanquan_confirm = (Button) findViewById(R.id.pb_rz_xjhk_view_bt);
        btn_huanquan_confirm.setOnClickListener(this);

        // On finger-up the field drops the system keyboard and shows the custom one. Returning
        // false lets EditText still handle the touch itself, such as taking focus.
        hkTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 隐藏软键盘
                    hkTv.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(hkTv);

                    // 显示自定义金额键盘
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbRzPriceKeyBoard(
                                pbRZRQXJHKActivity.this, false, itemsOnClick, hkTv);
                        mAmountKeyboad.hideToolBar();
                    } else {
                        mAmountKeyboad.ResetKeyboard(hkTv);
                    }
                    mAmountKeyboad.setOutsideTouchable(true);
                    // A non-focusable popup leaves focus on hkTv while the keyboard is shown.
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation((View) findViewById(R.id.pb_rz_xjhk_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });

    }

    private void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.tv_public_head_middle_name, "c_1_4");

        //资金
        codeView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view_zj_tittle, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view_zj_value, "c_1_29");

        xhView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view_xh_tittle, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view_xh_value, "c_1_29");

        //还款
        hkView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view_hk_tittle, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xjhk_view_hk_value, "c_6_7");

        cw1Tv.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw1Tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        cw2Tv.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw2Tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(pbRZRQXJHKActivity.this, R.id.pb_rz_xqhq_number_tv, "c_1_29");
        btn_huanquan_confirm.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));
    }

    /**
     * Shows a modal notice whose only button closes it and does nothing else.
     */
    private void showErrorMsg(String msg) {
        new PbAlertDialog(this).builder().setTitle("提示").setMsg(msg).setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    // 隐藏系统键盘
    private void hideSoftInputMethod(EditText ed) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call is made only while the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Every key rebuilds the whole text and calls setText, so edits always happen at the end of
     * the text, whatever the cursor position.
     */
    View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.btn_price_0 || v.getId() == R.id.btn_price_1 || v.getId() == R.id.btn_price_2
                    || v.getId() == R.id.btn_price_3 || v.getId() == R.id.btn_price_4 || v.getId() == R.id.btn_price_5
                    || v.getId() == R.id.btn_price_6 || v.getId() == R.id.btn_price_7 || v.getId() == R.id.btn_price_8
                    || v.getId() == R.id.btn_price_9
                    // 纯数字键盘
                    || v.getId() == R.id.btn_count_1 || v.getId() == R.id.btn_count_2 || v.getId() == R.id.btn_count_3
                    || v.getId() == R.id.btn_count_4 || v.getId() == R.id.btn_count_5 || v.getId() == R.id.btn_count_6
                    || v.getId() == R.id.btn_count_7 || v.getId() == R.id.btn_count_8 || v.getId() == R.id.btn_count_9
                    || v.getId() == R.id.btn_count_0 || v.getId() == R.id.btn_count_00) {// 点击“00”键，直接输入00到文本框。

                // The key's label is appended as it is. For example, "12" plus the "00" key gives
                // "1200".
                String btn_text = ((Button) v).getText().toString();
                if (btn_text != null) {
                    String EditKeyValue = hkTv.getText().toString() + btn_text;
                    hkTv.setText(EditKeyValue);
                }

            } else if (v.getId() == R.id.btn_price_point) {// 点击小数点，当输入框无值，赋值为按键文字,有值则追加。

                String btn_text = ((Button) v).getText().toString();
                // On an empty field the point key's label becomes the whole text. Otherwise it is
                // appended like a digit.
                if (hkTv.getText().length() == 0) {
                    hkTv.setText(btn_text);
                } else {
                    if (btn_text != null) {
                        String EditKeyValue = hkTv.getText().toString() + btn_text;
                        hkTv.setText(EditKeyValue);
                    }
                }

            } else if (v.getId() == R.id.btn_price_clear) {
                hkTv.setText("");
            } else if (v.getId() == R.id.btn_count_clear) {
                hkTv.setText("");
            } else if (v.getId() == R.id.btn_price_del) {// 点击“删除”，实现删除一个字符效果。
                if (hkTv.getText().length() > 0) {
                    String str = hkTv.getText().toString();
                    // Drops the last character, for example "12.5" becomes "12.". The length check
                    // keeps substring from failing on empty text.
                    str = str.substring(0, str.length() - 1);
                    hkTv.setText(str);
                }
            } else if (v.getId() == R.id.btn_count_del) {// 点击“删除”，实现删除一个字符效果。
                if (hkTv.getText().length() > 0) {
                    String str = hkTv.getText().toString();
                    str = str.substring(0, str.length() - 1);
                    hkTv.setText(str);
                }
            } else if (v.getId() == R.id.btn_price_wc) {// 点击“完成”，关闭键盘。
                // Only reachable from keys inside the popup, so mAmountKeyboad has already been
                // created here.
                mAmountKeyboad.dismiss();
            } else if (v.getId() == R.id.btn_count_wc) {// 点击“完成”，关闭键盘。
                mAmountKeyboad.dismiss();
            }
        }
    };

    /**
     * Receives trade replies once onResume has registered it with PbJYDataManager.
     */
    private PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {

            // Stops here when the base activity's preHandleMessage returns false.
            if (!preHandleMessage(msg)) {
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // These bundle values are read but not used.
            bundle.getInt("moduleId");
            bundle.getInt("reservId");
            int nRequestNO = bundle.getInt("requestNO");
            int nFunctionNO = bundle.getInt("functionNO");
            bundle.getInt("isLastPack");
            bundle.getInt("size");
            // May be null. Only the 1000 branch uses it, and that branch returns early when it is
            // null.
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");

            switch (msg.what) {
                case 504:// 登录时间超时
                    procLoginTimeout();
                    break;
                case 1000: {
                    if (jData == null) {
                        return;
                    }
                    // Field "1" is read as the result code. A negative value means failure, and
                    // the reason text comes from field "2".
                    int PbRet = PbSTD.StringToInt(jData.getAsString("1"));
                    // A reply must match both the stored request number and the function number.
                    // Because each new request overwrites its slot, a reply to an older request is
                    // ignored.
                    if (mRequestCode[5] == nRequestNO && nFunctionNO == 7103) {//现金还款
                        if (PbRet < 0) {
                            String Reason = (String) jData.get("2");
                            showErrorMsg(Reason);
                        } else {
                            Toast.makeText(pbRZRQXJHKActivity.this,"委托已发送",Toast.LENGTH_LONG).show();
                            // After a repayment is accepted, the funds are queried again so the
                            // shown amounts reflect it.
                            reques7105();
                        }
                    } else if (nRequestNO == mRequestCode[1] && nFunctionNO == 7105) {//融资融券信用资金
                        JSONArray mJsonArray = (JSONArray) jData.get("data");
                        // Only the first record of the "data" array is shown. An empty or missing
                        // array leaves the views unchanged.
                        if (mJsonArray != null && mJsonArray.size() > 0) {
                            update7105Data((JSONObject) mJsonArray.get(0));
                        }
                    }
                }
                break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is registered or requested unless current trade data exists with its login flag
        // set.
        if (PbJYDataManager.getInstance().getCurrentTradeData() != null
                && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
            // The handler is set before the query so the reply reaches this screen.
            PbJYDataManager.getInstance().setHandler(mHandler);
            reques7105();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgress();
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        }

        // Clearing the handler stops replies from being delivered here while the screen is paused.
        PbJYDataManager.getInstance().setHandler(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgress();
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        }
    }

    private void update7105Data(JSONObject data) {
        // hbdm is stored before the view check, so the currency is kept even if the views are
        // absent.
        hbdm = data.getAsString("56");
        if (kyMoneyTv != null && xhTv != null) {
            String ky = data.getAsString("93");//可用资金
            String kx = data.getAsString("671");
            kyMoneyTv.setText(ky);
            xhTv.setText(kx);
        }
    }


    private void reques7105() {
        // The returned request number goes into slot 1, which the handler checks against 7105
        // replies.
        mRequestCode[1] = PbJYDataManager.getInstance().Request_RZRQXY(mOwner, mReceiver, -1);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
        } else if (id == R.id.pb_rz_xjhk_view_bt) {
            String money = hkTv.getText().toString();
            // Empty input does nothing. Any other text goes to the confirmation dialog without
            // further checks.
            if (TextUtils.isEmpty(money)) {
                return;
            }
            PbAlertDialog hksureDialog;
            hksureDialog = new PbAlertDialog(this).builder().setTitle("现金还款").setMsg("还款金额：" + money).setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // requestHuanKuan reads hkTv again at this moment, so the amount sent
                            // is the field's current text.
                            requestHuanKuan();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            hksureDialog.show();
        } else if (id == R.id.pb_rz_xjhk_view_cw1) {
            String xinyongkex = xhTv.getText().toString();
            if (!TextUtils.isEmpty(xinyongkex)) {
                // Half preset: fills hkTv with the "671" value divided by "2" through
                // PbViewTools.divide. Nothing happens while that value is empty.
                hkTv.setText(PbViewTools.divide(xinyongkex, "2", -1, false));//半仓还款
            }
        } else if (id == R.id.pb_rz_xjhk_view_cw2) {
            String xinyongkex = xhTv.getText().toString();
            if (!TextUtils.isEmpty(xinyongkex)) {
                // Full preset: copies the "671" value only when PbViewTools.compare against "0"
                // returns true. Otherwise hkTv is left unchanged.
                if (PbViewTools.compare(xinyongkex,"0")) {//全仓还款
                    hkTv.setText(xinyongkex);
                }
            }
        }
    }

    private void requestHuanKuan() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Without current trade data there is no cid to send with, so no request is made.
        if (tradeData == null) {
            return;
        }
        String money = hkTv.getText().toString();
        JSONObject data = new JSONObject();
        // The body is a JSON object with the currency from the last 7105 record under "56" and the
        // entered amount under "618".
        data.put("56", hbdm);
        data.put("618", money);//还款金额
        String content = data.toString();
        int userCid = tradeData.cid;
        // The request number from WTRequest goes into slot 5, which the handler matches against
        // 7103 replies.
        mRequestCode[5] = ((PbTradeRequestService) mTrade.mModuleObj).WTRequest(mOwner, mReceiver, userCid, 7103, content);
    }


    protected void showProgress() {
        // Closes any dialog that is showing first. closeProgress then nulls mProgress, so a fresh
        // dialog is built.
        closeProgress();
        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_hq_progress_list_loading);
            TextView tvMessage = (TextView) mProgress.findViewById(R.id.loading_text);
            tvMessage.setText("请求中，请稍候......");

            mProgress.setCancelable(true);
        }

        mProgress.show();
    }

    protected void closeProgress() {
        // Cancels and dismisses only a dialog that is showing. Nulling it makes the next
        // showProgress build a new one.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Handles code 504: closes the progress dialog and shows a notice that cannot be dismissed
     * without confirming. Confirming calls PbTradeLogoutUtils.procLogout(false, false).
     */
    private void procLoginTimeout() {
        closeProgress();
        new PbAlertDialog(mContext).builder().setTitle("提示").setMsg("在线时间超时，请重新登录").setCancelable(false)
                .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PbTradeLogoutUtils.procLogout(false, false);
                    }
                }).show();
    }
}
