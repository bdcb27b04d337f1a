/*
 * Builds a scrolling list of indicator categories, each rendered by a V3ZbListElement that shows
 * the category's indicators minus those already in the common-indicator list. The constructor
 * reads theme colours and loads 15 category slots and the common list from INI files under the
 * user data path. InitControl then builds the ListView inside a vertical layout that GetShowView
 * returns. ChoiceListAdapter rebuilds each row's element on every getView call and forwards OEM
 * notifications to the listener set by SetViewOemListener. A click in an element's common area
 * reloads the common list and refreshes the rows, so the filtering follows the new list.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指标全选视图
 */
public class V3AllZbCtrl extends baseContrlView
{
    public static final String TYPE_FXT	= "FXT";
    public static final String TYPE_FST	= "FST";	//分时
    public static final String TYPE_DRZST="DRZST";	//当日走势图
    private ListView mListView = null;
    private ChoiceListAdapter mChoiceListAdapter = null;
    /**
     * One entry per INI slot, in slot order, including slots with no name or no indicators.
     */
    private ArrayList<ZbLxInfo> mZbLxInfoJsArr = null;
    /**
     * Common indicators for the FXT type, subtracted from every category's list when rows are
     * built; ResetCyzbView reloads it.
     */
    private JSONArray mFxtFtCyzb = null;
    private UIViewBase.tdxViewOemListener mOemListener = null;
    private LinearLayout mLayout;
    private int mBackColor;
    private int mDivideColor;
    private int mNoteTxtColor;
    private int mNoteBackColor;

    public V3AllZbCtrl(Context context) {
        super(context);
        mszNativeCtrlClass = "UMobileSetZbV2";

        mBackColor = tdxColorSetV2.getInstance().GetHqFxZbSetColor("BackColor");
        mDivideColor = tdxColorSetV2.getInstance().GetHqFxZbSetColor("DivideColor");
        mNoteTxtColor = tdxColorSetV2.getInstance().GetHqFxZbSetColor("NoteTxtColor");
        mNoteBackColor = tdxColorSetV2.getInstance().GetHqFxZbSetColor("NoteBackColor");

        InitAllFtZb();
    }

    public void SetViewOemListener(UIViewBase.tdxViewOemListener listener)
    {
        mOemListener = listener;
    }

    @Override
    public int InitControl(int iRequestID, long lParam, Handler pHandler, Context pView, UIViewBase parent)
    {
        // The view is built here rather than in the constructor, so GetShowView returns null until
        // InitControl or InitView has run.
        super.InitControl(iRequestID, lParam, pHandler, pView, parent);
        InitView(pView);

        return 0;
    }

    public View InitView(Context pView){
        mChoiceListAdapter = new ChoiceListAdapter();
        mListView = new ListView(mContext);
        mListView.setAdapter(mChoiceListAdapter);
        mListView.setFadingEdgeLength(0);
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(mBackColor);

        mLayout = new LinearLayout(pView);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams llpMM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                        LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mListView, llpMM);

        return mLayout;
    }

    public View GetShowView(){
        return mLayout;
    }

    /**
     * One category: its description and its indicators parsed from a JSON array string. A null or
     * unparsable string leaves mZbJsArr null, which getView treats like an empty category.
     */
    public class ZbLxInfo{
        public String mszLxDes = "";
        public JSONArray mZbJsArr = null;

        public ZbLxInfo(String szLxDes, String szZb){
            if( szLxDes != null ) {
                mszLxDes = szLxDes;
            }

            if( szZb == null )
                return;

            try {
                mZbJsArr = new JSONArray(szZb);
            }
            catch (Exception e){
                mZbJsArr = null;
            }
        }
    }

    private void InitAllFtZb(){
        String szMc = "", szZb = "[]";
        ZbLxInfo zbLxInfo = null;
        mFxtFtCyzb = GetFtCyzbByType(TYPE_FXT);
        mZbLxInfoJsArr = new ArrayList<>(0);

        String path = tdxAppFuncs.getInstance().GetUserDataPath();
        String szFile = path + "syscfg/zszqftzb.ini";

        // Keys 0 to 14 are read from sections MC and ZB. A missing name reads as empty and a
        // missing list as an empty array, so all 15 slots are added, and empty ones render as
        // zero-height rows.
        for(int i = 0; i < 15; i++){
            szMc = tdxAppFuncs.getInstance().GetPrivateProfileString("MC",""+i,"",szFile);
            szZb = tdxAppFuncs.getInstance().GetPrivateProfileString("ZB", "" + i, "[]", szFile);
            zbLxInfo = new ZbLxInfo(szMc,szZb);
            mZbLxInfoJsArr.add( zbLxInfo );
        }
    }

    /**
     * Reads the common-indicator list from section HQGG. A null type or FXT uses key FXTFTCYZB,
     * and any other type, such as FST or DRZST, uses ZSTFTCYZB. Returns null if the stored text is
     * not a JSON array.
     */
    public static JSONArray GetFtCyzbByType(String szType){
        JSONArray jsArr = null;

        String path = tdxAppFuncs.getInstance().GetUserDataPath();
        String szFile = path + "syscfg/zszqftcyzb.ini";
        String szCyzb = "[]";
        if( szType == null || szType.contentEquals(TYPE_FXT) )
        {
            szCyzb = tdxAppFuncs.getInstance().GetPrivateProfileString("HQGG","FXTFTCYZB","[]",szFile);
        }
        else
        {
            szCyzb = tdxAppFuncs.getInstance().GetPrivateProfileString("HQGG","ZSTFTCYZB","[]",szFile);
        }

        try{
            jsArr = new JSONArray(szCyzb);
        }catch (Exception e){
        }

        return jsArr;
    }

    public JSONArray RemoveSame(JSONArray jsSrc, JSONArray jsSrc1){
        JSONArray jsSrcClone = null, jsDest = null;

        // Copies jsSrc through its text form so that blanking matches below leaves the caller's
        // array unchanged; if the copy fails the method returns null.
        try{
            jsSrcClone = new JSONArray(jsSrc.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }

        if( jsSrcClone == null ){
            return null;
        }

        if( jsSrc1 == null ){
            return jsSrcClone;
        }

        // Matches are first replaced with empty strings and dropped afterwards, so indexes stay
        // valid during the nested scan. Example: A, B, C against B gives A, C.
        for(int i =0; i < jsSrcClone.length(); i++){
            for(int j = 0; j < jsSrc1.length(); j++){
                if( jsSrcClone.optString(i).contentEquals(jsSrc1.optString(j))){
                    try {
                        jsSrcClone.put(i, "");
                    }catch (Exception e){}
                }
            }
        }

        jsDest = new JSONArray();
        for(int i = 0; i < jsSrcClone.length(); i++){
            // Entries that were already empty strings in the source are dropped too, and
            // non-string entries come back in their string form.
            if( jsSrcClone.optString(i, "").length() > 0 ){
                jsDest.put(jsSrcClone.optString(i, ""));
            }
        }

        return jsDest;
    }

    /*
     **************************************************************************************************************
        ListView绘制区域，包括adapter
    */
    private class ChoiceListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            if( mZbLxInfoJsArr != null )
                return mZbLxInfoJsArr.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout pViewParent = null;
            if( convertView != null)
                pViewParent = (LinearLayout) convertView;
            else {
                pViewParent = new LinearLayout(mContext);
                pViewParent.setOrientation(LinearLayout.VERTICAL);
                pViewParent.setBackgroundColor(mBackColor);
            }

            // Rows are rebuilt from scratch on every call, even for a recycled view, so a row
            // never keeps the previous position's element.
            pViewParent.setId(position);
            pViewParent.removeAllViews();

            ZbLxInfo zbLxInfo = null;
            if( mZbLxInfoJsArr != null && position < mZbLxInfoJsArr.size() )
                zbLxInfo = mZbLxInfoJsArr.get(position);

            // Missing, unparsable or empty categories get a zero-height filler so the row takes no
            // visible space.
            if( zbLxInfo == null || zbLxInfo.mZbJsArr == null || zbLxInfo.mZbJsArr.length() <= 0) {
                LinearLayout pView1 = new LinearLayout(mContext);
                pView1.setBackgroundColor(mBackColor);
                LinearLayout.LayoutParams line_Llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                  0);
                pViewParent.addView(pView1, line_Llp);

                return pViewParent;
            }

            V3ZbListElement.ElementTitle elementTitle = new V3ZbListElement.ElementTitle(zbLxInfo.mszLxDes, false);
            // Filtering runs on each call against the current mFxtFtCyzb, so a reloaded common
            // list shows up on the next getView.
            V3ZbListElement v3ZbListElement = new V3ZbListElement(mContext, elementTitle,
                                                                  RemoveSame(zbLxInfo.mZbJsArr,mFxtFtCyzb));
            v3ZbListElement.SetViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject jsParams) {
                    // Without an outer listener the notification is answered with an empty string.
                    if( mOemListener != null)
                        return mOemListener.onOemNotify(jsParams);
                    return "";
                }
            });
            v3ZbListElement.SetOnCyZbAreaListener(new V3ZbListElement.OnCyZbAreaListener() {
                @Override
                public void OnCyZbClick(String zbName) {
                    ResetCyzbView();
                }
            });
            LinearLayout.LayoutParams element_Llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                                  LinearLayout.LayoutParams.WRAP_CONTENT);
            pViewParent.addView(v3ZbListElement.GetShowView(), element_Llp);

            return pViewParent;
        }
    }

    private void ResetCyzbView(){
        // Only the FXT list is reloaded; notifyDataSetChanged makes the list call getView again,
        // which applies RemoveSame with the new list.
        mFxtFtCyzb = GetFtCyzbByType(TYPE_FXT);
        if( mChoiceListAdapter != null )
            mChoiceListAdapter.notifyDataSetChanged();
    }

    @Override
    public int onNotify(int iNotifyMsg, tdxParam pParam, long lParam) {
        return 0;
    }
}
