/*
 * Lists the contracts of one name-table group for one of two selectable markets, with a price
 * column and two values derived from that price, and opens a quick-trade screen when a row is
 * tapped. Each resume or tab tap runs filterReverseRepoCodeList, which loads and filters the group
 * on a single background thread and hands the result to the adapter on the main thread. Once a
 * list has arrived, queryHQPushInfo subscribes every listed contract for pushed quotes. onDataPush
 * then only asks the adapter to redraw, because getView reads fresh quote data for each row it
 * binds. The isSZMarketSelected flag is the shared state that picks the market, group code,
 * filtering and tab styling.
 */
package com.galrero.pbmobile.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

public class PbBondsReverseRepoActivity extends PbBaseActivity implements View.OnClickListener, ReferenceHandlerInterface {
    private ListView mListView;
    private PbReverseRepoListAdapter mListAdapter;
    private ImageView img_public_head_left_back;

    /**
     * Set on the main thread once the first list reaches the adapter and never reset, so pushes
     * that arrive before the first load are dropped.
     */
    private boolean isLoadComplete = false;

    /**
     * Shared by the adapter: four decimals for the Wan column, three for the TenWan column.
     */
    DecimalFormat df4 = new DecimalFormat("0.0000");
    DecimalFormat df3 = new DecimalFormat("0.000");
    TextView mSHMarketTv, mSZMarketTv;
    /**
     * Starts false, so the screen opens on the SH tab; getMarket, getGroupCode, filterData and
     * setMarketStyle all branch on it.
     */
    boolean isSZMarketSelected = false;

    @Override
    public void onDataAllReturn(int flag, int mobileFlag, int errNo, long requestID, int dataCount, JSONObject jsoResult) {

    }

    @Override
    public void onDataCurStatus(int flag, int mobileFlag, int errNo, long requestID, int dataCount, JSONObject jsoResult) {

    }

    @Override
    public void onDataPush(int flag, int mobileFlag, int errNo, long requestID, int dataCount, JSONObject jsoResult) {
        // Pushes carrying error 56005 are ignored outright, before any other check.
        if (errNo == 56005) {
            return;
        }

        if (!isLoadComplete) {
            return;
        }

        // Only flag 90000 is handled; with error 17 the subscription is sent again for the current
        // list before the redraw.
        if (flag == 90000) {
            if (errNo == 17) {
                queryHQPushInfo();
            }
            // A redraw is enough to show pushed quotes, since getView calls getHQData for each row
            // it binds.
            updatePush();
        }

    }


    @Override
    public void onOtherMessage(int what, Bundle data) {

    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView, which looks up its views with findViewById.
        setContentView(R.layout.pb_hq_bonds_reverse_repo_pager);
        mPagerId = 802152;
        mBaseHandler = new ReferencePbHandler(this);
        initView();
        // Runs after initView because it sets the divider on mListView, which initView assigns.
        initViewColors();
    }

    private void initView() {
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.pb_bonds_reverse_list);
        mListAdapter = new PbReverseRepoListAdapter(this, new ArrayList<PbNameTableItem>());
        mListView.setAdapter(mListAdapter);
        mSZMarketTv = (TextView) findViewById(R.id.pb_bonds_sz_market_tv);
        mSHMarketTv = (TextView) findViewById(R.id.pb_bonds_sh_market_tv);
        mSHMarketTv.setOnClickListener(this);
        mSZMarketTv.setOnClickListener(this);
        setMarketStyle();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_bonds_reverse, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.incl_head_titlebar, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_head_market, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_top, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_bottom, "c_3_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.hv_head, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item1, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item3, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item4, "c_1_7");
        mListView.setDivider(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_4_12")));
        mListView.setDividerHeight(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list follows the tab left selected and picks up a
        // refreshed name table.
        filterReverseRepoCodeList();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_public_head_left_back:
                this.finish();
                break;
            case R.id.pb_bonds_sz_market_tv:
                // Each tab sets the flag first, because setMarketStyle and
                // filterReverseRepoCodeList both read it.
                isSZMarketSelected = true;
                setMarketStyle();
                filterReverseRepoCodeList();
                break;
            case R.id.pb_bonds_sh_market_tv:
                isSZMarketSelected = false;
                setMarketStyle();
                filterReverseRepoCodeList();
                break;
            default:
                break;
        }
    }

    private void setMarketStyle() {
        // Selected tab gets the selected text color and its indicator; indicator1 belongs to SH
        // and indicator2 to SZ.
        if (isSZMarketSelected) {
            mSZMarketTv.setTextColor(PbThemeManager.getInstance().getSelectedTextColor());
            mSHMarketTv.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
            findViewById(R.id.bond_market_indicator1).setVisibility(View.INVISIBLE);
            findViewById(R.id.bond_market_indicator2).setVisibility(View.VISIBLE);
        } else {
            mSZMarketTv.setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
            mSHMarketTv.setTextColor(PbThemeManager.getInstance().getSelectedTextColor());
            findViewById(R.id.bond_market_indicator1).setVisibility(View.VISIBLE);
            findViewById(R.id.bond_market_indicator2).setVisibility(View.INVISIBLE);
        }
    }

    private void updatePush() {
        // Guards against a push arriving before initView has created the list and adapter.
        if (mListView != null && mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Market ID passed to getNameTableArrayByGroup: 1001 when SZ is selected, 1000 otherwise.
     */
    private short getMarket() {
        if (isSZMarketSelected) {
            return 1001;
        } else {
            return 1000;
        }
    }

    /**
     * Group code paired with getMarket: "SZSE14" for SZ, "SHSE12" for SH.
     */
    private String getGroupCode() {
        if (isSZMarketSelected) {
            return "SZSE14";
        } else {
            return "SHSE12";
        }
    }

    /*****************************************************
     * 描述         :   计算逆回购列表数据
     ******************************************************/
    @SuppressLint("CheckResult")
    private void filterReverseRepoCodeList() {
        // Market, group and tab flag are captured on the main thread, so a tab tap during a
        // background query cannot change the values that query uses.
        short market = getMarket();
        String groupCode = getGroupCode();
        boolean szMarketSelected = isSZMarketSelected;
        Observable.create((ObservableOnSubscribe<ArrayList<PbNameTableItem>>) emitter -> {
            // On a null table the emitter returns without emitting or completing, so the
            // subscriber never runs and the adapter keeps its old list.
            ArrayList<PbNameTableItem> tmpReverseRepoCode = PbHQDataManager.getInstance().getNameTableArrayByGroup(market, groupCode);
            if (tmpReverseRepoCode == null) {
                return;
            }
            ArrayList<PbNameTableItem> sourceList = filterData(tmpReverseRepoCode, szMarketSelected);
            emitter.onNext(sourceList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(aReverseRepoCode -> {
                    if (aReverseRepoCode == null) {
                        return;
                    }
                    // Replacing the list happens before isLoadComplete is set, so the first
                    // accepted push always finds the new list.
                    mListAdapter.setDatas(aReverseRepoCode);
                    isLoadComplete = true;
                    int num = aReverseRepoCode.size();
                    // An empty list still replaces the old one and marks loading complete, but no
                    // subscription is sent.
                    if (num <= 0) {
                        return;
                    }
                    queryHQPushInfo();
                });
    }

    private ArrayList<PbNameTableItem> filterData(ArrayList<PbNameTableItem> sourceList, boolean szMarketSelected) {
        // The SZ group is kept whole and sorted by contract name in place; the SH group is not
        // sorted but filtered, keeping only items PbDataTools.isSHBondsReverseRepo accepts, in
        // their original order.
        if (szMarketSelected) {
            Collections.sort(sourceList, new ContraceNameComparator());
            return sourceList;
        } else {
            ArrayList<PbNameTableItem> nameTableItems = new ArrayList<>();
            for (PbNameTableItem pbNameTableItem : sourceList) {
                if (PbDataTools.isSHBondsReverseRepo(pbNameTableItem.MarketID, pbNameTableItem.GroupFlag, pbNameTableItem.ContractID)) {
                    nameTableItems.add(pbNameTableItem);
                }
            }
            return nameTableItems;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and the handler itself so nothing posted for this page runs after
        // it is destroyed.
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler = null;
        }
    }

    /**
     * Holds the current contract list and binds one row per item; the list is replaced whole by
     * setDatas, never edited here.
     */
    class PbReverseRepoListAdapter extends BaseAdapter {
        List<PbNameTableItem> datas;
        private LayoutInflater mInflater;

        PbReverseRepoListAdapter(Context context, List<PbNameTableItem> orderList) {
            datas = orderList;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return datas == null ? 0 : datas.size();
        }

        /**
         * Swaps the list reference and redraws at once; filterReverseRepoCodeList and
         * queryHQPushInfo both read the list through getData.
         */
        public void setDatas(List<PbNameTableItem> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public List<PbNameTableItem> getData() {
            return datas;
        }

        @Override
        public PbNameTableItem getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder;
            // A new row view caches its text views in a ViewHolder tag; recycled views reuse that
            // tag instead of searching again.
            if (convertView == null) {
                synchronized (this) {
                    holder = new ViewHolder();
                    v = PbReverseRepoListAdapter.this.mInflater.inflate(R.layout.pb_hq_stock_bonds_reverse_list_adatper_item, null);

                    holder.itemContractName = (TextView) v.findViewById(R.id.bondsContractName);
                    holder.itemContractCode = (TextView) v.findViewById(R.id.bondsContractCode);
                    holder.itemPrice = (TextView) v.findViewById(R.id.bondsPrice);
                    holder.itemWanEarnings = (TextView) v.findViewById(R.id.bondsEarnings);
                    holder.itemTenWanEarnings = (TextView) v.findViewById(R.id.bondsAvaliableDate);
                    holder.bondsContainer = (LinearLayout) v.findViewById(R.id.bonds_reverse_list_layout);
                    v.setTag(holder);
                }
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            PbNameTableItem orderItem = getItem(position);
            // A fresh record is filled from the quote cache on every bind, which is how pushed
            // updates reach the row after notifyDataSetChanged.
            PbStockRecord stockRecord = new PbStockRecord();
            new PbStockBaseInfoRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, orderItem.MarketID, orderItem.ContractID, orderItem.GroupFlag);
            String name = orderItem.ContractName;
            String code = orderItem.ContractID;
            holder.itemContractName.setText(name);
            holder.itemContractCode.setText(code);
            float price = PbViewTools.getPriceByFieldNo(5, stockRecord);
            // The price, Wan and TenWan texts are filled when the field-5 price is positive and cleared otherwise.
            if (price > 0) {
                holder.itemPrice.setText(getYearFormat(price, orderItem.PriceDecimal));
                holder.itemWanEarnings.setText(getWanEarnings(price));
                holder.itemTenWanEarnings.setText(getTenWanEarnings(price));
            } else {
                holder.itemPrice.setText("");
                holder.itemWanEarnings.setText("");
                holder.itemTenWanEarnings.setText("");
            }
            // A new listener per bind carries this row's position, since a recycled view may now
            // show another item.
            holder.bondsContainer.setOnClickListener(new clickListener(position));
            holder.itemContractName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.itemContractCode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            holder.itemPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
            holder.itemWanEarnings.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.itemTenWanEarnings.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            v.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
            return v;
        }

        private String getWanEarnings(float price) {
            // Price divided by 365 and scaled by 100, e.g. price 2.5 gives 0.684931..., which df4
            // formats as "0.6849".
            return df4.format(PbSTD.StringToDouble(String.valueOf(price * 100 / 365)));
        }

        private String getTenWanEarnings(float price) {
            // Same ratio scaled by 1000, e.g. price 2.5 gives 6.849315..., which df3 formats as
            // "6.849".
            return df3.format(PbSTD.StringToDouble(String.valueOf(price * 1000 / 365)));
        }

        private String getYearFormat(float price, int priceDecimal) {
            // Appends a percent sign to the price text PbViewTools builds with the item's
            // PriceDecimal, so "2.500" becomes "2.500%".
            return String.format("%s%%", PbViewTools.getStringByFloatPrice(price, 0, priceDecimal));
        }

        class clickListener implements View.OnClickListener, View.OnTouchListener {

            private int mPosition;

            public clickListener(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View v) {
                // Looks up the item in the adapter's list when tapped, then fills a fresh quote
                // record for it before handing it to the quick-trade manager with page ID 802102.
                PbNameTableItem nameTableItem = datas.get(mPosition);
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
                PbQuickTradeManager.getInstance().quickJumpTrade(false, stockRecord, 802102);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch event unconsumed so normal click handling
                // proceeds.
                return false;
            }
        }

        class ViewHolder {
            TextView itemContractName;
            TextView itemContractCode;
            TextView itemPrice;
            TextView itemWanEarnings;
            TextView itemTenWanEarnings;
            LinearLayout bondsContainer;
        }
    }


    private void queryHQPushInfo() {
        // Returns without subscribing when there is no adapter or the list is null or empty.
        if (mListAdapter == null) {
            return;
        }
        List<PbNameTableItem> databasePbNameDataTableArray = mListAdapter.getData();
        if (databasePbNameDataTableArray == null || databasePbNameDataTableArray.size() == 0) {
            return;
        }

        PbJSONArray SubInfo = new PbJSONArray();
        // Each contract becomes a JSON object with its market ID as a string under "2" and its
        // contract ID under "3"; two contracts give an array of two such objects.
        for (int i = 0; i < databasePbNameDataTableArray.size(); i++) {
            PbNameTableItem contract = databasePbNameDataTableArray.get(i);

            PbJSONObject json = new PbJSONObject();
            json.put("2", PbSTD.IntToString(contract.MarketID), false);
            json.put("3", contract.ContractID, false);
            SubInfo.add(json.getString());
        }

        PbJSONObject json = new PbJSONObject();
        // The array goes under key "1" of the outer object, which is sent as a single string.
        json.put("1", SubInfo.getString(), true);
        String String_of_Json = json.toJSONString();

        PbLog.d("HQPush request");

        // Sends one subscription covering the whole current list, so calling this again after a
        // tab switch or after a push with error 17 covers the new list.
        PbHQController.getInstance().HQSubscribe(801300, 801300, 0, String_of_Json);
    }

    /**
     * Sorts SZ items by ContractName with String.compareTo, which compares UTF-16 code units and
     * ignores locale.
     */
    static class ContraceNameComparator implements Comparator {
        @Override
        public int compare(Object lefOrderObj, Object rightOrderObj) {
            PbNameTableItem nameTableItem_Left = (PbNameTableItem) lefOrderObj;
            PbNameTableItem nameTableItem_Right = (PbNameTableItem) rightOrderObj;

            return nameTableItem_Left.ContractName.compareTo(nameTableItem_Right.ContractName);
        }
    }

}
