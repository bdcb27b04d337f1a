/*
 * Runs one animated scroll at a time. A ValueAnimator counts from 0 to the target distance, and
 * each change since the last reported value goes to the ScrollAnima listener as a delta. Starting
 * a new scroll cancels the current one. The duration grows with the distance, and the interpolator
 * (decelerating by default) shapes the motion. velocityToDistance turns a fling velocity into a
 * distance to pass in.
 */
package com.galrero.pbmobile.stockdetail.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class PbScrollAnimation {

    /**
     * Called on every reported step without a null check, so it must be non-null before a scroll
     * starts.
     */
    ScrollAnima listener;
    ValueAnimator animator;
    /**
     * Read only when an animation starts, so setInterpolator affects the next scroll, not one in
     * progress.
     */
    Interpolator interpolator;

    private static final Interpolator sQuinticInterpolator =
            t -> {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            };

    public PbScrollAnimation(ScrollAnima listener) {
        this.listener = listener;
        interpolator = new DecelerateInterpolator();
    }


    /**
     * Measured in the same units as the distance passed to startScrollAnimation.
     */
    private int minDistance = 10;

    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void stopScrollAnimation() {
        // A finished animator is left in place and is only replaced on the next start.
        if (isAnimRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isAnimRunning() {
        return animator != null && animator.isRunning();
    }

    // 计算滚动动画的时长（也就是滚动速度）
    public int getDuration(int distance) {
        // Half a millisecond per unit, sign ignored: 300 or -300 gives 150 ms, and a distance of 1
        // gives 0 ms.
        return Math.abs(distance) / 2;
    }

    public void startScrollAnimation(int type, int distance, int orgDistance, Animator.AnimatorListener animatorListener) {
        // Cancelling first keeps two animators from feeding deltas to the listener at once.
        stopScrollAnimation();

        // A negative distance makes the value count down, so the deltas come out negative.
        animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(getDuration(distance));
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(interpolator);

        // A one-element array lets the lambda update the last reported value. It starts at 0 to
        // match the animator's start value.
        int[] lastAnimValue = {0};
        animator.addUpdateListener( animation -> {

            int value = (int) animation.getAnimatedValue();
            int delta = value - lastAnimValue[0];
            // Only steps larger than minDistance are reported, and the delta builds up until then.
            // A final remainder of at most minDistance is delivered once the value reaches distance:
            // with 10, a 100 px scroll last reported at 95 gets its final 5 px at the end.
            if (Math.abs(delta) > minDistance || (value == distance && delta != 0)) {
                lastAnimValue[0] = value;
                // marginOffset is always 0 from this class.
                listener.onScroll(type, delta, 0);
            }

        });

        if (animatorListener != null)
            animator.addListener(animatorListener);
        animator.start();
    }

    /**
     *  将滑动的速度换算成滚动距离
     * @param velocity  滑动的速度
     * @return 返回将要滑动的距离
     */
    public static float velocityToDistance(float velocity) {
        float e = 10000;
        // For |v| below 10000, f = (|v|/10000)^-0.5; otherwise f = 1. Both inner branches compute
        // the same value. For v = 2500, f = 2, so the result is 2500 * 2 / -5 = -1000. For v =
        // 20000, the result is -4000. For v = 0, pow gives Infinity and 0 * Infinity gives NaN.
        float f = Math.abs(velocity) < e ? (velocity > 0 ? (float) Math.pow(Math.abs(velocity / e), -0.5) :  (float) Math.pow(Math.abs(velocity / e), -0.5)) : 1;
        // Dividing by -5 flips the sign, so the distance runs opposite to the velocity.
        return velocity * f / -5;
    }


    public interface ScrollAnima {
        void onScroll(int type, int delta, int marginOffset);
    }



    /**
     * 粘性流体插值器。
     */
    static class ViscousFluidInterpolator implements Interpolator {

        // This controls the viscous fluid effect (how much of it)
        private static final float VISCOUS_FLUID_SCALE = 8.0f;
        /**
         * Scales the curve so that viscousFluid(1) maps to exactly 1.
         */
        private static final float VISCOUS_FLUID_NORMALIZE;
        private static final float VISCOUS_FLUID_OFFSET;

        static {
            // must be set to 1.0 (used in viscousFluid())
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // account for very small floating-point error
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            // An input of 0 gives 0, so the offset is skipped there and the curve starts exactly
            // at 0.
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }

        /**
         * 两条分支，巧妙的做到了一阶连续。
         */
        private static float viscousFluid(float x) {
            // The input is stretched by 8, so 0.1 becomes 0.8 and takes the first branch: 0.8 - (1
            // - e^-0.8) ≈ 0.249.
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float) Math.exp(-x));
            } else {
                float start = 0.36787944117f;   // 1/e == exp(-1)
                // At x = 1 both branches give 1/e, which is why the two pieces join without a
                // jump.
                x = 1.0f - (float) Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }
    }


}
