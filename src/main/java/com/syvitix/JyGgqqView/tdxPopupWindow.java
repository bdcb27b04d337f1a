/*
 * Shows a full-screen popup whose dimmed backdrop holds a rounded, scrollable list of text items,
 * with an optional cancel button pinned to the bottom. The constructor reads the item height, the
 * cancel-button flag and the colours. CreatePopupWindow builds the view tree and must run before
 * SetMenuNameList, because the list-height step writes to the ListView's layout params. The
 * adapter reads the same mListIemName that SetMenuNameList replaces. Tapping a row reports its
 * position to the registered tdxListClickListener and then dismisses the popup. Tapping cancel, or
 * lifting a finger above the list's top edge, also dismisses it.
 */
package com.syvitix.JyGgqqView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

//底部弹出的列表菜单,可带取消按钮
public class tdxPopupWindow extends PopupWindow{
    /**
     * The popup's backdrop. The setBackgroundDrawable override below replaces it whenever it is
     * given a non-null drawable.
     */
    private Drawable		mPwDrawable = null;			//保存返回背景色
    private int				mBtnTxtColor		= -1;
    private int				mItemTxtColor		= -1;
    /**
     * Divider height in unscaled units. It is multiplied by GetVRate both for the ListView divider
     * and in setListViewHeight, so the two stay in step.
     */
    private int				mDivideHight		= 1;
    private int				mDivideColor;
    private Context			mContext			= null;	//父类上下文句
    private ListView 		mListView			= null;
    private int				mBackColor;
    private int				mClickColor;
    private PopupWindowAdapter	mAdapter 			= null;	//列表适配器
    private ArrayList<String>	mListIemName		= null;	//按钮内容名称
    /**
     * Pixel height of each row and of the cancel button, used as passed in without scaling.
     */
    private int					mItemHeight			= 40;
    private tdxListClickListener  mTdxListClickListener = null;
    private boolean				mCancelButton		= false;//是否显示取消按钮
    /**
     * Lets the list container be placed ABOVE the cancel button through a RelativeLayout rule.
     */
    private static final int	CANCEL_BUTTON	= 10; 	//取消按钮ID
    private static final int	ID_LIST			= 3;		



    /**
     * The divider, back and click colours are read from the colour set once, here, and then kept
     * as plain ints.
     */
    tdxPopupWindow(Context context,int ItemHight,boolean menuInFlag){
        this.mContext = context;
        mListIemName = new ArrayList<String>();
        mPwDrawable = new ColorDrawable(0xB0000000);
        mAdapter = new PopupWindowAdapter();
        this.mItemHeight = ItemHight;
        this.mCancelButton = menuInFlag;
        mDivideColor = tdxColorSetV2.getInstance().GetRepayFormColor("DivideColor");
        this.mBackColor = tdxColorSetV2.getInstance().GetRepayFormColor("BackColor");
        this.mClickColor = tdxColorSetV2.getInstance().GetRepayFormColor("ClickColor");
    }

    //主菜单
    void CreatePopupWindow(){
        // Side and bottom margins scale with the horizontal rate, so the list and the button keep
        // the same inset on every screen.
        int  MarMin  = (int)(10*tdxAppFuncs.getInstance().GetHRate());  //边缘左右距离   
        int  RepayHeight = (int)(10*tdxAppFuncs.getInstance().GetHRate());

        RelativeLayout allLayout = new RelativeLayout(mContext);
        allLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        allLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        LinearLayout listLayout  = new LinearLayout(mContext);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams RelParasTemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelParasTemp.setMargins(MarMin, 0, MarMin, RepayHeight);

        int fRadiu = tdxAppFuncs.getInstance().GetValueByVRate(8);
        int gDivideColor = mDivideColor;

        // The normal and pressed shapes are combined by getBkgDrawable into the cancel button's
        // state background. They differ only in fill colour.
        GradientDrawable mBtnNormal = new GradientDrawable();
        mBtnNormal.setColor(0xffffffff);
        mBtnNormal.setCornerRadius(fRadiu);
        mBtnNormal.setStroke(1, gDivideColor);


        GradientDrawable mBtnPressed = new GradientDrawable();
        mBtnPressed.setColor(Color.rgb(229,229,229));
        mBtnPressed.setCornerRadius(fRadiu);
        mBtnPressed.setStroke(1, gDivideColor);


        // A separate instance with the normal look, used as the list container's background.
        GradientDrawable mDrawable = new GradientDrawable();
        mDrawable.setColor(0xffffffff);
        mDrawable.setCornerRadius(fRadiu);
        mDrawable.setStroke(1, gDivideColor);

        if(mCancelButton){
            RelativeLayout.LayoutParams RelParas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,mItemHeight);
            // -1 is RelativeLayout.TRUE, so the button sticks to the bottom edge.
            RelParas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            RelParas.setMargins(MarMin, 0, MarMin, RepayHeight);

            tdxTextView ClouseBtn = new tdxTextView(mContext,1);
            ClouseBtn.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.8f);
            ClouseBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
            ClouseBtn.setGravity(Gravity.CENTER);
            ClouseBtn.SetCommboxFlag(true);
            ClouseBtn.setTextColor(Color.rgb(67, 154, 255));
            ClouseBtn.setId(CANCEL_BUTTON);
            ClouseBtn.setBackgroundDrawable(tdxStaticFuns.getBkgDrawable(mBtnNormal, mBtnPressed));
            ClouseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            allLayout.addView(ClouseBtn, RelParas);
            // Relies on the ID set at 105. It stacks the list container directly on top of the
            // button, separated by the RepayHeight bottom margin.
            RelParasTemp.addRule(RelativeLayout.ABOVE,ClouseBtn.getId());
        }


        listLayout.setBackgroundDrawable(mDrawable);
        LinearLayout.LayoutParams listPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        listPara.gravity = Gravity.CENTER_HORIZONTAL;

        mListView = new ListView(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setId(ID_LIST);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setVerticalScrollBarEnabled(false);
        // A transparent cache hint stops the ListView from painting a solid colour behind rows
        // while scrolling.
        mListView.setCacheColorHint(0x00000000);
        mListView.setDivider(new ColorDrawable(mDivideColor));
        // For example, a divider of 1 with GetVRate 1.5 gives (int)1.5 = 1 pixel.
        mListView.setDividerHeight((int)(mDivideHight*tdxAppFuncs.getInstance().GetVRate()));

        listLayout.addView(mListView,listPara);

        allLayout.addView(listLayout, RelParasTemp);


        setContentView(allLayout);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setBackgroundDrawable(mPwDrawable);
        // Consumes every touch on the backdrop by returning true, so nothing passes through to
        // views below the popup. Only an ACTION_UP above the list's top edge dismisses the popup.
        // A tap beside or below the list does not.
        allLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both values are in allLayout's coordinates, because the listener is attached to
                // allLayout, which is listLayout's parent.
                int height = listLayout.getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    //填充主菜单
    void SetMenuNameList(ArrayList<String> MenuName){
        // With null or an empty list, the previous items and height stay as they were.
        if((MenuName == null)||(MenuName.size()<1)){
            return;
        }
        // Stores the caller's list itself, so later changes to it show up in the adapter.
        this.mListIemName = MenuName;
        mAdapter.notifyDataSetChanged();
        setListViewHeight(mListIemName.size());
    }

    private void setListViewHeight(int mCount) {
        // The list shows at most four rows before it scrolls. With mItemHeight 40 and a 1-pixel
        // divider, three items give 3*40+2*1 = 122, and any count of four or more gives 4*40+3*1 =
        // 163.
        int fListHeightFour  = mItemHeight*4+(int)(mDivideHight*tdxAppFuncs.getInstance().GetVRate())*3;
        int fListHeight = (mCount<4)?(mCount*mItemHeight+(mCount-1)*(int)(mDivideHight*tdxAppFuncs.getInstance().GetVRate())):fListHeightFour;

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = fListHeight;
        mListView.setLayoutParams(params);
    }

    //列表适配器
    private class PopupWindowAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mListIemName.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is built only when there is no recycled view. A recycled row reuses its first
            // child text view.
            if(convertView==null){
                convertView = new LinearLayout(mContext);
                ((LinearLayout) convertView).setOrientation( LinearLayout.VERTICAL);
                ((LinearLayout) convertView).setGravity( Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams mview= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,mItemHeight);            
                tdxTextView tv = new tdxTextView(mContext,1);
                tv.setTag(position);  
                tv.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.8f);
                tv.setTextColor(Color.rgb(67, 154, 255));
                tv.SetCommboxFlag(true);
                ((LinearLayout) convertView).addView(tv,mview);
            }
            // Child 0 is always the tdxTextView added when the row was built.
            tdxTextView tv = (tdxTextView)((LinearLayout) convertView).getChildAt(0);
            tv.setText(mListIemName.get(position)); 
            tv.setGravity(Gravity.CENTER);

            // The listener is set again on every bind, so a recycled row reports its current
            // position rather than the one it was built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTdxListClickListener != null) {
                        mTdxListClickListener.onClick(v, position);
                    }
                    // Dismisses whether or not a listener is registered.
                    dismiss();
                }
            });

            V2JyGgqqUtil.setTextCompundDrawable(tv, mListIemName.get(position),true);

            return convertView;
        }
    }

    //列表点击事件
    public interface tdxListClickListener{
        /**
         * position indexes the list last passed to SetMenuNameList.
         */
        void onClick(View view, int position);
    }

    @Override
    public void setBackgroundDrawable( Drawable d){
        // A null drawable is passed on to the superclass but not stored, so mPwDrawable keeps the
        // last non-null value.
        if(d != null) mPwDrawable = d;
        super.setBackgroundDrawable(d);
    }

    public void setTextColor(int BtnTextColor,int ItemTextColor){
        this.mBtnTxtColor = BtnTextColor;
        this.mItemTxtColor = ItemTextColor;
    }

    void setTdxListClickListener(tdxListClickListener tdxListClickListener) {
        this.mTdxListClickListener = tdxListClickListener;
    }
}
