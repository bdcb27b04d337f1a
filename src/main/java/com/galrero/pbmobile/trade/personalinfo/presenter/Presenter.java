/*
 * Drives the personal-info edit flow for a PbIPersonalInfoView. onModifyBtnClicked shows a dialog
 * whose text fields feed a VerifyBean. onPersonalInfoConfirmedClicked checks that input, then on a
 * worker thread compares it with the loaded personal data and unlocks editing on a match.
 * onSaveClicked calls the registered save listener, builds a JSON body from PersonalInfoBean and
 * sends it through tradeService with function number 20009; the reply handled in onDataAllReturn
 * triggers a 6032 request. At each step the flags in personalData.editeable are set first, and the
 * view's update methods then redraw from them on the UI thread.
 */
package com.galrero.pbmobile.trade.personalinfo.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.personalinfo.PbIPersonalInfoView;
import com.galrero.pbmobile.trade.personalinfo.data.PersonalDataManager;
import com.galrero.pbmobile.trade.personalinfo.data.PersonalInfoBean;
import com.galrero.pbmobile.trade.personalinfo.data.VerifyBean;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;

import net.minidev.json.JSONObject;

/**
 * Description：对个人信息进行进一步的操作
 */
public class Presenter implements OnHandlerMsgListener {

    private final Activity activity;

    private PbIPersonalInfoView mPersonInfoView;

    /**
     * 用户输入的身份验证信息（姓名、身份证号）
     */
    private VerifyBean verifyBean;

    /**
     * 验证用户姓名和身份证的dialog框
     */
    private final Dialog verifyDialog;

    /**
     * 个人信息数据
     */
    private final PersonalDataManager personalData;
    /**
     * 交易模块的接口
     */
    private final PbTradeRequestService tradeService;
    /**
     * Passed unchanged to every WTRequest call. An mCid of -1 makes requestPersonInfo skip its
     * request.
     */
    private final int mOwner;
    private final int mReceiver;
    private final int mCid;
    /**
     * 公共线程池
     */
    private static final ExecutorService workingQueue = PbPublicExecutorServices.getPubService();


    /**
     * Must be set through setOnSaveClickedListener before onSaveClicked runs, since that method
     * calls it without a null check.
     */
    private OnSaveClicked onSaveClickedListener;

    /**
     * 初期化
     *
     * @param activity       当前Activity
     * @param presenterView  待提交数据的View人机口
     * @param personalData   个人信息数据
     * @param tradeService   交易模块的请求
     * @param mOwner         返回数据的ownerID
     * @param mReceiver      返回数据的ReceiverID
     * @param mCid           账户客户端序列
     */
    public Presenter(Activity activity, PbIPersonalInfoView presenterView, PersonalDataManager personalData,
                     PbTradeRequestService tradeService, int mOwner, int mReceiver, int mCid) {
        this.activity = activity;
        mPersonInfoView = presenterView;
        // The dialog is created once and reused; each onModifyBtnClicked replaces its content
        // view.
        verifyDialog = new Dialog(activity, R.style.ConfirmDialog);
        // Android requires requestWindowFeature before content is set, so it is done here, ahead
        // of any setContentView call in onModifyBtnClicked.
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        this.personalData = personalData;
        this.tradeService = tradeService;
        this.mOwner = mOwner;
        this.mReceiver = mReceiver;
        this.mCid = mCid;
    }


    /**
     * 点击修改按钮
     */
    public void onModifyBtnClicked() {


        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.pb_personal_info_verify_name_id, null);
        // A fresh VerifyBean on each opening means both fields start unset until typed. The
        // watchers below copy the full text after every edit, so the confirm step reads the latest
        // input without touching the EditTexts.
        verifyBean = new VerifyBean();
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPersonalInfoConfirmedClicked();
            }
        });
        EditText etIdName = view.findViewById(R.id.et_idcard_name);
        etIdName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyBean.idCardName = s.toString();
            }
        });
        EditText etIdNum = view.findViewById(R.id.et_idcard_num);
        etIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyBean.idCardNum = s.toString();
            }
        });
        verifyDialog.setContentView(view);
        // The back key can cancel the dialog, but a tap outside it cannot.
        verifyDialog.setCancelable(true);
        verifyDialog.setCanceledOnTouchOutside(false);

        verifyDialog.show();

    }

    public void onPause() {
        // Closes the verify dialog when the screen pauses; whatever was typed stays in verifyBean.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }


    /**
     * 确认按钮点击事件
     */
    public void onPersonalInfoConfirmedClicked() {
        final String idCardNum = verifyBean.idCardNum;
        // A field that was never typed is still null, and TextUtils.isEmpty treats null and ""
        // alike, so either case shows the prompt.
        if (TextUtils.isEmpty(verifyBean.idCardName) || TextUtils.isEmpty(idCardNum)) {
            Toast.makeText(activity, "请输入姓名和身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        // 输入身份证至少有18位
        if (idCardNum.length() < 18) {
            Toast.makeText(activity, "请输入正确的身份证", Toast.LENGTH_SHORT).show();
            return;
        }
        verifyDialog.dismiss();
        Toast.makeText(activity, "正在验证", Toast.LENGTH_SHORT).show();

        // All three flags are cleared and the view refreshed before verification starts, so the
        // modify button stays disabled while the check is pending.
        personalData.editeable.isInEditingMode = false;
        personalData.editeable.isModifyBtnClickable = false;
        personalData.editeable.isEditable = false;

        mPersonInfoView.updateEditable();
        mPersonInfoView.updateEditMode();
        mPersonInfoView.updateModifyBtn();
        mPersonInfoView.updateSaveBtn();

        workingQueue.execute(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // After a one-second pause, the typed name and number must both equal the stored ones
            // exactly. A match opens editing but leaves the modify button disabled; any mismatch
            // re-enables the button and shows a failure toast.
            if (verifyBean.idCardName.equals(personalData.personalData.idCardName)
                    && idCardNum.equals(personalData.personalData.idCardNumber)) {
                personalData.editeable.isModifyBtnClickable = false;
                personalData.editeable.isEditable = true;
                personalData.editeable.isInEditingMode = true;

                // Flags are changed on the worker thread, but view updates go through
                // runOnUiThread because Android views may only be touched on the UI thread.
                activity.runOnUiThread(() -> {

                    mPersonInfoView.updateEditable();
                    mPersonInfoView.updateEditMode();
                    mPersonInfoView.updateModifyBtn();
                    mPersonInfoView.updateSaveBtn();

                });
            } else {
                personalData.editeable.isModifyBtnClickable = true;
                personalData.editeable.isEditable = false;
                personalData.editeable.isInEditingMode = false;
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "身份信息验证失败", Toast.LENGTH_SHORT).show();

                    mPersonInfoView.updateEditable();
                    mPersonInfoView.updateEditMode();
                    mPersonInfoView.updateModifyBtn();
                    mPersonInfoView.updateSaveBtn();
                });
            }
        });
    }


    public void onSaveClicked() {
        // Editing mode stays on while the fields are locked, and this state lasts until the worker
        // thread resets the flags after sending.
        personalData.editeable.isInEditingMode = true;

        personalData.editeable.isEditable = false;

        // Called before the worker thread reads personalData, so any values the listener stores
        // there go into the request body.
        onSaveClickedListener.onSaveClicked();

        activity.runOnUiThread(() -> {
            mPersonInfoView.updateEditable();
            mPersonInfoView.updateEditMode();
        });

        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever field had
            // focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }

        workingQueue.execute(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The values are read from PersonalInfoBean inside the worker, one second after the
            // click, not at click time.
            JSONObject json = new JSONObject();
            PersonalInfoBean personalData = this.personalData.personalData;
            json.put("929", personalData.address);  //地址
            json.put("930", personalData.postCode); //邮编
            json.put("414", personalData.tel);  //电话
            json.put("281", personalData.cellNumber);   //手机号码
            json.put("920", personalData.email);    //邮箱
            json.put("407", personalData.idCardType);   //证件类型
            json.put("310", personalData.idCardNumber); //证件号码

            String body = json.toJSONString();
            try {
                // Escaping every % as %25 and every + as %2B first means decode turns them back
                // into % and +. For example, "a+b%" becomes "a%2Bb%25" and decodes to "a+b%". If
                // decoding throws, body keeps the plain JSON text.
                body = URLDecoder.decode(body.replace("%", "%25").replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Only a return of -1 is handled below, as a failed send; any other value is not
            // checked, and the outcome arrives later through onDataAllReturn.
            int result = tradeService.WTRequest(mOwner, mReceiver, mCid, 20009, body);

            // The flags are reset and the view redrawn whether or not the send succeeded.
            this.personalData.editeable.isModifyBtnClickable = true;
            this.personalData.editeable.isEditable = false;
            this.personalData.editeable.isInEditingMode = false;
            activity.runOnUiThread(() -> {
                mPersonInfoView.updateModifyBtn();
                mPersonInfoView.updateEditMode();
                mPersonInfoView.updateEditable();
                mPersonInfoView.updateSaveBtn();
            });

            if (result == -1) {
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, "修改用户信息失败", Toast.LENGTH_SHORT).show();
                    // On a failed send, the same 6032 request that requestPersonInfo uses is
                    // issued from the UI thread.
                    tradeService.WTRequest(mOwner, mReceiver, mCid, 6032, "");
                });
            }
        });
    }


    @Override
    public void onDataPush(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onDataAllReturn(JSONObject jsonData, int requestType, int errorId, int mOwnId, int funcId, int pagerId, int layoutId) {
        // TradeDetailHandler fills these slots with module id, reserved id, function number, size,
        // request number and error id, so mOwnId holds the function number and layoutId the error.
        // Only replies of type 90002 whose mOwnId is 20009 are handled; 20009 is the number the
        // save request sends. A negative layoutId is treated as failure.
        if (requestType != 90002) {
            return;
        }
        if (mOwnId != 20009) {
            return;
        }
        // For example, a layoutId of -3 shows the failure toast and 0 shows success. Both paths
        // then send the 6032 request and unlock the modify button.
        if (layoutId < 0) {
            Toast.makeText(activity, "修改信息失败", Toast.LENGTH_SHORT).show();
        } else {
            // 修改完成
            Toast.makeText(activity, "修改完成", Toast.LENGTH_SHORT).show();
        }
        requestPersonInfo();

        personalData.editeable.isEditable = false;
        personalData.editeable.isInEditingMode = false;
        personalData.editeable.isModifyBtnClickable = true;
        activity.runOnUiThread(() -> {
            mPersonInfoView.updateModifyBtn();
            mPersonInfoView.updateEditMode();
            mPersonInfoView.updateEditable();
            mPersonInfoView.updateSaveBtn();
        });
    }


    @Override
    public void onDataRepReturn(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onDataTimeOut(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onModuleCurrentStatus(Bundle statusData, JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {

    }

    @Override
    public boolean onPreProcessMsg(JSONObject jsonData, int requestType, int errorId, int mOwnId, int pagerId, int layoutId, int sequence) {
        // Returns true for every message without looking at it.
        return true;
    }


    private void requestPersonInfo() {
        // Skipped when mCid is -1; otherwise sends request 6032 with an empty body.
        if (mCid == -1) return;
        tradeService.WTRequest(mOwner, mReceiver, mCid, 6032, "");
    }


    /**
     * 点击修改后，保存的监听器接口
     */
    public interface OnSaveClicked {
        /**
         * 保存的事件
         */
        void onSaveClicked();
    }

    public void setOnSaveClickedListener(OnSaveClicked onSaveClickedListener) {
        // Replaces any earlier listener, since only one is kept.
        this.onSaveClickedListener = onSaveClickedListener;
    }
}
