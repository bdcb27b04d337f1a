/*
 * Renders one tab of a top bar: the constructor inflates a layout holding a text view,
 * onInfoCallback sets its text and base size, and onTabSelect switches text color and size between
 * normal and selected values. Colors come from the inner ColorSet, which looks in the map passed
 * to initColorMap first and otherwise reads the TOPBAR theme setting. Sizes and padding come from
 * SizeSet. initColorMap must run before onTabSelect or resetColor, because colorSet stays null
 * until then.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tdxtappmodule.R;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.TitleBarCallback;
import com.syvitix.callback.TrackCallBack;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;

import java.util.HashMap;

public class CustomTitleView extends RelativeLayout implements TitleBarCallback, NormalCallBack {
    HashMap<String, Integer> colorMap;
    private ColorSet colorSet;
    /**
     * Kept so that resetColor can reapply the color that matches the current selection state.
     */
    private boolean select = false;
    private SizeSet sizeSet = new SizeSet();


    public CustomTitleView(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.tablayout_item, this);
        // The same padding goes on the left and right; top and bottom stay zero.
        view.setPadding(sizeSet.titlePadding,0,sizeSet.titlePadding,0);
    }

    @Override
    public void onInfoCallback(TitleBarItemInfo info) {
        TextView textView = findViewById(R.id.tvContent);
        textView.setText(info.getText());
        textView.setTextSize(sizeSet.titleSize);
    }


    @Override
    public void onTabSelect(boolean select) {
        this.select = select;
        TextView textView = findViewById(R.id.tvContent);

        int txtColor = select ? colorSet.btnTxtSelColor : colorSet.btnTxtColor;
        textView.setTextColor(txtColor);

        // Selection changes the font size as well as the color.
        float txtSize = select ? sizeSet.selectTitleSize : sizeSet.titleSize;
        textView.setTextSize(txtSize);
    }

    @Override
    public void updateTitleText(String text) {
        TextView textView = findViewById(R.id.tvContent);
        textView.setText(text);
    }

    @Override
    public void resetColor() {
        // Both colors are read again before being reapplied, so a changed theme or map takes
        // effect; the font size is not touched.
        colorSet.loadXtSet();

        TextView textView = findViewById(R.id.tvContent);

        int txtColor = select ? colorSet.btnTxtSelColor : colorSet.btnTxtColor;
        textView.setTextColor(txtColor);
    }

    TrackCallBack adapter;

    @Override
    public void initColorMap(HashMap<String, Integer> colorMap) {
        this.colorMap = colorMap;
        colorSet = new ColorSet();
    }

    public void setAdapter(TrackCallBack adapter) {
        this.adapter = adapter;
    }

    @Override
    public View getShowView() {
        return this;
    }

    @Override
    public void onConfigurationChanged() {

    }

    class ColorSet extends TdxXtSetLoad {
        protected int btnTxtColor;
        protected int btnTxtSelColor;



        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            // The normal and selected text colors are read from the BtnBackColor keys.
            btnTxtColor = getColorByKey("BtnBackColor");
            btnTxtSelColor = getColorByKey("BtnBackColor_Sel");

        }

        // Prefers the injected color map, falls back to the theme setting.
        public int getColorByKey(String key) {
            // For example, "BtnBackColor_Sel" becomes "TOPBAR_BtnBackColor_Sel"; if the map has no
            // entry under that name, getTdxColorSet is asked for the bare key.
            String colorKey = String.format("%s_%s", "TOPBAR", key);
            if (CustomTitleView.this.colorMap.containsKey(colorKey)) {
                return CustomTitleView.this.colorMap.get(colorKey);
            }

            return getTdxColorSet(key);
        }

    }

    class SizeSet extends TdxXtSetLoad {
        protected float titleSize;
        protected float selectTitleSize;

        private int titlePadding;

        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            // Reads the normal and selected font sizes and one padding value that the constructor
            // uses for both sides.
            titleSize = getFontSize1080_JZ("Font");
            selectTitleSize = getFontSize1080_JZ("FontSel");
            titlePadding = getValueByVRate("TitlePaddingLeft");
        }

    }


}
