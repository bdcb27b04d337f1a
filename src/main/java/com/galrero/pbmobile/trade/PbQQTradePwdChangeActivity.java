package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbABCKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbSymbolKeyboard;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Serves as the click listener for the back arrow, the password-type row and the submit button;
 * key presses on the custom keyboards go to the three field-specific listeners further down
 * instead, so adding a keyboard key means editing those, not onClick here.
 */
public class PbQQTradePwdChangeActivity extends PbBaseActivity implements OnClickListener {
    /**
     * Extra key under which onActivityResult reads the index picked on PbTradeMimaTypeActivity;
     * Bundle.getInt returns 0 when the extra is absent, which selects the first configured type.
     */
    public static final String KEY_MIMA_TYPE_INDEX = "MIMA_TYPE";

    private ImageView img_public_head_left_back, mIvMore;

    /**
     * Labels and input fields for the old, new and confirmation passwords; the shown code only
     * writes dots or empty text into the EditTexts, and the real characters live in the three
     * buffer strings further down.
     */
    private TextView tv_public_head_middle_name, tv_mima_old, tv_mima, tv_mima2, tv_mimaleixing_input, tipTv;
    private EditText edit_mima, edit_mima_old, edit_mima2;

    private Button btn_trade_mima_change;
    /**
     * One map per accepted config entry, holding pw_type and up to three title/hint pairs.
     * Position i here matches position i in mStrPWTypes because readSettingFromTradeConfig adds to
     * both lists in the same loop pass, after all skip checks.
     */
    private ArrayList<Map<String, String>> mArrayAttr;
    /**
     * Display names of the password kinds, shown in the type row and handed to the type picker;
     * getIndexOfPwdType searches these names to turn the intent's type code into an index.
     */
    private ArrayList<String> mStrPWTypes;
    /**
     * Index into both mArrayAttr and mStrPWTypes; set from the intent's type code in initView and
     * from the picker's result in onActivityResult, and read again when the server reply arrives.
     */
    private int mCurrentTypeIndex;
    /**
     * Type code from the PWD_CHANGE_TYPE extra, defaulting to "jymm"; only "jymm", "klmm" and
     * "txmm" can match anything in getIndexOfPwdType, every other code lands on index 0.
     */
    private String mPwdType;
    private RelativeLayout rlayout_mimaleixing;
    /**
     * Created anew for each submission in showCircleProgress; closeCircleProgress cancels it so a
     * reply that arrives before the 20-second limit suppresses the timeout message.
     */
    private Timer mTimer;
    //消息提示框
    private Dialog mProgress;
    /**
     * Set to false when a request is sent or an error reply comes back, and to true on a success
     * reply, each time just before closeCircleProgress runs.
     */
    private boolean mIsClosedCircle;

    /**
     * Size of each byte buffer WTEncrypt writes into, and the length handed back to
     * PbSTD.getStringFromBytes when turning the buffer into the request string.
     */
    public static final int CACHE_SIZE = 2048;
    /**
     * Request code for the type picker; onActivityResult applies a result only when this code
     * comes back together with RESULT_CODE_MIMA_TYPE and non-null data.
     */
    public static final int REQUEST_CODE_MIMA_TYPE = 0;
    public static final int RESULT_CODE_MIMA_TYPE = 1;

    /**
     * Keyboards for the old-password field. Each is created lazily the first time it must be shown
     * and afterwards rebound with ResetKeyboard, so at most one instance per kind exists for this
     * field.
     */
    public PbABCKeyboard mPbABCKeyboardold;
    public PbDigitKeyboard mPbDigitKeyboardold;
    public PbSymbolKeyboard mPbSymbolKeyboardold;

    /**
     * Keyboards for the new-password field, created and reused the same way and driven by
     * itemsOnClicknew.
     */
    public PbABCKeyboard mPbABCKeyboardnew;
    public PbDigitKeyboard mPbDigitKeyboardnew;
    public PbSymbolKeyboard mPbSymbolKeyboardnew;

    /**
     * Keyboards for the confirmation field, created and reused the same way and driven by
     * itemsOnClicknewtwo.
     */
    public PbABCKeyboard mPbABCKeyboardtwo;
    public PbDigitKeyboard mPbDigitKeyboardtwo;
    public PbSymbolKeyboard mPbSymbolKeyboardtwo;

    /**
     * Real characters typed into the old, new and confirmation fields; changeTradePwd reads them,
     * clearDatas and the validation dialogs reset all three to empty strings together.
     */
    private String mTradeOldPassWorld;
    private String mTradeNewPassWorld;
    private String mTradeOnePassWorld;

    /**
     * Map keys for the titles of the three input rows; mTitleKeys orders them so position j
     * belongs to config field input{j+1} and to the old, new and confirmation row in that order.
     */
    private static final String key_title1 = "pw_title1";
    private static final String key_title2 = "pw_title2";
    private static final String key_title3 = "pw_title3";
    /**
     * Map keys for the hints of the same three rows, ordered the same way through mHintKeys.
     */
    private static final String key_hint1 = "pw_hint1";
    private static final String key_hint2 = "pw_hint2";
    private static final String key_hint3 = "pw_hint3";

    /**
     * Map key for the type value taken from the config entry; it is parsed to an int for field
     * "167" of the request and compared with 0 and 1 when the reply arrives.
     */
    private static final String key_type = "pw_type";

    /**
     * Position 0, 1 and 2 of both arrays correspond to the old, new and confirmation rows;
     * readSettingFromTradeConfig, setTexts and setHints all rely on this order.
     */
    private String[] mTitleKeys = {key_title1, key_title2, key_title3};
    private String[] mHintKeys = {key_hint1, key_hint2, key_hint3};

    /**
     * Both are set to the page id 802004 in onPreCreated and passed to WTRequest and
     * showCircleProgress as owner and receiver of the change request.
     */
    private int mOwner;
    private int mReceiver;

    /**
     * Receives trade replies once onResume has registered it with PbJYDataManager, and is also
     * stored as mBaseHandler; the timeout task in showCircleProgress posts to it as well.
     */
    PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a data bundle are dropped before any further checks.
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // preHandleMessage from the base activity decides whether the page may process this
            // message; a false result ends handling here.
            if (!preHandleMessage(msg)) {//检测界面状态
                return;
            }
            int moduleID = bundle.getInt("moduleId");
            bundle.getInt("reservId");
            int functionNO = bundle.getInt("functionNO");
            bundle.getInt("size");
            // The reply payload; it may be null, which the 1000 branch checks before reading
            // result fields.
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            // Only two message kinds are handled: 504 shows the re-login dialog, 1000 carries
            // request replies; all others fall through to default and are ignored.
            switch (msg.what) {
                case 504:
                    procMsgLoginTimeout();
                    break;
                case 1000:
                    bundle.getInt("requestNO");
                    // A reply without payload is ignored, leaving the progress dialog and its
                    // timer running until the timeout fires.
                    if (jData == null) {
                        return;
                    }
                    // Field "1" carries the result code as a string; a negative value counts as
                    // failure, zero or more as success.
                    String sRet = jData.getAsString("1");
                    int ret = PbSTD.StringToInt(sRet);
                    // Only the reply to function 6023 of module 90002, the function changeTradePwd
                    // sends, is acted upon; replies to other functions pass through without
                    // effect.
                    if (moduleID == 90002) {
                        switch (functionNO) {
                            case 6023:{
                                // Failure path: the progress dialog closes first, then the text in
                                // field "2" is shown in a non-cancelable dialog whose button only
                                // closes it; without a field "2" the user sees nothing beyond the
                                // dialog disappearing.
                                if(ret < 0){
                                    mIsClosedCircle = false;
                                    closeCircleProgress();
                                    String sErrmsg = (String) jData.get("2");
                                    if(null != sErrmsg){
                                        PbQQAlertDialog dialog = new PbQQAlertDialog(PbQQTradePwdChangeActivity.this).builder()
                                                .setTitle("提示")
                                                .setMsg(sErrmsg).setCancelable(false)
                                                .setCanceledOnTouchOutside(false);
                                        dialog.setPositiveButton("确认", new OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                });
                                        dialog.show();
                                    }
                                }else{
                                    mIsClosedCircle = true;
                                    closeCircleProgress();
                                    if (ret >= 0) {
                                    	// The type value is read from the currently selected
                                    	// config entry; for an entry whose type value is 0,
                                    	// PbBindAccountManager is told about the change before the
                                    	// success dialog appears.
                                    	int pwType = (int)PbSTD.StringToValue(mArrayAttr.get(mCurrentTypeIndex).get(key_type));
                                    	if(pwType == 0){
											PbBindAccountManager.getInstance().changeTJDPwd();
										}
                                        // The success dialog cannot be cancelled by back or
                                        // outside touch, so the confirm button below is the only
                                        // way on from here.
                                        PbQQAlertDialog dialog = new PbQQAlertDialog(PbQQTradePwdChangeActivity.this).builder()
                                                .setTitle("提示")
                                                .setMsg("密码修改成功").setCancelable(false)
                                                .setCanceledOnTouchOutside(false);
                                        dialog.setPositiveButton("确认", new OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        // Type 1 simply closes this page. Any other type
                                                        // value leads to logging out the current trade
                                                        // account and moving away, because the session was
                                                        // opened with the old password.
                                                        int pwType = (int)PbSTD.StringToValue(mArrayAttr.get(mCurrentTypeIndex).get(key_type));
                                                        if(pwType == 1){
                                                            finish();
                                                        }else{
                                                            // The login-refresh flag is cleared before logging
                                                            // out; the current cid is read first so that
                                                            // logoutAccount receives it before clearCurrentCid
                                                            // removes it.
                                                            PbJYDataManager.getInstance().mIsNeedLoginRefresh=false;
                                                            int currCid = PbJYDataManager.getInstance().getCurrentCid();
                                                            //退出交易
                                                            PbJYDataManager.getInstance().logoutAccount(currCid);
                                                            PbJYDataManager.getInstance().clearCurrentCid();
                                                            // 刷新浮动盈亏数据列表
                                                            ProfitCheckManager.getInstance().clearContractMap();
                                                            // Without an SDK type the app navigates to page
                                                            // 802002 through PbUIManager, the same page the
                                                            // login-timeout dialog opens; with an SDK type set,
                                                            // this page just finishes.
                                                            if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                                                            	Intent intent = new Intent();
                                                                intent.putExtra("pageId", 802002);
                                                                PbUICommand command = new PbUICommand(802002, PbQQTradePwdChangeActivity.this,intent,true);
                                                                PbUIManager.getInstance().execUICommand(command);
                                                            }else {
                                                                finish();
                                                            }
                                                        }

                                                    }
                                                });
                                        dialog.show();
                                    }
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Masks a field's content by reporting a dot for every position while keeping the source
     * length, so caret and selection offsets still match the underlying text.
     */
    class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod
    {
        @Override
        public CharSequence getTransformation(CharSequence source, View view)
        {
            return new PasswordCharSequence(source);
        }

        /**
         * Read-only view over the real text; nothing is copied, length and subSequence come from
         * the wrapped sequence.
         */
        private class PasswordCharSequence implements CharSequence
        {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source)
            {
                mSource = source; // Store char sequence
            }

            /**
             * Ignores the index, so a source of length 4 displays as four dots.
             */
            public char charAt(int index)
            {
                return '●'; // This is the important part
            }

            /**
             * Keeping the real length lets the field place the caret and measure text as if the
             * source were shown.
             */
            public int length()
            {
                return mSource.length(); // Return default
            }

            /**
             * Returns real characters of the source, not dots; the masking in display comes from
             * charAt alone.
             */
            public CharSequence subSequence(int start, int end)
            {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    /**
     * Order matters: the page id must be set before owner and receiver copy it, the config must be
     * read before initView checks mArrayAttr and resolves the type index, and initData needs the
     * views initView looks up.
     */
    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_password_change_activity);
        mPagerId = 802004;
        mBaseHandler = mHandler;
        mOwner = mPagerId;
        mReceiver = mPagerId;

        // Both lists must exist before readSettingFromTradeConfig runs, because it clears and
        // fills them in place.
        mArrayAttr = new ArrayList<>();
        mStrPWTypes = new ArrayList<>();
        // Buffers start empty so checkEmpty rejects a submit before anything has been typed.
        mTradeOldPassWorld = "";
        mTradeNewPassWorld = "";
        mTradeOnePassWorld = "";
        readSettingFromTradeConfig();

        initView();
        initData();
        // 设置后台锁屏
        PbActivityUtils.screenSecureForActivity(this,true);
        // Theme colours are applied last, after every view they target has been inflated by
        // setContentView.
        initViewColors();
    }
    /**
     * Applies theme colour keys to views by resource id through PbThemeManager; keys such as
     * "c_4_15" are looked up by the theme manager, so changing a row's look means changing its key
     * here, not the layout.
     */
    private void initViewColors() {

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.update_layout, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.ind_change_pwd_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.tv_public_head_middle_name, "c_1_4");

        // Divider, background and texts of the password-type row.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.line_pwd_type_top, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.rlayout_mimaleixing, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.tv_mimaleixing, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.tv_mimaleixing_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.line_pwd_type_bottom, "c_4_14");

        // Old-password row: background, label, entered text, hint colour and the divider under it.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.rlayout_mima_old, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.tv_mima_old, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.edit_mima_old, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.edit_mima_old, "c_1_27");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.line_old_pwd, "c_4_14");

        // New-password row, coloured with the same keys as the old-password row.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.rlayout_mima, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.tv_mima, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.edit_mima, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.edit_mima, "c_1_27");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.line_new_pwd, "c_4_14");

        // Confirmation row, coloured with the same keys again.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.rlayout_mima2, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.tv_mima2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.edit_mima2, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.edit_mima2, "c_1_27");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.line_new_pwd2, "c_4_14");

        // Submit button text and background, then the optional tip text below the form.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.btn_trade_mima_change, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.btn_trade_mima_change, "c_28_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbQQTradePwdChangeActivity.this, R.id.pb_trade_pass_change_tip, "c_1_2");
    }

    /**
     * Each time the page returns to the foreground the title bar colour is refreshed and mHandler
     * is registered again, since onPause unregisters it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        setNavTitleAndColor();
        PbJYDataManager.getInstance().setHandler(mHandler);
        // Suppresses the system keyboard for the new-password field here; the other two fields get
        // the same treatment the first time they are touched.
        hideSoftInputMethod(edit_mima);
    }

    /**
     * Leaving the page unregisters the handler and wipes all three buffers and fields, so typed
     * passwords do not survive a trip to the type picker or to the background.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        PbJYDataManager.getInstance().setHandler(null);
        clearDatas();
    }

    /**
     * 设置导航栏颜色
     */
    private void setNavTitleAndColor() {
        // Without a current user the title bar keeps its themed colour.
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (null == user) {
            return;
        }

        // Only users that ask for it get their own navigation colour, applied to both the title
        // bar and the status bar.
        if (user.needChangeNavColor()) {
            int color = user.getNodeNavColor();
            findViewById(R.id.ind_change_pwd_title).setBackgroundColor(color);
            setStatusBarColor(color);
        }
    }

    /**
     * Looks up the views, wires listeners and decides whether the type row is interactive; it
     * relies on mArrayAttr and mStrPWTypes already being filled.
     */
    private void initView()
    {
        mPwdType = getIntent().getStringExtra("PWD_CHANGE_TYPE");
        if (null == mPwdType) {
            // A missing extra is treated as "jymm".
            mPwdType = "jymm";
        }
        img_public_head_left_back = (ImageView)findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_public_head_middle_name = (TextView)findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_MiMaXiuGai);
        // getIndexOfPwdType returns 0 when nothing matches, including when no types were
        // configured at all.
        mCurrentTypeIndex = getIndexOfPwdType(mPwdType);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        rlayout_mimaleixing = (RelativeLayout)findViewById(R.id.rlayout_mimaleixing);
        tv_mimaleixing_input = (TextView)findViewById(R.id.tv_mimaleixing_input);
        mIvMore = (ImageView) findViewById(R.id.img_mimaleixing_btn);

        tipTv = (TextView) findViewById(R.id.pb_trade_pass_change_tip);
        String tip = PbTradeConfigJson.getInstance().getPawdChangeTip();
        // The tip row is hidden unless the trade config supplies a non-empty tip text.
        if (TextUtils.isEmpty(tip)) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setText(tip);
            tipTv.setVisibility(View.VISIBLE);
        }
        // With zero or one configured type there is nothing to choose, so the row stays
        // unclickable and the arrow is hidden; the picker can only be opened with two or more
        // types.
        if (mArrayAttr.size() <= 1) {
            rlayout_mimaleixing.setClickable(false);
            mIvMore.setVisibility(View.GONE);
        }else{
            rlayout_mimaleixing.setOnClickListener(this);
            mIvMore.setVisibility(View.VISIBLE);
        }

        tv_mima_old = (TextView)findViewById(R.id.tv_mima_old);
        tv_mima = (TextView)findViewById(R.id.tv_mima);
        tv_mima2 = (TextView)findViewById(R.id.tv_mima2);
        edit_mima_old = (EditText) findViewById(R.id.edit_mima_old);
        edit_mima  = (EditText) findViewById(R.id.edit_mima);
        edit_mima2  = (EditText) findViewById(R.id.edit_mima2);
        // Touch listeners, not focus listeners, open the custom keyboards, so each touch on a
        // field brings its keyboard up again.
        edit_mima_old.setOnTouchListener(edit_mima_oldTouch);
        edit_mima.setOnTouchListener(edit_mimaTouch);
        edit_mima2.setOnTouchListener(edit_mima2Touch);

        btn_trade_mima_change = (Button)findViewById(R.id.btn_trade_mima_change);
        btn_trade_mima_change.setOnClickListener(this);
        // Hints can only be set once the three EditTexts have been found above.
        setHints();
    }

    /**
     * Turns a type code into an index by scanning display names in order; the first match wins.
     * Example: names ["A", "通讯密码"] with "txmm" give 1, while an unknown code or an empty list
     * gives 0.
     */
    private int getIndexOfPwdType(String pwdType){
        int yjzhDenglu_Len = mStrPWTypes.size();
        for(int i = 0; i < yjzhDenglu_Len; i++){
            String tag = mStrPWTypes.get(i);
            if("jymm".equals(pwdType) &&
                    "交易密码".equals(tag)){
                return i;
            }else if("klmm".equals(pwdType) &&
                    tag != null &&
                    tag.indexOf("口令")!= -1){
                return i;
            }else if("txmm".equals(pwdType) &&
                    "通讯密码".equals(tag)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Shows the selected type's hints in the three fields; a hint key missing from the map gives
     * null, which leaves that field without a hint.
     */
    private void setHints(){
        if(mArrayAttr == null || mArrayAttr.isEmpty()){
            return;
        }

        // mCurrentTypeIndex must be a valid position here; it comes from getIndexOfPwdType or the
        // picker, both of which index the same list order.
        Map<String, String> titles = mArrayAttr.get(mCurrentTypeIndex);

        edit_mima_old.setHint(titles.get(mHintKeys[0]));
        edit_mima.setHint(titles.get(mHintKeys[1]));
        edit_mima2.setHint(titles.get(mHintKeys[2]));
    }

    /**
     * Empties the three masked fields and their buffers and moves focus to the old-password field.
     */
    private void clearDatas(){
        mTradeOldPassWorld = "";
        mTradeNewPassWorld = "";
        mTradeOnePassWorld = "";
        // Buffers are wiped even before the views exist; the null check only guards the field
        // updates.
        if(edit_mima_old == null || edit_mima == null || edit_mima2 == null){
            return;
        }
        edit_mima_old.setText("");
        edit_mima.setText("");
        edit_mima2.setText("");

        // Focus returns to the first row so the next input starts with the old password.
        edit_mima_old.requestFocus();
    }

    /**
     * Fills labels for the current type only when at least one type was configured; with none the
     * layout's default texts stay.
     */
    private void initData()
    {
        if(mStrPWTypes.size() <= 0){
            return;
        }
        setTexts();
    }

    /**
     * Builds the type lists from the modify-password array of the trade config. Each entry needs a
     * "type" string whose first part, via PbSTD.GetValue with ',' as separator, is the display
     * name and whose second part is the type value; input1 to input3 supply title and hint the
     * same way.
     */
    private void readSettingFromTradeConfig(){
        mArrayAttr.clear();
        mStrPWTypes.clear();

        JSONArray data = PbTradeConfigJson.getInstance().getModifyPwdArray();
        // No config array or an empty one leaves both lists empty; changeTradePwd then refuses to
        // send anything.
        if (null == data || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject jsonObj = (JSONObject) data.get(i);
            // Entries that are null, lack a type string or yield an empty name are skipped before
            // either list is touched, which keeps the two lists aligned.
            if (null == jsonObj) {
                continue;
            }
            String type = jsonObj.getAsString("type");
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            String typeName = PbSTD.GetValue(type, 1, ',');
            if (typeName.isEmpty()) {
                continue;
            }
            mStrPWTypes.add(typeName);

            // The type value is stored unparsed; it is converted with PbSTD.StringToValue only
            // when a request is built or a reply handled.
            String typeIndex = PbSTD.GetValue(type, 2, ',');
            Map<String, String> map = new HashMap<String, String>();
            map.put(key_type, typeIndex);
            // A row without a title also gets no hint, because the empty title skips the rest of
            // that pass; a title without a hint is stored alone.
            for (int j = 0; j < 3; j++) {
                String strValue = jsonObj.getAsString(String.format("input%d", j + 1));
                String item = PbSTD.GetValue(strValue, 1, ',');
                if (item.isEmpty()) {
                    continue;
                }

                map.put(mTitleKeys[j], item);

                item = PbSTD.GetValue(strValue, 2, ',');
                if (item.isEmpty()) {
                    continue;
                }
                map.put(mHintKeys[j], item);
            }
            // The map is added in the same pass as the name, so each name has exactly one map at
            // the same index.
            mArrayAttr.add(map);
        }

    }

    /**
     * Back closes the page, the type row opens the picker for a result, and the submit button
     * validates and sends the change request.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
        } else if (id == R.id.rlayout_mimaleixing) {
            Intent intent = new Intent();
            // The picker receives the current index and the full list of names so it can mark the
            // current choice.
            intent.putExtra("MimaTypeIndex", mCurrentTypeIndex);
            intent.putExtra("TypeNameArray", mStrPWTypes);
            intent.setClass(this, PbTradeMimaTypeActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MIMA_TYPE);
        } else if (id == R.id.btn_trade_mima_change) {
            changeTradePwd();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data changes nothing.
        if (null == data) {
            return;
        }
        Bundle b = data.getExtras();
        // Only a result from the type picker with the expected result code is applied; other
        // requests are ignored.
        if(requestCode == REQUEST_CODE_MIMA_TYPE
                && resultCode == RESULT_CODE_MIMA_TYPE) {
            mCurrentTypeIndex = b.getInt(KEY_MIMA_TYPE_INDEX);
            // After a new type is chosen, labels and hints follow it and any typed passwords are
            // discarded, since they belonged to the previous type.
            setTexts();
            setHints();
            clearDatas();
        }
    }

    /**
     * Writes the selected type name and the three row titles; mStrPWTypes must be non-empty here,
     * which initData checks before the first call.
     */
    private void setTexts()
    {
        tv_mimaleixing_input.setText(mStrPWTypes.get(mCurrentTypeIndex));
        if(mArrayAttr == null || mArrayAttr.isEmpty()){
            return;
        }
        Map<String, String> titles = mArrayAttr.get(mCurrentTypeIndex);

        tv_mima_old.setText(titles.get(mTitleKeys[0]));
        tv_mima.setText(titles.get(mTitleKeys[1]));
        tv_mima2.setText(titles.get(mTitleKeys[2]));
    }

    /**
     * Validates the three buffers, resolves the trade session id, encrypts the old and new
     * password, sends function 6023 and shows the progress dialog; any failed check ends the
     * method without sending.
     */
    private void changeTradePwd()
    {
        String tradeOldPwd = mTradeOldPassWorld;
        String tradeNewPwd = mTradeNewPassWorld;
        String tradeOnePwd = mTradeOnePassWorld;

        // The checks run in order and stop at the first failure, so at most one validation dialog
        // appears: no types configured, then an empty field, then differing new and confirmation
        // passwords.
        if (!mArrayAttr.isEmpty() && checkEmpty(tradeOldPwd, tradeNewPwd, tradeOnePwd) && checkNewMima(tradeNewPwd, tradeOnePwd)) {
            byte[] szEncrypt1 = new byte[CACHE_SIZE];
            // Integer.MAX_VALUE marks a missing cid extra; the method then falls back to the
            // current trade data and quietly does nothing unless that session is logged in.
            int cid = getIntent().getIntExtra("com.boyitest.pbmobile.TRADE_LOGIN_CID", Integer.MAX_VALUE);
            if(cid == Integer.MAX_VALUE){
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                if(tradeData == null || !tradeData.mTradeLoginFlag){
                    return;
                }
                cid = tradeData.cid;
            }
            // The old password is encrypted through the trade controller for this session into a
            // CACHE_SIZE byte buffer, which is then turned into the string sent in field "253".
            PbTradeController.getInstance().WTEncrypt(cid, tradeOldPwd.getBytes(), tradeOldPwd.length(), szEncrypt1, CACHE_SIZE);
            String strEncrypt1 = PbSTD.getStringFromBytes(szEncrypt1, 0, CACHE_SIZE);

            byte[] szEncrypt2 = new byte[CACHE_SIZE];
            // Only the new password is encrypted; the confirmation served only for the equality
            // check and is not sent.
            PbTradeController.getInstance().WTEncrypt(cid, tradeNewPwd.getBytes(), tradeNewPwd.length(), szEncrypt2, CACHE_SIZE);
            String strEncrypt2 = PbSTD.getStringFromBytes(szEncrypt2, 0, CACHE_SIZE);
            //判断是修改哪种密码
            int ptype = (int)PbSTD.StringToValue(mArrayAttr.get(mCurrentTypeIndex).get(key_type));
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("253", strEncrypt1);
            jsonRequest.put("166", strEncrypt2);
            jsonRequest.put("167", String.valueOf(ptype));

            // Reset before sending; the reply handler sets it again depending on the result code.
            mIsClosedCircle = false;
            // Owner and receiver are this page's id, and the reply comes back through mHandler as
            // message 1000 with function number 6023.
            PbTradeController.getInstance().WTRequest(mOwner, mReceiver, cid, 6023, jsonRequest.toJSONString());
            //进入修改密码进度圈
            showCircleProgress(mOwner, mReceiver, cid);
        }
    }
    /**
     * Returns true only when all three buffers are non-empty; otherwise a blocking dialog appears
     * and its confirm button empties all three buffers and fields, so the user retypes everything,
     * not just the empty one.
     */
    private boolean checkEmpty(String psd1, String psd2, String psd3){
        if(!psd1.isEmpty() && !psd2.isEmpty() &&!psd3.isEmpty()){
            return true;
        }else {
            PbQQAlertDialog dialog = new PbQQAlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("密码不能为空,请重新输入!").setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            dialog.setPositiveButton("确认", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mTradeOldPassWorld = "";
                            mTradeOnePassWorld = "";
                            mTradeNewPassWorld = "";
                            edit_mima_old.setText("");
                            edit_mima.setText("");
                            edit_mima2.setText("");
                        }
                    });
            dialog.show();
            return false;
        }
    }
    /**
     * The comparison is case-sensitive, so a new password "Ab1" and a confirmation "aB1" do not
     * match.
     */
    private boolean checkNewMima(String psd1, String psd2){
        // On a mismatch the old password is discarded too, because the confirm handler below
        // clears all three buffers and fields.
        if(!psd1.equals(psd2)){
            PbQQAlertDialog dialog = new PbQQAlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("两次输入密码不一致,请重新输入!").setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            dialog.setPositiveButton("确认", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mTradeOldPassWorld = "";
                            mTradeOnePassWorld = "";
                            mTradeNewPassWorld = "";
                            edit_mima_old.setText("");
                            edit_mima.setText("");
                            edit_mima2.setText("");
                        }
                    });
            dialog.show();
            return false;
        }else {
            return true;
        }
    }
    /**
     * Every touch on the old-password field hides the system keyboard, shows the digit keyboard
     * bound to this field and itemsOnClick, and reapplies the dot mask; returning false lets the
     * EditText still process the touch for focus and caret.
     */
    private View.OnTouchListener edit_mima_oldTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInputMethod(edit_mima_old);
            if(mPbDigitKeyboardold == null){
                // The digit keyboard is the one shown on touch; letter and symbol keyboards appear
                // only through the switch keys handled in itemsOnClick.
                mPbDigitKeyboardold = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old,true);
            }else {
                mPbDigitKeyboardold.ResetKeyboard(edit_mima_old);
            }
            // A fresh mask instance is set on each touch, replacing whatever transformation the
            // field had.
            edit_mima_old.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            mPbDigitKeyboardold.setOutsideTouchable(true);
            mPbDigitKeyboardold.setFocusable(false);
            // All keyboards are anchored to the bottom centre of update_layout, the same spot for
            // every field and keyboard kind.
            mPbDigitKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return false;
        }
    };

    /**
     * Same sequence for the new-password field, using the mPbDigitKeyboardnew instance and
     * itemsOnClicknew so keys feed mTradeNewPassWorld.
     */
    private View.OnTouchListener edit_mimaTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInputMethod(edit_mima);
            if(mPbDigitKeyboardnew == null){
                mPbDigitKeyboardnew = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima,true);
            }else{
                mPbDigitKeyboardnew.ResetKeyboard(edit_mima);
            }
            edit_mima.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            mPbDigitKeyboardnew.setOutsideTouchable(true);
            mPbDigitKeyboardnew.setFocusable(false);
            mPbDigitKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            return false;
        }
    };
    /**
     * Same sequence for the confirmation field, using mPbDigitKeyboardtwo and itemsOnClicknewtwo
     * so keys feed mTradeOnePassWorld.
     */
    private View.OnTouchListener edit_mima2Touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInputMethod(edit_mima2);
            if(mPbDigitKeyboardtwo == null){
                mPbDigitKeyboardtwo = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2,true);
            }else {
                mPbDigitKeyboardtwo.ResetKeyboard(edit_mima2);
            }
            edit_mima2.setTransformationMethod(new AsteriskPasswordTransformationMethod());
            mPbDigitKeyboardtwo.setOutsideTouchable(true);
            mPbDigitKeyboardtwo.setFocusable(false);
            mPbDigitKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return false;
        }
    };
    /**
     * Key handler for every keyboard bound to the old-password field: character keys append to
     * mTradeOldPassWorld and add a dot, delete keys remove one of each, finish keys close the
     * keyboard, and switch keys swap between digit, letter and symbol keyboards for this field.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9)
            {
                PbEncryption encryption = new PbEncryption(getApplicationContext());
                // The key's tag holds its character in encrypted form, decrypted with PbEncryption
                // on every press; the result may be null.
                String strChar = encryption.decryptedAES(v.getTag().toString());
                // The first character replaces the buffer instead of appending to it, so leftovers
                // in the buffer cannot survive once the field was emptied.
                if(edit_mima_old.getText().length() == 0)
                {
                    mTradeOldPassWorld = strChar;
                    edit_mima_old.setText("●");
                    edit_mima_old.setSelection(edit_mima_old.getText().length());

                }
                else
                {
                    // Later characters are ignored when decryption yields null, so field and
                    // buffer stay the same length.
                    if (null == strChar)
                        return;
                    String tmpstr = edit_mima_old.getText().toString();
                    // One dot per character keeps field length and buffer length equal: after keys
                    // 1, 2 and 3 the field shows three dots and the buffer holds "123".
                    tmpstr += "●";
                    mTradeOldPassWorld += strChar;

                    edit_mima_old.setText(tmpstr);
                    // The caret is moved to the end after each setText, which would otherwise
                    // reset it.
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
            }
            else if (id == R.id.digit_btn_finish)
            {
                // Finish keys just hide the keyboard that sent them; the typed text stays.
                mPbDigitKeyboardold.dismiss();
            }
            else if (id == R.id.fh_btn_finish)
            {
                mPbSymbolKeyboardold.dismiss();
            }
            else if (id == R.id.zm_btn_finish)
            {
                mPbABCKeyboardold.dismiss();
            }
            else if (id == R.id.digit_btn_delete)
            {
                // Delete drops the last dot and the last buffer character together, e.g. three
                // dots with buffer "abc" become two dots with "ab"; if the buffer is already empty
                // while dots remain, the field is cleared.
                if(edit_mima_old.getText().length() > 0)
                {
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeOldPassWorld.length() > 0)
                    {
                        mTradeOldPassWorld = mTradeOldPassWorld.substring(0, mTradeOldPassWorld.length()-1);
                        edit_mima_old.setText(tmpstr);
                        edit_mima_old.setSelection(edit_mima_old.getText().length());
                    }
                    else
                    {
                        mTradeOldPassWorld = "";
                        edit_mima_old.setText("");
                    }
                }
            }
            else if (id == R.id.fh_btn_delete)
            {
                // The symbol keyboard's delete key works exactly like the digit one for this
                // field.
                if(edit_mima_old.getText().length() > 0)
                {
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeOldPassWorld.length() > 0)
                    {
                        mTradeOldPassWorld = mTradeOldPassWorld.substring(0, mTradeOldPassWorld.length()-1);
                        edit_mima_old.setText(tmpstr);
                        edit_mima_old.setSelection(edit_mima_old.getText().length());
                    }
                    else
                    {
                        mTradeOldPassWorld = "";
                        edit_mima_old.setText("");
                    }
                }
            }
            else if (id == R.id.zm_btn_delete)
            {
                // The letter keyboard's delete key works the same way.
                if(edit_mima_old.getText().length() > 0)
                {
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeOldPassWorld.length() > 0)
                    {
                        mTradeOldPassWorld = mTradeOldPassWorld.substring(0, mTradeOldPassWorld.length()-1);
                        edit_mima_old.setText(tmpstr);
                        edit_mima_old.setSelection(edit_mima_old.getText().length());
                    }
                    else
                    {
                        mTradeOldPassWorld = "";
                        edit_mima_old.setText("");
                    }
                }
            }
            else if (id == R.id.digit_btn_abc)
            {
                // digit_btn_abc closes the digit keyboard and shows the letter keyboard for the
                // same field, creating it on first use with the same listener so its keys keep
                // feeding mTradeOldPassWorld.
                if(mPbDigitKeyboardold != null){
                    mPbDigitKeyboardold.dismiss();
                }
                if(mPbABCKeyboardold == null){
                    mPbABCKeyboardold = new PbABCKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old);
                }else {
                    mPbABCKeyboardold.ResetKeyboard(edit_mima_old);
                }
                mPbABCKeyboardold.setOutsideTouchable(true);
                mPbABCKeyboardold.setFocusable(false);
                mPbABCKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_fh_ABC)
            {
                // btn_fh_ABC switches from the symbol keyboard to the letter keyboard.
                if(mPbSymbolKeyboardold != null){
                    mPbSymbolKeyboardold.dismiss();
                }
                if(mPbABCKeyboardold == null){
                    mPbABCKeyboardold = new PbABCKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old);
                }else {
                    mPbABCKeyboardold.ResetKeyboard(edit_mima_old);
                }
                mPbABCKeyboardold.setOutsideTouchable(true);
                mPbABCKeyboardold.setFocusable(false);
                mPbABCKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_zm_ABC)
            {
                // btn_zm_ABC switches from the letter keyboard to the symbol keyboard.
                if(mPbABCKeyboardold != null){
                    mPbABCKeyboardold.dismiss();
                }
                if(mPbSymbolKeyboardold == null){
                    mPbSymbolKeyboardold = new PbSymbolKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old);
                }else {
                    mPbSymbolKeyboardold.ResetKeyboard(edit_mima_old);
                }
                mPbSymbolKeyboardold.setOutsideTouchable(true);
                mPbSymbolKeyboardold.setFocusable(false);
                mPbSymbolKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.digit_btn_add)
            {
                // digit_btn_add switches from the digit keyboard to the symbol keyboard.
                if(mPbDigitKeyboardold != null){
                    mPbDigitKeyboardold.dismiss();
                }
                if(mPbSymbolKeyboardold == null){
                    mPbSymbolKeyboardold = new PbSymbolKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old);
                }else {
                    mPbSymbolKeyboardold.ResetKeyboard(edit_mima_old);
                }
                mPbSymbolKeyboardold.setOutsideTouchable(true);
                mPbSymbolKeyboardold.setFocusable(false);
                mPbSymbolKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_zm_123)
            {
                // btn_zm_123 switches from the letter keyboard back to the digit keyboard.
                if(mPbABCKeyboardold != null){
                    mPbABCKeyboardold.dismiss();
                }
                if(mPbDigitKeyboardold == null){
                    mPbDigitKeyboardold = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old,true);
                }else {
                    mPbDigitKeyboardold.ResetKeyboard(edit_mima_old);
                }
                mPbDigitKeyboardold.setOutsideTouchable(true);
                mPbDigitKeyboardold.setFocusable(false);
                mPbDigitKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_fh_123)
            {
                // btn_fh_123 switches from the symbol keyboard back to the digit keyboard.
                if(mPbSymbolKeyboardold != null){
                    mPbSymbolKeyboardold.dismiss();
                }
                if(mPbDigitKeyboardold == null){
                    mPbDigitKeyboardold = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClick,edit_mima_old,true);
                }else {
                    mPbDigitKeyboardold.ResetKeyboard(edit_mima_old);
                }
                mPbDigitKeyboardold.setOutsideTouchable(true);
                mPbDigitKeyboardold.setFocusable(false);
                mPbDigitKeyboardold.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.digit_btn_Space)
            {
                // Space keys take the button's own label as the first character, while later
                // presses append a literal space.
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima_old.getText().length() == 0)
                {
                    mTradeOldPassWorld = space;
                    edit_mima_old.setText("●");
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr += "●";
                    mTradeOldPassWorld += " ";
                    edit_mima_old.setText(tmpstr);
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
            }
            else if (id == R.id.fh_btn_space)
            {
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima_old.getText().length() == 0)
                {
                    mTradeOldPassWorld = space;
                    edit_mima_old.setText("●");
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr += "●";
                    mTradeOldPassWorld += " ";
                    edit_mima_old.setText(tmpstr);
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
            }
            else if (id == R.id.zm_btn_space)
            {
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima_old.getText().length() == 0)
                {
                    mTradeOldPassWorld = space;
                    edit_mima_old.setText("●");
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr += "●";
                    mTradeOldPassWorld += " ";
                    edit_mima_old.setText(tmpstr);
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
            }
            else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c || id == R.id.btn_zm_d
                    || id == R.id.btn_zm_e || id == R.id.btn_zm_f || id == R.id.btn_zm_g || id == R.id.btn_zm_h
                    || id == R.id.btn_zm_i || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o || id == R.id.btn_zm_p
                    || id == R.id.btn_zm_q || id == R.id.btn_zm_r || id == R.id.btn_zm_s || id == R.id.btn_zm_t
                    || id == R.id.btn_zm_u || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z)
            {
                // Letter keys use the same encrypted-tag scheme as the digit keys above.
                PbEncryption encryption = new PbEncryption(getApplicationContext());
                String strChar = encryption.decryptedAES(v.getTag().toString());
                if(edit_mima_old.getText().length() == 0)
                {
                    mTradeOldPassWorld = strChar;
                    edit_mima_old.setText("●");
                    edit_mima_old.setSelection(edit_mima_old.getText().length());

                }
                else
                {
                    if (null == strChar)
                        return;
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr += "●";
                    mTradeOldPassWorld += strChar;

                    edit_mima_old.setText(tmpstr);
                    edit_mima_old.setSelection(edit_mima_old.getText().length());

                }
            }
            else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g || id == R.id.btn_fh_h
                    || id == R.id.btn_fh_i || id == R.id.btn_fh_j || id == R.id.btn_fh_k || id == R.id.btn_fh_l
                    || id == R.id.btn_fh_m || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s || id == R.id.btn_fh_t
                    || id == R.id.btn_fh_u || id == R.id.btn_fh_v || id == R.id.btn_fh_w || id == R.id.btn_fh_x
                    || id == R.id.btn_fh_y || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2)
            {
                // These keys feed the button's visible label into the buffer instead of decrypting
                // a tag.
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima_old.getText().length() == 0)
                {
                    mTradeOldPassWorld = space;
                    edit_mima_old.setText("●");
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
                else
                {
                    if (null == space)
                        return;
                    String tmpstr = edit_mima_old.getText().toString();
                    tmpstr += "●";
                    mTradeOldPassWorld += space;
                    edit_mima_old.setText(tmpstr);
                    edit_mima_old.setSelection(edit_mima_old.getText().length());
                }
            }
        }
    };


    /**
     * Same key handling as itemsOnClick, but writes to edit_mima2 and mTradeOnePassWorld, the
     * confirmation that checkNewMima compares with the new password, and switches among the
     * keyboards ending in "two".
     */
    private OnClickListener itemsOnClicknewtwo = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9)
            {
                PbEncryption encryption = new PbEncryption(getApplicationContext());
                String strChar = encryption.decryptedAES(v.getTag().toString());
                if(edit_mima2.getText().length() == 0)
                {
                    // As with the old field, the first character replaces the confirmation buffer
                    // rather than extending it.
                    mTradeOnePassWorld = strChar;
                    edit_mima2.setText("●");
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
                else
                {
                    if (null == strChar)
                        return;
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr += "●";
                    mTradeOnePassWorld += strChar;

                    edit_mima2.setText(tmpstr);
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
            }
            else if (id == R.id.digit_btn_finish)
            {
                // mPbDigitKeyboardtwo is assigned in edit_mima2Touch or the switch branches before
                // it is first shown, so its own finish key finds it set.
                mPbDigitKeyboardtwo.dismiss();
            }
            else if (id == R.id.fh_btn_finish)
            {
                mPbSymbolKeyboardtwo.dismiss();
            }
            else if (id == R.id.zm_btn_finish)
            {
                mPbABCKeyboardtwo.dismiss();
            }
            else if (id == R.id.digit_btn_delete)
            {
                if(edit_mima2.getText().length() > 0)
                {
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    // Example: confirmation field with two dots and buffer "12" becomes one dot
                    // and "1"; new and confirmation must still match exactly at submit.
                    if(mTradeOnePassWorld.length() > 0)
                    {
                        mTradeOnePassWorld = mTradeOnePassWorld.substring(0, mTradeOnePassWorld.length()-1);
                        edit_mima2.setText(tmpstr);
                        edit_mima2.setSelection(edit_mima2.getText().length());
                    }
                    else {
                        mTradeOnePassWorld = "";
                        edit_mima2.setText("");
                    }
                }
            }
            else if (id == R.id.fh_btn_delete)
            {
                if(edit_mima2.getText().length() > 0)
                {
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeOnePassWorld.length() > 0)
                    {
                        mTradeOnePassWorld = mTradeOnePassWorld.substring(0, mTradeOnePassWorld.length()-1);
                        edit_mima2.setText(tmpstr);
                        edit_mima2.setSelection(edit_mima2.getText().length());
                    }
                    else
                    {
                        mTradeOnePassWorld = "";
                        edit_mima2.setText("");
                    }
                }
            }
            else if (id == R.id.zm_btn_delete)
            {
                if(edit_mima2.getText().length() > 0)
                {
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeOnePassWorld.length() > 0)
                    {
                        mTradeOnePassWorld = mTradeOnePassWorld.substring(0, mTradeOnePassWorld.length()-1);
                        edit_mima2.setText(tmpstr);
                        edit_mima2.setSelection(edit_mima2.getText().length());
                    }
                    else
                    {
                        mTradeOnePassWorld = "";
                        edit_mima2.setText("");
                    }
                }
            }
            else if (id == R.id.digit_btn_abc)
            {
                if(mPbDigitKeyboardtwo != null){
                    mPbDigitKeyboardtwo.dismiss();
                }
                // Letter keyboard for the confirmation field is created on first use with
                // itemsOnClicknewtwo, keeping it separate from the other fields' letter keyboards.
                if(mPbABCKeyboardtwo == null){
                    mPbABCKeyboardtwo = new PbABCKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2);
                }else {
                    mPbABCKeyboardtwo.ResetKeyboard(edit_mima2);
                }
                mPbABCKeyboardtwo.setOutsideTouchable(true);
                mPbABCKeyboardtwo.setFocusable(false);
                mPbABCKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_fh_ABC)
            {
                if(mPbSymbolKeyboardtwo != null){
                    mPbSymbolKeyboardtwo.dismiss();
                }
                if(mPbABCKeyboardtwo == null){
                    mPbABCKeyboardtwo = new PbABCKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2);
                }else {
                    mPbABCKeyboardtwo.ResetKeyboard(edit_mima2);
                }
                mPbABCKeyboardtwo.setOutsideTouchable(true);
                mPbABCKeyboardtwo.setFocusable(false);
                mPbABCKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_zm_ABC)
            {
                if(mPbABCKeyboardtwo != null){
                    mPbABCKeyboardtwo.dismiss();
                }
                if(mPbSymbolKeyboardtwo == null){
                    mPbSymbolKeyboardtwo = new PbSymbolKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2);
                }else {
                    mPbSymbolKeyboardtwo.ResetKeyboard(edit_mima2);
                }
                mPbSymbolKeyboardtwo.setOutsideTouchable(true);
                mPbSymbolKeyboardtwo.setFocusable(false);
                mPbSymbolKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.digit_btn_add)
            {
                if(mPbDigitKeyboardtwo != null){
                    mPbDigitKeyboardtwo.dismiss();
                }
                // Symbol keyboard for the confirmation field, created lazily the same way.
                if(mPbSymbolKeyboardtwo == null){
                    mPbSymbolKeyboardtwo = new PbSymbolKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2);
                }else {
                    mPbSymbolKeyboardtwo.ResetKeyboard(edit_mima2);
                }
                mPbSymbolKeyboardtwo.setOutsideTouchable(true);
                mPbSymbolKeyboardtwo.setFocusable(false);
                mPbSymbolKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_zm_123)
            {
                if(mPbABCKeyboardtwo != null){
                    mPbABCKeyboardtwo.dismiss();
                }
                if(mPbDigitKeyboardtwo == null){
                    mPbDigitKeyboardtwo = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2,true);
                }else {
                    mPbDigitKeyboardtwo.ResetKeyboard(edit_mima2);
                }
                mPbDigitKeyboardtwo.setOutsideTouchable(true);
                mPbDigitKeyboardtwo.setFocusable(false);
                mPbDigitKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_fh_123)
            {
                if(mPbSymbolKeyboardtwo != null){
                    mPbSymbolKeyboardtwo.dismiss();
                }
                if(mPbDigitKeyboardtwo == null){
                    mPbDigitKeyboardtwo = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknewtwo,edit_mima2,true);
                }else {
                    mPbDigitKeyboardtwo.ResetKeyboard(edit_mima2);
                }
                mPbDigitKeyboardtwo.setOutsideTouchable(true);
                mPbDigitKeyboardtwo.setFocusable(false);
                mPbDigitKeyboardtwo.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.digit_btn_Space)
            {
                // A space typed on the confirmation field's digit keyboard; later spaces append "
                // " to the buffer.
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima2.getText().length() == 0)
                {
                    mTradeOnePassWorld = space;
                    edit_mima2.setText("●");
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr += "●";
                    mTradeOnePassWorld += " ";
                    edit_mima2.setText(tmpstr);
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
            }
            else if (id == R.id.fh_btn_space)
            {
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima2.getText().length() == 0)
                {
                    mTradeOnePassWorld = space;
                    edit_mima2.setText("●");
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr += "●";
                    mTradeOnePassWorld += " ";
                    edit_mima2.setText(tmpstr);
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
            }
            else if (id == R.id.zm_btn_space)
            {
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima2.getText().length() == 0)
                {
                    mTradeOnePassWorld = space;
                    edit_mima2.setText("●");
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr += "●";
                    mTradeOnePassWorld += " ";
                    edit_mima2.setText(tmpstr);
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
            }
            else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c || id == R.id.btn_zm_d
                    || id == R.id.btn_zm_e || id == R.id.btn_zm_f || id == R.id.btn_zm_g || id == R.id.btn_zm_h
                    || id == R.id.btn_zm_i || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o || id == R.id.btn_zm_p
                    || id == R.id.btn_zm_q || id == R.id.btn_zm_r || id == R.id.btn_zm_s || id == R.id.btn_zm_t
                    || id == R.id.btn_zm_u || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z)
            {
                // Letter keys on the confirmation field also go through tag decryption.
                PbEncryption encryption = new PbEncryption(getApplicationContext());
                String strChar = encryption.decryptedAES(v.getTag().toString());
                if(edit_mima2.getText().length() == 0)
                {
                    mTradeOnePassWorld = strChar;
                    edit_mima2.setText("●");
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
                else
                {
                    if (null == strChar)
                        return;
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr += "●";
                    mTradeOnePassWorld += strChar;

                    edit_mima2.setText(tmpstr);
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
            }
            else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g || id == R.id.btn_fh_h
                    || id == R.id.btn_fh_i || id == R.id.btn_fh_j || id == R.id.btn_fh_k || id == R.id.btn_fh_l
                    || id == R.id.btn_fh_m || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s || id == R.id.btn_fh_t
                    || id == R.id.btn_fh_u || id == R.id.btn_fh_v || id == R.id.btn_fh_w || id == R.id.btn_fh_x
                    || id == R.id.btn_fh_y || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2)
            {
                // Label-based keys on the confirmation field append their button text.
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima2.getText().length() == 0)
                {
                    mTradeOnePassWorld = space;
                    edit_mima2.setText("●");
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
                else
                {
                    if (null == space)
                        return;
                    String tmpstr = edit_mima2.getText().toString();
                    tmpstr += "●";
                    mTradeOnePassWorld += space;
                    edit_mima2.setText(tmpstr);
                    edit_mima2.setSelection(edit_mima2.getText().length());
                }
            }
        }
    };
    /**
     * Same key handling again for the new-password field, writing to edit_mima and
     * mTradeNewPassWorld, the value that gets encrypted and sent in field "166", and switching
     * among the keyboards ending in "new".
     */
    private OnClickListener itemsOnClicknew = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9)
            {
                PbEncryption encryption = new PbEncryption(getApplicationContext());
                String strChar = encryption.decryptedAES(v.getTag().toString());
                if(edit_mima.getText().length() == 0)
                {
                    // First character for the new password replaces the buffer; later ones are
                    // appended below.
                    mTradeNewPassWorld = strChar;
                    edit_mima.setText("●");
                    edit_mima.setSelection(edit_mima.getText().length());
                }
                else
                {
                    if (null == strChar)
                        return;
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr += "●";
                    mTradeNewPassWorld += strChar;

                    edit_mima.setText(tmpstr);
                    edit_mima.setSelection(edit_mima.getText().length());
                }
            }
            else if (id == R.id.digit_btn_finish)
            {
                // mPbDigitKeyboardnew is created in edit_mimaTouch before it is first shown, so
                // its finish key finds it set.
                mPbDigitKeyboardnew.dismiss();
            }
            else if (id == R.id.fh_btn_finish)
            {
                mPbSymbolKeyboardnew.dismiss();
            }
            else if (id == R.id.zm_btn_finish)
            {
                mPbABCKeyboardnew.dismiss();
            }
            else if (id == R.id.digit_btn_delete)
            {
                if(edit_mima.getText().length() > 0)
                {
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    // Deleting from the new password keeps field and buffer the same length, as in
                    // the other two listeners.
                    if(mTradeNewPassWorld.length() > 0)
                    {
                        mTradeNewPassWorld = mTradeNewPassWorld.substring(0, mTradeNewPassWorld.length()-1);
                        edit_mima.setText(tmpstr);
                        edit_mima.setSelection(edit_mima.getText().length());
                    }
                    else
                    {
                        mTradeNewPassWorld = "";
                        edit_mima.setText("");
                    }
                }
            }
            else if (id == R.id.fh_btn_delete)
            {
                if(edit_mima.getText().length() > 0)
                {
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeNewPassWorld.length() > 0)
                    {
                        mTradeNewPassWorld = mTradeNewPassWorld.substring(0, mTradeNewPassWorld.length()-1);
                        edit_mima.setText(tmpstr);
                        edit_mima.setSelection(edit_mima.getText().length());
                    }
                    else
                    {
                        mTradeNewPassWorld = "";
                        edit_mima.setText("");
                    }
                }
            }
            else if (id == R.id.zm_btn_delete)
            {
                if(edit_mima.getText().length() > 0)
                {
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr = tmpstr.substring(0, tmpstr.length()-1);
                    if(mTradeNewPassWorld.length() > 0)
                    {
                        mTradeNewPassWorld = mTradeNewPassWorld.substring(0, mTradeNewPassWorld.length()-1);
                        edit_mima.setText(tmpstr);
                        edit_mima.setSelection(edit_mima.getText().length());
                    }
                    else
                    {
                        mTradeNewPassWorld = "";
                        edit_mima.setText("");
                    }
                }
            }
            else if (id == R.id.digit_btn_abc)
            {
                if(mPbDigitKeyboardnew != null){
                    mPbDigitKeyboardnew.dismiss();
                }
                if(mPbABCKeyboardnew == null){
                    // Letter keyboard for the new-password field, bound to itemsOnClicknew.
                    mPbABCKeyboardnew = new PbABCKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima);
                }else {
                    mPbABCKeyboardnew.ResetKeyboard(edit_mima);
                }
                mPbABCKeyboardnew.setOutsideTouchable(true);
                mPbABCKeyboardnew.setFocusable(false);
                mPbABCKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_fh_ABC)
            {
                if(mPbSymbolKeyboardnew != null){
                    mPbSymbolKeyboardnew.dismiss();
                }
                if(mPbABCKeyboardnew == null){
                    mPbABCKeyboardnew = new PbABCKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima);
                }else {
                    mPbABCKeyboardnew.ResetKeyboard(edit_mima);
                }
                mPbABCKeyboardnew.setOutsideTouchable(true);
                mPbABCKeyboardnew.setFocusable(false);
                mPbABCKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_zm_ABC)
            {
                if(mPbABCKeyboardnew != null){
                    mPbABCKeyboardnew.dismiss();
                }
                if(mPbSymbolKeyboardnew == null){
                    mPbSymbolKeyboardnew = new PbSymbolKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima);
                }else {
                    mPbSymbolKeyboardnew.ResetKeyboard(edit_mima);
                }
                mPbSymbolKeyboardnew.setOutsideTouchable(true);
                mPbSymbolKeyboardnew.setFocusable(false);
                mPbSymbolKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.digit_btn_add)
            {
                if(mPbDigitKeyboardnew != null){
                    mPbDigitKeyboardnew.dismiss();
                }
                if(mPbSymbolKeyboardnew == null){
                    // Symbol keyboard for the new-password field, created on first use.
                    mPbSymbolKeyboardnew = new PbSymbolKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima);
                }else {
                    mPbSymbolKeyboardnew.ResetKeyboard(edit_mima);
                }
                mPbSymbolKeyboardnew.setOutsideTouchable(true);
                mPbSymbolKeyboardnew.setFocusable(false);
                mPbSymbolKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_zm_123)
            {
                if(mPbABCKeyboardnew != null){
                    mPbABCKeyboardnew.dismiss();
                }
                if(mPbDigitKeyboardnew == null){
                    mPbDigitKeyboardnew = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima,true);
                }else {
                    mPbDigitKeyboardnew.ResetKeyboard(edit_mima);
                }
                mPbDigitKeyboardnew.setOutsideTouchable(true);
                mPbDigitKeyboardnew.setFocusable(false);
                mPbDigitKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.btn_fh_123)
            {
                if(mPbSymbolKeyboardnew != null){
                    mPbSymbolKeyboardnew.dismiss();
                }
                if(mPbDigitKeyboardnew == null){
                    mPbDigitKeyboardnew = new PbDigitKeyboard(PbQQTradePwdChangeActivity.this,itemsOnClicknew,edit_mima,true);
                }else {
                    mPbDigitKeyboardnew.ResetKeyboard(edit_mima);
                }
                mPbDigitKeyboardnew.setOutsideTouchable(true);
                mPbDigitKeyboardnew.setFocusable(false);
                mPbDigitKeyboardnew.showAtLocation((View) PbQQTradePwdChangeActivity.this.findViewById(R.id.update_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
            }
            else if (id == R.id.digit_btn_Space)
            {
                // Space handling for the new password matches the other fields: label first, then
                // literal spaces.
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima.getText().length() == 0)
                {
                    mTradeNewPassWorld = space;
                    edit_mima.setText("●");
                    edit_mima.setSelection(edit_mima.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr += "●";
                    mTradeNewPassWorld += " ";
                    edit_mima.setText(tmpstr);
                    edit_mima.setSelection(edit_mima.getText().length());
                }
            }
            else if (id == R.id.fh_btn_space)
            {
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima.getText().length() == 0)
                {
                    mTradeNewPassWorld = space;
                    edit_mima.setText("●");
                    edit_mima.setSelection(edit_mima.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr += "●";
                    mTradeNewPassWorld += " ";
                    edit_mima.setText(tmpstr);
                    edit_mima.setSelection(edit_mima.getText().length());
                }
            }
            else if (id == R.id.zm_btn_space)
            {
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima.getText().length() == 0)
                {
                    mTradeNewPassWorld = space;
                    edit_mima.setText("●");
                    edit_mima.setSelection(edit_mima.getText().length());
                }
                else
                {
                    if (null == space && space != " ")
                        return;
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr += "●";
                    mTradeNewPassWorld += " ";
                    edit_mima.setText(tmpstr);
                    edit_mima.setSelection(edit_mima.getText().length());
                }
            }
            else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c || id == R.id.btn_zm_d
                    || id == R.id.btn_zm_e || id == R.id.btn_zm_f || id == R.id.btn_zm_g || id == R.id.btn_zm_h
                    || id == R.id.btn_zm_i || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o || id == R.id.btn_zm_p
                    || id == R.id.btn_zm_q || id == R.id.btn_zm_r || id == R.id.btn_zm_s || id == R.id.btn_zm_t
                    || id == R.id.btn_zm_u || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z)
            {
                // Letter keys on the new-password field decrypt their tag before appending.
                PbEncryption encryption = new PbEncryption(getApplicationContext());
                String strChar = encryption.decryptedAES(v.getTag().toString());
                if(edit_mima.getText().length() == 0)
                {
                    mTradeNewPassWorld = strChar;
                    edit_mima.setText("●");
                    edit_mima.setSelection(edit_mima.getText().length());
                }
                else
                {
                    if (null == strChar)
                        return;
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr += "●";
                    mTradeNewPassWorld += strChar;

                    edit_mima.setText(tmpstr);
                    edit_mima.setSelection(edit_mima.getText().length());
                }
            }
            else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g || id == R.id.btn_fh_h
                    || id == R.id.btn_fh_i || id == R.id.btn_fh_j || id == R.id.btn_fh_k || id == R.id.btn_fh_l
                    || id == R.id.btn_fh_m || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s || id == R.id.btn_fh_t
                    || id == R.id.btn_fh_u || id == R.id.btn_fh_v || id == R.id.btn_fh_w || id == R.id.btn_fh_x
                    || id == R.id.btn_fh_y || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2)
            {
                // Label-based keys on the new-password field append their visible text.
                Button btn = (Button) v;
                String space = btn.getText().toString();
                if(edit_mima.getText().length() == 0)
                {
                    mTradeNewPassWorld = space;
                    edit_mima.setText("●");
                    edit_mima.setSelection(edit_mima.getText().length());
                }
                else
                {
                    if (null == space)
                        return;
                    String tmpstr = edit_mima.getText().toString();
                    tmpstr += "●";
                    mTradeNewPassWorld += space;
                    edit_mima.setText(tmpstr);
                    edit_mima.setSelection(edit_mima.getText().length());
                }
            }
        }
    };

    // 加载进度条
    public void showCircleProgress(final int owner, final int receiver,
                                   final int cid)
    {

        // 关闭正在加载中的...
        closeCircleProgress();

        // closeCircleProgress drops mProgress only when it was showing, so a dialog that exists
        // but is hidden is reused instead of rebuilt.
        if (null == mProgress)
        {
            // The dialog is built on the top activity from PbActivityStack and uses the shared
            // loading layout with a fixed progress text.
            mProgress = new Dialog(PbActivityStack.getInstance()
                .currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);

            TextView txt = (TextView) mProgress.findViewById(R.id.loading_text);
            txt.setText("密码修改中，请稍后......");

            // The dialog cannot be dismissed by the user; only closeCircleProgress, called by a
            // reply or by the timeout, removes it.
            mProgress.setCancelable(false);
        }

        if (null != mProgress)
        {
            mProgress.show();
        }

        // 增加计时器
        mTimer = new Timer();
        // One-shot task after 20000 ms, i.e. 20 seconds. It runs on the Timer's own thread and
        // therefore posts to mHandler so the dialogs are handled on the handler's thread.
        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Timeout path: the user is told the change timed out and the progress
                        // dialog closes; a reply arriving before this point has already cancelled
                        // the timer through closeCircleProgress.
                        showConfirmMsg("修改密码超时");
                        closeCircleProgress();
                        mTimer.cancel();
                    }
                });
            }
        }, 20000);
    }

    /**
     * Plain non-cancelable message dialog whose confirm button only closes it; used for the
     * timeout message.
     */
    private void showConfirmMsg(String msg)
    {
        PbQQAlertDialog dialog = new PbQQAlertDialog(PbQQTradePwdChangeActivity.this).builder()
            .setTitle("提示")
            .setMsg(msg).setCancelable(false)
            .setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确认", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }
    // 关闭进度条
    public void closeCircleProgress()
    {

        // The dialog is cancelled, dismissed and dropped so the next showCircleProgress builds a
        // fresh one.
        if (null != mProgress && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }

        // Cancelling the timer discards a pending timeout task; calling cancel on an already
        // cancelled Timer has no further effect.
        if (null != mTimer)
        {
            mTimer.cancel();
        }
    }
    /**
     * Shown for message 504; its confirm button opens page 802002 through PbUIManager, the same
     * target as after a successful change when no SDK type is set.
     */
    private void procMsgLoginTimeout()
    {
        PbQQAlertDialog dialog = new PbQQAlertDialog(PbQQTradePwdChangeActivity.this).builder()
                .setTitle("提示")
                .setMsg("在线时间过长，请重新登录").setCancelable(false)
                .setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("确认", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        PbUICommand command = new PbUICommand(802002, PbQQTradePwdChangeActivity.this, intent, true);
                        PbUIManager.getInstance().execUICommand(command);
                    }
                });
        dialog.show();
    }
    /**
     * Asks the input method manager to hide the system keyboard from this field's window, but only
     * when an input method is currently active.
     */
    public void hideSysSoftInputMethod(EditText editText)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Keeps the system keyboard away from a field in three steps: hide it now, set the window's
     * soft input state to always hidden, and turn off showing it on focus through
     * EditText.setShowSoftInputOnFocus.
     */
    public void hideSoftInputMethod(EditText editText)
    {
        this.hideSysSoftInputMethod(editText);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try
        {
            // The method is looked up by reflection; when it does not exist, the
            // NoSuchMethodException branch sets the input type to TYPE_NULL, which also stops the
            // system keyboard from appearing.
            setShowSoftInputOnFocus = cls.getMethod(
                    "setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        }
        catch (NoSuchMethodException e)
        {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            // Other reflection failures are only printed; the field then relies on the first two
            // steps alone.
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

    }

}
