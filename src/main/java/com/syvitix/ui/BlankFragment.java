/*
 * Hosts one page inside a tab, title and nav slot: it reads the slot indices, page path and
 * toolbar options from its arguments, builds an optional title bar, and fills the content frame
 * with a web view, a native view created from a uiconfigID or flutter path, or a converted tap
 * URI. The UIViewBase produced by either route is kept in curUIViewBase. Through the shared
 * ToolBarViewModel it is published as the current view only when this fragment's indices match the
 * view model's curBlackFragment. A LiveData observer lets other code re-publish the view, change
 * the title text or recolour the title bar, and lifecycle callbacks forward visibility and exit to
 * the view.
 */
package com.syvitix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.tdxtappmodule.R;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TapParams;
import com.syvitix.tdxtappmodule.TitleParams;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;
import com.syvitix.tdxtappview.PullToRefreshCustomWebView;
import com.syvitix.tdxtappview.TAppWebView;
import com.syvitix.util.UITapManage;

public class BlankFragment extends BaseFragment {

    private boolean hideTitle;

    private RelativeLayout rlTitle;
    private FrameLayout flContent;

    private String curToolbarType;
    private String pagePath;
    private String pageTitle;
    private UIViewBase curUIViewBase;

    /**
     * Together these three indices locate the fragment; each setCurUIViewBase and addWebView call
     * compares them with toolBarViewModel.curBlackFragment.
     */
    private int curTabIndex;
    private int curTitleIndex;
    private int curNavIndex;
    private String pullMode;

    /**
     * Set only when the view model already carries a web URL; the title text observer updates
     * tvTitle only in that case.
     */
    boolean loadSingleWebPage = false;
    /**
     * True once setCurUIViewBase has run with a non-null curUIViewBase.
     */
    boolean initFinish = false;
    private TabBarItemInfo tabBarItemInfo;

    //网页整体X轴滚动标志
    private boolean webMoveXFlag;
    //网页穿透参数
    private TapParams params;

    /**
     * The bundle keys read in onCreate are hideTitle, webMoveX, tab_index, title_index, nav_index,
     * page_path, toolBarID, pullMode, params and title.
     */
    public static BlankFragment newInstance(Bundle bundle) {
        BlankFragment f = new BlankFragment();
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so pagePath stays null. Missing int
        // keys give 0, missing string keys give "", and params may be null.
        if (getArguments() != null) {
            hideTitle = getArguments().getBoolean("hideTitle", false);
            webMoveXFlag = getArguments().getBoolean("webMoveX", false);
            curTabIndex = getArguments().getInt("tab_index");
            curTitleIndex = getArguments().getInt("title_index");
            curNavIndex = getArguments().getInt("nav_index");
            pagePath = getArguments().getString("page_path", "");
            curToolbarType = getArguments().getString("toolBarID", "");
            pullMode = getArguments().getString("pullMode", "");
            params = (TapParams) getArguments().getSerializable("params");
            pageTitle = getArguments().getString("title", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rlTitle and flContent must be bound first, because each following step dereferences
        // them.
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        rlTitle = view.findViewById(R.id.rlTitle);
        flContent = view.findViewById(R.id.flContent);
        flContent.setBackgroundColor(colorSet.webBackColor);
        initUpdateToolBar();
        initContentView();
        updateStatus();
        // initRlTitle is set by changeRlTitle when it ran before the view model existed; the
        // deferred call is replayed here now that rlTitle exists.
        if (initRlTitle) {
            changeRlTitle();
        }
        return view;
    }



    /*******************************************
     * 添加对参数的监听 对标题 背景色常修改
     */
    private void updateStatus() {
        // The observer is bound to this fragment's lifecycle, and every event is dropped until a
        // UIViewBase has been obtained.
        toolBarViewModel.liveDataActivity.observe(this, (UpdateLifeCycle integer) -> {
            tdxLogOut.d("BlankFragment","LIFECYCLE integer:"+integer);
            if (curUIViewBase == null){
                return;
            }
            int type = integer.getLifeCycle();
            // Type 9 re-runs the publish check, type 7 parses a title JSON, and type 11 takes the
            // params string as an integer colour. A params string that is not a decimal integer
            // makes Integer.valueOf throw NumberFormatException.
            if (type == 9){
                setCurUIViewBase(toolBarViewModel);
            }else if (type == 7) {
                if (tvTitle == null){
                    return;
                }
                TitleParams titleParam = parseTitleJson(integer.getParams());
                if (loadSingleWebPage && titleParam != null && !TextUtils.isEmpty(titleParam.getText())){
                    tvTitle.setText(titleParam.getText());
                }
            }else if (type == 11){
                Integer color = Integer.valueOf(integer.getParams());
                rlTitle.setBackgroundColor(color);
            }
        });
    }


    private void initUpdateToolBar() {
        if (!hideTitle) {
            // The bar height comes from sizeSet and the colour from colorSet; the bar is built
            // with the argument toolbar type and title.
            rlTitle.getLayoutParams().height = sizeSet.height;
            rlTitle.setBackgroundColor(colorSet.backColor);
            rlTitle.setVisibility(View.VISIBLE);
            updateToolbar(rlTitle,curToolbarType,pageTitle);
            //添加rltitle到toolBarViewModel中做缓存, 跳转其他应用界面返回后, 再次刷新背景色
            toolBarViewModel.setTitleView(rlTitle);
        }

        //直接跳转链接时按toolBarViewModel中的标识更新标题栏
        if (!TextUtils.isEmpty(toolBarViewModel.getWebUrl())
                || !TextUtils.isEmpty(toolBarViewModel.getToolBarID())) {
            // A toolbar ID held by the view model replaces the one from the arguments. The toolbar
            // is then rebuilt even when hideTitle is true.
            curToolbarType = toolBarViewModel.getToolBarID();
            updateToolbar(rlTitle, curToolbarType,pageTitle);

        }
    }

    //适用于主页面第一个tab第一个title有独立网址, 跳转到外部第三方页面时, 更换整个框架的背景色
    @Override
    protected void changeRlTitle() {
        // Without a view model the call is deferred by flagging initRlTitle, which onCreateView
        // checks.
        if (toolBarViewModel == null) {
            initRlTitle = true;
            return;
        }
        toolBarViewModel.setTitleView(rlTitle);
        if (hideTitle) {
            //设置标志符为空, loadSingleWebPage时不需要更换背景色
            rlTitle.setTag(R.id.tag_rl_title, null);
        }
    }

    private void initContentView() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        //如果有webUrl 说明直接跳转的link
        if (!TextUtils.isEmpty(toolBarViewModel.getWebUrl())) {
            loadSingleWebPage = true;
            String url = toolBarViewModel.getWebUrl();
            addWebView(flContent, url, layoutParams);
            return;
        }

        tdxLogOut.d("BlankFragment", "===" + pagePath);
        String[] pages = pagePath.split("://");
        String url = "";
        if (pagePath.startsWith("local")) {
            url = "file:///" + toolBarViewModel.getDefaultDirPath() + "/" + pages[1];
            addWebView(flContent, url, layoutParams);

        } else if (pagePath.startsWith("http")) {
            url = pagePath;
            addWebView(flContent, url, layoutParams);

        } else if (pagePath.startsWith("uiconfigID") || pagePath.startsWith("flutter")) {
            curUIViewBase = UIViewManage.OemCreateViewBase(getContext(), pages[1], null);
            // On first creation initFinish is still false, so the new view is offered for
            // publishing at once; setCurUIViewBase then updates initFinish itself.
            if (!initFinish) {
                setCurUIViewBase(toolBarViewModel);
            }

            if (curUIViewBase != null) {
                // The right-hand title is attached only after the native view is in the frame.
                flContent.addView(curUIViewBase.GetShowView(), layoutParams);
                //添加右侧title
                addFrameTitle();
            }
        } else if (pagePath.startsWith("tap")) {
            url = TdxTAppUtil.getInstance().converTAppUri(pagePath);
            addWebView(flContent, url, layoutParams);
        }
    }

    private void addWebView(FrameLayout flContent, String url, FrameLayout.LayoutParams layoutParams) {
        tdxLogOut.d("BlankFragment", "addWebView " + url);
        pagePath.startsWith("tap");

         // 如果tabIndex== 内网TabIndex  && titleIndex == 内网titleIndex
         boolean compareWith = toolBarViewModel.curBlackFragment.compareWith(curTabIndex,
                curTitleIndex, curNavIndex);

        // One-shot URL parameters apply only to the fragment in the active slot. Everything after
        // the last "?" is replaced: "a/b?x=1" with params "y=2" becomes "a/b?y=2". A URL without
        // "?" gives lastIndexOf -1, so sub is "" and the URL becomes just the params.
        if (!TextUtils.isEmpty(toolBarViewModel.getUrlParams()) && compareWith) {
            String sub = url.substring(0, url.lastIndexOf("?") + 1);
            url = sub + toolBarViewModel.getUrlParams();
            tdxLogOut.d("BlankFragment","toolBarViewModel.getUrlParams()"+url+"---"+toolBarViewModel.getUrlParams());
            //将tablayout管理获取的参数清空 用来区标识一次性webView参数
            toolBarViewModel.setUrlParams(null);
        }
        // A non-empty pull mode in the view model takes precedence over the one from the
        // arguments.
        String pModel = toolBarViewModel.getPullMode();
        //不单独对网页原始基础控件色修改, 直接动态修改TAppWebView动态修改colorMap值
        UITapManage.getInstance().initColorMap(toolBarViewModel.colorMap);
        // TapParams are created here only when none came in the arguments and the view model
        // reports ismJYWebView.
        if (this.params == null && toolBarViewModel.ismJYWebView()){
            this.params = new TapParams();
            this.params.setJYWebView(true);
        }

        TAppWebView webView = new TAppWebView(getContext(), UITapManage.getInstance().getTopActivityIndex(), TextUtils.isEmpty(pModel) ? pullMode : pModel, this.params);
        webView.setWebMoveX(webMoveXFlag);
        // The web view hands its UIViewBase back through onReady. Storing it, adding the frame
        // title and publishing all happen in initCurUIViewBase.
        webView.setLoadTAppListener(new TAppWebView.ILoadTAppListener() {
            @Override
            public void onReady(UIViewBase mUIViewBase) {
                //初始化操作
                initCurUIViewBase(mUIViewBase);
            }
        });
        webView.loadTApp(flContent, url);
    }


    //获取当前uiviewBase, 如果有initFinish !!!!
    private void initCurUIViewBase(UIViewBase mUIViewBase) {
        this.curUIViewBase = mUIViewBase;
        View view = curUIViewBase.GetShowView();
        // Only the pull-to-refresh web view gets the view model's colour map applied here.
        if (view instanceof PullToRefreshCustomWebView){
            ((PullToRefreshCustomWebView) view).initColorMap(toolBarViewModel.colorMap);
        }
        addFrameTitle();
        setCurUIViewBase(toolBarViewModel);
    }

    public void setNavIndex(int index1) {
        curNavIndex = index1;
    }

    public void setTitleIndex(int index1) {
        curTitleIndex = index1;
    }

    public void showXY() {
        tdxLogOut.d("BlankFragment", "curTabIndex:" + curTabIndex + "=" + curTitleIndex + "=" + curNavIndex + "=" + curUIViewBase);
    }

    /**
     * 设定当前唯一的curUIViewBase
     */
    public void setCurUIViewBase(ToolBarViewModel toolBarViewModel) {
        //curUIViewBase == null 表示未获取到值
        initFinish = curUIViewBase != null;

        //如果tabIndex== 内网TabIndex  && titleIndex == 内网titleIndex
        boolean compareWith = toolBarViewModel.curBlackFragment.compareWith(curTabIndex,
                curTitleIndex, curNavIndex);

        // Publishing needs a view, a slot match with curBlackFragment, and a view that differs
        // from the one already current. This avoids re-registering the same view with the view
        // manager.
        if (initFinish
                && compareWith

                && toolBarViewModel.curUIViewBase != curUIViewBase) {

            toolBarViewModel.curUIViewBase = curUIViewBase;
            if (toolBarViewModel.curUIViewBase != null) {
                tdxAppFuncs.getInstance().GetViewManage().__SetCurView(toolBarViewModel.curUIViewBase);
            }
            tdxLogOut.d("BlankFragment", "====================" + toolBarViewModel.curBlackFragment);
            showXY();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 在onStart()过程中, 将最新获取的uiviewbase 设置成当前
        if (toolBarViewModel.curUIViewBase != null) {
            tdxAppFuncs.getInstance().GetViewManage().__SetCurView(toolBarViewModel.curUIViewBase);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Visibility changes are forwarded so the hosted view can start and stop its own work.
        if (curUIViewBase != null) {
            curUIViewBase.tdxActivity();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (curUIViewBase != null) {
            curUIViewBase.tdxUnActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (curUIViewBase != null) {
            // ExitView lets the hosted view release its resources when the fragment is destroyed.
            curUIViewBase.ExitView();
        }
    }


    @Override
    protected void onThemeChange() {
        super.onThemeChange();

        // A theme change before colorSet exists is ignored.
        if (colorSet == null) {
            return;
        }

        flContent.setBackgroundColor(colorSet.webBackColor);
        if (!hideTitle) {
            rlTitle.setBackgroundColor(colorSet.backColor);
            updateToolbar(rlTitle, curToolbarType, pageTitle);
            if (tvTitle != null) {
                tvTitle.setTextColor(colorSet.btnTxtSelColor);
            }
        }

        // Only a TAppWebView is reloaded, so the page picks up the new colours.
        if (curUIViewBase instanceof TAppWebView) {
            ((TAppWebView) curUIViewBase).reload();
        }
    }

    /**
     * Runs only when rlTitle carries a tag_rl_frame tag. It moves the title bar from its parent
     * into flContent, on top of the content, with a top margin equal to the status bar height.
     * rlTitle's layout params must be MarginLayoutParams for the cast.
     */
    private void addFrameTitle() {
        //给webView添加标题
        if (rlTitle.getTag(R.id.tag_rl_frame) != null) {
            ViewGroup.LayoutParams layoutParams = rlTitle.getLayoutParams();
            ViewGroup parent = (ViewGroup) rlTitle.getParent();
            parent.removeView(rlTitle);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = StatusBarUtil.getStatusBarHeight(getContext());
            flContent.addView(rlTitle, layoutParams);
        }
    }
}
