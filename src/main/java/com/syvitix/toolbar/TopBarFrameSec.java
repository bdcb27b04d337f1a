/*
 * Builds the row of section tabs for a column's top bar and keeps the tab styling in step with the
 * selected child. GetTopFrameSec is the entry point: it picks which item holds the tabs and builds
 * either one title label or one clickable text view per child, with a fresh LinearLayout each
 * time. Clicks, GetTopFrameSec calls made for a child item, and ResetView all go through
 * SetScrollPos or changeTabStyle. These restyle the tabs by index, using the colours and sizes
 * loaded in the constructor. mTdxItemInfo, mListView, mLayout and mCurSelNo are the state shared
 * by every method.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目界面顶层按钮
 */
public class TopBarFrameSec {

    /**
     * Passed to SetStyle; it switches the tabs to fixed or scaled widths with edge padding and
     * single-image backgrounds.
     */
    public static final int STYLE_FG1 = 1;

    private Context mContext = null;
    private tdxItemInfo mTdxItemInfo = null;
    private ArrayList<tdxTextView> mListView;
    private LinearLayout mLayout = null;

    /**
     * Text colours for the selected and unselected tab, loaded by InitColor and reapplied by
     * ResetView.
     */
    private int mTxtColLbSel = 0;
    private int mTxtColLbUnSel = 0;
    private int mColLbSel = 0;
    private int mColLbUnSel = 0;
    /**
     * Index of the selected tab. It is -1 until a multi-tab row is built, reset to 0 on each
     * build, and only changed through SetScrollPos.
     */
    private int mCurSelNo = -1;

    /**
     * Resource names for the three-part background style: the first tab uses Left, the last uses
     * Right and any others use Mid, each in a selected and an unselected form.
     */
    private String BKG_MidSel = "bkg_FrameSec_MidSel";
    private String BKG_MidUnSel = "bkg_FrameSec_MidUnSel";
    private String BKG_RightSel = "bkg_FrameSec_RightSel.9";
    private String BKG_RightUnSel = "bkg_FrameSec_RightUnSel.9";
    private String BKG_LeftSel = "bkg_FrameSec_LeftSel.9";
    private String BKG_LeftUnSel = "bkg_FrameSec_LeftUnSel.9";

    private int mStyle = 0;
    /**
     * True for the three-part background set, false for the single BKG_Sel/BKG_UnSel pair; only
     * SetStyle changes it.
     */
    private boolean mbIsUsedot9Flag = true;
    private String BKG_Sel = "bkg_framesec_sel";
    private String BKG_UnSel = "bkg_framesec_unsel";

    /**
     * Unselected and selected tab font sizes, both read once in the constructor from the top-bar
     * font config.
     */
    private float mTextSize = 0, mTextSize_Sel = 0;

    // 选择按钮监听接口
    public interface TopBarFrameSecListener {
        /**
         * Receives the index of the tab that was clicked, after the selection has already moved to
         * it.
         */
        void OnClickBtn(int id);
    }

    private TopBarFrameSecListener mTopBarFrameSecListener;
    /**
     * Config value FRAMESECSTYLEMODE, default 0; mode 1 adds fake bold and drawable backgrounds to
     * the colour and size changes.
     */
    private int mFrameSecStyleMode = 0;


    /**
     * The layout, colours and font sizes are prepared here, so GetTopFrameSec can return a view
     * even before any item is passed in.
     */
    public TopBarFrameSec(Context ctx) {
        mContext = ctx;
        mListView = new ArrayList<tdxTextView>();
        InitColor();
        mLayout = new LinearLayout(mContext);

        mTextSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit"));
        mTextSize_Sel = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font_Switch"));
        mFrameSecStyleMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("FRAMESECSTYLEMODE", 0);
    }

    /**
     * Returns the tab row for an item. A null item, or one that is neither a section container nor
     * a fixed-title item, gets the current layout back unchanged; callers must use the returned
     * view because building replaces mLayout.
     */
    public View GetTopFrameSec(tdxItemInfo mTdxItem) {
        if (mTdxItem == null) {
            return mLayout;
        }
        /***
         * 设置顶部栏目固定title
         */
        boolean isFixTitle = false;
        // With FixTitle "1", the item only becomes the holder if none is held yet, so an existing
        // holder is kept.
        String mFixTitle = mTdxItem.getRunParamValue("FixTitle");
        if (mFixTitle != null && mFixTitle.equals("1")) {
            isFixTitle = true;
            if (mTdxItemInfo == null) {
                mTdxItemInfo = mTdxItem;
            }
        }
        if (mTdxItem.IsFrameSecView()) {
            mTdxItemInfo = mTdxItem;
        } else if (isFixTitle == false) {
            // Navigation to a child of the held container does not rebuild anything: it moves the
            // highlight to that child's index with IsPush true, which forces a restyle even if the
            // index is already selected.
            if ((mTdxItemInfo != null) && (mTdxItemInfo == mTdxItem.mParantItemInfo)) {
                int mFindIndex = mTdxItemInfo.FindChildItemNo(mTdxItem.mstrID);
                if (mFindIndex >= 0) {
                    SetScrollPos(mFindIndex, true);
                }
            }
            return mLayout;
        }
        // The first tab is always built as selected, whatever was selected in the previous row.
        mCurSelNo = 0;
        // Removing the list from itself empties it, so indices match the new children.
        mListView.removeAll(mListView);
        mLayout = new LinearLayout(mContext);
        if ((mTdxItemInfo != null) && (isFixTitle == true || mTdxItemInfo.IsFrameSecView())) {
            if (mTdxItemInfo.mChildList != null && mTdxItemInfo.mChildList.size() != 0) {
                // A missing or zero Height2 falls back to 40 before scaling by the vertical rate,
                // e.g. 40 × 1.5 gives 60 px.
                int nBtnH = (int) tdxSizeSetV2.getInstance().GetTopBarEdge("Height2");
                if (nBtnH < 1)
                    nBtnH = 40;
                LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (nBtnH * tdxAppFuncs.getInstance().GetVRate()));
                mLp.weight = 1.0f;
                int size = mTdxItemInfo.mChildList.size();
                // One child, or a fixed title, gives a plain label with no click handler that is
                // not added to mListView, so SetScrollPos later finds no tabs and does nothing.
                if (size == 1 || isFixTitle) {// 单个TAB或固定标题
                    tdxItemInfo mItem = mTdxItemInfo.mChildList.get(0);
                    tdxTextView mTxtView = new tdxTextView(mContext, 1);
                    //选中基金Tab且为自选编辑时，标题显示为编辑基金
                    mTxtView.SetCommboxFlag(true);
                    // Shows 编辑基金 instead of the child's title when the fund tab was recorded as
                    // selected (see SetScrollPos) and the holder is HQZXGEDIT.
                    String mItemTitle = (tdxAppFuncs.getInstance().isSelectJjTab() && TextUtils.equals(mTdxItemInfo.mstrID, "HQZXGEDIT")) ? "编辑基金" : mItem.mstrTitle;
                    // A fixed title shows the requesting item's own title rather than the first
                    // child's.
                    String mPageTitle = isFixTitle ? mTdxItem.mstrTitle : mItemTitle;

                    mTxtView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance()
                            .GetTopBarFontInfo("Font")));
                    mTxtView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mPageTitle));
                    mTxtView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
                    mLayout.addView(mTxtView, mLp);
                    return mLayout;
                }
                int nPad = 0;
                if (mStyle == STYLE_FG1) {
                    // All tabs share this one params object, so every tab gets the same weight,
                    // e.g. 50 × 1.2 gives 60. A positive FrameSecWidth then gives them a fixed
                    // scaled width as well.
                    mLp.weight = (int) (50.0f * tdxAppFuncs.getInstance().GetHRate());
                    int width = (int) tdxSizeSetV2.getInstance().GetTopBarEdge("FrameSecWidth");
                    nPad = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("FrameSecEdge") * tdxAppFuncs.getInstance().GetHRate());
                    if (width > 0) {
                        mLp.width = (int) (width * tdxAppFuncs.getInstance().GetHRate());
                    }
                }
                for (int i = 0; i < size; i++) {
                    tdxItemInfo mItem = mTdxItemInfo.mChildList.get(i);
                    tdxTextView mTxtView = new tdxTextView(mContext, 1);
                    mTxtView.setLayoutParams(mLp);
                    // The view id equals the child index; the click handler and changeTabStyle
                    // both rely on it to map a view back to its child.
                    mTxtView.setId(i);
                    mTxtView.SetCommboxFlag(true);
                    if (nPad > 0) {
                        mTxtView.setPadding(nPad, 0, nPad, 0);
                    }
                    String mTitle = tdxAppFuncs.getInstance().ConvertJT2FT(mItem.mstrTitle);
                    mTxtView.setText(mTitle);
                    if (mFrameSecStyleMode == 1) {
                        TextPaint textPaint = mTxtView.getPaint();
                        if (i == mCurSelNo) {
                            mTxtView.setTextColor(mTxtColLbSel);
                            mTxtView.setTextSize(mTextSize_Sel);
                            textPaint.setFakeBoldText(true);
                            mTxtView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("topbar_bkg_sel"));
                        } else {
                            mTxtView.setTextColor(mTxtColLbUnSel);
                            mTxtView.setTextSize(mTextSize);
                            textPaint.setFakeBoldText(false);
                            mTxtView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("topbar_bkg_unsel"));
                        }
                    } else {
                        // Outside mode 1, the selected tab's background is left as it is, and
                        // unselected tabs have theirs cleared.
                        if (i == mCurSelNo) {
                            mTxtView.setTextColor(mTxtColLbSel);
                            mTxtView.setTextSize(mTextSize_Sel);
                        } else {
                            mTxtView.setTextColor(mTxtColLbUnSel);
                            mTxtView.setTextSize(mTextSize);
                            mTxtView.setBackgroundDrawable(null);
                        }
                    }

                    // Each click runs in this order: select the tab, tell the listener, send
                    // 0x50000093 with the index to the related view, then publish
                    // KEY_TOPBAR_FRAMESEC with the child's ItemID.
                    mTxtView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int nClickID = v.getId();
                            // IsPush is false, so clicking the tab that is already selected skips
                            // the restyle.
                            SetScrollPos(nClickID, false);
                            if (mTopBarFrameSecListener != null) {
                                mTopBarFrameSecListener.OnClickBtn(nClickID);
                            }
                            if (mTdxItemInfo.mRelativeViewBase != null) {
                                mTdxItemInfo.mRelativeViewBase.SendNotify(0x50000093, nClickID, 0, 0);
                            }
                            //顶部栏目被点击时抛出事件。
                            JSONObject  mJsonOjb = new JSONObject();
                            if(mTdxItemInfo != null && mTdxItemInfo.mChildList != null){
                                // nClickID is a valid index here because each view's id was set to
                                // its loop index.
                                tdxItemInfo mTdxItem = mTdxItemInfo.mChildList.get(nClickID);
                                if(mTdxItem != null){
                                    try {
                                        mJsonOjb.put("ItemID",mTdxItem.mstrID);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // If no child item is found, the published payload is an empty JSON
                            // object "{}".
                            tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_TOPBAR_FRAMESEC",mJsonOjb.toString());
                        }
                    });
                    mListView.add(mTxtView);
                    mLayout.addView(mTxtView);
                }
            }
        }
        return mLayout;
    }

    // 设置类型
    public void SetStyle(int id) {
        switch (id) {
            case STYLE_FG1: {
                mStyle = STYLE_FG1;
                mbIsUsedot9Flag = false;
            }
            break;
            default: {
                mStyle = 0;
                mbIsUsedot9Flag = true;
            }
            break;
        }
    }

    /**
     * Picks the background resource name from the tab's position and whether it is selected. For
     * example, with nSize 3 and mCurSelNo 2, id 2 gives BKG_RightSel, and with nSize 1 id 0 gives
     * a Left name. An id outside 0..nSize-1 gives "".
     */
    protected String GetBkgName(int id, int nSize) {
        if (id < 0 || id >= nSize) {
            return "";
        }
        if (mbIsUsedot9Flag == false) {
            if (id == mCurSelNo) {
                return BKG_Sel;
            } else {
                return BKG_UnSel;
            }
        } else {
            if (id == 0) {
                if (id == mCurSelNo)
                    return BKG_LeftSel;
                else
                    return BKG_LeftUnSel;
            } else if (id == (nSize - 1)) {
                if (id == mCurSelNo)
                    return BKG_RightSel;
                else
                    return BKG_RightUnSel;
            } else {
                if (id == mCurSelNo)
                    return BKG_MidSel;
                else
                    return BKG_MidUnSel;
            }
        }
    }

    /**
     * Moves the selection to id and restyles. IsPush forces a restyle when id is already selected,
     * and ids outside the built tab list are ignored.
     */
    public void SetScrollPos(int id, boolean IsPush) {
        //自选栏目下记录是否选中了基金Tab
        if (TextUtils.equals(mTdxItemInfo.mstrID, "HQ_ZXG")) {
            tdxItemInfo mTdxItem = mTdxItemInfo.mChildList.get(id);
            tdxAppFuncs.getInstance().setSelectJjTab(TextUtils.equals(mTdxItem.mstrID, "HQ_FLUTTER_ZXGJJ"));
        }
        int tabSize = mListView.size();
        if (id >= 0 && id < tabSize) {
            if ((mCurSelNo != id) || (IsPush)) {
                mCurSelNo = id;
                changeTabStyle(id);
            }
        }
    }

    /**
     * Restyles every child of the selected view's parent (mLayout) by comparing view ids with the
     * selected view's id. This assumes every child is a tdxTextView.
     */
    private void changeTabStyle(int id) {
        // Covers both an empty list and an id past the end.
        if (mListView == null || mListView.size() == 0 || mListView.size() <= id) {
            return;
        }
        tdxTextView mTextview = mListView.get(id);
        ViewGroup mTxtParent = (ViewGroup) mTextview.getParent();
        int tabSize = mTxtParent.getChildCount();

        for (int i = 0; i < tabSize; i++) {
            tdxTextView childTextView = (tdxTextView) mTxtParent.getChildAt(i);
            if (mFrameSecStyleMode == 1) {
                TextPaint textPaint = childTextView.getPaint();
                if (childTextView.getId() == mTextview.getId()) {
                    childTextView.setTextSize(mTextSize_Sel);
                    childTextView.setTextColor(mTxtColLbSel);
                    textPaint.setFakeBoldText(true);
                    childTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("topbar_bkg_sel"));
                } else {
                    childTextView.setTextSize(mTextSize);
                    childTextView.setTextColor(mTxtColLbUnSel);
                    textPaint.setFakeBoldText(false);
                    childTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("topbar_bkg_unsel"));
                }
            } else {
                if (childTextView.getId() == mTextview.getId()) {
                    childTextView.setTextSize(mTextSize_Sel);
                    childTextView.setTextColor(mTxtColLbSel);
                    // The selected tab's text is reported to tdxXwtjUtil each time it is restyled
                    // in this mode, including a forced restyle of the same tab.
                    tdxXwtjUtil.getInstance().addZxgTopBarFrameSec(childTextView.getText().toString());
                } else {
                    childTextView.setTextSize(mTextSize);
                    childTextView.setTextColor(mTxtColLbUnSel);
                    childTextView.setBackgroundDrawable(null);
                }
            }
        }
    }

    /**
     * Reads the tab text colours and the button background colours from the current colour set.
     */
    public void InitColor() {
        mTxtColLbSel = tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor_Sel");
        mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor");
        mColLbSel = tdxColorSetV2.getInstance().GetGgBarColor("BtnbackColor_Sel");
        mColLbUnSel = tdxColorSetV2.getInstance().GetGgBarColor("BtnbackColor");
    }

    /**
     * Reloads colours and reapplies them to the current selection. When no tabs are built, the
     * empty list makes changeTabStyle return at once.
     */
    public void ResetView() {
        InitColor();
        changeTabStyle(mCurSelNo);
    }

    public void SetTopBarFrameSecListener(
            TopBarFrameSecListener mTopBarFrameSecDemoInterface) {
        mTopBarFrameSecListener = mTopBarFrameSecDemoInterface;
    }

    /**
     * Sends the same 0x50000093 notification a click sends, but leaves the local selection and
     * styling unchanged.
     */
    public void ResetTopBarFrameSec(int id) {
        if (mTdxItemInfo != null && mTdxItemInfo.mRelativeViewBase != null) {
            mTdxItemInfo.mRelativeViewBase.SendNotify(0x50000093, id, 0, 0);
        }
    }
}
