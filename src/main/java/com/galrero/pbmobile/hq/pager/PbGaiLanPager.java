/*
 * Builds the overview page of the quote screen: four index rows, up to six rows of leading sectors
 * each with its leading stock, and an expandable ranking list. initData must run first, because it
 * inflates the layout, fills the parallel TextView lists by index and attaches the adapter;
 * updateView, onClick and the theme hooks all rely on those objects. Quotes come from the
 * PbHQDataManager cache and are never requested here. Expanding a group asks the owning fragment
 * for that ranking, and the fragment later calls updateView to refresh the adapter. The lists
 * groupData, childDatas, mLZBKArray and mLZGLArray are held by reference, so the fragment and this
 * pager see the same contents.
 */
package com.galrero.pbmobile.hq.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbIndexRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBasePager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbMyListener;
import com.galrero.pbmobile.customui.PbPullToRefreshLayout;
import com.galrero.pbmobile.hq.PbGuPiaoFragment;
import com.galrero.pbmobile.hq.adapter.PbExpandableListAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页-行情-概览模块
 */

public class PbGaiLanPager extends PbBasePager implements View.OnClickListener {
    /**
     * Log tag, used by setData when it starts filling the page.
     */
    private static final String TAG = "PbGaiLanPager";
    private View contentView;

    /**
     * The owning fragment. It supplies the two sector arrays, reads the ranking fields from config
     * and fetches a group's ranking when that group is expanded.
     */
    private PbGuPiaoFragment guPiaoFragment;
    //数据组装
    private ArrayList<PbCodeInfo> mZhiShuCodeInfos;
    /**
     * Caps the index rows at the four include views bound in initData; if the config lists fewer
     * indexes, the extra rows are never written.
     */
    private final static int ZHISHU_NUM = 4;
    /**
     * The four tv_lv_* lists run in parallel: index i is the same include view in each, in the
     * order incl_shangz, incl_shengz, incl_changye, incl_husheng, and onClick uses the same index
     * order.
     */
    private ArrayList<TextView> tv_lv_name;
    /**
     * Six entries each. Positions 0-2 are the industry sector rows fed by mLZBKArray; positions
     * 3-5 are the concept sector rows fed by mLZGLArray.
     */
    private ArrayList<TextView> tv_lvbk_name;
    private ArrayList<TextView> tv_lvbk_zdf;
    private ArrayList<TextView> tv_lv_zdf;
    private ArrayList<TextView> tv_lv_now_price;
    private ArrayList<TextView> tv_lv_zd;

    /**
     * Leading-stock name, price and rate for the same six sector rows, indexed the same way as
     * tv_lvbk_name.
     */
    private ArrayList<TextView> tv_lvbk_lzg;
    private ArrayList<TextView> tv_lvbk_lzg_price;
    private ArrayList<TextView> tv_lvbk_lzg_zdf;

    /**
     * Both arrays are copied by reference from the fragment in the constructor; row i of a group
     * reads item i.
     */
    public ArrayList<PbNameTableItem> mLZBKArray;
    public ArrayList<PbNameTableItem> mLZGLArray;
    /**
     * Read only inside initData to show or hide the sector block, so changing it later has no
     * effect until the layout is built again. It defaults to false, which hides the block.
     */
    public boolean mIsLZBKShow;

    /**
     * Set in initData; its adapter is created in setExpandableListViewData, and later code casts
     * that adapter to BaseExpandableListAdapter.
     */
    private ExpandableListView expandableListView;
    /**
     * Group entries whose isExpand flag drives the manual height calculation, kept in step with
     * the group click listener.
     */
    private ArrayList<PbTopRankData> groupData;
    /**
     * Child rows keyed by group id; setExpandableListViewData puts a fresh empty list under each
     * group id before the adapter is built.
     */
    private HashMap<Short, ArrayList<PbTopRankData>> childDatas;
    private PbExpandableListAdapter adapter;
    private PbHandler handle;
    /**
     * Copied into PbGlobalData.mCurrentStockArray whenever a ranking child is tapped; setList
     * replaces it.
     */
    private ArrayList<PbNameTableItem> datas;

    /**
     * Held as fields, unlike the other include views, because processElderStyleChanged shows or
     * hides these third rows.
     */
    private View mIncl_lzhybk3;
    private View mIncl_lzglbk3;

    /**
     * Only stores references and builds no views. guPiaoFragment must not be null, since its
     * sector arrays are read here.
     */
    public PbGaiLanPager(Activity activity, ArrayList<PbTopRankData> groupData, HashMap<Short, ArrayList<PbTopRankData>> childDatas, PbHandler handle, PbGuPiaoFragment guPiaoFragment, ArrayList<PbNameTableItem> items) {
        super(activity);

        this.groupData = groupData;
        this.childDatas = childDatas;
        this.guPiaoFragment = guPiaoFragment;
        this.handle = handle;
        this.datas = items;
        this.mLZBKArray = this.guPiaoFragment.mLZBKArray;
        this.mLZGLArray = this.guPiaoFragment.mLZGLArray;
    }

    @Override
    public void initData() {
        // Inflated with no parent; it is attached to mflContent further down once every lookup is
        // done.
        contentView = View.inflate(mActivity, R.layout.pb_hq_gupiao_husheng_pager, null);
        guPiaoFragment.mCurrentPager = 615;
        //上证指数/深圳成指/创业板指/沪深300
        View include_sz = contentView.findViewById(R.id.incl_shangz);
        View include_sc = contentView.findViewById(R.id.incl_shengz);
        View include_cy = contentView.findViewById(R.id.incl_changye);
        View include_hs = contentView.findViewById(R.id.incl_husheng);
        //领涨行业板块
        View include_hybk1 = contentView.findViewById(R.id.incl_lzhybk1);
        View include_hybk2 = contentView.findViewById(R.id.incl_lzhybk2);
        mIncl_lzhybk3 = contentView.findViewById(R.id.incl_lzhybk3);

        //领涨概念板块
        View include_glbk1 = contentView.findViewById(R.id.incl_lzglbk1);
        View include_glbk2 = contentView.findViewById(R.id.incl_lzglbk2);
        mIncl_lzglbk3 = contentView.findViewById(R.id.incl_lzglbk3);

        // All ten rows share this pager as click listener, and onClick tells them apart by view
        // id.
        include_sz.setOnClickListener(this);
        include_sc.setOnClickListener(this);
        include_cy.setOnClickListener(this);
        include_hs.setOnClickListener(this);
        include_hybk1.setOnClickListener(this);
        include_glbk1.setOnClickListener(this);
        include_hybk2.setOnClickListener(this);
        include_glbk2.setOnClickListener(this);
        mIncl_lzhybk3.setOnClickListener(this);
        mIncl_lzglbk3.setOnClickListener(this);
        // Each list is created anew on every initData; the order of the add calls below defines
        // the row index used by the update and click code.
        tv_lv_name = new ArrayList<>();
        tv_lv_now_price = new ArrayList<>();
        tv_lv_zd = new ArrayList<>();
        tv_lv_zdf = new ArrayList<>();

        tv_lvbk_name = new ArrayList<>();
        tv_lvbk_zdf = new ArrayList<>();

        tv_lvbk_lzg = new ArrayList<>();
        tv_lvbk_lzg_price = new ArrayList<>();
        tv_lvbk_lzg_zdf = new ArrayList<>();
        tv_lv_name.add(((TextView) include_sz.findViewById(R.id.tv_name)));
        tv_lv_name.add(((TextView) include_sc.findViewById(R.id.tv_name)));
        tv_lv_name.add(((TextView) include_cy.findViewById(R.id.tv_name)));
        tv_lv_name.add(((TextView) include_hs.findViewById(R.id.tv_name)));

        tv_lv_now_price.add(((TextView) include_sz.findViewById(R.id.tv_detail_now_price)));
        tv_lv_now_price.add(((TextView) include_sc.findViewById(R.id.tv_detail_now_price)));
        tv_lv_now_price.add(((TextView) include_cy.findViewById(R.id.tv_detail_now_price)));
        tv_lv_now_price.add(((TextView) include_hs.findViewById(R.id.tv_detail_now_price)));

        tv_lv_zd.add(((TextView) include_sz.findViewById(R.id.tv_detail_price)));
        tv_lv_zd.add(((TextView) include_sc.findViewById(R.id.tv_detail_price)));
        tv_lv_zd.add(((TextView) include_cy.findViewById(R.id.tv_detail_price)));
        tv_lv_zd.add(((TextView) include_hs.findViewById(R.id.tv_detail_price)));

        tv_lv_zdf.add(((TextView) include_sz.findViewById(R.id.tv_detail_zd)));
        tv_lv_zdf.add(((TextView) include_sc.findViewById(R.id.tv_detail_zd)));
        tv_lv_zdf.add(((TextView) include_cy.findViewById(R.id.tv_detail_zd)));
        tv_lv_zdf.add(((TextView) include_hs.findViewById(R.id.tv_detail_zd)));

        // Three industry rows, then three concept rows. updateBKView relies on this order when it
        // offsets concept items by 3.
        tv_lvbk_name.add(((TextView) include_hybk1.findViewById(R.id.tv_bankuai_name)));
        tv_lvbk_name.add(((TextView) include_hybk2.findViewById(R.id.tv_bankuai_name)));
        tv_lvbk_name.add(((TextView) mIncl_lzhybk3.findViewById(R.id.tv_bankuai_name)));
        tv_lvbk_name.add(((TextView) include_glbk1.findViewById(R.id.tv_bankuai_name)));
        tv_lvbk_name.add(((TextView) include_glbk2.findViewById(R.id.tv_bankuai_name)));
        tv_lvbk_name.add(((TextView) mIncl_lzglbk3.findViewById(R.id.tv_bankuai_name)));

        tv_lvbk_zdf.add(((TextView) include_hybk1.findViewById(R.id.tv_bankuai_zdf)));
        tv_lvbk_zdf.add(((TextView) include_hybk2.findViewById(R.id.tv_bankuai_zdf)));
        tv_lvbk_zdf.add(((TextView) mIncl_lzhybk3.findViewById(R.id.tv_bankuai_zdf)));
        tv_lvbk_zdf.add(((TextView) include_glbk1.findViewById(R.id.tv_bankuai_zdf)));
        tv_lvbk_zdf.add(((TextView) include_glbk2.findViewById(R.id.tv_bankuai_zdf)));
        tv_lvbk_zdf.add(((TextView) mIncl_lzglbk3.findViewById(R.id.tv_bankuai_zdf)));

        tv_lvbk_lzg.add(((TextView) include_hybk1.findViewById(R.id.tv_detail_stock_name)));
        tv_lvbk_lzg.add(((TextView) include_hybk2.findViewById(R.id.tv_detail_stock_name)));
        tv_lvbk_lzg.add(((TextView) mIncl_lzhybk3.findViewById(R.id.tv_detail_stock_name)));
        tv_lvbk_lzg.add(((TextView) include_glbk1.findViewById(R.id.tv_detail_stock_name)));
        tv_lvbk_lzg.add(((TextView) include_glbk2.findViewById(R.id.tv_detail_stock_name)));
        tv_lvbk_lzg.add(((TextView) mIncl_lzglbk3.findViewById(R.id.tv_detail_stock_name)));

        tv_lvbk_lzg_price.add(((TextView) include_hybk1.findViewById(R.id.tv_detail_stock_price)));
        tv_lvbk_lzg_price.add(((TextView) include_hybk2.findViewById(R.id.tv_detail_stock_price)));
        tv_lvbk_lzg_price.add(((TextView) mIncl_lzhybk3.findViewById(R.id.tv_detail_stock_price)));
        tv_lvbk_lzg_price.add(((TextView) include_glbk1.findViewById(R.id.tv_detail_stock_price)));
        tv_lvbk_lzg_price.add(((TextView) include_glbk2.findViewById(R.id.tv_detail_stock_price)));
        tv_lvbk_lzg_price.add(((TextView) mIncl_lzglbk3.findViewById(R.id.tv_detail_stock_price)));

        tv_lvbk_lzg_zdf.add(((TextView) include_hybk1.findViewById(R.id.tv_detail_stock_zdf)));
        tv_lvbk_lzg_zdf.add(((TextView) include_hybk2.findViewById(R.id.tv_detail_stock_zdf)));
        tv_lvbk_lzg_zdf.add(((TextView) mIncl_lzhybk3.findViewById(R.id.tv_detail_stock_zdf)));
        tv_lvbk_lzg_zdf.add(((TextView) include_glbk1.findViewById(R.id.tv_detail_stock_zdf)));
        tv_lvbk_lzg_zdf.add(((TextView) include_glbk2.findViewById(R.id.tv_detail_stock_zdf)));
        tv_lvbk_lzg_zdf.add(((TextView) mIncl_lzglbk3.findViewById(R.id.tv_detail_stock_zdf)));

        // The ranking list sits in this layout next to a pull-to-refresh container whose listener
        // is a new PbMyListener.
        expandableListView = (ExpandableListView) contentView.findViewById(R.id.expandableListView);
        PbPullToRefreshLayout pbPullToRefreshLayout = (PbPullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
        pbPullToRefreshLayout.setOnRefreshListener(new PbMyListener());

        LinearLayout llayout_lzbk = (LinearLayout) contentView.findViewById(R.id.llayout_lzbk);
        // The whole sector block is hidden unless mIsLZBKShow was set before this call.
        if (mIsLZBKShow)
            llayout_lzbk.setVisibility(View.VISIBLE);
        else
            llayout_lzbk.setVisibility(View.GONE);
        // setData needs the TextView lists and the list view found above. processElderStyleChanged
        // runs last so the list height is measured after row visibility is settled.
        mflContent.addView(contentView);
        setData();
        initViewColors();
        processElderStyleChanged();
    }

    /**
     * Applies theme background colours to three containers; it is called again from
     * onThemeChanged.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.refresh_view, "c_4_3");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.ll_gailan_zhishu, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.expandableListView, "c_4_1");
    }

    /**
     * Both arguments are ignored. Every call redraws the index rows, tells the ranking adapter its
     * data changed, and redraws the sector rows from the current cache.
     */
    @Override
    public void updateView(ArrayList<PbCodeInfo> codeInfos, boolean isPush) {
        updateZhiShu();
        updateExpandableLV();
        updateBKView();
    }

    /**
     * For each sector, getHQData fills a new record. The sector name comes from the record, its
     * rate text from field 24 and its colour from field 23. The leading stock is read from
     * IndexRecord.LeadStock in the form code.market, e.g. "X1.SHSE" gives contract "X1" in market
     * 1000.
     */
    private void updateBKView() {
        if (mLZBKArray != null) {
            int recordCount = mLZBKArray.size();
            for (int i = 0; i < recordCount; i++) {
                PbNameTableItem nameItem = mLZBKArray.get(i);
                PbStockRecord stockRecord = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(stockRecord, nameItem.MarketID, nameItem.ContractID, nameItem.GroupFlag)) {
                    String bk1 = stockRecord.ContractName;
                    String bk2 = PbViewTools.getStringByFieldID(stockRecord, 24);
                    int bk3 = PbViewTools.getColorByFieldID(stockRecord, 23);

                    PbIndexRecord indexRecord = stockRecord.IndexRecord;
                    // A missing index record or a malformed LeadStock skips the row entirely. That
                    // includes the theme colours at the end of the loop, so the row keeps whatever
                    // it showed before.
                    if (indexRecord == null) {
                        continue;
                    }
                    String[] lingzhang = indexRecord.LeadStock.split("\\.");
                    if (lingzhang.length < 2) {
                        continue;
                    }
                    String contractID = lingzhang[0];
                    String marketID = lingzhang[1];
                    short market;
                    // Any market suffix without "SHSE" maps to 1001, including empty or unknown
                    // ones.
                    if (marketID.contains("SHSE")) {
                        market = 1000;
                    } else {
                        market = 1001;
                    }
                    // If the leading stock is missing from the name table, its name and price show
                    // "--", but its rate is still shown, because that value comes from the
                    // sector's own index record.
                    PbNameTableItem l_nameItem = PbHQDataManager.getInstance().getNameTableItem(market, contractID);
                    if (l_nameItem != null) {
                        String l_bk1 = l_nameItem.ContractName;
                        // The stored integer price is turned into text using the leading stock's
                        // PriceDecimal and PriceRate.
                        String l_bk2 = PbViewTools.getStringByInt(indexRecord.LeadStockPrice, l_nameItem.PriceDecimal, l_nameItem.PriceRate, false);
                        tv_lvbk_name.get(i).setText(bk1);
                        tv_lvbk_zdf.get(i).setText(bk2);
                        tv_lvbk_zdf.get(i).setTextColor(bk3);
                        tv_lvbk_lzg.get(i).setText(l_bk1);
                        tv_lvbk_lzg_price.get(i).setText(l_bk2);
                        // The rate is formatted with two decimals and a percent sign, e.g. 3.456
                        // becomes "3.46%"; String.format uses the default locale.
                        tv_lvbk_lzg_zdf.get(i).setText(String.format("%.2f", indexRecord.LeadStockUpRate) + "%");
                    } else {
                        tv_lvbk_name.get(i).setText(bk1);
                        tv_lvbk_zdf.get(i).setText(bk2);
                        tv_lvbk_zdf.get(i).setTextColor(bk3);
                        tv_lvbk_lzg.get(i).setText("--");
                        tv_lvbk_lzg_price.get(i).setText("--");
                        tv_lvbk_lzg_zdf.get(i).setText(String.format("%.2f", indexRecord.LeadStockUpRate) + "%");
                    }
                } else {
                    // With no quote for the sector, all five texts become "--". The rate colour is
                    // not reset here, so it keeps its last value.
                    tv_lvbk_name.get(i).setText("--");
                    tv_lvbk_zdf.get(i).setText("--");
                    tv_lvbk_lzg.get(i).setText("--");
                    tv_lvbk_lzg_price.get(i).setText("--");
                    tv_lvbk_lzg_zdf.get(i).setText("--");
                }
                // The name and leading-stock colours come from the theme on every pass, whichever
                // branch ran above.
                tv_lvbk_name.get(i).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                tv_lvbk_lzg.get(i).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                tv_lvbk_lzg_price.get(i).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                tv_lvbk_lzg_zdf.get(i).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
        }
        // Same steps as the industry loop, written to row i + 3. For example, concept item 1 fills
        // row 4, the include_glbk2 view.
        if (mLZGLArray != null) {
            int recordCount = mLZGLArray.size();
            for (int i = 0; i < recordCount; i++) {
                PbNameTableItem nameItem = mLZGLArray.get(i);
                PbStockRecord stockRecord = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(stockRecord, nameItem.MarketID, nameItem.ContractID, nameItem.GroupFlag)) {
                    String bk1 = stockRecord.ContractName;
                    String bk2 = PbViewTools.getStringByFieldID(stockRecord, 24);
                    int bk3 = PbViewTools.getColorByFieldID(stockRecord, 23);

                    PbIndexRecord indexRecord = stockRecord.IndexRecord;
                    if (indexRecord == null) {
                        continue;
                    }
                    String[] lingzhang = indexRecord.LeadStock.split("\\.");
                    if (lingzhang.length < 2) {
                        continue;
                    }
                    String contractID = lingzhang[0];
                    String marketID = lingzhang[1];
                    short market;
                    if (marketID.contains("SHSE")) {
                        market = 1000;
                    } else {
                        market = 1001;
                    }
                    PbNameTableItem l_nameItem = PbHQDataManager.getInstance().getNameTableItem(market, contractID);
                    if (l_nameItem != null) {
                        String l_bk1 = l_nameItem.ContractName;
                        String l_bk2 = PbViewTools.getStringByInt(indexRecord.LeadStockPrice, l_nameItem.PriceDecimal, l_nameItem.PriceRate, false);
                        tv_lvbk_name.get(i + 3).setText(bk1);
                        tv_lvbk_zdf.get(i + 3).setText(bk2);
                        tv_lvbk_zdf.get(i + 3).setTextColor(bk3);
                        tv_lvbk_lzg.get(i + 3).setText(l_bk1);
                        tv_lvbk_lzg_price.get(i + 3).setText(l_bk2);
                        tv_lvbk_lzg_zdf.get(i + 3).setText(String.format("%.2f", indexRecord.LeadStockUpRate) + "%");
                    } else {
                        tv_lvbk_name.get(i + 3).setText(bk1);
                        tv_lvbk_zdf.get(i + 3).setText(bk2);
                        tv_lvbk_zdf.get(i + 3).setTextColor(bk3);
                        tv_lvbk_lzg.get(i + 3).setText("--");
                        tv_lvbk_lzg_price.get(i + 3).setText("--");
                        tv_lvbk_lzg_zdf.get(i + 3).setText(String.format("%.2f", indexRecord.LeadStockUpRate) + "%");
                    }
                } else {
                    tv_lvbk_name.get(i + 3).setText("--");
                    tv_lvbk_zdf.get(i + 3).setText("--");
                    tv_lvbk_lzg.get(i + 3).setText("--");
                    tv_lvbk_lzg_price.get(i + 3).setText("--");
                    tv_lvbk_lzg_zdf.get(i + 3).setText("--");
                }
                tv_lvbk_name.get(i + 3).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                tv_lvbk_lzg.get(i + 3).setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                tv_lvbk_lzg_price.get(i + 3).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                tv_lvbk_lzg_zdf.get(i + 3).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
        }
    }

    /**
     * Swaps the list that is copied to the global stock array on child taps, then recomputes the
     * list height.
     */
    public void setList(ArrayList<PbNameTableItem> datas) {
        this.datas = datas;
        setListViewHeightBasedOnChildren(expandableListView);
    }

    /**
     * Only notifies the adapter and does not recompute the height, so a change in the number of
     * children needs a separate height pass. It assumes an adapter is already attached.
     */
    public void updateExpandableLV() {
        ((BaseExpandableListAdapter) expandableListView.getExpandableListAdapter()).notifyDataSetChanged();
    }

    /**
     * Loops over min(ZHISHU_NUM, size) entries. Text comes from fields 5, 17 and 24; colours come
     * from fields 5, 17 and 23. If the quote is missing, the three values show "--" and keep their
     * previous colours.
     */
    private void updateZhiShu() {
        int zhishuCount = mZhiShuCodeInfos.size();
        for (int i = 0; i < ZHISHU_NUM; i++) {
            if (i >= zhishuCount) {
                break;
            }
            tv_lv_name.get(i).setText(mZhiShuCodeInfos.get(i).ContractName);
            tv_lv_name.get(i).setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
            PbStockRecord stockRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(stockRecord,
                    mZhiShuCodeInfos.get(i).MarketID, mZhiShuCodeInfos.get(i).ContractID, mZhiShuCodeInfos.get(i).GroupFlag)) {
                String r_zd = PbViewTools.getStringByFieldID(stockRecord, 5);
                String r_price = PbViewTools.getStringByFieldID(stockRecord, 17);
                String r_zdf = PbViewTools.getStringByFieldID(stockRecord, 24);

                tv_lv_zd.get(i).setText(r_zd);
                tv_lv_zd.get(i).setTextColor(PbViewTools.getColorByFieldID(stockRecord, 5));
                tv_lv_now_price.get(i).setText(r_price);
                tv_lv_now_price.get(i).setTextColor(PbViewTools.getColorByFieldID(stockRecord, 17));
                tv_lv_zdf.get(i).setText(r_zdf);
                tv_lv_zdf.get(i).setTextColor(PbViewTools.getColorByFieldID(stockRecord, 23));

            } else {
                tv_lv_now_price.get(i).setText("--");
                tv_lv_zd.get(i).setText("--");
                tv_lv_zdf.get(i).setText("--");
            }
        }
    }

    private void setData() {
        // The index list is loaded from config only on first use, so later calls reuse the same
        // array.
        if (mZhiShuCodeInfos == null) {
            mZhiShuCodeInfos = PbStockConfigBean.getInstance().getHSZhiShuArray();
        }
        int zhishuCount = mZhiShuCodeInfos.size();
        for (int i = 0; i < ZHISHU_NUM; i++) {
            if (i >= zhishuCount) {
                break;
            }
            // Names are written from config before any quote is read, so a row shows its name even
            // if updateZhiShu finds no data for it.
            tv_lv_name.get(i).setText(mZhiShuCodeInfos.get(i).ContractName);
            tv_lv_name.get(i).setTextColor(PbThemeManager.getInstance().getGeneralTextColor());
        }
        PbLog.i(TAG, "马上刷新沪深页面数据");

        updateZhiShu();
        // The adapter must exist before the listeners below run, because the child listener reads
        // rows through it.
        setExpandableListViewData();

        setExpandableListViewListener();
    }

    private void setExpandableListViewListener() {
        //监听分组打开和关闭的事件
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // Collapsing clears isExpand and shrinks the height at once. Expanding only sets the
            // flag and asks the fragment for that group's ranking, and the height is recomputed
            // elsewhere.
            if (parent.isGroupExpanded(groupPosition)) {
                groupData.get(groupPosition).isExpand = false;
                setListViewHeightBasedOnChildren(expandableListView);
            } else {
                groupData.get(groupPosition).isExpand = true;
                guPiaoFragment.requestPaiMing(groupPosition);
            }
            return false;
        });

        //监听子条目的点击事件
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Returns early when registration must be shown first, before the global stock array
            // is touched.
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
                return false;
            // The global stock array is replaced with this pager's datas, and the child position
            // is passed as stockindex into that array.
            PbGlobalData.getInstance().mCurrentStockArray.clear();
            PbTopRankData data = adapter.getChild(groupPosition, childPosition);
            //将数据同步到行情模块的详情页
            PbGlobalData.getInstance().mCurrentStockArray.addAll(datas);
            Intent intent = new Intent();
            intent.putExtra("market", data.market);
            intent.putExtra("code", data.code);
            intent.putExtra("stockindex", childPosition);
            // Ranking rows always open with group flag 20, while index rows pass the flag from
            // their name-table item.
            intent.putExtra("groupflag", (short) 20);
            PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
            return false;
        });
    }

    public void setExpandableListViewData() {
        //读取配置文件中排名列表字段
        guPiaoFragment.readTopRankFieldFromConfig();
        for (int i = 0; i < groupData.size(); i++) {
            ArrayList<PbTopRankData> rankDatas = new ArrayList<>();
            // put replaces any list already stored under the same group id, so calling this again
            // empties every group's children.
            childDatas.put(groupData.get(i).id, rankDatas);
        }
        // A new adapter is created on every call and replaces the old one on the list view.
        adapter = new PbExpandableListAdapter(mActivity, groupData, childDatas, handle);
        expandableListView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(expandableListView);
    }

    /**
     * 重新计算ExpandableListView的高度
     */
    private void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        // Sums the measured height of every group, plus every child row of groups whose isExpand
        // flag is set, plus one divider between each pair of groups. Example: three 50 px groups,
        // group 0 expanded with four 40 px children, 1 px divider: 150 + 160 + 2 = 312. It returns
        // without change when no adapter is attached.
        BaseExpandableListAdapter listAdapter = (BaseExpandableListAdapter) listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int groupCount = listAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            View groupItem = listAdapter.getGroupView(i, true, null, listView);
            // measure(0, 0) is an unspecified measure spec, so each row reports its natural height
            // whatever width it will later get.
            groupItem.measure(0, 0);
            totalHeight += groupItem.getMeasuredHeight();
            PbLog.d("height : group" + i + "次" + totalHeight);

            //判断当前group是否展开，若展开循环添加相应child的高度
            if (groupData.get(i).isExpand) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = height;
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to a fixed index into its array. The size checks make a tap on a row
        // with no configured entry do nothing.
        int id = v.getId();
        if (id == R.id.incl_shangz) { //上证指数
            if (mZhiShuCodeInfos != null && mZhiShuCodeInfos.size() > 0) {
                zhishuDetailJump(mZhiShuCodeInfos.get(0).MarketID, mZhiShuCodeInfos.get(0).ContractID);
            }
        } else if (id == R.id.incl_shengz) {   //深圳成指
            if (mZhiShuCodeInfos != null && mZhiShuCodeInfos.size() > 1) {
                zhishuDetailJump(mZhiShuCodeInfos.get(1).MarketID, mZhiShuCodeInfos.get(1).ContractID);
            }
        } else if (id == R.id.incl_changye) {   //创业板
            if (mZhiShuCodeInfos != null && mZhiShuCodeInfos.size() > 2) {
                zhishuDetailJump(mZhiShuCodeInfos.get(2).MarketID, mZhiShuCodeInfos.get(2).ContractID);
            }
        } else if (id == R.id.incl_husheng) {   //沪深300
            if (mZhiShuCodeInfos != null && mZhiShuCodeInfos.size() > 3) {
                zhishuDetailJump(mZhiShuCodeInfos.get(3).MarketID, mZhiShuCodeInfos.get(3).ContractID);
            }
        } else if (id == R.id.incl_lzhybk1) {      //领涨行业板块1
            if (mLZBKArray != null && mLZBKArray.size() > 0) {
                lingZhangJump(mLZBKArray.get(0));
            }
        } else if (id == R.id.incl_lzhybk2) {    // 领涨行业板块2
            if (mLZBKArray != null && mLZBKArray.size() > 1) {
                lingZhangJump(mLZBKArray.get(1));
            }
        } else if (id == R.id.incl_lzhybk3) {   //领涨行业板块3
            if (mLZBKArray != null && mLZBKArray.size() > 2) {
                lingZhangJump(mLZBKArray.get(2));
            }
        } else if (id == R.id.incl_lzglbk1) {   //领涨概念板块1
            if (mLZGLArray != null && mLZGLArray.size() > 0) {
                lingZhangJump(mLZGLArray.get(0));
            }
        } else if (id == R.id.incl_lzglbk2) {   //领涨概念板块2
            if (mLZGLArray != null && mLZGLArray.size() > 1) {
                lingZhangJump(mLZGLArray.get(1));
            }
        } else if (id == R.id.incl_lzglbk3) {   //领涨概念板块3
            if (mLZGLArray != null && mLZGLArray.size() > 2) {
                lingZhangJump(mLZGLArray.get(2));
            }
        }
    }

    /**
     * Opens UI command 801107 with a bundle under "STOCKBUNDLE" holding KEY 5 and the sector's
     * code and name.
     */
    private void lingZhangJump(PbNameTableItem item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY", 5);
        bundle.putString("BKCODE", item.ContractID);
        bundle.putString("BKNAME", item.ContractName);
        intent.putExtra("STOCKBUNDLE", bundle);
        PbUICommand command = new PbUICommand(801107, mActivity, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    /**
     * Does nothing if the code is not in the name table or registration must be shown first.
     * Otherwise it opens the detail page using the market, code and group flag of the name-table
     * item.
     */
    private void zhishuDetailJump(short market, String code) {
        PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(market, code);
        if (item != null) {
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
                return;
            Intent intent = new Intent();
            intent.putExtra("market", item.MarketID);
            intent.putExtra("code", item.ContractID);
            intent.putExtra("groupflag", item.GroupFlag);
            PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
        updateView(null, true);
        processElderStyleChanged();
    }

    /**
     * In elder style the third industry and concept rows are hidden but still updated by
     * updateBKView. The list height is recomputed after, because the visible content above it has
     * changed.
     */
    public void processElderStyleChanged() {
        PbViewTools.traversalViewTheme(mflContent);
        if (PbThemeManager.getInstance().isElderStyle()) {
            mIncl_lzhybk3.setVisibility(View.GONE);
            mIncl_lzglbk3.setVisibility(View.GONE);
        } else {
            mIncl_lzhybk3.setVisibility(View.VISIBLE);
            mIncl_lzglbk3.setVisibility(View.VISIBLE);
        }
        setListViewHeightBasedOnChildren(expandableListView);
    }
}
