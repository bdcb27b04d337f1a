/*
 * Shows the rows of one trade query as a tapped list and acts on a tapped row. The query function
 * comes from the bundle, else from the trade function chosen last through FUNC_ID, else 1114.
 * Refresh runs on each activation and sends a "jscx_" request. SetViewInfo turns the answer into
 * two lists filled side by side: raw rows in mRows and display text in mLines, which backs the
 * adapter. A tap on a position opens TM_MCWT. A tap on a cancellable order sends 204 after
 * confirmation, and that answer triggers a fresh query.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A trade query page: the rows of a query function (bundle "FuncID", else the query the trade
 * functions chose last: positions, money, today's and earlier days' orders and fills, cancellable
 * orders, the credit account's assets and its financing debts),
 * one line per row with the answer's field names. A position opens the sell page for its code; a
 * cancellable order is cancelled (204) after a confirmation.
 */
public class V2JyMcCxView extends V2JyBaseView {
    /** Query function of each trade function (TM_* name). */
    private static final HashMap<String, Integer> FUNC_ID = new HashMap<String, Integer>();

    static {
        // Two pairs of trade functions share a query here: TM_XYZCCX and TM_RZRQZHXXCX both map to
        // 3206, and TM_RZFZCX and TM_XYFZCX both map to 3212. A trade function missing from the
        // map falls back to 1114 in GetCxFuncID.
        FUNC_ID.put("TM_GFCX", 1114);
        FUNC_ID.put("TM_ZJCX", 1110);
        FUNC_ID.put("TM_DRWT", 1116);
        FUNC_ID.put("TM_DRCJ", 1118);
        FUNC_ID.put("TM_LSWT", 1117);
        FUNC_ID.put("TM_LSCJ", 1119);
        FUNC_ID.put("TM_CDCX", 1120);
        FUNC_ID.put("TM_XYZCCX", 3206);
        FUNC_ID.put("TM_RZRQZHXXCX", 3206);
        FUNC_ID.put("TM_RZFZCX", 3212);
        FUNC_ID.put("TM_XYFZCX", 3212);
    }

    /**
     * 0 means the bundle gave no query. setBundleData only stores a positive FuncID, and once
     * stored it wins over the trade function chosen last.
     */
    protected int mCxFuncID = 0;
    protected ListView mListView = null;
    protected TextView mTxtTitle = null;
    /**
     * Backing list of the adapter, cleared and refilled together with mRows, so list position i is
     * always row i of mRows; the item click listener relies on that.
     */
    protected final ArrayList<String> mLines = new ArrayList<String>();
    /** The rows of the answer: field id to value. */
    protected final ArrayList<HashMap<String, String>> mRows = new ArrayList<HashMap<String, String>>();
    private ArrayAdapter<String> mAdapter = null;

    public V2JyMcCxView(Context context) {
        super(context);
        mBtnType = 0;
        SetJyViewCtroller("V2JyMcCxCtroller");
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (bundle != null && bundle.getInt("FuncID", 0) > 0) {
            mCxFuncID = bundle.getInt("FuncID");
        }
    }

    /** The query function: the bundle's, else the one of the trade function chosen last. */
    protected int GetCxFuncID() {
        if (mCxFuncID > 0) {
            return mCxFuncID;
        }
        int type = JyFuncProtocol.GetCurCxType();
        // Index 0 and any index past the enum are skipped. For example, a current type whose enum
        // name is TM_DRWT gives 1116, while a name not in FUNC_ID falls through to 1114.
        if (type > 0 && type < V2JyFuncProtocol.JyFunc.values().length) {
            Integer id = FUNC_ID.get(V2JyFuncProtocol.JyFunc.values()[type].name());
            if (id != null) {
                return id;
            }
        }
        return 1114;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        View root = super.InitView(handler, context);
        mTxtTitle = new TextView(context);
        mTxtTitle.setPadding(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, JD_MARGIN_B);
        mListView = new ListView(context);
        // The adapter wraps mLines itself, so SetViewInfo edits that list in place and then only
        // needs notifyDataSetChanged.
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mLines);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnRowClick(mRows.get(position));
            }
        });
        mJyMainView.addView(mTxtTitle);
        mJyMainView.addView(mListView);
        return root;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // The query is re-sent on every activation, so coming back to the page replaces the old
        // rows.
        Refresh();
    }

    public void Refresh() {
        if (mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
            // The mark carries the function, e.g. "jscx_1114"; SetViewInfo matches only the
            // "jscx_" prefix.
            int func = GetCxFuncID();
            ((V2JyMcCxCtroller) mV2JyViewCtroller).ReqJsCx(func, "jscx_" + func, null);
        }
    }

    protected void OnRowClick(final HashMap<String, String> row) {
        // Only two cases act. A positions row with field 140 sends it as "zqdm" to TM_MCWT, with
        // 123 as "GDDM" when present. A cancellable-orders row with field 146 asks for
        // confirmation. Taps in any other query, or rows lacking the field, do nothing.
        int func = GetCxFuncID();
        if (func == 1114 && row.containsKey("140")) {
            Bundle bundle = new Bundle();
            bundle.putString("zqdm", row.get("140"));
            if (row.containsKey("123")) {
                bundle.putString("GDDM", row.get("123"));
            }
            new JyFuncManage(mContext).ProcessJyAction("TM_MCWT", null, bundle);
        } else if (func == 1120 && row.containsKey("146")) {
            tdxMessageBox(8196, "撤单", "确定撤销委托 " + row.get("146") + " " + Value(row, "141") + "?", "确定", "取消",
                    new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int nBtn) {
                            // Only button 1 sends the cancel; its answer returns under "wtcd_204",
                            // which SetViewInfo answers with a toast and a new query.
                            if (nBtn == 1 && mV2JyViewCtroller instanceof V2JyMcCxCtroller) {
                                JSONObject jo = new JSONObject();
                                // If the put fails, the request still goes out, carrying the empty
                                // object.
                                try {
                                    jo.put("146", row.get("146"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((V2JyMcCxCtroller) mV2JyViewCtroller).ReqJsCx(204, "wtcd_204", jo);
                            }
                        }
                    });
        }
    }

    /** An account kind (125) by the name the shareholder codes give it (沪A, 沪港, ...); one without a name as it came. */
    private static String Kind(String zhlb) {
        // A kind that does not parse is looked up as -1; when the lookup gives an empty name, the
        // text that came in is shown unchanged.
        String name = new tdxV2JyUserInfo("").new JyGdInfo().GetSclbByDomain(tdxTransfersDataTypeUtil.GetParseInt(zhlb, -1));
        return name.isEmpty() ? zhlb : name;
    }

    private static String Value(HashMap<String, String> row, String key) {
        // A missing field becomes "" so the confirmation text never shows "null".
        String value = row.get(key);
        return value == null ? "" : value;
    }

    @Override
    public int SetViewInfo(String key, JIXCommon common) {
        // A null key or answer returns 0 here without reaching super.
        if (key == null || common == null) {
            return 0;
        }
        if (key.equals("wtcd_204")) {
            ToastTs("撤单请求已提交");
            Refresh();
        } else if (key.startsWith("jscx_")) {
            // Both lists are emptied together before refilling so row positions stay aligned.
            mRows.clear();
            mLines.clear();
            int nFields = common.GetFieldNum();
            String[] names = new String[nFields];
            for (int f = 0; f < nFields; f++) {
                try {
                    // The display name is element 2 of the field-info JSON array. Text that is not
                    // a JSON array falls back to the field key, while an array shorter than three
                    // gives an empty name.
                    names[f] = new JSONArray(common.GetFieldInfoAt(f)).optString(2);
                } catch (Exception e) {
                    names[f] = common.GetFieldKeyAt(f);
                }
            }
            // Answer lines are numbered from 1 through GetTotalReturn; zero rows leave both lists
            // empty and the title reads "无记录".
            for (int i = 1; i <= common.GetTotalReturn(); i++) {
                common.MoveToLine(i);
                HashMap<String, String> row = new HashMap<String, String>();
                StringBuilder line = new StringBuilder();
                for (int f = 0; f < nFields; f++) {
                    String value = common.GetItemValue(f);
                    row.put(common.GetFieldKeyAt(f), value);
                    // Fields are joined with two spaces, e.g. names A and B with values 1 and 2
                    // give "A:1  B:2". Field 125 is shown through Kind, while mRows keeps the raw
                    // value.
                    line.append(f == 0 ? "" : "  ").append(names[f]).append(":").append("125".equals(common.GetFieldKeyAt(f)) ? Kind(value) : value);
                }
                mRows.add(row);
                mLines.add(line.toString());
            }
            if (mTxtTitle != null) {
                // The title shows the row count, e.g. three rows give "共3条".
                mTxtTitle.setText(mRows.isEmpty() ? "无记录" : "共" + mRows.size() + "条");
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Every non-null answer, including the cancel, is still passed on to the base view.
        return super.SetViewInfo(key, common);
    }
}
