/*
 * Runs a trading home screen that shows an account label, eight money figures behind an eye
 * toggle, a fixed grid of eight shortcuts, a list read from configuration, and four trade buttons.
 * While the fragment is visible and the current trade data is logged in, it registers mBaseHandler
 * with PbJYDataManager, sends three requests through refresh, and repeats them every five seconds.
 * Replies arrive in onDataAllReturn or onDataPush, fill the string fields or mSGList, and are
 * redrawn through showAccountInfo or updataListItem on the UI thread. onPause and onHiddenChanged
 * detach the handler and stop the timer, and a local theme broadcast triggers a recolor through
 * onThemeChanged.
 */
package com.galrero.pbmobile.trade.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.sdk.functionnavi.FunctionNavigator;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.adapter.PbRZRQHomeListAdapter;
import com.galrero.pbmobile.trade.adapter.PbRZRQHomeMenuAreaAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The fragment is itself the click listener for the header icons, the eye and the four trade
 * buttons, so onClick tells them apart by comparing view ids.
 */
public class PbRZRQTradeHomeFragment extends PbBaseFragment implements View.OnClickListener, PbOnThemeChangedListener, ReferenceHandlerInterface, IPbTradeHomePage {

    //视图
    private View mView;
    private TextView mTvHeadTitle;
    private ImageView mIvHeadRightUser;
    private ImageView mIvHeadRightUpdate;
    private LinearLayout pb_trade_home_money_ll_2;
    private ImageView pb_rzrq_trade_home_eye;

    private PbImageView pb_rzrq_trade_home_head_pbiv;

    private RelativeLayout pb_rzrq_trade_home_buy;
    private RelativeLayout pb_rzrq_trade_home_sell;
    private RelativeLayout pb_rzrq_trade_home_rz_buy;
    private RelativeLayout pb_rzrq_trade_home_rq_sell;
    private RelativeLayout mRzrqMoneyView;
    private GridView pb_rzrq_grid_view;
    private RecyclerView pb_rzrq_list;
    private TextView pb_rzrq_user_account;
    /**
     * The eight value views map in order to totalAssets, netAssets, availableFunds,
     * availableMargin, maintenanceRatio, totalLiabilities, positionProfit and todayProfit, as
     * showAccountInfo assigns them.
     */
    private PbAutoScaleTextView pb_rzrq_money_value1;
    private PbAutoScaleTextView pb_rzrq_money_value2;
    private PbAutoScaleTextView pb_rzrq_money_value3;
    private PbAutoScaleTextView pb_rzrq_money_value4;
    private PbAutoScaleTextView pb_rzrq_money_value5;
    private PbAutoScaleTextView pb_rzrq_money_value6;
    private PbAutoScaleTextView pb_rzrq_money_value7;
    private PbAutoScaleTextView pb_rzrq_money_value8;

    private PbRZRQHomeListAdapter listAdapter;
    private PbRZRQHomeMenuAreaAdapter menuAreaAdapter;

    private PbThemeChangeReceiver mThemeChangeReceiver;
    private JSONArray menuAreaArray;
    private JSONArray listAreaArray;

    /**
     * Because it starts false, the showAccountInfo call in initData goes to hideAccountInfo, so
     * the first frame shows masked values. Only the eye click sets it to true, and hideAccountInfo
     * always resets it to false.
     */
    private boolean isShowAccountInfo = false;//默认闭眼 不显示
    Handler handler = new Handler();
    /**
     * This is the period of the automatic refresh loop: 5 * 1000 = 5000 ms between one refresh and
     * the next re-post of refreshRunnable.
     */
    private int delayMillis = 5 * 1000;
    /**
     * This is built once in initChildView and replayed on each refresh-icon click.
     */
    private RotateAnimation animation;
    /**
     * setLoginType sets it, and it is reset to null on a login timeout and when the account-switch
     * icon is tapped.
     */
    private String mLoginType;

    //个人资金信息
    private String totalAssets = "";//总资产
    /**
     * Like totalAssets, each money string starts empty, so a visible panel shows "--" until a
     * reply fills it. A later reply that carries no usable record leaves the old value in place.
     */
    private String netAssets = "";//净资产
    private String availableFunds = "";//可用资金
    private String availableMargin = "";//可融保证金
    private String maintenanceRatio = "";//维持担保比例
    private String totalLiabilities = "";//总负债
    private String positionProfit = "";//持仓盈亏
    private String todayProfit = "";//当日盈亏

    /**
     * This list is cleared and refilled on every 9112 reply, so its size is always the count from
     * the latest reply. That size is the only thing passed to the list adapter.
     */
    private JSONArray mSGList = new JSONArray();

    /**
     * This method acts only when errorId is 90002. The year argument then selects the branch: 6012
     * reloads money, 7105 reads the first data record, and 9112 replaces mSGList. Any other value
     * is ignored.
     */
    @Override
    public void onDataAllReturn(int errorId, int count, int year, long month, int day, JSONObject result) {
        if (90002 == errorId) {
            if (6012 == year) {
                updataMoney();
            } else if (7105 == year) {
                // Only element 0 of the data array is used. An empty or missing array skips the
                // update, and the previous maintenanceRatio is kept.
                JSONArray mDataLists = (JSONArray)result.get("data");
                if (mDataLists != null && mDataLists.size() > 0) {
                    updataXYZCCX((JSONObject) mDataLists.get(0));
                }
            } else if (9112 == year) {
                JSONArray mDataLists = (JSONArray)PbTradeData.deepCopy(result).get("data");
                // The list is cleared before the null check, so a reply without data leaves
                // mSGList empty and the list adapter receives a count of 0.
                mSGList.clear();
                if (mDataLists != null) { mSGList.addAll(mDataLists); }
                updataListItem();
            }
        }
    }

    /**
     * The branches match onDataAllReturn exactly, so a pushed update and a query reply render the
     * same way.
     */
    @Override
    public void onDataPush(int errorId, int count, int year, long month, int day, JSONObject result) {
        if (90002 == errorId) {
            if (6012 == year) {
                updataMoney();
            } else if (7105 == year) {
                JSONArray mDataLists = (JSONArray)result.get("data");
                if (mDataLists != null && mDataLists.size() > 0) {
                    updataXYZCCX((JSONObject) mDataLists.get(0));
                }
            } else if (9112 == year) {
                JSONArray mDataLists = (JSONArray)PbTradeData.deepCopy(result).get("data");
                mSGList.clear();
                if (mDataLists != null) { mSGList.addAll(mDataLists); }
                updataListItem();
            }
        }
    }

    /**
     * Status callbacks are ignored on this screen.
     */
    @Override
    public void onDataCurStatus(int errorId, int count, int year, long month, int day, JSONObject result) {

    }

    @Override
    public void onOtherMessage(int type, Bundle infos) {
        // 登录超时
        if (type == 504) {
            procMsgLoginTimeout();
        }
    }

    /**
     * The local state is cleared first (login type, current cid, contract map), and only then does
     * PbTradeLogoutUtils run the logout itself.
     */
    private void procMsgLoginTimeout() {
        mLoginType = null;
        PbJYDataManager.getInstance().clearCurrentCid();
        ProfitCheckManager.getInstance().clearContractMap();
        PbTradeLogoutUtils.procLogout(true, false);
    }

    /**
     * The order of steps matters. The menu and list arrays must exist before initChildView builds
     * the adapters. The views must be found before initViewColors colors them. initData then binds
     * the arrays and draws the masked panel. mBaseHandler is created here so that onResume has a
     * handler to register.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_rzrq_trade_home_fragment, null);
        // When no positive id was given through setPagerID before inflation, the page id, receiver
        // and owner all default to 802500. requestMoney and requestXYZCCX send mPagerId, and
        // queryXG sends mOwner and mReceiver.
        if(mPagerId==0){
            mPagerId = 802500;
            mReceiver = 802500;
            mOwner = 802500;
        }
        mBaseHandler = new ReferencePbHandler(this);
        initMenuItemData();
        initListItemData();
        initChildView();
        initViewColors();
        initData();
        return mView;
    }

    /**
     * 设置当前页面选择的柜台类型
     * @param type
     */
    @Override
    public void setLoginType(String type) {
        mLoginType = type;
    }
    /**
     * Non-positive ids are ignored. Only mPagerId changes here, so mReceiver and mOwner keep
     * whatever initView assigned. A positive id set before initView also stops initView from
     * applying its 802500 defaults.
     */
    @Override
    public void setPagerID(int pageID) {
        if (pageID>0) {
            mPagerId=pageID;
        }
    }

    /**
     * This method looks up every view, wires the click listeners, and attaches both adapters. It
     * must run before initViewColors and initData, because both of those dereference these fields.
     */
    private void initChildView() {
        pb_rzrq_trade_home_head_pbiv = (PbImageView) mView.findViewById(R.id.pb_rzrq_trade_home_head_pbiv);

        mTvHeadTitle = (TextView) mView.findViewById(R.id.tv_public_head_middle_name);
        mTvHeadTitle.setText(R.string.IDS_JiaoYi);
        mTvHeadTitle.setVisibility(View.VISIBLE);

        mIvHeadRightUser = (ImageView) mView.findViewById(R.id.img_public_head_right_user);
        mIvHeadRightUser.setVisibility(View.VISIBLE);
        mIvHeadRightUser.setOnClickListener(this);

        mIvHeadRightUpdate = (ImageView) mView.findViewById(R.id.img_public_head_right_update);
        mIvHeadRightUpdate.setVisibility(View.VISIBLE);
        mIvHeadRightUpdate.setOnClickListener(this);

        mRzrqMoneyView = (RelativeLayout) mView.findViewById(R.id.pb_rzrq_money_view);

        pb_trade_home_money_ll_2 = (LinearLayout) mView.findViewById(R.id.pb_trade_home_money_ll_2);

        pb_rzrq_user_account = (TextView) mView.findViewById(R.id.pb_rzrq_user_account);

        pb_rzrq_trade_home_eye = (ImageView) mView.findViewById(R.id.pb_rzrq_trade_home_eye);
        pb_rzrq_trade_home_eye.setOnClickListener(this);

        pb_rzrq_trade_home_buy = (RelativeLayout) mView.findViewById(R.id.pb_rzrq_trade_home_buy);
        pb_rzrq_trade_home_buy.setOnClickListener(this);

        pb_rzrq_trade_home_sell = (RelativeLayout) mView.findViewById(R.id.pb_rzrq_trade_home_sell);
        pb_rzrq_trade_home_sell.setOnClickListener(this);

        pb_rzrq_trade_home_rz_buy = (RelativeLayout) mView.findViewById(R.id.pb_rzrq_trade_home_rz_buy);
        pb_rzrq_trade_home_rz_buy.setOnClickListener(this);

        pb_rzrq_trade_home_rq_sell = (RelativeLayout) mView.findViewById(R.id.pb_rzrq_trade_home_rq_sell);
        pb_rzrq_trade_home_rq_sell.setOnClickListener(this);

        pb_rzrq_money_value1 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value1);
        pb_rzrq_money_value2 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value2);
        pb_rzrq_money_value3 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value3);
        pb_rzrq_money_value4 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value4);
        pb_rzrq_money_value5 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value5);
        pb_rzrq_money_value6 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value6);
        pb_rzrq_money_value7 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value7);
        pb_rzrq_money_value8 = (PbAutoScaleTextView) mView.findViewById(R.id.pb_rzrq_money_value8);

        pb_rzrq_grid_view = (GridView) mView.findViewById(R.id.pb_rzrq_grid_view);
        pb_rzrq_list = (RecyclerView) mView.findViewById(R.id.pb_rzrq_list);

        menuAreaAdapter = new PbRZRQHomeMenuAreaAdapter(getActivity());
        pb_rzrq_grid_view.setAdapter(menuAreaAdapter);

        listAdapter = new PbRZRQHomeListAdapter();
        pb_rzrq_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is disabled, so the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        pb_rzrq_list.setNestedScrollingEnabled(false);
        pb_rzrq_list.setAdapter(listAdapter);

        // The icon turns a full 0 to 360 degrees around its centre (0.5, 0.5 of its own size) at a
        // constant speed over 320 ms. fillAfter holds the last frame, which looks the same as the
        // start.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(320);
        animation.setFillAfter(true);

        menuAreaAdapter.setOnItemClickListener(new PbRZRQHomeMenuAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemview, int position) {
                // The position is checked against the array bounds because the adapter's count may
                // not match menuAreaArray, for example after the array is rebuilt.
                if (menuAreaArray == null || position >= menuAreaArray.size()) {
                    return;
                }
                JSONObject item = (JSONObject)menuAreaArray.get(position);
                // pageIdNum is cast to String, so entries must store it as text. initMenuItemData
                // does this with String.valueOf, because an Integer value would fail this cast.
                String pageIdNum = (String)item.get("pageIdNum");
                String url = (String)item.get("url");
                // Empty, non-numeric or non-positive ids do nothing. For example, "802509" opens
                // page 802509, while "" or "0" is ignored. The url extra is passed even when it is
                // empty.
                if (!TextUtils.isEmpty(pageIdNum) && PbViewTools.isNumeric(pageIdNum)) {
                    int pageId = Integer.parseInt(pageIdNum);
                    if (pageId > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("pageId", pageId);
                        intent.putExtra("url", url);
                        PbUICommand command = new PbUICommand(pageId, getActivity(), intent, false);
                        PbUIManager.getInstance().execUICommand(command);
                    }
                }
            }
        });
        listAdapter.setOnItemClickListener(new PbRZRQHomeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemview, int position) {
                if (listAreaArray == null || position >= listAreaArray.size()) {
                    return;
                }
                JSONObject item = (JSONObject)listAreaArray.get(position);
                String pageIdNum = (String)item.get("pageIdNum");
                if (!TextUtils.isEmpty(pageIdNum) && PbViewTools.isNumeric(pageIdNum)) {
                    int pageId = Integer.parseInt(pageIdNum);
                    if (pageId > 0) {
                        // Unlike the grid, list entries get their intent from
                        // FunctionNavigator.getRZRQJumpIntent and never read a url from the
                        // configuration item.
                        Intent intent = FunctionNavigator.getRZRQJumpIntent(pageId, new Intent());
                        PbUICommand command = new PbUICommand(pageId, getActivity(), intent, false);
                        PbUIManager.getInstance().execUICommand(command);
                    }
                }
            }
        });
    }

    /**
     * The fragment only attaches its handler and starts polling when it is not hidden and the
     * current trade data reports mTradeLoginFlag. A logged-out resume sends nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && PbJYDataManager.getInstance().getCurrentTradeData() != null && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            refresh();
            startRefreshTimer();
        }
    }

    /**
     * This mirrors onResume and onPause for show and hide switches that do not pass through those
     * lifecycle calls. Showing the fragment re-registers the handler and refreshes at once; hiding
     * it detaches the handler and cancels the pending refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (PbJYDataManager.getInstance().getCurrentTradeData() != null && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
                PbJYDataManager.getInstance().setHandler(mBaseHandler);
                refresh();
                startRefreshTimer();
            }
        } else {
            PbJYDataManager.getInstance().setHandler(null);
            stopRefreshTimer();
        }
    }

    /**
     * Detaching the handler here means replies that arrive while paused are not delivered to this
     * fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        PbJYDataManager.getInstance().setHandler(null);
        stopRefreshTimer();
    }

    /**
     * 初始化颜色
     */
    private void initViewColors() {
        // onThemeChanged calls this method again, so every color here is looked up by theme id on
        // each call rather than kept.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ind_trade_rzrq_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_rzrq_trade_home_bg, "c_4_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_user_account, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title1, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value1, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title2, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value2, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title3, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value3, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title4, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value4, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title5, "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value5, "c_1_5");
        // Values 7 and 8 get no color here, because showAccountInfo and hideAccountInfo set their
        // colors each time they draw.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title6, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title7, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_title8, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value6, "c_1_29");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_line3, "c_4_22");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_line4, "c_4_22");

        mRzrqMoneyView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));
        pb_trade_home_money_ll_2.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_7", "c_2_7"));
        pb_rzrq_grid_view.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        pb_rzrq_list.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        pb_rzrq_trade_home_head_pbiv.setImageResource("pb_rzrq_trade_home_head_bg");
    }

    /**
     * Tapping the user icon clears mLoginType before opening the account switch screen, so a later
     * login type must be supplied again through setLoginType.
     */
    @Override
    public void onClick(View v) {
        if (mIvHeadRightUser.getId() == v.getId()) {
            mLoginType = null;
            Intent intent = new Intent(mActivity, PbTradeAccountSwitchActivity.class);
            startActivity(intent);
        } else if (mIvHeadRightUpdate.getId() == v.getId()) {
            // The spin starts before the throttle check, so it plays even when the refresh is
            // refused.
            mIvHeadRightUpdate.startAnimation(animation);
            // preHint is 0 until the first manual refresh, which always goes through. For example,
            // with taps at uptime 1000 and 3000, the gap is 2000 < 5000, so a dialog appears and
            // preHint stays 1000. A tap at 7000 gives 6000 ≥ 5000, so it refreshes and sets
            // preHint to 7000.
            if (preHint == 0) {
                preHint = SystemClock.uptimeMillis();
                refresh();
            } else {
                if (SystemClock.uptimeMillis() - preHint < 5000){
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示").setMsg("刷新过于频繁，两次查询需间隔5秒").setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    return;
                }
                preHint = SystemClock.uptimeMillis();
                refresh();
            }
        } else if (pb_rzrq_trade_home_eye.getId() == v.getId()) {
            // The eye flips the flag and redraws right away. The open state goes through the
            // frequency-controlled task, while the closed state masks the values directly.
            if (isShowAccountInfo) {
                isShowAccountInfo = false;
                hideAccountInfo();
            } else {
                isShowAccountInfo = true;
                showAccountInfo();
            }
        } else if (pb_rzrq_trade_home_buy.getId() == v.getId()) {
            // Each trade button opens a fixed page (802501, 802502, 802503 or 802505) and passes
            // the same number as the pageId extra.
            Intent intent = new Intent();
            intent.putExtra("pageId", 802501);
            PbUICommand command = new PbUICommand(802501, getActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (pb_rzrq_trade_home_sell.getId() == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("pageId", 802502);
            PbUICommand command = new PbUICommand(802502, getActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (pb_rzrq_trade_home_rz_buy.getId() == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("pageId", 802503);
            PbUICommand command = new PbUICommand(802503, getActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (pb_rzrq_trade_home_rq_sell.getId() == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("pageId", 802505);
            PbUICommand command = new PbUICommand(802505, getActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    /**
     * At this point isShowAccountInfo is still false, so this first draw masks the panel. Both
     * adapters receive their arrays here.
     */
    @Override
    public void initData() {
        showAccountInfo();
        if (menuAreaAdapter != null) {
            menuAreaAdapter.setData(menuAreaArray);
        }
        if (listAdapter != null) {
            listAdapter.setData(listAreaArray);
        }
    }

    /**
     * This method builds the eight fixed grid entries. Each entry has titleStr, imageNameStr,
     * pageIdNum and url. An existing array is cleared and reused instead of replaced.
     */
    public void initMenuItemData() {
        if (menuAreaArray == null) {
            menuAreaArray = new JSONArray();
        } else {
            menuAreaArray.clear();
        }

        JSONObject ItemA = new JSONObject();
        ItemA.put("titleStr", "当日委托");
        ItemA.put("imageNameStr", "pb_rzrq_trade_home_drwt");
        // The id is stored as a String because the grid click handler casts pageIdNum to String
        // before parsing it.
        ItemA.put("pageIdNum", String.valueOf(802509));
        ItemA.put("url", "");
        menuAreaArray.add(ItemA);

        JSONObject ItemAmOnline = new JSONObject();
        ItemAmOnline.put("titleStr", "可撤");
        ItemAmOnline.put("imageNameStr", "pb_rzrq_trade_home_kc");
        ItemAmOnline.put("pageIdNum", String.valueOf(802513));
        ItemAmOnline.put("url", "");
        menuAreaArray.add(ItemAmOnline);

        JSONObject ItemZJYE = new JSONObject();
        ItemZJYE.put("titleStr", "当日成交");
        ItemZJYE.put("imageNameStr", "pb_rzrq_trade_home_drcj");
        ItemZJYE.put("pageIdNum", String.valueOf(802512));
        ItemZJYE.put("url", "");
        menuAreaArray.add(ItemZJYE);

        JSONObject ItemCC = new JSONObject();
        ItemCC.put("titleStr", "持仓负债");
        ItemCC.put("imageNameStr", "pb_rzrq_trade_home_ccfz");
        ItemCC.put("pageIdNum", String.valueOf(802510));
        ItemCC.put("url", "");
        menuAreaArray.add(ItemCC);

        JSONObject ItemDBPHZ = new JSONObject();
        ItemDBPHZ.put("titleStr", "担保品划转");
        ItemDBPHZ.put("imageNameStr", "pb_rzrq_trade_home_dbphz");
        ItemDBPHZ.put("pageIdNum", String.valueOf(902513));
        // Only entries with the 9025xx and 902107 ids carry a non-empty url. The click handler
        // passes the url along as an extra.
        ItemDBPHZ.put("url", "web0/modules/margin/index.html#/collateral");
        menuAreaArray.add(ItemDBPHZ);

        JSONObject ItemHKHQ = new JSONObject();
        ItemHKHQ.put("titleStr", "还款还券");
        ItemHKHQ.put("imageNameStr", "pb_rzrq_trade_home_hkhq");
        ItemHKHQ.put("pageIdNum", String.valueOf(802514));
        ItemHKHQ.put("url", "");
        menuAreaArray.add(ItemHKHQ);

        JSONObject ItemZQ = new JSONObject();
        ItemZQ.put("titleStr", "展期");
        ItemZQ.put("imageNameStr", "pb_rzrq_trade_home_zq");
        ItemZQ.put("pageIdNum", String.valueOf(902514));
        ItemZQ.put("url", "web0/modules/margin/index.html#/extension");
        menuAreaArray.add(ItemZQ);

        JSONObject ItemZZ = new JSONObject();
        ItemZZ.put("titleStr", "转账");
        ItemZZ.put("imageNameStr", "pb_rzrq_trade_home_zz");
        ItemZZ.put("pageIdNum", String.valueOf(902107));
        ItemZZ.put("url", "web0/modules/margin/view/margin-tr.html");
        menuAreaArray.add(ItemZZ);
    }

    /**
     * This method reads listArea under the stockRZRQ key of the global trade home configuration. A
     * null config, a missing stockRZRQ object or a wrong type throws, the exception is caught, and
     * the previous array is kept. A missing listArea key assigns null, which the list click guard
     * tolerates.
     */
    public void initListItemData() {
        if (listAreaArray == null) {
            listAreaArray = new JSONArray();
        }

        JSONObject config = PbGlobalData.getInstance().getTradeHomePageJSONString();
        try {
            JSONObject jiaoYiInfobj = (JSONObject)config.get("stockRZRQ");
            listAreaArray=(JSONArray)jiaoYiInfobj.get("listArea");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The theme receiver is registered with the application context's LocalBroadcastManager. It
     * only hears the local CHANGE_THEME action and reaches this fragment through onThemeChanged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        manager.registerReceiver(mThemeChangeReceiver, iFilter);
    }

    /**
     * The receiver is unregistered from the same application-level manager it was registered on,
     * then the field is set to null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * The colors are reapplied, and both adapters are notified so their item views redraw with the
     * new theme.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        if (menuAreaAdapter != null) {
            menuAreaAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The draw is queued on the UI thread because data callbacks call this method too. Inside, the
     * work is wrapped in a task with id 951 that is handed to PbFrequencyControlUtils.
     */
    private void showAccountInfo() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // 频率控制：新任务替换尚未执行的上一个任务
                PbFrequencyControlUtils.MyTask task = new PbFrequencyControlUtils.MyTask(951, () -> {
                    // The lambda reads the flag and money fields when it runs, not when it is
                    // queued. A task that replaces an earlier one therefore still shows the latest
                    // values.
                    if (isShowAccountInfo) {
                        pb_rzrq_trade_home_eye.setImageResource(R.drawable.pb_rzrq_trade_home_eye_open);
                        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                        if (user != null) {
                            String account = user.getAccountType();
                            String zjzh = user.getZJZH();
                            // The fund account and customer number both go through secrityAccount
                            // before they are displayed.
                            zjzh = PbTradeDetailUtils.secrityAccount(zjzh);

                            String khh = user.mKHH;
                            khh = PbTradeDetailUtils.secrityAccount(khh);

                            String khmc = user.mKHMC;

                            // Account type "a" labels the customer number and "0" labels the fund
                            // account. Any other type, or an empty one, leaves the label text as
                            // it was.
                            if (!TextUtils.isEmpty(account)) {
                                if (account.equals("a")) {
                                    if (!TextUtils.isEmpty(khmc) && khmc.length() > 0) {
                                        // Only the first character of the customer name is shown,
                                        // followed by a fixed honorific.
                                        pb_rzrq_user_account.setText("融资融券客户号 "+ khh+" " + khmc.substring(0,1) + "先生/女士");
                                    } else{
                                        pb_rzrq_user_account.setText("融资融券客户号 "+ khh);
                                    }
                                } else if (account.equals("0")) {
                                    if (!TextUtils.isEmpty(khmc) && khmc.length() > 0) {
                                        pb_rzrq_user_account.setText("融资融券资金账号 "+ zjzh+" " + khmc.substring(0,1) + "先生/女士");
                                    } else {
                                        pb_rzrq_user_account.setText("融资融券资金账号 "+ zjzh);
                                    }
                                }
                            }
                        }

                        // Each empty field shows "--" instead of a blank view.
                        if (!TextUtils.isEmpty(totalAssets)) {
                            pb_rzrq_money_value1.setText(totalAssets);
                        }else {
                            pb_rzrq_money_value1.setText("--");
                        }

                        if (!TextUtils.isEmpty(netAssets)) {
                            pb_rzrq_money_value2.setText(netAssets);
                        }else {
                            pb_rzrq_money_value2.setText("--");
                        }

                        if (!TextUtils.isEmpty(availableFunds)) {
                            pb_rzrq_money_value3.setText(availableFunds);
                        }else {
                            pb_rzrq_money_value3.setText("--");
                        }

                        if (!TextUtils.isEmpty(availableMargin)) {
                            pb_rzrq_money_value4.setText(availableMargin);
                        }else {
                            pb_rzrq_money_value4.setText("--");
                        }

                        if (!TextUtils.isEmpty(maintenanceRatio)) {
                            pb_rzrq_money_value5.setText(maintenanceRatio);
                        }else {
                            pb_rzrq_money_value5.setText("--");
                        }
                        if (!TextUtils.isEmpty(totalLiabilities)) {
                            pb_rzrq_money_value6.setText(totalLiabilities);
                        }else {
                            pb_rzrq_money_value6.setText("--");
                        }

                        // The numeric check below rewrites value7's text and color again, so the
                        // final look comes from that sign test.
                        if (!TextUtils.isEmpty(positionProfit)) {
                            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value7, "c_1_2");
                            pb_rzrq_money_value7.setText(positionProfit);
                        }else {
                            pb_rzrq_money_value7.setText("--");
                            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_rzrq_money_value7, "c_1_29");
                        }
                        // The sign is taken from the value formatted to 2 digits, but the raw
                        // string is what is displayed. For example, "12.3" shows "+12.3" in c_1_2,
                        // a negative value shows as is in c_1_3, and a zero comparison uses
                        // c_1_29. Non-numeric text shows "--".
                        if (PbViewTools.isNumeric(positionProfit)) {
                            String value = PbTradeDetailUtils.formatWithDigits(positionProfit,2);
                            int compareValue = PbViewTools.compareInt(value,"0");
                            if (compareValue > 0) {
                                pb_rzrq_money_value7.setText("+" + positionProfit);
                                pb_rzrq_money_value7.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                            } else if (compareValue == 0) {
                                pb_rzrq_money_value7.setText(positionProfit);
                                pb_rzrq_money_value7.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                            } else {
                                pb_rzrq_money_value7.setText(positionProfit);
                                pb_rzrq_money_value7.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                            }
                        } else {
                            pb_rzrq_money_value7.setText("--");
                            pb_rzrq_money_value7.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                        }
                        // todayProfit follows the same sign and color rule as positionProfit.
                        if (PbViewTools.isNumeric(todayProfit)) {
                            String value = PbTradeDetailUtils.formatWithDigits(todayProfit,2);
                            int compareValue = PbViewTools.compareInt(value,"0");
                            if (compareValue > 0) {
                                pb_rzrq_money_value8.setText("+" + todayProfit);
                                pb_rzrq_money_value8.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                            } else if (compareValue == 0) {
                                pb_rzrq_money_value8.setText(todayProfit);
                                pb_rzrq_money_value8.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                            } else {
                                pb_rzrq_money_value8.setText(todayProfit);
                                pb_rzrq_money_value8.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                            }
                        } else {
                            pb_rzrq_money_value8.setText("--");
                            pb_rzrq_money_value8.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
                        }
                    } else {
                        // A task that runs after the eye was closed masks the panel instead of
                        // drawing values.
                        hideAccountInfo();
                    }
                }, 100);
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(task);
            }
        });
    }

    /**
     * 设置个人资金信息
     */
    private void updataMoney() {
        // The money record is read from the current trade data's stored money, not from the
        // callback's result. Each missing layer (trade data, money, data array, first record)
        // stops the update and keeps the old strings.
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return;
        }
        JSONObject money = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        if (money == null) {
            return;
        }
        JSONArray array = (JSONArray)money.get("data");
        if (array == null || array.size() == 0) {
            return;
        }

        JSONObject data = (JSONObject)array.get(0);
        if (data == null) {
            return;
        }
        // Six fields are refreshed from this record. maintenanceRatio comes only from
        // updataXYZCCX.
        totalAssets = data.getAsString("97");//总资产
        netAssets = data.getAsString("630");//净资产
        availableFunds = data.getAsString("93");//可用资金
        availableMargin = data.getAsString("111");//可融保证金
        totalLiabilities = data.getAsString("621");//总负债
        positionProfit = data.getAsString("101");//持仓盈亏

        showAccountInfo();
    }

    /**
     * Only key 7018 of the given record is used. An empty value leaves maintenanceRatio unchanged,
     * but the panel is redrawn either way.
     */
    private void updataXYZCCX(JSONObject data) {
        if (data == null) {
            return;
        }
        String gryzbzjbl = data.getAsString("7018");
        if (!TextUtils.isEmpty(gryzbzjbl)) {
            // The value is multiplied by 100 through PbViewTools.multiply with arguments 2 and
            // true, then "%" is appended. For example, 1.5 is shown as 150 with "%", with its
            // decimals set by multiply.
            maintenanceRatio = PbViewTools.multiply(gryzbzjbl, "100", 2, true) + "%";//维持担保比例
        }

        showAccountInfo();
    }

    /**
     * Only the size of mSGList is handed to the list adapter, and it is set on the UI thread
     * because this runs from data callbacks.
     */
    private void updataListItem() {
        if (listAdapter != null && mSGList != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    listAdapter.setSgNumber(mSGList.size());
                }
            });
        }
    }

    /**
     * Unlike showAccountInfo, this method runs synchronously on the caller's thread. It resets the
     * flag itself, so any path that masks the panel also leaves the eye closed.
     */
    private void hideAccountInfo() {
        isShowAccountInfo = false;
        pb_rzrq_trade_home_eye.setImageResource(R.drawable.pb_rzrq_trade_home_eye_close);
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            String account = user.getAccountType();
            // A non-empty account type other than "a" or "0" leaves the label untouched. Only a
            // missing user or an empty type gets the bare mask.
            if (!TextUtils.isEmpty(account)) {
                if (account.equals("a")) {
                    pb_rzrq_user_account.setText("融资融券客户号 ******");
                } else if (account.equals("0")) {
                    pb_rzrq_user_account.setText("融资融券资金账号 ******");
                }
            } else {
                pb_rzrq_user_account.setText("******");
            }
        } else {
            pb_rzrq_user_account.setText("******");
        }
        pb_rzrq_money_value1.setText("******");
        pb_rzrq_money_value2.setText("******");
        pb_rzrq_money_value3.setText("******");
        pb_rzrq_money_value4.setText("******");
        pb_rzrq_money_value5.setText("******");
        pb_rzrq_money_value6.setText("******");
        pb_rzrq_money_value7.setText("******");
        pb_rzrq_money_value7.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        pb_rzrq_money_value8.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        pb_rzrq_money_value8.setText("******");
    }

    /**
     * Without a current user no request is sent, and the fields keep their last values.
     */
    private void requestMoney() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            PbJYDataManager.getInstance().Request_Money(user.getCid().intValue(), mPagerId, mPagerId);
        }
    }
    private void requestXYZCCX() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            PbJYDataManager.getInstance().Request_RZRQXY(user.getCid(), mPagerId, mPagerId);
        }
    }

    /**
     * The three requests are sent one after another without waiting. Their replies come back
     * asynchronously, and only while mBaseHandler is registered with PbJYDataManager.
     */
    private void refresh() {
        requestMoney();
        requestXYZCCX();
        queryXG();
    }

    /**
     * Each call posts one delayed run. The loop continues only because refreshRunnable calls this
     * method again after every refresh.
     */
    private void startRefreshTimer(){
        if (mBaseHandler != null){
            mBaseHandler.postDelayed(refreshRunnable, delayMillis);
        }
    }

    /**
     * removeCallbacks drops every pending post of refreshRunnable, which ends the polling loop.
     */
    private void stopRefreshTimer(){
        if (mBaseHandler != null){
            mBaseHandler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * This holds the uptime in milliseconds of the last accepted manual refresh, or 0 before any.
     * It is compared against 5000 in onClick.
     */
    private long preHint = 0;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the activity is finishing, destroyed or gone, the runnable neither refreshes
            // nor re-posts itself, so the loop stops.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                refresh();
                startRefreshTimer();
            }
        }
    };

    /**
     * This request uses code 9112, the same value that the onDataAllReturn and onDataPush branches
     * match to refill mSGList.
     */
    public void queryXG() {
        PbJYDataManager.getInstance().Request_ListQuery(9112, mOwner, mReceiver, -1, null);
    }

    /**
     * This method is empty because the panels are redrawn by the data callbacks and theme changes
     * instead.
     */
    @Override
    public void updateAllView() {

    }

}
