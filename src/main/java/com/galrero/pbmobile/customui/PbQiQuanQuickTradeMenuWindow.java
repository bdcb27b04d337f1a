/*
 * Builds a popup menu of equal-width buttons, one per PbQuickTradeMenuItem, inside the inflated
 * llayout_trade_menu row. Items and buttons sit in two parallel lists whose indexes match, so
 * every lookup by menu id walks the item list and then touches the button at the same index. A
 * click is mapped back to its item's menuId and passed to a MenuClickCallback, which must be set
 * before the click for anything to be reported. The showAtLocation overload picks the themed left
 * or right background before showing.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 期权快速交易菜单
 *
 */
public class PbQiQuanQuickTradeMenuWindow extends PopupWindow implements View.OnClickListener {
	//所有按钮菜单项索引
	public static final int BTN_MENU_SELFSTOCK = 100;// 自选菜单
	public static final int BTN_MENU_QUICKBUY = 101;// 快速买入菜单
	public static final int BTN_MENU_QUICKSELL = 102;// 快速卖出菜单
	public static final int BTN_MENU_YUJING = 103;// 预警菜单
	public static final int BTN_MENU_TIAOJIANDAN = 104;// 条件单菜单
	public static final int BTN_MENU_XUNJIA = 105;// 询价菜单
	public static final int BTN_MENU_TRADE = 108;// 交易下单菜单

	private Context mContext;
	private View mView;

	private LinearLayout mlLayoutMenus;
	/**
	 * Private copy of the caller's items; index i here always pairs with index i in mMenuButtons,
	 * including null items, which still get a blank button.
	 */
	private ArrayList<PbQuickTradeMenuItem> mMenuArray;
	/**
	 * Filled by initMenus, which the constructor calls, so it is non-null once construction
	 * finishes.
	 */
	private ArrayList<Button> mMenuButtons;
	/**
	 * Null until setMenuClickCallback is called; while null, clicks are silently dropped.
	 */
	private MenuClickCallback mMenuCallback = null;

	public PbQiQuanQuickTradeMenuWindow(Context context, ArrayList<PbQuickTradeMenuItem> menuArray) {
		super(context);
		this.mContext = context;

		//菜单项
		mMenuArray = new ArrayList<PbQuickTradeMenuItem>();
		// Copying into a new list keeps later adds or removals on the caller's list from shifting
		// the indexes paired with mMenuButtons; a null menuArray throws here.
		mMenuArray.addAll(menuArray);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pb_quick_trade_menu, null);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.ActionSheetDialogAnimation);
		// Transparent background drawable, so only the themed drawable of mlLayoutMenus is
		// visible.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		mlLayoutMenus = (LinearLayout) mView.findViewById(R.id.llayout_trade_menu);
		// Starts with the left variant of the current theme's background; showAtLocation with
		// refPositionIsLeft replaces it on each show.
		if(PbThemeManager.getInstance().isBlackTheme()){
			mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_black_select_left));
		}else{
			mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_select_left));
		}

		// Must run after mlLayoutMenus is found, since the buttons are added to it.
		initMenus();
	}

	public void setMenuClickCallback(MenuClickCallback callback) {
		mMenuCallback = callback;
	}

	/**
	 * index is the button's position in the item list, not a menu id; out-of-range indexes, or a
	 * call before initMenus, are ignored.
	 */
	public void setMenuItemText(int index, String text) {
		if ((mMenuButtons == null)) return;
		if (index < 0 || index >= mMenuButtons.size()) return;
		Button menuButton = mMenuButtons.get(index);
		menuButton.setText(text);
	}

	/**
	 * Creates one button per item, in list order. Every button gets width 0 and weight 1, so the
	 * visible buttons split the row equally: with 4 items each gets a quarter of the width left
	 * after margins. Height is 36dp converted to pixels.
	 */
	protected void initMenus() {
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Button subButton;
		PbQuickTradeMenuItem subMenuItem;
		int subItemCount = mMenuArray.size();
		mMenuButtons = new ArrayList<Button>(subItemCount);

		for (int i = 0; i < subItemCount; ++i) {
			subMenuItem = mMenuArray.get(i);
			subButton = new Button(mContext);
			itemParam.height = PbViewTools.dip2px(mContext, 36.0f);
			itemParam.width = 0;
			itemParam.weight = 1;
			itemParam.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_left_right);
			itemParam.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_left_right);
			itemParam.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_top_bottom);
			itemParam.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_top_bottom);

			subButton.setSingleLine(true);
			subButton.setGravity(Gravity.CENTER);
			// A null item still gets a button and a list slot, so indexes stay aligned; it just
			// receives no text, color, size or background.
			if (subMenuItem != null) {
				subButton.setText(subMenuItem.menuText);
				subButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
				if (!subButton.isEnabled())
					subButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
				subButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subMenuItem.menuTextSize);
				subButton.setBackgroundResource(subMenuItem.menuBGId);
			}
			mMenuButtons.add(subButton);
			mlLayoutMenus.addView(subButton, itemParam);
		}
		// Listeners are attached only after all buttons exist, because setBtnListener walks the
		// layout's children.
		setBtnListener();
	}

	/**
	 * 按照id控制菜单按钮显示状态
	 *
	 * @param Id
	 * @param bVisible
	 */
	public void setButtonVisible(int Id, boolean bVisible) {
		Button button;
		PbQuickTradeMenuItem menuItem;
		// Only the first item with a matching menuId is changed, since the loop returns on the
		// first hit; GONE also drops the button from the weighted row, so the others widen.
		for (int i = 0; i < mMenuArray.size(); i++) {
			menuItem = mMenuArray.get(i);
			if (menuItem == null) continue;
			int menuId = menuItem.menuId;
			button = mMenuButtons.get(i);
			if (menuId == Id) {
				if (bVisible) {
					button.setVisibility(View.VISIBLE);
				} else {
					button.setVisibility(View.GONE);
				}
				return;
			}
		}
	}

	/**
	 * 按照id控制菜单按钮使能
	 *
	 * @param Id
	 * @param bEnable
	 */
	public void setButtonEnable(int Id, boolean bEnable) {
		Button button;
		PbQuickTradeMenuItem menuItem;
		// Same first-match search as setButtonVisible; later items sharing the id are left
		// unchanged.
		for (int i = 0; i < mMenuArray.size(); i++) {
			menuItem = mMenuArray.get(i);
			if (menuItem == null) continue;
			int menuId = menuItem.menuId;
			button = mMenuButtons.get(i);
			if (menuId == Id) {
				if (bEnable) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
				return;
			}
		}
	}

	/**
	 * Every child of mlLayoutMenus, here the buttons initMenus added, routes its clicks to
	 * onClick.
	 */
	private void setBtnListener() {
		View child;
		for (int i = 0, count = mlLayoutMenus.getChildCount(); i < count; i++) {
			child = mlLayoutMenus.getChildAt(i);
			if (child == null) continue;
			child.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays -1 when the clicked view matches no button or its item is null; the callback still
		// receives -1 in that case.
		int menuId = -1;
		// Matches by view identity, so the button's index yields the item: tapping the third
		// button reports mMenuArray.get(2).menuId.
		for (int i = 0; (i < mMenuButtons.size()) && (i < mMenuArray.size()); ++i) {
			if (v == mMenuButtons.get(i) && mMenuArray.get(i) != null)
				menuId = mMenuArray.get(i).menuId;
		}
		if (mMenuCallback != null)
			mMenuCallback.onMenuItemClick(menuId);
	}

	/**
	 * idList is the complete set to hide. Every button is made visible first, then each item whose
	 * menuId is in idList is hidden. An empty list therefore shows all buttons, and ids left out
	 * of a later call reappear.
	 */
	public void setItemGone(ArrayList<Integer> idList) {
		for (int i = 0; i < mMenuButtons.size(); i++) {
			Button button = mMenuButtons.get(i);
			button.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < mMenuArray.size(); i++) {
			PbQuickTradeMenuItem item = mMenuArray.get(i);
			if (item == null) continue;
			for (int j = 0; j < idList.size(); j++) {
				int id = idList.get(j);
				if (item.menuId == id) {
					Button button = mMenuButtons.get(i);
					button.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * refPositionIsLeft selects the left or right variant of the themed background before the
	 * popup is shown at the given gravity and offset.
	 */
	public void showAtLocation(View parent, int gravity, int xPos, int yPos, boolean refPositionIsLeft) {
		if(PbThemeManager.getInstance().isBlackTheme()){
			if(refPositionIsLeft){
				mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_black_select_left));
			}else{
				mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_black_select_right));
			}
		}else{
			if(refPositionIsLeft){
				mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_select_left));
			}else{
				mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_select_right));
			}
		}
		super.showAtLocation(parent, gravity, xPos, yPos);
	}

	// 点击菜单项
	public interface MenuClickCallback {
		/**
		 * Receives the clicked item's menuId, or -1 as described in onClick.
		 */
		void onMenuItemClick(int menuId);
	}
}
