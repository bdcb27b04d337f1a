/*
 * Dispatches UI messages that arrive as JSON objects with a MSGTYPE field, and opens configured
 * views by UI config ID. Most paths pack parameters into a Bundle under TDXUICONFIGID and
 * TDXCREATEVIEWPARAM and start an Activity. One shared instance holds the OEM message processor,
 * the default quote Activity class, a restore flag, and a map of creator listeners. The listeners
 * are keyed by string, so an opened view can get its callback back through that key in its Bundle.
 * openTdxView is the central path: the four-argument form may swap in tdxEditFragmentActivity, and
 * the five-argument form checks trade-login preconditions and trade lock before it builds the
 * Intent. SetCurActivity does nothing until one of the init methods has set the OEM processor.
 */
package tdx.com.activityManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxMsgProcess;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSdkManager;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxFuncs.UtilFuncHq;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxOpenFlutterUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import softKeyboard.tdxKeyBoardViewReal;

import tdx.com.FragmentManager.tdxHqFragment;
import tdx.com.FragmentManagerV4.tdxEditFragmentActivity;
import tdx.com.FragmentManagerV4.tdxHPFragmentActivity;
import tdx.com.FragmentManagerV4.tdxHqFragmentActivity;
import tdx.com.FragmentManagerV4.tdxHqFragmentV4;
import tdx.com.FragmentManagerV4.tdxHqFragmentV4WithoutTitle;

/**
 * 与用户交互集中处理
 *
 */
public class tdxMsgProcessUtil {
	/**
	 * Shared instance, created on the first getInstance call and returned by every later call.
	 */
	private static tdxMsgProcessUtil singleInstance;
	// 默认的TdxHQFragmentActivity
	private Class<?> mHqActivityClass = tdxHqFragmentActivity.class;
	/**
	 * Only stored and returned here; callers decide when the restore counts as finished.
	 */
	private boolean mOnRestoreFinish = false;
	/**
	 * 获取单例实例
	 */
	public static tdxMsgProcessUtil getInstance() {
		// Lazy creation: the first caller builds the object, and later callers get that same
		// object back.
		if (singleInstance == null) {
			singleInstance = new tdxMsgProcessUtil();
		}
		return singleInstance;
	}

	public void SetOnRestoreFinish(boolean value)
	{
		mOnRestoreFinish = value;
	}

	public boolean GetOnRestoreFinish()
	{
		return mOnRestoreFinish;
	}

	public Class<?> GetHqActivityClass()
	{
		return mHqActivityClass;
	}
	/**
	 * 提供onResume方法用于主界面Resume时 恢复相应的Curactivity
	 */
	public void SetCurActivity(Activity activity) {
		// Skipped while mOemMsgProcess is null, which holds until __initTdxMsg or
		// initTdxMsgProcessListener runs. Otherwise the OEM processor, the root view context and
		// the main activity are all pointed at the same Activity.
		if (mOemMsgProcess != null) {
			mOemMsgProcess.SetCurActivity(activity) ;
			tdxAppFuncs.getInstance().GetRootView().UpdateContext(activity) ;
			tdxAppFuncs.getInstance().setMainActivity(activity);
		}
	}
	
	/**
	 * Registers two listeners in this order: the OEM processor first, then the general
	 * tdxMsgProcess. The returned flag is never changed from its initial value.
	 */
	public boolean __initTdxMsg(Context context) {
		// 注册消息处理监听类
		boolean bRet = false;
		// 用于处理oem特殊消息
		mOemMsgProcess = tdxOemMsgProcess.initOemTdxMsgProcess(context);
		// The OEM processor is also kept in mOemMsgProcess so that SetCurActivity can update its
		// Activity later.
		tdxAppFuncs.getInstance().AddMsgProcessListener(mOemMsgProcess);
		// 用于处理通用消息
		tdxMsgProcess mMsgProcess = tdxMsgProcess.initTdxMsgProcess(context);
		tdxAppFuncs.getInstance().AddMsgProcessListener(mMsgProcess);

		return bRet;
	}

	/**
	 * 初始化消息处理类
	 */
	public boolean initTdxMsgProcessListener(Context context) {
		// Same as the two-argument form with the soft keyboard enabled.
		return initTdxMsgProcessListener(context, true);
	}
	
	
	/**
	 * 初始化消息处理类
	 */
	public boolean initTdxMsgProcessListener(Context context, boolean addKeyBoard) {
		// The result is always true; nothing below changes it.
		boolean bRet = true;
		
		//tdxKeyBoard
		if (addKeyBoard) {
			// The keyboard is built on the given context and stored app-wide, replacing any
			// keyboard set earlier.
			tdxKeyBoardViewReal tdxKeyBoard = new tdxKeyBoardViewReal(context);
			tdxAppFuncs.getInstance().SetTdxKeyBoard(tdxKeyBoard);
		}
		
		// The module interface is added only when a query under this name returns null, so
		// repeated initialisation does not register it again.
		if (tdxSdkManager.QueryTdxModuleInterface("tdxFragmentAndAcivityUtil") == null)
			tdxSdkManager.AddTDXMoudleInterface(context, new tdxFragmentAndActivityModuleInterface());

		// 用于处理oem特殊消息
		mOemMsgProcess = tdxOemMsgProcess.initOemTdxMsgProcess(context);
		// Only the OEM processor is registered on this path; the general tdxMsgProcess is added
		// only by __initTdxMsg.
		tdxAppFuncs.getInstance().AddMsgProcessListener(mOemMsgProcess);

		return bRet;
	}

	/**
	 * Matches MSGTYPE case-insensitively, and an unknown type does nothing. getString/getInt throw
	 * on a missing PARAMn, and the exception is caught below, so that branch is abandoned.
	 * optString/optInt fall back to "" or 0 instead. The return value is always an empty string.
	 */
	public String onProcessMsg(Context context, JSONObject obj, Object handler) {
		try {
			String strMsgType = obj.getString("MSGTYPE");
			// GGVIEW needs PARAM0 (an array of rows) and PARAM1 (the current row index); it opens
			// Sec.HQSC in the default quote Activity.
			if (strMsgType.equalsIgnoreCase("GGVIEW")) {
				tdxLogOut.e("initDataTimer", "Open MT_GGVIEW begin "+System.currentTimeMillis());
				JSONArray array = obj.getJSONArray("PARAM0");
				int currow = obj.getInt("PARAM1");
				Bundle param = new Bundle();
				// Uses the same scrollview constant as TdxOpenGGView, so both paths build the same
				// Bundle layout.
				param.putInt("scrollview", 738197504);
				param.putInt("currow", currow);
				param.putString("scrolldata", array.toString());
				openTdxView(context, mHqActivityClass, "Sec.HQSC", param);
			} else if (strMsgType.equalsIgnoreCase("GGVIEWEx")) {
				// Only PARAM0 is required here; PARAM1 to PARAM3 default to 0 or "" when absent.
				JSONArray array = obj.getJSONArray("PARAM0");
				int currow = obj.optInt("PARAM1");
				String mutexflag = obj.optString("PARAM2");
				int reloadflag = obj.optInt("PARAM3");
				Bundle param = new Bundle();
				param.putInt("scrollview", 738197504);
				param.putInt("currow", currow);
				param.putString("scrolldata", array.toString());
				param.putString("MutexFlag", mutexflag);
				// Any positive PARAM3 sets ReloadFlag, for example 2 gives true; 0, a negative
				// value or a missing value gives false.
				if (reloadflag > 0) {
					param.putBoolean("ReloadFlag", true);
				} else {
					param.putBoolean("ReloadFlag", false);
				}
				openTdxView(context, mHqActivityClass, "788987904", param);
			} else if (strMsgType.equalsIgnoreCase("ZXGVIEWADDZXG")) {
				// The security code is passed as the argument of the openpyxgdialog module action.
				String addzxgcode = obj.getString("PARAM0");
				tdxAppFuncs.getInstance().SetModuleActions(context,"openpyxgdialog", addzxgcode, null);
			} else if (strMsgType.equalsIgnoreCase("OPENUIConfigID")) {
				// An unknown config ID finds no item and is silently ignored. A found item is
				// handed to the global click process, which is cast to tdxZdyListViewClickProcess.
				String theconfigid = obj.getString("PARAM0");
				tdxItemInfo pItem = tdxFrameCfgV3.getInstance()
						.FindTdxItemInfoByKey(theconfigid);
				if (pItem != null)
					((tdxZdyListViewClickProcess) tdxAppFuncs.getInstance()
							.GetItemInfoClickProcess()).onClickZdyListItem(pItem, null);
			} else if (strMsgType.equalsIgnoreCase("LZBKXXVIEW")) {
				// All four parameters are required; a missing one throws before the view opens.
				String blocktype = obj.getString("PARAM0");
				Bundle param = new Bundle();
				param.putString("blocktype", blocktype);
			
				param.putString("name", obj.getString("PARAM1"));
				param.putString("flphcoltype", obj.getString("PARAM2"));
				param.putString("BKZhangsu", obj.getString("PARAM3"));
				openTdxView(context, mHqActivityClass, "790626304", param);

			} else if (strMsgType.equalsIgnoreCase("SHPMVIEW") || strMsgType.equalsIgnoreCase("BKPMVIEW"))
			{
				// SHPMVIEW and BKPMVIEW share one optional parameter layout; only the target UI ID
				// below differs.
				Bundle param = new Bundle();
				param.putString("name", obj.optString("PARAM0"));
				param.putInt("domain", obj.optInt("PARAM1"));
				param.putInt("sortcolid", obj.optInt("PARAM2"));
				param.putString("sorttype", obj.optString("PARAM3"));
				param.putInt("target", obj.optInt("PARAM4"));
				param.putString("coltype", obj.optString("PARAM5"));
				param.putString("subcode", obj.optString("PARAM6"));
				if (strMsgType.equalsIgnoreCase("SHPMVIEW"))
					openTdxView(context, mHqActivityClass, "537395200", param);
				else
					openTdxView(context, mHqActivityClass, "789184512", param);
			}
			else if (strMsgType.equalsIgnoreCase("GGQQVIEW")) {

			
				// All six parameters are required strings; currow is stored as a String here,
				// unlike the int used by GGVIEW.
				String domain = obj.getString("PARAM0");
				String zqdm = obj.getString("PARAM1");
				String name = obj.getString("PARAM2");
				String longmonth = obj.getString("PARAM3");
				String qqmonthinfo = obj.getString("PARAM4");
				String currow = obj.getString("PARAM5");
				Bundle param = new Bundle();
				param.putString("domain", domain);
				param.putString("zqdm", zqdm);
				param.putString("name", name);
				param.putString("longmonth", longmonth);
				param.putString("qqmonthinfo", qqmonthinfo);
				param.putString("currow", currow);
				openTdxView(context, mHqActivityClass, "791150592", param);
			} else if (strMsgType.equalsIgnoreCase("GGQQVIEWV2")) {
				

				// Opens the same UI ID as GGQQVIEW. It carries zqinfo and QQList instead of currow
				// and also sets the DEAFULTTOPBAR and StatusBarFlag options to 1.
				String domain = obj.getString("PARAM0");
				String zqdm = obj.getString("PARAM1");
				String name = obj.getString("PARAM2");
				String longmonth = obj.getString("PARAM3");
				String qqmonthinfo = obj.getString("PARAM4");
				String zqinfo = obj.getString("PARAM5");
				String qqList = obj.getString("PARAM6");
				Bundle param = new Bundle();
				param.putString("domain", domain);
				param.putString("zqdm", zqdm);
				param.putString("name", name);
				param.putString("longmonth", longmonth);
				param.putString("qqmonthinfo", qqmonthinfo);
				param.putString("zqinfo", zqinfo);
				param.putString("QQList", qqList);
				param.putInt("DEAFULTTOPBAR", 1);
				param.putInt("StatusBarFlag", 1);
				openTdxView(context, mHqActivityClass, "791150592", param);
			} else if (strMsgType.equalsIgnoreCase("OPENBKGG")) {
				// The whole message object is passed on unchanged.
				tdxOpenFlutterUtil.getInstance().openBkgg(obj);
			} else if (strMsgType.equalsIgnoreCase("GGHPVIEW")) {
				// The hint flag is cleared before either branch runs. The tdxCallBackMsg-wrapped
				// Bundle is used only by the native branch.
				tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);
				tdxCallBackMsg msg = new tdxCallBackMsg("gghpxx");
				String hpInfo = obj.getString("PARAM0");
				msg.SetParam(hpInfo);
				Bundle param = new Bundle();
				param.putString("GGHPXX", msg.GetMsgString());
				// When the FLUTTERGGHORIZ config is 1, the raw PARAM0 goes to the Flutter page;
				// any other value opens tdxHPFragmentActivity.
				if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("FLUTTERGGHORIZ", 0) == 1){
					//flutter 版本的公告横屏联动
					String gghpLink = obj.getString("PARAM0");
					UtilFuncHq.openFlutterHp(gghpLink);
				}else {
					openTdxView(context, tdxHPFragmentActivity.class, "789053440", param);
				}
			} else if (strMsgType.equalsIgnoreCase("GGHPCLOSE")) {
				// GGHPCLOSE reads no parameters and only posts an empty message to the app
				// handler.
				tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(0x50000014);
			} else if (strMsgType.equalsIgnoreCase("OpenOemDXZC")) {
				// The full JSON text of the message is forwarded on the main activity, not the
				// context passed in.
				tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), "ZDYFIRSTREGACTION", obj.toString(), null, null);
			}else if (strMsgType.equalsIgnoreCase("FULLTICK")) {
				Bundle param = new Bundle();
				// PARAM0 is required and is forwarded as zqinfo.
				String zqData = obj.getString("PARAM0");
				param.putString("zqinfo", zqData);
				openTdxView(context, mHqActivityClass, "620756992", param);
			}
			else if (strMsgType.equalsIgnoreCase("SENDBEHAVIORANALYSISINFO")) {
				//接收oem发的行为分析的消息，用以支持oem行为发送（OEM必须支持行为分析支持类，模块名放在OEMBEHAVOIRMODULENAME中）
				//通知订阅者，同步行为信息
				String strMsg = obj.getString("PARAM0");
				// Subscribers are notified first, regardless of config. The module call below runs
				// only when OEMBEHAVOIRMODULENAME names a module.
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxBehaviorMsg", strMsg);

				//老底层的处理方式，需要oem去添加oem的行为分析的支持类
				String strName = tdxAppFuncs.getInstance().GetQsCfgStringFrame("OEMBEHAVOIRMODULENAME", "");
				if (!TextUtils.isEmpty(strName)) {
					tdxLogOut.e("tdxDev", "strClientInfo:" + strMsg);
					tdxAppFuncs.getInstance().SetModuleActions(strName, "SENDBEHAVIORANALYSISINFO", strMsg, null);
				}
			}
			else if (strMsgType.equalsIgnoreCase("TABCHANGED")) {
				String szFlagname = obj.getString("PARAM0");
				// An empty tab name records nothing.
				if(szFlagname != null && !TextUtils.isEmpty(szFlagname)) {
					tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(szFlagname, "", "", tdxKEY.KEY_XWTJ_CLICK, "","");
				}
			}
		} catch (JSONException err) {
			err.printStackTrace();
		}

		// Callers get an empty string whether or not a branch ran.
		return "";
	}

	/**
	 * 打开界面
	 * 
	 * @param szUIID
	 *            界面ID
	 * @param theCreateParam
	 *            打开界面携带的参数
	 */
	public static tdxHqFragment openTdxFragment(String szUIID,
			Bundle theCreateParam) {
		// Builds the fragment with the same two-key argument layout used for Activity intents. The
		// fragment is returned unattached, and the caller must add it.
		tdxHqFragment mFragment = new tdxHqFragment();
		Bundle param = new Bundle();
		param.putString("TDXUICONFIGID", szUIID);
		param.putBundle("TDXCREATEVIEWPARAM", theCreateParam);
		mFragment.setArguments(param);
		return mFragment;
	}

	/**
	 * 打开界面
	 * 
	 * @param context
	 * @param szUIID
	 *            界面ID
	 * @param theCreateParam
	 *            打开界面携带的参数
	 */
	public void openTdxView(Context context,
							Class<?> CreateActivity,
							String szUIID,
							Bundle theCreateParam,
							ITdxUIViewBase.tdxCreatorListener creatorListener) {
		// An empty UI ID, a null context or a non-Activity context makes the call a no-op.
		if ((!TextUtils.isEmpty(szUIID)) && (context != null)) {
			if (context instanceof Activity == false) {
				return;
			}

			// Looks up the item for the ID; with no item, all precondition checks are skipped and
			// the view opens directly.
			tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szUIID);
			if (itemInfo != null && !TextUtils.isEmpty(itemInfo.mstrPreIf)) {
				// Only these five tags are checked on this path; #IFGgJyLogin# is handled only in
				// preIfJyLogin.
				if (itemInfo.mstrPreIf.equals("#IFPtJyLogin#") ||
					itemInfo.mstrPreIf.equals("#IFXyJyLogin#") ||
					itemInfo.mstrPreIf.equals("#IFQqJyLogin#") ||
					itemInfo.mstrPreIf.equals("#IFQhJyLogin#") ||
					itemInfo.mstrPreIf.equals("#IFJyLogin#") ) {
					int nCurHostType = tdxAppFuncs.getInstance().GetCurHostType();
					// When the current host type has no trade login and the OEM key reports 1, the
					// OEM click handler takes over and the view is not opened here.
					int nKeyOper = tdxAppFuncs.getInstance().tdxQsHqProxy(context, "OEMKEY_XC_VERSION", null, null);
					if (!tdxAppFuncs.getInstance().IsJyLogin(nCurHostType) && (nKeyOper == 1)) {
						tdxAppFuncs.getInstance().GetItemInfoClickProcess()
								.onOemClickZdyListItem(itemInfo, theCreateParam);
						return;
					}

					// While trading is locked, an unlock flow runs instead. Only an UnLockJySuc
					// notification retries the open, through the four-argument overload. Any other
					// action leaves the view closed.
					if (tdxProcessJy.getInstance().IsTradeLock()) {
						//判断交易锁定
						JyFuncManage mJ = new JyFuncManage(context);
						mJ.ProcessJyActionEx("TM_LOCKJY", null, new ITdxUIViewBase.tdxCreatorListener() {
							@Override
							public void OnNotifyCreator(String szAction, String szParam) {
								if (szAction.equals("UnLockJySuc")) {
									openTdxView(context, CreateActivity, szUIID, theCreateParam);
								}
							}
						});
						return;
					}
				}
			}

			//是否向交易登录
			if (itemInfo != null && theCreateParam != null && theCreateParam.containsKey("CheckPreIf")) {
				// Callers opt in by putting CheckPreIf "1". preIfJyLogin then may start a trade
				// login, and it returns true to stop this open.
				String szGoLogin = theCreateParam.getString("CheckPreIf", "");
				if (!TextUtils.isEmpty(itemInfo.mstrPreIf) && !TextUtils.isEmpty(szGoLogin)) {
					if (TextUtils.equals("1", szGoLogin)) {
						if (preIfJyLogin(theCreateParam, itemInfo)) {
							return;
						}
					}
				}
			}

			// 设置Intent
			Intent intent = new Intent();

			// The opened Activity reads the UI ID and the caller's Bundle from these two keys.
			Bundle param = new Bundle();
			param.putString("TDXUICONFIGID", szUIID);
			//设置监听器
			if (creatorListener != null) {
				// The listener's toString is its key. The map holds the listener, and the create
				// param carries the key, so the opened view can fetch it once through
				// GetCreatorListener.
				String szKey = creatorListener.toString();
				SetCreatorListener(szKey, creatorListener);
				theCreateParam.putString("tdxCreatorKey", szKey);
			}
			param.putBundle("TDXCREATEVIEWPARAM", theCreateParam);

			// 磁悬浮窗相关，从主界面打开时清除其上的界面
			if (tdxAppFuncs.getInstance().enableMagicWindow() && theCreateParam != null
					&& theCreateParam.containsKey("__tdxFromAcivity")
					&& theCreateParam.getString("__tdxFromAcivity").equals("Main")) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果目标Activity已经存在Task中，就将该Activity上面的Activity都移除掉
			}

			intent.putExtras(param);
			// addFlags runs after setFlags so that a CLEAR_TOP set above is kept. Calling setFlags
			// here would replace it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The target class is resolved against the main activity, while the start uses the
			// caller's context.
			intent.setClass(tdxAppFuncs.getInstance().getMainActivity(), CreateActivity);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开界面
	 * 
	 * @param context
	 * @param szUIID
	 *            界面ID
	 * @param theCreateParam
	 *            打开界面携带的参数
	 */
	public void openTdxView(Context context,
							Class<?> CreateActivity,
                            String szUIID,
                            Bundle theCreateParam) {
		// When the param names a tdxItemInfo whose EditActivity run param is "1",
		// tdxEditFragmentActivity replaces the requested class. Otherwise the caller's class is
		// kept, and no creator listener is attached.
		if (theCreateParam != null) {
			String szItemID = theCreateParam.getString("tdxItemInfo");
			if (!TextUtils.isEmpty(szItemID)) {
				tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szItemID);
				if (itemInfo != null) {
					String szEditActivity = itemInfo.getRunParamValue("EditActivity");
					if (TextUtils.equals(szEditActivity, "1")) {
						CreateActivity = tdxEditFragmentActivity.class;
					}
				}
			}
		}

		openTdxView(context, CreateActivity, szUIID, theCreateParam, null);
	}

	/**
	 * 打开界面
	 *
	 * @param context
	 * @param szUIID
	 *            界面ID
	 * @param theCreateParam
	 *            打开界面携带的参数
	 */
	public void openTdxViewZHSS(Context context,
								Class<?> CreateActivity,
								String szUIID,
								Bundle theCreateParam) {
		// This variant skips the precondition, trade-lock and listener handling and adds no
		// NEW_TASK flag. theCreateParam must not be null, because it is read below.
		if ((!TextUtils.isEmpty(szUIID)) && (context != null)) {
			if (context instanceof Activity == false) {
				return;
			}

			// 设置Intent
			Intent intent = new Intent();

			Bundle param = new Bundle();
			param.putString("TDXUICONFIGID", szUIID);
			param.putBundle("TDXCREATEVIEWPARAM", theCreateParam);

			intent.putExtras(param);

			String szRunParam = theCreateParam.getString("tdxFlutterRunParam");
			// CLEAR_TOP is set only for a non-empty Flutter run param that does not contain
			// tdxOpenUrl. For example, a param containing tdxOpenUrl reuses the normal stacking.
			if (!TextUtils.isEmpty(szRunParam) && !szRunParam.contains("tdxOpenUrl"))
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果目标Activity已经存在Task中，就将该Activity上面的Activity都移除掉

			intent.setClass(context, CreateActivity);
			context.startActivity(intent);
		}

	}

	/**
	 * 打开界面
	 *
	 * @param szUIID
	 *            界面ID
	 * @param theCreateParam
	 *            打开界面携带的参数
	 */
	public static tdxHqFragmentV4 openTdxFragmentV4(String szUIID,
                                                    Bundle theCreateParam) {
		// Same argument layout as openTdxFragment, using the V4 fragment class.
		tdxHqFragmentV4 mFragment = new tdxHqFragmentV4();
		Bundle param = new Bundle();
		param.putString("TDXUICONFIGID", szUIID);
		param.putBundle("TDXCREATEVIEWPARAM", theCreateParam);
		mFragment.setArguments(param);
		return mFragment;
	}
	public static tdxHqFragmentV4WithoutTitle openTdxFragmentV4WithoutTitle(String szUIID,
	                                                                        Bundle theCreateParam) {
		// Same layout again, building the variant without a title.
		tdxHqFragmentV4WithoutTitle mFragment = new tdxHqFragmentV4WithoutTitle();
		Bundle param = new Bundle();
		param.putString("TDXUICONFIGID", szUIID);
		param.putBundle("TDXCREATEVIEWPARAM", theCreateParam);
		mFragment.setArguments(param);
		return mFragment;
	}

	/**
	 * 外部接口调用方法打开个股界面
	 */
	public void TdxOpenGGView(Context context, String arrayData, int currow) {
		// Builds the same Bundle as the GGVIEW message branch, with the row data supplied as a
		// string by the caller.
		Bundle param = new Bundle();
		param.putInt("scrollview", 738197504);
		param.putInt("currow", currow);
		param.putString("scrolldata", arrayData.toString());
		openTdxView(context, mHqActivityClass, "Sec.HQSC", param);
	}

	/**
	 * 外部接口调用方法打开个股搜索
	 */
	public void TdxOpenGGSearch(Context context) {
		// An empty code opens the dialog without a preset security.
		String addzxgcode = "";
		tdxAppFuncs.getInstance().SetModuleActions(context, "openpyxgdialog", addzxgcode, null);
	}

	//------------------------------------------------------------------------------------------------------------------------------------
	// 设置/获得功能ITdxUIViewBase类（ITdxUIViewBase不能以bundle类传递,需要用map传递，故添加以下代码）
	//------------------------------------------------------------------------------------------------------------------------------------
	private HashMap<String, ITdxUIViewBase.tdxCreatorListener> mTheCreatorListenerMap = null;
	/**
	 * An empty key or a null listener is ignored. The map is created on first use, and a repeated
	 * key replaces the earlier listener.
	 */
	private void SetCreatorListener(String szKey, ITdxUIViewBase.tdxCreatorListener theCreatorListener) {
		if (!TextUtils.isEmpty(szKey) && theCreatorListener != null) {
			if (mTheCreatorListenerMap == null)
				mTheCreatorListenerMap = new HashMap<>();
			mTheCreatorListenerMap.put(szKey, theCreatorListener);
		}
	}

	/**
	 * One-shot lookup: the entry is removed as it is returned, so a second call with the same key
	 * gets null.
	 */
	public ITdxUIViewBase.tdxCreatorListener GetCreatorListener(String szKey) {
		if (!TextUtils.isEmpty(szKey) && mTheCreatorListenerMap != null) {
			if (mTheCreatorListenerMap.containsKey(szKey)) {
				ITdxUIViewBase.tdxCreatorListener theCreatorListener = mTheCreatorListenerMap.get(szKey);
				mTheCreatorListenerMap.remove(szKey);
				return theCreatorListener;
			}
		}

		return null;
	}

	//打开交易界面
	public void TdxOpenJyLogin(Context context, int yhxxdlfs, Bundle param, ITdxUIViewBase.tdxCreatorListener theCreatorListener) {
		// A null param is replaced with a new Bundle. jyloginedaction defaults to oemlogin only
		// when the caller did not set one.
		if (param == null)
			param = new Bundle();

		param.putInt("yhxxdlfs", yhxxdlfs);
		if (!param.containsKey("jyloginedaction")) {
			param.putString("jyloginedaction", "oemlogin");
		}

		//设置监听器
		if (theCreatorListener != null) {
			// Uses the same toString key scheme as openTdxView, so the login view can get the
			// listener back once through GetCreatorListener.
			String szKey = theCreatorListener.toString();
			SetCreatorListener(szKey, theCreatorListener);
			param.putString("tdxCreatorKey", szKey);
		}

		// The login opens through the four-argument openTdxView in the default quote Activity.
		getInstance().openTdxView(context, mHqActivityClass, "1342242816", param);
	}

	/**
	 * First rebinds the OEM processor, the root view and the main activity to the given Activity,
	 * as SetCurActivity does. Then it asks tdxOpenNativeModule to open Stock.buy.tool with the
	 * security's code, name and setcode.
	 */
	public void TdxOpenProcessSell(Activity currentActivity, String code, int setcode, String name) {
		JSONObject temp = new JSONObject();
		JSONObject temp1 = new JSONObject();
		if(tdxOemMsgProcess.getOemTdxMsgProcess(currentActivity) != null){
			tdxOemMsgProcess.getOemTdxMsgProcess(currentActivity).SetCurActivity(currentActivity) ;
			tdxAppFuncs.getInstance().GetRootView().UpdateContext(currentActivity) ;
			tdxAppFuncs.getInstance().setMainActivity(currentActivity);
		}
			try {
			temp.put("OpenID","Stock.buy.tool");
			temp1.put("ZQCODE",code);
			temp1.put("ZQNAME",name);
			temp1.put("ZQSETCODE",setcode);
			// OpenParam holds the inner object as a JSON string, not as a nested object.
			temp.put("OpenParam",temp1.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			}
			// Runs even when building the JSON failed, since that exception is only printed.
			tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenNativeModule", temp.toString(), null);
	}




	/**
	 * One list is reused: each gettradeacc call clears and refills the same object, so a list a
	 * caller kept from an earlier call changes too.
	 */
	private List<tradAdeaccBean> mBeanList;
	public List<tradAdeaccBean> gettradeacc(){
		String EnumTradeAccinfo  = tdxJyInfo.mTdxJyInfoMan.GetWebEnumTradeAcc();
			if(mBeanList == null){
				mBeanList = new ArrayList<>();
			}else {
				mBeanList.clear();
			}
			// An empty account string returns the cleared, empty list.
			if(!EnumTradeAccinfo.isEmpty()){
			try {
				JSONArray temp = new JSONArray(EnumTradeAccinfo);
				for (int i=0;i<temp.length();i++) {
					tradAdeaccBean bean = new tradAdeaccBean();
					// Each element is read as a string and parsed again, so an element may be an
					// object or a JSON-encoded string.
					JSONObject jsonObject = new JSONObject(temp.getString(i));
					bean.setKHH(jsonObject.optString("KHH"));
					bean.setKHType(jsonObject.optInt("KHType"));
					bean.setYYB(jsonObject.optInt("YYB"));
					bean.setBroker_id(jsonObject.optInt("broker_id"));
					bean.setHostType(jsonObject.optInt("HostType"));
					bean.setSessionID(jsonObject.optString("SessionID"));
					bean.setQSID(jsonObject.optString("QSID"));
					bean.setWTFS(jsonObject.optString("WTFS"));
					bean.setToken(jsonObject.optString("TOKEN"));

					bean.setMESSAGETITLE(jsonObject.optString("MESSAGETITLE"));

					// A missing GDINFO reads as "", which fails to parse. Any parse error ends the
					// whole loop, so the list keeps only the accounts parsed before the failing
					// one.
					JSONArray GDINFO  = new JSONArray(jsonObject.optString("GDINFO"));
					List<tradAdeaccBean.GDINFOBean> mlist = new ArrayList<>();
					for (int k = 0;k<GDINFO.length();k++){
						JSONObject  gdinfojsonObject = new JSONObject(GDINFO.getString(k));
						tradAdeaccBean.GDINFOBean GDINFOBean = new tradAdeaccBean.GDINFOBean();
						 GDINFOBean.setGDDM(gdinfojsonObject.optString("GDDM"));
						 GDINFOBean.setZHLB(gdinfojsonObject.optInt("ZHLB"));
						 GDINFOBean.setZHLBINFO(gdinfojsonObject.optString("ZHLBINFO"));
						 GDINFOBean.setZFGDINFO(gdinfojsonObject.optString("ZFGDINFO"));
						 GDINFOBean.setTrade_unit(gdinfojsonObject.optString("trade_unit"));
						 GDINFOBean.setAccount_param(gdinfojsonObject.optString("account_param"));
						 GDINFOBean.setCurrency_id(gdinfojsonObject.optString("currency_id"));
						 mlist.add(GDINFOBean);
					}
					bean.setGDINFO(mlist);
					mBeanList.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mBeanList;
	}


	/**
	 * SH, SZ and HK give 1, 0 and 71 as the starting setcode, and any other market gives -1. The
	 * code rules in the next overload may override it.
	 */
	public int GetSetcodeByCode(String market, String szCode) {
		if(TextUtils.equals("SH", market)) {
			return GetSetcodeByCode(1, szCode);
		} else if(TextUtils.equals("SZ", market)) {
			return GetSetcodeByCode(0, szCode);
		} else if(TextUtils.equals("HK", market)) {
			return GetSetcodeByCode(71, szCode);
		}

		return GetSetcodeByCode(-1, szCode);
	}

	/**
	 * A null or empty code, or one shorter than 5 characters, gives -1. A 5-character code gives
	 * 71. Codes not starting with 4 or 8 keep the passed setcode unless prefixed 900, 200 or 299.
	 * Example: SH with "600000" gives 1, and SZ with "900901" gives 1.
	 */
	public int GetSetcodeByCode(int setcode, String szCode) {
		if( TextUtils.isEmpty(szCode) )	return -1 ;

		if( szCode.length() < 5 )	return -1 ;

		if( szCode.length() == 5 )	{
			setcode = 71 ;//港股通
			return setcode;
		}

		if( !(szCode.startsWith("4") || szCode.startsWith("8")) )	{
			if( szCode.startsWith("900") )		//b股收上交
				setcode = 1 ;
			else if( szCode.startsWith("200") )	//b股收深交
				setcode = 0 ;
			else if( szCode.startsWith("299") )	//b股收北京
				setcode = 43 ;

			return	setcode ;
		}

		// Codes starting with 4 or 8 give 2 when their prefix is 81, 43, 83 or 87, or 82 with the
		// later character test passing. Other such codes fall through to 44; for example "430001"
		// gives 2 and "880001" gives 44.
		if( (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "4") == 0) || (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 1), "8") == 0) ) {
			setcode = 2 ;
			if( (tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "81") == 0) ||
					(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "82") == 0 && tdxStaticFuns.strcmp(tdxStaticFuns.GetSubStr(szCode, 2, 3), "0") != 0) ||
					(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "43") == 0) ||
					(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "83") == 0) ||
					(tdxStaticFuns.strcmp(tdxStaticFuns.GetLeft(szCode, 2), "87") == 0) ) {
				return setcode ;
			}
		}

		return 44 ;
	}

	/**
	 * Turns each holdList entry into a [setcode, code] pair. A missing holdList throws and yields
	 * the empty array. Entries with an empty exchange or code, or a negative setcode, are skipped.
	 */
	public JSONArray ProcessHuabaoCCZxg(JSONObject dataObj){
		JSONArray ret = new JSONArray();
		if (dataObj == null)
			return ret;

		try {
			JSONArray jsonArray = dataObj.getJSONArray("holdList");
			if (jsonArray == null || jsonArray.length() == 0)
				return ret;

			for (int j = 0; j < jsonArray.length(); j++) {
				JSONArray ja = new JSONArray();
				JSONObject ccDetailInfo = jsonArray.optJSONObject(j);
				String exchange = ccDetailInfo.optString("exchange");
				String extlabelcode = ccDetailInfo.optString("code");
				if (!TextUtils.isEmpty(exchange) && !TextUtils.isEmpty(extlabelcode)) {
					// An unknown exchange with a 6-digit code not starting with 4 or 8 keeps -1
					// and is dropped below.
					int setcode = GetSetcodeByCode(exchange, extlabelcode);
					if (setcode < 0)
						continue;

					ja.put(setcode);
					ja.put(extlabelcode);
					ret.put(ja);
				}
			}

			return ret;
		} catch (JSONException e) {
			e.printStackTrace();
			return ret;
		}
	}

	/**
	 * Only host types 0, 1, 4 and 99 update the current trade account. The notification below is
	 * sent for every value, including unmatched ones.
	 */
	public void SwitchToJyHostType(int hostType) {
		//切换当前交易账号类型并通知界面
		if (hostType == 0)
			tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", null);
		else if (hostType == 1)
			tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", String.valueOf(1), null);
		else if (hostType == 4)
			tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", String.valueOf(4), null);
		else if (hostType == 99)
			tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", String.valueOf(99), null);

		// Slot 0 carries "-1" and slot 1 the current session name, read after the switch above, so
		// the root view sees the new session.
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, "-1");
		String curSession = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjysession", "");
		param.setTdxParam(1, 3, curSession);
		tdxAppFuncs.getInstance().GetRootView().OnViewNotify(0x2032, param);
	}

	/**
	 * Set by the init methods; SetCurActivity checks it before touching any Activity.
	 */
	private tdxOemMsgProcess mOemMsgProcess = null;

	//打开自选编辑界面
	public void openZxgEdit(Bundle param) {
		 // Prefers the base activity and falls back to the main activity; with neither, nothing
		 // opens.
		 Activity curAc = tdxAppFuncs.getInstance().__getBaseActivity() == null? tdxAppFuncs.getInstance().getMainActivity() : tdxAppFuncs.getInstance().__getBaseActivity();
		if(curAc == null)	return;
		Intent intent = new Intent(curAc, tdxEditFragmentActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("TDXUICONFIGID","HQZXGEDIT");
		// Only a non-empty Flutter run param changes the defaults. OpenID "1" adds firstgn, and a
		// globally configured edit UI ID replaces HQZXGEDIT.
		if (param != null && param.containsKey("tdxFlutterRunParam")) {
			String flutterRunParam = param.getString("tdxFlutterRunParam");
			if (!TextUtils.isEmpty(flutterRunParam)) {
				try {
					JSONObject flutterRunParamJson = new JSONObject(flutterRunParam);
					String openId = flutterRunParamJson.getString("OpenID");
					if (!TextUtils.isEmpty(openId) && TextUtils.equals("1", openId)) {
						param.putInt("firstgn", 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//全局配置的自选编辑界面ID
				String szGlobalConfigZxgID = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(
						tdxAppFuncs.getInstance().getMainActivity(),
						"OEMKEY_HQZXGEDITTBJFZID",
						"",
						null, null, null);
				// The global ID is used only when it is non-empty and is not one of the
				// #ProcessED# or #NoProcess# markers. This lookup runs even if the run param
				// failed to parse.
				if (!TextUtils.isEmpty(szGlobalConfigZxgID)
						&& !TextUtils.equals("#ProcessED#", szGlobalConfigZxgID)
						&& !TextUtils.equals("#NoProcess#", szGlobalConfigZxgID))
					bundle.putString("TDXUICONFIGID", szGlobalConfigZxgID);
			}
		}

		// The opened view always receives a TDXCREATEVIEWPARAM Bundle, even if the caller passed
		// none.
		if (param == null)
			param = new Bundle();
		bundle.putBundle("TDXCREATEVIEWPARAM",param);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果目标Activity已经存在Task中，就将该Activity上面包括该Activity都移除掉
		curAc.startActivity(intent);
	}
	/**
	 * A Dark bar style sets the light-status-bar flag, which asks for dark status icons; any other
	 * style clears it. API M and later set the decor view directly, older versions go through
	 * TdxFunctionUtil, and a null style changes nothing.
	 */
	public void initSkinMan() {
		String barStyle = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();
		if (barStyle != null) {
			if (barStyle.equals("Dark")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				} else {
					TdxFunctionUtil.StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(), true, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				} else {
					TdxFunctionUtil.StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(), false, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		}
	}

	//根据preif属性判断是否需要登陆，true 拦截，false不拦截
	private boolean preIfJyLogin(Bundle param, tdxItemInfo itemInfo) {
		// Returns true when it has started a login, which tells openTdxView to stop. The checks
		// run in order, and the first match decides.
		boolean needLogin = false;
		//从外部应用跳转且对应账号不在线时，强制登陆
		if (tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag()
				&& (tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID())
				&& (!TextUtils.isEmpty(tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName))
				&& TextUtils.equals(tdxAppFuncs.getInstance().QueryModuleInfo("query_jyzhonline", tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName), "0")) {
			// An account coming in from another app that is offline forces a fresh login. Note
			// this flag is put on the caller's Bundle itself, before the copy below.
			param.putBoolean("tdxForceLoginJy", true);
			needLogin = true;
		} else if (itemInfo.mstrPreIf.equals("#IFJyLogin#") && !tdxAppFuncs.getInstance().IsJyLogin(-1)) {
			needLogin = true;
		} else if ((itemInfo.mstrPreIf.equals("#IFPtJyLogin#") || itemInfo.mstrPreIf.equals("#IFGgJyLogin#")) && !tdxAppFuncs.getInstance().IsJyLogin(0) && !tdxAppFuncs.getInstance().IsJyLogin(3)) {
			needLogin = true;
		} else if (itemInfo.mstrPreIf.equals("#IFXyJyLogin#") && !(tdxAppFuncs.getInstance().IsJyLogin(1))) {
			needLogin = true;
		} else if (itemInfo.mstrPreIf.equals("#IFQhJyLogin#") && !(tdxAppFuncs.getInstance().IsJyLogin(2))) {
			needLogin = true;
		} else if (itemInfo.mstrPreIf.equals("#IFQqJyLogin#") && !(tdxAppFuncs.getInstance().IsJyLogin(4))) {
			needLogin = true;
		}

		if (needLogin) {
			// The login params are a copy, so the keys added below do not reach the caller's
			// Bundle.
			Bundle thisParam = new Bundle();
			if (param != null) 
				thisParam.putAll(param);

			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = 1342242816;
			// For items that are not frame items, the item ID is also passed under tdxItemInfo.
			if (itemInfo.IsFrameItem()) {
				msg.arg2 = 4;
			} else {
				msg.arg2 = 2;
				thisParam.putString("tdxItemInfo", itemInfo.mstrID);
			}

			// yhxxdlfs follows the host types checked above: Xy 1, Qq 4, Qh 2, Pt or Gg 0.
			// #IFJyLogin# leaves it unset.
			if (itemInfo.mstrPreIf.equals("#IFXyJyLogin#")) {
				thisParam.putInt("yhxxdlfs", 1);
			} else if (itemInfo.mstrPreIf.equals("#IFQqJyLogin#")) {
				thisParam.putInt("yhxxdlfs", 4);
			} else if (itemInfo.mstrPreIf.equals("#IFQhJyLogin#")) {
				thisParam.putInt("yhxxdlfs", 2);
			} else if (itemInfo.mstrPreIf.equals("#IFPtJyLogin#") || itemInfo.mstrPreIf.equals("#IFGgJyLogin#")) {
				thisParam.putInt("yhxxdlfs", 0);
			}

			// After a successful login, the jymenu action receives this item's ID.
			thisParam.putString("jyloginedaction", "jymenu");
			thisParam.putString("jyloginedparam", itemInfo.mstrID);
			if (param != null) {
				// A non-empty security code is carried over so the login flow can pass it on.
				String zqdm = param.getString("zqdm");
				if (zqdm != null && zqdm.isEmpty() == false) {
					thisParam.putString("zqdm", zqdm);
				}
			}

			msg.setData(thisParam);

			JyFuncManage mJ = new JyFuncManage(tdxAppFuncs.getAppCoreInInstance().getMainActivity());
			// The login starts on the main activity; the listener ignores every notification, and
			// true is returned right away.
			mJ.ProcessJyActionEx("TM_LOGINJY", thisParam, new ITdxUIViewBase.tdxCreatorListener() {
				@Override
				public void OnNotifyCreator(String szAction, String szParam) {
				}
			});

			return true;
		}

		return false;
	}
}
