/*
 * Builds the index page: it inflates one layout of quote groups, sends every group header, "more"
 * link and row to one click handler, and fills the rows with names and prices from the market data
 * manager. initData must run first. It loads three configured code lists through setData, merges
 * them into mGZCodeInfos, and collects the row views in bindViews; updateView and onClick later
 * read those rows by position. Header and "more" clicks run UI command 801107 with a KEY naming
 * the group. Row clicks copy the row's shown name into contractName, and openNameTableItem opens
 * the first usable merged entry with that name through command 801001.
 */
package com.galrero.pbmobile.hq.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBasePager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbMyListener;
import com.galrero.pbmobile.customui.PbPullToRefreshLayout;
import com.galrero.pbmobile.hq.PbGuPiaoFragment;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

/*
*
* 指数的前段页面管理类
* 在pager的4个分栏中, 每个分栏有6个待显示的类目, 所以采用两个数组去保存引入的视图
    第一个数组保存的是整个分栏的view对象, 即listView
    第二个数组保存的是一个分栏中的6个单位, 即listInnerView
*
 */
public class PbZhiShuPager extends PbBasePager implements View.OnClickListener{
    /*分栏类型常量*/
    private int mCurrentType = 1;
    /**
     * Group keys sent as the "KEY" extra by onClick. The first three are also stored as tags on
     * the "more" views, so onClick reads them back with getTag. Of these constants, only SHANGZ,
     * SHENGZ, GUZHI and QUANQ are read in this class.
     */
    public static final int SHANGZ = 1;
    public static final int SHENGZ = 2;
    public static final int GUZHI = 3;
    public static final int QUANQ = 4;
    public static final int HANGYE = 5;
    public static final int DIQU = 6;
    public static final int GAILIAN = 7;
    public static final int GEGUPAIXU = 8;

    /**
     * Group header layouts. Each holds its own group_title and group_more child, and initData
     * gives them click listeners that send a fixed group key.
     */
    private LinearLayout ll_shangz;
    private LinearLayout ll_shenz;
    private LinearLayout ll_guzhi;
    private Context ctx;
    private View contentView;
    /**
     * Owning fragment; initData writes its mCurrentPager field when the page is built.
     */
    private PbGuPiaoFragment guPiaoFragment;
    /**
     * setData fills it in a fixed order: the SZ list, then the Sheng list, then the GZQH list.
     * openNameTableItem scans it in that order, so when two groups share a name, the earlier
     * group's entry is tried first.
     */
    private ArrayList<PbCodeInfo> mGZCodeInfos;//整个指数分栏的codeinfo集合,由三个子分栏的codeinfo组成
    /*用于保存三个分类的数据-上证/深证/股指*/
    private ArrayList<PbCodeInfo> mGNZhiSZCodeInfos;
    /**
     * Each of the three lists backs one group of rows by position: updateView shows entry i in row
     * i. The first two lists therefore need at least six entries, while the third may be shorter.
     */
    private ArrayList<PbCodeInfo> mGNZhiShengCodeInfos;
    private ArrayList<PbCodeInfo> mGNZhiGZQHCodeInfos;

    /**
     * The four include containers that hold the row views; bindViews looks up each group's six
     * rows inside them.
     */
    private View incl_shangz,incl_shengz,incl_guzhi,incl_quanqiu;//表示不同指数分栏的视图
    private ImageView iv_shangz,iv_shengz,iv_guzhi,iv_quanqiu;

    public static final int VIEW_ONE = 1;
    public static final int VIEW_TWO = 2;
    public static final int VIEW_THREE = 3;
    public static final int VIEW_FOUR = 4;
    public static final int VIEW_FIVE = 5;
    public static final int VIEW_SIX = 6;//分栏中的6个条目
    /**
     * Set by onClick to the clicked row container just before its name is read.
     */
    private View tv_one;//用于保存选中的item
    /**
     * Passes the clicked row's visible name from onClick to openNameTableItem, which compares it
     * with ContractName. It keeps the last clicked name until the next row click.
     */
    private String contractName;

    /**
     * Read once in initData. It decides whether the third group's header and body are visible and
     * whether updateView fills that group's rows.
     */
    private boolean supportQH = false;

    /*布局文件中所需要的组件*/
    private View guzhiMore;//股指-更多
    private View shangzMore;// 上证-更多
    private View shenzMore;// 深证-更多
    private View quanqiuMore;// 全球-更多

    /**
     * Each of these four lists holds one include container, so the collecting loops in bindViews
     * run once each. The listInnerView lists hold six row views each in display order, so indexes
     * 0 to 5 in onClick and updateView map to rows one to six.
     */
    private ArrayList<View> listView;//用于见指数的四个子视图添加进来
    private ArrayList<View> listViewa;
    private ArrayList<View> listViewb;
    private ArrayList<View> listViewc;
    private ArrayList<View> listInnerView;//用于见子视图中的6个条目视图添加进来
    private ArrayList<View> listInnerViewa;
    private ArrayList<View> listInnerViewb;
    private ArrayList<View> listInnerViewc;



    /**
     * Only stores the activity and fragment; no views exist until initData runs.
     */
    public PbZhiShuPager(Activity activity, PbGuPiaoFragment guPiaoFragment) {
        super(activity);
        ctx = activity;
        this.guPiaoFragment = guPiaoFragment ;

    }
    @Override
    public void initData() {
        // Inflated without a parent and attached to mflContent only at the end of initData, after
        // all wiring is done.
        contentView = View.inflate(mActivity, R.layout.pb_hq_gupiao_guzhi_pager , null);
        // The answer is cached in supportQH for the rest of the page's life.
        supportQH = PbGlobalData.getInstance().isHQSupport("8");
        // Writes a fixed value into the owning fragment's mCurrentPager field each time the page
        // is built.
        guPiaoFragment.mCurrentPager = 611 ;
        /*绑定分栏组件*/
        ll_shangz = (LinearLayout) contentView.findViewById(R.id.ll_shangz);
        ll_shenz = (LinearLayout) contentView.findViewById(R.id.ll_shenz);
        ll_guzhi = (LinearLayout) contentView.findViewById(R.id.ll_guzhi);
        if (supportQH) {
            ll_guzhi.setVisibility(View.VISIBLE);
        } else {
            ll_guzhi.setVisibility(View.GONE);
        }
        // All three group layouts contain a view with the id group_more. The lookups are therefore
        // scoped to each group, because a lookup on contentView would return only the first match.
        shangzMore = ll_shangz.findViewById(R.id.group_more);
        shenzMore = ll_shenz.findViewById(R.id.group_more);
        guzhiMore = ll_guzhi.findViewById(R.id.group_more);

        // The tag carries the group key because the three "more" views share one id. onClick casts
        // the tag back to Integer, so any tag set here must be an Integer.
        shangzMore.setTag(SHANGZ);
        shenzMore.setTag(SHENGZ);
        guzhiMore.setTag(GUZHI);

        shangzMore.setOnClickListener(this);
        shenzMore.setOnClickListener(this);
        guzhiMore.setOnClickListener(this);

        // The titles are null-checked; a group layout without a group_title view keeps its layout
        // text.
        TextView shangzTitle = (TextView) ll_shangz.findViewById(R.id.group_title);
        if (shangzTitle != null) {
            shangzTitle.setText("上证指数");
        }

        TextView shengzTitle = (TextView) ll_shenz.findViewById(R.id.group_title);
        if (shengzTitle != null) {
            shengzTitle.setText("深证指数");
        }

        TextView gzqhTitle = (TextView) ll_guzhi.findViewById(R.id.group_title);
        if (gzqhTitle != null) {
            gzqhTitle.setText("股指期货");
        }

        ll_shangz.setOnClickListener(this);
        ll_shenz.setOnClickListener(this);
        ll_guzhi.setOnClickListener(this);

        // Created only once, so the same list object survives repeated initData calls, and setData
        // keeps appending to it.
        if(null == mGZCodeInfos)
        {
            mGZCodeInfos = new ArrayList<PbCodeInfo>();
        }

        PbPullToRefreshLayout ptrl = (PbPullToRefreshLayout) contentView.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PbMyListener());

        // The order matters. The code lists must be loaded before rows can be filled or matched,
        // the row views must be bound before any click or updateView, and the theme pass runs last
        // so it covers the whole attached tree.
        setData();
        bindViews() ;
        initViewColors();
        mflContent.addView(contentView);
        PbViewTools.traversalViewTheme(mflContent);
    }

    private void initViewColors() {
        // Colours the pull-to-refresh container by a theme colour id. onThemeChanged calls this
        // again to reapply the colour.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.refresh_view, "c_4_3");
    }

    private void setData(){
        // The three lists are fetched from the stock config only while at least one is still null;
        // once all three are set, they are kept.
        if(mGNZhiSZCodeInfos == null || mGNZhiShengCodeInfos == null || mGNZhiGZQHCodeInfos == null){
            mGNZhiSZCodeInfos = PbStockConfigBean.getInstance().getGZZhiSZArray();
            mGNZhiShengCodeInfos = PbStockConfigBean.getInstance().getGNZhiShengZArray();
            mGNZhiGZQHCodeInfos = PbStockConfigBean.getInstance().getGNZhiGZQHArray();
        }

        // Each call appends. With lists of 6, 6 and 4 entries, mGZCodeInfos grows by 16 per call.
        // If any of the three lists is null, nothing is added, and row clicks then find no match
        // and open nothing.
        if (mGZCodeInfos != null){
            if (mGNZhiSZCodeInfos != null && mGNZhiShengCodeInfos != null && mGNZhiGZQHCodeInfos != null){
                mGZCodeInfos.addAll(mGNZhiSZCodeInfos);
                mGZCodeInfos.addAll(mGNZhiShengCodeInfos);
                mGZCodeInfos.addAll(mGNZhiGZQHCodeInfos);
            }
        }
    }
    private void bindViews(){
            // Needs contentView from initData. The four containers are looked up once, and their
            // child rows are looked up only inside them.
            incl_shangz = contentView.findViewById(R.id.incl_shangz);
            incl_shengz = contentView.findViewById(R.id.incl_shenz);
            incl_guzhi = contentView.findViewById(R.id.incl_guzhi);
            incl_quanqiu = contentView.findViewById(R.id.incl_quanqiu);
            // Mirrors the header visibility set in initData, so the third group's header and body
            // are hidden together.
            if (supportQH) {
                incl_guzhi.setVisibility(View.VISIBLE);
            } else {
                incl_guzhi.setVisibility(View.GONE);
            }

            listView = new ArrayList<View>();//初始化
            listViewa = new ArrayList<View>();
            listViewb = new ArrayList<View>();
            listViewc = new ArrayList<View>();

            listView.add(incl_shangz);//将各视图都集中进来
            listViewa.add(incl_shengz);
            listViewb.add(incl_guzhi);
            listViewc.add(incl_quanqiu);

            incl_shangz.setOnClickListener(this);
            incl_shengz.setOnClickListener(this);
            incl_guzhi.setOnClickListener(this);
            incl_quanqiu.setOnClickListener(this);

            /*将第一分栏的6个条目进行收集*/
            listInnerView = new ArrayList<View>();

            // Each container names its rows with its own ids: incld_one…, incld_shenzhen…, …b and
            // …c. This lets onClick tell all 24 rows apart by id alone.
            for (View v : listView) {
                listInnerView.add(v.findViewById(R.id.incld_one));
                listInnerView.add(v.findViewById(R.id.incld_two));
                listInnerView.add(v.findViewById(R.id.incld_three));
                listInnerView.add(v.findViewById(R.id.incld_four));
                listInnerView.add(v.findViewById(R.id.incld_five));
                listInnerView.add(v.findViewById(R.id.incld_six));
            }

            // Every row of this group is sent to the shared onClick. The same is done for the
            // other three groups below.
            for (View v : listInnerView) {
                v.setOnClickListener(this);
            }
            /*第二模块6个元素进行收集*/
            listInnerViewa = new ArrayList<View>();

            for (View v : listViewa) {
                listInnerViewa.add(v.findViewById(R.id.incld_shenzhenone));
                listInnerViewa.add(v.findViewById(R.id.incld_shenzhentwo));
                listInnerViewa.add(v.findViewById(R.id.incld_shenzhenthree));
                listInnerViewa.add(v.findViewById(R.id.incld_shenzhenfour));
                listInnerViewa.add(v.findViewById(R.id.incld_shenzhenfive));
                listInnerViewa.add(v.findViewById(R.id.incld_shenzhensix));
            }

            for (View v : listInnerViewa) {
                v.setOnClickListener(this);
            }

            /*第三模块进行收集操作*/
            listInnerViewb = new ArrayList<View>();

            for (View v : listViewb) {
                listInnerViewb.add(v.findViewById(R.id.incld_oneb));
                listInnerViewb.add(v.findViewById(R.id.incld_twob));
                listInnerViewb.add(v.findViewById(R.id.incld_threeb));
                listInnerViewb.add(v.findViewById(R.id.incld_fourb));
                listInnerViewb.add(v.findViewById(R.id.incld_fiveb));
                listInnerViewb.add(v.findViewById(R.id.incld_sixb));
            }

            for (View v : listInnerViewb) {
                v.setOnClickListener(this);
            }

             /*第四模块进行收集操作*/
            listInnerViewc = new ArrayList<View>();

            for (View v : listViewc) {
                listInnerViewc.add(v.findViewById(R.id.incld_onec));
                listInnerViewc.add(v.findViewById(R.id.incld_twoc));
                listInnerViewc.add(v.findViewById(R.id.incld_threec));
                listInnerViewc.add(v.findViewById(R.id.incld_fourc));
                listInnerViewc.add(v.findViewById(R.id.incld_fivec));
                listInnerViewc.add(v.findViewById(R.id.incld_sixc));
            }

            for (View v : listInnerViewc) {
                v.setOnClickListener(this);
            }
    }

    @Override
    public void onClick(View view) {
        // The bundle is attached before it is filled, and each group branch attaches it again
        // after putInt. Row branches hand off to openNameTableItem, which builds its own intent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("STOCKBUNDLE", bundle);
        int id = view.getId();
        if (id == R.id.group_more) {
                 // The tag is unboxed here, so it must have been set; initData sets it on all
                 // three "more" views. A key of zero or less sends nothing.
                 int key = (Integer)view.getTag();
                if (key > 0) {
                    bundle.putInt("KEY", key);
                    intent.putExtra("STOCKBUNDLE", bundle);
                    PbUICommand rCmd = new PbUICommand(801107, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(rCmd);
                }
        } else if (id == R.id.ll_shangz) {
                bundle.putInt("KEY",SHANGZ);
                intent.putExtra("STOCKBUNDLE",bundle);
                PbUICommand rCmd = new PbUICommand(801107, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(rCmd);
        } else if (id == R.id.ll_shenz) {
                bundle.putInt("KEY",SHENGZ);
                intent.putExtra("STOCKBUNDLE",bundle);
                PbUICommand rCmd1 = new PbUICommand(801107, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(rCmd1);
        } else if (id == R.id.ll_guzhi) {
                bundle.putInt("KEY",GUZHI);
                intent.putExtra("STOCKBUNDLE",bundle);
                PbUICommand rCmd2 = new PbUICommand(801107, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(rCmd2);
        } else if (id == R.id.ll_quanqiu) {
                bundle.putInt("KEY",QUANQ);
                intent.putExtra("STOCKBUNDLE",bundle);
                PbUICommand nCmd = new PbUICommand(801107, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(nCmd);

            /*以下点击事件用于进入详情界面, 注意, 每一个控件都是外布局包围了内部视图, 所以在这里找到的视图为最高层的视图*/
        } else if (id == R.id.incld_one) {
                // View.findViewById matches the view itself first, so looking up incld_one on the
                // row container returns that container. The name TextView inside it is then read.
                // For example, clicking the second row of the first group reads
                // listInnerView.get(1).
                tv_one  = listInnerView.get(0);//根据索引获取对应的view
                View myselfView = tv_one.findViewById(R.id.incld_one);//获取内部视图
               TextView tv_name = (TextView)myselfView.findViewById(R.id.tv_name);
              // The shown text is the lookup key. It matches config entries only after updateView
              // has written ContractName into tv_name; before that, the layout's own text is
              // compared.
              contractName  = tv_name.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_two) {
                tv_one  = listInnerView.get(1);
                View myselfView2 = tv_one.findViewById(R.id.incld_two);//获取内部视图
                TextView tv_name2 = (TextView)myselfView2.findViewById(R.id.tv_name);
             contractName  = tv_name2.getText().toString();

             openNameTableItem();
        } else if (id == R.id.incld_three) {
                tv_one  = listInnerView.get(2);
                View myselfView3 = tv_one.findViewById(R.id.incld_three);//获取内部视图
                TextView tv_name3 = (TextView)myselfView3.findViewById(R.id.tv_name);
                contractName  = tv_name3.getText().toString();

              openNameTableItem();
        } else if (id == R.id.incld_four) {
                tv_one  = listInnerView.get(3);
                View myselfView4 = tv_one.findViewById(R.id.incld_four);//获取内部视图
                TextView tv_name4 = (TextView)myselfView4.findViewById(R.id.tv_name);
               contractName  = tv_name4.getText().toString();

             openNameTableItem();
        } else if (id == R.id.incld_five) {
                tv_one  = listInnerView.get(4);
                View myselfView5 = tv_one.findViewById(R.id.incld_five);//获取内部视图
                TextView tv_name5 = (TextView)myselfView5.findViewById(R.id.tv_name);
                contractName  = tv_name5.getText().toString();
               openNameTableItem();
        } else if (id == R.id.incld_six) {
                tv_one  = listInnerView.get(5);
                View myselfView6 = tv_one.findViewById(R.id.incld_six);//获取内部视图
                TextView tv_name6 = (TextView)myselfView6.findViewById(R.id.tv_name);
                contractName  = tv_name6.getText().toString();
                openNameTableItem();
            /*第二分栏的6个item的点击事件*/
        } else if (id == R.id.incld_shenzhenone) {
                // Second group: the same steps on listInnerViewa, whose rows updateView fills from
                // mGNZhiShengCodeInfos.
                tv_one  = listInnerViewa.get(0);
                View myselfView7 = tv_one.findViewById(R.id.incld_shenzhenone);//获取内部视图
                TextView tv_name7 = (TextView)myselfView7.findViewById(R.id.tv_name);
                contractName  = tv_name7.getText().toString();
                openNameTableItem();
        } else if (id == R.id.incld_shenzhentwo) {
                tv_one  = listInnerViewa.get(1);
                View myselfView8 = tv_one.findViewById(R.id.incld_shenzhentwo);//获取内部视图
                TextView tv_name8 = (TextView)myselfView8.findViewById(R.id.tv_name);
               contractName  = tv_name8.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_shenzhenthree) {
                tv_one  = listInnerViewa.get(2);
                View myselfView9 = tv_one.findViewById(R.id.incld_shenzhenthree);//获取内部视图
                TextView tv_name9 = (TextView)myselfView9.findViewById(R.id.tv_name);
                contractName  = tv_name9.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_shenzhenfour) {
                tv_one  = listInnerViewa.get(3);
                View myselfView10 = tv_one.findViewById(R.id.incld_shenzhenfour);//获取内部视图
                TextView tv_name10 = (TextView)myselfView10.findViewById(R.id.tv_name);
                contractName  = tv_name10.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_shenzhenfive) {
                tv_one  = listInnerViewa.get(4);
                View myselfView11 = tv_one.findViewById(R.id.incld_shenzhenfive);//获取内部视图
                TextView tv_name11 = (TextView)myselfView11.findViewById(R.id.tv_name);
               contractName  = tv_name11.getText().toString();

                 openNameTableItem();
        } else if (id == R.id.incld_shenzhensix) {
                tv_one  = listInnerViewa.get(5);
                View myselfView12 = tv_one.findViewById(R.id.incld_shenzhensix);//获取内部视图
                TextView tv_name12 = (TextView)myselfView12.findViewById(R.id.tv_name);
                contractName  = tv_name12.getText().toString();

                 openNameTableItem();
            /*第三分栏的6个item的点击事件*/
        } else if (id == R.id.incld_oneb) {
                // Third group: the same steps on listInnerViewb. These rows get names only when
                // supportQH is set, and rows past the end of the GZQH list keep their layout text.
                tv_one  = listInnerViewb.get(0);
                View myselfView13 = tv_one.findViewById(R.id.incld_oneb);//获取内部视图
                TextView tv_name13 = (TextView)myselfView13.findViewById(R.id.tv_name);
                contractName  = tv_name13.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_twob) {
                tv_one  = listInnerViewb.get(1);
                View myselfView14 = tv_one.findViewById(R.id.incld_twob);//获取内部视图
                TextView tv_name14 = (TextView)myselfView14.findViewById(R.id.tv_name);
                contractName  = tv_name14.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_threeb) {
                tv_one  = listInnerViewb.get(2);
                View myselfView15 = tv_one.findViewById(R.id.incld_threeb);//获取内部视图
                TextView tv_name15 = (TextView)myselfView15.findViewById(R.id.tv_name);
              contractName  = tv_name15.getText().toString();

               openNameTableItem();

        } else if (id == R.id.incld_fourb) {
                tv_one  = listInnerViewb.get(3);
                View myselfView16 = tv_one.findViewById(R.id.incld_fourb);//获取内部视图
                TextView tv_name16 = (TextView)myselfView16.findViewById(R.id.tv_name);
                contractName  = tv_name16.getText().toString();

                 openNameTableItem();
        } else if (id == R.id.incld_fiveb) {
                tv_one  = listInnerViewb.get(4);
                View myselfView17 = tv_one.findViewById(R.id.incld_fiveb);//获取内部视图
                TextView tv_name17 = (TextView)myselfView17.findViewById(R.id.tv_name);
               contractName  = tv_name17.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_sixb) {
                tv_one  = listInnerViewb.get(5);
                View myselfView18 = tv_one.findViewById(R.id.incld_sixb);//获取内部视图
                TextView tv_name18 = (TextView)myselfView18.findViewById(R.id.tv_name);
             contractName  = tv_name18.getText().toString();
                openNameTableItem();
            /*第四分栏的6个item的点击事件*/
        } else if (id == R.id.incld_onec) {
                // Fourth group: the same steps on listInnerViewc, matched by whatever text its
                // tv_name views show.
                tv_one  = listInnerViewc.get(0);
                View myselfView19 = tv_one.findViewById(R.id.incld_onec);//获取内部视图
                TextView tv_name19 = (TextView)myselfView19.findViewById(R.id.tv_name);
                contractName  = tv_name19.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_twoc) {
                tv_one  = listInnerViewc.get(1);
                View myselfView20 = tv_one.findViewById(R.id.incld_twoc);//获取内部视图
                TextView tv_name20 = (TextView)myselfView20.findViewById(R.id.tv_name);
                contractName  = tv_name20.getText().toString();
             openNameTableItem();
        } else if (id == R.id.incld_threec) {
                tv_one  = listInnerViewc.get(2);
                View myselfView21 = tv_one.findViewById(R.id.incld_threec);//获取内部视图
                TextView tv_name21 = (TextView)myselfView21.findViewById(R.id.tv_name);
                contractName  = tv_name21.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_fourc) {
                tv_one  = listInnerViewc.get(3);
                View myselfView22 = tv_one.findViewById(R.id.incld_fourc);//获取内部视图
                TextView tv_name22 = (TextView)myselfView22.findViewById(R.id.tv_name);
               contractName  = tv_name22.getText().toString();

                 openNameTableItem();
        } else if (id == R.id.incld_fivec) {
                tv_one  = listInnerViewc.get(4);
                View myselfView23 = tv_one.findViewById(R.id.incld_fivec);//获取内部视图
                TextView tv_name23 = (TextView)myselfView23.findViewById(R.id.tv_name);
              contractName  = tv_name23.getText().toString();

                openNameTableItem();
        } else if (id == R.id.incld_sixc) {
                tv_one  = listInnerViewc.get(5);
                View myselfView24 = tv_one.findViewById(R.id.incld_sixc);//获取内部视图
                TextView tv_name24 = (TextView)myselfView24.findViewById(R.id.tv_name);
                contractName  = tv_name24.getText().toString();

                 openNameTableItem();
        }
    }
    /*根据名字跳转到详情界面*/
    private void openNameTableItem(){
        // Scans the merged list in order for the first entry whose ContractName equals the clicked
        // name and which has a name-table item. Entries whose item lookup returns null are
        // skipped, and the scan goes on. For example, if the first "X" entry has no item but a
        // later "X" does, the later one opens.
        for (PbCodeInfo codeInfo:mGZCodeInfos){
            if (codeInfo.ContractName.equals(contractName)){
                if(mGZCodeInfos != null && mGZCodeInfos.size()>0) {
                    PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
                    if (item == null)
                        continue;
                    // When the register manager reports that command 801001 needs registration
                    // first, the method returns without opening anything and without trying later
                    // matches.
                    if(PbRegisterManager.getInstance().needShowRegisterPage(801001))
                    {
                        return;
                    }
                    Intent intent = new Intent();
                    // Market, code and group flag come from the name-table item, not from the
                    // config entry that matched.
                    intent.putExtra("market", item.MarketID);
                    intent.putExtra("code", item.ContractID);
                    intent.putExtra("groupflag",item.GroupFlag);
                    PbUICommand rCmd = new PbUICommand(801001, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(rCmd);
                    // Stops after the first contract is opened, so later entries with the same
                    // name are never used.
                    break;
                }
            }
        }
    }
    /*三个分栏的六个条目视图的数据刷新*/
    @Override
    public void updateView(ArrayList<PbCodeInfo> codeInfos, boolean bRefreshDataUI){

       // i is shared across the loops. It counts 0 to 5 within a group, and when it reaches 6 it
       // is reset to 0 at the start of the next group's first row. For example, after the six SZ
       // rows, the first Sheng row uses index 0 again.
       int i = 0;

        // Reused for every row: name, current price, detail price and the zd field of the row
        // being filled.
        TextView[] tv = new TextView[4];
        for (View v : listInnerView){
            if (i == 6){
                i = 0;
            }
          tv[0] = (TextView)v.findViewById(R.id.tv_name);
            // The name colour is reapplied from the theme on every refresh, so theme changes reach
            // it on the next update.
            tv[0].setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            tv[1] = (TextView)v.findViewById(R.id.tv_detail_now_price);
            tv[2] = (TextView)v.findViewById(R.id.tv_detail_price);
            tv[3] = (TextView)v.findViewById(R.id.tv_detail_zd);
            // get(i) with i up to 5 needs mGNZhiSZCodeInfos to be non-null and to hold at least
            // six entries. Unlike the third group, this loop has no size check.
            tv[0].setText(mGNZhiSZCodeInfos.get(i).ContractName);
            PbStockRecord stockRecord = new PbStockRecord();
            // A fresh record is filled for each row. When getHQData returns false, the three value
            // fields show "--" but keep the text colour set by the last successful update.
            if (PbHQDataManager.getInstance().getHQData(stockRecord, mGNZhiSZCodeInfos.get(i).MarketID, mGNZhiSZCodeInfos.get(i).ContractID, mGNZhiSZCodeInfos.get(i).GroupFlag)){
                tv[1].setText(PbViewTools.getStringByFieldID(stockRecord,17));
                tv[1].setTextColor(PbViewTools.getColorByFieldID(stockRecord,17));
                tv[2].setText(PbViewTools.getStringByFieldID(stockRecord,5));
                tv[2].setTextColor(PbViewTools.getColorByFieldID(stockRecord,5));
                tv[3].setText(PbViewTools.getStringByFieldID(stockRecord,24));
                tv[3].setTextColor(PbViewTools.getColorByFieldID(stockRecord,23));

            }else{
                tv[1].setText("--");
                tv[2].setText("--");
                tv[3].setText("--");
            }
            i++;
        }

        for (View v : listInnerViewa){
            // i is 6 here after the six SZ rows, so it restarts at 0 for the Sheng list.
            if (i == 6){
                i = 0;
            }

            tv[0] = (TextView)v.findViewById(R.id.tv_name);
            tv[0].setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            tv[1] = (TextView)v.findViewById(R.id.tv_detail_now_price);
            tv[2] = (TextView)v.findViewById(R.id.tv_detail_price);
            tv[3] = (TextView)v.findViewById(R.id.tv_detail_zd);
            // Same precondition as the first group: mGNZhiShengCodeInfos must be non-null and hold
            // at least six entries.
            tv[0].setText(mGNZhiShengCodeInfos.get(i).ContractName);
            PbStockRecord stockRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(stockRecord, mGNZhiShengCodeInfos.get(i).MarketID, mGNZhiShengCodeInfos.get(i).ContractID, mGNZhiShengCodeInfos.get(i).GroupFlag)){
                tv[1].setText(PbViewTools.getStringByFieldID(stockRecord,17));
                tv[1].setTextColor(PbViewTools.getColorByFieldID(stockRecord,17));
                tv[2].setText(PbViewTools.getStringByFieldID(stockRecord,5));
                tv[2].setTextColor(PbViewTools.getColorByFieldID(stockRecord,5));
                tv[3].setText(PbViewTools.getStringByFieldID(stockRecord,24));
                tv[3].setTextColor(PbViewTools.getColorByFieldID(stockRecord,23));

            }else{
                tv[1].setText("--");
                tv[2].setText("--");
                tv[3].setText("--");
            }
            i++;
        }

        // The third group is refreshed only when supportQH is set, matching its visibility from
        // initData and bindViews.
        if (supportQH) {
            for (View v : listInnerViewb) {
                if (i == 6) {
                    i = 0;
                }

                // continue skips i++, so once i passes the list's end, every remaining row is
                // skipped. With four entries, rows 0 to 3 are filled, and rows 4 and 5 keep
                // whatever they showed before.
                if (i >= mGNZhiGZQHCodeInfos.size()) {
                    continue;
                }

                tv[0] = (TextView) v.findViewById(R.id.tv_name);
                tv[0].setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                tv[1] = (TextView) v.findViewById(R.id.tv_detail_now_price);
                tv[2] = (TextView) v.findViewById(R.id.tv_detail_price);
                tv[3] = (TextView) v.findViewById(R.id.tv_detail_zd);
                tv[0].setText(mGNZhiGZQHCodeInfos.get(i).ContractName);
                PbStockRecord stockRecord = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(stockRecord, mGNZhiGZQHCodeInfos.get(i).MarketID, mGNZhiGZQHCodeInfos.get(i).ContractID, mGNZhiGZQHCodeInfos.get(i).GroupFlag)) {
                    tv[1].setText(PbViewTools.getStringByFieldID(stockRecord, 17));
                    tv[1].setTextColor(PbViewTools.getColorByFieldID(stockRecord, 17));
                    tv[2].setText(PbViewTools.getStringByFieldID(stockRecord, 5));
                    tv[2].setTextColor(PbViewTools.getColorByFieldID(stockRecord, 5));
                    tv[3].setText(PbViewTools.getStringByFieldID(stockRecord, 24));
                    tv[3].setTextColor(PbViewTools.getColorByFieldID(stockRecord, 23));

                } else {
                    tv[1].setText("--");
                    tv[2].setText("--");
                    tv[3].setText("--");
                }
                i++;
            }
        }
    }

    @Override
    public void onThemeChanged() {
        // Reapplies the refresh container's background, then walks the whole page tree so every
        // themed view picks up the new theme.
        initViewColors();
        PbViewTools.traversalViewTheme(mflContent);
    }
}
