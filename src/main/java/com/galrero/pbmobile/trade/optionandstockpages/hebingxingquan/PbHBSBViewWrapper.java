/*
 * Builds and drives a screen for declaring a paired option order: one leg comes from holdings with
 * optionCp 0 and the other from holdings with optionCp 1. getHoldStock_XQ turns the current trade
 * data into PbOption rows and splits them by optionCp. The two pickers, and taps on the holdings
 * list, fill mRenGouOption and mRenGuOption. Each pick narrows the other side's list to holdings
 * with the same target code, and the side picked from the optionCp 1 list must also have a
 * strictly higher strike. Once both legs pass the checks, a 6126 request is sent, and confirming
 * the dialog sends a 6122 request. Quote pushes update rows through refreshXQListView, and
 * requestHQPushData subscribes to each holding and its underlying.
 */
package com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.utils.PbOneTimeClickUtils;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbDrawableRadioButton;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan.adapter.PbHBXQSimpleAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.PbOptionAutoExerciseHoldingAdapter;
import com.galrero.pbmobile.trade.threev.Pb3vBottomListPop;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Keeps one inflated view plus the selection state shared by the pickers, the holdings list and
 * the request builders. getView must run before any other public method, because the other methods
 * touch its widgets without null checks, apart from setMaxNum.
 */
public class PbHBSBViewWrapper implements OnClickListener {
    /**
     * Shown when the other leg is already chosen and the filtered list for this side has no
     * entries.
     */
    public static final String NO_RESULT_HINT = "当前无符合申报规则的认沽合约，请重新选择";

    private PbOption mRenGouOption;
    private PbOption mRenGuOption;
    private View mInflate;
    private PbDrawableRadioButton mTv_name0;
    private PbDrawableRadioButton mTv_name1;
    private TextView mTv_maxNum;
    private EditText mEditText;
    private Pb3vBottomListPop mPopWindow;
    private PbHBXQSimpleAdapter mTargetAdapter;
    /**
     * Set by onClick just before the picker opens, so the single popup callback knows which leg to
     * fill.
     */
    private boolean mIsRenGou;
    private TextView mTv_alert;
    /**
     * Every qualifying holding, whatever its optionCp; it backs the holdings ListView and is
     * rebuilt by getHoldStock_XQ.
     */
    private List<PbOption> mListData_XQCC = new ArrayList<PbOption>();
    private PbOptionAutoExerciseHoldingAdapter mHoldingAdapter;
    private ListView mList;
    /**
     * Subsets of mListData_XQCC split by optionCp 0 and optionCp 1; these are the unfiltered
     * sources for the two pickers.
     */
    private List<PbOption> mRenGouDATA = new ArrayList<PbOption>();
    private List<PbOption> mRenGuDATA = new ArrayList<PbOption>();

    /**
     * Filtered picker contents for each side. They are refilled by the filter methods, cleared by
     * resetSelectedView, and filled with the full side list when empty and no opposite leg exists.
     */
    private List<PbOption> mRenGuTempDataShowWith = new ArrayList<PbOption>();
    private List<PbOption> mRenGOUDTempDataShowWith = new ArrayList<PbOption>();
    private PbHQService mHQService;

    /**
     * Inflates once and caches the result, so later calls return the same view and ignore the new
     * context and handler. The handler is passed only to the holdings adapter.
     */
    public View getView(Context context, PbHandler handler) {
        if (mInflate != null) {
            return mInflate;
        }

        mInflate = View.inflate(context, R.layout.pb_hbxq_hbsb_view, null);
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        TextView tv_hint = (TextView) mInflate.findViewById(R.id.pb_hbxq_hint);
        PbTradeConfigJson.getInstance().getHBXQHintText();
        tv_hint.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_9"));
        tv_hint.setVisibility(View.GONE);

        // 警惕提醒
        mTv_alert = (TextView) mInflate.findViewById(R.id.pb_hbxq_alert);

        mTv_name0 = (PbDrawableRadioButton) mInflate.findViewById(R.id.pb_hbxq_select0);
        mTv_name0.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mTv_name0.setOnClickListener(this);

        mTv_name1 = (PbDrawableRadioButton) mInflate.findViewById(R.id.pb_hbxq_select1);
        mTv_name1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        mTv_name1.setOnClickListener(this);

        mEditText = (EditText) mInflate.findViewById(R.id.pb_hbxq_num);
        mEditText.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        mTv_maxNum = (TextView) mInflate.findViewById(R.id.pb_hbxq_maxnum);

        LinearLayout llayout_header = (LinearLayout) mInflate.findViewById(R.id.llayout_xqcc_header);
        llayout_header.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
        mList = (ListView) mInflate.findViewById(R.id.lv_xqcc);
        Button btn_xqsq = (Button) mInflate.findViewById(R.id.pb_hbxq_btn);
        btn_xqsq.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));

        //申报确认
        PbOneTimeClickUtils.with(btn_xqsq)
                .click(v -> xqsbButton(btn_xqsq))
                .interval(500L)
                .start();


        //初始化认购/认沽 选择列表弹框
        mPopWindow = new Pb3vBottomListPop(context);
        // position indexes into whatever list onClick last handed to mTargetAdapter, so that list
        // must not change while the popup is open.
        mPopWindow.setDialogCallback(position -> {
            PbOption itemData = mTargetAdapter.getDatas().get(position);
            if(mIsRenGou){
                mRenGouOption = itemData;
                // Option names can contain newlines, which are stripped for the single-line
                // selector text.
                mTv_name0.setText(itemData.getMname().toString().replace("\n", ""));

                //按标的和行权价筛选认沽
                filterRenGuList(mRenGouOption);
            }
            else {
                mRenGuOption = itemData;
                mTv_name1.setText(itemData.getMname().toString().replace("\n", ""));

                //筛选当前标的对应的认购列表
                filterRenGouList(mRenGuOption);
            }

            // Runs after either leg changes; it does nothing until both legs are set and
            // consistent.
            checkTwoOptionAndRequestMaxNum();
        });
        // The initial list only seeds the adapter, because onClick swaps in a temp list each time
        // a picker opens.
        mTargetAdapter = new PbHBXQSimpleAdapter(context,mRenGouDATA);
        mPopWindow.setContent(mTargetAdapter,null);

        //初始化期权持仓列表
        mHoldingAdapter = new PbOptionAutoExerciseHoldingAdapter(context,mListData_XQCC,handler,false);
        mList.setAdapter(mHoldingAdapter);
        // A row fills the leg for its optionCp. Rows with any other optionCp change nothing, but
        // the max-number check still runs.
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if(mListData_XQCC == null || mListData_XQCC.size() <= 0 ){
                return;
            }

            PbOption itemData = mListData_XQCC.get(position);
            if(itemData.optionCp==0){
                mRenGouOption = itemData;
                mTv_name0.setText(itemData.getMname().toString().replace("\n", ""));

                //按标的和行权价筛选认沽
                filterRenGuList(mRenGouOption);
            }
            else if(itemData.optionCp==1){
                mRenGuOption = itemData;
                mTv_name1.setText(itemData.getMname().toString().replace("\n", ""));

                //筛选当前标的对应的认购列表
                filterRenGouList(mRenGuOption);
            }

            //请求最大可申报数量
            checkTwoOptionAndRequestMaxNum();
        });

        return mInflate;
    }

    /**
     * Keeps items from mRenGouDATA whose targetHqCode equals that of the chosen leg. Strike is not
     * compared here; checkIfPriceOK enforces it later. Returns early on null and leaves the
     * previous filter intact.
     */
    private void filterRenGouList(PbOption mRenGuOption) {
        if(mRenGuOption==null){
            return;
        }
        mRenGOUDTempDataShowWith.clear();

        for (int i = 0; i < mRenGouDATA.size(); i++) {
            PbOption option = mRenGouDATA.get(i);
            // Items with an empty target code never match, so holdings whose underlying lookup
            // failed drop out of the filtered list.
            if (TextUtils.isEmpty(option.targetHqCode) == false && option.targetHqCode.equals(mRenGuOption.targetHqCode)) {
                mRenGOUDTempDataShowWith.add(option);

            }
        }
    }

    /**
     * Keeps items from mRenGuDATA with the same target code and a strike strictly above the chosen
     * leg's. With a strike of 2.5 and candidates at 2.5 and 2.6, only the 2.6 item is kept.
     */
    private void filterRenGuList(PbOption option) {
        if(option==null){
            return;
        }

        mRenGuTempDataShowWith.clear();

        double renggouxingquan = PbSTD.StringToDouble(option.getMxingquan().toString());

        for (int i = 0; i < mRenGuDATA.size(); i++) {
            PbOption mRenGuDATAItem = mRenGuDATA.get(i);

            if (!TextUtils.isEmpty(mRenGuDATAItem.targetHqCode) && mRenGuDATAItem.targetHqCode.equals(option.targetHqCode)) {

                double renguxingquan = PbSTD.StringToDouble(mRenGuDATAItem.getMxingquan().toString());

                // The comparison is strict, so it matches checkIfPriceOK, which also rejects equal
                // strikes.
                if(renguxingquan > renggouxingquan) {
                    mRenGuTempDataShowWith.add(mRenGuDATAItem);
                }
            }
        }
    }

    /**
     * Asks for the maximum declarable quantity only when both legs are set, share a target code
     * and have ordered strikes. The two checks also update the alert text as a side effect.
     */
    public void checkTwoOptionAndRequestMaxNum() {
        // Short-circuit order matters: if the underlyings differ, checkIfPriceOK never runs, so
        // only the underlying alert is shown.
        if(mRenGouOption==null || mRenGuOption==null || !checkIfSameBiaoDi() || !checkIfPriceOK()){
            return;
        }

        // No request is sent when the current trade data's mJYGT equals "107".
        if (TextUtils.equals(PbJYDataManager.getInstance().getCurrentTradeData().mJYGT, "107")) {
            return;
        }

        // Market, account and seat fields are all taken from the optionCp 0 leg's market; the two
        // trade codes go into separate keys.
        JSONObject json = new JSONObject();

        json.put("54", mRenGouOption.tradeMarket);
        json.put("786", mRenGouOption.treadeCode);
        json.put("787", mRenGuOption.treadeCode);
        json.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(mRenGouOption.tradeMarket,""));
        json.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(mRenGouOption.tradeMarket));

        PbLog.d("申报==>",json.toJSONString());

        // Only the request is sent from here; setMaxNum is the public method that displays a
        // returned count.
        PbOptionCombinedStrategyUtils.requestWT(6126,json.toJSONString());
    }

    /**
     * Clears both legs and both filtered lists. The next picker open therefore falls back to the
     * full side list.
     */
    public void resetSelectedView(){
        mTv_maxNum.setText("可报数量--");
        mTv_name0.setText("");
        mTv_name1.setText("");
        mRenGouOption = null;
        mRenGuOption = null;
        mEditText.setText("");
        mRenGOUDTempDataShowWith.clear();
        mRenGuTempDataShowWith.clear();

        mTv_alert.setVisibility(View.GONE);
    }

    /**
     * Null check allows a call before getView has inflated the label.
     */
    public void setMaxNum(int maxNumInt) {
        if(mTv_maxNum!=null){
            mTv_maxNum.setText("可报数量:"+maxNumInt);
        }
    }

    @Override
    public void onClick(View v) {
        // With no leg chosen, an empty temp list falls back to every holding of that side. Once the
        // leg of the other side is chosen, an empty filtered list shows NO_RESULT_HINT instead of
        // opening the picker.
        if (v.getId() == R.id.pb_hbxq_select0) {
            // Checks run in order: no holdings on this side, then an empty filter with the
            // opposite leg set, then an empty filter with no opposite leg, which triggers the
            // fallback.
            if(mRenGouDATA.size()<1){
                ToastUtils.showToast("无可用持仓");
                return;
            }
            else if(mRenGOUDTempDataShowWith.size()<=0 && mRenGuOption!=null){
                ToastUtils.showToast(NO_RESULT_HINT);
                return;
            }
            else if(mRenGOUDTempDataShowWith.size()<=0 && mRenGuOption==null){
                // After this fallback the temp list is no longer empty, so later opens reuse it
                // until a filter call or reset replaces it.
                mRenGOUDTempDataShowWith.addAll(mRenGouDATA);

            }
            mIsRenGou = true;
            // The adapter receives the temp list itself, and the popup callback reads positions
            // from that same object.
            mTargetAdapter.setDatas(mRenGOUDTempDataShowWith);
            mPopWindow.showAtLocation(mInflate, Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.pb_hbxq_select1) {
            if(mRenGuDATA.size()<1){
                ToastUtils.showToast("无可用持仓");
                return;
            }
            else if(mRenGuTempDataShowWith.size()<=0 && mRenGouOption!=null){
                ToastUtils.showToast(NO_RESULT_HINT);
                return;
            }
            else if(mRenGuTempDataShowWith.size()<=0 && mRenGouOption==null){
                mRenGuTempDataShowWith.addAll(mRenGuDATA);

            }
            mIsRenGou = false;
            mTargetAdapter.setDatas(mRenGuTempDataShowWith);
            mPopWindow.showAtLocation(mInflate, Gravity.BOTTOM, 0, 0);
        }else if(v.getId() == R.id.pb_hbxq_btn){

            // Same validation chain and confirm dialog as xqsbButton, keyed on the button id.
            if (mRenGuOption == null || mRenGouOption == null) {
                showDialog(v,OPTION_EMPTY);
                return;
            }

            if (!checkIfSameBiaoDi()) {
                showDialog(v,BIAODI_NOT_SAME);
                return;
            }

            if (!checkIfPriceOK()) {
                showDialog(v,PRICE_NOT_OK);
                return;
            }

            if (TextUtils.isEmpty(mEditText.getText()) || PbSTD.StringToInt(mEditText.getText().toString()) < 1) {
                showDialog(v,NUM_EMPTY);
                return;
            }

            new PbAlertDialog(v.getContext())
                    .builder()
                    .setTitle("合并行权申报")
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", v1 -> {
                        requestSBWT();
                    }).setNegativeButton("取消", null).setContentGravity(Gravity.CENTER)
                    .setMsg(getConfirmDialogContent())
                    .show();
        }

    }

    /**
     * Dialog and alert messages used by the validation chain and by the two check methods.
     */
    private static final String OPTION_EMPTY = "请选择完要申报的合约";
    private static final String NUM_EMPTY = "请输入正确委托数量";
    private static final String PRICE_NOT_OK = "认沽合约行权价需高于认购期权";
    private static final String BIAODI_NOT_SAME = "请选择同一标的合约";

    /**
     * Stops at the first failing rule: both legs set, same underlying, ordered strikes, then
     * quantity. Only when every rule passes does it show the confirm dialog, whose OK button sends
     * requestSBWT.
     */
    private void xqsbButton(View v) {
        if (mRenGuOption == null || mRenGouOption == null) {
            showDialog(v,OPTION_EMPTY);
            return;
        }

        if (!checkIfSameBiaoDi()) {
            showDialog(v,BIAODI_NOT_SAME);
            return;
        }

        if (!checkIfPriceOK()) {
            showDialog(v,PRICE_NOT_OK);
            return;
        }

        // The quantity must parse to at least 1; for example "0" or an empty field shows
        // NUM_EMPTY.
        if (TextUtils.isEmpty(mEditText.getText()) || PbSTD.StringToInt(mEditText.getText().toString()) < 1) {
            showDialog(v,NUM_EMPTY);
            return;
        }

        new PbAlertDialog(v.getContext())
                .builder()
                .setTitle("合并行权申报")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", v1 -> {
                    requestSBWT();
                }).setNegativeButton("取消", null).setContentGravity(Gravity.CENTER)
                .setMsg(getConfirmDialogContent())
                .show();
    }

    //同标的的检查
    private boolean checkIfSameBiaoDi() {
        if (mRenGuOption != null && mRenGouOption != null) {
            if (mRenGouOption.targetHqCode != null && mRenGuOption.targetHqCode != null) {
                if (mRenGouOption.targetHqCode.equals(mRenGuOption.targetHqCode)) {
                    mTv_alert.setVisibility(View.GONE);

                    return true;
                } else {
                    mTv_maxNum.setText("可报数量:--");
                    mTv_alert.setText(BIAODI_NOT_SAME);
                    mTv_alert.setVisibility(View.VISIBLE);

                    return false;
                }

            } else {
                // A null target code is not treated as a mismatch, so the legs pass this check.
                return true;
            }
        }

        mTv_alert.setVisibility(View.GONE);

        return true;
    }

    //认购行权价需低于认沽行权价
    private boolean checkIfPriceOK() {
        if (mRenGuOption != null && mRenGouOption != null) {
            if (mRenGouOption.targetHqCode != null && mRenGuOption.targetHqCode != null) {

                // mxingquan holds the String.valueOf of the float strike set in getHoldStock_XQ,
                // so parsing it back recovers that float value.
                double renggouxingquan = PbSTD.StringToDouble(String.valueOf(mRenGouOption.mxingquan));
                double renguxingquan = PbSTD.StringToDouble(String.valueOf(mRenGuOption.mxingquan));

                if(renggouxingquan<renguxingquan){
                    mTv_alert.setVisibility(View.GONE);
                    return true;
                }
                else {
                    mTv_maxNum.setText("可报数量:--");
                    mTv_alert.setText(PRICE_NOT_OK);
                    mTv_alert.setVisibility(View.VISIBLE);
                    return false;
                }

            } else {
                return true;
            }
        }

        mTv_alert.setVisibility(View.GONE);
        return true;
    }

    /**
     * Uses the same fields as the max-number request plus the raw quantity text under key 230, and
     * sends the request as 6122. Both legs must be non-null, so callers run the validation chain
     * first.
     */
    public void requestSBWT() {
        JSONObject json22 = new JSONObject();
        json22.put("54", mRenGouOption.tradeMarket);
        json22.put("786", mRenGouOption.treadeCode);
        json22.put("787", mRenGuOption.treadeCode);
        json22.put("230", mEditText.getText().toString());

        json22.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(mRenGouOption.tradeMarket,""));
        json22.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(mRenGouOption.tradeMarket));

        PbOptionCombinedStrategyUtils.requestWT(6122,json22.toJSONString());
    }

    /**
     * The confirm text is built from both leg names and the current quantity text.
     */
    private SpannableStringBuilder getConfirmDialogContent() {
        SpannableStringBuilder msg22 = PbOptionCombinedStrategyUtils.getConfirmDialogContent(mRenGouOption.getMname().toString(),
                mRenGuOption.getMname().toString(),
                mEditText.getText().toString(),
                "申报数量:");
        return msg22;
    }

    public void showDialog(View v,String msg){
        new PbAlertDialog(v.getContext()).builder().setCanceledOnTouchOutside(false).setPositiveButton("确定", null).setMsg(msg).show();
    }

    //--------------持仓列表相关-----------
    public void updateXQCCList(boolean bFullUpdate, ArrayList<PbCodeInfo> ListCode) {
        if(bFullUpdate){
            // The returned count is ignored; the rebuilt lists themselves are what matter.
            getHoldStock_XQ();
            if (mListData_XQCC == null) {
                mListData_XQCC = new ArrayList<>();
            }
            mHoldingAdapter.setDatas(mListData_XQCC);
            mHoldingAdapter.notifyDataSetChanged();
        }
        else {
            refreshXQListView(ListCode);
        }
    }

    /**
     * Rebuilds the three holding lists from the "data" array of the trade data's step stock. If
     * trade data or that object is missing, it returns 0 and leaves the old lists untouched. The
     * return value counts the holdings added.
     */
    private int getHoldStock_XQ() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return 0;
        }
        JSONObject JsonData = tradeData.getStepStock();
        if (JsonData == null) {
            return 0;
        }

        // The lists are cleared only after data is known to exist, so a failed read keeps the
        // previous rows.
        if (mListData_XQCC != null) {
            mListData_XQCC.clear();
            mRenGouDATA.clear();
            mRenGuDATA.clear();
        }

        JSONArray MarketIDs = (JSONArray) JsonData.get("data");
        int count = 0;
        if (MarketIDs != null) {
            int nLenMarketIDs = MarketIDs.size();
            for (int i = 0; i < nLenMarketIDs; ++i) {
                boolean bMBZ = false;
                PbOption item = new PbOption();
                JSONObject json = (JSONObject) MarketIDs.get(i);

                // Only entries whose field 112 parses to zero are processed; every other entry is
                // skipped.
                if (PbSTD.StringToValue(json.getAsString("112")) == 0) {
                    bMBZ = true;
                }

                if (bMBZ) {
                    item.setMMBZ(bMBZ);
                    // 持仓量
                    String strChiCang = json.getAsString("135");
                    // The holding is truncated to an int for display. The float chicang is kept
                    // for the value calculation and the greater-than-zero filter.
                    int iChiCang = (int) PbSTD.StringToValue(strChiCang);
                    String strChiCangTemp = PbSTD.IntToString(iChiCang);
                    item.setMchicang(strChiCangTemp);

                    float chicang = PbSTD.StringToValue(strChiCang);

                    PbStockRecord record = new PbStockRecord();

                    //合约代码
                    String strTradeCode = json.getAsString("63");
                    //交易市场
                    String strTradeMarket = json.getAsString("54");

                    item.tradeMarket = strTradeMarket;
                    item.treadeCode = strTradeCode;

                    StringBuffer buffer1 = new StringBuffer();
                    StringBuffer buffer2 = new StringBuffer();
                    //获取的市场
                    int hq_market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarket, strTradeCode, buffer1, buffer2);
                    //行情代码
                    String strHQCode = buffer1.toString();

                    //名称
                    item.setMname(PbDataTools.getOptionNameForTrade(json, buffer2));

                    //行情市场
                    short shortFilterMarket = (short) hq_market;
                    item.hqMarket = (short) hq_market;
                    item.hqCode = strHQCode;

                    // Without a quote record that carries OptionRecord, the entry is never added
                    // to any list.
                    boolean bGetHqData = PbHQDataManager.getInstance().getHQData(record, shortFilterMarket, strHQCode, 0);
                    if (bGetHqData && record.OptionRecord != null) {
                        // 持仓均价
                        String strPrice = json.getAsString("136");
                        // 按行情价格小数位格式化
                        if (record.PriceDecimal != (short) 0) {
                            String strcode = "%." + record.PriceDecimal + "f";
                            strcode = String.format(strcode, PbSTD.StringToValue(strPrice));
                            strPrice = strcode;
                        }
                        item.setAverateprice(strPrice);

                        int latestPriceDecimal = record.PriceDecimal;
                        float latestPrice = PbViewTools.getPriceByFieldNo(5, record);
                        String strlatestPrice = String.format("%." + latestPriceDecimal + "f", latestPrice);
                        item.setMlatestprice(strlatestPrice);

                        //标的最新价
                        PbStockRecord baseRecord = new PbStockRecord();
                        // If the underlying lookup fails, the target market and code are not
                        // assigned, and lastPrice below is read from the unfilled baseRecord.
                        boolean bGetBaseHqData = PbHQDataManager.getInstance()
                                .getHQData(baseRecord, record.OptionRecord.StockMarket,
                                        record.OptionRecord.StockCode, 0);
                        if(bGetBaseHqData){
                            item.targetHqMarket = baseRecord.MarketID;
                            item.targetHqCode = baseRecord.ContractID;

                        }
                        float lastPrice = PbViewTools.getPriceByFieldNo(5, baseRecord);

                        //行权价
                        float strikePrice = record.OptionRecord.StrikePrice;
                        item.setMxingquan(String.valueOf(strikePrice));

                        // 浮动盈亏
                        String strfyk = PbDataTools.getXQJZ(
                                lastPrice, strikePrice,
                                record.OptionRecord.StrikeUnit, chicang,
                                record.OptionRecord.OptionCP);
                        item.setFudongyk(strfyk);

                        //购or沽
                        item.optionCp = record.OptionRecord.OptionCP;

                        //到期日
                        String mDueTime = "";
                        if (record.OptionRecord != null) {
                            mDueTime = PbViewTools.getStringByFieldID(record, 308);
                        }
                        item.setmDueTime(mDueTime);

                        //可用数量
                        String strcangcha = json.getAsString("137");
                        // The sentinel "-99999999" means the available quantity is derived:
                        // holding minus close-frozen and exercise-frozen amounts, floored at 0.
                        // For example, 10 - 3 - 2 = 5, while 10 - 8 - 5 = -3 becomes 0.
                        if (strcangcha.equalsIgnoreCase("-99999999")) {
                            int iPingCang = PbJYDataManager.getInstance().getCurrentTradeData().GetPingDJSL(
                                    strTradeCode, strTradeMarket, bMBZ);
                            int iXingQuan = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(strTradeCode, strTradeMarket);
                            int iCangCha = (int) PbSTD.StringToValue(json.getAsString("135")) - iPingCang - iXingQuan;
                            if (iCangCha < 0) {
                                iCangCha = 0;
                            }
                            strcangcha = PbSTD.IntToString(iCangCha);

                        }

                        int cangcha = (int) PbSTD.StringToValue(strcangcha);

                        item.setMcangcha(PbSTD.IntToString(cangcha));

                        // 剩余天数
                        int outday = -1;
                        if (record.OptionRecord != null) {
                            outday = PbViewTools.getDaysDruationFromToday(record.OptionRecord.StrikeDate);
                        }
                        item.setDays(outday);

                        String strOldTime = "";
                        // For example, 5 days left gives "剩余5天". Zero days gives "剩余0天" when the
                        // field 112 flag is set; that flag is always true here, so the other text
                        // never appears.
                        if (outday > 0) {
                            strOldTime = String.format("剩余%d天", outday);
                        } else if (outday == 0) {
                            if (bMBZ == true) {
                                strOldTime = "剩余0天";
                            } else {
                                strOldTime = "等待权利方行权";
                            }
                        }
                        item.setMoldtime(strOldTime);

                        boolean isMonth = PbViewTools.isStrikeDateInMonth(record.OptionRecord.StrikeDate);

                        //买方持仓、当月到期且持仓>0
                        if (bMBZ == true && isMonth && chicang > 0) {
                            count++;

                            mListData_XQCC.add(item);

                            //按认购/认沽分别放入列表
                            if (record.OptionRecord.OptionCP == 0) {
                                mRenGouDATA.add(item);
                            } else if (record.OptionRecord.OptionCP == 1) {
                                mRenGuDATA.add(item);
                            }
                        }
                    }

                }
            }
        }

        return count;
    }

//---------------------行情推送后局部刷新持仓列表------------
    public void refreshXQListView(ArrayList<PbCodeInfo> ListCode){
        if (ListCode == null) {
            return;
        }

        ArrayList<PbStockRecord> ListBaseRecord = new ArrayList<PbStockRecord>();
        PbStockRecord baseRecord;

        if (mListData_XQCC == null || mListData_XQCC.isEmpty() == true) {
            return;
        }

        int nOptionCount = mListData_XQCC.size();
        for (int j = 0; j < nOptionCount; j++) {

            PbOption fonOptinoitem = mListData_XQCC.get(j);
            if (fonOptinoitem == null) {
                continue;
            }

            PbStockRecord optionRecord = new PbStockRecord();
            PbStockRecord targetRecord = new PbStockRecord();

            boolean isNeedGetBase = false;
            boolean isNeedGetOption = false;

            // Iterating backwards lets remove(iItem) drop entries without shifting indices that
            // have not been visited yet.
            int iItem = ListCode.size() - 1;

            for (; iItem >= 0; iItem--) {
                PbCodeInfo item = ListCode.get(iItem);
                if (item == null) {
                    continue;
                }

                //判断期权行情是否需要更新，通过市场和code
                if (item.MarketID == fonOptinoitem.hqMarket && item.ContractID.equalsIgnoreCase(fonOptinoitem.hqCode)) {

                    ListCode.remove(iItem);
                    isNeedGetOption = true;
                } else if (item.MarketID == fonOptinoitem.targetHqMarket && item.ContractID.equalsIgnoreCase(fonOptinoitem.targetHqCode)) {
                    //判断标的行情是否需要更新，通过市场和code

                    ListCode.remove(iItem);
                    isNeedGetBase = true;
                }
                // Once both the option and its underlying have been found, the rest of the pushed
                // codes are left for later holdings.
                if (isNeedGetBase && isNeedGetOption) {
                    break;
                }

            }

            //获取期权的行情
            boolean bGetData = PbHQDataManager.getInstance().getHQData(optionRecord, fonOptinoitem.hqMarket, fonOptinoitem.hqCode, 0);

            if (bGetData != true) {
                continue;
            }
            //期权的标的行情，优先使用已获取过的记录
            PbStockRecord cachedRecord = null;
            int nLenXQ = ListBaseRecord.size();
            for (int iXQ = 0; iXQ < nLenXQ; iXQ++) {
                baseRecord = ListBaseRecord.get(iXQ);
                if (baseRecord.MarketID == fonOptinoitem.targetHqMarket
                        && baseRecord.ContractID.equalsIgnoreCase(fonOptinoitem.targetHqCode)) {
                    cachedRecord = baseRecord;
                    break;

                }
            }
            //更新标的行情
            if (cachedRecord != null) {
                targetRecord = cachedRecord;
                isNeedGetBase = true;
            } else {
                bGetData = PbHQDataManager.getInstance().getHQData(targetRecord, fonOptinoitem.targetHqMarket, fonOptinoitem.targetHqCode, 0);

                if (bGetData == false) {
                    continue;
                }
                // Only underlyings that were actually pushed are cached, so an unchanged
                // underlying cannot mark another holding as changed.
                if (isNeedGetBase) {
                    ListBaseRecord.add(targetRecord);
                }
            }

            //判断期权行情或者标的行情是需要更新
            if (!isNeedGetOption && !isNeedGetBase) {
                continue;
            }
            //更新最新价和行权价值，并刷新对应行
            {
                float fLatestPrice = PbViewTools.getPriceByFieldNo(5, optionRecord);
                int decialDigi = optionRecord.PriceDecimal;

                String strlatestPrice = String.format("%." + decialDigi + "f", fLatestPrice);
                fonOptinoitem.setMlatestprice(strlatestPrice);

                //计算浮动盈亏
                float fOptionLastPrice = PbViewTools.getPriceByFieldNo(5, targetRecord);

                // The holding count is parsed back as an int from the display string saved by
                // getHoldStock_XQ.
                String strfyk = PbDataTools.getXQJZ(fOptionLastPrice,
                        optionRecord.OptionRecord.StrikePrice,
                        optionRecord.OptionRecord.StrikeUnit,
                        PbSTD.StringToInt(fonOptinoitem.getMchicang().toString()),
                        optionRecord.OptionRecord.OptionCP);

                fonOptinoitem.setFudongyk(strfyk);

                ListView tradeListView = mList;
                // The index is shifted to a visible child. getChildAt returns null for rows
                // outside that range, and the item's fields are updated either way, ready for the
                // next bind.
                View viewItem = tradeListView.getChildAt(j - tradeListView.getFirstVisiblePosition());

                mHoldingAdapter.getView(j, viewItem, mList);
            }
        }


    }


    //订阅持仓期权及其标的的行情推送
    public void requestHQPushData() {
        //需订阅的行情代码列表
        ArrayList<PbCodeInfo> listTempCode = new ArrayList<>();
        if (mListData_XQCC != null && mListData_XQCC.isEmpty() == false) {
            int nOptionCount = mListData_XQCC.size();

            // The flag is reset after each lookup so one dedup result never carries into the next
            // check.
            boolean isKnow = false;
            for (int j = 0; j < nOptionCount; j++) {
                PbOption fonOptinoitem = mListData_XQCC.get(j);
                short market = fonOptinoitem.hqMarket;
                String code = fonOptinoitem.hqCode;

                for (int k = 0; k < listTempCode.size(); k++) {
                    //have known
                    if (market == listTempCode.get(k).MarketID
                            && code.equalsIgnoreCase(listTempCode.get(k).ContractID)) {
                        isKnow = true;
                        break;
                    }

                }

                if (isKnow) {
                    isKnow = false;
                } else {

                    isKnow = false;
                    PbCodeInfo tempCode = new PbCodeInfo(market, code);
                    listTempCode.add(tempCode);
                }


                //期权的行情
                PbStockRecord stockRecord = new PbStockRecord();
                // The option code is already queued at this point; if its quote is missing, only
                // the underlying is left out.
                boolean bGetData = PbHQDataManager.getInstance().getHQData(stockRecord, market, code, 0);
                if (bGetData != true) {
                    continue;
                }
                //标的行情
                PbStockRecord baseRecord = new PbStockRecord();

                // The underlying's market and code come from the option record, not from the
                // PbOption target fields.
                bGetData = PbHQDataManager.getInstance().getHQData(baseRecord, stockRecord.OptionRecord.StockMarket,
                        stockRecord.OptionRecord.StockCode, 0);
                if (bGetData != true) {
                    continue;
                }
                for (int k = 0; k < listTempCode.size(); k++) {
                    //have known
                    if (baseRecord.MarketID == listTempCode.get(k).MarketID
                            && baseRecord.ContractID.equalsIgnoreCase(listTempCode.get(k).ContractID)) {

                        isKnow = true;
                        break;
                    }


                }
                //I need add to the list
                if (isKnow) {
                    isKnow = false;
                } else {
                    isKnow = false;
                    PbCodeInfo tempCode = new PbCodeInfo(baseRecord.MarketID, baseRecord.ContractID);
                    listTempCode.add(tempCode);
                }

            }
        }
        //request HQ
        StringBuffer strParam = new StringBuffer();
        // Each code becomes an object with the market id under key 2 and the contract code under
        // key 3, and the array is wrapped under key 1.
        JSONArray Arraystock = new JSONArray();
        int len = listTempCode.size();


        for (int indexof = 0; indexof < len; indexof++) {
            PbCodeInfo codeInfo = listTempCode.get(indexof);
            JSONObject jsonCode = new JSONObject();
            jsonCode.put("2", PbSTD.IntToString(codeInfo.MarketID));
            jsonCode.put("3", codeInfo.ContractID);
            Arraystock.add(jsonCode);
        }
        JSONObject jsonstr = new JSONObject();

        jsonstr.put("1", Arraystock);

        strParam.append(jsonstr.toJSONString());

        int requestID = 802214;
        PbHQController.getInstance().HQSubscribe(requestID, requestID, 0, strParam.toString());

    }
}
