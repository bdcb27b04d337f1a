/*
 * Shows one message column as a paged list loaded from the server through CczqMessageHelp, inside
 * a view that supports pull-to-refresh and load-more. initView inflates the layout, registers with
 * EventBus and hands off to initData. initData reads the column from the intent, may add a
 * mark-all-read button, wires the refresh and load-more listeners, and starts the first fetch.
 * getMessageList uses the shared pageNo field for paging: a page-1 result replaces the list and
 * the per-column cache, and later pages append to it. MESSAGE_READ events carry a list position
 * back into data so a single row can be marked read.
 */
package com.zaldetro.app.activity.messageCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.adapter.CczqMessageListAdapter;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.zaldetro.app.view.SwipeRefreshView;
import com.syvitix.Android.TdxApp;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CczqMessageListActivity2 extends AbstractBaseActivity {


    private Context mContext;

    /**
     * Rows currently shown. Every change is applied both here and to the adapter, so adapter
     * positions and indexes into this list stay aligned for item clicks and MESSAGE_READ events.
     */
    private List<CczqMessage>  data = new ArrayList<>();
    private ListView listview;

    private CczqMessageListAdapter adapter;
    private CczqMessageColumn column;

    private String title = "";
    private String columnId = "";

    /**
     * Page to request next. A value of 1 means the request is a refresh. It is reset to 1 before
     * every refresh and advanced only after a page that returned items.
     */
    private int pageNo = 1;
    private int count = 0;

    /**
     * Looked up only when the column's extras allow reading all, so it stays null otherwise.
     */
    private View bntRead;

    private TextView  noDataDesView;
    private ImageView noDataImageView;

    private SwipeRefreshView mSwipeRefreshView;
    private View failedLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_cczq_message_list);

        // Guards against registering twice. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = this;

        titleTV = findViewById(R.id.titleTV);

        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.srv);
        failedLayout = findViewById(R.id.cczq_id_xjb_income_get_data_failed);

        noDataDesView = findViewById(R.id.cczq_id_xjb_no_data_tips);
        noDataImageView = findViewById(R.id.cczq_id_xjb_no_data_image);
        listview = findViewById(R.id.list_view);

        // Runs after every view lookup above, because initData writes to titleTV and the refresh
        // view and may switch the visible layout.
        initData();

    }

    private void initData(){
        // If there is no "column" extra, initData returns before wiring any listener or request,
        // so the screen stays blank.
        column = (CczqMessageColumn)getIntent().getSerializableExtra("column");

        if(column == null){
            return;
        }
        columnId = column.getCid();
        title = column.getName();

        // Without a column id no request can be made, so the error layout is shown instead.
        if(TextUtils.isEmpty(columnId)){
            ToastUtil.show(mContext.getResources().getString(R.string.share_data_error));
            showViewByType(ViewShowType.DATA_ERROR);
            return;
        }
        titleTV.setText(title);

        // readAll starts as true. If the extras are absent, or the "readAll" key is missing,
        // reading or unboxing it throws; the catch keeps the default, so the button shows unless
        // extras explicitly set false.
        JSONObject jsonObject = JSON.parseObject(column.getExtras());
        boolean readAll = true;
        try {
            readAll = jsonObject.getBoolean("readAll");
        }catch (Exception e){
            LogUtils.e("数据解析错误");
        }
        if(readAll){
            bntRead = (RelativeLayout)findViewById(R.id.bnt_read);
            bntRead.setVisibility(View.VISIBLE);
            bntRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation first. Only the positive button calls
                    // setMessageListRead; the negative button just closes the dialog.
                    CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.message_read_tip));
                    builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setMessageListRead();
                        }
                    });
                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    CczqCustomDialog customDialog = builder.create();
                    customDialog.show();

                }
            });
        }

        //设置加载更多监听事件
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Leaves pageNo as it is, because after each non-empty page it already points at
                // the next page to load.
                getMessageList(false);
            }
        });

       //设置刷新事件监听事件
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes getMessageList treat this request as a refresh that
                // replaces the list.
                pageNo = 1;
                getMessageList(false);
            }
        });
        //设置刷新item个数
        mSwipeRefreshView.setItemCount(10);

        showCacheData();

        //开始网络请求
        pageNo = 1;
        getMessageList(true);


    }

    private void showCacheData(){
    }



    /**
     * 从网络获取消息列表
     * @param showProgress 是否显示加载框
     */
    private void getMessageList(boolean showProgress) {

        // Refresh versus load-more is decided from pageNo at call time. It is copied into
        // finalIsRefresh so the callback uses the mode that was current when the request was sent.
        boolean isRefresh = pageNo == 1 ? true : false;

        // A progress dialog is shown only when the caller asks for one and no dialog is already
        // up. The initial load and the retry ask for one; pull gestures do not.
        if (!DialogHelp.isShowing()&&showProgress) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }

        // Hides any earlier empty or failure screen before the request. Failure or an empty
        // refresh can switch it back.
        showViewByType(ViewShowType.NORMAL_DATA);

        boolean finalIsRefresh = isRefresh;
        CczqMessageHelp.getMessageList(columnId, pageNo, new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onError(String code, String msg) {
                ToastUtil.show(msg);
                // A failed refresh swaps the list for the retry screen. A failed load-more only
                // stops the loading indicator and keeps the rows already loaded.
                if (finalIsRefresh){
                    showViewByType(ViewShowType.FAILED_GET_DATA);
                    mSwipeRefreshView.setRefreshing(false);
                }
                else
                    mSwipeRefreshView.setLoading(false);

                DialogHelp.dismiss();

                LogUtils.e(">>>>>>> 网络请求 出错");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                if (finalIsRefresh){
                    mSwipeRefreshView.setRefreshing(false);
                }
                else {
                    mSwipeRefreshView.setLoading(false);
                }
                DialogHelp.dismiss();

                List<CczqMessage> dataList = new ArrayList<>();

                // The response is parsed only when it is present and has a non-empty "count".
                // Otherwise dataList stays empty, and on a refresh that leads to the no-data
                // screen.
                if(!(jsonObject == null||TextUtils.isEmpty(jsonObject.getString("count")))){

                    JSONArray jsonArray = jsonObject.getJSONArray("dataList");

                    // Integer.valueOf throws NumberFormatException for a non-numeric count, and
                    // that exception is not caught here.
                    count = Integer.valueOf(jsonObject.getString("count"));
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i< jsonArray.size(); i++) {
                            JSONObject jsonItem = jsonArray.getJSONObject(i);
                            // Items without a bMsgCode are dropped, because that code is what
                            // setMessageListRead sends to mark a message read.
                            if(TextUtils.isEmpty(jsonItem.getString("bMsgCode"))){
                                continue;
                            }

                            // The message body is built from the item's "content" string. The code
                            // and read flag from the item itself are then set on top of it.
                            CczqMessage message  = CczqMessageHelp.extras2Message(jsonItem.getString("content"));
                            message.setbMsgCode(jsonItem.getString("bMsgCode"));
                            message.setIsread(jsonItem.getBooleanValue("isread"));
                            dataList.add(message);
                        }

                        //缓存数据
                        if(finalIsRefresh){
                            // Only first-page results are cached, keyed by column. For example,
                            // column id "12" is stored under "message_list_12".
                            TdxApp.getACache().put("message_list_" + columnId, JSON.toJSONString(dataList));
                        }

                        // An empty or missing dataList leaves pageNo unchanged, so the next
                        // load-more asks for the same page again.
                        pageNo++;

                    }

                }

                showMessageView(finalIsRefresh,dataList);
            }
        });

    }


    private void showMessageView(boolean isRefresh,List<CczqMessage> dataList) {

        // The adapter is created on the first response and built over data. Item clicks pass the
        // row, the column title and the row position to the detail screen.
        if(adapter == null){
            adapter = new CczqMessageListAdapter(mContext,data);
            adapter.setMessageListener(new CczqMessageListAdapter.MessageListener() {
                @Override
                public void OnItemClick(int position) {
                    Intent intent = new Intent(mContext,CczqMessageDetailActivity.class);
                    intent.putExtra("message",data.get(position));
                    intent.putExtra("ColumnName",title);
                    intent.putExtra("position",position);
                    mContext.startActivity(intent);
                }
            });
            listview.setAdapter(adapter);
        }

        // A non-empty refresh replaces every row. An empty refresh shows the no-data screen but
        // leaves the old rows in data. An empty load-more changes nothing.
        if(isRefresh){
            if (dataList != null && dataList.size() != 0) {
                data.clear();
                data.addAll(dataList);
                adapter.replaceAll(dataList);
            }else {
                showViewByType(ViewShowType.NO_DATA);
            }
        }else {
            if(dataList!= null && dataList.size() != 0){
                data.addAll(dataList);
                adapter.addAll(dataList);
            }
        }

    }

    /**
     * Delivered on the main thread so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//UI线程
    public void onEvent(CczqMessageEvent event){
        LogUtils.d("type=" + event.getCurType()+ ",result=" + event.getResult());

        String curType = event.getCurType();
        try {
            switch (curType){
                case "MESSAGE_READ":
                    // For MESSAGE_READ the result is a row index; a negative value is ignored. Any
                    // exception is swallowed, such as a non-int result (including the "" this
                    // class posts itself), an index out of range, or a null type in the switch.
                    int result = (int)event.getResult();
                    if(result > -1){
                       this.data.get(result).setIsread(true);
                       adapter.notifyDataChanged();
                    }
                    break;
            }
        }catch (Exception e){}

    }

    /**
     * 根据数据状态显示相应页面
     */
    private void showViewByType(ViewShowType type) {
        // The layout toggles between the refresh list and failedLayout. Each case also sets the
        // text and image to show in that layout.
        LogUtils.d(title + ",type=" + type);
        switch (type) {
            case NO_DATA://无数据,空数据
                failedLayout.setVisibility(View.VISIBLE);
                noDataDesView.setText(mContext.getResources().getText(R.string.message_no_data));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_blank));
                mSwipeRefreshView.setVisibility(View.GONE);

                // Replaces any retry listener left by FAILED_GET_DATA, so tapping the empty screen
                // does nothing.
                failedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;

            case NORMAL_DATA://数据正常
                failedLayout.setVisibility(View.GONE);
                mSwipeRefreshView.setVisibility(View.VISIBLE);
                break;

            case DATA_ERROR://参数错误
                failedLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshView.setVisibility(View.GONE);
                noDataDesView.setText(mContext.getResources().getText(R.string.share_data_error));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                break;

            case FAILED_GET_DATA://获取数据失败
                failedLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshView.setVisibility(View.GONE);
                noDataDesView.setText(mContext.getResources().getText(R.string.title_get_data_failed));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                failedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the failure screen retries from page 1 and shows the progress
                        // dialog.
                        pageNo = 1;
                        getMessageList(true);
                    }
                });

                break;

            default:
                break;

        }
    }

    private void delMessageAll(){
        CczqMessageHelp.deleMessages(columnId, new CczqMessageHelp.MessageCallBackListener() {


            @Override
            public void onError(String errCode, String msg) {
                ToastUtil.show(mContext.getResources().getString(R.string.message_del_tip1));
                LogUtils.e(">>>>>>> 网络请求 出错,删除失败");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // On success the rows are cleared locally, the empty screen is shown, and other
                // subscribers are told through a MESSAGE_DELETE event.
                data.clear();
                adapter.clear();
                showViewByType(ViewShowType.NO_DATA);
                EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_DELETE",""));
            }
        });
    }

    private void setMessageListRead(){
        // Returns before any request when nothing has loaded yet, or, below, when every loaded row
        // is already read.
        if(adapter== null  || data.size() == 0){
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size();i++){
            if(!data.get(i).isIsread()){
                list.add(data.get(i).getbMsgCode());
            }
        }
        if(list.size() == 0){
            return;
        }


        CczqMessageHelp.setMessageListRead(list, new CczqMessageHelp.MessageCallBackListener() {


            @Override
            public void onError(String errCode, String msg) {
                ToastUtil.show(mContext.getResources().getString(R.string.message_del_tip1));
                LogUtils.e(">>>>>>> 网络请求 出错,删除失败");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Marks only the loaded local copies as read once the server accepts, then
                // refreshes the list and announces MESSAGE_READ with an empty result.
                for (int i = 0; i < data.size(); i++) {
                    if(!data.get(i).isIsread()){
                        data.get(i).setIsread(true);
                    }
                }
                adapter.notifyDataChanged();
                EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_READ",""));
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so EventBus no longer delivers events to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * 页面显示类型
     */
    private enum ViewShowType {
        NO_DATA, //无数据
        NORMAL_DATA,//正常数据
        FAILED_GET_DATA, //获取数据失败
        DATA_ERROR //数据出错
    }

    /**
     * 获取数据类型
     */
    private enum GetDataType {
        REFRESH, //刷新
        LOAD_MORE, //加载更多
        CLICK //点击
    }
}
