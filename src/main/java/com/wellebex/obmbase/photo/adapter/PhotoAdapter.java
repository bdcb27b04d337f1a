/*
 * Backs a four-column photo grid in which each cell shows a square thumbnail from
 * TablePhotoLoader, a cover tinted by selection state, a check image and a selection-number badge.
 * The host fills it through showPhotos or addPhotos. It also pushes the list's scroll state and
 * vertical velocity through updateScrollState and updateYVelocity. During a fast fling, getView
 * shows only a placeholder and starts no loads. Tapping a cell's select area does not touch the
 * LocalImage; it reports the requested state to PhotoAdapterCallback, which decides whether to
 * change the select index and refresh the grid.
 */
package com.wellebex.obmbase.photo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.obmbase.R;
import com.wellebex.obmbase.photo.entity.LocalImage;
import com.wellebex.obmbase.photo.loader.TablePhotoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private static final String TAG = "PhotoAdapter";

    private Context mContext;

    /**
     * Owned list that positions index into; showPhotos replaces its contents and addPhotos appends
     * to it, and both notify the list view.
     */
    private List<LocalImage> dataList = new ArrayList<>();
    private TablePhotoLoader photoLoader;
    private PhotoAdapterCallback callback;
    private int itemWidth;
    private int itemHeight;
    private int normalCoverColor;
    private int selectCoverColor;

    /**
     * The directory TablePhotoLoadTask writes thumbnails to, one file per uuid.
     * getExternalCacheDir can return null, in which case new File(null, uuid) treats the uuid as a
     * relative path.
     */
    private File cacheDir;

    /**
     * Starts at 0, which is AbsListView's SCROLL_STATE_IDLE, so the first binds load images.
     * yVelocity is kept as an absolute value so that flings in either direction count.
     */
    private int scrollState = 0;
    private float yVelocity = 0;

    public PhotoAdapter(Context context, TablePhotoLoader photoLoader, PhotoAdapterCallback callback) {
        super();
        mContext = context;
        cacheDir = context.getExternalCacheDir();
        this.photoLoader = photoLoader;
        this.callback = callback;
        //计算图片宽高
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Removes three 2dp gaps between the four columns and splits the rest evenly. For example,
        // at 1080px width and density 3 this gives (1080 - 18) / 4 = 265.5, which truncates to
        // 265.
        itemWidth = (int) ((dm.widthPixels - dm.density * 2 * 3) / 4);
        itemHeight = itemWidth;
        //加载背景色
        normalCoverColor = context.getResources().getColor(R.color.hs_obm_photo_cover_bg_normal);
        selectCoverColor = context.getResources().getColor(R.color.hs_obm_photo_cover_bg_select);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView photoView;
        View coverView;
        // Heights are set only on freshly inflated cells; a recycled cell keeps the height it got
        // when it was inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.hsobm_layout_photo_item, null);
            //代码设置图片宽高
            photoView = convertView.findViewById(R.id.hsobm_photo_grid_item_img);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView
                    .getLayoutParams();
            lp.height = itemHeight;
            coverView = convertView.findViewById(R.id.hsobm_photo_grid_item_cover_view);
            lp = (RelativeLayout.LayoutParams) coverView
                    .getLayoutParams();
            lp.height = itemHeight;
        } else {
            photoView = convertView.findViewById(R.id.hsobm_photo_grid_item_img);
            coverView = convertView.findViewById(R.id.hsobm_photo_grid_item_cover_view);
        }
        View selectView = convertView.findViewById(R.id.hsobm_photo_grid_item_select_view);
        ImageView selectImg = convertView.findViewById(R.id.hsobm_photo_grid_item_select_img);
        TextView indexText = convertView.findViewById(R.id.hsobm_photo_grid_item_index_text);
        //初始状态
        convertView.setTag(String.valueOf(position));//tag用位置信息标识
        final LocalImage localImage = dataList.get(position);
        // Clearing the image view's tag makes a TablePhotoDisplayTask still in flight for the old
        // uuid fail its tag match and drop its result. It also means TablePhotoLoader will not
        // skip this image on the next bind.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && yVelocity > 10) {
            //快速滑动状态，仅显示占位图
            photoView.setImageResource(R.drawable.hsobm_select_photo_placeholder);
            photoView.setTag(null);
            // Records that this cell shows only a placeholder, so the cell needs its image loaded
            // once scrolling slows.
            convertView.setTag(R.id.hsobm_photo_need_refresh, true);
        } else {
            convertView.setTag(R.id.hsobm_photo_need_refresh, false);
            //非滑动状态，根据缓存情况控制显示
            File cacheFile = new File(cacheDir, localImage.getUuid());
            // When a cached thumbnail exists, passing 0 as the placeholder leaves the current
            // image in place until the cached bitmap is posted. The file name matches the uuid
            // TablePhotoLoadTask saves under.
            if (cacheFile.exists()) {
                photoLoader.load(photoView, localImage, itemWidth, itemHeight,
                        R.drawable.hsobm_select_photo_placeholder, 0);
            } else {
                photoLoader.load(photoView, localImage, itemWidth, itemHeight,
                        R.drawable.hsobm_select_photo_placeholder,
                        R.drawable.hsobm_select_photo_placeholder);
            }
        }
        //设置选择状态
        if (localImage.isSelect()) {
            int selectIndex = localImage.getSelectIndex();
            coverView.setBackgroundColor(selectCoverColor);
            selectImg.setImageResource(R.drawable.hsobm_photo_check_select);
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(String.valueOf(selectIndex));
        } else {
            coverView.setBackgroundColor(normalCoverColor);
            selectImg.setImageResource(R.drawable.hsobm_photo_check_normal);
            indexText.setVisibility(View.GONE);
        }
        //设置选择点击事件
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localImage.isSelect()) {//当前是选中，则操作反选
                    callback.onPhotoStateChanged(localImage, false);
                } else {
                    callback.onPhotoStateChanged(localImage, true);
                }
            }
        });
        return convertView;

    }

    public void showPhotos(List<LocalImage> images){
        dataList.clear();
        dataList.addAll(images);
        notifyDataSetChanged();
    }

    public void addPhotos(List<LocalImage> images){
        dataList.addAll(images);
        notifyDataSetChanged();
    }

    public void updateScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void updateYVelocity(float yVelocity) {
        this.yVelocity = Math.abs(yVelocity);
    }

    public interface PhotoAdapterCallback {

        void onPhotoStateChanged(LocalImage localImage, boolean selected);

    }
}
