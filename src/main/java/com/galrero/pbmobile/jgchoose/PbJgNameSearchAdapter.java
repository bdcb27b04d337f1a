/*
 * Backs a searchable list of PbJgChooseEntity items. The constructor copies a source list, and the
 * filter from getFilter matches each entity's name, or the initials of its pinyin list, against a
 * keyword. publishResults then replaces the shown result list and stores the keyword. getView
 * renders each result's name with the first case-sensitive occurrence of that keyword drawn in a
 * theme color. The result list starts empty, so no rows show until a filter run publishes matches.
 */
package com.galrero.pbmobile.jgchoose;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PbJgNameSearchAdapter extends BaseAdapter implements Filterable
{
    private static final String TAG = "PbJgNameSearchAdapter";

    /**
     * Full candidate set, copied once in the constructor. Filtering reads it and never changes it,
     * so later changes to the caller's list are not seen here.
     */
    private ArrayList<PbJgChooseEntity> mSourceList = new ArrayList<>();
    /**
     * Entries currently shown. It is cleared and refilled on each publishResults, and
     * getResultList returns this same live list.
     */
    private ArrayList<PbJgChooseEntity> mResultList;
    private FuzzySearchFilter mFilter;

    private LayoutInflater mInflater;


    /**
     * Keyword of the last published filter run, which getView uses to pick the highlighted span.
     * It stays null until the first publish with a non-null keyword.
     */
    private String mKeyWord;

    private class ContentViewHolder
    {
        TextView name;
    }

    private Context context;

    public PbJgNameSearchAdapter(Context context, ArrayList<PbJgChooseEntity> resultList)
    {
        mSourceList.addAll(resultList);
        mResultList = new ArrayList<>();

        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        synchronized (this)
        {
            ContentViewHolder holder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only for newly
            // inflated rows.
            if (convertView == null)
            {
                holder = new ContentViewHolder();
                convertView = mInflater.inflate(R.layout.pb_jg_name_search_listview_item, parent,
                        false);
                holder.name = (TextView) convertView.findViewById(R.id.pb_jg_name);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ContentViewHolder) convertView.getTag();
            }


            // Guards against a position past the end of the result list. Such a row keeps whatever
            // text the recycled view already had.
            if (position < mResultList.size())
            {
                PbJgChooseEntity contract = mResultList.get(position);
                if (contract != null)
                {
                    Spanned name = getSpanString(contract.getName(), mKeyWord);
                    // A null span means no highlight applies (empty or blank name, empty or blank
                    // keyword, or no exact match), so the plain name is shown.
                    if (null == name)
                    {
                        holder.name.setText(contract.getName());
                    }
                    else
                    {
                        holder.name.setText(name);
                    }
                }
                holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }

        }
        return convertView;
    }

    /**
     * Returns the name with a colored span over the first occurrence of keyword, or null. Matching
     * here is case-sensitive, so a name found by the filter through a different letter case or
     * through pinyin gets no highlight. Example: original "ABCD" with keyword "BC" gives start 1
     * and end 3, coloring "BC".
     */
    private Spanned getSpanString(String original, String keyword)
    {
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(keyword)
                || TextUtils.isEmpty(original.trim()))
        {
            return null;
        }

        Spanned ret = null;
        if (!TextUtils.isEmpty(keyword.trim()) && original.contains(keyword))
        {
            int start = original.indexOf(keyword);
            int end = start + keyword.length();

            Spannable word = new SpannableStringBuilder(original);
            ForegroundColorSpan span = new ForegroundColorSpan(
                    PbThemeManager.getInstance().getColorById("c_1_1"));
            word.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ret = word;
        }

        return ret;
    }

    public ArrayList<PbJgChooseEntity> getResultList()
    {
        return mResultList;
    }

    @Override
    public Filter getFilter()
    {
        if (mFilter == null)
        {
            mFilter = new FuzzySearchFilter();
        }

        return mFilter;
    }

    /**
     * performFiltering runs on the Filter's worker thread and publishResults on the UI thread,
     * which is where mResultList and mKeyWord are changed.
     */
    private class FuzzySearchFilter extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence keyword)
        {
            FilterResults results = new FilterResults();
            List<PbJgChooseEntity> contracts;
            // An empty or null keyword yields no results rather than the full list.
            if (TextUtils.isEmpty(keyword))
            {
                contracts = new ArrayList<>();
            }
            else
            {
                contracts = new ArrayList<>();
                for (PbJgChooseEntity contract : mSourceList)
                {
                    if (accept(keyword, contract.getName(), contract.getPingyinList()))
                    {
                        contracts.add(contract);
                    }
                }
            }

            results.values = contracts;
            results.count = contracts.size();

            return results;
        }


        @Override
        protected void publishResults(CharSequence keyword, FilterResults filterResults)
        {
            // A null keyword leaves the previous highlight keyword in place.
            if (keyword != null)
            {
                mKeyWord = keyword.toString();
            }

            if (mResultList == null)
            {
                mResultList = new ArrayList<>();
            }
            mResultList.clear();
            mResultList.addAll((ArrayList<PbJgChooseEntity>) filterResults.values);
            notifyDataSetChanged();
        }

        /**
         * Matches case-insensitively on the name first. Failing that, it builds a string from the
         * first letter of each non-empty pinyin entry and matches against that. Example: pinyins
         * ["zhong", "guo"] build "zg", so keyword "ZG" or "g" matches. Returns false when the list
         * is null, empty, or holds only empty entries.
         */
        public boolean accept(CharSequence keyword, String name, List<String> pinyins)
        {
            //名称
            if (name != null && name.toLowerCase().contains(keyword.toString().toLowerCase()))
            {
                return true;
            }
            //拼音
            if (pinyins != null && !pinyins.isEmpty())
            {
                StringBuilder pinyinString = null;
                Iterator<String> iterator = pinyins.iterator();
                while (iterator.hasNext())
                {
                    String pinyinTemp = iterator.next();
                    if (!TextUtils.isEmpty(pinyinTemp))
                    {
                        if (null == pinyinString)
                        {
                            pinyinString = new StringBuilder(pinyinTemp.substring(0, 1));
                        }
                        else
                        {
                            pinyinString.append(pinyinTemp.substring(0, 1));
                        }
                    }
                }
                if (pinyinString == null)
                {
                    return false;
                }
                return pinyinString.toString().toLowerCase()
                        .contains(keyword.toString().toLowerCase());
            }
            return false;
        }
    }
}
