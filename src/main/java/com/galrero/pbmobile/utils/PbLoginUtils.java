/*
 * Queries every configured IPv4 and IPv6 address URL with an asynchronous HTTP GET. For each
 * family it keeps the first non-empty response body, with spaces and newlines stripped. The result
 * goes once to a registered listener, either when both families have a value or when every request
 * has finished. All state is static and shared, and the listener is cleared after it fires.
 * setIPLoginListener must be called before RequestHttpUtil for the result to be delivered.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.uimanager.data.cloudtrade.httputils.IOnHttpRespond;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;

public class PbLoginUtils {
    /**
     * Not final, so assigning it changes the prefix that getPbresConfPathWithFileName returns.
     */
    public static String CONF_PATH = "pbres/native";
    public static final String REQUEST_V4IP_TYPE = "V4IP_TYPE";
    public static final String REQUEST_V6IP_TYPE = "V6IP_TYPE";
    public static final String EMPTY_CONFIG = "EMPTY_CONFIG";
    public static String ipV4 = "";
    public static String ipV6 = "";
    public static String[] v4All;
    public static String[] v6All;
    public static int ipAllNumber;
    public static int completeNumber;
    public static PbLoginListener listener;

    /**
     * 获取ip
     */
    public static void RequestHttpUtil(Context mContext) {
        String ipv4 = PbTradeConfigJson.getInstance().getIPV4Address();
        String ipv6 = PbTradeConfigJson.getInstance().getIPV6Address();
        // The config value is in seconds, while the HTTP call takes milliseconds; for example, 5
        // becomes 5000.
        int timeout = PbTradeConfigJson.getInstance().getIPAddressTimeOut() * 1000;
        // With neither family configured, both results are reported as EMPTY_CONFIG and no request
        // is made.
        if(TextUtils.isEmpty(ipv4) && TextUtils.isEmpty(ipv6)){
            if(listener != null){
                listener.onGetIPResult(EMPTY_CONFIG,EMPTY_CONFIG);
                listener = null;
            }
            return;
        }

        if(!TextUtils.isEmpty(ipv4)){
            // Splits on a literal pipe, so "a|b" yields two URLs, each requested separately.
            v4All = ipv4.split("\\|");
        } else {
            v4All = null;
        }
        if(!TextUtils.isEmpty(ipv6)){
            v6All = ipv6.split("\\|");
        } else {
            v6All = null;
        }

        // Number of callbacks expected before the final report; for example, two IPv4 URLs and one
        // IPv6 URL give 3.
        ipAllNumber =  (v4All != null ? v4All.length : 0) + (v6All != null ? v6All.length : 0);

        // Reset before any request starts, so values and counts from an earlier run do not carry
        // over.
        completeNumber = 0;
        ipV4 = "";
        ipV6 = "";

        if (v4All != null && v4All.length > 0) {
            for (String aV4All : v4All) {
                Log.d("PbLoginUtils", "   V4::   " + aV4All);
                PbHttpUtils.asyncHttpGet(aV4All, timeout, new IOnHttpRespond() {
                    @Override
                    public void onResponse(int code, String result, String response) {

                    }

                    @Override
                    public void onMsgReceived(String result, int code, String response) {
                        Log.d("PbLoginUtils", "  V4 onSuccess result  " + result);
                        checkRequestIPResult(REQUEST_V4IP_TYPE, result);

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("PbLoginUtils", "  V4 onFailure result  ");
                        // A failed request still counts toward completion, with an empty result,
                        // so the expected total can still be reached.
                        checkRequestIPResult(REQUEST_V4IP_TYPE, "");
                    }
                });
            }
        }

        if (v6All != null && v6All.length > 0) {
            for (String aV6All : v6All) {
                Log.d("PbLoginUtils", "   v6::   " + aV6All);
                PbHttpUtils.asyncHttpGet(aV6All, timeout, new IOnHttpRespond() {
                    @Override
                    public void onResponse(int code, String result, String response) {

                    }

                    @Override
                    public void onMsgReceived(String result, int code, String response) {
                        Log.d("PbLoginUtils", "  V6 onSuccess result  " + result);
                        checkRequestIPResult(REQUEST_V6IP_TYPE, result);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("PbLoginUtils", "  V6 onFailure result  ");
                        checkRequestIPResult(REQUEST_V6IP_TYPE, "");
                    }


                });
            }
        }

    }

    public static void checkRequestIPResult(String ipType, String log){
        // Runs once per finished request. Because a value is only stored while the slot is empty,
        // an empty failure result leaves room for a later success, and the first non-empty body
        // wins.
        completeNumber++;
        if(TextUtils.equals(ipType,REQUEST_V4IP_TYPE)){
            if(TextUtils.isEmpty(ipV4)){
                ipV4 = log.replaceAll(" ","");
                ipV4 = ipV4.replaceAll("\n","");
            }
        }else{
            if(TextUtils.isEmpty(ipV6)){
                ipV6 = log.replaceAll(" ","");
                ipV6 = ipV6.replaceAll("\n","");
            }
        }

        // Once every request is done, whatever was gathered is reported, even if one or both
        // values are empty.
        if(completeNumber == ipAllNumber){
            if(listener != null){
                listener.onGetIPResult(ipV4, ipV6);
                listener = null;
            }
        }else{
            // Early report: for example, with three URLs, a reply from both families after two
            // callbacks fires the listener, and the third callback finds it null.
            if(!TextUtils.isEmpty(ipV4) && !TextUtils.isEmpty(ipV6)){
                if(listener != null){
                    listener.onGetIPResult(ipV4, ipV6);
                    listener = null;
                }
            }
        }
    }

    public static void setIPLoginListener(PbLoginListener loginListener){
        listener = loginListener;
    }

    public static String getPbresConfPathWithFileName(String fileName){
        // For example, "a.json" gives "pbres/native/a.json".
        return CONF_PATH + "/" + fileName;
    }
}
