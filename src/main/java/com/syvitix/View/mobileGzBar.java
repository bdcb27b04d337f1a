/*
 * Fetches a tip text for one security over the session protocol and draws it as a labelled bar.
 * The text is parsed into a MemStkInfo and a DsMoreData and combined with quote snapshots passed
 * in through ProcessPzxxInfo. SetStkInfo sends the tip request once, and OnHqRec hands the reply
 * to ProcessShowTxt, which parses it and calls DrawBarTxt to pick one or four rows. When the
 * underlying's name is still unknown, OnHqRec sends a second request, and ProcessHqInfo fills the
 * name in. At every draw, OnDrawTxt rebuilds all strings through GetDSSBHintStr. The price-range
 * text comes back in the shared mStrPriceDest field, so the order of those calls matters.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.HqggV2.UIAHAreaViewV3;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * OnHqRec overrides the base-class callback, and replies to both request kinds sent with this
 * object arrive there.
 */
public class mobileGzBar extends tdxTxInterface
{
	/**
	 * Threshold used in the state text to treat Close or Max as positive.
	 */
	private final static float COMPPREC = (float)0.000001 ;	   // 浮点相等比较 精度
	/**
	 * Threshold for the limit prices: a lower limit at or below it shows as blank, and an upper
	 * limit at or below it shows as "∞".
	 */
	private final static float ZERO_COMPPREC = (float)0.00009; // 对一般情况下除了0，负数都不足够小的非负数
	/**
	 * Stays null until a tip reply with non-empty text is parsed. OnDrawTxt draws nothing while it
	 * is null, and ProcessPzxxInfo retries the request while it is null.
	 */
	private MemStkInfo mCurMemGzInfo;//当前尺码化对象
	protected Context mContext;
	protected tdxSessionMgrProtocol mTdxSessionMgrProtocol;
	protected int mSetcode = -1;
	protected String mszCode = "";
	/**
	 * Set by the first SetStkInfo call, so later calls change neither the code nor the market.
	 * ProcessPzxxInfo may still call ReqData for retries.
	 */
	protected boolean mbHadReqTip = false;//已经发请求
	private RelativeLayout mLayout;
	private tdxZdyTextView mBarTxtView;
	private boolean mbSupportStockBZ = false; //配置项SupportStockBZ是否开启
	/**
	 * Once set it is never cleared, and SetLayoutHeight keeps the bar hidden from then on.
	 */
	private boolean mbMustGone      = false;//强制隐藏
	/**
	 * Cache for the underlying security. Get_MemStkInfo(code, setcode) returns it when code and
	 * market match; otherwise it returns a blank object with no name.
	 */
	private MemStkInfo mUnderlayInfo;
	private String mszColorDomain = "HQGGGZBAR";
	private int mBackColor;
	private int mLineColor;
	private int mTxtColor;
	private int mTabColor;
	/**
	 * Replaced with a fresh object each time ProcessNeeqInfo runs. Runnables read the field when
	 * they run, so they see the newest parse.
	 */
	private DsMoreData mDsMoreData;
	/**
	 * Either 1 (single line: type and state) or 4 (type, range, limit and state rows).
	 */
	private int mDrawRowNum = 1;
	/**
	 * Number of decimals passed to FloatToStr for the limit prices.
	 */
	private static final int XS2 = 2;
	/**
	 * The three nType selectors of GetDSSBHintStr: state text, type text, and volume limit with
	 * price range.
	 */
	private static final int DSSB_HINTSTR = 0;
	private static final int TIPSTR_JYFLAG = 1;
	private static final int TIPSTR_PRICE  = 2;

	//解析实时数据
	private PCURRDATA mHqCurrData = null;
	//行情扩展数据
	private PEXCURRDATA mEXHqCurrData = null;
	// 价格提示文本
	private String mStrPriceDest = "";

	 /**
	  * Quote snapshot, rebuilt on each ProcessPzxxInfo message that matches the current code and
	  * market.
	  */
	 public static class PCURRDATA
	 {
		public float Now;
		public float Close;
		public float Max;
		public float Min;
	 }

	//行情扩展数据
	public static class PEXCURRDATA
	{
		/**
		 * 'T' or 'H' from GetTPFlagBySpecstatus, otherwise 0.
		 */
		public char  TPFlag;      // 停牌标志
		/**
		 * 0 to 3, as mapped by GetJySubMarketBySpecType.
		 */
		public int  JySubMarket;  // 交易分层信息
		public float DTPrice;     // 申报跌停
		public float ZTPrice;     // 申报涨停
	}

	/**
	 * Counts every ProcessPzxxInfo call, matching or not, and bounds the tip-request retries.
	 */
	private int mProcessPzxxInfoCount = 0;//解析实时数据次数

	/**
	 * Colors and the SupportStockBZ setting are read once here. The setting defaults to 1, so an
	 * absent value counts as enabled.
	 */
	public mobileGzBar(Context pContext)
	{
		mContext = pContext;
		// May be null; both request methods check before sending.
		mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
		mUnderlayInfo = new MemStkInfo();
		mDsMoreData =  new DsMoreData();
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor");
		mLineColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "LineColor");
		mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TxtColor");
		mTabColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TabColor");
		mbSupportStockBZ = tdxAppFuncs.getInstance().GetQsCfgIntHQ("SupportStockBZ", 1)==1;
	}


	 //界面生成
	public void InitView()
	{
		// GetShowView returns null and SetId does nothing until this has run.
		mLayout = new RelativeLayout(mContext);
		mLayout.setBackgroundColor(mBackColor);
		mBarTxtView = new tdxZdyTextView(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mBarTxtView.setId(View.generateViewId());
		mBarTxtView.setTextColor(mTabColor);
		mBarTxtView.setText(" 类型:");
		mBarTxtView.setTextAlign(257);

		float FontSize = tdxAppFuncs.getInstance().GetFontSize1080(36);
		mBarTxtView.setTextSize(FontSize);
		mLayout.addView(mBarTxtView, layoutParams);
		mLayout.setVisibility(View.VISIBLE);
		// Setting a listener, even an empty one, makes the layout clickable, so taps on the bar
		// are consumed here.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}


	public void SetId(int id) {
		if (mLayout != null)
			mLayout.setId(id);
	}


	public View GetShowView()
	{
		return mLayout;
	}

	public void SetStkInfo(int setcode, String strCode, boolean bSheShow) {
		// Only the first call sends a request; the code and market never change after it.
		if (mbHadReqTip)
			return;
		mbHadReqTip = true;
		mSetcode = setcode;
		mszCode = strCode;
		ReqData();
	}

	private void ReqData()
	{
			// Posted with a 10 ms delay. mszCode is read when the runnable runs, and an empty code
			// sends nothing.
			tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(mszCode) )
					return;
				try
				{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("code", mszCode);
					jsonObject.put("setcode", mSetcode);
					jsonObject.put("nType", 1);
					if(mTdxSessionMgrProtocol!=null)
						mTdxSessionMgrProtocol.SendHqReq("HQREQ_GGTIPINFO",jsonObject.toString(),mobileGzBar.this);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		},10);


	}

	/**
	 * Asks for a security's quote info; the caller passes 0,0 for the flags when only the name is
	 * wanted. The reply comes back to OnHqRec as HQREQ_MPHQINFONREQ.
	 */
	public void ReqHqInfo(String  Code, int Setcode,int hasHqInfo ,int hasExtInfo)
	{

		if(TextUtils.isEmpty(Code))
			return;
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("setcode",           Setcode);
			jsonObject.put("code",              Code);
			jsonObject.put("has_hqinfo",        hasHqInfo);
			jsonObject.put("has_extinfo",       hasExtInfo);
			// Book-level counts and the attach string are never requested.
			jsonObject.put("has_bspnum",        0);
			jsonObject.put("tdx_attach",        "");

			if(mTdxSessionMgrProtocol!=null)
				mTdxSessionMgrProtocol.SendHqReq("HQREQ_MPHQINFONREQ",jsonObject.toString(),this);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void OnHqRec(int errcode, String szMsg, String rec, String payload, Object UserData)
	{
		// Dispatches on the request name. Replies with a non-zero errcode are dropped for both
		// kinds.
		if(szMsg.equals("HQREQ_GGTIPINFO"))
		{
			if(errcode==0)
			{
				try
				{
					JSONObject data = new JSONObject(rec);
					String szTxt = data.optString("txt");
					// This replaces mDsMoreData before the check below, so the check sees the
					// underlying code just parsed.
					ProcessShowTxt(szTxt);
					if(mDsMoreData!=null && !TextUtils.isEmpty(mDsMoreData.underlycode) && mUnderlayInfo!=null  )
					{
						//标的名称未知时请求标的行情
						if(TextUtils.isEmpty(mUnderlayInfo.Name))
						{
							tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Reads mDsMoreData when the runnable runs, so a newer tip
									// reply's underlying would be requested instead.
									ReqHqInfo(mDsMoreData.underlycode,mDsMoreData.underlysetcode, 0, 0);
								}
							},10);

						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(TextUtils.equals(szMsg,"HQREQ_MPHQINFONREQ"))
		{
			if(errcode==0)
				ProcessHqInfo(rec);
		}
	}

	private void ProcessHqInfo(String rec)
	{
		if(TextUtils.isEmpty(rec))
			return;
		try
		{
			// The reply is a JSON array read as [setcode, code, name, ...].
			JSONArray array = new JSONArray(rec);
			int setcode = array.optInt(0,0);
			String code = array.optString(1);
			String name = array.optString(2);
			// The name is stored only when code and market equal the current underlying, so stale
			// replies are ignored.
			if(mDsMoreData!=null && TextUtils.equals(mDsMoreData.underlycode, code)&&mDsMoreData.underlysetcode==setcode   && mUnderlayInfo!=null)
			{
				mUnderlayInfo.setcode = setcode;
				mUnderlayInfo.Code = code;
				mUnderlayInfo.Name = name;
			}
			// Redraws even when nothing was stored; the type text then shows the underlying's name
			// if it was filled in.
			if(mBarTxtView!=null)
				mBarTxtView.invalidate();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private JSONObject ProcessMsg(Message msg)
	{
		if(msg==null)
			return null;
		if(msg.obj!=null&&msg.obj instanceof JSONObject)
			return (JSONObject) msg.obj;
		return null;

	}

	public void ProcessPzxxInfo(Message msg)
	{
		// Call 1 never retries. Calls 2 through 9 resend the tip request while no tip has been
		// parsed, and from call 10 on there is no retry, so at most 8 retries are made.
		mProcessPzxxInfoCount++;
		if(1<mProcessPzxxInfoCount&&mProcessPzxxInfoCount<10&&mCurMemGzInfo==null)
		{
			ReqData();
		}

		JSONObject rec = ProcessMsg(msg);
		if(rec==null)
			return;
		int Setcode = rec.optInt("Setcode",0);
		String code = rec.optString("Code", "");
		// Snapshots for any other security are ignored.
		if( TextUtils.equals(mszCode, code) && mSetcode==Setcode)
		{
			mHqCurrData = new PCURRDATA();
			mEXHqCurrData = new PEXCURRDATA();

			mHqCurrData.Now = (float) rec.optDouble("Now",0);				//现价
			mHqCurrData.Close = (float) rec.optDouble("Close",0);
			mHqCurrData.Max = (float) rec.optDouble("Max",0);
			mHqCurrData.Min = (float) rec.optDouble("Min",0);

			// TPFlag and JySubMarket stay 0 unless the market is 44.
			mEXHqCurrData.TPFlag = GetTPFlagBySpecstatus(Setcode, rec.optInt("Specstatus",0));
			mEXHqCurrData.JySubMarket = GetJySubMarketBySpecType(Setcode, rec.optInt("SpecType",0));
			mEXHqCurrData.DTPrice  = (float) rec.optDouble("Dtjg",0);
			mEXHqCurrData.ZTPrice  = (float) rec.optDouble("Ztjg",0);
			// Without a parsed tip, OnDrawTxt would return early, so the redraw is skipped.
			if(mBarTxtView!=null&&mCurMemGzInfo!=null)
				mBarTxtView.invalidate();

			// JySubMarket 3 comes only from SpecType 12 on market 44. With SupportStockBZ on, the
			// bar is hidden for good.
			if(mEXHqCurrData.JySubMarket==3 && mbSupportStockBZ)//SpecType为12时强制隐藏
			{
				mbMustGone = true;
				if(mLayout!=null)
					mLayout.setVisibility(View.GONE);
			}
		}
	}


	private void ProcessShowTxt(String szTxt)
	{
		// An empty tip hides the bar, and any earlier parse in mCurMemGzInfo is kept.
		if(TextUtils.isEmpty(szTxt))
		{
			if(mLayout!=null)
				mLayout.setVisibility(View.GONE);
			return;
		}
		mCurMemGzInfo = new MemStkInfo();
		ProcessNeeqInfo(szTxt, mCurMemGzInfo);
		DrawBarTxt();
	}

	private void DrawBarTxt()
	{
		if(mBarTxtView==null)
			return;
		// Non-empty only for codes starting with "889" that have a volume limit, so only those get
		// four rows. Example: volunit 100 and vol_max 0 give "数量(股): 100-0", so mDrawRowNum
		// becomes 4.
		String szTxt = GetDSSBHintStr(TIPSTR_PRICE, mCurMemGzInfo, "", mHqCurrData, mEXHqCurrData, mDsMoreData);
		szTxt = AllTrimEx( szTxt );
		mDrawRowNum = 1;
		if(!TextUtils.isEmpty(szTxt))
				mDrawRowNum = 4;
		// The view's own text is cleared so only what the listener paints on the canvas shows.
		mBarTxtView.setText("");
			mBarTxtView.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
				@Override
				public void OnDraw(Canvas canvas) {
					OnDrawTxt(canvas, mBarTxtView);

				}
			});
			SetLayoutHeight();
		mBarTxtView.invalidate();
	}

	private void SetLayoutHeight()
	{
		if(mLayout!=null)
		{
			// Four rows force the height to GetValueByVRate(115); one row keeps the layout's
			// current height.
			if(mDrawRowNum==4)
			{
				if(mLayout.getLayoutParams()!=null)
				{
					mLayout.getLayoutParams().height  = tdxAppFuncs.getInstance().GetValueByVRate(115);
					mLayout.requestLayout();
				}
			}
			// Visibility is reapplied on each parse but still honors mbMustGone.
			mLayout.setVisibility(mbMustGone?View.GONE:View.VISIBLE);	// 显示隐藏尺码化	
			UIAHAreaViewV3.ProcessShowSpecialBar(mSetcode, mszCode, "GZBAR");		
		}
	}

	private void OnDrawTxt(Canvas canvas,tdxZdyTextView tdxTextView)
	{
		// Nothing is drawn until both a parsed tip and a matching quote snapshot exist.
		if(canvas==null||tdxTextView==null||mCurMemGzInfo==null||mHqCurrData==null||mEXHqCurrData==null)
			return;
		String tmpTxt , typeTxt, jyTxt;
		tmpTxt = GetDSSBHintStr(TIPSTR_PRICE, mCurMemGzInfo, "", mHqCurrData, mEXHqCurrData, mDsMoreData);
		// mStrPriceDest must be read right after the TIPSTR_PRICE call, because the two calls
		// below reset it to "".
		String szTxt = AllTrimEx( mStrPriceDest );//价格区间在取限制文本时生成
		
		typeTxt = GetDSSBHintStr(TIPSTR_JYFLAG, this.mCurMemGzInfo, "", this.mHqCurrData, this.mEXHqCurrData, this.mDsMoreData);
		jyTxt = GetDSSBHintStr(DSSB_HINTSTR, this.mCurMemGzInfo, "", this.mHqCurrData, this.mEXHqCurrData, this.mDsMoreData);
		tmpTxt = AllTrimEx(tmpTxt);
		typeTxt = AllTrimEx(typeTxt);
		jyTxt = AllTrimEx(jyTxt);
		tdxTextView.setText("");

		int width = tdxTextView.getWidth();
		int height = tdxTextView.getHeight();

		int step =tdxAppFuncs.getInstance().GetValueByVRate(4);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mTxtColor);
		int outwidth ;
		int drawwidth;
		Rect Rt;
		int offerY;
		int temp;
		int drawY;
		float ff =  tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30);
		paint.setTextSize(ff);

		if(mDrawRowNum==4)
		{
			// Each of the four rows gets a quarter of the view height; for example, a height of
			// 400 gives rows 100 px tall.
			int offset = height/4;
			Rt = new Rect(0, 0, width,offset);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();

			// Baseline that centres the text vertically in the first row. Example: a row from 0 to
			// 100 with fm.top -28 and fm.bottom 8 gives (100 + 28 - 8) / 2 = 60.
			temp=(Rt.bottom + Rt.top - fm.bottom- fm.top)/2;
			// Despite its name, offerY is used as the x position of every label.
			offerY = step*2;
			paint.setColor(mTabColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("类型:",offerY,temp,paint);

			outwidth = (int)paint.measureText("类型:");
			drawwidth = offerY + step + outwidth;
			drawY = temp;
			paint.setColor(mTxtColor);
			canvas.drawText(typeTxt,drawwidth,drawY,paint);

			// Each following row's baseline is the previous one plus one row height.
			int offsetH = temp + offset;

			paint.setColor(mTabColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("区间:",offerY,offsetH,paint);

			outwidth = (int)paint.measureText("区间:");
			drawwidth = offerY + step+ outwidth;
			drawY = offsetH;
			paint.setColor(mTxtColor);
			canvas.drawText(szTxt,drawwidth,drawY,paint);

			offsetH += offset;
			paint.setColor(mTabColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("限制:",offerY,offsetH,paint);

			outwidth = (int)paint.measureText("限制:");
			drawwidth = offerY + step + outwidth;
			drawY = offsetH;
			paint.setColor(mTxtColor);
			canvas.drawText(tmpTxt,drawwidth,drawY,paint);
			paint.setColor(mTabColor);
			paint.setTextAlign(Paint.Align.LEFT);
			offsetH += offset;
			canvas.drawText("状态:",offerY,offsetH,paint);

			outwidth = (int)paint.measureText("状态:");
			drawwidth = offerY + step + outwidth;
			drawY = offsetH;
			paint.setColor(mTxtColor);
			canvas.drawText(jyTxt,drawwidth,drawY,paint);

		}
		else
		{
			// The single line's text size is adjusted by UtilFunc from the combined length of the
			// type and state texts.
			paint.setTextSize(UtilFunc.ProcessTextSizeByStrLenASCII(ff, (typeTxt + jyTxt), 39));

			Rt = new Rect(0, 0, width, height);
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			temp=(Rt.bottom + Rt.top - fm.bottom- fm.top)/2;
			offerY = step;

			paint.setColor(mTabColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("类型:",offerY,temp,paint);

			outwidth = (int)paint.measureText("类型:");
			drawwidth = offerY + step/2 + outwidth;
			drawY = temp;
			paint.setColor(mTxtColor);
			canvas.drawText(typeTxt,drawwidth,drawY,paint);

			// The state label starts after the drawn type text plus two steps.
			outwidth = (int)paint.measureText(typeTxt);
			drawwidth = drawwidth + outwidth + step * 2;

			paint.setColor(mTabColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("状态:",drawwidth,temp,paint);

			outwidth = (int)paint.measureText("状态:");
			drawwidth = drawwidth + outwidth + step/2;
			drawY = temp;
			paint.setColor(mTxtColor);
			canvas.drawText(jyTxt,drawwidth,drawY,paint);
		}
		

		// The border is inset by this offset on the left, right and bottom, while its top sits at
		// 0.
		int offset = tdxAppFuncs.getInstance().GetValueByVRate(2.25f);
		paint.setColor(mLineColor);
		paint.setStrokeWidth(1.65f);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(offset, 0, width - offset, height - offset, paint);

	}


	 private MemStkInfo Get_MemStkInfo(String UnderlyCode, int UnderlySetcode, MemStkInfo cMemStkInfo)
	{
		// Writes the code and market into the object passed in and returns that same object, or
		// null when none is given.
		MemStkInfo pMemStkInfo = cMemStkInfo;
		if(pMemStkInfo == null)
			return null;

		pMemStkInfo.Code = UnderlyCode;
		pMemStkInfo.setcode = UnderlySetcode;

		return pMemStkInfo;
	}

	/*--------------------------------------------
	按代码和市场取股票信息
	input:
	Code        股票代码
	Setcode:    市场代码
	--------------------------------------------*/
	private MemStkInfo Get_MemStkInfo(String Code, int Setcode)
	{
		MemStkInfo cMemStkInfo;
		// An empty code returns null, and the type text then leaves out the underlying.
		if(TextUtils.isEmpty(Code))
			return null;
		//与已缓存的标的信息相同则返回缓存，否则新建一个
		if(mUnderlayInfo!=null&& TextUtils.equals(mUnderlayInfo.Code, Code)&&mUnderlayInfo.setcode==Setcode )
			cMemStkInfo = mUnderlayInfo;
		else
		{
			cMemStkInfo = new MemStkInfo();
			cMemStkInfo.Code = Code;
			cMemStkInfo.setcode = Setcode;
			cMemStkInfo.Name = "";
		}
		
		return cMemStkInfo;		
	}
	

	/*--------------------------------------------
	取股票的扩展信息（每次新建）
	--------------------------------------------*/
	private DsMoreData Get_DSMoreData(int nIdx)
	{
		// Replaces the shared field, so every earlier flag and date is discarded; the nIdx
		// argument does not affect the result.
		mDsMoreData = new DsMoreData();

		return mDsMoreData;
	}

	/*--------------------------------------------
	新三板扩展信息
	--------------------------------------------*/
	private void ProcessNeeqInfo(String szTxt, MemStkInfo cMemStkInfo)
	{
		if(TextUtils.isEmpty(szTxt))
			return;

		// Field 1 is the code, and the market is fixed at 44. The result is mCurMemGzInfo itself.
		MemStkInfo m_MemInfo = Get_MemStkInfo(ParseMessageStr(szTxt, 1), 44, cMemStkInfo);
		if(m_MemInfo==null)
			return;

		// 取标志
		DsMoreData pex2010 = Get_DSMoreData(0);
		if(pex2010==null)
			return;

		String nTmpCodeName = ParseMessageStr(szTxt, 2);
		// Only a 6-character field 2 is taken as the underlying; otherwise underlycode stays "".
		if (strlen(nTmpCodeName) == 6)
		{
			pex2010.underlysetcode=44;	//股转
			pex2010.underlycode=(nTmpCodeName);
		}

		// Share counts are divided by 10000; for example, "12345678" becomes 1234.5678.
		m_MemInfo.J_zgb   = ProcessFloatStr(ParseMessageStr(szTxt, 5))/10000;	//总股本万股
		m_MemInfo.ActiveCapital = ProcessFloatStr(ParseMessageStr(szTxt, 6))/10000;	//流通股本万股

		m_MemInfo.J_start = ProcessIntStr(ParseMessageStr(szTxt, 7));
		pex2010.issuedate = ProcessIntStr(ParseMessageStr(szTxt, 8)); //发行日期

		String szSBFlag =AllTrimEx( ParseMessageStr(szTxt, 10) );
		int nLen = strlen(szSBFlag);
		// Every field after the flag is parsed only when field 10 is non-empty after trimming.
		if (nLen > 0)
		{
			// Copies at most 9 chars into the 128-slot array, which strncpy zeroes first, so
			// unused slots read '\0'.
			strncpy(pex2010.SBFlag, szSBFlag, 8 + 1);
			pex2010.SBFlag[8 + 1] = '\0';
			pex2010.MarketMakerNum = ProcessIntStr(ParseMessageStr(szTxt, 9)); //做市商个数

			// A flag of 8 or more chars also reuses field 8 as xqstartdate and reads field 11.
			if (nLen >= 8)
			{
				pex2010.xqstartdate = ProcessIntStr(ParseMessageStr(szTxt, 8));
				pex2010.DYRatio = ProcessFloatStr(ParseMessageStr(szTxt, 11));
			}
			pex2010.lastjydate = ProcessIntStr(ParseMessageStr(szTxt, 13));

			pex2010.vol_max   = ProcessIntStr(ParseMessageStr(szTxt, 14));//取数量限制范围1
			pex2010.volunit  = ProcessIntStr(ParseMessageStr(szTxt, 15));//取数量限制范围2
		}
	}

	public static String AllTrimEx(String strText)
	{
		// null or empty becomes "", so callers can measure and draw the result without null
		// checks.
		if(TextUtils.isEmpty(strText))
			return "";
		return strText.trim();
	}

	public static String IntToStr(long i ,int xs)
	{
		// Returns the plain decimal text of i whatever xs is.
		return i + "";
	}
	public static int strlen(String szTxt)
	{
		// Counts UTF-16 chars, so 0 for null or empty.
		if( TextUtils.isEmpty(szTxt) )
			return 0;
		return szTxt.length();//不考虑字符属性	
	}
	//判断两个字符串的前n个字符是否相同，相同返回0，对应标准函数为strncmp
	public static int strncmp(String strBase, String strPara, int n)
	{
		// Returns 0 on a match and -1 otherwise, never a positive value. A string shorter than n
		// counts as a mismatch: ("8891","889",3) gives 0, and ("88","889",3) gives -1.
		if(n<=0)
			return -1;
		if(TextUtils.isEmpty(strBase) || strBase.length()<n || TextUtils.isEmpty(strPara)||strPara.length()<n)
			return -1;

		try
		{
			String strVerifyBase = strBase.substring(0, n);
			String strVerifyPara = strPara.substring(0, n);
			if(strVerifyBase==null || strVerifyPara==null || !TextUtils.equals(strVerifyBase, strVerifyPara))
				return -1;
		}catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}

	public static void strncpy(char[] dest, String src, int n)
	{
		// dest is cleared even when src is empty, so an empty source leaves an all-'\0' array.
		memsetZero(dest);
		if(dest==null)
			return ;
		if(TextUtils.isEmpty(src))
			return ;
		char[] chars = src.toCharArray();
		if(chars==null)
			return ;
		// Copies min(n, dest.length, src length) chars.
		for(int i=0;i<n;i++)
		{
			if(dest.length>i&&chars.length>i)
				dest[i] = chars[i];
			else
				break;
		}
	}

	public static int ProcessIntStr(String szTxt)
	{
		if(TextUtils.isEmpty(szTxt))
			return 0;
		try
		{
			// Anything that is not a plain integer, such as "12.5", yields 0.
			return Integer.parseInt(szTxt);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	public static Float ProcessFloatStr(String szTxt)
	{
		if(TextUtils.isEmpty(szTxt))
			return 0f;
		
		try
		{
			// Returns 0 when parsing fails.
			return Float.parseFloat(szTxt);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0f;
		}
	}
	
	public String FloatToStr(float f, int scale)
	{
		return tdxStaticFuns.FixDoubleXs((double)f,scale);
	}

	public  static void memsetZero(char[] str)
	{
		if(str==null)
			return ;
		for(int i=0; i<str.length;i++)
			str[i] = '\0';
	}
	
	private String ParseMessageStr(String szMsg,int paramIdx)
	{
		if(TextUtils.isEmpty(szMsg))
			return "";//返回空字符串
		// Text without a comma yields "" even for index 1.
		if(!szMsg.contains(","))
			return "";

		try {
			// Java's split drops trailing empty fields, so "a,b,," has 2 entries and index 3
			// returns "".
			String[] szTxtList =  szMsg.split(",");//delimiter
			if(szTxtList==null)
				return "";
			// paramIdx is 1-based; 0 or out-of-range gives "".
			int index = paramIdx-1;
			if(index>=0&&szTxtList.length>index)
				return szTxtList[index];
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private int GetJySubMarketBySpecType(int setcode, int SpecType)
	{
		// Only market 44 is mapped; SpecType 3, 4, 6 gives 1; 1, 2, 5 gives 2; 12 gives 3;
		// anything else gives 0.
		if(setcode!=44)
			return 0;
		if((SpecType == 3)||(SpecType == 4)||(SpecType == 6))
		{
			return 1;//基础层
		}
		else if((SpecType == 1)||(SpecType == 2)||(SpecType == 5))
		{
			return 2;//创新层
		}
		else if(SpecType == 12)
		{
			return 3;//精选层
		}
		else
		{
			return 0;
		}
	}

	private char GetTPFlagBySpecstatus(int setcode, int Specstatus)
	{
		char Result;

		Result = 0;
		// Only market 44 is mapped; Specstatus 7 gives 'T', 8 gives 'H', and others give 0.
		if(setcode!=44)
			return 0;
		if(Specstatus == 7)//0x00000007
		{
			Result = 'T';
		}
		else if(Specstatus == 8)//0x00000008
		{
			Result = 'H';
		}

		return Result;
	}


	public static class MemStkInfo
	{

		public int setcode;
		public String Code="";
		public String Name="";
		public float  ActiveCapital;
		public long J_start;
		public float J_zgb;

	}

	 public static class DsMoreData
	{

		public DsMoreData()
		{
			// Sized well beyond the highest index read here (8), so flag lookups never go out of
			// bounds.
			SBFlag = new char[128];
		}


		public String underlycode="";
		public int underlysetcode;
		public char[] SBFlag;
		public long MarketMakerNum;//做市商个数
		public long vol_max;
		public long volunit;
		public long xqstartdate;   // 行权起始日
		public float DYRatio;		// 分红派息率
		public long  lastjydate; 	//最后交易日期
		public long issuedate;
	}

	private  String GetDSSBHintStr(int nType, MemStkInfo pMemData, String sWholeCode, PCURRDATA pHqDat, PEXCURRDATA pExHqDat, DsMoreData pex2010)
	{
		String Result = "";
		float fMinPrice;
		float fMaxPrice;
		String szCodeDesc = "";

		mStrPriceDest = "";

		// With no parsed tip or extra data, every mode returns "" and mStrPriceDest stays "".
		if((pMemData==null)||(pex2010==null))
			return Result;

		if(nType == TIPSTR_PRICE)//申购数量限制，价格区间存入mStrPriceDest
		{
			// Only codes starting with "889" whose volunit or vol_max is positive produce the
			// limit text.
			if((strncmp(pMemData.Code,"889",3) != 0) || ((pex2010.volunit <= 0)&&(pex2010.vol_max <= 0)))
				return Result;
			Result += String.format("数量(股): %d-%d", pex2010.volunit, pex2010.vol_max);
			if(pExHqDat!=null)
			{
				fMinPrice = pExHqDat.DTPrice;
				fMaxPrice = pExHqDat.ZTPrice;
				// Example: DTPrice 0 and ZTPrice 120000 give "(元):   - ∞"; real limits are
				// formatted with XS2 decimals.
				szCodeDesc = String.format("(元): %s - %s",
						fMinPrice > ZERO_COMPPREC ? FloatToStr(fMinPrice, XS2) : " ",
						(fMaxPrice > ZERO_COMPPREC && fMaxPrice<99999) ? FloatToStr(fMaxPrice, XS2) : "∞");

				String szIssue = "";
				// Flag 8 takes precedence over flag 5, and flag 5 over flag 6.
				if  (pex2010.SBFlag[8] == 'T')
					szIssue =  "询价发行 ";
				else
					if(pex2010.SBFlag[5] == 'T')
						szIssue =  "定价发行 ";
					else
						if(pex2010.SBFlag[6] == 'T')
							szIssue =  "竞价发行 ";
				mStrPriceDest+= szIssue + szCodeDesc;
			}
			return Result;
		}
		else if(nType == TIPSTR_JYFLAG)//类型
		{
			// Codes with none of these five prefixes are described by the SBFlag[2] trading mode;
			// codes with one of them are described by their underlying.
			if((strncmp(pMemData.Code,"840",3) != 0) && (strncmp(pMemData.Code,"841",3) != 0)
					&& (strncmp(pMemData.Code,"889",3) != 0) && (strncmp(pMemData.Code,"81",2) != 0)
					&& (strncmp(pMemData.Code,"404",3) != 0))
			{
				if(strncmp(pMemData.Code,"820",3) == 0)
				{
					if( pex2010.SBFlag[6] == 'T')
						Result = " 回售期";
					if( pex2010.SBFlag[7] == 'T')
						Result += " 可转股";
				}
				else if(pex2010.SBFlag[2] == 'T')
				{
					// A non-zero layer from the quote overrides SBFlag[4].
					if(pExHqDat!=null && pExHqDat.JySubMarket == 2)
						Result = " 创新层-协议转让";
					else if(pExHqDat!=null && pExHqDat.JySubMarket == 1)
						Result = " 基础层-协议转让";
					else if(pex2010.SBFlag[4] == '1')
						Result = " 创新层-协议转让";
					else if(pex2010.SBFlag[4] != ' ')
						Result = " 基础层-协议转让";
				}
				else if(pex2010.SBFlag[2] == 'M')
				{
					if(pExHqDat!=null && pExHqDat.JySubMarket == 2)
						Result = " 创新层-做市交易";
					else if(pExHqDat!=null && pExHqDat.JySubMarket == 1)
						Result = " 基础层-做市交易";
					else if(pex2010.SBFlag[4] == '1')
						Result = " 创新层-做市交易";
					else
						Result = " 基础层-做市交易";
					if(pex2010.MarketMakerNum > 0)
						Result += " 做市商数" + IntToStr(pex2010.MarketMakerNum, 0);
				}
				else if((pex2010.SBFlag[2] == 'B')||(pex2010.SBFlag[2] == 'C'))
				{
					// SBFlag[4] '2' wins over every layer and mode text.
					if(pex2010.SBFlag[4] == '2')
						Result = " 北证股票";
					else
					{
						if(pex2010.SBFlag[1] == 'T')
						{
							if((pExHqDat!=null && pExHqDat.JySubMarket == 3) || pex2010.SBFlag[4] == '2')
								Result = " 精选层";
							else if((pExHqDat!=null && pExHqDat.JySubMarket == 2) || pex2010.SBFlag[4] == '1')
								Result = " 创新层";
							else if((pExHqDat!=null && pExHqDat.JySubMarket == 1) || (pex2010.SBFlag[4] != '1' && pex2010.SBFlag[4] != '2'))
								Result = " 基础层";
						}
						if(Result.length() > 0)
							Result += "-";
						if(pex2010.SBFlag[2] == 'C')
							Result += " 集合竞价";
						else
						{
							Result += " 连续竞价";
							if(pex2010.MarketMakerNum > 0)
								Result += " 做市商数" + IntToStr(pex2010.MarketMakerNum, 0);
						}
					}
				}
			}
			else
			{
				// The name is "" until ProcessHqInfo caches it; that reply triggers a redraw that
				// fills it in.
				MemStkInfo m_MemInfo = Get_MemStkInfo(pex2010.underlycode, pex2010.underlysetcode);

				if(m_MemInfo!=null)
				{
					if(strncmp(pMemData.Code,"889",3) == 0)
					{

						if(pex2010.SBFlag[0] == 'I')//询价
							Result = "询价";
						else
							if(pex2010.SBFlag[0] == 'F')//申购
								Result = "申购";
						Result = String.format(" %s标的: %s %s", Result, m_MemInfo.Code, m_MemInfo.Name );
					}
					else
						if(strncmp(pMemData.Code,"81",2) == 0)
							Result = String.format(" 可转债标的:%s", m_MemInfo.Name);
						else if(strncmp(pMemData.Code,"404",3) == 0)
							Result = String.format(" 退债标的:%s %s", m_MemInfo.Code, m_MemInfo.Name);
						else
							Result = String.format(" %s: %s",  (strncmp(pMemData.Code,"840",3) == 0)?"要约收购标的":"要约回购标的", m_MemInfo.Name);
				}
			}

			// The holding-limit suffix is added only when the text so far is under 20 chars.
			if(strlen(Result) < 20 )
				if( pex2010.SBFlag[1] == 'P')
					Result += " 持股200人限制";
			return Result;
		}

		//状态
		if((strncmp(pMemData.Code,"840",3) == 0) || (strncmp(pMemData.Code,"841",3) == 0) )
		{
			if((pExHqDat!=null) &&  ((pExHqDat.TPFlag == 'T')||(pExHqDat.TPFlag == 'H')) )
				Result += " 停牌";
			else
				if (pex2010.SBFlag[8] == 'T')
					Result += "截止期 ";
			if(pMemData.J_start > 0)
				if(pex2010.lastjydate > 0)
					Result += String.format("%d-%d", pMemData.J_start, pex2010.lastjydate);
			return Result;
		}

		// Codes starting with "889" show either the issue and last dates or the J_start date,
		// depending on SBFlag[0].
		if(strncmp(pMemData.Code,"889",3) == 0)
		{
			if(pMemData.J_start > 0)
			{
				if(pex2010.SBFlag[0] == 'I')
					Result += String.format("起止日: %d-%d", pex2010.issuedate, pex2010.lastjydate);
				else
					Result += String.format("申购日期: %d", pMemData.J_start);
			}
			return Result;
		}

		String szStatus;
		// The state prefix comes from SBFlag[1]; 'C' and 'D' build it from the put, conversion and
		// trading-mode flags.
		if( pex2010.SBFlag[1] == 'T')
		{
			if(pex2010.SBFlag[8] == 'T')
				szStatus = "处于要约期";
			else if(strncmp(pex2010.underlycode,"889",3) == 0)
				szStatus = String.format("发行:%s", pex2010.underlycode);
			else
				szStatus = "挂牌";
		}
		else if(pex2010.SBFlag[1] == 'B')
			szStatus = "两网及退市";
		else if(pex2010.SBFlag[1] == 'O')
			szStatus = "期权";
		else if((pex2010.SBFlag[1] != 'C')&&(pex2010.SBFlag[1] != 'D'))
			szStatus = "";
		else
		{
			int tmpnum = 0;
			szStatus = "";
			if( pex2010.SBFlag[6] == 'T')
			{
				tmpnum++;
				szStatus += " 回售期";
			}

			if( pex2010.SBFlag[7] == 'T')
			{
				tmpnum++;
				szStatus += " 可转股";
			}

			// The trading mode is appended only when not both put and conversion are set.
			if(tmpnum < 2)
			{
				if( pex2010.SBFlag[2] == 'T')
					szStatus += " 协议交易";
				else
					if( pex2010.SBFlag[2] == 'M')
						szStatus += " 做市交易";
					else
						if( pex2010.SBFlag[2] == 'C')
							szStatus += " 集合竞价";
						else
							if( pex2010.SBFlag[2] == 'B')
								szStatus += " 连续竞价";
			}
		}

		//第一位:Y-首日,D-新增,N-正常
		if (pex2010.SBFlag[0] == 'Y')
			Result += " 首日";
		else if(pex2010.SBFlag[0] == 'D')
			Result += " 新增";

		if(pex2010.SBFlag[3] == 'E')
			Result += " 除权";
		else
		if(pex2010.SBFlag[3] == 'D')
			Result += " 除息";
		else
			if( pex2010.SBFlag[3] == 'A')
				Result += " 除权息";

		if(pExHqDat!=null && pExHqDat.TPFlag == 'T')
			Result += " 停牌不可申报";
		else
			if((pExHqDat!=null && pExHqDat.TPFlag == 'H'))
				Result += " 停牌可申报";
			else
				if(pex2010.SBFlag[1] == 'T' && pHqDat!=null)
				{
				// A positive close or high means trading is allowed, unless a flag-'C' security
				// has no high and no lower limit.
				if( ((pHqDat.Close) > COMPPREC) || ((pHqDat.Max) > COMPPREC))
				{
					if((pex2010.SBFlag[2] == 'C')&&((pHqDat.Max) < COMPPREC) && (pExHqDat!=null && pExHqDat.DTPrice<ZERO_COMPPREC))
						Result += " 不可大宗交易";
					else
						Result += " 可大宗交易";
				}
				else
					Result += " 不可大宗交易";
				}

		// The normal-trading tag is added only when nothing else was appended and SBFlag[0] is
		// 'N'.
		if ((Result.length() < 1) && (pex2010.SBFlag[0] == 'N'))
			return szStatus + Result + " 正常交易";
		return szStatus + Result;
	}



}
