/*
 * Routes a trade-toolbar click for the security in mZqinfoJson to one of three handlers. The
 * handlers are a configured frame item, the shared V3tdxGgJyToolbar, or a web dialog.
 * executeBjjyClick picks the handler from the trade-login state, from the current account cached
 * in the "tdxWebSetLastingCacheData" preferences, and from the broker's login info. The toolbar
 * and the preferences are created lazily on the first click and reused after that. mItemInfo
 * supplies the OpID, and it can be replaced between clicks. Popup state changes are forwarded only
 * once setTdxToolBarCallBackListener has supplied a listener.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV3.V3tdxGgJyToolbar;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TdxBjSdjyUtil {
    /**
     * Stays null until the first executeBjjyClick creates it, so getGgJyToolBar returns null
     * before any click.
     */
    private V3tdxGgJyToolbar mGgJyToolBar;
    private tdxZdyFrameToolBase.tdxToolBarCallBackListener mtdxToolBarCallBackListener;
    private  WebMoreDialog mWebMoreDialog=null;
    private SharedPreferences sharedPrefs = null;
    private int mszHqggBjjyFlag = 0;
    public Context mContext;
    private View mClickView;//触发view
    protected tdxItemInfo mItemInfo;
    private JSONObject mZqinfoJson; // 证券信息
    private tdxZdyFrameToolBase mTtdxZdyFrameToolBase;
    public TdxBjSdjyUtil(Context usePlugContext,tdxItemInfo itemInfo,JSONObject zqinfoJson,tdxZdyFrameToolBase ttdxZdyFrameToolBase,View usePlugClickView){
        mContext=usePlugContext;
        mszHqggBjjyFlag= ZdyToolUtil.getHqggBjjyFlag();
        mItemInfo=itemInfo;
        mZqinfoJson=zqinfoJson;
        mTtdxZdyFrameToolBase=ttdxZdyFrameToolBase;
        mClickView=usePlugClickView;
    }
    /**
     * Replacing the item changes the OpID and run tag that later clicks read, because
     * executeBjjyClick reads them on every call.
     */
    public  void setmItemInfo(tdxItemInfo mItemInfo) {
        this.mItemInfo = mItemInfo;
    }

    /**
     * Checks login first: if trade is not logged in, the web dialog opens. If it is logged in, the
     * current code is pushed to the toolbar and the current account's broker id is resolved. An
     * empty id, a missing unsupportSDJY entry or a value other than "0" falls back to
     * exBjjyItemClick. OEM or H5 brokers get the web dialog, and "0" opens a configured buy, sell
     * or cancel item.
     */
    public void executeBjjyClick(int needJyType){
        if (null == mGgJyToolBar) {
            mGgJyToolBar = new V3tdxGgJyToolbar(mContext, null, tdxAppFuncs.getInstance().GetHandler());
            sharedPrefs = mContext.getSharedPreferences("tdxWebSetLastingCacheData",Context.MODE_PRIVATE);
        }
        // The OpID run parameter is parsed once here and reused by every exBjjyItemClick fallback.
        int  iJyOpID = Integer.parseInt(mItemInfo.getRunParamValue("OpID"));
        if(mGgJyToolBar != null){
            try {
                String  zqdm = mZqinfoJson.getString("zqdm"); // 证券代码
                int  setcode = mZqinfoJson.optInt("setcode"); // 证券setcode
                // Host type 99 gets an extra "set_curjyzhinfo" module action before the login
                // check.
                if(tdxAppFuncs.getInstance().GetCurHostType() == 99) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0",this);

                }
                if (tdxAppFuncs.IsJyLogin(tdxAppFuncs.getInstance().GetCurHostType())){
                    // 已登录
                    if(mGgJyToolBar != null){
                        mGgJyToolBar.SetCurCode(zqdm,setcode);
                    }
                    //判断是信用还是普通账号
                    boolean isCreditZjzh = false;
                    //获取该机缓存信息
                    String sZjzhLogInfo = sharedPrefs.getString("allCurrentZjzh","");
                    // Stays empty when there is no cache or no entry is marked current, which
                    // sends the click to exBjjyItemClick.
                    String sExLoginId = "";
                    if(!TextUtils.isEmpty(sZjzhLogInfo)) {
                        // The cached value is Base64 text that decodes to URL-encoded JSON. Each
                        // key names a login type and each value is itself a JSON string.
                        byte[] byte_decode = Base64.decode(sZjzhLogInfo, Base64.DEFAULT);
                        if (byte_decode != null) {
                            sZjzhLogInfo = new String(byte_decode);
                            sZjzhLogInfo = URLDecoder.decode(sZjzhLogInfo);
                            if(!TextUtils.isEmpty(sZjzhLogInfo)) {
                                JSONObject logInfotempJson = new JSONObject(sZjzhLogInfo);
                                Iterator<String> iterator= logInfotempJson.keys();
                                while(iterator.hasNext()){
                                    String loginType = iterator.next();
                                    JSONObject tempJson = new JSONObject(logInfotempJson.optString(loginType));
                                    // The first entry with isCurrent true wins and the loop stops.
                                    // Only the key "xyCurrentZjzh" marks a credit account; any
                                    // other current key keeps isCreditZjzh false.
                                    if(tempJson.optBoolean("isCurrent",false)) {
                                        if(TextUtils.equals(loginType,"xyCurrentZjzh")){
                                            isCreditZjzh = true;
                                        }
                                        sExLoginId = tempJson.optString("QSID","");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(sExLoginId)){
                        tdxAppFuncs.getInstance().GetRootView().queryDqsLoginInfo();
                        Map<String,Object> exValueMap = tdxAppFuncs.getInstance().GetRootView().getDqsLoginInfo(sExLoginId);
                        boolean isOemQsId = tdxAppFuncs.getInstance().IsOemTradeQsId(sExLoginId);
                        // OEM and H5 broker ids skip the unsupportSDJY check entirely and go to
                        // the web dialog.
                        if(!isOemQsId && !tdxAppFuncs.getInstance().IsH5TradeQsId(sExLoginId)){//非OEM且非H5券商
                            if(exValueMap != null && exValueMap.get("unsupportSDJY")!= null ){
                                // Only the exact string "0" takes the configured-item path.
                                if("0".equals(exValueMap.get("unsupportSDJY"))){
                                    int sdjyOpType =Integer.parseInt( mItemInfo.getRunParamValue("OpID"));
                                    tdxItemInfo sonTdxItemInfo = null;
                                    // The credit flag picks between the "Credit.*" and
                                    // "StockTool.*" keys. An OpID other than 0, 1 or 2 leaves
                                    // sonTdxItemInfo null.
                                    switch (sdjyOpType){
                                        case 0://买入
                                            sonTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(isCreditZjzh?"Credit.buyTool":"StockTool.buy");
                                            break;
                                        case 1://卖出
                                            sonTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(isCreditZjzh?"Credit.sellTool":"StockTool.sell");
                                            break;
                                        case 2://撤单
                                            sonTdxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(isCreditZjzh?"Credit.cancel":"StockTool.cancel");
                                            break;
                                    }
                                    // The configured item receives the original security JSON, so
                                    // the code and setcode travel with it.
                                    ZdyToolUtil.processItemClick(mContext,sonTdxItemInfo, mTtdxZdyFrameToolBase, mZqinfoJson);
                                } else {
                                    exBjjyItemClick(iJyOpID);
                                }
                            }else{
                                exBjjyItemClick(iJyOpID);
                            }
                        } else {
                            // Reads "zqname" with getString, so a missing name throws and ends in
                            // the catch below.
                            showWebMoreDialog(zqdm, setcode, mZqinfoJson.getString("zqname"), "");
                        }
                    }else{
                        exBjjyItemClick(iJyOpID);
                    }


                }else{
                    // 未登录则加载网页
                    showWebMoreDialog(zqdm, setcode, mZqinfoJson.getString("zqname"), "");
                }
            } catch (Exception e) {
                // Any JSON or parsing failure in the branch above is only printed, and the click
                // then has no effect.
                e.printStackTrace();
            }
        }
    }


    public V3tdxGgJyToolbar getGgJyToolBar() {
        return mGgJyToolBar;
    }

    /**
     * 打开网页弹窗
     */
    public void  showWebMoreDialog(String zqdm, int setcode, String zqname, String menuId){
        // One dialog instance is kept per util and reused across calls.
        if(mWebMoreDialog ==null){
            mWebMoreDialog =new WebMoreDialog(mContext,mTtdxZdyFrameToolBase);
        }
        // A second call while the dialog is visible is ignored rather than reloading it.
        if( mWebMoreDialog.isWebMoreDialogShowing()){
            return;
        }
        // An empty or null menuId falls back to the "GGWebTrade" frame item.
        if(TextUtils.isEmpty(menuId)){
            menuId = "GGWebTrade";
        }
        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(menuId);
        mWebMoreDialog.showDialog(itemInfo,zqdm,setcode,zqname);
    }

    /**
     * 扩展本机交易操作
     */
    private void exBjjyItemClick(int iJyOpID){
        // The listener is re-registered on every call. It forwards each popup state as a decimal
        // string under "JyWtPoupuWinStateChanged", but only if a toolbar callback listener has
        // been set.
        mGgJyToolBar.SetJyWtPoupuWindowStateChangedListener(new V3tdxGgJyToolbar.JyWtPoupuWindowStateChangedListener() {
            @Override
            public void onPoupuWindowStateChanged(int type) {
                if(mtdxToolBarCallBackListener !=null){
                    mtdxToolBarCallBackListener.onToolBarCallBack(mTtdxZdyFrameToolBase,"JyWtPoupuWinStateChanged",type+"");
                }
            }
        });
        // Uses the click view and the run tag captured at construction or set through
        // setmItemInfo.
        mGgJyToolBar.ProcessClick(mClickView, iJyOpID, mItemInfo.mstrRunTag,mItemInfo);
    }

    public void setTdxToolBarCallBackListener(tdxZdyFrameToolBase.tdxToolBarCallBackListener TdxToolBarCallBackListener) {
        this.mtdxToolBarCallBackListener = TdxToolBarCallBackListener;
    }
}
