package com.brivinix.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivinix.util.ActivityManager;
import com.brivinix.util.LoadUrlEvent;
import com.brivinix.util.SimpleEventBus;
import com.brivinix.util.ZipHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HsDebug {


    private static final String TAG = "HsDebug";
    /** 测试压缩包，解压后为 {@code files/test/...} */
    private static final String TEST_ZIP_ASSET = "test.z";

    /**
     * All steps share one try, so if the file server fails to start, the socket server on port
     * 3586 is never started and the exception is only printed.
     */
    public static void open(Application application){

        try {

            WebView.setWebContentsDebuggingEnabled(true);
            initTest(application);
            FileServer.getServer(application).start();
            HsSocketServer.getInstance(application).startServer(3586);


        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    /**
     * 将 {@code assets/test.z} 解压到 {@code files/test/}。
     * <p>
     * 若已解压的 {@code index.html} 与包内不一致，会先删除再重新解压。
     */
    public static void initTest(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        File indexFile = testIndexFile(app);
        // Returns early when the extracted index.html matches the zip, so repeated calls leave the
        // files untouched.
        if (!shouldRefreshTestFromZip(app, indexFile)) {
            return;
        }
        File filesDir = app.getFilesDir();
        File testDir = new File(filesDir, "test");
        File macosxDir = new File(filesDir, "__MACOSX");
        // Deleting first means files dropped from the zip do not linger. __MACOSX is deleted again
        // after unzipping, since extraction can recreate it.
        deleteRecursively(testDir);
        deleteRecursively(macosxDir);
        InputStream inputStream = null;
        try {
            inputStream = app.getAssets().open(TEST_ZIP_ASSET);
            boolean ok = ZipHelper.unZipFile(inputStream, filesDir.getAbsolutePath());
            deleteRecursively(macosxDir);
            File newIndex = testIndexFile(app);
            if (ok && newIndex != null) {
                // indexFile was captured before deletion, so a non-null value means an existing
                // copy was replaced.
                Log.i(TAG, "initTest: " + (indexFile != null ? "updated" : "unzipped") + " -> "
                        + testDir.getAbsolutePath());
            } else {
                Log.w(TAG, "initTest: unzip failed or index.html missing (ok=" + ok + ")");
            }
        } catch (Exception e) {
            Log.e(TAG, "initTest: test.z not found or unzip error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 手机端打开本地调试页。
     *
     * @param context 建议传当前页面 Activity。
     * @param from    页面锚点；为空或为 jz 时使用 zt。
     */
    public static void openTestPage(Context context, String from) {
        initTest(context);

        String baseUrl = testIndexUrl(context);
        // testIndexFile returns null when index.html is absent, so a failed extraction ends here.
        if (baseUrl == null || baseUrl.length() == 0) {
            Log.e(TAG, "openTestPage: files/test/index.html not found after initTest");
            return;
        }

        // Null, empty and "jz" all become "zt", and a leading "#" is dropped, so "#abc" yields
        // ...index.html#abc rather than ...##abc.
        if (from == null || from.length() == 0) {
            from = "zt";
        } else if ("jz".equals(from)) {
            from = "zt";
        }

        if (from.startsWith("#")) {
            from = from.substring(1);
        }

        String url = baseUrl + "#" + from;
        Log.i(TAG, "openTestPage: " + url);

        // Null when the reflected holder class or method is missing or holds no WebView.
        WebView currentWebView = findCurrentWebView();
        if (currentWebView == null) {
            openOBMWithTestUrl(context, url);
            return;
        }

        applyTestPageWebSettings(currentWebView);
        // Loading is left to a LoadUrlEvent subscriber on the main thread, and the delayed reload
        // then refreshes whatever is shown.
        SimpleEventBus.getDefault().postMain(new LoadUrlEvent(url));
        // 延迟刷新，使本地调试页生效
        scheduleLocalTestReload(currentWebView, url);
    }

    /**
     * 在给定 WebView 上加载本地调试页。
     */
    public static void loadLocalTestPageInWebView(WebView webView, String url) {
        if (webView == null || !isLocalTestUrl(url)) {
            return;
        }
        applyTestPageWebSettings(webView);
        webView.loadUrl(url);
        scheduleLocalTestReload(webView, url);
    }

    /**
     * 400ms 后若当前页或目标页是本地调试页，则 reload。
     */
    public static void scheduleLocalTestReload(final WebView webView, final String url) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both the page now shown and the requested URL are checked, since either may
                    // identify the test page after 400 ms.
                    if (isLocalTestUrl(webView.getUrl()) || isLocalTestUrl(url)) {
                        webView.reload();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "scheduleLocalTestReload failed", e);
                }
            }
        }, 400);
    }

    private static void openOBMWithTestUrl(Context context, String url) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // A non-Activity context falls back to the top activity tracked by ActivityManager.
            activity = ActivityManager.getTopActivity(context);
        }
        if (activity == null) {
            Log.e(TAG, "openOBMWithTestUrl: no activity, url=" + url);
            return;
        }
        try {
            // Because the call goes through reflection, a missing class or method arrives as a
            // Throwable and is only logged.
            Class.forName("com.wellebex.obmbase.util.HSOBMManager").getMethod("openOBM", Activity.class, String.class).invoke(null, activity, url);
            Log.i(TAG, "openOBMWithTestUrl: " + url);
        } catch (Throwable e) {
            Log.e(TAG, "openOBMWithTestUrl failed", e);
        }
    }

    /**
     * 开启 file:// 页面访问本地文件所需的设置。
     */
    public static void applyTestPageWebSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            // 宽 viewport + 缩小全览
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // A value of 100 keeps text at its CSS size regardless of the system font scale.
            settings.setTextZoom(100);
            Log.i(TAG, "applyTestPageWebSettings: allowFileAccess enabled");
        } catch (Exception e) {
            Log.e(TAG, "applyTestPageWebSettings failed", e);
        }
    }

    public static boolean isLocalTestUrl(String url) {
        // Also matches URLs with an anchor, such as ...test/index.html#zt.
        return url != null && url.startsWith("file://") && url.contains("/test/index.html");
    }

    public static WebView findCurrentWebView() {
        try {
            Class<?> resourceHolderClass = Class.forName("com.wellebex.obmbase.util.OBMResourceHolder");
            Object currentWebView = resourceHolderClass.getMethod("currWebView").invoke(null);
            if (currentWebView instanceof WebView) {
                return (WebView) currentWebView;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 本地调试入口 {@code files/test/index.html}，不存在时返回 null。
     */
    public static File testIndexFile(Context context) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getApplicationContext().getFilesDir(), "test/index.html");
        return file.exists() ? file : null;
    }

    public static String testIndexUrl(Context context) {
        File index = testIndexFile(context);
        return index != null ? "file://" + index.getAbsolutePath() : null;
    }

    private static boolean shouldRefreshTestFromZip(Context context, File indexFile) {
        if (indexFile == null || !indexFile.exists() || indexFile.length() == 0) {
            return true;
        }
        byte[] local = readFileBytes(indexFile);
        if (local == null || local.length == 0) {
            return true;
        }
        byte[] fromZip = indexHtmlDataInTestZip(context);
        // If the zip copy cannot be read, the existing files are kept instead of being deleted.
        if (fromZip == null || fromZip.length == 0) {
            Log.w(TAG, "initTest: cannot read index.html from zip, skip refresh");
            return false;
        }
        // The comparison is byte for byte on index.html only, so changes limited to other files in
        // the asset do not trigger re-extraction.
        return !Arrays.equals(local, fromZip);
    }

    private static byte[] indexHtmlDataInTestZip(Context context) {
        // Accepts an index.html stored under test/ or at the archive root, and the first non-empty
        // match is used.
        byte[] fromTestDir = zipEntryBytes(context, "test/index.html");
        if (fromTestDir != null && fromTestDir.length > 0) {
            return fromTestDir;
        }
        return zipEntryBytes(context, "index.html");
    }

    /**
     * Reopens the asset and scans entries in order on every lookup, returning null when the entry
     * is absent or reading fails.
     */
    private static byte[] zipEntryBytes(Context context, String entryName) {
        InputStream in = null;
        ZipInputStream zis = null;
        try {
            in = context.getAssets().open(TEST_ZIP_ASSET);
            zis = new ZipInputStream(in);
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entryName.equals(entry.getName())) {
                    // ZipInputStream reads end at the current entry's boundary, so only this
                    // entry's bytes are returned.
                    return readStreamBytes(zis);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "zipEntryBytes failed: " + entryName, e);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private static byte[] readFileBytes(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return readStreamBytes(fis);
        } catch (Exception e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static byte[] readStreamBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int read;
        // Stops at -1 (end of stream) and would also stop on a 0 return, which read only gives for
        // a zero-length buffer.
        while ((read = inputStream.read(buf)) > 0) {
            bos.write(buf, 0, read);
        }
        return bos.toByteArray();
    }

    /**
     * Works depth first, deleting children before their directory, because a non-empty directory
     * cannot be deleted. Child results are ignored and only the top-level delete is reported; a
     * missing target counts as success.
     */
    private static boolean deleteRecursively(File target) {
        if (target == null || !target.exists()) {
            return true;
        }
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return target.delete();
    }
}
