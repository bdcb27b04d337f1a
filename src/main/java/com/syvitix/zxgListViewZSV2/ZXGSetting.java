/*
 * Builds a rounded settings panel whose rows come from the children of the "ZXGKJSZ" menu item,
 * and shows it either as a drop-down popup or as a dialog, with a small rotated square as a
 * pointer arrow. The constructor loads the menu item, styles the panel and creates one row per
 * child: a segmented RadioGroup for "Segment", a Switch for "Switch", and a tappable row with a
 * "more" icon for native-function or URL items. Each row keeps its tdxItemInfo as the view tag.
 * The click handlers read that tag to write shared preferences or tdxProcessHq state, send
 * notifications, or forward the item to the list click process. Colors and sizes are read once
 * from the "HQGGKJSZ" theme section into the ColorSet and SizeSet fields. The popup or dialog is
 * built on the first show call and reused after that, and dissmissContainer closes whichever one
 * is showing.
 */
package com.syvitix.zxgListViewZSV2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.ZXGSettingTipsUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZXGSetting extends LinearLayout {
    /**
     * Shared-preference keys: the two below hold "0" or "1" as text, written from the chosen
     * segment index by handleClickSegmentItem and read back in createRadioGroup to preselect the
     * same segment.
     */
    public static final String DTFZ_TJFS = "TJFS";
    public static final String DTFZ_XGSD = "XGSD";

    /**
     * Shared-preference key holding a boolean, true when the second segment of the TYPE_SEGMENT_2
     * row is chosen.
     */
    public static final String DTFZ_SETTING = "DTFZ_SETTING";

    public static final String RUNTAG = "runTag";
    public static final String VALUE = "value";

    //分段按钮的位置
    private static final int POSITION_START = 0;
    /**
     * getSwitchStateListDrawable compares its argument with the literals 0, 1 and 2, so these
     * values must stay in step with those checks.
     */
    private static final int POSITION_END = 1;
    private static final int POSITION_BETWEEN = 2;

    /**
     * The field initializers (mColorSet, mSizeSet, mResourceSet, mRunTagSet) run before this body,
     * so theme colors and sizes are already loaded when initSelf and initChildView use them;
     * initUIConfig must run before initChildView because the latter reads mMenuInfo.
     */
    public ZXGSetting(Context context){
        super(context);

        mContext = context;
        // The cast requires the global item click process to be a tdxZdyListViewClickProcess;
        // handleClickNormalView forwards most normal rows to it.
        mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
        mSharedPref = new tdxSharedReferences(mContext);
        initUIConfig();
        initSelf();
        initChildView();
    }

    //显示容器
    private PopupWindow mPopView;

    //显示容器
    private Dialog mDialog;

    //上下文
    private Context mContext;

    //点击按钮变化监听
    public void setOnConfigChangeListener(OnConfigChangeListener onConfigChangeListener){
        this.onConfigChangeListener = onConfigChangeListener;
    }
    private OnConfigChangeListener onConfigChangeListener;

    //在PopupWindow里面显示
    public void showInPopWindow(View anchor) {
        // A null anchor shows a toast and leaves the panel unshown instead of throwing.
        if (anchor == null) {
            Toast.makeText(mContext, "配置文件找不到或者配置错误!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The popup drops below the anchor's parent, not the anchor itself, so the anchor must
        // already be attached to a ViewGroup.
        ViewGroup viewGroup = (ViewGroup)anchor.getParent();

        // After the first call the built popup is reused as is; the arrow offset computed from the
        // first anchor is not recomputed for a new anchor position.
        if (mPopView != null) {
            PopupWindowCompat.showAsDropDown(mPopView, viewGroup, 0, 0, Gravity.END);
            setShadow(anchor, true);
            return;
        }

        int margin = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int arrowSize = tdxAppFuncs.getInstance().GetValueByVRate(14);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int width = anchor.getMeasuredWidth();
        // The arrow should point at the anchor's horizontal center, and the code assumes the
        // arrow's own center sits margin plus half an arrow in from the screen's right edge.
        // Example in pixels: screen 1080, margin 10 and arrow 14 give 1080 - 10 - 7 = 1063; an
        // anchor at x 980 with width 60 has its center at 1010, so the arrow shifts 53 px.
        int arrowLocationX = location[0] + width / 2;
        int arrowTipsPosX = screenWidth - margin - arrowSize / 2;

        // Math.abs turns the gap into a distance; the translation below always applies it toward
        // the left.
        int deviationFromArrowTipsToParentCenter = Math.abs(arrowLocationX - arrowTipsPosX);

        //箭头动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The square is rotated 45 degrees into a diamond and moved down by half its own height,
        // so its lower half lies under the panel, which is drawn after it, and only the upper
        // point shows.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, -deviationFromArrowTipsToParentCenter, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        // Keeps the rotated, shifted pose after the animation ends; without it the arrow would
        // snap back to a plain square at the right end.
        animationSet.setFillAfter(true);

        LinearLayout viewV = new LinearLayout(mContext);
        viewV.setOrientation(VERTICAL);
        //颜色需要规则
        viewV.setBackgroundColor(Color.TRANSPARENT);

        View viewH = new View(mContext);
        //颜色需要规则
        viewH.setBackgroundColor(mColorSet.backColor);
        // Uses the panel background color so the arrow blends into the panel.
        viewH.startAnimation(animationSet);

        LayoutParams paramsBaseContent = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        LayoutParams paramsArrow = new LayoutParams(arrowSize, arrowSize);
        paramsArrow.gravity = Gravity.END;

        // The arrow is added first so the panel, drawn later, covers its lower half. Adding this
        // view makes it a child of viewV, and a view with a parent can't be added again, so only
        // one of showInPopWindow and showInDialog can wrap a given instance.
        viewV.addView(viewH, paramsArrow);
        viewV.addView(this, paramsBaseContent);

        mPopView = new PopupWindow(mContext);
        mPopView.setContentView(viewV);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it.
        mPopView.setFocusable(true);
        mPopView.setOutsideTouchable(true);
        //设置宽度
        mPopView.setWidth(mSizeSet.windowWidth);
        //设置高度
        mPopView.setHeight(LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // Transparent, so only the rounded panel and the arrow are visible.
        mPopView.setBackgroundDrawable(colorDrawable);

        // Dismissal by any route (outside tap, back key or dissmissContainer) restores the
        // activity window's alpha.
        mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setShadow(anchor, false);
            }
        });

        // Gravity.END lines the popup's right edge up with the anchor parent's right edge; the
        // window is dimmed only after the popup is shown.
        PopupWindowCompat.showAsDropDown(mPopView, viewGroup, 0, 0, Gravity.END);
        setShadow(anchor, true);
    }

    //在dailog里面显示
    public void showInDialog(View anchor,boolean bCentent){
        // The dialog is built once; later calls ignore the new anchor and bCentent and just show
        // it again.
        if(mDialog != null){
            mDialog.show();
            return ;
        }

        int margin = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int arrowSize = tdxAppFuncs.getInstance().GetValueByVRate(14);
        // The anchor must be non-null and have a ViewGroup parent; that parent's height sets the
        // dialog's vertical offset below.
        int mParentHeight = ((ViewGroup)anchor.getParent()).getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int width = anchor.getMeasuredWidth();
        int arrowLocationX = location[0] + width / 2;

        Point size = new Point();
        WindowManager wm  = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        int windowWidth = size.x;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Same arrow offset formula as showInPopWindow, measured from the screen's right edge.
        int arrowTipsPosX = screenWidth - margin - arrowSize / 2;
        int deviationFromArrowTipsToParentCenter = Math.abs(arrowLocationX - arrowTipsPosX);

        LinearLayout viewV = new LinearLayout(mContext);
        viewV.setOrientation(VERTICAL);

        View viewH = new View(mContext);
        //颜色需要规则
        viewH.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ","BackColor"));

        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, -deviationFromArrowTipsToParentCenter, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        viewH.startAnimation(animationSet);

        LayoutParams paramsArrow = new LayoutParams(arrowSize,arrowSize);
        paramsArrow.gravity = Gravity.END;


        // The arrow is added first so it takes the arrowSize of room above the content.
        LayoutParams paramsBaseContent = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        viewV.addView(viewH, paramsArrow);
        viewV.addView(this,paramsBaseContent);

        // FEATURE_NO_TITLE has to be requested before setContentView; the transparent window
        // background leaves only the panel and arrow visible.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewV);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // bCentent false pins the dialog to the top-right and true pins it to the top-left; with a
        // horizontal gravity, x counts inward from that edge, so margin keeps the dialog that far
        // from the side.
        if(!bCentent){
            params.gravity = Gravity.RIGHT | Gravity.TOP;
        }else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
        }
        // Example: a 1080 px wide screen gives a 756 px dialog; -2 is WRAP_CONTENT.
        params.width = (int) (screenWidth * 0.70);
        params.height = -2;
        params.x = margin;
        // Example: a parent 120 px tall with a 14 px arrow gives y 106, so the arrow row covers
        // the last 14 px of the parent and the panel starts at its bottom edge.
        params.y = mParentHeight - arrowSize;

        mDialog.show();
    }


    /**
     * 配置UI设置数据
     */
    private void initUIConfig(){
        // The children of this menu item define the rows; mMenuInfo stays null if the key is not
        // found, and initChildView then adds nothing.
        String keyMenu = "ZXGKJSZ";
        mMenuInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(keyMenu);
        ArrayList<tdxItemInfo> list = mMenuInfo != null ? mMenuInfo.mChildList : null;
    }

    /**
     * 本身UI属性设置
     */
    private void initSelf(){
        // No top padding because the row builders set their own top margins; the bottom padding
        // keeps the last row clear of the rounded edge.
        setPadding(mSizeSet.Edge,0,mSizeSet.Edge,mSizeSet.Space);
        setOrientation(VERTICAL);
        setBackground(createBgDrawable());
    }

    private void initChildView(){
        // With no menu item or no children the panel stays empty, showing only its padding and
        // background.
        if(mMenuInfo == null ||  mMenuInfo.mChildList == null || mMenuInfo.mChildList.size() == 0){
            return;
        }

        // The tips JSON is fetched once and passed to every row builder, which hands it to
        // addTipsImage.
        String configJsonString = ZXGSettingTipsUtil.getInstance().getTipsJson();

        for(tdxItemInfo itemInfo : mMenuInfo.mChildList){
            RelativeLayout itemView = null;

            // Rows are added in menu order; Segment and Switch are matched by type before the
            // function or URL checks, and items of any other kind get no row.
            String type = itemInfo.mstrType;
            if(TextUtils.equals(type,"Segment")){
                itemView = createRadioGroup(itemInfo,configJsonString);
            }else if(TextUtils.equals(type,"Switch")){
                itemView = createToggle(itemInfo,configJsonString);
            }else if(itemInfo.IsNativeFunc() || itemInfo.IsLocalUrl() || itemInfo.IsNetUrl()){
                itemView = createNormal(itemInfo,configJsonString);
            }

            if(itemView != null){
                addView(itemView);
            }
        }
    }

    private RelativeLayout createNormal(tdxItemInfo itemInfo,String configJsonString){
        // Fixed row height from SizeSet.Height with Space above it; the icon square is
        // iconMoreSize wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mSizeSet.Height);
        layoutParams.setMargins(0,mSizeSet.Space,0,0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(mSizeSet.iconMoreSize,mSizeSet.iconMoreSize);
        params1.addRule(RelativeLayout.ALIGN_PARENT_END);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView textView = new TextView(mContext);
        textView.setId(View.generateViewId());
        textView.setText(itemInfo.mstrTitle);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(mSizeSet.fontSize);
        textView.setTextColor(mColorSet.textColor);

        LinearLayout titleContainer = new LinearLayout(mContext);
        titleContainer.addView(textView);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // If the item has a help id, addTipsImage gives the title container its own click
        // listener, and a tap on the title then opens help instead of running the row.
        addTipsImage(configJsonString,titleContainer,itemInfo.mstrRunParam);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(mResourceSet.more);

        RelativeLayout contentView = new RelativeLayout(mContext);
        contentView.setLayoutParams(layoutParams);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.addView(titleContainer, params);
        contentView.addView(imageView, params1);

        // The tag carries the item to handleClickNormalView, which ignores a row without one.
        contentView.setTag(itemInfo);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickNormalView(v);
            }
        });

        return contentView;
    }

    private RelativeLayout createToggle(tdxItemInfo itemInfo,String configJsonString){
        String title = itemInfo.mstrTitle;
        // Only three run tags have a source for the initial state; any other switch row starts
        // off.
        boolean selected = false;

        if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_DGJTJB)){
            selected = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
        }else if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZXZDBH)){
            selected = tdxProcessHq.getInstance().IsSupHqZxgUpDownShadow();
        }else if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZDZS)) {
            // Example: ZDHIDE nonzero and no stored choice gives false; once the user toggles, the
            // stored "showNaviAssistant" value wins.
            int naviHide = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZDHIDE", 0);
            selected = naviHide != 0;
            selected = mSharedPref.getBooleanValue("showNaviAssistant", !selected);
        }

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mSizeSet.Height);
        layoutParams1.setMargins(0,mSizeSet.Space,0,0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_END);

        TextView textView = new TextView(mContext);
        textView.setId(View.generateViewId());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(mSizeSet.fontSize);
        textView.setTextColor(mColorSet.textColor);

        LinearLayout textContainer = new LinearLayout(mContext);
        textContainer.addView(textView);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        addTipsImage(configJsonString,textContainer,itemInfo.mstrRunParam);

        Switch switchView = new Switch(mContext);
        // The checked state is set before the listener is attached, so building the row does not
        // call handleSwitchToggle or write any state.
        switchView.setChecked(selected);
        switchView.setBackground(null);
        switchView.setTextOff("");
        switchView.setTextOn("");
        // Empty on/off text plus custom thumb and track drawables turn the platform Switch into a
        // pill toggle sized from SizeSet.Height.
        switchView.setThumbDrawable(getSwitchThumbStateListDrawable());
        switchView.setTrackDrawable(getSwitchTrackStateListDrawable());
        switchView.setTag(itemInfo);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                handleSwitchToggle(buttonView,isChecked);
            }
        });

        RelativeLayout contentView = new RelativeLayout(mContext);
        contentView.setLayoutParams(layoutParams1);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.addView(textContainer, params);
        contentView.addView(switchView, params1);

        return contentView;
    }

    /**
     * The options and initial selection are chosen by mstrRunTag, while handleClickSegmentItem
     * matches mstrID against the same RunTagSet constants.
     */
    public RelativeLayout createRadioGroup(tdxItemInfo itemInfo, String configJsonString){
        String value = itemInfo.mstrRunTag;
        String title = itemInfo.mstrTitle;
        String[] sArray = null;
        int checkBoxSelect = 0;
        RelativeLayout contentView = new RelativeLayout(mContext);
        LinearLayout titleContainer = new LinearLayout(mContext);
        TextView textView = new TextView(mContext);
        titleContainer.addView(textView);

        addTipsImage(configJsonString,titleContainer,itemInfo.mstrRunParam);

        tdxSharedReferences pref = new tdxSharedReferences(mContext);
        // Selects "大字" only when "TopBarAa" equals "1"; any other stored text selects "小字".
        if(TextUtils.equals(value,mRunTagSet.TYPE_SEGMENT_1)) {
            sArray = new String[]{"小字", "大字"};
            if (pref.getStringValue("TopBarAa").isEmpty() || !pref.getStringValue("TopBarAa").equals("1")) {
                checkBoxSelect = 0;
            } else {
                checkBoxSelect = 1;
            }
        }else if(TextUtils.equals(value,mRunTagSet.TYPE_SEGMENT_2)){
            sArray = new String[]{"覆盖","增量"};
            if (pref.getBooleanValue(DTFZ_SETTING, false)) {
                checkBoxSelect = 1;
            } else {
                checkBoxSelect = 0;
            }
        } else if (TextUtils.equals(value, mRunTagSet.TYPE_NORMAL_WDCCXY)) {
            sArray = new String[]{"隐藏","显示"};
            // The default is true, so with nothing stored the second option, "显示", is preselected.
            if(pref.getBooleanValue("JYWDCCFZ",true)) {
                checkBoxSelect = 1;
            } else {
                checkBoxSelect = 0;
            }
        } else if (TextUtils.equals(value, mRunTagSet.TYPE_NORMAL_XGSD)) {
            sArray = new String[]{"普通","加速"};
            if (TextUtils.equals(pref.getStringValue(DTFZ_XGSD),"1")) {
                checkBoxSelect = 1;
            } else {
                checkBoxSelect = 0;
            }
        } else if (TextUtils.equals(value, mRunTagSet.TYPE_NORMAL_ADDTYPE)) {
            sArray = new String[]{"覆盖","增量"};
            if (TextUtils.equals(pref.getStringValue(DTFZ_TJFS),"1")) {
                checkBoxSelect = 1;
            } else {
                checkBoxSelect = 0;
            }
        }else {
            // Any other tag gets a two-option segment in which index 0 means on, so a true state
            // maps to index 0; tags without a state source read as false and select index 1.
            sArray = new String[]{"开", "关"};
            boolean isChecked = false;
            if (UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_DGJTJB)) {
                isChecked = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
            } else if (UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZXZDBH)) {
                isChecked = tdxProcessHq.getInstance().IsSupHqZxgUpDownShadow();
            }
            checkBoxSelect = isChecked ? 0 : 1;
        }

        int length = sArray.length;
        if (length <=0)
        {
            return null;
        }

        if(checkBoxSelect < 0 || checkBoxSelect >= sArray.length){
            checkBoxSelect = 0;
        }

        int radioGroupWidth;
        if (length == 2){
            // Example: windowWidth 756 gives a 378 px group for two options; -1 is MATCH_PARENT.
            radioGroupWidth = (int) (mSizeSet.windowWidth * 0.5);
        }else{
            radioGroupWidth = -1;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,mSizeSet.Edge,0,0);

        int itemWidth = 0;
        // Only on API 23 does each button get an explicit width, e.g. windowWidth 756 with two
        // options gives (int)(756 × 0.67 × 0.5) = 253; elsewhere width 0 with weight 1 splits the
        // group evenly.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (length == 2) {
                itemWidth = (int) ((mSizeSet.windowWidth * 0.67) * 0.5);
            } else {
                itemWidth = (int) ((mSizeSet.windowWidth - mSizeSet.Edge * 2) / sArray.length);
            }
        }

        // The title sits at the left, and the segmented group sits at the right with a fixed
        // SegHeight, centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(radioGroupWidth,mSizeSet.SegHeight);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(mSizeSet.fontSize);
        textView.setTextColor(mColorSet.textColor);

        RadioGroup radioGroup = new RadioGroup(mContext);
        for(int i = 0; i < length; i++){
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(itemWidth, mSizeSet.SegHeight);
            layoutParams1.weight = 1;
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(sArray[i]);
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(mSizeSet.fontSize);
            radioButton.setTextColor(mColorSet.textColor);
            radioButton.setGravity(Gravity.CENTER);

            // Checked buttons use the selected text color; the second entry matches any state
            // without state_selected, which covers the unchecked buttons because nothing in this
            // class sets the selected state.
            ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{-android.R.attr.state_selected}},
                        new int[]{ mColorSet.textColorChecked, mColorSet.textColorUnchecked});
            radioButton.setTextColor(colorStateList);

            // The first button gets left-rounded corners, the last right-rounded, and any middle
            // ones square corners, so the group reads as one segmented control.
            if(i == 0){
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_START));
            }else if(i == sArray.length - 1){
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_END));
            }else {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_BETWEEN));
            }

            radioGroup.addView(radioButton, layoutParams1);
        }

        radioGroup.setTag(itemInfo);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        // RadioGroup gives generated ids to children added without one, so the child at
        // checkBoxSelect has an id to check. Checking before the listener is attached keeps
        // construction from calling handleClickSegmentItem.
        radioGroup.check(radioGroup.getChildAt(checkBoxSelect).getId());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleClickSegmentItem(group,checkedId);
            }
        });

        contentView.setLayoutParams(layoutParams);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        contentView.addView(titleContainer, params);
        contentView.addView(radioGroup, params1);

        return contentView;
    }

    private void handleClickSegmentItem(RadioGroup group, int checkedId){
        tdxItemInfo itemInfo = (tdxItemInfo) group.getTag();
        RadioButton radioButton = group.findViewById(checkedId);
        // The index of the checked button is the stored value: 0 or 1 for the two-option rows
        // built in createRadioGroup.
        int selectedPosition = group.indexOfChild(radioButton);

        // The branches are separate ifs, but each compares mstrID with a different constant, so at
        // most one runs.
        if(TextUtils.equals(mRunTagSet.TYPE_SEGMENT_1,itemInfo.mstrID)){
            tdxXwtjUtil.getInstance().addZxgConfigFont(selectedPosition);
            //通知当前视图自选栏字体变化
            if(selectedPosition == 0){
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181509, 4, 0, 0L);
                mSharedPref.putValue("TopBarAa", "0");
            }else {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181509, 3, 0, 0L);
                mSharedPref.putValue("TopBarAa", "1");
            }

            // Only the font row closes the panel; the other segment rows leave it open.
            dissmissContainer();
        }

        if(TextUtils.equals(mRunTagSet.TYPE_SEGMENT_2,itemInfo.mstrID)){
            tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
            sharedReferences.putValue(DTFZ_SETTING,selectedPosition == 1);
        }

        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_DGJTJB, itemInfo.mstrID)) {
            // Position 0 writes 1 and position 1 writes 0, the reverse of the state-to-index
            // mapping createRadioGroup uses when it preselects.
            tdxProcessHq.getInstance().WriteHqDgDxbJtjbState(selectedPosition == 0 ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetHqJtjbState", "");
        }

        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_ZXZDBH, itemInfo.mstrID)) {
            tdxProcessHq.getInstance().WriteHqZxgUpDownShadowState(selectedPosition == 0 ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetZxgUpDownShadowState", "");
        }

        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_WDCCXY, itemInfo.mstrID)) {
            tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
            // Index 1 stores true, and createRadioGroup maps true back to index 1, with true as
            // its default.
            sharedReferences.putValue("JYWDCCFZ",selectedPosition == 1);
            tdxAppFuncs.getInstance().SendSubscribeNotification( "tdxZxgFzInfoChanged", "");
        }

        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_XGSD, itemInfo.mstrID))
        {
            tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
            // Stored as the text "0" or "1"; createRadioGroup treats only "1" as the second
            // option.
            sharedReferences.putValue(DTFZ_XGSD, String.valueOf(selectedPosition));
        }

        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_ADDTYPE, itemInfo.mstrID))
        {
            tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
            sharedReferences.putValue(DTFZ_TJFS, String.valueOf(selectedPosition));
        }


    }

    private void addTipsImage(String configJsonString,LinearLayout titleContainer,String runParam){
        // A row whose run parameter has no help id gets no icon and no click listener on its
        // title.
        final String helpId = ZXGSettingTipsUtil.getInstance().getHelpId(runParam);
        if(!TextUtils.isEmpty(helpId)){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_help_tips"));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mSizeSet.tipsIconSize,mSizeSet.tipsIconSize);
            layoutParams2.gravity = Gravity.CENTER;
            titleContainer.addView(imageView,layoutParams2);
            final String finalConfigJsonString = configJsonString;
            titleContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is closed before the help content is shown.
                    dissmissContainer();
                    ZXGSettingTipsUtil.getInstance().handleHelpClick(finalConfigJsonString,helpId);
                }
            });
        }
    }

    private void handleClickNormalView(View view){
        tdxItemInfo itemInfo = (tdxItemInfo) view.getTag();
        if(itemInfo == null){
            return;
        }

        // The tap is recorded by run tag and passed to the OEM sync proxy action before the row's
        // own action runs.
        tdxXwtjUtil.getInstance().addZxgConfigNormalSet(itemInfo.mstrRunTag);

        OemResultTemp<tdxItemInfo> oemResultTemp = new OemResultTemp<>();
        oemResultTemp.resultObj = itemInfo;
        tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZXG_SYNC", null,null,oemResultTemp,null);

        // TYPE_NORMAL_1 opens a main view and sets requested orientation 0, which is
        // SCREEN_ORIENTATION_LANDSCAPE; every other row goes to the list click process.
        if (TextUtils.equals(mRunTagSet.TYPE_NORMAL_1, itemInfo.mstrRunTag)) {
            //打开横屏视图
            tdxAppFuncs.getInstance().OpenMainView(790429713, 2, new Bundle());
            tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation(0);
        } else {
            mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo);
        }
        // Runs after either branch, so the panel closes after every handled normal-row tap.
        dissmissContainer();
    }

    private void dissmissContainer(){
        // Either container may be null or hidden, and only a showing one is dismissed; dismissing
        // the popup also fires its dismiss listener, which restores the window alpha.
        if(mPopView != null && mPopView.isShowing()){
            mPopView.dismiss();
        }

        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    private void handleSwitchToggle(CompoundButton buttonView,boolean isChecked){
        tdxItemInfo itemInfo = (tdxItemInfo) buttonView.getTag();

        // Every toggle is recorded by run tag; tags other than the three below change nothing
        // further.
        tdxXwtjUtil.getInstance().addZxgConfigSwitchSet(itemInfo.mstrRunTag, isChecked);

        // Same state as the two-option segment rows, but keyed directly on isChecked: on writes 1
        // and off writes 0.
        if(itemInfo != null && UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_DGJTJB)){
            tdxProcessHq.getInstance().WriteHqDgDxbJtjbState(isChecked ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetHqJtjbState", "");
        }else if(itemInfo != null && UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZXZDBH)){
            tdxProcessHq.getInstance().WriteHqZxgUpDownShadowState(isChecked ? 1 : 0);
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxResetZxgUpDownShadowState", "");
        }else if(UtilFunc.ContentEquals(itemInfo.mstrRunTag,mRunTagSet.TYPE_NORMAL_ZDZS)){
            // The choice is stored under the same key createToggle reads, then applied at once
            // through NaviAssistantUtils.
            mSharedPref.putValue("showNaviAssistant",isChecked);
            NaviAssistantUtils.getInstance().switchControlNaviAssistant(mContext,isChecked);
        }
    }

    private StateListDrawable getSwitchStateListDrawable(int position){
        // RoundRectShape takes eight radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left; unset entries stay 0, so those corners are square.
        float[] outerRadii = new float[8];
        float[] innerRadii = new float[8];
        // The inner radius is smaller by the border width, so the outline keeps an even thickness
        // around each curve.
        float roundRadius = mSizeSet.borderRadius - mSizeSet.borderWidth;
        RectF inset = null;

        if(position == 0){
            outerRadii[0] = mSizeSet.borderRadius;
            outerRadii[1] = mSizeSet.borderRadius;
            outerRadii[6] = mSizeSet.borderRadius;
            outerRadii[7] = mSizeSet.borderRadius;
            innerRadii[0] = roundRadius;
            innerRadii[1] = roundRadius;
            innerRadii[6] = roundRadius;
            innerRadii[7] = roundRadius;
            // Start segment: indices 0,1 and 6,7 round the left corners, and the shared right edge
            // gets half the border width, so with its neighbor's half the seam is one border
            // thick. With borderWidth 2 the inset is left 2, top 2, right 1, bottom 2.
            inset = new RectF(mSizeSet.borderWidth, mSizeSet.borderWidth, mSizeSet.borderWidth / 2, mSizeSet.borderWidth);
        }else if(position == 1){
            outerRadii[2] = mSizeSet.borderRadius;
            outerRadii[3] = mSizeSet.borderRadius;
            outerRadii[4] = mSizeSet.borderRadius;
            outerRadii[5] = mSizeSet.borderRadius;
            innerRadii[2] = roundRadius;
            innerRadii[3] = roundRadius;
            innerRadii[4] = roundRadius;
            innerRadii[5] = roundRadius;
            inset = new RectF(mSizeSet.borderWidth / 2, mSizeSet.borderWidth, mSizeSet.borderWidth, mSizeSet.borderWidth);
        }else if(position == 2){
            // Middle segment: square corners and half-width borders on both shared sides.
            inset = new RectF(mSizeSet.borderWidth / 2, mSizeSet.borderWidth, mSizeSet.borderWidth / 2, mSizeSet.borderWidth);
        }

        ShapeDrawable fillShape = new ShapeDrawable();
        fillShape.setShape(new RoundRectShape(outerRadii, null, null));
        fillShape.getPaint().setColor(mColorSet.fillColorChecked);

        ShapeDrawable strokeShape = new ShapeDrawable();
        // The unchecked drawable is a ring, the outer shape minus the inset rectangle, painted in
        // strokeColor.
        strokeShape.setShape(new RoundRectShape(outerRadii, inset, innerRadii));
        strokeShape.getPaint().setColor(mColorSet.strokeColor);

        // StateListDrawable uses the first matching entry, so a checked button shows the solid
        // fill and every other state falls to the outline.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, fillShape);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, strokeShape);
        return stateListDrawable;
    }

    private StateListDrawable getSwitchThumbStateListDrawable(){
        GradientDrawable thumbDrawable1 = new GradientDrawable();
        thumbDrawable1.setShape(GradientDrawable.OVAL);
        // The thumb's diameter is half the row height, and its border takes the track color of the
        // same state so it blends into the track.
        thumbDrawable1.setSize(mSizeSet.Height / 2, mSizeSet.Height / 2);
        thumbDrawable1.setStroke(mSizeSet.borderWidth, mColorSet.switchTrackOnColor);
        thumbDrawable1.setColor(mColorSet.switchThumbColor);

        GradientDrawable thumbDrawable2 = new GradientDrawable();
        thumbDrawable2.setShape(GradientDrawable.OVAL);
        thumbDrawable2.setSize(mSizeSet.Height / 2, mSizeSet.Height / 2);
        thumbDrawable2.setStroke(mSizeSet.borderWidth, mColorSet.switchTrackOffColor);
        thumbDrawable2.setColor(mColorSet.switchThumbColor);

        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[]{android.R.attr.state_checked}, thumbDrawable1);//ON
        stateListDrawable2.addState(new int[]{-android.R.attr.state_selected}, thumbDrawable2);//OFF
        return stateListDrawable2;
    }

    private StateListDrawable getSwitchTrackStateListDrawable(){
        GradientDrawable trackDraw1 = new GradientDrawable();
        trackDraw1.setShape(GradientDrawable.RECTANGLE);
        // The track is twice as wide as it is tall, and its corner radius of half the row height
        // gives fully rounded ends; e.g. Height 60 gives a 60 × 30 track.
        trackDraw1.setSize(mSizeSet.Height,mSizeSet.Height / 2);
        trackDraw1.setCornerRadius(mSizeSet.Height / 2);
        trackDraw1.setColor(mColorSet.switchTrackOnColor);

        GradientDrawable trackDraw2 = new GradientDrawable();
        trackDraw2.setShape(GradientDrawable.RECTANGLE);
        trackDraw2.setSize(mSizeSet.Height,mSizeSet.Height / 2);
        trackDraw2.setCornerRadius(mSizeSet.Height / 2);
        trackDraw2.setColor(mColorSet.switchTrackOffColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, trackDraw1);//ON
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, trackDraw2);//OFF
        return stateListDrawable;
    }

    /**
     * Same corner radius as the outer corners of the segment buttons.
     */
    private Drawable createBgDrawable(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mColorSet.backColor);
        gradientDrawable.setCornerRadius(mSizeSet.borderRadius);
        return gradientDrawable;
    }


    /**
     * 设置背景阴影
     *
     * @param shadow 是否显示阴影
     */
    private void setShadow(View v, boolean shadow) {
        // The view's context must be an Activity. The whole activity window drops to alpha 0.7
        // while the popup shows and returns to 1.0 on dismissal; FLAG_DIM_BEHIND is added in both
        // cases and never cleared.
        Activity mActivity = (Activity) v.getContext();
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        if (shadow) {
            mLayoutParams.alpha = 0.7f;
        } else {
            mLayoutParams.alpha = 1.0f;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(mLayoutParams);
    }

    /**
     * Menu item whose child list defines the rows; null when the lookup in initUIConfig fails.
     */
    private tdxItemInfo mMenuInfo;

    //Create data
    private ColorSet mColorSet = new ColorSet();
    private SizeSet mSizeSet = new SizeSet();
    private ResourceSet mResourceSet = new ResourceSet();
    private RunTagSet mRunTagSet = new RunTagSet();

    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    /**
     * Created in the constructor; createRadioGroup and handleClickSegmentItem also create their
     * own instances on the same context for some keys.
     */
    private final tdxSharedReferences mSharedPref;

    private class ColorSet {
        public int switchThumbColor;
        public int switchTrackOnColor;
        public int switchTrackOffColor;
        public int backColor;
        public int textColor;
        public int textColorChecked;
        public int textColorUnchecked;
        public int fillColorChecked;
        public int fillColorUnchecked;
        public int strokeColor;

        /**
         * Every color is read from the "HQGGKJSZ" theme section once, when the panel is built.
         */
        public ColorSet() {
            switchThumbColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchThumbColor");
            switchTrackOnColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchTrackOnColor");
            switchTrackOffColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchTrackOffColor");

            backColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor");
            textColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "TxtColor");
            textColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SegTextColor_Sel");
            textColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SegTextColor");

            fillColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor_sel");
            fillColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor");
            // The outline uses the checked fill color, so checked and unchecked segments share one
            // border color.
            strokeColor = fillColorChecked;
        }
    }

    private class SizeSet {
        int screenWidth;
        int iconMoreSize;
        int borderWidth;
        int borderRadius;
        int windowWidth;
        float windowWidthPercent;

        int arrowUpSize;
        int tipsIconSize;

        int Height;
        int Edge;
        int Space;
        float fontSize;
        int SegHeight;

        public SizeSet() {
            this.screenWidth = tdxAppFuncs.getInstance().GetWidth();
            // Example: a 1080 px screen gives a 54 px icon.
            this.iconMoreSize = (int)(this.screenWidth * 0.05);

            // Fixed at 2 px rather than scaled like the other sizes; getSwitchStateListDrawable
            // halves it for shared segment edges.
            this.borderWidth = 2;
            this.borderRadius = tdxAppFuncs.getInstance().GetValueByVRate(7);

            //设置popwindow的宽度比例
            this.windowWidthPercent = tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Width");

            this.arrowUpSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "ArrowUpSize"));
            this.tipsIconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "TipsIconSize"));

            this.Height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Height"));
            this.Edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Edge"));
            this.Space = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Space"));
            this.fontSize = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGKJSZ", "Font")));
            this.SegHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "SegHeight"));

            // Example: a 1080 px screen with a Width setting of 0.7 gives a 756 px popup.
            this.windowWidth = (int)(this.screenWidth * this.windowWidthPercent);
        }
    }

    private class ResourceSet {
        /**
         * One Drawable loaded once and shared by the ImageView of every normal row.
         */
        Drawable more = tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list");
    }

    /**
     * Static, so it holds no reference to the outer view; its constants are compared with the menu
     * items' mstrRunTag or mstrID.
     */
    private static class RunTagSet {

        final String TYPE_SEGMENT_1 = "USERSET.ZXG.ZXLBZT";
        final String TYPE_SEGMENT_2 = "USERSET.ZXG.ZXLBDTFZ";

        final String TYPE_NORMAL_1 = "USERSET.ZXG.ZXHP";
        final String TYPE_NORMAL_2 = "USERSET.ZXG.LBZDSZ";
        final String TYPE_NORMAL_3 = "USERSET.ZXG.ZXZSSZ";
        final String TYPE_NORMAL_4 = "USERSET.ZXG.ZXYSSZ";
        final String TYPE_NORMAL_DGJTJB = "USERSET.ZXG.DGJTJB";
        final String TYPE_NORMAL_ZXZDBH = "USERSET.ZXG.ZXZDBH";

        final String TYPE_NORMAL_ZDZS = "USERSET.ZXG.ZDZS";
        final String TYPE_NORMAL_WDCCXY = "USERSET.ZXG.WDCCXY";
        final String TYPE_NORMAL_ADDTYPE = "USERSET.ZXG.ADDTYPE";
        final String TYPE_NORMAL_XGSD = "USERSET.ZXG.XGSD";

    }

    public interface OnConfigChangeListener{
        void onConfigChange(JSONObject config);
    }
}
