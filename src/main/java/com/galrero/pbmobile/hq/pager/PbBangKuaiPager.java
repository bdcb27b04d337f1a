/*
 * Shows a sector quote list in a pull-to-refresh list view under a two-column header. Scrolling,
 * sorting and refresh events are passed on to the owning fragment through its request methods and
 * public index fields. initData inflates the layout, and bindViews builds the adapter and the
 * header before colors and fonts are applied. Header clicks drive a per-column state machine held
 * in mCurrentButtonState, which decides the sort request to send. The row list mDatas comes from
 * the constructor and is handed to the adapter.
 */
package com.galrero.pbmobile.hq.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.PbBasePager;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.PbGuPiaoFragment;
import com.galrero.pbmobile.hq.adapter.PbBkHQListAdapter;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbBangKuaiPager extends PbBasePager implements AbsListView.OnScrollListener {

    private View contentView;

    private PbGuPiaoFragment mFrag;

    private PbTListView mListViewRight;//股票信息列表

    private PbBkHQListAdapter mListAdapterRight;

    private DisplayMetrics mScreenSize;//屏幕宽高

    /**
     * Sort state for each header column, indexed like mTextViewBtnArray. After sortFieldById
     * shifts it, 0 means unsorted, 1 ascending and 2 descending.
     */
    private int[] mCurrentButtonState;
    private TextView[] mTextViewBtnArray;

    /**
     * Filled from each title setting's sortType string by Integer.valueOf, so a non-numeric
     * sortType throws in setHeadView.
     */
    private int[] mNeedSortFieldId;//需要排序的字段ID

    private PbSwitchFontView mSwitchFontView;

    private LinearLayout mRightHead;

    /**
     * These are the values a column state can hold after the right shift in sortFieldById.
     */
    private int noSortState = 0;
    private int ascendOrder = 1;
    private int descendOrder = 2;
    /**
     * Multiplied by mOffSet to build a stored state; with mAscendOrder at 0, the initial state is
     * 0*4+0 = 0.
     */
    private static final int mAscendOrder = 0;
    private static final int mDescendOrder = 1;


    /**
     * Seed written when a column leaves the unsorted state; 4 shifted right once gives 2, so the
     * first click sorts descending.
     */
    private int mOffSet = 4;

    private ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray;

    private Context ctxContext;

    /**
     * Only stores references. No views exist until initData runs, and the other methods rely on
     * that having happened.
     */
    public PbBangKuaiPager(Activity activity, PbGuPiaoFragment frag,  ArrayList<PbNameTableItem> datas) {
        super(activity);

        this.ctxContext = activity;
        this.mFrag = frag;
        this.mDatas = datas;

    }

    @Override
    public void initData() {
        contentView = View.inflate(mActivity, R.layout.pb_hq_stock_fragment, null);
        mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
        mScreenSize = PbViewTools.getScreenSize(mActivity);

        mflContent.addView(contentView);

        mListViewRight.setOnScrollListener(this);

        mListViewRight.setonRefreshListener(onRefresh);

        // Must run before refreshForFontSwitch, which loops over mTextViewBtnArray and notifies
        // mListAdapterRight; both are created inside bindViews.
        bindViews();
        initViewColors();
        refreshForFontSwitch();
    }

    private void initViewColors(){
        // Colors are set by theme color keys, so onThemeChanged can run this method again to
        // restyle the views.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.ll_hq_list, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.line_head_down, "c_22_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.listView_right, "c_4_1");
        if(mListViewRight != null){
            mListViewRight.initPullViewColors();
        }
    }


    /**
     * bind views
     */
    private void bindViews() {
        setAdapter();
        setHeadView();
    }


    private void setHeadView() {
        View item1Head = contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams params0 = item1Head.getLayoutParams();
        params0.width = mFrag.getHeadWidth(mScreenSize.widthPixels);
        item1Head.setLayoutParams(params0);

        int switchWidth = mFrag.getSwitchFontViewWidth(mScreenSize.widthPixels);
        initSwitchFontView(switchWidth);

        ImageView leftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        ImageView rightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.INVISIBLE);

        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);

        // Two fixed columns, change percentage and leading stock. Both carry sort type 62, which
        // becomes the sort field id.
        ArrayList<PbMyTitleSetting> newDisplayFiledArray = new ArrayList<PbMyTitleSetting>();
        PbMyTitleSetting currentItem = new PbMyTitleSetting();
        PbMyTitleSetting item = new PbMyTitleSetting();
        currentItem.name = "涨跌幅";
        currentItem.id = String.format("23");
        currentItem.sortType = String.format("62");
        item.name = "领涨股";
        item.id = String.format("23");
        item.sortType = String.format("62");
        newDisplayFiledArray.add(currentItem);
        newDisplayFiledArray.add(item);

        mTextViewBtnArray = new TextView[newDisplayFiledArray.size()];
        mNeedSortFieldId = new int[newDisplayFiledArray.size()];
        mCurrentButtonState = new int[newDisplayFiledArray.size()];

        int count = newDisplayFiledArray.size();
        int btnIndex = 1;
        // 先隐藏 item2 ~ item23
        for (int j = 1; j < 23; ++j)
        {
            // Header cells are found by resource name, so the layout must define ids item2 through
            // item23.
            String itemName = "item" + (j + 1);
            String pckName = mActivity.getPackageName();
            TextView btnTextView = (TextView) mRightHead.findViewById(mActivity.getResources().getIdentifier(itemName,"id",pckName));
            btnTextView.setVisibility(View.GONE);
        }
        // btnIndex starts at 1, so the columns land in item2 and item3; btnIndex-1 maps them to
        // array slots 0 and 1.
        for (PbMyTitleSetting aMTitleField : newDisplayFiledArray)
        {
            String itemName = String.format("item%d", btnIndex + 1);
            String pckName = mActivity.getPackageName();
            TextView btnTextView = (TextView) mRightHead.findViewById(mActivity.getResources().getIdentifier(itemName,"id",pckName));
            String btnName = aMTitleField.name;
            // A column with an empty name stays hidden from the loop above, but still gets an
            // array slot and a click listener.
            if (null != btnName && !btnName.isEmpty())
            {
                btnTextView.setText(btnName);
                btnTextView.setVisibility(View.VISIBLE);
            }
            btnTextView.setGravity(Gravity.CENTER);
            if (btnIndex == 1) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.pb_self_xiala);
                // / 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnTextView.setCompoundDrawables(null,null, drawable, null);
                // The first column plus its margins fills a third of the screen. For example, 1080
                // px wide at density 3 gives 360 - 75 - 60 = 225 px.
                int pbWidth =  mScreenSize.widthPixels / 3 - PbViewTools.dip2px(ctxContext, 25) - PbViewTools.dip2px(ctxContext, 20);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pbWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(PbViewTools.dip2px(ctxContext, 25), 0, PbViewTools.dip2px(ctxContext, 20), 0);
                btnTextView.setLayoutParams(layoutParams);
            } else {
                // Every other column takes a full third of the screen width, for example 360 px on
                // a 1080 px screen.
                ViewGroup.LayoutParams params = btnTextView.getLayoutParams();
                params.width = mScreenSize.widthPixels / 3;
                btnTextView.setLayoutParams(params);
            }
            btnTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

            mNeedSortFieldId[btnIndex - 1] = Integer.valueOf(aMTitleField.sortType);
            // Every column starts unsorted, with state 0.
            mCurrentButtonState[btnIndex - 1] = mAscendOrder * mOffSet + noSortState;

            this.mTextViewBtnArray[btnIndex - 1] = btnTextView;
            btnIndex++;
            if (btnIndex > count)
            {
                break;
            }
        }
        // Both buttons get a listener, but OnNeedSortFieldClickListener acts only on item2, so
        // only the first column sorts.
        for (TextView btn : mTextViewBtnArray)
        {
            btn.setOnClickListener(new OnNeedSortFieldClickListener());
        }
    }


    /**
     * Returns every column to state 0, so the next click starts the cycle at descending again.
     * Only the first column has its dropdown icon restored.
     */
    public void resetHead() {
        for(int i = 0; i < mTextViewBtnArray.length; i++){
            mCurrentButtonState[i] = mAscendOrder * mOffSet + noSortState;
            Drawable drawable = ctxContext.getResources().getDrawable(R.drawable.pb_self_xiala);
            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if(i == 0)
                mTextViewBtnArray[i].setCompoundDrawables(null,null, drawable, null);
        }
    }


    /**
     * 点击按钮对相应字段的排序
     *
     * @param index
     */
    public void sortFieldById(int index, TextView titleView) {
        // Cycle traced from state 0: it becomes 4 and shifts to 2, giving descending. Next, 2
        // shifts to 1, giving ascending. Then 1 shifts to 0, which clears the sort.
        int state = mCurrentButtonState[index];
        // / 不排序-〉降序-〉升序-〉不排序。。。。。。。
        if (state == (mOffSet * mAscendOrder + noSortState))//初始没排序状态
        {
            mCurrentButtonState[index] = mOffSet;
            setDrawable(R.drawable.pb_self_xiala, titleView);
        }

        // The right shift moves the state one step: 4 to 2, 2 to 1, 1 to 0.
        mCurrentButtonState[index] >>= 1;
        if (mCurrentButtonState[index] == ascendOrder) {// 1
            //升序
            setDrawable(R.drawable.pb_zx_img_zdf, titleView);
            // The first argument is 0 for ascending and 1 for descending, followed by the column's
            // sort field id.
            mFrag.requestBKGeneralData(0,mNeedSortFieldId[index]);
        } else if (mCurrentButtonState[index] == descendOrder) {// 2
            //降序
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, titleView);
            mFrag.requestBKGeneralData(1,mNeedSortFieldId[index]);
        } else if (mCurrentButtonState[index] == noSortState) {// 0
            //初始状态
            setDrawable(R.drawable.pb_self_xiala, titleView);
            //取消排序，恢复到初始状态数据
            mFrag.LoadBanKuaiData();
        }
    }

    @Override
    public void updateView(final ArrayList<PbCodeInfo> dataSet, boolean isAll) {

        if (this.mListAdapterRight != null) {
            mListAdapterRight.notifyDataSetChanged();
        }
    }

    /**
     * Restores the dropdown icon on the first column without changing mCurrentButtonState, so the
     * stored sort state is kept.
     */
    public void updateHeadView() {
        //更新表头
        TextView leadUpHead = (TextView) contentView.findViewById(R.id.item2);
        setDrawable(R.drawable.pb_self_xiala, leadUpHead);
    }

    private void setAdapter() {
        // A new adapter is built on each call and set on the list, which is how onThemeChanged
        // rebuilds the rows.
        mListAdapterRight = new PbBkHQListAdapter(PbMobileApplication.getInstance(), mActivity.getApplicationContext(),
                mFrag, mDatas, false, 16, 10, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }


    /**
     * Puts the icon to the right of the text. setCompoundDrawables uses the drawable's own bounds,
     * which is why setBounds is called first.
     */
    public void setDrawable(int imgID, TextView view)
    {
        Drawable drawable = mActivity.getResources().getDrawable(imgID);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    private void initSwitchFontView(int switchWidth){
        mSwitchFontView = (PbSwitchFontView) contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(switchWidth);
        // Each font switch runs refreshForFontSwitch again, restyling the views and header sizes.
        mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
    }

    private void refreshForFontSwitch(){
        // traversalViewTheme walks the whole inflated tree; the header font sizes are then set
        // separately below.
        PbViewTools.traversalViewTheme((ViewGroup) contentView);
        for(TextView view : mTextViewBtnArray){
            int fontSize = PbThemeManager.getInstance().isElderStyle() ?
                    (int)getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font) :
                    (int)getContext().getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font);
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        }

        // Redraws the rows so they pick up the new font style.
        mListAdapterRight.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Push updates pause while the finger drags and resume, with a new push query, once
        // scrolling stops. The fling state changes nothing here.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mFrag.pushHq(true);
            mFrag.queryBkPushData();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            mFrag.pushHq(false);
        }


    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the visible row range in the fragment, with the end clamped to the last index.
        // For example, first 10, 8 visible and 15 total gives start 10 and end 14, not 18.
        mFrag.mStartIndex = firstVisibleItem;
        mFrag.mEndIndex = firstVisibleItem + visibleItemCount;
        if (mFrag.mEndIndex >= mFrag.mTotalListItemNum) {
            mFrag.mEndIndex = mFrag.mTotalListItemNum - 1;
        }
    }

    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh fetches no data. A background task waits one second, then on the UI thread
            // redraws the current rows and ends the pull animation.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void onPostExecute(Void result) {
                    mListAdapterRight.notifyDataSetChanged();
                    mListViewRight.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };


    @Override
    public void onThemeChanged() {
        initViewColors();
        // setAdapter runs before refreshForFontSwitch, so the font pass notifies the newly created
        // adapter.
        setAdapter();
        refreshForFontSwitch();
    }

    /**
     * Returns the activity stored by the constructor.
     */
    private Context getContext(){
        return ctxContext;
    }

    class OnNeedSortFieldClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only item2 is handled, and it maps to column slot 0; clicks on item3 fall through
            // with no effect.
            switch (v.getId())
            {
                case R.id.item2:
                    TextView titleView = (TextView)contentView.findViewById(R.id.item2);
                    sortFieldById(0,titleView);
                    break;

            }
        }
    }

}
