/*
 * Shows the trading risk disclosure in the form the trade config asks for. Type "1" opens a dialog
 * with text read from a local file, type "2" hands a URL to the UI manager, and any other or empty
 * type does nothing. showRiskBook must run first, because it stores the Activity that every other
 * method uses. Closing the dialog sets the read flag in preferences under "tradeLoginConfig" and
 * saves the config-center version when it is newer than the stored one.
 */
package com.galrero.pbmobile.trade.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.ytz.pbytzui.PbRiskBookDialog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbRiskTradeManager {

    /**
     * Caches the file text after the first read, so later dialogs reuse it. It is re-read only
     * while it is still empty.
     */
    private String tssContent;
    private PbRiskBookDialog riskBookDialog;
    private Activity mActivity;


    public void showRiskBook(Activity activity) {
        mActivity = activity;
        // The type is read from config on every call, so a config change takes effect on the next
        // show.
        String tradeRiskBookType = PbTradeConfigJson.getInstance().getTradeRiskBookType();
        if(!TextUtils.isEmpty(tradeRiskBookType)){
            if(tradeRiskBookType.equals("1")){
                showDialogRiskBook();
            }else if(tradeRiskBookType.equals("2")){
                jumpWebRiskBook();
            }
        }
    }


    /**
     * Web方式的风险揭示书
     */
    private void jumpWebRiskBook() {
        String tradeRiskBookUrl = PbTradeConfigJson.getInstance().getTradeRiskBookUrl();

        Intent intent = new Intent();
        // The URL is passed as-is, with no emptiness check, together with a fixed scale of "1".
        intent.putExtra("url", tradeRiskBookUrl);
        intent.putExtra("scale", "1");
        PbUIManager.getInstance().execUICommand(new PbUICommand(
                900004, mActivity,
                intent, false));
    }

    /**
     * 从本地文本文件中读取风险揭示书内容
     */
    private String getLocalRiskBookContent() {
        String fileName = "PbTradeRiskBook.txt";
        PbFileService pfs = new PbFileService(mActivity);
        String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName(fileName);
        // Writes the field as well as returning it, which fills the cache used by
        // showDialogRiskBook.
        tssContent = pfs.readFileWithPath(filePath);
        return tssContent;
    }

    /**
     * Dialog方式的风险揭示书
     */
    private void showDialogRiskBook() {
        // A dialog that is still showing is dismissed first, so repeated calls never stack two
        // dialogs.
        if (riskBookDialog != null && riskBookDialog.isShowing()) {
            riskBookDialog.dismiss();
            riskBookDialog = null;
        }

        if(TextUtils.isEmpty(tssContent)){
            tssContent = getLocalRiskBookContent();
        }

        // Cancel and outside-touch cancel are both turned off, so the close button's handler is
        // what records the read state.
        riskBookDialog = new PbRiskBookDialog(mActivity).builder()
                .setMsg(tssContent).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("关闭", (view) -> {
                    setRiskBookChecked();
        });
        riskBookDialog.show();
    }

    /**
     * 设置风险揭示书勾选状态
     */
    private void setRiskBookChecked(){
        String riskBookVersion = PbGlobalData.getInstance()
                .readFromConfigCenter("futureTrade", "tradeRiskBookVersion");
        // "1" is used when the config center has no value.
        String version = "1";//默认值
        if(!TextUtils.isEmpty(riskBookVersion)){
            version = riskBookVersion;
        }
        String localRiskBookVersion = getLocalRiskBookVersion();
        int localVersion = PbSTD.StringToInt(localRiskBookVersion);
        // The stored version is raised, never lowered. For example, config "3" against local "2"
        // saves "3", while config "1" against local "2" leaves "2".
        if((PbSTD.StringToInt(version) > localVersion)||TextUtils.isEmpty(localRiskBookVersion)){
            setLocalRiskBookVersion(version);
        }
        // The read flag is set on every close, whether or not the version changed.
        PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "IsRiskBookRead", true);
    }

    /**
     * 本地保存的风险揭示书版本
     */
    private String getLocalRiskBookVersion(){
        // Returns "1" when nothing has been saved yet.
        String version = PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "RiskBookVersion", "1");
        return version;
    }

    /**
     * 保存本地的风险揭示书版本
     */
    private void setLocalRiskBookVersion(String version){
        PbPreferenceEngine.getInstance().saveString("tradeLoginConfig", "RiskBookVersion", version);
    }

}
