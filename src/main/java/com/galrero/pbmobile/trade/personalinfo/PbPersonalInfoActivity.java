/*
 * Shows the logged-in trade user's personal details, lets the user switch to an editing mode, and
 * hands saving to Presenter. onCreate builds the views with every edit flag false, then posts one
 * request with packet id 6032 and starts a 10-second timer. onDataAllReturn filters the reply,
 * fills PersonalDataManager and enables the modify button; if the timer fires first, it sends
 * message -9887, which onOtherMsgReceived turns into an exit dialog. The PbIPersonalInfoView
 * update methods only redraw buttons and fields from the editeable flags in personalDataMgr, an
 * object this activity shares with Presenter.
 */
package com.galrero.pbmobile.trade.personalinfo;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.eligibility.Utils;
import com.galrero.pbmobile.trade.personalinfo.bases.PbAsyncBaseActivity;
import com.galrero.pbmobile.trade.personalinfo.data.PersonalDataManager;
import com.galrero.pbmobile.trade.personalinfo.presenter.Presenter;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 *   个人信息页面
 */
public class PbPersonalInfoActivity extends PbAsyncBaseActivity implements PbIPersonalInfoView {

    /**
     * setEditEnable toggles five of these fields; et_customer_id is filled with data but never
     * enabled or disabled here.
     */
    EditText et_customer_id, et_cellphone_number, et_tel, et_address, et_email, et_post_code;
    Button btn_modify, btn_save;
    RelativeLayout rl_btn;
    ImageView iv_back;
    private PersonalDataManager personalDataMgr;
    /**
     * Cid of the current trade session, read once in onCreate; the value -1 makes
     * requestPersonInfo send nothing.
     */
    private int mCid;
    private PbTradeRequestService tradeService;
    private Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pool only runs the query timeout; startTimeout keeps at most one pending task, and
        // onDestroy shuts the pool down.
        timeoutPool = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(3);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        personalDataMgr = new PersonalDataManager();
        mCid = PbJYDataManager.getInstance().getCurrentCid();
        setContentView(R.layout.pb_personal_info);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PbPersonalInfoActivity.this.onBackPressed();
            }
        });
        et_customer_id = findViewById(R.id.et_customer_id);
        et_cellphone_number = findViewById(R.id.et_cellphone_number);
        et_tel = findViewById(R.id.et_tel);
        et_address = findViewById(R.id.et_address);
        et_email = findViewById(R.id.et_email);
        et_post_code = findViewById(R.id.et_post_code);
        btn_modify = findViewById(R.id.btn_modify);
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onModifyBtnClicked();
            }
        });

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSaveClicked();
            }
        });
        rl_btn = findViewById(R.id.rl_btn);

        // The page starts read-only: fields disabled, modify disabled until data arrives, save
        // hidden. These flags must be set before the set* calls below, which draw from them.
        personalDataMgr.editeable.isEditable = false;
        personalDataMgr.editeable.isModifyBtnClickable = false;
        personalDataMgr.editeable.isInEditingMode = false;
        tradeService = (PbTradeRequestService) PbH5Utils.queryModule("PbModuleTrade");
        // Presenter gets the same personalDataMgr instance, so both see the same personalData and
        // editeable objects.
        presenter = new Presenter(this, this, personalDataMgr, tradeService, mOwner, mReceiver, mCid);
        setEditEnable();
        setModifyButton();
        setSaveButton();
        setRlBotton();
        // This must run after presenter exists, because it registers the callback that copies
        // field text into personalData before a save.
        clearEditTextFocusOnSave(presenter);
        ((TradeDetailHandler) mBaseHandler).addOnMsgListeners(presenter);
        Toast.makeText(this, "正在查询用户信息...", Toast.LENGTH_SHORT).show();
        // The request and the timer start together; only a reply that passes the checks in
        // onDataAllReturn, or an error or empty result, stops the timer.
        post(() -> {
            requestPersonInfo();
            startTimeout();
        });
    }

    void setPersonalInfo() {
        setCustomerId(personalDataMgr.personalData.customerId);
        setCellPhone(personalDataMgr.personalData.cellNumber);
        setTelPhone(personalDataMgr.personalData.tel);
        setPostCode(personalDataMgr.personalData.postCode);
        setAddress(personalDataMgr.personalData.address);
        setEMail(personalDataMgr.personalData.email);
    }

    void setCustomerId(String customId) {
        et_customer_id.setText(customId);
    }

    void setCellPhone(String cellnumber) {
        et_cellphone_number.setText(cellnumber);
    }

    void setTelPhone(final String tel) {
        et_tel.setText(tel);
    }

    void setPostCode(String postCode) {
        et_post_code.setText(postCode);
    }

    void setAddress(String address) {
        et_address.setText(address);
    }

    void setEMail(String email) {
        et_email.setText(email);
    }


    /**
     * Modify is enabled with pb_color1 while isModifyBtnClickable is true, which this class sets
     * once data arrives, and greyed with pb_color47 otherwise. It is hidden in editing mode, the
     * opposite of save.
     */
    void setModifyButton() {
        if (personalDataMgr == null || personalDataMgr.editeable == null) {
            return;
        }
        if (personalDataMgr.editeable.isModifyBtnClickable) {
            btn_modify.setEnabled(true);
            btn_modify.setBackgroundResource(R.color.pb_color1);
        } else {
            btn_modify.setEnabled(false);
            btn_modify.setBackgroundResource(R.color.pb_color47);
        }

        if (personalDataMgr.editeable.isInEditingMode) {
            btn_modify.setVisibility(View.GONE);
        } else {
            btn_modify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Save is visible only in editing mode, so when both button setters run together exactly one
     * of modify and save shows. Within that mode, isEditable decides whether save is enabled.
     */
    void setSaveButton() {
        if (personalDataMgr == null || personalDataMgr.editeable == null) {
            return;
        }
        if (personalDataMgr.editeable.isEditable) {
            btn_save.setEnabled(true);
            btn_save.setBackgroundResource(R.color.pb_color1);

        } else {
            btn_save.setEnabled(false);
            btn_save.setBackgroundResource(R.color.pb_color47);
        }
        if (personalDataMgr.editeable.isInEditingMode) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.GONE);
        }
    }

    /**
     * The button bar shows only when canModified holds; this class never changes that flag, so its
     * value comes from PersonalDataManager.
     */
    void setRlBotton() {
        if (personalDataMgr == null || personalDataMgr.editeable == null) {
            return;
        }
        if (personalDataMgr.editeable.canModified) {
            rl_btn.setVisibility(View.VISIBLE);
        } else {
            rl_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the five editable fields takes its enabled state and text colour from isEditable:
     * black when editable, pb_color47 when not.
     */
    void setEditEnable() {
        if (personalDataMgr == null || personalDataMgr.editeable == null) {
            return;
        }
        if (personalDataMgr.editeable.isEditable) {
            et_cellphone_number.setEnabled(true);
            et_cellphone_number.setTextColor(getResources().getColor(R.color.pb_color_black));

            et_tel.setEnabled(true);
            et_tel.setTextColor(getResources().getColor(R.color.pb_color_black));

            et_post_code.setEnabled(true);
            et_post_code.setTextColor(getResources().getColor(R.color.pb_color_black));

            et_address.setEnabled(true);
            et_address.setTextColor(getResources().getColor(R.color.pb_color_black));

            et_email.setEnabled(true);
            et_email.setTextColor(getResources().getColor(R.color.pb_color_black));

        } else {
            et_cellphone_number.setEnabled(false);
            et_cellphone_number.setTextColor(getResources().getColor(R.color.pb_color47));

            et_tel.setEnabled(false);
            et_tel.setTextColor(getResources().getColor(R.color.pb_color47));

            et_post_code.setEnabled(false);
            et_post_code.setTextColor(getResources().getColor(R.color.pb_color47));

            et_address.setEnabled(false);
            et_address.setTextColor(getResources().getColor(R.color.pb_color47));

            et_email.setEnabled(false);
            et_email.setTextColor(getResources().getColor(R.color.pb_color47));

        }

    }

    private void clearEditTextFocusOnSave(Presenter presenter) {
        // Registered with Presenter. When it runs, it drops focus from every editable field, then
        // overwrites personalData with the five edited values; customerId is not copied back.
        presenter.setOnSaveClickedListener(new Presenter.OnSaveClicked() {
            @Override
            public void onSaveClicked() {
                et_address.clearFocus();
                et_cellphone_number.clearFocus();
                et_post_code.clearFocus();
                et_email.clearFocus();
                et_tel.clearFocus();
                // what the user typed is what the presenter sends
                personalDataMgr.personalData.address = et_address.getText().toString();
                personalDataMgr.personalData.cellNumber = et_cellphone_number.getText().toString();
                personalDataMgr.personalData.postCode = et_post_code.getText().toString();
                personalDataMgr.personalData.email = et_email.getText().toString();
                personalDataMgr.personalData.tel = et_tel.getText().toString();
            }
        });
    }

    private ScheduledThreadPoolExecutor timeoutPool;
    private ScheduledFuture<?> timeoutFuture;

    // 10 秒内未返回用户信息则向主线程发送超时消息
    private void startTimeout() {
        // Cancels any earlier timer first, so repeated calls leave a single pending task.
        stopTimeout();
        // After 10 seconds the task sends -9887 to the main handler unless mBaseHandler is null;
        // onOtherMsgReceived shows the failure dialog for that code.
        timeoutFuture = timeoutPool.schedule(() -> {
            if (mBaseHandler == null)
                return;
            sendMsgToMainHandler(-9887, null);
        }, 10, TimeUnit.SECONDS);
    }

    private void stopTimeout() {
        // With cancel(true), a timer task that is already running may be interrupted; calling
        // cancel on a future that has already finished has no effect.
        if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
            timeoutFuture.cancel(true);
        }
    }

    @Override
    public void onDataAllReturn(JSONObject object, int ret, int cid, int packetId, int reqId, int flag, int errorNo) {
        // The reply is checked in this order: the session for mCid must be logged in, a user must
        // exist for the reply's cid, ret must be 90002, and packetId must be 6032, the packet sent
        // by requestPersonInfo. Any reply dropped here leaves the timer running.
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCid);
        if (tradeData == null || !tradeData.mTradeLoginFlag)
            return;
        PbUser user = PbJYDataManager.getInstance().getUserByCid(cid);
        if (user == null)
            return;
        if (ret != 90002)
            return;
        if (packetId != 6032)
            return;
        String login_type = user.getLoginType();
        if (!"0".equalsIgnoreCase(login_type) && !"6".equalsIgnoreCase(login_type)) // 仅登录类型 0 和 6 执行此部分代码
            return;
        // The error number comes as a string under key "1"; a negative value stops the timer and
        // goes to promptFail.
        int data_errorNo = PbSTD.StringToInt(object.getAsString("1"));
        if (data_errorNo < 0) {
            stopTimeout();
            promptFail(data_errorNo);
            return;
        }
        JSONArray values = (JSONArray) object.get("data");

        // 如果返回值data为空，提示用户"用户信息为空"并有一个退出按钮退出页面
        if (Utils.isEmpty(values)) {
            stopTimeout();
            popWarningDialog("用户信息为空", "退出", v -> finish());
            return;
        }
        // 只取得第一个元素（如果有多行的话）
        JSONObject valueAtFirst = (JSONObject) values.get(0);
        if (valueAtFirst == null) {
            promptFail(data_errorNo);
            return;
        }
        stopTimeout();
        // The data is stored in personalDataMgr first. The fields are then filled and modify is
        // enabled through runOnUiThread, because Android views must be changed on the UI thread.
        post(() -> {
            personalDataMgr.setPersonalData(valueAtFirst);
            personalDataMgr.editeable.isModifyBtnClickable = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPersonalInfo();
                    setModifyButton();
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TradeDetailHandler) mBaseHandler).addOnMsgListeners(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TradeDetailHandler) mBaseHandler).removeMsgListeners(this);
        if (presenter == null)
            return;
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow removes a pending timeout task, so it cannot queue a -9887 message after the
        // page is destroyed.
        timeoutPool.shutdownNow();
    }

    private void requestPersonInfo() {
        // With no valid cid nothing is sent, but the timer started in onCreate still runs, so the
        // user sees the failure dialog after 10 seconds.
        if (mCid == -1)
            return;
        tradeService.WTRequest(mOwner, mReceiver, mCid, 6032, "");
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject obj, int recvPacketType, int wParam, int lParam, int userID1, int userID2, int userID3) {
        // Only the timeout code -9887 is handled; every other message is ignored here.
        if (msg.what == -9887) {
            popWarningDialog("查询用户信息失败", "退出", v -> finish());
        }
    }

    private void popWarningDialog(String message, String buttonText, View.OnClickListener listener) {
        PbAlertDialog alertDialog = new PbAlertDialog(this);
        // The dialog cannot be dismissed by Back or by touching outside it, so its button is the
        // only way out; both callers pass finish().
        alertDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setMsg(message)
                .setPositiveButton(buttonText, listener);
        alertDialog.show();
    }

    @Override
    public void updateEditMode() {
        // A change of editing mode redraws both buttons together so they swap visibility.
        setModifyButton();
        setSaveButton();
    }

    @Override
    public void updateModifyBtn() {
        setModifyButton();
    }

    @Override
    public void updateEditable() {
        setEditEnable();
    }

    @Override
    public void updateSaveBtn() {
        setSaveButton();
    }

    private void promptFail(int errorNo) {
    }

    @Override
    protected int getOwner() {
        return 820000;
    }

    @Override
    protected int getReceiver() {
        return 820000;
    }

    @Override
    protected int getPagerId() {
        return 820000;
    }

}
