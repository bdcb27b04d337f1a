/*
 * Lets page JavaScript read and edit the user's self-selected stock lists through
 * PbLocalDataAccess, PbNewSelfDataManager and PbNewSelfUIManager, after the inherited
 * hasPermission() check. Queries and deletes run on the calling thread and return their result
 * directly. addSelfStock moves its work onto the activity's UI thread and reports later. It builds
 * a JSON object holding functionNO "401001", the market, the code and a result of "0" or "-1".
 * sendSuccMessageToNative then posts that JSON to the base module's handler as message 5009.
 */
package com.galrero.h5browser.engine.impl;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.interfaces.zx.ZXInterface;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.uimanager.data.PbLocalDataAccess;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class PbZXImpl extends PbBaseModule implements ZXInterface {

    PbZXImpl(PbEngine engine) {
        super(engine);
    }

    @Override
    protected PbMODULE_NAME getCurrentModuleEnum() {
        return PbMODULE_NAME.ZX;
    }

    @JavascriptInterface
    @Override
    public String getSelfStock(int selWay) {
        if (!hasPermission()) {
            return "";
        }

        // selWay is passed through unchanged, and the string comes straight from
        // PbLocalDataAccess.
        return PbLocalDataAccess.getInstance().getSelfStock(selWay);
    }

    /**
     * 查询是否是自选股，若传groupId则带分组属性查询
     */
    @JavascriptInterface
    @Override
    public int isSelfStock(String market, String code, String groupId) {
        if (!hasPermission()) {
            // Denial returns 0, the same value as not found, so the page cannot tell the two
            // apart.
            return 0;
        }

        boolean exists;
        // TextUtils.isEmpty treats both null and "" as no group, which selects the membership
        // check without a group. Any other groupId is parsed to an int and checks that group only.
        if (TextUtils.isEmpty(groupId)) {
            exists = PbNewSelfDataManager.getInstance().isExistInSelf(code, PbSTD.StringToInt(market));
        } else {
            // The market is parsed and narrowed to short, so a value past the short range wraps;
            // for example, 70000 becomes 4464.
            PbCodeInfo codeInfo = new PbCodeInfo((short) PbSTD.StringToInt(market), code);
            exists = PbNewSelfDataManager.getInstance().isExistInSelfGroup(codeInfo, PbSTD.StringToInt(groupId));
        }
        return exists ? 1 : 0;
    }

    @JavascriptInterface
    @Override
    public void addSelfStock(String hqMarket, String hqCode, final String plateID) {
        if (!hasPermission()) {
            return;
        }

        // Without an engine or activity the request is dropped, and the page never receives a
        // 401001 message for it.
        if (engine == null || engine.activity == null) {
            return;
        }
        // The work, including the call that takes the activity, runs on the UI thread. This method
        // returns to JavaScript at once, and results arrive later as 5009 messages.
        engine.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a plate ID the add goes through PbNewSelfUIManager with a listener and a
                // toast. With one it goes straight to PbNewSelfDataManager.addToSelf and shows no
                // toast.
                if (TextUtils.isEmpty(plateID)) {
                    final PbCodeInfo codeInfo = new PbCodeInfo();
                    codeInfo.ContractID = hqCode;
                    codeInfo.MarketID = (short) PbSTD.StringToInt(hqMarket);
                    ArrayList<PbCodeInfo> list = new ArrayList<>(1);
                    list.add(codeInfo);
                    int ret = PbNewSelfUIManager.getInstance().addToSelfWithGroupChoose(engine.activity, new PbOnSelfChangeListener() {
                        @Override
                        public void onSelfGroupChange() {

                        }

                        @Override
                        public void onSelfContractChange() {
                            // Success here is judged by checking again whether codeInfo is now in
                            // the self list, not by any value passed in. The outcome is both
                            // toasted and sent to the page.
                            if (PbNewSelfDataManager.getInstance().isExistInSelf(codeInfo)) {
                                Toast.makeText(engine.activity, "添加自选成功", Toast.LENGTH_SHORT).show();
                                JSONObject tradeJson = new JSONObject();
                                tradeJson.put("functionNO", "401001");
                                tradeJson.put("market", PbSTD.IntToString(codeInfo.MarketID));
                                tradeJson.put("code", codeInfo.ContractID);
                                tradeJson.put("result", "0");
                                sendSuccMessageToNative(tradeJson.toJSONString());
                            } else {
                                Toast.makeText(engine.activity, "添加自选失败", Toast.LENGTH_SHORT).show();
                                JSONObject tradeJson = new JSONObject();
                                tradeJson.put("functionNO", "401001");
                                tradeJson.put("market", PbSTD.IntToString(codeInfo.MarketID));
                                tradeJson.put("code", codeInfo.ContractID);
                                tradeJson.put("result", "-1");
                                sendSuccMessageToNative(tradeJson.toJSONString());
                            }
                        }
                    }, "3", list);

                    // Only -2 reports failure at once, and any other value below -1 sends nothing.
                    // -1 and any value of 0 or more report success at once; for example, ret 0
                    // sends result "0", and ret -3 is silent. The listener above may later send a
                    // second 401001 message for the same code.
                    if (ret < 0 && ret != -1) {
                        if (ret == -2) {
                            Toast.makeText(engine.activity, "添加自选失败", Toast.LENGTH_SHORT).show();
                            JSONObject tradeJson = new JSONObject();
                            tradeJson.put("functionNO", "401001");
                            tradeJson.put("market", PbSTD.IntToString(codeInfo.MarketID));
                            tradeJson.put("code", codeInfo.ContractID);
                            tradeJson.put("result", "-1");
                            sendSuccMessageToNative(tradeJson.toJSONString());
                        }
                    } else {
                        Toast.makeText(engine.activity, "添加自选成功", Toast.LENGTH_SHORT).show();
                        JSONObject tradeJson = new JSONObject();
                        tradeJson.put("functionNO", "401001");
                        tradeJson.put("market", PbSTD.IntToString(codeInfo.MarketID));
                        tradeJson.put("code", codeInfo.ContractID);
                        tradeJson.put("result", "0");
                        sendSuccMessageToNative(tradeJson.toJSONString());
                    }
                } else {
                    ArrayList<PbCodeInfo> list = new ArrayList<>(1);
                    PbCodeInfo codeInfo = new PbCodeInfo();
                    codeInfo.ContractID = hqCode;
                    codeInfo.MarketID = (short) PbSTD.StringToInt(hqMarket);
                    list.add(codeInfo);

                    // Any negative return from addToSelf becomes result "-1"; zero or more becomes
                    // "0".
                    int ret = PbNewSelfDataManager.getInstance().addToSelf(-1, -1, plateID, list);
                    JSONObject tradeJson = new JSONObject();
                    tradeJson.put("functionNO", "401001");
                    tradeJson.put("market", PbSTD.IntToString(codeInfo.MarketID));
                    tradeJson.put("code", codeInfo.ContractID);
                    tradeJson.put("result", ret < 0 ? "-1" : "0");
                    sendSuccMessageToNative(tradeJson.toJSONString());
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public int deleteSelfStock(String market, String contractID, String groupId) {
        if (!hasPermission()) {
            return -1;
        }

        // The market is narrowed to short as in isSelfStock. The value from removeFromSelf goes to
        // JavaScript unchanged, and -1 is also the denial value.
        PbCodeInfo codeInfo = new PbCodeInfo((short) PbSTD.StringToInt(market), contractID);
        return PbNewSelfDataManager.getInstance().removeFromSelf(-1, -1, groupId, codeInfo);
    }

    /**
     * Used for both "0" and "-1" results despite its name. The JSON string is stored in the bundle
     * under "data" with what 5009, and nothing is sent when getHandler() returns null.
     */
    public void sendSuccMessageToNative(String data) {
        if (getHandler() != null) {
            Message message = getHandler().obtainMessage();
            message.what = 5009;
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
}
