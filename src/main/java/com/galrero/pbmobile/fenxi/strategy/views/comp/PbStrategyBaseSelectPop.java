/*
 * Popup window that shows a ListView of choices driven by a PbStrategyBaseAdapter. The constructor
 * inflates the layout from getResId, sizes the window from getWidth and getHeight, and calls
 * initViews, which binds the adapter returned by getAdapter. Subclasses override these hooks,
 * which run inside this constructor, so fields a subclass assigns in its own constructor are still
 * unset while they run. Showing raises the height when the list has more than four rows, and the
 * animated variants post showAnimate to run once the window has been shown.
 */
package com.galrero.pbmobile.fenxi.strategy.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.fenxi.strategy.views.adapter.PbStrategyBaseAdapter;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 评测 选择弹窗的 基类
 */

public class PbStrategyBaseSelectPop<T> extends PopupWindow {
    public ListView mList;
    public View mContentView;
    public PbStrategyBaseAdapter mAdapter;
    public Context mContext;

    public PbStrategyBaseSelectPop(Context context) {
        super(context);
        mContext = context;
        mContentView = View.inflate(context, getResId(), null);
        setContentView(mContentView);
        setBackgroundDrawable(null);

        // Both getters are overridden, so this passes 170dp converted to pixels and 750 px.
        // getHeight keeps returning 750 even after setHeight(1200).
        setWidth(getWidth());
        setHeight(getHeight());
        setFocusable(true);
        setAnimationStyle(R.style.share_PopupAnimation);
        setOutsideTouchable(true);
        initViews(mContentView);
    }

    @Override
    public int getWidth() {
        return PbViewTools.dip2px(mContext,170.0F);
    }

    public int getResId() {
        return R.layout.pb_fenxi_strategy_bd_popwindow;
    }

    /**
     * 初始化视图
     */
    public void initViews(View v) {
        mList = (ListView) v.findViewById(R.id.pb_bocai_bd_list);
        mAdapter = getAdapter();
        mList.setAdapter(mAdapter);
    }

    public PbStrategyBaseAdapter getAdapter(){
        return new PbStrategyBaseAdapter<>();
    }

    public void showAsDropDownWithAnimation(View anchor, int xoff, int yoff) {
        // The three-argument overload is not overridden here, so this path skips the row-count
        // height check.
        showAsDropDown(anchor, xoff, yoff);
        // Posting defers the animation hook until the popup's content has been attached and queued
        // for layout.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                showAnimate(mContentView);
            }
        });
    }

    /**
     * 带动画的菜单
     */

    public void showAtLocationWithAnimation(View parent,int gravity,int x, int y) {
        showAtLocation(parent,gravity,x,y);
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                showAnimate(mContentView);
            }
        });
    }

    /**
     * 给子类提供接口
     */
    public void showAnimate(View v) {

    }


    @Override
    public  int getHeight(){
        return 750;
    }

    @Override
    public void showAsDropDown(View anchor){
        // The height must be set before the superclass shows the window for it to apply to this
        // showing.
        setHeight();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        setHeight();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void setHeight(){
        // For example, five rows raise the height to 1200 px, while four or fewer keep the current
        // height; once raised, it is never set back to 750 here.
        if (mAdapter.getCount() > 4){
            setHeight(1200);
        }
    }


    public ListView getList() {
        return mList;
    }

    public void updateList(ArrayList<T> list) {
        // The adapter is created in the constructor, so it is null only if getAdapter returns
        // null.
        if (mAdapter != null) {
            mAdapter.updateList(list);
        }
    }

    public void setSelection(int position) {
        mAdapter.setSelection(position);
    }

    public void setSelectionNotNotify(int position) {
        mAdapter.setSelectionNotNotify(position);
    }

}
