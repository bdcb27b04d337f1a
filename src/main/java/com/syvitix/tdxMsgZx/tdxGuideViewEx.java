/*
 * Builds a tabbed pager: a scrolling TabPageIndicator strip above a tdxViewPager, with a "more"
 * button beside the strip, all inflated from one layout. Page titles are a fixed list followed by
 * a dynamic list, and their combined length is the page count. Page views come from a
 * tdxGuideViewAdpterListener and are cached by position in mfragments, so callers can reach each
 * page's UIViewBase through the view tag. Sizes, colours and background image names come from app
 * config and from size and colour sets under a domain that defaults to SCSCROLL; SetProperty,
 * ResetColorSet and onWindowChanged reapply them. Callers add titles and set the listener, then
 * call NotifyDataSetChanged so the pager and tab strip rebuild; each page switch restyles the tabs
 * and shows or hides the more button.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxViewPager;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.tdxDrawableIndicator;

import java.util.ArrayList;

public class tdxGuideViewEx {

    /**
     * Callbacks through which the owner supplies page views and hears about page switches and view
     * lifecycle. Both the pager adapter and ItemFragment call it, and both fall back to a
     * placeholder TextView when it is not set.
     */
    public interface tdxGuideViewAdpterListener {
        /**
         * 页面发生切换
         * @param  mPagePos 新页面的位置
         * */
        void onScollChanged(int mPagePos);

        /**
         * 根据位置获取显示View
         * @param mStockPos:页面位置
         * @return
         */
        View onInstantiateItem(int mStockPos);

        /**
         * 页面不可见，处于停止状态
         * @param _stockView
         */
        void onPause(View _stockView);

        /**
         * 页面可见且活动
         */
        void onStart(View _stockView);

        /**
         * 获取对象对应的页面位置
         * @param object
         */
        int onGetItemPosition(Object object);

        /**
         * 释放
         * @param object
         */
        void onDestroyItem(Object object);
    }

    public interface OnTabClickListener {
        void onTabClicked(int tabIdx);
    }

    /**
     * Fragment form of a page. It reads the page index from the "Pos" argument, asks the outer
     * listener for that view, and forwards its own lifecycle to the same listener. The arguments
     * bundle must contain "Pos", because onCreateView reads it without a null check.
     */
    public class ItemFragment extends Fragment {
        private View mTheView = null;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            int mStockPos = this.getArguments().getInt("Pos");

            if(mtdxGuideViewAdpterListener!=null) {
                mTheView = mtdxGuideViewAdpterListener.onInstantiateItem(mStockPos);
                return mTheView;
            }
            // The placeholder is not stored in mTheView, so the lifecycle forwards below skip it.
            TextView textView = new TextView(mContext);
            textView.setText("没有创建"+mStockPos);
            return textView;
        }

        public View GetShowView(){
            return  mTheView;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        /**
         * onStart and onResume both forward to the listener's onStart, so a listener can get
         * onStart twice each time the fragment is shown and must tolerate the repeat.
         */
        @Override
        public void onStart() {
            super.onStart();
            if(mtdxGuideViewAdpterListener!=null&&mTheView!=null)
                mtdxGuideViewAdpterListener.onStart(mTheView);
        }

        @Override
        public void onResume() {
            super.onResume();
            if(mtdxGuideViewAdpterListener!=null&&mTheView!=null)
                mtdxGuideViewAdpterListener.onStart(mTheView);
        }

        @Override
        public void onPause() {
            super.onPause();
            if(mtdxGuideViewAdpterListener!=null&&mTheView!=null)
                mtdxGuideViewAdpterListener.onPause(mTheView);
        }

        /**
         * The kept view goes to onDestroyItem, but mTheView stays set afterwards.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if(mtdxGuideViewAdpterListener!=null&&mTheView!=null)
                mtdxGuideViewAdpterListener.onDestroyItem(mTheView);
        }
    }

    private tdxViewPager mViewPager = null;            //分页管理对象
    private TabPageIndicator mTabIndicator = null;  //滚动标签
    private UIViewBase mOwner = null;               //拥有者句柄
    private TextView mTextView = null;          //更多按钮
    private boolean mbFixBtnFlag = false;       //是否固定按钮
    private LinearLayout mLayout = null;            //整体的View
    private FrameLayout mTopLayout;                 //要改变边距的布局
    private int mDynPageNum = 1;                                  //动态页面的个数
    private static int mFragMentCount = 0;                      //Fragment 的 ViewId
    private Context mContext = null;
    private ArrayList<String> mGdTitleList = null;        //固定标题文字
    private ArrayList<String> mGdTitleImageList = null;         //固定标题图片
    private ArrayList<String> mDynTitleList = null;  //动态标题文字
    private int mViewId = 0;
    /**
     * Static, so every instance shares the inflater built from the first Context passed in.
     */
    private static LayoutInflater mInflater = null;
    private boolean mbAniEnabled = true;                        //是否有动画
    private float mSelectedTabTextSize = 0.0f;
    private int mLastPos = 0;                                   //上一次的位置
    private SparseArray<View> mfragments = null;                //为了管理页面销毁
    private boolean bHasMoreBtn = false;        //是否有更多按钮
    private OnTabClickListener mOnTabClickListener = null;      //Tab点击事件
    private int mUseZdyTabStyle = 0; //自定义Tab样式 默认0 1为绘制背景

    /**
     * Read from the ZDYTABANIMSWITCH config; 0 turns off pager scrolling through setScroll(false).
     */
    private int animswitch =1;

    private int mTabTxtColor = Color.BLACK;
    private int mTabTxtColor_sel = Color.BLACK;
    private boolean mbUseColorDomain = false;            //是否使用颜色域
    private String mdefualtColorDomain = "SCSCROLL";
    private String mdefualtSizeDomain = "SCSCROLL";
    private boolean mGMGflag = false;

    private String tab_bkg_scroll_sel="tab_bkg_scroll_sel";       //Tab选中背景文件
    private String tab_bkg_scroll_sel_9="tab_bkg_scroll_sel.9";     //Tab容器背景文件
    /**
     * Chosen in CreateGuideViewEx and used only by the custom-style tab listener for the selected
     * tab when isXyhgStyle is true.
     */
    private String selectImgName;
    private boolean isXyhgStyle = false;

    private String tab_bkg_scroll_unsel="tab_bkg_scroll_unsel"; //Tab容器背景文件
    private int mTabBtnWidth  = 80; //单Tab宽度

    /**
     * The 9-patch check runs before CreateGuideViewEx so that every later lookup of
     * tab_bkg_scroll_sel, including ResetSelectedTab and the custom tab listener, uses the chosen
     * name.
     */
    public tdxGuideViewEx(Context context){
        if(TextUtils.equals(tdxAppFuncs.getInstance().GetQsCfgStringFrame("USE9PATCHTOTAB","0"),"1")){
            tab_bkg_scroll_sel = tab_bkg_scroll_sel_9;     //Tab容器背景文件
        }
        CreateGuideViewEx(context);
        // The static counter rises by 0x10000 per instance, so the first instance gets 0x10000 and
        // the second 0x20000, giving each instance a different mViewId.
        mFragMentCount += 0x10000;
        mViewId = mFragMentCount;
    }

    /**
     * Order matters: the title lists and config flags are set up first, then the layout is
     * inflated and the indicator, more button and pager are found. Next the page-change listener
     * is attached, and SetProperty runs last because it styles the views found above.
     */
    protected void CreateGuideViewEx(Context context){
        mContext = context;
        mGdTitleList = new ArrayList<String>(0);
        mDynTitleList = new ArrayList<String>(0);
        mGdTitleImageList = new ArrayList<String>();
        // isXyhgStyle is true only when the QSID config equals "134". It selects the 9-patch
        // selected image and bold text for the selected tab.
        isXyhgStyle = TextUtils.equals("134",tdxAppFuncs.getInstance().GetQsCfgStringFrame("QSID",""));
        selectImgName =  isXyhgStyle ? "tab_bkg_scroll_sel.9" : "tab_bkg_scroll_sel";
        // The selected-tab text size is 1.2 times the SCSCROLL font size, e.g. 15 becomes 18. It
        // is used only in the mGMGflag restyling.
        mSelectedTabTextSize = tdxSizeSetV2.getInstance().GetScScrollFontInfo("Font").m_fSize * 1.2f;
        mUseZdyTabStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("USEZDYTABSTYLE",0);
        animswitch = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZDYTABANIMSWITCH",1);
        // Tab text colours are loaded only in custom tab style, because only ResetSelectedTab and
        // the custom listener read them. ResetColorSet reloads them under the same condition.
        if(mUseZdyTabStyle > 0){
            // 读取默认颜色值
                    mTabTxtColor =
                            tdxColorSetV2.getInstance().GetTdxColorSet(
                                    mdefualtColorDomain,"BtnTxtColor");
            mTabTxtColor_sel =
                    tdxColorSetV2.getInstance().GetTdxColorSet(
                            mdefualtColorDomain,"BtnTxtColor_Sel");
        }
        if(mInflater == null)
            mInflater = LayoutInflater.from(context);

        if(mInflater!=null){
            mLayout = (LinearLayout) mInflater.inflate(tdxResourceUtil.getLayoutId(context,
                    "tdxguideviewex2"), null);
            mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BackColor"));//设置背景颜色
            mTopLayout = (FrameLayout) mLayout.findViewById(tdxResourceUtil.getId(context,"toplayout"));
            mTabIndicator = (TabPageIndicator) mLayout.findViewById(tdxResourceUtil.getId(context, "indicator"));
            // This first styling listener stays in effect only while mUseZdyTabStyle is 0.
            // SetProperty replaces it otherwise.
            mTabIndicator.SetTdxSetDrawableListener(new TabPageIndicator.tdxTabSetDrawableListener() {
                @Override
                public void onSetTabDrawable(TextView textView, Drawable drawable, int position) {
                    // The icon drawable is offset right by Space and sized IconX by IconY under
                    // the horizontal and vertical rates. For example, Space 10, IconX 40, IconY 20
                    // and both rates 1.0 give bounds (10,0,50,20). It then becomes the whole
                    // indicator's background.
                    int Space = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"Space") * tdxAppFuncs.getInstance().GetHRate());
                    float IconX = tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"IconX");
                    float IconY = tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"IconY");
                    drawable.setBounds(Space,0,(int)(IconX * tdxAppFuncs.getInstance().GetHRate()) + Space,
                            (int)(IconY * tdxAppFuncs.getInstance().GetVRate()));
                    mTabIndicator.setBackgroundDrawable(drawable);
                }

                @Override
                public void onSetTabTextStyle(TextView textView, int position) {
                    // This does nothing until SetUseColorDomain has turned mbUseColorDomain on.
                    if(!mbUseColorDomain)
                        return;
                    // 背景色
                    mTabIndicator.setBackgroundColor(
                            tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnbackColor"));
                    textView.setBackgroundColor(
                            tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnbackColor"));
                    //字体色
                    int TxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor");
                    int TxtColorSel =  tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor_Sel");
                    // At build time only tab 0 gets the selected colour; later switches in this
                    // style do not recolour through ResetSelectedTab, which returns early when
                    // mUseZdyTabStyle is 0.
                    if(position == 0){
                        textView.setTextColor(TxtColorSel);
                    }
                    else{
                        textView.setTextColor(TxtColor);
                    }
                    // 除最后一个外设置右边距
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    // The check uses the fixed-title count only, so with 3 fixed titles, positions
                    // 0 and 1 get a one-unit right margin and position 2 does not.
                    if(mGdTitleList.size() != position+1){
                        lp.rightMargin =
                                tdxAppFuncs.getInstance().GetValueByVRate(1.0f);
                    }
                }
            });

            mTextView = (TextView) mLayout.findViewById(tdxResourceUtil.getId(context, "gdbtn"));
            // The more button only sends a fixed notify code to the owner; with no owner set, a
            // click does nothing.
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOwner!=null)
                        mOwner.SendNotify(0x50000001+139,0,0,0);
                }
            });
            mViewPager = (tdxViewPager) mLayout.findViewById(tdxResourceUtil.getId(context, "pager"));
            if (animswitch == 0){
                mViewPager.setScroll(false);
            }
            // The adapter is set on the pager before the indicator is bound to it, so the
            // indicator finds the count and titles when it builds its tabs.
            mTheAdapter = new tdxTabPageIndicatorAdapter();
            mViewPager.setAdapter(mTheAdapter);
            mViewPager.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet("Default","BackColor"));//设置背景颜色
            mTabIndicator.setViewPager(mViewPager);
        }

        // The listener is registered on the indicator rather than the pager, so it is told of page
        // changes through the indicator.
        mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(mtdxGuideViewAdpterListener!=null) {
                    mtdxGuideViewAdpterListener.onScollChanged(position);
                }
                // This mode assumes the tab strip's first child is a LinearLayout whose first two
                // children are TextViews. Only positions 0 and 1 recolour them; other positions
                // leave them unchanged.
                if(mGMGflag){
                    mLastPos = position;
                    TextView S= (TextView) (((LinearLayout) mTabIndicator.getChildAt(0)).getChildAt(0));
                    TextView A= (TextView) (((LinearLayout) mTabIndicator.getChildAt(0)).getChildAt(1));
                    switch (mLastPos){
                        case 0:
                            S.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mSelectedTabTextSize));
                            S.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor_Sel"));
                            A.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor"));
                            S.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetScScrollFontInfo("Font")));
                            break;
                        case 1:
                            A.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(mSelectedTabTextSize));
                            A.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor_Sel"));
                            S.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor"));
                            A.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetScScrollFontInfo("Font")));
                            break;
                    }
                }
                // Unless a more button was set up, the button is hidden on the last page and shown
                // elsewhere. For example, with 2 fixed and 2 dynamic titles it is hidden at
                // position 3 only.
                if(!bHasMoreBtn) {
                    if (position != mGdTitleList.size() + mDynTitleList.size() - 1) {
                        mTextView.setVisibility(View.VISIBLE);
                    } else {
                        mTextView.setVisibility(View.INVISIBLE);
                    }
                }
                // Runs after the listener and visibility updates so the selected-tab look matches
                // the new position.
                ResetSelectedTab(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // SetProperty comes last because it sizes and styles mTabIndicator, mTopLayout and
        // mTextView, which were looked up above.
        mfragments = new SparseArray<View>();
        SetProperty();
    }

    /**
     * Restyles every tab for the given selection in custom tab style only. The child index in the
     * tab layout is taken as the page position, so tab children must be in page order.
     */
    protected void ResetSelectedTab(int position) {
        if(mUseZdyTabStyle == 0)
            return;
        LinearLayout layout = mTabIndicator.GetTabLayout();
        int num = layout.getChildCount();
        for(int i = 0 ; i < num ; ++i ) {
            View childView = layout.getChildAt(i);
            // Non-TextView children are skipped, but they still take up an index, which shifts the
            // match against position.
            if(childView == null || !(childView instanceof TextView)){
                continue;
            }
            TextView tvChild = (TextView)childView;
            if(i == position){
                // 选中
                tvChild.setTextColor(mTabTxtColor_sel);
                if(isXyhgStyle){
                    tvChild.setTypeface(Typeface.DEFAULT_BOLD);
                }
                tvChild.setBackground(tdxAppFuncs.getInstance().GetResDrawable(tab_bkg_scroll_sel));
            }
            else{
                // 非选中
                tvChild.setTextColor(mTabTxtColor);
                if(isXyhgStyle) {
                    tvChild.setTypeface(Typeface.DEFAULT);
                }
                tvChild.setBackground(tdxAppFuncs.getInstance().GetResDrawable(tab_bkg_scroll_unsel));
            }
        }
    }

    /**
     * Applies size-domain metrics to the strip and more button. It can run again from
     * onWindowChanged to pick up new screen width and rates.
     */
    private void SetProperty(){
        mTabIndicator.setHorizontalFadingEdgeEnabled(false);
        float FontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo(mdefualtSizeDomain,"Font"));
        // When the senior-edition flag is 1, the tab font is shrunk to 90%, e.g. 40 becomes 36.
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() ==1){
            FontSize = (float) (tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo(mdefualtSizeDomain,"Font")) * 0.9);
        }
        // Next comes a minimum tab width of BtnWidth*HRate. The strip width is the screen width
        // minus MoreBtnWidth*HRate, e.g. 1080 - 100*1.0 = 980, which leaves room for the more
        // button on the right.
        mTabIndicator.SetTextSize(FontSize);
        // 最小按钮宽度
        mTabIndicator.SetTabBtnMinWidth((int)(tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"BtnWidth") * tdxAppFuncs.getInstance().GetHRate()));
        // 设置MoreBtn区域宽度
        mTabIndicator.getLayoutParams().width =tdxAppFuncs.getInstance().GetWidth() - (int)(tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"MoreBtnWidth") * tdxAppFuncs.getInstance().GetHRate());
        // 设置 筛选区域 高度
        mTabIndicator.getLayoutParams().height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"Height") * tdxAppFuncs.getInstance().GetVRate());
        mTabIndicator.SetColorSkin(tdxAppFuncs.getInstance().GetSkinFlag());
        mTabIndicator.GetTabLayout().setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnbackColor"));

        // 设置 容器 左间隔
        ViewGroup.LayoutParams odlp = mTopLayout.getLayoutParams();
        // The left margin is set only when the top layout sits in a LinearLayout; it is scaled by
        // the vertical rate even though it is horizontal.
        if (odlp != null && odlp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) odlp).leftMargin =
                    (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"Edge") * tdxAppFuncs.getInstance().GetVRate());
        }
        mTextView.getLayoutParams().height = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"Height") * tdxAppFuncs.getInstance().GetVRate());
        mTextView.getLayoutParams().width = (int) (tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"MoreBtnWidth") * tdxAppFuncs.getInstance().GetHRate());
        // This default text is replaced when SetMoreBtnText or SetImageMore runs later.
        mTextView.setText("更多");
        mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(tab_bkg_scroll_unsel));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor"));
        mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo(mdefualtSizeDomain, "Font")));

        // With the default SCSCROLL size domain, mTabBtnWidth keeps its built-in 80. Otherwise the
        // domain's BtnWidth is used.
        if(!TextUtils.equals(mdefualtSizeDomain, "SCSCROLL"))
            mTabBtnWidth = (int) tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain, "BtnWidth");

        // In custom tab style this listener replaces the one set in CreateGuideViewEx. Each tab is
        // single-line, centred and ellipsized, and sized by title length.
        if(mUseZdyTabStyle > 0){
            mTabIndicator.SetTdxSetDrawableListener(new TabPageIndicator.tdxTabSetDrawableListener() {
                @Override
                public void onSetTabDrawable(TextView textView, Drawable drawable, int position) {

                }

                @Override
                public void onSetTabTextStyle(TextView textView, int position) {
                    // The selected tab is taken from the pager's current item when the tab is
                    // built, so a rebuild after a page switch shows the right tab.
                    int curPos = tdxGuideViewEx.this.GetViewPager().getCurrentItem();
                    textView.setSingleLine();
                    textView.setPadding(0 ,
                            0,
                            0,
                            0);
                    textView.setGravity(Gravity.CENTER);
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    String Title = textView.getText().toString();
                    // The cast assumes tabs sit in a LinearLayout; the width comes from
                    // getTabWidth.
                    ViewGroup.LayoutParams lp = textView.getLayoutParams();
                    ((LinearLayout.LayoutParams) lp).width = getTabWidth(Title);

                    if(position == curPos){
                        // 选中
                        if(isXyhgStyle) {
                            textView.setTextColor(mTabTxtColor_sel);
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                            textView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(selectImgName));
                        }else{
                            textView.setTextColor(mTabTxtColor_sel);
                            textView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(tab_bkg_scroll_sel));
                        }
                    }
                    else{
                        // 非选中
                        textView.setTextColor(mTabTxtColor);
                        textView.setBackground(tdxAppFuncs.getInstance().GetResDrawable(tab_bkg_scroll_unsel));
                    }
                }
            });
        }
    }

    // 获取Tab实际宽度
    private int getTabWidth(String title) {
        // Each length threshold overrides the one before it, so the last match wins. For example,
        // with mTabBtnWidth 80 a 13-unit title passes the 9 and 12 checks and gets 80*1.5 = 120
        // before the rate is applied. Length is measured by getStrLength.
        int tabWidth = tdxAppFuncs.getInstance().GetValueByVRate(mTabBtnWidth);
        if(tdxStaticFuns.getStrLength(title) >= 9)
            tabWidth = tdxAppFuncs.getInstance().GetValueByVRate((float)(mTabBtnWidth * 1.25));
        if(tdxStaticFuns.getStrLength(title) >= 12)
            tabWidth = tdxAppFuncs.getInstance().GetValueByVRate((float)(mTabBtnWidth * 1.5));
        if(tdxStaticFuns.getStrLength(title) >= 15)
            tabWidth = tdxAppFuncs.getInstance().GetValueByVRate((float)(mTabBtnWidth * 1.75));
        if(tdxStaticFuns.getStrLength(title) >= 18)
            tabWidth = tdxAppFuncs.getInstance().GetValueByVRate((float)(mTabBtnWidth * 2));
        return tabWidth;
    }

    /**
     * The adapter is refreshed first, then sizes are reapplied for the new window, then the tab
     * strip is rebuilt with those sizes.
     */
    public void onWindowChanged()
    {
        mViewPager.getAdapter().notifyDataSetChanged();
        SetProperty();
        mTabIndicator.notifyDataSetChanged();
    }

    public void SetMoreBtnFlag(boolean bFlag)
    {
        bHasMoreBtn = bFlag;
    }

    /**
     * Colours are reloaded from the current domain; NotifyDataSetChanged at the end rebuilds the
     * tabs so the styling listeners use the new colours.
     */
    public void ResetColorSet(){
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BackColor"));//设置背景颜色
        mTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnbackColor"));
        mTextView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnTxtColor"));
        mTabIndicator.SetColorSkin(tdxAppFuncs.getInstance().GetSkinFlag());
        if(mUseZdyTabStyle > 0) {
            mTabTxtColor =
                    tdxColorSetV2.getInstance().GetTdxColorSet(
                            mdefualtColorDomain, "BtnTxtColor");
            mTabTxtColor_sel =
                    tdxColorSetV2.getInstance().GetTdxColorSet(
                            mdefualtColorDomain, "BtnTxtColor_Sel");
        }
        mTabIndicator.GetTabLayout().setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnbackColor"));
        NotifyDataSetChanged();
    }

    /**
     * Turns the more button into an image button half as wide as MoreBtnWidth, pinned right and
     * centred vertically. The cast requires the button's parent to be a FrameLayout.
     */
    public void SetImageMore(String PicName)
    {
        mTextView.setText("");
        FrameLayout.LayoutParams btnlayoutParmas = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        btnlayoutParmas.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // For example, MoreBtnWidth 100 at rate 1.0 gives a 50-wide button. The strip then gives
        // up half of the SCSCROLL MoreBtnWidth instead of all of it.
        btnlayoutParmas.width = (int)(tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain,"MoreBtnWidth") * tdxAppFuncs.getInstance().GetHRate()) / 2;
        btnlayoutParmas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置MoreBtn区域宽度
        mTabIndicator.getLayoutParams().width = tdxAppFuncs.getInstance().GetWidth() - (int)(tdxSizeSetV2.getInstance().GetScScrollEdge("MoreBtnWidth") *
                tdxAppFuncs.getInstance().GetHRate()) / 2;
        mTabIndicator.getLayoutParams().height = (int) (tdxSizeSetV2.getInstance().GetScScrollEdge("Height") *
                tdxAppFuncs.getInstance().GetVRate());
        mTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetSCSCROLLColor("BtnbackColor"));
        mTextView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(PicName));
    }

    /**
     * A zero-width button with a full-width strip hides the more area without changing visibility.
     */
    public void SetNoMoreBtn()
    {
        mTextView.getLayoutParams().width = 0;
        mTabIndicator.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Any non-null text only clears the button; the shown content is either a fixed label or an
     * image span. A particular QS ID with senior edition gets the label, and everything else gets
     * the cached img_scbar_more bitmap.
     */
    public void SetMoreBtnText(String strText)
    {
        if(strText!=null)
            mTextView.setText("");
        if (tdxAppFuncs.getInstance().GetCurQsID()==39 && tdxAppFuncs.getInstance().GetSeniorEditionFlag() ==1){
            mTextView.setText("定制");

        }else{
            Bitmap bitmap=tdxAppFuncs.getInstance().GetCachePic("img_scbar_more");
            ImageSpan imageSpan=new ImageSpan(mContext,bitmap);
            // The four placeholder characters are covered by one ImageSpan, so only the bitmap is
            // drawn.
            String text="icon";
            SpannableString spannableString=new SpannableString(text);
            spannableString.setSpan(imageSpan,0,text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextView.setText(spannableString);
        }

        FrameLayout.LayoutParams btnlayoutParmas = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        btnlayoutParmas.height = (int) (tdxSizeSetV2.getInstance().GetScScrollEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
        btnlayoutParmas.topMargin = 0;
        btnlayoutParmas.bottomMargin =
                (int)(tdxSizeSetV2.getInstance().GetScScrollEdge("Height1") *
                        tdxAppFuncs.getInstance().GetVRate());
        // Setting this stops onPageSelected from hiding the button on the last page.
        bHasMoreBtn = true;
        mTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"BtnbackColor"));
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mdefualtColorDomain,"UnderlineColor2"));
    }

    /**
     * The flag makes NotifyDataSetChanged size the button to one tab slot.
     */
    public void SetFixBtnText(String strText)
    {
        if(strText != null)
            mTextView.setText(strText);
        mbFixBtnFlag = true;
    }

    public void SetFixBtnType()
    {
        ViewGroup.LayoutParams layoutParams = mTabIndicator.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void SetCurrentItem(final int position)
    {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Converts pixels to scaled units by dividing by scaledDensity, e.g. 30 px at density 3.0
     * gives 10.
     */
    public float GetTextSize(float fontVaule) {
        float Density = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (fontVaule / Density * 1);
    }

    public void SetOwner(UIViewBase owner)
    {
        mOwner = owner;
    }

    public void AddGdTitle(String strNewTitle)
    {
        if(mGdTitleList != null)
            mGdTitleList.add(strNewTitle);
        //标签数超过5个时，强制修改最大tab宽度
        if(mGdTitleList!=null && mDynTitleList!=null && mGdTitleList.size()+mDynTitleList.size()>5) {
            // Once there are more than five titles, each add caps tab width at 120*HRate.
            // AddDynTitle uses 90*HRate, so whichever add ran last sets the cap.
            mTabIndicator.SetZdyTabBtnMaxWidth((int) (tdxAppFuncs.getInstance().GetHRate() * 120));
        }
    }

    public void CleanGdTitleList()
    {
        if(mGdTitleList != null)
            mGdTitleList.clear();
    }

    public void AddGdTitleImage(String strPicName)
    {
        if(mGdTitleImageList != null)
            mGdTitleImageList.add(strPicName);
    }

    public void AddDynTitle(String strNewTitle)
    {
        if(mDynTitleList!=null)
            mDynTitleList.add(strNewTitle);
        //标签数超过5个时，强制修改最大tab宽度
        if(mGdTitleList!=null && mDynTitleList!=null && mGdTitleList.size()+mDynTitleList.size()>5) {
            // The same cap as in AddGdTitle, but at 90*HRate.
            mTabIndicator.SetZdyTabBtnMaxWidth((int) (tdxAppFuncs.getInstance().GetHRate() * 90));
        }
    }

    public void CleanDynTitleList()
    {
        if(mDynTitleList != null)
            mDynTitleList.clear();
    }

    public String GetTitleStringByNo(int position)
    {
        if(position < 0)
            return "";

        // Fixed titles come first and dynamic ones follow. With 2 fixed and 3 dynamic, position 1
        // gives fixed[1], position 3 gives dynamic[1], and position 5 or more gives "".
        int iNo = position - mGdTitleList.size();
        if(iNo < 0)
            return mGdTitleList.get(position);
        else if(iNo < mDynTitleList.size())
            return mDynTitleList.get(iNo);
        else
            return "";
    }

    public void SetDynPageNum(int iNum)
    {
        mDynPageNum = iNum;
    }

    public void SetTdxGuideViewAdpterListener(tdxGuideViewAdpterListener listener){
        this.mtdxGuideViewAdpterListener = listener;
    }

    public View GetShowView()
    {
        return mLayout;
    }

    /**
     * Both the pager and the strip must be notified after title lists change. Because
     * getItemPosition returns POSITION_NONE, the pager drops and re-creates its page views.
     */
    public void NotifyDataSetChanged()
    {
        mTheAdapter.notifyDataSetChanged();
        mTabIndicator.notifyDataSetChanged();
        //固定按钮处理
        if(mbFixBtnFlag){
            // The fixed button gets one slot of the minimum screen width, with at most six slots.
            // For example, 8 titles on a 1080 minimum width give 1080/6 = 180. With no titles the
            // width is left alone, which avoids dividing by zero.
            int Count = Math.min(mGdTitleList.size()+mDynTitleList.size(),6);
            if(Count!=0)
            {
                int width=TdxFoldingScreenUtil.getSingleInstance().getMinWidth()/Count;
                mTextView.getLayoutParams().width = width;
            }
        }
    }

    public void NotifyTitleVisibility(ArrayList<Integer> inList)
    {
        mTabIndicator.setTabViewVisibility(inList);
    }

    public void NotifyTitleGone(ArrayList<Integer> inList)
    {
        mTabIndicator.setTabViewGone(inList);
    }

    /**
     * Each cached page whose tag is a UIViewBase exits: resident views take the virtual exit, and
     * others exit fully. The cache itself is not cleared here.
     */
    public void CleanFragment()
    {
        for(int i=0;i<mfragments.size();i++){
            View View = mfragments.valueAt(i);
            Object object = View.getTag();
            if(object != null && object instanceof UIViewBase)
            {
                if(tdxAppFuncs.getInstance().GetViewManage().IsResidentView((UIViewBase)object))
                    ((UIViewBase) object).vitualExitView();
                else
                    ((UIViewBase) object).ExitView();
            }

        }
    }

    /**
     * Assumes the current page view's tag is a UIViewBase or null; mCurrentView is set by
     * setPrimaryItem.
     */
    public UIViewBase GetCurViewBase()
    {
        if(mTheAdapter.mCurrentView != null)
            return (UIViewBase) ((View)(mTheAdapter.mCurrentView)).getTag();
        else
            return null;
    }

    public View GetCurView()
    {
        return null;
    }

    /**
     * Only pages the pager has instantiated and not yet destroyed are found, so off-screen
     * positions return null.
     */
    public UIViewBase GetViewBase(int position)
    {
        View view = mfragments.get(position);
        if(view != null)
            return (UIViewBase) view.getTag();

        return null;
    }

    public int GetViewBaseNum()
    {
        return mfragments.size();
    }

    public ViewPager GetViewPager() {
        return mViewPager;
    }
    public TabPageIndicator GetTabPageIndicator() {
        return mTabIndicator;
    }

    public void setAnimationEnable(boolean enable){
        this.mbAniEnabled = enable;
    }

    public void setSelectedTabTextSize(float mSelectedTabTextSize) {

    }

    /**
     * Calls the indicator's selection handler for tab 0 directly; the pager's current item is not
     * changed.
     */
    public void selectPage(){
        mTabIndicator.onPageSelected(0);
    }
    /**
     * Pages are the listener's views themselves, stored by position in mfragments. Each page's
     * UIViewBase is read back from the view tag.
     */
    public class tdxTabPageIndicatorAdapter extends PagerAdapter implements tdxDrawableIndicator {

        public View mCurrentView;
        @Override
        public Drawable getIconDrawable(int position) {

            // Icons are matched to pages by index in the image list; a missing or empty name means
            // no icon. Icons are squares of 100*HRate.
            if(mGdTitleImageList != null && position < mGdTitleImageList.size()) {
                String PicName = mGdTitleImageList.get(position);
                if(TextUtils.isEmpty(PicName))
                    return null;
                Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable(PicName);
                drawable.setBounds(0, 0, (int)(tdxAppFuncs.getInstance().GetHRate()*100),
                        (int)(tdxAppFuncs.getInstance().GetHRate()*100));
                return drawable;
            }
            else
                return null;
        }

        @Override
        public int getCount() {
            // The count is the two title lists combined, so titles must be added before notifying.
            return mGdTitleList.size()+mDynTitleList.size();
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            // The cache entry is dropped only when a listener is set, the same condition under
            // which instantiateItem adds it.
            if (object != null && object instanceof View) {
                ((ViewPager) container).removeView((View) object);
                UIViewBase object1 = (UIViewBase) ((View) object).getTag();
                if(mtdxGuideViewAdpterListener!=null){
                    mtdxGuideViewAdpterListener.onDestroyItem(object);
                    mfragments.remove(position);
                }
            }
        }
        @Override
        public Object instantiateItem(View container, int position) {
            if(mtdxGuideViewAdpterListener!=null){
                View _stockView = mtdxGuideViewAdpterListener.onInstantiateItem(position);
                // A View can have only one parent, so a view the listener reuses is detached from
                // its previous container before being added here.
                ViewGroup parent = (ViewGroup) _stockView.getParent();
                if(parent != null){
                    parent.removeView(_stockView);
                }
                ((ViewPager) container).addView(_stockView);
                mfragments.put(position, _stockView);
                return _stockView;
            }
            TextView textView = new TextView(mContext);
            textView.setText("没有创建"+position);
            ((ViewPager) container).addView(textView);
            return textView;
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            // Positions below the fixed count read fixed titles; higher ones read the dynamic list
            // at position minus that count. Each title passes through ConvertJT2FT before display.
            if(mGdTitleList != null && mGdTitleList.size() >0&&position <mGdTitleList.size())
                return tdxAppFuncs.getInstance().ConvertJT2FT((String) mGdTitleList.get(position));
            if(mDynTitleList != null && mDynTitleList.size() >0&&(mGdTitleList.size() <= position))
                return tdxAppFuncs.getInstance().ConvertJT2FT((String) mDynTitleList.get(position-mGdTitleList.size()));
            return "";
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return  view == object;
        }
        @Override
        public void setPrimaryItem(View container, int position, Object object)
        {
            // The previous page is deactivated before mCurrentView moves on, because
            // GetCurViewBase reads mCurrentView and would otherwise return the new page.
            if(mCurrentView != null && !mCurrentView.equals( object))
            {
                UIViewBase theViewBase = GetCurViewBase();
                if(theViewBase!=null)
                    theViewBase.tdxUnActivity();
            }
            mCurrentView = (View)object;
            super.setPrimaryItem(container, position, object);
        }
        @Override
        public int getItemPosition(Object object) {
            // Always reporting POSITION_NONE makes every notifyDataSetChanged destroy and
            // re-create all live pages rather than keep them.
            return POSITION_NONE;
        }
    }
    private tdxGuideViewAdpterListener mtdxGuideViewAdpterListener;
    private tdxTabPageIndicatorAdapter mTheAdapter;

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mOnTabClickListener = listener;
    }

    public void setCanTouchScroll(boolean canScroll){
        if(mViewPager != null){
            mViewPager.setCanTouchScroll(canScroll);
        }
    }

    /**
     * Turns on colour-domain styling, which only the non-custom listener checks. Null or empty
     * domain names keep the current ones.
     */
    public void SetUseColorDomain(String _colorDomain,String _sizeDomain){
        mbUseColorDomain = true;
        if(_colorDomain != null && !_colorDomain.isEmpty())
            mdefualtColorDomain = _colorDomain;
        if(_sizeDomain != null && !_sizeDomain.isEmpty())
            mdefualtSizeDomain = _sizeDomain;
        // A non-default size domain sets the tab width from its BtnWidth and caps tabs at twice
        // that, e.g. BtnWidth 80 at rate 1.0 caps at 160. It also resets the top layout's left
        // margin.
        if(!TextUtils.equals(mdefualtSizeDomain, "SCSCROLL")) {
            mTabBtnWidth = (int) tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain, "BtnWidth");
            mTabIndicator.SetZdyTabBtnMaxWidth((int) (tdxAppFuncs.getInstance().GetVRate() * mTabBtnWidth * 2.0f));

            ViewGroup.LayoutParams odlp = mTopLayout.getLayoutParams();
            if (odlp != null && odlp instanceof LinearLayout.LayoutParams) {
                float leftMargin = tdxSizeSetV2.getInstance().GetTdxEdge(mdefualtSizeDomain, "Edge");
                ((LinearLayout.LayoutParams) odlp).leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(leftMargin);
            }
        }
        // ResetColorSet then reloads colours from the new domain and rebuilds the tabs.
        ResetColorSet();
    }
    public void setGMGFlag(boolean mGMGflag) {
        this.mGMGflag = mGMGflag;
    }

    public void setTabPicSuffix(String suffix) {
        // The suffix is appended to both background names on every call, so two calls with "_x"
        // give "tab_bkg_scroll_sel_x_x". Only backgrounds set after the call use the new names.
        tab_bkg_scroll_sel += suffix;
        tab_bkg_scroll_unsel += suffix;
    }

    public FrameLayout GetTopLayout() {
        return mTopLayout;
    }
}
