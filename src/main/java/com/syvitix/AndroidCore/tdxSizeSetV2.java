/*
 * Looks up per-widget text sizes, bold flags and edge sizes by string key, reading raw values from
 * the root view that tdxAppFuncs returns. Most public methods are thin wrappers that join a fixed
 * screen prefix and a caller's sub-key with an underscore, then pass the result to one of two
 * cores. GetTdxFontInfo builds, caches and hands back shared tdxFontInfo objects, while GetTdxEdge
 * reads a float fresh on every call without caching. Null or empty keys short-circuit to defaults
 * before the root view is consulted. A static instance created at class load is what getInstance
 * returns.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import java.util.HashMap;

public class tdxSizeSetV2 {

    /**
     * Set only by the Context constructor; the static instance built at class load leaves it null.
     */
    protected Context mContext = null;

    //存放字体信息再map里面,key值为控件父类名前缀 + _ + 本控件id,如CTdxGrid_HQGrid
    //如果一个指标里边多个地方要设置字体,key值则用指标id前缀 + _ + 本控件id,如 RZRQ_+ HQGrid
    protected HashMap<String,tdxFontInfo> mHashFontInfo = null;
    /**
     * Returned as the same object for every null or empty key, so it reads as size 1.0, not bold
     * and not underlined unless some caller changes its fields, which would then show in every
     * later default lookup.
     */
    protected tdxFontInfo mDefaultFontInfo = null;
    /**
     * Created eagerly with the no-argument constructor when the class loads, so it starts non-null
     * and without a Context.
     */
    private static tdxSizeSetV2 singleInstance = new tdxSizeSetV2();

    /**
     * Prefixes that the wrappers join with a sub-key; for example SIZE_TOPBAR with "Title" gives
     * the lookup key "TOPBAR_Title". Several wrappers pass string literals instead of these
     * constants, and the CLRNAME_ constants are also used as size prefixes.
     */
    public final static String SIZE_TOPBAR ="TOPBAR";
    public final static String SIZE_BOTTOMBAR ="BOTTOMBAR";
    public final static String SIZE_GGHQ = "GGHQ";
    public final static String SIZE_SCBK ="SCBK";
    public final static String SIZE_GGBOTTOMBAR2 ="GGBOTTOMBAR2";
    public final static String SIZE_GGK = "GGK";
    public final static String CLRNAME_JY_ConfirmBox = "JyConfirmBox";
    public final static String SIZE_GZNHG ="GZNHG";
    public final static String SIZE_SCGrid = "SCGrid";
    public final static String SIZE_ZXZS = "ZXZS";
    public final static String SIZE_ZXGrid = "ZXGrid";
    public final static String SIZE_ZXNull ="ZXNull";
    public final static String SIZE_Zhgl1 ="Zhgl1";
    public final static String SIZE_Zhgl2 ="Zhgl2";
    public final static String SIZE_Setting ="Setting";

    public final static String SIZE_SCSCROLL ="SCSCROLL";
    public final static String SIZE_GGNews ="GGNews";
    public final static String SIZE_SelectBroker ="SelectBroker";
    public final static String CLRNAME_AUDIOWINDOW = "AudioWindow";

    public final static String SIZE_SCLABEL ="SCLABEL";
    public final static String SIZE_Search ="Search";
    public final static String SIZE_MsgBox ="MsgBox";
    public final static String SIZE_Search_History ="Search_History";
    public final static String SIZE_Pop_News ="Pop_News";
    public final static String SIZE_SCZS = "SCZS";
    public final static String SIZE_Keyboard = "Keyboard";

    public final static String SIZE_XXZX_PopupWindow ="PopupWindow";
    public final static String SIZE_NewsWindow ="NewsWindow";
    public final static String SIZE_ShareWindow = "ShareWindow";

    public final static String SIZE_HQSCROLL = "HQSCROLL";
    public final static String SIZE_Misc = "Misc";

    /**
     * Mutable holder handed out by reference from the cache. As a non-static inner class, each
     * instance is tied to an outer tdxSizeSetV2. No lookup in this class sets m_bUnderLine, so it
     * stays false.
     */
    public class tdxFontInfo
    {
        public tdxFontInfo()
        {
            // 1.0 is the value that null or empty keys yield through mDefaultFontInfo; cached
            // entries overwrite it with the root view value or the caller's fallback.
            m_fSize = 1.0f;
            m_bBold = false;
            m_bUnderLine = false;
        }

        public float m_fSize;
        public boolean m_bBold;
        public boolean m_bUnderLine;
    }

    /**
     * Leaves mContext null; this is the constructor the static field uses.
     */
    public tdxSizeSetV2() {
        mHashFontInfo = new HashMap<String,tdxFontInfo>();
        mDefaultFontInfo = new tdxFontInfo();
    }

    public tdxSizeSetV2(Context context) {
        mContext = context;
        mHashFontInfo = new HashMap<String,tdxFontInfo>();
        mDefaultFontInfo = new tdxFontInfo();
    }

    /**
     * Passes a fallback of 0, so when the root view has no size for the key the cached entry keeps
     * size 0 until a later call supplies a nonzero fallback.
     */
    public tdxFontInfo  GetTdxFontInfo(String key)
    {
        return  GetTdxFontInfo(key,0.0f);
    }

    /**
     * Returns the cached object itself, so an edit made by one caller is seen by every caller of
     * the same key. Nothing here removes entries, so the root view is queried only on the first
     * lookup of each key and later changes there are not picked up.
     */
    public tdxFontInfo  GetTdxFontInfo(String key,float m_fSize)
    {
        tdxFontInfo pFontInfo;
        // Null or empty keys bypass both the cache and the root view and return the shared
        // default.
        if (key == null || key.isEmpty()) return mDefaultFontInfo;

        //检查map里边是否已经存过了
        if (mHashFontInfo.containsKey(key))
        {
            // A cached entry still at size 0 takes the caller's fallback, so the first call with a
            // nonzero fallback decides it. If the root view has no size for "A", calling with
            // ("A", 12) and then ("A", 14) returns 12 both times.
            pFontInfo = mHashFontInfo.get(key);
            if(pFontInfo.m_fSize < 0.0001)
                pFontInfo.m_fSize = m_fSize;
            return pFontInfo;
        }

        pFontInfo = new tdxFontInfo();
        // Values below 0.0001, including 0 and negatives, count as unset and take the fallback.
        // For example, a root value of 0 with fallback 14 stores 14, while a root value of 16
        // stays 16.
        pFontInfo.m_fSize = tdxAppFuncs.getInstance().GetRootView().GetSizeSetByKey(key);
        if(pFontInfo.m_fSize < 0.0001)
            pFontInfo.m_fSize = m_fSize;
        // Bold is read only here, when the entry is first built; cache hits never re-read it.
        pFontInfo.m_bBold = tdxAppFuncs.getInstance().GetRootView().GetBoldFlagByKey(key);
        // Stores the entry even when its size is still 0; the cache-hit branch above fills that in
        // when a later call passes a nonzero fallback.
        mHashFontInfo.put(key, pFontInfo);
        return pFontInfo;
    }

    /**
     * Neither caches nor applies a fallback. A non-empty key returns the root view value as it is,
     * so a missing setting can come back as 0 rather than 1.0. The same GetSizeSetByKey value
     * feeds both this edge and the font size for an identical key; only the caching and fallback
     * handling differ.
     */
    public float GetTdxEdge(String key)
    {
        float fEdge = (float) 1.0;
        if (key == null || key.isEmpty()) return fEdge;
        fEdge = tdxAppFuncs.getInstance().GetRootView().GetSizeSetByKey(key);
        return fEdge;
    }

    /**
     * Joins with an underscore, so ("SCGrid", "Code") looks up "SCGrid_Code". An empty sub-key
     * returns the shared default instead of querying "SCGrid_". The fallback size passed on is 0.
     */
    public tdxFontInfo  GetTdxFontInfo(String key,String subKey)
    {
        if (key == null || key.isEmpty() || subKey == null || subKey.isEmpty())
        {
            return mDefaultFontInfo;
        }
        return  GetTdxFontInfo(key + "_" + subKey);
    }

    /**
     * Same joining rule as the two-argument form, but forwards f as the fallback for a size below
     * 0.0001.
     */
    public tdxFontInfo  GetTdxFontInfo(String key,String subKey,float f)
    {
        if (key == null || key.isEmpty() || subKey == null || subKey.isEmpty())
        {
            return mDefaultFontInfo;
        }
        return  GetTdxFontInfo(key + "_" + subKey,f);
    }

    /**
     * Returns 1.0 only when a part is null or empty; a joined key with no root value can still
     * return 0 through GetTdxEdge.
     */
    public float GetTdxEdge(String key,String subKey)
    {
        if (key == null || key.isEmpty() || subKey == null || subKey.isEmpty())
        {
            return (float) 1.0;
        }
        return  GetTdxEdge(key + "_" + subKey);
    }

    //顶部条边距尺寸
    public float GetTopBarEdge(String key)
    {
        return  GetTdxEdge(SIZE_TOPBAR,key);
    }

    public tdxFontInfo GetTopBarFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_TOPBAR,key);
    }
    //底部条边距尺寸
    public float GetBottomBarEdge(String key)
    {
        return  GetTdxEdge(SIZE_BOTTOMBAR,key);
    }

    public tdxFontInfo GetBottomBarFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_BOTTOMBAR,key);
    }

    //底部条边距尺寸
    public float GetBottomBar2Edge(String key)
    {
        // The literal "BOTTOMBAR2" differs from SIZE_GGBOTTOMBAR2 ("GGBOTTOMBAR2"), so this pair
        // reads different keys from getGgBottomBar2_Edge and getGgBottomBar2_FontInfo.
        return  GetTdxEdge("BOTTOMBAR2",key);
    }

    public tdxFontInfo GetBottomBar2FontInfo(String key)
    {
        return  GetTdxFontInfo("BOTTOMBAR2",key);
    }


    public float GetScScrollEdge(String key)
    {
        return  GetTdxEdge(SIZE_SCSCROLL,key);
    }

    public tdxFontInfo GetScScrollFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_SCSCROLL,key);
    }

    public float GetScLabelEdge(String key)
    {
        return  GetTdxEdge(SIZE_SCLABEL,key);
    }

    public tdxFontInfo GetScLabelFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_SCLABEL,key);
    }

    public float GetGgBarEdge(String key)
    {
        return  GetTdxEdge("GGBAR",key);
    }

    public tdxFontInfo GetGgBarFontInfo(String key)
    {
        return  GetTdxFontInfo("GGBAR",key);
    }

    public float getGgBottomBar2_Edge(String key)
    {
        return  GetTdxEdge(SIZE_GGBOTTOMBAR2,key);
    }

    public tdxFontInfo getGgBottomBar2_FontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_GGBOTTOMBAR2,key);
    }

    public float getKeyboardEdge(String key)
    {
        return  GetTdxEdge(SIZE_Keyboard,key);
    }

    public tdxFontInfo getKeyboardFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_Keyboard,key);
    }

    public float getIntroViewWebEdge(String key)
    {
        return  GetTdxEdge("IntroViewWeb",key);
    }

    public tdxFontInfo getIntroViewWebFontInfo(String key)
    {
        return  GetTdxFontInfo("IntroViewWeb",key);
    }

    /**
     * The head and body variants use different prefixes, so "SCGridHead_X" and "SCGrid_X" are
     * separate settings.
     */
    public float GetSCGridHeadEdge(String key)
    {
        return GetTdxEdge("SCGridHead",key);
    }
    public tdxFontInfo GetSCGridHeadFontInfo(String key)
    {
        return  GetTdxFontInfo("SCGridHead",key);
    }

    public float GetSCGridEdge(String key)
    {
        return GetTdxEdge(SIZE_SCGrid,key);
    }
    public tdxFontInfo GetSCGridFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_SCGrid,key);
    }

    public float GetSCEditHeadEdge(String key)
    {
        return GetTdxEdge("SCEditHead",key);
    }
    public tdxFontInfo GetSCEditHeadFontInfo(String key)
    {
        return  GetTdxFontInfo("SCEditHead",key);
    }
    public float GetSCEditSelEdge(String key)
    {
        return GetTdxEdge("SCEditSel",key);
    }
    public tdxFontInfo GetSCEditSelFontInfo(String key)
    {
        return  GetTdxFontInfo("SCEditSel",key);
    }

    public float GetSCEditUnSelEdge(String key)
    {
        return GetTdxEdge("SCEditUnSel",key);
    }
    public tdxFontInfo GetSCEditUnSelFontInfo(String key)
    {
        return  GetTdxFontInfo("SCEditUnSel",key);
    }


    public float GetSCQQTHeadEdge(String key)
    {
        return GetTdxEdge("SCQQTHead",key);
    }
    public tdxFontInfo GetSCQQTHeadFontInfo(String key)
    {
        return  GetTdxFontInfo("SCQQTHead",key);
    }


    public float GetSCQQTEdge(String key)
    {
        return GetTdxEdge("SCQQT",key);
    }
    public tdxFontInfo GetSCQQTFontInfo(String key)
    {
        return  GetTdxFontInfo("SCQQT",key);
    }

    public float GetZXZSEdge(String key)
    {
        return GetTdxEdge(SIZE_ZXZS ,key);
    }
    public tdxFontInfo GetZXZSFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_ZXZS  ,key);
    }

    public float GetZXGridHeadEdge(String key)
    {
        return GetTdxEdge("ZXGridHead",key);
    }

    public tdxFontInfo GetZXGridHeadFontInfo(String key)
    {
        return  GetTdxFontInfo("ZXGridHead",key);
    }

    public float GetZXGridEdge(String key)
    {
        return GetTdxEdge(SIZE_ZXGrid ,key);
    }
    /**
     * Returns an edge value read under the "ZXGEdit" prefix, despite the missing Edge suffix.
     */
    public float GetZXGEdit(String key){ return  GetTdxEdge("ZXGEdit" ,key);}

    public tdxFontInfo GetHqZdjsBarFontInfo(String key)
    {
        return GetTdxFontInfo("HQZDJSBAR" ,key);
    }

    public float GetHqZdjsBarEdge(String key)
    {
        return GetTdxEdge("HQZDJSBAR" ,key);
    }

    /**
     * Edge only; this class has no font lookup for the HQJKJLBAR prefix.
     */
    public float GetHQJKJLBAREdge(String key)
    {
        return GetTdxEdge("HQJKJLBAR" ,key);
    }

    public tdxFontInfo GetHqDpydBarFontInfo(String key)
    {
        return GetTdxFontInfo("HQDPYDBAR" ,key);
    }

    public float GetHqDpydBarEdge(String key)
    {
        return GetTdxEdge("HQDPYDBAR" ,key);
    }

    public tdxFontInfo GetZXGridFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_ZXGrid ,key);
    }

    public float GetAHBlockHeadEdge(String key)
    {
        return GetTdxEdge("AHBlockHead",key);
    }

    public tdxFontInfo GetAHBlockHeadFontInfo(String key)
    {
        return  GetTdxFontInfo("AHBlockHead",key);
    }

    public float GetAHBlockEdge(String key)
    {
        return GetTdxEdge("AHBlock" ,key);
    }

    public tdxFontInfo GetAHBlockFontInfo(String key)
    {
        return  GetTdxFontInfo("AHBlock" ,key);
    }

    public float GetZXXGRLTitleEdge(String key)
    {
        return GetTdxEdge("ZXXGRLTitle",key);
    }
    public tdxFontInfo GetZXXGRLTitleFontInfo(String key)
    {
        return  GetTdxFontInfo("ZXXGRLTitle",key);
    }
    public float GetZXXGRLHeadEdge(String key)
    {
        return GetTdxEdge("ZXXGRLHead",key);
    }
    public tdxFontInfo GetZXXGRLHeadFontInfo(String key)
    {
        return  GetTdxFontInfo("ZXXGRLHead",key);
    }

    public float GetZXXGRLEdge(String key)
    {
        return GetTdxEdge("ZXXGRL" ,key);
    }

    public tdxFontInfo GetZXXGRLFontInfo(String key)
    {
        return  GetTdxFontInfo("ZXXGRL" ,key);
    }

    public float GetSettingEdge(String key)
    {
        return GetTdxEdge(SIZE_Setting ,key);
    }
    public tdxFontInfo GetSettingFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_Setting ,key);
    }

    public float GetSetting2Edge(String key)
    {
        return GetTdxEdge("Setting2" ,key);
    }
    public tdxFontInfo GetSetting2FontInfo(String key)
    {
        return  GetTdxFontInfo("Setting2" ,key);
    }

    public float GetSettingLeft1Edge(String key)
    {
        return GetTdxEdge("SettingLeft1" ,key);
    }
    public tdxFontInfo GetSettingLeft1FontInfo(String key)
    {
        return  GetTdxFontInfo("SettingLeft1" ,key);
    }

    public float GetSettingLeft2Edge(String key)
    {
        return GetTdxEdge("SettingLeft2" ,key);
    }
    public tdxFontInfo GetSettingLeft2FontInfo(String key)
    {
        return  GetTdxFontInfo("SettingLeft2" ,key);
    }

    public float GetSettingLeft3Edge(String key)
    {
        return GetTdxEdge("SettingLeft3" ,key);
    }
    public tdxFontInfo GetSettingLeft3FontInfo(String key)
    {
        return  GetTdxFontInfo("SettingLeft3" ,key);
    }

    public float GetZhgl1Edge(String key)
    {
        return GetTdxEdge(SIZE_Zhgl1 ,key);
    }
    public tdxFontInfo GetZhgl1FontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_Zhgl1 ,key);
    }

    public float GetZhgl2Edge(String key)
    {
        return GetTdxEdge(SIZE_Zhgl2 ,key);
    }
    public tdxFontInfo GetZhgl2FontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_Zhgl2 ,key);
    }

    public float GetZXNullEdge(String key)
    { return  GetTdxEdge(SIZE_ZXNull,key); }

    /**
     * Reads the "ZXGGroup" prefix, not SIZE_ZXNull or SIZE_ZXGrid, and returns an edge value.
     */
    public float GetZXGroupTab(String key) { return GetTdxEdge("ZXGGroup",key);}

    public tdxFontInfo GetZXNullFontInfo(String key)
    {
        return  GetTdxFontInfo(SIZE_ZXNull,key);
    }

    public float GetPop_NewsEdge(String key)
    { return  GetTdxEdge(SIZE_Pop_News ,key); }

    public tdxFontInfo GetPop_NewsFontInfo(String key)
    { return  GetTdxFontInfo(SIZE_Pop_News ,key);  }

    public float GetSearchEdge(String key)
    { return  GetTdxEdge(SIZE_Search ,key); }

    public tdxFontInfo GetSearchFontInfo(String key) { return  GetTdxFontInfo(SIZE_Search ,key);  }

    public float GetSearch_historyEdge(String key)
    { return  GetTdxEdge(SIZE_Search_History ,key); }

    public tdxFontInfo GetSearch_HistoryFontInfo(String key)
    { return  GetTdxFontInfo(SIZE_Search_History ,key);  }

    public float GetMsgBoxEdge(String key)
    { return  GetTdxEdge(SIZE_MsgBox ,key); }

    public float GetSCXgrlEdge(String key)
    { return  GetTdxEdge("SCXGRL" ,key); }

    public tdxFontInfo GetSCXgrlFontInfo(String key) { return  GetTdxFontInfo("SCXGRL" ,key);  }

    public tdxFontInfo GetMsgBoxFontInfo(String key)
    { return  GetTdxFontInfo(SIZE_MsgBox ,key);  }

    public float GetGGFlaTrdMsgBoxEdge(String key)
    { return  GetTdxEdge("GGFlaTrdMsgBox" ,key); }

    public tdxFontInfo GetGGFlaTrdMsgBoxFontInfo(String key)
    { return  GetTdxFontInfo("GGFlaTrdMsgBox" ,key);  }

    public tdxFontInfo GetGGBtnBarFontInfo(String key)
    { return GetTdxFontInfo("GGBtnBar", key); }

    public float GetGGBtnBarEdge(String key)
    { return GetTdxEdge("GGBtnBar", key); }

    //自选股编辑条边距
    public float GetZxgEditBottomBarEdge(String key)
    {   return GetTdxEdge("ZXGEditBottomBar", key); }

    public tdxFontInfo GetZxgEditBottomBarFontInfo(String key)
    {   return GetTdxFontInfo("ZXGEditBottomBar", key); }

    public tdxFontInfo GetJHGridFontInfo(String key)
    { return  GetTdxFontInfo("JHGrid" ,key);  }

    public float GetJHGridEdge(String key)
    { return  GetTdxEdge("JHGrid" ,key); }


    //交易登录
    public tdxFontInfo GetJYLoginFontInfo(String key)
    { return  GetTdxFontInfo("JYLogin" ,key);  }

    public float GetJYLoginEdge(String key)
    { return  GetTdxEdge("JYLogin" ,key); }


    //券商选择
    public tdxFontInfo GetSelectBrokerFontInfo(String key) {  return  GetTdxFontInfo(SIZE_SelectBroker ,key);  }

    /**
     * Shares its prefix with GetSelectBrokerFontInfo, so a key such as "SelectBroker_Title"
     * supplies both that font size and this edge.
     */
    public float GetSelectBorkerEdge(String key)
    { return  GetTdxEdge(SIZE_SelectBroker ,key); }


    public tdxFontInfo GetXxzxPopupWindowFontInfo(String key)
    { return  GetTdxFontInfo(SIZE_XXZX_PopupWindow ,key);  }

    public float GetXxzxPopupWindowEdge(String key)
    { return  GetTdxEdge(SIZE_XXZX_PopupWindow ,key); }

    public tdxFontInfo GetNewsWindowFontInfo(String key) { return  GetTdxFontInfo(SIZE_NewsWindow ,key);  }

    public float GetNewsWindowEdge(String key) { return  GetTdxEdge(SIZE_NewsWindow ,key); }

    public tdxFontInfo GetShareWindowFontInfo(String key) { return  GetTdxFontInfo(SIZE_ShareWindow ,key);  }

    public float GetShareWindowEdge(String key) { return  GetTdxEdge(SIZE_ShareWindow ,key); }

    /**
     * Returns an edge read under the SIZE_GZNHG prefix, that is "GZNHG_" plus the key.
     */
    public float GetGznhg_JyTipsPopupWindow(String key)
    { return  GetTdxEdge(SIZE_GZNHG ,key); }

    /**
     * Uses CLRNAME_JY_ConfirmBox as a size prefix, giving keys such as "JyConfirmBox_" plus the
     * sub-key, and returns an edge, not font info.
     */
    public float GetJyConfirmBox(String key)
    { return  GetTdxEdge(CLRNAME_JY_ConfirmBox ,key); }


    /**
     * Returns font info, not an edge, under the "AudioWindow" prefix.
     */
    public tdxFontInfo getAudioWindow(String key)
    { return  GetTdxFontInfo(CLRNAME_AUDIOWINDOW ,key); }

    public float GetDGLeftMenuEdge(String key)
    {
        return GetTdxEdge("DGLeftMenu" ,key);
    }

    public tdxFontInfo GetDGLeftMenuFontInfo(String key)
    {
        return  GetTdxFontInfo("DGLeftMenu" ,key);
    }

    /**
     * Font-only lookup; this class has no edge wrapper for "HQQQComponent".
     */
    public tdxFontInfo getHQQQComponent(String key)
    {
        return GetTdxFontInfo("HQQQComponent", key);
    }

    //极光一键登录
    public float getJiGuangLoginEdge(String key)
    {
        return GetTdxEdge("JG_YJDL", key);
    }

    public tdxFontInfo getJiGuangLoginFont(String key)
    {
        return GetTdxFontInfo("JG_YJDL", key);
    }

    /**
     * "HQGGZQPOP" carries an HQ prefix that the method name lacks; the font counterpart below
     * reads the same key.
     */
    public float getGGZQPOPEdge(String key)
    {
        return GetTdxEdge("HQGGZQPOP", key);
    }

    public tdxFontInfo getGGZQPOPFont(String key)
    {
        return GetTdxFontInfo("HQGGZQPOP", key);
    }

    /**
     * Edge lookup under the "ZXGZSZX" prefix.
     */
    public float getZXGZSZX(String key)
    {
        return GetTdxEdge("ZXGZSZX", key);
    }

    /**
     * Builds a Context-holding instance only while the static field is null. Because the field is
     * assigned at class load, a call made while it is non-null keeps the existing instance and its
     * null context.
     */
    public static void InitInstance(Context context)
    {
        if (null == singleInstance)
        {
            singleInstance = new tdxSizeSetV2(context);
        }
    }

    /**
     * Returns the single shared instance. It is non-null because the field is set at class load
     * and is only ever reassigned to a newly constructed object.
     */
    public static tdxSizeSetV2 getInstance()
    {
        return singleInstance;
    }

    /**
     * Returns an edge despite the name; it pairs with getTradeGrid_FontInfo on the "TradeGrid"
     * prefix.
     */
    public float GetTradeGrid(String key)
    {
        return GetTdxEdge("TradeGrid", key);
    }

    public tdxFontInfo getTradeGrid_FontInfo(String key)
    {
        return GetTdxFontInfo("TradeGrid", key);
    }
    /**
     * Adds the fallback that GetTdxEdge lacks: a value below 0.0001 becomes defaultSize, so no
     * setting with a default of 40 gives 40. A null or empty key yields 1.0 from GetTdxEdge, which
     * passes the check and is returned in place of defaultSize.
     */
    public float GetSizeGGBOTTOMBTab(String key,float defaultSize)
    {
        float fSize = GetTdxEdge("GGBOTTOMBTab",key);
        if (fSize < 0.0001f) fSize = defaultSize;
        return fSize;
    }

}
