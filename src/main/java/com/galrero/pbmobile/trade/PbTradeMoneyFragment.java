/*
 * Builds a funds screen from a JSON row layout, fills it from the current trade data's money
 * record, and recomputes two money fields from live option quotes. initView inflates the layout,
 * turns the config groups for the user's login type into rows, then requests money data.
 * updateZJView fills the rows from the money record. On an unforced pass that shows field 1108 or
 * 1109, it fetches the option positions into mQQCCList. onHQDataAllReturn prices those positions,
 * writes the sum back into the money record, and redraws with bIsForced true so the fetch is not
 * repeated. The rows built and kqbz are shared state, so field building must run before
 * requestMoney.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.menu.PbMenuItemText;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbTradeMoneyFragment extends PbBaseFragment implements IPbTradeMoney
{
    /**
     * Read once at construction and never refreshed, so the login type and PPF filtering stay tied
     * to the user who was current when the fragment was created.
     */
    private PbUser                              currentUser;
    private String                              mLoginType;
    private View                                mRootView;
    /**
     * Parsed root of PbTradeMoneyList.json, an object whose keys are login types.
     */
    private JSONObject                          mMoneySettingJson;
    /**
     * Only groups with a non-empty list are kept, in config order; updateZJView walks this list to
     * fill rows.
     */
    private ArrayList<FieldGroup>               mFieldGroupArray;
    /**
     * Group array under the current login type's key; stays null if the config file is missing,
     * unparsable or the login type is empty, and then no rows are built.
     */
    private JSONArray                           mJsonFieldGroups;
    /**
     * Option positions returned by PbTradeDetailUtils.detailCCDataAndRequest; the quote callback
     * prices them.
     */
    private ArrayList<PbFutureOption>           mQQCCList;
    /**
     * Last money record taken from the current trade data; replaced on every updateZJView call.
     */
    private JSONObject                          mMoney;
    private PbLinearlayout                      pb_ll_trade_money_content;
    private PbRoundTextView                     btn_transfer_money;
    /**
     * Set to "2" only when a shown config row has fieldNo 95, otherwise left null; passed
     * unchanged to Request_Money.
     */
    private String                              kqbz;
    
    public PbTradeMoneyFragment()
    {
        super();
        currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if (null != currentUser)
            mLoginType = currentUser.getLoginType();
    }
    
    //初始化行情回调
    @Override
    public void onHQDataAllReturn(int owner, int receiver, int pagerId, int errCode, int reqNo, int funcNO,
            long nHQOtherValue, int marketID, int groupIndex, JSONObject jsonObject)
    {
        // Without an attached activity there is no UI thread to post to, so the quote is ignored.
        if (null == mActivity)
            return;
        
        // The callback can arrive off the UI thread; the position list, the money JSON and the row
        // views are all touched here on the UI thread.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only real-time quote replies (funcNO 10) change the money values; every other
                // reply is dropped.
                if (funcNO == 10) //PB_Real_Data
                {
                    PbLog.d("onHQDataAllReturn. reqNO:" + reqNo + " funcNO:" + funcNO);
                    // With no positions nothing is recomputed and the view is not redrawn.
                    if (mQQCCList != null && mQQCCList.size() > 0)
                    {
                        double dQQSZ = 0.00;
                        for (int i = 0; i < mQQCCList.size(); i++)
                        {
                            PbFutureOption curDetailData = mQQCCList.get(i);
                            if (null == curDetailData)
                                continue;
                            // Buy positions add their market value and sell positions subtract it.
                            // Example: price 0.25, ratio 10000, 3 lots gives +7500 for a buy and
                            // -7500 for a sell.
                            if (curDetailData.getMMBZ())// 买
                            {
                                PbStockRecord stock = new PbStockRecord();
                                // A position whose quote is not yet available is skipped, so the
                                // sum covers only the priced positions.
                                if (PbHQDataManager.getInstance().getHQData(stock,
                                        curDetailData.getHqMarket(),
                                        curDetailData.getHqCode(),
                                        curDetailData.getGroupFlag()))
                                {
                                    double dNowPrice = PbSTD.StringToDouble(PbViewTools.getStrNowPriceWithBasePrice(5,
                                            stock));
                                    double dRatio = curDetailData.getMSSL();
                                    // The holding count goes through toString and StringToInt, so
                                    // only its integer value is used.
                                    double dCCNum = PbSTD.StringToInt(curDetailData.getCcNum().toString());
                                    
                                    dQQSZ += dNowPrice * dRatio * dCCNum;
                                }
                            }
                            else
                            {
                                PbStockRecord stock = new PbStockRecord();
                                if (PbHQDataManager.getInstance().getHQData(stock,
                                        curDetailData.getHqMarket(),
                                        curDetailData.getHqCode(),
                                        curDetailData.getGroupFlag()))
                                {
                                    double dNowPrice = PbSTD.StringToDouble(PbViewTools.getStrNowPriceWithBasePrice(5,
                                            stock));
                                    double dRatio = curDetailData.getMSSL();
                                    double dCCNum = PbSTD.StringToInt(curDetailData.getCcNum().toString());
                                    
                                    dQQSZ -= dNowPrice * dRatio * dCCNum;
                                }
                            }
                        }
                        // new BigDecimal(double) keeps the exact binary value, so toPlainString
                        // can carry a long tail; for example, 0.1 becomes
                        // 0.1000000000000000055511151231257827….
                        BigDecimal bigDecimal = new BigDecimal(dQQSZ);
                        
                        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                        if (mTradeData != null)
                        {
                            JSONObject moneyJson = mTradeData.GetMoney();
                            if (moneyJson != null)
                            {
                                // Only the first record of "data" is updated, matching the record
                                // updateZJView reads.
                                JSONArray mDataArray = (JSONArray)moneyJson.get("data");
                                if ((mDataArray != null) && (0 < mDataArray.size()))
                                {
                                    JSONObject jsonData = (JSONObject)mDataArray.get(0);
                                    if (jsonData != null)
                                    {
                                        jsonData.put("1108", bigDecimal.toPlainString());
                                        
                                        String tempString70 = jsonData.getAsString("7129");
                                        // 1109 is computed 1108 plus 7129, where a null or
                                        // non-numeric 7129 counts as zero. Example: 7000 + 50000
                                        // gives "57000" plus any binary tail carried from 1108.
                                        String dSZQY = PbViewTools.add(bigDecimal.toPlainString(), tempString70, -1, false);
                                        
                                        jsonData.put("1109", dSZQY);
                                        
                                        PbLog.d("TradeMoney",
                                                "onHQDataAllReturn  dQQSZ:" + dQQSZ + " SZQY:" + dSZQY);
                                    }
                                }
                            }
                            // The same JSON object is written back into the trade data, so later
                            // readers see fields 1108 and 1109.
                            mTradeData.SetMoney(moneyJson);
                        }
                        // Forced redraw: updateZJView skips the position fetch when bIsForced is
                        // true, which stops a fetch–quote–redraw loop.
                        updateZJView(true);
                    }
                }
            }
        });
    }
    
    @Override
    public View initView()
    {
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_money_fragment,null);
        // The container must be found before initMoneyView adds rows to it, and rows must exist
        // before requestMoney so that kqbz reflects the config.
        initContainerView();
        initMoneyView();
        requestMoney();
        return mRootView;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    private void initContainerView()
    {
        pb_ll_trade_money_content = (PbLinearlayout)mRootView.findViewById(R.id.pb_ll_trade_money_content);
        btn_transfer_money = (PbRoundTextView)mRootView.findViewById(R.id.btn_transfer_money);
        if (currentUser != null) {
            // Without a user the button keeps the text from the layout.
            String titleStr = PbDataTools.getMoneyTransferTitleByTradeLoginType( currentUser.getLoginType());
            btn_transfer_money.setText(titleStr);
        }
        // OneTimeClickListener wraps the handler; a click runs UI command 802020 with an empty
        // Intent.
        btn_transfer_money.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                PbUICommand cmd = new PbUICommand(802020, mActivity, data, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
        }));
    }
    
    private void initMoneyView()
    {
        initMoneySettingData();
        initMoneyFieldView();
    }
    
    /**
     * 初始化行情字段配置
     */
    private void initMoneySettingData()
    {
        String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName(
                "PbTradeMoneyList.json");
        PbFileService fileService = new PbFileService(mActivity);
        String jsonStr = fileService.readFileWithPath(filePath);
        
        // An empty or missing file leaves both JSON fields null, so initMoneyFieldView builds
        // nothing.
        if (TextUtils.isEmpty(jsonStr))
            return;
        mMoneySettingJson = (JSONObject)JSONValue.parse(jsonStr);
        if (null == mMoneySettingJson)
            return;
        if (TextUtils.isEmpty(mLoginType))
            return;
        // Expected shape: an array of groups, each with "type" and a "list" of rows carrying
        // "name", "fieldNo" and an optional "PPFType".
        mJsonFieldGroups = (JSONArray)mMoneySettingJson.get(mLoginType);
    }
    
    private void initMoneyFieldView()
    {
        if (null == mJsonFieldGroups)
            return;
        if (mJsonFieldGroups.size() <= 0)
            return;
        int groupCount = 0;
        mFieldGroupArray = new ArrayList<FieldGroup>();
        groupCount = mJsonFieldGroups.size();
        
        for (int i = 0; i < groupCount; i++)
        {
            FieldGroup fieldGroup = null;
            // Only index 0 gets the zero-margin top divider; if group 0 is skipped, no other group
            // gets it.
            if (i == 0) {
                //第一个的第一个条目无分隔线
                fieldGroup = new FieldGroup(true);
            }else {
                fieldGroup = new FieldGroup();
            }
            
            JSONObject jsonGroup = (JSONObject)mJsonFieldGroups.get(i);
            if (null == jsonGroup)
                continue;
            fieldGroup.type = jsonGroup.getAsString("type");
            JSONArray jsonFields = (JSONArray)jsonGroup.get("list");
            
            if (null == jsonFields)
                continue;
            // A group with an empty list adds neither a divider nor an entry in mFieldGroupArray.
            if (jsonFields.size() > 0)
            {
                // The group's divider is added to the container before its rows, so it sits above
                // them.
                pb_ll_trade_money_content.addView(fieldGroup.dividerTop);
                
                for (int j = 0; j < jsonFields.size(); j++)
                {
                    JSONObject jsonField = (JSONObject)jsonFields.get(j);
                    if (null == jsonField)
                        continue;
                    String name = jsonField.getAsString("name");
                    String fieldNo = jsonField.getAsString("fieldNo");
                    String fieldPPFType = jsonField.getAsString("PPFType");
                    // Rows are filtered before the kqbz check, so a field 95 hidden by its PPF
                    // type does not set kqbz.
                    boolean isPPFInAccount = isFieldPPFTypeInPair(fieldPPFType);
                    if (!isPPFInAccount) {
                        //当前字段所属渠道与当前登录账号不符，不予显示
                        continue;
                    }
                    
                    //当前值用于权益查询
                    if ("95".equalsIgnoreCase(fieldNo))
                    {
                        kqbz = "2";
                    }
                    FieldItem fieldItem = null;
                    // The last-item test checks whether any later config entry passes the PPF
                    // filter above.
                    if (!hasShownFieldAfter(jsonFields, j)) {
                        //当前Group的最后一个条目无分隔线
                        fieldItem = new FieldItem(name,fieldNo,1, true);
                    }else {
                        fieldItem = new FieldItem(name,fieldNo,1);
                    }
                    // The row is added to the group and to the container in the same order, so
                    // updateZJView and the screen agree.
                    fieldGroup.addFieldItem(fieldItem);
                    pb_ll_trade_money_content.addView(fieldItem.mFieldItemView);
                }
                mFieldGroupArray.add(fieldGroup);
            }
        }
    }
    
    // 判断PPF渠道是否属于本条目
    private boolean isFieldPPFTypeInPair(String fieldPPFType) {
        // 当前user无PPFType字段, 说明是旧的PPF,或者虚拟PPF
        // 说明无需进行PPF判断, 所以返回true, 表示"属于当前item"
        boolean isFieldInPPF = true;
        // Without a user every field counts as belonging.
        if (currentUser != null) {
            String userPPFType = currentUser.getPPFType();
            if (TextUtils.isEmpty(fieldPPFType) || TextUtils.isEmpty(userPPFType)) {
                //fieldPPFType和userPPFType如果其中一个为空，则认为是属于本PPF的。
                return isFieldInPPF;
            }
            // Substring match: field PPFType "1,2" with user PPFType "2" gives true, and so does
            // "12" with "1".
            isFieldInPPF = fieldPPFType.contains(userPPFType);
        }
        return isFieldInPPF;
    }
    
    /**
     * Scans only entries after index, applying the same null and PPF checks as initMoneyFieldView;
     * returns false when none remain.
     */
    private boolean hasShownFieldAfter(JSONArray jsonFields, int index) {
        for (int k = index + 1; k < jsonFields.size(); k++) {
            JSONObject jsonField = (JSONObject)jsonFields.get(k);
            if (null != jsonField && isFieldPPFTypeInPair(jsonField.getAsString("PPFType"))) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void requestMoney() {
        // Without a user no money request is sent.
        if (null == currentUser) {
            return;
        }
        PbJYDataManager.getInstance().Request_Money(currentUser.getCid(), 802010, 802010, null, kqbz);
    }
    
    //更新资金界面相关数据
    @Override
    public void updateZJView(boolean bIsForced)
    {
        // mMoney is replaced from the trade data whenever there is any. If there is none, the
        // empty object created here makes the non-"9" branch return at the missing "data" key.
        if(mMoney == null) {
            mMoney = new JSONObject();
        }
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (mTradeData != null)
        {
            mMoney = mTradeData.GetMoney();
        }
        // The trade data's money record may itself be null, and then the rows keep their previous
        // text.
        if (mMoney == null) {
            return;
        }
        // Login type "9" reads each value through getZJWithFieldNo with index 0. Every other type
        // reads the first "data" record through GetFieldValueStringWithBackup. Only the latter
        // path checks for fields 1108 and 1109 and starts the position fetch.
        if ("9".equalsIgnoreCase(mLoginType))
        {
            if (null == mFieldGroupArray || null == mTradeData)
                return;
            for (FieldGroup groupItem : mFieldGroupArray)
            {
                if (null == groupItem)
                    continue;
                ArrayList<FieldItem> itemList = groupItem.getItems();
                
                for (int i = 0; i < itemList.size(); i++)
                {
                    FieldItem fieldItem = itemList.get(i);
                    String dataText = "";
                    int fieldNo = fieldItem.fieldNo;
                    
                    dataText = mTradeData.getZJWithFieldNo(fieldNo, 0);
                    if (!TextUtils.isEmpty(dataText))
                    {
                        // Field 56 holds a currency code and is shown as the name returned by
                        // getHBNameFromHBDM.
                        if(fieldNo == 56) // 持仓币别
                        {
                            String strHBMC = PbDataTools.getHBNameFromHBDM(dataText, "");
                            fieldItem.setContentText(strHBMC);
                        }
                        else
                        {
                            // Math.abs makes 345 and -345 match alike; fields 345 and 1107 and any
                            // text containing "%" are shown as received.
                            if (Math.abs(fieldNo) == PbSTD.StringToInt("345"))
                            {
                                fieldItem.setContentText(dataText);
                            }
                            // 资金期权须知的字段, 不进行截位
                            else  if (Math.abs(fieldNo) == PbSTD.StringToInt("1107"))
                            {
                                fieldItem.setContentText(dataText);
                            }
                            // 含有百分号的字段, 不进行截位
                            else if (dataText.contains("%"))
                            {
                                fieldItem.setContentText(dataText);
                            } else {
                                // Other values are parsed, rounded to 2 places with HALF_DOWN, and
                                // formatted with "%.2f". Example: "1234.5678" becomes "1234.57". A
                                // value of 1.005 becomes "1.00" because the double lies just below
                                // 1.005.
                                double showValue = PbSTD.StringToDouble(dataText);
                                BigDecimal showDecimal = new BigDecimal(showValue);
                                showDecimal = showDecimal.setScale(2, RoundingMode.HALF_DOWN);
                                dataText = String.format("%.2f",showDecimal.doubleValue());
                                fieldItem.setContentText(dataText);
                            }
                            String tempFieldNo = String.valueOf(fieldNo);
                            // Fields 101 to 104 are coloured by the sign of the displayed text and
                            // made bold: positive c_21_4, negative c_21_5, zero c_21_1.
                            if ("101".equals(tempFieldNo) || "102".equals(tempFieldNo)
                                    || "103".equals(tempFieldNo) || "104".equals(tempFieldNo)) {
                                float fValue = PbSTD.StringToValue(dataText);
                                if(fValue > 0) {
                                    fieldItem.setContentTextColor("c_21_4");
                                }
                                else if(fValue < 0) {
                                    fieldItem.setContentTextColor("c_21_5");
                                }
                                else {
                                    fieldItem.setContentTextColor("c_21_1");
                                }
                                fieldItem.setContentBold();
                            }
                        }
                    }
                    else
                    {
                        // Empty data is shown as "--" by setContentText.
                        fieldItem.setContentText(dataText);
                    }
                }
            }
        }
        else
        {
            JSONArray mDataArray = (JSONArray)mMoney.get("data");
            // A missing or empty "data" array leaves every row with its previous text.
            if (mDataArray == null)
                return;
            
            JSONObject jsonData = null;
            if (0 < mDataArray.size())
                jsonData = (JSONObject)mDataArray.get(0);
            final JSONObject fJsonData = jsonData;
            
            if (null == fJsonData)
                return;
            
            if (null == mFieldGroupArray)
                return;
            boolean hasTickItem = false;
            for (FieldGroup groupItem : mFieldGroupArray)
            {
                if (null == groupItem)
                    continue;
                ArrayList<FieldItem> itemList = groupItem.getItems();
                
                for (int i = 0; i < itemList.size(); i++)
                {
                    FieldItem fieldItem = itemList.get(i);
                    String dataText = "";
                    int fieldNo = fieldItem.fieldNo;

                    // Showing field 1108 or 1109 marks this pass as needing the quote-based
                    // recomputation below.
                    int fieldNo23045 = PbSTD.StringToInt("1108");
                    int fieldNo23046 = PbSTD.StringToInt("1109");
                    if(fieldNo == fieldNo23045 || fieldNo == fieldNo23046 ) {
                        hasTickItem = true;
                    }
                    // Values come from the first record only, with field index 0.
                    dataText = PbTradeData.GetFieldValueStringWithBackup(fieldNo, 0, fJsonData);
                    if (!TextUtils.isEmpty(dataText))
                    {
                        if (fieldNo == 56) // 持仓币别
                        {
                            String strHBMC = PbDataTools.getHBNameFromHBDM(dataText, "");
                            fieldItem.setContentText(strHBMC);
                        }
                        else
                        {
                            if (Math.abs(fieldNo) == PbSTD.StringToInt("345"))
                            {
                                fieldItem.setContentText(dataText);
                            }
                            // 资金期权须知的字段, 不进行截位
                            else  if (Math.abs(fieldNo) == PbSTD.StringToInt("1107"))
                            {
                                fieldItem.setContentText(dataText);
                            }
                            else if (dataText.contains("%"))
                            {
                                fieldItem.setContentText(dataText);
                            }
                            else
                            {
                                double showValue = PbSTD.StringToDouble(dataText);
                                BigDecimal showDecimal = new BigDecimal(showValue);
                                showDecimal = showDecimal.setScale(2, RoundingMode.HALF_DOWN);
                                dataText = String.format("%.2f",showDecimal.doubleValue());
                                fieldItem.setContentText(dataText);
                            }
                            String tempFieldNo = String.valueOf(fieldNo);
                            if ("101".equals(tempFieldNo) || "102".equals(tempFieldNo)
                                    || "103".equals(tempFieldNo) || "104".equals(tempFieldNo)) {
                                float fValue = PbSTD.StringToValue(dataText);
                                if(fValue > 0) {
                                    fieldItem.setContentTextColor("c_21_4");
                                }
                                else if(fValue < 0) {
                                    fieldItem.setContentTextColor("c_21_5");
                                }
                                else {
                                    fieldItem.setContentTextColor("c_21_1");
                                }
                                fieldItem.setContentBold();
                            }
                        }
                    }
                    else
                    {
                        fieldItem.setContentText(dataText);
                    }
                }
            }
            // On an unforced pass with a 1108 or 1109 row, positions are fetched. With none, the
            // rows are redrawn forced at once. Otherwise onHQDataAllReturn redraws forced once
            // quotes arrive. The forced flag ends the recursion after one level.
            if(!bIsForced && hasTickItem){
                mQQCCList = PbTradeDetailUtils.detailCCDataAndRequest();
                if(null == mQQCCList || mQQCCList.size() <= 0){
                    updateZJView(true);
                }
            }
        }
    }
    
    /**
     * A visual group holding its rows in display order and the divider line placed above them.
     */
    class FieldGroup implements PbOnThemeChangedListener
    {
        public ArrayList<FieldItem> items = new ArrayList<FieldItem>();
        /**
         * Created when the group is constructed, so mActivity must already be set.
         */
        public PbThemeView dividerTop = new PbThemeView(mActivity);
        public String type;
        
        public FieldGroup() {
            this(false);
        }
        
        /**
         * Divider is 0.5 dp high and full width, with a 10 dp top margin for every group except
         * the first.
         */
        public FieldGroup(boolean isTopGroup) {
            // 分隔线
            LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    PbViewTools.dip2px(mActivity, 0.5f)
            );
            if (isTopGroup) {
                dividerLP.setMargins(0, 0, 0, 0);
            } else {
                dividerLP.setMargins(0, PbViewTools.dip2px(mActivity, 10.0f), 0, 0);
            }
            dividerTop.setLayoutParams(dividerLP);
            dividerTop.setBgColor("c_22_5");
            // Default type "0", which initMoneyFieldView overwrites with the config value.
            type = "0";
        }
        
        public void addFieldItem(FieldItem item) {
            items.add(item);
        }
        
        public ArrayList<FieldItem> getItems()
        {
            return items;
        }
        
        /**
         * Passes a theme change on to every row and to the divider.
         */
        @Override
        public void onThemeChanged() {
            if (null != items) {
                for (FieldItem fieldItem : items) {
                    fieldItem.onThemeChanged();
                }
            }
            if (null != dividerTop) {
                dividerTop.onThemeChanged();
            }
        }
    }
    
    /**
     * One displayed row: a title with its value, where fieldNo is the config field number parsed
     * to an int.
     */
    class FieldItem implements PbOnThemeChangedListener
    {
        public String                    name;
        public int                       fieldNo;
        public PbMenuItemText            mFieldItemView;
        
        public FieldItem(String itemName, String itemFieldNo, int dividerType) {
            this(itemName, itemFieldNo, dividerType, false);
        }
    
        /**
         * A row starts showing "--" in colour c_21_1 until updateZJView fills it.
         */
        public FieldItem(String itemName, String itemFieldNo, int dividerType, boolean isLastItem) {
            name = itemName;
            fieldNo = PbSTD.StringToInt(itemFieldNo);
    
            mFieldItemView = new PbMenuItemText(mActivity);
            mFieldItemView.setIconVisible(false);
            mFieldItemView.setTitleText(name);
            setContentText("--");
            setContentTextColor("c_21_1");
            mFieldItemView.setArrowVisible(false);
            // The last visible row keeps the outer divider so the group's border shows; other rows
            // get the inner divider, with type 1 from the only shown caller.
            if (isLastItem) {
                //尾条目保持Group分隔线
                mFieldItemView.setDividerOuter(true);
            }else {
                mFieldItemView.setInnerDividerType(dividerType);
                mFieldItemView.setDividerOuter(false);
            }
        }
        
        public void setContentText(String content) {
            // Null or empty content is shown as "--", so cleared values never leave a blank cell.
            if (TextUtils.isEmpty(content)) {
                mFieldItemView.setContentText("--");
            } else {
                mFieldItemView.setContentText(content);
            }
        }
        
        public void setContentTextColor(String color) {
            // A null or empty colour id leaves the current colour unchanged.
            if (TextUtils.isEmpty(color)) return;
            mFieldItemView.setContentTextColor(color);
        }
        
        public void setContentBold() {
            mFieldItemView.setContentBold();
        }
        
        @Override
        public void onThemeChanged() {
            if (null != mFieldItemView) {
                mFieldItemView.onThemeChanged();
            }
        }
    }
}
