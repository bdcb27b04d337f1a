/*
 * Hosts a WebView that either loads a URL from the fragment arguments or renders the argument
 * string as inline HTML, and optionally shows a title bar styled from the same arguments.
 * webViewInit configures the settings, the back-key handling and the JS bridge, and installs two
 * inner clients. The chrome client drives the progress bar and starts an album or camera chooser
 * whose result comes back through onActivityResult to the stored uploadFileCallback. The web
 * client routes custom URL schemes to intents and injects a bridge script after each page
 * finishes. On load errors it shows a bundled error page that can call networkRefresh or
 * closeH5page.
 */
package com.wellebex.obmbase.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivinix.debug.HsDebug;
import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.view.TitleBar;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.obmbase.JSAPI.OBMJSBridge;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;
import com.wellebex.obmbase.util.ObmFileProvider;
import com.wellebex.obmbase.util.SharedPreferencesUtils;
import com.wellebex.obmbase.util.WebViewUtils;
import com.wellebex.webgmu.WebGMUFragment;

import java.io.File;
import java.util.List;

/**
 * OBM相关业务逻辑容器
 */
public class OBMWrapperFragment extends Fragment {
    private static final String TAG = "OBMWrapperFragment";
    private WebView currWebView;
    private ProgressBar progressBar;
    /**
     * Pending WebView file-chooser callback. It is set in onShowFileChooser and answered in
     * handleChoosePhotoResult, which clears it. It is answered with null when the chooser dialog
     * closes without a choice or when the camera permission is missing.
     */
    private ValueCallback<Uri[]> uploadFileCallback;
    protected TitleBar titleBar;
    private WebSettings settings;
    /**
     * Request codes that tell album results from camera results in onActivityResult; any other
     * code is ignored there.
     */
    private static final int FILE_CHOOSER_ALBUM_REQUEST_CODE = 10000;
    private static final int FILE_CHOOSER_CAMERA_REQUEST_CODE = 10001;
    /**
     * Absolute path the camera app was told to write to; handleChoosePhotoResult reads it back
     * because the camera branch ignores the returned Intent.
     */
    private String H5TakePhotoCachePath;
    /**
     * Reset to false just before the chooser dialog is shown and set true when an item is tapped,
     * so the dismiss listener sends null only when nothing was picked.
     */
    private boolean H5TakePhotoSelectFlag;
    /**
     * Kept after loading so networkRefresh can reload the same page from the error screen.
     */
    private String webUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the WebView itself is looked up later in
        // onViewCreated.
        View view = inflater.inflate(R.layout.hsobm_fragment_obmwrapper, container, false);
        progressBar = view.findViewById(R.id.obm_wrapper_progress);
        titleBar = view.findViewById(R.id.obm_wrapper_title);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The WebView must be found before webViewInit, and webViewInit must run before any load
        // so the first page already has the settings, bridge and clients.
        currWebView = view.findViewById(R.id.obm_wrapper_web_view);
        // 加载传来的url
        webUrl = getArguments().getString("webUrl");
        webViewInit();
        LogUtil.info(TAG, "onViewCreated: webUrl = " + webUrl);

        // An empty URL loads nothing. A value starting with "http" (https included) is saved to
        // shared preferences and loaded. HsDebug local test URLs get test settings, a load and a
        // scheduled reload. Any other string is treated as the HTML markup itself.
        if (!TextUtils.isEmpty(webUrl)) {
            if (webUrl.startsWith("http")) {
                SharedPreferencesUtils.setParam(getActivity(), "webUrl", webUrl);
                doLoadUrl(webUrl);
            } else {
                if (HsDebug.isLocalTestUrl(webUrl)) {
                    HsDebug.applyTestPageWebSettings(currWebView);
                    doLoadUrl(webUrl);
                    HsDebug.scheduleLocalTestReload(currWebView, webUrl);
                } else {
                    // The argument is the page content here, not a URL: for example "<p>hi</p>" is
                    // rendered directly with an empty base and history URL.
                    currWebView.loadDataWithBaseURL("", webUrl, "text/html", "utf-8", "");
                }
            }
        }

        // 加载传来的标题栏信息
        String backgroundColorString = getArguments().getString("bgColor");
        String textColorString = getArguments().getString("textColor");
        String titleString = getArguments().getString("title");

        // The title bar is made visible only when this flag is true; with the default false its
        // visibility is left as the layout defines it.
        boolean isShowTitleBar = getArguments().getBoolean("isShowTitleBar", false);

        if (isShowTitleBar) {
            titleBar.setVisibility(View.VISIBLE);

            // The back image theme and title are set only when a title string was passed.
            if (!TextUtils.isEmpty(titleString)) {
                titleBar.setBackImageTheme("black");
                titleBar.init(true, titleString);
            }

            if (!TextUtils.isEmpty(backgroundColorString)) {
                // Color.parseColor takes forms such as "#RRGGBB", "#AARRGGBB" or a named color
                // ("#FF0000" gives red), and throws IllegalArgumentException on any other string.
                titleBar.layout_2.setBackgroundColor(Color.parseColor(backgroundColorString));
            }

            if (!TextUtils.isEmpty(textColorString)) {
                titleBar.title.setTextColor(Color.parseColor(textColorString));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume 重建当前的webView
        OBMResourceHolder.getInstance().refreshCurrWebView(currWebView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change back to visible re-registers the WebView; hiding does nothing here.
        if (!hidden) {
            // 当切换回当前Fragment，重建webView
            OBMResourceHolder.getInstance().refreshCurrWebView(currWebView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onResume and onHiddenChanged so the holder stops
        // referring to a destroyed view.
        OBMResourceHolder.getInstance().removeCurrWebView(currWebView);
    }

    private void webViewInit() {
        currWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.info(TAG, "onKey: keyCode = " + keyCode);
                // Back is acted on only at ACTION_UP, so one press calls sendKeyBackEvent once;
                // the down event and all other keys return false and are not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
                    WebViewUtils.sendKeyBackEvent(getActivity(), currWebView);
                    return true;
                }
                return false;
            }
        });

        settings = currWebView.getSettings();
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 允许 JS 开窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置DOM Storage存储,如果不设置的话，可能会出现在js中调用存这个formData出不来的问题
        settings.setDomStorageEnabled(true);

        // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 设置web 字体缩放比例
        settings.setTextZoom(100);
        settings.setSupportZoom(true);//设置是否支持缩放  ,默认允许缩放
        settings.setBuiltInZoomControls(true);//设置是否使用内置的缩放机制；默认是false
        settings.setDisplayZoomControls(false);//设置是否显示内置的缩放机制控件；默认是true

        settings.setSavePassword(false);// default true

        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);//允许WebView加载内容提供商的内容，默认为true
        settings.setDatabaseEnabled(true);//设置是否启用数据库存储API权限；默认为false
        // The light UA is appended after a space so the platform's own user agent string is kept
        // in front.
        settings.setUserAgentString(settings.getUserAgentString() + " " + ObmBaseCommonUtils.getDefaultLightUA(getActivity()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content uses compatibility mode and this WebView accepts
            // third-party cookies.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(currWebView, true);
        }

        currWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        /* 将JsAPI接口添加到webView，用于H5与本地进行交互 */
        currWebView.addJavascriptInterface(new OBMJSBridge(currWebView), "hsbridge");

        currWebView.setWebChromeClient(new ObmWebViewChromeClient());
        currWebView.setWebViewClient(new ObmWebViewClient());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are delivered only for the two chooser request codes and only while a callback
        // is still pending.
        if ((requestCode == FILE_CHOOSER_ALBUM_REQUEST_CODE || requestCode == FILE_CHOOSER_CAMERA_REQUEST_CODE)) {
            if (uploadFileCallback == null) {
                return;
            }

            handleChoosePhotoResult(requestCode, resultCode, data);
        }
    }

    private void handleChoosePhotoResult(int requestCode, int resultCode, Intent data) {
        // Repeats the guard so the method can also be called directly without a pending callback.
        if (((requestCode != FILE_CHOOSER_ALBUM_REQUEST_CODE) && (requestCode != FILE_CHOOSER_CAMERA_REQUEST_CODE))
                || uploadFileCallback == null) {
            return;
        }
        // results stays null when the result is not RESULT_OK, when data is missing, or when no
        // photo file exists; the WebView treats null as a cancelled selection.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_CHOOSER_ALBUM_REQUEST_CODE) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // Multi-select pickers return their items in ClipData, and each item's URI is
                    // copied in order. A non-null getDataString then becomes the single result.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else {
                // A camera capture is detected by the file at the saved path; if the camera app
                // wrote nothing, the file is absent and null is delivered.
                File imageFile = new File(H5TakePhotoCachePath);
                if (imageFile.exists()) {
                    results = new Uri[]{Uri.fromFile(imageFile)};
                }
            }
        }

        // The WebView expects exactly one answer per chooser request, so the callback is cleared
        // right after it is used.
        uploadFileCallback.onReceiveValue(results);
        uploadFileCallback = null;
    }

    private void openImageChooserActivity(boolean isAlbum) {
        if (isAlbum) {
            Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
            // 如果要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型" 所有类型则写 "image/*"
            albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Started through the host activity with the album request code that onActivityResult
            // checks.
            getActivity().startActivityForResult(albumIntent, FILE_CHOOSER_ALBUM_REQUEST_CODE);
        } else {
            Activity activity = getActivity();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Android M on, a missing CAMERA permission answers the pending callback with
                // null at once and requests the permission with code 10002. The user has to open
                // the chooser again after granting it.
                int result = activity.checkSelfPermission(Manifest.permission.CAMERA);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (null != uploadFileCallback) {
                        uploadFileCallback.onReceiveValue(null);
                    }

                    String[] permissions = {Manifest.permission.CAMERA,};
                    activity.requestPermissions(permissions, 10002);
                    return;
                }
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置拍照路径
            File externalDirectory = getActivity().getExternalCacheDir();
            // The photo goes into an "obmH5Temp" folder in the external cache; mkdirs makes sure
            // the folder exists before the camera app writes to it.
            File tempDirectory = new File(externalDirectory, "obmH5Temp");
            if (tempDirectory.exists()) {
                tempDirectory.delete();
            }
            tempDirectory.mkdirs();

            // The timestamp in the name keeps captures apart: if currentTimeMillis returns 123,
            // the file is h5_temp_123.jpg.
            File imagePath = new File(tempDirectory, "h5_temp_" + System.currentTimeMillis() + ".jpg");

            H5TakePhotoCachePath = imagePath.getAbsolutePath();
            // The camera app receives a content URI from ObmFileProvider under the authority
            // packageName + ".obmprovider", while the plain file path is kept for the existence
            // check.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    ObmFileProvider.getUriForFile(getActivity(),
                            getActivity().getPackageName() + ".obmprovider", imagePath));

            getActivity().startActivityForResult(takePictureIntent, FILE_CHOOSER_CAMERA_REQUEST_CODE);
        }
    }

    public WebView getCurrWebView() {
        return currWebView;
    }

    private class ObmWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView progress runs from 0 to 100 and is copied straight to the bar.
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored before any UI appears; returning true below tells the WebView
            // that this code will answer it.
            OBMWrapperFragment.this.uploadFileCallback = filePathCallback;
            // The camera or album dialog is offered only when hasObmFileProvider is true, because
            // the camera branch needs that provider's URI; otherwise the album opens directly.
            if (ObmBaseCommonUtils.hasObmFileProvider(getActivity())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                        .setTitle("请选择")
                        .setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                H5TakePhotoSelectFlag = true;
                                // Item 0 is the camera entry and item 1 the album, so any non-zero
                                // index opens the album.
                                boolean isAlbum = (which != 0);
                                openImageChooserActivity(isAlbum);
                            }
                        });

                alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!H5TakePhotoSelectFlag) {
                            uploadFileCallback.onReceiveValue(null);
                        }
                    }
                });

                // Reset before every show so a choice made in an earlier dialog does not suppress
                // the null answer for this one.
                H5TakePhotoSelectFlag = false;
                alertDialogBuilder.show();
            } else {
                openImageChooserActivity(true);
            }

            return true;
        }
    }

    private class ObmWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown when a page starts and hidden in onPageFinished or on an HTTP
            // error.
            progressBar.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The URL is read from the request on Lollipop and later.
            String url = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            }
            if (url != null && url.startsWith("gmu://")) {
                GmuManager.getInstance().openGmu(getActivity(), url);
                return true;
            }
            // Extensions are matched case-insensitively, so "a.PDF" also matches. The file is
            // passed to the download of the current page only when that page is a WebGMUFragment.
            // Either way true is returned, so the WebView does not navigate.
            if (url.toLowerCase().endsWith(".pdf")
                    || url.toLowerCase().endsWith(".doc")
                    || url.toLowerCase().endsWith(".docx")
                    || url.toLowerCase().endsWith(".xls")
                    || url.toLowerCase().endsWith(".xlsx")
                    || url.toLowerCase().endsWith(".jpg")
                    || url.toLowerCase().endsWith(".jpeg")
                    || url.toLowerCase().endsWith(".png")
                    || url.toLowerCase().endsWith(".gif")) {
                if (HybridCore.getInstance().getPageManager().getCurrentPage() instanceof WebGMUFragment) {
                    WebGMUFragment fragment = (WebGMUFragment) HybridCore.getInstance().getPageManager().getCurrentPage();
                    fragment.donwloadFile(url);
                }
                return true;
            }
            else if (url.startsWith("tel:")) {
                // tel:, geo:, mailto: and market: links are each handed to a system intent. A
                // missing handler app is logged, and the link is always consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    LogUtil.info(TAG, "shouldOverrideUrlLoading Call tel " + e.getMessage());
                }
                return true;
            }

            // 地图
            else if (url.startsWith("geo:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    LogUtil.info(TAG, "shouldOverrideUrlLoading Error showing map " + url + ": " + e.toString());
                }
                return true;
            }

            // 电子邮件发送
            else if (url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    LogUtil.info(TAG, "shouldOverrideUrlLoading Error sending email " + url + ": " + e.toString());
                }
                return true;
            }

            // sms 短信发送
            else if (url.startsWith("sms:")) {
                try {
                    // 去掉sms uri 后面的参数，取出号码
                    int parmIndex = url.indexOf('?');
                    // Strips the query to get the number. For "sms:12345?body=hi" the '?' is at
                    // index 9, so substring(4, 9) gives "12345" and the URI becomes smsto:12345.
                    // The query "body=hi" gives sms_body "hi". A body is taken only when it is the
                    // first parameter.
                    Uri uri = Uri.parse("smsto:" + (parmIndex == -1 ? url.substring(4) : url.substring(4, parmIndex)));

                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    String query = Uri.parse(url).getQuery();
                    if (query != null) {
                        if (query.startsWith("body=")) {
                            intent.putExtra("sms_body", query.substring(5));
                        }
                    }
                    getActivity().startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    LogUtil.info(TAG, "Error sending sms " + url.toString() + ":" + e.toString());
                }
                return true;
            }

            // Android 的Google Play Store 中  (or equivalent)
            else if (url.startsWith("market:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.info(TAG, "Error loading Google Play Store: " + url + " err + " + e.getMessage());
                }
                return true;
            }

            else if (url.startsWith("file://") || url.startsWith("data:")) {
                return false;
            }
            else if (url.startsWith("http") || url.startsWith("gap") || url.startsWith("file")) {
                ObmLog.d(TAG, "shouldOverrideUrlLoading 无法处理了，走系统url = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
            else {
                // Any other scheme is tried as an ACTION_VIEW intent and started only if some
                // activity resolves it. It is consumed either way, and parse or launch exceptions
                // are printed.
                try {
                    Uri parse = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    if (isIntentAvailable(getActivity(), intent)) {
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        /**
         * 判断是否有匹配的可用intent
         */
        public boolean isIntentAvailable(Context context, Intent intent) {
            // MATCH_DEFAULT_ONLY matches only activities that declare CATEGORY_DEFAULT, which an
            // implicit startActivity requires.
            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list =
                    packageManager.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

            /* H5中插入JS */
            String jsStr = "javascript:(" +
                    "function(){" +
                    "var url=window.location.href;" +
                    "if(window.LightJSBridge){" +
                    "console.log(\"hsbridge,has loaded hsbridge.js!\"+url);" +
                    "return;" +
                    "}else{" +
                    "console.log(\"hsbridge,first load hsbridge.js!\"+url);" +
                    "}" +
                    "window.LightJSBridge={" +
                    "call:call," +
                    "callSync:callSync," +
                    "callbackFromNative:callbackFromNative," +
                    "pageShouldBack:pageShouldBack," +
                    "setPulldownRefreshBGColor:setPulldownRefreshBGColor," +
                    "switchPulldownRefresh:switchPulldownRefresh," +
                    "reloadCurrentPage:reloadCurrentPage" +
                    "};" +

                    "var callbacks={};" +
                    "var uniqueId=1;" +
                    "function call(action,param,callback){" +
                    "var callbackId=\"hsbcb_\"+(uniqueId++);" +
                    "callbacks[callbackId]=callback;" +
                    "hsbridge.exec(url,action,callbackId,JSON.stringify(param));" +
                    "}" +
                    "function callSync(action,param){" +
                    "var data=hsbridge.execSync(url,action,JSON.stringify(param));" +
                    "var result=JSON.parse(data);" +
                    "return result;" +
                    "}" +
                    "function callbackFromNative(callbackid,result,keepalive){" +
                    "if(!callbackid){" +
                    "return;" +
                    "}" +
                    "var callback=callbacks[callbackid];" +
                    "if(!callback){" +
                    "return;" +
                    "}" +
                    "callback(result);" +
                    "if(!keepalive){" +
                    "delete callbacks[callbackid];" +
                    "}" +
                    "}" +

                    "function pageShouldBack(){" +
                    "return\"true\";" +
                    "}" +
                    "function setPulldownRefreshBGColor(color){" +
                    "try{" +
                    "window.callnativemethod.setPulldownRefreshBGColor(color);" +
                    "}catch(e){" +
                    "console.log(e);" +
                    "}" +
                    "}" +
                    "function switchPulldownRefresh(on){" +
                    "try{" +
                    "window.callnativemethod.enablePulldownRefresh(on);" +
                    "}catch(e){" +
                    "console.log(e);" +
                    "}" +
                    "}" +
                    "function reloadCurrentPage(){" +
                    "try{" +
                    "window.callnativemethod.reloadCurrentPage();" +
                    "}catch(e){" +
                    "console.log(e);" +
                    "}}" +

                    "function sendDeviceReadyEvent(){" +

                    "var event=document.createEvent(\"Events\");" +
                    "event.initEvent(\"deviceready\",false,false);" +
                    "document.dispatchEvent(event);" +
                    "}" +

                    "sendDeviceReadyEvent();" +
                    "})();";
            // Runs after every page finish but returns early when window.LightJSBridge already
            // exists, so callbacks registered on the page are not reset. call stores each callback
            // under an id such as "hsbcb_1", "hsbcb_2" and passes that id to hsbridge.exec.
            // callbackFromNative runs the callback and deletes it unless keepalive is set.
            // callSync parses the JSON string from execSync. The script then dispatches a
            // "deviceready" event.
            view.loadUrl(jsStr);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every error reported through this overload replaces the page with the error screen.
            Log.e(TAG, "onReceivedError: ");
            super.onReceivedError(view, errorCode, description, failingUrl);
            errorPrompt(view);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e(TAG, "onReceivedHttpError: ");
            progressBar.setVisibility(View.GONE);
            // From Lollipop on, only main-frame HTTP errors replace the page; a failing
            // sub-resource such as an image leaves it as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.isForMainFrame()) {
                    errorPrompt(view);
                }
            }else {
                errorPrompt(view);
            }
        }
    }

    public void errorPrompt(WebView view) {
        // Exposes this fragment as window.hs so error.html can call networkRefresh and
        // closeH5page, then loads the bundled error page.
        view.addJavascriptInterface(this, "hs");
        view.loadUrl("file:///android_asset/error.html");
    }

    @JavascriptInterface
    public void networkRefresh() {
        // JavascriptInterface methods run off the UI thread, so the reload is posted to the
        // WebView. Only http URLs are reloaded; inline HTML and test URLs are not.
        currWebView.post(new Runnable() {
            @Override
            public void run() {
                // 点击刷新按钮请求网络
                if (!TextUtils.isEmpty(webUrl) && webUrl.startsWith("http")) {
                    doLoadUrl(webUrl);
                }            }
        });
    }

    @JavascriptInterface
    public void closeH5page() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    private void doLoadUrl(String url) {
        // 初始化进度条
        progressBar.setProgress(5);
        progressBar.setVisibility(View.VISIBLE);
        currWebView.loadUrl(url);
    }
}
