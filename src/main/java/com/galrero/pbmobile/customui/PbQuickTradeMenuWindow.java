/*
 * A popup menu that shows one button per PbQuickTradeMenuItem and reports clicks as that item's
 * menuId. The constructor copies the items, inflates the layout, picks a background for the black
 * or light theme and builds the buttons. mMenuArray and mMenuButtons share indexes, so a null item
 * still gets a blank button. Through these shared indexes, onClick, setButtonVisible,
 * setButtonEnable and setItemGone map between ids and buttons.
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
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQuickTradeMenuWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Values compared against PbQuickTradeMenuItem.menuId when a button is shown, hidden, enabled
     * or clicked.
     */
    public static final int BTN_MENU_SELFSTOCK = 100;
    public static final int BTN_MENU_QUICKBUY = 101;
    public static final int BTN_MENU_QUICKSELL = 102;
    public static final int BTN_MENU_YUJING = 103;
    public static final int BTN_MENU_TIAOJIANDAN = 104;
    public static final int BTN_MENU_XUNJIA = 105;
    public static final int BTN_MENU_TRADE = 108;
    private ArrayList<Button> mMenuButtons;
    private ArrayList<PbQuickTradeMenuItem> mMenuArray;
    private MenuClickCallback mMenuCallback = null;
    private Context mContext;
    private LinearLayout mlLayoutMenus;
    private View mView;

    public void setMenuClickCallback(MenuClickCallback menuCallback) {
        mMenuCallback = menuCallback;
    }

    /**
     * position is an index into the button list, not a menuId; an index out of range is ignored.
     */
    public void setMenuItemText(int position, String strText) {
        if (mMenuButtons != null
                && position >= 0 && position < mMenuButtons.size()) {
            mMenuButtons.get(position).setText(strText);
        }
    }

    public interface MenuClickCallback {
        void onMenuItemClick(int itemID);
    }

    public PbQuickTradeMenuWindow(Context context, ArrayList<PbQuickTradeMenuItem> setItems ) {
        super(context);
        mContext = context;

        //复制菜单项
        mMenuArray = new ArrayList<PbQuickTradeMenuItem>();

        // When trade must be hidden, only the first item with BTN_MENU_SELFSTOCK is kept; if there
        // is none, the menu has no buttons.
        if (PbGlobalData.getInstance().isNeedHideTrade()){
            for(PbQuickTradeMenuItem item:setItems){
                if (item != null && item.menuId==BTN_MENU_SELFSTOCK){
                    mMenuArray.add(item);
                    break;
                }
            }
        }else {
            mMenuArray.addAll(setItems);
        }

        // 从布局创建view
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_quick_trade_menu, null);
        setContentView(mView);
        // 设置弹出窗口的宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取点击事件
        this.setFocusable(true);
        // 设置弹出窗口的动画效果
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // 设置背景为透明
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // The background is chosen here, once, from the theme at construction time.
        mlLayoutMenus = (LinearLayout) mView.findViewById(R.id.llayout_trade_menu);
        if (PbThemeManager.getInstance().isBlackTheme()) {
            mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg_black));
        } else {
            mlLayoutMenus.setBackground(mContext.getResources().getDrawable(R.drawable.pb_quick_trade_menu_bg));
        }
        initMenus();
    }

    /**
     * Each button gets weight 1, a 36 dp height and margins from dimension resources, so the
     * buttons share the layout's space equally.
     */
    protected void initMenus() {
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int menuItemCount = mMenuArray.size();
        mMenuButtons = new ArrayList<Button>(menuItemCount);

        for (int i = 0; i < menuItemCount; i++) {
            PbQuickTradeMenuItem menuItem = mMenuArray.get(i);
            Button btn = new Button(mContext);
            btnParams.height =PbViewTools.dip2px(mContext, 36);
            btnParams.width = 0;
            btnParams.weight = 1;
            btnParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_left_right);
            btnParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_left_right);
            btnParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_top_bottom);
            btnParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_quick_trade_menu_margin_top_bottom);
            btn.setSingleLine(true);
            btn.setGravity(Gravity.CENTER);
            if (menuItem != null) {
                btn.setText(menuItem.menuText);
                btn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
                if (!btn.isEnabled()) {
                    btn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
                }
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,menuItem.menuTextSize);
                btn.setBackgroundResource(menuItem.menuBGId);
            }
            mMenuButtons.add(btn);
            mlLayoutMenus.addView(btn, btnParams);
        }
        // Runs after every button has been added, so each child of the layout, including any
        // declared in the XML, gets this window as its listener.
        setBtnListener();
    }

    /**
     * Changes only the first item whose menuId matches; null items are skipped but still advance
     * i, keeping the item and button indexes aligned.
     */
    public void setButtonVisible(int buttonID, boolean bEnable) {
        int itemCount = mMenuArray.size();

        for (int i = 0; i < itemCount; i++) {
            PbQuickTradeMenuItem menuItem = mMenuArray.get(i);
            if (menuItem == null) {
                continue;
            }
            int menuItemId = menuItem.menuId;
            Button btn = mMenuButtons.get(i);
            if (menuItemId == buttonID) {
                if (bEnable) {
                    btn.setVisibility(View.VISIBLE);
                }else{
                    btn.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Matches the first item with buttonID, like setButtonVisible, and leaves the text color as it
     * is.
     */
    public void setButtonEnable(int buttonID, boolean bEnable) {
        int itemCount = mMenuArray.size();

        for (int i = 0; i < itemCount; i++) {
            PbQuickTradeMenuItem menuItem = mMenuArray.get(i);
            if (menuItem == null) {
                continue;
            }
            int menuItemId = menuItem.menuId;
            Button btn = mMenuButtons.get(i);
            if (menuItemId == buttonID) {
                if (bEnable) {
                    btn.setEnabled(true);
                }else{
                    btn.setEnabled(false);
                }
                break;
            }
        }
    }

    private void setBtnListener() {
        // 设置按钮监听
        int itemCount = mlLayoutMenus.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View view = mlLayoutMenus.getChildAt(i);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays -1 when the clicked view is not one of the menu buttons or its item is null; the
        // callback is still called with -1.
        int buttonID = -1;

        for (int i = 0; i < mMenuButtons.size() && i < mMenuArray.size(); i++) {
            Button btn = mMenuButtons.get(i);
            if (v == btn) {
                PbQuickTradeMenuItem menuItem = mMenuArray.get(i);
                buttonID = menuItem != null ? menuItem.menuId : -1;
                break;
            }
        }
        if (mMenuCallback != null) {
            mMenuCallback.onMenuItemClick(buttonID);
        }
    }

    /**
     * Every button is made visible again first, so each call replaces the previous hidden set:
     * passing only 101 hides quick buy and brings back anything hidden earlier, including items
     * hidden through setButtonVisible.
     */
    public void setItemGone(ArrayList<Integer> goneItemID){
        for ( int i = 0; i < mMenuButtons.size(); i++){
            mMenuButtons.get(i).setVisibility(View.VISIBLE);
        }
        for ( int i = 0; i < mMenuArray.size(); i++) {
            PbQuickTradeMenuItem menuItem = mMenuArray.get(i);
            for ( int j = 0; j < goneItemID.size(); j++){
               int goneId = goneItemID.get(j);
                if ( menuItem != null && menuItem.menuId == goneId){
                    mMenuButtons.get(i).setVisibility(View.GONE);
                }
            }
        }
    }
}
