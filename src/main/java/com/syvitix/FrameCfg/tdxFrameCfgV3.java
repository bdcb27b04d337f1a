/*
 * Loads the UI layout configuration from XML files under the user data path into item lists, an
 * ID-keyed item map and skin data, and keeps a cache of built views keyed by item ID. LoadUIConfig
 * reads a comma-separated list of file names and parses each file, using worker threads that hold
 * one lock when there are several. It fills the frame, tool and skin data and then picks the
 * starting skin. Frame entries whose RunParam carries an Include value can be replaced by an item
 * read from a separate HQ or Trade file. First-menu and last-menu choices and the replace-ID flag
 * are kept in the shared-reference store, and getInstance creates the process-wide instance on
 * first use.
 */
package com.syvitix.FrameCfg;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class tdxFrameCfgV3 {

	/**
	 * Sentinel value for the set first-menu ID. While mstrSetFirstItem equals it, GetFirstItemID
	 * starts from the last recorded menu ID, and RecordLastMenuId also writes that ID under
	 * KEY_LASTMENUID.
	 */
	public static final String KEY_USELASTMENIID   = "@#!USELASTMENUID";
	/**
	 * Preference key that SetFirstItemID writes and the constructor reads back. A stored value
	 * takes priority over the CUSTOMFIRSTMENUID config entry.
	 */
	public static final String KEY_SETMENUID       = "SetMenuId";
	private static final String KEY_LASTMENUID     = "LastMenuId";
	/**
	 * Written on every RecordLastMenuId call, whatever the first-menu mode. KEY_LASTMENUID is
	 * written only in last-menu mode.
	 */
	private static final String KEY_RECORDMENUID   = "RecordMenuId";
	public static final String KEY_USEREPLACEID    = "tdxUseReplaceID";//是否使用replaceid，取值0或1

	/**
	 * Ordered entries built from the Frame element. Every entry here has its frame-item flag set,
	 * which is what lets IsCanCacheView accept its ID.
	 */
	protected ArrayList<tdxItemInfo> mFrameCfgList = null;
	/**
	 * Shared lookup from item ID to item info. It is passed to every LoadItemInfoByElment call and
	 * is used by all the Find methods, so an item loaded later under the same ID replaces the
	 * earlier one.
	 */
	protected HashMap<String,tdxItemInfo> mMapTdxItemInfo = null;
	protected ArrayList<tdxItemInfo> mSideCfgList = null;
	protected ArrayList<tdxItemInfo> mToolCfgList = null;

	/**
	 * FirstItem attribute of the last Frame element parsed. GetFirstItemID falls back to it when
	 * the chosen ID is not a frame entry.
	 */
	protected String mstrFirstItem = "";
	/**
	 * Chosen first-menu ID, taken from the stored preference or the config default. It may also
	 * hold the KEY_USELASTMENIID sentinel.
	 */
	protected String mstrSetFirstItem = "";
	protected tdxItemInfo mHQItemInfo = null;
	protected tdxItemInfo mTradeItemInfo = null;
	protected tdxSkinMan mSkinMan = null;
	/**
	 * Maps an item ID to its built view. Every cache method returns early without touching this
	 * map when mbUseCacheFlag is false.
	 */
	protected HashMap<String,UIViewBase> mCacheViewMap = null;
	/**
	 * Set in the constructor from CACHEFRAMEVIEW, whose default is 1, so caching is on unless the
	 * config gives 0 or less.
	 */
	protected boolean mbUseCacheFlag = false;
	protected boolean mLoadUIConfigFlag = false;
	/**
	 * Set by LoadUIConfigHQ; the value 2 selects UIConfigHQ2.xml, and any other value selects
	 * UIConfigHQ.xml.
	 */
	private int mCurHQDGMode = 0; //多股模式
	/**
	 * initSkin attribute of the Skin element, matched against the loaded skins in setSkinInfo.
	 */
	private String mszInitSkin;
	protected tdxSharedReferences mTheReference = null;
	private static tdxFrameCfgV3 singleInstance;
	private Context mContext;
	//控件多线程加载
	private CountDownLatch mCountDownLatch;
	/**
	 * Each TdxRunnable holds this lock while it loads its file, so two worker threads never write
	 * into the shared lists and map at the same time.
	 */
	private final Object mLoadLock = new Object();

	/**
	 * Creates the empty containers, reads the cache switch and the first-menu preference, and then
	 * registers the fixed table of names and numeric codes with tdxFrameCfg.
	 */
	public tdxFrameCfgV3(Context context){
		mContext = context;
		mFrameCfgList = new ArrayList<tdxItemInfo>();
		mSideCfgList = new ArrayList<tdxItemInfo>();
		mToolCfgList = new ArrayList<tdxItemInfo>();
		mMapTdxItemInfo=new HashMap<String,tdxItemInfo>();
		mSkinMan = new tdxSkinMan();

		//创建缓存的view map
		mCacheViewMap = new HashMap<String,UIViewBase>();

		//是否使用缓存model
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("CACHEFRAMEVIEW",1) > 0)
			mbUseCacheFlag = true;

		mTheReference = new tdxSharedReferences(mContext);
		// The stored preference wins, and the config value CUSTOMFIRSTMENUID is used only when
		// nothing non-empty is stored.
		mstrSetFirstItem =  mTheReference.getStringValue(KEY_SETMENUID);
		if(mstrSetFirstItem.isEmpty())
			mstrSetFirstItem = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CUSTOMFIRSTMENUID","");

		// Each call links one name to one numeric code in tdxFrameCfg. Several names share a code,
		// for example ZXG and ZXGV2, so either name resolves to the same code.
		tdxFrameCfg.RegisterMainBarNativeFunc("HQ",790757376);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZX",839057408);
		tdxFrameCfg.RegisterMainBarNativeFunc("FIND",792068096);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXG",790429696);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXGV2",790429696);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXGV4",790429697);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXGV5",790429698);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZJLLV2",547356672);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXGDGTLFSTV3",771817472);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXGDGTLFXTV3",771883008);
		tdxFrameCfg.RegisterMainBarNativeFunc("FGN_HQPZ",791674880);
		tdxFrameCfg.RegisterMainBarNativeFunc("FGN_HQPZ3",1953497088);
		tdxFrameCfg.RegisterMainBarNativeFunc("CUSTOM_EDIT",1969225728);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQZXGEDIT",790495232);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQSC",788987904);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQPM",537395200);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQGG",738197504);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQGGBKYD",795213824);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQGG2",793116672);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQXSKX",792920064);
		tdxFrameCfg.RegisterMainBarNativeFunc("QDLevel2",792133632);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQXGRL",790560768);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQZLJK",792788992);
		tdxFrameCfg.RegisterMainBarNativeFunc("HQZLJKV2",794624000);
		tdxFrameCfg.RegisterMainBarNativeFunc("FXTZQ",792854528);
		tdxFrameCfg.RegisterMainBarNativeFunc("FXTQK",792985600);
		tdxFrameCfg.RegisterMainBarNativeFunc("FXTCK",794296320);
		tdxFrameCfg.RegisterMainBarNativeFunc("FTSZ",794492928);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZBXTSZ",793182208);
		tdxFrameCfg.RegisterMainBarNativeFunc("DJTX",1661992960);
		tdxFrameCfg.RegisterMainBarNativeFunc("WLZT",810549248);
		tdxFrameCfg.RegisterMainBarNativeFunc("BBXX",812646400);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZZSZ",1670578176);
		tdxFrameCfg.RegisterMainBarNativeFunc("XZZSZ",1670578176);
		tdxFrameCfg.RegisterMainBarNativeFunc("PFSZ",822083584);
		tdxFrameCfg.RegisterMainBarNativeFunc("YYSZ",824180736);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZDYS",823132160);
		tdxFrameCfg.RegisterMainBarNativeFunc("FXMS",827326464);
		tdxFrameCfg.RegisterMainBarNativeFunc("YHFK",825229312);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZDYHQSC",789774336);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZDYHQSCZONE",791543808);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZDYTabEdit",791674880);//动态功能菜单
		tdxFrameCfg.RegisterMainBarNativeFunc("FixTabEdit",792199168);//固定功能菜单

		tdxFrameCfg.RegisterMainBarNativeFunc("HqZones",789774336);
		tdxFrameCfg.RegisterMainBarNativeFunc("OLDZX",839057408);
		tdxFrameCfg.RegisterMainBarNativeFunc("BKZS",538968064);
		tdxFrameCfg.RegisterMainBarNativeFunc("BKZSSUB",543162368);
		tdxFrameCfg.RegisterMainBarNativeFunc("LZBKXX",790626304);
		tdxFrameCfg.RegisterMainBarNativeFunc("SCWEBMENU",788529152);
		tdxFrameCfg.RegisterMainBarNativeFunc("SEARCHGG",789905408);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGQQ",791150592);
		tdxFrameCfg.RegisterMainBarNativeFunc("FULLTICK",620756992);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHORIZONTAL",789053440);
		tdxFrameCfg.RegisterMainBarNativeFunc("TextSize",829423616);//设置大字版

		tdxFrameCfg.RegisterMainBarNativeFunc("AHBlock",792723456);
		tdxFrameCfg.RegisterMainBarNativeFunc("TXBJ",791150592);

		tdxFrameCfg.RegisterMainBarNativeFunc("buy",1378222080);

		tdxFrameCfg.RegisterMainBarNativeFunc("sell",1378287616);

		tdxFrameCfg.RegisterMainBarNativeFunc("JyFst",1376911360);

		tdxFrameCfg.RegisterMainBarNativeFunc("JyCh",1370488832);

		tdxFrameCfg.RegisterMainBarNativeFunc("gznhg",1378156544);

		tdxFrameCfg.RegisterMainBarNativeFunc("ggbuy",1377107968);
		tdxFrameCfg.RegisterMainBarNativeFunc("ggsell",1377173504);
		tdxFrameCfg.RegisterMainBarNativeFunc("asgtbuy",1377107968);
		tdxFrameCfg.RegisterMainBarNativeFunc("asgtsell",1377173504);

		tdxFrameCfg.RegisterMainBarNativeFunc("bgbuy",1377239040);
		tdxFrameCfg.RegisterMainBarNativeFunc("bgsell",1377304576);
		tdxFrameCfg.RegisterMainBarNativeFunc("hgtbuy",1377239040);
		tdxFrameCfg.RegisterMainBarNativeFunc("hgtsell",1377304576);
		tdxFrameCfg.RegisterMainBarNativeFunc("mgbuy",1377370112);
		tdxFrameCfg.RegisterMainBarNativeFunc("mgsell",1377828864);
		tdxFrameCfg.RegisterMainBarNativeFunc("sgtbuy",1377239040);
		tdxFrameCfg.RegisterMainBarNativeFunc("sgtsell",1377304576);

		tdxFrameCfg.RegisterMainBarNativeFunc("JyFst",1376911360);

		tdxFrameCfg.RegisterMainBarNativeFunc("GRZL",1666187264);//个人中心
		tdxFrameCfg.RegisterMainBarNativeFunc("XTSZ",790691840);//系统设置
		tdxFrameCfg.RegisterMainBarNativeFunc("XXZX",1657798656);//消息中心

		tdxFrameCfg.RegisterMainBarNativeFunc("DYHTX",1661534208);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZHGL",1663041536);
		tdxFrameCfg.RegisterMainBarNativeFunc("WDSC",1669332992);//我的收藏
		tdxFrameCfg.RegisterMainBarNativeFunc("XGMM",1661337600);//修改密码
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXKF",1880752128);//在线客服
		tdxFrameCfg.RegisterMainBarNativeFunc("WDZX",1880817664);//我的咨询
		tdxFrameCfg.RegisterMainBarNativeFunc("WDTG",1879113728);//我的投顾
		tdxFrameCfg.RegisterMainBarNativeFunc("NOTICE",1896153088);

		tdxFrameCfg.RegisterMainBarNativeFunc("WDTGCHAT",1880883200);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZNKF",1880752128);
		tdxFrameCfg.RegisterMainBarNativeFunc("RGKF",1880817664);
		tdxFrameCfg.RegisterMainBarNativeFunc("GRZL2",1666187264);
		tdxFrameCfg.RegisterMainBarNativeFunc("SSGG",268566528);//实时公告
		tdxFrameCfg.RegisterMainBarNativeFunc("LEVEL2",1661140992);
		tdxFrameCfg.RegisterMainBarNativeFunc("VERSIONINFO",268697600);//版本更新
		tdxFrameCfg.RegisterMainBarNativeFunc("GJXX",829489152);

		tdxFrameCfg.RegisterMainBarNativeFunc("CHATROOM",1879244800);//聊天室
		tdxFrameCfg.RegisterMainBarNativeFunc("LOACLFILELISTS",1879769088);//LOACLFILELISTS文件列表

		tdxFrameCfg.RegisterMainBarNativeFunc("DYNEWS",1896218624);
		tdxFrameCfg.RegisterMainBarNativeFunc("DYREMIND",1896284160);
		tdxFrameCfg.RegisterMainBarNativeFunc("DYMAKEDEAL",1896349696);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZXINGWARNING",1896415232);

		tdxFrameCfg.RegisterMainBarNativeFunc("XZQS",1897005056);//切换券商

		tdxFrameCfg.RegisterMainBarNativeFunc("GGPZXX",1913389056);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGPZXX_V4",1913389056);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGPZXX_ZSZQ",1913389056);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGPZXX_RAW",1963982848);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGZB_TEMPLATE",1974468608);


		tdxFrameCfg.RegisterMainBarNativeFunc("GGZBTOOL",1941962752);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHYGRIDVIEW",1968177152);

		tdxFrameCfg.RegisterMainBarNativeFunc("GGROLLBAR",1940914176);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGAHBAR",1913454592);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGQQBAR",1913651200);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHKQZBAR",1930428416);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGADRBAR",1972371456);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGQHGLBAR",1973420032);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGGZBAR",1933574144);

		tdxFrameCfg.RegisterMainBarNativeFunc("HQNOTICEVIEW",1967128576);

		tdxFrameCfg.RegisterMainBarNativeFunc("GGETFBAR",369098752);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGMGBAR",369164288);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGMOREINFOBAR",369229824);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHKJYTIPBAR",1939865600);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGDSTX",1919942656);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHQDES",1920991232);


		//Flutter行情
		tdxFrameCfg.RegisterMainBarNativeFunc("FLUTTER_HQGG",1975517184);
		tdxFrameCfg.RegisterMainBarNativeFunc("FLUTTER_HQGG_L2",1975517184);


		tdxFrameCfg.RegisterMainBarNativeFunc("GGFST",1912930304);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGFXT",1912995840);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGQQ_SYT",1965031424);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGDRFST",1913257984);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGDRFST_L2",1913257984);

		tdxFrameCfg.RegisterMainBarNativeFunc("GGFST_L2",1913126912);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGFXT_L2",1912995840);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGPHB",1913520128);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGBSQUEUE_L2",1914699776);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGBSQUEUE",1915748352);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGXXPK",1931476992);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGXXPK_L2",1932525568);

		tdxFrameCfg.RegisterMainBarNativeFunc("GGBSQUEUE_ZSZQ_L2",1935671296);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGBSQUEUE_ZSZQ",1915748352);

		tdxFrameCfg.RegisterMainBarNativeFunc("YDLDVIEW",1916796928);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGBKYD",1918894080);//板块异动
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHQTIP",1929379840);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGHQTIP_ZSZQ",1938817024);

		tdxFrameCfg.RegisterMainBarNativeFunc("GGPZXXMORE",1937768448);
		tdxFrameCfg.RegisterMainBarNativeFunc("GGSPACEVIEW",1917845504);//间隔View
		tdxFrameCfg.RegisterMainBarNativeFunc("GGFIXEDPRICEVIEW",1971322880);
	}

	/**
	 * 当前viewitem是否可以缓存
	 * @param strItemID
	 * @return
	 */
	public boolean IsCanCacheView(String strItemID){
		// Returns true only when caching is on and the ID maps to a known item whose frame-item
		// flag is set. An unknown ID, or one that is not a frame entry, is never cached.
		if(strItemID == null || strItemID.isEmpty() || !mbUseCacheFlag)
			return false;
		tdxItemInfo theItemInfo = mMapTdxItemInfo.get(strItemID);
		if(theItemInfo != null && theItemInfo.IsFrameItem())
			return true;
		return false;
	}

	/**
	 * 获取缓存的view
	 * @param strViewId
	 * @return
	 */
	public UIViewBase GetCacheView(String strViewId){
		if(!mbUseCacheFlag || strViewId == null || strViewId.isEmpty())
			return null;
		// Returns null when nothing is cached under this ID, as well as when caching is off.
		return mCacheViewMap.get(strViewId);
	}

	/**
	 * 设置缓存
	 * @param strViewId
	 * @param viewbase
	 */
	public void SetCacheView(String strViewId,UIViewBase viewbase){
		if(!mbUseCacheFlag)
			return;
		// For a given ID, storing the same instance again does nothing. Storing a different view
		// first calls ExitView on the old one, so at most one live view is cached per ID.
		if(IsCanCacheView(strViewId) && viewbase != null){
			UIViewBase theOldView = mCacheViewMap.get(strViewId);
			if(theOldView != null && theOldView.equals(viewbase))
				return;
			if(theOldView != null){
				theOldView.ExitView();
			}
			mCacheViewMap.put(strViewId, viewbase);
		}
	}

	/**
	 * 当前界面是否在缓存中
	 * @param viewbase
	 * @return
	 */
	public boolean IsCacheView(UIViewBase viewbase){
		// containsValue scans every cached entry, so the cost grows with the cache size.
		if(viewbase != null && mbUseCacheFlag && mCacheViewMap.containsValue(viewbase))
			return true;
		return false;
	}

	/**
	 * 清理缓存
	 */
	public void ReleaseCacheView(){
		if(!mbUseCacheFlag)
			return;
		// Calls ExitView on every cached view and then empties the map, so no cached view outlives
		// this call.
		Iterator<Map.Entry<String, UIViewBase>> iterator = mCacheViewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, UIViewBase> item = iterator.next();
			Object value = item.getValue();
			if(value instanceof UIViewBase){
				UIViewBase theChildView = (UIViewBase)value;
				theChildView.ExitView();
			}
		}
		mCacheViewMap.clear();
	}

	/**
	 * Views still on the navigation stack are not exited because they are still in use, but every
	 * entry is removed from the map. With a null stack, no view is exited.
	 */
	public void ReleaseCacheView(Stack<UIViewBase> viewStack){
		if(!mbUseCacheFlag)
			return;
		Iterator<Map.Entry<String, UIViewBase>> iterator = mCacheViewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, UIViewBase> item = iterator.next();
			Object value = item.getValue();
			if(value instanceof UIViewBase){
				UIViewBase theChildView = (UIViewBase)value;
				if(viewStack != null && !viewStack.contains(theChildView))
					theChildView.ExitView();
			}
		}
		mCacheViewMap.clear();
	}

	/**
	 * 父类调用子类onlayout
	 * @param viewStack 导航界面不去调用onlayout
	 */
	public void onTdxLayout(boolean beChanged, int left, int top, int right, int bottom,Stack<UIViewBase> viewStack){
		// Forwards the parent's layout bounds to every cached view that is not on the navigation
		// stack. With a null stack, no view is laid out.
		if(!mbUseCacheFlag)
			return;
		Iterator<Map.Entry<String, UIViewBase>> iterator = mCacheViewMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, UIViewBase> item = iterator.next();
			Object value = item.getValue();
			if(value instanceof UIViewBase){
				UIViewBase theChildView = (UIViewBase)value;
				if(viewStack != null && !viewStack.contains(theChildView))
					theChildView.onTdxLayout(beChanged, left, top, right, bottom);
			}
		}
	}

	public tdxSkinMan GetTdxSkinMan(){
		return mSkinMan;
	}
	
	/**
	 * Ignores a null item or one with an empty ID, and replaces any item already stored under the
	 * same ID.
	 */
	public void AddTdxItemInfo(tdxItemInfo tdxIteminfo){
		if(tdxIteminfo != null && !TextUtils.isEmpty(tdxIteminfo.mstrID))
		{
			mMapTdxItemInfo.put(tdxIteminfo.mstrID, tdxIteminfo);
		}
	}
	
	public tdxItemInfo FindTdxItemInfoByKey(String ItemID){
		if(ItemID == null)
			return null;
		return mMapTdxItemInfo.get(ItemID);
	}
	
	/**
	 * The HQ, trade and tool lookups all read the one shared map, so IDs have to be unique across
	 * all item kinds.
	 */
	public tdxItemInfo FindHQItemInfoByID(String ItemID){
		return  FindTdxItemInfoByKey(ItemID);
	}
	
	public tdxItemInfo FindTradeItemInfoByID(String ItemID){
		return  FindTdxItemInfoByKey(ItemID);
	}
	
	public tdxItemInfo FindToolItemInfoByID(String ItemID){
		return  FindTdxItemInfoByKey(ItemID);
	}
	
	public int GetFrameBtnNum(){
		return mFrameCfgList.size();
	}
	
	/**
	 * Returns null only when the list is empty; otherwise Idx must lie in 0 to GetFrameBtnNum() -
	 * 1.
	 */
	public tdxItemInfo GetItemInfo(int Idx){
		if(mFrameCfgList!=null && mFrameCfgList.size()>0){
			return mFrameCfgList.get(Idx);
		}
		return null;
	}
	
	/**
	 * Starts from the chosen ID and swaps in the last recorded menu ID when the chosen ID is the
	 * sentinel. The result is kept only if it maps to an item that is in the frame list. Example:
	 * in last-menu mode with "ZX" recorded but no ZX frame entry, this returns mstrFirstItem.
	 */
	public String GetFirstItemID(){
		String mstrFirstID = mstrSetFirstItem;
		if(mstrFirstID != null && !mstrFirstID.isEmpty()
				&& mstrFirstID.equals(KEY_USELASTMENIID))
			mstrFirstID = GetLastMenuId();
		tdxItemInfo theItemInfo = mMapTdxItemInfo.get(mstrFirstID);
		if(theItemInfo == null || !mFrameCfgList.contains(theItemInfo))
			return mstrFirstItem;
		return mstrFirstID;
	}
	
	/**
	 * When even the fallback ID is unknown, this uses the first frame entry, and it returns null
	 * if the frame list is empty.
	 */
	public tdxItemInfo GetFisrtItem(){
		String strItemID = GetFirstItemID();
		tdxItemInfo theItem = mMapTdxItemInfo.get(strItemID);
		if(theItem == null)
			theItem = GetItemInfo(0);
		return theItem;
	}

	/**
	 * Linear search of the side list for the fixed ID; returns null when no entry matches.
	 * GetTradeCenter and GetTradeBottom do the same for their own IDs.
	 */
	public tdxItemInfo GetTradeHead(){
		int nCfgNum = mSideCfgList.size();
	    for(int nIdx = 0;nIdx < nCfgNum;nIdx++){
	    	tdxItemInfo theItemInfo = mSideCfgList.get(nIdx);
			if(theItemInfo.mstrID.equals("GrzxHead"))
				return theItemInfo;
		}
	    return null;
	}
	
	public tdxItemInfo GetTradeCenter(){
		int nCfgNum = mSideCfgList.size();
	    for(int nIdx = 0;nIdx < nCfgNum;nIdx++){
	    	tdxItemInfo theItemInfo = mSideCfgList.get(nIdx);
			if(theItemInfo.mstrID.equals("GrzxCenter"))
				return theItemInfo;
		}
	    return null;
	}
	
	public tdxItemInfo GetTradeBottom(){
		int nCfgNum = mSideCfgList.size();
	    for(int nIdx = 0;nIdx < nCfgNum;nIdx++){
	    	tdxItemInfo theItemInfo = mSideCfgList.get(nIdx);
	    	if(theItemInfo.mstrID.equals("GrzxBottom"))
				return theItemInfo;
		}
	    return null;
	}
	
	//加载UI配置，多个配置文件时多线程加载
	public void LoadUIConfig(){
		// Blank or missing config falls back to UIConfig.xml. Example: "A.xml,B.xml" splits into
		// two names and takes the threaded path.
		String strUIConfigName = tdxAppFuncs.getInstance().GetQsCfgStringFrame("UICONFIGLIST","UIConfig.xml");
		if(strUIConfigName == null || strUIConfigName.isEmpty())
			strUIConfigName = "UIConfig.xml";
		String[] strUIConfigNameArray = strUIConfigName.split(",");
		// split always returns at least one element, so the single-file branch can read index 0.
		// With several names, the pool has one thread per file, and the latch starts at the file
		// count.
		if (strUIConfigNameArray != null && strUIConfigNameArray.length > 1) {
			ExecutorService fixedThreadPool = Executors.newFixedThreadPool(strUIConfigNameArray.length);
			mCountDownLatch = new CountDownLatch(strUIConfigNameArray.length);
			for (int i = 0; i < strUIConfigNameArray.length; i++) {
				fixedThreadPool.execute(new TdxRunnable(strUIConfigNameArray[i]));
			}
			// shutdown lets the tasks already queued finish but accepts no new ones. The await
			// below blocks the caller until each runnable has counted down.
			fixedThreadPool.shutdown();
			try {
				mCountDownLatch.await();
				setSkinInfo();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			LoadUIConfig(strUIConfigNameArray[0]);
			setSkinInfo();
		}

	}

	/**
	 * Loads one config file while holding mLoadLock, then counts the shared latch down so that
	 * LoadUIConfig can continue.
	 */
	private class TdxRunnable implements Runnable {
		private String uiconfigName;

		public TdxRunnable(String uiconfigName) {
			this.uiconfigName = uiconfigName;
		}

		@Override
		public void run() {
			synchronized (mLoadLock) {
				LoadUIConfig(this.uiconfigName);
			}
			mCountDownLatch.countDown();
		}
	}

	//关闭外部实体解析
	private static void disableExternalEntities(SAXReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one config file. It applies the Qsid of each ITEM under QsTags, then walks the first
	 * UI element only: Nav/Frame, Nav/LeftSide, Skin, SecViewDef and Tool. A missing or malformed
	 * file is printed and leaves the state as far as it had got.
	 */
	public void LoadUIConfig(String strUIConfigName){

		InputStream fis=null;
		File file = null;
		
		SAXReader reader = new SAXReader();  
		disableExternalEntities(reader);
		Document doc = null;
		// The per-QS-ID folder under syscfg is tried first, and the shared syscfg folder is used
		// when that file does not exist.
		String strQSPath = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/qs"+ tdxAppFuncs.getInstance().GetCurQsID()+"/"+strUIConfigName;
		if(!tdxStaticFuns.fileIsExists(strQSPath)){
			strQSPath = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/"+strUIConfigName;
		}
		file = new File(strQSPath);
		try {
			fis = new FileInputStream(file);
			doc = reader.read(fis);  
			Element  xmlRoot = doc.getRootElement();
			Iterator<Element> root= xmlRoot.elementIterator();
			Element elementTmp = null;
			while (root != null && root.hasNext()) {
				elementTmp = root.next();
				if(elementTmp != null){
					// QsTags is handled only when it comes before the first UI element, because
					// the break after UI ends the walk over the root's children.
					if (TextUtils.equals(elementTmp.getName(), "QsTags")) {
						Iterator<Element> qsTagsElment = elementTmp.elementIterator();
						if (qsTagsElment != null) {
							while (qsTagsElment.hasNext()) {
								Element elementItemTmp = qsTagsElment.next();
								if (elementItemTmp != null && TextUtils.equals(elementItemTmp.getName(), "ITEM")) {
									//获取qsid
									String qsid = elementItemTmp.attributeValue("Qsid", "");
									// An empty Qsid attribute is skipped; a non-empty one is
									// converted with GetParseInt and passed on.
									if (!TextUtils.isEmpty(qsid)) {
										tdxAppFuncs.getInstance().setUIConfigQsid(tdxTransfersDataTypeUtil.GetParseInt(qsid));
									}
								}
							}
						}
					}

					//只处理第一个UI节点
					if (TextUtils.equals(elementTmp.getName(), "UI")) {
						Iterator<Element> elementb= elementTmp.elementIterator();
						while (elementb != null && elementb.hasNext()) {
							// elementTmp is reused here. This is harmless because the outer loop
							// always stops at the break once the UI element's children are done.
							elementTmp = elementb.next();
							if (TextUtils.equals(elementTmp.getName(), "Nav")) {
								Iterator<Element> Nav= elementTmp.elementIterator();
								while (Nav != null && Nav.hasNext()) {
									elementTmp= Nav.next();
									if (TextUtils.equals(elementTmp.getName(), "Frame")) {
										// LoadFrameElment clears the frame list first, so when
										// several files contain a Frame element, the last one
										// parsed decides the list and FirstItem.
										mstrFirstItem = elementTmp.attributeValue("FirstItem","");
										LoadFrameElment(elementTmp.elementIterator());
										continue;
									}else if (TextUtils.equals(elementTmp.getName(), "LeftSide")) {
										// The item built from LeftSide is not added to any list
										// here.
										tdxItemInfo theInitItem = new tdxItemInfo();
										theInitItem.LoadItemInfoByElment(null, elementTmp, mMapTdxItemInfo, theInitItem);
									}
									continue;
								} 

							} else if (TextUtils.equals(elementTmp.getName(), "Skin")) {
								mszInitSkin = elementTmp.attributeValue("initSkin", "");
								LoadSkinElment(elementTmp.elementIterator());
								continue;
							} else if (TextUtils.equals(elementTmp.getName(), "SecViewDef")) {
								LoadSecViewDefElment(elementTmp.elementIterator());
								continue;
							} else if (TextUtils.equals(elementTmp.getName(), "Tool")) {
								LoadToolElment(elementTmp.elementIterator());
								continue;
							}
						} 
						// Stops reading any root children that come after the first UI element.
						break;
					}
				}
			}
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}catch (DocumentException e) {  
			e.printStackTrace();  
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	//在io线程中加载SecViewDef或Tool节点
	private void loadOnThread(boolean toolsFlag, Element elementTmp) {
		Single.create(new SingleOnSubscribe<Boolean>() {
			@Override
			public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
				emitter.onSuccess(true);
			}
		}).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {

				Iterator<Element> toolElement = elementTmp.elementIterator();
				if (toolsFlag) {
					LoadSecViewDefElment(toolElement);
				} else {
					LoadToolElment(toolElement);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
			}
		});
	}

	/**
	 * Clears the frame list and adds one entry per child element. HQ with a non-zero numeric
	 * Include loads from the HQ file, using that number as the default mode. Trade with Include
	 * exactly "1" loads from the Trade file. Anything else, or a failed external load, is built
	 * from the child element itself.
	 */
	protected void LoadFrameElment(Iterator<Element> FrameElment){
		mFrameCfgList.removeAll(mFrameCfgList);
		if(FrameElment == null)
			return;

		Element elementTmp = null;
		while (FrameElment != null && FrameElment.hasNext()) {
			elementTmp = FrameElment.next();
			if (elementTmp.getNodeType() == Node.ELEMENT_NODE) {
				tdxItemInfo theItemInfo = null;
				String strID = elementTmp.attributeValue("ID","");
				if (strID.equals("HQ")){
					String strRunParam = elementTmp.attributeValue("RunParam","");
					if(strRunParam != null && strRunParam.contains("Include")){
						// Example: RunParam "Include:2;X:1" splits into "Include:2" and "X:1";
						// getRunParamValue returns "2", and nVersion becomes 2.
						String[] strParamList = strRunParam.split(";");
						String strValue =  getRunParamValue(strParamList, "Include");
						if(strValue != null && !strValue.isEmpty() && !strValue.equals("0")){
							try {
								// A non-numeric value throws here before theItemInfo is assigned,
								// so the catch leaves it null and the element itself is loaded
								// below.
								int nVersion = Integer.parseInt(strValue);
								theItemInfo = new tdxItemInfo();
								if(!LoadUIConfigHQ(theItemInfo, nVersion)){
									theItemInfo = null;
								}
							} catch (Exception e) {
							}
						}
					}
				} else if (strID.equals("Trade")){
					String strRunParam = elementTmp.attributeValue("RunParam","");
					if(strRunParam != null && strRunParam.contains("Include")){
						String[] strParamList = strRunParam.split(";");
						String strValue =  getRunParamValue(strParamList, "Include");
						if(strValue != null && strValue.equals("1")){
							theItemInfo = new tdxItemInfo();
							if(!LoadUIConfigTrade(theItemInfo)){
								theItemInfo = null;
							}
						}
					} 
				}
				//未从外部配置加载时按当前节点加载
				if (theItemInfo == null) {
					theItemInfo = new tdxItemInfo();
					theItemInfo.LoadItemInfoByElment(null, elementTmp, mMapTdxItemInfo, theItemInfo);
				}
				// Setting this flag makes the entry eligible for the view cache in IsCanCacheView.
				theItemInfo.SetFrameItemFlag(true);
				mFrameCfgList.add(theItemInfo);
			}
		} 
	}

	/**
	 * Checks that a DOM parser can be created (the builder is discarded) and works out the mode. A
	 * stored UICONFIGHQMODE preference overrides nDefaultVersion, and HQDGMODEFIXED = 1 forces
	 * mode 2. The method then loads the first top-level child whose ID is HQ and returns true, or
	 * returns false if there is no such child or the file fails.
	 */
	protected boolean LoadUIConfigHQ(tdxItemInfo theItemInfo,int nDefaultVersion){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//检查解析器是否可用
		try {
			dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			return false;
		}

		// The mode is stored before the file is read, so it changes even when loading then fails.
		mCurHQDGMode = new tdxSharedReferences(mContext)
				.getIntValue("UICONFIGHQMODE", nDefaultVersion);//从引用获取多股模式

		//强制使用多股模式2
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HQDGMODEFIXED",0) == 1){
			mCurHQDGMode = 2;
		}

		String strFileName = "UIConfigHQ.xml";
		if(mCurHQDGMode == 2)
			strFileName = "UIConfigHQ2.xml";

		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		InputStream fis = null;
		Document doc = null;
		String strQSPath = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/qs"+ tdxAppFuncs.getInstance().GetCurQsID()+"/"+strFileName;
		if(!tdxStaticFuns.fileIsExists(strQSPath))
			strQSPath = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/"+strFileName;

		File file = new File(strQSPath);
		try {
			fis = new FileInputStream(file);
			doc = reader.read(fis);  
			Element  xmlRoot = doc.getRootElement();
			if(xmlRoot != null){
				// A non-empty hqzone attribute on the root is passed on as the SetHqZoneInfo
				// action before any item is read.
				String strHQZone = xmlRoot.attributeValue("hqzone", "");
				if(strHQZone != null && !strHQZone.isEmpty()){
					tdxAppFuncs.getInstance().SetModuleActions("SetHqZoneInfo", strHQZone, null);
				}

				Iterator<Element> elementa= xmlRoot.elementIterator();
				while (elementa != null && elementa.hasNext()) { 
					Element elementa1 = (Element)elementa.next();
					if (elementa1.getNodeType() == Node.ELEMENT_NODE) {
						String strID = elementa1.attributeValue("ID","");
						if (strID.equals("HQ") ){
							theItemInfo.LoadItemInfoByElment(null, elementa1, mMapTdxItemInfo, theItemInfo);
							return true;
						} 
					}
				}
			}
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}catch (DocumentException e) {  
			e.printStackTrace();  
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Same file lookup and parser check as the HQ loader. It looks only among the children of the
	 * root's Trade element and takes the first one whose ID is Trade. It returns false when there
	 * is no such child, or when the file is missing or malformed.
	 */
	protected boolean LoadUIConfigTrade(tdxItemInfo theItemInfo){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//检查解析器是否可用
		try {
			dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			return false;
		}
		SAXReader reader = new SAXReader();  
		disableExternalEntities(reader);
		InputStream fis=null;  
		Document doc = null;  
		String strQSPath = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/qs"+ tdxAppFuncs.getInstance().GetCurQsID()+"/UIConfigTrade.xml";
		if(!tdxStaticFuns.fileIsExists(strQSPath))
			strQSPath = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/UIConfigTrade.xml";

		File file = new File(strQSPath);
		try {
			fis = new FileInputStream(file);  
			doc = reader.read(fis);  
			Element  xmlRoot = doc.getRootElement();
			Element  ff = xmlRoot.element("Trade");
			if(ff != null){
				Iterator<Element> elementa= ff.elementIterator();
				while (elementa != null && elementa.hasNext()) { 
					Element elementa1 = (Element)elementa.next();
					if (elementa1.getNodeType() == Node.ELEMENT_NODE) {
						String strID = elementa1.attributeValue("ID","");
						if (strID.equals("Trade") ){
							theItemInfo.LoadItemInfoByElment(null, elementa1, mMapTdxItemInfo, theItemInfo);
							return true;
						} 
					}
				}
			}
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}catch (DocumentException e) {  
			e.printStackTrace();  
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Returns the text after the first colon of the first entry that contains the key as a
	 * substring, and "" when there is no match. Example: ["A:1","Include:3:4"] gives "3". An entry
	 * "Include" with no colon is skipped and the search goes on.
	 */
	protected String getRunParamValue(String[] strRunParamList,String strKey){
		if(strRunParamList == null || strRunParamList.length == 0 || strKey == null || strKey.isEmpty())
			return "";
		for(int nIdx = 0;nIdx < strRunParamList.length;nIdx++){
			if(strRunParamList[nIdx].contains(strKey)){
				String[] strFieldList = strRunParamList[nIdx].split(":");
				if(strFieldList != null && strFieldList.length >= 2){
					return strFieldList[1];
				}
			}
		}
		return "";
	}
	
	
	/**
	 * Rebuilds the side list from the given children; a null iterator leaves it empty.
	 */
	protected void LoadSideElment(Iterator<Element> SideElment){
		mSideCfgList.removeAll(mSideCfgList);
		if(SideElment == null)
			return;
		Element elementTmp = null;
		while (SideElment != null && SideElment.hasNext()) { 
			elementTmp = SideElment.next();
			if (elementTmp.getNodeType() == Node.ELEMENT_NODE){
				tdxItemInfo theItemInfo = new tdxItemInfo();
				theItemInfo.LoadItemInfoByElment(null, elementTmp, mMapTdxItemInfo, theItemInfo);
				mSideCfgList.add(theItemInfo);
			} 
		} 
	}
	
	/**
	 * Rebuilds the tool list from the given children; a null iterator leaves it empty.
	 */
	protected void LoadToolElment(Iterator<Element> ToolElment){
		mToolCfgList.removeAll(mToolCfgList);
		if(ToolElment == null)
			return;
		Element elementTmp = null;
		while (ToolElment != null && ToolElment.hasNext()) { 
			elementTmp = ToolElment.next();
			if (elementTmp.getNodeType() == Node.ELEMENT_NODE){
				tdxItemInfo theItemInfo = new tdxItemInfo();
				theItemInfo.LoadItemInfoByElment(null, elementTmp, mMapTdxItemInfo, theItemInfo);
				mToolCfgList.add(theItemInfo);
			} 
		} 
	}
	
	
	/**
	 * Clears all skin info, then adds one entry for each child element from its ID, Title,
	 * webcolor, statusBarStyle and ggwebcolor attributes. Missing attributes become "".
	 */
	protected void LoadSkinElment(Iterator<Element> elmentSkins){
		mSkinMan.CleanSkinInfo();
		
		if(elmentSkins == null)
			return;
		
		Element elementTmp = null;
		while (elmentSkins != null && elmentSkins.hasNext()) { 
			elementTmp = elmentSkins.next();
			if (elementTmp.getNodeType() == Node.ELEMENT_NODE){
				String strID = elementTmp.attributeValue("ID","");
				String strTitle = elementTmp.attributeValue("Title","");
				String strWebColor = elementTmp.attributeValue("webcolor","");
				String statusBarSytle = elementTmp.attributeValue("statusBarStyle","");
				String strGGWebColor = elementTmp.attributeValue("ggwebcolor","");
				mSkinMan.AddSkinInfo(strID, strTitle, strWebColor,statusBarSytle,strGGWebColor);
			}
		}
	}

	/**
	 * Runs only when at least one skin is loaded. initSkin is made current only if some skin's
	 * mSkinDir equals it; otherwise the current skin is left as is. LoadXTCFG runs in either case.
	 */
	protected void setSkinInfo() {
		//设置皮肤
		if (mSkinMan != null && mSkinMan.GetSkinInfoNum() != 0){
			boolean bCheckSkinInfo = false;
			for (int i = 0; i < mSkinMan.GetSkinInfoNum();i++){
				tdxSkinMan.tdxSkinInfo skininfo =  mSkinMan.GetSkinInfoByIndex(i);
				if (!TextUtils.isEmpty(mszInitSkin)){
					String strDir = skininfo.mSkinDir;
					if (TextUtils.equals(mszInitSkin,strDir)){
						bCheckSkinInfo = true;
						break;
					}
				}
			}


			//若存在传入配置的皮肤信息，则选用此皮肤
			if(!TextUtils.isEmpty(mszInitSkin) && bCheckSkinInfo==true){
				mSkinMan.SetCurSkinInfo(mszInitSkin);
			}
			mSkinMan.LoadXTCFG();
		}
	}

	/**
	 * Builds an item for each child element but keeps none in a list here. Unlike the other
	 * loaders, it clears nothing first.
	 */
	protected void LoadSecViewDefElment(Iterator<Element> elmentSecViewDefs){

		if(elmentSecViewDefs == null)
			return;

		Element elementTmp = null;
		while (elmentSecViewDefs != null && elmentSecViewDefs.hasNext()) {
			elementTmp = elmentSecViewDefs.next();
			if (elementTmp.getNodeType() == Node.ELEMENT_NODE){
				tdxItemInfo theItemInfo = new tdxItemInfo();
				theItemInfo.LoadItemInfoByElment(null, elementTmp, mMapTdxItemInfo, theItemInfo);
			}
		}
	}
	
	/**
	 * Exits and drops the cached views before clearing the item data, so that no cached view
	 * outlives the item it was built for. It then runs the full load again.
	 */
	public void ReLoadUIConfig(){
		ReleaseCacheView();
		
		mMapTdxItemInfo.clear();
		mFrameCfgList.clear();
		mSideCfgList.clear();
		mToolCfgList.clear();
		mLoadUIConfigFlag = false;
		LoadUIConfig();
	}

	public int GetCurHqdgMode(){
		return mCurHQDGMode;
	}

	//重新加载多股模式
	public void ReLoadHqdgMode(int nNewMode){
		tdxItemInfo theOldItem = mMapTdxItemInfo.get("HQ");
		tdxItemInfo theNewItem = new tdxItemInfo();
		if(LoadUIConfigHQ(theNewItem, nNewMode)){
			theNewItem.SetFrameItemFlag(true);
			// If there is no old HQ entry, or it is not in the frame list, the new item is dropped
			// and nothing changes.
			if(theOldItem == null)
				return;
			int nIdx = mFrameCfgList.indexOf(theOldItem);
			if(nIdx < 0)
				return;
			mFrameCfgList.remove(theOldItem);
			mFrameCfgList.add(nIdx, theNewItem);

			mMapTdxItemInfo.put(theNewItem.mstrID,theNewItem);
			tdxAppFuncs.getInstance().GetViewManage().ResetFrameCacheView();
		}else{
			tdxAppFuncs.getInstance().ToastTs("切换多股模式失败");
		}
	}

	/**
	 * Does nothing once an instance exists. With a null context it retries with the main
	 * activity's application context, and it leaves the instance null if there is no main
	 * activity.
	 */
	public static void InitInstance(final Context context){
		if (singleInstance != null) return;
		if (context != null) {
			singleInstance = new tdxFrameCfgV3(context);
		} else {
			if (tdxAppFuncs.getInstance().getMainActivity() != null) {
				InitInstance(tdxAppFuncs.getInstance()
						.getMainActivity().getApplicationContext());
			}
		}
	}

	/**
	 * Passes the main activity as the context on first use and returns null if none is available
	 * yet. InitInstance checks the instance again inside the class lock, so two callers cannot
	 * both create one.
	 */
	public static tdxFrameCfgV3 getInstance() {
		if (singleInstance == null) {
			synchronized (tdxFrameCfgV3.class) {
				InitInstance(tdxAppFuncs.getInstance().getMainActivity());
			}
		}
		return singleInstance;
	}

	//记录上次菜单id
	public void RecordLastMenuId(String strMenuId){
		if(mTheReference == null) return;
		if(strMenuId == null) strMenuId = "";
		mTheReference.putValue(KEY_RECORDMENUID, strMenuId);

		//上次菜单
		if(mstrSetFirstItem != null && mstrSetFirstItem.equals(KEY_USELASTMENIID)){
			mTheReference.putValue(KEY_LASTMENUID, strMenuId);
		}
	}

	//获取记录的菜单id
	public String GetRecordMenuId(){
		if(mTheReference == null) return "";
		return mTheReference.getStringValue(KEY_RECORDMENUID);
	}

	//获取上次菜单id
	public String GetLastMenuId(){
		if(mstrSetFirstItem != null && mstrSetFirstItem.equals(KEY_USELASTMENIID)){
			return mTheReference.getStringValue(KEY_LASTMENUID);
		}
		return "";
	}

	//设置首页菜单
	public void SetFirstItemID(String strItemID){
		mstrSetFirstItem = strItemID;
		mTheReference.putValue(KEY_SETMENUID, strItemID);
	}

	//是否记录上次菜单
	public boolean IsRecordLastMenuId(){
		if(mstrSetFirstItem != null && mstrSetFirstItem.equals(KEY_USELASTMENIID))
			return true;
		return false;
	}

	/**
	 * 获取是否使用自定义id
	 * @return 0或1，默认1
	 */
	public int getUseReplaceIDFlag(){
		// Returns 1 when nothing is stored.
		return mTheReference.getIntValue(KEY_USEREPLACEID, 1);
	}

	/**
	 * 设置是否使用自定义id
	 * @param nUseReplaceID
	 */
	public void setUseReplaceIDFlag(int nUseReplaceID){
		// Any non-zero input, for example 5 or -1, is stored as 1, so the stored flag is always 0
		// or 1.
		if (nUseReplaceID != 0){
			nUseReplaceID = 1;
		}
		mTheReference.putValue(KEY_USEREPLACEID, nUseReplaceID);
	}
}
