/*
 * Shows one settings option as a horizontal row of labelled segments and keeps the selected
 * segment in step with the stored setting. SetItemID looks up a config item by key and, based on
 * its tip string, fills the V3SegmentAdapter with labels and picks the segment that matches the
 * value read from tdxProcessHq, IniFileFunc, tdxAppFuncs or shared preferences. A tap reaches
 * onClilcItem, which marks the tapped position and writes the matching value back; skin, language,
 * colour and column changes also refresh the wider UI. ResetView rebuilds the labels after a
 * colour reload, and tip strings not handled here go to tdxQsHqProxyModuleActions with the adapter
 * attached.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.FrameCfg.tdxSkinMan;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxframework.TdxFrameworkUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分段控件
 **/
public class V3Segment {
    /**
     * Read once in the constructor from the config key "NeedSignZCFX", with 0 as the default. Only
     * the value 1, together with a trade login and a usable qsid, sends the four buy/sell-point
     * clicks to TdxFrameworkUtil.checkFlag. A later change to that config is not seen by an
     * existing instance.
     */
    private int zcfxState;
    private Context mContext;
    /**
     * The view that GetShowView hands out. Its item click listener is the only caller of
     * onClilcItem in this class, and the position it reports is an index into the adapter's label
     * list.
     */
    private tdxHorizontalListViewV2 mtheHorizontalListView;
    /**
     * Holds both the label list and the selected position. Each built-in branch clears and refills
     * it. SetCurSel takes a position in that label list, so label order and index mapping must
     * agree across SetItemID, ResetView and onClilcItem.
     */
    private V3SegmentAdapter mV3SegmentAdapter; // 适配器
    /**
     * Null until SetItemID finds an item. ResetView and onClilcItem read mstrTipInfo with no null
     * check, so a successful SetItemID must come before either of them.
     */
    private tdxItemInfo mTheItemInfo; // 配置信息
    /**
     * Created once and reused. It is shown on a click only when the SETTINGDIALOG config reads 0,
     * and never when the tapped segment is already selected.
     */
    private tdxLoadingDialog mTdxLoadingDialog;

    /**
     * Builds the list view on the handler from tdxAppFuncs and attaches the adapter. It also reads
     * zcfxState and sets up tap handling. No item is loaded yet, so the row stays empty until
     * SetItemID is called.
     */
    public V3Segment(Context mContext) {
        this.mContext = mContext;
        mtheHorizontalListView = new tdxHorizontalListViewV2(mContext,
                (tdxAppFuncs.getInstance().GetHandler()));
        mV3SegmentAdapter = new V3SegmentAdapter(mContext);
        mtheHorizontalListView.setAdapter(mV3SegmentAdapter);
        // The loading dialog is built here with its text, so each later click only has to call
        // showTime on it.
        mTdxLoadingDialog = new tdxLoadingDialog(mContext, "设置中...");
        zcfxState = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NeedSignZCFX", 0);
        // Forwards the raw tapped position to onClilcItem, which compares it with the adapter's
        // current selection before doing anything else.
        mtheHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClilcItem(position);
            }
        });
    }

    /**
     * Returns the same list view object on every call; the caller places it in its own layout.
     */
    public View GetShowView() { // 获取显示控件
        return mtheHorizontalListView;
    }

    /**
     * Delegates to the adapter; this class keeps no width of its own, so the result depends on
     * whatever labels the adapter holds at call time.
     */
    public int GetTotalWidth() {
        return mV3SegmentAdapter.GetTotalWidth();
    }

    /**
     * Rebuilds the labels for the current item after ReLoadColorSet. Unlike SetItemID it never
     * calls SetCurSel and never reads the stored setting, so the selected position is whatever the
     * adapter still holds. Each branch adds labels in the same order as SetItemID, which keeps the
     * click mapping valid.
     */
    public void ResetView() {
        // Runs for every tip string, including those later handed to the proxy, so colours are
        // reloaded even when this method adds no labels itself.
        mV3SegmentAdapter.ReLoadColorSet();
        // mTheItemInfo is dereferenced here without a check; calling ResetView before a successful
        // SetItemID fails at this line.
        if (mTheItemInfo.mstrTipInfo.equals("#GetColorSet#")) {
            mV3SegmentAdapter.CleanListInfo();
            // 添加皮肤类型
            int iNum = tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                    .GetSkinInfoNum();

            // Adds one label per skin, in the skin manager's index order. Label position i
            // therefore equals skin index i, which onClilcItem passes straight to
            // GetSkinInfoByIndex.
            for (int i = 0; i < iNum; ++i) {
                String skinName = tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                        .GetSkinInfoByIndex(i).GetSkinName();
                mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                        .ConvertJT2FT(skinName));
            }
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetLanguage#")) {
            mV3SegmentAdapter.CleanListInfo();
            // The two language labels are added as they are, without ConvertJT2FT, as in
            // SetItemID; the other branches pass their labels through ConvertJT2FT.
            mV3SegmentAdapter.AddListInfo("简体");
            mV3SegmentAdapter.AddListInfo("繁體");
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetColor#")) {
            mV3SegmentAdapter.CleanListInfo();

            // The colour labels are ordered so that position 0 matches SetZLDHVersion(false) and
            // position 1 matches SetZLDHVersion(true) in onClilcItem.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("涨红跌绿"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("涨绿跌红"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxMode#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("三图模式"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("二图模式"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtRefreshTime#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Three refresh labels at positions 0, 1 and 2, which onClilcItem maps to the values
            // 10, 20 and 30.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("10秒"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("20秒"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("30秒"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetZtZbZbStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            // As in every on/off item here, "开" sits at position 0 and "关" at position 1.
            // onClilcItem treats position 0 as on for this item and for its siblings.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetCbxSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtJyBSSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstJyBSSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetDrFstJyBSSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtCjlFqStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstZbStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("普通"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("涨跌停"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Three K-line style labels; their positions 0 to 2 are written unchanged as the style
            // value on click.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("空阳线"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("实阳线"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("美国线"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineFqState#")) {// 不复权 前复权 后复权
            mV3SegmentAdapter.CleanListInfo();
            // The positions of these three labels are written as the stored adjustment state, so
            // the order here fixes the meaning of 0, 1 and 2.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("不复权"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("前复权"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("后复权"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineCshGs#")) {// 420 560 700
            mV3SegmentAdapter.CleanListInfo();
            // The labels are numbers passed through ConvertJT2FT; onClilcItem maps positions 0, 1
            // and 2 to the ints 420, 560 and 700, not to the label text.
            mV3SegmentAdapter
                    .AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("420"));
            mV3SegmentAdapter
                    .AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("560"));
            mV3SegmentAdapter
                    .AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("700"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZtFdSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggPzxxPopState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqDgDxbJtjbState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtSubZbInfoSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZbAutoExtendState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetXxpkShowCjjeFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetWdMxStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZsxSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtQkState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstTradeMaxMinFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetMgTimeZoneFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Position 0 corresponds to time-zone flag 0 and position 1 to flag 1, both in
            // SetItemID and in onClilcItem.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("北京"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("美东"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggZbVersion#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggFstJyxdInfoState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineZdzxzState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtFtFdSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtDownColorFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Position 0 matches down-colour flag 0 and position 1 matches flag 1, so the stored
            // value equals the position.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("蓝绿"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("纯绿"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo
                .equals("#GetDrawHideKOnMinPeriodFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetDrawZbUpDownIconFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtCrossFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtResidueTimeFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtPriceLineFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggDstxState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggRdzxState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtFtDjQhzbSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetSCColNum#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Position 1 corresponds to SetUseDomainCol2(true) in onClilcItem and to
            // IsUseDomainCol2() being true in SetItemID.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("三列"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("四列"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetZsBarFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Show comes first and hide second, so position 0 maps to WriteZsBarFlag(true).
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("显示"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("隐藏"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHQDGMode#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Position 0 stands for mode 1 and position 1 for mode 2 when onClilcItem stores
            // UICONFIGHQMODE.
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("经典"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("专业"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetScreenMode#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetLanguageMode#")) {
            mV3SegmentAdapter.CleanListInfo();
            // Each run parameter is expected in "label:code" form. split(":") on "A:b:c" gives
            // three parts, and on "A" gives one part; both are skipped, so such entries neither
            // get a label nor take a position.
            String[] mRunParams = mTheItemInfo.mRunParams;
            if (mRunParams != null) {
                for (String mRunParam : mRunParams) {
                    // Only entries with exactly two parts get a label, as in SetItemID, so the
                    // label positions match the selection and the click.
                    String[] name = mRunParam.split(":");
                    if(name!=null && name.length == 2) {
                        // Only the label part goes into the list; the code part is read again by
                        // SetItemID and onClilcItem when they pick or store the selection.
                        mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                                .ConvertJT2FT(name[0]));
                    }
                }
            }

            // Runs even when mRunParams is null, which leaves an empty row after CleanListInfo.
            mV3SegmentAdapter.notifyDataSetChanged();
        } else {
            // For a tip string with no branch here, the adapter is handed over in
            // OemResultTemp.resultObj under the action name V3SEGMENT_RESET_NOTIFY. This method
            // adds no labels and sends no change notification in this case.
            JSONObject infojson = new JSONObject();
            try {
                infojson.put("TipInfo", mTheItemInfo.mstrTipInfo);
                OemResultTemp mOemResultTemp = new OemResultTemp();
                mOemResultTemp.resultObj = mV3SegmentAdapter;
                tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(
                        mContext, "V3SEGMENT_RESET_NOTIFY",
                        infojson.toString(), null, mOemResultTemp, null);

            } catch (JSONException e) {
                // A JSONException only gets printed; the adapter is left as ReLoadColorSet left
                // it.
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the config item for itemKey. It fills the labels and selects the segment matching the
     * current stored value, reading the value from whichever store the tip string names. This is
     * the only method that sets mTheItemInfo, so it must run before clicks or ResetView.
     */
    public void SetItemID(String itemKey) { // 设置 字段配置key 来 加载要显示的内容
        tdxItemInfo mItemInfo = tdxFrameCfgV3.getInstance()
                .FindTdxItemInfoByKey(itemKey);
        // An unknown key returns at once; the previous item, labels and selection stay as they
        // were.
        if (mItemInfo == null)
            return;

        // A repeat call for the same mstrID returns without re-reading the stored value. A setting
        // changed elsewhere is therefore not reflected until a different item is loaded first.
        if (mTheItemInfo != null && mTheItemInfo.mstrID.equals(mItemInfo.mstrID))// 已经是该item的内容
            return;

        // Assigned before branching, so even a tip string that goes to the proxy becomes the
        // current item for later clicks.
        mTheItemInfo = mItemInfo;
        if (mTheItemInfo.mstrTipInfo.equals("#GetColorSet#")) {
            mV3SegmentAdapter.CleanListInfo();
            // 添加皮肤类型
            int iNum = tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                    .GetSkinInfoNum();
            for (int i = 0; i < iNum; ++i) {
                String skinName = tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                        .GetSkinInfoByIndex(i).GetSkinName();
                // Compares each skin's directory with the current skin's directory and selects
                // index i on a match. The match is made before that index's label is added, which
                // works because i is also the label position that AddListInfo is about to fill.
                if (tdxFrameCfgV3
                        .getInstance()
                        .GetTdxSkinMan()
                        .GetCurSkinInfo()
                        .GetSkinDir()
                        .equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                                .GetSkinInfoByIndex(i).GetSkinDir()))
                    mV3SegmentAdapter.SetCurSel(i);
                mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                        .ConvertJT2FT(skinName));

            }
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetLanguage#"))// 简繁体
        {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo("简体");
            mV3SegmentAdapter.AddListInfo("繁體");
            // Simplified shows as position 0 and traditional as position 1, matching the
            // SetFtVersion(false/true) writes in onClilcItem.
            if (!tdxAppFuncs.getInstance().IsFtVersion())// 简体版
                mV3SegmentAdapter.SetCurSel(0);
            else
                // 繁体版
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();

        } else if (mTheItemInfo.mstrTipInfo.equals("#GetColor#")) // 涨跌颜色
        {
            mV3SegmentAdapter.CleanListInfo();

            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("涨红跌绿"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("涨绿跌红"));
            // Selection follows IsUseZLDHVersion: false gives 0, true gives 1, the same pairing
            // onClilcItem writes.
            if (!tdxAppFuncs.getInstance().IsUseZLDHVersion())// 涨红跌绿
                mV3SegmentAdapter.SetCurSel(0);
            else
                // 涨绿跌红
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();

        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxMode#")) // 三图分析 二图分析
        {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("三图模式"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("二图模式"));
            // Only a stored mode of exactly 3 selects position 0; 2 or any other value selects
            // position 1. A click writes back 3 or 2.
            if (tdxProcessHq.getInstance().GetHqggFxMode() == 3)// 三图
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();

        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtRefreshTime#")) {
            // 10秒 20秒 30秒
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("10秒"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("20秒"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("30秒"));
            // 10 selects 0 and 20 selects 1. Any other value, for example 15, falls to position 2,
            // so an odd stored value is shown as the third option.
            if (tdxProcessHq.getInstance().GetFxtRefreshTime() == 10)
                mV3SegmentAdapter.SetCurSel(0);
            else if (tdxProcessHq.getInstance().GetFxtRefreshTime() == 20)
                mV3SegmentAdapter.SetCurSel(1);
            else
                // 30
                mV3SegmentAdapter.SetCurSel(2);
            mV3SegmentAdapter.notifyDataSetChanged();

        } else if ((mTheItemInfo.mstrTipInfo.equals("#GetZtZbZbStyle#")))
        {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // The test is "== 0 means off", so any non-zero value, for example 2, shows as on.
            // Several sibling items below test "== 1 means on" instead, and for them 2 shows as
            // off.
            if (tdxProcessHq.getInstance().GetFxtZbZbStyle() == 0)
                // 关
                mV3SegmentAdapter.SetCurSel(1);
            else
                // 开
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetCbxSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Same "0 is off, anything else is on" reading; the click writes back only 1 or 0.
            if (tdxProcessHq.getInstance().GetCbxSupState() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtJyBSSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // The getter is GetFxtJyBSTSupState, the same store that the matching click branch
            // writes with WriteFxtJyBSTSupState.
            if (tdxProcessHq.getInstance().GetFxtJyBSTSupState() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstJyBSSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Reads GetZstJyBSSupState for the tip string #GetFstJyBSSupState#; the click branch
            // writes through WriteZstJyBSSupState.
            if (tdxProcessHq.getInstance().GetZstJyBSSupState() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetDrFstJyBSSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().GetDrZstJyBSSupState() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtCjlFqStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().GetFxtCjlFqStyle() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstZbStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("普通"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("涨跌停"));
            // The style value equals the position: 0 selects 0, and any other value, for example
            // 2, selects 1.
            if (tdxProcessHq.getInstance().GetFstZbStyle() == 0)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineStyle#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("空阳线"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("实阳线"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("美国线"));
            // Values 0, 1 and 2 select the same position. A value outside that range calls no
            // SetCurSel, so the adapter keeps whatever selection it had.
            int curMode = tdxProcessHq.getInstance().GetKLineStyle();
            if (curMode == 0)
                mV3SegmentAdapter.SetCurSel(0);
            else if (curMode == 1)
                mV3SegmentAdapter.SetCurSel(1);
            else if (curMode == 2)
                mV3SegmentAdapter.SetCurSel(2);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineFqState#")) {

            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("不复权"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("前复权"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("后复权"));
            // Same 0 to 2 identity mapping as the K-line style; other values leave the selection
            // untouched.
            int fqState = tdxProcessHq.getInstance().GetKLineFqState();
            if (fqState == 0)
                mV3SegmentAdapter.SetCurSel(0);
            else if (fqState == 1)
                mV3SegmentAdapter.SetCurSel(1);
            else if (fqState == 2)
                mV3SegmentAdapter.SetCurSel(2);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineCshGs#")) {// 420 560 700
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter
                    .AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("420"));
            mV3SegmentAdapter
                    .AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("560"));
            mV3SegmentAdapter
                    .AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("700"));

            // The stored count is matched against 420, 560 and 700 to pick positions 0 to 2; for
            // example 560 selects 1. Any other count selects nothing here.
            int cshGs = tdxProcessHq.getInstance().GetKLineCshGs();
            if (cshGs == 420)
                mV3SegmentAdapter.SetCurSel(0);
            else if (cshGs == 560)
                mV3SegmentAdapter.SetCurSel(1);
            else if (cshGs == 700)
                mV3SegmentAdapter.SetCurSel(2);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZtFdSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().GetFxtZtFdSupState() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggPzxxPopState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().GetHqggPzxxSupPopFlag() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqDgDxbJtjbState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Boolean getter: true selects on (0), false selects off (1).
            if (tdxProcessHq.getInstance().IsShowHqDgDxbJTJB())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtSubZbInfoSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Only exactly 1 counts as on here; 0, 2 or a negative value all select position 1.
            if (tdxProcessHq.getInstance().GetFxtSubZbInfoSupState() == 1)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZbAutoExtendState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().IsHqFxtFtzbAutoExtend())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetXxpkShowCjjeFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().GetXxpkShowCjjeFlag() == 1)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetWdMxStyle#")) {// 五档明细
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // The mapping is inverted relative to the name: IsWdMxUpDownStyle() true selects "关"
            // at position 1, and the click writes WriteWdMxStyle(false) for position 0.
            if (tdxProcessHq.getInstance().IsWdMxUpDownStyle())
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZsxSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (tdxProcessHq.getInstance().GetFxtZsxSupState() == 0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtQkState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // The stored number is treated as on when it is positive. For example 0 or -1 selects
            // off, while 30 or 5 selects on; a click writes 30 or 0.
            if (tdxProcessHq.getInstance().GetFxtQkNum()<=0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstTradeMaxMinFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // These flags are read from IniFileFunc, not from tdxProcessHq, and the values 0 or
            // below mean off.
            if (IniFileFunc.getFstTradeMaxMinFlag()<=0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetFstSdjyFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // This item is handled here and in onClilcItem, but ResetView has no branch for its
            // tip string and passes it to the proxy.
            if (IniFileFunc.getFstSdjyFlag()<=0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetMgTimeZoneFlag#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("北京"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("美东"));
            // Only flag 1 selects the second time-zone label; 0 or any other value selects the
            // first.
            if (IniFileFunc.getMgTimeZoneFlag()==1)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggZbVersion#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // The selection follows a boolean from IniFileFunc, while a click writes a boolean
            // back through WriteHqggZbVersionV2.
            if (IniFileFunc.IsHqggZbVersionV2())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHqggFstJyxdInfoState#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (IniFileFunc.IsHqFstShowJyXdInfo())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineZdzxzState#")) {// 最大最小值
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Zero means off and any other value means on; the click writes 1 or 0.
            if (tdxProcessHq.getInstance().GetFxtZdzxzState()==0)
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);

            mV3SegmentAdapter.notifyDataSetChanged();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtFtFdSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Uses the "== 1 is on" test, so a stored 2 shows as off.
            if (tdxProcessHq.getInstance().GetFxtFtFdSupState() == 1)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtDownColorFlag#")) {// 用蓝绿和纯绿标示
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("蓝绿"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("纯绿"));
            /**** 0:表示用蓝绿 1:用纯绿 */
            if (tdxProcessHq.getInstance().GetFxtDownColorFlag() == 0)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);

            // Notifies after the selection so the list view draws the label set and the
            // highlighted segment together.
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetDrawHideKOnMinPeriodFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // For the IniFileFunc boolean items from here down, true selects position 0, and a
            // click writes 1 for position 0 and 0 otherwise.
            if (IniFileFunc.IsFxtDrawHideKOnMinPeriod())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetDrawZbUpDownIconFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (IniFileFunc.isDrawZbUpDownIcon())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtCrossFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            if (IniFileFunc.isFxtCrossByClose())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();

        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtResidueTimeFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Same boolean mapping written as a conditional expression: true gives 0, false gives
            // 1.
            mV3SegmentAdapter.SetCurSel( IniFileFunc.isDrawFxtResidueTime()?0:1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtPriceLineFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            mV3SegmentAdapter.SetCurSel( IniFileFunc.isDrawFxtPriceLine()?0:1);
            mV3SegmentAdapter.notifyDataSetChanged();

        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHqggDstxState#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            /****  1表示显示 其他表示不显示*/
            if (tdxProcessHq.getInstance().GetHqggDstxBarShowState()== 1)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            // Any bar state other than 1 selects off, so an unset or unexpected value shows as
            // "关".
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHqggRdzxState#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            /****  1表示显示 其他表示不显示*/
            if (tdxProcessHq.getInstance().GetHqggRdzxBarShowState()== 1)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtFtDjQhzbSupState#")) {
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            // Uses the "== 1 is on" test, like the other state items read from tdxProcessHq above.
            if (tdxProcessHq.getInstance().GetFxtFtDjQhzbSupState() == 1)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetSCColNum#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("三列"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("四列"));
            // The boolean from tdxAppFuncs picks the column label: true selects "四列" at position
            // 1.
            if (tdxAppFuncs.getInstance().IsUseDomainCol2())
                mV3SegmentAdapter.SetCurSel(1);
            else
                mV3SegmentAdapter.SetCurSel(0);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetZsBarFlag#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("显示"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("隐藏"));
            // IsShowZsBar() true selects show (0), false selects hide (1).
            if (tdxProcessHq.getInstance().IsShowZsBar())
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHQDGMode#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("经典"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("专业"));
            /****  2表示专业 其他表示经典*/
            if (tdxFrameCfgV3.getInstance().GetCurHqdgMode()!=2)
                mV3SegmentAdapter.SetCurSel(0);
            else
                mV3SegmentAdapter.SetCurSel(1);
            // Any current mode other than 2, for example 1 or 0, selects position 0.
            mV3SegmentAdapter.notifyDataSetChanged();
        }

        else if(mTheItemInfo.mstrTipInfo.equals("#GetScreenMode#")){
            mV3SegmentAdapter.CleanListInfo();
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("开"));
            mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                    .ConvertJT2FT("关"));
            /****  1开 0关*/
            tdxSharedReferences prf = new tdxSharedReferences(mContext);
            // Missing preference defaults to 0, which selects off. Only the stored number is read
            // here; the window keep-screen-on flag is changed only on click.
            int flag=prf.getIntValue("Screen_On_Mode",0);
                if (flag==0)
                    mV3SegmentAdapter.SetCurSel(1);
                else
                    mV3SegmentAdapter.SetCurSel(0);
            // Notifies once after both labels and selection are set.
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetLanguageMode#")){
            mV3SegmentAdapter.CleanListInfo();
            String[] mRunParams = mTheItemInfo.mRunParams;
            // The saved language code is compared with the code part of each entry to find the
            // position to select.
            tdxSharedReferences prf = new tdxSharedReferences(mContext);
            String curMode =prf.getStringValue("LanguageMode");
            // Takes its value only from array index 0, and only when that entry splits into two
            // parts; a malformed first entry leaves it at its initial value.
            String firstLanguage="";
            if(mRunParams!=null){
                // Counts only the entries that received a label. For run parameters {"A:x", "bad",
                // "B:y"} with "y" stored, "B" gets label position 1, so SetCurSel(1) runs even
                // though its array index is 2.
                int nLabel=0;
                for (int i=0;i<mRunParams.length;i++) {
                    String sData = mRunParams[i];
                    String[] mLanguageData = sData.split(":");
                    // A null check on split's result is harmless; split never returns null, so the
                    // length test is what skips entries.
                    if(mLanguageData==null || mLanguageData.length!=2)continue;
                    mV3SegmentAdapter.AddListInfo(tdxAppFuncs.getInstance()
                            .ConvertJT2FT(mLanguageData[0]));
                    // SetCurSel takes the position in the label list, counting only entries that
                    // got a label.
                    if(curMode.equals(mLanguageData[1]))
                        mV3SegmentAdapter.SetCurSel(nLabel);
                    // If two entries carry the same code, each match calls SetCurSel, so the later
                    // position is the one selected.
                    nLabel++;
                    if(i==0)
                        firstLanguage=mLanguageData[1];
                }
            }
            // 未设置过时默认使用第一项
            if(curMode.isEmpty()){
                // Saves the code only when no language has been stored yet, so later calls keep
                // the user's choice.
                prf.putValue("LanguageMode",firstLanguage);
            }
            mV3SegmentAdapter.notifyDataSetChanged();
        }
        else {
            // Unhandled tip strings go to the proxy as V3SEGMENT_SETITEM_NOTIFY with the adapter
            // in resultObj. No CleanListInfo or notification happens here, so the labels of a
            // previous item stay unless the handler changes them.
            JSONObject infojson = new JSONObject();
            try {
                infojson.put("TipInfo", mTheItemInfo.mstrTipInfo);
                OemResultTemp mOemResultTemp = new OemResultTemp();
                mOemResultTemp.resultObj = mV3SegmentAdapter;
                tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(
                        mContext, "V3SEGMENT_SETITEM_NOTIFY",
                        infojson.toString(), null, mOemResultTemp, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a tap at label position cur. It returns early on a repeat tap, otherwise shows the
     * loading dialog if configured, and marks the new selection before writing the value chosen by
     * the tip string. It ends with one notifyDataSetChanged shared by all branches.
     */
    protected void onClilcItem(int cur) {
        // Read on every click, unlike zcfxState; 0, the default, means the loading dialog is
        // shown.
        int mIsOnLoadingDialog = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SETTINGDIALOG", 0);
        // Tapping the segment that is already selected does nothing: no dialog, no write and no
        // refresh.
        if (mV3SegmentAdapter.GetCurSel() == cur) {
            return;
        }
        if(mIsOnLoadingDialog==0)
            mTdxLoadingDialog.showTime(300);
        // The selection is set before the write, so it has already changed even if a branch below
        // fails to parse JSON and writes nothing.
        mV3SegmentAdapter.SetCurSel(cur);// 设定当前为选中状态
        if (mTheItemInfo.mstrTipInfo.equals("#GetColorSet#")) {
            // cur is used directly as a skin index. This holds because SetItemID and ResetView add
            // exactly one label per skin in index order.
            tdxSkinMan.tdxSkinInfo mSkinInfo = tdxFrameCfgV3.getInstance()
                    .GetTdxSkinMan().GetSkinInfoByIndex(cur);
            tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                    .SetCurSkinInfo(mSkinInfo.GetSkinDir());
            // ResetSkin reads the current skin back from the skin manager, so it must run after
            // SetCurSkinInfo.
            ResetSkin(); // 重置皮肤
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetLanguage#")) {
            // Position 0 turns the traditional version off and position 1 turns it on. The same
            // value is written to the UseFt key in syscfg.json so it survives a restart, and
            // ResetJFTSet then redraws the bars and cached views.
            if (cur == 0) {
                tdxAppFuncs.getInstance().SetFtVersion(false);
                tdxAppFuncs
                        .getInstance()
                        .GetRootView()
                        .SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt",
                                0);

            } else {
                tdxAppFuncs.getInstance().SetFtVersion(true);
                tdxAppFuncs
                        .getInstance()
                        .GetRootView()
                        .SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt",
                                1);
            }
            ResetJFTSet();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetColor#")) {
            if (cur == 0) {
                // The up/down colour choice is written to three places, tdxAppFuncs, the UseZLDH
                // key in syscfg.json and IniFileFunc, and all three receive the same 0 or 1 value.
                tdxAppFuncs.getInstance().SetZLDHVersion(false);
                /***
                 * 0红绿 1绿红
                 */
                tdxAppFuncs
                        .getInstance()
                        .GetRootView()
                        .SetLocalCfg("syscfg.json", "0", "GphoneCfg",
                                "UseZLDH", 0);
                IniFileFunc.setHqFlagZLDH(0);
            } else {
                tdxAppFuncs.getInstance().SetZLDHVersion(true);
                tdxAppFuncs
                        .getInstance()
                        .GetRootView()
                        .SetLocalCfg("syscfg.json", "0", "GphoneCfg",
                                "UseZLDH", 1);
                IniFileFunc.setHqFlagZLDH(1);
            }
            // After the stores are updated, the native root is notified and the frame cache views
            // are reset, so cached screens pick up the new colours.
            tdxAppFuncs.getInstance().GetRootView()
                    .NotifyNdkRoot(16899, "");
            tdxAppFuncs.getInstance().GetViewManage()
                    .ResetFrameCacheView();
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxMode#")) /// 0:三图模式
        // 1二图模式
        {
            // Position 0 writes 3 and position 1 writes 2, the same values that SetItemID tests
            // for.
            if (cur == 0)
                tdxProcessHq.getInstance().WriteHqggFxMode(3);
            else
                tdxProcessHq.getInstance().WriteHqggFxMode(2);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtRefreshTime#"))
        {
            // 10秒 20秒 30秒
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtRefreshTime(10);
            else if (cur == 1)
                tdxProcessHq.getInstance().WriteFxtRefreshTime(20);
            else
                tdxProcessHq.getInstance().WriteFxtRefreshTime(30);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetZtZbZbStyle#"))
        {
            // For on/off items from here on, position 0 (on) writes 1 and position 1 (off) writes
            // 0, unless noted otherwise.
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtZbZbStyle(1);
            else
                tdxProcessHq.getInstance().WriteFxtZbZbStyle(0);

        } else if (mTheItemInfo.mstrTipInfo.equals("#GetCbxSupState#"))
        {
            try {
                // The trade user info is queried before anything is written. If the result is not
                // valid JSON, the constructor below throws a JSONException, and nothing is written
                // or delegated.
                boolean isJyLogin = tdxAppFuncs.getInstance().IsJyLogin(-1);
                String result = tdxAppFuncs.getInstance().QueryModuleInfo(
                        "query_tradeUserInfo", "");
                JSONObject jsonObject = new JSONObject(result);
                // optString gives an empty string when "qsid" is missing, so the isEmpty check
                // also covers a missing key.
                String qsid = jsonObject.optString("qsid");
                // 交易已登录且需签约时交由框架处理
                if (isJyLogin && zcfxState == 1&& !TextUtils.isEmpty(qsid)&&!qsid.equals("999")) {
                    // When all four conditions hold, the write is left to
                    // TdxFrameworkUtil.checkFlag, which receives the position, tip string and
                    // adapter. This branch then stores nothing itself.
                    TdxFrameworkUtil.getInstance().checkFlag(cur, mTheItemInfo.mstrTipInfo, mV3SegmentAdapter);
                } else {
                    // Otherwise the flag is written directly: position 0 writes 1 and position 1
                    // writes 0.
                    if (cur == 0)
                        tdxProcessHq.getInstance().WriteCbxSupState(1);
                    else
                        tdxProcessHq.getInstance().WriteCbxSupState(0);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtJyBSSupState#"))
        {
            try {
                boolean isJyLogin = tdxAppFuncs.getInstance().IsJyLogin(-1);
                String result = tdxAppFuncs.getInstance().QueryModuleInfo(
                        "query_tradeUserInfo", "");
                JSONObject jsonObject = new JSONObject(result);
                String qsid = jsonObject.optString("qsid");
                // 交易已登录且需签约时交由框架处理
                if (isJyLogin && zcfxState == 1&& !TextUtils.isEmpty(qsid)&&!qsid.equals("999")) {
                    TdxFrameworkUtil.getInstance().checkFlag(cur, mTheItemInfo.mstrTipInfo, mV3SegmentAdapter);
                }
                else {
                    // When the gate does not hold, the value is written through
                    // WriteFxtJyBSTSupState, the store SetItemID reads for this item.
                    if (cur == 0)
                        tdxProcessHq.getInstance().WriteFxtJyBSTSupState(1);
                    else
                        tdxProcessHq.getInstance().WriteFxtJyBSTSupState(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetFstJyBSSupState#")) // 分时买卖点
        {
            try {
                boolean isJyLogin = tdxAppFuncs.getInstance().IsJyLogin(-1);
                String result = tdxAppFuncs.getInstance().QueryModuleInfo(
                        "query_tradeUserInfo", "");
                JSONObject jsonObject = new JSONObject(result);
                String qsid = jsonObject.optString("qsid");
                // 交易已登录且需签约时交由框架处理
                if (isJyLogin && zcfxState == 1&& !TextUtils.isEmpty(qsid)&&!qsid.equals("999")) {
                    TdxFrameworkUtil.getInstance().checkFlag(cur, mTheItemInfo.mstrTipInfo, mV3SegmentAdapter);
                }
                else {
                    // When the gate does not hold, the value is written through
                    // WriteZstJyBSSupState.
                    if (cur == 0)
                        tdxProcessHq.getInstance().WriteZstJyBSSupState(1);
                    else
                        tdxProcessHq.getInstance().WriteZstJyBSSupState(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetDrFstJyBSSupState#")) // 当日分时买卖点
        {
            try {
                boolean isJyLogin = tdxAppFuncs.getInstance().IsJyLogin(-1);
                String result = tdxAppFuncs.getInstance().QueryModuleInfo(
                        "query_tradeUserInfo", "");
                JSONObject jsonObject = new JSONObject(result);
                String qsid = jsonObject.optString("qsid");
                // 交易已登录且需签约时交由框架处理
                if (isJyLogin && zcfxState == 1&& !TextUtils.isEmpty(qsid)&&!qsid.equals("999")) {
                    TdxFrameworkUtil.getInstance().checkFlag(cur, mTheItemInfo.mstrTipInfo, mV3SegmentAdapter);
                }
                else {
                    // When the gate does not hold, the value is written through
                    // WriteDrZstJyBSSupState for the same-day item.
                    if (cur == 0)
                        tdxProcessHq.getInstance().WriteDrZstJyBSSupState(1);
                    else
                        tdxProcessHq.getInstance().WriteDrZstJyBSSupState(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtCjlFqStyle#"))
        {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtCjlFqStyle(1);
            else
                tdxProcessHq.getInstance().WriteFxtCjlFqStyle(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstZbStyle#")) {

            // For this item the written style equals the position, not the inverted on/off
            // convention.
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFstZbStyle(0);
            else
                tdxProcessHq.getInstance().WriteFstZbStyle(1);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineStyle#")) {
            // The written style equals cur for 0 to 2; with three labels no other position can
            // occur.
            if (cur == 0)
                tdxProcessHq.getInstance().WriteKLineStyle(0);
            else if (cur == 1)
                tdxProcessHq.getInstance().WriteKLineStyle(1);
            else if (cur == 2)
                tdxProcessHq.getInstance().WriteKLineStyle(2);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineFqState#")) {// 不复权
            // 前复权
            // 后复权
            if (cur == 0)
                tdxProcessHq.getInstance().WriteKLineFqState(0);
            else if (cur == 1)
                tdxProcessHq.getInstance().WriteKLineFqState(1);
            else if (cur == 2)
                tdxProcessHq.getInstance().WriteKLineFqState(2);

            // The web operation gets cur as a string, "0" to "2". Because the state written above
            // equals cur, both carry the same number.
            tdxAppFuncs.getInstance().GetRegWebManager()
                    .SendWebOper(null, "setklinefqstate", "" + cur);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineCshGs#")) // 分钟K线根数
        {
            // Positions are mapped to counts: for example, tapping the second label (cur 1) writes
            // 560.
            if (cur == 0)
                tdxProcessHq.getInstance().WriteKLineCshGs(420);
            else if (cur == 1)
                tdxProcessHq.getInstance().WriteKLineCshGs(560);
            else if (cur == 2)
                tdxProcessHq.getInstance().WriteKLineCshGs(700);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZtFdSupState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtZtFdSupState(1);
            else
                tdxProcessHq.getInstance().WriteFxtZtFdSupState(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggPzxxPopState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteHqggPzxxSupPop(1);
            else
                tdxProcessHq.getInstance().WriteHqggPzxxSupPop(0);
            // The web operation gets the position, not the flag. Turning it on sends "0" while 1
            // was written, so a receiver sees the opposite number from the stored value.
            tdxAppFuncs.getInstance().GetRegWebManager()
                    .SendWebOper(null, "ResetHqggPzxxPopState", "" + cur);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetHqDgDxbJtjbState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteHqDgDxbJtjbState(1);
            else
                tdxProcessHq.getInstance().WriteHqDgDxbJtjbState(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtSubZbInfoSupState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtSubZbInfoSupState(1);
            else
                tdxProcessHq.getInstance().WriteFxtSubZbInfoSupState(0);
        } else if (mTheItemInfo.mstrTipInfo
                .equals("#GetFxtZbAutoExtendState#")) {// 分时副图柱子是否自动加长
            if (cur == 0)
                tdxProcessHq.getInstance().WriteHqFxtFtzbAutoExtend(1);
            else
                tdxProcessHq.getInstance().WriteHqFxtFtzbAutoExtend(0);
            // As with the popup state, the string sent is the position, so on sends "0" while 1 is
            // stored.
            tdxAppFuncs.getInstance().GetRegWebManager()
                    .SendWebOper(null, "setfxtzbautoextendstate", "" + cur);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetXxpkShowCjjeFlag#")) {// 是否显示分笔成交额
            if (cur == 0)
                tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(1);
            else
                tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetWdMxStyle#")) {// 五档明细分栏样式

            // Inverted mapping: position 0 (on) writes false and position 1 writes true, the
            // pairing that SetItemID reads back through IsWdMxUpDownStyle().
            if (cur == 0)
                tdxProcessHq.getInstance().WriteWdMxStyle(false);
            else
                tdxProcessHq.getInstance().WriteWdMxStyle(true);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetScreenMode#")){//屏幕常亮
            // Starts at 1 for on. Position 1 clears FLAG_KEEP_SCREEN_ON and lowers the flag to 0,
            // and any other position adds the window flag.
            int flag=1;
            if(cur==1) {
                tdxAppFuncs.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                flag=0;
            }
            else
                tdxAppFuncs.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The stored value 1 or 0 is what SetItemID reads under "Screen_On_Mode" to choose the
            // selection.
            tdxSharedReferences prf = new tdxSharedReferences(mContext);
            prf.putValue("Screen_On_Mode",flag);
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtZsxSupState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtZsxSupState(1);
            else
                tdxProcessHq.getInstance().WriteFxtZsxSupState(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtQkState#")) {
            // On writes the number 30 and off writes 0. SetItemID treats any positive number as
            // on, so 30 reads back as position 0.
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtQkNum(30);
            else
                tdxProcessHq.getInstance().WriteFxtQkNum(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstTradeMaxMinFlag#")) {
            if (cur == 0)
                IniFileFunc.setFstTradeMaxMinFlag(1);
            else
                IniFileFunc.setFstTradeMaxMinFlag(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFstSdjyFlag#")) {
            if (cur == 0)
                IniFileFunc.setFstSdjyFlag(1);
            else
                IniFileFunc.setFstSdjyFlag(0);
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetMgTimeZoneFlag#")) {
            // The flag equals the position: 0 for the first time-zone label and 1 for the second.
            if (cur == 0)
                IniFileFunc.setMgTimeZoneFlag(0);     //北京时间
            else
                IniFileFunc.setMgTimeZoneFlag(1);               //美国东部时间
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggZbVersion#")) {
            // Position 0 stores true, which SetItemID reads back through IsHqggZbVersionV2() as
            // position 0.
            if (cur == 0)
                IniFileFunc.WriteHqggZbVersionV2(true);
            else
                IniFileFunc.WriteHqggZbVersionV2(false);
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetHqggFstJyxdInfoState#")) {
            if (cur == 0)
                IniFileFunc.SetHqFstShowJyXdInfoFlag(1);
            else
                IniFileFunc.SetHqFstShowJyXdInfoFlag(0);
        }

        else if (mTheItemInfo.mstrTipInfo.equals("#GetKLineZdzxzState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtZdzxzState(1); // 开
            else
                tdxProcessHq.getInstance().WriteFxtZdzxzState(0); // 关
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtFtFdSupState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtFtFdSupState(1);
            else
                tdxProcessHq.getInstance().WriteFxtFtFdSupState(0);
        } else if (mTheItemInfo.mstrTipInfo.equals("#GetFxtDownColorFlag#")) {// 用蓝绿和纯绿标示
            /**** 0:表示用蓝绿 1:用纯绿 */
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtDownColorFlag(0);
            else
                tdxProcessHq.getInstance().WriteFxtDownColorFlag(1);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetDrawHideKOnMinPeriodFlag#")){
            // Each of these IniFileFunc writes maps position 0 to 1 and any other position to 0.
            IniFileFunc.WriteFxtDrawHideKOnMinPeriodFlag(cur==0?1:0);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetDrawZbUpDownIconFlag#")){
            IniFileFunc.writeDrawZbUpDownIconFlag(cur==0?1:0);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtCrossFlag#")){
            IniFileFunc.writeFxtCrossByClose(cur==0?1:0);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtResidueTimeFlag#")){
            IniFileFunc.writeDrawFxtResidueTimeFlag(cur==0?1:0);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtPriceLineFlag#")){
            IniFileFunc.writeDrawFxtPriceLineFlag(cur==0?1:0);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHqggDstxState#")){
            // These two bar states are written as booleans, while SetItemID reads them back as
            // ints and treats only 1 as on.
            if(cur==0)
                tdxProcessHq.getInstance().WriteHqggDstxBarShowState(true);
            else
                tdxProcessHq.getInstance().WriteHqggDstxBarShowState(false);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHqggRdzxState#")){
            if(cur==0)
                tdxProcessHq.getInstance().WriteHqggRdzxBarShowState(true);
            else
                tdxProcessHq.getInstance().WriteHqggRdzxBarShowState(false);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetFxtFtDjQhzbSupState#")) {
            if (cur == 0)
                tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(1);
            else
                tdxProcessHq.getInstance().WriteFxtFtDjQhzbSupState(0);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetSCColNum#")){
            // As with language and colour, the choice is written both to tdxAppFuncs and to the
            // UseDomainCol2 key in syscfg.json, with 0 for position 0 and 1 for position 1.
            if(cur==0) {
                tdxAppFuncs.getInstance().SetUseDomainCol2(false);
                tdxAppFuncs
                        .getInstance()
                        .GetRootView()
                        .SetLocalCfg("syscfg.json", "0", "GphoneCfg",
                                "UseDomainCol2", 0);
            }
            else {
                tdxAppFuncs.getInstance().SetUseDomainCol2(true);
                tdxAppFuncs
                        .getInstance()
                        .GetRootView()
                        .SetLocalCfg("syscfg.json", "0", "GphoneCfg",
                                "UseDomainCol2", 1);
            }
            // The native root is notified only after both stores hold the new value.
            tdxAppFuncs.getInstance().GetRootView()
                    .NotifyNdkRoot(16900, "");
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetZsBarFlag#")){
            if(cur==0)
                tdxProcessHq.getInstance().WriteZsBarFlag(true);
            else
                tdxProcessHq.getInstance().WriteZsBarFlag(false);
        }
        else if(mTheItemInfo.mstrTipInfo.equals("#GetHQDGMode#")){
            // Position 1 becomes mode 2 and position 0 becomes mode 1. The mode is saved to the
            // UICONFIGHQMODE preference and then applied with ReLoadHqdgMode.
            int curMode=cur==1?2:1;
            new tdxSharedReferences(mContext).putValue("UICONFIGHQMODE",curMode);
            tdxFrameCfgV3.getInstance().ReLoadHqdgMode(curMode);
        }
        else if (mTheItemInfo.mstrTipInfo.equals("#GetLanguageMode#")) {
            // The clicked position counts only entries with exactly two parts, the same rule
            // SetItemID uses for labels. mRunParams is non-null here, because a null array leaves
            // no item to click.
            int nLabel=0;
            for (String sData : mTheItemInfo.mRunParams) {
                String[] mLanguageData = sData.split(":");
                if(mLanguageData==null || mLanguageData.length!=2) continue;
                // The post-increment compares the count of valid entries seen before this one.
                // With {"A:x", "bad", "B:y"}, cur 1 matches at "B:y" and stores "y"; a cur past
                // the last valid entry stores nothing.
                if(nLabel++==cur) {
                    new tdxSharedReferences(mContext).putValue("LanguageMode",mLanguageData[1]);
                    break;
                }
            }
        }
        else {
            // Unhandled tip strings go to the proxy as V3SEGMENT_CLICKITEM_NOTIFY. The tapped
            // position is sent as "nNo", and the item itself and the adapter are passed along.
            JSONObject infojson = new JSONObject();
            try {
                infojson.put("TipInfo", mTheItemInfo.mstrTipInfo);
                infojson.put("nNo", cur);
                OemResultTemp mOemResultTemp = new OemResultTemp();
                mOemResultTemp.resultObj = mV3SegmentAdapter;
                tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,
                        "V3SEGMENT_CLICKITEM_NOTIFY", infojson.toString(),
                        mTheItemInfo, mOemResultTemp, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after every branch, including the delegated and proxy ones, so the highlighted
        // segment moves even when the value was handed off.
        mV3SegmentAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the skin already chosen in the skin manager. It saves its directory as "curskin",
     * sets the skin flag, notifies the native root and reloads pictures. It then resets the top
     * and bottom bars, layout colours and view colours, and finally re-activates the current view.
     */
    private void ResetSkin() {
        tdxSharedReferences mPrf = new tdxSharedReferences(mContext);
        tdxSkinMan.tdxSkinInfo mSkinInfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan()
                .GetCurSkinInfo();
        // Persisting the directory under "curskin" is what keeps the choice across restarts; the
        // calls after it only update the running UI.
        mPrf.putValue("curskin", mSkinInfo.GetSkinDir());
        tdxAppFuncs.getInstance().SetSkinFlag(mSkinInfo.GetSkinDir()); // 设置当前皮肤
        tdxAppFuncs.getInstance().GetRootView()
                .NotifyNdkRoot(16898, mSkinInfo.GetSkinDir());
        tdxAppFuncs.getInstance().ReLoadSdcardPictureInfo(); // 重新加载图片资源
        // 重置TOPBAR的内容
        UITopBar mTopBar = tdxAppFuncs.getInstance().GetViewManage()
                .GetTopBar();
        // The bars are checked for null because the view manager may have none; the current view
        // from GetCurView is used without a check.
        if (mTopBar != null) {
            mTopBar.ResetView();
        }

        // 重置BOTTOMBAR的内容
        UIBottomBar mBottomBar = tdxAppFuncs.getInstance().GetViewManage()
                .GetBottomBar();
        if (mBottomBar != null) {
            mBottomBar.ResetView();
        }

        // Layout and view colour sets are reset before tdxActivity, so the re-activated view picks
        // up the new skin colours.
        tdxAppFuncs.getInstance().GetUILayoutManage().ResetColor();
        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet();
        tdxAppFuncs.getInstance().GetViewManage().GetCurView()
                .tdxActivity();
    }

    /**
     * Refreshes the UI after a simplified/traditional switch. It clears the search records, resets
     * the top and bottom bars, the colour set and the frame cache views, then re-activates the
     * current view.
     */
    private void ResetJFTSet() {
        // The search records are cleared first, before any view is rebuilt.
        tdxAppFuncs.getInstance().ClearSearchRecord();
        // 重置TOPBAR的内容
        UITopBar mTopBar = tdxAppFuncs.getInstance().GetViewManage()
                .GetTopBar();
        if (mTopBar != null) {
            mTopBar.ResetView();
        }

        // 重置BOTTOMBAR的内容
        UIBottomBar mBottomBar = tdxAppFuncs.getInstance().GetViewManage()
                .GetBottomBar();
        if (mBottomBar != null) {
            mBottomBar.ResetView();
        }

        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet();
        // Cached frame views are dropped before the current view is re-activated, so later screens
        // are rebuilt with the new language setting.
        tdxAppFuncs.getInstance().GetViewManage().ResetFrameCacheView();
        tdxAppFuncs.getInstance().GetViewManage().GetCurView()
                .tdxActivity();
    }


}
