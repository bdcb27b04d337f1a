/*
 * Builds a dialog for choosing what to overlay on a chart of type TYPE_ZST or TYPE_FXT. The
 * choices are one of three fixed index codes, an automatic overlay option, a custom security, or
 * no overlay. The choice is kept in a config file chosen by GetFileNameByType: the DJZQ section
 * holds one explicit security (SETCODE, CODE, NAME), and the ZDDJ section holds integer flags for
 * the automatic options. Saving an explicit security clears the ZDDJ flags, and an automatic
 * choice clears the DJZQ section. The constructor reads TYPE, CODE and SETCODE from the JSON args
 * and builds the button list and colors; ShowDialog then calls InitView, which lays out the
 * buttons and highlights the stored choice through SetBtnState. Dismissing the dialog reports
 * "FST" or "FXT" to the close listener and calls ExitView.
 */
package com.syvitix.ViewV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.SearchGgDialogV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3Dialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ViewConstructor is suppressed because the only constructor takes a JSONObject and a flag in
 * addition to the Context.
 */
@SuppressLint("ViewConstructor")
public class UISetPzDjViewV2 extends UIViewBase {

    /**
     * Config section for the single explicitly chosen overlay security. ClearFileDjZq resets it to
     * SETCODE 0 with an empty CODE and NAME.
     */
    private static final String APPNAME_DJZQ = "DJZQ";
    /**
     * Config section for the automatic overlay flags DPZS, HYZS, RelevantZG and RelevantBD. This
     * class only ever writes 0 or 1 to them.
     */
    private static final String APPNAME_ZDDJ = "ZDDJ";

    /**
     * The GNID codes go into DjZqInfo.mszCode of action buttons. ProcessDjZqBtn, ProcessAutoBtn
     * and SetBtnState compare against them; they are never written to the file.
     */
    private static final String GNID_ZDY = "GNID_ZDY";  //自定义品种
    private static final String GNID_DYDP = "GNID_DYDP";    //对应大盘
    private static final String GNID_DYHY = "GNID_DYHY";    //对应行业
    private static final String GNID_BDJ = "GNID_BDJ";      //不叠加
    private static final String GNID_RelevantZG = "GNID_RelevantZG";    //对应正股
    private static final String GNID_RelevantBD = "GNID_RelevantBD";    //对应标的

    /**
     * Sentinel market code that marks action buttons. It lies outside 0..2, so WriteDjZqInfo would
     * reject it, and ProcessDjZqInfo filters it out before that point.
     */
    private static final int SPECIAL_FLAG = -12321;
    /**
     * Besides the title text, the type decides which config file GetFileNameByType returns;
     * TYPE_FXT selects fxtcfg.ini.
     */
    private static final int TYPE_ZST = 0;
    private static final int TYPE_FXT = 1;

    /**
     * Null until SetOnDialogCloseListener is called; the dismiss handler checks for null before
     * using it.
     */
    private OnDialogCloseListener mOnDialogCloseListener = null;
    private LinearLayout mShowLayout;
    /**
     * When true, the dialog is 34.5% of the screen width, docked right and full height, with two
     * buttons per row. In that case the custom button is also dropped unless OEM mode is on.
     */
    private boolean mbHp;

    /**
     * Both heights are scaled through GetValueByVRate. mRowHeight is also used by GetHeight to
     * size the non-mbHp dialog.
     */
    private int mTitleHeight;
    private int mRowHeight;

    //品种类型，如KZZ、QQGG
    private String mBreedType = "";

    /**
     * The call order matters: InitCtrl reads mbHasZdyDj, which Init sets, and the colors are
     * loaded before InitView can use them. The type string comes from args["TYPE"], and a null
     * args object is treated as an empty type.
     */
    public UISetPzDjViewV2(Context context, JSONObject args, boolean bHp) {
        super(context);
        mbHp = bHp;
        mPhoneTobBarTxt = "品种叠加";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;
        mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(49);
        mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);

        // GGMore item info is only looked up when the frame config singleton exists; otherwise
        // mTdxBaseItemInfo is left unchanged.
        if (tdxFrameCfgV3.getInstance() != null) {
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("GGMore");
        }

        String szType;
        if (args != null) {
            szType = args.optString("TYPE");
        } else {
            szType = "";
        }
        Init(szType);
        InitCtrl(args);
        InitColor();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 控件相关参数  类型，定位类型
    private int mPzDjType;
    private boolean mbHasZdyDj;//是否有自定义叠加按钮

    /**
     * The custom button is dropped only when mbHp is true and OEM mode is off. Only the exact
     * string "FXT" selects TYPE_FXT; null, empty or any other value leaves TYPE_ZST.
     */
    private void Init(String szType) {
        mbHasZdyDj = true;
        if (!tdxAppFuncs.getInstance().IsOemMode() && mbHp) {
            mbHasZdyDj = false;
        }

        mPzDjType = TYPE_ZST;
        if (szType != null) {
            if (szType.contentEquals("FXT")) {
                mPzDjType = TYPE_FXT;
            }
        }
    }

    //设置证券信息
    private void setZqInfo(JSONObject args) {
        // With null args, mBreedType stays "", so InitCtrl adds the generic industry button. A
        // missing SETCODE reads as 0 through optInt.
        if (args != null) {
            String ZQDM = args.optString("CODE");
            int SETCODE = args.optInt("SETCODE");
            mBreedType = UtilFunc.GetBreedType(ZQDM, SETCODE);
        }
    }

    //控件数据，按钮对应证券信息
    private ArrayList<DjZqInfo> mListBtnInfo;
    /**
     * InitCtrl fixes the button order: the three index entries, DYDP, then one of ZG, BD or HY by
     * breed type, then ZDY if allowed, and BDJ last. That makes 6 or 7 entries, which is 2–3 rows
     * at three per row or 3–4 rows at two per row.
     */
    private ArrayList<Button> mListDjBtn;
    private void InitCtrl(JSONObject args) {
        setZqInfo(args);
        // mListDjBtn stays empty until CreatePzDjView creates the matching Button objects.
        mListBtnInfo = new ArrayList<>(0);
        mListDjBtn = new ArrayList<>(0);
        //上证指数 999999  深证指数 399001  创业板指 399006
        mListBtnInfo.add(new DjZqInfo(1, "999999", "上证指数"));
        mListBtnInfo.add(new DjZqInfo(0, "399001", "深证指数"));
        mListBtnInfo.add(new DjZqInfo(0, "399006", "创业板指"));

        mListBtnInfo.add(new DjZqInfo(SPECIAL_FLAG, GNID_DYDP, "对应大盘"));
        if (UtilFunc.ContentEquals(mBreedType, "KZZ")) {//可转债
            mListBtnInfo.add(new DjZqInfo(SPECIAL_FLAG, GNID_RelevantZG, "对应正股"));
        } else if (UtilFunc.ContentEquals(mBreedType, "QQGG")) {//权证或期权
            mListBtnInfo.add(new DjZqInfo(SPECIAL_FLAG, GNID_RelevantBD, "对应标的"));
        } else {
            mListBtnInfo.add(new DjZqInfo(SPECIAL_FLAG, GNID_DYHY, "对应行业"));
        }

        if (mbHasZdyDj) {
            mListBtnInfo.add(new DjZqInfo(SPECIAL_FLAG, GNID_ZDY, "自定义"));
        }

        mListBtnInfo.add(new DjZqInfo(SPECIAL_FLAG, GNID_BDJ, "不叠加"));
    }

    //各个控件颜色设置
    private int mBackColor;
    /**
     * Colors are read once in the constructor and are not refreshed when a new view is built
     * later. The two button back colors are loaded here but are not referenced below.
     */
    private int mTitleBackColor;
    private int mTitleTextColor;
    private int mBtnTxtColor;
    private int mBtnBackColor;
    private int mBtnFrameColor;
    private int mBtnTxtColor_Sel;
    private int mBtnBackColor_Sel;
    private int mBtnFrameColor_Sel;
    private int mNoteTxtColor;

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetPZDJSZColor("BackColor");

        mTitleBackColor = tdxColorSetV2.getInstance().GetPZDJSZColor("TitleBackColor");
        mTitleTextColor = tdxColorSetV2.getInstance().GetPZDJSZColor("TitleTextColor");

        mBtnTxtColor = tdxColorSetV2.getInstance().GetPZDJSZColor("BtnTxtColor");
        mBtnBackColor = tdxColorSetV2.getInstance().GetPZDJSZColor("BtnBackColor");
        mBtnFrameColor = tdxColorSetV2.getInstance().GetPZDJSZColor("BtnFrameColor");

        mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetPZDJSZColor("BtnTxtColor_Sel");
        mBtnBackColor_Sel = tdxColorSetV2.getInstance().GetPZDJSZColor("BtnBackColor_Sel");
        mBtnFrameColor_Sel = tdxColorSetV2.getInstance().GetPZDJSZColor("BtnFrameColor_Sel");

        mNoteTxtColor = tdxColorSetV2.getInstance().GetPZDJSZColor("NoteTxtColor");
    }

    //创建标题区域
    private View CreateTitleView(String szTitle) {
        // Builds a bar with the title text on the left and a square close area of mTitleHeight on
        // the right. The title width leaves GetValueByVRate(65) free for that close area.
        RelativeLayout titleLayout = new RelativeLayout(mContext);
        titleLayout.removeAllViews();
        titleLayout.setBackgroundColor(mTitleBackColor);

        //标题控件
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(65), mTitleHeight);
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView titleTxt = new TextView(mContext);
        titleTxt.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(42)));
        titleTxt.setTextColor(mTitleTextColor);
        titleTxt.setText(szTitle);
        titleTxt.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(45), 0, 0, 0);
        titleTxt.setBackgroundColor(mTitleBackColor);
        titleTxt.setGravity(Gravity.CENTER);
        titleLayout.addView(titleTxt, titleParam);

        //关闭按钮
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mTitleHeight);
        closeParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(8),
                tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(8));
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView closeView = new ImageView(mContext);
        closeView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));

        // The click listener sits on this square wrapper rather than on the icon, so a tap
        // anywhere in the mTitleHeight square closes the dialog.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.addView(closeView, closeParam);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() also fires the OnDismissListener set in ShowDialog, so closing here
                // reports to the listener and calls ExitView.
                CloseDialog();
            }
        });
        titleLayout.addView(relativeLayout, layoutParams);

        return titleLayout;
    }

    //创建品种叠加区域
    private View CreatePzDjView(int nType) {
        // mListDjBtn is shared and cleared here, so each InitView rebuilds the list and
        // SetBtnState and ClearDjZqBtnState only see buttons that are currently shown.
        ArrayList<Button> listBtn = mListDjBtn;
        String szTitle = "分时叠加";
        if (nType == TYPE_FXT) {
            szTitle = "K线叠加";
        }
        listBtn.clear();

        LinearLayout showLayout = new LinearLayout(mContext);
        showLayout.setOrientation(LinearLayout.VERTICAL);
        showLayout.setBackgroundColor(mBackColor);

        //标题
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
        showLayout.addView(CreateTitleView(szTitle), titleParam);

        //按钮区域
        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setBackgroundColor(mBackColor);

        // The mbHp branch sets mRowHeight and nSpace to the same scaled values the defaults
        // already hold; only the per-row count changes.
        int nRowBtnCnt = 3; //竖屏每行按钮数量
        int nSpace = tdxAppFuncs.getInstance().GetValueByVRate(25);
        if (mbHp) {
            nRowBtnCnt = 2;
            mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(65);
            nSpace = tdxAppFuncs.getInstance().GetValueByVRate(25);
        }
        //按钮参数
        int nBtnW = (GetWidth() - (nRowBtnCnt + 1) * nSpace) / nRowBtnCnt;
        LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(GetWidth(), mRowHeight);
        LinearLayout.LayoutParams rowBtnParam = new LinearLayout.LayoutParams(nBtnW, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every button has a left margin of nSpace and a scaled top margin of 20; the space left
        // after the last button serves as the right gap.
        rowBtnParam.setMargins(nSpace, tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(0));

        //创建按钮
        LinearLayout rowLayout = null;
        for (int i = 0; i < mListBtnInfo.size(); i++) {
            // A new row starts at indices 0, nRowBtnCnt, 2*nRowBtnCnt and so on. Because i starts
            // at 0, rowLayout is assigned before its first use.
            if (i % nRowBtnCnt == 0) {
                rowLayout = new LinearLayout(mContext);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setBackgroundColor(mBackColor);
                showLayout.addView(rowLayout, rowParam);
            }
            Button btn = new Button(mContext);
            btn.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35)));
            btn.setTextColor(mBtnTxtColor);
            // The id is the list index. The tag carries the DjZqInfo, which the click handler and
            // SetBtnState read back.
            btn.setId(i);
            btn.setTag(mListBtnInfo.get(i));
            btn.setPadding(0, 0, 0, 0);

            Drawable shapeDrawable = tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnFrameColor, tdxAppFuncs.getInstance().GetValueByVRate(1));
            btn.setBackground(shapeDrawable);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // nType is captured from CreatePzDjView, so every button in this pane acts on
                    // the same config file.
                    ProcessDjZqBtn(nType, (DjZqInfo) view.getTag());
                }
            });
            btn.setText(mListBtnInfo.get(i).mszName);
            listBtn.add(btn);

            rowLayout.addView(btn, rowBtnParam);
        }
        // Highlights whichever button matches the state already stored in the file, before the
        // pane is returned.
        SetBtnState(nType);

        return showLayout;
    }

    private View CreateTsView() {
        LinearLayout tsLayout = new LinearLayout(mContext);
        tsLayout.setBackgroundColor(mBackColor);
        // The note row is a fixed scaled 80 high and spans the full width.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(80));

        TextView tsTxt = new TextView(mContext);
        tsTxt.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35)));
        tsTxt.setTextColor(mNoteTxtColor);
        tsTxt.setText("暂仅支持选择沪深京品种叠加");
        tsTxt.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
        tsTxt.setBackgroundColor(mBackColor);
        tsTxt.setGravity(Gravity.CENTER);
        tsLayout.addView(tsTxt, param);

        return tsLayout;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 逻辑文件操作
    private String GetFileNameByType(int nType) {
        // The file is the user data path plus syscfg/zstcfg.ini, or plus syscfg/fxtcfg.ini for
        // TYPE_FXT. Any nType other than TYPE_FXT maps to the zst file.
        String szFilePath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";//zst类型文件
        if (nType == TYPE_FXT) {
            szFilePath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";//fxt类型文件
        }
        return szFilePath;
    }

    //处理自动叠加按钮
    private void ProcessAutoBtn(int nType, String szCode) {
        // DYDP sets DPZS=1 and HYZS=0 and clears only the relevant flag for the current breed
        // type. DYHY sets HYZS=1 and DPZS=0 and leaves both relevant flags as they are. BDJ clears
        // all four flags. ZG and BD set only their own flag, keeping DPZS and HYZS. An unmatched
        // code changes no flags but still runs the steps below.
        if (szCode == null) {
            return;
        }
        String szFilePath = GetFileNameByType(nType);
        if (szCode.contentEquals(GNID_DYDP)) {//大盘
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "DPZS", 1, szFilePath);
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "HYZS", 0, szFilePath);
            if (UtilFunc.ContentEquals(mBreedType, "KZZ")) {//可转债
                tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantZG", 0, szFilePath);
            } else if (UtilFunc.ContentEquals(mBreedType, "QQGG")) {//权证或期权
                tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantBD", 0, szFilePath);
            }
        } else if (szCode.contentEquals(GNID_DYHY)) {//行业
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "DPZS", 0, szFilePath);
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "HYZS", 1, szFilePath);
        } else if (szCode.contentEquals(GNID_BDJ)) {//不叠加
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "DPZS", 0, szFilePath);
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "HYZS", 0, szFilePath);

            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantZG", 0, szFilePath);
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantBD", 0, szFilePath);
        } else if (szCode.contentEquals(GNID_RelevantZG)) {//对应正股
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantZG", 1, szFilePath);
        } else if (szCode.contentEquals(GNID_RelevantBD)) {//对应标的
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantBD", 1, szFilePath);
        }
        // Wiping the explicit security keeps an index button from matching in SetBtnState and
        // taking precedence over the flag just set. The buttons are re-highlighted before the
        // dialog closes.
        ClearFileDjZq(nType);//清除指定类型保存的品种
        SetBtnState(nType);
        CloseDialog();
    }

    /**
     * Zeroes DPZS and HYZS. Only the relevant flag for the current breed type is cleared
     * (RelevantZG for KZZ, RelevantBD for QQGG); for other breed types both are left untouched.
     */
    private void ClearFileAutoFlag(int nType) {
        String szFilePath = GetFileNameByType(nType);
        tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "DPZS", 0, szFilePath);
        tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "HYZS", 0, szFilePath);
        if (UtilFunc.ContentEquals(mBreedType, "KZZ")) {//可转债
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantZG", 0, szFilePath);
        } else if (UtilFunc.ContentEquals(mBreedType, "QQGG")) {//权证或期权
            tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_ZDDJ, "RelevantBD", 0, szFilePath);
        }
    }

    /**
     * Resets the explicit security to SETCODE 0 with an empty CODE and NAME. No button matches
     * that, because every DjZqInfo code is non-empty.
     */
    private void ClearFileDjZq(int nType) {
        String szFilePath = GetFileNameByType(nType);
        tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_DJZQ, "SETCODE", 0, szFilePath);
        tdxAppFuncs.getInstance().WritePrivateProfileString(APPNAME_DJZQ, "CODE", "", szFilePath);
        tdxAppFuncs.getInstance().WritePrivateProfileString(APPNAME_DJZQ, "NAME", "", szFilePath);
    }

    //品种点击处理
    private void ProcessDjZqBtn(int nType, DjZqInfo djZqInfo) {
        // Buttons whose market code is not SPECIAL_FLAG are index entries. They are written and
        // the dialog is closed even when the write returns false. Action buttons either open the
        // custom path or go to ProcessAutoBtn.
        if (null == djZqInfo) {
            return;
        }
        if (djZqInfo.mSetCode != SPECIAL_FLAG) {//普通按钮
            if (ProcessDjZqInfo(nType, djZqInfo)) {
                SetBtnState(nType);
            }
            CloseDialog();
        } else {//特殊按钮
            if (djZqInfo.mszCode.contentEquals(GNID_ZDY)) {//自定义
                if (tdxAppFuncs.getInstance().IsOemMode()) {
                    ProcessOemModeZdy(nType);
                } else {
                    ProcessZdy(nType);
                }
            } else {//自动叠加
                ProcessAutoBtn(nType, djZqInfo.mszCode);
            }
        }
    }

    private void ProcessZdy(final int nType) {
        // Opens a search dialog. When the user picks a security, the choice is validated and
        // saved, the buttons are re-highlighted, and after 315 ms this dialog closes. If
        // WriteDjZqInfo rejects the pick, a toast is shown and this dialog stays open.
        SearchGgDialogV2 pSearchGgDialog = new SearchGgDialogV2(mContext, "");//自定义品种
        pSearchGgDialog.showDialog();
        pSearchGgDialog.SetOnSearchZqInfoListener(new SearchGgDialogV2.OnSearchZqInfoListener() {
            @Override
            public void OnSearchZqInfo(String szCode, int setCode, String szName) {
                final boolean bCanDj = WriteDjZqInfo(nType, setCode, szCode, szName);
                if (bCanDj) {
                    SetBtnState(nType);
                }
                // The runnable is always posted, but it only closes the dialog when the write
                // succeeded, so a rejected pick leaves the dialog open.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bCanDj) {
                            CloseDialog();
                        }
                    }
                }, 315);
            }
        });
    }

    private void ProcessOemModeZdy(final int nType) {
        // In OEM mode, nothing is written to the config file. A "SETZDYFSTDJ" or "SETZDYFXTDJ"
        // message goes to the root view's OEM notify, and the dialog closes. Any other nType does
        // nothing and leaves the dialog open.
        if (nType == TYPE_ZST) {//分时
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SETZDYFSTDJ");
            tdxAppFuncs.getInstance().GetRootView().SendOemNotify(callBackMsg.GetMsgObj());
            CloseDialog();
        } else if (nType == TYPE_FXT) {//K线
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SETZDYFXTDJ");
            tdxAppFuncs.getInstance().GetRootView().SendOemNotify(callBackMsg.GetMsgObj());
            CloseDialog();
        }
    }

    private boolean ProcessDjZqInfo(int nType, DjZqInfo djZqInfo) {
        // Returns false for a null info, an empty code, or a SPECIAL_FLAG entry; otherwise it
        // returns WriteDjZqInfo's result.
        boolean bCanDj = false;
        if (djZqInfo != null) {
            if (!djZqInfo.mszCode.isEmpty() && djZqInfo.mSetCode != SPECIAL_FLAG) {
                bCanDj = WriteDjZqInfo(nType, djZqInfo.mSetCode, djZqInfo.mszCode, djZqInfo.mszName);
            }
        }
        return bCanDj;
    }

    private boolean WriteDjZqInfo(int nType, int nSetCode, String szCode, String szName) {
        //只支持市场代码0、1、2（沪深京）
        if (nSetCode != 1 && nSetCode != 0 && nSetCode != 2) {
            tdxAppFuncs.getInstance().ToastTs("不支持叠加非沪深京品种.");
            return false;
        }

        if (null == szCode || szCode.isEmpty()) {
            tdxAppFuncs.getInstance().ToastTs("证券代码不能为空.");
            return false;
        }

        if (null == szName || szName.isEmpty()) {
            tdxAppFuncs.getInstance().ToastTs("证券名称不能为空.");
            return false;
        }

        String szFilePath = GetFileNameByType(nType);
        //保存证券信息
        tdxAppFuncs.getInstance().WritePrivateProfileInt(APPNAME_DJZQ, "SETCODE", nSetCode, szFilePath);
        tdxAppFuncs.getInstance().WritePrivateProfileString(APPNAME_DJZQ, "CODE", szCode, szFilePath);
        tdxAppFuncs.getInstance().WritePrivateProfileString(APPNAME_DJZQ, "NAME", szName, szFilePath);
        //清除自动叠加
        ClearFileAutoFlag(nType);
        return true;
    }

    private void SetBtnState(int nType) {
        // Resets every button to the normal style, reads both config sections (with defaults 0 and
        // "" as passed), and highlights at most one button. A ZG or BD flag match wins at once via
        // break, even over a DYDP button seen earlier. Otherwise the last button that matches the
        // stored SETCODE/CODE pair or a set DPZS/HYZS flag wins. If nothing matched but a code is
        // stored, ZDY is chosen. BDJ is the last fallback. For example, SETCODE 0 with CODE
        // "399001" selects the second index button, while SETCODE 1 with CODE "600000" falls to
        // ZDY, or to BDJ when ZDY is absent.
        ClearDjZqBtnState(nType);
        ArrayList<Button> listBtn = mListDjBtn;

        String szFilePath = GetFileNameByType(nType);
        //品种
        String szCode = tdxAppFuncs.getInstance().GetPrivateProfileString(APPNAME_DJZQ, "CODE", "", szFilePath);
        int nSetCode = tdxAppFuncs.getInstance().GetPrivateProfileInt(APPNAME_DJZQ, "SETCODE", 0, szFilePath);
        //自动叠加
        int nAutoDjDp = tdxAppFuncs.getInstance().GetPrivateProfileInt(APPNAME_ZDDJ, "DPZS", 0, szFilePath);
        int nAutoDjHy = tdxAppFuncs.getInstance().GetPrivateProfileInt(APPNAME_ZDDJ, "HYZS", 0, szFilePath);
        int nAutoZG = tdxAppFuncs.getInstance().GetPrivateProfileInt(APPNAME_ZDDJ, "RelevantZG", 0, szFilePath);
        int nAutoBd = tdxAppFuncs.getInstance().GetPrivateProfileInt(APPNAME_ZDDJ, "RelevantBD", 0, szFilePath);

        //判断品种是否存在于按钮中
        Button curSelBtn = null;
        Button zdyDjBtn = null;
        Button bdjBtn = null;
        //选中对应正股 需要优先判断出来
        for (int i = 0; i < listBtn.size(); i++) {
            Button btn = listBtn.get(i);
            DjZqInfo tagTag = (DjZqInfo) btn.getTag();
            if (null == tagTag) {
                continue;
            }
            if ((nAutoZG != 0 && TextUtils.equals(tagTag.mszCode, GNID_RelevantZG))
                    || (nAutoBd != 0 && TextUtils.equals(tagTag.mszCode, GNID_RelevantBD))) {
                curSelBtn = btn;
                break;
            }
            if ((nSetCode == tagTag.mSetCode) && TextUtils.equals(szCode, tagTag.mszCode)) {
                curSelBtn = btn;
            } else if ((nAutoDjDp != 0 && TextUtils.equals(tagTag.mszCode, GNID_DYDP)) ||
                    (nAutoDjHy != 0 && TextUtils.equals(tagTag.mszCode, GNID_DYHY))) {
                curSelBtn = btn;
            } else if (TextUtils.equals(tagTag.mszCode, GNID_BDJ)) {
                bdjBtn = btn;
            } else if (!TextUtils.isEmpty(szCode) && TextUtils.equals(tagTag.mszCode, GNID_ZDY)) {
                zdyDjBtn = btn;
            }
        }

        if (curSelBtn != null) {
            SetBtnCurSel(curSelBtn);
        } else if (zdyDjBtn != null) {
            SetBtnCurSel(zdyDjBtn);
        } else if (bdjBtn != null) {
            SetBtnCurSel(bdjBtn);
        }
    }

    private void SetBtnCurSel(Button curSelBtn) {
        // A null button is ignored. The selected style uses GetShapeDrawable with the selection
        // frame color, while ClearDjZqBtnState uses GetShapeDrawableEx with a scaled width of 1.
        if (null == curSelBtn) {
            return;
        }
        curSelBtn.setTextColor(mBtnTxtColor_Sel);
        Drawable shapeDrawable = tdxAppFuncs.getInstance().GetShapeDrawable(mBtnFrameColor_Sel);
        curSelBtn.setBackground(shapeDrawable);
    }

    private void ClearDjZqBtnState(int nType) {
        // Restores the normal text color and frame on every button so that only one button can
        // look selected afterwards.
        ArrayList<Button> listBtn = mListDjBtn;

        for (int i = 0; i < listBtn.size(); i++) {
            Button btn = listBtn.get(i);
            btn.setTextColor(mBtnTxtColor);
            Drawable shapeDrawable = tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnFrameColor, tdxAppFuncs.getInstance().GetValueByVRate(1));
            btn.setBackground(shapeDrawable);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 重载接口和对话框
    
    @Override
    public View InitView(Handler pHandler, Context context) {
        // Builds a new vertical container on each call and registers it via SetShowView. It holds
        // the pane for mPzDjType, followed by the note row.
        super.InitView(pHandler, context);
        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);

        SetShowView(mShowLayout);

        if (mPzDjType == TYPE_ZST) {//分时
            mShowLayout.addView(CreatePzDjView(TYPE_ZST));
        } else {
            mShowLayout.addView(CreatePzDjView(TYPE_FXT));
        }
        mShowLayout.addView(CreateTsView());

        return mShowLayout;
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int nNotifyType, tdxParam param, long lParam) {
        return super.onNotify(nNotifyType, param, lParam);
    }


    ///////////////////////////////////////////////////////////////////////////////
    // 对话框部分
    private V3Dialog mDialog;
    /**
     * When mbHp is true the dialog fills the height. Otherwise the height is title + 3 rows +
     * scaled 100; with a rate of 1 that is 49 + 3*65 + 100 = 344. Three rows are assumed whatever
     * the button count.
     */
    private int GetHeight() {
        if (mbHp) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return mTitleHeight + mRowHeight * 3 + tdxAppFuncs.getInstance().GetValueByVRate(100);
    }

    /**
     * When mbHp is true the width is 34.5% of the screen width, truncated; for example 2400 *
     * 0.345 = 828. Otherwise it is the full screen width, which also drives the button widths in
     * CreatePzDjView.
     */
    public int GetWidth() {
        if (mbHp) {
            return (int) ((tdxAppFuncs.getInstance().GetWidth()) * 0.345);
        }
        return tdxAppFuncs.getInstance().GetWidth();
    }

    /**
     * RtlHardcoded is suppressed for Gravity.RIGHT. A null context falls back to mContext, but the
     * content view is always built with mContext. Each call creates a new V3Dialog, and
     * CloseDialog acts on the most recent one.
     */
    @SuppressLint("RtlHardcoded")
    public void ShowDialog(Context context) {
        if (context == null) {
            context = mContext;
        }
        mDialog = new V3Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mHandler, mContext));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mOnDialogCloseListener != null) {
                    // The listener gets "FST" for TYPE_ZST and "FXT" otherwise. This runs on every
                    // dismissal, whether it comes from a button, the close area or a tap outside.
                    mOnDialogCloseListener.OnDialogClose((mPzDjType == TYPE_ZST ? "FST" : "FXT"));
                }
                ExitView();
            }
        });
        Window window2 = mDialog.getWindow();

        if (mbHp) {
            window2.setGravity(Gravity.RIGHT);
        } else {
            window2.setGravity(Gravity.BOTTOM);
        }
        window2.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams wl2 = window2.getAttributes();
        wl2.width = GetWidth();
        // Window size and gravity have to be set before show(); the bottom or right docking
        // follows mbHp.
        wl2.height = GetHeight();
        wl2.alpha = 1.0f;
        window2.setAttributes(wl2);
        mDialog.show(mbHp);
    }

    public void CloseDialog() {
        // Does nothing before the first ShowDialog, since mDialog is still null then.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Replaces any previous listener; passing null stops the close notification.
     */
    public void SetOnDialogCloseListener(OnDialogCloseListener pListener) {
        mOnDialogCloseListener = pListener;
    }

    //Data Class
    public class DjZqInfo {
        /**
         * The code holds either a real security code or one of the GNID values; the market code is
         * 0..2 or SPECIAL_FLAG.
         */
        public String mszName = "";
        public String mszCode = "";
        public int mSetCode = 0;

        /**
         * A null name or code becomes "". This lets ProcessDjZqBtn and ProcessDjZqInfo call
         * contentEquals and isEmpty without a null check.
         */
        public DjZqInfo(int nSetCode, String szCode, String szName) {
            if (null == szName) {
                szName = "";
            }
            mszName = szName;
            if (null == szCode) {
                szCode = "";
            }
            mszCode = szCode;
            mSetCode = nSetCode;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 回调接口

    public interface OnDialogCloseListener {
        /**
         * Called once per dismissal, with "FST" or "FXT" depending on which chart type the dialog
         * was built for.
         */
        void OnDialogClose(String szType);
    }
}
