/*
 * Lets the user pick which entries of one quote zone are shown, and in what order, using two
 * draggable grids. Shown entries sit in the top grid and hidden ones in the bottom grid. Each grid
 * cell carries its ZsItemInfo as the view tag, so the grids themselves are the live state. Entries
 * are loaded into mListItemInfo from a JSON array saved under the zone ID, or from the zone's own
 * entry list when nothing is saved, and they are turned into grid cells once InitView has built
 * both grids. Taps move cells between the grids and set mbChanged; SaveData reads the grids back
 * in display order, stores them as JSON and sends a subscribe notification.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.DraggableGridViewBottom;
import com.syvitix.javaControl.DraggableGridViewTop;
import com.syvitix.javaControl.tdxRoundImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UITdxZSEditView extends UIViewBase {
    private DraggableGridViewTop mSelItemView = null;               //选中项
    private DraggableGridViewBottom mUnSelItemView = null;           //非选中项
    private int mTitleBarColor = Color.rgb(29, 34, 40);//标题栏颜色
    private int mTitleBarTextColor = Color.rgb(29, 34, 40);//标题栏文字颜色
    private int mTopColor = Color.rgb(16, 20, 25);//新闻栏目选中底色
    private int mBottomColor = Color.rgb(16, 20, 25);//新闻栏目未选中底色
    private int mFgxColor = Color.rgb(29, 34, 40);//分隔线颜色
    /**
     * Entries as loaded by GetDefaultInfo, used only to fill the grids in SetItemView.
     * GetDefaultInfo appends to it and never clears it.
     */
    private ArrayList<ZsItemInfo> mListItemInfo = null;
    /**
     * Dirty flag that SaveData requires before it writes anything. Reordering, tapping a cell in
     * either grid, or cancelling changes it, which decides whether Done, the notify code or
     * ExitView persist the grids.
     */
    private boolean mbChanged = false;
    /**
     * Key for both the saved JSON string and the zone lookup. It stays empty until GetDefaultInfo
     * reads it from mTdxBaseItemInfo.
     */
    private String mCurZoneID = "";
    /**
     * Preference store holding one JSON array string per zone ID.
     */
    tdxSharedReferences mSharedReference = null;

    /**
     * UITdxZSEditView 构造函数
     *
     * @param context Context 引用
     */
    public UITdxZSEditView(Context context) {
        // Colours are read before any view exists, so InitView can use mTopColor and mBottomColor
        // when it creates the grids.
        super(context);
        GetCfgValue();
        mSharedReference = new tdxSharedReferences(mContext);
        mListItemInfo = new ArrayList<>();
    }

    @Override
    public int onNotify(int iCode, tdxParam param, long this_Lparam) {
        // This code is handled the same way as tapping Done: save if anything changed, then post
        // the same message to the handler. The base class still gets the call afterwards.
        if (iCode == 1342181502) {
            SaveData(false);
            mHandler.sendEmptyMessage(1342177300);
        }
        return super.onNotify(iCode, param, this_Lparam);
    }

    @Override
    public View InitView(Handler msgHandler, Context cContext) {

        // GetDefaultInfo fills mListItemInfo here, so SetItemView at the end of this method has
        // entries to place.
        super.InitView(msgHandler, cContext);

        //装载相关的默认信息
        GetDefaultInfo();

        LinearLayout baseLayout = new LinearLayout(cContext);
        baseLayout.setOrientation(LinearLayout.VERTICAL);

        // The top grid starts at 35% of the screen height. For example, with a 2000 px screen it
        // gets 700 px until SetItemView resizes it.
        LinearLayout.LayoutParams selParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(0.35 * tdxAppFuncs.getInstance().GetHeight()));
        // The bottom grid takes what remains after the top grid and 3.6 top-bar heights.
        // SetGridViewHeight repeats this formula, so the two grids always share the same total.
        LinearLayout.LayoutParams unselParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (tdxAppFuncs.getInstance().GetHeight() -
                        selParam.height - 3.6 * tdxAppFuncs.getInstance().GetTopBarHeight()));

        LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (0.8 * tdxAppFuncs.getInstance().GetTopBarHeight()));
        tipParam.setMargins(0, (int) (1.0f * tdxAppFuncs.getInstance().GetVRate()),
                0, (int) (1.0f * tdxAppFuncs.getInstance().GetVRate()));

        LinearLayout.LayoutParams addParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (1.5 * tdxAppFuncs.getInstance().GetHRate()));

        //选中项
        mSelItemView = new DraggableGridViewTop(cContext);
        // Drag reordering inside the top grid changes the saved order, so it must mark the state
        // dirty even though no cell moves between the grids.
        mSelItemView.SetOnItemChangedListener(new DraggableGridViewTop.OnItemChangedListener() {
            @Override
            public void OnItemChanged() {
                mbChanged = true;
            }
        });
        mSelItemView.setBackgroundColor(mTopColor);

        mUnSelItemView = new DraggableGridViewBottom(cContext);
        mUnSelItemView.setBackgroundColor(mBottomColor);

        //单击移除/长按拖动排序
        tdxTextView pTUserTip = new tdxTextView(cContext, 0);
        pTUserTip.setId(45056);
        pTUserTip.setText(tdxAppFuncs.getInstance().ConvertJT2FT("单击移除/长按拖动排序 "));
        pTUserTip.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.75));
        pTUserTip.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        pTUserTip.setTextColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteTxtColor"));
        pTUserTip.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteBackColor"));
        pTUserTip.SetCommboxFlag(true);
        pTUserTip.setLayoutParams(tipParam);

        //点击添加
        tdxTextView pTUserTip2 = new tdxTextView(cContext, 0);
        pTUserTip2.setId(45058);
        pTUserTip2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击添加更多栏目"));
        pTUserTip2.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.75));
        pTUserTip2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        pTUserTip2.setTextColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteTxtColor"));
        pTUserTip2.SetCommboxFlag(true);
        pTUserTip2.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("NoteBackColor"));
        pTUserTip2.setLayoutParams(tipParam);

        //标题栏
        LinearLayout titleBar = new LinearLayout(cContext);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams glParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams elParam = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 2,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams pLParam = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() / 4,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (52 * tdxAppFuncs.getInstance().GetHRate()));
        parentParam.setMargins(0, 1, 0, 0);

        //完成
        tdxTextView pNewsTitle = new tdxTextView(cContext, 0);
        pNewsTitle.setId(40960);
        pNewsTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("完成"));
        pNewsTitle.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8));
        pNewsTitle.setGravity(Gravity.CENTER);
        pNewsTitle.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("CtrlTxtColor"));
        pNewsTitle.SetCommboxFlag(true);
        pNewsTitle.setBackgroundColor(mTitleBarColor);
        pNewsTitle.setLayoutParams(glParam);
        // Saves before posting the message, so the new layout is stored before the handler acts on
        // it.
        pNewsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveData(false);
                mHandler.sendEmptyMessage(1342177300);
            }
        });

        //取消
        tdxTextView pNewsTitleLeft = new tdxTextView(cContext, 0);
        pNewsTitleLeft.setId(40961);
        pNewsTitleLeft.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
        pNewsTitleLeft.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.8));
        pNewsTitleLeft.setGravity(Gravity.CENTER);
        pNewsTitleLeft.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("CtrlTxtColor"));
        pNewsTitleLeft.SetCommboxFlag(true);
        pNewsTitleLeft.setBackgroundColor(mTitleBarColor);
        pNewsTitleLeft.setLayoutParams(glParam);
        // Clearing the flag turns the SaveData call in ExitView into a no-op, so cancelling throws
        // away any moves made on this screen.
        pNewsTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mbChanged = false;
                mHandler.sendEmptyMessage(1342177300);
            }
        });

        //显示设置
        tdxTextView pNewsTitleMid = new tdxTextView(cContext, 0);
        pNewsTitleMid.setId(40961);
        pNewsTitleMid.setText(tdxAppFuncs.getInstance().ConvertJT2FT("显示设置"));
        pNewsTitleMid.setTextSize((int) (tdxAppFuncs.getInstance().GetNormalSize() * 0.9));
        pNewsTitleMid.setGravity(Gravity.CENTER);
        pNewsTitleMid.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
        pNewsTitleMid.SetCommboxFlag(true);
        pNewsTitleMid.setBackgroundColor(mTitleBarColor);

        titleBar.addView(pNewsTitleLeft, pLParam);
        titleBar.addView(pNewsTitleMid, elParam);
        titleBar.addView(pNewsTitle, glParam);

        // Vertical order is tip, shown grid, second tip, hidden grid. Both tips share tipParam, so
        // they have the same height and margins.
        baseLayout.addView(pTUserTip,tipParam);
        baseLayout.addView(mSelItemView,selParam);
        baseLayout.addView(pTUserTip2,tipParam);
        baseLayout.addView(mUnSelItemView,unselParam);
        baseLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor"));
        SetShowView(baseLayout);

        // Cells can only be added once both grids exist, and the click listeners rely on the cells
        // created here.
        SetItemView();
        setSelViewListeners();
        setUnselViewListeners();
        return baseLayout;
    }

    @Override
    public void ExitView() {
        // After the base exit, SaveData writes the grids only if mbChanged is still set. A cancel
        // clears it first.
        super.ExitView();

        //装载相关的默认信息
        GetDefaultInfo();
        SaveData(false);
    }

    /**
     * All colours come from the shared colour set. The field initialisers are used only if this
     * method is not called.
     */
    public void GetCfgValue() {
        mTitleBarColor = tdxColorSetV2.getInstance().GetScEditHeadColor("BackColor");
        mTitleBarTextColor = tdxColorSetV2.getInstance().GetScEditHeadColor("TxtColor");
        mTopColor = tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor");
        mBottomColor = tdxColorSetV2.getInstance().GetNewsMoreColor("BackColor");
        mFgxColor = tdxColorSetV2.getInstance().GetScEditSelColor("DivideColor");
    }

    /**
     * Places every entry from mListItemInfo into one of the two grids and then sizes the grids.
     * Nothing happens if the list is empty or either grid has not been created yet.
     */
    public void SetItemView() {
        int size = mListItemInfo.size();
        if (size == 0) {
            return;
        }

        if (mSelItemView == null || mUnSelItemView == null) {
            return;
        }

        // Only the top grid is emptied before refilling; the bottom grid is added to as it stands.
        mSelItemView.removeAllViews();

        for (int i = 0; i < size; i++) {
            ZsItemInfo pItemsInfo = mListItemInfo.get(i);
            int iHideFlag = pItemsInfo.getHideFlag();
            // Only a flag of 0 means shown. Any other value, including the ZsItemInfo default of
            // -1, puts the entry in the hidden grid with the second text colour.
            if (iHideFlag == 0) {
                tdxRoundImageView img = new tdxRoundImageView(mContext, 0, 0);
                img.setImageBitmap(tdxStaticFuns.getThumb(mContext,
                        tdxAppFuncs.getInstance().ConvertJT2FT(pItemsInfo.getName()),
                        tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor1")));
                // The tag is the only link from a cell back to its entry. The click handlers and
                // SaveData cast it back to ZsItemInfo.
                img.setTag(pItemsInfo);
                mSelItemView.addView(img);
            } else {
                tdxRoundImageView img = new tdxRoundImageView(mContext, 0, 0);
                img.setImageBitmap(tdxStaticFuns.getThumb(mContext,
                        tdxAppFuncs.getInstance().ConvertJT2FT(pItemsInfo.getName()),
                        tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor2")));
                img.setTag(pItemsInfo);
                mUnSelItemView.addView(img);
            }
        }

        // Height is taken from the top grid's default need, and the bottom grid gets the rest
        // through the same formula used in InitView.
        SetGridViewHeight(mSelItemView.GetDefaultNeedHeight());
    }

    private void setSelViewListeners() {
        // Returning false leaves the long press unconsumed.
        mSelItemView.setOnLongClickListener(new AdapterView.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell can only be removed while at least five are shown, so at least four
                // always remain. For example, 5 cells become 4, and the next tap on a 4-cell grid
                // only shows the toast.
                if (mSelItemView.getChildCount() <= 4) {
                    Toast.makeText(mContext, "可显示栏目过少！", Toast.LENGTH_SHORT).show();
                    return;
                }

                mbChanged = true;
                // The same view object moves to the hidden grid with its tag intact, so the entry
                // keeps its ID, code and name. Only its thumbnail is redrawn in the hidden colour.
                mSelItemView.removeViewAt(position);
                mUnSelItemView.addView(view);
                Object param = view.getTag();
                ZsItemInfo pItemsInfo = (ZsItemInfo) param;
                tdxRoundImageView pImageView = (tdxRoundImageView) view;

                pImageView.setImageBitmap(tdxStaticFuns.getThumb(mContext,
                        tdxAppFuncs.getInstance().ConvertJT2FT(pItemsInfo.getName()),
                        tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor2")));

                // One fewer cell may need less height. The hidden grid gets the freed space
                // through SetGridViewHeight.
                SetGridViewHeight(mSelItemView.GetNeedHeight());
            }
        });
    }

    private void setUnselViewListeners() {

        mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the top grid, there is no count limit here; any hidden cell can be moved
                // back and is redrawn in the shown colour.
                mUnSelItemView.removeViewAt(position);
                mSelItemView.addView(view);

                mbChanged = true;
                Object param = view.getTag();
                ZsItemInfo pItemsInfo = (ZsItemInfo) param;
                tdxRoundImageView pImageView = (tdxRoundImageView) view;

                pImageView.setImageBitmap(tdxStaticFuns.getThumb(mContext,
                        tdxAppFuncs.getInstance().ConvertJT2FT(pItemsInfo.getName()),
                        tdxColorSetV2.getInstance().GetNewsMoreColor("ModuleTxtColor1")));

                SetGridViewHeight(mSelItemView.GetNeedHeight());
            }
        });

    }


    /**
     * Sets the top grid to the given height and the bottom grid to the screen height minus that
     * height minus 3.6 top-bar heights. Each grid is touched only if it exists.
     */
    private void SetGridViewHeight(int height) {
        if (mSelItemView != null) {
            android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) mSelItemView.getLayoutParams();
            param.height = height;
        }

        if (mUnSelItemView != null) {
            android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) mUnSelItemView.getLayoutParams();
            // Example: with a 2000 px screen, a 100 px top bar and a 600 px top grid, the bottom
            // grid gets 2000 - 600 - 360 = 1040 px.
            int aheight = (int) (tdxAppFuncs.getInstance().GetHeight() -
                    height - 3.6 * tdxAppFuncs.getInstance().GetTopBarHeight());
            param.height = aheight;
        }
    }

    /**
     * Builds default entries from the zone's list, with the first four shown and the rest hidden.
     * mCurZoneID must be a key in the zone map, because the looked-up object is used without a
     * null check.
     */
    private ArrayList<ZsItemInfo> getConfigInfo() {
        tdxHqZoneInfoUtil pZoneInfoUtil = new tdxHqZoneInfoUtil();
        tdxHqZoneInfoUtil.tdxHqZoneInfo pZoneInfo = pZoneInfoUtil.mMapHqZontInfo.get(mCurZoneID);
        int iCount = pZoneInfo.mStkInfoList.size();
        ArrayList<ZsItemInfo> pItemInfoList = new ArrayList<>();
        for (int i = 0; i < iCount; i++) {
            ZsItemInfo pItemInfo = new ZsItemInfo();
            pItemInfo.setCode(pZoneInfo.mStkInfoList.get(i).mstrCode);
            pItemInfo.setSetCode(pZoneInfo.mStkInfoList.get(i).mstrSetCode);
            pItemInfo.setName(pZoneInfo.mStkInfoList.get(i).mstrName);
            // The ID is the zone's own ID with the index appended as text. For example, index 2 of
            // zone "A" gets "A2".
            pItemInfo.setId(pZoneInfo.mstrID + i);
            if (i < 4) {
                pItemInfo.setHideFlag(0);
            } else {
                pItemInfo.setHideFlag(1);
            }
            pItemInfoList.add(pItemInfo);
        }

        return pItemInfoList;
    }

    /**
     * Fills mListItemInfo for the current zone from the saved JSON if there is any, otherwise from
     * the zone's entry list. It falls back to getConfigInfo when nothing was added.
     */
    protected void GetDefaultInfo() {
        if (mTdxBaseItemInfo != null) {
            // Only the first zone unit is used, so the editor always works on one zone.
            mCurZoneID = mTdxBaseItemInfo.mHqZonesUnit[0];
        }

        //防止出错
        if (mTdxBaseItemInfo == null) {
            return;
        }

        //保存的数据串
        String dataS = mSharedReference.getStringValue(mCurZoneID);

        // The zone lookup happens even when saved data exists, and mCurZoneID must be in the map
        // or the size read fails.
        tdxHqZoneInfoUtil pZoneInfoUtil = new tdxHqZoneInfoUtil();
        tdxHqZoneInfoUtil.tdxHqZoneInfo pZoneInfo = pZoneInfoUtil.mMapHqZontInfo.get(mCurZoneID);
        int iCount = pZoneInfo.mStkInfoList.size();

        // With no saved string, the first four entries are shown and the rest hidden. This matches
        // getConfigInfo, except that the ID prefix here is mCurZoneID rather than the zone
        // object's ID.
        if (dataS == null || dataS.isEmpty()) {
            for (int i = 0; i < iCount; i++) {
                ZsItemInfo pItemInfo = new ZsItemInfo();
                pItemInfo.setCode(pZoneInfo.mStkInfoList.get(i).mstrCode);
                pItemInfo.setSetCode(pZoneInfo.mStkInfoList.get(i).mstrSetCode);
                pItemInfo.setName(pZoneInfo.mStkInfoList.get(i).mstrName);
                pItemInfo.setId(mCurZoneID + i);
                if (i < 4) {
                    pItemInfo.setHideFlag(0);
                } else {
                    pItemInfo.setHideFlag(1);
                }
                mListItemInfo.add(pItemInfo);
            }
        } else {
            try {
                // Saved entries are taken in array order, which is the grid order SaveData wrote:
                // shown cells first, then hidden.
                JSONArray jsonArray = new JSONArray(dataS);
                int arrayLen = jsonArray.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }

                    String strID = jsonObject.optString("ID");
                    // optInt gives 0 when HideFlag is missing, so such an entry is treated as
                    // shown. Missing strings come back as empty strings.
                    int hideFlag = jsonObject.optInt("HideFlag");
                    String strCode = jsonObject.optString("Code");
                    String strName = jsonObject.optString("Name");
                    String strSetCode = jsonObject.optString("SetCode");

                    ZsItemInfo pItemInfo = new ZsItemInfo();

                    pItemInfo.setId(strID);
                    pItemInfo.setHideFlag(hideFlag);
                    pItemInfo.setCode(strCode);
                    pItemInfo.setName(strName);
                    pItemInfo.setSetCode(strSetCode);

                    mListItemInfo.add(pItemInfo);
                }
            } catch (JSONException e) {
                // Entries parsed before a bad element stay in the list. If none were parsed, the
                // size check below falls back to the defaults.
                e.printStackTrace();
            }
        }

        for (int i = 0; i < mListItemInfo.size(); i++) {

        }

        // Covers an empty saved array or JSON that failed before any entry was added.
        if (mListItemInfo.size() == 0) {
            mListItemInfo.addAll(getConfigInfo());
        }
    }

    /**
     * Writes both grids as one JSON array under mCurZoneID and announces the save. It does nothing
     * if either grid is missing or nothing has changed.
     */
    protected void SaveData(boolean bForce) {
        if (mSelItemView == null || mUnSelItemView == null) {
            return;
        }

        // Without this check, ExitView would rewrite the preferences every time, even after
        // Cancel.
        if (!mbChanged) {
            return;
        }

        ArrayList<ZsItemInfo> viewList = new ArrayList<>();
        //保存数据
        int childCount = mSelItemView.getChildCount();
        // Walks the top grid in display order, so a drag reorder ends up as the order saved in the
        // array.
        for (int i = 0; i < childCount; i++) {
            View child = mSelItemView.getChildAt(i);
            if (child == null) {
                continue;
            }

            ZsItemInfo pItemInfo = (ZsItemInfo) child.getTag();
            // The flag is reset from which grid the cell is in, because the tag's stored flag may
            // be out of date after moves.
            pItemInfo.setHideFlag(0);
            viewList.add(pItemInfo);
        }

        childCount = mUnSelItemView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mUnSelItemView.getChildAt(i);
            if (child == null) {
                continue;
            }

            ZsItemInfo pItemInfo = (ZsItemInfo) child.getTag();
            // Hidden cells follow all shown cells in the array, and all of them get flag 1.
            pItemInfo.setHideFlag(1);
            viewList.add(pItemInfo);
        }

        int length = viewList.size();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; i++) {
            ZsItemInfo pItemInfo = viewList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ID", pItemInfo.getId());
                jsonObject.put("Code", pItemInfo.getCode());
                jsonObject.put("Name", pItemInfo.getName());
                jsonObject.put("SetCode", pItemInfo.getSetCode());
                // Only 0 or 1 is ever written, since both loops above have just set the flag.
                if (pItemInfo.getHideFlag() == 1) {
                    jsonObject.put("HideFlag", 1);
                } else {
                    jsonObject.put("HideFlag", 0);
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The keys written here match the ones GetDefaultInfo reads, so the next load rebuilds the
        // same split and order.
        mSharedReference.putValue(mCurZoneID, jsonArray.toString());
        // Subscribers get the zone ID along with this event name once the new layout is stored.
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSaveZSEditTap", mCurZoneID);
    }

    /**
     * One editable entry: its identity fields plus hideFlag, where 0 means shown in the top grid
     * and 1 means hidden.
     */
    class ZsItemInfo {
        private String id = "";
        /**
         * -1 means the flag was never set. SetItemView puts such an entry in the hidden grid, and
         * SaveData replaces it with 0 or 1 before writing.
         */
        private int hideFlag = -1;
        private String code = "";
        private String setCode = "";
        private String name = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getHideFlag() {
            return hideFlag;
        }

        public void setHideFlag(int hideFlag) {
            this.hideFlag = hideFlag;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSetCode() {
            return setCode;
        }

        public void setSetCode(String setCode) {
            this.setCode = setCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
