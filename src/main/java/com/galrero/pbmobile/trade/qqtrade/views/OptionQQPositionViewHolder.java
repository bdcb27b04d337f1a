/*
 * Screen-level holder for the options position page, with a header GridView above a content list
 * inherited from the base holder, each driven by its own adapter. assignViews binds the grid after
 * the base views, themes everything and then calls setMoniCCView. Callers then attach the header
 * adapter and the position list adapter. filterCellName restyles cell names that contain a slash.
 */
package com.galrero.pbmobile.trade.qqtrade.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionPostionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.qqtrade.adpter.OptionQQPositionAdapter;
import com.galrero.pbmobile.trade.qqtrade.baseview.BaseQQOptionViewHolder;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class OptionQQPositionViewHolder<C extends Context> extends BaseQQOptionViewHolder<C>
{
    private GridView gvHeader;
    private OptionPostionHeaderAdapter mHeadAdapter;
    private OptionQQPositionAdapter mListadapter;

    public OptionQQPositionViewHolder(C context)
    {
        super(context);
    }

    public GridView getHeaderGridView()
    {
        return gvHeader;
    }

    @Override
    protected JSONArray getConfig()
    {
        return OptionListConfigs.getInstance().getPositionJson();
    }

    public void setAdapter(OptionPostionHeaderAdapter adapter)
    {
        mHeadAdapter = adapter;
        // Must run after assignViews, because gvHeader is set only there. The immediate notify
        // makes the grid redraw with the new adapter's data.
        gvHeader.setAdapter(adapter);
        mHeadAdapter.notifyDataSetChanged();
    }

    public void setAdapter(OptionQQPositionAdapter adapter)
    {
        mListadapter = adapter;
        // The list view comes from the base holder, and no notify is issued here.
        getContentList().setAdapter(mListadapter);
    }

    @Override
    protected void assignViews(View rootView)
    {
        super.assignViews(rootView);
        gvHeader = (GridView) findViewById(R.id.gv_position_header);

        initViewColors();
        setMoniCCView();
    }

    @Override
    public void initViewColors()
    {
        super.initViewColors();

        findViewById(R.id.ll_background_position).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        // The grid first gets c_4_1, but once gvHeader is bound the c_4_12 color below replaces
        // it, so after assignViews the grid ends up with c_4_12.
        findViewById(R.id.gv_position_header).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        if (gvHeader != null)
        {
            gvHeader.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        }
        // Adapters exist only after setAdapter. Notifying them on a theme refresh rebuilds their
        // visible rows so they are drawn again under the current theme.
        if (mHeadAdapter != null)
        {
            mHeadAdapter.notifyDataSetChanged();
        }
        if (mListadapter != null)
        {
            mListadapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getViewResId()
    {
        return R.layout.pb_qq_new_option_position;
    }

    @Override
    protected CharSequence filterCellName(String cellName)
    {
        // Null or empty names, and names without a slash, are left to the base class.
        if (TextUtils.isEmpty(cellName))
        {
            return super.filterCellName(cellName);
        }
        if (cellName.contains("/"))
        {
            // keep trailing empty parts so that names[1] always exists
            String names[] = cellName.split("/", -1);
            SpannableStringBuilder cellNameBuilder = new SpannableStringBuilder();

            // Only the text before the first slash gets the c_1_1 color; the slash and the second
            // part stay unstyled. For "A/B" the result is a colored "A" followed by "/B", "/B"
            // gives "/B", "A/" gives just a colored "A", and for "A/B/C" everything from the
            // second slash on is dropped, giving "A/B".
            String firstPart = names[0];
            if (!TextUtils.isEmpty(firstPart))
            {
                SpannableString firstPartSpannable = new SpannableString(firstPart);
                ForegroundColorSpan firstPartSpan = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById(
                        "c_1_1"));
                firstPartSpannable.setSpan(firstPartSpan, 0, firstPartSpannable.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cellNameBuilder.append(firstPartSpannable);
            }

            String secondPart = names[1];
            if (!TextUtils.isEmpty(secondPart))
            {
                // The slash is added back only when a second part exists, so a lone "/" gives an
                // empty result.
                cellNameBuilder.append("/");
                cellNameBuilder.append(secondPart);
            }
            return cellNameBuilder;
        }
        else
        {
            return super.filterCellName(cellName);
        }
    }

}
