/*
 * Builds the views for a top toolbar without being a view itself: onInfoCallback creates a
 * clickable voice icon for the item named "YuYin", and onFindBoxCallback builds a rounded search
 * box from an icon and a non-editable text field. Each view and its LinearLayout.LayoutParams are
 * stored under a name ("YuYin" or "FindBox"), and a host fetches them with getToolViewByName and
 * getLayoutParamsByName. Clicks go to the listener set by setOnItemClickListener. Sizes and colors
 * come from SizeSet and ColorSet, which are created only in initColorMap, so that call must come
 * before either build callback.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.core.content.ContextCompat;

import com.example.tdxtappmodule.R;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.OnItemSelectListener;
import com.syvitix.callback.ToolBarCallback;
import com.syvitix.tdxtappmodule.FindModalInfo;
import com.syvitix.tdxtappmodule.ToolBarItemInfo.ToolBarItemList;

import java.util.HashMap;

public class CustomToolView implements ToolBarCallback, NormalCallBack {
    /**
     * Both maps use the same names as keys; a later callback for the same name replaces the
     * earlier view and params.
     */
    HashMap<String, View> toolViewMap = new HashMap<>();
    HashMap<String, LayoutParams> toolLayoutParamsMap = new HashMap<>();
    OnItemSelectListener itemSelectListener;

    HashMap<String, Integer> colorMap;
    Context context;
    private ColorSet colorSet;
    private SizeSet sizeSet;

    public CustomToolView(Context context) {
        this.context = context;
    }

    @Override
    public void onInfoCallback(ToolBarItemList itemList) {
        // Item names other than "YuYin" produce no view.
        if ("YuYin".equals(itemList.getName())) {
            ImageView imageView = new ImageView(context);


            Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("img_app_yybb");
            imageView.setImageDrawable(drawable);
            imageView.setTag("YuYin");
            toolViewMap.put("YuYin", imageView);

            // The default size is ImageWidth. A width string in the item overrides it: "40" is
            // parsed to 40 and then scaled by GetValueByVRate. A non-numeric string makes
            // Integer.valueOf throw NumberFormatException. TextUtils.isEmpty treats null and ""
            // the same way, so both keep the default.
            int width = sizeSet.iconX;
            if (!TextUtils.isEmpty(itemList.getWidth())) {
                width = tdxAppFuncs.getInstance().GetValueByVRate(Integer.valueOf(itemList.getWidth()));
            }

            // The width is used for both dimensions, so the icon is square.
            LayoutParams param = new LayoutParams(width, width);
            toolLayoutParamsMap.put("YuYin", param);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        // The voice icon reports an empty string, which lets the listener tell it
                        // apart from the find box, which reports "Find".
                        itemSelectListener.onItemSelect("");
                    }
                }
            });
        }
    }

    @Override
    public void onFindBoxCallback(FindModalInfo findModalInfo) {
        LinearLayout findBoxLayout = new LinearLayout(context);
        findBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A width of zero with weight 1 lets a LinearLayout parent give the box all the leftover
        // width; the height is fixed.
        LayoutParams params = new LayoutParams(0, sizeSet.findBoxHeight, 1);
        params.leftMargin = sizeSet.margin;
        toolViewMap.put("FindBox", findBoxLayout);
        toolLayoutParamsMap.put("FindBox", params);

        // The cast assumes the resource gives a GradientDrawable; any other drawable type would
        // throw ClassCastException here.
        GradientDrawable normalDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_find_box_bg);

        normalDrawable.setColor(colorSet.findBoxBackColor);
        normalDrawable.setStroke(sizeSet.findBoxStork, colorSet.findBoxStorkColor);
        // A radius of 0 keeps whatever corners the shape resource defines.
        if (sizeSet.findBoxRadius != 0) {
            normalDrawable.setCornerRadius(sizeSet.findBoxRadius);
        }
        findBoxLayout.setBackground(normalDrawable);


        ImageView findIconImage = new ImageView(context);
        EditText findTextView = new EditText(context);

        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("findbox_find");
        findIconImage.setImageDrawable(drawable);

        LayoutParams iconParams = new LayoutParams(sizeSet.findBoxIconX, sizeSet.findBoxIconX);
        iconParams.leftMargin = sizeSet.margin;
        findBoxLayout.addView(findIconImage, iconParams);
        // The text fills the rest of the box after the icon.
        findBoxLayout.addView(findTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With the EditText background removed, the box's own rounded background shows through.
        findTextView.setBackground(null);
        findTextView.setTextSize(sizeSet.findBoxTextSize);
        // Not editable in place; a click opens the search instead.
        findTextView.setFocusable(false);
        findTextView.setPadding(sizeSet.margin, 0, 0, 0);
        findTextView.setHintTextColor(colorSet.findBoxHintColor);
        // No text is set here, so the field shows only this placeholder hint.
        findTextView.setHint(findModalInfo.getPlaceHolder());


        findTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect("Find");
                }
            }
        });
    }


    @Override
    public LayoutParams getLayoutParamsByName(String str) {

        // Returns null for a name that has no built view, for example "FindBox" before
        // onFindBoxCallback has run.
        return toolLayoutParamsMap.get(str);
    }

    @Override
    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public View getToolViewByName(String str) {
        return toolViewMap.get(str);
    }

    @Override
    public void initColorMap(HashMap<String, Integer> colorMap) {
        this.colorMap = colorMap;

        colorSet = new ColorSet();
        sizeSet = new SizeSet();
    }

    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void resetColor() {

    }

    class ColorSet extends TdxXtSetLoad {
        private int findBoxBackColor;
        private int findBoxStorkColor;
        private int findBoxHintColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            findBoxBackColor = getColorByKey("FindBoxBackColor");
            findBoxHintColor = getColorByKey("FindBoxHintColor");
            findBoxStorkColor = getColorByKey("FindBoxStorkColor");
        }

        // Prefers the injected color map, falls back to the theme setting.
        public int getColorByKey(String key) {
            // This is the same lookup as in the title view: "FindBoxHintColor" is tried in the map
            // as "TOPBAR_FindBoxHintColor" first, then read from the theme.
            String colorKey = String.format("%s_%s", "TOPBAR", key);
            if (CustomToolView.this.colorMap.containsKey(colorKey)) {
                return CustomToolView.this.colorMap.get(colorKey);
            }

            return getTdxColorSet(key);
        }

    }

    class SizeSet extends TdxXtSetLoad {
        private int margin;
        private int findBoxHeight;
        private int findBoxIconX;
        private int findBoxStork;
        private int findBoxRadius;
        private float findBoxTextSize;

        private int iconX;

        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            // The Edge value serves as the box's left margin, the icon's left margin and the
            // text's left padding.
            margin = getValueByVRate("Edge");

            findBoxHeight = getValueByVRate("FindBoxHeight");
            findBoxIconX = getValueByVRate("FindBoxIconX");
            findBoxStork = getValueByVRate("FindBoxStork");
            findBoxRadius = getValueByVRate("FindBoxRadius");
            findBoxTextSize = getFontSize1080_JZ("FindBoxTextSize");

            // The default side length of the voice icon when the item gives no width.
            iconX = getValueByVRate("ImageWidth");
        }

    }


}
