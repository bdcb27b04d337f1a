/*
 * Checks a server for a newer build of the app and offers it to the user in a dialog. The XML path
 * has downLoadXml fetch a document by GET on a background thread, and parseXmlInfo fills an
 * AppVersion from four named elements. The JSON path has checkAppVersion POST a form field on a
 * background thread, and a Handler turns the JSON reply into an AppVersion on the caller's thread.
 * Both paths end in checkConfig, which compares version codes and calls updateDialog when the
 * server's code is higher. All state is held in static fields, so each call overwrites the
 * context, version, handlers and dialog left by the previous one.
 */
package com.wellebex.obmbase.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.entity.AppVersion;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class UpdateXmlUtils {
    private static final String TAG = "UpdateXmlUtils";
    /**
     * The background threads read this static field when they run; they do not use a copy of the
     * argument.
     */
    private static String downLoadXmlUrl = "";
    private static String downLoadApkUrl = "";
    private static Context mContext;
    private static AlertDialog alertDialog;
    private static Handler handler;
    private static Handler handlerInit;
    private static AppVersion appVersion;

    public static void downLoadXml(Context context, String url) {
        // A no-argument Handler binds to the calling thread's Looper, so the caller must be on a
        // thread that has one, such as the UI thread. updateDialog later posts the dialog to that
        // thread.
        handler = new Handler();
        mContext = context;
        downLoadXmlUrl = url;
        ObmLog.i(TAG, "下载配置文件:" + downLoadXmlUrl);
        // Network work runs off the calling thread, because Android rejects network calls on the
        // main thread.
        new Thread() {
            public void run() {
                String xml_url = downLoadXmlUrl;
                try {
                    URL configUrl = new URL(xml_url);
                    HttpURLConnection conn = (HttpURLConnection) configUrl
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    int code = conn.getResponseCode();
                    // Any status other than 200 ends the check silently, and no dialog appears.
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        try {
                            parseXmlInfo(is);
                        } finally {
                            // The finally block closes the stream and the connection even when
                            // parsing throws.
                            is.close();
                            conn.disconnect();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * Walks pull-parser events until END_DOCUMENT and matches start tags by name at any depth, so
     * a later duplicate element overwrites an earlier one. A missing element leaves that field at
     * its AppVersion default. For example, <versionCode> 12 </versionCode> stores "12".
     */
    public static void parseXmlInfo(InputStream is) {
        // A fresh object replaces the shared version, so nothing carries over from an earlier
        // check.
        appVersion = new AppVersion();
        Log.i(TAG, "解析配置文件");
        XmlPullParser parser = Xml.newPullParser();
        if (parser == null) {
            ObmLog.i(TAG, "error 服务器版本配置文件有误");
            return;
        }
        try {
            parser.setInput(is, "utf-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {

                switch (type) {
                    case XmlPullParser.START_TAG:

                        if ("versionCode".equals(parser.getName())) {
                            // nextText leaves the parser on the matching END_TAG, so the following
                            // next() skips the element's text event.
                            appVersion.versionCode = parser.nextText().trim();
                        } else if ("versionName".equals(parser.getName())) {
                            appVersion.versionName = parser.nextText().trim();
                        } else if ("downLoadUrl".equals(parser.getName())) {
                            appVersion.downLoadUrl = parser.nextText().trim();
                        } else if ("description".equals(parser.getName())) {
                            appVersion.description = parser.nextText().trim();
                        }
                        break;
                }
                type = parser.next();
            }
            // Uses the context stored by the most recent downLoadXml or checkAppVersion call.
            checkConfig(mContext, appVersion);

        } catch (Exception e) {
            // A malformed document is only printed, and no version comparison runs.
            e.printStackTrace();
        }

    }


    public static void checkConfig(Context c, AppVersion version) {
        ObmLog.d(TAG, "----------------checkConfig---------------" + Integer.parseInt(version.versionCode));
        try {
            mContext = c;
            // Stores the version so the dialog text and the update button can read it later.
            appVersion = version;

            if (appVersion == null) {
                Toast.makeText(c, "获取的应用信息有误！", Toast.LENGTH_LONG).show();
                return;
            }
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            ObmLog.i(TAG, "版本对比：" + Integer.parseInt(appVersion.versionCode) + " - " + pi.versionCode);
            // The comparison is strictly greater-than. A server code of 15 against installed 14
            // opens the dialog, while 14 against 14 does nothing. Exceptions inside the try, such
            // as NameNotFoundException, are only logged.
            if (Integer.parseInt(appVersion.versionCode) > pi.versionCode) {
                updateDialog();
            }


        } catch (Exception e) {
            ObmLog.i(TAG, "checkConfig 出错：" + e.getLocalizedMessage());
        }

    }


    private static void updateDialog() {
        // Closes any dialog still open from an earlier check, so repeated checks do not stack
        // dialogs.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // The JSON path never sets this field, so the Handler is created here on the thread
        // running handleMessage.
        if (handler == null)
            handler = new Handler();
        // The dialog is built inside the posted Runnable, so it is created on the Handler's Looper
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // mContext must be able to host a window, such as an Activity, for show() to
                // succeed.
                alertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("发现新版本,是否更新？")
                        .setMessage(Html.fromHtml(makeDescription()))
                        .setPositiveButton("更新",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // An empty download URL shows an error toast instead of
                                        // starting the download.
                                        if (appVersion != null && !appVersion.downLoadUrl.equals(""))
                                            UpdateAppUtil.uploadApk(mContext, appVersion.downLoadUrl);
                                        else {
                                            Toast.makeText(mContext, "应用下载地址有误！", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    // Nothing to do here: AlertDialog buttons dismiss the dialog
                                    // themselves.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();

                // Touches outside the dialog no longer close it, but the back key still can.
                alertDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * Splits the description at the ideographic full stop and rejoins the pieces with <br>, adding
     * the stop back after each one. "A。B" and "A。B。" both give "A。<br>B。", because split drops
     * trailing empty strings. An empty description gives "。".
     */
    private static String makeDescription() {
        String[] sentences = appVersion.description.split("。");
        String descriptionText = "";
        for (int i = 0; i < sentences.length; i++) {
            if (descriptionText.equals(""))
                descriptionText += sentences[i] + "。";
            else
                descriptionText += "<br>" + sentences[i].toString() + "。";
        }
        // Html.fromHtml renders the version name, a heading and the grey description as styled
        // text.
        return appVersion.versionName + "<br>版本说明：<br>" + "<font color='#333333'>" + descriptionText + "</font>";
    }

    /**
     * Fetches version data as JSON by POST. Only the code, name and description come from the
     * reply; the download URL is the urlApk argument.
     */
    public static void checkAppVersion(Context c, String url, String urlApk) {
        ObmLog.d(TAG, "----------------checkAppVersion----------------");
        mContext = c;
        downLoadXmlUrl = url;
        downLoadApkUrl = urlApk;
        ObmLog.i(TAG, "下载配置文件:" + downLoadXmlUrl);
        // This Handler is bound to the caller's Looper, so JSON parsing and checkConfig run on the
        // calling thread.
        handlerInit = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The worker thread sends a Message with the default what of 0, so it matches
                // here.
                if (msg.what == 0) {
                    try {
                        String resultData = (String) msg.obj;
                        JSONObject json = new JSONObject(resultData);

                        ObmLog.d(TAG, "----------------checkAppVersion--------获取返回参数完成----------" + json.toString());
                        // getJSONObject throws if "data" is absent; the error is caught, logged,
                        // and no check follows.
                        JSONObject jSONObjectkData = json.getJSONObject("data");
                        appVersion = new AppVersion();
                        // optInt gives 0 when client_version is missing or not a number, and 0
                        // never exceeds a positive installed code.
                        appVersion.versionCode = "" + jSONObjectkData.optInt("client_version");
                        appVersion.versionName = jSONObjectkData.optString("version_no").trim();
                        appVersion.downLoadUrl = downLoadApkUrl;
                        appVersion.description = jSONObjectkData.optString("terminal_version").trim();
                        checkConfig(mContext, appVersion);
                    } catch (Exception e) {
                        ObmLog.d(TAG, "----------------checkAppVersion--------获取返回参数出错----------" + e.getLocalizedMessage());
                    }
                }
            }
        };
        new Thread() {
            public void run() {
                HttpURLConnection urlConn = null;
                try {
                    URL url = new URL(downLoadXmlUrl);
                    urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setConnectTimeout(5000);
                    urlConn.setUseCaches(false);
                    urlConn.setInstanceFollowRedirects(true);
                    urlConn.setReadTimeout(5000);
                    urlConn.setDoInput(true);
                    urlConn.setDoOutput(true);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    urlConn.connect();
                    // The request body is a single URL-encoded form field.
                    String param = "system_name=" + URLEncoder.encode("0", "UTF-8");
                    /* 输出Post字符串数据 */
                    OutputStream out = urlConn.getOutputStream();
                    BufferedOutputStream bos = new BufferedOutputStream(out);
                    bos.write(param.getBytes("UTF-8"));
                    // Pushes the buffered bytes to the connection before the streams are closed.
                    bos.flush();
                    out.close();
                    bos.close();

                    ObmLog.d(TAG, "----------------checkAppVersion--------参数写入完成----------");

                    // Only a 200 reply is forwarded to the Handler.
                    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        ObmLog.d(TAG, "----------------checkAppVersion--------获取返回参数----------");

                        InputStream is = urlConn.getInputStream();
                        BufferedReader bisr = new BufferedReader(new InputStreamReader(is));
                        StringBuffer buffer = new StringBuffer();
                        String line;
                        // readLine strips line breaks, so the lines are joined with no separator,
                        // which JSON parsing tolerates.
                        while ((line = bisr.readLine()) != null) {
                            buffer.append(line);
                        }
                        is.close();
                        bisr.close();
                        Message msg = new Message();
                        msg.obj = buffer.toString();
                        handlerInit.sendMessage(msg);
                    }
                } catch (Exception e) {
                    ObmLog.d(TAG, "----------------checkAppVersion--------Exception----------" + e.getLocalizedMessage());
                } finally {
                    ObmLog.d(TAG, "----------------checkAppVersion--------finally----------");
                    if (urlConn != null) {
                        // Disconnects on every path, including failures.
                        urlConn.disconnect();
                    }
                }

            }
        }.start();
    }
}
