/*
 * Shows one or two contract names stacked vertically, each prefixed by a direction tag and
 * coloured by it. The two record-based methods read names and direction codes from a JSONObject by
 * numeric field keys. Both funnel into the string setView, which fills the first row and shows the
 * second only when its name is non-empty. On a combined record, a missing direction code falls
 * back to a lookup by strategy code through PbOptionCombinedStrategyUtils.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 组合中一到两个合约的名称，每行前面标出方向：权(买入/权利仓)、义(卖出/义务仓)、备(备兑)
 */
public class PbOptionNameCustomView extends LinearLayout {

    private final TextView mLeg0;
    private final TextView mLeg1;

    public PbOptionNameCustomView(Context context) {
        this(context, null);
    }

    public PbOptionNameCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical so the two legs stack as two lines, with mLeg0 added first as the top row.
        setOrientation(VERTICAL);
        mLeg0 = new TextView(context);
        mLeg1 = new TextView(context);
        addView(mLeg0);
        addView(mLeg1);
    }

    /**
     * 组合持仓/委托记录：合约786/787，方向766/770(为空时按策略代码757从策略清单取)，125为"1"是备兑
     */
    public void setView(JSONObject record, ArrayList<String> nameArray) {
        if (record == null) {
            // A null record leaves the first row with empty text in the general colour and hides
            // the second row.
            setView(null, null, null, null, false);
            return;
        }
        String name0 = PbOptionCombinedStrategyUtils.getHYName(record, 0, nameArray);
        String name1 = PbOptionCombinedStrategyUtils.getHYName(record, 1, nameArray);
        setView(legStep(record, "766"), name0, legStep(record, "770"), name1, "1".equals(record.getAsString("125")));
    }

    /**
     * 单边平仓的普通委托：只有一个合约，名称64(无则代码63)，方向112
     */
    public void setDBNameView(JSONObject record) {
        if (record == null) {
            setView(null, null, null, null, false);
            return;
        }
        String name = record.getAsString("64");
        if (TextUtils.isEmpty(name)) {
            name = record.getAsString("63");
        }
        setView(record.getAsString("112"), name, null, null, "1".equals(record.getAsString("125")));
    }

    /**
     * Returns the record's value for key, or, when that is null or empty, the value
     * PbOptionCombinedStrategyUtils derives from key and the strategy code; if that value is also
     * null or empty, bindLeg shows the name without a tag.
     */
    private String legStep(JSONObject record, String key) {
        String step = record.getAsString(key);
        if (TextUtils.isEmpty(step)) {
            step = PbOptionCombinedStrategyUtils.getEmptyStepFromQDList(key, record.getAsString("757"));
        }
        return step;
    }

    /**
     * direct为"0"买入(权)，"1"卖出(义)；备兑时第一腿标为备。第二腿名称为空时只显示一行
     */
    public void setView(String direct0, String name0, String direct1, String name1, boolean isCovered) {
        bindLeg(mLeg0, direct0, name0, isCovered);
        if (TextUtils.isEmpty(name1)) {
            mLeg1.setVisibility(GONE);
        } else {
            mLeg1.setVisibility(VISIBLE);
            // The second leg never gets the covered tag; it is tagged only by its own direction.
            bindLeg(mLeg1, direct1, name1, false);
        }
    }

    private void bindLeg(TextView tv, String direct, String name, boolean isCovered) {
        String tag;
        int color;
        // Covered takes priority over direction: a covered leg with direct "0" still shows the
        // covered tag in the down colour. Any direction other than "0" or "1", null included,
        // shows the bare name in the general text colour.
        if (isCovered) {
            tag = "备";
            color = PbThemeManager.getInstance().getDownColor();
        } else if ("1".equals(direct)) {
            tag = "义";
            color = PbThemeManager.getInstance().getDownColor();
        } else if ("0".equals(direct)) {
            tag = "权";
            color = PbThemeManager.getInstance().getUpColor();
        } else {
            tag = "";
            color = PbThemeManager.getInstance().getGeneralTextColor();
        }
        // Newlines are stripped so each leg stays on one line; e.g. direct "0" and name "A\nB"
        // give "权 AB".
        String text = name == null ? "" : name.replace("\n", "");
        tv.setText(TextUtils.isEmpty(tag) ? text : tag + " " + text);
        tv.setTextColor(color);
    }
}
