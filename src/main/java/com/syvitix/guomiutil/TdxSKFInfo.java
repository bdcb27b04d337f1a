/*
 * Holds the account, host and SKF container settings for one login, and turns the account part
 * into a JSON string through getSKFCreateParam. The PIN is kept as bytes that are zeroed when it
 * is read or replaced. The container name is either the value given to __SetContainerName or,
 * failing that, the result of TdxUtil.stringToMD5 on accID. All fields are plain mutable values
 * with no synchronization.
 */
package com.syvitix.guomiutil;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxSKFInfo{
    private static final int MAXPINLEN = 256;
    private String host;
    private String hostPort;
    private String hosttype;
    private String branch;
    private String hostTrade;
    private String accID;
    private String pwd;
    private String txmm;
    private String mi;
    private String miex;
    private String dev;
    private byte[] pinByte;
    private String cafile;

    /**
     * The handle is stored and returned as given; this class never opens or closes it.
     */
    private long	handleContainer;
    private String  _mSetContainerName;
    private String extInfo;
    private int accType;
    private int retryCount;

    /**
     * extInfo starts empty, so getSKFCreateParam leaves out ExtInfo until setExtInfo gives a
     * non-empty value.
     */
    public TdxSKFInfo(){
        extInfo="";
        retryCount=0;
    }

    public String getCafile() {
        return cafile;
    }

    public void setCafile(String cafile) {
        this.cafile = cafile;
    }

    public String getHostTrade() {
        return hostTrade;
    }

    public void setHostTrade(String hostTrade) {
        this.hostTrade = hostTrade;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getBranch() {
        return branch;
    }

    public void setHosttype(String hosttype) {
        this.hosttype = hosttype;
    }

    public String  getHosttype() {
        return hosttype;
    }


    // Returns the PIN once; the stored bytes are wiped afterwards.
    public String getPin(){
        // Returns "" only when no PIN was ever set. After the first read the bytes are zeros, so
        // later calls return a string of NUL characters of the same length.
        if (pinByte==null)
            return "";
        String s = new String(pinByte);
        Arrays.fill(pinByte, (byte) 0);
        return s;
    }

    /**
     * An empty or null pin is ignored and the old PIN is kept. The bytes use the platform default
     * charset, the same one getPin decodes with.
     */
    public void setPin(String pin){
        if (TextUtils.isEmpty(pin))
            return;
        if (pinByte!=null) {
            Arrays.fill(pinByte, (byte) 0);
        }
        pinByte=pin.getBytes();
    }



    public String getAccID() {
        return accID;
    }

    public void setAccID(String accID) {
        this.accID = accID;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTxmm() {
        return txmm;
    }

    public void setTxmm(String txmm) {
        this.txmm = txmm;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public String getMiex() {
        return miex;
    }

    public void setMiex(String miex) {
        this.miex = miex;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public void setRetryCount(int retryCount) {
        // Negative counts are stored as 0; e.g. -3 becomes 0.
        this.retryCount = retryCount<0?0:retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setHandleContainer(long handleContainer) {
        this.handleContainer = handleContainer;
    }

    public long getHandleContainer() {
        return handleContainer;
    }

    public void __SetContainerName(String containerName) {
        _mSetContainerName=containerName;
    }

    public String getContainerName(){
        // An empty set name also falls back, so passing "" to __SetContainerName brings back the
        // name derived from accID.
        if (!TextUtils.isEmpty(_mSetContainerName))
            return _mSetContainerName;
        return TdxUtil.stringToMD5(accID);
    }

    /**
     * ACCTYPE and RETRYCOUNT are always present and are 0 if never set. A String field left null
     * is dropped, because org.json's put removes the key for a null value. MIEx and ExtInfo are
     * added only when non-empty. The PIN, host, hostPort, hostTrade, cafile and dev are not
     * included. Throws JSONException as org.json's put does.
     */
    public String getSKFCreateParam() throws JSONException{
        JSONObject param=new JSONObject();
        param.put("ACCID",accID);
        param.put("ACCTYPE",accType);
        param.put("PWD",pwd);
        param.put("TXMM",txmm);
        param.put("MI",mi);
        param.put("HOSTTYPE",hosttype);
        param.put("BRANCH",branch);
        param.put("RETRYCOUNT",retryCount);
        if(!TextUtils.isEmpty(miex)) {
            param.put("MIEx",miex);
        }
        if(!TextUtils.isEmpty(extInfo)) {
            param.put("ExtInfo",extInfo);
        }
        return param.toString();
    }
}
