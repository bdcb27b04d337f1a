/*
 * Builds a list row whose text cells come from a JSON config array that subclasses supply through
 * getConfigArray. onFinishInstantiate needs assignViews to have bound llPublicContainer first,
 * because it adds the cells there. It finds the entry flagged isExtra and keeps its extraInfo
 * list. It then creates one auto-scaling cell per ordinary entry, in config order, and indexes
 * each cell by its subscriptionInfo with spaces removed. Callers then reach cells by name or by
 * position, and toggle the extra-info area, the cancel button and the edit-price button.
 */
package com.galrero.pbmobile.trade.optionandstockpages.publicviews;

import android.content.Context;
import android.graphics.Color;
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
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public abstract class BaseListItemViewHolder<T extends Context> extends BaseViewHolder<T> {

    protected LinearLayout llPublicContainer;
    /**
     * Keys are subscriptionInfo values with spaces stripped. The map stays null until
     * onFinishInstantiate runs.
     */
    protected Map<String, TextView> textViews;
    private ViewGroup rlExtraInfoContainer;
    private GridView gvExtras;
    private View btnCancel;
    private View gaijia;
    protected JSONArray configMgr;
    /**
     * Holds the extraInfo list of the config entry flagged isExtra, or null if no entry is
     * flagged.
     */
    private JSONArray extraInfos;

    protected BaseListItemViewHolder(T t) {
        super(t);
    }

    public View getCancelBtn() {
        return btnCancel;
    }

    public View getGaiJiaBtn() {
        return gaijia;
    }

    public LinearLayout getPublicContainer() {
        return llPublicContainer;
    }

    public void setExtraInfoShown(boolean shown) {
        // Using this to hide the extra info even no data set.
        if (rlExtraInfoContainer == null) return;
        rlExtraInfoContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setCancelBtnShown(boolean shown) {
        // Subclasses whose layout lacks the cancel button leave btnCancel null, so the call
        // becomes a no-op.
        if (btnCancel == null) return;
        btnCancel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public GridView getGvExtras() {
        return gvExtras;
    }

    public void setCancelTransListener(View.OnClickListener onClickListener) {
        setViewOnClickListener(btnCancel, onClickListener);
    }

    public Map<String, TextView> getTextCells() {
        return textViews;
    }

    @Override
    protected void onFinishInstantiate() {
        configMgr = getConfigArray();
        // The config needs at least one entry, because the last entry is read directly and checked
        // first for the extra flag.
        JSONObject lastConfig = (JSONObject) configMgr.get(configMgr.size() - 1);
        // Get extra info.
        if ("true".equalsIgnoreCase(lastConfig.getAsString("isExtra"))) {
            extraInfos = (JSONArray) lastConfig.get("extraInfo");
        } else {
            // There is no break, so the last flagged entry wins: with entries 1 and 3 flagged,
            // extraInfos comes from entry 3.
            for (JSONObject o : (Iterable<JSONObject>) (Iterable) configMgr) {
                if (!"true".equalsIgnoreCase(o.getAsString("isExtra"))) continue;
                extraInfos = (JSONArray) o.get("extraInfo");
            }
        }
        textViews = new HashMap<String, TextView>();
        // Money-info and extra entries produce no cell, so a cell's child index counts only the
        // ordinary entries before it.
        for (JSONObject jsonItem : (Iterable<JSONObject>) (Iterable) getConfigArray()) {
            if ("true".equalsIgnoreCase(jsonItem.getAsString("isMoneyInfo"))) continue;
            if ("true".equalsIgnoreCase(jsonItem.getAsString("isExtra"))) continue;
            addCells(llPublicContainer, jsonItem);
        }
        if (getGvExtras() != null) {
            getGvExtras().setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The column count looks only at the last entry. For example, an extraInfo of 2 items
            // gives 1 column and 3 items give 2 columns.
            if (OptionStockUtils.isEmpty(lastConfig) //配置数据错误
                    || OptionStockUtils.isEmpty(lastConfig.get("extraInfo")) //配置里设置了有额外区但是没有数据
                    || ((JSONArray) lastConfig.get("extraInfo")).size() < 3) { //配置额外区数据个数小于3
                getGvExtras().setNumColumns(1);
            } else {
                getGvExtras().setNumColumns(2);
            }
        }
    }

    protected void addCells(LinearLayout viewGroup, JSONObject jsonItem) {
        float weight = PbSTD.StringToValue(jsonItem.getAsString("cellWidth"));
        String informationName = jsonItem.getAsString("subscriptionInfo");
        // The result is cast to PbAutoScaleTextView, so an override of filterTextViewCell must
        // return that type.
        PbAutoScaleTextView textView = (PbAutoScaleTextView) filterTextViewCell(mActivity, informationName); //获取差异化的视图
        String strContent = jsonItem.getAsString("subscriptionInfo");
        // Cell "64" may wrap to two lines and cell "116" is kept to one. Other cells keep their
        // default line limit.
        if (strContent.equals("64")) {
            textView.setMaxLines(2);
        } else if (strContent.equals("116")) {
            textView.setMaxLines(1);
        }
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Text shrinks uniformly from 15 dip down to 1 dip, in 1 dip steps, to fit the cell.
        textView.setAutoSizeTextTypeUniformWithConfiguration(1, 15, 1, TypedValue.COMPLEX_UNIT_DIP);
        // A later entry with the same stripped key replaces the earlier one in the map, but both
        // views stay in the container.
        String key = informationName.replace(" ", "");
        textViews.put(key, textView);
        // "pos" aligns the text inside the cell, while "position" further down sets the cell's
        // gravity within the row.
        int position = OptionStockUtils.getGravity(jsonItem.getAsString("pos"));
        textView.setGravity(Gravity.CENTER_VERTICAL | position);
        textView.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
        //动态计算大小约束
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = weight;
        layoutParams.gravity = OptionStockUtils.getGravity(jsonItem.getAsString("position"));
        textView.setLayoutParams(layoutParams);
        viewGroup.addView(textView);
    }

    protected TextView filterTextViewCell(T activity, String subscriptionInfo) {
        PbAutoScaleTextView pbAutoScaleTextView = new PbAutoScaleTextView(activity);
        pbAutoScaleTextView.setText("--");
        return pbAutoScaleTextView;
    }

    public PbAutoScaleTextView getTextCell(int index) {
        // The index is the child position in llPublicContainer, which follows config order with
        // the skipped entries left out.
        return (PbAutoScaleTextView) llPublicContainer.getChildAt(index);
    }

    public TextView getTextCell(String subscriptionInfo) {
        // Returns null for an empty name or when no cells were created. Spaces are stripped so the
        // name matches the stored key.
        if (textViews.size() < 1 || TextUtils.isEmpty(subscriptionInfo)) return null;
        return textViews.get(subscriptionInfo.replace(" ", ""));
    }

    abstract protected JSONArray getConfigArray();

    @Override
    protected void assignViews(View contentView) {
        // Subclasses using another layout may get null for any of these views if the id is absent.
        llPublicContainer = (LinearLayout) findViewById(R.id.ll_public_container);
        gvExtras = (GridView) findViewById(R.id.gv_extrainfos);
        btnCancel = findViewById(R.id.tv_public_cancel_trans);
        rlExtraInfoContainer = (ViewGroup) findViewById(R.id.rl_extrainfo_container);
        gaijia = findViewById(R.id.tv_public_gaijia);
        initViewColors();
    }

    protected void initViewColors() {
        findViewById(R.id.ll_background).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        findViewById(R.id.rl_extrainfo_container).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        findViewById(R.id.line_bottom).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_option_stock_public_listitem_layout;
    }

    public void changeDropMenuState(int prevState, int targetState) {
        // The extra info is shown only when the previous and target states match. Otherwise it is
        // hidden.
        if (prevState == targetState) {
            setExtraInfoShown(true);
        } else {
            setExtraInfoShown(false);
        }
    }
}
