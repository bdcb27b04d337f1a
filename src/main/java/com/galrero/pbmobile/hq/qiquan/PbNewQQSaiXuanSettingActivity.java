/*
 * Lets the user choose an option underlying, a strategy period, a move size, a leverage level and
 * an activity level, and stores them as one '|' separated preference string under the key
 * hq_qhqq_query_condition. On creation it loads the underlying list from PbHQDataManager and adds
 * an "all" entry at index 0 when the list is non-empty. It then parses the stored string or fills
 * in defaults, resolves the matching underlying and sets the widgets from the resulting
 * PbOptionFilterCondition. From then on the listeners update the stock_* fields directly, and
 * changes to the underlying, strategy or move size recompute a target price shown in a popup above
 * the seek bar. The start button writes the fields back in the same order, sets result 1234 and
 * closes.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbGridView;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.hq.adapter.PbCorrectHotGridViewAdapter;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbOptionFilterCondition;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements all four listener interfaces itself, so one instance handles clicks,
 * radio changes, grid taps and seek bar releases.
 */
public class PbNewQQSaiXuanSettingActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Holds the raw code of the selected underlying as listed in mBiaoDiList, not the dated
     * contract code that mCurrentBiaoDi.ContractID may hold; this raw code is what gets saved as
     * the first field.
     */
    private String          stock_Code                  = null;                // 证券代码
    /**
     * Market of the selected underlying; the synthetic "all" entry carries 0, and showFDPrice
     * shows nothing for market 0.
     */
    private short           stock_Market                = 0;                   // 市场ID
    /**
     * Index 0 to 5 into the strategy grid; 0 to 2 are the rising strategies and 3 to 5 the falling
     * ones, which decides both the price direction and the seek bar title.
     */
    private int             stock_GridID                = 0;                   // 点击第几个投资策略
    /**
     * Move size in percent; the seek bar sets it to one of 5, 10, 15, 20, 30 or 50, and 5 is the
     * default.
     */
    public  float           stock_hq_zdf                = 0;                   // 涨跌幅刻度
    /**
     * Leverage choice 0 to 3, matching the radio buttons ganggan_0 to ganggan_3.
     */
    public  int             stock_LeverId               = 0;                   // 期权杠杆选择
    /**
     * Activity choice 0 or 1, matching huoyue_0 and huoyue_1.
     */
    public  int             stock_Vitality              = 0;                   // 活跃度
    private String          mBiaoDiName;                                       // 标的物名称
    /**
     * Underlyings from PbHQDataManager with a synthetic "all" entry at index 0;
     * getTargetTagCodeInfo builds its list in the same order, so an index means the same entry in
     * both.
     */
    private ArrayList<PbOptionBDGroupDetail> mBiaoDiList;                      // 期权标的物列表

    private Context         context;
    /**
     * Names shown in the underlying picker, rebuilt on each open; the dialog callback indexes into
     * it, so it must match what the dialog was given.
     */
    private ArrayList<String>   biaoDiNameArray;                               // 标的物名字数组
    private PbCorrectHotGridViewAdapter editGridViewAdapter;                   // 投资策略选择的adapter
    /**
     * Popup content holding tvFdPrice, built on first use and reused afterwards.
     */
    private LinearLayout    mFdPopllayout;
    private LinearLayout    ll_biaodiwu, ll_shichang;
    private RelativeLayout  rlayout_zd;
    private TextView        tv_biaodiwu, tvFdPrice, tv_zdtitle, tv_public_head_middle_name;
    private RadioButton     radiobutton_ganggan0, radiobutton_ganggan1, radiobutton_ganggan2, radiobutton_ganggan3, radiobutton_huoyue0, radiobutton_huoyue1;
    private SeekBar         seekbar_zdtitle;
    private GridView        gv_chelue;
    private Button          btn_start_optional;
    /**
     * Price hint popup, created lazily and dismissed in onDestroy.
     */
    private PopupWindow     mFdPricePop;
    private RadioGroup      radiogroup_ganggan;
    private RadioGroup      radiogroup_huoyuedu;
    /**
     * Filled by readDetailScreen; afterReadCheckedView copies it into the stock_* fields, and
     * after that those fields, not this object, hold the live choices.
     */
    private PbOptionFilterCondition filterCondition;

    private View            incl_head_titlebar;
    private ImageView       img_public_head_left_back;                         //返回键
    private ImageView       img_public_head_right_search;                      //搜索按键
    /**
     * Resolved underlying used for quotes; its ContractID may be the first dated contract code
     * rather than the raw underlying code.
     */
    private PbCodeInfo      mCurrentBiaoDi;                                     // 当前选中期权标的物
    private PbBottomTargetListDialog myTargetDialog;


    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_hq_qq_saixuan);

        this.context = this;
        // Order matters: initData loads mBiaoDiList before readDetailScreen searches it, initView
        // binds the widgets before afterReadCheckedView sets them, and readDetailScreen must fill
        // filterCondition before afterReadCheckedView reads it.
        initData();
        initView();
        readDetailScreen();
        afterReadCheckedView();

        // Theme colours come last because the black-theme branch needs seekbar_zdtitle already
        // bound by initView.
        initViewColors();
    }

    /**
     * Applies theme colours by view id and palette key; the black theme also swaps the seek bar's
     * background drawable.
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ll_qq_saixuan, "c_4_2");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.incl_head_titlebar, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.ll_biaodiwu, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_bioadiwu_field, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_biaodiwu, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rl_strategy, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_strategy, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.correct_hotoption_activity_layout_upanddown, "c_4_15");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rlayout_qhqq_saixuan_zd, "c_4_15");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_zdtitle, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_ggbeishu, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.ganggan_0, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.ganggan_1, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.ganggan_2, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.ganggan_3, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_huoyuedu, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.rl_saixuan, "c_4_15");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.correct_hot_page_start_optional_btn, "c_28_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.correct_hot_page_start_optional_btn, "c_1_5");

        if(PbThemeManager.getInstance().isBlackTheme()){
            seekbar_zdtitle.setBackground(getResources().getDrawable(R.drawable.pb_qq_rechao_kanzdhudu_black));
        }

    }

    /**
     * 读取之前保存过的查询条件，并更新到页面
     * */
    public void readDetailScreen()
    {
        // Stored format is code|market|name|period|move|lever|activity; an empty string means no
        // condition was saved yet.
        String strCondition = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", "");

        filterCondition = new PbOptionFilterCondition();
        if (strCondition.isEmpty())
        {
            // With an empty name the lookup skips its search and takes list entry 0, which is the
            // "all" entry whenever the list is non-empty.
            processQHQQBiaoDiListCodeInfo(0, "", "");

            if (mCurrentBiaoDi != null)
            {
                filterCondition.setContractID(this.stock_Code);
                filterCondition.setMarketID(mCurrentBiaoDi.MarketID);
                filterCondition.setContractName(mCurrentBiaoDi.ContractName);

                // Defaults are the first strategy, a 5 percent move, leverage 0 and activity 0;
                // they are saved at once so the next read takes the cached branch.
                filterCondition.setFilterPeriod((short) 0);
                filterCondition.setZDF(5);
                filterCondition.setLeverId((short)0);
                filterCondition.setVitality((short)0);

                String strCondition_new = filterCondition.getContractID() + "|" + filterCondition.getMarketID() + "|" + filterCondition.getContractName() + "|"
                        + filterCondition.getFilterPeriod() + "|" + filterCondition.getZDF() + "|" + filterCondition.getLeverId() + "|"
                        + filterCondition.getVitality();
                PbPreferenceEngine.getInstance().saveString( PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", strCondition_new);
            }
        }
        else
        {// 从缓存读取并设置查询条件

            boolean findBD = false;
            // Positions 1, 2 and 3 read back the code, market and name in the order they were
            // written; the lookup below uses all three.
            String biaodiName = PbSTD.GetValue(strCondition, 3, '|');
            String biaodiCode = PbSTD.GetValue(strCondition, 1, '|');
            int biaodiMarket = PbSTD.StringToInt(PbSTD.GetValue(strCondition, 2, '|'));
            findBD = processQHQQBiaoDiListCodeInfo(biaodiMarket, biaodiCode, biaodiName);
            if (findBD)
            {// 找到前设置筛选条件对应的标的物
                if (mCurrentBiaoDi != null)
                {
                    filterCondition.setContractID(this.stock_Code);
                    filterCondition.setMarketID(mCurrentBiaoDi.MarketID);
                    filterCondition.setContractName(mCurrentBiaoDi.ContractName);
                    // Positions 4 to 7 hold period, move, leverage and activity in the same order
                    // saveCurrentConditon writes them.
                    filterCondition.setFilterPeriod((short) PbSTD.StringToInt(PbSTD.GetValue(strCondition, 4, '|')));
                    float zdf = PbSTD.StringToValue(PbSTD.GetValue(strCondition, 5, '|'));
                    boolean isREADCache = false;
                    // A stored move between 0 and 1 is taken as a fraction and scaled to percent,
                    // for example 0.1 becomes 10, and the string is then rewritten in percent
                    // form.
                    if (zdf > 0 && zdf < 1)
                    {
                        zdf = zdf * 100;
                        isREADCache = true;
                    }
                    filterCondition.setZDF(zdf);
                    filterCondition.setLeverId((short) PbSTD.StringToInt(PbSTD.GetValue(strCondition, 6, '|')));
                    filterCondition.setVitality((short) PbSTD.StringToInt(PbSTD.GetValue(strCondition, 7, '|')));
                    // The lookup can resolve to an entry whose code, name or market differs from
                    // the stored one, for example a name match with a changed code, so the string
                    // is rewritten whenever they differ or the move was scaled.
                    if (!biaodiCode.equalsIgnoreCase(this.stock_Code) || !biaodiName.equalsIgnoreCase(mCurrentBiaoDi.ContractName)
                            || biaodiMarket != mCurrentBiaoDi.MarketID || isREADCache)
                    { // 如果标的物和缓存的不同，或涨跌幅做了换算，则更新缓存数据
                        String str = filterCondition.getContractID() + "|" + filterCondition.getMarketID() + "|" + filterCondition.getContractName() + "|"
                                + filterCondition.getFilterPeriod() + "|" + filterCondition.getZDF() + "|" + filterCondition.getLeverId() + "|"
                                + filterCondition.getVitality();
                        PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", str);
                    }
                }
            }
            else
            {//未找到前设置筛选条件对应的标的物，则取当前标的物第一项选中
                // Any stored period, move, leverage and activity are dropped here and reset to the
                // defaults, not carried over to the fallback underlying.
                if (mCurrentBiaoDi != null)
                {
                    filterCondition.setContractID(this.stock_Code);
                    filterCondition.setMarketID(mCurrentBiaoDi.MarketID);
                    filterCondition.setContractName(mCurrentBiaoDi.ContractName);
                    filterCondition.setFilterPeriod((short) 0);
                    filterCondition.setZDF(5);
                    filterCondition.setLeverId((short)0);
                    filterCondition.setVitality((short)0);
                    String str = filterCondition.getContractID() + "|" + filterCondition.getMarketID() + "|" + filterCondition.getContractName() + "|"
                            + filterCondition.getFilterPeriod() + "|" + filterCondition.getZDF() + "|" + filterCondition.getLeverId() + "|"
                            + filterCondition.getVitality();
                    PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", str);
                }
            }
        }
    }

    /**
     * 根据存储的筛选条件对控件进行初始更新
     * */
    private void afterReadCheckedView()
    {
        // From here on the stock_* fields are the working state that the listeners change and
        // saveCurrentConditon writes.
        this.stock_Code = filterCondition.getContractID();
        this.stock_Market = filterCondition.getMarketID();
        this.mBiaoDiName = filterCondition.getContractName();
        this.stock_GridID = filterCondition.getFilterPeriod();
        this.stock_hq_zdf = filterCondition.getZDF();
        this.stock_LeverId = filterCondition.getLeverId();
        this.stock_Vitality = filterCondition.getVitality();

        // An empty or missing name falls back to the literal label for all underlyings.
        tv_biaodiwu.setText((this.mBiaoDiName == null || this.mBiaoDiName.isEmpty()) ? "全部标的" : this.mBiaoDiName);
        // initGridView creates the adapter, so setSeclection on the next line must follow it.
        initGridView();
        editGridViewAdapter.setSeclection(filterCondition.getFilterPeriod());
        // Checking a button also fires onCheckedChanged, which writes the same value back into
        // stock_LeverId; a value outside 0 to 3 checks no button here.
        if(stock_LeverId == 1)
        {
            radiobutton_ganggan1.setChecked(true);
        }
        else if(stock_LeverId == 2)
        {
            radiobutton_ganggan2.setChecked(true);
        }
        else if(stock_LeverId == 3)
        {
            radiobutton_ganggan3.setChecked(true);
        }
        else if(stock_LeverId == 0)
        {
            radiobutton_ganggan0.setChecked(true);
        }

        // The checked activity button gets pb_color15 text and the other pb_color17, the same
        // pairing onCheckedChanged applies.
        if(stock_Vitality == 0)
        {
            radiobutton_huoyue0.setChecked(true);
            radiobutton_huoyue0.setTextColor(getResources().getColor(R.color.pb_color15));
            radiobutton_huoyue1.setTextColor(getResources().getColor(R.color.pb_color17));
        }
        else if(stock_Vitality == 1)
        {
            radiobutton_huoyue1.setChecked(true);
            radiobutton_huoyue1.setTextColor(getResources().getColor(R.color.pb_color15));
            radiobutton_huoyue0.setTextColor(getResources().getColor(R.color.pb_color17));
        }

        // Maps a stored move to the seek bar's snap points ten apart: 5 to progress 0, 10 to 10,
        // 15 to 20, 20 to 30, 30 to 40, 50 to 50; any other value leaves the progress unchanged.
        if (stock_hq_zdf == 5)
            seekbar_zdtitle.setProgress(0);
        else if (stock_hq_zdf == 10)
            seekbar_zdtitle.setProgress(10);
        else if (stock_hq_zdf == 15)
            seekbar_zdtitle.setProgress(20);
        else if (stock_hq_zdf == 20)
            seekbar_zdtitle.setProgress(30);
        else if (stock_hq_zdf == 30)
            seekbar_zdtitle.setProgress(40);
        else if (stock_hq_zdf == 50)
            seekbar_zdtitle.setProgress(50);

        // Grid indices 0 to 2 are the rising strategies, so the title switches between the rise
        // and fall wording.
        if(stock_GridID < 3)
        {
            tv_zdtitle.setText(getResources().getString(R.string.IDS_kanzhanghudu));
        }
        else
        {
            tv_zdtitle.setText(getResources().getString(R.string.IDS_kandiehudu));
        }
    }

    /**
     * Only the name array and the underlying list are prepared here; filterCondition is built
     * later in readDetailScreen.
     */
    private void initData()
    {
        biaoDiNameArray = new ArrayList<String>();
        initAllBiaodi();
    }

    /**
     *
     * 获取可交易标的
     *
     */
    private void initAllBiaodi()
    {
        if(mBiaoDiList == null)
        {
            mBiaoDiList = new ArrayList<PbOptionBDGroupDetail>();
        }
        else
        {
            mBiaoDiList.clear();
        }

        // mBiaoDiList becomes whatever getALLSupportTypeBiaoDiList returns; when that is null or
        // empty no "all" entry is added.
        mBiaoDiList = PbHQDataManager.getInstance().getALLSupportTypeBiaoDiList();
        //当有可交易的标的时候，添加全部选项
        if (mBiaoDiList != null && mBiaoDiList.size() > 0){
            // The synthetic entry has code "All" and market 0, so it is the default pick when
            // nothing matches and showFDPrice never prices it.
            PbOptionBDGroupDetail bdItem = new PbOptionBDGroupDetail();
            bdItem.m_item.optionBDName = context.getResources().getString(R.string.IDS_QuanBuBiaoDi);
            bdItem.m_item.code = "All";
            bdItem.m_item.marketId = 0;
            mBiaoDiList.add(0, bdItem);
        }
    }

    private void initView()
    {
        incl_head_titlebar = findViewById(R.id.incl_head_titlebar);
        tv_public_head_middle_name = (TextView)findViewById(R.id.tv_public_head_middle_name);
        img_public_head_left_back = (ImageView)findViewById(R.id.img_public_head_left_back);
        img_public_head_right_search = (ImageView)findViewById(R.id.img_public_head_right_search);

        img_public_head_left_back.setOnClickListener(this);
        img_public_head_left_back.setVisibility(View.VISIBLE);

        img_public_head_right_search.setOnClickListener(this);
        // The search icon is given the click listener but stays hidden in this header.
        img_public_head_right_search.setVisibility(View.GONE);

        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        tv_public_head_middle_name.setText(getResources().getText(R.string.IDS_qiquansaixuan)+"设置");

        radiogroup_ganggan = (RadioGroup)findViewById(R.id.ganggan_radiogroup);
        radiobutton_ganggan0 = (RadioButton)findViewById(R.id.ganggan_0);
        radiobutton_ganggan1 = (RadioButton)findViewById(R.id.ganggan_1);
        radiobutton_ganggan2 = (RadioButton)findViewById(R.id.ganggan_2);
        radiobutton_ganggan3 = (RadioButton)findViewById(R.id.ganggan_3);

        radiogroup_ganggan.setOnCheckedChangeListener(this);

        btn_start_optional = (Button) findViewById(R.id.correct_hot_page_start_optional_btn);
        btn_start_optional.setOnClickListener(this);
        ll_shichang = (LinearLayout) findViewById(R.id.ll_shichang);
        ll_biaodiwu = (LinearLayout) findViewById(R.id.ll_biaodiwu);
        tv_biaodiwu = (TextView) findViewById(R.id.tv_biaodiwu);
        ll_biaodiwu.setOnClickListener(this);

        gv_chelue = (GridView) findViewById(R.id.correct_hotoption_gv);
        tv_zdtitle = (TextView) findViewById(R.id.tv_zdtitle);

        rlayout_zd = (RelativeLayout) findViewById(R.id.rlayout_qhqq_saixuan_zd);
        seekbar_zdtitle = (SeekBar) findViewById(R.id.seekbar_zdtitle);
        seekbar_zdtitle.setOnSeekBarChangeListener(this);

        radiogroup_huoyuedu = (RadioGroup) findViewById(R.id.huoyue_radiogroup);
        radiobutton_huoyue0 = (RadioButton)findViewById(R.id.huoyue_0);
        radiobutton_huoyue1 = (RadioButton)findViewById(R.id.huoyue_1);

        radiogroup_huoyuedu.setOnCheckedChangeListener(this);

        // Each button gets its own selector from a separate call rather than sharing one drawable
        // instance.
        radiobutton_huoyue0.setBackground(getBackgroundSelector());
        radiobutton_huoyue1.setBackground(getBackgroundSelector());
    }

    /**
     * Builds a drawable that draws a rounded rectangle in palette colour c_29_6 in the checked
     * state; no other state is added, so unchecked buttons get no background from it.
     */
    private StateListDrawable getBackgroundSelector()
    {
        StateListDrawable bg = new StateListDrawable();

        ShapeDrawable shapeDrawablePressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_6", "c_29_6");
        ShapeDrawable shapeDrawableNor = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_6", "c_29_6");
        bg.addState(new int[]{android.R.attr.state_checked}, shapeDrawablePressed);

        return bg;
    }

    /**
     *
     * 初始化策略选择gridview
     *
     */
    private void initGridView()
    {
        // Six fixed strategies, three rising then three falling, each with a horizon of about one
        // month, one to three months or three to twelve months; stock_GridID and the price
        // direction depend on this index order.
        List<PbGridView> list = new ArrayList<PbGridView>();
        String uptext[] = {"短期看涨","中期看涨","长期看涨 ","短期看跌 ","中期看跌","长期看跌"};
        String downtext[] = {"约一个月", "1~3个月","3~12个月","约一个月","1~3个月","3~12个月"};
        for (int i = 0; i < 6; i++) {
            PbGridView item = new PbGridView();
            item.setUptext(uptext[i]);
            item.setDowntext(downtext[i]);
            list.add(item);
        }
        // A new adapter replaces any earlier one, so a selection must be set on it after this
        // call.
        editGridViewAdapter = new PbCorrectHotGridViewAdapter(list, this);
        gv_chelue.setAdapter(editGridViewAdapter);
        gv_chelue.setOnItemClickListener(this);
    }

    /**
     *
     * 保存当前筛选条件
     *
     */
    private void saveCurrentConditon()
    {
        // Writes the seven fields in the order readDetailScreen parses, taken from the live
        // stock_* fields rather than from filterCondition.
        PbOptionFilterCondition filterCondition_Selected = new PbOptionFilterCondition();
        filterCondition_Selected.setContractID(stock_Code);
        filterCondition_Selected.setMarketID(stock_Market);
        filterCondition_Selected.setContractName(mBiaoDiName);
        filterCondition_Selected.setFilterPeriod((short) stock_GridID);
        filterCondition_Selected.setZDF(stock_hq_zdf);
        filterCondition_Selected.setLeverId((short)stock_LeverId);
        filterCondition_Selected.setVitality((short)stock_Vitality);
        String strCondition = filterCondition_Selected.getContractID() + "|" + filterCondition_Selected.getMarketID() + "|" + filterCondition_Selected.getContractName() + "|"
                + filterCondition_Selected.getFilterPeriod() + "|" + filterCondition_Selected.getZDF() + "|" + filterCondition_Selected.getLeverId() + "|"
                + filterCondition_Selected.getVitality();
        PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", strCondition);

        PbLog.d("yyyyy strCondition = " + strCondition);
    }

    @Override
    public void onClick(View v)
    {
        // Only the start button saves; the back icon finishes without saving, so the stored
        // condition stays as last written.
        if (v.getId() == R.id.correct_hot_page_start_optional_btn)
        {// 开始选期，保存筛选条件并返回
            saveCurrentConditon();
            // Result code 1234 is returned to the launching activity before finishing.
            setResult(1234);
            finish();
        }
        else if(v.getId() == R.id.img_public_head_left_back)
        {
            finish();
        }
        else if(v.getId() == R.id.img_public_head_right_search)
        {
            Intent intent = new Intent();
            intent.setClass(this, PbStockSearchActivity.class);
            startActivity(intent);
        }
        else if (v.getId() == R.id.ll_biaodiwu)
        {// 选择标的物
            // A new dialog is built on each tap, and its names come from mBiaoDiList in list
            // order, so dialog positions match list indices.
            myTargetDialog = new PbBottomTargetListDialog(context);
            PbSheetDialogSelectAdapter sheetDialogSelectAdapter;
            ArrayList<PbCodeInfo> listCode = getTargetTagCodeInfo();
            if (listCode != null)
            {
                biaoDiNameArray.clear();
                for (int i = 0; i < listCode.size(); i++)
                {
                    biaoDiNameArray.add(listCode.get(i).ContractName);
                }
            }
            // The adapter gets the name list along with the current label text.
            sheetDialogSelectAdapter = new PbSheetDialogSelectAdapter(context, biaoDiNameArray, tv_biaodiwu.getText());
            myTargetDialog.setTitle("标的物:");
            myTargetDialog.setContent(sheetDialogSelectAdapter);
            myTargetDialog.setDialogCallback(new PbBottomTargetListDialog.DialogcallbackTarget()
            {
                @Override
                public void dialogdo(int index)
                {
                    // index is a position in biaoDiNameArray; the chosen name is resolved back to
                    // an entry by name, so duplicate names resolve to the first matching entry.
                    mBiaoDiName = biaoDiNameArray.get(index);
                    upateBiaodiNameArrayWithName(mBiaoDiName);
                    tv_biaodiwu.setText(mBiaoDiName);
                }
            });
            myTargetDialog.show();
        }
    }

    /**
     * 根据市场、代码、名称，从可交易的期权标的物中选择当前标的物
     *
     */
    private boolean processQHQQBiaoDiListCodeInfo(int market, String code, String optionNameCN)
    {
        // Resolves an underlying by name, or by market and code, sets mCurrentBiaoDi,
        // stock_Market, stock_Code and mBiaoDiName, and returns whether a real match was found
        // rather than the fallback.
        boolean isFindBiaodi = false;
        // Created on first use, so mCurrentBiaoDi is non-null after this call even when the list
        // is empty.
        if (mCurrentBiaoDi == null)
        {
            mCurrentBiaoDi = new PbCodeInfo();
        }
        // With an empty list nothing is set and false is returned; stock_Code and stock_Market
        // keep their earlier values.
        if (mBiaoDiList.size() > 0)
        { // 先按名称，再按市场和代码查找标的
            // An empty name skips the search even when market and code are given, and goes
            // straight to entry 0.
            if(!TextUtils.isEmpty(optionNameCN))
            {
                // Each entry is tested for a name match and then a market-and-code match, and the
                // first entry satisfying either wins, so an earlier code match beats a later name
                // match.
                for (int i = 0; i < mBiaoDiList.size(); i++)
                {
                    PbOptionBDGroupDetail contractChangeItem = mBiaoDiList.get(i);
                    if(contractChangeItem != null && optionNameCN.equalsIgnoreCase(contractChangeItem.m_item.optionBDName))
                    {
                        isFindBiaodi = true;
                        mCurrentBiaoDi.MarketID = mBiaoDiList.get(i).m_item.marketId;
                        stock_Market = mCurrentBiaoDi.MarketID;
                        mCurrentBiaoDi.ContractName = mBiaoDiList.get(i).m_item.optionBDName;
                        mBiaoDiName = mCurrentBiaoDi.ContractName;
                        mCurrentBiaoDi.ContractID = mBiaoDiList.get(i).m_item.code;
                        stock_Code = mCurrentBiaoDi.ContractID;
                        // For an underlying with dated contracts, mCurrentBiaoDi takes the first
                        // one's code for quotes while stock_Code keeps the raw underlying code.
                        if (mBiaoDiList.get(i).m_date_code_amount > 0)
                        {
                            mCurrentBiaoDi.ContractID = mBiaoDiList.get(i).m_optionDateItems.get(0).pbCode;
                        }
                        break;
                    }
                    else if(contractChangeItem != null && market == contractChangeItem.m_item.marketId && code.equalsIgnoreCase(contractChangeItem.m_item.code))
                    {
                        isFindBiaodi = true;
                        mCurrentBiaoDi.MarketID = mBiaoDiList.get(i).m_item.marketId;
                        stock_Market = mCurrentBiaoDi.MarketID;
                        mCurrentBiaoDi.ContractName = mBiaoDiList.get(i).m_item.optionBDName;
                        mBiaoDiName = mCurrentBiaoDi.ContractName;
                        mCurrentBiaoDi.ContractID = mBiaoDiList.get(i).m_item.code;
                        stock_Code = mCurrentBiaoDi.ContractID;
                        if (mBiaoDiList.get(i).m_date_code_amount > 0)
                        {
                            mCurrentBiaoDi.ContractID = mBiaoDiList.get(i).m_optionDateItems.get(0).pbCode;
                        }
                        break;
                    }
                    else
                    {
                        isFindBiaodi = false;
                    }
                }
            }
            // The fallback picks entry 0 but still returns false, which readDetailScreen uses to
            // reset the other choices to defaults.
            if (!isFindBiaodi)
            {// 找不到对应的标的时，取列表第一项
                mCurrentBiaoDi.MarketID = mBiaoDiList.get(0).m_item.marketId;
                stock_Market = mCurrentBiaoDi.MarketID;
                mCurrentBiaoDi.ContractName = mBiaoDiList.get(0).m_item.optionBDName;
                mBiaoDiName = mCurrentBiaoDi.ContractName;
                mCurrentBiaoDi.ContractID = mBiaoDiList.get(0).m_item.code;
                stock_Code = mCurrentBiaoDi.ContractID;
                if (mBiaoDiList.get(0).m_date_code_amount > 0)
                {
                    mCurrentBiaoDi.ContractID = mBiaoDiList.get(0).m_optionDateItems.get(0).pbCode;
                }
            }
        }
        return isFindBiaodi;
    }

    /**
     * 根据标的物名称更新当前标的物
     */
    private void upateBiaodiNameArrayWithName(String name)
    {
        // codeArray is built from mBiaoDiList in the same order, so index i refers to the same
        // entry in both; that is why the raw code is read from mBiaoDiList.
        ArrayList<PbCodeInfo> codeArray = getTargetTagCodeInfo();
        PbCodeInfo codeInfo = null;
        for(int i = 0; i < codeArray.size(); i++)
        {
            codeInfo = codeArray.get(i);
            // Exact, case-sensitive name match; if none matches, mCurrentBiaoDi, stock_Code and
            // stock_Market keep their values while the caller has already set mBiaoDiName.
            if(name.equals(codeInfo.ContractName))
            {
                mCurrentBiaoDi.ContractID = codeInfo.ContractID;
                mCurrentBiaoDi.ContractName = codeInfo.ContractName;
                mCurrentBiaoDi.MarketID = codeInfo.MarketID;
                mCurrentBiaoDi.GroupFlag = codeInfo.GroupFlag;
                mCurrentBiaoDi.GroupOffset = codeInfo.GroupOffset;

                stock_Market = codeInfo.MarketID;
                stock_Code = mBiaoDiList.get(i).m_item.code;
                // Refreshes the price hint for the chosen underlying; for the "all" entry
                // showFDPrice does nothing because its market is 0.
                showFDPrice(codeInfo);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // One listener serves both radio groups and tells them apart only by the checked button
        // id; the group argument is not consulted.
        if (checkedId == R.id.ganggan_0)
        {
            this.stock_LeverId = 0;
        }
        else if (checkedId == R.id.ganggan_1)
        {
            this.stock_LeverId = 1;
        }
        else if (checkedId == R.id.ganggan_2)
        {
            this.stock_LeverId = 2;
        }
        else if (checkedId == R.id.ganggan_3)
        {
            this.stock_LeverId = 3;
        }
        else if (checkedId == R.id.huoyue_0)
        {
            this.stock_Vitality = 0;
            radiobutton_huoyue0.setTextColor(getResources().getColor(R.color.pb_color15));
            radiobutton_huoyue1.setTextColor(getResources().getColor(R.color.pb_color17));
        }
        else if (checkedId == R.id.huoyue_1)
        {
            this.stock_Vitality = 1;
            radiobutton_huoyue1.setTextColor(getResources().getColor(R.color.pb_color15));
            radiobutton_huoyue0.setTextColor(getResources().getColor(R.color.pb_color17));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // notifyDataSetChanged redraws the grid so the new selection shows.
        editGridViewAdapter.setSeclection(position);
        editGridViewAdapter.notifyDataSetChanged();
        this.stock_GridID = position;
        if(stock_GridID < 3)
        {
            tv_zdtitle.setText(getResources().getString(R.string.IDS_kanzhanghudu));
        }
        else
        {
            tv_zdtitle.setText(getResources().getString(R.string.IDS_kandiehudu));
        }
        // Moving between rising and falling strategies flips the price direction, so the hint is
        // recomputed.
        showFDPrice(mCurrentBiaoDi);
    }

    /**
     * 根据可交易的期权标的物列表，获取PBCodeInfo
     *
     */
    private ArrayList<PbCodeInfo> getTargetTagCodeInfo()
    {
        // Returns a new list on each call, one PbCodeInfo per mBiaoDiList entry in the same order;
        // a null list gives an empty result.
        ArrayList<PbCodeInfo> pbCodeInfoList = new ArrayList<>();
        PbCodeInfo pbCodeInfo;
        if (mBiaoDiList != null)
        {
            for (int i = 0; i < mBiaoDiList.size(); i++)
            {
                pbCodeInfo = new PbCodeInfo();
                pbCodeInfo.MarketID = mBiaoDiList.get(i).m_item.marketId;
                pbCodeInfo.ContractID = mBiaoDiList.get(i).m_item.code;
                pbCodeInfo.ContractName = mBiaoDiList.get(i).m_item.optionBDName;
                // Entries with dated contracts use the first one's code as ContractID, the same
                // rule processQHQQBiaoDiListCodeInfo applies.
                if (mBiaoDiList.get(i).m_date_code_amount > 0)
                {
                    pbCodeInfo.ContractID = mBiaoDiList.get(i).m_optionDateItems.get(0).pbCode;
                }
                pbCodeInfoList.add(pbCodeInfo);
            }
        }
        return pbCodeInfoList;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }

    /**
     * Snaps the released thumb to the nearest multiple of ten and maps it to a move size; for
     * example a release at 17 snaps to 20 and sets 15 percent, and a release at 44 snaps to 40 and
     * sets 30 percent.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if(seekBar.getId() == R.id.seekbar_zdtitle)
        {
            int progress = seekbar_zdtitle.getProgress();
            // Bands sit around each snap point: below 5 goes to 0, 5 to 14 to 10, 15 to 24 to 20,
            // and so on, with 45 and above going to 50.
            if (progress < 5)
            {
                progress = 0;
                seekbar_zdtitle.setProgress(progress);
                stock_hq_zdf = 5;
            }
            else if (progress >= 5 && progress < 15)
            {
                progress = 10;
                seekbar_zdtitle.setProgress(progress);
                stock_hq_zdf = 10;
            }
            else if (progress >= 15 && progress < 25)
            {
                progress = 20;
                seekbar_zdtitle.setProgress(progress);
                stock_hq_zdf = 15;
            }
            else if (progress >= 25 && progress < 35)
            {
                progress = 30;
                seekbar_zdtitle.setProgress(progress);
                stock_hq_zdf = 20;
            }
            else if (progress >= 35 && progress < 45)
            {
                progress = 40;
                seekbar_zdtitle.setProgress(progress);
                stock_hq_zdf = 30;
            }
            else if (progress >= 45)
            {
                progress = 50;
                seekbar_zdtitle.setProgress(progress);
                stock_hq_zdf = 50;
            }

            // The popup is positioned from the snapped progress, so the snap has to happen before
            // this call.
            showFDPrice(mCurrentBiaoDi);
        }
        else
        {
            // Any other seek bar using this listener is reset to progress 1.
            seekbar_zdtitle.setProgress(1);
        }
    }

    /**
     *  根据当前参数显示提示的行情价格
     */
    private void showFDPrice(PbCodeInfo info)
    {
        PbLog.d("codeInfo===" + info.ContractID);
        // Market 0 marks the "all" entry, so no price is shown for it; otherwise the quote for the
        // resolved contract is fetched into a fresh record.
        if ( info != null && info.ContractID != null && info.MarketID != 0)
        {
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord,info.MarketID,info.ContractID,0);
            boolean bCall = false;
            if (stock_GridID < 3)
            {
                bCall = true;
            }
            // Reads the base price from the fetched record by field id.
            float price = PbViewTools.getFloatPriceByFieldID(stockRecord,5);

            // Rising strategies raise the price by the move and falling ones lower it: with a base
            // of 3.000 and a 10 percent move, indices 0 to 2 show 3.300 and indices 3 to 5 show
            // 2.700.
            if (bCall)
            {
                price = price *(1.0f +stock_hq_zdf/100.0f);
            }
            else
            {
                price = price *(1.0f - stock_hq_zdf/100.0f);
            }
            // Formatted with the record's own PriceDecimal count of decimals.
            String str = PbViewTools.getStringByFloatPrice(price,0,stockRecord.PriceDecimal);
            showFDPricePop(str);
        }
    }

    private void showFDPricePop(String str)
    {
        // The content view and text view are built once; later calls only change the text.
        if (mFdPopllayout == null)
        {
            mFdPopllayout = new LinearLayout(this);
            Drawable fdgroundDrawable = getResources().getDrawable(R.drawable.pb_qq_shaixuan_pop);
            mFdPopllayout.setBackground(fdgroundDrawable);
            mFdPopllayout.setGravity(Gravity.CENTER_HORIZONTAL);

            tvFdPrice = new TextView(this);
            ViewGroup.LayoutParams textParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvFdPrice.setLayoutParams(textParam);
            tvFdPrice.setTextColor(Color.WHITE);

            mFdPopllayout.addView(tvFdPrice);
        }
        tvFdPrice.setText(str);

        if(mFdPricePop == null)
        {
            mFdPricePop = new PopupWindow(mFdPopllayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so touches keep reaching the seek bar while the hint is up; outside
            // touch together with a background drawable lets a tap outside dismiss it.
            mFdPricePop.setFocusable(false);
            mFdPricePop.setOutsideTouchable(true);
            mFdPricePop.setBackgroundDrawable(new BitmapDrawable());
        }
        else if (mFdPricePop.isShowing())
        {
            // A popup that is already shown is dismissed and shown again below, so it moves to the
            // new thumb position.
            mFdPricePop.dismiss();
        }

        int[] locations = new int[2];
        seekbar_zdtitle.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        int sWidth = seekbar_zdtitle.getMeasuredWidth();
        rlayout_zd.getLocationOnScreen(locations);
        int sx = locations[0];
        int sy = locations[1];
        // measure(0, 0) measures with unspecified size so the popup's width and height are known
        // before it is shown.
        mFdPricePop.getContentView().measure(0, 0);

        // 弹窗水平位置跟随滑块进度（进度范围0~50）
        int offsetX = x - sx + (int) (sWidth / 50.0 * seekbar_zdtitle.getProgress()) - mFdPricePop.getContentView().getMeasuredWidth()/2;
        // Together with offsetX, which adds width divided by 50 times progress to centre the popup
        // on the thumb (a 500-pixel bar at progress 20 gives 200 pixels), this places the popup
        // its own height above the top of rlayout_zd.
        int offxetY = sy - mFdPricePop.getContentView().getMeasuredHeight();
        mFdPricePop.showAtLocation(rlayout_zd, Gravity.LEFT | Gravity.TOP, offsetX, offxetY);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup from outliving the activity's window.
        super.onDestroy();
        if(mFdPricePop != null){
            mFdPricePop.dismiss();
        }

    }

}
