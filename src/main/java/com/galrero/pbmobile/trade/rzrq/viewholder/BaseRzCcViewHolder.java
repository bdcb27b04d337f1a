/*
 * Builds the margin-trading holdings screen: a header of account figures with a show/hide eye
 * toggle, and a tab strip that swaps one of three lazily created pages into a view flipper,
 * labelled holdings, unsettled financing contracts and unsettled short-selling contracts.
 * assignViews wires the views, applies theme colours, sets up the eye and the tabs, places the
 * holdings page and requests holdings. Callers push account data through setMoeny, setRzMoeny and
 * setFdValue, which cache what they receive so the header can be masked and later restored.
 * Holdings data and refresh calls reach the holdings page only while it is the page on screen.
 * Subclasses supply a config array through getConfig.
 */
package com.galrero.pbmobile.trade.rzrq.viewholder;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.trade.rzrq.PbRzWtBtnInter;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRQView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRZView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implements OnTouchListener so the flipper can pass its touches on to the page it shows; T is the
 * context type handed to BaseViewHolder.
 */
public abstract class BaseRzCcViewHolder<T extends Context>
        extends BaseViewHolder<T>
        implements View.OnTouchListener {

    /**
     * Page ids; they equal the tags given to tabLayout.addTab, so the tab listener's cases 1 to 3
     * map straight onto them, and they are also the values held by mViewSwitcherIndex and
     * mViewType.
     */
    public static final int VIEW_CC = 1;
    public static final int VIEW_RZ = 2;
    public static final int VIEW_RQ = 3;

    private JSONArray config;

    private PbHorizontalTabLayout tabLayout;
    /**
     * BaseViewHolder's constructor runs assignViews before this initializer, so the first
     * onChangeView(VIEW_CC) there creates and adds the holdings page; the initializer then
     * records that page.
     */
    public int mViewSwitcherIndex = VIEW_CC;

    private PbViewFlipper mFlipper;

    /**
     * Id of the page actually inside the flipper, kept apart from mViewSwitcherIndex, which
     * records the last requested page even when changePage is false; ChangeView compares against
     * this one.
     */
    private int mViewType = VIEW_CC;

    /**
     * Each page is built on its first selection and then reused, so switching back to a tab keeps
     * that page's state; any of the three may still be null.
     */
    private PbRzCCView mCCView;
    private PbRzUnsettledRZView rzView;
    private PbRzUnsettledRQView rqView;

    /**
     * Last account objects received, kept so that reopening the eye can repaint real figures after
     * hideMoney has overwritten the text.
     */
    private JSONObject moneyObject;
    private JSONObject rzrqObject;

    private TextView zzcValue;
    private TextView jzcValue;
    private TextView kyzjValue;
    private TextView kybzjValue;
    private TextView ccsjValue;
    private TextView zfzValue;
    private TextView rzfzValue;
    private TextView rqfzValue;
    private TextView fdzValue;
    private TextView jrykValue;
    private ImageView eyeImag;

    /**
     * While false, updateMoneyView and updateRzMoneyView paint nothing, and setFdValue masks the
     * figure again after computing it.
     */
    private boolean eyeOpen = true;
    /**
     * Last displayed text of the fdz figure, including any plus sign and formatting, or "--"; only
     * setFdValue with isChang false writes it.
     */
    private String fdValue = "--";

    /**
     * Passed to each page when it is constructed; this class does not post to it itself.
     */
    private Handler mHandler;

    private View hedaView;
    private TextView zzcTv;
    private TextView jzcTv;
    private TextView kyzjTv;
    private TextView kybzjTv;
    private TextView ccsjTv;
    private TextView zfzTv;
    private TextView rzfzTv;
    private TextView rqfzTv;
    private TextView fdzTv;
    private TextView jrykTv;

    protected BaseRzCcViewHolder(T activity, Handler handler) {
        super(activity);
        mHandler = handler;
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_jy_rzrq_cc_view_holder_view;
    }

    @Override
    protected void assignViews(View rootView) {
        // initView must run first because the colour, eye and tab steps use the fields it fills;
        // the holdings page is then placed and its data requested.
        initView();
        initViewColors();
        initShoweye();
        initTabLayout();
        onChangeView(VIEW_CC, true);
        requestHoldStock(null, null);
    }

    @Override
    protected void onFinishInstantiate() {
        // getConfig is called once here and its result kept in config.
        config = getConfig();
    }

    public void initView() {
        hedaView = findViewById(R.id.pb_jy_rz_cc_fragment_layout);
        zzcTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_zzc);
        zzcValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_zzc_tv);
        jzcTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_jzc);
        jzcValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_jzc_tv);
        kyzjTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_kyzj);
        kyzjValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_kyzj_tv);
        kybzjTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_kybzj);
        kybzjValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_kybzj_tv);
        ccsjTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_ccsj);
        ccsjValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_ccsj_tv);
        zfzTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_zfz);
        zfzValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_zfz_tv);
        rzfzTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_rzfz);
        rzfzValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_rzfz_tv);
        rqfzTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_rqfz);
        rqfzValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_rqfz_tv);
        fdzTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_fdyk);
        fdzValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_fdyk_tv);
        jrykTv = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_jryk);
        jrykValue = (TextView) findViewById(R.id.pb_jy_rz_cc_fragment_money_jryk_tv);
        eyeImag = (ImageView) findViewById(R.id.pb_jy_rz_cc_fragment_money_eye);
        mFlipper = (PbViewFlipper) findViewById(R.id.pb_jy_rz_cc_fragment_flipper);
        // onTouch hands the flipper's touches to its current page; being long-clickable makes the
        // flipper's own touch handling claim the gesture, so it keeps receiving the move and up
        // events after the down.
        mFlipper.setOnTouchListener(this);
        mFlipper.setLongClickable(true);
        tabLayout = (PbHorizontalTabLayout) findViewById(R.id.pb_jy_rz_cc_fragment_tab_layout);
        // Resets the mask state so each fresh set of views starts with figures visible.
        eyeOpen = true;
    }

    public void initViewColors() {
        // Ten dp converted to pixels; with all eight radii equal, the header gets an evenly
        // rounded background in theme colour c_2_10.
        float dimen = PbViewTools.dip2px(10.0f);
        float[] radiuses = new float[]{dimen, dimen, dimen, dimen, dimen, dimen, dimen, dimen};
        hedaView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(radiuses, 3, "c_2_10", "c_2_10"));

        findViewById(R.id.pb_jy_rz_cc_fragment_view_holder_bg).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        findViewById(R.id.pb_jy_rz_cc_fragment_appbar_layout).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        findViewById(R.id.pb_jy_rz_cc_fragment_tab_layout_line).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        //布局分割线
        findViewById(R.id.pb_jy_rz_cc_fragment_line_view1).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
        findViewById(R.id.pb_jy_rz_cc_fragment_line_view2).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
        findViewById(R.id.pb_jy_rz_cc_fragment_line_view3).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
        findViewById(R.id.pb_jy_rz_cc_fragment_line_view4).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));
        findViewById(R.id.pb_jy_rz_cc_fragment_line_view5).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        // Labels take c_21_2 and values start at c_1_29; updateMoneyView and setFdValue later
        // recolour zzcValue and fdzValue according to their data.
        zzcTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        jzcTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        kyzjTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        kybzjTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        ccsjTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        zfzTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        rzfzTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        rqfzTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        fdzTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        jrykTv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        zzcValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        jzcValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        kyzjValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        kybzjValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        ccsjValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        zfzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        rzfzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        rqfzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        jrykValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));

    }

    public void updateTabColors() {
        // Guards a layout without the tab strip; because this return comes first, the pages are
        // not told of the theme change either.
        if(tabLayout==null){
            return;
        }
        // A page is notified only if it has been created.
        if (mCCView != null && mCCView instanceof PbOnThemeChangedListener) {
            mCCView.onThemeChanged();
        }
        if (rzView != null && rzView instanceof PbOnThemeChangedListener) {
            rzView.onThemeChanged();
        }
        if (rqView != null && rqView instanceof PbOnThemeChangedListener) {
            rqView.onThemeChanged();
        }

        tabLayout.setTextIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"));

        float dimen = PbViewTools.dip2px(10.0f);
        // Unlike the header, only the first four radii are 10 dp and the last four are zero.
        float[] radiuses = new float[]{dimen, dimen, dimen, dimen, 0, 0, 0, 0};
        tabLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(radiuses, 3, "c_2_10", "c_2_10"));

        tabLayout.updateTabColors();
    }

    protected abstract JSONArray getConfig();

    public void initShoweye() {
        // The theme only picks the drawable; the data steps are the same in both branches. With
        // the eye open, cached figures are repainted and the fdz figure is rebuilt from fdValue
        // with isChang false.
        if (PbThemeManager.getInstance().isBlackTheme()) {
            if (eyeOpen) {
                eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_open_black);
                updateMoneyView();
                updateRzMoneyView();
                setFdValue(fdValue, false);
            } else {
                eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_close_black);
                hideMoney();
            }
        } else {
            if (eyeOpen) {
                eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_open);
                updateMoneyView();
                updateRzMoneyView();
                setFdValue(fdValue, false);
            } else {
                eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_close);
                hideMoney();
            }
        }

        // Each click flips eyeOpen. Reopening passes fdValue with isChang true, because fdValue
        // already holds the summed figure and the false path would add field 629 to it a second
        // time.
        eyeImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PbThemeManager.getInstance().isBlackTheme()) {
                    if (eyeOpen) {
                        eyeOpen = false;
                        eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_close_black);
                        hideMoney();
                    } else {
                        eyeOpen = true;
                        eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_open_black);
                        updateMoneyView();
                        updateRzMoneyView();
                        setFdValue(fdValue, true);
                    }

                } else {
                    if (eyeOpen) {
                        eyeOpen = false;
                        eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_close);
                        hideMoney();
                    } else {
                        eyeOpen = true;
                        eyeImag.setBackgroundResource(R.drawable.pb_jy_rz_cc_fragment_money_eye_open);
                        updateMoneyView();
                        updateRzMoneyView();
                        setFdValue(fdValue, true);
                    }
                }
            }
        });
    }

    private void initTabLayout() {
        if(tabLayout==null){
            return;
        }
        tabLayout.setTextIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"));
        float dimen = PbViewTools.dip2px(10.0f);
        float[] radiuses = new float[]{dimen, dimen, dimen, dimen, 0, 0, 0, 0};
        tabLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(radiuses, 3, "c_2_10", "c_2_10"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                // The tag is unboxed to int, so each tab must carry the integer tag given in
                // addTab below; the tag, not the position, decides the page.
                int tag = (int) tab.getTag();
                switch (tag) {
                    case 1://持仓
                        onChangeView(VIEW_CC, true);
                        // Holdings are requested again each time this tab is chosen, because
                        // updateCCData drops data while another page is shown.
                        requestHoldStock(null, null);
                        break;
                    case 2://融资
                        onChangeView(VIEW_RZ, true);
                        break;
                    case 3://融券
                        onChangeView(VIEW_RQ, true);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.addTab("持仓", 1);
        tabLayout.addTab("未了结融资合约", 2);
        tabLayout.addTab("未了结融券合约", 3);
        // Marks holdings as the starting tab, matching the page that assignViews places next.
        tabLayout.getTabLayout().getTabAt(0).select();
    }

    /**
     * Does nothing when index equals mViewSwitcherIndex, so choosing the same tab again neither
     * rebuilds nor re-adds its page. With changePage false the index moves and the page is built
     * but not shown; every call here passes true.
     */
    private void onChangeView(int index, boolean changePage) {
        switch (index) {
            case VIEW_CC:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (mCCView == null) {
                        mCCView = new PbRzCCView(mActivity, mHandler);
                    }
                    if (changePage) {
                        ChangeView(index, mCCView);
                    }
                }
                break;
            case VIEW_RZ:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (rzView == null) {
                        rzView = new PbRzUnsettledRZView(mActivity, mHandler);
                    }
                    if (changePage) {
                        ChangeView(index, rzView);
                    }
                }
                break;
            case VIEW_RQ:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (rqView == null) {
                        rqView = new PbRzUnsettledRQView(mActivity, mHandler);
                    }
                    if (changePage) {
                        ChangeView(index, rqView);
                    }
                }
                break;
        }
    }

    /**
     * The flipper holds at most one child: the old page is removed before the new one is added,
     * which lets onTouch treat child 0 as the current page. Example: on the financing tab
     * mViewType is 2; choosing holdings removes that page, adds mCCView and sets mViewType to 1.
     */
    private void ChangeView(int index, View view) {
        if (index == mViewType) {
            return;
        }
        mFlipper.removeAllViews();
        mFlipper.addView(view);
        mViewType = index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches on the flipper are copied to the current page; returning false leaves the
        // flipper's own handling in place.
        View currentDetailView = mFlipper.getChildAt(0);
        if (currentDetailView != null) {
            currentDetailView.dispatchTouchEvent(motionEvent);
        }
        return false;
    }

    public void requestHoldStock(String marketID, String code) {
        // Only sends the request through the shared data manager; no reply is handled here.
        PbJYDataManager.getInstance().Request_HoldStock(-1, -1, -1, null, null);
    }

    public void setListener(PbRzWtBtnInter listener) {
        // The listener is not stored, so it reaches the holdings page only if that page already
        // exists.
        if (mCCView != null) {
            mCCView.setListener(listener);
        }
    }

    public void setMoeny(JSONObject rejsonObject) {
        // The object is kept even while the eye is closed; updateMoneyView then paints nothing, so
        // the mask stays until the eye is reopened.
        moneyObject = rejsonObject;
        updateMoneyView();
    }

    public void setRzMoeny(JSONObject rzrqObject) {
        this.rzrqObject = rzrqObject;
        updateRzMoneyView();
    }

    public void updateRzMoneyView() {
        if (rzrqObject != null) {
            if (eyeOpen) {
                // These three fields are shown as received, without the numeric check and
                // formatting that field 97 gets.
                zfzValue.setText(rzrqObject.getAsString("621"));
                rzfzValue.setText(rzrqObject.getAsString("671"));
                rqfzValue.setText(rzrqObject.getAsString("978"));
            }
        }
    }

    public void updateMoneyView() {
        if (moneyObject != null) {
            if (eyeOpen) {
                String zzc = moneyObject.getAsString("97");
                // Only field 97 is checked: a numeric value is formatted with 2 digits and
                // coloured c_6_7, and anything else shows "--" in the default colour. The other
                // four fields are shown as received.
                if (PbViewTools.isNumeric(zzc)) {
                    String dxCount = PbTradeDetailUtils.formatWithDigits(zzc, 2);
                    zzcValue.setText(dxCount);
                    zzcValue.setTextColor(PbThemeManager.getInstance().getColorById("c_6_7"));
                } else {
                    zzcValue.setText("--");
                    zzcValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                }
                jzcValue.setText(moneyObject.getAsString("630"));
                kyzjValue.setText(moneyObject.getAsString("93"));
                kybzjValue.setText(moneyObject.getAsString("111"));
                ccsjValue.setText(moneyObject.getAsString("96"));
            }
        }
    }

    /**
     * With isChang true, value is shown as given, the eye state is ignored and fdValue is left
     * unchanged. With isChang false, field 629 from rzrqObject is added first, and the result is
     * cached in fdValue and shown, or masked again while the eye is closed. A positive result gets a "+"
     * prefix and colour c_1_2, zero gets c_1_29, and a negative result gets c_1_3.
     */
    public void setFdValue(String value, boolean isChang) {
        // Null until initView has run, so an earlier call is ignored.
        if (fdzValue == null) {
            return;
        }
        if (isChang) {
            fdzValue.setText(value);
            if (PbViewTools.isNumeric(value)) {
                String dxCount = PbTradeDetailUtils.formatWithDigits(value, 2);
                if (PbViewTools.compareInt(value, "0") > 0) {
                    fdzValue.setText("+" + dxCount);
                    fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                } else if (PbViewTools.compareInt(value, "0") == 0) {
                    fdzValue.setText(dxCount);
                    fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                } else {
                    fdzValue.setText(dxCount);
                    fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                }
            } else {
                fdzValue.setText("--");
                fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
            }
        } else {
            // Field 629 falls back to "--" when no margin object has arrived yet.
            String xyjrz = "--";
            if (rzrqObject != null) {
                xyjrz = rzrqObject.getAsString("629");
            }
            String total = "--";
            // Numeric parts are combined, and a missing one falls back to the other. Example:
            // value "12" with no margin object leaves xyjrz as "--", so total is "12"; if neither
            // is numeric, total stays "--".
            if (PbViewTools.isNumeric(value) && PbViewTools.isNumeric(xyjrz)) {
                total = PbViewTools.add(value, xyjrz, -1, false);
            } else if (PbViewTools.isNumeric(value)) {
                total = value;
            } else if (PbViewTools.isNumeric(xyjrz)) {
                total = xyjrz;
            }
            if (PbViewTools.isNumeric(total)) {
                String dxCount = PbTradeDetailUtils.formatWithDigits(total, 2);
                if (PbViewTools.compareInt(total, "0") > 0) {
                    fdzValue.setText("+" + dxCount);
                    fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                } else if (PbViewTools.compareInt(total, "0") == 0) {
                    fdzValue.setText(dxCount);
                    fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                } else {
                    fdzValue.setText(dxCount);
                    fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                }
                // fdValue keeps the displayed text rather than the raw total, so it can carry a
                // plus sign.
                fdValue = fdzValue.getText().toString();
            } else {
                fdzValue.setText("--");
                fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                fdValue = "--";
            }
            // The figure is computed and cached before it is masked, so reopening the eye can
            // restore it from fdValue.
            if (!eyeOpen) {
                fdzValue.setText("******");
                fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
            }
        }
    }

    public void hideMoney() {
        // Only the text is overwritten; the cached objects and fdValue remain, and reopening
        // restores from them. zzcValue and fdzValue also get their colour reset because they are
        // the only figures coloured by value.
        zzcValue.setText("******");
        jzcValue.setText("******");
        kyzjValue.setText("******");
        kybzjValue.setText("******");
        ccsjValue.setText("******");
        zzcValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        fdzValue.setText("******");
        fdzValue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        zfzValue.setText("******");
        rzfzValue.setText("******");
        rqfzValue.setText("******");
    }

    public void updateCCData(JSONObject json) {
        // Data are forwarded only while holdings is the page in the flipper; otherwise they are
        // dropped, and selecting the holdings tab requests them again.
        if (mCCView != null && mViewType == VIEW_CC) {
            mCCView.updateData(json);
        }
    }

    public void updateCCNotifyDataSet() {
        // Same rule as updateCCData: the refresh reaches the holdings page only while it is
        // displayed.
        if (mCCView != null && mViewType == VIEW_CC) {
            mCCView.notifyDataSet();
        }
    }
}
