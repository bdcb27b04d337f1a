/*
 * Shows the option T board with a choice line above it: a label for the underlying and a label for
 * the contract month, each opening a drop-down list when tapped. The underlying list comes from
 * SetQQStkInfo, and picking an entry is passed to the stock-changed listener. Month answers arrive
 * from UIGgqqViewV2 through the listener registered in the constructor and land in SetMonths.
 * PerformClickTxbjLab re-arms the first-run flag before asking for months, so the next answer sets
 * the month label. Quote data reaches the parent only while the handle flag is on.
 */
package com.syvitix.HqTxbj;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.qqhq.tdxQgView2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The T board with a choice line on top: the underlying (its list comes as
 * [[setcode, code, name, month], ...]) and the contract month (from the page's month answer,
 * [[month, expiry yyyymmdd], ...]). Quotes are taken only while the page is active.
 */
public class tdxQgView2V2 extends tdxQgView2 {

    public static class tdxQqStkInfo extends tdxQgView2.tdxQqStkInfo {
        public String strZf = "";
    }

    public interface tdxQqClickListener extends tdxQgView2.tdxQqClickListener {
        void onRecQqHqData(tdxQgView2V2.tdxQqStkInfo theStkInfo);
    }

    public interface tdxMonthClickListener {
        void onHqqqMonth(boolean bReqMonths, int nMonthNo, String yyyymmdd);
    }

    public interface tdxQQStkChangedListener {
        void onQQStkChangedListListener(tdxStkInfo theStkInfo);
    }

    /**
     * Static, so one month listener serves every instance; PerformClickTxbjLab does nothing until
     * SetTdxMonthListener has set it.
     */
    private static tdxMonthClickListener sMonthListener;
    private tdxQQStkChangedListener mStkChangedListener;
    private tdxQqClickListener mQqClickListenerV2;
    private final List<tdxStkInfo> mStkList = new ArrayList<tdxStkInfo>();
    /**
     * mMonthList and mMonthDayList are parallel: index i of each comes from the same [month,
     * expiry] pair.
     */
    private final List<String> mMonthList = new ArrayList<String>();
    private final List<String> mMonthDayList = new ArrayList<String>();
    private TextView mStkLab;
    private TextView mMonthLab;
    /**
     * While false, SetHqData drops incoming quotes; it starts true.
     */
    private boolean mbHandle = true;
    /**
     * True until the first SetMonths call; only that call may set the month label.
     */
    private boolean mbFirstRun = true;

    public tdxQgView2V2(Context context) {
        super(context);
        mStkLab = new TextView(context);
        mMonthLab = new TextView(context);
        LinearLayout choice = new LinearLayout(context);
        choice.addView(mStkLab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        choice.addView(mMonthLab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Index 0 puts the choice line above everything the parent has already added to mLayout.
        mLayout.addView(choice, 0);
        mStkLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no underlyings loaded, a tap does nothing.
                if (mStkList.isEmpty()) {
                    return;
                }
                CodePopwindow pop = new CodePopwindow(mContext, mStkLab, mStkList);
                pop.setOnItemClickLitener(new CodePopwindow.HomeAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (mStkChangedListener != null) {
                            // The popup position indexes mStkList directly, so the list must not
                            // change while the popup is open.
                            mStkChangedListener.onQQStkChangedListListener(mStkList.get(position));
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });
                pop.showAsDropDown(mStkLab);
            }
        });
        mMonthLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMonthList.isEmpty()) {
                    new MonthPopwindow(mContext, mMonthLab, mMonthList, mMonthDayList).showAsDropDown(mMonthLab);
                }
            }
        });
        // Every months answer the page sends is routed to SetMonths, which refills the month
        // lists.
        UIGgqqViewV2.SetRequestMonthListener(new UIGgqqViewV2.tdxMonthRequestListener() {
            @Override
            public void onHqqqMonth(String months) {
                SetMonths(months);
            }
        });
    }

    public static void SetTdxMonthListener(tdxMonthClickListener listener) {
        sMonthListener = listener;
    }

    public void SetQQStkChangedListener(tdxQQStkChangedListener listener) {
        mStkChangedListener = listener;
    }

    public void SetTdxQqClickListener(tdxQqClickListener listener) {
        mQqClickListenerV2 = listener;
        // Also handed to the parent, so the parent's click events still fire alongside
        // onRecQqHqData.
        super.SetTdxQqClickListener(listener);
    }

    /** The underlyings to choose from. */
    public void SetQQStkInfo(String strStkInfo) {
        // Cleared before parsing, so unparsable input leaves an empty list and the underlying
        // label ignores taps.
        mStkList.clear();
        try {
            JSONArray array = new JSONArray(strStkInfo);
            for (int i = 0; i < array.length(); i++) {
                JSONArray stk = array.optJSONArray(i);
                // Entries that are not arrays are skipped; missing fields fall back to 0 or an
                // empty string.
                if (stk != null) {
                    mStkList.add(new tdxStkInfo(stk.optInt(0), stk.optString(1), stk.optString(2), stk.optInt(3)));
                }
            }
        } catch (Exception e) {
            // no list
        }
    }

    /** The underlying the board shows. */
    public void getBundleData(int setcode, String code) {
        String name = code;
        // There is no break, so the last match wins; with no match the label shows the raw code.
        for (tdxStkInfo stk : mStkList) {
            if (stk.mSetcode == setcode && stk.mstrCode.equals(code)) {
                name = stk.mstrName;
            }
        }
        mStkLab.setText(name);
    }

    private void SetMonths(String months) {
        mMonthList.clear();
        mMonthDayList.clear();
        try {
            JSONArray array = new JSONArray(months);
            for (int i = 0; i < array.length(); i++) {
                // getJSONArray throws on a non-array entry, which leaves the lists holding only
                // the pairs before it.
                mMonthList.add(array.getJSONArray(i).optString(0));
                mMonthDayList.add(array.getJSONArray(i).optString(1));
            }
        } catch (Exception e) {
            // no months
        }
        if (mbFirstRun && !mMonthList.isEmpty()) {
            // A month such as "202406" gives 202406 % 100 = 6, so the label reads "6月"; the tag
            // keeps the full "202406".
            mMonthLab.setText(Integer.parseInt(mMonthList.get(0)) % 100 + "月");
            mMonthLab.setTag(mMonthList.get(0));
        }
        // Cleared even when the list was empty, so a later answer will not set the label unless
        // resetFirstRun runs first.
        mbFirstRun = false;
    }

    /** Asks the page for the months of the underlying (after it changed), starting from the first. */
    public void PerformClickTxbjLab() {
        // Must come before the request, so that the answer to it sets the label to the first
        // month.
        resetFirstRun();
        if (sMonthListener != null) {
            sMonthListener.onHqqqMonth(true, 0, "");
        }
    }

    public void resetFirstRun() {
        mbFirstRun = true;
    }

    public void setHandleFlag(boolean bHandle) {
        mbHandle = bHandle;
    }

    @Override
    public void SetHqData(String strHqData) {
        if (mbHandle) {
            super.SetHqData(strHqData);
        }
    }

    @Override
    protected void OnRecUnderlying(tdxQgView2.tdxQqStkInfo info) {
        // With no V2 listener, no copy is built.
        if (mQqClickListenerV2 == null) {
            return;
        }
        tdxQqStkInfo v2 = new tdxQqStkInfo();
        v2.nSetCode = info.nSetCode;
        v2.strCode = info.strCode;
        v2.strName = info.strName;
        v2.strNow = info.strNow;
        v2.strZd = info.strZd;
        v2.strZdf = info.strZdf;
        v2.strZf = info.strZdf;
        mQqClickListenerV2.onRecQqHqData(v2);
    }
}
