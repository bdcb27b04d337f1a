/*
 * Backs a searchable contract list: a Filter narrows a source list of search items by the typed
 * keyword, and getView shows each match's name and code with the first keyword occurrence tinted.
 * Filtering runs in two steps: performFiltering builds a copy of the matches, then publishResults
 * stores the keyword in mKeyWord and refills mResultList, which getView reads. mResultList is the
 * list object handed in by the caller and is cleared and refilled in place, so the caller sees the
 * same contents. When exactly one match is published, a message is posted to the supplied Handler.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbNewSearchManager;

import java.util.ArrayList;

/**
 * Two lists are held by reference and neither is copied: mResultList is what the list view shows,
 * mSearchList is the full source the filter searches.
 */
public class PbQhContactNameSearchAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private static final String TAG = "PbQhContactNameSearchAdapter";
    private Context context;
    private ArrayList<PbStockSearchDataItem> mResultList;
    /**
     * Keyword of the last published filter; getSpanString tints it in names and codes, and it
     * stays null until a publish with a non-null constraint.
     */
    private String mKeyWord;
    private ArrayFilter mFilter;
    private ArrayList<PbStockSearchDataItem> mSearchList;
    private LayoutInflater inflater;
    private Handler mHandler;
    /**
     * Icon drawn over the " [main]" suffix for items whose main-contract flag is 1;
     * mZLHYDrawable_Ci is loaded and sized the same way.
     */
    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;

    public PbQhContactNameSearchAdapter(Context context,
                                        ArrayList<PbStockSearchDataItem> list,
                                        ArrayList<PbStockSearchDataItem> searchList,
                                        Handler handler) {
        mResultList = list;
        mSearchList = searchList;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mHandler = handler;

        // An ImageSpan needs the drawable's bounds set before it can draw; intrinsic size keeps
        // the icon at its natural dimensions.
        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());

        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());
    }

    @Override
    public int getCount() {
        // Row count follows the shown result list, not the source list.
        return mResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding holds the adapter's monitor; the filter's own synchronized blocks lock the
        // ArrayFilter instance instead.
        synchronized (this) {

            // 复用convertView
            ContentViewHolder viewHolder = null;
            // The holder is stored as the row's tag so recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                viewHolder = new ContentViewHolder();
                convertView = mInflater.inflate(R.layout.pb_qh_contract_name_search_listview_item, parent, false);
                viewHolder.FIELD_HQ_NAME_ANSI = (TextView) convertView.findViewById(R.id.pb_qh_contract_name_search_name);
                viewHolder.FIELD_HQ_CODE = (TextView) convertView.findViewById(R.id.pb_qh_contract_name_search_code);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContentViewHolder) convertView.getTag();
            }

            // A position past the current list size leaves a recycled row with its old text.
            if (position < mResultList.size()) {
                PbStockSearchDataItem item = mResultList.get(position);
                if (item != null) {
                    // A flag of 1 appends " [main]" to the name and covers it with the icon.
                    int zhlyFlag = PbDataTools.getStockZhlyFlag(item.market, item.code, item.groupFlag);

                    if (zhlyFlag == 1) {
                        SpannableStringBuilder spanableInfo = getSpanString(item.name, mKeyWord, " [main]");
                        if (spanableInfo == null) {
                            SpannableString spanString = new SpannableString(item.name + " [main]");
                            // The span runs from name length + 1 to name length + 7, the six
                            // characters of "[main]" after the space; for name "AB" the text is
                            // "AB [main]" and the icon covers indexes 3 to 8.
                            spanString.setSpan(new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE), item.name.length() + 1, item.name.length() + 6 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.FIELD_HQ_NAME_ANSI.setText(spanString);
                        } else {
                            // Same range as above; getSpanString appended the suffix after placing
                            // the keyword tint, so both spans sit on one text.
                            spanableInfo.setSpan(new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE), item.name.length() + 1, item.name.length() + 6 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.FIELD_HQ_NAME_ANSI.setText(spanableInfo);
                        }
                    } else if (zhlyFlag == 1) {
                        SpannableStringBuilder spanableInfo = getSpanString(item.name, mKeyWord, " [main]");
                        if (spanableInfo == null) {
                            SpannableString spanString = new SpannableString(item.name + " [main]");
                            spanString.setSpan(new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE), item.name.length() + 1, item.name.length() + 6 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.FIELD_HQ_NAME_ANSI.setText(spanString);
                        } else {
                            spanableInfo.setSpan(new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE), item.name.length() + 1, item.name.length() + 6 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            viewHolder.FIELD_HQ_NAME_ANSI.setText(spanableInfo);
                        }
                    } else {
                        // With no suffix, a null result means the keyword is absent and the plain
                        // name is shown.
                        SpannableStringBuilder str = getSpanString(item.name, mKeyWord, null);
                        if (str == null) {
                            viewHolder.FIELD_HQ_NAME_ANSI.setText(item.name);
                        } else {
                            viewHolder.FIELD_HQ_NAME_ANSI.setText(str);
                        }
                    }

                    String code;
                    // For these market kinds the raw code is shown; for other items a non-empty
                    // extcode takes precedence over code.
                    if (PbDataTools.isStockQiQuan(item.market) || PbDataTools.isStockZQ(item.market, item.groupFlag) || PbDataTools.isStockBKIndex(item.market, item.groupFlag) || PbDataTools.isStockIndex(item.market, item.groupFlag))
                    {
                        code = item.code;
                    }
                    else
                    {
                        if (item.extcode != null && !item.extcode.isEmpty())
                            code = item.extcode;
                        else
                            code = item.code;
                    }

                    // The keyword is tinted in the code column too, so a match on either field is
                    // visible.
                    SpannableStringBuilder codeSpanned = getSpanString(code, mKeyWord, null);
                    if (codeSpanned == null) {
                        viewHolder.FIELD_HQ_CODE.setText(code);
                    } else {
                        viewHolder.FIELD_HQ_CODE.setText(codeSpanned);
                    }
                }
                // Both columns get the theme colour on every bind; the keyword span overrides it
                // only over its own range.
                viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                viewHolder.FIELD_HQ_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }

            return convertView;
        }
    }

    /**
     * Returns null when either text is empty or blank or the keyword is not found, and callers
     * then fall back to plain text. Only the first occurrence is tinted: for "rb2405" and keyword
     * "24", start is 2 and the span covers indexes 2 to 3. The flag is appended after start is
     * computed, so the tint stays inside the original text.
     */
    private SpannableStringBuilder getSpanString(String string, String keyWord, String flag) {
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(string.trim())
                && !TextUtils.isEmpty(keyWord.trim()) && string.contains(keyWord)) {
            final int start = string.indexOf(keyWord);
            final int keyLength = keyWord.length();
            if (!TextUtils.isEmpty(flag)) {
                string += flag;
            }
            SpannableStringBuilder spanNeedInfo = new SpannableStringBuilder(string);
            spanNeedInfo.setSpan(
                    new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1")),
                    start, keyLength + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanNeedInfo;
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused for every later filter request.
        if (mFilter == null) {
            mFilter = new ArrayFilter(mResultList, mSearchList);
        }
        return mFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread; mSearchResultList carries matches from doSearch to performFiltering.
     */
    private class ArrayFilter extends android.widget.Filter {
        private ArrayList<PbStockSearchDataItem> mSearchResultList = new ArrayList<PbStockSearchDataItem>();
        private ArrayList<PbStockSearchDataItem> mSearchStockList;

        /**
         * Keeps only the stock list as the search source.
         */
        public ArrayFilter(ArrayList<PbStockSearchDataItem> list, ArrayList<PbStockSearchDataItem> stockList) {
            mSearchStockList = stockList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            PbLog.d(TAG, "performFiltering:prefix=" + prefix);
            FilterResults result = new FilterResults();
            // A null constraint yields null values, which publishResults treats as leaving the
            // shown list unchanged.
            if (prefix == null) {
                result.values = null;
                result.count = 0;
                return result;
            }

            String prefixString = prefix.toString();

            this.doSearch(prefixString);

            // The matches are copied so the published list does not share mSearchResultList, which
            // the next doSearch clears.
            synchronized (this) {
                ArrayList<PbStockSearchDataItem> contents = new ArrayList<PbStockSearchDataItem>();
                contents.addAll(mSearchResultList);
                result.values = contents;
                result.count = contents.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            PbLog.d(TAG, "publishResults:constraint=" + constraint);
            // mKeyWord is updated even when results are null, so later binds highlight the new
            // keyword.
            if (constraint != null) {
                mKeyWord = constraint.toString();
            }
            synchronized (this) {
                if (results.values != null) {
                    ArrayList<PbStockSearchDataItem> contents = (ArrayList<PbStockSearchDataItem>) results.values;
                    // Cleared and refilled in place because mResultList is the caller's list
                    // object and getView reads from it.
                    mResultList.clear();
                    for (int i = 0; i < contents.size(); i++) {
                        mResultList.add(contents.get(i));
                    }

                    // A single match sends message 100003 to the handler given to the constructor.
                    if (mResultList.size() == 1) {
                        mHandler.sendEmptyMessage(100003);
                    }
                }
            }
            // An empty list invalidates the data set; otherwise observers are told to rebind.
            if (mResultList.size() > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        /**
         * Rebuilds mSearchResultList: an empty keyword or null source leaves it empty, the
         * sentinel text returns the whole source, and any other keyword is searched by
         * PbNewSearchManager against the source list.
         */
        private void doSearch(String mkeyword) {
            mSearchResultList.clear();
            if (mkeyword.length() == 0) {
                notifyDataSetChanged();
                return;
            }
            if (mSearchStockList == null)
                return;
            try {
                if ("Usless Text For All Result{".equals(mkeyword)) {
                    mSearchResultList.addAll(mSearchStockList);
                } else {
                    ArrayList<PbStockSearchDataItem> mSearchResult = PbNewSearchManager.getInstance().getSearchResult(mkeyword, mSearchStockList);
                    mSearchResultList.addAll(mSearchResult);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches a row's two TextViews; set as the row view's tag in getView.
     */
    class ContentViewHolder {
        TextView FIELD_HQ_NAME_ANSI;
        TextView FIELD_HQ_CODE;

    }


}
