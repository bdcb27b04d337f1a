/*
 * Holds one indicator's settings: id, display name, type, default and user parameter lists, hint
 * lists, output ids and types, horizontal line values, decimal count and description. Equality
 * depends on IndexId alone. The id "EMPTY" is shown with the name "无指标". The static helpers map
 * between these two forms and tell whether an id can be set.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;

import java.util.List;

/**
 * 指标实体类
 */
public class PbIndexBean {
    /**
     * Output style codes as plain string constants; the default line code is "L".
     */
    public interface OUTPUT_TYPE {
        String DEFAULT_LINE = "L";
        String CIRCLEDOT = "CIRCLEDOT";
        String SLOPE = "SLOPE";
        String ZIG = "ZIG";
        String COLORSTICK = "COLORSTICK";
        String VOLSTICK = "VOLSTICK";
    }

    @Override
    public boolean equals(Object obj) {
        // Only IndexId is compared, so beans with the same id but different parameters are equal.
        // The other bean's IndexId is the receiver of equals, so it must not be null.
        if (obj == null || !(obj instanceof PbIndexBean)) {
            return false;
        }

        return ((PbIndexBean) obj).IndexId.equals(IndexId);
    }

    /**
     * 指标的类型：标题、K线主图、K线副图、K线形态
     */
    public static final int TYPE_TITLE = -1;
    /**
     * TYPE_TITLE is -1, so a title bean matches neither isMainIndicator nor isSubIndicator.
     */
    public static final int TYPE_MAIN_INDICATOR = 0;
    public static final int TYPE_SUB_INDICATOR = 1;
    public static final int TYPE_KLINE_FORM = 2;

    //指标类型
    public int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * A bean whose type was never set has type 0, so it counts as a main indicator.
     */
    public boolean isMainIndicator() {
        return type == TYPE_MAIN_INDICATOR;
    }

    public boolean isSubIndicator() {
        return type == TYPE_SUB_INDICATOR;
    }

    //指标ID
    public String IndexId;

    public void setIndexId(String indexId) {
        this.IndexId = indexId;
    }

    public String getIndexId() {
        return IndexId;
    }

    /**
     * Maps only the exact text "无指标" to "EMPTY". Any other name, including null, comes back
     * unchanged.
     */
    public static String getEnglishIndexIdByChinese(String indexName) {
        if ("无指标".equals(indexName)) {
            return "EMPTY";
        }
        return indexName;
    }

    /**
     * A non-empty IndexName wins. Otherwise IndexId is used, with "EMPTY" shown as "无指标".
     * indexBean must not be null.
     */
    public static String getIndexNameByIndexId(PbIndexBean indexBean) {
        if (!TextUtils.isEmpty(indexBean.IndexName)) {
            return indexBean.IndexName;
        }

        String indexName = indexBean.IndexId;
        if ("EMPTY".equals(indexName)) {
            indexName = "无指标";
        }

        return indexName;
    }

    /**
     * Uses the same rule as getIndexNameByIndexId on this bean. It returns null when IndexName is
     * empty and IndexId is null.
     */
    public String getIndexName() {
        if (!TextUtils.isEmpty(IndexName)) {
            return IndexName;
        }

        String indexName = IndexId;
        if ("EMPTY".equals(indexName)) {
            indexName = "无指标";
        }

        return indexName;
    }

    /**
     * Returns false only for "EMPTY"; null and every other id count as settable.
     */
    public static boolean isSetEnable(String indexId) {
        return !"EMPTY".equals(indexId);
    }

    //默认参数
    public List<String> DefaultParams;

    public void setDefaultParams(List<String> defaultParams) {
        this.DefaultParams = defaultParams;
    }

    public List<String> getDefaultParams() {
        return DefaultParams;
    }

    //参数
    public List<String> UserParams;

    public void setUserParams(List<String> userParams) {
        this.UserParams = userParams;
    }

    public List<String> getUserParams() {
        return UserParams;
    }

    public List<String> PrevHint;

    public void setPrevHint(List<String> prevHint) {
        this.PrevHint = prevHint;
    }

    public List<String> getPrevHint() {
        return PrevHint;
    }

    public List<String> NextHint;

    public void setNextHint(List<String> nextHint) {
        this.NextHint = nextHint;
    }

    public List<String> getNextHint() {
        return NextHint;
    }

    //输出线id
    public List<String> OutputId;

    public void setOutputId(List<String> outputId) {
        this.OutputId = outputId;
    }

    public List<String> getOutputId() {
        return OutputId;
    }

    //输出类型
    public List<String> OutputType;

    public void setOutputType(List<String> outputType) {
        this.OutputType = outputType;
    }

    public List<String> getOutputType() {
        return OutputType;
    }

    //指标线
    public List<String> HorizontalLines;

    public void setHorizontalLines(List<String> horizontalLines) {
        this.HorizontalLines = horizontalLines;
    }

    public List<String> getHorizontalLines() {
        return HorizontalLines;
    }

    /**
     * Parses each string with PbSTD.StringToDouble into a new array in list order. A null list
     * gives an empty array, never null.
     */
    public double[] getHorizontalLinesArray() {
        if (HorizontalLines == null) {
            return new double[0];
        }

        double[] horizontalLines = new double[HorizontalLines.size()];
        for (int i = 0; i < HorizontalLines.size(); i++) {
            horizontalLines[i] = PbSTD.StringToDouble(HorizontalLines.get(i));
        }

        return horizontalLines;
    }

    //指标名称
    public String IndexName;

    //指标保留的小数
    public int decimal;

    //指标描述
    public String description = "";

    @Override
    public String toString() {
        // Lists every instance field, with IndexId, IndexName and description wrapped in single
        // quotes.
        return "PbIndexBean{" +
                "IndexId='" + IndexId + '\'' +
                ", DefaultParams=" + DefaultParams +
                ", UserParams=" + UserParams +
                ", PrevHint=" + PrevHint +
                ", NextHint=" + NextHint +
                ", OutputId=" + OutputId +
                ", OutputType=" + OutputType +
                ", HorizontalLines=" + HorizontalLines +
                ", IndexName='" + IndexName + '\'' +
                ", decimal=" + decimal +
                ", description='" + description + '\'' +
                ", type=" + type +
                '}';
    }
}
