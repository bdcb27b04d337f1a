/*
 * Shows a list of stock entries in a drag-sort list where the user can choose, reorder, pin,
 * delete and copy rows, and returns the edited order as JSON text. SetZxgInfo loads the entries
 * into mListZxg and mMapZxginfo and sets mListMapping to the identity. After that, drags, pins and
 * deletions only rewrite mListMapping, which maps each display position to an index in mListZxg.
 * The adapter draws rows through that mapping, and GetResult and IsZxgEdited read it back. Choice
 * state is kept both on each ZxgEditInfo and in mChoosedZxginfoList, while mClickRemovedList
 * tracks deleted entries so select-all and the empty check can skip them. The adapter only exists
 * after SetZxgInfo, so rows, copying and results all depend on that call.
 */
package com.syvitix.zxgListViewZS;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.AddToGroupDialog;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhq.R;
import com.syvitix.tdxhqprotocolutil.TdxZxgStockInfoUtil;
import com.syvitix.zxgListViewZSV2.TdxZxgFixLineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MobileXcZxgEditV3 {
    private tdxImageView mChooseAllImg;
    private tdxTextView mChooseAll;
    private LinearLayout mBottomLayout;
    private tdxTextView mSecondOption;
    private tdxTextView mThirdOption;
    /**
     * Already converted by GetValueByVRate when loaded, unlike most size fields below, which stay
     * unscaled until they are used.
     */
    private int mZxgEditCheckLR;
    private int mZxgEditCheckUD;
    /**
     * These defaults are replaced by LoadXtColorSet, which the constructor calls before any view
     * takes a color from them.
     */
    private int mBkgColor = Color.WHITE;
    private int mFgxColor = Color.rgb(241, 241,241);
    private int mGpdmColor = Color.rgb(255, 113, 114);
    private int mGpmcColor = Color.BLACK;
    private int mHeadTxtColor = Color.BLACK;
    private int mHeadBackColor = Color.WHITE;
    /**
     * Unscaled header height. The default 45 is overwritten in LoadXtFontAndEdgeSet, and each use
     * passes it through GetValueByVRate.
     */
    private float mFont_HeadHeight = 45;
    private float mBottomHeight;
    private int mTopDivideColor;

    private int mFixLineBackColor;
    private int mDslvDivideColor;

    private int ID_CHECK = 16;
    private Context mContext;
    /**
     * Entries in the order SetZxgInfo received them. Only SetZxgInfo clears or fills this list, so
     * an index stored in mListMapping stays valid until the next load.
     */
    private ArrayList<ZxgEditInfo> mListZxg;
    /**
     * Holds the same ZxgEditInfo objects keyed by GetHashKey, and rows resolve their entry through
     * it. Two input rows with an equal key therefore share one object: the one put last.
     */
    private HashMap<String, ZxgEditInfo> mMapZxginfo;
    /**
     * True while every displayed row is chosen. Select-all or choosing the last unchosen row sets
     * it; any unchoose, select-all again, or SetZxgInfo clears it.
     */
    private boolean mbAllChoosed = false;
    /**
     * Chosen entries in the order they were chosen. The delete paths remove exactly these, and
     * showNum counts them when not all rows are chosen.
     */
    private ArrayList<ZxgEditInfo> mChoosedZxginfoList;
    /**
     * Entries removed by swipe or deletion since the last load. Select-all skips them, and
     * onNoZxgView treats the list as empty once this holds as many entries as mMapZxginfo.
     */
    private ArrayList<ZxgEditInfo> mClickRemovedList;  //  记录点击的删除
    private TdxZsZxgEditAdapter mAdapter;
    private DragSortListView mDslv;
    private final Map<Integer, ImageView> mImageMap;


    /**
     * Scratch list of display positions to delete. Each removal path fills it, hands it to the
     * adapter's remove, then clears it so the next removal starts empty.
     */
    private ArrayList<Integer> mRecordCursorPositions = new ArrayList<Integer>();

    private RelativeLayout mLayout;

    private tdxSizeSetV2.tdxFontInfo mBottomBarFont;

    private ImageView mClick_remove;

    /**
     * Maps display position to index in mListZxg. SetZxgInfo fills it with i→i, drops rotate
     * entries, and the adapter's remove renumbers the survivors from 0; its size is the row count.
     */
    private SparseIntArray mListMapping = new SparseIntArray();
    private static final int ID_CHOOSE = 0x101;
    private static final int ID_CHOOSEALL = 0x102;
    private static final int ID_CANCELALL = 0x103;

    /**
     * Base size for the name text, which getView scales down for longer names.
     */
    private float mfZqdmTxtSize;

    private int mBottomBarBackColor = Color.WHITE;
    private int mBottomBarTxtColor = Color.BLACK;
    private int mBottomBarTxtColor2 = Color.WHITE;
    private int mBottomBarBtnBackColor = Color.GRAY;
    private int mBottomBarBtnBackColor_Sel = Color.RED;
    private tdxSizeSetV2.tdxFontInfo mLeftMargin;

    private float mFont_zxgZqmc;
    private float mFont_zxgZqdm;
    private float mFont_zxgHeight;
    private float mHeadIconMargin;
    private float mIconMargin;
    private float mIconSize = 40;
    private float mAddZXGSize;
    private float mAddZXGIcon;
    /**
     * Receives the custom-button and delete-confirm messages. While it is null those messages are
     * simply not sent.
     */
    protected UIViewBase.tdxViewOemListener mOemListener = null;
    private int mBackColor;

    /**
     * 1 adds a tap-to-add list footer plus an add view anchored under the header; 0 adds neither
     * and builds a full-size empty view when the list empties.
     */
    private int mADDZSZXGMODE;
    private View mZxgNullAddView;
    private LinearLayout mAddLayout;

    private int mZXnullTxtColor;
    private int mAddZxgTxtColor;

    /**
     * When 1, deleting with every row chosen first clears the group through the message service,
     * provided it is logged in.
     */
    private int mMsClearFzInfoFlag = 0;

    private OnResetListener mOnResetListener;
    private LinearLayout mBottomLayoutContent;

    private RelativeLayout.LayoutParams mlp_addView;
    private int zxgEditAddMargin;
    private float mAddZxgHeight;

    private Dialog mEditWebDialog;

    /**
     * Config, colors and sizes are read first because every view built below takes its sizes and
     * colors from them. No adapter is created here, so no rows appear until SetZxgInfo runs.
     */
    public MobileXcZxgEditV3(Context context) {
        this.mContext = context;
        initConfig();
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();

        mListZxg = new ArrayList<ZxgEditInfo>();
        mMapZxginfo = new HashMap<String, ZxgEditInfo>();
        mChoosedZxginfoList = new ArrayList<ZxgEditInfo>();
        mClickRemovedList = new ArrayList<ZxgEditInfo>();
        mImageMap = new HashMap<>();

        mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(tdxResourceUtil.getLayoutId(mContext, "cursor_main4"), null);
        // These final mode fields are set after initConfig but before initHeadView and
        // initBottomView, which branch on them.
        mZXGEDITBOTTOMMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGEDITBOTTOMMODE", 0);
        mZXGDELALERTWEB = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGDELALERTWEB", 0);

        mMsClearFzInfoFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGCLEANSYNCCLOUDDATA", 0);

        mBottomLayoutContent = (LinearLayout) mLayout.findViewById(tdxResourceUtil.getId(mContext, "bottom"));

        View view_top = (View) mLayout.findViewById(tdxResourceUtil.getId(mContext, "view_top"));
        View view1 = (View) mLayout.findViewById(tdxResourceUtil.getId(mContext, "view1"));
        view1.setBackgroundColor(mFgxColor);
        view_top.setBackgroundColor(mTopDivideColor);

        // 加载可拖动列表
        mDslv = (DragSortListView) mLayout.findViewById(android.R.id.list);

        // 加载添加自选股的View
        View mAddFooterLayout = createAddView();
        // Only mode 1 has a footer; createAddView returns null in mode 0.
        if (mAddFooterLayout != null)
            mDslv.addFooterView(mAddFooterLayout);

        mDslv.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetGridColor("DslvDivideColor")));
        mDslv.setDividerHeight(1);
        mDslv.setBackgroundColor(tdxColorSetV2.getInstance().GetGridColor("BackColor"));
        mDslv.setFadingEdgeLength(0);
        // Interim listener. SetZxgInfo creates the adapter and replaces both listeners with
        // versions that also update the empty view and the fix line. 'which' is a display
        // position.
        DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                mRecordCursorPositions.add(which);
                ArrayList<Integer> checkedCursor = mAdapter.getCursorPositions();
                if (checkedCursor.size() != 0) {

                    // Turns the display position into the entry's index in mListZxg. For example,
                    // mapping {0:2,1:0} with which 0 gives position 2.
                    int position = checkedCursor.get(which);
                    mClickRemovedList.add(mMapZxginfo.get(mListZxg.get(position).GetHashKey()));

                    if (mMapZxginfo.get(mListZxg.get(position).GetHashKey()).mChoosed) {
                        mChoosedZxginfoList.remove(mMapZxginfo.get(mListZxg.get(position).GetHashKey()));    //  更新数据

                        // 此处的更新数据如果不为空还需要更改Text

                        if (mChoosedZxginfoList.size() == 0) {
                            setNoChoosedText();
                        } else {
                            setChoosedText();
                        }
                    }
                }
                // Rebuilds the mapping without the recorded position. The shared scratch list is
                // then cleared so it holds no stale positions.
                mAdapter.remove(mRecordCursorPositions);
                mRecordCursorPositions.clear();
            }
        };
        mDslv.setRemoveListener(onRemove);
        DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
            @Override
            public void drop(final int from, final int to) {
                // Rotates the mapping between from and to, so the dragged row lands at to and the
                // rows in between shift by one. Example: {0:0,1:1,2:2,3:3} with drop(3,1) copies 2
                // into 3 and 1 into 2, then puts 3 at 1, giving {0:0,1:3,2:1,3:2}.
                if (from != to) {
                    // get with the key as its default keeps the identity for any key that is
                    // missing.
                    final int val = mListMapping.get(from, from);
                    if (from > to) {
                        for (int i = from; i > to; i--) {
                            mListMapping.put(i, mListMapping.get(i - 1, i - 1));
                        }
                    } else {
                        for (int i = from; i < to; i++) {
                            mListMapping.put(i, mListMapping.get(i + 1, i + 1));
                        }
                    }
                    mListMapping.put(to, val);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        mDslv.setDropListener(onDrop);

        initHeadView();
        if (mADDZSZXGMODE == 1) {
            //加载没有数据的View
            mlp_addView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mZxgNullAddView = initNoZxgView();
            // The add view sits under the header: its top margin is the scaled head height plus 8
            // scaled units.
            zxgEditAddMargin = tdxAppFuncs.getInstance().GetValueByVRate(mFont_HeadHeight) + tdxAppFuncs.getInstance().GetValueByVRate(8.0f);
            mlp_addView.setMargins(0, zxgEditAddMargin, 0, 0);
            mLayout.addView(mZxgNullAddView, mlp_addView);
        }

        //自选股的底部栏
        RelativeLayout.LayoutParams lp_bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mBottomHeight));
        // Pins the bar to the bottom of the root layout at the scaled configured height.
        lp_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomLayoutContent.setBackgroundColor(mBottomBarBtnBackColor);
        mBottomLayoutContent.addView(initBottomView(), lp_bottom);
    }

    private int mIntCfgMode;
    private String mStrCfgSecondTxt;
    private String mStrCfgThirdTxt;
    /**
     * Bottom-bar mode, fixed at construction. initHeadView, initBottomView and showNum branch on
     * it, and only values 0, 1 and 2 build a bar.
     */
    private final int mZXGEDITBOTTOMMODE;
    /**
     * When 1, deleteSelected confirms through MobileZXGEditWebDialog instead of a message box.
     */
    private final int mZXGDELALERTWEB;

    private static final int VAL_NULL = 0;
    private static final int VAL_DRAG = 1;
    private static final int VAL_CLICK = 2;
    /**
     * processZD sets VAL_CLICK for the duration of its move, and the drop listener tests it to
     * skip its own fix-line change.
     */
    private int operType = VAL_NULL; //判断是否是拖动或点击

    /**
     * Builds the list footer, which calls mOnClickAddZxgListener when tapped and a listener is
     * set. Returns null in mode 0, so the constructor adds no footer.
     */
    private View createAddView() {
        if (mADDZSZXGMODE == 0)
            return null;

        View main_view = LayoutInflater.from(mContext).inflate(R.layout.edit_zxg_add_layout, null);
        ((LinearLayout) main_view).setGravity(Gravity.CENTER);
        main_view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mAddZxgHeight)));
        ImageView imageView = (ImageView) main_view.findViewById(R.id.img_addzxg);
        imageView.setImageBitmap(tdxPicManage.getInstance().GetCachePic("img_zszxg_addzxg"));
        TextView textView = (TextView) main_view.findViewById(R.id.tv_addzxg);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mAddZXGIcon), tdxAppFuncs.getInstance().GetValueByVRate(mAddZXGIcon)));
        LinearLayout.LayoutParams mTvcommitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("添加股票"));
        textView.setTextColor(mAddZxgTxtColor);

        textView.setLayoutParams(mTvcommitParams);
        mTvcommitParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0, 0, 0);
        textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mAddZXGSize));
        main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickAddZxgListener != null)
                    mOnClickAddZxgListener.clickAddZxg();
            }
        });
        return main_view;
    }

    /**
     * Reads the edit-view config with defaults: the second and third button texts default to copy
     * and delete, and the group-web and add modes default to 0. It must run before createAddView
     * and initBottomView, which read these fields.
     */
    private void initConfig() {
        mIntCfgMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGEDITVIEWMODE", 0);
        mStrCfgSecondTxt = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGEDIT_SECONDTXT", "复制");
        mStrCfgThirdTxt = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGEDIT_THIRDTXT", "删除");
        mZXGGROUPWEB = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGGROUPWEB", 0);

        mADDZSZXGMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ADDZSZXGMODE", 0);
        mClearSecondTxt = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGEDIT_CLEARTXT", "清空");

    }

    /**
     * Swaps the field defaults for the current color set. Views already built keep their colors,
     * so calling this later does not repaint them.
     */
    protected void LoadXtColorSet() {
        mBkgColor = tdxColorSetV2.getInstance().GetGridColor("BackColor");
        mFixLineBackColor = tdxColorSetV2.getInstance().GetGridColor("PinTopBackColor");

        mFgxColor = tdxColorSetV2.getInstance().GetGridColor("DivideColor");
        mGpdmColor = tdxColorSetV2.getInstance().GetGridColor("CodeColor");
        mGpmcColor = tdxColorSetV2.getInstance().GetGridColor("NameColor");
        mHeadTxtColor = tdxColorSetV2.getInstance().GetGridHeadColor("TxtColor");
        mHeadBackColor = tdxColorSetV2.getInstance().GetGridHeadColor("BackColor");
        mTopDivideColor = tdxColorSetV2.getInstance().GetGridHeadColor("TopDivideColor");

        mZXnullTxtColor = tdxColorSetV2.getInstance().GetZXNullColor("TxtColor");
        mBottomBarBackColor = tdxColorSetV2.getInstance().GetZxgEditBottomBarColor("BackColor");
        mBottomBarTxtColor = tdxColorSetV2.getInstance().GetZxgEditBottomBarColor("TxtColor");
        mBottomBarTxtColor2 = tdxColorSetV2.getInstance().GetZxgEditBottomBarColor("TxtColor2");
        mBottomBarBtnBackColor = tdxColorSetV2.getInstance().GetZxgEditBottomBarColor("BtnBackColor");
        mBottomBarBtnBackColor_Sel = tdxColorSetV2.getInstance().GetZxgEditBottomBarColor("BtnBackColor_Sel");
        mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");

        mDslvDivideColor = tdxColorSetV2.getInstance().GetGridColor("DslvDivideColor");
        mAddZxgTxtColor = tdxColorSetV2.getInstance().GetZXNullColor("AddZxgTxtColor");
    }

    /**
     * Loads sizes. Only the check margins are scaled here; the rest stay raw and go through
     * GetValueByVRate or a font helper at each use.
     */
    protected void LoadXtFontAndEdgeSet() {
        mBottomHeight = tdxSizeSetV2.getInstance().GetZxgEditBottomBarEdge("Height");

        mZxgEditCheckLR = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGridEdge("ZXGEditCheckLR"));
        mZxgEditCheckUD = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGridEdge("ZXGEditCheckUD"));

        mBottomBarFont = tdxSizeSetV2.getInstance().GetZxgEditBottomBarFontInfo("Font");
        mLeftMargin = tdxSizeSetV2.getInstance().GetZxgEditBottomBarFontInfo("LeftMargin");
        mfZqdmTxtSize = tdxAppFuncs.getInstance().GetFontAndEdgeSet("FONT_ZSZXGEDIT_Zqmc");
        mFont_zxgZqmc = tdxSizeSetV2.getInstance().GetZXGEdit("McFont");

        mIconSize = tdxSizeSetV2.getInstance().GetZXGEdit("IconSize");
        mFont_zxgZqdm = tdxSizeSetV2.getInstance().GetZXGEdit("DmFont");
        mFont_zxgHeight = tdxSizeSetV2.getInstance().GetZXGEdit("Height");
        mFont_HeadHeight = tdxSizeSetV2.getInstance().GetZXGEdit("HeadHeight");
        mHeadIconMargin = tdxSizeSetV2.getInstance().GetZXGEdit("HeadIconMargin");
        mIconMargin = tdxSizeSetV2.getInstance().GetZXGEdit("IconMargin");
        mAddZXGSize = tdxSizeSetV2.getInstance().GetZXGEdit("AddZXGSize");
        mAddZXGIcon = tdxSizeSetV2.getInstance().GetZXGEdit("AddZXGIcon");
        mAddZxgHeight = tdxSizeSetV2.getInstance().GetZXNullEdge("AddZxgHeight");

    }

    /**
     * Styles the header placed below view_top. The header check icon toggles all rows and is shown
     * only in bottom-bar mode 1, whose bar has no select-all control. The 1.15 weight matches the
     * one getView gives each row's check column, so header and rows line up.
     */
    private void initHeadView() {
        LinearLayout llhead = (LinearLayout) mLayout.findViewById(tdxResourceUtil.getId(mContext, "head"));
        llhead.setBackgroundColor(mHeadBackColor);
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mFont_HeadHeight));
        headParams.addRule(RelativeLayout.BELOW, tdxResourceUtil.getId(mContext, "view_top"));
        llhead.setLayoutParams(headParams);

        mClick_remove = (ImageView) mLayout.findViewById(tdxResourceUtil.getId(mContext, "click_remove"));
        TextView zqmc = (TextView) mLayout.findViewById(tdxResourceUtil.getId(mContext, "zqmc"));
        TextView zd = (TextView) mLayout.findViewById(tdxResourceUtil.getId(mContext, "zd"));
        TextView px = (TextView) mLayout.findViewById(tdxResourceUtil.getId(mContext, "px"));
        LinearLayout.LayoutParams lp_px = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_px.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(16.0f), 0);
        lp_px.weight = 1;
        px.setLayoutParams(lp_px);
        View view_line = mLayout.findViewById(tdxResourceUtil.getId(mContext, "view_line"));

        LinearLayout ll_click_remove = (LinearLayout) mLayout.findViewById(tdxResourceUtil.getId(mContext, "ll_click_remove"));
        LinearLayout.LayoutParams lp_ll_click_remove = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_ll_click_remove.weight = 1.15f;
        ll_click_remove.setLayoutParams(lp_ll_click_remove);
        LinearLayout.LayoutParams lp_ll_zqmc = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_ll_zqmc.weight = 0.8f;
        zqmc.setLayoutParams(lp_ll_zqmc);


        if (mZXGEDITBOTTOMMODE != 1) {
            mClick_remove.setVisibility(View.GONE);
        }

        mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
        mClick_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChooseAllUp();
            }
        });
        LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconSize), tdxAppFuncs.getInstance().GetValueByVRate(mIconSize));
        mClick_remove.setLayoutParams(lp_iv);

        mClick_remove.setBackgroundColor(mHeadBackColor);
        zqmc.setBackgroundColor(mHeadBackColor);
        zd.setBackgroundColor(mHeadBackColor);
        px.setBackgroundColor(mHeadBackColor);
        view_line.setBackgroundColor(mFgxColor);
        zqmc.setTextColor(mHeadTxtColor);
        zd.setTextColor(mHeadTxtColor);
        px.setTextColor(mHeadTxtColor);

    }

    /**
     * Toggles every entry like onClickChooseAllUp, but with radio-button drawables and without the
     * guard for a missing adapter or an empty list.
     */
    private void onClickChooseAll() {
        for (ZxgEditInfo iter : mListZxg) {

            ZxgEditInfo info = mMapZxginfo.get(iter.GetHashKey());

            if (mbAllChoosed) {
                info.mChoosed = false;
            } else {
                info.mChoosed = true;
                if (!mChoosedZxginfoList.contains(info) && !mClickRemovedList.contains(info))
                    mChoosedZxginfoList.add(info);
            }
        }

        if (mbAllChoosed) {
            mbAllChoosed = false;
            mChoosedZxginfoList.clear();
            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("radiobtn_uncheck"));
            setNoChoosedText();

        } else {
            mbAllChoosed = true;
            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("radiobtn_check"));
            setChoosedText();
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Select-all toggle for the header icon and for the bottom bar in modes 0 and 2. It does
     * nothing before SetZxgInfo or when no rows are displayed.
     */
    private void onClickChooseAllUp() {
        if (mAdapter == null || mAdapter.getCount() <= 0)
            return;

        // Flags every loaded entry, removed ones included, but the contains checks keep removed
        // and already chosen entries out of the list. Example: 5 entries with 1 removed set 5
        // flags but leave 4 in mChoosedZxginfoList.
        for (ZxgEditInfo iter : mListZxg) {

            ZxgEditInfo info = mMapZxginfo.get(iter.GetHashKey());

            if (mbAllChoosed) {
                info.mChoosed = false;
            } else {
                info.mChoosed = true;
                if (!mChoosedZxginfoList.contains(info) && !mClickRemovedList.contains(info))
                    mChoosedZxginfoList.add(info);
            }
        }

        // Unchoosing clears the whole list in one step. Choosing also refreshes the counts through
        // showNum.
        if (mbAllChoosed) {
            mbAllChoosed = false;
            mChoosedZxginfoList.clear();
            mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            setNoChoosedText();
        } else {
            mbAllChoosed = true;
            mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_sel"));
            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_sel"));
            setChoosedText();
            showNum();
        }
        // Redraws so each row's check icon follows its entry's mChoosed.
        mAdapter.notifyDataSetChanged();
    }

    /***
     * 显示可操作的股票数量
     */
    private void showNum() {
        //  仅底部栏模式0显示选中个数
        if (mZXGEDITBOTTOMMODE != 0) {
            return;
        }
        // With nothing loaded the texts are left as they are.
        if (mListZxg.size() == 0)
            return;
        // When all rows are chosen the count is the number of displayed rows, otherwise the chosen
        // list size. Example: 4 of 6 chosen gives 复制(4) and 删除(4). These fixed texts replace the
        // configured ones until setNoChoosedText restores them.
        if (mbAllChoosed || (mChoosedZxginfoList.size() != 0)) {
            if (mSecondOption != null)
                mSecondOption.setText("复制" + "(" + (mbAllChoosed ? mListMapping.size() : mChoosedZxginfoList.size()) + ")");
            if (mThirdOption != null)
                mThirdOption.setText("删除" + "(" + (mbAllChoosed ? mListMapping.size() : mChoosedZxginfoList.size()) + ")");
        } else {
            if (mSecondOption != null)
                mSecondOption.setText("复制");
            if (mThirdOption != null)
                mThirdOption.setText("删除");
        }
    }

    /**
     * Builds the bar for mZXGEDITBOTTOMMODE and returns it; any other value returns null. Modes 0,
     * 1 and 2 all create mChooseAllImg and mSecondOption, even where they are not added to the
     * bar, and other methods set their drawable or text without null checks. mThirdOption can stay
     * null only in mode 1.
     */
    private View initBottomView() {
        //  mode==0 全选/复制/删除   mode==1 删除与复制两个按钮   mode==2 全选/删除
        if (mZXGEDITBOTTOMMODE == 0) {
            mBottomLayout = new LinearLayout(mContext);
            mBottomLayout.setBackgroundColor(mBottomBarBackColor);
            mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            //  全选
            mChooseAllImg = new tdxImageView(mContext);
            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            mChooseAllImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickChooseAllUp();
                }
            });
            //  全选文字
            mChooseAll = new tdxTextView(mContext, 1);
            mChooseAll.setText("全选");
            mChooseAll.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
            mChooseAll.setTextColor(mBottomBarTxtColor);
            mChooseAll.SetCommboxFlag(true);
            mChooseAll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mChooseAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickChooseAllUp();   //  修改点击全选后图标变化
                }
            });

            // In mode 0 copy and delete use fixed texts here, and showNum appends counts to them.
            mSecondOption = new tdxTextView(mContext, 1);
            mSecondOption.setGravity(Gravity.CENTER);
            mSecondOption.setText("复制");
            mSecondOption.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
            mSecondOption.setTextColor(mBottomBarTxtColor);
            mSecondOption.SetCommboxFlag(true);
            mSecondOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CopyZxg();
                }
            });

            mThirdOption = new tdxTextView(mContext, 1);
            mThirdOption.setGravity(Gravity.CENTER);
            mThirdOption.setText("删除");
            mThirdOption.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
            mThirdOption.setTextColor(mBottomBarTxtColor);
            mThirdOption.SetCommboxFlag(true);
            mThirdOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });

            LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_tv.gravity = Gravity.CENTER;
            lp_tv.weight = 1.0f;

            LinearLayout.LayoutParams lp_tv2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_tv2.gravity = Gravity.CENTER;
            lp_tv2.weight = 1.0f;


            LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconSize), tdxAppFuncs.getInstance().GetValueByVRate(mIconSize));
            LinearLayout.LayoutParams lp_ll_mLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout mLayout = new LinearLayout(mContext);
            mLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp_mLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            lp_mLayout.weight = 1f;

            // The icon's left margin comes from a font-info size through GetFontSize1080,
            // truncated to int.
            lp_iv.setMargins((int) tdxAppFuncs.getInstance().GetFontSize1080(mLeftMargin), 0, 0, 0);

            mLayout.addView(mChooseAllImg, lp_iv);
            mLayout.addView(mChooseAll, lp_ll_mLayout);
            mLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);  //  处理居右图标与文字没有间距问题

            mBottomLayout.setGravity(Gravity.CENTER);
            mBottomLayout.addView(mLayout, lp_mLayout);
            mBottomLayout.addView(mSecondOption, lp_tv);
            mBottomLayout.addView(mThirdOption, lp_tv2);

            mBottomLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, 0, 0);

        } else if (mZXGEDITBOTTOMMODE == 1) {

            // Mode 1 shows two equal halves split by a thin line: the left half holds the delete
            // icon and the third button, the right half the copy icon and the second button.
            mBottomLayout = new LinearLayout(mContext);
            mBottomLayout.setBackgroundColor(mBottomBarBackColor);
            mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout ll_Left = new LinearLayout(mContext);
            ll_Left.setOrientation(LinearLayout.HORIZONTAL);
            ll_Left.setGravity(Gravity.CENTER);

            LinearLayout ll_Right = new LinearLayout(mContext);
            ll_Right.setOrientation(LinearLayout.HORIZONTAL);
            ll_Right.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams line_Left = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            line_Left.gravity = Gravity.CENTER;
            line_Left.weight = 1.0f;

            mChooseAllImg = new tdxImageView(mContext);

            mSecondOption = new tdxTextView(mContext, 1);
            mSecondOption.setText(mStrCfgSecondTxt);
            mSecondOption.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
            mSecondOption.setTextColor(mBottomBarTxtColor);
            mSecondOption.SetCommboxFlag(true);
            mSecondOption.setGravity(Gravity.CENTER);
            mSecondOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action follows the configured text: text containing 复制 copies, text
                    // containing 删除 deletes, and anything else does nothing. The copy test runs
                    // first.
                    if (mStrCfgSecondTxt.contains("复制")) {
                        CopyZxg();
                    } else if (mStrCfgSecondTxt.contains("删除")) {
                        deleteSelected();
                    }

                }
            });

            // A missing or empty third text leaves mThirdOption null, so the left half shows only
            // its icon.
            if (mStrCfgThirdTxt != null && !mStrCfgThirdTxt.isEmpty()) {
                mThirdOption = new tdxTextView(mContext, 1);
                mThirdOption.setText(mStrCfgThirdTxt);
                mThirdOption.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
                mThirdOption.setTextColor(mBottomBarTxtColor);
                mThirdOption.SetCommboxFlag(true);
                mThirdOption.setGravity(Gravity.CENTER);
                mThirdOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text that is not a delete makes this a custom button. Its text goes to
                        // the OEM listener in a ZXGEDITZDYBTNCLICK message, and with no listener
                        // set the tap does nothing.
                        if (mStrCfgThirdTxt.contains("删除")) {
                            deleteSelected();
                        } else if (mOemListener != null) {
                            // 自定义按钮交由OEM处理
                            tdxCallBackMsg data = new tdxCallBackMsg("ZXGEDITZDYBTNCLICK");
                            data.SetParam(mStrCfgThirdTxt);
                            mOemListener.onOemNotify(data.GetMsgObj());
                        }
                    }
                });
            }

            LinearLayout.LayoutParams line_RightIn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            line_RightIn.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams line_LeftIn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            line_LeftIn.gravity = Gravity.CENTER;

            // Icons get a fixed width of 20 scaled units and the full height of their half.
            LinearLayout.LayoutParams line_Image = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(20.0f), ViewGroup.LayoutParams.MATCH_PARENT);
            line_Image.gravity = Gravity.CENTER;

            ImageView mLeftImage = new ImageView(mContext);
            mLeftImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_ZxgEditBottomDel"));

            ImageView mRightImage = new ImageView(mContext);
            mRightImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_ZxgEditBpttomCopy"));

            ll_Left.setBackgroundColor(mBottomBarBtnBackColor);
            ll_Left.addView(mLeftImage, line_Image);
            if (mThirdOption != null)
                ll_Left.addView(mThirdOption, line_LeftIn);
            ll_Right.setBackgroundColor(mBottomBarBtnBackColor);
            ll_Right.addView(mRightImage, line_Image);
            ll_Right.addView(mSecondOption, line_RightIn);

            View view = new View(mContext);
            view.setBackgroundColor(mFgxColor);
            LinearLayout.LayoutParams line_Middle = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            // Both halves share line_Left, so each takes weight 1 on either side of the divider.
            mBottomLayout.addView(ll_Left, line_Left);
            mBottomLayout.addView(view, line_Middle);
            mBottomLayout.addView(ll_Right, line_Left);

        } else if (mZXGEDITBOTTOMMODE == 2) {
            //   仅有删除选项
            mBottomLayout = new LinearLayout(mContext);
            // Mode 2 is mode 0 without the copy button; mSecondOption is created but never added
            // to the bar.
            mBottomLayout.setBackgroundColor(mBottomBarBackColor);
            mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            //  全选
            mChooseAllImg = new tdxImageView(mContext);
            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            mChooseAllImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickChooseAllUp();
                }
            });
            //  全选文字
            mChooseAll = new tdxTextView(mContext, 1);
            mChooseAll.setText("全选");
            mChooseAll.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
            mChooseAll.setTextColor(mBottomBarTxtColor);
            mChooseAll.SetCommboxFlag(true);
            mChooseAll.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mChooseAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickChooseAllUp();   //  修改点击全选后图标变化
                }
            });

            mSecondOption = new tdxTextView(mContext, 1);

            mThirdOption = new tdxTextView(mContext, 1);
            mThirdOption.setGravity(Gravity.CENTER);
            mThirdOption.setText("删除");
            mThirdOption.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mBottomBarFont));
            mThirdOption.setTextColor(mBottomBarTxtColor);
            mThirdOption.SetCommboxFlag(true);
            // Here the delete button gets a fixed gray background, which mode 0 does not set.
            mThirdOption.setBackgroundColor(Color.GRAY);
            mThirdOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });

            LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_tv.gravity = Gravity.CENTER;
            lp_tv.weight = 1.0f;

            LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconSize), tdxAppFuncs.getInstance().GetValueByVRate(mIconSize));

            LinearLayout.LayoutParams lp_ll_mLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);


            LinearLayout mLayout = new LinearLayout(mContext);
            mLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams lp_mLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            lp_mLayout.weight = 1f;

            lp_iv.setMargins((int) tdxAppFuncs.getInstance().GetFontSize1080(mLeftMargin), 0, 0, 0);

            mLayout.addView(mChooseAllImg, lp_iv);
            mLayout.addView(mChooseAll, lp_ll_mLayout);
            mLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);  //  处理居右图标与文字没有间距问题
            mBottomLayout.setGravity(Gravity.CENTER);
            mBottomLayout.addView(mLayout, lp_mLayout);
            mBottomLayout.addView(mThirdOption, lp_tv);

            mBottomLayout.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10.0f), 0, 0, 0);
        }

        return mBottomLayout;
    }

    /**
     * Copies the chosen rows, in display order, into an add-to-group dialog as a JSON array of
     * [set code, code] pairs; if none are chosen it shows a toast and stops. It calls
     * GetChooseArrList, which reads the adapter, so it must follow SetZxgInfo.
     */
    private void CopyZxg() {
        ArrayList<ZxgEditInfo> listCursor = GetChooseArrList();
        if (listCursor == null || listCursor.size() < 1) {
            tdxAppFuncs.getInstance().ToastTs("请选择要复制的股票");
            return;
        }
        JSONArray json = new JSONArray();
        for (int i = 0; i < listCursor.size(); i++) {
            ZxgEditInfo baseInfo = listCursor.get(i);
            // A null entry ends the loop, dropping it and every entry after it.
            if (baseInfo == null)
                break;
            JSONArray js = new JSONArray();
            try {
                // The set code goes in as a number, e.g. entries (1,"X") and (0,"Y") give
                // [[1,"X"],[0,"Y"]]; GetResult quotes it instead.
                js.put(baseInfo.nSetCode);
                js.put(baseInfo.szZqdm);
                json.put(js);
            } catch (Exception e) {
            }
        }

        // mZXGGROUPWEB 0 opens AddToGroupDialog; any other value opens AddToGroupDialogZs tagged
        // "fzfz".
        if (mZXGGROUPWEB == 0) {
            AddToGroupDialog addToGroupDialog = new AddToGroupDialog(mContext);
            addToGroupDialog.SetZxgJsArr(json);
            addToGroupDialog.showDialog();
        } else {
            AddToGroupDialogZs dialogZs = new AddToGroupDialogZs(mContext);
            dialogZs.setChangeGroup("fzfz");
            dialogZs.SetZxgJsArr(json);
            dialogZs.showDialog();
        }
    }

    /**
     * Walks rows in display order and keeps entries whose mChoosed is set. Removed rows are gone
     * from the mapping, so they are skipped even when select-all flagged them. Example: mapping
     * {0:2,1:0} with only entry 0 chosen returns [entry 0].
     */
    private ArrayList<ZxgEditInfo>  GetChooseArrList() {
        ArrayList<Integer> checkedCursor = mAdapter.getCursorPositions();

        final int selCount = checkedCursor.size();
        int position;

        ArrayList<ZxgEditInfo> list = new ArrayList<>(0);

        for (int i = 0; i < selCount; i++) {
            position = checkedCursor.get(i);


            ZxgEditInfo iter = mListZxg.get(position);

            ZxgEditInfo info = mMapZxginfo.get(iter.GetHashKey());

            if (info.mChoosed) {
                list.add(info);
            }
        }

        return  list;

    }

    /**
     * Root layout to attach; it exists from the constructor on, with or without loaded data.
     */
    public View GetShowView() {
        return mLayout;
    }

    /**
     * Pins or unpins the row at display position 'position'. With the fix line on, rows before
     * nLine count as pinned. A row at or after nLine moves to the top and a line is added; a
     * pinned row moves to nLine - 1, just above the line, and a line is deleted. Example: nLine 3,
     * tapping row 5 moves it to 0, and tapping row 1 moves it to 2.
     */
    public void processZD(int position) {
        operType = VAL_CLICK;
        //判断是否启用插入固浮线
        if (TdxZxgFixLineUtil.getSingleInstance().isUseFixLine()) {
            //获取固浮线的位置
            TdxZxgFixLineUtil temp = TdxZxgFixLineUtil.getSingleInstance();
            // The line is read for the current group before the move changes anything.
            int nLine = temp.getFixLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
            //如果点击的股票在固浮线后面
            if (position >= nLine) {
                //设置置顶位置并插入固浮线
                mDslv.moveItem(position, 0);
                TdxZxgFixLineUtil.getSingleInstance().addFixtLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
            } else {
                //点击取消置顶股票
                mDslv.moveItem(position, nLine - 1);
                TdxZxgFixLineUtil.getSingleInstance().delFixtLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
            }
        } else {
            // Without the fix line every tap just moves the row to the top.
            mDslv.moveItem(position, 0);
        }
        mAdapter.notifyDataSetChanged();
        operType = VAL_NULL;
    }

    /**
     * Loads a JSON array of [set code, code] arrays. It resets entries, choices, removals and the
     * mapping, builds a new adapter over a cursor with one row per entry, and installs new remove
     * and drop listeners. Bad JSON is printed and ends the load partway, after the old state was
     * already cleared.
     */
    public void SetZxgInfo(final int resultType, String strResult) {
        try {
            int length;
            int i;
            // 将转化后的自选股数据传给mMapZxginfo、mListZxg用于展示
            JSONArray json = new JSONArray(strResult);
            length = json.length();
            mListZxg.clear();
            mMapZxginfo.clear();
            mClickRemovedList.clear();

            mbAllChoosed = false;
            mChoosedZxginfoList.clear();

            // The add view is shown first; getView hides it again as soon as any row is drawn.
            if (mADDZSZXGMODE == 1)
                mZxgNullAddView.setVisibility(View.VISIBLE);

            // Resets the header icon and the delete text color to match the cleared choice state.
            if (mClick_remove != null) {
                mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            }
            if (mThirdOption != null)
                mThirdOption.setTextColor(mBottomBarTxtColor);

            mListMapping.clear();
            // One cursor row per entry, with columns _id and RowNo, and initial capacity 12. Rows
            // reach their entries through mListMapping, not through cursor order.
            MatrixCursor mc1 = new MatrixCursor(new String[]{"_id", "RowNo"}, 12);

            for (i = 0; i < length; i++) {
                JSONArray js = json.getJSONArray(i);
                ZxgEditInfo baseInfo = new ZxgEditInfo();
                // nNo starts as the input index.
                baseInfo.nNo = i;
                baseInfo.nSetCode = js.getInt(0);
                baseInfo.szZqdm = js.getString(1);
                mListZxg.add(baseInfo);
                mMapZxginfo.put(baseInfo.GetHashKey(), baseInfo);

                mc1.newRow().add(i).add("" + i);

                mListMapping.put(i, i);
            }
            final String[] from = {"RowNo"};
            final int[] to = {tdxResourceUtil.getId(mContext, "linearCont")};
            // The adapter is built with a null cursor, and changeCursor then gives it mc1.
            mAdapter = new TdxZsZxgEditAdapter(mContext, tdxResourceUtil.getLayoutId(mContext, "list_item_zszxgedit3"), null, from, to, 0);
            mAdapter.changeCursor(mc1);
            mDslv.setAdapter(mAdapter);
            // Same steps as the constructor's remove listener, plus onNoZxgView so the empty view
            // appears once the last row goes.
            DragSortListView.RemoveListener mOnRemove = new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    mRecordCursorPositions.add(which);
                    ArrayList<Integer> checkedCursor = mAdapter.getCursorPositions();
                    if (checkedCursor.size() != 0) {

                        // 'which' is a display position; checkedCursor turns it into the entry's
                        // index in mListZxg.
                        int position = checkedCursor.get(which);
                        mClickRemovedList.add(mMapZxginfo.get(mListZxg.get(position).GetHashKey()));

                        if (mMapZxginfo.get(mListZxg.get(position).GetHashKey()).mChoosed) {
                            mChoosedZxginfoList.remove(mMapZxginfo.get(mListZxg.get(position).GetHashKey()));    //  更新数据

                            if (mChoosedZxginfoList.size() == 0) {
                                setNoChoosedText();
                            } else {
                                setChoosedText();
                            }
                        }
                    }
                    mAdapter.remove(mRecordCursorPositions);
                    mRecordCursorPositions.clear();
                    onNoZxgView();
                }
            };
            mDslv.setRemoveListener(mOnRemove);
            final DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
                @Override
                public void drop(final int from, final int to) {
                    if (from != to) {
                        // Same rotation as the constructor's drop listener, e.g. drop(3,1) on the
                        // identity gives {0:0,1:3,2:1,3:2}.
                        final int value = mListMapping.get(from, from);
                        if (from > to) {
                            for (int i = from; i > to; i--) {
                                mListMapping.put(i, mListMapping.get(i - 1, i - 1));
                            }
                        } else {
                            for (int i = from; i < to; i++) {
                                mListMapping.put(i, mListMapping.get(i + 1, i + 1));
                            }
                        }
                        mListMapping.put(to, value);

                        // 插入固浮线
                        if (TdxZxgFixLineUtil.getSingleInstance().isUseFixLine() && operType != VAL_CLICK) {
                            //获取固浮线的位置
                            TdxZxgFixLineUtil temp = TdxZxgFixLineUtil.getSingleInstance();
                            // Only for drags, not processZD moves. Dragging from above the line to
                            // at or below it deletes a line, and dragging from below into the
                            // pinned area adds one; moves within one side leave it alone. Example:
                            // nLine 2, drop(4,0) adds a line and drop(1,3) deletes one.
                            int nLine = temp.getFixLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
                            //从固浮线前拖到固浮线后
                            if (to >= nLine && from < nLine) {
                                //取消置顶
                                TdxZxgFixLineUtil.getSingleInstance().delFixtLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
                            } else if (to < nLine && from >= nLine) {
                                //拖入置顶区域并插入固浮线
                                TdxZxgFixLineUtil.getSingleInstance().addFixtLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
            mDslv.setDropListener(onDrop);

            mAdapter.notifyDataSetChanged();
            // An empty input switches straight to the empty view; showNum refreshes the mode 0
            // counts.
            onNoZxgView();

            showNum();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置股票信息
     */
    public void SetZxgData(final int nReqTime, String strResult) {
        try {
            JSONArray json = new JSONArray(strResult);
            // Fills names from [set code, code, name] arrays for entries SetZxgInfo already
            // loaded; unknown keys are ignored. The walk runs from the last element to the first,
            // so for a key listed twice the first listing wins.
            int i = json.length() - 1;

            for (; i >= 0; i--) {
                JSONArray js = json.getJSONArray(i);
                ZxgEditInfo baseInfo = new ZxgEditInfo();
                baseInfo.nSetCode = js.getInt(0);
                baseInfo.szZqdm = js.getString(1);
                ZxgEditInfo info = mMapZxginfo.get(baseInfo.GetHashKey());
                if (info != null) {
                    info.szZqmc = js.getString(2);
                }
            }

            // Only after SetZxgInfo. Redraws rows with the new names and resets the bottom
            // select-all icon, but leaves the choice flags as they were.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 判断是否编辑过自选股数据
     * @return true-编辑过，否则没有
     */
    public boolean IsZxgEdited() {
        // False before SetZxgInfo.
        if (mAdapter == null) {
            return false;
        }
        ArrayList<Integer> checkedCursor = mAdapter.getCursorPositions();
        final int selCount = checkedCursor.size();

        // A row count different from the loaded list means rows were removed; otherwise any
        // display position that does not map to its own index means a reorder. Example:
        // {0:1,1:0,2:2} returns true at i 0, while {0:0,1:1,2:2} returns false, so a row dragged
        // back into place reads as unedited.
        if (mListZxg.size() != selCount) {
            return true;
        }
        int position;
        for (int i = 0; i < selCount; i++) {
            position = checkedCursor.get(i);
            if (position != i) {
                return true;
            }
        }
        return false;
    }

    private String mGroupId;

    public String GetGroupId() {
        return mGroupId;
    }

    /**
     * 获取编辑完的自选股数据
     */
    public String GetResult() {
        // Null before SetZxgInfo; "[]" once every row is removed.
        if (mAdapter == null) {
            return null;
        }

        ArrayList<Integer> checkedCursor = mAdapter.getCursorPositions();
        final int selCount = checkedCursor.size();
        int position;
        String strResult;

        if (selCount == 0) {
            strResult = "[]";
            return strResult;
        }

        // Builds the JSON text by hand in display order, with both values quoted as strings.
        // Example: entries (1,"X") and (0,"Y") shown swapped give [["0","Y"],["1","X"]].
        strResult = "[";
        for (int i = 0; i < selCount; i++) {
            position = checkedCursor.get(i);
            ZxgEditInfo iter = mListZxg.get(position);

            strResult += "[\"" + iter.nSetCode + "\",\"" + iter.szZqdm + "\"]";
            if (i < selCount - 1) {
                strResult += ",";
            }
        }
        strResult += "]";
        return strResult;
    }

    /**
     * Set in initConfig; CopyZxg picks AddToGroupDialog when it is 0.
     */
    private int mZXGGROUPWEB;
    /**
     * Created by deleteSelected in web-alert mode and dismissed at the end of RealDeleteSelected.
     */
    private MobileZXGEditWebDialog mMobileZXGEditWebDialog;

    /**
     * Entry point of the delete buttons; it does nothing before SetZxgInfo. With nothing chosen it
     * goes straight to RealDeleteSelected, which only shows a toast. Otherwise one confirmation
     * path runs: a web dialog when mZXGDELALERTWEB is 1, a message to the OEM listener in OEM
     * mode, or a message box.
     */
    private void deleteSelected() {

        if (mAdapter == null) {
            return;
        }

        if (mChoosedZxginfoList != null && mChoosedZxginfoList.size() > 0) {
            if (mZXGDELALERTWEB == 1) {
                mMobileZXGEditWebDialog = new MobileZXGEditWebDialog(mContext);
                mMobileZXGEditWebDialog.showDialog(mChoosedZxginfoList.size());
            } else {
                // In OEM mode the listener gets a QRSCSELZXG message with the chosen count and the
                // loaded count, removed entries included, and nothing is deleted here. QrscSelZxg
                // does that removal without a message box. With no listener the tap does nothing.
                if (tdxAppFuncs.getInstance().IsOemMode()) {
                    if (mOemListener != null) {
                        tdxCallBackMsg data = new tdxCallBackMsg("QRSCSELZXG");
                        data.SetParam(mChoosedZxginfoList.size());
                        data.SetParam(mListZxg.size());
                        mOemListener.onOemNotify(data.GetMsgObj());
                    }
                    return;
                }
                String deleteStockNum = mChoosedZxginfoList.size() + "";

                String StrContentTips = String.format("删除你所选的%s只股票", deleteStockNum + "");

                // With every row chosen, the prompt names the current group from
                // tdxProcessHq.GROUP_INFO instead of giving a count.
                if (mbAllChoosed) {
                    StrContentTips = String.format("确定删除%s分组下的所有股票吗?", tdxProcessHq.GROUP_INFO.mszName);
                }

                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "",
                        StrContentTips, "确定", "取消",
                        new UIDialogBase.tdxDialogClickListener() {
                            @Override
                            public void OnClickBtn(int btnID) {
                                // Only button 1 proceeds; any other button closes the box with
                                // nothing removed.
                                if (btnID == 1) {
                                    // Deleting all rows with mMsClearFzInfoFlag 1 and a logged-in
                                    // message service first asks the root view to clear the group,
                                    // and deletion runs only when the callback reports 0. In every
                                    // other case deletion runs directly.
                                    if (mbAllChoosed && mMsClearFzInfoFlag == 1) {
                                        if ((tdxAppFuncs.getInstance().GetMsgServiceManager() != null) && (tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())) {
                                            // The listener is registered before clearFzZxg is
                                            // called, so it is already in place when the result
                                            // comes back.
                                            tdxAppFuncs.getInstance().GetRootView().SetTdxClearFzZxgListener(new RootView.tdxClearFzZxgListener() {
                                                @Override
                                                public void OnTdxClearFzZxgListener(int result, String pRnData) {
                                                    if (result == 0) {
                                                        RealDeleteSelected();
                                                    } else {
                                                        tdxAppFuncs.getInstance().ToastTs("自选股同步失败");
                                                    }
                                                }
                                            });

                                            // The group id goes through GetZxgRealFileGroupID
                                            // first. A return other than 1 shows the failure toast
                                            // at once.
                                            int nRet = tdxAppFuncs.getInstance().GetRootView().clearFzZxg("", tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID));
                                            if (nRet != 1) {
                                                tdxAppFuncs.getInstance().ToastTs("自选股同步失败");
                                            }
                                        } else {
                                            RealDeleteSelected();
                                        }
                                    } else {
                                        RealDeleteSelected();
                                    }


                                }
                            }
                        });
            }

        } else {
            RealDeleteSelected();
        }


    }

    /**
     * Returns the display position whose mapped entry is this exact object, compared by identity,
     * or -1 when none is. Example: mapping {0:2,1:0} and the entry at index 0 give 1. Each call
     * scans every row.
     */
    private int getDisplayPosition(ZxgEditInfo info) {
        for (int i = 0; i < mListMapping.size(); i++) {
            if (mMapZxginfo.get(mListZxg.get(mListMapping.get(i, i)).GetHashKey()) == info)
                return i;
        }
        return -1;
    }

    /**
     * Removes every chosen row by its current display position, marks each one as removed, and drops
     * one fix line for each deleted pinned row. Example: nLine 3 with positions 1 and 4 deleted
     * gives one delFixtLine. Nothing chosen only shows a toast.
     */
    protected void RealDeleteSelected() {
        final int selCount;
        int position;

        // Positions are collected before the adapter renumbers, because removal shifts every later
        // display position.
        mRecordCursorPositions.clear();
        selCount = mChoosedZxginfoList.size();
        for (ZxgEditInfo iter : mChoosedZxginfoList) {
            mRecordCursorPositions.add(getDisplayPosition(iter));
            mClickRemovedList.add(mMapZxginfo.get(iter.GetHashKey()));
        }
        if (selCount > 0) {
            // All collected positions are dropped in one pass against the old numbering; removing
            // them one at a time would shift the later ones.
            mAdapter.remove(mRecordCursorPositions);

            //  删除固浮线：删除了几只置顶股票就移除几条固浮线
            if (TdxZxgFixLineUtil.getSingleInstance().isUseFixLine()) {
                int nLineCount = 0;
                // nLine is read inside the loop, but lines are only deleted after it, so every
                // position is compared against the same line.
                for (int i = 0; i < mRecordCursorPositions.size(); i++) {
                    position = mRecordCursorPositions.get(i);
                    //如果固浮线在需要删除的股票前表示需要删除固浮线
                    int nLine = TdxZxgFixLineUtil.getSingleInstance().getFixLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
                    if (position < nLine)
                        nLineCount++;
                }

                for (int i = 0; i < nLineCount; i++) {
                    TdxZxgFixLineUtil.getSingleInstance().delFixtLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
                }
            }

            // Sent once for each non-empty deletion, before the choice state is cleared.
            tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181517, 0, 0, 0L); //  增删自选股通知
            mChoosedZxginfoList.clear();
            mRecordCursorPositions.clear();
            mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            onNoZxgView();
            setNoChoosedText();

            // Closes the web dialog that deleteSelected opened in this mode.
            if (mZXGDELALERTWEB == 1) {
                mMobileZXGEditWebDialog.dismiss();
            }

        } else {
            tdxAppFuncs.getInstance().ToastTs("请选择要删除的股票");
        }
    }

    /**
     * Removes the chosen rows like RealDeleteSelected, but without fix-line changes, the change
     * notification, the dialog dismissal or the empty-choice toast. Does nothing before SetZxgInfo
     * or when nothing is chosen.
     */
    public void QrscSelZxg() {
        if (mAdapter == null)
            return;

        if (mChoosedZxginfoList != null && mChoosedZxginfoList.size() > 0) {
            mRecordCursorPositions.clear();
            for (ZxgEditInfo iter : mChoosedZxginfoList) {
                mRecordCursorPositions.add(getDisplayPosition(iter));
                mClickRemovedList.add(mMapZxginfo.get(iter.GetHashKey()));
            }
            mAdapter.remove(mRecordCursorPositions);
            mChoosedZxginfoList.clear();
            mRecordCursorPositions.clear();
            mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            onNoZxgView();
            setNoChoosedText();
        }

    }

    private OnClickAddZxgListener mOnClickAddZxgListener;

    /**
     * Called when the add footer or an add view is tapped; set through setOnClickAddZxgListener.
     */
    public interface OnClickAddZxgListener {
        void clickAddZxg();
    }

    /**
     * One loaded entry. mListZxg and mMapZxginfo hold the same objects, and mChoosed is the flag
     * that each row's check icon shows.
     */
    private class ZxgEditInfo {
        public int nNo = 0;
        public int nSetCode = 0;
        public String szZqdm = "";
        public String szZqmc = "";
        public boolean mChoosed = false;

        /**
         * The set code followed by the code text; e.g. 1 and "X1" give "1X1".
         */
        public String GetHashKey() {
            return nSetCode + szZqdm;
        }
    }

    private String mClearSecondTxt;

    /**
     * Cursor adapter whose count and positions come from mListMapping instead of the cursor, so
     * removed rows disappear and drags reorder rows while the cursor stays unchanged.
     */
    private class TdxZsZxgEditAdapter extends SimpleDragSortCursorAdapter {
        private Context mContext;

        /**
         * Constructor
         *
         * @param context The context.
         * @param layout  The layout file to use for the list items.
         * @param c       A Cursor with the columns to display.
         * @param from    A list of column names representing the data to bind to the UI.
         * @param to      The views that should display column in the "from" parameter.
         * @param flags   Flags used to determine the behavior of the adapter.
         */
        public TdxZsZxgEditAdapter(Context context, int layout, Cursor c, String[] from,
                int[] to, int flags) {
            super(context, layout, c, from, to, flags);
            mContext = context;
        }

        /**
         * Row count is the mapping size, not the cursor size.
         */
        @Override
        public int getCount() {
            return mListMapping.size();
        }

        /**
         * Keeps the mapped values of the display positions not listed, then renumbers them from 0.
         * Example: mapping {0:2,1:0,2:1} minus [1] gives {0:2,1:1}. A null list only refreshes,
         * and a position such as -1 matches no row.
         */
        public void remove(ArrayList<Integer> cursorPositions) {

            if (cursorPositions != null) {
                ArrayList<Integer> dslvPositions = new ArrayList<Integer>();
                for (int i = 0; i < mListMapping.size(); i++) {
                    boolean bInclude = true;
                    for (Integer rPosition : cursorPositions) {
                        // rPosition is unboxed here, so the comparison is by value.
                        if (rPosition == i) {
                            bInclude = false;
                        }
                    }
                    if (bInclude) {
                        dslvPositions.add(mListMapping.get(i));
                    }
                }
                mListMapping.clear();

                for (int i = 0; i < dslvPositions.size(); i++) {
                    int position = dslvPositions.get(i);
                    mListMapping.put(i, position);
                }
            }

            // In mode 1 the add view returns once the last row is gone.
            if (mADDZSZXGMODE == 1) {
                if (mListMapping.size() == 0) {
                    mZxgNullAddView.setVisibility(View.VISIBLE);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Entry indexes in display order, so callers index it by display position. It is rebuilt
         * on every call, giving a snapshot of the mapping.
         */
        @Override
        public ArrayList<Integer> getCursorPositions() {
            ArrayList<Integer> dslvPositions = new ArrayList<Integer>();
            for (int i = 0; i < mListMapping.size(); i++) {
                dslvPositions.add(mListMapping.get(i, i));
            }
            return dslvPositions;
        }

        /**
         * Binds the entry mapped to display position 'position'. Row height and the drag handle
         * are set up only when a view is inflated. Texts, icons, colors and listeners are rebound
         * on every call, so a recycled view shows only its new row.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mFont_zxgHeight));
            // Any row being drawn means the list is not empty, so the mode 1 add view hides.
            if (mADDZSZXGMODE == 1)
                mZxgNullAddView.setVisibility(View.GONE);
            View itemView = convertView;
            if (itemView == null) {
                itemView = super.getView(position, convertView, parent);
                LinearLayout llist = (LinearLayout) itemView.findViewById(tdxResourceUtil.getId(mContext, "ll_list"));
                llist.setLayoutParams(layoutParams);
                ImageView mImageView_Drag = (ImageView) itemView.findViewById(tdxResourceUtil.getId(mContext, "drag_handle"));

                LinearLayout.LayoutParams lpiv = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconSize), tdxAppFuncs.getInstance().GetValueByVRate(mIconSize));
                lpiv.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                mImageView_Drag.setLayoutParams(lpiv);

                ((LinearLayout.LayoutParams) mImageView_Drag.getLayoutParams()).setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(16), 0);

                mImageView_Drag.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("drag"));
                mImageView_Drag.setBackgroundColor(Color.TRANSPARENT);
            }

            // getCursorPositions rebuilds the whole list, so each bind costs time in proportion to
            // the row count.
            final int checkedPosition = getCursorPositions().get(position);

            TextView tv_Zqmc = (TextView) itemView.findViewById(tdxResourceUtil.getId(mContext, "zqmc"));
            TextView tv_Zqdm = (TextView) itemView.findViewById(tdxResourceUtil.getId(mContext, "zqdm"));

            LinearLayout.LayoutParams layoutParams_tv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams_tv.weight = 1.0f;

            tv_Zqmc.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            tv_Zqmc.setLayoutParams(layoutParams_tv);
            tv_Zqmc.setSingleLine();
            tv_Zqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mFont_zxgZqmc));
            tv_Zqdm.setTextColor(mGpdmColor);

            tv_Zqdm.setGravity(Gravity.TOP | Gravity.LEFT);
            tv_Zqdm.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mFont_zxgZqdm));
            tv_Zqdm.setLayoutParams(layoutParams_tv);

            // An index past the end is clamped to the last entry; e.g. 7 with 5 entries reads
            // entry 4.
            final int index = checkedPosition >= mListZxg.size() ? mListZxg.size() - 1 : checkedPosition;
            ZxgEditInfo tempZxgInfo = mListZxg.get(index);

            final ZxgEditInfo theZxgInfo = mMapZxginfo.get(tempZxgInfo.GetHashKey());
            // nNo is overwritten with the row's current display position on every bind.
            theZxgInfo.nNo = position;

            tv_Zqmc.setTextColor(mGpmcColor);

            String gpzqmcfg = tdxProcessHq.getInstance().GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID());

            TdxZxgStockInfoUtil.TdxStockExtInfo stockInfo = TdxZxgStockInfoUtil.getSingleInstance().getStockExInfo(gpzqmcfg, theZxgInfo.nSetCode, theZxgInfo.szZqdm, 0);

            // A nonzero block color from the stock info replaces the default name color.
            if (stockInfo != null) {
                if (stockInfo.getClrBlock() != 0) {
                    tv_Zqmc.setTextColor(stockInfo.getClrBlock());
                }
            }

            // Longer names get smaller text: lengths 5, 6, 7 and above 7 from GetSpaceStringLen
            // scale mfZqdmTxtSize by 0.86, 0.73, 0.63 and 0.53. Shorter names keep the McFont size
            // set above. Example: base 40 with length 6 gives 29.2 before GetFontSize1080.
            if (5 == tdxStaticFuns.GetSpaceStringLen(theZxgInfo.szZqmc)) {
                tv_Zqmc.setTextSize(GetTdxSize(tdxAppFuncs.getInstance().GetFontSize1080((mfZqdmTxtSize * 0.86f))));
            } else if (6 == tdxStaticFuns.GetSpaceStringLen(theZxgInfo.szZqmc)) {
                tv_Zqmc.setTextSize(GetTdxSize(tdxAppFuncs.getInstance().GetFontSize1080((mfZqdmTxtSize * 0.73f))));
            } else if (7 == tdxStaticFuns.GetSpaceStringLen(theZxgInfo.szZqmc)) {
                tv_Zqmc.setTextSize(GetTdxSize(tdxAppFuncs.getInstance().GetFontSize1080((mfZqdmTxtSize * 0.63f))));
            } else if (7 < tdxStaticFuns.GetSpaceStringLen(theZxgInfo.szZqmc)) {
                tv_Zqmc.setTextSize(GetTdxSize(tdxAppFuncs.getInstance().GetFontSize1080((mfZqdmTxtSize * 0.53f))));
            }

            tv_Zqmc.setText(theZxgInfo.szZqmc);
            tv_Zqdm.setText(tdxProcessHq.getInstance().GetGIOpperAbbr(theZxgInfo.nSetCode, theZxgInfo.szZqdm));

            final LinearLayout ll_zd = (LinearLayout) itemView.findViewById(tdxResourceUtil.getId(mContext, "ll_zd"));
            LinearLayout.LayoutParams lp_ll_zd = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconSize), tdxAppFuncs.getInstance().GetValueByVRate(mIconSize));

            final ImageView iv_zd = (ImageView) itemView.findViewById(tdxResourceUtil.getId(mContext, "zd"));
            iv_zd.setLayoutParams(lp_ll_zd);
            iv_zd.setBackgroundColor(Color.TRANSPARENT);

            //判断是否启用插入固浮线
            if (TdxZxgFixLineUtil.getSingleInstance().isUseFixLine()) {
                //获取固浮线的位置
                TdxZxgFixLineUtil temp = TdxZxgFixLineUtil.getSingleInstance();
                // With the fix line on, rows before nLine show the unpin icon and the others the
                // pin icon. Without it, row 0, already on top, shows no icon.
                int nLine = temp.getFixLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
                //如果该股票在固浮线后面
                if (position >= nLine) {
                    iv_zd.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zd"));
                } else {
                    iv_zd.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("qx_zd"));
                }
            } else {
                if (position == 0) {
                    iv_zd.setImageDrawable(null);
                } else {
                    iv_zd.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zd"));
                }
            }

            // The cell and its icon both pin the row at the position captured when it was bound.
            ll_zd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processZD(position);
                }
            });

            iv_zd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processZD(position);
                }
            });

            final View finalItemView = itemView;
            // Toggles this row's entry. Unchoosing always clears the all-chosen state. Choosing
            // sets it once the chosen count equals the loaded entries minus the removed ones.
            // Example: with 5 loaded and 1 removed, the 4th choice turns both select-all icons on.
            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView iv = (ImageView) finalItemView.findViewById(tdxResourceUtil.getId(mContext, "click_remove"));

                    if (theZxgInfo.mChoosed) {
                        mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
                        // Modes 0, 1 and 2 all create mChooseAllImg, so it is updated here without
                        // a null check.
                        mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
                        iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
                        theZxgInfo.mChoosed = false;
                        mChoosedZxginfoList.remove(theZxgInfo);

                        mbAllChoosed = false;

                        if (mChoosedZxginfoList.size() == 0) {
                            // 表示没有选中的股票
                            setNoChoosedText();
                        } else {
                            // 表示有选中的股票
                            setChoosedText();
                        }
                        showNum();

                    } else {
                        iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_sel"));
                        theZxgInfo.mChoosed = true;
                        mChoosedZxginfoList.add(theZxgInfo);

                        if (mChoosedZxginfoList.size() == (mMapZxginfo.size() - mClickRemovedList.size())) {
                            mbAllChoosed = true;
                            mClick_remove.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_sel"));
                            mChooseAllImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_sel"));
                        }

                        setChoosedText();

                        showNum();

                    }
                }
            };

            // The name cell and the check icon share one handler, so tapping either one toggles
            // the row.
            itemView.findViewById(tdxResourceUtil.getId(mContext, "ZqmcLayout")).setOnClickListener(mOnClickListener);

            ImageView iv = (ImageView) itemView.findViewById(tdxResourceUtil.getId(mContext, "click_remove"));

            LinearLayout ll_click_remove = (LinearLayout) itemView.findViewById(tdxResourceUtil.getId(mContext, "ll_click_remove"));

            LinearLayout.LayoutParams lp_ll_click_remove = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp_ll_click_remove.weight = 1.15f;
            ll_click_remove.setLayoutParams(lp_ll_click_remove);

            // The check icon shows the entry's flag, including flags set by select-all while the
            // row was off screen.
            iv.setLayoutParams(new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconSize), tdxAppFuncs.getInstance().GetValueByVRate(mIconSize)));
            if (theZxgInfo.mChoosed) {
                iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_sel"));
            } else {
                iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zxg_unsel"));
            }

            iv.setOnClickListener(mOnClickListener);
            // The default background is set first so resetListItemBackgroundColor can override it
            // for rows in the pinned area.
            itemView.setBackgroundColor(mBackColor);
            // 置顶区域的背景色
            TdxZxgFixLineUtil.getSingleInstance().resetListItemBackgroundColor("", tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID, itemView, position, mBackColor, mFixLineBackColor);

            final View splitLineTv = itemView.findViewById(tdxResourceUtil.getId(mContext, "last_view"));
            splitLineTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1f)));
            splitLineTv.setBackgroundColor(mDslvDivideColor);

            // The row's own divider is hidden in mode 0.
            if (mADDZSZXGMODE == 0) {
                splitLineTv.setVisibility(View.GONE);
            }

            return itemView;

        }

    }

    /**
     * Switches between the list and the empty view. The list counts as empty when nothing was
     * loaded or every entry was removed; e.g. 3 loaded and 3 removed. Then the bar and list hide,
     * the add view shows, and removal state and the mapping are cleared. Otherwise the bar and
     * list show and the add view hides.
     */
    private void onNoZxgView() {
        if ((mMapZxginfo.size() == 0) || (mClickRemovedList.size() == mMapZxginfo.size())) {
            RelativeLayout.LayoutParams lp_zxg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mBottomLayout.setVisibility(View.GONE);
            mDslv.setVisibility(View.GONE);
            // In mode 0 the first empty state adds the view at full size; in mode 1 the
            // constructor has already built and added mAddLayout.
            if (mAddLayout == null) {
                mLayout.addView(initNoZxgView(), lp_zxg);
            } else {
                mAddLayout.setVisibility(View.VISIBLE);
            }
            mClickRemovedList.clear();
            mRecordCursorPositions.clear();
            mListMapping.clear();
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mDslv.setVisibility(View.VISIBLE);
            if (mAddLayout != null)
                mAddLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the add view once and keeps it in mAddLayout. Mode 1 makes a fixed-height row with an
     * icon and 添加股票; mode 0 makes a full-size centered row with an icon and 添加自选股. Either one
     * calls mOnClickAddZxgListener on tap when it is set.
     */
    private View initNoZxgView() {
        if (mAddLayout == null) {
            if (mADDZSZXGMODE == 1) {
                LinearLayout.LayoutParams mImagelp = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mAddZXGIcon), tdxAppFuncs.getInstance().GetValueByVRate(mAddZXGIcon));
                mAddLayout = new LinearLayout(mContext);
                mAddLayout.setGravity(Gravity.CENTER);
                mAddLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams mAddLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mAddZxgHeight));
                mAddLayout.setLayoutParams(mAddLp);
                ImageView mImageView = new ImageView(mContext);
                mAddLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickAddZxgListener != null)
                            mOnClickAddZxgListener.clickAddZxg();
                    }
                });
                mImageView.setLayoutParams(mImagelp);
                mImagelp.gravity = Gravity.CENTER;
                mAddLayout.addView(mImageView);
                mImageView.setImageBitmap(tdxPicManage.getInstance().GetCachePic("img_zszxg_addzxg"));
                LinearLayout.LayoutParams mTvcommitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView mTextNulltv = new TextView(mContext);
                mTextNulltv.setGravity(Gravity.CENTER);
                mTextNulltv.setText(tdxAppFuncs.getInstance().ConvertJT2FT("添加股票"));
                mTextNulltv.setTextColor(mAddZxgTxtColor);
                mTextNulltv.setLayoutParams(mTvcommitParams);
                mTvcommitParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0, 0, 0);
                mTextNulltv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mAddZXGSize));
                mAddLayout.addView(mTextNulltv);
            } else {
                mAddLayout = new LinearLayout(mContext);
                LinearLayout llH = new LinearLayout(mContext);
                LinearLayout.LayoutParams plLLH = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                plLLH.gravity = Gravity.CENTER;
                llH.setOrientation(LinearLayout.HORIZONTAL);
                llH.setGravity(Gravity.CENTER);
                mAddLayout.setOrientation(LinearLayout.HORIZONTAL);
                mAddLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams pllLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pllLayoutParams.gravity = Gravity.CENTER;
                mAddLayout.setLayoutParams(pllLayoutParams);
                mAddLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams pllParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pllParams.gravity = Gravity.CENTER;
                pllParams.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5.0f), 0);
                ImageView plImageView = new ImageView(mContext);
                llH.addView(plImageView, pllParams);
                plImageView.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("img_zszxg_addzxg"));
                // The text height is 40 times the raw vertical rate rather than a GetValueByVRate
                // result.
                LinearLayout.LayoutParams plllParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (tdxAppFuncs.getInstance().GetVRate() * 40));
                plllParams.gravity = Gravity.CENTER;
                tdxTextView mTextView_NoZxg = new tdxTextView(mContext, 1);
                mTextView_NoZxg.setText(tdxAppFuncs.getInstance().ConvertJT2FT("添加自选股"));
                mTextView_NoZxg.setTextColor(mZXnullTxtColor);
                mTextView_NoZxg.setLayoutParams(plllParams);
                mTextView_NoZxg.setGravity(Gravity.CENTER);
                llH.addView(mTextView_NoZxg, plllParams);


                mAddLayout.addView(llH, plLLH);
                llH.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickAddZxgListener != null)
                            mOnClickAddZxgListener.clickAddZxg();
                    }
                });
            }

        }
        return mAddLayout;
    }

    /**
     * Restores the configured button texts and the normal second-button background. It needs
     * mSecondOption, which each of the three modes creates.
     */
    private void setNoChoosedText() {
        mSecondOption.setText(mStrCfgSecondTxt);
        mSecondOption.setBackgroundColor(mBottomBarBtnBackColor);
        if (mThirdOption != null)
            mThirdOption.setText(mStrCfgThirdTxt);
    }

    /**
     * Keeps the configured texts. Only when the third text is not a delete and the second one is
     * does the second button get the selected background. With the defaults 复制 and 删除 the third
     * text matches, so no color changes.
     */
    private void setChoosedText() {
        if (mStrCfgThirdTxt.contains("删除")) {
            if (mThirdOption != null)
                mThirdOption.setText(mStrCfgThirdTxt);
        } else if (mStrCfgSecondTxt.contains("删除")) {
            mSecondOption.setText(mStrCfgSecondTxt);
            mSecondOption.setBackgroundColor(mBottomBarBtnBackColor_Sel);
        }
    }


    /**
     * onlyTdx 对应text_size
     */
    public float GetTdxSize(float onlyTdx) {
        // Divides by scaledDensity; setTextSize(float) reads sp, so the result is the sp value
        // that renders at the given size. Example: 30 at scaledDensity 3 gives 10.
        float scaleValue = this.mContext.getResources().getDisplayMetrics().scaledDensity;
        return onlyTdx / scaleValue * 1.0f;
    }

    public void setOnClickAddZxgListener(OnClickAddZxgListener onClickAddZxgListener) {
        mOnClickAddZxgListener = onClickAddZxgListener;
    }

    // MARK:  *********** 操作OEM消息  ***********
    //响应和处理OEM的消息
    public void SetOemViewListener(final UIViewBase.tdxViewOemListener listener) {
        // Replaces any earlier listener; passing null stops the OEM messages.
        mOemListener = listener;
    }


    /***
     * 判断当前分组是否是自选股或全部自选
     */
    private boolean IsWDZxg() {
        // True only for the group IDs ZXG_ALL and zxg; a null ID gives false.
        if (tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID == null)
            return false;
        return tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID.equals("ZXG_ALL")
                || tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID.equals("zxg");
    }

    public void SetOnResetListener(OnResetListener onResetListener) {
        this.mOnResetListener = onResetListener;
    }

    public interface OnResetListener {

        void OnResetZxg();
    }
}
