/*
 * Builds and sends requests for a cash-management product over two routes. The first route starts
 * from a fresh getDDIHeader object and adds client and product fields. It wraps that object in a
 * one-element JSON array and passes the array's text to App.tdxSendData, along with the operation
 * mark and function id of one FunctionType constant and the session from CczqTdxHelp.getHQSession.
 * The second route fills a plain JSONObject and hands it to CczqCCHelp.ccFunction with a fixed CC
 * code and "1". No method returns a value; replies reach the caller only through the listener.
 */
package com.zaldetro.app.thirdlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.AndroidCore.App;
import com.syvitix.Control.tdxWebViewCtroller;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: CczqDDIHelp <br/>
 * @Description: 现金宝tdx封装<br/>
 */

public class CczqDDIHelp {

    /**=====================二人转业务 start==========================*/

    /**
     * 查询现鑫宝二要素签约信息
     */
    public static void querySecumAccount(String clientId, tdxWebViewCtroller.tdxSendCallBackListener listener){
        // The body sent is a one-element array; the array's text, not the bare object's, is what
        // is logged and sent.
        JSONArray array = new JSONArray();
        try{
            // Each call takes a new header object, so fields put here never carry over into
            // another request.
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            // fund_account is filled with the client id; callers of this route have no separate
            // fund account to pass.
            params.put("fund_account",clientId);

            array.add(params);
            // The logged text includes every header field as well as the request fields.
            LogUtils.d(array.toString());
            // The session is read at send time, and the FunctionType constant alone decides which
            // server function runs.
            App.tdxSendData(FunctionType.QUERY_SECUM_ACCOUNT.getOperationMark(),FunctionType.QUERY_SECUM_ACCOUNT.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            // On a JSONException the request is not sent and this code never calls the listener,
            // so a caller waiting on it gets no reply.
            jex.printStackTrace();
        }

    }

    /**
     * 查询用户现鑫宝信息
     */
    public static void queryDDIAccount(String clientId, tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);

            array.add(params);
            LogUtils.d(array.toString());
            // The body is built the same way as in querySecumAccount; only the FunctionType
            // constant differs.
            App.tdxSendData(FunctionType.QUERY_DDI_ACCOUNT_INFO.getOperationMark(),FunctionType.QUERY_DDI_ACCOUNT_INFO.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 查询客户基金适应性轻量级
     */
    public static void queryDDIAdequacy(String clientId, String prodtaNo, String prodCode,  tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            // prodtaNo and prodCode select the product whose suitability is checked.
            params.put("prodta_no",prodtaNo);
            params.put("prod_code",prodCode);

            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.QUERY_CLIENT_ADEQUACY_INFO.getOperationMark(),FunctionType.QUERY_CLIENT_ADEQUACY_INFO.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 查询客户适当性信息录入记录
     */
    public static void checkAppropriateInfo(String clientId, String instrBatchNo, String operInfo,  tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            // Unlike the other requests on this route, this one sends no fund_account, only
            // client_id with the batch number and operation info.
            params.put("client_id",clientId);
            params.put("instr_batch_no",instrBatchNo);
            params.put("oper_info",operInfo);

            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.CHECK_APPROPRIATE_INFO_RECORD.getOperationMark(),FunctionType.CHECK_APPROPRIATE_INFO_RECORD.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }


    /**
     * 开立现鑫宝二要素账户
     */
    public static void openSecumAccount(String clientId, String prodtaNo, tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            params.put("prodta_no",prodtaNo);
            // secum_open_mode is the same fixed "0" on every call; callers cannot choose another
            // mode.
            params.put("secum_open_mode","0");
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.OPEN_SECUM_ACCOUNT.getOperationMark(),FunctionType.OPEN_SECUM_ACCOUNT.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 开立二要素账户绑定现鑫宝——含签协议
     */
    public static void registerDDIAccount(String clientId, String prodtaNo, String prodCode, String prodAccount, tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            params.put("prodta_no",prodtaNo);
            params.put("prod_account",prodAccount);
            params.put("prod_code",prodCode);
            // prodcash_balance is the fixed text "500" whatever the caller passes; the values the
            // caller supplies only fill the id and product fields.
            params.put("prodcash_balance","500");
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.REGISTER_DDI_ACCOUNT.getOperationMark(),FunctionType.REGISTER_DDI_ACCOUNT.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 现金宝电子协议签署
     */
    public static void signElectronicAgreement(String clientId, String prodtaNo, String prodCode,  tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            params.put("prodta_no",prodtaNo);
            params.put("prod_code",prodCode);
            // sub_risk_flag, risk_level and agree_type are fixed literals, so every signing sends
            // the same values regardless of the account.
            params.put("sub_risk_flag","a");
            CczqAccountHelp.getInstance().getAccountModel().getAdequacyMatching();
            params.put("risk_level","2");
            params.put("agree_type","B");
            // The begin date is today's date on the device, formatted as eight digits (year,
            // month, day) with no separators, in the default time zone; a new formatter is built
            // per call.
            params.put("csfc_begin_date",new SimpleDateFormat("yyyyMMdd").format(new Date()));
            // The end date is sent as a fixed eight-character literal, not computed.
            params.put("csfc_end_date","99999999");
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.SIGN_ELECTRONIC_PROTOCOL.getOperationMark(),FunctionType.SIGN_ELECTRONIC_PROTOCOL.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 现金宝转出
     */
    public static void ddiTransferOut(String clientId, String prodtaNo, String prodCode, String transAccount, String entrustAmount,
                                      String redeemType, tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            params.put("prodta_no",prodtaNo);
            params.put("prod_code",prodCode);
            params.put("trans_account",transAccount);
            // Transfer out sends the caller's value under entrust_amount together with
            // redeem_type; transfer in uses entrust_balance instead, so the two keys must not be
            // swapped.
            params.put("entrust_amount",entrustAmount);
            params.put("redeem_type",redeemType);
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.DDI_TRANSFER_OUT.getOperationMark(),FunctionType.DDI_TRANSFER_OUT.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 现金宝转入
     */
    public static void ddiTransferIn(String clientId, String prodtaNo, String prodCode, String transAccount, String entrustBalance,
                                     tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            params.put("prodta_no",prodtaNo);
            params.put("prod_code",prodCode);
            params.put("trans_account",transAccount);
            params.put("entrust_balance",entrustBalance);
            // pay_kind and elig_confirm_type are fixed "0" on every transfer in.
            params.put("pay_kind","0");
            params.put("elig_confirm_type","0");
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.DDI_TRANSFER_IN.getOperationMark(),FunctionType.DDI_TRANSFER_IN.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 现金宝转入撤销
     */
    public static void ddiRevoke(String clientId, String allotNo, tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            // allot_no names the single transfer-in entry to revoke; it is passed through
            // unchecked.
            params.put("allot_no",allotNo);
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.DDI_REVOKE.getOperationMark(),FunctionType.DDI_REVOKE.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**
     * 现金宝撤单
     */
    public static void ddiCancel(String clientId, tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            // Only the header and the client fields are sent; nothing in the body names a
            // particular order.
            params.put("fund_account",clientId);
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.DDI_CANCEL.getOperationMark(),FunctionType.DDI_CANCEL.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
    }

    /**=====================二人转业务 end==========================*/


    /**=====================CC业务 start==========================*/

    /**
     * 查询现金宝签约状态接口
     */
    public static void checkOpenDDI(String clientId,tdxWebViewCtroller.tdxSendCallBackListener listener){
        // The CC route takes no header: ccFunction gets the CC code, the client id, a parameter
        // object (empty here) and "1", and replies go to the listener.
        CczqCCHelp.ccFunction("CC.600002",clientId,new JSONObject(),"1",listener);
    }

    /**
     * 查询现金宝收益
     */
    public static void getDDIIncome(String clientId,tdxWebViewCtroller.tdxSendCallBackListener listener){
        CczqCCHelp.ccFunction("CC.600011",clientId,new JSONObject(),"1",listener);
    }

    /**
     * 分页查询现金宝转账明细
     */
    public static void getDDITransferDetail(String clientId,int type, int pageNumber,tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONObject params = new JSONObject();
        // type and page_number are stored as JSON numbers, not text.
        params.put("type",type);
        params.put("page_number",pageNumber);
        CczqCCHelp.ccFunction("CC.600009",clientId,params,"1",listener);
    }

    /**
     * 查询现鑫宝账户的收益明细，起始日期为空时传 "NULL"
     */
    public static void getDDIIncomeDetail(String clientId,String fundAccount, int pageNumber,String beginDate,int dateCount,String unit
            ,tdxWebViewCtroller.tdxSendCallBackListener listener){
        // TextUtils.isEmpty treats both null and "" as empty, so either becomes the text "NULL"
        // before it is sent.
        if (TextUtils.isEmpty(beginDate)){
            beginDate = "NULL";
        }
        JSONObject params = new JSONObject();
        // Here fund_account comes from its own parameter, not from clientId as on the tdx route.
        params.put("fund_account",fundAccount);
        params.put("page_number", pageNumber);
        params.put("begin_date", beginDate);
        params.put("date_count", dateCount);
        params.put("unit",unit);
        CczqCCHelp.ccFunction("CC.600010",clientId,params,"1",listener);
    }

    /**
     * 查询现金宝开通结果
     */
    public static void getOpenDDIResult(String clientId,tdxWebViewCtroller.tdxSendCallBackListener listener){
        CczqCCHelp.ccFunction("CC.600007",clientId,new JSONObject(),"1",listener);
    }
    
    /**
     * 查询现金宝可转出金额
     */
    public static void getTransferOutAmount(String clientId,tdxWebViewCtroller.tdxSendCallBackListener listener){
        // With no product given, this overload uses the CC route; the overload below takes a
        // product and uses the tdx route instead.
        CczqCCHelp.ccFunction("CC.600008",clientId,new JSONObject(),"1",listener);
    }

    /**
     * 按产品查询现金宝可转出金额
     */
    public static void getTransferOutAmount(String clientId,String prodtaNo, String prodCode,tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONArray array = new JSONArray();
        try{
            JSONObject params = getDDIHeader();
            params.put("client_id",clientId);
            params.put("fund_account",clientId);
            params.put("prodta_no",prodtaNo);
            params.put("prod_code",prodCode);
            array.add(params);
            LogUtils.d(array.toString());
            App.tdxSendData(FunctionType.DDI_TRANSFER_OUT_AMOUNT.getOperationMark(),FunctionType.DDI_TRANSFER_OUT_AMOUNT.getFunctionId(),array.toString(),CczqTdxHelp.getHQSession(),listener);
        }catch (JSONException jex){
            jex.printStackTrace();
        }
        
    }

    /**
     * 根据交易日期查询普通转出时间
     */
    public static void getTransferOutNormalDate(String clientId,String time,tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONObject params = new JSONObject();
        // time is passed through as given; the caller decides its format.
        params.put("time",time);
        CczqCCHelp.ccFunction("CC.600006",clientId,params,"1",listener);
    }

    /**
     * 获取现金宝产品列表
     */
    public static void getDDIList(String clientId,String page,tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONObject params = new JSONObject();
        // page is sent as text, unlike the numeric page_number used by the transfer-detail query.
        params.put("page",page);
        CczqCCHelp.ccFunction("CC.600057",clientId,params,"1",listener);
    }

    /**
     * 设置自动转入的现鑫宝产品
     *
     * @param prodCode 想要绑定的现鑫宝代码
     * @param lastProdCode 上次绑定的现鑫宝代码
     */
    public static void bindDDI(String clientId,String prodCode,String lastProdCode,tdxWebViewCtroller.tdxSendCallBackListener listener){
        JSONObject params = new JSONObject();
        // Both the new and the previous product codes are sent together in one request.
        params.put("prod_code",prodCode);
        params.put("last_prod_code",lastProdCode);
        CczqCCHelp.ccFunction("CC.600058",clientId,params,"1",listener);
    }

    /**=====================CC业务 end==========================*/


    /**
     * 获取二人转业务头部必要信息
     */
    public static JSONObject getDDIHeader() throws JSONException {
        // The account model is dereferenced here without a null check, so it has to be set before
        // any tdx-route method runs. A NullPointerException is not caught by the JSONException
        // handlers. The branch number is read twice and fills both op_branch_no and branch_no, and
        // op_entrust_way is the fixed "9".
        JSONObject jb = new JSONObject();
        jb.put("op_branch_no", CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
        jb.put("op_entrust_way","9");
        jb.put("op_station",CczqAccountHelp.getInstance().getOpstation());
        jb.put("branch_no",CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
        jb.put("password","#PASSWORD#");
        return jb;
    }
}
