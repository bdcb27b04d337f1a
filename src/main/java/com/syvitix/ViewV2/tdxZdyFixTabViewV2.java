/*
 * Builds a row of selectable tabs from a configuration item's children, with a content area
 * beneath it that holds the view created for the selected child. initFixTabView resets all state,
 * then builds either a grid (Style 1) or a strip. The strip may scroll, or may end in a "更多"
 * button whose popup lists the remaining items. Tab clicks, sync calls, changeTab and popup picks
 * write the shared index mCurNo and go through UpdateSelNo or onClickItem, which repaint the tabs
 * with UpdateBtnState and swap the content through the tdxFixTabListener. The title strip can
 * float into a host layout, nested tab views are chained through mSubFixTabView and
 * mPreFixTabView, and the three subscriptions made in the constructor are dropped only by
 * ExitView.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHqSubCtrl;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxFuncsV4.simpleFunc;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxZdyFixTabViewV2 implements tdxZdyListViewV2.tdxZdyViewTopFloat, IRegWebInterface {

    private static final int MOREROWNUM = 4;
    /**
     * Bundle key that carries mbTopFloatStat into each child's creation bundle in onClickItem;
     * SetDefaultBundle reads it back.
     */
    private static final String KEY_TOPFLOATSTAT = "topfloatstat";
    /**
     * Index of the highlighted row in the list-style overflow popup. Because it is static, every
     * instance shares it. CreateMoreView2 resets it to 0 when the popup opens from a tab other
     * than the selected one, and UpdateSelMore2 and the adapter's row click set it.
     */
    private static int itemSelected2 = 0;

    /**
     * True while the title strip sits in the floating host instead of mTheTopLayout. AdjustTopZone
     * reads it to decide which way to move the strip, and onClickItem hands it to each new child
     * through the creation bundle.
     */
    private boolean mbTopFloatStat;
    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    /**
     * Raised by CreateNewMoreView while the overflow grid is open. If the grid is dismissed
     * without a pick, the dismiss listener calls UpdateSelNo for the previous tab, and this flag
     * makes that call return after repainting, so the previous tab's content is not rebuilt. Grid
     * picks and the settings cell lower it before they act.
     */
    private boolean moreButtonNoClick = false;
    /**
     * Raised by a popup row click just before it dismisses the popup, so the dismiss listener
     * skips its restore and undim work; the listener lowers it again.
     */
    private boolean mbClickItemFlag = false;
    /**
     * Set once any child has run parameter ViewStyle 1. It switches CreateTabView to the
     * fixed-button row and makes UpdateBtnState use the left, middle and right title images.
     */
    private boolean viewStyleFlag = false;
    /**
     * mListItemInfo index of the item highlighted in the overflow grid. A grid pick sets it, and a
     * click on a visible tab resets it to 0.
     */
    private int itemSelected = 0;
    /**
     * Size and text settings for the old-style list popup. CreateMoreView2 reads them from the
     * more item's size domain and scales them through GetValueByVRate.
     */
    private float mPopWidth;
    private float mPopHeight;
    private float mDivHeight;
    private int mBtnMoreBackColor;
    private int mBtnDivbackColor;
    private int mMoreTiteTxtColor;
    /**
     * Turned on by CanEdit 1. It restores the saved tab order in CreateTabView and adds the "设置"
     * cell to the overflow grid.
     */
    private boolean mbCanEdit = false;
    /**
     * Number of tabs shown directly in the strip; 0 shows all of them with no more button. When it
     * is positive, the more button sits at index mShowNum of mTabList, and the items of
     * mListItemInfo from that index on are reached only through the overflow grid. The grid style
     * sets it to the child count.
     */
    private int mShowNum = 0;
    /**
     * Created by whichever of CreateMoreView2 or UpdateSelNo opens a popup first and reused
     * afterwards. Its size, content and dismiss listener are replaced every time it opens.
     */
    private PopupWindow mPopupWindow;
    private float mPopTxtSize;
    /**
     * Items that the tab indices refer to, without repeats. When editing is enabled the saved
     * order comes first and the unsaved children follow, so an index can differ from the base
     * item's child order.
     */
    private ArrayList<tdxItemInfo> mListItemInfo;
    private int mBkgMoreBackColor = 0;
    private tdxSharedReferences mSharedReference;
    /**
     * Selected index, shared by mTabList and mListItemInfo. UpdateBtnState paints from it, so
     * every selection path here writes it before repainting.
     */
    private int mCurNo = 0;
    /**
     * Selection saved when the more button is clicked. The grid's dismiss listener restores mCurNo
     * from it when nothing was picked.
     */
    private int mLastNo = 0;
    private int mBkgBackColor = 0;
    private int mBkgTitleSelColor = 0;
    private int mBkgTitleUnSelColor = 0;
    private int mTitleTxtSelColor = 0;
    private int mTitleTxtUnSelColor = 0;
    private Context mContext;
    private LinearLayout mLayout;
    /**
     * Tab text views in display order. For the shown tabs, index i matches mListItemInfo index i;
     * the more button, when present, is appended last at index mShowNum. The list holds the text
     * views themselves, not the FrameLayout that wraps the SCGL tab.
     */
    private ArrayList<tdxTextView> mTabList;
    /**
     * Content views keyed by item mstrID. When mbCacheViewFlag is false, onClickItem empties the
     * map on every switch, so it holds at most the current view.
     */
    private HashMap<String, View> mTabViewList;
    private UIViewBase mViewBase;
    /**
     * Content area under the title, whose single child onClickItem replaces on every switch. Its
     * minimum height is a scaled 300 unless MinimumHeight overrides it.
     */
    private LinearLayout mContLayout;
    private tdxFixTabListener mTheFixTabListener;
    /**
     * Strip holding all tabs. A view can have only one parent, so it lives either in mTheTopLayout
     * or in the floating host, never in both.
     */
    private LinearLayout mTheLayoutTitle;
    /**
     * In-place holder for mTheLayoutTitle inside mLayout. It is emptied when the strip floats, so
     * that the strip can be added to the host.
     */
    private LinearLayout mTheTopLayout;
    private tdxItemInfo mtheBaseItemInfo;
    /**
     * Fix-tab view found in the current content, if any. UpdateSelNo clears it, and onClickItem
     * sets it again when the new content is one. Floating and changeTab cascade into it.
     */
    private tdxZdyFixTabViewV2 mSubFixTabView;
    /**
     * Parent fix-tab view, or this object until a parent calls SetPreFixTabView. changeTab
     * forwards to it when the target is not found here and there is no child.
     */
    private tdxZdyFixTabViewV2 mPreFixTabView;
    private CurChildViewHolder mCurChildViewHolder;
    /**
     * When false, onClickItem releases old content views on every switch and builds a fresh view.
     * NoCache 1 also forces it to false.
     */
    private boolean mbCacheViewFlag = false;
    /**
     * Set by ResetColorSet when the base item names an image. Tab backgrounds then come from that
     * image name plus "_sel" or "_unsel" instead of colours.
     */
    private boolean mbTitleBkgUseImage = false;
    /**
     * While set, AdjustTopZone leaves the strip where it is.
     */
    private boolean mbFullWindowFlag = false;
    /**
     * Skin directory captured once, at construction. "red" selects the red popup and item
     * drawables, and any other value selects the black ones.
     */
    private String mSzCurSkin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
    /**
     * Grid height: the scaled Height1 multiplied by the row count.
     */
    private int nAdjustHeight = 0;
    /**
     * Icon on the first tab when SCGL is 1. It is shown only while GetSettedFlphFilter returns
     * more than 0, and the tdxSetScglFlag subscription keeps it in step.
     */
    private ImageView mFilterImg = null;
    /**
     * Exists only when the strip scrolls; ScrollToPos does nothing while it is null.
     */
    private tdxCustomHScrollView mHScrollView = null;
    /**
     * Fixed width of each tab in scroll mode; ScrollToPos also uses it as the step between tab
     * positions.
     */
    private int mScrollBtnWidth = 0;
    private TdxAddToFloatTopListener mAddToFloatTopListener;
    /**
     * Arrow beside the more label: up while the grid is open, down otherwise.
     */
    private ImageView arrowImage = null;
    /**
     * Popup style from the config key HqggZqPopMode. 1 gives the list popup with a settings row
     * and a dimmed window; 0, the default, gives the plain stacked list.
     */
    private int mUseNewPopStyle;
    private float mNewPopWidth;
    private float mNewPopHeight;
    private float mNewPopTxtSize;
    /**
     * Tabs laid out in the NewPattern two-row mode. TdxScreenChanged adjusts the row gravity only
     * while this list is non-empty.
     */
    private ArrayList<tdxTextView> mNewPatternList;
    private LinearLayout itemLayout;
    private LinearLayout row1Layout, row2Layout;
    /**
     * Root item loaded by reloadBreedCfg. When it is set, a more tab's popup shows the item with
     * the same original ID from this tree instead of the configured one.
     */
    private tdxItemInfo breedCfgRootItem;
    /**
     * Fallback font size used whenever the size domain is empty or gives 0. It is static, so every
     * instance shares it.
     */
    private static float defaultFont = 30f;
    /**
     * Size domain for the strip. "Setting" is mapped to empty, and an empty domain makes the size
     * and font lookups fall back to defaults.
     */
    private String mSizeDomian = "";

    /**
     * Count of nested changeTab forwards passing through this instance; it bounds the forward
     * loop.
     */
    private int index = 0;
    /**
     * Enables GGTipsPopWindow tips. It must be set before initFixTabView, which reads it.
     */
    private boolean showPopFlag;
    /**
     * Records whether the tip for tab 0 (initFsFlag) or for tab 2 (initKxFlag) has been
     * initialized, so that each tip is initialized once.
     */
    private boolean initFsFlag;
    private boolean initKxFlag;

    public void setShowPopFlag(boolean showPopFlag) {
        this.showPopFlag = showPopFlag;
    }

    /**
     * Creates empty containers and subscribes to three broadcast operations, which onSendOper
     * handles; ExitView must be called to drop them. mPreFixTabView starts as this object, so the
     * view is its own previous view until a parent links itself.
     */
    public tdxZdyFixTabViewV2(Context context, UIViewBase viewbase) {
        mAddToFloatTopListener = null;
        mContext = context;
        mViewBase = viewbase;
        mTabList = new ArrayList<tdxTextView>();
        mTabViewList = new HashMap<String, View>();
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mSharedReference = new tdxSharedReferences(mContext);
        mListItemInfo = new ArrayList<tdxItemInfo>();
        mPreFixTabView = this;
        mCurChildViewHolder = new CurChildViewHolder();

        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSetScglFlag", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "reloadBreedCfg", "");
    }

    /**
     * Rebuilds everything from theBaseItemInfo and returns mLayout for the caller to attach. In
     * the strip style, a child matching theItemInfo becomes the first selection and overrides the
     * sync manager's index. Set the tab listener before calling this, because for native items the
     * first content loads before this method returns. With no children, the layout comes back
     * empty and mtheBaseItemInfo keeps its previous value.
     */
    public View initFixTabView(tdxItemInfo theBaseItemInfo, tdxItemInfo theItemInfo) {
        mLayout.removeAllViews();
        mTabViewList.clear();
        mTabList.clear();
        mListItemInfo.clear();
        mCurNo = 0;//默认选中第一个
        itemSelected = 0;
        if (theBaseItemInfo == null || theBaseItemInfo.mChildList == null || theBaseItemInfo.mChildList.size() == 0) {
            return mLayout;
        }
        // For SECOND, the presence of a child with original ID GGZP2 is reported to the tips
        // window before anything is built.
        if (TextUtils.equals(theBaseItemInfo.mstrOriginalID, "SECOND")) {
            for (tdxItemInfo childInfo : theBaseItemInfo.mChildList) {
                if (TextUtils.equals(childInfo.mstrOriginalID, "GGZP2")) {
                    GGTipsPopWindow.getInstance().setShowGGZP2(true);
                    break;
                }
            }
        }

        mSizeDomian = theBaseItemInfo.mSizeDomain;
        if (TextUtils.equals(mSizeDomian, "Setting")) {
            mSizeDomian = "";
        }
        // Registers with the shared sync manager and takes the starting index from it instead of
        // 0; tab clicks later report back through syncOper.
        tdxZdyFixTabSyncUtil.getSingleInstance().addToMananger(theBaseItemInfo, this);
        mCurNo = tdxZdyFixTabSyncUtil.getSingleInstance().getInitNoByItemInfo(theBaseItemInfo);
        String runPmarn = theBaseItemInfo.getRunParamValue("NoCache");
        if (TextUtils.equals(runPmarn, "1")) {
            mbCacheViewFlag = false;
        }
        mtheBaseItemInfo = theBaseItemInfo;

        // Colours must be read before building, because both builders paint with mBkgBackColor and
        // UpdateBtnState uses the title colours.
        ResetColorSet();
        String str = theBaseItemInfo.getRunParamValue("Style");
        if (TextUtils.equals("1", str)) {
            CreateStyle1TabView(theBaseItemInfo, theItemInfo, false);
        } else {
            CreateTabView(theBaseItemInfo, theItemInfo, false);
            // The scroll waits 500 ms because ScrollToPos needs the laid-out width of the scroll
            // content, which is still 0 right after building.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollToPos(mCurNo);
                }
            }, 500);
        }

        // For FIRST with tips enabled, the flags record whether the starting tab already is tab 0
        // or tab 2, so the first-click initialization of that tip is not repeated.
        if (showPopFlag && TextUtils.equals("FIRST", theBaseItemInfo.mstrOriginalID)) {
            initFsFlag = mCurNo == 0;
            initKxFlag = mCurNo == 2;
            GGTipsPopWindow.getInstance().initPopTip(mContext, mCurNo);
        } else {
            // Other bases clear the tips map. For SECOND, a ggtipspopwinnotify operation is also
            // sent through the web manager 400 ms later.
            GGTipsPopWindow.getInstance().clearMap();
            if (TextUtils.equals("SECOND", theBaseItemInfo.mstrOriginalID)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "ggtipspopwinnotify", "");
                    }
                }, 400);
            }
        }

        return mLayout;
    }

    /**
     * Removes this view from the sync manager, along with its parent (when that is not this
     * object) and its current child.
     */
    public void delToManager() {
        //退出时，把自身以及上一级、下一级tab一并从同步管理中移除
        tdxZdyFixTabSyncUtil.getSingleInstance().delToManager(this);

        if (mPreFixTabView != null && !mPreFixTabView.equals(this)) {
            tdxZdyFixTabSyncUtil.getSingleInstance().delToManager(mPreFixTabView);
        }
        if (mSubFixTabView != null) {
            tdxZdyFixTabSyncUtil.getSingleInstance().delToManager(mSubFixTabView);
        }
    }

    /**
     * Grid layout: rows of nCol equal-weight cells, one per child, with empty fillers padding the
     * last row. Example: 10 children and ColNum 4 give (10 + 3) / 4 = 3 rows, the last holding two
     * tabs and two fillers. mShowNum becomes the child count, so no more button exists. Cells go
     * into mTabList by index, so the tag, the list index and the child index agree.
     */
    private void CreateStyle1TabView(tdxItemInfo theBaseItemInfo, tdxItemInfo theItemInfo, boolean bRecreate) {
        int nCol = tdxTransfersDataTypeUtil.GetParseInt(theBaseItemInfo.getRunParamValue("ColNum"), 4);
        // ColNum 0 returns before anything is added, leaving mLayout empty.
        if (nCol == 0) {
            return;
        }
        mShowNum = mtheBaseItemInfo.mChildList.size();
        int nRow = (mShowNum + nCol - 1) / nCol;
        if (nRow == 0) {
            return;
        }

        float HFromRate = tdxSizeSetV2.getInstance().GetTdxEdge(theBaseItemInfo.mSizeDomain, "Height1");
        float Edge = tdxSizeSetV2.getInstance().GetTdxEdge(theBaseItemInfo.mSizeDomain, "Edge");
        float Edge1 = tdxSizeSetV2.getInstance().GetTdxEdge(theBaseItemInfo.mSizeDomain, "Edge1");
        float Space1 = tdxSizeSetV2.getInstance().GetTdxEdge(theBaseItemInfo.mSizeDomain, "Space1");

        nAdjustHeight = tdxAppFuncs.getInstance().GetValueByVRate(HFromRate) * nRow;
        //Row
        LinearLayout layoutRow = new LinearLayout(mContext);
        layoutRow.setOrientation(LinearLayout.VERTICAL);
        int Padding = tdxAppFuncs.getInstance().GetValueByVRate(0);
        for (int i = 0; i < nRow; i++) {
            LinearLayout.LayoutParams paramslayoutRow = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramslayoutRow.weight = 1;
            paramslayoutRow.leftMargin = paramslayoutRow.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(Edge);
            // The outer rows take a full Space1 at the top and bottom edges, and every other edge
            // takes half of Space1, so adjacent rows end up a full Space1 apart.
            paramslayoutRow.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(Space1) / 2;
            if (i == 0) {
                paramslayoutRow.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(Space1);
            }
            paramslayoutRow.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(Space1) / 2;
            if (i == nRow - 1) {
                paramslayoutRow.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(Space1);
            }
            LinearLayout layoutCol = new LinearLayout(mContext);
            layoutCol.setOrientation(LinearLayout.HORIZONTAL);
            //Col
            for (int k = 0; k < nCol; k++) {
                LinearLayout.LayoutParams paramslayoutCol = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                paramslayoutCol.weight = 1;
                paramslayoutCol.leftMargin = paramslayoutCol.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(Edge1);
                int No = i * nCol + k;
                if (No >= mtheBaseItemInfo.mChildList.size()) {
                    LinearLayout layoutTextItem = new LinearLayout(mContext);
                    layoutCol.addView(layoutTextItem, paramslayoutCol);
                } else {
                    final tdxItemInfo theChildItemInfo = mtheBaseItemInfo.mChildList.get(No);
                    final tdxTextView theTextView = new tdxTextView(mContext, 1);
                    theTextView._setUsedInGgFlag();
                    theTextView.setTag(No);
                    theTextView.setGravity(Gravity.CENTER);
                    theTextView.setPadding(Padding, 0, Padding, 0);
                    theTextView.setText(theChildItemInfo.mstrTitle);
                    theTextView.SetCommboxFlag(true);

                    // Grid tabs always use the static fallback font, not the size domain's font.
                    theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(defaultFont));
                    if (theChildItemInfo.IsMore()) {
                        theTextView.append(GetSpannableString());
                    }

                    // Click path: selection, repaint and content load all go through UpdateSelNo.
                    // Then the more labels are reset, and the change is reported to the sync
                    // manager with the child's own parent item rather than mtheBaseItemInfo.
                    theTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int nNo = (Integer) view.getTag();
                            int nLastNo = mCurNo;
                            mCurNo = nNo;
                            UpdateSelNo(view, nNo, nLastNo, true);
                            ResetTabMoreViewTitle();

                            // Every selection also updates the tips window's index; only the first
                            // visit to tab 0 or tab 2 initializes that tip.
                            if (showPopFlag) {
                                GGTipsPopWindow.getInstance().setmCurNo(mCurNo);
                                if (mCurNo == 0 && !initFsFlag) {// 分时图
                                    GGTipsPopWindow.getInstance().initPopTip(mContext, mCurNo);
                                    initFsFlag = true;
                                }
                                if (mCurNo == 2 && !initKxFlag) {// k线图
                                    GGTipsPopWindow.getInstance().initPopTip(mContext, mCurNo);
                                    initKxFlag = true;
                                }
                            }
                            tdxZdyFixTabSyncUtil.getSingleInstance().syncOper(theChildItemInfo.mParantItemInfo, tdxZdyFixTabViewV2.this, mCurNo);
                        }
                    });
                    layoutCol.addView(theTextView, paramslayoutCol);
                    //记录下控件
                    mTabList.add(No, theTextView);
                    // The contains check keeps mListItemInfo free of repeats, while every cell is
                    // still added to mTabList.
                    if (!mListItemInfo.contains(theChildItemInfo)) {
                        mListItemInfo.add(theChildItemInfo);
                    }
                }
            }
            layoutRow.addView(layoutCol, paramslayoutRow);
        }

        mTheLayoutTitle = new LinearLayout(mContext);
        mTheLayoutTitle.setBackgroundColor(mBkgBackColor);

        // One set of params with height nAdjustHeight sizes the row container, the title and the
        // top holder, so the grid takes exactly its computed height.
        LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(-1, nAdjustHeight);
        mTheLayoutTitle.addView(layoutRow, layoutparam);

        mTheTopLayout = new LinearLayout(mContext);
        mTheLayoutTitle.setLayoutParams(layoutparam);
        mTheTopLayout.addView(mTheLayoutTitle);
        mLayout.addView(mTheTopLayout, layoutparam);
        mContLayout = new LinearLayout(mContext);
        //默认至少300高度
        mContLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetValueByVRate(300));

        // The MinimumHeight run parameter replaces the default; an unparsable value falls back to
        // 300 before scaling.
        String minHeightStr = theBaseItemInfo.getRunParamValue("MinimumHeight");
        if (!TextUtils.isEmpty(minHeightStr)) {
            int iMinHeight = tdxTransfersDataTypeUtil.GetParseInt(minHeightStr, 300);
            mContLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetValueByVRate(iMinHeight));
        }
        LinearLayout.LayoutParams lpContLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mContLayout, lpContLayout);

        // Native items load their first content synchronously. Other items are posted to the app
        // handler, so they load after the current message finishes.
        if (theBaseItemInfo.IsNativeFunc()) {
            UpdateSelNo(null, mCurNo, -1, false);
        } else {
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                @Override
                public void run() {
                    UpdateSelNo(null, mCurNo, -1, false);
                }
            });
        }
    }

    /**
     * Applies a selection that came from a synced peer. Unlike the click handlers it does not call
     * syncOper, so the change is not reported back again. The tdxXwtjUtil set and reset calls
     * bracket the whole update, so that flag is raised only while it runs.
     */
    protected void processSyncClick(int noSyncFrom) {
        tdxXwtjUtil.getInstance().__setSyncGgClick2InfoFlag();

        int nLastNo = mCurNo;
        mCurNo = noSyncFrom;
        UpdateSelNo(null, mCurNo, nLastNo, true);
        ResetTabMoreViewTitle();
        ScrollToPos(mCurNo);

        tdxXwtjUtil.getInstance().__resetSyncGgClick2InfoFlag();
    }

    /**
     * Scrolls the strip so that the selected tab sits about three slots from the left edge,
     * clamped to the scroll range. The offset comes from mCurNo; callers pass mCurNo as nNo, which
     * only gates the range check. Example: content 1500 wide, screen 1080 and tab width 100 give a
     * range of 420 and maxEnd 4. mCurNo 5 scrolls to 200, mCurNo 9 exceeds maxEnd and keeps 420,
     * and mCurNo 2 scrolls to 0.
     */
    protected void ScrollToPos(int nNo) {
        if (mHScrollView == null) {
            return;
        }
        if (nNo < 0 || nNo >= mListItemInfo.size()) {
            return;
        }
        int actualWidth = mHScrollView.getChildAt(0).getWidth();
        int screenWidth = tdxAppFuncs.getInstance().GetWidth();
        if (screenWidth >= actualWidth) {
            //说明当前不需要考虑滑动。所有元素放的下
            return;
        }

        int totalWidth = actualWidth - screenWidth;
        int maxEnd = totalWidth / mScrollBtnWidth;
        // The empty branch leaves totalWidth at the full range, which scrolls to the right end.
        if (mCurNo - 3 > maxEnd) {//超出可滚动范围时，滚动到最右
        } else {
            if (mCurNo - 3 <= 0) {
                totalWidth = 0;
            } else {
                totalWidth = (mCurNo - 3) * mScrollBtnWidth;
            }
        }
        //滚动使当前选中项处于可视区域
        mHScrollView.smoothScrollTo(totalWidth, 0);
    }

    /**
     * Strip layout. It fills mListItemInfo, then lays the tabs out as a weighted row, a scrolling
     * row, the ViewStyle button row or the two-row NewPattern grid. It then adds the optional more
     * button, the content area and the first selection. bRecreate starts false and turns true at
     * the first child matching theItemInfo, which becomes mCurNo; later matches are ignored.
     */
    private void CreateTabView(tdxItemInfo theBaseItemInfo, tdxItemInfo theItemInfo, boolean bRecreate) {
        // NewPattern 1 on the base item adds a tdxHqSubCtrl header carrying the base title above
        // the strip.
        String sznewPatten = mtheBaseItemInfo.getRunParamValue("NewPattern");
        if (sznewPatten != null && sznewPatten.equals("1")) {
            tdxItemInfo titleItem = new tdxItemInfo();
            titleItem.mstrID = "";
            titleItem.mstrTitle = mtheBaseItemInfo.mstrTitle;
            titleItem.mstrImage = "";
            titleItem.mstrTemplate = "HqSubCtrl";
            titleItem.mstrRunTag = "HQTITLE";
            titleItem.mSizeDomain = "HQ_TITLE";
            titleItem.mColorDomain = "HQ_TITLE";
            tdxHqSubCtrl title = new tdxHqSubCtrl(mContext, titleItem, mViewBase);
            View titleView = title.InitView();
            LinearLayout.LayoutParams lpTitleView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayout.addView(titleView, lpTitleView);
        }

        // A ShowNum above the child count, or one that cannot be parsed, falls back to 0, which
        // shows every tab.
        String ShowNum = mtheBaseItemInfo.getRunParamValue("ShowNum");
        if (ShowNum != null && !ShowNum.isEmpty()) {
            try {
                mShowNum = Integer.parseInt(ShowNum);
                if (mShowNum > mtheBaseItemInfo.mChildList.size()) {
                    mShowNum = 0;
                }
            } catch (Exception ex) {
                mShowNum = 0;
            }
        }
        String szScrollFlag = mtheBaseItemInfo.getRunParamValue("ScrollFlag");
        String szCanEdit = mtheBaseItemInfo.getRunParamValue("CanEdit");
        if (szCanEdit != null && szCanEdit.equals("1")) {
            mbCanEdit = true;
        }
        // With editing enabled, the order saved under the base item's mstrID is a JSON array of
        // objects carrying an ID. Each ID found in the frame config is added first, in saved
        // order. Unknown IDs are skipped, and a malformed array is logged and ignored.
        if (mbCanEdit) {
            String strStore = mSharedReference.getStringValue(mtheBaseItemInfo.mstrID);
            if (strStore != null && !strStore.isEmpty()) {
                try {
                    JSONArray arr = new JSONArray(strStore);
                    int nNum = arr.length();
                    for (int i = 0; i < nNum; i++) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        String szID = jsonObject.optString("ID");
                        tdxItemInfo find = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szID);
                        if (find != null) {
                            if (!mListItemInfo.contains(find)) {
                                mListItemInfo.add(find);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Children not already placed by the saved order are appended, so new children appear
        // after the saved ones.
        int nCount = theBaseItemInfo.mChildList.size();
        for (int i = 0; i < nCount; i++) {
            tdxItemInfo theChild = theBaseItemInfo.mChildList.get(i);
            if (!mListItemInfo.contains(theChild)) {
                mListItemInfo.add(theChild);
            }
        }

        // Title height: the domain's Height scaled by VRate when it is set and positive, otherwise
        // the GetCtrlRealHeightByAvalue default. Any title longer than 5 characters then forces a
        // scaled 50.
        LinearLayout.LayoutParams paramstitleView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(-0.0475f));

        //自定义高度
        paramstitleView.height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "Height") * tdxAppFuncs.getInstance().GetVRate());
        if (mSizeDomian.isEmpty() || paramstitleView.height <= 0) {
            paramstitleView.height = tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(-0.0475f);
        }

        for (int i = 0; i < mListItemInfo.size(); i++) {
            if (mListItemInfo.get(i).mstrTitle.length() > 5) {
                paramstitleView.height = tdxAppFuncs.getInstance().GetValueByVRate(50);
            }
        }

        mTheLayoutTitle = new LinearLayout(mContext);
        mTheLayoutTitle.setBackgroundColor(mBkgBackColor);
        // SCGL 1 gives the first tab the filter icon.
        final boolean bScgl = TextUtils.equals(mtheBaseItemInfo.getRunParamValue("SCGL"), "1");
        int nTabtotalNum = mListItemInfo.size();
        int addNum = mShowNum == 0 ? nTabtotalNum : mShowNum;
        // The strip scrolls when all tabs are shown and there are at least 8, or when ScrollFlag
        // is 1. Example: 9 children without ShowNum scroll; the same 9 with ShowNum 5 show 5
        // weighted tabs plus the more button.
        boolean bShowScroll = (mShowNum == 0 && nTabtotalNum >= 8) || TextUtils.equals(szScrollFlag, "1");
        LinearLayout containerView = null;
        if (bShowScroll) {
            containerView = new LinearLayout(mContext);
        }
        int Padding = tdxAppFuncs.getInstance().GetValueByVRate(0);
        // Params for the more button: weight 0.9 against the weight of 1 on each tab.
        LinearLayout.LayoutParams paramstitleView_HeightFull = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramstitleView_HeightFull.weight = 0.9f;
        LinearLayout.LayoutParams paramstitleView_ContComp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Non-scrolling tabs share the width equally by weight. Scrolling tabs get a fixed width
        // from Width1, or 65 when Width1 is not positive, before scaling.
        if (!bShowScroll) {
            paramstitleView_ContComp.weight = 1;
        } else {
            float mScrollBtnWidthf = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "Width1");
            if (mScrollBtnWidthf - 0.000 < 0.0001) {
                mScrollBtnWidthf = 65;
            }
            mScrollBtnWidth = tdxAppFuncs.getInstance().GetValueByVRate(mScrollBtnWidthf);
            paramstitleView_ContComp.width = mScrollBtnWidth;
        }

        //分行装载
        itemLayout = new LinearLayout(mContext);
        // Rows for the NewPattern mode. The first four tabs go into row1Layout and the rest into
        // row2Layout; both rows are centred on wide screens.
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        row1Layout = new LinearLayout(mContext);
        row1Layout.setOrientation(LinearLayout.HORIZONTAL);
        row2Layout = new LinearLayout(mContext);
        row2Layout.setOrientation(LinearLayout.HORIZONTAL);
        if (TdxFoldingScreenUtil.getSingleInstance().isWideScreenMode()) {//居中
            row1Layout.setGravity(Gravity.CENTER_HORIZONTAL);
            row2Layout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        mNewPatternList = new ArrayList<>();

        LinearLayout layoutCol = new LinearLayout(mContext);
        // Only the first addNum items get tabs; the rest stay reachable through the more button's
        // grid.
        for (int i = 0; i < addNum; i++) {
            final tdxItemInfo theChildItemInfo = mListItemInfo.get(i);
            if (!bRecreate) {
                if (IsSameTdxItem(theItemInfo, theChildItemInfo)) {
                    mCurNo = i;
                    bRecreate = true;
                }
            }

            String str = theChildItemInfo.getRunParamValue("ViewStyle");
            if (str != null && str.equals("1")) {
                viewStyleFlag = true;
            }
            final tdxTextView theTextView = new tdxTextView(mContext, 1);
            theTextView.setTag(i);
            theTextView.setGravity(Gravity.CENTER);
            theTextView.setPadding(Padding, 0, Padding, 0);
            tdxLogOut.i("tdx", "wangwu fixtab theTextView: " + theChildItemInfo.mstrTitle);
            theTextView.setText(theChildItemInfo.mstrTitle);
            boolean isLongTitle = tdxStaticFuns.getStrLength(theChildItemInfo.mstrTitle) > 12;
            theTextView.SetCommboxFlag(true);

            // This local hides the static defaultFont, which is read back through this.defaultFont
            // as the fallback.
            float defaultFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(mSizeDomian, "Font").m_fSize;
            if (mSizeDomian.isEmpty() || defaultFont == 0) {
                defaultFont = this.defaultFont;
            }
            theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(defaultFont));
            // More items get the arrow span after their title. Entry and local-URL items clear
            // their text and show only an icon on a layered background.
            if (theChildItemInfo.IsMore()) {//判断是不是'更多'按钮
                theTextView.append(GetSpannableString());
            } else if (theChildItemInfo.IsBtnEntry() || theChildItemInfo.IsLocalUrl()) {
                theTextView.setText("");
                theTextView.setBackground(GetLayerDrawable(theChildItemInfo.mstrImage));
                // The GGKJSZ tab registers its tip anchor after layout, once its position on
                // screen is known.
                if (showPopFlag && TextUtils.equals("GGKJSZ", theChildItemInfo.mstrOriginalID)) {
                    theTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            saveSettingPoint(location, theTextView);
                        }
                    });
                }
            }

            // Click dispatch. A more item with children opens the list popup. An entry tab
            // notifies the listener with the currently selected item, and a local URL goes to the
            // global click processor. Any other tab becomes the new selection; only this case
            // changes mCurNo and reports to the sync manager.
            theTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nNo = (Integer) view.getTag();

                    if (theChildItemInfo.IsMore() && theChildItemInfo.mChildList != null && theChildItemInfo.mChildList.size() > 0) {
                        tdxItemInfo realMoreInfo = theChildItemInfo;
                        // When a breed config is loaded, the item with the same original ID in
                        // that tree replaces the configured more item, so the popup lists its
                        // children instead.
                        if (breedCfgRootItem != null) {
                            tdxItemInfo moreItem = findTdxItemInfoById(breedCfgRootItem, theChildItemInfo.mstrOriginalID);
                            if (moreItem != null) {
                                realMoreInfo = moreItem;
                            }
                        }
                        CreateMoreView2(view, realMoreInfo);
                    } else {
                        if (theChildItemInfo.IsBtnEntry()) {
                            if (mTheFixTabListener != null) {
                                tdxItemInfo itemInfo = null;
                                if (mListItemInfo != null && mCurNo >= 0 && mCurNo < mListItemInfo.size()) {
                                    itemInfo = mListItemInfo.get(mCurNo);
                                }
                                mTheFixTabListener.onEntryClick(view, theChildItemInfo, itemInfo, "");
                            }
                        } else if (theChildItemInfo.IsLocalUrl()) {
                            tdxZdyListViewClickProcess theTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
                            theTdxZdyListViewClickProcess.onClickZdyListItem(theChildItemInfo);
                        } else {
                            int nLastNo = mCurNo;
                            mCurNo = nNo;
                            UpdateSelNo(view, nNo, nLastNo, true);

                            ResetTabMoreViewTitle();
                            // Picking a visible tab resets the more button's label to "更多" and the
                            // grid highlight to index 0.
                            if (mShowNum > 0) {
                                mTabList.get(mShowNum).setText("更多");
                                itemSelected = 0;
                            }

                            ScrollToPos(mCurNo);
                            tdxZdyFixTabSyncUtil.getSingleInstance().syncOper(mtheBaseItemInfo, tdxZdyFixTabViewV2.this, mCurNo);
                        }
                    }
                }
            });
            View tempView = theTextView;
            // The first SCGL tab is wrapped in a FrameLayout with the filter icon centred
            // vertically at its left edge. IconX and IconY default to 15 and EdgeImg to 5, before
            // scaling. mTabList still receives the bare text view.
            if (bScgl && i == 0) {
                FrameLayout theFrameLayout = new FrameLayout(mContext);
                tempView = theFrameLayout;
                theFrameLayout.addView(theTextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                mFilterImg = new ImageView(mContext);
                mFilterImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_scgl"));
                float iconx = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "IconX");
                float icony = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "IconY");
                if (iconx < 0.001) {
                    iconx = 15;
                }
                if (icony < 0.001) {
                    icony = 15;
                }
                FrameLayout.LayoutParams theImageLayoutParams = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(iconx), tdxAppFuncs.getInstance().GetValueByVRate(icony));
                theImageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                float iconEdge = tdxSizeSetV2.getInstance().GetTdxEdge(mtheBaseItemInfo.mSizeDomain, "EdgeImg");
                if (iconEdge < 0.001) {
                    iconEdge = 5;
                }
                theImageLayoutParams.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(iconEdge);
                theFrameLayout.addView(mFilterImg, theImageLayoutParams);
                if (tdxProcessHq.getInstance().GetSettedFlphFilter() > 0) {
                    mFilterImg.setVisibility(View.VISIBLE);
                } else {
                    mFilterImg.setVisibility(View.GONE);
                }
            }
            // ViewStyle row: at most the first five tabs are added, sized from SCSCROLL2. With
            // more than one tab, the width becomes (screen width − 2 × Edge) / addNum. The row is
            // attached only at the last tab and only when addNum is under 6, and its height then
            // sets the title height.
            if (viewStyleFlag) {
                layoutCol.setOrientation(LinearLayout.HORIZONTAL);
                int Height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("SCSCROLL2", "BtnHeight")
                        * tdxAppFuncs.getInstance().GetVRate());
                int Width = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("SCSCROLL2", "BtnWidth")
                        * tdxAppFuncs.getInstance().GetHRate());
                int edge = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("SCSCROLL2", "Edge")
                        * tdxAppFuncs.getInstance().GetHRate());
                int space = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("SCSCROLL2", "Space")
                        * tdxAppFuncs.getInstance().GetVRate());
                if (addNum > 1) {
                    Width = (tdxAppFuncs.getInstance().GetWidth() - edge * 2) / addNum;
                }
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Width, Height);
                if (i < 5) {
                    buttonParams.topMargin = space;
                    buttonParams.bottomMargin = space;
                    layoutCol.addView(tempView, buttonParams);
                }

                if (addNum < 6 && i == addNum - 1) {
                    layoutCol.setGravity(Gravity.CENTER_HORIZONTAL);
                    paramstitleView.height = (space * 2 + Height);
                    mTheLayoutTitle.addView(layoutCol, paramstitleView);
                }
            } else {
                // NewPattern on a child turns bShowScroll off for that tab and every later one,
                // because the local is never set back.
                String sznewPatten2 = theChildItemInfo.getRunParamValue("NewPattern");
                if (sznewPatten2 != null && sznewPatten2.equals("1")) {
                    bShowScroll = false;
                }
                if (!bShowScroll) {
                    if (!theChildItemInfo.IsBtnEntry()) {
                        if (sznewPatten2 != null && sznewPatten2.equals("1")) {// 分行显示
                            theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(
                                    tdxSizeSetV2.getInstance().GetTdxFontInfo(mSizeDomian, "Font2", 32)));
                            theTextView.setStyleType(1);
                            mNewPatternList.add(theTextView);
                            int Height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "BtnHeight")
                                    * tdxAppFuncs.getInstance().GetVRate());
                            int Width = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "BtnWidth")
                                    * tdxAppFuncs.getInstance().GetHRate());
                            int edge = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "Edge")
                                    * tdxAppFuncs.getInstance().GetHRate());
                            int space = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "Space")
                                    * tdxAppFuncs.getInstance().GetVRate());
                            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Width, Height);
                            // Titles longer than 12 by getStrLength get WRAP_CONTENT width instead
                            // of BtnWidth.
                            if (isLongTitle) {
                                buttonParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                tempView.setPadding(5, 0, 5, 0);
                            }
                            if (i < 4) {// 第一行最多4个
                                buttonParams.rightMargin = edge;
                                buttonParams.topMargin = edge;
                                buttonParams.bottomMargin = space;
                                row1Layout.addView(tempView, buttonParams);
                            } else {
                                buttonParams.rightMargin = edge;
                                buttonParams.topMargin = 0;
                                buttonParams.bottomMargin = space;
                                row2Layout.addView(tempView, buttonParams);
                            }
                            // The rows are attached once, at the last tab, and only when addNum is
                            // under 9. Example with Height 60, Edge 10 and Space 8: up to four
                            // tabs make one centred row and a title height of 78; five to eight
                            // tabs make two rows and a title height of 146.
                            if (addNum < 9 && i == addNum - 1) {
                                LinearLayout.LayoutParams paramsrow1Layout = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                if (!TdxFoldingScreenUtil.getSingleInstance().isWideScreenMode()) {//非居中
                                    paramsrow1Layout.leftMargin = edge;
                                }
                                if (addNum < 5) {
                                    row1Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                                    itemLayout.addView(row1Layout, paramsrow1Layout);
                                    paramstitleView.height = (edge + space + Height);
                                } else {
                                    itemLayout.addView(row1Layout, paramsrow1Layout);
                                    itemLayout.addView(row2Layout, paramsrow1Layout);
                                    paramstitleView.height = (edge + space * 2 + Height * 2);
                                }
                                mTheLayoutTitle.addView(itemLayout, paramstitleView);
                            }
                        } else {
                            mTheLayoutTitle.addView(tempView, paramstitleView_ContComp);
                        }
                    } else {
                        // Entry tabs in the weighted row keep a fixed scaled width of 50 instead
                        // of sharing by weight.
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(50), LinearLayout.LayoutParams.MATCH_PARENT);
                        mTheLayoutTitle.addView(tempView, buttonParams);
                    }
                } else if (theChildItemInfo.IsLocalUrl()) {
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(50), LinearLayout.LayoutParams.MATCH_PARENT);
                    containerView.addView(tempView, buttonParams);
                } else {
                    containerView.addView(tempView, paramstitleView_ContComp);
                }
            }
            //记录下控件
            mTabList.add(theTextView);
        }

        // containerView exists only in scroll mode. It is wrapped in mHScrollView, whose
        // scroll-stop callbacks are all empty.
        if (bShowScroll) {
            mHScrollView = new tdxCustomHScrollView(mContext);
            mHScrollView.setOnScrollStopListner(new tdxCustomHScrollView.OnScrollStopListner() {
                @Override
                public void onScrollStoped() {
                }

                @Override
                public void onScrollToRightEdge() {
                }

                @Override
                public void onScrollToLeftEdge() {
                }

                @Override
                public void onScrollToMiddle() {
                }
            });
            mHScrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout.LayoutParams buttonScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            mHScrollView.addView(containerView, buttonScroll);
            mTheLayoutTitle.addView(mHScrollView, buttonScroll);
        }

        // More button: a RelativeLayout holding the label and an arrow, tagged addNum, which
        // equals mShowNum here, so it lands at index mShowNum of mTabList. The tag_more link lets
        // UpdateBtnState paint the frame rather than the label.
        if (mShowNum > 0) {
            final RelativeLayout moreFrameLayout = new RelativeLayout(mContext);
            moreFrameLayout.setTag(addNum);
            final tdxTextView theMoreTextView = new tdxTextView(mContext, 1);
            theMoreTextView._setUsedInGgFlag();
            theMoreTextView.setPadding(Padding, 0, Padding, 0);
            theMoreTextView.setTag(addNum);
            theMoreTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            theMoreTextView.setId(View.generateViewId());
            theMoreTextView.setText("更多");
            theMoreTextView.SetCommboxFlag(true);

            float defaultFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(mSizeDomian, "Font").m_fSize;
            if (mSizeDomian.isEmpty() || defaultFont == 0) {
                defaultFont = this.defaultFont;
            }
            theMoreTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(defaultFont));
            // Clicking it saves mLastNo, turns the arrow up and calls UpdateSelNo with the view,
            // which opens the grid popup.
            moreFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nNo = (Integer) view.getTag();
                    int nLastNo = mCurNo;
                    mLastNo = mCurNo;//记录上次选择的序号
                    mCurNo = nNo;
                    arrowImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("bottom_tool_zsxs_icon_up"));
                    tdxLogOut.i("tdx", "wangwu UpdateSelNo2");
                    UpdateSelNo(view, nNo, nLastNo, true);
                }
            });
            ImageView arrowView = new ImageView(mContext);
            arrowView.setId(View.generateViewId());
            arrowView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("bottom_tool_zsxs_icon_down"));
            arrowImage = arrowView;

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            textParams.rightMargin = Math.round(tdxAppFuncs.getInstance().GetHRate() * 2);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(13.33f), tdxAppFuncs.getInstance().GetValueByVRate(13.33f));
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            arrowParams.addRule(RelativeLayout.RIGHT_OF, theMoreTextView.getId());

            moreFrameLayout.addView(theMoreTextView, textParams);
            moreFrameLayout.addView(arrowView, arrowParams);

            mTheLayoutTitle.addView(moreFrameLayout, paramstitleView_HeightFull);

            theMoreTextView.setTag(R.id.tag_more, moreFrameLayout);
            mTabList.add(theMoreTextView);
        }

        // mTheTopLayout is the normal holder for the title; the floating logic empties and refills
        // it.
        mTheTopLayout = new LinearLayout(mContext);
        paramstitleView.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mTheLayoutTitle.setLayoutParams(paramstitleView);
        mTheTopLayout.setLayoutParams(paramstitleView);
        mTheTopLayout.addView(mTheLayoutTitle);
        mTheTopLayout.setGravity(Gravity.CENTER);

        mLayout.addView(mTheTopLayout);

        mContLayout = new LinearLayout(mContext);
        //默认至少300高度
        mContLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetValueByVRate(300));

        String minHeightStr = theBaseItemInfo.getRunParamValue("MinimumHeight");
        if (!TextUtils.isEmpty(minHeightStr)) {
            int iMinHeight = tdxTransfersDataTypeUtil.GetParseInt(minHeightStr, 300);
            mContLayout.setMinimumHeight(tdxAppFuncs.getInstance().GetValueByVRate(iMinHeight));
        }

        LinearLayout.LayoutParams lpContLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mContLayout, lpContLayout);
        // As in the grid style, native items load their first content now and others load later.
        // When mCurNo is the more button there is no view, so nothing loads.
        if (theBaseItemInfo.IsNativeFunc()) {
            UpdateSelNo(null, mCurNo, -1, false);
        } else {
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                @Override
                public void run() {
                    UpdateSelNo(null, mCurNo, -1, false);
                }
            });
        }
    }

    /**
     * Registers one listener for each of three tip keys. Each listener reads the tab's window
     * location when the tip is shown, not when it is registered, and saves the point at the bottom
     * centre of the tab. All three share one location array.
     */
    private void saveSettingPoint(int[] location, tdxTextView theTextView) {
        String[] shows = {"fs4", "fs6", "kx6"};
        for (String show : shows) {
            GGTipsPopWindow.getInstance().setOnShowTipListener(show, new GGTipsPopWindow.OnShowTipListener() {
                @Override
                public void onShowTip() {
                    theTextView.getLocationInWindow(location);
                    GGTipsPopWindow.getInstance().savePoint(show, location[0] + theTextView.getWidth() / 2, location[1] + theTextView.getHeight());
                }
            });
        }
    }

    /**
     * Dims the whole window: 0.7 while a popup is open, 1.0 to restore. FLAG_DIM_BEHIND is added
     * on every call and is not cleared here.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = tdxAppFuncs.getInstance().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        tdxAppFuncs.getInstance().getWindow().setAttributes(lp);
        tdxAppFuncs.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Two-layer icon background: the base item's "_unsel" image fills the tab, and the item's
     * image is inset to a centred square of scaled 19.5. Example: a scaled width of 100, height of
     * 90 and icon of 39 give insets of 30 and 25. During CreateTabView the title has no layout
     * params yet, so the height falls back to scaled 45; UpdateBtnState later uses the real title
     * height.
     */
    private LayerDrawable GetLayerDrawable(String imgid) {
        int heightTab = tdxAppFuncs.getInstance().GetValueByVRate(45);
        int widthTab = tdxAppFuncs.getInstance().GetValueByVRate(50);
        if (mTheLayoutTitle != null && mTheLayoutTitle.getLayoutParams() != null) {
            heightTab = mTheLayoutTitle.getLayoutParams().height;
            if (heightTab <= 0) {
                heightTab = tdxAppFuncs.getInstance().GetValueByVRate(45);
            }
        }
        String btnUnselID = "";
        if (mtheBaseItemInfo != null) {
            btnUnselID = mtheBaseItemInfo.mstrImage + "_unsel";
        }
        int size = tdxAppFuncs.getInstance().GetValueByVRate(19.5f);
        int paddingLeftRight = (widthTab - size) / 2;
        int paddingTopBottom = (heightTab - size) / 2;
        Drawable[] array = new Drawable[2];
        array[0] = tdxAppFuncs.getInstance().GetResDrawable(btnUnselID);
        array[1] = tdxAppFuncs.getInstance().GetResDrawable(imgid);
        LayerDrawable la = new LayerDrawable(array);
        la.setLayerInset(0, 0, 0, 0, 0);
        la.setLayerInset(1, paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);//图标居中
        return la;
    }

    /**
     * Two GGFXT items match by their FXTZQ run parameter. Any other pair, including one GGFXT item
     * with one that is not, matches by original ID. Null on either side never matches.
     */
    private boolean IsSameTdxItem(tdxItemInfo theItemInfo, tdxItemInfo theItemInfo1) {

        if (theItemInfo == null || theItemInfo1 == null) return false;

        String RunTag = theItemInfo.mstrRunTag;
        String ID = theItemInfo.mstrOriginalID;
        String FXTZQ = theItemInfo.getRunParamValue("FXTZQ");
        String RunTag1 = theItemInfo1.mstrRunTag;
        String ID1 = theItemInfo1.mstrOriginalID;
        String FXTZQ1 = theItemInfo1.getRunParamValue("FXTZQ");
        if (simpleFunc.ContentEquals(RunTag, "GGFXT") && simpleFunc.ContentEquals(RunTag1, "GGFXT")) {
            if (simpleFunc.ContentEquals(FXTZQ, FXTZQ1)) {
                return true;
            }
        } else {
            if (simpleFunc.ContentEquals(ID, ID1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 更新更多对应TAB的文字
     */
    private void ResetTabMoreViewTitle() {
        // Restores each more item's tab label to its own title plus the arrow, undoing a label set
        // by a popup pick. Only indices present in both lists are visited, and items with empty
        // titles are skipped.
        if (mListItemInfo == null || mTabList == null) {
            return;
        }
        int size = tdxStaticFuns.MIN(mListItemInfo.size(), mTabList.size());
        for (int i = 0; i < size; i++) {
            tdxItemInfo childBean = mListItemInfo.get(i);
            tdxTextView tv = mTabList.get(i);
            if (childBean != null && tv != null) {
                if (TextUtils.isEmpty(childBean.mstrTitle)) {
                    continue;
                }
                if (childBean.IsMore()) {
                    tv.setText(childBean.mstrTitle);
                    tv.append(GetSpannableString());
                }
            }
        }
    }

    /**
     * The single character is replaced by the lab_popmenu drawable, with bounds from 0 to 12 ×
     * VRate horizontally and from −12 × VRate to 0 vertically. A new span is built on every call,
     * so labels never share one.
     */
    private SpannableString GetSpannableString() {
        SpannableString ss = new SpannableString("T");
        DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("lab_popmenu");
                drawable.setBounds(0, -(int) (tdxAppFuncs.getInstance().GetVRate() * 12), (int) (tdxAppFuncs.getInstance().GetVRate() * 12), (int) (tdxAppFuncs.getInstance().GetVRate() * 0));
                return drawable;
            }
        };

        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  // 0 是整句话开始的位置，1是结束位置
        return ss;
    }
	
	public View GetShowView()
	{
		return mLayout;
	}
	public CurChildViewHolder GetCurChildViewHolder()
	{
        return mCurChildViewHolder;
    }

    /**
     * Reads the floating state from a bundle. When it is true, the title is removed from
     * mTheTopLayout, leaving it free to float. A layout must already be built, because
     * mTheTopLayout is dereferenced.
     */
    public void SetDefaultBundle(Bundle args) {
        if (args == null) {
            return;
        }
        if (args.containsKey(KEY_TOPFLOATSTAT)) {
            mbTopFloatStat = args.getBoolean(KEY_TOPFLOATSTAT);
            if (mbTopFloatStat) {
                mTheTopLayout.removeAllViews();
            }
        }
    }

    /**
     * 更多弹窗-新风格2
     */
    public void CreateMoreView2(final View view, final tdxItemInfo theItemInfo) {
        // Opens the list popup for a more tab. Sizes come from the item's size domain, or from the
        // GGZQPOP settings in style 1. The popup is reused, so its background is whatever was set
        // when it was first created.
        if (view == null) {
            return;
        }
        if (theItemInfo == null || theItemInfo.mChildList == null || theItemInfo.mChildList.size() == 0) {
            return;
        }
        mUseNewPopStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggZqPopMode", 0);//0旧风格 1新风格2
        final LinearLayout theMainLayout = new LinearLayout(mContext);
        theMainLayout.setOrientation(LinearLayout.VERTICAL);
        mPopWidth = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopWidth");
        mPopHeight = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopHeight");
        mDivHeight = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "DivHeight");
        mPopTxtSize = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopTxtSize");

        mNewPopWidth = tdxSizeSetV2.getInstance().getGGZQPOPEdge("PopWidth");
        mNewPopHeight = tdxSizeSetV2.getInstance().getGGZQPOPEdge("PopHeight");
        mNewPopTxtSize = tdxSizeSetV2.getInstance().getGGZQPOPFont("Font").m_fSize;
        int height = tdxAppFuncs.getInstance().GetValueByVRate(mPopHeight);
        int width = tdxAppFuncs.getInstance().GetValueByVRate(mPopWidth);
        if (mUseNewPopStyle == 1)
        {
            width = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopWidth);
            height = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopHeight);
        }
        //弹出PopupWindow
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setFocusable(true);
            if (mUseNewPopStyle == 1) {
                if (mSzCurSkin.equals("red")) {
                    mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg));
                } else {
                    mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg_black));
                }
            } else {
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(mBkgMoreBackColor));
            }
        }
            // Installed on every call, replacing the listener UpdateSelNo installs. After a row
            // pick it does nothing; otherwise it only restores the window alpha in style 1.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mbClickItemFlag) {
                        mbClickItemFlag = false;
                        return;
                    }
                    if (mUseNewPopStyle == 1) {
                        backgroundAlpha(1.0f);
                    }
                }
            });
        if (mUseNewPopStyle == 1)//2风格
        {
            tdxLogOut.i("tdx", "wangwu mCurNo: " + mCurNo);
            // The highlighted row resets to 0 when the popup opens from a tab other than the
            // selected one.
            if (mCurNo != mTabList.indexOf(view)) {
                itemSelected2 = 0;
            }
            int row = theItemInfo.mChildList.size();
            if (row == 0) {
                return;
            }
            int scrollBarHeight = 0;
            // At most 8 rows are shown; longer lists get half a row of extra height, so a cut-off
            // row hints at scrolling. Example: row height 80, separator 2, padding 4 and 10
            // children give 82 × 8 + 80 + 40 + 8 = 784 for the popup and 82 × 8 + 40 = 696 for the
            // list.
            if (row > 8) {
                scrollBarHeight = height / 2;
                row = 8;
            }
            int splitLidHeight = tdxAppFuncs.getInstance().GetValueByVRate(1);
            int SplitPadding = tdxAppFuncs.getInstance().GetValueByVRate(2);
            int popHeight = (height + splitLidHeight) * row + height + scrollBarHeight + 2 * SplitPadding;
            mPopupWindow.setHeight(popHeight);
            mPopupWindow.setWidth(width);

            //分割线分离
            LinearLayout layoutRow = new LinearLayout(mContext);
            int popHeight1 = (height + splitLidHeight) * row + scrollBarHeight;
            layoutRow.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams paramslayoutRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popHeight1);
            paramslayoutRow.topMargin = SplitPadding;
            paramslayoutRow.leftMargin = paramslayoutRow.rightMargin = 5;
            View scrollView = createScrollPopupWindow(theItemInfo, view);

            TextView textview = new TextView(mContext);
            textview.setText("设置");
            textview.setTextColor(tdxColorSetV2.getInstance().GetGGZQPOP("SetUpTxtColor"));
            textview.setTextSize(
                    tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize));
            textview.setBackgroundColor(tdxColorSetV2.getInstance().GetGGZQPOP("BackColor"));
            textview.setGravity(Gravity.CENTER);
            // The settings row dismisses the popup, opens Sec.HqggTabSort through the click
            // processor and restores the window alpha.
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    String ItemInfoKey = "Sec.HqggTabSort";
                    tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(ItemInfoKey);
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(item, null);
                    backgroundAlpha(1.0f);
                }
            });
            LinearLayout.LayoutParams paramsTextview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            paramsTextview.leftMargin = 5;
            paramsTextview.rightMargin = 5;
            layoutRow.addView(scrollView, paramslayoutRow);
            layoutRow.addView(textview, paramsTextview);
            if (mSzCurSkin.equals("red")) {
                layoutRow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg));
            } else {
                layoutRow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg_black));
            }
            mPopupWindow.setContentView(layoutRow);
            //布局结束，显示
            int windowpadding = (tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(50)) / 5;
            // Horizontal offset: windowpadding is a fifth of the screen width minus a scaled 50,
            // and the popup shifts by half of its width minus that amount. Example: a 1080 screen
            // and a scaled 50 of 100 give 196, so a 300-wide popup shifts by 52.
            int leftPadding = (width - windowpadding) / 2;
            PopupWindowCompat.showAsDropDown(mPopupWindow, view, leftPadding, 0, Gravity.END);
            backgroundAlpha(0.7f);
        } else {
            // Old style: one row per child with dividers between rows. Text shrinks by 5 for
            // titles over 8 characters and by 3 for titles over 4.
            for (int i = 0; i < theItemInfo.mChildList.size(); i++) {
                final int No = i;
                final tdxItemInfo theChildItemInfo = theItemInfo.mChildList.get(No);
                final tdxTextView theTextView = new tdxTextView(mContext, 1);
                theTextView._setUsedInGgFlag();
                theTextView.setGravity(Gravity.CENTER);// 居中
                theTextView.setPadding(0, 0, 0, 0);
                theTextView.setTag(No);
                theTextView.setText(theChildItemInfo.mstrTitle);
                theTextView.SetCommboxFlag(true);
                theTextView.setBackgroundColor(mBkgMoreBackColor);
                theTextView.setTextColor(mMoreTiteTxtColor);
                theTextView.setTextSize(
                        tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mPopTxtSize));
                if (theChildItemInfo.mstrTitle.length() > 8) {
                    theTextView.setTextSize(
                            tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mPopTxtSize - 5));
                } else if (theChildItemInfo.mstrTitle.length() > 4) {
                    theTextView.setTextSize(
                            tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mPopTxtSize - 3));
                }
                // Row pick: flags the pick so the dismiss listener does nothing, selects the tab
                // that opened the popup, repaints, loads the child's content with action and
                // relabels that tab with the child's title plus the arrow. The sync manager is not
                // told.
                theTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nNo = (Integer) v.getTag();
                        final tdxItemInfo childBean = theItemInfo.mChildList.get(nNo);

                        mbClickItemFlag = true;

                        mCurNo = mTabList.indexOf(view);

                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }

                        UpdateBtnState();
                        onClickItem(childBean, true);

                        if (view != null && view instanceof tdxTextView) {
                            ((tdxTextView) view).setText(childBean.mstrTitle);
                            ((tdxTextView) view).append(GetSpannableString());
                        }
                    }
                });
                theMainLayout.addView(theTextView, new LinearLayout.LayoutParams(
                        width,
                        height));
                if (i != theItemInfo.mChildList.size() - 1) {
                    View divline = new View(mContext);
                    LinearLayout.LayoutParams theParamsDivLine = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            tdxAppFuncs.getInstance().GetValueByVRate(mDivHeight));
                    divline.setLayoutParams(theParamsDivLine);
                    divline.setBackgroundColor(mBtnDivbackColor);
                    theMainLayout.addView(divline, theParamsDivLine);
                }
            }

            // The height counts one divider with every row.
            int popHeight = height + tdxAppFuncs.getInstance().GetValueByVRate(mDivHeight);
            popHeight *= theItemInfo.mChildList.size();
            mPopupWindow.setHeight(popHeight);
            mPopupWindow.setWidth(width);
            mPopupWindow.setContentView(theMainLayout);
            mPopupWindow.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Depth-first search: the root first, then its children in order. Returns the first item whose
     * original ID equals moreId, or null.
     */
    private tdxItemInfo findTdxItemInfoById(tdxItemInfo root, String moreId) {
        if (root == null || TextUtils.isEmpty(moreId)) {
            return null;
        }
        if (TextUtils.equals(root.mstrOriginalID, moreId)) {
            return root;
        }
        List<tdxItemInfo> childList = root.mChildList;
        if (childList == null || childList.isEmpty()) {
            return null;
        }
        for (tdxItemInfo childInfo : childList) {
            tdxItemInfo moreInfo = findTdxItemInfoById(childInfo, moreId);
            if (moreInfo != null) {
                return moreInfo;
            }
        }
        return null;
    }

    /**
     * The rows draw their own separators, so the list's divider, scrollbar and selector highlight
     * are all turned off.
     */
    private View createScrollPopupWindow(tdxItemInfo item, View fromView) {
        ListViewAdapter adapter = new ListViewAdapter(R.layout.period_list_item, item, fromView);

        ListView listView = new ListView(mContext);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);  //不显示滚动条
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));//点击时item背景为透明的
        listView.setAdapter(adapter);

        return listView;
    }

    /**
     * A parent calls this from onClickItem when this view becomes its content; the view registers
     * with the sync manager again once the link is set.
     */
    public void SetPreFixTabView(tdxZdyFixTabViewV2 prefixTabView) {
        mPreFixTabView = prefixTabView;
        tdxZdyFixTabSyncUtil.getSingleInstance().addToMananger(mtheBaseItemInfo, this);
    }

    /**
     * Selects the tab that matches theItemInfo by IsSameTdxItem through performClick, so the tab's
     * own click handling runs. Without bneedAction, an already selected tab is left alone and true
     * is returned. If no tab matches, the more item's children are tried and false is returned
     * even when one is selected. A match at an index past the end of mTabList also returns false.
     */
    public boolean UpdateSel(tdxItemInfo theItemInfo, boolean bneedAction) {
        if (mTabList == null || theItemInfo == null || mListItemInfo == null || mListItemInfo.size() == 0) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < mListItemInfo.size(); i++) {
            tdxItemInfo info = mListItemInfo.get(i);
            if (IsSameTdxItem(theItemInfo, info)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            UpdateSelMore2(theItemInfo, bneedAction);
            return false;
        }

        if (index < 0 || index >= mTabList.size()) {
            return false;
        }
        if (!bneedAction && mCurNo == index) {
            return true;
        }
        mTabList.get(index).performClick();

        return true;
    }

    /**
     * Same as UpdateSel, but it matches the first item whose title equals title exactly and has no
     * fallback into the more item.
     */
    public boolean UpdateSelByTitle(String title, boolean bneedAction) {
        if (mTabList == null || TextUtils.isEmpty(title) || mListItemInfo == null || mListItemInfo.size() == 0) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < mListItemInfo.size(); i++) {
            tdxItemInfo theItemInfo = mListItemInfo.get(i);
            if (TextUtils.equals(theItemInfo.mstrTitle, title)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return false;
        }
        if (index < 0 || index >= mTabList.size()) {
            return false;
        }
        if (!bneedAction && mCurNo == index) {
            return true;
        }
        mTabList.get(index).performClick();

        return true;
    }

    /**
     * Searches the first more item's children for theItemInfo. On a match it records the row for
     * the list highlight, selects the more tab, loads that child with action and relabels the tab
     * with the child's title plus the arrow.
     */
    private void UpdateSelMore2(tdxItemInfo theItemInfo, boolean bneedAction) {
        if (theItemInfo == null || mListItemInfo == null || mTabList == null) {
            return;
        }

        //找出更多的Tag
        tdxItemInfo moreInfo = null;
        int moreIndex = 0;
        // When no item is a more item, the loop leaves moreInfo at the last item, so IsMore is
        // checked again afterwards.
        for (int i = 0; i < mListItemInfo.size(); i++) {
            moreInfo = mListItemInfo.get(i);
            if (moreInfo.IsMore()) {
                moreIndex = i;
                break;
            }
        }
        if (moreInfo == null || !moreInfo.IsMore()) {
            return;
        }
        if (moreInfo.mChildList == null) {
            return;
        }
        tdxItemInfo theItemChildInfo = null;
        for (int i = 0; i < moreInfo.mChildList.size(); i++) {

            tdxItemInfo childInfo = moreInfo.mChildList.get(i);
            if (IsSameTdxItem(theItemInfo, childInfo)) {
                itemSelected2 = i;
                theItemChildInfo = childInfo;
                break;
            }
        }
        if (theItemChildInfo == null) {
            return;
        }

        if (moreIndex < 0 || mTabList.size() <= moreIndex) {
            return;
        }
        mCurNo = moreIndex;
        UpdateBtnState();
        onClickItem(theItemChildInfo, true);

        tdxTextView textview = mTabList.get(mCurNo);
        if (textview != null) {
            textview.setText(theItemChildInfo.mstrTitle);
            textview.append(GetSpannableString());
        }
    }

    /**
     * Selects, without action and without a sync report, the first item whose original ID contains
     * cfgId as a substring; for example, cfgId "ABC" also matches "ABC2".
     */
    public void changeTab(String cfgId) {
        if (TextUtils.isEmpty(cfgId)) {
            return;
        }
        if (mListItemInfo == null || mListItemInfo.size() == 0) {
            return;
        }
        int index = -1;
        for (int k = 0; k < mListItemInfo.size(); k++) {
            tdxItemInfo temp = mListItemInfo.get(k);
            if (!TextUtils.isEmpty(temp.mstrOriginalID) && temp.mstrOriginalID.contains(cfgId)) {
                index = k;
                break;
            }
        }

        // When nothing is found here, the search moves to the child, or else to the parent.
        // this.index counts forwards through this instance, and a call arriving with it above 1
        // stops. Example: with no parent, mPreFixTabView is this object, so the call recurses into
        // itself with index 1 and then 2; the third call returns and resets the count to 0.
        if (index == -1) {
            if (this.index > 1) {
                this.index = 0;
                return;
            }
            if (mSubFixTabView != null) {
                this.index++;
                mSubFixTabView.changeTab(cfgId);
            } else if (mPreFixTabView != null) {
                this.index++;
                mPreFixTabView.changeTab(cfgId);
            }
            this.index = 0;
            return;
        }
        mCurNo = index;
        UpdateSelNo(null, mCurNo, -1, false);
        ResetTabMoreViewTitle();
    }

    /**
     * Central selection step: it repaints, then either opens the overflow grid or loads item nNo.
     * nLastNo −1 marks a first or programmatic selection, and −2 marks a pick from the grid, which
     * must load the item instead of reopening the grid. mSubFixTabView is cleared first;
     * onClickItem sets it again if the new content is a fix-tab view.
     */
    private void UpdateSelNo(View view, int nNo, int nLastNo, boolean bneedAction) {
        if (mListItemInfo == null || mListItemInfo.size() == 0) {
            return;
        }
        if (mListItemInfo.size() < nNo) {
            return;
        }
        mSubFixTabView = null;
        UpdateBtnState();//更新TAB选择状态

        // Choosing the more button while it is already selected clears a leftover
        // moreButtonNoClick.
        if (mShowNum == nNo && mShowNum == nLastNo) {
            moreButtonNoClick = false;
        }

        // The grid opens only when a view is given, that is, from a real click; without a view,
        // picking the more button shows and loads nothing.
        if (mShowNum != 0 && mShowNum == nNo && nLastNo != -2) {
            if (view != null) {
                // mPopupWindow is shared with CreateMoreView2. Whichever method creates it first
                // installs its background, and each method installs its own dismiss listener.
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindow(mContext);
                    mPopupWindow.setFocusable(true);
                    if (mSzCurSkin.equals("red")) {
                        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg));
                    } else {
                        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg_black));
                    }
                }
                    // Installed on every opening, replacing CreateMoreView2's listener. Without a
                    // pick, it restores mLastNo, turns the arrow down, repaints through
                    // UpdateSelNo and restores the window alpha. That UpdateSelNo call returns
                    // before loading, either because moreButtonNoClick is consumed or because the
                    // restored tab is the more button itself.
                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (mbClickItemFlag) {
                                mbClickItemFlag = false;
                                return;
                            }
                            mCurNo = mLastNo;
                            if (arrowImage != null) {
                                arrowImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("bottom_tool_zsxs_icon_down"));
                            }
                            UpdateSelNo(null, mCurNo, nNo, false);
                            backgroundAlpha(1.0f);
                        }
                    });
                // CreateNewMoreView also sizes the popup, so it has to run after the popup exists.
                View moreLayout = CreateNewMoreView();

                mPopupWindow.setContentView(moreLayout);
                // Shown at the END edge of the more button, shifted 40 px left, and then the
                // window is dimmed.
                PopupWindowCompat.showAsDropDown(mPopupWindow, view, -40, 0, Gravity.END);
                backgroundAlpha(0.7f);
            }
        } else {
            tdxLogOut.i("tdx", "wangwu UpdateSelNo moreButtonNoClick: " + moreButtonNoClick);
            // A flag left by the grid ends the call here, after the repaint, so the restored tab's
            // content is not rebuilt.
            if (moreButtonNoClick) {
                moreButtonNoClick = false;
                return;
            }
            if (arrowImage != null) {
                arrowImage.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("bottom_tool_zsxs_icon_down"));
            }

            // Loads item nNo; for a grid pick this is the hidden item, while the more tab stays
            // highlighted because mCurNo is mShowNum.
            tdxItemInfo theChildItemInfo = mListItemInfo.get(nNo);
            onClickItem(theChildItemInfo, bneedAction);
        }
    }

    /**
     * 更新标题的状态
     */
    private void UpdateBtnState() {
        // Paints every tab: the one at mCurNo as selected and the others as unselected. The more
        // button's frame, found through tag_more, is painted instead of its label. With a title
        // image, ViewStyle rows use left, middle and right images by position; without one,
        // style-0 tabs use colours and other tabs use drawables. The selected drawable is the red
        // one under either skin.
        int maxNum = mTabList.size();
        for (int i = 0; i < maxNum; i++) {
            tdxTextView theTextView = mTabList.get(i);
            if (i == mCurNo) {
                theTextView.setTextColor(mTitleTxtSelColor);
                View moreLayout = (View) theTextView.getTag(R.id.tag_more);
                if (moreLayout != null) {
                    if (mbTitleBkgUseImage) {
                        moreLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable(mtheBaseItemInfo.mstrImage + "_sel"));
                    } else {
                        moreLayout.setBackgroundColor(mBkgTitleSelColor);
                    }
                } else {
                    if (mbTitleBkgUseImage) {
                        if (viewStyleFlag) {
                            if (i == 0) {
                                theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_title_LeftSel"));
                            } else if (i == maxNum - 1) {
                                theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_title_RightSel"));
                            } else {
                                theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_title_MidSel"));
                            }
                        } else {
                            theTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(mtheBaseItemInfo.mstrImage + "_sel"));
                        }
                    } else {
                        if (theTextView.getStyleType() == 0) {
                            theTextView.setBackgroundColor(mBkgTitleSelColor);
                        } else {
                            theTextView.setBackgroundResource(R.drawable.item_selector_red);
                        }
                    }
                }
            } else {
                theTextView.setTextColor(mTitleTxtUnSelColor);
                View moreLayout = (View) theTextView.getTag(R.id.tag_more);
                if (moreLayout != null) {
                    if (mbTitleBkgUseImage) {
                        moreLayout.setBackground(tdxAppFuncs.getInstance().GetResDrawable(mtheBaseItemInfo.mstrImage + "_unsel"));
                    } else {
                        moreLayout.setBackgroundColor(mBkgTitleUnSelColor);
                    }
                } else {
                    if (mbTitleBkgUseImage) {
                        if (viewStyleFlag) {
                            if (i == 0) {
                                theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_title_LeftUnsel"));
                            } else if (i == maxNum - 1) {
                                theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_title_RightUnsel"));
                            } else {
                                theTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_title_MidUnsel"));
                            }
                        } else {
                            theTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(mtheBaseItemInfo.mstrImage + "_unsel"));
                        }
                    } else {
                        if (theTextView.getStyleType() == 0) {
                            theTextView.setBackgroundColor(mBkgTitleUnSelColor);
                        } else {
                            if (mSzCurSkin.equals("red")) {
                                theTextView.setBackgroundResource(R.drawable.item_unselector_red);
                            } else {
                                theTextView.setBackgroundResource(R.drawable.item_unselector_black);
                            }
                        }
                    }
                }
                // Unselected entry and local-URL tabs get their icon background back, replacing
                // the one just set.
                if (mListItemInfo != null && i < mListItemInfo.size()) {
                    tdxItemInfo theChildItemInfo = mListItemInfo.get(i);
                    if (theChildItemInfo != null && theChildItemInfo.IsBtnEntry() || theChildItemInfo.IsLocalUrl()) {
                        theTextView.setText("");
                        theTextView.setBackground(GetLayerDrawable(theChildItemInfo.mstrImage));
                    }
                }
            }
        }
    }

    /**
     * Swaps the content area to the view for theChildItemInfo, and does nothing unless both the
     * listener and mContLayout exist. Views are keyed by mstrID. Without caching, the item's old
     * view and the previous current view are released and the map is emptied, so a new view is
     * built every time.
     */
    private void onClickItem(tdxItemInfo theChildItemInfo, boolean bneedAction) {
        if (theChildItemInfo == null) {
            return;
        }

        if (mTheFixTabListener != null && mContLayout != null) {
            View theChildView = mTabViewList.get(theChildItemInfo.mstrID);
            if (!mbCacheViewFlag) {//不缓存时，切换的时候释放旧页面。
                if (theChildView != null) {
                    ReleaseCacheView(theChildView);
                    theChildView = null;
                }
                View oldView = mCurChildViewHolder.curChildView;
                if (oldView != null && oldView != mTabViewList.get(theChildItemInfo.mstrID)) {
                    ReleaseCacheView(oldView);
                }
                mTabViewList.clear();
            }
            if (theChildView == null) {
                Bundle defaultBundle = new Bundle();
                defaultBundle.putBoolean(KEY_TOPFLOATSTAT, mbTopFloatStat);
                // New views get a bundle carrying the floating state. A tdxUIUnit tag holding a
                // UIViewBase receives a parent notification with this object as the sender.
                theChildView = mTheFixTabListener.onCreateView(theChildItemInfo, defaultBundle, bneedAction);

                Object tags = theChildView.getTag(R.id.tdxUIUnit);
                if (tags != null && tags instanceof UIViewBase) {
                    ((UIViewBase) tags).SendParentNotify(1342177488, 0, 0, this);
                }
                mTabViewList.put(theChildItemInfo.mstrID, theChildView);
            } else {//子控件可能已经被添加到其他
                if (theChildView.getParent() != null) {
                    if (theChildView.getParent() instanceof ViewGroup) {
                        ViewGroup viewParent = (ViewGroup) theChildView.getParent();
                        viewParent.removeView(theChildView);
                    }
                }
            }

            if (theChildView != null) {
                mContLayout.removeAllViews();
                LinearLayout.LayoutParams contParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //默认使用wrapcontent,如果需要MATCH_PARENT,子页面封层再封装一层，自行处理

                if (theChildView.getLayoutParams() == null) {
                    // Views without params get MATCH_PARENT width and WRAP_CONTENT height; views
                    // that already have params keep their own.
                    mContLayout.addView(theChildView, contParams);
                } else {
                    LinearLayout.LayoutParams theParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mContLayout.addView(theChildView);
                }
                mCurChildViewHolder.curChildView = theChildView;
                mCurChildViewHolder.curItemInfo = theChildItemInfo;
                Object obj = theChildView.getTag();
                // If the new content's plain tag is a fix-tab view, it becomes mSubFixTabView and
                // is linked back to this view, so floating and changeTab cascade into it. The
                // listener is then told with mPreFixTabView, which is this object when there is no
                // parent.
                if (obj != null && obj instanceof tdxZdyFixTabViewV2) {
                    mSubFixTabView = (tdxZdyFixTabViewV2) obj;
                    mSubFixTabView.SetPreFixTabView(this);//子页面如果也是固定tab带的时候，需要把父页面设置过去
                }
                mTheFixTabListener.onSubFixTabChanged(mPreFixTabView, bneedAction);

            }
        }
    }

    public tdxZdyFixTabViewV2 GetPreFixTabView() {
        return mPreFixTabView;
    }

    /**
     * Builds the overflow grid for the items from mShowNum on, plus a "设置" cell when editing is
     * enabled. theRow is the column count: 3 when there are more than 10 cells, else 2. theLine
     * then becomes the row count by ceiling division. Example: 12 items, mShowNum 4 and editing
     * give 9 cells, 2 columns and 5 rows, with item nNo = 2 × j + i + 4.
     */
    private View CreateNewMoreView() {
        int widthTab = 0;
        int heightTab = 0;
        int theLine = mListItemInfo.size() - mShowNum;
        if (mbCanEdit) {
            theLine++;
        }
        int theRow;
        if (theLine > 4 * 2 + 2) {
            theRow = 3;
        } else {
            theRow = 2;
        }
        if (theLine % theRow != 0) {
            theLine = theLine / theRow + 1;  //横排数量
        } else {
            theLine = theLine / theRow;
        }
        LinearLayout theLayout = new LinearLayout(mContext);
        theLayout.setOrientation(LinearLayout.VERTICAL);
        if (mSzCurSkin.equals("red")) {
            theLayout.setBackgroundResource(R.drawable.popupwindow_bkg);
        } else {
            theLayout.setBackgroundResource(R.drawable.popupwindow_bkg_black);
        }

        // Cell size comes from BtnWidth and BtnHeight, or is a scaled 97.78 by 34.67 when either
        // is 0 or the domain is empty.
        widthTab = Math.round(tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "BtnWidth")
                * tdxAppFuncs.getInstance().GetHRate());
        heightTab = Math.round(tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomian, "BtnHeight")
                * tdxAppFuncs.getInstance().GetVRate());
        //尺寸无效时使用默认值
        if (mSizeDomian.isEmpty() || widthTab == 0 || heightTab == 0) {
            widthTab = tdxAppFuncs.getInstance().GetValueByVRate(97.78f);
            heightTab = tdxAppFuncs.getInstance().GetValueByVRate(34.67f);
        }

        moreButtonNoClick = true;
        for (int j = 0; j < theLine; j++)  //theLine排
        {
            LinearLayout theLineLayout = new LinearLayout(mContext);
            theLineLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < theRow; i++) {//一行找theRow个
                int nNo = (int) Math.pow(theRow, 1) * j + (int) Math.pow(theRow, 0) * i + mShowNum;
                // Past the last item, the "设置" cell takes the last column of that row, with
                // transparent spacers before it; without editing, those positions stay empty.
                if (nNo >= mListItemInfo.size()) {
                    if (mbCanEdit && i == 0) {
                        LinearLayout theTextLayoutTouming = new LinearLayout(mContext);
                        LinearLayout.LayoutParams theParamsTouming = new LinearLayout.LayoutParams(widthTab, heightTab);
                        theParamsTouming.topMargin = Math.round(tdxAppFuncs.getInstance().GetVRate() * 17.78f);
                        theParamsTouming.leftMargin = Math.round(tdxAppFuncs.getInstance().GetHRate() * 17.78f);
                        theLineLayout.addView(theTextLayoutTouming, theParamsTouming);
                    }
                    if (mbCanEdit && i == 1 && theRow == 3) {
                        LinearLayout theTextLayoutTouming = new LinearLayout(mContext);
                        LinearLayout.LayoutParams theParamsTouming = new LinearLayout.LayoutParams(widthTab, heightTab);
                        theParamsTouming.topMargin = Math.round(tdxAppFuncs.getInstance().GetVRate() * 17.78f);
                        theParamsTouming.leftMargin = Math.round(tdxAppFuncs.getInstance().GetHRate() * 17.78f);
                        theLineLayout.addView(theTextLayoutTouming, theParamsTouming);
                    }
                    if (mbCanEdit && (i == 2 || (i == 1 && theRow == 2))) {
                        LinearLayout theTextLayout = new LinearLayout(mContext);
                        theTextLayout.setOrientation(LinearLayout.HORIZONTAL);
                        if (mSzCurSkin.equals("red")) {
                            theTextLayout.setBackgroundResource(R.drawable.more_set_bkg);
                        } else {
                            theTextLayout.setBackgroundResource(R.drawable.more_set_bkg_black);
                        }
                        final tdxTextView theTextView1 = new tdxTextView(mContext, 1);
                        theTextView1._setUsedInGgFlag();
                        theTextView1.setText("设置");
                        theTextView1.setId(View.generateViewId());
                        theTextView1.SetCommboxFlag(true);
                        theTextView1.setPadding(0, 0, 0, 0);
                        theTextView1.setGravity(Gravity.CENTER);
                        theTextView1.setBackgroundColor(mBtnMoreBackColor);
                        theTextView1.setTextColor(mMoreTiteTxtColor);
                        float defaultFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(mSizeDomian, "MoreFont").m_fSize;
                        if (mSizeDomian.isEmpty() || defaultFont == 0) {
                            defaultFont = this.defaultFont;
                        }
                        theTextView1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(defaultFont));
                        // Settings cell: dismisses the grid and opens FIXTABEDIT with FixTabEditID
                        // set to the base item's mstrID, the same key CreateTabView reads the
                        // saved order from. It also sets the base item's callback object to this
                        // view.
                        theTextLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moreButtonNoClick = false;
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                                if (mTdxZdyListViewClickProcess == null) {
                                    mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
                                }
                                Bundle defaultBundle = new Bundle();
                                defaultBundle.putString("FixTabEditID", mtheBaseItemInfo.mstrID);
                                mtheBaseItemInfo.mCallBackObject = tdxZdyFixTabViewV2.this;
                                tdxItemInfo theitem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FIXTABEDIT");
                                if (theitem != null) {
                                    mTdxZdyListViewClickProcess.onClickZdyListItem(theitem, defaultBundle);
                                }
                            }
                        });
                        ImageView theImageView = new ImageView(mContext);
                        theImageView.setId(View.generateViewId());
                        theImageView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("more_set_image"));

                        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        LinearLayout.LayoutParams theParamsImage = new LinearLayout.LayoutParams(Math.round(tdxAppFuncs.getInstance().GetHRate() * 24.89f), Math.round(tdxAppFuncs.getInstance().GetVRate() * 24.89f));
                        theParamsImage.rightMargin = Math.round(tdxAppFuncs.getInstance().GetHRate() * 6.22f);
                        theTextLayout.addView(theImageView, theParamsImage);

                        theTextLayout.addView(theTextView1, paramsLayout);
                        LinearLayout.LayoutParams theParamsText = new LinearLayout.LayoutParams(widthTab, heightTab);
                        theParamsText.topMargin = Math.round(tdxAppFuncs.getInstance().GetVRate() * 17.78f);
                        theParamsText.leftMargin = Math.round(tdxAppFuncs.getInstance().GetHRate() * 17.78f);
                        theTextLayout.setGravity(Gravity.CENTER);
                        theLineLayout.addView(theTextLayout, theParamsText);
                    }
                } else {
                    final tdxItemInfo theChildItemInfo = mListItemInfo.get(nNo);
                    final tdxTextView theTextView = new tdxTextView(mContext, 1);
                    theTextView._setUsedInGgFlag();
                    theTextView.setGravity(Gravity.CENTER);// 居中
                    theTextView.setPadding(0, 0, 0, 0);
                    theTextView.setTag(nNo);
                    theTextView.setText(theChildItemInfo.mstrTitle);
                    theTextView.SetCommboxFlag(true);
                    theTextView.setTextColor(mMoreTiteTxtColor);
                    if (mSzCurSkin.equals("red")) {
                        tdxLogOut.i("tdx", "wangwu nNo: " + nNo + " itemSelected: " + itemSelected);
                        // The cell at itemSelected is highlighted with the selected drawable and
                        // text colour.
                        if (nNo == itemSelected) {
                            theTextView.setBackgroundResource(R.drawable.item_selector_red);
                            theTextView.setTextColor(mTitleTxtSelColor);
                        } else {
                            theTextView.setBackgroundResource(R.drawable.more_set_bkg);
                        }
                    } else {
                        if (nNo == itemSelected) {
                            theTextView.setBackgroundResource(R.drawable.item_selector_black);
                            theTextView.setTextColor(mTitleTxtSelColor);
                        } else {
                            theTextView.setBackgroundResource(R.drawable.more_set_bkg_black);
                        }
                    }
                    float defaultFont = tdxSizeSetV2.getInstance().GetTdxFontInfo(mSizeDomian, "MoreFont").m_fSize;
                    if (mSizeDomian.isEmpty() || defaultFont == 0) {
                        defaultFont = this.defaultFont;
                    }
                    theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(defaultFont));
                    // Grid pick: clears moreButtonNoClick, flags the pick so the dismiss listener
                    // returns early, records itemSelected, selects the more tab and loads item nNo
                    // through UpdateSelNo with nLastNo −2. The more label then becomes the item's
                    // title, without the arrow.
                    theTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int nNo = (Integer) view.getTag();
                            final tdxItemInfo childBean = mListItemInfo.get(nNo);
                            moreButtonNoClick = false;
                            mbClickItemFlag = true;

                            int nLastNo = mCurNo;
                            itemSelected = nNo;
                            tdxLogOut.i("tdx", "wangwu1 itemSelected: " + itemSelected);
                            mCurNo = mShowNum;

                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                                backgroundAlpha(1.0f);
                            }
                            UpdateSelNo(view, nNo, -2, true);

                            mTabList.get(mShowNum).setText(childBean.mstrTitle);
                        }
                    });
                    LinearLayout.LayoutParams theParamsText = new LinearLayout.LayoutParams(widthTab, heightTab);
                    theParamsText.topMargin = Math.round(tdxAppFuncs.getInstance().GetVRate() * 17.78f);
                    theParamsText.leftMargin = Math.round(tdxAppFuncs.getInstance().GetHRate() * 17.78f);
                    theLineLayout.addView(theTextView, theParamsText);
                }
            }
            theLayout.addView(theLineLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Popup size is the cells plus a scaled 17.78 gap per cell and one trailing gap. Example:
        // 200 × 70 cells, a gap of 36, 2 columns and 5 rows give a popup 508 wide and 566 high.
        int popPaddingHW = Math.round(tdxAppFuncs.getInstance().GetVRate() * 17.78f);
        if (mPopupWindow != null) {
            mPopupWindow.setHeight((heightTab + popPaddingHW) * theLine + popPaddingHW);
            mPopupWindow.setWidth((widthTab + popPaddingHW) * theRow + popPaddingHW);
        }
        return theLayout;
    }

    private View CreateMoreView() {
        LinearLayout theLayout = new LinearLayout(mContext);

        int theLine = mListItemInfo.size() - mShowNum;
        if (mbCanEdit) {
            theLine++;
        }
        theLine += 3;
        int theRow = (theLine / 4);
        int heightTab = tdxAppFuncs.getInstance().GetValueByVRate(45);
        int widthTab = tdxAppFuncs.getInstance().GetValueByVRate(75);
        for (int j = 0; j < theRow; j++)  //theRow排
        {
            LinearLayout theLineLayout = new LinearLayout(mContext);
            theLineLayout.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 4; i++) {//一列找4个
                int nNo = mShowNum + (theRow - 1 - j) * 4 + i;
                if (nNo >= mListItemInfo.size()) {
                    if (mbCanEdit && nNo == mListItemInfo.size()) {
                        RelativeLayout theTextLayout = new RelativeLayout(mContext);
                        final tdxTextView theTextView1 = new tdxTextView(mContext, 1);
                        theTextView1._setUsedInGgFlag();
                        theTextView1.setText("设置");
                        theTextView1.setId(View.generateViewId());
                        theTextView1.SetCommboxFlag(true);
                        theTextView1.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(2), 0, 0, 0);
                        theTextView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        theTextView1.setBackgroundColor(mBkgMoreBackColor);
                        theTextView1.setTextColor(mMoreTiteTxtColor);
                        theTextView1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
                        theTextLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPopupWindow != null) {
                                    mPopupWindow.dismiss();
                                }
                                if (mTdxZdyListViewClickProcess == null) {
                                    mTdxZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
                                }
                                Bundle defaultBundle = new Bundle();
                                defaultBundle.putString("FixTabEditID", mtheBaseItemInfo.mstrID);
                                mtheBaseItemInfo.mCallBackObject = tdxZdyFixTabViewV2.this;
                                tdxItemInfo theitem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FIXTABEDIT");

                                if (theitem != null) {
                                    mTdxZdyListViewClickProcess.onClickZdyListItem(theitem, defaultBundle);
                                }
                            }
                        });
                        ImageView theImageView = new ImageView(mContext);
                        theImageView.setId(View.generateViewId());
                        theImageView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("img_set"));

                        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(45), RelativeLayout.LayoutParams.MATCH_PARENT);
                        RelativeLayout.LayoutParams theParamsImage = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(18), RelativeLayout.LayoutParams.MATCH_PARENT);
                        paramsLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        theParamsImage.addRule(RelativeLayout.RIGHT_OF, theTextView1.getId());
                        theParamsImage.topMargin = theParamsImage.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(5);

                        theTextLayout.addView(theTextView1, paramsLayout);
                        theTextLayout.addView(theImageView, theParamsImage);
                        theLineLayout.addView(theTextLayout, new LinearLayout.LayoutParams(
                                widthTab,
                                heightTab));
                    }
                } else {
                    final tdxItemInfo theChildItemInfo = mListItemInfo.get(nNo);
                    final tdxTextView theTextView = new tdxTextView(mContext, 1);
                    theTextView._setUsedInGgFlag();
                    theTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    theTextView.setPadding(0, 0, 0, 0);
                    theTextView.setTag(nNo);
                    theTextView.setText(theChildItemInfo.mstrTitle);
                    theTextView.SetCommboxFlag(true);
                    theTextView.setBackgroundColor(mBkgMoreBackColor);
                    theTextView.setTextColor(mMoreTiteTxtColor);
                    theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
                    if (theChildItemInfo.mstrTitle.length() > 8) {
                        theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));
                    } else if (theChildItemInfo.mstrTitle.length() > 4) {
                        theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
                    }
                    theTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int nNo = (Integer) view.getTag();
                            final tdxItemInfo childBean = mListItemInfo.get(nNo);

                            mbClickItemFlag = true;

                            int nLastNo = mCurNo;
                            mCurNo = mShowNum;

                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                            UpdateSelNo(view, nNo, -2, true);

                            mTabList.get(mShowNum).setText(childBean.mstrTitle);
                        }
                    });
                    LinearLayout.LayoutParams theParamsText = new LinearLayout.LayoutParams(widthTab, heightTab);
                    theParamsText.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(3);
                    theLineLayout.addView(theTextView, theParamsText);
                }
            }
            theLayout.addView(theLineLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        if (mPopupWindow != null) {
            mPopupWindow.setHeight(heightTab * 4);
            mPopupWindow.setWidth(widthTab * theRow);
        }

        return theLayout;
    }

    /**
     * Reads the strip colours from the base item's colour domain, and the popup colours from the
     * same domain with "More" appended. It needs mtheBaseItemInfo to be set; mbTitleBkgUseImage is
     * only ever turned on here.
     */
    public void ResetColorSet() {
        if (mtheBaseItemInfo == null) {
            return;
        }
        mBkgBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain, "BackColor");
        mBkgTitleSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain, "BtnbackColor_Sel");
        mBkgTitleUnSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain, "BtnbackColor");
        mTitleTxtSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain, "BtnTxtColor_Sel");
        mTitleTxtUnSelColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain, "BtnTxtColor");
        mBkgMoreBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain + "More", "BackColor");
        mBtnMoreBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain + "More", "BtnBackColor");
        mMoreTiteTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain + "More", "BtnTxtColor_Sel");
        mBtnDivbackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mtheBaseItemInfo.mColorDomain + "More", "BtnDivbackColor");
        if (mtheBaseItemInfo.mstrImage != null && !mtheBaseItemInfo.mstrImage.isEmpty()) {
            mbTitleBkgUseImage = true;
        }
    }

    /**
     * Must be set before initFixTabView for native items, whose first content loads during that
     * call. Without it, onClickItem loads nothing and entry clicks are ignored.
     */
    public void SetFixTabListener(tdxFixTabListener listener) {
        mTheFixTabListener = listener;
    }

    /**
     * Decides on each scroll whether the strip floats. While bottom lies within mLayout's top and
     * bottom, the strip moves into parentLayout; outside that span it returns home, and
     * parentLayout is cleared only if its tag shows it holds this strip. currentstat forces either
     * move. While the strip is not floating, a visible host that overlaps this layout is scrolled
     * by the overlap. Example: a host at window y 200 and 100 high, with this layout at y 250,
     * gets scrollTo(0, 50).
     */
    @Override
    public void AdjustTopZone(int bottom, LinearLayout parentLayout, boolean currentstat)
    {
        if (mbFullWindowFlag) {
            //全屏模式下，不做移动
            return;
        }
        int[] thisLocation = new int[2];
        int[] parentLocation = new int[2];
        parentLayout.getLocationInWindow(parentLocation);
        mLayout.getLocationInWindow(thisLocation);
        int y = parentLocation[1];
        int y1 = thisLocation[1];

        int thisHeight = parentLayout.getHeight();

        if (bottom >= mLayout.getTop() && bottom < mLayout.getBottom() && (!mbTopFloatStat || currentstat)) {
            parentLayout.removeAllViews();
            AddToTopFloatView(bottom, parentLayout);
        } else if ((mbTopFloatStat || currentstat) && (bottom >= mLayout.getBottom() || bottom < mLayout.getTop())) {
            Object tag = parentLayout.getTag(R.id.tdxFixTabFloat);
            if (tag != null && tag == mTheLayoutTitle) {
                parentLayout.removeAllViews();
            }
            ResetToNomal(bottom);
        }

        if (!mbTopFloatStat) {
            if (parentLayout.getVisibility() == View.VISIBLE) {
                if (y1 < y + thisHeight && y1 > y) {
                    parentLayout.scrollTo(0, y + thisHeight - y1);
                } else if (parentLayout.getScrollY() != 0) {
                    parentLayout.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Moves the strip into the floating host; it must leave mTheTopLayout first, because a view
     * can have only one parent. The host is tagged with this strip so that AdjustTopZone can later
     * tell it owns the host's content. The child strip follows with currentstat true, which leaves
     * the tag alone.
     */
    public void AddToTopFloatView(int bottom, LinearLayout parentLayout) {
        mbTopFloatStat = true;
        mTheTopLayout.removeAllViews();
        parentLayout.setTag(R.id.tdxFixTabFloat, mTheLayoutTitle);
        parentLayout.addView(mTheLayoutTitle);
        parentLayout.scrollTo(0, 0);
        if (mSubFixTabView != null) {
            mSubFixTabView.AddToTopFloatView(bottom, parentLayout, true);
        }
        if (mAddToFloatTopListener != null) {
            mAddToFloatTopListener.onAddToFloatTop(mbTopFloatStat, bottom);
        }
    }

    /**
     * Variant for nested strips. With currentstat true, the host's tag still names the outer strip
     * and the host's scroll is not reset, so this strip is added after the outer one.
     */
    public void AddToTopFloatView(int bottom, LinearLayout parentLayout, boolean currentstat) {
        mbTopFloatStat = true;
        mTheTopLayout.removeAllViews();
        if (!currentstat) {
            parentLayout.setTag(R.id.tdxFixTabFloat, mTheLayoutTitle);
        }
        parentLayout.addView(mTheLayoutTitle);
        if (mSubFixTabView != null) {
            mSubFixTabView.AddToTopFloatView(bottom, parentLayout, currentstat);
        }
        if (mAddToFloatTopListener != null) {
            mAddToFloatTopListener.onAddToFloatTop(mbTopFloatStat, bottom);
        }
    }

    /**
     * Puts the strip back into mTheTopLayout. The strip must already be out of the host, which
     * AdjustTopZone ensures by clearing the host first. The child strip and the listener follow,
     * as they do when the strip floats.
     */
    public void ResetToNomal(int bottom) {
        mbTopFloatStat = false;
        mTheTopLayout.removeAllViews();
        mTheTopLayout.addView(mTheLayoutTitle);
        if (mSubFixTabView != null) {
            mSubFixTabView.ResetToNomal(bottom);
        }
        if (mAddToFloatTopListener != null) {
            mAddToFloatTopListener.onAddToFloatTop(mbTopFloatStat, bottom);
        }
    }

    /**
     * Handles the three subscribed operations. reloadBreedCfg data is JSON holding code and
     * setCode, which are resolved to a breed ID and a loaded label config whose root item is kept
     * for the more popup. Empty data, an unknown breed or a failure leaves the previous root in
     * place, and errors are only logged.
     */
    @Override
    public void onSendOper(String from, String oper, String data) {
        if (TextUtils.equals(oper, "tdxSetScglFlag"))//筛选标志变化
        {
            if (mFilterImg != null) {
                if (tdxProcessHq.getInstance().GetSettedFlphFilter() > 0) {
                    mFilterImg.setVisibility(View.VISIBLE);
                } else {
                    mFilterImg.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(oper, "TdxScreenChanged")) {//折叠屏响应切换
            if (itemLayout == null || row1Layout == null || row2Layout == null || mNewPatternList.size() <= 0)
                return;
            if (TdxFoldingScreenUtil.getSingleInstance().isWideScreenMode()) {//居中
                row1Layout.setGravity(Gravity.CENTER_HORIZONTAL);
                row2Layout.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {//居左
                row1Layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                row2Layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        } else if (TextUtils.equals(oper, "reloadBreedCfg")) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                String code = json.optString("code");
                int setCode = json.optInt("setCode");
                String breedId = tdxProcessHq.getInstance().GetBreedTypeStr("", code, setCode);
                if (TextUtils.isEmpty(breedId)) {
                    return;
                }
                tdxBreedLabelUtil.tdxBreedLabelCfg breedLabelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(breedId);
                if (breedLabelCfg == null || breedLabelCfg.mGgV2RootItem == null) {
                    return;
                }
                breedCfgRootItem = breedLabelCfg.mGgV2RootItem;
            } catch (Exception e) {
                tdxLogOut.d("tdxAndroidLog", "onSendOper reloadBreedCfg " + e.getMessage());
            }
        }
    }

    /**
     * Drops the subscriptions made in the constructor. The sync manager registration is separate
     * and is removed by delToManager.
     */
    public void ExitView() {
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSetScglFlag");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "reloadBreedCfg");
    }

    //释放未缓存的子页面
    protected void ReleaseCacheView(View cacheView) {
        // Releases a content view according to its tdxUIUnit tag. A UIViewBase unit exits and
        // detaches, a baseContrlView unit releases its control, and the string "WrapViewLayout"
        // releases each child in turn. Units the listener reports as group units are left alone,
        // and untagged views are not touched.
        if (cacheView == null) {
            return;
        }
        Object theUnitObj = cacheView.getTag(R.id.tdxUIUnit);
        if (theUnitObj != null) {
            if (mTheFixTabListener != null && mTheFixTabListener.IsGgroupUnit(theUnitObj)) {
                //合约页面不在此释放
                return;
            }
            if (theUnitObj instanceof UIViewBase) {
                UIViewBase theUnit = (UIViewBase) theUnitObj;
                theUnit.ExitView();
                theUnit.RemoveFromParent();
            } else if (theUnitObj instanceof baseContrlView) {
                baseContrlView baseView = (baseContrlView) theUnitObj;
                baseView.ReleaseContrl();
            } else if (theUnitObj instanceof String) {
                if (TextUtils.equals((String) theUnitObj, "WrapViewLayout")) {
                    if (cacheView instanceof ViewGroup) {
                        ViewGroup theWraperView = (ViewGroup) cacheView;
                        int childrenCount = theWraperView.getChildCount();
                        for (int i = 0; i < childrenCount; i++) {
                            View cacheChildView = theWraperView.getChildAt(i);
                            ReleaseCacheView(cacheChildView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Told the new floating state whenever the strip floats or returns home; before is the bottom
     * value those calls received.
     */
    public interface TdxAddToFloatTopListener {
        void onAddToFloatTop(boolean topstat, int before);
    }

    /**
     * Supplies content and handles actions for the strip. onCreateView builds an item's content,
     * onEntryClick handles entry tabs along with the current item, onSubFixTabChanged follows each
     * content switch, and IsGgroupUnit guards ReleaseCacheView.
     */
    public interface tdxFixTabListener {
        View onCreateView(tdxItemInfo theItemInfo, Bundle defalutbundle, boolean currentstat);

        void onEntryClick(View theview, tdxItemInfo theItemInfo, tdxItemInfo theCurItemInfo, String rootpageid);

        void onSubFixTabChanged(tdxZdyFixTabViewV2 theTabView, boolean currentstat);

        boolean IsGgroupUnit(Object thecurUit);
    }

    /**
     * Current content view and its item, updated on every successful switch in onClickItem.
     */
    public class CurChildViewHolder {
        public View curChildView;
        public tdxItemInfo curItemInfo;
    }

    public boolean isFullWindowFlag() {
        return mbFullWindowFlag;
    }

    public void setFullWindowFlag(boolean fullWindowFlag) {
        mbFullWindowFlag = fullWindowFlag;
    }

    public void setAddToFloatTopListener(TdxAddToFloatTopListener listener) {
        mAddToFloatTopListener = listener;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * 适配器 设置子view的内容和点击
     */
    public class ListViewAdapter extends BaseAdapter {

        /**
         * Adapter for the list popup, with one row per child title captured at construction.
         * fromView is the tab that opened the popup; its mTabList index decides the highlight and
         * becomes mCurNo on a pick.
         */
        private int resourceId;
        private tdxItemInfo item;
        private View fromView;
        private List<String> beanList;

        public ListViewAdapter(int textViewResourceId, tdxItemInfo item, View fromView) {
            resourceId = textViewResourceId;
            this.item = item;
            this.fromView=fromView;
            beanList = new ArrayList<>();
            for (int i = 0; i < item.mChildList.size(); i++) {
                beanList.add(item.mChildList.get(i).mstrTitle);
            }
        }

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);  //获取当前item子项的实例
            View view = convertView;
            final ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.period_name);
                viewHolder.fgx = (View) view.findViewById(R.id.period_fgx);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            //赋值子项内容
            viewHolder.name.setText(item);
            // Text shrinks the same way as in the old-style list: by 5 for titles over 8
            // characters and by 3 for titles over 4.
            viewHolder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize));
            if (item.length() > 8) {
                viewHolder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize - 5));
            } else if (item.length() > 4) {
                viewHolder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize - 3));
            }

            // The highlight needs both conditions: mCurNo must be the tab that opened the popup and
            // the position must equal itemSelected2.
            if (mCurNo == mTabList.indexOf(fromView) && itemSelected2 == (position)) {
                viewHolder.name.setTextColor(mTitleTxtSelColor);
            } else {
                viewHolder.name.setTextColor(tdxColorSetV2.getInstance().GetGGZQPOP("TxtColor"));
            }
            //分割线
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1));
            viewHolder.fgx.setBackgroundColor(tdxColorSetV2.getInstance().GetGGZQPOP("DivideColor"));
            viewHolder.fgx.setLayoutParams(params);

            // Each row is the popup row height plus a scaled 1 for its separator, matching the
            // per-row height CreateMoreView2 uses to size the popup.
            int width = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopWidth);
            int height = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopHeight);
            height += tdxAppFuncs.getInstance().GetValueByVRate(1);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(tdxColorSetV2.getInstance().GetGGZQPOP("BackColor"));

            // Row pick: same as the old-style row click, except that itemSelected2 also records
            // the row for the next highlight and style 1 restores the window alpha. The listener
            // is rebuilt on every bind with the bound position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final tdxItemInfo childBean = ListViewAdapter.this.item.mChildList.get(position);
                    mbClickItemFlag = true;
                    mCurNo = mTabList.indexOf(fromView);
                    tdxLogOut.i("tdx", "wangwu mCurNo listener: " + mCurNo);
                    itemSelected2 = position;
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    UpdateBtnState();
                    onClickItem(childBean, true);
                    if (fromView != null && fromView instanceof tdxTextView) {
                        ((tdxTextView) fromView).setText(childBean.mstrTitle);
                        ((tdxTextView) fromView).append(GetSpannableString());
                    }
                    if (mUseNewPopStyle == 1) {
                        backgroundAlpha(1.0f);
                    }
                }
            });

            return view;
        }

        class ViewHolder {

            TextView name;
            View fgx;
        }

    }
}
