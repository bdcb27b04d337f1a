/*
 * Builds the page that matches current option holdings against a chosen combination rule and shows
 * the matching contracts. When the fragment becomes visible it requests a holdings sync, loads the
 * rule list from the trade data once, and auto-selects the first rule. Picking a rule in the
 * bottom pop-up filters the holdings into the result list, or shows a no-result hint. Tapping a
 * result opens a detail view in the host activity. A reply carrying that view's request number
 * closes it and triggers a delayed holdings sync, and the holdings push then re-filters with the
 * last chosen rule stored in mLastSelectData.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCombineStrategyChooseAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCombineStrategyFilterResultAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbAutoShowTextView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionCombinedStategyBDZHView;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionCombinedStategyGJZHView;
import com.galrero.pbmobile.trade.threev.Pb3vBottomListPop;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 说明：组合策略页面构建组合片段
 */

public class PbOptionCombinedStrategyCreateFragment extends PbMyBaseFragment implements View.OnClickListener, ReferenceHandlerInterface {
    private PbCombineStrategyFilterResultAdapter mResultAdapter;//用来展示最终的列表结果
    private PbCombineStrategyChooseAdapter mChooseAdapter;//用来展示用户可选择的构建条件
    private View mInflate;
    private Pb3vBottomListPop mPopWindow;
    private PbAutoShowTextView mNoResultHint;
    private Button mRb_choose;
    private PbOptionCombinedStategyGJZHView mGJZHView;
    private PbOptionCombinedStategyBDZHView mBDZHView;
    private ListView mResultList;
    /**
     * Holdings rows read from the trade data when the fragment is constructed; replaced on each
     * qualifying holdings push and used as the filter input by setCurrentStrategy and onDataPush.
     */
    private JSONArray mHoldList = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock().get("data");
    /**
     * Rule chosen most recently; stays null until a rule is selected, and while null a holdings
     * push updates mHoldList without re-filtering the list.
     */
    private JSONObject mLastSelectData;

    @Override
    public View onCreateViewPrepare(Context context) {
        mInflate = View.inflate(getActivity(), R.layout.pb_option_strategy_create_fragment_layout, null);
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        mNoResultHint = (PbAutoShowTextView) mInflate.findViewById(R.id.pb_combine_no_result);
        LinearLayout layout = (LinearLayout) mInflate.findViewById(R.id.pb_ll_option_combine_create);
        layout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        mRb_choose = (Button) mInflate.findViewById(R.id.pb_rb_option_combine_create_choose);
        mRb_choose.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mRb_choose.setHintTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        Drawable nomalDrawable = getResources().getDrawable(R.drawable.pb_option_combined_strategy_choose_normal);
        // setCompoundDrawables draws a drawable at its own bounds, so they must be set first; the
        // icon is scaled to 1.5 times its minimum size, e.g. 20x12 becomes 30x18.
        nomalDrawable.setBounds(0, 0, (int) ((double) nomalDrawable.getMinimumWidth() * 1.5), (int) ((double) nomalDrawable.getMinimumHeight() * 1.5));
        mRb_choose.setCompoundDrawablePadding(10);
        mRb_choose.setCompoundDrawables(null, null, nomalDrawable, null);
        View rl = mInflate.findViewById(R.id.pb_rb_option_combine_create_choose_rl);
        rl.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        rl.setOnClickListener(this);
        mRb_choose.setOnClickListener(this);
        TextView tv_cc_ky = (TextView) mInflate.findViewById(R.id.tv_cc_ky);
        tv_cc_ky.setText(PbOptionCombinedStrategyUtils.convertStringStyle("持仓/可用", "c_1_1", "c_1_7", true));
        mProgressBar = mInflate.findViewById(R.id.pb_rb_option_combine_create_progressbar);
        mResultList = (ListView) mInflate.findViewById(R.id.pb_lv_option_combine_create);
        mResultAdapter = new PbCombineStrategyFilterResultAdapter();
        mResultList.setAdapter(mResultAdapter);
        // Marks the tapped row in the adapter; when it is the last row the list also scrolls to
        // it.
        mResultList.setOnItemClickListener((parent, view, position, id) -> {
            mResultAdapter.setItemSelected(position);
            if (position == mResultAdapter.getCount() - 1) {
                mResultList.setSelection(mResultAdapter.getCount() - 1);
            }
        });
        // Rows without the MYKEY0 key open the BDZH view, titled by the row's "758" field; rows
        // with it open the GJZH view, titled "构建组合". Each view is added to the activity before
        // being filled with the row data.
        mResultAdapter.setCallBack((PbCallBack.OptionStrategyCreateCallback) data -> {
            if (data.get(PbOptionCombinedStrategyUtils.MYKEY0) == null) {
                //判断不同试图
                PbOptionCombinedStrategyActivity activity = (PbOptionCombinedStrategyActivity) getActivity();
                activity.addOtherViews(getBDZHView().getView(getActivity()), data.getAsString("758"));
                getBDZHView().setViewsWithJData(data);
            } else {
                PbOptionCombinedStrategyActivity activity = (PbOptionCombinedStrategyActivity) getActivity();
                activity.addOtherViews(getGJZHView().getView(getActivity()), "构建组合");
                getGJZHView().setViewsWithJData(data);
            }

        });
        mPopWindow = new Pb3vBottomListPop(getActivity());
        // Any dismissal, whether by selecting a rule or tapping outside, returns the arrow to its
        // closed icon.
        mPopWindow.setOnDismissListener(() -> changeDrawAble(false));
        mChooseAdapter = new PbCombineStrategyChooseAdapter();
        mPopWindow.setContent(mChooseAdapter, null);
        // A null selection is ignored, leaving the current rule and results unchanged.
        mChooseAdapter.setCallBack((PbCallBack.OptionStrategyCreateCallback) data -> {
            if (data != null) {
                setCurrentStrategy(data);
            }
        });
        return mInflate;
    }

    /**
     * Shows the rule name from field "758" with "策略" removed and trimmed, so "XX策略 " shows as
     * "XX". The holdings are then filtered with the flag false and matched against the rule.
     */
    private void setCurrentStrategy(JSONObject data) {
        mLastSelectData = data;
        mPopWindow.dismiss();
        mRb_choose.setText(data.getAsString("758").replace("策略", "").trim());
        JSONArray marketDatas = PbOptionCombinedStrategyUtils.filterMarketDatas(mHoldList, false);
        //筛选匹配结果
        JSONArray datasMatch = PbOptionCombinedStrategyUtils.filterOptionsWithStrategy(data, marketDatas);
        // The old selected index is cleared before the new rows arrive so it does not land on an
        // unrelated row; the following update refreshes the list.
        mResultAdapter.setItemSelectedNotNotifyDataChanged(-1);
        mResultAdapter.updateListWithDatas(datasMatch);
        // Visibility is switched only when it differs from the current state, so the hint text is
        // set only when moving from the list to the hint.
        if (datasMatch != null && datasMatch.size() > 0) {
            if(mNoResultHint.getVisibility() !=View.GONE){
                mNoResultHint.setVisibility(View.GONE);
                mResultList.setVisibility(View.VISIBLE);
            }
        } else {
            if (mResultList.getVisibility() != View.GONE) {
                mResultList.setVisibility(View.GONE);
                mNoResultHint.showWithText("当前无符合该组合构建规则的合约");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown, a holdings sync is requested and the progress bar is shown;
        // it is dismissed by the holdings push in onDataPush. Rules load only while the chooser is
        // empty, so this happens once. If the rule data is null the method returns with the
        // progress bar still showing.
        if (!hidden) {
            //显示的时候强制刷新一下持仓数据
            PbJYDataManager.getInstance().wtSynFlash();
            showProgressbar();
            PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (currentTradeData != null && mChooseAdapter.getCount() <= 0) {
                JSONObject zhbzjclqdData = currentTradeData.getM_ZHBZJCLQD();
                if (zhbzjclqdData == null) {
                    return;
                }
                JSONArray marketDatas = PbOptionCombinedStrategyUtils.filterMarketDatas((JSONArray) zhbzjclqdData.get("data"), true);
                mChooseAdapter.updateListWithDatas(marketDatas);
                //目前还没选择具体的构建条件, 默认使用第一条构建条件,进行筛选匹配合约
                if (marketDatas.size() > 0) {
                    setCurrentStrategy((JSONObject) marketDatas.get(0));
                    mChooseAdapter.setItemSelected(0);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //同步持仓
        PbJYDataManager.getInstance().wtSynFlash();
    }

    /**
     * 点击选择
     */
    @Override
    public void onClick(View v) {
        // The button and its surrounding row both open the rule pop-up at the bottom, switching
        // the arrow to its open icon first.
        if (v.getId() == R.id.pb_rb_option_combine_create_choose || v.getId() == R.id.pb_rb_option_combine_create_choose_rl) {
            changeDrawAble(true);
            mPopWindow.showAtLocation(mInflate, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onDataAllReturn(int nType, int nRequestNo, int nSubType, long nRet, int nErrorNo, JSONObject jAll) {
        // Handles only replies whose request number matches a detail view that has already been
        // created; every other reply is dropped here.
        if ((mGJZHView == null || mGJZHView.mRequestCode != nRequestNo) && (mBDZHView == null || mBDZHView.mRequestCode != nRequestNo)) {
            return;
        }
        PbOptionCombinedStrategyActivity activity = (PbOptionCombinedStrategyActivity) getActivity();
        // The detail view is removed whatever the result. Only when nRet is zero or more is the
        // reply message shown and a holdings sync scheduled 1000 ms later on a Timer thread. The
        // resulting push then refreshes the list and hides the progress bar.
        activity.removeOtherView();
        if (nRet >= 0) {
            Toast.makeText(getActivity(), PbOptionCombinedStrategyUtils.getWtResponseMsg(jAll), Toast.LENGTH_SHORT).show();
            showProgressbar();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    //同步持仓
                    PbJYDataManager.getInstance().wtSynFlash();
                }
            }, 1000);

        }
    }

    @Override
    public void onDataPush(int type, int requestCode, int subType, long dataObject, int notifyObject, JSONObject jData) {
        switch (type) {
            case 90002:
                switch (subType) {
                    //持仓发生改变
                    case 56004:
                        // Acts only on push type 90002, subtype 56004, when field "223" parses to
                        // 5.
                        if (PbSTD.StringToInt(jData.getAsString("223")) == 5) {
                            PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                            if (currentTradeData == null) {
                                // Returns without dismissing the progress bar when there is no
                                // current trade data.
                                return;
                            }
                            //更新数据源并根据最后一条构建结果选择显示结果
                            mHoldList= (JSONArray) currentTradeData.GetHoldStock().get("data");
                            if (mLastSelectData != null) {
                                JSONArray marketDatas = PbOptionCombinedStrategyUtils.filterMarketDatas(mHoldList, false);
                                JSONArray datasMatch = PbOptionCombinedStrategyUtils.filterOptionsWithStrategy(mLastSelectData, marketDatas);
                                mResultAdapter.updateListWithDatas(datasMatch);
                                if (datasMatch != null && datasMatch.size() > 0) {
                                    if(mNoResultHint.getVisibility() !=View.GONE){
                                        mNoResultHint.setVisibility(View.GONE);
                                        mResultList.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (mResultList.getVisibility() != View.GONE) {
                                        mResultList.setVisibility(View.GONE);
                                        mNoResultHint.showWithText("当前无符合该组合构建规则的合约");
                                    }
                                }
                            }
                            // The progress bar shown by onHiddenChanged or a successful reply is
                            // dismissed here, even when no rule has been chosen.
                            dismissProgressBar();
                        }
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily and reused, so the request number compared in onDataAllReturn belongs to the
     * same instance that was shown.
     */
    private PbOptionCombinedStategyGJZHView getGJZHView() {
        if (mGJZHView == null) {
            mGJZHView = new PbOptionCombinedStategyGJZHView();
        }
        return mGJZHView;
    }

    private PbOptionCombinedStategyBDZHView getBDZHView() {
        if (mBDZHView == null) {
            mBDZHView = new PbOptionCombinedStategyBDZHView();
        }
        return mBDZHView;
    }

    /**
     * Switches the arrow between its open and closed icons at 1.5 times size; it does nothing if
     * the view has not been built yet.
     */
    private void changeDrawAble(boolean isOpen) {
        if (mRb_choose == null) {
            return;
        }
        if (isOpen) {
            Drawable nomalDrawable = getResources().getDrawable(R.drawable.pb_option_combined_strategy_choose_open);
            nomalDrawable.setBounds(0, 0, (int) ((double) nomalDrawable.getMinimumWidth() * 1.5), (int) ((double) nomalDrawable.getMinimumHeight() * 1.5));
            mRb_choose.setCompoundDrawablePadding(10);
            mRb_choose.setCompoundDrawables(null, null, nomalDrawable, null);
        } else {
            Drawable nomalDrawable = getResources().getDrawable(R.drawable.pb_option_combined_strategy_choose_normal);
            nomalDrawable.setBounds(0, 0, (int) ((double) nomalDrawable.getMinimumWidth() * 1.5), (int) ((double) nomalDrawable.getMinimumHeight() * 1.5));
            mRb_choose.setCompoundDrawablePadding(10);
            mRb_choose.setCompoundDrawables(null, null, nomalDrawable, null);
        }
    }

}
