/*
 * Runs HTTP POST requests through BackTask and sorts the outcome by the result map's code. Each
 * excute call wraps HttpTool.post and then inspects the returned map. When code is 0, the map's
 * res text goes to callback; otherwise the whole map goes to fail. A shared cached thread pool is
 * also created lazily on first request.
 */
package com.brivinix.util;

import com.brivinix.net.HttpTool;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class HttpTask {




    /**
     * volatile lets threads that skip the synchronized block still see the fully built pool during
     * the double-checked lookup.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor=null;

    public static ThreadPoolExecutor getThreadPoolExecutor() {

        if(threadPoolExecutor==null){
            synchronized (HttpTask.class){
                if(threadPoolExecutor==null){
                    threadPoolExecutor= (ThreadPoolExecutor) Executors.newCachedThreadPool();
                }
            }
        }
        return threadPoolExecutor;
    }



    public  static void excute(final  String url, final HashMap param, final  HashMap head,final BackTask.OnFinishCallback<HashMap> fail, final BackTask.OnFinishCallback<String> callback){

        // Uses a 30000 ms timeout by default.
        excute(url,param,head,fail,callback,30*1000);


    }


    public  static void excute(final  String url, final HashMap param, final  HashMap head,final BackTask.OnFinishCallback<HashMap> fail, final BackTask.OnFinishCallback<String> callback,final int timeout){


        new BackTask<HashMap>(new BackTask.Callback<HashMap>() {


            @Override
            public HashMap invoke(Object... args) {

                return HttpTool.post(url,param,head,timeout);
            }
        }, new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap map) {
                // Both values are read through string concatenation, so a missing res becomes the
                // text null; a null callback or fail is simply skipped.
                int code=Integer.parseInt(map.get("code")+"");
                String res=map.get("res")+"";

                if(code==0){
                    if(callback!=null){
                        callback.invoke(res);
                    }
                }else{
                    if(fail!=null){
                        fail.invoke(map);
                    }
                }
            }
        }){}.execute();



    }





}
