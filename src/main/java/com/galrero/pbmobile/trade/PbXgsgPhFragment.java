/*
 * Lets the user pick a start and end date, checks that the start does not come after the end, and
 * sends list query 9113 with both dates as yyyyMMdd strings. The rows that come back are shown in
 * a list, and an empty-record panel is shown when there are none. initView inflates the layout,
 * wires the views, seeds the range to today and one week earlier, and installs mHandler as
 * mBaseHandler so that handleMessage receives the replies. The date picker listener writes to the
 * start or end fields depending on mbStartOrEnd. A progress dialog opens before each query and
 * closes on a reply, an error, a rejected range or onStop.
 */
package com.galrero.pbmobile.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.adapter.PbXgsgPhListViewAdapter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.Calendar;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXgsgPhFragment extends PbBaseFragment implements View.OnClickListener {

    /**
     * Both ids are set to 802150 in initFragmentData and passed as the owner and receiver
     * arguments of Request_ListQuery.
     */
    private int mOwner;
    private int mReceiver;

    /**
     * Only index 0 is written, and it holds the value returned by the 9113 request.
     */
    private int[] mRequestCode;

    public Dialog mProgress;

    public DatePickerDialog mDatePickerDialog;

    private EditText mEdit_StartDate;
    private EditText mEdit_EndDate;
    private String mStartDate;
    private String mEndDate;
    private Button mQueryBtn;

    /**
     * dateQSJS sets this just before it opens the picker, and the shared listener reads it to know
     * which date to update.
     */
    private boolean mbStartOrEnd = true; // true,start; false,end

    private ListView mXGListView;
    private PbXgsgPhListViewAdapter mXgsgZqListViewAdapter;
    /**
     * The same JSONArray is handed to the adapter, so the handler clears and refills it in place
     * and then calls notifyDataSetChanged instead of replacing it.
     */
    private JSONArray mSGList;

    private RelativeLayout mWuJiLu;
    private View mView;

    /**
     * These are placeholders that initDate overwrites. Months are kept 1-based here, while
     * Calendar and DatePicker use 0-based months.
     */
    private int mStartYear = 2015;
    private int mStartMonth = 1;
    private int mStartDay = 1;
    private int mEndYear = 2015;
    private int mEndMonth = 1;
    private int mEndDay = 1;

    /**
     * The dialog is built lazily and reused while the field is non-null. It cannot be cancelled by
     * the user, so only closeProgress removes it.
     */
    protected void showProgress() {
        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            TextView txtView = (TextView) mProgress
                    .findViewById(R.id.loading_text);
            txtView.setText("查询中，请稍候......");
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    /**
     * Setting the field to null means the next showProgress builds a fresh dialog.
     */
    protected void closeProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    // 处理业务
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // When the base pre-check returns false, the message is dropped before the bundle is
            // read.
            if (!preHandleMessage(msg)) {
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // functionNO tells which request this reply answers. Only 9113 is acted on, and any
            // other id falls through with no effect.
            int nFunctionID = bundle.getInt("functionNO");
            switch (msg.what) {
                // A result message carries its JSON in "jData". Field "1" is a result code, and
                // any value below zero is treated as an error whose text is in field "2".
                case 1000:
                    JSONObject jDataObj = (JSONObject) bundle.getSerializable("jData");
                    if (null == jDataObj) {
                        break;
                    }

                    String strResId = jDataObj.getAsString("1");

                    // For example, "-1" becomes -1, which is below zero, so the progress closes
                    // and an alert shows the message. Confirming the alert switches to the
                    // empty-record panel.
                    if (PbSTD.StringToInt(strResId) < 0) {
                        closeProgress();
                        String strResMsg = jDataObj
                                .getAsString("2");
                        new PbAlertDialog(mActivity).builder().setTitle("委托")
                                .setMsg(strResMsg).setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goneView(2);
                                    }
                                }).show();
                        break;
                    }

                    switch (nFunctionID) {
                        case 9113: {
                            JSONArray dataArray = (JSONArray) PbTradeData.deepCopy(jDataObj).get("data");

                            closeProgress();
                            // With at least one row, the list is shown and its contents are
                            // replaced. With zero rows, the empty-record panel is shown instead.
                            if (dataArray.size() > 0) {
                                goneView(1);
                                mSGList.clear();
                                mSGList.addAll(dataArray);
                                mXgsgZqListViewAdapter.notifyDataSetChanged();
                            } else {
                                goneView(2);
                            }

                        }
                        break;
                        default:
                            break;
                    }

                    break;
                // Messages 1003 and 1004 are handled the same way: the progress closes and the
                // empty-record panel appears.
                case 1003:
                case 1004:
                    closeProgress();
                    goneView(2);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    public View initView() {
        // mView must be inflated first. initFragmentView must also run before initDate, because
        // initDate writes into the EditTexts that initFragmentView looks up.
        mView = View.inflate(mActivity, R.layout.pb_gg_xgsg_ph, null);

        initFragmentData();
        initFragmentView();
        initDate();
        initViewColors();

        mBaseHandler = mHandler;

        return mView;
    }

    private void initViewColors() {
        // Colors come from theme color ids rather than fixed values, so the screen follows the
        // active theme.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mView, R.id.ll_xgsq_ph, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_start_date, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.xgsg_startdate, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_end_date, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.xgsg_enddate, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mView, R.id.line_head_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mView, R.id.line_head_bottom, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mView, R.id.lLayout_order_list_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_stock, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_num, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_price, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_money, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mView, R.id.xgxg_wu, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_empty, "c_1_7");
    }

    /**
     * Tapping either date field opens a picker, and the query button starts a range check followed
     * by the request.
     */
    private void initFragmentView() {
        mEdit_StartDate = (EditText) mView.findViewById(R.id.xgsg_startdate);
        mEdit_EndDate = (EditText) mView.findViewById(R.id.xgsg_enddate);
        mEdit_StartDate.setOnClickListener(this);
        mEdit_EndDate.setOnClickListener(this);
        mQueryBtn = (Button) mView.findViewById(R.id.xgsg_zq_cx);
        mQueryBtn.setOnClickListener(this);

        mXGListView = (ListView) mView.findViewById(R.id.pb_qh_trade_cj_listview);
        mSGList = new JSONArray();
        mXgsgZqListViewAdapter = new PbXgsgPhListViewAdapter(this.getActivity(), mSGList,
                mHandler);
        mXGListView.setAdapter(mXgsgZqListViewAdapter);

        mWuJiLu = (RelativeLayout) mView.findViewById(R.id.xgxg_wu);
        // The screen starts on the empty-record panel until a query returns rows.
        goneView(2);
    }

    private void initFragmentData() {
        mOwner = 802150;
        mReceiver = 802150;
        // mPagerId is not declared here and is set to the same 802150 value.
        mPagerId = 802150;
        mRequestCode = new int[5];
    }

    /**
     * DatePicker reports months 0-based, so one is added before storing. Month and day are padded
     * to two digits; for example year 2015, month index 2 and day 5 give "20150305".
     */
    private DatePickerDialog.OnDateSetListener listener = new  DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datepicker, int year, int month,
                              int day) {
            String strMonth;
            String strDay;
            if (mbStartOrEnd) {
                mStartYear = year;
                mStartMonth = month + 1;
                mStartDay = day;

                // The stored yyyyMMdd string is what queryXG sends, while the EditText shows the
                // form produced by PbViewTools.formatDate.
                strMonth = mStartMonth < 10 ? "0" + mStartMonth : ""
                        + mStartMonth;
                strDay = mStartDay < 10 ? "0" + mStartDay : "" + mStartDay;
                mStartDate = String.format("%d%s%s", mStartYear, strMonth,
                        strDay);
                mEdit_StartDate.setText(PbViewTools.formatDate(mStartDate));
            } else {
                mEndYear = year;
                mEndMonth = month + 1;
                mEndDay = day;

                strMonth = mEndMonth < 10 ? "0" + mEndMonth : "" + mEndMonth;
                strDay = mEndDay < 10 ? "0" + mEndDay : "" + mEndDay;
                mEndDate = String.format("%d%s%s", mEndYear, strMonth, strDay);
                mEdit_EndDate.setText(PbViewTools.formatDate(mEndDate));
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both date fields and the query button share this one listener, so the view id selects
        // the action.
        switch (v.getId()) {
            case R.id.xgsg_zq_cx:
                dateQuery();
                break;
            case R.id.xgsg_startdate:
                dateQSJS(true, mStartYear, mStartMonth, mStartDay);
                break;
            case R.id.xgsg_enddate:
                dateQSJS(false, mEndYear, mEndMonth, mEndDay);
                break;
        }
    }

    // DatePicker 选择时间及日期
    private void dateQSJS(boolean bStart, int year, int month,
                          int dayOfMonth) {

        // The stored month is 1-based, so one is subtracted before it is passed to the 0-based
        // DatePickerDialog.
        mbStartOrEnd = bStart;
        mDatePickerDialog = new DatePickerDialog(getActivity(), listener,
                year, month - 1, dayOfMonth);
        mDatePickerDialog.show();
    }

    /**
     * The end date is today. The start date is found by subtracting one WEEK_OF_YEAR from the same
     * Calendar, which rolls across month and year boundaries; for example, 3 January 2016 becomes
     * 27 December 2015.
     */
    private void initDate() {
        String strMonth;
        String strDay;
        Calendar date = Calendar.getInstance();
        mEndYear = date.get(Calendar.YEAR);
        mEndMonth = date.get(Calendar.MONTH) + 1;
        mEndDay = date.get(Calendar.DAY_OF_MONTH);
        strMonth = mEndMonth < 10 ? "0" + mEndMonth : "" + mEndMonth;
        strDay = mEndDay < 10 ? "0" + mEndDay : "" + mEndDay;
        mEndDate = String.format("%d%s%s", mEndYear, strMonth, strDay);

        // This must run after the end fields are read, because the same Calendar instance is moved
        // back one week.
        date.add(Calendar.WEEK_OF_YEAR, -1);
        mStartYear = date.get(Calendar.YEAR);
        mStartMonth = date.get(Calendar.MONTH) + 1;
        mStartDay = date.get(Calendar.DAY_OF_MONTH);
        strMonth = mStartMonth < 10 ? "0" + mStartMonth : "" + mStartMonth;
        strDay = mStartDay < 10 ? "0" + mStartDay : "" + mStartDay;
        mStartDate = String.format("%d%s%s", mStartYear, strMonth, strDay);

        mEdit_StartDate.setText(PbViewTools.formatDate(mStartDate));
        mEdit_EndDate.setText(PbViewTools.formatDate(mEndDate));
    }

    /**
     * Keys "171" and "172" carry the start and end yyyyMMdd strings. The result arrives later
     * through mHandler as a message with functionNO 9113.
     */
    public void queryXG() {
        JSONObject jValues = new JSONObject();

        jValues.put("171", mStartDate);
        jValues.put("172", mEndDate);
        String strReq = jValues.toJSONString();
        mRequestCode[0] = PbJYDataManager.getInstance()
                .Request_ListQuery(9113, mOwner, mReceiver, -1,
                        strReq);
    }

    /**
     * State 1 shows the list, state 2 shows the empty-record panel, and state 3 hides both while a
     * query is in flight. Any other value changes nothing.
     */
    private void goneView(int state) {
        switch (state) {
            case 1:
                mXGListView.setVisibility(View.VISIBLE);
                mWuJiLu.setVisibility(View.GONE);
                break;
            case 2:
                mXGListView.setVisibility(View.GONE);
                mWuJiLu.setVisibility(View.VISIBLE);
                break;
            case 3:
                mXGListView.setVisibility(View.GONE);
                mWuJiLu.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The dates are compared by year, then month, then day, and equal dates are allowed. For
     * example, a start of 2015-03-10 against an end of 2015-03-05 has the same year and month, and
     * 10 is greater than 5, so a toast appears and no request is sent.
     */
    private void dateQuery() {
        goneView(3);

        // Progress is shown before the range check, so each rejecting branch closes it again and
        // falls back to the empty panel.
        showProgress();
        if (mStartYear <= mEndYear) {
            if (mStartYear == mEndYear) {
                if (mStartMonth <= mEndMonth) {
                    if (mStartMonth == mEndMonth) {
                        if (mStartDay > mEndDay) {
                            Toast.makeText(getActivity(), "起始日期应比截止日期早！",
                                    Toast.LENGTH_SHORT).show();
                            closeProgress();
                            goneView(2);
                            return;
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "起始日期应比截止日期早！",
                            Toast.LENGTH_SHORT).show();
                    closeProgress();
                    goneView(2);
                    return;
                }
            }
        } else {
            Toast.makeText(getActivity(), "起始日期应比截止日期早！",
                    Toast.LENGTH_SHORT).show();
            closeProgress();
            goneView(2);
            return;
        }
        // The list data is unchanged at this point; the rows are only replaced when the 9113 reply
        // arrives.
        if (mXgsgZqListViewAdapter != null) {
            mXgsgZqListViewAdapter.notifyDataSetChanged();
        }
        queryXG();

    }

    @Override
    public void onStop() {
        super.onStop();
        // A pending query's dialog is closed when the fragment stops instead of staying on screen.
        closeProgress();
    }

    @Override
    public void onDestroyView() {
        // The inflated root is detached from its container, if it is still attached, before the
        // base class tears down the view.
        if (null != mView) {
            if (null != mView.getParent()) {
                ((ViewGroup)mView.getParent()).removeView(mView);
            }
        }
        super.onDestroyView();
    }
}
