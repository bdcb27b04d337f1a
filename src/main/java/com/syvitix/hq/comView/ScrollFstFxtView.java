/*
 * Shows two swipeable pages in a ViewPager: page 0 pairs the mHqfst chart with the left
 * ZsInfoView, and page 1 pairs mHqfxt with the right ZsInfoView, with a dot image below that
 * follows the page. InitView builds both charts and both info views once, and the adapter places
 * those same instances into the pages. The selected page lives in the static mLastPos and is saved
 * under KEY_POS, so later instances reopen on it. SetZqInfo pushes the security to all four parts
 * and refreshes the charts, and any tap opens the quote detail through a listener or tdxProcessHq.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.tdxUtil.tdxSharedReferences;

/*
    功能：支持滑动的分时图
*/

public class ScrollFstFxtView extends UIViewBase {

    /**
     * Root view, null until InitView; GetShowView and SetID depend on it.
     */
    private RelativeLayout mLayout = null;
    private String mColorSet = "GGK";
    private tdxImageView imageView = null;
    private ColorSet colorSet;
    private SizeSet sizeSet;
    private int mSetcode;
    private String mszCode;
    private String mszZqmc;
    private static final String KEY_POS = "tdxZxgFstFxtSel";
    /**
     * Static, so every instance shares it; only 0 and 1 are acted on when InitView restores the
     * page.
     */
    private static int mLastPos = 0;  //0:分时，1：分析图

    private ZsInfoView mZsInfoViewleft ;
    private ZsInfoView mZsInfoViewRight ;
    private tdxHqContrlView mHqfst;
    private tdxHqContrlView mHqfxt;

    private OnOpenHqggListener mOnOpenHqggListner;

    /**
     * Static and created by the first constructed instance only, which is also the only time
     * mLastPos is read from storage; later instances use the in-memory value.
     */
    private static tdxSharedReferences mShareRef = null;

    public ScrollFstFxtView(Context context)
    {
        super(context);
        mContext = context;
        mNativeClass = "";

        // Created here because InitView reads their margins, sizes and background colour.
        sizeSet = new SizeSet();
        colorSet = new ColorSet();
        setNeedSendClientOperaInfoFlag(false);

        if(mShareRef == null) {
            mShareRef = new tdxSharedReferences(mContext);
            mLastPos = mShareRef.getIntValue(KEY_POS, 0);
        }
    }

    /**
     * The stored code and name are null-checked, but the info views receive the raw arguments;
     * before InitView every target is null, so only the fields change.
     */
    public void SetZqInfo(int setcode, String code, String name)
    {
        mSetcode = setcode;
        mszCode = code;
        if (mszCode == null)
            mszCode = "";
        mszZqmc = name;
        if (mszZqmc == null)
            mszZqmc = "";

        if(mZsInfoViewleft != null){
            mZsInfoViewleft.SetZqInfo(setcode, code, name);
        }
        if(mZsInfoViewRight != null){
            mZsInfoViewRight.SetZqInfo(setcode, code, name);
        }
        ReqFstData();
        ReqFxtData();
    }

    /**
     * A registered listener takes precedence; without one, the detail opens only for a non-empty
     * code. The close listener is notified in both cases, even when nothing was opened.
     */
    private void OpenHqgg()
    {
        if(mOnOpenHqggListner != null)
        {
            mOnOpenHqggListner.OnOpenHqgg();
        }
        else if(!UtilFunc.IsEmpty(mszCode)) //行情界面
        {
            tdxProcessHq.getInstance().OpenHqGgView(mszCode, mszZqmc, mSetcode, "");
        }
        if(mOnCloseListener != null)
            mOnCloseListener.OnClose();
    }

    /**
     * Sends the stored security to the chart and refreshes it; does nothing before InitView
     * creates the chart.
     */
    public void ReqFstData()
    {
        if(mHqfst != null) {
            mHqfst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
            mHqfst.CtrlRefresh();
        }
    }

    public void ReqFxtData()
    {
        if(mHqfxt != null) {
            mHqfxt.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
            mHqfxt.CtrlRefresh();
        }
    }

    /**
     * Has effect only after InitView has created the root layout.
     */
    public void SetID(int id)
    {
        if(mLayout != null)
            mLayout.setId(id);
    }

    @Override
    public View GetShowView()
    {
        return mLayout;
    }

    private tdxHqContrlView CreateFst() {
        // The local variable shadows the field; InitView stores the returned control into the
        // field.
        tdxHqContrlView mHqfst = UIViewManage.CreateHqContrlView(mContext, 0x74000000, null);
        mHqfst.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, this);
        tdxParam param1 = new tdxParam();
        // Configured with notification 6 and an empty parameter right after InitControl, before
        // the chart is put on a page.
        mHqfst.OnCtrlNotify(6, param1);

        return mHqfst;
    }

    private tdxHqContrlView CreateFxt() {
        // A second control kind, set up with a fixed sequence of notifications: 49 and 50 with
        // empty parameters, then 20 with "2" and 65 with "0".
        tdxHqContrlView mHqfxt = UIViewManage.CreateHqContrlView(mContext, 0x74100000, null);
        mHqfxt.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, this);
        tdxParam param1 = new tdxParam();
        mHqfxt.OnCtrlNotify(49, param1);
        tdxParam param2 = new tdxParam();
        mHqfxt.OnCtrlNotify(50, param2);

        tdxParam param3 = new tdxParam();
        param3.setTdxParam(0, 0, "2");
        mHqfxt.OnCtrlNotify(20, param3);
        tdxParam param4 = new tdxParam();
        param4.setTdxParam(0, 0, "0");
        mHqfxt.OnCtrlNotify(65, param4);

        return mHqfxt;
    }

    @Override
    public View InitView(Handler handler, Context context)
    {
        // Base setup first, since the controls created below use nNativeViewPtr and mHandler.
        super.InitView(handler, context);
        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);

        //分时信息汇总界面
        mZsInfoViewleft = new ZsInfoView(mContext);
        mZsInfoViewleft.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, this);
        View zsinfoView = mZsInfoViewleft.GetShowView();
        // The id is required because createContentView anchors the chart with LEFT_OF this view's
        // id.
        zsinfoView.setId(View.generateViewId());

        mZsInfoViewRight = new ZsInfoView(mContext);
        // The right panel gets column style 1 before InitControl; the left keeps the default.
        mZsInfoViewRight.setColStyle(1);
        mZsInfoViewRight.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext, this);
        View fxtInfoView = mZsInfoViewRight.GetShowView();
        fxtInfoView.setId(View.generateViewId());

        //控件
        mHqfst = CreateFst();
        // Both charts must exist before the adapter is set, because instantiateItem adds them to
        // pages.
        mHqfxt = CreateFxt();

        ViewPager viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The dot changes only when a page sits exactly in place (pixel offset 0); for
                // example position 1 with offset 0 shows "dot2", while mid-drag the previous dot
                // stays.
                if (imageView != null && position == 0 && positionOffsetPixels == 0) {
                    imageView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot1"));
                } else if (imageView != null && position==1 && positionOffsetPixels == 0) {
                    imageView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot2"));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 redraws the first chart and turns its draw-all flag on; page 1 redraws
                // the second chart and turns that flag off. Each page activates only its own info
                // panel.
                if(position == 0){
                    if(mHqfst != null) {
                        mHqfst.invalidateEx(10);
                        mHqfst.SetDrawAllPosFlag(true);
                    }
                    if(mZsInfoViewleft != null){
                        mZsInfoViewleft.setbActivityFlag(true);
                    }
                    if(mZsInfoViewRight != null){
                        mZsInfoViewRight.setbActivityFlag(false);
                    }
                }
                else if(position == 1){
                    if(mHqfxt != null)
                        mHqfxt.invalidateEx(10);
                    if(mHqfst != null)
                        mHqfst.SetDrawAllPosFlag(false);
                    if(mZsInfoViewleft != null){
                        mZsInfoViewleft.setbActivityFlag(false);
                    }
                    if(mZsInfoViewRight != null){
                        mZsInfoViewRight.setbActivityFlag(true);
                    }
                }
                // Saved on every selection, so the next instance opens on this page.
                mLastPos = position;
                if(mShareRef != null)
                    mShareRef.putValue(KEY_POS, mLastPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Exactly two pages; each instantiateItem builds fresh wrapper layouts but reuses the same
        // chart and info view objects.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = createContentView(position);
                container.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is its view itself.
                return arg0 == arg1;
            }

        };
        viewPager.setAdapter(pagerAdapter);

        //底部图片
        imageView = new tdxImageView(mContext);
        imageView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("dot1"));
        imageView.setId(View.generateViewId());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The pager fills the space from the top down to the dot image, with Edge margins at left
        // and right.
        layoutParams.addRule(RelativeLayout.ABOVE, imageView.getId());
        layoutParams.setMargins(sizeSet.Edge,0,sizeSet.Edge,0);
        mLayout.addView(viewPager, layoutParams);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                sizeSet.imgWidth, sizeSet.imgHeight);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The image is centred at the bottom, sized imgWidth by imgHeight, with Space above and
        // below it.
        imageLayoutParams.setMargins(0, sizeSet.Space, 0, sizeSet.Space);
        mLayout.addView(imageView, imageLayoutParams);

        mLayout.setBackgroundColor(colorSet.backcolor);

        // Restores the saved page, and sets the info panels' activity flags directly so they match
        // it.
        if(mLastPos == 0 || mLastPos == 1){
            viewPager.setCurrentItem(mLastPos);
            if(mLastPos == 0){
                if(mZsInfoViewleft != null){
                    mZsInfoViewleft.setbActivityFlag(true);
                }
                if(mZsInfoViewRight != null){
                    mZsInfoViewRight.setbActivityFlag(false);
                }
            }
            else if(mLastPos == 1){
                if(mZsInfoViewleft != null){
                    mZsInfoViewleft.setbActivityFlag(false);
                }
                if(mZsInfoViewRight != null){
                    mZsInfoViewRight.setbActivityFlag(true);
                }
            }
        }

        tdxActivity();
        // Must follow creation of the charts and info views, because ProcessEvent returns early if
        // any of them is null.
        ProcessEvent();

        return mLayout;
    }

    /**
     * Position 0 uses the first chart and left panel; any other position uses the second chart and
     * right panel. The panel is rightwidth wide on the right, the chart fills the rest to its
     * left, and -1 is RelativeLayout's TRUE value for the alignment rules.
     */
    private View createContentView(int position) {
        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout subLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams leftlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rightlayoutParams = new RelativeLayout.LayoutParams(
                sizeSet.rightwidth, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (position == 0) {
            leftlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            rightlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            leftlayoutParams.addRule(RelativeLayout.LEFT_OF, mZsInfoViewleft.GetShowView().getId());
            subLayout.addView(mHqfst, leftlayoutParams);
            subLayout.addView(mZsInfoViewleft.GetShowView(), rightlayoutParams);
        }
        else {
            leftlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            rightlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            leftlayoutParams.addRule(RelativeLayout.LEFT_OF, mZsInfoViewRight.GetShowView().getId());
            subLayout.addView(mHqfxt, leftlayoutParams);
            subLayout.addView(mZsInfoViewRight.GetShowView(), rightlayoutParams);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layout.addView(subLayout, layoutParams);
        return layout;
    }

    @Override
    public int onNotify(int type, tdxParam param, long extra)
    {
        return super.onNotify(type, param, extra);
    }

    @Override
    public void tdxActivity()
    {
        // Delegates to the base variant with false.
        super.tdxActivity(false);
    }


    /**
     * 检测手势
     */
    private void ProcessEvent(){
        // Returns silently if InitView has not created all four views yet, leaving no touch or
        // click handling.
        if(mHqfst == null || mHqfxt == null || mZsInfoViewleft == null || mZsInfoViewRight == null)
            return;

        tdxSimpleGestureEx simpleGesture = new tdxSimpleGestureEx();
        tdxSimpleGestureEx.OnSingleTapListener singleTapListener = new tdxSimpleGestureEx.OnSingleTapListener()
        {
            public void OnSingleTap(MotionEvent event)
            {
                OpenHqgg();
            }
        };
        simpleGesture.SetOnSingleTapListener(singleTapListener);

        // One detector is shared by both charts, so a single tap on either one calls OpenHqgg.
        final GestureDetector detector = new GestureDetector(mContext, simpleGesture);

        mHqfst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the matching tab label on every touch event, including the down event
                // that comes before a tap. Returning false leaves the event to the chart's own
                // handling.
                detector.onTouchEvent(event);
                UtilFunc.SetHqggFixTab("LAB_ZST");
                return false;
            }
        });

        mHqfxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                UtilFunc.SetHqggFixTab("LAB_FXT");
                return false;
            }
        });

        // The info panels open the detail on an ordinary click instead of through the gesture
        // detector.
        mZsInfoViewleft.GetShowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenHqgg();
            }
        });

        mZsInfoViewRight.GetShowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenHqgg();
            }
        });
    }

    /**
     * Notified at the end of OpenHqgg.
     */
    private OnCloseListener mOnCloseListener;
    public interface OnCloseListener{
        void OnClose();
    }
    public void SetOnCloseListener(OnCloseListener Listener) {
        mOnCloseListener = Listener;
    }

    /**
     * 打开行情时的监听
     */
    public interface OnOpenHqggListener{
        void OnOpenHqgg();
    }
    /**
     * A non-null listener replaces the tdxProcessHq path in OpenHqgg.
     */
    public void SetOnOpenHqggListener(OnOpenHqggListener Listener) {
        mOnOpenHqggListner = Listener;
    }

    /**
     * Reads the background colour from the domain in mColorSet ("GGK").
     */
    public class ColorSet extends TdxXtSetLoad {

        public int backcolor;

        @Override
        public void onSetDoamin() {
            setDoaminKey(mColorSet);
        }

        @Override
        public void loadXtSet() {
            backcolor = getTdxColorSet("BackColor");
        }

        @Override
        public void onResetColor() {
        }
    }

    /**
     * Layout sizes from the "GGZSKXT" domain, each scaled by getValueByVRate.
     */
    public class SizeSet extends TdxXtSetLoad {
        public int imgHeight;
        public int imgWidth;
        public int imgEdge;
        public int Edge;
        public int Space;
        public int rightwidth ;

        @Override
        public void onSetDoamin() {
            setDoaminKey("GGZSKXT");
        }

        @Override
        public void loadXtSet() {
            rightwidth = getValueByVRate("RightTxtWidth");
            // A zero value falls back to 300 passed through the app's rate scaling, so the info
            // panel always has a width.
            if(rightwidth == 0){
                rightwidth = tdxAppFuncs.getInstance().GetValueByVRate(300.0f);
            }
            imgHeight = getValueByVRate("ImgHegiht");
            imgWidth = getValueByVRate("ImgWidth");
            imgEdge = getValueByVRate("ImgEdge");
            Edge = getValueByVRate("Edge");
            Space = getValueByVRate("Space");

        }

        @Override
        public void onResetColor() {
        }
    }
}
