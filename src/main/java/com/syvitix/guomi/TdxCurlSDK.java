/*
 * Wraps two native libraries so that Android code can manage certificate containers and send HTTP
 * requests through native session objects. initSdk must run first: it sets the root directory,
 * copies a CA file out of the app assets, calls the native Init and creates the connection pool.
 * tdxGMCertHostInit then builds a JSON config, gets a host handle from GuomiSkf and keeps it in
 * handleSKFHost. Most certificate and crypto methods check their handles and then hand a
 * JTdxBufferUtil native pointer to GuomiSkf, which fills it. The three Send methods take a
 * JTdxCurlUtil from the per-host pool or create one, set it up from TdxSKFInfo, send, and put it
 * back in the pool only on success.
 */
package com.syvitix.guomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syvitix.guomiutil.TdxGuomiSocketLog;
import com.syvitix.guomiutil.TdxHttpAns;
import com.syvitix.guomiutil.TdxSKFInfo;
import com.syvitix.guomiutil.TdxUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxCurlSDK {

    /**
     * Created by getSingleInstance on its first call. The implicit public constructor still lets
     * other code create separate instances.
     */
    private static TdxCurlSDK singleInstance = null;
    private String rootDir;
    /**
     * Maps host info taken from a URL to a JTdxCurlUtil. It stays null if initSdk returns early,
     * and then getCacheCurlUtil hands out a new util for every request.
     */
    private TdxConnectPool tdxConnectPool;
    Context context;
    /**
     * Absolute path of the CA copy that initSdk writes. Both host-init methods send it as CAPATH,
     * so it is null if they run before a successful copy.
     */
    private String cafile;
    static {
        // Both libraries load in this order the first time the class is initialized. If either is
        // missing, class initialization fails before any method can run.
        System.loadLibrary("splitsm2");
        System.loadLibrary("tdxguomi");
    }


    /**
     * Every later call returns the instance made on the first call.
     */
    static public TdxCurlSDK getSingleInstance(){
        if ( null == singleInstance){
            singleInstance = new TdxCurlSDK();
        }
        return singleInstance;
    }
    private void postDispose(String msg){
        Log.i("ContentValues", msg);
    }
    public static void log_e(String log) {
        // Null and empty messages are dropped, so callers can pass optional text.
        if(!TextUtils.isEmpty(log)) {
            Log.e("=CurlSDK=", log);
        }
    }

    public void setHandleSKFHost(){
        // Sends the stored host handle to the native layer again and logs it in hex. Before
        // tdxGMCertHostInit has run, the handle sent is 0.
        Log.e("zzy", String.format("======CContainerHost============handleSKFHost:%x", handleSKFHost));
        SetSKFHostHandler(handleSKFHost);
    }


    /**
     * Returns 1 only when the CA asset was copied and native setup ran. It returns 0 for an empty
     * caPath, a missing asset or any other IO error. The directories under dir are created even on
     * those failures.
     */
    public int initSdk( android.content.Context theContext,final String dir , final String caPath){
        this.context = theContext;
        this.rootDir = dir;
        File file = new File(this.rootDir);
        if( false == file.exists() ){
            file.mkdirs();
        }
        try {
            // An empty caPath returns 0 before Init, pool creation and log setup. The SDK then
            // works without pooled connections.
            if (TextUtils.isEmpty(caPath)) {
                return 0;
            }
            File cafile = new File(dir, caPath);
            // Any existing copy is deleted, so the asset is written fresh on every initSdk call.
            if (cafile.exists()) {
                cafile.delete();
            }
            // caPath may contain subfolders, and this creates them under dir before the stream
            // opens.
            File cafile2 = cafile.getParentFile();
            if (!cafile2.exists()) {
                cafile2.mkdirs();
            }
            // The path is stored before the copy. If the copy then fails, getCafile still returns
            // this path.
            this.cafile = cafile.getAbsolutePath();

            try (InputStream is = theContext.getAssets().open(caPath);
                 OutputStream fos = new FileOutputStream(cafile)) {
                // Copies in 64 KiB chunks until read returns -1 at end of stream.
                // try-with-resources closes both streams, even when a write fails.
                byte[] buff = new byte[64 * 1024];
                int len = 0;
                while ((len = is.read(buff)) > 0) {
                    fos.write(buff, 0, len);
                }
            }
            // Native Init, the pool and the socket log are set up only after the copy has
            // finished. An exception from any of them skips all three.
            Init(this.rootDir);
            if (tdxConnectPool == null) {
                tdxConnectPool = new TdxConnectPool();
            }
            TdxGuomiSocketLog.getInstance().initLogFile(this.rootDir);
            return 1;
        }catch (FileNotFoundException ex){
            ex.printStackTrace();
            // A missing asset is reported with a toast, so theContext must be usable for UI. The
            // method still returns 0.
            Toast.makeText(theContext,String.format("配置文件[%s]不存在,请检查配置!",caPath),Toast.LENGTH_LONG).show();
        }catch (IOException e){
            e.printStackTrace();
        }
        return 0;
    }





    /**
     * 当SDK使用完成后，要清楚下所有的数据。
     */
    public void cleanUp(){
        // Passes straight to the native Cleanup. The handle fields and the pool here are not
        // cleared.
        Cleanup();
    }

    public String getRootDir(){
        return rootDir;
    }
    public String getCafile() {
        return cafile;
    }

    /**
     * Builds the native host config from rootDir, cafile and entries in ConfigMap. With org.json,
     * putting a null value leaves the key out, so a key missing from ConfigMap is simply absent
     * from the JSON. On a JSONException it returns 0 and leaves handleSKFHost as it was.
     */
    public long tdxGMCertHostInit(HashMap<String, String> ConfigMap){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ROOT", rootDir);
            jsonObject.put("DEV", ConfigMap.get("DEV"));
            jsonObject.put("GUID",  ConfigMap.get("GUID"));
            jsonObject.put("LOGLEVEL",ConfigMap.get("LOGLEVEL"));
            jsonObject.put("HOST", ConfigMap.get("HOST"));
            jsonObject.put("HOSTPORT", ConfigMap.get("HOSTPORT"));
            jsonObject.put("KEYFLAG",  ConfigMap.get("KEYFLAG"));
            jsonObject.put("CAPATH",  cafile);
            // The two timeout keys are copied only when the caller supplied them, so the native
            // defaults apply otherwise.
            if (ConfigMap.containsKey("BussTimeOut")){
                jsonObject.put("BussTimeOut", ConfigMap.get("BussTimeOut"));
            }
            if (ConfigMap.containsKey("ConnectTimeOutMS")){
                jsonObject.put("ConnectTimeOutMS", ConfigMap.get("ConnectTimeOutMS"));
            }
            // The handle is stored first and then given to the native layer. Later calls to
            // setHandleSKFHost, tdxGMGetPublicKey and tdxGMTest depend on this stored value.
            handleSKFHost  = GuomiSkf.tdxGMCertHostInit(jsonObject.toString());
            SetSKFHostHandler(handleSKFHost);
            return handleSKFHost;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the same config as tdxGMCertHostInit but without HOSTPORT or the timeouts. The
     * returned handle is neither stored nor sent to SetSKFHostHandler, so the main host handle
     * stays unchanged.
     */
    public long tdxGMCertSpeedTestHostInit(HashMap<String, String> ConfigMap) {
        JSONObject json = new JSONObject();
        try {
            json.put("ROOT", rootDir);
            json.put("DEV", ConfigMap.get("DEV"));
            json.put("GUID",  ConfigMap.get("GUID"));
            json.put("LOGLEVEL",ConfigMap.get("LOGLEVEL"));
            json.put("HOST", ConfigMap.get("HOST"));
            json.put("KEYFLAG",  ConfigMap.get("KEYFLAG"));
            json.put("CAPATH",  cafile);
            return GuomiSkf.tdxGMCertHostInit(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Host handle from the last successful tdxGMCertHostInit; 0 until then.
     */
    private long handleSKFHost;

    /**
     * Returns -1 without a native call when pin is empty or ans is null. The buffer charset is set
     * to UTF-8 before the native code fills it.
     */
    public int tdxCertUtilMsgInfo(String pin, JTdxBufferUtil ans) {
        int returnCode = -1 ;
        if ( TextUtils.isEmpty(pin) == false  && ans !=  null ){
            ans.__setDefaultCharsetName("UTF-8");
            returnCode =  GuomiSkf.tdxCertUtilMsgInfo( pin, JTdxBufferUtil.getCPtr(ans));
        }
        return returnCode;
    }
    public  int tdxGMCertUpdateSiteInfo(long hostHandle,String hostInfo,int thetimeout){
        int returnCode  = -1;
        // The site info is pushed only for a non-empty string and a nonzero handle; otherwise -1
        // is returned.
        if (TextUtils.isEmpty(hostInfo) == false && hostHandle != 0L  ) {
            returnCode =  GuomiSkf.tdxGMCertUpdateSiteInfo(hostHandle,hostInfo,thetimeout);
        }
        return returnCode;
    }
    public long getHandleSKFHost(){
        return handleSKFHost;
    }

    public boolean tdxGMCertIsExist(long hostHandle,String theUserPinName){
        // There is no handle check here, and any nonzero native code, including a negative one,
        // reads as true.
        int returnCode  = GuomiSkf.tdxGMCertIsExist( hostHandle, theUserPinName);
        return (returnCode == 0)?false:true;
    }

    /**
     * Splits the native answer into names at each zero byte and appends them to userNameList. For
     * the bytes a,b,0,0,c,d,0 the split points are i=2 ("ab"), then i=3 (length 0, skipped), then
     * i=6 ("cd"). Bytes after the last zero are not added. It returns the native code when that
     * code is below 1, -1 for an empty buffer, and 1 otherwise, even when no names were found.
     */
    public int tdxGMCertEnum(long hostHandle,ArrayList<String> userNameList){
        if ( hostHandle == 0L ||  userNameList == null   ){
            return -1;
        }
        JTdxBufferUtil ans = new JTdxBufferUtil();
        int returnCode = GuomiSkf.tdxGMCertEnum(hostHandle, JTdxBufferUtil.getCPtr(ans) );
        if (returnCode < 1){
            return returnCode;
        }
        byte byData[] = ans.getBufferRawByte();
        if (byData.length <= 0 ){
            return -1;
        }
        int preindex = 0;
        String userName = "";
        for (int i = 0; i < byData.length ; i ++){
            if (byData[i] ==  0){
                int datalen = i - preindex;
                if (datalen > 0 ) {
                    byte byUserName[] = new byte[datalen];
                    System.arraycopy(byData, preindex, byUserName, 0, datalen);
                    // The bytes are decoded with the platform default charset, unlike
                    // tdxCertUtilMsgInfo, which sets UTF-8.
                    userName = new String(byUserName);
                    userNameList.add(userName);
                }
                preindex = i +1;
            }
        }
        return 1;
    }
    /**
     * getSKFCreateParam can throw JSONException, and then 0L is returned. ans is not checked here,
     * so getCPtr receives whatever the caller passed.
     */
    public long tdxGMCertCreate(long hostHandle,String theUserPinName,String thePin,TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  skfInfo == null   ){
            return 0L;
        }
        try {
            long returnCode =  GuomiSkf.tdxGMCertCreate( hostHandle,  theUserPinName, thePin, skfInfo.getSKFCreateParam() , JTdxBufferUtil.getCPtr(ans) );
            return returnCode;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 0L;
    }
    /**
     * Checks and error handling match tdxGMCertCreate; only the native entry point differs.
     */
    public long tdxGMCertCreatewithdelete(long hostHandle,String theUserPinName,String thePin,TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  skfInfo == null   ){
            return 0L;
        }
        try {
            long returnCode =  GuomiSkf.tdxGMCertCreateWithDelete( hostHandle,  theUserPinName, thePin, skfInfo.getSKFCreateParam() , JTdxBufferUtil.getCPtr(ans) );
            return returnCode;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 0L;
    }
    public int tdxGMCertDelete(long hostHandle,String theUserPinName,String thePin){
        // A zero handle returns this fixed code without any native call. The same value is used by
        // the other delete overload and by tdxGMCertDeleteRemote.
        if ( hostHandle == 0L  ){
            return 167772161;
        }
       return  GuomiSkf.tdxGMCertDelete(hostHandle, theUserPinName,thePin);
    }
    public int tdxGMCertDelete(long hostHandle,String theUserPinName){
        if ( hostHandle == 0L  ){
            return 167772161;
        }
        // The overload without a PIN sends an empty string as the PIN.
        return  GuomiSkf.tdxGMCertDelete(hostHandle, theUserPinName,"");
    }

    /**
     * Returns false for missing inputs, for a JSONException while building the create param, or
     * when the native result is 0.
     */
    public boolean tdxGMCertQuery(long hostHandle, TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  skfInfo == null || ans == null   ){
            return false;
        }
        try {
            long returnCode =  GuomiSkf.tdxGMCertQuery(hostHandle,  skfInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(ans));
            return (returnCode != 0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }




    /**
     * Same checks and result mapping as tdxGMCertQuery, using the native token call.
     */
    public boolean tdxGMCertGetToken(long hostHandle, TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  skfInfo == null || ans == null   ){
            return false;
        }
        try {
            long returnCode =  GuomiSkf.tdxGMCertGetToken(hostHandle,  skfInfo.getSKFCreateParam(),JTdxBufferUtil.getCPtr(ans));
            return (returnCode != 0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }


    public int tdxGMCertDeleteRemote(long hostHandle,String theUserPinName,String ThePin){
        if ( hostHandle == 0L ){
            return 167772161;
        }
        // 0L as the buffer pointer means this overload gets no answer data back.
        int returnCode =   GuomiSkf.tdxGMCertDeleteRemote(hostHandle, theUserPinName,ThePin,0L);
        return  returnCode;
    }
    public int tdxGMCertDeleteRemote(long hostHandle,String theUserPinName,String ThePin, JTdxBufferUtil ans){
        if ( hostHandle == 0L ){
            return 167772161;
        }
        int returnCode =   GuomiSkf.tdxGMCertDeleteRemote(hostHandle, theUserPinName,ThePin,JTdxBufferUtil.getCPtr(ans));
        return  returnCode;
    }

    /**
     * Looks up info by the container handle inside skfInfo. The overload below looks it up by user
     * PIN name instead.
     */
    public boolean tdxGMCertGetInfo(long hostHandle, TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  skfInfo == null || ans == null   ){
            return false;
        }
        long returnCode =  GuomiSkf.tdxGMCertGetInfo(hostHandle,  skfInfo.getHandleContainer(),JTdxBufferUtil.getCPtr(ans));
        return (returnCode != 0);
    }




    public boolean tdxGMCertGetInfo(long hostHandle, String  userPin,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  TextUtils.isEmpty(userPin)|| ans == null   ){
            return false;
        }
        long returnCode =  GuomiSkf.tdxGMCertGetInfo(hostHandle,   userPin,JTdxBufferUtil.getCPtr(ans));
        return (returnCode != 0);
    }
    public long tdxGMCertOpen(long hostHandle,String userPIN,String pin,TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        // Returns 0 without a native call if the handle is zero or either PIN string is empty.
        // Otherwise it returns the native container handle, and skfInfo is not read.
        if ( hostHandle == 0 || TextUtils.isEmpty(userPIN) || TextUtils.isEmpty(pin) ){
            return 0;
        }
        long handleContainer = GuomiSkf.tdxGMCertOpen( hostHandle , userPIN, pin,"",JTdxBufferUtil.getCPtr(ans)) ;
        return handleContainer;
    }
    public void tdxGMCertClose(long hostHandle,TdxSKFInfo certInfo ){
        // Does nothing unless both handles are nonzero, so calling it twice, or on an unopened
        // container, is harmless here.
        if ( hostHandle == 0L || certInfo == null || certInfo.getHandleContainer() == 0L   ){
            return ;
        }
        GuomiSkf.tdxGMCertClose( hostHandle, certInfo.getHandleContainer());
    }

    public int tdxCertUtilPIN(long hostHandle,String pin,String trustName, int thetimeoutS,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  TextUtils.isEmpty(pin) ){
            return 0;
        }
        // The length passed is pin.length(), a count of UTF-16 chars, not of encoded bytes.
        int returnCode = GuomiSkf.tdxCertUtilPIN(hostHandle, pin,pin.length(),trustName,thetimeoutS,JTdxBufferUtil.getCPtr(ans));
        return returnCode;
    }
    public int tdxCertUtilPIN(long hostHandle,String pin,JTdxBufferUtil ans){
        if ( hostHandle == 0L ||  TextUtils.isEmpty(pin) ){
            return 0;
        }
        // Same as the overload above, with an empty trust name and a timeout of 0.
        int returnCode = GuomiSkf.tdxCertUtilPIN(hostHandle, pin,pin.length(),"",0,JTdxBufferUtil.getCPtr(ans));
        return returnCode;
    }

    public void tdxCertHostDeInit(long hostHandle){
        // A zero handle is ignored; any other handle goes to the native layer as is.
        if( hostHandle == 0L) return;
        GuomiSkf.tdxCertHostDeInit(hostHandle) ;
    }

    public int tdxGMGetPublicKey(TdxSKFInfo skfInfo,JTdxBufferUtil ans){
        // The stored handleSKFHost only gates this call and is not passed on. The native call
        // receives the container handle alone.
        if ( handleSKFHost == 0 || skfInfo == null || skfInfo.getHandleContainer() == 0 || ans == null ){
            return -1;
        }
        int returnCode = GuomiSkf.tdxGMGetPublicKey(skfInfo.getHandleContainer(),JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }


    public int tdxGMECCEncrypt(long hostHandle, TdxSKFInfo skfInfo,byte[] lopsData, JTdxBufferUtil ans){
        if ( hostHandle == 0 || skfInfo == null || skfInfo.getHandleContainer() == 0 || ans == null  || lopsData == null ||lopsData.length==0){
            return -1;
        }
        // Requires nonzero host and container handles, a non-null ans and a non-empty input;
        // otherwise it returns -1. The native call always gets a leading 0. The two decrypt
        // methods below use the same checks.
        int returnCode = GuomiSkf.tdxGMECCEncrypt(0,hostHandle, skfInfo.getHandleContainer(),lopsData,JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }
    public int tdxGMECCDecrypt(long hostHandle, TdxSKFInfo skfInfo,byte[] lopsData, JTdxBufferUtil ans){
        if ( hostHandle == 0 || skfInfo == null || skfInfo.getHandleContainer() == 0 || ans == null  || lopsData == null || lopsData.length==0){
            return -1;
        }
        int returnCode = GuomiSkf.tdxGMECCDecrypt(0,hostHandle, skfInfo.getHandleContainer(),lopsData,JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }
    public int tdxGMECCDecryptEx(long hostHandle, TdxSKFInfo skfInfo, byte[] lopsData, JTdxBufferUtil ans) {
        if ( hostHandle == 0 || skfInfo == null || skfInfo.getHandleContainer() == 0 || ans == null  || lopsData == null || lopsData.length==0){
            return -1;
        }
        int returnCode = GuomiSkf.tdxGMECCDecryptEx(0,hostHandle, skfInfo.getHandleContainer(),lopsData,JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }

    /**
     * Static, so it uses only the host handle passed in, not the stored handleSKFHost.
     */
    public static int tdxGMCertSetSymmKey(long hostHandle, byte[] thedata, JTdxBufferUtil ans) {
        if ( hostHandle == 0 || thedata == null  || ans == null  || thedata == null || thedata.length==0){
            return -1;
        }
        int returnCode = GuomiSkf.tdxGMCertSetSymmKey(0,hostHandle, thedata,JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }

    /**
     * phKey must be nonzero; it is passed unchanged to the native call, like the host handle. The
     * decrypt method below applies the same checks.
     */
    public static int tdxGMCertEncrypt(long hostHandle, long phKey, byte[] thedata, JTdxBufferUtil ans) {
        if ( hostHandle == 0 || phKey == 0  || ans == null  || thedata == null || thedata.length==0){
            return -1;
        }
        int returnCode = GuomiSkf.tdxGMCertEncrypt(0,hostHandle, phKey,thedata,JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }
    public static int tdxGMCertDecrypt(long hostHandle, long phKey, byte[] thedata, JTdxBufferUtil ans) {
        if ( hostHandle == 0 || phKey == 0  || ans == null  || thedata == null || thedata.length==0){
            return -1;
        }
        int returnCode = GuomiSkf.tdxGMCertDecrypt(0,hostHandle, phKey,thedata,JTdxBufferUtil.getCPtr(ans)) ;
        return returnCode;
    }

    /**
     * 获取设备的GUID = MD5(包名 + androidID)
     * 如果设备的android ID没有大的升级操作就不会发生变化
     *
     * @param context
     * @return
     */
    public String getGUID(Context context) {
        String deviceId = getTdxUniqueID(context);
        return deviceId;
    }

    /**
     * 该值在程序第二次启动的时候会持久化，但是一旦程序被卸载后，该值就失效了
     *
     * @param context
     * @return
     */
    private static final String KEY_TDXUNIQUEID = "__tdxUniqueID__";
    /**
     * Returns the ID saved under KEY_TDXUNIQUEID in the private "tdxGuomi" preferences, so later
     * launches get the same value. On the first call it derives the ID, saves it and returns it.
     */
    private String getTdxUniqueID(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("tdxGuomi", Context.MODE_PRIVATE);
        String id = sharedPrefs.getString(KEY_TDXUNIQUEID, "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        String androidID = getAndroidID(context);

        if (!TextUtils.isEmpty(androidID)) {
            // Hashes the package name plus the Android ID and upper-cases the result, so the same
            // device and app give the same ID after a reinstall.
            id = TdxUtil.stringToMD5(context.getPackageName() + androidID).toUpperCase();
            editor.putString(KEY_TDXUNIQUEID, id);
            // commit writes synchronously before the ID is returned. Its boolean result is not
            // checked.
            editor.commit();
            return id;
        }
        //获取不到androidID就用计算出来的的随机数
        String uuID = UUID.randomUUID().toString();
        // A random UUID is used when no Android ID is available. That ID then lasts only as long
        // as the stored preference does.
        id = TdxUtil.stringToMD5(uuID).toUpperCase();
        editor.putString(KEY_TDXUNIQUEID, id);
        editor.commit();
        return id;
    }
    /**
     * 无效值：9774d56d682e549c
     */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";
    private  String getAndroidID(Context context) {
        if (context != null) {
            String androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // An empty ID and the listed constant are both turned into "", which makes the caller
            // fall back to a UUID.
            if (!TextUtils.isEmpty(androidID) && !INVALID_ANDROID_ID.equals(androidID)) {
                return androidID;
            }
        }
        return "";
    }


    /**
     * Called after the session is fully set up and just before the request is sent, so the
     * listener can still change options on the util.
     */
    public interface TdxSendBeforeListener{
        void onSendBefor(JTdxCurlUtil cacheTdxCurlUtil,TdxSKFInfo skfInfo, String originUrl, String originHeaders, String originBody);
    }
    /**
     * Called once on every exit path of the Send methods with the final code. The util argument is
     * null only when the container handle is 0.
     */
    public interface TdxRecDataListerner{
        void onRecData(int errcode, JTdxCurlUtil cacheTdxCurlUtil,TdxSKFInfo skfInfo, String originUrl, String originHeaders, String originBody );
    }

    /**
     * skfInfo must be non-null, since it is dereferenced first. Return codes are -1 for no
     * container, -2 for a URL that was rejected, the nonzero code from the param or header setup,
     * or the SendGetReq result.
     */
    public int SendGetData(TdxSKFInfo skfInfo,Interceptor.Chain chain,final String url, String headers, TdxOutBufferUtil ans, TdxSendBeforeListener sendListener, TdxRecDataListerner recListener ){
        if (skfInfo.getHandleContainer() == 0) {
            if (recListener != null) {
                recListener.onRecData(-1, null, skfInfo,url, headers, "");
            }
            return -1;
        }
        // Reuses the pooled util for this URL's host when there is one, so a keep-alive session
        // can carry on.
        JTdxCurlUtil  tdxCurlUtil = getCacheCurlUtil(url);
        // Applies the container settings from skfInfo to the session before any other option. A
        // nonzero result stops the request.
        int  rc = TdxUtil.setGuomiParamUitl(tdxCurlUtil,skfInfo);
        if ( rc != 0){
            if (recListener != null) {
                recListener.onRecData(rc, tdxCurlUtil, skfInfo,url, headers, "");
            }
            return rc;
        }
        // An empty header string, such as the "" from getOrigenHeaders, is replaced by the default
        // JSON header list.
        if (TextUtils.isEmpty(headers)){
            headers = getDefaultHeader();
        }

        if (chain != null) {
            // OkHttp timeouts are whole seconds after integer division: 10000 ms gives "10" and
            // 500 ms gives "0". A failure here is only logged, and the request goes on.
            int readtimeout = tdxCurlUtil.setOpt("TDXGMSESSION_TIMEOUT", "" + (int)(chain.readTimeoutMillis()/1000)) ;
            int connetimeout = tdxCurlUtil.setOpt("TDXGMSESSION_CONNECTTIMEOUT", "" + (int)(chain.connectTimeoutMillis()/1000)) ;
            if (readtimeout != 0 || connetimeout != 0){
                log_e("===set TDXGMSESSION_TIMEOUT or TDXGMSESSION_CONNECTTIMEOUT Failed.");
            }
        }

        log_e("===SendGetData=setOpt=1=rc:"+rc);
        // Headers are passed as a JSON array string of "name:value" entries, as built by
        // getOrigenHeaders and getDefaultHeader.
        rc = tdxCurlUtil.setOpt("TDXGMSESSION_HTTPHEADER",  headers ) ;

        log_e("===SendGetData=setOpt=2=rc:"+rc);
        if (rc != 0) {
            if (recListener != null) {
                recListener.onRecData(rc, tdxCurlUtil, skfInfo, url , headers, "");
            }
            return rc;
        }
        if (tdxCurlUtil.SetURL(url) == false){
            if (recListener != null) {
                recListener.onRecData(-2, tdxCurlUtil, skfInfo,url, headers, "");
            }
            return -2;
        }
        if (sendListener != null) {
            sendListener.onSendBefor(tdxCurlUtil, skfInfo, url, headers, "");
        }
        log_e("===SendGetData=SendGetReq=3=rc:"+rc);
        rc = tdxCurlUtil.SendGetReq();
        log_e("===SendGetData=SendGetReq=4=rc:"+rc);
        if (ans != null) {
            // ans gets the code and the response bytes even on failure, so callers should check
            // the code before using the bytes.
            ans.setErrCode(rc);
            ans.setByteBuff(tdxCurlUtil.GetRetDataByArray(0));
        }
        if (rc == 0) {
            // Only a successful request offers its util to the pool, and setCahceCurlUti then
            // decides from the response whether to keep it.
            setCahceCurlUti(url, tdxCurlUtil, tdxCurlUtil.GetRetDataByArray(0));
        }
        if (recListener != null) {
            recListener.onRecData(rc, tdxCurlUtil,skfInfo, url , headers, "");
        }
        log_e("===SendGetData=Over===");
        return rc;
    }

    /**
     * Follows the same steps and codes as SendGetData, plus -3 when the body is rejected. postData
     * must be non-null, since getBytes is called on it.
     */
    public int SendPostData(TdxSKFInfo skfInfo, Interceptor.Chain chain ,final String url, String headers ,   String postData, TdxOutBufferUtil ans, TdxSendBeforeListener sendListener,  TdxRecDataListerner recListener){
        if (skfInfo.getHandleContainer() == 0){
            if ( recListener != null){
                recListener.onRecData(-1, null, skfInfo,url, headers, postData);
            }
            return  -1;
        }

        JTdxCurlUtil tdxCurlUtil = getCacheCurlUtil(url);

        int rc = TdxUtil.setGuomiParamUitl(tdxCurlUtil,skfInfo);
        if ( rc != 0){
            if ( recListener != null){
                recListener.onRecData(rc, tdxCurlUtil, skfInfo,url, headers, postData);
            }
            return rc;
        }
        if (TextUtils.isEmpty(headers)){
            headers = getDefaultHeader();
        }

        log_e("===SendPostData=setOpt=1=rc:"+rc);
        if (chain != null) {
            int readtimeout = tdxCurlUtil.setOpt("TDXGMSESSION_TIMEOUT", "" + (int)(chain.readTimeoutMillis()/1000)) ;
            int connetimeout = tdxCurlUtil.setOpt("TDXGMSESSION_CONNECTTIMEOUT", "" + (int)(chain.connectTimeoutMillis()/1000)) ;
            if (readtimeout != 0 || connetimeout != 0){
                log_e("===set TDXGMSESSION_TIMEOUT or TDXGMSESSION_CONNECTTIMEOUT Failed.");
            }
        }

        rc = tdxCurlUtil.setOpt("TDXGMSESSION_HTTPHEADER",  headers ) ;
        log_e("===SendPostData=setOpt=2=rc:"+rc);
        if (rc != 0) {
            if ( recListener != null){
                recListener.onRecData(rc, tdxCurlUtil,  skfInfo,url, headers, postData);
            }
            return rc;
        }
        if (false == tdxCurlUtil.SetURL(url)){
            if ( recListener != null){
                recListener.onRecData(-2, tdxCurlUtil,  skfInfo,url, headers, postData);
            }
            return -2;
        }
        // getBytes uses the platform default charset, not the "charset:utf-8" entry in the default
        // header.
        if (false == tdxCurlUtil.SetPostData(0,postData.getBytes())){
            if ( recListener != null){
                recListener.onRecData(-3, tdxCurlUtil, skfInfo,url, headers, postData);
            }
            return -3;
        }
        if (sendListener != null) {
            sendListener.onSendBefor(tdxCurlUtil, skfInfo, url, headers, postData);
        }
        log_e("===SendPostData=SendPostReq=3=rc:"+rc);
        rc = tdxCurlUtil.SendPostReq();
        log_e("===SendPostData=SendPostReq=4=rc:"+rc);
        if ( ans != null ){
            ans.setErrCode(rc);
            ans.setByteBuff(tdxCurlUtil.GetRetDataByArray(0));
        }
        if (rc == 0){
            //以url中的主机信息为键值，将curl句柄保存到链接池中，用于长链接。
            setCahceCurlUti(url,tdxCurlUtil ,tdxCurlUtil.GetRetDataByArray(0));
        }


        if ( recListener != null){
            recListener.onRecData(rc, tdxCurlUtil, skfInfo,url, headers, "");
        }

        log_e("===SendPostData=Over=4=rc:"+rc);
        return rc;
    }




    /**
     * Same flow as SendPostData, but it sends the byte array as given, with no string encoding.
     * The callbacks receive "" as the body.
     */
    public int SendPostDataBuff(TdxSKFInfo skfInfo, Interceptor.Chain chain ,final String url, String headers ,    byte[] buff, TdxOutBufferUtil ans, TdxSendBeforeListener sendListener,  TdxRecDataListerner recListener){
        if (skfInfo.getHandleContainer() == 0){
            if ( recListener != null){
                recListener.onRecData(-1, null,skfInfo,url, headers, "");
            }
            return  -1;
        }
        JTdxCurlUtil tdxCurlUtil = getCacheCurlUtil(url);

        int rc = TdxUtil.setGuomiParamUitl(tdxCurlUtil,skfInfo);
        if ( rc != 0){
            if ( recListener != null){
                recListener.onRecData(rc, tdxCurlUtil, skfInfo,url, headers, "");
            }
            return rc;
        }
        if (TextUtils.isEmpty(headers)){
            headers = getDefaultHeader();
        }
        if (chain != null) {
            int readtimeout = tdxCurlUtil.setOpt("TDXGMSESSION_TIMEOUT", "" + (int)(chain.readTimeoutMillis()/1000)) ;
            int connetimeout = tdxCurlUtil.setOpt("TDXGMSESSION_CONNECTTIMEOUT", "" + (int)(chain.connectTimeoutMillis()/1000)) ;
            if (readtimeout != 0 || connetimeout != 0){
                log_e("===set TDXGMSESSION_TIMEOUT or TDXGMSESSION_CONNECTTIMEOUT Failed.");
            }
        }
        log_e("===SendPostDataBuff=setOpt=1=rc:"+rc);
        rc = tdxCurlUtil.setOpt("TDXGMSESSION_HTTPHEADER",  headers ) ;
        log_e("===SendPostDataBuff=setOpt=2=rc:"+rc);
        if (rc != 0) {
            if ( recListener != null){
                recListener.onRecData(rc, tdxCurlUtil,  skfInfo,url, headers, "");
            }
            return rc;
        }

        if (false == tdxCurlUtil.SetURL(url)){
            if ( recListener != null){
                recListener.onRecData(-2, tdxCurlUtil, skfInfo, url, headers, "");
            }
            return -2;
        }
        if (false == tdxCurlUtil.SetPostData(0,buff)){
            if ( recListener != null){
                recListener.onRecData(-3, tdxCurlUtil, skfInfo, url, headers, "");
            }
            return -3;
        }

        if (sendListener != null) {
            sendListener.onSendBefor(tdxCurlUtil, skfInfo, url, headers, "");
        }
        log_e("===SendPostDataBuff=SendPostReq=3=rc:"+rc);
        rc = tdxCurlUtil.SendPostReq();
        log_e("===SendPostDataBuff=SendPostReq=4=rc:"+rc);
        if ( ans != null ){
            ans.setErrCode(rc);
            ans.setByteBuff(tdxCurlUtil.GetRetDataByArray(0));
        }

        if (rc == 0){
            //以url中的主机信息为键值，将curl句柄保存到链接池中，用于长链接。
            setCahceCurlUti(url,tdxCurlUtil ,tdxCurlUtil.GetRetDataByArray(0));
        }

        if ( recListener != null){
            recListener.onRecData(rc, tdxCurlUtil, skfInfo,url, headers, "");
        }
        log_e("===SendPostDataBuff=over===");
        return rc;
    }

    /**
     * Turns OkHttp headers into a JSON array of "name:value" strings. TDXSSLTYPE and the caller's
     * User-Agent are dropped by an exact, case-sensitive name match, and the SDK's own agent is
     * appended. For Host: a and User-Agent: x the result is ["Host:a","User-Agent:
     * tdxGMClient/1.00"]. If nothing is kept it returns "", and the Send methods then use
     * getDefaultHeader.
     */
    public String getOrigenHeaders(Request original){
        Headers headers = original.headers();
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            if (TextUtils.equals(key, "TDXSSLTYPE") == false
                    && TextUtils.equals(key, "User-Agent") == false ){
                String tmp = String.format("%s:%s", key, value);
                jarray.put(tmp);
            }
        }

        if (jarray.length() > 0) {
            jarray.put("User-Agent: tdxGMClient/1.00");
            return jarray.toString();
        }
        return "";
    }
    /**
     * The fallback header list used when a Send method gets empty headers.
     */
    public String getDefaultHeader(){
        JSONArray jarray = new JSONArray();
        jarray.put("User-Agent: tdxGMClient/1.00");
        jarray.put("charset:utf-8");
        return jarray.toString();
    }
    private JTdxCurlUtil getCacheCurlUtil(String url){
        // A new util is returned when there is no URL, no pool or no host info, or the pool has
        // nothing for the host.
        if (TextUtils.isEmpty(url) || tdxConnectPool == null){
            return  new JTdxCurlUtil();
        }
        String str = TdxUtil.getHostInfoFromUrl(url);
        if (TextUtils.isEmpty(str)){
            return  new JTdxCurlUtil();
        }
        JTdxCurlUtil curlUtil = tdxConnectPool.get(str);
        if ( curlUtil == null){
            curlUtil = new JTdxCurlUtil();
        }
        return curlUtil;
    }
    /**
     * 缓存当前的CURL对象，以url中的主机信息为主键，仅当应答为KeepAlive时缓存
     * @param url
     * @param tdxCurlUtil
     * @param ans
     */
    private void setCahceCurlUti(String url,JTdxCurlUtil tdxCurlUtil,String ans){
        // A null util or one without a native pointer is left alone, because there is nothing to
        // delete or pool.
        if (tdxCurlUtil == null || JTdxCurlUtil.getCPtr(tdxCurlUtil) == 0L){//保证句柄存在的时候操作缓存。
            return;
        }
        // With no way to pool it, the native session is released at once. delete is called only on
        // these early returns.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ans) || tdxConnectPool == null){
            tdxCurlUtil.delete();
            return;
        }
        String str = TdxUtil.getHostInfoFromUrl(url);
        if (TextUtils.isEmpty(str)){
            tdxCurlUtil.delete();
            return ;
        }
        TdxHttpAns httpAns = new TdxHttpAns();
        httpAns.parseHttpAns(ans);
        // Pooled only when the parsed response has a non-negative status and keep-alive. The
        // existing comment's KeepAlive rule is enforced here.
        if (  httpAns.getStatus() >=0 && httpAns.isKeepAlive()){
            tdxConnectPool.set(str, tdxCurlUtil);
        }
    }


    /**
     * 缓存当前的CURL对象，以url中的主机信息为主键，仅当应答为KeepAlive时缓存
     * @param url
     * @param tdxCurlUtil
     * @param ans
     */
    private void setCahceCurlUti(String url,JTdxCurlUtil tdxCurlUtil,byte[] ans){
        // Same rules as the String overload, except that the response bytes are parsed directly.
        // The Send methods use this overload.
        if (tdxCurlUtil == null || JTdxCurlUtil.getCPtr(tdxCurlUtil) == 0L){//保证句柄存在的时候操作缓存。
            return;
        }
        if (TextUtils.isEmpty(url) || ans == null || ans.length == 0 || tdxConnectPool == null){
            tdxCurlUtil.delete();
            return;
        }
        String str = TdxUtil.getHostInfoFromUrl(url);
        if (TextUtils.isEmpty(str)){
            tdxCurlUtil.delete();
            return ;
        }
        TdxHttpAns httpAns = new TdxHttpAns();
        httpAns.parseHttpByteAns(ans);
        if (  httpAns.getStatus() >=0 && httpAns.isKeepAlive()){
            tdxConnectPool.set(str, tdxCurlUtil);
        }
    }

    /**
     * Guarded by this object's monitor so that only one tdxGMTest run is active at a time.
     */
    private boolean bTestFlag = false;

    /**
     * 在后台线程中对国密站点执行testCount次测试，测试次数须在1到10000之间
     */
    public int tdxGMTest(final android.content.Context thecontext,final String hostinfo,final int testCount){
        // Rejects counts outside 1..10000 with a toast before touching any state. thecontext must
        // be an Activity, since the worker casts it to post the completion toast.
        if ( testCount < 1 || testCount > 10000 ){
            Toast.makeText(thecontext,"测试次数是1到10000", Toast.LENGTH_SHORT).show();
            return -1;
        }
        // Creates the GMTest directory under rootDir, so initSdk must have set rootDir; otherwise
        // the path starts with "null".
        File file = new File(rootDir + File.separator+"GMTest");
        if( false == file.exists() ){
            file.mkdirs();
        }
        // Checks and sets the flag in one synchronized block, so two fast calls cannot both start
        // a test.
        synchronized (this) {
            if ( bTestFlag == true ){
                Toast.makeText(thecontext,"正在测试中，请稍后！", Toast.LENGTH_SHORT).show();
                return -1;
            }
            bTestFlag = true;
        }
        Thread thread = new Thread( new Runnable() {
            @Override
            public void run() {
                // Sends the current host handle to the native layer from the worker thread before
                // GMTest runs.
                SetSKFHostHandler(handleSKFHost);
                GMTest( hostinfo, testCount);
                // The flag is cleared before the completion toast, so a new run can start as soon
                // as GMTest returns.
                synchronized (TdxCurlSDK.this) {
                    bTestFlag = false;
                }
                ((Activity)thecontext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(thecontext,"测试已经完成！", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        thread.start();
        Toast.makeText(thecontext,"测试已经开始...", Toast.LENGTH_SHORT).show();
        return 1;
    }

    public long tdxCalcMetric(long klineType, long theDays, long theDate, long thePath, long theFlag) {
        // Passes the five values straight to the native CalcMetric and returns its result
        // unchanged.
        return CalcMetric(klineType, theDays, theDate, thePath, theFlag);
    }

    /**
     * Native entry points bound from the libraries loaded in the static block. Init and Cleanup
     * back initSdk and cleanUp; SetSKFHostHandler receives the stored host handle.
     */
    private native void Init(String path);
    private native void Cleanup();
    private native void GMTest(String hostinfo,int testCount);
    private native long CalcMetric(long klineType, long theDays, long theDate,long thePath, long theFlag);
    private native void  SetSKFHostHandler(long hSKFHost);
}
