/*
 * Fragment base that shares the activity's ToolBarViewModel and builds its toolbar from the JSON
 * held there. onCreate fetches that view model and then creates ColorSet and SizeSet.
 * updateToolbar combines the title, the JSON, sizes from SizeSet and a selected-button color from
 * ColorSet into UpdateToolParams, lets UpdateViewUtil build the views and keeps the returned title
 * TextView. ColorSet prefers overrides in the view model's colorMap and falls back to theme
 * colors. onCreate must have passed its root-view check before updateToolbar is called.
 */
package com.syvitix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.TitleParams;
import com.syvitix.tdxtappmodule.UpdateToolParams;
import com.syvitix.util.UpdateViewUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
    protected TextView tvTitle;

    /**
     * Passed unchanged into UpdateToolParams on each updateToolbar call.
     */
    protected boolean isTitleBar = false;
    protected boolean initRlTitle = false;
    protected ToolBarViewModel toolBarViewModel;
    protected ColorSet colorSet;
    protected SizeSet sizeSet;
    String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves toolBarViewModel, sizeSet and colorSet null, and updateToolbar
        // reads all three.
        if (tdxAppFuncs.getInstance().GetRootView()==null)return;
        // requireActivity() scopes the view model to the host activity, so every fragment in it
        // and the BaseActivity itself share one instance.
        toolBarViewModel = new ViewModelProvider(requireActivity()).get(ToolBarViewModel.class);
        sizeSet=new SizeSet();
        // ColorSet's lookups read toolBarViewModel, which is assigned two lines above.
        colorSet = new ColorSet();
    }

    protected void changeRlTitle(){

    }

    protected void onThemeChange(){

    }

    public void updateToolbar(RelativeLayout rlTitle, String title, String search) {
        tdxLogOut.d(TAG, "updateToolbar toolbarType:" + title + "," + search);
        // A null or empty title falls back to the default toolbar key.
        if (TextUtils.isEmpty(title)) {
            title = "toolBar.default";
        }
        String jsonStr = toolBarViewModel.getToolBarJson();
        // Without toolbar JSON nothing is built, and tvTitle keeps its earlier value.
        if (TextUtils.isEmpty(jsonStr)) return;
        UpdateToolParams toolParams = new UpdateToolParams(title, jsonStr, search, isTitleBar);
        toolParams.initSizeColorSet(sizeSet.margin,sizeSet.iconX, sizeSet.titleSize, colorSet.btnTxtSelColor);
        // The returned TextView replaces tvTitle on each call.
        tvTitle= UpdateViewUtil.getInstance().updateToolBar(getActivity(), rlTitle, toolBarViewModel, toolParams);
    }

    class ColorSet extends TdxXtSetLoad {
        protected int btnTxtColor;
        protected int btnTxtSelColor;
        protected int backColor;
        protected int navBackColor;
        protected int navTextColor;
        protected int navTextColorSel;
        protected int underlineColor2;
        protected int webBackColor;

        @Override
        public void loadXtSet() {
            btnTxtColor = getColorByKey("BtnBackColor");
            btnTxtSelColor = getColorByKey("BtnBackColor_Sel");
            backColor =  getColorByKey("BackColor");
            navBackColor = getColorByKey("NavBarColor");
            navTextColor = getColorByKey("SCSCROLL","BtnTxtColor");
            navTextColorSel = getColorByKey("SCSCROLL","BtnTxtColor_Sel");
            underlineColor2 = getColorByKey("SCSCROLL","UnderlineColor2");
            webBackColor = getColorByKey("WebBackColor");
        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }

        /**
         * Tries the TOPBAR-prefixed key in colorMap first, e.g. BackColor becomes
         * TOPBAR_BackColor; if that is absent, asks getTdxColorSet with the bare key.
         */
        public  int getColorByKey(String key){
            String toolKey = String.format("%s_%s","TOPBAR",key);
            if ( toolBarViewModel.colorMap.containsKey(toolKey))
                return toolBarViewModel.colorMap.get(toolKey);
            else return getTdxColorSet(key);
        }
        /**
         * Like the one-argument form but with a caller-chosen prefix, e.g. SCSCROLL and
         * BtnTxtColor give SCSCROLL_BtnTxtColor. The fallback passes this full key to the root
         * view rather than the bare key, and the root view is not null-checked.
         */
        public int getColorByKey(String objectName,String key){
            String toolKey = String.format("%s_%s",objectName,key);
            if ( toolBarViewModel.colorMap.containsKey(toolKey))
                return toolBarViewModel.colorMap.get(toolKey);
            else return tdxAppFuncs.getInstance().GetRootView().GetColorByNameV2(toolKey);
        }
    }
    /**
     * Reads top-bar sizes from the TOPBAR domain. Widths, heights and margins are scaled through
     * getValueByVRate, font sizes through getFontSize1080_JZ, and marker offsets through
     * getTdxEdge.
     */
    class SizeSet extends TdxXtSetLoad {
        protected int iconX;
        protected int height;
        protected int margin;
        protected float titleSize;
        protected float selectTitleSize;
        protected int navBarheight;
        protected float markerMarginTop;
        protected float markerMarginLeft;


        @Override
        public void loadXtSet() {
            iconX = getValueByVRate("ImageWidth");
            height = getValueByVRate("Height");
            navBarheight = getValueByVRate("NavBarHeight");
            margin = getValueByVRate("Edge");
            titleSize = getFontSize1080_JZ("Font");
            selectTitleSize = getFontSize1080_JZ("FontSel");
            markerMarginTop = getTdxEdge("MarkerMarginTop");
            markerMarginLeft = getTdxEdge("MarkerMarginLeft");

        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("TOPBAR");
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * Creates a new Gson on each call; null or empty input yields null, and malformed JSON throws
     * JsonSyntaxException.
     */
    protected TitleParams parseTitleJson(String json) {
        return new Gson().fromJson(json,TitleParams.class);
    }
}
