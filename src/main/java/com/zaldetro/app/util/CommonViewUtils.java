/*
 * Keeps process-wide state (a Context, the client id and name, the main UIViewBase and a lazily
 * loaded server properties file), builds request bodies, sends them through CczqTdxHelp and turns
 * the server's array-shaped replies into models. A body is a run of "key":"value" pairs made by
 * constructJsonStr, usually through getRequestParam, and sendDataWithOpstation wraps it with
 * branch and station fields into a one-object JSON array. A reply is a JSON array with status at
 * element 0, field names at element 1 and one row per element from 3 on. getResultValue reads the
 * status, while getResult slices out the rows for the parse methods. setContext must run before
 * getImccPu.
 */
package com.zaldetro.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldetro.app.model.AccountInfoModel;
import com.zaldetro.app.model.AdequacyInfoField;
import com.zaldetro.app.model.ClientAdequacyInfoModel;
import com.zaldetro.app.model.ClientInfoField;
import com.zaldetro.app.model.ClientSurveyInfoField;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.model.StockHolderInfoField;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用UI工具类
 */
public class CommonViewUtils {

    /**
     * Set through setContext; getImccPu opens its asset through this, so it must be set before the
     * first getImccPu call.
     */
    private static Context context;

    //请求client_id
    private static String clientId;
    private static String clientName;

    /**
     * Created by the first getImccPu call and reused by every later one.
     */
    private static PropertiesUtils pu;

    private static UIViewBase mainActivity;
    public static UIViewBase getMainActivity()
    {
        return mainActivity;
    }
    public static void setMainActivity(UIViewBase mainActivity)
    {
        CommonViewUtils.mainActivity = mainActivity;
    }
    /**
     * 日志TAG
     */
    private static final String LOG_TAG = CommonViewUtils.class.toString();

    /**
     * Failure text keyed by FunctionType operation mark, filled once by the static block; it is
     * public and mutable.
     */
    public static Map<String, String> tipsMap = new HashMap<String, String>();

    static {
        tipsMap.put(FunctionType.SEND_MOBILE_CODE.getOperationMark(), "获取验证码失败");
        tipsMap.put(FunctionType.CHECK_MOBILE_CODE.getOperationMark(), "验证码不正确");
        tipsMap.put(FunctionType.UPDATE_CLIENT_PHONE_NUMBER.getOperationMark(), "手机号码重置失败");
    }

	public static void setContext(Context context) {
		CommonViewUtils.context = context;
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static String getClientId() {
		return clientId;
	}

	public static void setClientId(String clientId) {
		CommonViewUtils.clientId = clientId;
	}
	
	public static String getClientName() {
		return clientName;
	}

	public static void setClientName(String clientName) {
		CommonViewUtils.clientName = clientName;
	}

	/**
	 * Creation and loading happen only while pu is null. If reading fails, the exception is only
	 * printed and the instance stays cached, so later calls return it without loading again.
	 */
	public static PropertiesUtils getImccPu() {
		if (pu == null) {
			pu = new PropertiesUtils();
			try (InputStream in = context.getAssets().open("cczq_res/imcc-server-config.properties")) {
				pu.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pu;
	}

    /**
     * 拨打本地应用功能
     * @param functionId
     * @param openParam
     * @param callListener
     */
    public static void callCustomView(String functionId, JSONObject openParam, final tdxWebViewCtroller.tdxWebCallListener callListener) {
        // Wraps the id and parameters as {"OpenID": id, "OpenParam": params} and passes them to
        // tdxFuncCall as the tdxOpenNativeModule call under "future".
        LogUtils.i(LOG_TAG, "Enter function CallCustomView, function id: " + functionId);

        tdxWebViewCtroller.tdxWebCallListener tmpCallListener = callListener;
        // A null listener is swapped for one that ignores every callback, so tdxFuncCall always
        // gets a non-null listener.
        if(tmpCallListener == null){
            tmpCallListener = new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(final String tdxPageID, final String strFuncName, int nErrFlag, final String szData) {
                }
            };
        }

        try {
            JSONObject param = new JSONObject();
            param.put("OpenID", functionId);
            param.put("OpenParam", openParam);
            CczqTdxHelp.tdxFuncCall("future", "tdxOpenNativeModule", param.toString(), tmpCallListener);
        } catch (JSONException e) {
            // If the parameter object cannot be built, the error is logged and tdxFuncCall is
            // never reached.
            LogUtils.e(LOG_TAG, "invalid json string!!!");
        }
    }

    /**
     * Passes module, function id, body and listener unchanged to sendDataWithOpstation.
     */
    public static void sendData(String module, String functionId, String message_body, tdxWebViewCtroller.tdxSendCallBackListener sendCallBackListener) {
        sendDataWithOpstation(module, functionId, message_body, sendCallBackListener);
    }

        /**
         * 向服务器发送请求
         * @param functionId
         * @param message_body
         * @param sendCallBackListener
         */
    public static void sendDataWithOpstation(String module, String functionId, String message_body, tdxWebViewCtroller.tdxSendCallBackListener sendCallBackListener) {
        // The payload is a one-element array whose object opens with op_branch_no (inserted
        // unquoted), op_entrust_way 9, op_station and branch_no (quoted), then continues with
        // message_body. message_body must be a bare list of pairs with no braces and no leading
        // comma, like getRequestParam's output. Example: body "a":"1" and branch 5 give
        // [{"op_branch_no":5,…,"branch_no":"5","a":"1"}].
        StringBuffer sb = new StringBuffer();
        String branchNo = CczqAccountHelp.getInstance().getAccountModel().getBranchNo();
        sb.append("[");
        sb.append("{\"op_branch_no\":" + branchNo + ",\"op_entrust_way\":\"9\",\"op_station\":\""
                + CczqAccountHelp.getInstance().getOpstation() + "\",\"branch_no\":\""
                + branchNo + "\"").append(",");
        sb.append(message_body);
        sb.append("}");
        sb.append("]");

        LogUtils.e(LOG_TAG, String.format("send message to server, function id: %s, message body: %s", functionId, sb.toString()));
        CczqTdxHelp.tdxSendData(module, functionId, sb.toString(), OPT_PARAM, sendCallBackListener);
    }

    /**
     * Fixed option string passed unchanged with every tdxSendData call made by
     * sendDataWithOpstation.
     */
    private static final String OPT_PARAM = "{\"SendSession\":\"HQSession\",\"PasswordSessionID\":\"CurSession\"}";

    /**
     * Only the first parsed row is used, and columns is the row count the reply must hold. Each
     * setter gets the value under its ClientInfoField key, or null when that field is absent. If
     * no rows are parsed, the model is left untouched.
     */
    public static void parseClientInfo(Context context, String result, IndividualInfoModel individualInfoModel, int columns) {
        List<Map<String, String>> infoMaps = parseResultJsonString(context, result, columns);
        Map<String, String> resultMap = new HashMap<String, String>();

        if(infoMaps != null && infoMaps.size() > 0) {
            resultMap = infoMaps.get(0);

            individualInfoModel.setClientId(resultMap.get(ClientInfoField.CLIENT_ID.getValue()));
            individualInfoModel.setFundAccount(resultMap.get(ClientInfoField.FUND_ACCOUNT.getValue()));
            individualInfoModel.setClientName(resultMap.get(ClientInfoField.CLIENT_NAME.getValue()));
            individualInfoModel.setEducation(resultMap.get(ClientInfoField.EDUCATON.getValue()));
            individualInfoModel.setOccupation(resultMap.get(ClientInfoField.OCCUPATION.getValue()));
            individualInfoModel.setAddress(resultMap.get(ClientInfoField.ADDRESS.getValue()));
            individualInfoModel.setPhoneNumber(resultMap.get(ClientInfoField.PHONE_NUMBER.getValue()));
            individualInfoModel.setPostCode(resultMap.get(ClientInfoField.POST_CODE.getValue()));
            individualInfoModel.setEmail(resultMap.get(ClientInfoField.EMAIL.getValue()));
            individualInfoModel.setAccountCreateDate(resultMap.get(ClientInfoField.ACCOUNT_CREATE_DATE.getValue()));
            individualInfoModel.setRiskLevel(resultMap.get(ClientInfoField.CORP_RISK_LEVEL.getValue()));
            individualInfoModel.setSecRelationName(resultMap.get(ClientInfoField.SEC_RELATION_NAME.getValue()));
            individualInfoModel.setSecRelationPhone(resultMap.get(ClientInfoField.SEC_RELATION_PHONE.getValue()));
            individualInfoModel.setSecRelationSocial(resultMap.get(ClientInfoField.SOCIALRAL_TYPE.getValue()));
            individualInfoModel.setCompanyName(resultMap.get(ClientInfoField.COMPANY_NAME.getValue()));
            individualInfoModel.setAnnualIncome(resultMap.get(ClientInfoField.ANNUAL_INCOME.getValue()));
            individualInfoModel.setHomeTel(resultMap.get(ClientInfoField.PHONECODE.getValue()));
            individualInfoModel.setSecondProfession(resultMap.get(ClientInfoField.SECOND_PROFESSION.getValue()));
        }
    }

    /**
     * 解析用户关联信息
     * @param context
     * @param result
     * @param clientAdequacyInfoModel
     * @param columns
     */
    public static void parseClientAdequacyInfo(Context context, String result, ClientAdequacyInfoModel clientAdequacyInfoModel, int columns) {
        // The method changes nothing unless at least columns rows were parsed, yet it reads only
        // the first row. Only the risk level, invest kind and invest term fields are copied, and
        // any other field constant is ignored. Any exception, such as a row shorter than the field
        // list, is printed, and fields copied before it remain set.
        TempModel rowsJson = getResult(context, result, columns);
        if(rowsJson.rowNumber < columns) {
            return;
        }

        try {
            int i;
            JSONArray r;
            for(r = rowsJson.values.get(0), i = 0; i < rowsJson.fieldsArr.length(); i++) {
                String key = rowsJson.fieldsArr.getString(i);
                String value = r.getString(i);

                switch (AdequacyInfoField.getFieldFrom(key)) {
                    case CORP_RISK_LEVEL:
                        clientAdequacyInfoModel.setRiskLevel(value);
                        break;
                    case EN_INVEST_KIND:
                        clientAdequacyInfoModel.setInvestKindStr(value);
                        break;
                    case EN_INVEST_TERM:
                        clientAdequacyInfoModel.setInvestTerminationStr(value);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one AccountInfoModel per row, seeded with the client id and fund account from
     * individualInfoModel, then fills stock-holder fields matched by name. No parsed rows gives an
     * empty list. If a row throws, the list holds only the rows completed before it.
     */
    public static List<AccountInfoModel> parseAccountInfo(Context context, IndividualInfoModel individualInfoModel,
                                                  String result, int columns) {
        List<AccountInfoModel> accountInfoModels = new ArrayList<AccountInfoModel>();
        TempModel rowsJson = getResult(context, result, columns);
        if(rowsJson.rowNumber < 1) {
            return accountInfoModels;
        }

        try {
            Iterator<JSONArray> iterator = rowsJson.values.iterator();
            while (iterator.hasNext()) {
                int i;
                JSONArray r = iterator.next();

                AccountInfoModel accountInfoModel = new AccountInfoModel(individualInfoModel.getClientId(), individualInfoModel.getFundAccount());

                for(i = 0; i < rowsJson.fieldsArr.length(); i++) {
                    String key = rowsJson.fieldsArr.getString(i);
                    String value = r.getString(i);

                    switch(StockHolderInfoField.getFieldFrom(key)) {
                        case STOCK_ACCOUNT:
                            accountInfoModel.setAccountId(value);
                            break;
                        case HOLDER_KIND:
                            accountInfoModel.setHolderKind(value);
                            break;
                        case HOLDER_STATUS:
                            accountInfoModel.setStatus(value);
                            break;
                        case EXCHANGE_TYPE:
                            accountInfoModel.setExchangeType(value);
                            break;
                        case ASSET_PROP:
                            accountInfoModel.setAssetProperty(value);
                            break;
                        case MAIN_FLAG:
                            accountInfoModel.setMainFlag(value);
                            break;
                    }
                }

                accountInfoModels.add(accountInfoModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accountInfoModels;
    }

    /**
     * Pairs field name i with row element i. Example: fields ["a","b"] and rows ["1","2"],
     * ["3","4"] give [{a=1,b=2},{a=3,b=4}]. An exception returns the maps built before it.
     */
    public static List<Map<String, String>> parseResultJsonString(Context context, String result, int columns) {
        List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();

        TempModel rowsJson = getResult(context, result, columns);
        if(rowsJson.rowNumber < 1) {
            return resultList;
        }

        try {
            Iterator<JSONArray> iterator = rowsJson.values.iterator();
            while (iterator.hasNext()) {
                int i;
                JSONArray r = iterator.next();

                Map<String, String> t = new HashMap<>();
                for(i = 0; i < rowsJson.fieldsArr.length(); i++) {
                    t.put(rowsJson.fieldsArr.getString(i), r.getString(i));
                }

                resultList.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * 从返回结果中解析出其中的值
     * @param context
     * @param result
     * @param columns
     * @return
     */
    private static TempModel getResult(Context context, String result, int columns) {
        // Asking for columns rows needs at least columns + 3 reply elements, because rows start at
        // index 3 and element 2 is never read. Example: columns 2 with a 5-element reply takes its
        // fields from element 1 and its rows from elements 3 and 4, so rowNumber is 2.
        TempModel rowsJson = new TempModel();
        // Null or empty text, or a negative row count, gives an empty model with rowNumber 0.
        if(TextUtils.isEmpty(result) || columns < 0) {
            LogUtils.e(LOG_TAG, "Return empty message from server!!!");
            return rowsJson;
        }
        columns = columns + 3;
        try {
            JSONArray jsonArray = new JSONArray(result);

            // A reply too short for the requested rows shows a Toast with both row counts and
            // returns the empty model.
            if(jsonArray.length() < columns) {
                Toast.makeText(context, String.format("服务器返回json字符串不合法！ 字符串数组元素个数为：%d, 返回结果标识存在元素个数：%d", jsonArray.length() - 3, columns - 3), Toast.LENGTH_SHORT).show();
                return rowsJson;
            }

            // Field names and each row are re-parsed from their string form, so each must itself
            // be a JSON array.
            rowsJson.fieldsArr = new JSONArray(jsonArray.get(1).toString());

            int i;
            for (i = 3; i < columns; i++) {
                rowsJson.addJsonValue(new JSONArray(jsonArray.get(i).toString()));
            }

            // This is reached only after every row is added. An exception part-way leaves
            // rowNumber at 0, even though some rows are already in values.
            rowsJson.rowNumber = rowsJson.values.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowsJson;
    }


    /**
     * 信息返回字段解析
     * @param result
     * @return
     */
    public static ResultValue getResultValue(Context context, String result, int errorCode) {
        // With a non-zero errorCode, the raw text is stored as the error message and nothing is
        // parsed. Otherwise element 0 is the status: index 0 is the code, 1 the error text and 2
        // the row count. A status with fewer than five entries returns without setting anything,
        // and a parse failure keeps whatever was set before it.
        ResultValue resultValue = new ResultValue();

        if(errorCode != 0) {
            resultValue.setResultCode(errorCode);
            resultValue.setErrorInfo(result);
            return resultValue;
        }

        try {
            JSONArray jsonArray = new JSONArray(result);

            JSONArray status = new JSONArray(jsonArray.get(0).toString());

            if(status.length() < 5) {
                return resultValue;
            }

            resultValue.setResultCode(status.getInt(0));
            resultValue.setErrorInfo(status.getString(1));
            resultValue.setRowNumber(status.getInt(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultValue;
    }

    /**
     * 构造JSON字符串
     * @param sb
     * @param key
     * @param value
     * @param flag true: 不添加“,”
     * @return
     */
    public static void constructJsonStr(StringBuffer sb, String key, String value, boolean flag) {
        // The first pair of a body is written with flag true and later ones with false. Example:
        // ("a","1",true) then ("b","2",false) give "a":"1","b":"2". A null sb or empty key appends
        // nothing, not even the comma. Values are not escaped, so callers must escape quotes, and
        // a null value becomes the text null inside quotes.
        if(sb == null || TextUtils.isEmpty(key)) {
            return;
        }

        if(!flag) {
            sb.append(",");
        }

        sb.append("\"").append(key).append("\"").append(":").append("\"").append(value).append("\"");
    }

    /**
     * Shows a short, centred toast whose only content is the cczq_modify_success image.
     */
    public static void popupTips(Context context) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.cczq_modify_success);
        toast.setView(imageView);
        toast.show();
    }

    /**
     * The positive button dismisses the dialog and finishes activity; the negative button only
     * dismisses it.
     */
    public static void popAlertDialogWith2Button(final Activity activity, String message) {
        new CczqCustomDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * The single button dismisses the dialog and finishes activity only when needCloseActivity is
     * true.
     */
    public static void popAlertDialogWith1Button(final Activity activity, String message,
                                                 String title, final boolean needCloseActivity) {
        new CczqCustomDialog.Builder(activity)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (needCloseActivity) {
                            activity.finish();
                        }
                    }
                }).create().show();
    }

    /**
     * 获取通用请求参数
     * @param clientId
     * @param oldPwd 默认密码变量
     * @return
     */
    public static StringBuffer getCommonRequestParam(String clientId, Map<String, String> oldPwd) {
        // Begins with the client id pair (no leading comma), then clientId again under the fund
        // account key, then the literal #PASSWORD# placeholder. oldPwd entries follow in the map's
        // iteration order, and a null map adds nothing.
        StringBuffer sb = new StringBuffer();
        constructJsonStr(sb, ClientInfoField.CLIENT_ID.getValue(), clientId, true);
        constructJsonStr(sb, ClientInfoField.FUND_ACCOUNT.getValue(), clientId, false);
        constructJsonStr(sb, "password", "#PASSWORD#", false);

        if(oldPwd != null) {
            for(Map.Entry<String, String> item : oldPwd.entrySet()) {
                constructJsonStr(sb, item.getKey(), item.getValue(), false);
            }
        }

        return sb;
    }

    /**
     * 获取请求消息体
     * @param clientId
     * @param functionType
     * @return
     */
    public static StringBuffer getRequestParam(String clientId, FunctionType functionType, Map<String, String> oldPwd) {
		// Builds the same base as getCommonRequestParam, then adds extra pairs. Survey commit and
		// password change add password_type 2 and a single-space user_token, and password change
		// also adds fund_account set to clientId. Survey query adds paper type 1. Other types get
		// only the base, and a null functionType throws at the switch.
		StringBuffer sb = new StringBuffer();
        constructJsonStr(sb, ClientInfoField.CLIENT_ID.getValue(), clientId, true);
        constructJsonStr(sb, ClientInfoField.FUND_ACCOUNT.getValue(), clientId, false);
        constructJsonStr(sb, "password", "#PASSWORD#", false);

        if(oldPwd != null) {
            for(Map.Entry<String, String> item : oldPwd.entrySet()) {
                constructJsonStr(sb, item.getKey(), item.getValue(), false);
            }
        }

        switch(functionType) {
            case COMMIT_CLIENT_SURVEY_INFO:
                constructJsonStr(sb, "password_type", "2", false);
                constructJsonStr(sb, "user_token", " ", false);
                break;
            case QUERY_CLIENT_SURVEY_INFO:
                constructJsonStr(sb, ClientSurveyInfoField.PAPER_TYPE.getValue(), "1", false);
                break;
            case MODIFY_CLIENT_PASSWORD:
                constructJsonStr(sb, "password_type", "2", false);
                constructJsonStr(sb, "user_token", " ", false);
                constructJsonStr(sb, "fund_account", clientId, false);
                break;
        }

        return sb;
	}

    /**
     * 获取投资种类，可能有2种种类赋值的情况，需要分别处理
     * 第一种（多选）：种类以“,”分隔，如001,002
     * 第二种（单选）：单一种类，如001
     * @param investKinds
     * @return
     */
    public static String getInvestKind(Map<String, String> investKindMap, String investKinds) {
        // A comma after the first character marks a list: each non-empty code is looked up, and
        // the names are joined with full-width commas and end with a full-width period. Example:
        // with 001→A and 002→B, "001,002" gives A，B。 Otherwise the whole string is looked up once,
        // with no period. An unmapped code appears as the text null.
        StringBuffer sb = new StringBuffer();
        int index = TextUtils.indexOf(investKinds, ",");
        if(index > 0) {
            String [] kinds = TextUtils.split(investKinds, ",");

            for(int i = 0; i < kinds.length; i++) {
                String kind = kinds[i];
                if(!TextUtils.isEmpty(kind)) {
                    sb.append(investKindMap.get(kind));
                    if(i != kinds.length -1) {
                        sb.append("，");
                    }
                }
            }
            sb.append("。");
        } else {
            sb.append(investKindMap.get(investKinds));
        }

        return sb.toString();
    }

    /**
     * 获取投资期限，按照写死的规则进行处理 如果是多选，则只取最后一项的期限回显
     * @param limits
     * @return
     */
    public static String getInvestTerm(Map<String, String> investTermMap, String limits) {
        // A null map gives an empty string. For a list, only the last code is looked up, so "1,3"
        // uses "3"; an unmapped code yields the text null.
        StringBuffer sb = new StringBuffer();
        if(investTermMap != null) {
            if(limits.indexOf(",") > 0) {
                String[] values = TextUtils.split(limits, ",");
                sb.append(investTermMap.get(values[values.length - 1]));
            } else {
                sb.append(investTermMap.get(limits));
            }
        }

        return sb.toString();
    }

    /**
     * Drops text up to and including the first ")" when it is not the first character, then cuts
     * at the last "。". Example: "(E01)修改失败。" becomes 修改失败. Without a "。" past index 0, the
     * original comes back unchanged, prefix included, so "(E01)失败" is returned as is.
     */
    public static String getFilterMessage(String source) {
        String ret = source;

        if(!TextUtils.isEmpty(source)) {
            String filtered = source;
            int index = source.indexOf(")");
            if(index > 0) {
                filtered = TextUtils.substring(source, index+1, source.length());
            }

            // 只有末尾存在“。”时才返回去掉前缀和句号后的内容
            index = filtered.lastIndexOf("。");
            if(index > 0) {
                ret = TextUtils.substring(filtered, 0, index);
            }
        }

        return ret;
    }

    /**
     * 判断是否应该隐藏键盘
     * @param view
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        // Returns true only for an EditText touched outside its bounds, which come from
        // getLocationInWindow plus width and height. The comparisons are strict, so a touch
        // exactly on an edge counts as outside. A null or non-EditText view gives false.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input gives an empty string, and so does all-whitespace input once trimmed.
     */
    public static String getRealValue(String source) {
        return (TextUtils.isEmpty(source)) ? "" : source.trim();
    }

    /**
     * 定义一个临时模型，解析返回结果
     */
    static class TempModel {
        //结果标识-结果个数
        int rowNumber = 0;
        //返回字段数组
        JSONArray fieldsArr = new JSONArray();
        //所有值数组
        List<JSONArray> values = new ArrayList<JSONArray>();

        /**
         * getResult adds rows in reply order and only sets rowNumber after all of them are added.
         */
        public void addJsonValue(JSONArray value)
        {
            values.add(value);
        }
    }
}
