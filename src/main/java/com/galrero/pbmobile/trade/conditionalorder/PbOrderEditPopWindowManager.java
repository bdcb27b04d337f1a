/*
 * Shows the bottom pop-up windows used by the order edit screens: price and count keyboards, the
 * price-type menu, a time picker and a generic selection menu. Each show method creates its window
 * lazily, updates it if it still exists, shows it at the bottom of the parent view and records it
 * as currentPopWindow. This lets hideCurrentWindow dismiss whichever window was shown last. The
 * count, price-type, time and selection windows clear their field when dismissed, so the next call
 * builds a fresh one. The price keyboard is kept and only has its input detached.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbPriceMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.IPStepMove;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionCountKeyBoard;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionEntrustPriceWindow;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionPriceKeyBoard;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbCountKeyBoardWindow;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbPriceKeyBoardWindow;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbSelectionWindow;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbTimeSelectionWindow;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbOrderEditPopWindowManager {

    PbCountKeyBoardWindow countKeyBoardWindow;
    PbPriceKeyBoardWindow priceKeyBoardWindow;

    PbSelectionWindow<PbValueMenuItem> selectionPopWindow;
    PbTimeSelectionWindow timeSelectionWindow;
    PbConditionEntrustPriceWindow priceTypePopWindow;
    Context mContext;
    View mParent;
    /**
     * Only the most recently shown window is tracked; showing another replaces it here without
     * dismissing the previous one.
     */
    PopupWindow currentPopWindow;

    public PbOrderEditPopWindowManager(Context context, View view) {
        mContext = context;
        mParent = view;
    }

    public void showPriceKeyboard(PbConditionPriceKeyBoard.IPViewControl priceInput, IPStepMove ipStepMove) {
        if (priceKeyBoardWindow == null) {
            priceKeyBoardWindow = new PbPriceKeyBoardWindow(mContext);
            priceKeyBoardWindow.setOutsideTouchable(true);
            // Dismissing detaches the input so the kept keyboard stops writing to a field that is
            // no longer active.
            priceKeyBoardWindow.setOnDismissListener(() -> priceKeyBoardWindow.setPriceInput(null, null));
            priceKeyBoardWindow.setHideListener(() -> priceKeyBoardWindow.dismiss());
        }

        // Dismissing first fires the listener that clears the old input; setting the new input
        // only afterwards keeps that listener from wiping it.
        if (priceKeyBoardWindow.isShowing()) {
            priceKeyBoardWindow.dismiss();
        }

        priceKeyBoardWindow.setPriceInput(priceInput, ipStepMove);

        priceKeyBoardWindow.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);

        currentPopWindow = priceKeyBoardWindow;
    }

    /**
     * Setting TYPE_NULL stops the system keyboard from opening for this field, and the change
     * stays on the EditText; an already open keyboard is then hidden.
     */
    public void hideSoftInputMethod(EditText editText, Activity activity) {
        editText.setInputType(InputType.TYPE_NULL);

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideCurrentWindow() {
        if (currentPopWindow != null && currentPopWindow.isShowing()) {
            currentPopWindow.dismiss();
        }
    }

    /**
     * Both heights are a fixed 280dp converted to pixels, not measured from the windows.
     */
    public int getPriceKeyBoardHeight() {
        return PbViewTools.dip2px(280);
    }

    public int getCountKeyBoardHeight() {
        return PbViewTools.dip2px(280);
    }

    /**
     * Unlike the price keyboard, an already showing window is not dismissed first; the input is
     * simply replaced.
     */
    public void showCountKeyboard(PbConditionCountKeyBoard.IPCountKeyData countKeyData, boolean showShouSu) {
        if (countKeyBoardWindow == null) {
            countKeyBoardWindow = new PbCountKeyBoardWindow(mContext);
            countKeyBoardWindow.setOutsideTouchable(true);
            countKeyBoardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    countKeyBoardWindow.setInput(null);
                    // Dropping the window here means each later call builds a new keyboard.
                    countKeyBoardWindow = null;
                }
            });

            countKeyBoardWindow.setHideListener(new PbConditionCountKeyBoard.HideListener() {
                @Override
                public void onHideKeyboard() {
                    countKeyBoardWindow.dismiss();
                }
            });
        }

        countKeyBoardWindow.setInput(countKeyData);
        countKeyBoardWindow.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);
        // The unit view's visibility is set after showing, on every call.
        countKeyBoardWindow.showShouShuView(showShouSu);
        currentPopWindow = countKeyBoardWindow;
    }

    public void showPriceTypeSelectionWindow(ArrayList<PbPriceMenuItem> items, String defaultPriceType,
                                             PbSelectionWindow.MenuClickListener menuClickListener) {
        // With no items nothing is shown and currentPopWindow keeps its previous value.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (priceTypePopWindow == null) {
            priceTypePopWindow = new PbConditionEntrustPriceWindow(
                    getContext(), items, getPriceTypeMenuId(items, defaultPriceType));
            priceTypePopWindow.setOutsideTouchable(true);
            priceTypePopWindow.setMenuClickListener(menuClickListener);
            priceTypePopWindow.setOnDismissListener(() -> priceTypePopWindow = null);
        } else {
            priceTypePopWindow.updateItems(items, getPriceTypeMenuId(items, defaultPriceType));
        }

        priceTypePopWindow.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);

        currentPopWindow = priceTypePopWindow;
    }

    /**
     * Matches the price type case-insensitively and falls back to the first item; for example, "b"
     * picks an item whose priceType is "B". The caller has already rejected an empty list, so
     * get(0) has an item.
     */
    private int getPriceTypeMenuId(ArrayList<PbPriceMenuItem> items, String value) {
        if (TextUtils.isEmpty(value)) {
            return items.get(0).menuId;
        }
        for (PbPriceMenuItem item : items) {
            if (item.priceType.equalsIgnoreCase(value)) {
                return item.menuId;
            }
        }
        return items.get(0).menuId;
    }

    public void showHourMinuteSelectionWindow(PbTimeSelectionWindow.TimeSelection selection) {
        if (timeSelectionWindow == null) {
            timeSelectionWindow = new PbTimeSelectionWindow(getContext(), selection);
            timeSelectionWindow.setOutsideTouchable(true);
            // The result is only delivered on dismissal, to the selection passed when the window
            // was created; later calls that reuse the window do not replace it.
            timeSelectionWindow.setOnDismissListener(() -> {
                selection.onTimeSelected(timeSelectionWindow.getHour(), timeSelectionWindow.getMinute(),
                        timeSelectionWindow.getSecond(),
                        timeSelectionWindow.getFormattedTimeStr());
                timeSelectionWindow = null;
            });
        } else {
            timeSelectionWindow.updateTime();
        }

        timeSelectionWindow.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);

        currentPopWindow = timeSelectionWindow;
    }

    /**
     * Wraps the arguments in a MenuInput so showMenuWindow can serve any menu; the checked id is
     * resolved from the selected value on each request.
     */
    public void showSelectionWindow(final String title, final ArrayList<PbValueMenuItem> menus,
                                    final int selection,
                                    final PbSelectionWindow.MenuClickListener menuClickListener) {
        showMenuWindow(new PbSelectionWindow.MenuInput() {

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public ArrayList getMenus() {
                return menus;
            }

            @Override
            public int getCheckMenuId() {
                return getConditionCheckId(getMenus(), selection);
            }

            @Override
            public PbSelectionWindow.MenuClickListener getMenuClickListener() {
                return menuClickListener;
            }
        });
    }

    /**
     * Uses a raw list so any MenuInput can be passed; an empty or null menu shows nothing.
     */
    protected void showMenuWindow(PbSelectionWindow.MenuInput input) {
        final ArrayList menus = input.getMenus();
        if (menus == null || menus.isEmpty()) {
            return;
        }
        if (selectionPopWindow == null) {
            selectionPopWindow = new PbSelectionWindow(
                    getContext(), menus, input.getTitle(), input.getCheckMenuId());
            selectionPopWindow.setOutsideTouchable(true);
            selectionPopWindow.setMenuClickListener(input.getMenuClickListener());
            selectionPopWindow.setOnDismissListener(() -> selectionPopWindow = null);
        } else {
            selectionPopWindow.updateItems(menus, input.getCheckMenuId());
        }

        selectionPopWindow.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);

        currentPopWindow = selectionPopWindow;
    }

    private Context getContext() {
        return mContext;
    }

    private View getParentView() {
        return mParent;
    }

    /**
     * Returns the menuId of the first item whose value equals check, or the first item's menuId if
     * none does; for example, check 3 with values 1 and 2 gives the first item's id. It is only
     * reached after showMenuWindow has rejected an empty list.
     */
    private int getConditionCheckId(ArrayList<PbValueMenuItem> input, int check) {
        for (PbValueMenuItem item : input) {
            if (item.value == check) {
                return item.menuId;
            }
        }
        return input.get(0).menuId;
    }

    /**
     * Shared styling for the pop-ups: full width, height fitted to content, slide animation and
     * resize when the soft keyboard shows.
     */
    public static void setWindowStyle(PopupWindow recvWindow, View contentView) {
        recvWindow.setContentView(contentView);
        recvWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        recvWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        recvWindow.setFocusable(true);
        recvWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // A transparent background drawable is set because PopupWindow relies on a background for
        // outside-touch dismissal on older Android versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        recvWindow.setBackgroundDrawable(dw);
        recvWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
