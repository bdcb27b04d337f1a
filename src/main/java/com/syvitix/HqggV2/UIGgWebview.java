/*
 * Hosts a web page inside a stock detail screen and connects it to native code. setBundleData
 * picks the page URL and whether full-screen mode is used. InitView builds an empty RelativeLayout
 * root. initWebview runs once when the view is active: it creates the tdxWebView, registers this
 * object as a little-app proxy, installs the bridge listener for page commands and asks the proxy
 * to load. The proxy answers through onReady, which either loads the HTML at once or stores it for
 * loadUrlDealy. LoadFinished then calls resetGGWebView to re-attach the children. Page commands
 * can build a bottom tab bar, send touch state to the parent scroll view, resize the page or open
 * other screens. Server file and title requests go out through ReqFile and ReqInfoTitle, and
 * SetViewInfo passes the replies back to named JS functions.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewListenerEx;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.ViewV2.tdxZdyFixTabViewV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxScollView;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxhqgg.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIGgWebview extends UIHqggChildViewBase implements tdxScollView.OnScrollToBottomListener,
        ITLittleAppInterface
{
    /**
     * Counter shared by every instance of this class. Each tdxWebView created in initWebview takes
     * the current value and increments it, so successive web views get ids 1, 2, 3 and so on.
     */
    private static int mGGWebViewID = 1;
    public tdxWebView mWebView;
    /**
     * Set before the web view is created so that repeat calls from InitView, tdxActivity,
     * SetViewActivityFlag or InitState return early instead of creating it again.
     */
    private boolean mWebViewInited = false;
    private String mszCode = "";        // 证券代码
    private String mszZqmc = "";        // 证券名称
    private int mSetcode = 0;           // 证券市场代码
    /**
     * Set from the bundle's "webpage" entry, or from the item's run tag when that is empty. It is
     * converted to a little-app URI before each load.
     */
    private String mstrUrl = "";        // 要加载的主页
    /**
     * Set to mstrUrl each time onReady runs. InitState compares the two: when they are equal it
     * only re-activates the page through its tdxActivity JS function instead of reloading it.
     */
    private String oldUrl = "";

    private ColorSet colorSet;
    private SizeSet sizeSet;
    private LinearLayout mFixBottomBar;
    private ImageView mFloatButton;
    /**
     * JSON string from the page's TdxShowFloatBtn command. It is read when the float button is
     * clicked, not when the button is created.
     */
    private String mTdxFuncParams;

    private static final int JAMSG_SETGNINFO = 0x01;

    /**
     * Handled by mLocalHandler to make an invisible web view visible. InitState removes any
     * pending message of this kind.
     */
    private static final int MSG_SHOWWEBVIEW = 1;
    /**
     * Passed to OnViewNotify in InitView with the market as parameter 0 and the code as parameter
     * 1.
     */
    private static final int JAMSG_SETSTKINFO = 2;

    /**
     * Becomes true when the page reports a DOWN or MOVE_X touch and the parent is told STOP.
     * resetGGScroll uses it to send the matching START, so the parent is not left stopped.
     */
    private boolean mbInWebScrollFlag = false;              // 是否在WebScroll中

    /**
     * Minimum height taken from the page's tdxSetWebviewSize command and applied in
     * OnScrollToBottom. Zero means no size has been received yet.
     */
    private int mResetHeight = 0;

    /**
     * Weak reference to the owning tab view, set in SendParentNotify. Every use checks get() for
     * null, because the owner may already have been collected.
     */
    private WeakReference<tdxZdyFixTabViewV2> mOwnerFixTabViewV2Ref = null;

    /**
     * Set by the owner's float-top listener. The bar shows outside full-screen mode only while
     * this is true.
     */
    private boolean mbShowInFloatTopFlag = false;
    /**
     * Outer list scroll position reported with the float-top event. The value -1 means none was
     * recorded, and tab clicks then skip the scroll restore.
     */
    private int mScrollY = -1;

    /**
     * Tab views in the same order as the Titles array, so list position, ViewHolder.index and the
     * setCWTabState index all agree.
     */
    private ArrayList<tdxZdyTextView> mTxtViewList;

    /**
     * HTML held back by onReady while loading is deferred. bH5ReadyFlag marks it as pending until
     * loadUrlDealy uses it.
     */
    private String mTapUrl = "";
    private boolean bH5ReadyFlag = false; //是否webview已经准备好了
    /**
     * Read from the bundle's "GgFullWindow" entry. When true, this view keeps its own bottom bar
     * and hides the parent's.
     */
    private boolean mbFullScreenMode = false;  // 独立翻页模式

    public UIGgWebview(Context context)
    {
        super(context);
        mNativeClass = "CUIHqWebView";
    }

    /**
     * Builds the empty root layout; the web view is added later by resetGGWebView. Reads
     * GGWEBVIEWFIRSTLOAD (default 0), which onReady uses to decide whether deferred HTML is still
     * loaded at once.
     */
    @Override
    public View InitView(Handler handler, Context context)
    {
        super.InitView(handler, context);
        mGgWebviewFirstLoad = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGWEBVIEWFIRSTLOAD", 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        // Created hidden. Only the page's TdxShowFloatBtn command makes it visible.
        mFloatButton = createTestImageView();
        mFloatButton.setVisibility(View.GONE);

        // In full-screen mode this view builds its own bar, pinned to the bottom of the root. Its
        // height is the configured GgBar "Height" scaled by VRate. The bar stays hidden until tab
        // data arrives.
        if(mbFullScreenMode)
        {
            int height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));
            RelativeLayout.LayoutParams layoutBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            mFixBottomBar = new LinearLayout(mContext);
            // A generated id lets an ABOVE rule refer to the bar.
            mFixBottomBar.setId(View.generateViewId());     // 创建id
            params.addRule(RelativeLayout.ABOVE, mFixBottomBar.getId()); //设置为FixBottomBar上面
            layoutBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE); //与父类底部对齐
            mFixBottomBar.setLayoutParams(layoutBarParams);
            mFixBottomBar.setVisibility(View.GONE);
            relativeLayout.addView(mFixBottomBar);
        }

        SetShowView(relativeLayout);

        // Only runs when SetZqInfo has already supplied a code. The market is sent as a string.
        if (mszCode != null && !mszCode.isEmpty())
        {
            tdxParam packParam = new tdxParam();
            packParam.setTdxParam(0, 0, "" + mSetcode); // 证券市场代码
            packParam.setTdxParam(1, 3, mszCode);       // 证券代码
            OnViewNotify(JAMSG_SETSTKINFO, packParam);
        }
        relativeLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        // Inactive views delay creating the web view until tdxActivity or
        // SetViewActivityFlag(true) is called.
        if (mViewActivityFlag)
        {
            initWebview();
        }

        return relativeLayout;
    }

    /**
     * Builds a square button, VRate(75) on each side, centred vertically at the parent's end with
     * a right margin of VRate(13). A click opens whatever mTdxFuncParams holds at that moment.
     */
    private ImageView createTestImageView()
    {
        int topMargin = -tdxAppFuncs.getInstance().GetValueByVRate(53);
        int mRightMargin = tdxAppFuncs.getInstance().GetValueByVRate(13);
        int mSize = tdxAppFuncs.getInstance().GetValueByVRate(75);
        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("ggzxsearchbtn");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mSize, mSize);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.setMargins(0, 0, mRightMargin, 0);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(layoutParams);
        // Before layout, getY is just the translation, which is 0. This call therefore sets a
        // translation of minus VRate(53), lifting the button above its centred position once it is
        // laid out.
        imageView.setY(imageView.getY() + topMargin);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processFloatBtnClick(mTdxFuncParams);
            }
        });
        return imageView;
    }

    /**
     * Builds the bottom tabs from the page's TdxGGWebViewCWBBMsg JSON. The JSON holds Titles and
     * Values arrays of equal length, Flag (0 hides the bar), FuncName (the JS function each tab
     * calls) and Index (the tab selected at start).
     */
    private void createFixBottombarTab(JSONObject tabInfo)
    {
        // 添加cwbar
        LinearLayout fixBottomBar = null;
        if(mParantViewBase != null && (mParantViewBase instanceof UIHqggViewV2))
        {
            fixBottomBar = ((UIHqggViewV2)mParantViewBase).getFixBottomBar();
        }

        // 非独立翻页模式，使用父视图的底部栏
        if (!mbFullScreenMode)
        {
            mFixBottomBar = fixBottomBar;
        }
        else if(fixBottomBar != null)
        {//独立翻页模式，隐藏父视图的底部栏
            fixBottomBar.setVisibility(View.GONE);
        }
        // With no bar to fill, nothing is parsed.
        if(tabInfo == null || mFixBottomBar == null)
        {
            return;
        }

        try
        {
            // getJSONArray and getString throw when a key is missing. The catch below then leaves
            // the bar as it was before parsing reached that point.
            JSONArray btnTitles = tabInfo.getJSONArray("Titles");
            JSONArray FuncNames = tabInfo.getJSONArray("Values");
            int nFlag = tabInfo.optInt("Flag", 0);
            // Flag 0 also clears mbFixBottomBarShowFlag, so later judgeShowBottomBar calls return
            // early and the bar stays hidden.
            if (nFlag == 0)
            {//底部栏不显示
                mbFixBottomBarShowFlag = false;
                mFixBottomBar.setVisibility(View.GONE);
                return;
            }
            else
            {//显示底部栏
                mbFixBottomBarShowFlag = true;
            }

            // Created lazily on the first tab message. setCWTabState reads colorSet only when
            // mTxtViewList is non-empty, which can only happen after this point.
            if (colorSet == null)
            {
                colorSet = new ColorSet();
            }
            if (sizeSet == null)
            {
                sizeSet = new SizeSet();
            }

            String strFunName = tabInfo.getString("FuncName");
            int nIndex = tabInfo.optInt("Index", 0);

            // 删除所有子view
            mFixBottomBar.removeAllViews();
            // Old tabs are removed before the input is checked, so a message that fails the check
            // below still leaves the bar empty.
            if (mTxtViewList == null)
            {
                mTxtViewList = new ArrayList<>();
            }
            else
            {
                mTxtViewList.clear();
            }

            // For example, three titles with two values, or an empty FuncName, returns here with
            // no tabs built.
            if(btnTitles.length() == 0 || btnTitles.length() != FuncNames.length() || TextUtils.isEmpty(strFunName))
            {
                return;
            }

            // 将功能名存下
            mFixBottomBar.setTag(strFunName);

            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Every tab has the same weight, so the tabs share the bar's width equally.
            txtParams.weight = 1;

            for (int i = 0; i < btnTitles.length(); i++)
            {
                // 创建子view，设置属性
                tdxZdyTextView cwTextView = new tdxZdyTextView(mContext);

                mTxtViewList.add(cwTextView);
                cwTextView.SetCommboxFlag(true);
                cwTextView.setTextSize(sizeSet.ft_CWTAB);
                cwTextView.setText(btnTitles.getString(i));
                // The holder carries the index used for selection and the value passed to the JS
                // function.
                ViewHolder holder = new ViewHolder();
                holder.index = i;
                holder.title = btnTitles.getString(i);
                holder.value = FuncNames.getString(i);
                cwTextView.setTag(holder);

                cwTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String funcName = (String)mFixBottomBar.getTag();
                        ViewHolder holder = (ViewHolder)v.getTag();
                        if(TextUtils.isEmpty(funcName))
                        {
                            return;
                        }

                        if(mParantViewBase != null && (mParantViewBase instanceof UIHqggViewV2))
                        {
                            // Scrolls the outer list back to the position recorded when the tab
                            // view moved into float top, before the JS tab switch runs.
                            if(mScrollY != -1)
                            {
                                ((UIHqggViewV2)mParantViewBase).getTdxZdyListView();
                                ((UIHqggViewV2)mParantViewBase).getTdxZdyListView().mTheScollView.scrollTo(0,mScrollY);
                            }
                        }

                        //点击Tab，调用JS函数
                        String script = "javascript:" + funcName + "(" + JSONObject.quote(holder.value) + ")";
                        mWebView.loadUrl(script);

                        // 设置颜色
                        setCWTabState(holder.index);
                    }
                });

                mFixBottomBar.addView(cwTextView,txtParams);
            }

            // Visibility is decided after the tabs exist. An Index outside the tab range leaves
            // the tabs unstyled.
            judgeShowBottomBar();

            // 展示对应的tab
            setCWTabState(nIndex);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // 确认是否显示cwBar
    private void judgeShowBottomBar()
    {
        if (!mbFixBottomBarShowFlag)
        {
            return;
        }

        // Finds the bar the same way createFixBottombarTab does, in case no tab message has set it
        // yet.
        if (mFixBottomBar == null)
        {
            LinearLayout fixBottomBar = null;
            if(mParantViewBase != null && (mParantViewBase instanceof UIHqggViewV2))
            {
                fixBottomBar = ((UIHqggViewV2)mParantViewBase).getFixBottomBar();
            }
            if(!mbFullScreenMode)
            {
                mFixBottomBar = fixBottomBar;
            }
            else
            {
                //独立翻页模式，隐藏父视图的底部栏
                fixBottomBar.setVisibility(View.GONE);
            }

        }

        if(mFixBottomBar == null)
        {
            return;
        }

        // Example: not full-screen, four tabs, not floating gives GONE. After
        // onAddToFloatTop(true, y), the same state gives VISIBLE.
        if (mTxtViewList != null && mTxtViewList.size() != 0 && (mbShowInFloatTopFlag || mbFullScreenMode)
        )
        {
            mFixBottomBar.setVisibility(View.VISIBLE);
        }
        else
        {
            mFixBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the selected text color to the tab at nIndex and the normal text color to the
     * others. A non-zero configured background color is used; zero falls back to the named cached
     * drawable. An index at or beyond the tab count changes nothing. A negative index gives every
     * tab the normal style.
     */
    private void setCWTabState(int nIndex)
    {
        if(mTxtViewList == null || mTxtViewList.size() == 0)
        {
            return;
        }

        if(nIndex >= mTxtViewList.size())
        {
            return ;
        }

        for (int i = 0; i < mTxtViewList.size(); i++)
        {
            tdxZdyTextView cwBtn = mTxtViewList.get(i);
            if (i == nIndex)
            {
                cwBtn.setTextColor(colorSet.btnTextColor_Sel);
                if (colorSet.btnBackColor_Sel != 0)
                {
                    cwBtn.setBackgroundColor(colorSet.btnBackColor_Sel);
                }
                else
                {
                    cwBtn.setBackground(tdxPicManage.getInstance().GetCacheDrawable(colorSet.img_btnBackSel));
                }
            }
            else
            {
                cwBtn.setTextColor(colorSet.btnTextColor);
                if (colorSet.btnBackColor != 0)
                {
                    cwBtn.setBackgroundColor(colorSet.btnBackColor);
                }
                else
                {
                    cwBtn.setBackground(tdxPicManage.getInstance().GetCacheDrawable(colorSet.img_btnBack));
                }
            }
        }
    }


    /**
     * Needs the root view from InitView. Creates the tdxWebView once and ties it to the outer
     * scroll view. It then sets stock info and listeners, registers the little-app proxy and asks
     * it to load the converted URL. The HTML comes back through onReady.
     */
    private void initWebview()
    {

        if (GetShowView() == null)
        {
            return;
        }

        // 防止二次初始化
        if (mWebViewInited)
        {
            return;
        }

        // Set before any work, so a call made while setup is still running also returns early.
        mWebViewInited = true;
        if (mWebView == null)
        {
            mWebView = new tdxWebView(mHandler, mContext, this, nNativeViewPtr, mGGWebViewID++, false);
            mWebView.GetWebView().setVerticalScrollbarOverlay(false);

            mWebView.GetWebView().setVerticalScrollbarOverlay(false);
            mWebView.GetWebView().setHorizontalScrollBarEnabled(false);
            mWebView.GetWebView().setHorizontalScrollbarOverlay(false);

            //将webview关联到外层的个股滚动视图
            if(mParantViewBase != null)
            {
                // getGgScrollView searches the ancestors for the outer scroll view. When none is
                // found, no link is made.
                tdxScollView gScollView = getGgScrollView();
                if(gScollView != null)
                {
                    gScollView.setRelativeView(mWebView.GetWebView());
                }
            }
        }

        // The stock info is set before loading, so the page starts with the current code.
        mWebView.SetCurGgxInfo(mSetcode, mszCode, mszZqmc);

        judgeShowBottomBar();

        mWebView.SetTdxViewOemListener(mOemListener);

        // The proxy must be registered before getTAppProxy is called below. If it returns null,
        // nothing is loaded.
        TdxTAppUtil.getInstance().addTAppProxy(this, this.GetShowView());
        mWebView.ForceCreateWebView();
        // Bridge for commands sent by the page. A handled command returns "#ProcessED#". Anything
        // else, including tdxLoadOver, falls through and returns "".
        mWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall( String strCmd, String strParam , String strUnUse, String strCmdWStatic, tdxModuleInterface.tdxModeuleWebCallListener cbListener)
            {
                if(TextUtils.equals(strCmd,"tdxSetWebviewSize"))
                {
                    // A run parameter IgnoreSetHeight of "1" tells this view to ignore size
                    // requests from the page.
                    if(mTdxBaseItemInfo != null)
                    {
                        String igonreHeight = mTdxBaseItemInfo.getRunParamValue("IgnoreSetHeight");
                        if(TextUtils.equals(igonreHeight,"1"))
                        {
                            return  "#ProcessED#";
                        }
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(strParam);
                        // The page height is given in web pixels and converted, with a floor of
                        // VRate(700). Example: a converted height of 500 against a floor of 700
                        // stores 700. Nothing is stored when the layout height is MATCH_PARENT.
                        int nHeight = jsonObject.getInt("Height");
                        if(mWebView.GetShowView().getLayoutParams() != null)
                        {
                            if(mWebView.GetShowView().getLayoutParams().height != LinearLayout.LayoutParams.MATCH_PARENT)
                            {
                                mResetHeight = Math.max(tdxAppFuncs.getInstance().GetHeightByWebPX(nHeight),tdxAppFuncs.getInstance().GetValueByVRate(700));
                            }
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    return  "#ProcessED#";
                }
                else if(TextUtils.equals(strCmd,"tdxLoadOver"))
                {

                }else if(TextUtils.equals(strCmd,"tdxWebTouch"))
                {//页面内部触摸事件，通知父视图停止或恢复滚动
                    try {
                        JSONObject jsonObject = new JSONObject(strParam);
                        // DOWN or MOVE_X stops the parent's scrolling. Any other non-empty event
                        // restarts it. A missing or empty Event is ignored.
                        String event = jsonObject.optString("Event",null);
                        if(TextUtils.isEmpty(event))
                        {
                            return  "#ProcessED#";
                        }

                        Message msg = new Message();
                        msg.what = 268488785;
                        tdxParam param = new tdxParam();
                        if(TextUtils.equals(event, "DOWN") || TextUtils.equals(event, "MOVE_X"))
                        {
                            mbInWebScrollFlag = true;
                            param.setTdxParam(0, 3, "STOP");
                        }
                        else
                        {
                            mbInWebScrollFlag = false;
                            param.setTdxParam(0, 3, "START");
                        }
                        msg.obj = param;
                        SendParentNotify(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return  "#ProcessED#";
                }
                else if(TextUtils.equals(strCmd,"tdxHqggWebViewClick"))
                {
                    ProcessTdxHqggWebViewClick(strParam);
                    return  "#ProcessED#";
                }
                else if(TextUtils.equals(strCmd,"TdxShowFloatBtn"))
                {
                    // Shows the button and keeps its parameters. The button is hidden again by
                    // InitState, vitualExitView or resetGGWebView.
                    if(mFloatButton != null)
                    {
                        mFloatButton.setVisibility(View.VISIBLE);
                        mTdxFuncParams = strParam;
                    }
                    return  "#ProcessED#";
                }else if(TextUtils.equals(strCmd,"tdxGGChangeTab"))
                {
                    // Forwards ItemID to the owning tab view. If there is no owner, nothing
                    // happens.
                    try {
                        JSONObject jsonObject = new JSONObject(strParam);
                        String itemId = jsonObject.optString("ItemID");
                        if(mOwnerFixTabViewV2Ref != null && mOwnerFixTabViewV2Ref.get() != null)
                        {
                            mOwnerFixTabViewV2Ref.get().changeTab(itemId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return  "#ProcessED#";
                }else if(TextUtils.equals(strCmd,"TdxGGWebViewCWBBMsg"))
                {
                    try
                    {
                        JSONObject jsRetJson = new JSONObject(strParam);
                        createFixBottombarTab(jsRetJson);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    return  "#ProcessED#";
                }
                return "";
            }
        });
        String tfile = TdxTAppUtil.getInstance().converTAppUri(mstrUrl);
        TdxTAppProxy proxy =  TdxTAppUtil.getInstance().getTAppProxy(this);
        if(proxy !=null)
        {
           proxy.loadTApp(tfile,"");
        }
    }


    /**
     * getBoolean defaults to false when "GgFullWindow" is absent. An empty or missing "webpage"
     * falls back to the item's run tag.
     */
    @Override
    public void setBundleData(Bundle bundle)
    {
        super.setBundleData(bundle);
        if (bundle != null)
        {
            mstrUrl = bundle.getString("webpage");
            mbFullScreenMode = bundle.getBoolean("GgFullWindow");
        }
        if (TextUtils.isEmpty(mstrUrl) && mTdxBaseItemInfo != null)
        {
            mstrUrl = mTdxBaseItemInfo.mstrRunTag;
        }
    }


    // 点击浮动按钮，按参数打开本地页面
    private void processFloatBtnClick(String strParam)
    {
        if (TextUtils.isEmpty(strParam))
        {
            return;
        }

        try
        {
            JSONObject jsRetJson = new JSONObject(strParam);
            Bundle bundle = new Bundle();
            String openId = jsRetJson.getString("OpenId");
            String openName = jsRetJson.getString("OpenName");
            String openUrl = jsRetJson.getString("OpenUrl");
            String strURL = String.format("file:///%s%s%s", tdxAndroidCore.GetUserPath(), "webApp/app/tdx-f10-ag/", openUrl);

            JSONObject jsOpenInfo = new JSONObject();
            jsOpenInfo.put("OpenName", openName);
            jsOpenInfo.put("OpenUrl", strURL);
            jsOpenInfo.put("OpenType", "native");
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsOpenInfo.toString(),null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Of the parsed fields, only openid leads to an action. It opens that UI item with the current
     * stock info as JSON under the key "zqinfo". An empty openid does nothing.
     */
    private void ProcessTdxHqggWebViewClick(String strParam)
    {
        if (TextUtils.isEmpty(strParam))
        {
            return;
        }

        try
        {
            JSONObject jsRetJson = new JSONObject(strParam);
            String form = jsRetJson.optString("form", "");
            int setCode = jsRetJson.optInt("setcode", 0);
            String code = jsRetJson.optString("code", "");
            String price = jsRetJson.optString("price", "");
            String bsflag = jsRetJson.optString("bsflag", "");
            String openId = jsRetJson.optString("openid", "");

            if (!TextUtils.isEmpty(openId))
            {
                Bundle bundle = new Bundle();
                bundle.putString("zqinfo", GetJsZqInfoStr());
                tdxProcessHq.getInstance().OpenUIItemByID(openId,bundle);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 构建JS的ZqInfo创建对象
    private String GetJsZqInfoStr()
    {
        JSONObject jsObj = new JSONObject();

        try
        {
            jsObj.put("ZQCODE", mszCode);
            jsObj.put("ZQNAME", mszZqmc);
            jsObj.put("ZQSETCODE", mSetcode);
            jsObj.put("zqdm", mszCode);

            jsObj.put("zqname", mszZqmc);
            jsObj.put("domain", mSetcode);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsObj.toString();
    }


    /**
     * Reads mFloatButton without a null check, so InitView must already have run.
     */
    @Override
    public void vitualExitView()
    {
        super.vitualExitView();
        if (mFloatButton.getVisibility() == View.VISIBLE)
        {
            mFloatButton.setVisibility(View.GONE);
        }

    }

    /**
     * Resets the deferred-load state, the float button and the tabs for a new stock. With a web
     * view already present, it sends a down-then-cancel touch to the current top view and scrolls
     * the page to the top. It then pushes the new stock info and either re-activates the page
     * (same URL) or reloads it through the proxy (new URL). Without a web view, it falls back to
     * initWebview when active.
     */
    @Override
    public void InitState()
    {
        super.InitState();
        bH5ReadyFlag = false;
        mTapUrl = "";
        if (mFloatButton != null && mFloatButton.getVisibility() == View.VISIBLE)
        {
            mFloatButton.setVisibility(View.GONE);
        }

        // With the list cleared, judgeShowBottomBar hides the bar until the page sends new tab
        // data.
        if (mTxtViewList != null)
        {
            mTxtViewList.clear();
        }

        judgeShowBottomBar();

        if (mWebView != null && mWebView.GetWebView() != null)
        {
            mLocalHandler.removeMessages(MSG_SHOWWEBVIEW);
            if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView() != null)
            {
                int offsetY = tdxAppFuncs.getInstance().GetValueByVRate(20);
                View phqView = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
                int[] location = new int[2];
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView().getLocationInWindow(location);
                // The touch goes to x = VRate(20) and y = the view's top in window coordinates.
                simulateTouchEvent(phqView,(float) offsetY,(float) location[1]);
            }

            mWebView.GetWebView().scrollTo(0, 0);
            //先切状态
            mWebView.SetCurGgxInfo(mSetcode, mszCode, mszZqmc);

            TdxTAppUtil.getInstance().addTAppProxy(this, this.GetShowView());
            String tfile = TdxTAppUtil.getInstance().converTAppUri(mstrUrl);
            // For the same URL, the page's tdxActivity function is called and the children are
            // re-attached directly, because no onReady follows. A different URL resets the proxy
            // and loads again, which leads to onReady.
            if(TextUtils.equals(oldUrl,mstrUrl))
            {//和前面的URL一样，仅仅切换状态
                mWebView.loadUrl("javascript:tdxActivity()");
                resetGGWebView();
            }else
            {
                TdxTAppProxy proxy =  TdxTAppUtil.getInstance().getTAppProxy(this);
                if(proxy !=null)
                {
                    proxy.reInit();
                    proxy.loadTApp(tfile,"");
                }
            }

            // If the previous page left the parent stopped by a touch, START is sent here.
            resetGGScroll();

            mWebView.SetTdxViewOemListener(mOemListener);

            return;
        }

        if (mViewActivityFlag)
        {
            initWebview();
        }
    }

    // 在指定位置模拟一次按下后立即取消的触摸事件
    private void simulateTouchEvent(View view, Float dx, Float dy) {
        long actionDownTime = SystemClock.uptimeMillis();
        long actionMoveTime = SystemClock.uptimeMillis();

        // 模拟按下事件（ACTION_DOWN）
        MotionEvent actionDown = MotionEvent.obtain(actionDownTime, actionMoveTime, MotionEvent.ACTION_DOWN, dx, dy, 0);
        view.dispatchTouchEvent(actionDown);

        // 模拟取消事件（ACTION_CANCEL）
        MotionEvent actionUp = MotionEvent.obtain(actionDownTime + 1, actionMoveTime + 1, MotionEvent.ACTION_CANCEL, dx, dy, 0);
        view.dispatchTouchEvent(actionUp);
    }

    /**
     * Null values become "", so the JSON and JS calls built from these fields get strings. Nothing
     * is reloaded here; initWebview and InitState send the values to the page.
     */
    @Override
    public void SetZqInfo(int nMarket, String strCode, String strZqmc)
    {
        mSetcode = nMarket;
        mszCode = strCode == null ? "" : strCode;
        mszZqmc = strZqmc == null ? "" : strZqmc;
    }


    /**
     * Returns null until initWebview has created the web view.
     */
    @Override
    public View GetScrollView()
    {
        if (mWebView != null)
        {
            return mWebView.GetWebView();
        }

        return null;
    }

    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
        initWebview();
    }

    /**
     * On activation, creates the web view if needed. If the load is not being delayed, it also
     * loads any HTML that onReady deferred.
     */
    @Override
    protected void SetViewActivityFlag(boolean flag)
    {
        super.SetViewActivityFlag(flag);
        if (flag)
        {
            initWebview();
            if(!isLoadDelay())
            {
                loadUrlDealy();
            }
        }
    }

    /**
     * START is sent before the web view is destroyed, so the parent does not stay stopped. The
     * proxy is then removed, and the owning tab view is told to deregister.
     */
    @Override
    public void ExitView()
    {
        super.ExitView();
        resetGGScroll();
        if (mWebView != null)
        {
            mWebView.destroy();
        }

        TdxTAppUtil.getInstance().removeTAppProxy(this);

        if(mOwnerFixTabViewV2Ref != null && mOwnerFixTabViewV2Ref.get() != null)
        {
            mOwnerFixTabViewV2Ref.get().delToManager();
        }
    }

    /**
     * Sends START with the same message id as the tdxWebTouch handler, and only when a STOP is
     * still outstanding, so STOP and START stay paired.
     */
    private void resetGGScroll()
    {
        if (mbInWebScrollFlag)
        {// 复位GG的滚动
            mbInWebScrollFlag = false;
            Message msg = new Message();
            msg.what = 268488785;
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 3, "START");
            msg.obj = param;
            SendParentNotify(msg);
        }
    }

    /**
     * 设置界面信息
     *
     * @parma strCmd 界面需要加载的信息的命令，目前支持MPFILEREQ、InfoTitleReq命令
     * @parma strData 进行Cmd操作时提供的信息
     */
    public int SetViewInfo(String strCmd, String strData)
    {
        String strRetData = "";
        String strTitle = "";
        String strFileName = "";
        String strFunName = "";

        if (strCmd.equals("MPFILEREQ"))
        {
            strRetData = "";
            String tdx_attach = "";

            try
            {
                JSONObject jsRetJson = new JSONObject(strData);
                strRetData = jsRetJson.optString("buf");
                tdx_attach = jsRetJson.optString("tdx_attach");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            if (strRetData == null)
            {
                return 0;
            }

            // Escaped line breaks, written as a backslash and a letter, are removed first, then
            // real CR LF and LF. For example, "a\\r\\nb" and "a\r\nb" both become "ab".
            strRetData = strRetData.replace("\\r\\n", "");
            strRetData = strRetData.replace("\r\n", "");
            strRetData = strRetData.replace("\\n", "");
            strRetData = strRetData.replace("\n", "");

            try
            {
                JSONArray tdx_jsonArray = new JSONArray(tdx_attach);
                strTitle = tdx_jsonArray.getString(1);
                strFileName = tdx_jsonArray.getString(2);
                strFunName = tdx_jsonArray.getString(3);
            } catch (JSONException e)
            {
                e.printStackTrace();
                ToastTs("解析返回数据出错.");
                strTitle = "";
                strFileName = "";
            }

            String script = "javascript:" + strFunName + "(" + JSONObject.quote(strFileName) + "," + JSONObject.quote(strTitle) + "," + "0" + "," + JSONObject.quote(strRetData) + ")";
            mWebView.loadUrl(script);
        } else if (strCmd.equals("InfoTitleReq"))
        {

            // For InfoTitleReq, the attach array is [setCode, cmd, name]. Index 0 becomes the
            // title, 1 the file name and 2 the function. The reply without tdx_attach is passed as
            // the fourth argument, as a JSON string.
            try
            {
                JSONObject jsRetJson = new JSONObject(strData);
                String tdx_attach = jsRetJson.optString("tdx_attach");
                jsRetJson.remove("tdx_attach");
                JSONArray tdx_jsonArray = new JSONArray(tdx_attach);
                strTitle = tdx_jsonArray.getString(0);
                strFileName = tdx_jsonArray.getString(1);
                String strScript = "javascript:" + tdx_jsonArray.getString(2) + "(" + JSONObject.quote(strFileName) + "," + JSONObject.quote(strTitle) + "," + "0" + "," + JSONObject.quote(jsRetJson.toString()) + ")";
                mWebView.loadUrl(strScript);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 通用界面消息接口，处理SRVDEFINE流出的资讯标题或文件请求，以及行情自选编辑通知
     *
     * @param message 消息ID
     * @param param   消息参数
     * @param lParam  附加参数
     */
    @Override
    public int onNotify(int message, tdxParam param, long lParam)
    {
        switch (message)
        {
            case 1342177374:
                String setCode = param.getParamByNo(0);
                String code = param.getParamByNo(2);
                String cmd = param.getParamByNo(1);
                String name = param.getParamByNo(3);

                if (cmd.equals("mp_infotitle_req"))
                {
                    // 构造json数据
                    JSONArray tdx_jsonArray = new JSONArray();
                    tdx_jsonArray.put(setCode);
                    tdx_jsonArray.put(cmd);
                    tdx_jsonArray.put(name);
                    String tdxAttach = tdx_jsonArray.toString();

                    try
                    {
                        JSONObject jsonObject = new JSONObject(code);
                        jsonObject.put("tdx_attach", tdxAttach);
                        ReqInfoTitle(jsonObject.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                } else
                {//文件请求
                    // If the payload has no filename, a toast is shown and 0 is returned without
                    // calling the base class.
                    tdxJsonIXComm jsonObject = new tdxJsonIXComm(code);
                    String fileType = "text";
                    String fileName = "";
                    try
                    {
                        fileType = jsonObject.GetString("filetype");
                        fileName = jsonObject.GetString("filename");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        ToastTs("解析文件名出错.");
                        return 0;
                    }

                    // 构造json数据
                    JSONArray tdx_jsonArray = new JSONArray();
                    // The order of this array sets the indexes SetViewInfo reads back from the
                    // reply.
                    tdx_jsonArray.put(setCode);
                    tdx_jsonArray.put(cmd);
                    tdx_jsonArray.put(fileName);
                    tdx_jsonArray.put(name);
                    String tdxAttach = tdx_jsonArray.toString();

                    ReqFile(fileName, 0, 0, MAX_FILELEN, tdxAttach);

                }
                break;
            case 1342177400:
                if (mOemListener != null)
                {
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("HQSCEDIT");
                    mOemListener.onOemNotify(callBackMsg.GetMsgObj());
                }
                break;
        }

        return super.onNotify(message, param, lParam);
    }

    /**
     * 30 * 1024 = 30720, the most bytes asked for in one file request, starting at offset 0.
     */
    private static final int MAX_FILELEN = 30 * 1024;

    /**
     * Packs the file request as JSON and sends it as MPFILEREQ. The reply JSON goes to
     * SetViewInfo. Exceptions are dropped, so the page gets no call back for them.
     */
    public void ReqFile(String file, long flag, long pos, long wantlen, String tdx_attach)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("filename", file);
            jsonObject.put("flag", flag);
            jsonObject.put("pos", pos);
            jsonObject.put("wantlen", wantlen);
            jsonObject.put("tdx_attach", tdx_attach);
        } catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }

        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("MPFILEREQ", jsonObject.toString(), new ITdxHqRecCallBack()
        {
            @Override
            public void onHqRec(Object tQuery, int recNo, String recType, String RecPrarmJsonStr, String callBackData)
            {
                SetViewInfo("MPFILEREQ", RecPrarmJsonStr);
            }

            @Override
            public void exception(int exceptionNo, String exceptionMsg)
            {

            }
        });
    }

    /**
     * Sends the JSON from onNotify, which already holds tdx_attach, as InfoTitleReq. The reply
     * goes to SetViewInfo, and exceptions are dropped.
     */
    public void ReqInfoTitle(String jsonData)
    {
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("InfoTitleReq", jsonData, new ITdxHqRecCallBack()
        {
            @Override
            public void onHqRec(Object tQuery, int recNo, String recType, String RecPrarmJsonStr, String callBackData)
            {
                SetViewInfo("InfoTitleReq", RecPrarmJsonStr);
            }

            @Override
            public void exception(int exceptionNo, String exceptionMsg)
            {

            }
        });
    }

    /**
     * 将分笔数据回传给页面中名为sReturnName的JS函数
     */
    @Override
    public int JsTpAns(int nFlag, String sCode, int nSetCode, String sOtherInfo, String sTpList, String sReturnName)
    {
        // Does nothing without a function name or a list. Each CR LF in the list becomes "<br />":
        // "a\r\nb" becomes "a<br />b". The call is fn(code, otherInfo, setCode, list), with
        // setCode written as a number.
        if (sReturnName == null || sReturnName.length() == 0 || sTpList == null)
        {
            return 0;
        }

        String str = sTpList;
        str = str.replace("\r\n", "<br />");
        String script = "javascript:" + sReturnName + "(" + JSONObject.quote(sCode) + "," + JSONObject.quote(sOtherInfo) + "," + nSetCode + "," + JSONObject.quote(str) + ")";
        mWebView.loadUrl(script);

        return 0;
    }

    /**
     * When the outer view reaches the bottom, a positive fixed height smaller than mResetHeight is
     * raised to it. Example: 600 with a reset of 900 becomes 900. MATCH_PARENT and WRAP_CONTENT
     * are negative and are skipped. Full-screen mode is skipped too.
     */
    @Override
    public void OnScrollToBottom(int x, int y, boolean bFlag)
    {
        if (bFlag)
        {
            if (mbFullScreenMode)
            {
                return ;
            }
            if (mWebView.GetShowView() != null && mWebView.GetShowView().getLayoutParams() != null)
            {
                int nFixHeight = mWebView.GetShowView().getLayoutParams().height;
                if (mResetHeight != 0)
                {
                    if (nFixHeight > 0 && nFixHeight < mResetHeight)
                    {
                        mWebView.GetShowView().getLayoutParams().height = mResetHeight;
                        mWebView.GetShowView().requestLayout();
                    }
                }
            }

        }
    }

    // h5 内容是否处于底部
    public boolean isWebViewAtBottom()
    {
        boolean bResult = false;
        if (mWebView == null || mWebView.GetWebView() == null)
        {
            return bResult;
        }

        // Content height times scale, minus view height, minus scrollY, at most 2 px. Example:
        // 1000 × 1.5 - 800 - 698 = 2, which gives true.
        bResult = ((int) (mWebView.GetWebView().getContentHeight() * mWebView.GetWebView().getScale())
                - mWebView.GetWebView().getHeight() - (mWebView.GetWebView().getScrollY())) <= 2;
        return bResult;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view.
     */
    private Handler mLocalHandler = new Handler(){
        public void handleMessage (Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case MSG_SHOWWEBVIEW:
                    if(mWebView != null && mWebView.GetWebView() != null && mWebView.GetWebView().getVisibility()  == View.INVISIBLE)
                    {
                        mWebView.GetWebView().setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the root's children in this order: the web view filling the parent, the hidden
     * float button, and in full-screen mode the bottom bar. Everything is removed first so the
     * float button and bar can be added again. The ABOVE rule goes into the params object the web
     * view already holds, so it takes effect at the next layout.
     */
    private void resetGGWebView()
    {
        RelativeLayout phqView = (RelativeLayout) GetShowView();
        phqView.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        phqView.addView(mWebView.GetShowView(),params);
        mFloatButton.setVisibility(View.GONE);
        phqView.addView(mFloatButton);

        if(mbFullScreenMode)
        {
            if(mFixBottomBar != null)
            {
                params.addRule(RelativeLayout.ABOVE, mFixBottomBar.getId()); //设置为FixBottomBar上面
                phqView.addView(mFixBottomBar);
            }
        }

        SetShowView(phqView);
    }

    /**
     * Attached as the tag of each bottom tab view.
     */
    public static class ViewHolder
    {
        int index;       // 按钮序号
        String title;    // 按钮标题
        String value;    // 点击时传给JS函数的参数
    }

    /**
     * Value 1 loads deferred HTML at once and still marks it as pending, so loadUrlDealy loads it
     * again later.
     */
    private int mGgWebviewFirstLoad = 0;
    private boolean mbFixBottomBarShowFlag = false; //底部栏是否显示
    /**
     * Little-app callback with the page HTML. Without a web view, it only records the URL.
     * Otherwise it removes all children, which LoadFinished re-adds through resetGGWebView. It
     * then loads now if the view is active and not delayed, or stores the HTML for loadUrlDealy.
     */
    @Override
    public void onReady(String strHtml)
    {
        if(mWebView!= null)
        {
            RelativeLayout phqView = (RelativeLayout) GetShowView();
            if(phqView == null)
            {
                return;
            }

            phqView.removeAllViews();
            mWebView.SetTdxWebViewListener(new tdxWebViewListenerEx() {
                @Override
                public void LoadFinished(int nCode) {
                    resetGGWebView();
                }
            });
        }else {
            oldUrl = mstrUrl;
            return;
        }

        if(!isLoadDelay() && mViewActivityFlag)
        {//可视化
            mWebView.loadUrlwithResult(strHtml);

        }else
        {
            // 配置为首次即加载时直接加载
            if(mGgWebviewFirstLoad == 1)
            {
                mWebView.loadUrlwithResult(strHtml);
            }

            mTapUrl = strHtml;
            bH5ReadyFlag = true;
        }
        oldUrl = mstrUrl;
    }

    // 失效刷新时执行延迟的加载
    @Override
    protected void onInvalidate()
    {
        super.onInvalidate();
        loadUrlDealy();
    }

    /**
     * Clears the flag before loading, so each stored HTML is used at most once. If
     * loadUrlwithResult reports false, the children removed in onReady are re-attached directly.
     */
    private void loadUrlDealy()
    {
        if(bH5ReadyFlag)
        {
            bH5ReadyFlag = false;
            if(mWebView != null)
            {
                boolean bResult = mWebView.loadUrlwithResult(mTapUrl);
                if(!bResult)
                {
                    resetGGWebView();
                }
            }
        }
    }

    @Override
    public void onLoadErr(int i, String s) {

    }

    /**
     * Only "GetLoadUrl" is answered: the current URL, or "" when there is no web view. Any other
     * key returns null, and the caller's expected type is not checked.
     */
    @Override
    public <T> T getTapInfo(String keyname, Object value) {
        if(TextUtils.equals(keyname,"GetLoadUrl"))
        {
            if(mWebView != null)
            {
                return (T)mWebView.getUrl();
            }
            return (T)"";
        }
        return null;
    }

    /**
     * GG style 1 never delays loading. Otherwise, loading is delayed only when the outer scroll
     * view is found and sits at scrollY 0. With no scroll view found, there is no delay.
     */
    private boolean isLoadDelay()
    {
        if(tdxBreedLabelUtil.getInstance().GetGGStyle() == 1)
        {
            return false;
        }
        tdxScollView gScollView = getGgScrollView();
        if(gScollView !=null && gScollView.getScrollY() == 0)
        {
            return true;
        }
        return false;
    }

    private tdxScollView mTheScrollView;
    /**
     * Walks up the parent chain, stopping at the first parent that is not a View, and looks for a
     * tdxScollView stored under R.id.tagggscrollview. A match is cached. A miss is not cached, so
     * the search runs again next time.
     */
    private tdxScollView getGgScrollView()
    {
        if(mTheScrollView != null)
        {
            return mTheScrollView;
        }
        if(GetShowView() == null)
        {
            return null;
        }
        ViewParent parent = GetShowView().getParent();

        while(parent != null){

            if (!(parent instanceof View)){
                break;
            }

            Object pobj;
            View v = (View)parent;
            pobj = v.getTag(R.id.tagggscrollview);
            if(pobj != null && pobj instanceof tdxScollView)
            {
                mTheScrollView = (tdxScollView)pobj;
                return mTheScrollView;
            }
            parent = v.getParent();
        }
        return null;
    }



    /**
     * 向父窗口发送数据
     *
     * @param nMessageID 信息ID
     */
    @Override
    public void SendParentNotify(int nMessageID, int nArg1, int nArg2, Object pObj)
    {
        switch (nMessageID)
        {
            case 1342177488:
            {
                if(pObj  != null && pObj instanceof tdxZdyFixTabViewV2)
                {
                    mOwnerFixTabViewV2Ref =new WeakReference<>( (tdxZdyFixTabViewV2)pObj);
                    // 注册监听器
                    mOwnerFixTabViewV2Ref.get().setAddToFloatTopListener(new tdxZdyFixTabViewV2.TdxAddToFloatTopListener() {
                        @Override
                        public void onAddToFloatTop(boolean flag,int scrollY) {
                            mbShowInFloatTopFlag = flag;
                            mScrollY = scrollY;
                            judgeShowBottomBar();
                        }
                    });
                }
            }
            return;
        }

        super.SendParentNotify(nMessageID, nArg1, nArg2, pObj);
    }

    /**
     * Tab colors, read from the item's color domain or from GGCWBAR when that is empty. A
     * background color of 0 sends setCWTabState to the named image instead.
     */
    public class ColorSet extends TdxXtSetLoad
    {
        public static final String KEY_PRE = "GGCWBAR";
        public int backColor;                                // 背景颜色
        public int btnBackColor;                           // 按钮背景颜色
        public int btnTextColor;                           // 文字颜色
        public int btnBackColor_Sel;                    // 选中后背景颜色
        public int btnTextColor_Sel;                     // 选中后文字颜色
        public String  img_btnBack = "ggcwbar_btnback";             // 按钮背景图片
        public String  img_btnBackSel = "ggcwbar_btnback_sel";       // 选中按钮背景图片

        @Override
        public void onSetDoamin()
        {
            String domain = KEY_PRE;
            if(mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.mColorDomain))
            {
                domain = mTdxBaseItemInfo.mColorDomain;
            }
            setDoaminKey(domain);
        }

        @Override
        public void loadXtSet()
        {
            backColor = getTdxColorSet("BackColor");
            btnBackColor = getTdxColorSet("BtnbackColor");
            btnTextColor = getTdxColorSet("BtnTxtColor");
            btnBackColor_Sel = getTdxColorSet("BtnbackColor_Sel");
            btnTextColor_Sel = getTdxColorSet("BtnTxtColor_Sel");
        }

        @Override
        public void onResetColor()
        {

        }
    }

    /**
     * Font size for the tab text, read from the GGBAR domain by the key "Font".
     */
    public class SizeSet extends TdxXtSetLoad
    {
        public static final String KEY_PRE = "GGBAR";
        public float ft_CWTAB;           // cwBar tab字体

        @Override
        public void onSetDoamin()
        {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void loadXtSet()
        {
            ft_CWTAB = getFontSize1080("Font");
        }

        @Override
        public void onResetColor()
        {

        }
    }

}
