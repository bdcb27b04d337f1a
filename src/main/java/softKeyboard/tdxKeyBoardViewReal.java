/*
 * Hosts an in-app soft keyboard for EditText fields inside a popup window, building either native
 * keyboard views or a Weex-rendered keyboard depending on whether a tdxWeexKeyBoard item is
 * configured. Callers bind a field with SetKeyBoardEdit or ShowKeyBoard and pick a layout with
 * SetGuyKeyType; key presses return through OnKeyInput or SetKeyInfo, which edit the field's
 * Editable or forward commands to the field. A top bar with 123, ABC and 中文 tabs switches layouts,
 * and the tab chosen last (7, 8 or 11) is kept in SharedPreferences so that later requests for
 * type 7 or 8 reopen it. Choosing 中文 hides the popup and raises the system input method, and later
 * system-keyboard notifications place a copy of the tab bar above it.
 */
package softKeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.javaControl.tdxEditTextBase;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxButtonV2;
import com.syvitix.tdxUtil.PopWindowNoRecordProxy;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxframework.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keyboard controller whose mLayout is the only content view of the popup; each keyboard switch
 * clears mLayout and re-adds an optional top bar followed by exactly one keyboard view using
 * mLP_KeyBoard.
 */
public class tdxKeyBoardViewReal
        extends tdxKeyBoardView implements IRegWebInterface {
    /**
     * When true, the tab bar popup over a dialog is shown with a zero bottom offset instead of
     * being lifted by the reported system keyboard height.
     */
    boolean adjustResize;
    /**
     * Root of a dialog that hosts the edited field; while non-null, a system keyboard show
     * notification first tries to anchor the tab bar here, and TOP_LAYOUT_EXIT clears it.
     */
    FrameLayout dialogRootView;
    /**
     * Native keyboards are created lazily by testCreateKeyBoard or the switch paths and set back
     * to null by releaseKeyView, so any use must follow a creation step for the current type.
     */
    public tdxNumKeyBoard mKeyboardNum = null;
    public tdxAbcKeyBoard mKeyboardAbc = null;
    public tdxPhoneGuyKeyBoard mPhoneGuyKeyBoard = null;
    public tdxQuickJyBuyNumKeyBoard mKeyboardQuickJyBuyNum = null;
    public tdxQuickJySellNumKeyBoard mKeyboardQuickJySellNum = null;
    public tdxJyWtJgNumKeyBoard mtdxJyWtJgNumKeyBoard = null;
    public tdxJyWtSlNumKeyBoard mtdxJyWtSlNumKeyBoard = null;
    private tdxSymbolKeyBoard mSymbolKeyboard;
    /**
     * Current layout type. It starts at 0, and releaseKeyView sets it to -1 so that the next
     * native SetGuyKeyType call sees a different type and rebuilds the layout.
     */
    public int mbGuyKeyType = 0;
    private LinearLayout mLayout = null; //根容器
    /**
     * Shared by every keyboard view added to mLayout; it gets margins only in native mode, so the
     * Weex keyboard spans the full width.
     */
    private LinearLayout.LayoutParams mLP_KeyBoard = null;
    /**
     * Height of the tab bar; adjustSeniorEdition replaces this object each time getKeyBoardTop
     * runs, so bars built earlier keep their old parameters.
     */
    private LinearLayout.LayoutParams mLP_top = null;
    private EditText mEdit = null;//控件对象
    /**
     * Anchor for showAtLocation; tdxShowKeyBoard dismisses the popup when a different anchor
     * arrives, so the window is reopened at the new place.
     */
    private View mOwnerView = null;//父容器
    /**
     * Set through setSwitchKeyType; when it is 1, type 6 also creates the phone keyboard and the
     * numeric switch on type 6 adds that keyboard.
     */
    private int mSwitchToKeyType = 0;
    protected boolean mbUseWeexKeyBoard = false;//是否使用weex键盘
    protected UIViewBase mWeexKeyBoardView = null;//weex键盘界面
    protected UIViewBase mWeexGPDMKeyBoardView = null;//weex自定义键盘
    protected UIViewBase mWeexOtherKeyBoardView = null;//weex其他定制键盘
    private boolean mbFuncIntputStyle = false;//为true时功能键替换整个输入内容
    private final SharedPreferences sharedPreferences;
    /**
     * Fixed view IDs let updateSelectedByWeex and updateTopBarViewColor find the tabs, the line
     * and the bar through findViewById, and the RIGHT_OF rules in getKeyBoardTop depend on the num
     * and abc IDs.
     */
    private int TOP_LAYOUT_ID = 546;
    private int TOP_LAYOUT_LINE_ID = 547;
    private int TOP_LAYOUT_NUM_ID = 548;
    private int TOP_LAYOUT_ABC_ID = 549;
    /**
     * Name of the private SharedPreferences file holding the last tab choice.
     */
    private String KEYBOARD_TOP_HISTORY = "KEYBOARD_TOP_HISTORY";
    private int TOP_LAYOUT_ACTIVITY_ID = 550;
    private int TOP_LAYOUT_DIALOG_ID = 551;
    /**
     * The stored value is 7, 8 or 11 as written by the tab paths, and reads fall back to -1 when
     * nothing was stored.
     */
    private String KEYBOARD_TOP_HISTORY_TYPE = "KEYBOARD_TOP_HISTORY_TYPE";//上次键盘类型

    /**
     * Set when a tab switch rebuilds the Weex keyboard; the next hide notification from the system
     * keyboard clears it instead of dismissing the tab bar and hiding the popup.
     */
    private boolean switchKeyboardFlag = false;//判断是否是切换键盘
    /**
     * Built once with type 11 and reused; before each new tab bar popup it is detached from its
     * old parent, because a View can have only one parent.
     */
    private View keyBoardTopActivity;//activity 中的键盘顶部
    private View keyBoardTopDialog;//dialog 中的键盘顶部
    private FrameLayout contentParent;//当前使用的rootview
    /**
     * Recreated on every show notification from the system keyboard and dismissed by
     * dismissChangeTypePop or by the hide notification.
     */
    private PopupWindow mChangeTypePopup;//系统键盘上方的切换栏
    /**
     * Stays null until initTdxBoardWindow runs on the first show or tab click, so every method
     * that reads it checks for null or calls initTdxBoardWindow first.
     */
    private tdxBoardWindow popupWindow;//键盘popwindow
    /**
     * A value of 0 makes initTdxBoardWindow pass the popup to PopWindowNoRecordProxy to keep it
     * out of screen recording.
     */
    private int mKeyBoardNoRecordFlag = 0;//键盘弹出框是否录屏标志
    /**
     * Text colors for the tab buttons, switched by each button's selected state; rebuilt by
     * initTopBarColor when the theme changes.
     */
    private ColorStateList mColorState;

    private int mTopLineColor;
    private int mTopLineHeight;

    /**
     * These three hold the header text for the Weex keyboard; they come from TdxCurViewInfo or the
     * current view, and SetGuyKeyType clears the id and title after one use unless curDialog is
     * true.
     */
    private String curViewId = "";
    private String curViewTitle = "";
    private String keyboardSureTitle = "";
    private boolean curDialog = false;

    /**
     * Last tab choice, or -1 when none was ever stored; SetGuyKeyType and ShowKeyBoard use it to
     * redirect requests for type 7 or 8.
     */
    int keyboardTopHistoryType = -1;
    /**
     * Set when the Chinese system keyboard is wanted; a show notification from the system keyboard
     * places the tab bar only if this or isTopLayout is true.
     */
    boolean setKeyBoardEdit = false;
    /**
     * True when the current view's show view carries a top_layout tag, which lets later system
     * keyboard show notifications place the tab bar without setKeyBoardEdit.
     */
    boolean isTopLayout = false;
    /**
     * Read once from configuration; 0 makes the two index keys open a quote view, and any other
     * value writes the index code into the field instead.
     */
    private final int mHQSSZSMODE;

    /**
     * Font sizes for the tab labels and the close label; adjustSeniorEdition may replace both with
     * the larger variants.
     */
    private float mfontTop;
    private float mfontTopClose;

    public tdxKeyBoardViewReal(Context context) {
        super(context);
        // Weex mode is decided once here, so a configuration change after construction does not
        // switch this instance between Weex and native keyboards.
        if (tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null) {
            mbUseWeexKeyBoard = true;
        }
        // Each subscribed name is handled by a matching branch in onSendOper.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSysKeyBoardStateChange", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TOP_LAYOUT_EXIT", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxCurViewInfo", "");

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLP_KeyBoard = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Margin is a fixed 3.65 units scaled by the horizontal rate; for example a rate of 2.0
        // gives (int) 7.3, so 7 pixels on each side.
        int margin = (int) (tdxAppFuncs.getInstance().GetHRate() * 3.65f);
        if (!mbUseWeexKeyBoard) {
            mLP_KeyBoard.setMargins(margin, margin, margin, margin);
        }
        float fHeight = tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard", "Height");
        mLP_top = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(fHeight));

        // Both flags are read before the default keyboard is built, so they are in place for any
        // key handled afterwards.
        mHQSSZSMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQSSZSMODE", 0);
        mKeyBoardNoRecordFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("KEYBOARDNORECORD", 0);
        // 默认创建数字键盘
        SetGuyKeyType(mbGuyKeyType, null, true);
        // Runs after the default keyboard was built through SetGuyKeyType(mbGuyKeyType, null,
        // true); the true flag forces the native build even though mbGuyKeyType already equals 0.
        mLayout.setBackgroundColor(KEYBOARD_BKG);
        float VRate = tdxAppFuncs.getInstance().GetVRate();

        mTopLineHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard",
                "LineHeight") * VRate);
        mfontTop = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard", "Font"));
        mfontTopClose = tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard", "CloseFont"));
        initTopBarColor();
        // The preferences are assigned only here, after the default build; that build uses type 0,
        // which does not reach the paths that write the tab history.
        sharedPreferences = mContext.getSharedPreferences(KEYBOARD_TOP_HISTORY, Context.MODE_PRIVATE);
        // Restores the last tab choice so the first request for type 7 or 8 after a restart
        // reopens it.
        keyboardTopHistoryType = sharedPreferences.getInt(KEYBOARD_TOP_HISTORY_TYPE, -1);
    }

    /**
     * Creates the keyboard popup around mLayout once; later calls return at once, so the settings
     * below apply only to the first window.
     */
    private void initTdxBoardWindow() {
        if (popupWindow != null) {
            return;
        }
        int mat = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new tdxBoardWindow(mLayout, mat, wrap, false);
        popupWindow.setOutsideTouchable(false);
        if (mKeyBoardNoRecordFlag == 0) {
            PopWindowNoRecordProxy.instance().noScreenRecord(popupWindow);
        }
        // 在输入框弹出时 不覆盖主界面
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every dismissal path, whether hideKeyboard, HideKeyBoard or an owner change in
        // tdxShowKeyBoard, ends here and broadcasts tdxKeyBoardHide.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxKeyBoardHide", "");
            }
        });
    }

    /**
     * 顶部bar的颜色
     */
    private void initTopBarColor() {
        // Reads the normal and selected text colors and the separator color from the
        // SearchKeyBoard color set of the current theme.
        int textColorNormal = tdxColorSetV2.getInstance().
                GetTdxColorSet("SearchKeyBoard", "BtnTxtColor");
        int textColorSelect = tdxColorSetV2.getInstance().
                GetTdxColorSet("SearchKeyBoard", "BtnTxtColor_Sel");
        // The order matters: ColorStateList uses the first matching state set, so the selected
        // entry must come before the empty set, which matches every state.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};//选中
        states[1] = new int[]{};//没选中
        int[] colors = new int[]{textColorSelect, textColorNormal};
        mColorState = new ColorStateList(states, colors);
        mTopLineColor = tdxColorSetV2.getInstance().GetTdxColorSet("SearchKeyBoard", "LineColor");
    }

    /**
     * Builds a new tab bar each call: a separator line above a bar holding the 123, ABC and 中文
     * tabs and a close button; type marks which tab is selected (8, 7 or 11) and the result is a
     * vertical container.
     */
    @Override
    protected View getKeyBoardTop(int type) {
        // Recomputed on every call, so a change of the senior edition flag changes the bar size
        // and fonts the next time a bar is built.
        adjustSeniorEdition();
        // Only 7 and 8 are recorded here; 11 is recorded by the 中文 click handler and by nothing
        // else in this method.
        if (type == 7 || type == 8) {
            keyboardTopHistoryType = type;
            sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE, keyboardTopHistoryType).apply();
        }
        RelativeLayout topBar = new RelativeLayout(mContext);
        topBar.setLayoutParams(mLP_top);
        topBar.setId(TOP_LAYOUT_ID);
        topBar.setBackgroundColor(
                tdxColorSetV2.getInstance().GetTdxColorSet("SearchKeyBoard", "BackColor"));
        // When this proxy returns 1, tabs get a fixed width of 1.5 times the bar height and a
        // background drawable when selected; for a bar height of 100, each tab is 150 wide.
        int xcVersion = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null,
                null);
        RelativeLayout.LayoutParams lpXc = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpXc.setMargins(15, 0, 0, 0);
        lpXc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tdxTextView numBtn = new tdxTextView(mContext, 1);
        numBtn.setId(TOP_LAYOUT_NUM_ID);
        numBtn.SetCommboxFlag(true);
        numBtn.setTextColor(mColorState);
        // Selected state picks the selected text color through mColorState, so the tab for the
        // active type is highlighted.
        numBtn.setSelected(type == 8);
        numBtn.setText("123");
        if (xcVersion == 1) {
            lpXc.width = (int) (mLP_top.height * 1.5);
            if (type == 8) {
                numBtn.setBackgroundDrawable(
                        tdxAppFuncs.getInstance().GetResDrawable("bkg_scroll2_sel"));
            }
        }
        numBtn.setTextSize(mfontTop);
        numBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        numBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is made sure to exist before the switch, because onSwitchKeyBoard may
                // try to show it when the user comes back from the system keyboard.
                initTdxBoardWindow();
                keyboardTopHistoryType = 8;
                sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE, keyboardTopHistoryType).apply();
                // Switching through onSwitchKeyBoard first re-shows the popup if it was hidden,
                // then builds the phone keyboard under a fresh bar with the 123 tab selected.
                onSwitchKeyBoard(10485766, v);
            }
        });
        RelativeLayout.LayoutParams lpXc2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpXc2.setMargins(15, 0, 0, 0);
        lpXc2.addRule(RelativeLayout.RIGHT_OF, TOP_LAYOUT_NUM_ID);

        tdxTextView abcBtn = new tdxTextView(mContext, 1);
        abcBtn.setId(TOP_LAYOUT_ABC_ID);
        abcBtn.SetCommboxFlag(true);
        abcBtn.setTextColor(mColorState);
        abcBtn.setSelected(type == 7);
        abcBtn.setText("ABC");
        if (xcVersion == 1) {
            lpXc2.width = (int) (mLP_top.height * 1.5);
            if (type == 7) {
                abcBtn.setBackgroundDrawable(
                        tdxAppFuncs.getInstance().GetResDrawable("bkg_scroll2_sel"));
            }
        }
        abcBtn.setTextSize(mfontTop);
        abcBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        abcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTdxBoardWindow();
                keyboardTopHistoryType = 7;
                sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE, keyboardTopHistoryType).apply();
                // Mirrors the 123 tab: records 7 and builds the ABC keyboard under a bar with the
                // ABC tab selected.
                onSwitchKeyBoard(10485765, v);
            }
        });
        RelativeLayout.LayoutParams lpXc3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpXc3.setMargins(15, 0, 0, 0);
        lpXc3.addRule(RelativeLayout.RIGHT_OF, TOP_LAYOUT_ABC_ID);

        tdxTextView switchChineseBtn = new tdxTextView(mContext, 1);
        switchChineseBtn.SetCommboxFlag(true);
        switchChineseBtn.setTextColor(mColorState);
        switchChineseBtn.setSelected(type == 11);
        switchChineseBtn.setText("中文");
        if (xcVersion == 1) {
            lpXc3.width = (int) (mLP_top.height * 1.5);
            if (type == 11) {
                switchChineseBtn.setBackgroundDrawable(
                        tdxAppFuncs.getInstance().GetResDrawable("bkg_scroll2_sel"));
            }
        }
        switchChineseBtn.setTextSize(mfontTop);
        switchChineseBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        switchChineseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No popup is created here because this switch hides the in-app keyboard and
                // raises the system input method.
                keyboardTopHistoryType = 11;
                sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE,
                        keyboardTopHistoryType).apply();
                onSwitchKeyBoard(16580611, v);
            }
        });

        tdxTextView hideBtn = new tdxTextView(mContext, 1);
        hideBtn.SetCommboxFlag(true);
        hideBtn.setTextColor(mColorState);
        hideBtn.setSelected(false);
        if (xcVersion == 1) {
            hideBtn.setBackgroundDrawable(
                    tdxAppFuncs.getInstance().GetResDrawable("keyboard_down_btn"));
        } else {
            hideBtn.setText("关闭");
        }
        hideBtn.setTextSize(mfontTopClose);

        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the in-app popup and then, through dismissChangeTypePop, the tab bar popup
                // and the system keyboard, so no keyboard of either kind stays open.
                hideKeyboard();
                // 要销毁changeTypePopup
                dismissChangeTypePop();
            }
        });
        // Close button is 1.5 times the bar height wide; in the xcVersion 1 style it becomes a
        // square of half the height plus 10, for example 60 by 60 for a bar height of 100.
        RelativeLayout.LayoutParams lpXc4 = new RelativeLayout.LayoutParams(
                (int) (mLP_top.height * 1.5), ViewGroup.LayoutParams.MATCH_PARENT);
        if (xcVersion == 1) {
            lpXc4.height = (mLP_top.height / 2 + 10);
            lpXc4.width = (mLP_top.height / 2 + 10);
        }
        lpXc4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpXc4.addRule(RelativeLayout.CENTER_VERTICAL);
        lpXc4.setMargins(0, 0, 15, 0);
        hideBtn.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        // Separator height comes from the configured LineHeight scaled by the vertical rate at
        // construction.
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mTopLineHeight);
        //上面的黑线
        View lineView = new View(mContext);
        lineView.setId(TOP_LAYOUT_LINE_ID);
        lineView.setBackgroundColor(mTopLineColor);
        LinearLayout container = new LinearLayout(mContext);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(containerLp);

        // Tabs are added in the order their RIGHT_OF rules expect, so ABC sits right of 123 and 中文
        // right of ABC.
        topBar.addView(numBtn, lpXc);
        topBar.addView(abcBtn, lpXc2);
        topBar.addView(switchChineseBtn, lpXc3);
        topBar.addView(hideBtn, lpXc4);
        container.addView(lineView, lpLine);
        container.addView(topBar);
        return container;
    }

    /**
     * 专业版中的top高度是大号的 只改变顶部的宽高
     */
    private void adjustSeniorEdition() {
        // Senior edition uses the Big sizes, falling back to the normal Font, CloseFont and Height
        // values when a Big entry is zero or negative; otherwise the normal sizes are restored.
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            mfontTop =
                    tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                            .GetTdxEdge("SearchKeyBoard", "FontBig"));
            mfontTopClose =
                    tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                            .GetTdxEdge("SearchKeyBoard", "CloseFontBig"));
            if (mfontTop <= 0) {
                mfontTop =
                        tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                                .GetTdxEdge("SearchKeyBoard", "Font"));
            }
            if (mfontTopClose <= 0) {
                mfontTopClose =
                        tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                                .GetTdxEdge("SearchKeyBoard", "CloseFont"));
            }
            float fHeight =
                    tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard", "HeightBig");
            if (fHeight <= 0) {
                fHeight = tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard", "Height");
            }
            mLP_top =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            tdxAppFuncs.getInstance().GetValueByVRate(fHeight));
        } else {
            float fHeight = tdxSizeSetV2.getInstance().GetTdxEdge("SearchKeyBoard", "Height");
            mLP_top =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            tdxAppFuncs.getInstance().GetValueByVRate(fHeight));
            mfontTop =
                    tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                            .GetTdxEdge("SearchKeyBoard", "Font"));
            mfontTopClose =
                    tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                            .GetTdxEdge("SearchKeyBoard", "CloseFont"));
        }
    }

    /**
     * Records a tab choice made inside the Weex keyboard and syncs the native tab highlights; it
     * expects mLayout to currently contain a bar built by getKeyBoardTop, since both tabs are
     * looked up by ID.
     */
    private void updateSelectedByWeex(int type) {
        keyboardTopHistoryType = type;
        sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE, keyboardTopHistoryType).apply();
        tdxTextView tabNum = (tdxTextView) mLayout.findViewById(TOP_LAYOUT_NUM_ID);
        tdxTextView tabAbc = (tdxTextView) mLayout.findViewById(TOP_LAYOUT_ABC_ID);

        tabNum.setSelected(keyboardTopHistoryType == 8);
        tabAbc.setSelected(keyboardTopHistoryType == 7);
    }

    /**
     * Builds a bar holding only a hide button, used above the symbol keyboard and the ABC layouts
     * of types 9 and 10.
     */
    private View getTopHideView() {
        RelativeLayout topBar = new RelativeLayout(mContext);
        topBar.setLayoutParams(mLP_top);
        topBar.setBackgroundColor(tdxColorSetV2.getInstance().GetKeyboardColor("BackColor2"));

        tdxButtonV2 hideBtn = new tdxButtonV2(mContext);
        hideBtn.SetResName("btn_keyboard_hide", "btn_keyboard_hide");
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through OnKeyInput so hiding goes through the same path as the close key
                // code, which calls hideKeyboard.
                OnKeyInput(10485767);
            }
        });
        // Button is 50 units wide scaled by the vertical rate, vertically centred and right
        // aligned with a 10 unit margin.
        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(50.0f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        lpTop.addRule(RelativeLayout.CENTER_VERTICAL);
        lpTop.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = tdxAppFuncs.getInstance().GetValueByVRate(10.0f);
        lpTop.rightMargin = margin;
        hideBtn.setLayoutParams(lpTop);

        topBar.addView(hideBtn);
        return topBar;
    }

    @Override
    public View GetView() {
        return mLayout;
    }

    @Override
    public void SetKeyBoardEdit(EditText edit, View vShow) {
        // A null vShow keeps the previous owner, so the popup stays anchored where it was.
        if (vShow != null)
            mOwnerView = vShow;
        initEdit(edit);
    }

    @Override
    public void SetSetKeyBoardTopEditByDialog(EditText edit, FrameLayout dialogRootView,
                                              boolean adjustResize) {
        // Dialog variant of binding: the dialog root becomes both the owner for the popup and the
        // anchor for the tab bar above the system keyboard.
        this.adjustResize = adjustResize;
        this.dialogRootView = dialogRootView;
        mOwnerView = this.dialogRootView;
        initEdit(edit);
    }

    private void initEdit(EditText edit) {
        // Moves the caret to the end and installs a focus listener that replaces any earlier one
        // on the field; losing focus dismisses the tab bar popup and hides the system keyboard.
        mEdit = edit;
        mEdit.setSelection(mEdit.length());
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dismissChangeTypePop();
                }
            }
        });
    }

    @Override
    public void ShowKeyBoard(EditText mControl, View vShow, boolean addByActivity) {
        // When the field wants a code keyboard (7 or 8) but the last tab choice was Chinese, the
        // popup is not shown; setKeyBoardEdit makes the next system keyboard show notification
        // place the tab bar instead.
        Log.d("TdxEditComponent", "ShowKeyBoard edit:" + mControl);
        if (mControl instanceof tdxEditText) {
            tdxEditText editText = (tdxEditText) mControl;
            int keyType = editText.GetKeyBoardType();
            if ((keyType == 7 || keyType == 8)
                    && keyboardTopHistoryType == 11) {
                setKeyBoardEdit = true;
                return;
            }
        } else if (mControl instanceof tdxEditTextBase) {
            tdxEditTextBase editText = (tdxEditTextBase) mControl;
            int keyType = editText.GetKeyBoardType();
            if ((keyType == 7 || keyType == 8)
                    && keyboardTopHistoryType == 11) {
                setKeyBoardEdit = true;
                return;
            }
        }
        // All other cases, including plain EditText fields, go straight to the in-app popup.
        tdxShowKeyBoard(mControl, vShow, addByActivity);
    }

    private void tdxShowKeyBoard(EditText edit, View vShow, boolean addByActivity) {
        // The popup is created on first use, so a field can be shown without any earlier tab
        // click.
        initTdxBoardWindow();
        // Moving to a new owner closes the popup and tells the old field it lost the keyboard, so
        // the window is reopened at the new anchor below.
        if (mOwnerView != vShow) {
            popupWindow.dismiss();
            if (mEdit != null && mEdit instanceof tdxEditText) {
                ((tdxEditText) mEdit).tdxKeyBoardHide();
            }
        }
        mOwnerView = vShow;
        mEdit = edit;
        mEdit.setSelection(mEdit.length());
        // An Integer tag greater than zero makes the phone path anchor at the owner's bottom
        // without broadcasting tdxKeyBoardShow; no tag counts as 0.
        Integer nTag = (Integer) edit.getTag();
        if (nTag == null)
            nTag = 0;
        // 显示键盘
        if (!popupWindow.isShowing()) {
            if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
                if (nTag > 0) {
                    popupWindow.showAtLocation(mOwnerView, Gravity.BOTTOM, 0, 0);
                } else {
                    // Anchor choice: outside SDK mode 3 with a field not in the main activity, a
                    // non-zero SDK mode uses the owner and mode 0 uses the current framework view;
                    // otherwise an explicit owner is used unless the call came from an activity.
                    if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3 && !(mEdit.getContext()).equals(tdxAppFuncs.getInstance().getMainActivity())) {
                        if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 0) {
                            popupWindow.showAtLocation(mOwnerView, Gravity.BOTTOM, 0, 0);
                        } else {
                            popupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.BOTTOM, 0, 0);
                        }
                    } else {
                        if (mOwnerView != null && !addByActivity) {
                            popupWindow.showAtLocation(mOwnerView, Gravity.BOTTOM, 0, 0);
                        } else {
                            if (tdxAppFuncs.getInstance().GetNotConsistentHeight() == 0) {
                                popupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(),
                                        Gravity.BOTTOM, 0, 0);
                            } else {
                                popupWindow.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(),
                                        Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }

                    // Below Android N the popup is updated after showing, so its position and size
                    // are applied.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popupWindow.update();
                    }
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxKeyBoardShow", "");
                }
            } else {
                // Non-phone layouts show the popup at the left with an x offset of minus the main
                // view width.
                popupWindow.showAtLocation(mOwnerView, Gravity.LEFT, -tdxAppFuncs.getInstance().GetMainViewWidth(), 0);
                popupWindow.update();
            }
        }
        // Notifies a tdxEditText that the keyboard is now showing for it, whether or not the popup
        // had to be opened.
        if (mEdit != null && mEdit instanceof tdxEditText) {
            ((tdxEditText) mEdit).tdxKeyBoardShow();
        }
    }

    @Override
    public void SetEnter(String strEnterInfo) {
        // Only types 2 and 3 have a done key that takes a label; other types ignore the call.
        if (mbGuyKeyType != 1 && mbGuyKeyType != 0) {
            if (mbGuyKeyType == 2) {
                // Creates the keyboard if needed so the label is already set when the layout is
                // later built for this type.
                if (mKeyboardQuickJyBuyNum == null) {
                    mKeyboardQuickJyBuyNum = new tdxQuickJyBuyNumKeyBoard(mContext, this);
                }
                if (mKeyboardQuickJyBuyNum != null) {
                    // Single-line mode is turned off so a long label can wrap inside the done key.
                    mKeyboardQuickJyBuyNum.btnDone.setSingleLine(false);
                    String strName = strEnterInfo;
                    mKeyboardQuickJyBuyNum.btnDone.setText(strName);
                }
            } else if (mbGuyKeyType == 3) {
                if (mKeyboardQuickJySellNum == null) {
                    mKeyboardQuickJySellNum = new tdxQuickJySellNumKeyBoard(mContext, this);
                }
                if (mKeyboardQuickJySellNum != null) {
                    mKeyboardQuickJySellNum.btnDone.setSingleLine(false);
                    String strName = strEnterInfo;
                    mKeyboardQuickJySellNum.btnDone.setText(strName);
                }
            }
        }
    }

    @Override
    public void HideKeyBoard(EditText edit) {
        // Requests from a field other than the bound one are ignored, so one field cannot close
        // the keyboard of another.
        if (mEdit != edit)
            return;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (mEdit != null && mEdit instanceof tdxEditText) {
                ((tdxEditText) mEdit).tdxKeyBoardHide();
            }
        }
    }

    @Override
    public void SetGuyKeyType(int nType) {
        SetGuyKeyType(nType, null);
    }

    /**
     * Redirects a request for 7 or 8 to the remembered tab: history 11 switches to the system
     * Chinese keyboard, and history 7 or 8 builds that type, for example a request for 7 after the
     * user last chose 123 builds type 8.
     */
    @Override
    public void SetGuyKeyType(int nType, HashMap<String, String> hmParam) {
        if (keyboardTopHistoryType != -1 && (nType == 8 || nType == 7)) {
            if (keyboardTopHistoryType == 11) {
                onSwitchKeyBoard(16580611, null);
                return;
            } else {
                SetGuyKeyType(keyboardTopHistoryType, hmParam, false);
                return;
            }
        }
        // bSetParameter is false here, so in native mode nothing is rebuilt when nType equals the
        // current type.
        SetGuyKeyType(nType, hmParam, false);//普通情况下走这个方法
    }

    /**
     * Unlike SetGuyKeyType, only a remembered Chinese choice is honoured; a remembered 7 or 8 does
     * not replace the requested type.
     */
    @Override
    public void SetGuyKeyTypeByWeexType(HashMap<String, String> hmParam, int nType) {
        if (keyboardTopHistoryType != -1 && (nType == 8 || nType == 7)) {
            if (keyboardTopHistoryType == 11) {
                onSwitchKeyBoard(16580611, null);
                return;
            }
        }
        SetGuyKeyType(nType, hmParam, false);
    }

    @Override
    public void SetKeyBoardSureTitle(String keyboardSureTitle) {
        // Consumed by the next Weex build, which sends it as the header title and then clears it.
        this.keyboardSureTitle = keyboardSureTitle;
    }

    @Override
    public void releaseKeyView() {
        // Drops all keyboard views and resets the type to -1, so the next SetGuyKeyType with any
        // valid type is a change and rebuilds the layout.
        if (mLayout != null) {
            mLayout.removeAllViews();
        }
        mKeyboardNum = null;
        mKeyboardAbc = null;
        mPhoneGuyKeyBoard = null;
        mKeyboardQuickJyBuyNum = null;
        mKeyboardQuickJySellNum = null;
        mtdxJyWtJgNumKeyBoard = null;
        mtdxJyWtSlNumKeyBoard = null;
        mWeexKeyBoardView = null;
        mWeexGPDMKeyBoardView = null;
        mWeexOtherKeyBoardView = null;
        mbGuyKeyType = -1;
    }

    @Override
    public void SetKeyInfo(String strKeyName, String strInfo) {
        // Key strings have the form prefix:value; the split limit of 2 keeps any further colons in
        // the value.
        if (TextUtils.isEmpty(strKeyName)) return;
        if (mEdit == null) return;
        String[] keyCodeInfo = strKeyName.split(":", 2);
        if (keyCodeInfo.length != 2) return;
        switch (keyCodeInfo[0]) {
            case "F":
            // F carries a named function; the inputValue= form is tested after the switch, so for
            // example F:inputValue=600 splits into inputValue and 600 and sends 600 to the field.
            case "f": {
                if (TextUtils.isEmpty(keyCodeInfo[1])) {
                    return;
                }
                switch (keyCodeInfo[1]) {
                    case "quarterKey":
                        OnKeyInput(16515076);
                        break;
                    case "thirdKey":
                        OnKeyInput(16515075);
                        break;
                    case "halfKey":
                        OnKeyInput(16515074);
                        break;
                    case "twoThirdKey":
                        OnKeyInput(16515078);
                        break;
                    case "allInKey":
                        OnKeyInput(16515073);
                        break;
                    case "clearKey":
                        // mEdit was already checked above, so the clear and the clean message act
                        // on the bound field.
                        if (mEdit == null) {
                            return;
                        }
                        mEdit.setText("");
                        if (mEdit instanceof tdxEditTextBase)
                            ((tdxEditTextBase) mEdit).SendCleanMsg();
                        break;
                    case "backSpaceKey":
                        OnKeyInput(10485763);
                        break;
                    case "switchABCKey":
                        // Weex tab switches only update the stored history and the native tab
                        // highlights.
                        updateSelectedByWeex(7);
                        break;
                    case "switchNumKey":
                        updateSelectedByWeex(8);
                        break;
                    case "switchCnKey":
                        onSwitchKeyBoard(16580611, null);
                        break;
                    case "routerKey":
                        if (mEdit == null) {
                            return;
                        }
                        // Forwards the caller's strInfo to the field as a warehouse input together
                        // with the fixed command code.
                        if (mEdit instanceof tdxEditTextBase)
                            ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177499, strInfo);
                        break;
                    case "closeKey":
                        hideKeyboard();
                        break;
                    case "okKey":
                        if (mEdit == null) {
                            return;
                        }
                        if (mEdit instanceof tdxEditTextBase) {
                            ((tdxEditTextBase) mEdit).InputEnter();
                        }
                        break;
                }
                if (keyCodeInfo[1].startsWith("inputValue=")) {
                    String[] inputInfo = keyCodeInfo[1].split("=");
                    // A value that itself contains an equals sign gives more than two parts and is
                    // dropped.
                    if (inputInfo.length != 2) return;
                    if (mEdit instanceof tdxEditTextBase) {
                        if (!TextUtils.isEmpty(inputInfo[1])) {
                            ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177474, inputInfo[1]);
                        }
                    }
                }
                break;
            }
            case "A":
            case "a":
                if (TextUtils.isEmpty(keyCodeInfo[1])) break;
                // A carries a numeric key code that goes through the same handling as a native key
                // press.
                OnKeyInput(tdxTransfersDataTypeUtil.GetParseInt(keyCodeInfo[1], 0));
                break;
            case "C":
            case "c":
                if (TextUtils.isEmpty(keyCodeInfo[1])) break;
                // C sends the first character as a key code; for example C:5 passes code 53, which
                // matches no command and is inserted as the character 5.
                OnKeyInput(keyCodeInfo[1].charAt(0));
                break;
            case "S":
            case "s":
                // S inserts up to 6 characters at the caret, or replaces text from index 0 when
                // mbFuncIntputStyle is set; longer or empty values are ignored.
                if (TextUtils.isEmpty(keyCodeInfo[1]) || keyCodeInfo[1].length() > 6) return;
                Editable eb = mEdit.getText();
                if (mbFuncIntputStyle) {
                    eb.replace(0, mEdit.getText().toString().trim().length(), keyCodeInfo[1]);
                } else {
                    int nIndex = mEdit.getSelectionStart();
                    if (nIndex > -1) {
                        eb.insert(nIndex, keyCodeInfo[1]);
                    }
                }
                break;
            // Only the uppercase ZJINFO prefix is accepted; the value is wrapped in a
            // tdxFiredZdyEvent message and handled by the Weex keyboard, so native mode ignores
            // it.
            case "ZJINFO":
                if (!mbUseWeexKeyBoard) break;
                if (mWeexKeyBoardView == null) break;
                tdxCallBackMsg params = new tdxCallBackMsg("tdxFiredZdyEvent");
                params.SetParam("tdxSetKeyBoardZJInfo");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ZJINFO", keyCodeInfo[1]);
                    params.SetParam(jsonObject);
                    mWeexKeyBoardView.SendCallBackMsg(params.GetMsgObj());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Builds the layout for nType. Weex mode rebuilds on every call whatever bSetParameter is;
     * native mode rebuilds only when the type changes or bSetParameter is true.
     */
    public void SetGuyKeyType(int nType, HashMap<String, String> hmParam, boolean bSetParameter) {
        if (mbUseWeexKeyBoard) {
            this.mbGuyKeyType = nType;
            try {
                JSONObject jsonObject = new JSONObject();
                // Maps the type to a Weex keyboard kind; types 1, 7 and 8 share the stock-code
                // view and every other type shares the second view, each created on first need.
                switch (this.mbGuyKeyType) {
                    case 0:
                    case 2:
                    case 4:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_custom_num");
                        break;
                    case 1:
                    case 7:
                    case 8:
                        if (mWeexGPDMKeyBoardView == null) {
                            mWeexGPDMKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexGPDMKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_custom_gpdm");
                        // Type 8 asks the Weex keyboard for its numeric stock-code layout with
                        // hqGpdmNum 0, while 1 and 7 send 1.
                        if (this.mbGuyKeyType == 8) {
                            jsonObject.put("hqGpdmNum", "0");
                        } else {
                            jsonObject.put("hqGpdmNum", "1");
                        }
                        break;
                    case 6:
                    case 9:
                    case 10:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_custom_abc_num");
                        break;
                    case 3:
                    case 5:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_custom_wtsl");
                        break;
                    case 12:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_qh_wtjg");
                        break;
                    case 13:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_qh_wtsl");
                        break;
                    case 14:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_custom_amount");
                        break;
                    default:
                        if (mWeexOtherKeyBoardView == null) {
                            mWeexOtherKeyBoardView =
                                    UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                        }
                        mWeexKeyBoardView = mWeexOtherKeyBoardView;
                        jsonObject.put("tdxKeyBoardType", "tdx_custom_abc_num");
                        break;
                }
                // Fallback creation in case the chosen case left no view; if creation fails again
                // the method returns with mLayout unchanged.
                if (mWeexKeyBoardView == null) {
                    mWeexKeyBoardView =
                            UIViewManage.OemCreateViewBase(mContext, "tdxWeexKeyBoard", null);
                }
                if (mWeexKeyBoardView == null) return;
                // Caller parameters are merged after the keyboard kind, so they can override
                // tdxKeyBoardType; themeName and the header keys are written afterwards and
                // override the caller.
                if (hmParam != null && hmParam.size() > 0) {
                    for (Map.Entry<String, String> entry : hmParam.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }

                String strTheme =
                        tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
                jsonObject.put("themeName", strTheme);
                // 键盘顶部文案
                if (TextUtils.isEmpty(curViewId) && TextUtils.isEmpty(curViewTitle)
                        && curDialog == false) {
                    if (tdxAppFuncs.getInstance().GetViewManage() != null
                            && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
                        UIViewBase mUIView =
                                tdxAppFuncs.getInstance().GetViewManage().GetCurView();
                        tdxItemInfo mBaseItemInfo = mUIView.GetBaseItemInfo();
                        if (mBaseItemInfo != null) {
                            curViewId = mBaseItemInfo.mstrID;
                            curViewTitle = mBaseItemInfo.mstrTitle;
                        }
                    }
                }
                // Outside a dialog the id and title are cleared after use, so the next build looks
                // them up again; in a dialog they are kept for repeated builds.
                if (!TextUtils.isEmpty(curViewId)) {
                    jsonObject.put("curViewId", curViewId);
                    if (curDialog == false) {
                        curViewId = "";
                    }
                }
                if (!TextUtils.isEmpty(curViewTitle)) {
                    jsonObject.put("curViewTitle", curViewTitle);
                    if (curDialog == false) {
                        curViewTitle = "";
                    }
                }
                // A sure title set through SetKeyBoardSureTitle overrides the header with an empty
                // id and is used only once.
                if (!TextUtils.isEmpty(keyboardSureTitle)) {
                    jsonObject.put("curViewId", "");
                    jsonObject.put("curViewTitle", keyboardSureTitle);
                    keyboardSureTitle = "";
                }
                Bundle bundle = new Bundle();
                bundle.putString("WebCallOpenParam", jsonObject.toString());
                bundle.putString("tdxItemInfo", "tdxWeexKeyBoard");
                mWeexKeyBoardView.setBundleData(bundle);
                mWeexKeyBoardView.SetNotSetPhoneTopBarTxtFlag();
                // Bundle data must be set before tdxActivity runs, which presumably reads
                // WebCallOpenParam to render the keyboard.
                mWeexKeyBoardView.tdxActivity();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while building returns before mLayout is touched, so the previous
                // keyboard stays on screen.
                return;
            }
            // Only types 7 and 8 get a native tab bar above the Weex view, and both record
            // themselves as the last tab choice.
            mLayout.removeAllViews();
            if (mbGuyKeyType == 8) {
                keyboardTopHistoryType = mbGuyKeyType;
                sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE,
                        keyboardTopHistoryType).apply();
                mLayout.addView(getKeyBoardTop(8));
            } else if (mbGuyKeyType == 7) {
                keyboardTopHistoryType = mbGuyKeyType;
                sharedPreferences.edit().putInt(KEYBOARD_TOP_HISTORY_TYPE,
                        keyboardTopHistoryType).apply();
                mLayout.addView(getKeyBoardTop(7));
            }
            mLayout.addView(mWeexKeyBoardView.GetShowView(), mLP_KeyBoard);
            return;
        }
        if ((this.mbGuyKeyType != nType) || bSetParameter) {
            this.mbGuyKeyType = nType;
            // Makes sure the keyboard objects this type needs exist before their views are added
            // below.
            testCreateKeyBoard(nType);
            if (mbGuyKeyType == 1) {
                mLayout.removeAllViews();
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 6) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 0) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardNum.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 2) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 3) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardQuickJySellNum.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 4) {
                mLayout.removeAllViews();
                mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 5) {
                mLayout.removeAllViews();
                mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 7) {
                mLayout.removeAllViews();
                mLayout.addView(getKeyBoardTop(mbGuyKeyType));
                mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 8) {
                mLayout.removeAllViews();
                mLayout.addView(getKeyBoardTop(mbGuyKeyType));
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 10) {
                mLayout.removeAllViews();
                mLayout.addView(mKeyboardNum.getViewWithSymbol(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 9) {
                mLayout.removeAllViews();
                // Type 9 shows the ABC keyboard with symbols under a bar holding only the hide
                // button, while type 10 shows the numeric keyboard with symbols and no bar.
                mLayout.addView(getTopHideView());
                mLayout.addView(mKeyboardAbc.getViewWithSymbol(), mLP_KeyBoard);
            }
        }
    }

    protected void testCreateKeyBoard(int nType) {
        // Creates only the keyboards the type needs and keeps existing instances, so repeated
        // switches reuse the same views.
        if (nType == 1) {
            if (mPhoneGuyKeyBoard == null) {
                mPhoneGuyKeyBoard = new tdxPhoneGuyKeyBoard(mContext, this);
            }
        } else if (nType == 6) {
            if (mKeyboardAbc == null) {
                mKeyboardAbc = new tdxAbcKeyBoard(mContext, this);
            }
            // 英文键盘和九宫格键盘的切换
            if (mSwitchToKeyType == 1) {
                if (mPhoneGuyKeyBoard == null)
                    mPhoneGuyKeyBoard = new tdxPhoneGuyKeyBoard(mContext, this);
            }
        } else if (nType == 0) {
            if (mKeyboardNum == null) {
                mKeyboardNum = new tdxNumKeyBoard(mContext, this);
            }
        } else if (nType == 2) {
            if (mKeyboardQuickJyBuyNum == null) {
                mKeyboardQuickJyBuyNum = new tdxQuickJyBuyNumKeyBoard(mContext, this);
            }
        } else if (nType == 3) {
            if (mKeyboardQuickJySellNum == null) {
                mKeyboardQuickJySellNum = new tdxQuickJySellNumKeyBoard(mContext, this);
            }
        } else if (nType == 4) {
            if (mtdxJyWtJgNumKeyBoard == null) {
                mtdxJyWtJgNumKeyBoard = new tdxJyWtJgNumKeyBoard(mContext, this);
            }
        } else if (nType == 5) {
            if (mtdxJyWtSlNumKeyBoard == null) {
                mtdxJyWtSlNumKeyBoard = new tdxJyWtSlNumKeyBoard(mContext, this);
            }
        } else if (nType == 7) {
            // Type 7 also creates the phone keyboard because the 123 tab on the ABC bar switches
            // to it without another creation step.
            if (mKeyboardAbc == null) {
                mKeyboardAbc = new tdxAbcKeyBoard(mContext, this);
            }
            if (mPhoneGuyKeyBoard == null)
                mPhoneGuyKeyBoard = new tdxPhoneGuyKeyBoard(mContext, this);
        } else if (nType == 8) {
            if (mPhoneGuyKeyBoard == null) {
                mPhoneGuyKeyBoard = new tdxPhoneGuyKeyBoard(mContext, this);
            }
        } else if (mbGuyKeyType == 10) {
            if (mKeyboardNum == null) {
                mKeyboardNum = new tdxNumKeyBoard(mContext, this);
            }
        } else if (nType == 9) {
            if (mKeyboardAbc == null) {
                mKeyboardAbc = new tdxAbcKeyBoard(mContext, this);
            }
        }
    }

    @Override
    protected void OnKeyInput(int nKey) {
        // Requires a bound field; the Editable and the caret index are read once before
        // dispatching on the key code.
        Editable eb = mEdit.getText();
        if (mEdit instanceof tdxEditText) {
            ((tdxEditText) mEdit).SetFromKeyFlag();
        }
        // getSelectionStart returns -1 when the field has no selection, which is why the insert
        // branches check nIndex > -1.
        int nIndex = mEdit.getSelectionStart();
        if (nKey == 10485767) {// 关闭键盘
            hideKeyboard();
        } else if (nKey == 10485764) {// 发送确定
            if (mEdit instanceof tdxEditTextBase) {
                ((tdxEditTextBase) mEdit).InputEnter();
            }
        } else if (nKey == 10485763) {// 回退
            // Deletes the character before the caret; for example with 600 and the caret at 3, the
            // range 2 to 3 is removed, leaving 60.
            if (eb != null && eb.length() > 0 && nIndex > 0) {
                eb.delete(nIndex - 1, nIndex);
            }
        } else if (nKey == 10485761) {// 左移
            if (nIndex > 0) {
                mEdit.setSelection(nIndex - 1);
            }
        } else if (nKey == 10485762) {// 右移
            if (nIndex < mEdit.length()) {
                mEdit.setSelection(nIndex + 1);
            }
        } else if (nKey == 10485765) {
            // 切换成ABC键盘
            mLayout.removeAllViews();
            // Builds the ABC view for the current type: types 7 and 8 get a bar with ABC selected,
            // types 9 and 10 get the hide bar and the symbol variant, and others get the plain ABC
            // view.
            testCreateKeyBoard(mbGuyKeyType);
            if (mbGuyKeyType == 8
                    || mbGuyKeyType == 7) {
                mLayout.addView(getKeyBoardTop(7));
            }
            if (mbGuyKeyType == 9
                    || mbGuyKeyType == 10) {
                mLayout.addView(getTopHideView());
                if (mKeyboardAbc == null)
                    mKeyboardAbc = new tdxAbcKeyBoard(mContext, this);
                mLayout.addView(mKeyboardAbc.getViewWithSymbol(), mLP_KeyBoard);
            } else {
                if (mKeyboardAbc == null)
                    mKeyboardAbc = new tdxAbcKeyBoard(mContext, this);
                mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
            }
            if (mEdit instanceof tdxEditText)
                ((tdxEditText) mEdit).inputModeChange(nKey);
        } else if (nKey == 10485766) {// 切换成数字键盘
            // Restores the numeric view that belongs to the current type; for 7 and 8 it adds a
            // bar with 123 selected above the phone keyboard.
            mLayout.removeAllViews();
            testCreateKeyBoard(mbGuyKeyType);
            if (mbGuyKeyType == 1) {
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 0) {
                mLayout.addView(mKeyboardNum.GetView(),
                        mLP_KeyBoard);
            } else if (mbGuyKeyType == 2) {
                mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 3) {
                mLayout.addView(mKeyboardQuickJySellNum.GetView(),
                        mLP_KeyBoard);
            } else if (mbGuyKeyType == 4) {
                mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(),
                        mLP_KeyBoard);
            } else if (mbGuyKeyType == 5) {
                mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(),
                        mLP_KeyBoard);
            } else if (mbGuyKeyType == 6) {
                if (mSwitchToKeyType == 1)
                {
                    mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
                }
            } else if (mbGuyKeyType == 7
                    || mbGuyKeyType == 8) {
                mLayout.addView(getKeyBoardTop(8));
                mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
            } else if (mbGuyKeyType == 10) {
                mLayout.addView(mKeyboardNum.getViewWithSymbol(), mLP_KeyBoard);
            }
            if (mEdit instanceof tdxEditText) {
                ((tdxEditText) mEdit).inputModeChange(nKey);
            }
        } else if (nKey == 10485769) {// 清除输入框所有数据
            // Clearing also sends a clean message so a tdxEditTextBase field can react to the
            // empty input.
            mEdit.setText("");
            if (mEdit instanceof tdxEditTextBase)
                ((tdxEditTextBase) mEdit).SendCleanMsg();
        } else if (nKey == 14680065) {// 上证指数
            // In mode 0 the key opens the index quote view and reports the key to a tdxEditText
            // field; in other modes it writes the code over the input, so 600 of trimmed length 3
            // becomes 999999.
            if (mHQSSZSMODE == 0) {
                if (mEdit instanceof tdxEditText) {
                    String strCode = "999999";
                    String strName = "上证指数";
                    String strPinyin = "";
                    int nSetcode = 1;
                    tdxProcessHq.getInstance().OpenHqGgView(strCode, strName, nSetcode, strPinyin);
                    ((tdxEditText) mEdit).SendFuncKeyInputComm(nKey);
                }
            } else {
                eb.replace(0, mEdit.getText().toString().trim().length(), "999999");
            }
        } else if (nKey == 14680066) {// 深证成指
            if (mHQSSZSMODE == 0) {
                if (mEdit instanceof tdxEditText) {
                    String strCode = "399001";
                    String strName = "深证成指";
                    String strPinyin = "";
                    int nSetcode = 0;
                    tdxProcessHq.getInstance().OpenHqGgView(strCode, strName, nSetcode, strPinyin);
                    ((tdxEditText) mEdit).SendFuncKeyInputComm(nKey);
                }
            } else {
                eb.replace(0, mEdit.getText().toString().trim().length(), "399001");
            }
        } else if (nKey == 14680068) {// 香港创业板指数
            // Both Hong Kong index keys open the quote view with market code 27 and only act for
            // tdxEditText fields.
            if (mEdit instanceof tdxEditText) {
                String strCode = "GEM";
                String strName = "香港创业板指数";
                String strPinyin = "";
                int nSetcode = 27;
                tdxProcessHq.getInstance().OpenHqGgView(strCode, strName, nSetcode, strPinyin);
                ((tdxEditText) mEdit).SendFuncKeyInputComm(nKey);
            }
        } else if (nKey == 14680067) {// 恒生指数
            if (mEdit instanceof tdxEditText) {
                String strCode = "HSI";
                String strName = "恒生指数";
                String strPinyin = "";
                int nSetcode = 27;
                tdxProcessHq.getInstance().OpenHqGgView(strCode, strName, nSetcode, strPinyin);
                ((tdxEditText) mEdit).SendFuncKeyInputComm(nKey);
            }
        } else if (nKey == 16384001) {
            // These codes insert a fixed prefix at the caret without replacing existing text.
            if (nIndex > -1) {
                eb.insert(nIndex, "HZ");
            }
        } else if (nKey == 16384002) {
            if (nIndex > -1) {
                eb.insert(nIndex, "00");
            }
        } else if (nKey == 15728644) {
            // Code-prefix keys either replace the input from index 0 or insert at the caret,
            // depending on mbFuncIntputStyle.
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "600");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "600");
                }
            }
        } else if (nKey == 15728641) {
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "601");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "601");
                }
            }
        } else if (nKey == 15728643) {
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "300");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "300");
                }
            }
        } else if (nKey == 15728642) {
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "603");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "603");
                }
            }
        } else if (nKey == 15728645) {
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "000");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "000");
                }
            }
        } else if (nKey == 15728646) {
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "002");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "002");
                }
            }
        } else if (nKey == 16384003) {
            if (nIndex > -1) {
                eb.insert(nIndex, "01");
            }
        } else if (nKey == 16384004) {
            if (nIndex > -1) {
                eb.insert(nIndex, "02");
            }
        } else if (nKey == 16384006) {
            if (nIndex > -1) {
                eb.insert(nIndex, "03");
            }
        } else if (nKey == 16384007) {
            if (nIndex > -1) {
                eb.insert(nIndex, "06");
            }
        } else if (nKey == 16384005) {
            if (nIndex > -1) {
                eb.insert(nIndex, "08");
            }
        } else if (nKey == 16449537) {
            if (nIndex > -1) {
                eb.insert(nIndex, "IF");
            }
        } else if (nKey == 16449538) {
            if (nIndex > -1) {
                eb.insert(nIndex, "TF");
            }
        } else if (nKey == 16449539) {
            if (nIndex > -1) {
                eb.insert(nIndex, "AG");
            }
        } else if (nKey == 16449540) {
            if (nIndex > -1) {
                eb.insert(nIndex, "AU");
            }
        } else if (nKey == 16449541) {
            if (nIndex > -1) {
                eb.insert(nIndex, "IC");
            }
        } else if (nKey == 16515073) {
            // Position-fraction keys do not edit the text; they forward a fixed command to a
            // tdxEditTextBase field and do nothing for other fields.
            if (mEdit instanceof tdxEditTextBase)
                ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177433, "");
        } else if (nKey == 16515074) {
            if (mEdit instanceof tdxEditTextBase)
                ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177434, "");
        } else if (nKey == 16515075) {
            if (mEdit instanceof tdxEditTextBase)
                ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177435, "");
        } else if (nKey == 16515076) {
            if (mEdit instanceof tdxEditTextBase)
                ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177436, "");
        } else if (nKey == 16515078) {
            if (mEdit instanceof tdxEditTextBase)
                ((tdxEditTextBase) mEdit).SendWarehouseInput(1342177509, "");
        } else if (nKey == 16449542) {
            eb.insert(nIndex, ".");
        } else if (nKey == 16449544) {
            eb.insert(nIndex, "-");
        } else if (nKey == 16449543) {
            eb.insert(nIndex, "/");
        } else if (nKey == 16580612) {
            // The symbol keyboard is created on first use and shown under the hide bar, replacing
            // whatever layout was active.
            mLayout.removeAllViews();
            if (mSymbolKeyboard == null) {
                mSymbolKeyboard = new tdxSymbolKeyBoard(mContext, this);
            }
            mLayout.addView(getTopHideView());
            mLayout.addView(mSymbolKeyboard.GetView(), mLP_KeyBoard);
            if (mEdit instanceof tdxEditText) {
                ((tdxEditText) mEdit).inputModeChange(nKey);
            }
        } else if (nKey == 15728647) {// 科创板
            if (mbFuncIntputStyle) {
                eb.replace(0, mEdit.getText().toString().trim().length(), "688");
            } else {
                if (nIndex > -1) {
                    eb.insert(nIndex, "688");
                }
            }
        } else {
            // Any unmatched code is inserted as the character with that value, for example 49
            // inserts 1.
            eb.insert(nIndex, Character.toString((char) nKey));
        }
    }

    @Override
    public void SetNumKeyBoard() {
        // Rebuilds the layout for the current type without changing the type, including the tab
        // bar for 7 and 8 and the hide bar for 9.
        mLayout.removeAllViews();
        testCreateKeyBoard(mbGuyKeyType);
        if (mbGuyKeyType == 1) {
            mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 0) {
            mLayout.addView(mKeyboardNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 2) {
            mLayout.addView(mKeyboardQuickJyBuyNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 3) {
            mLayout.addView(mKeyboardQuickJySellNum.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 4) {
            mLayout.addView(mtdxJyWtJgNumKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 5) {
            mLayout.addView(mtdxJyWtSlNumKeyBoard.GetView(),
                    mLP_KeyBoard);
        } else if (mbGuyKeyType == 6) {
            mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 8) {
            mLayout.addView(getKeyBoardTop(mbGuyKeyType));
            mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 7) {
            mLayout.addView(getKeyBoardTop(mbGuyKeyType));
            mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 9) {
            mLayout.addView(getTopHideView());
            mLayout.addView(mKeyboardAbc.getViewWithSymbol(), mLP_KeyBoard);
        } else if (mbGuyKeyType == 10) {
            mLayout.addView(mKeyboardNum.getViewWithSymbol(), mLP_KeyBoard);
        }
    }

    @Override
    public boolean IsKeyBoardShow() {
        // False until the popup was created at least once.
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    protected void hideKeyboard() {
        // The field is told about the hide even when the popup is not showing, so its own state
        // stays in step.
        if (mEdit != null && mEdit instanceof tdxEditText) {
            ((tdxEditText) mEdit).tdxKeyBoardHide();
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void SetNextEditFoucs() {
        if (mOwnerView == null)
            return;
        View nextFocus = mEdit.focusSearch(View.FOCUS_DOWN); //找下一个焦点
        if (nextFocus != null) {
            nextFocus.requestFocus();
        } else {
            mOwnerView.requestFocus(View.FOCUS_FORWARD);
        }
    }

    @Override
    public void setSwitchKeyType(int type) {
        // Read by testCreateKeyBoard and the numeric switch when the current type is 6.
        this.mSwitchToKeyType = type;
    }

    /**
     * 点击切换键盘
     *
     * @param type
     */
    private void onSwitchKeyBoard(int type, View v) {
        // Handles a tab click: 123 and ABC rebuild the in-app keyboard, and Chinese hides it and
        // raises the system input method.
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (type) {
            case 10485765:
                // Coming back from the system keyboard, the popup is shown again and the tab bar
                // popup and system keyboard are dismissed.
                initChangeFromChineseKeyBoard(imm);
                // In Weex mode the switch goes through SetGuyKeyType, and the flag keeps the
                // coming hide notification from closing the keyboard; the return skips
                // inputModeChange.
                if (mbUseWeexKeyBoard && type != 16580611) {
                    SetGuyKeyType(7, null, false);
                    switchKeyboardFlag = true;
                    return;
                } else {
                    mLayout.removeAllViews();
                    mLayout.addView(getKeyBoardTop(7));

                    if (mKeyboardAbc == null)
                        mKeyboardAbc = new tdxAbcKeyBoard(mContext, this);
                    mLayout.addView(mKeyboardAbc.GetView(), mLP_KeyBoard);
                }
                break;
            case 10485766:
                initChangeFromChineseKeyBoard(imm);
                if (mbUseWeexKeyBoard && type != 16580611) {
                    SetGuyKeyType(8, null, false);
                    switchKeyboardFlag = true;
                    return;
                } else {
                    mLayout.removeAllViews();
                    mLayout.addView(getKeyBoardTop(8));
                    if (mPhoneGuyKeyBoard == null)
                        mPhoneGuyKeyBoard = new tdxPhoneGuyKeyBoard(mContext, this);
                    mLayout.addView(mPhoneGuyKeyBoard.GetView(), mLP_KeyBoard);
                }
                break;
            case 16580611: {
                // setKeyBoardEdit lets the next show notification place the tab bar, and the
                // cleared flag lets a later hide notification dismiss normally.
                setKeyBoardEdit = true;
                switchKeyboardFlag = false;
                hideKeyboard();
                // The system keyboard is toggled after 100 milliseconds, once the popup dismissal
                // above has been processed.
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imm != null) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }
                }, 100);
            }
            break;
        }
        // Reports the switch code to a tdxEditText field so it can follow the input mode.
        if (mEdit instanceof tdxEditText) {
            ((tdxEditText) mEdit).inputModeChange(type);
        }
    }

    /**
     * 中文键盘关闭相关处理
     */
    private void initChangeFromChineseKeyBoard(InputMethodManager imm) {
        // Shows the popup again only if it exists, is hidden and the owner is still attached;
        // exceptions from showAtLocation, such as an invalid window token, are ignored.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (mOwnerView != null && mOwnerView.isAttachedToWindow()) {
                try {
                    popupWindow.showAtLocation(mOwnerView, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {

                }
            }
        }
        dismissChangeTypePop();
    }

    // 订阅通知处理
    @Override
    public void onSendOper(String operCode, String operName, String operParam) {
        // Dispatches subscribed notifications by name. A theme change recolors every tab bar and,
        // in Weex mode while the popup is hidden, discards both Weex views so the next build
        // creates them with the new themeName.
        if ("tdxGetThemeName".equals(operName)) {
            initTopBarColor();
            if (keyBoardTopActivity != null) {
                updateTopBarViewColor(keyBoardTopActivity);
            }
            if (keyBoardTopDialog != null) {
                updateTopBarViewColor(keyBoardTopDialog);
            }
            if (popupWindow == null) return;
            View popContentView = popupWindow.getContentView();
            updateTopBarViewColor(popContentView);
            if (!mbUseWeexKeyBoard) return;
            if (popupWindow.isShowing())
                return;
            if (mWeexGPDMKeyBoardView != null) {
                mWeexGPDMKeyBoardView.ExitView();
                mWeexGPDMKeyBoardView = null;
            }
            if (mWeexOtherKeyBoardView != null) {
                mWeexOtherKeyBoardView.ExitView();
                mWeexOtherKeyBoardView = null;
            }
            mWeexKeyBoardView = null;
        }
        if ("TOP_LAYOUT_EXIT".equals(operName)) {
            // Closes both popups and the system keyboard and forgets the dialog root, so later tab
            // bars anchor to the activity content.
            hideKeyboard();
            dismissChangeTypePop();
            dialogRootView = null;
        }
        if ("tdxSysKeyBoardStateChange".equals(operName)) {
            // The reported keyboard height plus a stored navigation height gives the bar offset,
            // for example 800 plus 0 gives 800; a non-zero notConsistentHeight replaces it, so 120
            // gives 120.
            int navigationHeight = sharedPreferences.getInt("KEY_NAVIGATION_HEIGHT", 0);
            UIViewBase mUIView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
            if (mUIView != null) {
                View showView = mUIView.GetShowView();
                isTopLayout = !TextUtils.isEmpty((String) showView.getTag(R.id.top_layout));
                tdxItemInfo mItemInfo = mUIView.GetBaseItemInfo();
                if (mItemInfo != null) {
                    // For web-view items the notification is ignored unless the item has a
                    // KeyBoardState run parameter.
                    if (mItemInfo.IsWebviewFunc()) {
                        if (TextUtils.isEmpty(mItemInfo.getRunParamValue("KeyBoardState"))) {
                            return;
                        }
                    }
                }
            }
            try {
                // Missing height or showFlag keys throw JSONException, which is caught below and
                // skips the notification.
                JSONObject jsonObject = new JSONObject(operParam);
                int height = jsonObject.getInt("height") + navigationHeight;
                int showFlag = jsonObject.getInt("showFlag");
                contentParent =
                        (FrameLayout) tdxAppFuncs.getInstance().getMainActivity().getWindow().
                                getDecorView().findViewById(android.R.id.content);
                int notConsistentHeight =
                        tdxAppFuncs.getInstance().GetNotConsistentHeight();
                // In a magic window the navigation bar height is subtracted from
                // notConsistentHeight before it is tested.
                if (tdxAppFuncs.getInstance().displayInMagicWindow()) {
                    notConsistentHeight -=
                            tdxAppFuncs.getInstance().getNavigationBarHeight(tdxAppFuncs.getInstance().getMainActivity());
                }
                if (notConsistentHeight != 0)
                    height = notConsistentHeight;
                if (showFlag == 1) {
                    // The tab bar appears only when Chinese input was requested or the view is
                    // already tagged; tagging it below lets later shows pass this check.
                    if (!setKeyBoardEdit && !isTopLayout) {
                        return;
                    }
                    if (mUIView != null) {
                        mUIView.GetShowView().setTag(R.id.top_layout, "tag");
                    }
                    if (mChangeTypePopup != null && mChangeTypePopup.isShowing()) {
                        mChangeTypePopup.dismiss();
                    }
                    // Dialog path: the bar is anchored to the dialog root and the method returns
                    // on success; a BadTokenException falls through to the activity path.
                    if (dialogRootView != null) {
                        keyBoardTopDialog = keyBoardTopDialog == null ? getKeyBoardTop(11) : keyBoardTopDialog;
                        // Returns when the context activity is already destroyed, since no window
                        // can be shown for it.
                        if (keyBoardTopDialog == null || mContext == null || (mContext instanceof Activity &&
                                ((Activity) mContext).isDestroyed())) {
                            return;
                        }
                        if (dialogRootView.isAttachedToWindow()) {
                            if (keyBoardTopDialog.getParent() != null) {
                                ((ViewGroup) keyBoardTopDialog.getParent()).removeView(keyBoardTopDialog);
                            }
                            mChangeTypePopup = new PopupWindow(keyBoardTopDialog,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    tdxAppFuncs.getInstance().GetValueByVRate(50.0f), false);
                            try {
                                mChangeTypePopup.showAtLocation(dialogRootView, Gravity.BOTTOM, 0, adjustResize == true ? 0 : height);
                                return;
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Activity path: the bar is anchored to the bottom of the main activity
                    // content, raised by the computed height so it sits above the system keyboard.
                    keyBoardTopActivity = keyBoardTopActivity == null ? getKeyBoardTop(11) : keyBoardTopActivity;
                    if (keyBoardTopActivity.getParent() != null) {
                        ((ViewGroup) keyBoardTopActivity.getParent()).removeView(keyBoardTopActivity);
                    }
                    mChangeTypePopup = new PopupWindow(keyBoardTopActivity,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            tdxAppFuncs.getInstance().GetValueByVRate(50.0f), false);
                    // INPUT_METHOD_NEEDED lets this popup interact with the system input method
                    // instead of being blocked by it.
                    mChangeTypePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    mChangeTypePopup.showAtLocation(contentParent, Gravity.BOTTOM, 0, height);
                } else {
                    // On hide, a pending Weex tab switch only clears its flag; otherwise the tab
                    // bar is dismissed and, when a Weex keyboard is configured, the in-app popup
                    // is hidden too.
                    setKeyBoardEdit = false;
                    if (switchKeyboardFlag) {
                        switchKeyboardFlag = false;
                    } else {
                        if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxWeexKeyBoard") != null) {
                            hideKeyboard();
                        }
                        dismissChangeTypePop();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals("TdxCurViewInfo", operName)) {
            if (TextUtils.isEmpty(operParam)) return;
            try {
                JSONObject jsonObject = new JSONObject(operParam);
                // optString and optBoolean give empty text and false for missing keys, so a
                // partial payload clears the fields it lacks.
                curViewId = jsonObject.optString("ID");
                curViewTitle = jsonObject.optString("TITLE");
                curDialog = jsonObject.optBoolean("DIALOG");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissChangeTypePop() {
        // Also hides the system keyboard, using the bound field's window token or, with no field
        // bound, the main activity's decor view token.
        if (mChangeTypePopup != null && mChangeTypePopup.isShowing()) {
            mChangeTypePopup.dismiss();
        }
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                if (mEdit != null) {
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                } else {
                    imm.hideSoftInputFromWindow(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
    }

    /***
     * tab和结果线颜色设置
     * @param maybeTopLayout
     */
    private void updateTopBarViewColor(View maybeTopLayout) {
        // Recolors a tab bar in place for the current theme; it returns unless both the bar and
        // the separator line are found, and only tdxTextView children get new text colors.
        if (maybeTopLayout == null) return;
        View realTopLayout = maybeTopLayout.findViewById(TOP_LAYOUT_ID);
        RelativeLayout topLayout = (realTopLayout != null && realTopLayout instanceof RelativeLayout) ?
                (RelativeLayout) realTopLayout : null;
        View topLine = maybeTopLayout.findViewById(TOP_LAYOUT_LINE_ID);
        if (topLayout == null || topLine == null) return;
        topLayout.setBackgroundColor(tdxColorSetV2.getInstance().
                GetTdxColorSet("SearchKeyBoard", "BackColor"));
        for (int i = 0; i < topLayout.getChildCount(); i++) {
            if (topLayout.getChildAt(i) instanceof tdxTextView) {
                tdxTextView tv = (tdxTextView) topLayout.getChildAt(i);
                tv.setTextColor(mColorState);
            }
        }
        topLine.setBackgroundColor(mTopLineColor);
    }

    @Override
    public int GetRegWebType() {
        // Fixed registration type reported through IRegWebInterface.
        return 2;
    }
}
