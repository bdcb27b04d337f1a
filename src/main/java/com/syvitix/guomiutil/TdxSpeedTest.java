/*
 * Probes a list of servers in parallel and reports the results to a listener exactly once per run.
 * setSpeedTest cancels any earlier run, normalizes the wanted count and the timeouts, starts one
 * SpeedAsyncTask per TdxZzInfo on the shared thread pool, and posts a delayed timeout message.
 * Each task sends a GET request through SendSpeedTest and times it. On HTTP 200 it stores the body
 * in its TdxZzInfo, which parses the body into a metric. Results come back on the main thread.
 * There onPostExecute either adds the entry to the run's SpeedTestResult or counts an error in the
 * outer recvErrZzInfoNum, and SpeedTestResult reports on whichever comes first, completion or
 * timeout.
 */
package com.syvitix.guomiutil;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.guomi.JTdxCurlUtil;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomi.TdxOutBufferUtil;

import java.util.ArrayList;

import org.json.JSONArray;

//主站测速
public class TdxSpeedTest {
    public final static int RC_NULLZZLIST=-1;          //返回测速结果为空
    public final static int RC_SUC=1;                  //测速完成

    public final static int ERRNO_TIMEOUT=0x1001;      //4097,测速结果超时
    public final static int ERRNO_NONE=0x1002;         //4098,未发生错误

    /**
     * Holds the tasks of the current run only. setSpeedTest cancels and clears them before
     * starting new ones, so tasks from an earlier run never report.
     */
    private ArrayList<SpeedAsyncTask> speedAsyncTaskList;   //测速并发执行列表


    /**
     * Read by SendSpeedTest on background threads. setSpeedTest replaces non-positive input with
     * 30 before storing it here.
     */
    protected int setTimeOut=30;                             //超时时间，单位秒
    protected int setConnectTimeOut=30;                      //连接超时时间，单位秒
    /**
     * Both counters belong to the current run and are reset by setSpeedTest. recvErrZzInfoNum is
     * only incremented in onPostExecute on the main thread, where SpeedTestResult also reads both
     * counters.
     */
    protected int totalZzInfoNum=0;                          //总的查询资讯站点个数
    protected int recvErrZzInfoNum=0;                      //收到错误查询资讯结果个数


    //测速超时Handler
    private Handler mHander=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // The Handler is built with no Looper argument, so it runs on the thread that
            // constructed the TdxSpeedTest. The delayed message carries its run's SpeedTestResult,
            // and processSpeedTestResult(true) reports whatever has arrived so far unless that run
            // has already finished.
            if(msg.what==ERRNO_TIMEOUT   //4097,测速结果超时
                    && msg.obj!=null){
                if(msg.obj instanceof SpeedTestResult){
                    final SpeedTestResult speedTestResult=(SpeedTestResult)msg.obj;
                    //主线程中触发超时处理
                    speedTestResult.processSpeedTestResult(true);

                }
            }
        }
    };

    /**
     * Holds one server address and, after a probe, its parsed response. reuslt stays INVALIDRESULT
     * and validFlag stays false until setZzInfo parses successfully, so a listener must check
     * isValidFlag before ranking entries by getReuslt.
     */
    public static class TdxZzInfo {
        public final static long INVALIDRESULT=Long.MAX_VALUE;


        private String ip;
        private int port;
        private String zzInfo;
        private long usedTime;                      //测试结束时使用的时长
        private long reuslt;
        private boolean validFlag;
        private int service_status;
        private  int nowCount,totalCount;


        public TdxZzInfo(String ip,int port){
            this.ip=ip;
            this.port=port;
            validFlag=false;
            reuslt=INVALIDRESULT;

        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        /**
         * The text and time are always recorded, but parsing happens only for a non-empty body
         * whose parse reports mErrorCode 0. In that case now_connect, max_connect and
         * service_status fall back to 0 when missing or not integers, and the metric is computed
         * from the elapsed time and the two connection counts. Any other body leaves the entry
         * invalid.
         */
        public void setZzInfo(String zzInfo,long usedTime) {
            this.zzInfo = zzInfo;
            this.usedTime=usedTime;

            if(!TextUtils.isEmpty(zzInfo)){
                tdxT2EEReuslt t2eeReuslt=TdxUtil.ProecessT2EEResult(zzInfo);
                if(t2eeReuslt.mErrorCode==0){
                    String nowConnect= t2eeReuslt.GetReturnItem("now_connect");
                    String maxConnect= t2eeReuslt.GetReturnItem("max_connect");
                    if(!TextUtils.isEmpty(nowConnect)){
                        try{
                            nowCount =Integer.parseInt(nowConnect);
                        } catch(Exception e){
                            nowCount=0;
                        }
                    } else{
                        nowCount=0;
                    }

                    if(!TextUtils.isEmpty(maxConnect)){
                        try{
                            totalCount =Integer.parseInt(maxConnect);
                        } catch(Exception e){
                            totalCount=0;
                        }
                    } else{
                        totalCount=0;
                    }

                    String serviceStatus= t2eeReuslt.GetReturnItem("service_status");
                    if(!TextUtils.isEmpty(serviceStatus)){
                        try{
                            service_status =Integer.parseInt(serviceStatus);
                        } catch(Exception e){
                            service_status=0;
                        }
                    } else{
                        service_status=0;
                    }
                    reuslt=TdxCurlSDK.getSingleInstance().tdxCalcMetric(0,this.usedTime,100,nowCount,totalCount);
                    validFlag=true;

                    }
                }
        }

        public String getZzInfo(){
            return zzInfo;
        }

        public String getSpeedTestUrl(){
            // A host containing ':' is treated as IPv6 and wrapped in square brackets. Without
            // them its colons would be read as the port separator.
            if(ip.contains(":")){
                return String.format("https://[%s]:%d/ng/apis/SiteInfo",ip,port);  //ipv6
            } else{
                return String.format("https://%s:%d/ng/apis/SiteInfo",ip,port);
            }
        }

        public int getService_status() {
            return service_status;
        }

        public long getUsedTime() {
            return usedTime;
        }

        public long getReuslt() {
            return reuslt;
        }

        public boolean isValidFlag() {
            return validFlag;
        }
    }

    public interface TdxSpeedTestListener{
        void onSpeedTestComplete(int nErrCode,String errInfo,String clusterID, ArrayList<TdxZzInfo> tdxZzInfoList);
    }



    //测速过程的一些状态记录
    private class SpeedTestResult{
        /**
         * One instance exists per run, shared by that run's tasks and its timeout message. The
         * list is created on the first success, so null means nothing valid has arrived yet.
         */
        private ArrayList<TdxZzInfo> recZzInfoList;            //接收到的有效结果
        private boolean completeFlag=false;                    // 本次测速是否完成标志
        private TdxSpeedTestListener listener;
        private String clusterID;                              //服务器分组名
        private int recvNum;                                   //需要收集满接收数组的个数


        public SpeedTestResult() {
        }


        public void setRecvNum(int recvNum) {
            this.recvNum = recvNum;
        }

        public void setClusterID(String clusterID) {
            this.clusterID = clusterID;
        }

        public void addZzInfo(TdxZzInfo zzInfo){
            if(recZzInfoList==null){
                recZzInfoList=new ArrayList<>();
            }
            recZzInfoList.add(zzInfo);

        }

        public void setTdxSpeedTestListener(TdxSpeedTestListener listener){
            this.listener=listener;
        }

        /**
         * Reports to the listener at most once, guarded by completeFlag. The timeout path returns
         * 1 after reporting: code 0 with the list gathered so far, or ERRNO_TIMEOUT and null if
         * nothing arrived. The other path returns 0 whether or not it reported. Example with 5
         * servers and recvNum 3: three successes complete the run, as do two successes plus three
         * errors.
         */
        public int processSpeedTestResult(boolean timeOutFlag){
            if(completeFlag){     //已经处理测速结果,直接返回
                return 0;
            }
            if(timeOutFlag){     //测速超时,则为测速完成
                completeFlag=true;
                if(recZzInfoList==null || recZzInfoList.size()==0){   //result null
                    listener.onSpeedTestComplete(ERRNO_TIMEOUT,"主站测试超时,请稍后再试",clusterID,null);
                    return 1;    //已经调用结果处理接口，返回1
                }
                listener.onSpeedTestComplete(0,"",clusterID,recZzInfoList);
                return 1;
            } else{   //判断是否测速完成
                if(recZzInfoList==null || recZzInfoList.size()==0){   //no result,is not complete
                    // A run in which every server failed ends here with the timeout code, without
                    // waiting for the timer; for example, 5 errors out of 5.
                    if(recvErrZzInfoNum==totalZzInfoNum){   //means no result
                        completeFlag=true;
                        listener.onSpeedTestComplete(ERRNO_TIMEOUT,"主站测试超时,请稍后再试",clusterID,null);
                        //测试超时跳出
                    }
                    return 0;
                }

                //has result,may be complete
                if((recvNum==recZzInfoList.size())||(recvErrZzInfoNum+recZzInfoList.size())==totalZzInfoNum){
                    //has recv complete result,or all result return error
                    //mark complete and down
                    completeFlag=true;
                    listener.onSpeedTestComplete(0,"",clusterID,recZzInfoList);
                    return 0;    //comlete,return 0
                }


                //recv result not full,return
                return 0;
            }
        }

    }



    /**
     * Returns RC_NULLZZLIST for a null or empty list and 1 otherwise; results arrive later through
     * the listener. Calling it again abandons the previous run, since its tasks are cancelled and
     * its pending timeout is removed.
     */
    public int setSpeedTest(String cluster, ArrayList<TdxZzInfo> zzInfoArrayList, int nRecvNum, int nTimeOut, int nConnTimeOut, long pSKFHandle, TdxSpeedTestListener listener){
        //参数检测
        final ArrayList<TdxZzInfo> newZzInfoArrayList=zzInfoArrayList;
        if(newZzInfoArrayList==null || newZzInfoArrayList.size()==0){
            return RC_NULLZZLIST;
        }

        //取消以前的并发任务
        if(speedAsyncTaskList==null){
            speedAsyncTaskList=new ArrayList<SpeedAsyncTask>();
        }
        for(int i=0;i<speedAsyncTaskList.size();i++){
            speedAsyncTaskList.get(i).cancel(true);
        }
        speedAsyncTaskList.clear();
        // Removes every pending timeout on this Handler, so the previous run's SpeedTestResult can
        // no longer be reported by the timer.
        mHander.removeMessages(ERRNO_TIMEOUT);

        //校正参数
        if((nRecvNum<=0) || (nRecvNum>=newZzInfoArrayList.size())){  //需要收集满才处理结果
            nRecvNum=newZzInfoArrayList.size();
        }

        if(nTimeOut<=0){
            nTimeOut=30;
        }
        this.setTimeOut=nTimeOut;

        if(nConnTimeOut<=0){
            nConnTimeOut=30;
        }
        this.setConnectTimeOut=nConnTimeOut;

        //创建测速结果记录
        final SpeedTestResult speedTestResult=new SpeedTestResult();
        speedTestResult.setClusterID(cluster);            //测速集群信息
        speedTestResult.setRecvNum(nRecvNum);             //收集满多少需要处理
        speedTestResult.setTdxSpeedTestListener(listener); //测试结果处理接口
        // The counters are reset only after the old tasks are cancelled. Cancelled tasks skip
        // onPostExecute, so the previous run's errors cannot leak into this one.
        totalZzInfoNum=newZzInfoArrayList.size();
        recvErrZzInfoNum=0;

        //并发执行测速
        for(int i=0;i<newZzInfoArrayList.size();i++){
            final TdxZzInfo  zzInfo=newZzInfoArrayList.get(i);

            SpeedAsyncTask speedAsyncTask=new SpeedAsyncTask();
            speedAsyncTaskList.add(speedAsyncTask);
            // Every task receives the same SpeedTestResult and pSKFHandle. The handle is boxed to
            // a Long here and unboxed again in doInBackground.
            speedAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,zzInfo,speedTestResult,pSKFHandle);
        }


        //设置超时处理
        Message msg=new Message();
        msg.what=ERRNO_TIMEOUT;
        msg.obj=speedTestResult;
        // Converts seconds to milliseconds, e.g. the default 30 gives 30000 ms. The timer is not
        // removed when the run completes normally; completeFlag turns the later timeout into a
        // no-op.
        mHander.sendMessageDelayed(msg,nTimeOut*1000);

        return 1;
    }



    /**
     * Configures a fresh JTdxCurlUtil in a fixed order. It returns the first non-zero setOpt code,
     * -2 if the URL is rejected, and otherwise the request's return code. The transfer timeout is
     * set without checking a result. When outBuffUtil is given, it receives the request code and
     * the returned data even on failure.
     */
    public int SendSpeedTest(String strURL, long pSKFHandle, TdxOutBufferUtil outBuffUtil){
        int nRetCode=0;

        JTdxCurlUtil jTdxCurlUtil=new JTdxCurlUtil();

        //SKF Host
        nRetCode=jTdxCurlUtil.setOpt("TDXSESSION_SETSKFHOST","",pSKFHandle);
        if(nRetCode!=0){
            return nRetCode;
        }

        //CA
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_CAINFO",TdxCurlSDK.getSingleInstance().getCafile());
        if(nRetCode!=0){
            return nRetCode;
        }

        //连接超时
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_CONNECTTIMEOUT",setConnectTimeOut+"");
        if(nRetCode!=0){
            return nRetCode;
        }

        //GMSSL
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_USEGMSSLVERSION",1+"");
        if(nRetCode!=0){
            return nRetCode;
        }

        //Header
        nRetCode=jTdxCurlUtil.setOpt("TDXGMSESSION_HTTPHEADER",getDefaultHeader());
        if(nRetCode!=0){
            return nRetCode;
        }

        //Transfer TimeOut
        jTdxCurlUtil.SetTimeOut(setTimeOut);

        //URL
        if(!jTdxCurlUtil.SetURL(strURL)){
            return -2;  //set url fail
        }

        //request url
        nRetCode=jTdxCurlUtil.SendGetReq();

        if(outBuffUtil!=null){
            outBuffUtil.setErrCode(nRetCode);
            jTdxCurlUtil.GetRetData();
            outBuffUtil.setBuff(jTdxCurlUtil.GetRetData());
        }
        return nRetCode;
    }



    /**
     * Returns the header lines as a JSON array string, the form passed to the HTTPHEADER option.
     */
    public String getDefaultHeader(){
        JSONArray jsonArray=new JSONArray();
        jsonArray.put("User-Agent: tdxGXZQClient/1.00");
        jsonArray.put("charset:utf-8");
        jsonArray.put("connection:close");
        return jsonArray.toString();
    }



    /**
     * Handles one probe. doInBackground runs on the pool, and onPostExecute runs on the main
     * thread, where all shared counters and the run result are updated.
     */
    public class SpeedAsyncTask extends AsyncTask<Object,Integer,Integer> {
        protected TdxZzInfo tdxZzInfo;
        protected SpeedTestResult speedTestResult;
        protected boolean speedTestCompleteFlag=false;


        @Override
        protected Integer doInBackground(Object... objects) {
            //在后台运行测速处理
            tdxZzInfo=(TdxZzInfo)objects[0];
            speedTestResult=(SpeedTestResult)objects[1];
            long pSKFHandle=(long)objects[2];

            if(tdxZzInfo==null || speedTestResult==null){
                return -1;
            }

            TdxOutBufferUtil outBuffUtil=new TdxOutBufferUtil();
            // The elapsed time covers the whole request, including connection setup. It is kept
            // only when SendSpeedTest returns 0; any other code makes the task count as an error.
            long tspAsk=System.currentTimeMillis();
            int nErr=SendSpeedTest(tdxZzInfo.getSpeedTestUrl(),pSKFHandle,outBuffUtil);
            if(nErr!=0){
                return -1;
            }
            long durationTime=System.currentTimeMillis()-tspAsk;

            final TdxHttpAns httpAns=new TdxHttpAns();
            httpAns.parseHttpAns(outBuffUtil.getBuff());
            // A non-200 answer still returns 1, so the entry is added as a result but stays
            // invalid.
            if(httpAns.getStatus()==200){
                tdxZzInfo.setZzInfo(httpAns.getBody(),durationTime);
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            //主线程收到结果
            if(isCancelled()){  //是否已经被取消
                return;
            }

            speedTestCompleteFlag=true;
            if(integer==1){
                speedTestResult.addZzInfo(tdxZzInfo);
            } else{
                recvErrZzInfoNum++;
            }
            // Checked after every answer, so the run can finish as soon as enough results or
            // errors are in.
            speedTestResult.processSpeedTestResult(false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            //session 被取消,属于多次测速时的过往测速，不属于测速失败
        }
    }


    /**
     * Returns null for a null or empty ip, so callers can skip bad entries before building the
     * list.
     */
    public static TdxZzInfo createTdxZzInfo(String ip,int port){
        if(TextUtils.isEmpty(ip)){
            return null;
        }
        return new TdxZzInfo(ip,port);
    }

}
