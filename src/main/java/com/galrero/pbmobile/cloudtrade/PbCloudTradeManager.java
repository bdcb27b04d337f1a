/*
 * Runs the TJD opening check and agreement signing for the current trading account, and turns
 * pushed order replies into notification dialogs. checkCondition reads a per-account status cached
 * in a static map; unless it is 1, it sends a request, and preHandleMessage handles each reply by
 * chaining the next request (assessment, sign state for contract types "2" and "3", signing,
 * opening) until setTJDStatus(1) is stored and the saved CheckInterface runs. Unsigned agreements
 * sit in two queues whose head is shown in a dialog and removed when a sign reply succeeds. Two
 * list queries are paired into one OnQueryInterface callback, and a single progress dialog has a
 * 30-second auto-close timer.
 */
package com.galrero.pbmobile.cloudtrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.eligibility.RiskPromptDialog;
import com.galrero.pbmobile.ytz.pbytzui.PbDialogViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbNotificationDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbCloudTradeManager {
    /**
     * Set true when the 20301 reply's first row has "7132" equal to "1", and false when that row
     * has no sign URL; once every agreement is signed, true finishes the check directly and false
     * sends the open request instead.
     */
    private boolean isOpenTjd = false;
    private CheckInterface checkInterface;
    /**
     * Contract type of the most recent sign request, written by requestTJDSign. The 20304 reply
     * uses it to pick which queue to advance; while it is still empty, a successful 20304 reply
     * matches neither branch.
     */
    private String SIGN_XYLX = "";
    private static PbCloudTradeManager instance;
    private OnQueryInterface onQueryInterface;
    /**
     * Unsigned rows of contract type "2", replaced on each 20303 reply of that type; the head is
     * the agreement currently shown and is removed when its sign reply succeeds.
     */
    private ArrayList<JSONObject> mTJD_XYNR;
    /**
     * Unsigned rows of contract type "3", handled like mTJD_XYNR but always drained first, because
     * the type "3" query is only sent after the type "2" rows are stored.
     */
    private ArrayList<JSONObject> mDZQM_XYNR;
    /**
     * Contract type values sent with the sign-state request and compared with field "303" of its
     * reply.
     */
    private static String TJD_XY = "2";
    private static String TJD_DZQM = "3";
    /**
     * The one progress dialog shown at a time; showProgressbar always closes any earlier one
     * before creating a new one.
     */
    private Dialog mProgress;
    private Timer mTimer;
    /**
     * Start at -1 and are overwritten from every message that carries a Bundle; Bundle.getInt
     * returns 0 for a missing key. Every request this class sends reuses the latest values.
     */
    int owner = -1;
    int receiver = -1;

    /**
     * Set by the 6303 and 6307 replies and cleared together in checkAndNotifyQueryOver, so the
     * listener fires only after both lists have come back.
     */
    private boolean isTjdListReturned = false;
    private boolean isZszyReturned = false;
    /**
     * Last filtered lists from the two queries; the flag resets do not clear them, so a later
     * pairing can reuse an older list.
     */
    private JSONArray tjdListResult = null;
    private JSONArray zszyResult = null;

    /**
     * Lazily created under the class lock, so every caller shares the same flow state, queues,
     * listeners and progress dialog.
     */
    public static synchronized PbCloudTradeManager getInstance() {
        if (instance == null) {
            instance = new PbCloudTradeManager();
        }
        return instance;
    }

    /**
     * Reads routing values from the message Bundle, then branches on message.what: 1000 handles
     * replies to requests, -11211 opens the TJD page with the Bundle held in message.obj, and 1002
     * turns pushed data into notification dialogs. A message with no Bundle is ignored before
     * owner and receiver change.
     */
    public void preHandleMessage(Message message) {
        Bundle bundle = message.getData();
        if (bundle == null)
            return;
        int _moduleID = bundle.getInt("moduleId");
        int _reservID = bundle.getInt("reservId");
        owner = bundle.getInt("owner");
        receiver = bundle.getInt("recver");
        int _functionNO = bundle.getInt("functionNO");
        int _requestNO = bundle.getInt("requestNO");
        int _status = bundle.getInt("status");
        JSONObject _jData = null;
        switch (message.what) {
            // For every function number, a result code in field "1" of zero or more counts as
            // success, and on failure the text in field "2" is shown by showErrorDialog.
            case 1000:
                _jData = (JSONObject) bundle.get("jData");
                if (_jData == null)
                    return;
                if (_moduleID == 90002) {
                    if (_functionNO == 20301) {
                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            if (array != null && array.size() > 0) {
                                // Only the first row is read. When "7132" equals "1", the account
                                // is marked open and the flow moves on to the sign state of type
                                // "2" agreements. Otherwise an empty "7150" URL leads to the
                                // assessment request, and a non-empty one is opened in an external
                                // viewer, which ends this chain.
                                String authsta = ((JSONObject) array.get(0)).getAsString("7132");
                                if ("1".equals(authsta)) {
                                    isOpenTjd = true;
                                    requestSIGNSTATE(owner, receiver, TJD_XY);
                                } else {
                                    String signurl = ((JSONObject) array.get(0)).getAsString("7150");//协议签名地址
                                    if (TextUtils.isEmpty(signurl) || TextUtils.equals("", signurl)) {
                                        isOpenTjd = false;
                                        requestTJDAssess(owner, receiver);
                                    } else {
                                        startH5Page(signurl);
                                    }
                                }
                            }
                        } else {
                            showErrorDialog((String) _jData.get("2"));
                        }
                    } else if (_functionNO == 20302) {
                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            if (array != null && array.size() > 0) {
                                // When the first row's "20111" is not "1", the text from its
                                // "7143" field is shown, and the flow stops there.
                                String assessval_required = ((JSONObject) array.get(0)).getAsString("20111");
                                if ("1".equals(assessval_required)) {//风险测评达到要求
                                    requestSIGNSTATE(owner, receiver, TJD_XY);
                                } else {
                                    showErrorDialog(((JSONObject) array.get(0)).getAsString("7143"));
                                }
                            }
                        } else {
                            showErrorDialog((String) _jData.get("2"));
                        }
                    } else if (_functionNO == 20303) {
                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            if (array != null && array.size() > 0) {
                                // The contract type is taken from the first row only, and every
                                // row is then filtered by "976"; for example, rows with "976"
                                // values 1, 0, 1 yield a list of two rows and have_nsign true.
                                String contracttype = ((JSONObject) array.get(0)).getAsString("303");
                                ArrayList<JSONObject> signed_array = new ArrayList<>();
                                boolean have_nsign = false;
                                for (int i = 0; i < array.size(); i++) {
                                    String status = ((JSONObject) array.get(i)).getAsString("976");
                                    if ("1".equals(status)) {//1未签名，0已签名
                                        signed_array.add((JSONObject) array.get(i));
                                        have_nsign = true;
                                    }
                                }
                                // Unsigned type "2" rows are stored and the flow then asks about
                                // type "3", so type "3" agreements are shown first. With none
                                // unsigned, the check completes if the account is already open;
                                // otherwise the open request is sent.
                                if (TJD_XY.equals(contracttype)) {
                                    if (have_nsign) {
                                        mTJD_XYNR = signed_array;
                                        requestSIGNSTATE(owner, receiver, TJD_DZQM);
                                    } else {
                                        if (isOpenTjd) {
                                            setTJDStatus(1);
                                            closeProgressbar();
                                            checkInterface.oncheckComplete();
                                        } else {
                                            requestTJDOpenAuth(owner, receiver);
                                        }
                                    }
                                } else if (TJD_DZQM.equals(contracttype)) {
                                    // Unsigned type "3" rows are stored and the first one is
                                    // shown. When none are unsigned, the head of the stored type
                                    // "2" queue is shown instead.
                                    if (have_nsign) {
                                        mDZQM_XYNR = signed_array;
                                        if (mDZQM_XYNR.size() > 0) {
                                            // The "972" value is passed as ShowSignXY's content
                                            // argument, which it loads as a URL or shows as H5 or
                                            // text depending on "975"; "44" is the value later
                                            // sent with the sign request.
                                            String xylx = mDZQM_XYNR.get(0).getAsString("972");
                                            String signtype = mDZQM_XYNR.get(0).getAsString("975");//0-阅读后确认；1-阅读后确认并手机验证码；2-文字输入后确认；3-电子签名后确认
                                            String signtext = mDZQM_XYNR.get(0).getAsString("44");
                                            ShowSignXY(TJD_DZQM, xylx, signtype, signtext);
                                        }
                                    } else {
                                        if (mTJD_XYNR != null && mTJD_XYNR.size() > 0) {
                                            String xylx = mTJD_XYNR.get(0).getAsString("972");
                                            String signtype = mTJD_XYNR.get(0).getAsString("975");//0-阅读后确认；1-阅读后确认并手机验证码；2-文字输入后确认；3-电子签名后确认
                                            String signtext = mTJD_XYNR.get(0).getAsString("44");
                                            ShowSignXY(TJD_XY, xylx, signtype, signtext);
                                        }
                                    }
                                }
                            }
                        } else {
                            showErrorDialog((String) _jData.get("2"));
                        }
                    } else if (_functionNO == 20304) {
                        // A successful sign reply removes the head of the queue named by SIGN_XYLX
                        // and shows the next item. An empty type "3" queue moves on to the type
                        // "2" queue, and an empty type "2" queue completes the check or sends the
                        // open request. Example: two type "3" rows and one type "2" row take three
                        // successful replies before that final step.
                        closeProgressbar();
                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            if (SIGN_XYLX.equals(TJD_DZQM)) {
                                if (mDZQM_XYNR != null && mDZQM_XYNR.size() > 0) {
                                    mDZQM_XYNR.remove(0);
                                }
                                if (mDZQM_XYNR != null && mDZQM_XYNR.size() > 0) {
                                    String xylx = mDZQM_XYNR.get(0).getAsString("972");
                                    String signtype = mDZQM_XYNR.get(0).getAsString("975");//0-阅读后确认；1-阅读后确认并手机验证码；2-文字输入后确认；3-电子签名后确认
                                    String signtext = mDZQM_XYNR.get(0).getAsString("44");
                                    ShowSignXY(TJD_DZQM, xylx, signtype, signtext);
                                } else {
                                    if (mTJD_XYNR != null && mTJD_XYNR.size() > 0) {
                                        String xylx = mTJD_XYNR.get(0).getAsString("972");
                                        String signtype = mTJD_XYNR.get(0).getAsString("975");//0-阅读后确认；1-阅读后确认并手机验证码；2-文字输入后确认；3-电子签名后确认
                                        String signtext = mTJD_XYNR.get(0).getAsString("44");
                                        ShowSignXY(TJD_XY, xylx, signtype, signtext);
                                    }
                                }
                            } else if (SIGN_XYLX.equals(TJD_XY)) {
                                if (mTJD_XYNR != null && mTJD_XYNR.size() > 0) {
                                    mTJD_XYNR.remove(0);
                                }
                                if (mTJD_XYNR != null && mTJD_XYNR.size() > 0) {
                                    String xylx = mTJD_XYNR.get(0).getAsString("972");
                                    String signtype = mTJD_XYNR.get(0).getAsString("975");//0-阅读后确认；1-阅读后确认并手机验证码；2-文字输入后确认；3-电子签名后确认
                                    String signtext = mTJD_XYNR.get(0).getAsString("44");
                                    ShowSignXY(TJD_XY, xylx, signtype, signtext);
                                } else {
                                    if (isOpenTjd) {
                                        setTJDStatus(1);
                                        closeProgressbar();
                                        checkInterface.oncheckComplete();
                                    } else {
                                        requestTJDOpenAuth(owner, receiver);
                                    }
                                }
                            }
                        } else {
                            showErrorDialog((String) _jData.get("2"));
                        }
                    } else if (_functionNO == 20305) {
                        // A successful open reply caches status 1 for the account, so later
                        // checkCondition calls complete at once without new requests.
                        closeProgressbar();
                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            setTJDStatus(1);
                            closeProgressbar();
                            checkInterface.oncheckComplete();
                        } else {
                            showErrorDialog((String) _jData.get("2"));
                        }
                    } else if (_functionNO == 6303) {
                        // The returned flag is set before the login-type and result checks, so it
                        // is recorded even when the data is then ignored and no result is stored.
                        isTjdListReturned = true;
                        PbUser yogoUser = PbJYDataManager.getInstance().getCurrentUser();
                        if (yogoUser != null) {
                            if ("6".equals(yogoUser.getLoginType()) == false)//非云柜校验
                                return;
                        } else
                            return;

                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            if (array != null) {
                                // Keeps only rows whose "7090" is "0" or "1"; for example, rows
                                // with values 0, 2 and 1 leave the first and third.
                                JSONArray ary = new JSONArray();//云柜只取状态为1或0的统计单

                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject o = (JSONObject) array.get(i);
                                    if (o == null)
                                        continue;
                                    String wtzt = o.getAsString("7090");//状态取委托中0(审核中)和1(等待中)
                                    if (!TextUtils.isEmpty(wtzt)
                                            && (wtzt.equals("1") || wtzt.equals("0"))) {
                                        ary.add(array.get(i));
                                    }
                                }
                                tjdListResult = ary;
                                checkAndNotifyQueryOver();
                            }
                        }
                    } else if (_functionNO == 6307) {
                        // Mirrors the 6303 branch for the second list and feeds zszyResult into
                        // the same pairing check.
                        isZszyReturned = true;
                        PbUser yogoUser = PbJYDataManager.getInstance().getCurrentUser();
                        if (yogoUser != null) {
                            if ("6".equals(yogoUser.getLoginType()) == false)//非云柜校验
                                return;
                        } else
                            return;

                        if (PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            if (array != null) {
                                JSONArray ary = new JSONArray();//云柜只取状态为1或0的统计单

                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject o = (JSONObject) array.get(i);
                                    if (o == null)
                                        continue;
                                    String wtzt = o.getAsString("7090");//状态取委托中0(审核中)和1(等待中)
                                    if (!TextUtils.isEmpty(wtzt)
                                            && (wtzt.equals("1") || wtzt.equals("0"))) {
                                        ary.add(array.get(i));
                                    }
                                }
                                zszyResult = ary;
                                checkAndNotifyQueryOver();
                            }
                        }
                    }
                }
                break;
            case -11211:
                // message.obj must hold a Bundle here; it becomes the extras of the TJD page
                // opened once the check passes.
                openTjdPage((Bundle) message.obj);
                break;
            // Pushed data: 56307 rows are shown as notification type 6 and 56303 rows as type 4,
            // both only when the result code is non-negative.
            case 1002:
                _jData = (JSONObject) bundle.get("jData");
                if (_jData == null)
                    return;
                if (_moduleID == 90002) {
                    if (_functionNO == 56307) {
                        if(PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            showNotificationDialog(array, 6);
                        }
                    } else if (_functionNO == 56303) {
                        if(PbSTD.StringToInt(_jData.getAsString("1")) >= 0) {
                            JSONArray array = (JSONArray) _jData.get("data");
                            showNotificationDialog(array, 4);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens the page with the given Bundle only after checkCondition completes, either at once or
     * at the end of the request chain.
     */
    public void openTjdPage(Bundle bundle) {
        //如果开通，直接打开urlpath页面
        //如果未开通，则打开开户页面
        checkCondition(() -> startTJDPage(bundle));
    }

    /**
     * Saves the callback, replacing any that is still pending, so only the most recent caller is
     * notified when the chain ends. Status 1 completes at once; -2 shows a not-logged-in alert and
     * never calls back; any other value starts the chain with the owner and receiver from the last
     * message.
     */
    public void checkCondition(CheckInterface checkInterface) {
        int status = getTJDAuthStatus();
        this.checkInterface = checkInterface;
        if (status == 1) {
            closeProgressbar();
            checkInterface.oncheckComplete();
        } else if (status == -1) {
            requestTJDAuth(owner, receiver);
        } else if (status == -2) {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                    .setMsg("交易未登录").setCancelable(true).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", v -> {
                    }).show();
        } else {
            requestTJDAuth(owner, receiver);
        }
    }

    public interface CheckInterface {
        void oncheckComplete();
    }

    /**
     * The listener is saved even when the cloud trade URL is empty, in which case nothing is sent.
     * Type 1 sends the list request and type 2 the other one; because onQueryOver waits for both
     * replies, a caller must issue both types to get a callback.
     */
    public void queryUnDoneConditions(int type, OnQueryInterface onQueryInterface) {
        this.onQueryInterface = onQueryInterface;
        if (!isCloudTradeSupport()) {
            return;
        }
        if (type == 1) {
            PbJYDataManager.getInstance().Request_TJD_LIST(owner, receiver);
        } else if (type == 2) {
            PbJYDataManager.getInstance().Request_TJD_ZSZY(owner, receiver);
        }
    }

    /**
     * Opens the progress dialog that later steps close: an error, a sign dialog, completion or the
     * 30-second timer.
     */
    public void requestTJDAuth(int owner, int recver) {
        showProgressbar();
        PbJYDataManager.getInstance().Request_TJD_AUTH(owner, recver);
    }

    /**
     * Sends no progress dialog of its own and relies on the one opened by requestTJDAuth still
     * showing.
     */
    public void requestTJDAssess(int owner, int recver) {
        PbJYDataManager.getInstance().Request_TJD_ASSESS(owner, recver);
    }

    public void requestSIGNSTATE(int owner, int recver, String contractType) {
        PbJYDataManager.getInstance().Request_TJD_SIGN_STATE(owner, recver, contractType);
    }

    /**
     * SIGN_XYLX is set before the request goes out so the 20304 reply knows which queue to
     * advance.
     */
    public void requestTJDSign(int owner, int recver, String contractId, String contractValue) {
        showProgressbar();
        SIGN_XYLX = contractId;
        PbJYDataManager.getInstance().Request_TJD_SIGN(
                owner, recver, contractId, contractValue);
    }

    public void requestTJDOpenAuth(int owner, int recver) {
        showProgressbar();
        PbJYDataManager.getInstance().Request_TJD_OPEN_AUTH(owner, recver);
    }

    /**
     * Closes the progress dialog and hands the Bundle to the UI manager as extras for page 900005
     * over the current activity; any exception is only printed.
     */
    public void startTJDPage(Bundle bundle) {
        try {
            closeProgressbar();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            PbUICommand outCommand = new PbUICommand(
                    900005, PbActivityStack
                    .getInstance().currentActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(outCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL just closes the progress dialog; otherwise an ACTION_VIEW intent is started
     * from the current activity.
     */
    public void startH5Page(String url) {
        try {
            closeProgressbar();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PbActivityStack.getInstance().currentActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign type "3" loads the content over the network before showing it. Type "1" sets it as H5
     * content, type "2" as formatted text, and other types show the dialog with neither set. The
     * confirm button sends the sign request for xylx with signtext; the cancel button does
     * nothing, so the chain waits until the next check.
     */
    private void ShowSignXY(final String xylx, String xynr, final String signtype,
                            final String signtext) {
        closeProgressbar();
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        if ("3".equals(signtype)) {
            if (activity != null && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                loadUrlContent(activity, xylx, xynr, signtype, signtext);
            }
        } else {
            RiskPromptDialog dialog = new RiskPromptDialog(activity);
            if ("1".equals(signtype)) {
                dialog.setH5Content(xynr);
            } else if ("2".equals(signtype)) {
                dialog.dialogContent.set(format(xynr));
            }
            dialog.setOnNegativeBtnClicked(v -> {
            })
                    .setOnPositiveBtnClicked(v -> requestTJDSign(owner, receiver, xylx, signtext));
            dialog.show();
        }
    }

    /**
     * Treats text as HTML only when it starts with "<" and ends with ">"; for example "<p>a</p>"
     * goes through Html.fromHtml, while "a<b>" stays plain. A null argument throws
     * NullPointerException.
     */
    public static CharSequence format(String text) {
        boolean isHTML = text.startsWith("<") && text.endsWith(">");
        if (isHTML) {
            return Html.fromHtml(text);
        }
        return text;
    }

    /**
     * Closes the progress dialog first so the error is not hidden behind it; the alert cannot be
     * dismissed by back or by touching outside it.
     */
    public void showErrorDialog(String error) {
        closeProgressbar();
        Activity activity = PbActivityStack.getInstance().currentActivity();
        new PbAlertDialog(activity).builder().setMsg(error).setCancelable(false).setCanceledOnTouchOutside(false).
                setPositiveButton("确认", v -> {
                }).show();
    }


    /**
     * Returns -2 when there is no current user or trade data, 1 when the cached value for the
     * account string is "1", and -1 in every other case, including a missing entry or a value such
     * as "0". The static map is created on first use and shared across instances of the trade
     * data.
     */
    public int getTJDAuthStatus() {
        PbUser yogoUser = PbJYDataManager.getInstance().getCurrentUser();
        if (yogoUser == null)
            return -2;
        PbTradeData tradedata = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradedata == null)
            return -2;

        if (PbTradeData.accountOpenAuthStatus == null) {
            PbTradeData.accountOpenAuthStatus = new HashMap<>();
        }

        if (yogoUser != null && tradedata != null) {
            String key = yogoUser.getAccount().toString();
            String status = PbTradeData.accountOpenAuthStatus.get(key);
            if (status == null) {
                return -1;
            } else if ("1".equals(status)) {
                return 1;
            } else if ("-1".equals(status)) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Stores the status as a string keyed by the account's toString, so setTJDStatus(1) writes
     * "1", which getTJDAuthStatus reads back as 1.
     */
    public void setTJDStatus(int status) {
        PbUser yogoUser = PbJYDataManager.getInstance().getCurrentUser();
        if (yogoUser == null)
            return;
        PbTradeData tradedata = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradedata == null)
            return;

        if (PbTradeData.accountOpenAuthStatus == null) {
            PbTradeData.accountOpenAuthStatus = new HashMap<>();
        }
        PbTradeData.accountOpenAuthStatus.put(yogoUser.getAccount().toString(), "" + status);
    }

    /**
     * Uses the same user and trade-data guards as setTJDStatus before removing from the shared
     * map.
     */
    public void clearTJDStatus() {
        PbUser yogoUser = PbJYDataManager.getInstance().getCurrentUser();
        if (yogoUser == null)
            return;
        PbTradeData tradedata = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradedata == null)
            return;

        PbTradeData.accountOpenAuthStatus.remove(yogoUser.getAccount());
    }

    /**
     * Builds one dialog for all rows whose "7090" is "2", "3" or "5". Each message joins the
     * option name, "的", the side and open/close text, the order kind and the "7091" quantity.
     * Example: type 4 with "112" = "0" and "117" = "1" gives name + "的买平条件单" + quantity + "。".
     * Type 6 uses the position side and leaves the open/close text empty.
     */
    public void showNotificationDialog(JSONArray data, int msgTypeInt) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (data == null || data.size() == 0) {
            return;
        }
        // Keys are the original row indexes in insertion order, so gaps are possible; rows 0 and 2
        // kept give keys 0 and 2.
        LinkedHashMap<Long, PbNotificationBean> notificationListData = new LinkedHashMap<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject o = (JSONObject) data.get(i);
            if (o != null) {
                String optionNameForTrade = PbDataTools.getOptionNameForTrade(o);
                String status = o.getAsString("7090");
                if ("2".equalsIgnoreCase(status) || "3".equalsIgnoreCase(status) || "5".equalsIgnoreCase(status)) {
                    String id = o.getAsString("7086");
                    String sl = o.getAsString("7091");
                    String jylb = o.getAsString("112");//0买1卖
                    String kpp = o.getAsString("117");//0开1平
                    String jylbStr = "";
                    String kppStr = "";
                    String jylxStr = "";
                    if (msgTypeInt == 4) {
                        //条件单触发
                        if ("0".equalsIgnoreCase(jylb)) {
                            jylbStr = "买";
                        } else if ("1".equalsIgnoreCase(jylb)) {
                            jylbStr = "卖";
                        }
                        if ("0".equalsIgnoreCase(kpp)) {
                            kppStr = "开";
                        } else if ("1".equalsIgnoreCase(kpp)) {
                            kppStr = "平";
                        }
                        jylxStr = "条件单";
                    } else if (msgTypeInt == 6) {
                        //止盈止损触发
                        if ("0".equalsIgnoreCase(jylb)) {
                            jylbStr = "权利仓";
                        } else if ("1".equalsIgnoreCase(jylb)) {
                            jylbStr = "义务仓";
                        }
                        kppStr = "";
                        jylxStr = "止盈止损单";
                    }
                    String msgContent = optionNameForTrade + "的" + jylbStr + kppStr + jylxStr +
                            sl + "。";
                    PbNotificationBean bean = new PbNotificationBean("提示", msgContent);
                    bean.msgStatus = status;
                    bean.msgTypeInt = msgTypeInt;
                    notificationListData.put((long) i, bean);
                }
            }
        }
        PbNotificationDialog notificationDialog = new PbNotificationDialog(
                activity, notificationListData);
        // Only the bean at position 0 decides which buttons the dialog gets; when no row passed
        // the filter, nothing is shown.
        PbNotificationBean notificationBean = PbYTZUtils.getNotificationBeanFromPosition(notificationListData, 0);
        if (notificationBean == null) {
            return;
        }
        //如果是已触发，需要添加查看详情按钮，点击跳转列表
        if ("3".equalsIgnoreCase(notificationBean.msgStatus) || "5".equalsIgnoreCase(notificationBean.msgStatus)) {
            // Status "3" or "5" gets a dismiss button plus a details button; status "2" falls to
            // the single confirm button below.
            notificationDialog.setButtonsShown(true, true)
                    .setButtonsAppearance(false, "知道了",
                            false, "查看详情")
                    .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                        @Override
                        public void onCloseClicked(View v, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftClicked(View v, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(View v, PbNotificationDialog dialog) {
                            dialog.dismiss();
                            //点击查看提醒详情后，跳转到到条件单list或止盈止损list页面
                            if (notificationBean.msgTypeInt == 4) {
                                gotoTjdActivity(activity, "pobo:uncheck=1&pageId=902207&url=web0/modules/condition/index.html#/mobileList/0",
                                        902207);
                            } else {
                                gotoTjdActivity(activity, "pobo:uncheck=1&pageId=902208&url=web0/modules/stopProfit/index.html#/mobileList/0",
                                        902208);
                            }
                        }
                    });
        } else {
            notificationDialog.setButtonsShown(false, true)
                    .setButtonsAppearance(false, "",
                            false, "确认")
                    .setOnClickListener(new PbDialogViewHolder.OnButtonClickedListener() {
                        @Override
                        public void onCloseClicked(View v, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onLeftClicked(View v, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(View v, PbNotificationDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        notificationDialog.show();
    }

    /**
     * PbH5Utils fills the Bundle from the path string, and its "closeBefore" value, when "1",
     * makes the UI command close the current page. The same Bundle is then passed to openTjdPage,
     * so the TJD check runs and may also open page 900005.
     */
    private void gotoTjdActivity(Activity activity, String urlPath, int pageId) {
        Bundle bundle = new Bundle();
        PbH5Utils.putIntoBundle(urlPath, bundle);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand outCommand = new PbUICommand(pageId, activity, intent, "1".equalsIgnoreCase(bundle.getString
                ("closeBefore")));
        PbUIManager.getInstance().execUICommand(outCommand);
        openTjdPage(bundle);
    }

    /**
     * On a background thread, a content type containing "pdf" routes the URL through the bundled
     * PDF viewer, and one containing "html" shows it directly. Anything else is sniffed from one
     * read of up to 1024 bytes for "<html" or "<body". An IOException shows the raw URL. Every
     * dialog is posted with runOnUiThread.
     */
    public void loadUrlContent(final Activity activity, final String xylx, final String urlString,
                               final String signtype, final String signtext) {
        showProgressbar(activity);
        new Thread(() -> {
            try {
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                String contentType = connection.getContentType();
                if (contentType != null) {
                    if (contentType.contains("pdf")) {
                        releaseConnection(connection);
                        activity.runOnUiThread(() -> showPbTjdSignDialog(activity, xylx, getPdfUrl(urlString),
                                signtype, signtext));
                        return;
                    } else if (contentType.contains("html")) {
                        releaseConnection(connection);
                        activity.runOnUiThread(() -> showPbTjdSignDialog(activity, xylx, urlString, signtype,
                                signtext));
                        return;
                    }
                }
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int bytesRead;
                try {
                    bytesRead = inputStream.read(buffer);
                } finally {
                    inputStream.close();
                }

                // A read of -1 at end of stream is clamped to 0, giving an empty string that
                // counts as non-HTML and goes to the PDF viewer. Bytes are decoded with the
                // platform default charset.
                String content = new String(buffer, 0, Math.min(Math.max(bytesRead, 0), 1024));
                boolean isHTML = content.contains("<html") || content.contains("<body");
                activity.runOnUiThread(() -> {
                    if (isHTML) {
                        showPbTjdSignDialog(activity, xylx, urlString, signtype, signtext);
                    } else {
                        activity.runOnUiThread(() -> showPbTjdSignDialog(activity, xylx, getPdfUrl(urlString),
                                signtype, signtext));
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> showPbTjdSignDialog(activity, xylx, urlString, signtype,
                        signtext));
            }
        }).start();


    }

    /**
     * The refuse button only closes the dialog; confirm sends the sign request for xylx, and its
     * reply continues the queue in preHandleMessage.
     */
    public void showPbTjdSignDialog(Activity activity, String xylx, String url, String signtype, String signtext) {
        closeProgressbar();
        PbTJDSignConfirmDialog dialog = new PbTJDSignConfirmDialog
                .Builder()
                .setLeftBtn("拒绝", v -> {
                })
                .setRightBtn("确定", v -> {
                    requestTJDSign(owner, receiver, xylx, signtext);
                })
                .setUrl(url)
                .build();
        dialog.show(activity);
    }

    /**
     * The whole URL is percent-encoded into the viewer's file parameter; for example "a b.pdf"
     * becomes "file=a%20b.pdf".
     */
    public String getPdfUrl(String url) {
        return "file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(url);
    }

    /**
     * Only HTTP connections are disconnected; other URLConnection types are left as they are.
     */
    private static void releaseConnection(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    /**
     * Shows nothing when there is no current activity or it is finishing or destroyed, so a
     * request may run with no spinner.
     */
    private void showProgressbar() {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            showProgressbar(activity);
        }
    }

    /**
     * closeProgressbar nulls mTimer, so a fresh Timer is always created here. Its task runs on the
     * timer thread and posts closeProgressbar to the UI thread after 30000 ms, so a stalled reply
     * cannot leave the non-cancelable dialog up.
     */
    private void showProgressbar(Activity activity) {
        closeProgressbar();
        mProgress = new Dialog(activity, R.style.AlertDialogStyle);
        mProgress.setContentView(R.layout.pb_progress_loading);
        mProgress.setCancelable(false);
        mProgress.show();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> closeProgressbar());
            }
        };

        mTimer.schedule(mTimerTask, 30 * 1000);
    }

    /**
     * Safe to call repeatedly. Cancelling the timer here keeps an earlier 30-second task from
     * closing a progress dialog opened later.
     */
    private void closeProgressbar() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cloud trade counts as supported whenever the global cloud trade URL is non-empty.
     */
    public boolean isCloudTradeSupport() {
        return !TextUtils.isEmpty(PbGlobalData.getInstance().getCloudTradeUrl());
    }

    public interface OnQueryInterface {
        void onQueryOver(JSONArray result, JSONArray zszyList);
    }

    /**
     * Fires only once both lists have returned, then clears both flags even when no listener is
     * set; the stored results stay for the next pairing.
     */
    private void checkAndNotifyQueryOver() {
        if (isTjdListReturned && isZszyReturned) {
            if (onQueryInterface != null) {
                onQueryInterface.onQueryOver(tjdListResult, zszyResult);
            }
            isTjdListReturned = false;
            isZszyReturned = false;
        }
    }
}
