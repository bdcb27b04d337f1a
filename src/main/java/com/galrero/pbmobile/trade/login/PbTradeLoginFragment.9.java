package com.galrero.pbmobile.trade.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbCheckCode;
import java.util.ArrayList;
import java.util.Map;

import net.minidev.json.JSONArray;

public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Parallel to TRADE_ONLINE_TIME_STRING_ARRAY: entry i here is the minute value for label i
     * there. Both arrays must keep the same length and order, because initBaoChiTimeDialog walks
     * one by the other's length.
     */
    public static final int[] TRADE_ONLINE_TIME_ARRAY = {10, 15, 30, 60, 120, 240};

    public static final String[] TRADE_ONLINE_TIME_STRING_ARRAY = {"10分钟", "15分钟", "30分钟", "60分钟", "120分钟", "240分钟"};

    private  String specialSystemType;

    private  boolean mbIsQuickTrade;

    private  boolean mbUseLoginTypeTransfer;
    private  boolean mbMarketLoginTypeTransfer;

    private  String mLoginType;

    private  int mLoginTypeIndex = 0;
    private  String mLoginTypeName;

    private  JSONArray mLoginTypeArray;
    private Map<String, Integer> mLoginTypeServerIndexMap;

    private  String mServerName;
    private  int mLoginTradeServerIndex = 0;
    private int mSelectServerIndex = -1;

    private  JSONArray mCheckTypeArray;
    private JSONArray mCheckTypeNames;

    private  String mTradeAccount;

    private  String mTradePassword;

    private  int mYanZhengTypeIndex = 0;

    private  int mOnlineTime;

    private  boolean mbShowCommPwd;

    private ListView lv_zhanghu_popwindow;
    private PopupWindow mZhangHuPopWindow;
    private EditText et_tongxunmima;

    private ImageView img_jiaoyifuwuqi_btn;
    private ImageView img_jiaoyileixing_btn;
    private RelativeLayout rlayout_jiaoyileixing;

    private View ll_panhouquery;
    private EditText et_zhanghu;
    private EditText et_mima;
    private EditText et_yanzhengma;
    private ImageView iv_showCode;

    private ListView lv_yanzheng_popwindow;
    private PopupWindow mYanZhengPopWindow;

    private RadioButton mRBLogin;
    private RadioButton mRBAlreadyLogin;

    private TextView tv_baochitime;
    private Dialog mBaoChiTimeDialog;
    private TextView tv_current_baochitime;
    /**
     * Defaults to index 4 (120 minutes). It keeps its previous value when mOnlineTime matches none
     * of TRADE_ONLINE_TIME_ARRAY.
     */
    private int mCurrentSelectOnlineTimeIndex = 4;

    private  ArrayList<String> mAccountTypeItemsName = new ArrayList<>();
    private  ArrayList<String> mCheckTypeItemsName = new ArrayList<>();


    private TextView tv_jiaoyileixing_input;

    private ArrayList<PbUser> mHistoryAccountList = new ArrayList<>();
    private  ArrayList<PbUser> mHistoryData = new ArrayList<>();

    private PbUser mSaveAcc;

    private  boolean isFingerPrintLoginMode = false;


    /**
     * Checks run in a fixed order: type, server, account, password, code, then communication
     * password. The first failure shows one dialog and returns false, so later fields are not
     * checked.
     */
    private  boolean checkInputValid() {
        if (mLoginTypeName == null || mLoginTypeName.length() == 0) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请选择交易类型!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            return false;
        }
        if (mServerName == null || mServerName.length() == 0) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请选择交易服务器!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            return false;
        }
        if (mTradeAccount == null || mTradeAccount.length() == 0) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("账户不能为空!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_zhanghu.setText("");
                }
            }).show();
            return false;
        }
        // In fingerprint mode the password may be empty.
        if (!isFingerPrintLoginMode) {
            if (mTradePassword == null || mTradePassword.length() == 0) {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("密码不能为空!").setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_mima.setText("");
                    }
                }).show();
                return false;
            }
        }
        if (null != mCheckTypeArray && !mCheckTypeArray.isEmpty()) {
            String checkCode = et_yanzhengma.getText().toString();
            // The check type at mYanZhengTypeIndex is stored as a numeric string. The element must
            // be a String, and the index must be in range of mCheckTypeArray.
            int codeType = Integer.parseInt((String) mCheckTypeArray.get(mYanZhengTypeIndex));
            // Type 1 is compared locally against the generated code, ignoring case. Fingerprint
            // mode skips it.
            if (codeType == 1 && !isFingerPrintLoginMode) {
                // 验证码
                String realCode = PbCheckCode.getInstance().getCode();
                if (checkCode.isEmpty()) {
                    new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("验证码不能为空!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();

                    return false;
                }
                else if (!checkCode.equalsIgnoreCase(realCode)){
                    new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("验证码不正确!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //验证失败，清空验证码，重新获取验证码
                                    et_yanzhengma.setText("");
                                    // A wrong code gets a new image, so the same code cannot be
                                    // retried.
                                    iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
                                }
                            }).show();

                    return false;
                }
            }
            else if(codeType == 2){
                // 动态口令
                if (checkCode.isEmpty()) {
                    new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("动态口令不能为空!")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();

                    return false;
                }
            }
            else if (!isFingerPrintLoginMode)
            {
                // 其他验证
                if (null != mCheckTypeNames && mYanZhengTypeIndex < mCheckTypeNames.size()) {
                    String errorInfo = "请输入" + mCheckTypeNames.get(mYanZhengTypeIndex);
                    if (checkCode.isEmpty()) {
                        new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(errorInfo)
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                        return false;
                    }
                }
            }
        }
        // mbShowCommPwd decides whether an empty communication password blocks login.
        if (mbShowCommPwd) {
            String commPwd = et_tongxunmima.getText().toString();
            if (commPwd == null || commPwd.isEmpty()) {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入通讯密码").setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return false;
            }
        }
        return true;
    }

    private  void initBaoChiTimeDialog() {
        // 在这里封装了Dialog
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_set_online_time, null);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.rl_online, "c_7_1");
        tv_current_baochitime = (TextView)view.findViewById(R.id.tv_current_baochitime);
        tv_current_baochitime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.divider_online_head, "c_4_3");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.gv_online_time_list, "c_7_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_zxts1, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_zxts2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.tv_current_baochitime, "c_1_2");
        // Drops a dialog that is still showing, so its adapter and listener are replaced. A dialog
        // that exists but is hidden is reused below with new content.
        closeBaoChiTimeDialog();

        if (mBaoChiTimeDialog == null) {
            mBaoChiTimeDialog = new Dialog(mActivity, R.style.AlertDialogStyle);
        }
        mBaoChiTimeDialog.setContentView(view);
        GridView gridViewOnlineTimeList = (GridView) view.findViewById(R.id.gv_online_time_list);
        ArrayList<String> listOnlineTimeItems = new ArrayList<>();
        // Shows mOnlineTime as stored, even if it is not one of the grid values.
        tv_current_baochitime.setText(mOnlineTime+"分钟");
        for (int i = 0; i < TRADE_ONLINE_TIME_STRING_ARRAY.length; i++) {
            listOnlineTimeItems.add(TRADE_ONLINE_TIME_STRING_ARRAY[i]);
            if (mOnlineTime == TRADE_ONLINE_TIME_ARRAY[i]) {
                mCurrentSelectOnlineTimeIndex = i;
            }
        }
        final BaoChiTimeAdapter mAdapter = new BaoChiTimeAdapter(mActivity, listOnlineTimeItems);
        mAdapter.setSeclection(mCurrentSelectOnlineTimeIndex);
        gridViewOnlineTimeList.setAdapter(mAdapter);
        gridViewOnlineTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSeclection(position);
                mAdapter.notifyDataSetChanged();
                mCurrentSelectOnlineTimeIndex = position;
                // The saved value is in minutes, e.g. position 2 stores 30 under
                // "tradeLoginConfig"/"Timeout".
                mOnlineTime = TRADE_ONLINE_TIME_ARRAY[mCurrentSelectOnlineTimeIndex];
                PbPreferenceEngine.getInstance().saveInt("tradeLoginConfig", "Timeout",mOnlineTime);
                // Closing also writes the new time into tv_baochitime.
                closeBaoChiTimeDialog();
            }
        });
        mBaoChiTimeDialog.setCancelable(true);
        mBaoChiTimeDialog.setCanceledOnTouchOutside(true);
        mBaoChiTimeDialog.show();
    }

    private  void closeBaoChiTimeDialog() {
        if (mBaoChiTimeDialog != null && mBaoChiTimeDialog.isShowing()) {
            mBaoChiTimeDialog.cancel();
            mBaoChiTimeDialog.dismiss();
            mBaoChiTimeDialog = null;
            // The label is only refreshed when a showing dialog was closed.
            tv_baochitime.setText(mOnlineTime+"分钟");
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // On the black theme both tabs use the same color. Otherwise only the selected tab gets
        // pb_color1.
        if (i == mRBLogin.getId()) {
            if (PbThemeManager.getInstance().isBlackTheme()) {
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            }else {
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color1));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            }
            showLoginTab();
        } else if (i == mRBAlreadyLogin.getId()) {
            if (PbThemeManager.getInstance().isBlackTheme()){
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color15));
            }else {
                mRBLogin.setTextColor(getResources().getColor(R.color.pb_color15));
                mRBAlreadyLogin.setTextColor(getResources().getColor(R.color.pb_color1));
            }
            showAlreadyLoginTab();
        }
    }

    private  void initYanZhengPopWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_popwindow, null);
        WindowManager wm = (WindowManager) mActivity.getWindowManager();
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // The popup is half the display width, e.g. 540 px on a 1080 px wide screen.
        int width = outSize.x / 2;
        mYanZhengPopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mYanZhengPopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_3")));
        mYanZhengPopWindow.setFocusable(true);

        lv_yanzheng_popwindow = (ListView) view.findViewById(R.id.lv_trade_login_popwindow);
        ArrayList<String> listYanZhengItems = new ArrayList<>();
        // Copies the names, so later changes to mCheckTypeItemsName do not reach this adapter.
        for (String str : mCheckTypeItemsName) {
            listYanZhengItems.add(str);
        }
        final YanZhengAdapter mAdapter = new YanZhengAdapter(mActivity, listYanZhengItems);
        lv_yanzheng_popwindow.setAdapter(mAdapter);
    }

    private  void initZhangHuPopWindow() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_login_popwindow, null);
        WindowManager wm = (WindowManager) mActivity.getWindowManager();
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        int width = outSize.x / 2;
        mZhangHuPopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mZhangHuPopWindow.setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_3")));
        mZhangHuPopWindow.setFocusable(true);

        lv_zhanghu_popwindow = (ListView) view.findViewById(R.id.lv_trade_login_popwindow);
        ArrayList<String> listZhangHuItems = new ArrayList<>();
        for (String str : mAccountTypeItemsName) {
            listZhangHuItems.add(str);
        }

        final AccountTypeAdapter mAdapter = new AccountTypeAdapter(mActivity, listZhangHuItems);
        lv_zhanghu_popwindow.setAdapter(mAdapter);
    }

    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle extras = null;
        if (intent == null) {
            return;
        } else {
            extras = intent.getExtras();
        }

        // Request/result pairs: 10/11 login type, 20/21 server, 30/31 H5 simulated trading.
        if (requestCode == 10 && resultCode == 11) { //交易登录类型
            mLoginTypeIndex = extras.getInt("LoginTypeIndex");
            mLoginType = (String) mLoginTypeArray.get(mLoginTypeIndex);
            // Outside quick trade, a manual choice turns off the transferred type.
            // showTradeLoginType then takes the type from mLoginTypeIndex.
            if (!mbIsQuickTrade) {
                mbUseLoginTypeTransfer = false;
            }

            String gotoLoginType =  PbJYDataManager.getInstance().getGotoLoginType();
            // The pending goto type is overwritten only when its current value converts to 0 or
            // more.
            if(PbSTD.StringToInt(gotoLoginType) >= 0)
            {
                PbJYDataManager.getInstance().setGotoLoginType(mLoginType);
            }

            // The first time a type is chosen, its server index defaults to 0. Otherwise the index
            // remembered for that type is used.
            if(!mLoginTypeServerIndexMap.containsKey(mLoginType))
            {
                setServerIndex(mLoginType, 0);
            }
            mLoginTradeServerIndex = getServerIndex(mLoginType);
            // -1 clears any server picked under the previous type.
            mSelectServerIndex = -1;
            clearEdit();
            showTradeLoginType();
            refreshAccountInfo(mLoginType);
            checkIfBaseInfoReturnedForOption();
        } else if (requestCode == 20 && resultCode == 21) {// 交易服务器
            mSelectServerIndex = extras.getInt("LoginServerIndex");
            // Choosing a server drops any special system type. The H5 branch below does the same.
            specialSystemType = null;
            showTradeServer();
            refreshAccountInfo(mLoginType);
        }else if (requestCode == 30 && resultCode == 31){
            String trade_h5_moni = extras.getString("PbKey_H5_Moni_Trade");
            specialSystemType = null;
            // Only the exact value "1" starts simulated sign-in.
            if ("1".equals(trade_h5_moni)) {
                mnSignIn();
            }
        }
    }

    private  void showTradeLoginType() {
        // 默认优先沪深, 其他市场第一个登录类型
            if (TextUtils.isEmpty(mLoginType) || (!mbUseLoginTypeTransfer && !mbMarketLoginTypeTransfer)) {
                mLoginType = (String) mLoginTypeArray.get(mLoginTypeIndex);
            }

            // Syncs the index to the type, ignoring case. If the type is absent, the index keeps
            // its old value.
            for (int i = 0;i<mLoginTypeArray.size();i++){
                if (((String) mLoginTypeArray.get(i)).equalsIgnoreCase(mLoginType)){
                    mLoginTypeIndex = i;
                    break;
                }
            }

            // Type "0" falls back to "5" when the array lacks "0". If it has neither, "0" is kept.
            if (mLoginType.equalsIgnoreCase("0") ) {
                if(mLoginTypeArray != null && !mLoginTypeArray.isEmpty()) {
                    if (mLoginTypeArray.contains("0")) {
                        mLoginType = "0";
                    } else if (mLoginTypeArray.contains("5")) {
                        mLoginType = "5";
                    }
                }
            }
            // Must run after the fallback above, so the name matches the final type.
            showCurrentLoginTypeName(mLoginType);

        // For a type not offered in the list: in quick trade the type selector is locked and both
        // arrows are hidden. Otherwise the user can pick again. History and server setup are
        // skipped either way.
        if (!mLoginTypeArray.contains(mLoginType)) {
            if (mbIsQuickTrade) {
                rlayout_jiaoyileixing.setClickable(false);
                img_jiaoyileixing_btn.setVisibility(View.INVISIBLE);
                img_jiaoyifuwuqi_btn.setVisibility(View.INVISIBLE);
            } else {
                rlayout_jiaoyileixing.setClickable(true);
                img_jiaoyileixing_btn.setVisibility(View.VISIBLE);
            }
            return;
        }

        if(supportPanhouQuery())
        {
            ll_panhouquery.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_panhouquery.setVisibility(View.GONE);
        }

        getHistoryAccListByLoginType();
        if (null != mHistoryAccountList && !mHistoryAccountList.isEmpty()) {
            // An existing selection is kept. Only when none exists is the first history entry
            // used.
            if (mSaveAcc == null) {
                mSaveAcc = mHistoryAccountList.get(0);
            }
            if (mHistoryData != null) {
                mHistoryData.clear();
                mHistoryData.addAll(mHistoryAccountList);
            }
        } else {
            // No history for this type means no preselected account.
            mSaveAcc = null;
        }
        initTradeServerView();

    }

    /**
     * Visible only for type "8" when the config center's isOnFutureQuery converts to 1.
     */
    private  boolean supportPanhouQuery() {
        boolean visible = false;
        if ("8".equalsIgnoreCase(mLoginType)){
            PbGlobalData globalData = PbGlobalData.getInstance();
            int isOnFutureQuery = PbSTD.StringToInt(globalData.readFromConfigCenter("appSetting", "isOnFutureQuery"));
            if (1 == isOnFutureQuery){
                visible = true;
            }
        }
        return visible;
    }


    /**
     * The parameter shadows the field. The name stays empty for types absent from mLoginTypeArray
     * or without a case here, and checkInputValid then rejects login with "请选择交易类型".
     */
    private void showCurrentLoginTypeName(String mLoginType)
    {
        mLoginTypeName = "";
        if (mLoginTypeArray.contains(mLoginType)){
            if (mLoginType.equals("8")){
                mLoginTypeName = "期货交易";
            }else if(mLoginType.equals("6")){
                mLoginTypeName = "股票期权交易";
            }else if (mLoginType.equalsIgnoreCase("0")){
                mLoginTypeName = "普通沪深交易";
            }else if (mLoginType.equalsIgnoreCase("5")){
                mLoginTypeName = "融资融券交易(信用交易)";
            }else if (mLoginType.equalsIgnoreCase("7")){
                mLoginTypeName = "黄金交易";
            }else if (mLoginType.equalsIgnoreCase("10")){
                mLoginTypeName = "现货交易";
            }else if (mLoginType.equalsIgnoreCase("9")){
                mLoginTypeName = "外盘交易";
            }
        }
        tv_jiaoyileixing_input.setText(mLoginTypeName);
    }

}
