/*
 * Moves a view between a collapsed position below one reference view and an expanded position
 * below another. It is driven by touch moves from a wrapping parent or from a list, by list
 * over-scroll values, or by clicks on a switch view. getScrollLocation captures both target Y
 * positions and the heights on layout, and overScrollBy picks which direction the next drag may
 * go. onParentMove and onListViewTouchEvent feed moves into moveParentView or needScroll, which
 * drag the view with damping and hand off to moveToTop or moveToBtm. Those animations keep
 * mAnimating set until their end frame; resetFields then clears the drag state, and the end frame
 * sets the location and the switch tag that isExpanded reads, then notifies the listener.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOnOverScrollStateChangedListener;

public class PbOverScrollViewHelper
{
    /**
     * 滑动视图所在位置
     * */
    private enum LOCATION {TOP,BOTTOM}
    /**
     * 初始滑动比率
     * */
    public final static int RATIO_INIT = 1;
    /**
     * 每次滑动滑动比率增加 但是受motionevent向量终点位置影响 不是一致的
     * */
    private int SCROLL_RATIO = RATIO_INIT;
    /**
     * 每次滑动滑动比率增加值
     * */
    private int SCROLL_RATIO_INCREASE_RATIO = 6;
    /**
     * Static, so the current location is shared by every instance of this helper; BOTTOM means
     * collapsed, so the next drag may only expand, and TOP means the next drag may only collapse.
     */
    private static LOCATION mLocationType = LOCATION.BOTTOM;
    //移动暂存坐标位置
    private float mTempX,mTempY;
    //动画时长
    private static final int DURATION = 300;
    //滑动回调
    private PbOnOverScrollStateChangedListener mListener;
    /**
     * Threshold for overScrollBy: a scrollY of -100 or less switches to TOP, and 100 or more
     * switches to BOTTOM.
     */
    public final static int MAX_OVER_SCROLL_Y = 100;
    //允许滑动的距离
    private static final int MAX_OVER_DISTANCE = 50;

    /**
     * Gates every parent-driven drag; while false, onParentMove never moves the view.
     */
    private boolean isSupportScroll = false;
    /**
     * Set on each intermediate animation frame and cleared only by resetFields at the end frame;
     * while true, both move methods return at once, so a second animation cannot start over a
     * running one.
     */
    private boolean mAnimating;
    /**
     * Set by overScrollBy when the list reports horizontal over-scroll with no vertical
     * over-scroll; it lets onParentMove drag the view even when the list itself can scroll, until
     * resetFields clears it.
     */
    public boolean mListViewOverScrolling;

    /**
     * positions and heights measured on the first layout passes
     * */
    private float mTopYLocation = 0, mInitYLocation = 0,mInitHeight = 0,mExpandedHeight = 0;

    /**
     * Reference views whose bottom edges give the expanded and collapsed Y targets, plus the view
     * that is dragged and animated between them; moveToTop also lays the moved view out BELOW the
     * top view.
     */
    private View mView_top_location,mView_bottom_location,mView_toScroll;

    /**
     * isExpanded compares the switch view's tag to TAG_EXPANDED by reference, so only a tag set
     * from this very constant counts as expanded.
     */
    public static final String TAG_EXPANDED = "321", TAG_COLLAPSED = "123";
    View mSwitchView;

    /**
     * When null, onParentMove drags whenever scrolling is supported; when set, it first checks the
     * list's over-scroll flag and whether all of its rows are visible.
     */
    private ListView mView_listView;

    public void setOnOverScrollStateChangedListener(PbOnOverScrollStateChangedListener listener){
        mListener = listener;
    }

    public void setOverScrollListView(PbOverScrollListView view){
        mView_listView = view;
    }

    /**
     * updates the location type from the over-scroll values of the list
     * */
    public void overScrollBy(int scrollY,int scrollX){
        // Only a change of location clears the stored touch start, so the next move records a
        // fresh one; repeated calls in the same direction keep the drag going.
        if (scrollY <= -MAX_OVER_SCROLL_Y){
            if (mLocationType!=LOCATION.TOP){
                mTempY = 0;mTempX = 0;
                mLocationType = LOCATION.TOP;
            }
        }else if (scrollY >= MAX_OVER_SCROLL_Y){
            if (mLocationType!=LOCATION.BOTTOM){
                mTempY = 0;mTempX = 0;
                mLocationType = LOCATION.BOTTOM;
            }
        }

        if (scrollX!=0 && scrollY==0){
            mListViewOverScrolling = true;
        }

    }

    public void onListViewTouchEvent(MotionEvent event){
        // Ignores touches until the moved view and the top reference view are both set.
        if (mView_toScroll==null || mView_top_location==null) return;

        if (event.getAction() == MotionEvent.ACTION_MOVE){
            needScroll(event);
        }else if (event.getAction() == MotionEvent.ACTION_DOWN){
            // A new gesture clears the start Y and the damping ratio, so needScroll and
            // moveParentView treat the next move as the start of the gesture.
            mTempY = 0;
            SCROLL_RATIO = RATIO_INIT;
        }
    }

    /**
     * treat event send from parent that wrap this listviews
     * do some animation and move the view to top or bottom
     * @param event
     */
    public void onParentMove(MotionEvent event){
        if (mView_toScroll==null){
            return;
        }
        if (mView_listView==null) {
            if (isSupportScroll){
                moveParentView(event);
            }
        } else {
            // isExpanded() means true above the margin top view
            //===================================================================
            //                   __________________
            //                  | marginTop view  |
            //   false ---------|_________________|-------- true
            //                  ___________________
            //                 |___________________|
            //                 |___________________|
            //                 |___________________|
            //                 ___________________
            //                 |___________________|
            //===================================================================
            if (mListViewOverScrolling || !canParentScroll()) {
                // Reached when the list over-scrolled sideways or has no rows off screen, so the
                // parent drag is the only way to move the view; it still requires
                // setSupportScroll(true).
                if (!isSupportScroll){
                    return;
                }

                moveParentView(event);

            }

        }
    }

    /**
     * Returns true only when the list has an adapter and more rows than it shows; e.g. first
     * visible 0 and last visible 9 give 10 visible rows, so an adapter of 10 yields false and an
     * adapter of 25 yields true.
     */
    private boolean canParentScroll(){
        int count = mView_listView.getLastVisiblePosition()
                - mView_listView.getFirstVisiblePosition() + 1;
        ListAdapter adapter = mView_listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (count == adapter.getCount()){
            return false;
        }

        return true;
    }

    public void setSupportScroll(boolean support){
        isSupportScroll = support;
    }

    public void setTopBelowView(View top){
        this.mView_top_location = top;
    }

    public void setBottomBelowView(View bottom){
        this.mView_bottom_location = bottom;
    }

    public void setScrollView(View toScroll){
        this.mView_toScroll = toScroll;

        // Re-measures on every layout pass; getScrollLocation keeps each value once it becomes
        // positive.
        toScroll.getViewTreeObserver().addOnGlobalLayoutListener(() -> getScrollLocation());
    }

    public void setSwitchView(View switchView){
        this.mSwitchView = switchView;
        if (mSwitchView != null) {
            // Toggles by the switch tag: when collapsed it animates from the collapsed Y to the
            // expanded Y, otherwise it animates back, and both directions fade the switch.
            mSwitchView.setOnClickListener(v -> {
                if (!isExpanded()) {
                    moveToTop(mInitYLocation, mTopYLocation, true);
                } else {
                    moveToBtm(mTopYLocation, mInitYLocation, true);
                }
            });
        }
    }

    /**
     * Handles the list-touch path: the first move stores its Y and later moves are compared to
     * that start without updating it. From BOTTOM, a move more than 50 px upward (e.g. start 300,
     * now 240) expands; from TOP, a move more than MAX_OVER_DISTANCE downward collapses. A move is
     * ignored when the location disagrees with the switch tag.
     */
    private void needScroll(MotionEvent event){
        if (mLocationType == LOCATION.BOTTOM){
            //如果是从下到上
            if (isExpanded()) return;

            if (mTempY == 0){
                mTempY = event.getY();
            }else {
                float temp = event.getY();
                float TempSpace = temp-mTempY;
                System.out.println(TempSpace);
                if (TempSpace < -50){
                    moveToTop(mInitYLocation,mTopYLocation);
                }
            }
        }else if (mLocationType == LOCATION.TOP){
            //如果从上到下
            if (!isExpanded()) return;

            if (mTempY == 0){
                mTempY = event.getY();
            }else {
                if (event.getY() - mTempY >  MAX_OVER_DISTANCE){
                    moveToBtm(mTopYLocation,mInitYLocation);
                }

            }
        }
    }

    private void moveParentView(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            // An mTempY of 0 means no start is recorded yet, so the first move only stores the
            // start point.
            if (mTempY == 0){
                mTempY = event.getY();
                mTempX = event.getX();
            }else {
                float temp = event.getY();
                float TempSpace = temp-mTempY;
                float xSpace = event.getX() - mTempX;
                // A mostly horizontal move is left alone, so sideways gestures do not drag the
                // view.
                if (Math.abs(xSpace) > Math.abs(TempSpace)){
                    return;
                }

                // TempSpace is measured from the gesture start and never rebased, and each move
                // adds a new offset while the divisor grows by 6. E.g. a finger 40.7 px above the
                // start: (int) gives -40, the first move divides by 7 for -5 (integer division
                // truncates toward zero), and the next divides by 13 for -3, so the view moves
                // less on each event.
                SCROLL_RATIO+=SCROLL_RATIO_INCREASE_RATIO;
                float offset = (int)TempSpace / SCROLL_RATIO;
                mView_toScroll.setY(mView_toScroll.getY()+offset);
            }

            // Checked after every move, including the first: from BOTTOM, rising 50 px or more
            // above the collapsed Y starts the expand animation, while a smaller rise sets the
            // switch alpha, e.g. 20 px up gives 20/50 = 0.4 and an alpha of 0.6.
            if (mLocationType == LOCATION.BOTTOM){
                float temp3 = mView_toScroll.getY() - mInitYLocation;

                if (temp3 <= -MAX_OVER_DISTANCE){
                    moveToTop(mView_toScroll.getY(),mTopYLocation, true);
                }else if (temp3 > 0){
                    // below the start position: nothing to do
                } else {
                    setSwitchViewAlpha(temp3 /= -MAX_OVER_DISTANCE);
                }
            } else if (mLocationType == LOCATION.TOP){
                // From TOP the same rule runs downward: 50 px or more below the expanded Y
                // collapses the view, and anything less fades the switch in proportion.
                float temp3 = mView_toScroll.getY() - mTopYLocation;
                if (temp3 >= MAX_OVER_DISTANCE){
                    moveToBtm(mView_toScroll.getY(),mInitYLocation, true);
                }else if (temp3 < 0){
                    // above the top position: nothing to do
                }else {
                    setSwitchViewAlpha(temp3 /= MAX_OVER_DISTANCE);
                }
            }
        }else if (event.getAction() == MotionEvent.ACTION_UP && !isAnimating()){
            if (mLocationType == LOCATION.BOTTOM){
                float temp3 = mView_toScroll.getY() - mInitYLocation;
                if (temp3 > -MAX_OVER_DISTANCE){
                    moveToBtm(mView_toScroll.getY(),mInitYLocation, temp3 < 0);
                }
            } else if (mLocationType == LOCATION.TOP){
                float temp3 = mView_toScroll.getY() - mTopYLocation;
                if (temp3 < MAX_OVER_DISTANCE){
                    moveToTop(mView_toScroll.getY(),mTopYLocation, temp3 > 0);
                }
            }
        }
    }

    private void setSwitchViewAlpha(float alpha){
        // Negative input is ignored, which drops the overshoot frames where the computed progress
        // passes 1.
        if (mSwitchView != null && alpha >= 0) {
            mSwitchView.setAlpha(1 - alpha);
        }
    }

    //move component to top
    private void moveToTop(float from, float to) {
        moveToTop(from, to, false);
    }

    /**
     * Enlarges the view to the expanded height plus 10 px and anchors it below the top view before
     * animating, so the view fills the space it slides into.
     */
    private void moveToTop(float fromY, float toY, boolean fadeSwitch){
        if (mAnimating || mView_toScroll==null) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView_toScroll.getLayoutParams();
        params.height = (int) mExpandedHeight + 10;
        params.addRule(RelativeLayout.BELOW, mView_top_location.getId());

        mView_toScroll.setLayoutParams(params);

        ValueAnimator anim = ValueAnimator.ofFloat(fromY, toY);
        anim.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();

            if (fadeSwitch) {
                // Passes 1 minus progress, so the resulting switch alpha equals progress: 0 at
                // fromY and 1 at toY.
                setSwitchViewAlpha(1 - (value - fromY) / (toY - fromY));
            }

            mView_toScroll.setY(value);

            // The frame whose value equals the expanded Y ends the expand: drag state is cleared,
            // the tag marks the view expanded and the listener gets onExpanded; every other frame
            // keeps mAnimating set and reports onExpanding.
            if (value == mTopYLocation){
                //initial the fields
                resetFields();
                mLocationType = LOCATION.TOP;
                mSwitchView.setTag(TAG_EXPANDED);
                if (mListener!=null){
                    mListener.onExpanded();
                }
            }else {
                setSwitchViewBack(true,MAX_OVER_SCROLL_Y);
                mAnimating = true;
                if (mListener!=null) mListener.onExpanding();
            }
        });
        //NOTE:Overshoot:moves past the target, then settles back
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(DURATION);
        anim.start();
    }

    private void moveToBtm(float from, float to) {
        moveToBtm(from, to, false);
    }

    /**
     * Unlike moveToTop, it leaves the layout params alone while moving and restores the collapsed
     * height only at the end frame.
     */
    private void moveToBtm(float fromY, float toY, boolean fadeSwitch){
        if (mAnimating || mView_toScroll==null) return;
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
        animator.addUpdateListener(valueAnimator -> {
            float value = (float)valueAnimator.getAnimatedValue();
            mView_toScroll.setY(value);

            if (fadeSwitch) {
                float alpha = 1 - (value - fromY) / (toY - fromY);
                setSwitchViewAlpha(alpha);
                Log.d("123", "" + alpha);
            }

            // The end frame at the collapsed Y clears drag state, returns to BOTTOM, shrinks the
            // view back to its measured height and reports onCollapsed.
            if (value == mInitYLocation){
                resetFields();
                mLocationType = LOCATION.BOTTOM;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView_toScroll.getLayoutParams();
                params.height = (int) mInitHeight;
                mView_toScroll.setLayoutParams(params);

                mSwitchView.setTag(TAG_COLLAPSED);
                if (mListener!=null){
                    mListener.onCollapsed();
                }
            }else {
                mAnimating = true;
                setSwitchViewBack(false, MAX_OVER_SCROLL_Y);

                if (mListener!=null) mListener.onCollapsing();
            }
        });
        // A factor of 10 makes the slide slow down sharply near its end.
        animator.setInterpolator(new DecelerateInterpolator(10));
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * Clears the animation flag, gesture start, damping ratio and over-scroll flag, ready for the
     * next gesture.
     */
    private void resetFields(){
        mAnimating = false;
        mTempY = 0;
        mTempX = 0;
        SCROLL_RATIO = RATIO_INIT;
        mListViewOverScrolling = false;
    }

    /**
     * The collapsed Y is the bottom edge of the bottom reference view and the expanded Y is the
     * bottom edge of the top one, each taken from the first layout pass that gives a positive
     * value. The expanded height adds the distance travelled to the collapsed height, e.g. height
     * 400, collapsed Y 600 and expanded Y 200 give 800.
     */
    private void getScrollLocation(){
        if (mInitYLocation <= 0 && mView_bottom_location != null)
            mInitYLocation = mView_bottom_location.getY() + mView_bottom_location.getHeight();

        if (mTopYLocation <= 0 && mView_top_location != null)
            mTopYLocation = mView_top_location.getY() + mView_top_location.getHeight();

        if (mInitHeight <=0 && mView_toScroll != null)
            mInitHeight = mView_toScroll.getHeight();

        if (mExpandedHeight <= 0){
            mExpandedHeight = mInitHeight + mInitYLocation
                    - mTopYLocation;
        }
    }

    /**
     * Expanding frames show the collapse drawable and collapsing frames show the expand drawable.
     */
    private void setSwitchViewBack(boolean bool, float value){
        if (mSwitchView == null) {
            return;
        }

        if (bool) {
            mSwitchView.setBackgroundResource(R.drawable.pb_future_collapse_list);
        } else {
            mSwitchView.setBackgroundResource(R.drawable.pb_future_expand_list);
        }
    }

    public boolean isExpanded() {
        return mSwitchView != null &&
                mSwitchView.getTag()== TAG_EXPANDED;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public float getInitHeight() {
        return mInitHeight;
    }

    /**
     * Applies the item layout animation only once the list has an adapter.
     */
    private void setListviewItemAnim() {
        if (mView_listView!=null){
            if (mView_listView.getAdapter() != null) {
                LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(
                        mView_listView.getContext(), R.anim.option_trade_list_item));
                mView_listView.setLayoutAnimation(controller);
            }
        }
    }


}
