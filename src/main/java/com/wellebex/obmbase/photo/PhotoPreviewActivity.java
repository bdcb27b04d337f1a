/*
 * Previews local images in a full-screen ViewPager and lets the user select or deselect them
 * against the shared LocalImageContainer singleton. The intent's index and resMode extras choose
 * the start page. They also choose whether pages come from all local images or from a copy of the
 * current selections. onCreate runs initView, initData and initListener in that order, since
 * initData needs the views and sets the first page before the change listener is attached. Tapping
 * submit with at least one selection returns RESULT_OK with doSubmit true. The PagePhotoLoader
 * created in initData is released in onDestroy.
 */
package com.wellebex.obmbase.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.brivinix.util.LogUtil;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.photo.adapter.PhotoPageAdapter;
import com.wellebex.obmbase.photo.entity.LocalImage;
import com.wellebex.obmbase.photo.loader.ImageScheduler;
import com.wellebex.obmbase.photo.loader.PagePhotoLoader;
import com.wellebex.obmbase.photo.utils.LocalImageContainer;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends android.app.Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "PhotoPreviewActivity";
    public static final String TAG_INDEX = "index";

    //查看筛选后的列表
    public static final int RES_MODE_SELECT = 1;
    //查看全部列表
    public static final int RES_MODE_ALL = 0;
    //数据来源模式
    public static final String TAG_RES_MODE = "resMode";

    private ViewPager viewPager;
    private View titleView, navView;
    private TextView submitText;
    private ImageView selectImg;
    private TextView titleText;

    private LocalImageContainer imageContainer;
    private List<LocalImage> imageList;
    /**
     * Index of the page on screen, kept by onPageSelect and used by click to find the image to
     * toggle.
     */
    private int currIndex;
    private PhotoPageAdapter pageAdapter;
    /**
     * Whether the title and nav bars are visible; starts true and is flipped by onClick.
     */
    private boolean showTitle = true;
    /**
     * Time in ms of the last limit toast, used to show it at most once per 5 seconds.
     */
    private long preHintTime;
    private PagePhotoLoader photoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsobm_activity_photo_preview);
        LogUtil.info(TAG, "onCreate: ");

        // Status and navigation bar colors can only be set from API 21, so older devices keep
        // their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.hs_obm_photo_title_bg_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // 底部导航栏
            getWindow().setNavigationBarColor(getResources().getColor(R.color.hs_obm_photo_nav_bg_color));
        }

        // Order matters: initData uses the views found by initView.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        viewPager = findViewById(R.id.hsobm_photo_preview_view_pager);
        titleText = findViewById(R.id.hsobm_photo_preview_title_text);
        submitText = findViewById(R.id.hsobm_photo_preview_submit_text);
        selectImg = findViewById(R.id.hsobm_photo_preview_select_img);
        titleView = findViewById(R.id.hsobm_photo_preview_title_view);
        navView = findViewById(R.id.hsobm_photo_preview_nav_view);
    }

    private void initData(){
        imageContainer = LocalImageContainer.getInstance();
        photoLoader = new PagePhotoLoader(ImageScheduler.getInstance());
        // The loader is started here and stopped in onDestroy.
        photoLoader.onCreate();

        // Missing extras default to index 0 and RES_MODE_ALL.
        currIndex = getIntent().getIntExtra(TAG_INDEX, 0);
        int resMode = getIntent().getIntExtra(TAG_RES_MODE, 0);
        LocalImageContainer container = LocalImageContainer.getInstance();
        if (resMode == RES_MODE_ALL){
            imageList = container.getLocalImages();
        }else {
           // Copies the current selections into a new list, so the pager keeps its own page set
           // while selections change in the container.
           imageList = new ArrayList<>();
           imageList.addAll(container.getSelectImages());
        }

        pageAdapter = new PhotoPageAdapter(imageList, photoLoader, this);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currIndex);
        // Called directly because the page listener is only attached later in initListener, so
        // setCurrentItem here does not reach onPageSelected.
        onPageSelect(currIndex);

        updateNavUI();
    }

    private void initListener(){
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        onPageSelect(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //启动图片预览Activity
    public static void startPhotoPreviewActivity(int index, int resMode, int requestCode, Activity activity){
        // Starts the preview for a result; requestCode comes back to the caller's
        // onActivityResult.
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(PhotoPreviewActivity.TAG_INDEX, index);
        intent.putExtra(PhotoPreviewActivity.TAG_RES_MODE, resMode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Handles the back, select and submit views by their ids.
     */
    public void click(View v){
        int id = v.getId();
        if (id == R.id.hsobm_photo_preview_back_view){
            finish();

        }else if (id == R.id.hsobm_photo_preview_select_view ){
            // Toggling updates both the container and the check icon of the current page.
            if (imageList.get(currIndex).isSelect()){
                imageContainer.cancelSelectImage(imageList.get(currIndex));
                selectImg.setImageResource(R.drawable.hsobm_photo_check_normal);
            }else {
                // A false result means the image was not added, and the toast names the
                // container's maximum.
                if(imageContainer.selectImage(imageList.get(currIndex))){
                    selectImg.setImageResource(R.drawable.hsobm_photo_check_select);
                }else {
                    long now = System.currentTimeMillis();
                    // Example: a refusal at time T shows the toast, one at T+3000 stays silent,
                    // and one at T+6000 shows it again. The return below skips updateNavUI.
                    if (now - preHintTime > 5000) {
                        Toast.makeText(getApplicationContext(), "最多选择" + imageContainer.getMaxImgNum() + "张图片", Toast.LENGTH_LONG).show();
                        preHintTime = now;
                    }
                    return;
                }
            }
            updateNavUI();

        }else if (id == R.id.hsobm_photo_preview_submit_text){
            //提交
            if (imageContainer.getSelectImages().size() == 0) return;//不能提交为空
            // The result carries no images, only the doSubmit flag.
            Intent intent = new Intent();
            intent.putExtra("doSubmit", true);//标识，是否提交
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Example: index 0 of 12 images sets the title to 1/12 and picks the icon from that image's
     * selected state.
     */
    private void onPageSelect(int index){
        currIndex = index;
        if (imageList.get(currIndex).isSelect()){
            selectImg.setImageResource(R.drawable.hsobm_photo_check_select);
        }else {
            selectImg.setImageResource(R.drawable.hsobm_photo_check_normal);
        }
        titleText.setText((currIndex + 1) + "/" + imageList.size());
    }


    /**
     * With selections, the submit text shows the count over the container's maximum on the light
     * background, e.g. 3 of 9 gives (3/9). With none, it shows the plain label in the normal
     * style.
     */
    private void updateNavUI(){
        int selectCount = imageContainer.getSelectImages().size();
        if (selectCount > 0){
            int textColor = getResources().getColor(R.color.hs_obm_preview_text_color_select);
            submitText.setTextColor(textColor);
            submitText.setText("确认(" + selectCount + "/" + imageContainer.getMaxImgNum() + ")");
            submitText.setBackgroundResource(R.drawable.hsobm_photo_table_submit_light);

        }else {
            int textColor = getResources().getColor(R.color.hs_obm_preview_text_color_normal);
            submitText.setTextColor(textColor);
            submitText.setText("确认");
            submitText.setBackgroundResource(R.drawable.hsobm_photo_table_submit_normal);
        }
    }

    /**
     * The activity is also given to PhotoPageAdapter, and each call switches the title and nav
     * bars together between visible and gone.
     */
    @Override
    public void onClick(View view) {
        //切换标题
        if (showTitle){
            showTitle = false;
            titleView.setVisibility(View.GONE);
            navView.setVisibility(View.GONE);
        } else {
            showTitle = true;
            titleView.setVisibility(View.VISIBLE);
            navView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loader started in initData.
        photoLoader.onDestroy();
    }
}
