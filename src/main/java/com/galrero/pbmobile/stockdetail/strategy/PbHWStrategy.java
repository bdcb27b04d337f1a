/*
 * Fetches a list of indexes, each with a right flag, for the logged-in user from a server address
 * held in global data. The entries are kept in a map keyed by index code. getStrategy sends one
 * GET with the user's token as a header, but only when the address and token are set and the map
 * is empty. clearStrategy empties the map so that the next call fetches again, and hasLYZF reads
 * the map to tell whether the LYZF entry has right "1".
 */
package com.galrero.pbmobile.stockdetail.strategy;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbHWStrategy {
    public static String TAG = "PbHWStrategy";

    private String serverUrl = null;
    /**
     * Keyed by the icode of each entry. A later entry with the same code replaces an earlier one.
     */
    HashMap<String, HWIndexValue> strategies;

    static PbHWStrategy instance;

    /**
     * Single shared instance, created on first use. The server address is captured at that point
     * and never read again.
     */
    public static synchronized PbHWStrategy getInstance() {
        if (instance == null) {
            instance = new PbHWStrategy();
        }

        return instance;
    }

    private PbHWStrategy() {
        serverUrl = PbGlobalData.getInstance().getHWServerUrl();
        PbLog.d(TAG, "PbHWStrategy serverUrl:" + serverUrl);
        strategies = new HashMap<>();
    }

    public String getUserToken() {
        return PbGlobalData.getInstance().getCloudCertifyToken();
    }

    public boolean hasLYZF() {
        HWIndexValue lyzf = strategies.get("LYZF");
        // Returns false both when LYZF is absent, for example before any fetch, and when its
        // hasRight is anything other than "1".
        return lyzf != null && "1".equals(lyzf.hasRight);
    }

    /**
     * Must be called before getStrategy can fetch again, because a filled map blocks new requests.
     */
    public void clearStrategy() {
        strategies.clear();
    }

    public void getStrategy(final HWStrategyInterface listener) {

        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }

        if (TextUtils.isEmpty(getUserToken())) {
            return;
        }

        // A filled map is treated as already loaded, and the listener is not called in this case.
        if (!strategies.isEmpty()) {
            return;
        }

        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        HashMap<String, String> headers = new HashMap<>(1);
        headers.put("Token", getUserToken());

        httpConnection.get(PbGlobalData.getInstance().getContext(), serverUrl, headers, null, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);

                if (responseString == null || responseString.isEmpty()) {
                    return;
                }
                PbLog.d(TAG, "getStrategy onSuccess:" + responseString);
                try {
                    JSONObject valueObject = (JSONObject) JSONValue.parse(responseString);
                    if (valueObject == null) {
                        return;
                    }

                    // The map is rebuilt only when a data array is present. Elements that are not
                    // JSON objects are skipped.
                    JSONArray array = (JSONArray) valueObject.get("data");
                    if (array != null) {
                        strategies.clear();
                        for (Object value : array) {
                            if (value instanceof JSONObject) {
                                String iCode = ((JSONObject) value).getAsString("icode");
                                String hasRight = ((JSONObject) value).getAsString("hasright");
                                String iName = ((JSONObject) value).getAsString("iname");
                                HWIndexValue indexValue = new HWIndexValue(iCode, hasRight, iName);
                                strategies.put(iCode, indexValue);
                                PbLog.d(TAG, "getStrategy value:" + indexValue.toString());
                            }
                        }
                    }

                } catch (Exception e) {
                    onFailed(e.getMessage());
                }

                // This is reached after any non-empty response, even when parsing failed or no
                // data array came, so the listener should read the map rather than assume it
                // changed. It is not reached on network failure or when the body parses to null.
                if (listener != null) {
                    listener.onGetStrategy();
                }

                PbLog.d(TAG, "has lYZF: " + hasLYZF());
            }

            @Override
            public void onFailure(Throwable error) {
                String errorMsg = error.toString();
                onFailed(errorMsg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                String errorMsg = error.toString();
                onFailed(errorMsg);
            }
        });

    }

    /**
     * Failures are only logged, and the listener is not told.
     */
    private void onFailed(String errorMsg) {
        PbLog.d(TAG, "getStrategy failed:" + errorMsg);
    }

    /**
     * One index entry. Its fields hold the strings from the response as they are, and a field is
     * null when its key is missing.
     */
    class HWIndexValue {
        String iCode;
        String hasRight;
        String iName;

        public HWIndexValue(String iCode, String hasRight, String iName) {
            this.iCode = iCode;
            this.hasRight = hasRight;
            this.iName = iName;
        }

        @Override public String toString() {
            return "HWIndexValue{" +
                "iCode='" + iCode + '\'' +
                ", hasRight='" + hasRight + '\'' +
                ", iName='" + iName + '\'' +
                '}';
        }
    }

    public interface HWStrategyInterface {
        public void onGetStrategy();
    }

}
