/*
 * Builds an editable, drag-sortable list of chart period entries, each an action string with an
 * on/off flag, and saves the order and flags under section FXT, key SETZQTL in the user's
 * syscfg/fxtsuba.ini as a JSON array of "action#flag" strings. The constructor loads sizes and
 * colors, inflates the layout, merges the breed-config list with the saved value through
 * GetZqtlList, and hands the result to SetItemList. SetItemList copies the items into mListItem
 * and binds a cursor adapter. mListMapping maps each displayed position to an index in mListItem.
 * Drop and remove rewrite it, getCursorPositions reads it, and every drag, removal or flag toggle
 * calls SaveResult at once.
 */
package com.syvitix.hq.setView;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * @类名SetFxtZqtlView
 */
public class SetFxtZqtlView 
{
	//-----------------------Param--------------------------------------------
	private RelativeLayout mLayout;//根布局对象
	private DragSortListView mDslv;//拖拽listview的容器
	private ItemEditAdapter mAdapter;//集合Adapter
	/**
	 * Keys are display positions 0..n-1 and values are indexes into mListItem; reads use get(i,
	 * i), so a missing key acts as identity.
	 */
	private SparseIntArray mListMapping = new SparseIntArray();
	//记录原始的数据结果与修改后的数据映射关系
	private ArrayList<ZqtlItem> mListItem;//列表的数据集合
	private LinearLayout mBottomLayout;
	private Context mContext;
	
	private int mBackColor;//背景色
	private int mTitleTextColor;//标题文字颜色
	private int mTitleBackColor;//标题背景色
	private int mTextColor;//列表文字颜色
	private int mRowBackColor;//列表背景色
	private int mDivideColor;//分隔线的颜色
	private int mIconSize;//icon的边长
	private int mTitleHeight;//标题的高度
	private int mRowHeight;//列单行的高度
	
	private String mColorSet = "LBZDGrid";//背景颜色配色项
	//----------------------Public Function--------------------------------------
	/**
	 * @构造函数
	 */
	public SetFxtZqtlView(Context context)
	{
		// Order matters: CreateDslv reads the colors set by LoadParam, and SetItemList needs mDslv
		// already built, or SetDslvListener returns without binding the adapter.
		mContext = context;
		mListItem = new ArrayList<ZqtlItem>();
		//初始化参数
		LoadParam();
		//创建列表拖拽
		CreateDslv();
		
		ArrayList<ZqtlItem> local = GetZqtlList();
		SetItemList(local);
	}
	
	/**
	 * @函数名LoadParam
	 * @功能描述 初始化界面参数
	 * @参数
	 * @返回值void
	 */
	private void LoadParam()
	{
		// Heights and icon size are scaled from design units through GetValueByVRate, so they
		// follow the screen rather than being fixed pixels.
		mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(40);
		mRowHeight = tdxAppFuncs.getInstance().GetValueByVRate(60);
		mIconSize = tdxAppFuncs.getInstance().GetValueByVRate(28);
		
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "BackColor");
		mTitleBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "BackColor");
		mTitleTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "TxtColor");
		mTextColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "TxtColor");
		mRowBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorSet, "BackColor");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "DivideColor");
	}
	
	/**
	 * @函数名CreateDslv
	 * @功能描述 创建列表拖拽
	 * @参数
	 * @返回值void
	 */
	private void CreateDslv()
	{
		// Inflated with a null parent, so the caller that attaches GetShowView decides the root's
		// layout params.
		mLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate( 
				tdxResourceUtil.getLayoutId(mContext, "fxt_zqtl_edit_main"), null);//从布局文件加载  
		mBottomLayout = (LinearLayout) mLayout.findViewById(tdxResourceUtil.getId(mContext, "bottom"));
		
		// DragSortListView is looked up by the platform id android.R.id.list, so the layout must
		// use that id.
		mDslv = (DragSortListView)mLayout.findViewById(android.R.id.list);  
		mDslv.setDivider(new ColorDrawable(mDivideColor));
		mDslv.setDividerHeight(1);
		mDslv.setBackgroundColor(mBackColor);  
		mDslv.setFadingEdgeLength(0);
		
		InitView();
	}
	
	/**
	 * @函数名SetDslvListener
	 * @功能描述 列表拖拽监听
	 * @参数
	 * @返回值void
	 */
	private void SetDslvListener()
	{
		// Returns quietly if either the list or the adapter is missing, leaving the list without
		// an adapter or listeners.
		if( mDslv == null || mAdapter == null )
			return;
		
		mDslv.setAdapter(mAdapter);
		
		// Remove Listener
        mDslv.setRemoveListener(new DragSortListView.RemoveListener() 
        {  
            // nFrom is a display position; the adapter drops it from mListMapping and renumbers
            // the rest before the new order is saved.
            public void remove(int nFrom) 
            {  
            	ArrayList<Integer> listRemove = new ArrayList<Integer>();
            	listRemove.add(nFrom);
            	mAdapter.remove(listRemove);
            	
            	SaveResult();
            }  
        });  

        // Drop Listener
        mDslv.setDropListener(new DragSortListView.DropListener() 
        {  
            public void drop(int from, int to) 
            {  
            	if( from == to )
            		return;
            	
            	// Rotates the mapping between from and to. With identity [0,1,2,3], drop(3,1)
            	// gives nTemp=3, then m[3]=2, m[2]=1, m[1]=3, so the result is [0,3,1,2].
            	// drop(0,2) on identity gives [1,2,0,3].
            	int nTemp = mListMapping.get(from, from);
            	if( from > to )
            	{
            		for( int i = from; i > to; i-- )
            		{
            			mListMapping.put(i, mListMapping.get(i-1, i-1));
            		}
            	}
            	else if( from < to )
            	{
            		for( int i = from; i < to; i++ )
            		{
            			mListMapping.put(i, mListMapping.get(i+1, i+1));
            		}
            	}
            	mListMapping.put(to, nTemp);
            	
            	// The cursor is never reordered, so the redraw depends on getView reading the
            	// updated mapping.
            	mAdapter.notifyDataSetChanged();
            	
            	SaveResult();
            }  
        }); 
        
        mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * @函数名InitView
	 * @功能描述 初始化View
	 * @参数
	 * @返回值void
	 */
	private void InitView()
	{
		// The header bar height is mTitleHeight, and it is placed below view_top through a
		// RelativeLayout rule.
		LinearLayout head  = (LinearLayout) mLayout.findViewById(tdxResourceUtil.getId(mContext, "head"));  
		head.setBackgroundColor(mDivideColor);
		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
		layoutParam1.addRule(RelativeLayout.BELOW, tdxResourceUtil.getId(mContext, "view_top"));
		head.setLayoutParams(layoutParam1);
		
		View fgx = mLayout.findViewById(tdxResourceUtil.getId(mContext, "view_fgx1"));  
		fgx.setBackgroundColor(mDivideColor);
		fgx = mLayout.findViewById(tdxResourceUtil.getId(mContext, "view_fgx2")); 
		fgx.setBackgroundColor(mDivideColor);
		
		View vTop = mLayout.findViewById(tdxResourceUtil.getId(mContext, "view_top")); 
		vTop.setBackgroundColor(mDivideColor);
		vTop.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int nMargin = tdxAppFuncs.getInstance().GetValueByVRate(15);
		linearParam.setMargins(nMargin, 0, 0, 0);
		TextView tvZbName = (TextView) mLayout.findViewById(tdxResourceUtil.getId(mContext, "zb_title"));
		tvZbName.setLayoutParams(linearParam);
		tvZbName.setBackgroundColor(mDivideColor);
		tvZbName.setTextColor(mTitleTextColor);
		tvZbName.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33)));
		
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bottom bar takes the list background color so it blends in below the rows.
		mBottomLayout.setBackgroundColor(mBackColor);
		mBottomLayout.addView(new LinearLayout(mContext), layoutParam2);
	}
	
	/**
	 * @函数名GetShowView
	 * @功能描述 获取显示的view
	 * @参数
	 * @返回值View
	 */
	public View GetShowView()
	{
		return mLayout;
	}
	
	/**
	 * @函数名ResetBtnSetFlag
	 * @功能描述 重新设置显示图标
	 * @参数 btnSet 设置按钮控件；nFlag 显示标志 0:关闭 1:开启
	 * @返回值void
	 */
	private void ResetBtnSetFlag(ImageView btnSet, int nFlag) 
	{
		if( btnSet == null ) return;

		// Only a flag of exactly 1 shows the "on" image; 0 and any other value show "off".
		if (1 == nFlag) 
		{
			btnSet.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
		} 
		else 
		{
			btnSet.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
		}
	}
	
	/**
	 * @函数名SetItemList
	 * @功能描述 初始化列表数据（同步给Adapter）
	 * @参数 listTLItem 列表数据
	 * @返回值void
	 */
	private void SetItemList(ArrayList<ZqtlItem> listTLItem) 
	{
		if ( listTLItem == null )  return;
		
		try 
		{
			int nLen = listTLItem.size();
			
			// An empty input is ignored once items exist, so the current list is not wiped; on the
			// first call it still builds an empty adapter.
			if (nLen == 0 && mListItem.size() != 0) return;
			
			mListItem.clear();
			mListMapping.clear();
			
			MatrixCursor c = new MatrixCursor(new String[] {BaseColumns._ID, "RowNo"}, 10);  
	        for(int i = 0; i < nLen; i++) 
			{
	        	ZqtlItem item = listTLItem.get(i);
				
	        	if( item == null ) 
					continue;
				
	        	// Each item is copied, so flag toggles change the copies in mListItem and not the
	        	// caller's objects.
	        	ZqtlItem itemCpy = new ZqtlItem(item.mName, item.mAction, item.nFlag);
	        	itemCpy.nNo = i;
	        	mListItem.add(itemCpy);
	        	mListMapping.put(i, i);
	        	
	        	// Each cursor row holds the source index both as _ID and as the text in the RowNo
	        	// column.
	        	c.newRow().add(i).add("" + i);
	        }
	        
			String[] from = new String[] {"RowNo"};  
			int[] to = new int[] { 0 };  
	        
			// Now create a new list adapter bound to the cursor.
			mAdapter = new ItemEditAdapter(mContext, tdxResourceUtil.getLayoutId(mContext, "fxt_zqtl_edit"), null, from, to, 0);  
			mAdapter.changeCursor(c);
			
			SetDslvListener();
		} 
		catch (Exception e) 
		{
			// On an exception the stack trace is printed and the method stops, so mListItem and
			// mListMapping may be only partly filled.
			e.printStackTrace();
		}
	}
	
	/**
	 * @函数名SaveResult
	 * @功能描述 保存设置列表
	 * @参数
	 * @返回值void
	 */
	private void SaveResult()
	{
		JSONArray resultArray = GetResult();
		// A null or empty result is not written. Removing every row therefore leaves the
		// previously saved value in the file.
		if( resultArray == null || resultArray.length() <= 0 ) 
			return;
		
		WriteValue(resultArray.toString());
	}
	
	/**
	 * @函数名WriteValue
	 * @功能描述 写本地数据
	 * @参数
	 * @返回值void
	 */
	private void WriteValue(String value)
	{
		String strFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";
		String strRet = "";
		
		// A null value is written as an empty string, which ReadValue then reports as nothing
		// saved.
		if( value == null )
			tdxAppFuncs.getInstance().WritePrivateProfileString("FXT", "SETZQTL", strRet, strFileName);
		else
			tdxAppFuncs.getInstance().WritePrivateProfileString("FXT", "SETZQTL", value, strFileName);
	}
	
	/**
	 * @函数名ReadValue
	 * @功能描述 读本地数据
	 * @参数
	 * @返回值String
	 */
	public static String ReadValue()
	{
		String strFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";
		String strRet = "";
		
		// Returns "" when the key or the file is missing.
		strRet = tdxAppFuncs.getInstance().GetPrivateProfileString("FXT", "SETZQTL", "", strFileName);
		
		return strRet;
	}
	
	/**
	 * @函数名updateResult
	 * @功能描述 更新本地数据
	 * @参数
	 * @返回值void
	 */
	public static void updateResult(ArrayList<ZqtlItem> listItem)
	{
		// Writes the given list in its own order, skipping items with an empty action. Nothing is
		// written if no entry survives, so the old value stays.
		if( listItem == null || listItem.isEmpty() )
		{
			return;
		}
		
		JSONArray jsArray = new JSONArray();
		for( int i = 0; i < listItem.size(); ++i )
		{
			if( !TextUtils.isEmpty(listItem.get(i).mAction) )
			{
				jsArray.put(listItem.get(i).mAction+"#"+listItem.get(i).nFlag);
			}
		}
		
		if( jsArray.length() > 0 ) 
		{
			String strFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/fxtsuba.ini";
			tdxAppFuncs.getInstance().WritePrivateProfileString("FXT", "SETZQTL", jsArray.toString(), strFileName);
		}
	}
	
	/**
	 * @函数名GetResult
	 * @功能描述 获取当前界面的Json格式字符串列表 
	 * @参数
	 * @返回值JSONArray
	 */
	private JSONArray GetResult()
	{
		if( mAdapter == null) 
			return null;
		
		JSONArray jsArray = new JSONArray();
		// Positions come back in display order, so the JSON follows what the user sees. With
		// mapping [0,3,1,2] and items A#1, B#0, C#1, D#1 it yields ["A#1","D#1","B#0","C#1"].
		ArrayList<Integer> listNo = mAdapter.getCursorPositions();
		
		int nCount = listNo.size();
		if( nCount == 0 )
			return jsArray;
		
		for(int i = 0; i < nCount; i++) 
		{
			int nNo = listNo.get(i).intValue();
			ZqtlItem item = GetRealItem(nNo);
			// Skips out-of-range indexes and items without an action, so placeholders are never
			// saved.
			if( item == null || TextUtils.isEmpty(item.mAction) ) 
				continue;
			
			jsArray.put(item.mAction+"#"+item.nFlag);
		}
		
		return jsArray;
	}
	
	/**
	 * @函数名GetRealItem
	 * @功能描述 获取当前下标对应的数据项
	 * @参数 nNo Cursor对应的下标
	 * @返回值ZqtlItem
	 */
	private ZqtlItem GetRealItem(int nNo)
	{
		if( mListItem == null ) return null;
		
		// Any index outside 0..size-1, including -1, yields null instead of throwing.
		if( -1<nNo && nNo<mListItem.size() ) 
		{
			return mListItem.get(nNo);
		}
		else 
		{
			return null;
		}
	}
	
	/**
	 * @函数名GetZqtlList
	 * @功能描述 获取列表（按保存的顺序和开关排列）
	 * @参数
	 * @返回值ArrayList<ZqtlItem>
	 */
	public static ArrayList<ZqtlItem> GetZqtlList() 
	{
		// The breed config is the source of the valid entries. If it cannot be loaded, null is
		// returned and no list is built.
		ArrayList<ZqtlItem> listTLItem = GetAbBreedZqtlItemList();
		if( listTLItem == null )
			return null;
		
		// When nothing is saved or the saved text does not parse, the config order is used
		// unchanged.
		ArrayList<ZqtlItem> listLocal = GetSaveZqtlList(listTLItem);
		if( listLocal == null ) 
			return listTLItem;
		
		ArrayList<ZqtlItem> listResult = new ArrayList<ZqtlItem>(0);
		int nCountLocal = listLocal.size();
		// Saved entries come first, in saved order. Each matched config item takes the saved flag
		// and leaves the pool, so a duplicate saved action matches only once. Config items A, B, C
		// with saved ["C#0","A#1"] give C(0), A(1), B(1).
		for(int i = 0; i < nCountLocal; i++ )
		{
			ZqtlItem item = listLocal.get(i);
			final int nCountTl = listTLItem.size();
			for( int j = 0; j<nCountTl; j++ )
			{
				ZqtlItem itemTl = listTLItem.get(j);
				if( UtilFunc.ContentEquals(item.mAction, itemTl.mAction) )
				{
					itemTl.nFlag = item.nFlag;
					listResult.add(itemTl);
					listTLItem.remove(itemTl);
					break;
				}
			}
		}
		
		// Config items that have no saved entry are appended after them with their config flag of
		// 1.
		if( listTLItem.size() > 0 ) 
			listResult.addAll(listTLItem);
		
		return listResult;
	}
	
	/**
	 * @函数名GetDefZqtlList
	 * @功能描述 获取默认的周期列表
	 * @参数
	 * @返回值ArrayList<ZqtlItem>
	 */
	public static ArrayList<ZqtlItem> GetDefZqtlList()
	{
		// Fixed list of eleven entries, each with flag 1.
		ArrayList<ZqtlItem> listTLItem = new ArrayList<ZqtlItem>(0);
		
		listTLItem.add(new ZqtlItem("日K", "LAB_FXT", 1));
		listTLItem.add(new ZqtlItem("周K", "LAB_FXT_Z", 1));
		listTLItem.add(new ZqtlItem("月K", "LAB_FXT_Y", 1));
		listTLItem.add(new ZqtlItem("季K", "LAB_FXT_3Y", 1));
		listTLItem.add(new ZqtlItem("年K", "LAB_FXT_12Y", 1));
		listTLItem.add(new ZqtlItem("1分", "LAB_FXT_1", 1));
		listTLItem.add(new ZqtlItem("5分", "LAB_FXT_5", 1));
		listTLItem.add(new ZqtlItem("15分", "LAB_FXT_15", 1));
		listTLItem.add(new ZqtlItem("30分", "LAB_FXT_30", 1));
		listTLItem.add(new ZqtlItem("60分", "LAB_FXT_60", 1));
		listTLItem.add(new ZqtlItem("120分", "LAB_FXT_MINN_120", 1));
		
		return listTLItem;
	}
	
	/**
	 * @函数名GetSaveZqtlList
	 * @功能描述 获取保存的列表
	 * @参数
	 * @返回值ArrayList<ZqtlItem>
	 */
	public static ArrayList<ZqtlItem> GetSaveZqtlList(ArrayList<ZqtlItem> listPool)
	{
		String strText = ReadValue();
		
		if( UtilFunc.IsEmpty(strText) )
			return null;
		
		ArrayList<ZqtlItem> listTLItem = null;
		
		try 
		{
			// Any parse error returns null, so the caller falls back to the config order; single
			// entries rejected by MakeZqtlItem are just dropped.
			JSONArray jsArray = new JSONArray(strText);
			
			listTLItem = new ArrayList<ZqtlItem>(0);
			for(int i = 0; i < jsArray.length(); i++) 
			{
				ZqtlItem item = MakeZqtlItem(listPool, jsArray.optString(i));
				if( item != null ) 
					listTLItem.add(item);
			}
		} 
		catch (Exception e) 
		{
			return null;
		}
		
		return listTLItem;
	}
	
	/**
	 * @函数名MakeZqtlItem
	 * @功能描述 由"action#flag"格式的字符串创建列表项
	 * @参数
	 * @返回值ZqtlItem
	 */
	public static ZqtlItem MakeZqtlItem(ArrayList<ZqtlItem> listPool, String strData)
	{
		if( UtilFunc.IsEmpty(strData) ) return null;
		
		// The string must split into exactly two tokens: "A#1#x" and "A" are rejected.
		String[] strTokens = strData.split("#");
		if( strTokens.length != 2 ) 
			return null;
		
		if( !UtilFunc.IsFxtZq(strTokens[0]) )
			return null;
		
		// The display name is taken from the pool, so a saved action that no longer appears in the
		// config is dropped.
		String strName = GetActionName(listPool, strTokens[0]);
		if( UtilFunc.IsEmpty(strName) )
			return null;
		
		int nFlag = 0;
		// The flag is 1 only for the exact token "1"; any other second token becomes 0.
		if( UtilFunc.EqualsContent(strTokens[1], "1") ) 
			nFlag = 1;

		return new ZqtlItem(strName, strTokens[0], nFlag);
	}
	
	/**
	 * Returns the name of the first pool item whose action matches. An empty string means not
	 * found, which MakeZqtlItem treats as a rejection.
	 */
	public static String GetActionName(ArrayList<ZqtlItem> listPool, String strAction) 
	{
		if(listPool == null) return "";
		if(strAction == null) return "";
		
		for(int i = 0; i < listPool.size(); i++) {
			ZqtlItem item = listPool.get(i);
			if(item == null) continue;
			
			if(UtilFunc.ContentEquals(strAction, item.mAction)) {
				return item.mName;
			}
		}
		
		return "";
	}
	
	public static ArrayList<ZqtlItem> GetAbBreedZqtlItemList()
	{
		// Reads the "AGG" breed config and uses only the menus of its first node; null is returned
		// if any level is missing or empty.
		tdxBreedLabelUtil.tdxBreedLabelCfg labelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg("AGG");
		if( labelCfg == null || labelCfg.mListNode == null || labelCfg.mListNode.isEmpty() || labelCfg.mListNode.get(0) == null ) 
			return null;
		
		ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> listMenu = labelCfg.mListNode.get(0).mListMenu;
		if( listMenu == null || listMenu.size() < 1 ) 
			return null;
		
		ArrayList<ZqtlItem> listTopItem = new ArrayList<ZqtlItem>(0);
		ArrayList<ZqtlItem> listBottomItem = new ArrayList<ZqtlItem>(0);
		int nCount = listMenu.size();
		for(int i = 0; i < nCount; i++) 
		{
			tdxBreedLabelUtil.tdxBreedLabelMenu menu = listMenu.get(i);
			// Menus without a name, or whose action fails IsFxtZq, are skipped.
			if( menu == null || UtilFunc.IsEmpty(menu.mstrMenuName) || !UtilFunc.IsFxtZq(menu.mstrAction) )
				continue;
			
			// Show type 3 entries are placed before all others, and each group keeps its config
			// order; every entry starts with flag 1.
			if( menu.mShowType == 3 ) //标记置顶
			{
				listTopItem.add(new ZqtlItem(menu.mstrMenuName, menu.mstrAction, 1));
			}
			else 
			{
				listBottomItem.add(new ZqtlItem(menu.mstrMenuName, menu.mstrAction, 1));
			}
		}
		
		if( listBottomItem.size() > 0 )
			listTopItem.addAll(listBottomItem);
		
		return listTopItem;
	}
	
	/**
	 * @函数名ExitView
	 * @功能描述 退出界面
	 * @参数
	 * @返回值void
	 */
	public void ExitView()
	{
		
	}
	
	//-----------------------Data Struct-----------------------------------------
	/**
	 * @类名ZqtlItem
	 * @功能描述 列表项
	 */
	public static class ZqtlItem 
	{
		public int nNo;//下标
		public int nFlag;//显示开关标志
		public String mName;//名称
		public String mAction;//action
		
		/**
		 * Null strings become "" so later compares and JSON output never see null; nNo stays 0
		 * until a caller sets it.
		 */
		public ZqtlItem(String strName, String strAction, int nFlag) 
		{
			this.nNo 		= 0;
			this.nFlag 		= 1;
			this.mName 		= "";
			this.mAction 	= "";
			
			this.mName 	    = (strName == null) 	? "" : strName;
			this.mAction 	= (strAction == null) 	? "" : strAction;
			this.nFlag 		= nFlag;
		}
	}
	
	//----------------------Struct Adapter-------------------------------------------
	/**
	 * @类名ItemEditAdapter
	 * @功能描述 可拖拽排序的列表Adapter
	 */
	private class ItemEditAdapter extends SimpleDragSortCursorAdapter {
		private Context context;

		public ItemEditAdapter(Context context, int nLayoutId, Cursor c,
				String[] asFrom, int[] aTo, int nFlags) 
		{
			super(context, nLayoutId, c, asFrom, aTo, nFlags);
			this.context = context;
		}

		@Override
		public int getCount() 
		{
			// The count follows the mapping, not the cursor, so removed rows disappear even though
			// the cursor still holds them.
			return mListMapping.size();
		}
		
		/**
		 * Keeps, in order, every position not in a_listRemove and renumbers the keys from 0.
		 * Mapping [0,3,1,2] with position 1 removed becomes {0:0, 1:1, 2:2}.
		 */
		public void remove(ArrayList<Integer> a_listRemove)  
		{  
			if( a_listRemove != null )  
			{
				ArrayList<Integer> listTemp = new ArrayList<Integer>();
				int nEndNum = mListMapping.size();
				
				for( int nNum = 0; nNum < nEndNum; nNum++ )
				{
					boolean bIsRemove = true;
					for(Integer i : a_listRemove)
					{
						if( i == nNum )
						{
							bIsRemove = false;
						}
					}
					
					if( bIsRemove )
					{
						listTemp.add(mListMapping.get(nNum));
					}
				}
				
				mListMapping.clear();
				
				for( int n = 0; n < listTemp.size(); n++ )
				{
					int value = listTemp.get(n);
					mListMapping.put(n, value);
				}
			}
			
			// Notifies even for a null list, so the list always redraws.
			notifyDataSetChanged();
		}  

		@Override
		public ArrayList<Integer> getCursorPositions() 
		{
			// Builds the mapping's values in display order, with identity for any missing key.
			ArrayList<Integer> listTemp = new ArrayList<Integer>();
			for(int i = 0; i < mListMapping.size(); i++) 
				listTemp.add(mListMapping.get(i, i));
			
			return listTemp;
		}
		
		@Override
		public View getView(int nNo, View v, ViewGroup parent) 
		{
			// Row height and the drag handle are set up only on fresh inflation; recycled views
			// keep what they were given then.
			if (v == null) 
			{
				v = super.getView(nNo, v, parent);
				
				LinearLayout ly_list = (LinearLayout)v.findViewById(tdxResourceUtil.getId(context, "ly_list"));
				ly_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight));
				
				ImageView dragHandle = (ImageView) v.findViewById(tdxResourceUtil.getId(context, "drag_handle"));  
				dragHandle.setLayoutParams(new LinearLayout.LayoutParams(mIconSize, mIconSize));
				dragHandle.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("drag"));
				dragHandle.setBackgroundColor(mRowBackColor);	
			}  
			
			ArrayList<Integer> listCurPos = getCursorPositions();
			// nNo is the display position. It goes through the mapping to find the index of the
			// backing item in mListItem.
			int nRealPos = listCurPos.get(nNo).intValue();
			ZqtlItem item = GetRealItem(nRealPos);
			if( item == null ) 
			{
				// A blank placeholder is shown for an out-of-range index; it is not added to
				// mListItem.
				item = new ZqtlItem("", "", 1);
			}
			// nNo is overwritten with the display position on every bind.
			item.nNo = nNo;
			
			//标题：名称
			TextView tvZbTitle = (TextView) v.findViewById(tdxResourceUtil.getId(context, "zb_name"));
			tvZbTitle.setBackgroundColor(mRowBackColor);
			tvZbTitle.setTextColor(mTextColor);
			tvZbTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tvZbTitle.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0, 0);
			tvZbTitle.setSingleLine();
			tvZbTitle.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));
			tvZbTitle.setText(item.mName);
			
			//显示开关
			ImageView btn_set = (ImageView) v.findViewById(tdxResourceUtil.getId(context, "btn_set")); 
			// The switch is 1.68 icon sizes wide and 1.2 high, cast down. An icon size of 28 px
			// gives 47×33.
			btn_set.setLayoutParams(new LinearLayout.LayoutParams((int)(mIconSize*1.2*1.4), (int)(mIconSize*1.2)));
			btn_set.setBackgroundColor(mRowBackColor);	
			ResetBtnSetFlag(btn_set, item.nFlag);
			
			final LinearLayout ly_zb_name = (LinearLayout)v.findViewById(tdxResourceUtil.getId(context, "ly_zb_name"));
			final LinearLayout ly_set = (LinearLayout)v.findViewById(tdxResourceUtil.getId(context, "ly_set"));
			final LinearLayout ly_click_remove = (LinearLayout)v.findViewById(tdxResourceUtil.getId(context, "ly_click_remove"));
			final LinearLayout ly_drag_handle = (LinearLayout)v.findViewById(tdxResourceUtil.getId(context, "ly_drag_handle"));
			// The tag is the live item from mListItem, so a toggle changes the data that GetResult
			// reads. Each bind replaces the previous listener.
			ly_set.setTag(item);
			ly_set.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{					
					if( v == null || v.getTag() == null || !(v.getTag() instanceof ZqtlItem) ) return;
					
					ZqtlItem item = (ZqtlItem) v.getTag();
					item.nFlag = (item.nFlag==1) ? 0 : 1;
					
					ResetBtnSetFlag(btn_set, item.nFlag);
					
					SaveResult();
				}
			});

			// The name column has weight 1, and each of the other three columns has 0.35 of the
			// row width.
			if (ly_zb_name != null && ly_set != null
					&& ly_click_remove != null && ly_drag_handle != null)
			{  
				LinearLayout.LayoutParams paramsZb_name = new LinearLayout.LayoutParams(  
						0, LinearLayout.LayoutParams.MATCH_PARENT);  
				paramsZb_name.weight = 1.0f;  

				LinearLayout.LayoutParams paramsbtn_set = new LinearLayout.LayoutParams(  
						0, LinearLayout.LayoutParams.MATCH_PARENT);  
				paramsbtn_set.weight = 0.35f;  

				ly_zb_name.setLayoutParams(paramsZb_name);  
				ly_set.setLayoutParams(paramsbtn_set);
				ly_click_remove.setLayoutParams(paramsbtn_set);  
				ly_drag_handle.setLayoutParams(paramsbtn_set);
			}
			
			// The click-remove column is hidden, so rows can only be removed through the list's
			// remove listener.
			if( ly_click_remove != null )
			{
				ly_click_remove.setVisibility(View.GONE);
			}
			
			v.setBackgroundColor(mRowBackColor);

			return v;
		}
	}
}
