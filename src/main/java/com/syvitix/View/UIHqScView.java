/*
 * Builds a stacked list of mobileHqscZone panels inside a pull-to-refresh scroll view. InitView
 * creates one zone per configured zone unit, or asks the native view for a zone count and then
 * creates that many. It attaches repaint, refresh and scroll listeners. Later, onNotify receives
 * native messages that carry a zone position and adjusts that zone's title, height or buttons, or
 * routes clicks onward. onHqRefresh scrolls back to the top and refreshes every zone.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.PullToRefreshZdyScrollView;
import com.syvitix.javaControl.tdxScollView;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

/*
 * 手机版行情首页
 */
public class UIHqScView extends UIViewBase
{
	/**
	 * Message keys passed to OnViewNotify and handled in onNotify; JAMSG_SETZONEINFO is the reply
	 * that carries the zone count.
	 */
	private static final int JAMSG_LOADHQSCXXXML = 1;
	private static final int JAMSG_SETSCTABINFO = 2;
	private static final int JAMSG_LOADZONEINFO = 3;
	private static final int JAMSG_SETZONEINFO = 4;
	private static final int JAMSG_LOADZONEINFOBYID = 5;
	/**
	 * Each zone's control ID is this base plus its loop index i, so IDs start at 4097.
	 */
	private static final int UIHQSCVIEW_ZONEIDBASE = 4097;
	/**
	 * Zones in layout order; onNotify indexes this list by position, so a zone key must be below
	 * its size.
	 */
	private ArrayList<mobileHqscZone> mZoneList;
	private int mZoneNum = 0;
	protected PullToRefreshZdyScrollView mPullToRefreshScrollView = null;
	protected tdxScollView mScrollView = null;
	protected tdxHqZoneInfoUtil mHqZoneInfoUtil;
	protected LinearLayout mLayout = null;
	protected String mszCurHqscID = "";
	protected int mCurHqscNo = 0;

	/**
	 * Native scroll-view handle that SetScrollInfo stores and InitView forwards in the
	 * JAMSG_LOADZONEINFO request.
	 */
	private long mHqscScrollViewPtr = 0;

	public UIHqScView(Context context)
	{
		super(context);
		mNativeClass = "CUIHqScView";
		mZoneList = new ArrayList<mobileHqscZone>();
	}

	@Override
	public View InitView(Handler pAppHandler,Context pContext)
	{	
		// The base InitView must run first, since mHandler, mContext and nNativeViewPtr are used
		// below.
		super.InitView(pAppHandler, pContext);
		mPullToRefreshScrollView = new PullToRefreshZdyScrollView(mContext);
		int nTextColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
		// A pull-to-refresh colour of 0 counts as unset and falls back to the default secondary
		// text colour; ResetColorSet repeats this rule.
		if ( 0 == nTextColor )
		{
			nTextColor = tdxColorSetV2.getInstance().GetDefaultColor("SubTxtColor");
		}
		mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(nTextColor, nTextColor,nTextColor,nTextColor));
		mPullToRefreshScrollView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_pullrefresh"));
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<tdxScollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<tdxScollView> refreshView) {
				onHqRefresh();
				// The refresh indicator is closed 200 ms after onHqRefresh starts the reload, not
				// when any data arrives.
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						mPullToRefreshScrollView.onRefreshComplete();
						
					}  	    	
				}, 200);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<tdxScollView> refreshView) {
			
			}
		});
		
		mScrollView = mPullToRefreshScrollView.getRefreshableView();
		mScrollView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		mScrollView.setVerticalScrollBarEnabled(false);
		mLayout = new LinearLayout(pContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams equalParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Counts only the zones actually created, so a skipped zone leaves no gap in the indices
		// passed to SetHqZoneInfo.
		int nActualIndex = 0;
		// Config path: zones are listed in the item's mHqZonesUnit. Otherwise the native side is
		// asked for them.
		if ( null != mTdxBaseItemInfo && null != mTdxBaseItemInfo.mHqZonesUnit )
		{
			mHqZoneInfoUtil = new tdxHqZoneInfoUtil();
			mZoneNum = 0;
			if ( null != mTdxBaseItemInfo && null != mTdxBaseItemInfo.mHqZonesUnit )
			{
				mZoneNum = mTdxBaseItemInfo.mHqZonesUnit.length;
			}
			String szTitleStyle =  mTdxBaseItemInfo.getRunParamValue("TitleStyle");
			for ( int i = 0; i < mZoneNum; i++ )
			{
				// An ID missing from the shared zone map shows the ID in a toast and creates no
				// panel. For example, with three IDs and the second unknown, two panels are built
				// with control IDs 4097 and 4099 and indices 0 and 1.
				tdxHqZoneInfoUtil.tdxHqZoneInfo pHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(mTdxBaseItemInfo.mHqZonesUnit[i]);
				if ( null == pHqZoneInfo )
				{
					tdxAppFuncs.getInstance().ToastTs(mTdxBaseItemInfo.mHqZonesUnit[i]);
					continue;
				}
				mobileHqscZone nHqZoneObj = new mobileHqscZone(pContext);
				// With TitleStyle "1" each zone takes the item title, and its saved "tdxHqZone"
				// entry is reset to "0".
				if ( null != szTitleStyle && szTitleStyle.equals("1") )
				{
					nHqZoneObj.setZoneTitle(mTdxBaseItemInfo.mstrTitle);
					new tdxSharedReferences(pContext, "tdxHqZone").putValue(pHqZoneInfo.mstrID, "0");
				}
				nHqZoneObj.InitControl(UIHQSCVIEW_ZONEIDBASE+i,this.nNativeViewPtr,pAppHandler, pContext,this);
				mLayout.addView(nHqZoneObj.GetAddView(),mLayoutParam);
				// When any zone changes, every zone repaints, not only the one that changed.
				nHqZoneObj.SetTdxHqZoneChangeListener(new mobileHqscZone.tdxHqZoneChangeListener()
				{
					@Override
					public void OnZoneChanged() 
					{
						int nCount = mZoneList.size();
						for ( int i = 0; i < nCount; i++ )
						{
							mobileHqscZone pHqZone = mZoneList.get(i);
							pHqZone.invalidateEx(100);
						}
					}
				});
				mZoneList.add(nHqZoneObj);
				nHqZoneObj.SetHqZoneInfo(pHqZoneInfo,nActualIndex++);
			}
		}
		else
		{
			tdxParam nParam = new tdxParam();
			// The ZDYHQSC item requests zones by its run tag. Other items send the current screen
			// number and the scroll-view handle.
			if ( null != mTdxBaseItemInfo && mTdxBaseItemInfo.mstrID.equals("ZDYHQSC") )
			{
				nParam.setTdxParam(0, 3, mTdxBaseItemInfo.mstrRunTag);
				this.OnViewNotify(JAMSG_LOADZONEINFOBYID, nParam);
			}
			else
			{
				nParam.setTdxParam(0,0, ""+mCurHqscNo);
				nParam.setTdxParam(1,0,""+mHqscScrollViewPtr);
				this.OnViewNotify(JAMSG_LOADZONEINFO, nParam);
			}
			
			// mZoneNum is read right after the request, so the count must already be set by then,
			// as onNotify does for JAMSG_SETZONEINFO. If it is still 0, no zones are made.
			for ( int i = 0; i < mZoneNum; i++ )
			{
				mobileHqscZone nHqZoneObj = new mobileHqscZone(pContext);
				nHqZoneObj.InitControl(UIHQSCVIEW_ZONEIDBASE+i,this.nNativeViewPtr,pAppHandler, pContext,this);
				nHqZoneObj.SetTdxHqZoneChangeListener(new mobileHqscZone.tdxHqZoneChangeListener()
				{
					@Override
					public void OnZoneChanged() 
					{
						int nCount = mZoneList.size();
						for ( int i = 0; i < nCount; i++ )
						{
							mobileHqscZone pHqZone = mZoneList.get(i);
							pHqZone.invalidateEx(100);
						}
					}
				});
				mLayout.addView(nHqZoneObj.GetAddView(),mLayoutParam);
				mZoneList.add(nHqZoneObj);
				// Unlike the config path, each zone is bound to the native view by its loop index.
				nHqZoneObj.SetHqscViewInfo(nNativeViewPtr,i);
			}
		}
		mScrollView.addView(mLayout,equalParam);
		SetShowView(mPullToRefreshScrollView);
		
		// Scrolling repaints all zones so each can redraw its visible part.
		mScrollView.setOnScrollListener(new tdxScollView.OnScrollListener()
		{
			@Override
			public void onScroll(int l) 
			{
				int nCount = mZoneList.size();
				for ( int i = 0; i < nCount; i++ )
				{
					mobileHqscZone pHqZone = mZoneList.get(i);
					pHqZone.invalidateEx(100);
				}
			}
		});
		return mPullToRefreshScrollView;
	}
	@Override
	public int onNotify(int keyID, tdxParam nParam, long pDataParam)
	{
		switch(keyID)
		{
		case JAMSG_SETZONEINFO:
		{
			// Sets only the count. Zones are created by the loop in InitView, not here.
			mZoneNum = Integer.parseInt(nParam.getParamByNo(0));
		}
		break;
		case 268488775:
		{
			this.XgrlClick(nParam);
		}
		break;

		case 268488753:
			tdxProcessHq.getInstance().tdxOPENFLPHUtil(nParam, this.mOemListener);
			break;
		// In the zone-keyed cases, param 0 is a position in mZoneList. A key outside the list
		// throws, and a non-numeric value fails in parseInt.
		case 268488751:
		{
			int nZoneKey = Integer.parseInt(nParam.getParamByNo(0));
			String szNewTitle = nParam.getParamByNo(1);
			mZoneList.get(nZoneKey).SetZoneTitle(szNewTitle);
		}
		break;
		// Both keys forward the zone key, title and item key to the OEM listener as "LZBKXXVIEW".
		// A final parameter of 0 or 1 tells which key arrived.
		case 268488769:
		case 268488791:
		{
			int nZoneKey = Integer.parseInt(nParam.getParamByNo(0));
			String szTitle = nParam.getParamByNo(1);
			String szItemKey = nParam.getParamByNo(2);
			if ( null != mOemListener )
			{
				tdxCallBackMsg pMsg = new tdxCallBackMsg("LZBKXXVIEW");
				pMsg.SetParam(nZoneKey);
				pMsg.SetParam(szTitle);
				pMsg.SetParam(szItemKey);
				if ( keyID == 268488769 )
					pMsg.SetParam(0);
				else
					pMsg.SetParam(1);
				mOemListener.onOemNotify(pMsg.GetMsgObj());
			}
		}
		break;
		// The order is reversed here: param 0 is the height and param 1 is the zone position.
		case 268488750:
		{
			int nNewHeight = Integer.parseInt(nParam.getParamByNo(0));
			int nZoneKey = Integer.parseInt(nParam.getParamByNo(1));
			mZoneList.get(nZoneKey).SetZoneHeight(nNewHeight);
		}
		break;
		case 268488774:
		{
			int nZoneKey = Integer.parseInt(nParam.getParamByNo(0));
			int nNotToolBar = Integer.parseInt(nParam.getParamByNo(1));
			mZoneList.get(nZoneKey).SetZoneNoToolBarFlag(nNotToolBar);
		}
		break;
		case 268488756:
		{
			int nZoneKey = Integer.parseInt(nParam.getParamByNo(0));
			int nNoMore = Integer.parseInt(nParam.getParamByNo(1));
			mZoneList.get(nZoneKey).SetZoneNoMoreBtnFlag(nNoMore);
		}
		break;
		case 268488787:
		{
			int nZoneKey = Integer.parseInt(nParam.getParamByNo(0));
			int nShowMore = Integer.parseInt(nParam.getParamByNo(1));
			mZoneList.get(nZoneKey).SetZoneMoreBtnFlag(nShowMore);
		}
		break;
		
		}
		// Every key, handled or not, still goes on to the base class.
		return super.onNotify(keyID, nParam, pDataParam);
	}
	
	/**
	 * Param 1 is a display name and param 2 an optional config ID.
	 */
	public void XgrlClick(tdxParam nParam)
	{
		Integer.parseInt(nParam.getParamByNo(0));
		String szXgrlName = nParam.getParamByNo(1);
		String szCfgID = nParam.getParamByNo(2);
		// A config ID that resolves to an item opens that item through the shared click process
		// and ends here. An empty or unknown ID falls back to posting the name to the app handler.
		if ( null != szCfgID && !szCfgID.isEmpty() )
		{
			tdxItemInfo nItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szCfgID);
			if ( null != nItemInfo )
			{
				((tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(nItemInfo);
				return;
			}
		}
		Bundle zxbdl = new Bundle(); 
		zxbdl.putString("xgrl", szXgrlName);
		Message threadMsg = new Message(); 
		threadMsg.what = 1342177281;
		threadMsg.arg1 = 790560768;
		threadMsg.arg2 = 2;
		threadMsg.setData(zxbdl);
		
		mHandler.sendMessage(threadMsg);
	}
	
	
	/**
	 * Keeps the screen number and handle so that a later InitView can send them with
	 * JAMSG_LOADZONEINFO.
	 */
	@Override
	public void SetScrollInfo(long hUIPointer, int nCurIndex)
	{
		super.SetScrollInfo(hUIPointer, nCurIndex);		
		mCurHqscNo = nCurIndex;
		mHqscScrollViewPtr = hUIPointer;
	}
	@Override
	public void setBundleData(Bundle pBundle)
	{
		super.setBundleData(pBundle);
		if ( null != pBundle )
		{
			// A missing "hqscid" key leaves an empty string, never null.
			mszCurHqscID = pBundle.getString("hqscid", "");
		}	
	}
	/**
	 * Scrolls to the top before each zone reloads, so after a pull the list starts at its first
	 * zone.
	 */
	@Override
	public void onHqRefresh()
	{
		super.onHqRefresh();
		mScrollView.scrollTo(0,0);
		int nCount = mZoneList.size();
		for ( int i = 0; i < nCount; i++ )
		{
			mobileHqscZone nHqZone = mZoneList.get(i);
			nHqZone.RefreshCtrl();
		}
	}
	
	/**
	 * Only the refresh text colour is set again here. The scroll-view background keeps the colour
	 * it got in InitView.
	 */
	@Override
	public void ResetColorSet()
	{
		super.ResetColorSet();
		int nTextColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
		if ( 0 == nTextColor )
		{
			nTextColor = tdxColorSetV2.getInstance().GetDefaultColor("SubTxtColor");
		}
		mPullToRefreshScrollView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(nTextColor, nTextColor,nTextColor,nTextColor));
	}
	
	private void FreeZoneCtrl(){}
}
