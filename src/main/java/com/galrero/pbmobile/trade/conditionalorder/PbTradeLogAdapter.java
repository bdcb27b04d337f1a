/*
 * Feeds a RecyclerView with a day-grouped trade log. Each day is flattened into one date header
 * row followed by that day's records in reverse order. updateData replaces the whole list.
 * appendData merges one more day at the head or tail, first dropping any rows that already carry
 * that day's date so a reloaded day is not shown twice. getItemViewType tells header rows from
 * record rows by their marker subclass, and the two view holders render them. Record rows ask the
 * LoadMessageInterface callback for the loading state and the boundary dates when drawing their
 * progress line.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbkit.tradelog.PbLogDay;
import com.galrero.pbkit.tradelog.PbLogRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbProgressLineViewWithText;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Collections;

public class PbTradeLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Marker subclass that only has a date set; getItemViewType uses instanceof on it to recognise
     * a header row.
     */
    class PbLogDateOnly extends PbLogRecord{
        public PbLogDateOnly(){
            super();
        }
    }

    /**
     * The ordinals double as view type ints. LOG is 0, which matches the default from
     * RecyclerView.Adapter.getItemViewType, and DATE is 1.
     */
    public enum ITEM_TYPE
    {
        ITEM_TYPE_LOG,
        ITEM_TYPE_DATE
    }

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    protected LoadMessageInterface loadMessage;

    /**
     * Flattened rows in display order; day header rows and record rows share this one list.
     */
    private ArrayList<PbLogRecord> list;

    public PbTradeLogAdapter(Context context, LoadMessageInterface interf){
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        list = new ArrayList<>();

        loadMessage = interf;
    }

    //外部控制初始化/更新数据
    private void setList(PbLogDay input){
        if (list == null)
        {
            list = new ArrayList<>();
        }
        list.clear();
        if (input != null) {
            list.addAll(sortList(input, true));
        }
    }

    /**
     * 插入新数据
     *
     * @param input PbLogDay
     * @param isAddToHead boolean 是否加到列表头（true:加到列表头；false：加到列表尾部）
     */
    private void appendList(PbLogDay input,boolean isAddToHead){
        if (list == null)
        {
            list = new ArrayList<>();
        }

        if (input != null) {

            //列表中相同date的原有数据移除
            String date = input.date;
            // Matching on date also removes the day's old header row, because that marker carries
            // the same date as its records.
            list.removeIf(pbLogRecord -> pbLogRecord.date.equals(date));

            if (isAddToHead){
                // Inserting at index 0 keeps the new block in its own order, so a day built as
                // [header, r2, r1] is prepended intact above the existing rows.
                list.addAll(0, sortList(input, true));
            }
            else {
                list.addAll(sortList(input, true));
            }
        }
    }

    public String getFirstRecordDate()
    {
        // Returns an empty string, not null, when there are no rows.
        String tradeDate = "";
        if (list != null && list.size() > 0)
        {
            PbLogRecord recordTemp = list.get(0);
            tradeDate = recordTemp.date;
        }
        return tradeDate;
    }

    public String getLastRecordDate()
    {
        String tradeDate = "";
        if (list != null && list.size() > 0)
        {
            PbLogRecord recordTemp = list.get(list.size()-1);
            tradeDate = recordTemp.date;
        }
        return tradeDate;
    }

    /**
     * Copies the day's records, appends a header marker, then reverses the whole list so the
     * marker comes first. Example: records [r1, r2, r3] become [r1, r2, r3, date] and, after the
     * reverse, [date, r3, r2, r1].
     */
    private ArrayList<PbLogRecord> sortList(PbLogDay input, boolean needDateRecord){
        ArrayList<PbLogRecord> resultList = new ArrayList<>();

        if (input != null){
            if (input.recordList != null){
                resultList.addAll(input.recordList);
            }

            if (needDateRecord){
                PbLogDateOnly dateRecord = new PbLogDateOnly();
                dateRecord.date = input.date;

                resultList.add(dateRecord);
            }

            // The single reverse both lifts the header to the top and lists the records
            // last-to-first relative to input.recordList.
            Collections.reverse(resultList);
        }

        return resultList;
    }

    //刷新数据
    public void updateData(PbLogDay input){
        setList(input);
        // Refreshes the whole list, since every row may have been replaced.
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param input PbLogDay
     * @param isAddToHead boolean 是否加到列表头（true:加到列表头；false：加到列表尾部）
     */
    public void appendData(PbLogDay input, boolean isAddToHead){
        appendList(input, isAddToHead);
        notifyDataSetChanged();
    }

    /**
     *
     * @param firstPos first param is first visible position
     * @param lastPos second param is last visible position.
     * @param judgeCode returns the first visible record date if judge code is equal 1,
     *                  the last visible record date if judge code is equal 2, otherwise the middle one.
     * @return date string of visible view
     */
    public String getVisibleRecordDate(int firstPos, int lastPos, int judgeCode)
    {
        if ( list == null || list.size() == 0){
            return "";
        }
        // Negative positions are clamped to 0 before the range check.
        if (firstPos < 0){
            firstPos = 0;
        }

        if (lastPos < 0){
            lastPos = 0;
        }

        // An inverted or out-of-range span falls back to the first row's date instead of throwing.
        if (firstPos < 0 || firstPos > lastPos || lastPos >= getItemCount()) {
            PbLogRecord recordTemp = list.get(0);
            return recordTemp.date;
        }

        if (judgeCode == 1) {
            PbLogRecord recordTemp = list.get(firstPos);
            return recordTemp.date;
        } else if (judgeCode == 2) {
            PbLogRecord recordTemp = list.get(lastPos);
            return recordTemp.date;
        }

        // Middle index of the span; for example firstPos 3 and lastPos 8 give 3 + 5/2 = 5.
        final int mid = firstPos + (lastPos - firstPos) / 2;
        PbLogRecord recordTemp = list.get(mid);
        return recordTemp.date;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than LOG gets the date holder.
        if (viewType == ITEM_TYPE.ITEM_TYPE_LOG.ordinal()){
            holder = new ContentViewHolder(mLayoutInflater.inflate(R.layout.pb_my_logs_progress_item,parent,false));
        }
        else {
            holder = new DateViewHolder(mLayoutInflater.inflate(R.layout.pb_my_logs_date_item,parent,false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PbLogRecord data;
        data = list.get(position);

        // Position 1 is flagged as second because position 0 is the first day's header row. isLast
        // is true only for the final row.
        if (holder instanceof ContentViewHolder){
            ((ContentViewHolder) holder).setLogContent(position == 1, position == list.size() -1, data);
        }
        else if (holder instanceof DateViewHolder){
            ((DateViewHolder) holder).setLogDate(data, position);
        }
    }

    @Override
    public int getItemViewType(int position) {

        PbLogRecord recordData = list.get(position);
        if (recordData instanceof PbLogDateOnly){
            return ITEM_TYPE.ITEM_TYPE_DATE.ordinal();
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder{

        private final PbProgressLineViewWithText progressLine;

        public ContentViewHolder(View itemView) {
            super(itemView);

            progressLine = itemView.findViewById(R.id.pb_log_progress_dash_line);
        }

        /**
         * hasMore depends on the row. On the last row it is true unless the row's date equals
         * loadMessage.getFirstDate(). On the second row it is true unless the date equals
         * getLastDate(). On every other row it is false.
         */
        public void setLogContent(boolean isSecond, boolean isLast, PbLogRecord data){

            progressLine.setStyle(isSecond, isLast);
            progressLine.setLoading(loadMessage.isLoading());

            if (isLast) {
                progressLine.setHasMore(!(data.date).equals(loadMessage.getFirstDate()));
            }
            else if (isSecond) {
                progressLine.setHasMore(!(data.date).equals(loadMessage.getLastDate()));
            }
            else {
                progressLine.setHasMore(false);
            }

            if (data != null){
                progressLine.setTimeContent(data.time,data.content);
                progressLine.requestLayout();
            }
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder{

        private final TextView dateTv;

        public DateViewHolder(View itemView) {
            super(itemView);

            dateTv = itemView.findViewById(R.id.pb_log_date);
        }

        public void setLogDate(PbLogRecord data,int position){

            // Only header marker rows with a non-null date get text; for any other data the
            // TextView is left as it was.
            if (data instanceof PbLogDateOnly && data != null && ((PbLogDateOnly) data).date != null){
                String dateStr = PbViewTools.getChineseDate(((PbLogDateOnly) data).date) + "  " +
                        PbViewTools.getWeek(((PbLogDateOnly) data).date);

                dateTv.setText(dateStr);
            }
        }
    }

    /**
     * Supplied by the host and queried on every bind of a record row, so each row reflects the
     * loading state and dates at its bind time.
     */
    public interface LoadMessageInterface{
        boolean isLoading();
        String getFirstDate();
        String getLastDate();
    }
}
