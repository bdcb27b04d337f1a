/*
 * Builds one index quote cell for the watch-list: a vertical stack of three text rows for the
 * security name, current price and percent change, plus an optional indicator strip. The
 * constructor first reads font sizes and the bold flag from the shared size and app settings. It
 * then picks one of two builders by the style flag. Both builders fill mListTxt in row order 0, 1,
 * 2, so SetText and SetTextColor can address rows by index. Callers place the result with
 * GetShowView and toggle the strip with setImgLayoutVisibility.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

/*
 * 自选股价格展示
 * */


public class mobileZsZxgZs {
    /**
     * Style flag values are compared in IsZsV2Style and IsDZHStyle; any other value, including
     * null, gives the default three-row layout.
     */
    public final static String KEY_ZSV2STYLE="ZSSTYLE"; //ZS样式
    public final static String KEY_DZHSTYTLE="DZHSTYLE";//大智慧样式
    private String mStyleFlag = "";
    private Context mContext;

    /**
     * Underline strip colour, read from the grid-head colour settings only when
     * TdxZxgZsPWUtil.isUsePWZxgZs() is true; it stays 0 otherwise.
     */
    private int SelectZSTFXTUnderLineColor=0;


    private tdxTextView mTxtRow1;//指数名称
    private tdxTextView mTxtRow2;//指数现价


    private tdxTextView mTxtRow3;//指数涨跌幅

    /**
     * Indicator strip. In the default layout it is an underline below the rows, built only when
     * isUsePWZxgZs is true. In the DZH layout it is a thin vertical bar left of the rows.
     * Otherwise it is null, which is why every use checks it.
     */
    private LinearLayout mImgLayout;
    private LinearLayout mLayout;

    /**
     * Read from configuration key ZXGBOLD with default 0; the value 1 gives the price row font
     * face 10.
     */
    private int mZXGBOLD = 0;

    private tdxSizeSetV2.tdxFontInfo mFont_ZxgZstZqmc; 	//自选股指数证券名称
    private tdxSizeSetV2.tdxFontInfo mFont_ZxgZstXj; 		//自选股指数现价
    private tdxSizeSetV2.tdxFontInfo mFont_ZxgZstZdf; 		//自选股指数涨跌幅
    private float mfSpace1;

    /**
     * Row views indexed 0 name, 1 price, 2 change; filled by whichever init method runs.
     */
    private ArrayList<tdxTextView> mListTxt;


    public mobileZsZxgZs(Context context, String mStyleFlag) {
        super();
        mContext = context;
        // Fonts and mZXGBOLD must be loaded before initView or initDZHView reads them, and
        // mListTxt must exist before they add rows to it.
        LoadXtFontAndEdgeSet();
        mListTxt = new ArrayList<tdxTextView>();
        this.mStyleFlag = mStyleFlag;
        if (!IsDZHStyle()) {
            initView(mContext);
        } else {
            initDZHView(mContext);
        }
    }

    /**
     * Builds the default layout, where mLayout itself is the vertical text column.
     */
    private void initView(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Rows request MATCH_PARENT height, so these weights decide how the column's height is
        // shared among them.
        lp1.weight = 0.98f;
        mTxtRow1 = new tdxTextView(context, 1);
        mTxtRow1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgZstZqmc));
        mTxtRow1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.weight = 1f;

        mTxtRow2 = new tdxTextView(context, 1);
        if (mZXGBOLD == 1) {
            mTxtRow2.setTypeface(tdxAppFuncs.getInstance().GetFontFace(10));
        }
        mTxtRow2.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFont_ZxgZstXj));
        // Negative top padding of one vertical-rate unit nudges the price text upward toward the
        // name row.
        mTxtRow2.setPadding(0, (int) (-1 * tdxAppFuncs.getInstance().GetVRate()), 0, 0);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp3.weight = .95f;
        mTxtRow3 = new tdxTextView(context, 1);
        mTxtRow3.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFont_ZxgZstZdf));
        mTxtRow3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        mLayout.addView(mTxtRow1, lp1);
        mLayout.addView(mTxtRow2, lp2);
        mLayout.addView(mTxtRow3, lp3);

        mListTxt.add(0,mTxtRow1);
        mListTxt.add(1,mTxtRow2);
        mListTxt.add(2,mTxtRow3);

        // ZS style hides the name row (GONE, so it takes no space) and moves the price to the
        // bottom of its row. The weights are changed after addView. That still works because each
        // row keeps a reference to the same LayoutParams object and reads it on the next layout
        // pass.
        if (IsZsV2Style()){
            mTxtRow1.setVisibility(View.GONE);
            mTxtRow2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            lp2.weight =  0.9f;
            lp3.weight = 1.05f;
        }

        if (TdxZxgZsPWUtil.isUsePWZxgZs()){
            SelectZSTFXTUnderLineColor = tdxColorSetV2.getInstance().GetZXGridHeadColor("SelectZSTFXTUnderLineColor");

            //下划线设置
            float fLineHeight = tdxSizeSetV2.getInstance().GetZXGridHeadEdge("UnderLineHeight");
            // Strip height is the configured UnderLineHeight scaled by the vertical rate, inset 20
            // scaled units on each side.
            LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(tdxAppFuncs.getInstance().GetValueByVRate(fLineHeight)));
            lpImg.leftMargin = lpImg.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(20f);
            mImgLayout = new LinearLayout(mContext);
            mImgLayout.setBackgroundColor(SelectZSTFXTUnderLineColor);
            mLayout.addView(mImgLayout,lpImg);
            // Starts INVISIBLE rather than GONE, so it keeps its space and the rows do not shift
            // when setImgLayoutVisibility shows it.
            mImgLayout.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Builds the DZH layout: a horizontal mLayout holding a vertical bar, then a vertical column
     * with the three rows. The name row is always hidden and the text is left-aligned.
     */
    private void initDZHView(Context context) {
        LinearLayout mLayout1 = new LinearLayout(context);
        mLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.weight = 0.98f;
        mTxtRow1 = new tdxTextView(context, 1);
        mTxtRow1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgZstZqmc));
        mTxtRow1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.weight = 1f;

        mTxtRow2 = new tdxTextView(context, 1);
        if (mZXGBOLD == 1) {
            mTxtRow2.setTypeface(tdxAppFuncs.getInstance().GetFontFace(10));
        }
        mTxtRow2.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFont_ZxgZstXj));

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp3.weight = .95f;
        mTxtRow3 = new tdxTextView(context, 1);
        mTxtRow3.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFont_ZxgZstZdf));
        mTxtRow3.setGravity(Gravity.LEFT | Gravity.TOP);

        mLayout1.addView(mTxtRow1, lp1);
        mLayout1.addView(mTxtRow2, lp2);
        mLayout1.addView(mTxtRow3, lp3);

        mListTxt.add(0,mTxtRow1);
        mListTxt.add(1,mTxtRow2);
        mListTxt.add(2,mTxtRow3);
        mTxtRow1.setVisibility(View.GONE);
        mTxtRow2.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        lp2.weight =  0.9f;
        lp3.weight = 1.05f;

        // A LinearLayout is horizontal by default, which places the bar to the left of the text
        // column.
        mLayout = new LinearLayout(mContext);
        mLayout.setGravity(Gravity.NO_GRAVITY);
        mImgLayout = new LinearLayout(mContext);
        // The bar is 5 scaled units wide and full height minus 27 scaled units of top and bottom
        // margin. It has no colour until SetTextColor colours the price row.
        LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(5f), (LinearLayout.LayoutParams.MATCH_PARENT));
        lpImg.topMargin = lpImg.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(27f);
        lpImg.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(20f);
        mLayout.addView(mImgLayout, lpImg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mLayout1, lp);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null flag matches neither constant.
     */
    public boolean IsZsV2Style() {
        if (TextUtils.equals(mStyleFlag, KEY_ZSV2STYLE)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean IsDZHStyle() {
        if (TextUtils.equals(mStyleFlag, KEY_DZHSTYTLE)) {
            return true;
        } else {
            return false;
        }
    }

    protected void LoadXtFontAndEdgeSet() {
        mFont_ZxgZstZqmc = tdxSizeSetV2.getInstance().GetZXZSFontInfo("FontName");			//自选股指数证券名称
        mFont_ZxgZstXj = tdxSizeSetV2.getInstance().GetZXZSFontInfo("FontPrice");			//自选股指数现价
        mFont_ZxgZstZdf = tdxSizeSetV2.getInstance().GetZXZSFontInfo("FontUpDown");		//自选股指数涨跌幅
        mfSpace1 = tdxSizeSetV2.getInstance().GetZXZSEdge("Space1");
        mZXGBOLD = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGBOLD",0);
    }


    /**
     * row must be 0, 1 or 2; any other value makes ArrayList.get throw IndexOutOfBoundsException.
     * When row 1 is recoloured and isUsePWZxgZs is false, the strip takes the same colour; in that
     * case only the DZH layout has a strip.
     */
    public void SetTextColor(int row, int color) {
        tdxTextView txt = mListTxt.get(row);
        if (txt != null) {
            txt.setTextColor(color);
            if(row == 1 && mImgLayout != null && !TdxZxgZsPWUtil.isUsePWZxgZs()){
                mImgLayout.setBackgroundColor(color);
            }
        }
    }
    /**
     * Text set on row 0 in ZS or DZH style stays invisible because that row is GONE.
     */
    public void SetText(int row, String txtText) {
        tdxTextView txt = mListTxt.get(row);
        if (txt != null) {
            txt.setText(txtText);
        }
    }

    public void SetText(int row, Spanned txtText) {
        tdxTextView txt = mListTxt.get(row);
        if (txt != null) {
            txt.setText(txtText);
        }
    }

    /**
     * Returns the outer container: the text column in the default layout, or the bar-plus-column
     * row in the DZH layout.
     */
    public View GetShowView() {
        return mLayout;
    }

    /**
     * Does nothing when no strip was built.
     */
    public void setImgLayoutVisibility(int visibility){
        if (mImgLayout != null){
            mImgLayout.setVisibility(visibility);
        }
    }

}
