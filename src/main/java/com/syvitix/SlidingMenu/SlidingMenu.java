/*
 * A DrawerLayout that builds its own two children: a vertical LinearLayout that holds content
 * views and a RelativeLayout that serves as the start-edge drawer. Callers fill these with setMenu
 * and addContent, then open or close the drawer with toggle and check it with isMenuShowing.
 */
package com.syvitix.SlidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class SlidingMenu extends DrawerLayout {
	//菜单界面
	private RelativeLayout mMenu;
	//内容界面
	private LinearLayout mContent;
	//上下文
	private Context mContext;
	/**
	 * Holds the view from the last setMenu call and is returned by getMenu. It is null until
	 * setMenu is called.
	 */
	private View mMenuContent;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		ViewCompat.setFitsSystemWindows(this, true);
		initViewFrame();
	}

	/*初始化视图,内容和菜单*/
	private void initViewFrame() {
		mMenu = new RelativeLayout(mContext);
		mContent = new LinearLayout(mContext);
		mContent.setOrientation(LinearLayout.VERTICAL);

		DrawerLayout.LayoutParams menuLp = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With Gravity.START, DrawerLayout treats this child as the sliding drawer. The content
		// child has no gravity, so it stays the main content.
		menuLp.gravity = Gravity.START;
		DrawerLayout.LayoutParams contentLp = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewCompat.setFitsSystemWindows(mMenu, true);
		ViewCompat.setFitsSystemWindows(mContent, true);
		//侧拉菜单中，内容在下面，侧拉控件在上面
		addView(mContent, contentLp);
		addView(mMenu, menuLp);
	}

	public void setMenu(View menuContent) {
		mMenuContent = menuContent;
		// Each call appends one more view to the menu container, but only the latest view is
		// remembered. Two calls therefore leave both views in the drawer while getMenu returns the
		// second.
		mMenu.addView(menuContent);
	}

	public void addContent(View contentView) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Each added view is stacked below the previous one and asked to match the container's
		// size.
		mContent.addView(contentView, layoutParams);
	}

	public View getMenu() {
		return mMenuContent;
	}

	public View getContent() {
		// Returns the container itself, not a view passed to addContent, which differs from
		// getMenu.
		return mContent;
	}

	/*显示与隐藏侧滑菜单*/
	public void toggle() {
		// The open state is read from the same START drawer that setMenu fills, so a call while
		// the drawer is open closes it.
		if (isDrawerOpen(Gravity.START)) {
			closeDrawer(Gravity.START);
		} else {
			openDrawer(Gravity.START);
		}
	}

	public boolean isMenuShowing() {
		return isDrawerOpen(Gravity.START);
	}
}
