/*
 * Shows a swipeable intro of new-feature images whose asset paths come from the global app info.
 * The constructor inflates the intro layout into the given container and wires the skip button. It
 * then decodes every image on a shared executor and posts a message to a handler. The handler sets
 * the pager's adapter on the thread that built the manager, so the pager gets its pages only after
 * all images are ready. If no paths are configured, nothing is added to the container.
 */
package com.galrero.pbmobile.startup.newfutures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public class NewFutresManager implements ViewPager.OnPageChangeListener {
    /**
     * Message code that marks the end of image loading; the handler ignores every other code.
     */
    private static final int DRAWABLE_PREP_COMEPLETE = -9999;
    private String[] newFeaturesFiles;
    private Activity activity;
    private ViewGroup container;
    private View.OnClickListener skipClickedListener;
    private View.OnClickListener experienceNowClicked;
    private Handler mHandler;
    private Drawable[] drawables;

    public NewFutresManager(Activity activity, ViewGroup container, View.OnClickListener experienceNowClicked, View.OnClickListener skipClickedListener) {
        this.activity = activity;
        this.container = container;
        this.skipClickedListener = skipClickedListener;
        this.experienceNowClicked = experienceNowClicked;
        init();
    }

    private void init() {
        newFeaturesFiles = PbGlobalData.getInstance().getPbAppInfo().getAppLoadArr();
        // With no paths, the method returns before any view or handler exists, so the container
        // stays unchanged.
        if (newFeaturesFiles == null || newFeaturesFiles.length < 1) {
            return;
        }
        ExecutorService drawableLoader = PbPublicExecutorServices.getPubService();
        // Must run before the task is submitted, because the task posts through mHandler, which
        // initViews creates.
        initViews();
        drawableLoader.execute(() -> {
            prepDrawables();
            // obtainMessage sets mHandler as the target, so sendToTarget delivers the message to
            // its handleMessage on the handler's thread.
            Message message = mHandler.obtainMessage();
            message.what = DRAWABLE_PREP_COMEPLETE;
            // The finished array travels in the message, so the adapter receives it on the
            // handler's thread.
            message.obj = drawables;
            message.sendToTarget();
        });
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        //新功能滑动
        LayoutInflater newFeaturesInflater = activity.getLayoutInflater();
        // Inflated without a parent, so it takes default layout params from the container when it
        // is added below.
        View newFeaturesLayout = newFeaturesInflater.inflate(R.layout.pb_new_features, null, false);
        View skip = newFeaturesLayout.findViewById(R.id.iv_skip_features);
        skip.setOnClickListener(skipClickedListener);

        ViewPager newFeaturesContainer = newFeaturesLayout.findViewById(R.id.new_features_container);
        // The handler is built with Handler's no-argument constructor, so it binds to the Looper
        // of the thread that constructs the manager. That thread must have a Looper.
        mHandler = new FeaturesHandler(activity, newFeaturesContainer, experienceNowClicked);
        container.addView(newFeaturesLayout);
        // The manager listens for page changes, but its callbacks do nothing.
        newFeaturesContainer.addOnPageChangeListener(this);
    }

    private void prepDrawables() {
        // There is one slot per path, in order. A path that fails to open or decode leaves its
        // slot null, and the loop moves on to the next path.
        drawables = new Drawable[newFeaturesFiles.length];
        for (int i = 0; i < newFeaturesFiles.length; i++) {
            String imageUrl = newFeaturesFiles[i];
            InputStream inputStream = null;
            try {
                // Each path is opened relative to the app's assets folder.
                inputStream = new BufferedInputStream(activity.getAssets().open(imageUrl));
                Drawable newFeatureImage = Drawable.createFromStream(inputStream, imageUrl);
                drawables[i] = newFeatureImage;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether decoding succeeded or threw, so each opened stream is released.
                PbHttpUtils.closeStream(inputStream);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Static nested class, so it keeps only the three references passed in.
     */
    private static class FeaturesHandler extends Handler {
        private final Context context;
        private ViewPager vpNewFeatures;
        private final View.OnClickListener experienceNowClicked;

        private FeaturesHandler(Context context, ViewPager vpNewFeatures, View.OnClickListener experienceNowClicked) {
            this.context = context;
            this.vpNewFeatures = vpNewFeatures;
            this.experienceNowClicked = experienceNowClicked;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == DRAWABLE_PREP_COMEPLETE) {
                vpNewFeatures.setAdapter(new NewFeaturePagerAdapter(context, (Drawable[]) msg.obj, experienceNowClicked));
            }
        }
    }
}
