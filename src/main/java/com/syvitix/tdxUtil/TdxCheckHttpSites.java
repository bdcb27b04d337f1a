/*
 * Measures how quickly each address in a list accepts a TCP connection and reports the collected
 * entries to a listener. setSpeedTest cancels any earlier round and starts one AsyncTask per
 * address on the shared thread pool, all holding the same SpeedTestResult. Each task times a
 * socket connect in the background. Back on the main thread, the task adds its TdxZzInfo to that
 * result, which calls the listener once the required count is reached. Static helpers build a
 * TdxZzInfo from a JSON object and turn a result list into a JSON array of a header, the keys and
 * the rows.
 */
package com.syvitix.tdxUtil;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxCheckHttpSites {
    //测速线程的返回码
    public static final int ERRNO_TIMEOUT = 0x1001; //测速超时
    public static final int RC_SUC = 1; //测速成功
    public static final int RC_NULLZZLIST = -1; //参数为空
    private ArrayList<SpeedAsyncTask> speedAsyncTaskList;
    /**
     * Connect timeout in seconds, shared by every task of this instance; setSpeedTest overwrites
     * it, and each task reads it when its connect starts.
     */
    protected int setTimeOut = 30;
    /**
     * Returns RC_NULLZZLIST for a null or empty list and RC_SUC once all tasks are started; the
     * measurements themselves arrive later through the listener.
     */
    public int setSpeedTest(String sClusterID, ArrayList<TdxZzInfo> aZzInfoList, int nTimeOut, int nRecvNum, TdxSpeedTestListener speedTestListener)
    {
        if(aZzInfoList == null || aZzInfoList.size() == 0) return RC_NULLZZLIST;
        if(speedAsyncTaskList == null)
        {
            speedAsyncTaskList = new ArrayList<SpeedAsyncTask>();
        }
        //取消所有在进行的线程
        for (int i = 0; i < speedAsyncTaskList.size(); i++) {
            // A cancelled task returns early in onPostExecute, so a replaced round stops adding
            // entries and calling its listener.
            speedAsyncTaskList.get(i).cancel(true);
        }
        speedAsyncTaskList.clear();

        //测速需要返回的个数
        int nRecvNumTmp;
        // Zero, negative or too large counts mean waiting for every address: with 5 addresses,
        // nRecvNum 0 or 7 gives 5, while 3 gives 3.
        if(nRecvNum <= 0 || nRecvNum >= aZzInfoList.size())
        {
            nRecvNumTmp = aZzInfoList.size();
        }
        else
        {
            nRecvNumTmp = nRecvNum;
        }

        if(nTimeOut <= 0) nTimeOut = 30;
        setTimeOut = nTimeOut;

        //收集的返回结果
        SpeedTestResult speedTestResult = new SpeedTestResult();
        speedTestResult.setClusterID(sClusterID);
        speedTestResult.setRecvNum(nRecvNumTmp);
        speedTestResult.setTdxSpeedTestListener(speedTestListener);
        //每个地址启动一条线程
        for (int i = 0; i < aZzInfoList.size(); i++)
        {
            TdxZzInfo tdxZzInfo = aZzInfoList.get(i);
            SpeedAsyncTask speedAsyncTask = new SpeedAsyncTask();
            speedAsyncTaskList.add(speedAsyncTask);
            // THREAD_POOL_EXECUTOR runs the connects in parallel rather than one after another on
            // AsyncTask's serial default executor.
            speedAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tdxZzInfo, speedTestResult);
        }
        return RC_SUC;
    }

    /**
     * Gathers the finished entries of one round and calls the listener at most once, since
     * completeFlag makes every later call return at once. Its additions come from onPostExecute,
     * which runs on the main thread, so they happen one at a time.
     */
    private class SpeedTestResult
    {
        private int recvNum;
        private String clusterID;
        private ArrayList<TdxZzInfo> recZzInfoList;
        private TdxSpeedTestListener listener;
        private boolean completeFlag = false; //是否全部返回的标识

        //设置需要返回的地址数
        public void setRecvNum(int nRecvNum)
        {
            recvNum = nRecvNum;
        }

        //设置集群id
        public void setClusterID(String sClusterID)
        {
            clusterID = sClusterID;
        }

        public void addZzInfo(TdxZzInfo zzInfo)
        {
            if(recZzInfoList == null) recZzInfoList = new ArrayList<TdxZzInfo>();
            recZzInfoList.add(zzInfo);
            //每收到一个结果就检查是否全部返回
            processSpeedTestResult(false);
        }

        //完成的回调
        public void setTdxSpeedTestListener(TdxSpeedTestListener listener)
        {
            this.listener = listener;
        }

        /**
         * With bTimeOut set, it reports whatever has arrived, or ERRNO_TIMEOUT when nothing has.
         * Otherwise it reports only when the collected count equals recvNum. For example, recvNum
         * 3 fires on the third addition and ignores the fourth and fifth.
         */
        public int processSpeedTestResult(boolean bTimeOut)
        {
            if(completeFlag) return 0;
            if(bTimeOut)
            {
                completeFlag = true;
                if(recZzInfoList != null && recZzInfoList.size() != 0)
                {
                    //有地址返回成功
                    listener.onSpeedTestComplete(0,"",clusterID, recZzInfoList);
                }
                else
                {
                    listener.onSpeedTestComplete(ERRNO_TIMEOUT,"主站测试超时,请稍后再试",clusterID, null);
                }
                return 1;
            }
            else
            {
                if(recZzInfoList == null || recZzInfoList.size() == 0) return 0;
                if(recvNum == recZzInfoList.size())
                {
                    //地址全部返回时
                    completeFlag = true;
                    listener.onSpeedTestComplete(0,"",clusterID, recZzInfoList);
                }
            }

            return 0;
        }
    }


    /**
     * Holds one address and its measurement; connected stays 0 and usedTime stays INVALIDRESULT
     * unless a connect succeeds.
     */
    public static class TdxZzInfo{
        private String ip;
        private int port;
        //有用的几个信息
        private int connected;   //连接的标识
        private long usedTime; //连接使用的时间
        //无效结果常量 long.max
        public final static long INVALIDRESULT =  Long.MAX_VALUE;

        public TdxZzInfo(String sip,int nPort)
        {
            ip=sip;
            port = nPort;
            usedTime = INVALIDRESULT;
            connected = 0;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
        //获取本zzInfo的信息列表
        public JSONArray getResultValues()
        {
            // Values follow the order of getResultKeys, so index i of this row belongs to key i.
            JSONArray retVs = new JSONArray();
            retVs.put(ip);
            retVs.put(port);
            retVs.put(connected);
            retVs.put(usedTime);
            return retVs;
        }
        //获取key的列表
        public static JSONArray getResultKeys()
        {
            JSONArray keys = new JSONArray();
            keys.put("IP");
            keys.put("Port");
            keys.put("Connected");
            keys.put("UsedTime");
            return keys;
        }
    }



    /**
     * Measures one address; params[0] must be a TdxZzInfo and params[1] the round's
     * SpeedTestResult.
     */
    public class SpeedAsyncTask extends AsyncTask<Object, Integer, Integer> {
        protected TdxZzInfo tdxZzInfo;
        protected boolean speedTestCompleteFlag = false;
        protected SpeedTestResult speedTestResult;

        @Override
        protected Integer doInBackground(Object... params) {
            //0是测速地址,1是SpeedTestResult;
            int retV = RC_SUC;
            tdxZzInfo = (TdxZzInfo)params[0];
            speedTestResult = (SpeedTestResult) params[1];
            boolean bConnSuc = false;
            if(tdxZzInfo == null || speedTestResult == null)
            {
                return -1;
            }
            // uptimeMillis is monotonic, so changes to the wall clock cannot distort the elapsed
            // time.
            long start = SystemClock.uptimeMillis();
            Socket socket = new Socket();
            try {
                // The timeout is converted from seconds to milliseconds, e.g. 30 becomes 30000.
                socket.connect(new InetSocketAddress(tdxZzInfo.ip, tdxZzInfo.port), setTimeOut*1000);
                bConnSuc = socket.isConnected();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                //连接失败时返回失败
                if(!bConnSuc)
                {
                    // Returning from finally ends the task with -1 whether connect threw or not,
                    // so a failed address keeps its initial connected and usedTime values.
                    return -1;
                }
            }
            // The elapsed time covers both connect and close, e.g. a start of 1000 ms and an end
            // of 1045 ms records 45.
            long userTime = SystemClock.uptimeMillis() - start;
            tdxZzInfo.usedTime = userTime;
            tdxZzInfo.connected = 1;
            return retV;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (isCancelled() == true) return;
            speedTestCompleteFlag = true;
            // The entry is added whatever doInBackground returned, so failed addresses also count
            // toward recvNum and are reported with connected 0.
            speedTestResult.addZzInfo(tdxZzInfo);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }

    public interface TdxSpeedTestListener {
        public void onSpeedTestComplete(int errCode, String errMsg, String sClusterID, ArrayList<TdxZzInfo> aZzInfoResultList);
    }

    public static TdxZzInfo createZzInfoByJson(JSONObject jResult) throws JSONException {
        // Only IP and Port are read; getString and getInt throw JSONException when either key is
        // missing.
        String ip=jResult.getString("IP");
        int port = jResult.getInt("Port");
        return new TdxZzInfo(ip, port);
    }

    //通过List生成json
    public static String getResultByList(ArrayList<TdxZzInfo> resultList)
    {
        // The output is one array: a header row [0, "", count, "", 0], the key row, an empty
        // array, then one value row per entry. For two entries that gives five elements, with a
        // header count of 2.
        JSONArray retVs = new JSONArray();
        JSONArray funcInfoV = new JSONArray();
        funcInfoV.put(0);
        funcInfoV.put("");
        funcInfoV.put(resultList.size());
        funcInfoV.put("");
        funcInfoV.put(0);
        retVs.put(funcInfoV);
        retVs.put(TdxZzInfo.getResultKeys());
        JSONArray recInfo = new JSONArray();
        retVs.put(recInfo);
        for (int i = 0; i < resultList.size(); i++)
        {
            retVs.put(resultList.get(i).getResultValues());
        }
        return retVs.toString();
    }
}
