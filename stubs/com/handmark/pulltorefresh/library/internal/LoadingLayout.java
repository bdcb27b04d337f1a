// Stand-in for the app's fork of the Android-PullToRefresh library (see ILoadingLayout).
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * The header (pull from start) or footer (pull from end): an icon that turns as the view is
 * pulled and spins while refreshing, a label for the state, and an optional second line. The
 * content sits at the edge next to the refreshable view, so the part revealed first is the content.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private final LinearLayout mInnerLayout;
    private final ImageView mImage;
    private final TextView mText;
    private final TextView mSubText;
    private final Orientation mScrollDirection;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, Mode mode, Orientation scrollDirection) {
        super(context);
        mScrollDirection = scrollDirection;
        boolean start = mode == Mode.PULL_FROM_START;
        // Labels are fixed strings here, unlike the library, which reads them from its string
        // resources.
        mPullLabel = start ? "下拉刷新" : "上拉加载";
        mRefreshingLabel = start ? "正在刷新…" : "正在加载…";
        mReleaseLabel = start ? "松开刷新" : "松开加载";
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        mInnerLayout = new LinearLayout(context);
        mInnerLayout.setGravity(Gravity.CENTER);
        mInnerLayout.setPadding(padding, padding, padding, padding);
        mImage = new ImageView(context);
        // The icon stays hidden until setLoadingDrawable supplies one, unlike the library, which
        // loads a default drawable for its animation style.
        mImage.setVisibility(View.GONE);
        mInnerLayout.addView(mImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mSubText = new TextView(context);
        mSubText.setVisibility(View.GONE);
        texts.addView(mText);
        texts.addView(mSubText);
        mInnerLayout.addView(texts);
        int edge;
        if (scrollDirection == Orientation.HORIZONTAL) {
            mInnerLayout.setOrientation(LinearLayout.VERTICAL);
            edge = start ? Gravity.RIGHT : Gravity.LEFT;
        } else {
            edge = start ? Gravity.BOTTOM : Gravity.TOP;
        }
        addView(mInnerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, edge | Gravity.CENTER));
        reset();
    }

    /** The size of the content across the pull direction: how far a pull must go to refresh. */
    public final int getContentSize() {
        boolean horizontal = mScrollDirection == Orientation.HORIZONTAL;
        int size = horizontal ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
        // The size is 0 before the first layout, so this stub measures the content unconstrained,
        // whereas the library returns the laid-out size as it is.
        if (size == 0) {
            mInnerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            size = horizontal ? mInnerLayout.getMeasuredWidth() : mInnerLayout.getMeasuredHeight();
        }
        return size;
    }

    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            requestLayout();
        }
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            requestLayout();
        }
    }

    public final void hideAllViews() {
        mText.setVisibility(View.INVISIBLE);
        mSubText.setVisibility(View.INVISIBLE);
        mImage.setVisibility(View.INVISIBLE);
    }

    public final void showInvisibleViews() {
        mText.setVisibility(View.VISIBLE);
        mSubText.setVisibility(TextUtils.isEmpty(mSubText.getText()) ? View.GONE : View.VISIBLE);
        mImage.setVisibility(mImage.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    /** scale is how far the view is pulled, 1 being the content size. */
    public final void onPull(float scale) {
        // The icon turns 180 degrees per content size pulled, so a scale of 0.5 gives 90 degrees,
        // whereas the library hands the pull to its rotate or flip style.
        mImage.setRotation(scale * 180f);
    }

    public final void pullToRefresh() {
        mText.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mText.setText(mRefreshingLabel);
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setInterpolator(new LinearInterpolator());
        spin.setDuration(1200);
        spin.setRepeatCount(Animation.INFINITE);
        mImage.startAnimation(spin);
    }

    public final void reset() {
        mText.setText(mPullLabel);
        mImage.clearAnimation();
        mImage.setRotation(0);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubText.setText(label);
        mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // The label on show is swapped at once if it was the old pull label, whereas the library
        // only stores the new label.
        if (TextUtils.equals(mText.getText(), mPullLabel)) {
            mText.setText(pullLabel);
        }
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (TextUtils.equals(mText.getText(), mRefreshingLabel)) {
            mText.setText(refreshingLabel);
        }
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (TextUtils.equals(mText.getText(), mReleaseLabel)) {
            mText.setText(releaseLabel);
        }
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mText.setTypeface(tf);
        mSubText.setTypeface(tf);
    }

    @Override
    public void setTextColor(ColorStateList color) {
        if (color != null) {
            mText.setTextColor(color);
            mSubText.setTextColor(color);
        }
    }

    /** Colours of the state label and of the second line. */
    public void setContentTextColor(int textColor, int subTextColor) {
        mText.setTextColor(textColor);
        mSubText.setTextColor(subTextColor);
    }
}
