/*
 * Popup window that lists menu items, one inflated row per item, with an optional title row, a
 * close button and an optional help icon. Each row carries its item as the view tag; onClick reads
 * the item back, passes it to the MenuClickListener and dismisses the window. While the popup is
 * shown, the host window is dimmed to half alpha, and dismiss restores it; both steps cast the
 * context to Activity. The MenuInput constructor bundles the items, title, checked id and
 * listener, plus an optional row layout.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.selfstock.view.PbContractMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditPopWindowManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbSelectionWindow<T extends PbContractMenuItem> extends PopupWindow implements View.OnClickListener,
  PbOnThemeChangedListener {
	protected Context mContext;
	protected View mView;
	/**
	 * mMenuArray and mMenuButtons are parallel lists: initMenus builds one row per item in the
	 * same order, and setChecked relies on the matching index.
	 */
	ArrayList<T> mMenuArray = new ArrayList<T>();
	private ArrayList<ViewGroup> mMenuButtons = new ArrayList<>();

	View mBtnClose;
	ImageView ptv_contract_help;
	private PbRelativeLayout pb_selection_menu_title_rl;
	PbTextView mMenuTitleName;

	private PbLinearlayout mRootView;
	MenuClickListener menuClickCallback;

	MenuInput menuInput;

	private PbLinearlayout mItemContainer;

	public PbSelectionWindow(Context context, ArrayList<T> menus, String title, int checkId) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pb_condition_selection_menu, null);
		PbOrderEditPopWindowManager.setWindowStyle(this, mView);
		mRootView = (PbLinearlayout) mView.findViewById(R.id.pll_condition_menu_ll);
		// 圆角背景
		Drawable bgDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(20f, Color.TRANSPARENT, "c_22_4", "c_22_4");
		mRootView.setBackground(bgDrawable);

		mBtnClose = mView.findViewById(R.id.btn_close);
		mBtnClose.setOnClickListener(this);
		ptv_contract_help = mView.findViewById(R.id.ptv_contract_help);
		pb_selection_menu_title_rl = mView.findViewById(R.id.pb_selection_menu_title_rl);
		mMenuTitleName = mView.findViewById(R.id.ptv_title);

		if (!TextUtils.isEmpty(title)) {
			pb_selection_menu_title_rl.setVisibility(View.VISIBLE);
			mMenuTitleName.setText(title);
		} else {
			pb_selection_menu_title_rl.setVisibility(View.GONE);
		}

		// Must be assigned before updateItems, which inflates the rows into it.
		mItemContainer = (PbLinearlayout) mRootView.findViewById(R.id.pll_menu_item_container);
		updateItems(menus, checkId);
	}

	public PbSelectionWindow(Context context, MenuInput<T> menuInput) {
		// updateItems runs inside this() before menuInput is assigned, so the items are built again
		// once it is assigned, to apply a custom item layout.
		this(context, menuInput.getMenus(), menuInput.getTitle(), menuInput.getCheckMenuId());
		this.menuInput = menuInput;
		updateItems(menuInput.getMenus(), menuInput.getCheckMenuId());
		setMenuClickListener(menuInput.getMenuClickListener());
	}

	public void showHelpIcon(boolean show) {
		if (ptv_contract_help != null) {
			ptv_contract_help.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		// The help icon opens the help page only when the title equals the entrust-price-type
		// string; for any other title the icon shows but gets no click handler here.
		if (show && mMenuTitleName != null && mContext.getString(R.string.IDS_Entrust_Price_Type).equals(mMenuTitleName.getText().toString())) {
			ptv_contract_help.setOnClickListener(view ->
			{
				PbConditionHelpPageActivity.startActivity(mContext, 1001);
			});
		}
	}

	public void showCloseBt(boolean show) {
		if (mBtnClose != null) {
			mBtnClose.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}


	/**
	 * Copies the items into mMenuArray, rebuilds every row and checks one, then attaches this
	 * window as the click listener of the new rows, because the old rows were removed.
	 */
	public void updateItems(ArrayList<T> menus, int checkId) {
		mMenuArray.clear();
		mMenuArray.addAll(menus);
		initMenus();
		setChecked(checkId);

		setMenuViewClickListener();
	}

	public void setMenuClickListener(MenuClickListener menuClickListener) {
		this.menuClickCallback = menuClickListener;
	}

	protected void setMenuViewClickListener() {
		if (mMenuButtons == null) {
			return;
		}
		int size = mMenuButtons.size();
		for (int i = 0; i < size; i++) {
			ViewGroup view = mMenuButtons.get(i);
			if (view != null) {
				((View) view).setOnClickListener(this);
			}
		}
	}


	public void setChecked(int checkId) {
		// A checkId of -1 leaves every row unchecked.
		if(checkId == -1) {
			return;
		}

		int u = 0;
		if (mMenuArray != null && !mMenuArray.isEmpty()) {
			for (int i = 0; i < mMenuArray.size(); i++) {
				T sm = mMenuArray.get(i);
				if (sm.menuId == checkId) {
					u = i;
					break;
				}
			}
		}

		// If no item has checkId, u stays 0 and the first row is checked.
		if (mMenuButtons == null || u >= mMenuButtons.size()) {
			return;
		}
		// Rows whose layout has no pb_menu_checkbox are left as they are.
		CheckBox view = mMenuButtons.get(u).findViewById(R.id.pb_menu_checkbox);
		if (view != null) {
			view.setChecked(true);
		}
	}

	/**
	 * Clearing the container and mMenuButtons first keeps repeated calls from duplicating rows.
	 * Each row is full width and 50dp tall, and the root of the row layout must be a
	 * RelativeLayout because of the cast.
	 */
	protected void initMenus() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(
		  LinearLayout.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(50));
		int count = mMenuArray.size();
		mItemContainer.removeAllViews();
		mMenuButtons.clear();
		for (int i = 0; i < count; i++) {
			T menu = mMenuArray.get(i);
			RelativeLayout btn = (RelativeLayout) layoutInflater.inflate(getMenuLayoutResource(), null);
			btn.setTag(menu);
			setCustomView(btn, menu);
			mMenuButtons.add(btn);
			mItemContainer.addView(btn, mLinearLayoutParams);
		}
	}

	protected int getMenuLayoutResource() {
		// A custom row layout is used only with a MenuInput whose resource id is not 0; 0, the
		// interface default, selects the built-in layout.
		if (menuInput != null && menuInput.getMenuResourceID() != 0) {
			return menuInput.getMenuResourceID();
		}
		return R.layout.pb_condition_menu_item;
	}

	protected void setCustomView(ViewGroup view, T item) {
		// Any row layout must contain a TextView with the id pb_menu_name.
		final TextView title = (TextView) view.findViewById(R.id.pb_menu_name);
		title.setText(item.menuText);
	}

	@Override
	public void onThemeChanged() {
		PbViewTools.traversalViewTheme((ViewGroup) mView);
	}


	@Override
	public void onClick(View v) {
		// The close button is recognised by its id and the rows by a non-null tag; the listener
		// runs before the window is dismissed.
		if (v.getId() == R.id.btn_close) {
			dismiss();
		} else if (v.getTag() != null) {
			T menu = (T) v.getTag();
			if (menuClickCallback != null) {
				menuClickCallback.onMenuClicked(menu);
			}
			dismiss();
		}
	}


	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Returning when already showing skips a second show; after a real show the host is
		// dimmed.
		if (this.isShowing()) {
			return;
		}
		super.showAtLocation(parent, gravity, x, y);
		setBackgroundAlpha(0.5f);
	}

	@Override
	public void dismiss() {
		// The host's alpha is restored before the popup is dismissed.
		setBackgroundAlpha(1.0f);
		super.dismiss();
	}

	public void setBackgroundAlpha(float bgAlpha) {
		if (mContext == null) return;
		// The context must be an Activity, or this cast fails.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}


	public interface MenuClickListener<T extends PbContractMenuItem> {
		void onMenuClicked(T menu);
	}

	public interface MenuInput<T> {
		/**
		 * Returning 0 keeps the built-in row layout.
		 */
		default int getMenuResourceID() {
			return 0;
		}

		ArrayList<T> getMenus();

		int getCheckMenuId();

		String getTitle();

		MenuClickListener getMenuClickListener();
	}
}
