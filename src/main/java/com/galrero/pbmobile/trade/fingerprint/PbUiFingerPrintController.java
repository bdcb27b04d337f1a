/*
 * Stores, reads and removes fingerprint login bindings for trading accounts, and decides when to
 * prompt the current user to bind. A binding is the login password, encrypted and saved under the
 * account key in the FingerPrintLoginAccount preference group. An account counts as bound whenever
 * a non-empty token can be read back. The same group holds two per-account flags, a permanent
 * opt-out and a per-day shown mark, which noticeFingerPrintBinding checks before showBindTip opens
 * a dialog.
 */
package com.galrero.pbmobile.trade.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbFingerPrintAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.encryption.PbEncryption;

import java.util.Calendar;

public class PbUiFingerPrintController
{

    private static PbUiFingerPrintController instance;

    private PbUiFingerPrintController()
    {

    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls cannot build two.
     */
    public synchronized static PbUiFingerPrintController getInstance()
    {
        if (instance == null)
        {
            instance = new PbUiFingerPrintController();
        }

        return instance;
    }

    public static final String PREF_FINGER_PRINT_LOGIN_ACCOUNTS = "FingerPrintLoginAccount";

    /**
     * Read once, when the singleton is constructed.
     */
    public Context appContext = PbGlobalData.getInstance().getContext();

    /**
     * 以登录的账户为Key，以登录密码为Token进行指纹绑定。
     * */
    public void savePasswordTokenToLocal(String accountKey, String loginPassword)
    {
        // Overwrites any token already stored under this key; only the encrypted form reaches
        // preferences.
        String encryptPwdToken = new PbEncryption(PbGlobalData.getInstance().getContext()).encrypt(loginPassword);
        PbPreferenceEngine.getInstance().saveString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, accountKey, encryptPwdToken);
    }

    /**
     * 获取账户绑定的指纹和登录密码。
     * 兼容老客户端，新的保存方式中使用明文作为key，以前的方式使用cid的密文保存。
     * */
    public String getPasswordTokenFromLocal(String accountKey)
    {
        if (TextUtils.isEmpty(accountKey))
        {
            return "";
        }

        PbEncryption encryptionUtil = new PbEncryption(PbGlobalData.getInstance().getContext());
        String pwdToken = "";

        // Tries the plain account key first; a hit is decrypted and returned without touching
        // legacy entries.
        String encryptPwdToken = PbPreferenceEngine.getInstance().getString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, accountKey, "");
        if (!TextUtils.isEmpty(encryptPwdToken))
        {// 新保存方式以明文作为key，所以用明文去取
            return encryptionUtil.decrypted(encryptPwdToken);
        }

        if (TextUtils.isEmpty(pwdToken))
        {// 以原加密方式做兼容
            // Otherwise the legacy key is derived from the account key with decryptedAES and
            // looked up. On a hit that entry is removed and re-saved under the plain key, so the
            // next call takes the first branch. An empty string is returned when neither key holds
            // a token.
            String encryptCid = encryptionUtil.decryptedAES(accountKey);
            String encryptPwdToken1 = PbPreferenceEngine.getInstance().getString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, encryptCid, "");
            if (!TextUtils.isEmpty(encryptPwdToken1))
            {
                pwdToken = encryptionUtil.decrypted(encryptPwdToken1);

                // 兼容以前的加密方式，重新用新的加密方式保存一遍，再删除原加密方式保存的字段信息
                removePasswordTokenFromLocal(encryptCid);
                savePasswordTokenToLocal(accountKey, pwdToken);
            }
        }

        return pwdToken;
    }

    /**
     * 不绑定该账号，删除Key。
     * */
    public void removePasswordTokenFromLocal(String accountKey)
    {
        // Empty keys are ignored instead of being passed to the preference store.
        if (TextUtils.isEmpty(accountKey))
        {
            return;
        }
        PbPreferenceEngine.getInstance().removeKey(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, accountKey);
    }

    /**
     * 若未绑定指纹，是否勾选“今天不再提醒我”的记录，若勾选，则后续不再提醒。
     * */
    public void noticeFingerPrintBinding()
    {
        // Checks run in this order: bound, permanently opted out, already shown today. The tip is
        // shown only when all three are false.
        if(hasAlreadyBindFingerPrint() || hasCancleShowBindTip() || hasShowBindTipToday())
        {// 已绑定或勾选不再提示时不提醒
            return;
        }
        showBindTip();
    }

    /**
     * False with no logged-in user. Reading the token may also migrate a legacy entry as a side
     * effect.
     */
    public boolean hasAlreadyBindFingerPrint()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user)
        {
            return false;
        }
        return !TextUtils.isEmpty(getPasswordTokenFromLocal(user.getAccountKey()));
    }

    public boolean hasBind(String accountKey)
    {
        return !TextUtils.isEmpty(getPasswordTokenFromLocal(accountKey));
    }

    public void unBindCurrentAccountFingerPrint()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user)
        {
            return;
        }
        unBindFingerPrint(user.getAccountKey());
    }

    public void unBindFingerPrint(String accountKey)
    {
        if(!TextUtils.isEmpty(accountKey))
        {
            removePasswordTokenFromLocal(accountKey);
        }
    }

    private boolean hasCancleShowBindTip()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user)
        {
            return false;
        }
        // The opt-out key carries no date, so once set it suppresses the tip for this account on
        // every later day.
        return PbPreferenceEngine.getInstance().getBoolean(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, getCancelKey(user.getAccountKey()), false);
    }

    /**
     * 取消未绑定提醒
     * */
    private void cancelShowBindTip()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user)
        {
            return;
        }
        PbPreferenceEngine.getInstance().saveBoolean(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, getCancelKey(user.getAccountKey()), true);
    }

    private String getCancelKey(String accountKey)
    {
        return accountKey + "_cancel";
    }

    private boolean hasShowBindTipToday()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user)
        {
            return false;
        }
        return PbPreferenceEngine.getInstance().getBoolean(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, getShowTodayKey(user.getAccountKey()), false);
    }

    private void saveShowBindTipToday()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user)
        {
            return;
        }
        PbPreferenceEngine.getInstance().saveBoolean(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, getShowTodayKey(user.getAccountKey()), true);
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1, and month and day are padded to two digits. For
     * example, year Y, month 3, day 7 gives accountKey_show_Y0307. A new day gives a new key, so
     * the shown flag resets daily.
     */
    private String getShowTodayKey(String accountKey)
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String m = month < 10 ? "0" + month : "" + month;
        String d = day < 10 ? "0" + day : "" + day;
        return accountKey + "_show_" + String.format("%d%s%s", year, m, d);
    }

    /**
     * 二次确认框提示开启指纹绑定
     * */
    PbFingerPrintAlertDialog mDialog;
    /**
     * Needs a logged-in user whose node supports fingerprint. Today is marked as shown before the
     * dialog is built, so the tip is not offered again today however it is dismissed. The dialog
     * is kept in mDialog so the callbacks can read its checkbox at click time. Either button
     * records the opt-out when the box is ticked, and only the positive one opens the management
     * screen from the activity on top of the stack.
     */
    public void showBindTip()
    {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if(null == user || !user.bNodeSupportFingerPrint)
        {
            return;
        }

        saveShowBindTipToday();
        Activity activity= PbActivityStack.getInstance().currentActivity();
        mDialog = new PbFingerPrintAlertDialog(activity).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("", v -> {
                    if(mDialog.getCheckBoxChecked())
                    {
                        cancelShowBindTip();
                    }
                }).setPositiveButton("", v -> {
                    if(mDialog.getCheckBoxChecked())
                    {
                        cancelShowBindTip();
                    }
                    Intent intent = new Intent(activity, PbHDFingerPrintManageActivity.class);
                    activity.startActivity(intent);
                })
                .setCheckBox(false, "");
        mDialog.show();
    }

}
