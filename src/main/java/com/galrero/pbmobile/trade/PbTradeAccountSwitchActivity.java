/*
 * Lets the user switch between trading accounts that are already logged in, log one out, or open
 * another login. On each resume it refills mAlreadyLoginAccountList from PbJYDataManager, builds a
 * new adapter over it, and selects the row whose cid matches the current user. Choosing a
 * different row resets the current cid, tells PbTradeReconnectManager to change account and sets
 * mIsNeedLoginRefresh. mHandler, passed to the adapter, handles two message codes: one confirms
 * and logs out the account at msg.arg1, the other switches to it and runs UI command 902000. When
 * a logout leaves no account or no current user, trade state is cleared and the page either
 * finishes with FINISH_TRADE_PAGE or runs command 802002.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.sdk.option.PbPageJumpInter;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.adapter.PbAlreadyLoginAccountAdapter;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;

public class PbTradeAccountSwitchActivity extends PbBaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ListView lv_trade_account_switch;

    /**
     * Refilled in place on each resume and after each logout; its indices are the positions that
     * arrive in msg.arg1 and onItemClick.
     */
    private List<PbUser> mAlreadyLoginAccountList;

    private PbAlreadyLoginAccountAdapter mLoginAccAdapter;
    private Button btn_trade_login_other_account;
    private TextView tv_account_head;
    /**
     * Read from the "IsFromHQDetail" intent extra; it only decides which adapter constructor is
     * used.
     */
    private boolean mIsFromHQDetail = false;

    /**
     * Result code 0x7b (123), set before finishing when the last account is gone and an SDK type
     * is set.
     */
    public final static int FINISH_TRADE_PAGE = 0x7b;

    PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg))
                return;
            switch (msg.what) {
                case 100030:
                    // msg.arg1 carries the row position; the dialog cannot be dismissed by back or
                    // an outside touch, and only the positive button logs out.
                    final int position = msg.arg1;
                    new PbAlertDialog(PbTradeAccountSwitchActivity.this).builder().setTitle("提示")
                            .setMsg("确认退出该账号吗？").setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    logoutAccount(position);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    break;
                case 100031:
                    // Unlike a row tap, this path leaves mIsNeedLoginRefresh alone. It resets the
                    // cid, switches the reconnect account, moves the main activity to its trade
                    // guide fragment, and runs command 902000. The main activity from
                    // PbActivityStack must be a PbFirstMainActivity for the cast to succeed.
                    int accposition = msg.arg1;
                    PbUser user = mLoginAccAdapter.getItem(accposition);// 当前账户
                    PbJYDataManager.getInstance().resetCurrentCid(user.getAccount(), user.getAccountType(),
                            user.getLoginType());
                    PbTradeReconnectManager.getInstance().jyChangeAccount(user.getCid());
                    ((PbFirstMainActivity)PbActivityStack.getInstance().getMainActivity()).gotoTradeGuideFragment("");
                    Intent intent = new Intent();
                    PbUICommand tradeCommand = new PbUICommand(902000, PbTradeAccountSwitchActivity.this, intent, true);
                    PbUIManager.getInstance().execUICommand(tradeCommand);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_trade_account_switch_activity);

        initView();
        initViewColors();
    }

    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_trade_account_switch, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_trade_acc_switch_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.btn_trade_login_other_account, "c_28_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.btn_trade_login_other_account, "c_1_5");

    }

    private void initView() {
        // Read before the adapter is built, since showAlreadyLoginTab depends on it.
        mIsFromHQDetail = getIntent().getBooleanExtra("IsFromHQDetail", false);
        iv_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        tv_account_head = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_account_head.setText(R.string.IDS_JiaoYiZhanghao);
        tv_account_head.setVisibility(View.VISIBLE);

        btn_trade_login_other_account = (Button) findViewById(R.id.btn_trade_login_other_account);
        btn_trade_login_other_account.setOnClickListener(this);

        lv_trade_account_switch = (ListView) findViewById(R.id.lv_trade_account_switch);
        lv_trade_account_switch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLoginAccAdapter != null) {
                    // Tapping the row that is already selected only closes the page; a different
                    // row switches the account first, then closes.
                    if (mLoginAccAdapter.getSelectionPosition() != position)// 若前后交易账号不一致
                    {
                        mLoginAccAdapter.setSelection(position);
                        mLoginAccAdapter.notifyDataSetChanged();
                        // Raised before the cid changes so the trade side reloads for the new
                        // account.
                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                        PbUser user = mLoginAccAdapter.getItem(position);// 当前账户
                        PbJYDataManager.getInstance().resetCurrentCid(user.getAccount(), user.getAccountType(),
                                user.getLoginType());
                        PbTradeReconnectManager.getInstance().jyChangeAccount(user.getCid());
                    }
                    finish();
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up accounts logged in through the other-login page that
        // onClick opens.
        initData();
    }

    private void initData() {
        showAlreadyLoginTab();
    }

    private void showAlreadyLoginTab() {
        requestAlreadyLoginAccountList();
        // With no logged-in users, the adapter and the list view are left as they were.
        if (mAlreadyLoginAccountList != null && !mAlreadyLoginAccountList.isEmpty()) {
            if (mIsFromHQDetail) {
                mLoginAccAdapter = new PbAlreadyLoginAccountAdapter(mAlreadyLoginAccountList, PbTradeAccountSwitchActivity.this,
                        mHandler, mIsFromHQDetail);
            } else {
                mLoginAccAdapter = new PbAlreadyLoginAccountAdapter(mAlreadyLoginAccountList, PbTradeAccountSwitchActivity.this,
                        mHandler);
            }
            // The flag is raised when the new adapter's initial selection differs from the current
            // account's index, which is -1 when there is no match.
            int position = getCurrentAccIndex();
            if (mLoginAccAdapter != null && mLoginAccAdapter.getSelectionPosition() != position) {
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
            }
            mLoginAccAdapter.setSelection(position);
            lv_trade_account_switch.setAdapter(mLoginAccAdapter);
        }
    }

    //获取当前用户所在已登录列表中的索引
    private int getCurrentAccIndex() {
        // Example: with cids [5, 9] and a current cid of 9 this returns 1; no current user or no
        // match returns -1. Integer.equals compares values, so boxed cids outside the small-value
        // cache still match.
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null)
            return -1;
        Integer installedCid = user.getCid();
        for (int i = 0; i < mAlreadyLoginAccountList.size(); i++) {
            Integer cid = mAlreadyLoginAccountList.get(i).getCid();
            if (installedCid.equals(cid)) {
                return i;
            }
        }
        return -1;
    }


    private void requestAlreadyLoginAccountList() {
        if (mAlreadyLoginAccountList == null)
            mAlreadyLoginAccountList = new ArrayList<>();
        // The list is cleared and refilled rather than replaced, so the same object stays in use
        // across calls.
        mAlreadyLoginAccountList.clear();
        mAlreadyLoginAccountList.addAll(PbJYDataManager.getInstance().getAlreadyLoginUserArray());
    }


    protected void logoutAccount(int position) {
        // Positions at or beyond the list size log nothing out.
        if (mAlreadyLoginAccountList != null && position < mAlreadyLoginAccountList.size()) {
            Integer cid = mAlreadyLoginAccountList.get(position).getCid();
            // Logs out by cid, then rereads the list from the manager instead of editing it
            // locally.
            PbJYDataManager.getInstance().logoutAccount(cid);
            refreshAlreadyAccountListView();
        }
    }

    private void refreshAlreadyAccountListView() {
        requestAlreadyLoginAccountList();
        // Either no account remains, or the logout removed the current user; in both cases trade
        // state, the contract map and the refresh flag are cleared.
        if (mAlreadyLoginAccountList.isEmpty() || PbJYDataManager.getInstance().getCurrentUser() == null) {
            PbJYDataManager.getInstance().clearCurrentCid();
            ProfitCheckManager.getInstance().clearContractMap();
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            // With a non-empty SDK type, the page sets FINISH_TRADE_PAGE as its result and
            // finishes. When isUseCustomLoginPage is true, it first passes the exit flag and page
            // ID 820111 to the PbPageJumpInter, if one is set.
            if(!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                if (PbSdkData.getInstance().isUseCustomLoginPage()) {
                    setResult(FINISH_TRADE_PAGE);//通知 交易tab finish
                    PbPageJumpInter jumpInter = PbSdkData.getInstance().getPbPageJumpInter();
                    if(jumpInter != null)
                    {
                        Bundle backData = new Bundle();
                        backData.putBoolean("PbPageJumpInter_EXIT_TRADE_PAGE", true);
                        backData.putInt("PbPageJumpInter_PAGE_ID", 820111);
                        jumpInter.jumpPage(backData);
                    }
                    finish();
                } else {
                    setResult(FINISH_TRADE_PAGE);//通知 交易tab finish
                    finish();
                }
            }else {
                // Without an SDK type, this runs UI command 802002 with the same number as a
                // "pageId" extra, and this page does not call finish itself.
                Intent intent = new Intent();
                intent.putExtra("pageId", 802002);
                PbUICommand tradeCommand = new PbUICommand(802002, PbTradeAccountSwitchActivity.this, intent, true);
                PbUIManager.getInstance().execUICommand(tradeCommand);
            }
            return;
        }
        // Some accounts remain, so the current user's row is found again. Removing an earlier row
        // shifts it: with cids [5, 9, 12] and current 12 at index 2, logging out 5 moves it to
        // index 1.
        int position = getCurrentAccIndex();
        mLoginAccAdapter.setSelection(position);
        mLoginAccAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == iv_back.getId()) {
            finish();
        } else if (id == btn_trade_login_other_account.getId()) {
            // The flag is cleared before the other-login page opens; this page is not finished, so
            // onResume rebuilds the list on return.
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
            startActivity(new Intent(PbTradeAccountSwitchActivity.this, PbTradeLoginOtherActivity.class));
        }
    }

}
