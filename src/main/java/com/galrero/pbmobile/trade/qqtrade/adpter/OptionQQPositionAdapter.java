/*
 * Backs the option position list. Each row is a JSON object whose columns come from the shared
 * position config. Binding fills the row view, links its horizontal scroll view to the header, and
 * attaches touch handlers. Those handlers send the row's JSON to the owner's Handler under fixed
 * message codes. Rows are selected by tapping after a 200 ms delay, checked against the shared
 * scrollFlag and scrType. The selected row's key decides where the reverse button appears on the
 * next rebind. Money and profit fields are masked until setGlodContentShow(true) and are coloured
 * up or down by sign.
 */
package com.galrero.pbmobile.trade.qqtrade.adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import com.galrero.pbmobile.trade.optionandstockpages.BaseExtraInfosAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.qqtrade.BaseQQOptionAdapter;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.qqtrade.views.OptionQQPositionListItem;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class OptionQQPositionAdapter extends BaseQQOptionAdapter<Object, OptionQQPositionListItem, Context> {

    /**
     * Only the most recently created holder; each getItemViewHolder call overwrites it.
     */
    private OptionQQPositionListItem mOptionPositionListItem;
    /**
     * Set only by the list's scroll listener and cleared by the delayed tap runnables. A tap whose
     * gesture turns into a vertical scroll within 200 ms therefore does not select its row.
     */
    public boolean scrollFlag = false;
    private Activity activity;
    /**
     * Defaults to false, so profit and margin values show as asterisks until
     * setGlodContentShow(true) is called.
     */
    private boolean mShowGlodMsg;
    private PbTradeHrScrollView headScrollView;
    /**
     * One value shared by every row. It holds whatever the last reporting row's horizontal scroll
     * view passed in, and horizontal-view taps select only while it is 0.
     */
    private int scrType = 0;

    /**
     * Key of the selected row, built from fields 1001, 112 and 125. It stays null until the first
     * selection and is compared against each row's key during binding.
     */
    public String mLastSelectOptionHqCodeAndMmlbAndBD;

    /**
     * Leaves the handler, header scroll view and activity unset; only the four-argument
     * constructor sets all three.
     */
    public OptionQQPositionAdapter(Context context) {
        super(context);

    }

    private Handler mHandler;

    /**
     * Sets the handler but leaves the header scroll view and activity unset.
     */
    public OptionQQPositionAdapter(Context context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * setOnScrollListener replaces any scroll listener already on the list view.
     */
    public OptionQQPositionAdapter(Context context, Handler handler, PbOverScrollListView pbOverScrollListView, PbTradeHrScrollView headScrollView) {
        super(context);
        mHandler = handler;
        pbOverScrollListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                PbLog.d("==持仓", "   onScrollStateChanged::    " + scrollState);
                // Only a finger-driven scroll raises the flag; idle and fling states do not lower
                // it, since the tap runnables do that.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    scrollFlag = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.headScrollView = headScrollView;
        activity = (Activity) context;
    }

    @Override
    protected JSONArray getConfigJson() {
        return OptionListConfigs.getInstance().getPositionJson();
    }

    @Override
    protected BaseExtraInfosAdapter getExtraInfosAdapter(OptionQQPositionListItem rowItem, JSONObject rowObject) {
        // Position rows have no extra-info sub-adapter.
        return null;
    }

    /**
     * Runs after the base class has filled the configured cells. It sets the fixed widgets from
     * named keys and builds the row's selection key. It then rewires every listener on each bind,
     * because recycled views would otherwise keep listeners and JSON from an earlier row.
     * daysLeft, bdbz and mmbz are read with intValue(), so they must be present as numbers.
     */
    @Override
    protected void onGetViewFinishedConvertingView(OptionQQPositionListItem rowItem, Object rowObject, int position, View convertView, ViewGroup parent) {
        super.onGetViewFinishedConvertingView(rowItem, rowObject, position, convertView, parent);
        JSONObject jsonObject = (JSONObject) rowObject;
        rowItem.setDaysLeft(jsonObject.getAsNumber("daysLeft").intValue(), jsonObject.getAsString("daysExpression"));
        rowItem.setDueDate(jsonObject.getAsString("dueDate"));
        rowItem.setBDBZ(jsonObject.getAsNumber("bdbz").intValue());
        rowItem.setOptionType(jsonObject.getAsNumber("mmbz").intValue());

        // When masked, field 152 is replaced by six asterisks, while fields 112, 125 and bdbz are
        // still passed through.
        String marginTie = mShowGlodMsg ? jsonObject.getAsString("152") : "******";
        rowItem.setGuarantee(marginTie, jsonObject.getAsString("112"), jsonObject.getAsString("125"), jsonObject.getAsNumber("bdbz").intValue());

        rowItem.getHrScrollVIew().setKeyView(headScrollView);
        // A trade manager is created from the activity on every bind and registers this row's
        // scroll view with the header, so the two can scroll together.
        PbTradeManager tradeManager = PbTradeManager.createWith(activity);
        if (tradeManager != null) {
            tradeManager.addHeadView(rowItem.getHrScrollVIew(), headScrollView);
        }
        // Null parts become empty strings so concat cannot fail. For example, 1001 "10002345", 112
        // "0" and a missing 125 give the key "100023450".
        String stockCode = jsonObject.getAsString("1001");
        if (stockCode == null) {
            stockCode = "";
        }
        String direction = jsonObject.getAsString("112");
        String option = jsonObject.getAsString("125");
        if (option == null) {
            option = "";
        }
        String currentOption = stockCode.concat(direction == null ? "" : direction).concat(option);
        //设置Item的点击事件
        rowItem.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN schedules work. The 200 ms delay gives the list's scroll
                // listener time to set scrollFlag if the touch becomes a scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollFlag) {
                                // Drops any pending what==0 messages on the handler before a
                                // selection is sent.
                                mHandler.removeMessages(0);
                                // The comparison runs when the runnable fires, so tapping the
                                // already-selected row sends nothing.
                                if (!TextUtils.equals(mLastSelectOptionHqCodeAndMmlbAndBD, currentOption)) {//重复点击无效
                                    mLastSelectOptionHqCodeAndMmlbAndBD = currentOption;
                                    if (mHandler != null) {
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = 100000;
                                        msg.obj = jsonObject;
                                        mHandler.sendMessage(msg);
                                        // Rebinding all rows moves the reverse button to the newly
                                        // selected row, since its visibility is computed from
                                        // mLastSelectOptionHqCodeAndMmlbAndBD.
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                            // Reset whether or not a selection happened, so the next tap is judged
                            // on its own gesture.
                            scrollFlag = false;
                        }
                    }, 200);
                }
                // Returning false leaves the event to the view's normal handling and to the list.
                return false;
            }
        });
        rowItem.getHrScrollVIew().setHandler(mHandler);
        // Every row writes into the same scrType field, so the latest report from any row wins.
        rowItem.getHrScrollVIew().setOnScrollStateChangedListener(new PbTradeHrScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int scr) {
                scrType = scr;
            }
        });

        rowItem.getHrScrollVIew().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollFlag) {
                                // Adds the horizontal-scroll check, so swiping a row's columns
                                // sideways is not taken as a selection.
                                if (scrType == 0) {
                                    mHandler.removeMessages(0);
                                    if (!TextUtils.equals(mLastSelectOptionHqCodeAndMmlbAndBD, currentOption)) {//重复点击无效
                                        mLastSelectOptionHqCodeAndMmlbAndBD = currentOption;
                                        if (mHandler != null) {
                                            Message msg = mHandler.obtainMessage();
                                            msg.what = 100000;
                                            msg.obj = jsonObject;
                                            mHandler.sendMessage(msg);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                            }
                            scrollFlag = false;
                        }
                    }, 200);

                }
                return false;
            }
        });

        // True when field 125 parses to 1; such rows never show the stop-profit/loss button below.
        boolean isCHildZhiYing = (PbSTD.StringToValue(jsonObject.getAsString("125")) == 1 ? true : false);
        boolean isReversely = currentOption.equals(mLastSelectOptionHqCodeAndMmlbAndBD);
        // The reverse button is shown for the selected row only, with the field-125 flag passed
        // along.
        rowItem.setFanshouVisiable(isReversely, isCHildZhiYing);

        // A full click, not just ACTION_DOWN, sends code 100002 with the row JSON, whether or not
        // the row is selected.
        rowItem.getFanshouBtn().setOnClickListener(v -> {
            PbLog.d("==>", "点击持仓的反手按钮");

            if (mHandler == null) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 100002;
            msg.obj = jsonObject;
            mHandler.sendMessage(msg);
        });

        // Sends code 100001 on ACTION_DOWN. Returning true consumes the whole gesture, so the
        // row's own tap selection never sees it.
        rowItem.getQPBtn().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 100001;
                        msg.obj = jsonObject;
                        mHandler.sendMessage(msg);
                    }
                }
                //防止事件冒泡
                return true;
            }
        });

        // Same pattern as the button above, but with message code 1000023.
        rowItem.getXqBtn().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1000023;
                        msg.obj = jsonObject;
                        mHandler.sendMessage(msg);
                    }
                }
                //防止事件冒泡
                return true;
            }
        });

        // The stop-profit/loss icon and button are handled only when cloud trading is supported.
        if (PbYunJYManager.getInstance(this.mHandler).isCloudTradeSupport()) {
            int zszy = PbSTD.StringToInt(jsonObject.getAsString("135"));
            PbTradeData curTraData = PbJYDataManager.getInstance().getCurrentTradeData();
            TextView textView = rowItem.getTextCell("64");
            Drawable[] drawables = textView.getCompoundDrawables();
            // The icon on cell "64" needs a non-empty mZSZYMap containing this row's key and field
            // 135 above zero. Otherwise the right drawable is cleared, so a recycled view does not
            // keep an icon from another row.
            if (curTraData != null && curTraData.mZSZYMap != null && curTraData.mZSZYMap.size() > 0
                    && curTraData.mZSZYMap.containsKey(PbOptionTradeUtils.getOptionMapKey(jsonObject)) && zszy > 0) {
                Drawable drawable = parent.getContext().getResources().getDrawable(R.drawable.pb_zszy_icon);
                // The division happens before the multiplication. For example, a minimum width of
                // 42 gives 42/4=10, then 30; a height of 30 gives 20. The top edge is raised by 10
                // pixels.
                drawable.setBounds(0, -10, drawable.getMinimumWidth() / 4 * 3, drawable.getMinimumHeight() / 3 * 2);
                textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
            } else {
                textView.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            }

            // The button is visible only for rows whose field-125 flag is off and whose field 135
            // is above zero; all other rows hide it.
            if (!isCHildZhiYing) {
                if (zszy > 0) {
                    rowItem.getZSZY().setVisibility(View.VISIBLE);
                } else {
                    rowItem.getZSZY().setVisibility(View.GONE);
                }
            } else {
                rowItem.getZSZY().setVisibility(View.GONE);
            }
            // Fires on ACTION_DOWN and consumes the gesture, like the other row buttons.
            rowItem.getZSZY().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    proc_MSG_ADAPTER_ZSZY_BUTTON_CLICK(jsonObject);
                }
                //防止事件冒泡
                return true;
            });
        }


    }

    @Override
    protected boolean isListItemExpandable(int rowPosition) {
        // Position rows never expand.
        return false;
    }

    @Override
    protected boolean onConfigTraversed(OptionQQPositionListItem rowItem, JSONObject field, Object rowObject, int position) {
        return false;
    }

    @Override
    protected void onListStopScrolling(OptionQQPositionListItem listItem, JSONObject rowObject, List<String> visibleKeys, List<String> visibleCodes) {
        // Adds nothing beyond the base behaviour.
        super.onListStopScrolling(listItem, rowObject, visibleKeys, visibleCodes);
    }

    @Override
    protected OptionQQPositionListItem getItemViewHolder(Context context) {
        // Creates a fresh holder on every call and remembers it in mOptionPositionListItem.
        mOptionPositionListItem = new OptionQQPositionListItem(context);
        return mOptionPositionListItem;
    }

    @Override
    protected CharSequence getStringFromField(JSONObject rowObject, String fieldID) {
        // When masked this returns four asterisks, not six. "--" is shown in the general text
        // colour. Any other value is formatted to 2 digits with a "%" suffix, and only positive
        // values get a "+" prefix because negatives carry their own sign.
        if ("1010".equals(fieldID)) {//盈亏%
            String str;
            if (!mShowGlodMsg) {
                return "****";
            } else {
                str = rowObject.getAsString(fieldID);
                // The field must be present, since equals is called on the value read from the
                // row.
                if (!str.equals("--")) {
                    double value = PbSTD.StringToDouble(str);
                    int color = 2;
                    // Colour follows the numeric sign: up colour above zero, down colour below,
                    // and the general colour at exactly zero.
                    if (value > 0) {
                        color = PbThemeManager.getInstance().getUpColor();
                    } else if (value < 0) {
                        color = PbThemeManager.getInstance().getDownColor();
                    } else {
                        color = PbThemeManager.getInstance().getGeneralTextColor();
                    }
                    str = PbTradeDetailUtils.formatWithDigits(str, 2);
                    if (value > 0) {
                        str = "+" + str + "%";
                    } else {
                        str = str + "%";
                    }
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return spannableString;
                } else {
                    int color = PbThemeManager.getInstance().getGeneralTextColor();
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return spannableString;
                }

            }
        }

        // Same colouring as the percentage column, but without the "%" suffix and without special
        // handling of "--".
        if ("141".equalsIgnoreCase(fieldID)) {//浮动盈亏
            String str;
            if (!mShowGlodMsg) {
                return "******";
            } else {
                str = rowObject.getAsString(fieldID);
                double value = PbSTD.StringToDouble(str);
                int color = 2;
                if (value > 0) {
                    color = PbThemeManager.getInstance().getUpColor();
                } else if (value < 0) {
                    color = PbThemeManager.getInstance().getDownColor();
                } else {
                    color = PbThemeManager.getInstance().getGeneralTextColor();
                }
                str = PbTradeDetailUtils.formatWithDigits(str, 2);
                if (value > 0) {
                    str = "+" + str;
                }

                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        // "--" is handed back to the base formatting; any numeric value is signed and coloured
        // like the floating profit column.
        if ("40012".equalsIgnoreCase(fieldID)) {//平当盈亏
            String str;
            if (!mShowGlodMsg) {
                return "******";
            } else {
                str = rowObject.getAsString(fieldID);
                if (TextUtils.equals("--", str)) {
                    return super.getStringFromField(rowObject, fieldID);
                }
                str = rowObject.getAsString(fieldID);
                double value = PbSTD.StringToDouble(str);
                int color = 2;
                if (value > 0) {
                    color = PbThemeManager.getInstance().getUpColor();
                } else if (value < 0) {
                    color = PbThemeManager.getInstance().getDownColor();
                } else {
                    color = PbThemeManager.getInstance().getGeneralTextColor();
                }
                str = PbTradeDetailUtils.formatWithDigits(str, 2);
                if (value > 0) {
                    str = "+" + str;
                }

                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }

        // Decimal places come from the row's market. exchid is read after the call, so that call
        // is what supplies its contents. The result is formatted and drawn in theme colour c_1_1.
        if ("136".equalsIgnoreCase(fieldID)) {
            StringBuffer exchid = new StringBuffer();
            StringBuffer code = new StringBuffer();
            int decimal = PbTradeDetailUtils.getMarketReservedDecimal(PbTradeDetailUtils.getMarketInfoFromTradeInfo(rowObject, exchid, code), exchid.toString());
            CharSequence content = PbTradeDetailUtils.formatWithDigits(rowObject.getAsString("136"), decimal);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1"));
            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // Field 135 is shown unformatted in theme colour c_1_1.
        if ("135".equalsIgnoreCase(fieldID) || "136".equalsIgnoreCase(fieldID)) {
            String key = rowObject.getAsString(fieldID);
            SpannableString spannableString = new SpannableString(key);
            ForegroundColorSpan span = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_1"));
            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        // The available amount may be computed rather than read directly.
        if ("137".equalsIgnoreCase(fieldID)) {
            return getChicangKeyongNum(rowObject);
        }

        return super.getStringFromField(rowObject, fieldID);
    }

    /**
     * processZSZY runs only when a current user exists, and only when
     * PbCloudTradeManager.checkCondition invokes the callback.
     */
    private void proc_MSG_ADAPTER_ZSZY_BUTTON_CLICK(JSONObject tag) {

        PbUser mCurUser = PbJYDataManager.getInstance().getCurrentUser();
        if (mCurUser != null) {
            mCurUser.getLoginType();
            PbCloudTradeManager.getInstance().checkCondition(() -> {
                PbOptionTradeUtils.processZSZY(tag);
            });
        }
    }

    /**
     * Returns "0" for a null row. Otherwise it returns field 137 as stored, unless that field
     * holds the sentinel, in which case the value is derived locally.
     */
    private String getChicangKeyongNum(JSONObject rowObject) {
        if (rowObject == null) {
            return "0";
        }
        String key = rowObject.getAsString("137");
        // Field 137 must be present, since equalsIgnoreCase is called on it.
        if (key.equalsIgnoreCase("-99999999")) {
            String code = rowObject.getAsString("63");
            String jybz = rowObject.getAsString("54");
            // Field 112 parsing to 0 is passed to GetDJSL as the buy side.
            boolean isBuy = PbSTD.StringToValue(rowObject.getAsString("112")) == 0;
            int customFlag = PbSTD.StringToInt(rowObject.getAsString("125"));
            // Assumes current trade data exists; GetDJSL is looked up by code, field 54, side and
            // the field-125 flag.
            int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(code, jybz, isBuy, customFlag);
            // The cast truncates toward zero, so "10.9" becomes 10.
            int chicang = (int) PbSTD.StringToDouble(rowObject.getAsString("135"));
            // The difference is clamped at 0. For example, field 135 of 10 with djsl 3 gives "7",
            // and with djsl 12 gives "0".
            int value = chicang - djsl;
            if (value < 0) {
                value = 0;
            }
            return PbSTD.IntToString(value);
        }

        return key;
    }

    /**
     * Switches masking for all amount columns and rebinds the visible rows so the change shows at
     * once.
     */
    public void setGlodContentShow(boolean flag) {
        mShowGlodMsg = flag;
        this.notifyDataSetChanged();
    }
}
