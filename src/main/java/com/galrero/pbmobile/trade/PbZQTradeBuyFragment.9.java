package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order screen for securities trading. mIsBuyOrSellView picks the buy or the sell side, and the
 * margin-trading type fields choose which quantity query is sent.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		View.OnTouchListener,PbAutoRefreshHqWithNetworkInter
{
	protected int mReceiver;
	protected int mOwner;

	/**
	 * True means the buy view and false the sell view. requestKMSL uses it to decide whether
	 * mCurrentRZRQBuyType or mCurrentRZRQSellType applies.
	 */
	protected boolean mIsBuyOrSellView = true;

	/**
	 * 持仓列表
	 */
	private JSONObject mHoldList;

	/**
	 * 资金
	 */
	private JSONObject mMoney;

	/**
	 * 选中的期权合约详情
	 */
	private PbCodeInfo             mOptionCodeInfo = null;
	/**
	 * 证券自选
	 */
	private ArrayList<PbCodeInfo>     mZqSelfList;
	/**
	 * 选中的期权的持仓持仓信息Json
	 */
	private JSONObject mListData_CC;
	private PbZqCCView mCCView;
	/**
	 * 当期选中的期权的行情
	 */
	private PbStockRecord mOptionData  = null;
	/**
	 * 最小价格变动单位
	 */
	private float        mMinPriceStep = (float)0.01;
	/**
	 * 当前期权行情价格的位数
	 */
	private int         mPriceDotLen  = 2;
	/**
	 * 当前加减单位的数量
	 */
	private int         mAmountChangeNum = 100;
	/**
	 * 输入价格后自动获取可买/可卖的Timer
	 */
	private Timer mTimerRequestKMSL = null;

	private int[] mRequestCode;

	private EditText mEditTradeAmount;
	private EditText mEditTradePrice;
	private EditText mEditSJProtePrice;

	private TextView mAddText, mReduceText;

	//委托价格方式 -1：未选择，0：对手一档价，1：最新价，2：本方一档价，其他：市价
	private int mSellWTPriceMode = -1;
	/**
	 * When true, getPriceEditContent derives the price from the quote plus or minus one tick. With
	 * mode -1, or any mode other than 0 to 2, the result is then an empty string.
	 */
	private boolean mbIsChaoYiUse = false;//是否超野版

	/*最小变动单位*/
	private TextView mMinUnitReduce,mMinUnitAdd;
	/*最小变动单位--限价模式使用*/
	private TextView mMinUnitReduce_XJ, mMinUnitAdd_XJ;

	/**
	 * Buy types are 0 to 2 and sell types are 3 to 5. These are plain protected fields, so
	 * requestKMSL compares against their current values.
	 */
	protected int ZQRQ_PTMR = 0;//普通买入
	protected int ZQRQ_RZMR = 1;//融资买入
	protected int ZQRQ_MQHQ = 2;//买券还券
	protected int ZQRQ_PTMC = 3;//普通卖出
	protected int ZQRQ_RQMC = 4;//融券卖出
	protected int ZQRQ_MQHK = 5;//卖券还款

	/**
	 * 当前选中的融资融券的买入类型
	 */
	protected int mCurrentRZRQBuyType = 0;
	/**
	 * 当前选中的融资融券的卖出类型
	 */
	protected int mCurrentRZRQSellType = 3;

	/**
	 * 根据最小变动价格更新默认加减文案
	 */
	private void updateMinUnit()
	{
		// With no contract selected, or no name-table entry for it, the tick keeps its previous
		// value (initially 0.01 with 2 decimals).
		if (mOptionCodeInfo != null)
		{
			PbNameTableItem nameTableItem = PbHQDataManager.getInstance()
					.getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
			if (null == nameTableItem)
			{
				return;
			}
			// Builds a format like "%.2f" from the contract's price decimals.
			String priceFormatStr = "%.";
			mPriceDotLen = nameTableItem.PriceDecimal;
			priceFormatStr += String.format("%df", nameTableItem.PriceDecimal);
			// One tick is 1 / 10^decimals, rounded to that many places. For example, 3 decimals
			// gives 0.001, which displays as "0.001".
			float priceChangeUnit = new BigDecimal("1").divide(new BigDecimal(Math.pow(10,mPriceDotLen)),mPriceDotLen,BigDecimal.ROUND_HALF_UP).floatValue();
			String priceChangeUnitStr = String.format(priceFormatStr, priceChangeUnit);
			mMinUnitReduce.setText(priceChangeUnitStr);
			mMinUnitAdd.setText(priceChangeUnitStr);
			mMinPriceStep = priceChangeUnit;

			mMinUnitReduce_XJ.setText(String.format(priceFormatStr, mMinPriceStep));
			mMinUnitAdd_XJ.setText(String.format(priceFormatStr, mMinPriceStep));
		}
	}

	/**
	 * 委托、可买等:延时自动查询
	 */
	private void startRequestKMSLTimer(long dalayTime)
	{
		// Cancel any pending query first, so only the last call within the delay actually sends a
		// request.
		stopRequestKMSLTimer();
		String price = mEditTradePrice.getText().toString();
		// An empty price field, or a quote with no contract ID, leaves no timer running.
		if (price.length() > 0)
		{
			if (mOptionData != null && !mOptionData.ContractID.isEmpty())
			{
				mTimerRequestKMSL = new Timer();
				mTimerRequestKMSL.schedule(new TimerTask()
				{
					@Override
					public void run()
					{

						// This runs on the Timer's own thread, not the UI thread.
						char sjType = getSJType();
						requestKMSL(mOptionData, sjType);
					}
				}, dalayTime);
			}
		}
	}

	/**
	 * Returns "" when no quote is loaded. In the ChaoYi modes it returns "0" when the needed quote
	 * field is missing or "--". Mode -1 in the standard version keeps whatever the user typed.
	 */
	private String getPriceEditContent(char sjType)
	{
		String price = "";
		if(null== mOptionData){
			return price;
		}
		if(mSellWTPriceMode == -1 || mbIsChaoYiUse){
			if(mbIsChaoYiUse){
				//超野版对手价
				if(mSellWTPriceMode==0){
					if (isTradeTypeSell(sjType))
					{
					/*
					 * 对买一价格减去当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_BuyPriceString = PbViewTools.getStringByFieldID(mOptionData, 72);
						if(HQ_BuyPriceString == null || HQ_BuyPriceString.isEmpty() || HQ_BuyPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_BuyPriceString,mMinPriceStep,false,mPriceDotLen);
					}else
					{
					/*
					 * 对卖一价格加上当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_SellPriceString = PbViewTools.getStringByFieldID(mOptionData, 73);

						if(HQ_SellPriceString == null || HQ_SellPriceString.isEmpty() || HQ_SellPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_SellPriceString,mMinPriceStep,true,mPriceDotLen);
					}
				}else if(mSellWTPriceMode==1){
					//超野版最新价
					String HQ_LastPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
					if(HQ_LastPriceString == null || HQ_LastPriceString.isEmpty() || HQ_LastPriceString.equalsIgnoreCase("--")){
						return "0";
					}
					if (isTradeTypeSell(sjType))
					{
					/*
					 * 对最新价减去当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						price = PbViewTools.getPriceByStep(HQ_LastPriceString,mMinPriceStep,false,mPriceDotLen);
					}else
					{
					/*
					 * 对最新价加上当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						price = PbViewTools.getPriceByStep(HQ_LastPriceString,mMinPriceStep,true,mPriceDotLen);
					}
				}else if(mSellWTPriceMode==2){
					//超野版本方价
					if (isTradeTypeSell(sjType))
					{
					/*
					 * 对卖一价格减去当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_BuyPriceString = PbViewTools.getStringByFieldID(mOptionData, 73);

						if(HQ_BuyPriceString == null || HQ_BuyPriceString.isEmpty() || HQ_BuyPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_BuyPriceString,mMinPriceStep,false,mPriceDotLen);

					}else
					{
					/*
					 * 对买一价格加上当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_SellPriceString = PbViewTools.getStringByFieldID(mOptionData, 72);

						if(HQ_SellPriceString == null || HQ_SellPriceString.isEmpty() || HQ_SellPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_SellPriceString,mMinPriceStep,true,mPriceDotLen);
					}
				}
			}else {
				//标准版不更新委托价格
				price = mEditTradePrice.getText().toString();
			}
		}else {
			// Modes 0 and 2 read the same two quote fields with the sides swapped: a sell takes
			// field 72 in mode 0 and field 73 in mode 2. Any mode outside 0 to 2 yields the
			// market-price resource string.
			switch (mSellWTPriceMode){
				case 0:
					//对手价
					if (isTradeTypeSell(sjType))
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 72);
					}else
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 73);
					}
					break;
				case 1:
					//最新价
					price = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
					break;
				case 2:
					//本方价
					if (isTradeTypeSell(sjType))
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 73);
					}else
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 72);
					}
					break;
				default:
					//市价
					price = getResources().getString(R.string.IDS_QQ_ShiJia);
					break;
			}
		}
		return price;
	}


	/**
	 * 根据委托价格方式获取市价类型
	 */
	private char getSJType()
	{
		// Modes without a mapping give '0'. Some modes share a letter: 18 and 20 both give 'a', 15
		// and 30 give 'e', and 16 and 31 give 'f'.
		char sjType = '0';
		switch (mSellWTPriceMode)
		{
			case 20:
				sjType = 'a';
				break;
			case 21:
				sjType = 'b';
				break;
			case 15:
				sjType = 'e';
				break;
			case 16:
				sjType = 'f';
				break;
			case 17:
				sjType = 'c';
				break;
			case 18:
				sjType = 'a';
				break;
			case 19:
				sjType = 'd';
				break;
			case 30:
				sjType = 'e';
				break;
			case 31:
				sjType = 'f';
				break;
			default:
				break;
		}
		return sjType;
	}

	/**
	 * 委托可买等查询
	 *
	 * @param stock   品种信息
	 * @param sjType  市价类型
	 */
	public void requestKMSL(PbStockRecord stock, char sjType)
	{
		// mRequestCode is only allocated in requestHQPushData, so that method must have run before
		// this one. Slot 6 holds the latest quantity request ID.
		if (stock == null)
		{
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (null == tradeData || !tradeData.mTradeLoginFlag)
		{
			return;
		}
		String jymarket = PbTradeData.GetTradeMarketFromHQMarket(stock.MarketID, stock.GroupFlag);
		String gdzh = tradeData.GetGDZHFromMarket(jymarket, "");
		String xwh = tradeData.GetXWHFromMarket(jymarket);

		// The price is always resolved with '0'. The sjType parameter is only forwarded to the
		// request.
		String price = getPriceEditContent('0');

		// When the resolved price equals this literal, the protection price is sent instead, or
		// "0" if that field is empty.
		if (TextUtils.equals(price, "\u5e02\u4ef7"))
		{
			if (!TextUtils.isEmpty(mEditSJProtePrice.getText()))
			{
				//设置市价保护进行处理
				price = mEditSJProtePrice.getText().toString();
			}else
			{
				price = "0";
			}
		}
		// The buy view branches on the buy type and the sell view on the sell type. Anything
		// unmatched falls back to the plain request, with 'g' for margin accounts and '0'
		// otherwise.
		if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_RZMR)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'a', '0', price, gdzh, xwh, 0,sjType);
		}else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_MQHQ)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'c', '0', price, gdzh, xwh, 0,sjType);
		}else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_PTMR)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, isRZRQAccount() ? 'g' : '0', '0', price, gdzh, xwh, 0,sjType);
		}else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_RQMC)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'g', '0', price, gdzh, xwh, 0,sjType);
		}else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_MQHK)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'g', '0', price, gdzh, xwh, 0,sjType);
		}else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_PTMC)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, isRZRQAccount() ? 'g' : '0', '0', price, gdzh, xwh, 0,sjType);
		}else
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, isRZRQAccount() ? 'g' : '0', '0', price, gdzh, xwh, 0,sjType);
		}

		// 融券卖出时另外查询一次
		if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_RQMC)
		{
			// Only margin short selling issues this second query, and its ID goes in slot 7.
			mRequestCode[7] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'b', '0', price, gdzh, xwh, 0,sjType);
		}
	}

	/**
	 * 请求委托占用天数
	 * @param stock
	 */
	private void requestOccupancyDay(PbCodeInfo stock, char sjType){
		if (stock == null) {
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (null == tradeData || !tradeData.mTradeLoginFlag) {
			return;
		}
		String jymarket = PbTradeData.GetTradeMarketFromHQMarket(stock.MarketID, stock.GroupFlag);
		String gdzh = tradeData.GetGDZHFromMarket(jymarket, "");
		String xwh = tradeData.GetXWHFromMarket(jymarket);

		// The occupancy-days request ID goes in slot 18.
		mRequestCode[18] = PbJYDataManager.getInstance().Request_SJZYTS(-1, mOwner, mReceiver, jymarket,
				stock.ContractID, gdzh, xwh, sjType);
	}

	/**
	 * 停止计时刷新可买/可卖
	 */
	private void stopRequestKMSLTimer()
	{
		if (mTimerRequestKMSL!= null)
		{
			mTimerRequestKMSL.cancel();
		}
		// Null after cancelling, so the next start and stop see no live timer.
		mTimerRequestKMSL = null;
	}

	/**
	 * 更新资金数据
	 */
	private void updateZJData()
	{
		if (null == mMoney)
		{
			mMoney = new JSONObject();
		}
		mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
	}

	/**
	 * 更新持仓
	 */
	public void updateChiCang(boolean isNetWorked)
	{
		// When connected, the hold list is refetched, pushed to the view and resubscribed.
		// Otherwise the existing data is only redrawn. updateMaxSell runs in both cases.
		if (isNetWorked) {
			if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
				return;
			}
			mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
			mListData_CC = PbTradeData.deepCopy(mHoldList);
		}
		if (null != mCCView) {
			if(isNetWorked) {
				mCCView.updateData(mListData_CC);
				requestHQPushData(null,null);
			}else {
				//频率控制，只执行最后一次刷新
				PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1711, () -> {
					mCCView.notifyDataSet();
				}, 200));
			}
		}
		updateMaxSell();
	}
	private void updateDefaultAddReduceAmountView(){
		// The step used by the +/- buttons and their labels are updated together, so they always
		// show the same amount.
		mAmountChangeNum = getDefaultAddReduceAmount();
		String defaultShowText = getDefaultShowAddText();
		mAddText.setText(defaultShowText);
		mReduceText.setText(defaultShowText);
	}
	/**
	 * 设置预设的委托数量
	 */
	private void updateDefaultEditTradeAmountView(){
		int amount = getDefaultEditAmount();
		mEditTradeAmount.setText(PbSTD.IntToString(amount));
	}
	/**
	 * 获取默认加减数量文案
	 */
	private String getDefaultShowAddText(){
		return PbSTD.IntToString(getDefaultAddReduceAmount());
	}
	/**
	 * For Shanghai or Shenzhen bond reverse repos, the step is 1000 / VolUnit using integer
	 * division. For example, VolUnit 10 gives 100 and VolUnit 3 gives 333. A missing name-table
	 * entry or a VolUnit of 0 falls back to the user preference, which defaults to 100.
	 */
	private int getDefaultAddReduceAmount(){
		if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null)
		{
			if (PbDataTools.isSHBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag,mOptionCodeInfo.ContractID)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}else if(PbDataTools.isSZBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}
		}
		//自定义预设数量功能
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_ZQ", 100);
	}

	private PbNameTableItem getNameTableItem(){
		if(mOptionCodeInfo==null){
			return null;
		}
		PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
		return nameTableItem;

	}
	/**
	 * 获取预设数量
	 */
	private int getDefaultEditAmount(){
		if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null)
		{
			if (PbDataTools.isSHBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag,mOptionCodeInfo.ContractID)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}else if(PbDataTools.isSZBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}
		}
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_ZQ", 100);
	}

	private void setBondsView(boolean isBuy){
		updateBondsReverseRepoView();
		updateDefaultAddReduceAmountView();
		updateDefaultEditTradeAmountView();
	}

	/**
	 * Subscribes quotes for the passed codes, the current contract, held positions and the
	 * self-selected list. A non-null codeInfo also becomes the current contract. Entries are
	 * de-duplicated by market and case-insensitive code.
	 */
	private void requestHQPushData(PbCodeInfo codeInfo, ArrayList<PbCodeInfo> codeInfos)
	{
		if (codeInfos == null)
		{
			codeInfos = new ArrayList<>();
		}

		if (codeInfo != null)
		{
			this.mOptionCodeInfo = codeInfo;
		}

		if (this.mOptionCodeInfo != null && !codeInfos.contains(this.mOptionCodeInfo))
		{
			codeInfos.add(this.mOptionCodeInfo);
		}

		// infoCount grows with every add, so later entries are also checked against the ones just
		// added.
		int infoCount = codeInfos.size();

		// Requires getCurrentTradeData() to be non-null.
		mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
		mListData_CC = PbTradeData.deepCopy(mHoldList);
		if (null != mListData_CC)
		{
			JSONArray array = (JSONArray) mListData_CC.get("data");
			if (null != array)
			{
				for (int n = 0; n < array.size(); n++)
				{
					JSONObject json = (JSONObject) array.get(n);
					String jymarket = json.getAsString("54");
					String contract = json.getAsString("63");
					StringBuffer gphqmarket = new StringBuffer();
					StringBuffer gphqcontract = new StringBuffer();
					int nmarket = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(jymarket, contract, gphqmarket, gphqcontract);
					boolean isExist = false;
					for (int k = 0; k < infoCount; k++)
					{
						if (nmarket == codeInfos.get(k).MarketID && gphqmarket.toString().equalsIgnoreCase(codeInfos.get(k).ContractID))
						{
							isExist = true;
							break;
						}
					}
					if (!isExist)
					{
						PbCodeInfo pci = new PbCodeInfo((short) nmarket, gphqmarket.toString());
						codeInfos.add(pci);
						infoCount++;
					}
				}
			}
		}
		if(codeInfos != null && mZqSelfList!=null && mZqSelfList.size() > 0)
		{
			for (int n = 0; n < mZqSelfList.size(); n++)
			{
				boolean isExist = false;
				PbCodeInfo pci = mZqSelfList.get(n);
				for (int k = 0; k < infoCount; k++)
				{
					if (pci.MarketID == codeInfos.get(k).MarketID && pci.ContractID.equalsIgnoreCase(codeInfos.get(k).ContractID))
					{
						isExist = true;
						break;
					}
				}
				if (!isExist)
				{
					codeInfos.add(pci);
					infoCount++;
				}
			}
		}

		// The request body has the shape {"1":[{"2":market,"3":code},...]}.
		PbJSONArray jsonArray = new PbJSONArray();
		for (int i = 0; i < codeInfos.size(); i++)
		{
			PbCodeInfo pci = codeInfos.get(i);
			PbJSONObject jsonObject = new PbJSONObject();
			jsonObject.put("2", PbSTD.IntToString(pci.MarketID), false);
			jsonObject.put("3", pci.ContractID, false);
			jsonArray.add(jsonObject.getString());
		}

		PbJSONObject json = new PbJSONObject();
		json.put("1", jsonArray.getString(), true);
		String hqcodelist = json.toJSONString();
		if (mRequestCode == null)
		{
			// A 20-slot array shared by all requests. Slots 1, 6, 7 and 18 are used in this class.
			mRequestCode = new int[20];
		}
		// Slot 1 holds the quote subscription request ID.
		mRequestCode[1] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, hqcodelist);
	}

	public void updateAllView()
	{
		updateHQView("", false, false);
		updateZJView();
	}

}
