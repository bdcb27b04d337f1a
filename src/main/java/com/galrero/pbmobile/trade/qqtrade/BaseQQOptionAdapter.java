/*
 * Binds option-position rows in a list. For each row it walks a JSON config array from the
 * subclass and maps each entry's tag to one or more data field keys. It then writes the formatted,
 * coloured values into the matching text cells of the view holder. Config entries flagged isExtra
 * instead feed the row's extra-info grid adapter, and subclasses can claim any entry first through
 * onConfigTraversed. One expanded row is tracked in mCurrentCheckedIndex; clicking an expandable
 * row toggles it and rebinds the list, and when the list is idle the collected keys and separators
 * go to onListStopScrolling.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.qqtrade.baseview.BaseQQListItemViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.BaseTradeAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.LinkedList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public abstract class BaseQQOptionAdapter<DATA, V extends BaseQQListItemViewHolder<C>,C extends Context> extends BaseTradeAdapter<DATA, V,C> {
    public BaseQQOptionAdapter(C context) {
        super(context);
    }

    /**
     * 当前展开的条目位置，-1表示没有展开的条目，再次点击同一条目时重置为-1
     */
    public int mCurrentCheckedIndex = -1;

    private boolean hasLayoutHeightSet = false;

    /**
     * Runs on every row bind. data is cast to JSONObject throughout, so DATA must be a JSONObject
     * at runtime. cells and dividers grow in step, one entry per config entry that reaches the
     * cell stage, so index i of each refers to the same config entry.
     */
    @Override
    protected void onGetViewFinishedConvertingView(V viewHolder, DATA data, final int position, View convertView, ViewGroup parent) {
        List<String> cells = new LinkedList<>();
        List<String> dividers = new LinkedList<>();

        currentPos = position;

        // Expandability is reapplied on every bind because convertView is recycled and may still
        // carry the previous row's click listener.
        setListItemExpandable(viewHolder, isListItemExpandable(position), position);
        //更新下拉菜单展开状态
        viewHolder.changeDropMenuState(this.mCurrentCheckedIndex, position);

        JSONArray configs = getConfigJson();
        // A null config becomes an empty array, so no cells are filled. The raw cast means each
        // element must be a JSONObject, or iteration throws ClassCastException.
        for (JSONObject config : (Iterable<JSONObject>) (Iterable) (configs == null ? new JSONArray() : configs)) {
            if (onConfigTraversed(viewHolder, config, data, position)) continue;

            //处理扩展信息数据传递
            if ("true".equalsIgnoreCase(config.getAsString("isExtra")) && viewHolder.getGvExtras() != null) {
                // The grid adapter is created once per holder and afterwards only given new data,
                // so a recycled holder keeps its adapter.
                if (viewHolder.getGvExtras().getAdapter() == null) {
                    setupExtraInfoAdapter(viewHolder, (JSONObject) data);
                } else {
                    ((BaseExtraInfosAdapter) viewHolder.getGvExtras()
                            .getAdapter())
                            .setResultData((JSONObject) data);
                }
                continue;
            }

            String divider = getDivider(config.getAsString("tag"));
            String subscriptionInfo = getSubscriptionInfo(config.getAsString("tag"));
            String tag = config.getAsString("tag");

            // Empty separators are stored as "" so the dividers list never holds null.
            dividers.add(TextUtils.isEmpty(divider) ? "" : divider);
            cells.add(subscriptionInfo);

            TextView tvCell = viewHolder.getTextCell(subscriptionInfo);
            // A missing cell ends the loop and leaves later config entries unbound; the key and
            // divider just added stay in the lists.
            if (tvCell == null) {
                break;
            }
            changeTextCellColor(tvCell, (JSONObject) data, subscriptionInfo);
            tvCell.setText(getStringsFromFields((JSONObject) data, subscriptionInfo, divider, tag));
            viewHolder.getPublicContainer().requestLayout();
        }

        // The follow-up hook runs only while the inherited isListViewIdle flag is set, so it is
        // skipped for binds made during scrolling.
        if (!isListViewIdle) return;
        onListStopScrolling(viewHolder, (JSONObject) data, cells, dividers);
    }

    /**
     * Maps a config tag to the data field key or keys it shows. A comma-separated result such as
     * "135,137" for position_cc_ky means two fields in one cell. Unknown, null or empty tags give
     * "", which getStringsFromFields renders as "--".
     */
    private String getSubscriptionInfo(String inKey) {
        if (TextUtils.isEmpty(inKey)) {
            return "";
        }
        String outKey = "";
        switch (inKey) {
            case "position_gamma":
                outKey = "40002";
                break;
            case "position_vega":
                outKey = "40003";
                break;
            case "position_theta":
                outKey = "40004";
                break;
            case "position_rho":
                outKey = "40005";
                break;
            case "position_time_value":
                outKey = "40006";
                break;
            case "position_sz":
                outKey = "40007";
                break;
            case "position_bdcode":
                outKey = "40008";
                break;
            case "position_mark":
                outKey = "40009";
                break;
            case "position_name":
                outKey = "64";
                break;
            case "position_code":
                outKey = "40010";
                break;
            case "position_delta":
                outKey = "40001";
                break;
            case "position_cc_ky":
                outKey = "135,137";
                break;
            case "position_fdyk":
                outKey = "141,1010";
                break;
            case "position_ljyk":
                outKey = "40012";
                break;
            case "position_kcj_xj":
                outKey = "136,138";
                break;
        }
        return outKey;
    }

    /**
     * Only position_cc_ky, position_kcj_xj and position_fdyk, the tags mapped to two fields, get a
     * CRLF separator, so their two values sit on separate lines; every other tag gets "".
     */
    private String getDivider(String inkey) {
        if (TextUtils.isEmpty(inkey)) {
            return "";
        }
        String divider = "";
        boolean ifEquals = TextUtils.equals(inkey, "position_cc_ky");
        if (ifEquals) {
            divider = "\r\n";
        }
        if (TextUtils.equals(inkey, "position_kcj_xj")) {
            divider = "\r\n";
        }
        if (TextUtils.equals(inkey, "position_fdyk")) {
            divider = "\r\n";
        }
        return divider;
    }

    /**
     * Position of the row bound most recently; it is updated at the start of each bind.
     */
    protected int currentPos = -1;

    /**
     * Filled during construction by calling the abstract getConfigJson, which runs before subclass
     * fields are initialised. The bind loop calls getConfigJson again rather than reading this
     * field.
     */
    final protected JSONArray configArray = getConfigJson();

    /**
     * 获取配置数组{@link #configArray}
     *
     * @return JSONArray or null
     */
    protected abstract JSONArray getConfigJson();

    /**
     * 判断item是否可以展开
     *
     * @param position 位置
     * @return true展开， false不展开
     */
    protected abstract boolean isListItemExpandable(int position);

    /**
     * Two dash lines joined by CRLF, the same separator getDivider uses for two-value cells.
     */
    protected String getDefaultUnrenderedText() {
        return "----\r\n" + "---- ";
    }

    /**
     * 遍历{@link #configArray}
     *
     * @param viewHolder V
     * @param configJson 配置json
     * @param data       数据
     * @param position   位置
     * @return true 进入遍历下一次循环， false 执行遍历
     */
    protected abstract boolean onConfigTraversed(V viewHolder, JSONObject configJson, DATA data, int position);

    /**
     * When the subclass returns null the grid is left without an adapter, so the next bind of this
     * holder tries again.
     */
    protected void setupExtraInfoAdapter(V viewHolder, JSONObject data) {
        BaseExtraInfosAdapter adapter = getExtraInfosAdapter(viewHolder, data);
        if (adapter == null) {
            return;
        }
        viewHolder.getGvExtras().setAdapter(adapter);
    }

    /**
     * 获取扩展信息adapter
     *
     * @param viewHolder  V
     * @param param_input 输入参数
     * @return BaseExtraInfosAdapter
     */
    protected abstract BaseExtraInfosAdapter getExtraInfosAdapter(V viewHolder, JSONObject param_input);

    /**
     * Hook with no default work. It receives the field keys and separators collected during the
     * bind, in config order.
     */
    protected void onListStopScrolling(V viewHolder, JSONObject data, List<String> cells, List<String> dividers) {
    }

    /**
     * View.setOnClickListener(null) does not clear the clickable flag a previous listener set on a
     * recycled view, so setClickable(false) is needed to stop the row reacting to taps.
     */
    private void setListItemExpandable(V viewHolder, boolean expandable, int position) {
        if (expandable) {
            viewHolder.getPublicContainer().setOnClickListener(new onItemClickedListener(position));
        } else {
            viewHolder.getPublicContainer().setOnClickListener(null);
            viewHolder.getPublicContainer().setClickable(false);
        }
    }

    /**
     * Only the first key of a comma list decides the colour. For field 112, a value of "0" gives
     * the up colour and any other value, null included, gives the down colour; all other keys get
     * the general text colour.
     */
    protected void changeTextCellColor(TextView tv, JSONObject data, String id) {
        String[] fields;
        if (id.indexOf(",") != -1) {
            fields = id.split(",");
        } else {
            fields = new String[]{id};
        }

        //默认为常规文字颜色
        int color = PbThemeManager.getInstance().getGeneralTextColor();

        if ("112".equalsIgnoreCase(fields[0])) {
            //如果是买单，则为上涨颜色
            if ("0".equalsIgnoreCase(data.getAsString(fields[0]))) {
                color = PbThemeManager.getInstance().getUpColor();
            }
            //如果是卖单，则为下跌颜色
            else {
                color = PbThemeManager.getInstance().getDownColor();
            }
        }

        tv.setTextColor(color);
    }

    /**
     * Splits a comma list of keys and delegates to the array version. An empty key gives "--".
     */
    protected CharSequence getStringsFromFields(JSONObject data, String id, String divider, String tag) {
        if (TextUtils.isEmpty(id)) {
            return "--";
        }
        String[] fields;
        if (id.indexOf(",") != -1) {
            fields = id.split(",");
        } else {
            fields = new String[]{id};
        }
        CharSequence result = getStringsFromFields(data, fields, divider, tag);
        return result;
    }

    /**
     * Example: fields {"135","137"} with values "10" and "8" and a CRLF divider build
     * "10\r\n8\r\n". The trailing divider is deleted and a space appended, giving "10\r\n8 ". With
     * an empty divider the values run together, as in "108 ".
     */
    protected CharSequence getStringsFromFields(JSONObject data, String[] fields, String divider, String tag) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean hasDivider = false;
        for (String field : fields) {
            sb.append(new SpannableString(getStringFromField(data, field)));

            if (!TextUtils.isEmpty(divider)) {
                sb.append(divider);
                hasDivider = true;
            }
        }
        if (hasDivider) {
            sb.delete(sb.length() - divider.length(), sb.length());
        }
        sb.append(" ");
        return sb;
    }

    /**
     * Returns one styled value per field. Field 113 shows "0" when empty, in the up colour. Field
     * 156 shows the status name from PbViewTools.getWtztName, coloured by the status code. Field
     * 157 shows its own text, coloured by the code in field 156.
     */
    protected CharSequence getStringFromField(JSONObject data, String field) {
        //字段113，空值显示为0
        if ("113".equalsIgnoreCase(field)) {
            String value = data.getAsString(field);
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            SpannableString spannableString = new SpannableString(value);
            int mColor = PbThemeManager.getInstance().getUpColor();
            spannableString.setSpan(new ForegroundColorSpan(mColor), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        //如果是委托状态
        else if ("156".equalsIgnoreCase(field)) {
            String status = data.getAsString(field);
            SpannableString spannableString = new SpannableString(PbViewTools.getWtztName(status, data));
            int mColor;
            // Status "3" uses the up colour and "4" or "5" the down colour; anything else, null
            // included, uses the general colour.
            if (String.valueOf('3').equalsIgnoreCase(status)) {
                mColor = PbThemeManager.getInstance().getUpColor();
            } else if (String.valueOf('5').equalsIgnoreCase(status)
                    || String.valueOf('4').equalsIgnoreCase(status)) {
                mColor = PbThemeManager.getInstance().getDownColor();
            } else {
                mColor = PbThemeManager.getInstance().getGeneralTextColor();
            }
            spannableString.setSpan(new ForegroundColorSpan(mColor), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        //委托状态名称，颜色取自委托状态
        else if ("157".equalsIgnoreCase(field)) {
            String statusName = data.getAsString(field);
            // When field 157 is absent this branch falls through to the plain lookup below, which
            // then yields an empty string.
            if (statusName != null) {
                SpannableString spannableString = new SpannableString(statusName);
                String stateKey = "156";
                String status = data.getAsString(stateKey);
                int mColor;
                if (String.valueOf('3').equalsIgnoreCase(status)) {
                    mColor = PbThemeManager.getInstance().getUpColor();
                } else if (String.valueOf('5').equalsIgnoreCase(status)
                        || String.valueOf('4').equalsIgnoreCase(status)) {
                    mColor = PbThemeManager.getInstance().getDownColor();
                } else {
                    mColor = PbThemeManager.getInstance().getGeneralTextColor();
                }
                spannableString.setSpan(new ForegroundColorSpan(mColor), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }

        String value = data.getAsString(field);
        // Field 112 maps "0" to 买 and anything else, null included, to 卖.
        if ("112".equalsIgnoreCase(field)) {
            if ("0".equalsIgnoreCase(value)) {
                return new SpannableString("买");
            } else {
                return new SpannableString("卖");
            }

        } else if ("117".equalsIgnoreCase(field)) {
            // Field 117 maps "0", "1" and "2" to 开, 平 and 平今; any other value falls through and is
            // shown as it is.
            if ("0".equalsIgnoreCase(value)) {
                return new SpannableString("开");
            } else if ("1".equalsIgnoreCase(value)) {
                return new SpannableString("平");
            } else if ("2".equalsIgnoreCase(value)) {
                return new SpannableString("平今");
            }
        }

        // A null or empty value becomes "", so a missing field renders blank.
        return new SpannableString(TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Captures the row position at bind time. Clicking the expanded row collapses it and sets the
     * index back to -1, while clicking any other row expands that row instead: -1 → 3 → -1, or 3 →
     * 5. notifyDataSetChanged rebinds the visible rows so changeDropMenuState sees the new index.
     */
    protected class onItemClickedListener implements View.OnClickListener {
        private int mPosition;

        public onItemClickedListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                mCurrentCheckedIndex = mPosition;
            }
            notifyDataSetChanged();
        }
    }
}
