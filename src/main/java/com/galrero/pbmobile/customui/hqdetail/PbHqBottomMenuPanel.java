/*
 * A horizontal bottom menu bar for a quote detail screen that lays out one button per data item
 * and, when there are more items than slots, gives one slot to a "more" button whose bottom dialog
 * shows the rest in a paged grid. setData copies the list and calls initView, which rebuilds the
 * bar and marks the dialog stale; showMoreMenuPop then rebuilds the dialog through initMoreMenuPop
 * and initMoreMenus. Clicks from the bar and from the grid both go through proceMenuItemsClick to
 * the registered BottomPanelCallback. onThemeChanged repaints the bar, the dialog, every grid
 * adapter and the page indicators. Separately, onShareClick fills share data beans and opens a
 * share sheet for a market detail activity.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.sharemanager.PbShareDataInterface;
import com.galrero.pbmobile.sharemanager.PbShareManager;
import com.galrero.pbmobile.stockdetail.PbHQDetailMenuSettingActivity;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own theme listener, so the host must forward theme changes to onThemeChanged for the
 * bar and dialog to repaint.
 */
public class PbHqBottomMenuPanel extends LinearLayout implements PbOnThemeChangedListener {
    private static final String TAG = "PbHqBottomMenuPanel";

    private BottomPanelCallback mBottomCallback = null;

    /**
     * Holds one adapter per dialog page; it is refilled on each initMoreMenus so theme changes
     * reach the current pages only.
     */
    private ArrayList<PbHqBottomMenuRecyclerAdapter> moreMenuRecyAdapter = new ArrayList<>();

    /**
     * Index of the selected dialog page, reset to 0 whenever the pages are rebuilt and read back
     * when indicators are repainted.
     */
    private int indicatorIndex = 0;
    /**
     * Number of slots in the bar; when the data has more items than this, the first slot is the
     * "more" button and only MaxBtn - 1 items are shown directly.
     */
    private int MaxBtn = 5;

    /**
     * Created only in the overflow branch of initView, so getMoreBtn returns null until the bar
     * has overflowed once.
     */
    private PbHqBottomBtn mMoreBtn;
    /**
     * Stays 0 until the panel's layout params give an exact width; while it is 0 the buttons share
     * the width by weight instead.
     */
    private int mBottomBtnWidthPx;
    private int mBottomBtnHeightPx;
    private boolean btnMatchParent = false;
    private boolean shouldInitPop = false; // 数据刷新后，下次打开更多菜单时需要重新生成弹窗布局
    private LinearLayout mBtnsWrapperLayout;
    private Dialog mDialog;
    private PbShareManager mManager;
    private PbShareDataInterface.WxDataBean mBean;
    private PbShareDataInterface.WxDataBean mBean_friend;
    private PbShareDataInterface.QQDataBean mQqDataBean;
    private ShapeDrawable mCheckedDrawable;
    private ShapeDrawable mUncheckedDrawable;

    /**
     * The panel's own copy of the caller's list, so later changes to the caller's list do not
     * reach the bar.
     */
    private ArrayList<PbHqBottomBtnData> mHqBottomBtnData;

    private LinearLayout mIndicatorLayout;

    private Activity mActivity;

    /**
     * The dialog grid is spanCount columns by maxLineCount rows, so one page holds 5 * 2 = 10
     * items.
     */
    int spanCount = 5;
    int maxLineCount = 2;

    private Context mContext;

    /**
     * Theme colours are looked up by key when a drawable is made, so every themed drawable is made
     * again here rather than recoloured.
     */
    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme(this);
        this.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(mContext, 1), "c_24_5", "c_24_11"));

        if (mBtnsWrapperLayout != null) {
            PbViewTools.traversalViewTheme(mBtnsWrapperLayout);
            mBtnsWrapperLayout.setBackground(PbThemeManager.getInstance().createHqMenuPopBgShape());
        }

        if (moreMenuRecyAdapter != null && moreMenuRecyAdapter.size() > 0) {
            for (int i = 0; i < moreMenuRecyAdapter.size(); i++) {
                moreMenuRecyAdapter.get(i).onThemeChange();
            }
        }

        // The indicator drawables are rebuilt first, then handed out again so the page at
        // indicatorIndex stays marked.
        if (mIndicatorLayout != null && mIndicatorLayout.getChildCount() > 0) {
            initDicatorDrawable();
            for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                ImageView imgItem = (ImageView) mIndicatorLayout.getChildAt(i);
                if (i == indicatorIndex) {
                    imgItem.setImageDrawable(mCheckedDrawable);
                } else {
                    imgItem.setImageDrawable(mUncheckedDrawable);
                }
            }
        }
    }

    /**
     * Searches only the direct children and returns the first button whose image resource matches,
     * or null; imgRes must not be null because equals is called on it.
     */
    public View getBottomViewByImgRes(String imgRes) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof PbHqBottomBtn) {
                PbHqBottomBtn childBtn = (PbHqBottomBtn) v;
                if (imgRes.equals(childBtn.getImgRes())) {
                    return childBtn;
                }
            }
        }
        return null;
    }

    public View getMoreBtn() {
        return mMoreBtn;
    }

    /**
     * The lower bound of 1 keeps the width division in initView from dividing by zero; the new
     * value applies at the next setData.
     */
    public void setMaxBtn(int maxbtn) {
        MaxBtn = Math.max(1, maxbtn);
    }

    public PbHqBottomMenuPanel(Context context) {
        this(context, null);
    }

    public PbHqBottomMenuPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * A null list gives an empty bar; the activity is needed later for the dialog, statistics and
     * the click store.
     */
    public void setData(Activity activity, ArrayList<PbHqBottomBtnData> datas) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        mActivity = activityWeakReference.get();
        if (mHqBottomBtnData == null) {
            mHqBottomBtnData = new ArrayList<>();
        } else {
            mHqBottomBtnData.clear();
        }
        if (datas != null) {
            mHqBottomBtnData.addAll(datas);
        }
        initView();
    }

    /**
     * Rebuilds the bar from scratch; shouldInitPop makes the next "more" click rebuild the dialog
     * from the new data.
     */
    private void initView() {
        shouldInitPop = true;
        if (getChildCount() > 0) {
            removeAllViews();
        }

        this.setOrientation(HORIZONTAL);
        this.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(mContext, 1), "c_24_5", "c_24_11"));

        // The panel must already have layout params from its parent when setData runs, because
        // their width and height are read without a null check.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams.width > 0) {
            // For example a fixed width of 1000 px with MaxBtn 5 gives each button 200 px.
            mBottomBtnWidthPx = layoutParams.width / MaxBtn;
            PbLog.d("exact parent width , mBottomBtnWidthPx=" + mBottomBtnWidthPx);
        }

        if (layoutParams.height > 0) {
            mBottomBtnHeightPx = layoutParams.height;
            PbLog.d("exact parent width , mBottomBtnHeightPx=" + mBottomBtnHeightPx);
        } else {
            // With no exact height, the height comes from a dimension resource.
            mBottomBtnHeightPx = (int) mContext.getResources().getDimension(R.dimen.pb_public_qh_detail_bottom_height);
            PbLog.d("default parent width , mBottomBtnHeightPx=" + mBottomBtnHeightPx);
        }

        LayoutParams params;
        if (mBottomBtnWidthPx > 0) {
            params = new LayoutParams(mBottomBtnWidthPx, mBottomBtnHeightPx);
            PbLog.d(TAG, "exact ");
        } else {
            // Weight 1 per button splits the width evenly when no exact width is known.
            params = new LayoutParams(0, mBottomBtnHeightPx, 1);
            PbLog.d(TAG, "weight ");
        }
        // When everything fits, all items are shown; for example 3 items with MaxBtn 5 give 3
        // buttons and a spacer.
        if (mHqBottomBtnData.size() <= MaxBtn) {
            for (int i = 0; i < mHqBottomBtnData.size(); i++) {
                View btn = createHqBottomBtn(mHqBottomBtnData.get(i));
                addView(btn, params);
            }
            if (!btnMatchParent) {//MATCH_PARENT时不加这个进行填充
                View btn = new View(mContext);
                // The spacer's weight is the number of empty slots, 5 - 3 = 2 in the example
                // above, so in weight mode the real buttons keep the size of one slot each.
                params = new LayoutParams(0, mBottomBtnHeightPx, MaxBtn - mHqBottomBtnData.size());
                btn.setLayoutParams(params);
                addView(btn);
            }
        } else {
            mMoreBtn = new PbHqBottomBtn(mContext);
            mMoreBtn.setText(mContext.getString(R.string.statis_label_menu_more));
            mMoreBtn.setImageResFromDrawable("pb_hq_qh_more_button");
            // The "new" mark stays on the "more" button until a click on it has been stored once.
            mMoreBtn.setShowNew(!PbHQMenuManger.getInstance(mActivity).getMoreClicked());
            addView(mMoreBtn, params);

            mMoreBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbBaiduMonitor.onEvent(mActivity, mContext.getString(R.string.statis_id_hq_detail_item), mContext.getString(R.string.statis_label_menu_more));
                    showMoreMenuPop();
                    mMoreBtn.setShowNew(false);
                    PbHQMenuManger.getInstance(mActivity).saveMoreClicked();
                }
            });

            for (int i = 0; i < MaxBtn - 1; i++) {
                View btn = createHqBottomBtn(mHqBottomBtnData.get(i));
                addView(btn, params);
            }
        }

        // If the dialog is open while the data changes, its pages are rebuilt at once so it does
        // not keep showing the old items.
        if (mActivity != null && mDialog != null && mDialog.isShowing()) {
            initMoreMenus();
        }

    }

    //创建底部按钮
    private PbHqBottomBtn createHqBottomBtn(PbHqBottomBtnData data) {

        PbHqBottomBtn btn = new PbHqBottomBtn(mContext);
        btn.setTag(data);
        btn.setImageResFromPbres(data.imageRes);
        btn.setText(data.textStr);
        btn.setShowNew(data.bNew);
        // The handler reads the data back from the view tag, then clears the "new" mark on this
        // button only.
        btn.setOnClickListener(v -> {
            proceMenuItemsClick((PbHqBottomBtnData) v.getTag());
            btn.setShowNew(false);
        });
        return btn;
    }

    //处理菜单点击
    private void proceMenuItemsClick(PbHqBottomBtnData data) {
        if (null != data) {
            PbBaiduMonitor.onEvent(mActivity, mContext.getString(R.string.statis_id_hq_detail_item), data.textStr);
        }
        if (mBottomCallback != null)
            mBottomCallback.onBottomPanelClick(data);

        PbHQMenuManger.getInstance(mActivity).saveMenuClicked(data);
    }

    /**
     * 显示更多菜单pop
     */
    private void showMoreMenuPop() {
        // Without an activity from setData no dialog can be made, so the click does nothing.
        if (mActivity == null) {
            return;
        }
        // The dialog is made lazily on first use and again after each data refresh, then reused
        // while the data is unchanged.
        if (mDialog == null || shouldInitPop) {
            initMoreMenuPop();
            shouldInitPop = false;
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 初始化更多菜单pop
     */
    private void initMoreMenuPop() {
        // Inflated with no parent because it becomes the dialog window's content view below.
        mBtnsWrapperLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.pb_hq_pop_more_menu, null, false);
        mBtnsWrapperLayout.setBackground(PbThemeManager.getInstance().createHqMenuPopBgShape());

        mBtnsWrapperLayout.findViewById(R.id.pb_bottom_menu_setting_rv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PbBaiduMonitor.onEvent(mActivity, mContext.getString(R.string.statis_id_hq_detail_item), mContext.getString(R.string.statis_label_menu_setting));
                Intent mIntent = new Intent(mContext, PbHQDetailMenuSettingActivity.class);
                mContext.startActivity(mIntent);
                closePop();
            }
        });

        mBtnsWrapperLayout.findViewById(R.id.pb_bottom_menu_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });
        //初始化内容
        initMoreMenus();
        // Each rebuild makes a new Dialog that replaces the one held before.
        mDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(mBtnsWrapperLayout);
        // The sheet spans the full screen width and sits at the bottom with its content's height.
        window.setLayout(PbViewTools.getScreenSize(mActivity).widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //初始化更多item
    private void initMoreMenus() {
        if (moreMenuRecyAdapter == null) {
            moreMenuRecyAdapter = new ArrayList<>();
        } else {
            moreMenuRecyAdapter.clear();
        }
        //跳过底部栏已显示的按钮
        List<PbHqBottomBtnData> list = mHqBottomBtnData.subList(Math.min(MaxBtn - 1, mHqBottomBtnData.size()), mHqBottomBtnData.size());
        // Worked example: 13 overflow items with 10 per page give fullPagerCount 1,
        // restElementCount 3 and pagerCount 2.
        int elementSize = maxLineCount * spanCount;
        int fullPagerCount = list.size() / elementSize;
        int restElementCount = list.size() % elementSize;
        int pagerCount = restElementCount == 0 ? fullPagerCount : fullPagerCount + 1;
        int maxLaunchLine = maxLineCount;

        ArrayList<RecyclerView> pagerItemLayouts = new ArrayList<>();

        for (int i = 0; i < fullPagerCount; i++) {
            pagerItemLayouts.add(generateRecyclerView(list.subList(i * elementSize, (i + 1) * elementSize)));
        }
        // With a single page the line count is rest / spanCount + 1, kept at least maxLineCount;
        // for 3 items that is 3 / 5 + 1 = 1, so 2 lines remain.
        if (pagerCount == 1) maxLaunchLine = Math.max(restElementCount / spanCount + 1, maxLaunchLine);
        if (pagerCount > fullPagerCount) {
            pagerItemLayouts.add(generateRecyclerView(list.subList(fullPagerCount * elementSize, list.size())));
        }
        ViewPager viewPager = mBtnsWrapperLayout.findViewById(R.id.pb_bottom_menu_viewpager);
        // The pager has no measured height of its own, so it is given icon height times the line
        // count.
        viewPager.getLayoutParams().height = (int) getResources().getDimension(R.dimen.pb_menu_icon_height) * maxLaunchLine;
        viewPager.setAdapter(new PbBottomMenuPagerAdapter(mContext, pagerItemLayouts));

        mIndicatorLayout = mBtnsWrapperLayout.findViewById(R.id.pb_bottom_menu_indicator_layout);
        mIndicatorLayout.removeAllViews();

        // A page indicator is shown only when there are at least two pages.
        if (pagerCount <= 1) {
            mIndicatorLayout.setVisibility(GONE);
        } else {
            mIndicatorLayout.setVisibility(VISIBLE);
            initDicatorDrawable();
            for (int i = 0; i < pagerCount; i++) {
                // Reset so the stored selection matches the first indicator, which is created
                // checked.
                indicatorIndex = 0;
                PbImageView imgItem = generateIndicatorItem(i == 0);
                mIndicatorLayout.addView(imgItem);
                // A copy of the loop index is captured so each indicator opens its own page.
                int index = i;
                imgItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
            }
        }
        // initMoreMenus can run again on the same inflated layout from initView, so old listeners
        // are cleared to keep them from piling up.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The loop uses pagerCount from this build, which matches the number of indicators
                // just added.
                if (mIndicatorLayout.getVisibility() == VISIBLE) {
                    indicatorIndex = position;
                    for (int i = 0; i < pagerCount; i++) {
                        ImageView imgItem = (ImageView) mIndicatorLayout.getChildAt(i);
                        if (i == indicatorIndex) {
                            imgItem.setImageDrawable(mCheckedDrawable);
                        } else {
                            imgItem.setImageDrawable(mUncheckedDrawable);
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds 10 by 3 dp bars with 2 dp corners in two theme colours, one for the selected page and
     * one for the others.
     */
    private void initDicatorDrawable() {
        float radius = PbViewTools.dip2px(2);
        float[] radiusArr = {radius, radius, radius, radius, radius, radius, radius, radius};
        mCheckedDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(radiusArr, 0, "c_21_2", "c_21_2");
        mCheckedDrawable.setIntrinsicWidth(PbViewTools.dip2px(10));
        mCheckedDrawable.setIntrinsicHeight(PbViewTools.dip2px(3));
        mUncheckedDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(radiusArr, 0, "c_21_3", "c_21_3");
        mUncheckedDrawable.setIntrinsicWidth(PbViewTools.dip2px(10));
        mUncheckedDrawable.setIntrinsicHeight(PbViewTools.dip2px(3));
    }

    //产生下标点
    private PbImageView generateIndicatorItem(boolean isChecked) {
        PbImageView img = new PbImageView(mContext);
        // Each 16 by 20 dp cell centres a 10 dp bar, which leaves the spacing between indicators.
        LayoutParams params = new LayoutParams(PbViewTools.dip2px(16), PbViewTools.dip2px(20));
        img.setLayoutParams(params);
        img.setImageDrawable(isChecked ? mCheckedDrawable : mUncheckedDrawable);
        img.setScaleType(ImageView.ScaleType.CENTER);
        return img;
    }

    //生成一个recyclerView
    private RecyclerView generateRecyclerView(List<PbHqBottomBtnData> data) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        PbHqBottomMenuRecyclerAdapter adapter = new PbHqBottomMenuRecyclerAdapter(mContext, data);
        adapter.setOnItemClickListener(new PbHqBottomMenuRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, PbHqBottomBtnData btn) {
                // With no callback set, a grid click only closes the dialog; no statistics are
                // sent and no click is stored.
                if (mBottomCallback != null) {
                    proceMenuItemsClick(btn);
                    // The "new" flag is cleared on the shared data object, so the bar also sees it
                    // at its next rebuild.
                    btn.bNew = false;
                    adapter.notifyDataSetChanged();
                }
                closePop();
            }
        });
        recyclerView.setAdapter(adapter);
        moreMenuRecyAdapter.add(adapter);
        return recyclerView;
    }

    private void closePop() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The pages are built ahead of time, so instantiateItem only attaches the stored view and
     * destroyItem detaches it, and the same RecyclerView is reused when a page comes back.
     */
    static class PbBottomMenuPagerAdapter extends PagerAdapter {
        ArrayList<RecyclerView> pagerItemLayouts;
        Context context;

        public PbBottomMenuPagerAdapter(Context context, ArrayList<RecyclerView> data) {
            this.context = context;
            this.pagerItemLayouts = data;
        }

        @Override
        public int getCount() {
            return pagerItemLayouts == null ? 0 : pagerItemLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity is
            // enough to match them.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public RecyclerView instantiateItem(ViewGroup container, int position) {
            RecyclerView rv = pagerItemLayouts.get(position);
            container.addView(rv);
            return rv;
        }
    }

    /**
     * 菜单点击回调函数
     */
    public interface BottomPanelCallback {

        public void onBottomPanelClick(PbHqBottomBtnData data);
    }

    public void setBottomCallback(BottomPanelCallback callback) {
        mBottomCallback = callback;
    }

    /**
     * WeChat beans for two destinations are built only when WeChat sharing is on, and a QQ bean
     * only when QQ sharing is on; all beans, set or not, are passed to a new share manager.
     */
    private void initShare(Activity activity) {
        if (PbGlobalData.getInstance().supportWXShare()) {
            mBean = new PbShareDataInterface.WxDataBean();
            mBean.desType = "0";
            mBean.contentType = "1";
            mBean.appid = PbGlobalData.getInstance().getWXAppID();
            mBean.typeName = "微信";
            mBean.iconRes = R.drawable.pb_share_icon_wx_tofriend;
            mBean.activity = activity;
            mBean_friend = new PbShareDataInterface.WxDataBean();
            mBean_friend.desType = "1";
            mBean_friend.contentType = "1";
            mBean_friend.appid = PbGlobalData.getInstance().getWXAppID();
            mBean_friend.typeName = "朋友圈";
            mBean_friend.iconRes = R.drawable.pb_share_icon_wx_friends;
            mBean_friend.activity = activity;
        }
        if (PbGlobalData.getInstance().supportQQShare()) {
            mQqDataBean = new PbShareDataInterface.QQDataBean();
            mQqDataBean.activity = activity;
            mQqDataBean.appid = PbGlobalData.getInstance().getQQAppID();
            mQqDataBean.typeName = "QQ";
            mQqDataBean.iconRes = R.drawable.pb_share_icon_qq;
            mQqDataBean.contentType = "1";
        }
        mManager = new PbShareManager();
        mManager.setDatas(mBean, mBean_friend, mQqDataBean);
    }

    /**
     * Sharing runs only for a market detail activity with sharing on; the record name of that
     * activity becomes the share title.
     */
    public void onShareClick(Activity activity) {
        if (null == activity) {
            return;
        }

        if (PbGlobalData.getInstance().supportShare()) {
            if (activity instanceof PbMarketDetailActivity) {
                PbMarketDetailActivity act = (PbMarketDetailActivity) activity;
                initShare(activity);
                // Each supported platform gets its title, and with neither on the sheet is not
                // shown.
                if (PbGlobalData.getInstance().supportWXShare()) {
                    mBean.title = act.getCurrentRecordName();
                    mBean_friend.title = act.getCurrentRecordName();
                }
                if (PbGlobalData.getInstance().supportQQShare()) {
                    mQqDataBean.title = act.getCurrentRecordName();
                } else if (!PbGlobalData.getInstance().supportWXShare()) {
                    return;
                }
                // The share sheet is anchored on the activity's decor view.
                mManager.show(act.getWindow().getDecorView(), act);
            }
        }
    }

    /**
     * The share manager's models are cleared when the panel leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mManager != null) {
            mManager.clearShareModels();
        }
    }
}
