/*
 * Shows one message column as a paged, pull-to-refresh list that can be marked read in bulk.
 * InitView inflates the layout, registers with EventBus and calls initData. initData reads the
 * current account's cached column, sets the title, the mark-all-read button and the disclaimer,
 * then requests page 1. getMessageList fetches the page named by pageNo, parses it and passes it
 * to showMessageView, which keeps the field data and the adapter in step. Row taps either open a
 * linked page after account checks or start the detail screen, MESSAGE_READ events mark one row
 * read, and ExitView unregisters from EventBus.
 */
package com.zaldetro.app.activity.messageCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.adapter.CczqMessageListAdapter;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqTJDHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.SkinUtil;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.zaldetro.app.view.DialogHelp;
import com.zaldetro.app.view.SwipeRefreshView;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CczqMessageListActivity extends UIViewBase {
    private Context mContext;
    private TextView titleTV;
    private View bntBack;
    private View failedLayout;
    private ListView listview;
    private View bntRead;
    private TextView tvDisclaimer;
    private TextView noDataDesView; //无数据提醒消息
    private ImageView noDataImageView; //无数据图片

    /**
     * Passed to the adapter when it is created; row taps and read events index into it by list
     * position, so every change is mirrored to the adapter through replaceAll, addAll or
     * notifyDataChanged.
     */
    private List<CczqMessage> data = new ArrayList<>();
    private String title = "";
    private String columnId = "";
    private CczqMessageColumn column;

    /**
     * Next page to request, starting at 1. It is reset to 1 before every refresh and advanced only
     * after a response whose dataList had at least one entry.
     */
    private int pageNo = 1;
    private int count = 0;
    private CczqMessageListAdapter adapter;
    private SwipeRefreshView mSwipeRefreshView;
    /**
     * Cut-off for the inline disclaimer in chars, counting the two full-width spaces that are put
     * in front of it.
     */
    private final int DISCLAIMER_MAX_LENGTH = 100;//免责声明显示的长度

    public CczqMessageListActivity(Context context) {
        super(context);
    }

    /**
     * 窗口初始化
     */
    public View InitView(Handler pHandler, Context pContext) {
        super.InitView(pHandler, pContext);
        mContext = pContext;
        // EventBus throws if the same subscriber is registered twice, so a repeated InitView must
        // not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View mainView = LayoutInflater.from(pContext).inflate(R.layout.activity_cczq_message_list, null);
        titleTV = (TextView) mainView.findViewById(R.id.titleTV);
        bntBack = (RelativeLayout) mainView.findViewById(R.id.titleImgLeft);
        mSwipeRefreshView = (SwipeRefreshView) mainView.findViewById(R.id.srv);
        failedLayout = mainView.findViewById(R.id.cczq_id_xjb_income_get_data_failed);//失败或没数据时显示
        noDataDesView = (TextView) mainView.findViewById(R.id.cczq_id_xjb_no_data_tips);//无数据提示
        noDataImageView = (ImageView) mainView.findViewById(R.id.cczq_id_xjb_no_data_image);//无数据的图片
        listview = (ListView) mainView.findViewById(R.id.list_view);
        bntRead = (RelativeLayout) mainView.findViewById(R.id.bnt_read);
        tvDisclaimer = mainView.findViewById(R.id.tv_disclaimer);
        RelativeLayout titleBg= (RelativeLayout) mainView.findViewById(R.id.titleBg);
        titleBg.setBackgroundColor(SkinUtil.getSkinColor());
        bntBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CczqTdxHelp.tdxFuncCall("ReturnToSuperior", "ReturnToSuperior", "", null);
            }
        });
        // initData writes to titleTV, bntRead, tvDisclaimer and mSwipeRefreshView, so it has to
        // run after all the findViewById calls above.
        initData();
        SetShowView(mainView);
        return mainView;
    }

    /**
     * 程序运行
     */
    public void tdxActivity() {
        super.tdxActivity();
    }

    /**
     * 程序退出
     */
    public void ExitView() {
        super.ExitView();
        // Pairs with the guarded registration in InitView, so the screen stops receiving message
        // events once it exits.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The column is cached under the account number plus "_Column". If it is missing, the
        // method returns before any listener or request is set up, leaving an untitled, empty
        // screen.
        column = (CczqMessageColumn) TdxApp.getACache().getAsObject(CczqMessageHelp.getAccountNo() + "_Column");
        if (column == null) {
            return;
        }
        columnId = column.getCid();
        title = column.getName();
        // A column without an id cannot be queried, so the error view is shown and no request is
        // made.
        if (TextUtils.isEmpty(columnId)) {
            ToastUtil.show(mContext.getResources().getString(R.string.share_data_error));
            showViewByType(ViewShowType.DATA_ERROR);
            return;
        }
        titleTV.setText(title);
        JSONObject jsonObject = JSON.parseObject(column.getExtras());
        // These defaults survive any exception below. A missing readAll key fails on unboxing
        // before disclaimer is read, so readAll stays true and no disclaimer is shown even if the
        // extras contain one.
        boolean readAll = true;
        String discriminat = "";
        try {
            readAll = jsonObject.getBoolean("readAll");
            discriminat = jsonObject.getString("disclaimer");
        } catch (Exception e) {
            LogUtils.e("数据解析错误");
        }
        // The mark-all-read button only appears when readAll is true, and it asks for confirmation
        // before calling setMessageListRead.
        if (readAll) {
            bntRead.setVisibility(View.VISIBLE);
            bntRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.message_read_tip)).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    setMessageListRead();

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            });
        }
        //判断是否需要局部显示免责声明
        if (!TextUtils.isEmpty(discriminat)) {
            tvDisclaimer.setVisibility(View.VISIBLE);
            // With the prefix, a 97-char disclaimer becomes 99 chars and is shown whole. A 98-char
            // one becomes 100 chars and takes the truncated branch.
            String finalDisclaimer = "　　" + discriminat;//前面加两个空格
            if (finalDisclaimer.length() < DISCLAIMER_MAX_LENGTH) {
                tvDisclaimer.setText(finalDisclaimer);
            } else {
                // Keeps the first 100 chars and appends the view-all text. The span runs from
                // index 100 to the end, so only that appended text is clickable, and tapping it
                // shows the full disclaimer in a dialog.
                String shortDisclaimer = finalDisclaimer.substring(0, DISCLAIMER_MAX_LENGTH) + "【查看全部】";
                Spannable spannableString = Spannable.Factory.getInstance().newSpannable(shortDisclaimer);
                spannableString.setSpan(new ClickableSpan() {
                    public void onClick(View widget) {
                        CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(mContext);
                        builder.setTitle(mContext.getResources().getString(R.string.column_disclaimer))
                                .setMessage(finalDisclaimer)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }, DISCLAIMER_MAX_LENGTH, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDisclaimer.setText(spannableString);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                tvDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo already points at the next page, so load-more just requests it, without a
                // progress dialog.
                getMessageList(false);
            }
        });

        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 is what makes getMessageList treat this as a refresh: the list is
                // replaced and the page is cached.
                pageNo = 1;
                getMessageList(false);
            }
        });

        mSwipeRefreshView.setItemCount(10);
        pageNo = 1;
        // Only the first load and the failure-retry show the progress dialog.
        getMessageList(true);
    }

    /**
     * 消息列表请求数据，第一页时为刷新动作
     *
     * @param showProgress 是否显示加载框
     */
    private void getMessageList(boolean showProgress) {
        // Refresh mode is inferred from pageNo alone, so callers must set pageNo before calling.
        // Any request for page 1 replaces the list.
        boolean isRefresh = pageNo == 1;
        // Skips creating a dialog when one is already on screen.
        if (!DialogHelp.isShowing() && showProgress) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }
        // Hides any earlier no-data or failure view while the request runs, so a retry starts from
        // the list view.
        showViewByType(ViewShowType.NORMAL_DATA);
        // Captured when the request is sent, so the callback stops the right indicator (refreshing
        // or loading) even if pageNo has changed by then.
        boolean finalIsRefresh = isRefresh;
        CczqMessageHelp.getMessageList(columnId, pageNo, new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                // A failed refresh swaps in the failure view with tap-to-retry. A failed load-more
                // only stops the loading indicator and keeps the rows already shown.
                if (finalIsRefresh) {
                    showViewByType(ViewShowType.FAILED_GET_DATA);
                    mSwipeRefreshView.setRefreshing(false);
                } else {
                    mSwipeRefreshView.setLoading(false);
                }
                DialogHelp.dismiss();
                LogUtils.e(">>>>>>> 网络请求 出错");
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (finalIsRefresh) {
                    mSwipeRefreshView.setRefreshing(false);
                } else {
                    mSwipeRefreshView.setLoading(false);
                }
                DialogHelp.dismiss();
                List<CczqMessage> list = new ArrayList<>();
                // A null result, or one without count, leaves list empty; on a refresh that leads
                // to the no-data view.
                if (result != null && !TextUtils.isEmpty(result.getString("count"))) {
                    JSONArray jsonArray = result.getJSONArray("dataList");
                    count = Integer.valueOf(result.getString("count"));
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject resultObject = jsonArray.getJSONObject(i);
                            // Entries without a bMsgCode are dropped. The rest are built from
                            // their content JSON, and isread defaults to false when missing.
                            if (!TextUtils.isEmpty(resultObject.getString("bMsgCode"))) {
                                CczqMessage cczqMessage = CczqMessageHelp.extras2Message(resultObject.getString("content"));
                                cczqMessage.setbMsgCode(resultObject.getString("bMsgCode"));
                                cczqMessage.setIsread(resultObject.getBooleanValue("isread"));

                                list.add(cczqMessage);
                            }
                        }

                        if (finalIsRefresh) {
                            // Only the first page is cached, as JSON, under "message_list_" plus
                            // the column id.
                            TdxApp.getACache().put("message_list_" + columnId, JSON.toJSONString(list));
                        }
                        // For example, a first page with ten entries moves pageNo to 2 for the
                        // next load-more. An empty dataList leaves pageNo alone, so the same page
                        // is asked for again. A page whose entries were all dropped still advances
                        // it.
                        ++pageNo;
                    }
                }
                showMessageView(finalIsRefresh, list);
            }
        });
    }

    /**
     * 显示消息群
     *
     * @param isRefresh 当行为刷新动作时，替换所有
     */
    private void showMessageView(boolean isRefresh, List<CczqMessage> data) {
        // The adapter is created and bound once, on the first response, so row taps cannot occur
        // before data exists.
        if (adapter == null) {
            adapter = new CczqMessageListAdapter(mContext, this.data);
            adapter.setMessageListener(new CczqMessageListAdapter.MessageListener() {
                @Override
                public void OnItemClick(int position) {
                    CczqMessage cczqMessage = CczqMessageListActivity.this.data.get(position);
                    LogUtils.d("message=" + cczqMessage.toString());
                    // Only messages whose jumpParam has business_type "jpush_jump_business_3" take
                    // this path. They open jump_url instead of the detail screen.
                    if (!cczqMessage.isEmpty() && !TextUtils.isEmpty(cczqMessage.getJumpParam())) {
                        LogUtils.d("message 1=" + cczqMessage.toString());
                        JSONObject jsonObject = JSON.parseObject(cczqMessage.getJumpParam());
                        if (jsonObject != null && jsonObject.containsKey("business_type")
                                && jsonObject.getString("business_type").equals("jpush_jump_business_3")) {
                            final String url = jsonObject.getString("jump_url");
                            String clientId = cczqMessage.getClientId();
                            String accountNo = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
                            // If the message is bound to a client id and no account is logged in,
                            // login is started and the page opens only if an account number exists
                            // afterwards.
                            if (!TextUtils.isEmpty(clientId) && TextUtils.isEmpty(accountNo)) {
                                //登录到对应的客户号
                                CczqTdxHelp.callLogin("", new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                                        if (!TextUtils.isEmpty(CczqAccountHelp.getInstance().getAccountModel().getAccountNo())) {
                                            CczqTJDHelp.openTJDPage(url);
                                        }
                                    }
                                });
                            } else if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(accountNo) && !TextUtils.equals(clientId, accountNo)) {
                                ToastUtil.show("客户号为" + clientId + "的用户才能阅读该消息！");
                            } else if (!TextUtils.isEmpty(accountNo)){
                                CczqTJDHelp.openTJDPage(url);
                            }
                            // Returning here means this business type never reaches the detail
                            // screen, even when none of the branches above opened anything, for
                            // example with no client id and no logged-in account.
                            return;
                        }
                    }
                    // The detail screen receives the tapped message, the column title and the
                    // row's index in data.
                    Intent intent = new Intent(mContext, CczqMessageDetailActivity.class);
                    intent.putExtra("message", CczqMessageListActivity.this.data.get(position));
                    intent.putExtra("ColumnName", title);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
            listview.setAdapter(adapter);
        }
        if (isRefresh) {
            // An empty refresh shows the no-data view but leaves the old rows in data and the
            // adapter; only the list view is hidden.
            if (data == null || data.size() == 0) {
                showViewByType(ViewShowType.NO_DATA);
            } else {
                this.data.clear();
                this.data.addAll(data);
                adapter.replaceAll(data);
            }
        } else if (data != null && data.size() != 0) {
            this.data.addAll(data);
            adapter.addAll(data);
        }
    }

    /**
     * Delivered on the main thread because it updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CczqMessageEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        try {
            switch (event.getCurType()) {
                case "MESSAGE_READ":
                    // The result must be an Integer row index. Any other result, such as the empty
                    // string posted by setMessageListRead, throws on the cast and is ignored by
                    // the empty catch. Index -1 is ignored as well.
                    int position = (Integer) event.getResult();
                    if (position > -1) {
                        data.get(position).setIsread(true);
                        adapter.notifyDataChanged();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * 按类型切换列表与提示视图
     */
    private void showViewByType(ViewShowType viewShowType) {
        LogUtils.d(title + ",type=" + viewShowType);
        switch (viewShowType) {
            case NO_DATA:
                failedLayout.setVisibility(View.VISIBLE);
                noDataDesView.setText(mContext.getResources().getText(R.string.message_no_data));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_blank));
                mSwipeRefreshView.setVisibility(View.GONE);
                // An empty click listener replaces the retry listener that the failure state may
                // have set, so tapping the no-data view does nothing.
                failedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case NORMAL_DATA:
                failedLayout.setVisibility(View.GONE);
                mSwipeRefreshView.setVisibility(View.VISIBLE);
                break;
            case FAILED_GET_DATA:
                failedLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshView.setVisibility(View.GONE);
                noDataDesView.setText(mContext.getResources().getText(R.string.title_get_data_failed));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));
                failedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry starts again from page 1 with the progress dialog, as the
                        // first load does.
                        pageNo = 1;
                        getMessageList(true);
                    }
                });
                break;
            case DATA_ERROR:
                failedLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshView.setVisibility(View.GONE);
                noDataDesView.setText(mContext.getResources().getText(R.string.share_data_error));
                noDataImageView.setBackground(mContext.getResources().getDrawable(R.drawable.cczq_query_data_failed));

            default:
                break;
        }
    }

    /**
     * 清空所有消息
     * */
    private void delMessageAll() {
        CczqMessageHelp.deleMessages(columnId, new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.show(mContext.getResources().getString(R.string.message_del_tip1));
                LogUtils.e(">>>>>>> 网络请求 出错,删除失败");
            }

            @Override
            public void onSuccess(JSONObject result) {
                data.clear();
                adapter.clear();
                showViewByType(ViewShowType.NO_DATA);
                EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_DELETE", ""));

            }
        });
    }

    /**
     * 设置所有消息全部已读
     * */
    private void setMessageListRead() {
        // Nothing to do before the first response or when the list is empty.
        if (adapter == null || data.size() == 0) return;
        List<String> codes = new ArrayList<>();
        // The collected codes are only used to check whether anything is unread; the request
        // itself marks the whole column by id.
        for (int i = 0; i < data.size(); ++i) {
            if (!data.get(i).isIsread()) {
                codes.add(data.get(i).getbMsgCode());
            }
        }

        if (codes.size() == 0) return;

        if (!DialogHelp.isShowing()) {
            DialogHelp.createProgressDialog(mContext, 0, "").show();
        }
        CczqMessageHelp.setColumnRead(columnId, new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                DialogHelp.dismiss();
                ToastUtil.show(mContext.getResources().getString(R.string.message_del_tip1));
                LogUtils.e(">>>>>>> 网络请求 出错,删除失败");
            }

            @Override
            public void onSuccess(JSONObject result) {
                DialogHelp.dismiss();
                // Rows are marked read locally only after the server confirms, so a failed request
                // leaves them unread.
                for (int i = 0; i < data.size(); ++i) {
                    if (!data.get(i).isIsread()) {
                        data.get(i).setIsread(true);
                    }
                }

                adapter.notifyDataChanged();

                // Posts MESSAGE_READ with an empty result; this screen's own onEvent handler
                // cannot use it as a row index.
                EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_READ", ""));
            }
        });
    }

    private void showCacheData() {
    }

    /**
     * Screen states used by showViewByType: the list itself, no data, a failed request with
     * tap-to-retry, or a column without an id.
     */
    private enum ViewShowType {
        NO_DATA,
        NORMAL_DATA,
        FAILED_GET_DATA,
        DATA_ERROR;
    }

    private enum GetDataType {
        REFRESH,
        LOAD_MORE,
        CLICK;
    }
}
