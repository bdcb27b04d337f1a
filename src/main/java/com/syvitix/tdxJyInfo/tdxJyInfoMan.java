/*
 * Keeps the set of logged-in trading accounts, keyed by session name, and tracks which session is
 * current and which was current before it. A per-host-type table records the account each trading
 * type uses; the SwitchTo methods read that table to move the current session, and
 * SendChgZjzhNotify announces each real change. Login adds an account to the map and list, and
 * QuitSession removes it everywhere, tells the session manager, broadcasts the exit and refills
 * empty type slots from the remaining accounts. It also builds request parameters and JSON account
 * listings for web pages, and holds a process-wide cache of the broker chosen at login, keyed by a
 * login-timeout string.
 */
package com.syvitix.tdxJyInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.jyViewV2.tdxV2SelQsInfo;
import com.syvitix.tdxTx.tdxTx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxJyInfoMan {

    /**
     * Key into m_mapUserInfo for the current account, or empty for none. SetCurSessionName can
     * store a name that is not in the map, in which case GetCurJyUserInfo returns null.
     */
    protected String mstrCurUserSession;
    /**
     * Previously current session. It is the "Last" value in change notifications and the fallback
     * in GetZxgSyncZh.
     */
    protected String mstrLastUserSession;
    /**
     * Display name of the active trading page, set only by the SwitchTo methods.
     */
    protected String mstrCurJyTypeName;

    /**
     * Built as a LinkedHashMap, so iteration follows first-insertion order. That order decides
     * which account ResetLastJySession picks for an empty slot and the tail order of
     * GetWebEnumTradeAcc.
     */
    protected HashMap<String, tdxV2JyUserInfo> m_mapUserInfo;
    /**
     * Mirrors the map's values in login order. A re-login under an existing name appends the new
     * object at the end, while the map keeps that key's original position.
     */
    protected ArrayList<tdxV2JyUserInfo> m_listUserInfo;
    /**
     * Host type to the account used for that type. The switch methods read keys 0, 1, 2, 4 and 99,
     * and QueryCurLoginStat also accepts 3.
     */
    protected SparseArray<tdxV2JyUserInfo> m_CurJyUserInfoArray;

    protected tdxBjfsMan mTdxBjfsMan;
    /**
     * Opaque string that is only stored and returned through setCurJylxStr and getCurJylxStr.
     */
    protected String mstrCurJylxStr;

    /**
     * 缓存登录时选定的券商信息,key为loginTimeout
     * **/
    private static final Map<String, Object> mLoginCacheSelQsInfo = Collections.synchronizedMap(new HashMap<>());

    /**
     * Starts with empty strings rather than null for current, last and page name. The notify and
     * query methods read empty as "no session".
     */
    public tdxJyInfoMan(Context ctx) {
        mstrCurUserSession = "";
        mstrLastUserSession = "";
        mstrCurJyTypeName = "";
        mstrCurJylxStr = "";

        mTdxBjfsMan = new tdxBjfsMan(ctx);
        m_mapUserInfo = new LinkedHashMap<String, tdxV2JyUserInfo>();
        m_listUserInfo = new ArrayList<tdxV2JyUserInfo>();

        m_CurJyUserInfoArray = new SparseArray<tdxV2JyUserInfo>();
    }

    /***
     * 退出所有登录
     */
    public void ExitAllDlzh(){
        // With no accounts, the method returns early and the TdxExitAllZJZH notification is not
        // sent.
        if(m_mapUserInfo.isEmpty())
            return;

        // Each account's session is quit inside the loop, but the map is cleared only after the
        // loop, because removing entries while iterating the entry set would break the iteration.
        for (Map.Entry<String, tdxV2JyUserInfo> entry : m_mapUserInfo.entrySet()) {
            Object obj = entry.getValue();

            if(!(obj instanceof tdxV2JyUserInfo))
                continue;

            tdxV2JyUserInfo   v2JyUserInfo = (tdxV2JyUserInfo)obj;
            if (v2JyUserInfo == null)
                continue;

            // 1. 退出连接
            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(v2JyUserInfo.mstrSessionName);

            // 2. 过滤当前连接
            if(v2JyUserInfo.mstrSessionName.equalsIgnoreCase(mstrCurUserSession))
            {
                // Clears the current session without picking a replacement. mstrLastUserSession is
                // left as it is.
                mstrCurUserSession = "";
            }

            // 3. 判断是否是登录调度的账户
            int index = m_CurJyUserInfoArray.indexOfValue(v2JyUserInfo);
            // SparseArray.indexOfValue compares by identity, so only the slot holding this exact
            // object is freed.
            if( index >= 0)
            {
                m_CurJyUserInfoArray.removeAt(index);
            }

        }

        m_mapUserInfo.clear();
        // Removing a list from itself empties it. This leaves both collections empty before the
        // broadcast.
        m_listUserInfo.removeAll(m_listUserInfo);

        // 4. 发送一条通知消息
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxExitAllZJZH", "");
    }

    /***
     * 取得当前调度的账户信息
     * @return 当前账户
     */
    public tdxV2JyUserInfo  GetCurJyUserInfo()
    {
        // Returns null when there is no current session or the current name is not a logged-in
        // session.
        return m_mapUserInfo.get(mstrCurUserSession);
    }

    public tdxV2JyUserInfo  GetLastJyUserInfo()    {return m_mapUserInfo.get(mstrLastUserSession);}

    public String GetLastJyUserSessionName()
    {
        return mstrLastUserSession;
    }

    /***
     * 获取指定交易类型当前调度账户的会话名
     * @return 会话名,没有时为空串
     */
    public String GetCurJySessionByType(int iType)
    {
        // A missing type would make get return null, so the key is checked first and "" is
        // returned instead of throwing.
        if(m_CurJyUserInfoArray.indexOfKey(iType) <0)
            return "";
        return m_CurJyUserInfoArray.get(iType).mstrSessionName;
    }

    /***
     * 取得当前券商简称
     * @return 券商简称
     */
    public String  GetCurQqJyHz()
    {
        // Returns "" unless the current account exists and carries broker trade info.
        tdxV2JyUserInfo  v2JyUserInfo = m_mapUserInfo.get(mstrCurUserSession);
        if(v2JyUserInfo != null && v2JyUserInfo.mCurQsTradeInfo != null)
        {
            return v2JyUserInfo.mCurQsTradeInfo.mstrQsjc;
        }
        return "";
    }

    /**
     * 查询当前的登录状态
     * @return 0:未登录 1:已登录
     */
    public String   QueryCurLoginStat(int type)
    {
        // Types 0–4 and 99 answer "1" only when the table has an account for that type; the break
        // falls through to the final "1". Type -1 answers "1" whenever any current session name is
        // set, even one not in the map. Any other type, for example 5, answers "0".
        switch (type)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 99:
            {
                if(m_CurJyUserInfoArray.indexOfKey(type) < 0)
                    return "0";
            }
            break;
            case -1:
            {
                if(mstrCurUserSession == null || mstrCurUserSession.isEmpty())
                    return "0";
                else
                    return "1";
            }
            default:
                return "0";
        }

        return "1";
    }

    /**
     * 取用户列表
     * @param nType 交易类型 -1:全部
     * @return 账户列表
     */
    public ArrayList<tdxV2JyUserInfo> GetJyDlzhList(int nType)
    {
        // Returns a new list in map order, holding the same account objects. -1 matches every
        // account; any other value keeps only accounts whose mHostType equals it.
        ArrayList<tdxV2JyUserInfo>  listInfo = new ArrayList<tdxV2JyUserInfo>();
        for (Map.Entry<String, tdxV2JyUserInfo> entry : m_mapUserInfo.entrySet()) {
            String  strSession = entry.getKey();
            tdxV2JyUserInfo   v2JyUserInfo = entry.getValue();

            if(nType == -1)
            {
                listInfo.add(v2JyUserInfo);
            }
            else
            {
                if(v2JyUserInfo.mHostType == nType)
                {
                    listInfo.add(v2JyUserInfo);
                }
            }
        }

        return listInfo;
    }

    /***
     * 取得当前券商id
     * @return 券商id
     */
    public int GetCurQsID()
    {
        // Returns 0 when there is no current account.
        tdxV2JyUserInfo   v2JyUserInfo = GetCurJyUserInfo();
        if(v2JyUserInfo != null)
        {
            return v2JyUserInfo.GetQSID();
        }

        return 0;
    }

    /***
     * 报价管理器
     * @return 管理器
     */
    public tdxBjfsMan GetBjfsMan()
    { return mTdxBjfsMan; }

    /***
     * 获取当前会话名称
     * @return 会话名称
     */
    public String GetCurSessionName()
    {
        return mstrCurUserSession;
    }

    /**
     * 创建一个会话名称
     * @param strPrex 前缀
     * @param nHostType 交易类型
     * @param nQsID 券商id
     * @param nLoginTimeOut 登录超时时间
     * @return 返回一个标识
     */
    public String CreateSessionName(String strPrex, int nHostType, int nQsID, int nLoginTimeOut)
    {
        // Example: ("JY", 0, 1234, 30) gives "JY_0_1234_30" and (null, 0, 1234, 30) gives
        // "0_1234_30". An empty prefix still adds the separator, giving "_0_1234_30".
        String strSessionInfo = "";
        if(strPrex != null)
        {
            strSessionInfo = strPrex + "_" + nHostType + "_" + nQsID + "_" + nLoginTimeOut;
        }
        else
        {
            strSessionInfo = nHostType + "_" + nQsID + "_" + nLoginTimeOut;
        }
        return strSessionInfo;
    }

    /***
     * 设置当前会话名
     * @param strSessionName 会话名称
     */
    public void  SetCurSessionName(String strSessionName)
    {
        // Null or empty is ignored, so this method cannot clear the current session.
        if(strSessionName == null || strSessionName.isEmpty())
            return;

        // Last is recorded only if the old current name is a logged-in session, so last does not
        // point at a stale name. Setting the same name again makes last equal current, and the
        // equal names suppress the notification.
        if(m_mapUserInfo.containsKey(mstrCurUserSession))   // 会话参数中有的记录
            mstrLastUserSession = mstrCurUserSession;

        // An unknown name still becomes current below, but the type table, quote mode and broker
        // id are left unchanged.
        tdxV2JyUserInfo v2Info = m_mapUserInfo.get(strSessionName);
        if (v2Info != null)
        {
            // 1.更新交易类型
            m_CurJyUserInfoArray.put(v2Info.mHostType, v2Info);

            // 2. 更新报价方式
           mTdxBjfsMan.SetGgBjfs(v2Info.mstrBjfs);

           // 刷新当前qsid
           tdxAppFuncs.getInstance().SetCurQsID(v2Info.GetQSID());
        }

        // 更新状态
        mstrCurUserSession = strSessionName;

        // The change notification fires only when both names are non-empty and differ.
        SendChgZjzhNotify(mstrLastUserSession, mstrCurUserSession);
    }
    /**
     * Example: ("A", "B") broadcasts TdxChgZJZH with {"Last":"A","Current":"B"}. ("A", "") or
     * ("A", "A") sends nothing.
     */
    protected void SendChgZjzhNotify(String szLast, String szCurrent) {
        if (!TextUtils.isEmpty(szLast) && !TextUtils.isEmpty(szCurrent)
                && !TextUtils.equals(szLast, szCurrent)) {
            JSONObject outStr = new JSONObject();
            try {
                outStr.put("Last", szLast);
                outStr.put("Current", szCurrent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxChgZJZH", outStr.toString());
        }
    }

    /***
     * 取得当前交易项页名
     * @return 交易页名称
     */
    public String  GetCurJyTypeName()
    {
        return mstrCurJyTypeName;
    }

    /***
     * 切换到普通交易
     */
    public void   SwitchToPtJy()
    {
        // Unlike the other switch methods, this one copies current into last without checking that
        // current is a logged-in session.
        mstrLastUserSession = mstrCurUserSession;

        // Slot 0 is the stock-trading account. When it is missing, current becomes "", which also
        // suppresses the notification. Only this switch also resets the quote mode.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(0);
        if(v2Info != null)
        {
            // 1.赋值会话名称
            mstrCurUserSession = v2Info.mstrSessionName;

            // 2. 更新报价方式
            mTdxBjfsMan.SetGgBjfs(v2Info.mstrBjfs);
        }else
        {
            mstrCurUserSession = "";
        }

        // Set whether or not an account exists, so the page name can change while the session is
        // empty.
        mstrCurJyTypeName = "股票交易";

        SendChgZjzhNotify(mstrLastUserSession, mstrCurUserSession);
    }

    public  tdxV2JyUserInfo  GetCurPTJyInfo(){
        // Null when no account is assigned to type 0.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(0);
        if(v2Info != null)
        {
            return  v2Info;
        }else
        {
            return  null;
        }
    }

    /***
     * 切换到信用交易
     */
    public void   SwitchToXyJy()
    {
        // The credit, futures, options and simulated switches share this shape: record last if
        // known, take the type's slot or "", set the page name, then notify. None of them touches
        // quote mode or broker id.
        if(m_mapUserInfo.containsKey(mstrCurUserSession))   // 会话参数中有的才记录
            mstrLastUserSession = mstrCurUserSession;

        // Credit trading uses slot 1.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(1);
        if(v2Info != null)
        {
            // 赋值会话名称
            mstrCurUserSession = v2Info.mstrSessionName;
        }else
        {
            mstrCurUserSession = "";
        }

        mstrCurJyTypeName = "信用交易";
        SendChgZjzhNotify(mstrLastUserSession, mstrCurUserSession);
    }

    public  tdxV2JyUserInfo  GetCurXYJyInfo(){
        // Null when no account is assigned to type 1.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(1);
        if(v2Info != null)
        {
            return  v2Info;
        }else
        {
            return  null;
        }
    }

    /***
     * 切换到期货交易
     */
    public void   SwitchToQhJy()
    {
        if(m_mapUserInfo.containsKey(mstrCurUserSession))   // 会话参数中有的才记录
            mstrLastUserSession = mstrCurUserSession;

        // Futures trading uses slot 2.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(2);
        if(v2Info != null)
        {
            // 赋值会话名称
            mstrCurUserSession = v2Info.mstrSessionName;
        }else
        {
            mstrCurUserSession = "";
        }

        mstrCurJyTypeName = "期货交易";
        SendChgZjzhNotify(mstrLastUserSession, mstrCurUserSession);
    }
    /***
     * 切换到期权
     */
    public void   SwitchToQqJy()
    {
        if(m_mapUserInfo.containsKey(mstrCurUserSession))   // 会话参数中有的才记录
            mstrLastUserSession = mstrCurUserSession;

        // Options trading uses slot 4, not 3.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(4);
        if(v2Info != null)
        {
            // 赋值会话名称
            mstrCurUserSession = v2Info.mstrSessionName;
        }else
        {
            mstrCurUserSession = "";
        }

        mstrCurJyTypeName = "期权交易";
        SendChgZjzhNotify(mstrLastUserSession, mstrCurUserSession);
    }
    /***
     * 切换到模拟交易
     */
    public void   SwitchToMnJy()
    {
        if(m_mapUserInfo.containsKey(mstrCurUserSession))   // 会话参数中有的才记录
            mstrLastUserSession = mstrCurUserSession;

        // Simulated trading uses slot 99.
        tdxV2JyUserInfo v2Info = m_CurJyUserInfoArray.get(99);
        if(v2Info != null)
        {
            // 赋值会话名称
            mstrCurUserSession = v2Info.mstrSessionName;
        }else
        {
            mstrCurUserSession = "";
        }

        mstrCurJyTypeName = "模拟交易";
        SendChgZjzhNotify(mstrLastUserSession, mstrCurUserSession);
    }

    /***
     * 取当前自选股同步的账户
     * @return 取到当前应该同步的账户
     */
    public String   GetZxgSyncZh()
    {
        // Example: after switching to a type with no account, current is "" and the previous real
        // session in last is returned.
        if(m_mapUserInfo.containsKey(mstrCurUserSession))
            return mstrCurUserSession;
        else
            return mstrLastUserSession;
    }

    /**
     * 退出一个会话
     * @param strSessionName 会话ID
     */
    public  void QuitSession(String strSessionName)
    {
        // Null names and unknown sessions return without quitting anything or sending a
        // notification.
        if(strSessionName == null)
            return;
        
        tdxV2JyUserInfo info = m_mapUserInfo.get(strSessionName);
        if(info == null)
            return;

        // The account leaves the map before ResetLastJySession runs, so it cannot be picked again
        // for an empty slot.
        m_mapUserInfo.remove(strSessionName);
        m_listUserInfo.remove(info);

        // 1. 退出TX中的会话
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(strSessionName);

        // 2. 判断是否是当前session
        if(strSessionName.equalsIgnoreCase(mstrCurUserSession))
        {
            // The current session is cleared, not moved to another account. ResetLastJySession
            // refills type slots but never sets current.
            mstrCurUserSession = "";
        }

        // 3. 从当前调度的账户中移除
        int index = m_CurJyUserInfoArray.indexOfValue(info);
        // Identity lookup frees only the slot that holds this exact account.
        if( index >= 0)
        {
            m_CurJyUserInfoArray.removeAt(index);
        }

        // This comparison is case-sensitive, while the current-session check above ignores case.
        if(strSessionName.equals(mstrLastUserSession)){
            mstrLastUserSession = "";
        }

        // Payload example: {"Exit":"JY_0_1234_30","HostType":0}. It is broadcast as TdxExitZJZH.
        JSONObject outStr = new JSONObject();
        try {
            outStr.put("Exit", strSessionName);
            outStr.put("HostType",info.mHostType );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxExitZJZH", outStr.toString());


        //重置上一个交易的
        ResetLastJySession();
    }

    /**
     * 重置上一个交易的账号
     */
    protected void ResetLastJySession(){


        // Walks the remaining accounts in map order and fills each empty slot for types 0, 1, 2,
        // 3, 4 and 99 with the first account of that type. Example: with A and then B both of type
        // 0 and slot 0 empty, A is chosen. Occupied slots are never replaced.
        for (Map.Entry<String, tdxV2JyUserInfo> entry : m_mapUserInfo.entrySet()) {
            String strSessionName = entry.getKey();
            tdxV2JyUserInfo v2JyUserInfo = entry.getValue();
            if(null==m_CurJyUserInfoArray.get(0) && v2JyUserInfo.mHostType==0){
                m_CurJyUserInfoArray.put(0,v2JyUserInfo);
            }else if(null==m_CurJyUserInfoArray.get(1) && v2JyUserInfo.mHostType==1){
                m_CurJyUserInfoArray.put(1,v2JyUserInfo);
            }else if(null==m_CurJyUserInfoArray.get(4) && v2JyUserInfo.mHostType==4){
                m_CurJyUserInfoArray.put(4,v2JyUserInfo);
            }
            else if(null==m_CurJyUserInfoArray.get(3) && v2JyUserInfo.mHostType==3){
                m_CurJyUserInfoArray.put(3,v2JyUserInfo);
            }else if(null==m_CurJyUserInfoArray.get(2) && v2JyUserInfo.mHostType==2){
                m_CurJyUserInfoArray.put(2,v2JyUserInfo);
            }else if(null==m_CurJyUserInfoArray.get(99) && v2JyUserInfo.mHostType==99){
                m_CurJyUserInfoArray.put(99,v2JyUserInfo);
            }
        }

    };

    /**
     * 用户登录后,需要重新添加一个登录的帐号信息
     * @param strSessionName 会话名
     * @param info 账户信息
     */
    public void  AddTdxV2JyUserInfo(String strSessionName, tdxV2JyUserInfo info)
    {
        // An empty name or null account is ignored with no notification.
        if(strSessionName == null || strSessionName.isEmpty())
            return;
        if(info == null)
            return;

        // put returns the object previously stored under this name. That object is dropped from
        // the list so the list holds one entry per name, and the new object is appended. The type
        // table is not updated here.
        tdxV2JyUserInfo oldInfo = m_mapUserInfo.put(strSessionName, info);
        if (oldInfo != null)
            m_listUserInfo.remove(oldInfo);
        m_listUserInfo.add(info);
        // XG模式下当前会话为空时使用新登录的会话
        if (tdxAppFuncs.getInstance().IsXGMode() && TextUtils.isEmpty(mstrCurUserSession)) {
            mstrCurUserSession = info.mstrSessionName;
        }
        // Broadcasts TdxLoginZJZH with {"Session": key} after each successful add.
        JSONObject outStr = new JSONObject();
        try {
            outStr.put("Session", strSessionName);
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxLoginZJZH", outStr.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 移除一个账户信息
     * @param strSessionName 会话名
     */
    public void RemoveTdxV2JyUserInfo(String strSessionName)
    {
        // Only drops the account from the map and list. Unlike QuitSession, it does not close the
        // session, clear current or last, free the type slot, or notify.
        if( strSessionName == null || strSessionName.isEmpty() )
            return;

        tdxV2JyUserInfo info = m_mapUserInfo.get(strSessionName);
        if(info != null)
        {
            m_listUserInfo.remove(info);
        }

        m_mapUserInfo.remove(strSessionName);
    }

    /***
     * 取当前全部用户的列表
     * @return 用户列表
     */
    public ArrayList<tdxV2JyUserInfo> GetUserInfoList()
    {
        // Returns the live list, so caller changes alter this manager's state directly.
        return m_listUserInfo;
    }

    public HashMap<String, tdxV2JyUserInfo> GetUserInfoMap()
    {
        // Returns the live map. Callers that change it must keep m_listUserInfo in step
        // themselves.
        return m_mapUserInfo;
    }
    public tdxV2JyUserInfo GetV2JyUserInfoBySession(String strSessionName) { return m_mapUserInfo.get(strSessionName); }

    public tdxV2ReqParam CreateFixInfoReqParam(String strSessionName,Context ctx, UIViewBase View) {
        // Looks the session up through the shared tdxJyInfo.mTdxJyInfoMan instance, not through
        // this object's own map. Returns null when the session is unknown there.
        tdxV2JyUserInfo v2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (v2JyUserInfo == null)
            return null;
        tdxV2ReqParam  v2ReqParam = new tdxV2ReqParam();
        // Keys 120 and 134 carry the account's tdx id and the password from GetJymm(ctx).
        v2ReqParam.SetParam(120, v2JyUserInfo.mstrTdxId);
        v2ReqParam.SetParam(134, v2JyUserInfo.GetJymm(ctx));

        // Key 121 takes the current fund account number when it is non-empty; otherwise it falls
        // back to the tdx id.
        if ( v2JyUserInfo.mCurZjzhInfo != null
                && v2JyUserInfo.mCurZjzhInfo.szZjzh != null
                && v2JyUserInfo.mCurZjzhInfo.szZjzh.length() > 0)
        {
            v2ReqParam.SetParam(121, v2JyUserInfo.mCurZjzhInfo.szZjzh);
        }
        else
        {
            v2ReqParam.SetParam(121, v2JyUserInfo.mstrTdxId);
        }

        // Without shareholder info, keys 125 and 123 are still sent as empty strings.
        if (v2JyUserInfo != null && v2JyUserInfo.mGdInfo != null) {
            v2ReqParam.SetParam(125, v2JyUserInfo.mGdInfo.mGddomain);
            v2ReqParam.SetParam(123, v2JyUserInfo.mGdInfo.mstrGddm);
        } else {
            v2ReqParam.SetParam(125, "");
            v2ReqParam.SetParam(123, "");
        }

        // Key 110 is always "64". A view adds the page id under 362 only when it has base item
        // info.
        if (View != null) {
            v2ReqParam.SetParam(110, "64");
            if (View.GetBaseItemInfo() != null) {
                v2ReqParam.SetParam(362, View.GetBaseItemInfo().GetSDXPageID());
            }
        } else {
            v2ReqParam.SetParam(110,"64");
        }

        return v2ReqParam;
    }

    public tdxV2ReqParam CreateFixInfoReqParam(Context ctx, UIViewBase View) {
        // Builds the request for the current session of the shared instance.
        return CreateFixInfoReqParam(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), ctx, View);
    }
    /*
    描述:获取所有登录的资金账户信息,当前账户在前,
    其次为各交易类型当前调度的账户,最后为其余账户
    输出格式:JSON数组,每项为一个账户信息的JSON字符串
    */
    public String GetWebEnumTradeAcc() {
        // Returns "[]" at once when no account is logged in.
        if (m_mapUserInfo.size() == 0) {
            return "[]";
        }
        // Each array element is a JSON string, not a nested object. Example: current A (type 0),
        // table {0:A, 1:C}, map order A, B (type 0), C, D (type 2) gives [A, C, B, D].
        JSONArray jArray = new JSONArray();
        tdxV2JyUserInfo v2JyUserInfo = m_mapUserInfo.get(mstrCurUserSession);
        if (v2JyUserInfo != null) {
            jArray.put(getUserInfoJson(v2JyUserInfo).toString());
        }
        for (int i = 0; i < m_CurJyUserInfoArray.size(); i++) {
            if (v2JyUserInfo != null) {
                // Table entries are skipped by host type, so only the current account stands for
                // its type.
                if (m_CurJyUserInfoArray.valueAt(i).mHostType != v2JyUserInfo.mHostType) {
                    jArray.put(getUserInfoJson(m_CurJyUserInfoArray.valueAt(i)).toString());
                }
            } else {
                jArray.put(getUserInfoJson(m_CurJyUserInfoArray.valueAt(i)).toString());
            }
        }
        for (Map.Entry<String, tdxV2JyUserInfo> entry : m_mapUserInfo.entrySet()) {
            tdxV2JyUserInfo v2JyHostInfo = entry.getValue();
            tdxV2JyUserInfo info = m_CurJyUserInfoArray.get(v2JyHostInfo.mHostType);
            // Adds every account that is neither the one assigned to its type nor the current one,
            // in map order.
            if (info == null || !v2JyHostInfo.mstrSessionName.equals(info.mstrSessionName)) {
                if (v2JyHostInfo != v2JyUserInfo) {
                    jArray.put(getUserInfoJson(v2JyHostInfo).toString());
                }
            }
        }
        return jArray.toString();
    }

    /*
    描述:获得所有登录的账号的SessionName(模拟交易除外)
    输出格式:SessionName的JSON数组
    */
    public String getJySessions() {
        JSONArray jSessionNames = new JSONArray();
        // Returns "[]" for a null or empty list.
        if (m_listUserInfo == null || m_listUserInfo.size() == 0) {
            return jSessionNames.toString();
        }

        for (int i = 0; i < m_listUserInfo.size(); i++){
            tdxV2JyUserInfo v2Info = m_listUserInfo.get(i);
            // Simulated accounts (type 99) are left out. The others keep login-list order.
            if(v2Info.mHostType == 99) {
                continue;
            }
            jSessionNames.put(v2Info.mstrSessionName);
        }
        return jSessionNames.toString();
    }

    /**
     * Several fields hold stringified JSON rather than nested values: ZJZH, GDINFO, ZJZHPARAM and
     * YHINFO. GDINFO and ZJZHPARAM elements are strings too. If a put throws JSONException, the
     * fields filled so far are returned.
     */
    private JSONObject getUserInfoJson(tdxV2JyUserInfo v2JyUserInfo) {
        JSONObject objInfo = new JSONObject();
        try {
            objInfo.put("InputZH", v2JyUserInfo.mstrDlzh);
            objInfo.put("KHH", v2JyUserInfo.mstrTdxId);
            objInfo.put("Name", v2JyUserInfo.mstrKhmc);
            objInfo.put("KHType", v2JyUserInfo.mKHType);
            objInfo.put("YYB", v2JyUserInfo.mVirtualYybId);
            objInfo.put("departID", v2JyUserInfo.mMapYybId);

            objInfo.put("AccountData", v2JyUserInfo.mAccountData);
            objInfo.put("AccountType", v2JyUserInfo.mDlzhlb);

            objInfo.put("XYJYFLAG", v2JyUserInfo.cXyJyFlag);
            objInfo.put("DFFZDM", v2JyUserInfo.mFzdm);
            objInfo.put("DFKHDM",v2JyUserInfo.mstrAttachInfo);
            objInfo.put("OEMFlag", v2JyUserInfo.mOemFlag);
            JSONArray JZjzhArray = new JSONArray();
            if (v2JyUserInfo.mCurZjzhInfo != null) {
                JZjzhArray.put(v2JyUserInfo.mCurZjzhInfo.szZjzh);
            }
            // ZJZH is written twice. The second write at the end replaces this one with the
            // current account followed by the others.
            objInfo.put("ZJZH", JZjzhArray.toString());
            objInfo.put("account_param", v2JyUserInfo.mstrAccount_param);
            objInfo.put("broker_id", v2JyUserInfo.mYybId);
            objInfo.put("TOKEN", v2JyUserInfo.mToken);
            objInfo.put("MESSAGETITLE", v2JyUserInfo.mMESSAGETITLE);
            objInfo.put("YWLB", v2JyUserInfo.mYwlb);
            objInfo.put("FJZH", v2JyUserInfo.mFjzh);
            objInfo.put("FunctionVersion", v2JyUserInfo.mFunctionVersion);
            objInfo.put("LoginMessage", v2JyUserInfo.mQqLoginMessage);
            objInfo.put("TSXX1", v2JyUserInfo.mTsxx1);
            objInfo.put("IsSupportPqPh", v2JyUserInfo.mstrIsSupportPqPh);
            objInfo.put("PasswordFlag", v2JyUserInfo.mPasswordFlag);
            // Other fund accounts are added only when a current one exists. Example: current "111"
            // with list "111", "222" gives ["111","222"].
            for (int i = 0; i < v2JyUserInfo.mListZjzhInfo.size(); i++) {
                if (v2JyUserInfo.mCurZjzhInfo != null) {
                    if (!v2JyUserInfo.mCurZjzhInfo.szZjzh.equals(v2JyUserInfo.mListZjzhInfo.get(i).szZjzh)) {
                        JZjzhArray.put(v2JyUserInfo.mListZjzhInfo.get(i).szZjzh);
                    }
                }
            }
            objInfo.put("ZJZH", JZjzhArray.toString());
            if (v2JyUserInfo.mListGdinfo != null) {
                JSONArray JGdinfoArray = new JSONArray();
                for (int i = 0; i < v2JyUserInfo.mListGdinfo.size(); i++) {
                    JSONObject subObj = new JSONObject();
                    subObj.put("GDDM", v2JyUserInfo.mListGdinfo.get(i).mstrGddm);
                    subObj.put("ZHLB", v2JyUserInfo.mListGdinfo.get(i).mGddomain);
                    subObj.put("ZHLBINFO", v2JyUserInfo.mListGdinfo.get(i).mstrGddomain);
                    subObj.put("ZFGDINFO", v2JyUserInfo.mListGdinfo.get(i).mstrZfsm);
                    subObj.put("trade_unit", v2JyUserInfo.mListGdinfo.get(i).mstrTrade_unit);
                    subObj.put("account_param", v2JyUserInfo.mListGdinfo.get(i).mstrAccount_param);
                    subObj.put("currency_id", v2JyUserInfo.mListGdinfo.get(i).mstrCurrency_id);
                    subObj.put("ZJZH", v2JyUserInfo.mListGdinfo.get(i).mstrZjzh);
                    subObj.put("account_type", v2JyUserInfo.mListGdinfo.get(i).mstrAccountType);
                    JGdinfoArray.put(subObj.toString());
                }
                objInfo.put("GDINFO", JGdinfoArray.toString());
            }
            objInfo.put("HostType", v2JyUserInfo.mHostType);
            objInfo.put("SessionID", v2JyUserInfo.mstrSessionName);
            // QSID is sent as a string.
            objInfo.put("QSID", "" + v2JyUserInfo.GetQSID());
            objInfo.put("RETINFO", v2JyUserInfo.mRetInfo);
            objInfo.put("WTFS", v2JyUserInfo.mstrWtfs);
            objInfo.put("GGBJFS", v2JyUserInfo.mstrBjfs);

            // 当前登陆的资金账户列表
            if (v2JyUserInfo.mListZjzhInfo != null) {
                JSONArray JZjzhParamArray = new JSONArray();
                for (int i = 0; i < v2JyUserInfo.mListZjzhInfo.size(); i++) {
                    JSONObject subObj = new JSONObject();
                    subObj.put("ACCOUNT", v2JyUserInfo.mListZjzhInfo.get(i).szZjzh);
                    subObj.put("XYJYFLAG", v2JyUserInfo.mListZjzhInfo.get(i).cXyJyFlag);
                    subObj.put("MNTRADEINFO", v2JyUserInfo.mListZjzhInfo.get(i).mMnTradeInfo);
                    subObj.put("account_param", v2JyUserInfo.mListZjzhInfo.get(i).szAccount_param);
                    subObj.put("KHQXDM", v2JyUserInfo.mListZjzhInfo.get(i).mKhqxdm);
                    JZjzhParamArray.put(subObj.toString());
                }
                objInfo.put("ZJZHPARAM", JZjzhParamArray.toString());
            }

            //补充银行信息
            ArrayList<tdxV2JyUserInfo.QQYhInfo> listQqYhInfo = v2JyUserInfo.mListQqYhInfo;
            JSONArray jsonArray = new JSONArray();
            if (listQqYhInfo != null) {
                // Unlike the other arrays, YHINFO elements are real JSON objects.
                for (tdxV2JyUserInfo.QQYhInfo info : listQqYhInfo) {
                    JSONObject subObj = new JSONObject();
                    subObj.put("ACCOUNTID", info.mstrAccId);
                    subObj.put("BANKNAME", info.mstrBankName);
                    subObj.put("BANKID", info.mstrBankId);

                    jsonArray.put(subObj);
                }
            }

            objInfo.put("YHINFO", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objInfo;
    }

    /**
     * 设置交易类型数组
     * @param JylxStr 交易类型数组
     */
    public void    setCurJylxStr(String JylxStr)
    {
        // Stored as given; null is accepted.
        mstrCurJylxStr = JylxStr;
    }

    /**
     * 获取交易类型数组
     * @return 交易类型数组
     */
    public String  getCurJylxStr()
    {
        return mstrCurJylxStr;
    }

    /**
     * 缓存登录时选定的券商信息,只缓存券商id不为0的tdxV2SelQsInfo
     * @param loginTimeout 缓存key
     * @return 是否缓存成功
     */
    public boolean saveLoginCacheSelQsInfo(String loginTimeout, Object cacheInfo){
        // An empty key or null value is refused.
        if(TextUtils.isEmpty(loginTimeout) || null == cacheInfo){
            return false;
        }
        Map<String, Object> loginCache = mLoginCacheSelQsInfo;
        if(null == loginCache){
            return false;
        }

        // The lock is the synchronized map itself, the same lock its own methods use, so the check
        // and the put run as one step.
        synchronized (loginCache){
            //已经存在的不再缓存
            if(loginCache.containsKey(loginTimeout)){
                return false;
            }

            // Only a tdxV2SelQsInfo with a nonzero mQsid is stored. Any other object returns
            // false.
            if(cacheInfo instanceof tdxV2SelQsInfo){
                if(((tdxV2SelQsInfo) cacheInfo).mQsid != 0){
                    loginCache.put(loginTimeout, cacheInfo);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 取登录时缓存的券商信息
     * @param loginTimeout 缓存key
     * @return 缓存对象
     * @param <T> 缓存对象类型
     */
    public <T> T getLoginCacheSelQsInfo(String loginTimeout){
        // Returns null for an empty or unknown key. The cast is unchecked, so a wrong T fails with
        // ClassCastException where the caller uses the result.
        if(TextUtils.isEmpty(loginTimeout)){
            return null;
        }
        Map<String, Object> loginCache = mLoginCacheSelQsInfo;
        synchronized (loginCache) {
            return (T)loginCache.get(loginTimeout);
        }
    }

    // 设置所有交易会话的连接选项, 0对应"1",其余对应"2"
    public void setJySessionConnOption(int iLinkOpt) {
        // Does nothing when there are no accounts or no session manager.
        if (m_listUserInfo == null || m_listUserInfo.size() == 0) {
            return;
        }
        if (tdxTx.mtdxTxEngine == null
                || tdxTx.mtdxTxEngine.GetSessionMgrProtocol() == null) {
            return;
        }
        tdxSessionMgrProtocol sessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        String strType = "2";
        if (iLinkOpt == 0) {
            strType = "1";
        }
        // Applies the option to every listed account, simulated ones included, skipping null
        // entries and blank session names.
        for (int i = 0; i < m_listUserInfo.size(); i++) {
            tdxV2JyUserInfo v2JyUserInfo = m_listUserInfo.get(i);
            if (v2JyUserInfo != null && !TextUtils.isEmpty(v2JyUserInfo.mstrSessionName)) {
                sessionMgrProtocol.SetSessionOpt(
                        v2JyUserInfo.mstrSessionName,
                        "SetSessionConnOption",
                        strType);
            }
        }
    }
}
