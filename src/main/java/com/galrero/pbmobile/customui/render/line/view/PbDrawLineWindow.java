/*
 * Runs the line-drawing toolbar: a row of checkable buttons where each button opens one lazily
 * built panel (shape selection, parameters, price setting, more) inside a shared container with a
 * shadow overlay. Choices made in any panel come back through one internal listener. That listener
 * creates or updates the line item being edited, saves pen and setting values per line type,
 * refreshes which buttons are enabled, and forwards the event to the external
 * DrawSelectionListener. Canvas focus changes arrive through the focus listener, and the current
 * item is the focused line if there is one, otherwise the chosen one. Line type 5 swaps the button
 * row for a confirm/cancel bar until the multi-point drawing is confirmed, cancelled, backed out
 * of or the window is hidden. initWindow resolves all views and registers a broadcast receiver
 * that resets state, and destroy unregisters that receiver.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLineButton;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.render.PbLineWidget;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.customui.render.line.DrawSelectionListener;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.PbLineFocusChangeListener;
import com.galrero.pbmobile.customui.render.line.data.Pen;
import com.galrero.pbmobile.customui.render.line.data.Setting;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.stockdetail.PbDrawLineShapeSettingActivity;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;

public class PbDrawLineWindow extends PbLineWidget implements PbLineButton.OnCheckedChangeListener, View.OnClickListener, PbSwitchStateInterface {
    private ViewGroup lineWidgetContainer;
    private PbLinearlayout mLineButtonContainer;
    private PbLineSettingView priceSettingView;
    private PbLineMoreVew lineMoreVew;
    private PbLineParamsView lineParamsView;
    private PbLineSelectionView lineSelectionView;
    private DrawSelectionListener mDrawSelectionListener;
    private View mMultiNodeBtnContainer;
    private View mShadow;
    private View mLineExit;
    private ExitDrawLineClickListener mLineClickListener;
    /**
     * 当前正在编辑中的画线
     */
    private PbLineItem choseLineItem;
    /**
     * Line currently focused on the canvas; when set, it takes precedence over choseLineItem in
     * getCurrentLineItem.
     */
    private PbLineItem focusLineItem;
    /**
     * Handle returned by the broadcast registration in initWindow; it is passed back to unregister
     * in destroy.
     */
    private BroadcastReceiver mReceiver;

    private static final String TAG = "PbDrawLineWindow";

    /**
     * Linear scan by view id; returns null if no child in the button row has the pb_line_custom
     * id.
     */
    public View getCustomBtn() {
        View customBtn = null;
        for (int i = 0; i < mLineButtonContainer.getChildCount(); i++) {
            if (mLineButtonContainer.getChildAt(i).getId() == R.id.pb_line_custom) {
                customBtn = mLineButtonContainer.getChildAt(i);
                break;
            }
        }
        return customBtn;
    }

    /**
     * Empty marker: it carries no fields, so the saved switch state only records that the window
     * had an inflated view.
     */
    static class LineDrawState implements Serializable {
    }

    @Override
    public Serializable getSwitchState() {
        // Before the view is inflated there is nothing to save, so no state is stored.
        if (mView == null) {
            return null;
        }

        return new LineDrawState();
    }

    @Override
    public Serializable onSwitchOver(Bundle data) {
        LineDrawState state = null;
        if (data != null) {
            // Reads the marker back under getBundleKey; a null bundle or a missing key yields
            // null, and a different Serializable under that key would fail the cast.
            state = (LineDrawState) data
                    .getSerializable(getBundleKey());
        }
        return state;
    }

    @Override
    public String getBundleKey() {
        return "PbLineDrawLineWindow";
    }

    public PbDrawLineWindow(Context context) {
        super(context);
    }

    public PbDrawLineWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initWindow() {
        super.initWindow();

        // initView dereferences mView, so it must run after the base class has set up the window.
        initView();

        // On the shape-setting broadcast, both line items are cleared first, so
        // setLineButtonsStatus takes its "no current item" branch and restores default enablement
        // with every button unchecked; the selection panel's entries are then removed.
        PbBroadcast.SettingReceiver receiver = (context, intent) -> {
            resetLineItem();
            setLineButtonsStatus();
            if (lineSelectionView != null) {
                lineSelectionView.removeAllView();
            }
        };

        mReceiver = PbBroadcast.getInstance().register(getContext(), "pb_draw_line_shape_setting_action", receiver);
    }

    public void destroy() {
        PbBroadcast.getInstance().unRegisterBroadcast(getContext(), mReceiver);
    }

    private void initView() {
        lineWidgetContainer = mView.findViewById(R.id.pb_draw_container);
        // Setting a click listener makes the container clickable, so taps on the panel area are
        // consumed there.
        lineWidgetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止点击穿透
                PbLog.d(TAG, "防止点击穿透");
            }
        });
        // Any touch on the blank area closes the open panel and the shadow; returning false lets
        // the touch continue to other handlers.
        mView.findViewById(R.id.pb_draw_blank).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideAllWidgets();
                return false;
            }
        });

        mLineButtonContainer = mView.findViewById(R.id.pb_line_button_parent);
        mLineButtonContainer.getLayoutParams().height = (int) mContext.getResources().getDimension(isPortrait
         ? R.dimen.pb_public_qh_detail_bottom_height : R.dimen.pb_hq_landscape_bottom_height);

        // Buttons share the shorter screen side equally, so they keep their portrait width in
        // landscape; e.g. a 1080x2340 screen with 5 buttons gives 216 px each (integer division).
        int buttonWidth = Math.min(PbViewTools.getScreenSize(mContext).widthPixels, PbViewTools.getScreenSize(mContext).heightPixels)
                / mLineButtonContainer.getChildCount();
        for (int i = 0; i < mLineButtonContainer.getChildCount(); i++) {
            // The cast requires every child of the button row to be a PbLineButton.
            PbLineButton child = (PbLineButton) mLineButtonContainer.getChildAt(i);
            child.getLayoutParams().width = buttonWidth;
            setLineButtonDefaultEnable(child);
            child.setOnCheckedChangeListener(PbDrawLineWindow.this);

            // Button labels show only in portrait.
            child.setTextViewVisible(isPortrait);
        }
        mMultiNodeBtnContainer = mView.findViewById(R.id.pb_button_container_for_multi_node);
        (mView.findViewById(R.id.pb_draw_sure)).setOnClickListener(this);
        (mView.findViewById(R.id.pb_draw_cancel)).setOnClickListener(this);
        mShadow = mView.findViewById(R.id.pb_draw_container_shadow);

        //横屏展示退出画线的按钮
        mLineExit = mView.findViewById(R.id.pb_line_exit);
        // The exit button exists only in landscape; enter/exitPolyLineDrawing touch it only in
        // that orientation for the same reason.
        if (isPortrait) {
            mLineExit.setVisibility(GONE);
        } else {
            mLineExit.setVisibility(View.VISIBLE);
            mLineExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first; showWindow(false) then clears both line items
                    // and leaves multi-point mode.
                    if (mLineClickListener != null) {
                        mLineClickListener.onExitDrawLineClick();
                    }
                    showWindow(false);
                }
            });
        }
    }

    public void setExitDrawLineClickListener(ExitDrawLineClickListener listener) {
        this.mLineClickListener = listener;
    }

    @Override
    public int getPortraitLayoutID() {
        return R.layout.pb_draw_line_window;
    }

    @Override
    public int getLandLayoutID() {
        return R.layout.pb_draw_line_window;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        if (lineMoreVew != null) {
            lineMoreVew.onThemeChanged();
        }
        if (lineParamsView != null) {
            lineParamsView.onThemeChanged();
        }
        if (lineSelectionView != null) {
            lineSelectionView.onThemeChanged();
        }
        if (priceSettingView != null) {
            priceSettingView.onThemeChanged();
        }
    }

    @Override
    public void setViewData() {

    }

    private void hideAllWidgets() {
        // Each child is cast, so only PbLineWidget instances may be added to the container, as
        // showWidgets does.
        for (int i = 0; i < lineWidgetContainer.getChildCount(); i++) {
            ((PbLineWidget) lineWidgetContainer.getChildAt(i)).showWindow(false);
        }
        if (mShadow != null) {
            mShadow.setVisibility(View.GONE);
        }
    }

    private void setLineButtonDefaultEnable(PbLineButton child) {
        // With no current line item, only shape selection, custom and more can be checked; the
        // other buttons need a line to act on.
        if (child.getId() == R.id.pb_line_shape_selection
                || child.getId() == R.id.pb_line_custom
                || child.getId() == R.id.pb_line_more) {
            child.setCheckedEnable(true);
        } else {
            child.setCheckedEnable(false);
        }
    }

    private void setLineButtonsStatus() {

        // With no current item, every button goes back to its default and is unchecked. With one,
        // every button is enabled except the setting button when the item has no settable
        // properties; checked states are left as they are.
        if (getCurrentLineItem() == null) {
            for (int i = 0; i < mLineButtonContainer.getChildCount(); i++) {
                PbLineButton child = (PbLineButton) mLineButtonContainer.getChildAt(i);
                setLineButtonDefaultEnable(child);
                child.setChecked(false);
            }
        } else {
            for (int i = 0; i < mLineButtonContainer.getChildCount(); i++) {
                PbLineButton child = (PbLineButton) mLineButtonContainer.getChildAt(i);
                if (child.getId() == R.id.pb_line_setting && getCurrentLineItem().setting.isEmpty()) {
                    // 无可设置属性的画线项，不允许设置属性
                    child.setCheckedEnable(false);
                } else {
                    child.setCheckedEnable(true);
                }
            }
        }
    }

    @Override
    public void onCheckedChange(PbLineButton buttonLayout, boolean check) {
        // Closing every panel first keeps at most one panel open; the matching panel is then shown
        // or hidden according to the new checked state.
        hideAllWidgets();
        final int id = buttonLayout.getId();
        if (id == R.id.pb_line_shape_selection) {
            createLineSelectionIfNull(buttonLayout);
            showWidgets(lineSelectionView, check);
        } else if (id == R.id.pb_line_set_params) {
            createLineParamsViewIfNull(buttonLayout);
            showWidgets(lineParamsView, check);

        } else if (id == R.id.pb_line_setting) {
            createPriceSettingViewIfNull(buttonLayout);
            showWidgets(priceSettingView, check);
        } else if (id == R.id.pb_line_custom) {
            // The custom button opens the shape-setting screen whatever the checked state is, and
            // no panel is shown.
            Intent intent = new Intent(mContext, PbDrawLineShapeSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.pb_line_more) {
            createMoreViewIfNull(buttonLayout);
            showWidgets(lineMoreVew, check);
        }
    }

    public void setDrawSelectionListener(DrawSelectionListener selectionListener) {
        mDrawSelectionListener = selectionListener;
    }

    /**
     * Swaps the tool row for the confirm/cancel bar used while placing multiple points.
     */
    private void enterPolyLineDrawing() {
        mLineButtonContainer.setVisibility(GONE);
        if (!isPortrait) {
            mLineExit.setVisibility(GONE);
        }
        mMultiNodeBtnContainer.setVisibility(VISIBLE);
    }

    private void exitPolyLineDrawing() {
        mLineButtonContainer.setVisibility(VISIBLE);
        if (!isPortrait) {
            mLineExit.setVisibility(VISIBLE);
        }
        mMultiNodeBtnContainer.setVisibility(GONE);
    }

    private void createPriceSettingViewIfNull(PbLineButton buttonLayout) {
        // Built once; the button passed on the first call is captured for good, and the show
        // listener keeps that button's checked state in step with the panel's visibility. The
        // three other create...IfNull methods follow the same pattern.
        if (priceSettingView == null) {
            priceSettingView = new PbLineSettingView(mContext);
            priceSettingView.setPortrait(isPortrait);
            priceSettingView.setParentView(this);
            priceSettingView.setSelectionListener(childSelectionViewListener);
            priceSettingView.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(boolean isShow) {
                    buttonLayout.setChecked(isShow);
                }
            });
        }
    }

    private void createMoreViewIfNull(PbLineButton buttonLayout) {
        if (lineMoreVew == null) {
            lineMoreVew = new PbLineMoreVew(mContext);
            lineMoreVew.setPortrait(isPortrait);
            lineMoreVew.setParentView(this);
            lineMoreVew.setSelectionListener(childSelectionViewListener);
            lineMoreVew.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(boolean isShow) {
                    buttonLayout.setChecked(isShow);
                }
            });
        }
    }

    private void createLineParamsViewIfNull(PbLineButton buttonLayout) {
        if (lineParamsView == null) {
            lineParamsView = new PbLineParamsView(mContext);
            lineParamsView.setPortrait(isPortrait);
            lineParamsView.setParentView(this);
            lineParamsView.setSelectionListener(childSelectionViewListener);
            lineParamsView.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(boolean isShow) {
                    buttonLayout.setChecked(isShow);
                }
            });
        }
    }

    /**
     * Shared by all four panels, so panel events from any source are handled the same way here
     * before being forwarded outward.
     */
    private DrawSelectionListener childSelectionViewListener = new DrawSelectionListener() {
        @Override
        public void onLineSelected(int lineType) {
            PbLog.d(TAG, "onLineSelected lineShape=" + lineType);
            // Closes the selection panel and creates a fresh item, which also clears focus. Button
            // refresh then enables the editing buttons for the new item.
            showWidgets(lineSelectionView, false);
            createLineItem(lineType);
            setLineButtonsStatus();
            //多点画线
            if (lineType == 5) {
                enterPolyLineDrawing();
            }

            if (mDrawSelectionListener != null) {
                mDrawSelectionListener.onLineSelected(lineType);
            }
        }

        @Override
        public void onPaintSelected(Pen pen) {
            if (pen != null) {
                PbLog.d(TAG, "onPaintSelected pen=" + pen.toString());
                // Relies on a current line item: the pen is saved under that item's line type. A
                // null pen is neither saved nor forwarded.
                pen.savePenToSharePre(getCurrentLineItem().lineType);
            }
            if (mDrawSelectionListener != null && pen != null) {
                mDrawSelectionListener.onPaintSelected(pen);
            }
        }

        @Override
        public void onSettingChanged(Setting setting) {
            if (setting != null) {
                PbLog.d(TAG, "onSettingChanged setting=" + setting);
                // Same pattern as the pen: saved under the current item's line type, and skipped
                // entirely when null.
                setting.saveSettingToSharePre(getCurrentLineItem().lineType);
            }
            if (mDrawSelectionListener != null && setting != null) {
                mDrawSelectionListener.onSettingChanged(setting);
            }
        }

        @Override
        public void onOperateClick(int operateType) {
            PbLog.d(TAG, "operateType=" + operateType);
            if (mDrawSelectionListener != null) {
                mDrawSelectionListener.onOperateClick(operateType);
            }
        }
    };

    private void createLineSelectionIfNull(PbLineButton buttonLayout) {
        if (lineSelectionView == null) {
            lineSelectionView = new PbLineSelectionView(mContext);
            lineSelectionView.setPortrait(isPortrait);
            lineSelectionView.setParentView(this);
            lineSelectionView.setSelectionListener(childSelectionViewListener);
            lineSelectionView.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(boolean isShow) {
                    buttonLayout.setChecked(isShow);
                }
            });
        }
    }

    /**
     * A null widget is ignored. Showing makes aWidget the container's only child, replacing any
     * other panel, and turns the shadow on. Hiding only hides the widget and shadow; it stays
     * attached to the container.
     */
    private void showWidgets(PbLineWidget aWidget, boolean isShow) {
        if (aWidget == null) {
            return;
        }
        if (isShow) {
            if (lineWidgetContainer.getChildCount() > 0) {
                if (!lineWidgetContainer.getChildAt(0).equals(aWidget)) {
                    lineWidgetContainer.removeAllViews();
                }
            }
            if (lineWidgetContainer.getChildCount() == 0) {
                lineWidgetContainer.addView(aWidget);
            }

            //设置对话框显示时显示蒙层
            aWidget.showWindow(true);
            mShadow.setVisibility(View.VISIBLE);
        } else {
            aWidget.showWindow(false);
            mShadow.setVisibility(View.GONE);
        }

    }

    private PbLineFocusChangeListener mPbLineFocusChangeListener = new PbLineFocusChangeListener() {
        @Override
        public void onLineFocus(PbLineItem aPbLineItem) {
            // A null focus leaves the previous focus in place but still refreshes the buttons.
            if (aPbLineItem != null) {
                focusLineItem = aPbLineItem;
                PbLog.d(TAG, "onLineFocus: " + focusLineItem.toString());
            }
            setLineButtonsStatus();
        }

        @Override
        public void onLineUnFocus(int tmpLineShape) {
            PbLog.d(TAG, "onLineUnFocus: " + PbCanvasState.mapName.get(tmpLineShape));
            // 离开可编辑多节点线
            if (tmpLineShape == 1) {
                // Leaving the multi-node line drops the chosen item and restores the tool row; for
                // other shapes choseLineItem survives and becomes current again once focus is
                // cleared.
                choseLineItem = null;
                exitPolyLineDrawing();
            }
            focusLineItem = null;
            setLineButtonsStatus();
        }
    };

    public PbLineFocusChangeListener getLineFocusChangeListener() {
        return mPbLineFocusChangeListener;
    }

    private void createLineItem(int lineType) {
        // Clearing focus here makes getCurrentLineItem return the new item right away.
        choseLineItem = new PbLineItem(lineType);
        focusLineItem = null;
        PbLog.d(TAG, "createLineItem:pen= " + choseLineItem.paintAttrs.toString()
                + "\n " + choseLineItem.setting.toString());
    }

    public PbLineItem getCurrentLineItem() {

        // Focus wins: if A was chosen and the canvas focuses B, B is current; after B loses focus
        // (shape other than 1), A is current again.
        return (focusLineItem == null ? choseLineItem : focusLineItem);
    }

    @Override
    public void showWindow(boolean show) {
        super.showWindow(show);
        if (show) {
            // Child 0 of the button row is used as the shape-selection button that the selection
            // panel keeps checked in step.
            PbLineButton lineButton = (PbLineButton) mLineButtonContainer.getChildAt(0);
            createLineSelectionIfNull(lineButton);
            showWidgets(lineSelectionView, true);
        } else {
            // Hiding drops both line items and leaves multi-point mode but does not refresh the
            // buttons.
            resetLineItem();
            exitPolyLineDrawing();
        }

    }

    private void resetLineItem() {
        choseLineItem = null;
        focusLineItem = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pb_draw_sure) {
            // Confirm requires at least Poly_Line_Point_Least control points on the current item;
            // otherwise a toast is shown and multi-point mode stays on.
            if (getCurrentLineItem() == null ||
                    getCurrentLineItem().controlPoints == null ||
                    (getCurrentLineItem().controlPoints.size() < PbLineConstants.Poly_Line_Point_Least)) {
                PbToastUtils.showToast(String.format("至少需要绘制%s个点", PbLineConstants.Poly_Line_Point_Least));
                return;
            }
            exitPolyLineDrawing();
            if (mDrawSelectionListener != null) {
                mDrawSelectionListener.onOperateClick(9);
            }
        } else if (id == R.id.pb_draw_cancel) {
            // Cancel always leaves multi-point mode and forwards operate code 8, the same code
            // procPolyLineDrawing sends on its cancel path.
            exitPolyLineDrawing();
            if (mDrawSelectionListener != null) {
                mDrawSelectionListener.onOperateClick(8);
            }

        }
    }

    //多点画线 点击返回处理
    public void procPolyLineDrawing() {
        // Back press has no toast: too few points (or no item) takes the cancel path with code 8,
        // otherwise the confirm path with code 9. Both paths leave multi-point mode.
        if (getCurrentLineItem() == null ||
                getCurrentLineItem().controlPoints == null ||
                (getCurrentLineItem().controlPoints.size() < PbLineConstants.Poly_Line_Point_Least)) {
            exitPolyLineDrawing();
            if (mDrawSelectionListener != null) {
                mDrawSelectionListener.onOperateClick(8);
            }
        } else {
            exitPolyLineDrawing();
            if (mDrawSelectionListener != null) {
                mDrawSelectionListener.onOperateClick(9);
            }
        }
    }

    public interface ExitDrawLineClickListener {
        void onExitDrawLineClick();
    }
}
