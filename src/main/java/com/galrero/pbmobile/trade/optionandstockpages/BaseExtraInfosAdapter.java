/*
 * A grid adapter that shows one "name:value" cell for each extra-info field of a single result
 * row. The constructor takes the "extraInfo" array from the subclass's config and uses it as the
 * adapter's data set. Each cell's text is built on processingPool and set on the main thread.
 * setResultData swaps the row and redraws the grid.
 */
package com.galrero.pbmobile.trade.optionandstockpages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galrero.pbmobile.trade.optionandstockpages.publicviews.PublicExtraInfoViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public abstract class BaseExtraInfosAdapter extends BaseTradeAdapter<Object, PublicExtraInfoViewHolder, Context>
{
    protected JSONArray extraInfos;
    protected JSONObject item;
    private final GridView parent;

    public BaseExtraInfosAdapter(Context context, GridView gridView, JSONObject item)
    {
        super(context);
        this.parent = gridView;
        this.item = item;

        // The config must be non-empty, since the last entry is read first.
        JSONArray config = getConfigJson();
        JSONObject lastJson = (JSONObject) config.get(config.size() - 1);
        String s = lastJson.getAsString("isExtra");
        if ("true".equalsIgnoreCase(s))
        {
            extraInfos = (JSONArray) lastJson.get("extraInfo");
        } else
        {
            // When the last entry is not marked as extra, all entries are scanned. With several
            // matches the last one wins, because the loop does not break; with none, extraInfos
            // stays null.
            for (JSONObject json : (Iterable<JSONObject>) (Iterable) config)
            {
                s = json.getAsString("isExtra");
                if (!"true".equalsIgnoreCase(s))
                    continue;
                extraInfos = (JSONArray) json.get("extraInfo");
            }
        }
        dataSets = extraInfos;
    }

    protected abstract JSONArray getConfigJson();

    @Override
    protected void onGetViewFinishedConvertingView(PublicExtraInfoViewHolder holder, Object obj, int index, View view, ViewGroup parent)
    {
        // Example: {"name":"Price","field":"px"} shows "Price:--" when the row lacks px, and
        // "Price:" when there is no row at all, because value stays empty.
        Observable.create(emitter -> {
            StringBuilder sb = new StringBuilder();
            JSONObject contentJson = (JSONObject) obj;
            sb.append(contentJson.getAsString("name")).append(":");
            String field = contentJson.getAsString("field");
            String value = "";
            if (item != null)
            {
                value = readValueFromField(field);
                if (TextUtils.isEmpty(value))
                    value = "--";
            }
            sb.append(value);
            emitter.onNext(sb);
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread(), false, 100).subscribeOn(Schedulers.from(processingPool)).subscribe(text -> holder.setText(text.toString()));
    }

    private String readValueFromField(String field)
    {
        return item.getAsString(field);
    }

    @Override
    protected PublicExtraInfoViewHolder getItemViewHolder(Context t)
    {
        return new PublicExtraInfoViewHolder(t);
    }

    /**
     * notifyDataSetChanged rebinds every cell, so each one re-reads its field from the new row.
     */
    public void setResultData(JSONObject item)
    {
        this.item = item;
        notifyDataSetChanged();
    }
}
