/*
 * Feeds a list of security names to an Android list view. At construction it copies the scrolling
 * stock JSON array from tdxProcessHq into mJsZqDataArray and derives mNameItems from it, so the
 * rows reflect that data as it was then. getView shows each name, converted by ConvertJT2FT, in a
 * tdxZdyTextView sized by SetHeight and coloured by whether it is the position chosen through
 * SetCurPos. A click looks the entry up again by its shown text and row id and passes name, code
 * and set code to the listener set by SetOnItemClickListener.
 */
package com.syvitix.hqControl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import org.json.JSONArray;

public class mobileHpZxgAdapter extends BaseAdapter {
    private Context mContext = null;
    private String[] mNameItems = new String []{};
    /**
     * Row drawn in the selected text colour; -1 means none, and SetCurPos resets it to -1 before
     * each search.
     */
    private int mPosition = -1;
    /**
     * Row height in pixels given to every text view's layout params; stays 0 until SetHeight is
     * called.
     */
    private int mItemHeight = 0;
    /**
     * Each element is one security's JSON string as parsed by tdxGgxxUtil; index i matches
     * mNameItems[i] when real names are shown.
     */
    private JSONArray mJsZqDataArray = null;
    public mobileHpZxgAdapter(Context context){
        mContext = context;
        // GetZxgNameArr calls InitZqJsArray, so this one call also fills mJsZqDataArray.
        mNameItems = GetZxgNameArr();
    }

    private JSONArray InitZqJsArray(){
        mJsZqDataArray = new JSONArray();
        JSONArray jsAllZxg = tdxProcessHq.getInstance().GetGgScrollJsonDataArray();
        if(jsAllZxg == null)
            return mJsZqDataArray;

        for(int i =0 ; i < jsAllZxg.length(); i++){
            // Each element is stored as its string form, so later lookups parse it again with
            // tdxGgxxUtil; optString gives "" for a missing value.
            mJsZqDataArray.put(jsAllZxg.optString(i, ""));
        }
        return mJsZqDataArray;
    }
    private String[] GetZxgNameArr(){
        String[] nameArr = null;
        JSONArray jsZxg = InitZqJsArray();
        // With zero or one entry the fixed six-item placeholder is shown instead of real names.
        if(jsZxg == null || jsZxg.length() <= 1){
            nameArr = new String[]{"无", "列", "表", "可", "切", "换"};
        }else{
            nameArr = new String[jsZxg.length()];
            for(int i = 0 ; i < nameArr.length; i++){
                tdxGgxxUtil ggxxUtil = new tdxGgxxUtil(jsZxg.optString(i,""));
                nameArr[i] = ggxxUtil.mszZqmc;
            }
        }
        return nameArr;
    }
    public void SetHeight(int height){
        mItemHeight = height;
    }
    @Override
    public int getCount() {
        return mNameItems == null ? 0 :mNameItems.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no item object; callers get the entry's data through the click listener
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Finds the first entry whose code equals ggdm and whose set code equals setCode, stores its
     * index and redraws. When nothing matches, mPosition stays -1 and no redraw is requested, so
     * an earlier highlight keeps its colour until the list is redrawn for another reason.
     */
    public void SetCurPos(String ggdm, int setCode){
        mPosition = -1;
        if(ggdm == null || ggdm.length() == 0)
            return;

        if(mJsZqDataArray == null || mJsZqDataArray.length() == 0)
            return ;

        for (int i = 0; i < mJsZqDataArray.length(); i++) {
            tdxGgxxUtil ggxxUtil = new tdxGgxxUtil(mJsZqDataArray.optString(i, ""));
            if(ggxxUtil.mszZqdm == null)
                continue;

            // Both must match exactly; for example ggdm "600000" with setCode 1 selects only an
            // entry holding that code and set code 1.
            if( ggdm.contentEquals(ggxxUtil.mszZqdm) && setCode == ggxxUtil.mSetCode){
                mPosition = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns the entry at index id only if its converted name equals text; earlier entries are
     * parsed but cannot match because i differs from id. Returns null for empty text, empty data,
     * a null name or a mismatch.
     */
    private tdxGgxxUtil GetTdxGgxxUtil(String text, int id){
        tdxGgxxUtil ggxxUtil = null;

        if(text == null || text.length() == 0)
            return ggxxUtil;

        if(mJsZqDataArray == null || mJsZqDataArray.length() == 0)
            return ggxxUtil;

        for (int i = 0; i < mJsZqDataArray.length(); i++) {
            ggxxUtil = new tdxGgxxUtil(mJsZqDataArray.optString(i, ""));
            if(ggxxUtil.mszZqmc == null)
                continue;

            // The shown text went through ConvertJT2FT in getView, so the stored name is converted
            // the same way before comparing.
            if( text.contentEquals(tdxAppFuncs.getInstance().ConvertJT2FT(ggxxUtil.mszZqmc)) && id == i){
                 return ggxxUtil;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout = null;
        // A recycled row is reused as is; its background colour is set only when the row is first
        // created.
        if(convertView != null){
            linearLayout = (LinearLayout) convertView;
        }else{
            linearLayout = new LinearLayout (mContext);
            linearLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetHpZxgListColor("BackColor"));
        }

        //ChildView的边界线得颜色设置成背景的背景色,不管是radioButton还是textview
        tdxZdyTextView zdyTextView = (tdxZdyTextView) linearLayout.getChildAt(0);
        // A new row has no child, so getChildAt(0) returns null and a fresh text view is made; a
        // recycled row reuses its view, which keeps the align and combo flag set here.
        if(zdyTextView == null) {
            zdyTextView = new tdxZdyTextView(mContext);
            zdyTextView.setTextAlign(4352);
            zdyTextView.SetCommboxFlag(true);
        }
        zdyTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mNameItems[position]));
        // Text size shrinks or grows with the name's length through ProcessTextSizeByStrLenASCII
        // before GetFontSize1080_ASCII turns it into the final size.
        zdyTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII( tdxStaticHqFuns.ProcessTextSizeByStrLenASCII( 30, mNameItems[position], 8 )));
        zdyTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetHpZxgListColor("BackColor"));
        // A new listener is attached on every bind; it reads the view's text and id at click time,
        // so it sees the values set below.
        zdyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null && (v instanceof tdxZdyTextView)){
                    String text = ((tdxZdyTextView)v).getText();
                    tdxGgxxUtil ggxxUtil = GetTdxGgxxUtil(text, v.getId());
                    if(ggxxUtil != null)
                        mOnItemClickListener.OnItemClick(ggxxUtil.mszZqmc, ggxxUtil.mszZqdm, ggxxUtil.mSetCode);
                }
            }
        });
        if(mPosition == position)
            zdyTextView.setTextColor(tdxColorSetV2.getInstance().GetHpZxgListColor("TxtColor_Sel"));
        else
            zdyTextView.setTextColor(tdxColorSetV2.getInstance().GetHpZxgListColor("TxtColor"));

        zdyTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        // The row index is stored as the view id so the click handler can pass it to
        // GetTdxGgxxUtil as the expected index.
        zdyTextView.setId(position);
        linearLayout.setId(position);
        // The text view may already be this row's child; removing all children first keeps one
        // child and avoids adding a view that still has a parent.
        linearLayout.removeAllViews();
        linearLayout.addView(zdyTextView);
        return linearLayout;
    }

    /**
     * Stays null until SetOnItemClickListener is called; clicks are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener = null;
    public interface OnItemClickListener{
        void OnItemClick(String Zqmc, String Zqdm, int SetCode);
    }
    public void SetOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
