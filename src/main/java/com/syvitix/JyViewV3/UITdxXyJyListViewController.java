/*
 * Sends credit-trade list queries and option position queries, and turns their answers into row
 * maps for the listeners. ReqXyPTQuery tags its request with FLAG_XYCX plus the function id;
 * ReqGgqqCCQuery tags its request with FLAG_GGQQCC. OnRecTqlData uses that send mark to choose
 * between the two parsers. Credit rows build up in mDataList across pages when paging is on, and
 * each answer is reported to onGetDataNum and onQueryGPSuccess. Errors at either stage go to
 * onLoadError.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.syvitix.JyGgqqView.V2JyGgqqUtil;
import com.syvitix.jyViewV2.tdxJyTCFullReq;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries of the credit list page: a credit query function (rows by field id, pages of 20 from
 * the query position when paging is on), or the option positions of the option session (rows by
 * name). With filtering on, rows without quantity (field 200) are left out.
 */
public class UITdxXyJyListViewController extends tdxTxInterface {
    /**
     * The credit mark is followed by the function id, so the answer handler can recover the id
     * from the mark.
     */
    private static final String FLAG_XYCX = "xyjylist_";
    private static final String FLAG_GGQQCC = "ggqqcc";

    public interface OnQueryGPSuccessListener {
        void onQueryGPSuccess(List<ArrayMap<Integer, String>> dataMapList);

        void onQueryGGQQCCSuccess(List<HashMap<String, String>> dataMapList);
    }

    public interface OnGetDataNumListener {
        void onGetDataNum(int iDataNum, String szFunctionID);

        void onLoadError();
    }

    private final Context mContext;
    private OnQueryGPSuccessListener mQueryListener = null;
    private OnGetDataNumListener mDataNumListener = null;
    private final List<ArrayMap<Integer, String>> mDataList = new ArrayList<ArrayMap<Integer, String>>();
    /**
     * Set by the caller during paging; clearData resets it to 0.
     */
    private int mQryPosition = 0;
    private boolean mbCanPullLoad = false;
    private boolean mbNeedFilter = false;
    private String mViewType = "";
    private String mPage = "";
    private String[] mLabelFuncs = new String[]{};

    public UITdxXyJyListViewController(Context context) {
        mContext = context;
    }

    public void setOnQueryGPSuccessListener(OnQueryGPSuccessListener listener) {
        mQueryListener = listener;
    }

    public void setOnGetDataNumListener(OnGetDataNumListener listener) {
        mDataNumListener = listener;
    }

    public void setQryPosition(int nPosition) {
        mQryPosition = nPosition;
    }

    public void setCanPullLoad(boolean bCanPullLoad) {
        mbCanPullLoad = bCanPullLoad;
    }

    public void setNeedFilterAndViewType(boolean bNeedFilter, String strViewType) {
        mbNeedFilter = bNeedFilter;
        mViewType = strViewType == null ? "" : strViewType;
    }

    /** The field ids of the columns shown. */
    public void setLabelFuncStr(String[] funcs) {
        mLabelFuncs = funcs == null ? new String[]{} : funcs;
    }

    /** The page (credit trade function) the list belongs to. */
    public void setXyJyListControllerPage(String strPage) {
        mPage = strPage == null ? "" : strPage;
    }

    /**
     * Call this before a fresh paged load; otherwise new pages are appended to the old rows.
     */
    public void clearData() {
        mDataList.clear();
        mQryPosition = 0;
    }

    /** A credit query function; with paging, the rows from the query position (1215). */
    public void ReqXyPTQuery(int nFuncID) {
        tdxV2ReqParam param = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, null);
        // With no request parameters, nothing is sent and only the load error is reported.
        if (param == null) {
            if (mDataNumListener != null) {
                mDataNumListener.onLoadError();
            }
            return;
        }
        if (mbCanPullLoad) {
            // Fetches the 20 rows ending at the position: position 60 asks from row 40, and any
            // position of 20 or less asks from row 0.
            param.SetParam(1215, mQryPosition <= 20 ? 0 : mQryPosition - 20);
            param.SetParam(1216, 20);
        } else {
            // Without paging, each answer replaces the list instead of adding to it.
            mDataList.clear();
        }
        tdxJyTCFullReq.SendReq(this, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), nFuncID, FLAG_XYCX + nFuncID, param);
    }

    /** The option positions of the option session (an option TQL such as "position_query"). */
    public void ReqGgqqCCQuery(String strQuery) {
        tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        // Returns without calling any listener, so the page receives neither data nor an error.
        if (userInfo == null || userInfo.mCurQsTradeInfo == null || tdxTx.mtdxTxEngine == null) {
            return;
        }
        JIXCommon comm = V2JyGgqqUtil.getGgqqIXComm(userInfo, mContext);
        comm.SetItemValue("query_type", "0");
        comm.AddEOL();
        comm.SetEOR();
        // The TQL name joins the broker's short name and the query, in the form
        // option_<qsjc>:<query>.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlDataByJIXComm(userInfo.mstrSessionName,
                String.format("option_%s:%s", userInfo.mCurQsTradeInfo.mstrQsjc, strQuery), comm.GetIXCommonPtr(), FLAG_GGQQCC, this);
    }

    @Override
    public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
        // A failed answer, including one to the option query, reports only onLoadError.
        if (errCode != 0 || common == null || common.GetReturnNo() < 0) {
            if (mDataNumListener != null) {
                mDataNumListener.onLoadError();
            }
            return;
        }
        // Option rows are keyed by field name; they skip mDataList and the quantity filter, and
        // they do not call onGetDataNum.
        if (FLAG_GGQQCC.equals(sendMark)) {
            List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            // Answer lines are numbered from 1 up to GetTotalReturn inclusive.
            for (int i = 1; i <= common.GetTotalReturn(); i++) {
                common.MoveToLine(i);
                HashMap<String, String> row = new HashMap<String, String>();
                for (int f = 0; f < common.GetFieldNum(); f++) {
                    row.put(common.GetFieldKeyAt(f), common.GetItemValue(f));
                }
                rows.add(row);
            }
            if (mQueryListener != null) {
                mQueryListener.onQueryGGQQCCSuccess(rows);
            }
            return;
        }
        // Counted before filtering: if 20 rows come back and 3 have no quantity, onGetDataNum gets
        // 20 while 17 rows are added.
        int nRows = common.GetTotalReturn();
        for (int i = 1; i <= nRows; i++) {
            common.MoveToLine(i);
            ArrayMap<Integer, String> row = new ArrayMap<Integer, String>();
            for (int f = 0; f < common.GetFieldNum(); f++) {
                row.put(common.GetFieldIDAt(f), common.GetItemValue(f));
            }
            String qty = row.get(200);
            // A missing, empty or "0" quantity in field 200 drops the row, but only while
            // filtering is on.
            if (mbNeedFilter && (TextUtils.isEmpty(qty) || qty.equals("0"))) {
                continue;
            }
            mDataList.add(row);
        }
        if (mDataNumListener != null) {
            // Strips the prefix, so a mark of "xyjylist_<id>" yields "<id>".
            mDataNumListener.onGetDataNum(nRows, sendMark.substring(FLAG_XYCX.length()));
        }
        if (mQueryListener != null) {
            // Passes a copy, so later pages or clearData do not change the list the listener
            // holds.
            mQueryListener.onQueryGPSuccess(new ArrayList<ArrayMap<Integer, String>>(mDataList));
        }
    }
}
