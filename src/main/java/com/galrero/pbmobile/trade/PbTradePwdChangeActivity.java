/*
 * Lets a logged-in trading account change one of its passwords, with the password types, labels
 * and hints taken from the trade configuration's modify-password array. initData resolves the
 * account cid and login flag from the intent and builds the type list, which then drives the type
 * selector, the title, the field labels and the hints. Passwords are typed on one shared security
 * keyboard whose callbacks store the old, new and confirmation values in fields. modifyPassword
 * validates them, encrypts old and new, sends request 6023 and shows a progress dialog with a
 * 20-second timeout. mHandler, attached only while the activity is resumed, closes that dialog on
 * the matching reply and reports failure or success. When the login flag is 1 or 2, only type "0"
 * is offered, and leaving the screen logs the account out instead of just finishing.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbHorizontalListView;
import com.galrero.pbmobile.customui.keyboard.PbSecurityKeyboard;
import com.galrero.pbmobile.hq.adapter.PbHLVAdapter;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradePwdChangeActivity extends PbBaseActivity implements
        View.OnClickListener {

    private ImageView					img_public_head_left_back;
    private TextView						tv_public_head_middle_name;
    private TextView						tv_mima, tv_mima2;
    private EditText						edit_mima,edit_mima2,edit_mima_old;
    private TextView						tv_mima_old;
    private RelativeLayout                rlayout_mimaleixing;
    private PbHorizontalListView hlv_listview;
    private PbHLVAdapter mHLVAdapter;
    private Button						btn_trade_mima_change;
	/**
	 * Size in bytes of the output buffer handed to WTEncrypt, and the length later read back from
	 * it as the encrypted string.
	 */
	private static final int CACHE_SIZE = 2048;
	
	/**
	 * mReceiver and mOwner both hold the page id set in initData and are passed together to every
	 * trade request and progress call.
	 */
	private int mReceiver;
	private int mOwner;
	
	/**
	 * Account the password change applies to: the intent's cid, or the current cid when the intent
	 * carries none.
	 */
	private int mCid;
    private Dialog						mProgress;
    private Timer							mTimer;

	private PbSecurityKeyboard mSecurityKeyboard;
    /**
     * Confirmation password as last reported by the security keyboard; compared with mNewPassword
     * but never sent.
     */
    private String mOnePassword;
    /**
     * Passwords live in these fields rather than in the EditTexts, which only show the masked
     * text; each is reset to "" on type switch, validation failure and background clearing.
     */
    private String mNewPassword;
	private String mOldPassword;
    /**
     * Password types that passed parsing in initTradePasswordConfig; its size decides whether the
     * type selector is shown and how the title is built.
     */
    private ArrayList<PbPasswordTypeConfig> mPasswordTypeConfigs;
    private int mLoginFlag;
    /**
     * True when the login flag is 1 or 2; it limits the offered types to "0" and turns leaving the
     * screen into a logout.
     */
    private boolean isLowPwd=false;

	/**
	 * Index into mPasswordTypeConfigs of the selected type; getCurrentTypeConfig returns null when
	 * it is out of range, for example when the list is empty.
	 */
	private int mCurrentTypeIndex = 0;
    private boolean mIsClosedCircle;

	private PbTradeRequestService mTradeService;

    private static final String TYPE_TRADE_PWD = "0";
    private static final String TYPE_COMMUNICAITON_PWD = "10";
    private static final String TYPE_MONEY_PWD = "1";

    @Override
    protected String getStatisticsTitle() {
        // The statistics title and the header title share getTitleText, so both read
        // "<typeName>修改" when exactly one type is configured.
        return getTitleText();
    }

    /**
     * Logs out mCid and, only when mCid is also the current account, additionally turns off login
     * refresh, clears the current cid and clears ProfitCheckManager's contract map before the
     * shared logout routine runs.
     */
    public void processLowPwd(){
        PbJYDataManager.getInstance().logoutAccount(mCid);
        if(PbJYDataManager.getInstance().getCurrentCid() == mCid){
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();
        }

        PbTradeLogoutUtils.procLogout(true, true);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_mima_change_activity);
        initData();
        initView();
        initHeadView();
        setFieldAndHint();
        PbActivityUtils.screenSecureForActivity(this, true);
        initViewColors();
    }
    
    /**
     * Applies theme colours by resource id to the header, each of the three input rows with its
     * label, text, hint and separator line, and the submit button.
     */
    private void initViewColors() {
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.update_layout, "c_4_2");
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_change_pwd_title, "c_2_1");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_title_down, "c_4_14");
        
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_pwd_top, "c_4_14");
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_mima_old, "c_4_15");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_mima_old, "c_1_7");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.edit_mima_old, "c_1_6");
    	PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.edit_mima_old, "c_1_27");
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_old_pwd, "c_4_14");

    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_mima, "c_4_15");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_mima, "c_1_7");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.edit_mima, "c_1_6");
    	PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.edit_mima, "c_1_27");
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_new_pwd, "c_4_14");

    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rlayout_mima2, "c_4_15");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_mima2, "c_1_7");
    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.edit_mima2, "c_1_6");
    	PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.edit_mima2, "c_1_27");
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_new_pwd2, "c_4_14");

    	PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.btn_trade_mima_change, "c_1_5");
    	PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.btn_trade_mima_change, "c_6_3");
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is attached only while resumed and detached in onPause, so trade replies
		// reach this screen only while it is in front.
		PbJYDataManager.getInstance().setHandler(mHandler);
		// Re-applied on every resume so returning to the screen does not bring up the system
		// keyboard on the new-password field.
		hideSoftInputMethod(edit_mima);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PbJYDataManager.getInstance().setHandler(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing happens only when the global need-clear-password setting equals "1",
		// case-insensitively, and the app is no longer in the foreground.
		if (!TextUtils.isEmpty(PbGlobalData.getInstance().getNeedClearPwd()) &&
				PbGlobalData.getInstance().getNeedClearPwd().equalsIgnoreCase("1")){

			if(!PbActivityUtils.isForeground(null)){ //后台自动清除
				if (edit_mima_old != null){
					edit_mima_old.setText("");
				}
				if (edit_mima != null){
					edit_mima.setText("");
				}
				if (edit_mima2 != null){
					edit_mima2.setText("");
				}
				// The stored passwords are cleared as well as the visible text, because
				// modifyPassword reads these fields, not the EditTexts.
				mOldPassword = "";
				mNewPassword = "";
				mOnePassword = "";
				if (mSecurityKeyboard != null){
					mSecurityKeyboard.dismiss();
				}
			}
		}
	}
    
	@Override
    protected void onDestroy() {
        // Closing the progress dialog also cancels the timeout timer, so no timeout task posts to
        // the handler after the activity is gone.
        closeCircleProgress();
        super.onDestroy();
    }

	private void initView() {

        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setImageResource(R.drawable.pb_my_setting_back_selector);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(getTitleText());
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        tv_mima_old = (TextView) findViewById(R.id.tv_mima_old);
		tv_mima = (TextView) findViewById(R.id.tv_mima);
		tv_mima2 = (TextView) findViewById(R.id.tv_mima2);
		edit_mima_old = (EditText) findViewById(R.id.edit_mima_old);
		edit_mima = (EditText) findViewById(R.id.edit_mima);
		edit_mima2 = (EditText) findViewById(R.id.edit_mima2);

		// Each field gets its own masking instance, so every typed character is shown as a dot.
		edit_mima_old.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		edit_mima.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		edit_mima2.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		
		// These touch listeners replace the EditTexts' normal focus handling with the security
		// keyboard; see the listener fields below.
		edit_mima_old.setOnTouchListener(edit_mima_oldTouch);
		edit_mima.setOnTouchListener(edit_mimaTouch);
		edit_mima2.setOnTouchListener(edit_mima2Touch);

		btn_trade_mima_change = (Button) findViewById(R.id.btn_trade_mima_change);
		btn_trade_mima_change.setOnClickListener(this);
		
	}

    private void initHeadView() {
        hlv_listview = (PbHorizontalListView) findViewById(R.id.hlv_listview);
        // With zero or one password type there is nothing to choose, so the horizontal selector is
        // hidden.
        if (mPasswordTypeConfigs.size() <= 1) {
            hlv_listview.setVisibility(View.GONE);
        } else {
            hlv_listview.setVisibility(View.VISIBLE);
        }
        ArrayList<String> list = new ArrayList<String>();
        for(PbPasswordTypeConfig config : mPasswordTypeConfigs)
        {
            list.add(config.typeName);
        }
        mHLVAdapter = new PbHLVAdapter(this, list, hlv_listview, list.size());
        hlv_listview.setAdapter(mHLVAdapter);
        // A tap marks the tapped tab as selected in the adapter, redraws it and switches the form
        // to that type; tapping the current tab changes nothing in switchTypeByIndex.
        hlv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                mHLVAdapter.setSeclection(position);
                mHLVAdapter.notifyDataSetChanged();
                switchTypeByIndex(position);
            }
        });
    }

    private String getTitleText() {
        // Falls back to the generic title resource unless exactly one type exists and it has a
        // non-empty name; for a single type named A the title becomes "A修改".
        String title = getString(R.string.IDS_MiMaXiuGai);
        if (mPasswordTypeConfigs != null && mPasswordTypeConfigs.size() == 1)
        {
            PbPasswordTypeConfig config = getCurrentTypeConfig();
            if (config != null && !TextUtils.isEmpty(config.typeName)) {
                title = config.typeName + "修改";
            }
        }
        return title;
    }

    private void setFieldAndHint() {
        // With no current type the labels and hints keep the values from the layout.
        PbPasswordTypeConfig config = getCurrentTypeConfig();
        if (config != null)
        {
            tv_mima_old.setText(config.oldPwdField);
            tv_mima.setText(config.newPwdField);
            tv_mima2.setText(config.onePwdField);

            edit_mima_old.setHint(config.oldPwdHint);
            edit_mima.setHint(config.newPwdHint);
            edit_mima2.setHint(config.onePwdHint);
        }
    }

    private PbPasswordTypeConfig getCurrentTypeConfig() {
        if (mPasswordTypeConfigs != null && mCurrentTypeIndex < mPasswordTypeConfigs.size())
            return mPasswordTypeConfigs.get(mCurrentTypeIndex);
        return null;
    }

    private void initData() {
		// mPagerId and mBaseHandler are inherited fields; the same page id serves as owner and
		// receiver of trade requests.
		mPagerId = 802004;
		mOwner = mPagerId;
		mReceiver = mPagerId;
        mBaseHandler = mHandler;

        // procIntentData must run before initTradePasswordConfig, because the type filter there
        // depends on isLowPwd, which procIntentData sets.
        initTradeModule();
        procIntentData();
        initTradePasswordConfig();

        resetPasswords();
	}

    private void initTradeModule() {
        PbModuleObject moduleObject = new PbModuleObject();
        // Looks up the module registered under "PbModuleTrade" and keeps its object as the service
        // used for encryption and requests.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, moduleObject);
        mTradeService = (PbTradeRequestService) moduleObject.mModuleObj;
    }

    private void procIntentData() {
        Intent intent = getIntent();
        // Integer.MAX_VALUE marks a missing extra, in which case the currently selected account is
        // used.
        int cid = intent.getIntExtra("com.boyitest.pbmobile.TRADE_LOGIN_CID", Integer.MAX_VALUE);

        if (cid == Integer.MAX_VALUE)
            mCid = PbJYDataManager.getInstance().getCurrentCid();
        else
            mCid = cid;

        // A missing login flag defaults to 0, which leaves isLowPwd false.
        mLoginFlag = intent.getIntExtra("com.boyitest.pbmobile.TRADE_LOGIN_FLAG",0);
        // 登录标记为 1 或 2 时需要修改密码
        isLowPwd = mLoginFlag == 1 || mLoginFlag == 2;
    }

    /**
     * Builds one config per entry of the modify-password array; each of "type", "input1", "input2"
     * and "input3" is read at positions 1 and 2 with ',' as separator, and an entry is dropped as
     * soon as any of the eight values is empty.
     */
    private void initTradePasswordConfig() {
        mPasswordTypeConfigs = new ArrayList<PbPasswordTypeConfig>();
        JSONArray modifyPwdArray = PbTradeConfigJson.getInstance().getModifyPwdArray();
        // A missing or empty array leaves the list empty, so the selector is hidden, the labels
        // keep their layout values and modifyPassword sends type "0".
        if (modifyPwdArray != null && modifyPwdArray.size() != 0) {
            for (int i = 0; i < modifyPwdArray.size(); i++) {
                JSONObject modifyPwdObject = (JSONObject) modifyPwdArray.get(i);
                if (modifyPwdObject != null)
                {
                    PbPasswordTypeConfig passwordTypeConfig = new PbPasswordTypeConfig();
                    String typeString = modifyPwdObject.getAsString("type");
                    if (!TextUtils.isEmpty(typeString)) {
                        String typeName = PbSTD.GetValue(typeString, 1, ',');
                        String type = PbSTD.GetValue(typeString, 2, ',');
                        if (!typeName.isEmpty() && !type.isEmpty()) {
                            passwordTypeConfig.typeName = typeName;
                            passwordTypeConfig.type = type;
                            String input1 = modifyPwdObject.getAsString("input1");
                            String oldPwdField = PbSTD.GetValue(input1, 1, ',');
                            String oldPwdHint = PbSTD.GetValue(input1, 2, ',');
                            if (!oldPwdField.isEmpty() && !oldPwdHint.isEmpty()) {
                                passwordTypeConfig.oldPwdField = oldPwdField;
                                passwordTypeConfig.oldPwdHint = oldPwdHint;
                                String input2 = modifyPwdObject.getAsString("input2");
                                String newPwdField = PbSTD.GetValue(input2, 1, ',');
                                String newPwdHint = PbSTD.GetValue(input2, 2, ',');
                                if (!newPwdField.isEmpty() && !newPwdHint.isEmpty()) {
                                    passwordTypeConfig.newPwdField = newPwdField;
                                    passwordTypeConfig.newPwdHint = newPwdHint;
                                    String input3 = modifyPwdObject.getAsString("input3");
                                    String onePwdField = PbSTD.GetValue(input3, 1, ',');
                                    String onePwdHint = PbSTD.GetValue(input3, 2, ',');
                                    if (!onePwdField.isEmpty() && !onePwdHint.isEmpty()) {
                                        passwordTypeConfig.onePwdField = onePwdField;
                                        passwordTypeConfig.onePwdHint = onePwdHint;
                                        // Example: with entries of types "0", "1" and "10" and
                                        // login flag 2, only the "0" entry is kept, so the
                                        // selector is hidden and the title uses that entry's name.
                                        if (!isLowPwd || "0".equals(passwordTypeConfig.type))
                                            mPasswordTypeConfigs.add(passwordTypeConfig);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            goBack();
        } else if (id == R.id.btn_trade_mima_change) {
            modifyPassword();
        }
    }

    /**
     * The hardware back key is routed through goBack so that in the must-change case it logs out
     * instead of returning to the previous screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        if (isLowPwd) {
            processLowPwd();
        } else {
            finish();
        }
    }

    /**
     * Ignores the already selected index and any index beyond the list; otherwise clears both the
     * visible fields and the stored passwords before loading the new labels, so values typed for
     * one type are never sent for another.
     */
    private void switchTypeByIndex(int index) {
        if (index != mCurrentTypeIndex && index < mPasswordTypeConfigs.size()) {
            mCurrentTypeIndex = index;
            resetEditTextInputs();
            resetPasswords();
            setFieldAndHint();
        }
    }
    
    private void modifyPassword() {
        String oldPassword = mOldPassword;
        String newPassword = mNewPassword;
        String onePassword = mOnePassword;

        // The && short-circuit means checkNewMima only runs once all three values are non-empty,
        // so its equals call never sees a null.
        if (checkEmpty(oldPassword, newPassword, onePassword)
                && checkNewMima(newPassword, onePassword)) {

            // Only old and new passwords are encrypted and sent; the confirmation is checked
            // locally only.
            oldPassword = getEncryptString(oldPassword, mCid);
            newPassword = getEncryptString(newPassword, mCid);

            PbPasswordTypeConfig config = getCurrentTypeConfig();
            // Falls back to type "0" when no config is selected, the same default used when
            // handling the reply.
            String type = TYPE_TRADE_PWD;
            if (config != null)
                type = config.type;
            JSONObject requestJson = new JSONObject();
            // "253", "166" and "167" are the request's keys for the encrypted old password, the
            // encrypted new password and the type.
            requestJson.put("253", oldPassword);
            requestJson.put("166", newPassword);
            requestJson.put("167", type);
            mTradeService.WTRequest(mOwner, mReceiver, mCid, 6023, requestJson.toJSONString());
            // The progress dialog is shown after the request is sent; the reply handler or the
            // 20-second timer closes it.
            showCircleProgress(mOwner, mReceiver, mCid);
        }
    }

    /**
     * WTEncrypt writes its output into the 2048-byte buffer for the given account, and the result
     * string is built from that buffer over its full length.
     */
    private String getEncryptString(String src,int cid)
	{
		byte[] DesBuf = new byte[CACHE_SIZE];
		mTradeService.WTEncrypt(cid, src.getBytes(), src.getBytes().length, DesBuf,
				CACHE_SIZE);
		String result = PbSTD.getStringFromBytes(DesBuf, 0, CACHE_SIZE);
		return result;
	}

	private boolean checkEmpty(String oldPassword, String newPassword,
			String onePassword) {
		// On failure the dialog's confirm button wipes all three fields and stored passwords, so
		// the user re-enters everything.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(onePassword)) {
            new PbAlertDialog(this).builder().setTitle("提示")
                    .setMsg("密码不能为空,请重新输入!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetEditTextInputs();
                            resetPasswords();
                        }
                    }).show();
			return false;
		}

		return true;
	}

	private boolean checkNewMima(String newPassword, String onePassword) {

		// A mismatch clears all three inputs, including the old password, not just the two new
		// ones.
		if (!newPassword.equals(onePassword)) {
            new PbAlertDialog(this).builder().setTitle("提示")
						.setMsg("两次输入密码不一致,请重新输入!")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetEditTextInputs();
                            resetPasswords();
                        }
                    }).show();
			return false;
		}

		return true;
	}

    private void resetEditTextInputs() {
        edit_mima_old.setText("");
        edit_mima.setText("");
        edit_mima2.setText("");
    }

    private void resetPasswords() {
        mOldPassword = "";
        mNewPassword = "";
        mOnePassword = "";
    }

    /**
     * Handles trade replies: ignores messages without a bundle or rejected by the base class's
     * preHandleMessage, and acts only on what 1000 whose reply has moduleId 90002 and function
     * number 6023, matching the request modifyPassword sends.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int moduleId = bundle.getInt("moduleId");
            int cId = bundle.getInt("reservId"); //cid保存在reservId中
            int functionNo = bundle.getInt("functionNO");
            int size = bundle.getInt("size");
            JSONObject jData = (JSONObject) bundle
                    .getSerializable("jData");
            switch (msg.what) {
                case 1000: {
                    int requestId = bundle
                            .getInt("requestNO");
                    if (jData == null) {
                        return;
                    }
                    // Field "1" of the reply is the result code; a negative value is treated as
                    // failure and field "2" holds the message shown, if present.
                    int errorNo = PbSTD.StringToInt(jData.getAsString("1"));
                    if (moduleId == 90002 && functionNo == 6023) {

                        // The dialog and timer are closed before either outcome, so a reply that
                        // arrives in time suppresses the timeout message.
                        closeCircleProgress();

                        if (errorNo < 0) {
                            String errorInfo = (String) jData.get("2");
                            if (errorInfo != null) {
                                showErrorMsg(errorInfo);
                            }
                        }else{

                            PbPasswordTypeConfig config = getCurrentTypeConfig();
                            String type = TYPE_TRADE_PWD;
                            if (config != null)
                                type = config.type;

                            // Only for type "0" does success also update the bound-account manager
                            // and send a follow-up request 6408 for the reply's cid, with -1 as
                            // owner and receiver.
                            if (TYPE_TRADE_PWD.equals(type))
                            {
                                PbBindAccountManager.getInstance().changeTJDPwd();

                                PbTradeController.getInstance().WTRequest(-1, -1, cId, 6408, "");
                            }

                            PbAlertDialog dialog=new PbAlertDialog(PbTradePwdChangeActivity.this).builder().setTitle("提示")
                                    .setMsg("密码修改成功")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without an SDK type the confirm goes through goBack, which
                                    // logs out in the must-change case and otherwise finishes;
                                    // with an SDK type the current account is always logged out
                                    // before finishing.
                                    if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())){
                                        goBack();
                                    }else{
                                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                                        int currentCid = PbJYDataManager.getInstance().getCurrentCid();
                                        PbJYDataManager.getInstance().logoutAccount(currentCid);
                                        PbJYDataManager.getInstance().clearCurrentCid();
                                        ProfitCheckManager.getInstance().clearContractMap();

                                        finish();
                                    }
                                }
                            });

                            dialog.show();
                        }

                    }
                }
                // Case 1000 has no break, so it falls into default, which does nothing.
                default:
                    break;
            }
        }
    };
    
	/**
	 * Closes any earlier dialog and timer first, so at most one progress dialog and one pending
	 * timeout exist at a time; the dialog is built on whatever activity PbActivityStack reports as
	 * current and cannot be cancelled by the user.
	 */
	public void showCircleProgress(int owner, int receiver, int requestId) {
		closeCircleProgress();
		if (mProgress == null) {
			mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),
                    R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            
            TextView text_loading = (TextView)mProgress.findViewById(R.id.loading_text);
            text_loading.setText("密码修改中，请稍后......");
            mProgress.setCancelable(false);
		}
		mProgress.show();
        
		mTimer = new Timer();
		// The timer thread only posts to mHandler, so the dialog is closed and the timeout error
		// shown on the handler's thread after 20000 ms.
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						mTimer.cancel();
						closeCircleProgress();
                        showErrorMsg("修改密码超时");
                    }
				});
			}
		}, 20000L);
	}

    /**
     * Shows errorInfo in a non-cancelable dialog; its confirm only leaves the screen in the
     * must-change case, where goBack logs out.
     */
    private void showErrorMsg( String errorInfo)
    {
        PbAlertDialog dialog=new PbAlertDialog(PbTradePwdChangeActivity.this).builder().setTitle("提示")
                .setMsg(errorInfo)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLowPwd) {
                    goBack();
                }
            }
        });

        dialog.show();
    }

	/**
	 * Safe to call repeatedly: the dialog is dropped only if showing, and cancelling an already
	 * cancelled Timer has no further effect.
	 */
	public void closeCircleProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
		}
        if(mTimer != null){
			mTimer.cancel();
		}
	}
    
	/**
	 * The three touch listeners share one lazily built security keyboard; each touch rebinds it to
	 * the touched field, seeds it with that field's stored value and redirects its key callback to
	 * that field's variable.
	 */
	private View.OnTouchListener edit_mima_oldTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			edit_mima_old.requestFocus();
			hideSoftInputMethod(edit_mima_old);
			if (mSecurityKeyboard == null){
				mSecurityKeyboard = new PbSecurityKeyboard(
						PbTradePwdChangeActivity.this).build();
				// The noScreenRecord call is made once, when the shared keyboard is first built.
				PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
			}
			mSecurityKeyboard.setEditText(edit_mima_old).setVariableInitValue(mOldPassword)
                    .setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {

                        @Override
                        public void onKeyDown(String text) {
                            mOldPassword = text;
                        }
                    });

			mSecurityKeyboard.showAtLocation(
					(View) findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			// Returning true consumes the touch, so the EditText's own touch handling, including
			// showing the system keyboard, never runs.
			return true;
		}
	};
	
	private View.OnTouchListener edit_mimaTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			edit_mima.requestFocus();
			hideSoftInputMethod(edit_mima);
			if (mSecurityKeyboard == null){
				mSecurityKeyboard = new PbSecurityKeyboard(
						PbTradePwdChangeActivity.this).build();
				PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
			}
			// Seeding with mNewPassword lets the keyboard continue from what was already typed
			// after switching between fields.
			mSecurityKeyboard.setEditText(edit_mima).setVariableInitValue(mNewPassword)
					.setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {

                        @Override
                        public void onKeyDown(String text) {
                            mNewPassword = text;
                        }
                    });

			mSecurityKeyboard.showAtLocation(
					(View) findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			return true;
		}
	};
	
	private View.OnTouchListener edit_mima2Touch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			edit_mima2.requestFocus();
			hideSoftInputMethod(edit_mima2);
			if (mSecurityKeyboard == null){
				mSecurityKeyboard = new PbSecurityKeyboard(
						PbTradePwdChangeActivity.this).build();
				PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
			}
			// Callbacks from this binding update mOnePassword, the value compared against the new
			// password.
			mSecurityKeyboard.setEditText(edit_mima2).setVariableInitValue(mOnePassword)
					.setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {

                        @Override
                        public void onKeyDown(String text) {
                            mOnePassword = text;
                        }
                    });

			mSecurityKeyboard.showAtLocation(
					(View) findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			return true;
		}
	};

	/**
	 * Masks every character as '●' while keeping the source length, so "abc" displays as "●●●".
	 */
	class AsteriskPasswordTransformationMethod extends
			PasswordTransformationMethod {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new PasswordCharSequence(source);
		}

		private class PasswordCharSequence implements CharSequence {
			private CharSequence mSource;

			public PasswordCharSequence(CharSequence source) {
				mSource = source; // Store char sequence
			}

			public char charAt(int index) {
				return '●'; // Every character is shown as a dot
			}

			public int length() {
				return mSource.length(); // Return default
			}

			public CharSequence subSequence(int start, int end) {
				return mSource.subSequence(start, end); // Return default
			}

		}
	}

    // 关闭软键盘
    public void hideSysSoftInputMethod(EditText edit) {
        // Hides the system keyboard only when the input method manager reports it active.
        InputMethodManager mInputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	/**
	 * Three layers keep the system keyboard away: hide it now, mark the window's soft input as
	 * always hidden, and call setShowSoftInputOnFocus(false) by reflection, falling back to
	 * disabling input on the field where that method is missing.
	 */
	public void hideSoftInputMethod(EditText editText) {

		/* edit密码控件避免弹出系统键盘 */
		hideSysSoftInputMethod(editText);

		Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Class<EditText> cls = EditText.class;
		Method setShowSoftInputOnFocus;
		try {
			setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
					boolean.class);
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

    /**
     * Labels and hints for one password type; every entry stored in the list has all six label and
     * hint strings non-empty, while the defaults here only remain on configs that are discarded.
     */
    private class PbPasswordTypeConfig
    {
        String type = "0";  //密码类型
        String typeName = "";   //密码类型名称
        String oldPwdField = "";    //旧密码名称
        String oldPwdHint = ""; //旧密码提示
        String newPwdField = "";    //新密码名称
        String newPwdHint = "";   //新密码提示
        String onePwdField = "";    //确认密码名称
        String onePwdHint = ""; //确认密码提示

        public PbPasswordTypeConfig() {}
    }

}
