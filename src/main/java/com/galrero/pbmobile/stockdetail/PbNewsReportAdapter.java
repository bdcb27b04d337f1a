/*
 * Binds a list of PbNews items to rows showing a headline and its publish time. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag, strips a bracketed prefix from each
 * title, and reapplies theme colors on every bind. The list is read directly on each call, so it
 * must be non-null, and any change to it needs a notifyDataSetChanged from the caller.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbNewsReportAdapter extends BaseAdapter {

    public List<PbNews> datas;

    public List<PbNews> getData() {
        return datas;
    }

    /**
     * Only swaps the reference; it does not notify the list view.
     */
    public void setData(List<PbNews> datas) {
        this.datas = datas;
    }

    private Context context;

    public PbNewsReportAdapter(Context context, List<PbNews> datas) {
        super();
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();

    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if ( null == convertView ) {
            holder = new ViewHolder();

            LayoutInflater inf = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            // Inflated with no parent, so the layout params on the XML root are not applied.
            convertView = inf.inflate( R.layout.pb_hq_detail_news_report_item, null );

            holder.mTitle = convertView.findViewById(R.id.news_report_head);
            holder.mDate = convertView.findViewById(R.id.news_report_date);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbNews news = datas.get(position);

        // A null item clears the row's text, so a recycled view does not keep the text of the item
        // it last showed.
        if ( null == news ) {
            holder.mTitle.setText( "" );
            holder.mDate.setText( "" );
            return convertView;
        }

        // Everything up to and including the first 〗 is dropped, or failing that the first 】; e.g.
        // "【要闻】金价上涨" becomes "金价上涨". A title containing 〗 never gets the 】 check.
        String title = news.Title;

        int Length = title.length();
        if ( title.contains( "〗" ) ) {
            int index = title.indexOf( "〗" ) + 1;
            if ( index <= Length ) {
                title = title.substring( index, Length );
            }
        }
        else if( title.contains( "】" ) ) {
            int index = title.indexOf( "】" ) + 1;
            if ( index <= Length ) {
                title = title.substring( index, Length );
            }
        }

        holder.mTitle.setText( title );
        holder.mDate.setText( news.getPubTime() );

        // Colors are set on every bind so recycled rows pick up the current theme.
        holder.mTitle.setTextColor( PbThemeManager.getInstance().getColorById( "c_1_6" ) );
        holder.mDate.setTextColor( PbThemeManager.getInstance().getColorById( "c_1_7" ) );
        holder.line_bottom.setBackgroundColor( PbThemeManager.getInstance().getColorById( "c_4_12" ) );
        convertView.setBackgroundColor( PbThemeManager.getInstance().getColorById( "c_4_1" ) );

        return convertView;
    }

    public static class ViewHolder {
        TextView mTitle;
        TextView mDate;
        View line_bottom;
    }
}
