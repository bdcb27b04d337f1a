/*
 * Shows the income detail rows and accumulated total for one time range, with paging. Becoming
 * visible, or a tap on the failure view, resets the range to page 1, requests data through
 * DDIInfoHandler and shows a progress dialog. Results come back as DDIInfoEvent events handled in
 * onEvent, and isForTitle filters out responses meant for other ranges. handleData parses each
 * page, appends its rows and caches them per range. Load-more on the swipe view asks for the next
 * page while the server reports has_next "1".
 */
package com.zaldetro.app.fragment.ddi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.ddi.DDIIncomeDetailActivity;
import com.zaldetro.app.adapter.DDIIncomeDetailAdapter;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.XJBIncomeTimeModel;
import com.zaldetro.app.model.ddi.DDIIncomeDetail;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.zaldetro.app.view.SwipeRefreshView;
import com.syvitix.androidCCZQ.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDIIncomeDetailFragment extends Fragment {
	private DDIIncomeDetailAdapter mAdapter;
	/**
	 * Per-range caches of the loaded rows and the accumulated total; handleData writes the entry
	 * for the range named in each response, and the entry for title is the one displayed.
	 */
	private Map<XJBIncomeTimeModel, List<DDIIncomeDetail>> mapIncomeDetail = new HashMap<XJBIncomeTimeModel, List<DDIIncomeDetail>>();
	private Map<XJBIncomeTimeModel, String> mapIncomeTotal = new HashMap<XJBIncomeTimeModel, String>();
	/**
	 * List given to the adapter; after handleData it is the same list object stored in
	 * mapIncomeDetail for title, so appending to it also grows that cached entry.
	 */
	private List<DDIIncomeDetail> mList = new ArrayList<DDIIncomeDetail>();
	private SwipeRefreshView mSwipeRefreshView;
	private TextView totalIncomeTV;
	private ListView lv;
	private View incomeDetailView, failedLayout;
	private TextView noDataDesView;
	/**
	 * Time range this fragment shows; the no-argument constructor leaves it null, and then getData
	 * does nothing and isForTitle returns false.
	 */
	private XJBIncomeTimeModel title;
	/**
	 * Page number from the last accepted response for this range; reset to 1 whenever the range is
	 * reloaded.
	 */
	private int pageNo = 1;
	/**
	 * Raw has_next value from the latest handled page; only "1" lets load-more request another
	 * page.
	 */
	private String hasNext;
	
	public DDIIncomeDetailFragment() {
		super();
	}
	
	public DDIIncomeDetailFragment(XJBIncomeTimeModel title) {
		super();
		this.title = title;
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = (LinearLayout) inflater.inflate(R.layout.cczq_fragment_income_detail, container, false);
		
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		mSwipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.srv);
		lv = (ListView) rootView.findViewById(R.id.cczq_id_xjb_income_listview_items);
		totalIncomeTV = (TextView) rootView.findViewById(R.id.ddi_tv_income_value);
		incomeDetailView = rootView.findViewById(R.id.cczq_id_xjb_income_detail_list);
		failedLayout = rootView.findViewById(R.id.cczq_id_xjb_income_get_data_failed);
		noDataDesView = (TextView) rootView.findViewById(R.id.cczq_id_xjb_no_data_tips);
		
		
		// Seeds this range with an empty list and a zero total so the load-more and failure
		// handlers can read the entry before any response arrives.
		mapIncomeDetail.put(title, new ArrayList<DDIIncomeDetail>());
		mapIncomeTotal.put(title, "0.00");
		
		mAdapter = new DDIIncomeDetailAdapter(getActivity(), mList);
		
		lv.setAdapter(mAdapter);
		
		// NORMAL_DATA also turns on the refresh indicator, which stays on until a response for
		// this range turns it off.
		showViewByType(ViewShowType.NORMAL_DATA);
		
		// Tapping the failure view repeats the same reset and reload that runs when the fragment
		// becomes visible.
		failedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pageNo = 1;
				mapIncomeDetail.put(title, new ArrayList<DDIIncomeDetail>());
				mapIncomeTotal.put(title, "0.00");
				getData(pageNo, title);
				
				DialogHelp.createProgressDialog(DDIIncomeDetailActivity.getContext(), 0, "", true, false, 10000, "").show();
			}
		});
		
		mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Asks for the next page only when the server reported has_next "1"; otherwise it
				// ends the loading state and shows a toast only if rows already exist.
				if(!TextUtils.isEmpty(hasNext)&&hasNext.equals("1")){
					getData(pageNo + 1, title);
				}else{
					if (mapIncomeDetail.get(title).size()!=0) {
						ToastUtil.show(R.string.cczq_loading_over);
					}
					mSwipeRefreshView.setLoading(false);
				}
			}
		});

		// Pull-to-refresh is disabled, so reloads come only from visibility changes, the failure
		// view and load-more.
		mSwipeRefreshView.setEnabled(false);
		mSwipeRefreshView.setRefreshing(true);// 第一次进入自动刷新
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtils.d(title+",visible="+isVisibleToUser);
		// Each time the fragment becomes visible, the range restarts at page 1 with emptied caches
		// and a progress dialog; onEvent closes the dialog with DialogHelp.dismiss on both success
		// and failure.
		if(isVisibleToUser){
			pageNo = 1;
			mapIncomeDetail.put(title, new ArrayList<DDIIncomeDetail>());
			mapIncomeTotal.put(title, "0.00");
			getData(pageNo, title);
			DialogHelp.createProgressDialog(DDIIncomeDetailActivity.getContext(), 0, "", true, false, 10000, "").show();
		}
	}

	/**
	 * NO_DATA keeps the detail container but hides the list, FAILED_GET_DATA shows only the
	 * failure view, and NORMAL_DATA shows the list.
	 */
	private void showViewByType(ViewShowType type) {
		LogUtils.d(title+",type="+type);
		switch (type) {
		case NO_DATA:// 无数据
			incomeDetailView.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
			mSwipeRefreshView.setVisibility(View.GONE);
			break;
		case NORMAL_DATA: // 有数据
			failedLayout.setVisibility(View.GONE);
			incomeDetailView.setVisibility(View.VISIBLE);
			mSwipeRefreshView.setVisibility(View.VISIBLE);
			mSwipeRefreshView.setRefreshing(true);
			break;
		case FAILED_GET_DATA: // 获取数据失败
			incomeDetailView.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
			mSwipeRefreshView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Turns this fragment's range into a count and unit for DDIInfoHandler.getDDIIncomeDetail; for
	 * example, SIX_MONTH becomes count 6 with unit "month". isForTitle matches the same pairs when
	 * the result comes back through onEvent.
	 */
	private void getData(int pageNo, XJBIncomeTimeModel model) {
		String cust_no = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
		String email = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
		if(model==null){
			return;
		}
		switch (model) {
		case ONE_WEEK:
			DDIInfoHandler.getDDIIncomeDetail(cust_no, email, 1, "NULL", 1, "week");
			break;
		case ONE_MONTH:
			DDIInfoHandler.getDDIIncomeDetail(cust_no, email, pageNo, "NULL", 1, "month");
			break;
		case SIX_MONTH:
			DDIInfoHandler.getDDIIncomeDetail(cust_no, email, pageNo, "NULL", 6, "month");
			break;
		case ONE_YEAR:
			DDIInfoHandler.getDDIIncomeDetail(cust_no, email, pageNo, "NULL", 1, "year");
			break;
		case TOTAL_HISTORY:
			DDIInfoHandler.getDDIIncomeDetail(cust_no, email, pageNo, "NULL", 1, "total");
			break;
		default:
			break;
		}
		
	}
	
	private enum ViewShowType {
		NO_DATA, NORMAL_DATA, FAILED_GET_DATA
	}
	
	/**
	 * 事件响应方法
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DDIInfoEvent event) {
		LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
		// Type "12" carries a success payload of four parts split on "*": unit, count, page number
		// and a JSON object. For example, "month*6*2*{...}" gives unit month, count 6 and page 2.
		switch (event.getCurType()) {
		case "12":
			String result = (String) event.getResult();
			String[] resultarr = result.split("\\*");
			String unit = resultarr[0];
			int count = Integer.parseInt(resultarr[1]);
			int pageNo = Integer.parseInt(resultarr[2]);
			JSONObject data = JSONObject.parseObject(resultarr[3]);
			// An empty JSON object switches to the no-data view and shows the total stored for
			// this range.
			if (data.isEmpty()) {
				showViewByType(ViewShowType.NO_DATA);
				totalIncomeTV.setText(mapIncomeTotal.get(title));
			} else if (isForTitle(unit, count)) {
				this.pageNo = pageNo;
				handleData(unit,count,pageNo, data);
			}
			DialogHelp.dismiss();
			break;
		case "-1":// 失败
			// On failure, rows already loaded for this range stay on screen; the failure view
			// appears only when none are loaded.
			mList =  mapIncomeDetail.get(title);
			if (mList.size() > 0) {
				showViewByType(ViewShowType.NORMAL_DATA);
				mAdapter.setList(mList);
				mSwipeRefreshView.setLoading(false);
				mSwipeRefreshView.setRefreshing(false);
			} else {
				showViewByType(ViewShowType.FAILED_GET_DATA);
			}
			DialogHelp.dismiss();
			break;
		default:
			break;
		}
	
		
	}
	
	/**
	 * Compares unit case-insensitively with this fragment's range. Only the two month ranges also
	 * check count (1 or 6), so a SIX_MONTH fragment accepts "month" with 6 and rejects "month"
	 * with 1.
	 */
	private boolean isForTitle(String unit, int count) {
		if (title == null) {
			return false;
		}
		switch (title) {
		case ONE_WEEK:
			return unit.equalsIgnoreCase("week");
		case ONE_MONTH:
			return unit.equalsIgnoreCase("month") && count == 1;
		case SIX_MONTH:
			return unit.equalsIgnoreCase("month") && count == 6;
		case ONE_YEAR:
			return unit.equalsIgnoreCase("year");
		case TOTAL_HISTORY:
			return unit.equalsIgnoreCase("total");
		default:
			return false;
		}
	}
	
	/**
	 * Reads has_next, the accumulated total and income_balance_list from one page, turns each list
	 * item into a DDIIncomeDetail and appends it, then shows the list.
	 */
	private void handleData(String unit,int count,int pageNo ,JSONObject data){
		String hasNext = data.getString("has_next");
		String pageCount = data.getString("page_count");
		String total = data.getString("accumulated_income_balance");
		JSONArray array = data.getJSONArray("income_balance_list");
		this.hasNext = hasNext;
		LogUtils.d("unit="+unit+",count="+count+",pageNo="+pageNo+",title="+title+",size="+mList.size()+",pageNo="+this.pageNo);
		// Page 1 empties the current list, while later pages go on from the cached list for this
		// range, so rows build up across pages.
		if(this.pageNo==1){
			mList.clear();
		}else{
			mList = mapIncomeDetail.get(title);
		}
		if (!array.isEmpty()&&array.size()>0) {
			for (int i=0;i <array.size(); i++) {
				JSONObject item = array.getJSONObject(i);
				DDIIncomeDetail option = new DDIIncomeDetail();
				String _incomeDate= item.getString("income_date");
				// Dates arrive as yyyyMMdd and are shown as yyyy-MM-dd; if parsing fails, the raw
				// string is kept, or an empty string when it is null or empty.
				SimpleDateFormat oldformat = new SimpleDateFormat("yyyyMMdd");
				String date = "";
				try {
					Date regx_d = oldformat.parse(_incomeDate);
					String regx = "yyyy-MM-dd";
					SimpleDateFormat newformat = new SimpleDateFormat(regx);
					date = newformat.format(regx_d);
				} catch(Exception e){
					e.printStackTrace();
					date = item.getString("income_date");
					if(TextUtils.isEmpty(date))
						date = "";
				}
				
				double balance = item.getDoubleValue("income_balance");
				option.setDate(date);
				option.setBalance(balance);
				mList.add(option);
				// The list and total are stored under the range the response names, which
				// isForTitle has already matched to title; these puts repeat for each item with
				// the same values.
				if(unit.equalsIgnoreCase("week")){
					mapIncomeDetail.put(XJBIncomeTimeModel.ONE_WEEK, mList);
					mapIncomeTotal.put(XJBIncomeTimeModel.ONE_WEEK, total);
				}
				if(unit.equalsIgnoreCase("month")){
					if(count==1){
						mapIncomeDetail.put(XJBIncomeTimeModel.ONE_MONTH, mList);
						mapIncomeTotal.put(XJBIncomeTimeModel.ONE_MONTH, total);
					}
					if(count==6){
						mapIncomeDetail.put(XJBIncomeTimeModel.SIX_MONTH, mList);
						mapIncomeTotal.put(XJBIncomeTimeModel.SIX_MONTH, total);
					}
				}
				if(unit.equalsIgnoreCase("year")){
					mapIncomeDetail.put(XJBIncomeTimeModel.ONE_YEAR, mList);
					mapIncomeTotal.put(XJBIncomeTimeModel.ONE_YEAR, total);
				}
				if(unit.equalsIgnoreCase("total")){
					mapIncomeDetail.put(XJBIncomeTimeModel.TOTAL_HISTORY, mList);
					mapIncomeTotal.put(XJBIncomeTimeModel.TOTAL_HISTORY, total);
				}
			}
			LogUtils.d("title="+title+",size="+mapIncomeDetail.get(title).size()+",pageNo="+this.pageNo);
			// Re-reads the cached list for title so the adapter and later pages work on that
			// entry.
			mList = mapIncomeDetail.get(title);
			showViewByType(ViewShowType.NORMAL_DATA);
			totalIncomeTV.setText(mapIncomeTotal.get(title));
			mAdapter.setList(mList);
			mSwipeRefreshView.setLoading(false);
			mSwipeRefreshView.setRefreshing(false);
		} else {
			// An empty page shows the no-data view, which hides the list, and leaves the total
			// text as it was.
			showViewByType(ViewShowType.NO_DATA);
		}
	}

}
