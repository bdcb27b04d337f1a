/*
 * Builds a quick-settings popup panel for a quote screen from a shared XML configuration, and
 * reports the user's changes as JSON to a registered listener. Each configured item becomes a
 * segmented choice, an on/off switch or a tappable row. The constructor looks up the node for the
 * given type and group IDs, reads each item's current value from tdxProcessHq or IniFileFunc, and
 * lays the rows out in a rounded panel below an empty header layout. show() later puts a rotated
 * square arrow in that header, opens a PopupWindow under the anchor and dims the host window until
 * the popup is dismissed. Segment, switch and row events all pass through the listener methods
 * near the end, which send groupId, runTag and value; only tappable rows and help icons close the
 * popup.
 */
package com.syvitix.ControlSet;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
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

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxUtil.ZXGSettingTipsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：   行情-快速设置
 */
public class HqggQuickSetting extends LinearLayout implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Configuration parser shared by all instances; the first constructor creates it and later
     * constructors reuse it, so every panel reads the same parsed configuration.
     */
    public static HqggQuickSettingXml g_HqggQuickSettingXml;

    /**
     * Field initializers run before the constructor body, so these theme, size and resource values
     * are ready when initView() uses them; each instance reads them once.
     */
    private ColorSet mColorSet = new ColorSet();
    private SizeSet mSizeSet = new SizeSet();
    private ResourceSet mResourceSet = new ResourceSet();
    private RunTagSet mRunTagSet = new RunTagSet();

    private Context mContext;
    private PopupWindow mPopView;
    /**
     * The type and group IDs select the configuration node; mGroupId is also sent as "groupId" in
     * every change event.
     */
    private String mTypeId;
    private String mGroupId;

    /**
     * Stays null when the configuration lacks the type or the group; show() then only shows a
     * toast instead of opening.
     */
    private HqggQuickSettingXml.Node mNodeGroup = null;
    /**
     * Segment position codes passed to getSwitchStateListDrawable() to decide which corners of a
     * segment are rounded.
     */
    private static final int POSITION_START = 0;
    private static final int POSITION_END = 1;
    private static final int POSITION_BETWEEN = 2;
    /**
     * Receives every change; when it is null, widgets still change visually but nothing is
     * reported and tapping a row does not close the popup.
     */
    private OnConfigChangeListener onConfigChangeListener;

    /**
     * Called once per setting change; info holds "groupId", "runTag" and "value", where value is
     * an int for segments and switches and an empty string for tappable rows.
     */
    public interface OnConfigChangeListener {
        void onConfigChange(JSONObject info);
    }

    public void setOnConfigChangeListener(OnConfigChangeListener listener) {
        this.onConfigChangeListener = listener;
    }

    /**
     * Builds the whole panel at once; show() must be called afterwards with an anchor to display
     * it.
     */
    public HqggQuickSetting(Context context, String typeID, String groupID) {
        super(context);

        mContext = context;
        mTypeId = typeID;
        mGroupId = groupID;

        // Created lazily on first use; later instances keep the existing parser.
        if (g_HqggQuickSettingXml == null) {
            g_HqggQuickSettingXml = new HqggQuickSettingXml();
        }

        initSelf();
        initView();
    }

    private void initSelf() {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Vertical, so the arrow header added first sits above the settings panel.
        setOrientation(LinearLayout.VERTICAL);
    }


    private void initView() {
        LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Rounded background in the theme's back colour; show() paints the arrow in the same
        // colour so arrow and panel read as one shape.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(mColorSet.backColor);
        gradientDrawable.setCornerRadius(15);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackground(gradientDrawable);
        layout.setOrientation(LinearLayout.VERTICAL);
        // No top padding, because each row supplies its own top margin (Space or Edge).
        layout.setPadding(mSizeSet.Edge, 0, mSizeSet.Edge, mSizeSet.Edge);


        // Every lookup level must exist; otherwise nothing is added to this view and mNodeGroup
        // stays null, which show() checks.
        if (g_HqggQuickSettingXml.getConfig() != null
                && g_HqggQuickSettingXml.getConfig().getChildByID(mTypeId) != null
                && g_HqggQuickSettingXml.getConfig().getChildByID(mTypeId).getChildByID(mGroupId) != null
        ) {
            mNodeGroup = g_HqggQuickSettingXml.getConfig().getChildByID(mTypeId).getChildByID(mGroupId);

            // Fetched once and passed to every row so the help icons can resolve their tips.
            String tipsJson = ZXGSettingTipsUtil.getInstance().getTipsJson();

            // Rows are added in the iteration order of the node's children; RunTag selects which
            // stored setting a widget reads and reports, and RunParam is only used to find a help
            // ID for the title.
            mNodeGroup.getChildren().forEach((key, node) -> {
                String id = node.getAttributionByName("ID");
                String title = node.getAttributionByName("Title");
                String type = node.getAttributionByName("Type");
                String runTag = node.getAttributionByName("RunTag");
                String runParam = node.getAttributionByName("RunParam");
                ViewGroup itemView = null;
                // Types other than these three produce no row, and neither does a segment whose
                // RunTag createSegment() does not recognise, since it returns null.
                if (TextUtils.equals(type, "Segment")) {
                    itemView = createSegment(title, runTag, runParam, tipsJson);
                } else if (TextUtils.equals(type, "Switch")) {
                    itemView = createSwitch(title, runTag, runParam, tipsJson);
                } else if (TextUtils.equals(type, "Native")) {
                    itemView = createNormal(title, runTag, runParam, tipsJson);
                }
                if (itemView != null) {
                    layout.addView(itemView);
                }

            });

            // Empty header placed at index 0; show() fetches it with getChildAt(0) and inserts the
            // arrow there, so this order of addView calls must stay.
            RelativeLayout view = new RelativeLayout(mContext);
            addView(view);
            addView(layout, viewLayoutParams);
        }
    }


    /**
     * Shows a toast and returns when the anchor is null or no configuration node was found;
     * otherwise adds the arrow, opens the popup and dims the host window.
     */
    public void show(View anchor) {
        if (anchor == null || mNodeGroup == null) {
            Toast.makeText(mContext, "配置文件找不到或者配置错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cast holds because initView() added a RelativeLayout as the first child whenever
        // mNodeGroup is set.
        RelativeLayout viewGroup = (RelativeLayout) getChildAt(0);
        viewGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewGroup.setBackgroundColor(Color.TRANSPARENT);

        // Used both as the arrow's right margin inside the panel and as the popup's x offset; for
        // example anchor width 100, Edge 20 and arrowUpSize 16 give 50 - (10 + 8) = 32.
        int marginRight = anchor.getMeasuredWidth() / 2 - (mSizeSet.Edge / 2 + mSizeSet.arrowUpSize / 2);
        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(mSizeSet.arrowUpSize, mSizeSet.arrowUpSize);
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        arrowLayoutParams.setMargins(0, 0, marginRight, 0);

        View arrow = new View(mContext);
        arrow.setBackgroundColor(mColorSet.backColor);

        AnimationSet animationSet = new AnimationSet(true);
        // Rotates the square 45° around a pivot to the left of and below its center so it shows as
        // a pointer; duration 0 with fillAfter applies the rotation at once and keeps it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, -0.4f, Animation.RELATIVE_TO_SELF, 0.87f);
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2f);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setDuration(0);
        animationSet.setFillAfter(true);
        arrow.startAnimation(animationSet);
        viewGroup.addView(arrow, arrowLayoutParams);

        int[] anchorLocation = new int[2];
        // Screen coordinates of the anchor; the vertical one places the popup below it.
        anchor.getLocationOnScreen(anchorLocation);
        int screenWidth = mSizeSet.screenWidth;
        int x = anchorLocation[0];

        mPopView = new PopupWindow(mContext);
        mPopView.setContentView(this);
        // A non-null background drawable together with outside-touchable lets taps outside close
        // the popup, and focusable lets it take key events such as back.
        mPopView.setOutsideTouchable(true);
        mPopView.setWidth(mSizeSet.windowWidth);
        mPopView.setHeight(LayoutParams.WRAP_CONTENT);
        mPopView.setFocusable(true);
        mPopView.setBackgroundDrawable(new ColorDrawable(0));
        // Restores the host window's alpha whichever way the popup closes: outside tap, back key,
        // close(), a row tap or a help tap.
        mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setShadow(anchor, false);
            }
        });
        int x1 = marginRight;
        // The popup's top sits arrowUpSize above the anchor's bottom edge so the arrow overlaps
        // the anchor; for example anchor top 200, height 60 and arrow 16 give y = 244.
        int y = anchorLocation[1] + anchor.getMeasuredHeight() - mSizeSet.arrowUpSize;
        // With Gravity.RIGHT the x offset is measured from the right edge of the display area, not
        // from the left.
        mPopView.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x1, y);
        setShadow(anchor, true);
    }

    /**
     * Requires the anchor's context to be an Activity, or the cast throws; it sets window alpha to
     * 0.7 while the popup shows and back to 1.0 on dismiss, adding the dim-behind flag in both
     * cases.
     */
    private void setShadow(View anchor, boolean onOff) {
        Window window = ((Activity) anchor.getContext()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        if (onOff) {
            params.alpha = 0.7f;
        } else {
            params.alpha = 1.0f;
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    /**
     * Row with a title and a trailing arrow icon; the whole row is clickable, and its view tag
     * carries the RunTag that onClick() reports.
     */
    private RelativeLayout createNormal(String title, String runTag, String runParam, String tipsJson) {
        // Fixed row height Height, plus a top margin of Space to separate it from the row above.
        LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSizeSet.Height);
        llLayoutParams.setMargins(0, mSizeSet.Space, 0, 0);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams iconMoreLayoutParams = new RelativeLayout.LayoutParams(mSizeSet.iconMoreSize, mSizeSet.iconMoreSize);
        iconMoreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        iconMoreLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        //title
        LinearLayout textViewLayout = initTitleTipsView(title, runParam, tipsJson, titleLayoutParams);

        //icon_arrow_more
        ImageView icon = new ImageView(mContext);
        icon.setImageDrawable(mResourceSet.more);

        RelativeLayout view = new RelativeLayout(mContext);
        view.setLayoutParams(llLayoutParams);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // titleLayoutParams already carries CENTER_VERTICAL, added inside initTitleTipsView().
        view.addView(textViewLayout, titleLayoutParams);
        view.addView(icon, iconMoreLayoutParams);
        view.setTag(runTag);
        view.setOnClickListener(this);

        return view;
    }

    private RelativeLayout createSwitch(String title, String runTag, String runParam, String tipsJson) {
        // Current state is read according to RunTag; any nonzero value counts as on, and an
        // unrecognised tag leaves the switch off.
        int on = 0;
        if (TextUtils.equals(runTag, mRunTagSet.TYPE_SWITCH_0)) {
            on = tdxProcessHq.getInstance().GetFxtFtDjQhzbSupState();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SWITCH_1)) {
            on = tdxProcessHq.getInstance().GetFxtQkNum();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SWITCH_2)) {
            on = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SWITCH_3)) {
            on = IniFileFunc.getFstShowIOPVFlag();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SWITCH_4)) {
            on = IniFileFunc.getFstShowQdpkFlag();
        }else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SWITCH_5)) {
            on = tdxProcessHq.getInstance().GetFstZbStyle();
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.XXPK.VOL.BAR")) {
            on =  IniFileFunc.isShowXxpkVolBar() ? 1 : 0;
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.FST.LZJG")) {
            on =IniFileFunc.getFstTradeMaxMinFlag();
        }

        boolean isChecked = on != 0;

        RelativeLayout.LayoutParams llLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSizeSet.Height);
        llLayoutParams.setMargins(0, mSizeSet.Space, 0, 0);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams switchLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        switchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        //title
        LinearLayout textViewLayout = initTitleTipsView(title, runParam, tipsJson, titleLayoutParams);

        //switch
        Switch aSwitch = new Switch(mContext);
        // The checked state is set before the listener is attached, so building the row does not
        // emit a change event.
        aSwitch.setChecked(isChecked);
        aSwitch.setBackground(null);
        // Empty on/off texts, so only the custom thumb and track drawables from the methods below
        // are visible.
        aSwitch.setTextOff("");
        aSwitch.setTextOn("");
        aSwitch.setThumbDrawable(getSwitchThumbStateListDrawable());
        aSwitch.setTrackDrawable(getSwitchTrackStateListDrawable());
        aSwitch.setTag(runTag);
        aSwitch.setOnCheckedChangeListener(this);

        RelativeLayout view = new RelativeLayout(mContext);
        view.setLayoutParams(llLayoutParams);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.addView(textViewLayout, titleLayoutParams);
        view.addView(aSwitch, switchLayoutParams);

        return view;
    }


    /**
     * Maps RunTag to option labels and maps the stored value to a selected index; unknown tags
     * return null so the row is skipped.
     */
    private LinearLayout createSegment(String title, String runTag, String runParam, String tipsJson) {
        int checkedIndex = 0;
        String[] stringArr = null;
        if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_0)) {
            stringArr = new String[]{"智能开启", "保持开启", "保持关闭"};
            // The stored flag maps in reverse: flag 2 gives index 0, 1 gives 1, and 0 gives 2;
            // onCheckedChanged() applies the same 2 - index when reporting.
            checkedIndex =2 - tdxProcessHq.getInstance().GetHqggFstJhjjFlag();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_1)) {
            stringArr = new String[]{"1", "2", "3", "4", "5"};
            // The stored count is offset by 2, so a stored value of 2 selects the first option;
            // for example GetFxtCkNum() returning 4 selects index 2, labelled "3".
            checkedIndex = tdxProcessHq.getInstance().GetFxtCkNum() - 2;
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_2)) {
            stringArr = new String[]{"1", "2", "3", "4", "5"};
            checkedIndex = tdxProcessHq.getInstance().GetZstCkNum() -2;
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_3)) {
            stringArr = new String[]{"1", "2", "3", "4", "5"};
            checkedIndex = tdxProcessHq.getInstance().GetDrZstCkNum() - 2;
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_4)) {
            stringArr = new String[]{"不复权", "前复权", "后复权"};
            checkedIndex = tdxProcessHq.getInstance().GetKLineFqState();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_5)) {
            stringArr = new String[]{"蓝绿", "纯绿"};
            checkedIndex = tdxProcessHq.getInstance().GetFxtDownColorFlag();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_6)) {
            stringArr = new String[]{"2日", "3日", "4日", "5日"};
            // Stored days 2 to 5 map to indices 0 to 3, e.g. 4 days gives index 2;
            // onCheckedChanged() adds the 2 back when reporting.
            checkedIndex = tdxProcessHq.getInstance().GetHqggDrFstDays() - 2;
        } else if (TextUtils.equals(runTag, "USERSET.HQGG.QHQQ.ZDF")) {
            stringArr = new String[]{"昨结", "昨收", "今开"};
            checkedIndex = IniFileFunc.getQhQqZdfFlag();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_7)) {
            stringArr = new String[]{"盘中", "全部"};
            checkedIndex = IniFileFunc.getMgFstSectionFlag();
        } else if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_8)) {
            stringArr = new String[]{"北京", "美东"};
            checkedIndex = IniFileFunc.getMgTimeZoneFlag();
        }

        if (stringArr == null || stringArr.length <= 0) {
            return null;
        }

        // Out-of-range stored values fall back to the first option, e.g. a stored count of 1 gives
        // -1 and then 0; without this, getChildAt() further down would return null.
        if (checkedIndex < 0 || checkedIndex >= stringArr.length) {
            checkedIndex = 0;
        }

        LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapLayoutParams.setMargins(0, mSizeSet.Edge, 0, mSizeSet.Space);

        int segWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // Two-option groups take 67% of windowWidth instead of the full width; with windowWidth
        // 360 that is 241.
        if (stringArr.length == 2) {
            segWidth = (int) (mSizeSet.windowWidth * 0.67);
        }

        int tabWidth = 0;
        // Only on API level 23 are tabs given an explicit width; elsewhere width 0 with weight 1
        // splits the group evenly. For example, three options with windowWidth 360 and Edge 20
        // give (360 - 40) / 3 = 106 each.
        if (Build.VERSION.SDK_INT == 23) {
            if (stringArr.length == 2) {
                tabWidth = (int) ((mSizeSet.windowWidth * 0.67) * 0.5);
            } else {
                tabWidth = (mSizeSet.windowWidth - mSizeSet.Edge * 2) / stringArr.length;
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(segWidth, mSizeSet.SegHeight);
        layoutParams.setMargins(0, mSizeSet.Space, 0, 0);

        RadioGroup radioGroup = new RadioGroup(mContext);
        for (int i = 0; i < stringArr.length; i++) {
            LinearLayout.LayoutParams wtParams = new LinearLayout.LayoutParams(tabWidth, mSizeSet.SegHeight);
            wtParams.weight = 1;

            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(stringArr[i]);
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(mSizeSet.fontSize);
            radioButton.setTextColor(mColorSet.textColor);
            radioButton.setGravity(Gravity.CENTER);

            // The checked entry is listed first so it wins; any state not marked selected gets the
            // unchecked colour. This replaces the plain textColor set just above.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{-android.R.attr.state_selected}
                    },
                    new int[]{
                            mColorSet.textColorChecked,
                            mColorSet.textColorUnchecked
                    }
            );

            radioButton.setTextColor(colorStateList);
            // The first and last buttons get rounded outer corners and the inner ones stay square;
            // with two options the first is START and the second END.
            if (i == 0) {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_START));
            } else if (i == stringArr.length - 1) {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_END));
            } else {
                radioButton.setBackground(getSwitchStateListDrawable(POSITION_BETWEEN));
            }
            radioGroup.addView(radioButton, wtParams);
        }

        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // The initial selection is made before the listener is attached so it is not reported; the
        // group's tag carries RunTag for onCheckedChanged().
        radioGroup.check(radioGroup.getChildAt(checkedIndex).getId());
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setTag(runTag);


        // WRAP_CONTENT height here, unlike the row titles, because this title sits above the
        // segment group instead of beside a control.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //title
        LinearLayout textViewLayout = initTitleTipsView(title, runParam, tipsJson, titleLayoutParams);


        LinearLayout view = new LinearLayout(mContext);
        view.setLayoutParams(wrapLayoutParams);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(textViewLayout, titleLayoutParams);
        view.addView(radioGroup, layoutParams);

        return view;
    }


    /**
     * Builds the title text plus an optional help icon; it also adds CENTER_VERTICAL to the
     * caller's titleLayoutParams, which the caller then uses when adding the returned layout.
     */
    private LinearLayout initTitleTipsView(String title, String paramID, String tipsJson, RelativeLayout.LayoutParams titleLayoutParams) {
        TextView textView = new TextView(mContext);
        textView.setId(View.generateViewId());

        textView.setText(title);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(mSizeSet.fontSize);
        textView.setTextColor(mColorSet.textColor);


        LinearLayout viewLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lineLin = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineLin.gravity = Gravity.CENTER;
        viewLayout.addView(textView, lineLin);

        titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The help icon appears only when paramID, the item's RunParam, maps to a non-empty help
        // ID.
        String helpId = ZXGSettingTipsUtil.getInstance().getHelpId(paramID);
        if (!TextUtils.isEmpty(helpId)) {
            ImageView tipsImage = new ImageView(mContext);
            tipsImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_help_tips"));

            LinearLayout.LayoutParams tipsLLP = new LayoutParams(mSizeSet.tipsIconSize, mSizeSet.tipsIconSize);
            tipsLLP.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(5));
            tipsLLP.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(5));
            tipsLLP.gravity = Gravity.CENTER;

            viewLayout.addView(tipsImage, tipsLLP);
            tipsImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed before the help opens, which also restores the window
                    // alpha through the dismiss listener.
                    if (mPopView != null && mPopView.isShowing()) {
                        mPopView.dismiss();
                    }
                    ZXGSettingTipsUtil.getInstance().handleHelpClick(tipsJson, helpId);
                }
            });
        }

        return viewLayout;
    }


    /**
     * Builds one segment's background: a solid rounded fill when checked and a border-only ring
     * otherwise; outerR holds corner radii as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    private StateListDrawable getSwitchStateListDrawable(int position) {
        float[] outerR = new float[8];
        float[] innerR = new float[8];
        int insetTop = mSizeSet.borderWidth;
        // The inner radius is reduced by the border width so the ring keeps an even thickness
        // around the corners.
        float borderRadius = mSizeSet.borderRadius - mSizeSet.borderWidth;
        int insetLeft = mSizeSet.borderWidth;
        int insetRight = mSizeSet.borderWidth;
        int insetBottom = mSizeSet.borderWidth;
        RectF inset = null;

        switch (position) {
            case POSITION_START: {
                // START rounds only the top-left (indices 0 and 1) and bottom-left (6 and 7)
                // corners.
                outerR[0] = mSizeSet.borderRadius;
                outerR[1] = mSizeSet.borderRadius;

                outerR[6] = mSizeSet.borderRadius;
                outerR[7] = mSizeSet.borderRadius;

                innerR[0] = borderRadius;
                innerR[1] = borderRadius;

                innerR[6] = borderRadius;
                innerR[7] = borderRadius;

                insetLeft = mSizeSet.borderWidth;
                insetTop = mSizeSet.borderWidth;

                // The side shared with a neighbour gets half the inset, so the borders of two
                // adjacent segments add up to one full width; with borderWidth 2 the shared side
                // is 1.
                insetRight = mSizeSet.borderWidth / 2;
                insetBottom = mSizeSet.borderWidth;

                inset = new RectF(insetLeft, insetTop, insetRight, insetBottom);
                break;
            }
            case POSITION_END: {
                // END rounds only the top-right (2 and 3) and bottom-right (4 and 5) corners and
                // halves its left inset.
                outerR[2] = mSizeSet.borderRadius;
                outerR[3] = mSizeSet.borderRadius;

                outerR[4] = mSizeSet.borderRadius;
                outerR[5] = mSizeSet.borderRadius;

                innerR[2] = borderRadius;
                innerR[3] = borderRadius;

                innerR[4] = borderRadius;
                innerR[5] = borderRadius;

                insetLeft = mSizeSet.borderWidth / 2;
                insetTop = mSizeSet.borderWidth;

                insetRight = mSizeSet.borderWidth;
                insetBottom = mSizeSet.borderWidth;

                inset = new RectF(insetLeft, insetTop, insetRight, insetBottom);
                break;
            }
            case POSITION_BETWEEN: {
                // Middle segments keep square corners (all radii 0) and halve both side insets
                // with integer division, so borderWidth 2 gives 1 on each side.
                inset = new RectF(insetLeft / 2, insetTop, insetRight / 2, insetBottom);
                break;
            }
        }

        ShapeDrawable selectedDrawable = new ShapeDrawable();
        // The checked fill has no inset, so it is a solid rounded shape.
        selectedDrawable.setShape(new RoundRectShape(outerR, null, null));
        selectedDrawable.getPaint().setColor(mColorSet.fillColorChecked);

        //unselected
        ShapeDrawable unselectedDrawable = new ShapeDrawable();
        // The inset and inner radii cut out the middle, leaving only the border drawn in
        // strokeColor.
        unselectedDrawable.setShape(new RoundRectShape(outerR, inset, innerR));
        unselectedDrawable.getPaint().setColor(mColorSet.strokeColor);

        //StateListDrawable StateList
        StateListDrawable segStateListDrawable = new StateListDrawable();
        // The checked entry is added first so it takes priority; any other state not marked
        // selected shows the ring.
        segStateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        segStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unselectedDrawable);

        return segStateListDrawable;
    }

    /**
     * The thumb is a circle Height/2 across, stroked with the track colour of the matching state
     * so its outline blends into the track.
     */
    private StateListDrawable getSwitchThumbStateListDrawable() {
        //selected
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.OVAL);
        selectedDrawable.setSize(mSizeSet.Height / 2, mSizeSet.Height / 2);
        selectedDrawable.setStroke(mSizeSet.borderWidth, mColorSet.switchTrackOnColor);
        selectedDrawable.setColor(mColorSet.switchThumbColor);

        //unselected
        GradientDrawable unselectedDrawable = new GradientDrawable();
        unselectedDrawable.setShape(GradientDrawable.OVAL);
        unselectedDrawable.setSize(mSizeSet.Height / 2, mSizeSet.Height / 2);
        unselectedDrawable.setStroke(mSizeSet.borderWidth, mColorSet.switchTrackOffColor);
        unselectedDrawable.setColor(mColorSet.switchThumbColor);

        //StateListDrawable StateList
        StateListDrawable switchStateListDrawable = new StateListDrawable();
        switchStateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        switchStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unselectedDrawable);

        return switchStateListDrawable;
    }

    /**
     * The track is a pill Height wide and Height/2 tall with fully rounded ends; only its colour
     * differs between on and off.
     */
    private StateListDrawable getSwitchTrackStateListDrawable() {
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedDrawable.setSize(mSizeSet.Height, mSizeSet.Height / 2);
        selectedDrawable.setCornerRadius(mSizeSet.Height / 2);
        selectedDrawable.setColor(mColorSet.switchTrackOnColor);

        //unselected
        GradientDrawable unselectedDrawable = new GradientDrawable();
        unselectedDrawable.setShape(GradientDrawable.RECTANGLE);
        unselectedDrawable.setSize(mSizeSet.Height, mSizeSet.Height / 2);
        unselectedDrawable.setCornerRadius(mSizeSet.Height / 2);
        unselectedDrawable.setColor(mColorSet.switchTrackOffColor);

        //StateListDrawable StateList
        StateListDrawable switchStateListDrawable = new StateListDrawable();
        switchStateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        switchStateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unselectedDrawable);

        return switchStateListDrawable;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (onConfigChangeListener != null) {
            String runTag = (String) group.getTag();

            RadioButton button = (RadioButton) group.findViewById(checkedId);
            int checkedIndex = group.indexOfChild(button);

            if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_1)) {
                checkedIndex += 1;
            }

            if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_2)) {
                checkedIndex += 1;
            }

            if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_3)) {
                checkedIndex += 1;
            }
            if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_6)) {
                checkedIndex += 2;
            }
            if (TextUtils.equals(runTag, mRunTagSet.TYPE_SEGMENT_0)) {
                // Reverses the index for this tag, e.g. index 0 reports 2, matching how
                // createSegment() read the flag.
                checkedIndex = 2 - checkedIndex;
            }
            // The listener is only called if all three values were put without an exception.
            JSONObject info = new JSONObject();
            try {
                info.put("groupId", mGroupId);
                info.put("runTag", runTag);
                info.put("value", checkedIndex);
                onConfigChangeListener.onConfigChange(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (onConfigChangeListener != null) {
            String runTag = (String) buttonView.getTag();
            JSONObject info = new JSONObject();
            try {
                info.put("groupId", mGroupId);
                info.put("runTag", runTag);
                info.put("value", isChecked ? 1 : 0);
                onConfigChangeListener.onConfigChange(info);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (onConfigChangeListener != null) {
            String runTag = (String) v.getTag();
            JSONObject info = new JSONObject();
            try {
                info.put("groupId", mGroupId);
                info.put("runTag", runTag);
                info.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onConfigChangeListener.onConfigChange(info);

            if (mPopView != null && mPopView.isShowing()) {
                mPopView.dismiss();
            }
        }
    }


    /**
     * Dismisses the popup only if it is showing; the dismiss listener then restores the window
     * alpha.
     */
    public void close() {
        if (mPopView != null && mPopView.isShowing()) {
            mPopView.dismiss();
        }
    }


    /**
     * Sizes come from theme values under one section key, mostly scaled through GetValueByVRate,
     * and are computed once per instance.
     */
    private class SizeSet {
        public int screenWidth = tdxAppFuncs.getInstance().GetWidth();
        public int windowWidth = tdxAppFuncs.getInstance().GetValueByVRate(360);
        /**
         * The trailing arrow icon is 5% of windowWidth, e.g. 18 when windowWidth is 360.
         */
        public int iconMoreSize = (int) (windowWidth * 0.05);
        /**
         * Fixed at 2 and not scaled, unlike the other sizes.
         */
        public int borderWidth = 2;
        public int borderRadius = tdxAppFuncs.getInstance().GetValueByVRate(7);

        public float windowWidthPercent = tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Width");
        public int arrowUpSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "ArrowUpSize"));
        public int tipsIconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "TipsIconSize"));
        public int Height = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Height"));
        public int Edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Edge"));
        public int Space = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "Space"));
        public float fontSize = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGKJSZ", "Font")));
        public int SegHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGKJSZ", "SegHeight"));
    }

    /**
     * Theme colours read once per instance; strokeColor reuses the checked fill so unchecked
     * segment borders match the selected segment's fill.
     */
    private class ColorSet {
        public int switchThumbColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchThumbColor");
        public int switchTrackOnColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchTrackOnColor");
        public int switchTrackOffColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SwitchTrackOffColor");

        public int backColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor");
        public int textColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "TxtColor");

        public int textColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SegTextColor_Sel");
        public int textColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "SegTextColor");

        public int fillColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor_sel");
        public int fillColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGKJSZ", "BackColor");

        public int strokeColor = fillColorChecked;
    }

    private class ResourceSet {
        /**
         * Arrow drawable shown at the end of each tappable row.
         */
        public Drawable more = tdxAppFuncs.getInstance().GetResDrawable("img_arrow_list");
    }

    /**
     * RunTag values recognised by createSwitch(), createSegment() and onCheckedChanged(); they
     * must match the RunTag attributes in the configuration for the matching widgets to read and
     * report values.
     */
    private class RunTagSet {
        public final String TYPE_SWITCH_0 = "USERSET.HQGG.FTDJQHZB";
        public final String TYPE_SWITCH_1 = "USERSET.HQGG.FXT.XSQK";// 分析图  显示缺口
        public final String TYPE_SWITCH_2 = "USERSET.HQGG.XXPK.CJJE";// 显示成交金额
        public final String TYPE_SWITCH_3 = "USERSET.HQGG.FST.IOPV";// 显示IOPV
        public final String TYPE_SWITCH_4 = "USERSET.HQGG.FST.QDFB";
        public final String TYPE_SWITCH_5 = "USERSET.HQGG.FST.ZBYS";

        public final String TYPE_SEGMENT_0 = "USERSET.HQGG.FST.JHJJ";
        public final String TYPE_SEGMENT_1 = "USERSET.HQGG.FXT.FTSZ";
        public final String TYPE_SEGMENT_2 = "USERSET.HQGG.FST.FTSZ";
        public final String TYPE_SEGMENT_3 = "USERSET.HQGG.DRFST.FTSZ";
        public final String TYPE_SEGMENT_4 = "USERSET.HQGG.FXT.FQ";// 复权选择
        public final String TYPE_SEGMENT_5 = "USERSET.HQGG.FXT.DOWNCOLOR";// 分析图下跌颜色
        public final String TYPE_SEGMENT_6 = "USERSET.HQGG.DRFST.XZTS";//多日分时选中天数
        public final String TYPE_SEGMENT_7 = "USERSET.HQGG.FST.MG";//美股盘前盘后分时
        public final String TYPE_SEGMENT_8 = "USERSET.HQGG.MG.TIME";//美股分时时间
    }
}
