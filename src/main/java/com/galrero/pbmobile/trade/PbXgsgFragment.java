/*
 * Shows the securities offered for subscription (list query 9112) and each market's subscription
 * limit (query 9118), lets the user tick items one by one or all at once, and after a confirm
 * dialog sends one subscription order per ticked item. Both queries are sent on every resume while
 * the fragment is visible. Replies come back to mHandler as message 1000 and are sorted by the
 * function number in their bundle. The adapter holds the same mSGList array, so the "SGCHECK"
 * flags it sets are the ones requestXGSG reads, and it reports tick changes back as message
 * 100020.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.adapter.PbXgsgListViewAdapter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 新股申购
 */
public class PbXgsgFragment extends PbBaseFragment implements View.OnClickListener {
    public static final String TAG = "PbXgsgFragment";

    private View mView;
    /**
     * mxgsg_ha and mxgsg_sa show the Shanghai and Shenzhen limits from the 9118 reply.
     */
    private TextView mxgsg_ha, mxgsg_sa, mTv_quanxuan, xgsg_shougong;
    private Button mYjsgBtn;
    private PbXgsgListViewAdapter mListViewAdapter;
    /**
     * Shared by reference with the adapter. It is always cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current items.
     */
    private JSONArray mSGList;
    //指令关联数组
    public ArrayList<Integer> mWTRequestCodeArray;

    private ListView mXGListView;
    /**
     * Each is the first account number for its market. It stays null when the market has none or
     * there is no current trade data, and is then sent as null.
     */
    private String mDefaultSHGDZH, mDefaultSZGDZH;
    private PbAlertDialog mWTConfirmDialog;
    private int mOwner;
    private int mReceiver;
    /**
     * Only index 0 is used, and both queries overwrite it, so it holds the code of the latest
     * query only.
     */
    private int[] mRequestCode;
    /**
     * Both limits stay 0 until a 9118 reply arrives. Any order sent before then is capped to 0.
     */
    private int mSHed = 0;//上海申购额度
    private int mSZed = 0;//深圳申购额度
    protected ArrayList<PbGdzhData> mGdList;

    /**
     * Built once and reused for every error reply.
     */
    private PbAlertDialog mErrDialog;

    @Override
    public View initView() {
        // Order matters: initViewColors styles mYjsgBtn, which initFragmentView creates, and the
        // queries in onResume need the mRequestCode array that initData allocates.
        mView = View.inflate(mActivity, R.layout.pb_gg_xgsg_sg, null);
        initFragmentView();
        initData();
        initGDZH();
        initViewColors();
        // Exposes this fragment's handler through the inherited mBaseHandler field.
        this.mBaseHandler = mHandler;
        return mView;
    }

    private void initViewColors() {
        // Theme colors are looked up by their string color ids.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_xgsg_sg, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_xgsg_info_view, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_sged, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_sh, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.xgsg_shed, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_sz, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.xgsg_szed, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.sg_quanxuan, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_name, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_code, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_price, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_upper, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_amount, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.xgsg_shougong, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.xgsg_yijian, "c_1_5");

        mView.findViewById(R.id.xgsg_yijian);
        mYjsgBtn.setBackground(getBackgroundSelector());
    }

    /**
     * The first shape is used while the button is enabled and the second while it is disabled.
     */
    private StateListDrawable getBackgroundSelector() {
        StateListDrawable btnBackgroundDrawable = new StateListDrawable();
        ShapeDrawable normalBackgroupShapeDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_3", "c_6_3");

        ShapeDrawable pressedBackgroupShapeDrawable =
                PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9", "c_1_9");

        btnBackgroundDrawable.addState(new int[]{android.R.attr.state_enabled},
                normalBackgroupShapeDrawable);

        btnBackgroundDrawable.addState(new int[]{-android.R.attr.state_enabled},
                pressedBackgroupShapeDrawable);

        return btnBackgroundDrawable;
    }

    private void initFragmentView() {
        mxgsg_ha = (TextView) mView.findViewById(R.id.xgsg_shed);
        mxgsg_sa = (TextView) mView.findViewById(R.id.xgsg_szed);
        mTv_quanxuan = mView.findViewById(R.id.sg_quanxuan);
        mTv_quanxuan.setOnClickListener(this);
        xgsg_shougong = (TextView) mView.findViewById(R.id.xgsg_shougong);
        xgsg_shougong.setOnClickListener(this);
        mYjsgBtn = (Button) mView.findViewById(R.id.xgsg_yijian);
        // Starts disabled until the adapter reports at least one ticked item through message
        // 100020.
        mYjsgBtn.setEnabled(false);
        mYjsgBtn.setOnClickListener(this);
        mXGListView = mView.findViewById(R.id.pb_qh_trade_cj_listview);
        mSGList = new JSONArray();
        // The adapter gets mHandler so that it can post 100020 when ticks change.
        mListViewAdapter = new PbXgsgListViewAdapter(getActivity(), mSGList, mHandler);
        mXGListView.setAdapter(mListViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not query again on resume.
        if (!isHidden()) {
            queryXG();
            queryXGED();
        }
    }

    @Override
    public void initData() {
        // The same id serves as owner, receiver and page id for all requests here.
        mOwner = 802150;
        mReceiver = 802150;
        mPagerId = 802150;
        mRequestCode = new int[5];
    }


    private void initGDZH() {
        mGdList = new ArrayList<>();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // With no current trade data both default accounts stay null.
        if (tradeData == null) return;
        ArrayList<String> shGdList = tradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szGdList = tradeData.GetStockGDZHFromMarket("SZSE-A");

        if (shGdList.size() > 0) {
            mDefaultSHGDZH = shGdList.get(0);
        }
        if (szGdList.size() > 0) {
            mDefaultSZGDZH = szGdList.get(0);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sg_quanxuan) {
            quanXuan();
            return;
        }
        if (v.getId() == R.id.xgsg_shougong) {
            Intent intent = new Intent();
            // Opens the UI page with command id 802151 through the UI manager, using an empty
            // intent.
            PbUICommand uiCmd = new PbUICommand(802151, getActivity(),
                    intent, false);
            PbUIManager.getInstance().execUICommand(uiCmd);
            return;
        }
        if (v.getId() == R.id.xgsg_yijian) {
            yiJian();
            return;
        }
    }

    public void queryXG() {//新股查询
        // Writes slot 0, the same slot queryXGED uses. Replies are told apart by function number,
        // not by this code.
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ListQuery(9112, mOwner, mReceiver, -1, null);
    }

    public void queryXGED() {//申购额度查询
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ListQuery(9118, mOwner, mReceiver, -1, null);
    }

    public void requestXGSG() {    //请求新股申购申报
        // Created on first use and cleared on each submission, so it holds only the request codes
        // of the latest batch, in the order they were sent.
        if (mWTRequestCodeArray == null) {
            mWTRequestCodeArray = new ArrayList<Integer>();
        }
        mWTRequestCodeArray.clear();
        JSONObject jsonObject;

        for (int i = 0; i < mSGList.size(); i++) {
            jsonObject = (JSONObject) mSGList.get(i);

            String sgCheck = jsonObject.getAsString("SGCHECK");

            // Only items flagged "1" are submitted. A missing flag counts as unticked.
            if (null == sgCheck || !sgCheck.equals("1")) {
                continue;
            }
            String market = jsonObject.getAsString("54");
            String stockCode = jsonObject.getAsString("512");
            // Field 563 is parsed as a number and cut to an int.
            int amount = (int) PbSTD.StringToValue(jsonObject.getAsString("563"));
            //申购数量不超过对应市场的申购额度
            if (market != null && market.equals("SHSE-A")) {
                // Example: amount 5000 with mSHed 3000 sends 3000, and amount 2000 with mSHed 3000
                // stays 2000. Any market that is not SHSE-A, null included, is capped by the
                // Shenzhen limit.
                amount = amount >= mSHed ? mSHed : amount;
            } else {
                amount = amount >= mSZed ? mSZed : amount;
            }
            String strAmount = String.valueOf(amount);
            String strPrice = jsonObject.getAsString("562");
            // The account is chosen with the same Shanghai-or-else rule as the cap.
            String gdzh = (market != null && market.equals("SHSE-A")) ? mDefaultSHGDZH : mDefaultSZGDZH;
            String XWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);
            int requestCode = PbJYDataManager.getInstance().Request_XGSG(-1, mOwner,
                    mReceiver, market, stockCode, '0',
                    '0', strAmount, strPrice, gdzh,
                    XWH, 0, '0');
            try {
                // Spaces successive requests 10 ms apart. The pause blocks the calling thread,
                // which is the dialog's click handler here.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mWTRequestCodeArray.add(requestCode);
        }
    }

    private void quanXuan() {
        String quanxuan = getActivity().getResources().getString(R.string.IDS_GP_QX);
        // The label decides the action. If it reads IDS_GP_QX, all items are ticked and the label
        // switches to IDS_GP_QXQX. Otherwise all are unticked and the label switches back.
        if (mTv_quanxuan.getText().toString().equals(quanxuan)) {    //全选
            for (int i = 0; i < mSGList.size(); i += 1) {
                JSONObject item = (JSONObject) mSGList.get(i);
                item.put("SGCHECK", "1");
            }
            mTv_quanxuan.setText(getActivity().getResources().getString(R.string.IDS_GP_QXQX));
        } else {    //全选取消
            for (int i = 0; i < mSGList.size(); i += 1) {
                JSONObject item = (JSONObject) mSGList.get(i);
                item.put("SGCHECK", "0");
            }
            mTv_quanxuan.setText(getActivity().getResources().getString(R.string.IDS_GP_QX));
        }
        // Redraws the rows so they show the new flags. The one-click button's enabled state is not
        // changed here.
        mListViewAdapter.notifyDataSetChanged();

    }

    private void yiJian() {
        // One dialog is reused: an existing one is dismissed, then cleared and rebuilt with fresh
        // buttons.
        if (mWTConfirmDialog != null)
            mWTConfirmDialog.dismiss();
        else
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        mWTConfirmDialog.clear();
        mWTConfirmDialog.setTitle("申购确认")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Orders are only sent on confirm. Cancel just closes the dialog.
                        requestXGSG();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }


    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // When preHandleMessage returns false, the message is dropped.
            if (!preHandleMessage(msg)) {
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null) return;
            // The function number tells which request a 1000 reply answers.
            int uFunctionNo = bundle.getInt("functionNO");

            switch (msg.what) {
                case 1000:

                    JSONObject ftJYContextData = (JSONObject) bundle.getSerializable("jData");
                    if (null == ftJYContextData) {
                        return;
                    }
                    // A negative error number shows the error text and ends handling, so the list
                    // and limits keep their old values.
                    int iErrorNo = PbSTD.StringToInt(ftJYContextData.getAsString("1"));//1: 错误号 2: 错误信息
                    if (iErrorNo < 0) {
                        String errInfo = ftJYContextData.getAsString("2");
                        if (mErrDialog == null) {
                            mErrDialog = new PbAlertDialog(PbXgsgFragment.this.mActivity).builder().setMsg(errInfo).setCancelable(false).setCanceledOnTouchOutside(false).
                                    setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                        }
                        // The text is updated either way, and show is only called when the dialog
                        // is not already visible.
                        if (mErrDialog.isShowing()) {
                            mErrDialog.setMsg(errInfo);
                        } else {
                            mErrDialog.setMsg(errInfo);
                            mErrDialog.show();
                        }
                        return;
                    }
                    if (uFunctionNo == 9112) {//新股查询
                        // The reply is deep-copied before its items enter mSGList, where the
                        // adapter and quanXuan write "SGCHECK" flags into them.
                        JSONObject pbtdFTReplyData = PbTradeData.deepCopy(ftJYContextData);
                        JSONArray jsonArraytData = (JSONArray) pbtdFTReplyData.get("data");
                        // Clearing and adding keeps the array object the adapter holds. Earlier
                        // ticks go away with the old items.
                        mSGList.clear();
                        if (jsonArraytData != null) {
                            mSGList.addAll(jsonArraytData);
                        }
                        mListViewAdapter.notifyDataSetChanged();
                    } else if (uFunctionNo == 9118) {//申购额度查询
                        JSONArray dataArray = (JSONArray) ftJYContextData.get("data");

                        String sha_ed = "";
                        String sz_ed = "";
                        // Field 559 of each row is the limit. Rows not marked SHSE-A all count as
                        // Shenzhen, and a later row for a market overwrites an earlier one.
                        for (int i = 0; i < dataArray.size(); i++) {
                            JSONObject stockInfo = (JSONObject) dataArray.get(i);
                            //市场
                            String market = stockInfo.getAsString("54");
                            if (market != null && market.equals("SHSE-A")) {
                                sha_ed = stockInfo.getAsString("559");
                                mSHed = (int) PbSTD.StringToValue(sha_ed);
                            } else {
                                sz_ed = stockInfo.getAsString("559");
                                mSZed = (int) PbSTD.StringToValue(sz_ed);
                            }
                        }
                        // Example: "1000" shows as "1000股", and a market with no row shows "0股".
                        mxgsg_ha.setText(TextUtils.isEmpty(sha_ed) ? "0股" : sha_ed + "股");
                        mxgsg_sa.setText(TextUtils.isEmpty(sz_ed) ? "0股" : sz_ed + "股");
                        // setEd takes the Shenzhen limit first, then the Shanghai limit.
                        mListViewAdapter.setEd(mSZed, mSHed);
                        mListViewAdapter.notifyDataSetChanged();
                    }
                    break;
                // Posted by the adapter after a tick change. An arg1 above 0 enables the one-click
                // button.
                case 100020:
                    int enableFlag = msg.arg1;
                    if (enableFlag > 0) {
                        mYjsgBtn.setEnabled(true);
                    } else {
                        mYjsgBtn.setEnabled(false);
                    }
                    // The label goes back to IDS_GP_QX as soon as any item is unticked. It becomes
                    // IDS_GP_QXQX only when all items are ticked, and also when the list is empty,
                    // since the loop then does nothing.
                    for (int i = 0; i < mSGList.size(); i += 1) {
                        JSONObject item = (JSONObject) mSGList.get(i);
                        String itemCheck = item.getAsString("SGCHECK");
                        if (itemCheck == null || itemCheck.equals("0")) {
                            mTv_quanxuan.setText(getActivity().getResources().getString(R.string.IDS_GP_QX));
                            return;
                        }
                    }
                    mTv_quanxuan.setText(getActivity().getResources().getString(R.string.IDS_GP_QXQX));
                    break;
            }

        }
    };

    @Override
    public void onDestroyView() {
        // Takes the inflated view out of its parent before the base teardown runs.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        super.onDestroyView();
    }
}
