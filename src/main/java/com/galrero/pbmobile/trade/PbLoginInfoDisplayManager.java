/*
 * Shows a notice after trade login and handles requests to switch trading environments, all acting
 * on the current user and account held by PbJYDataManager. startLoginInfoDisplay schedules
 * displayLoginInfo, which strips a two-character prefix from the user's login info. It then either
 * shows the rest as a plain message or treats it as a file name whose text is shown with an option
 * to log out. preHandleMessage parses a "tradeType,systemType" pair and either navigates at once
 * or first asks the user to log out an account logged into a different environment. Logging out
 * through logout or exitJY clears the current cid and contract map and moves the UI off trade
 * pages.
 */
package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

/**
 * Keeps no state of its own; everything it reads or changes lives in PbJYDataManager, PbUIManager,
 * PbActivityStack and ProfitCheckManager.
 */
public class PbLoginInfoDisplayManager {
    private static PbLoginInfoDisplayManager instance;
    private PbLoginInfoDisplayManager() {

    }

    /**
     * Creates the single instance on the first call and returns that same object on later calls.
     */
    public static PbLoginInfoDisplayManager getInstance() {
        if (instance == null) {
            instance = new PbLoginInfoDisplayManager();
        }
        return instance;
    }

    public void startLoginInfoDisplay() {
        // The Handler is constructed inside the runOnUiThread callback, so it binds to the main
        // looper and displayLoginInfo runs on the main thread about 1000 ms later; this needs
        // currentActivity to be non-null when called.
        PbActivityStack.getInstance().currentActivity().runOnUiThread(() -> new Handler().postDelayed(PbLoginInfoDisplayManager.this::displayLoginInfo, 1000));
    }

    private void displayLoginInfo() {
        PbUser curUser = PbJYDataManager.getInstance().getCurrentUser();
        if (curUser == null) {
            return;
        }
        String needShowTZXX = curUser.getNodeLoginInfo();//显示投资须知信息
        // Anything of length 2 or less has nothing after the prefix and shows no dialog.
        if (needShowTZXX == null || needShowTZXX.length() < 3) {//前两位之后需有内容
            return;
        }
        // For example "01notice" yields "notice"; the two prefix characters are discarded unread.
        String content = needShowTZXX.substring(2, needShowTZXX.length());//去掉开头的字段
        // Only types 1 and 2 show anything; every other value returned by StringToInt leads to no
        // dialog.
        int loginInfoType = PbSTD.StringToInt(curUser.getNodeLoginInfoType());
        if (loginInfoType == 1) {
            showMsg(content);
        } else if (loginInfoType == 2) {
            showRiskDialog(content);
        }
    }

    private void showMsg(String content) {
        // The dialog ignores back presses and outside touches, and its single button's listener
        // does nothing itself.
        new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                .setMsg(content)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * The stripped content is used as a file name under the pbres conf path, and that file's text
     * becomes the dialog body; a null or empty read shows no dialog.
     */
    private void showRiskDialog(String pbres) {
        PbFileService fs = new PbFileService(PbActivityStack.getInstance().currentActivity());
        String confPath = PbGlobalData.getInstance().getPbresConfPathWithFileName(pbres);
        String msg = fs.readFileWithPath(confPath);
        if (msg != null && !msg.isEmpty()) {
            new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                    .setTzxxMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确认", view -> {
                        //do nothing
                    }).setPositiveButton("退出登录", view -> {
                        // The cid is read when the button is clicked, not when the dialog was
                        // built, so it logs out whichever account is current at that moment.
                        exitJY(PbJYDataManager.getInstance().getCurrentCid());
                    }).show();
        }
    }

    /**
     * The account is always logged out first; the cleanup and navigation run only when logoutCid
     * is also the current cid at that point.
     */
    private void logout(int logoutCid) {
        PbJYDataManager.getInstance().logoutAccount(logoutCid);
        if (PbJYDataManager.getInstance().getCurrentCid() == logoutCid) {
            //如果退出的是当前交易账户
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();
            // A trade detail page is simply finished; otherwise page 802002 is opened only when
            // the top page is a trade page, so non-trade screens are left where they are.
            if(PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity) {
                PbActivityStack.getInstance().currentActivity().finish();
            } else {
                if (PbHandler.isJYPage(PbUIManager.getInstance().getTopPageId())) {//发起跳转交易登录命令
                    Intent intent = new Intent();
                    intent.putExtra("pageId", 802002);
                    PbUICommand cmd = new PbUICommand(802002, PbActivityStack.getInstance().currentActivity(), intent, false);
                    PbUIManager.getInstance().execUICommand(cmd);
                }
            }
        }
        // Checked whether or not logoutCid was current, so an open trade password change page is
        // closed once that account's trade connection is down.
        if (!PbJYDataManager.getInstance().isTradeConnected(logoutCid)) {
            Activity currentActivity = PbActivityStack.getInstance().currentActivity();
            if (currentActivity != null) {
                if (currentActivity instanceof PbQQTradePwdChangeActivity) {
                    currentActivity.finish();
                }
            }
        }
    }

    /**
     * Expects a bundle string "systemInfo" such as "A,1". Input like "A" or "A,1,x" is rejected by
     * the length check, and "A," too, because split drops trailing empty strings.
     */
    public void preHandleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (null != bundle) {
            String systemInfo = bundle.getString("systemInfo");
            if (systemInfo == null) return;
            //系統信息列表
            String[] infos = systemInfo.split(",");
            if (infos == null || infos.length != 2) {//字段不合法则不处理
                return;
            }
            String tradeType = infos[0];
            String systemType = infos[1];
            if (TextUtils.isEmpty(tradeType) || TextUtils.isEmpty(systemType)) return;

            //获取一个已登录该交易类型的用户进行判断
            ArrayList<PbUser> arrayUser = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType(tradeType);
            // With no logged-in user of this trade type there is nothing to conflict with, so
            // navigation happens directly.
            if (arrayUser == null || arrayUser.isEmpty()) {
                jump(tradeType, systemType);
            } else {
                // Only the first logged-in user's system type is compared, case-insensitively.
                String nodeSystemType = arrayUser.get(0).getNodeSystemType();
                if (nodeSystemType.equalsIgnoreCase(systemType)) {
                    jump(tradeType, systemType);
                } else {
                    // For current "1" and requested "2", the message names the 正式 environment as
                    // current and 模拟 as the target.
                    String message = String.format("当前已登录%s交易环境，切换%s交易会使%s环境交易退出，是否切换？", getStringBySystemType(nodeSystemType), getStringBySystemType(systemType), getStringBySystemType(nodeSystemType));
                    new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                            .setMsg(message)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming only logs out the current cid; jump is not called
                                    // on this path.
                                    logout(PbJYDataManager.getInstance().getCurrentCid());
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Maps "1", "2" and "3" to environment names; any other value, null included, becomes 未知.
     */
    private String getStringBySystemType(String systemType) {

        String type = "";
        if ("1".equalsIgnoreCase(systemType)) {
            type = "正式";
        } else if ("2".equalsIgnoreCase(systemType)) {
            type = "模拟";
        } else if ("3".equalsIgnoreCase(systemType)) {
            type = "仿真";
        } else {
            type = "未知";
        }
        return type;
    }

    private void jump(String tradeType, String systemType) {
        Intent intent = new Intent();
        intent.putExtra("pageId", 802007);
        intent.putExtra("tradeType", tradeType);
        intent.putExtra("systemType", systemType);
        // The command is built with id 802002 while the intent carries pageId 802007 together with
        // the trade and system type extras.
        PbUICommand cmd = new PbUICommand(802002, PbActivityStack.getInstance().currentActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(cmd);
    }

    /**
     * Full cleanup and navigation only when exitCid is current and a trade page is on top;
     * otherwise the account is logged out, the current cid is cleared if it still equals exitCid,
     * and the page stays.
     */
    private void exitJY(int exitCid) {
        if (PbJYDataManager.getInstance().getCurrentCid() == exitCid &&
                PbHandler.isJYPage(PbUIManager.getInstance().getTopPageId())) {
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            // In this branch this equals exitCid, because the condition above checked it.
            int currentCid = PbJYDataManager.getInstance().getCurrentCid();
            PbJYDataManager.getInstance().logoutAccount(currentCid);
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();
            if(PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity) {
                PbActivityStack.getInstance().currentActivity().finish();
            } else {
                Intent intentLogin = new Intent();
                intentLogin.putExtra("pageId", 802002);
                PbUICommand cmdLogin = new PbUICommand(802002, PbActivityStack.getInstance().currentActivity(), intentLogin, false);
                PbUIManager.getInstance().execUICommand(cmdLogin);
            }
        } else {
            // Here only the account is logged out and the cid cleared if still current; the
            // contract map and the refresh flag are left unchanged and no page changes.
            PbJYDataManager.getInstance().logoutAccount(exitCid);
            if (PbJYDataManager.getInstance().getCurrentCid() == exitCid) {
                PbJYDataManager.getInstance().clearCurrentCid();
            }
        }
    }
}
