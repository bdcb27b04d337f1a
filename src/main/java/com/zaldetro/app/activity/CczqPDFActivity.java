/*
 * Shows a document inside a WebView. initView lays out the screen and configures the WebView
 * through setWebView, and initData then loads the intent's "url" through the pdf.js viewer bundled
 * in assets. The WebViewClient and a Handler timeout share the screen state and switch between the
 * page and a failure panel through showViewByType. That panel retries the intent URL when tapped.
 * loadWebView is a second entry that renders a CczqMessage by its type: as HTML from a fixed
 * template, as a direct link, or as a PDF. Pages call closePage through the "cczq" JavaScript
 * object, and the back key walks WebView history before closing the screen.
 */
package com.zaldetro.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.TimeUtil;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.zaldetro.app.view.SetTextSizeView;
import com.syvitix.Android.TdxApp;
import com.syvitix.androidCCZQ.R;

/**
 * PDF格式文件查看（使用pdf.js）
 */
public class CczqPDFActivity extends AbstractBaseActivity {

    /**
     * Failure panel shown in place of mWebView; showViewByType keeps one of the two visible and
     * hides the other.
     */
    private View failedData;
    private WebView mWebView;
    private Context mContext;
    private ImageView noDataImageView;
    private TextView  noDataDesView;

    /**
     * Set by setWebView and kept so that setSwitchTextSize can change the text zoom later; it is
     * null until setWebView runs.
     */
    private WebSettings webSettings;
    private RelativeLayout bntMessageFont;

    /**
     * Address most recently loaded or navigated to; initData, loadWebView and
     * shouldOverrideUrlLoading all update it.
     */
    private String webUrl = "";
    /**
     * title and url hold the raw intent extras; url is read again by the failure panel's retry.
     */
    String title = "";
    String url = "";

    // 网页最长加载时间
    private final long TIME_OUT = 30 * 1000;

    /**
     * Screen states handled by showViewByType; only NORMAL_DATA shows the WebView.
     */
    private enum ViewShowType {
        NORMAL_DATA,    // 显示正常网页
        FAILED_GET_DATA,// 获取网页失败
        DATA_ERROR      // 数据错误
    }
    @Override
    protected void onDestroy() {
        // Pending messages are dropped first so the 30-second timeout cannot reach a destroyed
        // WebView.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cczq_pdf);
        mContext = this;

        // titleTV is inherited from AbstractBaseActivity and is assigned here.
        titleTV         = (TextView) findViewById(R.id.titleTV); //资讯标题
        mWebView        = (WebView) findViewById(R.id.wv_content);
        failedData      = (RelativeLayout) findViewById(R.id.data_failed);//请求结果为空

        noDataDesView   = (TextView) findViewById(R.id.failed_data_text);
        noDataImageView = (ImageView) findViewById(R.id.failed_data_image);

        // setWebView must come before initData, because the load started there relies on the
        // client and settings installed by setWebView.
        setWebView();

        initData();
    }

    private void initData() {
        if(getIntent() != null){

            title =  getIntent().getStringExtra("title");
            titleTV.setText(TextUtils.isEmpty(title)? "":title);
            url =  getIntent().getStringExtra("url");

            if(!TextUtils.isEmpty(url)){
                webUrl = PDF_JS_PATH + Uri.encode(url);
                mWebView.loadUrl(webUrl);
            }else{
                // A missing or empty url extra shows the data-error panel instead of loading.
                showViewByType(ViewShowType.DATA_ERROR);
            }

        }else{
            showViewByType(ViewShowType.DATA_ERROR);
        }

    }

    public class MJavaScriptInterface {
        Context context;
        public MJavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public boolean closePage() {
            CczqPDFActivity.this.finish();
            return true;
        }
    }


    /**
     * Page template for message content; makeHtml swaps the placeholder words add_title, add_from,
     * add_time and add_content for real values.
     */
    private String html = "<!DOCTYPE html>\n" +
            "<html >\n" +
            "<head>\n" +
            "    <meta charset=\"utf-8\"/>\n" +
            "    <meta name=\"format-detection\" content=\"telephone=no\">\n" +
            "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1 \" charset=\"utf-8\">\n" +
            "    <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
            "    <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"white\">\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
            "    <title>示例APP首页</title>\n" +
            "    <style type=\"text/css\">\n" +
            "        img{\n" +
            "            width: 100%;\n" +
            "        }\n" +
            "        .title{\n" +
            "            font-size: 24px;color: #404040;letter-spacing: 0.55px; font-weight: bold\n" +
            "        }\n" +
            "        .formAndTime{\n" +
            "            font-size: 16px;color: #888888;letter-spacing: 0.58px;margin: 17px 0\n" +
            "        }\n" +
            "        .content{\n" +
            "            font-size: 18px;color: #404040;letter-spacing: 0.5px;line-height: 32px;\n" +
            "        }\n" +
            "    </style>\n" +
            "\n" +
            "\n" +
            "</head>\n" +
            "<body>\n" +
            "<div class=\"title\">add_title</div>\n" +
            "<div class=\"formAndTime\"><span style=\"margin-right: 5px\">add_from</span><span >add_time</span></div>\n" +
            "<div class=\"content\">add_content</div>\n" +
            "\n" +
            "</body>\n" +
            "</html>";

    /**
     * Each replace covers every occurrence and runs in order, so placeholder text inside an
     * earlier value is replaced by a later step. For example, a title of "add_time" ends up
     * showing the time. Values go in as markup, so content holding img tags is sized by the
     * template's CSS. A null argument makes String.replace throw NullPointerException.
     */
    private String makeHtml(String title,String from,String time,String content){
        return html.replace("add_title",title)
                .replace("add_from",from)
                .replace("add_time",time)
                .replace("add_content",content);
    }
    /**
     * Shows the font button, which opens the size-picker overlay; tapping the overlay hides it
     * again. It then applies the saved size, so it needs webSettings from setWebView.
     */
    private void setTextSizeView() {
        bntMessageFont = (RelativeLayout) findViewById(R.id.bnt_message_font);
        bntMessageFont.setVisibility(View.VISIBLE);

        final SetTextSizeView pointView    = (SetTextSizeView) findViewById(R.id.SetTextSizeView);
        final RelativeLayout  rlSetFontBg  = (RelativeLayout) findViewById(R.id.rl_set_font_bg);


        bntMessageFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSetFontBg.setVisibility(View.VISIBLE);
            }
        });

        rlSetFontBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSetFontBg.setVisibility(View.GONE);
            }
        });

        pointView.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                //0 50%
                //1 75%
                //2 100%
                //3 150%
                //4 200%
                LogUtils.e(">>>>当前位置是" + position);
                // Each pick is stored in the app cache under "currentProgress", so later pages
                // start at the same size.
                TdxApp.getACache().put("currentProgress", position);

                setSwitchTextSize(position);
            }
        });

        // When nothing is cached, the default 2 applies, giving 100% text zoom.
        int currentProgress = TdxApp.getACache().getAsInt("currentProgress", 2);
        pointView.setCurrentProgress(currentProgress);
        setSwitchTextSize(currentProgress);

    }

    /**
     * Maps picker positions 0–4 to text zoom 50, 75, 100, 150 and 200 percent; any other position
     * leaves the current zoom unchanged.
     */
    private void setSwitchTextSize(int position){

        switch (position){
            case 0:
                webSettings.setTextZoom(50);//50 75 100 150 200
                break;
            case 1:
                webSettings.setTextZoom(75);
                break;
            case 2:
                webSettings.setTextZoom(100);
                break;
            case 3:
                webSettings.setTextZoom(150);
                break;
            case 4:
                webSettings.setTextZoom(200);
                break;
        }
    }
    /**
     * Prefix for the bundled pdf.js viewer; the encoded document address is appended as its file
     * parameter.
     */
    String PDF_JS_PATH = "file:///android_asset/pdfjs1.9/web/viewer.html?file=";

    private boolean isLocalFileOutsideAssets(String target) {
        if (target == null) {
            return false;
        }
        // Trimming first stops leading spaces from hiding the file scheme from Uri.parse.
        Uri uri = Uri.parse(target.trim());
        if (!"file".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        return path == null || !path.startsWith("/android_asset/") || path.contains("..");
    }

    private void setWebView() {
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);  //是否自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setJavaScriptEnabled(true); //是否打开javascript
        webSettings.setDomStorageEnabled(true); // 设置适应Html5的一些方法
        webSettings.setSaveFormData(false);     // 是否保存表单数据
        webSettings.setAllowFileAccess(false); // 不允许访问文件系统（assets 中的 pdf.js 仍可加载）
        webSettings.setAllowFileAccessFromFileURLs(true); //是否允许从一个 URL 形式的 Context 中访问文件
        webSettings.setAllowUniversalAccessFromFileURLs(true); // 是否允许需要文件 URLs 从任何 origin 加载内容
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式---重新从网络中获取数据

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);

        // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Page script reaches MJavaScriptInterface through the name "cczq".
        mWebView.addJavascriptInterface(new MJavaScriptInterface(this), "cczq");
        // A transparent background lets the layout behind show through until the content paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(">>>> shouldOverrideUrlLoading");
                // Returning true cancels navigation to local files outside assets. Any other URL
                // is recorded in webUrl, and the false returned by super lets the WebView load it.
                if (isLocalFileOutsideAssets(url)) {
                    return true;
                }
                showViewByType(ViewShowType.NORMAL_DATA);

                webUrl = url;

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                LogUtils.e("onReceivedError: ----url:" + failingUrl);
                showViewByType(ViewShowType.FAILED_GET_DATA);

            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtils.e("onReceivedError: ----error:" + error.getDescription());
               if (request.isForMainFrame()) {
                   showViewByType(ViewShowType.FAILED_GET_DATA);
               }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e(">>>> 加载界面开始");
                // Each page start restarts the timeout: the pending message 1 is removed before a
                // new one is queued, so at most one is waiting.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, TIME_OUT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the progress dialog is closed here; the queued timeout still fires later
                // and is handled in mHandler.
                DialogHelp.dismiss();
                LogUtils.e(">>>> 加载界面结束");
                super.onPageFinished(view, url);
            }
        });

    }


    /**
     * Runs message 1 (load timeout) and message 2 (page error). Returning false lets
     * Handler.handleMessage run after this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
       @Override
       public boolean handleMessage(Message msg) {
           switch (msg.what) {
               case 1:   // 网页加载超时
                   LogUtils.e(">>>>超时了，停止加载界面");
                   // At timeout, progress below 100 counts as a failure and shows the panel; a
                   // finished page only has its dialog closed. Loading is stopped in both cases.
                   if (mWebView != null && mWebView.getProgress() < 100) {
                       showViewByType(ViewShowType.FAILED_GET_DATA);
                       mWebView.stopLoading();
                   }else if (mWebView != null && mWebView.getProgress() >= 100){
                       DialogHelp.dismiss();
                       mWebView.stopLoading();
                   }
                   break;
               case 2:
                   LogUtils.e(">>>> 网页错误");
                   if (mWebView != null) {
                       showViewByType(ViewShowType.FAILED_GET_DATA);
                       mWebView.stopLoading();
                   }
                   break;
           }
           return false;
       }
    });

    /**
     * Switches the screen between page, failure and data-error states, closing the progress dialog
     * for both error states.
     */
    private void showViewByType(ViewShowType type){
        switch (type) {
            case NORMAL_DATA:   // 显示正常网页
                mWebView.setVisibility(View.VISIBLE);
                failedData.setVisibility(View.GONE);
                break;
            case FAILED_GET_DATA: // 获取网页失败/处理异常或者网页无结果
                DialogHelp.dismiss();
                mWebView.setVisibility(View.GONE);
                failedData.setVisibility(View.VISIBLE);
                noDataDesView.setText(mContext.getResources().getText(R.string.title_get_data_failed));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                // A fresh listener replaces the old one on each failure. Retry always rebuilds the
                // viewer address from the intent's url rather than webUrl, so it returns to the
                // original document. DATA_ERROR keeps any listener installed by an earlier
                // failure.
                failedData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(url)){
                            showViewByType(ViewShowType.NORMAL_DATA);
                            webUrl = PDF_JS_PATH + Uri.encode(url);
                            mWebView.loadUrl(webUrl);
                        }else{
                            showViewByType(ViewShowType.DATA_ERROR);
                        }

                    }
                });
                break;
            case DATA_ERROR: //数据为空，即地址为空
                DialogHelp.dismiss();
                mWebView.setVisibility(View.GONE);
                failedData.setVisibility(View.VISIBLE);
                noDataDesView.setText(mContext.getResources().getText(R.string.share_data_error));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                break;
        }
    }

    //加载数据分享类型
    protected void loadWebView(CczqMessage message){
        // A null or empty type becomes "" and falls to the default case.
        String contentType = message.getType();
        if(TextUtils.isEmpty(contentType)){
            contentType = "";
        }
        switch (contentType){
                case "img":
                    setTextSizeView();
                    // Long.valueOf throws NumberFormatException when createTime is not a decimal
                    // number, before anything loads.
                    String html_img = makeHtml(message.getTitle(),message.getSource(),
                            TimeUtil.LongFormatTime(Long.valueOf(message.getCreateTime())),
                            message.getText());
                    // With a null base URL, the generated page loads with about:blank as its base.
                    mWebView.loadDataWithBaseURL(null, html_img, "text/html", "UTF-8", null);



                    break;
                case "text":
                    //读取本地
                    setTextSizeView();
                    // "text" builds exactly the same page as "img".
                    String html = makeHtml(message.getTitle(),message.getSource(),
                            TimeUtil.LongFormatTime(Long.valueOf(message.getCreateTime())),
                            message.getText());
                    mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

                    break;
                case "url":
                    //跳转链接
                    setTextSizeView();
                    // Uses the same file rule as shouldOverrideUrlLoading; shareUrl records the
                    // address actually loaded.
                    if (!TextUtils.isEmpty(message.getUrl()) && !isLocalFileOutsideAssets(message.getUrl())) {
                        webUrl = message.getUrl();
                        message.setShareUrl(webUrl);
                        mWebView.loadUrl(webUrl);
                    } else{
                        showViewByType(ViewShowType.DATA_ERROR);
                        ToastUtil.show(mContext.getResources().getString(R.string.share_data_error));
                    }

                    break;
                case "pdf":
                     //读取PDF文件
                    if (!TextUtils.isEmpty(message.getUrl())) {
                        // Goes through the viewer as initData does; shareUrl receives the full
                        // viewer address, not the raw PDF url.
                        webUrl = PDF_JS_PATH + Uri.encode(message.getUrl());
                        mWebView.loadUrl(webUrl);
                        message.setShareUrl(webUrl);
                    }else{
                        showViewByType(ViewShowType.DATA_ERROR);
                        ToastUtil.show(mContext.getResources().getString(R.string.share_data_error));
                    }
                    break;
                default:
                    showViewByType(ViewShowType.DATA_ERROR);
                    mWebView.setVisibility(View.GONE);
                    failedData.setVisibility(View.VISIBLE);
                    break;
            }
    }

    //返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no history closes the screen; with history, the WebView goes back a page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)  /*点回退键  */{
            if (!mWebView.canGoBack()) {   /*如果不能返回 */
                finish();   /*退出*/
                return true;
            } else {
                if (mWebView.copyBackForwardList().getCurrentIndex() > 0) {
                    // If a failure hid the WebView, it is shown again first so the previous page
                    // is visible after goBack.
                    if (View.GONE == mWebView.getVisibility()) {
                        showViewByType(ViewShowType.NORMAL_DATA);
                    }

                    mWebView.goBack(); /*  返回前一个页面   */
                    return true; /*已处理*/
                }
            }
        }
        // Other keys, and back when the history index is 0, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
