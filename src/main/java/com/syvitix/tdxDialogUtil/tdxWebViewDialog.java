/*
 * Builds and shows a modal notice dialog with a title, a body and up to three buttons along the
 * bottom. The body is a WebView when the message starts with "http" or "localhost:", and a
 * scrolling text view otherwise. Callers take the shared instance from getWebViewDialogInstance,
 * optionally register a listener, then call a showWebViewDialog overload. That overload fills
 * btnInfoMap keyed by button label, and show builds the view and the Dialog. A button click
 * cancels the dialog and hands that label's fun string to the listener. Dismissal clears the map.
 */
package com.syvitix.tdxDialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * WebView类型公告对话框
 */
public class tdxWebViewDialog implements View.OnClickListener {

    /**
     * View IDs set on the three buttons; onClick identifies a button by its tag, not by these IDs.
     */
    private static final int ID_OTHERBTN = 0x02;
    private static final int ID_NEGATIVE = 0x03;
    private static final int ID_POSITIOVE = 0x01;

    /**
     * Fun identifiers the two-button overload assigns to its OK and cancel buttons; they reach the
     * listener as the fun argument.
     */
    public static final String NEGFUN = "NEG";
    public static final String POSFUN = "POS";

    /**
     * Shared instance holding btnInfoMap, mDialog and the listener, so a later show call replaces
     * the state left by an earlier one.
     */
    private static tdxWebViewDialog mWebViewDialog;//WebView类型公告对话框单列

    /**
     * Gets the fun string of a clicked button; while null, clicks only close the dialog.
     */
    private tdxWebViewDialogListener mWebDialogListener = null;

    /**
     * Replaced on every show and cancelled by onClick.
     */
    private Dialog mDialog;//dialog主体，消息框主体

    /**
     * Set in show to 70 percent of GetHeight and passed to the view builder to size the WebView
     * area when buttons exist.
     */
    private int mHeight;//消息框总高度

    /*缓存三个按钮的信息*/
    private HashMap<String, BtnInfo> btnInfoMap = new HashMap<>();

    /**
     * Colours for title, content, dividers and button text, read under the keys listed in
     * loadXtSet.
     */
    private final ColorSet colorSet = new ColorSet();//颜色配置表

    /** 获取webview类型公告对话框单列函数
     *  @return  单列对话框
     */
    public static tdxWebViewDialog getWebViewDialogInstance()
    {
        // Lazy creation on the first call; every later call returns the same object.
        if (mWebViewDialog == null )
        {
            mWebViewDialog = new tdxWebViewDialog() ;
        }
        return mWebViewDialog;
    }

    /** 消息框模板视图建立函数
     @param context 上下文
     @param height 整个对话框的高度
     @param titleCont 标题内容
     @param msgCont 公告信息内容
     @param otherBtnCont 其他按钮
     @param nagativeCont 否定按钮
     @param positiveCont 肯定按钮
     @return 消息框视图
     */
    private View tdxInitViewWebDialog(Context context, int height,String titleCont,
                             String msgCont, String otherBtnCont, String nagativeCont, String positiveCont)
    {
        // msgCont is either an address or plain text; the prefix check further down decides which.
        String szUrl = msgCont;//公告内容或地址

        // Corner radius for the title and button backgrounds, scaled through GetValueByVRate.
        int radius = tdxAppFuncs.getInstance().GetValueByVRate(8);
        //标题栏高度
        int brokerFinancialTopHeight = tdxAppFuncs.getInstance().GetTopBarHeight();

        LinearLayout.LayoutParams fillparams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(fillparams);
        // Title row is 1.2 times the top bar height.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, (int)(brokerFinancialTopHeight*1.2));
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(titleLayoutParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(FILL_PARENT, FILL_PARENT);



        // One pixel wide vertical divider placed between buttons.
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(1, FILL_PARENT);

        // One pixel high horizontal divider above the content and above the button row.
        LinearLayout.LayoutParams hdividerLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, 1);


        LinearLayout.LayoutParams contentLayoutParams;
        // With any button, the content height is the dialog height minus 2.3 top bar heights (1.2
        // title plus 1.1 button row), e.g. 1400 - (int)(100*2.3) = 1170. These params are used
        // only for the WebView body.
        if(!otherBtnCont.isEmpty() || !positiveCont.isEmpty() || !nagativeCont.isEmpty())
        {
            contentLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, height - (int)(brokerFinancialTopHeight * 2.3));
        }
        else
        {
            contentLayoutParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
        }

        //标题
        tdxTextView text = new tdxTextView(context, 0) ;
        text.setTextSize(tdxAppFuncs.getInstance().GetNormalSize());
        String szText = tdxAppFuncs.getInstance().ConvertJT2FT(titleCont) ;
        text.setText(szText);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(colorSet.titleTxtColor);
        // Radii come in four x/y pairs (top-left, top-right, bottom-right, bottom-left), so only
        // the two top corners are rounded.
        text.setBackgroundDrawable(getDrawable(new float[]{radius,radius,radius,radius,0,0,0,0}));
        titleLayout.addView(text, titleParams);
        layout.addView(titleLayout);
        //分割线 - 顶部
        tdxTextView divider_h =new tdxTextView(context, 0) ;
        divider_h.setBackgroundColor(colorSet.divideColor);
        layout.addView(divider_h,hdividerLayoutParams);

        // "http" also matches "https" and any text that merely starts with those letters; the
        // scheme check below filters the latter.
        if(szUrl.startsWith("http") || szUrl.startsWith("localhost:")){

            WebView mWebView = new WebView(context);

            //允许js代码
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置此属性，可任意比例缩放
            webSettings.setUseWideViewPort(true);

            // Replaced by NARROW_COLUMNS just before loading.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            tdxStaticFuns.setTdxUserAgentStringUtil(webSettings);
            //去掉缩放按钮
            webSettings.setDisplayZoomControls(false);
            //用于设置webview访问文件数据库是否可用
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            //设置缩放到合适的大小
            DisplayMetrics outMetrics = new DisplayMetrics();
            Object windowManager = context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager instanceof WindowManager) {
                ((WindowManager) windowManager).getDefaultDisplay().getMetrics(outMetrics);
            }
            // A density not listed below, or one left unread because no WindowManager was
            // returned, falls to the final else and gets MEDIUM.
            int screeDensityDpi = outMetrics.densityDpi ;
            // High, extra-high and TV densities zoom out with FAR, and low density zooms in with
            // CLOSE.
            if(screeDensityDpi == DisplayMetrics.DENSITY_HIGH){
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR) ;
            }else if(screeDensityDpi == DisplayMetrics.DENSITY_DEFAULT)
            {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM) ;
            }else if(screeDensityDpi == DisplayMetrics.DENSITY_LOW)
            {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE) ;
            }else if(screeDensityDpi == DisplayMetrics.DENSITY_XHIGH)
            {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR) ;
            }else if(screeDensityDpi == DisplayMetrics.DENSITY_TV)
            {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR) ;
            }else
            {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM) ;
            }

            // Stays null when the address fails the checks below; then nothing is loaded and the
            // WebView stays blank.
            String szWebURl = null;
            // The "localhost:" marker is removed and the rest resolved under the user path, e.g.
            // "localhost:news/a.html" becomes <user path>webApp/app/news/a.html.
            if(szUrl.contains("localhost:")){
                String szBasePath = tdxAndroidCore.GetUserPath()+"webApp/" +"app/";
                String szLocalPath = szBasePath + szUrl.replace("localhost:","");
                // Only paths that still resolve inside the webApp/app folder are loaded, so a
                // "../" escaping it yields no URL.
                if(isInsideFolder(szBasePath, szLocalPath)){
                    szWebURl = "file://"+ szLocalPath ;
                }
            }else{
                // Only the http and https schemes pass, in any letter case.
                String szScheme = Uri.parse(szUrl).getScheme();
                if("http".equalsIgnoreCase(szScheme) || "https".equalsIgnoreCase(szScheme)){
                    szWebURl = szUrl ;
                }
            }

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            if(szWebURl != null){
                mWebView.loadUrl(szWebURl);
            }
            // Uses contentLayoutParams: a fixed height when buttons exist, otherwise filling the
            // parent.
            layout.addView(mWebView, contentLayoutParams);
        }else{
            // setFillViewport lets the centred message stay centred when it is shorter than the
            // scroll area.
            ScrollView contentLayout = new ScrollView(context);
            contentLayout.setVerticalFadingEdgeEnabled(false);
            contentLayout.setVerticalScrollBarEnabled(false);
            contentLayout.setBackgroundColor(colorSet.contentBackColor);
            contentLayout.setFillViewport(true);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            //内容
            tdxTextView message = new tdxTextView(context, 0);
            // 16 units of padding on every side, scaled by GetHRate.
            message.setPadding((int)(tdxAppFuncs.getInstance().GetHRate()*16), (int)(tdxAppFuncs.getInstance().GetHRate()*16), (int)(tdxAppFuncs.getInstance().GetHRate()*16), (int)(tdxAppFuncs.getInstance().GetHRate()*16));
            // 90 percent of the normal size, truncated to int, e.g. (int)(0.9*17) = 15.
            message.setTextSize((int)(0.9* tdxAppFuncs.getInstance().GetNormalSize()));
            message.setText(tdxAppFuncs.getInstance().ConvertJT2FT(msgCont));
            message.setTextColor(colorSet.contentTxtColor);
            message.setBackgroundColor(colorSet.contentBackColor);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(message,contentParams);
            contentLayout.addView(relativeLayout);
            // Text content wraps its height instead of using contentLayoutParams.
            layout.addView(contentLayout,new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
        }

        //布局底部
        if(!otherBtnCont.isEmpty() || !positiveCont.isEmpty() || !nagativeCont.isEmpty())
        {
            //分割线 - 底部
            tdxTextView divider_h_buttom =new tdxTextView(context, 0) ;
            divider_h_buttom.setBackgroundColor(colorSet.divideColor);
            layout.addView(divider_h_buttom,hdividerLayoutParams);

            LinearLayout llayout = new LinearLayout(context);
            llayout.setOrientation(LinearLayout.HORIZONTAL);

            // Button row height is 1.1 top bar heights.
            llayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int)(brokerFinancialTopHeight*1.1)));

            // Buttons go left to right as other, negative, positive. A lone button fills the row,
            // otherwise each has weight 1 and they share the width equally.
            if (!otherBtnCont.isEmpty())
            {
                LinearLayout.LayoutParams btnParams ;
                if(nagativeCont.isEmpty() && positiveCont.isEmpty()){
                    btnParams =new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
                }else{
                    btnParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT, 1.0f);
                }
                tdxTextView otherBtn = new tdxTextView(context, 0);
                otherBtn.setId(ID_NEGATIVE);
                otherBtn.setTextSize((int)(0.9*tdxAppFuncs.getInstance().GetNormalSize()));
                otherBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(otherBtnCont));
                otherBtn.setGravity(Gravity.CENTER);
                //缺省焦点字体和样式处理
                if(!otherBtnCont.isEmpty() && btnInfoMap.get(otherBtnCont).mszBtnFocus){

                    otherBtn.setTextColor(colorSet.btnTxtColor2);
                }else{

                    otherBtn.setTextColor(colorSet.btnTxtColor1);
                }
                otherBtn.SetCommboxFlag(true);
                otherBtn.setOnClickListener(this);
                // The label in the tag is the key onClick uses to find this button's fun.
                otherBtn.setTag(otherBtnCont);
                llayout.addView(otherBtn,btnParams);
                // btnInfoMap size counts distinct labels. With one entry both bottom corners are
                // rounded; otherwise only bottom-left, as this button is leftmost.
                if(btnInfoMap.size() == 1)
                {
                    otherBtn.setBackgroundDrawable(getDrawable(new float[]{0, 0, 0, 0, radius, radius, radius, radius}));
                }
                else
                {
                    otherBtn.setBackgroundDrawable(getDrawable(new float[]{0, 0, 0, 0, 0, 0, radius, radius}));

                }
            }

            if (!nagativeCont.isEmpty()) {

                // A one pixel divider goes into the row just before the negative button.
                tdxTextView diverider1 = new tdxTextView(context, 0);
                diverider1.setBackgroundColor(colorSet.divideColor);
                llayout.addView(diverider1,btnLayoutParams);
                LinearLayout.LayoutParams btnParams ;
                if(otherBtnCont.isEmpty() && positiveCont.isEmpty()){
                    btnParams =new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
                }else{
                    btnParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT, 1.0f);
                }
                tdxTextView nagativeBtn = new tdxTextView(context, 0);
                nagativeBtn.setId(ID_OTHERBTN);
                nagativeBtn.setTextSize((int)(0.9*tdxAppFuncs.getInstance().GetNormalSize()));
                nagativeBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(nagativeCont));
                nagativeBtn.setGravity(Gravity.CENTER);
                if(btnInfoMap.get(nagativeCont).mszBtnFocus){
                    nagativeBtn.setTextColor(colorSet.btnTxtColor2);
                }else{
                    nagativeBtn.setTextColor(colorSet.btnTxtColor1);
                }
                nagativeBtn.SetCommboxFlag(true);
                nagativeBtn.setTag(nagativeCont);
                nagativeBtn.setOnClickListener(this);

                llayout.addView(nagativeBtn,btnParams);
                // With exactly two map entries the bottom-right corner is rounded; otherwise no
                // corner is.
                if(btnInfoMap.size() == 2)
                {
                    nagativeBtn.setBackgroundDrawable(getDrawable(new float[]{0,0,0,0,radius,radius,0,0}));
                }
                else
                {
                    nagativeBtn.setBackgroundDrawable(getDrawable(new float[]{0,0,0,0,0,0,0,0}));
                }

            }
            if (!positiveCont.isEmpty()) {
                LinearLayout.LayoutParams btnParams ;
                if(nagativeCont.isEmpty() && otherBtnCont.isEmpty()){
                    btnParams =new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);

                }else{
                    btnParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT, 1.0f);

                }
                tdxTextView positiveBtn = new tdxTextView(context, 0);
                positiveBtn.setId(ID_POSITIOVE);
                positiveBtn.setTextSize( (int)(0.9*tdxAppFuncs.getInstance().GetNormalSize()));
                positiveBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(positiveCont));
                positiveBtn.setGravity(Gravity.CENTER);
                if(btnInfoMap.get(positiveCont).mszBtnFocus){
                    positiveBtn.setTextColor(colorSet.btnTxtColor2);
                }else{
                    positiveBtn.setTextColor(colorSet.btnTxtColor1);
                }
                positiveBtn.SetCommboxFlag(true);
                positiveBtn.setTag(positiveCont);
                positiveBtn.setOnClickListener(this);
                // A sole button rounds both bottom corners and gets no divider. Otherwise a
                // divider precedes it and only its bottom-right corner, at the row's end, is
                // rounded.
                if(btnInfoMap.size() == 1)
                {
                    positiveBtn.setBackgroundDrawable(getDrawable(new float[]{0,0,0,0,radius,radius,radius,radius}));
                }
                else
                {
                    tdxTextView diverider2 = new tdxTextView(context, 0);
                    diverider2.setBackgroundColor(colorSet.divideColor);
                    llayout.addView(diverider2,btnLayoutParams);
                    positiveBtn.setBackgroundDrawable(getDrawable(new float[]{0,0,0,0,radius,radius,0,0}));
                }

                llayout.addView(positiveBtn,btnParams);
            }
            layout.addView(llayout);
        }
        return layout;
    }

    /***
     * 展示2个按钮的消息框
     * 显示内容：标题，消息，按钮1的名称和按钮2的名称
     */
    public void showWebViewDialog(Context context, String csTitle, String csText,
                             String szCancleText, String szOKText)
    {
        // Cleared so labels from an earlier dialog are not matched. OK gets focus and POSFUN,
        // cancel gets NEGFUN. If both labels are equal, the cancel entry overwrites the OK entry.
        btnInfoMap.clear();
        String szOkCont = ""; //确定按钮
        String szCancelCont = "";//取消按钮

        if(!TextUtils.isEmpty(szOKText)){
            szOkCont = szOKText;
            btnInfoMap.put(szOKText,new BtnInfo(szOkCont,true,POSFUN));

        }

        if(!TextUtils.isEmpty(szCancleText)){
            szCancelCont = szCancleText;
            btnInfoMap.put(szCancleText,new BtnInfo(szCancelCont,false,NEGFUN));

        }
        // Cancel fills the first (other) slot and OK the third (positive) slot, so the row shows
        // cancel on the left and OK on the right.
        show(context, csTitle, csText, szCancelCont, "", szOkCont);
    }
    /***
     * 展示不同数量按钮的消息框
     * 显示内容：标题、消息、动态数组按钮Json
     */
    public void showWebViewDialog(Context context, String csTitle, String csText,
                             String btnJson) {
        //各按钮显示内容
        String[] szBtnTexts = {"", "", ""};
        try {
            // Expects an array of objects with "value", "focus" and "fun"; opt calls turn missing
            // keys into "" or false.
            JSONArray jsondArray = new JSONArray(btnJson);
            BtnInfo btnInfo ;
            btnInfoMap.clear();
            // At most three entries are read. Entries are keyed by value, so a repeated value
            // overwrites the earlier entry, e.g. [{"value":"OK","focus":true,"fun":"f1"}] fills
            // only slot 0.
            for(int i = 0;i<jsondArray.length() && i<szBtnTexts.length;i++){
                btnInfo = new BtnInfo();
                JSONObject dataJObjectChild = jsondArray.getJSONObject(i);
                btnInfo.mszBtnCont = dataJObjectChild.optString("value");
                szBtnTexts[i] = btnInfo.mszBtnCont ;
                btnInfo.mszBtnFocus = dataJObjectChild.optBoolean("focus");
                btnInfo.mszFun = dataJObjectChild.optString("fun");
                btnInfoMap.put(btnInfo.mszBtnCont,btnInfo);
            }

        }catch (JSONException e){
            // After a parse error the dialog still opens with whatever slots were filled before
            // the failure; unparseable input leaves all three empty, giving no buttons.
            Toast.makeText(context,"参数传递错误!",Toast.LENGTH_SHORT).show();
        }
        // Slots map in array order to the other, negative and positive positions.
        show(context, csTitle, csText, szBtnTexts[0], szBtnTexts[1], szBtnTexts[2]);
    }


    private void show(Context context, String csTitle, String csText, String szBtn1Text, String szBtn2Text, String szBtn3Text)
    {

        // Dialog height budget is 70 percent of GetHeight.
        mHeight = (int)(tdxAppFuncs.getInstance().GetHeight()*0.7);

        mDialog = new Dialog(context) ;
        // The no-title feature must be requested before setContentView adds content.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(tdxInitViewWebDialog(context,mHeight,csTitle, csText,
                szBtn1Text, szBtn2Text, szBtn3Text));
        // Tapping outside closes the dialog only when there are no buttons; the back key is
        // swallowed below, so that tap is then the only way to close it.
        mDialog.setCanceledOnTouchOutside(szBtn1Text.isEmpty() && szBtn2Text.isEmpty() && szBtn3Text.isEmpty());
        // Clearing on dismiss keeps stale labels from matching a later dialog's buttons.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {

                if(btnInfoMap != null){
                    btnInfoMap.clear();
                }

            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                // Back is consumed so the dialog cannot be closed that way; every other key is
                // passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 85 percent of GetWidth and height wraps the content.
            attributes.width = (int)(tdxAppFuncs.getInstance().GetWidth()*0.85);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.alpha = 1;
            window.setAttributes(attributes);
            // The transparent window background lets the rounded corners of the title and button
            // drawables show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();

    }

    /*判断本地文件路径是否位于指定目录内*/
    private static boolean isInsideFolder(String szBase, String szPath) {
        // Query and fragment are cut before resolving, e.g. ".../app/a.html?x=1#top" is checked as
        // ".../app/a.html".
        int nEnd = szPath.length();
        int nQuery = szPath.indexOf('?');
        int nFragment = szPath.indexOf('#');
        if (nQuery >= 0) {
            nEnd = Math.min(nEnd, nQuery);
        }
        if (nFragment >= 0) {
            nEnd = Math.min(nEnd, nFragment);
        }
        try {
            // Canonical paths resolve "." and ".." segments. Requiring the separator after the
            // base keeps a sibling like ".../appX" from matching ".../app".
            String szBaseCanonical = new File(szBase).getCanonicalPath();
            String szPathCanonical = new File(szPath.substring(0, nEnd)).getCanonicalPath();
            return szPathCanonical.equals(szBaseCanonical)
                    || szPathCanonical.startsWith(szBaseCanonical + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /*获取按钮背景Drawable*/
    private Drawable getDrawable(float[] radius) {
        // Pressed and normal states are built identically, so pressing shows no visual change; a
        // stroke width of 0 draws no border.
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorSet.contentBackColor);
        pressDrawable.setCornerRadii(radius);
        pressDrawable.setStroke(0, 0xff888888);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorSet.contentBackColor);
        normalDrawable.setCornerRadii(radius);
        normalDrawable.setStroke(0, 0xff888888);

        // Both states are combined by tdxStaticFuns.getBkgDrawable into the button background.
        return tdxStaticFuns.getBkgDrawable(normalDrawable,pressDrawable) ;
    }


    @Override
    public void onClick(View v) {
        //关闭弹框
        if (mDialog != null )
        {
            // The dialog is cancelled before the listener is told which button was hit.
            mDialog.cancel() ;
        }
        //统一处理返回函数
        if(mWebDialogListener != null ){
            Object tag = v.getTag() ;
            if(tag != null && tag instanceof String){
                // A non-String tag or a label with no map entry produces no callback.
                if(btnInfoMap.get(tag)!= null){
                    mWebDialogListener.onTdxWebViewDialogListener(btnInfoMap.get(tag).mszFun);
                }
            }
        }
    }

    /**
     * Implemented by callers to learn which button was pressed, through the fun string of its
     * BtnInfo.
     */
    public interface tdxWebViewDialogListener
    {
        /**
         * tdx消息框模板回调函数接口
         * @param fun 按钮回调执行得标识
         */
        public void onTdxWebViewDialogListener(String fun);
    }

    /*按钮配置属性*/
    public static class BtnInfo{
        String mszBtnCont;//按钮button内容
        /**
         * When true the button text uses BtnTxtColor2.
         */
        boolean mszBtnFocus ; //是否默认焦点
        String mszFun;//按钮回调函数标识
        /**
         * Used by the JSON overload, which assigns the fields after construction.
         */
        BtnInfo(){

        }

        /**
         * Used by the two-button overload with fixed focus and fun values.
         */
        BtnInfo(String szBtnCont, boolean szBtnFocus,String mszFun){
            this.mszBtnCont = szBtnCont;
            this.mszBtnFocus = szBtnFocus;
            this.mszFun = mszFun;
        }
    }

    /**
     * 回调处理函数
     */
    public void SetTdxWebViewDialogListener(tdxWebViewDialogListener mListener)
    {
        // onClick reads this at click time, so the listener may be set before or after show.
        this.mWebDialogListener = mListener;
    }

    /**
     * Loads the dialog's colours from the "WebNoticeBox" colour settings.
     */
    class ColorSet extends TdxXtSetLoad{
        //背景颜色
        private int backColor;

        //内容背景颜色
        private int contentBackColor;
        //内容字体颜色
        private int contentTxtColor;
        //消息框标题文字颜色
        private int titleTxtColor;
        //分割线颜色
        private int divideColor;

        //按钮文字颜色
        private int btnTxtColor1;
        private int btnTxtColor2;

        @Override
        public void onSetDoamin() {
            // Domain key under which the colour keys in loadXtSet are looked up.
            setDoaminKey("WebNoticeBox");

        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {

            // Each value is read by its key name within the domain set above.
            backColor = getTdxColorSet("BackColor");
            contentBackColor = getTdxColorSet("ContentBackColor");
            contentTxtColor = getTdxColorSet("ContentTxtColor");
            titleTxtColor = getTdxColorSet("TitleTxtColor");
            divideColor = getTdxColorSet("DivideColor");
            btnTxtColor1 = getTdxColorSet("BtnTxtColor1");
            btnTxtColor2 = getTdxColorSet("BtnTxtColor2");
        }


    }
}
