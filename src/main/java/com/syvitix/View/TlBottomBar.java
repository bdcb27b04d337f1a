/*
 * Builds a horizontal bottom toolbar for chart screens that works in one of two modes, "dgtl" or
 * "zqtl", set through setBottomBarType. The bar has four zoom and move buttons that drive every
 * registered chart control, two label groups that open popups or a dialog, and, in zqtl mode only,
 * an optional trade button. In dgtl mode the first label opens a grid of 分时 and period entries
 * read from tab configuration, and the second opens the main and minor indicator popup; in zqtl
 * mode the first label opens the indicator popup and the second opens an add-to-group dialog.
 * Choices are saved as JSON in tdxSharedReferences and reported through the two listener
 * interfaces. Callers set the type, chart lists and code, then call readSP before initView,
 * because initView reads bottomType, btnName and fsSelected when it builds the labels and dims the
 * buttons.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ControlSet.DgtlTabViewXml;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ViewV2.UIDgtlFstCtrlV2;
import com.syvitix.ViewV2.UIDgtlFxtCtrlV2;
import com.syvitix.hq.comNativeControl.FxtZqtlCtrl;
import com.syvitix.hq.hqCtrlSet.HqTabSortXml;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.LongClickButton;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TlBottomBar {

    public static final String DOMAIN = "TlBottomBar";
    /**
     * PARAM_TITLE and PARAM_RUNTAG are the keys of the JSON that records a 分时 or period choice.
     * That JSON is saved under "ZBUSERINFO_<type>_zq" and also handed to OnChoiceChangeListener,
     * and readSP uses PARAM_TITLE to find the saved title again.
     */
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_RUNTAG = "param_runTag";

    /**
     * These are the chart controls that the zoom and move buttons drive and that setDefaultZb
     * queries for current indicator settings. Each stays null until its setter is called, and
     * every use checks for null or empty first.
     */
    private ArrayList<UIDgtlFstCtrlV2> dgtlFstCtrlV2s;
    private ArrayList<UIDgtlFxtCtrlV2> dgtlFxtCtrlV2s;
    private ArrayList<FxtZqtlCtrl> zqtlFxtCtrls;

    private tdxSharedReferences mSharedReference;
    private Context mContext;
    private PopupWindow fsPopupView;// 分时与分析的弹出窗口视图
    private PopupWindow zbPopupView;// 指标选择的弹出窗口视图
    private LinearLayout layout;
    private int gridX;// 格子表格X轴大小
    private int gridY;// 格子表格Y轴大小
    private int horSpace;// 水平间距
    /**
     * An empty string means no main indicator is selected. GridViewAdapter type 2 highlights the
     * item whose name equals this value.
     */
    private String mainSelected = "";// 上次选择的主图指标
    /**
     * The indicator popup refuses to add a sixth name, so this list holds at most five entries
     * when it is filled by taps.
     */
    private List<String> minorSelectList;// 上次选择的副图指标
    private int fontColor;// 字体颜色
    /**
     * edge is the left and right padding of the bar. space is the popup's outer margin, and it is
     * also half the height of each title row in the indicator popup.
     */
    private int edge;
    private int space;
    private int fgxColor;// 分割线颜色
    private float fontSize;
    private float closeFontSize;
    private int closeHeight;
    private int closeFontColor;
    private int selectFontColor;
    private int subFontColor;
    private int backColor;
    private int selectBackColor;
    private int unSelectBackColor;
    private TextView item1;
    private int arrowHeight;
    private String bottomType = "";
    /**
     * imgHeight is both the width and the height of each square button. imgAlpha is the alpha
     * given to the button drawables while index 0 is selected in dgtl mode.
     */
    private int imgHeight;
    private int imgMargin;
    private int imgAlpha;
    private int btnMargin;
    /**
     * The four buttons are kept in creation order, so the fs popup can replace their drawables
     * using the same index it uses for the image-name array.
     */
    private ArrayList<LongClickButton> imgList;
    private OnCtrlHeightChangeListener mOnCtrlHeightChangeListener;
    private OnChoiceChangeListener mOnChoiceChangeListener;

    /**
     * The two lists are parallel: entry i of fsNameList is the title and entry i of fsActionList
     * is the action of the same choice, and fsSelected indexes both of them.
     */
    private List<String> fsNameList;
    private List<String> fsActionList;
    /**
     * This field is static, so every TlBottomBar instance shares and overwrites the same selected
     * index. Index 0 is treated as the 分时 view throughout the class: it greys the buttons and
     * selects the "_fs" key in getSPKey.
     */
    private static int fsSelected = 0;
    /**
     * These are the label texts for the two right-hand groups. setBottomBarType fills them, and
     * they stay empty strings if no type is set.
     */
    private String[] btnName = {"", ""};
    /**
     * These values are stored by setGgInfo and read by the add-to-group dialog and by the trade
     * request JSON.
     */
    private int mSetCode;
    private String mszCode = "";
    /**
     * Both flags become true when a grid tap changes an indicator pick. The zb popup's dismiss
     * handler writes to storage only when at least one of them is set.
     */
    private boolean mainzbChange = false;
    private boolean minorzbChange = false;

    /**
     * The constructor loads sizes, colors and the 分时/period list at once, so the configuration
     * singletons must be ready when the bar is created. No views are built until initView runs.
     */
    public TlBottomBar(Context context) {
        mContext = context;
        fsNameList = new ArrayList<>();
        fsActionList = new ArrayList<>();
        imgList = new ArrayList<>();
        minorSelectList = new ArrayList<>();
        mSharedReference = new tdxSharedReferences(mContext);
        initSize();
        initColor();
        initFsNameList();
    }

    /**
     * Each size is an entry in the "TlBottomBar" section of tdxSizeSetV2, multiplied by GetVRate
     * and truncated to int. For example, an entry of 40 with a rate of 1.5 gives 60 pixels.
     */
    private void initSize() {
        edge = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "Edge") * tdxAppFuncs.getInstance().GetVRate());
        space = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "Space") * tdxAppFuncs.getInstance().GetVRate());
        horSpace = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "HorSpace") * tdxAppFuncs.getInstance().GetVRate());
        imgHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "ImageX") * tdxAppFuncs.getInstance().GetVRate());
        imgMargin = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "ImageMargin") * tdxAppFuncs.getInstance().GetVRate());
        closeHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "CloseHeight") * tdxAppFuncs.getInstance().GetVRate());
        btnMargin = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "BtnMargin") * tdxAppFuncs.getInstance().GetVRate());
        gridX = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "GridWidth") * tdxAppFuncs.getInstance().GetVRate());
        gridY = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "GridHeight") * tdxAppFuncs.getInstance().GetVRate());
        arrowHeight = tdxAppFuncs.getInstance().GetValueByVRate(12.8f);
        // imgAlpha is not multiplied by the rate because it is an alpha value, not a length;
        // Drawable.setAlpha expects a value from 0 to 255.
        imgAlpha = (int) tdxSizeSetV2.getInstance().GetTdxEdge("TlBottomBar", "ImageAlpha");

        fontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("TlBottomBar", "TextFont"));
        closeFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("TlBottomBar", "CloseFont"));
    }

    /**
     * Colors are read once from the "TlBottomBar" section of tdxColorSetV2, and this class does
     * not read them again afterwards.
     */
    private void initColor() {
        backColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "BackColor");
        selectBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "SelectBackColor");
        unSelectBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "UnSelectBackColor");
        fontColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "TextColor");
        subFontColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "SubTextColor");
        selectFontColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "SelectTextColor");
        closeFontColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "CloseTextColor");
        fgxColor = tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "FgxColor");
    }

    /**
     * This method rebuilds the parallel name and action lists from scratch, so calling it again
     * does not append duplicates. The source depends on IsHqggStyleFG0: the "AGG" normal and more
     * lists of HqTabSortXml, or the DGTLZQBAR and More nodes of DgtlTabViewXml. Entries are not
     * de-duplicated across the two sub-lists.
     */
    private void initFsNameList() {
        fsNameList.clear();
        fsActionList.clear();
        if (tdxProcessHq.getInstance().IsHqggStyleFG0()) {
            HqTabSortXml.getInstance().CheckLoadXml("AGG");
            JSONArray jsArrMain = HqTabSortXml.getInstance().GetJsArr(HqTabSortXml.getInstance().GetListNormal("AGG"));
            JSONArray jsArrMore = HqTabSortXml.getInstance().GetJsArr(HqTabSortXml.getInstance().GetListMore("AGG"));
            for (int i = 0; i < jsArrMain.length(); i++) {
                JSONObject jsObj = jsArrMain.optJSONObject(i);
                String action = jsObj.optString("action");
                String tag = jsObj.optString("name");
                // Either GGFST or LAB_ZST becomes a single entry named "分时" with action LAB_ZST,
                // so later code sees one action for it whichever one the config used. The name
                // from the config is ignored for this entry.
                if (TextUtils.equals("GGFST", action) || TextUtils.equals("LAB_ZST", action)) {
                    fsNameList.add("分时");
                    fsActionList.add("LAB_ZST");
                }
                // Actions that UtilFunc.IsFxtZq accepts keep their configured name. An action that
                // matches neither test is left out of both lists, which keeps them the same
                // length.
                if (UtilFunc.IsFxtZq(action)) {
                    fsNameList.add(tag);
                    fsActionList.add(action);
                }
            }
            // In the "more" list only actions accepted by IsFxtZq are kept; a GGFST or LAB_ZST
            // action found here is not added.
            for (int i = 0; i < jsArrMore.length(); i++) {
                JSONObject jsObj = jsArrMore.optJSONObject(i);
                String action = jsObj.optString("action");
                String tag = jsObj.optString("name");
                if (UtilFunc.IsFxtZq(action)) {
                    fsNameList.add(tag);
                    fsActionList.add(action);
                }
            }

        } else {
            // In this branch the configured Title is kept for every entry, including LAB_ZST, and
            // entries are taken from DGTLZQBAR first and then from More. That sets their order and
            // therefore which entry sits at index 0.
            DgtlTabViewXml dgtlTabViewXml = new DgtlTabViewXml();
            DgtlTabViewXml.Node config = dgtlTabViewXml.getConfig();

            DgtlTabViewXml.Node dgtlZqBar = config.getChildById("DGTLZQBAR");
            for (int i = 0; i < dgtlZqBar.getChildCount(); i++) {
                DgtlTabViewXml.Node act = dgtlZqBar.getChildByIndex(i);
                String action = act.getAttrByName("RunTag");
                String tag = act.getAttrByName("Title");
                if (UtilFunc.IsFxtZq(action) || "LAB_ZST".equals(action)) {
                    fsNameList.add(tag);// 分析或者分时的标题
                    fsActionList.add(action);// 分析cmd或者分时的cmd
                }
            }

            DgtlTabViewXml.Node dgtlMoreBar = config.getChildById("More");
            for (int i = 0; i < dgtlMoreBar.getChildCount(); i++) {
                DgtlTabViewXml.Node act = dgtlMoreBar.getChildByIndex(i);
                String action = act.getAttrByName("RunTag");
                String tag = act.getAttrByName("Title");
                if (UtilFunc.IsFxtZq(action) || "LAB_ZST".equals(action)) {
                    fsNameList.add(tag);// 分析或者分时的标题
                    fsActionList.add(action);// 分析cmd或者分时的cmd
                }
            }
        }
    }

    /**
     * This method builds the bar into the layout field, which GetShowView returns. Each call
     * creates new views and appends four more buttons to imgList. Left to right, the bar holds the
     * four buttons, a flexible spacer, label group one, label group two, and the trade button when
     * zqtl mode and the config allow it.
     */
    public void initView() {
        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout lLayout = new LinearLayout(mContext);
        lLayout.setPadding(edge, 0, edge, 0);
        lLayout.setId(View.generateViewId());
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        lLayout.setBackgroundColor(backColor);
        // 缩放与移动按钮
        String[] imgName = {"img_plus", "img_minus", "img_leftArrow", "img_rightArrow"};
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgHeight, imgHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMarginEnd(imgMargin);
        for (int i = 0; i < imgName.length; i++) {
            LongClickButton button = new LongClickButton(mContext);
            button.setIntervalTime(100);
            // The id is the index i (0 to 3), not a generated id, because the click listener reads
            // it back as the action index.
            button.setId(i);
            Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(imgName[i]);
            // In dgtl mode with index 0 selected, the buttons start dimmed. The fs popup later
            // swaps the drawables whenever the selection changes.
            if (bottomType.equals("dgtl") && fsSelected == 0) {
                    drawable.setAlpha(imgAlpha);//选中分时时，置灰
            }
            button.setBackground(drawable);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the dgtl bar shows index 0, so no chart control is
                    // zoomed or moved in that state.
                    if (bottomType.equals("dgtl") && fsSelected == 0) {
                        return;
                    }
                    int index = v.getId();
                    // If both lists are set, the zqtl controls win and the dgtl controls are left
                    // untouched.
                    if (zqtlFxtCtrls != null && !zqtlFxtCtrls.isEmpty()) {
                        processZqtlBtnClick(index, zqtlFxtCtrls);
                    } else if (dgtlFxtCtrlV2s != null && !dgtlFxtCtrlV2s.isEmpty()) {
                        processDgtlBtnClick(index, dgtlFxtCtrlV2s);
                    }
                }
            });
            button.setLayoutParams(layoutParams);

            imgList.add(button);
            lLayout.addView(button);
        }
        // 中间弹簧布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 1f;
        View emptyView = new View(mContext);
        lLayout.addView(emptyView, lp);

        LinearLayout ll1 = new LinearLayout(mContext);
        ll1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView item1 = new TextView(mContext);
        // The label is kept in a field so that the fs popup's dismiss handler can show the new
        // choice in it.
        this.item1 = item1;
        // zqtl shows btnName[0]. Any other type shows the name at fsSelected, so fsNameList must
        // not be empty and fsSelected must be in range when initView runs.
        item1.setText(bottomType.equals("zqtl") ? btnName[0] : fsNameList.get(fsSelected));
        item1.setTextColor(fontColor);
        item1.setTextSize(fontSize);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        ll.setMargins(btnMargin, 0, tdxAppFuncs.getInstance().GetValueByVRate(6f), 0);
        item1.setLayoutParams(ll);
        ll1.addView(item1);

        ImageView img1 = new ImageView(mContext);
        Drawable drawable1 = tdxAppFuncs.getInstance().GetResDrawable("img_bottom_upArrow");
        img1.setImageDrawable(drawable1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(arrowHeight, arrowHeight);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        img1.setLayoutParams(lp1);
        ll1.addView(img1);

        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole group, text plus arrow, is clickable, and its action depends on the
                // mode set before the tap.
                if (bottomType.equals("dgtl")) {
                    //分析与分时
                    initFsNameList();
                    createFsPopupWindow(fsNameList);
                } else if (bottomType.equals("zqtl")) {
                    // Argument 1 asks for the frequently used main indicators and 2 for the minor
                    // ones. setDefaultZb must run before the popup is created so that the adapters
                    // can highlight the saved picks.
                    List<String> zbListMain = ToolUtil.getZbFrequently(1);
                    List<String> zbListMinor = ToolUtil.getZbFrequently(2);
                    setDefaultZb(zbListMain, zbListMinor);
                    //主副图指标
                    createZbPopupWindow(zbListMain, zbListMinor);
                }
            }
        });
        lLayout.addView(ll1);

        LinearLayout ll2 = new LinearLayout(mContext);
        ll2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView item2 = new TextView(mContext);
        item2.setText(btnName[1]);
        item2.setTextColor(fontColor);
        item2.setTextSize(fontSize);
        LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll3.gravity = Gravity.CENTER_VERTICAL;
        ll3.setMargins(btnMargin, 0, tdxAppFuncs.getInstance().GetValueByVRate(6f), 0);
        item2.setLayoutParams(ll3);
        ll2.addView(item2);

        ImageView img2 = new ImageView(mContext);
        Drawable drawable2 = tdxAppFuncs.getInstance().GetResDrawable("img_bottom_upArrow");
        img2.setImageDrawable(drawable2);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(arrowHeight, arrowHeight);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        img2.setLayoutParams(lp2);
        ll2.addView(img2);

        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In dgtl mode the second group opens the indicator popup. Its picks are saved
                // under the "_fs" or "_kx" key from getSPKey, depending on fsSelected.
                if (bottomType.equals("dgtl")) {
                    //主副图指标
                    List<String> zbListMain = ToolUtil.getZbFrequently(1);
                    List<String> zbListMinor = ToolUtil.getZbFrequently(2);
                    setDefaultZb(zbListMain, zbListMinor);
                    createZbPopupWindow(zbListMain, zbListMinor);
                } else if (bottomType.equals("zqtl")) {
                    // The dialog receives the code and set code from setGgInfo; if setGgInfo was
                    // never called, it gets an empty code and 0.
                    AddToGroupDialogZs dialog = new AddToGroupDialogZs(mContext);
                    dialog.SetZxgInfo(mszCode, mSetCode);
                    dialog.showDialog();
                }
            }
        });
        lLayout.addView(ll2);

        // GGSHOWSDJYFLAG defaults to 1, so the trade button appears in zqtl mode unless the config
        // sets another value.
        int sdjyModel = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGSHOWSDJYFLAG", 1);
        if (bottomType.equals("zqtl") && sdjyModel == 1) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            textView.setText("交易");
            textView.setTextSize(12);
            textView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "TradeTextColor"));
            // The shape drawable is tinted with TradeBackColor, so its shape comes from the
            // resource and its fill color from the color set.
            GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_sdjy_white_bg);
            gradientDrawable.setColor(tdxColorSetV2.getInstance().GetTdxColorSet("TlBottomBar", "TradeBackColor"));
            textView.setBackground(gradientDrawable);
            layoutParams1.leftMargin = btnMargin;
            layoutParams1.gravity = Gravity.CENTER_VERTICAL;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent when the user is not logged in or trading is locked;
                    // IsJyOnline has already opened the login or lock screen in those cases.
                    if (!IsJyOnline()) {
                        return;
                    }
                    // The request is nested as {"WeexOtherParam": {"ZQSETCODE": set code,
                    // "ZQCODE": code, "ZQNAME": "", "WTTYPE": "TM_MCWT"}}, and the outer object is
                    // passed as a string.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ZQSETCODE", mSetCode);
                        jsonObject.put("ZQCODE", mszCode);
                        jsonObject.put("ZQNAME", "");
                        jsonObject.put("WTTYPE", "TM_MCWT");
                        JSONObject jsArg = new JSONObject();
                        jsArg.put("WeexOtherParam", jsonObject);
                        tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxOpenWeexSdjy", jsArg.toString(), new ITdxSdjyShowStateListener() {
                            @Override
                            public void onSdjyShowStateChg(int currentSdjyState) {
                                // When the module reports state 0, this listener asks the same
                                // module to close the view it opened.
                                if (currentSdjyState == 0) {
                                    tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
                                }
                            }
                        }, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            lLayout.addView(textView, layoutParams1);
        }

        lLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(lLayout);
    }

    /**
     * Returns true only when a trade login exists and trading is not locked. In the other two
     * cases it starts the login screen (tagged with jyloginedaction "sdjy") or the lock screen,
     * and returns false.
     */
    private boolean IsJyOnline() {
        if (!tdxAppFuncs.getInstance().IsJyLogin(-1)) {
            Bundle bd = new Bundle();
            bd.putString("jyloginedaction", "sdjy");
            tdxAppFuncs.getInstance().LoginJy(bd);//打开交易登录界面
            return false;
        }

        if (tdxProcessJy.getInstance().IsTradeLock()) {
            tdxAppFuncs.getInstance().LockJy();
            return false;
        }
        return true;
    }

    /**
     * This method restores fsSelected from the JSON saved by the fs popup under
     * "ZBUSERINFO_<type>_zq", so setBottomBarType must run first to build the right key. It does
     * nothing when the choice list is empty or nothing is saved. A parse error leaves fsSelected
     * unchanged.
     */
    public void readSP() {
        if (fsNameList.isEmpty()) {
            return;
        }
        String zbInfoStr = mSharedReference.getStringValue("ZBUSERINFO_" + bottomType + "_zq");
        if (!TextUtils.isEmpty(zbInfoStr)) {
            try {
                JSONObject spJson = new JSONObject(zbInfoStr);
                String title = spJson.optString(PARAM_TITLE);
                // The saved title is looked up by name, not by stored index. For example, with
                // names ["分时", "A", "B"] and a saved title "B", fsSelected becomes 2; a title no
                // longer in the list gives -1, which is reset to 0.
                fsSelected = fsNameList.indexOf(title);
                if (fsSelected == -1) {
                    fsSelected = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method sets mainSelected and minorSelectList before the indicator popup opens, keeping
     * only names found in the given frequent lists. If a value is saved under getSPKey it is used;
     * otherwise the current setting of the first chart control is used as the source.
     */
    public void setDefaultZb(List<String> listMain, List<String> listMinor) {
        String SPkey = getSPKey();

        String zbInfoString = mSharedReference.getStringValue(SPkey);
        if (TextUtils.isEmpty(zbInfoString)) {
            // With nothing saved, the first control of the active kind is asked: the 分时 control in
            // dgtl mode at index 0, otherwise the analysis control.
            tdxNativeHqContrlBase pView = null;
            if (bottomType.equals("dgtl")) {
                if (fsSelected == 0 && dgtlFstCtrlV2s != null && !dgtlFstCtrlV2s.isEmpty()) {// 分时
                    pView = dgtlFstCtrlV2s.get(0).GetFstView();
                } else if (dgtlFxtCtrlV2s != null && !dgtlFxtCtrlV2s.isEmpty()) {// 分析
                    pView = dgtlFxtCtrlV2s.get(0).GetFxtView();
                }
            } else if (bottomType.equals("zqtl")) {
                if (zqtlFxtCtrls != null && !zqtlFxtCtrls.isEmpty()) {
                    pView = zqtlFxtCtrls.get(0).GetFxtView();
                }
            }

            if (pView != null) {
                // The control answers CTRL_GetCurSettingInfo with JSON whose PARAM0 is itself a
                // JSON string. In that string, AC0 is the current main indicator and AC1 a single
                // minor indicator.
                JSONObject json = pView.GetCtrlJsonInfo(new tdxCallBackMsg("CTRL_GetCurSettingInfo").GetMsgObj());
                String cur_info = json.optString("PARAM0");
                if (!TextUtils.isEmpty(cur_info)) {
                    try {
                        JSONObject jsonObject = new JSONObject(cur_info);
                        String ac0 = jsonObject.optString("AC0");
                        if (listMain.contains(ac0)) {
                            mainSelected = ac0;
                        } else {
                            mainSelected = "";
                        }

                        String ac1 = jsonObject.optString("AC1");
                        minorSelectList.clear();
                        if (listMinor.contains(ac1)) {
                            minorSelectList.add(ac1);
                        }

                        // On success the method returns here. The fallthrough below runs only when
                        // there is no control, PARAM0 is empty, or parsing failed.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On this fallback path there is no main selection, and minorSelectList keeps whatever
            // it held before.
            mainSelected = "";
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(zbInfoString);
            String mainName = jsonObject.optString("mainName");
            if (listMain.contains(mainName)) {
                mainSelected = mainName;
            } else {
                mainSelected = "";
            }

            // The dismiss handler saves minorName as a JSONArray, and optString returns that
            // array's text. For example, {"minorName":["A","B"]} gives "[\"A\",\"B\"]", which is
            // parsed back into an array below; "[]" and empty text both mean there are no minor
            // picks.
            String minorName = jsonObject.optString("minorName");
            minorSelectList.clear();
            if (TextUtils.isEmpty(minorName) || minorName.equals("[]")) {
                return;
            }
            JSONArray jsonArray = new JSONArray(minorName);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (listMinor.contains(jsonArray.optString(i))) {
                    minorSelectList.add(jsonArray.optString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener receives the saved indicator JSON, {"mainName": ..., "minorName": [...]}, after
     * the zb popup stores a change.
     */
    public interface OnCtrlHeightChangeListener {
        void onHeightChange(JSONObject jsonObject);
    }

    /**
     * The listener receives {param_title, param_runTag} after a 分时 or period entry is tapped.
     */
    public interface OnChoiceChangeListener {
        void onChoiceChange(JSONObject jsonObject);
    }

    /**
     * One holder exists per grid cell view. flag records whether the cell is currently drawn as
     * selected, and the click handlers use it to find and clear the previous selection without
     * rebinding the adapter.
     */
    class ViewHolder {
        TextView content;
        boolean flag;
    }

    /**
     * The same command is applied to every control in the list so that linked charts zoom and move
     * together. SetToBigOrSmall takes 1 to enlarge and 2 to shrink, and SetFxtMove takes true for
     * left and false for right. Indexes outside 0 to 3 do nothing.
     */
    public void processDgtlBtnClick(int index, ArrayList<UIDgtlFxtCtrlV2> mDgtlFxtCtrlV2s) {
        if (index == 0) {//放大
            if (mDgtlFxtCtrlV2s != null && !mDgtlFxtCtrlV2s.isEmpty()) {
                for (int i = 0; i < mDgtlFxtCtrlV2s.size(); i++) {
                    mDgtlFxtCtrlV2s.get(i).GetFxtView().SetToBigOrSmall(1);
                }
            }
        } else if (index == 1) {//缩小
            if (mDgtlFxtCtrlV2s != null && !mDgtlFxtCtrlV2s.isEmpty()) {
                for (int i = 0; i < mDgtlFxtCtrlV2s.size(); i++) {
                    mDgtlFxtCtrlV2s.get(i).GetFxtView().SetToBigOrSmall(2);
                }
            }
        } else if (index == 2) {//左移
            if (mDgtlFxtCtrlV2s != null && !mDgtlFxtCtrlV2s.isEmpty()) {
                for (int i = 0; i < mDgtlFxtCtrlV2s.size(); i++) {
                    mDgtlFxtCtrlV2s.get(i).GetFxtView().SetFxtMove(true);
                }
            }
        } else if (index == 3) {//右移
            if (mDgtlFxtCtrlV2s != null && !mDgtlFxtCtrlV2s.isEmpty()) {
                for (int i = 0; i < mDgtlFxtCtrlV2s.size(); i++) {
                    mDgtlFxtCtrlV2s.get(i).GetFxtView().SetFxtMove(false);
                }
            }
        }
    }

    /**
     * This method uses the same index mapping as processDgtlBtnClick, applied to each
     * FxtZqtlCtrl's analysis view.
     */
    public void processZqtlBtnClick(int index, ArrayList<FxtZqtlCtrl> mZqtlFxtCtrl) {
        if (index == 0) {//放大
            if (mZqtlFxtCtrl != null && !mZqtlFxtCtrl.isEmpty()) {
                for (int i = 0; i < mZqtlFxtCtrl.size(); i++) {
                    mZqtlFxtCtrl.get(i).GetFxtView().SetToBigOrSmall(1);
                }
            }
        } else if (index == 1) {//缩小
            if (mZqtlFxtCtrl != null && !mZqtlFxtCtrl.isEmpty()) {
                for (int i = 0; i < mZqtlFxtCtrl.size(); i++) {
                    mZqtlFxtCtrl.get(i).GetFxtView().SetToBigOrSmall(2);
                }
            }
        } else if (index == 2) {//左移
            if (mZqtlFxtCtrl != null && !mZqtlFxtCtrl.isEmpty()) {
                for (int i = 0; i < mZqtlFxtCtrl.size(); i++) {
                    mZqtlFxtCtrl.get(i).GetFxtView().SetFxtMove(true);
                }
            }
        } else if (index == 3) {//右移
            if (mZqtlFxtCtrl != null && !mZqtlFxtCtrl.isEmpty()) {
                for (int i = 0; i < mZqtlFxtCtrl.size(); i++) {
                    mZqtlFxtCtrl.get(i).GetFxtView().SetFxtMove(false);
                }
            }
        }
    }

    //分析或者分时选择
    public void createFsPopupWindow(List<String> nameList) {
        // With nothing to show, no popup is built, and the label and buttons stay as they were.
        if (nameList.isEmpty()) {
            return;
        }
        // The row count is the ceiling of n/3 for a three-column grid, with a minimum of 1. For
        // example, 7 entries gives 7%3=1, so rows = 1+2 = 3; 6 entries gives 2 rows; 2 entries
        // gives 1 row.
        int rows = 1;// 网格行数
        if (nameList.size() > 3) {
            if (nameList.size() % 3 == 0) {
                rows = nameList.size() / 3;
            } else {
                rows = 1 + (nameList.size() / 3);
            }
        }

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")) {
            ll.setBackgroundResource(com.syvitix.tdxframework.R.drawable.more_popup_bkg_black);// 背景
        } else {
            ll.setBackgroundResource(com.syvitix.tdxframework.R.drawable.more_popup_bkg);
        }
        // 指标网格
        GridView gv = new GridView(mContext);
        gv.setNumColumns(3);
        gv.setColumnWidth(gridX);
        gv.setHorizontalSpacing(horSpace);
        gv.setVerticalSpacing(horSpace);
        gv.setVerticalScrollBarEnabled(false);
        gv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext);
        gridViewAdapter.setInfoList(nameList, 1);
        gv.setAdapter(gridViewAdapter);
        // Selection is shown by directly restyling the tapped cell and the cell whose holder is
        // flagged, rather than by notifying the adapter.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView text = (TextView) view;
                text.setTextColor(selectFontColor);
                view.setBackgroundColor(selectBackColor);
                for (ViewHolder holder : gridViewAdapter.getItemList()) {
                    if (holder.flag) {
                        holder.content.setTextColor(fontColor);
                        holder.content.setBackgroundColor(unSelectBackColor);
                        holder.flag = false;
                    }
                }
                ViewHolder newHolder = (ViewHolder) view.getTag();
                newHolder.flag = true;
                // The tapped position becomes the shared index. It is valid for both parallel
                // lists because the adapter was filled from the same fsNameList.
                fsSelected = position;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(PARAM_TITLE, fsNameList.get(fsSelected));
                    jsonObject.put(PARAM_RUNTAG, fsActionList.get(fsSelected));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This key does not depend on fsSelected, unlike getSPKey, so there is one stored
                // 分时/period choice per bar type. It is written only when nothing is stored yet or
                // when the stored title or runTag differs.
                String SPkey = "ZBUSERINFO_" + bottomType + "_zq";
                String zbInfoString = mSharedReference.getStringValue(SPkey);
                if (TextUtils.isEmpty(zbInfoString)) {
                    mSharedReference.putValue(SPkey, jsonObject.toString());
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(zbInfoString);
                        String title = jsonObj.optString(PARAM_TITLE);
                        String runTag = jsonObj.optString(PARAM_RUNTAG);
                        if (!title.equals(fsNameList.get(fsSelected)) || !runTag.equals(fsActionList.get(fsSelected))) {
                            mSharedReference.putValue(SPkey, jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The listener is told even when the same entry is tapped again; only the storage
                // write is skipped in that case.
                if (mOnChoiceChangeListener != null) {
                    mOnChoiceChangeListener.onChoiceChange(jsonObject);
                }

                if (fsPopupView != null && fsPopupView.isShowing()) {
                    fsPopupView.dismiss();
                }

                //初始化主副图指标
                mainSelected = "";
                // getSPKey switches between "_fs" and "_kx" with fsSelected, so the old indicator
                // picks may belong to another key. setDefaultZb reloads them the next time the
                // indicator popup opens.
                minorSelectList.clear();

                //切换分时与分析时，按钮状态复原，分时时置灰
                String[] imgName = {"img_plus", "img_minus", "img_leftArrow", "img_rightArrow"};
                // The full drawables are restored for a period entry, and dimmed ones are set for
                // index 0. This matches both the dimming done in initView and the tap guard on the
                // buttons.
                if (fsSelected != 0) {
                    for (int i = 0; i < imgList.size(); i++) {
                        LongClickButton button = imgList.get(i);
                        button.setBackground(tdxAppFuncs.getInstance().GetResDrawable(imgName[i]));
                    }
                } else {
                    for (int i = 0; i < imgList.size(); i++) {
                        LongClickButton button = imgList.get(i);
                        Drawable drawable2 = tdxAppFuncs.getInstance().GetResDrawable(imgName[i]);
                        drawable2.setAlpha(imgAlpha);
                        button.setBackground(drawable2);
                    }
                }
            }
        });

        // Each row takes one cell height plus one spacing. For example, with gridY 100, horSpace
        // 20 and 3 rows, height is 360.
        int height = rows * (gridY + horSpace);// 网格的高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout mlayout = new LinearLayout(mContext);
        mlayout.addView(gv, layoutParams);

        ScrollView bottomView = new ScrollView(mContext);
        bottomView.setBackgroundColor(backColor);
        bottomView.setVerticalScrollBarEnabled(false);
        bottomView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bottomView.addView(mlayout);
        // 获取屏幕的高度进行适配
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The scroll area is capped at half the screen height. For example, on a 1920-pixel-tall
        // display the cap is 960, and anything taller scrolls inside the ScrollView.
        if (height > dm.heightPixels / 2) {// 大于屏幕的一半时
            height = dm.heightPixels / 2;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(space, space, space, 0);
        ll.addView(bottomView, params);
        LinearLayout fgx = new LinearLayout(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(0.5f));
        fgx.setBackgroundColor(fgxColor);
        fgx.setLayoutParams(params2);
        ll.addView(fgx);

        TextView close = new TextView(mContext);
        close.setGravity(Gravity.CENTER);
        close.setText("关闭");
        close.setTextSize(closeFontSize);
        close.setTextColor(closeFontColor);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fsPopupView != null && fsPopupView.isShowing()) {
                    fsPopupView.dismiss();
                }
            }
        });
        close.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, closeHeight));
        ll.addView(close);
        // 初始化弹窗
        fsPopupView = new PopupWindow(mContext);
        int styleId = tdxResourceUtil.getStyleId(mContext, "BottomPopAnimation");// 设置动画的格式
        fsPopupView.setAnimationStyle(styleId);
        fsPopupView.setContentView(ll);
        fsPopupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fsPopupView.setOutsideTouchable(true);// 设置弹窗之外的位置为可点击
        fsPopupView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // The popup height is the top margin (space), the grid area, the close row, and
        // GetValueByVRate(1f) next to the 0.5-rate divider. The bottom margin of the grid area is
        // 0, so space is counted once.
        fsPopupView
                .setHeight(height + space + closeHeight + tdxAppFuncs.getInstance().GetValueByVRate(1f));
        fsPopupView.setFocusable(true);
        fsPopupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景为透明
        fsPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtil.backgroundAlpha(1.0f);// 弹窗消失回复透明度
                // This runs on every dismiss, including the close button and outside taps, so the
                // label always shows the name at the current fsSelected.
                item1.setText(fsNameList.get(fsSelected));
            }
        });
        // The popup is shown only when the current view and its show view exist. Otherwise it is
        // built but not shown, and the background alpha is left unchanged.
        if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
            if (tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView() != null) {
                fsPopupView.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ToolUtil.backgroundAlpha(0.7f);
            }
        }
    }

    // 主副图指标选择
    public void createZbPopupWindow(List<String> listMain, List<String> listMinor) {
        // 主图指标列表
        int rows = 1;// 网格行数
        // The same ceiling-of-n/3 rule with a minimum of 1 is applied separately to the main and
        // the minor lists. An empty list still gets one row's height, which the placeholder text
        // uses.
        if (listMain.size() > 3) {
            if (listMain.size() % 3 == 0) {
                rows = listMain.size() / 3;
            } else {
                rows = 1 + (listMain.size() / 3);
            }
        }
        int rows1 = 1;// 副图网格行数
        if (listMinor.size() > 3) {
            if (listMinor.size() % 3 == 0) {
                rows1 = listMinor.size() / 3;
            } else {
                rows1 = 1 + (listMinor.size() / 3);
            }
        }

        LinearLayout LL = new LinearLayout(mContext);
        LL.setOrientation(LinearLayout.VERTICAL);
        if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")) {
            LL.setBackgroundResource(com.syvitix.tdxframework.R.drawable.more_popup_bkg_black);// 黑色背景
        } else {
            LL.setBackgroundResource(com.syvitix.tdxframework.R.drawable.more_popup_bkg);
        }
        // 主图指标网格
        GridView gv = new GridView(mContext);
        gv.setNumColumns(3);
        gv.setColumnWidth(gridX);
        gv.setHorizontalSpacing(horSpace);
        gv.setVerticalSpacing(horSpace);
        gv.setVerticalScrollBarEnabled(false);
        gv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext);
        gridViewAdapter.setInfoList(listMain, 2);
        gv.setAdapter(gridViewAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the cell that already matches mainSelected returns early, so
                // mainzbChange is not set.
                if (mainSelected.equals(((TextView) view).getText())) {
                    return;
                }
                TextView text = (TextView) view;
                text.setTextColor(selectFontColor);
                view.setBackgroundColor(selectBackColor);
                for (ViewHolder holder : gridViewAdapter.getItemList()) {
                    if (holder.flag) {
                        holder.content.setTextColor(fontColor);
                        holder.content.setBackgroundColor(unSelectBackColor);
                        holder.flag = false;
                    }
                }
                ViewHolder newHolder = (ViewHolder) view.getTag();
                newHolder.flag = true;
                mainSelected = text.getText().toString();
                // Only one main indicator can be selected: the previously flagged holder is
                // cleared above, and this flag tells the dismiss handler to save.
                mainzbChange = true;
            }
        });

        int height = rows * (gridY + horSpace);// 网格的高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // 副图指标网格
        GridView gv1 = new GridView(mContext);
        gv1.setNumColumns(3);
        gv1.setColumnWidth(gridX);
        gv1.setHorizontalSpacing(horSpace);
        gv1.setVerticalSpacing(horSpace);
        gv1.setVerticalScrollBarEnabled(false);
        gv1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv1.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridViewAdapter gridViewAdapter1 = new GridViewAdapter(mContext);
        gridViewAdapter1.setInfoList(listMinor, 3);
        gv1.setAdapter(gridViewAdapter1);
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Minor cells toggle: a tap on a selected name removes it and restores the plain
                // style, and a tap on any other name adds it with the img_dgtl_selectBkg
                // background.
                if (minorSelectList.contains(((TextView) view).getText())) {
                    // 消除点击状态
                    TextView text = (TextView) view;
                    text.setTextColor(fontColor);
                    view.setBackgroundColor(unSelectBackColor);
                    ViewHolder oldhHolder = (ViewHolder) view.getTag();
                    oldhHolder.flag = false;
                    minorSelectList.remove(text.getText());
                    minorzbChange = true;
                } else {
                    // Once five names are selected, further additions are ignored, which matches
                    // the 0-5 range shown in the section title. Removal is always allowed.
                    if (minorSelectList.size() > 4) {
                        return;
                    }
                    TextView text = (TextView) view;
                    text.setTextColor(selectFontColor);
                    Drawable draw = tdxAppFuncs.getInstance().GetResDrawable("img_dgtl_selectBkg");
                    view.setBackground(draw);
                    ViewHolder newHolder = (ViewHolder) view.getTag();
                    newHolder.flag = true;
                    minorSelectList.add(text.getText().toString());
                    minorzbChange = true;
                }
            }
        });
        int height1 = rows1 * (gridY + horSpace);// 网格的高度
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height1);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout mlayout = new LinearLayout(mContext);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        TextView text1 = new TextView(mContext);
        text1.setText("常用主图指标");
        text1.setTextColor(fontColor);
        text1.setTextSize(fontSize);
        text1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                space * 2);
        mlayout.addView(text1, layoutParams2);
        // With no frequent main indicators, a centred hint with the one-row height replaces the
        // grid.
        if (listMain.size() == 0) {
            TextView textnull = new TextView(mContext);
            textnull.setText("请添加常用主图指标");
            textnull.setTextColor(fontColor);
            textnull.setTextSize(fontSize);
            textnull.setGravity(Gravity.CENTER);
            mlayout.addView(textnull, layoutParams);
        } else {
            mlayout.addView(gv, layoutParams);
        }

        TextView text2 = new TextView(mContext);
        // The title is built as HTML in two parts: the label in bold with fontColor, followed by
        // the range hint in small text with subFontColor.
        String text = String.format("<font color=\"%d\"><b>%s</b></font><font color=\"%d\"><small>%s</small></font>",
                fontColor, "常用副图指标", subFontColor, "(可选择0-5个指标)");
        text2.setText(Html.fromHtml(text));
        text2.setTextSize(fontSize);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                space * 2);
        mlayout.addView(text2, layoutParams3);
        if (listMinor.size() == 0) {
            TextView textnull = new TextView(mContext);
            textnull.setText("请添加常用副图指标");
            textnull.setTextColor(fontColor);
            textnull.setTextSize(fontSize);
            textnull.setGravity(Gravity.CENTER);
            mlayout.addView(textnull, layoutParams1);
        } else {
            mlayout.addView(gv1, layoutParams1);
        }

        ScrollView bottomView = new ScrollView(mContext);
        bottomView.setBackgroundColor(backColor);
        bottomView.setVerticalScrollBarEnabled(false);
        bottomView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bottomView.addView(mlayout);

        // 获取屏幕的高度进行适配
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The content is both grids plus two title rows of space*2 each, capped at half the
        // screen. For example, 2 main rows and 1 minor row with gridY 100, horSpace 20 and space
        // 30 give 240+120+120 = 480, and a 900-pixel-tall screen caps that at 450.
        if (height + height1 + space * 4 > dm.heightPixels / 2) {
            height = dm.heightPixels / 2;
        } else {
            height += height1 + space * 4;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(space, space, space, 0);
        LL.addView(bottomView, params);

        LinearLayout fgx = new LinearLayout(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(0.5f));
        fgx.setBackgroundColor(fgxColor);
        fgx.setLayoutParams(params2);
        LL.addView(fgx);

        TextView close = new TextView(mContext);
        close.setGravity(Gravity.CENTER);
        close.setText("关闭");
        close.setTextSize(closeFontSize);
        close.setTextColor(closeFontColor);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zbPopupView != null && zbPopupView.isShowing()) {
                    zbPopupView.dismiss();
                }
            }
        });
        close.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, closeHeight));
        LL.addView(close);

        // 初始化弹窗
        zbPopupView = new PopupWindow(mContext);
        int styleId = tdxResourceUtil.getStyleId(mContext, "BottomPopAnimation");// 设置动画的格式
        zbPopupView.setAnimationStyle(styleId);
        zbPopupView.setContentView(LL);
        zbPopupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        zbPopupView.setOutsideTouchable(true);// 设置弹窗之外的位置为可点击
        zbPopupView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        zbPopupView
                .setHeight(height + space + closeHeight + tdxAppFuncs.getInstance().GetValueByVRate(1f));
        zbPopupView.setFocusable(true);
        zbPopupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景为透明
        zbPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtil.backgroundAlpha(1.0f);// 弹窗消失回复透明度

                //弹窗消失时保存指标信息
                if (!mainzbChange && !minorzbChange) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mainName", mainSelected);
                    JSONArray jsonArrayMinor = new JSONArray();
                    for (int i = 0; i < minorSelectList.size(); i++) {
                        jsonArrayMinor.put(minorSelectList.get(i));
                    }
                    jsonObject.put("minorName", jsonArrayMinor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String SPkey = getSPKey();
                String zbInfoString = mSharedReference.getStringValue(SPkey);
                try {
                    // When nothing is stored yet, the empty string fails to parse and the
                    // exception is caught. Execution then falls through to the write below, so a
                    // first change is always saved.
                    JSONObject jsonObj = new JSONObject(zbInfoString);
                    String mainName = jsonObj.optString("mainName");//常用主图指标
                    JSONArray minorJsonArray = jsonObj.optJSONArray("minorName");//常用副图指标
                    //判断是否改变
                    if (mainName.equals(mainSelected) && minorJsonArray.length() == minorSelectList.size()) {
                        boolean alterFlag = false;
                        for (int i = 0; i < minorSelectList.size(); i++) {
                            if (!minorSelectList.contains(minorJsonArray.opt(i))) {
                                alterFlag = true;
                            }
                        }
                        if (!alterFlag) {
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The new picks are saved under the same key setDefaultZb reads. The listener
                // receives the same JSON so the host can apply the indicators.
                mSharedReference.putValue(SPkey, jsonObject.toString());
                if (mOnCtrlHeightChangeListener != null) {
                    mOnCtrlHeightChangeListener.onHeightChange(jsonObject);
                    mainzbChange = false;
                    minorzbChange = false;
                }
            }
        });

        if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
            if (tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView() != null) {
                zbPopupView.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ToolUtil.backgroundAlpha(0.7f);
            }
        }
    }

    /**
     * Returns the storage key for indicator picks. With no type set it returns "". In dgtl mode
     * the key is "ZBUSERINFO_dgtl_fs" at index 0 and "ZBUSERINFO_dgtl_kx" for any other index; any
     * other type gives "ZBUSERINFO_<type>".
     */
    public String getSPKey() {
        if (TextUtils.isEmpty(bottomType)) {
            return "";
        }

        String SPkey = "";
        if (bottomType.equals("dgtl")) {
            String curType = fsSelected > 0 ? "_kx" : "_fs";
            SPkey = "ZBUSERINFO_" + bottomType + curType;
        } else {
            SPkey = "ZBUSERINFO_" + bottomType;
        }
        return SPkey;
    }

    /**
     * This adapter serves one three-column grid of names. It also keeps every holder it creates,
     * so the click handlers can clear the flagged cell. getItem and getItemId return placeholders
     * because the listeners work from the tapped view's tag and position.
     */
    private class GridViewAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> infoList;
        private List<ViewHolder> itemList;
        private int type;//1分时或分析，2主图，3副图

        public GridViewAdapter(Context context) {
            mContext = context;
            infoList = new ArrayList<>();
            itemList = new ArrayList<>();
        }

        /**
         * The names are copied, so later changes to the caller's list do not reach the adapter.
         * type selects how getView decides which cells are highlighted.
         */
        public void setInfoList(List<String> nameList, int type) {
            infoList.clear();
            infoList.addAll(nameList);
            this.type = type;
        }

        public List<ViewHolder> getItemList() {
            return itemList;
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A holder is created only for a new cell and added to itemList; recycled cells reuse
            // their tag, so each holder appears once in the list.
            if (convertView == null) {
                convertView = new TextView(mContext);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(gridX, gridY));
                viewHolder = new ViewHolder();
                TextView textview = (TextView) convertView;
                viewHolder.content = textview;
                convertView.setTag(viewHolder);
                itemList.add(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String name = infoList.get(position);
            viewHolder.content.setText(name);
            viewHolder.content.setTextSize(fontSize);
            viewHolder.content.setGravity(Gravity.CENTER);
            GradientDrawable gd1 = new GradientDrawable();
            gd1.setShape(GradientDrawable.RECTANGLE);
            int viewIndex = -1;//指标所在的位置
            // Type 1 highlights the cell at the shared fsSelected index, type 2 the cell whose
            // name equals mainSelected, and type 3 every cell whose name is in minorSelectList.
            // Any other type leaves viewIndex at -1, so no cell is highlighted.
            switch (type) {
                case 1:
                    viewIndex = fsSelected;
                    break;
                case 2:
                    if (mainSelected.equals(name)) {
                        viewIndex = position;
                    }
                    break;
                case 3:
                    if (minorSelectList.contains(name)) {
                        viewIndex = position;
                    }
                    break;
                default:
                    break;
            }
            // The style and the flag are set on every bind, so a recycled cell does not keep the
            // selection state of the name it showed before.
            if (position == viewIndex) {// 设置选中的颜色
                gd1.setColor(selectBackColor);
                viewHolder.content.setTextColor(selectFontColor);
                viewHolder.flag = true;
            } else {// 设置正常的颜色与字体
                gd1.setColor(unSelectBackColor);
                viewHolder.content.setTextColor(fontColor);
                viewHolder.flag = false;
            }
            // The corner radius of 12 is in raw pixels and is not scaled by the rate.
            gd1.setCornerRadius(12);// 设置弧度
            // Selected minor cells use the img_dgtl_selectBkg drawable, which is the same
            // background the minor click handler sets, instead of the rounded fill.
            if (type == 3 && viewIndex == position) {//副图选择
                Drawable draw = tdxAppFuncs.getInstance().GetResDrawable("img_dgtl_selectBkg");
                convertView.setBackground(draw);
            } else {
                convertView.setBackground(gd1);
            }

            return convertView;
        }
    }

    /**
     * The code and set code are needed before the add-to-group dialog or the trade button is used;
     * they are only stored here.
     */
    public void setGgInfo(String szCode, int setCode) {
        mszCode = szCode;
        mSetCode = setCode;
    }

    /**
     * An empty or null type is ignored, and the previous type and labels are kept. This method
     * must be called before readSP, setDefaultZb and initView, which all branch on bottomType.
     */
    public void setBottomBarType(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        bottomType = str;
        if (bottomType.equals("dgtl")) {
            btnName = new String[]{"分时", "指标"};
        } else if (bottomType.equals("zqtl")) {
            btnName = new String[]{"指标", "加自选"};
            // zqtl mode shrinks both margins by a rate-scaled 4. Each call with "zqtl" subtracts
            // again, so the method is meant to be called once per bar.
            imgMargin -= tdxAppFuncs.getInstance().GetValueByVRate(4f);
            btnMargin -= tdxAppFuncs.getInstance().GetValueByVRate(4f);
        }
    }

    /**
     * The list is stored by reference, and the button handlers act on whatever it holds at tap
     * time.
     */
    public void setZqtlFxtList(ArrayList<FxtZqtlCtrl> list) {
        zqtlFxtCtrls = list;
    }

    public void setDgtlFstList(ArrayList<UIDgtlFstCtrlV2> list) {
        dgtlFstCtrlV2s = list;
    }

    public void setDgtlFxtList(ArrayList<UIDgtlFxtCtrlV2> list) {
        dgtlFxtCtrlV2s = list;
    }

    /**
     * Returns the static index shared by all instances; it is 0 until readSP or a popup tap
     * changes it.
     */
    public int getFsSelected() {
        return fsSelected;
    }

    /**
     * Returns null until initView has run.
     */
    public View GetShowView() {
        return layout;
    }

    public void setOnChoiceChangeListener(OnChoiceChangeListener onChoiceChangeListener) {
        mOnChoiceChangeListener = onChoiceChangeListener;
    }

    public void setOnCtrlHeightChangeListener(OnCtrlHeightChangeListener listener) {
        mOnCtrlHeightChangeListener = listener;
    }
}
