/*
 * Builds an editable, drag-sortable list of indicator codes. The constructor loads sizes and
 * colors and inflates the layout. SetCyzb fills mListItem from a JSON array of strings, creates
 * the adapter and only then wires the DragSortListView. mListItem is never reordered: mListMapping
 * maps each display position to an index in mListItem, and the adapter's getCount,
 * getCursorPositions and getView all read through it. Drags and deletions rewrite mListMapping,
 * refresh the adapter and call SaveResult, which writes the codes in display order as a JSON array
 * to an ini file. Tapping a row's parameter button passes its code to the registered
 * OnSetZbParamListener.
 */
package com.syvitix.hq.zszq;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ZszqCyzbEditView {
    private Context                     mContext = null;
    //显示view
    private RelativeLayout              mLayout                   = null;
    //排序条目列表
    private DragSortListView            mDslv                     = null;
    //底部块
    private LinearLayout                mBottomLayout             = null;

    //key为需要移动到列表的序号，value为不改变顺序前列表序号
    private SparseIntArray              mListMapping              = new SparseIntArray();
    //常用指标条目
    private ArrayList<ItemEditInfo>		mListItem;
    /**
     * Null until SetCyzb gets past its early return, and replaced by a new adapter on each such
     * call; while null, SetDslvListener and GetResult do nothing.
     */
    private ItemEditAdapter             mAdapter                  = null;
    //常用指标json
    private JSONArray                   mCyZbJSArr                = null;

    //标题高度
    private int                         mTitleHeight;
    /**
     * Row height in pixels, scaled by GetValueByVRate in LoadParam; getView applies it to each
     * newly inflated row.
     */
    private int                         mRowHeight;
    /**
     * Edge of the square row icons in pixels, used for the drag handle, the parameter button and
     * the delete button.
     */
    private int                         mIconSize;
    //背景色
    private int                         mBackColor;
    private int                         mTitleBackColor;
    private int                         mTitleTextColor;
    private int                         mDivideColor;
    //行背景色
    private int                         mRowBackColor;
    //文字颜色
    private int                         mTextColor;
    //文字颜色
    private int                         mNoteTxtColor;
    //文字背景色
    private int                         mNoteBackColor;

    //定义指标参数监听接口
    public static interface OnSetZbParamListener {
        /**
         * Receives the code stored as the tag of the tapped row's parameter button; it is only
         * called when that tag is a String.
         */
        void OnSetZbParam(String szZbAcCode);
    }
    //定义指标参数监听
    private OnSetZbParamListener        mOnSetZbParamListener;

    //构造函数
    public ZszqCyzbEditView(Context context) {
        mContext = context;
        mListItem = new ArrayList<ItemEditInfo>();
        // LoadParam must run before CreateDslv, because CreateDslv and InitView read the colors
        // and title height it sets; the list stays empty until SetCyzb is called.
        LoadParam();
        CreateDslv();
    }

    //常用指标条目
    private class ItemEditInfo
    {
        /**
         * Index in the JSON array when built in SetCyzb; getView overwrites it with the row's
         * current display position.
         */
        public int nNo = 0;
        /**
         * Shown as the row text and passed to the parameter listener; GetResult leaves empty codes
         * out of the saved array.
         */
        public String szZbAcCode = "";
    }


    //------------------------------自定义的adapter-----------------------------
    private class ItemEditAdapter extends SimpleDragSortCursorAdapter
    {
        private Context mContext;

        public ItemEditAdapter(Context context, int layout, Cursor c,
                               String[] from, int[] to, int flags) {
            // SetCyzb passes a null cursor here and installs the real one afterwards with
            // changeCursor.
            super(context, layout, c, from, to, flags);
            mContext = context;
        }

        @Override
        public int getCount() {
            // The row count comes from mListMapping, not from the cursor, so removed rows
            // disappear even though the cursor still holds them.
            return mListMapping.size();
        }

        /**
         * Takes display positions to drop, keeps the mapped values of all other positions in order
         * and rekeys them from 0. Example: mapping {0:2, 1:0, 2:1} with lsRmIndex [1] keeps [2, 1]
         * and becomes {0:2, 1:1}. A null list only refreshes the adapter.
         */
        public void remove(final ArrayList<Integer> lsRmIndex) {
            if (lsRmIndex != null) {
                ArrayList<Integer> listTemp = new ArrayList<>();
                for (int i = 0; i < mListMapping.size(); i++) {
                    boolean bFlg = true;
                    for (int j : lsRmIndex) {
                        if (j == i) {
                            bFlg = false;
                        }
                    }
                    if (bFlg) {
                        listTemp.add(mListMapping.get(i));
                    }
                }
                mListMapping.clear();
                for (int i = 0; i < listTemp.size(); i++) {
                    int nRow = listTemp.get(i);
                    mListMapping.put(i, nRow);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public ArrayList<Integer> getCursorPositions() {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < mListMapping.size(); i++) {
                // Lists mapped mListItem indices in display order; a missing key falls back to its
                // own position.
                ids.add(mListMapping.get(i, i));
            }

            return ids;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // The row height and the drag handle's size, image and color are set only when a
                // view is first inflated; recycled views keep them.
                v = super.getView(position, v, parent);
                LinearLayout layout = v.findViewById(tdxResourceUtil.getId(mContext , "ly_list"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight);
                layout.setLayoutParams(lp);

                ImageView iv = v.findViewById(tdxResourceUtil.getId(mContext , "drag_handle"));
                LinearLayout.LayoutParams lpDrag = new LinearLayout.LayoutParams(mIconSize, mIconSize);
                iv.setLayoutParams(lpDrag);
                iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_set_drag"));
                iv.setBackgroundColor(mRowBackColor);

            }

            // Translates the display position into an mListItem index; an index outside the list
            // yields an empty placeholder item, so the row still renders.
            int id = getCursorPositions().get(position);
            ItemEditInfo item = null;
            if (-1 < id && id < mListItem.size()) {
                item = mListItem.get(id);
            }
            if (item == null) {
                item = new ItemEditInfo();
            }
            item.nNo = position;

            TextView zbName = (TextView) v.findViewById(tdxResourceUtil.getId(mContext,"zb_name"));
            zbName.setBackgroundColor(mRowBackColor);
            zbName.setTextColor(mTextColor);
            zbName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            zbName.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0, 0);
            zbName.setSingleLine();
            zbName.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                    tdxAppFuncs.getInstance().GetFontSize1080_ASCII(32)));
            zbName.setText(item.szZbAcCode);

            ImageView ivSetCs = v.findViewById(tdxResourceUtil.getId(mContext , "btn_setCs"));
            LinearLayout.LayoutParams lpZbDrag = new LinearLayout.LayoutParams(mIconSize, mIconSize);
            ivSetCs.setLayoutParams(lpZbDrag);
            ivSetCs.setBackgroundColor(mRowBackColor);
            ivSetCs.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_set_cs"));


            ImageView iv = (ImageView) v.findViewById(tdxResourceUtil.getId(mContext, "click_remove"));
            LinearLayout.LayoutParams lpRemove = new LinearLayout.LayoutParams(mIconSize, mIconSize);
            iv.setLayoutParams(lpRemove);
            iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_set_del"));

            // The delete tap goes through mDslv.removeItem, so the list's RemoveListener updates
            // mListMapping and saves the new order.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDslv.removeItem(position);
                }
            });

            final LinearLayout lyZbName = v.findViewById(tdxResourceUtil.getId(mContext , "ly_zb_name"));
            final LinearLayout lyRemove = v.findViewById(tdxResourceUtil.getId(mContext , "ly_click_remove"));
            final LinearLayout lyDragHandle = v.findViewById(tdxResourceUtil.getId(mContext , "ly_drag_handle"));
            final LinearLayout lySetCs = v.findViewById(tdxResourceUtil.getId(mContext , "ly_setCs"));
            // The code is read back from the tag when tapped, so a recycled view's listener sends
            // whatever code the latest getView stored.
            lySetCs.setTag(item.szZbAcCode);
            lySetCs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSetZbParamListener != null && v != null) {
                        if (v.getTag() != null && v.getTag() instanceof String) {
                            String szZbAcCodeTemp = (String)v.getTag();
                            mOnSetZbParamListener.OnSetZbParam(szZbAcCodeTemp);
                        }
                    }
                }
            });
            // The name column gets a weight of 1 out of 1.675 (about 60%), and each of the three
            // icon columns gets 0.225 (about 13%). The step is skipped if any of the four
            // containers is absent from the row layout.
            if (null != lyZbName && null != lySetCs && null != lyRemove && null != lyDragHandle) {
                LinearLayout.LayoutParams lpLyZbName = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lpLyZbName.weight = 1;
                LinearLayout.LayoutParams lpOther = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lpOther.weight = 0.225f;
                lyZbName.setLayoutParams(lpLyZbName);
                lySetCs.setLayoutParams(lpOther);
                lyRemove.setLayoutParams(lpOther);
                lyDragHandle.setLayoutParams(lpOther);
            }

            v.setBackgroundColor(mRowBackColor);
            return v;
        }
    }

    //加载参数
    private void LoadParam() {
        // Pixel sizes are base values scaled by GetValueByVRate; every row uses the
        // OddRowBackColor entry, so rows do not alternate.
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(55);
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
        mIconSize = tdxAppFuncs.getInstance().GetValueByVRate(26);

        mBackColor = tdxColorSetV2.getInstance().GetHqFxZbSetColor("BackColor");
        mTitleBackColor  = tdxColorSetV2.getInstance().GetHqFxZbSetColor("TitleBackColor");
        mTitleTextColor	 = tdxColorSetV2.getInstance().GetHqFxZbSetColor("TitleTextColor");
        mTextColor       = tdxColorSetV2.getInstance().GetHqFxZbSetColor("TxtColor" );
        mRowBackColor    = tdxColorSetV2.getInstance().GetHqFxZbSetColor("OddRowBackColor");
        mDivideColor     = tdxColorSetV2.getInstance().GetHqFxZbSetColor("DivideColor");

        mNoteTxtColor    = tdxColorSetV2.getInstance().GetHqFxZbSetColor("NoteTxtColor");
        mNoteBackColor   = tdxColorSetV2.getInstance().GetHqFxZbSetColor("NoteBackColor");
    }

    private void CreateDslv() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the caller attaches it through GetShowView.
        mLayout = (RelativeLayout) inflater.inflate(tdxResourceUtil.getLayoutId(mContext , "zszq_cyzb_edit_main"), null);
        mBottomLayout = (LinearLayout) mLayout.findViewById(tdxResourceUtil.getId(mContext,"bottom"));
        mDslv = (DragSortListView) mLayout.findViewById(android.R.id.list);
        // Rows are separated by a one-pixel line in the divide color.
        mDslv.setDivider(new ColorDrawable(mDivideColor));
        mDslv.setDividerHeight(1);
        mDslv.setBackgroundColor(mBackColor);
        mDslv.setFadingEdgeLength(0);//关闭边缘渐隐效果
        InitView();
    }

    //设置DragSortListView的侦听
    private void SetDslvListener()
    {
        // Only called from SetCyzb once the adapter exists. Each call installs the new adapter and
        // replaces both listeners.
        if (null == mDslv || null == mAdapter) {
            return;
        }
        mDslv.setAdapter(mAdapter);

        mDslv.setRemoveListener(new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // A single removal is wrapped in a one-element list for the adapter, and the new
                // order is saved at once.
                ArrayList<Integer> deleteIds = new ArrayList<>();
                deleteIds.add(which);
                mAdapter.remove(deleteIds);
                SaveResult();
            }
        });
        mDslv.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves the entry at from to to and shifts the entries between them one step
                // toward from. Example with mapping [0,1,2,3]: from 0 to 2 gives [1,2,0,3]; from 3
                // to 1 gives [0,3,1,2]. Dropping in place changes and saves nothing.
                if (from != to) {
                    int newID = mListMapping.get(from, from);
                    if (from > to) {
                        for (int i = from; i > to; i--) {
                            mListMapping.put(i, mListMapping.get(i - 1, i - 1));
                        }
                    } else {
                        for (int i = from; i < to; i++) {
                            mListMapping.put(i, mListMapping.get(i + 1, i + 1));
                        }
                    }
                    mListMapping.put(to, newID);
                    mAdapter.notifyDataSetChanged();//更新排序
                    SaveResult();
                }
            }
        });
        // Refreshes so the rows built from the new cursor appear.
        mAdapter.notifyDataSetChanged();
    }

    private void InitView() {
        //修改标题显示
        LinearLayout lyTitle = mLayout.findViewById(tdxResourceUtil.getId(mContext , "head"));
        lyTitle.setBackgroundColor(mTitleBackColor);
        // The title bar is sized to mTitleHeight and placed below view_top in code, overriding the
        // inflated layout's parameters.
        RelativeLayout.LayoutParams lyTitleLayoutParam = new RelativeLayout.LayoutParams(-1, mTitleHeight);
        lyTitleLayoutParam.addRule(RelativeLayout.BELOW, tdxResourceUtil.getId(mContext , "view_top"));
        lyTitle.setLayoutParams(lyTitleLayoutParam);
        mLayout.findViewById(tdxResourceUtil.getId(mContext , "view_fgx1")).setBackgroundColor(mDivideColor);
        mLayout.findViewById(tdxResourceUtil.getId(mContext , "view_fgx2")).setBackgroundColor(mDivideColor);
        //修改顶部块背景色
        mLayout.findViewById(tdxResourceUtil.getId(mContext , "view_top")).setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams lpTvTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpTvTitle.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0, 0);
        TextView tv = (TextView) mLayout.findViewById(tdxResourceUtil.getId(mContext , "zb_title"));
        tv.setLayoutParams(lpTvTitle);
        tv.setBackgroundColor(mTitleBackColor);
        tv.setTextColor(mTitleTextColor);
        tv.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33)));
        //修改底部块
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomLayout.setBackgroundColor(mBackColor);
        mBottomLayout.addView(new LinearLayout(mContext), rl);
    }

    //返回显示view
    public View GetShowView() {
        // Returns the root inflated in the constructor, with the list filled only after SetCyzb.
        return mLayout;
    }

    //设置常用指标列表
    public void SetCyzb(JSONArray j) {
        // A null array counts as empty, and an empty array leaves an already filled list
        // unchanged. Otherwise the items, an identity mapping and a cursor with one row per code
        // (_id and RowNo both equal to the index) are rebuilt, and a new adapter is installed. A
        // JSONException is only printed, and the rest of the call is skipped.
        try {
            if (j != null) {
                mCyZbJSArr = j;
            } else {
                mCyZbJSArr = new JSONArray();
            }
            int nCurrSize = mCyZbJSArr.length();
            if (nCurrSize == 0 && mListItem.size() != 0) {
                return;
            }
            mListItem.clear();
            mListMapping.clear();

            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "RowNo"}, 10);
            for (int i = 0; i < nCurrSize; i++) {
                ItemEditInfo item = new ItemEditInfo();
                item.nNo = i;
                item.szZbAcCode = mCyZbJSArr.getString(i);
                mListItem.add(item);
                mListMapping.put(i, i);
                cursor.newRow().add(i).add(i + "");
            }
            String[] from = {"RowNo"};
            int[] to = {0};
            mAdapter = new ItemEditAdapter(mContext, tdxResourceUtil.getLayoutId(mContext , "zszq_cyzb_edit"), null, from, to, 0);
            mAdapter.changeCursor(cursor);
            SetDslvListener();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the order under section HQGG, key FXTFTCYZB of syscfg/zszqftcyzb.ini in the user data
     * path; nothing is written before SetCyzb has made an adapter.
     */
    private void SaveResult() {
        JSONArray j = GetResult();
        if (j != null) {
            String szFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zszqftcyzb.ini";
            tdxAppFuncs.getInstance().WritePrivateProfileString("HQGG" , "FXTFTCYZB" , j.toString() , szFileName);
        }
    }

    //获取排序后的指标结果
    private JSONArray GetResult() {
        // Builds the array in display order from getCursorPositions. It returns null only without
        // an adapter, and an empty array once every row is removed.
        if (mAdapter == null) {
            return null;
        }
        JSONArray j = new JSONArray();
        ArrayList<Integer> listCurrItem = mAdapter.getCursorPositions();
        int nCurrSize = listCurrItem.size();
        if (nCurrSize == 0) {
            return j;
        }
        for (int i = 0; i < nCurrSize; i++) {
            int nId = listCurrItem.get(i);
            ItemEditInfo item = mListItem.get(nId);
            if (item != null) {
                if (!TextUtils.isEmpty(item.szZbAcCode)) {
                    j.put(item.szZbAcCode);
                }
            }
        }
        return j;
    }

    public void SetZbParamListener(OnSetZbParamListener listener) {
        // Replaces any earlier listener; with none set, taps on the parameter button are ignored.
        mOnSetZbParamListener = listener;
    }
}
