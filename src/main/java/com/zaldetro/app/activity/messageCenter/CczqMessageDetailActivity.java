/*
 * Displays one message-centre message in a WebView. The Intent supplies the message, the column
 * name and the list position. The activity fetches the full detail from the message service and
 * renders it by its type: a remote URL, the built-in HTML template for text or image messages, or
 * a PDF shown through the bundled pdf.js viewer. A message tied to a client id is checked against
 * the logged-in account before it is shown; a message that is shown is then marked read and
 * announced on EventBus. A timeout Handler, WebViewClient callbacks and showViewByType switch the
 * screen between the WebView and a failure panel.
 */
package com.zaldetro.app.activity.messageCenter;

import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqTJDHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.TimeUtil;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.zaldetro.app.view.SetTextSizeView;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the inherited titleTV with ColumnName. The message to show arrives only through the Intent
 * extras read in initData.
 */
public class CczqMessageDetailActivity extends AbstractBaseActivity {

    private WebView mWebView;

    private WebSettings webSettings;

    private RelativeLayout shareBtn,downloadBtn;

    private RelativeLayout bntMessageFont;

    /**
     * Holds the last URL this screen loaded or saw navigated to. The url and pdf branches of
     * loadWebView set it, and so does shouldOverrideUrlLoading.
     */
    private String webUrl = "";

    private View failedData;

    private TextView noDataDesView;

    private ImageView noDataImageView;

    /**
     * Holds the message passed in the "message" extra. Its bMsgCode keys the detail and mark-read
     * requests, and it is what gets rendered when the fetched detail has no usable content.
     */
    private CczqMessage messageFromLast;

    private Context mContext;

    /**
     * Holds the list position from the Intent, or -1 when the extra is absent. It is sent in the
     * MESSAGE_READ event and carried over when the activity relaunches itself after login.
     */
    private int position = -1;

    /**
     * Lists the three display states used by showViewByType. NORMAL_DATA shows the WebView; the
     * other two hide it behind the failure panel with different texts.
     */
    private enum ViewShowType {
        NORMAL_DATA,
        FAILED_GET_DATA,
        DATA_ERROR
    }

    @Override
    protected void onDestroy() {
        // Clears pending Handler messages first, so the 30-second timeout cannot call getProgress
        // or stopLoading on a WebView that is already destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_cczq_message_detail);
        mContext = this;
        titleTV = (TextView) findViewById(R.id.titleTV);
        mWebView = (WebView) findViewById(R.id.wv_content);
        failedData = (RelativeLayout) findViewById(R.id.data_failed);
        noDataDesView = (TextView) findViewById(R.id.failed_data_text);
        noDataImageView = (ImageView) findViewById(R.id.failed_data_image);
        shareBtn = (RelativeLayout) findViewById(R.id.bnt_message_share);
        downloadBtn = (RelativeLayout) findViewById(R.id.bnt_down_load);
        // setWebView must run before initData. Loading content uses webSettings, and the
        // WebViewClient must already be attached so onPageStarted arms the timeout for the first
        // page.
        setWebView();
        initData();
    }

    /**
     * Reads the extras and starts the fetch. Only a null Intent goes straight to the DATA_ERROR
     * panel without any request.
     */
    private void initData() {
        Intent temp = getIntent();
        if (temp != null) {
            ColumnName=getIntent().getStringExtra("ColumnName");
            titleTV.setText(TextUtils.isEmpty(ColumnName)?"":ColumnName);
            messageFromLast = (CczqMessage) temp.getSerializableExtra("message");
            position = temp.getIntExtra("position", -1);
            getMessageDataFromService();
        } else {
            showViewByType(ViewShowType.DATA_ERROR);
        }
    }

    /**
     * Shows a progress dialog only when none is already visible, so retries from the failure panel
     * do not stack dialogs. The dialog closes in onPageFinished, in the error states of
     * showViewByType, or before the login redirect.
     */
    private void getMessageDataFromService() {
        if (!DialogHelp.isShowing()) {
            DialogHelp.createProgressDialog(this,0,"").show();
        }
        CczqMessageHelp.getMessageDetail(messageFromLast.getbMsgCode(), new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                showViewByType(ViewShowType.FAILED_GET_DATA);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // A null or empty JSON reply is treated like a request error: it shows the retry
                // panel.
                if (data != null && !data.isEmpty()) {
                    String content = data.getString("content");
                    // With no content, the message from the Intent is rendered instead, and a
                    // toast reports the problem.
                    if ( TextUtils.isEmpty(content)) {
                        loadWebView(messageFromLast);
                        ToastUtil.show(mContext.getResources().getString(R.string.share_data_error_1));
                    } else {
                        // The parsed message does not carry the request code, so bMsgCode is
                        // copied from the Intent's message. That keeps the code on the copy handed
                        // to the relaunched activity or the share dialog.
                        CczqMessage message = CczqMessageHelp.extras2Message(content);
                        message.setbMsgCode(messageFromLast.getbMsgCode());
                        // A parsed message that is empty or has no title falls back to the Intent
                        // copy in the same way as empty content.
                        if (message.isEmpty() || TextUtils.isEmpty(message.getTitle())) {
                            loadWebView(messageFromLast);
                            ToastUtil.show(mContext.getResources().getString(R.string.share_data_error_1));
                        } else {

                            // Three cases follow. With clientId "A" and no logged-in account, the
                            // activity goes to login. With clientId "A" and account "B", it shows
                            // a toast and DATA_ERROR. With an empty clientId, or matching ids, it
                            // renders.
                            String clientId = message.getClientId();
                            String currentClientId = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
                            if (!TextUtils.isEmpty(clientId) && TextUtils.isEmpty(currentClientId)) {
                                // Dismisses the dialog and closes this screen before login starts.
                                // The login callback then uses mContext, this finished activity,
                                // only to start a fresh copy.
                                DialogHelp.dismiss();
                                CczqMessageDetailActivity.this.finish();
                                CczqTdxHelp.callLogin("", new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String tdxMark, String funcName, int errFlag, String data) {

                                        // Relaunches only if login left an account number behind.
                                        // The new instance receives the parsed message, so it
                                        // repeats the fetch with the same bMsgCode.
                                        if (!TextUtils.isEmpty(CczqAccountHelp.getInstance().getAccountModel().getAccountNo())) {
                                            Intent intent = new Intent(mContext, CczqMessageDetailActivity.class);
                                            intent.putExtra("message", message);
                                            intent.putExtra("ColumnName",ColumnName);
                                            intent.putExtra("position", position);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                            } else if(!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(currentClientId) && !TextUtils.equals(clientId,currentClientId)){
                                ToastUtil.show("客户号为"+clientId+"的用户才能阅读该消息！");
                                showViewByType(ViewShowType.DATA_ERROR);
                            }else {
                                // Loads the page before setShareBtn, because loadWebView sets the
                                // message's shareUrl that the share dialog will receive.
                                loadWebView(message);
                                setShareBtn(message);
                                setMessagesRead();
                            }
                        }
                    }
                } else {
                    showViewByType(ViewShowType.FAILED_GET_DATA);
                }
            }
        });
    }

    /**
     * Checks the read flag on the Intent's copy, not on the fetched detail, and sends no request
     * when it is already read. On success it posts MESSAGE_READ with the position so the list can
     * update that row. A failure is only logged.
     */
    private void setMessagesRead() {
        if (!messageFromLast.isIsread()) {
            CczqMessageHelp.setMessagesRead(messageFromLast.getbMsgCode(), new CczqMessageHelp.MessageCallBackListener() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    LogUtils.e(">>设置未读失败" + errorMsg);
                }

                @Override
                public void onSuccess(JSONObject data) {
                    EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_READ", position));
                }
            });

        }
    }

    /**
     * Only ever makes the share button visible; it never hides it. The click passes the message,
     * with whatever shareUrl was set on it at that time, to CczqShareDialogActivity.
     */
    private void setShareBtn(final CczqMessage message) {
        if (message.isIsShare()) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CczqShareDialogActivity.class);
                    intent.putExtra("message", message);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Shows the download button. The pdf branch passes the original PDF URL, not the converted
     * one.
     */
    public void setDownloadBtn(final String url) {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CczqTdxHelp.callDownload("",url,null);
                }
            });
    }

    /**
     * Fills the template placeholders. Title, source and time are HTML-encoded, but the content is
     * inserted raw so message text can carry its own markup. business_type, jump_url and
     * jump_title are left in place for loadWebView.
     */
    private String makeHtml(String title, String from, String time, String content) {
        return html
                .replace("add_title", TextUtils.htmlEncode(title))
                .replace("add_from", TextUtils.htmlEncode(from))
                .replace("add_time", TextUtils.htmlEncode(time))
                .replace("add_content", content);
    }

    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Used by the url, text and img branches but not by pdf. The font button opens the
     * rl_set_font_bg overlay, and tapping the overlay closes it. The saved slider position is
     * applied at once, so each message opens at the last chosen size.
     */
    private void setTextSizeView() {
        bntMessageFont = (RelativeLayout) findViewById(R.id.bnt_message_font);
        bntMessageFont.setVisibility(View.VISIBLE);
        SetTextSizeView view = (SetTextSizeView) findViewById(R.id.SetTextSizeView);
        final RelativeLayout rl_set_font_bg = (RelativeLayout) findViewById(R.id.rl_set_font_bg);
        bntMessageFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_set_font_bg.setVisibility(View.VISIBLE);
            }
        });

        rl_set_font_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_set_font_bg.setVisibility(View.GONE);
            }
        });

        view.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                LogUtils.e(">>>>当前位置是" + position);
                // Saves the position before applying it, so the next message opened reads the same
                // value from ACache.
                TdxApp.getACache().put("currentProgress", position);
                setSwitchTextSize(position);
            }
        });
        // With nothing stored yet, the default position 2 maps to 100% text zoom.
        int currentProgress = TdxApp.getACache().getAsInt("currentProgress", 2);
        view.setCurrentProgress((currentProgress));
        setSwitchTextSize(currentProgress);
    }

    /**
     * Maps slider positions 0 to 4 onto text zoom 50, 75, 100, 150 and 200 percent. Any other
     * value leaves the current zoom unchanged.
     */
    private void setSwitchTextSize(int position) {
        switch (position) {
            case 0:
                webSettings.setTextZoom(50);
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

    private void setWebView() {
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许js自动打开窗口
        webSettings.setLoadsImagesAutomatically(true); //支持internet图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用或禁用DOM缓存
        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccess(false); // 不允许访问文件系统（assets 中的 pdf.js 仍可加载）
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);          //不支持缩放
        webSettings.setBuiltInZoomControls(true);    //显示放大缩小 controler
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes the bridge to page JavaScript as the global cczq, which the template's jump()
        // function calls.
        mWebView.addJavascriptInterface(new MJavaScriptInterface(this), "cczq");
        // Uses a fully transparent background, so the layout behind the WebView shows through
        // around the page content.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(">>>> shouldOverrideUrlLoading");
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
                // Every page start queues a 30-second message 1. Nothing cancels it when the page
                // finishes; the Handler instead checks the load progress when it fires.
                mHandler.sendEmptyMessageDelayed(1, TIME_OUT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the progress dialog opened in getMessageDataFromService once a page has
                // loaded.
                DialogHelp.dismiss();
                LogUtils.e(">>>> 加载界面结束");
                super.onPageFinished(view, url);
            }


        });
    }

    /**
     * NORMAL_DATA only swaps visibility and does not dismiss the dialog. FAILED_GET_DATA makes the
     * panel clickable to fetch again. DATA_ERROR sets no listener, but one left over from an
     * earlier failure stays attached.
     */
    private void showViewByType(ViewShowType type) {
        switch (type) {
            case NORMAL_DATA:
                mWebView.setVisibility(View.VISIBLE);
                failedData.setVisibility(View.GONE);
                break;

            case DATA_ERROR:
                DialogHelp.dismiss();
                mWebView.setVisibility(View.GONE);
                failedData.setVisibility(View.VISIBLE);
                noDataDesView.setText(mContext.getResources().getText(R.string.share_data_error));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                break;

            case FAILED_GET_DATA:
                DialogHelp.dismiss();
                mWebView.setVisibility(View.GONE);
                failedData.setVisibility(View.VISIBLE);
                noDataDesView.setText(mContext.getResources().getText(R.string.title_get_data_failed));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                failedData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMessageDataFromService();
                    }
                });
                break;
        }
    }

    String PDF_JS_PATH = "file:///android_asset/tdx-pdfjs/web/viewer.html?file=";//pdf.js地址

    /**
     * Chooses the rendering by message type. A null or empty type falls to the default branch,
     * which shows DATA_ERROR.
     */
    protected void loadWebView(final CczqMessage message) {
        String type = message.getType();
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        switch (type) {
            case "url":
                setTextSizeView();
                if (!TextUtils.isEmpty(message.getUrl())) {
                    // The shareUrl is set here so that setShareBtn, called afterwards by the
                    // caller, shares the same URL that was loaded.
                    webUrl = message.getUrl();
                    message.setShareUrl(webUrl);
                    mWebView.loadUrl(webUrl);
                } else {
                    showViewByType(ViewShowType.DATA_ERROR);
                    ToastUtil.show(mContext.getResources().getString(R.string.share_data_error));
                }
                break;

            case "text":
                setTextSizeView();
                // createTime must be a decimal string of a long, because Long.valueOf throws
                // NumberFormatException on anything else.
                String data = makeHtml(message.getTitle(),
                        message.getSource(),
                        TimeUtil.LongFormatTime(Long.valueOf(message.getCreateTime())),
                        message.getText());
                String stock_code="";
                String policy_id="";
                String webdata="";
                String jumpUrl="";
                String businessDirect="";
                // When jumpParam has no business_type, the plain template is used. Its script then
                // tests the literal 'business_type', which does not contain "jpush_jump_business",
                // so the link stays hidden.
                JSONObject jumpObject=JSONObject.parseObject(message.getJumpParam());
                if(jumpObject!=null&&jumpObject.containsKey("business_type")){
                    final String businessType=jumpObject.getString("business_type");
                    businessDirect=jumpObject.getString("business_direct");
                    if(jumpObject.containsKey("jump_title")){
                        // jump_title is HTML-encoded because it lands in the link div's text.
                        // Without it, the default caption from the string literal is used.
                        webdata=data.replace("jump_title",TextUtils.htmlEncode(jumpObject.getString("jump_title")));
                    }else {
                        webdata=data.replace("jump_title","点击查看详情");
                    }
                    // Types 1 and 4 build a page path from product_id and stock_code. A
                    // business_direct of "out" switches to the variant without stock_code; for
                    // example, type 1 with P and S gives
                    // mall/gyb.html#/gybGsChange?fromJPush=1&adproduct_id=P&stock_code=S. The page
                    // loads only inside the review callback, hence the return.
                    if(TextUtils.equals(businessType,"jpush_jump_business_1")||TextUtils.equals(businessType,"jpush_jump_business_4")){
                        stock_code=jumpObject.getString("stock_code");
                        final String product_id=jumpObject.getString("product_id");
                        if(TextUtils.equals(businessType,"jpush_jump_business_1")){
                            jumpUrl="mall/gyb.html#/gybGsChange?fromJPush=1&adproduct_id="+product_id+"&stock_code="+stock_code;
                            if(TextUtils.equals(businessDirect,"out")){
                                jumpUrl="mall/gyb.html#/gybGs?fromJPushToGs=1&adproduct_id="+product_id;
                            }
                        }
                        if(TextUtils.equals(businessType,"jpush_jump_business_4")){
                            jumpUrl="mall/vyb.html#/vybGsChange?fromJPush=1&adproduct_id="+product_id+"&stock_code="+stock_code;
                            if(TextUtils.equals(businessDirect,"out")){
                                jumpUrl="mall/vyb.html#/vybGs?fromJPushToGs=1&adproduct_id="+product_id;
                            }
                        }
                        final String tmpData=webdata;
                        final String tmpUrl=jumpUrl;
                        // A successful review lookup with data links to jumpUrl. Otherwise the
                        // link points to the product's Gs page for that business type.
                        getReviewDetail(product_id, stock_code, new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                LogUtils.d("ccInfo=" + ccInfo.toString());
                                if (ccInfo.getCode().equals("0") && !ccInfo.getData().isEmpty()) {
                                    String webdata= tmpData.replace("business_type", businessType).replace("jump_url", escapeJs(tmpUrl));
                                    LogUtils.d(">>>> webdata 1=" + webdata);
                                    mWebView.loadDataWithBaseURL(null,webdata, "text/html", "UTF-8", null);
                                }else {
                                    LogUtils.d(">>>> jpush_jump_business_1=" + tmpData);
                                    String url="";
                                    if(TextUtils.equals(businessType,"jpush_jump_business_1")){
                                        url="mall/gyb.html#/gybGs?fromJPushToGs=1&adproduct_id="+ product_id;
                                    }
                                    if(TextUtils.equals(businessType,"jpush_jump_business_4")){
                                        url="mall/vyb.html#/vybGs?fromJPushToGs=1&adproduct_id="+ product_id;
                                    }
                                    if(TextUtils.isEmpty(url)){
                                        mWebView.loadDataWithBaseURL(null, tmpData, "text/html", "UTF-8", null);
                                    }else {
                                        String webdata=tmpData.replace("business_type",businessType).replace("jump_url",escapeJs(url));
                                        mWebView.loadDataWithBaseURL(null, webdata, "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        });
                        return;
                    }else if(TextUtils.equals(businessType,"jpush_jump_business_2")||TextUtils.equals(businessType,"jpush_jump_business_5")){
                        policy_id=jumpObject.getString("policy_id");
                        String product_id=jumpObject.getString("product_id");
                        if(TextUtils.equals(businessType,"jpush_jump_business_2")){
                            jumpUrl="mall/gyb.html#/gybGsArticle?fromJPush=1&adproduct_id="+product_id+"&policy_id="+policy_id;
                        }
                        if(TextUtils.equals(businessType,"jpush_jump_business_5")){
                            jumpUrl="mall/vyb.html#/vybGsArticle?fromJPush=1&adproduct_id="+product_id+"&policy_id="+policy_id;
                        }
                        final String tmpData=webdata;
                        final String tmpUrl=jumpUrl;
                        getPolicyDetail(policy_id, new tdxWebViewCtroller.tdxSendCallBackListener() {
                            @Override
                            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                                LogUtils.d("ccInfo=" + ccInfo.toString());
                                if (ccInfo.getCode().equals("0") && !ccInfo.getData().isEmpty()) {
                                    String webdata= tmpData.replace("business_type", businessType).replace("jump_url", escapeJs(tmpUrl));
                                    LogUtils.d(">>>> webdata 2=" + webdata);
                                    mWebView.loadDataWithBaseURL(null,webdata, "text/html", "UTF-8", null);
                                }else {
                                    LogUtils.d(">>>> jpush_jump_business_2=" + tmpData);
                                    mWebView.loadDataWithBaseURL(null, tmpData, "text/html", "UTF-8", null);
                                }
                            }
                        });
                        return;
                    }else if(TextUtils.equals(businessType,"jpush_jump_business_3")){
                        jumpUrl = jumpObject.getString("jump_url");
                        webdata=webdata.replace("business_type", businessType);
                    }
                    // Every literal jump_url in the page is replaced by the escaped target, which
                    // for unknown types is the empty string.
                    webdata=webdata.replace("jump_url", escapeJs(jumpUrl));

                }else {
                    webdata=data;
                }
                LogUtils.d(">>>> webdata=" + webdata);
                mWebView.loadDataWithBaseURL(null, webdata, "text/html", "UTF-8", null);
                break;

            // Uses the same template, but jumpParam is not read, so business_type stays literal
            // and the link is hidden.
            case "img":
                setTextSizeView();
                data = makeHtml(message.getTitle(),
                        message.getSource(),
                        TimeUtil.LongFormatTime(Long.valueOf(message.getCreateTime())),
                        message.getText());
                mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                break;
            // PDFs get no text-size control. The URL conversion is asynchronous: a successful
            // reply with a "url" key opens the converted address in pdf.js, and anything else
            // opens the original.
            case "pdf":
                if(!TextUtils.isEmpty(message.getUrl())){
                    //需要转换url
                    CczqCCHelp.urlConvert(message.getUrl(), new tdxWebViewCtroller.tdxSendCallBackListener() {
                        @Override
                        public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                            LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                            CCInfo ccInfo=CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                            LogUtils.d("ccInfo="+ccInfo.toString());
                            if(ccInfo.getCode().equals("0") && ccInfo.getData() != null && ccInfo.getData().containsKey("url")) {
                                webUrl = PDF_JS_PATH+ Uri.encode(ccInfo.getData().getString("url"));
                                mWebView.loadUrl(webUrl);
                            }else {
                                webUrl = PDF_JS_PATH + Uri.encode(message.getUrl());
                                mWebView.loadUrl(webUrl);
                            }
                        }
                    });
                    //添加下载功能按钮
                    setDownloadBtn(message.getUrl());
                    message.setShareUrl(webUrl);
                    // When sharing is enabled, the shared link is the original PDF URL.
                    if (message.isIsShare()) {
                        message.setShareUrl(message.getUrl());
                        setShareBtn(message);
                    }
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

    /**
     * 30,000 ms, the delay of the timeout message queued in onPageStarted.
     */
    private final long TIME_OUT = 30 * 1000l;

    /**
     * For message 1, a page still below 100% progress is stopped and shown as failed; a finished
     * page just has its dialog dismissed. Returning false lets Handler's own handleMessage run
     * after this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtils.e(">>>>超时了，停止加载界面");
                    if (mWebView != null && mWebView.getProgress() < 100) {
                        showViewByType(ViewShowType.FAILED_GET_DATA);
                        mWebView.stopLoading();
                    } else if (mWebView != null && mWebView.getProgress() >= 100) {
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
     * Holds the column name from the Intent, used as the screen title and passed on when
     * relaunching after login.
     */
    String ColumnName="";

    /**
     * makeHtml fills add_title, add_from, add_time and add_content. loadWebView fills
     * business_type, jump_url and jump_title. The inline script shows the link only once
     * business_type has been replaced with a value containing "jpush_jump_business".
     * String.replace changes every occurrence, so the jump() call and the display check receive
     * the same business type.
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
            "        .link{\n" +
            "            display:none;font-size: 16px;color: #4C86FA;letter-spacing: 0.5px;line-height: 32px;" +
            "             margin-top:50px;margin-bottom:20px;width:100%;text-align:center;\n" +
            "        }\n" +
            "    </style>\n" +
            "\n" +
            "<script type=\"text/javascript\">" +
            "     function jump() {" +
            "         cczq.jump(\"business_type\",\"jump_url\");" +
            "     }" +
            "</script>\n"
            + "\n"+
            "</head>\n" +
            "<body>\n" +
            "<div class=\"title\">add_title</div>\n" +
            "<div class=\"formAndTime\"><span style=\"margin-right: 5px\">add_from</span><span >add_time</span></div>\n" +
            "<div class=\"content\">add_content</div>\n" +
            "<div id=\"jump\" onclick=\"jump()\" class=\"link\">jump_title</div>" + "\n" + "\n" +
            "<script type=\"text/javascript\">" +
            "  if('business_type'.includes('jpush_jump_business')){" +
            "    document.getElementById(\"jump\").style.display=\"block\";" +
            "   } else {" +
            "     document.getElementById(\"jump\").style.display=\"none\";" +
            "   }" +
            "</script>\n"+
            "\n" +
            "</body>\n" +
            "</html>";
    public class MJavaScriptInterface {
        Context context;

        public MJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public boolean closePage() {
            finish();
            return true; //成功
        }

        @JavascriptInterface
        public boolean hsXh() {
            ToastUtil.show("hahh");
            CczqHSOBMHelp.openHSOBM(TdxAndroidActivity.getContext(), CczqHSOBMHelp.XH,false,"");

            return true; //成功
        }
        @JavascriptInterface
        public boolean jump(String businessType,String url) {
            LogUtils.d("businessType="+businessType+",url="+url);
            if(TextUtils.equals(businessType,"jpush_jump_business_1")||TextUtils.equals(businessType,"jpush_jump_business_4")){
                CczqTdxHelp.openWeb(url,true);
            }else if(TextUtils.equals(businessType,"jpush_jump_business_2")||TextUtils.equals(businessType,"jpush_jump_business_5")){
                CczqTdxHelp.openWeb(url,true);
            }else if(TextUtils.equals(businessType,"jpush_jump_business_3")){
                CczqTJDHelp.openTJDPage(url);
            }
            return true; //成功
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!mWebView.canGoBack()) {
                finish();
                return true;
            }
            if (mWebView.copyBackForwardList().getCurrentIndex() > 0) {
                //退回上一个网页
                if (8 == mWebView.getVisibility()) {
                    showViewByType(ViewShowType.NORMAL_DATA);
                }
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /* 获取政策（文章）详情 */
    public static void getPolicyDetail(String strInfo, tdxWebViewCtroller.tdxSendCallBackListener callBackListener)
    {
        // Sends the policy id as policy_id to CC.601431. The reply arrives in callBackListener,
        // where the text branch reads it with CczqCCHelp.handleResponse.
        JSONObject requestData = new JSONObject();
        requestData.put("policy_id", strInfo);
        CczqCCHelp.ccFunction("CC.601431", requestData, "1", callBackListener);
    }
    // 获取点评详情
    public static void getReviewDetail(String adproduct_id, String stock_code, tdxWebViewCtroller.tdxSendCallBackListener callBackListener)
    {
        // Sends adproduct_id and stock_code to CC.601432. The text branch treats code "0" with
        // non-empty data as success.
        JSONObject requestData = new JSONObject();
        requestData.put("adproduct_id", adproduct_id);
        requestData.put("stock_code", stock_code);
        CczqCCHelp.ccFunction("CC.601432", requestData, "1", callBackListener);
    }

}
