/*
 * Static helpers for the trade detail pages. They turn trade records, held as JSON objects keyed
 * by numeric string field ids, into display text, colours, prices and profit figures. They also
 * map a trade market and stock code onto a quote market and code through PbTradeData and the
 * PbHQDataManager name table. The formatting helpers share two lazily built caches: one yyyy-MM-dd
 * date formatter and a SparseArray of DecimalFormat objects keyed by digit count. Several
 * calculators use BigDecimal and return "--" instead of a number when the input cannot be parsed.
 * detailCCDataAndRequest works on the holdings: it collects the option positions and requests
 * their quotes, or, when there are none, rewrites the money record.
 */
package com.galrero.pbmobile.trade.tradedetailpages.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.utils.PbSecurityUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbJYDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 交易相关数据处理
 */
public final class PbTradeDetailUtils {

  // 推送数据处理完成
  public static final int PUSHED_DATA_PROCESSED_FIN = -555;
  public static final int STOCK_INFO_UPDATED = -666;

  /**
   * One shared formatter, created on first use by getSimpleDateFormat; both getDaysFromDates
   * overloads read it only after calling that method, because it starts as null.
   */
  private static SimpleDateFormat sdf = null;

  //缓存小数位保留情况
  static SparseArray<DecimalFormat> decimalFormatSparseArray;

  /**
   * The private constructor blocks instantiation, since every member is static.
   */
  private PbTradeDetailUtils() {

  }

  /**
   * 判断List是否为空
   * @param list
   * @return
   */
  public static boolean isListEmpty(List list) {
    // Null and a zero-size list both count as empty.
    return list == null || list.size() < 1;
  }

  /**
   * Array overload with the same rule: null or length 0 is empty.
   */
  public static boolean isListEmpty(Object[] objs) {
    return objs == null || objs.length == 0;
  }

  /**
   * 根据交易市场代码和品种代码判断是否期货期权或股指期权
   * @param tradeMarketNo
   * @param tradeStockCode
   * @return
   */
  public static boolean isFutureOrOption(String tradeMarketNo, String tradeStockCode) {
    // The callee fills this buffer with the quote code; the quote market comes back as the return
    // value, and null is passed for the last buffer.
    StringBuffer sbHQCode = new StringBuffer();
    int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(
        tradeMarketNo, tradeStockCode, sbHQCode, null);
    String hqCode = sbHQCode.toString();
    PbNameTableItem nameItem =
        PbHQDataManager.getInstance().getNameTableItem((short) hqMarket, hqCode);
    // Without a name table entry for the converted market and code, the contract cannot be
    // classified, so it is reported as not an option.
    if (nameItem == null) {
      return false;
    }
    short groupFlag = nameItem.GroupFlag;
    boolean stockQhQQ = PbDataTools.isStockQHQiQuan(hqMarket, groupFlag);
    boolean stockGzQQ = PbDataTools.isStockGZQiQuan(hqMarket, groupFlag);
    // Either option test on the entry's group flag is enough to return true.
    if (stockQhQQ || stockGzQQ) {
      return true;
    }
    return false;
  }

  /**
   * 保留指定小数位数
   * @param dataStr 原始字符串
   * @param digits  保留小数位数，可是0
   * @return
   */
  public static String formatWithDigits(String dataStr, int digits) {
    // Null and empty input both give an empty string, not "0.00".
    if (TextUtils.isEmpty(dataStr)) {
      return "";
    }

    // Negative digit counts and text that fails isNumeric are returned unchanged rather than
    // formatted.
    if (digits < 0 || !isNumeric(dataStr) || dataStr.equalsIgnoreCase("null")) {
      return dataStr;
    }

    float floatPrice = PbSTD.StringToValue(dataStr);
    // Any value that parses to zero returns "0.00" whatever digits asks for, so
    // formatWithDigits("0", 4) gives "0.00", not "0.0000".
    if (floatPrice == 0.0f) {
      return "0.00";
    }

    try {
      if (digits == 0) {
        // With zero digits, the fraction is cut off rather than rounded: "12.7" gives "12".
        return roundDecimal(dataStr);//保留整数
      } else {
        // Uses a cached pattern of the form "0.00"; for example, "3.14159" with 2 digits formats
        // to "3.14".
        DecimalFormat decimalFormat = getDecimalFormat(digits);
        return decimalFormat
            .format(PbSTD.StringToDouble(dataStr));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when formatting throws; the caller then gets the original text back.
    return dataStr;
  }

  /**
   * 根据要求的小数位数，返回合适的DecimalFormat
   * @param digits
   * @return
   */
  private static DecimalFormat getDecimalFormat(int digits) {

    // The cache is created lazily on the first call and then kept for the life of the process.
    if (decimalFormatSparseArray == null) {
      decimalFormatSparseArray = new SparseArray<>();
    }

    DecimalFormat decimalFormat = decimalFormatSparseArray.get(digits);
    if (decimalFormat != null) {
      return decimalFormat;
    } else {
      // Builds "0." followed by one zero per digit, so 3 gives "0.000". Each format always shows
      // exactly that many decimals.
      String patternStr = "0.";
      for (int i = 0; i < digits; i++) {
        patternStr += "0";
      }
      decimalFormat = new DecimalFormat(patternStr);
      // Stores the new format so that later calls with the same digit count reuse it.
      decimalFormatSparseArray.put(digits,decimalFormat);
      return decimalFormat;
    }
  }

  /**
   * 根据交易数据中的成交时间排序
   * @param jsonArray
   */
  public static void sortDealListByTime(JSONArray jsonArray) {
    // Field "116" is the major sort key and "66" the minor one; the list is sorted in place.
    sortDealListByTime(jsonArray, "116", "66");
  }

  //按成交时间降序排列，时间相同再按照价格降序排序
  private static void sortDealListByTime(JSONArray bs, String sortKeyMajor, String sortKeyMinor) {
    // false is the ordering flag passed to PbDataTools.sortListByKey; the JSONArray is reordered
    // in place.
    PbDataTools.sortListByKey(bs,sortKeyMajor,sortKeyMinor,false);
  }

  /*
   * 按照指定比较器排序
   */
  private static void sortByTime(JSONArray bs, Comparator<Object> cmp) {
    Collections.sort(bs, cmp);
  }

  /**
   * 计算申请日距离天数
   * @return
   */
  public static int getDaysFromDates(String applyDate, String currentDate) {
    // Both dates are parsed at midnight with the shared yyyy-MM-dd formatter, so the difference
    // counts whole days.
    long diff;//毫秒差值
    try {
      getSimpleDateFormat();
      //申请日期
      Date applyDateTmp = sdf.parse(applyDate);
      //当前日期
      Date currentDateTmp = sdf.parse(currentDate);
      //取得申请日与当前日期时间毫秒差
      diff = (currentDateTmp.getTime() - applyDateTmp.getTime());
      // 计算差异的天数
      long days = diff / 1000 / 60 / 60 / 24;
      // The sign is flipped, so the result is applyDate minus currentDate. An apply date two days
      // after the current date gives a diff of -172800000 ms, which is -2 days, so the method
      // returns 2.
      return -(int) days;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returned when either string fails to parse, including null input.
    return -1;
  }

  /**
   * 计算申请日距离天数
   * @return
   */
  public static int getDaysFromDates(String applyDate) {
    getSimpleDateFormat();
    String currentDate;//当前日期
    // Today's date is formatted to the same yyyy-MM-dd text, so both dates go through the same
    // parse.
    currentDate = sdf.format(new Date()).toString();
    return getDaysFromDates(applyDate, currentDate);
  }

  private static void getSimpleDateFormat() {
    if (null == sdf) {
      // Uses the yyyy-MM-dd pattern with Locale.CHINA; it is built once and reused by later calls.
      sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
  }

  /**
   * 判断字符串是否为数字
   * @param str
   * @return
   */
  public static boolean isNumeric(String str) {
    // Null and empty strings are not numeric.
    if(TextUtils.isEmpty(str)){
      return false;
    }
    // The whole string must match the pattern: an optional minus and at least one leading digit,
    // as in "-12.5".
    Pattern pattern = Pattern.compile("-?[0-9]+.*[0-9]*");
    Matcher match = pattern.matcher(str);
    if (!match.matches()) {
      return false;
    }
    return true;
  }

  /**
   * 浮点型的金额格式化，千位数加逗号，最多保留两位小数
   * @param number
   * @return
   */
  public static String formatCurrency(String number) {
    // Groups thousands with commas and keeps at most two decimals, dropping trailing zeros. For
    // example, "1234567.891" gives "1,234,567.89" and "1000.5" gives "1,000.5".
    DecimalFormat df2 = new DecimalFormat("#,###.##");
    return df2.format(PbSTD.StringToDouble(number));
  }

  /**
   * 屏蔽EditText的软键盘
   * @param editText       不弹键盘的输入框
   * @param lastStepPageID 当前所在页面的Activity
   */
  public static void hideSoftInputMethod(EditText editText, Activity lastStepPageID) {
    // TYPE_NULL keeps the field from asking for a soft keyboard when it gains focus.
    editText.setInputType(EditorInfo.TYPE_NULL);
    InputMethodManager imm =
        (InputMethodManager) lastStepPageID.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden only while the input method is active, using the window token of the
    // field.
    if (imm.isActive()){
      imm.hideSoftInputFromWindow(editText.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * 从交易字典转行情字典
   * @param tradeDataOneKind 交易数据的一行
   * @param sbHQMarketNo     保存的行情字典对应的市场所在的指针
   * @param sbHQStockCode    保存的行情字典对应的Code所在的指针
   */
  public static int getMarketInfoFromTradeInfo(JSONObject tradeDataOneKind,
                                                StringBuffer sbHQMarketNo, StringBuffer sbHQStockCode) {
    // Both output buffers are required; without them the method returns 0 as the market id.
    if (sbHQMarketNo == null || sbHQStockCode == null) {
      return 0;
    }
    // Key "63" supplies the trade stock code and "54" the trade market; if either is empty, no
    // conversion is attempted. tradeDataOneKind itself must not be null.
    String strStockTradeCode = tradeDataOneKind.getAsString("63");
    String tradeMarketNo = tradeDataOneKind.getAsString("54");
    if (TextUtils.isEmpty(strStockTradeCode)
        || TextUtils.isEmpty(tradeMarketNo)) {
      return 0;
    }
    // The callee writes the quote market and code into the two buffers; its return value is the
    // quote market id.
    int hqMarketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(
        tradeMarketNo, strStockTradeCode,
        sbHQMarketNo, sbHQStockCode);
    return hqMarketID;
  }

  /**
   * 从交易字典转行情字典(股票)
   * @param tradeDataOneKind 交易数据
   * @param sbHQMarketNo     保存的行情字典对应的市场所在的指针
   * @param sbHQStockCode    保存的行情字典对应的Code所在的指针
   */
  public static int getGPMarketInfoFromTradeInfo(JSONObject tradeDataOneKind,
                                                 StringBuffer sbHQMarketNo, StringBuffer sbHQStockCode) {
    // 0 is the result for every early exit below.
    int hqMarketID = 0;

    if (sbHQMarketNo == null) {
      return hqMarketID;
    }

    if (sbHQStockCode == null) {
      return hqMarketID;
    }

    String strStockTradeCode = tradeDataOneKind.getAsString("63");
    String strMarketNo = tradeDataOneKind.getAsString("54");

    if (TextUtils.isEmpty(strStockTradeCode)
        || TextUtils.isEmpty(strMarketNo)) {
      return hqMarketID;
    }

    // Same flow as getMarketInfoFromTradeInfo, but it uses the stock-specific conversion in
    // PbTradeData.
    hqMarketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(
        strMarketNo, strStockTradeCode,
        sbHQMarketNo, sbHQStockCode);
    return hqMarketID;
  }

  /**
   * 获取交易类型字符串
   * @param entrustAttribute
   * @return
   */
  public static String getTransactionType(String entrustAttribute) {
    String t;
    // Maps '0' to open, '1' to close, '2' to close today and '4' to forced close. Any other value,
    // null included, gives an empty string.
    if (String.valueOf('0').equalsIgnoreCase(entrustAttribute)) {
      t = "开";
    } else if (String.valueOf('1').equalsIgnoreCase(entrustAttribute)) {
      t = "平";
    } else if (String.valueOf('2').equalsIgnoreCase(entrustAttribute)) {
      t = "平今";
    } else if (String.valueOf('4').equalsIgnoreCase(entrustAttribute)) {
      t = "强平";
    } else {
      t = "";
    }
    return t;
  }

  /**
   * 设置买卖的方向，红色或绿色
   * @param tv
   * @param tradeDataOneKind
   */
  public static void setTextViewDirection(TextView tv,
                                          JSONObject tradeDataOneKind) {
    if (tv == null || tradeDataOneKind == null) {
      return;
    }
    // The view is made visible before the coloured direction text is set.
    tv.setVisibility(View.VISIBLE);
    CharSequence entrustKind = getTradeDirection(tradeDataOneKind, tv.getContext());
    tv.setText(entrustKind);
  }

  /**
   * 显示买卖方向
   * @param tradeDataOneKind
   * @param mContext
   * @return
   */
  public static CharSequence getTradeDirection(JSONObject tradeDataOneKind,Context mContext) {
    // Key "112" decides buy or sell, and key "117" supplies the open or close suffix.
    String entrustPrototype = tradeDataOneKind.getAsString("112");
    String entrustDirection = tradeDataOneKind.getAsString("117");
    String entrustAttribute = getTransactionType(entrustDirection);

    boolean isBuy = true;
    String entrustKind;
    // Only "0" means buy; any other value, including a missing key, is treated as sell.
    if (String.valueOf('0').equalsIgnoreCase(entrustPrototype)) {
      entrustKind = "买";
      isBuy = true;
    } else {
      entrustKind = "卖";
      isBuy = false;
    }
    PbThemeManager mThemeManager = PbThemeManager.getInstance();
    // Buy uses the theme's up colour and sell its down colour.
    int entrustKindColor = isBuy ? mThemeManager.getUpColor()
        : mThemeManager.getDownColor();

    // For a standard login the suffix is appended: "112"="0" and "117"="1" give "买平". Under a WP
    // login the text becomes "买入" or "卖出" and the suffix is dropped.
    if (!PbGlobalData.getInstance().isWPLogin()) {
      //非外盘用户
      entrustKind += entrustAttribute;
    } else {
      if (isBuy) {
        entrustKind = "买入";
      } else {
        entrustKind = "卖出";
      }
    }

    SpannableString ss = new SpannableString(entrustKind);
    // The colour span covers the whole text.
    ss.setSpan(new ForegroundColorSpan(entrustKindColor), 0, ss.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return ss;
  }

  /**
   * 显示买卖方向
   * @param tradeDataOneKind
   * @return
   */
  public static String getTradeDirection(JSONObject tradeDataOneKind) {
    // Plain-text version of the overload above: same keys and same rules, but no colour.
    String entrustPrototype = tradeDataOneKind.getAsString("112");
    String entrustDirection = tradeDataOneKind.getAsString("117");
    String entrustAttribute = getTransactionType(entrustDirection);
    String entrustKind = "";

    if (String.valueOf('0').equalsIgnoreCase(entrustPrototype)) {
      entrustKind = "买";
    } else {
      entrustKind = "卖";
    }

    if (!PbGlobalData.getInstance().isWPLogin()) {
      //非外盘用户
      entrustKind += entrustAttribute;
    } else {
      // Appending "入" or "出" gives the same words as the Context overload under a WP login.
      if (String.valueOf('0').equalsIgnoreCase(entrustPrototype)) {
        entrustKind += "入";
      } else {
        entrustKind += "出";
      }
    }

    return entrustKind;
  }

  /**
   * 获取买卖的颜色
   * @param tradeDataOneKind
   * @return
   */
  public static int getTradeDirectionColor(JSONObject tradeDataOneKind) {
    // The colour depends only on key "112": "0" gives the up colour, anything else the down
    // colour.
    String entrustPrototype = tradeDataOneKind.getAsString("112");
    int entrustKindColor = 0;
    if (String.valueOf('0').equalsIgnoreCase(entrustPrototype)) {
      entrustKindColor = PbThemeManager.getInstance().getUpColor();
    } else {
      entrustKindColor = PbThemeManager.getInstance().getDownColor();
    }

    return entrustKindColor;
  }

  /**
   * Writes the direction text into stringBuilder and returns its colour, combining the text and
   * colour overloads.
   */
  public static int getTradeDirection(JSONObject tradeDataOneKind, StringBuilder stringBuilder) {
    if (null == stringBuilder) {
      // Returns -1 without reading the record when there is no builder to fill.
      return -1;
    }
    int entrustKindColor = 0;
    String entrustPrototype = tradeDataOneKind.getAsString("112");
    String entrustDirection = tradeDataOneKind.getAsString("117");
    String entrustAttribute = getTransactionType(entrustDirection);

    boolean isBuy = true;
    String entrustKind;
    if (String.valueOf('0').equalsIgnoreCase(entrustPrototype)) {
      entrustKind = "买";
      isBuy = true;
    } else {
      entrustKind = "卖";
      isBuy = false;
    }
    PbThemeManager mThemeManager = PbThemeManager.getInstance();
    entrustKindColor = isBuy ? mThemeManager.getUpColor()
        : mThemeManager.getDownColor();

    if (!PbGlobalData.getInstance().isWPLogin()) {
      //非外盘用户
      entrustKind += entrustAttribute;
    } else {
      if (isBuy) {
        entrustKind += "入";
      } else {
        entrustKind += "出";
      }
    }

    // The text is appended, so anything already in the builder stays in front of it.
    stringBuilder.append(entrustKind);
    return entrustKindColor;
  }

  /**
   * 根据市场id和code返回小数位
   * @param hqStockMarket
   * @param hqStockCode
   * @return
   */
  public static int getMarketReservedDecimal(int hqStockMarket, String hqStockCode) {
    // -1 means unknown: a negative market, an empty code or a missing name table entry all leave
    // it unchanged.
    int priceDecimal = -1;
    if (hqStockMarket >= 0 && !TextUtils.isEmpty(hqStockCode)) {
      PbNameTableItem nameTableItem = PbHQDataManager.getInstance()
          .getNameTableItem((short) hqStockMarket, hqStockCode);
      if (nameTableItem != null) {
        priceDecimal = nameTableItem.PriceDecimal;
      }
    }
    return priceDecimal;
  }

  /**
   * 订单委托价格显示
   * @param tradeDataOneKind
   * @param PriceDecimal
   * @return
   */
  public static String getPrice(JSONObject tradeDataOneKind, int PriceDecimal) {
    if (tradeDataOneKind == null) {
      return "--";
    }

    // "--" is shown when the record is null or has no usable price under key "129".
    String price = "--";
    String type = tradeDataOneKind.getAsString("40");
    String strPrice = tradeDataOneKind.getAsString("129");

    // The price text is passed through PbSTD.subZeroAndDot before it is shown.
    strPrice = PbSTD.subZeroAndDot(strPrice);
    if (!TextUtils.isEmpty(strPrice)) {
      price = strPrice;
    }

    // Without a price type under key "40", the bare price is returned with no suffix.
    if (TextUtils.isEmpty(type)) {
      return price;
    }

    String timeCondition = tradeDataOneKind.getAsString("41");
    String volCondition = tradeDataOneKind.getAsString("42");

    //限价单
    if (type.equalsIgnoreCase(String.valueOf('2'))) {

      boolean isIOC = false;
      // Key "41" holds the time condition and "42" the volume condition. Each is compared as text
      // against PbJYDefine constants.
      if (String.valueOf(PbJYDefine.POBO_TRADE_TC_IOC).equalsIgnoreCase(
          timeCondition)) {
        isIOC = true;
      }

      boolean isFOK = false;
      if (String.valueOf(PbJYDefine.POBO_TRADE_VC_CV).equalsIgnoreCase(
          volCondition)) {
        isFOK = true;
      }

      // IOC combined with the CV volume condition is labelled FOK; for example, a price of 3500
      // gives "3500 FOK". IOC combined with AV is labelled FAK. Any other combination adds no
      // suffix.
      if (isIOC && isFOK) {
        price += " FOK";
      } else {
        boolean isFAK = false;
        if (String.valueOf(PbJYDefine.POBO_TRADE_VC_AV).equalsIgnoreCase(
            volCondition)) {
          isFAK = true;
        }

        if (isIOC && isFAK) {
          price += " FAK";
        }
      }

    } else {
      //市价单
      price = "市价";
    }

    return price;
  }

  /**
   * 去掉小数部分，保留整数
   * @param value
   * @return
   */
  public static String roundDecimal(String value) {
    // Null, empty or non-numeric text gives "--".
    if (TextUtils.isEmpty(value) || !isNumeric(value)) {
      return "--";
    }

    // Cuts off the fraction without rounding: "12.99" gives "12" and "-3.7" gives "-3".
    if (value.indexOf(".") > 0) {
      value = value.split("\\.")[0];
    }
    return value;
  }

  /******************************** 计算盈利-start ***************************************************************/
  /**
   * 通过开仓价和最新价，方向，合约数量及该单个品种的乘数计算出盈利
   * 公式：
   * 买入 盈利 = （持仓均价-现价）x 持仓数量 * 乘数
   * 卖出 盈利 = （现价-持仓均价）x 持仓数量 * 乘数
   * @param isBuyorSell
   * @param openPrice
   * @param newPrice
   * @param deal
   * @param mHQStockContractMultiplier
   * @return
   */
  public static String calFloatingGain(boolean isBuyorSell, String openPrice, String newPrice,
                                       String deal, String mHQStockContractMultiplier) {
    // Any unparsable argument, null included, makes a BigDecimal constructor throw; the catch then
    // returns "--".
    try {
      BigDecimal openBigDecimal = new BigDecimal(openPrice);
      BigDecimal newBigDecimal = new BigDecimal(newPrice);
      BigDecimal dealBigDecimal = new BigDecimal(deal);
      BigDecimal contractMultiplier = new BigDecimal(mHQStockContractMultiplier);
      BigDecimal floatingGainBigDecimal;
      // When isBuyorSell is true, the difference is open minus new. For example: open 100, new 98,
      // deal 2, multiplier 10 gives (100-98)*2*10 = "40".
      if (isBuyorSell) {
        floatingGainBigDecimal = openBigDecimal.subtract(newBigDecimal);
      } else {
        floatingGainBigDecimal = newBigDecimal.subtract(openBigDecimal);
      }
      BigDecimal result = floatingGainBigDecimal.multiply(dealBigDecimal);
      // toPlainString avoids exponent notation for very large or very small results.
      return result.multiply(contractMultiplier).toPlainString();
    }catch (Exception e){
      return "--";
    }
  }

  /**
   * 计算盈利价差
   * 买入 盈利价差 = 持仓均价-最新价
   * 卖出 盈利价差 = 最新价-持仓均价
   * @param isBuy         是否是买单
   * @param openPrice     持仓均价
   * @param newPrice      最新价
   */
  public static String calYingLiJiaCha(boolean isBuy, String openPrice, String newPrice) {
    // A latest price that parses to zero gives "--" before any arithmetic is done.
    if (PbSTD.StringToValue(newPrice) == 0.0f) {
      return "--";
    }
    String yingLiJiaChaStr = "--";
    try {
      BigDecimal openBigDecimal = new BigDecimal(openPrice);
      BigDecimal newBigDecimal = new BigDecimal(newPrice);
      BigDecimal yingLiJiaCha;
      if (isBuy) {
        yingLiJiaCha = openBigDecimal.subtract(newBigDecimal);
      } else {
        // Sell case: open 10.5 and new 11 give "0.5".
        yingLiJiaCha = newBigDecimal.subtract(openBigDecimal);
      }
      yingLiJiaChaStr = yingLiJiaCha.toPlainString();
    } catch (Exception e) {
    }
    return yingLiJiaChaStr;
  }

  /******************************** 计算盈利-end *****************************************************************/
  /**
   * 计算浮动盈亏比例
   * @param fcykffb 浮动盈亏
   * @param hyje    合约金额
   * @return
   */
  public static String calFYBL(String fcykffb, String hyje) {

    String result = "--";
    try {
      BigDecimal fcykffbBigDecimal = new BigDecimal(fcykffb);
      BigDecimal hyjeBigDecimal = new BigDecimal(hyje);

      // Only the amount's magnitude is used, so the sign of the result follows the profit alone.
      hyjeBigDecimal = hyjeBigDecimal.abs();

      // The ratio is kept to 5 decimal places with half-down rounding. A zero amount throws
      // ArithmeticException, and the catch then returns "--".
      BigDecimal ratio = fcykffbBigDecimal.divide(hyjeBigDecimal, 5, BigDecimal.ROUND_HALF_DOWN);

      // Converted to a percentage with two decimals: a profit of 150 on an amount of -3000 gives
      // 0.05000, which is shown as "5.00%".
      result = String.format("%.2f%s", ratio.doubleValue() * 100,"%");

    } catch (Exception e) {
      return result;
    }
    return result;
  }

  /**
   * 计算市值
   * 持仓市值 = 方向 * 均价 * 持仓数量 * 乘数
   * 买入方向为1，卖出为-1
   * @param isBuy
   * @param openPrice
   * @param deal
   * @param mHQStockContractMultiplier
   */
  public static double calShiZhi(boolean isBuy,
                                 String openPrice, int deal, String mHQStockContractMultiplier) {
    // Uses double arithmetic, not BigDecimal; the multiplier is read as an int through
    // PbSTD.StringToInt.
    double stockOpenPrice = PbSTD.StringToDouble(openPrice);
    double dealBigDecimal = deal;
    double contractMultiplier = PbSTD.StringToInt(mHQStockContractMultiplier);
    // Example: a buy with open "10.5", deal 3 and multiplier "100" gives 3150.0. The same position
    // as a sell gives -3150.0.
    double result = stockOpenPrice * dealBigDecimal * contractMultiplier * (isBuy ? 1 : -1);
    return result;
  }

  /**
   * 计算盈利率
   * 买入 盈利率 = （持仓均价-现价）/ 现价 * 100%
   * 卖出 盈利率 = （现价-持仓均价）/ 现价 * 100%
   * @param isBuyorSell
   * @param openPrice
   * @param newPrice
   * @return 百分号前的数
   */
  public static String calFloatingGainPercent(boolean isBuyorSell,String openPrice, String newPrice) {
    // There is no try block here: null or non-numeric prices make the BigDecimal constructor throw
    // to the caller.
    BigDecimal newPriceBigDecimal = new BigDecimal(newPrice);
    // A zero latest price returns "-" so that the division below never divides by zero.
    if (newPriceBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
      return "-";
    }

    BigDecimal openBigDecimal = new BigDecimal(openPrice);
    BigDecimal floatingGainBigDecimal;
    if (isBuyorSell) {
      floatingGainBigDecimal = openBigDecimal.subtract(newPriceBigDecimal);
    } else {
      floatingGainBigDecimal = newPriceBigDecimal.subtract(openBigDecimal);
    }
    // Multiplying by 100 before dividing keeps two percentage decimals. A buy with open 110 and
    // new 100 gives 10*100/100 = "10.00", rounded half-up.
    BigDecimal result = floatingGainBigDecimal.multiply(new BigDecimal(100));
    return result.divide(newPriceBigDecimal, 2, BigDecimal.ROUND_HALF_UP)
        .toPlainString();
  }

  /**
   * 计算盈利金额
   * 买入 盈利 = （持仓均价-现价）x 持仓数量 x 乘数
   * 卖出 盈利 = （现价-持仓均价）x 持仓数量 x 乘数
   * @param isBuyorSell
   * @param openPrice
   * @param newPrice
   * @return
   */
  public static String calFloatingGain(boolean isBuyorSell, String openPrice,
                                       String newPrice, int deal, String mHQStockContractMultiplier) {
    // All three strings must pass PbViewTools.isNumeric; otherwise the method returns "--". deal
    // is already an int, so it needs no check.
    if (PbViewTools.isNumeric(openPrice) && PbViewTools.isNumeric(newPrice) && PbViewTools.isNumeric(mHQStockContractMultiplier)) {
      BigDecimal openBigDecimal = new BigDecimal(openPrice);
      BigDecimal newPriceBigDecimal = new BigDecimal(newPrice);
      BigDecimal dealBigDecimal = new BigDecimal(deal);
      BigDecimal contractMultiplier = new BigDecimal(
          mHQStockContractMultiplier);
      // Same formula as the String-deal overload, but the input is validated up front rather than
      // caught.
      BigDecimal floatingGainBigDecimal = isBuyorSell?openBigDecimal.subtract(newPriceBigDecimal):newPriceBigDecimal.subtract(openBigDecimal);
      return floatingGainBigDecimal.multiply(dealBigDecimal)
          .multiply(contractMultiplier).toPlainString();
    }
    return "--";
  }

  /**
   * 判断当前价格是否是最小价格的整数倍
   * 如果minStep为0或empty则返回true
   * @param strPrice 当前价格字符串
   * @param minStep  最小价格字符串
   * @return 当前价格是否为最小价格的整数倍
   */
  public static boolean isPriceMatchMinPriceStep(String strPrice, String minStep) {
    // A missing price never matches; a missing step matches anything.
    if (TextUtils.isEmpty(strPrice)) {
      return false;
    }

    if (TextUtils.isEmpty(minStep)) {
      return true;
    }

    //移除数字后面多余的0和小数点，如果有的话
    strPrice = PbSTD.subZeroAndDot(strPrice);
    minStep = PbSTD.subZeroAndDot(minStep);

    //价格步长限制、价格小数点位数
    int indexOfPriceDecimal = strPrice.indexOf(".");
    int indexOfStepDecimal = minStep.indexOf(".");
    int currentPriceReservedDecimal = 0;
    int minStepReservedDecimal = 0;

    if (indexOfPriceDecimal >= 0) {
      currentPriceReservedDecimal = strPrice.length() - indexOfPriceDecimal - 1;
    }
    if (indexOfStepDecimal >= 0) {
      minStepReservedDecimal = minStep.length() - indexOfStepDecimal - 1;
    }
    int maxReservedNumber = 0;
    // For example, price "3.125" with step "0.05" has 3 decimals against 2, so it fails
    // immediately.
    if (currentPriceReservedDecimal > minStepReservedDecimal) {
      //1.当前价格保留小数位大于最小价格单位的小数位，则当前价格肯定不是最小价格单位的倍数
      return false;
    } else {
      //2.当前价格小数位小于等于最小价格单位小数位，则需要判断当前价格是否是最小价格单位的倍数
      maxReservedNumber = Math.max(currentPriceReservedDecimal, minStepReservedDecimal);
      if (maxReservedNumber > 0) {
        //maxReservedNumber为最大保留位数，将字符串按照最大保留位数，全部变成整型
        long intCurrentPrice = (long) (PbSTD.StringToValue(strPrice) * Math.pow(10,
            maxReservedNumber) + 0.5);//四舍五入
        long intMinStep = (long) (PbSTD.StringToValue(minStep) * Math.pow(10, maxReservedNumber)
            + 0.5);//四舍五入
        // A step that scales to 0 is accepted, which also avoids a modulo by zero. Example: "3.25"
        // and "0.05" give 325 % 5 == 0, so the price matches.
        if (intMinStep == 0 || (intCurrentPrice % intMinStep == 0)) {
          return true;
        } else {
          return false;
        }
      } else {
        //价格和最小价格变成整形值
        long intCurrentPrice = PbSTD.StringToLong(strPrice);
        long intMinStep = PbSTD.StringToLong(minStep);
        if (intMinStep == 0 || intCurrentPrice % intMinStep == 0) {
          return true;
        } else {
          return false;
        }
      }
    }
  }

  /**
   * 根据价格类型，方向返回对应的委托错误信息
   * @param priceType
   * @param direction
   * @return
   */
  public static String getTradePriceErrorMsg(int priceType, char direction) {
    // This generic label is used for any price type not listed below.
    String typeStr = "正确的价格";
    switch (priceType) {
      case 0://对手价
        // Direction '1' names the best bid and '0' the best ask for the opponent price; the queue
        // price uses the reverse pairing.
        if (direction == '1') {
          typeStr = "对手价(买一)";
        } else if (direction == '0') {
          typeStr = "对手价(卖一)";
        } else {
          typeStr = "对手价";
        }
        break;
      case 1://最新价
        typeStr = "最新价";
        break;
      case 30://停板价
        typeStr = "停板价";
        break;
      case 2://挂单价
        if (direction == '1') {
          typeStr = "挂单价(卖一)";
        } else if (direction == '0') {
          typeStr = "挂单价(买一)";
        } else {
          typeStr = "挂单价";
        }
        break;
      default:
        break;
    }
    // The chosen label is appended to a fixed failure prefix; for example, type 1 ends with "最新价".
    return "委托提交失败:缺少".concat(typeStr);
  }

  /**
   * 根据价格类型，是否超一、返回对应的字符描述
   * @param priceType
   * @param isOverOne
   * @return
   */
  public static String getTradePriceString(String priceSuffix, int priceType, boolean isOverOne) {
    // For an unknown price type, the caller's priceSuffix is returned unchanged.
    String priceString = priceSuffix;
    switch (priceType) {
      case 0://对手价
        if (isOverOne) {
          priceString = "对手价超一";
        } else {
          priceString = "对手价";
        }
        break;
      case 1://最新价
        if (isOverOne) {
          priceString = "最新价超一";
        } else {
          priceString = "最新价";
        }
        break;
      case 30://停板价
        // The limit price label ignores isOverOne.
        priceString = "停板价";
        break;
      case 2://挂单价
        if (isOverOne) {
          priceString = "挂单价超一";
        } else {
          priceString = "挂单价";
        }
        break;
      default:
        break;
    }
    return priceString;
  }

  /**
   * 账号安全显示处理
   * @param account
   * @return
   */
  public static String secrityAccount(String account) {
    // Delegates the masking entirely to PbSecurityUtils.
    return PbSecurityUtils.secrityAccount(account);
  }

  /**
   * 获取持仓中的期权请求行情，并返回期权数据列表
   */
  public static ArrayList<PbFutureOption> detailCCDataAndRequest() {
    PbLog.d("TradeMoney", "detailCCDataAndRequest start");
    ArrayList<PbFutureOption> futureOptionList = new ArrayList<>();
    // Returns null when there is no current trade data, no holdings object or no "data" array.
    // Null is also returned when no option position is found.
    PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();

    if (mTradeData == null) {
      return null;
    }

    //数据为空，退出函数
    JSONObject ccObject = mTradeData.GetHoldStock();
    if (ccObject == null) {
      return null;
    }

    JSONArray ccArray = (JSONArray) ccObject.get("data");
    if (ccArray == null) {
      return null;
    }
    ArrayList<PbCodeInfo> arrayListCodeInfo = new ArrayList<>();
    PbCodeInfo codeInfo;

    // Holdings are walked from last to first, so the returned list is in reverse holding order.
    for (int i = ccArray.size() - 1; i >= 0; i--) {
      JSONObject tmpObject = (JSONObject) ccArray.get(i);
      String tmpTradeStockCode = tmpObject.getAsString("63");
      String tmpTradeMarketNo = tmpObject.getAsString("54");
      if (mTradeData != null) {
        // Maps the trade market (key "54") and code (key "63") to a quote code; a position with no
        // mapping is skipped.
        codeInfo = mTradeData.getHQCodeInfoFromTrade(
            tmpTradeMarketNo, tmpTradeStockCode);
      } else {
        codeInfo = null;
      }

      if (codeInfo != null) {

        short hqMarket = codeInfo.MarketID;
        String hqStockCode = codeInfo.ContractID;
        PbNameTableItem nameItem =
            PbHQDataManager.getInstance().getNameTableItem(hqMarket, hqStockCode);
        // A missing name table entry leaves the group flag at 0 for the option tests below.
        short groupFlag = 0;
        if (nameItem != null) {
          groupFlag = nameItem.GroupFlag;
        }
        boolean stockQhQQ = PbDataTools.isStockQHQiQuan(hqMarket, groupFlag);
        boolean stockGzQQ = PbDataTools.isStockGZQiQuan(hqMarket, groupFlag);
        //期权
        if (stockQhQQ || stockGzQQ) {

          arrayListCodeInfo.add(codeInfo);

          int mssl = 1;
          // The contract multiplier comes from PbTradeData.getHYCS for this trade market and code.
          mssl = mTradeData.getHYCS(tmpTradeMarketNo, tmpTradeStockCode);

          PbFutureOption ff = new PbFutureOption();
          ff.setHqMarket(hqMarket);
          ff.setHqCode(hqStockCode);
          ff.setGroupFlag(groupFlag);
          ff.setMSSL(mssl);
          ff.setQHQQ(stockQhQQ);
          ff.setGZQQ(stockGzQQ);
          //BuySellID
          float tmpFloat = PbSTD.StringToValue(tmpObject.getAsString("112"));
          // The flag is true when key "112" parses to zero, the same value that getTradeDirection
          // treats as buy.
          ff.setMMBZ(tmpFloat == 0.0f);

          tmpFloat = PbSTD.StringToValue(tmpObject.getAsString("135"));
          //持仓量
          ff.setCcNum(PbSTD.IntToString((int) tmpFloat));
          tmpFloat = PbSTD.StringToValue(tmpObject.getAsString("137"));
          ff.setKyNum(PbSTD.IntToString((int) tmpFloat));
          futureOptionList.add(ff);
        }

      }
    }

    // One quote request covers every collected option code at once.
    if (arrayListCodeInfo.size() > 0) {
      //有期权持仓，发送行情查询请求
      PbLog.d("TradeMoney", "detailCCDataAndRequest requestQueryQuotation num="
          + arrayListCodeInfo.size());
      PbHQDataManager.getInstance().requestQueryQuotation(arrayListCodeInfo);
      return futureOptionList;
    } else {
      //没有期权持仓，用7129字段的值更新资金数据的1109字段
      JSONObject moneyObject = mTradeData.GetMoney();
      if (moneyObject != null) {
        JSONArray moneyArray = (JSONArray) moneyObject.get("data");
        if (moneyArray != null && moneyArray.size() > 0) {
          JSONObject tmpObject = (JSONObject) moneyArray.get(0);
          if (tmpObject != null) {
            tmpObject.put("1109", tmpObject.getAsString("7129"));
          }
        }

      }
      //将资金数据重新设置
      mTradeData.SetMoney(moneyObject);
    }
    return null;
  }

}
