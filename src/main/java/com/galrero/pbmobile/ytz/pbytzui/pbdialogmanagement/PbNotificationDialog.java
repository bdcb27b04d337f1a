/*
 * Shows queued notification popups through PbDialogViewHolder and keeps each visible dialog
 * registered in a PbYTZDialogQueue. show adds the dialog to the injected queue, or to the shared
 * instance when none is set, and dismiss removes it from the same choice. setDialogQueue should
 * therefore come before show, or add and remove would reach different queues. Button clicks are
 * routed by view identity to an OnButtonClickedListener, which receives this dialog as well.
 * Window size is 0.8 of the width and 0.45 of the height, growing to 0.5 when the holder reports a
 * page indicator.
 */
package com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbDialogViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;

import java.util.LinkedHashMap;

public class PbNotificationDialog implements View.OnClickListener{
    private final Dialog dialog;
    public static final int DIALOG_TYPE_SIMPLE = 1;
    public static final int DIALOG_TYPE_MULTI = 2;
    private PbDialogViewHolder mContentView;

    private static final float windowWidthFactor = 0.8f;
    private static final float windowHeightFactor = 0.45f;

    private PbDialogViewHolder.OnButtonClickedListener listener;

    //弹层的标识
    public String keyTag;

    /**
     * Keeps the map given at construction; setNotificationMap does not replace it.
     */
    private LinkedHashMap<Long, PbNotificationBean> notificationList;
    private PbYTZDialogQueue dialogQueue;
    public void setDialogQueue(PbYTZDialogQueue dialogQueue) {
        this.dialogQueue = dialogQueue;
    }

    public LinkedHashMap<Long, PbNotificationBean> getNotificationList() {
        return notificationList;
    }

    /**
     * Only the view holder gets the new map, so getNotificationList still returns the map passed
     * to the constructor.
     */
    public void setNotificationMap(LinkedHashMap<Long, PbNotificationBean> notificationMap) {
        mContentView.setNotificationMap(notificationMap);
    }

    private Context context;

    public PbNotificationDialog(Context context, LinkedHashMap<Long, PbNotificationBean> notificationList) {
        this.notificationList = notificationList;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContentView = new PbDialogViewHolder(context);
        dialog.setContentView(mContentView.mRootView);
        mContentView.setNotificationMap(notificationList);

        // keyTag is set only when there is exactly one notification, to its msgId as text; with
        // none, several or a null map it stays null.
        if (notificationList != null && notificationList.size() == 1) {
            PbNotificationBean notificationBean =  PbYTZUtils.getNotificationBeanFromPosition(notificationList, 0);
            if (notificationBean != null) {
                keyTag = String.valueOf(notificationBean.msgId);
            }
        }

        // By default neither the back key nor an outside touch closes it; the setters below can
        // change that.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //当存在viewpager-indicator时对dialog高度的调整
        mContentView.setAdjustWindowHeightAfterViewPagerIndicatorListener(new PbDialogViewHolder.AdjustWindowHeightAfterViewPagerIndicatorIsSet() {
            @Override
            public void adjustWindowHeight(boolean hasPointIndicator) {
                if (hasPointIndicator) {
                    PbActivityUtils.setupWindowSize(PbNotificationDialog.this.context, dialog.getWindow(), 0.8f, 0.5f);
                } else {
                    PbActivityUtils.setupWindowSize(PbNotificationDialog.this.context, dialog.getWindow(), 0.8f, 0.45f);
                }
            }
        });
        // Initial size assumes no page indicator, and the listener above can later grow the height
        // to 0.5.
        PbActivityUtils.setupWindowSize(context, dialog.getWindow(), 0.8f, 0.45f);
    }

    public PbNotificationDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public PbNotificationDialog setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * 设置左右按钮是否显示
     * @param btnLeftShown  左按钮
     * @param btnRightShown 右按钮
     */
    public PbNotificationDialog setButtonsShown(boolean btnLeftShown, boolean btnRightShown) {
        mContentView.setButtonsShown(btnLeftShown, btnRightShown);
        return this;
    }

    public PbNotificationDialog setButtonsAppearance(boolean leftEnabled, String leftText, boolean rightEnabled, String rightText) {
        mContentView.setButtonsAppearance(leftEnabled, leftText, rightEnabled, rightText);
        return this;
    }

    public void show() {

        // The dialog joins the queue on every call, even if it is already showing or the context
        // cannot show it.
        if(dialogQueue == null){
            PbYTZDialogQueue.getInstance(true).add(this);
        }else{
            dialogQueue.add(this);
        }

        // Only a non-finishing Activity context shows the window, and a second call while it is
        // visible does not show it again.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Returns false for a null context or a finishing Activity and true otherwise; the window
     * itself is not inspected.
     */
    private boolean isAttachedToWindow() {
        if (context == null) {
            return false;
        } else {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The window is dismissed only when the context passes the check above, but the dialog always
     * leaves the queue.
     */
    public void dismiss() {
        if (isAttachedToWindow()) {
            dialog.dismiss();
        }
        if(dialogQueue == null){
            PbYTZDialogQueue.getInstance(true).remove(this);
        }else{
            dialogQueue.remove(this);
        }

    }

    public void updateDialogContent() {
        mContentView.updateDialogContent();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on the three views do nothing.
        if (listener == null) {
            return;
        }

        // Compares by reference against the holder's own button and close views, so only those
        // three views trigger callbacks.
        if (v == mContentView.btnLeft) {
            listener.onLeftClicked(v, this);

        } else if (v == mContentView.btnRight) {
            listener.onRightClicked(v, this);
        } else if (v == mContentView.imgViewClose) {
            listener.onCloseClicked(v, this);
        }
    }

    /**
     * Registers this dialog as the click handler of both buttons and the close icon. Calling it
     * again swaps only the listener, because onClick reads the field each time.
     */
    public void setOnClickListener(PbDialogViewHolder.OnButtonClickedListener clickListener) {
        this.listener = clickListener;

        mContentView.btnLeft.setOnClickListener(this);
        mContentView.btnRight.setOnClickListener(this);
        mContentView.imgViewClose.setOnClickListener(this);
    }
}
