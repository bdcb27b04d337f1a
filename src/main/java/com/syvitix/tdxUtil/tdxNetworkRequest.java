/*
 * Caches the warning details that the message service reports for the logged-in user's securities,
 * and answers per-security lookups from that cache. sendRequest gates each fetch with requestFlag.
 * A send clears the flag. A send failure, a parse error, a gap of more than ten minutes since the
 * last send, or a login under a different id sets it again. The constructor subscribes the
 * singleton to "earlyFresh", and onSendOper answers that event by calling sendWarningsRequest
 * directly. Every cache is keyed by the text "code_setcode", for example "600000_1".
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxNetworkRequest implements IRegWebInterface
{
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private static volatile tdxNetworkRequest uniqueInstance = null;

    public static final int WARNING_TYPE = 0;
    /**
     * True while a new fetch is allowed; sendRequest returns at once when it is false.
     */
    private boolean requestFlag = true;

    private boolean mbSmYhtLoginFlag = false;//登录标志

    /**
     * Id sent in the last request; setMbSmYhtLoginFlag compares the current login id against it.
     */
    private String tdxId = "";

    /**
     * Time of the last send in milliseconds; 0 means no send yet, so the ten-minute reset cannot
     * fire.
     */
    private long timestamp = 0;

    /**
     * Entries of the form "code_setcode"; each server reply clears and rebuilds the list.
     */
    private List<String> stockInfoList = new ArrayList<>();

    /**
     * Keyed like stockInfoList; values are the "conditionInfo" text from each row's sheets JSON.
     */
    private HashMap<String, String> warningInfoMap = new HashMap<>();

    private HashMap<String, String> warningTypeMap = new HashMap<>();

    private tdxNetworkRequest()
    {
        // Subscribes to "earlyFresh"; that event arrives later through onSendOper.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(
                this,"earlyFresh", "");
    }

    public static tdxNetworkRequest getInstance() {
        if (uniqueInstance == null) {
            synchronized (tdxNetworkRequest.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new tdxNetworkRequest();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 获取跟服务器交互的预警信息
     * */
    public String getWarning(String zqCode, int setCode)
    {
        // Returns null when no reply has stored this key, for example "600000_1".
        return warningInfoMap.get(zqCode + "_" + setCode);
    }

    /**
     * 获取跟服务器交互的预警类型
     * */
    public String getWarningType(String zqCode, int setCode)
    {
        return warningTypeMap.get(zqCode + "_" + setCode);
    }
    /**
     * 根据预警列表，判断本地股票是否要显示预警信息
     * */
    public boolean showWarningInfo(String zqCode, String setCode)
    {
        if(stockInfoList.isEmpty())
            return false;
        if(TextUtils.isEmpty(zqCode) || TextUtils.isEmpty(setCode))
            return false;
        for(String value : stockInfoList)
        {
            // "600000_1" splits into ["600000","1"]; entries without an underscore are skipped.
            String[] vecData = value.split("_");
            if(vecData.length < 2)
                continue;
            if(zqCode.equals(vecData[0]))
            {
                if(setCode.equals(vecData[1]))
                    return true;
            }
        }
        return false;

    }
    public void sendRequest(int type)
    {
        // Example: the last send was 10 minutes and 1 millisecond ago, so the gate opens again
        // even after an earlier success.
        if((timestamp != 0) && (System.currentTimeMillis() - timestamp > 10*60*1000))
        {
            requestFlag = true;
        }

        if( !requestFlag)
        {
            return;
        }

        // Only WARNING_TYPE sends. The timestamp is recorded even when sendWarningsRequest returns
        // early on its config or login checks.
        switch (type) {
            case WARNING_TYPE:
            {
                sendWarningsRequest();
                timestamp = System.currentTimeMillis();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 发送证券预警查询请求
     */
    public synchronized void sendWarningsRequest()
    {
        // The SENDWARNINGREQUEST setting must be nonzero; it defaults to 0.
        if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("SENDWARNINGREQUEST", 0) == 0)
            return;
        if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)
        {

        } else
        {
            return;
        }
        if(!tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().isSmLogin()) {
            return;
        }

        tdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
        if(TextUtils.isEmpty(tdxId))
        {
            return;
        }
        // Cleared before sending, so repeat calls are suppressed until a failure path below sets
        // the flag again.
        requestFlag = false;
        // For the id "abc" this gives [{"user":"abc"}].
        String jsonParam = "[{\"user\":\"" + tdxId + "\"}]";
        int errorCode = tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("ConditionSheet:getWarnings", jsonParam, "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object obj, String strJson) {
                tdxT2EEReuslt eeResult = tdxJsonJx.ProecessT2EEResultForWeex(strJson);
                if (eeResult == null)
                    return;
                // Cleared before the error check, so an error reply or a zero-row reply leaves the
                // list empty.
                stockInfoList.clear();
                if (eeResult.mErrorCode == 0) {
                    if (eeResult.mReturnNum == 0) {
                        return;
                    }
                    StringBuilder stockInfo;
                    for (int i = 0; i < eeResult.mFieldContList.size(); i++) {
                        stockInfo = new StringBuilder();
                        String zqCode = eeResult.GetReturnItem("stockCode", i);
                        String setCode = eeResult.GetReturnItem("setCode", i);
                        String sheets = eeResult.GetReturnItem("sheets", i);
                        stockInfo.append(zqCode).append("_").append(setCode);
                        stockInfoList.add(stockInfo.toString());

                        if (!TextUtils.isEmpty(sheets)) {
                            try {
                                // Drops the first and last characters before parsing the rest as
                                // one JSON object, so only the first wrapped element is read.
                                sheets = sheets.substring(1, sheets.length() - 1);
                                JSONObject jsonObject = new JSONObject(sheets);
                                warningInfoMap.put(stockInfo.toString(), jsonObject.optString("conditionInfo"));
                                warningTypeMap.put(stockInfo.toString(), jsonObject.optString("conditionType"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A bad sheets value allows the next sendRequest to fetch again.
                                requestFlag = true;//解析失败再次请求数据
                            }
                        }
                    }
                } else {
                    tdxLogOut.i("tdx", "tdxNetworkRequest sendWarningsRequest errorInfo: " + eeResult.mErrorInfo);
                }
            }

            @Override
            public void exception(int i, String s) {
                requestFlag = true;//请求失败再次请求数据
            }
        });

        // A non-positive return from SendTqlData counts as a send failure.
        if(errorCode <= 0)
        {
            requestFlag = true;//请求失败再次请求数据
        }
    }

    public void setMbSmYhtLoginFlag(boolean state)
    {
        mbSmYhtLoginFlag = state;
        // A login with a new, non-empty id allows a fresh fetch; a logout blocks fetches.
        if(mbSmYhtLoginFlag)
        {
            String curTdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
            if(!TextUtils.isEmpty(curTdxId) && !curTdxId.equals(tdxId))
            {
                requestFlag = true;
            }
        } else
        {
            requestFlag = false;
        }
    }


    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String veckey, String strValue,String strExtInfo)
    {
        if(TextUtils.isEmpty(strValue))
            return;
        // This path skips sendRequest, so it neither checks requestFlag nor updates the ten-minute
        // timestamp.
        if (TextUtils.equals(strValue,"earlyFresh")) {
            sendWarningsRequest();
        }
    }
}
