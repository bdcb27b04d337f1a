package com.galrero.pbmobile.trade.rzrq;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCountKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzKCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSelfView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzTrendFiveView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRQView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRZView;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import net.minidev.json.JSONObject;

public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter
{
	protected int mOwner;
	protected int mReceiver;
	protected boolean mIsBuyOrSellView = true;
	private RadioButton mqhq_radio, rzmr_radio, ptmr_radio;
	public RadioButton rqmc_radio, mqhk_radio, ptmc_radio;
	private PbHorizontalTabLayout tabLayout;
	private TextView mAddText, mReduceText, mZqGdzhText;
	
	/**
	 * Buy types range 0–2 and sell types 3–5, as set by setRZRQTypeView.
	 */
	protected int mCurrentRZRQBuyType = 0;
    protected int mCurrentRZRQSellType = 3;

	private PbRzCCView mCCView;
	private PbRzKCView mKCView;
	private PbRzSelfView mZxView;
	private PbRzUnsettledRZView wRZView;
	private PbRzUnsettledRQView wRQView;
	/**
	 * Value 3 makes onResume request the trend line.
	 */
	public int mViewSwitcherIndex = 1;

	private ArrayList<PbTradeZJRecord> m_ZJDataList;
	private ArrayList<PbGdzhData> mGdList;
	private int mCurrentGdzhIndex;
	private ArrayList<PbCodeInfo> mZqSelfList;

	private PbFFTrendFrameForTrade mTrendLineView;
	private PbRzPriceKeyBoard mPriceKeyboad;
	private PbRzCountKeyBoard mAmountKeyboad;
	private PbRzTrendFiveView mFiveView;

	private boolean mIsFromHQDetail;

	private TextView mMinUnitAdd;
	private TextView mMinUnitReduce;
	private PbCodeInfo mOptionCodeInfo = null; // 当前合约
	private PbStockRecord mOptionData = null; // 当前合约行情数据
	private float mMinPriceStep = 0.01f; // 最小价格变动值
	private int mPriceDotLen = 2; // 最小价格小数点位数
	private int mAmountChangeNum = 100; // 交易量变动值（每次频率+1/-1）

	private int mCurrentKJBJType = 2;

	private EditText mEditTradePrice;

	private EditText mEditTradeAmount;

	private PopupWindow mPreviewMoneyPop;

	/**
	 * Maps an order code to the current buy type (0–2) or sell type (3–5) and syncs both radio
	 * groups. A buy code always rechecks ptmc_radio, and a sell code always rechecks ptmr_radio.
	 * Codes not listed for the current view change nothing.
	 */
	private void setRZRQTypeView(int defaultOrder){

		if(mIsBuyOrSellView){
			switch (defaultOrder){
				case 802501:
					mCurrentRZRQBuyType = 0;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802503:
					mCurrentRZRQBuyType = 1;
					ptmr_radio.setChecked(false);
					rzmr_radio.setChecked(true);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802504:
					mCurrentRZRQBuyType = 2;
					ptmr_radio.setChecked(false);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(true);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				// This code uses buy type 0 like 802501 but also switches to the tab at index 1.
				case 802513:
					mCurrentRZRQBuyType = 0;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					TabLayout.Tab tab = tabLayout.getTabLayout().getTabAt(1);
					if(tab != null){
						tab.select();
					}
					break;
			}
		}else {
			switch (defaultOrder){
				case 802502:
					mCurrentRZRQSellType = 3;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802505:
					mCurrentRZRQSellType = 4;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(false);
					rqmc_radio.setChecked(true);
					mqhk_radio.setChecked(false);
					break;
				case 802506:
					mCurrentRZRQSellType = 5;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(false);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(true);
					break;
			}
		}
	}

	/**
	 * Owner, receiver and page id share one value, and owner and receiver are passed with each
	 * trade request.
	 */
	protected void initPageInfo()
	{
		mOwner = 802101;
		mReceiver = 802101;
		mPagerId = 802101;
	}

	/**
	 * Rebuilds the list from scratch each call. It keeps only self-selected codes that have a
	 * name-table entry and pass isStockZQ.
	 */
	private void initSelfData()
	{
		if (mZqSelfList == null) {
			mZqSelfList = new ArrayList<PbCodeInfo>();
		}

		mZqSelfList.clear();

		ArrayList<PbCodeInfo> allSelfStockList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (null != allSelfStockList && allSelfStockList.size() > 0)
        {
            for (int i=0;i<allSelfStockList.size();i++){
                PbCodeInfo codeInfo = allSelfStockList.get(i);
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
                if(item != null && PbDataTools.isStockZQ(item.MarketID, item.GroupFlag)){
					mZqSelfList.add(codeInfo);
				}
			}
		}
	}

	private void initGDZH()
	{
		mGdList = new ArrayList<PbGdzhData>();
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null)
		{
			return;
		}
		ArrayList<String> shGDZHList = tradeData.GetStockGDZHFromMarket("SHSE-A");
		ArrayList<String> szGDZHList = tradeData.GetStockGDZHFromMarket("SZSE-A");
		if (mGdList.size() > 0)
		{
			return;
		}

		// 沪股东帐号
		if (shGDZHList.size() > 0)
		{
			for (int i=0;i<shGDZHList.size();i++)
			{
				PbGdzhData data = new PbGdzhData("SHSE-A", shGDZHList.get(i));
				mGdList.add(data);
			}
		}

		// 深股东帐号
		if (szGDZHList.size() > 0)
		{
			for (int i=0;i<szGDZHList.size();i++)
			{
				PbGdzhData data = new PbGdzhData("SZSE-A", szGDZHList.get(i));
				mGdList.add(data);
			}
		}
	}

	/**
	 * Builds the fund rows, cached on the trade data. A non-empty cache is copied as is. Otherwise
	 * rows are parsed from config into the cache, so the next call takes the early return.
	 */
	private void initZJConfigData()
	{
		m_ZJDataList = new ArrayList<PbTradeZJRecord>();
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null)
		{
			return;
		}

		if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0)
		{
			m_ZJDataList.addAll(tradeData.m_ZJDataList);
			return;
		}

		JSONObject object = PbTradeConfigJson.getInstance().getStockMoneyWt();
		if (object != null)
		{
			int iCount = PbSTD.StringToInt(object.getAsString("icount"));
			for (int iIndex = 0; iIndex < iCount; iIndex++)
			{
				// Config keys are 1-based: iIndex 0 reads "item1". Each line is
				// "title,step1,step2", and absent trailing fields keep their default step values.
				String itemString = String.format("item%d", iIndex + 1);

				String lineString = object.getAsString(itemString);
				if (TextUtils.isEmpty(lineString))
				{
					continue;
				}

				String title = PbSTD.GetValue(lineString, 1, ',');
				if (title.isEmpty())
				{
					continue;
				}

				PbTradeZJRecord temp = new PbTradeZJRecord();
				temp.mTitle = title;

				String value = PbSTD.GetValue(lineString, 2, ',');
				if (value.isEmpty())
				{
					tradeData.m_ZJDataList.add(temp);
					continue;
				}
				temp.mStepVaules[0] = PbSTD.StringToInt(value);

				value = PbSTD.GetValue(lineString, 3, ',');
				if (value.isEmpty())
				{
					tradeData.m_ZJDataList.add(temp);
					continue;
				}
				temp.mStepVaules[1] = PbSTD.StringToInt(value);

				tradeData.m_ZJDataList.add(temp);
			}
		}

		// If config yields no rows, two fixed rows are used, so the list is never empty once trade
		// data exists.
		if (tradeData.m_ZJDataList.size() <= 0)
		{
			String titles[] = { "总资产", "可用资金" };
			int values1[] = { 97, 93 };
			int values2[] = { 0, 0 };

			for (int iIndex = 0; iIndex < 2; iIndex++)
			{
				PbTradeZJRecord temp = new PbTradeZJRecord();
				temp.mTitle = titles[iIndex];
				temp.mStepVaules[0] = values1[iIndex];
				temp.mStepVaules[1] = values2[iIndex];
				tradeData.m_ZJDataList.add(temp);
			}
		}

		m_ZJDataList.addAll(tradeData.m_ZJDataList);
	}

	// 取全局选中的合约，合约有变化时更新行情数据
	private void updateCodeInfo()
	{
		PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
		if (codeInfo != null)
		{
			if (mOptionCodeInfo == null
					|| !codeInfo.ContractID.equalsIgnoreCase(mOptionCodeInfo.ContractID)
					|| codeInfo.MarketID != mOptionCodeInfo.MarketID)
			{
				mOptionCodeInfo = codeInfo;
				PbStockRecord record = new PbStockRecord();
				// mOptionData is replaced only when getHQData succeeds. Otherwise it keeps the
				// previous record while mOptionCodeInfo already points at the new contract.
				if (PbHQDataManager.getInstance().getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag))
				{
					mOptionData = record;
				}
			}
			// The global selection is consumed: it is cleared after being read, so a later call
			// keeps the current contract until a new one is set.
			PbGlobalData.getInstance().setCurrentOption(null);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateColors();
			TabLayout aTabLayout = tabLayout.getTabLayout();
			if (aTabLayout != null) {
				TabLayout.Tab tab = aTabLayout.getTabAt(aTabLayout.getSelectedTabPosition());
				// The tab tag must be an Integer. Tag 2 turns on setAllCD, and this cast requires
				// the host activity to be a PbTradeDetailActivity.
				if (((Integer) tab.getTag()).intValue() == 2) {
					((PbTradeDetailActivity) getActivity()).setAllCD(true);
				} else {
					((PbTradeDetailActivity) getActivity()).setAllCD(false);
				}
			}
			updateCodeInfo();
			initGDZH();
			updateAllData();
			updateAllView();
			if (mHandler != null) {
				// Removing before posting keeps repeated show/resume from queuing several
				// hiddenChanged runs. Only one runs, 300 ms later.
				mHandler.removeCallbacks(hiddenChanged);
				mHandler.postDelayed(hiddenChanged, 300);
			}
			PbJYDataManager.getInstance().setHandler(mHandler);
			updateXdNum();
		} else {
			mHandler.removeCallbacks(hiddenChanged);
			releaseRes();
		}
	}

	/**
	 * Stops all timers and dismisses the keyboards and preview popup. This runs both on hide and
	 * on destroy.
	 */
	private void releaseRes() {
		stopEstimateMoneyPopTimer();
		stopRequestDRWTTimer();
		stopRequestKMSLTimer();
		if (mPriceKeyboad != null) {
			mPriceKeyboad.dismiss();
		}
		if (mAmountKeyboad != null) {
			mAmountKeyboad.dismiss();
		}
		if (mPreviewMoneyPop != null) {
			mPreviewMoneyPop.dismiss();
		}
	}

	private void updateTabColors() {
		// 买卖类型按钮及tab颜色
		setRzBuyRadioSelector(ptmr_radio);
		setRzBuyRadioSelector(rzmr_radio);
		setRzBuyRadioSelector(mqhq_radio);

		setRzSellRadioSelector(ptmc_radio);
		setRzSellRadioSelector(rqmc_radio);
		setRzSellRadioSelector(mqhk_radio);

		if(tabLayout == null){
			return;
		}
		tabLayout.setTextIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_29"),
				PbThemeManager.getInstance().getColorById("c_1_29"),
				PbThemeManager.getInstance().getColorById("c_1_29"));
		float rounded = PbViewTools.dip2px(10);
		float[] outerRadis = {rounded,rounded,rounded,rounded,0,0,0,0};
		tabLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outerRadis, 3, "c_2_10", "c_2_10"));
		tabLayout.updateTabColors();
	}

	private void updateColors()
	{
		if (mFiveView != null)
		{
			mFiveView.initViewColors();
		}
		initViewColors();

		updateTabColors();

		if (mCCView != null && mCCView instanceof PbOnThemeChangedListener)
			mCCView.onThemeChanged();
		if (mKCView != null && mKCView instanceof PbOnThemeChangedListener)
			mKCView.onThemeChanged();
		if (mTrendLineView != null && mTrendLineView instanceof PbOnThemeChangedListener)
			mTrendLineView.onThemeChanged();
		if (mZxView != null && mZxView instanceof PbOnThemeChangedListener)
			mZxView.onThemeChanged();
		if (wRZView != null && wRZView instanceof PbOnThemeChangedListener)
			wRZView.onThemeChanged();
		if (wRQView != null && wRQView instanceof PbOnThemeChangedListener)
			wRQView.onThemeChanged();
	}

	@Override
	public void onResume()
	{
		// While hidden, nothing is refreshed here; onHiddenChanged does the same refresh when the
		// fragment is shown. super.onResume runs in either case.
		if (!isHidden())
		{
			updateColors();
			updateCodeInfo();
			initGDZH();
			updateAllData();
			updateAllView();
			if (mHandler != null)
			{
				mHandler.removeCallbacks(hiddenChanged);
				mHandler.postDelayed(hiddenChanged, 300);
			}
			// 融资融券担保证券代码
			if (mIsFromHQDetail)
			{
				// mOptionData is only ever assigned after mOptionCodeInfo is set non-null, so this
				// check also covers the mOptionCodeInfo dereferences below.
				if ((mOptionData != null))
				{
					String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag);
					if (!TextUtils.isEmpty(tradeMarket))
					{
						PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1, tradeMarket,mOptionCodeInfo.ContractID);
					}
				}
			}
			resetKeyBoard();
			PbJYDataManager.getInstance().setHandler(mHandler);
			// The trend line is only requested when the view switcher shows index 3.
			if (3 == mViewSwitcherIndex)
			{
				requestTrendLine();
			}
		}
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		releaseRes();
	}

	private void updateXdNum(){
		// In fixed-number mode the amount the user set is kept instead of being reset to the
		// default.
		if(mOptionCodeInfo == null || isFixedNumMode()){
			return;
		}
		int defaultVal = getDefaultEditAmount();
		mEditTradeAmount.setText(String.valueOf(defaultVal));
	}

	private void updateStockGdzh()
	{
		if (mOptionCodeInfo != null)
		{
			// Picks the first account whose trade market matches the contract's. With no match,
			// the label and index stay as they were.
			for (int iIndex=0; iIndex<mGdList.size(); iIndex++)
			{
				PbGdzhData tempData = mGdList.get(iIndex);
				if (tempData.mTradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag)))
				{
					updateGdzh(iIndex);
					break;
				}
			}
		}
		else
		{
			resetAll();
		}
	}

	private void updateGdzh(int index)
	{
		PbGdzhData data = mGdList.get(index);
		StringBuilder builder = new StringBuilder();
		// These are reference comparisons, not equals(). They match only because initGDZH builds
		// every entry from these same string literals. An entry whose market is neither leaves the
		// builder empty, so the account label is cleared.
		if (data.mTradeMarket == "SHSE-A")
		{
			builder.append("沪A-");
			builder.append(data.mGdzh);
		}
		else if (data.mTradeMarket == "SZSE-A")
		{
			builder.append("深A-");
			builder.append(data.mGdzh);
		}
		mZqGdzhText.setText(builder.toString());
		mCurrentGdzhIndex = index;
	}

	// 更新数据, 用于数据请求后的回调
	public void updateAllData()
    {
        // 更新选中的合约信息
        updateOptionData(false);
        //更新资金
        updateZJData();
        //更新持仓
        updateChiCang(false);

        // 更新当前股东帐号
        updateStockGdzh();
        // 更新价格约束
        updatePriceAstrict();
    }

	/**
	 * Timer callbacks pass true so they don't restart the KMSL timer or recompute price-limit
	 * visibility on every tick.
	 */
	public void updateOptionData(boolean bFromTimer) {
		if (mOptionCodeInfo != null) {
			hqFirstRequestMMSL = true;

			// 更新最小价格单位
			updateMinUnit();
		}

		if (!bFromTimer) {
			// 开启定时请求
			startRequestKMSLTimer(100);
			setPriceXJVisible();

		}
	}

	private boolean bNeedBHXJ = false;

	private void setPriceXJVisible() {
		if (mEditTradePrice == null){
			return;
		}
		PbTradeData yuanTradeData =  PbJYDataManager.getInstance().getCurrentTradeData();

		if(yuanTradeData == null || mOptionData == null){
			bNeedBHXJ = false;
			return;
		}
		// Needs all three: the account's sjProtePermission, an SJ type other than '0', and quote
		// type 8.
		bNeedBHXJ = yuanTradeData.sjProtePermission && getSJType()!='0' && mCurrentKJBJType ==8 ? true : false;
	}

	//更新股票价格单位信息
	private void updateMinUnit()
	{
		if(mOptionCodeInfo != null){
			PbNameTableItem tmpItem = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
			if(tmpItem == null){
				return;
			}
			mPriceDotLen = tmpItem.PriceDecimal;// 最小位数
			// "%%" escapes the percent sign, so a decimal count of 2 yields the pattern "%.2f".
			String format = String.format("%%.%df", mPriceDotLen);
			// The step is 1 / 10^PriceDecimal, rounded to that many places. For example,
			// PriceDecimal 3 gives 0.001, which the format above shows as "0.001".
			mMinPriceStep = new BigDecimal("1").divide(new BigDecimal(Math.pow(10, mPriceDotLen)), mPriceDotLen, BigDecimal.ROUND_HALF_UP).floatValue();
			mMinUnitReduce.setText(String.format(format, mMinPriceStep));
			mMinUnitAdd.setText(String.format(format, mMinPriceStep));
		}
	}

	/**更新默认增减数量显示*/
	private void updateDefaultAddReduceAmountView(){
		mAmountChangeNum = getDefaultAddReduceAmount();
		String defaultShowText = getDefaultShowAddText();
		mAddText.setText(defaultShowText);
		mReduceText.setText(defaultShowText);
	}

	private void updateDefaultEditTradeAmountView() {
		int defVal = getDefaultEditAmount();
		mEditTradeAmount.setText(PbSTD.IntToString(defVal));
	}

	private boolean hqFirstRequestMMSL = false;

	private void setBondsView(boolean isBond){
		updateDefaultAddReduceAmountView();
		updateDefaultEditTradeAmountView();
	}

	private String getDefaultShowAddText(){
		return PbSTD.IntToString(getDefaultAddReduceAmount());
	}

	private int getDefaultAddReduceAmount(){
		// Falls back to 100 when the setting has never been saved.
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_RZ", 100);
	}

}
