/*
 * Shows the latest trade-by-trade (tick) records for one security as rows of a ListView inside a
 * relative layout, and exchanges data with a native control through control notifications.
 * SetZqInfo stores the security and calls ReqTick, which sends JAMSG_GETTICK with a record count.
 * The reply comes back through onNotify as JAMSG_SETTICK, and SetTick appends its JSON array to
 * mTickJsArray. The adapter then renders the newest SHOW_TICK entries of that shared array. In
 * normal mode a tap opens a fuller tick screen through a chain of fallbacks; in full-screen mode,
 * lifting a finger at the top or bottom of the list requests the previous or next page.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.zdylayout.tdxRelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UITickView extends baseContrlView{

    /**
     * Message codes used with the native control: GETTICK, REQPAGE and REFRESH are sent through
     * OnCtrlNotify, while SETTICK, CLEAR and HQGGINFO are handled in onNotify.
     */
    public static final int JAMSG_GETTICK = 1;//获取逐笔
    public static final int JAMSG_SETTICK = 2;//设置逐笔
    public static final int JAMSG_CLEAR = 3;//清除逐笔
    public static final int JAMSG_REQPAGE = 4;//请求逐笔分页数据
    public static final int JAMSG_HQGGINFO = 5;//行情模型信息
    public static final int JAMSG_REFRESH = 6;//刷新
	/**
	 * Upper bound on shown rows; in normal mode the layout height is also divided by it to get the
	 * row height. A value of zero makes getCount return 0, so that division is never reached.
	 */
	public int SHOW_TICK = 9;		//显示逐笔的行数
    /**
     * Sent as a decimal string by ReqTick: "20" in normal mode, "1000" in full-screen mode.
     */
    public static final int NORMAL_FIXNUM = 20; //普通模式请求条数
    public static final int FULL_MAXNUM = 1000; //全屏模式请求条数
	//显示控件
	private tdxRelativeLayout mShowLayout = null;
    /**
     * Stays empty until SetZqInfo, which also replaces a null argument with "", so ReqTick can
     * test it without a null guard after that point.
     */
    private String mszCode = "";
    private String mszName = "";
    private int mDownX = 0;
    private int mDownY = 0;
    /**
     * Set from "specType" in the HQGGINFO JSON, falling back to 0 when the key is missing or
     * parsing fails.
     */
    private int mSpecType = 0; //特殊市场
    private int mSetcode = 0;
    /**
     * Pixel size of the layout, written by the layout listener and clamped at 0; mHeight feeds the
     * normal-mode row height.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Selects the L2 targets instead of the L1 ones in OpenFullTick and OpenFullWebView.
     */
    private boolean mbL2State = false;
    /**
     * True makes ResetSelection jump to the end of the list, false to the first row; ClearTick
     * sets it from its parameter.
     */
    private boolean mbSelectionEnd = true;
    // 是否是全屏显示
    private boolean mbFullTick=false;
    // 是否是盘口显示
    private boolean mbViewHP=false;

    // 逐笔数据
    private JSONArray mTickJsArray=null;

    private ListView mListView = null;
    /**
     * Set by ReqTick and cleared when SetTick receives data.
     */
    private boolean mbLock = false;
    private ChoiceListAdapter mChoiceListAdapter = null;
    private OnTickClickListener mOnTickClickListener = null;

	//是否需要请求数据
	private boolean mbNeedReqData = false;
    /**
     * Default text color, also the fallback for the per-column colors and for GetBigVolColor.
     */
    private int mColorLevel = 0;
    private int mShowCjjeFlag = 0; // 显示成交金额
    /**
     * Last time zone flag seen; ProcessMgTimeZoneFlag refreshes only when the stored value differs
     * from the current setting.
     */
    private int mMgTimeZoneFlag = 0; //美股时区
    /**
     * Recomputed by every getView call, so values set in the constructor hold only until the first
     * row is drawn.
     */
    private int mCellHeight;
    /**
     * In full-screen mode getView overwrites this with a fixed size on every row, replacing any
     * value given to SetFontSize.
     */
    private float mfTextSize;

    /**
     * Only reads settings here; the layout, list and adapter are created in InitControl, which is
     * why later methods check them for null.
     */
    public UITickView(Context context) {
		super(context);
		mszNativeCtrlClass = "UMobileTickV2";
        mTickJsArray = new JSONArray();
        mWidth = tdxAppFuncs.getInstance().GetWidth();
        mColorLevel = tdxColorSetV2.getInstance().GetGGKPanKouColor("Level");
        mShowCjjeFlag = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
        mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(30);
        mfTextSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(26.5f);
        mMgTimeZoneFlag = IniFileFunc.getMgTimeZoneFlag();
    }

	//设置显示的逐笔默认行数
	public void SetShowTickNum(int nrownum)
	{
		// Negative counts are ignored; zero is accepted and hides every row.
		if(nrownum < 0) return;
		SHOW_TICK = nrownum;
        NotifyTickChanged();
	}

    /**
     * Does not notify the adapter, so the new size appears only on the next row redraw.
     */
    public void SetFontSize(float fSize){
        mfTextSize= fSize;
    }

	/**
	 * Builds the view tree: a colored layout whose drawing is delegated to the native control,
	 * with the list filling it. Returns 0.
	 */
	@Override
	public int InitControl(int ntype, long nctrlptr, Handler hand, Context c,
			UIViewBase viewbase) {
		super.InitControl(ntype, nctrlptr, hand, c, viewbase);
        //父布局
		mShowLayout = new tdxRelativeLayout(c);
		mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
        //设置布局属性
		mShowLayout.SetRelativeLayoutOnLayoutListener(new tdxRelativeLayout.tdxRelativeLayoutOnLayoutListener() {
            @Override
            public void onRelativeLayoutOnLayout(boolean changed, int left, int top, int right, int bottom) {
                //调整当前布局属性
                mWidth = tdxStaticFuns.MAX(right - left, 0);
                mHeight = tdxStaticFuns.MAX(bottom - top, 0);
                // Only a real size change refreshes the rows, because the normal-mode row height
                // is derived from mHeight.
                if(changed)
                NotifyTickChanged();
            }
        });
        //ondraw刷新回调
        mShowLayout.SetOnDrawListener(new tdxRelativeLayout.tdxRelativeLayoutOnDrawListener() {
            @Override
            public void onRelativeLayoutOnDraw(Canvas canvas) {
                // The flag set on first activation is only cleared here; drawing itself is left to
                // nativeOnDraw.
                if (mbNeedReqData)
                {
                    mbNeedReqData = false;
                }

                // 直接调用Draw显示.所以只需要在这里直接调用一次就好了。
                nativeOnDraw(canvas, nNativeCtlPtr);
            }
        });
        // The adapter reads mTickJsArray directly, so every change or replacement of the array
        // must be followed by NotifyTickChanged.
        mChoiceListAdapter = new ChoiceListAdapter();//初始化listview适配器
        mListView = new ListView(c);
        mListView.setAdapter(mChoiceListAdapter);
        mListView.setFadingEdgeLength(0);
        // With no divider and no fading edge, rows of height mCellHeight sit edge to edge.
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                if(!mbLock){
                    arg0.getFirstVisiblePosition();
                }

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }
        });
        //触摸事件
        mListView.setOnTouchListener(new View.OnTouchListener() {
            //正常模式，处理点击事件
            //全屏模式，向上分页，向下分页
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false in both modes leaves scrolling and the row click listeners to
                // the list itself.
                if (mbFullTick != true)//如果不是全屏模式
                {
                    //处理onclick，向外提供事件接口
                    ProcessOnTouchToClick(v, event);
                    return false;
                }

                //全屏显示时，手指抬起加载下一页和上一页
                if (mbFullTick == true && mTickJsArray != null&&mTickJsArray.length() > 0)
                {
                    // Paging is decided only on finger release. When all rows fit on screen, the
                    // first-row test matches first, so the previous page (-1) is requested.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // 滑动到了顶部
                        if (mListView.getFirstVisiblePosition() == 0&&mListView.getCount()>0)
                        {
                            ReqPage(-1);
                            // Refreshes the current rows at once; the page data itself arrives
                            // later through JAMSG_SETTICK.
                            NotifyTickChanged();
                        }
                        //滑动到了底部
                        else if(mListView.getLastVisiblePosition() == (mListView.getCount() - 1)&&mListView.getCount()>0)
                        {
                            ReqPage(1);
                            NotifyTickChanged();
                        }
                    }

                }
                return false;
            }
        });
        //设置listview在relativelayout中的位置和大小
        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
        mShowLayout.addView(mListView,param);

		return 0;
	}

    /**
     * A tap is a down followed by an up that moved less than 10 px on each axis. Example: down at
     * (100,50) and up at (106,58) gives diffs 6 and 8, which counts as a click; up at (112,50)
     * gives 12 and is ignored.
     */
    private void ProcessOnTouchToClick(View v, MotionEvent event){
        if(mbFullTick)
            return;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mDownX = (int)event.getX();
            mDownY = (int)event.getY();
        }
        //手指抬起,触发onclick事件
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (Math.abs(mDownX - x) < 10 && Math.abs(mDownY - y) < 10)
            {
                // Always passes position 0, whichever row was touched.
                ProcessClickItem(0);
            }
            // Clearing the coordinates means an up event with no preceding down is compared
            // against (0,0).
            mDownX = 0;
            mDownY = 0;
        }
    }

    /**
     * Re-reads the background color for a new skin; the rows pick up their colors again in getView
     * through the notify.
     */
    public void RetSkin(){
        if(mShowLayout != null)
            mShowLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
        NotifyTickChanged();
    }

	//处理点击事件
	private void ProcessClickItem(int nposition){
        // In normal mode a click goes to the external listener if one is set, otherwise to the
        // default full-tick flow.
        if (mbFullTick)
        {
            return;//全屏模式不处理点击
        }
        if (mOnTickClickListener != null)//调用外部点击监听
			mOnTickClickListener.OnClick(nposition);
		else//提供默认的跳逐笔流程
		{
            OpenFullTick();
		}
	}

	@Override
	public android.view.View GetAddView() {

		// Null until InitControl has run.
		return mShowLayout;
	}

	@Override
	public boolean IsInShow() {
		return getVisibility() == View.VISIBLE;
	}

    /**
     * Re-reads the amount setting so column 2 switches between its default field and "JE" on the
     * redraw.
     */
    public void CheckUserSet()
    {
        mShowCjjeFlag = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
        NotifyTickChanged();
    }

    @Override
	protected void onCtrlActivity(int nActivity) {

		// A positive value means activation. Only the first activation after a deactivation marks
		// data as needed and invalidates the layout, but every activation refreshes the rows and
		// checks the time zone. Deactivation re-arms the first-activation flag.
		super.onCtrlActivity(nActivity);
        mShowCjjeFlag = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
		//需要请求行情
		if(nActivity >0)
		{
			if(mbFirstActivityFlag)
			{
				mbFirstActivityFlag = false;
				mbNeedReqData = true;
				mShowLayout.invalidate();
			}
            NotifyTickChanged();
            ProcessMgTimeZoneFlag();
		}
		else
		{
			mbFirstActivityFlag = true;
			mbNeedReqData = false;
		}
	}

	@Override
	public void setVisibility(int nvisi) {
		super.setVisibility(nvisi);
        if (mShowLayout != null)
        {
            mShowLayout.setVisibility(nvisi);
        }
	}
    private void ProcessMgTimeZoneFlag(){
        // Only set code 74 is checked; any other market returns here.
        if (74 != mSetcode)
        {
            return;
        }

        int nMgTimeZoneFlag = IniFileFunc.getMgTimeZoneFlag();
        if (nMgTimeZoneFlag == mMgTimeZoneFlag)
        {
            return;
        }
        // Stored before refreshing, so repeated activations with the same setting do not refresh
        // again.
        mMgTimeZoneFlag = nMgTimeZoneFlag;
        CtrlForceRefresh();
    }

    private String GetJsZqInfoStr(){
        // Produces a JSON string with keys ZQCODE, ZQNAME and ZQSETCODE, which every opening path
        // passes on under "zqinfo".
        JSONObject jsZqinfo = new JSONObject();
        try {
            jsZqinfo.put("ZQCODE", mszCode);
            jsZqinfo.put("ZQNAME", mszName);
            jsZqinfo.put("ZQSETCODE", mSetcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsZqinfo.toString();
    }

    /**
     * Tries destinations in a fixed order and stops at the first one that succeeds: OEM
     * notification, H5 page, L2 detail tab, the fbcj page, an owner callback, and finally a main
     * view opened with a bundle.
     */
    public void OpenFullTick(){
        // OEM模式下的通知
        if(tdxAppFuncs.getInstance().IsOemMode())
        {
            // 发送通知OEM，通知上层打开逐笔界面
            if (mOwnerView != null)
            {
                // L1 and L2 use different notify keys and item names.
                if (!mbL2State)
                {
                    tdxStaticHqFuns.ProcessOemNotify("HQTOMORETICKL1",
                            "Sec.L1MORETICK", mOwnerView.GetOemListner(), mszCode,
                            mSetcode, mszName, "msgfrom=tick");
                }
                else
                {
                    tdxStaticHqFuns.ProcessOemNotify("HQTOMOREBSQUEUE",
                            "Sec.L2MOREBSQUEUE", mOwnerView.GetOemListner(), mszCode,
                            mSetcode, mszName, "msgfrom=tick");
                }
            }
            // In OEM mode this returns even without an owner view, so none of the later fallbacks
            // run.
            return;
        }
        // 打开H5逐笔界面
        if (OpenFullWebView())
        {
            return;
        }
        //打开L2逐笔界面
        if(OpenFullTickInTabL2())
        {
            return;
        }
        // 打开分笔成交
        if (OpenFullTickFbcj())
        {
            return;
        }
        // 新版逐笔
        if (mOwnerView != null)
        {
            // 行情页面回调，
            tdxCallBackMsg msg = new tdxCallBackMsg("FULLTICK");
            // The owner receives a "FULLTICK" message whose parameter is the security JSON.
            msg.SetParam(GetJsZqInfoStr());
            mOwnerView.onPostOemNotify(msg.GetMsgObj());
        }
        else
        {
            Bundle bun = new Bundle();
            bun.putString("zqinfo", GetJsZqInfoStr());
            // Used only when no owner view exists; the view id and mode are passed as given.
            tdxAppFuncs.getInstance().OpenMainView(620756992, 2, bun);
        }
    }

    public void SetL2State(boolean bL2){
        mbL2State = bL2;
    }

    private boolean OpenFullWebView(){
        // Builds the URL parameters, for example "msgfrom=tick&TimeZone=1&SummerDate=1" when the
        // flag is 1 and US summer time is active.
        String szUrlParam = "msgfrom=tick";
        szUrlParam += "&TimeZone=" + IniFileFunc.getMgTimeZoneFlag();//时区
        szUrlParam += "&SummerDate="+  (NativeFunc.AS_IsUsSummerDate() ? 1 : 0); //美国夏令时

        if (!mbL2State)
        {
            // The page opens only if its item key is configured, and true stops the OpenFullTick
            // chain.
            if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L1MORETICK") != null)
            {
                Bundle bun = new Bundle();
                bun.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(mszCode, mSetcode, mszName));
                bun.putString("URLPARAM", szUrlParam);
                tdxProcessHq.getInstance().OpenUIItemByID("Sec.L1MORETICK", bun);
			    return true;
            }
        }
        else
        {
            if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L2MOREBSQUEUE") != null)
            {
                Bundle bun = new Bundle();
                bun.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(mszCode, mSetcode, mszName));
                bun.putString("URLPARAM", szUrlParam);
                tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE", bun);
                return true;
            }
        }
		return false;
    }

    private boolean OpenFullTickInTabL2()
    {
        // Three checks must all pass: the market supports tick data, a Level-2 login exists and
        // this security supports L2.
        if (!tdxHqggStaticFunc.IsSupZhuBi(mSetcode))
        {
            return false;
        }
        boolean bSupHq = tdxProcessHq.getInstance().GetHqggSupL2Flag("", mszCode, mSetcode);
        if (tdxAppFuncs.getInstance().IsLevel2Login() == 0 || !bSupHq)
        {
            return false;
        }
        // 如果打开L2成交明细的标志是0，则不在此打开
        int NewTickFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("TICKINTAB", 0);
        if (0 == NewTickFlag)
        {
            return false;
        }
        Bundle bun = new Bundle();
        bun.putString("zqinfo", GetJsZqInfoStr());
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_CJMX", bun);
        return true;
    }

    private boolean OpenFullTickFbcj()
    {
        // Opens only when the item is registered.
        if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("HQ_CJMX_FBCJ") == null)
        {
            return false;
        }
        Bundle bun = new Bundle();
        bun.putString("zqinfo", GetJsZqInfoStr());
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_CJMX_FBCJ", bun);
        return true;
    }

    /**
     * 请求逐笔数据
     */
    public void ReqTick(){
        // Without a code there is nothing to request.
        if (mszCode == null || mszCode.isEmpty())
        {
            return;
        }

        mbLock = true;
        // The count is decided at request time, so calling SetFullTick affects only later
        // requests.
        int nTickFixNum = NORMAL_FIXNUM;
        // 全屏的时候显示更多条数据
        if (mbFullTick)
        {
            nTickFixNum = FULL_MAXNUM;
        }
        tdxParam param = new tdxParam();
        param.setTdxParam(0,0, "" + nTickFixNum); //获取几条逐笔数据
        OnCtrlNotify(JAMSG_GETTICK, param);
    }

    private void ReqPage(int nPageFlag){
        tdxParam param = null;
        param = new tdxParam();
        // The page direction goes out as "-1" for the previous page or "1" for the next.
        param.setTdxParam(0,0, "" + nPageFlag);
        OnCtrlNotify(JAMSG_REQPAGE, param);
    }

	@Override
	public int onNotify(int nmsg, tdxParam p, long nuser) {
        // Handles three codes locally, then always forwards to the base class and returns its
        // result; other codes reach only the base class.
        switch (nmsg)
        {
            case  JAMSG_SETTICK:
                SetTick(p);//设置逐笔
                break;
            case JAMSG_CLEAR:// 需要清空逐笔
                ClearTick(p);
                break;
            case JAMSG_HQGGINFO:
                SetHqggInfo(p);
        }
        return super.onNotify(nmsg, p, nuser);
	}
    private void SetHqggInfo(tdxParam param){
        // Reset first, so a failed parse leaves the value at 0.
        mSpecType = 0;
        String szHqggInfo = param.getParamByNo(1);
        JSONObject obj = null;
        try {
            obj = new JSONObject(szHqggInfo);
            mSpecType = obj.optInt("specType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Appends rather than replaces, so earlier records stay until ClearTick. Example: 20 stored
	 * plus 20 received gives 40, and with SHOW_TICK 9 the rows show indices 31 to 39. If any step
	 * throws, the whole array is dropped.
	 */
	public void SetTick(tdxParam p){
        //通过返回解锁，此时可以加载下一页
        mbLock = false;

        String sztickarray = p.getParamByNo(1);
        JSONArray ar;
        try {
            ar = new JSONArray(sztickarray);
            int nlen = ar.length();
            for(int i =0;i<nlen;i++){
                mTickJsArray.put(ar.get(i));
            }
            NotifyTickChanged();
            ResetSelection();//调整选择
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常，创建新的jsarray，把以前的数据清除
            mTickJsArray = new JSONArray();
            NotifyTickChanged();
        }
	}

    public void ClearTick(tdxParam p){
        // The array is emptied even when p is null.
        mTickJsArray = new JSONArray();
        NotifyTickChanged();
        if (p == null )
        {
            return;
        }
        // "TONEWEST" makes later selections go to the first row, and any other value selects the
        // end; a null p returns earlier and keeps the previous mode.
        String szParam = p.getParamByNo(1);
        if (szParam != null && szParam.contentEquals("TONEWEST"))
        {
            mbSelectionEnd = false;
        }
        else
        {
            mbSelectionEnd = true;
        }
    }

    public void NotifyTickChanged(){
        // Does nothing before InitControl creates the adapter.
        if (mChoiceListAdapter != null)
        {
            mChoiceListAdapter.notifyDataSetChanged();
        }
    }

    public void ResetSelection(){
        if (mListView != null && mTickJsArray != null)
        {
            if (mbSelectionEnd)
            {
                // Passes the full array length, which is never lower than the adapter's row count.
                mListView.setSelection(mTickJsArray.length());
            }
            else
            {
                mListView.setSelection(0);
            }
        }
    }

    //是否全屏显示
	public void SetFullTick(boolean bFull){
		// Does not refresh or re-request; the count takes effect on the next ReqTick and the
		// layout on the next getView.
		mbFullTick = bFull;
	}

    //是否盘口显示
    public void SetViewHP(boolean bHP) {mbViewHP = bHP;};
	
	public void SetId(int id){
        if (mShowLayout != null)
        {
            mShowLayout.setId(id);
        }
	}
	
	public void SetZqInfo(int setcode,String zqcode,String zqname){
        // Ticks are cleared only when the code is null or different; for the same code the old
        // records stay and the new response is appended to them.
        if (zqcode == null || !TextUtils.equals(mszCode, zqcode))
        {
            //清空逐笔
            ClearTick(new tdxParam());
        }

		mSetcode = setcode;
		mszCode = zqcode != null ? zqcode : "";
		mszName = zqname != null ? zqname : "";
        SetHqCtrlStkInfoEx(mszCode,mszName,mSetcode);
			// Requests data even when the code is unchanged.
			ReqTick();//请求数据
	}

    /**
     * 获取满足条件的巨量文本颜色
     *
     * @param szValue 判定巨量的文本值
     * @return 返回判定后的颜色值
     */
    public int GetBigVolColor(String szValue)
    {
        // Null, empty or "-"-containing text keeps the default color. Text with 万 or 亿, an integer
        // above 500, or any non-integer text gets the big-volume color. Examples: "800" and "1.2万"
        // give the big color, "300" keeps the default.
        int nVolColor = mColorLevel;
        if (szValue == null || szValue.isEmpty())
        {
            return (nVolColor);
        }
        int nIndexLine = szValue.indexOf("-");
        if (-1 < nIndexLine)
        {
            return (nVolColor);
        }

        int nColor = tdxColorSetV2.getInstance().GetGGKPanKouColor("BigMountColor");

        int nWan = szValue.indexOf("万");
        int nYi = szValue.indexOf("亿");

        if (-1 < nWan || -1 < nYi)
        {
            return nColor;
        }
        try
        {
            int nVol = ( Integer.parseInt(szValue));
            if (500 < nVol)
            {
                return nColor;
            }
        }
        catch (Exception e)
        {
            return nColor;
        }
        return nVolColor;
    }

    // 刷新逐笔控件数据
    public void CtrlRefresh()
    {
        // Both refresh methods send the same JAMSG_REFRESH message with an empty parameter.
        OnCtrlNotify(JAMSG_REFRESH, new tdxParam());
    }

    public void CtrlForceRefresh(){
        OnCtrlNotify(JAMSG_REFRESH, new tdxParam());
    }

    private boolean IsBreedSupShowCjje(){
        // True when the amount column should replace column 2 for this security.
        return tdxProcessHq.getInstance().IsXxpkShowCjje(mShowCjjeFlag ,mSetcode,mszCode);
    }
    public void SetOnTickClickListener(OnTickClickListener listener) {
        this.mOnTickClickListener = listener;
	}

    /**
     * Receives 0 from the touch handler or the row id from a row click.
     */
    public interface OnTickClickListener {
        // 点击逐笔触发
		public void OnClick(int id);
	}

    /**
     * listview适配器
     */
    private class ChoiceListAdapter extends BaseAdapter {
        public int getCount() {
            // The count is the smaller of SHOW_TICK and the array length.
            if (mTickJsArray == null)	return 0;

            // 最多显示SHOW_TICK条
            return tdxStaticFuns.MIN(SHOW_TICK, mTickJsArray.length());
        }

        public Object getItem(int pos) {
            // Returns no item; getView reads the array itself.
            return null;
        }

        public long getItemId(int pos) {
            return pos;
        }

        /**
         * 每行按列显示一条逐笔数据
         */
        public View getView(int position, android.view.View convertView,
                            android.view.ViewGroup parent) {
            JSONObject obj = null;
            tdxZdyTextView[] tvs = new tdxZdyTextView[4];
            LinearLayout.LayoutParams param[] = new LinearLayout.LayoutParams[4];

            try {
                int len = mTickJsArray.length();
                int n =0;
                //控制需要使用的逐笔数据的索引，
                if(SHOW_TICK<len){
                    // Maps rows onto the newest records. Example: length 40 and SHOW_TICK 9 maps
                    // position 0 to index 31 and position 8 to index 39.
                    n = len - SHOW_TICK+position;
                }
                else{
                    n=position;
                }
                // Each entry is read as a string and parsed; any failure leaves obj null and skips
                // setting the text.
                String szTmp = mTickJsArray.getString(n);
                //建立临时对象存储逐笔var
                 obj = new JSONObject(szTmp);
            } catch (Exception e) {
            }

            LinearLayout lPanel = null;
            // A recycled row is reused together with its text views, which getChildAt picks up
            // below.
            if (convertView != null) {
                lPanel = (LinearLayout) convertView;
                lPanel.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
            } else {
                lPanel = new LinearLayout(mContext);
                lPanel.setOrientation(LinearLayout.HORIZONTAL);
                lPanel.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKPanKouColor("BackColor"));
            }
            boolean blocaldivbor = false;

            // Four equal columns by default; the first nGravity value aligns column 0 and the
            // second the rest.
            float fWeight[] = { 0.25f, 0.25f, 0.25f, 0.25f };
            int nGravity[] = { 272, 272 };

            int nColumnCount = 4;
            if (!mbFullTick) {
                nGravity[0] = 257;
                // Integer division, for example a 270 px height with 9 rows gives 30 px per row.
                mCellHeight = mHeight / SHOW_TICK;
                if(tdxStaticFuns.IsZs(mszCode,mSetcode) || tdxStaticHqFuns.IsQhBd(mSetcode, mszCode))
                {
                    // Three columns: the fourth gets weight 0 and so takes no width. The third
                    // gets 1 - 0.24 - 0.38 = 0.38.
                    nColumnCount = 3;
                    fWeight[0] = 0.24f;
                    fWeight[1] = 0.38f;
                    fWeight[2] = (1.0f - fWeight[0] - fWeight[1]);
                    fWeight[3] = 0.0f;
                }
                else if (tdxStaticFuns.IsQhStockDomain(mSetcode)
                        || tdxStaticFuns.IsQQStockDomain(mSetcode))
                {
                    blocaldivbor = true;
                    fWeight[0] = 0.24f;
                    fWeight[1] = 0.36f;
                    fWeight[2] = 0.20f;
                    // Equals 1 - 0.24 - 0.36 - 0.20 = 0.20.
                    fWeight[3] = (1.0f - fWeight[0] - fWeight[1]
                            - fWeight[2]);
                }
                else
                {
                    fWeight[0] = 0.25f;
                    fWeight[1] = 0.36f;
                    fWeight[2] = 0.32f;
                    // Equals 1 - 0.25 - 0.36 - 0.32 = 0.07.
                    fWeight[3] = (1.0f - fWeight[0] - fWeight[1]
                            - fWeight[2]);
                }
            } else {
                // Full-screen rows use a fixed height and font size; only index and QhBd
                // securities switch to three columns here, and the rest keep four at 0.25.
                mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(24.5f);
                mfTextSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.5f);
                if(tdxStaticFuns.IsZs(mszCode,mSetcode) || tdxStaticHqFuns.IsQhBd(mSetcode, mszCode))
                {
                    nColumnCount = 3;
                    fWeight[0] = 0.20f;
                    fWeight[1] = 0.35f;
                    fWeight[2] = 0.35f;
                    fWeight[3] = 0.0f;
                }
            }
            for (int i = 0; i < fWeight.length; i++) {
                // Width 0 lets the weights alone divide the row width.
                param[i] = new LinearLayout.LayoutParams(
                        0, mCellHeight);
                param[i].weight = fWeight[i];
            }

            for (int i = 0; i < 4; i++) {
                // Text views are created only when the row has none at that index.
                tdxZdyTextView tv = (tdxZdyTextView) lPanel.getChildAt(i);
                if (tv == null) {
                    tv = new tdxZdyTextView(mContext);
                    tv.SetCommboxFlag(true);
                    tv.SetPadding(0, 0);
                }
                tv.setTag(position);
                tv.setTextAlign(i == 0 ? nGravity[0] : nGravity[1]);
                tv.setTextColor(mColorLevel);//设置字体颜色
                tv.setTextSize(mfTextSize);
                if(obj!=null && obj.length() != 0)
                {
                    // Fields are keyed "0" to "3"; column 2 reads "JE" instead when amounts are
                    // shown, and each text goes through ConvertJT2FT.
                    String szValue = obj.optString(i+"", "");
                    if (IsBreedSupShowCjje() && i == 2)
                    {
                        szValue = obj.optString("JE", "");
                    }
                    tv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szValue));
                    if (i == 0)
                    {
                        if (!mbFullTick)
                        {
                            tv.setTextSize(mfTextSize* 0.85f);
                        }
                    }
                    else if (i == 1)
                    {
                        // Per-column colors come from "C1" to "C3", defaulting to mColorLevel;
                        // column 0 keeps the default color.
                        tv.setTextColor(obj.optInt("C1", mColorLevel));
                        if (!mbFullTick)
                        {
                            // In normal mode the text is shrunk by its length with a limit of 6;
                            // column 2 uses 5 when there are four columns.
                            tv.setTextSize((tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mfTextSize*0.92f, szValue, 6.0f)));
                        }
                    }
                    else if (i == 2)
                    {
                        tv.setTextColor(obj.optInt("C2", mColorLevel));
                        if (!mbFullTick)
                        {
                            tv.setTextSize((tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(mfTextSize*0.92f, szValue, nColumnCount==4?5.0f : 6.0f)));
                        }
                    }
                    else if (i == 3)
                    {
                        if (blocaldivbor)
                        {
                            tv.setTextSize(mfTextSize* 0.85f);
                        }
                        tv.setTextColor(obj.optInt("C3", mColorLevel));
                    }
                }
                tvs[i] = tv;
            }
            // The row id carries the position that the click listener passes to ProcessClickItem.
            lPanel.setId(position);
            // The children are removed and re-added in column order so reused views take this
            // row's layout params.
            lPanel.removeAllViews();
            lPanel.addView(tvs[0], param[0]);
            lPanel.addView(tvs[1], param[1]);
            lPanel.addView(tvs[2], param[2]);
            lPanel.addView(tvs[3], param[3]);

            //setonclick接口
            lPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = v.getId();
                    ProcessClickItem(n);//处理点击事件
                }
            });
            return lPanel;
        }

    }
}
