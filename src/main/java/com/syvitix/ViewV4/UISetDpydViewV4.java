/*
 * Shows a bottom dialog with a title bar, a close icon and buttons for two choices, and saves the
 * chosen type. The constructor fills the choice list and colors and reads the saved type, coerced
 * to 1 or 2. ShowDialog builds the dialog around InitView, which creates the title and button rows
 * through CreateView. A button click saves the type through tdxProcessHq, tells the listener and
 * closes the dialog. Every dismissal, including one from the close icon or an outside touch, ends
 * in ExitView.
 */
package com.syvitix.ViewV4;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.FrameCfg.tdxFrameCfgV3;

import java.util.ArrayList;

/***************************************************************
 * 模块名称: UISetDpydViewV4
 * 模块作用: 主题异动和板块异动切换页面
 */
public class UISetDpydViewV4 extends UIViewBase{
	private Dialog mDialog;
	private int mTitleHeight;//标题高 1920X1080->49
	private int mRowHeight;//行高 1920X1080->65
	private int mTitleBackColor;//标题背景色
	private int mTitleTextColor;//标题字色
	private int mBackColor;//背景色
	private int mBtnTxtColor;//按钮字色
	private int mBtnFrameColor;//按钮框色
	private int mBtnBackColor;//按钮背景色
	private int mBtnTxtColor_Sel;//选中状态按钮字色
	private int mBtnFrameColor_Sel;//选中状态按钮框色
	private int mBtnBackColor_Sel;//选中状态按钮背景色
	private int mNoteTxtColor;//备注字色
	private LinearLayout mShowLayout;
	/**
	 * Kept in step with the value saved through tdxProcessHq; only 1 and 2 are ever assigned.
	 */
	private int mPzxhType=1;//异动类型 1-主题异动；2-板块异动
	private ArrayList<TypeInfo> mListBtnInfo;//按钮Info数据信息
	private ArrayList<Button> mListBtn;//按钮数组
	/**
	 * Set through SetOnDialogCloseListener and may stay null, in which case a choice is only
	 * saved.
	 */
	private OnDialogCloseListener mOnDialogCloseListener = null;

	public UISetDpydViewV4(Context context)
	{
		super(context);
		// Also used as the dialog title by CreateView.
		mPhoneTobBarTxt = "异动设置";
		mPhoneTopbarType = 23;
		mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(49.0f);
		mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(65.0f);
		//获取配置项信息
		if(tdxFrameCfgV3.getInstance() != null)
		{
			// Looked up only when the config singleton exists; otherwise the field keeps what the
			// base class set.
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("GGMore");
		}
		// Must run before the dialog is built, since CreateView makes one button per entry in
		// mListBtnInfo.
		InitCtrl();
		InitColor();//初始化颜色
		InitPzxhType();//初始化异动模式
	}

	//初始化异动类型
	private void InitPzxhType()
	{
		mPzxhType = tdxProcessHq.getInstance().GetHqggPzxhType();
		// Any saved value other than 1 becomes 2, so exactly one button matches when shown.
		if(mPzxhType != 1)//默认
		{
			mPzxhType = 2;
		}
	}

	//初始化控件
	private void InitCtrl()
	{
		//数据源
		mListBtnInfo = new ArrayList<TypeInfo>(0);
		mListBtn = new ArrayList<Button>(0);
		// This order is the on-screen button order. Type values need to be unique, because
		// SetBtnState highlights every button whose type equals mPzxhType.
		mListBtnInfo.add(new TypeInfo(1,"主题异动"));
		mListBtnInfo.add(new TypeInfo(2,"板块异动"));
	}
	
	//初始化颜色
	private void InitColor()
	{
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

	//创建标题
	private View CreateTitleView(String title)
	{
		RelativeLayout titleLayout = new RelativeLayout(mContext);
		titleLayout.removeAllViews();
		titleLayout.setBackgroundColor(mTitleBackColor);
		//标题
		RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(GetWidth()-
				tdxAppFuncs.getInstance().GetValueByVRate(65.0f), mTitleHeight);
		titleparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView tv = new TextView(mContext);
		tv.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(42.0f)));
		tv.setTextColor(mTitleTextColor);
		tv.setText(title);
		tv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(45.0f), 0 ,0,0);
		tv.setBackgroundColor(mTitleBackColor);
		tv.setGravity(Gravity.CENTER);
		titleLayout.addView(tv,titleparam);
		//关闭按钮
		RelativeLayout.LayoutParams btnparam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		btnparam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), tdxAppFuncs.getInstance().GetValueByVRate(8),
				tdxAppFuncs.getInstance().GetValueByVRate(20),tdxAppFuncs.getInstance().GetValueByVRate(8));
		btnparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView iv = new ImageView(mContext);
		iv.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_close"));
		// The close area is a square of title height aligned right. The icon sits inside it with
		// scaled margins of 8 top and bottom and 20 right, and a tap anywhere in the square closes
		// the dialog.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout rl =new RelativeLayout(mContext);
		rl.addView(iv,btnparam);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloseDialog();
			}
		});
		titleLayout.addView(rl,param);
		return titleLayout;
	}

	//创建View
	private View CreateView()
	{
		// Cleared because each ShowDialog rebuilds the view; without this, buttons from an earlier
		// view would stay in the list.
		mListBtn.clear();//清空按钮数组
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);
		//标题
		LinearLayout.LayoutParams titleparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		View title = CreateTitleView(mPhoneTobBarTxt);
		layout.addView(title,titleparam);

		//按钮行
		int nMargin = tdxAppFuncs.getInstance().GetValueByVRate(55f);
		// Three margins share the width with two buttons: at width 1080 with a margin of 55, each
		// button is (1080-165)/2=457, and a 55 left margin before each button leaves 56 at the
		// right.
		int nBtnWidth = (GetWidth() - nMargin * 3)/2;//按钮宽度
		LinearLayout.LayoutParams lrparam = new LinearLayout.LayoutParams(GetWidth(), mRowHeight);
		LinearLayout.LayoutParams btnparam = new LinearLayout.LayoutParams(nBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		btnparam.setMargins(nMargin, tdxAppFuncs.getInstance().GetValueByVRate(20f), tdxAppFuncs.getInstance().GetValueByVRate(0f),tdxAppFuncs.getInstance().GetValueByVRate(0f));
		LinearLayout lr = null;
		for (int i = 0; i < mListBtnInfo.size(); i++)
		{
			// A new row starts at every even index, so entries 0 and 1 share the first row and a
			// third entry would start a second row.
			if(i%2 == 0)//每个LinearLayout中加入两个按钮
			{
				lr = new LinearLayout(mContext);
				lr.setOrientation(LinearLayout.HORIZONTAL);
				lr.setBackgroundColor(mBackColor);
				layout.addView(lr,lrparam);
			}
			Button btn = new Button(mContext);
			btn.setId(i);
			btn.setText(mListBtnInfo.get(i).mszName);//按钮名称
			btn.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35.0f)));//按钮字号
			btn.setTextColor(mBtnTxtColor);
			// The tag carries the TypeInfo that the click handler and SetBtnState read back.
			btn.setTag(mListBtnInfo.get(i));//数据绑定Info
			btn.setPadding(0, 0, 0, 0);
			//设置按钮边框
			btn.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnFrameColor, tdxAppFuncs.getInstance().GetValueByVRate(1.0f)));

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TypeInfo info = (TypeInfo)view.getTag();
					ProcessClickBtn(info);
				}
			});
			mListBtn.add(btn);//加入按钮数组
			lr.addView(btn,btnparam);
		}
		// Runs after all buttons exist, so the saved type is highlighted on first display.
		SetBtnState();//按钮选中切换
		return layout;
	}

	//按钮点击事件
	private void ProcessClickBtn(TypeInfo info)
	{
		if(info != null)
		{
			mPzxhType = info.mType;//更新异动类型
			// The listener receives the new type before the dialog closes. It is not called when
			// the dialog is closed without a choice.
			tdxProcessHq.getInstance().WriteHqggPzxhType(mPzxhType);
			if(mOnDialogCloseListener != null)
			{
				mOnDialogCloseListener.OnDialogClose(mPzxhType);
			}
		}
		// The highlight is refreshed even when info is null, then the dialog is dismissed.
		SetBtnState();
		CloseDialog();
	}

	//设置按钮状态
	private void SetBtnState()
	{
		// Every button is reset first, so after a change only the new match stays highlighted.
		ClearBtnState();
		ArrayList<Button> list = mListBtn;
		for (int i = 0; i < list.size(); i++)
		{
			Button btn = list.get(i);
			TypeInfo info = (TypeInfo)btn.getTag();
			if(info != null && info.mType == mPzxhType)//选中
			{
				SetBtnCurSel(btn);
			}
		}

	}

	//设置当前按钮状态
	private void SetBtnCurSel(Button curBtn)
	{
		if(curBtn == null)
			return;
		curBtn.setTextColor(mBtnTxtColor_Sel);
		// The selected button gets its background from GetShapeDrawable with the selected frame
		// color, in place of the GetShapeDrawableEx frame that ClearBtnState sets.
		curBtn.setBackground(tdxAppFuncs.getInstance().GetShapeDrawable(mBtnFrameColor_Sel));
	}

	//恢复未选中按钮状态
	private void ClearBtnState()
	{
		ArrayList<Button> list = mListBtn;
		for (int i = 0; i < list.size(); i++)
		{
			Button btn = list.get(i);
			btn.setTextColor(mBtnTxtColor);
			btn.setBackground(tdxAppFuncs.getInstance().GetShapeDrawableEx(mBtnFrameColor, tdxAppFuncs.getInstance().GetValueByVRate(1.0f)));
		}
	}

	//入口
	//初始化view
	@Override
	public View InitView(Handler handler,Context context)
	{
		super.InitView(handler,context);
		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);
		mShowLayout.addView(CreateView());
		SetShowView(mShowLayout);
		return mShowLayout;
	}

	//获取显示页面的高度
	private int GetHeight()
	{
		// Sized for the title, exactly one button row and GetValueByVRate(100) of spacing, which
		// fits the two entries in mListBtnInfo; more rows would need this to grow.
		return mTitleHeight  + mRowHeight + tdxAppFuncs.getInstance().GetValueByVRate(100.0f);
	}
	
	//获取显示页面的宽度
	public int GetWidth()
	{
		// Full screen width from tdxAppFuncs, used for the dialog and to size the title and
		// buttons.
		return tdxAppFuncs.getInstance().GetWidth();
	}

	//创建并显示弹出框
	public void ShowDialog()
	{
		// A new dialog and a new view are built on every call, and mDialog points to the latest
		// one.
		mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext, "dialog_full"));
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(InitView(mHandler,mContext));
		// Touching outside dismisses the dialog, which also runs ExitView through the dismiss
		// listener.
		mDialog.setCanceledOnTouchOutside(true);
		//销毁事件
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				ExitView();//回调窗口销毁事件
			}
		});

		Window window = mDialog.getWindow();
		// Anchored to the bottom edge at full width, with its height from GetHeight.
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(mBackColor));
		//LayoutParams参数
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = GetWidth();
		lp.height = GetHeight();
		lp.alpha = 1.0f;
		window.setAttributes(lp);
		mDialog.show();
	}

	public void CloseDialog()
	{
		// Does nothing until ShowDialog has created a dialog.
		if(mDialog != null)
			mDialog.dismiss();//关闭页面
	}

	//设置监听
	public void SetOnDialogCloseListener(OnDialogCloseListener listener)
	{
		mOnDialogCloseListener = listener;
	}

	public interface OnDialogCloseListener
	{
		/**
		 * Receives the type, 1 or 2, that was just chosen and saved.
		 */
		public void OnDialogClose(int pzxhType);
	}

	//按钮信息
	public class TypeInfo {
		public String mszName;//按钮名称
		public int mType;//类型 1-主题异动；2-板块异动

		public TypeInfo(int type,String name)
		{
			mszName = name;
			mType = type;
		}
	}
}
