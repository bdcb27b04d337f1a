package com.syvitix.HqggV2;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogView.HqggGlDialog;
import com.syvitix.DialogViewV2.V2HqggMoreByWeb;
import com.syvitix.DialogViewV2.V2ShowCrossData;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.ViewV2.tdxZdyFixTabViewV2;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.ViewV3.UIZsToolAreaV3;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxStaticFuns;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqggViewV2 extends UIViewBase implements UIHqScrollView.IHqScrollViewChgInterface,tdxGgBkChgInterface,ITdxHQPushInterface,IRegWebInterface,UIHqScrollView.INeedChgL1L2Interface

{

    private RelativeLayout mShowLayout;

    private RelativeLayout.LayoutParams mLP_HisZstBar;
    private tdxBreedLabelUtil.tdxBreedLabelCfg mBreedLabelCfg;
    private RelativeLayout.LayoutParams mLP_TopCross;
    private V2ShowCrossData mShowCrossData;
    private tdxZdyListViewV2 mTdxZdyListView;

    /**
     * The result of the template lookup is not used; the height is always 42 scaled by the
     * vertical rate.
     */
    private int GetFixTabBarHeight()
    {
        FindItemInfoByTemplate(mBreedLabelCfg.mGgV2RootItem,"Native","FixTab");
        return tdxAppFuncs.getInstance().GetValueByVRate(42.0f);
    }

    /**
     * Depth-first, pre-order search for the first item whose type and template both match. Returns
     * null for a null type, an empty template or a null root.
     */
    private tdxItemInfo FindItemInfoByTemplate(tdxItemInfo RooInfo,String itemType,String itemTemple) {
        if(itemType == null || TextUtils.isEmpty(itemTemple))
            return null;
        if(RooInfo == null)
            return null;

        if(TextUtils.equals(RooInfo.mstrType,itemType) && TextUtils.equals(RooInfo.mstrTemplate,itemTemple))
            return RooInfo;

        if(RooInfo.mChildList == null || RooInfo.mChildList.size() == 0)
            return null;

        tdxItemInfo finditemInfo = null;

        int Size = RooInfo.mChildList.size();
        for (int i = 0; i < Size; i++) {
            finditemInfo = FindItemInfoByTemplate(RooInfo.mChildList.get(i), itemType, itemTemple);
            if (finditemInfo != null)
                return finditemInfo;
        }

        // A match returns inside the loop, so this is reached only with null.
        return finditemInfo;
    }

    /**
     * Shows the cross-data overlay over the top of the list. The same layout params are mutated in
     * place and reused, so each call restyles the view that was added once at creation.
     */
    private void ShowCrossDate(tdxParam Param)
    {
        if(Param == null)
            return;

        if (mLP_TopCross == null)
        {
            mLP_TopCross = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,GetFixTabBarHeight());
            mLP_TopCross.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        }

        boolean blSetIndexMargins = true;
        // In FG2 style, key "ZST" makes the overlay 27 (scaled) tall plus the top space view's
        // height. Any other key makes it cover the whole PZXX view from the top.
        if(tdxProcessHq.getInstance().IsHqggStyleFG2())
        {
            String mszKey = Param.getParamByNo(0);
            if(!TextUtils.isEmpty(mszKey) && mszKey.contentEquals("ZST"))
            {
                int hight = 0;
                UISpaceViewV3 topSpaceView = GetViewBaseTopSpaceView();
                if(topSpaceView != null && topSpaceView.GetShowView() != null)
                    hight = topSpaceView.GetShowView().getHeight();
                mLP_TopCross.height = tdxAppFuncs.getInstance().GetValueByVRate(27.f) + hight;
            }
            else
            {
                blSetIndexMargins = false;
            }
        }

        UIHqggChildViewBase pzxxView = GetViewBaseTopPzxx();
        if(pzxxView != null && pzxxView.GetShowView() != null)
        {
            // The overlay's top margin follows the PZXX bottom, or the fix tab's top outside FG2,
            // minus the scroll offset. Example: height 300 and scroll 120 give margin 180. Scroll
            // 350 gives -50, clamped to 0 so the overlay stays at the top edge.
            int nEndY = pzxxView.GetShowView().getHeight() - mScrollY ;
            if(!tdxProcessHq.getInstance().IsHqggStyleFG2()) {
                tdxZdyFixTabViewV2 pTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                {
                    if (pTabView != null && pTabView.GetShowView() != null) {
                        nEndY = pTabView.GetShowView().getTop() - mScrollY;
                    }
                }
            }
            if (nEndY <= 0)
                nEndY = 0;


            mLP_TopCross.setMargins(0,nEndY, 0, 0);
            if(!blSetIndexMargins && tdxProcessHq.getInstance().IsHqggStyleFG2())
            {
                mLP_TopCross.setMargins(0,0, 0, 0);
                mLP_TopCross.height = pzxxView.GetShowView().getHeight();
            }
        }

        // Created and added to mShowLayout only once. Later calls only resize, refill and re-show
        // it.
        if(mShowCrossData == null)
        {
            mShowCrossData = new V2ShowCrossData(mContext);
            mShowLayout.addView(mShowCrossData.GetAddView(), mLP_TopCross);
        }
        mShowCrossData.SetHeight(mLP_TopCross.height,Param);
        mShowCrossData.InitView(mContext);
        mShowCrossData.SetCrossDate(Param);
        mShowCrossData.GetAddView().setVisibility(View.VISIBLE);
        {
            // Pull-from-start refresh is switched off while the overlay is visible.
            // ColosShowCrossDate turns it back on.
            if(mTdxZdyListView != null && mTdxZdyListView.getPullToRefreshMode() != null
                    && mTdxZdyListView.getPullToRefreshMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.DISABLED);
        }

        mShowLayout.requestLayout();
    }

    /**
     * Hides the overlay and collapses the history bar. Pull-to-refresh is restored only when it is
     * currently DISABLED and the first fix tab is a GGFST or GGDRFST tab.
     */
    private void ColosShowCrossDate()
    {
        if(mShowCrossData != null)
        {
            mShowCrossData.GetAddView().setVisibility(View.GONE);
        }

        if(mLP_HisZstBar != null)
        {
            mLP_HisZstBar.height = 0;
        }

        if(mTdxZdyListView != null )
        {
            PullToRefreshBase.Mode pMode = mTdxZdyListView.getPullToRefreshMode();

            if(pMode != null) {
                // If no clicked item is known, the first fix tab's current child is used, but only
                // when it is one of the two tags.
                tdxItemInfo pItem = GetClickTdxItemInfoFixTab(0);


                if(pItem == null )
                {
                    if(mTdxZdyListView != null )
                    {
                        tdxZdyFixTabViewV2 pTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                        if (pTabView != null && pTabView.GetShowView() != null)
                        {
                            tdxZdyFixTabViewV2.CurChildViewHolder pHolder = pTabView.GetCurChildViewHolder();
                            if(pHolder != null && pHolder.curChildView != null && pHolder.curItemInfo != null
                                    && (TextUtils.equals(pHolder.curItemInfo.mstrRunTag,"GGFST") || TextUtils.equals(pHolder.curItemInfo.mstrRunTag,"GGDRFST")))
                            {
                                pItem = pHolder.curItemInfo;
                            }
                        }
                    }
                }

                if(pItem != null && (pItem.mstrRunTag.equals("GGFST") || pItem.mstrRunTag.equals("GGDRFST")))
                {
                    if(pMode == PullToRefreshBase.Mode.DISABLED)
                        mTdxZdyListView.setPullToRefreshDisAbledMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }

        mShowLayout.requestLayout();
    }

    private int mScrollY = 0;
    /**
     * The scroll offset is stored before the early returns, so a later ShowCrossDate positions the
     * overlay with the current value.
     */
    private void ResetCrossDataViewMargins(int nScrollY) {
        mScrollY = nScrollY;
        if(mLP_TopCross == null || mShowCrossData == null)
            return;

        if(!tdxProcessHq.getInstance().IsHqggStyleFG2())
        {
            // Outside FG2 the height is reset on every scroll, even while the overlay is hidden.
            // It is zeroed below once the tab's bottom has scrolled above the top.
            mLP_TopCross.height = GetFixTabBarHeight();
        }

        if(!mShowCrossData.GetAddView().isShown())
            return;

        UIHqggChildViewBase pzxxView = GetViewBaseTopPzxx();
        if(pzxxView != null && pzxxView.GetShowView() != null)
        {
            int nEndY = pzxxView.GetShowView().getHeight() - mScrollY;
            if(!tdxProcessHq.getInstance().IsHqggStyleFG2()) {
                tdxZdyFixTabViewV2 pTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                {
                    if (pTabView != null && pTabView.GetShowView() != null) {
                        nEndY = pTabView.GetShowView().getTop() - mScrollY;
                        if(pTabView.GetShowView().getBottom() < mScrollY)
                            mLP_TopCross.height = 0;
                    }
                }
            }
            if (nEndY <= 0)
                nEndY = 0;


            mLP_TopCross.setMargins(0,nEndY, 0, 0);

            mShowLayout.requestLayout();
        }

    }

    /**
     * Only acts while the overlay is visible. Scrolls to |mScrollY - 1|, e.g. 200 goes to 199 and
     * 0 goes to 1, so the position always changes by one pixel.
     */
    private void ProcessHideShowInsideMore(Message Msg)
    {
        if(Msg == null)
            return;

        if(mLP_TopCross == null || mShowCrossData == null)
            return;

        if(!mShowCrossData.GetAddView().isShown())
            return;

        if(mTdxZdyListView.mTheScollView != null )
        {
            mTdxZdyListView.mTheScollView.smoothScrollTo(0,  Math.abs(mScrollY - 1));
        }

    }

    /**
     * Static, so one popup is shared by every instance of this view.
     */
    private static V2HqggMoreByWeb g_PzMoreByWeb;
    private UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener;
    /**
     * Param 0 is the title, param 1 is the data JSON. A parse failure keeps whatever was read
     * before it, defaulting to setcode 0 and code "".
     */
    private void SetPopGgMoreByWeb(tdxParam Param)
    {
        if(Param == null) {
            return;
        }

        UIHqggChildViewBase pzxxView = GetViewBaseTopPzxx();
        if(pzxxView == null)
        {
            return;
        }
        String pDataJson = Param.getParamByNo(1);//获取返回的数据json信息
        String mszTitle = "";
        int nMktSetCode = 0;
        String mszZqdm = "";
        try {
            mszTitle = Param.getParamByNo(0);
            if (pDataJson != null) {
                JSONObject pDataObj = new JSONObject(pDataJson);
                nMktSetCode = pDataObj.optInt("setcode", 0);
                mszZqdm = pDataObj.optString("code", "");
            }
        } catch (Exception e) {

        }
        if (mszTitle != null && mszTitle.contentEquals("WEB_SHOW")) {//需要打开web
            if (g_PzMoreByWeb == null) {
                g_PzMoreByWeb = new V2HqggMoreByWeb(mContext);
            }
            // Both listeners are replaced on every WEB_SHOW because the popup is static. Callbacks
            // then reach the instance that opened it last.
            g_PzMoreByWeb.SetOnClosePopListener(new V2HqggMoreByWeb.OnClosePopListener() {

                @Override
                public void ClosePop() {
                    if (pzxxView != null)
                        pzxxView.CanShowMoreFlag();
                }

            });
            g_PzMoreByWeb.SetOnOpenModuleListener(new V2HqggMoreByWeb.OnOpenModuleListener() {
                @Override
                public void OnOpenModule(int setcode, String code, String name) {
                    if(mClickBkggInfoListener != null)
                    {
                        mClickBkggInfoListener.onClickBkggStkInfo( setcode, code, name);
                    }

                }
            });

            g_PzMoreByWeb.ResetSkinColor();
            // Clears the previous security's data before the popup is shown.
            SetPzMoreByWebActivityZqInfo(nMktSetCode, mszZqdm);
            // 加入到web页面
            g_PzMoreByWeb.ShowPopWindow(pzxxView.GetShowView(), false);
        } else
        {
            // Without WEB_SHOW, data reaches the popup only if it belongs to the security it
            // currently shows. The cached AH data is offered again here as well.
            if (g_PzMoreByWeb != null) {
                if (g_PzMoreByWeb.IsForCurActivityZqInfo(pDataJson)) {
                    g_PzMoreByWeb.SetHqggData(pDataJson);
                }

                if (g_PzMoreByWeb.IsAHDataForCurActivityZqInfo(mszAHDataToWeb)) {
                    g_PzMoreByWeb.SetAHData(mszAHDataToWeb);
                }
            }
        }

    }

    //设置web当前请求的代码
    private void SetPzMoreByWebActivityZqInfo(int nSetCode, String mszZqdm) {
        if (g_PzMoreByWeb == null) {
            return;
        }
        g_PzMoreByWeb.ClearData(mszZqdm,nSetCode);
        g_PzMoreByWeb.SetZqInfo(nSetCode, mszZqdm, "");
    }

    /**
     * Returns the first child whose type is "PZXXVIEW", or null.
     */
    private UIHqggChildViewBase GetViewBaseTopPzxx()
    {
        if(mChildViewList == null)
            return null;

        int Size = mChildViewList.size();
        for (int i = 0;  i < Size; i++) {
            UIViewBase pBase = mChildViewList.get(i);
            if(pBase != null && pBase instanceof UIHqggChildViewBase)
            {
                UIHqggChildViewBase mUIHqggViewBase = (UIHqggChildViewBase)pBase;
                if(TextUtils.equals(mUIHqggViewBase.GetChildViewType(),"PZXXVIEW"))
                    return mUIHqggViewBase;
            }

        }

        return null;
    }

    /**
     * The first child of the class is returned. Later ones are ignored.
     */
    private UIFxtAreaViewV3 GetViewBaseFxtAreaViewV3()
    {
        if(mChildViewList == null)
            return null;

        int Size = mChildViewList.size();
        for (int i = 0;  i < Size; i++) {
            UIViewBase pBase = mChildViewList.get(i);
            if(pBase != null && pBase instanceof UIFxtAreaViewV3)
            {
                return (UIFxtAreaViewV3)pBase;
            }
        }

        return null;
    }

    private UISpaceViewV3 GetViewBaseTopSpaceView()
    {
        if(mChildViewList == null)
            return null;

        int Size = mChildViewList.size();
        for (int i = 0;  i < Size; i++) {
            UIViewBase pBase = mChildViewList.get(i);
            if(pBase != null && pBase instanceof UISpaceViewV3)
            {
                return (UISpaceViewV3)pBase;
            }
        }

        return null;
    }

    private void  AHstkChg(tdxParam Param){
        if(Param == null) {
            return;
        }
        // Param 0 must be a decimal integer, otherwise parseInt throws NumberFormatException.
        int nSetCode = Integer.parseInt(Param.getParamByNo(0));//获取股票市场编号
        String mszZqdm =  Param.getParamByNo(1);//获取代码
        String mszZqmc = Param.getParamByNo(2);
        // In OEM mode the quote view is opened directly. Otherwise the click listener handles it.
        // An empty code does nothing.
        if (tdxAppFuncs.getInstance().IsOemMode() && !TextUtils.isEmpty(mszZqdm)) {
            tdxProcessHq.getInstance().OpenHqGgView(mszZqdm, mszZqmc,nSetCode,"");

        }else {
            if(mClickBkggInfoListener != null &&  !TextUtils.isEmpty(mszZqdm))
            {
                mClickBkggInfoListener.onClickBkggStkInfo( nSetCode, mszZqdm, mszZqmc);
            }
        }
    }

    private  String mszAHDataToWeb = "";
    private UIZsToolAreaV3 mZsToolView = null;
    private void SetPopAHByWeb(tdxParam Param){
        if(Param == null) {
            return;
        }

        String pDataJson = Param.getParamByNo(1);//获取返回的数据json信息

        // Cached even when no popup exists yet, so a later refresh on the non-WEB_SHOW path can
        // still push it.
        mszAHDataToWeb = pDataJson;
        if (g_PzMoreByWeb != null) {

            if (g_PzMoreByWeb.IsAHDataForCurActivityZqInfo(pDataJson)) {
                g_PzMoreByWeb.SetAHData(pDataJson);
            }
        }

    }

    private void SetPzxxDate(tdxParam Param)
    {
        if(Param == null)
            return;

        String pDataJson = Param.getParamByNo(1);//获取返回的数据json信息
        // A null or malformed JSON throws and is swallowed, leaving the index bar unchanged.
        try {
            JSONObject pDataObj = new JSONObject(pDataJson);
            SetBelongHy(pDataObj);

        } catch (Exception e) {

        }

    }

    /**
     * Builds the index tab list for the breed type (default "AGG"). The "DYHYZS" entry is replaced
     * by the stock's industry index, and other entries are copied unchanged.
     */
    private void SetBelongHy(JSONObject pDataObj) {

        if(pDataObj == null)
            return;

        int nBelongHy = pDataObj.optInt("Belonghy", 0);
        String mszBreedType = pDataObj.optString("BreedType", "AGG");
        String mszCurKindZqdm = "";
        int mnCurKindSetCode = 1;
        String mszHyName = "";
        // With Belonghy 0 or missing the code stays "", so the DYHYZS entry is dropped.
        if (nBelongHy > 0) {
            mnCurKindSetCode = pDataObj.optInt("HySetCode", 1);
            mszCurKindZqdm = pDataObj.optString("HyCode", "");
            mszHyName = pDataObj.optString("HyName", "");
        }
        JSONArray pZhArr = new JSONArray();
        JSONArray srcZsZrr = tdxProcessHq.getInstance().GetTdxZsBarCfg().GetZsJsArrByTypeID(mszBreedType);
        if(srcZsZrr != null)
        {
            for (int i = 0; i < srcZsZrr.length(); i++)
            {
                try {
                    JSONObject pJs = srcZsZrr.optJSONObject(i);
                    if(pJs != null)
                    {
                        String mstrZsCode = pJs.optString("code", "");
                        if (mstrZsCode.contentEquals("DYHYZS"))
                        {
                            String mszKf = mszCurKindZqdm;
                            if(mszKf == null || mszKf.length() < 1)
                            {
                                continue;
                            }
                            // 将指数名称改为 具体的指数名称，当前指数为空的话，使用行业名称。
                            String mstrZsJc = pJs.optString("jc", "");
                            // An empty short name falls back to the industry name.
                            if(mstrZsJc == null || mstrZsJc.isEmpty())
                            {
                                mstrZsJc = mszHyName;
                            }
                            JSONObject pDyhjJs = new JSONObject();
                            pDyhjJs.put("code", mszKf);// 代码
                            pDyhjJs.put("name", mszHyName);// 名称
                            pDyhjJs.put("jc", mstrZsJc);
                            pDyhjJs.put("setcode", mnCurKindSetCode);// 市场编号
                            pZhArr.put(pDyhjJs);

                        }
                        else
                        {
                            pZhArr.put(pJs);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        int nInitIndex = GetZsTapDefIndex(pZhArr,mszBreedType);
        // In OEM mode the list goes to the host and nothing is subscribed here.
        if(tdxAppFuncs.getInstance().IsOemMode())
        {
            SetOemZsTapArr(pZhArr,nInitIndex);
            return;
        }

        if(mZsToolView != null) {
            mZsToolView.SetZsTapArr(pZhArr, nInitIndex);
            JSONObject RelatedInfo = mZsToolView.GetRelatedInfo();
            if(RelatedInfo == null)
                return;
            JSONArray ZsArr = RelatedInfo.optJSONArray("ZsArr");
            if (ZsArr == null) {
                return;
            }

            // The related indexes are appended to the subscription list. The push request is sent
            // only while the view is active.
            for(int i=0;i<ZsArr.length();i++){
                try {
                    JSONObject ZsObj = ZsArr.getJSONObject(i);
                    int setcode = ZsObj.optInt("setcode");
                    String code = ZsObj.optString("code");
                    tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList,setcode,code,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(mViewActivityFlag)
                tdxHqPushUtil.getInstance().SetHqSubcribe(this,1, mGgOtherStkInfoList);
        }
    }

    // 按品种类型选出默认指数，返回其在指数列表中的位置
    private int GetZsTapDefIndex(JSONArray pZsTapArr,String mszBreedType)
    {
        if(mTdxGgxx == null || pZsTapArr == null || mszBreedType == null )
            return 0;

        // Picks one code/setcode pair by breed type, then by board, then by market. Rule order
        // matters: SBGG and BJAG win over the board check.
        String pszZqh = tdxStaticFuns.GetKeyGuyTypeStr(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm);
        String pszMarketCode = "399006";
        int nMktSetCode;

        if(mszBreedType.contentEquals("SBGG"))
        {
            nMktSetCode = 0;
        }
        else if(mszBreedType.contentEquals("BJAG"))
        {
            pszMarketCode = "899050";
            nMktSetCode = 2;
        }
        else if((pszZqh != null && pszZqh.contentEquals("创业板")))
        {
            nMktSetCode = 0;
        }
        else
        {
            if (mTdxGgxx.mSetCode != 0)
            {
                pszMarketCode = "999999";
                nMktSetCode = 1;
            }
            else
            {
                pszMarketCode = "399001";
                nMktSetCode = 0;
            }
        }
        // Returns the first entry matching both code and setcode. An entry without setcode counts
        // as 1. No match gives 0.
        for (int i = 0; i < pZsTapArr.length(); i++)
        {
            JSONObject pJs = pZsTapArr.optJSONObject(i);
            if(pJs != null && pJs.optString("code", "").contentEquals(pszMarketCode) && pJs.optInt("setcode", 1) == nMktSetCode)
                return i;
        }
        return 0;
    }

    private void SetOemZsTapArr(JSONArray pZsTapArr,int nZsTapInitIndex)
    {
        if(!tdxAppFuncs.getInstance().IsOemMode())
            return;
        // Parameter order is fixed: array, index, then code and setcode only when stock info
        // exists.
        tdxCallBackMsg CallBackMsg = new tdxCallBackMsg("ZDYZSBAR");
        CallBackMsg.SetParam(pZsTapArr);
        CallBackMsg.SetParam(nZsTapInitIndex);
        if(mTdxGgxx != null) {
            CallBackMsg.SetParam(mTdxGgxx.mszZqdm);
            CallBackMsg.SetParam(mTdxGgxx.mSetCode);
        }
        // 发送给界面
        mOemZdyZsBarJsObj = CallBackMsg.GetMsgObj();
        if(mOemListener != null && mbOemGgViewActivityFlag)
        {
            mOemListener.onOemNotify(CallBackMsg.GetMsgObj());
        }
    }

    private boolean mbOemGgViewActivityFlag = false;
    private JSONObject mOemZdyZsBarJsObj = null;
    private tdxGgxxUtil mTdxGgxx;
    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mGgOtherStkInfoList;

    private void ClickPzxxGl()
    {
        if(mTdxGgxx == null)
            return;
        // 弹出个关联页面
        HqggGlDialog mHqggGl = new HqggGlDialog(mContext);
        mHqggGl.SetZqInfo(mTdxGgxx.mSetCode,mTdxGgxx.mszZqdm,mTdxGgxx.mszZqmc);
        mHqggGl.SetOnOpenModuleListener(new HqggGlDialog.OnOpenModuleListener() {
            @Override
            public void OnOpenModule(int setcode, String code, String name) {
                if(mClickBkggInfoListener != null)
                {
                    mClickBkggInfoListener.onClickBkggStkInfo( setcode, code, name);
                }
            }
        });
        mHqggGl.showDialog();
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(
                "GGGLBK","GGGLBK","",
                tdxKEY.KEY_XWTJ_CMD,"","");
    }

}
