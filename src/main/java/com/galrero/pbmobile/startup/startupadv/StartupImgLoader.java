/*
 * Shows a startup image on a given view. A shared executor loads pbadv.png from the config folder
 * in the app's files directory, or a bundled resource if that file is absent. It then posts to the
 * main thread to make the view visible with that image as its background. dismiss hides the view
 * through the same main-thread queue.
 */
package com.galrero.pbmobile.startup.startupadv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class StartupImgLoader {
    private Context context;
    private Handler handler;
    private final View container;
    private final String fileName = "pbadv.png";
    private Drawable drawable_2;
    private final ExecutorService fileInitPool;
    private boolean isModular = false;

    public StartupImgLoader(Context context, View container, boolean isModular) {
        this.context = context;
        // Uses the main Looper so that every view change runs on the UI thread, whichever thread
        // calls.
        handler = new Handler(Looper.getMainLooper());
        this.container = container;
        fileInitPool = PbPublicExecutorServices.getPubService();
        this.isModular = isModular;
        // Loading starts as soon as the object is built.
        init();
    }

    public StartupImgLoader(Context context, View container) {
        this(context, container, false);
    }

    private void setupImg() {
        // With no view, the load is skipped and the drawable stays null.
        if (container == null) {
            return;
        }
        String path = context.getFilesDir().getAbsolutePath();
        // Resolves to <filesDir>/<CONF_PATH>/pbadv.png.
        File file = new File(path + "/" + PbGlobalData.CONF_PATH + "/" + fileName);
        if (file.exists()) {
            // If the file cannot be decoded, this yields null, and the view's background is
            // cleared.
            drawable_2 = Drawable.createFromPath(file.getAbsolutePath());
        } else {
            drawable_2 = context.getResources().getDrawable(R.drawable.pb_loading);
        }
    }

    public void dismiss() {
        // Queued on the main thread, so the hide runs in order after a show that init has already
        // posted.
        handler.post(() -> {
            if (container == null) {
                return;
            }
            container.setVisibility(View.GONE);
        });
    }

    private void init() {
        fileInitPool.execute(() -> {
            setupImg();
            handler.post(() -> {
                if (container == null) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                container.setBackground(getAdvDrawable());
            });
        });
    }

    /**
     * Returns null until the background load has set the drawable.
     */
    public Drawable getAdvDrawable() {
        return drawable_2;
    }
}
