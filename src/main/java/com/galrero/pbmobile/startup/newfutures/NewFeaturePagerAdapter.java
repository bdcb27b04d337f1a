/*
 * Supplies the pages of a ViewPager, one per drawable, each an inflated intro page whose image
 * view takes that drawable as its background. The final page uses a separate layout and adds an
 * image button that runs the given click listener. instantiateItem adds each page to the pager's
 * container and returns the page view itself as the page key. destroyItem removes that view, and
 * isViewFromObject matches it by identity.
 */
package com.galrero.pbmobile.startup.newfutures;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galrero.pbmobile.R;

public class NewFeaturePagerAdapter extends PagerAdapter {
    private final View.OnClickListener experienceNowClicked;
    private final Drawable[] drawables;
    private final Context context;

    public NewFeaturePagerAdapter(Context context, Drawable[] drawables, View.OnClickListener experienceNowClicked) {
        this.experienceNowClicked = experienceNowClicked;
        this.drawables = drawables;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Only the last index gets the alternate layout: with three drawables, positions 0 and 1
        // are plain pages and position 2 carries the button. With no drawables, getCount is 0 and
        // no page is built.
        if (position != drawables.length-1) {
            view = View.inflate(context, R.layout.pb_startup_intro_page, null);
        } else {
            view = View.inflate(context, R.layout.pb_startup_intro_page_last, null);
            ViewGroup trynowContainer = view.findViewById(R.id.ll_intro_btn_container);
            ImageView trynow = new ImageView(context);
            trynow.setImageDrawable(context.getResources().getDrawable(R.drawable.pb_btn_trynow));
            trynowContainer.addView(trynow);
            // Layout params are read only after addView, because adding a child without params
            // gives it the container's default params to edit here.
            ViewGroup.LayoutParams layoutParams = trynow.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A null listener leaves the button shown but with no click action.
            if (experienceNowClicked != null) {
                trynow.setOnClickListener(experienceNowClicked);
            }
        }
        // A null entry, such as an image the manager failed to load, clears the background.
        view.findViewById(R.id.iv_intro).setBackground(drawables[position]);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
