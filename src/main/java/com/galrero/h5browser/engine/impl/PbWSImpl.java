/*
 * Serves the H5 page's JavaScript calls for network requests and file downloads. Each request
 * takes a number from a shared static counter and returns it to the page at once. The result
 * arrives later as a Handler message (3001 success, 3002 failure) carrying that number as
 * "requestNO", so the page can match replies to calls. httpOrHttpsRequest uses the cloud socket
 * channel when jyData's supportTJD flag allows it and the async HTTP client otherwise;
 * webServiceRequest always uses HTTP. Downloads write bytes under the app's files/cache folder,
 * and canonical path checks keep every target inside that folder.
 */
package com.galrero.h5browser.engine.impl;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.engine.interfaces.ws.PbHostnameVerifierInterceptor;
import com.galrero.h5browser.engine.interfaces.ws.PbTrustManagerInterceptor;
import com.galrero.h5browser.engine.interfaces.ws.WSInterface;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.cloudtrade.interfaces.PbCloudRequestInterface;
import com.galrero.uimanager.data.tools.BaseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbWSImpl extends PbBaseModule implements WSInterface {
    private final String TAG = "PbWebService";
    public static long start = 0;
    /**
     * Static, so numbers are unique across all instances. incrementAndGet makes the first number
     * 1, so the -1 returned for rejected calls never collides with a real request number.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);

    private PbTrustManagerInterceptor trustIntercepter = null;
    private PbHostnameVerifierInterceptor nameIntercepter = null;

    public PbWSImpl(PbEngine engine) {
        super(engine);
    }

    @Override
    protected PbMODULE_NAME getCurrentModuleEnum() {
        return PbMODULE_NAME.WS;
    }

    /**
     * Strips the configured cloud trade base URL so the socket channel gets a relative path. For
     * example, base "srv/" and url "srv/order" give "order". A url without that prefix, or an
     * unset base, comes back unchanged.
     */
    private String removeBaseUrl(String url) {
        PbLog.d(TAG, "removeBaseUrl. org:" + url);
        String dstUrl = PbGlobalData.getInstance().getCloudTradeUrl();
        if (TextUtils.isEmpty(dstUrl)) {
            return url;
        }
        if (url.startsWith(dstUrl)) {
            dstUrl = url.substring(dstUrl.length());
        } else {
            dstUrl = url;
        }
        PbLog.d(TAG, "removeBaseUrl. after removed:" + dstUrl);
        return dstUrl;
    }

    @Override
    @JavascriptInterface
    public int httpOrHttpsRequest(final String url, final String method, final String postData, final int contentType, String reqHead) {
        // The channel is chosen on every call, so a change to jyData's supportTJD flag takes
        // effect on the next request without re-creating this module.
        if (isSocketOpen()) {
            return requestBySocket(url, method, postData, contentType, reqHead);
        }
        return requestByHttp(url, method, postData, contentType, reqHead);
    }

    @Override
    @JavascriptInterface
    public int webServiceRequest(final String url, final String method, final String postData, final int contentType, String reqHead) {
        // Toast must be shown on the UI thread, because WebView calls JavascriptInterface methods
        // on a background thread.
        if (PbHttpUtils.bShowToastForSSLVerify) {
            try {
                engine.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PbGlobalData.getInstance().getContext(), "H5 call webServiceRequest, url=" + url, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {

            }
        }
        return requestByHttp(url, method, postData, contentType, reqHead);
    }

    // 通过jyData中的supportTJD字段判断是否支持推送通道
    private boolean isSocketOpen() {
        return PbJYDataManager.getInstance().isSupportTJD();
    }

    /**
     * 通过socket的方式发起请求
     */
    private int requestBySocket(final String url, final String method, final String postData, final int contentType, String reqHead){
        if (!hasPermission()) {
            return -1;
        }
        if (contentType == 0 || contentType == 1) {
            final int requestNO = requestCounter.incrementAndGet();
            String dstUrl = removeBaseUrl(url);
            String upperMethod = method.toUpperCase();
            PbLog.d(PbBindAccountManager.TAG, "requestBySocket. url:" + url + " \n" + " after removed base server url:" + dstUrl +
                    " method:" + method + " postData:" + postData + " reqHead:" + reqHead);
            PbCloudRequestInterface request = new PbCloudRequestInterface() {

                @Override
                public void onReturn(JSONObject jsonObject) {
                    java.lang.String response = jsonObject.toJSONString();
                    PbLog.d(TAG, "on Success:" + response);
                    // Successful socket replies are re-serialized to a JSON string and then go
                    // through the same 3001 path as HTTP replies.
                    sendSuccMessageToNative(requestNO + "", 3001, response);
                }

                @Override
                public boolean isProcessServerError() {
                    return false;
                }

                @Override
                public void onStop() {
                    PbLog.d(TAG, "onStop.");
                    String title = "云服务器连接失败，请稍后重试";
                    // Stop and disconnect both use msgID 3002. The page tells them apart by
                    // errCode: -999 here, -998 from onDisconnect, where the title is not placed
                    // into the bundle.
                    sendFailMessageToNative(requestNO + "", 3002, title);
                }

                @Override
                public void onDisconnect() {
                    PbLog.d(TAG, "onDisconnect.");
                    String title = "云服务器连接失败，请稍后重试";
                    sendDisConnectMessageToNative(requestNO + "", 3002, title);
                }
            };
            PbBindAccountManager.getInstance().submitSocketRequest(dstUrl, upperMethod, postData, reqHead, request);
            return requestNO;
        } else {
            return -1;
        }
    }

    /**
     * contentType 0 sends the body as JSON and 1 as a form. The method name is matched
     * case-insensitively. The request number is taken before the try block, so a synchronous
     * failure can still be reported under it.
     */
    private int requestByHttp(final String url, final String method, final String postData, final int contentType, String reqHead) {
        if (contentType == 0 || contentType == 1) {
            PbLog.d(PbBindAccountManager.TAG, "requestByHttp. url:" + url + " " +
                    "method:" + method + " postData:" + postData + " reqHead:" + reqHead);
            final int requestNO = requestCounter.incrementAndGet();
            String contentTypeStr = "application/json";
            if (contentType == 1) {
                contentTypeStr = "application/x-www-form-urlencoded";
            }
            try {
                PbAsyncHttpConnection client = new PbAsyncHttpConnection();
                if ("get".equalsIgnoreCase(method)) {
                    client.get(url, getHeads(reqHead), getResponseHandler(requestNO));
                } else if ("post".equalsIgnoreCase(method)) {
                    if (contentType == 1) {//表单
                        // Form bodies go through the overload that takes only params, so reqHead
                        // is not applied to form POST or PUT.
                        client.post(url, getRequestParams(postData), getResponseHandler(requestNO));
                    } else {
                        client.post(PbGlobalData.getInstance().getContext(), url, getHeads(reqHead), postData, contentTypeStr, getResponseHandler(requestNO));
                    }
                }else if("put".equalsIgnoreCase(method)){
                    if (contentType == 1) {//表单
                        client.put(url, getRequestParams(postData), getResponseHandler(requestNO));
                    } else {
                        client.put(PbGlobalData.getInstance().getContext(), url, getHeads(reqHead), postData, contentTypeStr, getResponseHandler(requestNO));
                    }
                }else if("delete".equalsIgnoreCase(method)){
                    client.delete(PbGlobalData.getInstance().getContext(), url, getHeads(reqHead), getResponseHandler(requestNO));
                } else {
                    // An unknown method still returns a valid number. Its 3002 failure is queued
                    // right away through the Handler instead of waiting for network I/O.
                    sendFailMessageToNative(requestNO + "", 3002, "unsupported method:" + method);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String title = e.getMessage();
                sendFailMessageToNative(requestNO + "", 3002, title);
            }
            PbLog.d(TAG, " send request. url:" + url + " method:" + method + " post data:" + postData + " content type:" + contentType + " reqHead:" + reqHead);
            PbLog.d(TAG, " requestNO:" + requestNO);
            return requestNO;
        } else {
            return -1;
        }
    }

    /**
     * Creates one handler per request so each callback reports under its own requestNO.
     */
    private PbAsyncHttpResponseHandler getResponseHandler(final int requestNO) {
        PbAsyncHttpResponseHandler responHandler = new PbAsyncHttpResponseHandler() {
            //请求处理
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String response = content;
                PbLog.d(TAG, "on Success:" + response);
                sendSuccMessageToNative(requestNO + "", 3001, response);
            }

            //请求处理
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                String title = content;
                // Builds the error text from the response body, then the exception message, then a
                // fixed network error text. For example, an empty body with an error message
                // "timeout" yields "timeout".
                if (TextUtils.isEmpty(title)) {
                    title = error.getMessage();
                    if (TextUtils.isEmpty(title)) {
                        title = "网络异常！";
                    }
                }
                PbLog.d(TAG, "on onFailure:" + title);
                sendFailMessageToNative(requestNO + "", 3002, title);
            }
        };
        return responHandler;
    }

    /**
     * Turns a flat JSON object into form fields. Each value is stringified with + "", so 5 becomes
     * "5" and null becomes "null". Input that is not a JSON object, or that fails to parse, leaves
     * the params empty instead of failing the request.
     */
    private PbRequestParams getRequestParams(String str) {
        PbRequestParams params = new PbRequestParams();
        // 表单
        try {
            JSONObject jData = (JSONObject) JSONValue.parse(str);
            if (jData != null) {
                for (Map.Entry<String, Object> entryFrom : jData.entrySet()) {
                    params.put(entryFrom.getKey(), entryFrom.getValue() + "");
                }
            }
        } catch (Exception e) {

        }
        return params;
    }

    private HashMap<String, String> getHeads(String reqHead) {
        HashMap<String, String> heads = new HashMap<String, String>();
        if (!TextUtils.isEmpty(reqHead)) {
            // This step has no try block of its own. A JSON array here throws a
            // ClassCastException, which requestByHttp turns into a 3002 failure. Keys that are not
            // strings are skipped.
            JSONObject jData = (JSONObject) JSONValue.parse(reqHead);
            if (jData != null) {
                for (Object key : jData.keySet()) {
                    if (key instanceof String) {
                        Object value = jData.get(key);
                        PbLog.d(TAG, " get basic header. key:" + key + " value:" + value);
                        heads.put(key.toString(), value.toString());
                    }
                }
            }
        }
        return heads;
    }

    /**
     * The payload is Base64-encoded before it goes into the Bundle. Empty errCode and errMsg mark
     * success. When no Handler is attached, the message is dropped silently.
     */
    public void sendSuccMessageToNative(String requestNO, int msgID, String jData) {
        if (getHandler() != null) {
            Message msg = getHandler().obtainMessage();
            msg.what = msgID;
            Bundle bundle = new Bundle();
            bundle.putString("requestNO", requestNO);
            String base64Data = BaseUtils.base64encode(jData);
            bundle.putString("jData", base64Data);
            bundle.putString("errCode", "");
            bundle.putString("errMsg", "");
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    public void sendDisConnectMessageToNative(String requestNO, int msgID, String jData) {
        if (getHandler() != null) {
            Message msg = getHandler().obtainMessage();
            msg.what = msgID;
            Bundle bundle = new Bundle();
            bundle.putString("requestNO", requestNO);
            // jData and errMsg are always empty here, so the page gets only requestNO and errCode
            // -998.
            bundle.putSerializable("jData", "");
            bundle.putString("errCode", "-998");
            bundle.putString("errMsg", "");
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    public void sendFailMessageToNative(String requestNO, int msgID, String errorMsg) {
        if (getHandler() != null) {
            Message msg = getHandler().obtainMessage();
            msg.what = msgID;
            Bundle bundle = new Bundle();
            bundle.putString("requestNO", requestNO);
            bundle.putString("jData", "");
            // errCode -999 marks any failure with a reason in errMsg, both for HTTP and for socket
            // onStop.
            bundle.putString("errCode", "-999");
            bundle.putString("errMsg", errorMsg);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    @Override
    @JavascriptInterface
    public int httpOrHttpsDownload(final String downloadUrl, final String webName) {
        if (!hasPermission()) {
            return -1;
        }
        downloadFile(downloadUrl, webName);
        return 0;
    }

    @Override
    @JavascriptInterface
    public boolean downloadFileExist(String webName, String strUrl) {
        if (!hasPermission()) {
            return false;
        }
        boolean bExist = false;
        if (!TextUtils.isEmpty(strUrl)) {
            // Resolves to files/cache/webName/strUrl, or files/cache/strUrl when webName is empty.
            // This matches the layout downloadFile writes, so a file stored from a URL ending in
            // strUrl is found here.
            String downloadPath = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath().concat(File.separator).concat("cache");
            if (!TextUtils.isEmpty(webName)) {
                downloadPath = downloadPath.concat(File.separator).concat(webName).concat(File.separator).concat(strUrl);
            } else {
                downloadPath = downloadPath.concat(File.separator).concat(strUrl);
            }
            File file = new File(downloadPath);
            File cacheFolder = new File(PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath().concat(File.separator).concat("cache"));
            try {
                // The containment check comes first, so a strUrl such as "../x" that resolves
                // outside the cache folder reports false even if that file exists. An IOException
                // from canonicalization also reports false.
                bExist = isInsideFolder(cacheFolder, file) && file.exists();
            } catch (IOException e) {
                bExist = false;
            }
        }
        return bExist;
    }

    @Override
    public void setNameVerifierIntercepter(PbHostnameVerifierInterceptor interceptor) {
        // A null interceptor is ignored, so the one already set stays in place.
        if (null == interceptor) {
            return;
        }
        nameIntercepter = interceptor;
    }

    @Override
    public void setTrustManagerIntercepter(PbTrustManagerInterceptor interceptor) {
        if (null == interceptor) {
            return;
        }
        trustIntercepter = interceptor;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * stops prefix matches on sibling folders: for base ".../cache", the target ".../cache2/f"
     * does not start with ".../cache/". The base folder itself counts as inside.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    //下载文件封装方法
    private void downloadFile(final String serverPath, final String dir) {
        // 文件名取下载地址最后一个"/"之后的部分
        int lastIndexOf = serverPath.lastIndexOf("/");
        // With no "/" in the URL, lastIndexOf returns -1 and the whole string becomes the name.
        // Any query string after the last "/" stays part of the file name.
        final String fileName = serverPath.substring(lastIndexOf + 1);
        PbAsyncHttpConnection client = new PbAsyncHttpConnection();

        client.get(null, serverPath, null, null, new PbBinaryHttpResponseHandler() {
            @Override
            public void onSuccess(byte[] binaryData) {
                // Paths are built when the response arrives. With an empty dir, the doubled
                // separator in "cache//name" is normalized by the canonical check and by the file
                // system.
                String cachePath = PbGlobalData.getInstance().getContext().getFilesDir().getAbsolutePath().concat(File.separator).concat("cache");
                String downloadPath = cachePath;
                if (!TextUtils.isEmpty(dir)) {
                    downloadPath = downloadPath.concat(File.separator).concat(dir);
                } else {
                    downloadPath = downloadPath.concat(File.separator);
                }
                File folderFile = new File(downloadPath);
                //存入的文件名
                File file = new File(downloadPath.concat(File.separator).concat(fileName));
                File cacheFolder = new File(cachePath);
                try {
                    // Both the folder and the file are checked, because dir comes from the page
                    // and fileName from the URL, and either may contain "..". A path that escapes
                    // the cache folder is logged and nothing is written.
                    if (!isInsideFolder(cacheFolder, folderFile) || !isInsideFolder(cacheFolder, file)) {
                        PbLog.e("httpOrHttpsDownloadTask", "httpOrHttpsDownloadTask Error! -- invalid path");
                        return;
                    }
                } catch (IOException e) {
                    PbLog.e("httpOrHttpsDownloadTask", "httpOrHttpsDownloadTask Error! -- IOException");
                    return;
                }
                // 如果目标文件夹不存在，则创建文件夹
                if (!(folderFile.exists())) {
                    folderFile.mkdirs();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    // FileOutputStream truncates an existing file, so a repeated download replaces
                    // it. A null or empty body leaves a zero-length file behind.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    if (binaryData != null && binaryData.length > 0) {
                        fileOutputStream.write(binaryData);
                        fileOutputStream.flush();
                    }
                } catch (FileNotFoundException e) {
                    PbLog.e("httpOrHttpsDownloadTask", "httpOrHttpsDownloadTask Error! -- FileNotFoundException");
                } catch (IOException e) {
                    PbLog.e("httpOrHttpsDownloadTask", "httpOrHttpsDownloadTask Error! -- IOException");
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            PbLog.e("httpOrHttpsDownloadTask", "httpOrHttpsDownloadTask Error! -- IOException");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures are only logged. Nothing is sent to the page, and no partial file is
                // created, because writing happens only in onSuccess.
                PbLog.e("httpOrHttpsDownloadTask", "httpOrHttpsDownloadTask Failure!");
            }
        }, false);
    }
}
