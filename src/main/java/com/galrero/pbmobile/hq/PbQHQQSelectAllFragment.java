/*
 * Shows a list of option contracts picked by three choices: an entry from
 * PbHQDataManager.getBiaoDiList(2), one of that entry's dates, and an fxType set by the radio
 * group. initView builds the views, and initViewData fills the name list and the per-date code
 * infos. onResume loads the contracts and posts UPDATE_UI to the handler. Each pick in the two
 * bottom dialogs updates the indices, rebuilds what depends on them and reloads the list. A row
 * click either returns the contract to the calling activity, runs a UI command, or stores it as
 * the current option, depending on the arguments and mIsInTrade.
 */
package com.galrero.pbmobile.hq;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.trade.adapter.PbQQTradeSearchOptionListAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbQHQQSelectAllFragment extends PbBaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener,PbOnThemeChangedListener {
	private Context context;
	private View mView;
	private RadioGroup rGroup_GouGu;
	private ListView mListView;
	/**
	 * mDatas is the same instance the adapter holds, so loadListData changes it in place and never
	 * replaces it; mCodeInfoArray keeps the latest raw query result.
	 */
	private ArrayList<PbCodeInfo> mDatas,mCodeInfoArray;
	private PbQQTradeSearchOptionListAdapter mListAdapter;
	private PbBottomTargetListDialog mBottomTargetListDialog;
	private LinearLayout mLayoutName, mLayoutLastTime;
	private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;
	protected static final int UPDATE_UI = 0x01;
	private TextView tv_name, tv_lasttime;

	/**
	 * mBiaoDiNameArray matches mBiaoDiList index for index, and mDateList matches
	 * mNameBiaoDiCodeInfoList index for index, so one index selects from both lists of a pair.
	 */
	private ArrayList<String>  mBiaoDiNameArray,mDateList;
	private ArrayList<PbOptionBDGroupDetail> mBiaoDiList;
	/**
	 * Both indices start at 0, so the first entry and its first date are used until the user picks
	 * others; mCurrentDate is the int form of the chosen date string and stays 0 until one is
	 * derived.
	 */
	private int mCurrentDate = 0, mCurrentDateIndex = 0, mCurrentBiaoDiIndex = 0;
	private byte fxType = 0;//0为认购1为认沽


	private ArrayList<PbCodeInfo>  mNameBiaoDiCodeInfoList;
	/**
	 * initListView reads this only once, when it builds the adapter, so setTrade has to be called
	 * before initView for the adapter flag to match.
	 */
	private boolean mIsInTrade=false;
	private PbThemeChangeReceiver mThemeChangeReceiver;

	/**
	 * Messages that fail preHandleMessage are dropped; UPDATE_UI only tells the adapter that
	 * mDatas has changed.
	 */
	public PbHandler mHandler = new PbHandler() {
		@Override
		public void handleMessage(Message msg)
		{
			if(!preHandleMessage(msg))
			{
				return;
			}
			switch (msg.what) {
				case UPDATE_UI:
					mListAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	@Override
	public View initView() {
		mView = View.inflate(mActivity, R.layout.pb_trade_qq_select_all_fragment, null);
		context = mActivity;
		initTitleView();
		initViewBiaoDi();
		initViewLastTime();
		initListView();
		initViewColors();
		initViewData();
		return mView;
	}
	/**
	 * Does not fill the list itself; the first load happens in onResume, after the date index and
	 * code infos exist.
	 */
	private void initViewData(){
		mBiaoDiNameArray = new ArrayList<String>();
		mCodeInfoArray = new ArrayList<>();
		if (mNameBiaoDiCodeInfoList == null) {
			mNameBiaoDiCodeInfoList = new ArrayList<PbCodeInfo>();
		}
		if (mBiaoDiList == null) {
			mBiaoDiList = new ArrayList<>();
		}
		// Replaces whatever the null check above created, and the result is used without a null
		// check.
		mBiaoDiList = PbHQDataManager.getInstance().getBiaoDiList(2);
		int nCount = mBiaoDiList.size();
		mBiaoDiNameArray.clear();
		for(int i = 0;i<nCount;i++){
			String strName = mBiaoDiList.get(i).m_item.optionBDName;
			mBiaoDiNameArray.add(strName);
		}

		if (mCurrentBiaoDiIndex >= 0 && mCurrentBiaoDiIndex < mBiaoDiList.size()) {
			processQHQQBiaoDiListCodeInfoAndDateList(mCurrentBiaoDiIndex);
		}

		// Runs even when no entry exists, so both labels always get text: "--" for the name, and
		// the text of mCurrentDate for the date.
		updateBiaodiNameAndDate();

	}

	/**
	 * The index can be out of range if the entry list shrank since the last pick; in that case
	 * "--" is shown rather than a stale name.
	 */
	private void updateBiaodiNameAndDate() {

		if (mBiaoDiList.isEmpty()) {
			tv_name.setText("--");
		} else {
			if (mCurrentBiaoDiIndex >= 0 && mCurrentBiaoDiIndex < mBiaoDiNameArray.size()) {
				tv_name.setText(mBiaoDiNameArray.get(mCurrentBiaoDiIndex));
			} else {
				tv_name.setText("--");
			}
		}
		tv_lasttime.setText(PbSTD.IntToString(mCurrentDate));
	}

	private void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_fast_search, "c_4_1");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_biaodi, "c_4_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_biaodi_field, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_biaodiname, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_high1, "c_4_14");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_date, "c_4_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.textView2, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_date, "c_1_6");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_high2, "c_4_14");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_rengourengu, "c_4_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_touzifangxiang, "c_1_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider_item, "c_4_14");
	}

	/**
	 * The list is reloaded on every resume, so returning to the fragment shows fresh option data
	 * and not a stale copy.
	 */
	@Override
	public void onResume() {
		super.onResume();

		loadListData();
		mHandler.sendEmptyMessage(UPDATE_UI);
	}

	public void setTrade(boolean isInTrade) {
		mIsInTrade = isInTrade;
	}

	/**
	 * init oprationtitle layout view
	 */
	private void initTitleView() {

		rGroup_GouGu = (RadioGroup) mView.findViewById(R.id.rg_gougu);
		rGroup_GouGu.setOnCheckedChangeListener(new OnCheckedChangeListeners());
	}

	public class OnCheckedChangeListeners implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The two branches differ only in fxType, which loadListData passes as the last
			// argument to getOptionList; any other checked id changes nothing.
			if (checkedId == R.id.rb_rengou)
			{
				fxType = 0;
				loadListData();
				mListAdapter.notifyDataSetChanged();

			}
			else if (checkedId == R.id.rb_rengu)
			{
				fxType = 1;
				loadListData();
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initListView() {
		// The guard means the adapter and mDatas are created only once for this fragment instance.
		if (mListView == null) {
			mListView = (ListView) mView.findViewById(R.id.listView);
			mListView.setOnItemClickListener(this);
			mDatas = new ArrayList<>();
			mListAdapter = new PbQQTradeSearchOptionListAdapter(context, mDatas,!mIsInTrade,false);
			mListView.setAdapter(mListAdapter);
		}
	}

	/*
	 * 初始化按钮
	 * */
	private void initViewBiaoDi() {
		tv_name = (TextView) mView.findViewById(R.id.tv_biaodiname);
		mLayoutName = (LinearLayout) mView.findViewById(R.id.llayout_biaodi);
		mLayoutName.setOnClickListener(this);
	}
	private void initViewLastTime(){
		tv_lasttime = (TextView) mView.findViewById(R.id.tv_date);
		mLayoutLastTime = (LinearLayout) mView.findViewById(R.id.llayout_date);
		mLayoutLastTime.setOnClickListener(this);
	}
	/**
	 * Builds one PbCodeInfo and one date string for each date item of the chosen entry. For
	 * example, an entry with m_date_code_amount 3 yields 3 code infos and 3 dates, and position 1
	 * in each list refers to the same date item.
	 */
	private void processQHQQBiaoDiListCodeInfoAndDateList(int currentBiaodi) {
			// Cleared before the range check, so an invalid index leaves an empty list and
			// loadListData then loads nothing.
			mNameBiaoDiCodeInfoList.clear();

			if (currentBiaodi < 0 || currentBiaodi >= mBiaoDiList.size()) {
				return;
			}
			PbOptionBDGroupDetail gdetail = mBiaoDiList.get(currentBiaodi);

			if (null == gdetail) {
				return;
			}

			//获取当前标地下的日期合约数
			int nDateCodeAmount = gdetail.m_date_code_amount;

			if (mDateList == null) {
				mDateList = new ArrayList<String>(nDateCodeAmount);
			}
			mDateList.clear();
			// Assumes m_optionDateItems holds at least m_date_code_amount items; get(j) throws
			// otherwise.
			for (int j = 0; j < nDateCodeAmount; j++) {
				PbCodeInfo pbCodeInfo = new PbCodeInfo();
				pbCodeInfo.MarketID = gdetail.m_item.marketId;
				pbCodeInfo.ContractID = gdetail.m_optionDateItems.get(j).pbCode;
				pbCodeInfo.ContractName = gdetail.m_item.optionBDName;
				mNameBiaoDiCodeInfoList.add(pbCodeInfo);
				String strYearMonth = PbSTD.IntToString(gdetail.m_optionDateItems.get(j).Date);
				mDateList.add(strYearMonth);
			}

			//处理日期显示
			if (mCurrentDateIndex >= 0 && mCurrentDateIndex < mDateList.size()) {
				mCurrentDate = PbSTD.StringToInt(mDateList.get(mCurrentDateIndex));
			}

	}

 //业务
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each click builds a new dialog and adapter from the current list and passes the label
		// now shown; the callback that is set decides which selection changes.
		if (id == R.id.llayout_biaodi) {
				mBottomTargetListDialog = new PbBottomTargetListDialog(context);
				mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context,mBiaoDiNameArray,tv_name.getText());
				mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
				mBottomTargetListDialog.setDialogCallback(dlgCallbackBiaoDi);
				mBottomTargetListDialog.setTitle("期权标的:");
				mBottomTargetListDialog.show();
		} else if (id == R.id.llayout_date) {
				mBottomTargetListDialog = new PbBottomTargetListDialog(context);
				mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context,mDateList,tv_lasttime.getText());
				mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
				mBottomTargetListDialog.setDialogCallback(dlgCallbackDate);
				mBottomTargetListDialog.setTitle("到期月份:");
				mBottomTargetListDialog.show();
		}
	}
	PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBiaoDi = new PbBottomTargetListDialog.DialogcallbackTarget()
	{
		@Override
		public void dialogdo(int currentItem)
		{
			// The date index is reset to 0 because the new entry has its own date list. Processing
			// has to run before updateBiaodiNameAndDate so the label reads the recomputed
			// mCurrentDate, and before loadListData so the query uses the rebuilt code infos.
			mCurrentBiaoDiIndex = currentItem;
			mCurrentDateIndex = 0;
			processQHQQBiaoDiListCodeInfoAndDateList(currentItem);
			updateBiaodiNameAndDate();


			loadListData();
			mListAdapter.notifyDataSetChanged();
		}
	};
	PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackDate = new PbBottomTargetListDialog.DialogcallbackTarget()
	{
		@Override
		public void dialogdo(int currentItem)
		{
			// The index is stored even when it is out of range; loadListData then finds no code
			// info and leaves the list as it was.
			mCurrentDateIndex = currentItem;

			if (mCurrentDateIndex >= 0 && mCurrentDateIndex < mDateList.size()) {
				mCurrentDate = PbSTD.StringToInt(mDateList.get(mCurrentDateIndex));
			}
			tv_lasttime.setText(PbSTD.IntToString(mCurrentDate));

			loadListData();
			mListAdapter.notifyDataSetChanged();
		}
	};
	//点击listItem
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mDatas directly, since the adapter shows that list.
		PbCodeInfo codeInfo = mDatas.get(position);

		//--------快速搜索使用----------//
		ArrayList<PbStockSearchDataItem> searchCodeArray = null;
		// If the call is interrupted, searchCodeArray stays null and the loop condition skips the
		// history step.
		try {
			searchCodeArray = PbGlobalData.getInstance().getSearchCodeArray();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		for (int i=0;searchCodeArray!=null&&i<searchCodeArray.size();i++)
		{
			PbStockSearchDataItem pbStockSearchDataItem = searchCodeArray.get(i);
			// A row matches either by code alone, or by extcode together with the market; only the
			// first match is added, and only when the host activity is PbStockSearchActivity.
			if ((pbStockSearchDataItem.code.equals(codeInfo.ContractID) ||
					(pbStockSearchDataItem.extcode.equals(codeInfo.ContractID) && pbStockSearchDataItem.market == codeInfo.MarketID))
					&& mActivity instanceof PbStockSearchActivity)
			{
				((PbStockSearchActivity)mActivity).addToHistory(pbStockSearchDataItem);
				break;
			}
		}
		//--------快速搜索使用----------//

		Bundle bundle=getArguments();
		String key="";
		if(bundle!=null) {
			key = bundle.getString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
		}else {
			key="";
		}
		// The branch is taken only when the argument's value equals its own key name. A copy of
		// the contract is returned with result code 8886 and the activity is finished.
		if(!TextUtils.isEmpty(key)&&"MSG_H5_QH_QQ_QUICK_SEARCH_KEY".equals(key)){//点击返回到h5期权页面
			if(getActivity()!=null){
				Intent intent=new Intent();
				PbCodeInfo pbCodeInfo=new PbCodeInfo();
				pbCodeInfo.ContractName=codeInfo.ContractName;
				pbCodeInfo.MarketID=codeInfo.MarketID;
				pbCodeInfo.ContractID=codeInfo.ContractID;
				Bundle resultBundle=new Bundle();
				resultBundle.putSerializable("codeInfoKey",pbCodeInfo);
				PbTradeData ts = PbJYDataManager.getInstance().getCurrentTradeData();
				boolean canTrade = false;
				// canTrade stays false when there is no current trade data.
				if (ts != null)
					canTrade = ts.isContractInTradeList(codeInfo.MarketID, codeInfo.ContractID);
				resultBundle.putBoolean("canTradeKey",canTrade);
				intent.putExtras(resultBundle);
				getActivity().setResult(8886,intent);
				getActivity().finish();
			}
		}else {
			// Outside trade, the register check can stop the open. mCurrentStockArray is cleared,
			// and market, code and group flag go in the intent for UI command 801313.
			if (!mIsInTrade)
			{
				if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
				{
					return;
				}
				PbGlobalData.getInstance().mCurrentStockArray.clear();

				Intent intent = new Intent();
				intent.putExtra("market", codeInfo.MarketID);
				intent.putExtra("code", codeInfo.ContractID);
				intent.putExtra("groupflag", codeInfo.GroupFlag);
				PbUICommand cmd = new PbUICommand(801313, mActivity, intent, false);
				PbUIManager.getInstance().execUICommand(cmd);
			}
			else
			{
				// In trade, the contract is handed back through PbGlobalData and the activity
				// closes.
				PbGlobalData.getInstance().setCurrentOption(codeInfo);
				mActivity.finish();
			}
		}
	}
 //期权数据
	private void loadListData() {
		// The date index selects the code info to query. A null result keeps the old mDatas
		// contents, and every caller has to notify the adapter itself afterwards.
		if (mCurrentDateIndex >=0 && mCurrentDateIndex < mNameBiaoDiCodeInfoList.size())
		{
			PbCodeInfo currentItem = mNameBiaoDiCodeInfoList.get(mCurrentDateIndex);
			mCodeInfoArray = PbHQDataManager.getInstance().
					getOptionList(currentItem.ContractID,
							currentItem.MarketID, 0, fxType);


			if (mCodeInfoArray != null) {
				mDatas.clear();
				mDatas.addAll(mCodeInfoArray);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registers on attach, paired with unregistering in onDetach, so the receiver lives only
		// while the fragment is attached.
		regThemeChangeReceiver();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		unRegThemeChangeReceiver();
	}
	//	主题
	private void regThemeChangeReceiver(){
		// The receiver calls back onThemeChanged, which reapplies the same color ids used at build
		// time.
		mThemeChangeReceiver = new PbThemeChangeReceiver((PbOnThemeChangedListener)(PbQHQQSelectAllFragment.this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(mThemeChangeReceiver, filter);
	}

	private void unRegThemeChangeReceiver(){
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.unregisterReceiver(mThemeChangeReceiver);
		// Set to null after unregistering; a new receiver is created on the next attach.
		mThemeChangeReceiver = null;
	}
	@Override
	public void onThemeChanged() {
		initViewColors();
	}
}
