/*
 * Shows a swipeable pager of child quote views, one page per entry of a JSON stock list or per row
 * behind a native control pointer. setBundleData fills the list. The adapter in CreateGuideView
 * builds each page on demand and caches it in mViewMap under the pager's create-position tag.
 * Keys, refreshes, notifications and top-bar calls go to the page whose key equals mSelNo.
 * Page-select notifications move mSelNo, activate that page and deactivate the others.
 * ReLoadBundeData and the child's cancel callback swap the list and rebuild the guide view, with
 * mJsonInitDataArray and mLastNo kept so the first list can be restored.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.javaControlV3.LoopPagerAdapterWrapper;
import com.syvitix.tdxFuncsV4.tdxStaticClass;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxhq.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqScrollView extends UIViewBase implements IRegWebInterface
{
    /**
     * Cached children implementing this get onLazyInitView each time the user starts dragging the
     * pager, whichever page they are on.
     */
    public interface LazyInitViewInterface
    {
        public void onLazyInitView();
    }

    /**
     * onSendOper asks every cached child; if any one returns true, the pages are rebuilt through
     * OnWindowChanged, either at once or on the next activation.
     */
    public interface INeedChgL1L2Interface
    {
        public boolean IsNeedChangeL1L2();
    }

    /**
     * onInstantiateItem hands children implementing this a listener through which they can lock
     * pager swiping or start the cancel flow.
     */
    public interface IHqScrollViewChgInterface
    {
        public void SetOnViewScrollFlagListener(OnViewScrollFlagListener cbListener);
    }

    /**
     * OnSetViewScrollFlag stores the flag and passes it to the pager. OnTopCacelBtnClick throws
     * away the reloaded list and restores the initial one.
     */
    public interface OnViewScrollFlagListener
    {
        public void OnSetViewScrollFlag(boolean bFlag);
        public void OnTopCacelBtnClick();
    }


    protected static final int JAMSG_GETPAGENUM = 1;
    /**
     * onNotify reads a new page count from parameter 0 for this type, but only when two parameters
     * arrive.
     */
    protected static final int JAMSG_SETPAGENUM = 2;

    protected tdxGuideView mGuideView = null;
    /**
     * While false, onNotify ignores page-select notifications of type 1342177365, so mSelNo and
     * mRealPos stay where they are.
     */
    protected boolean mGuideViewCanScrollFlag = true;
    protected tdxGuideView.MyAdpterListener mGuideAdpter = null;
    /**
     * When nonzero, each page gets its scroll info from this pointer plus its position instead of
     * from mJsonDataArray. bundle key phctrlptr sets it.
     */
    protected long mHqCtrlNativePtr = 0;
    protected int mViewNum = 0;
    /**
     * Key of the selected page. GetViewByNo compares it with mViewMap keys, not with pager
     * positions.
     */
    protected int mSelNo = 0;
    protected int mScrollViewType = 0;
    protected boolean mUseDynView = true;
    /**
     * Holds only pages whose container carried a create-position tag. Untagged pages are never
     * found by GetViewByNo.
     */
    protected SparseArray<UIViewBase> mViewMap;
    /**
     * Filled in onInstantiateItem with the create-position tag as key and the adapter position as
     * value. GetPositisonKey looks values up through it.
     */
    protected SparseArray<Integer> mViewPositionToKeyMap;
    // 是否从来没有创建过view
    private boolean mbHasNoCreateView = true;
    /**
     * True while a reloaded list is shown: new pages get top bar type 37 and tdxActivity shows the
     * cancel button. The cancel callback sets it back to false.
     */
    private boolean mbShowCancel = false;
    /**
     * Page key to go back to when the reloaded list is cancelled. setBundleData and
     * ProcessEmptyCode set it, and so does the first ReLoadBundeData.
     */
    protected int mLastNo = 0;
    /**
     * Only the first ReLoadBundeData copies the current page into mLastNo, so later reloads keep
     * the page the user started from.
     */
    protected boolean mbFirstReload = true;
    // 实际传进来的位置
    private int mRealPos = 0;
    protected JSONArray mJsonDataArray;
    /**
     * List taken from the first bundle. The cancel callback copies it back into mJsonDataArray.
     */
    protected JSONArray mJsonInitDataArray;
    private LinearLayout mLayout;
    /**
     * Static, so every instance shares it while mbRecordHqggFxLabel is set.
     */
    public static tdxStaticClass.tdxLabelInfo g_hqggFxLabelInfo;
    private tdxStaticClass.tdxLabelInfo mHqggFxChooseLabelInfo = null;
    /**
     * Label used only while mbHqScrollForReLoad is true. Both reload and cancel reset it to null.
     */
    private tdxStaticClass.tdxLabelInfo mHqggFxChooseLabelInfoForReLoad = null;
    private boolean mbHqScrollForReLoad = false;
    private boolean mbRecordHqggFxLabel = false;
    /**
     * Set when a recreate request arrives while the view is inactive. tdxActivity runs the
     * recreate and clears the flag.
     */
    private boolean mbNeedReCreate = false;

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public boolean IsHaveTopBar()
    {
        return true;
    }

    /**
     * Sets up the top bar and notification defaults. Child pages are not managed automatically:
     * the adapter callbacks register and remove them with RegistChildView and RemoveChildView.
     */
    public UIHqScrollView(Context context)
    {
        super(context);

        mbManageChildViewAuto = false;
        mNativeClass = "CUIHqScrollView";

        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "   ";
        mPhoneTopbarType = 11;
        mbViewNeedSendClientOperaInfo = false;


        mInitJS = new JSONObject();

        // A config value of 0 turns off the shared label; any other value, or the default 1, turns
        // it on unless OEM mode turns it off below.
        mbRecordHqggFxLabel = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGJLFXBQ", 1) != 0;

        if(tdxAppFuncs.getInstance().IsOemMode())
        {
            // 设置了OEM模式 不记录行情个股分析标签
            mbRecordHqggFxLabel = false;
        }
        // Has to run after the OEM check because it only does something in OEM mode.
        InitHqggFxChooseLabelInfo();

        // The same call comes right after the stored stock is read in ProcessHpGgChg.
        tdxProcessHq.getInstance().InitTdxGgxxUtilHpChg();

        tdxProcessHq.getInstance().InitKInitNum();

        tdxProcessHq.getInstance().InitHpKInitNum();

        GGTipsPopWindow.getInstance().clearMap();
    }

    /**
     * Runs only in OEM mode, only when GetHqggFxLabelToFxtState returns 1, and only while no label
     * is set. It then seeds the label with the fixed FxNodes entry, so a second call keeps the
     * first label.
     */
    private void InitHqggFxChooseLabelInfo()
    {
        if (!tdxAppFuncs.getInstance().IsOemMode())
        {
            return;
        }
        if (tdxProcessHq.getInstance().GetHqggFxLabelToFxtState() != 1 ||
                null != mHqggFxChooseLabelInfo) {
            return;
        }
        mHqggFxChooseLabelInfo = new tdxStaticClass.tdxLabelInfo(0,"FxNodes", "日K", false, false);
    }

    /**
     * Chooses in order: the shared static label when recording is on, then the reload label while
     * a reloaded list is shown, then the instance label.
     */
    public tdxStaticClass.tdxLabelInfo GetHqggFxChooseLabelInfo()
    {
        if (mbRecordHqggFxLabel)
        {
            return g_hqggFxLabelInfo;
        }
        if (mbHqScrollForReLoad)
        {
            return mHqggFxChooseLabelInfoForReLoad;
        }
        return mHqggFxChooseLabelInfo;
    }

    /**
     * The two checks are separate, so with recording on both the static label and one instance
     * label change. For example, with recording on and no reload, g_hqggFxLabelInfo and
     * mHqggFxChooseLabelInfo get the same object.
     */
    public void SetHqggFxChooseLabelInfo(tdxStaticClass.tdxLabelInfo tempLabelInfo)
    {
        if (mbRecordHqggFxLabel)
        {
            g_hqggFxLabelInfo = tempLabelInfo;
        }
        if (mbHqScrollForReLoad)
        {
            mHqggFxChooseLabelInfoForReLoad = tempLabelInfo;
        } else
        {
            mHqggFxChooseLabelInfo = tempLabelInfo;
        }
    }

    @Override
    public View InitView(Handler parentHandler, Context context)
    {
        super.InitView(parentHandler, context);
        // Both maps must exist before CreateGuideView, because the adapter callbacks write to them
        // while the pager builds its pages.
        mViewMap = new SparseArray<>();
        mViewPositionToKeyMap = new SparseArray<>();

        mGuideView = new tdxGuideView(context);
        mGuideView.SetOwner(this);
        mGuideView.mViewType = 537853952;
        View view = mGuideView.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
        SetShowView(view);

        // With a native pointer already set, the pointer goes to OnViewNotify type 1 as a string
        // parameter.
        if (mHqCtrlNativePtr != 0)
        {
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, "" + mHqCtrlNativePtr);
            OnViewNotify(1, param);
        }

        CreateGuideView();

        mGuideView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            // State 1 is ViewPager's dragging state. Lazy init runs on every cached page, not just
            // the selected one, so the neighbouring pages are ready before the swipe ends.
            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == 1)
                {
                    int viewCount = mViewMap.size();
                    for (int n = 0; n < viewCount; n++)
                    {
                        UIViewBase viewBase = mViewMap.valueAt(n);
                        if (viewBase != null && viewBase instanceof LazyInitViewInterface)
                        {
                            LazyInitViewInterface LazyInterface = (LazyInitViewInterface)viewBase;
                            LazyInterface.onLazyInitView();
                        }
                    }
                }
            }
        });

        // Only this scroll type listens for recreate and screen-change notices. ExitView
        // unregisters both in every case.
        if (mScrollViewType == 738197504)
        {
            tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxGGViewRecreate", "");
            tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        }

        return view;
    }

    @Override
    public boolean OnWindowChanged() {
        // Drops all cached pages and rebuilds the pager on the page before mSelNo. Activation is
        // delayed so the rebuilt pages exist when tdxActivity matches keys.
        super.OnWindowChanged();

        tdxModuleInterface moduleinterface = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxHqggModule");
        if(null != moduleinterface)
        {
            moduleinterface.tdxSetModuleActions(tdxAppFuncs.getInstance().getMainActivity(), "ClearFlutterGGCache", "", null, null);
        }

        mViewMap.clear();
        mViewPositionToKeyMap.clear();
        // Steps back one position, with 0 as the floor. For example, mSelNo 3 selects item 2, and
        // mSelNo 0 or 1 selects item 0.
        int selNo = mSelNo - 1;
        if (selNo <= 0) {
            selNo = 0;
        }
        if (mGuideView != null) {
            mGuideView.ResetViewPager();
            mGuideView.SetCurPageItem(selNo);
            // The 100 ms delay lets the reset pager build its items before tdxActivity looks for
            // the page keyed mSelNo.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tdxActivity();
                }
            }, 100);
        }
        return true;
    }

    private void CreateGuideView()
    {
        // mUseDynView is set only where it is declared, so with its value of true the adapter is
        // always installed.
        if (mUseDynView)
        {
            mGuideAdpter = new tdxGuideView.MyAdpterListener() {
                @Override
                public View onInstantiateItem(View container, int position) {
                    // The tag is the page's create position. It may be missing, and then the page
                    // is neither recorded in the position map nor cached.
                    Integer key = (Integer) container.getTag(R.id.loopviewpager_createposition);
                    if (key != null)
                    {
                        mViewPositionToKeyMap.put(key, position);
                    }
                    // Every page is built as the same view type, mScrollViewType. If creation
                    // fails, the pager gets null for this item.
                    UIViewBase view = UIViewManage.CreateViewBase(mContext, mScrollViewType, null);

                    if (view == null) {
                        return null;
                    }

                    if (view instanceof IHqScrollViewChgInterface)
                    {
                        IHqScrollViewChgInterface HqScrollViewChg = (IHqScrollViewChgInterface)view;
                        HqScrollViewChg.SetOnViewScrollFlagListener(new OnViewScrollFlagListener() {
                            @Override
                            public void OnSetViewScrollFlag(boolean bFlag) {
                                mGuideViewCanScrollFlag = bFlag;
                                mGuideView.SetViewPagerScrollFlag(bFlag);
                            }

                            @Override
                            public void OnTopCacelBtnClick() {
                                // Exits every cached page, restores the initial list and mLastNo,
                                // rebuilds the guide view, and turns the reload state off.
                                // Activation is posted 10 ms later so it runs against the rebuilt
                                // pages.
                                int count = mViewMap.size();
                                for (int n = 0; n < count; n++)
                                {
                                    int viewItemKey = mViewMap.keyAt(n);
                                    UIViewBase viewBase = mViewMap.get(viewItemKey);
                                    viewBase.ExitView();
                                }

                                mViewMap.clear();
                                mbHasNoCreateView = true;
                                mSelNo = mLastNo;
                                mJsonDataArray = mJsonInitDataArray;
                                // The page count has to follow the restored list before
                                // ReLoadGuideView, because CreateGuideView passes mViewNum to
                                // SetDynPageNum.
                                mViewNum = mJsonDataArray.length();
                                ReLoadGuideView();
                                mHqggFxChooseLabelInfoForReLoad = null;
                                mbHqScrollForReLoad = false;
                                mbShowCancel = false;

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                       tdxActivity();
                                    }
                                },10);
                            }
                        });
                    }

                    // Pages created while a reloaded list is shown use top bar type 37, the same
                    // state in which tdxActivity shows the cancel button.
                    if (mbShowCancel) {
                        view.SetTopBarType(37);
                    }

                    view.mViewType = mScrollViewType;
                    // The native pointer comes first. With no pointer and no list, the page gets
                    // no scroll info at all.
                    if (mHqCtrlNativePtr != 0){
                        view.SetScrollInfo(mHqCtrlNativePtr, position);
                    }else if (mJsonDataArray != null){
                        view.SetScrollInfo(mJsonDataArray.optString(position));
                    }
                    view.SetOwnerViewBase(UIHqScrollView.this);

                    // Only the page at the pager's current item gets the open bundle, which
                    // carries ShowCurGG, the init JSON and any WebCallOpenParam from the first
                    // bundle.
                    if(position == mGuideView.getViewPager().getCurrentItem()) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ShowCurGG", true);
                        bundle.putString("KEY_InitInfo", mInitJS.toString());
                        if (initBundle != null && initBundle.containsKey("WebCallOpenParam")) {
                            bundle.putString("WebCallOpenParam", initBundle.getString("WebCallOpenParam"));
                        }
                        view.setBundleData(bundle);
                    }
                    // 保证子Item中发的消息Id和该Item一致，消息不串
                    view.InitView(mHandler, mContext);
                    // Without a tag, the adapter position becomes the id instead.
                    if(key == null) {
                        view.setId(position);
                    } else {
                        view.setId(key);
                    }

                    // The tag lets the cache listeners and onDestroyItem get back to the
                    // UIViewBase from the pager's View.
                    view.GetShowView().setTag(view);
                    RegistChildView(view);

                    // 按key缓存子界面
                    if (null != key)
                    {
                        mViewMap.put(key, view);
                    }

                    // The first page created after a reset activates itself. If its list entry is
                    // not empty, it also sends ENTERGG_NOTIFY with that entry's data.
                    if (mbHasNoCreateView) {
                        mbHasNoCreateView = false;
                        view.tdxActivity();

                        if (mJsonDataArray != null && !TextUtils.isEmpty(mJsonDataArray.optString(position))) {
                            tdxGgxxUtil ggxxUtil = new tdxGgxxUtil(mJsonDataArray.optString(position));
                            tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "ENTERGG_NOTIFY", ggxxUtil.GetJsonString(), null);
                        }
                    }

                    // Each new page sends the page count mViewNum to the global top bar. In SDK
                    // mode 3 it also goes to this view's own top bar.
                    if(tdxAppFuncs.getInstance().GetViewManage().GetTopBar() != null) {
                        tdxAppFuncs.getInstance().GetViewManage().GetTopBar().SendNotify(1342177455, mViewNum, 0, 0L);
                    }

                    if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3 &&
                            GetUITopBar() != null) {
                        GetUITopBar().SendNotify(1342177455, mViewNum, 0, 0L);
                    }
                    return view.GetShowView();
                }

                @Override
                public void onDestroyItem(View container, Object object) {
                    // Removes the page from the cache by identity, because the pager hands back
                    // the object rather than its key. Then the page is exited.
                    if (object != null && object instanceof UIViewBase) {
                        RemoveChildView((UIViewBase) object);
                        int index = mViewMap.indexOfValue((UIViewBase) object);
                        if (index >= 0)
                        {
                            mViewMap.removeAt(index);
                        }
                        ((UIViewBase) object).ExitView();
                    }
                }

                @Override
                public int onGetItemPosition(Object o) {
                    // POSITION_NONE makes the pager drop and rebuild every item on
                    // notifyDataSetChanged, so a changed list is never shown with stale pages.
                    return PagerAdapter.POSITION_NONE;
                }
            };

            mGuideView.SetMyAdpterListener(mGuideAdpter);

            mGuideView.SetUseCacheViewListener(new LoopPagerAdapterWrapper.OnUseCacheViewListener() {
                @Override
                public void onInitCacheView(Object obj, int createPosition, int reusePosition) {
                    Object view = null;
                    if (obj instanceof View)
                    {
                        view = ((View)obj).getTag();
                    }

                    if (view != null && view instanceof UIViewBase)
                    {
                        UIViewBase viewBase = (UIViewBase)view;
                        viewBase.setId(reusePosition);
                    }
                }

                @Override
                public void onStoreCacheView(Object obj) {
                    Object view = null;
                    if (obj instanceof View)
                    {
                        view = ((View)obj).getTag();
                    }

                    if (view != null && view instanceof UIViewBase)
                    {
                        UIViewBase viewBase = (UIViewBase)view;
                        RemoveChildView(viewBase);
                        viewBase.tdxUnActivity();
                    }
                }
            });

            // The count and selection must be set before notifyDataSetChanged, so that the first
            // instantiated pages line up with mSelNo.
            mGuideView.SetDynPageNum(mViewNum);
            mGuideView.SetCurPageItem(mSelNo, true);
            mGuideView.notifyDataSetChanged();
        }
    }

    @Override
    public void onHqRefresh() {
        // Only the selected page gets the refresh. Other cached pages stay unchanged.
        super.onHqRefresh();
        UIViewBase tempView = GetViewByNo(mSelNo);
        if (tempView != null) {
            tempView.onHqRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The selected page's result is returned as it is. The base class handles the key only
        // when no page is cached under mSelNo.
        UIViewBase tempView = GetViewByNo(mSelNo);
        if (tempView != null)
        {
            return tempView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int SetTopbarText() {
        UIViewBase tempView = GetViewByNo(mSelNo);
        if (tempView != null)
        {
            return tempView.SetTopbarText();
        }
        return super.SetTopbarText();
    }

    @Override
    public int onNotify(int type, tdxParam param, long bytesParam) {
        // Each branch may forward to the selected page itself. After the chain, the page keyed by
        // the current mSelNo also gets onNotify, so for 1342181502 it is called twice. After a
        // selection change, it is the newly selected page that gets the call.
        if (type == 268464173 || type == 1342177442) {
            UIViewBase tempView = GetViewByNo(mSelNo);
            if (tempView != null)
            {
                tempView.SendNotify(type, param, 0L);
            }
        } else if (type == 268464174) {
            UIViewBase tempView = GetViewByNo(mSelNo);
            if (tempView != null)
            {
                tempView.SendNotify(type, param, 0L);
            }
        } else if (type == 1342181502) {
            UIViewBase viewBase = GetViewByNo(mSelNo);
            if (viewBase != null)
            {
                viewBase.onNotify(type, param, bytesParam);
            }
        } else if (type == 1342177365) {
            // 参数0为实际位置，参数1为子界面的key
            if (mGuideViewCanScrollFlag && param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
                // With parameters "5" and "5", mRealPos and mSelNo become 5, the page keyed 5 is
                // activated, every other page is deactivated, and ENTERGG_NOTIFY reports
                // realposition 5.
                mRealPos = Integer.parseInt(param.getParamByNo(0));
                int Flag = Integer.parseInt(param.getParamByNo(1));

                int selectNo = Flag;
                mSelNo = selectNo;

                UIViewBase view = null;
                int countSubView = mViewMap.size();

                for (int n = 0; n < countSubView; n++) {
                    int key = mViewMap.keyAt(n);
                    UIViewBase viewBase = mViewMap.get(key);

                    // 按key匹配当前选中的子界面
                    if (key == mSelNo) {
                        view = viewBase;
                    } else {
                        viewBase.tdxUnActivity();
                    }
                }

                // 手动激活当前选中的子界面
                if (view != null) {
                    view.tdxActivity();
                }

                // mRealPos must be within the list before optString. The extra JSON tells the
                // proxy the real position, the key and the stock.
                if (null != mJsonDataArray && mRealPos < mJsonDataArray.length())
                {
                    tdxGgxxUtil ggxxUtil = new tdxGgxxUtil(mJsonDataArray.optString(mRealPos));
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("realposition", mRealPos);
                        jsonObj.put("position", selectNo);
                        jsonObj.put("zqdm", ggxxUtil.mszZqdm);
                        jsonObj.put("setcode", ggxxUtil.mSetCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OemResultTemp oemResultTemp = new OemResultTemp<>();
                    oemResultTemp.resultJson = jsonObj;

                    tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "ENTERGG_NOTIFY", ggxxUtil.GetJsonString(), oemResultTemp);
                }

                // If the newly selected key has no cached page, the next page the pager builds
                // will activate itself and send ENTERGG_NOTIFY.
                if (mViewMap.indexOfKey(mSelNo) < 0) {
                    mbHasNoCreateView = true;
                }
            }
        } else if (type == 1342177395) {
            // Goes to every cached page, not only the selected one.
            int viewCount = mViewMap.size();
            for (int n = 0; n < viewCount; n++) {
                int key = mViewMap.keyAt(n);
                UIViewBase viewBase = mViewMap.get(key);

                viewBase.onNotify(type, param, bytesParam);
            }
        } else if (type == 1342177453) {
            // A negative selection is ignored, but the cache check below still runs.
            int selectNo = Integer.parseInt(param.getParamByNo(0));
            if (selectNo >= 0) {
                mSelNo = selectNo;
                int countSubView = mViewMap.size();

                for (int n = 0; n < countSubView; n++) {
                    int key = mViewMap.keyAt(n);
                    UIViewBase viewBase = mViewMap.get(key);
                    if (key == mSelNo) {
                        viewBase.tdxActivity();
                    } else {
                        viewBase.tdxUnActivity();
                    }
                }
            }
            if (mViewMap.indexOfKey(mSelNo) < 0) {
                mbHasNoCreateView = true;
            }
        } else if (type == 1342177454) {
            // With one page or none there is nothing to step to. Returning 1 early also skips the
            // final forward and the base class.
            if (mViewNum <= 1) {
                return 1;
            }
            String strSlide = param.getParamByNo(0);
            if ("0".equals(strSlide)) {
                // "0" steps back and wraps to the end. With mViewNum 4, mRealPos 0 gives item 3
                // and mRealPos 2 gives item 1.
                mGuideView.SetCurPageItem((mRealPos > 0 ? mRealPos : mViewNum) - 1);
            } else if ("1".equals(strSlide)) {
                // "1" steps forward from mRealPos. For example, mRealPos 1 gives item 2.
                mGuideView.SetCurPageItem(mRealPos < mViewNum ? mRealPos + 1 : 0);
            }
        } else if (type == 1342177496) {
            if (mScrollViewType == 738197504) {
                // Parameter 0 is JSON with an Index and a StkInfo list of [setcode, zqdm] pairs.
                // For example, Index 1 with two pairs reloads with currow 1. An index out of
                // range, or an empty list, does nothing.
                String optionStr = param.getParamByNo(0);
                if (!TextUtils.isEmpty(optionStr)) {
                    try {
                        JSONObject optionObjInfo = new JSONObject(optionStr);
                        int nIdx = optionObjInfo.getInt("Index");
                        JSONArray optionStkInfoArray = converScrollData(optionObjInfo.getJSONArray("StkInfo"));

                        if (nIdx >= 0 && optionStkInfoArray != null && optionStkInfoArray.length() != 0 && nIdx <= optionStkInfoArray.length() - 1) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("phctrlptr", mHqCtrlNativePtr);
                            bundle.putInt("currow", nIdx);
                            bundle.putInt("scrollview", mScrollViewType);
                            bundle.putString("scrolldata", optionStkInfoArray.toString());
                            // The module flag is set to "1" only around the reload. The finally
                            // block sets it back to "0" even when parsing fails.
                            tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxIgnoreCloseWeexSdjy", "1", null, null);
                            ReLoadBundeData(bundle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxIgnoreCloseWeexSdjy", "0", null, null);
                    }
                }
            }
        } else if (type == JAMSG_SETPAGENUM) {
            // Only mViewNum changes here. The guide view's page count is not updated until it is
            // rebuilt.
            if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
                mViewNum = Integer.parseInt(param.getParamByNo(0));
            }
        }

        UIViewBase viewBase = GetViewByNo(mSelNo);
        if (viewBase != null)
        {
            viewBase.onNotify(type, param, bytesParam);
        }

        return super.onNotify(type, param, bytesParam);
    }

    @Override
    public int OnParentNotify(Message msg)
    {
        // A child result of 1 stops the message. Any other result lets the base class handle it
        // too.
        UIViewBase tempView = GetViewByNo(mSelNo);
        if (tempView != null) {
            int returnInt = tempView.OnParentNotify(msg);
            if (returnInt == 1) { // 拦截消息
                return returnInt;
            }
        }
        return super.OnParentNotify(msg);
    }

    /**
     * Turns [setcode, zqdm, ...] arrays into {setcode, zqdm} objects and skips entries shorter
     * than 2. A null or empty source returns null; if every entry is skipped, the result is an
     * empty array. An element that is not an array throws.
     */
    private JSONArray converScrollData(JSONArray srcArray) throws JSONException {
        if (srcArray == null || srcArray.length() == 0) {
            return null;
        }

        JSONArray dstArray = new JSONArray();
        for (int i = 0; i < srcArray.length(); ++i) {
            JSONArray tempArray = srcArray.getJSONArray(i);
            if (tempArray == null || tempArray.length() < 2) {
                continue;
            }

            JSONObject obj = new JSONObject();
            obj.put("setcode", tempArray.getInt(0));
            obj.put("zqdm", tempArray.getString(1));

            dstArray.put(obj);
        }
        return dstArray;
    }

    /**
     * Filled in setBundleData for view type 793116672 and handed to the current page as
     * KEY_InitInfo.
     */
    protected JSONObject mInitJS;

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);

        // View type 793116672 takes Index, Date, Form, Action and StkInfo. Any other type takes
        // the native pointer, currow, scrollview and scrolldata.
        if (mViewType == 793116672)
        {
            if (bundle != null)
            {
                mHqCtrlNativePtr = 0;
                mSelNo = 0;
                String index = bundle.getString("Index");
                try{
                    String dt = bundle.getString("Date", "");
                    String form = bundle.getString("Form", "");
                    String action = bundle.getString("Action", "");

                    // The Form value is stored under the key From.
                    mInitJS.put("Date", dt);
                    mInitJS.put("From", form);
                    mInitJS.put("Action", action);

                    if (TextUtils.equals(form, "AIXG"))
                    {
                        SingleInstanceFunc.g_FirstOpenAIXG = true;
                    }

                    if (TextUtils.equals(form, "ZWQPC"))
                    {
                        SingleInstanceFunc.g_FirstOpenZwpqc = true;
                    }
                    if ((TextUtils.equals(form, "QJTJ")) && !dt.isEmpty()) {
                        SingleInstanceFunc.g_FirstOpenQjtj = true;
                    }

                    // Any exception in this block is swallowed and leaves mSelNo at 0. For
                    // example, Index "x" selects the first page.
                    if (index != null && !index.isEmpty()) {
                        mSelNo = Integer.parseInt(index);
                    }
                } catch (Exception e)
                {

                }

                mLastNo = mSelNo;
                // This bundle shape always uses the 738197504 scroll type, which InitView,
                // ProcessHpGgChg and onSendOper check for.
                mScrollViewType = 738197504;
                String stkInfo = bundle.getString("StkInfo");
                if(!TextUtils.isEmpty(stkInfo))
                {
                    try {
                        JSONArray array = new JSONArray(stkInfo);
                        mJsonDataArray = new JSONArray();
                        int length = array.length();
                        for(int i = 0; i < length; ++i) {
                            JSONArray tempArray = array.getJSONArray(i);
                            JSONObject findGgInfo = new JSONObject();
                            // Each row is [setcode, code, name, ?, opt]. For example,
                            // ["1","A","N","","2"] gives ZQSETCODE "1", ZQCODE "A", ZQNAME "N" and
                            // TARGET "0", and passes 2 to WriteHqggPzxhType. Element 3 is never
                            // read.
                            findGgInfo.put("ZQSETCODE", tempArray.optString(0, "0"));
                            findGgInfo.put("ZQCODE", tempArray.optString(1, ""));
                            findGgInfo.put("ZQNAME", tempArray.optString(2, ""));
                            findGgInfo.put("TARGET", "0");
                            String OptVal = tempArray.optString(4, "");
                            if (!TextUtils.isEmpty(OptVal)) {
                                tdxProcessHq.getInstance().WriteHqggPzxhType(Integer.parseInt(OptVal));
                            }
                            mJsonDataArray.put(findGgInfo);
                        }
                        mViewNum = length;
                        mJsonInitDataArray = mJsonDataArray;
                        tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without StkInfo, a single-page list is built, but only when both ZQSETCODE
                    // and ZQCODE are non-empty. Otherwise mJsonDataArray stays as it was.
                    String setcode = bundle.getString("ZQSETCODE");
                    String zqcode = bundle.getString("ZQCODE");
                    if(!TextUtils.isEmpty(zqcode) && !TextUtils.isEmpty(setcode)) {
                        mJsonDataArray = new JSONArray();
                        JSONObject zqInfo = new JSONObject();
                        try {
                            zqInfo.put("ZQSETCODE", setcode);
                            zqInfo.put("ZQCODE", zqcode);
                            mJsonDataArray.put(zqInfo);
                            mViewNum = 1;
                            mJsonInitDataArray = mJsonDataArray;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            if(bundle != null) {
                // getLong and getInt give 0 when a key is missing, so a bundle without phctrlptr
                // leaves the JSON list in use.
                mHqCtrlNativePtr = bundle.getLong("phctrlptr");
                mSelNo = bundle.getInt("currow");
                mLastNo = mSelNo;
                mScrollViewType = bundle.getInt("scrollview");
                String strJsonArray = bundle.getString("scrolldata");
                if(strJsonArray != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(strJsonArray);

                        // 过滤空数据
                        jsonArray = ProcessEmptyCode(jsonArray);

                        mJsonDataArray = jsonArray;
                        mJsonInitDataArray = mJsonDataArray;
                        mViewNum = mJsonDataArray.length();

                        tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 过滤掉代码为空的数据
    private JSONArray ProcessEmptyCode(JSONArray srcJsonArr)
    {
        // Keeps an entry unless both ZQCODE and zqdm are blank after trimming. A null source gives
        // an empty array. A JSON error stops the loop and keeps the entries taken so far.
        JSONArray dstJsonArr = new JSONArray();
        if (null == srcJsonArr)
        {
            return dstJsonArr;
        }

        try
        {
            for (int i = 0; i < srcJsonArr.length(); i++)
            {
                JSONObject jo = tdxStaticHqFuns.GetJSONObject(srcJsonArr.get(i));
                if (null == jo)
                {
                    continue;
                }
                String zqcode = jo.optString("ZQCODE", "");
                String zqdm = jo.optString("zqdm", "");
                if (tdxStaticHqFuns.IsEmptyAfterTrim(zqcode) && tdxStaticHqFuns.IsEmptyAfterTrim(zqdm))
                {
                    continue;
                }

                dstJsonArr.put(jo);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // mSelNo is clamped against the filtered length. With 3 entries kept and mSelNo 5, mSelNo
        // becomes 3; with mSelNo -1 it becomes 0. mLastNo follows it.
        if (mSelNo < 0)
        {
            mSelNo = 0;
        }

        if (dstJsonArr.length() <= mSelNo)
        {
            mSelNo = dstJsonArr.length();
        }
        mLastNo = mSelNo;
        return dstJsonArr;
    }

    @Override
    public void ReLoadBundeData(Bundle bundle) {
        // Unlike setBundleData, the new list is not filtered and mJsonInitDataArray stays the
        // same, so cancel can still bring back the original list.
        super.ReLoadBundeData(bundle);
        if(bundle != null) {
            if(mbFirstReload) {
                // GetPositisonKey gives 0 when the map has no entry for mSelNo.
                mLastNo = GetPositisonKey(mSelNo);
                mbFirstReload = false;
            }
            mHqCtrlNativePtr = bundle.getLong("phctrlptr");
            mSelNo = bundle.getInt("currow");
            mScrollViewType = bundle.getInt("scrollview");
            String strJsonArray = bundle.getString("scrolldata");
            if(strJsonArray != null) {
                try {
                    JSONArray jsonArray = new JSONArray(strJsonArray);

                    mJsonDataArray = jsonArray;
                    mViewNum = mJsonDataArray.length();

                    tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Every cached page is exited before the guide view is rebuilt, so no old page keeps
            // running against the replaced list.
            int countSubView = mViewMap.size();
            for (int j = 0; j < countSubView; j++) {
                int key = mViewMap.keyAt(j);
                UIViewBase viewBase = mViewMap.get(key);

                viewBase.ExitView();
            }
            mViewMap.clear();
            mbHasNoCreateView = true;
            ReLoadGuideView();
            mHqggFxChooseLabelInfoForReLoad = null;
            // The reload label is cleared first, so after a reload GetHqggFxChooseLabelInfo
            // returns null until a label is set, unless recording is on.
            mbHqScrollForReLoad = true;
            mbShowCancel = true;
            tdxActivity();
        }
    }

    /**
     * Builds a new guide view and makes it the shown view. Outside the main activity, or in SDK
     * mode 3, it also puts the new view in place of mViewGroup inside its parent. Then the adapter
     * is installed again.
     */
    private void ReLoadGuideView()
    {
        mGuideView = new tdxGuideView(mContext);
        mGuideView.SetOwner(this);
        mGuideView.mViewType = 537853952;
        View view = mGuideView.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext);

        if(!(mContext instanceof tdxMainActivity) || (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode()==3)) {
            ViewParent viewRoot = null;
            if(mViewGroup != null){
                viewRoot = mViewGroup.getParent();
                if (viewRoot instanceof View) {
                    ((View)viewRoot).setBackgroundColor(Color.GREEN);
                }
            }

            if (viewRoot != null && (viewRoot instanceof ViewGroup)) {
                ViewGroup groupViewRoot = (ViewGroup) viewRoot;
                groupViewRoot.removeView(mViewGroup);
                groupViewRoot.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((View)viewRoot).setBackgroundColor(Color.GREEN);
            }
        }
        SetShowView(view);
        CreateGuideView();

        // In the main activity, outside SDK mode 3, the view is added to the layout manager again
        // so the new shown view is displayed.
        if (mContext instanceof tdxMainActivity) {
            if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3) {
                tdxAppFuncs.getInstance().GetUILayoutManage().AddMainView(this);
            }
        }
    }

    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
        // Sent before the exit check, so it goes out even for a view that has already exited.
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxFlutterDialogActivity", "");

        if(mbViewExitFlag == true) return;

        // 未激活时收到的重建请求，在激活时执行
        if (mbNeedReCreate)
        {
            mbNeedReCreate = false;
            OnWindowChanged();
            return;
        }

        int countSubView = mViewMap.size();
        for (int j = 0; j < countSubView; j++) {
            int key = mViewMap.keyAt(j);
            UIViewBase viewBase = mViewMap.get(key);
            if (viewBase != null)
            {
                // A page is active when its key equals mSelNo. As a special case, a lone cached
                // page is also active when mSelNo is 1.
                if(key == mSelNo || (mViewMap.size()==1 && mSelNo==1)) {
                    viewBase.tdxActivity();
                } else {
                    viewBase.tdxUnActivity();
                }
            }
        }
        if (mbShowCancel) {
            GetUITopBar().ShowCancelBtn();
        }

        // Publishes the current list again on every activation, because ProcessAfterExit sets the
        // shared list to null.
        tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);

        ProcessHpGgChg();
    }

    @Override
    public JSONObject getZDInfo() {
        UIViewBase viewBase = GetViewByNo(mSelNo);
        if (viewBase != null) {
            JSONObject jsonObject = viewBase.getZDInfo();
            if (jsonObject != null) {
                return jsonObject;
            }
        }
        return super.getZDInfo();
    }

    // 按记录的个股定位到对应的页
    private void ProcessHpGgChg()
    {
        // Applies only to the 738197504 scroll type. For example, a stored stock matching list
        // entry 2 moves the pager to item 2 after 100 ms.
        if (mScrollViewType != 738197504)
        {
            return;
        }

        tdxGgxxUtil ggxxUtil = tdxProcessHq.getInstance().GetTdxGgxxUtilHpChg();
        if (null == ggxxUtil)
        {
            return;
        }

        int nSetCode = ggxxUtil.mSetCode;
        String strZqdm = ggxxUtil.mszZqdm;
        // The stored stock is reset before the page-count checks, so a stock that cannot be
        // located is still used up.
        tdxProcessHq.getInstance().InitTdxGgxxUtilHpChg();

        if (mViewNum <= 1)
        {
            return;
        }

        if (null == mJsonDataArray || mJsonDataArray.length() <= 1)
        {
            return;
        }

        int nNewPageNum = -1;
        try
        {
            tdxGgxxUtil ggxxUtilTemp;
            int HpGgListCount = mJsonDataArray.length();
            for (int i = 0; i < HpGgListCount; i++)
            {
                ggxxUtilTemp = new tdxGgxxUtil(mJsonDataArray.optString(i, ""));
                if (ggxxUtilTemp.mSetCode == nSetCode && ggxxUtilTemp.mszZqdm.contentEquals(strZqdm))
                {
                    nNewPageNum = i;
                    break;
                }
            }
        }
        catch (Exception e)
        {

        }

        if (nNewPageNum < 0 || nNewPageNum >= mViewNum)
        {
            return;
        }

        if (tdxAppFuncs.getInstance().GetHandler() == null)
        {
            return;
        }

        final int nCurPageNo = nNewPageNum;

        // The move is delayed 100 ms and calls notifyDataSetChanged, which rebuilds the pages
        // because the adapter returns POSITION_NONE.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mGuideView)
                {
                    mGuideView.SetCurPageItem(nCurPageNo);
                    mGuideView.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    @Override
    public void tdxUnActivity()
    {
        super.tdxUnActivity();
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxFlutterDialogUnActivity", "");

        // Every cached page is deactivated, not only the selected one, and the tips map is cleared
        // as in the constructor.
        GGTipsPopWindow.getInstance().clearMap();

        int countSubView = mViewMap.size();
        for (int j = 0; j < countSubView; j++) {
            int key = mViewMap.keyAt(j);
            UIViewBase viewBase = mViewMap.get(key);
            viewBase.tdxUnActivity();
        }
    }

    private UIViewBase GetViewByNo(int no)
    {
        // Scans for the key equal to no and returns null when there is none. SparseArray keys are
        // unique, so at most one page can match.
        int countSubView = mViewMap.size();
        for (int j = 0; j < countSubView; j++) {
            int key = mViewMap.keyAt(j);
            UIViewBase viewBase = mViewMap.get(key);

            if (key == no) {
                return viewBase;
            }
        }
        return null;
    }

    @Override
    public void ExitView()
    {
        // Exits the guide view and every cached page, drops both subscriptions, and dismisses the
        // refresh popup. ProcessAfterExit then resets the top-bar page count to 0 and clears the
        // shared list.
        super.ExitView();

        if (null != mGuideView)
        {
            mGuideView.ExitView();
        }

        int countSubView = mViewMap.size();
        for (int j = 0; j < countSubView; j++) {
            int key = mViewMap.keyAt(j);
            UIViewBase viewBase = mViewMap.get(key);
            viewBase.ExitView();
        }

        mViewMap.clear();

        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxGGViewRecreate");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
        tdxProcessHq.getInstance().GetRefreshAnimationPop().PopDismiss();

        ProcessAfterExit();
    }

    private void ProcessAfterExit() {
        if (GetUITopBar() != null) {
            GetUITopBar().SendNotify(1342177455, 0, 0, 0L);
        }

        tdxProcessHq.getInstance().SetGgScrollJsonDataArray(null);
    }

    @Override
    public void SetExtraSubView(View leftView, int leftPixel, String title, int rightPixel) {
        UIViewBase tempView = GetViewByNo(mSelNo);

        if(tempView != null) {
            tempView.SetExtraSubView(leftView, leftPixel, title, rightPixel);
        }

    }

    /**
     * Returns the value stored in the position map for this argument, or 0 when there is none.
     */
    public int GetPositisonKey(int position) {
        Integer key = mViewPositionToKeyMap.get(position);
        if(null == key) {
            return 0;
        }
        return key;
    }

    @Override
    public void onSendOper(String ztbh, String customAction, String jsonStr)
    {
        if (TextUtils.isEmpty(customAction))
        {
            return;
        }
        // Reacts only to the two subscribed notices, and only for the 738197504 scroll type.
        if ( !(TextUtils.equals(customAction, "TdxGGViewRecreate") ||
                TextUtils.equals(customAction, "TdxScreenChanged")) )
        {
            return;
        }
        if (mScrollViewType != 738197504)
        {
            return;
        }
        JSONObject jsonObject;
        boolean bReCreate = false;
        if (!TextUtils.isEmpty(jsonStr))
        {
            try {
                jsonObject = new JSONObject(jsonStr);
                // When ForceFlag is present, it alone decides and the method returns. For example,
                // {"ForceFlag":false} returns without asking the children. JSON that cannot be
                // parsed falls through to the child check.
                if (jsonObject.has("ForceFlag"))
                {
                    bReCreate = jsonObject.optBoolean("ForceFlag", false);
                    if (bReCreate)
                    {
                        mbHasNoCreateView = true;
                        // An active view rebuilds at once. An inactive one sets mbNeedReCreate,
                        // and tdxActivity runs the rebuild later.
                        if (mViewActivityFlag)
                        {
                            OnWindowChanged();
                        } else {
                            mbNeedReCreate = true;
                        }
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int count = mViewMap.size();
        for (int n = 0; n < count; n++)
        {
            int key = mViewMap.keyAt(n);
            UIViewBase viewBase = mViewMap.get(key);

            // The first child asking for the change is enough to rebuild every page.
            if (viewBase != null && viewBase instanceof INeedChgL1L2Interface)
            {
                INeedChgL1L2Interface needChgL1L2Interface = (INeedChgL1L2Interface)viewBase;
                if (needChgL1L2Interface.IsNeedChangeL1L2())
                {
                    bReCreate = true;
                    break;
                }
            }
        }

        if (bReCreate)
        {
            mbHasNoCreateView = true;
            if (mViewActivityFlag)
            {
                OnWindowChanged();
            } else {
                mbNeedReCreate = true;
            }
        }
    }
}
