/*
 * Shows a modal dialog that lists two login modes, reports the chosen one to a listener and then
 * closes. The constructor loads sizes and colors first, because InitView reads them when it builds
 * the views. showDialog creates a Dialog and calls InitView, which builds a vertical layout: a
 * title bar with a close area, a divider line, and a ListView. The ListView is filled from
 * mListCont through a JSON round trip, and SetDialogHeight then sizes the window. Tapping a row
 * runs ChooseOver, which passes the listener a flag that is true only for row 0, together with the
 * row label, and then dismisses the dialog; every dismissal runs ExitView.
 */
package com.syvitix.jyView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxListAdapter;

import org.json.JSONArray;
import org.json.JSONException;

//选择登录方式（商密证书登录/普通登录）

public class UIJyXzGuomiView extends UIViewBase{
	/**
	 * Row order matters: ChooseOver treats position 0 as certificate login, so the certificate
	 * entry must stay at index 0.
	 */
	public static final String[] mListCont = new String[]{"商密证书登录","普通登录"};

	private Dialog mDialog=null;
	private ListView mListView;
	private tdxListAdapter mTdxListAdapter;
	
	private int mTitleColor=0;
	private int mBackColor=0;
	private int mConfirmTxtColor=0;
	private int mContentColor=0;
	private int mDivideColor=0;
	private int mHintColor=0;
	
	private float mTitleSize = 0.0f;
	private float mBottomTxtSize = 0.0f;
	private float mContentSize = 0.0f;
	private int mTitleHeight;
	private int mBottomHeight;
	/**
	 * Row height in pixels, scaled from 50 by the vertical rate; GetShowHeight also uses it to
	 * size the dialog.
	 */
	private int mCellHeight = 0;
	//监听
	private OnChooseGuomiTxListener mOnChooseGuomiListener;
	
	public UIJyXzGuomiView(Context context)
	{
		super(context);
		// InitTopView shows this text as the dialog title.
		mPhoneTobBarTxt = "通讯方式";
		mPhoneTopbarType = 23;
		// The adapter is created here so that InitView can configure it and fill it later.
		mTdxListAdapter = new tdxListAdapter(context);	
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}
	
	private void LoadXtFontAndEdgeSet()
	{
		mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(50);
		mTitleSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTitle"));
		mBottomTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontBottonTxt"));
		// Edge values are multiplied by the vertical rate and truncated to int; for example, a
		// title height of 120 at a rate of 1.5 gives 180 px.
		mTitleHeight = (int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * tdxAppFuncs.getInstance().GetVRate());
		mBottomHeight = (int)(tdxSizeSetV2.getInstance().GetMsgBoxEdge("ButtonHeight") * tdxAppFuncs.getInstance().GetVRate());
		mContentSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetMsgBoxFontInfo("FontTxt"));
	}

	private void LoadXtColorSet()
	{
		mTitleColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtTitleColor");
		mBackColor = tdxColorSetV2.getInstance().GetMsgBoxColor("BackColor");
		mConfirmTxtColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor");
		mContentColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
		mDivideColor = tdxColorSetV2.getInstance().GetMsgBoxColor("DivideColor");
		mHintColor = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtNoteColor");
	}
	
    /**
     * Builds the title bar: a centered title 200 scaled units wide and a square close area
     * anchored right, and a tap on that area dismisses the dialog.
     */
    private View InitTopView()
    {
    	int txtWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
    	//TopView 布局
		RelativeLayout TopLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams TopLp = new RelativeLayout.LayoutParams(txtWidth, mTitleHeight);
		TopLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		//标题Title
		tdxZdyTextView TopTitleText = new tdxZdyTextView(mContext);
		TopTitleText.setTextAlign(4352);
		TopTitleText.SetCommboxFlag(true);
		TopTitleText.setText(mPhoneTobBarTxt);
		TopTitleText.setTextSize(mTitleSize);
		TopTitleText.setTextColor(mTitleColor);
		TopTitleText.setBackgroundColor(mBackColor);
		TopLayout.addView(TopTitleText,TopLp);
		
		// The tap target is a square whose side equals the title height, so it covers the whole
		// bar height, not just the icon.
		int CloseDimen=(int)(mTitleHeight);
		int m_margin=tdxAppFuncs.getInstance().GetValueByVRate(20);//推出图标离右边距离
		// The icon wraps its content and sits 20 scaled units in from the right edge of the
		// square.
		RelativeLayout.LayoutParams TxtLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.mTitleHeight);
		TxtLp.rightMargin=m_margin;
		TxtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		Drawable CloseImg = tdxAppFuncs.getInstance().GetResDrawable("close_dialog");
		ImageView TopCloseImg = new ImageView(mContext);
		TopCloseImg.setImageDrawable(CloseImg);
		RelativeLayout CloseLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams CloseLp = new RelativeLayout.LayoutParams(CloseDimen,CloseDimen );
		CloseLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		CloseLayout.addView(TopCloseImg,TxtLp);
		CloseLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CloseDialog();
			}
		});
		TopLayout.addView(CloseLayout,CloseLp);
		return TopLayout;
    }
	/**
	 * Returns a one-scaled-unit-high line in the divider color, placed between the title bar and
	 * the list.
	 */
	public View GetBorderView()
	{
		RelativeLayout spaceLayout = new RelativeLayout(mContext);
		android.widget.LinearLayout.LayoutParams spaceLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				, tdxAppFuncs.getInstance().GetValueByVRate(1));
		TextView txt = new TextView(mContext);
		txt.setBackgroundColor(mDivideColor);
		spaceLayout.addView(txt, spaceLp);
		return spaceLayout;
	}
	
	/**
	 * Height is in reference units passed through GetValueByVRate, so 10 becomes 15 px at a rate
	 * of 1.5; the filler is painted in the dialog background color.
	 */
	public View GetSpaceView(int height)
	{
		RelativeLayout spaceLayout=new RelativeLayout(mContext);
		android.widget.LinearLayout.LayoutParams spaceLp=new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(height));
		spaceLayout.setLayoutParams(spaceLp);
		spaceLayout.setBackgroundColor(mBackColor);
		return spaceLayout;
	}
	    
	@Override
	public View InitView(Handler pCallBack, Context context)
	{	
		// The base class runs first, then the handler is kept and the new layout is set as the
		// view this object shows.
		super.InitView(pCallBack, context);
		mHandler = pCallBack;
		LinearLayout layout=new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);	
		SetShowView(layout);
		
		// MATCH_PARENT lets the list fill the space left below the title bar and the divider.
		RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mTdxListAdapter.SetBackColor(mBackColor);
		mTdxListAdapter.SetTextColor(mContentColor);
		mTdxListAdapter.SetTextSize(mContentSize);
		mTdxListAdapter.SetTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTdxListAdapter.SetCellHeight(mCellHeight);
		int Padding = tdxAppFuncs.getInstance().GetValueByVRate(22);
		mTdxListAdapter.SetPadding(Padding);
		// A row tap passes its position to ChooseOver, which reports the choice and closes the
		// dialog.
		mTdxListAdapter.SetTdxListViewListener(new UIDialogBase.OnTdxListViewListener() {
			@Override
			public void OnListViewClick(int pos) 
			{
				ChooseOver(pos);
			}

		});
		mListView = new ListView(context);
		mListView.setAdapter(mTdxListAdapter);
		mListView.setLayoutParams(Lp);
		mListView.setFadingEdgeLength(0);
		mListView.setDivider(new ColorDrawable(mDivideColor));
		// The divider height is one raw pixel, unlike the scaled border line above the list.
		mListView.setDividerHeight(1);
		
		layout.addView(InitTopView());
		layout.addView(GetBorderView());
		layout.addView(mListView);
		layout.setBackgroundColor(mBackColor);
		// Labels are added in mListCont order so that list positions match the indices ChooseOver
		// reads back.
		JSONArray listarr = new JSONArray();
		listarr.put(mListCont[0]);
		listarr.put(mListCont[1]);
		SetLoginModeByJsonString(listarr.toString());
		return layout;
	}
	//选择完成
	private void ChooseOver(int pos)
	{
		boolean certLogin ;
		// Position 0 gives true and position 1 gives false; loginMode is the label of the tapped
		// row.
		certLogin = pos == 0;
		String loginMode = mListCont[pos];
		// With no listener set, the tap only closes the dialog.
		if(mOnChooseGuomiListener != null) 
			mOnChooseGuomiListener.OnChoose(certLogin, loginMode);
		CloseDialog();
	}
	//设置模式列表信息
	private void SetLoginModeByJsonString(String strData)
	{
		// Clearing first stops repeated InitView calls, one per showDialog, from duplicating rows.
		// If the JSON is malformed, the list stays empty or partly filled and the stack trace is
		// printed.
		mTdxListAdapter.mListStr.clear();
		try
		{
			JSONArray listarr = new JSONArray(strData);
			for(int i = 0; i<listarr.length(); i++)
			{
				mTdxListAdapter.mListStr.add(listarr.getString(i));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	private int GetShowHeight()
	{
		// The height is fixed at seven cells whatever the item count; for example, cells of 75 px
		// give 525.
		int height = mCellHeight*7;
		return height;
	}
		
	public void showDialog()
	{
		// Each call builds a new Dialog and a new view tree.
		mDialog = new Dialog(mContext, tdxResourceUtil.getStyleId(mContext,"dialog_notice"));
		View view = this.InitView(mHandler, mContext);
		mDialog.setContentView(view);
		// Touches outside the dialog do not cancel it, so it closes only through a row tap, the
		// close area or other dismissal.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ExitView();
			}
		});
		// The window is sized before show, so it first appears at the set size.
		SetDialogHeight();
		mDialog.show();
	}
	//设置弹出框的高度和宽度
	public void SetDialogHeight()
	{
		if(mDialog == null) return ;
		Window dialogWindow = mDialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is 85% of the screen width, truncated; for example, 1080 gives 918.
		lp.width = (int) (tdxAppFuncs.getInstance().GetWidth() * 0.85); // 设置弹出框的宽度
		// The height is the title height plus seven rows plus 3 scaled units; for example, 120 +
		// 525 + 3 gives 648 at rate 1. The bottom height is not included.
		int height = mTitleHeight+GetShowHeight()+tdxAppFuncs.getInstance().GetValueByVRate(3);
		lp.height = height;
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);
	}
	/**
	 * Dismisses the dialog built by showDialog, which fires its dismiss listener and so ExitView.
	 */
	public void CloseDialog()
	{
		mDialog.dismiss();
	}
	//监听方法
	public interface OnChooseGuomiTxListener
	{
		/**
		 * certLogin is true only for the first row; LoginMode is that row's label.
		 */
		void OnChoose(boolean certLogin, String LoginMode);
	}
	public void setOnChooseGuomiListener(OnChooseGuomiTxListener listener)
	{
		mOnChooseGuomiListener = listener;
	}
}
