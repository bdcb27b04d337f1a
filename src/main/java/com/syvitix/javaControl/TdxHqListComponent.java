/*
 * Hosts a TdxWebCallScrollView quote list inside a LinearLayout as a Weex component, and fills it
 * from JSON messages that script sends through SendTdxMsg. The first "myStockMsgParam" handled
 * while colMap is empty reads the column map, header titles, cell groups and rows, and sets up the
 * scroll view in place. Later ones go through refreshListData, which rewrites the shared column
 * lists, dataList and rowsInfo, and then refreshListView, which builds a fresh scroll view from
 * that state. "myStockMsgParamData" replaces only the rows once the view has an adapter, and falls
 * back to full setup otherwise. Clicks reported by the scroll view are sent back to script as
 * "tdxMyStockView_TapCell" events, and destroy unregisters the current view's subscription.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.UIWeexViewManager;
import com.syvitix.tdxWeexControl.TdxWebCallScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxHqListComponent extends WXComponent<View> {

    /**
     * Default for mHqCtrlType, which the tdxType prop replaces; a null type is stored as "".
     */
    public static final String WEEX_NATIVE_CTRL_LIST = "WEEX_NATIVE_CTRL_LIST";
    protected String mHqCtrlType = WEEX_NATIVE_CTRL_LIST;
    private LinearLayout mViewLayout;
    private UIViewBase mCurViewBase;
    private JSONObject mInitJsonParam = null;
    /**
     * Entries of the tdxParam text split on ";", each read by getParamValue as "name:value"; stays
     * null until a non-empty tdxParam arrives.
     */
    public String[] mRunParams; //控件传进来的参数
    private String mszParam;
    private Context mContext;
    private TdxWebCallScrollView scrollView;
    private JSONArray titleArray = null;
    private JSONArray titlePicArray = null;
    /**
     * Read from "ShowSettingFlag" only during first setup in SendTdxMsg; refreshListView reuses
     * that value on every rebuild.
     */
    private int mShowSettingFlag = 0;//默认
    /**
     * Column width from "ColWidth", 0 when absent; updated both by first setup and by
     * refreshListData.
     */
    private int mColWidth = 0;
    private JSONArray fieldInfoArray = null;
    private JSONObject jsonObjectParam = null;


    private UIWeexView mParantWeexView;

    /**
     * Field code (index 1 of each "Head" entry) to index 2 of that entry, without F50 and F51.
     * Filled only during first setup and never cleared, so once it is non-empty every
     * "myStockMsgParam" takes the refresh path.
     */
    private HashMap<String, String> colMap = new HashMap<>();
    /**
     * One map per row with values stored as strings; empty keys and F50/F51 are left out, matching
     * colMap.
     */
    private List<HashMap> dataList = new ArrayList<>();
    private List<String> colTitle = new ArrayList<>();
    /**
     * One entry per cell group with the codes joined by "/", e.g. a group with codes F1 and F2
     * gives "F1/F2"; colorType and formatType hold the parallel strings, with "empty" for blank
     * entries.
     */
    private List<String> colCode = new ArrayList<>();
    private List<String> colorType = new ArrayList<>();
    private List<String> formatType = new ArrayList<>();
    /**
     * Codes of the cells whose index 5 equals 1, passed to the scroll view as its sortable
     * columns.
     */
    private List<String> sortColName = new ArrayList<>();

    /**
     * Raw "rows" text from the latest refresh or data message; first setup does not set it, so
     * refreshListView skips while it is still null.
     */
    private String rowsInfo;

    public TdxHqListComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // The host view found here is what ProcessOemNotify hands unhandled messages to.
        mParantWeexView = UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(getInstance().getInstanceId());

    }


    @Override
    protected View initComponentHostView(Context context) {
        mContext = context;
        mViewLayout = new LinearLayout(context);
        scrollView = new TdxWebCallScrollView(context);
        if (scrollView.GetShowView() != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            mViewLayout.addView(scrollView.GetShowView(), params);
        }
        return mViewLayout;
    }

    /**
     * Returns an empty LinearLayout whatever the current type is.
     */
    private View CreateViewByType(Context context) {
        View result = null;
        LinearLayout llPar = new LinearLayout(context);
        result = llPar;
        return result;
    }


    @WXComponentProp(name = "tdxType")
    public void SetTdxHqCtrlType(String type) {
        mHqCtrlType = type;
        if (type == null) {
            mHqCtrlType = "";
        }
        if (mViewLayout != null) {
            mViewLayout.addView(CreateViewByType(mContext));
        }
    }

    @WXComponentProp(name = "tdxParam")
    public void SetTdxHqCtrlParam(String paramTxt) {
        mszParam = paramTxt;
        if (mszParam == null || mszParam.isEmpty()) {
            return;
        }
        // Example: "a:1;b:2" gives the entries "a:1" and "b:2". A null or empty param returns
        // above and keeps the previous entries.
        mRunParams=mszParam.split(";");
    }

    /**
     * 获取控件进来的参数值，
     *
     * @param paramName 参数名称
     * @return 参数值，找不到时返回空串
     */

    protected String getParamValue(String paramName) {
        String result = "";
        // The value comes from the first entry whose name before the first ":" equals paramName,
        // taken as the text between the first and second ":". Example: "code:600000;name:x" with
        // "code" gives "600000", and "a:b:c" with "a" gives "b".
        if (mRunParams == null || mRunParams.length == 0 || paramName == null || paramName.isEmpty()) {
            return result;
        }

        for (int i = 0; i < mRunParams.length; i++) {
            String[] curParam = mRunParams[i].split(":");
            if (curParam.length < 2 || !curParam[0].equals(paramName)) {
                continue;
            }
            result = curParam[1];
            break;
        }
        return result;
    }


    /**
     * 处理OemNotify事件。
     *
     * @param param OemNotify的param参数
     * @return 始终返回空串；未处理的消息交给父窗口的OemListner
     */
    protected String ProcessOemNotify(JSONObject param) {
        // An absent MSGTYPE gives "" and the method returns without forwarding.
        String msgType = param.optString("MSGTYPE");
        String result = "";
        if (TextUtils.isEmpty(msgType)) {
            return result;
        }

        // The three handled types become Weex events carrying this component's ref, and stop
        // there.
        if (msgType.equalsIgnoreCase("ClickQQInfo")) {
            // optInt gives 0 when PARAM0 is missing or not a number.
            int Setcode = param.optInt("PARAM0");
            String Code = param.optString("PARAM1");
            String Name = param.optString("PARAM2");
            HashMap<String, Object> params = new HashMap<>();
            params.put("ref", getRef());
            params.put("Setcode", Setcode);
            params.put("Code", Code);
            params.put("Name", Name);
            fireEvent("ClickQQInfo", params);
            return "";
        } else if (msgType.equalsIgnoreCase("SetXsFxtAreaData")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ref", getRef());
            // The whole notify object is forwarded as one JSON string.
            params.put("XsInfo", param.toString());
            fireEvent("SetXsFxtAreaData", params);
            return "";
        } else if (msgType.equalsIgnoreCase("tdxXtldFxtAreaInfo")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ref", getRef());
            params.put("AreaInfo", param.toString());
            fireEvent("tdxXtldFxtAreaInfo", params);
            return "";
        }
        // Other types go to the host view's listener, so this path relies on the constructor
        // lookup having found a view.
        if (mParantWeexView.GetOemListner() != null) {
            mParantWeexView.GetOemListner().onOemNotify(param);
        }
        return result;
    }

    private void refreshListView() {
        if (rowsInfo == null) return;
        // A rebuild needs column lists, row text and row maps all filled; if any is empty, nothing
        // is redrawn.
        if (colorType.isEmpty() || formatType.isEmpty() || colMap.isEmpty() || colTitle.isEmpty()
                || colCode.isEmpty() || rowsInfo.isEmpty() || dataList.isEmpty()) {
            return;
        }
        // The old views are removed only after colNameInfo is checked. A null result keeps the
        // current scroll view and what it shows.

        // A new scroll view replaces the current one on every rebuild, and the previous one is
        // unregistered once the new one is used.
        TdxWebCallScrollView oldScrollView = scrollView;
        scrollView = new TdxWebCallScrollView(mContext);
        // Style lists are given to the new view before setColInfoShowSetting, as in first setup.
        scrollView.setStyleParam(colorType, formatType, sortColName);
        List colNameInfo = new ArrayList<>();
        if (!colMap.isEmpty() && !colTitle.isEmpty() && !colCode.isEmpty()) {
            colNameInfo = scrollView.setColInfoShowSetting(colMap, colTitle, colCode, mShowSettingFlag, mColWidth, fieldInfoArray, jsonObjectParam);
        }

        if (colNameInfo == null) {
            scrollView.unRegisterSubscribeObj();
            scrollView = oldScrollView;
            return;
        }
        // Clears every child of the layout, including the old scroll view and the views added by
        // SetTdxHqCtrlType.
        mViewLayout.removeAllViews();
        if (oldScrollView != null) {
            oldScrollView.unRegisterSubscribeObj();
        }
        // The view is initialised only after column info succeeded, then tool buttons and the
        // listener are set before any data is loaded.
        scrollView.InitView();
        scrollView.setToolButtonName(titleArray);
        scrollView.setToolButtonPicName(titlePicArray);
        scrollView.setToolButtonClickListener(new TdxWebCallScrollView.WebCallScrollViewListener() {
            @Override
            public void SendNotify(int clickIndex, int TapIndex, JSONArray array, String otherParam) {
                // clickIndex selects the row object in array; its fields are copied into a map and
                // the indices, the full array text and otherParam are added under fixed keys.
                JSONObject sendJson = array.optJSONObject(clickIndex);
                HashMap hashMap = JSON.parseObject(sendJson.toString(), HashMap.class);
                hashMap.put("clickIndex", clickIndex);
                hashMap.put("TapIndex", TapIndex);
                hashMap.put("Alldata", array.toString());
                hashMap.put("otherParam", otherParam);
                fireEvent("tdxMyStockView_TapCell", hashMap);

            }
        });

        // Rows are loaded from the text, then the row maps are set, then the sort is applied.
        scrollView.initDataArray(rowsInfo, colMap);
        scrollView.setRecData(dataList);
        scrollView.processSort();
        if (scrollView.GetShowView() != null) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

            mViewLayout.addView(scrollView.GetShowView(), params);
        }
    }

    /**
     * Replaces only the rows; column definitions, colMap and the view stay as they are. Input is
     * an envelope whose "Text" holds a second JSON string, and a non-zero ErrorCode returns before
     * any state changes.
     */
    private synchronized void refreshListaDataOnTime(String text) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(text);
            String jsonText = jsonObject.optString("Text");
            JSONObject textJson = new JSONObject(jsonText);
            int errorCode = textJson.optInt("ErrorCode");
            String errorInfo = textJson.optString("ErrorInfo");
            if (errorCode != 0) {
                return;
            }
            // Cleared before parsing, so a parse failure part way leaves dataList with only the
            // rows read so far.
            dataList.clear();
            rowsInfo = textJson.optString("rows");
            JSONArray rows = new JSONArray(rowsInfo);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject dataJson = rows.getJSONObject(i);
                HashMap hashMap = new HashMap();
                Iterator<String> keys = dataJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // F50 and F51 are dropped here as in colMap, so rows and columns use the same
                    // field set.
                    if (!TextUtils.isEmpty(key) && !key.equals("F50") && !key.equals("F51")) {
                        hashMap.put(key, dataJson.optString(key));
                    }
                }
                dataList.add(hashMap);
            }
            scrollView.initDataArray(rowsInfo, colMap);
            // The rows text is parsed a second time to give processSort its own array.
            scrollView.processSort(new JSONArray(rowsInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the shared column lists, tool data, width, field info and rows from a full message,
     * but not colMap or mShowSettingFlag; it changes no views, which refreshListView does next.
     */
    private synchronized void refreshListData(String text) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(text);
            String jsonText = jsonObject.optString("Text");
            JSONObject textJson = new JSONObject(jsonText);
            int errorCode = textJson.optInt("ErrorCode");
            String errorInfo = textJson.optString("ErrorInfo");
            if (errorCode != 0) {
                return;
            }
            // Cleared before the headKeys check, so a message without headKeys leaves colTitle
            // empty and the following refreshListView does nothing.
            colTitle.clear();
            String headKeys = textJson.optString("headKeys");
            if (TextUtils.isEmpty(headKeys)) return;
            JSONObject head = new JSONObject(headKeys);
            // getString throws when "heads" is missing; the catch below then leaves the lists as
            // far as they were rewritten.
            String headsStr = head.getString("heads");
            JSONArray headsArray = new JSONArray(headsStr);
            for (int i = 0; i < headsArray.length(); i++) {
                colTitle.add(headsArray.getString(i));
            }
            colCode.clear(); // 确保列表为空
            colorType.clear();
            formatType.clear();
            sortColName.clear();
            String cellsStr = head.getString("cells");
            JSONArray cellsArray = new JSONArray(cellsStr);

            for (int i = 0; i < cellsArray.length(); i++) {
                JSONArray innerArray = cellsArray.optJSONArray(i);
                StringBuilder colCodeTem = new StringBuilder();
                StringBuilder colorTypeTem = new StringBuilder();
                StringBuilder formatTypeTem = new StringBuilder();
                // Each cell is an array: index 0 code, 3 colour type, 4 format type, 5 sort flag.
                for (int j = 0; j < innerArray.length(); j++) {
                    JSONArray cell = innerArray.optJSONArray(j);
                    colCodeTem.append(cell.getString(0)).append("/");
                    String colorTemp = cell.getString(3);
                    if (TextUtils.isEmpty(colorTemp)) colorTemp = "empty";
                    colorTypeTem.append(colorTemp).append("/");
                    String formatTemp = cell.getString(4);
                    if (TextUtils.isEmpty(formatTemp)) formatTemp = "empty";
                    formatTypeTem.append(formatTemp).append("/");
                    if (cell.optInt(5) == 1) {
                        sortColName.add(cell.optString(0));
                    }
                }
                // Removes the trailing "/". Each group must hold at least one cell, since on an
                // empty group deleteCharAt(-1) throws StringIndexOutOfBoundsException, which the
                // JSONException handler does not catch.
                colCodeTem.deleteCharAt(colCodeTem.length() - 1);
                colorTypeTem.deleteCharAt(colorTypeTem.length() - 1);
                formatTypeTem.deleteCharAt(formatTypeTem.length() - 1);
                colCode.add(colCodeTem.toString());
                colorType.add(colorTypeTem.toString());
                formatType.add(formatTypeTem.toString());
            }

            titleArray = textJson.optJSONArray("toolData");
            titlePicArray = textJson.optJSONArray("toolPicData");
            mColWidth = textJson.optInt("ColWidth", 0);

            fieldInfoArray = textJson.optJSONArray("fieldInfo");
            jsonObjectParam = textJson.optJSONObject("OtherParam");

            dataList.clear();
            rowsInfo = textJson.optString("rows");
            JSONArray rows = new JSONArray(rowsInfo);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject dataJson = rows.getJSONObject(i);
                HashMap hashMap = new HashMap();
                Iterator<String> keys = dataJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key) && !key.equals("F50") && !key.equals("F51")) {
                        hashMap.put(key, dataJson.optString(key));
                    }
                }
                dataList.add(hashMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void SendTdxMsg(String msgName, String msgParam) {
        if (msgName == null) return;
        JSONObject jsonObject;
        if (TextUtils.equals(msgName, "myStockMsgParam")) {
            // A filled colMap means first setup already ran, so the message is treated as a
            // refresh that rebuilds the view.
            if (!colMap.isEmpty()) {
                refreshListData(msgParam);
                refreshListView();
                return;
            }
            try {
                jsonObject = new JSONObject(msgParam);
                String jsonText = jsonObject.optString("Text");
                JSONObject textJson = new JSONObject(jsonText);
                int errorCode = textJson.optInt("ErrorCode");
                String errorInfo = textJson.optString("ErrorInfo");
                if (errorCode != 0) {
                    return;
                }
                String headStr = textJson.optString("Head");
                if (TextUtils.isEmpty(headStr)) return;
                JSONArray array = new JSONArray(headStr);
                // Each "Head" entry is an array whose index 1 is the field code and index 2 its
                // value in colMap.
                for (int i = 0; i < array.length(); i++) {
                    JSONArray headItem = array.optJSONArray(i);
                    if (!headItem.optString(1).equals("F50") && !headItem.optString(1).equals("F51")) {
                        colMap.put(headItem.optString(1), headItem.optString(2));
                    }
                }
                String headKeys = textJson.optString("headKeys");
                if (TextUtils.isEmpty(headKeys)) return;
                JSONObject head = new JSONObject(headKeys);
                String headsStr = head.getString("heads");
                JSONArray headsArray = new JSONArray(headsStr);
                for (int i = 0; i < headsArray.length(); i++) {
                    colTitle.add(headsArray.getString(i));
                }
                String cellsStr = head.getString("cells");
                JSONArray cellsArray = new JSONArray(cellsStr);

                for (int i = 0; i < cellsArray.length(); i++) {
                    JSONArray innerArray = cellsArray.optJSONArray(i);
                    StringBuilder colCodeTem = new StringBuilder();
                    StringBuilder colorTypeTem = new StringBuilder();
                    StringBuilder formatTypeTem = new StringBuilder();
                    for (int j = 0; j < innerArray.length(); j++) {
                        JSONArray cell = innerArray.optJSONArray(j);
                        colCodeTem.append(cell.optString(0)).append("/");
                        String colorTemp = cell.optString(3);
                        if (TextUtils.isEmpty(colorTemp)) colorTemp = "empty";
                        colorTypeTem.append(colorTemp).append("/");
                        String formatTemp = cell.getString(4);
                        if (TextUtils.isEmpty(formatTemp)) formatTemp = "empty";
                        formatTypeTem.append(formatTemp).append("/");
                        if (cell.optInt(5) == 1) {
                            sortColName.add(cell.optString(0));
                        }
                    }
                    colCodeTem.deleteCharAt(colCodeTem.length() - 1);
                    colorTypeTem.deleteCharAt(colorTypeTem.length() - 1);
                    formatTypeTem.deleteCharAt(formatTypeTem.length() - 1);
                    colCode.add(colCodeTem.toString());
                    colorType.add(colorTypeTem.toString());
                    formatType.add(formatTypeTem.toString());
                }
                // First setup works on the scroll view made in initComponentHostView and keeps it,
                // without removing any views.
                scrollView.setStyleParam(colorType, formatType, sortColName);
                mShowSettingFlag = textJson.optInt("ShowSettingFlag", 0);
                mColWidth = textJson.optInt("ColWidth", 0);
                fieldInfoArray = textJson.optJSONArray("fieldInfo");
                jsonObjectParam = textJson.optJSONObject("OtherParam");
                List colNameInfo = new ArrayList<>();
                if (!colMap.isEmpty() && !colTitle.isEmpty() && !colCode.isEmpty()) {
                    colNameInfo = scrollView.setColInfoShowSetting(colMap, colTitle, colCode, mShowSettingFlag, mColWidth, fieldInfoArray, jsonObjectParam);
                }
                // A null result stops before InitView, but colMap is already filled, so the next
                // "myStockMsgParam" goes through the refresh path.
                if (colNameInfo == null) return;
                scrollView.setShowFst(textJson.optInt("showFst", 0));
                scrollView.InitView();
                titleArray = textJson.optJSONArray("toolData");
                titlePicArray = textJson.optJSONArray("toolPicData");
                scrollView.setToolButtonName(titleArray);
                scrollView.setToolButtonPicName(titlePicArray);
                scrollView.setToolButtonClickListener(new TdxWebCallScrollView.WebCallScrollViewListener() {
                    @Override
                    public void SendNotify(int clickIndex, int TapIndex, JSONArray array, String otherParam) {
                        JSONObject sendJson = array.optJSONObject(clickIndex);
                        HashMap hashMap = JSON.parseObject(sendJson.toString(), HashMap.class);
                        hashMap.put("clickIndex", clickIndex);
                        hashMap.put("TapIndex", TapIndex);
                        hashMap.put("Alldata", array.toString());
                        hashMap.put("otherParam", otherParam);
                        fireEvent("tdxMyStockView_TapCell", hashMap);

                    }
                });
                // Rows are appended without clearing dataList, and rowsInfo is left unset here.
                String content = textJson.optString("rows");
                JSONArray rows = new JSONArray(content);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject dataJson = rows.getJSONObject(i);
                    HashMap hashMap = new HashMap();
                    Iterator<String> keys = dataJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!TextUtils.isEmpty(key) && !key.equals("F50") && !key.equals("F51")) {
                            hashMap.put(key, dataJson.optString(key));
                        }
                    }
                    dataList.add(hashMap);
                }
                scrollView.initDataArray(content, colMap);
                scrollView.setRecData(dataList);
                scrollView.processSort();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(msgName, "myStockMsgParamData")) {
            // Before the view has an adapter, a data message is handled as a full
            // "myStockMsgParam"; after that it only replaces the rows.
            if (scrollView != null && scrollView.getTheV2Adpter() == null) {
                SendTdxMsg("myStockMsgParam", msgParam);
                return;
            }
            refreshListaDataOnTime(msgParam);
        } else if (TextUtils.equals(msgName, "setShowFstFlag")) {
            if (scrollView == null)
                return;
            try {
                jsonObject = new JSONObject(msgParam);
                // A missing "showFst" gives 0; the expanded state is turned off and the current
                // rows are applied again so the view redraws with the flag.
                int showFstFlag = jsonObject.optInt("showFst", 0);
                scrollView.setShowFst(showFstFlag);
                scrollView.setShowExpendFlag(false);
                scrollView.setRecData(dataList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用于发送tdxCallBackMsg消息给模块的事件。
     *
     * @param msgName  msg的名称
     * @param msgParam msg的参数，为null时按空串发送
     */
    private void ViewBaseCallBackMsg(String msgName, String msgParam) {
        if (TextUtils.isEmpty(msgName)) {
            return;
        }

        tdxCallBackMsg msg = new tdxCallBackMsg(msgName);
        msg.SetParam(msgParam == null ? "" : msgParam);

        if (mCurViewBase != null) {
            mCurViewBase.SendCallBackMsg(msg.GetMsgObj());
        }
    }

    @Override
    public void destroy() {
        // refreshListView already unregisters each replaced scroll view, so only the current one
        // is unregistered here.
        super.destroy();
        if (scrollView != null) {
            scrollView.unRegisterSubscribeObj();
        }
    }
}
