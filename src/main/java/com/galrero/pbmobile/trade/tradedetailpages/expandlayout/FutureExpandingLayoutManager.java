/*
 * Animates a content view whose top edge slides up over the area above it and back down, toggled
 * by a button. init must run on the root view first: it finds views by the config's ids, records
 * the content's bounds after its first layout, and works out the slide distance once the root is
 * laid out. Each direction runs a ValueAnimator over that distance, calling layout on the content
 * every frame, then changes its RelativeLayout BELOW rule and re-enables the button. The distance
 * and the expanded flag are static, so every instance shares them.
 */
package com.galrero.pbmobile.trade.tradedetailpages.expandlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FutureExpandingLayoutManager implements IExpandingListLayout {

    private static final BaseConfig config = new FutureConfig();

    /**
     * Starts as the sum of the counted views' heights, which the root layout listener then turns
     * into the slide distance. For example, a 1000 px root, 200 px of counted views and a 500 px
     * content view leave 300.
     */
    private static int heightRemainAfterExpanding = 0;

    /**
     * Set only when an animation ends, and shared by every instance.
     */
    public static boolean isContentExpand = false;
    /**
     * True only between an animator's start and end. Expanding refuses to start while it is set,
     * and ExpandingUtils reads it to hold back list refreshes.
     */
    private boolean isContentExpanding = false;

    private ViewGroup contentView;
    private View btnExpanding;
    private View[] viewNeedsToDisable;
    private final static int ZERO = 0;
    private final int[] originalLayoutPos = new int[4]; //left, top, right, bottom
    private OnExpandingListener onExpandingListener;

    public FutureExpandingLayoutManager() {
    }

    public void init(View rootView) {
        // Must run before any expand or collapse. A null root leaves every view field unset.
        if (rootView == null) {
            return;
        }

        //get views that needs to be disabled when expanding
        if (null != config.ViewsNeedToBeDisabled && config.ViewsNeedToBeDisabled.length > 0) {
            this.viewNeedsToDisable = new View[config.ViewsNeedToBeDisabled.length];
            for (int i = 0; i < viewNeedsToDisable.length; i++) {
                viewNeedsToDisable[i] = rootView.findViewById(config.ViewsNeedToBeDisabled[i]);
            }
        }

        //get the expanding related views
        contentView = (ViewGroup) (rootView.findViewById(config.expandingContentId));
        btnExpanding = rootView.findViewById(config.btnExpanding);
        btnExpanding.setOnClickListener(v -> switchExpanding());

        // The listener removes itself after recording, so the layout calls made on every animation
        // frame cannot overwrite the original bounds.
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //record positions
                originalLayoutPos[0] = contentView.getLeft();
                originalLayoutPos[1] = contentView.getTop();
                originalLayoutPos[2] = contentView.getRight();
                originalLayoutPos[3] = contentView.getBottom();

                contentView.removeOnLayoutChangeListener(this);
            }

        });

        //listen to the views the height will affect the extra display height
        heightRemainAfterExpanding = 0;
        // Each counted view adds its measured height now, and adds its height again through a
        // one-shot listener on its first layout.
        for (int viewId : config.heightCounting) {
            View v = rootView.findViewById(viewId);
            v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    heightRemainAfterExpanding += v.getHeight();
                    v.removeOnLayoutChangeListener(this);
                }
            });
            heightRemainAfterExpanding += v.getMeasuredHeight();
        }

        //when root layout changed, get the height
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A view's layout-change listeners run after its children are laid out. So the
                // counted views and the content view have already reported by the time their
                // heights are subtracted from the root's.
                heightRemainAfterExpanding = rootView.getHeight() - heightRemainAfterExpanding - contentView.getHeight();
                rootView.removeOnLayoutChangeListener(this);
            }
        });

    }

    @Override
    public void expandContent() {
            expandContentVer01();
    }

    @Override
    public void collapseContent() {
            collapseContentVer01();
    }

    private void expandContentVer01() {
        // Ignored when already expanded or while any animation is running.
        if (isContentExpand || isContentExpanding) {
            return;
        }

        // This is the recorded array itself, not a copy.
        final int[] originalPos = originalLayoutPos;
        ValueAnimator expandAnimator = getValueAnimator();
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer yOffset = (Integer) animation.getAnimatedValue();
                // The bottom stays fixed while the top rises by the animated value. With top 400
                // and a 300 px distance, the last frame puts the top at 100.
                contentView.layout(originalPos[0], originalPos[1] - yOffset, originalPos[2], originalPos[3]);
                contentView.invalidate();
            }
        });

        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isContentExpand = true;
                // Frames move the content only through layout calls. Swapping the BELOW anchor and
                // requesting layout puts the end position into the rules the RelativeLayout
                // applies on later passes.
                setContainerRelativeLayoutParam(config.afterExpandBelow);
                btnExpanding.setBackground(contentView.getResources().getDrawable(config.btnBackgroundBeforeExpanding));
                btnExpanding.setEnabled(true);
                btnExpanding.setClickable(true);
                isContentExpanding = false;
                onLayoutExpand(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Measuring at the current height plus the distance sizes the content's children
                // for the taller area the frames reveal.
                reMeasure(heightRemainAfterExpanding);
                isContentExpanding = true;
                btnExpanding.setClickable(false);
                btnExpanding.setEnabled(false);
                // These views stay disabled for as long as the content is expanded. Only the end
                // of a collapse enables them again.
                setViewNeedsToDisableStatus(false);
                onLayoutExpand(true);
            }
        });

        expandAnimator.start();
    }

    private void setViewNeedsToDisableStatus(boolean status){
        if(null != viewNeedsToDisable && viewNeedsToDisable.length >= 1){
            for(View v:viewNeedsToDisable){
                v.setEnabled(status);
                v.setClickable(status);
            }
        }

    }

    private void collapseContentVer01() {
        // Collapsing needs isContentExpand, which an expand sets only when its animation ends.
        if (!isContentExpand) {
            return;
        }

        // The expanded top is read once, and each frame moves the top down from there. With top
        // 100 and a 300 px distance, it ends at 400.
        final int headerHeight = contentView.getTop();
        final int[] originalPos = originalLayoutPos;
        ValueAnimator animator = getValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                contentView.layout(originalPos[0], headerHeight + animatedValue, originalPos[2], originalPos[3]);
                contentView.invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isContentExpand = false;
                setContainerRelativeLayoutParam(config.beforeExpandBelow);
                btnExpanding.setBackground(contentView.getResources().getDrawable(config.btnBackgroundAfterExpanding));
                btnExpanding.setEnabled(true);
                btnExpanding.setClickable(true);
                setViewNeedsToDisableStatus(true);
                isContentExpanding = false;
                onLayoutCollapse(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isContentExpanding = true;
                btnExpanding.setClickable(false);
                btnExpanding.setEnabled(false);
                onLayoutCollapse(true);
            }
        });

        animator.start();
    }

    /**
     * @return A ValueAnimator ranging between [0, heightRemainAfterExpanding] with the configured duration
     */
    public static ValueAnimator getValueAnimator() {
        // Reads the static distance at call time. If that distance is still 0, the animator runs
        // from 0 to 0, and only its start and end listeners have an effect.
        ValueAnimator animator = ValueAnimator.ofInt(ZERO, heightRemainAfterExpanding);

        animator.setDuration(config.ANIMATION_DURATION);
        animator.setInterpolator(config.ANIMATION_INTERPOLATOR);

        return animator;
    }

    private void onLayoutExpand(boolean isExpanding) {
        if (onExpandingListener == null) {
            return;
        }

        if (isExpanding) {
            onExpandingListener.onExpandingStart();
        } else {
            onExpandingListener.onExpandingEnd();
        }
    }

    private void onLayoutCollapse(boolean isCollapseing) {
        if (onExpandingListener == null) {
            return;
        }

        if (isCollapseing) {
            onExpandingListener.onCollapseStart();
        } else {
            onExpandingListener.onCollapseEnd();
        }
    }

    @Override
    public void switchExpanding() {
        // Chooses by the shared expanded flag: collapse after a finished expand, expand otherwise.
        if (isContentExpand) {
            collapseContent();
        } else {
            expandContent();
        }
    }

    @Override
    public boolean isContentExpanded() {
        return isContentExpand;
    }

    @Override
    public boolean isContentExpanding() {
        return isContentExpanding;
    }

    @Override
    public void setOnExpandingFinishedListener(OnExpandingListener listener) {
        this.onExpandingListener = listener;
    }

    /**
     * Measures the content view again with the given extra height.
     */
    private void reMeasure(int heightNeedsToAdd) {
        // The height spec is EXACTLY the current height plus the extra, and the width spec is
        // AT_MOST the current width. For example, 500 px plus 300 px measures the content at 800
        // px.
        int newHeight = contentView.getHeight() + heightNeedsToAdd;
        int width = contentView.getWidth();
        int height = View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        contentView.measure(widthSpec, height);
    }

    private void setContainerRelativeLayoutParam(int below) {
        // The cast requires the content view to sit in a RelativeLayout. addRule with BELOW
        // replaces any earlier anchor.
        RelativeLayout.LayoutParams parentRlp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        parentRlp.addRule(RelativeLayout.BELOW, below);
        contentView.setLayoutParams(parentRlp);
        contentView.requestLayout();
    }

}
