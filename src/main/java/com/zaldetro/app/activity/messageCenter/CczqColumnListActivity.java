package com.zaldetro.app.activity.messageCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.adapter.CczqColumnListAdapter;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.frame.eventbus.event.IMCCInfoEvent;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.SkinUtil;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Column list screen built as a UIViewBase. It shows the cached column list at once, then replaces
 * it with the server's list.
 */
public class CczqColumnListActivity extends UIViewBase{
    private List<CczqMessageColumn> data = new ArrayList<>();
    private CczqColumnListAdapter adapter;
    private ListView listview;
    private TextView tvDesc,tvBtn,tvTitle,tvunread;
    private RelativeLayout rltnBntCustomerService;
    private RelativeLayout rlOpenNotification;
    private View viewLine;
    private View bntBack,bntSetting;
    Context context;

    public CczqColumnListActivity(Context context){
		super(context);
    }
	
    @Override
    public View InitView(Handler viewHandler, Context context) {
        super.InitView(viewHandler, context);
		this.context=context;
        // Guarded because EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View vLayout= LayoutInflater.from(context).inflate(
                R.layout.activity_cczq_column_list, null);

        tvunread = (TextView) vLayout.findViewById(R.id.tv_unread);
        tvTitle = (TextView) vLayout.findViewById(com.syvitix.tdxhq.R.id.tv_title);
        tvDesc = (TextView) vLayout.findViewById(R.id.tv_desc);
        tvBtn = (TextView) vLayout.findViewById(R.id.tv_btn);
        rltnBntCustomerService = (RelativeLayout) vLayout.findViewById(R.id.rl_btn_customer_service);
        viewLine = (View) vLayout.findViewById(com.syvitix.tdxhq.R.id.view_line);
        listview = (ListView) vLayout.findViewById(R.id.list_view);
        rlOpenNotification = (RelativeLayout) vLayout.findViewById(R.id.rl_open_notification);
        bntBack = (RelativeLayout) vLayout.findViewById(R.id.titleImgLeft);
        bntSetting = (RelativeLayout) vLayout.findViewById(R.id.bnt_setting);
        RelativeLayout rlTitleBg = (RelativeLayout) vLayout.findViewById(R.id.titleBg);
        rlTitleBg.setBackgroundColor(SkinUtil.getSkinColor());
        bntBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CczqTdxHelp.tdxFuncCall("ReturnToSuperior","ReturnToSuperior","",null);
            }
        });

        bntSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext.getApplicationContext(), CczqColumnMangerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        // The header is filled first. The cached list is shown before the network request so the
        // screen is not empty while it loads.
        setCustomerService();
        setColumnListFromLocal();
        getColumnList();

        SetShowView(vLayout);

        //请求未读消息数
        CczqMessageHelp.getUnreadNum(context);
      return vLayout;
    }
	
	/**
	 * Checked on every call, so after the user returns from system settings the banner matches the
	 * current notification permission.
	 */
	@Override
	public void tdxActivity()
	{
	    super.tdxActivity();
	    LogUtils.d(">>>>>>界面状态监听");
        if (!NotificationManagerCompat.from(mContext).areNotificationsEnabled()){
            rlOpenNotification.setVisibility(View.VISIBLE);
            // The banner and the divider line are shown alternately, never both.
            viewLine.setVisibility(View.GONE);
            rlOpenNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CczqMessageHelp.gotoNotificationSettings(context);
                }
            });
        }else {
            rlOpenNotification.setVisibility(View.GONE);
            viewLine.setVisibility(View.VISIBLE);
        }
	}
	
   @Override
    public void ExitView() {
        super.ExitView();
        // Unregistered on exit so a closed view receives no more message events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only a non-empty cached string is parsed. Otherwise data and the adapter are left untouched.
     */
    private void setColumnListFromLocal(){
        String columnString = TdxApp.getACache().getAsString("columnString");
        if (!TextUtils.isEmpty(columnString)){
            data = JSON.parseArray(columnString, CczqMessageColumn.class);
            showColumnListView();
        }
    }

    private void getColumnList(){
        // Message events can trigger refreshes in quick succession, so a new progress dialog is
        // created only when none is showing. Both callbacks dismiss it.
        if (!DialogHelp.isShowing()) {
            DialogHelp.createProgressDialog(context, 0, "").show();
        }
        CczqMessageHelp.getSubscribedColumns(new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onError(String et, String emsg) {
                DialogHelp.dismiss();
                ToastUtil.show(emsg);
            }

            @Override
            public void onSuccess(JSONObject object) {
                DialogHelp.dismiss();
                if (object != null){
                    // A missing or empty "columns" is cached as "", which makes the next cached
                    // load skip. The list already in data is shown again unchanged.
                    String columns = TextUtils.isEmpty(object.getString("columns"))?"":object.getString("columns");
                    TdxApp.getACache().put("columnString",columns);

                    if (!TextUtils.isEmpty(columns)){
                        data = JSON.parseArray(columns, CczqMessageColumn.class);

                    }

                    showColumnListView();

                    //请求各个专栏未读消息数
                    CczqMessageHelp.unreadNumFromColumn(mContext,data);

                }else{
                    LogUtils.e(">>>>返回数据有误");
                }
            }
        });
    }

    private void showColumnListView(){
        // Sorts data in place, so click indexes refer to the sorted order.
        Collections.sort(data, CczqMessageHelp.COMPARATOR);
        // The adapter is built once. Later refreshes hand the new list to it on the list view's
        // queue.
        if (adapter == null){
            adapter = new CczqColumnListAdapter(context,data);
            adapter.setColumnListener(new CczqColumnListAdapter.ColumnListener() {
                @Override
                public void OnItemClick(int index) {
                    // 缓存所选专栏后跳转到消息列表
                    TdxApp.getACache().put(CczqMessageHelp.getAccountNo()+"_Column",data.get(index));
                    CczqTdxHelp.callBase("cczq_message_list", new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {

                        }
                    });

                }
            });
            listview.setAdapter(adapter);
        }else{
            listview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.replaceAll(data);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMCCInfoEvent event) {
        LogUtils.d("type="+event.getCurType()+",result="+event.getResult());

        // Types "0" and "1" refresh the header. For "-1" the result is a String shown as a toast.
        switch (event.getCurType()){
            case "0":
            case "1":
                setCustomerService();
                break;

            case "-1":
                ToastUtil.show((String) event.getResult());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CczqMessageEvent event) {
        LogUtils.d("type="+event.getCurType()+",result="+event.getResult());
        try {
            // Any message change reloads the columns from the server. Exceptions here are
            // swallowed.
            switch (event.getCurType()){
                case "MESSAGE_RECEIVED":
                case "MESSAGE_READ":
                case "MESSAGE_DELETE":
                case "MESSAGE_COLUMN":
                    getColumnList();
                    break;
            }
        }catch (Exception e){ }

    }


    /**
     * 专栏头部视图
     */
    private void setCustomerService(){
        // A flag stored under the account number equal to "1" means a reply is waiting. Its text
        // is stored under the account number plus "_des".
        String chat = TdxApp.getACache().getAsString(CczqMessageHelp.getAccountNo());
        if (!TextUtils.isEmpty(chat) && chat.equals("1")){
            String content = TdxApp.getACache().getAsString(CczqMessageHelp.getAccountNo()+"_des");
            tvDesc.setText(content);
            tvTitle.setText(mContext.getText(R.string.message_have_reply));
            tvBtn.setText(mContext.getText(R.string.message_look_over_1));
            tvunread.setVisibility(View.VISIBLE);
        }else {
            tvDesc.setText(mContext.getText(R.string.message_no_reply_2));
            tvTitle.setText(mContext.getText(R.string.message_no_reply));
            tvunread.setVisibility(View.GONE);
            tvBtn.setText(mContext.getText(R.string.message_look_over));
        }

        // Set on every call; setOnClickListener replaces the previous listener.
        rltnBntCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCustomerService();
            }
        });

    }

    private void gotoCustomerService() {
    }

}
