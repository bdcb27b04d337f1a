/*
 * Shows a dialog with a top bar, made of a title and a close button, above a mobileFst control
 * that fills the rest. InitView builds both the layout and the control. SetZqInfo, CtrlRefresh,
 * ResetCurStk and the two SetJy methods forward to that control and do nothing until InitView has
 * created it. onNotify handles two codes: one sets the title from a security JSON, the other
 * either passes a GOTO position to OnProcessListener or loads Cccbx and BST data from tdxProcessHq
 * for the stored security. The close button cancels the dialog and notifies both the OEM listener
 * and OnCloseListener.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileFst;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxImageButton;

import org.json.JSONException;
import org.json.JSONObject;

public class HisFstDialog extends UIDialogBase {
	/**
	 * Holds the last security given to SetZqInfo; SetJyBSData uses the code and set code and
	 * returns early while mstrCode is empty.
	 */
	private int msetcode = 0;
	private String mstrName = "";
	private String mstrCode = "";
	private tdxZdyTextView mTopTextView = null;
	private OnCloseListener mOnCloseListener = null;
	private mobileFst mCtrlHisFst = null;
	private OnProcessListener mOnProcessListener = null;

	/**
	 * IDs for the two child layouts, so the lower one can be placed BELOW the top bar by a
	 * RelativeLayout rule.
	 */
	private static final int SINGLESELDIALOG_TOP = 0x1001;
	private static final int SINGLESELDIALOG_VIEW = 0x1002;

	public HisFstDialog(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler cHandler, Context cContext) {
		super.InitView(cHandler, cContext);
		mHandler = cHandler;

		RelativeLayout rlyRelative = new RelativeLayout(cContext);
		this.SetShowView(rlyRelative);
		RelativeLayout rLayout1 = new RelativeLayout(cContext);
		RelativeLayout rLayout2 = new RelativeLayout(cContext);
		// The bar height scales 53.33 by the vertical rate; for example, a rate of 1.5 gives
		// 79.995, which the cast below truncates to 79 px.
		double titleHeight = tdxAppFuncs.getInstance().GetVRate() * 53.33;
		RelativeLayout.LayoutParams paramsLinear1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) titleHeight);
		RelativeLayout.LayoutParams paramsLinear2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rLayout1.setId(SINGLESELDIALOG_TOP);
		rLayout1.setLayoutParams(paramsLinear1);
		rLayout2.setId(SINGLESELDIALOG_VIEW);
		rLayout2.setLayoutParams(paramsLinear2);

		// -1 equals RelativeLayout.TRUE, the value for a rule without an anchor. These rules go
		// into the same LayoutParams objects already set on the layouts, so they still apply.
		paramsLinear1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		paramsLinear2.addRule(RelativeLayout.BELOW, rLayout1.getId());
		rlyRelative.addView(rLayout1);
		rlyRelative.addView(rLayout2);

		LinearLayout.LayoutParams FstParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mCtrlHisFst = new mobileFst(cContext);
		// 关联树ID
		int nTreeId = mViewType + 0x05;
		// The tree id is the base class view type plus 5; the control also receives the native
		// view pointer, the handler and this dialog.
		mCtrlHisFst.InitControl(nTreeId, nNativeViewPtr, cHandler, cContext, this);
		// 切换全屏和半屏界面
		mCtrlHisFst.OnCtrlNotify(0x00000003, null);
		// 主动涨跌幅设置为否
		mCtrlHisFst.OnCtrlNotify(0x1000D038, null);
		// 设置分时控件的布局参数
		mCtrlHisFst.setLayoutParams(FstParams);
		// 设置顶部栏的颜色
		rLayout1.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		// GetTopView also creates mTopTextView, which SetTopInfo writes to, so InitView must run
		// before any title update.
		rLayout1.addView(GetTopView(cContext));
		rLayout2.addView(mCtrlHisFst);
		rlyRelative.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		return rlyRelative;
	}

	// 获取标题的布局
	public View GetTopView(Context cContext) {
		// The title takes 92% of the width and the close button 8%; for example, a width of 1080
		// gives 993 px and 86 px after truncation.
		LinearLayout.LayoutParams TitleParams = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetWidth() * 0.92),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams imgToPreviousParams = new LinearLayout.LayoutParams((int) (tdxAppFuncs.getInstance().GetWidth() * 0.08),
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 顶部标题
		Context cParentContext = mContext;
		mTopTextView = new tdxZdyTextView(cParentContext);
		mTopTextView.setTextAlign(4352);
		mTopTextView.SetCommboxFlag(true);
		tdxAppFuncs pApp = tdxAppFuncs.getInstance();
		// The title starts as the conversion of an empty string; the visible text is set later by
		// SetTopInfo.
		String strTopTxt = pApp.ConvertJT2FT("");
		mTopTextView.setText(strTopTxt);
		mTopTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36.0f));
		mTopTextView.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
		mTopTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));

		LinearLayout mLayout = new LinearLayout(cContext);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.addView(mTopTextView, TitleParams);

		tdxImageButton mImageButton = new tdxImageButton(cContext);
		mImageButton.SetImgPadding(5);
		// Making the button background fully transparent leaves only the close image visible.
		mImageButton.getBackground().setAlpha(0);
		mImageButton.SetResName("btn_close", "btn_close");
		mLayout.addView(mImageButton, imgToPreviousParams);

		mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is cancelled, then the "CLOSEHISTORYZST" callback message goes to the
				// OEM listener, then OnCloseListener runs; each step is skipped on its own when
				// its target is null.
				if (mDialog != null)
					mDialog.cancel();
				if (mOemListener != null) {
					tdxCallBackMsg mCallBackMsg = new tdxCallBackMsg("CLOSEHISTORYZST");
					mOemListener.onOemNotify(mCallBackMsg.GetMsgObj());
				}
				if (mOnCloseListener != null)
					mOnCloseListener.OnClose();
			}
		});

		return mLayout;
	}

	// 设置证券信息
	public void SetZqInfo(int nSetCode, String strCode, String strName) {
		// A null code or name leaves the previous security in place. Values are stored even before
		// InitView, but they are only forwarded if the control already exists, and InitView does
		// not forward them later.
		if (strCode == null || strName == null)
			return;
		msetcode = nSetCode;
		mstrCode = strCode;
		mstrName = strName;
		if (mCtrlHisFst != null) {
			mCtrlHisFst.SetHqCtrlStkInfoEx(mstrCode, mstrName, msetcode);
		}
	}

	public void CtrlRefresh() {
		if (mCtrlHisFst != null) {
			mCtrlHisFst.CtrlRefresh();
		}
	}

	public void ResetCurStk() {
		if (mCtrlHisFst != null) {
			mCtrlHisFst.ResetCurStk();
		}
	}

	// 设置顶部标题信息
	public void SetTopInfo(String strZqInfo) {
		try {
			// The title is built from ZQCODE and ZQNAME: {"ZQCODE":"600000","ZQNAME":"A"} gives
			// "A(600000)", and missing keys give empty parts such as "()". Invalid JSON only
			// prints the stack trace and leaves the title as it was.
			JSONObject json = new JSONObject(strZqInfo);
			String strCode = json.optString("ZQCODE", "");
			String strName = json.optString("ZQNAME", "");
			String nSetCode = json.optString("ZQSETCODE", "");
			String strDate = json.optString("ZQDATE", "");
			mTopTextView.setText(strName + "(" + strCode + ")");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void SetJyBSTData(String strJyInfo) {
		if(mCtrlHisFst!=null) {
			mCtrlHisFst.SetJyBSTData(strJyInfo);
		}
	}

	public void SetJyCccbx(String strJyCccbx) {
		if(mCtrlHisFst!=null) {
			mCtrlHisFst.SetJyCccbx(strJyCccbx);
		}
	}
	
	@Override
	public int onNotify(int nNotifyCode, tdxParam pParam, long lParamEx) {
		// Both handled codes read parameter 1 as a JSON string; super.onNotify is called
		// afterwards for every code.
		switch (nNotifyCode) {
		case 0x1000D052:
			String strZqInfo = pParam.getParamByNo(1);
			SetTopInfo(strZqInfo);
			break;
		case 0x1000F003:
			String strJson = pParam.getParamByNo(1);
			try {
				JSONObject reqJson = new JSONObject(strJson);
				// getString throws when MSGTYPE is missing, and the empty catch then drops the
				// message. {"MSGTYPE":"SWITCHHISZST","PARAM0":"{\"GOTO\":3}"} calls MoveCross(3);
				// a missing GOTO passes 0.
				String strMsgType = reqJson.getString("MSGTYPE");
				if(strMsgType.equals("SWITCHHISZST")) {
					strJson = reqJson.optString("PARAM0");
					JSONObject json = new JSONObject(strJson);
					int gotopos = json.optInt("GOTO", 0);
					if(mOnProcessListener!=null) {
						mOnProcessListener.MoveCross(gotopos);
					}
				}else if(strMsgType.equals("HQGGJYBSDATA")) {
					SetJyBSData(reqJson);
				}
			}catch (Exception e) {}
			break;
		default:
			break;
		}

		return super.onNotify(nNotifyCode, pParam, lParamEx);
	}

	private void SetJyBSData(JSONObject SZstBsJson) {
		// Nothing is loaded in OEM mode or before SetZqInfo has stored a non-empty code.
		if(tdxAppFuncs.getInstance().IsOemMode()) return;
		if(mstrCode == null || mstrCode.isEmpty()) return;
		boolean bIsMinData = false;
		int date = 0;
		String strSource = "";
		if(SZstBsJson != null) {
			try {
				// PARAM0 is itself a JSON string. Data is loaded only when FROM is exactly "ZST"
				// and DATE is above 0; parse errors leave both checks false.
				String strJson = SZstBsJson.optString("PARAM0");
				JSONObject json = new JSONObject(strJson);
				strSource = json.optString("FROM", "");
				date = json.optInt("DATE", 0);

				if(strSource != null) {
					if(strSource.contentEquals("ZST")) {
						bIsMinData = true;
					}
				}

			}catch (Exception e) {}
		}
		// The Cccbx data is looked up by code and set code alone, the BST data also by date; both
		// go to the control through the SetJy methods.
		if(bIsMinData && date > 0 && mCtrlHisFst != null) {
			//查询筹码信息（历史）
			SetJyCccbx(tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(mstrCode,msetcode));
			String strBSTRet = tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(mstrCode,msetcode,date);
			SetJyBSTData(strBSTRet);
		}
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public void ExitView() {

		super.ExitView();

	}

	public void SetOnCloseListener(OnCloseListener onCloseListener) {
		mOnCloseListener = onCloseListener;
	}

	public interface OnCloseListener {
		public void OnClose();
	}

	public void SetOnProcessListener(OnProcessListener onProcessListener) {
		mOnProcessListener = onProcessListener;
	}

	/**
	 * MoveCross receives the GOTO value of a SWITCHHISZST message, with 0 when the key is absent.
	 */
	public interface OnProcessListener {
		public void MoveCross(int gotopos);
	}
}
