/*
 * Builds a horizontal strip of equal-width tabs from the DGTLZQBAR node of a shared XML
 * configuration, and reports the user's choice as a JSON object holding a title and a run tag. The
 * constructor loads the configuration, styles the strip, then creates one tab per item. Each
 * item's Node is stored as its tab's tag so that click handling and checkTabByRunTag can read its
 * attributes. A tab with a non-empty RunParam opens a popup of sub menu items instead of reporting
 * directly; picking one renames the tab and then notifies the listener. Colours, sizes and the
 * popup icon come from singletons read by the nested setting classes.
 */
package com.syvitix.ControlSet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ControlSet.DgtlTabViewXml.Node;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxframework.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DgtlTabView extends LinearLayout {

    /**
     * Every tab's TextView gets this same id; lookups stay unambiguous because each findViewById
     * call searches a single tab container that holds one TextView.
     */
    private static final int ID_TEXT = 1;

    /**
     * Keys of the JSON object passed to OnChoiceChangeListener; PARAM_RUNTAG carries the chosen
     * node's RunTag attribute.
     */
    public final static String PARAM_TITLE         = "param_title";
    public final static String PARAM_RUNTAG        = "param_runTag";
    private              Context     mContext;
    /**
     * These three are built as field initializers, so they are ready before the constructor body
     * calls initSelf and initView, which read them.
     */
    private              ResourceSet mResourceSet = new ResourceSet();
    private              SizeSet     mSizeSet     = new SizeSet();
    private              ColorSet    mColorSet    = new ColorSet();
    /**
     * Static, so the XML file is parsed once per process and every instance shares the same parsed
     * tree; later edits to the file are not reread.
     */
    private static       DgtlTabViewXml mTtabViewXml;
    /**
     * Synthetic root of the parsed tree, or null when the file is missing or failed to parse.
     */
    private        Node            mNodeConfig;
    private        OnChoiceChangeListener mOnChoiceChangeListener;
    /**
     * Created lazily on the first sub menu open and reused afterwards; only its content view
     * changes from one open to the next.
     */
    private        PopupWindow     mPopupWindow;


    public DgtlTabView(Context context) {
        super(context);
        mContext = context;
        // Order matters: initView reads mNodeConfig, so the configuration must be loaded first.
        initXMLConfig();
        initSelf();
        initView();
    }

    public void setOnChoiceChangeListener(OnChoiceChangeListener listener) {
        mOnChoiceChangeListener = listener;
    }

    private void initView() {
        // Leaves the strip empty when the config or its DGTLZQBAR node is missing or has no items.
        if (mNodeConfig == null || mNodeConfig.getChildCount() == 0) {
            return;
        }
        Node zhQbNode = mNodeConfig.getChildById("DGTLZQBAR");
        if (zhQbNode == null || zhQbNode.getChildCount() == 0) {
            return;
        }

        int count = zhQbNode.getChildCount();
        for (int i = 0; i < count; i++) {
            Node item = zhQbNode.getChildByIndex(i);
            // Width 0 with weight 1 splits the strip width equally among the tabs, so four items
            // each get a quarter.
            LayoutParams layoutParams_center = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams_center.weight = 1;
            LayoutParams lp_item = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);

            TextView tv_item = new TextView(mContext);
            tv_item.setText(item.getAttrByName("Title"));
            tv_item.setGravity(Gravity.CENTER);
            tv_item.setId(ID_TEXT);
            String runParam = item.getAttrByName("RunParam");
            // Items with a non-empty RunParam open a sub menu, so they get the popup icon to the
            // right of their text, drawn in a 30 by 30 box shifted 5 px down.
            if (runParam != null && !TextUtils.equals("", runParam)) {
                Drawable drawable = mResourceSet.periodMenuIcon;
                drawable.setBounds(0, 5, 30, 35);
                tv_item.setCompoundDrawables(null, null, drawable, null);
            }
            tv_item.setPadding(10, 0, 10, 10);
            LinearLayout frItem = new LinearLayout(mContext);
            frItem.setGravity(Gravity.CENTER);
            // The item's Node rides on the container as its tag; handleTabClick and
            // checkTabByRunTag cast it back to read Title, RunTag and RunParam.
            frItem.setTag(item);
            frItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleTabClick((ViewGroup) v);
                }
            });
            frItem.addView(tv_item, lp_item);
            addView(frItem, layoutParams_center);
        }
    }

    /**
     * Selects the tab whose RunTag equals runTag, for syncing the strip from outside without
     * calling the listener. Every tab is recoloured, so with no match all tabs show unselected,
     * except that a non-matching last tab may still be marked by checkTabPeriod.
     */
    public void checkTabByRunTag(String runTag) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            ViewGroup vgTab = (ViewGroup) getChildAt(i);
            TextView tvTab = vgTab.findViewById(ID_TEXT);
            Node node = (Node) vgTab.getTag();
            String tabRunTag = node.getAttrByName("RunTag");
            boolean isSelected = TextUtils.equals(runTag, tabRunTag);

            tvTab.setBackground(createIndicatorDrawable(isSelected));
            tvTab.setTextColor(isSelected ? mColorSet.tabTextColorChecked : mColorSet.tabTextColor);

            // Only the last tab falls back to the More node's items; when one matches, the last
            // tab is highlighted and shows that item's title, e.g. a More child titled Week with
            // the matching RunTag renames the last tab Week.
            if (i == count - 1 && !isSelected) {
                boolean isPeriod = checkTabPeriod(tvTab, runTag);
                if (isPeriod) {
                    break;
                }
            }
        }
    }

    /**
     * Returns true at the first child of the More node whose RunTag matches; returns false when
     * More is absent, empty or has no match, leaving the tab as already styled.
     */
    private boolean checkTabPeriod(TextView tvTab, String runTag) {
        boolean isPeriod = false;
        Node moreNode = mNodeConfig.getChildById("More");
        for (int j = 0; moreNode != null && j < moreNode.getChildCount(); j++) {
            Node itemNode = moreNode.getChildByIndex(j);
            String itemRunTag = itemNode.getAttrByName("RunTag");
            isPeriod = TextUtils.equals(runTag, itemRunTag);
            if (isPeriod) {
                tvTab.setBackground(createIndicatorDrawable(true));
                tvTab.setTextColor(mColorSet.tabTextColorChecked);
                tvTab.setText(itemNode.getAttrByName("Title"));
                break;
            }
        }
        return isPeriod;
    }

    //根据状态设置下划线绘制背景
    private Drawable createIndicatorDrawable(boolean isSelected) {
        Drawable indicator_sel = new ColorDrawable(mColorSet.tabTextColorChecked);
        Drawable indicator_def = new ColorDrawable(mColorSet.backColor);

        // When selected, the back colour layer is inset 5 px from the bottom, so a 5 px strip of
        // the checked text colour shows beneath it as an underline; unselected tabs get the plain
        // back colour.
        LayerDrawable ld_all = new LayerDrawable(new Drawable[]{indicator_sel, indicator_def});
        ld_all.setLayerInset(1, 0, 0, 0, 5);
        return isSelected ? ld_all : indicator_def;
    }

    /**
     * Items after the first get a top divider: the back colour layer is inset from the top by the
     * divider thickness, exposing the divider colour above it. With vRate 1.5 the thickness is 1
     * px; with vRate below 1 it truncates to 0 and no divider shows.
     */
    private Drawable createSubMenuItemBackDrawable(boolean isFirst) {
        Drawable indicator = new ColorDrawable(mColorSet.tvSubMenuItemDividerColor);
        Drawable backDrawable = new ColorDrawable(mColorSet.tvSubMenuItemBackColor);
        LayerDrawable lpDrawable = new LayerDrawable(new Drawable[]{indicator, backDrawable});
        lpDrawable.setLayerInset(1, 0, mSizeSet.tvSubMenuItemDividerThick, 0, 0);
        return isFirst ? backDrawable : lpDrawable;
    }

    private void initSelf() {
        // Height comes from the scaled GGBAR Height value; the width fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mSizeSet.tabLayoutHeight));
        setOrientation(HORIZONTAL);
        setBackgroundColor(mColorSet.backColor);
    }

    private void initXMLConfig() {
        // Lazy creation of the shared parser; the first view constructed pays the cost of reading
        // and parsing the file.
        if (mTtabViewXml == null) {
            mTtabViewXml = new DgtlTabViewXml();
        }
        mNodeConfig = mTtabViewXml.getConfig();
    }

    /**
     * Highlights the clicked tab and clears all others, then either opens the sub menu or reports
     * the choice.
     */
    private void handleTabClick(ViewGroup tabLayout) {
        int index = indexOfChild(tabLayout);
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup vg = (ViewGroup) getChildAt(i);
            TextView tvTab = vg.findViewById(ID_TEXT);
            tvTab.setBackground(createIndicatorDrawable(vg.equals(tabLayout)));
            tvTab.setTextColor(vg.equals(tabLayout) ? mColorSet.tabTextColorChecked :
                    mColorSet.tabTextColor);
        }

        Node node = (Node) tabLayout.getTag();
        String runParam = node.getAttrByName("RunParam");
        // A tab with a sub menu returns here without calling the listener; the listener is called
        // later from handleSubMenuItemClick once an item is picked.
        if (runParam != null && !TextUtils.equals("", runParam)) {
            handleTabPeriodClick(tabLayout, runParam);
            return;
        }

        // A missing Title or RunTag attribute is null, and JSONObject.put with a null value
        // removes the key, so the object can lack that field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_TITLE, node.getAttrByName("Title"));
            jsonObject.put(PARAM_RUNTAG, node.getAttrByName("RunTag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mOnChoiceChangeListener != null) {
            mOnChoiceChangeListener.onChoiceChange(jsonObject);
        }
    }

    private void handleTabPeriodClick(final ViewGroup tabLayout, String runParam) {
        String menuId = null;
        try {
            // The menu id is the text between the first colon and the next semicolon: M:Sub1;x and
            // M:Sub1 both give Sub1, and M::x gives an empty id. A RunParam with no colon, or
            // ending in one, throws inside the try, which leaves menuId null so nothing opens.
            String[] split = runParam.split(":");
            String[] split1 = split[1].split(";");
            menuId = split1[0];
        } catch (Exception e) {
            // malformed RunParam: no sub menu
        }
        if (menuId != null && !TextUtils.equals("", menuId)) {
            LinearLayout llParent = new LinearLayout(mContext);
            llParent.setOrientation(LinearLayout.VERTICAL);
            Node menuNode = mNodeConfig.getChildById(menuId);
            // An id that matches no direct child of the config root opens no popup.
            if (menuNode == null) {
                return;
            }
            //用户自定义弹窗背景
            final int mUseNewPopStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ(
                    "HqggZqPopMode", 0);
            // Both values are read on every open; the skin directory only matters when the pop
            // mode is 1.
            final String skinDir = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo()
                    .GetSkinDir();
            for (int i = 0; i < menuNode.getChildCount(); i++) {
                Node item = menuNode.getChildByIndex(i);
                // Items fill the popup width at the scaled item height with 5 px side margins;
                // only the first item gets a top margin and only the last a bottom margin, so a
                // single item gets both.
                LayoutParams layoutParams =
                        new LayoutParams(LayoutParams.MATCH_PARENT, mSizeSet.subMenuItemHeight);
                if (i == 0) {
                    layoutParams.topMargin = 5;
                }
                if (i == menuNode.getChildCount() - 1) {
                    layoutParams.bottomMargin = 5;
                }
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;

                TextView tvItem = new TextView(mContext);
                tvItem.setGravity(Gravity.CENTER);
                // The first item has no divider above it; see createSubMenuItemBackDrawable.
                tvItem.setBackground(createSubMenuItemBackDrawable(i == 0));
                tvItem.setText(item.getAttrByName("Title"));
                tvItem.setTextColor(mColorSet.tabTextColor);
                tvItem.setTag(item);
                // Each listener captures the tab that opened the menu, so the chosen title is
                // written onto that tab.
                tvItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleSubMenuItemClick(tabLayout, v);
                    }
                });
                llParent.addView(tvItem, layoutParams);
            }

            // A skin directory named red selects popupwindow_bkg and any other skin selects
            // popupwindow_bkg_black; the popup window gets the matching background further down.
            if (mUseNewPopStyle == 1){
                if (skinDir.equals("red")) {
                    llParent.setBackgroundResource(R.drawable.popupwindow_bkg);
                } else {
                    llParent.setBackgroundResource(R.drawable.popupwindow_bkg_black);
                }
            }

            if (mPopupWindow == null) {
                mPopupWindow = new PopupWindow();
                // Being focusable and outside-touchable lets a touch outside the popup, or the
                // back key, dismiss it.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setWidth(mSizeSet.subMenuItemWidth);
                mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                //关闭popwindow，背景灰度恢复
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // This listener is created once, so it uses the pop mode read on the first
                        // open; later changes to that setting do not reach it.
                        if (mUseNewPopStyle ==1) {
                            ToolUtil.backgroundAlpha(1f);
                        }
                    }
                });
            }
            // Each open replaces the content with a freshly built list, so items from an earlier
            // menu do not linger.
            mPopupWindow.setContentView(llParent);

            if (mUseNewPopStyle ==1){
                if (skinDir.equals("red")) {
                    mPopupWindow.setBackgroundDrawable(
                            mContext.getResources().getDrawable( R.drawable.popupwindow_bkg));
                } else {
                    mPopupWindow.setBackgroundDrawable(
                            mContext.getResources().getDrawable( R.drawable.popupwindow_bkg_black));
                }

            }
            // Anchored to the tab's TextView, 20 px below it, with Gravity.END aligning the
            // popup's end edge to the anchor's end edge.
            PopupWindowCompat.showAsDropDown(mPopupWindow, tabLayout.findViewById(ID_TEXT), 0, 20,
                    Gravity.END);
            if (mUseNewPopStyle == 1){
                // Dims the window behind the popup while it shows; alpha returns to 1 when the
                // popup closes.
                ToolUtil.backgroundAlpha(0.7f);
            }
        }
    }

    /**
     * Renames the owning tab to the picked item's title, closes the popup, and reports that item's
     * title and RunTag to the listener.
     */
    private void handleSubMenuItemClick(ViewGroup tabLayout, View v) {
        ViewGroup vg = (ViewGroup) v.getParent();
        int index = vg.indexOfChild(v);
        TextView tvTab = tabLayout.findViewById(ID_TEXT);
        Node node = (Node) v.getTag();
        String title = node.getAttrByName("Title");
        tvTab.setText(title);

        // Only a showing popup is dismissed, so the alpha reset runs only when the popup was open.
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            int mUseNewPopStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ(
                    "HqggZqPopMode", 0);
            if (mUseNewPopStyle == 1){
                ToolUtil.backgroundAlpha(1f);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_TITLE, title);
            jsonObject.put(PARAM_RUNTAG, node.getAttrByName("RunTag"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mOnChoiceChangeListener != null) {
            mOnChoiceChangeListener.onChoiceChange(jsonObject);
        }
    }

    /**
     * Receives a JSONObject with PARAM_TITLE and PARAM_RUNTAG keys, either from a plain tab click
     * or from a sub menu pick.
     */
    public interface OnChoiceChangeListener {
        void onChoiceChange(JSONObject jsonObject);
    }

    class ResourceSet {
        /**
         * A single drawable shared by every tab that has a RunParam; initView sets the bounds on
         * this one instance each time it uses it.
         */
        Drawable periodMenuIcon = tdxAppFuncs.getInstance().GetResDrawable("lab_popmenu");
    }

    /**
     * All colours come from the GGBAR section of the colour singleton; tabTextColorChecked also
     * serves as the selected tab's underline colour.
     */
    class ColorSet {
        int tabTextColor;
        int tabTextColorChecked;
        int backColor;
        int tvSubMenuItemBackColor;
        int tvSubMenuItemDividerColor;

        ColorSet() {
            tdxColorSetV2 colorSet = tdxColorSetV2.getInstance();
            backColor = colorSet.GetTdxColorSet("GGBAR", "BackColor");
            tabTextColor = colorSet.GetTdxColorSet("GGBAR", "BtnTxtColor");
            tabTextColorChecked = colorSet.GetTdxColorSet("GGBAR", "BtnTxtColor_Sel");

            tvSubMenuItemBackColor = colorSet.GetTdxColorSet("GGBAR", "SubMenuItemBackColor");
            tvSubMenuItemDividerColor = colorSet.GetTdxColorSet("GGBAR",
                    "SubMenuItemDividerColor");
        }
    }

    class SizeSet {
        float fontSize;
        int   tvSubMenuItemDividerThick;
        int   tabLayoutHeight;
        int   subMenuItemHeight;
        int   subMenuItemWidth;

        /**
         * Config sizes are scaled by the vertical or horizontal rate and truncated: a Height of 80
         * with vRate 1.5 becomes 120 px, and 45 with vRate 1.5 becomes 67.
         */
        SizeSet() {
            tdxAppFuncs app = tdxAppFuncs.getInstance();
            tdxSizeSetV2 sizeSet = tdxSizeSetV2.getInstance();
            float vRate = app.GetVRate();
            float hRate = app.GetHRate();
            tabLayoutHeight = (int) (sizeSet.GetTdxEdge("GGBAR", "Height") * vRate);
            subMenuItemWidth = (int) (sizeSet.GetTdxEdge("GGBAR", "SubMenuItemWidth") * hRate);
            subMenuItemHeight = (int) (sizeSet.GetTdxEdge("GGBAR", "SubMenuItemHeight") * vRate);
            fontSize = app.GetTextSize(app.GetFontSize1080_ASCII(
                    sizeSet.GetTdxFontInfo("GGBAR", "SettingFont")));
            tvSubMenuItemDividerThick = (int) (1f * vRate);
        }

    }
}
