/*
 * Plays back a freshly recorded video, sends it for automated audit, polls for the per-factor
 * audit results, and shows them in a grid before the user submits or records again.
 * initPlayAndCheckActivity reads the intent extras and checks the video. It fills the grid with
 * placeholder rows and starts sendToVideoCheck. When that request succeeds, checkVideoResult is
 * scheduled and re-polls every second until rows arrive, and addResView then filters, counts and
 * displays them and decides which buttons are visible. Submitting may first ask the presenter to
 * refresh the token, which answers through tokenRefreshSuccessHandle or tokenRefreshErrHandle.
 * doSubmit then hands the file to UploadView, whose listener reports the outcome through
 * HSVideo.sendToH5 and usually finishes the activity.
 */
package com.wellebex.video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.wellebex.obmbase.dialog.DialogTools;
import com.brivinix.util.BackTask;
import com.brivinix.util.HttpTask;
import com.brivinix.util.LogUtil;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StatusBar;
import com.brivinix.util.log.ObmLog;
import com.brivinix.view.TitleBar;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.video.R;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.contract.PlayVideoContract;
import com.wellebex.video.presenter.PlayVideoPresenter;
import com.wellebex.video.util.MediaUtils;
import com.wellebex.video.util.VideoCommonUtils;
import com.wellebex.video.view.CheckItemView;
import com.wellebex.video.view.VideoView;
import com.wellebex.view.upload.UploadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlayVideoContract.PlayVideoView so that PlayVideoPresenter can report token refresh
 * results back through the two token handlers.
 */
public class PlayAndCheckActivity extends Activity implements PlayVideoContract.PlayVideoView {
    private static final String TAG = "PlayAndCheckActivity";
    VideoView video;
    GridView labelGrid;
    Button submit;
    Button turnRenGong;
    Button reRecord;

    VideoBean bean;
    /**
     * Read only by sendToVideoCheck as model_no, so the switch to "8" in initPlayAndCheckActivity
     * must happen before that request is built.
     */
    String modelNo = "6";//默认为6，话术模式为8
    private String videoLogPath = "";

    /**
     * Bound to the main looper, so its delayed runnables touch the UI and run even after finish()
     * has been requested.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once in initPlayAndCheckActivity. While it is false, both submit and re-record taps are
     * ignored, and the invalid-video dialog is the only way forward.
     */
    private boolean videoValid = false;
    /**
     * Created in initPlayAndCheckActivity with the intent's bean. Its onActivityCreate and
     * onActivityDestroy calls mirror this activity's lifecycle.
     */
    private PlayVideoPresenter presenter;
    /**
     * True while a token refresh is in flight. Both token handlers clear it, and while it is set
     * submitClicked returns early so repeated taps cannot start a second refresh.
     */
    private boolean refreshTokenFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_check_activity);
        video = (VideoView) findViewById(R.id.video);
        labelGrid = (GridView) findViewById(R.id.labelGrid);
        submit = (Button) findViewById(R.id.submit);
        turnRenGong = (Button) findViewById(R.id.turnRenGong);
        reRecord = (Button) findViewById(R.id.reRecord);
        title = (TitleBar) findViewById(R.id.title);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //下面这句主要是处理android 4.4 alpha 这个样式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw behind the status bar
            // with stable insets. DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor
            // to have any effect.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs after every view is bound, because it immediately styles the title bar and toggles
        // the buttons.
        initPlayAndCheckActivity();
    }

    /**
     * Null or empty text is dropped silently. The application context keeps the toast from holding
     * a reference to this activity.
     */
    private void toast(String toast) {
        if (TextUtils.isEmpty(toast)) return;
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back never leaves the screen. The user can only exit through submit, re-record, hand-over,
     * or an upload or token outcome that calls finish().
     */
    @Override
    public void onBackPressed() {
        toast("不能返回，请点击重录或者提交");
    }

    public void initPlayAndCheckActivity() {
        submit.setSelected(true);
        title.setTitle("视频回放");
        title.layout_2.setBackgroundColor(Color.parseColor("#ffffff"));
        title.title.setTextColor(Color.parseColor("#333333"));
        title.bottomline.setVisibility(View.VISIBLE);
        StatusBar.setStatusBarStyle("black", this);
        // The bean must be loaded before sendToVideoCheck, which reads the server URL, ids and
        // credentials from it.
        bean = (VideoBean) getIntent().getSerializableExtra("bean");
        submit.setVisibility(View.VISIBLE);
        reRecord.setVisibility(View.VISIBLE);
        turnRenGong.setVisibility(View.GONE);
        title.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        String videoUrl = getIntent().getStringExtra("path");
        videoLogPath = getIntent().getStringExtra("oneWayRecordLogPath");

        // An invalid video still gets the audit request below. The blocking dialog only appears
        // one second later, after the layout is up.
        videoValid = MediaUtils.checkVideoValid(videoUrl);
        if (!videoValid) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVideoInvalidDialog();
                }
            }, 1000);
        }
        boolean isStatementMode = getIntent().getBooleanExtra("statement_mode", false);
        if (isStatementMode) {
            modelNo = "8";//话术扫描
        }
        ObmLog.i(TAG, "initPlayAndCheckActivity...");
        LogUtil.info(TAG, "initPlayAndCheckActivity 进入智能审核提交页面：initPlayAndCheckActivity...");
        // Starts the audit request and its progress dialog. The placeholder rows from setDefault
        // stay in the grid until polled results replace them.
        sendToVideoCheck();

        // The player is set up with the path even when validation failed. Only the preview frame
        // is skipped in that case.
        if (videoUrl != null) {
            if (videoValid) {
                video.setPreviewImg(MediaUtils.getFrame(videoUrl));
            }
            video.setUp(videoUrl);
        }
        // The grid shows pending rows right away, and they stay until checkVideoResult calls
        // addResView with real data.
        setDefault();
        bean = (VideoBean) getIntent().getSerializableExtra("bean");
        presenter = new PlayVideoPresenter(this, bean);
        presenter.onActivityCreate();
    }


    /**
     * Stops playback whenever the activity leaves the foreground, including while UploadView is
     * shown on top of it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    TitleBar title;

    /**
     * 上传
     *
     * @param filename
     */
    void startUpload(String filename) {
        // Copies the bean's upload and connection parameters into the JSON that UploadView
        // receives. Any JSONException only stops the remaining puts and is logged.
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("upload_server_ip", bean.upload_server_ip);
            extraData.put("upload_server_port", bean.upload_server_port);
            extraData.put("anychat_app_id", bean.anychat_app_id);
            extraData.put("anychat_user_name", bean.anychat_user_name);
            extraData.put("anychat_user_pwd", bean.anychat_user_pwd);
            extraData.put("vcomInternet", bean.vcomInternet);
            extraData.put("Authorization", bean.Authorization);
            extraData.put("serverIp", bean.serverIp);
            extraData.put("port", bean.port);
            extraData.put("userName", bean.userName);
            extraData.put("userPwd", bean.userPwd);
            extraData.put("videoUploadUrl", bean.videoUploadUrl);
            extraData.put("front_acpt_id", bean.front_acpt_id);
            extraData.put("user_token", bean.user_token);
            extraData.put("vcom_sdk_param_type_httpurl", bean.vcom_sdk_param_type_httpurl);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // fundKind comes from OneWayRecordActivityNew.isKaihu(bean), and the same check decides
        // whether the hand-over button can appear in addResView.
        int fundKind = OneWayRecordActivityNew.isKaihu(bean) ? 3 : -1;
        // HSVideo.jsCallback is passed on only when it implements IOBMPluginCallback. Otherwise
        // UploadView gets null.
        IOBMPluginCallback callback = null;
        if (HSVideo.jsCallback != null) {
            callback = (HSVideo.jsCallback instanceof IOBMPluginCallback ? (IOBMPluginCallback) HSVideo.jsCallback : null);
        }
        UploadView.show(PlayAndCheckActivity.this, filename, extraData, fundKind,
                "转人工", bean.type,
                new UploadView.UploadListener() {
                    @Override
                    public void onSuccess(String path) {
                        // On success the activity result is 1, and H5 receives the uploaded path
                        // with err 0, isMatch true and the faceScore extra, which is null when
                        // that extra was not supplied.
                        setResult(1);
                        HashMap map = new HashMap();
                        map.put("path", path);
                        map.put("err", 0);
                        map.put("isMatch", true);
                        String faceval = getIntent().getStringExtra("faceScore");
                        map.put("faceScore", faceval);
                        HSVideo.sendToH5(map);
                        finish();
                    }

                    // Over-count reports err 3, the same code the hand-over button sends, and
                    // closes the screen.
                    @Override
                    public void onOverCount() {
                        HashMap map = new HashMap();
                        map.put("err", 3);
                        HSVideo.sendToH5(map);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling reports err -1 but leaves the activity open, so the user can
                        // tap submit again.
                        HashMap map = new HashMap();
                        map.put("msg", "用户取消上传");
                        map.put("err", -1);
                        HSVideo.sendToH5(map);
                    }
                }, callback);
    }


    /**
     * Ignored for an invalid video, because the invalid-video dialog already offers re-recording.
     * Otherwise it logs a PageClick event and restarts the recorder.
     */
    public void reRecordClicked(View v) {

        if (!videoValid) {
            return;
        }

        SensorsUtils.setSensorPoint(PlayAndCheckActivity.this, "PageClick",
                "视频见证", "视频见证", "视频见证",
                "重新录制", 0);

        doVideoRecord();
    }

    /**
     * Reports err 3 to H5 and closes. The button is visible only after a failed audit when
     * isKaihu(bean) is true.
     */
    public void turnRenGongClicked(View v) {
        HashMap map = new HashMap();
        map.put("err", 3);
        HSVideo.sendToH5(map);
        finish();
    }

    /**
     * Factor ids are compared as strings taken from optString("factor_id"). addResView keeps only
     * rows with these five ids, and INPUT_TIME_ID and STATEMENT_TIME_ID rows are shown but never
     * counted.
     */
    private final static String VALUE_TIME_ID = "14";
    private final static String NAME_TIME_ID = "13";
    private final static String USER_TIME_ID = "12";
    private final static String INPUT_TIME_ID = "16";
    private final static String STATEMENT_TIME_ID = "17";

    /**
     * Builds the pending rows shown before results arrive: ids 12, 13 and 14 always, 16 when
     * needReplay is set, and 17 in statement mode. With no extras that is three rows. Old mode has
     * result_code -1, which is not above 0, so a_size is 0 and b_size is 3. New H5 has
     * factor_check_result -2, which counts only toward b_size. Either way submit starts hidden.
     */
    public void setDefault() {
        List<JSONObject> lists = new ArrayList<>();
        JSONObject obj;
        try {
            boolean needReplay = getIntent().getBooleanExtra("needReplay", false);
            obj = new JSONObject();
            // The string id from createDefault is overwritten with an int. optString and optInt in
            // addResView read both forms, so the filter and the sort still work.
            lists.add(createDefault().put("factor_id", 12));
            lists.add(createDefault().put("factor_id", 13));
            lists.add(createDefault().put("factor_id", 14));
            if (needReplay) {
                lists.add(createDefault().put("factor_id", 16));
            }
            boolean isStatementMode = getIntent().getBooleanExtra("statement_mode", false);
            if (isStatementMode) {
                lists.add(createDefault().put("factor_id", 17));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addResView(lists);
    }

    /**
     * model_no "8" lets these rows pass the model filter in addResView in old mode. result_code -1
     * and factor_check_result -2 make each row count as not passed and show as pending. An
     * exception is swallowed and leaves a partly filled row.
     */
    public JSONObject createDefault() {
        JSONObject res = new JSONObject();
        try {
            res.put("factor_id", USER_TIME_ID);
            res.put("result_code", -1);
            res.put("factor_check_result", -2);
            res.put("model_no", "8");
        } catch (Exception ex) {

        }
        return res;
    }

    /**
     * Sorts rows by numeric factor_id, where a missing id reads as 0. It keeps only the supported
     * factors, counts how many of the checked ones passed, then shows or hides the submit and
     * hand-over buttons and rebinds the grid.
     */
    public void addResView(List<JSONObject> res) {
        Object[] a = res.toArray();

        System.out.println(a.toString());
        Arrays.sort(a, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                int n1 = ((JSONObject) o1).optInt("factor_id");
                int n2 = ((JSONObject) o2).optInt("factor_id");

                return n1 - n2 > 0 ? 1 : -1;
            }
        });
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();
        ObmLog.i(TAG, "addResView res:" + a);
        // a_size counts passed checked factors and b_size counts all checked factors. Submit
        // appears only when a_size >= b_size, which includes the case of no checked rows, where 0
        // >= 0.
        int a_size = 0;
        int b_size = 0;
        for (int i = 0; i < a.length; i++) {
            try {
                JSONObject obj = (JSONObject) a[i];
                String compare_mode = obj.optString("model_no");
                String factorId = obj.optString("factor_id");
                // In new H5 mode, factor_check_result replaces result_code as the value used for
                // the pass test.
                int result_code = obj.optInt("result_code", -1);
                if (bean.isNewOOAH5) {
                    result_code = obj.optInt("factor_check_result");
                }

                //现在只支持人脸，姓名，数字对答案
                if (("," + USER_TIME_ID + "," + NAME_TIME_ID + "," + VALUE_TIME_ID + "," + INPUT_TIME_ID + "," + STATEMENT_TIME_ID + ",").contains("," + factorId + ",")
                    && (bean.isNewOOAH5 || "8".equals(compare_mode) || "9".equals(compare_mode))) {
                    // Rows reach this point only if their id is one of the five constants and they
                    // are new H5 or model_no 8 or 9. The comma wrapping keeps, for example, "1"
                    // from matching "12".
                    data.add(obj);
                    // Input and statement rows are displayed but excluded from both counters, so
                    // they never block submit.
                    if (!INPUT_TIME_ID.equals(factorId) && !STATEMENT_TIME_ID.equals(factorId)) {
                        // New H5 treats 0 and -1 as passed and any other value as failed. For
                        // example, values 0, 0 and 3 give a_size 2 and b_size 3, so submit is
                        // hidden.
                        if (bean.isNewOOAH5) {
                            //新H5
                            if (result_code == 0 || result_code == -1) {
                                a_size++;
                                b_size++;
                            } else {
                                b_size++;
                            }
                        } else {
                            // Old mode passes only positive codes. For example, codes 1, 1 and 0
                            // give a_size 2 and b_size 3.
                            if (result_code > 0) {
                                a_size++;
                            }
                            b_size++;
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 提示语,姓名,数字所有因子都识别正确，则显示提交按钮
        if (a_size >= b_size) {
            submit.setVisibility(View.VISIBLE);
            reRecord.setVisibility(View.VISIBLE);
            turnRenGong.setVisibility(View.GONE);
        } else {
            submit.setVisibility(View.GONE);
            reRecord.setVisibility(View.VISIBLE);
            if (OneWayRecordActivityNew.isKaihu(bean)) {
                turnRenGong.setVisibility(View.VISIBLE);
            } else {
                turnRenGong.setVisibility(View.GONE);
            }
        }


        // A fresh adapter is set on every call, which is why MyAdapter can ignore data-set
        // observers.
        labelGrid.setAdapter(new MyAdapter(data));
        labelGrid.deferNotifyDataSetChanged();
    }


    /**
     * Posts the recording's audit request. On success it schedules checkVideoResult one second
     * later. On failure it offers a non-cancelable retry dialog that calls this method again.
     */
    public void sendToVideoCheck() {
        String videoUrl = getIntent().getStringExtra("path");
        videoUrl = videoUrl != null ? videoUrl.replace("", "") : null;
        long totalTime = getIntent().getLongExtra("totalTime", 0);

        // showProgress first dismisses any current dialog, so retries replace the progress dialog
        // instead of stacking them.
        showProgress("提交数据中", false);

        boolean isFaceMatch = getIntent().getBooleanExtra("isFaceMatch", false);
        String faceOrders = getIntent().getStringExtra("faceOrders");
        String talkOrders = getIntent().getStringExtra("talkOrders");
        int area_of_face = 0;
        try {
            JSONArray arr = new JSONArray(faceOrders);
            area_of_face = arr.length();
        } catch (Exception e) {

        }
        int beginTime = getIntent().getIntExtra("beginTime", 0);
        int endTime = getIntent().getIntExtra("endTime", 0);
        String userStateMent = getIntent().getStringExtra("userStateMent");
        userStateMent = userStateMent != null ? userStateMent : "";
        // beginTime, endTime and the user statement (empty when absent) are serialized into the
        // state_info JSON string.
        HashMap statementInfoMap = new HashMap();
        statementInfoMap.put("beginTime", beginTime);
        statementInfoMap.put("endTime", endTime);
        statementInfoMap.put("state", userStateMent);
        JSONObject statementInfoObj = new JSONObject(statementInfoMap);

        ObmLog.i(TAG, "sendToVideoCheck videoAiAudit...");
        LogUtil.info(TAG, "智能审核提交页面：videoAiAudit...");
        // New H5 uses the ext/auditVideoExt endpoint. fund_account_entry, when present, is
        // appended as a raw query string.
        String url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "videoAiAudit");

        if (bean.isNewOOAH5) {
            url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "ext/auditVideoExt");
        }
        HashMap map = new HashMap();
        map.put("client_id", bean.client_id);
        map.put("acpt_id", bean.acpt_id);
        map.put("acpt_busin_type", bean.acpt_busin_type);
        map.put("model_no", modelNo);
        map.put("audio_info", talkOrders);
        map.put("check_info", faceOrders);
        map.put("state_info", statementInfoObj.toString());
        // count is the character length of the faceOrders string, or 0 when it is absent. It is
        // not the number of array entries.
        map.put("count", faceOrders != null ? faceOrders.length() : 0);
        map.put("field_value_long", videoUrl);
        map.put("verify_type", "0");
        HashMap header = new HashMap();
        map.put("client_name", bean.client_name);

        map.put("branch_no", bean.branch_no);
        map.put("op_entrust_way", bean.op_entrust_way);
        map.put("obm_business_kind", bean.obm_business_kind);

        if (!TextUtils.isEmpty(bean.Authorization)) {
            // Encoded spaces in the stored Authorization become real spaces in the header, so
            // "Bearer%20x" is sent as "Bearer x".
            header.put("Authorization", bean.Authorization.replace("%20", " "));
        }
        if (!TextUtils.isEmpty(bean.fund_account_entry)) {
            url = url + "?fund_account_entry=" + bean.fund_account_entry;
        }
        if (!TextUtils.isEmpty(bean.user_token)) {
            map.put("token", bean.user_token);
        }
        if (!TextUtils.isEmpty(bean.front_acpt_id)) {
            map.put("front_acpt_id", bean.front_acpt_id);
        }

        // The first callback handles failure with the retry dialog. The second handles success,
        // logs the response and starts polling after one second.
        HttpTask.excute(url, map, header, new BackTask.OnFinishCallback<HashMap>() {
                    @Override
                    public void invoke(HashMap hashMap) {
                        new AlertDialog.Builder(PlayAndCheckActivity.this)
                                .setTitle("提示")
                                .setMessage("智能审核报告提交失败，是否重试")
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendToVideoCheck();
                                    }
                                })
                                .show()
                                .setCancelable(false);
                    }
                },
                new BackTask.OnFinishCallback<String>() {
                    @Override
                    public void invoke(String hashMap) {
                        LogUtil.info(TAG, "sendToVideoCheck s = " + hashMap);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkVideoResult();
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Counts poll responses that reached the success callback. The progress dialog opens only
     * while it is 0, and empty or unparseable responses stop being retried once it reaches 10.
     */
    int totalCount = 0;

    /**
     * Polls the audit result endpoint, or ext/getVideoAuditResultExt for new H5, using the same
     * ids, token and Authorization header as the audit request.
     */
    public void checkVideoResult() {
        ObmLog.i(TAG, "checkVideoResult qryBopaiauditresult...");
        LogUtil.info(TAG, "checkVideoResult 开始查询：qryBopaiauditresult...");
        if (totalCount == 0) {
            showProgress("查询结果中", false);
        }
        String url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "qryBopaiauditresult");
        if (bean.isNewOOAH5) {
            url = VideoCommonUtils.urlFormat(bean.hsobm_server_url, "ext/getVideoAuditResultExt");
        }
        if (!TextUtils.isEmpty(bean.fund_account_entry)) {
            url = url + "?fund_account_entry=" + bean.fund_account_entry;
        }

        HashMap map = new HashMap();
        map.put("client_id", bean.client_id);
        map.put("acpt_id", bean.acpt_id);
        map.put("op_entrust_way", bean.op_entrust_way);
        map.put("obm_business_kind", bean.obm_business_kind);
        if (!TextUtils.isEmpty(bean.front_acpt_id)) {
            map.put("front_acpt_id", bean.front_acpt_id);
        }
        HashMap header = new HashMap();
        if (!TextUtils.isEmpty(bean.Authorization)) {
            header.put("Authorization", bean.Authorization.replace("%20", " "));
        }
        if (!TextUtils.isEmpty(bean.user_token)) {
            map.put("token", bean.user_token);
        }
        HttpTask.excute(url, map, header, new BackTask.OnFinishCallback<HashMap>() {
                    @Override
                    public void invoke(HashMap hashMap) {
                        // A failed request polls again after one second without changing
                        // totalCount.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("hs_log", "qryBopaiauditresult...循环查询");
                                LogUtil.info(TAG, "循环查询：qryBopaiauditresult...");
                                checkVideoResult();
                            }
                        }, 1000);
                    }
                },
                new BackTask.OnFinishCallback<String>() {
                    @Override
                    public void invoke(String s) {
                        // The increment comes before the checks, so responses 1 through 9 that are
                        // empty or unparseable schedule another poll, and the 10th dismisses the
                        // dialog and shows an error toast.
                        totalCount++;
                        LogUtil.info(TAG, "checkVideoResult invoke s = " + s);
                        try {
                            JSONObject bopai_obj = new JSONObject(s);
                            JSONArray bopai_array = bopai_obj.optJSONArray("data");
                            List<JSONObject> res = new ArrayList<>();
                            for (int i = 0; i < bopai_array.length(); i++) {
                                res.add(bopai_array.optJSONObject(i));
                            }
                            Collections.sort(res, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject o1, JSONObject o2) {
                                    int n1 = o1.optInt("factor_id");
                                    int n2 = o2.optInt("factor_id");
                                    return n1 > n2 ? 0 : 1;
                                }
                            });
                            // Any non-empty data array ends polling: the progress dialog closes
                            // and addResView re-sorts, filters and displays the rows.
                            if (bopai_array != null && bopai_array.length() > 0) {
                                if (bopai_array.length() > 0) {
                                    LogUtil.info(TAG, "获取智能审核结果成功：qryBopaiauditresult...success");
                                }
                                dismiss();
                                addResView(res);
                            } else {
                                if (totalCount < 10) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.info(TAG, "智能审核异常,查询次数" + totalCount);
                                            checkVideoResult();
                                        }
                                    }, 1000);
                                } else {
                                    dismiss();
                                    LogUtil.info(TAG, "智能审核异常,查询次数" + totalCount);
                                    toast("智能审核异常");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not JSON, or has no data array so that length()
                            // throws, takes the same capped retry path as an empty result.
                            if (totalCount < 10) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.info(TAG, "智能审核异常,查询次数" + totalCount);
                                        checkVideoResult();
                                    }
                                }, 1000);
                            } else {
                                dismiss();
                                LogUtil.info(TAG, "智能审核异常,查询次数" + totalCount);
                                toast("智能审核异常");
                            }
                        }
                        LogUtil.info(TAG, "checkVideoResult 识别完毕" + s);
                    }
                });

    }


    /**
     * The one progress dialog shared by the audit request and the polling. Only showProgress
     * replaces it.
     */
    ProgressDialog progressDialog;

    /**
     * Dismisses any dialog still showing before creating the new one, so only the latest message
     * is visible.
     */
    public void showProgress(String msg, boolean cancelable) {
        dismiss();
        progressDialog = DialogTools.progressDialog(PlayAndCheckActivity.this, msg);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Ignores taps for an invalid video. Without vcom_sdk_param_type_httpurl the upload starts at
     * once with the bean's stored Authorization.
     */
    public void submitClicked(View v) {

        if (!videoValid) {
            return;
        }

        if (TextUtils.isEmpty(bean.vcom_sdk_param_type_httpurl)) {
            doSubmit(null);
        } else {
            // While a refresh is pending, further taps return here until a token handler clears
            // the flag.
            if (refreshTokenFlag) {
                return;
            }
            refreshTokenFlag = true;

            // "/onboarding" requests refresh type "0" and "/trading" requests type "1". Without
            // vcom_sdk_param_type_httpurl, or with another value, the upload uses the bean's
            // existing Authorization.
            if ("/onboarding".equals(bean.vcom_sdk_param_type_httpurl)) {//开户
                presenter.doRefreshToken("0");
            } else if ("/trading".equals(bean.vcom_sdk_param_type_httpurl)) {//交易
                presenter.doRefreshToken("1");
            } else {
                refreshTokenFlag = false;
                doSubmit(null);
            }
        }

    }

    /**
     * Starts the upload. A non-empty Authorization, from a token refresh, overrides the bean's
     * stored value before the upload parameters are built.
     */
    private void doSubmit(String Authorization) {
        SensorsUtils.setSensorPoint(PlayAndCheckActivity.this, "PageClick",
                "视频见证", "视频见证", "视频见证",
                "确认提交", 0);
        video.pause();
        String videoUrl = getIntent().getStringExtra("path");

        // The bean field is reassigned from the intent before the override, so startUpload reads
        // the token from this instance.
        bean = (VideoBean) getIntent().getSerializableExtra("bean");
        if (!TextUtils.isEmpty(Authorization)) {
            bean.Authorization = Authorization;
        }
        videoUrl = videoUrl.replace("file://", "");
        startUpload(videoUrl);
    }


    /**
     * On refresh failure the screen closes first. err 1 reaches H5 one second later through
     * mainHandler.
     */
    @Override
    public void tokenRefreshErrHandle() {
        refreshTokenFlag = false;
        finish();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap map = new HashMap();
                map.put("err", 1);
                HSVideo.sendToH5(map);
            }
        }, 1000);
    }

    /**
     * Clears the in-flight flag and uploads with the refreshed authorization.
     */
    @Override
    public void tokenRefreshSuccessHandle(String authorization) {
        refreshTokenFlag = false;
        doSubmit(authorization);
    }

    /**
     * Lets the presenter release whatever it holds for this view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onActivityDestroy();
    }

    /**
     * The dialog cannot be cancelled and back is blocked, so re-recording is the only way out.
     */
    private void showVideoInvalidDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("视频解析错误，请重新录制。")
                .setPositiveButton("重新录制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doVideoRecord();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens the recorder with the intent's bean and finishes this screen, so backing out of the
     * recorder does not return to a stale playback.
     */
    private void doVideoRecord() {
        video.pause();
        bean = (VideoBean) getIntent().getSerializableExtra("bean");

        Intent i = new Intent(this, OneWayRecordActivityNew.class);
        i.putExtra("bean", bean);
        startActivity(i);
        finish();
    }


    /**
     * Read-only adapter over the filtered rows. Items are disabled, getItem returns null, every id
     * is 0, and there is one view type, so any recycled view is a CheckItemView.
     */
    private class MyAdapter implements ListAdapter {
        ArrayList<JSONObject> list;

        public MyAdapter(ArrayList<JSONObject> list) {
            this.list = list;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        /**
         * Observers are ignored because addResView installs a new adapter each time instead of
         * notifying this one.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses the recycled CheckItemView when one is given and sets its state from the row's
         * result and factor id.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CheckItemView itemView;
            if (view == null) {
                itemView = new CheckItemView(PlayAndCheckActivity.this);
            } else {
                itemView = (CheckItemView) view;
            }
            JSONObject obj = list.get(i);
            String mode = obj.optString("model_no");
            String factor_id = obj.optString("factor_id");
            int result = obj.optInt("result_code");
            // New H5 maps factor_check_result to a display state: 0 becomes 1, -2 stays -1
            // (pending), any other value becomes 0, and a missing value becomes 1. For example, 3
            // maps to 0. Old mode passes result_code through, with 0 when it is missing.
            if (bean.isNewOOAH5) {
                String res_ = obj.optString("factor_check_result");
                res_ = "" + res_;
                if (!"".equals(res_.trim())) {
                    result = -1;
                    int factor_check_result = obj.optInt("factor_check_result", -1);
                    if (factor_check_result == 0) {
                        result = 1;
                    } else if (factor_check_result != -2) {
                        result = 0;
                    }
                } else {
                    result = 1;
                }
            }
            itemView.setState(result, factor_id);

            return itemView;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
