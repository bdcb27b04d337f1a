/*
 * Measures round-trip delay to a list of hosts with the system ping command and reports the
 * annotated list back through LightJSAPI. ping runs on a short-lived thread with its own Looper,
 * calls Ping for each host in turn and parses the time out of the output.
 */
package com.wellebex.obmbase.util;

import android.os.Handler;
import android.os.Looper;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.JSAPI.LightJSAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingUtils {

    private static final String TAG = "PingUtils";

    public static String Ping(String ip) {
        ObmLog.d(TAG, "ping 1---------" + ip);
        Process process = null;
        try {
            // Sends one probe with a 3-second deadline; waitFor blocks until the command exits,
            // and only then is its output read.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", ip});//ping 1次，超时3秒
            int status = process.waitFor();
            InputStream input = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            ObmLog.d(TAG, "ping 2---------" + buffer.toString());
            // Output lines are joined without separators. A non-zero exit code returns "faild",
            // and an I/O error or interrupt returns "".
            return status == 0 ? buffer.toString() : "faild";
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    /**
     * The thread prepares a Looper, posts one task to it and loops; the task quits the Looper in
     * its finally block, so the thread ends after one pass. Hosts are pinged one after another,
     * not in parallel.
     */
    public static void ping(final JSONObject urlData) {
        ObmLog.d(TAG, "ping urlData = " + urlData.toString());
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray hostList = urlData.optJSONArray("hostList");
                            for (int i = 0; i < hostList.length(); i++) {
                                JSONObject host = hostList.getJSONObject(i);
                                // Scheme prefixes are stripped because ping takes a bare host
                                // name.
                                String address = host.optString("ip_address").replace("http://", "").replace("https://", "");
                                String ping = Ping(address);
                                String time = "0";
                                if (ping != null && !ping.equals("faild")) {

                                    // Because the lines are joined, "time=12.3 ms" runs straight
                                    // into the "---" statistics line, so the text between "time="
                                    // and "ms-" gives "12.3". A failed or unparsed ping leaves the
                                    // delay at "0".
                                    int indexTime = ping.indexOf("time=");
                                    int indexMS = ping.indexOf("ms-");
                                    if (indexTime != -1 && indexMS != -1) {
                                        time = ping.substring(indexTime + "time=".length(), indexMS).trim();
                                    }
                                }
                                host.put("delayTime", time);
                            }
                            ObmLog.d(TAG, "--obm 初始化完成 runnable--:" + urlData.toString());
                            // callPingBack receives the same urlData object, with each host now
                            // carrying delayTime. An exception anywhere above, including a missing
                            // hostList, skips this call without any report.
                            LightJSAPI.getInstance().callPingBack(urlData);
                        } catch (Exception e) {

                        } finally {
                            Looper.myLooper().quit();
                        }
                    }
                });
                Looper.loop();
            }
        }.start();
    }
}
