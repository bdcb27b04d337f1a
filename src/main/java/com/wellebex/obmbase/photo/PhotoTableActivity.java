/*
 * Shows a grid of the device's JPEG and PNG images from the media store, lets the user pick up to
 * a limit, and passes the processed picks to the LightJSAPI held by SelectDialog. onCreate reads
 * the limits from the intent, resets the shared LocalImageContainer, builds the loader and
 * adapter, and starts a worker thread for the media query. Results reach the adapter on the UI
 * thread in at most two batches. Selection state lives in LocalImageContainer, which the preview
 * screens read too, so the grid and nav bar are refreshed whenever another screen returns. Submit
 * turns the selection into a JSONArray on a worker thread, then posts it back and finishes.
 */
package com.wellebex.obmbase.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivinix.util.LogUtil;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.photo.adapter.PhotoAdapter;
import com.wellebex.obmbase.photo.entity.LocalImage;
import com.wellebex.obmbase.photo.loader.ImageScheduler;
import com.wellebex.obmbase.photo.loader.TablePhotoLoader;
import com.wellebex.obmbase.photo.utils.LocalImageContainer;
import com.wellebex.obmbase.photo.utils.SelectPhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// 图片列表页
public class PhotoTableActivity extends Activity implements PhotoAdapter.PhotoAdapterCallback {

    private static final String TAG = "PhotoTableActivity";

    private GridView gridView; // 图片列表
    private TextView previewText; // 预览
    private TextView submitText; // 提交

    private TablePhotoLoader photoLoader;
    private PhotoAdapter photoAdapter;

    // 需要的图片大小
    private int maxImgSize;

    /**
     * Time in milliseconds of the last "too many images" toast, so that the toast appears at most
     * once every 5 seconds.
     */
    private long preHintTime; // 提示上次时间
    private ProgressDialog m_pDialog;

    // 滚动相关
    private VelocityTracker velocityTracker; // 速度监听
    /**
     * Kept current by onScroll and copied into gridFlingStartIndex when a fling begins, so
     * refreshItem can tell how far the fling moved.
     */
    private int gridCurrStartIndex; // 当前的起始元素
    private int gridVisibleItemCount; // 一屏显示的元素
    // 上次滑动的状态
    private int preScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    // 当前正在拖影的时候的起始元素
    private int gridFlingStartIndex;

    // 最小照片大小
    private final int MIN_PHOTO_SIZE = 10*1024;
    // 最大照片大小
    private final int MAX_PHOTO_SIZE = (int)(12*1024*1024);

    /**
     * Carries the submit result from the worker thread back to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True only between onCreate and onDestroy; every posted UI callback checks it so that a late
     * background result does not touch the adapter or dialog of a destroyed activity.
     */
    private boolean viewValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsobm_activity_select_photo);

        LogUtil.info(TAG, "onCreate: ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.hs_obm_photo_title_bg_color));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.hs_obm_photo_nav_bg_color));
        }

        viewValid = true;

        // Defaults are 9 images and a maxImgSize of 200; maxImgSize is capped at 2000 and later
        // passed unchanged to SelectPhotoUtils.imageHandle.
        int maxImgNum = getIntent().getIntExtra("maxImgNum", 9);
        maxImgSize = getIntent().getIntExtra("maxImgSize", 200);
        if (maxImgSize > 2000) {
            maxImgSize = 2000;
        }

        // The container outlives this activity, so the limit is set and any images or selections
        // left from an earlier session are cleared before the grid is filled.
        LocalImageContainer.getInstance().setMaxImgNum(maxImgNum);

        LocalImageContainer.getInstance().clearData();

        gridView = (GridView)findViewById(R.id.hsobm_photo_grid_view);
        previewText = (TextView)findViewById(R.id.hsobm_photo_table_preview_text);
        submitText = (TextView)findViewById(R.id.hsobm_photo_table_submit_text);

        // 初始化调度器
        ImageScheduler.getInstance().init();
        // 创建加载器
        photoLoader = new TablePhotoLoader(ImageScheduler.getInstance());
        // The loader's onCreate and onDestroy are paired with this activity's own lifecycle.
        photoLoader.onCreate();

        photoAdapter = new PhotoAdapter(this, photoLoader, this);

        gridView.setAdapter(photoAdapter);
        // Obtained once per activity and recycled in onDestroy; the touch listener feeds it DOWN
        // and MOVE events.
        velocityTracker = VelocityTracker.obtain();

        initListener();

        // Starts the background media query; the view argument is not used.
        getLocalImages(null);
    }

    private void initListener() {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter receives every scroll state change, not only the ones handled below.
                photoAdapter.updateScrollState(scrollState);
                if (scrollState == SCROLL_STATE_FLING) {
                    // 如果有可能出现快速移动
                    gridFlingStartIndex = gridCurrStartIndex;
                }
                // Only a fling that comes to rest triggers refreshItem; a drag that ends in idle
                // without a fling does not.
                if (scrollState == SCROLL_STATE_IDLE
                        && preScrollState == SCROLL_STATE_FLING) {
                    refreshItem();
                }
                preScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                gridVisibleItemCount = visibleItemCount;
                gridCurrStartIndex = firstVisibleItem;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 启动预览界面
                try {
                    // Looks up the androidx ViewPager class at runtime; if it is present the
                    // pager-based preview opens at the tapped position, otherwise the single-image
                    // preview is used.
                    Class.forName("androidx.viewpager.widget.ViewPager");
                    PhotoPreviewActivity.startPhotoPreviewActivity(
                            position, 0, 101, PhotoTableActivity.this);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();

                    SinglePhotoPreviewActivity.startSinglePhotoPreviewActivity(position, PhotoTableActivity.this);
                }
            }
        });

        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // A units value of 1 gives the velocity in pixels per millisecond, which
                        // the adapter receives on finger lift or cancel.
                        velocityTracker.computeCurrentVelocity(1);
                        float yVelocity = velocityTracker.getYVelocity();
                        photoAdapter.updateYVelocity(yVelocity);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        velocityTracker.addMovement(event);
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        velocityTracker.addMovement(event);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the GridView still scrolls and
                // reports item clicks.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so that callbacks still queued from the worker threads return early.
        viewValid = false;

        ImageScheduler.getInstance().release();
        LocalImageContainer.getInstance().clearData();

        photoLoader.onDestroy();
        velocityTracker.recycle();
    }

    /**
     * Runs the media store query on a new thread because the query and the per-row file checks can
     * be slow.
     */
    public void getLocalImages(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getContentResolverPhoto(getApplicationContext());
            }
        }).start();
    }

    /**
     * After a fling, reloads images in the visible cells the fling brought into view. Each child's
     * tag holds its data index as a string, and cells tagged need_refresh are always reloaded.
     * Example: a fling starts at index 40 with 20 cells visible and stops at 100, so isNext is
     * true and every cell with an index above 60 (here 100 to 119) is reloaded. Scrolling up
     * reloads only cells whose index is below the fling start.
     */
    private void refreshItem() {
        if (gridFlingStartIndex == gridCurrStartIndex) {
            // 没有滚动
            return;
        }

        boolean isNext = gridFlingStartIndex < gridCurrStartIndex;

        int itemCount = gridView.getChildCount();

        List<LocalImage> localImages = LocalImageContainer.getInstance().getLocalImages();

        for (int idx=0;idx<itemCount;idx++) {
            View itemView = gridView.getChildAt(idx);
            Object obj = itemView.getTag();
            if (obj == null) {
                continue;
            }

            // The tag must be a decimal index; anything else makes parseInt throw.
            int currIdx = Integer.parseInt(obj.toString());

            obj = itemView.getTag(R.id.hsobm_photo_need_refresh);
            if (Boolean.TRUE.equals(obj)) {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.hsobm_photo_grid_item_img);
                LocalImage img = localImages.get(currIdx);
                photoLoader.load(imageView,
                        img,
                        imageView.getWidth(),
                        imageView.getHeight(),
                        R.drawable.hsobm_select_photo_placeholder,
                        0);
                continue;
            }
            // Skips cells whose index is past the end of the loaded list.
            if (currIdx >= localImages.size()) {
                continue;
            }

            if (isNext) {
                if (currIdx > gridFlingStartIndex + gridVisibleItemCount) {
                    // 加载
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.hsobm_photo_grid_item_img);
                    LocalImage img = localImages.get(currIdx);
                    photoLoader.load(imageView,
                            img,
                            imageView.getWidth(),
                            imageView.getHeight(),
                            R.drawable.hsobm_select_photo_placeholder,
                            0);
                }
            } else {
                if (currIdx < gridFlingStartIndex) {
                    // 加载
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.hsobm_photo_grid_item_img);
                    LocalImage img = localImages.get(currIdx);
                    photoLoader.load(imageView,
                            img,
                            imageView.getWidth(),
                            imageView.getHeight(),
                            R.drawable.hsobm_select_photo_placeholder,
                            0);
                }
            }
        }
    }

    /**
     * Queries id, path, size and display name for JPEG and PNG images, newest modification first.
     * It keeps rows between MIN_PHOTO_SIZE and MAX_PHOTO_SIZE whose file still exists, and
     * delivers them in two batches.
     */
    private void getContentResolverPhoto(Context context) {
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DISPLAY_NAME,
        };
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver
                .query(contentUri, columns,
                        MediaStore.Images.Media.MIME_TYPE+" in(?, ?, ?)",
                        new String[] {"image/jpeg", "image/png", "image/jpg"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");

        int pathIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int sizeIdx = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);

        // The shared list is emptied here on the worker thread before any batch is added.
        final List<LocalImage> localImages = LocalImageContainer.getInstance().getLocalImages();
        localImages.clear();

        // 用于显示的照片，当大于200张的时候显示一次
        final List<LocalImage> displayImages = new ArrayList<>();

        // Despite its name, this becomes true once the early batch has been delivered, so the
        // early flush happens only once.
        boolean isFirst = false;

        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                long size = cursor.getLong(sizeIdx);
                // Both bounds are inclusive: 10,240 to 12,582,912 bytes. A 5,000-byte image is
                // skipped.
                if (size < MIN_PHOTO_SIZE || size > MAX_PHOTO_SIZE) {
                    // 图片太小，图片过大
                    continue;
                }

                String path = cursor.getString(pathIdx);
                if (path == null) {
                    continue;
                }

                // Media store rows can point to files that have since been deleted; such rows are
                // dropped.
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }

                int mediaId = cursor.getInt(idIdx);

                LocalImage item = new LocalImage();
                item.setPath(path);
                item.setSize(size);
                item.setMediaId(mediaId);
                displayImages.add(item);

                count ++;

                // 直接刷新一次，提高用户体验
                if (!isFirst && count > 200) {
                    localImages.addAll(displayImages);
                    final List<LocalImage> data = new ArrayList<>();
                    data.addAll(displayImages);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!viewValid) {
                                return;
                            }
                            photoAdapter.addPhotos(data);
                        }
                    });
                    displayImages.clear();
                    isFirst = true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Delivers whatever is left. With 200 or fewer kept images this is the only batch, and
        // with none the adapter receives an empty list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!viewValid) {
                    return;
                }
                localImages.addAll(displayImages);
                photoAdapter.addPhotos(displayImages);
            }
        });
    }

    /**
     * Called by the adapter when a cell is toggled. If selectImage refuses the image, the user
     * gets a throttled toast and nothing is redrawn. Example: a refusal at 0 ms shows the toast,
     * one at 3,000 ms is silent, and one at 6,000 ms shows it again.
     */
    @Override
    public void onPhotoStateChanged(LocalImage image, boolean isSelect) {
        LocalImageContainer localImageContainer = LocalImageContainer.getInstance();
        if (isSelect) {
            if (!localImageContainer.selectImage(image)) {
                long currTime = System.currentTimeMillis();
                if (currTime - preHintTime > 5000) {
                    Toast.makeText(getApplicationContext(), "最多选择"+localImageContainer.getMaxImgNum()+"张图片", Toast.LENGTH_LONG).show();
                    preHintTime = currTime;
                }
                return;
            }
        } else {
            localImageContainer.cancelSelectImage(image);
        }

        photoAdapter.notifyDataSetChanged();

        updateNavUI();
    }

    // 退出
    public void doExit(View view) {
        finish();
    }

    // 预览
    public void doPreview(View view) {
        // Does nothing when no image is selected.
        List<LocalImage> selectImages = LocalImageContainer.getInstance().getSelectImages();
        if (selectImages.size() > 0) {
            try {
                Class.forName("androidx.viewpager.widget.ViewPager");
                PhotoPreviewActivity.startPhotoPreviewActivity(0, 1, 101, PhotoTableActivity.this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                SinglePhotoPreviewActivity.startSinglePhotoPreviewActivity(0, PhotoTableActivity.this);
            }
        }
    }

    // 提交
    public void doSubmit(View view) {
        handleSubmit();
    }

    // 更新导航
    private void updateNavUI() {
        LocalImageContainer instance = LocalImageContainer.getInstance();
        int size = instance.getSelectImages().size();
        int textColor;
        if (size > 0) {
            // 可以点击
            textColor = getResources().getColor(R.color.hs_obm_preview_text_color_select);
            previewText.setTextColor(textColor);
            submitText.setTextColor(textColor);
            submitText.setText("确认("+size+"/"+instance.getMaxImgNum()+")");
            submitText.setBackgroundResource(R.drawable.hsobm_photo_table_submit_light);
        } else {
            // 不能点击
            textColor = getResources().getColor(R.color.hs_obm_preview_text_color_normal);
            previewText.setTextColor(textColor);
            submitText.setTextColor(textColor);
            submitText.setText("确认");
            submitText.setBackgroundResource(R.drawable.hsobm_photo_table_submit_normal);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result because the shared container may have changed while the other
        // screen was on top. A returned doSubmit extra then submits directly from here.
        photoAdapter.notifyDataSetChanged();
        updateNavUI();

        if (data == null) {
            return;
        }
        boolean doSubmit = data.getBooleanExtra("doSubmit", false);
        if (doSubmit) {
            handleSubmit();
        }
    }

    /**
     * Does nothing when nothing is selected. Otherwise it shows a progress dialog and runs
     * imageHandle off the main thread with maxImgSize. It then posts the JSONArray to the main
     * thread, where it is sent to the LightJSAPI if one exists, before the dialog is dismissed and
     * the activity finished.
     */
    private void handleSubmit() {
        final LocalImageContainer imageContainer = LocalImageContainer.getInstance();
        if (imageContainer.getSelectImages().size() == 0) {
            // 没有选择照片
            return;
        }

        m_pDialog = DialogTools.progressDialog(this, "正在处理图片 ...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONArray array = SelectPhotoUtils.imageHandle(getApplicationContext(),
                        imageContainer.getSelectImages(),
                        maxImgSize);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!viewValid) {
                            return;
                        }

                        LightJSAPI light = SelectDialog.getInstenes().getLightJSAPI();
                        if (light != null) {
                            light.sendImgArrayResult(array);
                        }
                        m_pDialog.dismiss();

                        finish();
                    }
                });
            }
        }).start();
    }
}
