package com.syvitix.tdxframework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.syvitix.Android.tdxGuideWebViewUtil;
import com.syvitix.Android.tdxMsgNoticeController;
import com.syvitix.Android.tdxPrivacyPolicyController;
import com.syvitix.Android.tdxVersionController;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxGrayActivityUtil;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.Control.CalendarReminderUtils;
import com.syvitix.Control.tdxXtSetting;
import com.syvitix.DialogView.JyPasswordDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxDialogUtil.tdxWebViewDialog;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxQsTrade.tdxQsTradeManager;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.FileProvider8;
import com.syvitix.tdxUtil.PackagingImagePhoneUtil;
import com.syvitix.tdxUtil.RecordUtil;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxBDRecordUtil;
import com.syvitix.tdxUtil.tdxCompressFileTask;
import com.syvitix.tdxUtil.tdxFileOp;
import com.syvitix.tdxUtil.tdxHttpUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxResultInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxUploadPic;
import com.syvitix.tdxUtil.tdxYhtTxCxUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.toolbar.UITopBar;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdx.com.tdxbdrecord.ui.MessageStatusRecogListener;

//框架功能对外接口类
public class tdxFrameworkInterface implements tdxModuleInterface {
    private ITdxAppCoreInterface mTheAppCoreIn;//App 对外核心功能接口
    private Context mContext;
    private Map<String, WxTest> mOnSaveMap;
    private tdxSharedReferences mWxSp;
    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    private tdxPushMsgProcessUtil mtdxPushMsgProcessUtil;

    private tdxVersionController mTdxVersionController;
    private boolean mbInited = false;
    private tdxPrivacyPolicyController mtdxPrivacyPolicyController;
    private Map<String, String> encodeBitmapMap = null;
    private Handler mQueryUpdateHandle = null;
    private int mQueryUpdateTime = 0;

    public class WxTest {
        String tdxPageID;
        String tdxFuncName;
        String tdxFuncParam;
        String tdxCallBack;
        tdxModuleWebCallListener l;
    }


    @Override
    public String tdxSetModuleActions(Context context, String strFuncName, String strFuncParam, Object objFuncParam, tdxActionResultListener listener) {
        //返回"#ProcessED#"表示已经处理了,"#NoProcess#"表示未处理,其它返回结果为要输出的值
        if (strFuncName == null || strFuncName.isEmpty())
            return "#NoProcess#";
        final String szResult = strFuncParam;
        if (strFuncName.equalsIgnoreCase("ShowPrivacyPolicyFlag")) {
            if (mTheAppCoreIn.getMainActivity() != null)
                mContext = mTheAppCoreIn.getMainActivity();
            InitTdxFrameWork(mContext, false);
            mtdxPrivacyPolicyController = new tdxPrivacyPolicyController(mContext);
            mtdxPrivacyPolicyController.setLoadUrl("ysmb/index.html");
            mtdxPrivacyPolicyController.checkPrivacyFlag(true, false);
        } else if (strFuncName.equalsIgnoreCase("CopyFileFinish")) { //文件拷贝完成后初始化框架
            if (mbInited)
                return "#NoProcess#";

            mbInited = true;

            if (mTheAppCoreIn.getMainActivity() != null)
                mContext = mTheAppCoreIn.getMainActivity();
            InitTdxFrameWork(mContext, true);

            mTdxVersionController = new tdxVersionController(mContext);
            mTdxZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
            //设置行情点击处理类
            tdxAppFuncs.getInstance().SetItemInfoClickProcess(mTdxZdyListViewClickProcess);
            tdxFWRootView.InitInstance(mContext);

            //初始化交易内核
            tdxProcessJy.InitInstance(mContext);
            //初始化券商交易管理
            tdxQsTradeManager.getTdxQsTradeManage(mContext);
            //初始化推送服务
            tdxPushMsgProcessUtil.getInstance().SetPushMsgInfo("tdxPushData");
            //启动框架监听
            if (!tdxAppFuncs.getInstance().IsOemMode()) {
                String StartFWLoginListener = new tdxCallBackMsg("StartFWLoginListener").GetMsgObj();
                tdxAppFuncs.getInstance().GetRootView().SendCallBackMsg(StartFWLoginListener);
            }
            if (mtdxPrivacyPolicyController == null)
                mtdxPrivacyPolicyController = new tdxPrivacyPolicyController(mContext);
        } else if (strFuncName.equalsIgnoreCase("SetSDKSkin")) {
            if (tdxFrameCfgV3.getInstance() != null) {
                tdxFrameCfgV3.getInstance().GetTdxSkinMan().SetCurSkinInfo(szResult);
                tdxSharedReferences curSkin = new tdxSharedReferences(mContext);
                String strSkinDir = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
                curSkin.putValue("curskin", strSkinDir);
            }
            //让NDk内部执行变化
            tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x4202, szResult);
            //重新加载背景图片
            tdxAppFuncs.getInstance().ReLoadSdcardPictureInfo();
            tdxFileOp.getInstance().ReFreshCacheFile("bindinfo.xml");
            return "";
        } else if (strFuncName.equals("KEY_WXSTATE")) {
            mWxSp.putValue("WxCode", szResult);
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String state = jsonObject.optString("state", "");

                WxTest wxTest = mOnSaveMap.get(state);
                if (wxTest != null) {
                    wxTest.l.onCallBackListener(wxTest.tdxPageID, wxTest.tdxFuncName, wxTest.tdxCallBack, 0, mWxSp.getStringValue("WxCode"), "[RESULT]");
                    mOnSaveMap.remove(state);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (strFuncName.equals("tdxStartRecording")) {
            int iAUDIOMODE = tdxAppFuncs.getInstance().GetQsCfgIntFrame("AUDIOMODE", 1);
            if (iAUDIOMODE == 0) {
                RecordUtil.getInstance().start(tdxAppFuncs.getInstance().getMainActivity(), new RecordUtil.ResultListener() {
                    @Override
                    public void onResult(int result, String value) {
                        if (listener != null) {
                            if (result == 0) {
                                listener.actionResult("" + result, value, "", null);
                            } else {
                                listener.actionResult("" + result, value, "", null);
                            }
                        }
                    }
                });
            } else if (iAUDIOMODE == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(szResult);
                    String StartWithNoView = jsonObject.optString("StartWithNoView");
                    String StopRecord = jsonObject.optString("StopRecord");

                    if (StartWithNoView.equals("1")) {
                        MessageStatusRecogListener.tdxRecordResultListener recordResultListener = new MessageStatusRecogListener.tdxRecordResultListener() {
                            public void OnRecordResult(int nResult, String szVoice) {
                                if (listener != null) {
                                    listener.actionResult("" + nResult, szVoice, "", null);
                                }

                                tdxBDRecordUtil.getInstance().stopBDyuyin();
                            }
                        };
                        tdxBDRecordUtil.getInstance().startBDWithoutWindow(mContext, recordResultListener, new tdxBDRecordUtil.ResultListener() {
                            @Override
                            public void onResult(int result, String value) {
                                if (listener != null) {
                                    listener.actionResult("" + result, value, "", null);
                                }

                                tdxBDRecordUtil.getInstance().stopBDyuyin();
                            }
                        });
                    } else {
                        if (StopRecord.equals("1")) {
                            tdxBDRecordUtil.getInstance().stopBDyuyin();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (iAUDIOMODE == 2) {
                //调用原始程序的语音程序处理
                return "#NoProcess#";
            }

            return "#ProcessED#";
        } else if (strFuncName.equals("SetStatusBarState")) { //设置状态栏状态
            int iStatsRet = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_STATUSBBARSTATE", "", null);
            if (iStatsRet == 1)
                return "#ProcessED#";
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                int iShowFlag = jsonObject.optInt("ShowFlag");
                if (iShowFlag == 1) {
                    TdxFunctionUtil.setStatusBarState(mContext, 0);
                } else {
                    String strColor = jsonObject.optString("Color");
                    int itColor = 0;
                    if (TextUtils.isEmpty(strColor)) {
                        itColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
                    } else if (strColor.contains("#")) {
                        int colorRet = Color.parseColor(strColor);
                        itColor = colorRet;
                    } else {
                        itColor = Integer.parseInt(strColor);
                        if (itColor == 0) {
                            itColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
                        }
                    }
                    StatusBarUtil.setColorForDrawerLayout(tdxAppFuncs.getInstance().__getBaseActivity(), tdxFWRootView.getInstance().GetSlidingMenu(), itColor, 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(strFuncName, "SetStatusBarStateEx")) {
            int iHideFlag = 0;

            try {
                JSONObject params = new JSONObject(szResult);
                iHideFlag = params.optInt("HideFlag");
            } catch (Exception e) {

            }

            if (iHideFlag == 1) {
                TdxFunctionUtil.setStatusBarState(mContext, 0);
                //设置全文本沉浸模式

                Window window = tdxAppFuncs.getInstance().getWindow();
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    window.setAttributes(attributes);
                }
                int nUiOptions = window.getDecorView().getSystemUiVisibility();
                nUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                nUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                nUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                window.getDecorView().setSystemUiVisibility(nUiOptions);
            } else {
                //退出沉浸模式
                Window window = tdxAppFuncs.getInstance().getWindow();
                WindowManager.LayoutParams attrs = window.getAttributes();
                //刘海屏延伸到刘海里面去
                if (Build.VERSION.SDK_INT >= 28) {
                    attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(attrs);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);

                TdxFunctionUtil.setStatusBarState(tdxAppFuncs.getInstance().getMainActivity(),
                        tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            }
        } else if (strFuncName.equals("StartScan")) {
            TdxFunctionUtil.startScan(tdxAppFuncs.getInstance().getMainActivity());
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGotoAccountCenter")) { ///通知打开菜单
            if (!tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                TdxFunctionUtil.setSlidingMenuView(mContext, tdxAppFuncs.getInstance().GetHandler());
                tdxFWRootView.getInstance().GetSlidingMenu().toggle();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxManipulateData")) {              //  复制，添加通讯录等
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String account = jsonObject.optString("account", "");
                int nOption = jsonObject.optInt("option", -1);
                if (nOption == 0) { //如果nOption为0，则将account复制到粘贴板
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("account", account);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(mContext, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                } else if (nOption == 1) { //如果nOption为1，则弹出添加联系人界面
                    String contactName = jsonObject.optString("contactName", "");
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, account);
                    if (!TextUtils.isDigitsOnly(account))
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, account);
                    mContext.startActivity(intent);
                } else if (nOption == 2) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + account));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (nOption == 3) {
                    if (!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext)) {
                        tdxAppFuncs.getInstance().ToastTs("未通过隐私协议不能读取剪切板内容");
                        return "";
                    }
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = cmb.getPrimaryClip();
                    if (clip == null) {
                        tdxAppFuncs.getInstance().ToastTs("系统剪贴板内容为空");
                        return "";
                    }
                    ClipData.Item itemAt = clip.getItemAt(0);
                    if (itemAt != null) {
                        if (itemAt.getText() == null || itemAt.getText().toString().isEmpty()) {
                            tdxAppFuncs.getInstance().ToastTs("系统剪贴板内容为空");
                        } else {
                            if (listener != null) {
                                listener.actionResult("1", itemAt.getText().toString(), "", null);
                            }
                        }
                    } else {
                        tdxAppFuncs.getInstance().ToastTs("系统剪贴板内容为空");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxIsTradeLocked")) {  //交易是否已锁定

            if (tdxProcessJy.getInstance().IsTradeLock()) {

                if (listener != null) {
                    listener.actionResult("1", "", "", null);
                }

                JyFuncManage jyFuncManage = new JyFuncManage(mContext);
                jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, new ITdxUIViewBase.tdxCreatorListener() {
                    @Override
                    public void OnNotifyCreator(String strMsg, String strQSID) {
                        if (strMsg.equals("UnLockJySuc")) {
                            if (listener != null) {
                                listener.actionResult("0", "", "", null);
                            }
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.actionResult("0", "", "", null);
                }
            }

        } else if (strFuncName.equals("tdxFlushJYLockTime")) {  //刷新交易锁屏时间
            if (tdxProcessJy.getInstance() != null) {
                tdxProcessJy.getInstance().InitLockJyTime();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenJyFunc")) {  //打开交易功能界面
            DoOpenJyFunc("", szResult, "", "");
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxAddCalendarEvent")) {  //添加到系统日历
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
            perMissionFunction.checkTdxPerMission(Manifest.permission.WRITE_CALENDAR, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bAllowPermission, int nPermissionID, String[] Permissions, int[] grantResults) {
                    if (bAllowPermission) {
                        try {
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmm");
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmm");

                            String title = "";
                            String description = "";
                            String reminderTime = "";
                            String endTime = "";
                            int type = 0;
                            String zqCode = "";
                            JSONObject jsonObject = new JSONObject(szResult);
                            title = jsonObject.getString("title");
                            description = jsonObject.getString("description");
                            reminderTime = jsonObject.getString("reminderTime");
                            endTime = jsonObject.getString("endTime");
                            type = jsonObject.getInt("type");
                            zqCode = jsonObject.getString("zqCode");
                            tdxLogOut.e("tdxCalendarEvent", szResult);
                            //PS: 精确到分钟（固定写法）
                            Date reminderDate = formatter1.parse(reminderTime.replaceAll("[[\\s-:punct:]]", ""));
                            long reminderMills = reminderDate.getTime();// 时间毫秒数

                            Date endDate = formatter2.parse(endTime.replaceAll("[[\\s-:punct:]]", ""));
                            long endMills = endDate.getTime();// 时间毫秒数

                            if (type == 0) {
                                int aa = CalendarReminderUtils.addCalendarEvent(mContext, title, description, reminderMills, endMills, 0);
                                if (aa == 1) {
                                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "提醒", "已添加提醒到您的手机日历，在申购日当天将会提醒您进行新股申购", "好的", "查看日历", new UIDialogBase.tdxDialogClickListener() {
                                        @Override
                                        public void OnClickBtn(int nIndex) {
                                            if (nIndex != 1) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                                Uri uri = Uri.parse("content://com.android.calendar/");
                                                FileProvider8.setIntentDataAndType(mContext, intent, "time/epoch", new File(uri.toString()), true);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    if (listener != null) {
                                        listener.actionResult("0", "RESULT", "1", null);
                                    }
                                } else {
                                    Toast.makeText(mContext, "添加日程失败", Toast.LENGTH_SHORT).show();
                                    if (listener != null) {
                                        listener.actionResult("0", "RESULT", "0", null);
                                    }
                                }
                            } else {
                                Cursor eventCursor = mContext.getContentResolver().
                                        query(Uri.parse("content://com.android.calendar/events"), null, " deleted != 1", null, null);
                                if (eventCursor == null) {//查询返回空值
                                    if (eventCursor != null)
                                        eventCursor.close();
                                    return;
                                }
                                try {
                                    if (eventCursor.getCount() > 0) {
                                        //遍历所有日历事件的表
                                        for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                                            String eventTitle = eventCursor.getString(
                                                    eventCursor.getColumnIndex("title"));  // 取得备忘录信息
                                            if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                                                int id = eventCursor.getInt(
                                                        eventCursor.getColumnIndex("_id"));    // 取得信息ID
                                                if (listener != null) {
                                                    listener.actionResult("0", "RESULT", "1", null);
                                                }
                                            }
                                        }
                                    }
                                } finally {
                                    if (eventCursor != null)
                                        eventCursor.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), "请开启日历权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "日历");

        } else if (strFuncName.equals("tdxLoginTrade")) {   //打开账号登录
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                int yhxxdlfs = jsonObject.optInt("yhxxdlfs");
                int SwitchFlag = jsonObject.optInt("SwitchFlag");
                Bundle bundle = new Bundle();

                String FundAccount = jsonObject.optString("FundAccount", "");
                String yhxxdlzh = jsonObject.optString("yhxxdlzh", "");
                if (!TextUtils.isEmpty(FundAccount)) {
                    bundle.putString("FundAccount", FundAccount);
                    bundle.putInt("ReplaceViewFlag", jsonObject.optInt("ReplaceViewFlag", 0));
                }
                if (!TextUtils.isEmpty(yhxxdlzh)) {
                    bundle.putString("yhxxdlzh", yhxxdlzh);
                }
                bundle.putInt("JudgeLoginStat", jsonObject.optInt("JudgeLoginStat", 0));
                bundle.putInt("JyLoginSwitchFlag", SwitchFlag);
                bundle.putInt("yhxxdlfs", yhxxdlfs);
                bundle.putInt("NeedCallBack", jsonObject.optInt("NeedCallBack"));
                bundle.putString("jyloginedaction", jsonObject.optString("jyloginedaction"));
                bundle.putString("jyloginedparam", jsonObject.optString("jyloginedparam"));
                bundle.putString("jyLoginAns", jsonObject.optString("jyLoginAns"));
                bundle.putString("LoginTradeParam", jsonObject.optString("LoginTradeParam"));
                String szPageID = jsonObject.optString("SendMark");
                if (TextUtils.equals(szPageID, "__remotewebcall")) {
                    bundle.putBoolean("tdxForceLoginJy", true);
                    bundle.putInt("OpenFromOtherApp", 1001);
                }
                JyFuncManage jyFuncManage = new JyFuncManage(mContext);
                jyFuncManage.ProcessJyActionEx("TM_LOGINJY", bundle, new ITdxUIViewBase.tdxCreatorListener() {
                    @Override
                    public void OnNotifyCreator(String strMsg, String strQSID) {
                        if (TextUtils.equals(szPageID, "__remotewebcall") && (TextUtils.equals(strMsg, "BackToOtherAppWithTradeInfo") || TextUtils.equals(strMsg, "BackToOtherApp"))) {
                            tdxIntentProcess.getTdxIntentProcess(null).processKeyBack(strQSID);
                        } else {
                            if (listener != null) {
                                listener.actionResult(strMsg, strQSID, "", null);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxLockJy")) {   //锁定交易账号
            //发布锁定交易
            JyFuncManage jyFuncManage = new JyFuncManage(mContext);
            jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, null);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxJumpQsTrade")) {   //打开其它请商的交易客户端
            tdxQsTradeManager tdxQsTradeManage = tdxQsTradeManager.getTdxQsTradeManage(mContext);
            if (tdxQsTradeManage.mCurQsTradeInfo == null) {
                tdxAppFuncs.getInstance().ToastTs("请选择券商");
                return "#ProcessED#";
            }

            if (!(tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName != null && !tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName.isEmpty() && tdxQsTradeManage.GetCurQsTradeInfo().mstrQsActivityName != null && !tdxQsTradeManage.GetCurQsTradeInfo().mstrQsActivityName.isEmpty())) {
                tdxAppFuncs.getInstance().ToastTs("配置错误");
                return "#ProcessED#";
            }

            boolean bExistApp = tdxStaticFuns.isPkgInstalled(mContext, tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName);
            if (!bExistApp) {
                tdxAppFuncs.getInstance().ToastTs(String.format("应用:%s 未安装,请先安装应用", tdxQsTradeManage.GetCurQsTradeInfo().mStrQsName));
                return "#ProcessED#";
            }

            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName, tdxQsTradeManage.GetCurQsTradeInfo().mstrQsActivityName);
            JSONObject tradeBindId = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String tdxUIID = jsonObject.optString("tdxUIID");
                tdxUIID = tdxQsTradeManager.getTdxQsTradeManage(mContext).GetQsUIID(tdxUIID); //转换为券商对应的uiid
                tradeBindId.put("tdxUIID", tdxUIID);
                tradeBindId.put("tdxTradeInfo", jsonObject.optString("tdxTradeInfo"));
                Bundle bundle = new Bundle();
                bundle.putString("tdxIntentParam", tdxIntentProcess.getTdxIntentProcess(null).encryptIntentParam(tradeBindId.toString()));
                intent.putExtras(bundle); //通过intent传递tdxIntentParam
                intent.setComponent(componentName);
                mContext.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                tdxAppFuncs.getInstance().ToastTs("应用未安装");
            }


            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenShare")) {    //通知模块，打开第三方分享
            int openType = 0;
            int jointMode = 0;
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                openType = jsonObject.optInt("GGType");
                jointMode = jsonObject.optInt("JointMode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tdxSfShare tdxSfShare = new tdxSfShare(mContext);
            if (openType == 1) {
                tdxSfShare.ShowPopViewFromBottom("WebMore", true, null, jointMode);
            } else {
                tdxSfShare.ShowPopViewFromBottom("WebMore");
            }
            tdxSfShare.getShareInfo(szResult);
            tdxSfShare.setOnShareResultListener(new tdxSfShare.OnShareResultListener() {
                @Override
                public void shareResult(int platform, int share_mode, String error_mess) {
                    if (listener != null) {
                        listener.actionResult("" + share_mode, error_mess, "", null);
                    }
                }
            });
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenPwdDialog")) {    //通知模块，打开密码输入框
            JyPasswordDialog jyPasswordDialog = new JyPasswordDialog(mContext);
            if (jyPasswordDialog.setParam(szResult, new JyPasswordDialog.OnClickButtonListener() {
                @Override
                public void click(int value, String password) {
                    if (value == 0) {
                        if (listener != null) {
                            listener.actionResult("" + value, "content", password, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.actionResult("-1", "操作取消", "", null);
                        }
                    }
                }
            })) {
                return "#ProcessED#";
            }
            String passworddialog = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjypwddialogflag", "");
            if (passworddialog.equals("0")) {
                jyPasswordDialog.show();
                jyPasswordDialog.setInputType(0);
                jyPasswordDialog.setOnClickButtonListener(new JyPasswordDialog.OnClickButtonListener() {
                    @Override
                    public void click(int value, String password) {
                        if (value == 0) {
                            if (password.length() < 1) {
                                tdxAppFuncs.getInstance().ToastTs("请输入当前账号交易密码");
                                return;
                            }
                            SharedPreferences zhxx = mContext.getSharedPreferences("ZSHKJYMM", Context.MODE_PRIVATE);
                            zhxx.edit().putString("JYPassword", password).commit();

                            if (listener != null) {
                                listener.actionResult("0", "password", "passwordstr", null);
                            }
                        } else {
                            if (listener != null) {
                                listener.actionResult("-1", "操作取消", "", null);
                            }
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.actionResult("0", "password", "passwordstr", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("SetNotice")) {
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                int BtnType = jsonObject.optInt("BtnType");
                if (mTdxVersionController != null) {
                    tdxMsgNoticeController noticeController = mTdxVersionController.getNoticeController();
                    if (noticeController != null)
                        noticeController.SetNoticeBtn(BtnType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("ToggleSlidingMenu")) {
            if (tdxFWRootView.getInstance() != null && tdxFWRootView.getInstance().GetSlidingMenu() != null && tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                if (listener != null) {
                    listener.actionResult("0", "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("ExitViewToggleSLidingMenu")) { //关闭页面带动ToggleSlidingMenu的菜单关闭对处理
            if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                View sldViewLeft = tdxFWRootView.getInstance().GetSlidingMenu().getMenu();
                boolean bClose = false;
                ViewGroup pSldViewGroup = null;
                if (sldViewLeft instanceof ViewGroup) {
                    pSldViewGroup = (ViewGroup) sldViewLeft;
                    if (pSldViewGroup != null && pSldViewGroup.getChildCount() > 0)
                        bClose = true;
                } else if (sldViewLeft != null) {
                    bClose = true;
                }

                if (bClose) {
                    tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("OPENDIALOG")) {   //接受WEB的弹框请求
            String strTitle = "";
            String strContent = "";
            String strBtnInfo = "";
            try {
                JSONArray jsonArray = new JSONArray(szResult);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                strTitle = jsonObject.optString("title");
                strContent = jsonObject.optString("content");
                strBtnInfo = jsonObject.optString("buttons");

                tdxWebViewDialog tdxWebViewDialog = com.syvitix.tdxDialogUtil.tdxWebViewDialog.getWebViewDialogInstance();
                tdxWebViewDialog.showWebViewDialog(tdxAppFuncs.getInstance().getMainActivity(), strTitle, strContent, strBtnInfo);
                tdxWebViewDialog.SetTdxWebViewDialogListener(new tdxWebViewDialog.tdxWebViewDialogListener() {
                    @Override
                    public void onTdxWebViewDialogListener(String jsonReturnInfo) {
                        if (listener != null)
                            listener.actionResult(jsonReturnInfo, "", "", null);
                    }
                });
            } catch (JSONException e) {
                tdxAppFuncs.getInstance().ToastTs("参数传递错误");
            }

            return "#ProcessED#";
        } else if (strFuncName.equals("TdxCheckVersion")) {
            if (mTdxVersionController != null) {
                if (!TextUtils.equals(szResult, "0")) {
                    mTdxVersionController.setFromBbxx(true);
                }
                mTdxVersionController.CheckVersion();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("UpdateCallBack")) {
            if (mTdxVersionController != null) {
                try {
                    JSONObject jsonObject = new JSONObject(szResult);
                    int nDialogID = jsonObject.optInt("nDialogID");
                    int nChoiceFlag = jsonObject.optInt("nChoiceFlag");
                    mTdxVersionController.UpdateDlgCallBack(nDialogID, nChoiceFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("ProcessZxgInfo")) { //自选股处理

            try {
                JSONArray jsonArray = new JSONArray(szResult);
                return tdxProcessHq.ProcessZxgInfo(jsonArray).toString();
            } catch (Exception e) {
                return "[]";
            }
        } else if (strFuncName.equals("#GetColorSet#")) {
            if (tdxFrameCfgV3.getInstance() != null)
                return tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinNameBySkinDir(szResult);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetTradeMarkInfo")) {
            if (tdxProcessJy.getInstance() == null)
                tdxProcessJy.InitInstance(mContext);
            return tdxProcessJy.getInstance().GetBindPhone();
        } else if (strFuncName.equals("tdxGetXTSet")) { //获取系统设置
            try {
                JSONObject jsonSetting = new JSONObject(szResult);
                String szKey = jsonSetting.optString("SetType");
                if (szKey == null) {
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "key为NULL"), "", "", null);
                    }
                } else {
                    if (szKey.equals("HqRefreshTime") || szKey.equals("#GetHqRefreshTime#")) {
                        String szRet = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(0x40D1);
                        String szResKey = "";
                        if (szKey.equals("HqRefreshTime"))
                            szResKey = "value";

                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, szResKey, szRet), "", "", null);
                        }
                        return "#ProcessED#";
                    } else if (szKey.equals("#GetJYLockTime#")) { //获取交易锁屏时间
                        int nTime = tdxProcessJy.getInstance().GetOutoLockJyTime();
                        //以分钟返回
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "RESULT", String.format("%d", nTime/60)), "", "", null);
                        }
                        return "#ProcessED#";
                    }
                    String szValue = tdxXtSetting.getInstance().GetXtSettingOption(szKey);
                    if (szValue != null && szValue.isEmpty() == false) {
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "RESULT", szValue), "", "", null);
                        }
                        return "#ProcessED#";
                    }
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)不支持", szKey)), "", "", null);
                    }
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)异常", szResult)), "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetXTSet")) {
            try {
                String szKey;
                JSONObject jsonSetting = new JSONObject(szResult);
                szKey = jsonSetting.optString("SetType");
                if (szKey == null || szKey.isEmpty()) {
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "key为空"), "", "", null);
                    }
                } else {
                    if (szKey.equals("HqRefreshTime") || szKey.equals("#GetHqRefreshTime#")) {
                        String szValue = jsonSetting.optString("SetValue");
                        int nValueNDK = 3;
                        try {
                            nValueNDK = Integer.parseInt(szValue);
                            if (nValueNDK < 3) {
                                tdxAppFuncs.getInstance().ToastTs("行情刷新时间最少3秒！");
                                nValueNDK = 3;
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)获取设置值异常", szResult)), "", "", null);
                            }
                            return "#ProcessED#";
                        }

                        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x40D1, "" + nValueNDK);
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "", String.format("(%s)设置成功", szKey)), "", "", null);
                        }
                        return "#ProcessED#";
                    } else if (szKey.equals("#GetJYLockTime#")) { //设置交易锁屏时间
                        String szValue = jsonSetting.optString("SetValue");
                        int nValueNdk = 1;
                        try {
                            nValueNdk = Integer.parseInt(szValue);
                            if (nValueNdk < 1) {
                                tdxAppFuncs.getInstance().ToastTs("交易锁屏时间最少1分钟！");
                                if (listener != null) {
                                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "交易锁屏时间最少1分钟！"), "", "", null);
                                }
                                return "#ProcessED#";
                            }

                            int defaultLockTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
                            if (tdxAppFuncs.getInstance().IsXGMode()) //xg需限制与交易中心一致
                                defaultLockTime = tdxProcessJy.getInstance().getOutoLockExitJyTime();
                            if (defaultLockTime > 1 && nValueNdk > defaultLockTime) {
                                tdxAppFuncs.getInstance().ToastTs("交易锁屏时间最多" + defaultLockTime + "分钟！");
                                if (listener != null) {
                                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "交易锁屏时间最多" + defaultLockTime + "分钟！"), "", "", null);
                                }
                                return "#ProcessED#";
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)获取设置值异常", szResult)), "", "", null);
                            }
                            return "#ProcessED#";
                        }

                        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x40D3, "" + nValueNdk);
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "", String.format("(%s)设置成功", szKey)), "", "", null);
                        }
                        return "#ProcessED#";
                    }

                    int nNo = jsonSetting.optInt("CurNo");
                    int nRet = tdxXtSetting.getInstance().SetXtSetting(szKey, nNo);
                    if (nRet > 0) {
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "", String.format("(%s)设置成功", szKey)), "", "", null);
                        }
                        return "#ProcessED#";
                    }
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)设置失败", szKey)), "", "", null);
                    }
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)异常", szResult)), "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetYhtTx")) { //获取云海通头像
            if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
                tdxYhtTxCxUtil tdxYhtTxCxUtil = new tdxYhtTxCxUtil(mContext);
                tdxYhtTxCxUtil.setOnRecTxImgListener(new tdxYhtTxCxUtil.OnRecTxImgListener() {
                    @Override
                    public void getResult(String ImgBase64) {
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "YhtTx", ImgBase64), "", "", null);
                        }
                    }
                });
                tdxYhtTxCxUtil.getGrzlTx();
            } else {
                BitmapDrawable grDrawable = (BitmapDrawable) tdxAppFuncs.getInstance().GetResDrawable("yht_tx");
                String szImg = TdxFunctionUtil.bitmapToBase64(grDrawable.getBitmap());
                if (listener != null) {
                    listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "YhtTx", szImg), "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetCustomNavIcon")) {
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String itemID = jsonObject.optString("ItemID");
                String image = jsonObject.optString("Image");
                // 获取自定义导航栏图标
                UITopBar uiTopBar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
                if (uiTopBar != null) {
                    View tempView = uiTopBar.GetShowView();
                    if (tempView != null) {
                        View temp = tempView.findViewWithTag(itemID);
                        if (temp instanceof tdxImageButton) {
                            tdxImageButton imgButton = (tdxImageButton) temp;
                            imgButton.SetResName(image, image);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetZxgFzInfo")) { //获取当前分组对应的自选股分组ID
            return tdxProcessHq.GROUP_INFO.mszGroupID;
        } else if (strFuncName.equals("tdxGetRealZxgFzInfo")) { //获取当前分组对应的自选股分组ID
            return tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID);
        } else if (strFuncName.equals("tdxChangeSkin")) {
            TdxFunctionUtil.setStatusBarState(mContext, 0);
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxGetQrqmInfo")) { //依据时间戳获取字符串
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfoByParam("QueryPulByTime");
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetPicBase64")) {//获取图片的分段Base64
            int start = 0, end = 0;
            String tdxKey = "";
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                tdxKey = jsonObject.optString("url");
                start = jsonObject.optInt("start");
                end = jsonObject.optInt("end");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (encodeBitmapMap != null) {
                String base64 = encodeBitmapMap.get(tdxKey);

                if (TextUtils.isEmpty(base64) || base64.length() < end) {
                    listener.actionResult("-1", String.format("数据取值异常"), "", null);
                } else {
                    listener.actionResult("1", base64.substring(start, end), "", null);
                    if (base64.length() == end && encodeBitmapMap != null) {
                        encodeBitmapMap.clear();
                    }
                }
            } else {
                listener.actionResult("-1", String.format("暂未数据"), "", null);
            }

            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenPictures")) {
            Log.i("tdx", "wangwu tdxFrameworkInterface tdxOpenPictures");
            int type = 0;
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                url = jsonObject.optString("url");
                type = jsonObject.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (url == null || url.isEmpty()) {
                if (type == 0) {
                    listener.actionResult("-1", String.format("上传地址错误."), "", null);
                    return "#NoProcess#";
                }
            }

            PackagingImagePhoneUtil packagingImagePhoneUtil = PackagingImagePhoneUtil.getInstance();
            String finalUrl = url;
            int resultType = type;
            packagingImagePhoneUtil.SetPackagingImageListener(new PackagingImagePhoneUtil.PackagingImagePhoneUtilListener() {
                @Override
                public void PackagingImageUtilResult(int i, String originalContentPath, String originalURL, int showMask) {
                    if (resultType == 0) {
                        if (i == tdxCompressFileTask.SUCCEE) {
                            new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity()).setPositiveButton("上传", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    File file = new File(originalContentPath);
                                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
                                    String filename = df.format((new Date())) + "_" + tdxAppFuncs.getInstance().GetTdxAndroidCore().GetGUID() + ".jpg";
                                    tdxUploadPic tdxUploadPic = new tdxUploadPic(file, filename, mContext);
                                    tdxUploadPic.SetUpLoadPicResultListener(new tdxUploadPic.tdxUploadPicResultListener() {
                                        @Override
                                        public void onUpLoadPicResutlListener(int nErrorNo, String szUpLoadReturnInfo) {
                                            if (nErrorNo == 0) {
                                                listener.actionResult("1", szUpLoadReturnInfo, "", null);
                                            } else {
                                                listener.actionResult("-1", String.format("上传图片失败"), "", null);
                                            }
                                        }
                                    });
                                    tdxUploadPic.execute(finalUrl);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    listener.actionResult("-1", String.format("上传操作取消"), "", null);
                                }
                            }).create().show();
                        } else {
                            listener.actionResult("-1", String.format("未知错误."), "", null);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("count", encodeBitmap(originalContentPath));
                            jsonObject.put("url", originalContentPath);
                            listener.actionResult("1", jsonObject.toString(), "", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void PackagingImageUtilRefreshView(String path, int showMask) {

                }
            }, 1);
            String sdcardTmpPath = tdxAppFuncs.getInstance().GetSdcardTmpPath();
            File file = new File(sdcardTmpPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            packagingImagePhoneUtil.PackagingImagePhoto(mContext, sdcardTmpPath);


            return "#ProcessED#";
        } else if (strFuncName.equals("tdxPickImage")) {  //从系统相册选择图片
            Log.i("tdx", "wangwu tdxFrameworkInterface tdxPickImage");
            int cropper = 0;
            int upload = 0;
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                cropper = jsonObject.optInt("CROPPER");
                upload = jsonObject.optInt("UPLOAD");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (cropper == 0 && upload == 0) {
                listener.actionResult("-1", String.format("请检查入参"), "", null);
                return "#NoProcess#";
            }
            PackagingImagePhoneUtil packagingImagePhoneUtil = PackagingImagePhoneUtil.getInstance();
            packagingImagePhoneUtil.setCropResult(cropper);
            int uploadResult = upload;
            packagingImagePhoneUtil.SetPackagingImageListener(new PackagingImagePhoneUtil.PackagingImagePhoneUtilListener() {
                @Override
                public void PackagingImageUtilResult(int i, String originalContentPath, String originalURL, int showMask) {
                    if (uploadResult == 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("count", encodeBitmap(originalContentPath));
                            jsonObject.put("url", originalContentPath);
                            listener.actionResult("1", jsonObject.toString(), "", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (i == tdxCompressFileTask.SUCCEE) {
                                String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, "SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
                                    @Override
                                    public void onCallBack(Object param, String cjson) {
                                        String firstStr = cjson.substring(1, cjson.lastIndexOf("]"));
                                        String[] split = firstStr.split("],\\[");
                                        String[] array = split[split.length - 1].substring(0, split[split.length - 1].lastIndexOf("]")).split(",");
                                        String picPath = tdxHttpUtil.uploadPic(new File(originalContentPath), array);
                                        if (picPath != null) {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorCode", "0");
                                                jsonTemp.put("imageUrl", picPath);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("1", jsonTemp.toString(), null, null);
                                            }
                                        } else {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorInfo", "上传失败");
                                                jsonTemp.put("errorCode", -1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                                            }
                                        }
                                    }
                                    @Override
                                    public void exception(int errorNo, String error) {
                                        JSONObject jsonTemp = new JSONObject();
                                        try {
                                            jsonTemp.put("errorInfo", error);
                                            jsonTemp.put("errorCode", -1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (listener != null) {
                                            listener.actionResult("-1", error, null, null);
                                        }
                                    }
                                });
                            } else {
                            JSONObject jsonTemp = new JSONObject();
                            try {
                                jsonTemp.put("errorInfo", "用户取消");
                                jsonTemp.put("errorCode", -1);
                                Log.i("tdx", "wangwu tdxFrameworkInterface jsonObject: " + jsonTemp.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (listener != null) {
                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                            }
                        }

                    }
                }

                @Override
                public void PackagingImageUtilRefreshView(String path, int showMask) {

                }
            }, 1);
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
            perMissionFunction.checkTdxPerMission(Manifest.permission.READ_EXTERNAL_STORAGE, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bAllowPermission, int nPermissionID, String[] Permissions, int[] grantResults) {
                    if (bAllowPermission){
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Activity activity = tdxAppFuncs.getInstance().getMainActivity();
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, 10);
                            tdxAppFuncs.getInstance().SendSubscribeNotification("TDX_OPEN_SYSTEM_ACTIVITY", "IMAGE");
                        } catch (ActivityNotFoundException e) {
                            e.getMessage();
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);

                            Intent chooser = Intent.createChooser(intent, null);
                            try {
                                ((Activity) mContext).startActivityForResult(chooser, 11);
                            } catch (ActivityNotFoundException ex) {

                            }
                        }
                    }else{
                        JSONObject jsonTemp = new JSONObject();
                        try {
                            jsonTemp.put("errorInfo", "用户未授权");
                            jsonTemp.put("errorCode", -1);
                            Log.i("tdx", "wangwu tdxFrameworkInterface jsonObject: " + jsonTemp.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.actionResult("-1", jsonTemp.toString(), null, null);
                        tdxLogOut.d("tdxFrameworkInterface" , "pickImage has no permission");
                    }
                }
            }, "存储");

            return "#ProcessED#";

        } else if (strFuncName.equals("tdxTakePhoto")) {  //拍照
            Log.i("tdx", "wangwu tdxFrameworkInterface tdxTakePhoto");
            int cropper = 0;
            int upload = 0;
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                cropper = jsonObject.optInt("CROPPER");
                upload = jsonObject.optInt("UPLOAD");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (cropper == 0 && upload == 0) {
                listener.actionResult("-1", String.format("请检查入参"), "", null);
                return "#NoProcess#";
            }
            PackagingImagePhoneUtil packagingImagePhoneUtil = PackagingImagePhoneUtil.getInstance();
            packagingImagePhoneUtil.setCropResult(cropper);
            int uploadResult = upload;
            packagingImagePhoneUtil.SetPackagingImageListener(new PackagingImagePhoneUtil.PackagingImagePhoneUtilListener() {
                @Override
                public void PackagingImageUtilResult(int i, String originalContentPath, String originalURL, int showMask) {
                    if (uploadResult == 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("count", encodeBitmap(originalContentPath));
                            jsonObject.put("url", originalContentPath);
                            listener.actionResult("1", jsonObject.toString(), "", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (i == tdxCompressFileTask.SUCCEE) {
                                String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, "SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
                                    @Override
                                    public void onCallBack(Object param, String cjson) {
                                        String firstStr = cjson.substring(1, cjson.lastIndexOf("]"));
                                        String[] split = firstStr.split("],\\[");
                                        String[] array = split[split.length - 1].substring(0, split[split.length - 1].lastIndexOf("]")).split(",");
                                        String picPath = tdxHttpUtil.uploadPic(new File(originalContentPath), array);
                                        if (picPath != null) {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorCode", "0");
                                                jsonTemp.put("imageUrl", picPath);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("1", jsonTemp.toString(), null, null);
                                            }
                                        } else {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorInfo", "上传失败");
                                                jsonTemp.put("errorCode", -1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void exception(int errorNo, String error) {
                                        JSONObject jsonTemp = new JSONObject();
                                        try {
                                            jsonTemp.put("errorInfo", error);
                                            jsonTemp.put("errorCode", -1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (listener != null) {
                                            listener.actionResult("-1", error, null, null);
                                        }
                                    }
                                });
                            } else {
                            JSONObject jsonTemp = new JSONObject();
                            try {
                                jsonTemp.put("errorInfo", "用户取消");
                                jsonTemp.put("errorCode", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (listener != null) {
                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                            }
                        }

                    }
                }

                @Override
                public void PackagingImageUtilRefreshView(String path, int showMask) {

                }
            }, 1);
            String sdcardTmpPath = tdxAppFuncs.getInstance().GetSdcardTmpPath();
            File file = new File(sdcardTmpPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
            packagingImagePhoneUtil.CheckCameraPermission(mContext, perMissionFunction, sdcardTmpPath);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxUploadImage")) {  //上传图片
            try {
                JSONObject jsonTemp = new JSONObject(szResult);
                String imgPath = jsonTemp.optString("imgPath");
                if (TextUtils.isEmpty(imgPath))
                    return "#NoProcess#";
                processUpload(listener, imgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxGetQrqmInfo")) { //依据时间戳获取字符串
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfoByParam("QueryPulByTime");
            return "#ProcessED#";
        } else if (strFuncName.equals("SZYLevel2StatusChg")) {
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(szResult) && szResult.equals("1")) {
                        String tdxId = "";
                        if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null) {
                            if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)
                                tdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
                        }
                        tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(1, 1, 1, tdxId);
                    } else {
                        tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(0, 1, 1, "");
                    }
                }
            });
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxDealWithDjdl")) {  //消息通知跳转到对应得界面
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String MsgType = jsonObject.optString("MsgType");   //消息类型
                String MsgId = jsonObject.optString("MsgId");       // 报文id
                String Title = jsonObject.optString("Title");
                String Abstarct = jsonObject.optString("Abstarct");
                if (tdxAppFuncs.getInstance().getMainActivity() != null && tdxAppFuncs.getInstance().getMainActivity() instanceof tdxMainActivity) {
                    tdxMainActivity tdxMainActivity = (com.syvitix.AndroidCore.tdxMainActivity) tdxAppFuncs.getInstance().getMainActivity();
                    tdxMainActivity.DealWithDjdl(mContext, MsgType, MsgId, Title, Abstarct);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxQueryUpdateProcess")) {
            if (mQueryUpdateHandle == null)
                mQueryUpdateHandle = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // 最多轮询16次，模块升级中则重新计数
                    if (mQueryUpdateTime++ < 16) {
                        if (mTdxVersionController != null) {
                            if (mTdxVersionController.IsCheckedVersion() && !mTdxVersionController.IsWorking()) {
                                listener.actionResult("", "", "", null);
                                return;
                            } else if (mTdxVersionController.IsInMoudleUpdate()) {
                                mQueryUpdateTime = 0;
                            }
                        }

                        mQueryUpdateHandle.postDelayed(this, 500);
                    } else {
                        listener.actionResult("", "", "", null);
                    }
                }
            };
            mQueryUpdateHandle.post(runnable);
            mQueryUpdateTime = 0;
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxOpenOemWebcall")) {
            if (objFuncParam != null) {
                if (objFuncParam instanceof JSONObject) {
                    JSONObject xwParam = (JSONObject) objFuncParam;
                    String szScheme = xwParam.optString("SCHEME_");
                    if (TextUtils.isEmpty(szScheme)) {
                        if (listener != null) {
                            listener.actionResult("-1", "Scheme不能为空", "", null);
                        }
                    } else {//打开功能，跳转页面
                        tdxIntentProcess tdxIntentProcess = com.syvitix.AndroidCore.tdxIntentProcess.getTdxIntentProcess(null);
                        boolean OpenOemResult = tdxIntentProcess.OpenOemWebcall(strFuncParam, xwParam.toString(), szScheme);
                        if (OpenOemResult) {
                            if (listener != null) {
                                listener.actionResult("0", "", "", null);
                            }
                        } else {//打开失败

                            if (listener != null) {
                                listener.actionResult("-1", "打开功能失败", "", null);
                            }
                        }

                    }
                    return "#ProcessED#";
                }

            }
        } else if (strFuncName.equals("tdxGoHomePage")) {

            /**
             * 跳转到首页，
             */
            UIBottomBar uiBottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
            if (uiBottomBar != null) {
                // 获取第一个item
                tdxItemInfo firstItem = tdxFrameCfgV3.getInstance().GetFisrtItem();
                UIPhoneBottomBarV3 phoneBottomBarV3 = (UIPhoneBottomBarV3) uiBottomBar;
                phoneBottomBarV3.onClickImgBtn(firstItem.mstrID, true);
            }


            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenOPGuideInfo")) {
            tdxGuideWebViewUtil.getInstance().ShowViewDialog(context, szResult);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetPushMsg")) {
            mtdxPushMsgProcessUtil.SetPushMsgInfo(szResult);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetTjdPushMsg")) {
            if (!mtdxPushMsgProcessUtil.isInTJDWT()) {
                mtdxPushMsgProcessUtil.SetPushMsgInfo(szResult);
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("RefreshUserShortcuts")) {
            tdxPushMsgProcessUtil.getInstance().callJsServFunc("checkSyFcCallBackok", "", "RefreshUserShortcuts", new tdxPushMsgProcessUtil.JsServCallback() {
                @Override
                public void onJsServCallback(int errFlag, String result, String errInfo, JSONObject jsonMsgInfo) {
                    tdxLogOut.i("tdx", "onJsServCallback result: " + result);
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        jsonResult.optInt("errFlag");
                        jsonResult.optJSONObject("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return "#ProcessED#";
        } else if (TextUtils.equals(strFuncName, "tdxGrayActivity")) {//执行灰度模式
            int val = tdxGrayActivityUtil.GRAY_ACTIVITY;
            if (TextUtils.equals(szResult, "1")) {//不执行灰度
                val = tdxGrayActivityUtil.NORMAL_ACTIVITY;
            }
            if (mContext instanceof Activity) {
                tdxGrayActivityUtil.getInstance().setGrayActivity((Activity) mContext, val);
            }
            return "#ProcessED#";
        }else if(strFuncName.equalsIgnoreCase("initClickProcess")){ //初始化行情点击
            tdxZdyListViewClickProcess mTdxZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
            //设置行情点击处理类
            tdxAppFuncs.getInstance().SetItemInfoClickProcess(mTdxZdyListViewClickProcess);
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    private static File resolveFileInDir(String baseDir, String relPath) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, relPath).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            if (!target.getPath().startsWith(basePath))
                return null;
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    private void processUpload(tdxActionResultListener actionResultListener, String imgPath) {
        final File imgFile = resolveFileInDir(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", imgPath);
        if (imgFile == null) {
            actionResultListener.actionResult("-1", String.format("上传头像失败"), null, null);
            return;
        }
        String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, "SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object param, String cjson) {
                String firstStr = cjson.substring(1, cjson.lastIndexOf("]"));
                String[] split = firstStr.split("],\\[");
                String[] array = split[split.length - 1].substring(0, split[split.length - 1].lastIndexOf("]")).split(",");
                String picPath = tdxHttpUtil.uploadPic(imgFile, array);
                if (picPath != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errorCode", "0");
                        jsonObject.put("imageUrl", picPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    actionResultListener.actionResult("1", jsonObject.toString(), null, null);
                } else
                    actionResultListener.actionResult("-1", String.format("上传头像失败"), picPath, null);
            }

            @Override
            public void exception(int errorNo, String error) {

            }
        });
    }
}
