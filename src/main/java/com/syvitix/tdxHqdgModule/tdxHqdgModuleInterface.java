/*
 * Registers this module's screens with the app core and serves its string-keyed requests.
 * tdxModuleInit must run first: it stores the context and core interface, then maps integer view
 * IDs to screen classes. When tdxSetModuleActions later gets "CopyFileFinish", config switches can
 * map some of those IDs to other classes. tdxSetModuleWebCall handles web page actions that read
 * and write saved tab edits, zone order and extended function order, and that open screens.
 * QueryModuleInterface hands out one lazily built factory that creates quote zone controls.
 */
package com.syvitix.tdxHqdgModule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlSet.HqggSortXml;
import com.syvitix.DGView.UIHqDgView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqCardViewUI.UIKkDgView;
import com.syvitix.HqModule.ITdxHQDGIn;
import com.syvitix.HqModule.tdxHqModuleInterface;
import com.syvitix.HqTxbj.UIGgqqViewV2;
import com.syvitix.HqTxbj.UIHqqqkSetView;
import com.syvitix.View.UIAHBlockView;
import com.syvitix.View.UIHomeView;
import com.syvitix.View.UIHomeZxContView;
import com.syvitix.View.UIHqBkzsSubView;
import com.syvitix.View.UIHqBkzsView;
import com.syvitix.View.UIHqCustomSettingView;
import com.syvitix.View.UIHqDPZSView;
import com.syvitix.View.UIHqDgViewV2;
import com.syvitix.View.UIHqFindView;
import com.syvitix.View.UIHqFixBlockView;
import com.syvitix.View.UIHqFixTabView;
import com.syvitix.View.UIHqFlutterCardView;
import com.syvitix.View.UIHqGridView;
import com.syvitix.View.UIHqKkCardView;
import com.syvitix.View.UIHqKkLineChart;
import com.syvitix.View.UIHqKkListView;
import com.syvitix.View.UIHqLHBView;
import com.syvitix.View.UIHqLzbkxxView;
import com.syvitix.View.UIHqPmView;
import com.syvitix.View.UIHqSCGKUnitView;
import com.syvitix.View.UIHqSCGKView;
import com.syvitix.View.UIHqScView;
import com.syvitix.View.UIHqTitleView;
import com.syvitix.View.UIHqWebView;
import com.syvitix.View.UIHqWoView;
import com.syvitix.View.UIHqXgrlView;
import com.syvitix.View.UIHqYDView;
import com.syvitix.View.UIHqZDTJView;
import com.syvitix.View.UIHqZxContView;
import com.syvitix.View.UIHqZxView;
import com.syvitix.View.UIHqZxgEditView;
import com.syvitix.View.UIHqZxgView;
import com.syvitix.View.UIHqscEditView;
import com.syvitix.View.UIHqscZoneView;
import com.syvitix.View.UIScWebMenu;
import com.syvitix.View.UISyMenuView;
import com.syvitix.View.UISyWebView;
import com.syvitix.View.UISysSetView;
import com.syvitix.View.UIWebZxMenuView;
import com.syvitix.View.UIZXListFieldEditView;
import com.syvitix.View.UIZhPmView;
import com.syvitix.View.UIZxgScScrollView;
import com.syvitix.View.UIZxgSettingView;
import com.syvitix.View.mobileHqscZone;
import com.syvitix.ViewV2.TdxViewLayoutGroupUtil;
import com.syvitix.ViewV2.UIHqLzbkxxViewV2;
import com.syvitix.ViewV2.tdxHqExtendFuncSortUtil;
import com.syvitix.ViewV3.UIHqDpydBarV3;
import com.syvitix.ViewV3.UIHqDpydBarZszqV3;
import com.syvitix.ViewV3.UIHqGzxgV3;
import com.syvitix.ViewV3.UIHqIntervalBarV3;
import com.syvitix.ViewV3.UIHqZdjsBarV3;
import com.syvitix.ViewV3.UIHqZjllViewV3;
import com.syvitix.ViewV3.UIHqZljkBarV3;
import com.syvitix.ViewV3.UIHqZljlrBarV3;
import com.syvitix.ZdyZxJh.UIZxJhView;
import com.syvitix.ZdyZxJh.tdxZxJhInfoManage;
import com.syvitix.qqhq.UIGgqqView;
import com.syvitix.tdxUtil.tdxResultInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhqdg.R;
import com.syvitix.webzx.UINetZxWebView;
import com.syvitix.webzx.UINetZxWebViewV2;
import com.syvitix.webzx.UIWebZxEditView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module entry object for the core's module registry. Every entry point returns "#ProcessED#" when
 * it handled a request and "#NoProcess#" when it declined one.
 */
public class tdxHqdgModuleInterface implements tdxModuleInterface {
	/**
	 * Context used to build views and preferences. It is set in tdxModuleInit and swapped for the
	 * main activity on "CopyFileFinish" when one exists.
	 */
	private Context mContext;
	/**
	 * Core interface kept from tdxModuleInit; tdxSetModuleActions calls it, so that method needs
	 * init to have run first.
	 */
	private ITdxAppCoreInterface mTdxAppCoreIn;
	/**
	 * Cached factory built on the first QueryModuleInterface call and returned on every later
	 * call.
	 */
	private ITdxHQDGIn mTdxHqdgIn;
	public tdxHqdgModuleInterface(){

	}

	/**
	 * Registers the module under "tdxHqdgModule" and fills the view table. Several IDs share one
	 * class, for example eight IDs map to UIHqPmView, so one screen class serves several entry
	 * points.
	 */
	@Override
	public void tdxModuleInit(ITdxAppCoreInterface theTdxAppCoreIn, Context theContext) {
		mContext = theContext;
		mTdxAppCoreIn = theTdxAppCoreIn;
		tdxAppFuncs.getInstance().RegiterModuleInterface("tdxHqdgModule", this);

		//注册页面
		UIViewManage.RegisterClass(542113792, UISysSetView.class);
		// The IDs are opaque keys; OpenMainView calls in this class and elsewhere use the same
		// numbers to pick a screen.
		UIViewManage.RegisterClass(538968064, UIHqBkzsView.class);
		UIViewManage.RegisterClass(789184512, UIHqBkzsView.class);
		UIViewManage.RegisterClass(543162368, UIHqBkzsSubView.class);
		UIViewManage.RegisterClass(537133056, UIHqZxContView.class);
		UIViewManage.RegisterClass(654311424, UIHqZxgEditView.class);
		UIViewManage.RegisterClass(537329664, UIHqZxgView.class);
		UIViewManage.RegisterClass(547356672, UIHqZjllViewV3.class);
		UIViewManage.RegisterClass(537395200, UIHqPmView.class);
		UIViewManage.RegisterClass(544210944, UIHqPmView.class);
		UIViewManage.RegisterClass(545259520, UIHqPmView.class);
		UIViewManage.RegisterClass(546308096, UIHqPmView.class);
		UIViewManage.RegisterClass(788660224, UIHqPmView.class);
		UIViewManage.RegisterClass(788791296, UIHqPmView.class);
		UIViewManage.RegisterClass(788725760, UIHqPmView.class);
		UIViewManage.RegisterClass(790167552, UIHqPmView.class);
		UIViewManage.RegisterClass(540016640, UIZhPmView.class);
		UIViewManage.RegisterClass(537460736, UIHqZxView.class);
		UIViewManage.RegisterClass(788529152, UIScWebMenu.class);
		UIViewManage.RegisterClass(552599552, UISyWebView.class);
		UIViewManage.RegisterClass(721420288, UISyMenuView.class);
		UIViewManage.RegisterClass(788922368, UIHqWebView.class);
		UIViewManage.RegisterClass(789315584, UISysSetView.class);
		UIViewManage.RegisterClass(789381120, UIHqFixBlockView.class);
		UIViewManage.RegisterClass(789708800, UIHqscEditView.class);
		UIViewManage.RegisterClass(789774336, UIHqScView.class);
		UIViewManage.RegisterClass(790560768, UIHqXgrlView.class);
		UIViewManage.RegisterClass(790626304, UIHqLzbkxxView.class);
		UIViewManage.RegisterClass(790691840, UIHqWoView.class);
		UIViewManage.RegisterClass(790757376, UIZxgScScrollView.class);
		UIViewManage.RegisterClass(790822912, UIHqFindView.class);
		UIViewManage.RegisterClass(791543808, UIHqscZoneView.class);
		UIViewManage.RegisterClass(792723456, UIAHBlockView.class);
		UIViewManage.RegisterClass(829620224, UIZxgSettingView.class);
		UIViewManage.RegisterClass(791150592, UIGgqqView.class);
		UIViewManage.RegisterClass(792068096, UIZxJhView.class);
		UIViewManage.RegisterClass(537526272, UIHomeView.class); // 首页
		UIViewManage.RegisterClass(537919488, UIHomeZxContView.class);
		UIViewManage.RegisterClass(791216128, UIWebZxEditView.class);
		UIViewManage.RegisterClass(838860800, UINetZxWebView.class);
		UIViewManage.RegisterClass(838991872, UINetZxWebViewV2.class);
		UIViewManage.RegisterClass(1376518144, UIHqFindView.class);

		// This group and the next follow the same pattern as above. Each RegisterClass call ties
		// one ID to the class that is built for it.
		UIViewManage.RegisterClass(794361856, UIHqDgView.class);
		UIViewManage.RegisterClass(771948544, UIHqqqkSetView.class);
		UIViewManage.RegisterClass(839057408, UIWebZxMenuView.class);
		UIViewManage.RegisterClass(795082752, UIGgqqView.class);
		UIViewManage.RegisterClass(795541504, UIKkDgView.class);


		UIViewManage.RegisterClass(1922039808, UIHqIntervalBarV3.class);
		UIViewManage.RegisterClass(1912668160, UIHqZdjsBarV3.class);
		UIViewManage.RegisterClass(1912733696, UIHqDpydBarV3.class);
		UIViewManage.RegisterClass(1936719872, UIHqDpydBarZszqV3.class);
		UIViewManage.RegisterClass(1912799232, UIHqZljlrBarV3.class);
		UIViewManage.RegisterClass(1913061376, UIHqZljkBarV3.class);
		UIViewManage.RegisterClass(1934622720, UIHqGzxgV3.class);
		UIViewManage.RegisterClass(1948254208, UIHqFixTabView.class);
		UIViewManage.RegisterClass(1949302784, UIHqLHBView.class);
		UIViewManage.RegisterClass(1954545664, UIHqSCGKView.class);
		UIViewManage.RegisterClass(1950351360, UIHqYDView.class);
		UIViewManage.RegisterClass(1951399936, UIHqDPZSView.class);
		UIViewManage.RegisterClass(1952448512, UIHqCustomSettingView.class);
		UIViewManage.RegisterClass(1956642816, UIHqSCGKUnitView.class);
		UIViewManage.RegisterClass(1957691392, UIHqTitleView.class);
		UIViewManage.RegisterClass(1958739968, UIHqZDTJView.class);
		UIViewManage.RegisterClass(1959788544, UIHqGridView.class);
		UIViewManage.RegisterClass(1960837120, UIHqKkCardView.class);
		UIViewManage.RegisterClass(1961885696, UIHqKkListView.class);
		UIViewManage.RegisterClass(1962934272, UIHqKkLineChart.class);
		UIViewManage.RegisterClass(1966080000, UIHqDgViewV2.class);
		UIViewManage.RegisterClass(1970274304, UIHqFlutterCardView.class);

	}

	/**
	 * Exit needs no cleanup here, because init only registers classes and keeps references.
	 */
	@Override
	public void tdxModuleExit(Context theContext) {

	}

	/**
	 * Declines every query, so the core gets "#NoProcess#" for any key.
	 */
	@Override
	public String tdxQueryModuleInfo(Context context, String strKey,
			String strParam, Object objData) {
		return "#NoProcess#";
	}

	/**
	 * Only "CopyFileFinish" does work here. It runs the setup that needs the config, because the
	 * GetQsCfgIntHQ switches are read at that point rather than in init.
	 */
	@Override
	public String tdxSetModuleActions(Context context, String strKey,
			String strParam, Object objData,
			tdxActionResultListener onActionListener) {
		// 添加注册，根据配置参数走
		if (strKey != null && !strKey.isEmpty()) {
			// Matched without regard to case; any other non-empty key is ignored.
			if (strKey.equalsIgnoreCase("CopyFileFinish")) {
				// Prefers the main activity over the init context when the core has one. Later
				// views and preferences are then built from that activity.
				if(mTdxAppCoreIn.getMainActivity() != null){
					mContext = mTdxAppCoreIn.getMainActivity();
				}
				// Static field, so every UIZxJhView shares the one manager made here. A second
				// "CopyFileFinish" replaces it.
				UIZxJhView.mZxJhInfoManage = new tdxZxJhInfoManage(mContext);
				// With USESCROLLDG set to 1, these IDs are registered again with the scroll screen
				// classes in place of the classes given in init. For example, 537395200 goes from
				// UIHqPmView to UIHqDgView, and 790626304 goes to UIHqLzbkxxViewV2. 544210944 is
				// not part of this group.
				if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("USESCROLLDG", 0) == 1) {
					UIViewManage.RegisterClass(543162368, UIHqDgView.class);
					UIViewManage.RegisterClass(537395200, UIHqDgView.class);
					UIViewManage.RegisterClass(545259520, UIHqDgView.class);
					UIViewManage.RegisterClass(546308096, UIHqDgView.class);
					UIViewManage.RegisterClass(788660224, UIHqDgView.class);
					UIViewManage.RegisterClass(788791296, UIHqDgView.class);
					UIViewManage.RegisterClass(788725760, UIHqDgView.class);
					UIViewManage.RegisterClass(790167552, UIHqDgView.class);
					UIViewManage.RegisterClass(790626304, UIHqLzbkxxViewV2.class);
				}

				// Same pattern: with the switch at 1, ID 829620224 is registered again with the
				// field edit view.
				if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGSettingMode", 0) == 1) {
					UIViewManage.RegisterClass(829620224, UIZXListFieldEditView.class);
				}

				// Same pattern for ID 791150592 with the V2 view.
				if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("TXBJSETTING", 0) == 1) {
					UIViewManage.RegisterClass(791150592, UIGgqqViewV2.class);
				}
			}
			// Reports "#NoProcess#" even after handling "CopyFileFinish", so the core may also
			// offer the key to other modules.
			return "#NoProcess#";
		}
		return "#NoProcess#";
	}

	/**
	 * Dispatches web page actions by name. Each handled branch answers through
	 * listener.onCallBackListener with code 0 on success or -1 on failure, then returns
	 * "#ProcessED#". Unknown names return "#NoProcess#".
	 */
	@Override
	public String tdxSetModuleWebCall(final Context context, final String strAction,
									  final String strParam, final String webviewId,
									  final String callbackId, final tdxModeuleWebCallListener listener) {
		// A null or empty action is declined before any branch dispatch.
		if (strAction == null || strAction.isEmpty()) return "#NoProcess#";

		// Saves a user's tab edit for a config node. The input looks like
		// {"ItemID":"root","SaveInfo":[{"ItemID":"a","HideFlag":1}]}. It is stored under key
		// "root" as [{"ID":"a","HideFlag":1}]; note the key rename from ItemID to ID.
		if (strAction.equalsIgnoreCase("tdxSetEditTabInfo")) {
			try {
				JSONObject args = new JSONObject(strParam);
				// getString throws when ItemID is absent, which ends in the catch below and its
				// "参数错误" reply.
				String rootItemId = args.getString("ItemID");
				if(TextUtils.isEmpty(rootItemId)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				// Only nodes that exist in the frame config and have children can be edited.
				tdxItemInfo rootItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(rootItemId);
				if(rootItem == null || rootItem.mChildList == null || rootItem.mChildList.size() == 0) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1,
							String.format("入参ItemID(%s)不存在或者子节点不存在", rootItemId), "RESULT");
					return "#ProcessED#";
				}
				// A missing SaveInfo throws and falls into the catch, while an empty array gets
				// its own error reply.
				JSONArray saveParam = args.getJSONArray("SaveInfo");
				if(saveParam == null || saveParam.length() == 0) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "入参SaveInfo为空", "RESULT");
					return "#ProcessED#";
				}
				int length = saveParam.length();
				JSONArray maps = new JSONArray();
				// optInt gives 0 for a missing HideFlag, so entries without the flag are saved as
				// shown.
				for (int i = 0; i < length; i++) {
					JSONObject child = new JSONObject();
					JSONObject jsonObject = saveParam.getJSONObject(i);
					child.put("ID", jsonObject.optString("ItemID"));
					child.put("HideFlag", jsonObject.optInt("HideFlag"));
					maps.put(child);
				}
				// Stored in preferences under the root ID. onClickMoreBtn in CreateHqZone reads
				// this same key and format.
				tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
				sharedReferences.putValue(rootItemId, maps.toString());
				// 发送通知
				tdxAppFuncs.getInstance().SendSubscribeNotification("ZDYTABEDIT", rootItemId);
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, "保存成功", "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数错误", "");
				return "#ProcessED#";
			}

		} else if (strAction.equalsIgnoreCase("tdxGetEditTabInfo")) {
			// Reads back what tdxSetEditTabInfo stored and renames ID back to ItemID. If the
			// stored text is not a JSON array, parsing throws and the shared failure reply below
			// is sent.
			try {
				JSONObject param = new JSONObject(strParam);
				String rootItemId = param.getString("ItemID");
				if (TextUtils.isEmpty(rootItemId)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
				String rootItemInfo =  sharedReferences.getStringValue(rootItemId);
				JSONArray saveParam = new JSONArray(rootItemInfo);
				int length = saveParam.length();
				JSONArray maps = new JSONArray();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = saveParam.getJSONObject(i);
					JSONObject child = new JSONObject();
					child.put("ItemID", jsonObject.getString("ID"));
					// getString turns the stored number into text, so {"ID":"a","HideFlag":1}
					// comes back as {"ItemID":"a","HideFlag":"1"}.
					child.put("HideFlag", jsonObject.getString("HideFlag"));
					maps.put(child);
				}
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, maps.toString(), "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached only after a JSONException; the success path returns earlier.
			listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数错误", "");
			return "#ProcessED#";

		} else if (strAction.equalsIgnoreCase("tdxDefaultEditTabInfo")) {
			// Returns the config default for a node rather than any saved edit. Each non-null
			// child gives ItemID, its current hide state as 1 or 0, and RunParam.
			try {
				JSONObject args = new JSONObject(strParam);
				String rootItemId = args.getString("ItemID"); // 此处为查询哪个节点的信息
				if (TextUtils.isEmpty(rootItemId)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				tdxItemInfo rootItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(rootItemId);
				if(rootItem == null || rootItem.mChildList == null || rootItem.mChildList.size() == 0) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "栏目不能编辑", "");
					return "#ProcessED#";
				}
				int length = rootItem.mChildList.size();
				JSONArray rootItemArray = new JSONArray(); // 节点列表
				for (int i = 0; i < length; i++) {
					tdxItemInfo child = rootItem.mChildList.get(i);
					// Null children are left out, so the array can be shorter than mChildList.
					if(child != null) {
						JSONObject object = new JSONObject();
						object.put("ItemID", child.mstrID);
						object.put("HideFlag", child.IsHideItem() ? 1 : 0);
						object.put("RunParam", child.mstrRunParam);
						rootItemArray.put(object);
					}
				}
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, rootItemArray.toString(), "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数错误", "");
				return "#ProcessED#";
			}

		} else if (strAction.equalsIgnoreCase("tdxGetHqZoneSort")) {
			// Returns the stored zone order for an item from TdxViewLayoutGroupUtil. This action
			// uses the lowercase key "itemid", unlike the tab edit actions.
			try {
				JSONObject args = new JSONObject(strParam);
				String itemid = args.getString("itemid");
				if (TextUtils.isEmpty(itemid)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				String zoneSort = TdxViewLayoutGroupUtil.getSingleInstance().tdxGetHqZoneSort(itemid);
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, zoneSort, "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数错误", "");
				return "#ProcessED#";
			}

		} else if (strAction.equalsIgnoreCase("tdxGetHqExtendFuncSort")) {
			// optString returns "" for a missing itemid, so the empty check catches that case
			// rather than the JSON catch.
			try {
				JSONObject args = new JSONObject(strParam);
				String itemid = args.optString("itemid");
				if (TextUtils.isEmpty(itemid)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				String hqFuncSort = "";
				// IDs with the "breedlable" prefix read their order from HqggSortXml; all other
				// IDs read it from tdxHqExtendFuncSortUtil.
				if(itemid.startsWith("breedlable")){
					hqFuncSort = HqggSortXml.getInstance().getHqggSort(itemid);
				}else{
					hqFuncSort = tdxHqExtendFuncSortUtil.getSingleInstance().getHqExtendFuncSort(itemid);
				}
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, hqFuncSort, "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数错误", "");
				return "#ProcessED#";
			}

		} else if (strAction.equalsIgnoreCase("tdxSetHqZoneSort")) {
			// Both itemid and sortinfo must be present, because getString throws for either one.
			// The sort text is passed through unchecked.
			try {
				JSONObject args = new JSONObject(strParam);
				String itemid = args.getString("itemid");
				if (TextUtils.isEmpty(itemid)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				String sortInfo = args.getString("sortinfo");
				TdxViewLayoutGroupUtil.getSingleInstance().tdxSetHqZoneSort(itemid, sortInfo);
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, "设置成功", "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数异常", "");
				return "#ProcessED#";
			}
		} else if (strAction.equalsIgnoreCase("tdxSetHqExtendFuncSort")) {
			// Unlike the zone setter, a missing sortinfo is not an error here: optString passes ""
			// to the store. The same "breedlable" prefix picks the store as in the getter.
			try {
				JSONObject args = new JSONObject(strParam);
				String itemid = args.optString("itemid");
				if (TextUtils.isEmpty(itemid)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, -1, "ItemID不能为空", "");
					return "#ProcessED#";
				}
				String sortInfo = args.optString("sortinfo");
				if(itemid.startsWith("breedlable")){
					HqggSortXml.getInstance().setHqggSort(itemid, sortInfo);
				}else{
					tdxHqExtendFuncSortUtil.getSingleInstance().setHqExtendFuncSort(itemid, sortInfo);
				}
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, "设置成功", "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数异常", "");
				return "#ProcessED#";
			}

		} else if (strAction.equalsIgnoreCase("tdxHqZoneSortRestoreDef")) {
			// There is no empty check on itemid here; only a missing key fails, through the catch.
			try {
				JSONObject args = new JSONObject(strParam);
				String itemid = args.getString("itemid");
				TdxViewLayoutGroupUtil.getSingleInstance().tdxHqZoneSortRestoreDef(itemid);
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, "恢复成功", "");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数异常", "");
				return "#ProcessED#";
			}

		} else if (strAction.equalsIgnoreCase("tdxHqExtendFuncSortRestoreDef")) {
			// Success needs extendFuncSortRestoreDef to return true. A false result falls through
			// to the same -1 reply as a parse error.
			try {
				JSONObject args = new JSONObject(strParam);
				String itemid = args.getString("itemid");
				if(tdxHqExtendFuncSortUtil.getSingleInstance().extendFuncSortRestoreDef(itemid)) {
					listener.onCallBackListener(callbackId, strAction, webviewId, 0, "恢复成功", "");
					return "#ProcessED#";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listener.onCallBackListener(callbackId, strAction, webviewId, -1, "参数异常", "");
			return "#ProcessED#";

			// 获取hqggzjll分组的股票列表
		}else if (strAction.equalsIgnoreCase("tdxGetZjllList")) {
			// Lists the stocks in the "hqggzjll" group in table form. Each row goes from
			// ["0","000001"] to [0,"000001",name,""]: the set code is parsed to int, the cached
			// name goes in slot 2, and an empty cell is appended.
			try {
				JSONArray zxgList = tdxProcessHq.getInstance().GetAllZxgByGroupId("hqggzjll");
				// A null group is treated as empty, so the reply is a header with zero rows.
				if (zxgList == null) {
					zxgList = new JSONArray();
				}
				for(int i = 0; i < zxgList.length(); i++) {
					final JSONArray ggInfo = zxgList.getJSONArray(i);
					final String setCode = ggInfo.getString(0);
					final String zqCode = ggInfo.getString(1);
					String styStkName = tdxAppFuncs.getInstance().getCacheStkName(Integer.parseInt(setCode), zqCode);
					ggInfo.put(0, Integer.parseInt(setCode));
					ggInfo.put(2, styStkName);
				}

				final JSONArray ctrlIds = new JSONArray();
				ctrlIds.put("ZQSETCODE");
				ctrlIds.put("ZQCODE");
				ctrlIds.put("ZQNAME");
				// Builds the reply header with the row count and the three column IDs, then
				// appends the rows after it.
				final JSONArray newZxgList = tdxResultInfoUtil.getCorrectReturnInfo(0,"", zxgList.length(), "", 0, ctrlIds);
				for(int i = 0; i < zxgList.length(); i++) {
					final JSONArray ggInfo = zxgList.getJSONArray(i);
					ggInfo.put("");

					newZxgList.put(ggInfo);
				}
				listener.onCallBackListener(callbackId, strAction, webviewId, 0, newZxgList.toString(), "tdxGetZjllList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		} else if (TextUtils.equals(strAction, "tdxZDOpenHqdg")) {
			if(TextUtils.isEmpty(strParam)) {
				return "#NoProcess#";
			}
			try {
				JSONObject jsonObject = new JSONObject(strParam);
				// __initBundle 为序列化后的 Bundle
				String initBundleBase64 = jsonObject.optString("__initBundle");
				// "__initBundle" holds a Base64 string of a serialized Bundle. It is turned back
				// into a Bundle and passed to the opened screen.
				Bundle initBundle = tdxStaticFuns.unmarshall(initBundleBase64, Bundle.CREATOR);
				// Opens ID 537395200, which resolves to UIHqPmView or UIHqDgView depending on the
				// USESCROLLDG switch read on "CopyFileFinish".
				tdxAppFuncs.getInstance().OpenMainView(
						537395200,
						2,
						initBundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		} else if (TextUtils.equals(strAction, "tdxOpenLzbkxx")) {
			if(TextUtils.isEmpty(strParam)) {
				return "#NoProcess#";
			}
			try {
				JSONObject jsonObject = new JSONObject(strParam);
				String initBundleBase64 = jsonObject.optString("__initBundle");
				Bundle initBundle = tdxStaticFuns.unmarshall(initBundleBase64, Bundle.CREATOR);

				tdxAppFuncs.getInstance().OpenMainView(
						790626304,
						2,
						initBundle);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}
		return "#NoProcess#";
	}

	/**
	 * Builds the factory once and keeps it in mTdxHqdgIn. The anonymous class reads mContext when
	 * a method runs, not when the factory is built.
	 */
	@Override
	public Object QueryModuleInterface() {
		if (mTdxHqdgIn == null) {
			mTdxHqdgIn = new ITdxHQDGIn() {
				@Override
				public Object tdxCreateHQUnit(Context theContext, String strUnitID, String strPrmJson) {
					if (strUnitID == null || strUnitID.isEmpty()) {
						return null;
					}
					
					if (strUnitID.equalsIgnoreCase("mobileHqscZone")) {
						JSONObject jsonObject = null;
						long nativeViewPtr = 0;
						int controlId = 0;
						try {
							jsonObject = new JSONObject(strPrmJson);
							nativeViewPtr = jsonObject.optLong("NativeViewPtr", 0);
							controlId = jsonObject.optInt("ControlID", 0);
						} catch (JSONException e) {
							return null;
						}
						if (controlId == 0) {
							controlId = tdxHqModuleInterface.genAutoHqCtrlID();
						}
						mobileHqscZone mobileHqscZone =	new mobileHqscZone(mContext);
						// A NativeViewPtr of 0 is resolved by getNativeViewPtr to the root view's
						// pointer. The control is built with mContext, not the context passed in.
						mobileHqscZone.InitControl(controlId, getNativeViewPtr(nativeViewPtr), tdxAppFuncs.getInstance().GetHandler(), mContext, null);
						return mobileHqscZone;
						}
					return null;
					}

				// Builds one mobileHqscZone per configured zone unit and stacks them in a vertical
				// layout. Each control is appended to the caller's theZoneList. If the item, its
				// zone units or the parent are missing, an empty layout is returned.
				@Override
				public View CreateHqZone(final Context theContext, final tdxItemInfo theItemInfo, final ArrayList<tdxHqContrlView> theZoneList,
										 ITdxUIViewBase theParentView, final int theInitCtrlID) {
					LinearLayout viewTdxHqGroup = new LinearLayout(mContext);
					viewTdxHqGroup.setOrientation(LinearLayout.VERTICAL);

					if (theItemInfo == null || theItemInfo.mHqZonesUnit == null || theParentView == null) {
						return viewTdxHqGroup;
					}

					tdxHqZoneInfoUtil tdxHqZoneInfoUtil = new tdxHqZoneInfoUtil();
					final ITdxUIViewBase parentView = theParentView;

					int zoneCount = 0;

					if (theItemInfo != null && theItemInfo.mHqZonesUnit != null) {
						zoneCount = theItemInfo.mHqZonesUnit.length;
					}

					// TitleStyle "1" gives every zone the item's title and writes "0" for the zone
					// ID into the "tdxHqZone" preferences.
					String strIsShowTitle = theItemInfo.getRunParamValue("TitleStyle");

					for (int k = 0; k < zoneCount; k++) {
						// Unit IDs with no entry in mMapHqZontInfo are skipped, but k still
						// advances.
						tdxHqZoneInfoUtil.tdxHqZoneInfo tdxHqZoneInfo = tdxHqZoneInfoUtil.mMapHqZontInfo.get(theItemInfo.mHqZonesUnit[k]);
						if (tdxHqZoneInfo == null) {
							continue;
						}
						mobileHqscZone theTdxHqContrlView =	new mobileHqscZone(mContext);

						if(strIsShowTitle != null && strIsShowTitle.equals("1")){
							theTdxHqContrlView.setZoneTitle(theItemInfo.mstrTitle);
							String strZoneName = tdxHqZoneInfo.mstrID;
							tdxSharedReferences sharedReferences = new tdxSharedReferences(theContext, "tdxHqZone");
							sharedReferences.putValue(strZoneName , "0");
						}
						// Control IDs are theInitCtrlID plus the unit index. With start 100 and
						// three units where the second is unknown, the IDs are 100 and 102. The
						// parent must be a UIViewBase, because it is cast here.
						theTdxHqContrlView.InitControl(theInitCtrlID + k, ((UIViewBase)parentView).GetNativeViewPtr(), tdxAppFuncs.getInstance().GetHandler(), mContext, (UIViewBase)parentView);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						viewTdxHqGroup.addView(theTdxHqContrlView.GetAddView(), params);
						// Only a single-zone layout carries its control as a tag under
						// tdxFixTabContOpperCtrl, so callers can reach it from the returned view.
						if (zoneCount == 1) {
							viewTdxHqGroup.setTag(R.id.tdxFixTabContOpperCtrl, theTdxHqContrlView);
						}
						// A change in any zone redraws every control in theZoneList, including
						// controls added to that list by earlier calls.
						theTdxHqContrlView.SetTdxHqZoneChangeListener(new mobileHqscZone.tdxHqZoneChangeListener() {
							@Override
							public void OnZoneChanged() {
								int ctrlCount = theZoneList.size();
								for(int i = 0; i  < ctrlCount; i++) {
									theZoneList.get(i).invalidateEx(100);
								}
							}
						});
						theTdxHqContrlView.SetClickMoreListener(new mobileHqscZone.tdxHqZoneClickMoreListener() {
							@Override
							public boolean onClickMoreBtn(mobileHqscZone mobileHqscZone) {
								// ScrollMore为1时，打开详情列表
								String scrollMore = theItemInfo.getRunParamValue("ScrollMore");
								if(scrollMore != null && !scrollMore.isEmpty() && scrollMore.equals("1")) {
									String itemInfo = theItemInfo.getRunParamValue("ItemInfo");
									int selItem = 0;
									tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemInfo);
									if(tdxItemInfo == null) {
										return false;
									}
									tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
									// Reads the tab edit saved by tdxSetEditTabInfo for the target
									// node. Each listed child gets its hide flag set on the shared
									// config object, and only children with flag 0 are collected.
									// A parse error keeps the flags applied so far.
									String rootItemStr = sharedReferences.getStringValue(tdxItemInfo.mstrID);
									// 未隐藏的子项
									ArrayList<tdxItemInfo> newTdxItemInfoList = new ArrayList<tdxItemInfo>();
									if(rootItemStr != null && !rootItemStr.isEmpty()) {
										try {
											JSONArray saveParam = new JSONArray(rootItemStr);
											int length = saveParam.length();
											for (int i = 0; i < length; i++) {
												JSONObject jsonObject = saveParam.getJSONObject(i);
												String id = jsonObject.optString("ID");
												int hideFlag = jsonObject.optInt("HideFlag");
												tdxItemInfo childTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(id);
												if(childTdxItemInfo != null) {
													childTdxItemInfo.SetHideFlag(hideFlag);
													if(hideFlag == 0) {
														newTdxItemInfoList.add(childTdxItemInfo);
													}
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								//判断是否有二级项目
									if(tdxItemInfo == null || tdxItemInfo.mChildList == null || tdxItemInfo.mChildList.size() == 0) {
										return false;
									}

									// Finds the tab to select by matching ChildItemInfo against
									// child IDs. When every child is visible, the saved order is
									// used. For example, config [a,b,c] saved as [c,a,b] with
									// ChildItemInfo "a" gives 1. If any child is hidden, config
									// order is used instead; with no match the value stays 0.
									String childItemInfo = theItemInfo.getRunParamValue("ChildItemInfo");
									for (int i = 0; i < tdxItemInfo.mChildList.size(); i++) {
										tdxItemInfo child = tdxItemInfo.mChildList.get(i);
										if(newTdxItemInfoList.size() == tdxItemInfo.mChildList.size()) {
											child = newTdxItemInfoList.get(i);
										}
										if(child ==null){
											continue;
										}

										if(child.mstrID.equals(childItemInfo)) {
											selItem = i;
											break;
										}
									}
									Bundle bundle = new Bundle();
									// The selected index goes into the Bundle as a string,
									// together with the node key and the current zone ID.
									bundle.putString("TabFirstNo", String.valueOf(selItem));// 默认选中项
									bundle.putString("tdxItemInfo", itemInfo);// 自定义key值
									bundle.putString("SetHqZoneInfo", mobileHqscZone.GetCurZoneID());// 当前行情区ID
									tdxAppFuncs.getInstance().OpenMainView(793247744, 2, bundle);
									return true;
								}
								return false;
							}
						});

						// The index passed to SetHqZoneInfo is the control's position in the
						// shared list, which counts zones from earlier calls.
						theZoneList.add(theTdxHqContrlView);
						theTdxHqContrlView.SetHqZoneInfo(tdxHqZoneInfo, theZoneList.size() - 1);
					}
					return viewTdxHqGroup;
				}
			};
		}
		return mTdxHqdgIn;
	}

	/**
	 * Turns a pointer of 0 into the root view's native pointer, so a control with no parent
	 * pointer is attached to the root.
	 */
	private long getNativeViewPtr(long nativeViewPtr) {
		if (nativeViewPtr == 0) {
			return tdxAppFuncs.getInstance().GetRootView().GetNativeViewPtr();
		}
		return nativeViewPtr;
	}
}
