/*
 * Loads and caches per-breed quote-page label menus from XML files, and holds the user's chosen
 * page style, which selects the folder those files come from. LoadBreedCfg resolves a
 * style-specific path and falls back to the default folder. It parses Nodes/Menu/SecMenu with a
 * pull parser. If a V2Mode element is present, it parses the same file again with dom4j into
 * tdxItemInfo trees, which are registered in tdxFrameCfgV3 under prefixed IDs. It then appends
 * entries for each valid custom period (15 slots read from tdxProcessHq) and caches both the
 * config and a flag built from those period names. A later call reloads when that flag changes or
 * a reload is forced. Both caches are static and are cleared whenever the style changes.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 行情个股类
 *
 */
public class tdxBreedLabelUtil {

	/*
	 * 保存行情个股配置文件
	 */
	public static HashMap<String, tdxBreedLabelCfg> mMapBreedLabelCfg = new HashMap<String, tdxBreedLabelCfg>(); // 保存各个类型的股导系统信息

	/*
	 * 保存各配置文件加载时添加的自定义周期标志
	 */
	public static HashMap<String, String> mMapAddZdyZqFlag = new HashMap<String, String>();

	// 个股风格 0分格0 1分格1 2分格2
	public final static int GGSTYLE_FG0 = 0;
	public final static int GGSTYLE_FG1 = 1;
	public final static int GGSTYLE_FG2 = 2;
	
	// 当前个股风格设置
	private int mGGStyle = GGSTYLE_FG0;

	// 样式
	public final static int SHOW_VTYPE = 1;
	public final static int SHOW_HTYPE = 2;

	public static final String LAB_FXT_DAYN = "LAB_FXT_DAYN";
	public static final String LAB_FXT_MINN = "LAB_FXT_MINN";

	// 单例模式
	private static tdxBreedLabelUtil singleInstance = null;

	/**
	 * 获取单例
	 * 
	 */
	public static tdxBreedLabelUtil getInstance() {
		// Created lazily on first call; every later call returns the same instance, so the style
		// and the two ID counters below are shared by all callers.
		if (singleInstance == null)
			singleInstance = new tdxBreedLabelUtil();

		return singleInstance;
	}

	private tdxBreedLabelUtil(Context context) {
	}

	/**
	 * 构造函数
	 * 
	 */
	private tdxBreedLabelUtil() {
	}

	/*
	 * 获取个股风格
	 */
	public int GetGGStyle() {
		return mGGStyle;
	}

	/*
	 * 设置个股风格
	 */
	public void SetGGStyle(int iStyle) {
		// Any value other than 1 or 2, e.g. 5 or -1, is stored as style 0.
		if (iStyle == GGSTYLE_FG1 || iStyle == GGSTYLE_FG2) {
			mGGStyle = iStyle;
		} else {
			mGGStyle = GGSTYLE_FG0;
		}

		// Persisting and refreshing the settings page happen only when a main activity exists;
		// otherwise the new style lives only in memory.
		if (null != tdxAppFuncs.getInstance().getMainActivity()) {
			// 保持到本地
			tdxSharedReferences sr = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
			// Same key that LoadGGStyle reads back, so both must stay in step.
			sr.putValue("tdxHqggStyle", mGGStyle);

			// 设置页面的勾
			tdxAppFuncs.getInstance().SetModuleActions("TdxSetGGStyle", "", null);
		}

		// 清空缓存
		ClearCache();

		// Drops the remembered fixed-tab click item so it is looked up again under the new style;
		// the passed style value itself is not used.
		ProcessClickTdxItemInfo(iStyle);

		// 新框架改变hqcfg默认前缀
		tdxAppFuncs.getInstance().SetHqcfgFolderName(GetHqCfgPath());
	}

	private void ProcessClickTdxItemInfo(int iStyle) {
		tdxProcessHqgg.g_clickTdxItemInfoFixTab0 = null;
	}

	/*
	 * 程序启动时调用。如存在，从本地读取
	 */
	public void LoadGGStyle() {
		// QS配置文件里的个股风格
		mGGStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGSTYLE", GGSTYLE_FG0);

		if (null != tdxAppFuncs.getInstance().getMainActivity()) {
			// 从本地读取，可能用户在应用内调整
			tdxSharedReferences sr = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
			// A locally saved style overrides the QS config value, which serves only as the
			// default when nothing was saved.
			mGGStyle = sr.getIntValue("tdxHqggStyle", mGGStyle);
		}

		// 新框架改变hqcfg默认前缀
		tdxAppFuncs.getInstance().SetHqcfgFolderName(GetHqCfgPath());
	}
	
	/**
	 * Folder prefix for the current style: 0 gives "hqcfg", 2 gives "hqcfg2".
	 */
	private  String GetHqCfgPath() {
		if(mGGStyle == GGSTYLE_FG0) {
			return "hqcfg";
		}
		else {
	        return String.format("hqcfg%d", mGGStyle);
		}
	}

	/*
	 * 是否有效
	 */
	private boolean IsValid(int iValue, String strAction, String strName) {
		return PackFunc.IsValidZdyZq(iValue, strAction, strName);
	}

	/*
	 * 获取无效的自定义周期个数
	 */
	public int GetNewestAddZdyZqNum() {
		// Counts invalid slots among the fixed 15; e.g. with 3 valid slots the result is 12.
		int iValue = 0;
		int iZdyCount = 15;
		int iNum = 0;

		for (int i = 0; i < iZdyCount; i++) {
			iValue = tdxProcessHq.getInstance().GetFxtZdyZqValue(i);
			String strAction = tdxProcessHq.getInstance().GetFxtZdyZqAction(i);
			String strName = tdxProcessHq.getInstance().GetFxtZdyZqName(i);

			if (!IsValid(iValue, strAction, strName))
				iNum = iNum + 1;
		}

		return iNum;
	}

	/*
	 * 根据有效的自定义周期获取Flag信息。如果自定义周期不同，则该FLAG不同。
	 */
	private String GetNewestAddZdyZqFlag() {
		// Concatenates the names of valid slots in slot order, e.g. names "X" in slot 0 and "Y" in
		// slot 4 give "XY". LoadBreedCfg compares this with the stored flag to detect changed
		// custom periods.
		int iValue = 0;
		int iZdyCount = 15;
		String strFlag = "";

		for (int i = 0; i < iZdyCount; i++) {
			iValue = tdxProcessHq.getInstance().GetFxtZdyZqValue(i);
			String strAction = tdxProcessHq.getInstance().GetFxtZdyZqAction(i);
			String strName = tdxProcessHq.getInstance().GetFxtZdyZqName(i);

			if (IsValid(iValue, strAction, strName)) {
				strFlag = strFlag + strName;
			}
		}
		return strFlag;
	}

	/**
	 * @param ItemInfoA
	 *            要查找的ItemInfoA
	 * @return 查找的ItemInfo，null表名没有找到
	 */
	private tdxItemInfo GetItemFixTab(tdxItemInfo ItemInfoA) {
		// Depth-first search that tests each child before descending into it and returns the first
		// FixTab found; the passed item itself is never tested.
		if (ItemInfoA == null || ItemInfoA.mChildList == null)
			return null;

		for (int i = 0; i < ItemInfoA.mChildList.size(); ++i) {
			tdxItemInfo item = ItemInfoA.mChildList.get(i);

			if (item != null && item.IsFixTab())
				return item;

			item = GetItemFixTab(item);

			if (item != null)
				return item;
		}

		return null;
	}

	/**
	 * @param TdxItemInfo
	 *            要查找的TdxItemInfo
	 * @return 查找的TdxItemInfo，null表名没有找到
	 */
	private tdxItemInfo GetItemMore(tdxItemInfo TdxItemInfo) {
		// Same depth-first search as GetItemFixTab, but matches the first item whose IsMore is
		// true.
		if (TdxItemInfo == null || TdxItemInfo.mChildList == null)
			return null;

		for (int i = 0; i < TdxItemInfo.mChildList.size(); ++i) {
			tdxItemInfo item = TdxItemInfo.mChildList.get(i);

			if (item != null && item.IsMore())
				return item;

			item = GetItemMore(item);

			if (item != null)
				return item;
		}

		return null;
	}

	/*
	 * 生成TdxItem的Things，其中会添加自定义周期中菜单。如果成功，返回自定义周期的Flag标志；如果失败，则不返回值。
	 */
	private String AddZdyFxtZqLbMenuToLbCfg(tdxBreedLabelCfg lbCfg) {
		// A null config yields an empty flag, which LoadBreedCfg then stores as the cache flag.
		if( null == lbCfg){
			return "";
		}
		
		int iValue = 0;
		int iZdyCount = 15;

		String strFlag = "";
		tdxItemInfo tdxItemFixTagFxt = null;
		tdxItemInfo tdxItemMoreExt = null;
		tdxItemInfo tdxItemMoreGgV4 = null;
		// Only one target is located. In style-0 mode it is a More item under a FixTab of the V2
		// root; otherwise it is a More item under the "FXTBAR1" entry of the V2 item map. So at
		// most one of the two blocks below adds items for each slot.
		if (tdxProcessHq.getInstance().IsHqggStyleFG0()) {
			if (null != lbCfg.mGgV2RootItem && null != lbCfg.mGgV2RootItem.mChildList) {
				for (int i = 0; i < lbCfg.mGgV2RootItem.mChildList.size(); i++) {
					tdxItemInfo fixItem = lbCfg.mGgV2RootItem.mChildList.get(i);
					if (null != fixItem && fixItem.IsFixTab() && null != fixItem.mChildList) {
						for (int j = 0; j < fixItem.mChildList.size(); j++) {
							tdxItemInfo moreItem = fixItem.mChildList.get(j);
							// The null check keeps the first More item found across all FixTab
							// children.
							if (null != moreItem && moreItem.IsMore() && tdxItemMoreGgV4 == null) {
								tdxItemMoreGgV4 = moreItem;
							}
						}
					}
				}
			}
		}
		else{
			//V2模式
			if(null!= lbCfg.mV2OtherItemMap){
				tdxItemInfo fxtMenu = lbCfg.mV2OtherItemMap.get("FXTBAR1");
				if (null != fxtMenu && null != fxtMenu.mChildList) {
					for (int i = 0; i < fxtMenu.mChildList.size(); i++) {
						tdxItemInfo moreItem = fxtMenu.mChildList.get(i);
						if (null != moreItem && moreItem.IsMore() && tdxItemMoreExt == null) {
							tdxItemMoreExt = moreItem;
						}
					}
				}
			}
		}

		// Custom-period menus go only into the first node group. With no groups, nodeMenu is null
		// and addZdyZqToMenuList adds nothing.
		tdxBreedLabelNodes node = lbCfg.mListNode.isEmpty() ? null : lbCfg.mListNode.get(0);

		ArrayList<tdxBreedLabelMenu> nodeMenu = (node != null) ? node.mListMenu : null;

		for (int i = 0; i < iZdyCount; i++) {
			iValue = tdxProcessHq.getInstance().GetFxtZdyZqValue(i);
			String strAction = tdxProcessHq.getInstance().GetFxtZdyZqAction(i);
			String strName = tdxProcessHq.getInstance().GetFxtZdyZqName(i);

			if (IsValid(iValue, strAction, strName)) {
				tdxItemInfo tdxItem = null;
				// The action is rewritten once here, and that rewritten form feeds the item ID,
				// the FXTZQ parameter and the menu action.
				strAction = PackFunc.MadeZdyZqAction(strAction, iValue);

				//自定义周期菜单
				tdxItemFixTagFxt = tdxItemMoreGgV4;
				if (null != tdxItemFixTagFxt && null != tdxItemFixTagFxt.mChildList) {
					// The More item's first child serves as a template for tool, size, color and
					// the SupportL2 value.
					tdxItem = tdxItemFixTagFxt.mChildList.get(0);
					if (null != tdxItem) {
						tdxItemInfo zdyZqItem = new tdxItemInfo();
						zdyZqItem.mstrID = PackFunc.MadeZdyZqItemID(strAction);
						zdyZqItem.mstrOriginalID = "GGFXT";
						zdyZqItem.mstrTitle = strName;
						zdyZqItem.mstrType = "Native";
						zdyZqItem.mstrRunTag = "GGFXT";
						zdyZqItem.mstrTool = tdxItem.mstrTool;
						zdyZqItem.mSizeDomain = tdxItem.mSizeDomain;
						zdyZqItem.mColorDomain = tdxItem.mColorDomain;
						// E.g. a template SupportL2 of "1" and action "X" give
						// "SupportL2:1;tdxGroupId:FXT;FxtZdyZq:1;FXTZQ:X", which is split into
						// four parameters.
						zdyZqItem.mstrRunParam = "SupportL2:" + tdxItem.getRunParamValue("SupportL2")+ ";tdxGroupId:FXT;FxtZdyZq:1;FXTZQ:" + strAction;
						if (!TextUtils.isEmpty(zdyZqItem.mstrRunParam)) {
							zdyZqItem.mRunParams = zdyZqItem.mstrRunParam.split(";");
						}
						tdxItemFixTagFxt.mChildList.add(zdyZqItem);
						
						// Registered globally so lookups by ID resolve the new item like
						// configured ones.
						tdxFrameCfgV3.getInstance().AddTdxItemInfo(zdyZqItem);
						addZdyZqToMenuList(nodeMenu, strName, strAction);
					}
				}

				//更多扩展菜单
				tdxItem = null;
				tdxItemFixTagFxt = tdxItemMoreExt;
				if (null != tdxItemFixTagFxt && null != tdxItemFixTagFxt.mChildList) {
					tdxItem = tdxItemFixTagFxt.mChildList.get(0);
					if (null != tdxItem) {
						tdxItemInfo zdyZqItem = new tdxItemInfo();
						// The ID comes from the slot index, e.g. slot 3 gives "Command:ZdyZq3".
						zdyZqItem.mstrID = "Command:ZdyZq" + i;
						zdyZqItem.mstrRunParam = tdxItem.mstrRunParam;
						zdyZqItem.mstrPreParam = "ZDYZQ";
						zdyZqItem.mstrType = tdxItem.mstrType;
						zdyZqItem.mstrImage = tdxItem.mstrImage;
						zdyZqItem.mSizeDomain = tdxItem.mSizeDomain;
						zdyZqItem.mColorDomain = tdxItem.mColorDomain;
						zdyZqItem.mParantItemInfo = tdxItem.mParantItemInfo;
						zdyZqItem.mstrTitle = strName;
						zdyZqItem.mstrRunTag = strAction;
						if (!TextUtils.isEmpty(zdyZqItem.mstrRunParam)) {
							zdyZqItem.mRunParams = zdyZqItem.mstrRunParam.split(";");
						}
						tdxItemFixTagFxt.mChildList.add(zdyZqItem);
						
						tdxFrameCfgV3.getInstance().AddTdxItemInfo(zdyZqItem);
						addZdyZqToMenuList(nodeMenu, strName, strAction);
					}
				}
				// Appended for every valid slot, whether or not a menu target was found. This
				// keeps the result equal to GetNewestAddZdyZqFlag for unchanged periods, so the
				// cache check in LoadBreedCfg does not reload needlessly.
				strFlag = strFlag + strName;
			}
		}

		return strFlag;
	}

	/*
	 * 将自定义周期添加到tdxBreedLabelMenu的List中。
	 */
	private void addZdyZqToMenuList(ArrayList<tdxBreedLabelMenu> nodeMenu, String strName, String strAction) {
		tdxBreedLabelMenu lbMenu = null;

		// Entries with an empty name or action are dropped silently.
		if (nodeMenu != null && !TextUtils.isEmpty(strName) && !TextUtils.isEmpty(strAction)) {
			// 添加自定义周期
			lbMenu = new tdxBreedLabelMenu(strName);
			lbMenu.mstrAction = strAction;
			// Marked horizontal, so GetItemMenuNameList includes it only when asked for position
			// SHOW_HTYPE.
			lbMenu.mShowType = SHOW_HTYPE;
			nodeMenu.add(lbMenu);
		}
	}

	/*
	 * 根据不同分格来获取文件路径
	 */
	private String GetFileStringByGGFG(String fileName) {
		// 当分格0且使用Flutter个股时，取hqcfgflutter中的配置
		if (mGGStyle == GGSTYLE_FG0 && tdxProcessHq.getInstance().isUseFlutterGg()) {
			return "hqcfgflutter/breedlable_" + fileName + ".xml";
		}
		
		if(mGGStyle == GGSTYLE_FG0) {
			return "hqcfg/breedlable_" + fileName + ".xml";
		}
		else{
			// E.g. style 1 and "AG" give "hqcfg1/breedlable_AG.xml".
			return String.format("hqcfg%d/breedlable_%s.xml", mGGStyle, fileName);
		}
	}

	/*
	 * 获取默认分格下的文件路径
	 */
	private String GetFileString(String fileName) {
		return "hqcfg/breedlable_" + fileName + ".xml";
	}
	
	/**
	 * 加载指定品种的个股配置; fileName为配置文件名中的品种部分，
	 * 比如breedlable_AG.xml，这里传AG即可
	 */
	public tdxBreedLabelCfg LoadBreedCfg(String fileName) {
		return LoadBreedCfg(fileName, false);
	}	

	/**
	 * 加载指定品种的个股配置; fileName为配置文件名中的品种部分，
	 * 比如breedlable_AG.xml，这里传AG即可; bForceLoad为true时忽略缓存重新加载
	 */
	public tdxBreedLabelCfg LoadBreedCfg(String fileName, boolean bForceLoad) {
		tdxBreedLabelCfg lbCfg = null;

		// The style-specific file is checked under the user path. The fallback path is not
		// checked, so if it is also missing, the stream open below fails and the exception is
		// caught.
		String strFileName = GetFileStringByGGFG(fileName);
		String strRealFileName = tdxAndroidCore.GetUserPath() + strFileName;
		if (!tdxStaticFuns.fileIsExists(strRealFileName)) {
			// 如果风格文件不存在，取默认文件
			strFileName = GetFileString(fileName);
		}

		// The relative path is the cache key for both maps, so style folders are cached
		// separately.
		String strAddZdyZqFlag0 = mMapAddZdyZqFlag.get(strFileName);
		String strAddZdyZqFlag1 = GetNewestAddZdyZqFlag();

		lbCfg = mMapBreedLabelCfg.get(strFileName);

		// 已缓存且自定义周期未变化时直接返回
		if (bForceLoad || lbCfg == null || !UtilFunc.ContentEquals(strAddZdyZqFlag0, strAddZdyZqFlag1)) {
			// 加载
			InputStream is = null;
			InputStream isV2 = null; // GGV2
			try {
				is = new FileInputStream(tdxAndroidCore.GetUserPath() + strFileName);

				// The pull parser consumes this stream, so the V2 pass below opens the file a
				// second time.
				lbCfg = LoadBreedLabelCfg(is);

				// GGV2
				if (null != lbCfg && lbCfg.mbGgV2Mode) {
					isV2 = new FileInputStream(tdxAndroidCore.GetUserPath() + strFileName);
					// LoadGGV2ModeItems resets mbGgV2Mode and sets it again only if a GGVIEW root
					// was loaded.
					LoadGGV2ModeItems(isV2, lbCfg);
				}

				// Must run after the V2 items load, because it looks for its targets in
				// mGgV2RootItem and the V2 item map.
				strAddZdyZqFlag0 = AddZdyFxtZqLbMenuToLbCfg(lbCfg);

				mMapAddZdyZqFlag.put(strFileName, strAddZdyZqFlag0);
				mMapBreedLabelCfg.put(strFileName, lbCfg); // 缓存以后返回

			} catch (FileNotFoundException e) {
				// Errors are printed and swallowed. The method returns whatever lbCfg last held,
				// which may be the previously cached config, a partly built one or null, and
				// neither map is updated.
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException exx) {
					exx.printStackTrace();
				}
				// GGV2
				try {
					if (isV2 != null) {
						isV2.close();
					}
				} catch (IOException exx) {
					exx.printStackTrace();
				}
			}
		}

		return lbCfg;
	}

	/**
	 * 清空缓存，如果修改完控制文件之后，需要手动调用此函数，清空缓存!
	 */
	public void ClearCache() {
		// Must also be called after the config files change on disk, since a cached entry is
		// otherwise reused until the custom periods change.
		if (mMapAddZdyZqFlag != null)
			mMapAddZdyZqFlag.clear();

		if (mMapBreedLabelCfg != null)
			mMapBreedLabelCfg.clear();
	}

	/**
	 * 解析个股配置文件为tdxBreedLabelCfg; 参数 InputStream is
	 */
	public tdxBreedLabelCfg LoadBreedLabelCfg(InputStream is) throws XmlPullParserException, IOException {
		tdxBreedLabelCfg lbCfg = null;
		tdxBreedLabelNodes lbNodes = null;
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(is, "UTF-8");

		// A fresh pull parser starts at START_DOCUMENT, so lbCfg is created before any tag is
		// handled.
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// 解析头文件信息
				lbCfg = new tdxBreedLabelCfg();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if (name.equals("Nodes")) {
					// 获取F10_Mode
					String strF10Mode = "";
					strF10Mode = parser.getAttributeValue(null, "F10Mode");
					// Only the exact value "1" enables F10 mode; a missing or other value leaves
					// it false.
					if (strF10Mode != null && strF10Mode.equals("1"))
						lbCfg.mbF10Mode = true;
				} else if (name.equals("FxNodes") || name.equals("Cw1Nodes") || name.equals("Cw2Nodes")
						|| name.equals("Cw3Nodes") || name.equals("Cw4Nodes") || name.equals("Cw5Nodes")) {
					// Opens a node group; later Menu tags are added to it until its end tag resets
					// lbNodes.
					lbNodes = new tdxBreedLabelNodes(name); // 构造一个LBNodes，保存数据
					lbCfg.mListNode.add(lbNodes);
				} else if (name.equals("Menu")) {
					tdxBreedLabelMenu lbMenu = new tdxBreedLabelMenu(name);

					// Menu elements must sit inside one of the six node group elements, since
					// lbNodes is used here without a check.
					lbNodes.mListMenu.add(lbMenu); // 加入到节点中
					lbMenu.mstrMenuName = parser.getAttributeValue(null, "Name");
					lbMenu.mstrAction = parser.getAttributeValue(null, "Action");
					// OemAction
					lbMenu.mstrOemAction = parser.getAttributeValue(null, "OemAction");
					try {
						// A missing or non-numeric ReqNum makes parseInt throw, which is caught
						// and gives 20.
						lbMenu.mReqNum = Integer.parseInt(parser.getAttributeValue(null, "ReqNum"));
					} catch (Exception ex) {
						lbMenu.mReqNum = 20;
					}
					try {
						lbMenu.mShowType = Integer.parseInt(parser.getAttributeValue(null, "ShowType"));
					} catch (Exception ex) {
						lbMenu.mShowType = 0;
					}
					try {
						lbMenu.mTypeId = Integer.parseInt(parser.getAttributeValue(null, "TypeID"));
					} catch (Exception ex) {
						lbMenu.mTypeId = 0;
					}
					try {
						lbMenu.mZJLX = Integer.parseInt(parser.getAttributeValue(null, "ZJLX"));
					} catch (Exception ex) {
						lbMenu.mZJLX = 0;
					}

					lbMenu.mstrWebPage = parser.getAttributeValue(null, "Webpage");
				} else if (name.equals("SecMenu")) {
					// A SecMenu attaches to the most recent Menu of the current group and is
					// skipped when there is none.
					if (lbNodes == null || lbNodes.mListMenu.size() <= 0)
						break;

					tdxBreedLabelMenu lbMenu_1 = lbNodes.mListMenu.get(lbNodes.mListMenu.size() - 1);

					if (lbMenu_1.mListMenu == null)
						lbMenu_1.mListMenu = new ArrayList<tdxBreedLabelMenu>();

					tdxBreedLabelMenu lbMenu = new tdxBreedLabelMenu(name);
					lbMenu.mstrMenuName = parser.getAttributeValue(null, "Name");
					lbMenu.mstrAction = parser.getAttributeValue(null, "Action");
					// OemAction
					lbMenu.mstrOemAction = parser.getAttributeValue(null, "OemAction");
					try {
						lbMenu.mReqNum = Integer.parseInt(parser.getAttributeValue(null, "ReqNum"));
					} catch (Exception ex) {
						lbMenu.mReqNum = 20;
					}
					try {
						lbMenu.mShowType = Integer.parseInt(parser.getAttributeValue(null, "ShowType"));
					} catch (Exception ex) {
						lbMenu.mShowType = 0;
					}
					try {
						lbMenu.mTypeId = Integer.parseInt(parser.getAttributeValue(null, "TypeID"));
					} catch (Exception ex) {
						lbMenu.mTypeId = 0;
					}
					try {
						lbMenu.mZJLX = Integer.parseInt(parser.getAttributeValue(null, "ZJLX"));
					} catch (Exception ex) {
						lbMenu.mZJLX = 0;
					}

					lbMenu.mstrWebPage = parser.getAttributeValue(null, "Webpage");

					// 加入到节点中
					lbMenu_1.mListMenu.add(lbMenu);
				} else if (name.equals("V2Mode")) {
					// V2Mode节点，标记需要加载V2模式的项
					lbCfg.mbGgV2Mode = true;
				}
				break;
			case XmlPullParser.END_TAG:
				String nameend = parser.getName();
				if (nameend.equals("FxNodes") || nameend.equals("Cw1Nodes") || nameend.equals("Cw2Nodes")
						|| nameend.equals("Cw3Nodes") || nameend.equals("Cw4Nodes") || nameend.equals("Cw5Nodes"))
					lbNodes = null;
				break;
			default:
				break;
			}
			eventType = parser.next();
		}

		return lbCfg;
	}

	/**
	 * One menu entry, either top level or second level; mListMenu holds SecMenu children and stays
	 * null until the first one is added.
	 */
	public static class tdxBreedLabelMenu {
		public ArrayList<tdxBreedLabelMenu> mListMenu;
		public String mstrMenuName = "";
		public String mstrAction = "";
		public String mstrOemAction = "";
		public int mShowType = 0; // 0和3横竖排都显示，SHOW_VTYPE竖排，SHOW_HTYPE横排
		public int mTypeId = 0;
		public int mZJLX = 0;
		public int mReqNum = 20;

		public String mstrWebPage = ""; // 网页模式

		protected String mParams[];

		public tdxBreedLabelMenu(String strName) {
			if (strName != null)
				mstrMenuName = strName;
		}

		/**
		 * Selects children whose show type equals iPos, 0 or 3. E.g. iPos 1 returns types 1, 0 and
		 * 3 and leaves out type 2.
		 */
		public ArrayList<String> GetItemMenuNameList(int iPos) {
			ArrayList<String> strList = new ArrayList<String>();

			if (mListMenu == null)
				return strList;

			int iSize = mListMenu.size();
			for (int k = 0; k < iSize; k++) {
				if (mListMenu.get(k).mShowType == iPos || mListMenu.get(k).mShowType == 0
						|| mListMenu.get(k).mShowType == (SHOW_HTYPE + SHOW_VTYPE))
					strList.add(mListMenu.get(k).mstrMenuName);
			}
			return strList;
		}

		// 设置参数
		public void SetParams(String strParams) {
			// An empty or null string leaves any earlier parameters in place.
			if (!TextUtils.isEmpty(strParams)) {
				mParams = strParams.split(";");
			}
		}

		// 获取配置的参数
		public String getRunParamValue(String key) {
			if (mParams != null && mParams.length != 0) {
				if (TextUtils.isEmpty(key)) {
					return "";
				}
				for (int i = 0; i < mParams.length; i++) {
					// Uses a substring test, so key "L2" also matches "SupportL2:1". The value is
					// the text between the first and second colon, e.g. "a:b:c" gives "b".
					if (mParams[i].contains(key)) {
						String[] ss = mParams[i].split(":");
						if (ss.length >= 2) {
							return ss[1];
						}
					}
				}
				return "";
			} else {
				return "";
			}
		}

	}

	/**
	 * Parsed result for one file: node groups from the pull parser plus the optional V2 item
	 * trees.
	 */
	public class tdxBreedLabelCfg {
		public boolean mbF10Mode = false;
		public ArrayList<tdxBreedLabelNodes> mListNode = new ArrayList<tdxBreedLabelNodes>();

		public boolean mbGgV2Mode = false;
		public tdxItemInfo mGgV2RootItem = null;
		/**
		 * Keyed by each item's ID as read from the file, before the prefix is added during
		 * registration.
		 */
		private HashMap<String, tdxItemInfo> mV2OtherItemMap = new HashMap<String, tdxItemInfo>();

		public tdxBreedLabelCfg() {

		}

		public tdxBreedLabelNodes GetLbNodes(String strNodesName) {

			int iCount = mListNode.size();

			for (int i = 0; i < iCount; i++) {
				tdxBreedLabelNodes lbNodes = mListNode.get(i);

				// Exact name match; the first group with that name wins.
				if (lbNodes.mstrNodeName.equals(strNodesName))
					return lbNodes;
			}

			return null;
		}

		public tdxBreedLabelMenu GetLbMenu(String strNodesName, String strMenuName) {
			tdxBreedLabelNodes lbNodes = GetLbNodes(strNodesName);

			if (lbNodes != null)
				return lbNodes.GetLbMenu(strMenuName);

			return null;
		}

		public tdxBreedLabelMenu GetLbMenuByAction(String strNodesName, String strAction) {
			tdxBreedLabelNodes lbNodes = GetLbNodes(strNodesName);

			if (lbNodes != null)
				return lbNodes.GetLbMenuByAction(strAction);

			return null;
		}
		
		// 通过ID查找V2模式中的tdxItemInfo
		public tdxItemInfo FindTdxItemByID(String strID) {
			if (TextUtils.isEmpty(strID) || null == mV2OtherItemMap) {
				return null;
			}

			// IDs without the prefix are looked up directly as keys.
			if (!strID.startsWith(KEY_PREFIX)) {
				return mV2OtherItemMap.get(strID);
			}

			// 带前缀的ID，取冒号后的部分比较
			String tempID = "";
			String splitStr[] = strID.split(":");
			// A prefixed ID such as "__HqggItem3:FXTBAR1" yields "FXTBAR1". An ID that splits into
			// more than two parts leaves tempID empty, so only an empty key could match.
			if (splitStr != null && splitStr.length == 2) {
				tempID = splitStr[1];
			}

			Iterator<Map.Entry<String, tdxItemInfo>> iterator = mV2OtherItemMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, tdxItemInfo> entry = iterator.next();
				String key = entry.getKey();
				tdxItemInfo val = entry.getValue();
				if (TextUtils.equals(tempID, key)) {
					return val;
				}
			}

			return null;
		}		
	}

	/**
	 * One node group from the file, holding its top-level menus in file order.
	 */
	public class tdxBreedLabelNodes {
		public String mstrNodeName = "";

		public ArrayList<tdxBreedLabelMenu> mListMenu = new ArrayList<tdxBreedLabelMenu>();

		public tdxBreedLabelNodes(String strNodesName) {
			mstrNodeName = strNodesName;
		}

		/**
		 * Same show-type filter as GetItemMenuNameList, but returns actions.
		 */
		public ArrayList<String> GetItemMenuActionList(int iPos) {
			ArrayList<String> strList = new ArrayList<String>();

			int iSize = mListMenu.size();
			for (int k = 0; k < iSize; k++) {
				if (mListMenu.get(k).mShowType == iPos || mListMenu.get(k).mShowType == 0
						|| mListMenu.get(k).mShowType == (SHOW_HTYPE + SHOW_VTYPE))
					strList.add(mListMenu.get(k).mstrAction);
			}
			return strList;
		}

		public ArrayList<String> GetItemMenuNameList(int iPos) {
			ArrayList<String> strList = new ArrayList<String>();

			int iSize = mListMenu.size();
			for (int k = 0; k < iSize; k++) {
				if (mListMenu.get(k).mShowType == iPos || mListMenu.get(k).mShowType == 0
						|| mListMenu.get(k).mShowType == (SHOW_HTYPE + SHOW_VTYPE))
					strList.add(mListMenu.get(k).mstrMenuName);
			}
			return strList;
		}

		// 只返回显示类型与指定值相同的菜单
		public ArrayList<String> GetItemMenuNameListByMenuShowType(int iPos) {
			ArrayList<String> strList = new ArrayList<String>();

			int iSize = mListMenu.size();
			for (int k = 0; k < iSize; k++) {
				if (mListMenu.get(k).mShowType == iPos)
					strList.add(mListMenu.get(k).mstrMenuName);
			}
			return strList;
		}

		/**
		 * Checks each top-level menu before its second-level children, so the first match in that
		 * order wins.
		 */
		public tdxBreedLabelMenu GetLbMenu(String strMenuName) {
			tdxBreedLabelMenu lbMenu, lbMenu1;

			int iCount = mListMenu.size();

			for (int i = 0; i < iCount; i++) {
				lbMenu = mListMenu.get(i);

				if (lbMenu.mstrMenuName.equals(strMenuName))
					return lbMenu;

				if (lbMenu.mListMenu != null) // 二级
				{
					for (int j = 0; j < lbMenu.mListMenu.size(); j++) {
						lbMenu1 = lbMenu.mListMenu.get(j);

						if (lbMenu1.mstrMenuName.equals(strMenuName))
							return lbMenu1;
					}
				}
			}

			return null;
		}

		/**
		 * Same two-level search order as GetLbMenu, matching on action.
		 */
		public tdxBreedLabelMenu GetLbMenuByAction(String strAction) {
			tdxBreedLabelMenu lbMenu, lbMenu1;

			int iCount = mListMenu.size();

			for (int i = 0; i < iCount; i++) {
				lbMenu = mListMenu.get(i);

				if (lbMenu.mstrAction.equals(strAction))
					return lbMenu;

				if (lbMenu.mListMenu != null) // 二级
				{
					for (int j = 0; j < lbMenu.mListMenu.size(); j++) {
						lbMenu1 = lbMenu.mListMenu.get(j);

						if (lbMenu1.mstrAction.equals(strAction))
							return lbMenu1;
					}
				}
			}

			return null;
		}

		/**
		 * Returns null when no menu at either level has the name.
		 */
		public String GetLbMenuActionByName(String strMenuName) {
			tdxBreedLabelMenu lbMenu, lbMenu1;

			int iCount = mListMenu.size();

			for (int i = 0; i < iCount; i++) {
				lbMenu = mListMenu.get(i);

				if (lbMenu.mstrMenuName.equals(strMenuName))
					return lbMenu.mstrAction;

				if (lbMenu.mListMenu != null) // 二级
				{
					for (int j = 0; j < lbMenu.mListMenu.size(); j++) {
						lbMenu1 = lbMenu.mListMenu.get(j);

						if (lbMenu1.mstrMenuName.equals(strMenuName))
							return lbMenu1.mstrAction;
					}
				}
			}

			return null;
		}
	}

	/*********************************************************************************
	 * GGV2, 相关函数 ID生成规则：[PREFIX]+自增序号(从1开始)+":"
	 **********************************************************************************/
	// GGV2, Item初次加入frameCfgV3的前缀
	private static final String KEY_PREFIX = "__HqggItem";
	/**
	 * Both counters only grow for the life of the singleton; ClearCache does not reset them, so
	 * each reload registers items under new prefixes.
	 */
	private int mRootItemID = 1, mDefaultGroupID = 1;

	// 生成带自增序号的ID前缀，GGV2
	public String genV2RootItemIDPrefix() {
		// E.g. the first call returns "__HqggItem1:" and the next "__HqggItem2:".
		return String.format("%s%d:", KEY_PREFIX, mRootItemID++);
	}

	/**
	 * 从配置文件流中加载V2Mode节点下的项
	 */
	protected void LoadGGV2ModeItems(InputStream isV2, tdxBreedLabelCfg lbCfg) {
		if (null == lbCfg) {
			return;
		}

		// Reset first so the flag ends true only when a V2Mode block produced a GGVIEW root.
		lbCfg.mbGgV2Mode = false;
		if (null == isV2) {
			return;
		}

		// dom4j解析此文件
		SAXReader reader = new SAXReader();
		try {
			// Forbids DOCTYPE declarations; if the parser rejects the feature, the error is
			// printed and parsing continues.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document document = null;
		try {
			document = reader.read(isV2);
		} catch (DocumentException e) {
			e.printStackTrace();
			// An unreadable document leaves mbGgV2Mode false and the config without V2 items.
			return;
		}

		Element root = document.getRootElement();
		Iterator<?> it = root.elementIterator();
		while (it.hasNext()) {
			Element element = (Element) it.next();
			// Each V2Mode child of the root is processed, so several such blocks all add their
			// items.
			if (TextUtils.equals(element.getName(), "V2Mode")) {
				if (LoadGgElment(element.elementIterator(), lbCfg) > 0) {
					lbCfg.mbGgV2Mode = true;
				}
			}
		}
	}

	// 处理节点
	protected int LoadGgElment(Iterator<?> iterator, tdxBreedLabelCfg lbCfg) {
		if (null == iterator || null == lbCfg) {
			return 0;
		}
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			// Anything that is not an element is skipped.
			if (element.getNodeType() != Element.ELEMENT_NODE)
				continue;
			tdxItemInfo itemInfo = new tdxItemInfo();
			itemInfo.LoadItemInfoByElment(null, element, null, itemInfo);
			// An item with ID "GGVIEW" becomes the root. If several exist, the last one wins,
			// though the earlier ones stay registered in tdxFrameCfgV3.
			if (TextUtils.equals(itemInfo.mstrID, "GGVIEW")) {
				lbCfg.mGgV2RootItem = itemInfo;

				AddItemInfoToFrameCfgV3(lbCfg.mGgV2RootItem);

				// Default group IDs are added only to the GGVIEW tree, after its IDs have been
				// prefixed.
				AddDefualtGroupId(lbCfg.mGgV2RootItem);
			} else {
				// Stored before registration prefixes mstrID, so the map key stays the original ID
				// that FindTdxItemByID and the "FXTBAR1" lookup expect.
				lbCfg.mV2OtherItemMap.put(itemInfo.mstrID, itemInfo);

				AddItemInfoToFrameCfgV3(itemInfo);
			}
		}

		if (null != lbCfg.mGgV2RootItem) {
			// Returns 1 only when a GGVIEW root exists, whether from this call or an earlier one
			// on the same config.
			return 1;
		} else {
			return 0;
		}
	}

	protected void AddItemInfoToFrameCfgV3(tdxItemInfo itemInfo) {
		if (null == itemInfo) {
			return;
		}

		// Each node gets its own number in pre-order. E.g. with the counter at 1, a root with two
		// children gets "__HqggItem1:" and its children 2 and 3.
		itemInfo.mstrID = genV2RootItemIDPrefix() + itemInfo.mstrID;

		tdxFrameCfgV3.getInstance().AddTdxItemInfo(itemInfo);

		if (null == itemInfo.mChildList || itemInfo.mChildList.size() == 0) {
			return;
		}

		for (int i = 0; i < itemInfo.mChildList.size(); i++) {
			AddItemInfoToFrameCfgV3(itemInfo.mChildList.get(i));
		}
	}

	// 为没有tdxGroupId且未设置NoCache的节点自动添加groupid
	protected void AddDefualtGroupId(tdxItemInfo itemInfo) {
		if (null == itemInfo) {
			return;
		}

		// Only URL, local URL, native-function and GG-URL items receive a default group.
		if (itemInfo.IsNetUrl() || itemInfo.IsLocalUrl() || itemInfo.IsNativeFunc()|| itemInfo.IsGGUrl()) {
			String strGroupId = itemInfo.getRunParamValue("tdxGroupId");
			if (TextUtils.isEmpty(strGroupId) && !TextUtils.equals(itemInfo.getRunParamValue("NoCache"),"1")) {
				if (TextUtils.isEmpty(itemInfo.mstrRunParam)) {
					// E.g. an empty run parameter becomes ";tdxGroupId:__innergroup1__", which
					// splits into an empty entry followed by the group entry.
					itemInfo.mstrRunParam = String.format(";tdxGroupId:__innergroup%d__", mDefaultGroupID++);
				} else {
					itemInfo.mstrRunParam = itemInfo.mstrRunParam + String.format(";tdxGroupId:__innergroup%d__", mDefaultGroupID++);
				}
				itemInfo.mRunParams = itemInfo.mstrRunParam.split(";");
			}
		}

		if (null == itemInfo.mChildList || itemInfo.mChildList.size() == 0) {
			return;
		}

		// Recurses through the whole tree, so nested items each get their own incrementing group
		// number.
		for (int i = 0; i < itemInfo.mChildList.size(); i++) {
			AddDefualtGroupId(itemInfo.mChildList.get(i));
		}
	}

}
