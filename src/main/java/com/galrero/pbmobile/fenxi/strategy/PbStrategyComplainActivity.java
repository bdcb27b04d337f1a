/*
 * Shows the strategy description page: a themed title bar whose back button finishes the activity,
 * and one TextView holding styled text. getcontentStr builds that text from the option strategy
 * JSON in PbGlobalData by walking each group and its strategyArray. The three get…Ss helpers each
 * append one piece of text and set spans over exactly the appended range. If the JSON is missing,
 * a toast is shown and the TextView keeps its layout text.
 */
package com.galrero.pbmobile.fenxi.strategy;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class PbStrategyComplainActivity extends PbBaseActivity {

    /**
     * Font sizes in pixels, set from dip values in getcontentStr before any helper reads them.
     */
    private int mGroupNameFont;
    private int mTitleFont;
    private int mContentFont;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_fenxi_strategy_complain_activity);

        TextView textView = findViewById(R.id.pb_strategy_complain_textview);
        TextView title = findViewById(R.id.tv_public_head_middle_name);
        title.setVisibility(View.VISIBLE);
        title.setText("策略说明");
        View imgBack = findViewById(R.id.img_public_head_left_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener((View view) -> {finish();});

        // Title bar colors come from theme ids, so the page follows the current theme.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.incl_head_titlebar, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        findViewById(R.id.rlayout_public_head).setBackgroundColor(getColorById("c_2_1"));

        // A null result means the JSON was missing, and the text is then left unchanged.
        SpannableStringBuilder spannableStringBuilder = getcontentStr();
        if (spannableStringBuilder!=null){
            textView.setText(spannableStringBuilder);
        }
    }



    private SpannableStringBuilder getcontentStr(){
        JSONArray optionStrategyArray = PbGlobalData.getInstance().getOptionStrategyJson();
        if (optionStrategyArray == null){
            PbToastUtils.showToast("解析文件出错!");
            return null;
        }
        // Sizes are converted on each build: 16dp for group names and 14dp for titles and body
        // text.
        mGroupNameFont = PbViewTools.dip2px(this, 16);
        mTitleFont = PbViewTools.dip2px(this, 14);
        mContentFont = PbViewTools.dip2px(this, 14);
        SpannableStringBuilder result = new SpannableStringBuilder();
        for (Object object:optionStrategyArray){
            net.minidev.json.JSONObject tmpPbOptionStrategyJsonObject = (net.minidev.json.JSONObject) object;
            String groupName = tmpPbOptionStrategyJsonObject.getAsString("groupName");
            // Default colors apply to groups that match none of the keywords. The keywords are
            // tested in order, so a name containing both "牛市" and "熊市" takes the bull colors.
            int groupTitleColor = getColorById("c_1_6");
            int groupTitleBackgroundColor = getColorById("c_1_7");
            if (groupName.contains("牛市")) {
                groupTitleColor = getColorById("c_1_2");
                groupTitleBackgroundColor = getColorById("c_4_9");
            } else if (groupName.contains("熊市")) {
                groupTitleColor = getColorById("c_1_3");
                groupTitleBackgroundColor = getColorById("c_4_10");
            } else if (groupName.contains("波动率")) {
                groupTitleColor = getColorById("c_1_1");
                groupTitleBackgroundColor = getColorById("c_5_7");
            }
            // Each group starts with a line break and puts its name on its own line; each strategy
            // then adds its title and its specification, each followed by a line break.
            result.append( "\r\n");
            getGroupNameSs(result,groupName);
            result.append("\r\n");
            // Each group object is expected to carry a strategyArray of objects with strategyName
            // and specification strings.
            net.minidev.json.JSONArray strategyArray = (net.minidev.json.JSONArray)tmpPbOptionStrategyJsonObject.get("strategyArray");
            for (Object object1:strategyArray){
                net.minidev.json.JSONObject strategy = (net.minidev.json.JSONObject)object1;
                String strategyName = strategy.getAsString("strategyName");
                getTitleSs(result,strategyName,groupTitleBackgroundColor,groupTitleColor);
                result.append("\r\n");
                String specification = strategy.getAsString("specification");
                getContentSs(result,specification);
                result.append("\r\n");

            }

        }


        return result;

    }

    /**
     * start is read before the append, so the spans cover only the new text. For example, with 10
     * chars present and a 4-char name, the spans run from 10 to 14.
     */
    public void getGroupNameSs(SpannableStringBuilder result, String groupName){

        int start = result.length();
        int end = start + groupName.length();
        result.append(groupName);
        result.setSpan(new ForegroundColorSpan(getColorById("c_1_6")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE lets the size span grow over text inserted at its start, while the
        // EXCLUSIVE_EXCLUSIVE color span does not.
        result.setSpan(new AbsoluteSizeSpan(mGroupNameFont), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same pattern as the group name, plus the group's text and background colors, so each
     * strategy name shows as a colored band.
     */
    public void getTitleSs(SpannableStringBuilder result, String titleStr, int groupTitleBackgroundColor, int groupTitleColor){

        int start = result.length();
        int end = start + titleStr.length();
        result.append(titleStr);
        result.setSpan(new ForegroundColorSpan(groupTitleColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new BackgroundColorSpan(groupTitleBackgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(mTitleFont), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Body text uses theme color c_1_7 and the content size.
     */
    public void getContentSs(SpannableStringBuilder result, String contentStr){

        int start = result.length();
        int end = start + contentStr.length();
        result.append(contentStr);
        result.setSpan(new ForegroundColorSpan(getColorById("c_1_7")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(mContentFont), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    private int getColorById(String id)
    {
        return PbThemeManager.getInstance().getColorById(id);
    }
}
