/*
 * Provides one shared helper that animates a snapshot of a grid item flying into another grid.
 * MoveAnim records window positions and adds a full-screen LinearLayout to the activity's decor
 * view. It places the moving view in that layout and translates it over 300 ms from the source
 * item toward the target grid's last visible child. When the animation ends, it removes the moving
 * view and its container, deletes the source adapter's marked item and makes the target adapter
 * visible again.
 */
package com.galrero.pbmobile.customui.draggridview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.draggridview.adapter.PbOtherBaseAdapter;

/**
 * 动画类
 */
public class PbDragHelper {

    private static PbDragHelper instance;
    private Handler mHandler;
    private static final String TAG = "PbDragHelper";

    private PbDragHelper() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static PbDragHelper getInstance() {
        if (instance == null) {
            instance = new PbDragHelper();
        }
        return instance;
    }

    //把某个view添加到ViewGroup上
    public View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The position is applied as LinearLayout margins, so the group passed in must be the
        // LinearLayout from getMoveViewGroup.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    //创建一个盛装移动ImageView的容器
    public ViewGroup getMoveViewGroup(Activity activity) {
        // Adding the container to the decor view lets the moving view draw above all of the
        // activity's content; MoveAnim removes it again when the animation ends.
        ViewGroup moveViewGroup = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(activity);
        moveLinearLayout.setLayoutParams(new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    //创建view的截图
    public ImageView createImgFromShot(Activity activity, View itemView) {
        // Destroying the old cache first makes the snapshot match the item's current drawing, and
        // the bitmap is copied before caching is turned off because disabling drops the cache.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(activity);
        iv.setImageBitmap(bitmap);
        return iv;
    }

    //获取View在窗口中的位置
    private int[] getLocation(View imgView) {
        int[] location = new int[2];
        imgView.getLocationInWindow(location);
        return location;
    }

    public void MoveAnim(final Activity activity, final View moveView, View itemView, final AdapterView gridView, final PbOtherBaseAdapter curAdpter, final PbOtherBaseAdapter targetAdapter) {
        int[] startLocation = new int[2];
        itemView.getLocationInWindow(startLocation);

        int[] endLocation = new int[2];
        getGridViewLastView(gridView).getLocationInWindow(endLocation);

        int[] initLoc = new int[2];
        moveView.getLocationInWindow(initLoc);

        final ViewGroup moveViewGroup = getMoveViewGroup(activity);
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLoc);
        // TranslateAnimation takes offsets from the view's laid-out position, so the window
        // coordinates of the source item and of the target's last visible child are applied on top
        // of the margins set in getMoveView.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);

        PbLog.d(TAG,"start="+startLocation[0]+","+startLocation[1]+",end="+endLocation[0]+","+endLocation[1]
                +"init="+initLoc[0]+initLoc[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // Fill-after is not needed, because the moving view is removed as soon as the animation
        // ends.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Order of cleanup: the moving view, then its container from the decor view, then
                // the source item at the position marked by setRemove, and finally the target
                // items are shown.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(moveViewGroup);
                ///   从本地移除该对象
                curAdpter.remove();
                //显示目标项
                targetAdapter.setVisible(true);
                targetAdapter.notifyDataSetChanged();
            }
        });
        mMoveView.startAnimation(moveAnimationSet);
    }

    public View getGridViewLastView(AdapterView gridview) {
        final int lastVisiblePosition = gridview.getLastVisiblePosition();

        // Child indexes count only visible rows, so the adapter position is shifted by the first
        // visible one; for example, if positions 10 to 17 are visible, the last child is index 7.
        // When no child exists there, getChildAt returns null and the location call in MoveAnim
        // throws.
        View v = gridview.getChildAt(lastVisiblePosition - gridview.getFirstVisiblePosition());

        return v;
    }


    public void removeHandler() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
