/*
 * Builds a watchlist group picker that can be shown either as a centered PopupWindow through
 * ShowPopView or as a bottom-anchored Dialog through ShowDialog. Both paths call InitView, which
 * stacks a shared tab bar above a ScrollView whose content CreateZbView fills. The tab id last
 * built is kept in mLabID: under tab 1 a tapped group is passed to the OnXzFzClickListener, and
 * under tab 2 it is offered for deletion. Groups come from three sources: a fixed table in
 * tdxProcessHq, an optional holdings group, and custom groups fetched as JSON through the root
 * view's GetJsonInfo. Creating or deleting a group rebuilds the content with CreateZbView(2).
 */
package com.syvitix.zxgListView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.CreateGroupDialog;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2ZxgFzDialog{

	private Context mContext;
	/**
	 * Width kept free at the right of the tab bar for the close button; the tab list gets the
	 * screen width minus this value.
	 */
	private int mCloseWide;
	/**
	 * Scaled bar height shared by the tab bar, the close-button square and the new-group bar, and
	 * used by GetDialogHeight.
	 */
	private int mTitleHeight;
    private OnXzFzClickListener mOnXzFzClickListener;
    /**
     * Set only by ShowDialog; CloseDialog dismisses whichever of this and mPopupWindow exists, so
     * it works for both display modes.
     */
    private Dialog mDialog;

	// 内容布局
	private LinearLayout mContenLayout = null;
	// 顶部标题栏
	private RelativeLayout mTopLayout = null;
	// 内容滚动区域
	private ScrollView mScrolLayout = null;
	// 底部新建分组栏
	private RelativeLayout mBottomLayout = null;
	// 自选股标签列表
	private ArrayList<V2ZxgFzArea.IdDes> mLabList = null;
	private PopupWindow mPopupWindow;
	private V2ZxgFzListAdapter mListAdapter;
	private Handler mHandler;

	// 颜色集
	private int mBackColor;
	private int mTitleBackColor;
	private int mTabBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;

	/**
	 * Any value above 0 makes the constructor create the holdings block file, but CreateZbView
	 * adds the holdings area only when the value is exactly 1.
	 */
	private int mSupJyCcfzFlag = 0;
	private String mJyCcFzTitle = "我的持仓";
	/**
	 * When 0, the edit icon is hidden on the holdings area's title.
	 */
	private int mZxgSyncWebFlag = 0;
	// 自选股标签ID
	private int mLabID;

	public interface OnXzFzClickListener {
		public void OnXzFzClick(boolean bIsAdd, String szGroupName, String szGroupID);
	}

	/**
	 * The order of steps matters: CreateTopView needs mLabList and the colors loaded first, and
	 * CreateBottomView needs mTitleBackColor. The group content itself is not built until InitView
	 * runs.
	 */
	public V2ZxgFzDialog(Context context, Handler handler) {
		mHandler = handler;
		mContext = context;
		mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));
		mCloseWide = tdxAppFuncs.getInstance().GetValueByVRate(65);
		mSupJyCcfzFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("JYWDCCFZ", 0);
		mJyCcFzTitle = tdxAppFuncs.getInstance().GetQsCfgStringHQ("JYWDCCFZTITLE", "我的持仓");
		if (mSupJyCcfzFlag > 0) {
			// Creates JY_WDCC.blk so the holdings group listed by GetJyccFz has a file behind it.
			CreateHqggUserFile(String.format("%s.blk", "JY_WDCC"));
		}
		mZxgSyncWebFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGSYNCWEB", 0);
		mScrolLayout = new ScrollView(context);
		mTopLayout = new RelativeLayout(mContext);
		mContenLayout = new LinearLayout(mContext);
		mBottomLayout = new RelativeLayout(mContext);
		InitLabList();
		LoadXtColorSet();
		CreateTopView();
		CreateBottomView();
	}

	/**
	 * Tab ids are what CreateZbView and ProcessClick compare against; id 2 is the manage tab, and
	 * any other id gives selection behaviour.
	 */
	private void InitLabList() {
		mLabList = new ArrayList<V2ZxgFzArea.IdDes>(0);
		mLabList.add(new V2ZxgFzArea.IdDes(1, "选择分组"));
		mLabList.add(new V2ZxgFzArea.IdDes(2, "管理分组"));
	}

	private void LoadXtColorSet() {
		mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");
		mTabBackColor = tdxColorSetV2.getInstance().GetZbUIColor("TabBackColor");
		mBtnTxtColor = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor");
		mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor_Sel");

		mTitleBackColor = tdxColorSetV2.getInstance().GetZbUIColor("TitleBackColor");
	}

	// 创建顶部视图
	private View CreateTopView() {
		// Cleared first so that a repeated call does not stack a second tab list and close button.
		mTopLayout.removeAllViews();
		mTopLayout.setBackgroundColor(mTabBackColor);
		RelativeLayout.LayoutParams labParams = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth() - mCloseWide, mTitleHeight);
		labParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		mListAdapter = new V2ZxgFzListAdapter(mContext, mLabList);
		// Highlights the first tab, the same tab whose content InitView builds with id 1.
		mListAdapter.SetCurPos(0);
		tdxHorizontalListViewV2 labList = new tdxHorizontalListViewV2(mContext,mHandler);
		labList.setAdapter(mListAdapter);
		labList.setBackgroundColor(mTabBackColor);
		labList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				// Only the content is rebuilt; CreateZbView refills the same mContenLayout, which
				// is already inside mScrolLayout, so the scroll view needs no change.
				mListAdapter.SetCurPos(pos);
				CreateZbView(mLabList.get(pos).mId);
			}
		});
		mTopLayout.addView(labList, labParams);

		// 右上角的关闭按钮
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		closeParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(8), tdxAppFuncs.getInstance().GetValueByVRate(20), tdxAppFuncs.getInstance().GetValueByVRate(8));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeImg = new ImageView(mContext);
		closeImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));
		// The tap target is a square of mTitleHeight on each side at the right edge, with the
		// close image placed inside it using margins.
		RelativeLayout.LayoutParams closeLineParams = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		closeLineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout closLine = new RelativeLayout(mContext);
		closLine.addView(closeImg, closeParams);
		closLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CloseDialog();
			}
		});
		mTopLayout.addView(closLine, closeLineParams);
		return mTopLayout;
	}

	/**
	 * Builds the icon-plus-label bar for creating a group; CreateZbView attaches it only under the
	 * manage tab.
	 */
	private View CreateBottomView() {
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The left margin roughly centers the pair. For example, with a screen width of 1080, a
		// scale of 1 and mTitleHeight of 120, the margin is 540 - (105 + 60) / 2 = 540 - 82 = 458.
		parentParams.setMargins(tdxAppFuncs.getInstance().GetWidth() / 2 - (tdxAppFuncs.getInstance().GetValueByVRate(105) + mTitleHeight / 2) / 2, 0, 0, 0);
		// The icon is 41.5% of the bar height, truncated; for a height of 120 that gives 49, and
		// the top margin (120 - 49) / 2 = 35 centers it vertically.
		int Height = (int) (mTitleHeight * 0.415);
		LinearLayout.LayoutParams ImgLineParams = new LinearLayout.LayoutParams(Height, Height);
		ImgLineParams.setMargins(0, (mTitleHeight - Height) / 2, 0, 0);
		LinearLayout.LayoutParams txtLineParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(105), mTitleHeight);
		txtLineParams.setMargins(0, 0, 0, 0);
		LinearLayout addLineLayout = new LinearLayout(mContext);
		addLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		addLineLayout.setBackgroundColor(mTitleBackColor);

		// 添加按钮图片
		Button zbImg = new Button(mContext);
		zbImg.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("add_zxg_newfz"));
		zbImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddFzClick();
			}
		});
		// 添加字符串
		tdxZdyTextView zbTxt = new tdxZdyTextView(mContext);
		zbTxt.setTextAlign(4352);
		zbTxt.SetCommboxFlag(true);
		zbTxt.setText("新建分组");
		zbTxt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(0x28));
		zbTxt.setTextColor(tdxColorSetV2.getInstance().GetZbUIColor("TextColor"));
		zbTxt.setBackgroundColor(mTitleBackColor);
		zbTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddFzClick();
			}
		});
		// 把图片和文字加人控制
		addLineLayout.addView(zbImg, ImgLineParams);
		addLineLayout.addView(zbTxt, txtLineParams);
		mBottomLayout.setBackgroundColor(mTitleBackColor);
		mBottomLayout.removeAllViews();
		mBottomLayout.addView(addLineLayout, parentParams);
		return mBottomLayout;
	}

	/**
	 * Refuses to continue once 100 or more custom groups exist. If GetZdyFz returns null because
	 * its reply does not parse, the limit check is skipped and the create dialog still opens.
	 */
	private void AddFzClick() {
		JSONArray zdyFzJson = GetZdyFz();
		if(zdyFzJson!=null){
			if(100<=zdyFzJson.length()) {
				tdxAppFuncs.getInstance().ToastTs("自定义分组不能多于100个.");
				return;
			}
		}
		CreateGroupDialog CreateGroupDlg = new CreateGroupDialog(mContext);
		CreateGroupDlg.showDialog();
		CreateGroupDlg.SetOnCreateGroupListener(new CreateGroupDialog.OnCreateGroupListener() {
			@Override
			public void OnCreateGroup() {
				// Rebuilds the manage tab so that the newly created group shows up.
				CreateZbView(2);
			}
		});
	}

	/**
	 * Every tab gets the custom-group area. Ids other than 2 first get the system groups and, when
	 * enabled, the holdings group; id 2 adds the new-group bar at the end. The method returns the
	 * shared mContenLayout.
	 */
	public View CreateZbView(final int nLabID) {
		// Stored before any area is built, so that clicks on these areas are handled under this
		// tab's rules.
		this.mLabID = nLabID;
		// The same layout is refilled on each call, and clearing it also detaches mBottomLayout.
		// Without this, re-adding mBottomLayout below would throw, because a view that still has a
		// parent cannot be added again.
		mContenLayout.removeAllViews();
		mContenLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams zbParamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (nLabID != 2) {
			V2ZxgFzArea.AreaTitle mFixedTitle = new V2ZxgFzArea.AreaTitle("系统分类", "");
			V2ZxgFzArea mFixedArea = new V2ZxgFzArea(mContext, nLabID, mFixedTitle, GetFixedFz());
			mFixedArea.SetOnAreaListener(new V2ZxgFzArea.OnAreaListener() {
				@Override
				public void OnClick(int nAreaPos, String szGroupName, String szGroupID) {
					ProcessClick(nAreaPos, szGroupName, szGroupID);
				}
			});
			mContenLayout.addView(mFixedArea.GetShowView(), zbParamsLine);
			
			if(mSupJyCcfzFlag == 1) {
				V2ZxgFzArea.AreaTitle mJyCcTitle = new V2ZxgFzArea.AreaTitle("系统分类", "");
				mJyCcTitle.SetHideTitle();
				if (mZxgSyncWebFlag == 0) // 嵌入页面只有一个持仓是不要删除按钮
					mJyCcTitle.HideEditIcon();
				V2ZxgFzArea mJyCcArea = new V2ZxgFzArea(mContext, nLabID, mJyCcTitle, GetJyccFz());
				mJyCcArea.SetOnAreaListener(new V2ZxgFzArea.OnAreaListener() {
					@Override
					public void OnClick(int nAreaPos, String szGroupName, String szGroupID) {
						ProcessClick(nAreaPos, szGroupName, szGroupID);
					}
				});
				mContenLayout.addView(mJyCcArea.GetShowView(), zbParamsLine);
			}
		}
		V2ZxgFzArea.AreaTitle mCustomerTitle = new V2ZxgFzArea.AreaTitle("自定义分组", "");
		V2ZxgFzArea mCustomerArea = new V2ZxgFzArea(mContext, nLabID, mCustomerTitle, GetZdyFz());
		mCustomerArea.SetOnAreaListener(new V2ZxgFzArea.OnAreaListener() {
			@Override
			public void OnClick(int nAreaPos, String szGroupName, String szGroupID) {
				ProcessClick(nAreaPos, szGroupName, szGroupID);
			}
		});
		mContenLayout.addView(mCustomerArea.GetShowView(), zbParamsLine);
		if(nLabID == 2){
			LinearLayout.LayoutParams zbParamsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
			zbParamsBottom.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(55), 0, 0);
			mContenLayout.addView(mBottomLayout, zbParamsBottom);
		}
		return mContenLayout;
	}

	/**
	 * Blocks deletion of the group currently selected in tdxProcessHq.GroupInfo. Any other group
	 * is deleted only after the user confirms with the positive button.
	 */
	private void ProcessDelFz(String szGroupName, final String szGroupID) {
		String szSelGroupID = tdxProcessHq.GroupInfo.mszGroupID;
		if (szSelGroupID.contentEquals(szGroupID)) {
			tdxAppFuncs.getInstance().ToastTs("不能删除正在使用中的分组.");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(" 提示");
		builder.setMessage("确定删除分组 " + szGroupName + " ?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 确定按钮的响应事件
				DelFzByGroupID(szGroupID);
				dialog.dismiss();
				return;
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 取消按钮的响应事件
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Sends a DelGroup message carrying the group id through GetJsonInfo, then rebuilds the manage
	 * tab so the list reflects the deletion.
	 */
	private void DelFzByGroupID(String szGroupID) {
		tdxCallBackMsg msg = new tdxCallBackMsg("DelGroup");
		msg.SetParam(szGroupID);
		tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
		CreateZbView(2);
	}

	/**
	 * Under the manage tab, every click leads to the delete prompt. Under other tabs, area
	 * position 3 reports bIsAdd false and also posts a fixed message to mHandler, while every
	 * other position reports bIsAdd true. Both selection branches then close the panel.
	 */
	private void ProcessClick(int nAreaPos, String szGroupName, String szGroupID) {
		if (mLabID == 2) {
			ProcessDelFz(szGroupName, szGroupID);
		} else {
			if (nAreaPos == 3) {
				if (mOnXzFzClickListener != null)
					mOnXzFzClickListener.OnXzFzClick(false, szGroupName, szGroupID);
				Message viewMesage = new Message();
				viewMesage.what = 1342177281;
				viewMesage.obj = null;
				viewMesage.arg1 = 790495232;
				viewMesage.arg2 = 2;
				mHandler.sendMessage(viewMesage);
				CloseDialog();
			} else {
				if (mOnXzFzClickListener != null)
					mOnXzFzClickListener.OnXzFzClick(true, szGroupName, szGroupID);
				CloseDialog();
			}
		}
	}

	/**
	 * Builds a new root layout on each call around the persistent mTopLayout and mScrolLayout, and
	 * always starts the content on tab id 1.
	 */
	public View InitView() {
		// 创建主视图
		LinearLayout mainLine = new LinearLayout(mContext);
		mainLine.setOrientation(LinearLayout.VERTICAL);
		mainLine.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams TopLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams MidLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLine.addView(mTopLayout, TopLineParams);
		mainLine.addView(mScrolLayout, MidLineParams);
		mScrolLayout.setBackgroundColor(mBackColor);
		mScrolLayout.removeAllViews();
		mScrolLayout.addView(CreateZbView(1), TopLineParams);
		return mainLine;
	}

	/**
	 * Pairs NAMEARR[i] with GROUPID[i] into objects with Name and GroupName keys. Any entry whose
	 * building throws, including a missing GROUPID index, is skipped, and the loop moves on.
	 */
	public JSONArray GetFixedFz() {
		JSONArray Json = new JSONArray();
		for (int iLoop = 0; iLoop < tdxProcessHq.NAMEARR.length; iLoop++) {
			JSONObject PropJson = new JSONObject();
			try {
				PropJson.put("Name", tdxProcessHq.NAMEARR[iLoop]);
				PropJson.put("GroupName", tdxProcessHq.GROUPID[iLoop]);
				Json.put(PropJson);
			} catch (Exception e) {
				continue;
			}
		}

		return Json;
	}
	
	/**
	 * Returns a single entry: the configured holdings title with the group id JY_WDCC, matching
	 * the block file created in the constructor.
	 */
	public JSONArray GetJyccFz() {
		JSONArray Json = new JSONArray();
		JSONObject PropJson = new JSONObject();
		try {
			PropJson.put("Name", mJyCcFzTitle);
			PropJson.put("GroupName", "JY_WDCC");
			Json.put(PropJson);
		} catch (Exception e) {
		}
		return Json;
	}

	/**
	 * Asks the root view for all groups with a GetAllGroup message. It returns null when the reply
	 * is not a JSON array.
	 */
	public JSONArray GetZdyFz() {
		JSONArray Json = null;
		tdxCallBackMsg msg = new tdxCallBackMsg("GetAllGroup");
		String szRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
		try {
			Json = new JSONArray(szRet);
		} catch (Exception e) {
		}
		return Json;
	}

	/**
	 * Groups are counted three per row, and each list takes length / 3 + 1 rows, so an exact
	 * multiple still adds a row (6 gives 3 rows). For example, 8 fixed and 4 custom groups give 3
	 * + 2 = 5 rows. At a scale of 1 with mTitleHeight of 120, the height is 5 * 62 + 3 * 120 =
	 * 670.
	 */
	public int GetDialogHeight() {
		int nFixedFzH = (GetFixedFz().length()/3+1);
		int nZdyFzH = (GetZdyFz().length()/3+1);
		int nFzHeight = (nFixedFzH+nZdyFzH) * tdxAppFuncs.getInstance().GetValueByVRate(62);
		int nTitleHeight = mTitleHeight * 3;
		return nTitleHeight + nFzHeight;
	}

	public void ShowPopView(View view) {
		if (view == null)
			return;
		tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));
		tdxAppFuncs.getInstance().GetHeight();
		tdxAppFuncs.getInstance().GetTopBarHeight();
		tdxAppFuncs.getInstance().GetHeight();
		tdxAppFuncs.getInstance().GetTopBarHeight();
		tdxAppFuncs.getInstance().GetValueByVRate(3);
		// The popup is created once, at full screen width, and reused; its background, height and
		// content are reapplied on every show.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		ColorDrawable cd = new ColorDrawable(mBackColor);
		mPopupWindow.setBackgroundDrawable(cd);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setContentView(InitView());
		// Gravity.CENTER with offsets of 0 places the popup in the middle of the window that the
		// anchor view belongs to.
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 关闭弹出窗口
	 */
	public void CloseDialog() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		if(mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Creates a new title-less Dialog on each call, anchored to the bottom at full screen width.
	 * The height comes from the caller, for example the result of GetDialogHeight, and tapping
	 * outside dismisses the dialog.
	 */
	public void ShowDialog(int nHeight) {
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(InitView());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = tdxAppFuncs.getInstance().GetWidth()-tdxAppFuncs.getInstance().GetValueByVRate(0); // 宽度
		lp.height = nHeight; // 高度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	public void SetOnXzZbClickListener(OnXzFzClickListener listener) {
		this.mOnXzFzClickListener = listener;
	}

	/**
	 * Makes sure the user/user_guest directory under the user data path exists and holds an empty
	 * file with the given name. An existing file is left untouched, failures are only printed, and
	 * an empty or null name does nothing.
	 */
	public void CreateHqggUserFile(String fName) {
		if (TextUtils.isEmpty(fName)) {
			return;
		}
		String userDataPath = tdxAppFuncs.getInstance().GetUserDataPath();

		// 如果user_guest目录不存在，新建一个
		String savaDir = userDataPath + "user/" + "user_guest";
		try {
			File userDir = new File(savaDir);
			if (!userDir.exists()) {
				userDir.mkdirs();
			}

			// 如果没有相关文件，新建一个
			File filePath = new File(savaDir, fName);
			if (!filePath.exists()) {
				filePath.createNewFile();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  int          onNotify(int nEventID, tdxParam param, long lParamType) {
		
		return(0);
	}

	public void setBundleData(Bundle mBundle){
	
	}	
}
