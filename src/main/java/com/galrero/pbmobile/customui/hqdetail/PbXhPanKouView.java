/*
 * Shows a quote panel for one instrument: a fixed grid of label and value TextViews from
 * pb_hq_xh_pankou_view, plus a ListView whose rows come from the config's pankou title settings.
 * The constructor first loads those settings and builds the adapter, then inflates the layout,
 * binds the views, applies theme colors and adds the layout as a child. Callers push data through
 * updateData, which stores the option and stock records in fields that the inner adapter also
 * reads. It then rewrites the fixed values and asks the list to rebind. Each list row shows two
 * settings, and each setting's title is picked by setMaketPanKouName from the record's market ID.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbXhPanKouView extends LinearLayout{

    /**
     * Root of the inflated panel layout; every findViewById in initDetailView and the background
     * lookup in initViewColors search under it.
     */
    private View view;

    protected Context mContext;
    private PankouAdapter adapter;
    /**
     * Both records are replaced together by updateData. mOptionData drives every displayed value
     * and the market-based titles, and mStockData is only passed along to
     * PbViewTools.getStringByFieldID in the fixed grid.
     */
    private PbStockRecord mOptionData, mStockData;
    private boolean mbListViewForScrollView = false;
    private TextView MBuyPriceName, mBuyLiangName, mSellPriceName, mSellLiangName, mKaiPanName, mChengJiaoLiangName,
            mZuiGaoName, mChiCangLiangName, mZuiDiName, mRiZengName, mJunJiaName, mJieSuanName,
            mZuoJieName, mZuoShouName, mZhangTingName, mWaiPanName, mDieTingName, mNeiPanName, mZuiXin, mZD;
    private TextView mBuyPrice, mBuyLiang, mSellPrice, mSellLiang, mKaiPan, mChengJiaoLiang,
            mZuiGao, mChiCangLiang, mZuiDi, mRiZeng, mJunJia, mJieSuan,
            mZuoJie, mZuoShou, mZhangTing, mWaiPan, mDieTing, mNeiPan;
    private PbAutoScaleTextView mZDJia;
    private TextView mZXJia;
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray_Edit;
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray_DZ_ALL;
    /**
     * Non-fixed settings in config order; the adapter's rows are built from this list, and
     * mTitleSettingFieldIDlist is indexed in parallel with it.
     */
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray_List;
    private ArrayList<Integer> mTitleSettingFieldIDlist;//TitleSetting展示顺序列表
    private int mTitleSettingListSize = 0;
    private DisplayMetrics mScreenSize;
    private ListView listView;
    private ArrayList<PbMyTitleSetting> mMyTitleSettingArray;


    /**
     * Order matters: initData must run before initView, because initView hands the adapter created
     * in initData to the ListView.
     */
    public PbXhPanKouView(Context context,boolean param) {
        super(context);
        mContext = context;
        mbListViewForScrollView = param;
        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        initDataPanKou();
    }

    /**
     * Keeps only settings with isFixed false, in config order. The same entries go into both the
     * Edit and List arrays, so the adapter's separator index equals the list's size.
     */
    private void initDataPanKou() {
        mMyTitleSettingArray_DZ_ALL = PbSpotConfigBean.getInstance().getTitleSettingArray_DZ_ALL();
        mMyTitleSettingArray = PbSpotConfigBean.getInstance().getPanKouTitleSettingArray();
        if (mMyTitleSettingArray_DZ_ALL == null) {
            mMyTitleSettingArray_DZ_ALL = new ArrayList<>();
        }
        mMyTitleSettingArray_Edit = new ArrayList<>();
        mMyTitleSettingArray_List = new ArrayList<>();
        for (int i = 0; i < mMyTitleSettingArray.size(); i++) {
            PbMyTitleSetting titleSetting = mMyTitleSettingArray.get(i);
            if (titleSetting.isFixed == false) {
                mMyTitleSettingArray_Edit.add(titleSetting);
                mMyTitleSettingArray_List.add(titleSetting);
            }
        }

        // One field ID per non-fixed setting, in config order. Each setting id must be a decimal string, or
        // Integer.parseInt throws NumberFormatException. With an empty config,
        // mTitleSettingListSize stays 0.
        mTitleSettingFieldIDlist = new ArrayList<>();
        if (mMyTitleSettingArray != null && mMyTitleSettingArray.size() > 0) {
            for (PbMyTitleSetting titleSetting : mMyTitleSettingArray_List) {
                mTitleSettingFieldIDlist.add(Integer.parseInt(titleSetting.id));
            }
            mTitleSettingListSize = mTitleSettingFieldIDlist.size();
        }
        // The adapter keeps a reference to mMyTitleSettingArray_List itself, and reads mOptionData
        // and mTitleSettingFieldIDlist from this outer instance when it binds rows.
        adapter = new PankouAdapter(mContext, mMyTitleSettingArray_List, mMyTitleSettingArray_Edit.size());
    }

    private void initView(final Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the XML root's layout params are not applied; they are set
        // explicitly below before the view is added.
        view = inflate.inflate(R.layout.pb_hq_xh_pankou_view, null);
        // Must run before setAdapter and initViewColors, since both use fields that are only
        // assigned here.
        initDetailView();

        listView.setAdapter(adapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        setFocusable(true);
        setFocusableInTouchMode(true);

        initViewColors();
        this.addView(view);
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Applies the theme defaults: labels get "c_1_7" and values get "c_1_6". updateOptionView
     * later overrides the color of most value fields per record, but the volume-style fields (60,
     * 61, 6, 305) keep this default.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.lLayout_bg,"c_4_1");

        MBuyPriceName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mBuyLiangName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mSellPriceName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mSellLiangName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mKaiPanName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mChengJiaoLiangName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZuiGaoName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mChiCangLiangName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZuiDiName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mRiZengName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mJunJiaName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mJieSuanName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZuoJieName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZuoShouName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZhangTingName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mWaiPanName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mDieTingName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mNeiPanName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZuiXin.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mZD.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        mBuyPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mBuyLiang.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mSellPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mSellLiang.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mKaiPan.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mChengJiaoLiang.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZuiGao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mChiCangLiang.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZuiDi.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mRiZeng.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mJunJia.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mJieSuan.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZuoJie.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZuoShou.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZhangTing.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mWaiPan.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mDieTing.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mNeiPan.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZXJia.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mZDJia.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
    }

    private void initDetailView() {
        //基础行情
        MBuyPriceName = (TextView) view.findViewById(R.id.tv_buyjia);  //买价
        mBuyLiangName = (TextView) view.findViewById(R.id.tv_buyliang);  //买量
        mSellPriceName = (TextView) view.findViewById(R.id.tv_selljia);  //卖价
        mSellLiangName = (TextView) view.findViewById(R.id.tv_sellliang);  //卖量
        mKaiPanName = (TextView) view.findViewById(R.id.tv_kaipan);  //开盘
        mChengJiaoLiangName = (TextView) view.findViewById(R.id.tv_chengjiaoliang);  //成交量
        mZuiGaoName = (TextView) view.findViewById(R.id.tv_zuigao);  //最高
        mChiCangLiangName = (TextView) view.findViewById(R.id.tv_chicangliang);  //持仓量
        mZuiDiName = (TextView) view.findViewById(R.id.tv_zuidi);  //最低
        mRiZengName = (TextView) view.findViewById(R.id.tv_rizeng);  //日增
        mJunJiaName = (TextView) view.findViewById(R.id.tv_junjia);  //均价
        mJieSuanName = (TextView) view.findViewById(R.id.tv_jiesuan);  //结算
        mZuoJieName = (TextView) view.findViewById(R.id.tv_zuojie);  //昨结
        mZuoShouName = (TextView) view.findViewById(R.id.tv_zuoshou);  //昨收
        mZhangTingName = (TextView) view.findViewById(R.id.tv_zhangting);  //涨停
        mWaiPanName = (TextView) view.findViewById(R.id.tv_waipan);  //外盘
        mDieTingName = (TextView) view.findViewById(R.id.tv_dieting);  //跌停
        mNeiPanName = (TextView) view.findViewById(R.id.tv_neipan);  //内盘
        mBuyPrice = (TextView) view.findViewById(R.id.tv_buyjia_content);  //买价
        mBuyLiang = (TextView) view.findViewById(R.id.tv_buyliang_content);  //买量
        mSellPrice = (TextView) view.findViewById(R.id.tv_selljia_content);  //卖价
        mSellLiang = (TextView) view.findViewById(R.id.tv_sellliang_content);  //卖量
        mKaiPan = (TextView) view.findViewById(R.id.tv_kaipan_content);  //开盘
        mChengJiaoLiang = (TextView) view.findViewById(R.id.tv_chengjiaoliang_content);  //成交量
        mZuiGao = (TextView) view.findViewById(R.id.tv_zuigao_content);  //最高
        mChiCangLiang = (TextView) view.findViewById(R.id.tv_chicangliang_content);  //持仓量
        mZuiDi = (TextView) view.findViewById(R.id.tv_zuidi_content);  //最低
        mRiZeng = (TextView) view.findViewById(R.id.tv_rizeng_content);  //日增
        mJunJia = (TextView) view.findViewById(R.id.tv_junjia_content);  //均价
        mJieSuan = (TextView) view.findViewById(R.id.tv_jiesuan_content);  //结算
        mZuoJie = (TextView) view.findViewById(R.id.tv_zuojie_content);  //昨结
        mZuoShou = (TextView) view.findViewById(R.id.tv_zuoshou_content);  //昨收
        mZhangTing = (TextView) view.findViewById(R.id.tv_zhangting_content);  //涨停
        mWaiPan = (TextView) view.findViewById(R.id.tv_waipan_content);  //外盘
        mDieTing = (TextView) view.findViewById(R.id.tv_dieting_content);  //跌停
        mNeiPan = (TextView) view.findViewById(R.id.tv_neipan_content);  //内盘
        mZuiXin = (TextView) view.findViewById(R.id.tv_zuixing);  //最新
        mZXJia = (TextView) view.findViewById(R.id.tv_zxjia_content);  //最新价
        mZD = (TextView) view.findViewById(R.id.tv_zandie);
        mZDJia = (PbAutoScaleTextView) view.findViewById(R.id.tv_zhandie_content);

        listView = (ListView) view.findViewById(R.id.listView);

    }

    /**
     * Called with new quote data. Because it sets text and calls notifyDataSetChanged on views, it
     * has to run on the main thread, as Android requires for view changes.
     */
    public void updateData(PbStockRecord option, PbStockRecord stock) {
        this.mOptionData = option;
        this.mStockData = stock;
        // Refreshes the fixed grid first; the notify then makes the ListView call getView again so
        // rows pick up the new mOptionData.
        updateOptionView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each value is fetched by numeric field ID from the option record, with the stock record
     * passed along, and most values also take a color from the same field ID.
     */
    private void updateOptionView() {
        if (mOptionData != null) {
            mBuyPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 72, mStockData));
            mBuyPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 72));

            mBuyLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 60, mStockData));

            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73, mStockData));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));

            mSellLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 61, mStockData));

            mKaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 2, mStockData));
            mKaiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 2));

            mChengJiaoLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 6, mStockData));

            mZuiGao.setText(PbViewTools.getStringByFieldID(mOptionData, 3, mStockData));
            mZuiGao.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 3));

            mChiCangLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 305, mStockData));

            mZuiDi.setText(PbViewTools.getStringByFieldID(mOptionData, 4, mStockData));
            mZuiDi.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 4));

            mRiZeng.setText(PbViewTools.getStringByFieldID(mOptionData, 306, mStockData));
            mRiZeng.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 306));

            mJunJia.setText(PbViewTools.getStringByFieldID(mOptionData, 18, mStockData));
            mJunJia.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 18));

            mJieSuan.setText(PbViewTools.getStringByFieldID(mOptionData, 31, mStockData));
            mJieSuan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 31));

            mZuoJie.setText(PbViewTools.getStringByFieldID(mOptionData, 163, mStockData));
            mZuoJie.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 163));

            mZuoShou.setText(PbViewTools.getStringByFieldID(mOptionData, 1, mStockData));
            mZuoShou.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 1));

            mZhangTing.setText(PbViewTools.getStringByFieldID(mOptionData, 70, mStockData));
            mZhangTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

            mWaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 75, mStockData));  //外盘
            mWaiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

            mDieTing.setText(PbViewTools.getStringByFieldID(mOptionData, 71, mStockData));  //跌停
            mDieTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

            mNeiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 62, mStockData));  //内盘
            mNeiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

            mZXJia.setText(PbViewTools.getStringByFieldID(mOptionData, 5, mStockData));  //最新价
            mZXJia.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

            // Shows two fields joined by a slash, field 32 then field 24, colored by field 32
            // only. For example, values "1.20" and "0.50%" would display as "1.20/0.50%".
            mZDJia.setText(PbViewTools.getStringByFieldID(mOptionData, 32, mStockData)+"/"+PbViewTools.getStringByFieldID(mOptionData, 24, mStockData));  //涨跌额度
            mZDJia.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 32));
        } else {
            mBuyPrice.setText("--");
            mBuyLiang.setText("--");
            mSellPrice.setText("--");
            mSellLiang.setText("--");
            mKaiPan.setText("--");
            mChengJiaoLiang.setText("--");
            mZuiGao.setText("--");
            mChiCangLiang.setText("--");
            mZuiDi.setText("--");
            mRiZeng.setText("--");
            mJunJia.setText("--");
            mJieSuan.setText("--");
            mZuoJie.setText("--");
            mZuoShou.setText("--");
            mZhangTing.setText("--");
            mWaiPan.setText("--");
            mDieTing.setText("--");
            mNeiPan.setText("--");
            mZXJia.setText("--");
            mZDJia.setText("--");
        }
    }

    /**
     * Picks the display title for a list entry. The default comes from PbSTD.GetValue(name, 1,
     * '|'). When the option record's MarketID matches an entry of market, the title is taken from
     * a later piece of name instead.
     */
    private String setMaketPanKouName(String name, String market) {
        String defaultName = "";
        if (name != null && !name.isEmpty()) {
            defaultName = PbSTD.GetValue(name, 1, '|');
        }
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> market_array = new ArrayList<>();
        // Null, empty or the literal text "null" in market all mean no market mapping, so only the
        // default title is returned.
        if ((market == null) || (market != null && market.isEmpty()) || market.equalsIgnoreCase("null")) {
            return defaultName;
        }
        if ((null == name) || (name != null && name.isEmpty())) {
            return defaultName;
        }

        // Collects at most five market pieces, and stops at the first empty one, so no piece after
        // a gap is read.
        for (int ii = 0; ii < 5; ii++) {
            String temp = PbSTD.GetValue(market, ii + 1, '|');
            if (temp.isEmpty()) {
                break;
            } else {
                market_array.add(temp);
            }
        }

        // Titles are collected the same way, at most five. Index 0 corresponds to the default, so
        // market entry i maps to titles.get(i + 1).
        for (int ii = 0; ii < 5; ii++) {
            String temp = PbSTD.GetValue(name, ii + 1, '|');
            if (temp.isEmpty()) {
                break;
            } else {
                titles.add(temp);
            }
        }
        int marketSize = market_array.size();
        int titleSize = titles.size();

        // no quote data yet, so no market to match against
        if (mOptionData == null) {
            return defaultName;
        }

        if (marketSize > 0) {
            for (int i = 0; i < marketSize; i++) {
                String market_dz = market_array.get(i);
                // This is a substring test on the decimal text of MarketID, so an entry matches
                // whenever it contains those digits anywhere. The first matching entry wins.
                if (market_dz.contains(PbSTD.IntToString(mOptionData.MarketID))) {
                    // Example: with 3 market entries and 2 titles, a match at entry 0 uses
                    // titles.get(1). A match at entry 2 has no titles.get(3), so it falls back to
                    // the last title, titles.get(1).
                    if (i + 1 < titleSize) {
                        defaultName = titles.get(i + 1);
                        break;
                    } else {
                        defaultName = titles.get(titleSize - 1);
                        break;
                    }
                }
            }
        }
        return defaultName;
    }


    /**
     * Lays out the settings two per row: row p shows items 2p on the left and 2p+1 on the right.
     * The field ID for each side is read from mTitleSettingFieldIDlist at the same index.
     */
    class PankouAdapter extends BaseAdapter {
        private Context context;
        public int mSepIndex; //分割线位置
        ArrayList<PbMyTitleSetting> items;

        // 构造器
        public PankouAdapter(Context context, ArrayList<PbMyTitleSetting> items, int mSepIndex) {
            super();
            this.context = context;
            this.items = items;
            this.mSepIndex = mSepIndex;
        }

        @Override
        public int getCount() {
            // Rounds up so an odd count still gets a last row: 5 items give (5+1)/2 = 3 rows, and
            // the third row has only item 4.
            return (items.size() + 1) / 2;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The left item always exists, because position is below getCount, so 2p is at most
            // items.size() - 1.
            PbMyTitleSetting item = items.get(position * 2);
            PbMyTitleSetting itemA = null;
            if (position * 2 + 1 < items.size()) {
                itemA = items.get(position * 2 + 1);
            }

            // Inflates a row only when the ListView has nothing to recycle. The holder, stored as
            // the tag, lets a recycled row skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pb_hq_xh_pankou_view_item, null);// 绑定布局
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvcontent = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tvNamea = (TextView) convertView.findViewById(R.id.tv_namea);
                viewHolder.tvcontenta = (TextView) convertView.findViewById(R.id.tv_contenta);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(setMaketPanKouName(item.name, item.market));
            // Values are read from the current mOptionData, so rows only change after updateData
            // calls notifyDataSetChanged.
            viewHolder.tvcontent.setText(PbViewTools.getStringByFieldID(mOptionData, null, mTitleSettingFieldIDlist.get(position * 2).intValue()));
            viewHolder.tvcontent.setTextColor(PbViewTools.getColorByFieldID(mOptionData, mTitleSettingFieldIDlist.get(position * 2).intValue()));
            if (itemA != null) {
                if (position * 2 + 1 < items.size()) {
                    viewHolder.tvNamea.setText(setMaketPanKouName(itemA.name, itemA.market));
                    viewHolder.tvcontenta.setText(PbViewTools.getStringByFieldID(mOptionData, null, mTitleSettingFieldIDlist.get(position * 2 + 1).intValue()));
                    viewHolder.tvcontenta.setTextColor(PbViewTools.getColorByFieldID(mOptionData, mTitleSettingFieldIDlist.get(position * 2 + 1).intValue()));
                }
            } else {
                viewHolder.tvNamea.setText("");
                viewHolder.tvcontenta.setText("");
            }

            return convertView;
        }
    }

    /**
     * Caches the left name/value pair and the right (a) pair of one list row.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvcontent;
        TextView tvNamea;
        TextView tvcontenta;
    }


}
