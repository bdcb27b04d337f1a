/*
 * Sends a trading request described by JSON from a web page and returns the answer as JSON text to
 * a single listener. SendJyData picks a session from sessionType, checks that it is logged in, and
 * then takes one of two paths. For the option type "QQ", it fills a JIXCommon directly and sends
 * it with its own callback. For any other type, it turns the parameter array into
 * [[keys],[values]] with parseJsonMulti and sends it through tdxJyTCFullReq; that answer arrives
 * in OnRecTqlData and is shaped by GetWebT2EEFromJIXComm. Successful answers are built on a
 * computation thread and delivered on the Android main thread.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.JyGgqqView.V2JyGgqqUtil;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxTxInterface.ITdxIXCallback;
import com.syvitix.tdxUtil.tdxStaticFuns;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxV2JySendData extends tdxTxInterface {
    private Context mContext;
    /**
     * Every result and error goes here. When it is null, they are dropped without notice.
     */
    private OnGetJyDataListaner mGetJyDataListener;

    public tdxV2JySendData(Context ctx) {
        mContext = ctx;
    }

    /**
     * @param szFuncName  功能号
     * @param szParam     请求参数，json数组格式
     * @param szOption    选项，json格式，如 JYTtype:"QQ"(期权交易)，MultiPage:1(表示多页请求)
     * @param reqId       请求id
     * @param reqType     请求类型
     * @param sessionType 会话类型，不传或传空为当前会话
     * @Description: 发送交易数据  分多页请求和普通请求
     * @return: void 请求数据通过回调返回
     */
    public void SendJyData(String szFuncName, String szParam, String szOption, String reqId, String reqType, String sessionType) {
        // A null in any argument except sessionType returns at once, and the listener is not told.
        if (szFuncName == null || szParam == null || szOption == null || reqId == null || reqType == null) {
            return;
        }
        String szSessionName = "";
        String funcID = "";
        // A null sessionType is treated like an empty one, which means the current session.
        if (sessionType == null) {
            sessionType = "";
        }

        //通过sessionType确定要使用的会话
        if (sessionType.isEmpty()) {
            //不传 或 传空 ： 当前sessin
            if (tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1).equals("0")) {
                //提示当前交易未登录
                if (mGetJyDataListener != null) {
                    // Early errors use a two-element array with both items quoted, here
                    // ["-1","当前交易未登录!"].
                    String errResult = String.format("[\"%d\",\"%s\"]", -1, "当前交易未登录!");
                    mGetJyDataListener.getResultData(errResult, null);
                }
                return;
            }
            szSessionName = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
        } else if (sessionType.equals("CurrentPT")) {
            //当前普通
            if (tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(0).equals("0")) {
                //提示当前交易未登录
                if (mGetJyDataListener != null) {
                    String errResult = String.format("[\"%d\",\"%s\"]", -1, "当前普通交易未登录!");
                    mGetJyDataListener.getResultData(errResult, null);
                }
                return;
            }
            szSessionName = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(0);
        } else if (sessionType.equals("CurrentXY")) {
            //当前信用
            if (tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(1).equals("0")) {
                //提示当前交易未登录
                if (mGetJyDataListener != null) {
                    String errResult = String.format("[\"%d\",\"%s\"]", -1, "当前信用交易未登录!");
                    mGetJyDataListener.getResultData(errResult, null);
                }
                return;
            }
            szSessionName = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(1);
        } else if (sessionType.equals("CurentQQ") || sessionType.equals("CurrentQQ")) {
            //当前期权
            if (tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(4).equals("0")) {
                //提示当前交易未登录
                if (mGetJyDataListener != null) {
                    String errResult = String.format("[\"%d\",\"%s\"]", -1, "当前期权交易未登录!");
                    mGetJyDataListener.getResultData(errResult, null);
                }
                return;
            }
            szSessionName = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(4);
        }
        // This lookup runs for every branch. A sessionType that matches none of the names leaves
        // szSessionName as "", and a null result is reported as a missing sessionID.
        tdxV2JyUserInfo theInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
        if (theInfo == null) {
            if (mGetJyDataListener != null) {
                String errResult = String.format("[\"%d\",\"%s\"]", -1, String.format("sessionID(%s)不存在", szSessionName));
                mGetJyDataListener.getResultData(errResult, null);
            }
            return;
        }
        String strJYTtype = "";
        boolean bMulPage = false;

        try {
            // Option JSON that fails to parse is only logged, and the request continues as a
            // single-page request with an empty JYTtype.
            JSONObject objFuction = new JSONObject(szOption);
            strJYTtype = objFuction.optString("JYTtype");

            // optInt gives 0 for a missing key, so only an exact 1 turns on multi-page.
            int itempInt = objFuction.optInt("MultiPage");
            if (itempInt == 1) {
                bMulPage = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only an exact "QQ" takes the option path; every other type goes to the generic request.
        if (TextUtils.equals(strJYTtype, "QQ")) {//处理期权交易
            String strQsjc = theInfo.mCurQsTradeInfo.mstrQsjc;
            JIXCommon ixComm;
            String szFucId;
            // The placeholder is replaced by mstrQsjc; with mstrQsjc "abc", "tdxqq123" becomes
            // "abc123". The longer "tdxqqundefaultfield" is checked first because it also contains
            // "tdxqq", and replacing "tdxqq" first would leave "undefaultfield" in the id. This
            // case also uses getGgqqIXComm() without the user info.
            if (szFuncName.contains("tdxqqundefaultfield")) {
                szFucId = szFuncName.replace("tdxqqundefaultfield", strQsjc);
                ixComm = V2JyGgqqUtil.getGgqqIXComm();
            } else {
                szFucId = szFuncName.replace("tdxqq", strQsjc);
                ixComm = V2JyGgqqUtil.getGgqqIXComm(theInfo, mContext);
            }
            final tdxSessionMgrProtocol sessionMgrPro = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
            final String _sessionId = szSessionName;

            try {
                JSONArray jsonData = new JSONArray(szParam);
                int iSize = jsonData.length();
                //根据jsonData 组装通讯适配器
                for (int i = 0; i < iSize; i++) {//第一层遍历
                    JSONObject dataJo = jsonData.getJSONObject(i);
                    Iterator<String> isonKeys = dataJo.keys();
                    while (isonKeys.hasNext()) {//第二层遍历
                        String curKey = isonKeys.next();
                        String foreValue = dataJo.getString(curKey);
                        // Each value goes through ProcessWeexPWDKEY first. Only a result that is
                        // exactly "#PASSWORD#" is swapped for the encrypted password with mode 1,
                        // while the generic path uses mode 0 and replaces the token inside longer
                        // strings.
                        String value = tdxStaticFuns.ProcessWeexPWDKEY(foreValue);
                        if (TextUtils.equals("#PASSWORD#", value)) {
                            String PasswordValue = tdxAppFuncs.getInstance().GetEncrptPasswd(_sessionId, 1);
                            value = PasswordValue;
                        }
                        // Keys are set as given, with no "F" stripping as in parseJsonMulti.
                        ixComm.SetItemValue(curKey, value);
                    }
                }
            } catch (JSONException e) {
                // After a parse error the request is not sent, and the listener is told.
                System.out.println("Jsons parse error !");
                e.printStackTrace();
                if (mGetJyDataListener != null) {
                    String errResult = String.format("[\"%d\",\"%s\"]", -1, "请求参数解析失败!");
                    mGetJyDataListener.getResultData(errResult, null);
                }
                return;
            }
            // Closes the single row and the record before the JIXCommon is sent.
            ixComm.AddEOL();
            ixComm.SetEOR();
            // The mark is "##TdxWebViewQqMark##_reqType_reqId". The callbacks take reqType itself,
            // since a reqType holding "_" (such as "_Base64") does not survive a split of the mark.
            final String szSendMark = String.format("%s_%s_%s", "##TdxWebViewQqMark##", reqType, reqId);
            // The callback answers this request alone. A return value below 1 means it was not
            // sent, and that case is reported after the call.
            int res = sessionMgrPro.SendTqlDataByJIXComm(_sessionId, szFucId, ixComm.GetIXCommonPtr(), szSendMark, new ITdxIXCallback() {
                @Override
                public void onCallBack(Object sender, JIXCommon theIXComm) {
                    // A return number of 0 is converted off the main thread. Any other number is
                    // answered directly on the callback's thread as [returnNo, encoded text].
                    if (theIXComm.GetReturnNo() == 0) {
                        Observable.just(theIXComm).map(new Function<JIXCommon, List<Object>>() {

                            @Override
                            public List<Object> apply(JIXCommon theIXComm) throws Exception {
                                JSONArray dataJsons = new JSONArray();
                                String szReqType = reqType;
                                String uriStr = tdxStaticFuns.GetWebT2EEFromJIXComm_QQ(theIXComm).toString();
                                String urlCodeStr = tdxStaticFuns.CallBackUrlEncode(szReqType, uriStr);
                                dataJsons.put(theIXComm.GetReturnNo());
                                dataJsons.put(urlCodeStr);

                                ArrayList<Object> dataList = new ArrayList<>();
                                // map can return only one value, so the array and the JIXCommon
                                // travel together in a list; accept unpacks them by position and
                                // requires size 2.
                                dataList.add(dataJsons);
                                dataList.add(theIXComm);
                                return dataList;
                            }
                        }).subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<Object>>() {
                                    @Override
                                    public void accept(List<Object> dataObj) throws Exception {
                                        if (dataObj != null && dataObj.size() == 2) {
                                            JSONArray dataJsons = (JSONArray) dataObj.get(0);
                                            JIXCommon theIXComm = (JIXCommon) dataObj.get(1);
                                            if (mGetJyDataListener != null) {
                                                mGetJyDataListener.getResultData(dataJsons.toString(), theIXComm);
                                            }
                                        }
                                        return;
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (mGetJyDataListener != null) {
                                            String errResult = String.format("[\"%d\",\"%s\"]", -1, "数据解析失败!");
                                            mGetJyDataListener.getResultData(errResult, null);
                                        }
                                    }
                                });
                    } else {
                        JSONArray dataJsons = new JSONArray();
                        String szReqType = reqType;
                        // The error body copies the table layout: a top row, then three empty
                        // arrays. JSONObject.quote escapes the message, so return -5 with message
                        // x gives [["-5","x","0","",""],[],[],[]] before encoding.
                        String resultStr = String.format("[[\"%d\",%s,\"0\",\"\",\"\"],[],[],[]]", theIXComm.GetReturnNo(), JSONObject.quote(theIXComm.GetErrmsg()));
                        String urlCodeStr = tdxStaticFuns.CallBackUrlEncode(szReqType, resultStr);

                        dataJsons.put(theIXComm.GetReturnNo());
                        dataJsons.put(urlCodeStr);
                        if (mGetJyDataListener != null) {
                            mGetJyDataListener.getResultData(dataJsons.toString(), theIXComm);
                        }
                    }
                }

                @Override
                public void exception(int nError, String strError) {
                    JSONArray dataJsons = new JSONArray();
                    String szReqType = reqType;
                    // strError is placed between the quotes as it is, and the top row's code is
                    // always "-1", while nError goes into the outer array.
                    String resultStr = String.format("[[\"-1\",\"%s\",\"0\",\"\",\"\"],[],[],[]]", strError);
                    String urlCodeStr = tdxStaticFuns.CallBackUrlEncode(szReqType, resultStr);
                    dataJsons.put(nError);
                    dataJsons.put(urlCodeStr);
                    if (mGetJyDataListener != null) {
                        mGetJyDataListener.getResultData(dataJsons.toString(), null);
                    }
                }
            });
            // This checks only the send step. When it succeeds, the outcome still arrives through
            // the callback above.
            if (res < 1) {
                if (mGetJyDataListener != null) {
                    String errResult = String.format("[\"%d\",\"%s\"]", -1, "发送数据失败!");
                    mGetJyDataListener.getResultData(errResult, null);
                }
            }
        } else {
            // The session name is passed so that "#PASSWORD#" tokens can be filled for this
            // session.
            String szParamV2 = parseJsonMulti(szSessionName, szParam);
            if (szFuncName.contains("FuncID")) {
                // The first 7 characters are dropped, so "FuncID_1122" becomes "1122".
                funcID = szFuncName.substring(7);
            } else {
                funcID = szFuncName;
            }
            // The answer to this request comes back through OnRecTqlData on this object.
            tdxV2ReqParam tmpReq = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(szSessionName, mContext, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
            tdxJyTCFullReq.SendWebViewX5Data(this, szSessionName, tmpReq, reqType, funcID, szParamV2, reqId, bMulPage);
        }
    }

    /**
     * 解析json串，转换为 [[字段],[值]] 格式
     *
     * @param szSessionId 会话名
     * @param jsonMulti   json数组串
     * @return 转换后的串，解析失败时为 [[],[]]
     */
    private String parseJsonMulti(String szSessionId, String jsonMulti) {
        // All objects in the array are flattened into two parallel arrays. For example,
        // [{"F120":"a"},{"x":"b"}] becomes [["120","x"],["a","b"]]. A key repeated in different
        // objects is kept each time.
        try {
            JSONArray jsonKeyArray = new JSONArray();
            JSONArray jsonValueArray = new JSONArray();
            JSONArray jsonData = new JSONArray(jsonMulti);
            int dataSize = jsonData.length();
            for (int i = 0; i < dataSize; i++) {
                JSONObject dataJo = jsonData.getJSONObject(i);
                Iterator<String> isonKeys = dataJo.keys();
                while (isonKeys.hasNext()) {
                    String curKey = isonKeys.next();
                    String value = dataJo.getString(curKey);
                    // Only the first "F" is removed, so "FF5" becomes "F5".
                    if (curKey.startsWith("F")) {
                        jsonKeyArray.put(curKey.substring(1));
                    } else {
                        jsonKeyArray.put(curKey);
                    }
                    // The exact value "passwordstr" becomes the password typed in the password box
                    // (tdxOpenPwdDialog) only when the dialog flag is "0". Otherwise it becomes "".
                    if (value.equals("passwordstr")) {
                        String strJySet = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjypwddialogflag", "");
                        if (strJySet.equals("0")) {
                            String szPwd = tdxJyInfo.mstrPwdDialogPassword;
                            jsonValueArray.put(szPwd);
                        } else {
                            jsonValueArray.put("");
                        }
                    } else if (!TextUtils.isEmpty(value) && value.contains("#PASSWORD#") && !TextUtils.isEmpty(szSessionId)) {
                        value = value.replace("#PASSWORD#", tdxAppFuncs.getInstance().GetEncrptPasswd(szSessionId, 0));
                        jsonValueArray.put(value);
                    } else if (value.contains("#KHH#")) {
                        tdxV2JyUserInfo theUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                        if (theUserInfo != null) {
                            value = value.replace("#KHH#", theUserInfo.mstrTdxId);
                        }
                        jsonValueArray.put(value);
                    } else {
                        jsonValueArray.put(value);
                    }
                }
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonKeyArray);
            jsonArray.put(jsonValueArray);
            return jsonArray.toString();
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }
        // On any parse error the request is still sent, but with no fields.
        return "[[],[]]";
    }


    @Override
    public void OnRecTqlData(String strSender, String strCode, int tqlResult, String Msg, String szFucName, JIXCommon theJIXComm) {
        // Each source emits one item, so zip calls apply once and produces [tqlResult, payload].
        Observable.zip(Observable.just(tqlResult), Observable.just(Msg), Observable.just(theJIXComm),
                new Function3<Integer, String, JIXCommon, JSONArray>() {

                    @Override
                    public JSONArray apply(Integer tqlResult, String Msg, JIXCommon theJIXComm) throws Exception {
                        JSONArray dataJsons = new JSONArray();
                        dataJsons.put(tqlResult);

                        // On a transport failure the payload is the raw Msg text.
                        if (tqlResult != 0) {
                            dataJsons.put(Msg);
                        } else {
                            if (theJIXComm.GetReturnNo() == 0) {
                                JSONArray data = null;
                                try {
                                    // If the conversion throws, data stays null and null is placed
                                    // as the payload.
                                    data = GetWebT2EEFromJIXComm(theJIXComm);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dataJsons.put(data);
                            } else {
                                // Uses the same layout as the option path's error body but is not
                                // passed through CallBackUrlEncode.
                                String resultStr = String.format("[[\"%d\",%s,\"0\",\"\",\"\"],[],[],[]]", theJIXComm.GetReturnNo(), JSONObject.quote(theJIXComm.GetErrmsg()));
                                dataJsons.put(resultStr);
                            }
                        }

                        return dataJsons;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray jsonArray) throws Exception {
                        if (mGetJyDataListener != null) {
                            mGetJyDataListener.getResultData(jsonArray.toString(), theJIXComm);
                        }
                    }
                });
    }

    /**
     * Builds rows in this order: a top-info row ["0", message, row count, cookies, next-page id or
     * message], then the column ids as "F"+id, then one descriptor per column, then one array of
     * values per data row.
     */
    private JSONArray GetWebT2EEFromJIXComm(JIXCommon theJIXComm) throws JSONException {
        JSONArray pageInfoArray = null;
        JSONArray columnsInfoArray = null;
        JSONArray topInfoArray = null;
        JSONArray resultJo = new JSONArray();

        int iFieldNum = theJIXComm.GetFieldNum();
        int iTotalLine = theJIXComm.GetTotalReturn();
        // A positive multi-page count replaces the total, so with 50 in total and 20 on the page,
        // only 20 rows are read.
        int ipageLine = theJIXComm.GetMultiPageNum();
        if (ipageLine > 0) {
            iTotalLine = ipageLine;
        }


        topInfoArray = new JSONArray();
        topInfoArray.put("0");// 状态
        // The message fills the second slot only when there are no rows; the count is stored as a
        // string.
        if (iTotalLine == 0) {
            topInfoArray.put(theJIXComm.GetErrmsg());// 提示信息
        } else {
            topInfoArray.put("");
        }
        topInfoArray.put("" + iTotalLine);// 包含数据条数

        String cookieStr = theJIXComm.GetCookies();
        topInfoArray.put(cookieStr);
        // With no rows, the fifth slot holds the next-page id. With rows, a non-empty message from
        // GetErrmsg(false) takes that slot instead of the id.
        if (iTotalLine == 0) {
            topInfoArray.put(theJIXComm.GetNextPageId());
        } else {
            if (!TextUtils.isEmpty(theJIXComm.GetErrmsg())) {
                topInfoArray.put(theJIXComm.GetErrmsg(false));
            } else {
                // 获取到下一页请求id
                String strNextPageId = theJIXComm.GetNextPageId();
                topInfoArray.put(strNextPageId);// 分页id
            }
        }
        resultJo.put(topInfoArray);
        //列id
        columnsInfoArray = new JSONArray();
        pageInfoArray = new JSONArray();
        for (int i = 0; i < iFieldNum; i++) {
            //头id
            String szColId = "F" + theJIXComm.GetFieldIDAt(i);
            columnsInfoArray.put(szColId);
            String szItemInfo = theJIXComm.GetFieldInfoAt(i);

            // Each field info is a JSON array string, and its items are reordered as 0, "F"+0, 4,
            // 1, 2, "", 5, 6; item 3 is not copied. Fewer than 7 items throws a JSONException, so
            // OnRecTqlData gets a null payload.
            JSONArray szItemInfoArray = new JSONArray(szItemInfo);

            JSONArray szColInfoArray = new JSONArray();
            szColInfoArray.put(szItemInfoArray.get(0));
            szColInfoArray.put("F" + szItemInfoArray.get(0));
            szColInfoArray.put(szItemInfoArray.get(4));
            szColInfoArray.put(szItemInfoArray.get(1));
            szColInfoArray.put(szItemInfoArray.get(2));
            szColInfoArray.put("");
            szColInfoArray.put(szItemInfoArray.get(5));

            szColInfoArray.put(szItemInfoArray.get(6));
            pageInfoArray.put(szColInfoArray);
        }
        resultJo.put(columnsInfoArray);
        resultJo.put(pageInfoArray);
        for (int i = 0; i < iTotalLine; i++) {
            // 逐行读取数据,每行作为一项追加
            theJIXComm.MoveToLine(i + 1);

            JSONArray szItemPageJo = new JSONArray();
            for (int iCol = 0; iCol < iFieldNum; iCol++) {
                // Values are read by column index in field order, so each row lines up with the
                // column ids.
                String szItemValue = theJIXComm.GetItemValue(iCol);//值
                szItemPageJo.put(szItemValue);
            }
            resultJo.put(szItemPageJo);

        }

        return resultJo;
    }

    /**
     * Replaces any earlier listener. It must be set before SendJyData, or early errors are lost.
     */
    public void setOnGetJyDataListaner(OnGetJyDataListaner listener) {
        mGetJyDataListener = listener;
    }

    /**
     * 查询交易数据结果返回监听器
     */
    public interface OnGetJyDataListaner {
        /**
         * result is JSON text; object is the JIXCommon, or null for errors raised before or
         * outside a response.
         */
        void getResultData(String result, Object object);
    }
}
