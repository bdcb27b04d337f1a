/*
 * Static helpers for trading-account login and account management. They open a login dialog or
 * post login and phone-binding requests to the app handler. They map account-type codes, build
 * login bundles, check whether an account has a live or current session, serialize a user's
 * accounts to JSON and merge managed accounts with login history. Session checks key on the
 * session name built from login account, broker id, branch id and trade type, so the same four
 * fields must be passed each time. Two config values are read lazily and cached in static fields.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.JyGlUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AccountManageUtil {

    /**
     * Both fields use -1 to mean not read yet; after the first read nothing here resets them, so
     * later config changes are not seen.
     */
    private static int ZHGL_MODE = -1;
    private static int MERGE_ACCOUNT = -1;

    /**
     * Returns null without opening anything when a login dialog is already open, so callers must
     * handle null; the bundle is optional.
     */
    public static V2JyLoginDialog loginJy(Context context,Bundle bundle){
        if(V2JyLoginDialog.IsJyLoginOpened()){
            return null;
        }
        V2JyLoginDialog jyLoginDialog = new V2JyLoginDialog(context,false);
        if(bundle!=null)
            jyLoginDialog.setBundleData(bundle);
        jyLoginDialog.showDialog();
        return jyLoginDialog;
    }

    public static void loginJy(Bundle bundle){
        loginJy(bundle,null);
    }

    /**
     * Posts the request to the app's main handler instead of building a view here, with the
     * listener carried in obj. A caller's bundle is modified in place, and a null bundle is
     * replaced so StatusBarFlag is always set.
     */
    public static void loginJy(Bundle bundle, ITdxUIViewBase.tdxCreatorListener creatorListener){
        //弹出登录绑定页面
        Message message = new Message();
        message.what = 1342177281;
        message.arg1 = 1342242816;
        message.arg2 = 2;
        message.obj = creatorListener;
        if(bundle==null)
            bundle = new Bundle();
        bundle.putInt("StatusBarFlag",1);
        message.setData(bundle);
        tdxAppFuncs.getInstance().GetHandler().sendMessage(message);
    }

    /**
     * True only for the three codes getAtypeByZhlb can return.
     */
    public static boolean isJyzh(String atype){
        return "1020".equals(atype)||"1120".equals(atype)||"1220".equals(atype);
    }

    /**
     * Only 0, 1 and 2 are mapped, e.g. zhlb 1 gives "1120"; any other value gives "", which isJyzh
     * rejects.
     */
    public static String getAtypeByZhlb(int zhlb){
        if(zhlb==0){
            return "1020";
        }
        else if(zhlb == 1){
            return "1120";
        }
        else if(zhlb == 2){
            return "1220";
        }
        else{
            return "";
        }
    }

    /**
     * A null account gives a null bundle rather than an empty one; loginaction is always 16.
     */
    public static Bundle getZhLoginBundle(JyGlUserInfo userInfo){
        if(userInfo==null)
            return null;
        Bundle bundle = new Bundle();
        bundle.putInt("loginaction",16);
        bundle.putString("yhxxdlzh",userInfo.mszDlzh);
        bundle.putInt("yhxxqsid",userInfo.mQsid);
        bundle.putInt("yhxxyybid",userInfo.mYybid);
        bundle.putInt("yhxxdlfs",userInfo.mJylx);
        bundle.putInt("yhxxdllx",userInfo.mZhlb);
        return bundle;
    }

    /**
     * Returns 1 when a V2 user info exists for the account's session name and 0 otherwise; a null
     * account counts as offline.
     */
    public static int getOnLineFlag(JyGlUserInfo info){
        if(info == null){
            return 0;
        }
        String session = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(info.mszDlzh, info.mQsid, info.mYybid, info.mJylx);
        tdxV2JyUserInfo  o_tdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(session);
        if(o_tdxV2JyUserInfo==null){
            //未登录
            return 0;
        }
        return 1;
    }

    public static boolean isCurJyzh(JyGlUserInfo info){
        if(info == null)
            return false;
        // First check: the account is current when its session name equals the current session
        // name exactly; code is null when no session is current.
        String session = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(info.mszDlzh, info.mQsid, info.mYybid, info.mJylx);
        //先看下是否有当前交易信息，并且当前交易是上面的session,相等的话，就是当前的。
        String code = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
        if(code!=null&&code.equals(session)){
            return true;
        }
        // Second check: the current session for the account's trade type matches when its login
        // account equals this one, without comparing broker or branch ids.
        String session2 = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(info.mJylx);
        tdxV2JyUserInfo o_tdxV2JyUserInfo2 = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(session2);
        if (o_tdxV2JyUserInfo2!=null&&o_tdxV2JyUserInfo2.mstrDlzh.equals(info.mszDlzh)){
            return true;
        }
        return false;
    }

    /**
     * Returns an array of two-element arrays: first [mstrZjlb, mstrTdxId] for the user, then
     * [cZhlb, szZjzh] per fund account, then [mGddomain, mstrGddm] per holder. Lookups that return
     * null are skipped; userInfo must not be null. Example: one fund account with cZhlb 0 and no
     * holders gives two entries, the second being ["0", its account].
     */
    public static JSONArray getAccList(tdxV2JyUserInfo userInfo){
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        jsonArray1.put(userInfo.mstrZjlb);
        jsonArray1.put(userInfo.mstrTdxId);
        jsonArray.put(jsonArray1);
        for(int i=0;i<userInfo.mListZjzhInfo.size();i++){
            tdxV2JyUserInfo.JyZjzhInfo aInfo = userInfo.GetZjzhInfoByNo(i);
            if(aInfo==null)
                continue;
            JSONArray jsonArray2 = new JSONArray();
            // Concatenating with "" stores the numeric category as a string.
            jsonArray2.put(""+aInfo.cZhlb);
            jsonArray2.put(aInfo.szZjzh);
            jsonArray.put(jsonArray2);
        }

        for(int i = 0;i<userInfo.GetGdInfoNum();i++){
            tdxV2JyUserInfo.JyGdInfo gdInfo = userInfo.GetGddmInfoByNo(i);
            if(gdInfo==null)
                continue;
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.put(""+gdInfo.mGddomain);
            jsonArray2.put(gdInfo.mstrGddm);
            jsonArray.put(jsonArray2);
        }
        return jsonArray;
    }

    public static int getZhGLMode(){
        if(ZHGL_MODE==-1){
            // Config ZHGLMODE, default 0; mode 1 makes getAllUserRecoredList include managed
            // accounts.
            ZHGL_MODE = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZHGLMODE",0);
        }
        return ZHGL_MODE;
    }

    public static boolean isMergeAccount(){
        if(MERGE_ACCOUNT==-1){
            MERGE_ACCOUNT = tdxAppFuncs.getInstance().GetQsCfgIntFrame("MERGEACCOUNT",0);
        }
        // True only when MERGEACCOUNT is exactly 1.
        return MERGE_ACCOUNT==1?true:false;
    }

    //获取一个登陆账户
    public static String getFirstRecordByType(int type) {
        // Reloads saved records on every call, filters by the current broker id and the given
        // type, and returns the first login account, or "" when none match.
        String zhh = "";
        tdxUserRecored tdxUserRecored = new tdxUserRecored();
        tdxUserRecored.LoadTdxUserRecored();
        int qsid = tdxAppFuncs.getInstance().GetCurQsID();
        ArrayList<tdxUserRecored.UserInfo> lstUserInfo = tdxUserRecored.GetUserRecoredListByHostType(qsid, type);
        if (lstUserInfo != null && lstUserInfo.size() != 0) {
            zhh = lstUserInfo.get(0).szDlzh;
        }
        return zhh;
    }

    /**
     * Returns true when it has started a binding or verification step, false when none is needed.
     * A step starts only when DXZC (default 1) is 1, the binding flag is not 1 and VERIFY01 is
     * "UP" or "DOWN"; any other VERIFY01 value falls through to false.
     */
    public static boolean isBindPhone(Bundle bundle){
        int dxzcFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DXZC",1);//短信注册标记
        if(dxzcFlag==1){
            int yMBindFlag = tdxProcessJy.getInstance().GetPhoneBindFlag();//手机绑定标记
            if(yMBindFlag!=1) {
                String szVerify = tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01","");
                if(szVerify.equals("UP")){
                    if(bundle==null)
                        bundle = new Bundle();
                    bundle.putString("tdxItemInfo","GRZL");
                    bundle.putInt("fromtoyhtlogin",1);
                    Message msg = new Message();
                    msg.what = 1342177281;
                    msg.arg1 = 1895956480;
                    msg.arg2 = 2;
                    msg.setData(bundle);
                    tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                    return true;
                }else if(szVerify.equals("DOWN")){
                    // PHONECHECKNEW picks the step: 2 opens the configured ZDYFIRSTREG item, 3
                    // runs the ZDYFIRSTREGACTION action, and any other value posts a message like
                    // the "UP" branch.
                    int nPhoneCheckNew = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
                    if(nPhoneCheckNew==2){
                        //调用交易V2tdxItemInfo StrKey值为ZDYFIRSTREG 的ItemInfo，由这个item其指明验证的界面
                        tdxItemInfo zdyItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
                        // A missing item only shows a toast, yet still returns true, so the caller
                        // treats the step as handled.
                        if(zdyItemInfo == null){
                            tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
                            return true;
                        }
                        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(zdyItemInfo,null);
                        return true;

                    }else if(nPhoneCheckNew==3){
                        //调用交易配置的指令 ZDYFIRSTREGACTION
                        tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(),"ZDYFIRSTREGACTION","",null,null);
                        return true;
                    }else{
                        if(bundle==null)
                            bundle = new Bundle();
                        bundle.putString("tdxItemInfo","GRZL");
                        bundle.putInt("fromtoyhtlogin",1);
                        Message msg = new Message();
                        msg.what = 1342177281;
                        // LOGINVIEWMODE 2 selects a different target arg1; all other values use
                        // the default one.
                        int loginViewMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINVIEWMODE", 0);
                        if(loginViewMode==2){
                            msg.arg1 = 1897070592;
                        }else{
                            msg.arg1 = 1661206528;
                        }
                        msg.arg2 = 2;
                        msg.setData(bundle);
                        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Managed accounts come first, and only in mode 1, followed by history records. Entries are
     * deduplicated by session name, so the first occurrence wins and a history record matching a
     * managed account is dropped.
     */
    public static ArrayList<tdxUserRecored.UserInfo> getAllUserRecoredList(tdxUserRecored tdxUserRecored){
        //前面的放 账号管理中的账号。后面的放登陆历史的。进行去重
        ArrayList<tdxUserRecored.UserInfo> resultList = new ArrayList<>();
        List<String> sessionList = new ArrayList<>();
        int zhglMode = getZhGLMode();
        if(zhglMode ==1){
            //获取 账号管理 中的账号
            ArrayList<JyGlUserInfo> glUserInfos = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
            if(glUserInfos!=null){
                for (JyGlUserInfo glUserInfo : glUserInfos) {
                    tdxUserRecored.UserInfo userInfo = new tdxUserRecored.UserInfo();
                    userInfo.szDlzh = glUserInfo.mszDlzh;
                    userInfo.nDlyybid = glUserInfo.mYybid;
                    userInfo.nQsid = glUserInfo.mQsid;
                    userInfo.szKhh = glUserInfo.mszKhh;
                    userInfo.nDlfs = glUserInfo.mJylx;
                    userInfo.nDllx = glUserInfo.mZhlb;
                    resultList.add(userInfo);
                    sessionList.add(getSession(userInfo));
                }
            }
        }
        // Passing -1 for both arguments requests every record; a null result returns only the
        // managed accounts.
        ArrayList<tdxUserRecored.UserInfo> lstUserInfo = tdxUserRecored.GetUserRecoredListByHostType(-1,-1);
        if(lstUserInfo == null){
            return resultList;
        }
        for (tdxUserRecored.UserInfo userInfo : lstUserInfo) {
            String session = getSession(userInfo);
            // Also removes repeats within the history itself, not only those already seen among
            // managed accounts.
            if(!sessionList.contains(session)){
                resultList.add(userInfo);
                sessionList.add(session);
            }
        }
        return resultList;
    }

    public static String getSession(tdxUserRecored.UserInfo userInfo){
        // Uses the same four-field session key as getOnLineFlag and isCurJyzh, with nDlfs as the
        // trade type, so entries built from JyGlUserInfo and from history compare equal.
        return tdxJyInfo.mTdxJyInfoMan.CreateSessionName(userInfo.szDlzh,userInfo.nQsid,userInfo.nDlyybid,userInfo.nDlfs);
    }
}
