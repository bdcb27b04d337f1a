/*
 * Shows the message column list with a subscribe toggle per column and two trade alert switches,
 * one for the account model and one for the Xy account model, and keeps each in step with remote
 * services. initView loads all columns, then the subscribed ones, marks the matches and hands the
 * sorted list to the adapter. A tap flips a column's flag at once, and the request's error
 * callback flips it back. onResume refreshes the notification banner and rebuilds both switches:
 * each reads its alert state remotely, then its client rights, and a toggle first changes the
 * right "E" and then the alert setting. The isCode and isCodeXy flags let code set a switch
 * without its listener sending new requests.
 */
package com.zaldetro.app.activity.messageCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.CczqColumnMangerAdapter;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Column state lives in the columns field, and switch state lives in the Switch views plus the two
 * skip flags.
 */
public class CczqColumnMangerActivity extends AbstractBaseActivity {
    /**
     * Assigned in initView and used for notification checks, dialogs and the adapter; it stays
     * null until initView has run.
     */
    Context mContext;
    private ListView listview;
    private View viewLine;
    private CczqColumnMangerAdapter adapter;
    /**
     * Holds every column from getAllColumns with its subscribe flag. getAllColumnList replaces it,
     * showColumnListView sorts it in place, and positions from the adapter's click listener index
     * into it.
     */
    private List<CczqMessageColumn> columns = new ArrayList<>();
    private RelativeLayout rlOpenNotification;
    private TextView tvVotification;
    // Set before a programmatic setChecked so the switch listener skips that change
    private boolean isCode = false ;
    /**
     * Same skip flag as isCode, but for the Xy switch and its listener in initSwitchXy.
     */
    private boolean isCodeXy = false ;

    @Override
    public void initView() {
        setContentView(R.layout.activity_cczq_column_manger);
        // Registration is guarded because EventBus throws if an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = this;

        listview = (ListView)findViewById(R.id.list_view);
        viewLine = findViewById(com.syvitix.tdxhq.R.id.view_line);
        rlOpenNotification = (RelativeLayout)findViewById(R.id.rl_open_notification);
        tvVotification = (TextView)findViewById(R.id.tv_notification);

        // Starts the two-step column load; the list is shown only after the subscribed-columns
        // reply arrives.
        getAllColumnList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(">>>>>>onResume");
        // The system notification setting can change while the activity is in the background, so
        // it is read again on each resume and decides between the banner and the divider line.
        if(!NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
            rlOpenNotification.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.GONE);
            tvVotification.setText(R.string.notification_open);
            // Tapping the banner opens the notification settings through CczqMessageHelp; the
            // listener is attached again on each resume while notifications stay off.
            rlOpenNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CczqMessageHelp.gotoNotificationSettings(mContext);
                }
            });
        }else{
            rlOpenNotification.setVisibility(View.GONE);
            viewLine.setVisibility(View.VISIBLE);
            tvVotification.setText(R.string.notification_close);
        }
        // Both switches are rebuilt on every resume, so a login or a notification setting changed
        // elsewhere shows up when the user returns.
        initSwitch();
        initSwitchXy();
    }

    /**
     * Sets up the switch for the account model. The listener sends enable or disable requests,
     * then the current remote state is loaded into the switch; without login or notifications, the
     * switch is disabled and a login button is shown instead.
     */
    private void initSwitch() {

        final Switch viewSwitch = findViewById(R.id.trade_switch) ;
        final View tradeButton = findViewById(R.id.trade_bnt) ;
        // Enable path: addClientRight with "E", then setTradeAlert with "1". Disable path:
        // cancelClientRight, then setTradeAlert with "0". On a failed step the switch is turned
        // back with isCode set, and an alert shows the reason.
        final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged
                    (CompoundButton buttonView,final boolean isChecked) {
                LogUtils.d("isCode="+isCode);

                // A change made from code is consumed here: the flag is cleared and no request is
                // sent. Example: a failed enable sets isCode true and calls setChecked(false);
                // this call sees true, resets it to false and returns, so the user's next tap is
                // handled normally.
                if (isCode) {
                    isCode = false ;
                    return;
                } else {
                    //开启普通交易提醒权限
                    if (isChecked) {
                        // Both id arguments are the account number here, while initSwitchXy passes
                        // a client id and an account number.
                        CczqTdxHelp.addClientRight(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "E", new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData) ;
                                // The reply counts as success if the error flag is 0 and the error
                                // text contains "150143", or, in the next branch, if the first
                                // data row has error_no "0"; both cases lead to the same
                                // setTradeAlert call with "1".
                                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getErrorInfo().contains("150143")){
                                    // Second step of enabling: the alert setting changes only
                                    // after the client right request has succeeded.
                                    CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "1", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                        @Override
                                        public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                            LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                            CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                            LogUtils.d("ccInfo=" + ccInfo.toString());
                                            // Only code "0" counts as success; any other code
                                            // turns the switch back off.
                                            if (ccInfo.getCode().equals("0")) {
                                                alert("您已开启普通交易提醒，将于5分钟后生效") ;
                                            } else {
                                                // isCode must be set before setChecked, because
                                                // setChecked(false) on a checked switch calls the
                                                // listener synchronously, and that call has to
                                                // consume the flag.
                                                isCode = true ;
                                                viewSwitch.setChecked(false);
                                                alert("您开启普通交易提醒失败，请重试") ;
                                            }
                                        }
                                    });
                                } else if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                                    // Only the first row of the data array is read; getNum() > 0
                                    // is checked first so getJSONObject(0) has a row to return.
                                    JSONObject object = tdxInfo.getData().getJSONObject(0) ;
                                    if (!object.isEmpty() && object.containsKey("error_no") && object.getString("error_no").equals("0")) {
                                        CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "1", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                            @Override
                                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                                LogUtils.d("ccInfo=" + ccInfo.toString());
                                                if (ccInfo.getCode().equals("0")) {
                                                    alert("您已开启普通交易提醒，将于5分钟后生效") ;
                                                } else {
                                                    isCode = true ;
                                                    viewSwitch.setChecked(false);
                                                    alert("您开启普通交易提醒失败，请重试") ;
                                                }
                                            }
                                        });
                                    } else {
                                        // A row is present but error_no is missing or not "0": the
                                        // switch is reverted and setTradeAlert is not sent.
                                        isCode = true ;
                                        viewSwitch.setChecked(false);
                                        alert("您开启普通交易提醒失败，请重试") ;
                                    }
                                } else {
                                    // Any other reply, including a non-zero error flag, reverts
                                    // the switch and shows the server's error text unchanged.
                                    isCode = true ;
                                    viewSwitch.setChecked(false);
                                    alert(tdxInfo.getErrorInfo()) ;
                                }
                            }
                        });
                    } else {

                        // Disabling mirrors enabling, with cancelClientRight and status "0"; a
                        // failure here turns the switch back on.
                        CczqTdxHelp.cancelClientRight(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "E", new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData) ;
                                // Same two success tests as the enable path, followed by
                                // setTradeAlert with "0".
                                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getErrorInfo().contains("150143")){
                                    CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "0", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                        @Override
                                        public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                            LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                            CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                            LogUtils.d("ccInfo=" + ccInfo.toString());
                                            if (ccInfo.getCode().equals("0")) {
                                                alert("您已关闭普通交易提醒，将于5分钟后生效") ;
                                            } else {
                                                isCode = true ;
                                                viewSwitch.setChecked(true);
                                                alert("您关闭普通交易提醒失败，请重试") ;
                                            }
                                        }
                                    });
                                } else if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                                    JSONObject object = tdxInfo.getData().getJSONObject(0) ;
                                    // On this disable path, only the presence of error_no in the
                                    // first row is checked, not its value, before setTradeAlert
                                    // with "0" is sent.
                                    if (!object.isEmpty() && object.containsKey("error_no")) {
                                        CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "0", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                            @Override
                                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                                LogUtils.d("ccInfo=" + ccInfo.toString());
                                                if (ccInfo.getCode().equals("0")) {
                                                    alert("您已关闭普通交易提醒，将于5分钟后生效") ;
                                                } else {
                                                    isCode = true ;
                                                    viewSwitch.setChecked(true);
                                                    alert("您关闭普通交易提醒失败，请重试") ;
                                                }
                                            }
                                        });

                                    }
                                } else {
                                    // A non-zero error flag or an empty reply turns the switch
                                    // back on, with the server's error text as the message.
                                    isCode = true ;
                                    viewSwitch.setChecked(true);
                                    alert(tdxInfo.getErrorInfo()) ;
                                }
                            }
                        });
                    }
                }
            }
        } ;
        // The listener is attached before the remote state arrives; the getTradeAlert reply
        // attaches it again before changing the checked state.
        viewSwitch.setOnCheckedChangeListener(listener);
        // The remote state is read only when notifications are on and the account model is logged
        // in. In every other case the switch is disabled and the login button takes its place.
        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled() && CczqAccountHelp.getInstance().getAccountModel().isLogin()) {
            tradeButton.setVisibility(View.GONE);
            // First step of the sync: the status from getTradeAlert decides whether the client
            // rights are queried at all.
            CczqCCHelp.getTradeAlert(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                    LogUtils.d("ccInfo=" + ccInfo.toString());
                    // Only a "0" code enables the switch. Otherwise it keeps its earlier enabled
                    // state and checked value.
                    if (ccInfo.getCode().equals("0")) {
                        viewSwitch.setEnabled(true);
                        viewSwitch.setOnCheckedChangeListener(listener);
                        // Enabling sends "1" to setTradeAlert. Status "1" here leads to the
                        // client-rights check, and the switch is turned on only if those rights
                        // also contain "E"; any other status turns it off.
                        if (ccInfo.getData().getString("status").equals("1")) {
                            CczqTdxHelp.getClientRight(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                                @Override
                                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                    LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData) ;
                                    // If the reply has a non-zero error flag or no rows, the
                                    // switch is left as it is.
                                    if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                                        JSONObject object = tdxInfo.getData().getJSONObject(0) ;
                                        // client_rights is read as a string and searched for "E";
                                        // an empty row or a missing key turns the switch off.
                                        if (!object.isEmpty() && object.containsKey("client_rights") && object.getString("client_rights").contains("E")) {
                                            LogUtils.d("object=" + object.toString());
                                            // isCode is raised only when setChecked(true) will
                                            // actually call the listener. Example: the switch is
                                            // off, so isCode becomes true, setChecked(true) fires
                                            // and the listener consumes the flag. If the switch is
                                            // already on, isCode becomes false and setChecked does
                                            // not fire, so no stale flag swallows the user's next
                                            // tap.
                                            isCode = !viewSwitch.isChecked() ;
                                            viewSwitch.setChecked(true);
                                        } else {
                                            viewSwitch.setChecked(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            viewSwitch.setChecked(false);
                        }
                    }
                }
            });
        } else {
            // A disabled switch cannot be toggled by the user, so no right or alert requests go
            // out from this screen until a later resume finds the account logged in.
            viewSwitch.setEnabled(false);
            tradeButton.setVisibility(View.VISIBLE);
            // The button starts the account helper's login; the switch is rebuilt on the next
            // onResume.
            tradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CczqAccountHelp.getInstance().callLogin();
                }
            });
        }

    }

    /**
     * Same flow as initSwitch, applied to the Xy account model with its own switch, login button
     * and the isCodeXy flag.
     */
    private void initSwitchXy() {

        final Switch viewSwitchXy = findViewById(R.id.trade_switch_xy) ;
        final View tradeButtonXy = findViewById(R.id.trade_bnt1) ;
        final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged
                    (CompoundButton buttonView,final boolean isChecked) {
                LogUtils.d("isCodeXy="+isCodeXy);

                if (isCodeXy) {
                    isCodeXy = false ;
                    return;
                } else {
                    //开启信用交易提醒权限
                    if (isChecked) {
                        // The Xy model supplies a client id and an account number separately, and
                        // the same pair goes to every request in this method.
                        CczqTdxHelp.addClientRight(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), "E", new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData) ;
                                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getErrorInfo().contains("150143")){
                                    // As in initSwitch, setTradeAlert with "1" follows only a
                                    // successful client right reply.
                                    CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), "1", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                        @Override
                                        public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                            LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                            CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                            LogUtils.d("ccInfo=" + ccInfo.toString());
                                            if (ccInfo.getCode().equals("0")) {
                                                alert("您已开启信用交易提醒，将于5分钟后生效") ;
                                            } else {
                                                isCodeXy = true ;
                                                viewSwitchXy.setChecked(false);
                                                alert("您开启信用交易提醒失败，请重试") ;
                                            }
                                        }
                                    });
                                } else if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                                    JSONObject object = tdxInfo.getData().getJSONObject(0) ;
                                    // Success again means the first row's error_no equals "0";
                                    // anything else reverts the Xy switch.
                                    if (!object.isEmpty() && object.containsKey("error_no") && object.getString("error_no").equals("0")) {
                                        CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), "1", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                            @Override
                                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                                LogUtils.d("ccInfo=" + ccInfo.toString());
                                                if (ccInfo.getCode().equals("0")) {
                                                    alert("您已开启信用交易提醒，将于5分钟后生效") ;
                                                } else {
                                                    isCodeXy = true ;
                                                    viewSwitchXy.setChecked(false);
                                                    alert("您开启信用交易提醒失败，请重试") ;
                                                }
                                            }
                                        });
                                    } else {
                                        isCodeXy = true ;
                                        viewSwitchXy.setChecked(false);
                                        alert("您开启信用交易提醒失败，请重试") ;
                                    }
                                } else {
                                    isCodeXy = true ;
                                    viewSwitchXy.setChecked(false);
                                    alert(tdxInfo.getErrorInfo()) ;
                                }
                            }
                        });
                    } else {

                        // Disabling for the Xy model uses cancelClientRight, then setTradeAlert
                        // with "0"; failures turn the Xy switch back on.
                        CczqTdxHelp.cancelClientRight(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), "E", new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData) ;
                                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getErrorInfo().contains("150143")){
                                    CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), "0", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                        @Override
                                        public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                            LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                            CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                            LogUtils.d("ccInfo=" + ccInfo.toString());
                                            if (ccInfo.getCode().equals("0")) {
                                                alert("您已关闭信用交易提醒，将于5分钟后生效") ;
                                            } else {
                                                isCodeXy = true ;
                                                viewSwitchXy.setChecked(true);
                                                alert("您关闭信用交易提醒失败，请重试") ;
                                            }
                                        }
                                    });
                                } else if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                                    JSONObject object = tdxInfo.getData().getJSONObject(0) ;
                                    // As on the other disable path, only the presence of error_no
                                    // is checked before setTradeAlert is sent.
                                    if (!object.isEmpty() && object.containsKey("error_no")) {
                                        CczqCCHelp.setTradeAlert(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), "0", new tdxWebViewCtroller.tdxSendCallBackListener() {
                                            @Override
                                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                                LogUtils.d("ccInfo=" + ccInfo.toString());
                                                if (ccInfo.getCode().equals("0")) {
                                                    alert("您已关闭信用交易提醒，将于5分钟后生效") ;
                                                } else {
                                                    isCodeXy = true ;
                                                    viewSwitchXy.setChecked(true);
                                                    alert("您关闭信用交易提醒失败，请重试") ;
                                                }
                                            }
                                        });

                                    }
                                } else {
                                    isCodeXy = true ;
                                    viewSwitchXy.setChecked(true);
                                    alert(tdxInfo.getErrorInfo()) ;
                                }
                            }
                        });
                    }
                }
            }
        } ;
        viewSwitchXy.setOnCheckedChangeListener(listener);
        // The gate uses the Xy model's login state, so each switch is enabled or disabled
        // independently of the other.
        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled() && CczqAccountHelp.getInstance().getXyAccountModel().isLogin()) {
            tradeButtonXy.setVisibility(View.GONE);
            // Reads the Xy alert status first; client rights are queried only when it is "1".
            CczqCCHelp.getTradeAlert(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                    LogUtils.d("ccInfo=" + ccInfo.toString());
                    if (ccInfo.getCode().equals("0")) {
                        viewSwitchXy.setEnabled(true);
                        viewSwitchXy.setOnCheckedChangeListener(listener);
                        if (ccInfo.getData().getString("status").equals("1")) {
                            CczqTdxHelp.getClientRight(CczqAccountHelp.getInstance().getXyAccountModel().getClientId(), CczqAccountHelp.getInstance().getXyAccountModel().getAccountNo(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                                @Override
                                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                    LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData) ;
                                    if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                                        JSONObject object = tdxInfo.getData().getJSONObject(0) ;
                                        if (!object.isEmpty() && object.containsKey("client_rights") && object.getString("client_rights").contains("E")) {
                                            LogUtils.d("object=" + object.toString());
                                            // Same rule as in initSwitch: the flag is raised only
                                            // if the switch is off, since only then does
                                            // setChecked(true) call the listener.
                                            isCodeXy = !viewSwitchXy.isChecked() ;
                                            viewSwitchXy.setChecked(true);
                                        } else {
                                            viewSwitchXy.setChecked(false);
                                        }
                                    }
                                }
                            });
                        } else {
                            viewSwitchXy.setChecked(false);
                        }
                        LogUtils.d("isCodeXy =" + isCodeXy);
                    }
                }
            });
        } else {
            // The Xy switch stays disabled until a later resume finds the Xy model logged in.
            viewSwitchXy.setEnabled(false);
            tradeButtonXy.setVisibility(View.VISIBLE);
            tradeButtonXy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login for this switch goes through CczqTdxHelp.callLoginXy, not the account
                    // helper used by initSwitch.
                    CczqTdxHelp.callLoginXy("", null);
                }
            });
        }

    }

    /**
     * Shows a modal message with a single button that only dismisses the dialog; every switch
     * success and failure message goes through here.
     */
    private void alert(String content){
        CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(mContext);
        builder.setTitle("温馨提示")
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Second step of the column load. It runs after getAllColumnList has filled columns, because
     * subscribed entries are matched against that list by cid.
     */
    private void getSubscribedColumns() {
        CczqMessageHelp.getSubscribedColumns(new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onSuccess(JSONObject object) {
                DialogHelp.dismiss();
                if (object != null) {
                    // Starts empty, so a missing or empty columns field still overwrites the
                    // cached value.
                    String columnString = "";
                    if (!TextUtils.isEmpty(object.getString("columns"))) {
                        columnString = object.getString("columns");
                    }
                    // The raw JSON string of subscribed columns is cached under "columnString";
                    // when nothing is subscribed, the cached value is an empty string.
                    TdxApp.getACache().put("columnString", columnString);
                    if (!TextUtils.isEmpty(columnString)) {
                        List<CczqMessageColumn> list = JSON.parseArray(columnString, CczqMessageColumn.class);
                        // The nested loop compares every subscribed cid with every column.
                        // Example: columns A, B, C and subscribed [B] set only B's flag, and a
                        // subscribed cid missing from columns is ignored. Flags are only set to
                        // true here, never cleared.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < columns.size(); j++) {
                                if (TextUtils.equals(list.get(i).getCid(), columns.get(j).getCid())) {
                                    columns.get(j).setSubscribe(true);
                                }
                            }
                        }
                    }
                    // Runs even when nothing is subscribed, so the full list still appears with
                    // every toggle off.
                    showColumnListView();
                } else {
                    LogUtils.e(">>>>返回数据有误");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the loaded columns are not shown; only the error message appears as a
                // toast.
                DialogHelp.dismiss();
                ToastUtil.show(errorMessage);
            }
        });
    }

    private void getAllColumnList() {
        // Avoids stacking a second progress dialog if one is already visible; both request
        // callbacks dismiss it.
        if (!DialogHelp.isShowing()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }
        CczqMessageHelp.getAllColumns(new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onSuccess(JSONObject object) {
                DialogHelp.dismiss();
                // A null reply or an empty columns field logs an error and stops, so
                // getSubscribedColumns is not called and no list is shown.
                if (object != null && !TextUtils.isEmpty(object.getString("columns") )) {
                    String columnString = object.getString("columns");
                    // Replaces the list reference before any adapter exists; showColumnListView
                    // later creates the adapter with this new list.
                    columns = JSON.parseArray(columnString, CczqMessageColumn.class);
                    // The dialog was just dismissed, so the second request runs without a progress
                    // dialog.
                    getSubscribedColumns();
                } else {
                    LogUtils.e(">>>>返回数据有误");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                DialogHelp.dismiss();
                ToastUtil.show(errorMessage);
            }
        });
    }

    /**
     * Sends one subscribe or unsubscribe request. The caller has already flipped the column's
     * flag, so a successful reply needs no change to the list.
     */
    private void subscribeColumn(final String cid, final boolean subscribe) {
        if (!DialogHelp.isShowing()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }
        CczqMessageHelp.subscribeColumn(cid, subscribe, new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onSuccess(JSONObject object) {
                DialogHelp.dismiss();
                // Posts a MESSAGE_COLUMN event; this activity registered in initView, so its own
                // onEvent receives the event too.
                EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_COLUMN", ""));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                DialogHelp.dismiss();
                // Rolls back the flip: every column with that cid gets the opposite of the
                // requested state, and the list is redrawn.
                for (CczqMessageColumn column : columns) {
                    if (TextUtils.equals(column.getCid(), cid)) {
                        column.setSubscribe(!subscribe);
                    }
                }
                showColumnListView();
                // The toast prefix depends on the requested state, followed by the server's
                // message.
                ToastUtil.show((subscribe ? " 订阅栏目失败：" : " 取消订阅栏目失败：")+errorMessage);
            }
        });
    }

    private void showColumnListView() {
        // Sorted in place before every render, so positions passed to the click listener match the
        // sorted order the adapter receives.
        Collections.sort(columns, CczqMessageHelp.COMPARATOR);
        if (adapter == null) {
            // Created once with the columns list; later calls reuse it through replaceAll.
            adapter = new CczqColumnMangerAdapter(mContext, columns);
            adapter.setColumnListener(new CczqColumnMangerAdapter.ColumnListener() {
                public void OnItemClick(int position) {
                    LogUtils.d("切换状态");
                    // Flips the flag before the request is sent, and subscribeColumn reverts it on
                    // error. Example: tapping an unsubscribed column marks it subscribed and sends
                    // subscribeColumn(cid, true).
                    columns.get(position).setSubscribe(!columns.get(position).isSubscribe());
                    subscribeColumn(columns.get(position).getCid(), columns.get(position).isSubscribe());
                }
            });
            listview.setAdapter(adapter);
        } else {
            adapter.replaceAll(columns);
        }
    }

    // Called on the main thread when a CczqMessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CczqMessageEvent event) {
        // Only logs the event's type and result; this handler changes no state.
        LogUtils.d("type="+event.getCurType() + ",result="+event.getResult());
        event.getCurType();
    }
}
