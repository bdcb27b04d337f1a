/*
 * Shows one tab of a paged transaction list, chosen by title (0, 1 or 2), and lets the user retry,
 * load more pages and see cancel results in dialogs. Requests go out through
 * DDIInfoHandler.getDDITransferDetail, and replies come back as DDIInfoEvent on the main thread
 * through EventBus. Type "11" replies are turned into row maps by handleData. Those rows are
 * appended to this tab's list in DDITradingDetailActivity.getListMap(), keyed by the title as a
 * string, and that list is handed to the adapter. Each refresh path puts a fresh empty list under
 * the key before asking for page 1, so handleData always has a list to append to.
 */
package com.zaldetro.app.fragment.ddi;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.ddi.DDITradingDetailActivity;
import com.zaldetro.app.adapter.DDITradingDetailAdapter;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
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

public class DDITradingDetailFragment extends Fragment {
    private DDITradingDetailAdapter mAdapter;
    private ListView mListView;
    /**
     * Page of the last reply handled; set to 1 on every refresh and overwritten by the page number
     * carried in each type "11" event.
     */
    private int pageNo = 1;
    private SwipeRefreshView mSwipeRefreshView;
    /**
     * Starts as the adapter's own empty list; once data arrives it is reassigned to the activity's
     * cached list for this tab, so both refer to the same object.
     */
    private List<Map<String, String>> mList = new ArrayList<>();
    private enum ViewShowType {
        NO_DATA, NORMAL_DATA, FAILED_GET_DATA
    }

    private TextView noDataDesView;
    private View blankView;
    private View failedView;
    /**
     * Tab index, used both to drop events meant for other tabs and, as title+"", as the cache key.
     */
    private int title;
    /**
     * "1" means more pages exist; it is null until the first reply, so load-more before that only
     * stops the loading indicator.
     */
    private String hasNext;

    public DDITradingDetailFragment(int title) {
        this.title = title;
    }

    /**
     * Leaves title at 0, so an instance made this way behaves as tab 0.
     */
    public DDITradingDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.cczq_fragment_ddi_trading_detail, container, false);
        // The check keeps a recreated view from registering the same fragment twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        mSwipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srv);
        noDataDesView = ((TextView) view.findViewById(R.id.cczq_id_xjb_no_data_tips));
        blankView = view.findViewById(R.id.cczq_id_xjb_trade_no_data);
        failedView = view.findViewById(R.id.cczq_id_xjb_trade_get_data_failed);
        mListView = (ListView) view.findViewById(R.id.ddi_lv_trading_detail);
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears this tab's cache before asking for page 1, so the new rows are not
                // appended after stale ones; the progress dialog is closed by DialogHelp.dismiss
                // at the end of onEvent.
                pageNo = 1;
                DDITradingDetailActivity.getListMap().put(title+"", new ArrayList<Map<String, String>>());
                DDIInfoHandler.getDDITransferDetail(CczqAccountHelp.getInstance()
                        .getAccountModel().getAccountNo(),title,pageNo);
                DialogHelp.createProgressDialog(DDITradingDetailActivity.getContext(),
                        0, "", true, false, 10000, "")
                        .show();
            }
        });
        mSwipeRefreshView.setItemCount(10);
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //正在加载
                if (!TextUtils.isEmpty(hasNext) && hasNext.equals("1")) {
                    DDIInfoHandler.getDDITransferDetail(CczqAccountHelp.getInstance()
                            .getAccountModel().getAccountNo(), title, pageNo + 1);
                }else {
                    //加载完成
                    if (DDITradingDetailActivity.getListMap().get(title+"").size() != 0){
                        ToastUtil.show(R.string.cczq_loading_over);
                    }
                    mSwipeRefreshView.setLoading(false);
                }

            }
        });
        // Pull-to-refresh is turned off and the spinner shown until the first reply or failure
        // arrives.
        mSwipeRefreshView.setEnabled(false);
        mSwipeRefreshView.setRefreshing(true);
        initViewData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(title+",visible="+isVisibleToUser);
        // Each time the tab becomes visible, the page is reset, the cached list is replaced by an
        // empty one and page 1 is requested, so switching tabs always reloads from the start.
        if (isVisibleToUser){
            pageNo = 1;
            DDITradingDetailActivity.getListMap().put(title+"", new ArrayList<Map<String, String>>());
            DDIInfoHandler.getDDITransferDetail(CczqAccountHelp.getInstance()
                    .getAccountModel().getAccountNo(),title,pageNo);
            DialogHelp.createProgressDialog(DDITradingDetailActivity.getContext(),
                    0, "", true, false, 10000, "")
                    .show();
        }
    }

    /**
     * Binds the adapter to an empty list; real rows arrive later through mAdapter.setList in
     * handleData or the "-1" event.
     */
    private void initViewData() {
        LogUtils.d(title+",initViewData");
        pageNo = 1;
        mList = new ArrayList<>();
        mAdapter = new DDITradingDetailAdapter(this.getActivity(),mList);
        mListView.setAdapter(mAdapter);
        showViewByType(ViewShowType.NORMAL_DATA);
    }

    /**
     * Each case leaves exactly one of the blank view, the failure view or the list (with its
     * refresh wrapper) visible.
     */
    private void showViewByType(ViewShowType viewShowType) {
        switch (viewShowType) {
            case NO_DATA:
                setBlankDataView(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                mSwipeRefreshView.setVisibility(View.GONE);
                break;
            case NORMAL_DATA:
                setBlankDataView(View.GONE);
                failedView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mSwipeRefreshView.setVisibility(View.VISIBLE);
                // NORMAL_DATA also turns the refresh spinner on, whichever path calls it.
                mSwipeRefreshView.setRefreshing(true);
                break;
            case FAILED_GET_DATA:
                setBlankDataView(View.GONE);
                mListView.setVisibility(View.GONE);
                failedView.setVisibility(View.VISIBLE);
                mSwipeRefreshView.setVisibility(View.GONE);
                break;
        }
    }

    private void setBlankDataView(int showType) {
        blankView.setVisibility(showType);
        if (showType == View.VISIBLE) {
            noDataDesView.setText(getResources().getString(R.string.title_no_trade_data));
        }
    }

    /**
     * Reads paging flags, converts each entry of transaction_list into a string map for the
     * adapter, appends the maps this tab accepts to the cached list, then shows the whole
     * accumulated list.
     */
    private void handleData(int type,int curPage,JSONObject jsonObject) {
        hasNext = jsonObject.getString("has_next");
        String pageCount = jsonObject.getString("page_count");
        JSONArray array = jsonObject.getJSONArray("transaction_list");
        Map<String, String> mMap;
        LogUtils.d("type="+type+",pageNo="+curPage+",title="+title+",size="+mList.size()+",pageNo="+pageNo);
        // An empty array switches to the no-data view whatever curPage is.
        if (!array.isEmpty() && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                mMap = new HashMap<>();
                mMap.put("title", object.getString("transaction_title"));
                String beginDate = object.getString("begin_date");
                // begin_date is expected as 14 digits, year to second, and is reformatted to
                // minute precision; if parsing fails the raw value, or "" when empty, is shown
                // instead.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String s;
                try {
                    Date date = sdf.parse(beginDate);
                    s = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);

                } catch (Exception e) {
                    e.printStackTrace();
                    beginDate = object.getString("begin_date");
                    s = TextUtils.isEmpty(beginDate) ? "" : beginDate;
                }
                mMap.put("start", getString(R.string.cczq_date_request) + "  " + s);
                String trade_type = object.getString("transaction_type"); //交易类型
                String date_type = object.getString("entrust_type"); //日期类型
                String money = DataUtil.getBig(object.getDoubleValue("transaction_money"));
                String date = "";
                String revoke = "0";//默认都是不可以撤按钮
                String status = object.getString("entrust_status");

                // Transaction types 1 and 2 get a "+" before the amount and a date label picked by
                // entrust_type: 1 gives the earning label, 0 the confirm label, anything else the
                // predicted-earning label.
                if (trade_type.equals("1") || trade_type.equals("2")) {
                    //用于判断赚钱日的文字是什么
                    money = "+" + money;
                    if (date_type.equals("1")) {
                        date = getString(R.string.cczq_date_earning) + " ";
                    } else if (date_type.equals("0")) {
                        date = getString(R.string.cczq_date_confirm) + " ";
                    } else {
                        date = getString(R.string.cczq_predict_earning) + " ";
                    }
                    //判断赎回和转换是否可以撤单
                    if (trade_type.equals("2")) {
                        //判断是否有待确认，有待确认就可以撤单
                        if (date_type.equals("2") && "未报".equals(status)) {
                            revoke = "1";
                        }else if (date_type.equals("3")) {
                            revoke = "2";
                        }
                    }
                }else {
                    //用于判断交易的文字是什么
                    if (date_type.equals("1")) {
                        date = getString(R.string.cczq_date_account) + " ";
                    } else if (date_type.equals("0")) {
                        date = getString(R.string.cczq_date_confirm) + " ";
                    } else {
                        date = getString(R.string.cczq_predict_account) + " ";
                        //判断赎回和转换是否可以撤单
                        if (trade_type.equals("3")) {
                            //判断是否有待确认，有待确认就可以撤单
                            if (date_type.equals("2") && "未报".equals(status)) {
                                revoke = "1";
                            }else if (date_type.equals("3")) {
                                revoke = "2";
                            }
                        }
                    }
                }
                String endDate = object.getString("end_date");
                // end_date is parsed as year-month-day digits and shown with dashes, after the
                // label chosen above, with the same raw-value fallback.
                sdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date1 = sdf.parse(endDate);
                    s = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                } catch (Exception e) {
                    e.printStackTrace();
                    endDate = object.getString("end_date");
                    s = TextUtils.isEmpty(endDate) ? "" : endDate;
                }
                mMap.put("end", date + s);
                mMap.put("revoke", revoke);
                mMap.put("allot_no", object.getString("allot_no"));
                mMap.put("change", money);
                mMap.put("total", DataUtil.getBig(object.getDoubleValue("total_money")));
                // "status" holds entrust_type, not entrust_status; the adapter reads this key.
                mMap.put("status",date_type);
                // onEvent already guarantees type equals title, so these checks filter by tab: tab
                // 0 keeps every row, tab 1 only types 1 and 2, tab 2 only types 3, 4 and 5.
                if (type == 0&&title==0) {
                    //此界面就3个list做缓存
                    mList = DDITradingDetailActivity.getListMap().get("0");
                    mList.add(mMap);
                    // put stores back the same list object that was just appended to.
                    DDITradingDetailActivity.getListMap().put("0", mList);
                }
                if (type == 1&&title==1) {
                    if (trade_type.equals("1") || trade_type.equals("2")) {
                        mList = DDITradingDetailActivity.getListMap().get("1");
                        mList.add(mMap);
                        DDITradingDetailActivity.getListMap().put("1", mList);
                    }
                }
                if (type == 2&&title==2) {
                    if(trade_type.equals("3") || trade_type.equals("4") || trade_type.equals("5")){
                        mList = DDITradingDetailActivity.getListMap().get("2");
                        mList.add(mMap);
                        DDITradingDetailActivity.getListMap().put("2", mList);
                    }
                }

            }
            LogUtils.d("title="+title+",size="+DDITradingDetailActivity.getListMap().get(title+"").size()+",pageNo="+pageNo);
            // Pages accumulate in the cache until a refresh clears it, so the adapter always gets
            // every row loaded so far.
            mList = DDITradingDetailActivity.getListMap().get(title+"");
            showViewByType(ViewShowType.NORMAL_DATA);
            mAdapter.setList(mList);
            mSwipeRefreshView.setLoading(false);
            mSwipeRefreshView.setEnabled(false);
        } else {
            showViewByType(ViewShowType.NO_DATA);
        }
    }

    //在主线程接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "17":
                //撤单
                String mesg = event.getResult() + "";
                if (!TextUtils.isEmpty(mesg)) {
                    // The reply is read as JSON, and a serial_no key counts as a successful
                    // cancel; otherwise the raw text is shown, and showDialog swaps empty text for
                    // a generic failure message.
                    JSONObject object = JSONObject.parseObject(mesg);
                    if (!object.isEmpty() && object.containsKey("serial_no")) {
                        showDialog(true,"撤单成功");
                        return;
                    }
                }
                showDialog(true,mesg);
                break;
            case "18":
                //撤单结果
                String message = event.getResult() + "";
                // A message containing code 221013 is replaced by a fixed message before it is
                // shown.
                if (!TextUtils.isEmpty(message) && message.contains("221013")) {
                    message = "无此委托或者本委托不能撤单";
                }
                showDialog(true,message);
                break;
            case "-1":
                //请求失败：有缓存数据则显示，否则显示失败页
                mList = DDITradingDetailActivity.getListMap().get(title+"");
                if (mList.size() > 0) {
                    showViewByType(ViewShowType.NORMAL_DATA);
                    mAdapter.setList(mList);
                    mSwipeRefreshView.setLoading(false);
                } else {
                    showViewByType(ViewShowType.FAILED_GET_DATA);
                }
                break;
            case "11":
                //列表数据：类型*页码*JSON
                String res = (String)event.getResult();
                // The payload is "type*page*JSON", split on the first two '*'. For example, "2*3*{...}" means
                // tab type 2, page 3.
                String[] info = res.split("\\*", 3);
                // split with limit 3 keeps any '*' inside the JSON part; a malformed payload makes
                // parseInt throw here.
                int type = Integer.parseInt(info[0]);
                // Every tab fragment that is registered receives the same event, so replies for
                // other tabs are skipped here.
                if (type != title) {
                    break;
                }
                int curPage = Integer.parseInt(info[1]);
                JSONObject jsonObject = JSONObject.parseObject(info[2]);
                // An empty object shows the no-data view and leaves pageNo unchanged.
                if (jsonObject.isEmpty()) {
                    showViewByType(ViewShowType.NO_DATA);
                    break;
                }
                // Storing the reply's page lets the next load-more ask for curPage + 1.
                pageNo = curPage;
                handleData(type,curPage,jsonObject);
                break;
        }
        DialogHelp.dismiss();
    }

    /**
     * Static, so the 100 ms guard is shared by all instances: a dialog asked for 50 ms after one
     * on another tab is silently dropped.
     */
    private static long lastTime;
    private void showDialog(boolean isMod, String tips) {

        long time = System.currentTimeMillis();
        if (time - lastTime < 100) {
            return;
        }
        lastTime = time;

        tips = TextUtils.isEmpty(tips) ? "操作失败" : tips;

        new CczqCustomDialog.Builder(DDITradingDetailActivity.getContext())
                .setMessage(tips)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Every caller passes true, so confirming always clears this tab's cache,
                        // shows a progress dialog and requests page 1 after 3000 ms; pageNo is
                        // read when the delayed task runs, not when it is posted.
                        if (isMod){
                            pageNo = 1;
                            DDITradingDetailActivity.getListMap().put(title + "", new ArrayList<Map<String, String>>());
                            DialogHelp.createProgressDialog(DDITradingDetailActivity.getContext(),
                                    0, "", true, false, 10000, "")
                                    .show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //延迟3s刷新列表数据
                                    DDIInfoHandler.getDDITransferDetail(CczqAccountHelp.getInstance()
                                            .getAccountModel().getAccountNo(), title, pageNo);
                                 }
                            }, 3000);
                        }
                    }
                }).create().show();

    }
}
