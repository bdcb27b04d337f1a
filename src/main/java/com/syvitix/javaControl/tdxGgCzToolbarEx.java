/*
 * Builds a toolbar strip of trade tabs whose clicks open an order-entry view or a local HTML page
 * in a popup anchored to the bottom of the screen. The constructor fills mTabInfoList and binds it
 * to ToolbarTabAdapter. A tab click first passes IsJyOnline, then DoClick highlights the tab,
 * builds or reuses the content view, puts it in mViewlayout and hands that to ShowView. The popup
 * is a static field, so every instance shares one window, and the height given on the call that
 * creates it stays fixed. Order-entry views call back through ProcessOemNotify, which closes the
 * popup on "QuickWtClose".
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.ArrayList;

import org.json.JSONObject;

public class tdxGgCzToolbarEx {
	/**
	 * DoClick switches on these IDs, not on the tab position, so reordering mTabInfoList changes
	 * the layout without changing behavior.
	 */
	private final int ID_BUY  = 0;
    private final int ID_SELL = 1;
    private final int ID_CC   = 2;
    private final int ID_CD   = 3;
    private final int ID_CX   = 4;
    
	private Context mContext = null;
	private Handler mHandler = null;
	private UIViewBase mOwnerView = null;
	private RelativeLayout mlayout = null;
	/**
	 * Static, so it is shared by all toolbar instances: whichever instance shows content replaces
	 * what another one put there.
	 */
	private static PopupWindow mPopupWindow = null;
	private LinearLayout mViewlayout = null;
	private String mszCode = "";
	private int mSetcode = 0;
	/**
	 * -1 means no tab is highlighted until the first accepted click.
	 */
	private int mSelectedNo = -1;
    /**
     * Pairs a tab's label with the ID that DoClick switches on.
     */
    public class TabInfo{
    	public TabInfo(String szName, int id) {	
    		mName = szName;
    		mId = id;
    	}
    	public String mName;  //显示的名称
    	public int mId;
    }
    private ArrayList<TabInfo> mTabInfoList = null;
    private HorizontialListView mToolbarLab = null; //快捷下单工具
    private ToolbarTabAdapter mToolbarTabAdapter = null;
    private UIViewBase mJyBuyViewBase = null;
    private UIViewBase mJySellViewBase = null;
    private View mJyBuyShowView = null;
    private View mJySellShowView = null;
    private int mHeight = 0;    //弹出菜单高度
    private UIViewBase mWebViewCc = null;
    private View mShowWebViewCc = null;
    private UIViewBase mWebViewCd = null;
    private View mShowWebViewCd = null;
    private UIViewBase mWebViewCx = null;
    private View mShowWebViewCx = null;
    private LinearLayout.LayoutParams mLP_View = null;
	
	public tdxGgCzToolbarEx(Context context, UIViewBase ownerView, Handler handler) {
		super();
		
		mContext = context;
		mHandler = handler;
		mOwnerView = ownerView;
		mlayout = new RelativeLayout(context);
		mViewlayout = new LinearLayout(context);
		// Margins are scaled by GetVRate, e.g. a rate of 2 gives 6 px left and right and 5 px top
		// and bottom. Only LoadWebView uses these params.
		mLP_View = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLP_View.setMargins((int)(3 * tdxAppFuncs.getInstance().GetVRate()), (int)(2.5 * tdxAppFuncs.getInstance().GetVRate()), 
				(int)(3 * tdxAppFuncs.getInstance().GetVRate()), (int)(2.5 * tdxAppFuncs.getInstance().GetVRate()));  //边距
		
		// The order of the adds is the left-to-right order on screen: ID_CC, ID_BUY, ID_SELL,
		// ID_CD.
		mTabInfoList = new ArrayList<TabInfo>();
		TabInfo tabInfo = new TabInfo("持仓",ID_CC);
		mTabInfoList.add(tabInfo);
		TabInfo tabInfo2 = new TabInfo("买入",ID_BUY);
		mTabInfoList.add(tabInfo2);
		TabInfo tabInfo3 = new TabInfo("卖出",ID_SELL);
		mTabInfoList.add(tabInfo3);
		TabInfo tabInfo4 = new TabInfo("撤单",ID_CD);
		mTabInfoList.add(tabInfo4);
		
		mToolbarLab = new HorizontialListView(context, handler);
		mToolbarLab.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        mToolbarTabAdapter = new ToolbarTabAdapter();
        mToolbarLab.setAdapter(mToolbarTabAdapter);
        mToolbarLab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click with no login or with trading locked does not change the selection or
				// open anything.
				if(!IsJyOnline())
					return;
				DoClick(view, position);
				
			}
		});
        
		mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetBottomBarColor("BackColor"));
		mlayout.addView(mToolbarLab);
	}
	
	/**
	 * Returns false and starts the "TM_LOGIN" action when no trade account is logged in. Returns
	 * false and calls LockJy when trading is locked. Returns true otherwise.
	 */
	public boolean IsJyOnline() {
		tdxAppFuncs tdxApp = tdxAppFuncs.getInstance();
		if (!tdxApp.IsJyLogin(-1)) {
			// 没有交易账号，调基本面显示登录交互	
			JyFuncManage jyMan = new JyFuncManage(mContext);
			jyMan.ProcessJyAction("TM_LOGIN", null, null);

			return false;
		}

		// 判断是否是锁定界面
		tdxProcessJy ProcessJy = tdxProcessJy.getInstance();
		if (ProcessJy.IsTradeLock()) {
			tdxAppFuncs.getInstance().LockJy();

			return false;
		}
		return true;
	}
	
	public void DoClick(View view, int position) {
		if (mTabInfoList == null)
			return;

		// A position past the end of the list is ignored, so a stale click cannot index out of
		// range.
		if (mTabInfoList.size() <= position)
			return;

		
		mSelectedNo = position;
		// Makes the adapter rebuild its items, so getView redraws the selected and unselected
		// backgrounds from mSelectedNo.
		mToolbarTabAdapter.notifyDataSetChanged();

		int id = mTabInfoList.get(position).mId;
		switch (id) {
		// A fresh buy view is created on every click, so the code from the latest SetCurCode call
		// is passed in. The previous mJyBuyViewBase is dropped.
		case ID_BUY: {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			Bundle bundle = new Bundle();
			bundle.putInt("mmflag",0);
			bundle.putBoolean("sdjy", true);
			tdxLogOut.d("QuickTrade", "闪电买入mszCode"+mszCode);
			bundle.putString("zqdm",mszCode);
			mJyBuyViewBase = UIViewManage.CreateViewBase(mContext,1376780288,bundle);
			// Routes the view's notifications to ProcessOemNotify, which lets the order view close
			// the popup.
			mJyBuyViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
				@Override
				public String onOemNotify(JSONObject notifyInfo) {
					return ProcessOemNotify(notifyInfo);
				}
			}); 
			mJyBuyViewBase.setBundleData(bundle);
			mJyBuyViewBase.mViewType = 1376780288;
			mJyBuyShowView = mJyBuyViewBase.InitView(mHandler,mContext);
			mViewlayout.removeAllViews();
			mViewlayout.addView(mJyBuyShowView);
			// Uses the default popup height from the one-argument ShowView.
			ShowView(mViewlayout);
		}
			break;
		// Same steps as ID_BUY, but with mmflag 1 and its own view type and fields.
		case ID_SELL: {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			Bundle bundle = new Bundle();
			bundle.putInt("mmflag",1);
			bundle.putBoolean("sdjy", true);
			bundle.putString("zqdm",mszCode);
			mJySellViewBase = UIViewManage.CreateViewBase(mContext,1376845824,bundle);
			mJySellViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
				@Override
				public String onOemNotify(JSONObject notifyInfo) {
					return ProcessOemNotify(notifyInfo);
				}
			});
			mJySellViewBase.setBundleData(bundle);
			mJySellViewBase.mViewType = 1376845824;
			mJySellShowView = mJySellViewBase.InitView(mHandler,mContext);
			mViewlayout.removeAllViews();
			mViewlayout.addView(mJySellShowView);
			ShowView(mViewlayout);
		}
			break;
		// The page view is created once and cached in mWebViewCc/mShowWebViewCc. Later clicks
		// reuse it instead of reloading a new one.
		case ID_CC:{
			String tzzsl = "file:///" + tdxAndroidCore.GetUserPath()
					+ "webApp/app/jyhtml/works/stock/ggcc.html";
			// Both the base and its shown view must exist to reuse the cache. Otherwise both are
			// rebuilt.
			if(mWebViewCc == null || mShowWebViewCc == null)
			{
				mWebViewCc = UIViewManage.CreateViewBase(mContext,839254016,null);
				mWebViewCc.SetViewActiveListenerFlag(0);
				mWebViewCc.mViewType = 839254016;

				// The URL and the load-later flag are set before InitView, so the page is
				// configured by the time its view is built.
				if (mWebViewCc instanceof UIJyWebview) {
					((UIJyWebview) mWebViewCc).SetLoadUrlLaterFlag(true);
					((UIJyWebview) mWebViewCc).SetbInHqgg(true);
					((UIJyWebview) mWebViewCc).SetUrl(tzzsl);
				}

				mShowWebViewCc = mWebViewCc.InitView(mHandler, mContext);
				   //ACTIVITY启动要设置属性
				((UIJyWebview) mWebViewCc).tdxActivity();
			}
			// Web pages use a taller popup, 500 × GetVRate, than the order views.
			LoadWebView(mWebViewCc, mShowWebViewCc);
		}
		break;
		// Same create-once caching as ID_CC, with its own fields and page path.
		case ID_CD:{
			String tzzt = "file:///" + tdxAndroidCore.GetUserPath()
					+ "webApp/app/jyhtml/works/xy_query/cd.html";
			if(mWebViewCd == null || mShowWebViewCd == null)
			{
				mWebViewCd = UIViewManage.CreateViewBase(mContext,839254016,null);
				mWebViewCd.SetViewActiveListenerFlag(0);
				mWebViewCd.mViewType = 839254016;

				if (mWebViewCd instanceof UIJyWebview) {
					((UIJyWebview) mWebViewCd).SetLoadUrlLaterFlag(true);
					((UIJyWebview) mWebViewCd).SetbInHqgg(true);
					((UIJyWebview) mWebViewCd).SetUrl(tzzt);
				}

				mShowWebViewCd = mWebViewCd.InitView(mHandler, mContext);
				//ACTIVITY启动要设置属性
				((UIJyWebview) mWebViewCd).tdxActivity();
			}
			LoadWebView(mWebViewCd, mShowWebViewCd);
		}
		break;
		// Same create-once caching as ID_CC, with its own fields and page path.
		case ID_CX:{
			String ipo = "file:///" + tdxAndroidCore.GetUserPath()
					+ "webApp/app/jyhtml/query/ggdrcj.html";
			if(mWebViewCx == null || mShowWebViewCx == null)
			{
				mWebViewCx = UIViewManage.CreateViewBase(mContext,839254016,null);
				mWebViewCx.SetViewActiveListenerFlag(0);
				mWebViewCx.mViewType = 839254016;

				if (mWebViewCx instanceof UIJyWebview) {
					((UIJyWebview) mWebViewCx).SetLoadUrlLaterFlag(true);
					((UIJyWebview) mWebViewCx).SetbInHqgg(true);
					((UIJyWebview) mWebViewCx).SetUrl(ipo);
				}

				mShowWebViewCx = mWebViewCx.InitView(mHandler, mContext);
				//ACTIVITY启动要设置属性
				((UIJyWebview) mWebViewCx).tdxActivity();
			}
			LoadWebView(mWebViewCx, mShowWebViewCx);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Only the position is used. getItem and getItemId return placeholders, and the label comes
	 * straight from mTabInfoList.
	 */
	private class ToolbarTabAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTabInfoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item layout is built on every call. convertView is not reused.
			LinearLayout mlayout = new LinearLayout(mContext);
			tdxTextView ItemView = new tdxTextView(mContext, 1);
			ItemView.SetCommboxFlag(false);
			ItemView.setGravity(Gravity.CENTER);
			ItemView.setText(mTabInfoList.get(position).mName);
			ItemView.setTextColor(tdxColorSetV2.getInstance().GetBottomBarColor("TxtColor"));
			if (mSelectedNo == position)
			{
				ItemView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_syzx_sel"));
			}
			else {
				ItemView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_syzx_unsel"));
			}
			int iWidth = tdxAppFuncs.getInstance().GetWidth();
			int iCount = mTabInfoList.size();
			// Splits the screen width evenly across tabs, e.g. 1080 px over 4 tabs gives 270 px
			// each. Integer division drops any remainder.
			int nitemwidth = iWidth/iCount;
			int nItemHeight = tdxAppFuncs.getInstance().GetCtrlHeight();
			ItemView.setHeight(nItemHeight); 
			mlayout.addView(ItemView,new ViewGroup.LayoutParams(nitemwidth,ViewGroup.LayoutParams.MATCH_PARENT));
			return mlayout;

		}
		
	}

	/**
	 * 在弹出窗口中显示网页视图
	 */
	public void LoadWebView(UIViewBase baseView, View ShowWebView) {
		// Detaches the previous content first. A cached web view still attached from an earlier
		// show would otherwise be added to a second parent, which Android rejects.
		mViewlayout.removeAllViews();
		mViewlayout.addView(ShowWebView, mLP_View);
		ShowView(mViewlayout, (int) (500 * tdxAppFuncs.getInstance().GetVRate()));
	}
	
	/**
	 * A null view is ignored. The popup is created lazily at full screen width, so the height
	 * argument matters only on that first call.
	 */
	public void ShowView(View v, int height) {
		if( v == null )
			return;

		if (mPopupWindow == null) {

			mPopupWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(), height);
			// Not focusable, so the popup does not take input focus from the window behind it.
			mPopupWindow.setFocusable(false);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}

		mPopupWindow.setContentView(v);

		// Anchored at the bottom, raised by the keyboard height so it sits above the keyboard when
		// one is shown.
		mPopupWindow.showAtLocation(mlayout, Gravity.BOTTOM, 0, tdxAppFuncs.getInstance().GetKeyboardHeight());
	}

	/**
	 * 以默认高度在弹出窗口中显示视图
	 */
	public void ShowView(View v) {
		// The default height is 135 × GetHRate.
		ShowView(v, (int) (135 * tdxAppFuncs.getInstance().GetHRate()));
	}
	
	/**
	 * Always returns an empty string. An absent or empty MSGTYPE returns early, and only
	 * "QuickWtClose" (case-insensitive) has an effect.
	 */
	public String ProcessOemNotify(JSONObject notifyinfo) {
		String szValue = "";
		String msgtype = notifyinfo.optString("MSGTYPE");
		if (msgtype == null || msgtype.isEmpty())
			return szValue;
		if (msgtype.equalsIgnoreCase("QuickWtClose")) {	//快捷委托关闭了
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}
		
		return szValue;
	}
	
	/**
	 * 设置当前股票代码
	 * @param szCode
	 * @param setcode
	 * */
	public void SetCurCode(String szCode, int setcode) {
		// A null code keeps the previous one, while setcode is stored unconditionally.
		if (szCode != null) {
			mszCode = szCode;
		}
		mSetcode = setcode;
	}
	
	/**
	 * 设置高度
	 * @param nHeight
	 * */
	public void SetHeight(int nHeight) {
		// Only stores the value. Popup heights come from ShowView's arguments.
		mHeight = nHeight;
	}
	
	/**
	 * 获得显示视图对象
	 * 
	 * @return
	 */
	public View GetShowView() {
		// The same layout is the anchor passed to showAtLocation, so it must be attached to a
		// window before a tab is clicked.
		return mlayout;
	}
}
