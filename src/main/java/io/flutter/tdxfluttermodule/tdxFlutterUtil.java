/*
 * Shared helpers for the Flutter bridge. A static map caches UIViewBase objects by Flutter view ID
 * for lookup, broadcast and removal. The singleton from getInstance also keeps an ordered list of
 * TdxFlutterZxgView, a lazily loaded code-to-info table read from an XML file, and current group
 * IDs that fall back to values stored through tdxSharedReferences. Other helpers build tdxParam
 * objects from strings, convert pixels to dip, and toggle scroll states on tdxProcessHq through
 * reflection.
 */
package io.flutter.tdxfluttermodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.tdxUtil.tdxSharedReferences;

import io.flutter.view.TdxFlutterZxgView;
import io.flutter.view.tdxFlutterboostView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxFlutterUtil {

    /**
     * Page id for Flutter calls; tdxSendData uses it alone and web calls append ":" plus the view
     * ID.
     */
    public final static String V_FLUTTERPAGEID = "__FlutterPageId";
    /**
     * Argument names read from Flutter method calls by TdxFlutterMethodCallProcess.
     */
    public final static String KEY_FLUTTERFUNCNAME = "strFuncName";
    public final static String KEY_FLUTTERFUNCPARAM = "dictFuncParam";
    public final static String KEY_FLUTTERFUNCDATA = "strFuncData";
    public final static String KEY_FLUTTEROPTPARA = "strOptParam";
    public final static String KEY_FLUTTER_MSGID = "msgID";
    public final static String KEY_FLUTTER_MSGDATA = "msgData";
    public final static String KEY_FLUTTERDIR = "flutter";
    public final static String KEY_FUNCDATASQUAREBRACKETS = "funcDataSquareBrackets";

    //按界面ID缓存flutter页面的ViewBase
    public static final Map<Integer, UIViewBase> g_FlutterViewMap = new HashMap<>();

    //存放自选股flutter界面
    public List<TdxFlutterZxgView> flutterViewList = new ArrayList<>();

    /**
     * Filled once by loadGlobalIndexInfo and keyed by each item's code.
     */
    HashMap<String, GlobalIndexInfo> globalIndexInfoMap = new HashMap<>();

    public tdxFlutterUtil() {
    }

    // get flutter目录
    public static String GetFlutterDir() {
        // The user data path is concatenated directly, so it must end with a separator; e.g.
        // "/data/user/" gives "/data/user/flutter/".
        return tdxAppFuncs.getInstance().GetUserDataPath() + KEY_FLUTTERDIR + File.separator;
    }
    //获取缓存的flutter页面的ViewBase
    public static UIViewBase GetFlutterViewBaseByKey(int key) {
        if (g_FlutterViewMap.containsKey(key)) {
            return g_FlutterViewMap.get(key);
        }
        return null;
    }
    public static void AddFlutterViewBase(int key, UIViewBase viewBase) {
        // Null views are ignored; an existing entry under the same key is replaced.
        if (viewBase == null) {
            return;
        }
        g_FlutterViewMap.put(key, viewBase);
    }

    public static void RemoveObj(int key) {
        // Key 0 is never removed, so a view cached under 0 stays in the map.
        if (key != 0 && g_FlutterViewMap != null) {
            g_FlutterViewMap.remove(key);
        }
    }

    // 将flutter加入viewList里
    public void addFlutterZxgView(TdxFlutterZxgView view) {

        flutterViewList.add(view);
    }

    public void removeFlutterZxgView(TdxFlutterZxgView view) {
        flutterViewList.remove(view);
    }

    public TdxFlutterZxgView getTopFlutterView() {
        // An empty list gives null. With isSelectJjTab off the most recently added view is
        // returned, with it on the earliest; e.g. after adding A then B, off gives B and on gives
        // A.
        if (flutterViewList.isEmpty())
            return null;
        if (!tdxAppFuncs.getInstance().isSelectJjTab()) {
            return flutterViewList.get(flutterViewList.size() - 1);// 获取最上面的
        }
        return flutterViewList.get(0);// 获取最底下的
    }

    public void notifyAllFlutterEvent(String method, String params) {

        // Sends the method to every cached view that is a tdxFlutterboostView; other UIViewBase
        // kinds are skipped.
        for (Map.Entry<Integer, UIViewBase> entry : g_FlutterViewMap.entrySet()) {
            UIViewBase value = entry.getValue();
            if(value instanceof tdxFlutterboostView) {
                ((tdxFlutterboostView) value).invokeMethod(method, params);
            }
        }
    }

    public static tdxParam GetTdxParam(String param1, String param2) {
        // Null strings are stored as "" in slots 0 and 1, so the param never holds null.
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, param1 == null ? "" : param1);
        param.setTdxParam(1, 3, param2 == null ? "" : param2);
        return param;
    }
    /**
     * Three-slot form used for notify messages; slots 0 to 2 take the strings in order, with null
     * stored as "".
     */
    public static tdxParam GetTdxParamFormFlutter (String param1 ,String param2,String param3){
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, param1 == null ? "" : param1);
        param.setTdxParam(1,3, param2 == null ? "" : param2);
        param.setTdxParam(2, 3 , param3 == null ? "" :param3);
        return param;
    }

    /**
     * One Item row of the index XML; toString returns its JSON with keys code, abbr and stateabbr.
     */
    public class GlobalIndexInfo {
        String code;
        String abbr;
        String stateabbr;

        public GlobalIndexInfo(String code, String abbr, String stateabbr) {
            this.code = code;
            this.abbr = abbr;
            this.stateabbr = stateabbr;
        }

        @Override
        public String toString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", code);
                obj.put("abbr", abbr);
                obj.put("stateabbr", stateabbr);
                return obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    /**
     * 将px值转换为dip值。
     *
     * @param dpValue px值
     * @return 返回 转换后的 dip值
     */
    public static int px2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by display density and adds 0.5 before truncating, so it rounds to nearest; e.g.
        // at density 3.0, 91 gives 30 and 92 gives 31.
        return (int) (dpValue / scale + 0.5f);
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches ViewHolder, and
     * class initialisation guarantees it is made once.
     */
    private static class ViewHolder {
        private static tdxFlutterUtil instance = new tdxFlutterUtil();
    }

    public static tdxFlutterUtil getInstance() {

        return ViewHolder.instance;
    }

    public HashMap<String, GlobalIndexInfo> loadGlobalIndexInfo() {
        // Cached only after a non-empty load; a missing or empty file leaves the map empty, so
        // every later call reads the file again.
        if (globalIndexInfoMap.size() > 0) {
            return globalIndexInfoMap;
        }
        String path = tdxAndroidCore.GetUserPath() + "hqcfg/globelindexopperinfo.xml";
        try (FileInputStream xmlFile = new FileInputStream(path)) {
            XmlPullParser parserTags = Xml.newPullParser();
            parserTags.setInput(xmlFile, "UTF-8");
            int event = parserTags.getEventType();
            // Walks the whole document, using only START_TAG events named Item and reading
            // attributes without a namespace; a later Item with the same code replaces the earlier
            // one.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String itemName = parserTags.getName();
                        if (itemName.equals("Item")) {
                            String code = parserTags.getAttributeValue(null, "code");
                            String abbr = parserTags.getAttributeValue(null, "abbr");
                            String stateabbr = parserTags.getAttributeValue(null, "stateabbr");
                            GlobalIndexInfo global = new GlobalIndexInfo(code, abbr, stateabbr);
                            globalIndexInfoMap.put(code, global);
                        }
                        break;
                }
                event = parserTags.next();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return globalIndexInfoMap;

    }

    /**
     * 设置左右滑动
     */
    public static void setTdxViewPagerScrollState(View view, boolean state) {
        // Calls tdxProcessHq's public setTdxViewPagerScrollState by reflection; a missing method
        // or an exception thrown inside it is only printed.
        try {
            Class<?> clazz = tdxProcessHq.class;
            Method m = clazz.getMethod("setTdxViewPagerScrollState", new Class[]{View.class, boolean.class});
            m.invoke(tdxProcessHq.getInstance(), new Object[]{view, state});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void setTdxScrollViewScrollState(View view, boolean state) {
        // Same reflective pattern for setTdxScrollViewScrollState.
        try {
            Class<?> clazz = tdxProcessHq.class;
            Method m = clazz.getMethod("setTdxScrollViewScrollState", new Class[]{View.class, boolean.class});
            m.invoke(tdxProcessHq.getInstance(), new Object[]{view, state});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * In-memory group IDs, one for the non-fund tab and one for the fund tab; an empty value means
     * it has not been loaded yet.
     */
    public String mCurGroupId = "";
    public String mCurJjGroupId = "";

    public String getmCurGroupId() {
        boolean bFund = tdxAppFuncs.getInstance().isSelectJjTab();// 是否在基金页面 true:基金页面,false自选股页面
        if (!bFund) {
            // Only the ID for the active tab is loaded lazily, from the value last written by
            // saveCurGroupId.
            if(TextUtils.isEmpty(mCurGroupId)) {
                mCurGroupId = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity()).getStringValue("CurGroupId");//这里取文件上次最后一次选中的
            }
        }
        if (bFund) {
            if(TextUtils.isEmpty(mCurJjGroupId)) {
                mCurJjGroupId = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity()).getStringValue("CurJjGroupId");//这里取文件上次最后一次选中的
            }
        }

        // Runs on both tabs and changes only the in-memory value, so the non-fund ID is never
        // returned as ZXG_ALL while the stored copy may still hold it.
        if (TextUtils.equals(mCurGroupId, "ZXG_ALL")) {//如果是全部状态的话
            mCurGroupId = "zxg";
        }
        if(bFund)
            return mCurJjGroupId;
        else
            return mCurGroupId;

    }

    /**
     * Updates memory only; saveCurGroupId must be called separately to persist the value.
     */
    public void setmCurGroupId(String mCurGroupId, boolean bFund) {
        if(bFund)
            this.mCurJjGroupId = mCurGroupId;
        else
            this.mCurGroupId = mCurGroupId;
    }
    public void saveCurGroupId(String mCurGroupId, boolean bFund) {
        // Empty IDs are not written, so this never clears a stored value; the keys match the ones
        // getmCurGroupId reads.
        if(TextUtils.isEmpty(mCurGroupId)) return;
        tdxSharedReferences tdxSM = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
        String keyCurGroup = bFund ? "CurJjGroupId" : "CurGroupId";
        tdxSM.putValue(keyCurGroup, mCurGroupId);
    }
    //自选股是否大统分资的自选股
    public boolean isCurDTFZ() {
        // Reads tdxProcessHq's current group instead of mCurGroupId and maps it to its real file
        // group ID; e.g. "__@DTFZ__1" gives true and "zxg" gives false.
        String mCurGroupId = tdxProcessHq.getInstance().GetCurZxgGroupID();
        mCurGroupId = tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId);
        if (TextUtils.isEmpty(mCurGroupId)) {
            return false;
        }
        String DTFZ = "__@DTFZ__";
        if (mCurGroupId.startsWith(DTFZ)) {
            return true;
        }
        return false;
    }
}
