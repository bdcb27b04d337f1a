/*
 * Builds one list row for a position/trade list from a JSON config array that the subclass
 * supplies. `onFinishInstantiate` reads that array once. It takes the extra-info entry from the
 * last element, or else from any element flagged `isExtra`. It then creates one auto-sizing text
 * cell for every entry that is neither money info nor extra and appends it to the public
 * container. Each cell is also indexed by a code string, so callers can later fill it by index or
 * by code. The same holder toggles the extra-info area and the cancel button, and themes the row's
 * backgrounds.
 */
package com.galrero.pbmobile.trade.qqtrade.baseview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public abstract class BaseQQListItemViewHolder<T extends Context> extends BaseViewHolder<T> {

    /**
     * Receives the generated cells in config order; it must be assigned before `addCells` runs,
     * because every cell is added to it.
     */
    protected LinearLayout llPublicContainer;
    private View btnCancel;
    private GridView gvExtras;
    /**
     * The `extraInfo` array of the config entry flagged `isExtra`; if several entries carry the
     * flag, the last one in the array wins.
     */
    private JSONArray extraInfos;
    /**
     * Keyed by the code from `getSubscriptionInfo` with spaces removed, so every tag without a
     * code shares the key "" and only its last cell stays reachable here.
     */
    protected Map<String, TextView> textViews;
    protected JSONArray configMgr;
    private ViewGroup rlExtraInfoContainer;

    protected BaseQQListItemViewHolder(T mContext) {
        super(mContext);
    }

    public View getCancelBtn() {
        return btnCancel;
    }

    public LinearLayout getPublicContainer() { return llPublicContainer;}

    public void setExtraInfoShown(boolean isShown) {
        if(rlExtraInfoContainer == null) return;
        rlExtraInfoContainer.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public void setCancelBtnShown(boolean isShown) {
        if(btnCancel == null) return;
        btnCancel.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public GridView getGvExtras(){return gvExtras;}

    public void setCancelTransListener(View.OnClickListener l) {
        setViewOnClickListener(btnCancel, l);
    }

    public Map<String, TextView> getTextCells() {
        return textViews;
    }

    protected abstract JSONArray getConfigArray();

    @Override
    protected void onFinishInstantiate() {
        // The array must hold at least one element, because the next step reads its last index and
        // an empty array makes that index -1.
        configMgr = getConfigArray();

        JSONObject extraObj = (JSONObject) configMgr
                .get(configMgr.size() - 1);

        // The last element is checked first; only when it is not flagged does the loop scan every
        // entry.
        if("true".equalsIgnoreCase(extraObj.getAsString("isExtra"))) {
            extraInfos = (JSONArray) extraObj.get("extraInfo");
        }
        else {
            for (JSONObject config :
                    (Iterable<JSONObject>) (Iterable) configMgr) {
                if("true".equalsIgnoreCase(config.getAsString("isExtra"))) {
                    extraInfos = (JSONArray) config.get("extraInfo");
                }
            }
        }

        textViews = new HashMap<>();

        // `getConfigArray` is called again here rather than reusing `configMgr`, so both calls
        // must return the same entries for cells and extra info to agree.
        for (JSONObject config :
                (Iterable<JSONObject>) (Iterable) getConfigArray()) {
            if(!"true".equalsIgnoreCase(config.getAsString("isMoneyInfo"))
                    && !"true".equalsIgnoreCase(config.getAsString("isExtra"))) {

                addCells(llPublicContainer, config);
            }
        }

        if(getGvExtras() != null) {
            // A transparent selector removes the grid's press highlight.
            getGvExtras().setSelector(new ColorDrawable(0));
            // The column count depends only on the last config element: a missing or empty
            // `extraInfo`, or fewer than 3 items, gives one column; otherwise two.
            if(OptionStockUtils.isEmpty(extraObj) || OptionStockUtils.isEmpty(extraObj.get("extraInfo"))
                    || ((JSONArray ) extraObj.get("extraInfo")).size()<3){
                getGvExtras().setNumColumns(1);
            }else{
                getGvExtras().setNumColumns(2);
            }
        }

    }

    protected void addCells(LinearLayout base, JSONObject configObj) {
        float width;
        // The configured width is in dp and converted below; it is overridden for the four tags
        // listed in `isUseWidth`.
        width = PbSTD.StringToValue(configObj.getAsString("width"));

        String tag = configObj.getAsString("tag");
        //手动添加的View 文字内容动态设置

        TextView textView = filterTextViewCell(mActivity, getSubscriptionInfo(configObj.getAsString("tag")));

        // Every cast below requires `filterTextViewCell` to return a `PbAutoScaleTextView`; a
        // subclass override returning another `TextView` throws `ClassCastException`.
        if(getSubscriptionInfo(configObj.getAsString("tag")).equals("64")){
            ((PbAutoScaleTextView) textView).setMaxLines(2);
        }
        else if(getSubscriptionInfo(configObj.getAsString("tag")).equals("116")){
            ((PbAutoScaleTextView) textView).setMaxLines(1);
        }
        ((PbAutoScaleTextView) textView).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        ((PbAutoScaleTextView) textView).setAutoSizeTextTypeUniformWithConfiguration(1,15,1,TypedValue.COMPLEX_UNIT_DIP
        );

            // The key strips spaces, matching `getTextCell(String)`, so a lookup of "135, 137"
            // finds the "135,137" cell.
            textViews.put(getSubscriptionInfo(configObj.getAsString("tag")).replace(" ",""), textView);
            textView.setGravity(Gravity.CENTER_VERTICAL|(OptionStockUtils.getGravity(getGravity(configObj.getAsString("tag")))));
            ((PbAutoScaleTextView)textView).setTextColor(PbThemeManager.getInstance().getGeneralTextColor());

        LinearLayout.LayoutParams layoutParams;
        // Some tags take a share (out of 22) of the screen width; the rest use the configured dp width
        final int margin = 20;
        // Example: a 1080px-wide screen at density 3 gives 1080 - 60 = 1020px; "position_name"
        // then takes 1020 * 6 / 22 = 278px with integer division.
        int totalWidth = PbViewTools.getScreenSize(mActivity).widthPixels - PbDisplayUtils.dp2px(mActivity, margin);
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = PbDisplayUtils.dp2px(mActivity, width);
        if (isUseWidth(tag)) {
            // The shares are 6 + 5 + 6 + 5 = 22, so the four shared-width tags together span the
            // full width less the margin.
            layoutParams.width = totalWidth * getWidth(tag) / 22;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = PbDisplayUtils.dp2px(mActivity, width);
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        layoutParams.gravity = OptionStockUtils.getGravity(getGravity(configObj.getAsString("tag")));
        textView.setLayoutParams(layoutParams);
        base.addView(textView);
    }

    private boolean isUseWidth(String tag) {
        if(TextUtils.equals(tag, "position_name")
                ||TextUtils.equals(tag, "position_cc_ky")
                ||TextUtils.equals(tag, "position_kcj_xj")
                ||TextUtils.equals(tag, "position_fdyk")){
            return true;
        }
        return false;
    }
    /**
     * Returns the tag's share out of 22 used by `addCells`; 0 for any other tag.
     */
    private int getWidth(String tag) {
        if(TextUtils.isEmpty(tag)) return  0;
        switch (tag){
            case "position_name":
            case "position_kcj_xj":

                return 6;
            case "position_cc_ky":
            case "position_fdyk":
                return 5;

        }
        return 0;
    }
    /**
     * Maps a config tag to the code string used as the cell key and for the max-lines choice;
     * unknown or empty tags give "".
     */
    private String getSubscriptionInfo(String tag) {
        if(TextUtils.isEmpty(tag)) return  "";
        switch (tag){
            case "position_mark":
                return "40009";
            case "position_ljyk":
                return "40012";
            case "position_bdcode":
                return "40008";
            case "position_code":
                return "40010";
            case "position_name":
                return "64";
            case "position_cc_ky":
                return "135,137";
            case "position_kcj_xj":
                return "136,138";
            case "position_fdyk":
                return "141,1010";
            case "position_delta":
                return "40001";
            case "position_gamma":
                return "40002";
            case "position_vega":
                return "40003";
            case "position_theta":
                return "40004";
            case "position_rho":
                return "40005";
            case "position_time_value":
                return "40006";
            case "position_sz":
                return "40007";
        }
        return "";
    }
    /**
     * Only "position_name" is left-aligned; every other tag, including an empty one, is centred.
     */
    private String getGravity(String tag) {
        if(TextUtils.isEmpty(tag)) return  "middle";
        switch (tag){
            case "position_name":
                return "left";
        }
        return "middle";
    }
    /**
     * Subclasses may override this to build a different cell; the default shows "--" until real
     * data is set.
     */
    protected TextView filterTextViewCell(T mContext, String tag) {
                PbAutoScaleTextView tv = new PbAutoScaleTextView(mContext);
                tv.setText("--");
                return tv;
    }

    public PbAutoScaleTextView getTextCell(int position) {
        // The index follows the order in which `addCells` appended cells, which is the config
        // order after filtering.
        return (PbAutoScaleTextView) llPublicContainer.getChildAt(position);
    }

    public TextView getTextCell(String tag) {
        // Returns null when no cells exist or the tag is empty; otherwise spaces are stripped to
        // match the stored keys.
        if(textViews.size()<1) return null;
        if(TextUtils.isEmpty(tag)) return null;

        return textViews.get(tag.replace(" ",""));
    }

    @Override
    protected void assignViews(View mRootView) {
        llPublicContainer = (LinearLayout) findViewById(R.id.ll_public_container);
        gvExtras = (GridView) findViewById(R.id.gv_extrainfos);
        btnCancel = findViewById(R.id.tv_public_cancel_trans);

        rlExtraInfoContainer = (ViewGroup) findViewById(R.id.rl_extrainfo_container);

        // Colours are applied only after the views are looked up, since `initViewColors` finds its
        // own views by id.
        initViewColors();
    }

    protected void initViewColors(){
        findViewById(R.id.ll_background).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        findViewById(R.id.rl_extrainfo_container).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        findViewById(R.id.line_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_public_listitem_layout;
    }

    /**
     * The extra-info area is shown only when the row's own state equals the current drop-menu
     * state, so at most the matching rows expand.
     */
    public void changeDropMenuState(int localState, int state) {
        if(localState == state) {
            setExtraInfoShown(true);
        }
        else {
            setExtraInfoShown(false);
        }
    }
}
