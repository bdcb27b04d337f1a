/*
 * Helps with certificate work through the TdxCurlSDK singleton, using the shared SKF info object
 * from TdxDemoUtil. getContnainerNameFromJsonParam fills that object's account fields and
 * container name. renewCert creates a certificate in that container and stores its handle there,
 * and delCert deletes the remote certificate and clears the handle. Other methods read certificate
 * settings from the app configuration with fixed defaults, and keep per-device, per-account
 * default-PIN markers in shared preferences. initCertHelpUitl must run before the marker methods,
 * because they use mSharedRef without a null check.
 */
package com.syvitix.tdxguomi;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomiutil.TdxCertInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxCertHelpUtil {

    private static  TdxCertHelpUtil singleInstance;

    private final static String KEY_GUOMISHARED="_tdxGuomiShared";

    private tdxSharedReferences mSharedRef;

    public static TdxCertHelpUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxCertHelpUtil();
        }
        return singleInstance;
    }

    public void initCertHelpUitl(Context context){
        // The store is created only once; later calls keep the one built from the first Context.
        if(mSharedRef==null){
            mSharedRef = new tdxSharedReferences(context);
        }
    }

    public String getCertInfo(TdxCertInfo certInfo) {
        // A null certificate gives a fixed message instead of an exception.
        if (certInfo == null) return "无效证书";
        return String.format("证书信息 KeyId=%s DevId=%s CN=%s SN=%s,有效起始时间:%s  有效截止时间:%s",
                certInfo.getKeyId() ,certInfo.getDevId(), certInfo.getCn(),certInfo.getSn(),
                certInfo.getStartTime(),  certInfo.getEnTime());
    }


    protected boolean delCert(TdxCertInfo certInfo) {
        if (certInfo == null) return false;
        String keyId=certInfo.getKeyId();
        String szToken="";
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        // A delete token is fetched first, and the buffer is read only if that call succeeds. With
        // no token, no delete request is made.
        boolean bRet = TdxCurlSDK.getSingleInstance().tdxGMCertGetToken(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), TdxDemoUtil.getSkfInfoDemo(), jTdxBufferUtil);
        if (bRet) {
            szToken = jTdxBufferUtil.getBuffer();
        }
        if(TextUtils.isEmpty(szToken)) return false;
        long result=TdxCurlSDK.getSingleInstance().tdxGMCertDeleteRemote(TdxCurlSDK.getSingleInstance().getHandleSKFHost(),keyId,szToken);
        // Only a return of 0 counts as success; the stored container handle is then reset to 0.
        if(result == 0){
            TdxDemoUtil.getSkfInfoDemo().setHandleContainer(0L);
            return true;
        }
        return false;
    }

    public String renewCert() {
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        // A returned handle of 0 means creation failed; "" is returned and the stored handle is
        // left unchanged.
        long hc = TdxCurlSDK.getSingleInstance().tdxGMCertCreate(TdxCurlSDK.getSingleInstance().getHandleSKFHost(),TdxDemoUtil.getSkfInfoDemo().getContainerName(), TdxDemoUtil.getSkfInfoDemo().getPin(), TdxDemoUtil.getSkfInfoDemo(), jTdxBufferUtil);
        if (hc == 0) return "";
        TdxDemoUtil.getSkfInfoDemo().setHandleContainer(hc);
        // The info is read into a new buffer. If that read fails, "" is returned even though the
        // certificate was created and its handle stored.
        jTdxBufferUtil = new JTdxBufferUtil();
        String szBuffer="";
        boolean bRet = TdxCurlSDK.getSingleInstance().tdxGMCertGetInfo(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), TdxDemoUtil.getSkfInfoDemo().getContainerName(), jTdxBufferUtil);
        if(bRet) szBuffer=jTdxBufferUtil.getBuffer();
        return szBuffer;
    }

    public String getCertHost(){
       return tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertHost", "");
    }

    public String getCertHostPort(){
        return tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertHostPort", "");
    }

    public String getCertFile(){
        return tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertFile", "");
    }

    public String getCertDev(){
        return tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev", "cms");
    }

    public String getCertKeyFlag(){
        return tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertKeyFlag", "kms1");
    }

    public int getCertLogLevel(){
        return tdxAppFuncs.getInstance().GetQsCfgIntFrame("CertLogLevel", 0);
    }


    public String getContnainerNameFromJsonParam(JSONObject jobjtemp) throws JSONException {
        // All five keys are required. A missing key throws JSONException before any field of the
        // shared SKF info changes.
        String InputZh = jobjtemp.getString("InputZh");
        int acctype = jobjtemp.getInt("acctype");
        int qsid = jobjtemp.getInt("qsid");
        int branchid = jobjtemp.getInt("branchid");
        int hosttype = jobjtemp.getInt("hosttype");

        TdxDemoUtil.getSkfInfoDemo().setAccID(InputZh);
        TdxDemoUtil.getSkfInfoDemo().setHosttype("" + hosttype);
        TdxDemoUtil.getSkfInfoDemo().setAccType(acctype);
        TdxDemoUtil.getSkfInfoDemo().setBranch("" + branchid);
        // qsid is used in the container name but is not stored on the SKF info.
        String ContainerName = tdxStaticFuns.getGuomiContainerName(InputZh, acctype, qsid, branchid, hosttype);
        TdxDemoUtil.getSkfInfoDemo().__SetContainerName(ContainerName);
        return ContainerName;
    }

    protected String getDefaultPinFromAccInfo(String szAccInfo){
        if(TextUtils.isEmpty(szAccInfo)) return "";
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        long nRet = TdxCurlSDK.getSingleInstance().tdxCertUtilPIN(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), szAccInfo, jTdxBufferUtil);
        String curPIN = "";
        // A PIN is returned only when the SDK call returns a positive value and the buffer reports
        // 0; otherwise the result is "".
        if (nRet > 0) {
            if (jTdxBufferUtil.getRet() == 0) curPIN = jTdxBufferUtil.getBuffer();
        }
        return curPIN;
    }

    protected void recordDefaultPinAccInfo(String szAccInfo){
        String szKey = getCurAccInfoKey(szAccInfo);
        if(TextUtils.isEmpty(szKey)) return;
        // Value 1 is stored, but isUseDefaultPin checks only that the key exists.
        mSharedRef.putValue(szKey,1);
    }

    protected void removeDefaultPinAccInfo(String szAccInfo){
        String szKey = getCurAccInfoKey(szAccInfo);
        if(TextUtils.isEmpty(szKey)) return;
        mSharedRef.removeKey(szKey);
    }

    public boolean isUseDefaultPin(String szAccInfo){
        String szKey = getCurAccInfoKey(szAccInfo);
        if(TextUtils.isEmpty(szKey)) return false;
        return  mSharedRef.containKey(szKey);
    }

    private String getCurAccInfoKey(String szAccInfo){
        if(TextUtils.isEmpty(szAccInfo)) return "";
        tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetGUIDStr");
        // The device GUID comes from the root view's JSON info. Without it no key is built, so
        // record and remove do nothing and isUseDefaultPin returns false.
        String szMachine = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        if(TextUtils.isEmpty(szMachine)) return "";
        // Example: GUID "g1" and account info "a1" give the key "g1_a1".
        return szMachine + "_"+ szAccInfo;
    }
}
