/*
 * Tracks which risk-warning book version each account and login type has signed, and drives the
 * sign-or-reject flow. requestRiskBook reads the signed list from a serialized file in the app
 * files directory, caches it in PbGlobalData.mRiskSignDatas, and requests the warning only when
 * the trade data's version is newer than the one stored for this account. proc6080Response joins
 * the returned warning text, stores the version on the current trade data and shows a confirm
 * dialog; confirming sends a sign request, rejecting logs the account out through quickJy.
 * proc6081Response, on a non-negative result, updates or adds the current account's entry and
 * rewrites the whole list to the same file.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.PbTradeJSDActivity;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.eligibility.PbRiskConfirmDialog;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbRiskSignAccountInfo;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRiskBookSignUtils {
    private static boolean mIsReadBookChecked;

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private PbRiskBookSignUtils() {
    }

    /**
     * Does nothing when nID has no trade data or there is no current user; auto_show_pageId and
     * page are passed unchanged to Request_riskWarning.
     */
    public static void requestRiskBook(int nID, Context context, int auto_show_pageId, int page) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(nID);
        if (tradeData != null) {
            PbUser pbUser = PbJYDataManager.getInstance().getCurrentUser();
            if (pbUser == null) {
                return;
            }
            String account = pbUser.getAccount();
            String type = PbJYDataManager.getInstance().getLoginedTypeByCid(nID);
            String riskVersionNew = tradeData.getRiskWarningVersion();
            // Stays empty when the file is missing, unreadable or holds no entry for this account
            // and login type, and that empty value is what versionCompare then receives.
            String riskVersionOld = "";
            //文件形式存储数据
            String pathString = context.getFilesDir().getAbsolutePath()
                    .concat(File.separator)
                    .concat("pb_risk_book_sign_info.txt");

            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(pathString));
                // The unchecked cast expects exactly what proc6081Response writes, a serialized
                // ArrayList of PbRiskSignAccountInfo; whatever is read, null included, replaces
                // the global cache.
                ArrayList<PbRiskSignAccountInfo> arrayList = (ArrayList<PbRiskSignAccountInfo>) objectInputStream.readObject();
                //这里我们强制转换为ArrayList类型，readObject()的返回值是Object类型，我们需要进行强制的类型转换
                PbGlobalData.getInstance().mRiskSignDatas = arrayList;
                if (arrayList != null) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        PbRiskSignAccountInfo pbAccountInfo = arrayList.get(i);
                        // A key is account plus login type; if several entries match, the last
                        // one's version wins, and a null account or type throws here and lands in
                        // the catch below.
                        if (account.equals(pbAccountInfo.account) && type.equals(pbAccountInfo.loginType)) {
                            riskVersionOld = pbAccountInfo.version;
                        }
                    }
                }
                objectInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a positive versionCompare result sends the request; any other result treats the
            // account as already signed for this version.
            if (PbDataTools.versionCompare(riskVersionNew,riskVersionOld)  > 0) {
                PbJYDataManager.getInstance().Request_riskWarning(nID,auto_show_pageId,page,riskVersionNew);
            }
        }
    }

    /**
     * Each element of array is cast to JSONObject; an empty array collects no text, so no dialog
     * is shown.
     */
    public static void proc6080Response(JSONArray array) {
        StringBuilder sb = null;
        String riskVersionNew = null;
        if (array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject valueJson = (JSONObject) array.get(i);
                // Pieces of field "188" are concatenated in row order, skipping empty ones, to
                // form the dialog body.
                String riskStr = valueJson.getAsString("188");
                if (!TextUtils.isEmpty(riskStr)) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    }
                    sb.append(riskStr);
                }
                // The version is taken from the first row whose "187" is non-null; each attempt, a
                // null one included, is written to the current trade data, which proc6081Response
                // later reads back.
                if (riskVersionNew == null) {
                    riskVersionNew = valueJson.getAsString("187");
                    PbJYDataManager.getInstance().getCurrentTradeData().setRiskWarningVersion(riskVersionNew);
                }
            }
        }

        if (sb != null && !TextUtils.isEmpty(sb.toString())) {
            // An empty SDK type shows the dialog at once; otherwise it is posted 1000 ms later,
            // and either way it is only shown on an activity that is neither finishing nor
            // destroyed.
            if (TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                Activity activity = PbActivityStack.getInstance().currentActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    PbRiskConfirmDialog.Builder builder = new PbRiskConfirmDialog.Builder();
                    // Copied into a final local so the anonymous click listener can capture it.
                    final String finalRiskVersionNew = riskVersionNew;
                    PbRiskConfirmDialog dialog = builder.setLeftBtn("拒绝", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rejecting logs out the account of the current cid.
                            quickJy(PbJYDataManager.getInstance().getCurrentCid());
                        }}).setRightBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming sends the sign request with the version this response
                            // carried; the two 802000 values are passed as is.
                            PbJYDataManager.getInstance().Request_riskWarningBookSign(finalRiskVersionNew, 802000, 802000);
                        }
                    }).setContent(sb.toString()).build();
                    dialog.show(activity);
                }
            } else {
                //若为集成版本，则延迟1000ms弹出
                final String finalRiskVersionNew = riskVersionNew;
                final StringBuilder finalSb = sb;
                // new Handler() binds to the calling thread's Looper, so this branch needs a
                // thread with one; the current activity is looked up again after the delay because
                // the top activity may have changed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = PbActivityStack.getInstance().currentActivity();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            PbRiskConfirmDialog.Builder builder = new PbRiskConfirmDialog.Builder();
                            PbRiskConfirmDialog dialog = builder.setLeftBtn("拒绝", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    quickJy(PbJYDataManager.getInstance().getCurrentCid());
                                }
                            }).setRightBtn("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PbJYDataManager.getInstance().Request_riskWarningBookSign(finalRiskVersionNew, 802000, 802000);
                                }
                            }).setContent(finalSb.toString()).build();
                            dialog.show(activity);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Field "1" is parsed as the result; only a value of zero or more updates the cache and the
     * file, negatives change nothing.
     */
    public static void proc6081Response(JSONObject object) {
        int result = PbSTD.StringToInt(object.getAsString("1"));
        if (result >= 0) {
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            // With no trade data an empty version is stored for the account.
            String riskVersionNew = "";
            if (tradeData != null) {
                riskVersionNew = tradeData.getRiskWarningVersion();
            }

            int nID = PbJYDataManager.getInstance().getCurrentCid();
            String type = PbJYDataManager.getInstance().getLoginTypeByCid(nID);
            // Assumes a current user exists; a null user throws here.
            String account = PbJYDataManager.getInstance().getCurrentUser().getAccount();

            // The cache is null when requestRiskBook has not read the file or the file held null.
            if (PbGlobalData.getInstance().mRiskSignDatas == null) {
                PbGlobalData.getInstance().mRiskSignDatas = new ArrayList<>();
            }

            // isAdd becomes true once an existing entry for this account and login type has been
            // updated, so a new entry is appended only when none matched.
            boolean isAdd = false;
            for (int i = 0; i < PbGlobalData.getInstance().mRiskSignDatas.size(); i++) {
                PbRiskSignAccountInfo pbAccountInfo = PbGlobalData.getInstance().mRiskSignDatas.get(i);
                if (account.equals(pbAccountInfo.account) && type.equals(pbAccountInfo.loginType)) {
                    pbAccountInfo.version = riskVersionNew;
                    isAdd = true;
                }
            }

            if (!isAdd) {
                PbRiskSignAccountInfo pbAccountInfo = new PbRiskSignAccountInfo();
                pbAccountInfo.version = riskVersionNew;
                pbAccountInfo.account = account;
                pbAccountInfo.loginType = type;
                PbGlobalData.getInstance().mRiskSignDatas.add(pbAccountInfo);
            }

            // Built from the current activity's files directory, which is the same app-wide
            // directory requestRiskBook reads from; a null current activity throws here.
            String pathString = PbActivityStack.getInstance().currentActivity().getFilesDir().getAbsolutePath()
                    .concat(File.separator)
                    .concat("pb_risk_book_sign_info.txt");

            try {
                // The whole list is overwritten each time, so the file always mirrors the
                // in-memory cache.
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(pathString));
                objectOutputStream.writeObject(PbGlobalData.getInstance().mRiskSignDatas);
                objectOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When nID is the current cid and a trade page is on top, it logs out, clears the contract
     * map, closes PbTradeJSDActivity, then finishes a detail page or opens page 802002; otherwise
     * it only logs nID out and clears the current cid if it matches.
     */
    private static void quickJy(int nID) {
        if (PbJYDataManager.getInstance().getCurrentCid() == nID && PbHandler.isJYPage(PbUIManager.getInstance().getTopPageId())) {
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;

            int nCurrentCid = PbJYDataManager.getInstance().getCurrentCid();
            PbJYDataManager.getInstance().logoutAccount(nCurrentCid);
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();

            if (PbActivityStack.getInstance().containsActivity(PbTradeJSDActivity.class))
            {
                PbActivityStack.getInstance().removeActivity(PbTradeJSDActivity.class, true);
            }

            if (PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity) {
                PbActivityStack.getInstance().currentActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802002);
                PbUICommand uiCommand = new PbUICommand(802002, PbActivityStack.getInstance().currentActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        } else {
            PbJYDataManager.getInstance().logoutAccount(nID);
            if (PbJYDataManager.getInstance().getCurrentCid() == nID) {
                PbJYDataManager.getInstance().clearCurrentCid();
            }
        }
    }
}
