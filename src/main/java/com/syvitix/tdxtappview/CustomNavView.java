/*
 * One tab of a top navigation strip: a title TextView with an underline view, inflated from
 * tablayout_item. Sizes come from the TOPBAR domain through sizeSet, which exists before the
 * constructor body runs. Colours come from the SCSCROLL domain through colorSet, which
 * initColorMap creates and which onInfoCallback, onTabSelect and resetColor all need. onTabSelect
 * records the selected state so resetColor can repaint the text in the matching colour.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tdxtappmodule.R;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.callback.NavBarCallback;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.tdxtappmodule.NavBarItemInfo;
import com.syvitix.tdxtappmodule.NavProType;

import java.util.HashMap;

public class CustomNavView extends RelativeLayout implements NavBarCallback, NormalCallBack {
    HashMap<String, Integer> colorMap;
    private ColorSet colorSet;
    /**
     * Initialised at declaration, so the constructor can already read the padding and line sizes.
     */
    private SizeSet sizeSet = new SizeSet();
    /**
     * Kept so resetColor can choose the selected or normal text colour.
     */
    private boolean select = false;

    public CustomNavView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.tablayout_item, this);
        view.setPadding(sizeSet.titlePadding, 0, sizeSet.titlePadding, 0);
        View textLineView = findViewById(R.id.viewLine);
        // A zero line height leaves the layout's own underline size. Otherwise both height and
        // width are written into the existing params object.
        if (sizeSet.lineHeight != 0) {
            ViewGroup.LayoutParams layoutParams = textLineView.getLayoutParams();
            layoutParams.height = sizeSet.lineHeight;
            layoutParams.width = sizeSet.lineWidth;
        }
    }

    @Override
    public void onInfoCallback(NavBarItemInfo navBarItemInfo, NavProType.MorePage morePage) {
        String title;
        TextView textView = findViewById(R.id.tvContent);
        View textLineView = findViewById(R.id.viewLine);
        if (navBarItemInfo == null) {
            // A null item falls back to the more-page text. With both null, the title is empty.
            title = morePage == null ? "" : morePage.getText();
        } else {
            title = navBarItemInfo.getText();
        }
        // An empty title leaves the inflated text and its size unchanged.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
            textView.setTextSize(sizeSet.titleSize);
        }
        textLineView.setBackgroundColor(colorSet.navLineColorSel);
    }

    @Override
    public void onTabSelect(boolean isSelect) {
        select = isSelect;
        TextView textView = findViewById(R.id.tvContent);
        View textLineView = findViewById(R.id.viewLine);
        textView.setTextColor(isSelect ? colorSet.navTextColorSel : colorSet.navTextColor);
        textLineView.setBackgroundColor(colorSet.navLineColorSel);
        // INVISIBLE keeps the line's space, so a deselected tab keeps its height.
        textLineView.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateTitleText(String text) {
        TextView textView = findViewById(R.id.tvContent);
        // Changes only the text; size and colour stay as last set.
        textView.setText(text);
    }

    @Override
    public void resetColor() {
        colorSet.loadXtSet();
        TextView textView = findViewById(R.id.tvContent);
        View textLineView = findViewById(R.id.viewLine);
        // Underline visibility is left as onTabSelect set it.
        textLineView.setBackgroundColor(colorSet.navLineColorSel);
        textView.setTextColor(select ? colorSet.navTextColorSel : colorSet.navTextColor);
    }

    @Override
    public void initColorMap(HashMap<String, Integer> colorMap) {
        this.colorMap = colorMap;
        colorSet = new ColorSet();
    }

    @Override
    public View getShowView() {
        return this;
    }

    @Override
    public void onConfigurationChanged() {
    }

    class ColorSet extends TdxXtSetLoad {
        protected int navTextColorSel, navLineColorSel, navTextColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("SCSCROLL");
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            navTextColor = getColorByKey("BtnTxtColor");
            navTextColorSel = getColorByKey("BtnTxtColor_Sel");
            navLineColorSel = getColorByKey("UnderlineColor");
        }

        public int getColorByKey(String key) {
            // Example: "UnderlineColor" reads SCSCROLL_UnderlineColor from colorMap, and falls
            // back to getTdxColorSet("UnderlineColor") when that key is absent.
            String keyStr = String.format("%s_%s", "SCSCROLL", key);
            if (colorMap.containsKey(keyStr))
                return colorMap.get(keyStr);
            return getTdxColorSet(key);
        }
    }

    class SizeSet extends TdxXtSetLoad {
        protected float titleSize;
        private int titlePadding, lineHeight, lineWidth;

        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            // Sizes and colours come from different domains: this set reads TOPBAR keys, while
            // ColorSet reads SCSCROLL.
            titleSize = getFontSize1080_JZ("NavItemTextSize");
            titlePadding = getValueByVRate("TitlePaddingLeft");
            lineHeight = getValueByVRate("ViewLineHeight");
            lineWidth = getValueByVRate("ViewLineWidth");
        }
    }
}
