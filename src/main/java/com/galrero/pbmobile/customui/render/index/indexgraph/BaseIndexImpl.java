/*
 * Provides the shared behaviour of the technical-indicator renderers, built around a PbIndexBean
 * whose UserParams and OutputId drive title text, parameter digests, period offsets and Y-axis
 * labels. The no-argument constructor looks the bean up by the id a subclass returns. Overloads
 * that take a PbStockRecord pass the record's PriceDecimal and PriceRate to protected overloads,
 * and subclasses override those overloads to force their own scale. A title is built as the index
 * name, then a "(p1,p2)" parameter digest, then one "key: value" string per output series at the
 * requested bar. The default drawing and data methods return empty results.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseIndexImpl implements IndexDrawInterface
{
    static final int MAX_MA_LINE = 8;
    /**
     * Returned whenever there is no bean or no parameter list to describe.
     */
    static final String EMPTY_TITLE_DIGEST = "";
    /**
     * Marks a placeholder in an output id; the single digit after it is a 1-based user-parameter
     * number, as in "MA%2".
     */
    private static final String token = "%";
    /**
     * When true, getUserParams returns an empty array, so subclasses that compute from it produce
     * no data for an overlay instance.
     */
    protected boolean isOverlay;
    /**
     * Can be null if the manager lookup finds nothing; getFormattedOutputs and
     * getPlaceHoldingParam dereference it without a check, so it must be set before titles are
     * built.
     */
    PbIndexBean index;
    /**
     * 指标结果转化下的转化倍数
     */
    protected long iRate = 10000;
    public BaseIndexImpl()
    {
        // Runs inside the superclass constructor, before subclass field initializers, so
        // getIndexID must return a value that does not depend on instance state.
        index = PbIndexManager.getInstance().getIndexByID(getIndexID());
    }

    public BaseIndexImpl(PbIndexBean pbIndex) {
        index = pbIndex;
    }

    public PbIndexBean getBean()
    {
        return index;
    }

    public void setBean(PbIndexBean pbIndexBean)
    {
        index = pbIndexBean;
    }

    protected String getLogTag()
    {
        return this.getClass().getSimpleName();
    }

    abstract String getIndexID();

    @Override
    public void onDrawIndex(Canvas canvas, Paint paint, DrawStep step)
    {

    }

    @Override
    public double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas)
    {
        return new double[0][];
    }

    /**
     * Falls back to two decimals when no bean is attached.
     */
    protected int getDecimal()
    {
        if (getBean() != null)
        {
            return getBean().decimal;
        }
        return 2;
    }


    protected void setRate(long iRate){
        this.iRate = iRate;
    }

    public long getRate(){
        return iRate;
    }

    @Override
    public List<String> getTitles(double[][] indexData, int index, PbStockRecord record)
    {
        // Forwards to the protected overload that subclasses override to pass their fixed rate and
        // decimal instead of the stock's.
        return getTitles(indexData, index, record.PriceDecimal, record.PriceRate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] extraInfo, int firstVisableItemIndex, PbStockRecord currRecord)
    {
        return getFormatTitleStrings(extraInfo, firstVisableItemIndex, currRecord.PriceDecimal, currRecord.PriceRate);
    }

    @Override
    public String getTitleDigestParams()
    {
        // For UserParams ["14","3"] the loop builds "(14,3)", and a single item gives "(14)"; an
        // empty list leaves the builder empty and returns "".
        if (index!=null && index.UserParams != null)
        {
            List<String> userParams = index.UserParams;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < userParams.size(); i++) {
                String item = userParams.get(i);
                if (i == 0) {
                    builder.append("(");
                }

                if (i == userParams.size() - 1) {
                    builder.append(item);
                    builder.append(")");
                } else {
                    builder.append(item).append(",");
                }
            }
            return builder.toString();
        }
        return EMPTY_TITLE_DIGEST;
    }

    public String[] getOutPutIds(){
        if(index!=null && index.OutputId!=null){
            String[] outPutArr = new String[index.OutputId.size()];
            return index.OutputId.toArray(outPutArr);
        }
        return  new String[0];
    }

    /**
     * Turns each period into the bar index where a window of that length first fills, which is n-1
     * floored at zero; for example "20" gives 19. Slots beyond the parameter list stay 0, and
     * every slot is 0 when there is no bean.
     */
    @Override
    public int[] getPeriodParams(int length)
    {
        int[] periods = new int[length];

        if (index != null && index.UserParams != null)
        {
            for (int j = 0; j < length; j++)
            {
                if (j < index.UserParams.size())
                {
                    periods[j] = Math.max(PbSTD.StringToInt(index.UserParams.get(j)) - 1, 0);
                }
                else
                {
                    periods[j] = 0;
                }
            }
        }

        return periods;
    }


    @Override
    public Pair<Pair<Double,Double>,Double> getRangeValue(){
        // Null means the subclass sets no fixed value range; DDIIndex overrides this.
        return  null;
    }

    @Override
    public String[] getYCoordinates(double lower, double upper, PbStockRecord currRecord)
    {
        return getYCoordinates(lower, upper, currRecord.PriceDecimal, currRecord.PriceRate);
    }

    @Override
    public Object getExtraInfo() {
        return null;
    }

    /**
     * Element 0 is the name digest and element 1 is the parameter digest; the series values follow
     * from element 2 onward.
     */
    protected List<String> getTitles(double[][] dataArr, int index, int decimal, int priceRate) {
        List<String> titles = new ArrayList<>();
        titles.add(getTitleDigest());
        titles.add(getTitleDigestParams());
        titles.addAll(getFormatTitleStrings(dataArr, index, decimal, priceRate));
        return titles;
    }

    /**
     * Pairs the i-th formatted output name with the i-th series, stopping at whichever list is
     * shorter. A series too short to reach the bar index is skipped, and an empty name yields only
     * the bare value.
     */
    protected List<String> getFormatTitleStrings(double[][] dataArr, int index, int decimal, int priceRate) {
        List<String> res = new ArrayList<>();
        List<String> formattedOutputs = getFormattedOutputs();
        int len = Math.min(formattedOutputs.size(), dataArr.length);
        for (int i = 0; i < len; i++) {
            if (index < dataArr[i].length) {
                String keyTitle = formattedOutputs.get(i);
                String valueTitle = formatString(dataArr[i][index], decimal, priceRate);
                res.add(TextUtils.isEmpty(keyTitle) ? valueTitle : (keyTitle + ": " + valueTitle));
            }
        }
        return res;
    }

    /**
     * Ids without the placeholder are kept as they are, and placeholder ids are resolved; for
     * UserParams ["5","10"], "MA%2" becomes "MA10". An id that resolves to empty is dropped, so
     * the result can be shorter than OutputId.
     */
    public List<String> getFormattedOutputs(){
        List<String> res = new ArrayList<>();
        if(index.OutputId!=null){
            for (String str : index.OutputId) {
                if(str.contains(token)){
                    String holdingCheck = getPlaceHoldingParam(str, token);
                    if(!TextUtils.isEmpty(holdingCheck)){
                        res.add(holdingCheck);
                    }
                }else{
                    res.add(str);
                }
            }
        }
        return res;
    }

    private String getPlaceHoldingParam(String src, String token){
        if(src==null || src.isEmpty()) {
            return "";
        }

        // Only the first token counts, and only the one character after it is read as the
        // parameter number.
        int idx = src.indexOf(token);
        if( -1 == idx ){
            return src;
        }else{
            int start = idx+1;
            int end = idx+2;
            String subStr = src.substring(start, end);
            try{
                int strIdx = Integer.valueOf(subStr);
                // If the number points past the end of the parameter list, the raw id is returned
                // unchanged.
                if(index.UserParams ==null || index.UserParams.size()<strIdx){
                    return src;
                }else if(PbSTD.StringToInt(index.UserParams.get(strIdx - 1))==0) {
                    return "";
                }else{
                    // String.replace substitutes every occurrence of the same "%n" marker, not
                    // just the first.
                    String res = src.replace(token+subStr, index.UserParams.get(strIdx - 1));
                    return  res;
                }
            }catch (NumberFormatException e){
                return src;
            }
        }
    }

    /**
     * Divides the stored integer value by priceRate, treating a rate of 0 as 10000, then formats
     * it to between zero and five decimals; any other decimal count falls back to two. For
     * example, value 123456 at rate 10000 with decimal 2 gives "12.35".
     */
    protected String formatString(double value, int decimal, int priceRate)
    {
        priceRate = (priceRate == 0 ? 10000 : priceRate);
        double res = value / priceRate;
        if (decimal == 0)
        {
            // With zero decimals the value is rounded half up to a whole number instead of going
            // through String.format.
            long rValue = Math.round(res);
            return String.valueOf(rValue);
        }
        else if (decimal == 1)
        {
            return String.format("%.1f", res);
        }
        else if (decimal == 2)
        {
            return String.format("%.2f", res);
        }
        else if (decimal == 3)
        {
            return String.format("%.3f", res);
        }
        else if (decimal == 4)
        {
            return String.format("%.4f", res);
        }
        else if (decimal == 5)
        {
            return String.format("%.5f", res);
        }
        else
        {
            return String.format("%.2f", res);
        }
    }

    @Override
    public boolean drawZeroLine()
    {
        return false;
    }

    @Override
    public ArrayList<IndexDrawInterface> getOverlayIndex() {
        // A new empty list is returned on each call, so callers may modify it.
        return new ArrayList<>();
    }

    public String getTitleDigest(){
        // Returns empty when UserParams is null, even if a name is set.
        if(index==null || index.UserParams==null) {
            return EMPTY_TITLE_DIGEST;
        }
        // Prefers the display name and falls back to the raw id when the name is empty.
        if(!TextUtils.isEmpty(index.IndexName)) {
            return index.IndexName;
        }else{
            return index.IndexId;
        }

    }

    public int[] getUserParams(){
        if (index != null && index.UserParams != null && !isOverlay) {
            int[] userParams = new int[index.UserParams.size()];
            for (int i = 0; i < index.UserParams.size(); i++) {
                // StringToValue is cast to int, so any fractional part of a parameter is
                // truncated.
                userParams[i] = (int)PbSTD.StringToValue(index.UserParams.get(i));
            }
            return userParams;
        }
        return new int[0];
    }

    /**
     * @param lower    显示最小的值
     * @param upper    显示最大的值
     * @param decimal 小数位数
     * @param rate    转化倍数
     */
    protected String[] getYCoordinates(double lower, double upper, int decimal, int rate)
    {
        // Element 0 is the label for the bottom of the axis and element 1 the label for the top,
        // both formatted with formatString.
        String[] yCoordinates = new String[2];
        yCoordinates[0] = formatString(lower, decimal, rate);
        yCoordinates[1] = formatString(upper, decimal, rate);
        return yCoordinates;
    }

}
