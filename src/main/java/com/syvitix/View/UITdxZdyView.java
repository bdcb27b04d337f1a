/*
 * Builds the Android View for one entry of a list of configured items, choosing the kind of view
 * from the item's type flags and run parameters. CreateZdyView resolves the item at index pi and
 * may swap it for a replacement item found by key. It records the item's ID and page in a Bundle,
 * creates a UIViewBase through UIViewManage, registers it with the parent and hands it the bundle.
 * It then initializes the base or resets its state, and activates it only for the shown index.
 * DestroyViewPagerItem reads the UIViewBase back from a page View's tag to unregister and exit it,
 * and any input that cannot be resolved gets the error text view from CreateNoDefiew.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

public class UITdxZdyView extends UIViewBase {
    /************************************************************************/
    /* 功能: 自定义view 统一接口, 根据不同的view返回不同的 view                                                    */
    /************************************************************************/

    public UITdxZdyView(Context context) {
        super(context);
    }

    /**
     * With no item info attached, a bottom bar is shown by default, while HasTopBar below defaults
     * to no top bar.
     */
    public boolean HasBottomBar()
    {
        if (mTdxBaseItemInfo != null)
            return mTdxBaseItemInfo.HasBottomBar();
        return true;
    }

    public boolean HasTopBar()
    {
        if (mTdxBaseItemInfo != null)
            return mTdxBaseItemInfo.HasTopBar();
        return false;
    }

    /**
     * pi selects the item in pItemInfos and nShow is the index currently displayed. pMenuItem is
     * only read in the first null test, so a non-null pMenuItem with a null list still reaches the
     * next check and gets the error view.
     */
    public static View CreateZdyView(UIViewBase pParentView, Context pContext, tdxItemInfo pMenuItem, ArrayList<tdxItemInfo> pItemInfos, int pi, int nShow, Bundle pBundle)
    {
        if (pMenuItem == null && pItemInfos == null)
            return CreateNoDefiew(pContext);

        // The index must lie inside the list: with 3 items, pi = 3 or more returns the error view.
        if (pItemInfos == null || pItemInfos.size() == 0 || pi >= pItemInfos.size() )
            return CreateNoDefiew(pContext);

        tdxItemInfo pItemInfo = pItemInfos.get(pi);

        if (pItemInfo == null)
            return CreateNoDefiew(pContext);

        // When ZHT info cannot be shown and the app is in XG mode, the item is swapped for the one
        // named by its ZHTLoginView run parameter, but only if that key resolves to an item.
        if (!tdxProcessHq.getInstance().isCanShowZHTInfo() && tdxAppFuncs.getInstance().IsXGMode()) {
            final String strRunParam = pItemInfo.getRunParamValue("ZHTLoginView");
            if (!TextUtils.isEmpty(strRunParam)) {
                if (tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strRunParam) != null)
                    pItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strRunParam);
            }
        }

        // The replacements apply in sequence: ReplaceID is looked up first, then OldReplaceID is
        // read from the possibly replaced item. With both flags set, the second lookup therefore
        // starts from the first result, and a lookup that finds nothing keeps the current item.
        if (tdxFrameCfgV3.getInstance().getUseReplaceIDFlag() == 1) { // 在配置文件作用全局
            final String strReplaceID = pItemInfo.getRunParamValue("ReplaceID");
            tdxItemInfo pItemInfoTemp = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strReplaceID);
            if (pItemInfoTemp != null)
                pItemInfo = pItemInfoTemp;
        }
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) { // 在配置文件作用全局
            final String strReplaceID = pItemInfo.getRunParamValue("OldReplaceID");
            tdxItemInfo pItemInfoTemp = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strReplaceID);
            if (pItemInfoTemp != null)
                pItemInfo = pItemInfoTemp;
        }

        // A bundle always exists from here on, so every branch can add keys to it. A bundle passed
        // in by the caller is modified in place, not copied.
        if (pBundle == null)
            pBundle = new Bundle();
        pBundle.putString("tdxItemInfo", pItemInfo.mstrID); // 设定ID参数

        // The webpage key is set before the branch choice for every URL or Weex item, so it is in
        // the bundle whichever branch handles the item.
        if (pItemInfo.IsLocalUrl() || pItemInfo.IsJyUrl() || pItemInfo.IsGGUrl() || pItemInfo.IsNetUrl() || pItemInfo.IsWeexType())
            pBundle.putString("webpage", pItemInfo.mstrRunTag); // 设定页面

        View pView = null;
        UIViewBase pUIViewBase = null;
        // Branch order decides items that report several types: tab view is tested first, then
        // layout view, native function, net URL, local URL and trade URL, with the OEM lookup
        // last.
        if (pItemInfo.IsZdyTabView()) {// 多页面控件
            final String strFirstItem = pItemInfo.getRunParamValue("FirstItem");
            if(strFirstItem != null && !strFirstItem.isEmpty())
                pBundle.putString("TabFirstNo", strFirstItem); // 设定首个标签页
            // 创建多标签view
            pUIViewBase = UIViewManage.CreateViewBase(pContext, 791478272, pBundle);
            if (pUIViewBase == null)
                return CreateNoDefiew(pContext);

            if (pParentView != null)
                pParentView.RegistChildView(pUIViewBase);
            pUIViewBase.setBundleData(pBundle);
            // A base that is already initialized is not rebuilt, only InitState runs, so the tag
            // is set on its view only at first initialization.
            if (!pUIViewBase.IsInitialized()) // 初始化
            {
                pView = pUIViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), pContext);
                pView.setTag(pUIViewBase);
            } else {
                pUIViewBase.InitState(); // 如果已经初始化过了，则初始化数据
            }

            // Only the item whose index equals nShow is activated. For example, building pages 0,
            // 1 and 2 with nShow = 1 activates page 1 alone.
            if (nShow == pi)
                pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

            return pUIViewBase.GetShowView();
        } else if (pItemInfo.IsZdyViewLayoutView()) // 有多路布局新窗口，分屏这些的
        {
            // The layout branch uses one default view type and switches to another only when the
            // item is a trading list.
            int nViewtype = 791412736;	// 默认的
            if( pItemInfo.IsJyList() )
            {
                nViewtype = 792002560;	// 交易列表
            }
            pUIViewBase = UIViewManage.CreateViewBase(pContext, nViewtype, pBundle); // 布局view
            if (pParentView != null)
                pParentView.RegistChildView(pUIViewBase);
            pUIViewBase.setBundleData(pBundle);

            // NoSetTitle must be exactly "1" to stop the base from setting the phone's top bar
            // text. Any other value, or no value, leaves the default behaviour.
            final String strNoSetTitle = pItemInfo.getRunParamValue("NoSetTitle");
            if (!TextUtils.isEmpty(strNoSetTitle) && TextUtils.equals("1", strNoSetTitle)) {
                pUIViewBase.SetNotSetPhoneTopBarTxtFlag();
            }

            if (!pUIViewBase.IsInitialized()) // 初始化
            {
                pView = pUIViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), pContext);
                pView.setTag(pUIViewBase);
            } else {
                pUIViewBase.InitState(); // 如果已经初始化过了，则初始化数据
            }
            if (nShow == pi)
                pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

            return pUIViewBase.GetShowView();
        }
        else if (pItemInfo.IsNativeFunc()) // 功能函数view
        {
            // 找到id,然后创建function
            Integer pViewType = tdxFrameCfg.mMapMainBarFuncId
                    .get(pItemInfo.mstrRunTag);
            // The run tag is mapped to a view type through tdxFrameCfg.mMapMainBarFuncId. An
            // unknown tag leaves the base null, and the check below then returns the error view.
            if (pViewType == null) // 如果没找到
                pUIViewBase = null;
            else
                pUIViewBase = UIViewManage.CreateViewBase(pContext, pViewType,
                        null);

            // 找不到
            if (pUIViewBase == null)
                return CreateNoDefiew(pContext);

            if (pParentView != null)
                pParentView.RegistChildView(pUIViewBase);
            // The mapped type is stored on the base after creation, and the bundle is given only
            // through setBundleData because creation received null.
            pUIViewBase.mViewType = pViewType; // 重新记录变量
            pUIViewBase.setBundleData(pBundle);

            final String strNoSetTitle = pItemInfo.getRunParamValue("NoSetTitle");
            if (!TextUtils.isEmpty(strNoSetTitle) && TextUtils.equals("1", strNoSetTitle)) {
                pUIViewBase.SetNotSetPhoneTopBarTxtFlag();
            }

            if (!pUIViewBase.IsInitialized()) // 初始化
            {
                pView = pUIViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), pContext);
                pView.setTag(pUIViewBase);
            } else {
                pUIViewBase.InitState(); // 如果已经初始化过了，则初始化数据
            }
            if (nShow == pi)
                pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

            return pUIViewBase.GetShowView();
        } else if (pItemInfo.IsNetUrl()) // 网络url view
        {
            final int nViewType = 838926336;
            // 创建网络页面view
            pUIViewBase = UIViewManage.CreateViewBase(pContext, nViewType, pBundle);

            if (pUIViewBase == null)
                return CreateNoDefiew(pContext);

            if(pParentView != null)
                pParentView.RegistChildView(pUIViewBase);
            pUIViewBase.setBundleData(pBundle);

            final String strNoSetTitle = pItemInfo.getRunParamValue("NoSetTitle");
            if(!TextUtils.isEmpty(strNoSetTitle) && TextUtils.equals("1", strNoSetTitle))
            {
                pUIViewBase.SetNotSetPhoneTopBarTxtFlag();
            }

            if (!pUIViewBase.IsInitialized()) // 初始化
            {
                pView = pUIViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), pContext);
                pView.setTag(pUIViewBase);
            } else {
                pUIViewBase.InitState(); // 如果已经初始化过了，则初始化数据
            }

            if (nShow == pi)
                pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

            return pUIViewBase.GetShowView();
        } else if (pItemInfo.IsLocalUrl()) // 本地url view
        {
            final int nViewType = 790822912;
            //创建本地页面view
            pUIViewBase = UIViewManage.CreateViewBase(pContext, nViewType, pBundle);

            if (pUIViewBase == null)
                return CreateNoDefiew(pContext);

            if (pParentView != null)
                pParentView.RegistChildView(pUIViewBase);
            pUIViewBase.setBundleData(pBundle);

            final String strNoSetTitle = pItemInfo.getRunParamValue("NoSetTitle");
            if (!TextUtils.isEmpty(strNoSetTitle) && TextUtils.equals("1", strNoSetTitle)) {
                pUIViewBase.SetNotSetPhoneTopBarTxtFlag();
            }
            if (!pUIViewBase.IsInitialized()) {
                pView = pUIViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), pContext);
                pView.setTag(pUIViewBase);
            } else {
                pUIViewBase.InitState(); // 如果已经初始化过了，则初始化数据
            }

            if (nShow == pi)
                pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

            return pUIViewBase.GetShowView();
        } else if (pItemInfo.IsJyUrl()) // 交易url view
        {
            final int nViewType = 839254016;
            //创建交易页面view
            pUIViewBase = UIViewManage.CreateViewBase(pContext, nViewType, null);

            if (pUIViewBase == null)
                return CreateNoDefiew(pContext);

            // 将runparam里面的IsRefresh参数传递进去
            String strIsRefresh = pItemInfo.getRunParamValue("IsRefresh");
            // IsRefresh is copied into the bundle before setBundleData hands it over. This branch
            // creates the base with a null bundle, so setBundleData is the only way the base gets
            // these values.
            pBundle.putString("IsRefresh", strIsRefresh);
            pUIViewBase.setBundleData(pBundle);

            pUIViewBase.mViewType = nViewType; // 类型加入到这个里面

            final String strNoSetTitle = pItemInfo.getRunParamValue("NoSetTitle");
            if (!TextUtils.isEmpty(strNoSetTitle) && TextUtils.equals("1", strNoSetTitle)) {
                pUIViewBase.SetNotSetPhoneTopBarTxtFlag();
            }

            if (pUIViewBase instanceof UIJyWebview)
            {
                UIJyWebview pJyWeb = (UIJyWebview) pUIViewBase;
                pJyWeb.SetLoadUrlLaterFlag(true);
                // 非http地址按本地webApp路径加载
                if(!TextUtils.isEmpty(pItemInfo.mstrRunTag) && !pItemInfo.mstrRunTag.startsWith("http"))
                {
                    String strUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + pItemInfo.mstrRunTag;
                    pJyWeb.SetUrl(strUrl);
                }
            }

            // Here the child is registered only after the bundle and URL are set, whereas the
            // other branches register it right after creation.
            if (pParentView != null)
                pParentView.RegistChildView(pUIViewBase);
            if (!pUIViewBase.IsInitialized()) // 初始化
            {
                pView = pUIViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), pContext);
                pView.setTag(pUIViewBase);

            } else
                pUIViewBase.InitState(); // 如果已经初始化过了，则初始化数据

            if (nShow == pi)
                pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

            return pUIViewBase.GetShowView();
        }
        else // 不存在url 则按oem创建
        {
            // The fallback creates the base from the item's ID rather than from a view type. It
            // calls neither setBundleData nor InitView, so the bundle reaches the base only
            // through this creation call.
            pUIViewBase = UIViewManage.OemCreateViewBase(pContext,
                    pItemInfo.mstrID, pBundle);
            if (pParentView != null)
                pParentView.RegistChildView(pUIViewBase);

            final String strNoSetTitle = pItemInfo.getRunParamValue("NoSetTitle");
            if (!TextUtils.isEmpty(strNoSetTitle) && TextUtils.equals("1", strNoSetTitle)) {
                if (pUIViewBase != null) {
                    pUIViewBase.SetNotSetPhoneTopBarTxtFlag();
                }
            }

            // A null result is registered with the parent before this check and only then turned
            // into the error view.
            if (pUIViewBase != null)
            {
                if (nShow == pi)
                    pUIViewBase.tdxActivity(); // 激活信息,将本类UIbase 传给其他类

                pView = pUIViewBase.GetShowView();
                // Tagging the shown view lets DestroyViewPagerItem find this base when the page is
                // removed.
                pView.setTag(pUIViewBase);
            } else {
                return CreateNoDefiew(pContext);
            }

            return pUIViewBase.GetShowView();
        }
    }

    // 销毁页面
    protected void  DestroyViewPagerItem(Object object)
    {
        // Takes a page object from a pager. Anything that is not a View, or whose tag is not a
        // UIViewBase, is ignored.
        if(object == null || !(object instanceof View))
            return;
        Object pBase = ((View)object).getTag();

        if(pBase == null || !(pBase instanceof UIViewBase))
            return;

        UIViewBase pUiViewBase = (UIViewBase)pBase;
        // The base is removed from this parent's children in both cases. Views the view manager
        // reports as resident then get vitualExitView, and all others get ExitView.
        RemoveChildView(pUiViewBase);
        if (tdxAppFuncs.getInstance().GetViewManage().IsResidentView(pUiViewBase)) {
            pUiViewBase.vitualExitView();
        } else {
            pUiViewBase.ExitView();
        }
    }

    // 如果解析错误，则显示错误信息
    protected static View CreateNoDefiew(Context pContext) {
        // Any branch that cannot build a view shows this fixed error text.
        final String strError = "解析错误！";
        tdxTextView pView = new tdxTextView(pContext, 1);
        pView.setText(strError);
        return pView;
    }
}
