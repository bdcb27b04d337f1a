/*
 * Turns a JSON parameter string into a list of local PDF files and drives a PdfReaderView with it.
 * prepareData checks every entry, shows the titles and list, then opens the first file through
 * showPdf. Each failure closes the view and reports an error code to the callback object through
 * sendToH5, which calls that object by reflection. As a lifecycle observer, it deletes the listed
 * files once the owning activity is finishing.
 */
package com.wellebex.pdfviewer.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.wellebex.pdfviewer.contract.PdfReaderContract;
import com.wellebex.pdfviewer.entity.PdfInfoEntity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfReaderPresenter implements LifecycleObserver {
    private PdfReaderContract.PdfReaderView view;
    /**
     * Receives results. It must declare sendSuccessInfoJavascript(JSONObject, boolean) itself,
     * since sendToH5 looks it up with getDeclaredMethod. If it is null, sendToH5 shows a toast
     * instead.
     */
    private Object callbackObj;

    /**
     * Index of the PDF last passed to the view. It stays -1 until the first showPdf call, so the
     * first showPdf(0) is not skipped.
     */
    private int currPdfIndex=-1;

    public static final int CODE_EXIT = 0;
    public static final int CODE_NEXT = 1;
    public static final int CODE_DATA_ERR = -1;
    public static final int CODE_PARAMS_ERR = -2;

    private List<PdfInfoEntity> pdfInfoLists=new ArrayList<>();

    public PdfReaderPresenter(PdfReaderContract.PdfReaderView view, Object callbackObj) {
        this.view = view;
        this.callbackObj = callbackObj;
    }

    /**
     * The owner must be an Activity, since it is cast without a check.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner){
        //退出时,要删除全部已下载文件
        // A page destroyed without finishing (turned, for one) is recreated and reads them again.
        if (!((Activity) owner).isFinishing()) return;
        for (PdfInfoEntity piEntity : pdfInfoLists) {
            clearCacheFile(piEntity.getPdfPath());
        }
    }

    /**
     * 准备数据
     * @param param  参数
     */
    public void prepareData(String param){
        // Null or empty input exits at once and reports CODE_PARAMS_ERR with an empty error_info.
        if(TextUtils.isEmpty(param)){
            view.doExit();
            sendToH5(CODE_PARAMS_ERR,null);
            return;
        }
        try {
            pdfInfoLists.clear();
            JSONObject paramObj=new JSONObject(param);
            String nextTitle = getJsonStringItem(paramObj, "next_title");
            String pageTitle   = getJsonStringItem(paramObj, "page_title");

            // A missing files key leaves the list empty, which the check below reports as a data
            // error.
            if (paramObj.has("files")) {
                JSONArray filesObj = paramObj.getJSONArray("files");
                // Any entry with a missing or nonexistent file_path, or an empty file_name, aborts
                // the whole parse; entries added before it stay in the list.
                for (int i=0;i<filesObj.length();i++){
                    JSONObject one= filesObj.getJSONObject(i);
                    PdfInfoEntity pi=new PdfInfoEntity();
                    //检查是否有PDF文件
                    if(!fileExist(getJsonStringItem(one,"file_path"))){
                        view.doExit();
                        sendToH5(CODE_DATA_ERR,"文件解析错误");
                        return;
                    }
                    pi.setPdfPath(getJsonStringItem(one,"file_path"));
                    //检查是否有文件名数据,没有文件名,按照文件解析错误处理
                    String fileName=getJsonStringItem(one,"file_name");
                    if(TextUtils.isEmpty(fileName)){
                        view.doExit();
                        sendToH5(CODE_DATA_ERR,"文件解析错误");
                        return;
                    }
                    pi.setFileName(fileName);
                    pdfInfoLists.add(pi);
                }
            }

            //如果没有解析到指定的值,则返回文件解析错误
            if(pdfInfoLists.isEmpty()){
                view.doExit();
                sendToH5(CODE_DATA_ERR,"文件解析错误");
                return;
            }

            view.showTitle(pageTitle,nextTitle,pdfInfoLists);
            showPdf(0);
        } catch (JSONException e) {
            // Malformed JSON, or a files value that is not an array of objects, ends here as
            // CODE_DATA_ERR.
            e.printStackTrace();
            view.doExit();
            sendToH5(CODE_DATA_ERR,"参数解析错误");
        }
    }

    /**
     * 文件是否存在
     */
    private boolean fileExist(String filePathC) {
        if(TextUtils.isEmpty(filePathC)){
            return false;
        }
        // 首先判断文件是否存在,不存在时直接返回
        File file = new File(filePathC);
        if (!file.exists()) return false;
        return true;
    }

    /**
     * 获取json里面相关的值
     */
    private String getJsonStringItem(JSONObject param,String pa) throws JSONException {
        // Missing keys yield null instead of throwing, so the TextUtils.isEmpty checks treat
        // absent and empty values alike.
        if(param.has(pa)){
            return param.getString(pa);
        }
        return null;
    }

    /**
     * 显示对应下标的PDF
     */
    public void showPdf(int index){
        //如果相同文件则不切换
        if(currPdfIndex==index){return;}
        //如果下标异常，则不进行切换
        if(index>=pdfInfoLists.size()){return;}
        // Example: with three entries and index 2 current, showPdf(2) and showPdf(3) both return
        // without touching the view.
        currPdfIndex=index;
        view.showPdf(index,pdfInfoLists.get(index).getPdfPath());
    }

    /**
     * 传递数据给H5页面
     * @param code  代码
     * @param info  描述
     */
    public void sendToH5(int code,String info){
        try {
            //没有指定回调对象的时候提示:数据处理错误
            if(callbackObj==null){
                view.showToast("数据处理错误");
                return;
            }
            // Example: sendToH5(CODE_PARAMS_ERR, null) sends {error_no: -2, error_info: "", info:
            // ""}, because null info becomes an empty string.
            JSONObject objDt=new JSONObject();
            objDt.put("error_no",code);
            if(TextUtils.isEmpty(info)){
                objDt.put("error_info","");
            }else{
                objDt.put("error_info",info);
            }
            objDt.put("info","");
            Class objClz= callbackObj.getClass();
            // Only methods declared on the runtime class itself are found. A missing method, or a
            // throw inside it, ends in the catch's toast.
            Method func=objClz.getDeclaredMethod("sendSuccessInfoJavascript",JSONObject.class,boolean.class);
            func.invoke(callbackObj,objDt,true);
        } catch (Exception e) {
            e.printStackTrace();
            view.showToast("数据处理错误");
        }
    }

    private void clearCacheFile(String pdfPath) {
        if(TextUtils.isEmpty(pdfPath)){
            return;
        }
        File file=new File(pdfPath);
        if (file.exists()) {
            file.delete();
        }
    }


}
