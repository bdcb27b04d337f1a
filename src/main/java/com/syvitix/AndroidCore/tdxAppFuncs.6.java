package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.CTelephoneInfo;
import com.syvitix.tdxUtil.tdxStaticFuns;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class tdxAppFuncs implements ITdxAppCoreInterface
{
    private tdxAndroidCore mAndroidCore;
    private Context mContext;
    /**
     * genMachineInfoEx fills the network-type field only when this is 1.
     */
    private int mPhoneNetWorkState = 0;
    private String networkType = "";
    private boolean mbUseMachineInfoExFlag = false;
    private boolean mbUseMachineDevInfo = false;
    private String mstrOemUMPN = "";
    private String mstrOemRMPN = "";

    /**
     * Switches all three generators to the extended format. Nothing in this class turns it back
     * off.
     */
    public void setUseMacheinfoEx(){
        mbUseMachineInfoExFlag = true;
    }

    public void setUseMacheinfoDevInfo(){
        mbUseMachineDevInfo = true;
    }

    public void SetOemUMPN(String strUmpn) {
        mstrOemUMPN = strUmpn;
    }
    public void SetOemRMPN(String strRmpn) {
        mstrOemRMPN = strRmpn;
    }

    private String mL2OemBS = "";

    @Override
    public String genMachineInfo(String MobileNo, String MobilePhone) {
        String qsname = "TYBSC";

        // An empty phone number falls back to the value the root view holds for 4105, if a root
        // view exists.
        if(TextUtils.isEmpty(MobilePhone)) {
            if (getInstance().GetRootView() != null) {
                MobilePhone = getInstance().GetRootView().GetViewStringInfo(4105);
            }
        }
        // In the public version, a missing or phone-like number is replaced by getYhtPhoneNO().
        // This runs before encryption below, so the replacement is what gets encrypted.
        if(getInstance().isTDXPublicVer() && getInstance().GetMsgServiceManager() != null) {
            if(tdxStaticFuns.isPhone(MobilePhone) || TextUtils.isEmpty(MobilePhone)){
                MobilePhone = getInstance().GetMsgServiceManager().getYhtPhoneNO();
            }
        }
        // The public version never sends MobileNo, whatever the caller passed.
        if(getInstance().isTDXPublicVer()){
                MobileNo = "";
        }
        // Only values that still look like phone numbers are encrypted; anything else passes
        // through unchanged.
        if(getInstance().isTDXPublicVer() && !TextUtils.isEmpty(MobilePhone) && tdxStaticFuns.isPhone(MobilePhone)) {
            MobilePhone = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, MobilePhone, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
        }
        // Without the core object, only appkey, MobileNo and MobilePhone carry values. The
        // remaining fields are empty, but the field count matches the full form.
        if (mAndroidCore == null) {
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "", "", "",
                        "", "", "", "");
            }else{
                return genMachineInfoEx(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "","",
                        "", "");
            }
        } else {
            String deivceInfo = mAndroidCore.GetDevInfo();
            String verstr = deivceInfo;
            // The extended format carries the OS release string in the OS version field instead of
            // the device info string.
            if (mbUseMachineInfoExFlag) {
                verstr = Build.VERSION.RELEASE;
            }
            String brandstr = mAndroidCore.GetDevBrand();
            String oemverstr = mAndroidCore.GetOemVerInfo();
            String strNdkCoreInfo = GetNdkCoreInfo();
            String strOemRMPN = "";
            if(getInstance().GetRootView() != null) {
                strOemRMPN = getInstance().GetRootView().GetViewStringInfo(4133);
            }
            // An empty or null RMPN from the view is sent as the literal token "##IP##".
            if (strOemRMPN == null || strOemRMPN.isEmpty()) {
                strOemRMPN = "##IP##";
            }
            String strQsCfg = getInstance().GetQsCfgStringFrame(qsname, "TDX_GPHONE");
            // The setter accepts null, so null is sent as an empty field.
            String strOemBS = mL2OemBS == null ? "" : mL2OemBS;
            String strLainIP = mAndroidCore.getLocalIpAddressString();
            if(!mbUseMachineInfoExFlag) {
                String strImei = "";
                String macstr = "";
                if (getInstance().isTDXPublicVer()) {
                    if (!TextUtils.isEmpty("")) {
                        strImei = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if (!TextUtils.isEmpty("")) {
                        macstr = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                }
                return genMachineInfo(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, strImei, verstr, strOemRMPN, macstr, strOemBS, strImei,
                        strQsCfg, oemverstr, strNdkCoreInfo);
            }else{
                // The UMPN set through SetOemUMPN is sent only when non-empty; in the public
                // version it is encrypted first.
                String strOemUMPN = "";
                if (!TextUtils.isEmpty(mstrOemUMPN)) {
                    strOemUMPN = this.mstrOemUMPN;
                }
                String strUid = mAndroidCore.getTdxUniqueID(mContext);
                String strImei = "";
                String macstr = "";
                String strImsi = "";
                String strICCID = "";
                if (getInstance().isTDXPublicVer()){
                    if(!TextUtils.isEmpty("")) {
                        strImei = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty("")) {
                        macstr = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    // In the public version, the unique id is encrypted before it is sent.
                    if(!TextUtils.isEmpty(strUid)) {
                        strUid = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strUid, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty("")) {
                        strICCID = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty("")) {
                        strImsi = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty(strOemUMPN)) {
                        strOemUMPN = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOemUMPN, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                }
                // The imei field is filled only while the "HardInfo" setting is 0 (its default).
                // The OemType slot still carries strImei either way.
                return genMachineInfoEx(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, getInstance().GetQsCfgIntFrame("HardInfo",0) == 0 ? strImei : "", verstr, strOemRMPN,
                        macstr, strOemBS, strImei, strQsCfg,
                        oemverstr, strNdkCoreInfo, strUid,
                        strICCID, strImsi, strOemUMPN, "",mAndroidCore.GetDevInfo());
            }
        }
    }

    /**
     * Same record layout as genMachineInfo. Anything not accepted by isPhone is sent as an empty
     * phone field, the LAN IP is the literal "##LANIP##", and the outer IP is always "##IP##".
     */
    public String genMachineInfoforJy(String MobileNo, String MobilePhone) {
        String qsname = "TYBSC";

        if(!tdxStaticFuns.isPhone(MobilePhone)){
            MobilePhone = "";
        }
        if (mAndroidCore == null) {
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "", "", "",
                        "", "", "", "");
            }else{
                return genMachineInfoEx(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "","",
                        "", "");
            }
        } else {
            String imeiString = mAndroidCore.getDevId(true);
            String macstr = mAndroidCore.getDevMac(true);
            String deivceInfo = mAndroidCore.GetDevInfo();
            String verstr = deivceInfo;
            if (mbUseMachineInfoExFlag) {
                verstr = Build.VERSION.RELEASE;
            }
            String brandstr = mAndroidCore.GetDevBrand();
            String oemverstr = mAndroidCore.GetOemVerInfo();
            String strNdkCoreInfo = GetNdkCoreInfo();

            String strQsCfg = getInstance().GetQsCfgStringFrame(qsname, "TDX_GPHONE");
            String strOemBS = mL2OemBS == null ? "" : mL2OemBS;
            String strLainIP = "##LANIP##";
            // The IMSI is looked up only for a non-negative id; -1 means no data subscription was
            // found.
            int subId = getDefaultDataSubId(mContext);
            String strImsi = "";
            if (subId >= 0) {
                strImsi = CTelephoneInfo.getSubscriberId(subId,mContext);
            }
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, imeiString, verstr, "##IP##", macstr, strOemBS, imeiString,
                        strQsCfg, oemverstr, strNdkCoreInfo);
            }else{
                String strICCID = CTelephoneInfo.getICCID(mContext);
                String strOemUMPN = "";
                if (!TextUtils.isEmpty(mstrOemUMPN)) {
                    strOemUMPN = this.mstrOemUMPN;
                }
                String strUid = mAndroidCore.getTdxUniqueID(mContext);
                if(getInstance().isTDXPublicVer() && !TextUtils.isEmpty(strOemUMPN)) {
                    strOemUMPN = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOemUMPN, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                }
                return genMachineInfoEx(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, getInstance().GetQsCfgIntFrame("HardInfo",0) == 0 ? imeiString : "", verstr, "##IP##",
                        macstr, strOemBS, imeiString, strQsCfg,
                        oemverstr, strNdkCoreInfo, strUid,
                        strICCID, strImsi, strOemUMPN, "",mAndroidCore.GetDevInfo());
            }
        }
    }

    /**
     * Same layout again. Device id and MAC are read only when GetCurQsID() is 39 or
     * setUseMacheinfoDevInfo() was called; otherwise they are empty. The imsi and iccid fields are
     * always empty here.
     */
    public String genMachineInfoforWebview(String MobileNo, String MobilePhone) {
        String qsname = "TYBSC";

        if(!tdxStaticFuns.isPhone(MobilePhone)){
            MobilePhone = "";
        }
        if (mAndroidCore == null) {
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "", "", "",
                        "", "", "", "");
            }else{
                return genMachineInfoEx(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "","",
                        "", "");
            }
        } else {
            String IDcardstring = "";
            String macstr = "";
            if( getInstance() != null &&  (getInstance().GetCurQsID() == 39 || mbUseMachineDevInfo) ) {
                IDcardstring = mAndroidCore.getDevId(true);
                macstr = mAndroidCore.getDevMac(true);
            }
            String deivceInfo = mAndroidCore.GetDevInfo();
            String verstr = deivceInfo;
            if (mbUseMachineInfoExFlag) {
                verstr = Build.VERSION.RELEASE;
            }
            String brandstr = mAndroidCore.GetDevBrand();
            String oemverstr = mAndroidCore.GetOemVerInfo();
            String strNdkCoreInfo = GetNdkCoreInfo();
            String strOemRMPN = "";
            if(getInstance().GetRootView() != null) {
                strOemRMPN = getInstance().GetRootView().GetViewStringInfo(4133);
            }
            if (strOemRMPN == null || strOemRMPN.isEmpty()) {
                strOemRMPN = "##IP##";
            }
            String strQsCfg = getInstance().GetQsCfgStringFrame(qsname, "TDX_GPHONE");
            String strOemBS = mL2OemBS == null ? "" : mL2OemBS;
            String strLainIP = mAndroidCore.getLocalIpAddressString();
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, IDcardstring, verstr, strOemRMPN, macstr, strOemBS, IDcardstring,
                        strQsCfg, oemverstr, strNdkCoreInfo);
            }else{
                String strOemUMPN = "";
                if (!TextUtils.isEmpty(mstrOemUMPN)) {
                    strOemUMPN = this.mstrOemUMPN;
                }
                String strUid = mAndroidCore.getTdxUniqueID(mContext);
                if(getInstance().isTDXPublicVer() && !TextUtils.isEmpty(strOemUMPN)) {
                    strOemUMPN = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOemUMPN, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                }
                return genMachineInfoEx(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, getInstance().GetQsCfgIntFrame("HardInfo",0) == 0 ? IDcardstring : "", verstr, strOemRMPN,
                        macstr, strOemBS, IDcardstring, strQsCfg,
                        oemverstr, strNdkCoreInfo, strUid,
                        "", "", strOemUMPN, "", mAndroidCore.GetDevInfo());
            }
        }
    }

    /**
     * Tries three SubscriptionManager method names by reflection, in order, and the first one
     * found wins. The result is -1 below API 22, or when no name exists or the call fails. The
     * names are resolved at runtime, so they must stay spelled exactly as written.
     */
    public Integer getDefaultDataSubId(Context context) {
        Integer subId = -1;
        if (Build.VERSION.SDK_INT >= 22) {
            // 先调用api22反射获取subid的值
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubId");
                if (method != null) {
                    subId = (Integer) method.invoke(subscriptionManager);
                }
            } catch (NoSuchMethodException e) {
                if (Build.VERSION.SDK_INT >= 22) {
                    try {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                        Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubscrptionId");
                        if (method != null) {
                            subId = (Integer) method.invoke(subscriptionManager);
                        }
                    } catch (NoSuchMethodException ex) {
                        if (Build.VERSION.SDK_INT >= 22) {
                            try {
                                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                                Method method = subscriptionManager.getClass().getMethod("getDefaultDataPhoneId");
                                if (method != null) {
                                    subId = (Integer) method.invoke(subscriptionManager);
                                }
                            } catch (NoSuchMethodException exe) {
                                e.printStackTrace();
                            } catch (IllegalAccessException exe) {
                                e.printStackTrace();
                            } catch (InvocationTargetException exe) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IllegalAccessException ex) {
                        e.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        e.printStackTrace();
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return subId;
    }

    /**
     * Does nothing if no registration manager is available.
     */
    @Override
    public void RegisterSubscribeObj(IRegWebInterface theWebCtroller, String strActionsFlag, String strRecvNotificationName)
    {
        ITdxRegWebManagerInterface pTdxRegWebManagerInterface = GetRegWebManager();
        if(pTdxRegWebManagerInterface == null) {
            return;
        }

        GetRegWebManager().RegisterWeb(theWebCtroller,  strActionsFlag,  strRecvNotificationName);
    }

    /**
     * Unregistration is posted to run 50 ms later on the instance handler, so the controller
     * remains registered until then. With no handler, nothing is unregistered.
     */
    @Override
    public void UnRegisterSubscribeObj(IRegWebInterface theWebCtroller, String strNotificationName)
    {
        Handler pHandler = getInstance().GetHandler();
        if(pHandler == null)
            return;

        pHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                  // The manager is fetched when the task runs, not when it is posted.
                  GetRegWebManager().UnRegisterWeb(theWebCtroller, strNotificationName);
            }
        }, 50) ;
    }
    @Override
    public void SendSubscribeNotification(IRegWebInterface theWebCtroller,String strNotificationName, String strMessage)
    {
        ITdxRegWebManagerInterface pTdxRegWebManagerInterface = GetRegWebManager();
        if(pTdxRegWebManagerInterface != null)
            GetRegWebManager().SendWebOper(theWebCtroller, strNotificationName, strMessage);
    }

    /**
     * Sends with a null controller.
     */
    @Override
    public void SendSubscribeNotification(String strNotifcationName, String strMessage)
    {
        SendSubscribeNotification(null, strNotifcationName,strMessage);
    }


    /**
     * Builds the short record: "4;" followed by 14 fields, each ending in ';'. With every value
     * empty it is "4;" plus 14 semicolons. Fields are positional, so their order must not change.
     */
    private String genMachineInfo(int appkey, String lanip, String brand, String yybh,
                                  String accountnumber, String mobilno, String imei, String OSVersion,
                                  String OuterIp, String macaddress, String OemBs, String OemType, String QsCfg, String OemVer,
                                  String ndkversion) {
        String strMachine = appkey + ";"; //add ;
        mobilno = checkRMPNValid(mobilno);
        strMachine += AddMachineInfoItem(lanip);
        strMachine += AddMachineInfoItem(brand);
        strMachine += AddMachineInfoItem(yybh);
        strMachine += AddMachineInfoItem(accountnumber);
        strMachine += AddMachineInfoItem(mobilno);
        strMachine += AddMachineInfoItem(imei);
        strMachine += AddMachineInfoItem(OSVersion);
        strMachine += AddMachineInfoItem(OuterIp);
        strMachine += AddMachineInfoItem(macaddress);
        strMachine += AddMachineInfoItem(OemBs);
        strMachine += AddMachineInfoItem(OemType);
        strMachine += AddMachineInfoItem(QsCfg);
        strMachine += AddMachineInfoItem(OemVer);
        strMachine += AddMachineInfoItem(ndkversion);
        return strMachine;
    }

    /**
     * Builds the extended semicolon-separated record. Every value is followed by ';', so field
     * positions are fixed and readers depend on them. The result is the appkey plus 24 fields: the
     * 15 shared with genMachineInfo, an always-empty app id, imsi, iccid, umpn, rmpn, devinfo,
     * network type, then two empty fields. Inserting or reordering an item shifts every field
     * after it.
     */
    private String genMachineInfoEx(int appkey, String lanip, String brand, String yybh,
                                    String accountnumber, String mobilno, String imei, String OSVersion,
                                    String OuterIp, String macaddress, String OemBs, String OemType, String QsCfg, String OemVer,
                                    String ndkversion, String userid,String imsi,String iccid, String umpn,String rmpn,String devinfo) {
        String strMachine = appkey + ";"; //add ;
        mobilno = checkRMPNValid(mobilno);
        // When GetCurQsID() is 49, empty values here and for mac, imsi and iccid below are
        // replaced with fixed placeholders rather than left blank. Each substitution is done
        // before its own field is appended.
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(lanip)) {
            lanip = "NA";
        }
        strMachine += AddMachineInfoItem(lanip);
        strMachine += AddMachineInfoItem(brand);
        strMachine += AddMachineInfoItem(yybh);
        strMachine += AddMachineInfoItem(accountnumber);
        strMachine += AddMachineInfoItem(mobilno);
        strMachine += AddMachineInfoItem(imei);
        strMachine += AddMachineInfoItem(OSVersion);
        strMachine += AddMachineInfoItem(OuterIp);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(macaddress)) {
            macaddress = "020000000000";
        }
        strMachine += AddMachineInfoItem(macaddress);
        strMachine += AddMachineInfoItem(OemBs);
        strMachine += AddMachineInfoItem(OemType);
        strMachine += AddMachineInfoItem(QsCfg);
        strMachine += AddMachineInfoItem(OemVer);
        strMachine += AddMachineInfoItem(ndkversion);
        strMachine += AddMachineInfoItem(userid);

        String strUserAppIdfrNet = "";
        strMachine += AddMachineInfoItem(strUserAppIdfrNet);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(imsi)) {
            imsi = "NA";
        }
        strMachine += AddMachineInfoItem(imsi);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(iccid)) {
            iccid = "NA";
        }
        strMachine += AddMachineInfoItem(iccid);
        strMachine += AddMachineInfoItem(umpn);
        strMachine += AddMachineInfoItem(rmpn);
        strMachine += AddMachineInfoItem(devinfo);

        // The network-type field is always appended so the count stays fixed. It carries a value
        // only when mPhoneNetWorkState is 1 and the application object is an App. As a side
        // effect, the networkType field is overwritten.
        if(mPhoneNetWorkState == 1) {
            if(mContext != null && mContext.getApplicationContext() != null && mContext.getApplicationContext() instanceof App) {
                networkType = ((App)mContext.getApplicationContext()).getCachedNetworkType(mContext);
            }else{
                networkType = "";
            }
            strMachine += AddMachineInfoItem(networkType);
        }else {
            strMachine += AddMachineInfoItem(null);
        }

        strMachine += AddMachineInfoItem(null);
        strMachine += AddMachineInfoItem(null);

        return strMachine;
    }

    /**
     * Null and the empty string produce the same output, a lone ';'. This keeps the field count
     * constant, so a missing value never merges its neighbours.
     */
    private String AddMachineInfoItem(String strItemValue) {
        return strItemValue == null ? ";" : strItemValue + ";";
    }


    public void setL2OemBS(String strOemBS) {
        mL2OemBS = strOemBS;
    }

    /**
     * Returns "" without the core object; otherwise the formatted build time, a space, then the
     * core version. Date(String) throws IllegalArgumentException for text it cannot parse.
     */
    protected String GetNdkCoreInfo() {
        String strNdkVT = "";
        if (this.mAndroidCore != null) {
            String verInfo = this.mAndroidCore.nativeGetCoreInfo();
            String buildTime = this.mAndroidCore.nativeGetCoreBuildTime();
            final Date date = new Date(buildTime);
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            strNdkVT = sd.format(date) + " " + verInfo;
            return strNdkVT;
        }
        return strNdkVT;
    }

    public boolean SetSkinFlag(String strSkinInfo) {
        getInstance().SetModuleActions("SetSDKSkin", strSkinInfo, null);
        return true;
    }

    /**
     * Keeps the field focusable while stopping the soft keyboard from opening. Reflection failures
     * are printed and ignored, and nothing happens when there is no window.
     */
    public void HideSystemKeyboard(EditText editText) {
        Window window = getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void InitLockJyTime() {
        String strModuleName = "tdxFrameworkModule";
        tdxModuleInterface tmi = FindModuleInterfaceByName(strModuleName);
        if (tmi != null) {
            tmi.tdxSetModuleActions(mContext, "tdxFlushJYLockTime", "", null, null);
        }
    }

    /**
     * True only if the configuration shows a magic window and the "ENABLEMAGICWINDOW" setting is
     * non-zero.
     */
    public boolean displayInMagicWindow() {
        return isInMagicWindow() && enableMagicWindow();
    }

    /**
     * A magic-window configuration counts as a pad even when IsPad() is false.
     */
    public boolean isPadDevice() {
        return IsPad() || isInMagicWindow();
    }

    // Huawei and MIUI magic-window modes are detected from the configuration text
    public boolean isInMagicWindow() {
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        String strConfig = config.toString();
        if (strConfig.contains("hw-magic-windows") ||
            strConfig.contains("hwMultiwindow-magic") || strConfig.contains("miui-magic-windows")){
            return true;
        }
        return false;
    }

    /**
     * The manufacturer check comes first, so the main activity is queried only on those devices,
     * and there it must not be null.
     */
    public boolean isHwFoldableDevice() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
            return getMainActivity().getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
        }
        return false;
    }

    public boolean enableMagicWindow() {
        // The setting defaults to 0, which means disabled.
        if(getInstance().GetQsCfgIntFrame("ENABLEMAGICWINDOW", 0) == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns getHeightDpi() minus the bottom of the visible window frame. For example, 2340 and
     * 2214 give 126. Returns 0 when there is no window or decor view.
     */
    public int GetNotConsistentHeight() {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return 0;
        }

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleBottom = r.bottom;
        int screenHeight = getHeightDpi();
        return screenHeight - visibleBottom;
    }

    /**
     * Returns 0 when hasNavBar is false or the platform dimension is not found; getIdentifier
     * returns 0 in that case.
     */
    public int getNavigationBarHeight(Activity activity) {
        int result = 0;

        if (hasNavBar(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }
}
