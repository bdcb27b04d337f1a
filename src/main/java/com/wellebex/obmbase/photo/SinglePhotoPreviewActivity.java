/*
 * Shows one image full screen in a PhotoView. The image is taken from the full image list in
 * LocalImageContainer at the position passed in the "index" extra, and loaded through a
 * PagePhotoLoader on the shared ImageScheduler.
 */
package com.wellebex.obmbase.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.wellebex.obmbase.R;
import com.wellebex.obmbase.photo.entity.LocalImage;
import com.wellebex.obmbase.photo.loader.ImageScheduler;
import com.wellebex.obmbase.photo.loader.PagePhotoLoader;
import com.wellebex.obmbase.photo.photoview.PhotoView;
import com.wellebex.obmbase.photo.utils.LocalImageContainer;

import java.util.List;

// 单照片预览界面
public class SinglePhotoPreviewActivity extends Activity {

    private PhotoView photoView;
    private PagePhotoLoader photoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_photo_preview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.hs_obm_photo_title_bg_color));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.hs_obm_photo_nav_bg_color));
        }

        photoView = (PhotoView)findViewById(R.id.hsobm_single_photo_preview_photo_view);

        // An index at or past the end of the list leaves the view empty and creates no loader.
        int position = getIntent().getIntExtra("index", 0);
        List<LocalImage> allImages = LocalImageContainer.getInstance().getLocalImages();
        if (position >= allImages.size()) {
            return;
        }
        photoLoader = new PagePhotoLoader(ImageScheduler.getInstance());
        photoLoader.onCreate();
        // The mipmap resource is shown as the placeholder while the image loads.
        photoLoader.load(photoView, allImages.get(position), R.mipmap.icon_obmbase_touxiang);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoLoader.onDestroy();
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Starts the screen with startActivity, so no result comes back to the caller's
     * onActivityResult.
     */
    public static void startSinglePhotoPreviewActivity(int index, Activity activity) {
        Intent intent = new Intent(activity, SinglePhotoPreviewActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}
