/*
 * Turns a JSON array of texts into list rows and leaves the marking of rows and the handling of
 * taps to overridable hooks. SetListCont fills mItems. CreateContView, which MsgDialog's InitView
 * calls, builds a ListView whose adapter reads mItems live, and each row tap goes to OnClickItem.
 * Here IsChecked marks no row and OnClickItem reports the tap and closes the box; subclasses
 * override both.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Choice list (view type 817889280, tdxViewMsgBoxUtil.tdxListViewDialog): the entries come as a
 * JSON array of texts through SetListCont; a tap on one hands its index to the list listener and
 * closes the list. The button under the list only closes it.
 */
public class tdxListChoiceDialog extends MsgDialog {
    /**
     * The one list shared by SetListCont, the adapter and GetListItems. It is only cleared and
     * refilled, never replaced, so the adapter keeps seeing the current entries.
     */
    protected final ArrayList<String> mItems = new ArrayList<>();
    protected OnTdxListViewListener mListViewListener;
    /**
     * Null until CreateContView runs, so SetListCont called before InitView only fills mItems and
     * skips the refresh.
     */
    protected BaseAdapter mAdapter;

    public tdxListChoiceDialog(Context context) {
        super(context);
        mNativeClass = "CListChoiceDialog";
    }

    /**
     * The entries, as a JSON array of texts; anything else gives an empty list.
     */
    @Override
    public void SetListCont(String szCont) {
        // Clearing first means empty or malformed input leaves no stale entries behind.
        mItems.clear();
        if (szCont == null || szCont.isEmpty()) {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            return;
        }
        try {
            JSONArray arr = new JSONArray(szCont);
            // The JSONArray constructor throws before anything is added, so malformed text gives
            // an empty list. optString turns non-string elements into text, so [1,"a"] gives "1"
            // and "a".
            for (int i = 0; i < arr.length(); i++) mItems.add(arr.optString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public ArrayList<String> GetListItems() {
        return mItems;
    }

    @Override
    public void SetTdxListViewListener(OnTdxListViewListener listener) {
        mListViewListener = listener;
    }

    protected boolean IsChecked(int position) {
        return false;
    }

    @Override
    protected View CreateContView(final Context context) {
        ListView list = new ListView(context);
        list.setDivider(new android.graphics.drawable.ColorDrawable(tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor")));
        list.setDividerHeight(1);
        final float size = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
        // The box's button height is used as each row's minimum height, so rows are at least as
        // tall as the buttons under the list.
        final int h = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight"));
        mAdapter = new BaseAdapter() {
            public int getCount() {
                return mItems.size();
            }

            public Object getItem(int position) {
                return mItems.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a tdxTextView. Every attribute is set
                // again because a reused view still carries the previous row's text and colour.
                tdxTextView tv = convertView instanceof tdxTextView ? (tdxTextView) convertView : new tdxTextView(context, 1);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(size);
                tv.setMinHeight(h);
                tv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mItems.get(position)));
                // A marked row takes the positive button's text colour; the others use the content
                // colour.
                tv.setTextColor(IsChecked(position) ? mPositiveBtnTxtColor : mClrCont);
                tv.setBackgroundColor(Color.TRANSPARENT);
                return tv;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnClickItem(position);
            }
        });
        return list;
    }

    /**
     * The listener hears the index before the box closes, so it runs while the dialog is still
     * open.
     */
    protected void OnClickItem(int position) {
        if (mListViewListener != null) mListViewListener.OnListViewClick(position);
        CloseDialog();
    }
}
