/*
 * Builds a horizontal row of four equal-width columns, each a vertical pair of TextViews, and
 * fills those eight cells from one JSON record. SetJsData copies the record's string fields into
 * member fields and then calls loadTextViewData, which writes them into the cells and tints every
 * cell by the sign of yk. Colors and text size are read from the shared color, size and
 * app-function singletons in the constructor. initConfig must run before initView because the
 * cells are built with those values. The sz and yk values pass through getFormatValue, which may
 * shorten large numbers according to a setting cached in SharedPreferences.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class V3DgtlDataCtrl {
    private LinearLayout layout;
    /**
     * Holds the eight cells in creation order: index 2*i is the top cell of column i and 2*i+1 is
     * its bottom cell, which is the order the switch in loadTextViewData relies on.
     */
    private ArrayList<TextView> textViews;
    /**
     * Last record passed to SetJsData, or null; the displayed strings are read from the fields
     * below, not from this object.
     */
    private JSONObject mJsData=null;
    private String name="";
    private String code = "";
    private String setcode = "";
    private String sz = "";
    private String yk = "";
    private String ykbl = "";
    private String ccsl = "";
    private String kmsl = "";
    private String xj = "";
    private String cbj = "";
    private int mBackColor;
    private int mDivideColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;
    private Context mContext;
    private float textSize;
    public V3DgtlDataCtrl(Context context){
        mContext = context;
        textViews = new  ArrayList<>();
        // initConfig must come first, since initView reads mBackColor, mLevelColor and textSize
        // while it builds the cells.
        initConfig();
        initView();
    }

    private void initConfig(){
        mBackColor = tdxColorSetV2.getInstance().GetDgtlColor("SortBarBackColor");
        mUpColor = tdxColorSetV2.getInstance().GetDgtlColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetDgtlColor("Down");
        mLevelColor = tdxColorSetV2.getInstance().GetDgtlColor("Level");
        mDivideColor = tdxColorSetV2.getInstance().GetDgtlColor("DivideColor");

        textSize = 	tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("DGTL", "SortBarTxtFont"));
    }

    private void initView(){
        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mBackColor);
        layout.setGravity(Gravity.CENTER);
        // Each column gets a quarter of the screen's short side after a GetValueByVRate(10) margin
        // is removed on both sides, plus a GetValueByVRate(0.25f) allowance; if those calls
        // returned 10 and 0, a 1080-pixel short side would give (1080 - 20) / 4 = 265 pixels per
        // column.
        int linewidth = (tdxAppFuncs.getInstance().GetShortSide()-tdxAppFuncs.getInstance().GetValueByVRate(10)*2)/4+tdxAppFuncs.getInstance().GetValueByVRate(0.25f);
        // One params object is shared by all four columns, so they all get the same width and wrap
        // their height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linewidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        for(int i = 0; i<4;i++){
            LinearLayout layout1 = new LinearLayout(mContext);
            layout1.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(mContext);
            text.setText("");
            text.setTextSize(textSize);
            text.setTextColor(mLevelColor);
            text.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
            // The first column holds name and sz and is left-aligned; the other three columns are
            // right-aligned.
            if(i==0){
                text.setGravity(Gravity.LEFT);
            }else{
                text.setGravity(Gravity.RIGHT);
            }
            // The top cell is added before its bottom partner so that index order matches the
            // column layout.
            textViews.add(text);
            layout1.addView(text);
            TextView text1 = new TextView(mContext);
            text1.setText("");
            text1.setTextSize(textSize);
            text1.setTextColor(mLevelColor);
            text1.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
            if(i==0){
                text1.setGravity(Gravity.LEFT);
            }else{
                text1.setGravity(Gravity.RIGHT);
            }
            textViews.add(text1);
            layout1.addView(text1);
            layout.addView(layout1,params);
        }
    }

    /**
     * Writes the current field values into the eight cells; it returns early while the cells are
     * missing or yk is empty, and the cells then keep whatever they last showed.
     */
    public void loadTextViewData(){
        if(null==textViews||textViews.size()==0){
            return;
        }
        if(TextUtils.isEmpty(yk)){
            return;
        }
        // yk sets the color of all eight cells, not just its own; the 0.0001 dead band makes a
        // value such as 0.00005 show in the level color instead of up or down.
        float ykfP = Float.parseFloat(yk);
        for(int i = 0; i<textViews.size();i++){
            TextView text = textViews.get(i);
            int textcolor = mLevelColor;
            if(ykfP<-0.0001f){
                textcolor = mDownColor;
            }else if(ykfP > 0.0001f){
                textcolor = mUpColor;
            }
            text.setTextColor(textcolor);
            // Index-to-field mapping follows the column layout: 0/1 are column 0 (name over sz),
            // 2/3 column 1 (yk over ykbl), 4/5 column 2 (ccsl over kmsl), 6/7 column 3 (xj over
            // cbj).
            switch (i){
                case  0:
                    text.setText(name);
                    break;
                case 1:
                    text.setText(getFormatValue(sz));
                    break;
                case 2:
                    text.setText(getFormatValue(yk));
                    break;
                case 3:
                    // A percent sign is appended only when ykbl lacks one, so "3.5" and "3.5%"
                    // both display as "3.5%".
                    if (ykbl.contains("%")){
                        text.setText(ykbl);
                    }else {
                        text.setText(ykbl+"%");
                    }
                    break;
                case 4:
                    text.setText(ccsl);
                    break;
                case 5:
                    text.setText(kmsl);
                    break;
                case  6:
                    text.setText(xj);
                    break;
                case 7:
                    text.setText(cbj);
                    break;
            }
        }
    }

    /**
     * A null record leaves every field and cell as it was; otherwise each missing key becomes an
     * empty string that replaces the previous value, and then the cells are refreshed.
     */
    public void SetJsData(JSONObject js){
        mJsData= js;
        if(null==mJsData) {
            return;
        }
        name = mJsData.optString("ZQNAME","");
        code =  mJsData.optString("zqdm","");
        setcode =  mJsData.optString("setcode","");
        sz =  mJsData.optString("sz","");
        yk =  mJsData.optString("yk","");
        ykbl =  mJsData.optString("ykbl","");
        ccsl =  mJsData.optString("ccsl","");
        kmsl =  mJsData.optString("kmsl","");
        xj =  mJsData.optString("xj","");
        cbj =  mJsData.optString("cbj","");
        loadTextViewData();
    }

    public View GetShowView(){
        return layout;
    }

    /**
     * Returns the input unchanged unless it parses to at least 100000 and the cached optionValue
     * is 1; then it is shown in units of ten thousand with up to two decimals and the suffix 万, so
     * "123456" becomes 12.3456 and is formatted as "12.35万". Negative values are always below the
     * threshold and pass through unchanged.
     */
    private String getFormatValue(String inputValue){
        try {
            double value = Double.parseDouble(inputValue);
            if(value<100000){
                return inputValue;
            }
            // The setting is read again on every qualifying call, so a change there takes effect
            // on the next refresh; it is stored as Base64-encoded JSON text.
            SharedPreferences share = mContext.getSharedPreferences("tdxWebSetLastingCacheData",0);
            String setdata = share.getString("tdxJyszMore","");
            byte[] data = android.util.Base64.decode(setdata,Base64.DEFAULT);
            String valuestr = new String(data);
            JSONObject json = new JSONObject(valuestr);
            int optionValue =  json.optInt("optionValue",0);
            if(optionValue==1){
                DecimalFormat newvalue = new DecimalFormat("#.##");
                return newvalue.format(value/10000)+"万";
            }

        }catch (Exception e){
            // Any failure along the way, such as non-numeric input or a setting that is absent or
            // not valid JSON, is caught here and falls through to returning the input as given.
            e.printStackTrace();
        }
        return inputValue;
    }
}
