/*
 * Builds a two-part table view: a header row of equal-width labels above a ListView whose rows are
 * lists of cell strings held in mListCont. SetHeadInfo fixes the column count, and the adapter
 * draws that many cells for each row, so every row must hold at least that many strings.
 * SetScrollListCont replaces all rows and refreshes at once. AddListCont and CleanListData change
 * rows without refreshing, so NotifyDataChanged or the end-of-list scroll listener must follow.
 * Clicks reach the registered OnDataChangeListener as a row position, sent either from a
 * button-styled last cell or from the whole row.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxScrollList {
	private Context mContext;
	private LinearLayout mLayout;
	/**
	 * Height of the header and of every cell: 52 scaled by the vertical rate, set once in the
	 * constructor.
	 */
	private int mCellHeight = 0;
	/**
	 * One entry per displayed row, and the adapter reads it directly on each bind.
	 */
	public ArrayList<tdxScrollListRow> mListCont;
	private ArrayList<String> mListHeadInfo;
	private ListView mListView;
	/**
	 * When true, the last cell of each row is a button with its own click listener and the row
	 * itself is not clickable. When false, the whole row is clickable instead.
	 */
	private boolean mbLastColClick = true;
	/**
	 * Only applied while building new row views: the third column drops to 0.7 and the last
	 * clickable column to 0.65 of the normal font size.
	 */
	private boolean mTextSizeFlag = false;
	private tdxScrollListAdapter mTheAdapter;
	private OnDataChangeListener mDataChangeListtener;
	
	private int lastVisibleItemPosition = 0;	//当前可见最后一个条目的位置索引
	private int pageSize = 0;	//每页显示的项数
	/**
	 * Set once the list first scrolls to its end with items. After that, any scroll where the
	 * adapter's count differs from mListCont triggers a refresh.
	 */
	private boolean isUpdate = false;

	private LinearLayout mHeadLayout;
	private ArrayList<Integer> mListGravity;

	private int mSeniorEditionFlag = 0;
	
	public tdxScrollList(Context ctx){
		mContext = ctx;
		mListCont = new ArrayList<tdxScrollListRow>();
		mListGravity = new ArrayList<Integer>();
		mListView = new ListView(ctx);
		// Read once here; when it is 1, newly built rows scale their text by the font adjust rate.
		mSeniorEditionFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
		mTheAdapter = new tdxScrollListAdapter();
		mListView.setCacheColorHint(0);
		mListView.setAdapter(mTheAdapter);
		
		// A divider colour of 0 from the colour set is treated as unset and replaced by a fixed
		// gray.
		if(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("DividerColor") == 0) {
			mListView.setDivider(new ColorDrawable(Color.rgb(153, 153, 153)));
		}else {
			mListView.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("DividerColor")));
		}
		
		mCellHeight = (int)(52 * tdxAppFuncs.getInstance().GetVRate());
		
		mHeadLayout = new LinearLayout(ctx);
		mHeadLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
		mListView.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
		
		mLayout = new LinearLayout(ctx);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
		
		mListHeadInfo = new ArrayList<String>();
		
		mLayout.addView(mHeadLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  mCellHeight));
		// -1 is MATCH_PARENT, so the list fills the height below the fixed-height header.
		mLayout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  -1));
	}
	
	public void SetHeadInfo(String[] strInfo) {
		// An empty array keeps the current header; a null array throws NullPointerException.
		if(strInfo.length == 0) {return;}
		mListHeadInfo.clear();
		for(int i = 0; i < strInfo.length; i++) {
			mListHeadInfo.add(strInfo[i]);
		}
		// The new column count also changes row layouts, because recycled row views whose child
		// count differs are rebuilt by the adapter.
		initView();
	}
	
	public void SetGravityInfo(int[] gravityInfo) {
		if(gravityInfo.length == 0) {return;}
		mListGravity.clear();
		for(int i = 0; i < gravityInfo.length; i++) {
			mListGravity.add(gravityInfo[i]);
		}
		initView();
	}
	
	public void SetTextSizeFlag(boolean bFlag) {
		mTextSizeFlag = bFlag;//当前文字是否应该设置小号字体
	}
	
	public View GetShowView() {
		return mLayout;
	}
	
	public void SetLastColClickable(boolean bFlag) {
		mbLastColClick = bFlag;
	}
	
	private void initView(){
		float fSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.8f;
		mHeadLayout.removeAllViews();
		int nColNum = mListHeadInfo.size();
		if(nColNum == 0) {return;}
		// The second term is multiplied by zero, so each column is GetWidth() / nColNum pixels
		// wide, e.g. 1080 / 4 = 270.
		int nColWidth = (int) ((tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetHRate()*0)/nColNum);
		LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(nColWidth, mCellHeight);
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
				-1, LinearLayout.LayoutParams.WRAP_CONTENT);
		int topMargin = (int) (1 * tdxAppFuncs.getInstance().GetVRate());
		lineParam.setMargins(0, topMargin, 0, 0);//间隔1个px
		
		LinearLayout linearlayout = new LinearLayout(this.mContext);
		linearlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
		// All header labels share one LayoutParams object, so they all get the same width and
		// height.
		for(int i = 0; i < nColNum; i++){
			tdxTextView textView = new tdxTextView(this.mContext, 1);
			textView.setTextSize(fSize);
			textView.setGravity(Gravity.CENTER);
			textView.setText(mListHeadInfo.get(i));
			textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("LabelTxtColor"));
			linearlayout.addView(textView, textLayoutParam);
		}
		mHeadLayout.addView(linearlayout);
	}
	
	/**
	 * A null array leaves the current rows untouched.
	 */
	public void SetScrollListCont(JSONArray arrayCont){//JSONArray<JSONAray>    String[][]
		if(arrayCont == null) {
			return;
		}
		mListCont.clear();
		int nRowNum = arrayCont.length();
		for(int i = 0; i < nRowNum; i++){
			JSONArray arrayCell = null;
			try {
				arrayCell = arrayCont.getJSONArray(i);
				int nColNum = arrayCell.length();
				tdxScrollListRow theScrollListRow = new tdxScrollListRow();
				for(int j = 0; j < nColNum; j++){
					// If element i is not an array or a cell can't be read, the exception is
					// logged and that whole row is dropped, because the row is added only after
					// its loop finishes. Later rows then move up by one position.
					theScrollListRow.mListRow.add(arrayCell.getString(j));
				}
				mListCont.add(theScrollListRow);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// One refresh after all rows are parsed, rather than one per row.
		mTheAdapter.notifyDataSetChanged();//通知刷新
	}
	
	public class tdxScrollListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(mListCont != null){
				return mListCont.size();
			}
			else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if its child count matches the current header column
			// count; otherwise a new row is built. A row with fewer strings than columns throws
			// IndexOutOfBoundsException at the get(i) calls.
			LinearLayout linearlayout = (LinearLayout) convertView;
			tdxScrollListRow theScrollListRow = mListCont.get(position);
			int nColNum = 0;
			if(mListHeadInfo != null) {
				nColNum = mListHeadInfo.size();
			}else {
				nColNum = 0;
			}
			if(linearlayout == null || linearlayout.getChildCount() != nColNum){
				linearlayout = new LinearLayout(mContext);
				
				// fSize is not reset inside the column loop, so a size reduced for column 3
				// carries on to later columns. For example, with 4 columns and mTextSizeFlag set,
				// column 3 uses 0.7 and the last column 0.65.
				float fSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.8f;

				if(mSeniorEditionFlag == 1){
					fSize = tdxAppFuncs.getInstance().GetNormalSize() * 0.8f * tdxAppFuncs.getInstance().getAdjustFontRate();
				}

				
				int nColWidth = (int) ((tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetHRate()*0)/nColNum);
				// Shared by all cells until the last column swaps in a fresh object, so the last
				// cell's margins don't spread to the other cells.
				LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(nColWidth, mCellHeight);
				for(int i = 0; i < nColNum; i++){
					tdxTextView textView = new tdxTextView(mContext, 1);
					textView.SetCommboxFlag(true);
					// Row and cell tags hold the position, which the click listeners read at click
					// time. They are refreshed on reuse, so the listeners stay correct for
					// recycled views.
					textView.setTag(position);
					textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("TxtColor"));
					if(i == 0){
						textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("SubTxtColor"));
					} else if(i == 1) {
						textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("TxtColor"));
					} else if(i == 2) {
						textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("TypeTxtColor"));
						if(mTextSizeFlag){
							fSize = 0.7f*tdxAppFuncs.getInstance().GetNormalSize();
						}
					}
	
					linearlayout.setTag(position);
					if(i == nColNum-1){
						if(mbLastColClick){
							textLayoutParam = new LinearLayout.LayoutParams(nColWidth, mCellHeight);
							textView.setTextColor(Color.WHITE);
							textView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final Integer nPos = (Integer)v.getTag();
									if(mDataChangeListtener != null){
										mDataChangeListtener.onScrollListClick(nPos);
									}
								}
							});
							// Cells matching this fixed label get a different background and no
							// margins. Every other last cell gets 3-unit vertical margins, which
							// makes the button shorter than the row.
							if(theScrollListRow.mListRow.get(i).equals("担保品卖出")) {
								textView.SetCommBoxBkg("textbutton_ex", "textbutton_ex");
							}else {
								textView.SetCommBoxBkg("textbutton_p", "textbutton_p");
								int nMargin =(int)(3* tdxAppFuncs.getInstance().GetVRate());
								textLayoutParam.setMargins(0, nMargin, 0, nMargin);
							}
							if(mTextSizeFlag){
								fSize = 0.65f*tdxAppFuncs.getInstance().GetNormalSize();
							}
						}
					}
					
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(fSize);
					textView.setText(theScrollListRow.mListRow.get(i));
					linearlayout.addView(textView, textLayoutParam);
				}
			}else{
				// A recycled row may have shown a different row, so the colours, last-cell
				// background and margins, tags and text are reapplied. Font size and the last-cell
				// listener are kept from creation.
				for(int i = 0; i < nColNum; i++){
					tdxTextView textView = (tdxTextView)linearlayout.getChildAt(i);
					textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("TxtColor"));
					if(i == 0){
						textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("SubTxtColor"));
					}else if(i == 1){
						textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("TxtColor"));
					}else if(i == 2){
						textView.setTextColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("TypeTxtColor"));
					}
					
					if(i == nColNum-1){
						if(mbLastColClick){
							textView.setTextColor(Color.WHITE);
							// The new params keep the width the cell was built with and reset its
							// margins before the label check.
							LinearLayout.LayoutParams lastParam = new LinearLayout.LayoutParams(textView.getLayoutParams().width, mCellHeight);
							if(theScrollListRow.mListRow.get(i).equals("担保品卖出")) {
								textView.SetCommBoxBkg("textbutton_ex", "textbutton_ex");
							}else {
								textView.SetCommBoxBkg("textbutton_p", "textbutton_p");
								int nMargin =(int)(3* tdxAppFuncs.getInstance().GetVRate());
								lastParam.setMargins(0, nMargin, 0, nMargin);
							}
							textView.setLayoutParams(lastParam);
						}
					}
						
					
					textView.setTag(position);
					linearlayout.setTag(position);
					textView.setText(theScrollListRow.mListRow.get(i));
				}
			}
			// The row listener is set or cleared on every bind, so a recycled row follows the
			// current mbLastColClick.
			if(mbLastColClick){
				linearlayout.setOnClickListener(null);
			}
			else{
				linearlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Integer nPos = (Integer)v.getTag();
						if(mDataChangeListtener != null){
							mDataChangeListtener.onScrollListClick(nPos);
						}
					}
				});
			}
			
			linearlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTradeSearch_HistoryColor("BackColor"));
			return linearlayout;
		}
		
	}
	
	/**
	 * One list row: cell strings indexed by column.
	 */
	public class tdxScrollListRow{
		public ArrayList<String> mListRow;
		public tdxScrollListRow(){
			mListRow = new ArrayList<String>();
		}
	}
	
	public void ClearList(){
		mListCont.clear();
		mTheAdapter.notifyDataSetChanged();
	}
	
	public int  getListContNum(){
		if(mListCont == null)
			return 0;	
		else 
			return mListCont.size();
	}
	
	/**
	 * Appends a row without refreshing the list. If reading fails partway, the cells read so far
	 * are still added as a shorter row.
	 */
	public void AddListCont(JSONArray arrayCont){
		if(arrayCont == null) {
			return;
		}
		tdxScrollListRow theScrollListRow = new tdxScrollListRow();
		try {
			for(int j = 0; j < arrayCont.length(); j++){
				theScrollListRow.mListRow.add(arrayCont.getString(j));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mListCont.add(theScrollListRow);
	}
	
	/**
	 * Appends a four-cell row in argument order, without refreshing the list.
	 */
	public void AddListCont(String sDate,String sType,String sJE,String sCZ) {
		tdxScrollListRow theScrollListRow = new tdxScrollListRow();
		theScrollListRow.mListRow.add(sDate);
		theScrollListRow.mListRow.add(sType);
		theScrollListRow.mListRow.add(sJE);
		theScrollListRow.mListRow.add(sCZ);
		mListCont.add(theScrollListRow);
	}
	
	/**
	 * Indices at or past the end return an empty string; negative indices throw.
	 */
	public String GetCellCont(int nRow, int nCol) {
		if(nRow >= mListCont.size()) {
			return "";
		}
		if(nCol >= mListCont.get(nRow).mListRow.size()) {
			return "";
		}
		return mListCont.get(nRow).mListRow.get(nCol);
	}
	
	/**
	 * Empties the rows without refreshing, so the list view may still show old rows until
	 * NotifyDataChanged is called.
	 */
	public void CleanListData(){
		mListCont.clear();
	}
	
	public void NotifyDataChanged(){
		mTheAdapter.notifyDataSetChanged();
	}
	
	public void SetDataChangeListener(OnDataChangeListener dataChangeListener){
		mLayout.requestLayout();
		mDataChangeListtener = dataChangeListener;
	}
	
	public void setOnScrollListener(int size){
		if(mListView == null) return ;  
		this.pageSize = size;
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {  
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
            }    
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {   
                // Fires when the last item is visible. Only the first such scroll with items
                // present sets isUpdate, which then stays true.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {  
                	if(!isUpdate && totalItemCount > 0){
                		isUpdate = true;
                		NotifyDataChanged();
                	}
                }  
                
                if(isUpdate){ 
                	// This catches rows appended without a refresh: for example, 20 rows shown and
                	// 10 appended gives 20 != 30, so the list is refreshed.
                	if(totalItemCount != mListCont.size()){
                		NotifyDataChanged();
                	}
                }
            }  
          });  
	}
	
	public interface OnDataChangeListener{
		public void onScrollListDataChange();
		/**
		 * Receives the row position stored in the clicked view's tag.
		 */
		public void onScrollListClick(int nPos);
	}
}
