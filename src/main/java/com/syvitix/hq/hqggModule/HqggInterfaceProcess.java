/*
 * Static entry points that a web or Flutter page calls with a JSON string argument and, for most
 * of them, a result listener. Each one parses the JSON and forwards the fields to HqTabSortXml,
 * NativeFunc, dialogs or view launchers, then answers through actionResult with the tag
 * "WebContentInResult". Most replies are wrapped by tdxResultInfoUtil.getCorrectReturnInfo with
 * the same fixed arguments; the tab-sort getters and tdxActionResultListenerHq send raw text
 * instead. The class holds no state of its own; shared state lives in singletons such as
 * HqTabSortXml and tdxProcessHq and in the native layer. Parse errors are swallowed, so whether a
 * caller still gets a reply depends on whether the listener call sits inside or after the try
 * block.
 */
package com.syvitix.hq.hqggModule;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxModuleInterface.tdxActionResultListener;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.DialogViewV2.V2SetZbParamDialog;
import com.syvitix.DialogViewV2.V2ZbArea;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.UIGgBkChgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.hq.flutterHqgg.FlutterNativeFunc;
import com.syvitix.hq.hqCtrlSet.HqTabSortXml;
import com.syvitix.hq.hqggZb.ZbEditWebView;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxResultInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * All members are static and take their arguments as JSON text, so any method can be dispatched by
 * name from a script bridge without an instance.
 */
public class HqggInterfaceProcess
{
	/**
	 * 获取码表首页分类框信息
	 * */
	public static void tdxGetHqggFixTabSort(String lpszDef,tdxActionResultListener listener)
	{
		// The layout test decides the reply shape: style 0 sends "Normal", "More" and "Hide"
		// lists, while any other style sends "Style", "ZdyArray" and "FixedArray".
		if (UtilFunc.IsHqggStyle0())//码表样式0
			tdxGetHqggFixTabSortStyle0(lpszDef,listener);
		else
			tdxGetHqggFixTabSortStyle1_2(lpszDef,listener);
	}

	//返回码表样式0的分类
	public static void tdxGetHqggFixTabSortStyle0(String lpszDef,tdxActionResultListener listener)
	{
		// With a null listener nothing runs, not even the xml load and refresh below.
		if(listener != null)
		{
			JSONObject jsonO = new JSONObject();
			// The current sort type is read once and used both to load the xml and to select the
			// three lists, so all lists come from the same configuration.
			String sType = HqTabSortXml.getInstance().GetCurSortType();
			HqTabSortXml.getInstance().CheckLoadXml(sType);
			// Called for its refresh side effect only; the return value is dropped.
			HqTabSortXml.getInstance().GetFixTabSort();//刷新自选股信息
			JSONArray jsonAryNormal = HqTabSortXml.getInstance().GetJsArr(HqTabSortXml.getInstance().GetListNormal(sType));
			JSONArray jsonAryMore = HqTabSortXml.getInstance().GetJsArr(HqTabSortXml.getInstance().GetListMore(sType));
			JSONArray jsonAryHide = HqTabSortXml.getInstance().GetJsArr(HqTabSortXml.getInstance().GetListHide(sType));
			try {
				// A null list leaves its key out of the object, so a missing configuration yields
				// "{}" rather than empty arrays.
				if(jsonAryNormal != null)
					jsonO.put("Normal", jsonAryNormal);
				if(jsonAryMore != null)
					jsonO.put("More", jsonAryMore);
				if(jsonAryHide != null)
					jsonO.put("Hide", jsonAryHide);
			} catch (Exception ex) {

			}
			// The JSON is sent as is, without the getCorrectReturnInfo wrapping that most methods
			// below apply.
			listener.actionResult(jsonO.toString(), "WebContentInResult", "", null);
		}
	}

	//返回码表样式1、2的分类
	public static void tdxGetHqggFixTabSortStyle1_2(String lpszDef,tdxActionResultListener listener)
	{
		if(listener != null)
		{
			JSONObject jsonO = new JSONObject();
			JSONArray jsonAryNormal = HqTabSortXml.getInstance().GetJsArrByHqggStyle();
			JSONArray jsonAryFix = HqTabSortXml.getInstance().getHqggFxtBarItemJs();
			try {
				// "Style" is the same value that tdxGetHqggStyle reports, so the page can tell
				// which layout the arrays belong to.
				jsonO.put("Style", tdxBreedLabelUtil.getInstance().GetGGStyle());
				if(jsonAryNormal != null)
					jsonO.put("ZdyArray", jsonAryNormal);
				if(jsonAryFix != null)
					jsonO.put("FixedArray", jsonAryFix);
			} catch (Exception ex) {

			}
			listener.actionResult(jsonO.toString(), "WebContentInResult", "", null);
		}
	}
	/**
	 * 设置码表首页可配置的Tab项
	 * */
	public static void tdxSetHqggFixTabSort(String lpszDef,tdxActionResultListener listener)
	{
		// The raw string is stored against the current sort type; the listener is never called, so
		// the caller gets no confirmation.
		HqTabSortXml.getInstance().ResetFixTabSort(lpszDef,HqTabSortXml.getInstance().GetCurSortType());
	}

	/**
	 * 新增或导入码表自定义自选股
	 * */
	public static void tdxAddFxtZdyZQ(String lpszDef,tdxActionResultListener listener)
	{
		// The argument goes to HqTabSortXml unparsed and no reply is sent.
		HqTabSortXml.getInstance().AddFxtZdyZQ(lpszDef);
	}

	/**
	 * 删除码表自定义自选股
	 * */
	public static void tdxDelFxtZdyZQ(String lpszDef,tdxActionResultListener listener)
	{
		// The argument goes to HqTabSortXml unparsed and no reply is sent.
		HqTabSortXml.getInstance().DelFxtZdyZQ(lpszDef);
	}

	/**
	 * 恢复首页Tab默认配置项
	 * */
	public static void tdxHqggFixTabRestoreDef(String lpszDef,tdxActionResultListener listener)
	{
		// The defaults are restored for the current sort type only; other sort types keep their
		// settings.
		HqTabSortXml.getInstance().FixTabRestoreDef(lpszDef,HqTabSortXml.getInstance().GetCurSortType());
	}


	/**
	 * 删除常用指标
	 * lpszDef ="[{"code": "BOLL"}, {"code": "VOL"}]"
	 * */
	public static void tdxDelCyzb(String lpszDef)
	{
		// The same list is removed from both sets, 0 and 1, so an entry is removed from each set
		// it appears in.
		if(!UtilFunc.IsEmpty(lpszDef))
		{
			V2ZbArea.ChangeCyzb(lpszDef,false,0);
			V2ZbArea.ChangeCyzb(lpszDef,false,1);
		}
	}

	/**
	 * 设置首页版式
	 * */
	public static void tdxSetHqggStyle()
	{
		// Both view IDs always get the same class: style 2 maps them to UIGgBkChgView, and every
		// other style maps them to UIHqScrollView.
		if(tdxBreedLabelUtil.getInstance().GetGGStyle() == 2)
		{
			UIViewManage.RegisterClass(788987904, UIGgBkChgView.class);
			UIViewManage.RegisterClass(793116672, UIGgBkChgView.class);
		}else
		{
			UIViewManage.RegisterClass(788987904, UIHqScrollView.class);
			UIViewManage.RegisterClass(793116672, UIHqScrollView.class);
		}
	}

	/**
	 * 获取本地指标列表
	 * {"set":1}
	 * */
	public static void tdxGetLocalZbList(String lpszDef,tdxActionResultListener listener)
	{
		// Without a listener, with empty input, or after a parse error, no reply is sent at all.
		if(listener != null)
		{
			if(!UtilFunc.IsEmpty(lpszDef))
			{
				try{
					JSONObject json = new JSONObject(lpszDef);
					// A missing "set" reads as 0.
					int set = json.optInt("set", 0);
					String sCcpFile = NativeFunc.AS_GetLocalZbList(set);
					// The native result is wrapped with the same fixed arguments used throughout
					// this class, so every native reply has the same envelope.
					sCcpFile = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sCcpFile);
					listener.actionResult(sCcpFile, "WebContentInResult", "", null);
				}catch (Exception ex){}
			}
		}
	}
	/**
	 * 获取指标详细信息
	 * {'code':'zb','secret':0}
	 * */
	public static void tdxGetLocalZbInfo(String lpszDef,tdxActionResultListener listener)
	{
		if(listener != null)
		{
			if(!UtilFunc.IsEmpty(lpszDef))
			{
				try{
					JSONObject json = new JSONObject(lpszDef);
					String acCode = json.optString("code");
					int secret = json.optInt("secret");
					// An empty or missing "code" returns silently without calling the listener.
					if(UtilFunc.IsEmpty(acCode))
						return;
					// The second argument is fixed at 0; a null native result becomes "" before
					// wrapping, so the page still gets an envelope.
					String sCcpFile = NativeFunc.AS_GetLocalZbInfo(acCode,0,secret);
					if(sCcpFile == null)
						sCcpFile = "";
					sCcpFile = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sCcpFile);
					listener.actionResult(sCcpFile, "WebContentInResult", "", null);
				}catch (Exception ex){}
			}
		}
	}
	/**
	 * 删除本地指标
	 * {code: "ACBBI"}
	 * */
	public static void tdxDeleteLocalZb(Context context, String lpszDef,tdxActionResultListener listener)
	{
		// The context is only checked here and not used further; all three arguments must be
		// present or nothing is sent.
		if(context!=null&&listener != null&&!UtilFunc.IsEmpty(lpszDef))
		{
			try{
				JSONObject json = new JSONObject(lpszDef);
				String acCode = json.optString("code");
				// Only a value of exactly 1 also deletes the cloud copy; a missing key or any
				// other number deletes locally only.
				int isWold = json.optInt("delCloud", 0);//0：删除本地指标；1：删除本地和云端指标
				if(UtilFunc.IsEmpty(acCode))
					return;
				String sCcpFile = NativeFunc.AS_DeleteLocalZb(acCode,1 == isWold);
				sCcpFile = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sCcpFile);
				listener.actionResult(sCcpFile, "WebContentInResult", "", null);
			}catch (Exception ex){}
		}
	}
	/**
	 * 打开指标编辑界面
	 * {code: "ACBBI"}
	 * 参数：code:指标代码；mode : 0: 新建，1：导入，2: 编辑
	 * zbtype:0-买入信号、1-卖出信号、2-加减仓、3-止损止盈、13-竖线标注、17-横线标注、18-文字标注
	 * */
	public static void tdxOpenEditZb(Context context, String lpszDef,tdxActionResultListener listener)
	{
		if(context!=null&&listener != null&&!UtilFunc.IsEmpty(lpszDef))
		{
			try {
				JSONObject json = new JSONObject(lpszDef);
				String acCode = json.optString("code");
				// A missing "mode" means 2, and a missing "otherActivity" means 0; the other
				// fields default to 0 or "".
				int  mode = json.optInt("mode",2);
				int  zbtype = json.optInt("zbType");
				String  dataID = json.optString("dataID");
				int  set = json.optInt("set");
				int  otherAcivity = json.optInt("otherActivity",0);
				// The V2 path forwards every field, while the older path uses only the code and
				// ignores mode, type, dataID and set.
				if(UtilFunc.IsZbVersionV2()){
					tdxOpenZbEdit(acCode,mode,zbtype,dataID,set,otherAcivity);
				}else{
					ZbEditWebView.OpenZbEditParam(acCode);
				}
			}catch (Exception e){}
		}
	}

	/**
	 * 添加本地指标或者本地指标编辑完成后回调接口
	 * {"data":"xxx","StorageType" : 2,"CloudSync": 1,"Preview":0}
	 * "data":ccp文件内容
	 * "StorageType" : 1本地保存， 2用户目录保存
	 * "CloudSync": 1表示云端同步，0或未传表示不云同步
	 * "preview": 1表示预览，1开始 未传 不预览
	 * 返回ccp文件的内容
	 */
	public static void	tdxAddLocalZb(Context context, String lpszDef,tdxActionResultListener listener)
	{
		if(context!=null&&listener != null&&!UtilFunc.IsEmpty(lpszDef))
		{
			try {
				JSONObject json = new JSONObject(lpszDef);

				String data = json.optString("data");
				// Missing numeric keys read as 0, so preview and cloud sync are off unless sent as
				// 1; the key read is "Preview" with a capital P.
				int StorageType = json.optInt("StorageType");
				int Preview = json.optInt("Preview");
				int CloudSync = json.optInt("CloudSync");
				// "data" must itself be JSON object text; if it is not, the exception skips the
				// add and the reply.
				JSONObject acCodeJson = new JSONObject(data);
				String acCode = acCodeJson.optString("acCode");

				String ccpFile = "";
				// In preview mode the code is first marked as the preview index, and the add never
				// syncs to the cloud, whatever CloudSync says.
				if(1 ==Preview){
					NativeFunc.AS_SetPreviewZb(acCode);
					ccpFile = NativeFunc.AS_AddLocalZb(data,StorageType,false);
				}
				else{
					ccpFile = NativeFunc.AS_AddLocalZb(data,StorageType,1==CloudSync);
				}
				// The Flutter side receives the add in both branches with the CloudSync flag as
				// sent, even when the native add was a preview.
				FlutterNativeFunc.AS_AddLocalZb(data,StorageType,1==CloudSync);
				ccpFile = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",ccpFile);
				listener.actionResult(ccpFile, "WebContentInResult", "", null);
			}catch (Exception e){
			}
			 }
	}

	/**
	 * 根据名称/代码/片段获取指标列表
	 * lpszDef = "{"keyword":"BOLL"}"
	 * */
	public static void tdxGetZbListByKeyword(String lpszDef,tdxActionResultListener listener)
	{
		if(listener != null)
		{
			// The listener always gets a reply. With empty input or a parse error the reply is an
			// unwrapped "", and an empty native result becomes "[]" before wrapping.
			String sZbList = "";
			if(!UtilFunc.IsEmpty(lpszDef))
			{
				try{
					JSONObject json = new JSONObject(lpszDef);
					String keyword = json.optString("keyword");
					sZbList = NativeFunc.AS_GetLocalZbListByKeyword(keyword);
					if(UtilFunc.IsEmpty(sZbList))
						sZbList = "[]";
					sZbList = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sZbList);
				}catch (Exception ex){}
			}
			listener.actionResult(sZbList, "WebContentInResult", "", null);
		}
	}

	/**
	 * 根据关键字搜索指标
	 * lpszDef = "{"keyword":"BOLL"}"
	 * */
	public static void tdxSearchZbByKeyword(String lpszDef,tdxActionResultListener listener)
	{
		if(listener != null)
		{
			// Same reply rules as tdxGetZbListByKeyword; only the native lookup differs.
			String sZbList = "";
			if(!UtilFunc.IsEmpty(lpszDef))
			{
				try{
					JSONObject json = new JSONObject(lpszDef);
					String keyword = json.optString("keyword");
					sZbList = NativeFunc.AS_SearchZbByKeyword(keyword);
					if(UtilFunc.IsEmpty(sZbList))
						sZbList = "[]";
					sZbList = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sZbList);
				}catch (Exception ex){}
			}
			listener.actionResult(sZbList, "WebContentInResult", "", null);
		}
	}


	/**
	 * 导入tn6文件
	 * {"path":"/mnt/sdcard/hexin","servicePackage":19367,"endDate":20221231}
	 * */
	public static void tdxImportGsByTN6File(String lpszDef,tdxActionResultListener listener)
	{
		if(listener != null)
		{
			String sZbList = "";
			if(!UtilFunc.IsEmpty(lpszDef))
			{
				try{
					JSONObject json = new JSONObject(lpszDef);
					String path = json.optString("path");
					int th = json.optInt("servicePackage",0);
					int endDate = json.optInt("endDate",0);
					// The relative "path" is appended to the user path by plain concatenation,
					// with no separator added, so the page must send a path that begins with one.
					String userPath = tdxAndroidCore.GetUserPath();
					path = userPath+path;
					// The import runs only when the combined path resolves inside the user path;
					// otherwise the listener gets an unwrapped "".
					if(isPathInsideBase(userPath, path))
					{
						sZbList = NativeFunc.AS_ImportGsByTN6File(path,th,endDate);
						if(UtilFunc.IsEmpty(sZbList))
							sZbList = "{}";
						sZbList = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sZbList);
					}
				}catch (Exception ex){}
			}
			listener.actionResult(sZbList, "WebContentInResult", "", null);
		}
	}

	/**
	 * Both paths are made canonical, which resolves "." and ".." segments and links, so a path
	 * such as user path + "/../x" compares as lying outside the base. An IOException while
	 * resolving counts as outside.
	 */
	private static boolean isPathInsideBase(String basePath, String fullPath)
	{
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(fullPath).getCanonicalPath();
			// Appending the separator before the prefix test stops a sibling such as "/a/bc" from
			// matching the base "/a/b"; the equals test still accepts the base itself.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 码表信息设置hqgg信息
	 * lpszGgInfo	json字符串		{"ZqList":[{"code": "150095","setcode": 0,"name": "*ST华铁","groupid": 9801}]}
	 * {"07K":[{"zqdm":"150095","setcode":0,"name":"*ST华铁","groupid":9801}],"method":"StartApi","userinfo":{"zl":13896,"bl":"19367"}}
	 */
	public static void tdxSetHqggInfoEx(String lpszGgInfo,tdxActionResultListener listener)
	{
		// The text is parsed and written back out before the native call, so text that is not a
		// JSON object never reaches it; the listener is never called.
		if(!UtilFunc.IsEmpty(lpszGgInfo))
		{
			try{
				JSONObject jsonO = new JSONObject(lpszGgInfo);
				String sInfo = jsonO.toString();
				NativeFunc.AS_SetHqggInfoEx(sInfo);
			}
			catch (Exception ex)
			{

			}
		}
	}

	/**
	 * 复制文本到剪贴板
	 * lpszSet gs=““
	 */
	public static void tdxHqSetCopyText(Context context,String lpszSet,tdxActionResultListener listener) {
		// The listener is never called, whether the copy succeeds or not.
		if (context == null || UtilFunc.IsEmpty(lpszSet))
			return;

		try{
			JSONObject json = new JSONObject(lpszSet);
			// A missing "text" key yields "", so the clipboard is overwritten with an empty string
			// rather than left alone.
			String lpszDef = json.optString("text", "");
			ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if(lpszDef!=null&&cbm != null){
				cbm.setText(lpszDef);
			}
		}catch (Exception e){}
	}

	/**
	 * 	获取剪贴板文本
	 */
	public static void tdxHqStickupText(Context context,String lpszDef,tdxActionResultListener listener){
		// sRet stays "" when the context is null or the clipboard holds no text; the empty value
		// is still wrapped and sent whenever a listener exists.
		String	sRet = "";
		if(context != null && listener != null){
			ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if(cbm != null){
				CharSequence textInputStream = cbm.getText();
				if(textInputStream!=null) {
					sRet = textInputStream.toString();
				}
			}
		}
		if(listener != null ) {
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 * 码表中设置栏目
	 */
	public static void tdxHqggSetFixTab(String this_value){
		// Empty input, bad JSON or an empty "action" returns without changing the fix tab.
		if(UtilFunc.IsEmpty(this_value))
			return;
		try{
			JSONObject json = new JSONObject(this_value);
			String action = json.optString("action",  "");
			if(UtilFunc.IsEmpty(action))
				return;
			// Outside the FG0 style the fix tab entry is always cleared to null, whatever the
			// action is.
			if(!tdxProcessHq.getInstance().IsHqggStyleFG0()){
				tdxProcessHqgg.SetClickTdxItemInfoFixTab(0, null);
			}else{
				// Only actions containing "LAB_FXT" build an item; any other action clears the
				// entry.
				if(action.contains("LAB_FXT")){
					tdxItemInfo itemInfo = new tdxItemInfo();
					itemInfo.mstrOriginalID = "";
					itemInfo.mstrType = "Native";
					itemInfo.mstrRunTag = "GGFXT";
					// The whole action text follows "FXTZQ:". For the action "LAB_FXT1" the split
					// gives three run params: "SupportL2:1", "tdxGroupId:FXT" and
					// "FXTZQ:LAB_FXT1"; an action containing ";" would add more.
					itemInfo.mstrRunParam = "SupportL2:1;tdxGroupId:FXT;FXTZQ:"+action;
					itemInfo.mRunParams = itemInfo.mstrRunParam.split(";");
					tdxProcessHqgg.SetClickTdxItemInfoFixTab(0, itemInfo);
				}else{
					tdxProcessHqgg.SetClickTdxItemInfoFixTab(0, null);
				}
			}
		}catch (Exception e){

		}
	}
	/**
	 **编译指标接口
	 *@param this_value:=”{0编译指标赋值至内存；1不赋值至内存，只编译}”
	 */
	public static void tdxHqCompileZb(Context context, String this_value,tdxActionResultListener listener)
	{
		String	sRet = "";
		// With a null context or empty input the native call is skipped, but a listener still
		// receives a wrapped "".
		if(context != null &&!UtilFunc.IsEmpty(this_value))
		{
			try{
				JSONObject json = new JSONObject(this_value);
				// Only "zbInfo" is read, and its text goes to the native compiler unchanged.
				String oldCcpFile = json.optString("zbInfo", "");
				sRet = NativeFunc.AS_CompileZb(oldCcpFile);
			}catch (Exception e){}
		}
		if(listener != null ) {
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **指标公式解析接口
	 *@param ParamsInfo:=”{首版ccp文件（未改动过公式）}”
	 */
	public static void tdxHqExplainZb(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		String	sRet = "";
		// Same flow as tdxHqCompileZb, with the "zbInfo" text passed to the native parser instead.
		if(context != null &&!UtilFunc.IsEmpty(ParamsInfo))
		{
			try{
				JSONObject json = new JSONObject(ParamsInfo);
				String oldCcpFile = json.optString("zbInfo", "");
				sRet = NativeFunc.AS_ExplainZb(oldCcpFile);
			}catch (Exception e){}
		}
		if(listener != null ) {
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **改变指标接口
	 *@param this_value:=”{oldCcpFile:首版ccp文件（虚拟ac）, newAcCode:新修改后的ac}”
	 */
	public static void tdxHqChangeZb(Context context, String this_value,tdxActionResultListener listener)
	{
		String	sRet = "";
		if(context != null &&!UtilFunc.IsEmpty(this_value))
		{
			try{
				JSONObject json = new JSONObject(this_value);
				String oldCcpFile = json.optString("zbInfo", "");
				String newAcCode = json.optString("newAcCode", "");
				int CloudSync = json.optInt("CloudSync");
				// The native change runs first, then the Flutter side gets the same three values;
				// if the native call throws, the Flutter call is skipped and the reply is "".
				sRet = NativeFunc.AS_ChangeZb(oldCcpFile,newAcCode,CloudSync);
				FlutterNativeFunc.AS_ChangeZb(oldCcpFile,newAcCode,CloudSync);
			}catch (Exception e){}
		}
		if(listener != null ) {
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **检查指标接口
	 *@param ParamsInfo:={acCode:”检查ac是否存在”}
	 */
	public static void tdxHqCheckZbAcCode(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		String	sRet = "";
		// Same flow as the other native calls above: a missing "acCode" is sent as "", and a
		// listener always gets a wrapped reply.
		if(context != null &&!UtilFunc.IsEmpty(ParamsInfo))
		{
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String	 acCode = json.optString("acCode", "");
				sRet = NativeFunc.AS_CheckZbAcCode(acCode);
			}catch (Exception e){
			}
		}
		if(listener != null ) {
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}
	/**
	 * 打开指标编辑公式
	 * @param acCode 非空：编辑     空：新建
	 * @param mode   1 导入，其他按2处理
	 * */
	public static void tdxOpenZbEdit(String acCode, int mode, int zbtype, String dataID, int  set,int otherActivity)
	{
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("acCode", acCode);
			// "edit" is derived from the code alone: empty code gives 0 (new) and any other code
			// gives 1.
			json.put("edit", UtilFunc.IsEmpty(acCode)?0:1);
			// Modes collapse to two values: 1 stays 1, and every other value, including 0, becomes
			// 2, so new versus edit is carried only by "edit".
			json.put("mode", 1==mode?1:2);
			json.put("zbType", zbtype);
			json.put("dataID", dataID);
			json.put("set", set);
		} catch (Exception e) {
		}
		Bundle b = new Bundle();
		// The settings travel to the editor as JSON text under "KEY_InitInfo".
		b.putString("KEY_InitInfo", null == json ? "" : json.toString());
		// The activity flag is added only for 1; any other value leaves the key absent from the
		// bundle.
		if(1==otherActivity)
		{
			b.putInt("__tdxOtherAcivity__", 1);
		}
		tdxProcessHq.getInstance().OpenUIItemByID("Sec.ZB_EDIT", b);
	}

	/**
	 **检查指标是否已安装
	 *@param  ParamsInfo:={“zbList”：”[{"zbCode":"MACD"}]”}
	 */
	public static void tdxCheckZbIsInstall(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		String	sRet = "";
		if(context != null &&!UtilFunc.IsEmpty(ParamsInfo))
		{
			try{
				JSONObject json = new JSONObject(ParamsInfo);
				// "zbList" is passed as text, which is the JSON array shown in the doc comment,
				// not a parsed array.
				String oldCcpFile = json.optString("zbList", "");
				sRet = NativeFunc.AS_CheckZbIsInstall(oldCcpFile);
			}catch (Exception e){}
		}
		if(listener != null){
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **公式管理目录
	 *@param  ParamsInfo:=” ”
	 */
	public static void tdxGetZbDirectory(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		// The native directory is read even when there is no listener, and the arguments are not
		// used; the result goes through GetEntityJSONArray before wrapping.
		String sRet = NativeFunc.AS_GetZbDirectory();
		if(listener  != null){
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",UtilFunc.GetEntityJSONArray(sRet));
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **公式管理目录二级列表
	 *@param  ParamsInfo:=“{indexType:1, mode: 系统指标（副图、主图、择时选股）：0 ,用户指标：1 }”
	 */
	public static void tdxGetZbList(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		String sRet = "";
		if(!UtilFunc.IsEmpty(ParamsInfo)){
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String ctrlType = json.optString("ctrlType", "");
				int indexType = json.optInt("indexType");
				// Defaults are indexType 0, mode 1 and ctrlType "", the first two matching a
				// user-index request.
				int mode = json.optInt("mode",1);
				//{"indexType":8,"mode":0,"ctrlType":"CloudInit"}
				//{"indexType":1,"mode":1,"ctrlType":"HqApp_YB"}

				sRet = NativeFunc.AS_GetZbList(indexType,mode,ctrlType);
			}catch (Exception e){}
		}
		if(listener  != null){
			// The native text must parse as a JSON array. An empty result sends an empty array
			// quietly, while unparseable text shows a toast and also sends an empty array.
			JSONArray jsonArr = new JSONArray();
			if(!UtilFunc.IsEmpty(sRet)){
				try {
					jsonArr = new JSONArray(sRet);
				}catch (Exception e){
					PackFunc.ToastHq(context,"指标文件异常",17,1);
				}
			}
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",jsonArr);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **公式常用内存指标 数组
	 *@param  ParamsInfo:=“{"ctrlType":"HqApp_YB", indexType:1, mode: 系统指标（副图、主图、择时选股）：0 ,用户指标：1 }”
	 */
	public static void tdxGetZbFrequently(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		String sRet = "";
		if(!UtilFunc.IsEmpty(ParamsInfo)) {
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String ctrlType = json.optString("ctrlType", "");
				int indexType = json.optInt("indexType");
				// Only ctrlType and mode reach the native call.
				int mode = json.optInt("mode", 1);
				sRet = NativeFunc.AS_GetZbFrequently(ctrlType, mode);

			} catch (Exception e) {}
		}
		if(listener  != null){
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",UtilFunc.GetEntityJSONArray(sRet));
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **手机端自定义参数
	 *@param  ParamsInfo:={ctrlType:"HqApp_YB"编译指标插件指定参数：code, zbType}
	 */
	public static void tdxOpenSetZbParam(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		// ctrlType is passed as the dialog's view type, and the reply is always the same
		// empty-array result, whether or not the dialog opened.
		if(!UtilFunc.IsEmpty(ParamsInfo)){
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String acCode = json.optString("code");
				String ctrlType = json.optString("ctrlType", "");
				int zbType = json.optInt("zbType");
				tdxOpenSetZbParamView(context,acCode,ctrlType);
			}catch (Exception e){}
		}
		if(listener  != null){
			String sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",UtilFunc.GetEntityJSONArray(""));
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 * Returns false without showing anything when the context, code or view type is missing;
	 * otherwise shows the dialog with those two values in its bundle and returns true.
	 */
	public static boolean tdxOpenSetZbParamView(Context context,String acCode,String viewType){
		if(context == null || UtilFunc.IsEmpty(acCode)|| UtilFunc.IsEmpty(viewType))
			return false;

		Bundle bundle = new Bundle();
		bundle.putString("ZBACCODE", acCode);
		bundle.putString("VIEWTYPE", viewType);

		V2SetZbParamDialog v = new V2SetZbParamDialog(context);
		v.setBundleData(bundle);
		v.ShowDialog();
		return true;
	}

	/**
	 **手机端，存储常用内存指标
	 *@param  ParamsInfo:={ctrlType:"HqApp_YB", mode: 0 系统指标（副图、主图、择时选股） 1 用户指标, zbList:"MA"}
	 */
	public static void tdxSaveZbFrequently(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		// The reply is the same empty-array result whether the save happened or not; missing keys
		// are sent as "" or 0.
		if(!UtilFunc.IsEmpty(ParamsInfo)){
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String sZbList = json.optString("zbList");
				String ctrlType = json.optString("ctrlType");
				int mode = json.optInt("mode");
				NativeFunc.AS_SaveZbFrequently(ctrlType,mode,sZbList);
			}catch (Exception e){}
		}

		if(listener  != null){
			String sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",UtilFunc.GetEntityJSONArray(""));
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **自定义公式指标信息
	 *@param  ParamsInfo:={"func":"getAllZbDir"}
	 （ver 1.* 你可以传 getAllZbDir ，获取所有指标目录信息）
	 （ver 2.* 你可以传 getFixedDir ，获取固定目录信息）
	 （ver 3.* 你可以传 getUsrZb（indexType:1） ，indexType(0:系统指标, 1:用户指标, null：系统+用户指标) ：获取所有用户指标的信息)
	 （ver 4.* 你可以传 getCurrSysZb ，获取当前内存指标的信息)
	 （ver 5.* 你可以传 getCurrUsrZb ，获取当前内存指标的信息)
	 */
	public static void tdxGetFuncIndexInfo(Context context, String ParamsInfo, tdxActionResultListener listener)
	{
		// A missing "func" is sent to the native side as "".
		String sRet = "";
		if(!UtilFunc.IsEmpty(ParamsInfo)){
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String func = json.optString("func", "");
				sRet = NativeFunc.AS_GetFuncIndexInfo(func);
			}catch (Exception e){}
		}
		if(listener  != null){
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 * 主要用于公式返回,保证返回是json对象
	 */
	public static void tdxActionResultListener(tdxActionResultListener listener, String sRet){
		// Shared reply path for most methods below: a null result becomes "" and is always
		// wrapped, so the page gets a consistent envelope.
		if(listener  != null){
			if(sRet==null)
				sRet="";
			sRet = tdxResultInfoUtil.getCorrectReturnInfo(0,"1",1,"",0,"RESULT",sRet);
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}
	/**
	 * Same as tdxActionResultListener but sends the text unwrapped.
	 */
	public static void tdxActionResultListenerHq(tdxActionResultListener listener, String sRet){
		if(listener  != null){
			if(sRet==null)
				sRet="";
			listener.actionResult(sRet, "WebContentInResult", "", null);
		}
	}

	/**
	 **公式内存指标自定义参数信息
	 *@param  ParamsInfo:={"ctrlType":"HqApp_YB“，”acCode”：”MA”}
	 */
	public static void tdxHqGetZbParam(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		// Missing keys are sent as ""; empty input or bad JSON replies with a wrapped "".
		String sRet = "";
		if(!UtilFunc.IsEmpty(ParamsInfo)){
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String ctrlType = json.optString("ctrlType");
				String acCode = json.optString("acCode");
				sRet = NativeFunc.AS_GetZbParam(ctrlType,acCode);
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, sRet);
	}

	/**
	 **公式保存内存指标自定义参数信息
	 *@param  ParamsInfo:={"ctrlType":"HqApp_YB“，”acCode”：”MA”，”param”:”hci arrays（整个数组）”}
	 */
	public static void tdxHqSaveZbParam(Context context, String ParamsInfo,tdxActionResultListener listener)
	{
		// The "param" array is passed on as text, not parsed; the reply carries whatever the
		// native save returns.
		String sRet = "";
		if(!UtilFunc.IsEmpty(ParamsInfo)){
			try {
				JSONObject json = new JSONObject(ParamsInfo);
				String ctrlType = json.optString("ctrlType");
				String acCode = json.optString("acCode");
				String param = json.optString("param");
				sRet = NativeFunc.AS_SaveZbParam(ctrlType, acCode, param);
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, sRet);
	}

    /**
     * 打开数字币详情，自选股列表翻页打开详情页
     * @param lpszDef
     * @param listener
     */
    public static void tdxHqOpenDgtl(Context context,String lpszDef,tdxActionResultListener listener){
        // The reply is "" after a successful open or a parse error, and "0" only when scrollData
        // is empty.
        String	sRet = "";
        if(!UtilFunc.IsEmpty(lpszDef)) {
            try {
                JSONObject json = new JSONObject(lpszDef);
                String from = json.optString("from");
                String scrollData = json.optString("scrollData");
                int position = json.optInt("position");
                int type = json.optInt("type");

                if (!TextUtils.isEmpty(scrollData)) {
                    //将数字货币传过来的参数转换为大屏模式参数
                    scrollData = scrollData.replaceAll("ZQCODE","zqdm");
                    scrollData = scrollData.replaceAll("ZQSETCODE","setcode");
                    Bundle bundle = new Bundle();
                    bundle.putString("scrolldata", scrollData);
                    bundle.putInt("position", position);
                    if(TextUtils.isEmpty(from)){
                        // An empty "from" falls back to this default label.
                        from = "同列";
                    }
                    bundle.putInt("type",type);
                    bundle.putString("BEFROM",from);
                    tdxAppFuncs.getInstance().OpenMainView(793313280, 2, bundle);
                }else{
                    sRet = "0";
                }
            }catch (Exception ex){
            }
        }
        tdxActionResultListener(listener, sRet);
    }

	/**
	 * 获取码表样式
	 */
	public static String tdxGetHqggStyle(){
    	// Produces {"style":n}, the same value tdxSetHqggStyle tests.
    	JSONObject json  = new JSONObject();
    	try{
			json.put("style", tdxBreedLabelUtil.getInstance().GetGGStyle());
		}catch (Exception e){}
    	return json.toString();
	}

	/**
	 * 获取码表样式
	 */
	public static void tdxGetHqggStyle(Context context,String lpszParam,tdxActionResultListener listener){
		// The string overload supplies the body; this one only wraps and sends it.
		tdxActionResultListener(listener, tdxGetHqggStyle());
	}

	/**
	 * 获取汇市，期权，期货，窝轮涨跌幅计算方式信息(昨收/昨结算)
	 * {"flag":1};
	 * @flag: 1=昨收  2=昨结
	 */
	public static void tdxGetQhQqZdfFlag(Context context,String lpszParam,tdxActionResultListener listener){
		JSONObject json  = new JSONObject();
		try{
			// The flag comes from the ini settings, not from the request, so the argument is not
			// read.
			json.put("flag", IniFileFunc.getQhQqZdfFlag());
		}catch (Exception e){}
		tdxActionResultListener(listener, json.toString());
	}

    /**
     * 获取码表指数详情 - 分钟和五日是否复权的状态
     * {"flag":1};
     * @flag: 1=是  0=否
     */
    public static void tdxGetFxtFqFlag(Context context,String lpszParam,tdxActionResultListener listener){
    	JSONObject json  = new JSONObject();
    	try{
    		// The request is ignored; the flag is the current K-line state held by tdxProcessHq.
    		json.put("flag", tdxProcessHq.getInstance().GetKLineFqState());
		}catch (Exception e){}
        tdxActionResultListener(listener, json.toString());
    }

    /**
     * 获取码表指数详情 - 非通达信指标自动延长日期或周期 的状态
     * 开通多个通达信指标权限需要设置此值
     * {"flag":1};
     * @flag: 1=自动 0=不自动
     */
    public static void tdxGetFxtAutoExtendFlag(Context context,String lpszParam,tdxActionResultListener listener){
        JSONObject json  = new JSONObject();
        try{
            // The boolean is sent as 1 or 0 so the page gets a number.
            json.put("flag", tdxProcessHq.getInstance().IsHqFxtFtzbAutoExtend()?1:0);
        }catch (Exception e){}
        tdxActionResultListener(listener, json.toString());
    }

	/**
	 * 解密
	 * @param {"password":1};
	 */
	public static void tdxHqZbDecryptPassword(Context context,String lpszParam,tdxActionResultListener listener){
		// Empty input or bad JSON leaves the object empty, so the reply is a wrapped "{}" rather
		// than an error.
		JSONObject json = new JSONObject();
		if (!UtilFunc.IsEmpty(lpszParam)){
			try{
				json.put("password", NativeFunc.AS_DecryptPassword(new JSONObject(lpszParam).optString("password")));
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, json.toString());
	}

	/**
	 * 加密
	 * @param {"password":1};
	 */
	public static void tdxHqZbEncryptPassword(Context context,String lpszParam,tdxActionResultListener listener){
		JSONObject json = new JSONObject();
		if (!UtilFunc.IsEmpty(lpszParam)){
			try{
				// Same shape as the decrypt call: the result replaces "password" in a fresh
				// object, and bad input yields "{}".
				json.put("password", NativeFunc.AS_EncryptPassword(new JSONObject(lpszParam).optString("password")));
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, json.toString());
	}

	/**
	 * 用密码加密公式内容
	 * @param {"password":"","lpszDefTxt":""}
	 * @param listener 返回信息
	 */
	public static void tdxHqZbEncryptGs(Context context,String lpszParam,tdxActionResultListener listener){
		JSONObject json = new JSONObject();
		if (!UtilFunc.IsEmpty(lpszParam)){
			try{
				JSONObject jData = new JSONObject(lpszParam);
				// Both fields default to "" when absent, and only the encrypted text is returned,
				// under "lpszDefTxt".
				json.put("lpszDefTxt", NativeFunc.AS_EncryptGs(jData.optString("password"),jData.optString("lpszDefTxt")));
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, json.toString());
	}

	/**
	 * 通过ac和密级获取指标的函数信息
	 */
	public static void tdxGetZbIndexInfo2Json(Context context,String lpszParam,tdxActionResultListener listener){
		String sRet = "";
		if (!UtilFunc.IsEmpty(lpszParam)){
			try{
				JSONObject jData = new JSONObject(lpszParam);
				// A missing "isSecret" reads as 0.
				sRet = NativeFunc.AS_GetZbIndexInfo2Json(jData.optString("acCode"), jData.optInt("isSecret"));
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, sRet);
	}

	/**
	 * android和ios必须兼容的字符串转base
	 */
	public static void tdxChangeStrToZipBase64(Context context,String lpszParam,tdxActionResultListener listener){
		String sRet = "";
		if (!UtilFunc.IsEmpty(lpszParam)){
			try{
				JSONObject jData = new JSONObject(lpszParam);
				// A missing "buf" is encoded as "".
				String str_buf =	NativeFunc.AS_ChangeStrToZipBase64LpcStr(jData.optString("buf"));
				sRet = str_buf;
			}catch (Exception e){}
		}
		tdxActionResultListener(listener, sRet);
	}
	/**
	 * 指标vip弹框或打开使用说明界面等
	 * @param lpszParam  openid：UI的ID;code：ZQ代码;setcode:ZQ市场
	 * @param listener 返回信息
	 */
	public static void tdxHqggOpenWeb(Context context, String lpszParam, tdxModuleInterface.tdxActionResultListener listener){
		// This method never calls the listener; empty input returns at once.
		if(TextUtils.isEmpty(lpszParam))
			return;
		String strOpenId = ""; //UI的ID
		String code = ""; //ZQ代码
		int setCode = -1;  //ZQ市场
		try {
			JSONObject jsonObject = new JSONObject(lpszParam);
			strOpenId = jsonObject.optString("openid");
			code = jsonObject.optString("code");
			setCode = jsonObject.optInt("setcode");
			Bundle bundle = null;
			// A missing "setcode" reads as 0, so a bundle is built whenever "code" is non-empty
			// unless setcode is sent as -1; otherwise the UI opens with a null bundle.
			if(!code.isEmpty() && setCode != -1){
				bundle = UtilFunc.GetBundle(code,setCode , "");
			}

			// The "openid" value is used as given, including "" when the key is missing.
			tdxProcessHq.getInstance().OpenUIItemByID(strOpenId,bundle);
		} catch (JSONException e) {
			// A JSON error is only printed, and nothing is opened.
			e.printStackTrace();
		}
	}

	/**
	 * 主公式回传软件参数
	 * @param context
	 * @param lpzsParam
	 * @param listener
	 */
	public static void SetHqggCtrlTradePrice(Context context, String lpzsParam, tdxModuleInterface.tdxActionResultListener listener){

		if(!TextUtils.isEmpty(lpzsParam)){
			// The parameter text is forwarded unparsed as the payload of this notification name;
			// empty input sends nothing and no reply is given.
			tdxAppFuncs.getInstance().SendSubscribeNotification("TDXAPI_SetHqggCtrlTradePrice",lpzsParam);//发送通知
		}
	}

	/**
	 * @function 码表-获取交易时间
	 * @param context
	 * @param lpszParam {"code":"","setcode":0}
	 * @param listener
	 */
	public static void tdxGetMarketTime(Context context, String lpszParam, tdxModuleInterface.tdxActionResultListener listener){
		String _lpszSet = "";
		if (!UtilFunc.IsEmpty(lpszParam)) {
			try {
				JSONObject jData = new JSONObject(lpszParam);
				String code = jData.optString("code");
				int setCode = jData.optInt("setcode");
				// A missing "setcode" reads as 0, and a missing "code" as "".
				_lpszSet = NativeFunc.AS_GetMarketTime(code, setCode);
			} catch (Exception e) {
			}
		}
		tdxActionResultListener(listener, _lpszSet);
	}

	/**
	 * @function 获取本地选股指标
	 * @param context
	 * @param lpszParam
	 * @param listener
	 */
	public static void tdxGetLocalZbInfoTjxg(Context context, String lpszParam, tdxModuleInterface.tdxActionResultListener listener){
		String code ="";
		if (!UtilFunc.IsEmpty(lpszParam)) {
			JSONObject jData = null;
			try {
				jData = new JSONObject(lpszParam);
				// Only "acCode" is read; the result is passed on unchanged apart from the
				// wrapping.
				code = NativeFunc.AS_GetLocalTjZbInfo(jData.optString("acCode"));
			} catch (Exception e) {
			}
		}
		tdxActionResultListener(listener, code);
	}

	/**
	 * @function 获取选股指标列表
	 * @param context
	 * @param lpszParam
	 * @param listener
	 */
	public static void tdxGetZbListTjxg(Context context, String lpszParam, tdxModuleInterface.tdxActionResultListener listener){
		String code ="";
		if (!UtilFunc.IsEmpty(lpszParam)) {
			try {
				// The argument only decides whether the call happens; its content is not read.
				code = NativeFunc.AS_GetZbListTj();
			} catch (Exception e) {
			}
		}
		tdxActionResultListener(listener, code);
	}



}
