/*
 * Lets the user pick a start and end date, checks that they are in order, sends a list query
 * (function 9115) for that range, and shows the returned rows in a list or in an empty-state
 * panel. initView builds everything in a fixed order: ids, then widgets and the adapter, then
 * default dates covering the past week, then theme colors. Tapping a date field opens a picker,
 * and one shared listener writes the chosen date to the start or end field according to
 * mbStartOrEnd. The query button validates the range and sends the request. Replies arrive on
 * mHandler, which closes the loading dialog, refills mSGList in place and switches visibility
 * through goneView.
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
import com.galrero.pbmobile.trade.adapter.PbXgsgZqListViewAdapter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.Calendar;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXgsgZqFragment extends PbBaseFragment implements
        View.OnClickListener {

    private View mView;

    /**
     * Rows shown by the list; created once in initFragmentView and handed to the adapter,
     * afterwards only cleared and refilled.
     */
    private JSONArray mSGList;

    /**
     * Holds request ids returned by the data manager; only slot 0 is ever written, by whichever
     * query ran last.
     */
    private int[] mRequestCode;

    private EditText mEdit_StartDate;
    private EditText mEdit_EndDate;
    private Button mQueryBtn;
    private ListView mXGListView;
    private PbXgsgZqListViewAdapter mXgsgZqListViewAdapter;
    public Dialog mProgress;
    private RelativeLayout mWuJiLu;
    public DatePickerDialog mDatePickerDialog;

    private int mOwner;
    private int mReceiver;

    /**
     * True while the date picker edits the start date, false for the end date; dateQSJS sets it
     * before opening the picker.
     */
    private boolean mbStartOrEnd = true;
    /**
     * Month fields are 1-based (1 to 12); initDate overwrites these placeholders with real dates
     * before the view is shown.
     */
    private int mStartYear = 2015;
    private int mStartMonth = 1;
    private int mStartDay = 1;

    private int mEndYear = 2015;
    private int mEndMonth = 1;
    private int mEndDay = 1;

    /**
     * Dates in yyyyMMdd form, e.g. year 2015, month 3, day 7 gives "20150307"; these strings, not
     * the int fields, go into the request.
     */
    private String mStartDate;
    private String mEndDate;

    @Override
    public View initView() {
        // The order below matters: initDate writes into the edit fields that initFragmentView
        // looks up, so it must run after it.
        mView = View.inflate(mActivity, R.layout.pb_gg_xgsg_zq_date, null);
        initFragmentData();
        initFragmentView();
        initDate();
        initViewColors();
        // Hands this fragment's handler to the base-class field mBaseHandler.
        mBaseHandler = mHandler;
        return mView;
    }

    private void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_xgsq_zq, "c_4_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_start_date, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.xgsg_startdate, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_end_date, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.xgsg_enddate, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_head_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_head_bottom,  "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_num, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_price, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_money, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.xgxg_wu, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_empty, "c_1_7");
    }
    
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {

            // preHandleMessage can veto the message; nothing below runs when it returns false.
            if (!preHandleMessage(msg))
                return;

            Bundle bundle = msg.getData();
            if (bundle == null)
                return;
            int FunctionNo = bundle.getInt("functionNO");
            switch (msg.what) {
                // A reply carrying its JSON object under "jData"; field "1" holds a result code,
                // and a negative value means failure.
                case 1000: {
                    JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                    if (jData == null) {
                        return;
                    }

                    int iResult = PbSTD.StringToInt(jData.getAsString("1"));
                    if (iResult < 0)// 委托失败
                    {
                        // On failure the loading dialog closes, an alert shows the text from field
                        // "2", and confirming it brings up the empty panel.
                        closeProgress();
                        String Msg = jData.getAsString("2");
                        PbAlertDialog alertDialog = new PbAlertDialog(PbXgsgZqFragment.this.mActivity).builder();
                        alertDialog.setTitle("委托").setMsg(Msg)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goneView(2);
                                    }
                                }).show();
                        return;
                    }

					// Only replies to function 9115, the one dateQuery sends, update the list.
					if (FunctionNo == 9115) {
                        JSONArray datas = (JSONArray) jData.get("data");
                        closeProgress();
                        if (datas.size() > 0) {
                            // The list object given to the adapter is refilled in place; an empty
                            // result leaves the old rows in it but hides them behind the empty
                            // panel.
                            mSGList.clear();
                            mSGList.addAll(datas);
                            goneView(1);
                            mXgsgZqListViewAdapter.notifyDataSetChanged();
                        }else {
                            goneView(2);
                        }
                    }
                }
				break;
				// Messages 1003 and 1004 carry no rows; both just close the loading dialog and
				// show the empty panel.
				case 1003: {
                    closeProgress();
                    goneView(2);
                }
				break;
                case 1004: {
                    closeProgress();
                    goneView(2);
                }
                break;
			default:
				break;
			}
		}

    };

    private void initFragmentView() {
        mEdit_StartDate = (EditText) mView.findViewById(R.id.xgsg_startdate);
        mEdit_EndDate = (EditText) mView.findViewById(R.id.xgsg_enddate);
        mEdit_StartDate.setOnClickListener(this);
        mEdit_EndDate.setOnClickListener(this);
        mQueryBtn = (Button) mView.findViewById(R.id.xgsg_zq_cx);
        mQueryBtn.setOnClickListener(this);

        mXGListView = (ListView) mView.findViewById(R.id.pb_qh_trade_cj_listview);
        mSGList = new JSONArray();
        mXgsgZqListViewAdapter = new PbXgsgZqListViewAdapter(getActivity(), mSGList, mHandler);
        mXGListView.setAdapter(mXgsgZqListViewAdapter);

        mWuJiLu = (RelativeLayout) mView.findViewById(R.id.xgxg_wu);
        // The empty panel shows until a query returns rows.
        goneView(2);

    }

    private void initFragmentData() {

        // Owner and receiver ids passed with every list request; mPagerId is the base-class field,
        // set to the same value.
        mOwner = 802150;
        mReceiver = 802150;
        mPagerId = 802150;

        // Five slots, of which the query methods use only index 0.
        mRequestCode = new int[5];

    }

    protected void showProgress() {
        // The dialog is built once and reused until closeProgress drops it.
        if (mProgress == null) {
            mProgress = new Dialog(this.mActivity, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);

            TextView loadText = (TextView) mProgress.findViewById(R.id.loading_text);
            loadText.setText("查询中，请稍候......");

            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    protected void closeProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            // Dropping the reference makes the next showProgress build a fresh dialog.
            mProgress = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click first closes a loading dialog that is still showing.
        closeProgress();
        int id = v.getId();
        if (id == R.id.xgsg_zq_cx) {
            dateQuery();
        } else if (id == R.id.xgsg_startdate) {
            dateQSJS(true, mStartYear, mStartMonth, mStartDay);
        } else if (id == R.id.xgsg_enddate) {
            dateQSJS(false, mEndYear, mEndMonth, mEndDay);
        }
    }

    private void dateQSJS(boolean bStartOrEnd, int year, int month, int day) {
        mbStartOrEnd = bStartOrEnd;
        // DatePickerDialog expects a 0-based month while the fields are 1-based, hence month - 1;
        // the picker opens on the date currently stored.
        mDatePickerDialog = new DatePickerDialog(getActivity(), listener, year, month - 1, day);
        mDatePickerDialog.show();
    }

    private void initDate() {
        Calendar cal = Calendar.getInstance();

        // The end date defaults to today; Calendar.MONTH is 0-based, so 1 is added.
        mEndYear = cal.get(Calendar.YEAR);
        mEndMonth = cal.get(Calendar.MONTH) + 1;
        mEndDay = cal.get(Calendar.DAY_OF_MONTH);

        // Pads month and day to two digits so the yyyyMMdd string is always eight characters long.
        String sEndMonth = (mEndMonth < 10) ? ("0" + mEndMonth) : ("" + mEndMonth);
        String sEndDay = (mEndDay < 10) ? ("0" + mEndDay) : ("" + mEndDay);
        mEndDate = String.format("%d%s%s", mEndYear, sEndMonth, sEndDay);

        // Moving back one week lets Calendar carry over month and year, e.g. month 1 day 3 becomes
        // month 12 day 27 of the year before.
        cal.add(Calendar.WEEK_OF_YEAR, -1);

        mStartYear = cal.get(Calendar.YEAR);
        mStartMonth = cal.get(Calendar.MONTH) + 1;
        mStartDay = cal.get(Calendar.DAY_OF_MONTH);

        String sStartMonth = (mStartMonth < 10) ? ("0" + mStartMonth) : ("" + mStartMonth);
        String sStartDay = (mStartDay < 10) ? ("0" + mStartDay) : ("" + mStartDay);
        mStartDate = String.format("%d%s%s", mStartYear, sStartMonth, sStartDay);

        mEdit_StartDate.setText(PbViewTools.formatDate(mStartDate));
        mEdit_EndDate.setText(PbViewTools.formatDate(mEndDate));
    }

    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // One listener serves both fields, and mbStartOrEnd picks which one is set; the
            // picker's 0-based month is turned back into a 1-based one.
            if (mbStartOrEnd) {
                mStartYear = year;
                mStartMonth = month + 1;
                mStartDay = day;
                String sStartMonth = (mStartMonth < 10) ? ("0" + mStartMonth) : ("" + mStartMonth);
                String sStartDay = (mStartDay < 10) ? ("0" + mStartDay) : ("" + mStartDay);
                mStartDate = String.format("%d%s%s", mStartYear, sStartMonth, sStartDay);

                mEdit_StartDate.setText(PbViewTools.formatDate(mStartDate));
            } else {
                mEndYear = year;
                mEndMonth = month + 1;
                mEndDay = day;
                String sEndMonth = (mEndMonth < 10) ? ("0" + mEndMonth) : ("" + mEndMonth);
                String sEndDay = (mEndDay < 10) ? ("0" + mEndDay) : ("" + mEndDay);
                mEndDate = String.format("%d%s%s", mEndYear, sEndMonth, sEndDay);

                mEdit_EndDate.setText(PbViewTools.formatDate(mEndDate));
            }
        }
    };

    /**
     * Sends the same date range as queryXGED but as function 9114; the handler lists rows only for
     * 9115 replies.
     */
    public void queryXG() {
        // The range goes out as a JSON string with the start under key "171" and the end under
        // "172".
        JSONObject obj = new JSONObject();
        obj.put("171", mStartDate);
        obj.put("172", mEndDate);
        String sendStr = obj.toJSONString();
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ListQuery(9114, mOwner, mReceiver, -1, sendStr);
    }

    public void queryXGED() {
        JSONObject obj = new JSONObject();
        obj.put("171", mStartDate);
        obj.put("172", mEndDate);
        String sendStr = obj.toJSONString();
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ListQuery(9115, mOwner, mReceiver, -1, sendStr);
    }

    /**
     * Both the list and the empty panel are hidden and the loading dialog is shown before
     * validation, so each rejection path must close the dialog and bring the empty panel back.
     */
    private void dateQuery() {
         goneView(3);
         showProgress();
         
        // Compares year, then month, then day, and equal dates pass; e.g. start (2015, 3, 8)
        // against end (2015, 3, 7) passes the year and month checks but fails on the day.
        if (mStartYear <= mEndYear) {
            if (mStartYear == mEndYear) {
                if (mStartMonth > mEndMonth) {
                     Toast.makeText(getActivity(), "起始日期应比截止日期早！", Toast.LENGTH_SHORT).show();
                    closeProgress();
                    goneView(2);
                    return;
                }
                if (mStartMonth == mEndMonth) {
                    if (mStartDay > mEndDay) {
                         Toast.makeText(getActivity(), "起始日期应比截止日期早！", Toast.LENGTH_SHORT).show();
                        closeProgress();
                        goneView(2);
                        return;
                    }
                }
            }
        } else {
            // A start year later than the end year is rejected without looking at month or day.
            Toast.makeText(getActivity(), "起始日期应比截止日期早！", Toast.LENGTH_SHORT).show();
            closeProgress();
            goneView(2);
            return;
        }
         // Redraws the current rows while the new request is pending.
         if (mXgsgZqListViewAdapter != null) {
         mXgsgZqListViewAdapter.notifyDataSetChanged();
         }
        queryXGED();
    }

    /**
     * State 1 shows the list, 2 shows the empty panel, 3 hides both; any other value changes
     * nothing.
     */
    private void goneView(int state) {
        switch (state) {
            case 1: {
                mXGListView.setVisibility(View.VISIBLE);
                mWuJiLu.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mXGListView.setVisibility(View.GONE);
                mWuJiLu.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                mXGListView.setVisibility(View.GONE);
                mWuJiLu.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any loading dialog when the fragment stops, so it does not stay on screen.
        closeProgress();
    }

    @Override
    public void onDestroyView() {
        // Detaches the inflated view from its parent before the base teardown runs.
        if (mView != null) {
            if (mView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mView.getParent();
                parent.removeView(mView);
            }
        }
        super.onDestroyView();
    }

}
