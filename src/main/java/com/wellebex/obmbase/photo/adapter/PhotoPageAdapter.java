/*
 * Pages through a list of LocalImage as full-screen PhotoViews. ViewPager asks for a page in
 * instantiateItem and removes it in destroyItem, so only the pages it keeps alive exist. Each page
 * starts an asynchronous load through PagePhotoLoader with an icon as the failure fallback, and
 * all pages share one click listener. The list is kept as given rather than copied.
 */
package com.wellebex.obmbase.photo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.wellebex.obmbase.R;
import com.wellebex.obmbase.photo.entity.LocalImage;
import com.wellebex.obmbase.photo.loader.PagePhotoLoader;
import com.wellebex.obmbase.photo.photoview.PhotoView;

import java.util.List;

public class PhotoPageAdapter extends PagerAdapter {

    private static final String TAG = "PhotoPageAdapter";

    private List<LocalImage> imageList;
    private View.OnClickListener onClickListener;
    private PagePhotoLoader photoLoader;

    public PhotoPageAdapter(List<LocalImage> imageList, PagePhotoLoader photoLoader,
                            View.OnClickListener onClickListener) {
        this.imageList = imageList;
        this.photoLoader = photoLoader;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The page view is itself the key object returned to ViewPager, which isViewFromObject
        // matches by identity.
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnClickListener(onClickListener);
        // Returns before decoding finishes, so the page is added blank and gets its bitmap later
        // through a main-thread post.
        photoLoader.load(photoView, imageList.get(position), R.mipmap.icon_obmbase_touxiang);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
