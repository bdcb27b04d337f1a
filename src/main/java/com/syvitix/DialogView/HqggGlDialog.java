/*
 * Shows a dialog with a title bar and close icon above a web view that loads the local
 * stock_relations.html page from the user path, all wrapped in a ScrollView. The constructor
 * builds the outer layouts and reads font, size and colour settings. SetZqInfo must be called
 * before showDialog, because showDialog runs InitView, which hands the code and set code to
 * OnViewNotify while it builds the web view. When the page asks to open a native module, the
 * security in OpenParam goes to OnOpenModuleListener and the dialog closes. Every dismissal runs
 * ExitView and then OnDialogDismissListener, and JsTpAns answers the page by running an escaped
 * JavaScript call in the same web view.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONObject;

/**
 * 个股关联信息对话框
 */
public class HqggGlDialog extends UIViewBase {

	public static final int JAMSG_SETGNINFO = 0x1;

	private LinearLayout mLayout;
	private LinearLayout.LayoutParams lp_top;
	private LinearLayout.LayoutParams lp_center;
	/**
	 * Read only while initCenterView runs, so SetZqInfo after showDialog does not reach the loaded
	 * page.
	 */
	private String mszCode = "";
	private int mSetcode = 0;
	/**
	 * 标题
	 */
	private tdxTextView mTitleTxt;
	/**
	 * 标题字体大小
	 */
	private float mTitleSize = 0;
	/**
	 * 标题高度
	 */
	private int mTitleHeight;
	/**
	 * 标题字体颜色
	 */
	private int mTitleColor = 0;
	/**
	 * 背景颜色
	 */
	private int mBackColor = 0;
	/**
	 * 分割线颜色
	 */
	private int mDivideColor = 0;

	private ScrollView mScrollView;
	private RelativeLayout mTopLayout;
	private tdxWebView mTdxWebView = null;
	private Dialog mDialog;
	private OnDialogDismissListener mOnDialogDismissListener;

	private OnOpenModuleListener mOnOpenModuleListener;
	public HqggGlDialog( Context context) {
		super(context);
			// Sets the base class's native class name before any InitView call.
			mNativeClass = "CUIHqWebView";
		// Created once here. InitView adds mLayout to mScrollView, and Android refuses to add a
		// view that already has a parent, so InitView, and with it showDialog, can run only once
		// per instance.
		mLayout = new LinearLayout(mContext);
		mScrollView = new ScrollView(context);

		// 初始化样式
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}

	private void LoadXtFontAndEdgeSet() {
		// The title font comes from the message-box FontTitle setting scaled for a 1080 base; the
		// title height is TitleHeight times the vertical rate, truncated.
		mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(
				tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
		mTitleHeight = (int) (tdxSizeSetV2.getInstance().GetMsgBoxEdge(
				"TitleHeight") * tdxAppFuncs.getInstance().GetVRate());
	}

	private void LoadXtColorSet() {
		// The title uses the GGK "Level" colour, the background uses BackColor and dividers use
		// AxisColor.
		mTitleColor = tdxColorSetV2.getInstance().GetGGKColor("Level");
		mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mDivideColor = tdxColorSetV2.getInstance().GetGGKColor("AxisColor");
	}

	@Override
	public View InitView(Handler cHandler, Context cContext) {
		super.InitView(cHandler, cContext);

		

		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		
		mTopLayout = new RelativeLayout(mContext);
		lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mTitleHeight);
		lp_center = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(initTopView(), lp_top);

		// 加入中心控件
		initCenterView();
		mScrollView.addView(mLayout);
		mScrollView.setBackgroundColor(mBackColor);
		return mScrollView;
	}

	private View initTopView() {
		// 标题栏布局
		RelativeLayout.LayoutParams ll_titleparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The title is centred in the bar; the close icon is pinned right with a margin of 20
		// times the horizontal rate, so a rate of 1.5 gives 30 px.
		ll_titleparam.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 标题文本属性
		mTitleTxt = new tdxTextView(mContext, 1);
		mTitleTxt.setTextColor(mTitleColor);
		// The title is drawn at 90% of the loaded size, truncated to int; 40.0 gives 36.
		mTitleTxt.setTextSize((int) (mTitleSize * 0.9));
		mTitleTxt.setGravity(Gravity.CENTER);
		mTitleTxt.setText("关联信息");
		// 添加标题
		mTopLayout.addView(mTitleTxt, ll_titleparam);

		RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		parm.rightMargin = (int) (tdxAppFuncs.getInstance().GetHRate() * 20);
		parm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView imgView = new ImageView(mContext);
		Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(
				"close_dialog");
		imgView.setImageDrawable(drawable);
		imgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Any touch event that reaches the icon closes the dialog; returning false leaves
				// the event unconsumed.
				closeDialog();
				return false;
			}
		});
		mTopLayout.addView(imgView, parm);

		return mTopLayout;
	}

	private void initCenterView() {

		// The web view gets 80% of the screen height, so 2000 px gives 1600 px, while showDialog
		// sizes the window to the title height plus 60%.
		double centerHeight = tdxAppFuncs.getInstance().GetHeight() * 0.80;

		LinearLayout.LayoutParams ll_lp_center=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, (int) centerHeight);
		tdxParam pTdxParam = new tdxParam();
		// Slots 0 and 1 carry the code and the set code as strings with type 3; OnViewNotify(1,
		// ...) runs before the web view exists.
		pTdxParam.setTdxParam(0, 3,mszCode);
		pTdxParam.setTdxParam(1, 3, mSetcode+"");
		OnViewNotify(1,pTdxParam);

		String strUrl = "file:///" + tdxAndroidCore.GetUserPath()
				+ "webApp/app/mainhtml/stock/stock_relations.html";

		mTdxWebView = new tdxWebView(mHandler, mContext, HqggGlDialog.this, nNativeViewPtr, 1);

		mTdxWebView.GetTdxWebViewCtroller()
				.SetOnOpenNativeModuleListener(
						new tdxWebViewCtroller.OnOpenNativeModuleListener() {

							@Override
							public void OnOpenNativeModule(String strMsgType,
														   String strJson,
														   String strCallBackFuncName,
														   String strIndex) {

								// Acts only with a listener set and a non-empty OpenID.
								// {"OpenID":"x","OpenParam":"{\"ZQSETCODE\":0,\"ZQCODE\":\"600000\",\"ZQNAME\":\"A\"}"}
								// calls OnOpenModule(0,"600000","A"), and a missing ZQSETCODE
								// gives 1. Parse errors are swallowed and the dialog stays open.
								if (mOnOpenModuleListener != null) {

									try {
										int nSetcode = 1;
										String strCode = "";
										String strName = "";

										JSONObject json = new JSONObject(strJson);
										String strModule = json.optString("OpenID");

										if(strModule == null || strModule.isEmpty()){
											return;
										}

										strJson = json.optString("OpenParam");
										json = new JSONObject(strJson);
										nSetcode = json.optInt("ZQSETCODE", 1);
										strCode = json.optString("ZQCODE", "");
										strName = json.optString("ZQNAME", "");

										mOnOpenModuleListener.OnOpenModule(nSetcode, strCode, strName);
										// The dialog closes only after the listener call has
										// returned without throwing.
										closeDialog();
									}catch (Exception e) {}
								}
							}
						});

		mTdxWebView.setId(1);
		// clearCache(true) also removes disk cache files, so the local page is read afresh when it
		// is loaded.
		mTdxWebView.clearCache(true);
		mTdxWebView.loadUrl(strUrl);
		mLayout.addView(mTdxWebView.GetShowView(), ll_lp_center);
	}

	public void SetZqInfo(int nSetcode, String strCode , String strName) {
		mSetcode = nSetcode;
		// A null code is stored as ""; the name is not kept.
		mszCode = strCode == null?"":strCode;
	}

	/**
	 * 获取控件
	 *
	 * @return
	 */
	@Override
	public View GetShowView() {
		return mScrollView;
	}

	public void setonDialogDismissClickListener(OnDialogDismissListener onDialogDismissClickListener) {
		this.mOnDialogDismissListener = onDialogDismissClickListener;
	}

	/**
	 * The divider is appended at the current end of mLayout, below the web view only if InitView
	 * has already run. Its height is the horizontal rate truncated, so a rate of 0.9 gives 0 px.
	 */
	public void addBorderView() {
		// 加入分割线
		LinearLayout.LayoutParams lp_divide = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(tdxAppFuncs.getInstance().GetHRate() * 1));
		TextView mBorderBar = new TextView(mContext);
		mBorderBar.setBackgroundColor(mDivideColor);
		mLayout.addView(mBorderBar, lp_divide);
	}

	/**
	 * 函 数 名: showDialog 功能描述: 对话框
	 * 输入参数: void
	 * 输出参数: 无
	 * 返 回 值: void
	 * 
	 */
	public void showDialog() {
		RectF outerR = new RectF(0,0,0,0);

		//按比例计算圆角半径
		float rad = tdxAppFuncs.getInstance().GetValueByVRate(8f);
		//外层的圆角半径，指四个角的到圆心的距离
		float[] outers = new float[] { rad, rad, rad, rad, rad, rad, rad, rad};

		RoundRectShape rrs = new RoundRectShape(outers,outerR,outers);
		ShapeDrawable s=new ShapeDrawable();
		s.getPaint().setColor(mBackColor);
		s.setShape(rrs);
		mDialog=new Dialog(mContext);
		mDialog.setFeatureDrawable(0, s);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// InitView runs here, so the web view and its page are created only when the dialog is
		// first shown.
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(true);
		// Every dismissal, whether by touching outside, the close icon or the close notification,
		// runs ExitView before the dismiss listener.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			/**
			 * 函 数 名: onDismiss 功能描述: 对话框消失监听事件
			 * 输入参数: DialogInterface dialog
			 * 输出参数: 无
			 * 返 回 值: void
			 */
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				ExitView();
				if (mOnDialogDismissListener != null) {
					mOnDialogDismissListener.OnDismiss();
				}
			}
		});
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is 92% of the width and the title height plus 60% of the height tall; at
		// 1080×2000 with a 120 px title, that gives 993×1320.
		lp.width = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.92);
		lp.height = (int) (mTitleHeight + tdxAppFuncs.getInstance().GetHeight() * 0.60);
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	public void ResetDialogHeight(){
		// Does nothing before showDialog; afterwards it keeps the 92% width and lets the height
		// wrap the content.
		if(mDialog == null) return ;
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.92);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);

	}

	/**
	 * 函 数 名: closeDialog 功能描述: 关闭对话框 输入参数: void 输出参数: 无 返 回 值: void
	 */
	public void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public int JsTpAns(int nCallBackIndex, String strJsAns,
					   int nRet , String strRetLong ,String strRetShort, String strJsFuncName) {
		// Returns 0 in every case; no script runs without a function name and a short result.
		if (strJsFuncName == null || strJsFuncName.length() == 0) {
			return 0;
		}
		if (strRetShort == null) {
			return 0;
		}
		
		// With function "cb", answer "a'b", a null long result, nRet 0 and short result "ok", this
		// builds javascript:cb('a\'b','null',0,'ok').
		String strExec = "javascript:" + strJsFuncName + "(" + "'" + escapeJsString(strJsAns) + "','"
				+ escapeJsString(strRetLong) + "'," + nRet + ",'" + escapeJsString(strRetShort) + "')";
		if (mTdxWebView != null) {
			mTdxWebView.loadUrl(strExec);
		}

		return 0;
	}

	private static String escapeJsString(String str) {
		if (str == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				default:
					if (c < 0x20 || c == 0x2028 || c == 0x2029) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
					break;
			}
		}
		return sb.toString();
	}

	@Override
	public int onNotify(int nNotifyCode, tdxParam pParam, long lParamEx) {

		switch (nNotifyCode) {
			case 0x500000A1:
				// This code closes the dialog, and the base class then also handles it through
				// super.onNotify.
				closeDialog();
				break;
			default:
				break;
		}
		return super.onNotify(nNotifyCode, pParam, lParamEx);
	}

	public void SetOnOpenModuleListener(OnOpenModuleListener onQueryNativeModuleListener) {
		mOnOpenModuleListener = onQueryNativeModuleListener;
	}

	public interface OnDialogDismissListener{
		public void OnDismiss();
	}

	public interface OnOpenModuleListener {
		public void OnOpenModule(int nSetCode, String strCode, String strName);
	}
}
