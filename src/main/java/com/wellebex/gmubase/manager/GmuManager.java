/*
 * Reads module configurations and opens modules as new pages, using the paths and context set up
 * by HybridCore.initHybridFramework. openGmu normalises the address, loads the named
 * configuration, merges query parameters and then options into inputParams, and starts
 * FragmentWrapperActivity with the config, the normalised address and the page class.
 * OfflineUpdateManager downloads a package on a background thread and unpacks it into the files
 * folder that holds the gmu directory loadGmuConfig reads first.
 */
package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * GMU (page module) configurations and their opening. A module's configuration is the JSON file
 * gmu/NAME.json, read from the installed web resources (AppConfig.QII_LOCAL_GMU_PATH) or else from
 * the app's assets. openGmu takes "gmu://NAME?k=v..." (or a plain http(s) address, opened in the
 * "web" module), puts the query and options into the module's inputParams and shows the module's
 * page fragment (config "page", "web" by default) in a FragmentWrapperActivity.
 */
public class GmuManager {
    public interface InitFinishback {
        void initResult(boolean success);
    }

    /** Fetches a newer web resource package (config "offlineupdate": {"config": {"url": ZIP}}). */
    public class OfflineUpdateManager {
        private final String url;

        OfflineUpdateManager(String url) {
            this.url = url;
        }

        /**
         * Returns at once; download and unzip run on a new thread, and a failure is only logged,
         * so callers get no completion or error signal.
         */
        public void fullPackUpdate(Activity activity) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new java.net.URL(url).openStream()) {
                        com.brivinix.util.ZipHelper.unZipFile(in, AppConfig.QII_LOCAL_FILE_PATH);
                    } catch (IOException e) {
                        LogUtils.e("OfflineUpdate", String.valueOf(e.getMessage()));
                    }
                }
            }).start();
        }
    }

    public static final String WEB_PAGE = "com.wellebex.webgmu.WebGMUFragment";
    private static final GmuManager INSTANCE = new GmuManager();
    private static String licensePath;

    public static GmuManager getInstance() {
        return INSTANCE;
    }

    public static void setLicensePath(String path) {
        licensePath = path;
    }

    /** Reads the main module's configuration and reports whether it is there. */
    public void init(InitFinishback callback) {
        boolean ok = loadGmuConfig("main") != null;
        if (callback != null) {
            callback.initResult(ok);
        }
    }

    /**
     * A file under the installed gmu folder takes precedence over the bundled asset of the same
     * name, and the asset is tried only once HybridCore exists. A missing asset, a read error or
     * invalid JSON gives null.
     */
    public JSONObject loadGmuConfig(String name) {
        String text = null;
        File file = new File(AppConfig.QII_LOCAL_GMU_PATH, name + ".json");
        try {
            if (file.isFile()) {
                text = read(new FileInputStream(file));
            } else if (HybridCore.getInstance() != null) {
                text = read(HybridCore.getInstance().getContext().getAssets().open("gmu/" + name + ".json"));
            }
            return text == null ? null : new JSONObject(text);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public GmuConfig getMainGmuConfig() {
        JSONObject main = loadGmuConfig("main");
        return main == null ? null : new GmuConfig(main);
    }

    public OfflineUpdateManager getOfflineUpdateManager() {
        JSONObject cfg = loadGmuConfig("offlineupdate");
        JSONObject c = cfg == null ? null : cfg.optJSONObject("config");
        String url = c == null ? "" : c.optString("url");
        // Null when the configuration, its "config" section or the url is missing.
        return url.length() == 0 ? null : new OfflineUpdateManager(url);
    }

    public String getGMUIconDirectory(String icon) {
        return AppConfig.QII_LOCAL_GMU_PATH + "/gmu_icon/" + icon + ".png";
    }

    /** "gmu://NAME?..." gives NAME; a web address gives "web". */
    public String getGmuName(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("gmu://")) {
            return "web";
        }
        String rest = url.substring(6);
        int q = rest.indexOf('?');
        return q < 0 ? rest : rest.substring(0, q);
    }

    public void openGmu(Context context, String url) {
        openGmu(context, url, null, null);
    }

    public void openGmu(Context context, String url, JSONObject options, Bundle extras) {
        if (context == null || url == null) {
            return;
        }
        String gmuUrl = url.startsWith("gmu://") ? url : "gmu://web?startPage=" + Uri.encode(url);
        String name = getGmuName(gmuUrl);
        JSONObject cfg = loadGmuConfig(name);
        // Without a configuration file the module still opens, with an empty configuration and the
        // default web page class.
        GmuConfig config = new GmuConfig(cfg == null ? new JSONObject() : cfg);
        JSONObject input = config.getInputParams();
        try {
            if (input == null) {
                input = new JSONObject();
                config.setValue("inputParams", input);
            }
            int q = gmuUrl.indexOf('?');
            if (q >= 0) {
                // Pairs without "=" or with an empty key are skipped; values are URL-decoded, keys
                // are not, and a repeated key keeps its last value, e.g. "a=1&a=2" leaves a as
                // "2".
                for (String pair : gmuUrl.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        input.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            // Options are merged after the query, so an option overrides a query parameter of the
            // same name.
            if (options != null) {
                for (java.util.Iterator<String> it = options.keys(); it.hasNext(); ) {
                    String k = it.next();
                    input.put(k, options.get(k));
                }
            }
        } catch (Exception e) {
            // Any failure while merging, such as a malformed escape in a value, ends the open with
            // only a log line.
            LogUtils.e("GmuManager", "openGmu " + url + ": " + e.getMessage());
            return;
        }
        Intent intent = new Intent(context, FragmentWrapperActivity.class);
        // Caller extras go in first so the three framework keys below override extras with the
        // same names.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("bundle_key_gmu_config", config);
        intent.putExtra("bundle_key_origin_gmu_url", gmuUrl);
        intent.putExtra(FragmentWrapperActivity.KEY_PAGE_CLASS, cfg != null && cfg.has("page") ? cfg.optString("page") : WEB_PAGE);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String read(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until end of stream and decodes the bytes as UTF-8; the finally closes the
            // stream the caller opened, even on failure.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
