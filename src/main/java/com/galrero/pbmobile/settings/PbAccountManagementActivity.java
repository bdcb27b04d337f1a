/*
 * Lists the cloud-trade bindings of login type "6" trade accounts and lets the user bind the
 * logged-in account or unbind a bound one. Every refresh goes through findBinds, which posts a
 * delayed query to PbBindAccountManager and replaces the list adapter with the result. findBinds
 * runs on create, on a "bind_complete" broadcast, and after every bind or unbind callback. Binding
 * needs a cloud-trade URL and a logged-in type "6" trade session; without the session a trade
 * login page opens instead. The handler and the receiver are set up here and released in
 * onDestroy.
 */
package com.galrero.pbmobile.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.trade.login.PbTradeLoginActivity;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.BindUserInfo;
import com.galrero.uimanager.data.cloudtrade.BindingProgress;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class PbAccountManagementActivity extends PbBaseActivity {


    ListView account_list;
    TextView account_bind_account;
    /**
     * Blocks a second unbind request while one is running; it is set once the user confirms and is
     * cleared in both unbind callbacks.
     */
    boolean unbinding = false;
    BroadcastReceiver receiver;
    /**
     * Request codes passed to showLoginPage: one for logging in the current account, one for
     * logging in another account.
     */
    private static final int TRADE_LOGIN = 2028;
    private static final int TRADE_LOGIN_OTHER = 2030;
    /**
     * Created lazily by findBinds and nulled in onDestroy; the posted query checks it for null
     * before running.
     */
    Handler handler;

    @Override
    protected String getStatisticsTitle() {
        return this.getString(R.string.IDS_STATISTICS_ACCOUNT_MANAGER);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_my_account_setting_activity);
        initView();
        initData();

        // Any "bind_complete" broadcast reloads the list without a progress dialog; the receiver
        // is kept so onDestroy can unregister it.
        receiver = PbBroadcast.getInstance().register(this, "bind_complete", (context, intent) -> {
            findBinds(false);
        });
    }

    @Override
    protected void onDestroy() {
        PbBroadcast.getInstance().unRegisterBroadcast(this, receiver);
        if (handler != null) {
            // Removes pending delayed queries, and nulling the handler makes any runnable already
            // running bail out.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // Only the first load shows the progress dialog; every later refresh passes false.
        findBinds(true);
    }

    private void initView() {
        processTitle(v -> finish(), getString(R.string.IDS_Account_management));
        account_list = findViewByIdAutoCast(R.id.account_list);


        account_bind_account = findViewByIdAutoCast(R.id.account_bind_account);

        account_bind_account.setOnClickListener(v -> {
            bindAccount();
        });
        PbThemeManager.getInstance().setBackgroundResource(account_bind_account, "pb_layout_corner_3dp_bg");
    }

    private void bindAccount() {
        String url = PbGlobalData.getInstance().getCloudTradeUrl();
        // A null or empty URL means cloud trade is not available, so only an information dialog is
        // shown.
        if (TextUtils.isEmpty(url)) {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setMsg("当前不支持云交易")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确定",  it-> {

                    }).show();
            return;
        }

        // Only the first online cid of login type "6" is checked; with no cid, or trade data not
        // logged in, the login page opens with TRADE_LOGIN.
        ArrayList<Integer> cids = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType("6");
        PbTradeData currentTradeData = null;
        if (cids != null && cids.size() > 0) {
            currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cids.get(0));
        }
        if (currentTradeData == null || !currentTradeData.mTradeLoginFlag){
            showLoginPage(TRADE_LOGIN);
            return;
        }

        // Guards the getAccount call below; the account read here is what addBindingList filters
        // by.
        if (PbJYDataManager.getInstance().getCurrentUser() == null) {
            return;
        }
        String account = PbJYDataManager.getInstance().getCurrentUser().getAccount();
        // If the account is already bound, the user may only bind another account. Otherwise the
        // user can bind this account, bind another account, or cancel.
        if (hasBindedAccount()) {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setMsg("当前交易账号已绑定")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消",  it-> {

                    }).setPositiveButton("绑定其他账号", it ->{
                        showLoginPage(TRADE_LOGIN_OTHER);
                    }).show();
            return;
        } else {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setMsg("绑定当前登录的交易账号吗？")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setButton1("绑定",  it-> {
                        // The listener is set before binding starts, so completion, error and
                        // cancel each reload the list without a progress dialog.
                        PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                            @Override
                            public void onBindingComplete() {
                                findBinds(false);
                            }

                            @Override
                            public void onBindingError(String s, boolean needUnbind) {
                                //绑定云服务失败,查一下绑定
                                PbLog.d("bind error" + s);
                                findBinds(false);
                            }

                            @Override
                            public void onBindingCancel() {
                                findBinds(false);
                            }
                        });
                        //开启绑定
                        PbBindAccountManager.getInstance().startBindingAccount(getBindingProgress("交易账号绑定中..."));
                        // Runs right after binding starts rather than in a callback, so rows for
                        // this account show until the next findBinds replaces the adapter.
                        addBindingList(account);


                    }).setButton2("绑定其他账号",  it-> {
                        showLoginPage(TRADE_LOGIN_OTHER);
                    }).setButton3("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

        }
    }

    private void showLoginPage( int requestCode) {
        Intent intent2Login = new Intent();
        // Login type "6" matches the type used by every bind query in this class.
        intent2Login.putExtra("LOGINTYPE", "6");
        intent2Login.putExtra("JUMPTYPE", 1001);
        intent2Login.putExtra("QUICKTRADE", true);
        intent2Login.putExtra("WITHBACK", true);
        intent2Login.setClass(PbAccountManagementActivity.this, PbTradeLoginActivity.class);
        startActivityForResult(intent2Login, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void addBindingList(String account) {
        // Example: if the manager holds users A, B and C and only A and C have this trade account,
        // the new list is A, C followed by the rows already shown, which are kept unchanged after
        // them.
        LinkedHashSet<BindUserInfo> users = PbBindAccountManager.getInstance().getUsersOfLoginType("6");
        List<Object> bindUserInfos = new ArrayList<>();
        if (users != null){
            for (BindUserInfo userInfo : users) {
                if (userInfo.tradeAccount.equals(account)) {
                    bindUserInfos.add(userInfo);
                }
            }
        }
        List<Object> resultDatas = new ArrayList<>(bindUserInfos);

        // The adapter is null before the first query returns; every adapter set in this class is
        // an AccountAdapter, so the cast holds.
        AccountAdapter currentAdapter = (AccountAdapter) account_list.getAdapter();
        List<Object> datas = currentAdapter == null ? null : currentAdapter.getDatas();
        if (datas != null && !datas.isEmpty()) {
            resultDatas.addAll(datas);
        }
        account_list.setAdapter(new AccountAdapter(this, resultDatas));
        showNoAccount(resultDatas.size() == 0);
    }

    //当前交易账号是否绑定
    private boolean hasBindedAccount() {
        // Status 0 is the value that setState labels with the unbind text and that the row click
        // treats as unbindable.
        return PbBindAccountManager.getInstance().getBindStatus() == 0;
    }

    //解绑
    private void unbind(BindUserInfo bindUserInfo) {
        // Taps are ignored while an unbind is running.
        if (unbinding) return;
        new PbAlertDialog(this).builder()
                .setMsg("解绑后无法使用条件单/止损止盈，是否继续？")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("继续", v -> {
                    // The flag is set only after the user confirms, so cancelling the dialog
                    // leaves it false.
                    unbinding = true;
                    PbBindAccountManager.getInstance().unbindAccount(bindUserInfo , new OnQueryInterface() {
                        @Override
                        public void onQueryOver(List<Object> datas) {
                            unbinding = false;
                            // The manager is told about the successful unbind, with the login
                            // type, type and trade account, before the list reloads.
                            PbBindAccountManager.getInstance().onSuccessfulUnbound(bindUserInfo.loginType, bindUserInfo.type, bindUserInfo.tradeAccount);
                            findBinds(false);
                        }

                        @Override
                        public void onQueryError(Throwable th) {
                            unbinding = false;
                            // On failure the list still reloads so that it shows the server state.
                            Toast.makeText(PbAccountManagementActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                            findBinds(false);
                        }
                    }, getBindingProgress("解绑中..."));
                }).setNegativeButton("取消", v -> {
                }).show();
    }
    //查找绑定
    private void findBinds(boolean showProgressDialog) {
        if (handler == null) {
            handler = new Handler();
        }

        // Each call posts its own query 300 ms later, so quick successive calls each run a
        // separate query. The runnable stops if the activity is finishing or the handler was
        // cleared in onDestroy.
        handler.postDelayed(() -> {
            if (isFinishing() || handler == null) {
                return;
            }
            BindingProgress bindingProgress = null;
            if (showProgressDialog) {
                // Without a progress request, null is passed and no dialog is shown.
                bindingProgress = getBindingProgress("云服务查询中...");
            }
            PbBindAccountManager.getInstance().getBindAccounts("0", "6", new OnQueryInterface() {

                @Override
                public void onQueryOver(List<Object> datas) {
                    // The adapter is replaced whole rather than updated through setDatas; a null
                    // list counts as empty and shows the placeholder.
                    account_list.setAdapter(new AccountAdapter(PbAccountManagementActivity.this ,datas));
                    showNoAccount(datas == null || datas.size() == 0);
                }

                @Override
                public void onQueryError(Throwable th) {
                    Toast.makeText(PbAccountManagementActivity.this, "查询绑定失败", Toast.LENGTH_SHORT).show();
                    // On error the list is emptied and the placeholder is shown.
                    account_list.setAdapter(new AccountAdapter(PbAccountManagementActivity.this , new ArrayList<>()));
                    showNoAccount(true);
                }
            }, bindingProgress);
        }, 300);
    }

    private void showError(String s) {
        // Shows the message in a titled dialog that can't be dismissed by back or outside touch;
        // its one button only closes it.
        new PbAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg(s)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }


    /**
     * Each element of datas is cast to BindUserInfo in getView, so the list must hold only
     * BindUserInfo objects or nulls.
     */
    class AccountAdapter extends BaseAdapter {
        List<Object> datas;
        private LayoutInflater mInflater;

        public AccountAdapter(Context context, List<Object> datas){
            super();
            this.datas = datas;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setDatas(List<Object> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from datas, so getItem and getItemId return placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public List<Object> getDatas() {
            return datas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New row views keep their holder as a tag, and recycled views read it back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_account_list_item, null);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            final BindUserInfo info = (BindUserInfo) datas.get(position);
            // The child views are looked up on every call, including for recycled rows.
            holder.accountName = convertView.findViewById(R.id.account_name);
            holder.accountState = convertView.findViewById(R.id.account_bind_state);
            holder.clickArea = convertView.findViewById(R.id.account_clik_area);
            // Rows with no info or an empty trade account are returned with their text and click
            // handler cleared.
            if (info == null || TextUtils.isEmpty(info.tradeAccount)) {
                holder.accountName.setText("");
                holder.accountState.setText("");
                holder.clickArea.setOnClickListener(null);
                return convertView;
            }
            setAccount(info, holder.accountName);
            setState(info.getBindStatus(), holder.accountState);
            //解绑
            holder.clickArea.setOnClickListener((v) -> {
                if (info.getBindStatus() == -3) {
                    return;
                } else if (info.getBindStatus() == 0) {
                    unbind(info);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout clickArea;
            TextView accountName;
            TextView accountState;
        }

        private void setAccount(BindUserInfo bindUserInfo, TextView accountName) {
            // Cleared first so a recycled row never keeps the previous account's text.
            accountName.setText("");
            if (bindUserInfo == null || bindUserInfo.tradeAccount == null) return ;
            // The account is masked by secrityAccount; with a seat group name the text becomes the
            // masked account followed by the name in parentheses.
            String account = PbTradeDetailUtils.secrityAccount(bindUserInfo.tradeAccount);
            if (!TextUtils.isEmpty(bindUserInfo.seatGroupName)){
                accountName.setText(account+"("+bindUserInfo.seatGroupName+")");
            }else{
                accountName.setText(account);
            }
        }

        private void setState(int bindStatus, TextView accountState) {
            // Status 0 shows "解绑", -3 shows "绑定中", and every other status leaves the label blank.
            accountState.setText("");
            if (bindStatus == 0) {
                accountState.setText("解绑");
            } else if (bindStatus == -3) {
                accountState.setText("绑定中");
            }
        }
    }

    private void showNoAccount(boolean show) {
        // Only the placeholder's visibility changes; the list view itself is left as it is.
        findViewById(R.id.no_account_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
