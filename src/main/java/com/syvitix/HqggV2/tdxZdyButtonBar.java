/*
 * Builds a horizontal bar of text and icon buttons from the children of one configuration item,
 * sizes and colors it from that item's size and color domains, and forwards clicks, long clicks
 * and touch actions to listeners set on the bar. The constructor builds the whole view tree at
 * once, and GetShowView returns its root. A child whose type is "More" becomes a label-plus-arrow
 * dropdown. It opens a shared, lazily created PopupWindow in one of three styles: a horizontal
 * RecyclerView, a vertical column of buttons, or a scrolling ListView. Buttons that carry a
 * tdxGroupId run param are collected per group, so a click can highlight one member, reset the
 * rest and put the chosen child's title on the "More" label. Run tags starting with "ToolMore" go
 * to a lazily created ZdyToolMore helper, which is also sent the code, name and set code passed to
 * SetZqInfo.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxZdyFrameTool.ZdyToolMore;
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxZdyButtonBar
{
	/**
	 * Value of mstrType that marks a child as a dropdown over its own children rather than a
	 * button that acts directly.
	 */
	public static final String		TYPE_MORE = "More";			//更多(列表形式)
	/**
	 * Cached by CreateMoreViewGG2 for the item it was built for; a plain button click in style 2
	 * sets it to null, so the next dropdown open builds a fresh list.
	 */
	private RecyclerView			mRecyclerView;              //横排列表
	protected tdxItemInfo 			mItemInfo;  
	protected LinearLayout 			mLayout;		
	protected int					mClrText=Color.BLACK;
	protected int 					mClrTextSel=Color.RED;
	protected int 					mTextSize=29;
	protected Context 				mContext;
	protected tdxZdyButtonBarClickListener mListener = null;
	protected tdxZdyButtonBarLongClickListener mLongListener = null;
	protected tdxZdyButtonBarOnTouchListener mTouchListener = null;
	/**
	 * Maps a tdxGroupId value to the text views registered by AddBtnToGroup; each list holds a
	 * given view at most once.
	 */
	protected HashMap<String, ArrayList<Object>> 	mGroupButtonMap = new HashMap<String,ArrayList<Object>>();//按钮组
	/**
	 * Holds bar and popup text views keyed by item mstrID, and ListViewAdapter also stores row
	 * TextViews here keyed by mstrRunTag, so both key kinds share one map.
	 */
	protected HashMap<String, Object>   	 mButtonMap = new HashMap<String, Object>();//按钮
	private int mIconX=40;
	private int mIconY=40;
	private LinearLayout mBarLayout;// 按钮容器
	/**
	 * Key is the 1-based button order; the slot loop at the end of initView reads orders 1 to
	 * mBtnNum only.
	 */
	private HashMap<Integer, View> mToolMap;// 按序号存放的按钮
	/**
	 * Key is the 0-based slot index; each value is the LinearLayout that centers one button inside
	 * its slot.
	 */
	private HashMap<Integer, View> mLayoutMap;// 每个按钮位置的容器
	/**
	 * Pixel width of one slot: the scaled "Width" edge, or the screen width divided by mBtnNum
	 * when that edge is -1.
	 */
	private float mWidth;
	private float mPopWidth;
	private float mPopHeight;
	private int mPopwindowBgColor;
	private int mPopwindowTxtColor;//更多框中未选中字体颜色
	private int mPopwindowSelTxtColor;//更多框中选中字体颜色
	private int mNullBackColor;    //背景色---编辑
	private LinearLayout mMoreLayout;
	/**
	 * Created on first use by whichever dropdown path runs first and reused by every later path,
	 * so its focus, size and background stay as that first creation set them unless a later path
	 * sets them again.
	 */
	protected PopupWindow mPopupWindow = null;
	private String mSizeDomain;
	private String mColorDomain;
	private int mBackColor; //编辑
	private int mBtnNum;    //编辑
	private int mBtnOrder;  //编辑
	/**
	 * Index of the child chosen in a "More" popup, or -1 when none is chosen. It is static, so
	 * every bar instance shares one value, and both popup adapters read it to color their rows.
	 */
	private static int itemSelected=-1;
	private tdxItemInfo moreItemInfo;
	private tdxZdyTextView moreTextView;
	private String mstrCode="";
	private String mstrName="";
	private int mSetcode=0;
	private int mPopWindowShowHeight;
	/**
	 * Created on the first click of a "ToolMore" button and then kept for later clicks.
	 */
	private ZdyToolMore mToolMoreProxy;
	/**
	 * Skin directory read once when the bar is created; "red" picks the red popup background in
	 * CreateNewMoreView and any other value picks the black one.
	 */
	private String mSzCurSkin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();

	public tdxZdyButtonBar(Context context, tdxItemInfo itemInfo)
	{
		// The view tree is built here, before any listener can be set; the handlers read
		// mListener, mLongListener and mTouchListener at event time, so setting them later takes
		// effect without a rebuild.
		mContext = context;
		mItemInfo = itemInfo;
		initView();
	}

	protected View CreateMoreViewGG2(final tdxItemInfo theItemInfo)
	{
		// The horizontal list is built once and reused while the same item is shown. Another item
		// gets a new list whose adapter holds that item's children.
		if(null==mRecyclerView || ((HomeAdapter)mRecyclerView.getAdapter()).mtheItemInfo != theItemInfo)
		{
			mRecyclerView =new RecyclerView(mContext);
			LinearLayoutManager tempLinearLayoutManager = new LinearLayoutManager(mContext);
			tempLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);   
			mRecyclerView.setLayoutManager(tempLinearLayoutManager);
			HomeAdapter mAdapter = new HomeAdapter(mContext,theItemInfo);
			mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener()
            {
				@Override
				public void onItemClick(View view,int position,HashMap<Integer, tdxZdyTextView> viewMap)
				{
					 // The tag is the child tdxItemInfo that onBindViewHolder put on the row.
					 tdxItemInfo theItemInfo = (tdxItemInfo) view.getTag();
					 if(mListener != null){
						 mListener.onClick(theItemInfo);
					 }
					// Walks positions 0 to size-1 of the rows bound so far: every row except the
					// clicked one gets the plain background and text color, and the clicked row
					// gets the selected text color here and its selected background just below.
					for(int i=0;i<viewMap.size();i++)
					{
						if(i!=position)
						{
							viewMap.get(i).setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_fxt"));
							viewMap.get(i).setTextColor(mPopwindowTxtColor);
						}else
						{
							viewMap.get(i).setTextColor(mPopwindowSelTxtColor);
						}
					}
					
					view.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_fxt_sel"));
					// Runs group highlighting after the popup rows are restyled, so bar buttons in
					// the same group also reflect the choice.
					ProcessGroupBtnClick((tdxZdyTextView) view, theItemInfo);
				}
				@Override
				public void onItemLongClick(View view,int position,HashMap<Integer, tdxZdyTextView> viewMap)
				{
				}
             });
			 mRecyclerView.setAdapter(mAdapter);
			 return mRecyclerView;
		}else
		{
			return mRecyclerView;
		}
	}
	
	/**
	 * Static nested adapter: it reads its sizes and colors itself from the item's domains rather
	 * than from the bar, and only the static itemSelected index is shared with the bar.
	 */
	static class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>
	{   private tdxItemInfo mtheItemInfo;
		private int  mPopwindowBgColor;
		private int  mPopwindowTxtColor;//更多框中未选中字体颜色
		private int  mPopwindowSelTxtColor;//更多框中选中字体颜色
	    private int  mBtnNum;
	    private float mPopWidth;
	    private float mPopHeight;
	    private int   mTextSize;
	    private String mSizeDomain;
		private String mColorDomain;
		private HashMap<Integer, tdxZdyTextView> mViewMap;
	    class MyViewHolder extends RecyclerView.ViewHolder
	    {
	        tdxZdyTextView tv;
	        public MyViewHolder(View view)
	        {
	            super(view);
	            tv = (tdxZdyTextView) view;
	        }
	    }
	    private Context mContext;
	 
	    public HomeAdapter(Context context,tdxItemInfo theItemInfo)
		{
	    	mtheItemInfo = theItemInfo;
	    	mContext = context;
			mSizeDomain = theItemInfo.mSizeDomain;
			mColorDomain = theItemInfo.mColorDomain;
			
			// A PopWidth edge of -1 means no width is configured, so each row takes a seventh of
			// the screen width; for example 1080 / 7 gives about 154 pixels.
			mPopWidth =  tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "PopWidth");
			if(mPopWidth == -1) {
				mPopWidth = tdxAppFuncs.getInstance().GetWidth()/7;
			} else {
				mPopWidth =  tdxAppFuncs.getInstance().GetValueByVRate(mPopWidth);//传入不用 * h
			}
			mPopHeight =  tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "PopHeight");
			mPopwindowBgColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "PopwindowBgColor");//弹出框背景色
			mPopwindowTxtColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "PopwindowTxtColor");//更多框中未选中字体颜色
			mPopwindowSelTxtColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "PopwindowSelTxtColor");//更多框中选中字体颜色
			mTextSize=(int)tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "Font");
			// Each new adapter starts with an empty position-to-view map that is filled as rows
			// are bound.
			if(null==mViewMap)
			{
				mViewMap=new HashMap<Integer,tdxZdyTextView>();
			}
		}
	 
	    /**
	     * Each row is one tdxZdyTextView, PopWidth wide and scaled PopHeight tall, created in the
	     * unselected look; the text and tag are filled in at bind time.
	     */
	    @Override
	    public HomeAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	    {
	    	tdxZdyTextView buttonTextView = new tdxZdyTextView(mContext);
	    	buttonTextView.SetCommboxFlag(true);
	    	// 设置字体大小
    		buttonTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mTextSize)); 
    		// 设置字体对齐
    		buttonTextView.setTextAlign(4352);
	    	buttonTextView.setTextColor(mPopwindowTxtColor);//popwindowview默认背景
	    	buttonTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_fxt"));
	    	int TabHeight = tdxAppFuncs.getInstance().GetValueByVRate(mPopHeight);
	    	int PopWidth = (int)(mPopWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PopWidth,TabHeight);
            buttonTextView.setLayoutParams(params);
	        MyViewHolder holder = new MyViewHolder(buttonTextView);
	        return holder;
	    }
	 
	    @Override
	    public void onBindViewHolder(final MyViewHolder holder, int position)
	    {
	    	  // The selected row gets the selected look; all other rows are reset to the look set
	    	  // in onCreateViewHolder.
	    	  if(position==itemSelected)
			  {
				  holder.tv.setTextColor( mPopwindowSelTxtColor);
				  holder.tv.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_fxt_sel"));
			  }
			  else
			  {
				  holder.tv.setTextColor(mPopwindowTxtColor);
				  holder.tv.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_fxt"));
			  }
	        // The title and the tag both come from the child at this position; the click handler
	        // reads the tag to know which child was chosen.
	        holder.tv.setText(mtheItemInfo.mChildList.get(position).mstrTitle);
	        holder.tv.setTag(mtheItemInfo.mChildList.get(position));
	        // Records the view bound at this position for the click handler's restyling loop;
	        // entries are only added or overwritten, never removed.
	        mViewMap.put(position, holder.tv);
	        // Listeners are attached only when one was set before binding; CreateMoreViewGG2 sets
	        // it before calling setAdapter.
	        if(mOnItemClickLitener != null)
            {
            	holder.tv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The layout position is read at click time rather than using the bound
                        // position, so it follows the row's current place in the list.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(v, pos,mViewMap);
                    }
                });
            	holder.tv.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(v, pos,mViewMap);
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
            }
	    }
	    @Override
	    public int getItemCount()
	    {
	        return mtheItemInfo.mChildList.size();
	    }
	    
	    private OnItemClickLitener mOnItemClickLitener;
	 
	    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	    {
	        this.mOnItemClickLitener = mOnItemClickLitener;
	    }
	 
	    public interface OnItemClickLitener
	    {
	        void onItemClick(View view, int position,HashMap<Integer, tdxZdyTextView> viewMap);
	        void onItemLongClick(View view, int position,HashMap<Integer, tdxZdyTextView> viewMap);
	    }
	}
	//初始化界面
	protected void initView()
	{
		// Builds the outer vertical layout with the horizontal bar inside it, creates one view per
		// child, files each under its button order, and then fills the slots in order.
		mLayout = new LinearLayout(mContext);
		mBarLayout =new LinearLayout(mContext);
		mBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mToolMap = new HashMap<Integer,  View>();
		mLayoutMap = new HashMap<Integer,  View>();
		// With no item or no children, mLayout stays empty and no configuration is read;
		// GetShowView then returns an empty layout.
		if(mItemInfo==null || mItemInfo.mChildList==null || mItemInfo.mChildList.size()==0)
		{
			return ;
		}

		mSizeDomain = mItemInfo.mSizeDomain;
		mColorDomain = mItemInfo.mColorDomain;		
		int barHeight =  (int) tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "BarHeight");
		mWidth = tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "Width");
		mPopWindowShowHeight = tdxAppFuncs.getInstance().GetHeight()- tdxAppFuncs.getInstance().GetValueByVRate(barHeight) - tdxAppFuncs.getInstance().GetValueByVRate(12.0F);

		
		// An empty btnNum gives one slot per child; otherwise the parsed value sets the slot
		// count. For example, five children with btnNum "4" make four slots.
		String btnNumStr = mItemInfo.getRunParamValue("btnNum");
		if(btnNumStr.isEmpty()){
			mBtnNum = mItemInfo.mChildList.size();
		} else {
			mBtnNum = Integer.parseInt(btnNumStr);
		}
		
		// A configured width of -1 splits the screen evenly; for example a 1080-pixel width with 4
		// slots gives 270 pixels per slot.
		if(mWidth == -1) {
			mWidth = tdxAppFuncs.getInstance().GetWidth()/mBtnNum;
		} else {
			mWidth =  tdxAppFuncs.getInstance().GetValueByVRate(mWidth);
		}
		
		mTextSize=(int)tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "Font");
		mClrText=tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "TxtColor");
		mClrTextSel=tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "TxtColor_Sel");
		mPopwindowBgColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "PopwindowBgColor");//弹出框背景色
		mPopwindowTxtColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "PopwindowTxtColor");//更多框中未选中字体颜色
		mNullBackColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "NullBackColor");//背景色---编辑
		mPopwindowSelTxtColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "PopwindowSelTxtColor");//更多框中选中字体颜色
		
		mIconX=(int)tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "IconX");
		mIconY=(int)tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "IconY");
		
		// Slot size used for every slot except the first one in style 2; in style 2 the height is
		// fixed to the scaled bar height minus 10 instead of wrapping the content.
		LinearLayout.LayoutParams paramsTemp = new LinearLayout.LayoutParams((int)mWidth, LayoutParams.WRAP_CONTENT);
		mLayout.setBackgroundColor(mNullBackColor);//背景色---编辑
		if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2){//条码样式--新版
			paramsTemp = new LinearLayout.LayoutParams((int)mWidth, tdxAppFuncs.getInstance().GetValueByVRate(barHeight - 10));
		}
		paramsTemp.gravity = Gravity.CENTER;
		
		// Text buttons fill the slot width at a scaled height of 30, and icon buttons use the
		// scaled IconX by IconY size centered in the slot.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)mWidth, tdxAppFuncs.getInstance().GetValueByVRate(30.0F));
		LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(mIconX), tdxAppFuncs.getInstance().GetValueByVRate(mIconY));
		ImageParams.gravity=android.view.Gravity.CENTER;
		
		for(int i=0;i<mItemInfo.mChildList.size();i++)
		{
			final tdxItemInfo theItemInfo = mItemInfo.mChildList.get(i);
			String theImageKey = theItemInfo.mstrImage;
			// The btnOrder param is used only when both btnNum and this child's btnOrder are set;
			// otherwise the order is the list position plus one, so the third child lands in slot
			// index 2.
			String btnOderStr = theItemInfo.getRunParamValue("btnOrder");
			if(btnNumStr.isEmpty() || btnOderStr.isEmpty()){
				mBtnOrder = i+1;
			} else {
				mBtnOrder = Integer.parseInt(btnOderStr);
			}
			//图标类
			if (theItemInfo.mstrTitle.isEmpty() && !theImageKey.isEmpty())
			{
				// An icon-only child has an empty title and a non-empty image key; an ImageView
				// already stored at this order is reused and reconfigured rather than replaced.
				ImageView mImage = (ImageView)mToolMap.get(mBtnOrder);
				if(mImage == null)
				{
					mImage = new ImageView(mContext);
					mToolMap.put(mBtnOrder, mImage);
				}
				mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(theImageKey));
				mImage.setTag(theItemInfo);//存放的
				mImage.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						tdxItemInfo theItemInfo = (tdxItemInfo)arg0.getTag();
						// A child with no children, or one that is not of type "More", acts
						// directly through the listener; only a "More" child with children opens a
						// popup.
						if (theItemInfo.mChildList == null || theItemInfo.mChildList.size()==0 || !TextUtils.equals(theItemInfo.mstrType, TYPE_MORE))
						{
							if(mListener != null){
								if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2){//条码样式--新版
									// In style 2 the listener also receives the popup so it can
									// manage it.
									mListener.onClick(theItemInfo, mPopupWindow);
								} else{
									mListener.onClick(theItemInfo);
								}
							}
						}else
						{
							if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2){//条码样式--新版
								// The popup height comes from the clicked child's own size domain
								// and overwrites the mPopHeight field.
								mPopHeight = tdxSizeSetV2.getInstance().GetTdxEdge(theItemInfo.mSizeDomain, "PopHeight");
								if(mPopupWindow == null){
									// The first constructor argument is the content view; it is
									// replaced by setContentView below. The height is fixed when
									// the popup is created, so later opens keep it.
									mPopupWindow = new PopupWindow(arg0, LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mPopHeight));
									mPopupWindow.setBackgroundDrawable(new ColorDrawable(mPopwindowBgColor));
									mPopupWindow.setOnDismissListener(new OnDismissListener(){
										@Override
										public void onDismiss()
										{
											
										}
									});
								}
								View srcView = CreateMoreViewGG2(theItemInfo);
								mPopupWindow.setContentView(srcView);
								int barHeight =  (int) tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "BarHeight");
								// A negative y offset of the scaled bar height plus popup height
								// lifts the popup from below the anchor to above the bar; for
								// example BarHeight 80 and PopHeight 60 give a lift of the scaled
								// 140.
								mPopupWindow.showAsDropDown(mLayout, 0, -tdxAppFuncs.getInstance().GetValueByVRate(barHeight + mPopHeight));
							} else{
								if(mPopupWindow == null){
									mPopupWindow = new PopupWindow(mContext);
									mPopupWindow.setFocusable(true);
									mPopupWindow.setBackgroundDrawable(new ColorDrawable(mPopwindowBgColor));
									mPopupWindow.setOnDismissListener(new OnDismissListener()
									{
										@Override
										public void onDismiss()
										{
											
										}
									});
								}
								// The non-style-2 path shows the vertical button column as a
								// dropdown under the "More" layout.
								View srcView = CreateMoreView(theItemInfo);
								mPopupWindow.setContentView(srcView);
								mPopupWindow.showAsDropDown(mMoreLayout, 0, 0);
							}
						}
					}
				  });
				  mImage.setOnLongClickListener
					(
					 	new OnLongClickListener() 
			            {
			              @Override
			              public boolean onLongClick(View v) 
			              {
			                // 响应长按事件
				            tdxItemInfo theItemInfo = (tdxItemInfo)v.getTag();
			                // A missing tag still returns true, so the long press is consumed and
			                // no click follows it.
			                if(null==theItemInfo)
			                {
			                	return true;
			                }
			                // Only leaf items reach the long-click listener; returning true either
			                // way keeps Android from also firing onClick after the long press.
			                if (theItemInfo.mChildList == null || theItemInfo.mChildList.size()==0)
						    {
						        if(mLongListener!=null)
							       mLongListener.onLongClick(theItemInfo);
				         	 }
			                return true;
			              }
			            }
					);
				  mImage.setOnTouchListener
					(
						new OnTouchListener() 
                        {
			              @Override
			              public boolean onTouch(View v, MotionEvent event)
			              {
			                int action=event.getAction();
			                // Only down, cancel and up are forwarded, and moves are ignored;
			                // returning false lets click and long-click handling go on.
			                if (action==MotionEvent.ACTION_DOWN ||
			                	action==MotionEvent.ACTION_CANCEL ||
			                	action==MotionEvent.ACTION_UP) 
			                {
			                    if(mTouchListener!=null)
			                    	mTouchListener.onBarTouch(action);
	         				}
				            return false;
			              }
                        }   
				    );
			}else
			{
				// Text buttons are reused by mstrID, and only a newly created view is registered
				// in its group, so a rebuild does not add it twice.
				tdxZdyTextView theTextView=(tdxZdyTextView)mButtonMap.get(theItemInfo.mstrID);
				if(theTextView == null)
				{
					theTextView = new tdxZdyTextView(mContext);//每次创建不同的热点子件对象
					AddBtnToGroup(theItemInfo,theTextView);
					mButtonMap.put(theItemInfo.mstrID, theTextView);
				}
				theTextView.SetCommboxFlag(true);
				// With no image key the button takes the domain's BackColor, which also stays in
				// mBackColor for the "More" layout below; otherwise the image key names the
				// background drawable.
				if (theImageKey.isEmpty()){
					mBackColor =  tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "BackColor");
					theTextView.setBackgroundColor(mBackColor);//编辑
				} else {
				    theTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(theImageKey));//编辑
				}
				theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mTextSize)); 
	    		// 设置字体对齐
				theTextView.setTextAlign(4352);
				theTextView.setText(theItemInfo.mstrTitle);
				theTextView.setTag(theItemInfo);//存放的
				theTextView.setTextColor(mClrText);
				// "More" labels get no listeners of their own; their clicks are handled by the
				// enclosing mMoreLayout.
				if(!TextUtils.equals(theItemInfo.mstrType, TYPE_MORE)) {
					 theTextView.setOnClickListener
					 (
							 new OnClickListener()
							 {
								 @Override
								 public void onClick(View v)
								 {
									 tdxItemInfo theItemInfo = (tdxItemInfo)v.getTag();
									 if (theItemInfo.mChildList == null || theItemInfo.mChildList.size()==0 || !TextUtils.equals(theItemInfo.mstrType, TYPE_MORE))
									 {
										 if(mListener != null){
											 if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2){//条码样式--新版
												 mListener.onClick(theItemInfo, mPopupWindow);
												 // Drops the cached horizontal list so the next
												 // style-2 dropdown open builds a new one.
												 mRecyclerView = null;
											 } else{
												 mListener.onClick(theItemInfo);
											 }
											 // Group highlighting runs only inside the listener
											 // check, so a bar with no click listener does not
											 // restyle its group on these clicks.
											 ProcessGroupBtnClick((tdxZdyTextView) v, theItemInfo);
										 }
									 }
									 // A plain button click clears any popup selection and puts
									 // the "More" label back to its own title and normal color.
									 itemSelected = -1;
									 if(moreItemInfo!=null)
									 {
										 if(mButtonMap.get(moreItemInfo.mstrID)!=null)
										 {
											 tdxZdyTextView mMoreTextView=(tdxZdyTextView)mButtonMap.get(moreItemInfo.mstrID);
											 mMoreTextView.setTextColor( mClrText);
											 mMoreTextView.setText(moreItemInfo.mstrTitle);
										 }
									 }
								 }
							 }
					 );


					 theTextView.setOnLongClickListener
					 (
							 new OnLongClickListener() 
							 {
								 @Override
								 public boolean onLongClick(View v) 
								 {
									 // 响应长按事件
									 tdxItemInfo theItemInfo = (tdxItemInfo)v.getTag();
									 if(null==theItemInfo)
									 {
										 return true;
									 }
									 if (theItemInfo.mChildList == null || theItemInfo.mChildList.size()==0)
									 {
										 if(mLongListener!=null)
											 mLongListener.onLongClick(theItemInfo);
									 }
									 return true;
								 }
							 }
					 );


					 theTextView.setOnTouchListener
					 (
							 new OnTouchListener() 
							 {
								 @Override
								 public boolean onTouch(View v, MotionEvent event)
								 {
									 int action=event.getAction();
									 if (action==MotionEvent.ACTION_DOWN ||
											 action==MotionEvent.ACTION_CANCEL ||
											 action==MotionEvent.ACTION_UP) 
									 {
										 if(mTouchListener!=null)
											 mTouchListener.onBarTouch(action);
									 }
									 return false;
								 }
							 }   
					 );
				 }

				 if (TextUtils.equals(theItemInfo.mstrType,TYPE_MORE))
				 {
					 // Only one "More" layout is kept; if several children are of type "More", the
					 // later one replaces moreItemInfo and adds its views to the same layout.
					 if(mMoreLayout == null) 
					 {
						 mMoreLayout=new LinearLayout(mContext);
						 mMoreLayout.setTag(theItemInfo);
					 }
					 mMoreLayout.setOrientation(LinearLayout.HORIZONTAL);
					 moreItemInfo=theItemInfo;
					 float mMoreWidth= tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "MoreWidth");
					 int mMoreImageWidth =  tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "MoreImageWidth"));//icon大小
					 LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( tdxAppFuncs.getInstance().GetValueByVRate(mMoreWidth), LayoutParams.MATCH_PARENT);//文字宽度
					 LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( mMoreImageWidth, mMoreImageWidth);
					 params2.gravity = Gravity.CENTER;
					 params2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(2.0F), 0, 0, 0);
					 mMoreLayout.setGravity(Gravity.CENTER);
					 ImageView mImage = new ImageView(mContext);
					 // The label background is cleared so the layout's own color or image shows
					 // behind both the label and the arrow.
					 theTextView.setBackgroundColor(0x00);//去掉背景
					 theTextView.setBackgroundDrawable(null);//去掉背景
					 mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("HqggTypeMoreBar"));//箭头暂用此图片
					if (theImageKey.isEmpty()){
						mMoreLayout.setBackgroundColor(mBackColor);//更多背景色
					}else{
						mMoreLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(theImageKey));//更多背景图
					}
					 mMoreLayout.addView(theTextView, params1);
					 mMoreLayout.addView(mImage, params2);
					 // Captured as final so the click listener below can reach the "More" item.
					 final tdxItemInfo mMoreTag = (tdxItemInfo)theTextView.getTag();
					 mMoreLayout.setOnClickListener(new OnClickListener()
					 {
						 @Override
						 public void onClick(View v)
						 {
							 // Picks the popup style: style 2 shows the horizontal list above the
							 // bar, QSID 39 shows the vertical button column under the tapped
							 // view, and any other setting shows the scrolling list from
							 // CreateNewMoreView.
							 if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2){//条码样式--新版
								 float PopHeight=  tdxSizeSetV2.getInstance().GetTdxEdge(mMoreTag.mSizeDomain, "PopHeight");
								 if(mPopupWindow == null){
									 mPopupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(PopHeight));
									 mPopupWindow.setFocusable(true);
									 mPopupWindow.setBackgroundDrawable(new ColorDrawable(mPopwindowBgColor));
									 mPopupWindow.setOnDismissListener(new OnDismissListener(){
										 @Override
										 public void onDismiss()
										 {
										 }
									 });
								 }
								 View srcView = CreateMoreViewGG2(mMoreTag);
								 mPopupWindow.setContentView(srcView);
								 int barHeight =  (int) tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "BarHeight");
								 mPopupWindow.showAsDropDown(mLayout, 0, -tdxAppFuncs.getInstance().GetValueByVRate(barHeight + PopHeight));
							 }else if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID",0)==39){
								 if(mPopupWindow == null){
									 mPopupWindow = new PopupWindow(mContext);
									 mPopupWindow.setFocusable(true);
									 mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
									 mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
									 mPopupWindow.setBackgroundDrawable(new ColorDrawable(mPopwindowBgColor));
									 mPopupWindow.setOnDismissListener(new OnDismissListener(){
										 @Override
										 public void onDismiss()
										 {
										 }
									 });
								 }
								 View srcView = CreateMoreView(mMoreTag);
								 mPopupWindow.setContentView(srcView);
								 mPopupWindow.showAsDropDown(v, 0, 0);
							 } else{
								 CreateNewMoreView(v, mMoreTag);
							 }
						 }
					 });
					 // The slot holds the whole label-plus-arrow layout rather than the bare
					 // label.
					 mToolMap.put(mBtnOrder, mMoreLayout);
				 }
				 else
				 {
					 mToolMap.put(mBtnOrder, theTextView);
				 }
			}
		}
		// Slot a shows the view filed under order a+1, so orders outside 1 to mBtnNum are never
		// shown. A slot with no view stays as an empty container; for example, with btnNum 4 and
		// orders 1, 2 and 4, slot index 2 is blank.
		for(int a=0;a<mBtnNum;a++)
		{
			LinearLayout mLinearLayout = (LinearLayout)mLayoutMap.get(a);
			if(mLinearLayout == null) {
				mLinearLayout = new LinearLayout(mContext);
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				mLinearLayout.setGravity(Gravity.CENTER);
				mLinearLayout.setBackgroundColor(mNullBackColor);  
				mLayoutMap.put(a, mLinearLayout);
			}
			View tempView = mToolMap.get(a+1);
			if(tempView != null)  {
				final tdxItemInfo theItemInfo = (tdxItemInfo)tempView.getTag();
                // An empty title marks an icon button, which takes the icon size; any other button
                // takes the text size.
                if (theItemInfo.mstrTitle.isEmpty()){
                	mLinearLayout.addView(tempView, ImageParams);//图片布局
                }else{
                	mLinearLayout.addView(tempView, params);//文字布局
				}
			}
			// In style 2 the first slot is indented by the scaled BarBtLeftMargin edge.
			if(tdxBreedLabelUtil.getInstance().GetGGStyle() == 2 && a == 0){//条码样式--新版
				LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams((int)mWidth, tdxAppFuncs.getInstance().GetValueByVRate(barHeight - 10));
				float ratio = tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "BarBtLeftMargin");
				paramsLeft.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(ratio), 0, 0, 0);
				mBarLayout.addView(mLinearLayout, paramsLeft);
			} else{
				mBarLayout.addView(mLinearLayout, paramsTemp);
			}
		}//end for
		mBarLayout.setBackgroundColor(mNullBackColor);
		mLayout.addView(mBarLayout); //锚点放入
		
		// Style 2 adds a strip of scaled height 10 under the bar holding one bottom-centered
		// image.
		if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2){//条码样式--新版
			LinearLayout mLLLayout = new LinearLayout(mContext);
			mLLLayout.setOrientation(LinearLayout.HORIZONTAL);
			ImageView mImage = new ImageView(mContext);
			LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(10.0F));
			LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tdxAppFuncs.getInstance().GetValueByVRate(10.0F));
			mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_thsbarRihgt"));
			mLLLayout.addView(mImage, paramsImage);
			mLLLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER);
			mLLLayout.setBackgroundColor(mNullBackColor);//编辑
			mLayout.addView(mLLLayout, paramsLine);
		}
	}
	/**
	 * Builds a vertical column of one button per child for the dropdown popup. Buttons already
	 * present in mButtonMap are reused, and new ones are created with their click handler and
	 * registered in their group.
	 */
	protected View CreateMoreView(final tdxItemInfo theItemInfo)
	{
		final LinearLayout theLayout=new LinearLayout(mContext);
		if(theItemInfo==null || theItemInfo.mChildList==null || theItemInfo.mChildList.size()==0)
		{
			return theLayout;
		}
		String mSizeDomain = theItemInfo.mSizeDomain;
		// The popup size comes from the child item's own size domain; a PopWidth of -1 falls back
		// to the bar's slot width.
		mPopWidth =  tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "PopWidth");
		mPopHeight =  tdxSizeSetV2.getInstance().GetTdxEdge(mSizeDomain, "PopHeight");
		if(mPopWidth == -1) {
			mPopWidth = mWidth;
		} else {
			mPopWidth =  tdxAppFuncs.getInstance().GetValueByVRate(mPopWidth);//传入不用 * h
		}
		theLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)mPopWidth, tdxAppFuncs.getInstance().GetValueByVRate(mPopHeight));
		
		for(int i=0;i<theItemInfo.mChildList.size();i++)
		{
			tdxItemInfo theInfo = theItemInfo.mChildList.get(i);
			Object btnObj = mButtonMap.get(theInfo.mstrID);
			tdxZdyTextView theTextView =  btnObj != null ? (tdxZdyTextView) btnObj : null;
			if(theTextView == null)
			{
				tdxZdyTextView theText = new tdxZdyTextView(mContext);
				AddBtnToGroup(theInfo,theText);
				mButtonMap.put(theInfo.mstrID, theText);
				theText.SetCommboxFlag(true);
				theText.setBackground(new ColorDrawable(mPopwindowBgColor));
				theText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mTextSize)); 
				theText.setTextAlign(4352);
				theText.setText(theInfo.mstrTitle);
				theText.setTag(theInfo);//存放的tdxItemInfo结构对象
				theText.setTextColor(mPopwindowTxtColor);

				theText.setOnClickListener
				(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						tdxItemInfo theItemInfo = (tdxItemInfo)v.getTag();
						if(mListener != null){
							mListener.onClick(theItemInfo);
						}
						// The popup is dismissed before group highlighting, and the column is
						// emptied afterwards so its buttons can be attached to the next column
						// this method builds.
						mPopupWindow.dismiss();
						ProcessGroupBtnClick((tdxZdyTextView) v, theItemInfo);
						theLayout.removeAllViews();
					}
				}
				);
				theTextView = theText;
			}else  if (theTextView.getParent() instanceof ViewGroup)
			{
				ViewGroup tempView = (ViewGroup)theTextView.getParent();
				tempView.removeAllViews();
			}
			theLayout.addView(theTextView, params);
		}
		return theLayout;
	}

	protected View GetShowView()
	{
		// The outer vertical layout; it is empty when the item had no children.
		return mLayout;
	}

	/**
	 * The two-argument onClick is called only in style 2, by icon buttons and plain text buttons;
	 * every other path uses the one-argument form.
	 */
	public static interface tdxZdyButtonBarClickListener {
		void onClick(final  tdxItemInfo theItemInfo);
		void onClick(final  tdxItemInfo theItemInfo, final PopupWindow mPopupWindow);
	}

	public static interface tdxZdyButtonBarLongClickListener 
	{
		void onLongClick(final  tdxItemInfo theItemInfo);
	}
	
	public static interface tdxZdyButtonBarOnTouchListener 
	{
		void onBarTouch(int MotionAction);
	}
	
	public void SetOnClickListener(tdxZdyButtonBarClickListener listener) {
		mListener = listener;
	}
	
	public void SetOnLongClickListener(tdxZdyButtonBarLongClickListener listener) {
		mLongListener=listener;
	}
	
	public void SetBarOnTouchListener(tdxZdyButtonBarOnTouchListener listener) {
		mTouchListener=listener;
	}
	/**
	* @param nodeItem: 待处理的子件信息结构
	* @param theTextView: 分组按钮对象
	* 将按钮对象按组ID保存起来
	*/
	protected void AddBtnToGroup(tdxItemInfo nodeItem, tdxZdyTextView theTextView)
	{
		// Children with no tdxGroupId run param are not grouped and take no part in exclusive
		// highlighting.
		if(null == nodeItem  || null == theTextView){
			return;
		}
 		String groupId = nodeItem.getRunParamValue("tdxGroupId");
		if(TextUtils.isEmpty(groupId)) {
			return;
		}
		ArrayList<Object> groupList = mGroupButtonMap.get(groupId);
		if(groupList == null) {
			groupList = new ArrayList<Object>();
			mGroupButtonMap.put(groupId, groupList);
		}
		if(!groupList.contains(theTextView)) {
			groupList.add(theTextView);
		}
	}
	
	/**
	* @param anlysTag: 主页或子页的tag串
	* @param groupId：子页对应的组id，不是则传空
	* @return true:找到对应tag和组id的子件；false:失败
	* 在当前工具条中，选中指定tag和组id的子件。
	*/
	protected boolean SetSelGroupBtn(String anlysTag, String groupId)
	{
		// The search looks through the grouped bar buttons first and then the "More" item's
		// children.
		if(mGroupButtonMap == null || TextUtils.isEmpty(anlysTag))
		{
			return false;
		}
		// HashMap iteration order is not defined, so when groupId is empty and the tag matches
		// buttons in several groups, which one is selected is not fixed.
		for(Map.Entry<String, ArrayList<Object>> entry:mGroupButtonMap.entrySet())
		{
			String key = entry.getKey();
			if(TextUtils.isEmpty(groupId) || TextUtils.equals(groupId, key))  //如果groupId为空，则查找所有组
			{
				ArrayList<Object> mtempList = entry.getValue();
				for(int i = 0; i < mtempList.size(); i++)
				{
					tdxZdyTextView tempView = (tdxZdyTextView)mtempList.get(i);
					tdxItemInfo theItemInfo = (tdxItemInfo)tempView.getTag();
					if(theItemInfo != null && TextUtils.equals(anlysTag, theItemInfo.mstrRunTag))
					{
						// A grouped match is only restyled, and the click listener is not called;
						// the "More"-child branch below does call it.
						ProcessGroupBtnClick(tempView, theItemInfo);
						itemSelected = -1;
						if(moreItemInfo!=null)
						{
							if(mButtonMap.get(moreItemInfo.mstrID)!=null)
							{
								tdxZdyTextView mMoreTextView=(tdxZdyTextView)mButtonMap.get(moreItemInfo.mstrID);
								mMoreTextView.setTextColor( mClrText);
								mMoreTextView.setText(moreItemInfo.mstrTitle);
							}
						}
						return true;
					}
				}
			}
		}
		
		//主页更多里面的子件
		if(moreItemInfo != null && moreItemInfo.mChildList != null)
		{
			// A match among the "More" children stores its index in itemSelected so the popups
			// show it selected, tells the listener, and moves the child's title onto the "More"
			// label in the selected color.
			for(int i = 0; i < moreItemInfo.mChildList.size(); i++)
			{
				tdxItemInfo theItemInfo = moreItemInfo.mChildList.get(i);
				if(theItemInfo != null && theItemInfo.mstrRunTag.equals(anlysTag))
				{
					itemSelected=i;
					if(mListener != null){
						mListener.onClick(theItemInfo);
					}
					if(moreItemInfo!=null)
					{
						tdxZdyTextView mMoreTextView=(tdxZdyTextView)mButtonMap.get(moreItemInfo.mstrID);
						mMoreTextView.setTextColor( mClrTextSel);
						mMoreTextView.setText(theItemInfo.mstrTitle);
						ProcessGroupBtnClick(mMoreTextView, moreItemInfo);
					}
					return true;
				}
			}
		}
		return false;
	}

	public void SetZqInfo(int setcode, String code, String name)
	{
		// Null code or name becomes an empty string; the values are sent on to the "ToolMore"
		// helper at once if it exists, and again on each "ToolMore" click.
		mstrName = "";
		mstrCode = "";
		mSetcode = setcode;
		if(code != null) {
			mstrCode = code;
		}
		if(name != null) {
			mstrName = name;
		}
		SetToolMoreZqInfo();
	}

	//把当前证券信息传给更多工具
	private void SetToolMoreZqInfo()
	{
		// Nothing is sent before the helper exists or while the code is empty.
		if(mToolMoreProxy == null) {
			return;
		}
		if(TextUtils.isEmpty(mstrCode)) {
			return;
		}
		// The info is packed as JSON with keys zqdm, zqname and setcode and passed to the helper
		// as the "SetStkInfo" message.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("zqdm", mstrCode);
			jsonObject.put("zqname", mstrName);
			jsonObject.put("setcode", mSetcode);
			mToolMoreProxy.OnToolBarMsgCallBack("SetStkInfo", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	* @param theTextView: 当前点击的文本按钮对象
	* @param theItemInfo：当前点击按钮对应的子件信息结构
	* 完成同组间按钮的互斥设置。
	*/
	protected void ProcessGroupBtnClick(tdxZdyTextView theTextView, tdxItemInfo theItemInfo)
	{
		// Either hands "ToolMore" buttons to the helper, or makes the clicked button the only
		// highlighted member of its group and syncs the "More" label.
		if(theItemInfo ==  null || theTextView == null) {
			return;
		}
		
		// "ToolMore" buttons skip group styling entirely; the full run tag is used as the key for
		// looking up the helper's configuration item.
		if(!TextUtils.isEmpty(theItemInfo.mstrRunTag) && theItemInfo.mstrRunTag.startsWith("ToolMore")) {
			//更多搜索类按钮点击，tag以ToolMore开头的都是
			String strCfg = theItemInfo.mstrRunTag;
			tdxItemInfo  ztcfgItemInfo =tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strCfg);
			if (mToolMoreProxy == null) {
				mToolMoreProxy = new ZdyToolMore(mContext);
				mToolMoreProxy.SetToolBacCallBackListener(new tdxZdyFrameToolBase.tdxToolBarCallBackListener() {
					@Override
					public String onToolBarCallBack(tdxZdyFrameToolBase theFrameTool,
													String ActID, String pszParam ) {


					   // Of the helper's callbacks, only FXTCMFB and FXTQJTJ cause an action, each
					   // a web operation with no parameter; every callback returns an empty
					   // string.
					   if (ActID!= null && ActID.contentEquals("FXTCMFB")){
							tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(
									null,
									"openfxtcmfb",
									"");
					   }else if (ActID !=null && ActID.contentEquals("FXTQJTJ")){
							tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(
									null,
									"openfxtqjtj",
									"");
						}
						return "";
					}
				});
			}
		    // The current code info is sent before the helper is initialised with the looked-up
		    // item and given the clicked view.
		    SetToolMoreZqInfo();
		    mToolMoreProxy.InitFrameTool(ztcfgItemInfo);
			mToolMoreProxy.OnBtnClicked(theTextView);
			return;
		}
		
		String groupId = theItemInfo.getRunParamValue("tdxGroupId");
		if(TextUtils.isEmpty(groupId))
		{
			return;
		}

		ArrayList<Object> tempList = mGroupButtonMap.get(groupId);
		if(tempList == null) {
			return;
		}
        
		tdxItemInfo nodeItem = null;
		for(int i = 0; i < tempList.size(); i++)
		{
			tdxZdyTextView tempView = (tdxZdyTextView)tempList.get(i);
			tdxItemInfo tempItem = (tdxItemInfo)tempView.getTag();
			String MoreChild = tempItem.getRunParamValue("MoreChild");
			String theImageKey = tempItem.mstrImage;
			// Remembers the first group member whose parent is a "More" item, so the label can be
			// reset below when the click came from outside the dropdown.
			if(nodeItem == null && tempItem.mParantItemInfo != null &&
				TextUtils.equals(tempItem.mParantItemInfo.mstrType, TYPE_MORE))
			{
				nodeItem = tempItem.mParantItemInfo;
			}
			
			// Members with a non-empty MoreChild param are left unstyled; the rest get the
			// selected color on the clicked view and the normal color on the others.
			if (MoreChild.isEmpty())
			{
				if(tempView.equals(theTextView))
				{
					tempView.setTextColor(mClrTextSel);
					if (theImageKey.isEmpty()){
						mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "BackColor");
						tempView.setBackgroundColor(mBackColor);//编辑
					} else {
						// Image buttons switch to the key with "_sel" appended; for example
						// "btn_a" becomes "btn_a_sel".
						tempView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(theImageKey+"_sel"));
					}
				}
				else
				{
					tempView.setTextColor(mClrText);
					if (theImageKey.isEmpty()){
						mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "BackColor");
						tempView.setBackgroundColor(mBackColor);//编辑
					} else {
						tempView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(theImageKey));
					}
				}
			}
		}
		// If the clicked item is a "More" child, the "More" label shows its title in the selected
		// color; otherwise a "More" label tied to this group goes back to its own title and normal
		// color.
		if(theItemInfo.mParantItemInfo!=null && TextUtils.equals(theItemInfo.mParantItemInfo.mstrType,TYPE_MORE))
		{
			tdxZdyTextView mMoreTextView=(tdxZdyTextView)mButtonMap.get(theItemInfo.mParantItemInfo.mstrID);
			mMoreTextView.setTextColor( mClrTextSel);
			mMoreTextView.setText(theItemInfo.mstrTitle);
		}else
		{
			if(nodeItem!=null)
			{
				tdxZdyTextView mMoreTextView=(tdxZdyTextView)mButtonMap.get(nodeItem.mstrID);
				mMoreTextView.setTextColor( mClrText);
				mMoreTextView.setText(nodeItem.mstrTitle);
			}
		}
	}
	
	public void CreateNewMoreView(View srcView,tdxItemInfo theItemInfo){
		// A null anchor or an item with no children shows nothing; the popup size and font come
		// from the GGZQPOP size settings, scaled to the screen.
		if(null == srcView || theItemInfo == null || theItemInfo.mChildList==null || theItemInfo.mChildList.size()==0)
		{
			return;
		}
		mNewPopWidth   = tdxSizeSetV2.getInstance().getGGZQPOPEdge("PopWidth");
		mNewPopHeight  = tdxSizeSetV2.getInstance().getGGZQPOPEdge("PopHeight");
		mNewPopTxtSize = tdxSizeSetV2.getInstance().getGGZQPOPFont("Font").m_fSize;
		int PopWidth   = tdxAppFuncs.getInstance().GetValueByVRate( mNewPopWidth);
		int PopHeight  = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopHeight);
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mContext);
			mPopupWindow.setFocusable(true);
			//判断是哪个皮肤
			if (mSzCurSkin.equals("red")){
				// The background is chosen by skin once, when the popup is created; a popup first
				// created by another dropdown path keeps that path's background.
				mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg));
			}else{
				mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg_black));
			}

			// Closing the popup passes 1 to ToolUtil.backgroundAlpha, undoing the 0.7 passed when
			// it was shown.
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					//popuwindow退出事件
					ToolUtil.backgroundAlpha(1f);
				}
			});
		}
		int  mChildCount = theItemInfo.mChildList.size();
		if(mChildCount == 0){
			return;
		}
		int NeedScrollerHeight = 0;//需要滚动的高度
		// Above 8 children, only 8 rows fit and half a row is added to show that the list scrolls.
		// For example, 10 children with a row height of 100 and a divider of 1 give 8*100 + 7*1 +
		// 50 = 857.
		if(mChildCount > 8){
			NeedScrollerHeight = PopHeight/2;
			mChildCount = 8;
		}
		int NeedDivideHeight = tdxAppFuncs.getInstance().GetValueByVRate(1.0F);//分隔高度=1
		int firstTemp = mChildCount*PopHeight + (mChildCount -1) * NeedDivideHeight + NeedScrollerHeight;
		mPopupWindow.setHeight(firstTemp);
		mPopupWindow.setWidth(PopWidth);
		LinearLayout mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// The inner layout adds a divider under every row, so for the same example it is (100+1)*8
		// + 50 = 858 tall.
		LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (PopHeight + NeedDivideHeight) * mChildCount + NeedScrollerHeight); // W,H
		// These side margins are raw pixels and are not scaled like the other sizes.
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		mLayout.addView(createScrollPopupWindow(theItemInfo,srcView), layoutParams);
		if (mSzCurSkin.equals("red")){
			mLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg));
		}else{
			mLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupwindow_bkg_black));
		}
		mPopupWindow.setContentView(mLayout);
		// Gravity.END lines up the popup's end edge with the anchor's end edge.
		PopupWindowCompat.showAsDropDown(mPopupWindow, srcView, 0, 0, Gravity.END);
		ToolUtil.backgroundAlpha(0.7f);//0.0-1.0
	}
	/**
	 * Set by CreateNewMoreView before the adapter is built and read by the adapter in getView for
	 * row size and text size.
	 */
	private float mNewPopWidth;
	private float mNewPopHeight;
	private float mNewPopTxtSize;
	private View createScrollPopupWindow(tdxItemInfo theItemInfo,View srcView) {
		// Each row is inflated from period_list_item; the ListView draws no divider or scrollbar
		// of its own because each row has its own divider view.
		ListViewAdapter mAdapter = new ListViewAdapter(R.layout.period_list_item,theItemInfo,srcView);
		ListView listView = new ListView(mContext);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(new ColorDrawable(0));// 去掉选中效果
		listView.setAdapter(mAdapter);
		return listView;
	}
	/**
	 * Adapter for the scrolling "More" list: titles are copied once at construction, and each row
	 * looks up its child item by the same index in the item's child list.
	 */
	private class ListViewAdapter extends BaseAdapter {
        private int resourceId;
		private tdxItemInfo tdxItemInfo;
        private List<String> beanList;
		private View fromView;
        class ViewHolder{
            TextView name;
            View fgx;
        }
        public ListViewAdapter(int textViewResourceId, tdxItemInfo theItemInfo, View srcView) {
            this.resourceId = textViewResourceId;
            this.tdxItemInfo = theItemInfo;
			this.fromView = srcView;
			beanList = new ArrayList<>();
			for(int i=0;i<theItemInfo.mChildList.size();i++){
				beanList.add(theItemInfo.mChildList.get(i).mstrTitle);
			}
        }
        @Override
        public int getCount() {
            return beanList.size();
        }
        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            final String item = (String) getItem(position);
			// The child item for this row; its run tag keys this row's name view in mButtonMap.
			final tdxItemInfo mItemInfo = tdxItemInfo.mChildList.get(position);
            ViewHolder viewHolder;
            if(contentView == null){
                viewHolder = new ViewHolder();
                contentView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
                viewHolder.name = (TextView) contentView.findViewById(R.id.period_name);
                viewHolder.fgx = contentView.findViewById(R.id.period_fgx);
                contentView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) contentView.getTag();
            }
            // The row id is set to its position each time the row is bound. The click
            // handler reads that id as the selected index.
            contentView.setId(position);
            //按RunTag保存按钮对象
            mButtonMap.put(mItemInfo.mstrRunTag, viewHolder.name);
            viewHolder.name.setText(item);
            viewHolder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize));
            // Long titles get a smaller font: above 8 characters the size drops by 5, and from 5
            // to 8 characters it drops by 3, so a 6-character title uses the size minus 3.
            if (item.length() > 8){
            	viewHolder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize-5));
			}else if (item.length() > 4){
            	viewHolder.name.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mNewPopTxtSize-3));
			}
            // The row matching the shared itemSelected index is shown in the selected text color,
            // and every other row in the normal one.
            if(tdxZdyButtonBar.itemSelected == position){
            	viewHolder.name.setTextColor(mClrTextSel);
			}else{
            	viewHolder.name.setTextColor(mClrText);
			}
            LinearLayout.LayoutParams fgxlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1.0F));
            viewHolder.fgx.setBackgroundColor(tdxColorSetV2.getInstance().GetGGZQPOP("DivideColor"));
            viewHolder.fgx.setLayoutParams(fgxlayoutParams);
            int PopWidth   = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopWidth);
            int PopHeight  = tdxAppFuncs.getInstance().GetValueByVRate(mNewPopHeight);
            // Each row is PopHeight plus one scaled unit tall, making room for its divider and
            // matching the popup height worked out in CreateNewMoreView.
            contentView.setLayoutParams(new AbsListView.LayoutParams(PopWidth, PopHeight+tdxAppFuncs.getInstance().GetValueByVRate(1.0F)));
            contentView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGZQPOP("BackColor"));
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					// The row id set at bind time becomes the shared selected index, so the next
					// open of either popup style marks this row.
					tdxZdyButtonBar.itemSelected = v.getId();
                	if (mListener != null){
                		mListener.onClick(mItemInfo);
					}
					if (mPopupWindow != null){
						mPopupWindow.dismiss();
					}
					ToolUtil.backgroundAlpha(1f);//0.0-1.0
					// The "More" label is found by the "More" item's mstrID and takes the chosen
					// child's title in the selected color.
					moreTextView=(tdxZdyTextView)mButtonMap.get(tdxItemInfo.mstrID);
					if (moreTextView != null) {
						moreTextView.setText(mItemInfo.mstrTitle);
						moreTextView.setTextColor(mClrTextSel);
					}
					// Every member of the chosen child's group whose MoreChild param is empty is
					// reset to the normal look, so no button in that group stays highlighted and
					// only the "More" label shows the choice.
					String groupId = mItemInfo.getRunParamValue("tdxGroupId");
					if(TextUtils.isEmpty(groupId)) {
						return;
					}
					ArrayList<Object> tempList = mGroupButtonMap.get(groupId);
					if(tempList == null) {
						return;
					}
					for(int i = 0; i < tempList.size(); i++) {
						tdxZdyTextView tempView = (tdxZdyTextView)tempList.get(i);
						tdxItemInfo tempItem = (tdxItemInfo)tempView.getTag();
						String MoreChild = tempItem.getRunParamValue("MoreChild");
						String theImageKey = tempItem.mstrImage;
						if (MoreChild.isEmpty()) {
							tempView.setTextColor(mClrText);
							if (theImageKey.isEmpty()) {
								mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "BackColor");
								tempView.setBackgroundColor(mBackColor);//编辑
							} else {
								tempView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(theImageKey));
							}
						}
					}
                }
            });
            return contentView;
        }
    }
}
