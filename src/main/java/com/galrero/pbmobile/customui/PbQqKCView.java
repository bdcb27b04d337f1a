/*
 * Shows the cancellable option orders in a list, with buttons that ask the owner's Handler to
 * cancel all, buy-side or sell-side orders. The constructor reads the screen size and creates an
 * empty JSONArray that is shared with the list adapter. It then inflates the layout, wires the
 * button listeners and applies theme colors. updateData refills that same array from the trade
 * data manager, tells the adapter to refresh, and enables each button only when the adapter
 * reports a non-zero count. The selection methods read and reset the adapter's checked index and
 * last-selection fields.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQqKCListViewAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 期权撤单视图
 */
public class PbQqKCView extends LinearLayout implements AdapterView.OnItemClickListener{
    /** 记录手机屏幕大小 */
    private DisplayMetrics mScreenSize;
    /** jsonArray */
    private JSONArray mKCArray;
    /** 撤单列表 */
    private ListView mKCListView;
    /** 期权撤单列表适配器 */
    private PbQqKCListViewAdapter mListAdapter;
    /**主视图*/
    private View mView;
    protected Context mContext;
    private Handler mHandler;
    private RelativeLayout rrlayout_draw_back;
    TextView all_drawback_tv;
    TextView buy_drawback_tv;
    TextView sell_drawback_tv;
    /**
     * initData must run before initView, because the adapter is built from mKCArray; in the other
     * order it would receive null.
     */
    public PbQqKCView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initData();
        initView(context);
    }

    private void initData(){
        mScreenSize = PbViewTools.getScreenSize(mContext);
        // This one array instance is given to the adapter and later refilled in place. Replacing
        // it with a new object would leave the adapter showing the old contents.
        mKCArray = new JSONArray();
    }

    /**
     * 初始化撤单视图
     */
    private void initView(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its layout params are set on the next lines.
        mView = layoutInflater.inflate(R.layout.pb_jy_qq_kc_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
        //可撤单列表
        if(mKCListView == null){
            mKCListView = (ListView)mView.findViewById(R.id.pb_qq_trade_kc_listview);
            mKCListView.setOnItemClickListener(this);
            mListAdapter = new PbQqKCListViewAdapter(mContext,mKCArray, mHandler);
            mKCListView.setAdapter(mListAdapter);
        }

        addView(mView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        //全撤 买撤 卖撤
        rrlayout_draw_back = mView.findViewById(R.id.pb_qq_trade_drawback_layout);
        rrlayout_draw_back.setVisibility(VISIBLE);

        all_drawback_tv = mView.findViewById(R.id.all_drawback);
        buy_drawback_tv = mView.findViewById(R.id.buy_drawback);
        sell_drawback_tv = mView.findViewById(R.id.sell_drawback);

        // The all-cancel button is hidden, but its listener and enabled state are still set like
        // the others.
        all_drawback_tv.setVisibility(GONE);
        //全撤
        all_drawback_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 carries the sum of both counts; for example, 3 buy and 2 sell orders send
                // 5.
                sendAllCDMessage(100015, mListAdapter.getBuyDrawbackNum() + mListAdapter.getSellDrawbackNum());
            }
        });
        //买撤
        buy_drawback_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAllCDMessage(100013, mListAdapter.getBuyDrawbackNum());
            }
        });
        //卖撤
        sell_drawback_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAllCDMessage(100014, mListAdapter.getSellDrawbackNum());
            }
        });


        // Colors are applied last because initViewColors dereferences the list and button fields
        // found above.
        initViewColors();
    }

    /**
     * Each color is looked up from the theme manager at call time, so calling this again
     * re-applies the colors currently returned.
     */
    public void initViewColors(){
        //列表标题线
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.divider1,"c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.lLayout_order_list_header,"c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_option_name,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_option_type,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_wt_price,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_kc_num,"c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.divider2,"c_4_12");
        //撤单
        ColorStateList colors = createColorStateList();
        mKCListView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        all_drawback_tv.setTextColor(colors);
        buy_drawback_tv.setTextColor(colors);
        sell_drawback_tv.setTextColor(colors);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.line_v_1,"c_6_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.line_v_2,"c_6_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.line_bottom_drawback,"c_6_6");
    }

    private ColorStateList createColorStateList() {
        // Index 0 pairs with the first state set and index 1 with the second, so the two arrays
        // must stay in the same order.
        int[] colors = new int[]{PbThemeManager.getInstance().getColorById("c_1_1"), PbThemeManager.getInstance().getColorById("c_8_5")};
        int[] delState = new int[]{};
        int[] disableState = new int[]{android.R.attr.state_enabled};
        // ColorStateList uses the first state set that matches. Views in state_enabled get c_1_1,
        // and the empty set matches everything else, so disabled buttons get c_8_5. Putting the
        // empty set first would match every state.
        int[][] states = new int[][]{disableState, delState};
        return new ColorStateList(states, colors);
    }

    /**
     * 发送全撤、买撤、卖撤信息
     * @param messageCode 消息Code
     */
    private void sendAllCDMessage(int messageCode, int num) {
        // The Handler passed to the constructor is used here without a null check. what carries
        // the action code and arg1 the order count.
        Message message = mHandler.obtainMessage();
        message.what = messageCode;
        message.arg1 =num;
        mHandler.sendMessage(message);
    }
    /**
     *	加载刷新撤单列表
     */
    private void loadListDatas() {
        initListDatas();
        mListAdapter.notifyDataSetChanged();

        initDrawback();
    }
    private void initDrawback() {
        int buyDrawbackNum = mListAdapter.getBuyDrawbackNum();
        int sellDrawbackNum = mListAdapter.getSellDrawbackNum();
        // With an empty list, both counts are 0, so all three buttons are disabled and drawn in
        // the disabled color.
        buy_drawback_tv.setEnabled(buyDrawbackNum > 0);
        sell_drawback_tv.setEnabled(sellDrawbackNum > 0);
        all_drawback_tv.setEnabled(sellDrawbackNum > 0 || buyDrawbackNum > 0);
    }
    /**
     *	获取CD数据
     */
    private int initListDatas() {
        JSONArray array = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD_ORIGNAL_DATA();
        // When the manager returns null, the previous rows are kept and their count is returned
        // instead of zero.
        if (array != null) {
            mKCArray.clear();
            // Clearing and then adding keeps the same array object the adapter holds.
            mKCArray.addAll(array);
        }

        return mKCArray.size();
    }

    /**
     *	刷新撤单列表数据
     */
    public int updateData() {
        int size = initListDatas();
        mListAdapter.notifyDataSetChanged();

        initDrawback();

        return size;
    }

    public PbOverScrollListView getOverScrollListView() {
        // The view is looked up by id each time and cast, so the layout must declare this list as
        // a PbOverScrollListView or the cast throws ClassCastException.
        return (PbOverScrollListView)mView.findViewById(R.id.pb_qq_trade_kc_listview);
    }

    /**
     * 获取当前选中期权的代码
     * @return 返回字符串
     */
    public String getCurrentSelectOptionTradeCode(){
        String tradeCode = null;
        // The bounds check means a stale index, left after the list shrinks, returns null instead
        // of throwing.
        if(mListAdapter != null && mListAdapter.mCurrentCheckedIndex >=0 && mListAdapter.mCurrentCheckedIndex < mListAdapter.getCount()){
            Object option = mListAdapter.getItem(mListAdapter.mCurrentCheckedIndex);
            if(option != null){
                // The cast assumes each adapter item is a JSONObject; the code is read from its
                // "63" entry.
                tradeCode = ((JSONObject)option).getAsString("63");
            }
        }

        return tradeCode;
    }

    /**
     * 重置当前选中期权
     */
    public void resetSelectOption(){
        if(mListAdapter != null){
            // -1 means no selection, which is what the >= 0 check in
            // getCurrentSelectOptionTradeCode expects.
            mListAdapter.mCurrentCheckedIndex = -1;
            mListAdapter.mLastSelect = "";
        }
    }
    /**
     * 重置当前选中期权并刷新列表
     */
    public void resetSelectOptionAndRefresh(){
        if(mListAdapter != null){
            mListAdapter.mCurrentCheckedIndex = -1;
            mListAdapter.mLastSelect = "";
            // Unlike resetSelectOption, this also tells the adapter to refresh, so rows rebind
            // with the cleared selection.
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registered on the list in initView but empty, so row clicks do nothing in this class.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
