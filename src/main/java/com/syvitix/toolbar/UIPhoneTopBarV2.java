/*
 * Builds and runs a phone top bar. InitView creates a root layout with six fixed RelativeLayout
 * slots: two on the left, one in the centre, two on the right, and a cancel slot. The layout
 * setters fill these slots by a numeric bar type, by an array of item names, or by the tool-bar
 * units of a tdxItemInfo. Each of them first calls the one-time initCtrl, which builds the shared
 * controls, and then empties every slot. GetContViewByName turns an item name into a control. Most
 * clicks become Message codes on the parent Handler or module actions on tdxAppFuncs. The code,
 * market and Zxg state stored by SetCurCode feed the add/delete button, the more-functions popup
 * and several click handlers.
 */
package com.syvitix.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.Android.tdxVersionUpdateMsgBox;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ITdxXxzxIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.FrameCfg.tdxSkinMan;
import com.syvitix.View.UITdxZdyGuideView;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.ViewV2.tdxXyHqggHeader;
import com.syvitix.javaControl.TopBarFreshAnimation;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxGridHeader;
import com.syvitix.javaControl.tdxHqggCache;
import com.syvitix.javaControl.tdxHqggHeader;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxLeftImageText;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.V3JyDropListBtn;
import com.syvitix.tdxMsgZx.GgInfo;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.FileUtils;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top bar implements IRegWebInterface. GetRegWebType reports type 2, and onSendOper reacts to
 * the two subscriptions made here, "MSG_TDX_TABBAR_CLICK_MSG_SUFFIX" in the constructor and
 * "tdxL2LoginStat" when the level switch is built. ExitView removes both subscriptions.
 */
public class UIPhoneTopBarV2 extends UITopBar implements IRegWebInterface {
        protected tdxImageButton mYht = null;
        protected tdxImageButton mGnMore = null;
        protected tdxImageButton mBackBtn = null;
        protected tdxImageButton mImageFind = null;
        protected tdxImageButton mJycxFreshBtn = null;
        protected tdxImageButton mJyFuncBtn = null;
        protected tdxTextView mScMore = null;
        protected tdxTextView mZdyBtn1 = null;
        protected tdxTextView mZdyBtn2 = null;
        protected tdxImageButton mOpZxgBtn = null;
        protected TopbarTabBtn mTabBtn = null;
        protected tdxGridHeader mTextView = null;
        protected tdxGridHeader mZdyTextView = null;
        protected tdxGridHeader mJyTextView = null;
        protected tdxImageButton mImgCancel = null;
        /**
         * Two flows share this popup field. The account-switch click builds a new PopupWindow
         * every time it runs. ShowGnMore creates one only when the field is null, then reuses it
         * with new content and a new height. DismissPopupWindow and the menu rows dismiss
         * whichever instance the field holds at that moment.
         */
        protected PopupWindow mPopupView = null;
        protected tdxSfShare mSfShare = null;
        protected tdxImageButton mZhqhBtn = null;//账户切换按钮
        /**
         * A new view base with view id 790036480 is created on every mZhqhBtn click and shown
         * inside the popup. The popup's dismiss listener and ExitView both call its ExitView, so
         * the last one created is the one that gets closed.
         */
        protected UIViewBase mVBDlzhgl = null;// UIViewBase
        protected View mViewGlzhgl = null;
        /**
         * Created only by the "HqggCache" item. SetGgHqInfo, onNotify and ExitView reach it only
         * while it is non-null.
         */
        private tdxHqggCache mHqggCache;
        /**
         * Replaced on every "HQGGTitle" or "XYGGTitle" request, so SetGgHqInfo and onNotify always
         * update the most recently built header.
         */
        protected tdxHqggHeader mHqggHeader;
        private tdxImageButton mImageShare;
        private String mPicPath;
        private tdxSfShare mToolShare;

        /**
         * These widths are in 1080-based pixels. initCtrlSize multiplies them by the horizontal
         * rate once in the constructor. For example, a rate of 0.5 turns 100 into 50. Calling
         * initCtrlSize a second time would scale the already scaled values again.
         */
        private int TOOLBAR_ICON_WIDTH = 100;// 图片按钮默认大小 对应1080P
        private int TOOLBAR_TEXT_WIDTH = 155;// 文本按钮默认大小 对应1080P
        private int TOOLBAR_BTN_WIDTH = 57;// SHARE按钮默认大小 对应1080P
        private int TOOLBAR_MIDBTN_WIDTH = 40;//中间按钮默认大小
        private int TOOLBAR_ZDYBTN_WIDTH = 50;// 自定义按钮默认大小 对应1080P
        private int TOOLBAR_IMG_WIDTH = 0;// 图片默认大小 对应1080P
        private int TOOLBAR_BTNFONTSIZE_WIDTH = 85;// 按钮默认大小 对应1080P

        /**
         * Margins scaled in initCtrlSize from the fixed values 12 and 10.
         */
        private int MARGIN_RIGHT = 0; // 右对齐距离默认值
        private int MARGIN_LEFT = 0; // 左对齐距离默认值
        /**
         * Both edges come from the same "Edge" size entry. InitView applies them to the outer left
         * and right slots.
         */
        private int TOOLBAR_LEFT_MARGIN = 0;//左边距
        private int TOOLBAR_RIGHT_MARGIN = 0;//右边距

        /**
         * The icon box and the two font sizes are read from the top-bar size set in initCtrlSize.
         * Most buttons use this box, either directly or shrunk by 30 scaled pixels.
         */
        private int ICON_WIDTH = 0;
        private int ICON_HEIGHT = 0;
        private int FONT_SIZE = 0;
        private int FONT_CLICKABLE = 0;

        /**
         * Cached by SetCurCode from IsInZxg. ClickZxg flips this flag without asking again, so the
         * cached value is what decides between add and delete.
         */
        private boolean mbInZxg = false;// 是否在自选股内
        /**
         * Starts as an empty, non-null string, so ClickZxg and the popup rows can run before
         * SetCurCode has supplied a real code.
         */
        private String mCurStkCode = "";// 当前股票代码
        private String mCurStkName = "";
        private int mCurStkSetcode = 0;// 当前股票市场

        /**
         * Filled lazily by SetMenuView from the sliding menu's tag, and only while it is still
         * null.
         */
        public UIViewBase mGrzxViewBase = null;// 个人账户视图

        /**
         * The popup styles below are loaded by LoadXtColorSet and LoadXtFontAndEdgeSet. ShowGnMore
         * uses them to build the rows of the more-functions list.
         */
        private int mPopBackColor = 0;
        private int mPopTxtColor = 0;
        private int mPopDividerColor = 0;
        private float mPopEdge_LR = 0;
        private float mPopFont = 0;
        private float mPopIconWidth = 0;
        private float mPopIconHeight = 0;
        private float mPopSpace_Icon = 0;

        /**
         * Holds the last list delivered by the subscription query in ShowGnMore. Only that
         * callback reads it.
         */
        private ArrayList<GgInfo> mGgInfoList = null;
        /**
         * Starts as true. GetContViewByName clears it when a single More child gives mOpZxgBtn its
         * own image. From then on SetCurCode stops switching that button between the add and
         * delete images.
         */
        private boolean mbOpZxg = true;// 添加自选

        protected tdxImageButton mZdyImageBtn2 = null;
        private tdxImageButton mOemZdyButton = null;                //OemZdyButton
        protected tdxImageButton mImageDyzxClear = null;//清除未读
        /**
         * The count comes from onNotify event 1342177445's first parameter. A value above 1 shows
         * the switch icon on header widgets created later.
         */
        private int mGGViewNum = 0;         //需要更新的公告个数
        private tdxImageButton mZXGBig = null;             //自选股大小字体按钮
        private tdxImageButton mSetSkin = null;         //切换皮肤按钮
        private static tdxTopBarClickListener mTdxTopBarClickListener;                 //TOPBAR点击监听
        private RelativeLayout mRelativeLayoutZdyBtn = null;                                //添加自选股按钮、我的持仓编辑
        private Button mCheckFzBt = null;//分组按钮
        private TopBarFrameSec mTopBarFrameSec;
        private tdxSharedReferences mSharedPref;//自选股大小字体首选项
        /**
         * True means the small image is showing. The next click sends 3, shows the big image and
         * sets the flag to false. The following click sends 4 and goes back to small.
         */
        private boolean mZXGBigFlag;                    //字体是否大
        private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;//自定义工具栏按钮点击
        private tdxSizeSetV2.tdxFontInfo mFtNormalSize;
        /**
         * Config default from SHOWZXGBIG. It is consulted only when the "TopBarAa" preference is
         * empty.
         */
        private final int mShowzxgbig;         //默认是否大字体
        private final int mZxgSyncWebFlag;      //自选股同步客户端web
        /**
         * Holds 0 or 1. SetTopbarStyle returns early when the requested style equals this value.
         */
        private int mCurTopBarStyle = 0;//topbar风格
        /**
         * Set after a skin switch and cleared 1000 ms later, so repeated taps within that second
         * are ignored.
         */
        private boolean mbLockSetSkin = false;
        private boolean mbUseFlutterSearchFlag = true;      //是否使用Flutter搜索页面
        /**
         * Guards initCtrl so that the shared controls are built once per top bar.
         */
        private boolean mbInitFlag = false;//是否是第一次初始化布局
        /**
         * The slots are created in the constructor instead of InitView. That way GetLayoutByNo and
         * SetTopbarStyle can reach them before InitView runs.
         */
        protected RelativeLayout mLayoutLeft1;// 控件覆盖左边部分容器
        protected RelativeLayout mLayoutLeft2;// 控件覆盖左边部分容器
        protected RelativeLayout mLayoutCenter;// 控件覆盖中间部分容器
        protected RelativeLayout mLayoutRight1;// 控件覆盖右边部分容器
        protected RelativeLayout mLayoutRight2;// 控件覆盖右边部分容器
        protected RelativeLayout mLayoutCancel;// 取消按钮容器
        /**
         * Built on the first "JyDropList" request and reused afterwards. SetDropTileText changes
         * it only after it exists.
         */
        protected V3JyDropListBtn mV3JyDropListBtn;//交易中心切换按钮

        /**
         * The slot ids let the RIGHT_OF and LEFT_OF rules in InitView and SetTopbarStyle point at
         * sibling slots.
         */
        private static final int ID_LEFT1 = 1;
        private static final int ID_LEFT2 = 2;
        private static final int ID_CENTER = 3;
        private static final int ID_RIGHT1 = 4;
        private static final int ID_RIGHT2 = 5;
        private static final int ID_CANCEL = 6;
        /**
         * Gap between neighbouring slot contents, in 1080 units. GetValueByVRate scales it
         * wherever it is applied.
         */
        private final float fMargin = 8.5f;

        /**
         * Key passed to GetJavaViewInfo when a tool button opens a page, to read the current guide
         * view's instance id.
         */
        public static final int ZDY_WEEXINSTANCEID = 0x00000050;               //Weex界面控件的InstanceId字段
        /**
         * Pixel font size of the group button. GetTdxSize converts it to sp before it is applied.
         */
        private int mFzFont;//分组btn字体大小
        /**
         * Created once by the "LevelSwitch" item. setLevelSwitchText returns early while it is
         * null.
         */
        protected tdxImageButton mLevelSwitch;

        public UIPhoneTopBarV2(Context context, Handler parent) {
            super(context, parent);
            mClassName = "com.syvitix.toolbar.UIPhoneTopBarV2";
            // Registers this object as the top bar known to UIViewBase.
            UIViewBase.SetUITopBar(this);
            mTopBarFrameSec = new TopBarFrameSec(context);
            // The shared click processor is cast to tdxZdyListViewClickProcess. If
            // GetItemInfoClickProcess returns another type, the constructor throws
            // ClassCastException.
            mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
            //触发打开交易登录页面前的事件
            mTdxZdyListViewClickProcess.SetOnGetPreParamListener(new tdxZdyListViewClickProcess.OnGetPreParamListener() {
                @Override
                public void onGetPreParam(tdxItemInfo theItemInfo, Bundle theBdParam) {

                    // The processor calls this listener before it opens an item. For the "DJDL"
                    // item it adds the current code and market to the bundle. They are read when
                    // the callback fires, so they reflect the latest SetCurCode.
                    if(theItemInfo == null || theBdParam == null)return;
                    if(theItemInfo.mstrID != null && theItemInfo.mstrID.equals("DJDL")){
                        theBdParam.putString("zqdm", mCurStkCode);
                        theBdParam.putInt("domain", mCurStkSetcode);
                    }
                }
            });

            // Must come before any control is created, because initCtrl sizes every button from
            // the ICON and TOOLBAR values computed here.
            initCtrlSize();
            mFtNormalSize = tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font");
            LoadXtColorSet();
            LoadXtFontAndEdgeSet();//加载系统参数
            // Both flags are final and come from config with a default of 0.
            mShowzxgbig = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWZXGBIG", 0);
            mZxgSyncWebFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGSYNCWEB", 0);
            mLayoutLeft1 = new RelativeLayout(context);
            mLayoutLeft2 = new RelativeLayout(context);
            mLayoutCenter = new RelativeLayout(context);
            mLayoutRight1 = new RelativeLayout(context);
            mLayoutRight2 = new RelativeLayout(context);
            mLayoutCancel = new RelativeLayout(context);

            // Small fixed ids from 1 to 6. They are distinct from the ids 11, 12 and 13 given to
            // the wrapper, mZdyBtn2 and mImgCancel.
            mLayoutLeft1.setId(ID_LEFT1);
            mLayoutLeft2.setId(ID_LEFT2);
            mLayoutCenter.setId(ID_CENTER);
            mLayoutRight1.setId(ID_RIGHT1);
            mLayoutRight2.setId(ID_RIGHT2);
            mLayoutCancel.setId(ID_CANCEL);
            // onSendOper reacts to this subscription by replaying the refresh animation. ExitView
            // removes it.
            tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "MSG_TDX_TABBAR_CLICK_MSG_SUFFIX", "");

        }

        /**
         * Builds every shared control exactly once. Each layout entry point calls it, and
         * mbInitFlag turns later calls into no-ops. Sizes are taken from the ICON and TOOLBAR
         * fields as they stand at that first call. Click handlers read mHandler when they fire, so
         * InitView may assign it later.
         */
        private void initCtrl(Context context) {

            if (mbInitFlag) return;
            mbInitFlag = true;
            mYht = new tdxImageButton(context);
            // The background alpha is cleared so that only the button's image shows against the
            // bar colour.
            mYht.getBackground().setAlpha(0);//设置个人中心按钮背景透明
            mYht.SetResName("btn_topbar_zh", "btn_topbar_zh_p");
            mYht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击个人中心事件
                    if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                        // Opens or closes the sliding menu. SetMenuView then installs the menu
                        // view and caches its UIViewBase if none is cached yet.
                        tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                        SetMenuView();
                    }
                }
            });

            RelativeLayout.LayoutParams layoutParamZh = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
            layoutParamZh.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mYht.setLayoutParams(layoutParamZh);
            // 更多功能按钮
            mGnMore = new tdxImageButton(context);
            mGnMore.SetResName("img_toolbar_more", "img_toolbar_more");
            mGnMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 重新设置颜色
                    LoadXtColorSet();
                    // Popup colours and sizes are reloaded on every tap, so a skin change made
                    // after construction shows up in the list.
                    LoadXtFontAndEdgeSet();
                    // GetContViewByName stores the More item name as this button's String tag.
                    // ShowGnMore uses that name to find the child items.
                    String strID = (String) v.getTag();
                    ShowGnMore(strID);// 显示更多功能提示界面
                }
            });
            RelativeLayout.LayoutParams layoutParamZxgMore = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
            layoutParamZxgMore.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mGnMore.setLayoutParams(layoutParamZxgMore);

            ////// 设置返回按钮
            mBackBtn = new tdxImageButton(context);
            mBackBtn.SetResName("img_back", "img_back_P");
            mBackBtn.setPadding(0, 0, 0, 0);
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The soft keyboard is hidden before any navigation, so it does not stay on
                    // screen over the next view.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // When the current view reports proxyActivity, the whole task moves to the
                    // background and "MoveToTaskBack" is saved as true. After 200 ms the view then
                    // current is told to exit by going back. The delay lets the task move finish
                    // first.
                    if (tdxAppFuncs.getInstance().GetViewManage() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null &&
                            tdxAppFuncs.getInstance().GetViewManage().GetCurView().proxyActivity()) {
                        tdxAppFuncs.getInstance().getMainActivity().moveTaskToBack(true);
                        new tdxSharedReferences(mContext).putValue("MoveToTaskBack", true);
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tdxAppFuncs.getInstance().GetViewManage().GetCurView().ExitByGoBack();
                            }
                        }, 200);
                        return;
                    }

                    // A "Back2" tag chooses between a handler message and the web call
                    // "tdxPopToFlag", depending on IsCanPopToFlagView. Any other tag takes the
                    // else path, which sends the same code with arg1 set as well.
                    if (TextUtils.equals(GetBtnToolNameByTag(mBackBtn), "Back2")) {
                        if (tdxAppFuncs.getInstance().GetViewManage().IsCanPopToFlagView() == 0) {
                            Message msg = new Message();
                            msg.what = 1342177300;
                            mHandler.sendMessage(msg);
                        } else {
                            tdxAppFuncs.getInstance().SetModuleWebCall("tdxPopToFlag", "", "", "", null);
                        }
                    } else {
                        // 发送返回消息
                        Message msg = new Message();
                        msg.what = 1342177300;
                        msg.arg1 = 1342177300; // 增加标示为退出消息;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            // The back icon is 30 scaled pixels smaller than the icon box. For example, a box of
            // 100 at rate 1.0 gives 70.
            int iconWidthParamBack = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
            int iconHeightParamBack = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
            RelativeLayout.LayoutParams layoutParamBack = new RelativeLayout.LayoutParams(iconWidthParamBack, iconHeightParamBack);
            layoutParamBack.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mBackBtn.setLayoutParams(layoutParamBack);

            this.mImageShare = new tdxImageButton(context);
            this.mImageShare.getBackground().setAlpha(0);
            this.mImageShare.SetResName("tool_share", "tool_share");
            this.mImageShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the current view, through notify code 1342181512, to share with the
                    // "NoBottomTool" parameter.
                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181512, "NoBottomTool", "", 0L);
                }
            });
            RelativeLayout.LayoutParams layoutParamMore = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
            layoutParamMore.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.mImageShare.setLayoutParams(layoutParamMore);

            mImageFind = new tdxImageButton(context);
            mImageFind.getBackground().setAlpha(0);// 设置放大镜按钮背景透明
            mImageFind.SetResName("btn_topbar_find", "btn_topbar_find_p");
            // When the XC version key returns 1 and the senior edition flag is 1, the find button
            // uses the "_old" images. The same pair of flags also enlarges several sizes below.
            int iXCVersion = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null,
                    null);
            int seniorFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
            if(iXCVersion == 1 && seniorFlag == 1){
                mImageFind.SetResName("btn_topbar_find_old", "btn_topbar_find_old_p");
            }
            mImageFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records a search action first, then opens the "FlutterSearch" item when it
                    // is configured. Otherwise it opens "openpyxgdialog" with tabIndex "1".
                    tdxXwtjUtil.getInstance().addZxgSearch();       //行为统计
                    tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
                    if(tdxItemInfo != null){
                        // Sets the status-bar state before opening the search item. After it
                        // opens, the drawer status colour is set back to the top-bar background
                        // colour.
                        TdxFunctionUtil.setStatusBarState(mContext, 0);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("tdxSingleInStack", true);
                        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxItemInfo, bundle);
                        StatusBarUtil.setColorForDrawerLayout((Activity) mContext, tdxFWRootView.getInstance().GetSlidingMenu(),
                                tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
                    }else {
                        JSONObject jsonParam = new JSONObject();
                        try {
                            jsonParam.put("tabIndex", "1");
                            tdxAppFuncs.getInstance().SetModuleActions(mContext, "openpyxgdialog", jsonParam.toString(), UIPhoneTopBarV2.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Normal find size is the icon box less 30 scaled pixels. In the senior case it
            // becomes 1.5 times the box width at full height, for example 150 by 100 for a box of
            // 100.
            int imageFindWidth = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
            int imageFindHight = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
            if(iXCVersion == 1 && seniorFlag == 1){
                imageFindWidth = (int) (ICON_WIDTH * 1.5);
                imageFindHight = ICON_HEIGHT;
            }
            RelativeLayout.LayoutParams layoutParamFind = new RelativeLayout.LayoutParams(imageFindWidth, imageFindHight);
            layoutParamFind.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mImageFind.setPadding(0, 0, 0, 0);
            mImageFind.setLayoutParams(layoutParamFind);

            mJycxFreshBtn = new tdxImageButton(context);
            mJycxFreshBtn.getBackground().setAlpha(0);// 设置刷新按钮背景透明
            mJycxFreshBtn.SetResName("btn_topbar_fresh", "btn_topbar_fresh_p");
            mJycxFreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickImgRefresh(mJycxFreshBtn);
                }
            });
            RelativeLayout.LayoutParams layoutParamFresh;
            // The refresh button is 20 scaled pixels smaller in the senior case. Otherwise it uses
            // the find width for both sides.
            if(iXCVersion == 1 && seniorFlag == 1){
                int iconWidthJycx = ICON_WIDTH - tdxAppFuncs.getInstance().GetValueByVRate(20);
                int iconHeightJycx = ICON_HEIGHT - tdxAppFuncs.getInstance().GetValueByVRate(20);
                layoutParamFresh = new RelativeLayout.LayoutParams(iconWidthJycx, iconHeightJycx);
            }else {
                layoutParamFresh = new RelativeLayout.LayoutParams(imageFindWidth, imageFindWidth);
            }
            layoutParamFresh.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mJycxFreshBtn.setPadding(0, 0, 0, 0);
            mJycxFreshBtn.setLayoutParams(layoutParamFresh);

            mOpZxgBtn = new tdxImageButton(context);
            mOpZxgBtn.getBackground().setAlpha(0);// 设置背景透明
            // Starts with the refresh image. SetCurCode, a single More child, or ResetView later
            // replace that image. clickImgBtn decides what a tap does from the button's tag.
            mOpZxgBtn.SetResName("btn_topbar_fresh", "btn_topbar_fresh_p");
            mOpZxgBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickImgBtn(v);
                }
            });

            mScMore = new tdxTextView(context, 1);
            mScMore.setText("更多");
            mScMore.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            mScMore.setTextSize(FONT_CLICKABLE);
            mScMore.SetCommboxFlag(true);
            mScMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends code 1342177281 with arg1 788529152 and arg2 2 to the parent handler.
                    Message msg = new Message();
                    msg.what = 1342177281;
                    msg.arg1 = 788529152;
                    msg.arg2 = 2;
                    mHandler.sendMessage(msg);
                }
            });
            // The text button gets a fixed scaled width and fills the bar's height.
            RelativeLayout.LayoutParams layoutParamScMore = new RelativeLayout.LayoutParams(TOOLBAR_ZDYBTN_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamScMore.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mScMore.setLayoutParams(layoutParamScMore);

            // Wrapper around mZdyBtn1. Clicks are handled on the wrapper, so its JSON tag, set per
            // item name in GetContViewByName, decides what a tap does.
            mRelativeLayoutZdyBtn = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams layoutParamRelative = new RelativeLayout.LayoutParams(imageFindWidth, imageFindHight);
            layoutParamRelative.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mRelativeLayoutZdyBtn.setLayoutParams(layoutParamRelative);

            mZdyBtn1 = new tdxTextView(context, 1);
            mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("编辑"));
            mZdyBtn1.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
            mZdyBtn1.setTextSize(FONT_CLICKABLE);
            mZdyBtn1.SetCommboxFlag(true);
            // "ZXGEdit" is the default tag until GetContViewByName sets another name.
            mRelativeLayoutZdyBtn.setTag(GetBtnJsObjTag("ZXGEdit"));
            mRelativeLayoutZdyBtn.setId(11); // 给自定义按钮的RelativeLayout设置一个ID
            RelativeLayout.LayoutParams layoutParamZdyBtn1 = new RelativeLayout.LayoutParams(imageFindWidth, imageFindHight);
            layoutParamZdyBtn1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mRelativeLayoutZdyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is refused with a toast while IsCurZxgJyccFz reports true. Otherwise
                    // a tag named "FindFzStk" opens "openpyxgdialog" instead of messaging. Every
                    // other tag is sent as msg.obj, with the wrapper id 11 in arg1.
                    boolean state = tdxProcessHq.getInstance().IsCurZxgJyccFz();
                    if (state) {
                        Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), "我的持仓不能编辑", Toast.LENGTH_LONG).show();
                    } else {
                        Message msg = new Message();
                        msg.what = 1342181502;
                        msg.arg1 = v.getId();
                        msg.obj = v.getTag();
                        try {
                            if(msg.obj != null && msg.obj instanceof JSONObject && TextUtils.equals(((JSONObject) msg.obj).getString("itemtoolname"),"FindFzStk")) {
                                tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog", "FindFzStk", null);
                                return;
                            }
                        }catch (JSONException e){
                                    e.printStackTrace();
                        }
                        mHandler.sendMessage(msg);
                    }
                }
            });
            mZdyBtn1.setLayoutParams(layoutParamZdyBtn1);
            mRelativeLayoutZdyBtn.addView(mZdyBtn1); // 把mZdyBtn1放入RelativeLayout容器中

            // Shared text button with id 12. The default listener sends that id. "WdscEdit",
            // "XxzxEdit" and updateBtnStatus replace the listener, and the replacement stays on
            // the shared instance for later layouts.
            mZdyBtn2 = new tdxTextView(context, 1);
            mZdyBtn2.setText("");
            mZdyBtn2.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
            mZdyBtn2.setTextSize(FONT_CLICKABLE);
            mZdyBtn2.setId(12); // 给自定义按钮设置一个ID
            mZdyBtn2.SetCommboxFlag(true);
            mZdyBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1342181502;
                    msg.arg1 = v.getId();
                    mHandler.sendMessage(msg);
                }
            });
            RelativeLayout.LayoutParams layoutParamZdyBtn2 = new RelativeLayout.LayoutParams(TOOLBAR_ZDYBTN_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamZdyBtn2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mZdyBtn2.setLayoutParams(layoutParamZdyBtn2);

            // Its default tap sends arg1 1. GetContViewByName replaces the listener for "DyzxSet"
            // and "XxzxZxSet".
            mZdyImageBtn2 = new tdxImageButton(context);
            mZdyImageBtn2.getBackground().setAlpha(0);
            mZdyImageBtn2.setBackgroundDrawable("dyzx_set", "dyzx_set_p");
            RelativeLayout.LayoutParams layoutParamZdyImageBtn = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
            layoutParamZdyImageBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mZdyImageBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 1342181502;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }
            });
            mZdyImageBtn2.setLayoutParams(layoutParamZdyImageBtn);


            mTabBtn = new TopbarTabBtn(context);
            // The tab height is 40 units scaled by the vertical rate, and its width is the scaled
            // text width.
            RelativeLayout.LayoutParams layoutParamTabBtn = new RelativeLayout.LayoutParams(TOOLBAR_TEXT_WIDTH, (int) (40 * tdxAppFuncs.getInstance().GetVRate()));
            layoutParamTabBtn.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mTabBtn.GetShowView().setLayoutParams(layoutParamTabBtn);
            mTabBtn.SetTopBarTabClickListener(new TopbarTabBtn.TopbarTabClickListener() {
                @Override
                public void onClickTabBtn(int index) {
                    // Forwards the tapped tab index to the current view with notify code
                    // 1342177417. Nothing is sent while no view is current.
                    if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null){
                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177417,index,0,0L);}
                }
            });

            // This single LayoutParams object is given to both mZdyTextView and mJyTextView. A
            // change made through one of them affects the other.
            RelativeLayout.LayoutParams layoutParamTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamTextView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // mTextView is the main title. GetContViewByName can later replace it with a
            // TopBarLRSwitchButton ("HqggSwitch") or with a new plain header ("Title" while the
            // type is 3).
            mTextView = new tdxGridHeader(context,this);
            setTextViewParam();
            mZdyTextView = new tdxGridHeader(context,this);
            mZdyTextView.setTextSize(FONT_SIZE);
            mZdyTextView.setLayoutParams(layoutParamTextView);
            mZdyTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            mZdyTextView.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中
            mZdyTextView.setText("");

            mJyTextView = new tdxGridHeader(context,this);
            mJyTextView.setTextSize(FONT_SIZE);
            mJyTextView.setLayoutParams(layoutParamTextView);
            mJyTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            mJyTextView.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中
            mJyTextView.setText("");

            // The cancel button is a square whose side is the icon width.
            RelativeLayout.LayoutParams layoutParamImgConcel = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_WIDTH);
            layoutParamImgConcel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mImgCancel = new tdxImageButton(context);
            mImgCancel.SetResName("btn_close", "btn_close");
            mImgCancel.setLayoutParams(layoutParamImgConcel);
            mImgCancel.setId(13); // 给取消按钮设置一个ID
            mImgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports id 13 to the handler first, then asks "tdxWeexMODULE" to run
                    // "tdxCloseWeexSdjy".
                    Message msg = new Message();
                    msg.what = 1342181502;
                    msg.arg1 = v.getId();
                    mHandler.sendMessage(msg);
                    tdxAppFuncs.getInstance().SetModuleActions(mContext,
                            "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
                }
            });

            //清除未读标识
            mImageDyzxClear = new tdxImageButton(context);
            mImageDyzxClear.getBackground().setAlpha(0);
            mImageDyzxClear.SetResName("dyzx_clear", "dyzx_clear");
            mImageDyzxClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends arg1 2 under the same message code used by the other custom buttons.
                    Message msg = new Message();
                    msg.what = 1342181502;
                    msg.arg1 = 2;
                    mHandler.sendMessage(msg);
                }
            });

            RelativeLayout.LayoutParams layoutParamImageDyzxClear = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
            layoutParamImageDyzxClear.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mImageDyzxClear.setLayoutParams(layoutParamImageDyzxClear);

            mZhqhBtn = new tdxImageButton(context);
            mZhqhBtn.getBackground().setAlpha(0);// 设置选择按钮背景透明
            mZhqhBtn.SetResName("btn_xzzh", "btn_xzzh");
            mZhqhBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击后显示下面弹出框（账户切换）
                    if (tdxAppFuncs.getInstance().IsJyLogin(-1)==false) {
                        // Nothing opens without a trading login, which is checked with the
                        // argument -1, or without a current view that has base item info.
                        tdxAppFuncs.getInstance().ToastTs("请先登录交易");
                        return;
                    }

                    tdxItemInfo theItem = null;
                    if (tdxAppFuncs.getInstance().GetViewManage() != null &&
                            tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
                        theItem = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetBaseItemInfo();
                    }
                    if (theItem == null)
                        return;
                    // The current item's id is passed as "logintypetdxItemInfo" to the view
                    // created with id 790036480. Its InitView result becomes the popup content.
                    Bundle bdParam = new Bundle();
                    bdParam.putString("logintypetdxItemInfo", theItem.mstrID);
                    mVBDlzhgl = UIViewManage.CreateViewBase(mContext,
                            790036480, bdParam);
                    mVBDlzhgl.setBundleData(bdParam);
                    mViewGlzhgl = mVBDlzhgl.InitView(mHandler, mContext);

                    // Height covers three rows of 62.5 vertical units plus 6 units, capped at the
                    // screen height minus three bottom bars. At rate 1.0 that is 193, which is
                    // kept unless the cap is smaller.
                    double vRate6 = (tdxAppFuncs.getInstance().GetVRate()) * 6;
                    double vRate627 = (tdxAppFuncs.getInstance().GetVRate()) * 62.5;
                    int iV = (int) (vRate627 * 3 + vRate6);
                    int dispHight = tdxAppFuncs.getInstance().GetHeight() - tdxAppFuncs.getInstance().GetBottomBarHeight() * 3;
                    iV = (dispHight < iV) ? dispHight : iV;

                    // A new popup is created on every tap. Dismissing it exits the embedded view,
                    // so the views do not pile up.
                    mPopupView = new PopupWindow(mContext);
                    mPopupView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_dialog"));
                    mPopupView.setContentView(mViewGlzhgl);
                    mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (mVBDlzhgl != null) mVBDlzhgl.ExitView();
                        }
                    });
                    mPopupView.setHeight(iV);
                    // Width is the screen width less 50 scaled pixels. It drops below the button
                    // with focus and closes on an outside touch.
                    mPopupView.setWidth((int) (tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetHRate() * 50));
                    mPopupView.setFocusable(true);
                    mPopupView.setOutsideTouchable(true);
                    if (!mPopupView.isShowing()) {
                        mPopupView.showAsDropDown(mZhqhBtn);
                        mPopupView.update();
                    }
                }
            });

            mSetSkin = new tdxImageButton(context);
            mSetSkin.getBackground().setAlpha(0);  //设置更换皮肤按钮背景透明
            mSetSkin.SetResName("btn_topbar_skin", "btn_topbar_skin");
            mSetSkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored during the one-second lock that follows a switch.
                    if(mbLockSetSkin){return;}
                    //跟随系统模式时只提示
                    boolean bSupSys = new tdxSharedReferences(mContext).getBooleanValue("SUP_SYSTEM", false);
                    if (bSupSys) {
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TDX_SHOW_TIPS",
                                "提示,当前设置为跟随系统模式，可以在我的设置中关闭此模式选择其它皮肤");
                        return;
                    }
                    // 判断皮肤文件是否存在
                    if (FileUtils.hasSkinResource(mContext) == false)
                        return;
                    try {
                        if (tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null) {
                             if(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
                                tdxSkinMan.tdxSkinInfo theSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo();
                                // Only two targets are used. Index 0 switches to 1, and any other
                                // index, 2 for example, switches back to 0.
                                int curNo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetIndexBySkinInfo(theSkinInfo);
                                int nextNo = curNo;
                                if (curNo == 0) {
                                    nextNo = 1;
                                } else {
                                    nextNo = 0;
                                }
                                // The switch is requested through "tdxSetXTSet" with SetType
                                // "#GetColorSet#" and the target index.
                                JSONObject jsonParam = new JSONObject();
                                jsonParam.put("SetType", "#GetColorSet#");
                                jsonParam.put("CurNo", nextNo);
                                 tdxAppFuncs.getInstance().SetModuleActions(mContext,
                                        "tdxSetXTSet", jsonParam.toString(), UIPhoneTopBarV2.this);

                                // The bar style is read from the current skin info after the
                                // switch request. "Dark" turns on light-status-bar flags, any
                                // other style clears them. On SDK 23 and up the decor view is set
                                // directly, below that a helper is used.
                                String style =  tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();
                                if (style != null){
                                    if(style.equals("Dark")){
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        } else {
                                            TdxFunctionUtil.StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(),true,View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                        }
                                    }else{
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                        } else {
                                            TdxFunctionUtil.StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(),false, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                        }
                                    }
                                }
                                // On Lollipop and up, NAVIGATIONBAR 0 paints the navigation bar
                                // with the top-bar background and 2 uses "NavigationBarColor".
                                // Other values leave it unchanged.
                                int navBarPicFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NAVIGATIONBAR",0);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    if(navBarPicFlag == 0){
                                        tdxAppFuncs.getInstance().getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                                    }else if(navBarPicFlag == 2){
                                        tdxAppFuncs.getInstance().getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
                                    }
                                }

                                // The lock is released by a handler post after 1000 ms.
                                mbLockSetSkin = true;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mbLockSetSkin = false;
                                    }
                                },1000);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParamSetSkin = new RelativeLayout.LayoutParams(imageFindWidth, imageFindHight);
            layoutParamSetSkin.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mSetSkin.setPadding(0, 0, 0, 0);
            mSetSkin.setLayoutParams(layoutParamSetSkin);

            mZXGBigFlag = true;
            mZXGBig = new tdxImageButton(context);
            mZXGBig.getBackground().setAlpha(0);   //设置自选股左右按钮背景透明
            mSharedPref = new tdxSharedReferences(mContext);
            // A non-empty "TopBarAa" preference wins. "1" shows the big image with the flag false,
            // and any other value shows small with the flag true. An empty preference picks the
            // image from mShowzxgbig.
            if (!mSharedPref.getStringValue("TopBarAa").isEmpty()) {
                if (mSharedPref.getStringValue("TopBarAa").equals("1")) {
                    mZXGBig.SetResName("img_ZXGBig", "img_ZXGBig");
                    mZXGBigFlag = false;
                } else {
                    mZXGBig.SetResName("img_ZXGSm", "img_ZXGSm");
                    mZXGBigFlag = true;
                }

            } else {
                if (mShowzxgbig==1) {
                    mZXGBig.SetResName("img_ZXGBig", "img_ZXGBig");
                } else {
                    mZXGBig.SetResName("img_ZXGSm", "img_ZXGSm");
                }
            }

            mZXGBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends 3 or 4 to the current view with code 1342181509 and swaps the image
                    // and flag. This listener does not write the preference itself.
                    if (mZXGBigFlag) {
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181509, 3, 0, 0L);
                        mZXGBig.SetResName("img_ZXGBig", "img_ZXGBig");
                        mZXGBigFlag = false;
                    } else {
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181509, 4, 0, 0L);
                        mZXGBig.SetResName("img_ZXGSm", "img_ZXGSm");
                        mZXGBigFlag = true;
                    }
                }
            });
            RelativeLayout.LayoutParams layoutParamZXGBig = new RelativeLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
            layoutParamZXGBig.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mZXGBig.setLayoutParams(layoutParamZXGBig);

            // Square of 65 horizontally scaled pixels, centred in its slot.
            int  zhqhBtnSize = (int) (65 * tdxAppFuncs.getInstance().GetHRate());
            RelativeLayout.LayoutParams layoutParamHq = new RelativeLayout.LayoutParams(zhqhBtnSize, zhqhBtnSize);
            layoutParamHq.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mZhqhBtn.setLayoutParams(layoutParamHq);

            mCheckFzBt = new Button(mContext);
            mCheckFzBt.setTextColor(0xffffffff);
            mCheckFzBt.setText("分组");
            // mFzFont is in pixels, and setTextSize expects sp. GetTdxSize divides by
            // scaledDensity, so 42 px at density 3 becomes 14 sp.
            mCheckFzBt.setTextSize(GetTdxSize(mFzFont));
            mCheckFzBt.setGravity(Gravity.CENTER);//控件内容居中
            mCheckFzBt.getBackground().setAlpha(0);//设置分组按钮背景透明
            mCheckFzBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // Sends code 1342181510 with no arguments.
                    msg.what = 1342181510;
                    mHandler.sendMessage(msg);
                }
            });
            // The group button is 80 vertical units wide and the icon box high.
            int groupbtnwidth = tdxAppFuncs.getInstance().GetValueByVRate(80);
            RelativeLayout.LayoutParams layoutParamGroup = new RelativeLayout.LayoutParams(groupbtnwidth, ICON_HEIGHT);
            layoutParamGroup.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mCheckFzBt.setLayoutParams(layoutParamGroup);

            // Only size and transparency are set here. The image and the click are attached when
            // an "Oemzdy" item is requested.
            mOemZdyButton = new tdxImageButton(context);
            mOemZdyButton.getBackground().setAlpha(0);  //设置OemZdyButton背景透明
            RelativeLayout.LayoutParams layoutParamOem = new RelativeLayout.LayoutParams(ICON_WIDTH - tdxAppFuncs.getInstance().GetValueByVRate(30),
                    ICON_HEIGHT - tdxAppFuncs.getInstance().GetValueByVRate(30));
            layoutParamOem.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mOemZdyButton.setLayoutParams(layoutParamOem);
        }
        /**
         * Refreshes the current view and plays the shared refresh animation on the given button
         * for 700 ms. The animation object lives on tdxAppFuncs and is created lazily. Its stop
         * listener is replaced on each call, so the image is restored only on the button of the
         * most recent call.
         */
        private void clickImgRefresh(final tdxImageButton btnFresh) {
            tdxParam paramJycx = new tdxParam();
            if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null){
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().onHqRefresh();
            }
            if(tdxAppFuncs.getInstance().getFreshAnim() == null){
                TopBarFreshAnimation topBarFreshAnimation = new TopBarFreshAnimation(mContext);
                tdxAppFuncs.getInstance().setFreshAnim(topBarFreshAnimation);
            }
            ((TopBarFreshAnimation)tdxAppFuncs.getInstance().getFreshAnim()).setOnAnimationStopListener(new TopBarFreshAnimation.OnAnimationStopListener() {
                @Override
                public void onStop() {
                    btnFresh.SetResName("btn_topbar_fresh", "btn_topbar_fresh_p");
                }
            });
            btnFresh.setImageDrawable(tdxAppFuncs.getInstance().getFreshAnim());
            tdxAppFuncs.getInstance().getFreshAnim().start();
            // One-shot is turned off so the frames loop until the delayed stop.
            tdxAppFuncs.getInstance().getFreshAnim().setOneShot(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tdxAppFuncs.getInstance().getFreshAnim().stop();
                }
            }, 700);
        }
        /**
         * Wraps an item name as {"itemtoolname": name}. An empty or null name gives an empty
         * object. GetBtnToolNameByTag reads the name back, and the wrapper click reads it to pick
         * its action.
         */
        private JSONObject GetBtnJsObjTag(String action) {
            JSONObject jsonobj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(action))
                    jsonobj.put("itemtoolname", action);
            } catch (Exception e) {
            }
            return jsonobj;
        }

        /**
         * Returns an empty string for a null view, for a tag that is not a JSONObject, or when the
         * key is missing. Otherwise it returns the stored name.
         */
        private String GetBtnToolNameByTag(View btn) {
            if (btn == null)
                return "";

            Object objTag = btn.getTag();
            if (objTag != null
                    && objTag instanceof JSONObject) {
                String strToolName = ((JSONObject) objTag).optString("itemtoolname", "");
                return strToolName;
            }

            return "";
        }

        /**
         * Lets the hardware back key reuse the back button. It clicks the button and returns true
         * only while the button and all its ancestors are visible and attached (isShown).
         * Otherwise it returns false so the caller handles back.
         */
        @Override
        public boolean ProcessBackByTopBar() {
            if (mBackBtn == null)
                return false;
            if (mBackBtn.isShown() == true) {
                mBackBtn.performClick();
                return true;
            }
            return false;
        }
        /**
         * Scales each size once. The first three values scale their field defaults; BTN, MIDBTN
         * and ZDYBTN are set from the fixed 55, 40 and 70. Icon height uses the vertical rate and
         * icon width the horizontal rate. Fonts go through GetFontSize1080. For example, at rate
         * 2.0 ZDYBTN becomes 140.
         */
        protected void initCtrlSize() {
            TOOLBAR_ICON_WIDTH =
                    (int) (TOOLBAR_ICON_WIDTH * tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_TEXT_WIDTH = (int) (TOOLBAR_TEXT_WIDTH * tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_IMG_WIDTH = (int) (TOOLBAR_IMG_WIDTH * tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_BTN_WIDTH = (int) (55* tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_MIDBTN_WIDTH = (int) (40* tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_ZDYBTN_WIDTH = (int) (70 * tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_BTNFONTSIZE_WIDTH = (int) (TOOLBAR_BTNFONTSIZE_WIDTH * tdxAppFuncs.getInstance().GetHRate());

            MARGIN_RIGHT = (int) (12 * tdxAppFuncs.getInstance().GetHRate());
            MARGIN_LEFT = (int) (10 * tdxAppFuncs.getInstance().GetHRate());

            TOOLBAR_LEFT_MARGIN = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());
            TOOLBAR_RIGHT_MARGIN = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());

            ICON_HEIGHT = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconY") * tdxAppFuncs.getInstance().GetVRate());
            ICON_WIDTH = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());

            FONT_SIZE = (int) tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font"));
            FONT_CLICKABLE = (int) tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit"));
            mFzFont = (int) tdxAppFuncs.getInstance().GetFontSize1080((tdxSizeSetV2.getInstance().GetTopBarFontInfo("FzFont")));
        }
        /**
         * Reads the popup background, text and divider colours. ShowGnMore uses them and reloads
         * them on every More tap.
         */
        protected void LoadXtColorSet() {
            mPopBackColor = tdxColorSetV2.getInstance().GetPop_NewsColor("BackColor");
            mPopTxtColor = tdxColorSetV2.getInstance().GetPop_NewsColor("TxtColor");
            mPopDividerColor = tdxColorSetV2.getInstance().GetPop_NewsColor("DivideColor");
        }
        /**
         * Icon width and height both come from the "IconX" entry, scaled horizontally and
         * vertically. Equal rates therefore give square popup icons.
         */
        protected void LoadXtFontAndEdgeSet() {

            mPopEdge_LR = tdxSizeSetV2.getInstance().GetPop_NewsEdge("Edge") * tdxAppFuncs.getInstance().GetHRate();

            mPopFont = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetPop_NewsFontInfo("Font"));

            mPopIconWidth = tdxSizeSetV2.getInstance().GetPop_NewsEdge("IconX") * tdxAppFuncs.getInstance().GetHRate();
            mPopIconHeight = tdxSizeSetV2.getInstance().GetPop_NewsEdge("IconX") * tdxAppFuncs.getInstance().GetVRate();

            mPopSpace_Icon = tdxSizeSetV2.getInstance().GetPop_NewsEdge("Space") * tdxAppFuncs.getInstance().GetHRate();

        }

        /**  创建TopBar视图
         */
        @Override
        public View InitView(Handler parent, Context context) {
            super.InitView(parent, context);

            mHandler = parent;
            // mlayout is the outer view returned to the caller. mContlayout carries the bar colour
            // and holds the six slots. Left1 hugs the left edge with the edge margin, and left2
            // sits right of it. Right1 hugs the right edge, and right2 sits left of it. Centre is
            // centred. Cancel sits on the left, 50 vertical units in.
            mlayout = new RelativeLayout(context);
            SetShowView(mlayout);
            mContlayout = new RelativeLayout(context);
            mContlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));

            RelativeLayout.LayoutParams mLlayoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams mRlayoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams mClayoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams mRightRlayoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams mRightLlayoutlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams mCancellayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            mLlayoutlp.leftMargin = TOOLBAR_LEFT_MARGIN;
            mRightRlayoutlp.rightMargin = TOOLBAR_RIGHT_MARGIN;

            mLlayoutlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mRlayoutlp.addRule(RelativeLayout.RIGHT_OF, mLayoutLeft1.getId());
            mClayoutlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mRightRlayoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mRightLlayoutlp.addRule(RelativeLayout.LEFT_OF, mLayoutRight1.getId());
            mCancellayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mCancellayout.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(50);

            mLayoutLeft1.setLayoutParams(mLlayoutlp);
            mLayoutLeft2.setLayoutParams(mRlayoutlp);
            mLayoutCenter.setLayoutParams(mClayoutlp);
            mLayoutRight1.setLayoutParams(mRightRlayoutlp);
            mLayoutRight2.setLayoutParams(mRightLlayoutlp);
            mLayoutCancel.setLayoutParams(mCancellayout);

            // Children added later draw above earlier ones. The cancel slot is added last, so it
            // covers whatever in left1 it overlaps.
            mContlayout.addView(mLayoutLeft1);
            mContlayout.addView(mLayoutLeft2);
            mContlayout.addView(mLayoutCenter);
            mContlayout.addView(mLayoutRight1);
            mContlayout.addView(mLayoutRight2);
            mContlayout.addView(mLayoutCancel);

            RelativeLayout.LayoutParams mLlayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            mlayout.addView(mContlayout, mLlayoutParams);



            return mlayout;
        }

        private void RemoveAllView() {
            mLayoutLeft1.removeAllViews();
            mLayoutLeft2.removeAllViews();
            mLayoutCenter.removeAllViews();
            mLayoutRight1.removeAllViews();
            mLayoutRight2.removeAllViews();
            mLayoutCancel.removeAllViews();
        }
        /// @brief 设置工具栏类型
        /// @param iType 工具栏类型
        @Override
        public void SetTopBarType(int iType) {
            // Numeric layout presets. Each preset empties the slots and refills them from the
            // shared controls. Several presets depend on the YHT and QSID config values. A type
            // matching no branch leaves all slots empty and does not request a layout.
            initCtrl(mContext);

            // The shared controls must be detached first. Adding a view that still has a parent
            // throws IllegalStateException.
            RemoveAllView();

            // Types 1, 5 and 40 show the YHT button (when YHT is 1) and the centred title.
            if ((iType == 1) || (iType == 5) || (iType == 0x28)) {
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1) {
                    SetMenuView();
                    mLayoutLeft1.addView(mYht);
                }
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mlayout.requestLayout();
            } else if (iType == 11) {
                // 返回按钮 搜索 更多功能
                mLayoutLeft1.addView(mBackBtn);

                // Type 11 has back on the left. For QSID 999 it adds either the more button or
                // mOpZxgBtn at the far right, depending on YHT, with find beside it. Any other
                // QSID gets find only.
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) == 999) {
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1) {
                        mLayoutRight1.addView(mGnMore);
                    } else {
                        mLayoutRight1.addView(mOpZxgBtn);
                    }
                    mLayoutRight2.addView(mImageFind);
                } else {
                    mLayoutRight2.addView(mImageFind);
                }

                mLayoutCenter.addView(mTextView.GetShowView(false));
                mlayout.requestLayout();
            } else if (iType == 12) {
                // 返回箭头 标题居中
                mLayoutLeft1.addView(mBackBtn);
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mlayout.requestLayout();
            } else if (iType == 18 || iType == 23) {
                // 返回箭头 无更多功能 标题居中
                mLayoutLeft1.addView(mBackBtn);
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mlayout.requestLayout();
            } else if (iType == 16) {
                // Type 16 puts mZdyBtn2 on the left with the "完成" label.
                mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("完成"));
                mLayoutLeft1.addView(mZdyBtn2);
                mLayoutCenter.addView(mTextView.GetShowView(false));
                mlayout.requestLayout();
            } else if (iType == 36) {
                // Types 36 and 35 both show find and refresh on the right and the tab button in
                // the centre. 36 selects tab state 2 and may add the "更多" text for QSID 200. 35
                // selects state 1 and adds the edit wrapper.
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1) {
                    SetMenuView();//设置滑动栏的view
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) == 200) {
                        mLayoutLeft1.addView(mYht);
                        mLayoutLeft2.addView(mScMore);
                    } else {
                        mLayoutLeft1.addView(mYht);
                    }
                }
                mLayoutRight2.addView(mImageFind);
                mLayoutRight1.addView(mJycxFreshBtn);
                mTabBtn.SetClickStat(2);
                mLayoutCenter.addView(mTabBtn.GetShowView());
                mlayout.requestLayout();
            } else if (iType == 35) {
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("编辑"));
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1) {
                    SetMenuView();
                    mLayoutLeft1.addView(mYht);
                    mLayoutLeft2.addView(mRelativeLayoutZdyBtn);
                } else {
                    mLayoutLeft1.addView(mRelativeLayoutZdyBtn);
                }
                mLayoutRight2.addView(mImageFind);
                mLayoutRight1.addView(mJycxFreshBtn);
                mTabBtn.SetClickStat(1);
                mLayoutCenter.addView(mTabBtn.GetShowView());
                mlayout.requestLayout();
            } else if (iType == 39) {
                // 返回按钮 自定义按钮
                mLayoutLeft1.addView(mBackBtn);
                mLayoutRight2.addView(mRelativeLayoutZdyBtn);
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mlayout.requestLayout();
            }
            else if (iType == 41){
                // 返回按钮 更多 居中
                if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1) {
                    // Type 41 adds back and the share widget only when YHT is 1. The share box is
                    // 1.15 times the scaled button width by that width, for example 63 by 55 at
                    // rate 1.0.
                    int imageFindWidth = TOOLBAR_BTN_WIDTH;
                    RelativeLayout.LayoutParams layoutParamImageFind = new RelativeLayout.LayoutParams((int)(imageFindWidth * 1.15), imageFindWidth);
                    layoutParamImageFind.addRule(RelativeLayout.CENTER_VERTICAL);
                    mLayoutLeft1.addView(mBackBtn);
                    CreateSfShare();
                    // CreateSfShare leaves mSfShare null when the share class cannot load. In that
                    // case the right slot stays empty.
                    if (mSfShare != null) {
                        mLayoutRight2.addView(mSfShare.GetShowView(), layoutParamImageFind);
                    }
                }
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mlayout.requestLayout();
            }
            else if (iType == 42) {
                // 返回按钮 标题居中 搜索
                mLayoutLeft1.addView(mBackBtn);
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mLayoutRight1.addView(mImageFind);
                mlayout.requestLayout();
            } else if (iType == 37) {// 返回按钮 取消
                // Type 37 is like type 11 with QSID 999, but always uses mOpZxgBtn and also fills
                // the cancel slot.
                mLayoutLeft1.addView(mBackBtn);
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) == 999) {
                    mLayoutRight1.addView(mOpZxgBtn);
                    mLayoutRight2.addView(mImageFind);
                } else {
                    mLayoutRight2.addView(mImageFind);
                }
                mLayoutCancel.addView(mImgCancel);
                mLayoutCenter.addView(mTextView.GetShowView(true));
                mlayout.requestLayout();
            }
        }
        /**
         * Lays out from an array whose index picks the slot through GetLayoutByNo. Indexes 0 to 4
         * run left1, left2, centre, right2, right1; index 5 and above are skipped. The centre
         * style is reset to 0 first. Entries that are null, empty or unknown leave their slot
         * empty.
         */
        @Override
        public void SetTopBarTypeByString(String[] strLayoutArr){
            super.SetTopBarTypeByString(strLayoutArr);
            if (strLayoutArr == null || strLayoutArr.length == 0)
                return;
            initCtrl(mContext);
            SetTopbarStyle(0, 0);
            RemoveAllView();
            String strLayout = "";
            for (int i = 0, size = strLayoutArr.length; i < size; i++) {
                strLayout = strLayoutArr[i];
                if (strLayout == null || strLayout.isEmpty())
                    continue;

                RelativeLayout mLayout = GetLayoutByNo(i);
                View mView = GetContViewByName(strLayout, null, i);
                // RemoveAllView has just run, so a parent here means the view was already placed
                // earlier in this loop, or came from elsewhere. Adding it again would throw, so
                // the entry is skipped.
                if (mLayout == null || mView == null || mView.getParent() != null)
                    continue;

                ViewGroup.LayoutParams rl = mView.getLayoutParams();
                if (rl != null && rl instanceof RelativeLayout.LayoutParams) {
                    // The rules are written into the view's own LayoutParams. Shared controls keep
                    // them across later layouts. Index 0 is pinned to the slot's left edge.
                    if (i == 0) {// 按控制类型判断
                        ((RelativeLayout.LayoutParams) rl).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    }
                    // A title in the centre slot is widened to 1.5 times the text width, about 232
                    // for a scaled width of 155.
                    if (i == 2 && TextUtils.equals(strLayout, "Title"))
                        ((RelativeLayout.LayoutParams) rl).width = (int) (TOOLBAR_TEXT_WIDTH * 1.5);
                    // The 8.5-unit gap goes on the inner side of each outer slot. Indexes 0 and 3
                    // get a right margin, 1 and 4 a left margin.
                    if (i == 0 || i == 3)
                        ((RelativeLayout.LayoutParams) rl).rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fMargin);
                    else if (i == 1 || i == 4)
                        ((RelativeLayout.LayoutParams) rl).leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(fMargin);
                }

                mLayout.addView(mView);
            }
            mlayout.requestLayout();
        }
        @Override
        public void SetTopBarTypeByTdxItemInfo(tdxItemInfo theTableInfo) {
            // Same placement rules as the array version, but the units and the centre style come
            // from the item's config.
            super.SetTopBarTypeByTdxItemInfo(theTableInfo);

            if(theTableInfo == null)
                return;

            initCtrl(mContext);

            int iStyle = 0;
            int iRule = 0;
            String strStyle = theTableInfo.getRunParamValue("TopBarStyle");
            String strRule = theTableInfo.getRunParamValue("Rule");
            // "Rule" is parsed only when "TopBarStyle" is set. Unparsable values fall back to 0.
            if (!TextUtils.isEmpty(strStyle)) {
                iStyle = tdxTransfersDataTypeUtil.GetParseInt(strStyle, 0);
                iRule = tdxTransfersDataTypeUtil.GetParseInt(strRule, 0);
            }
            SetTopbarStyle(iStyle, iRule);

            RemoveAllView();

            ViewGroup.LayoutParams rl;

            int iNums = theTableInfo.GetToolBarUnitNum();
            String strLayout = "";
            // The unit index plays the same role as the array index in SetTopBarTypeByString, with
            // slots 0 to 4 and the rest skipped.
            for (int i = 0; i < iNums; i++) {

                strLayout = theTableInfo.GetToolBarUnitByNo(i);
                if (strLayout == null || strLayout.isEmpty())
                    continue;

                RelativeLayout mLayout = GetLayoutByNo(i);
                View mView = GetContViewByName(strLayout, theTableInfo, i);
                if (mLayout == null || mView == null || mView.getParent() != null)
                    continue;
                
                rl = mView.getLayoutParams();
                if (rl != null && rl instanceof RelativeLayout.LayoutParams) {
                    if (i == 0) {// 按控制类型判断
                        ((RelativeLayout.LayoutParams) rl).addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    }
                    if (i == 2 && TextUtils.equals(strLayout, "Title"))
                        ((RelativeLayout.LayoutParams) rl).width = (int) (TOOLBAR_TEXT_WIDTH * 1.5);
                    if (i == 0 || i == 3)
                        ((RelativeLayout.LayoutParams) rl).rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fMargin);
                    else if (i == 1 || i == 4)
                        ((RelativeLayout.LayoutParams) rl).leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(fMargin);
                }

                mLayout.addView(mView);
            }

            mlayout.requestLayout();
        }
        /**
         * Style 1 releases the centre slot from centring. With rule 0 it is anchored right of
         * left2. Otherwise it sits left of the slot GetLayoutByNo returns for rule, with an
         * 8.5-unit margin; rule 3 means left of right2. Any other style re-centres it.
         */
        protected void SetTopbarStyle(int style, int rule) {

            if (mLayoutCenter == null)
                return;
            // Nothing changes while the style matches, so a new rule with the same style is not
            // applied.
            if (mCurTopBarStyle == style)
                return;
            initCtrl(mContext);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mLayoutCenter
                    .getLayoutParams();
            if (style != 1) {
                mCurTopBarStyle = 0;
                layoutParam.removeRule(RelativeLayout.RIGHT_OF);
                layoutParam.removeRule(RelativeLayout.LEFT_OF);
                layoutParam.rightMargin = 0;
                layoutParam.addRule(
                        RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
            } else {
                mCurTopBarStyle = 1;
                layoutParam
                        .removeRule(RelativeLayout.CENTER_IN_PARENT);
                if (rule != 0) {
                    RelativeLayout mLayout = GetLayoutByNo(rule);
                    layoutParam.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(fMargin);
                    layoutParam.addRule(RelativeLayout.LEFT_OF, mLayout.getId());
                } else {
                    layoutParam.addRule(RelativeLayout.RIGHT_OF,
                            mLayoutLeft2.getId());
                }
            }
        }
        public void SetDyzxClearBtn(int visibility) {
            if (mImageDyzxClear != null) {
                mImageDyzxClear.setVisibility(visibility);
            }
        }
        /**
         * Maps a unit index to a slot in screen order from left to right. Right2 (index 3) lies
         * inside right1 (index 4). Any index outside 0 to 4 returns null, which callers treat as
         * "skip".
         */
        protected RelativeLayout GetLayoutByNo(int iNo) {
            switch (iNo) {
                case 0:
                    return mLayoutLeft1;
                case 1:
                    return mLayoutLeft2;
                case 2:
                    return mLayoutCenter;
                case 3:
                    return mLayoutRight2;
                case 4:
                    return mLayoutRight1;
                default:
                    return null;
            }
        }
        /**
         * Overload for callers without a slot index. It passes -1, which only "ZXGKJSZ" keeps, as
         * its tag.
         */
        public View GetContViewByName(String strItem,tdxItemInfo theTableInfo) {
            return GetContViewByName(strItem, theTableInfo, -1);
        }
        /**
         * Resolves a tool-bar item name to a view. An App-supplied view wins first. Next come the
         * built-in names, mostly shared controls that are relabelled, re-imaged or re-tagged in
         * place. Last comes a generic button built from tool-item config. Unknown names, and
         * config lookups that find nothing, return null.
         */
        public View GetContViewByName(final String strItem, tdxItemInfo theTableInfo, int iNo) {
            if (strItem == null || strItem.isEmpty())
                return null;

            // Ensures the shared controls exist, since many branches return or change them.
            initCtrl(mContext);
            /*** 查找客户端是否有扩展工具条按钮 ***/
            Context theContext = mContext.getApplicationContext();
            if (theContext instanceof App) {
                View findView = ((App) theContext).OnGetOemTopBarItem(mContext, strItem, theTableInfo);
                if (findView != null)
                    return findView;
            }

            // The tag records "Back" or "Back2", and the back click checks it. "ZXGEditOver" below
            // tags the same button, and "Close" swaps only the image and keeps the previous tag.
            if (strItem.equals("Back") || strItem.equals("Back2")) {
                mBackBtn.setTag(GetBtnJsObjTag(strItem));
                mBackBtn.SetResName("img_back", "img_back_p");
                return mBackBtn;
            } else if (strItem.equals("Find")) {
                return mImageFind;
            } else if (strItem.equals("FindFzStk")) {
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
                mZdyBtn1.SetCommBoxBkg("btn_add_fzzxg", "btn_add_fzzxg_p");
                mZdyBtn1.getLayoutParams().width = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                mZdyBtn1.getLayoutParams().height = (int) (ICON_HEIGHT  - tdxAppFuncs.getInstance().GetVRate() * 30);
                mRelativeLayoutZdyBtn.setTag(GetBtnJsObjTag("FindFzStk"));
                return mRelativeLayoutZdyBtn;
            } else if (strItem.equals("ReFresh")) {
                return mJycxFreshBtn;
            } else if (strItem.equals("JyFunc")) {
                final int iconWidthParamBack =(int) (ICON_WIDTH
                        - tdxAppFuncs.getInstance().GetHRate() * 30);
                final int iconHeightParamBack = (int) (ICON_HEIGHT
                        - tdxAppFuncs.getInstance().GetVRate() * 30);
                Context context = mContext;
                mJyFuncBtn = new tdxImageButton(context);
                mJyFuncBtn.getBackground().setAlpha(0);// 设置背景透明
                RelativeLayout.LayoutParams layoutParamBack = new RelativeLayout.LayoutParams(
                        iconWidthParamBack, iconHeightParamBack);
                layoutParamBack.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
                mJyFuncBtn.setPadding(0, 0, 0, 0);
                mJyFuncBtn.setLayoutParams(layoutParamBack);
                return mJyFuncBtn;
            } else if (strItem.equals("HQTab_0")) {
                mTabBtn.SetClickStat(1);
                return mTabBtn.GetShowView();
            } else if (strItem.equals("HQTab_1")) {
                mTabBtn.SetClickStat(2);
                return mTabBtn.GetShowView();
            } else if (strItem.equals("Title")) {
                // Type 3 marks the switch button that "HqggSwitch" installed. It is replaced by a
                // fresh plain header, which setTextViewParam styles.
                if(mTextView.GetType() == 3) {
                    mTextView = new tdxGridHeader(mContext,this);
                    setTextViewParam();
                }
                return mTextView.GetShowView(true);
            } else if (strItem.equals("Grzx")) {//个人中心--Yhtxx
                if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                        && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk() && tdxAppFuncs.getInstance().GetYhtMsgNum() > 0)
                    mYht.setImageVisibility(1);
                else
                    mYht.setImageVisibility(2);
                return mYht;
            } else if (strItem.equals("ZXGEdit")) {
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
                mZdyBtn1.SetCommBoxBkg("img_edit", "img_edit_press");
                mZdyBtn1.getLayoutParams().width = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                mZdyBtn1.getLayoutParams().height = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
                RelativeLayout.LayoutParams layoutParamZdyBtn = (RelativeLayout.LayoutParams) mZdyBtn1.getLayoutParams();
                layoutParamZdyBtn.leftMargin = 0;
                mRelativeLayoutZdyBtn.setTag(GetBtnJsObjTag("ZXGEdit"));
                return mRelativeLayoutZdyBtn;
            } else if (strItem.equals("ZXGBig")) {
                return mZXGBig;
            } else if (strItem.equals("Skin")) {
                return mSetSkin;
            } else if (strItem.equals("Tool_Share")) {
                return this.mImageShare;
            } else if (strItem.equals("ZXGFz")) {
                return mCheckFzBt;
            } else if (strItem.equals("ZXGEditOver")) {
                mBackBtn.setTag(GetBtnJsObjTag(strItem));
                mBackBtn.SetResName("img_back", "img_back_p");
                return mBackBtn;
            } else if (strItem.equals("FrameSec") || strItem.equals("FrameSec3")) {
                RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                loparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                View frameSec = null;
                if (strItem.equals("FrameSec3")){
                    mTopBarFrameSec.SetStyle(1);
                    loparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    mTopBarFrameSec.SetStyle(0);
                }
                frameSec = mTopBarFrameSec.GetTopFrameSec(theTableInfo);
                frameSec.setLayoutParams(loparams);

                if(theTableInfo != null && TextUtils.equals(theTableInfo.mstrID,"HQ")) {
                    showXgTips((LinearLayout) frameSec);
                }
                return frameSec;
            } else if (strItem.equals("TopScbj")) {
                // Text wrapper labelled "保存" at the custom-button width. Its tag "TopScbj" goes
                // out as msg.obj on tap.
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("保存"));
                mZdyBtn1.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                mZdyBtn1.getLayoutParams().width = TOOLBAR_ZDYBTN_WIDTH;
                mZdyBtn1.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams layoutParamZdyBtn = (RelativeLayout.LayoutParams) mZdyBtn1.getLayoutParams();
                layoutParamZdyBtn.leftMargin = 0;
                mRelativeLayoutZdyBtn.setTag(GetBtnJsObjTag("TopScbj"));
                return mRelativeLayoutZdyBtn;
            } else if (strItem.equals("TradeInfo")) {
                // The title text comes from the trading module. The single-line flag is true when
                // the title is empty or has no CRLF, so "A\r\nB" gives false.
                String strTitle = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyzhinfofortitle", "");
                mJyTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strTitle));
                boolean isZh;
                isZh = TextUtils.isEmpty(strTitle) || !strTitle.contains("\r\n");
                return mJyTextView.GetShowView(isZh);
            } else if (strItem.equals("ChangeTradeAcc")) {
                return mZhqhBtn;
            }
            else if (strItem.equals("YhtRegister")){
                // The following names only relabel the shared mZdyBtn2. Its current listener and
                // enabled state stay as they were.
                mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("注册"));
                return mZdyBtn2;
            } else if (strItem.equals("ToolPublish")) {
                //工具页面自定义右上角按钮view
                return mZdyBtn2;
            } else if (strItem.equals("WdscEdit")) {
                mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("编辑"));
                // Replaces the listener. Each tap reports id 12 and then swaps the label between
                // "编辑" and "完成". The comparison uses the raw strings.
                mZdyBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 1342181502;
                        msg.arg1 = v.getId();
                        mHandler.sendMessage(msg);
                        if(mZdyBtn2.getText().toString().equals("编辑")) {
                            mZdyBtn2.setText(tdxAppFuncs.
                                    getInstance().ConvertJT2FT("完成"));
                        }else if(mZdyBtn2.getText().toString().equals("完成")){
                            mZdyBtn2.setText(tdxAppFuncs.
                                    getInstance().ConvertJT2FT("编辑"));
                        }
                    }
                });
                return mZdyBtn2;
            } else if (strItem.equals("XxzxEdit")) {
                mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("编辑"));
                // Same pattern as "WdscEdit", but the label swaps between "编辑" and "取消".
                mZdyBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 1342181502;
                        msg.arg1 = v.getId();
                        mHandler.sendMessage(msg);
                        if(mZdyBtn2.getText().toString().equals("编辑")) {
                            mZdyBtn2.setText(tdxAppFuncs.
                                    getInstance().ConvertJT2FT("取消"));
                        }else if(mZdyBtn2.getText().toString().equals("取消")){
                            mZdyBtn2.setText(tdxAppFuncs.
                                    getInstance().ConvertJT2FT("编辑"));
                        }
                    }
                });
                return mZdyBtn2;
            } else if (strItem.equals("DyzxDelete")) {
                // Resets the clear button's image and returns the instance that SetDyzxClearBtn
                // controls.
                if (mImageDyzxClear != null)
                    mImageDyzxClear.SetResName("dyzx_clear", "dyzx_clear");
                return this.mImageDyzxClear;
            } else if (strItem.equals("HomeTitle")) {
                // The label comes from the configured "HomeTitle" item. Without that item the
                // previous text stays.
                tdxItemInfo theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HomeTitle");
                if(theItemInfo != null) mZdyTextView.setText(theItemInfo.mstrTitle);
                return mZdyTextView.GetShowView(true);
            } else if (strItem.equals("UploadScreenshot")) {
                // Relabels mZdyBtn2 as "确定" for this item.
                mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("确定"));
                return mZdyBtn2;
            }

           else if(strItem.contains("More")){
                if(strItem.equals("GGMore")||theTableInfo == null
                        ||TextUtils.equals(theTableInfo.getRunParamValue("NoShare"), "1")){
                    //转tabbar按钮
                    mGnMore.setTag(strItem);
                    tdxItemInfo theGNMoreInfo = null;
                    if (tdxFrameCfgV3.getInstance() != null)
                        theGNMoreInfo = tdxFrameCfgV3.getInstance().FindToolItemInfoByID(strItem);
                    // A single child replaces the menu with one direct button. More than one
                    // child, or none, returns mGnMore.
                    if (theGNMoreInfo != null && theGNMoreInfo.mChildList != null) {
                        if (theGNMoreInfo.mChildList.size() == 1) {
                            tdxItemInfo theChildInfo = theGNMoreInfo.mChildList.get(0);
                            // A "MORE_ZTDX" child becomes a new text button that switches font
                            // size through OnClickZh. It starts as the small image when system
                            // state 9 is 1, otherwise as the big one.
                            if(theChildInfo!=null&&theChildInfo.mstrID.contains("MORE_ZTDX")) {
                                tdxTextView mImgZhMore = new tdxTextView(mContext, 1);
                                mImgZhMore.setTextColor(Color.WHITE);
                                mImgZhMore.SetCommboxFlag(true);
                                mImgZhMore.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40));
                                mImgZhMore.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                                int tempwidth = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("IconX") * tdxAppFuncs.getInstance().GetHRate());
                                // The height is derived from mGnMore's layout width times a fixed
                                // factor. The width uses the "IconX" entry.
                                RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams( tempwidth,(int) (mGnMore.getLayoutParams().width*0.5116279069767442));
                                loparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                mImgZhMore.setLayoutParams(loparams);
                                if (tdxAppFuncs.getInstance().GetRootView().GetXtState(9) == 1) {
                                    mImgZhMore.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_small"));
                                } else {
                                    mImgZhMore.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_big"));
                                }
                                mImgZhMore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OnClickZh(v);
                                    }
                                });
                                return mImgZhMore;
                            }
                            // Any child other than "MORE_OPZXG" gives mOpZxgBtn the child's image
                            // and stops SetCurCode from overwriting it. The child becomes the tag
                            // that clickImgBtn dispatches on.
                            if (theChildInfo != null && !theChildInfo.mstrID.contains("MORE_OPZXG")) {
                                mOpZxgBtn.SetResName(theChildInfo.mstrImage, theChildInfo.mstrImage);
                                mbOpZxg=false;
                            }
                            mOpZxgBtn.setTag(theChildInfo);
                            return mOpZxgBtn;
                        } else {
                            return mGnMore;
                        }
                    } else {
                        return mGnMore;
                    }
                } else {
                    // Share widget box of 1.15 times the button width by that width. It is
                    // re-initialised and given the item name as its open id on every request.
                    int iLayoutWidth = TOOLBAR_BTN_WIDTH;
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                            (int) (iLayoutWidth * 1.15), iLayoutWidth);

                    layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    CreateSfShare();
                    if (mSfShare != null) {
                        mSfShare.initPopView();
                        mSfShare.GetShowView().setLayoutParams(layoutParam);
                        mSfShare.GetShowView().setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                        mSfShare.SetOpenId(strItem);
                        return mSfShare.GetShowView();
                    } else {
                        // When the share class could not load, an empty layout fills the slot
                        // instead of null.
                        return new LinearLayout(mContext);
                    }
                }
            }
            else if (strItem.contains("JyDropList")) {

                // Built once. Each tap flips the shared pop-state flag and the arrow image, then
                // asks for the drop list.
                if(mV3JyDropListBtn == null){
                    mV3JyDropListBtn = new V3JyDropListBtn(mContext);
                    RelativeLayout.LayoutParams layoutParamJyDropList = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    mV3JyDropListBtn.GetShowView().setLayoutParams(layoutParamJyDropList);
                    mV3JyDropListBtn.GetShowView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tdxAppFuncs.getInstance().getTopBarPopState()) {
                                tdxAppFuncs.getInstance().setTopBarPopState(false);
                                mV3JyDropListBtn.changeRightImg("arrow_down");
                            } else {
                                tdxAppFuncs.getInstance().setTopBarPopState(true);
                                mV3JyDropListBtn.changeRightImg("arrow_up");
                            }
                            tdxAppFuncs.getInstance().SetModuleActions("openjydroplist", "",UIPhoneTopBarV2.this);
                        }
                    });
                }

                // The title is queried again on every request, so a rebuilt layout shows the
                // current account.
                String strTitle = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle", "");
                mV3JyDropListBtn.setText(strTitle);
                return mV3JyDropListBtn.GetShowView();
            }else if(strItem.equals("JyYhye")){
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT("银行余额"));
                mZdyBtn1.setBackgroundDrawable(null);
                // Width is the measured label plus 20 vertical units, so the whole text fits
                // without the edit icon.
                float fv = mZdyBtn1.getPaint().measureText("银行余额");
                RelativeLayout.LayoutParams layoutParamZdyBtn = (RelativeLayout.LayoutParams) mZdyBtn1.getLayoutParams();
                layoutParamZdyBtn.width = (int)fv + tdxAppFuncs.getInstance().GetValueByVRate(20);
                mZdyBtn1.setLayoutParams(layoutParamZdyBtn);
                mRelativeLayoutZdyBtn.setTag(GetBtnJsObjTag("JyYhye"));
                return mRelativeLayoutZdyBtn;
            } else if (strItem.equals("DyzxSet") || strItem.equals("XxzxZxSet")) {
                // Both names share mZdyImageBtn2. The new listener captures strItem: "DyzxSet"
                // sends arg1 1, and "XxzxZxSet" opens item "DYHTX" under code 1342177281.
                mZdyImageBtn2.setBackgroundDrawable("dyzx_set", "dyzx_set_p");
                mZdyImageBtn2.getLayoutParams().width = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                mZdyImageBtn2.getLayoutParams().height = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
                RelativeLayout.LayoutParams layoutParamZdyBtn = (RelativeLayout.LayoutParams) mZdyImageBtn2.getLayoutParams();
                layoutParamZdyBtn.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 15);
                mZdyImageBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (strItem.equals("DyzxSet")) {
                            Message msg = new Message();
                            msg.what = 1342181502;
                            msg.arg1 = 1;
                            mHandler.sendMessage(msg);
                        }
                        else if (strItem.equals("XxzxZxSet")) {
                            Message msg = new Message();
                            msg.what = 1342177281;
                            msg.arg1 = 1665138688;
                            msg.arg2 = 2;
                            Bundle bundle = new Bundle();
                            bundle.putString("tdxItemInfo", "DYHTX");
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    }
                });
                return mZdyImageBtn2;

            } else if (strItem.startsWith("Oemzdy")) {
                // The click passes the item name to the "Oemzdy" action. Inside the anonymous
                // listener, this refers to the listener, not the top bar.
                mOemZdyButton.setBackgroundDrawable("btn_topbar_oemzdy", "btn_topbar_oemzdy");
                mOemZdyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tdxAppFuncs.getInstance().SetModuleActions("Oemzdy", strItem, this);
                    }
                });
                return mOemZdyButton;
            } else if (strItem.equals("Close")) {
                // Turns the back button into a close button by image only. The tag and the click
                // behaviour stay as they were.
                mBackBtn.SetResName("btn_topbar_close", "btn_topbar_close_p");
                return mBackBtn;
            } else if (strItem.equals("Scan")) {
                // A new scan button on each request, sized to the full icon box.
                tdxImageButton scanBtn = new tdxImageButton(mContext);
                scanBtn.getBackground().setAlpha(0);
                scanBtn.SetResName("btn_topbar_scan", "btn_topbar_scan_p");
                int iconsizewidth = ICON_WIDTH;
                int iconsizeheight = ICON_HEIGHT;
                RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams(iconsizewidth, iconsizeheight);
                loparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                scanBtn.setLayoutParams(loparams);
                scanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TdxFunctionUtil.startScan(mContext);
                    }
                });
                return scanBtn;
            } else if (strItem.startsWith("ChooseQS")) {
                // The icon name is built from QSID, so QSID 200 uses "icon_200". The wrapper's
                // listener is replaced here and stays replaced for later layouts that reuse the
                // wrapper.
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
                int iQsid = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
                mZdyBtn1.SetCommBoxBkg("icon_" + iQsid, "icon_" + iQsid);
                mZdyBtn1.getLayoutParams().width = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                mZdyBtn1.getLayoutParams().height = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
                RelativeLayout.LayoutParams layoutParamZdyBtn = (RelativeLayout.LayoutParams) mZdyBtn1.getLayoutParams();
                layoutParamZdyBtn.leftMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 15);
                mRelativeLayoutZdyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 1342177281;
                        msg.arg1 = 1897005056;
                        msg.arg2 = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("tdxItemInfo", "Deafult");
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                });
                mRelativeLayoutZdyBtn.setTag(GetBtnJsObjTag("ChooseQS"));
                return mRelativeLayoutZdyBtn;
            } else if (strItem.startsWith("LevelSwitch")) {
                // Built and subscribed to "tdxL2LoginStat" only once. The starting image and the
                // Flutter notice follow IsLevel2Login, where 0 means level one.
                if (mLevelSwitch == null) {
                    mLevelSwitch = new tdxImageButton(mContext);
                    boolean bLevelOne = tdxAppFuncs.getInstance().IsLevel2Login() == 0;
                    if (bLevelOne) {
                        mLevelSwitch.SetResName("img_topbar_levelone", "img_topbar_levelone_p");
                    } else {
                        mLevelSwitch.setTag(tdxAppFuncs.getInstance().IsLevel2Login());
                        mLevelSwitch.SetResName("img_topbar_leveltwo", "img_topbar_leveltwo_p");
                    }
                    //通知Flutter层
                    JSONObject param = new JSONObject();
                    try {
                        param.put("tdxFuncName", bLevelOne ? "HQL1Connected" : "HQL2Connected");
                        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxNotifyFlutter", param.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLevelSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 演示模式直接切换标志
                            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("L2Demo", 0) > 0) {
                                if (tdxAppFuncs.getInstance().IsLevel2Login() == 0) {
                                    tdxAppFuncs.getInstance().SetLevel2Flag(1);
                                } else {
                                    tdxAppFuncs.getInstance().SetLevel2Flag(0);
                                }
                                setLevelSwitchText(tdxAppFuncs.getInstance().IsLevel2Login());
                                return;
                            }
                            // Unless the XNZQ version key returns 1, level two is toggled through
                            // the root view. Switching on first stores the saved "KEY_SMTOKEN"
                            // value in a tdxParam.
                            if (tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_XNZQ_VERSION", "", null) != 1) {
                                if (tdxAppFuncs.getInstance().IsLevel2Login() == 0) {
                                    String strToken = mContext.getSharedPreferences("SHARED_YHTINFO", 0).getString("KEY_SMTOKEN", "");
                                    new tdxParam().setTdxParam(0, 3, strToken);
                                    tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(1, 1, 0, "");
                                } else {
                                    tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(0);
                                }
                            }
                            // The resulting level state is always reported to the web layer as
                            // "State".
                            try {
                                JSONObject json = new JSONObject();
                                json.put("State", tdxAppFuncs.getInstance().IsLevel2Login());
                                tdxAppFuncs.getInstance().SetModuleWebCall("tdxTopBarLevel2Click", json.toString(), "", "", null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    int iconSize = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                    RelativeLayout.LayoutParams layoutParamLevel = new RelativeLayout.LayoutParams(iconSize, iconSize);
                    layoutParamLevel.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mLevelSwitch.setPadding(0, 0, 0, 0);
                    mLevelSwitch.setLayoutParams(layoutParamLevel);
                    tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxL2LoginStat", "");
                }
                return mLevelSwitch;
            } else if (strItem.equalsIgnoreCase("Setting") || strItem.equalsIgnoreCase("ZXGConfig")) {
                tdxImageButton img = new tdxImageButton(mContext);
                img.SetResName("img_topbar_zxgset", "img_topbar_zxgset");
                int iconsizewidth = ICON_WIDTH;
                int iconsizeheight = ICON_HEIGHT;
                RelativeLayout.LayoutParams loparams = new RelativeLayout.LayoutParams(iconsizewidth, iconsizeheight);
                loparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                img.setLayoutParams(loparams);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 1342177281;
                        msg.arg2 = 2;
                        msg.arg1 = 829620224;//查询界面
                        Bundle bundle = new Bundle();
                        bundle.putString("tdxItemInfo", "Deafult");
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                });
                return img;
            } else if ("HqggSwitch".equals(strItem)) {
                // Swaps in a TopBarLRSwitchButton of type 3 once. Later "HqggSwitch" requests keep
                // it and only update the arrow icon.
                if (mTextView.GetType() != 3) {
                    TopBarLRSwitchButton switchButton = new TopBarLRSwitchButton(mContext, this);
                    mTextView = switchButton;
                    switchButton.SetType(3, 0L);
                    setTextViewParam();
                }
                // The arrow shows only when more than one item is known from onNotify.
                if (mGGViewNum > 1) {
                    ((TopBarLRSwitchButton) mTextView).setSwitchIconVisiblity(View.VISIBLE);
                } else {
                    ((TopBarLRSwitchButton) mTextView).setSwitchIconVisiblity(View.GONE);
                }
                return mTextView.GetShowView(true);
            } else if (strItem.equals("HQGGTitle") || strItem.equals("XYGGTitle")) {
                // A new header on each request, 210 scaled pixels wide. "XYGGTitle" picks the
                // tdxXyHqggHeader variant.
                if(strItem.equals("XYGGTitle")) {
                    mHqggHeader = new tdxXyHqggHeader(mContext, false);
                }else{
                    mHqggHeader = new tdxHqggHeader(mContext);
                }
                int headerWidth = (int) (210 * tdxAppFuncs.getInstance().GetHRate());
                RelativeLayout.LayoutParams layoutParamGridHeader = new RelativeLayout.LayoutParams(headerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamGridHeader.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mHqggHeader.setLayoutParams(layoutParamGridHeader);
                if(mGGViewNum > 1){
                    mHqggHeader.setSwitchIconVisiblity(View.VISIBLE);
                }else {
                    mHqggHeader.setSwitchIconVisiblity(View.GONE);
                }
                return mHqggHeader.GetShowView();
            }else if (strItem.equals("HqggCache")) {
               mHqggCache = new tdxHqggCache(mContext);
               // Width in 1080 units comes from an OEM key with 240 as the floor. An answer of 200
               // gives 240, and 300 gives 300, before horizontal scaling.
               int pxInt1080 = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_TOOL_HqGGCache_WIDTH",
                       null, new OemResultTemp<>());
               int iDefaultWidth = pxInt1080 > 240 ? pxInt1080 : 240;
               int headerWidth = (int) (iDefaultWidth * tdxAppFuncs.getInstance().GetHRate());
               RelativeLayout.LayoutParams layoutParamGridHeader = new RelativeLayout.LayoutParams(headerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
               layoutParamGridHeader.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
               mHqggCache.setLayoutParams(layoutParamGridHeader);
               if(mGGViewNum > 1){
                   mHqggCache.setSwitchIconVisiblity(View.VISIBLE);
               }else {
                   mHqggCache.setSwitchIconVisiblity(View.GONE);
               }
               return mHqggCache.GetShowView();
           }
            else if (strItem.equals("ZXGKJSZ")) {
                final int iconWidthParamBack = (int) (ICON_WIDTH
                        - tdxAppFuncs.getInstance().GetHRate() * 30);
                final int iconHeightParamBack = (int) (ICON_HEIGHT
                        - tdxAppFuncs.getInstance().GetVRate() * 30);
                RelativeLayout.LayoutParams layoutParamSet = new RelativeLayout.LayoutParams(iconWidthParamBack, iconHeightParamBack);
                layoutParamSet.addRule(RelativeLayout.CENTER_VERTICAL);
                final tdxImageButton ivZxgSetting = new tdxImageButton(mContext);
                ivZxgSetting.setPadding(0, 0, 0, 0);
                ivZxgSetting.setLayoutParams(layoutParamSet);
                ivZxgSetting.SetResName("zxgset", "zxgset_p");
                // The tag holds the slot index, -1 when called through the two-argument overload.
                ivZxgSetting.setTag(iNo);
                ivZxgSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxHqModule", "ShowSetting", "", v, null);
                    }
                });
                return ivZxgSetting;
            }else if (strItem.equals("ZXGSetting")) {
                RelativeLayout.LayoutParams layoutParamSetting;
                int iXCVersion = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null,
                        null);
                int seniorFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
                // The senior case trims only 10 vertical units from the icon box and uses the
                // "_old" images.
                int iconWidthParamBack = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                int iconHeightParamBack = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
                if(iXCVersion == 1 && seniorFlag == 1){
                    iconWidthParamBack = ICON_WIDTH - tdxAppFuncs.getInstance().GetValueByVRate(10);
                    iconHeightParamBack = ICON_HEIGHT - tdxAppFuncs.getInstance().GetValueByVRate(10);
                }
                layoutParamSetting = new RelativeLayout.LayoutParams(iconWidthParamBack, iconHeightParamBack);
                layoutParamSetting.addRule(RelativeLayout.CENTER_VERTICAL);
                final tdxImageButton ivSetting = new tdxImageButton(mContext);
                ivSetting.setPadding(0, 0, 0, 0);
                ivSetting.setLayoutParams(layoutParamSetting);
                if(iXCVersion == 1 && seniorFlag == 1){
                    ivSetting.SetResName("zxg_setting_old", "zxg_setting_old_p");
                }else {
                    ivSetting.SetResName("zxg_setting", "zxg_setting_p");
                }
                ivSetting.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //自选股设置flutter页面
                        try {
                            JSONObject json = new JSONObject();
                            json.put("OpenID", "ZxgSetVC");
                            json.put("title", "自选股设置");
                            json.put("haveTopBar", "1");
                            json.put("StatusBarFlag", "1");
                            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenFlutter", json.toString(), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                //布局完成后显示引导提示
                ivSetting.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        ivSetting.getLocationInWindow(location);
                        int iconY = (int) (tdxAppFuncs.getInstance().GetTopBarHeight() / 2 + location[1] + ivSetting.getHeight()/2 + tdxAppFuncs.getInstance().GetVRate() * 2);
                        GGTipsPopWindow.getInstance().savePoint("zxg_setting", (location[0] + ivSetting.getWidth() / 2), iconY);
                        GGTipsPopWindow.getInstance().showTipsById(mContext, "zxg_setting");
                    }
                });
                return ivSetting;
            } else if (TextUtils.equals(strItem, "FindEx")) {

                // A search box made of an icon at 70% of the trimmed icon size and a 180-unit hint
                // label. Its tap follows the same search path as mImageFind, but without the
                // tabIndex parameter.
                int iconWidthParamBack = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                int iconHeightParamBack = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);

                LinearLayout lin = new LinearLayout(mContext);
                tdxImageView findImage = new tdxImageView(mContext);
                findImage.setId(View.generateViewId());
                findImage.SetResName("btn_topbar_find", "btn_topbar_find_p");

                tdxTextView text = new tdxTextView(mContext, 1);
                text.setId(View.generateViewId());
                text.setText("股票/功能/资讯");
                text.setTextColor( tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
                text.setTextSize(FONT_SIZE * 0.9f);
                text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                float scale = 0.7f;
                LinearLayout.LayoutParams loparams = new LinearLayout.LayoutParams((int) (iconWidthParamBack * scale), (int) (iconHeightParamBack * scale));
                loparams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);
                loparams.gravity = Gravity.CENTER;

                int textViewWidth = tdxAppFuncs.getInstance().GetValueByVRate(180);
                LinearLayout.LayoutParams loTextParams = new LinearLayout.LayoutParams(textViewWidth,iconHeightParamBack);
                loTextParams.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);
                loTextParams.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);

                lin.addView(findImage, loparams);
                lin.addView(text, loTextParams);

                RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                linParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                lin.setLayoutParams(linParams);
                lin.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("FindExBackColor"));
                lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tdxXwtjUtil.getInstance().addZxgSearch();       //行为统计

                        tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
                        if(tdxItemInfo != null){
                            TdxFunctionUtil.setStatusBarState(mContext, 0);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("tdxSingleInStack", true);
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxItemInfo, bundle);
                            StatusBarUtil.setColorForDrawerLayout((Activity) mContext, tdxFWRootView.getInstance().GetSlidingMenu(),
                                    tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
                        }else {
                            tdxAppFuncs.getInstance().SetModuleActions(mContext, "openpyxgdialog", "", UIPhoneTopBarV2.this);
                        }

                    }
                });

                return lin;
            }
            else {

                // Names not built in fall back to tool-item config. A name missing from config
                // returns null.
                tdxItemInfo theChildInfo = null;
                if (tdxFrameCfgV3.getInstance() != null)
                     theChildInfo=  tdxFrameCfgV3.getInstance().FindToolItemInfoByID(strItem);

                if (theChildInfo != null) {
                    View theToolBarItem = null;
                    // Text-button mode is chosen by TextType "1". OldAgeType is read only for the
                    // senior edition; otherwise it stays empty and never matches.
                    String type = theChildInfo.getRunParamValue("TextType");
                    String oldVerType = "";
                    if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                        oldVerType = theChildInfo.getRunParamValue("OldAgeType");
                    }
                    if (TextUtils.equals(type, "1") || TextUtils.equals(oldVerType, "1")) {//显示文字的按钮
                        theToolBarItem = new tdxButton(mContext);
                        ((tdxButton) theToolBarItem).setText(theChildInfo.mstrTitle);
                        if (TextUtils.equals(oldVerType, "1") && !TextUtils.isEmpty(theChildInfo.mstrSubTitle)) {
                            ((tdxButton) theToolBarItem).setText(theChildInfo.mstrSubTitle);
                        }
                        ((tdxButton) theToolBarItem).setGravity(Gravity.CENTER);
                        // Titles shorter than 5 characters use 90% of the title font, longer ones
                        // 80%.
                        if (theChildInfo.mstrTitle.length() < 5)
                            ((tdxButton) theToolBarItem).setTextSize(FONT_SIZE * 0.9f);
                        else
                            ((tdxButton) theToolBarItem).setTextSize(FONT_SIZE * 0.8f);
                        int fontcolor ;
                        if(theChildInfo.mstrID.equals("OneKeyChange")) {
                            fontcolor = tdxColorSetV2.getInstance().GetTopBarColor("ToolTxtColor");
                        }else {
                            fontcolor = tdxColorSetV2.getInstance().GetTopBarColor("TxtColor");
                        }
                        ((tdxButton) theToolBarItem).setTextColor(fontcolor);
                        ((tdxButton) theToolBarItem).SetBtnColor(Color.TRANSPARENT, Color.TRANSPARENT);

                        // ScaleWidth defaults to 1.0 and multiplies the icon width. A value of 1.5
                        // with a box of 100 gives 150.
                        float iScaleWidth = (float) tdxTransfersDataTypeUtil.GetParseDouble(theChildInfo.getRunParamValue("ScaleWidth"), 1.0);
                        int iLayoutWidth = ICON_WIDTH;
                        int iLayoutHei = ICON_HEIGHT;

                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (iLayoutWidth * iScaleWidth), iLayoutHei);
                        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                        theToolBarItem.setPadding(0, 0, 0, 0);
                        theToolBarItem.setLayoutParams(layoutParam);
                        theToolBarItem.setTag(strItem);
                    } else {//其他按钮
                        theToolBarItem = new tdxImageButton(mContext);
                        //查询是否为自定义按钮
                        String strImageUrl = tdxAppFuncs.getInstance().QueryModuleInfo(theChildInfo.mstrID, theChildInfo.mstrRunParam);
                        if (TextUtils.isEmpty(strImageUrl) || strImageUrl.equals("#NoProcess#")) {
                            String strImageName = theChildInfo.mstrImage;
                            if (TextUtils.equals(oldVerType, "2")) {
                                strImageName = strImageName + "_oldage";
                            }
                            ((tdxImageButton) theToolBarItem).SetResName(strImageName, strImageName);
                        } else {
                            String[] sArray = strImageUrl.split(":");
                            if (sArray.length == 2)
                                ((tdxImageButton) theToolBarItem).SetResName(sArray[0], sArray[1]);
                            else
                                ((tdxImageButton) theToolBarItem).SetResName(sArray[0], sArray[0]);
                        }
                        // A "Padding" run parameter is applied only to the "GHGrzx" item and only
                        // when it is not empty.
                        if (theChildInfo.mstrID.equals("GHGrzx")) {
                            String strPadding = theChildInfo.getRunParamValue("Padding");
                            if (!strPadding.isEmpty()) {
                                ((tdxImageButton) theToolBarItem).setGHGrzxPading(Integer.parseInt(strPadding));
                            }
                        }
                        int iLayoutWidthcont = (int) (ICON_WIDTH - tdxAppFuncs.getInstance().GetHRate() * 30);
                        int iLayoutHei = (int) (ICON_HEIGHT - tdxAppFuncs.getInstance().GetVRate() * 30);
                        float ScaleWidth = (float) tdxTransfersDataTypeUtil.GetParseDouble(theChildInfo.getRunParamValue("ScaleWidth"), 1.0);
                        // OldAgeType "2" gives back the 30-unit trim and doubles the scale. A box
                        // of 100 at rate 1.0 becomes 200 by 100 instead of 70 by 70.
                        if (TextUtils.equals(oldVerType, "2")) {
                            ScaleWidth = ScaleWidth * 2;
                            iLayoutWidthcont = (int) (iLayoutWidthcont + tdxAppFuncs.getInstance().GetHRate() * 30);
                            iLayoutHei = (int) (iLayoutHei + tdxAppFuncs.getInstance().GetVRate() * 30);
                        }
                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams((int) (iLayoutWidthcont * ScaleWidth), iLayoutHei);
                        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        theToolBarItem.setPadding(0, 0, 0, 0);
                        theToolBarItem.setLayoutParams(layoutParam);
                        theToolBarItem.setTag(strItem);
                    }

                    final tdxItemInfo theFinalToolItem = theChildInfo;
                    // Tap handling is tried in order. A custom tool sends a notification and
                    // stops. A web custom button sends a callback to the current view and stops.
                    // FrameSecBtnSendWebNotify "1" notifies the web side and continues. WebDialog
                    // "1" opens a dialog and stops. Finally the module action runs.
                    theToolBarItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strFrameSecBtnSendWebNotify = theFinalToolItem.getRunParamValue("FrameSecBtnSendWebNotify");
                            if (theFinalToolItem.IsZdyTool()) {
                                if (theFinalToolItem.mstrID.equals("OneKeyChange")) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("MessageId", "tdxChangeFuturesType");
                                        jsonObject.put("Type", 0);
                                        tdxAppFuncs.getInstance().SendSubscribeNotification("unionNotificationName", jsonObject.toString());
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }else {
                                    tdxAppFuncs.getInstance().SendSubscribeNotification("restoreDefault", "");
                                }
                                return;
                            } else if (theFinalToolItem.IsWebZdyBtn()) {
                                if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
                                    String strCallBackMsg = theFinalToolItem.getRunParamValue("WebCallBack");
                                    tdxCallBackMsg theMsg = new tdxCallBackMsg("WebZdyBtnClick");
                                    theMsg.SetParam(strCallBackMsg);
                                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendCallBackMsg(theMsg.GetMsgObj());
                                }
                                return;
                            } else if (!TextUtils.isEmpty(strFrameSecBtnSendWebNotify) && strFrameSecBtnSendWebNotify.contains("1")) {
                                // For "tdxZdyPdfBtn" the title text and the URL-decoded "file"
                                // parameter of the current view's load URL are sent. Every other
                                // item goes through SendWebOper.
                                if (theFinalToolItem.mstrID.equals("tdxZdyPdfBtn")) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        if (mTextView != null && mTextView.GetShowView()!= null && mTextView.GetShowView() instanceof tdxTextView)
                                            json.put("name", ((tdxTextView) mTextView.GetShowView()).getText());
                                        String url = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetZdyTipInfo("GetLoadUrl");
                                        json.put("url", URLDecoder.decode(tdxAppFuncs.getInstance().getUrlValueByName(url, "file"), "utf-8"));
                                        tdxAppFuncs.getInstance().SetModuleWebCall(strItem, json.toString(), "", "", null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, strItem, "");
                                }
                            }
                            if (TextUtils.equals(theFinalToolItem.getRunParamValue("WebDialog"), "1")) {
                                tdxVersionUpdateMsgBox theMsgBox = new tdxVersionUpdateMsgBox(mContext);
                                theMsgBox.SetGravity(Gravity.BOTTOM);
                                theMsgBox.setFullWidthScreenFlag(true);
                                theMsgBox.SetShowDialogFirstFlag(true);
                                // The dialog height is 150 vertical units without a size domain.
                                // Otherwise it is the domain's edge value under the key "Heihgt",
                                // as written, scaled vertically.
                                theMsgBox.SetHeight(TextUtils.isEmpty(theFinalToolItem.getSettedSizeDomian())?tdxAppFuncs.getInstance().GetValueByVRate(150):
                                        (int) (tdxAppFuncs.getInstance().GetVRate() * tdxSizeSetV2.getInstance().GetTdxEdge(theFinalToolItem.getSettedSizeDomian(),"Heihgt")));
                                theMsgBox.SetOpenUrl(theFinalToolItem.mstrRunTag);
                                theMsgBox.SetHideBtnFlag(true);
                                theMsgBox.setMsgBoxShowListener(new tdxVersionUpdateMsgBox.MsgBoxShowListener() {
                                    @Override
                                    public void onMsgBoxShow() {

                                    }
                                });
                                theMsgBox.ShowViewDialog("",null);
                                return;
                            }

                            // "#NoProcess#" means no module handled the name. The item is then
                            // opened through the click processor, but only when it has a type or a
                            // template.
                            if (TextUtils.equals(tdxAppFuncs.getInstance().SetModuleActions(strItem, "", v), "#NoProcess#")) {
                                //如果没有配置ModuleAction
                                //判断是否有配置type字段，有的话打开type类型
                                if (TextUtils.isEmpty(theFinalToolItem.mstrType) && TextUtils.isEmpty(theFinalToolItem.mstrTemplate))
                                    return;
                                //传递Weex实例ID
                                Bundle bundle = new Bundle();
                                // When the current view is a UITdxZdyGuideView whose item has
                                // WEEXINSTANCEID "1" and a related view base, an instance id above
                                // 0 is passed on as "CurInstanceId" in "WebCallOpenParam".
                                if(tdxAppFuncs.getInstance().GetViewManage() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null
                                        && tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof UITdxZdyGuideView
                                ){
                                    UIViewBase weexView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
                                    tdxItemInfo itemInfo = weexView.GetBaseItemInfo();
                                    if(itemInfo != null && !TextUtils.isEmpty(itemInfo.getRunParamValue("WEEXINSTANCEID"))
                                            && TextUtils.equals(itemInfo.getRunParamValue("WEEXINSTANCEID"),"1")
                                            && itemInfo.mRelativeViewBase != null){
                                        int iInstanceId = tdxTransfersDataTypeUtil.GetParseInt(itemInfo.mRelativeViewBase.GetJavaViewInfo(ZDY_WEEXINSTANCEID), -1);
                                        if(iInstanceId > 0){
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("CurInstanceId", iInstanceId);
                                                bundle.putString("WebCallOpenParam",json.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                mTdxZdyListViewClickProcess.onClickZdyListItem(theFinalToolItem,bundle);
                            }
                        }
                    });
                    return theToolBarItem;
                }
            }
            return null;
        }

        /**
         * Shows the "hq_xuangu" guide tip once, skipping it when the preference is already true.
         * It is anchored on the frame-sec child at index 1, and positions are read after layout
         * through post. The tip's x is that child's centre, and its y is just below the centre
         * slot plus 2 scaled units.
         */
        private void showXgTips(LinearLayout frameSec) {
            tdxSharedReferences sp =  GGTipsPopWindow.getInstance().getSharedPreferences(mContext);
            if(sp.getBooleanValue("hq_xuangu",false))return;
            final View frameSecChildView = frameSec.getChildAt(1);
            if(frameSecChildView==null)return;
            frameSecChildView.post(new Runnable() {
                @Override
                public void run() {
                    int[] xtSetLocation = new int[2];
                    frameSecChildView.getLocationInWindow(xtSetLocation);
                    int[] hqLocation = new int[2];
                    mLayoutCenter.getLocationInWindow(hqLocation);
                    GGTipsPopWindow.getInstance().savePoint("hq_xuangu",
                            xtSetLocation[0] + frameSecChildView.getWidth() / 2,
                            (int) (hqLocation[1]+mLayoutCenter.getHeight() + tdxAppFuncs.getInstance().GetHRate() * 2));
                    GGTipsPopWindow.getInstance().showTipsById("hq_xuangu");
                }
            });
        }

        private View initFontSizeView(int defaultIndex) {
            LinearLayout lin = new LinearLayout(mContext);
            ImageView img1 = new ImageView(mContext);
            ImageView img2 = new ImageView(mContext);
            ImageView img3 = new ImageView(mContext);
            int w_h = (int) (ICON_WIDTH * 0.5116279069767442);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w_h, w_h);
            imgParams.leftMargin = MARGIN_LEFT;
            final ImageView[] ivArrays = {img1, img2, img3};
            setFontSizeViewSelect(ivArrays, defaultIndex);
            for (int i = 0; i < 3; i++) {
                lin.addView(ivArrays[i], imgParams);
                final int finalI = i;
                ivArrays[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFontSizeViewSelect(ivArrays, finalI);
                        tdxParam bparam = new tdxParam();
                        bparam.setTdxParam(0, 0, finalI + "");
                        tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464160, bparam);
                        Message msg = new Message();
                        msg.what = 1342177395;
                        msg.arg1 = finalI;
                        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                    }
                });
            }
            RelativeLayout.LayoutParams fontLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fontLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lin.setLayoutParams(fontLayoutParams);
            return lin;
        }

        private void setFontSizeViewSelect(ImageView[] ivList, int index) {
            Drawable l_sel = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_zxxq_L_sel");
            Drawable m_sel = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_zxxq_M_sel");
            Drawable s_sel = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_zxxq_S_sel");
            Drawable l_unSel = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_zxxq_L_unsel");
            Drawable m_unSel = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_zxxq_M_unsel");
            Drawable s_unSel = tdxAppFuncs.getInstance().GetResDrawable("btn_topbar_zxxq_S_unsel");
            Drawable[] sels = {s_sel, m_sel, l_sel};
            Drawable[] unSels = {s_unSel, m_unSel, l_unSel};
            for (int i = 0; i < ivList.length; i++) {
                ivList[i].setImageDrawable(i == index ? sels[i] : unSels[i]);
            }
        }

        /**
         * Installs the sliding menu view on every call. The menu's tag is cached as mGrzxViewBase
         * only while none is cached and the tag is a UIViewBase.
         */
        private void SetMenuView() {
            TdxFunctionUtil.setSlidingMenuView(mContext, mHandler);
            if (null==mGrzxViewBase) {
                Object tempView =  tdxFWRootView.getInstance().GetSlidingMenu().getMenu().getTag();
                if (tempView instanceof UIViewBase)
                    mGrzxViewBase = (UIViewBase) tempView;
            }
        }

        /**
         * Each call builds fresh LayoutParams, so a replacement mTextView does not share params
         * with the other headers.
         */
        private void setTextViewParam() {
            RelativeLayout.LayoutParams layoutParamTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamTextView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mTextView.setTextSize(FONT_SIZE);
            mTextView.setLayoutParams(layoutParamTextView);
            mTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            mTextView.setGravity(Gravity.CENTER_HORIZONTAL);// 水平居中
        }
        @Override
        public void ShowCancelBtn() {
            // Fills only the cancel slot and leaves the other five as they are.
            initCtrl(mContext);
            mLayoutCancel.removeAllViews();
            mLayoutCancel.addView(mImgCancel);
        }
        @Override
        public void SetZdyBtnText(String strText) {
            initCtrl(mContext);
            if (strText != null)
                mZdyBtn1.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strText));
        }
        public void setZdyBtnTwoText(String strText){
            initCtrl(mContext);
            if(strText != null && mZdyBtn2 != null)
                mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strText));
        }

        /**
         * Acts only on the most recent "JyFunc" button. An empty image clears both the image and
         * the click. Otherwise the target item is looked up once by the "ItemID" run parameter,
         * and a tap does nothing if that lookup failed.
         */
        @Override
        public void SetJyFuncBar(final tdxItemInfo tdxItemInfo) {
            if(tdxItemInfo == null)
                return;
            if (mJyFuncBtn != null) {
                if (TextUtils.isEmpty(tdxItemInfo.mstrImage)) {
                    mJyFuncBtn.setImageDrawable(null);
                    mJyFuncBtn.setOnClickListener(null);
                } else {
                    mJyFuncBtn.SetResName(tdxItemInfo.mstrImage, tdxItemInfo.mstrImage);
                    String strItemID = tdxItemInfo.getRunParamValue("ItemID");
                    final tdxItemInfo theScJyInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strItemID);
                    mJyFuncBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (theScJyInfo != null) {
                                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theScJyInfo,null);
                            }
                        }
                    });
                }
            }
        }
        @Override
        public void SetToolBarText(String strText) {
            initCtrl(mContext);

            if (mTextView != null && strText != null && !strText.contentEquals("#!!")) {
                String strStyle = "";
                try {
                    JSONObject jsonParam = new JSONObject();
                    OemResultTemp theOemParam = new OemResultTemp<>();
                    theOemParam.resultObj = mTextView;
                    theOemParam.resultString = strText;
                    theOemParam.resultInt = FONT_SIZE;
                    strStyle = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDYTOPBAR_TITLESZIE",
                            jsonParam.toString(), null, theOemParam,null);
                } catch (Exception e) {
                    e.printStackTrace();
                    strStyle = "";
                }

                // The text is measured at the normal size, and the title font shrinks against the
                // scaled text width. With a width of 155, 400 px gives 70%, 200 px gives 85%, and
                // 100 px keeps the full size.
                Paint paint = getTextPaint(tdxAppFuncs.getInstance().GetNormalSize() * 1.0f);
                float textWidth = paint.measureText(strText);
                if(TextUtils.isEmpty(strStyle) || !TextUtils.equals("#ProcessED#",strStyle)) {
                    if (textWidth / 2 > TOOLBAR_TEXT_WIDTH) {//超过一半空间
                        mTextView.setTextSize(FONT_SIZE * 0.70f);
                    } else if (textWidth > TOOLBAR_TEXT_WIDTH) {
                        mTextView.setTextSize(FONT_SIZE * 0.85f);
                    } else {
                        mTextView.setTextSize(FONT_SIZE);
                    }
                    mTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strText));
                }
                if (mJyTextView != null) {

                    // The trading title shrinks to 85% only for single-line text without "gpxx:"
                    // that is wider than the text width. It always receives the converted text.
                    if (!strText.contains("gpxx:") && !strText.contains("\r\n")) {
                        if (textWidth > TOOLBAR_TEXT_WIDTH) {
                            mJyTextView.setTextSize(FONT_SIZE * 0.85f);
                        }
                    }

                    mJyTextView.SetJyTitle(tdxAppFuncs.getInstance().ConvertJT2FT(strText));
                }
            }
        }
        @Override
        public void SetGgHqInfo(int ggCount, JSONObject gghqInfo) {

            // Forwards the data only to the header widgets that have been built.
            if(mHqggHeader != null)
                mHqggHeader.SetGgHqInfo(ggCount,gghqInfo);
            if(mHqggCache != null){
                mHqggCache.SetGgHqInfo(ggCount,gghqInfo);
            }
        }

        @Override
        public void SetSubToolBarText(String strText) {
            if (mTextView != null && strText != null && !strText.contentEquals("#!!")) {

            }
        }

        public void SetDropTileText(String strText) {
            // Resets the arrow to down, since a new title means the drop list closed. An empty
            // text keeps the old label.
            if(mV3JyDropListBtn != null){
                mV3JyDropListBtn.changeRightImg("arrow_down");
                if (!TextUtils.isEmpty(strText))
                    mV3JyDropListBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strText));
            }
        }

        /**
         * Level 0 shows the pressed level-one image in both states. Any other level shows the
         * level-two pair and stores the level as the tag. The result is then announced to Flutter.
         */
        public void setLevelSwitchText(int hqLevel){
            if(mLevelSwitch == null){
                return ;
            }
            String levelStr;
            if(hqLevel == 0){
                mLevelSwitch.SetResName("img_topbar_levelone_p", "img_topbar_levelone_p");
                levelStr = "HQL1Connected";
            }else {
                mLevelSwitch.setTag(hqLevel);
                mLevelSwitch.SetResName("img_topbar_leveltwo", "img_topbar_leveltwo_p");
                levelStr = "HQL2Connected";
            }
            //通知Flutter层
            JSONObject param = new JSONObject();
            try {
                param.put("tdxFuncName", levelStr);
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxNotifyFlutter", param.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void SetBeFrom(String strText) {
            super.SetBeFrom(strText);
        }
        private SpannableString GetBeFromSpannableString(String strText) {
            int nLen = strText.length();
            SpannableString spanString = new SpannableString("img ");

            Bitmap spanBitmap = tdxAppFuncs.getInstance().GetCachePic("img_back");
            Bitmap resizeBitmap = ScaleBitmap(spanBitmap, (float)tdxAppFuncs.getInstance().GetWidth() / 1080);

            VerticalImageSpan vSpan = new VerticalImageSpan(mContext, resizeBitmap);
            spanString.setSpan(vSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spanString;
        }

        @Override
        public void SetCurCode(String strCode, int iSetCode, String strName) {
            if (strCode == null)
                return;
            initCtrl(mContext);
            mCurStkCode = strCode;
            mCurStkSetcode = iSetCode;
            mCurStkName = strName;
            if (tdxAppFuncs.getInstance().IsInZxg(strCode, iSetCode)) {
                mbInZxg = true;
            } else {
                mbInZxg = false;
            }
            if (mbOpZxg) {
                if (mbInZxg) {
                    mOpZxgBtn.SetResName("btn_topbar_delzxg", "btn_topbar_delzxg");
                } else {
                    mOpZxgBtn.SetResName("btn_top_addzxg", "btn_top_addzxg");
                }
            }
        }
        // 重置TopBar颜色
        @Override
        public void ResetView() {

            // Re-applies skin colours and images after a skin change. initCtrl first ensures that
            // every shared control and mSharedPref exist.
            super.ResetView();
            initCtrl(mContext);
            if (mlayout != null && mContlayout != null) {
                mContlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("DivideColor"));
            }

            if (mImgCancel != null) {
                mImgCancel.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("btn_close"));
            }

            if (mGnMore != null) {
                mGnMore.SetResName("img_toolbar_more", "img_toolbar_more");
            }
            if (mImageFind != null) {
                    mImageFind.SetResName("btn_topbar_find", "btn_topbar_find_p");
            }
            if (mJycxFreshBtn != null) {
                mJycxFreshBtn.SetResName("btn_topbar_fresh", "btn_topbar_fresh_p");
            }

            // mOpZxgBtn goes back to the refresh image here. The add or delete image returns with
            // the next SetCurCode.
            if (mOpZxgBtn != null) {
                mOpZxgBtn.SetResName("btn_topbar_fresh", "btn_topbar_fresh_p");
            }
            if (mScMore != null) {
                mScMore.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            }
            if (mZdyBtn1 != null) {
                mZdyBtn1.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
            }
            if (mZdyBtn2 != null)
                mZdyBtn2.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
            if (mTextView != null)
                mTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            if (mZdyTextView != null)
                mZdyTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            if (mJyTextView != null)
                mJyTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            if (mZhqhBtn != null)
                mZhqhBtn.SetResName("btn_xzzh", "btn_xzzh");
            if (mYht != null)
                mYht.SetResName("btn_topbar_zh", "btn_topbar_zh_p");
            if(mBackBtn != null){
                mBackBtn.SetResName("img_back", "img_back");
            }
            // The share view is treated as a RelativeLayout whose first child is a tdxTextView,
            // and that child is re-imaged.
            if (mSfShare != null && (mSfShare.GetShowView() != null)) {
                RelativeLayout rl = (RelativeLayout) mSfShare.GetShowView();
                tdxTextView textView = (tdxTextView) rl.getChildAt(0);
                textView.SetCommBoxBkg("img_toolbar_more",
                        "img_toolbar_more");
                mSfShare.GetShowView().setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            }

            // Same preference logic as at creation, so the size toggle matches the stored choice.
            if (mZXGBig != null) {
                if (!mSharedPref.getStringValue("TopBarAa").isEmpty()) {
                    if (mSharedPref.getStringValue("TopBarAa").equals("1")) {
                        mZXGBig.SetResName("img_ZXGBig", "img_ZXGBig");
                        mZXGBigFlag = false;
                    } else {
                        mZXGBig.SetResName("img_ZXGSm", "img_ZXGSm");
                        mZXGBigFlag = true;
                    }
                } else {
                    if (mShowzxgbig==1) {
                        mZXGBig.SetResName("img_ZXGBig", "img_ZXGBig");
                    } else {
                        mZXGBig.SetResName("img_ZXGSm", "img_ZXGSm");
                    }
                }
            }

            if (mSetSkin != null)
                mSetSkin.SetResName("btn_topbar_skin", "btn_topbar_skin");
            if (mImageShare != null) {
                mImageShare.SetResName("tool_share", "tool_share");
            }
            if (mCheckFzBt != null) {
                mCheckFzBt.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
            }
            if (mTopBarFrameSec != null) {
                mTopBarFrameSec.ResetView();
            }
            // An existing animation is replaced so that the next refresh uses the new skin's
            // frames. No animation is created when none exists.
            if(tdxAppFuncs.getInstance().getFreshAnim()!=null){
                tdxAppFuncs.getInstance().setFreshAnim(new TopBarFreshAnimation(mContext));
            }
            setLevelSwitchText(tdxAppFuncs.getInstance().IsLevel2Login());
        }
        private Bitmap ScaleBitmap(Bitmap bitmap, float scale) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
            return resizeBmp;
        }
        @Override
        public int GetRegWebType()
        {
            return 2;
        }
        @Override
        public void onSendOper(String strApp, String strCmd, String strPrama)
        {
            if (TextUtils.equals(strCmd, "tdxL2LoginStat")) {
                setLevelSwitchText(tdxAppFuncs.getInstance().IsLevel2Login());
            }
            if (strCmd.equals("MSG_TDX_TABBAR_CLICK_MSG_SUFFIX")){
                clickImgRefresh(mJycxFreshBtn);
            }
        }

    /**
     * Image span that centres its bitmap vertically on the text line, instead of sitting on the
     * baseline.
     */
    public class VerticalImageSpan extends ImageSpan{

        public VerticalImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        public VerticalImageSpan(Drawable d) {
            super(d);
        }

        /**
         * Makes the line box span the image's middle half font height. For an image 60 high and a
         * font 40 high, top is 20 and bottom 40. That gives ascent -40 and descent 20. The
         * returned width is the drawable's right bound.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            int transY = 0;
            transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
        /**
         * Dispatches on the tag that GetContViewByName sets. No tag, an empty id or "MORE_OPZXG"
         * toggles membership. "MORE_GPZD" opens the item page and "MORE_ZXGFZ" adds to a group.
         * Any other id does nothing.
         */
        public void clickImgBtn(View view) {

            if(view.getTag() ==null) {
                ClickZxg();
            }else {
                tdxItemInfo itemInfo = (tdxItemInfo)view.getTag();

                if(TextUtils.isEmpty(itemInfo.mstrID)){
                    ClickZxg();
                }else if(itemInfo.mstrID.contains("MORE_GPZD")){
                    clickGpzd(itemInfo);
                }else if(itemInfo.mstrID.contains("MORE_OPZXG")){
                    ClickZxg();
                }else if(itemInfo.mstrID.contains("MORE_ZXGFZ")) {
                    ProcessAddToGroup();
                }
            }
        }
        /**
         * System state 9 equal to 1 switches to state 2 with the big image. Any other state
         * switches to 1 with the small image. The new value goes to the root view with notify
         * 268464160 and to the app handler with code 1342177395.
         */
        private void OnClickZh(View v){
            int icurstate = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
            int iNewState = 1;
            if (icurstate == 1) {
                v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_big"));
                iNewState = 2;
            } else {
                v.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_toolbar_font_small"));
            }
            String strPrama = String.valueOf(iNewState);
            tdxParam bparam = new tdxParam();
            bparam.setTdxParam(0, 0, strPrama);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464160, bparam);
            Message msg = new Message();
            msg.what = 1342177395;
            msg.arg1 = iNewState;
            tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
        }
        /**
         * Acts on the cached flag. It deletes or adds the current code, updates the image and
         * flag, and shows a toast.
         */
        public void ClickZxg() {
            if (mCurStkCode != null) {
                if (mbInZxg) {// 删除该股
                    mbInZxg = false;
                    tdxAppFuncs.getInstance().DelZxg(mCurStkCode, mCurStkSetcode);
                    mOpZxgBtn.SetResName("btn_top_addzxg", "btn_top_addzxg");
                    tdxAppFuncs.getInstance().ToastTs("已删除自选股");
                } else {// 添加该股
                    mbInZxg = true;
                    tdxAppFuncs.getInstance().AddZxg(mCurStkCode, mCurStkSetcode);// 添加到自选股
                    mOpZxgBtn.SetResName("btn_topbar_delzxg", "btn_topbar_delzxg");
                    tdxAppFuncs.getInstance().ToastTs("添加成功");
                }
            }
        }
        public void clickGpzd(tdxItemInfo itemInfo ){
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 838991872;
            msg.arg2 = 2;
            Bundle bundle = new Bundle();
            // Every "#ZQCODE#" in the run tag becomes the current code. For example,
            // "a?c=#ZQCODE#" with "123456" gives "a?c=123456".
            String item2 = itemInfo.mstrRunTag;
            String result = item2.replace("#ZQCODE#",
                    mCurStkCode);
            String ShareInfo = "";
            bundle.putString("ShareInfo", ShareInfo);
            bundle.putString("tdxItemInfo", itemInfo.mstrID);
            bundle.putString("name",  tdxAppFuncs.getInstance().ConvertJT2FT(itemInfo.mstrTitle));
            bundle.putString("webpage", result);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        /**
         * Builds a vertical list of rows for the named More item's children and drops it below
         * mGnMore. It does nothing when the item or its children are missing or empty. Each row's
         * tap depends on its id fragment, and most rows dismiss the popup.
         */
        protected void ShowGnMore(String strID) {
            // 创建 色块 图片控件 文字控件 使用线性布局或者相对布局
            // 创建容器控件 作为整个提示框体容器

            tdxItemInfo theGNMoreInfo = null;
            if(tdxFrameCfgV3.getInstance() !=null)
                theGNMoreInfo = tdxFrameCfgV3.getInstance().FindToolItemInfoByID(strID);
            if ((theGNMoreInfo == null))
                return;

            if (theGNMoreInfo.mChildList == null)
                return;
            int iTotal = theGNMoreInfo.mChildList.size();
            if (iTotal == 0)
                return;

            // Row height comes from the popup "Height" size, scaled vertically.
            int mPopHeight = (int) (tdxSizeSetV2.getInstance().GetPop_NewsEdge("Height") * tdxAppFuncs.getInstance().GetVRate());

            LinearLayout linlayout = new LinearLayout(mContext);
            linlayout.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams llpv;
            LinearLayout.LayoutParams llpv2;
            int iHide=0;

            linlayout.setOrientation(LinearLayout.VERTICAL);

            // 设置内部视图类型
            for (int i = 0; i < iTotal; i++) {
                final tdxItemInfo theChildInfo = theGNMoreInfo.mChildList.get(i);

                llpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mPopHeight);

                final tdxLeftImageText theIndicate = new tdxLeftImageText(mContext);
                theIndicate.GetLeftImageLayoutParams().height = (int)mPopIconHeight;
                theIndicate.GetLeftImageLayoutParams().width = (int)mPopIconWidth;
                theIndicate.GetLeftImageLayoutParams().leftMargin = (int)mPopEdge_LR;
                theIndicate.GetLeftImageLayoutParams().rightMargin = (int)mPopSpace_Icon;

                theIndicate.GetShowView().setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(new ColorDrawable(mPopBackColor), new ColorDrawable(tdxColorSetV2.getInstance().GetPop_NewsColor("BackColor_Sel"))));
                theIndicate.SetTextColor(mPopTxtColor);
                theIndicate.SetTextSize(mPopFont);

                // The Zxg row shows the delete or add icon from the cached membership flag.
                if (theChildInfo.mstrID.contains("MORE_OPZXG")) {
                    theIndicate.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("自选股"));

                    if (mbInZxg) {
                        theIndicate.SetLeftImage("btn_topbar_delzxg");
                    } else {
                        theIndicate.SetLeftImage("btn_top_addzxg");
                    }
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ClickZxg();
                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });

                } else if (theChildInfo.mstrID.contains("MORE_XSFXT")) {

                    // These rows stay only for markets 0 and 1. A hidden row is counted so the
                    // popup height leaves it out.
                    if (mCurStkSetcode != 1 && mCurStkSetcode != 0) {
                        iHide++;
                        theIndicate.GetShowView().setVisibility(View.GONE);
                    }
                    theIndicate.SetText(tdxAppFuncs.getInstance().ConvertJT2FT(theChildInfo.mstrTitle));
                    theIndicate.SetLeftImage(theChildInfo.mstrImage);
                    //点击显示分析图提示框
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject output = new JSONObject();
                            try {
                                output.put("zqdm",mCurStkCode);
                                output.put("zqname",mCurStkName);
                                output.put("domain", mCurStkSetcode);
                            } catch (Exception e) {
                            }
                            tdxAppFuncs.getInstance().SetModuleActions("OPENXSFXTDIALOG", output.toString(), UIPhoneTopBarV2.this);
                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });

                } else if (theChildInfo.mstrID.contains("MORE_PZDJ")) {

                    if (mCurStkSetcode != 1 && mCurStkSetcode != 0) {
                        iHide++;
                        theIndicate.GetShowView().setVisibility(View.GONE);
                    }
                    theIndicate.SetText(tdxAppFuncs.getInstance().ConvertJT2FT(theChildInfo.mstrTitle));
                    theIndicate.SetLeftImage(theChildInfo.mstrImage);
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject output = new JSONObject();
                            try {
                                output.put("zqdm",mCurStkCode);
                                output.put("zqname",mCurStkName);
                                output.put("domain", mCurStkSetcode);
                            } catch (Exception e) {
                            }
                            tdxAppFuncs.getInstance().SetModuleActions("OPENSETPZDJVIEW", output.toString(), UIPhoneTopBarV2.this);
                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });

                } else if (theChildInfo.mstrID.contains("MORE_ZXGFZ")) {

                    // An empty title falls back to the "自定义分组" label.
                    if (theChildInfo.mstrTitle != null && theChildInfo.mstrTitle.length() > 0) {
                        theIndicate.SetText(tdxAppFuncs.getInstance().ConvertJT2FT(theChildInfo.mstrTitle));
                    } else {
                        theIndicate.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("自定义分组"));
                    }

                    theIndicate.SetLeftImage("btn_addzxg_tofz");
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(theChildInfo.mstrID, theChildInfo.mstrTitle, "",
                                    tdxKEY.KEY_XWTJ_CMD, "", "");
                            ProcessAddToGroup();

                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });

                } else if (theChildInfo.mstrID.contains("MORE_TJTX")) {

                    theIndicate.SetItemInfo(theChildInfo);
                    //判断是否存在，提醒设置
                    if (mAppCoreInterface != null) {
                        // The subscription query is asynchronous. When it answers, a subscription
                        // matching the current code with mbSetTX set relabels the row.
                        tdxModuleInterface module = mAppCoreInterface.FindModuleInterfaceByName("tdxXXZXModule");
                        if (module != null) {
                            ITdxXxzxIn mIXXZXIn = (ITdxXxzxIn) module.QueryModuleInterface();
                            if (mIXXZXIn != null) {
                                mIXXZXIn.CMSGetStockSubscribes(new ITdxXxzxIn.QueryGGTXCallBackListener() {
                                    @Override
                                    public void setQueryResultData(ArrayList<GgInfo> ggInfoList) {
                                        if (ggInfoList == null)
                                            return;
                                        mGgInfoList = ggInfoList;
                                        for (GgInfo ggInfo : mGgInfoList) {
                                            if (ggInfo.mCode.equals(mCurStkCode) && ggInfo.mbSetTX) {
                                                theIndicate.SetText("已添加提醒");
                                                break;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                    
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Hong Kong, US and A/B markets open the "DJDL" item. The
                            // constructor's listener adds the code and market to its bundle. Other
                            // markets get a message box.
                            if(tdxStaticFuns.IsHKStockDomain(mCurStkSetcode) || tdxStaticFuns.IsMgStockDomain(mCurStkSetcode) ||
                                    tdxStaticFuns.IsABStock(mCurStkSetcode)){
                                tdxItemInfo theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DJDL");
                                mTdxZdyListViewClickProcess.onClickZdyListItem(theItemInfo);
                            }else {
                                tdxMessageBox("提醒设置暂只支持沪深、港股、美股");
                            }

                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });

                } else if (theChildInfo.mstrID.contains("MORE_GPZD")) {
                    theIndicate.SetItemInfo(theChildInfo);
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clickGpzd(theChildInfo);
                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });
                } else if (theChildInfo.mstrID.contains("MORE_KXHS")) {
                    theIndicate.SetItemInfo(theChildInfo);
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bdParam = new Bundle();
                            // The code and market are passed as a URL parameter, for example
                            // "code=123456&setcode=1".
                            String strValue = "code=" + mCurStkCode + "&setcode=" + mCurStkSetcode;
                            bdParam.putString("URLPARAM", strValue);
                            mTdxZdyListViewClickProcess.onClickZdyListItem(theChildInfo, bdParam);
                            if (mPopupView != null)
                                mPopupView.dismiss();
                        }
                    });
                } else { //内部分享及其他功能按钮
                    theIndicate.SetItemInfo(theChildInfo);
                    theIndicate.GetShowView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mPopupView != null)
                                mPopupView.dismiss();
                            // The popup closes first. The share module then handles the row with a
                            // screenshot and the stock info. Without the module the row opens
                            // through the core click processor.
                            CreateSfShare();

                            if (mSfShare != null) {
                                mSfShare.prepareScreenShot();
                                mSfShare.setCurStkInfo(mCurStkCode, mCurStkSetcode, mCurStkName);
                                mSfShare.clickItem(theChildInfo);
                            } else
                                mAppCoreInterface.GetItemInfoClickProcess().onClickZdyListItem(theChildInfo,null);
                        }
                    });
                }

                linlayout.addView(theIndicate.GetShowView(), llpv);

                // A one-pixel-scale divider follows every row except the last, hidden rows
                // included.
                if (i < (iTotal - 1)) // 不是最后一个
                {
                    final int lineHeight = (int) (1 * tdxAppFuncs.getInstance().GetVRate());
                    llpv2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
                    //生成LinearLayout.LayoutParams类的对象，并设置宽和高
                    TextView txtLine = new TextView(mContext);
                    txtLine.setPadding(0, 0, 0, 0);

                    txtLine.setBackgroundColor(mPopDividerColor);

                    linlayout.addView(txtLine, llpv2);//添加分割线

                }
            }

            // Created once with a width of 230 scaled units. Later calls reuse it and only replace
            // its content and height.
            if (mPopupView == null) {
                mPopupView = new PopupWindow(mContext);
                mPopupView.setWidth((int) (230 * tdxAppFuncs.getInstance().GetHRate()));
                mPopupView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("editbox_focus"));
                mPopupView.setFocusable(true);
                mPopupView.setOutsideTouchable(true);
            }

            int lineHeight = (int) (1 * tdxAppFuncs.getInstance().GetVRate());
            // Height is the visible rows plus all dividers. Five children with one hidden, rows of
            // 120 and a line of 1 give 4 × 120 + 4 = 484.
            mPopupView.setHeight(mPopHeight * (iTotal-iHide) + lineHeight * (iTotal-1));
            mPopupView.setContentView(linlayout);
            mPopupView.showAsDropDown(mGnMore, 0, 0);
        }

    private void ProcessAddToGroup() {
        // Sends the current market and code to the "tdxHqModule" "ProcessAddToGroup" action.
        tdxModuleInterface hqModuleInterface = tdxStaticFuns.GetModuleInterFace(mAppCoreInterface,"tdxHqModule");
        JSONObject json = new JSONObject();
        try {
            json.put("setcode", mCurStkSetcode);
            json.put("code", mCurStkCode);
            hqModuleInterface.tdxSetModuleActions(mContext, "ProcessAddToGroup", json.toString(), null,
                    null);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
        public int onNotify(int iEventType, tdxParam bparam, long lNotifyFlag) {

                 // Event 1342177445 carries the item count as text in parameter 0, and a
                 // non-numeric value throws. The switch button hides its arrow only at exactly 1.
                 // The two header widgets hide theirs for any count up to 1.
                 if (iEventType == 1342177455) {
                    int ggViewNum = Integer.parseInt(bparam.getParamByNo(0));
                    mGGViewNum = ggViewNum;
                     if (mTextView != null && mTextView.GetType() == 3) {
                         if (ggViewNum == 1) {
                             ((TopBarLRSwitchButton) mTextView).setSwitchIconVisiblity(View.GONE);
                         } else {
                             ((TopBarLRSwitchButton) mTextView).setSwitchIconVisiblity(View.VISIBLE);
                         }
                     }

                     if (mHqggHeader != null) {
                        if (ggViewNum > 1) {
                            mHqggHeader.setSwitchIconVisiblity(View.VISIBLE);
                        } else {
                            mHqggHeader.setSwitchIconVisiblity(View.GONE);
                        }
                    }
                     if (mHqggCache != null) {
                         if (ggViewNum > 1) {
                             mHqggCache.setSwitchIconVisiblity(View.VISIBLE);
                         } else {
                             mHqggCache.setSwitchIconVisiblity(View.GONE);
                         }
                     }
                 }

            return super.onNotify(iEventType, bparam, lNotifyFlag);
        }

    @Override
    public void SetJyTitleV2(String jyTitlev2) {
        // Sets the trading title directly, without conversion or resizing.
        mJyTextView.setText(jyTitlev2);
    }

    @Override
    public void DismissPopupWindow(){
            // The base class's popups are dismissed first, then this bar's shared popup if it is
            // showing.
            super.DismissPopupWindow();
            if(mPopupView != null && mPopupView.isShowing())
                mPopupView.dismiss();
    }

    @Override
    public void ExitView() {
            // The cache detail dialog is closed even when the view already exited. The rest runs
            // once, guarded by mbViewExitFlag.
            if(mHqggCache != null){
                mHqggCache.closeGgDetailDialog();
            }
            if (mbViewExitFlag) {
                return;
            }
            // 调用父类接口
            super.ExitView();
            // Also exits the account-switch view and drops both subscriptions made by this top
            // bar.
            if (mVBDlzhgl != null)
                mVBDlzhgl.ExitView();
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxL2LoginStat");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "MSG_TDX_TABBAR_CLICK_MSG_SUFFIX");

        }
        /**
         * Created lazily. If the share class cannot load, a toast appears and mSfShare stays null,
         * so every caller checks it. A later call tries again.
         */
        private void CreateSfShare() {
                if (mSfShare == null) {
                    try {
                            mSfShare = new tdxSfShare(mContext);
                    } catch (NoClassDefFoundError err) {
                        tdxAppFuncs.getInstance().ToastTs("创建三方分享模块异常");
                    }
                }
        }
        public float GetTdxSize(float size) {
                // Converts pixels to sp by dividing by scaledDensity. For example, 42 px at
                // density 3 gives 14 sp.
                return (size / mContext.getResources().getDisplayMetrics().scaledDensity) * 1.0f;
        }

        public static void SetTdxTopBarClickListener(tdxTopBarClickListener click){
            UIPhoneTopBarV2.mTdxTopBarClickListener = click;
        }

        public interface tdxTopBarClickListener{
        public void onClickTopBar(final String tag);
    }

    /**
     * @param status true:激活 false:禁用
     * @param name   按钮内容
     * @param funcName 传递到UI控件的msg.obj,用来区分不同tag,实现复用topbar右上角按钮
     */
    public void updateBtnStatus(boolean status, String name, final String funcName) {
        // Reuses the shared mZdyBtn2. A non-empty name relabels it. Disabled buttons are dimmed to
        // 30% alpha. The new listener sends funcName as msg.obj with no arg1, so handlers can tell
        // callers apart.
        if (mZdyBtn2 == null) return;
        if (!TextUtils.isEmpty(name)) {
            mZdyBtn2.setText(tdxAppFuncs.getInstance().ConvertJT2FT(name));
        }
        mZdyBtn2.setEnabled(status);
        mZdyBtn2.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
        if (status) mZdyBtn2.setAlpha(1.0f);
        else mZdyBtn2.setAlpha(0.3f);

        mZdyBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1342181502;
                msg.obj = funcName;
                mHandler.sendMessage(msg);
            }
        });
    }

    public void ResetTopBarFrameSec(int iPos){
            // Forwards the position only when the frame-sec helper exists.
            if(mTopBarFrameSec != null){
                mTopBarFrameSec.ResetTopBarFrameSec(iPos);
            }
    }
}
