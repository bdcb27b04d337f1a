/*
 * Keeps a registry of quote-push receivers and relays subscriptions and incoming quote data
 * between them and the app's root view. SetHqSubcribe gets a key string from the receiver for a
 * job type, stores a weak reference to the receiver under that key, and sends the stock list to
 * the root view through setHqPushInfo; an empty list removes the key instead. The root view later
 * calls onHqPushData with the same key, which wraps a JSON payload in tdxHQPushDataInfo and hands
 * it to the receiver. Receivers that have been collected, or that checkHQPushRecObjStat finds
 * inactive, are dropped from the map and cancelled through cacelHQPush. The map is created lazily
 * and shared through the getInstance singleton.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 行情推送工具类
 */

public class tdxHqPushUtil {

    //记录已注册行情推送的对象
    private HashMap<String,WeakReference<ITdxHQPushInterface>> mHQPushInterfaceMap;

    /**
     * JSON keys written by tdxSubcribeStkInfo.GetJsonInfo for each subscribed stock: market code,
     * stock code and push flag.
     */
    static public final String KEY_SETCODE  = "SC";
    static public final String KEY_CODE     = "CODE";
    static public final String KEY_PUSHFLAG = "PushFlag";

    private static tdxHqPushUtil singleInstance = null;
    private boolean mbUseDgHqPushFlag = false;    //是否启用大公版适配

    /**
     * Only the USEDGHQPUSH config value 1 turns on the adapted mode, which lets setHqPushInfo
     * forward names that do not start with GGVIEW.
     */
    public tdxHqPushUtil()
    {
        //查询是否启用大公版适配
        if(1 == tdxAppFuncs.getInstance().GetQsCfgIntHQ("USEDGHQPUSH",0))
        {
            mbUseDgHqPushFlag = true;
        }
    }
    /**
     * 获取实例
     * @return 行情推送工具类实例
     */
    public static tdxHqPushUtil getInstance()
    {
        // Created on the first call and reused afterwards, so the mode flag read in the
        // constructor stays fixed from then on.
        if (singleInstance == null)
        {
            singleInstance = new tdxHqPushUtil();
        }

        return singleInstance;
    }

    /**
     * 设置行情推送对象
     * @param hqPushInterface
     * @param nJobType
     * @param subcribeStkInfos
     * @return
     */
    public int SetHqSubcribe(ITdxHQPushInterface hqPushInterface, int nJobType, ArrayList<tdxSubcribeStkInfo> subcribeStkInfos)
    {
        if(null == hqPushInterface || null == subcribeStkInfos)
        {
            return -1;
        }

        JSONArray stkInfos = new JSONArray();
        // Each entry is converted to JSON and any that come back null are skipped, so an empty
        // list becomes an empty array, which the overload below treats as an unsubscribe.
        for(int i = 0 ;i < subcribeStkInfos.size(); i ++)
        {
            JSONObject stkInfo = subcribeStkInfos.get(i).GetJsonInfo();
            if(null != stkInfo)
            {
                stkInfos.put(stkInfo);
            }
        }

        return SetHqSubcribe(hqPushInterface,nJobType, stkInfos);
    }

    /**
     * 设置行情推送对象
     * @param hqPushInterface
     * @param nJobType
     * @param stkInfos
     * @return
     */
    public int SetHqSubcribe(ITdxHQPushInterface hqPushInterface, int nJobType, JSONArray stkInfos)
    {
        if(null == hqPushInterface || null == stkInfos)
        {
            return -1;
        }

        // This key is the objName the root view later passes back to onHqPushData, so it has to be
        // distinct for each receiver and job.
        String jobDataStr = hqPushInterface.getJobDataStr(nJobType);
        if(TextUtils.isEmpty(jobDataStr))
        {
            return -1;
        }

        if(null == mHQPushInterfaceMap)
        {
            mHQPushInterfaceMap = new HashMap<String,WeakReference<ITdxHQPushInterface>>();
        }

        // A non-empty list registers the receiver, replacing any earlier receiver under the same
        // key; the weak reference means the map does not keep it alive.
        if(stkInfos.length() != 0)
        {
            mHQPushInterfaceMap.put(jobDataStr, new WeakReference<ITdxHQPushInterface>(hqPushInterface));
        }
        else
        {
            //代码数据为0表示取消订阅
            mHQPushInterfaceMap.remove(jobDataStr);
        }

        //设置行情推送代码 在RootView收到信息执行推送
        setHqPushInfo(jobDataStr,stkInfos);
        // 1 is returned once the map is updated, whether or not setHqPushInfo forwards the codes.
        return 1;
    }

    /**
     * 行情数据推送接收 由RootView调用推送到此
     * @param objName   请求数据时设置的Name数据 必须唯一存在
     * @param nNotifyID 行情数据对应的功能(ITdxHQPushInterface)
     * @param value     行情数据(JSONObject)
     */
    public void onHqPushData(String objName, int nNotifyID, Object value)
    {
        // Pushes with an empty name, before any subscription, or for an unregistered name are
        // ignored.
        if(TextUtils.isEmpty(objName))
        {
            return;
        }

        if(null == mHQPushInterfaceMap)
        {
            return;
        }

        WeakReference<ITdxHQPushInterface> itf = mHQPushInterfaceMap.get(objName);

        if(null == itf)
        {
            return;
        }

        // A garbage-collected receiver is removed here and its push cancelled, so stale keys are
        // cleaned up by the next push for them.
        ITdxHQPushInterface rec = itf.get();
        if(null == rec)
        {
            //如果行情接收对象为空 移除Map中 并且取消行情订阅
            mHQPushInterfaceMap.remove(objName);
            cacelHQPush(objName);
        }
        else
        {
            // Only JSONObject payloads are delivered; any other value type is dropped.
            if(value instanceof JSONObject)
            {
                tdxHQPushDataInfo subData = new tdxHQPushDataInfo((JSONObject) value);
                rec.onHqPushDataRec(objName,nNotifyID,subData);
            }
        }
    }

    /**
     * 判定行情Map中的接收对象的状态
     */
    protected void checkHQPushRecObjStat()
    {
        if(null == mHQPushInterfaceMap)
        {
            return;
        }

        // Entries are removed through the iterator; removing through the map itself during this
        // loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<String,WeakReference<ITdxHQPushInterface>>> entries = mHQPushInterfaceMap.entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry<String,WeakReference<ITdxHQPushInterface>> entry = entries.next();
            String objName = entry.getKey();
            WeakReference<ITdxHQPushInterface> itfWr = entry.getValue();
            ITdxHQPushInterface rec = itfWr.get();
            // Collected receivers and receivers whose IsObjActivity returns false are both removed
            // and cancelled; the continue keeps IsObjActivity from being called on null.
            if(null == rec)
            {
                entries.remove();
                cacelHQPush(objName);
                continue;
            }

            if(!rec.IsObjActivity())
            {
                entries.remove();
                cacelHQPush(objName);
            }
        }
    }

    /**
     * 取消单个的行情推送
     * @param objName 推送对象名
     */
    public void cacelHQPush(String objName)
    {
        // Only slot 0, the name, is set, unlike setHqPushInfo, which also fills slot 1 with the
        // codes; the map is not touched here, so callers remove their own entry.
        if(TextUtils.isEmpty(objName))
        {
            return;
        }

        tdxParam mParam = new tdxParam();
        mParam.setTdxParam(0,3,objName);
        tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464184,mParam);
    }
    /**
     * 设置行情推送代码
     * @param objName   推送对象名
     * @param jsonStkInfo   推送代码(JSONArray)
     */
    private void setHqPushInfo(String objName, JSONArray jsonStkInfo)
    {
        if(TextUtils.isEmpty(objName))
        {
            return;
        }

        //非大公版 只处理GGVIEW开头的行情推送
        if(!mbUseDgHqPushFlag && !objName.startsWith("GGVIEW"))
        {
            return;
        }

        tdxParam mParam = new tdxParam();
        mParam.setTdxParam(0,3,objName);
        // Slot 1 carries the code list as JSON text, e.g. [{"CODE":"X","SC":1,"PushFlag":1}]; a
        // null list is sent as "[]".
        if(null != jsonStkInfo)
        {
            mParam.setTdxParam(1,3,jsonStkInfo.toString());
        }
        else
        {
            mParam.setTdxParam(1,3,"[]");
        }
        tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464184,mParam);
    }

    /**
     * 添加订阅代码
     * @param arraySubcribeStkInfos
     * @param setcode
     * @param szcode
     */
    public void AddSubibeStkInfo(ArrayList<tdxSubcribeStkInfo> arraySubcribeStkInfos, int setcode, String szcode)
    {
        // A negative market code, an empty stock code or a null list is ignored.
        if(0 > setcode || TextUtils.isEmpty(szcode) || null == arraySubcribeStkInfos)
        {
            return;
        }

        tdxSubcribeStkInfo temp = new tdxSubcribeStkInfo(setcode,szcode);

        // contains relies on tdxSubcribeStkInfo.equals, which compares market and code only, so a
        // stock already in the list keeps its existing entry.
        if(!arraySubcribeStkInfos.contains(temp))
        {
            arraySubcribeStkInfos.add(temp);
        }
    }

    /**
     * 添加订阅代码
     * @param arraySubcribeStkInfos
     * @param setcode
     * @param szcode
     * @param pushFlag
     */
    public void AddSubibeStkInfo(ArrayList<tdxSubcribeStkInfo> arraySubcribeStkInfos, int setcode, String szcode, int pushFlag)
    {
        if(0 > setcode || TextUtils.isEmpty(szcode) || null == arraySubcribeStkInfos)
        {
            return;
        }

        tdxSubcribeStkInfo temp = new tdxSubcribeStkInfo(setcode,szcode);
        // The flag is set before the duplicate check but plays no part in equality: adding (1,
        // "X") with flag 2 after it was added with flag 1 leaves flag 1.
        temp.mPushFlag = pushFlag;

        if(!arraySubcribeStkInfos.contains(temp))
        {
            arraySubcribeStkInfos.add(temp);
        }
    }
    //////////////////////////////////////////////////////////////////////////////
    public class tdxHQPushDataInfo
    {
        public int mSetcode;        //市场代码
        public String mCode;        //证券代码
        public int mXsflag;         //小数位数
        public int mHqTime;         //行情时间 格式为hhmmss
        public int mItemNum;        //本次推送后面数据格式的数量
        public String mszClose;     //昨收
        public String mszOpen;      //开盘
        public String mszMax;       //最高
        public String mszMin;       //最低
        public String mszNow;       //最新
        public String mszLead;      //涨跌
        public int mVolume;         //成交量
        public int mRestVol;        //现量
        public String mszAmount;    //成交额 千位分隔之后的数据
        public int mVolInStock;     //外盘
        public String mszJjjz;      //净值 基金值，即收盘价格
        public int mInOutFlag;      //内外盘标志 为0表示内外盘都是用一般的主买，主卖算法求得 1:用逐笔成交求的内外盘，最新方式 2:用5档行情求得内外盘 3:用买1卖1手数求得内外盘
        public int mHKTTFlag;       //港股通标识 1-港股通沪股通 2-港股通深股通
        public int mDSVolUnit;      //大商品期货专用字段 0:单位为一手 1:单位为一张
        public String mszfPHVolume; //盘后量(未使用)
        public String mszQrsd;      //跌涨
        public String mszZaf;       //涨跌幅

        /**
         * Every field gets its default first, so a null payload yields setcode -1, xsflag 2, zeros
         * and empty strings, and keys missing from a non-null payload keep the same defaults
         * through optInt and optString.
         */
        public tdxHQPushDataInfo(JSONObject value)
        {
            mSetcode    = -1;
            mCode       = "";
            mXsflag     = 2;          //小数位数
            mHqTime     = 0;          //行情时间 格式为hhmmss
            mItemNum    = 0;          //本次推送后面数据格式的数量
            mszClose    = "";         //昨收
            mszOpen     = "";         //开盘
            mszMax      = "";         //最高
            mszMin      = "";         //最低
            mszNow      = "";         //最新
            mszLead     = "";         //涨跌
            mVolume     = 0;          //成交量
            mRestVol    = 0;          //现量
            mszAmount   = "";         //成交额 千位分隔之后的数据
            mVolInStock = 0;          //外盘
            mszJjjz     = "";         //净值 基金值，即收盘价格
            mInOutFlag  = 0;          //内外盘标志 为0表示内外盘都是用一般的主买，主卖算法求得 1:用逐笔成交求的内外盘，最新方式 2:用5档行情求得内外盘 3:用买1卖1手数求得内外盘
            mHKTTFlag   = 0;          //港股通标识 1-港股通沪股通 2-港股通深股通
            mDSVolUnit  = 0;          //大商品期货专用字段 0:单位为一手 1:单位为一张
            mszfPHVolume= "";         //盘后量(未使用)
            mszQrsd     = "";         //跌涨
            mszZaf      = "";         //涨跌幅

            if(null == value)
            {
                return;
            }

            mSetcode= value.optInt("setcode",-1);          //市场代码
            mCode   = value.optString("code","");          //证券代码
            mXsflag = value.optInt("xsflag",2);            //小数位数
            mHqTime = value.optInt("HqTime",0);            //行情时间 格式为hhmmss
            mItemNum= value.optInt("ItemNum",0);           //本次推送后面数据格式的数量

            mszClose= value.optString("Close","");         //昨收
            mszOpen = value.optString("Open","");          //开盘
            mszMax  = value.optString("Max","");           //最高
            mszMin  = value.optString("Min","");           //最低
            mszNow  = value.optString("Now","");           //最新
            mszLead = value.optString("Lead","");          //涨跌

            mVolume     = value.optInt("Volume",0);        //成交量
            mRestVol    = value.optInt("RestVol",0);       //现量
            mszAmount   = value.optString("Amount","");    //成交额 千位分隔之后的数据
            // The raw amount is reformatted by ProcessAmount; the plus-sign stripping runs last so
            // it sees the parsed zaf and qrsd.
            mszAmount   = ProcessAmount(mszAmount);
            mVolInStock = value.optInt("VolInStock",0);    //外盘
            mszJjjz      = value.optString("Jjjz","");     //净值 基金值，即收盘价格

            mInOutFlag      = value.optInt("InOutFlag",0);      //内外盘标志 为0表示内外盘都是用一般的主买，主卖算法求得 1:用逐笔成交求的内外盘，最新方式 2:用5档行情求得内外盘 3:用买1卖1手数求得内外盘
            mHKTTFlag       = value.optInt("HKTTFlag",0);       //港股通标识 1-港股通沪股通 2-港股通深股通
            mDSVolUnit      = value.optInt("DSVolUnit",0);      //大商品期货专用字段 0:单位为一手 1:单位为一张
            mszfPHVolume    = value.optString("fPHVolume","");  //盘后量(未使用)
            mszQrsd         = value.optString("qrsd","");       //跌涨
            mszZaf          = value.optString("zaf","");        //涨跌幅

            ProcessAddSign();
        }

        //是否在行情报价中去除多余的涨跌 加号
        private void ProcessAddSign()
        {
            // Runs only when the SingleInstanceFunc hide-add-sign setting is on, then removes
            // every '+' from both strings, e.g. "+1.23%" becomes "1.23%".
            if(!SingleInstanceFunc.getInstance().IsHqHideListAddSign())
            {
                return;
            }

            try
            {
                if(!TextUtils.isEmpty(mszZaf))
                {
                    if(mszZaf.contains("+"))
                    {
                        mszZaf = mszZaf.replace("+","");
                    }
                }
                if(!TextUtils.isEmpty(mszQrsd))
                {
                    if(mszQrsd.contains("+"))
                    {
                        mszQrsd = mszQrsd.replace("+","");
                    }
                }
            }catch (Exception ex){}
        }

        //获取组合注释指数数据
        public String GetZxgZsDataInfo()
        {
            // Builds an eight-element array in fixed order: setcode, code, an empty slot, close,
            // zaf, now, qrsd and a trailing empty slot, e.g.
            // [1,"X","","10.00","1.20%","10.12","0.12",""].
            JSONArray hqInfos = new JSONArray();

            hqInfos.put(mSetcode);
            hqInfos.put(mCode);
            hqInfos.put("");            //成分码
            hqInfos.put(mszClose);      //昨收
            hqInfos.put(mszZaf);        //涨幅
            hqInfos.put(mszNow);        //最新
            hqInfos.put(mszQrsd);       //涨跌
            hqInfos.put("");

            return hqInfos.toString();
        }

        /**
         * 最新为准判定数据是否有效 最新=0或者空 为无效数据
         * @return
         */
        public boolean isInvalid()
        {
            // An empty latest price is invalid; otherwise a value that fails to parse falls back
            // to 0, so it and anything below 1e-5, negatives included, count as invalid: "0.00" is
            // invalid, "3.21" valid.
            if(TextUtils.isEmpty(mszNow))
            {
                return true;
            }

            Float fNow = tdxTransfersDataTypeUtil.GetParseFloat(mszNow, 0f);

            return (1e-5 > fNow);
        }

        /**
         * 处理成交额格式
         * @param szAmount
         * @return
         */
        private String ProcessAmount(String szAmount)
        {
            // Empty input gives "", and if parsing or NativeFunc.AS_AnalMoney throws, the raw
            // string is returned unchanged, so "abc" stays "abc".
            if(TextUtils.isEmpty(szAmount))
            {
                return "";
            }

            String szRet = szAmount;

            try
            {
                float fAmount = Float.parseFloat(szAmount);
                szRet = NativeFunc.AS_AnalMoney(fAmount,1);
            }catch (Exception ex){}

            return  szRet;
        }
    }

    /**
     * 订阅代码实体类
     */
    public class tdxSubcribeStkInfo
    {
        public int mSetcode = 1;
        public String mszCode = "";
        public int mPushFlag = 1;     //推送标识 0-取消订阅 1-完整行情 2-最新+涨跌

        public tdxSubcribeStkInfo(int setcode, String szcode)
        {
            this.mSetcode = setcode;
            this.mszCode = szcode;
        }

        public JSONObject GetJsonInfo()
        {
            // Produces an object with keys CODE, SC and PushFlag; null comes back only if a put
            // throws JSONException, and SetHqSubcribe skips such entries.
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put(KEY_CODE,mszCode);
                jsonObject.put(KEY_SETCODE,mSetcode);
                jsonObject.put(KEY_PUSHFLAG,mPushFlag);

                return jsonObject;
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public boolean equals(Object obj)
        {
            if(this == obj)
                return true;

            if(obj == null)
                return  false;

            if(getClass()!= obj.getClass())
                return false;

            tdxSubcribeStkInfo other = (tdxSubcribeStkInfo) obj;
            // Equality uses market code and stock code only, which is why AddSubibeStkInfo treats
            // the same stock with another push flag as a duplicate.
            if(mSetcode != other.mSetcode)
                return false;

            if(!TextUtils.equals(mszCode,other.mszCode))
                return false;

            return true;
        }
    }
}
