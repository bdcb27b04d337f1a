/*
 * Wraps one Weex SDK instance: each constructor creates it, sends it the activity create and start
 * events and registers this object as its render listener, and onResume, onPause and onDestroy
 * pass on the later lifecycle events. render builds a bundle path, reads the bundle text from a
 * file or an app asset and hands it to the instance for async append rendering, while renderByUrl
 * passes a page name for the instance to load. The view the instance creates is passed to any
 * listener set through setOnCreatedListener, and FiredPageEvent sends events to the root component
 * once rendering has produced one.
 */
package com.syvitix.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.LittleApp.TdxTAppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXFileUtils;
import org.apache.weex.utils.WXLogUtils;

public class MainPresenter implements IWXRenderListener {
    private WXSDKInstance mWXSDKInstance;
    private OnCreatedListener mListener;

    public MainPresenter() {
        // The field is unset inside a constructor, so this block always runs.
        if (null == mWXSDKInstance) {
            // Uses the app's main activity as the instance context, since this constructor takes
            // none.
            mWXSDKInstance = new WXSDKInstance(tdxAppFuncs.getInstance().getMainActivity());
            mWXSDKInstance.onActivityCreate();
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.onActivityStart();
        }
    }

    public MainPresenter(Context tContext) {
        if (null == mWXSDKInstance) {
            mWXSDKInstance = new WXSDKInstance(tContext);
            mWXSDKInstance.setAutoAdjustDeviceWidth(true);
            mWXSDKInstance.onActivityCreate();
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.onActivityStart();
        }
    }

    public MainPresenter(Context tContext, int vsw) {
        if (null == mWXSDKInstance) {
            mWXSDKInstance = new WXSDKInstance(tContext);
            // The viewport width vsw is set before auto width adjustment is turned on.
            mWXSDKInstance.setInstanceViewPortWidth(vsw);
            mWXSDKInstance.setAutoAdjustDeviceWidth(true);
            mWXSDKInstance.onActivityCreate();
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.onActivityStart();
        }
    }

    public void render(Context tContext, String index, Map<String, Object> option) {
        String filePath;
        // The bundle lives under the user data directory; for example a user data path "/d/" gives
        // "/d/webApp/app/" followed by whatever getWeekPath returns for index.
        filePath = tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + TdxTAppUtil.getInstance().getWeekPath(index);
        if (tdxAppFuncs.getInstance().IsUseAssetsFlag()) {
            // lastIndexOf picks the last "webApp/", so "/d/webApp/app/a.js" becomes
            // "tdxCfg/webApp/app/a.js", a path relative to the app assets.
            int startIndex = filePath.lastIndexOf("webApp/");
            if(startIndex>=0){
                filePath = "tdxCfg/" + filePath.substring(startIndex);
            }
        }
        mWXSDKInstance.setTrackComponent(true);
        // The bundle is rendered from its text under the page name "WebCall"; if loading failed
        // the text is "".
        mWXSDKInstance.render("WebCall", loadFileOrAsset(filePath, tContext), option, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * A null or empty path gives "". An existing file is read from disk, and if it cannot be
     * opened the method falls through to "". Any path with no file behind it is treated as an
     * asset path.
     */
    public static String loadFileOrAsset(String path, Context tContext) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        File file = new File(path);
        if (file.exists()) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(file);
                return readStreamToString(fin);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return WXFileUtils.loadAsset(path, tContext);
        }
        return "";
    }

    private static String readStreamToString(InputStream stream) {
        BufferedReader reader = null;
        try {
            // available() is only a size hint; the builder grows as needed if more data arrives.
            StringBuilder builder = new StringBuilder(stream.available() + 10);
            reader = new BufferedReader(new InputStreamReader(stream));

            char[] buf = new char[0x1000]; // 4K
            int count = 0;
            // Reads in chunks until read returns -1 at end of stream.
            while ((count = reader.read(buf)) > 0) {
                builder.append(buf, 0, count);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            WXLogUtils.e("", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    WXLogUtils.e("WXFileUtils loadAsset: ", e);
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    WXLogUtils.e("WXFileUtils loadAsset: ", e);
                }
            }
        }
        return "";
    }

    public void onCreate(){
    }

    /**
     * Unlike the constructors, this creates the instance only when none exists, using the main
     * activity as context.
     */
    public void renderByUrl(Context tContext, String pageName, Map<String, Object> option) {
        if (null == mWXSDKInstance) {
            mWXSDKInstance = new WXSDKInstance(tdxAppFuncs.getInstance().getMainActivity());
            mWXSDKInstance.onActivityCreate();
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.onActivityStart();
        }
        mWXSDKInstance.renderByUrl("WebCall", pageName, option, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // With no listener set, the created view is not passed on.
        if (null != mListener) {
            mListener.onViewcreated(instance, view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public void onResume() {
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityResume();
        }
    }

    public void onDestroy() {
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    public void onPause() {
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onActivityPause();
        }
    }

    public WXSDKInstance GetWXSDKInstance(){
        return mWXSDKInstance;
    }

    /**
     * Returns -1 for a null or empty event, -2 with no instance, -3 when no root component exists
     * yet (before rendering has built one), and 1 after the event is fired.
     */
    public int FiredPageEvent(String event, Map<String, Object> data){
        if(event==null||event.isEmpty()){
            return -1;
        }
        if(null==mWXSDKInstance){
            return -2;
        }
        if(null==mWXSDKInstance.getRootComponent()){
            return -3;
        }
        mWXSDKInstance.getRootComponent().fireEvent(event,data);
        return 1;
    }


    /**
     * Receives the root view of the rendered page from onViewCreated.
     */
    public interface OnCreatedListener {
        public void onViewcreated(WXSDKInstance instance, View view);
    }

    public void setOnCreatedListener(OnCreatedListener listener) {
        this.mListener = listener;
    }
}
