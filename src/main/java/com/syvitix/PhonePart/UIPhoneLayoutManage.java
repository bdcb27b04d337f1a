/*
 * Builds the phone screen as one root layout that stacks a top bar, a content area and a bottom
 * bar, using fields inherited from the base layout manager. The constructor calls initLayout to
 * create the containers and their layout params once. AddMainView then swaps the page shown in the
 * content area and sizes the bars by changing the heights on the shared LP_TopBar and LP_BottomBar
 * objects, which the bar containers hold as their layout params. LoadDefaultLayout reattaches the
 * three containers and colours the window's status and navigation bars from configuration.
 * AddInitView replaces them all with one full-screen view. addGuideImage lays a tappable image
 * over the activity content and sets a flag, reported by IsOboccupiedKeyDown, until the image is
 * dismissed.
 */
package com.syvitix.PhonePart;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.SystemBarTintManager;
import com.syvitix.AndroidCore.UILayoutManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxGrayActivityUtil;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UITdxZdyView;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;

/**
 * 此类包括了 默认布局 home 首页布局 和  Frame页布局 （TopBar +ViewLayout + BottomBarLayout）
 * 如需先工具条和底部条 设置布局参数 高度设为 0 即可
 */
public class UIPhoneLayoutManage extends UILayoutManage {
    /**
     * Context passed to the constructor, used to create the home-page strip view and to read
     * display metrics.
     */
    private Context mContext = null;
    /**
     * True from the moment addGuideImage shows an image until a click dismisses it.
     */
    private boolean mbIsOccupiedKeyDown = false;

    /**
     * initLayout runs right after super, so the containers exist before any params are used. Each
     * params object below is created only if the base class left it null, so values set earlier
     * are kept. LP_Page is the full-size params shared by pages and init views.
     */
    public UIPhoneLayoutManage(Context con) {
        super(con);
        mContext = con;
        initLayout(con);
        if (LP_Page == null) {
            LP_Page = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (LP_TopBarCont == null) {
            LP_TopBarCont = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (LP_BottomLayout == null) {
            LP_BottomLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // DivideHeight is read in dp and scaled by screen density: 1 dp at density 3.0 gives 3
            // px. The int cast truncates, so anything under 1 px becomes 0.
            int nDivide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    tdxSizeSetV2.getInstance().GetBottomBarEdge("DivideHeight"), mContext.getResources().getDisplayMetrics());
            if (nDivide == 0) {
                tdxAppFuncs.getInstance().GetValueByVRate(1.0f);
            }
            LP_BottomLayout.topMargin = 0;
        }

    }

    /**
     * Each container is created only when still null. The ids 1, 2, 3 and 6 set here are the
     * anchors that the BELOW and ABOVE rules further down point to.
     */
    protected void initLayout(Context context) {
        if (mMainlayout == null) {
            mMainlayout = new tdxRelativeLayoutOld(context);
            mMainlayout.setId(1);
        }
        if (mTopBarLayout == null) {
            mTopBarLayout = new RelativeLayout(context);
            mTopBarLayout.setId(2);
            mTopBarLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
        }
        if (mViewLayout == null) {
            mViewLayout = new tdxRelativeLayoutOld(context);
            mViewLayout.SetMainViewFlag();
            mViewLayout.setId(3);
        }
        if (mBottomBarLayout == null) {
            mBottomBarLayout = new RelativeLayout(context);
            mBottomBarLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("DivideColor"));
            mBottomBarLayout.setId(6);
        }
        if (LP_TopBar == null) {
            // The top bar starts at the app's top bar height. The bottom bar params are built with
            // the bottom bar height but set to 0 further down, so the bottom bar stays hidden
            // until AddMainView decides otherwise.
            LP_TopBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetTopBarHeight());
        }

        if (LP_View == null) {
            LP_View = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (LP_BottomBar == null) {
            LP_BottomBar = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetBottomBarHeight());
        }
        if (LP_Pmd == null) {
            LP_Pmd = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        }
        // The top bar is pinned to the top, the bottom bar to the bottom, and the content sits
        // between them, so the content grows as a bar shrinks. For example, in a 2000 px parent
        // with a 120 px top bar and a 0 px bottom bar, the content gets 1880 px.
        LP_TopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // These rules look up the bar ids through getId, so the ids must already be set. That is
        // why the containers are built before the params are wired.
        LP_View.addRule(RelativeLayout.BELOW, mTopBarLayout.getId());
        LP_View.addRule(RelativeLayout.ABOVE, mBottomBarLayout.getId());

        LP_BottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        LP_BottomBar.height = 0;
        LP_Pmd.height = 0;

        mTopBarLayout.setLayoutParams(LP_TopBar);
        mViewLayout.setLayoutParams(LP_View);
        mBottomBarLayout.setLayoutParams(LP_BottomBar);

        //添加子view加入主view中
        mMainlayout.addView(mTopBarLayout);
        // Where each child sits comes from the rules, not from the add order. The add order only
        // decides which child draws on top.
        mMainlayout.addView(mViewLayout);
        mMainlayout.addView(mBottomBarLayout);
    }

    /**
     * Makes pView's show view the only content of mViewLayout, then works out the bar heights. The
     * base call always runs first. The method then stops early if the view or its show view is
     * null, or if mViewLayout is not attached to a parent.
     */
    @Override
    public void AddMainView(UIViewBase pView) {
        super.AddMainView(pView);
        if (pView == null) return;
        if(pView.GetShowView() == null) return;
       if(mViewLayout == null || mViewLayout.getParent() == null) return;
        // A view can have only one parent, so the show view is first detached from any previous
        // container. If that parent is not a ViewGroup, it cannot be removed and the method stops.
        ViewParent mParent = pView.GetShowView().getParent();
        if (mParent != null) {
            if (!(mParent instanceof ViewGroup)) return;
            ((ViewGroup) mParent).removeView(pView.GetShowView());
        }
        mViewLayout.removeAllViews();
        tdxItemInfo pItemInfo = pView.GetBaseItemInfo();
        // For the HOMEPAGE item, a strip in the top bar colour and at top bar height is added
        // first, with -1 meaning MATCH_PARENT width. The page is then added at full size with no
        // rules, so it draws over the strip, which shows only through transparent parts of the
        // page.
        if(pItemInfo != null && TextUtils.equals("HOMEPAGE", pItemInfo.mstrID)){
            View mHomePageView = new View(mContext);
            mHomePageView.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            mViewLayout.addView(mHomePageView, -1, tdxAppFuncs.getInstance().GetTopBarHeight());
        }
        mViewLayout.addView(pView.GetShowView(), LP_Page);
        // Each block below overwrites the heights set by the ones before it, so the last check
        // that applies decides. For example, a frame item whose id makes HasBottomBar return 0
        // still ends up with a bottom bar, because the IsFrameItem check runs later.
        if (tdxAppFuncs.getInstance().IsPortrait()) {//横屏不显示TopBar
            LP_TopBar.height = tdxAppFuncs.getInstance().GetTopBarHeight();
        } else {
            LP_TopBar.height = 0;
        }
        if (HasBottomBar(pView.GetViewID()) > 0) {
            LP_BottomBar.height = tdxAppFuncs.getInstance().GetBottomBarHeight();
        } else {
            LP_BottomBar.height = 0;
        }
        // The top bar is hidden here only when both the id table and the view itself report no top
        // bar.
        if (HasTopBar(pView.GetViewID()) <= 0 && !pView.IsHaveTopBar()) {
            LP_TopBar.height = 0;
        } else {
            LP_TopBar.height = tdxAppFuncs.getInstance().GetTopBarHeight();
        }
        tdxItemInfo mItemInfo = pView.GetBaseItemInfo();
        // When the item info is null, the bottom bar height chosen from the id table is kept.
        if (mItemInfo != null) {
            if (!mItemInfo.IsFrameItem()) LP_BottomBar.height = 0;
            else LP_BottomBar.height = tdxAppFuncs.getInstance().GetBottomBarHeight();
        }
        if (!pView.IsHaveTopBar()) LP_TopBar.height = 0;
        // A UITdxZdyView has the last word: its own HasBottomBar and HasTopBar flags override
        // everything above.
        if (pView instanceof UITdxZdyView) {
            UITdxZdyView tdxZdyView = (UITdxZdyView) pView;
            if (tdxZdyView.HasBottomBar()) {
                LP_BottomBar.height = tdxAppFuncs.getInstance().GetBottomBarHeight();
            } else {
                LP_BottomBar.height = 0;
            }
            if (tdxZdyView.HasTopBar()) {
                LP_TopBar.height = tdxAppFuncs.getInstance().GetTopBarHeight();
            } else {
                LP_TopBar.height = 0;
            }
        }
    }

    /**
     * 判断是否有TopBar
     * nViewID 获取子页面对应的viewID。
     * 1  :有   0  :无
     */
    protected int HasTopBar(int nViewID) {
        // The top bar is shown by default and the listed ids return 0. For the id that reads
        // TXBJSETTING, the bar is hidden only when that setting is 1; the default of 0 keeps it.
        int nShowFlag = 1;
        switch (nViewID) {
            case 386072576:
            case 789839872:
                nShowFlag = 0;
                break;
            case 791150592:
                int nSetting = tdxAppFuncs.getInstance().GetQsCfgIntHQ("TXBJSETTING", 0);
                if (nSetting == 1) nShowFlag = 0;
                break;
            case 1342242816:
            case 1371537408:
            case 794624000:
                nShowFlag = 0;
                break;
        }
        return nShowFlag;
    }

    /**
     * 判断是否有BottomBar
     * nViewID 页面对应的viewID。
     * 1  :有    0  :无
     */
    protected int HasBottomBar(int nViewID) {
        // The bottom bar is off by default and the listed ids turn it on. The range checks after
        // the switch run last and override it.
        int nShowBar = 0;
        switch (nViewID) {
            case 537329664:
            case 537395200:
            case 537460736:
            case 537526272:
            case 538968064:
            case 540016640:
            case 541065216:
            case 542113792:
            case 543162368:
            case 544210944:
            case 545259520:
            case 546308096:
            case 547356672:
            case 788529152:
            case 788660224:
            case 788725760:
            case 788791296:
            case 789118976:
            case 789184512:
            case 789381120:
            case 790429696:
            case 790691840:
            case 790757376:
            case 790822912:
            case 793772032:
            case 793837568:
            case 793903104:
            case 793968640:
            case 794034176:
            case 838926336:
            case 839057408:
            case 789839872:
            case 789970944:
            case 1594884096:
            case 1663041536:
                nShowBar = 1;
                break;
            case 839254016:
                nShowBar = 0;
                break;
        }
        // Any id from 1342242816 up to but not including 1593835520 returns 0, even if the switch
        // set 1. The two inclusive ranges below then force 1; for example, 1640000000 returns 1.
        if (nViewID >= 1342242816 && nViewID < 1593835520)
            nShowBar = 0;

        if (nViewID >= 1636827136 && nViewID <= 1648361472) {
            nShowBar = 1;
        }

        if (nViewID >= 1649410048 && nViewID <= 1653604352) {
            nShowBar = 1;
        }
        return nShowBar;
    }


    /**
     * Clears every child of the root, bars included, so the view fills the whole screen;
     * LoadDefaultLayout re-adds the bars. A null view leaves the layout as it was.
     */
    @Override
    public void AddInitView(View pView) {
        super.AddInitView(pView);
        if (pView != null) {
            mMainlayout.removeAllViews();
            mMainlayout.addView(pView, LP_Page);// 视图页  初始化时候   全屏显示
        }
    }

    /**
     * 设置或清除状态栏半透明标志
     * @param on  true:设置   false:清除
     */
    private void setTranslucentStatus(boolean on) {

        Window win = tdxAppFuncs.getInstance().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * All children are removed first, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    @Override
    public void LoadDefaultLayout() {
        // 主界面整体布局root>mMainlayout
        mMainlayout.removeAllViews();
        mMainlayout.addView(mTopBarLayout);
        mMainlayout.addView(mViewLayout);
        mMainlayout.addView(mBottomBarLayout);

        // For both settings, 0 uses the top bar BackColor and 2 uses the dedicated colour key. Any
        // other value leaves that bar's colour untouched.
        int navigationBarType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NAVIGATIONBAR", 0);
        int statusBarType  = tdxAppFuncs.getInstance().GetQsCfgIntFrame("STATUSTIONBAR", 0);
        Window window = tdxAppFuncs.getInstance().getWindow();
        window.getDecorView().setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When getIsTranslucentStatus is 1, TdxFunctionUtil colours the status bar with the top
        // bar colour and STATUSTIONBAR is never read.
        if(tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1) {
            TdxFunctionUtil.setStatusBarState(mContext, tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if(navigationBarType == 0){
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                }else if(navigationBarType == 2){
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
                }
            }
        }else {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw under the
                // status bar. The status bar colours below are passed through getGrayColor before
                // use.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                if(navigationBarType == 0){
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                }else if(navigationBarType == 2){
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
                }
                if (statusBarType == 0){
                    int statusBarColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
                    window.setStatusBarColor(tdxGrayActivityUtil.getInstance().getGrayColor(statusBarColor));
                }else if (statusBarType == 2){
                    int statusBarColor = tdxColorSetV2.getInstance().GetTopBarColor("StatusBarColor");
                    window.setStatusBarColor(tdxGrayActivityUtil.getInstance().getGrayColor(statusBarColor));
                }
            }else if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
                if (statusBarType == 0 || statusBarType == 2){
                    SystemBarTintManager mTintManager = new SystemBarTintManager(tdxAppFuncs.getInstance().getMainActivity());
                    mTintManager.setStatusBarTintEnabled(true);
                    if (statusBarType == 0){
                        mTintManager.setStatusBarTintColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                    }else if (statusBarType == 2){
                        mTintManager.setStatusBarTintColor(tdxColorSetV2.getInstance().GetTopBarColor("StatusBarColor"));
                    }
                }
            }
            // In this non-translucent branch, the drawer layout is coloured on every API level,
            // after the branch for that level.
            StatusBarUtil.setColorForDrawerLayout(tdxAppFuncs.getInstance().__getBaseActivity(),
                    tdxFWRootView.getInstance().GetSlidingMenu(),
                    tdxColorSetV2.getInstance().GetTopBarColor("BackColor"),
                    0);
        }
    }

    /**
     * Both views may still be null, so each is checked before its background is set.
     */
    @Override
    public void SetBackColor(int nColor) {
        super.SetBackColor(nColor);
        if (mViewLayout != null) mViewLayout.setBackgroundColor(nColor);
        if (mMainViewLayout != null) mMainViewLayout.setBackgroundColor(nColor);
    }

    /**
     * Reads the current colours from tdxColorSetV2 again for the bottom bar and the page
     * background. The top bar colour is not changed here.
     */
    @Override
    public void ResetColor() {
        super.ResetColor();
        if (mBottomBarLayout != null) {
            mBottomBarLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("DivideColor"));
        }
        SetBackColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
    }

    /**
     * Reports true while a guide image from addGuideImage is on screen.
     */
    @Override
    public boolean IsOboccupiedKeyDown() {
        return mbIsOccupiedKeyDown;
    }

    /**
     * Does nothing for a null or empty name, or for a picture tdxPicManage does not have. The
     * image fills the content view, FIT_XY stretches it, and topMargin is applied as top padding
     * so the picture starts lower down.
     */
    @Override
    public void addGuideImage(final String picName, final int topMargin, final tdxGuideImageClickListener listener) {
        if (picName == null || picName.isEmpty()) return;
        if (!tdxPicManage.getInstance().IsExistPic(picName)) return;
        final ImageView guideImage = new ImageView(tdxAppFuncs.getInstance().getMainActivity());
        guideImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        guideImage.setPadding(0, topMargin, 0, 0);
        guideImage.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(picName));
        // The tag holds the name of the picture currently shown, so the click handler can pass it
        // to the listener.
        guideImage.setTag(picName);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener returns a non-empty name, the image switches in place to that
                // picture, uses the listener's top margin, and stays up. Otherwise, or with no
                // listener, the image is removed and the flag is cleared. For example, replies of
                // B and then null show picture B and then close.
                if (listener != null) {
                    String oldPicName = (String) v.getTag();
                    String newPicName = listener.onGuideImageClick(oldPicName);
                    if (newPicName != null && !newPicName.isEmpty()) {
                        int topMargin = listener.ResetTopMargin(newPicName);
                        guideImage.setPadding(0, topMargin, 0, 0);
                        guideImage.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic(newPicName));
                        guideImage.setTag(newPicName);
                        return;
                    }
                }
                mbIsOccupiedKeyDown = false;
                if (tdxAppFuncs.getInstance().getMainActivity() != null) {
                    ViewGroup rootView = (ViewGroup) tdxAppFuncs.getInstance().getMainActivity().findViewById(Window.ID_ANDROID_CONTENT);
                    if (rootView != null) {
                        rootView.removeView(guideImage);
                    }
                }

            }
        });
        // The flag is set before the image is attached to the content view.
        mbIsOccupiedKeyDown = true;
        if (tdxAppFuncs.getInstance().getMainActivity() != null) {

            // Added as the last child of the content view, so it draws over the page and takes its
            // taps.
            ViewGroup rootView =
                    (ViewGroup) tdxAppFuncs.getInstance().getMainActivity().findViewById(Window.ID_ANDROID_CONTENT);
            if (rootView != null) {
                rootView.addView(guideImage);
            }
        }
    }
}
