/*
 * Shows each child item of the configured item as one page of a ViewPager, creating the child
 * views through CreateZdyView and keeping them in a SparseArray keyed by page position. mCurNo is
 * the shared state: activation, refresh, key events, callbacks, notifications and activity results
 * are forwarded to the child found at that index through the view's tag. setBundleData reads the
 * start page ("firstgn") and the refresh and force flags that InitState later checks. It is also
 * the only place that clears mbScrollFlag, so InitView honours that flag only if the bundle was
 * set first. A subscription to "KEY_SETFRAMESECNO_TOPBAR" made in the constructor lets onSendOper
 * switch pages, and ExitView removes it.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxXtSetting;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxViewPager;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a view that hosts child pages and, through IRegWebInterface, as a receiver of
 * subscribed operations.
 */
public class UITdxFrameSecView extends UITdxZdyView implements IRegWebInterface {

    private tdxViewPager mViewPager;
    private FrameSecPageAdapter mPageAdapter;
    /**
     * Index of the page treated as current, and the key used to look up its view in mViewManager.
     */
    private int mCurNo = 0;
    /**
     * Set when the bundle carries "firstgn". It stops InitState from resetting mCurNo to 0, and it
     * makes initCurSel keep the requested index once.
     */
    private boolean mbSetFirstNo = false;
    private boolean mIsJyFrameSec = false;
    /**
     * Static, so the last trade page chosen survives into new instances. It is written in
     * onPageSelected only for trade frames.
     */
    private static int mJyLastSel = 0;

    /**
     * Maps page position to the view created for it. destroyItem removes entries, so a page
     * outside the offscreen limit gives null and is skipped by every forwarding method.
     */
    private SparseArray<View> mViewManager;

    public UITdxFrameSecView(Context context) {
        super(context);
        mViewPager = new tdxViewPager(context);
        mbManageChildViewAuto = false;
        mViewManager = new SparseArray<>();
        // True only when the config value is "1". Together with mXcNotifyFlag being false, it
        // switches to the mode where child views are cached and only the selected one stays
        // attached to the pager.
        notifyTabFlag = TextUtils.equals(tdxAppFuncs.getInstance().GetQsCfgStringFrame("ChangeFlutterTabNotify", "0"), "1");
        // Paired with UnRegisterSubscribeObj in ExitView.
        tdxAppFuncs.getAppCoreInInstance().RegisterSubscribeObj(this,"KEY_SETFRAMESECNO_TOPBAR","");
    }

    @Override
    public View InitView(Handler hand, Context context) {
        super.InitView(hand, context);
        // mbScrollFlag is false for the "FrameSec2" template, which turns off swiping.
        if (!mbScrollFlag) {
            mViewPager.setCanTouchScroll(false);
        }
        // With RecordLastState, InitState keeps the previous page instead of reinitialising the
        // children.
        if(mTdxBaseItemInfo!=null && TextUtils.equals(mTdxBaseItemInfo.getRunParamValue("RecordLastState"), "1")){
            mbRecordLastStat = true;
        }
        // XcNotifyFlag "1" disables the attach/detach mode even when notifyTabFlag is set.
        if(mTdxBaseItemInfo!=null && TextUtils.equals(mTdxBaseItemInfo.getRunParamValue("XcNotifyFlag"),"1")){
            mXcNotifyFlag = true;
        }
        SetShowView(mViewPager);
        String strQsId = tdxAppFuncs.getInstance().GetQsCfgStringFrame("QSID", "");
        boolean czqsId = TextUtils.equals(strQsId,"123");
        if(czqsId) mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // mCurNo still holds the old page here, so the old child is deactivated first;
                // mCurNo is updated only after that, and then the new child is activated.
                View pView = mViewManager.get(mCurNo);
                if(pView!=null){
                    Object tag = pView.getTag();
                    if (tag!=null && (tag instanceof UIViewBase)) {
                        UIViewBase pView2 = (UIViewBase) tag;
                        pView2.tdxUnActivity();
                    }
                    // In cached mode the old view is detached, so that only the selected page is
                    // attached, matching what instantiateItem does.
                    if(notifyTabFlag && !mXcNotifyFlag){
                        mViewPager.removeView(pView);
                        if(czqsId)
                            ((UIViewBase) tag).tdxUnActivity();
                    }
                }

                if(czqsId && notifyTabFlag && !mXcNotifyFlag)
                    mViewPager.removeAllViews();
                mCurNo = position;

                if(mIsJyFrameSec){
                    mJyLastSel = mCurNo;
                }
                // The new page's view can be null if it has not been instantiated yet; nothing is
                // activated then.
                pView = mViewManager.get(mCurNo);
                if(pView!=null){
                    Object tag = pView.getTag();
                    // The child is activated only while this container's own activity flag is set.
                    // Its first-activity flag is reset first so the activation is treated as a
                    // first one.
                    if (tag!=null && (tag instanceof UIViewBase) && mViewActivityFlag) {
                        UIViewBase pView3 = (UIViewBase) tag;
                        pView3.ResetFirstActivityFlag();
                        pView3.tdxActivity();
                    }
                    if(notifyTabFlag && !mXcNotifyFlag){
                        // A View can have only one parent. It is cleared from any previous parent
                        // before addView, which would otherwise throw.
                        ViewGroup parent = (ViewGroup)pView.getParent();
                        if (parent != null)
                            parent.removeAllViews();
                        mViewPager.addView(pView);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPageAdapter = new FrameSecPageAdapter();
        // A single child with enableFlutterScroll "1" disables swiping for the whole pager.
        if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.mChildList != null) {
            for (tdxItemInfo tmp:mTdxBaseItemInfo.mChildList){
                if(TextUtils.equals("1", tmp.getRunParamValue("enableFlutterScroll"))){
                    mViewPager.setCanTouchScroll(false);
                }
            }
            mPageAdapter.notifyDataSetChanged();
        }
        mViewPager.setAdapter(mPageAdapter);
        // initCurSel only updates mCurNo, so the pager is then moved to the chosen page here.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initCurSel();
                // mCurNo is set back to the page actually shown before moving, so onPageSelected
                // deactivates the right page. Example: page 0 is shown and initCurSel picks 2;
                // mCurNo becomes 0 and setCurrentItem(2) deactivates 0 and activates 2.
                int nSel = mCurNo;
                mCurNo = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(nSel);
            }
        }, 500);
        // Moves at once to the start page taken from setBundleData; the delayed task above may
        // still change it for trade frames.
        mViewPager.setCurrentItem(mCurNo);
        // Pages beyond this limit are destroyed through destroyItem and drop out of mViewManager.
        if(TextUtils.equals(strQsId,"34") || czqsId){
            mViewPager.setOffscreenPageLimit(1);
        }else {
            mViewPager.setOffscreenPageLimit(2);
        }
        return (View) mViewPager;
    }

    @Override
    public void InitState() {
        super.InitState();

        // A RefreshItem request skips both early exits, so the children are always reinitialised.
        if(!mRefreshItem){
            //交易一些页面每次进来都设置到入口保留的值
            if(mIsJyFrameSec){
                // Trade frames pick their page again on every entry, through the same rules as
                // initCurSel.
                initCurSel();
                mViewPager.setCurrentItem(mCurNo);
                return;
            }

            //记录上一次状态，并且页面无其他初始化选中控制，直接出啊
            if(mbRecordLastStat && !mbSetStatForceFlag) {
                // Keeps mCurNo as it was, without reinitialising the children.
                mViewPager.setCurrentItem(mCurNo);
                return;
            }
        }

        //设置过一次后不再用
        if(mbSetStatForceFlag){
            // The force flag takes effect only once; it is set again only by a later
            // setBundleData.
            mbSetStatForceFlag = false;
        }

        //检测一下，如果要刷新，则给每个子树图都设置一次焦点条目，按模板初始化处理时会用到
        String strItemId = "";
        // "InitItemID" is sent to every created child before its InitState, so each child can set
        // its focus item.
        if(mBundle!=null && mBundle.containsKey("InitItemID")){
            strItemId = mBundle.getString("InitItemID", "");
        }
        for (int m=0; m<mViewManager.size(); m++) {
            View  v = mViewManager.valueAt(m);
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase)tag;
                if(!TextUtils.isEmpty(strItemId))
                    pView.SendNotify(1342181514, strItemId, "", 0);
                pView.InitState();
            }
        }

        // Without an explicit start page, a full init returns to the first page. The flag is then
        // cleared, so the next init resets too.
        if(!mbSetFirstNo){
            mCurNo = 0;
        }

        mbSetFirstNo = false;
        mViewPager.setCurrentItem(mCurNo);
    }

    @Override
    public void ResetFirstActivityFlag() {
        super.ResetFirstActivityFlag();

        // Applies to every created child, not just the current one.
        for (int m=0; m<mViewManager.size(); m++) {
            View  v = mViewManager.valueAt(m);
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase)tag;
                pView.ResetFirstActivityFlag();
            }
        }
    }

    /**
     * Runs only for the item with ID "Trade". An explicit start page wins, but it is reset to 0 if
     * out of range (e.g. 5 with 3 children becomes 0). Otherwise the last trade page is kept if
     * the login check that matches its ID passes. Failing that, the first child whose matching
     * login check passes is chosen and reported through "set_curjyzhinfo" with the same code. If
     * none match, mCurNo keeps its value.
     */
    private void initCurSel(){
        if(mTdxBaseItemInfo.mstrID.equals("Trade")){
            mIsJyFrameSec = true;
            //如果是指定跳入选择对应条目
            if(mbSetFirstNo){
                if(mCurNo<0 || mCurNo>(mTdxBaseItemInfo.mChildList.size()-1))
                    mCurNo = 0;
                mbSetFirstNo = false;
                return;
            }

            if(mJyLastSel>=0 && mJyLastSel<mTdxBaseItemInfo.mChildList.size()) {
                tdxItemInfo pItem = mTdxBaseItemInfo.mChildList.get(mJyLastSel);
                if (pItem.mstrID.contains("Trade.Stock") && tdxAppFuncs.getInstance().IsJyLogin(0)) {
                    mCurNo = mJyLastSel;
                    return;
                }
                if (pItem.mstrID.contains("Trade.Credit") && tdxAppFuncs.getInstance().IsJyLogin(1)) {
                    mCurNo = mJyLastSel;
                    return;
                }
                if (pItem.mstrID.contains("Trade.QQ") && tdxAppFuncs.getInstance().IsJyLogin(4)) {
                    mCurNo = mJyLastSel;
                    return;
                }
                // This branch does not return, so the loop below can still override the choice
                // when a child's login check passes.
                if (!tdxAppFuncs.getInstance().IsJyLogin(-1)) {
                    mCurNo = mJyLastSel;
                }
            }

            for (int i = 0; i < mTdxBaseItemInfo.mChildList.size(); i++) {
                tdxItemInfo pItem = mTdxBaseItemInfo.mChildList.get(i);
                if (pItem.mstrID.contains("Trade.Stock") && tdxAppFuncs.getInstance().IsJyLogin(0)) {
                    mCurNo = i;
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
                    return;
                }
                if (pItem.mstrID.contains("Trade.Credit") && tdxAppFuncs.getInstance().IsJyLogin(1)) {
                    mCurNo = i;
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
                    return;
                }
                if (pItem.mstrID.contains("Trade.QQ") && tdxAppFuncs.getInstance().IsJyLogin(4)) {
                    mCurNo = i;
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
                    return;
                }
            }
        }
    }

    @Override
    public void ResetColorSet() {
        super.ResetColorSet();
        // Every page is rebuilt with the "ChangeSkin" mark, because getItemPosition returns
        // POSITION_NONE.
        mBundle.putInt("ChangeSkin", 1);
        mPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // Only the current child is refreshed.
        View  v = mViewManager.get(mCurNo);
        if(v==null)
            return;

        Object tag = v.getTag();
        if (tag!=null && (tag instanceof UIViewBase)) {
            UIViewBase pView = (UIViewBase)tag;
            pView.onHqRefresh();
        }
    }

    @Override
    public int SendCallBackMsg(JSONObject pJsonObject) {
        // The current child handles the callback and its result is returned; only without one does
        // this view handle it itself.
        View  v = mViewManager.get(mCurNo);

        if(v!=null){
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase)tag;
                return pView.SendCallBackMsg(pJsonObject);
            }
        }
        return onCallBackMsgNotify(pJsonObject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a current child exists, its result is returned and the base class never sees the
        // key.
        View  v = mViewManager.get(mCurNo);

        if(v!=null){
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase)tag;
                return pView.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void tdxActivity() {
        // This view is activated first, then only its current child; the same order holds for
        // reactivation and deactivation below.
        super.tdxActivity();
        View  v = mViewManager.get(mCurNo);
        if(v!=null) {
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase) tag;
                pView.tdxActivity();
            }
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        View  v = mViewManager.get(mCurNo);
        if(v!=null) {
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase) tag;
                pView.tdxReActivity();
            }
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        View v = mViewManager.get(mCurNo);
        if(v!=null) {
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase) tag;
                pView.tdxUnActivity();
            }
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();

        // Every created child exits before the subscription is removed.
        for (int m=0; m<mViewManager.size(); m++) {
            View  v = mViewManager.valueAt(m);
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase)tag;
                pView.ExitView();
            }
        }
        tdxAppFuncs.getAppCoreInInstance().UnRegisterSubscribeObj(this,"KEY_SETFRAMESECNO_TOPBAR");
    }

    @Override
    public void UpdateContext(Context pContext) {
        super.UpdateContext(pContext);

        // Passes the new context to every created child.
        for (int m=0; m<mViewManager.size(); m++) {
            View  v = mViewManager.valueAt(m);
            Object tag = v.getTag();
            if (tag!=null && (tag instanceof UIViewBase)) {
                UIViewBase pView = (UIViewBase)tag;
                pView.UpdateContext(pContext);
            }
        }
    }

    @Override
    public int onNotify(int msgType, tdxParam pXmlParam, long subFrameNo) {
        switch (msgType) {
            // The first parameter is parsed as the page index to show.
            case 1342177427: {// 设置当前页面主图
                int nIndex = 0;
                String strIndex = pXmlParam.getParamByNo(0);
                nIndex = Integer.parseInt(strIndex);
                mViewPager.setCurrentItem(nIndex);
            }
            break;

            default:
                // Other messages go to the adapter's primary item rather than the mViewManager
                // entry. For both branches the base class handles the message afterwards as well.
                if (mPageAdapter.mCurrentView != null) {
                    UIViewBase pChildViewBase = (UIViewBase) mPageAdapter.mCurrentView.getTag();
                    if (pChildViewBase != null)
                        pChildViewBase.onNotify(msgType, pXmlParam, subFrameNo);
                }
                break;
        }
        return super.onNotify(msgType, pXmlParam, subFrameNo);
    }

    private boolean mbScrollFlag = true;
    private Bundle mBundle = null;
    private boolean mRefreshItem;

    private boolean mbRecordLastStat = false; //记录上一次状态
    private boolean mbSetStatForceFlag = false;//强制设置页面标记

    private boolean notifyTabFlag = false;
    //切换条目是否进行提交
    private boolean mXcNotifyFlag = false;
    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // For the "FrameSec2" template mbScrollFlag is cleared, so the pager is not swipeable and
        // "firstgn" below is ignored.
        if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.mstrTemplate != null) {
            if (mTdxBaseItemInfo.mstrTemplate.equals("FrameSec2")) {
                mbScrollFlag = false;
            }
        }

        if (bundle == null)
            return;

        // The global skin-change flag is moved into this bundle once and then cleared.
        if (tdxXtSetting.getInstance().changeSkin == 1) {
            bundle.putInt("ChangeSkin", 1);
            tdxXtSetting.getInstance().changeSkin = 0;
        }

        mRefreshItem = bundle.getBoolean("RefreshItem", false);
        mbSetStatForceFlag = bundle.getBoolean("tdxForceSetFlag", false);
        //如果是记录上一条状态或者强制处理的，主树图分类页面不滑动的话，切换时记录之前的那个页面号
        if (mbScrollFlag && (!mbRecordLastStat || mRefreshItem || mbSetStatForceFlag)){
            Object objFirstgn = bundle.get("firstgn");
            if(objFirstgn instanceof  Integer){
                mCurNo = (Integer)objFirstgn;
            }
            String strFirstGn = "";
            // An Integer is used as is. A String is used only if it parses to at least 1: "2"
            // gives 2, while "0" leaves mCurNo unchanged.
            if(objFirstgn instanceof String){
                strFirstGn = (String)objFirstgn;
            }
            if(!TextUtils.isEmpty(strFirstGn)){
                if (tdxTransfersDataTypeUtil.GetParseInt(strFirstGn) >= 1) {
                    mCurNo = tdxTransfersDataTypeUtil.GetParseInt(strFirstGn);
                }
            }

            //有指定启动，则记录
            if(bundle.containsKey("firstgn")){
                // Only the key's presence counts, so the flag is set even when its value was not
                // used.
                mbSetFirstNo = true;
            }
        }
        mBundle = bundle;
    }

    @Override
    public int OnParentNotify(Message msg) {
        // This message toggles scan scrolling on the pager: "STOP" turns it off and any other
        // first parameter turns it on.
        if (msg.what == 268488785) {
            if (msg.obj != null && msg.obj instanceof tdxParam) {
                if (((tdxParam) msg.obj).getParamByNo(0).contentEquals("STOP")) {
                    mViewPager.setScanScroll(false);
                } else {
                    mViewPager.setScanScroll(true);
                }
            }
        }

        // The result is 1 only when the current child returns 1; otherwise it is 0.
        View v = mViewManager.get(mCurNo);
        if(v!=null) {
            Object tag = v.getTag();
            if (tag!=null) {
                UIViewBase pView = (UIViewBase) tag;
                if(pView.OnParentNotify(msg) == 1)
                    return 1;
            }
        }
        return 0;
    }

    @Override
    public tdxItemInfo GetBaseItemInfo() {
        // Reports the current page's item when there is one, so callers see the visible child's
        // configuration.
        if (mPageAdapter != null && mPageAdapter.mCurrentView != null) {
            UIViewBase pChildViewBase = (UIViewBase) mPageAdapter.mCurrentView.getTag();
            if (pChildViewBase != null) {
                return pChildViewBase.GetBaseItemInfo();
            }
        }
        return super.GetBaseItemInfo();
    }

    @Override
    public int onActivityResult(int requestCode, int resultCode, Intent data){
        // The current child's result is returned; the base class handles the result only when no
        // child is found.
        View  v = mViewManager.get(mCurNo);
        if(v!=null) {
            Object tag = v.getTag();
            if (tag!=null) {
                UIViewBase pView = (UIViewBase) tag;
                return pView.onActivityResult(requestCode, resultCode, data);
            }
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    protected class FrameSecPageAdapter extends PagerAdapter {
        // 当前显示的View
        public View mCurrentView = null;

        @Override
        public int getCount() {
            // One page per child item; zero when there is no item or no child list.
            if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.mChildList != null) {
                return mTdxBaseItemInfo.mChildList.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's view is also the key object returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged destroys and recreates all of
            // them.
            return POSITION_NONE;
        }

        @Override
        // 销毁子项方法
        public void destroyItem(View container, int position, Object object) {
            // 将要销毁的子项的View从viewpage中移除
            mViewManager.remove(position);
            ((ViewPager) container).removeView((View) object);
            // mViewManager is kept in step with the pager; the view is also handed to the base
            // class for cleanup.
            DestroyViewPagerItem(object);
        }

        @Override
        // 加载子项方法
        public Object instantiateItem(View container, int position) {
            // 显示的子项的View，需要把子项的View加到Viewpager中的
            if(notifyTabFlag && !mXcNotifyFlag){
                View v = mViewManager.get(position);
                if(v==null){
                    v = CreateZdyView(UITdxFrameSecView.this, mContext,
                            mTdxBaseItemInfo, mTdxBaseItemInfo.mChildList, position, mCurNo, mBundle);
                    mViewManager.put(position, v);
                }
                //第一次进入时没显示的就先不显示，等条目切换回来的时候再显示出来
                if(position == mCurNo){
                    ((ViewPager) container).addView(v);
                }
                return v;
            }
            // In normal mode, a new child view is created each time the pager asks for the page.
            View v = CreateZdyView(UITdxFrameSecView.this, mContext,
                    mTdxBaseItemInfo, mTdxBaseItemInfo.mChildList, position, mCurNo, mBundle);
            ((ViewPager) container).addView(v);
            mViewManager.put(position, v);
            return v;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // Tracks the pager's primary page for onNotify and GetBaseItemInfo.
            mCurrentView = (View) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(View container) {// 当全部适配完成时调用的方法
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; the page shown comes from mCurNo and the bundle.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    @Override
    public void onSendOper(String stent, String key, String paramjson){
        // "HostType" is taken as the page index, and 0 is used when it is missing. Unparsable JSON
        // is logged and ignored.
        if(key!=null && !key.isEmpty() && key.equals("KEY_SETFRAMESECNO_TOPBAR")){
            JSONObject pobj = null;
            try {
                pobj = new JSONObject(paramjson);
                int nSetNo = pobj.optInt("HostType", 0);
                mViewPager.setCurrentItem(nSetNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
