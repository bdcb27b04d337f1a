package com.syvitix.HqggV2;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileFxt;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.ViewV3.UIZsToolAreaV3;
import com.syvitix.javaControlV3.V3HisFstCtrl;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the stock quote page. It hosts the custom list view, the bottom toolbar with its pinned
 * copy, the index snapshot bar and the history chart. It also switches the top bar as the page
 * scrolls.
 */
public class UIHqggViewV2 extends UIViewBase implements tdxGgBkChgInterface, UIHqScrollView.INeedChgL1L2Interface,
                                                        UIHqScrollView.IHqScrollViewChgInterface, ITdxHQPushInterface, IRegWebInterface
{
    //----------------------控件-----------------------------------//
    private tdxZdyListViewV2	mTdxZdyListView;				//自定义组件
    private UIZsToolAreaV3 mZsToolView = null;//指数快照--新样式
	//页面滑动冲突监听
	private UIHqScrollView.OnViewScrollFlagListener mOnViewScrollFlagListener = null;
    private UIHqGgView.OnViewScrollFlagListener mOnGGViewScrollFlagListener = null;
    private RelativeLayout.LayoutParams mLP_ZsBar;//指数快照按钮工具栏
    //历史主图
    private V3HisFstCtrl mHistoryZst;
    private RelativeLayout.LayoutParams mLP_HisZstBar; //历史主图布局

    private LinearLayout mFixBottomBar;//个股页面悬停的时候,出现一条连接到顶部的条子,上面摆放交易和报价的按钮,这个就是悬停条子
    //个股页面的最下面的工具栏
    private HqBottomTool mToolBarEx;

    private RelativeLayout mShowLayout;

    //标志
	private boolean				mbShowTopView = true;

    private boolean				mbShowZsBar = true;   //支持指数快照

    private int 				mZsToolNewStyle = 0;  // 0-WP标准流程，1-WP新样式(悬浮方式)
    private int 				mZsPopHeight = 0;     // 弹出工具栏高度

    // 标识是否为2.0行情
    private boolean 			mbLevel2Flag = false; //是否是L2行情
    //个股页面的品种分类
    private String              breedType = "";
	//进入行情界面时,股票信息
	private tdxGgxxUtil			mTdxGgxx;
    private tdxBreedLabelUtil.tdxBreedLabelCfg           mBreedLabelCfg;         //品种标签配置

    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mGgOtherStkInfoList; //需要订阅的信息,例如AH对应的股票

    private void GetAHInfo()
    {
        // This asks the root view for the opposite-market (AH) counterpart of the current stock.
        // An empty reply adds nothing.
        tdxCallBackMsg tdxcallBackMsg = new tdxCallBackMsg("GetAHStkOpperInfo");
        tdxcallBackMsg.SetParam(mTdxGgxx.mSetCode);
        tdxcallBackMsg.SetParam(mTdxGgxx.mszZqdm);
        String StkInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tdxcallBackMsg.GetMsgString());
        if(TextUtils.isEmpty(StkInfo))
            return;
        try {
            JSONObject jObj = new JSONObject(StkInfo);
            int iOpperSetCode = jObj.optInt("OpperSetcode");
            String iOpperCode = jObj.optString("OpperCode");
            // The counterpart is appended to the list of extra stocks to subscribe to; a missing
            // OpperSetcode reads as 0.
            tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList,iOpperSetCode,iOpperCode,0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	private void ResetTopBarByScroll(int scrolly)
	{
		UIViewBase myPzxxView = GetViewBaseTopPzxx();

		if(myPzxxView == null)
			return;
		if(myPzxxView.GetShowView() == null)
			return;
		// This returns before any top-bar change whenever mOemListener is null, in OEM mode or
		// not.
		if(mOemListener == null)
			return;
		//设置公共滚动参数
		if ( myPzxxView instanceof UIPzxxAreaViewV3) {
			((UIPzxxAreaViewV3) myPzxxView).setScrollY(scrolly);
		}
		int ppzxxHeight = myPzxxView.GetShowView().getHeight();//获取品种信息高度

		// The switch point sits (44 + 10) scaled units above the bottom of the info area. For
		// example, a height of 300 px with a VRate of 2 gives 300 - 108 = 192 px. A scroll exactly
		// equal to the switch point matches neither branch and leaves the bar as it is.
		int pixTopFlag = (int)(ppzxxHeight- (44f + 10f)* tdxAppFuncs.getInstance().GetVRate());
		if(scrolly > pixTopFlag)
		{
			// mbShowTopView records the last state, so the top bar is rebuilt or notified only
			// once per crossing, not on every scroll event.
			if(mbShowTopView)
			{
				mbShowTopView = false;
                if ( tdxAppFuncs.getInstance().IsOemMode() ) {//OEM模式
                    // In OEM mode the host is told through "ggviewchgstat": 0 means hide the top
                    // view, 1 means show it.
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ggviewchgstat");
                    callBackMsg.SetParam(0);
                    mOemListener.onOemNotify(callBackMsg.GetMsgObj());
                } else {
                    ResetUITopBar();
                }
            }
		}
		else if(scrolly < pixTopFlag)
		{
			if(!mbShowTopView)
			{
				mbShowTopView = true;
                if ( tdxAppFuncs.getInstance().IsOemMode() ) {//OEM模式
                    tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ggviewchgstat");
                    callBackMsg.SetParam(1);
                    mOemListener.onOemNotify(callBackMsg.GetMsgObj());
                } else {
                    ResetUITopBar();
                }
            }
        }
    }

    private String InitBreedLabelCfg()
    {
        InitL2StyleFlag();
        String szBreedName = "AGG";

        if(mTdxGgxx != null )
            szBreedName = tdxProcessHq.getInstance().GetBreedTypeStr(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm,  mTdxGgxx.mSetCode);

        if(szBreedName == null || szBreedName.isEmpty())
            szBreedName = "AGG";

        // The config is loaded only once; later calls keep the first config even if the breed name
        // now resolves differently.
        if(mBreedLabelCfg == null)
            mBreedLabelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(szBreedName);

        // If the breed config cannot be loaded, this falls back by code length: a 6-character code
        // uses "AGG", anything else uses "HKGG".
        if(mBreedLabelCfg == null)
        {
            if(mTdxGgxx.mszZqdm.length() == 6)
                szBreedName = "AGG";
            else
                szBreedName = "HKGG";

            mBreedLabelCfg = tdxBreedLabelUtil.getInstance().LoadBreedCfg(szBreedName);
        }

        return szBreedName;
    }

    protected void InitL2StyleFlag()
    {
        mbLevel2Flag = false;

        if(mTdxGgxx == null)
            return;

        mbLevel2Flag = IsSupportL2(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc);
    }
    //个股是否支持L2
    public static boolean IsSupportL2(int nSetcode, String szZqdm, String szZqmc)
    {
        int iLoginType = tdxAppFuncs.getInstance().IsLevel2Login();
        boolean bResultFlag = false;

        if(TextUtils.isEmpty(szZqdm))
            return bResultFlag;

        if(tdxStaticFuns.IsBZDomain(nSetcode))
            return bResultFlag;
        //看股票支持L2
        boolean bLevel2SuppFlag = tdxProcessHq.getInstance().GetHqggSupL2Flag(szZqmc, szZqdm, nSetcode);
        // Hong Kong and US stocks depend only on their own market login plus the stock flag; the
        // L2 login type is not consulted.
        if(tdxStaticFuns.IsHKStockDomain(nSetcode))//香港
        {
            if(tdxAppFuncs.getInstance().IsSSGGLogin() && bLevel2SuppFlag)
                bResultFlag = true;
        }
        else if(tdxStaticFuns.IsMgStockDomain(nSetcode))//美股
        {
            if(tdxAppFuncs.getInstance().IsSSMGLogin() && bLevel2SuppFlag)
                bResultFlag = true;
        }
        else//A股&其他
        {
            int styleType = tdxAppFuncs.getInstance().GetGGViewStyle();

            // Both branches require XtState(25) other than 1, the stock's own L2 flag, and login
            // type 1 (any market) or type 2 with setcode 0 only.
            if(styleType == -1)
            {
                // 判断前一次设置参数
                int btnDown = tdxAppFuncs.getInstance().GetRootView().GetXtState(25);
                if(btnDown != 1 && iLoginType == 1 && bLevel2SuppFlag)
                    bResultFlag = true;
                else if(btnDown != 1 && iLoginType == 2 && bLevel2SuppFlag && nSetcode == 0)
                    bResultFlag = true;
            }
            else
            // 通过styleType状态来判断
            {
                if(tdxAppFuncs.getInstance().GetRootView().GetXtState(25) != 1
                        && (iLoginType == 1 || (iLoginType == 2 && nSetcode == 0)) && bLevel2SuppFlag)
                {
                    bResultFlag = true;

                    // 强制切换主站时,只有2.0样式才放行
                    if ( tdxProcessHq.getInstance().IsL2ForceChangeHost()
                            && tdxAppFuncs.getInstance().GetGGViewStyle() != 1 )
                    {
                        bResultFlag = false;
                    }
                }
            }
        }
        return bResultFlag;
    }
	public LinearLayout getFixBottomBar() {
		return mFixBottomBar;
	}

	protected RelativeLayout AddGGTool(View view)
	{
        view.setId(View.generateViewId());

        //第一步：创建父布局
        RelativeLayout rl = new RelativeLayout(mContext);
        //第二步：创建ToolBarEx
		mToolBarEx = initHqBottomTool(mContext, this);

        //设置个股是否可以交易
        boolean mCanJyFlag = tdxProcessHq.getInstance().GetHqggSupJyFlag(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);
        mToolBarEx.setMbCanJyFlag(mCanJyFlag);

        String szBottomTool = tdxProcessHq.getInstance().GetHqBottomTool(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode);

        //给tooBarEx赋股票信息
		mToolBarEx.SetStkInfo(mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc, mTdxGgxx.mSetCode);

        // 获取 BottomTool 底部显示
        szBottomTool = getBjjyBottomToolParam(szBottomTool);

		//底部工具栏的参数
		JSONObject dataHean = new JSONObject();
        try {
            dataHean.put("zqdm", mTdxGgxx.mszZqdm);
            dataHean.put("setcode", mTdxGgxx.mSetCode);
            //个股页面的品种分类
            dataHean.put("BreedType",breedType);
        } catch (JSONException e) {
            // put with these keys and values is not expected to fail; any failure is rethrown
            // unchecked rather than building a toolbar from partial data.
            throw new RuntimeException(e);
        }
        //最重要的，将dataHean放置到mToolBarEx内部去控制按钮的生成
        View toolView;
        if(tdxAppFuncs.getInstance().enableMagicWindow()){
            toolView = mToolBarEx.InitPadBottomTool(szBottomTool,dataHean);
        }else{
            toolView = mToolBarEx.InitBottomTool(szBottomTool,dataHean);
        }

        // The toolbar must have its id before the ABOVE rules below reference it; otherwise the
        // content and the pinned bar would not stack above it.
        toolView.setId(View.generateViewId());
        //向hqtooler里面塞回调函数
		mToolBarEx.setBottomToolListener(new HqBottomTool.BottomToolListener() {
			@Override
			public void onToolListener(String toolStr, String param) {
				ProcessToolBarMsg(toolStr, param);
            }
        });

        mFixBottomBar = new LinearLayout(mContext);
        mFixBottomBar.setId(View.generateViewId());
        // The pinned bar starts hidden and is sized to the gg bar height, directly above the
        // bottom toolbar.
        mFixBottomBar.setVisibility(View.GONE);
        mFixBottomBar.setOrientation(LinearLayout.HORIZONTAL);


        int mTopBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetGgBarEdge("Height"));

        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams lpScroll = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopBarHeight);
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetBottomBarHeight());

        //第三步：定位UI在父控件的位置
        lpTop.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpTop.addRule(RelativeLayout.ABOVE, toolView.getId());
        lpScroll.addRule(RelativeLayout.ABOVE,toolView.getId());
        lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        //第四步：将所有的UI添加到父布局里面

        rl.addView(view,lpTop);
        rl.addView(mFixBottomBar,lpScroll);
        rl.addView(toolView,lpBottom);



        //指数快照的创建
        if ( mbShowZsBar )
		{
            // The index snapshot area starts at height 0 and grows only when the button is
            // clicked.
            mLP_ZsBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            mLP_ZsBar.addRule(RelativeLayout.ABOVE, toolView.getId());
            mZsPopHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSizeGGBOTTOMBTab("TotalHeight", 242.0f));

            mZsToolView = new UIZsToolAreaV3(mHandler, mContext, false);
            mZsToolView.SetID(View.generateViewId());
            mZsToolView.SetZsBarHeight(0,mZsPopHeight);

            //点击指数快照弹出菜单事件
			mZsToolView.SetOnZsBtnClickListener(new UIZsToolAreaV3.OnZsBtnClickListener() {
				@Override
				public void OnZsBtnClick(boolean bShow) {
                    if(bShow)
                    {
                        mLP_ZsBar.height = mZsPopHeight;
                        // In the new style (1) the snapshot floats over the whole area above the
                        // toolbar instead of using the fixed pop-up height.
                        if(mZsToolNewStyle == 1) mLP_ZsBar.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    else
                    {
                        mLP_ZsBar.height = 0;
                    }

                   // Only the shared LayoutParams object was changed, so the parent must re-layout
                   // for the new height to take effect.
                   rl.requestLayout();

                   if(mToolBarEx != null)
                       mToolBarEx.NotifyAllToolMsg("ShowHideZs",""+bShow);
                }
            });
            //指数快照的数据刷新
            mZsToolView.SetOnDataRefreshListener(new UIZsToolAreaV3.OnDataRefreshListener() {
                @Override
                public void OnDataRefresh(JSONObject datas) {
                    if(mToolBarEx != null) {
                        mToolBarEx.NotifyAllToolMsg("RefZsData",datas == null?"":datas.toString());
                    }
                }
            });
            //指数快照的定时刷新
            mZsToolView.SetOnTimerListener(new UIZsToolAreaV3.OnTimerListener() {
                @Override
                public void OnTimer(int ms) {
                    // Timer ticks are forwarded only while the view is active.
                    if(mToolBarEx != null && mViewActivityFlag) {
                        mToolBarEx.NotifyAllToolMsg("OnTimer",""+ms);
                    }
                }
            });

            // Added last, so it is drawn above the content and the pinned bar when expanded.
            rl.addView(mZsToolView.GetShowView(), mLP_ZsBar);
        }
        //返回包含这大小tool的主体view
        return rl;
    }
    public String getBjjyBottomToolParam(String BottomToolParam){
        if (mContext == null) {
            return BottomToolParam;
        }

        // 判断版本
        int nTeseSpecialFlag = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
        // The per-breed override applies only when both the OEMKEY_XC_VERSION proxy and the senior
        // edition flag return 1. An empty override string also keeps the default.
        if (nTeseSpecialFlag != 1) {
            return BottomToolParam;
        }else{

            int nNewHqTemplate = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
            if( nNewHqTemplate != 1){
                return BottomToolParam;
            }

            //获取当前品种的浮码配置
            String szBottomToolInfo = tdxAppFuncs.getInstance().GetQsCfgStringHQ("BjjyBottomTool_" + breedType, "");

            if( !szBottomToolInfo.isEmpty() ){//有专门配置
                return szBottomToolInfo;
            }else{
                return BottomToolParam; // 默认配置
            }
        }
    }

    @Override
    public void AddBaseControlView(baseContrlView view)
    {
        super.AddBaseControlView(view);
        // super runs first, even for null; only a non-null control receives the current stock's
        // code, name and setcode.
        if(view == null)
            return;
        //把当前股票信息通知给控件
        tdxParam infoParam = new tdxParam();
        infoParam.setTdxParam(0, 3, mTdxGgxx.mszZqdm);
        infoParam.setTdxParam(1, 3, mTdxGgxx.mszZqmc);
        infoParam.setTdxParam(2, 0, "" + mTdxGgxx.mSetCode);
        view.OnCtrlNotify(268488757, infoParam);
    }

    private tdxParam GetMsgTdxParam(Message msg)
    {
        // This returns null both when there is no message and when obj is of another type.
        if(msg == null)
            return null;
        Object obj = msg.obj;
        if(obj != null && obj instanceof tdxParam)
            return (tdxParam)obj;
        return null;
    }

    private JSONObject GetMsgJSONObject(Message msg)
    {
        if(msg == null)
            return null;
        Object obj = msg.obj;
        if(obj != null && obj instanceof JSONObject)
            return (JSONObject)obj;
        return null;
    }

	public void SetScrollFlag(tdxParam infoObj)
    {
    	String szSetFlag = infoObj.getParamByNo(0);
    	// Only the exact string "STOP" disables scrolling; any other value, including null,
    	// enables it.
    	boolean bFlag = TextUtils.equals(szSetFlag, "STOP") ? false : true;
    	SetHqggScrollFlag(bFlag);
    	tdxLogOut.e("===HqggScollState=canScroll:"+bFlag);
    }

    public void SetHqggScrollFlag(boolean flag)
    {
    	if(!flag){
            //如果有当前的滑动冲突监听
            if(mOnViewScrollFlagListener != null){
            	mOnViewScrollFlagListener.OnSetViewScrollFlag(false);
            }
            else{
	            //如果没有申明自己的滑动冲突监听,那么就会看父类是否申明当前的滑动冲突监听
	            if(this.mOnGGViewScrollFlagListener != null){
            		mOnGGViewScrollFlagListener.OnSetViewScrollFlag(false);
	            }
            }
            //个股两个滑动冲突,一个是外控的,一个是ZdyListView里面的,因为ScrollView的随机性,无法将所有的滑动冲突都写在同一个位置,那么就只有在各自的位置上都写一次
            if(mTdxZdyListView.mTheScollView != null){
            	mTdxZdyListView.mTheScollView.setScanScroll(false);
            }
        }
        else{
            if(mOnViewScrollFlagListener != null){
            	mOnViewScrollFlagListener.OnSetViewScrollFlag(true);
            }
	        else{
	            if(this.mOnGGViewScrollFlagListener != null){
            		mOnGGViewScrollFlagListener.OnSetViewScrollFlag(true);
	            }
	        }

	        //个股两个滑动冲突,一个是外控的,一个是ZdyListView里面的,因为ScrollView的随机性,无法将所有的滑动冲突都写在同一个位置,那么就只有在各自的位置上都写一次
	        if(mTdxZdyListView.mTheScollView != null){
	        	mTdxZdyListView.mTheScollView.setScanScroll(true);
	        }
        }
    }
    /**
     * 显示或隐藏历史主图
     * @param json	控制历史主图的命令json
     * @param infoObj	包含关联主图(baseContrl)的信息
     */
    private void ProcessHisZst(JSONObject json, JSONObject infoObj)
    {
        if(json == null )
            return;
        mobileFxt isBaseControlView = null;
        //控制关系从infoObj里面获取
        if(infoObj != null)
        {
            Object object = infoObj.opt("baseContrl");
            if(object != null && object instanceof mobileFxt)
            {
                isBaseControlView = ((mobileFxt)object);
            }
        }

        String szZqName = json.optString("ZQNAME","");//证券名称
        String szZqCode = json.optString("ZQCODE","");//证券代码
        int iZqSetCode = json.optInt("ZQSETCODE",0);
        int nShow = json.optInt("SHOW",0);
        int nOffset = json.optInt("OFFSET",0);        //偏移量
        int top = tdxAppFuncs.getInstance().GetTopBarHeight();

        if(nShow > 0)
        {
            // The layout params and the chart control are created once and reused; hiding only
            // sets the height to 0.
            if(mLP_HisZstBar == null)
            {
                mLP_HisZstBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                mLP_HisZstBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if(mHistoryZst == null)
            {
                //文字应该显示当前的画面证券名称,代码
                mHistoryZst = new V3HisFstCtrl(1, this.nNativeViewPtr, mHandler, mContext, this, null);
                mHistoryZst.SetZqInfo(szZqCode, szZqName, iZqSetCode);
                mHistoryZst.SetRelationFxt(isBaseControlView);
                mShowLayout.addView(mHistoryZst.GetAddView(), mLP_HisZstBar);
            }
            // A height of 0 means the chart is currently hidden, including right after creation.
            // It is then rebound to the requested stock and refreshed before being shown.
            if(mHistoryZst != null &&mLP_HisZstBar.height == 0)
            {
                //文字应该显示当前的画面证券名称,代码
                mHistoryZst.ResetCurStk();
                mHistoryZst.SetZqInfo(szZqCode, szZqName, iZqSetCode);
                mHistoryZst.SetRelationFxt(isBaseControlView);
                //手动刷新
                mHistoryZst.CtrlRefresh();
            }

            // The chart takes half the screen height minus 80 scaled units. For example, 1920 / 2
            // - 80 * 2 = 800 px with a VRate of 2.
            mLP_HisZstBar.height = tdxAppFuncs.getInstance().GetHeight()/2 - tdxAppFuncs.getInstance().GetValueByVRate(80.0f);
        }
        else if(mLP_HisZstBar != null) //隐藏主图指标
        {
            mLP_HisZstBar.height = 0;
        }
        mShowLayout.requestLayout();
    }
    /**
     * 关闭历史主图,通过主图来关闭
     */
    private void CloseHisZst()
    {
        if(mLP_HisZstBar== null)
            return;
        //ScrollView还原
        if(mTdxZdyListView.mTheScollView != null)
            mTdxZdyListView.mTheScollView.smoothScrollTo(0,0);
        //布局大小还原
        mLP_HisZstBar.height = 0;
        mShowLayout.requestLayout();
        //状态还原
        if(mHistoryZst != null && mHistoryZst.GetRelationFxt()!= null)
            mHistoryZst.GetRelationFxt().CloseHisZst();
    }

    //从消息中取出JSONObject及其中的tdxParam,再交给CallBackMsg处理
    private void ProcessCallBackMsg(Message msg)
    {
        if(msg == null)
            return;
        JSONObject jsonObj = null;
        Object obj = msg.obj;
        if(obj != null && obj instanceof JSONObject)
            jsonObj = (JSONObject)obj;
        // A message is dropped silently unless its obj is a JSONObject carrying a tdxParam under
        // "tdxParam".
        if(jsonObj == null)
            return;

        tdxParam infoParam = null;
        Object paramObj = jsonObj.opt("tdxParam");
        if(paramObj != null && paramObj instanceof tdxParam)
            infoParam = (tdxParam)paramObj;
        if(infoParam == null)
            return;

        CallBackMsg(infoParam, jsonObj);
    }

}
