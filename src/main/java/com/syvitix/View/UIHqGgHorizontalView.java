/*
 * Builds a landscape screen for one security inside a UIViewBase. The screen has a quote strip on
 * top (mHqGg), a centre area that shows one of three chart layouts (mFstLayout, mDrFstLayout,
 * mFxtLayout), an optional list column on the left (HpListArea), and a bottom bar holding the
 * period labels (TdxActionLab) plus add/delete, up and next buttons. The constructor reads config
 * and sizes, then InitView builds the ViewRcZone skeleton, creates the child controls and replays
 * the bundle JSON stored by setBundleData through onCallBackMsgNotify. The current security lives
 * in msetcode/mstrCode/mstrName and the current period in mCurFxNodeAction; security changes run
 * through InitCtrlZqInfo and period changes through ProcessFxNodesClick. onNotify sends JSON
 * messages to dialog, drawing-tool and trade-data handlers by their MSGTYPE, and ExitView saves
 * drawings and publishes where the current security sits in the scroll list.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ControlHX.TdxFloatToolBarHX;
import com.syvitix.ControlHX.TdxMagnifier;
import com.syvitix.ControlHX.TdxToolBarHX;
import com.syvitix.ControlList.HpListArea;
import com.syvitix.ControlSet.TdxActionLab;
import com.syvitix.DialogView.HisFstDialog;
import com.syvitix.DialogViewV2.V2FxtQjtjPop;
import com.syvitix.DialogViewV2.V2SetFxtZbDialog;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ViewExV3.UIFstAreaViewHPExV3;
import com.syvitix.ViewV2.UICallQxbdViewV2;
import com.syvitix.ViewV2.UICmfbHelpWebV2;
import com.syvitix.ViewV2.UISetDrFstDayViewV2;
import com.syvitix.ViewV2.UISetFxtFqViewV2;
import com.syvitix.ViewV2.UISetPzDjViewV2;
import com.syvitix.ViewV3.UISetZszqZbViewV3;
import com.syvitix.hq.anTemplate.NativeCtrlInDialogOrPop;
import com.syvitix.hq.flutterHqgg.FlutterHqRootFunc;
import com.syvitix.hq.flutterView.FlutterCtrlBridge;
import com.syvitix.hq.hqCtrlSet.HqTabSortXml;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxPopupWindow;
import com.syvitix.javaControlV3.V3Dialog;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.tdxUtil.tdxKEY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqGgHorizontalView extends UIViewBase {

	/**
	 * Label node name used both for GetLbMenuByAction lookups and for the period popup, so a popup
	 * tap and an action lookup resolve menus in the same node of mBreedLabelCfg.
	 */
	private static final String FX_NODES = "FxNodes";
	private static final int SHOW_ZST = 1;
	private static final int SHOW_FXT = 2;
	protected RelativeLayout mShowLayout = null;
	/**
	 * Holds exactly one ViewRcZone, created in InitView; every area lookup in this class goes
	 * through index 0.
	 */
	protected ViewRcZone[] mRcZoneArray = null;
	protected RelativeLayout mHqGgLayout = null;
	protected RelativeLayout mFstLayout = null;
	protected RelativeLayout mDrFstLayout = null;
	protected RelativeLayout mFxtLayout = null;
	private tdxTextView mAddDelZxg = null;
	private tdxTextView mUpZxgBtn = null;
	private tdxTextView mNextZxgBtn = null;
	private TdxActionLab mFxtLab = null;
	private mobileDrFst mHqDrFst = null;
	private mobileHqGg mHqGg = null;
	private UIFstAreaViewHPExV3 mHqfstArea = null;
	private mobileFxt mhqfxt = null;
	private ArrayList<String> mPopZqArr = null;
	private ArrayList<TdxActionLab.ActionItem> mAdapterZqArr = null;
	/**
	 * Pixel sizes computed once in the constructor from the screen rates; ViewRcZone and
	 * CreateSubView read them, so they must be set before InitView runs.
	 */
	private int HQGG_HEIGHT = 0;
	private int BOTTOM_HEIGHT = 0;
	private int MIDLEFT_WIDTH = 0;
	/**
	 * Static, so a show/hide choice made in one instance carries into the next instance; true
	 * means the left list column is hidden, and the class starts from tdxAppFuncs.HP_HIDE_ZXGLIST.
	 */
	private static boolean g_bHideRcLeft = tdxAppFuncs.HP_HIDE_ZXGLIST;
	private static final int FULL_SCREEN_FLAG = 4870;
	private tdxBreedLabelUtil.tdxBreedLabelCfg mBreedLabelCfg = null;
	private tdxBreedLabelUtil mBreedLabelUtil = null;
	private V3Dialog mHisFstDialog = null;
	private HisFstDialog mHistoryFst = null;
	private V2FxtQjtjPop mFxtQjtjPop = null;
	private TdxToolBarHX mHXBottomToolBar = null;
	private TdxFloatToolBarHX mHXFloatBar = null;
	private TdxMagnifier mHXMagnifier = null;
	private RelativeLayout.LayoutParams mLP_FxtQjtjBar;
	private String mstrJsonHpxx = "";
	private int msetcode = 0;
	private String mstrName = "";
	private String mstrCode = "";
	/**
	 * Written only by ProcessFxNodesClick; while it equals LAB_QQ_BD, ResetHqFxtZqInfo feeds
	 * mhqfxt the security from GetQqBdZqxx instead of the shown one.
	 */
	private String mCurFxNodeAction = "";// 当前选择周期标签
	/**
	 * Value from IsLevel2Login: 1 allows level-2 style for any supporting security, 2 only for
	 * setcode 0; see IsLevel2Style.
	 */
	private int mbLevel2Login = 0;
	private boolean mbSupHpList = false;// 横屏list版本
	private boolean mbInitOpenHX = false;// 分析图打开后是否显示画线图
	/**
	 * True while a V2SetFxtZbDialog is open; only that dialog's close callback clears it, so a
	 * second request that arrives in the meantime opens nothing.
	 */
	private boolean mbLockSetZbDialog = false;

	private HpListArea mHpListArea = null;
	/**
	 * Read from BackInHP in the gghpxx message; 1 makes the close button post a handler message
	 * instead of notifying the OEM listener, and stops ProcessScreenState from sending anything.
	 */
	private int mBackInHpFlag = 0;	// 是否在横屏状态回退来正常状态
	private boolean mbUseFlutterHqgg = false;
	/**
	 * Period actions listed in the GGHORIZONTALPOP config; GetAdapterInitZqArr moves these into
	 * the popup. The array stays empty when the config string is empty.
	 */
	private String[] ggHorizontalMenuAction = new String[0];
	/**
	 * Result of the OEMKEY_XC_VERSION proxy call; 1 switches the popup trigger label from 周期 to
	 * 分钟.
	 */
	private int checkVerResult = -1;

	/**
	 * CheckZxgListFlag runs first so that g_bHideRcLeft is settled before ViewRcZone reads it
	 * during InitView.
	 */
	public UIHqGgHorizontalView(Context context) {
		super(context);
		CheckZxgListFlag();
		ProcessFlutterHqgg();
		// Example: a GetVRate of 1.5 gives (int)(1.5 * 53.33) = (int)79.995 = 79 pixels for the
		// top strip; a GetHRate of 2.0 gives a bottom bar of 118.
		HQGG_HEIGHT = (int) (tdxAppFuncs.getInstance().GetVRate() * 53.33);
		BOTTOM_HEIGHT = (int) (tdxAppFuncs.getInstance().GetHRate() * 59);
		MIDLEFT_WIDTH = tdxAppFuncs.getInstance()
				.GetValueByVRate(
						tdxSizeSetV2.getInstance().GetTdxEdge(
								"HQGGHORIZONTAL", "ListWidth"));
		mRcZoneArray = new ViewRcZone[1];
		mBreedLabelUtil = tdxBreedLabelUtil.getInstance();
		mPopZqArr = new ArrayList<String>(0);
		mAdapterZqArr = new ArrayList<TdxActionLab.ActionItem>(0);
		mbLevel2Login = tdxAppFuncs.getInstance().IsLevel2Login();
		
		// In OEM mode the view registers for the set-info callback here, and ExitView unregisters
		// it under the same condition.
		if (tdxAppFuncs.getInstance().IsOemMode())
			tdxAppFuncs.getInstance().GetRootView()
					.RegiestSetDjInfoCallBackListener(this);
		// A config value such as "A,B" yields {"A","B"}; an empty value keeps the zero-length
		// array.
		String str = tdxAppFuncs.getInstance().GetQsCfgStringHQ("GGHORIZONTALPOP", "");
		if (!TextUtils.isEmpty(str)) {
			ggHorizontalMenuAction = str.split(",");
		}
		checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
	}
	
	/**
	 * Reads the Flutter flag once; it later decides whether removeHxByKey runs when drawing mode
	 * opens and whether ExitView calls initZbAcCode.
	 */
	private void ProcessFlutterHqgg() {
		mbUseFlutterHqgg = SingleInstanceFunc.getInstance().useFlutterHqgg();
		if (mbUseFlutterHqgg) {
			NativeFunc.AS_InitZbAcCode();
		}
		
	}

	/**
	 * This method can only force the list hidden, never show it. Fewer than two scroll entries, or
	 * an HPZXGLBV2 setting other than 1, sets the static flag to true; otherwise the previous
	 * value stays.
	 */
	private void CheckZxgListFlag() {
		JSONArray JsA_ZxgList = tdxProcessHq.getInstance()
				.GetGgScrollJsonDataArray();
		if (JsA_ZxgList == null || JsA_ZxgList.length() <= 1) {
			g_bHideRcLeft = true;
		}
		mbSupHpList = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HPZXGLBV2", 0) == 1);
		if (!mbSupHpList) {
			g_bHideRcLeft = true;
		}
	}

	/**
	 * A null code returns false before the support lookup. Example: with mbLevel2Login set to 2
	 * and a supporting security, setcode 0 returns true and setcode 1 returns false; with
	 * mbLevel2Login set to 1, both return true.
	 */
	public boolean IsLevel2Style(int setcode, String code, String name) {
		if (code == null) {
			return false;
		}
		boolean bSup = tdxProcessHq.getInstance().GetHqggSupL2Flag(name, code,
				setcode);
		if (mbLevel2Login == 1 && bSup) {
			return true;
		} else if (mbLevel2Login == 2 && bSup && setcode == 0) {
			return true;
		}
		return false;
	}

	/**
	 * The ViewRcZone must exist before initLayout, because initControl fills its top, left,
	 * content and bottom areas. mHandler is stored first since InitHisFstView and CreateSubView
	 * pass it on. The "AGG" config is only the starting point; SetBreedType replaces it for each
	 * security.
	 */
	@Override
	public View InitView(Handler n_Handler, Context context) {
		super.InitView(n_Handler, context);
		mHandler = n_Handler;
		mBreedLabelCfg = mBreedLabelUtil.LoadBreedCfg("AGG");
		mShowLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams LP_Fill_P = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mRcZoneArray[0] = new ViewRcZone(context);

		mShowLayout.addView(mRcZoneArray[0].GetShowView(), LP_Fill_P);

		SetShowView(mShowLayout);
		initLayout(context);
		mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetHPGGKColor(
				"BackColor"));
		return mShowLayout;
	}

	/**
	 * Order matters: the list area and the three buttons must exist before initControl places
	 * them, and SetRcBottomView reads the button ids.
	 */
	private void initLayout(Context context) {
		InitHisFstView();
		InitZxgList();
		InitBtnCtrl();
		initControl(context);
	}
	
	/**
	 * A list row tap keeps the current period (mCurFxNodeAction) and reloads every control with
	 * the tapped security. It does nothing until both the label config and the label bar exist.
	 */
	private void DoZxgItemClick(String name,String code,int setcode){
		if(mBreedLabelCfg == null || mFxtLab == null)
		return;
		// Hides the qjtj overlay before switching, the same way the up/next buttons do.
		CloseFxtQjtj();
		InitCtrlZqInfo(name,code,setcode,mCurFxNodeAction);

		// 标记报价窗口点击
		tdxGgxxUtil tagetUtil = new tdxGgxxUtil();
		tagetUtil.mszZqmc = name;
		tagetUtil.mszZqdm = code;
		tagetUtil.mSetCode = setcode;
		tdxProcessHq.getInstance().SetTdxGgxxUtilHpChg(tagetUtil);
	}

	/**
	 * Does nothing when the list area has not been created.
	 */
	private void SetZxgListAdapterCurZxg(String zjdm, int setcode) {
		if (mHpListArea != null) {
			mHpListArea.SetAdapterCurZxg(zjdm, setcode);
		}
	}
	/**
	 * Only the "closeList" button tag has an effect (it hides the column); other tags are ignored.
	 */
	private void InitZxgList(){
		mHpListArea = new HpListArea(mContext);
		mHpListArea.SetOnAreaClickListener(new HpListArea.OnAreaClickListener() {
			@Override
			public void onItemClick(String name, String code, int setcode) {
				DoZxgItemClick(name,code,setcode);
			}

			@Override
			public void onBtnClick(String tag) {
				if(TextUtils.equals("closeList", tag)) {
					HideShowZxgList(true);
				}
			}
		});
		return;
	}

	/**
	 * The three buttons share one setup. Empty text of size 0 leaves only the background image
	 * showing, and generated ids are needed because SetRcBottomView chains the buttons with
	 * LEFT_OF rules, so this must run before SetRcBottomView.
	 */
	public void InitBtnCtrl() {
		mAddDelZxg = new tdxTextView(mContext, tdxTextView.NO_PADDING);
		mAddDelZxg.setId(View.generateViewId());
		mAddDelZxg.setText("");
		mAddDelZxg.setTextSize(0);
		mAddDelZxg.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		mAddDelZxg.SetCommboxFlag(true);
		mAddDelZxg.setGravity(Gravity.CENTER);
		mAddDelZxg.setTextColor(0);
		mAddDelZxg.setBackgroundDrawable(tdxAppFuncs.getInstance()
				.GetResDrawable("hp_zxg_add"));

		mAddDelZxg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles membership for the security on screen, then reads membership again so
				// the icon matches the new state.
				ClickAddDelZxg(mstrCode, msetcode);
				SetAddDelIcon(mstrCode, msetcode);
			}
		});

		mUpZxgBtn = new tdxTextView(mContext, tdxTextView.NO_PADDING);
		mUpZxgBtn.setId(View.generateViewId());
		mUpZxgBtn.setText("");
		mUpZxgBtn.setTextSize(0);
		mUpZxgBtn.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		mUpZxgBtn.SetCommboxFlag(true);
		mUpZxgBtn.setGravity(Gravity.CENTER);
		mUpZxgBtn.setTextColor(0);
		mUpZxgBtn.setBackgroundDrawable(tdxAppFuncs.getInstance()
				.GetResDrawable("hp_zxg_up"));

		mUpZxgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessChangeGgByUpNextBtn(false);
			}
		});

		mNextZxgBtn = new tdxTextView(mContext, tdxTextView.NO_PADDING);
		mNextZxgBtn.setId(View.generateViewId());
		mNextZxgBtn.setText("");
		mNextZxgBtn.setTextSize(0);
		mNextZxgBtn.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		mNextZxgBtn.SetCommboxFlag(true);
		mNextZxgBtn.setGravity(Gravity.CENTER);
		mNextZxgBtn.setTextColor(0);
		mNextZxgBtn.setBackgroundDrawable(tdxAppFuncs.getInstance()
				.GetResDrawable("hp_zxg_down"));

		mNextZxgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessChangeGgByUpNextBtn(true);
			}
		});
	}

	/**
	 * The icon follows IsInZxg: hp_zxg_del while the security is present, hp_zxg_add otherwise. A
	 * null code leaves the icon as it is.
	 */
	private void SetAddDelIcon(String code, int setcode) {
		if (mAddDelZxg == null) {
			return;
		}
		if (code == null) {
			return;
		}
		if (tdxAppFuncs.getInstance().IsInZxg(code, setcode)) {
			mAddDelZxg.setBackgroundDrawable(tdxAppFuncs.getInstance()
					.GetResDrawable("hp_zxg_del"));
		} else {
			mAddDelZxg.setBackgroundDrawable(tdxAppFuncs.getInstance()
					.GetResDrawable("hp_zxg_add"));
		}
	}

	/**
	 * A null or empty code does nothing, so no toast appears before any security is loaded.
	 */
	private void ClickAddDelZxg(String code, int setcode) {
		if (code == null || code.isEmpty()) {
			return;
		}

		if (tdxAppFuncs.getInstance().IsInZxg(code, setcode)) {
			tdxAppFuncs.getInstance().DelZxg(code, setcode);
			Toast.makeText(mContext, "自选股删除成功." , Toast.LENGTH_SHORT).show();
		} else {
			tdxAppFuncs.getInstance().AddZxg(code, setcode);
			Toast.makeText(mContext, "自选股添加成功." , Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Finds the current security in the scroll list by setcode and code, then steps one entry with
	 * wraparound. Example with 5 entries: the current one at index 4 going next loads index 0, and
	 * index 0 going back loads index 4. If the current one is not found, nItem stays 0 and the
	 * first entry loads. Fewer than two entries only shows a toast.
	 */
	private void ProcessChangeGgByUpNextBtn(boolean IsNext) {
		JSONArray JsA_ZxgList = tdxProcessHq.getInstance()
				.GetGgScrollJsonDataArray();
		if (JsA_ZxgList == null || JsA_ZxgList.length() <= 1) {
			Toast.makeText(mContext, "无列表可切换", Toast.LENGTH_SHORT).show();
			return;
		}
		int nItem = 0;
		tdxGgxxUtil TargetUtil = null;
		try {
			int nTotalCount = JsA_ZxgList.length();
			tdxGgxxUtil tmpUtil = null;
			for (int i = 0; i < nTotalCount; i++) {

				String szZxgInfo = JsA_ZxgList.optString(i, "");
				tmpUtil = new tdxGgxxUtil(szZxgInfo);
				if (tmpUtil.mSetCode == msetcode
						&& tmpUtil.mszZqdm.contentEquals(mstrCode)) {

					if (IsNext) {
						if (i == (nTotalCount - 1)) {
							nItem = 0;
						} else {
							nItem = i + 1;
						}
					} else {
						if (i == 0) {
							nItem = nTotalCount - 1;
						} else {
							nItem = i - 1;
						}
					}
					break;
				}
			}

			TargetUtil = new tdxGgxxUtil(JsA_ZxgList.optString(nItem, ""));
			// An entry with an empty code changes nothing on screen.
			if (TargetUtil != null && !TextUtils.isEmpty(TargetUtil.mszZqdm)) {
				CloseFxtQjtj();
				InitCtrlZqInfo(TargetUtil.mszZqmc, TargetUtil.mszZqdm,
						TargetUtil.mSetCode, mCurFxNodeAction);
				SetZxgListAdapterCurZxg(TargetUtil.mszZqdm,
						TargetUtil.mSetCode);
				// 标记报价窗口点击
				tdxProcessHq.getInstance().SetTdxGgxxUtilHpChg(TargetUtil);
			}
		} catch (Exception e) {
			// Any parse error inside the loop is swallowed, and the current security stays.
			return;
		}
	}

	/**
	 * Rebuilds both period lists from node 0 of mBreedLabelCfg and returns the mAdapterZqArr
	 * field; when the config or its name list is missing, that list comes back empty. With nine
	 * names or fewer, every name with a non-empty action goes on the bar. With more, LAB_POPMENU
	 * entries are dropped, and LAB_FXT_1, LAB_FXT_MINN_120 and any action in
	 * ggHorizontalMenuAction go by name to mPopZqArr.
	 */
	private ArrayList<TdxActionLab.ActionItem> GetAdapterInitZqArr() {
		mPopZqArr.clear();
		mAdapterZqArr.clear();

		String szActionName = "";
		if (mBreedLabelCfg == null || mBreedLabelCfg.mListNode == null) {
			return mAdapterZqArr;
		}
		int nNodeIndex = 0;
		ArrayList<String> ArrStrActionName = mBreedLabelCfg.mListNode.get(
				nNodeIndex).GetItemMenuNameList(2);

		if (ArrStrActionName == null) {
			return mAdapterZqArr;
		}
		int nSize = ArrStrActionName.size();
		// Nine names is the threshold; ten or more triggers the split between bar and popup.
		if (nSize > 9) {
			boolean bIsPopMenu = false;
			for (int i = 0; i < nSize; i++) {
				szActionName = ArrStrActionName.get(i);
				String szAction = mBreedLabelCfg.mListNode.get(nNodeIndex)
						.GetLbMenuActionByName(szActionName);
				if (TextUtils.isEmpty(szAction)) {
					continue;
				}
				if ("LAB_POPMENU".contentEquals(szAction)) {
					continue;
				}
				TdxActionLab.ActionItem tmpItem = new TdxActionLab.ActionItem(szActionName, szAction,
						false);
				boolean IsPop = false;
				if (szAction.contentEquals("LAB_FXT_1") || szAction.contentEquals("LAB_FXT_MINN_120")) {
					IsPop = true;
				} else {
					IsPop = containsString(ggHorizontalMenuAction, szAction);
				}
				if (bIsPopMenu || IsPop) {
					mPopZqArr.add(szActionName);
				} else {
					mAdapterZqArr.add(tmpItem);
				}
				// 年线之后的周期都放入弹出菜单
				if (szAction.contentEquals("LAB_FXT_Y")) {
					// Applies only when no popup config exists. The flag is set after the
					// LAB_FXT_Y item has been placed, so that item stays on the bar and every
					// later item goes to the popup. Example: 12 names with LAB_FXT_Y at index 7
					// send indices 8 to 11 to the popup.
					if (ggHorizontalMenuAction == null || ggHorizontalMenuAction.length <= 0) {
						bIsPopMenu = true;
					}
				}
			}
			// A single trigger item, flagged true with action LAB_POPMENU, is appended last, and
			// only when at least one name went to the popup.
			if (!mPopZqArr.isEmpty()) {
				String szText = (checkVerResult == 1) ? "分钟" : "周期";
				TdxActionLab.ActionItem lastItem = new TdxActionLab.ActionItem(szText,
						"LAB_POPMENU", true);
				mAdapterZqArr.add(lastItem);
			}
		} else {
			// This branch does not skip LAB_POPMENU actions; with nine names or fewer, such an
			// entry stays on the bar like any other.
			for (int i = 0; i < nSize; i++) {
				szActionName = ArrStrActionName.get(i);
				String szAction = mBreedLabelCfg.mListNode.get(nNodeIndex)
						.GetLbMenuActionByName(szActionName);
				if (TextUtils.isEmpty(szAction)) {
					continue;
				}
				TdxActionLab.ActionItem tmpItem = new TdxActionLab.ActionItem(szActionName, szAction,
						false);
				mAdapterZqArr.add(tmpItem);
			}
		}
		return mAdapterZqArr;
	}
	
	/**
	 * Exact, case-sensitive match. A null or empty array, or an empty element, returns false.
	 */
	private boolean containsString(String[] str, String element) {
	    if (str == null || str.length <= 0 || TextUtils.isEmpty(element)) {
	        return false;
	    }
	    for (String string : str) {
	        if (string.equals(element)) {
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * With no popup names it only shows a toast.
	 */
	private void OnZqPopMenuClick() {
		if (mPopZqArr == null || mPopZqArr.size() == 0) {
			tdxAppFuncs.getInstance().ToastTs("暂无更多周期.");
			return;
		}
		// Width and item heights are scaled units; the popup opens below mAddDelZxg, shifted left
		// by the same 110 scaled units as its width.
		int nWidth =tdxAppFuncs.getInstance().GetValueByVRate( 110) ;
		int nItemHeightDefault =tdxAppFuncs.getInstance().GetValueByVRate( 44) ;
		int nItemHeightNeed = mPopZqArr.size() * nItemHeightDefault - tdxAppFuncs.getInstance().GetValueByVRate(3);
		int ConstItemHeight = tdxAppFuncs.getInstance().GetValueByVRate( 55) ;
		// Example, if GetValueByVRate returned its argument: 4 names give 4*44-3 = 173, 173/4 =
		// 43, and the smaller of 43 and 55 is 43.
		int listHeight = nItemHeightNeed / mPopZqArr.size();// 以需要的高度计算
		nItemHeightNeed = MIN(listHeight, ConstItemHeight);// 取最小的

		tdxPopupWindow mPopVipMenu = new tdxPopupWindow(mContext,
				nItemHeightNeed, false);
		mPopVipMenu.SetMenuNameList(mPopZqArr);

		mPopVipMenu.SetNodeName(FX_NODES);
		mPopVipMenu.setWidth(nWidth);
		mPopVipMenu.setFocusable(false);
		mPopVipMenu.setOutsideTouchable(true);
		mPopVipMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The height is capped so the popup fits below the top strip. Continuing the example:
		// min(4*43+5 = 177, short side - HQGG_HEIGHT).
		mPopVipMenu.setHeight(MIN(mPopZqArr.size()*nItemHeightNeed +tdxAppFuncs.getInstance().GetValueByVRate( 5) , tdxAppFuncs.getInstance().GetShortSide()-HQGG_HEIGHT));
		mPopVipMenu.showAsDropDown(mAddDelZxg,
				tdxAppFuncs.getInstance().GetValueByVRate(-110), 0);
		// The flag is applied to the content view after showing, and focus is enabled only after
		// the window is up.
		mPopVipMenu.getContentView().setSystemUiVisibility(FULL_SCREEN_FLAG);
		mPopVipMenu.setFocusable(true);
		mPopVipMenu.SetTdxListClickListener(new tdxPopupWindow.tdxListClickListener() {
			@Override
			public void onLabTextClick(int idx, String tag, String label) {
				// The tag and label select a menu in mBreedLabelCfg. The chosen entry is shown on
				// the bar as the popup item, then the period switch runs just as for a bar tap; an
				// unknown menu is ignored.
				tdxBreedLabelUtil.tdxBreedLabelMenu menu = mBreedLabelCfg.GetLbMenu(tag, label);
				if (menu != null) {
					TdxActionLab.ActionItem it = new TdxActionLab.ActionItem(menu.mstrMenuName,
							menu.mstrAction, true);
					mFxtLab.SetPopActionItem(it);
					ProcessFxNodesClick(menu);
				}

			}

			@Override
			public void onClick(View v) {
			}

		});
	}

	/**
	 * The dialog is created once and reused by ShowHisFstPop. Closing dismisses the dialog, and
	 * MoveCross passes the picked date to mhqfxt.
	 */
	private void InitHisFstView() {
		mHistoryFst = new HisFstDialog(mContext);
		mHistoryFst.InitView(mHandler, mContext);
		mHistoryFst.SetOnCloseListener(new HisFstDialog.OnCloseListener() {
			@Override
			public void OnClose() {
				mHisFstDialog.dismiss();
			}
		});

		mHistoryFst.SetOnProcessListener(new HisFstDialog.OnProcessListener() {
			@Override
			public void MoveCross(int nDate) {
				if (mhqfxt != null)
				{
					mhqfxt.MoveCross(nDate);
				}

			}
		});

		mHisFstDialog = new V3Dialog(mContext);
		mHisFstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mHisFstDialog.setContentView(mHistoryFst.GetShowView());
		mHisFstDialog.setCanceledOnTouchOutside(true);

		mHisFstDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
			}
		});

		// The window sits at the bottom, fills the full width and height (-1 is MATCH_PARENT), and
		// uses the screen background colour.
		Window dialogWindow = mHisFstDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		int ColorBKTmp = tdxColorSetV2.getInstance().GetHPGGKColor("BackColor");
		dialogWindow.setBackgroundDrawable(new ColorDrawable(ColorBKTmp));

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = -1;
		lp.height = -1; // 默认为-1，表示MATCH_PARENT;
		lp.alpha = 1.0f;

		dialogWindow.setAttributes(lp);
	}

	/**
	 * PARAM0 carries a nested JSON string with ZQNAME, ZQCODE and ZQSETCODE. If parsing fails,
	 * mHistoryFst keeps its previous security, but the dialog is still refreshed and shown; a null
	 * message only re-shows it.
	 */
	private void ShowHisFstPop(JSONObject JsO_PARAM0) {
		if (JsO_PARAM0 != null) {
			try {
				String strZtDate = JsO_PARAM0.optString("PARAM0");
				JSONObject JsO_ZTDATA = new JSONObject(strZtDate);

				String strZqName = JsO_ZTDATA.optString("ZQNAME", "");
				String strZqCode = JsO_ZTDATA.optString("ZQCODE", "");

				int nSetCode = JsO_ZTDATA.optInt("ZQSETCODE", 0);
				if (mHistoryFst != null) {
					mHistoryFst.SetZqInfo(nSetCode, strZqCode, strZqName);
				}
			} catch (Exception e) {
			}
		}

		if (mHistoryFst != null) {
			mHistoryFst.CtrlRefresh();
		}
		mHisFstDialog.show(true);
	}

	/**
	 * CreateSubView runs first so that mHqGg, mHqfstArea, mHqDrFst and mhqfxt exist before they
	 * are added. In the top strip the list icon is fixed at 50 on the left, the close button at 45
	 * on the right, and the quote row fills the space between. InitJsonHpxx runs last so the
	 * loaded security reaches every control.
	 */
	protected void initControl(Context context) {

		CreateSubView();

		LinearLayout.LayoutParams LP_NearestFill_LL = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout.LayoutParams LP_ZXGListIcon_RL = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(50),
				RelativeLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout.LayoutParams LP_HqggItem_RL = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_HqggClose_RL = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(45),
				RelativeLayout.LayoutParams.MATCH_PARENT);

		LinearLayout LL_HqggTop = new LinearLayout(mContext);
		LL_HqggTop.addView(mHqGg, LP_NearestFill_LL);

		View viewShowListIcon = GetShowListIconView();
		View viwwCloseHpBtn = GetCloseHpBtn();

		LP_ZXGListIcon_RL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		LP_HqggClose_RL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		LP_HqggItem_RL.addRule(RelativeLayout.LEFT_OF,
				viwwCloseHpBtn.getId());
		LP_HqggItem_RL.addRule(RelativeLayout.RIGHT_OF,
				viewShowListIcon.getId());

		viewShowListIcon.setLayoutParams(LP_ZXGListIcon_RL);
		LL_HqggTop.setLayoutParams(LP_HqggItem_RL);
		viwwCloseHpBtn.setLayoutParams(LP_HqggClose_RL);

		mHqGgLayout = new RelativeLayout(context);
		mHqGgLayout.setId(View.generateViewId());
		// The icon must be child 0, because SetListOpenIconState finds it by index and then checks
		// its tag.
		mHqGgLayout.addView(viewShowListIcon);
		mHqGgLayout.addView(LL_HqggTop);
		mHqGgLayout.addView(viwwCloseHpBtn);

		mFstLayout = new RelativeLayout(context);
		mFstLayout.setId(View.generateViewId());

		mDrFstLayout = new RelativeLayout(context);
		mDrFstLayout.setId(View.generateViewId());

		mFxtLayout = new RelativeLayout(context);
		mFxtLayout.setId(View.generateViewId());

		// Built from the config loaded in InitView; SetBreedType rebuilds the items for each
		// security.
		mFxtLab = new TdxActionLab(context);
		mFxtLab.SetBackgroundColor(tdxColorSetV2.getInstance().GetHPGGKColor(
				"BackColor"));
		mFxtLab.SetLbTxtColor(
				tdxColorSetV2.getInstance().GetHPGGKColor("BtnTxtColor_Sel"),
				tdxColorSetV2.getInstance().GetHPGGKColor("BtnTxtColor"));
		mFxtLab.SetLbImg("hp_lab_unsel", "hp_lab_sel", "hp_lab_unsel", "hp_lab_unsel");
		mFxtLab.InitView(GetAdapterInitZqArr());
		mFxtLab.GetShowView().setId(View.generateViewId());
		mFxtLab.SetTdxLabTextClickListener(new TdxActionLab.tdxLabTextClickListener() {

			@Override
			public void onLabTextClick(TdxActionLab.ActionItem tItem, boolean bMenuShow) {

				// A bar tap looks up the menu by node and name; an unknown menu does nothing.
				tdxBreedLabelUtil.tdxBreedLabelMenu menu = mBreedLabelCfg.GetLbMenu(
						tItem.mNodeName, tItem.mName);
				if(menu != null){
			 		ProcessFxNodesClick(menu);
				}
			}

			@Override
			public void onPopMenuClick() {
				OnZqPopMenuClick();
			}
		});

		// All three content layouts are stacked in mRcCont, and ProcessFxNodesClick keeps only one
		// of them visible.
		mRcZoneArray[0].mRcTop.addView(mHqGgLayout);
		mRcZoneArray[0].mRcLeft.addView(GetZxgListView());
		mRcZoneArray[0].mRcCont.addView(mFstLayout);
		mRcZoneArray[0].mRcCont.addView(mDrFstLayout);
		mRcZoneArray[0].mRcCont.addView(mFxtLayout);
		mRcZoneArray[0].mRcBottom.addView(SetRcBottomView());
		mFstLayout.addView(mHqfstArea.GetAddView(), LP_NearestFill_LL);
		mDrFstLayout.addView(mHqDrFst, LP_NearestFill_LL);
		mFxtLayout.addView(mhqfxt, LP_NearestFill_LL);
		
		InitJsonHpxx();
	}
	
	private View GetZxgListView() {
		// Passes the top strip height to the list area.
		return mHpListArea.GetShowView(HQGG_HEIGHT);
	}
	
	/**
	 * Lays out the bar from right to left: next at the right edge, up to the left of next,
	 * add/delete to the left of up, and the label bar filling the rest. Each button has 10
	 * top/bottom and 20 right margin (scaled). SetZxgBtnState runs at the end so up/next match the
	 * current list state.
	 */
	private View SetRcBottomView() {
		RelativeLayout LyHpBottom = new RelativeLayout(mContext);
		
		RelativeLayout.LayoutParams LpLab_RE = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LpAddZXG_RE = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(40),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LpUpZXG_RE = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(60),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LpNextZXG_RE = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(60),
				RelativeLayout.LayoutParams.MATCH_PARENT);

		int nMarginWidth = tdxAppFuncs.getInstance().GetValueByVRate(20);
		int nMarginHeight = tdxAppFuncs.getInstance().GetValueByVRate(10);
		LpLab_RE.setMargins(0, 0, nMarginWidth, 0);
		LpAddZXG_RE.setMargins(0, nMarginHeight, nMarginWidth, nMarginHeight);
		LpUpZXG_RE.setMargins(0, nMarginHeight, nMarginWidth, nMarginHeight);
		LpNextZXG_RE.setMargins(0, nMarginHeight, nMarginWidth, nMarginHeight);

		LpNextZXG_RE.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		LpUpZXG_RE.addRule(RelativeLayout.LEFT_OF,
				mNextZxgBtn.getId());
		LpAddZXG_RE.addRule(RelativeLayout.LEFT_OF,
				mUpZxgBtn.getId());
		LpLab_RE.addRule(RelativeLayout.LEFT_OF,
				mAddDelZxg.getId());

		mNextZxgBtn.setLayoutParams(LpNextZXG_RE);
		mUpZxgBtn.setLayoutParams(LpUpZXG_RE);
		mAddDelZxg.setLayoutParams(LpAddZXG_RE);
		mFxtLab.GetShowView().setLayoutParams(LpLab_RE);

		LyHpBottom.addView(mFxtLab.GetShowView());
		LyHpBottom.addView(mAddDelZxg);
		LyHpBottom.addView(mUpZxgBtn);
		LyHpBottom.addView(mNextZxgBtn);

		SetZxgBtnState(g_bHideRcLeft); // 设置按钮显示状态

		return LyHpBottom ;
	}

	/**
	 * With the list hidden (bHide true), up and next get width 60 and a right margin of 20; with
	 * the list shown, both drop to 0, which collapses them and moves add/delete to the right edge.
	 * It returns early until SetRcBottomView has given the buttons RelativeLayout params.
	 */
	private void SetZxgBtnState(boolean bHide) {
		if (mUpZxgBtn == null || mNextZxgBtn == null || mUpZxgBtn.getLayoutParams() == null) {
			return;
		}

		if (!(mUpZxgBtn.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
			return;
		}

		int nMarginWidth = bHide ? tdxAppFuncs.getInstance().GetValueByVRate(20) : 0;
		int nMarginHeight = tdxAppFuncs.getInstance().GetValueByVRate(10);
		((RelativeLayout.LayoutParams) mUpZxgBtn.getLayoutParams()).setMargins(
				0, nMarginHeight, nMarginWidth, nMarginHeight);
		((RelativeLayout.LayoutParams) mNextZxgBtn.getLayoutParams()).setMargins(
				0, nMarginHeight, nMarginWidth, nMarginHeight);

		mUpZxgBtn.getLayoutParams().width = bHide ? tdxAppFuncs
				.getInstance().GetValueByVRate(60) : 0;
		mNextZxgBtn.getLayoutParams().width = bHide ? tdxAppFuncs
				.getInstance().GetValueByVRate(60) : 0;
	}

	/**
	 * Hidden when the list is unsupported or already shown. Tapping it opens the list column and
	 * closes the drawing tools on mhqfxt.
	 */
	private View GetShowListIconView() {
		LinearLayout.LayoutParams LP_ListIcon_LL = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(28),
				tdxAppFuncs.getInstance().GetValueByVRate(28));

		LP_ListIcon_LL.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3),
				0, 0, 0);

		ImageView ImgOpen = new ImageView(mContext);
		ImgOpen.setId(View.generateViewId());
		ImgOpen.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(
				"hp_list_open"));

		LinearLayout LyOpen = new LinearLayout(mContext);
		LyOpen.setTag("ListOpenIcon");
		LyOpen.setGravity(Gravity.CENTER);
		LyOpen.setId(View.generateViewId());
		LyOpen.addView(ImgOpen, LP_ListIcon_LL);
		LyOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideShowZxgList(false);
				FxtCloseHX();
			}
		});

		if (!mbSupHpList || !g_bHideRcLeft) {
			LyOpen.setVisibility(View.GONE);
		}
		return LyOpen;
	}

	/**
	 * With mBackInHpFlag 1 the tap posts 0x50000014 to the app handler; otherwise it sends
	 * GGHPCLOSE to the OEM listener, and with no listener nothing happens.
	 */
	private View GetCloseHpBtn() {
		LinearLayout.LayoutParams LP_CloseIcon_LL = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(33),
				tdxAppFuncs.getInstance().GetValueByVRate(33));

		LP_CloseIcon_LL.setMargins(0, 0,
				tdxAppFuncs.getInstance().GetValueByVRate(5), 0);

		ImageView ImgClose = new ImageView(mContext);
		ImgClose.setId(View.generateViewId());
		ImgClose.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(
				"hp_close"));

		LinearLayout LyClose = new LinearLayout(mContext);
		LyClose.setGravity(Gravity.CENTER);
		LyClose.setId(View.generateViewId());
		LyClose.addView(ImgClose, LP_CloseIcon_LL);

		LyClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBackInHpFlag == 1){
					tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(0x50000014);
				} else {
					if (mOemListener != null) {
						tdxCallBackMsg tCallMsg = new tdxCallBackMsg("GGHPCLOSE");
						mOemListener.onOemNotify(tCallMsg.GetMsgObj());
					}
				}
			}
		});

		return LyClose;
	}
	
	/**
	 * The argument is the icon's own hide flag, so callers pass the inverse of the list state.
	 * When the list is unsupported, the icon is always hidden.
	 */
	private void SetListOpenIconState(boolean bHide) {
		bHide = mbSupHpList ? bHide : true;
		if (mHqGgLayout == null) {
			return;
		}
		View viewOpen = mHqGgLayout.getChildAt(0);
		if (viewOpen != null && viewOpen.getTag() != null
				&& viewOpen.getTag() instanceof String
				&& TextUtils.equals((String) viewOpen.getTag(), "ListOpenIcon")) {
			viewOpen.setVisibility(bHide ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The chart height leaves out the two bars. Example: GetHeight 1080 minus 79 minus 118 gives
	 * 883. Each child gets its own type, mViewType plus 102, 103 or 104, shares nNativeViewPtr,
	 * and receives 0x1000D038 once after InitControl; mhqfxt gets it with a param of "0".
	 */
	private void CreateSubView() {
		Bundle msbundle = new Bundle();
		msbundle.putBoolean("viewhp", true);
		msbundle.putInt("viewheight",
				tdxAppFuncs.getInstance().GetHeight()
				- HQGG_HEIGHT - BOTTOM_HEIGHT);
		mHqfstArea = new UIFstAreaViewHPExV3(0, nNativeViewPtr, mHandler,
				mContext, this, msbundle);
		mHqfstArea.setId(View.generateViewId());
		mHqfstArea.SetFstAreaHP();
		mHqfstArea.SetOnNotifyListener(new UIFstAreaViewHPExV3.OnNotifyListener() {
			@Override
			public void OnNotify(int nNotify_ID, tdxParam param, long nViewPtr) {
				// Re-enters this view's onNotify with its own native pointer instead of the
				// pointer the child passed.
				onNotify(nNotify_ID, param, nNativeViewPtr);
			}
		});

		if (tdxAppFuncs.getInstance().IsOemMode()) {
			// OEM mode only: a price tap sends GGWTJY with code, name, setcode, price, direction
			// and HPJY 1 to the OEM listener; a JSON error is only printed.
			mHqfstArea
					.SetOnPriceListener(new UIFstAreaViewHPExV3.OnPriceListener() {
						@Override
						public void OnPriceClick(String strPrice, String strDir) {
							if (mOemListener != null) {
								JSONObject JsPrl = new JSONObject();
								try {
									JsPrl.put("ZQCODE", mstrCode);
									JsPrl.put("ZQNAME", mstrName);
									JsPrl.put("ZQSETCODE", msetcode);
									JsPrl.put("ZQPRICE", strPrice);
									JsPrl.put("ZQDIR", strDir);
									JsPrl.put("HPJY", 1);

									tdxCallBackMsg tCallMsg = new tdxCallBackMsg(
											"GGWTJY");
									tCallMsg.SetParam(JsPrl.toString());
									mOemListener.onOemNotify(tCallMsg
											.GetMsgObj());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
		mHqDrFst = new mobileDrFst(mContext);
		mHqDrFst.InitControl(mViewType + 102, nNativeViewPtr, mHandler,
				mContext, this);
		mHqDrFst.OnCtrlNotify(0x1000D038, null);
		mHqDrFst.setId(View.generateViewId());

		tdxParam MParam = new tdxParam();
		MParam.setTdxParam(0, 0, "0");
		mhqfxt = new mobileFxt(mContext);
		mhqfxt.InitControl(mViewType + 103, nNativeViewPtr, mHandler, mContext,
				this);
		mhqfxt.OnCtrlNotify(0x1000D038, MParam);
		mhqfxt.SetCanAutoRefresh();// 横屏界面分析图自动刷新
		mhqfxt.setId(View.generateViewId());

		mHqGg = new mobileHqGg(mContext);
		mHqGg.setId(View.generateViewId());
		mHqGg.InitControl(mViewType + 104, nNativeViewPtr, mHandler, mContext,
				this);
		mHqGg.OnCtrlNotify(0x1000D038, null);
		// Tells the quote row the list state and whether a list exists, meaning at least two
		// scroll entries.
		mHqGg.SetZxgListHideState(g_bHideRcLeft, !IsSupZxgListView());
		mHqGg.SetHpPriceUD();
	}

	/**
	 * Skipped in OEM mode. The JSON comes from setBundleData, so that call must happen before
	 * InitView; with an empty string the parse throws, the error is printed, and no security is
	 * loaded.
	 */
	private void InitJsonHpxx() {
		if (tdxAppFuncs.getInstance().IsOemMode()) {

			return;
		}
		try {
			JSONObject JsO_PARAM0 = new JSONObject(mstrJsonHpxx);
			onCallBackMsgNotify(JsO_PARAM0);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * At least two scroll entries are needed, since one entry leaves nothing to switch to.
	 */
	private boolean IsSupZxgListView() {
		JSONArray JsA_ZxgList = tdxProcessHq.getInstance()
				.GetGgScrollJsonDataArray();
		if (JsA_ZxgList == null || JsA_ZxgList.length() <= 1) {
			return false; // 无自选股列表数据不支持
		}
		return true;
	}

	/**
	 * An empty action or one not found in FX_NODES selects the first bar item. A found menu is
	 * tried first in the popup names, then on the bar; if neither matches, the first item is
	 * selected.
	 */
	public void ResetFxtLabByAction(String szAction) {
		if (mFxtLab == null || mBreedLabelCfg == null)
			return;
		if (TextUtils.isEmpty(szAction)) {
			mFxtLab.InitFirstItem();
			return;
		}

		tdxBreedLabelUtil.tdxBreedLabelMenu menu = mBreedLabelCfg.GetLbMenuByAction(FX_NODES,
				szAction);
		if (menu != null) {
			if (ResetFxtLabFromPop(menu)) {
				return;
			}
			boolean bRet = mFxtLab.SetActionAndCallBack(menu.mstrAction);
			if (!bRet) {
				mFxtLab.InitFirstItem();
			}

		} else {
			mFxtLab.InitFirstItem();
		}
	}
	
	/**
	 * Compares menu names, because mPopZqArr stores names only; a match is shown as the popup item
	 * and the period switch runs directly.
	 */
	private boolean ResetFxtLabFromPop(tdxBreedLabelUtil.tdxBreedLabelMenu menu) {
		if (menu == null || mPopZqArr == null) {
			return false;
		}
		
		for (int i = 0; i < mPopZqArr.size(); i++) {
			if (TextUtils.equals(menu.mstrMenuName, mPopZqArr.get(i))) {
				TdxActionLab.ActionItem it = new TdxActionLab.ActionItem(menu.mstrMenuName, menu.mstrAction, true);
				mFxtLab.SetPopActionItem(it);
				ProcessFxNodesClick(menu);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * OEM mode only: re-applies colours to mHqfstArea and the background.
	 */
	public void RetSkin() {
		if (!tdxAppFuncs.getInstance().IsOemMode())
			return;
		if (mHqfstArea != null) {
			mHqfstArea.RetSkin();
		}
		if (mShowLayout != null)
			mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance()
					.GetHPGGKColor("BackColor"));
	}
	
	private void SetShowFxtCmfb(boolean bShow) {
		if (mhqfxt != null) {
			mhqfxt.SetShowCmfb(bShow);
		}
	}

	/**
	 * Resets the shared initial count first, then makes mhqfxt re-read the setfxtinitdrawnum
	 * setting with "1".
	 */
	private void InitFxtDrawNum() {
		tdxProcessHq.getInstance().InitHpKInitNum();
		if (mhqfxt != null) {
			mhqfxt.CheckUserSetByKey("setfxtinitdrawnum", "1");
		}
	}

	/**
	 * For gghpxx the order is: drawing flag and BackInHP first, setting refreshes next, then
	 * InitCtrlZqInfo with the LABELPOS period, the list highlight and the cmfb flag. That branch
	 * returns 1 without calling the base. Other types fall through to super; a JSONException, such
	 * as a missing MSGTYPE or a bad PARAM0, returns 0.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject param) {
		try {
			String strMsgType = param.getString("MSGTYPE");
			if (strMsgType.equalsIgnoreCase("gghpxx")) {

				String strJsonOemVip = param.optString("PARAM0");
				JSONObject JsO_OemVipData = new JSONObject(strJsonOemVip);
				// OpenHX is used only once, by ProcessOpenHX on the first switch to a chart
				// period.
				mbInitOpenHX = JsO_OemVipData.optBoolean("OpenHX", false);

				int nShowCmfb = JsO_OemVipData.optInt("SHOWCMFB", 0);
				String strZqCode = JsO_OemVipData.optString("ZQCODE", "");
				String strZqName = JsO_OemVipData.optString("ZQNAME",
						"");
				int nSetCode = JsO_OemVipData.optInt(
						"ZQSETCODE", 0);
				String strLabAction = JsO_OemVipData.optString("LABELPOS");
				
				mBackInHpFlag = JsO_OemVipData.optInt("BackInHP", 0);

				RetSkin();
				InitFxtDrawNum();
				CheckDjZqInfo();
				CheckFxtQkSL();
				CheckFxtStyle();
				// Acts only for setcode 71.
				SetOemListenerGgT5PK(nSetCode);
				InitCtrlZqInfo(strZqName, strZqCode, nSetCode, strLabAction);
				SetZxgListAdapterCurZxg(strZqCode, nSetCode);
				SetShowFxtCmfb(nShowCmfb > 0);
				return 1;
			} else if (strMsgType.equals("ZbUpDate")) {
				if (mhqfxt != null) {
					mhqfxt.ReCalcZb(0);
				}
			} else if (strMsgType.equalsIgnoreCase("SETZDYFSTDJ")) {
				if (mHqfstArea != null) {
					mHqfstArea.CheckDjZq();
				}
			} else if (strMsgType.equalsIgnoreCase("SETZDYFXTDJ")) {
				if (mhqfxt != null) {
					mhqfxt.CheckDjZq();
				}
			}
			return super.onCallBackMsgNotify(param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * An empty breed type leaves the current config in place, and a failed load falls back to
	 * "AGG". Unless the XNZQ proxy returns 1, the items are sorted and the label bar is rebuilt;
	 * when it returns 1, the bar keeps its old items even if the config changed.
	 */
	private void SetBreedType(String szName, String szCode, int nSetCode) {
		if (TextUtils.isEmpty(szCode)) {
			return;
		}

		String breedType = tdxProcessHq.getInstance().GetBreedTypeStr(szName,
				szCode, nSetCode);
		if (!TextUtils.isEmpty(breedType)) {
			mBreedLabelCfg = mBreedLabelUtil.LoadBreedCfg(breedType);
			if (mBreedLabelCfg == null) {
				mBreedLabelCfg = mBreedLabelUtil.LoadBreedCfg("AGG");
			}
			if (tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_XNZQ_VERSION", "", null) != 1) {
				tdxItemInfo tempItem = mBreedLabelCfg.mGgV2RootItem;
				if (tempItem != null) {
					String szSortPrefix = HqTabSortXml.getInstance().LoadOnce(szCode, tempItem, breedType);
					HqTabSortXml.getInstance().SortV2RootItem(tempItem, szSortPrefix, mBreedLabelCfg);
				}
				ArrayList<TdxActionLab.ActionItem> mAdapterZqArr = GetAdapterInitZqArr();
				mFxtLab.InitView(mAdapterZqArr);
			}
			
		}
	}

	/**
	 * The fields are stored first because ResetHqFxtZqInfo reads them. The same code/name/setcode
	 * param goes to mHqGg and mHqDrFst. SetBreedType comes before ResetFxtLabByAction so the
	 * period is picked on the rebuilt bar.
	 */
	private void InitCtrlZqInfo(String szName, String szCode, int nSetCode, String fxAction) {
		tdxParam tPararm = new tdxParam();
		tPararm.setTdxParam(0, 3, "" + szCode); // 代码
		tPararm.setTdxParam(1, 3, "" + szName); // 名称
		tPararm.setTdxParam(2, 0, "" + nSetCode); // 市场

		msetcode = nSetCode;
		mstrCode = szCode;
		mstrName = szName;
		ResetHqFxtZqInfo();

		boolean bLevel2Style = IsLevel2Style(nSetCode, szCode, szName);
		mHqfstArea.SetZqInfo(nSetCode, szCode, szName, bLevel2Style);
		mHqGg.OnCtrlNotify(0x1000D035, tPararm);
		mHqDrFst.OnCtrlNotify(0x1000D035, tPararm);
		// Level-2 style shows 10 bid/ask levels; otherwise 5.
		if (bLevel2Style) {
			mHqfstArea.SetBspNum(10);
		} else {
			mHqfstArea.SetBspNum(5);
		}

		mHqfstArea.XxpkInvalidate();
		SetAddDelIcon(szCode, nSetCode);
		SetBreedType(szName, szCode, nSetCode);
		
		ResetFxtLabByAction(fxAction);
	}

	/**
	 * Normally passes the shown security to mhqfxt. Under LAB_QQ_BD it passes the one from
	 * GetQqBdZqxx, and when there is none it passes an empty code with setcode 0.
	 */
	private void ResetHqFxtZqInfo() {
		int nSetCode = msetcode;
		String szCode = mstrCode;
		String szName = mstrName;
		if (mCurFxNodeAction != null && mCurFxNodeAction.contentEquals("LAB_QQ_BD")) {
			tdxGgxxUtil xxUtil = tdxProcessHq.getInstance().GetQqBdZqxx(mstrCode, msetcode);
			if (xxUtil != null) {
				nSetCode = xxUtil.mSetCode;
				szCode = xxUtil.mszZqdm;
				szName = xxUtil.mszZqmc;
			} else {
				nSetCode = 0;
				szCode = "";
				szName = "";
			}
		}
		
		tdxParam tPararm = new tdxParam();
		tPararm.setTdxParam(0, 3, "" + szCode); // 代码
		tPararm.setTdxParam(1, 3, "" + szName); // 名称
		tPararm.setTdxParam(2, 0, "" + nSetCode); // 市场

		if (mhqfxt != null) {
			mhqfxt.OnCtrlNotify(0x1000D035, tPararm);
		}
	}

	/**
	 * OEM mode hands over to SetOemJyBST; with no current code nothing happens. A null message
	 * updates both charts with date 0. Otherwise FROM picks ZST, FXT or neither; an unknown value
	 * or a parse failure updates nothing.
	 */
	private void SetJyBSData(JSONObject JsO_Value) {
		if (tdxAppFuncs.getInstance().IsOemMode()) {
			SetOemJyBST(JsO_Value);
			return;
		}

		if (mstrCode == null || mstrCode.isEmpty()) {
			return;
		}
		boolean bZST = true;
		boolean bFXT = true;
		int nDate = 0;
		if (JsO_Value != null) {
			bZST = false;
			bFXT = false;
			try {
				String PARAM0 = JsO_Value.optString("PARAM0");
				JSONObject JsO_Param = new JSONObject(PARAM0);
				String strFrom = JsO_Param.optString("FROM", "");
				nDate = JsO_Param.optInt("DATE", 0);
				if (strFrom != null && strFrom.contentEquals("ZST")) {
					bZST = true;
				}
				if (strFrom != null && strFrom.contentEquals("FXT")) {
					bFXT = true;
				}
			} catch (Exception e) {
			}
		}

		if (bFXT) {
			if (mhqfxt != null) {
				mhqfxt.SetJyCccbx(
						tdxProcessHq.getInstance().GetHqggJyData()
								.GetCccbxInfo(mstrCode, msetcode));
				mhqfxt.SetJyBSTData(
						tdxProcessHq.getInstance().GetHqggJyData()
								.GetFxtJyBSTData(mstrCode, msetcode));
			}
		}

		// A negative date is clamped to 0 before the fst request.
		if (nDate <= 0) {
			nDate = 0;
		}
		if (bZST) {
			if (mHqfstArea != null) {
				mHqfstArea.SetJyCccbx(tdxProcessHq.getInstance().GetHqggJyData()
						.GetCccbxInfo(mstrCode, msetcode));
				mHqfstArea.SetJyBSTData(tdxProcessHq.getInstance().GetHqggJyData()
						.GetFstJyBSTData(mstrCode, msetcode, nDate));
			}
		}

	}
	
	/**
	 * FROM must be FXT or ZST, and a missing interface ends the call. CCCBX > 0 requests cost-line
	 * data, whose reply goes to the chart named by FROM; JYBST > 0 requests bs data from the
	 * matching source. The replies can arrive later, so each callback checks its control again.
	 */
	private void SetOemJyBST(JSONObject JsO_Value) {
		if (JsO_Value == null) {
			return;
		}
		String szReqFrom = "";
		String szZqCode = "";
		int nSetCode = 0;
		int nLevel = 0;
		int nReqCCCBX = 0;
		int nReqJYBST = 0;
		int nDate = 0;

		try {
			String szParam = JsO_Value.optString("PARAM0");
			JSONObject JsO_Param = new JSONObject(szParam);
			szReqFrom = JsO_Param.optString("FROM", "");
			nDate = JsO_Param.optInt("DATE", 0);
			nSetCode = JsO_Param.optInt("ZQSETCODE", 0);
			szZqCode = JsO_Param.optString("ZQCODE", "");
			nLevel = JsO_Param.optInt("LEVEL", 0);
			nReqCCCBX = JsO_Param.optInt("CCCBX", 0);
			nReqJYBST = JsO_Param.optInt("JYBST", 0);
		} catch (Exception e) {
		}

		if (TextUtils.isEmpty(szReqFrom)) {
			return;
		}

		if (!szReqFrom.contentEquals("FXT") && !szReqFrom.contentEquals("ZST")) {
			return;
		}
		ITdxGetJYBSInfoInterface oemInterface = tdxProcessHq.getInstance()
				.GetJYBSInfoINterface();
		if (oemInterface == null) {
			return;
		}

		try {
			JSONObject Param = new JSONObject();
			Param.put("code", szZqCode);
			Param.put("setcode", nSetCode);
			Param.put("level", nLevel);
			Param.put("date", nDate);

			// Final copy so the callback can read the source.
			final String szFrom = szReqFrom;
			if (nReqCCCBX > 0) {
				oemInterface.GetCccbxByStkInfo(Param,
						new ITdxGetJYBSInfoInterface.tdxGetCccbxListener() {
							@Override
							public void onGetCccbxData(JSONObject JsO_Cccbx) {
								if (TextUtils.equals(szFrom, "FXT")) {
									if (mhqfxt != null) {
										mhqfxt.SetJyCccbx(JsO_Cccbx.toString());
									}
								} else if (TextUtils.equals(szFrom, "ZST")) {
									if (mHqfstArea != null) {
										mHqfstArea.SetJyCccbx(JsO_Cccbx.toString());
									}
								}
							}
						});
			}

			if (nReqJYBST > 0) {
				if (szReqFrom.contentEquals("FXT")) {
					oemInterface
							.GetFxtBSDataByStkInfo(
									Param,
									new ITdxGetJYBSInfoInterface.tdxGetFxtBSDataListener() {
										@Override
										public void onGetFxtBSData(JSONObject JsO_FxtBS) {
											if (mhqfxt != null) {
												mhqfxt.SetJyBSTData(JsO_FxtBS.toString());
											}
										}
									});
				} else if (szReqFrom.contentEquals("ZST")) {
					oemInterface
							.GetZstBSDataByStkInfo(
									Param,
									new ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener() {
										@Override
										public void onGetZstBSData(JSONObject JsO_ZstBS) {
											if (mHqfstArea != null) {
												mHqfstArea.SetJyBSTData(JsO_ZstBS.toString());
											}
										}
									});
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * OEM mode only: sends the whole message on to the OEM listener unchanged.
	 */
	private void ProcessTapBSInfo(JSONObject JsO_Value) {
		if (JsO_Value == null) {
			return;
		}

		if (!tdxAppFuncs.getInstance().IsOemMode())
			return;
		if (mOemListener != null) {
			mOemListener.onOemNotify(JsO_Value);
		}
	}

	/**
	 * For setcode 71 it asks the OEM listener; a reply of "1" sends param "1", and any other
	 * value, including a non-number, sends "0". A null reply sends nothing.
	 */
	private void SetOemListenerGgT5PK(int nSetCode) {
		if (nSetCode == 71) {
			if (mOemListener != null) {
				tdxCallBackMsg tCallMsg = new tdxCallBackMsg("showggt5pk");
				String strRet = mOemListener.onOemNotify(tCallMsg.GetMsgObj());
				if (strRet != null) {
					int nRet = 0;
					try {
						nRet = Integer.parseInt(strRet);
					} catch (Exception e) {
					}
					tdxParam MParam = new tdxParam();
					if (nRet == 1) {
						MParam.setTdxParam(0, 0, "1");
					} else {
						MParam.setTdxParam(0, 0, "0");
					}
					mHqfstArea.OnCtrlNotify(0x1000D042, MParam);
				}
			}
		}
	}

	/**
	 * Stored for InitJsonHpxx; a missing GGHPXX key becomes the empty string.
	 */
	@Override
	public void setBundleData(Bundle perMsg) {
		if (perMsg == null)
			return;
		mstrJsonHpxx = perMsg.getString("GGHPXX");
		if (mstrJsonHpxx == null) {
			mstrJsonHpxx = "";
		}
	}

	/**
	 * Every case ends by calling the base onNotify. For 0x1000F003, PARAM1 is a JSON object whose
	 * MSGTYPE picks the handler; JSON errors are printed and the dispatch stops there.
	 */
	@Override
	public int onNotify(int nNotify_ID, tdxParam param, long nViewPtr) {
		switch (nNotify_ID) {
			case 0x1000D03E:
				if (param != null) {
					if (mHqGg != null) {
						mHqGg.OnCtrlNotify(0x1000D03E, param);
					}
				}
				break;
			case 0x1000D03F:
				if (mHqGg != null) {
					mHqGg.OnCtrlNotify(0x1000D03F, null);
				}
				break;
			case 0x1000D045:
				PzxxRechqData(param);
				break;
			case 0x1000D071: // 报价点击事件
				// The popup opens only when HPPKSHOWMODE is 1.
				if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HPPKSHOWMODE", 0) == 1) {
					hqggPzxxClick();
				}
				break;

			case 0x1000F003:
				String PARAM1 = param.getParamByNo(1);
				try {
					JSONObject JsO_Value = new JSONObject(PARAM1);
					String strMsgType = JsO_Value.getString("MSGTYPE");
					if (strMsgType.equals("FXTSETZB")) {
						SetGgfxZb(JsO_Value);
					} else if (strMsgType.equals("ZSTSETZB")) {
						SetGgfxZb(JsO_Value);
					} else if (strMsgType.equals("HISZST")) {
						ShowHisFstPop(JsO_Value);
					} else if (strMsgType.equals("REFRESHHISZST")) {
						if (mHistoryFst == null) {
							// This break leaves the switch; the history view refreshes only while
							// its dialog is showing.
							break;
						}
						if (mHisFstDialog.isShowing())
							mHistoryFst.CtrlRefresh();
					} else if (strMsgType.equals("CMFBHELP")) {
						CallCmfbHelp();
					} else if (strMsgType.equals("OpenViewByItemID")) {
						String strParam = JsO_Value.optString("PARAM0");
						OpenViewByItemID(new JSONObject(strParam));
					} else if (strMsgType.equals("SETDJZQXX")) {
						SetDjZqInfo(JsO_Value);
					} else if (strMsgType.equals("SETFXTFQ")) {
						SetFxtFq(JsO_Value);
					} else if (strMsgType.equals("FXTQXBD")) {
						CallQxbd(JsO_Value);
					} else if (strMsgType.equals("XZDRFSTDAY")) {
						SetXzDrFstDay(JsO_Value);
					} else if (strMsgType.equals("HQGGJYBSDATA")) {
						SetJyBSData(JsO_Value);
					} else if (strMsgType.contentEquals("HQFXTQJTJDATA")) {
						String strParam = JsO_Value.optString("PARAM0");
						SetFxtQjtjData(new JSONObject(strParam));
					} else if (strMsgType.equals("HQGGTAPBSINFO")) {
						ProcessTapBSInfo(JsO_Value);
					} else if(strMsgType.equals("OnTimerPzxx")) { // 状态栏隐藏设置
						// Both conditions must hold: a status bar exists and the main activity is
						// a tdxMainActivity.
						if (tdxAppFuncs.getInstance().GetStatusBarHeight(mContext) > 0 
								&& tdxAppFuncs.getInstance().getMainActivity() instanceof tdxMainActivity) {
							tdxStaticHqFuns.SetHideStatusBar(true);
						}
					} else if (TextUtils.equals(strMsgType, "SETFXTHX")) {
						SetFxtHXBottomToolBar(JsO_Value);
					} else if (TextUtils.equals(strMsgType, "SETFXTHXOVER")) {
						SetFxtHxOver();
					} else if (TextUtils.equals(strMsgType, "SETFXTSELECTDRAWLINE")) {
						SetFxtSelectDrawLine(JsO_Value);
					} else if (TextUtils.equals(strMsgType, "FXTSHOWMAGNIFIER")) {
						FxtShowMagnifier(JsO_Value);
					} else if (TextUtils.equals(strMsgType, "FXTCLOSEMAGNIFIER")) {
						FxtCloseMagnifier(JsO_Value);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
		return super.onNotify(nNotify_ID, param, nViewPtr);
	}
	
	//报价点击事件
	private void hqggPzxxClick() {
		// Opens a popup for the current security, anchored on the quote row.
		NativeCtrlInDialogOrPop ctrlItem = new NativeCtrlInDialogOrPop(mContext);
		ctrlItem.setStockInfo(mstrName, mstrCode, msetcode);
		ctrlItem.ShowPopView(mHqGg);
	}
	
	/**
	 * The dialog is shown first and the close listener attached after; on close, mHqDrFst
	 * recalculates its day count.
	 */
	public void SetXzDrFstDay(JSONObject JsO) {
		if (JsO == null) {
			return;
		}
		try {
			String strParam = JsO.optString("PARAM0");
			JSONObject JsO_Param = new JSONObject(strParam);
			String tempZqTypeT = JsO_Param.optString("TYPE", "");

			UISetDrFstDayViewV2 mUISetDrFstDayView = new UISetDrFstDayViewV2(mContext, true);
			mUISetDrFstDayView.ShowDialog(mContext);
			mUISetDrFstDayView
					.SetOnDialogCloseListener(new UISetDrFstDayViewV2.OnDialogCloseListener() {
						@Override
						public void OnDialogClose() {
							if (mHqDrFst != null) {
								mHqDrFst.FixDayNum();
							}
						}
					});
		} catch (Exception e) {
		}

	}

	/**
	 * PARAM1 is a JSON array: index 0 setcode, 1 code, 2 name, 3 price, 4 change. Only data for
	 * the security on screen updates the current row of the list area.
	 */
	private void PzxxRechqData(tdxParam param) {
		if (param == null)
			return;
		String PARAM1 = param.getParamByNo(1);
		try {
			JSONArray array = new JSONArray(PARAM1);
			int nSetCode = array.optInt(0);// 证券市场
			String zqdm = array.optString(1);// 证券代码
			String zqmc = array.optString(2);// 证劵名称
			String zqPrice = array.optString(3);// 证券现价
			String zqZAF = array.optString(4);// 证券涨跌幅
			String zqZhName = array.optString(5);
			int IsSetOk = array.optInt(6, 0);
			int IsShowJE = array.optInt(7, 0);
			int nMaxSpace = array.optInt(8, 0);
			int nLastHand = array.optInt(9, 0);
			int nPredictRate = array.optInt(10, 0);
			int nRiseNum = array.optInt(11, 0);
			int nFallNum = array.optInt(12, 0);

			if (TextUtils.equals(mstrCode, zqdm) && nSetCode == msetcode) {
				if (mHpListArea != null) {
					JSONObject JsO_CurHq = new JSONObject();
					JsO_CurHq.put("ZQCODE", zqdm);// 证券代码
					JsO_CurHq.put("name", zqmc);// 证券名称
					JsO_CurHq.put("setcode", nSetCode);// 证券市场
					JsO_CurHq.put("Price", zqPrice);// 证券现价
					JsO_CurHq.put("ZAF", zqZAF);// 证券涨跌幅

					mHpListArea.SetCurHqInfo(JsO_CurHq);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The toolbar is created once, anchored to the bottom of mShowLayout at BOTTOM_HEIGHT, and
	 * added after the zones so it covers the bottom bar. HXMODE 1 shows it, hides the list,
	 * records the drawing operation and, in Flutter mode, removes drawings by key; any other mode
	 * hides it. The float bar appears only for HXMODE 1 with SHOWFLAG 1, while the line params are
	 * always passed on. Parse errors are swallowed.
	 */
	private void SetFxtHXBottomToolBar(JSONObject JsO_Value) {
		if (JsO_Value == null) {
			return;
		}
		
		try {
			String PARAM0 = JsO_Value.optString("PARAM0");
			JSONObject JsO_Param = new JSONObject(PARAM0);
			String strFrom = JsO_Param.optString("TYPE", "");
			int nHXMode = JsO_Param.optInt("HXMODE", 0);
			int nShow = JsO_Param.optInt("SHOWFLAG", 0);
			int nLineColor = JsO_Param.optInt("LINECOLOR", 0);
			int nLineType = JsO_Param.optInt("LINETYPE", 0);
			int nLineWidth = JsO_Param.optInt("LINEWIDTH", 0);
			if (mHXBottomToolBar == null) {
				RelativeLayout.LayoutParams LPSelf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BOTTOM_HEIGHT + tdxAppFuncs.getInstance().GetValueByVRate(0));
				LPSelf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				mHXBottomToolBar = new TdxToolBarHX(mContext, LPSelf.height);
				mHXBottomToolBar.SetOnToolBarClickListener(new TdxToolBarHX.OnToolBarClickListener() {
					
					@Override
					public void onToolBarClick(int nHXID, int nHideShow) {
						if (mhqfxt == null) {
							return;
						}
						
						// For ID -606, nHideShow 0 passes true to SetHideShowHX and hides the
						// float bar; 1 passes false and shows it. Every other ID selects a drawing
						// tool.
						if (nHXID == -606) {
							// 显示隐藏画线
							mhqfxt.SetHideShowHX(nHideShow == 0);
							ShowHXFloatBar(nHideShow == 1);
						} else {
							mhqfxt.SetHxID(nHXID);
						}
						
					}
				});
				mShowLayout.addView(mHXBottomToolBar.GetShowView(), LPSelf);
			}
			
			if (mHXBottomToolBar != null) {
				if (nHXMode != 1) {
					mHXBottomToolBar.GetShowView().setVisibility(View.GONE);
				} else {
					mHXBottomToolBar.GetShowView().setVisibility(View.VISIBLE);
					HideShowZxgList(true);
					tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("HUAXIAN", "画线", "", tdxKEY.KEY_XWTJ_CMD, "", "");
					
					// 供flutter用
                    if (mbUseFlutterHqgg) {
						FlutterHqRootFunc.removeHxByKey(FlutterCtrlBridge.getZqInfo(msetcode, mstrCode, "").toString());
                    }
				}
				
				mHXBottomToolBar.SetShowFlagHX(nShow);
			}
			
			ShowHXFloatBar((nHXMode == 1 && nShow == 1));
			SetHXFloatBarParm(nLineColor, nLineType, nLineWidth);
			
		} catch (Exception e) {
		}
	}
	
	private void SetFxtHxOver() {
		if (mHXBottomToolBar != null) {
			mHXBottomToolBar.SetFxtHxOver();
		}
	}
	
	/**
	 * Created on first use and added last to mShowLayout, so later calls only switch its
	 * visibility.
	 */
	private void ShowHXFloatBar(boolean bShow) {
		if (mHXFloatBar == null) {
			mHXFloatBar = new TdxFloatToolBarHX(mContext);
			mHXFloatBar.SetBarClickListener(new TdxFloatToolBarHX.OnBarClickListener() {
				
				@Override
				public void OnClick(int nType, float fValue) {
					ProcessFloatBarClick(nType, fValue);
				}
			});
			mShowLayout.addView(mHXFloatBar);
		}
		if (bShow) {
			mHXFloatBar.setVisibility(View.VISIBLE);
		} else {
			mHXFloatBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The float value is cut to an int; types 1 to 4 set colour, width, line type or delete, and
	 * other types do nothing.
	 */
	private void ProcessFloatBarClick(int nType, float fValue) {
		switch (nType) {
		case 1: // 颜色
			if (mhqfxt != null) {
				mhqfxt.SetSelectLineColor((int) fValue);
			}
			break;
		case 2: // 线宽
			if (mhqfxt != null) {
				mhqfxt.SetSelectLineWidth((int) fValue);
			}
			break;
		case 3: // 线型
			if (mhqfxt != null) {
				mhqfxt.SetSelectLineType((int) fValue);
			}
			break;
		case 4: // 删除
			if (mhqfxt != null) {
				mhqfxt.DelSelectHX();
			}
			break;
		default:
			break;
		}
	}
	
	private void SetHXFloatBarParm(int nLineColor, int nLineType, int nLineWidth) {
		if (mHXFloatBar != null) {
			mHXFloatBar.SetHXFloatBarParm(nLineColor, nLineType, nLineWidth);
		}
	}
	
	/**
	 * Only passes the selected line's colour, type and width to the float bar.
	 */
	private void SetFxtSelectDrawLine(JSONObject JsO_Value) {
		if (JsO_Value == null) {
			return;
		}
		
		try {
			String PARAM0 = JsO_Value.optString("PARAM0");
			JSONObject JsO_Param = new JSONObject(PARAM0);
			String strFrom = JsO_Param.optString("TYPE", "");
			int nLineColor = JsO_Param.optInt("LINECOLOR", 0);
			int nLineType = JsO_Param.optInt("LINETYPE", 0);
			int nLineWidth = JsO_Param.optInt("LINEWIDTH", 0);
			SetHXFloatBarParm(nLineColor, nLineType, nLineWidth);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Created on first use, with mShowLayout as parent, mhqfxt as target and a size of 155 scaled
	 * units. Each call refreshes it at X/Y, shows it and hides the float bar.
	 */
	private void FxtShowMagnifier(JSONObject JsO_Value) {
		if (JsO_Value == null) {
			return;
		}
		
		try {
			String PARAM0 = JsO_Value.optString("PARAM0");
			JSONObject JsO_Param = new JSONObject(PARAM0);
			String strFrom = JsO_Param.optString("TYPE", "");
			int nX = JsO_Param.optInt("X", 0);
			int nY = JsO_Param.optInt("Y", 0);
			if (mHXMagnifier == null) {
				TdxMagnifier.Builder MBuilder = new TdxMagnifier.Builder();
				MBuilder.parent(mShowLayout);
				MBuilder.target(mhqfxt);
				MBuilder.size(tdxAppFuncs.getInstance().GetValueByVRate(155));
				mHXMagnifier = new TdxMagnifier(mContext, MBuilder);
				mShowLayout.addView(mHXMagnifier);
			}
			mHXMagnifier.Refresh(nX, nY);
			mHXMagnifier.setVisibility(View.VISIBLE);
			ShowHXFloatBar(false);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Does nothing if no magnifier was ever shown. With a null message the float bar stays hidden;
	 * otherwise it comes back only for HXMODE 1 with SHOWFLAG 1.
	 */
	private void FxtCloseMagnifier(JSONObject JsO_Value) {
		if (mHXMagnifier != null) {
			mHXMagnifier.setVisibility(View.GONE);
			if (JsO_Value == null) {
				return;
			}
			try {
				String PARAM0 = JsO_Value.optString("PARAM0");
				JSONObject JsO_Param = new JSONObject(PARAM0);
				int nHXMode = JsO_Param.optInt("HXMODE", 0);
				int nShow = JsO_Param.optInt("SHOWFLAG", 0);
				ShowHXFloatBar(nHXMode == 1 && nShow == 1);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Updates the static flag that later instances and ViewRcZone read, changes the column, lays
	 * it out again, then sets the open icon to the inverse state and resizes the up/next buttons.
	 */
	private void HideShowZxgList(boolean bHide) {
		if (!bHide) {
			if (mRcZoneArray[0] != null) {
				g_bHideRcLeft = false;
				mRcZoneArray[0].mRcLeft
						.setVisibility(View.VISIBLE);
				mRcZoneArray[0].mLayout.requestLayout();
			}
		} else {
			if (mRcZoneArray[0] != null) {
				g_bHideRcLeft = true;
				mRcZoneArray[0].mRcLeft
						.setVisibility(View.GONE);
				mRcZoneArray[0].mLayout.requestLayout();
			}
		}
		SetListOpenIconState(!bHide);
		SetZxgBtnState(bHide);
	}
	
	private void FxtCloseHX() {
		// 关闭画线工具栏
		if (mhqfxt != null) {
			mhqfxt.SetFxtCloseHX();
		}
	}
	
	private void FxtOpenHX() {
		// 打开画线工具栏
		if (mhqfxt != null) {
			mhqfxt.SetFxtOpenHX();
		}
	}

	/**
	 * OEM mode goes to SetZszqGgfxZb. Otherwise ASSIT defaults to 1 and AC0 to AC2 are passed
	 * under keys "0" to "2"; the lock allows only one dialog at a time.
	 */
	public void SetGgfxZb(JSONObject JsO)
	{
		if (tdxAppFuncs.getInstance().IsOemMode()) {
			SetZszqGgfxZb(JsO);
			return;
		}

		if (JsO == null) {
			return;
		}

		try {
			String PARAM0 = JsO.optString("PARAM0");
			JSONObject JsO_OemVipData = new JSONObject(PARAM0);

			int nAssit = JsO_OemVipData.optInt("ASSIT", 1);
			String strZbType = JsO_OemVipData.optString("TYPE", "");
			String strAc0 = JsO_OemVipData.optString("AC0", "");
			String strAc1 = JsO_OemVipData.optString("AC1", "");
			String strAc2 = JsO_OemVipData.optString("AC2", "");

			JSONObject JsOZbAcCode = new JSONObject();
			JsOZbAcCode.put("0", strAc0);
			JsOZbAcCode.put("1", strAc1);
			JsOZbAcCode.put("2", strAc2);

			if (!mbLockSetZbDialog) {
				mbLockSetZbDialog = true;
				V2SetFxtZbDialog mDialogSetZb = new V2SetFxtZbDialog(mContext, true);
				mDialogSetZb.SetZbAssit(strZbType, nAssit, JsOZbAcCode);
				mDialogSetZb.SetHpMode(true);
				mDialogSetZb.ShowDialog();
				mDialogSetZb.SetOnXzZbClickListener(new V2SetFxtZbDialog.OnXzZbClickListener() {

					@Override
					public void OnXzZbClick(String zbType, int zbFlag, String zbParm) {
						ProcessXzZbClick(zbType, zbFlag, zbParm);
					}
				});
				mDialogSetZb.SetOnDialogCloseListener(new V2SetFxtZbDialog.OnDialogCloseListener() {

					@Override
					public void OnDialogClose(String target) {
						mbLockSetZbDialog = false;
					}
				});
			}
		} catch (Exception e) {

		}

	}

	/**
	 * ASSIT defaults to 2 here, and six codes AC0 to AC5 are renamed "0" to "5". This path has no
	 * lock, so each call opens a new dialog.
	 */
	private void SetZszqGgfxZb(JSONObject JsO) {
		if (JsO == null) {
			return;
		}

		try {
			String PARAM0 = JsO.optString("PARAM0");
			JSONObject JsO_OemVipData = new JSONObject(PARAM0);

			int nAssit = JsO_OemVipData.optInt("ASSIT", 2);
			String strZbType = JsO_OemVipData.optString("TYPE", "");

			JSONObject JsOZbAcCode = new JSONObject();
			for (int i = 0; i < 6; ++i) {
				String strkey = "AC" + i;
				String strAc = JsO_OemVipData.optString(strkey, "");

				strkey = "" + i;
				JsOZbAcCode.put(strkey, strAc);
			}

			UISetZszqZbViewV3 mSetZszqZbViewV3 = new UISetZszqZbViewV3(mContext, strZbType, nAssit, JsOZbAcCode, true);
			mSetZszqZbViewV3.SetOemListener(mOemListener);
			mSetZszqZbViewV3.ShowDialog(mContext);
			mSetZszqZbViewV3.SetOnXzZbClickListener(new UISetZszqZbViewV3.OnXzZbClickListener() {
				@Override
				public void OnXzZbClick(String zbType, int zbFlag, String zbParm) {
					ProcessXzZbClick(zbType, zbFlag, zbParm);
				}
			});
		} catch (Exception e) {

		}

	}
	
	/**
	 * FXT resets the indicator on mhqfxt, FST on mHqfstArea, DRZST on mHqDrFst; any other target
	 * or null is ignored.
	 */
	private void ProcessXzZbClick(String target, int zbFlag, String zbParm) {
		if (target == null) {
			return;
		}
		
		if (target.contentEquals("FXT")) {
			if (mhqfxt != null) {
				mhqfxt.ResetZb(zbFlag, zbParm);
			}
		} else if (target.contentEquals("FST")) {
			if (mHqfstArea != null) {
				mHqfstArea.XzZbClick(zbFlag, zbParm);
			}
		} else if (target.contentEquals("DRZST")) {
			if (mHqDrFst != null) {
				mHqDrFst.SetZbAcCode(zbFlag, zbParm);
			}
		}
	}

	private void CallCmfbHelp() {
		// Not in OEM mode; shows a help page loaded from the relative path.
		if (tdxAppFuncs.getInstance().IsOemMode())
			return;
		UICmfbHelpWebV2 UICmfbHelpWebDialog = new UICmfbHelpWebV2(mContext,
				true, "cmfbhelp/tips.html");
		UICmfbHelpWebDialog.ShowDialog();
	}

	/**
	 * An ID is required. The item opens with __tdxOtherAcivity__ set to 1 and URLPARAM set to
	 * FormHp=1.
	 */
	private void OpenViewByItemID(JSONObject JsO_OemVipData) {
		if (JsO_OemVipData == null) {
			return;
		}
		String strItemID = JsO_OemVipData.optString("ID");
		if (TextUtils.isEmpty(strItemID)) {
			return;
		}
		Bundle msbundle = new Bundle();
		msbundle.putInt("__tdxOtherAcivity__", 1);
		msbundle.putString("URLPARAM", "FormHp=1");
		tdxProcessHq.getInstance().OpenUIItemByID(strItemID, msbundle);
	}

	private void CallQxbd(JSONObject JsO) {
		if (JsO == null) {
			return;
		}

		// The whole message is handed to the dialog, which is switched to landscape style before
		// showing.
		UICallQxbdViewV2 mCallQxbdView = new UICallQxbdViewV2(mContext, JsO);
		mCallQxbdView.SetHpStyle();
		mCallQxbdView.ShowDialog();
	}

	/**
	 * On close, target FXT makes mhqfxt check again and FST makes mHqfstArea check again; any
	 * other target does nothing.
	 */
	public void SetDjZqInfo(JSONObject JsO) {
		if (JsO == null) {
			return;
		}

		try {
			String PARAM0 = JsO.optString("PARAM0");
			JSONObject JsO_OemVipData = new JSONObject(PARAM0);
			String strZbType = JsO_OemVipData.optString("TYPE", "");
			UISetPzDjViewV2 mSetPzDjViewV2 = new UISetPzDjViewV2(mContext, JsO_OemVipData, true);
			mSetPzDjViewV2.ShowDialog(mContext);
			mSetPzDjViewV2.SetOnDialogCloseListener(new UISetPzDjViewV2.OnDialogCloseListener() {
				@Override
				public void OnDialogClose(String target) {
					if (mhqfxt != null && target != null && target.contentEquals("FXT")) {
						mhqfxt.CheckDjZq();
					}

					if (mHqfstArea != null && target != null && target.contentEquals("FST")) {
						mHqfstArea.CheckDjZq();
					}
				}

			});
		} catch (Exception e) {

		}
	}

	/**
	 * FqMark sets the dialog's starting choice, and the value picked on close is applied to
	 * mhqfxt.
	 */
	private void SetFxtFq(JSONObject JsO) {
		if (JsO == null) {
			return;
		}

		try {
			String PARAM0 = JsO.optString("PARAM0");
			JSONObject JsO_OemVipData = new JSONObject(PARAM0);
			int nShowFq = JsO_OemVipData.optInt("FqMark", 0);

			UISetFxtFqViewV2 mSetFxtFqViewV2 = new UISetFxtFqViewV2(mContext, nShowFq, true);
			mSetFxtFqViewV2.ShowDialog(mContext);
			mSetFxtFqViewV2
					.SetOnDialogCloseListener(new UISetFxtFqViewV2.OnDialogCloseListener() {
						@Override
						public void OnDialogClose(int nFq) {
							if (mhqfxt != null) {
								mhqfxt.ResetFq(nFq);
							}
						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * OEM mode only: both charts check their settings again.
	 */
	private void CheckDjZqInfo() {
		if (!tdxAppFuncs.getInstance().IsOemMode())
			return;

		if (mhqfxt != null) {
			mhqfxt.CheckDjZq();
		}
		if (mHqfstArea != null) {
			mHqfstArea.CheckDjZq();
		}
	}
	
	/**
	 * Must run before mCurFxNodeAction is updated. A different action hides the overlay; the same
	 * action leaves it as it was.
	 */
	private void ProcessFxtQjtjShowState(String szAction) {
		if (mCurFxNodeAction == null || szAction == null) {
			return;
		}
		if (!mCurFxNodeAction.contentEquals(szAction)) {
			if (mhqfxt != null) {
				mhqfxt.SetShowQjtj(false);
			}
		}
	}
	
	private void CloseFxtQjtj() {
		if (mhqfxt != null) {
			mhqfxt.SetShowQjtj(false);
		}
	}

	/**
	 * The overlay is created on first use at the top of mShowLayout with height 0. hide > 0
	 * collapses it; otherwise it takes HQGG_HEIGHT plus 5 scaled units, covering the top strip.
	 * Relayout happens only when the height actually changes, while the data is always updated.
	 */
	private void SetFxtQjtjData(JSONObject JsO) {
		if (JsO == null) {
			return;
		}

		int nHeight = HQGG_HEIGHT + tdxAppFuncs.getInstance().GetValueByVRate(5);
		int nHide = JsO.optInt("hide", 0);
		if (mFxtQjtjPop == null) {
			mLP_FxtQjtjBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			mLP_FxtQjtjBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			mFxtQjtjPop = new V2FxtQjtjPop(mContext);
			mFxtQjtjPop.SetHpMode();
			mShowLayout.addView(mFxtQjtjPop.InitView(mContext), mLP_FxtQjtjBar);
		}
		
		if (mFxtQjtjPop != null) {
			mFxtQjtjPop.SetData(JsO);
			if (nHide > 0 && mLP_FxtQjtjBar.height > 0) {
				mLP_FxtQjtjBar.height = 0;
				mShowLayout.requestLayout();
			}
			
			if (nHide <= 0 && mLP_FxtQjtjBar.height <= 0) {
				mLP_FxtQjtjBar.height = nHeight;
				mShowLayout.requestLayout();
			}
		}
	}
	
	@Override
	public void SetScrollInfo(long nHandle, int nScrollPos) {
		super.SetScrollInfo(nHandle, nScrollPos);
	}

	/**
	 * The overlay check runs before mCurFxNodeAction is updated, and ResetHqFxtZqInfo runs after
	 * it, so a switch to LAB_QQ_BD takes effect. Actions that match no branch still update the
	 * field and mHqGg but leave the visible chart unchanged.
	 */
	private void ProcessFxNodesClick(tdxBreedLabelUtil.tdxBreedLabelMenu menu) {
		String szAction = menu.mstrAction;
		ProcessFxtQjtjShowState(szAction);
		mCurFxNodeAction = szAction;
		if (mHqGg != null) {
			// Type 2 for chart periods and LAB_QQ_BD, 1 otherwise; it is sent to mHqGg as
			// 0x1000D040 and 0x1000D03F, followed by 0x1.
			int nType = 1;
			if (mobileFxt.IsShowFxt(szAction) || szAction.contentEquals("LAB_QQ_BD")) {
				nType = 2;
			}
			tdxParam tPararm = new tdxParam();
			tPararm.setTdxParam(0, 0, "" + nType);
			mHqGg.OnCtrlNotify(0x1000D040, tPararm);
			mHqGg.OnCtrlNotify(0x1000D03F, tPararm);
			mHqGg.OnCtrlNotify(0x1, null);
		}

		if (szAction.equals("LAB_ZST")) {
			mFstLayout.setVisibility(View.VISIBLE);
			mDrFstLayout.setVisibility(View.GONE);
			mFxtLayout.setVisibility(View.GONE);
			if(mHqfstArea != null){
				mHqfstArea.OnCtrlNotify(0x2, null);
				mHqfstArea.RefreshCtrl();
			}
		} else if (szAction.equals("LAB_ZST_DR")) {
			mDrFstLayout.setVisibility(View.VISIBLE);
			mFstLayout.setVisibility(View.GONE);
			mFxtLayout.setVisibility(View.GONE);
			if (mHqDrFst != null) {
				mHqDrFst.OnCtrlNotify(0x2, null);
			}
		} else if (mobileFxt.IsShowFxt(szAction) || szAction.contentEquals("LAB_QQ_BD")) {// 周期
			mFxtLayout.setVisibility(View.VISIBLE);
			mFstLayout.setVisibility(View.GONE);
			mDrFstLayout.setVisibility(View.GONE);

			if (mhqfxt != null) {
				ResetHqFxtZqInfo();
				// LAB_QQ_BD shows its security with the LAB_FXT period.
				if (szAction.contentEquals("LAB_QQ_BD")) {
					mhqfxt.ResetZq("LAB_FXT");
				} else {
					mhqfxt.ResetZq(szAction);
				}
				
			}
			ProcessOpenHX();
		}

		mRcZoneArray[0].mRcCont.requestLayout();

	}

	/**
	 * One-shot: the flag is cleared before the drawing tools open, so later period switches leave
	 * them alone.
	 */
	private void ProcessOpenHX() {
		if (mbInitOpenHX) {
			mbInitOpenHX = false;
			FxtOpenHX();
		}
	}

	@Override
	protected String GetOriUIID() {
		return "HQ_GGHP";
	}

	@Override
	protected String GetCientOperaInfoParam() {
		// Example: setcode 1 with code "ABC" gives "1#ABC".
		return msetcode + "#" + mstrCode;
	}

	private void RefOemFxtZb() {
		if (tdxAppFuncs.getInstance().IsOemMode() && mhqfxt != null) {
			mhqfxt.ReCalcZb(0);
		}
	}

	private void CheckFxtQkSL() {
		if (tdxAppFuncs.getInstance().IsOemMode() && mhqfxt != null) {
			mhqfxt.CheckUserSetByKey("setklineqksl", "");
		}
	}

	private void CheckFxtStyle() {
		if (tdxAppFuncs.getInstance().IsOemMode() && mhqfxt != null) {
			mhqfxt.CheckUserSetByKey("setklinestyle", "");
		}
	}

	/**
	 * Skipped in OEM mode, without a handler, or when mBackInHpFlag is 1; otherwise sends
	 * 0x5000002F with arg1 set to 10.
	 */
	private void ProcessScreenState() {
		if (tdxAppFuncs.getInstance().IsOemMode()) {
			return;
		}

		if (mHandler == null)
			return;
		
		if (mBackInHpFlag == 1) { // 横屏状态回退来的，不用发
			return;
		}
		
		Message msgscreen = new Message();
		msgscreen.what = 0x5000002F;
		msgscreen.arg1 = 10;
		mHandler.sendMessage(msgscreen);
	}

	@Override
	public void tdxActivity() {
		// On reactivation, re-applies skin and OEM chart settings, redraws, and passes the event
		// to the history view.
		super.tdxActivity();
		RetSkin();
		RefOemFxtZb();
		CheckDjZqInfo();
		CheckFxtQkSL();
		CheckFxtStyle();
		if (mShowLayout != null) {
			mShowLayout.invalidate();
		}
		if (mHistoryFst != null) {
			mHistoryFst.tdxActivity();
		}

	}
	
	@Override
	public void tdxUnActivity() {
		// The base deactivation is skipped while displayInMagicWindow is true.
		if (!tdxAppFuncs.getInstance().displayInMagicWindow()) {
			super.tdxUnActivity();
		}
	}

	@Override
	public void ExitView() {
		// Drawings and the float bar position are saved before super.ExitView, then the list and
		// history view exit, the screen state is sent, and the OEM registration from the
		// constructor is removed.
		if (mbUseFlutterHqgg) {
			FlutterHqRootFunc.initZbAcCode(); // 回退时初始化
		}
		
		if (mhqfxt != null) {
			mhqfxt.SaveHX();// 保存画线
		}
		
		if (mHXFloatBar != null) {
			mHXFloatBar.SaveXY();
		}
				
		super.ExitView();
		
		if (mHpListArea != null) {
			mHpListArea.ExitView();
		}
		
		ProcessScreenState(); // 退出后发送屏幕状态
		if (mHistoryFst != null) {
			mHistoryFst.ExitView();
		}

		if (tdxAppFuncs.getInstance().IsOemMode()) {
			tdxAppFuncs.getInstance().GetRootView()
					.UnRegiestSetDjInfoCallBackListener(this);
		}

		JSONArray JsA_ZxgList = tdxProcessHq.getInstance()
				.GetGgScrollJsonDataArray();
		// Publishing needs at least two scroll entries, the same rule as the up/next buttons.
		if (JsA_ZxgList == null || JsA_ZxgList.length() <= 1) {
			return;
		}

		int nTotalCount = JsA_ZxgList.length();
		tdxGgxxUtil tmpUtil = null;
		int nItem = 0;
		// Example: if the current security is the fourth of six entries, Index 3 is published; if
		// it is not found, Index stays 0.
		for (int i = 0; i < nTotalCount; i++) {
			String szZxgInfo = JsA_ZxgList.optString(i, "");
			tmpUtil = new tdxGgxxUtil(szZxgInfo);
			if (tmpUtil.mSetCode == msetcode
					&& tmpUtil.mszZqdm.contentEquals(mstrCode)) {
				nItem = i;
				break;
			}
		}
		JSONObject Params = new JSONObject();
		try {
			Params.put("Index", nItem);
			tdxAppFuncs.getInstance().SendSubscribeNotification(
					"tdxHPGGStkChanged", Params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Two-column skeleton: mRcLeft is fixed at MIDLEFT_WIDTH on the left, and a zone to its right
	 * stacks mRcTop (HQGG_HEIGHT), mRcBottom (BOTTOM_HEIGHT) and mRcCont between them. mLayout is
	 * the root that InitView adds.
	 */
	protected class ViewRcZone {
		public RelativeLayout mRcTop = null;
		public RelativeLayout mRcMiddle = null;
		public RelativeLayout mRcLeft = null;
		public RelativeLayout mRcCont = null;
		public RelativeLayout mRcBottom = null;
		public RelativeLayout mLayout = null;

		public ViewRcZone(Context context) {
			mRcTop = new RelativeLayout(context);
			mRcTop.setId(View.generateViewId());

			mRcCont = new RelativeLayout(context);
			mRcCont.setId(View.generateViewId());

			mRcBottom = new RelativeLayout(context);
			mRcBottom.setId(View.generateViewId());

			mRcLeft = new RelativeLayout(context);
			mRcLeft.setId(View.generateViewId());

			mLayout = new RelativeLayout(context);
			mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetHPGGKColor(
					"BackColor"));
			// The starting visibility comes from the static flag; after that, HideShowZxgList
			// changes it.
			mRcLeft.setVisibility(g_bHideRcLeft ? View.GONE : View.VISIBLE);

			RelativeLayout.LayoutParams LP_Top_RL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, HQGG_HEIGHT);
			RelativeLayout.LayoutParams LP_Zone_RL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams LP_Bottom_RL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, BOTTOM_HEIGHT);
			RelativeLayout.LayoutParams LP_Cont_RL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams LP_Left_RL = new RelativeLayout.LayoutParams(MIDLEFT_WIDTH,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			LP_Top_RL.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			// The content area is bound below the top area and above the bottom area, so it takes
			// whatever height is left.
			LP_Cont_RL.addRule(RelativeLayout.BELOW, mRcTop.getId());
			LP_Cont_RL.addRule(RelativeLayout.ABOVE, mRcBottom.getId());
			LP_Bottom_RL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			LP_Left_RL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			// The zone sits to the right of the list column.
			LP_Zone_RL.addRule(RelativeLayout.RIGHT_OF, mRcLeft.getId());

			mRcTop.setLayoutParams(LP_Top_RL);
			mRcCont.setLayoutParams(LP_Cont_RL);
			mRcBottom.setLayoutParams(LP_Bottom_RL);
			RelativeLayout mRcZone = new RelativeLayout(context);
			mRcZone.setId(View.generateViewId());
			mRcZone.setLayoutParams(LP_Zone_RL);
			mRcZone.addView(mRcTop);
			mRcZone.addView(mRcCont);
			mRcZone.addView(mRcBottom);

			mRcLeft.setLayoutParams(LP_Left_RL);
			mLayout.addView(mRcLeft);
			mLayout.addView(mRcZone);
		}

		public View GetShowView() {
			return mLayout;
		}

	}

}
