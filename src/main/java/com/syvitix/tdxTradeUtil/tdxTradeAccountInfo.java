/*
 * Builds the JSON array that initialises the account view for one host type. It gathers accounts
 * from up to three places: the centrally managed list, the local login records, and the current
 * login list. Whether each source is used depends on the management mode and the merge flag.
 * Entries are deduplicated and compared by the session name from getSession. The list is then
 * reordered so that local records keep their saved order, login-list accounts move to the top, and
 * the current session's account comes first. Each entry then receives its fields and an isLogin
 * flag of "2", "1" or "0".
 */
package com.syvitix.tdxTradeUtil;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.jyView.AccountManageUtil;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.JyGlUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxTradeAccountInfo
{
    private static tdxTradeAccountInfo mInstance;

    public static tdxTradeAccountInfo getInstance()
    {
        // Created on the first call; every later call returns the same object.
        if(mInstance == null)
        {
            mInstance = new tdxTradeAccountInfo();
        }
        return mInstance;
    }

    /*获取 AccountView 初始化数据*/
    public String getInitAccountInfo(int hostType)
    {
        ArrayList<tdxUserRecored.UserInfo> listRecored = new ArrayList<>();//保存的是列表数据,列表显示顺序以这里的顺序为准
        List<String> listRecordSession = new ArrayList<>();//保存的是列表数据，用作过滤
        tdxUserRecored.UserInfo userInfo;
        // The selected session for this host type decides which logged-in entry is marked "2"
        // below.
        String selectSession = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(hostType);
        if( AccountManageUtil.getZhGLMode() == 1 )//集中管理模式
        {
            ArrayList<JyGlUserInfo> listGLJyUserInfo = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();//获取集中管理账号
            if( listGLJyUserInfo != null )//集中管理模式,优先账号管理列表数据
            {
                //使用账号管理中的信息
                for (JyGlUserInfo inf : listGLJyUserInfo)
                {
                    // Central accounts of other host types are skipped.
                    if(inf.mJylx != hostType){
                        continue;
                    }
                    userInfo = new tdxUserRecored.UserInfo();
                    userInfo.szDlzh = inf.mszDlzh;
                    userInfo.nDlyybid = inf.mYybid;
                    userInfo.nQsid = inf.mQsid;
                    userInfo.szKhh = inf.mszKhh;
                    userInfo.nDlfs = inf.mJylx;
                    userInfo.nDllx = inf.mZhlb;
                    listRecored.add(userInfo);
                    listRecordSession.add(getSession(userInfo));
                }
            }
            if(AccountManageUtil.isMergeAccount()){//合并账号
                // In merge mode, local records are pulled to the front in their saved order, so
                // central-only accounts end up after them.
                getLocalRecord(hostType, listRecored, listRecordSession);
            }
        }
        else
        {
            getLocalRecord(hostType, listRecored, listRecordSession);
        }
        /*通过 GetJyDlzhList 补充账号到账号列表, 并将其置顶*/
        if(AccountManageUtil.getZhGLMode() == 1){//集中管理模式
            // Each login-list account is added if it is missing and then moved to index 0. For
            // users A then B, the list starts B, A, which reverses their order at the top.
            ArrayList<tdxV2JyUserInfo> users = tdxJyInfo.mTdxJyInfoMan.GetJyDlzhList(hostType);
            if(null != users && !users.isEmpty())
            {
                for(tdxV2JyUserInfo v2UserInfo : users)
                {
                    tdxUserRecored.UserInfo tInfo = tdxUserRecored.CreateUserInfo();
                    tInfo.nQsid = v2UserInfo.mQsid;
                    tInfo.nDlyybid = v2UserInfo.mVirtualYybId;
                    tInfo.nDlfs = v2UserInfo.mHostType;
                    tInfo.szDlzh = v2UserInfo.mstrDlzh;
                    tInfo.szKhh = v2UserInfo.mstrTdxId;
                    // listRecordSession is not updated here; the move loop below finds the account
                    // by comparing session names directly.
                    if(!listRecordSession.contains(getSession(tInfo))){
                        listRecored.add(tInfo);
                    }
                    for(int i =0; i< listRecored.size(); i++){
                        if(getSession(listRecored.get(i)).equals(getSession(tInfo))){
                            listRecored.add(0, listRecored.remove(i));
                            break;
                        }
                    }
                }
            }
        }
        //置顶选中的账号
        for (int i = 0; i < listRecored.size(); i++) {
            tdxUserRecored.UserInfo info = listRecored.get(i);
            if(!TextUtils.isEmpty(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName())&&info!=null&&getSession(info).equals(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName())){
                if(i != 0){
                    listRecored.add(0, listRecored.remove(i));
                    break;
                }
            }
        }

        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < listRecored.size(); i++) {
            tdxUserRecored.UserInfo info = listRecored.get(i);
            if(info == null)
                continue;
            JSONObject json = new JSONObject();
            try {
                json.put("HostType",info.nDlfs);
                json.put("QSID",info.nQsid);
                json.put("DLZH",info.szDlzh);
                json.put("YYB",info.nDlyybid);
                json.put("KHH",info.szKhh);
                json.put("DLLX",info.nDllx);

                //登录状态判断
                String itemSession = getSession(info);
                // An account counts as logged in only when a user info exists for its session
                // name; being logged in and matching selectSession gives "2".
                tdxV2JyUserInfo dlsfInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(itemSession);
                if(dlsfInfo != null){
                    if(TextUtils.equals(selectSession,itemSession)){
                        json.put("isLogin","2");//选中(已登录)
                    }else{
                        json.put("isLogin","1");//非选中(已登录)
                    }

                }else{
                    json.put("isLogin","0");//(未登录)
                }
                jsonArr.put(json);
            } catch (JSONException e) {
                // A failed put drops only this entry; the remaining accounts are still added to
                // the array.
                e.printStackTrace();
            }
        }
        return jsonArr.toString();
    }

    /*获取本地登录记录*/
    private void getLocalRecord(int hostType, ArrayList<tdxUserRecored.UserInfo> listRecored,
                                List<String> listRecordSession){
        tdxUserRecored localRecord = new tdxUserRecored();
        localRecord.LoadTdxUserRecored();
        ArrayList<tdxUserRecored.UserInfo> recoredList =
                localRecord.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), hostType);
        // Multi-broker versions discard the current-broker list and fetch records with -1 in place
        // of the broker id.
        if(tdxAppFuncs.getInstance().isJyMushQsVersion())
        {
            recoredList = localRecord.GetUserRecoredListByHostType(-1,hostType);
        }
        if(recoredList == null)
            return;
        // Each record, whether newly added or already present from the central list, is moved to
        // position sortIndex. For records R1 and R2 and an existing list C, R1 is placed at 0 and
        // R2 at 1, giving R1, R2, then C minus any duplicates.
        int sortIndex = 0;
        tdxUserRecored.UserInfo userInfo;
        for (tdxUserRecored.UserInfo itemInfo : recoredList) {
            //处理 listRecored的顺序跟 recoredList 顺序
            String recordSession = getSession(itemInfo);
            if(!listRecordSession.contains(recordSession)){
                userInfo = itemInfo;
                listRecored.add(userInfo);
                listRecordSession.add(recordSession);
            }
            for(int i =0; i< listRecored.size(); i++){
                if(getSession(listRecored.get(i)).equals(recordSession)){
                    listRecored.add(sortIndex, listRecored.remove(i));
                    break;
                }
            }
            sortIndex++;
        }
    }

    private String getSession(tdxUserRecored.UserInfo userInfo)
    {
        // The session name built from account, broker id, branch id and host type is the sole key
        // used for deduplication, pinning and login lookup.
        return tdxJyInfo.mTdxJyInfoMan.CreateSessionName(userInfo.szDlzh, userInfo.nQsid, userInfo.nDlyybid,userInfo.nDlfs);
    }

    /**
     * 根据当前选中的登录通道获取支持的 zhlx
     * @param hostType 委托通道
     * @param qsid 券商id
     * @return 支持的帐号类型
     */
    private String GetLoginModeZhlx(V2JyBaseView jyView,int qsid,int hostType)
    {
        // Sends the broker id and the host-type mask to the view as a "getloginmodebyqsid" message
        // and returns the view's JSON reply; a null view returns null.
        if(jyView == null)
            return null;
        tdxCallBackMsg msgInfo = new tdxCallBackMsg("getloginmodebyqsid");
        msgInfo.SetParam(qsid);
        msgInfo.SetParam(V2JyLoginViewCtroller.ConverHosttypeMask(hostType));
        return  jyView.GetJsonInfo(msgInfo.GetMsgString());
    }

}
