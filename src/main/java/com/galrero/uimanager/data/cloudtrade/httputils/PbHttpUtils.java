/*
 * Runs HTTP GET and POST requests off the main thread and delivers the response text to an
 * IOnHttpRespond callback on the main thread, alongside small URL, stream and collection helpers.
 * Both async paths build a BaseHttpBuilder through getHttpConn, which repairs the URL scheme,
 * picks the plain or TLS builder and sets a JSON content type. They then apply caller headers and
 * an optional connect timeout, and run the blocking call inside subscribeAndRespond.
 * checkSSLCertificate matches a server certificate chain against certificates stored in
 * PbGlobalData and throws when the match fails. The static flag and Activity read by showToast
 * gate the debug toasts raised during that check.
 */
package com.galrero.uimanager.data.cloudtrade.httputils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.cloud.PbCloudDataTool;
import com.galrero.uimanager.data.PbGlobalData;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;

public final class PbHttpUtils {
    /**
     * showToast only shows a toast when this is true and sContext is non-null; both are static, so
     * every caller shares them.
     */
    public static boolean bShowToastForSSLVerify;
    public static Activity sContext;

    public static void showToast(final String str) {
        if (!bShowToastForSSLVerify || null == sContext) {
            return;
        }

        // Posting to the Activity's UI thread lets showToast be called from any thread, such as
        // the computation scheduler or the TLS certificate check.
        sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sContext, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes null headers, so only the Content-Type set by getHttpConn is sent.
     */
    public static void asyncHttpGet(final String url, final int connTimeout, final IOnHttpRespond iOnHttpRespond) {
        asyncHttpGet(url, null, connTimeout, iOnHttpRespond);
    }

    public static void asyncHttpGet(final String url, final Map<String, String> headers, final int connTimeout, final IOnHttpRespond iOnHttpRespond) {
        PbLog.d("==>http:get " + url);

        subscribeAndRespond(iOnHttpRespond, emitter -> {
            String json;

            // getHttpConn returns null for an empty or non-http(s) URL; the NullPointerException
            // that follows is thrown inside the emitter, so RxJava routes it to the error branch
            // of subscribeAndRespond.
            BaseHttpBuilder baseHttpBuilder = getHttpConn(url);

            if (null != headers) {
                for (String s : headers.keySet()) {
                    baseHttpBuilder.setRequestProperty(s, headers.get(s));
                }
            }

            // -1 means keep the connection's default connect timeout; any other value is passed to
            // the underlying connection before the request is sent.
            if (-1 != connTimeout) {
                baseHttpBuilder.getHttpConn().setConnectTimeout(connTimeout);
            }

            json = baseHttpBuilder.get(null);
            PbLog.d("==>http:get result:" + json);
            // Exactly one value then completion is emitted, so the success callback runs once per
            // request.
            emitter.onNext(json);
            emitter.onComplete();
        });
    }

    /**
     * Uses no extra headers and a timeout of -1, which leaves the connect timeout unchanged.
     */
    public static void asyncHttpPost(final String url, final Map<String, String> postData, final IOnHttpRespond iOnHttpRespond) {
        asyncHttpPost(url, postData, null, iOnHttpRespond);
    }

    public static void asyncHttpPost(final String url, final Map<String, String> postData, Map<String, String> header, final IOnHttpRespond iOnHttpRespond) {
        asyncHttpPost(url, postData, header, -1, iOnHttpRespond);
    }

    public static void asyncHttpPost(final String url, final Map<String, String> postData, Map<String, String> header, final int connTimeout, final IOnHttpRespond iOnHttpRespond) {
        PbLog.d("==>http:post " + url);

        subscribeAndRespond(iOnHttpRespond, emitter -> {
            String json;
            // postData is given to the builder as params here and is also serialized as the JSON
            // body below.
            BaseHttpBuilder baseHttpBuilder = getHttpConn(url, postData);

            if (null != header) {
                for (String s : header.keySet()) {
                    baseHttpBuilder.setRequestProperty(s, header.get(s));
                }
            }

            if (-1 != connTimeout) {
                baseHttpBuilder.getHttpConn().setConnectTimeout(connTimeout);
            }

            // Wrapping the map as a JSON object matches the application/json Content-Type set by
            // getHttpConn.
            json = baseHttpBuilder.post(new JSONObject(postData), null);
            PbLog.d("==>http:post result:" + json);
            emitter.onNext(json);
            emitter.onComplete();
        });
    }

    /**
     * Work runs on the computation scheduler and results arrive on the Android main thread with a
     * buffer of 100 and errors not delayed. On success the callback gets the response text as both
     * first and third argument with 1 between; any failure is printed and reported as a new
     * Exception with no message, so the original cause is not passed on.
     */
    public static void subscribeAndRespond(final IOnHttpRespond iOnHttpRespond, ObservableOnSubscribe<String> observableOnSubscribe) {
        Observable.create(observableOnSubscribe)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(result -> {
                    if (null != iOnHttpRespond)
                        iOnHttpRespond.onMsgReceived(result, 1, result);
                }, e -> {
                    e.printStackTrace();
                    if (null != iOnHttpRespond)
                        iOnHttpRespond.onError(new Exception());
                });
    }

    // ========================   utils    ========================================

    public static boolean isValidIPV4ByJDK(String IPString) {
        try {
            // Accepts only text that the JDK parses as IPv4 and that prints back identically, so a
            // hostname or a non-canonical form whose printed address differs returns false.
            return Inet4Address.getByName(IPString).getHostAddress().equals(IPString);
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isValidIPV6ByJDK(String IPString) {
        try {
            // The colon test short-circuits, so IPv4 literals and plain hostnames are never looked
            // up; any parse or lookup failure returns false.
            return IPString.contains(":") && Inet6Address.getByName(IPString) instanceof Inet6Address;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A form-body value, URL-encoded as UTF-8. A null value becomes the text "null", as it is when
     * appended unencoded.
     */
    public static String urlEncode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required JDK charset, so this fallback returning the raw text is not
            // reached in practice.
            return String.valueOf(value);
        }
    }

    /**
     * Null entries and objects that are neither Closeable nor HttpURLConnection are skipped; an
     * IOException from one close is printed and the loop continues with the rest.
     */
    public static void closeStream(Object... closeables) {
        if (null == closeables || closeables.length < 1) {
            return;
        }
        for (Object closeable : closeables) {
            if (null == closeable)
                continue;
            if (closeable instanceof Closeable) {
                try {
                    ((Closeable) closeable).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (closeable instanceof HttpURLConnection) {
                HttpURLConnection conn = (HttpURLConnection) closeable;
                conn.disconnect();
            }
        }
    }

    public static boolean isEmpty(Map map) {
        // Treats null the same as an empty map.
        return map == null || map.size() == 0;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static BaseHttpBuilder getAuthHttpConn(String url) {
        // getHttpConn's null result for a rejected URL is passed straight to addCloudAuthHeader.
        return PbCloudDataTool.addCloudAuthHeader(getHttpConn(url));
    }

    public static BaseHttpBuilder getAuthHttpConn(String url, boolean isAddToken) {
        BaseHttpBuilder baseHttpConn = getHttpConn(url);

        return (isAddToken ? PbCloudDataTool.addCloudAuthHeader(baseHttpConn) : baseHttpConn);
    }

    public static BaseHttpBuilder getAuthHttpConn(String url, String headerName, String headerValue) {
        BaseHttpBuilder baseHttpConn = getAuthHttpConn(url);
        // Null here means the URL was rejected or addCloudAuthHeader returned null; the extra
        // header is set only after the auth header.
        if (baseHttpConn == null) {
            return null;
        }
        baseHttpConn.setRequestProperty(headerName, headerValue);
        return baseHttpConn;
    }

    public static BaseHttpBuilder getHttpConn(String url) {
        return getHttpConn(url, null);
    }

    public static BaseHttpBuilder getHttpConn(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String temp;
        temp = url.replace("//", "/");

        try {
            BaseHttpBuilder httpConn = null;
            if (temp.startsWith("http:")) {
                temp = temp.replace("http:/", "http://");
                httpConn = new HttpBuilder(temp, params);
            } else if (temp.startsWith("https:")) {
                temp = temp.replace("https:/", "https://");
                httpConn = new HttpsBuilder(temp, params);
            }
            if (httpConn != null) {
                // Every returned builder starts with a JSON Content-Type, GET requests included.
                httpConn.setRequestProperty("Content-Type", "application/json");
            }
            return httpConn;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static void checkSSLCertificate(X509Certificate[] x509Certificates) {
        // Checking only happens when this flag equals "1" ignoring case and at least one local
        // certificate is stored; otherwise the method returns normally without looking at the
        // chain.
        String isCertify = PbGlobalData.getInstance().getIsCertificate();
        showToast("call checkSSLCertificate isCertify=" + isCertify);
        if (!TextUtils.isEmpty(isCertify)) {
            // 是否进行服务器证书验证
            if (isCertify.equalsIgnoreCase("1")) {
                ArrayList<X509Certificate> localCertList = PbGlobalData.getInstance().getServerCertList();
                if (null != localCertList && !localCertList.isEmpty()) {
                    showToast("call checkSSLCertificate localCertList size=" + localCertList.size());
                    if (null == x509Certificates) {
                        PbLog.d("check server x509Certificates is null");
                        throw new IllegalArgumentException("checkSSLCertificate server x509Certificates is null");
                    }
                    if (x509Certificates.length <= 0) {
                        PbLog.d("check server x509Certificates is empty");
                        throw new IllegalArgumentException("checkSSLCertificate server x509Certificates is empty");
                    }
                    showToast("call checkSSLCertificate server x509Certificates size=" + x509Certificates.length);

                    boolean isCheckSuccess = false;
                    // Walks the server chain from index 0, stopping early in three cases. A
                    // certificate that fails to verify the previous one's signature stops the
                    // walk. An expired or not-yet-valid certificate also stops it, leaving success
                    // false. Otherwise the certificate is tried against each non-null local
                    // certificate's public key, and the first success ends the check.
                    for (int i = 0; i < x509Certificates.length; i++) {
                        PbLog.d("checkSSLCertificate server cert index=" + i);
                        X509Certificate serverX509Certificate = x509Certificates[i];
                        if (i > 0) {
                            // each certificate must be signed by the next one in the chain
                            try {
                                x509Certificates[i - 1].verify(serverX509Certificate.getPublicKey());
                            } catch (Exception e) {
                                PbLog.d("check chain verify Exception");
                                break;
                            }
                        }
                        // verify whether the certificate is expired
                        boolean isExpiredSuccess = true;
                        try {
                            serverX509Certificate.checkValidity();
                        } catch (java.security.cert.CertificateExpiredException e) {
                            isExpiredSuccess = false;
                            PbLog.d("checkValidity CertificateExpiredException");
                        } catch (java.security.cert.CertificateNotYetValidException e) {
                            isExpiredSuccess = false;
                            PbLog.d("checkValidity CertificateNotYetValidException");
                        }
                        if (isExpiredSuccess) {
                            for (int k = 0; k < localCertList.size(); k++) {
                                PbLog.d("checkSSLCertificate local cert index=" + k);
                                X509Certificate localX509Certificate = localCertList.get(k);
                                if (localX509Certificate == null) {
                                    continue;
                                }
                                // verify whether the server certificate is signed by local certificate
                                try {
                                    serverX509Certificate.verify(localX509Certificate.getPublicKey());
                                    isCheckSuccess = true;
                                    break;
                                } catch (InvalidKeyException e) {
                                    PbLog.d("check verify InvalidKeyException");
                                } catch (NoSuchAlgorithmException e) {
                                    PbLog.d("check verify NoSuchAlgorithmException");
                                } catch (NoSuchProviderException e) {
                                    PbLog.d("check verify NoSuchProviderException");
                                } catch (SignatureException e) {
                                    PbLog.d("check verify SignatureException");
                                } catch (CertificateException e) {
                                    PbLog.d("check verify CertificateException");
                                } catch (Exception e) {
                                    PbLog.d("check verify Exception");
                                }
                            }
                        }
                        // Example: for chain [leaf, intermediate] and one stored root, the leaf
                        // fails against the root. At index 1 the intermediate verifies the leaf's
                        // signature and then verifies against the root, so the check succeeds.
                        if (isCheckSuccess || !isExpiredSuccess) {
                            break;
                        }
                    }

                    // A broken link, an out-of-date certificate or no match among the stored
                    // certificates all end here, and the failure surfaces to the caller as
                    // IllegalArgumentException.
                    if (!isCheckSuccess) {
                        PbLog.d("check server x509Certificates verify fail");
                        showToast("call checkSSLCertificate server x509Certificates verify fail");
                        throw new IllegalArgumentException("check server x509Certificates verify fail");
                    }
                    PbLog.d("check server x509Certificates verify success");
                    showToast("call checkSSLCertificate server x509Certificates verify success");
                } else {
                    PbLog.d("checkSSLCertificate localCertList is null or empty, so not need verify");
                }
            }
        }

    }

}
