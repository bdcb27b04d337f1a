/*
 * Opens a web page's popup dialog and closes it again, through the "TdxPopItemDialog" and
 * "TdxClosePopItemDialog" web calls. The JSON from the call becomes a PopWindowParam, and
 * popContentView builds the content view through UIViewManage. It then shows that view in a
 * PopupWindow on the activity's decor view and reports a handle string back to the page. Two
 * lazily created collections hold the shared state: the group keys of popups now showing, which
 * allow one popup per group, and a map from handle to popup, which the close call uses. The
 * dismiss listener undoes every step of showing. repackWebcallParam must run on the call's JSON
 * before intercept, because it adds the screen position and size of the calling view that the edge
 * offsets need.
 */
package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.ForegroundCallbacks;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 网页里打开弹框
* */
public class TdxPopwindowUtil implements TdxWebcallInterceptorChain.ITdxWebcallInterceptor{

    /**
     * The web call's "Gravity" string is matched with valueOf, so the JSON must carry the constant
     * name, for example "RightBottom".
     */
    public enum PopGravity{
        LeftBottom("LeftBottom"),
        LeftTop("LeftTop"),
        RightBottom("RightBottom"),
        RightTop("RightTop"),
        Center("Center"),
        Center_Horizontal_Top("Center_Horizontal_Top"),
        Center_Horizontal_Bottom("Center_Horizontal_Bottom"),
        Center_Vertical_Left("Center_Vertical_Left"),
        Center_Vertical_Right("Center_Vertical_Right");
        private final String name;
        PopGravity(String name) {
            this.name = name;
        }
        public String getName() {return this.name;}
    }
    /**
     * The "PopMode" string is matched with valueOf, so the JSON must carry the constant name,
     * "Modal" or "Suspend".
     */
    public enum PopMode{
        Modal("Modal"),
        Suspend("Syspend");
        private final String name;
        PopMode(String name) {
            this.name = name;
        }
        public String getName() {return this.name;}
    }

    /**
     * Generated handles look like "POPWINHANDLE_" + item id + "_" + current milliseconds.
     */
    private static final String PRE_POPWINDOWHANDLE = "POPWINHANDLE_";
    /**
     * The handle is written under this key into the content view's parameters, and the close call
     * reads it back from its JSON.
     */
    public static final String KEY_POPWINDOWHANDLE = "_PopWindHandler";
    /**
     * Group keys (context hash + "_" + group) of the popups now showing. A key is added only after
     * the view is created and is removed on dismiss.
     */
    private Set<String> mCurPopGroupInfo;
    /**
     * Maps each handle to its open popup. A handle set by the caller can be reused, so a later
     * popup may overwrite an earlier entry.
     */
    private Map<String, PopupWindow> mOpenedPopMap;

    public TdxPopwindowUtil() {
    }

    private static TdxPopwindowUtil   singleInstance;
    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static TdxPopwindowUtil getInstance(){
        if (singleInstance==null){
            singleInstance=new TdxPopwindowUtil();
        }
        return singleInstance;
    }

    /**
     * Returns the new handle, or "" when the context is not an Activity, the parameters are
     * invalid, the group already has a popup showing, or the view can't be created.
     */
    public String popContentView(Context theContext, PopWindowParam theParam){

        if ((theContext==null)||(theContext instanceof Activity==false))
        {
            return "";
        }

        if ((theParam==null)||(!theParam.isValid()))
        {
            return "";
        }

        if (null == mCurPopGroupInfo)
        {
            mCurPopGroupInfo = new HashSet<>();
        }

        // For example, activity hash 12345 with Group "A" gives "12345_A", and a second open with
        // that key while the first is showing returns "".
        if (mCurPopGroupInfo.contains(theParam.getGroupId()))
        {
            return "";
        }

        Bundle theBunlde = theParam.getBundle();
        String strPopWindHandler = genPopWindHandler(theParam);
        // This runs before the view is created, so the bundle already holds the handle when the
        // view reads it.
        packPopWindowParam(theBunlde,strPopWindHandler , theParam.jsonParamStr);

        UIViewBase theViewBase = UIViewManage.OemCreateViewBase(theContext,theParam.mContItemID, theBunlde);

        if (theViewBase == null)
        {
            tdxAppFuncs.getInstance().ToastTs(String.format("popContentView(%s) 失败", theParam.mContItemID));
            return "";
        }

        // The view is activated before it is shown, and the foreground listener later toggles this
        // state.
        theViewBase.SetNotSetPhoneTopBarTxtFlag();

        theViewBase.tdxActivity();

        // The group is recorded only after creation succeeds, so a failed creation does not block
        // the group.
        mCurPopGroupInfo.add(theParam.getGroupId());

        showPopupWindow(theContext, ((Activity)theContext).getWindow().getDecorView(), theParam, theViewBase, strPopWindHandler);
        return  strPopWindHandler;
    }

    /**
     * Changes the alpha of the whole activity window. The popup uses 0.5 as its shadow mask and
     * restores 1.0 on dismiss.
     */
    private void setAlpha(Activity activity, float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha =  alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 显示PopWindow
     */
    private PopupWindow showPopupWindow(Context theContext, View rootView, PopWindowParam theParam, UIViewBase theViewBase, String strPopWindHandler) {

        // The width and height may be the WRAP_CONTENT or MATCH_PARENT constants or a pixel count.
        PopupWindow theNewPop = new PopupWindow(theViewBase.GetShowView(),theParam.mWidth, theParam.mHeight);

        // Passes app foreground and background changes to the popup's view until that view has
        // exited. The dismiss listener removes this listener.
        ForegroundCallbacks.Listener theListener = new ForegroundCallbacks.Listener() {
            public void onBecameForeground() {
                if (!theViewBase.IsViewExit())
                {
                    theViewBase.tdxActivity();
                }
            }
            public void onBecameBackground() {
                if (!theViewBase.IsViewExit())
                {
                    theViewBase.tdxUnActivity();
                }
            }
        };

        ForegroundCallbacks.get().addListener(theListener);

        // Modal is focusable and outside-touchable, with a background set, so a touch outside
        // dismisses it. Suspend is neither, so it stays until something calls dismiss, such as the
        // close web call.
        switch (theParam.mPopMode){
            case Modal:
                theNewPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                theNewPop.setTouchable(true);
                theNewPop.setFocusable(true);
                theNewPop.setOutsideTouchable(true);
                break;
            case Suspend:
                theNewPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                theNewPop.setTouchable(true);
                theNewPop.setFocusable(false);
                theNewPop.setOutsideTouchable(false);
                break;
        }

        // The window is dimmed before showing, and dismiss undoes it under the same flag.
        if (theParam.mUseShadowMask)
        {
            setAlpha((Activity) theContext, 0.5f);
        }

        // Each gravity's offsets are measured from the edge it names. The param's getters convert
        // the calling view's screen position into that frame.
        switch (theParam.mPopGravity){
            case LeftTop:
                theNewPop.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case LeftBottom:
                theNewPop.showAtLocation(rootView, Gravity.LEFT | Gravity.BOTTOM, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case RightTop:
                theNewPop.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case RightBottom:
                theNewPop.showAtLocation(rootView, Gravity.RIGHT | Gravity.BOTTOM, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case Center_Vertical_Left:
                theNewPop.showAtLocation(rootView, Gravity.CENTER_VERTICAL | Gravity.LEFT, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case Center_Vertical_Right:
                theNewPop.showAtLocation(rootView, Gravity.CENTER_VERTICAL | Gravity.RIGHT, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case Center:
                theNewPop.showAtLocation(rootView, Gravity.CENTER, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case Center_Horizontal_Top:
                theNewPop.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, theParam.getOffsetX() , theParam.getOffsetY());
                break;
            case Center_Horizontal_Bottom:
                theNewPop.showAtLocation(rootView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, theParam.getOffsetX() , theParam.getOffsetY());
                break;
        }

        // Undoes everything that showing set up: the foreground listener, the view, the group key,
        // the map entry and the dimming.
        theNewPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ForegroundCallbacks.get().removeListener(theListener);
                theViewBase.ExitView();
                mCurPopGroupInfo.remove(theParam.getGroupId());
                // The entry is removed only if it still points at this popup, so a newer popup
                // stored under a reused handle stays reachable.
                if ((mOpenedPopMap!=null)&&(mOpenedPopMap.get(strPopWindHandler)==theNewPop))
                {
                    mOpenedPopMap.remove(strPopWindHandler);
                }
                if (theParam.mUseShadowMask)
                {
                    setAlpha((Activity) theContext, 1.0f);
                }
            }
        });

        // The popup is registered only after it is shown, so the close call can find it by handle.
        if (null == mOpenedPopMap)
        {
            mOpenedPopMap = new HashMap<>();
        }

        mOpenedPopMap.put(strPopWindHandler, theNewPop);
        return theNewPop;
    }

    /**
     * Built by createPopWindowParambyWebcall from the web call's JSON; the defaults below apply
     * when a key is missing.
     */
    public class PopWindowParam {

        private boolean mUseShadowMask = false;
        private int mBackColor = Color.TRANSPARENT;
        private PopMode mPopMode = PopMode.Modal;
        private String mGroupId = "";
        /**
         * The hashCode of the activity as text, which scopes group keys to one activity.
         */
        private String mContextHash = "";
        /**
         * Holds "OffsetX"/"OffsetY" from the page.
         */
        private Point mStartPoint = new Point(0,0);
        /**
         * Holds "ScreenX"/"ScreenY" of the calling view, with "ViewWidth"/"ViewHeight" below, as
         * added by repackWebcallParam.
         */
        private Point mViewInScreenPoint = new Point(0,0);
        private int mViewWidth = 0;
        private int mViewHeight = 0;

        /**
         * The popup's own size, from "Width"/"Height".
         */
        private int mWidth = 0;
        private int mHeight = 0;
        private PopGravity mPopGravity = PopGravity.LeftTop;
        private String mContItemID = "";
        private String jsonParamStr = "";
        /**
         * The handle supplied by the caller; when empty, genPopWindHandler generates one.
         */
        private String mSettedPopwinHandler = "";

        /**
         * Requires a context hash and an "ItemID", and popContentView rejects anything else.
         */
        public boolean isValid() {
            return (!TextUtils.isEmpty(mContextHash))&&(!TextUtils.isEmpty(mContItemID));
        }

        /**
         * A missing "Group" becomes "", so every such popup in one activity shares the key
         * "12345_" and only one can show at a time.
         */
        public String getGroupId() {
            return mContextHash + "_" + mGroupId;
        }

        /**
         * Returns an empty Bundle when "OpenDialogViewParam" is empty or not valid JSON.
         */
        public Bundle getBundle() {
            Bundle theBundle = new Bundle();
            if (TextUtils.isEmpty(jsonParamStr))
            {
                return theBundle;
            }

            try {
                JSONObject theJSON = new JSONObject(jsonParamStr);
                theBundle = tdxStaticFuns.Json2Bundle(theJSON);
            }catch (JSONException e){

            }

            return theBundle;
        }

        /**
         * Left gravities add the view's x to the offset: ScreenX 100 with OffsetX 10 gives 110.
         * Right gravities measure from the right edge: width 1080, ScreenX 100, ViewWidth 200 and
         * OffsetX 10 give 1080-300+10 = 790. Centred gravities use OffsetX alone.
         */
        public int getOffsetX() {
            if ((mPopGravity == PopGravity.LeftTop)||(mPopGravity == PopGravity.LeftBottom))
            {
                return mViewInScreenPoint.x + mStartPoint.x;
            }
            else if ((mPopGravity == PopGravity.RightTop)||(mPopGravity == PopGravity.RightBottom))
            {
                return tdxAppFuncs.getInstance().GetWidth() - (mViewInScreenPoint.x + mViewWidth)+ mStartPoint.x;
            }
            return mStartPoint.x;
        }

        /**
         * Top gravities add the view's y. Bottom gravities measure from the bottom edge: height
         * 1920, ScreenY 1500, ViewHeight 100 and OffsetY 0 give 320. Centred gravities use OffsetY
         * alone.
         */
        public int getOffsetY() {
            if ((mPopGravity == PopGravity.LeftTop)||(mPopGravity == PopGravity.RightTop))
            {
                return mViewInScreenPoint.y + mStartPoint.y;
            }
            else if ((mPopGravity == PopGravity.LeftBottom)||(mPopGravity == PopGravity.RightBottom))
            {
                return tdxAppFuncs.getInstance().GetHeight() - (mViewInScreenPoint.y + mViewHeight)+ mStartPoint.y;
            }
            return mStartPoint.y;
        }
    }

    /**
     * Returns "#ProcessED#" when it has handled an open call. Close calls and any other name
     * return "#NoProcess#".
     */
    @Override
    public String intercept(Context theContext, String tdxFuncname, String jsonParam, String tdxCallBackid, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener pWebListen) {

        if (TextUtils.equals(tdxFuncname, "TdxPopItemDialog"))
        {
            // A non-Activity context is replaced by the main activity, because popContentView
            // needs an Activity for its check and for the decor view.
            Context theActContext = theContext;
            if (!(theContext instanceof Activity))
            {
                theActContext = tdxAppFuncs.getInstance().getMainActivity();
            }
            PopWindowParam theArgs = createPopWindowParambyWebcall(theActContext, jsonParam);
            if (null == theArgs)
            {
                tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname,
                        tdxCallBackid, -9, "参数错误，请检查入参。", "");
                return  "#ProcessED#";
            }

            // Every failure in popContentView comes back as "", so all of them get the same -9
            // reply.
            String strpopWindowHandler = popContentView(theActContext,theArgs);
            if (!TextUtils.isEmpty(strpopWindowHandler))
            {
                tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname,
                        tdxCallBackid, 0, strpopWindowHandler, "");
            }else {
                tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname,
                        tdxCallBackid, -9, "参数错误，请检查入参。", "");
            }
            return "#ProcessED#";
        }
        else if (TextUtils.equals(tdxFuncname,"TdxClosePopItemDialog"))
        {
            // JSON that can't be parsed is rethrown as a RuntimeException. An unknown handle does
            // nothing and sends no callback.
            JSONObject theJSON = null;
            try {
                theJSON = new JSONObject(jsonParam);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            String strHandle = theJSON.optString(KEY_POPWINDOWHANDLE);
            if ((mOpenedPopMap != null)&&(mOpenedPopMap.containsKey(strHandle)))
            {
                PopupWindow theNeedRemovePop = mOpenedPopMap.get(strHandle);
                // Dismissing runs the dismiss listener, which removes the map entry and the group
                // key.
                theNeedRemovePop.dismiss();
            }
        }
        return "#NoProcess#";
    }

    /**
     * Returns null when the input is empty or not JSON. An object that parses always yields a
     * param, which may still fail isValid.
     */
    private PopWindowParam createPopWindowParambyWebcall(Context theContext, String webcallParam) {
        if (TextUtils.isEmpty(webcallParam))
        {
            return null;
        }

        try {
            JSONObject theJSON = new JSONObject(webcallParam);
            PopWindowParam theParam = new PopWindowParam();

            // Any nonzero "ShadowMaskFlag" turns the mask on, and a missing flag leaves it off.
            theParam.mUseShadowMask = theJSON.optInt("ShadowMaskFlag",theParam.mUseShadowMask?1:0) != 0;
            theParam.mGroupId = theJSON.optString("Group");
            // The hash comes from the context passed in, which intercept has already turned into
            // an Activity.
            theParam.mContextHash = "" + theContext.hashCode();

            theParam.mStartPoint.x = theJSON.optInt("OffsetX", 0);
            theParam.mStartPoint.y = theJSON.optInt("OffsetY", 0);
            theParam.mViewInScreenPoint.x = theJSON.optInt("ScreenX", 0);
            theParam.mViewInScreenPoint.y = theJSON.optInt("ScreenY", 0);
            theParam.mViewWidth = theJSON.optInt("ViewWidth", 0);
            theParam.mViewHeight = theJSON.optInt("ViewHeight", 0);

            theParam.mWidth = getSideLengthFromWebcallValue(theJSON.optString("Width", ""));
            theParam.mHeight = getSideLengthFromWebcallValue(theJSON.optString("Height", ""));

            // An empty gravity keeps LeftTop, and an unknown name also falls back to LeftTop.
            String strGravity = theJSON.optString("Gravity");
            try
            {
                if (!TextUtils.isEmpty(strGravity))
                {
                    theParam.mPopGravity = PopGravity.valueOf(strGravity);
                }
            }
            catch (IllegalArgumentException e)
            {
                theParam.mPopGravity = PopGravity.LeftTop;
            }

            // An empty or unknown mode falls back to Modal.
            String strPopMode = theJSON.optString("PopMode");
            try
            {
                if (!TextUtils.isEmpty(strPopMode))
                {
                    theParam.mPopMode = PopMode.valueOf(strPopMode);
                }
            }
            catch (IllegalArgumentException e)
            {
                theParam.mPopMode = PopMode.Modal;
            }

            theParam.mContItemID = theJSON.optString("ItemID");
            theParam.jsonParamStr = theJSON.optString("OpenDialogViewParam", "");
            theParam.mSettedPopwinHandler = theJSON.optString("PopHandler", "");
            return theParam;
        } catch (JSONException e) {
            return  null;
        }

    }

    /**
     * Only for "TdxPopItemDialog", adds the calling view's on-screen x/y and its size to the JSON.
     * For example, a view at (100,1500) sized 200x100 adds ScreenX 100, ScreenY 1500, ViewWidth
     * 200 and ViewHeight 100. Other calls, and JSON that can't be parsed, are returned unchanged.
     */
    public String repackWebcallParam(View theView, String mWebFuncName, String jsonParam) {

        if ((theView == null)
            ||(TextUtils.isEmpty(jsonParam))
            ||(TextUtils.isEmpty(mWebFuncName))
            ||(!TextUtils.equals(mWebFuncName, "TdxPopItemDialog"))
        )
        {
            return  jsonParam;
        }

        try {
            JSONObject theJSON = new JSONObject(jsonParam);
            int[] location = new int[2];
            theView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            theJSON.put("ScreenX", x);
            theJSON.put("ScreenY", y);
            theJSON.put("ViewHeight", theView.getHeight());
            theJSON.put("ViewWidth", theView.getWidth());
            return theJSON.toString();
        }
        catch (JSONException e)
        {
            return jsonParam;
        }
    }

    /**
     * An empty value or "WRAP_CONTENT" maps to WRAP_CONTENT and "MATCH_PARENT" to MATCH_PARENT.
     * Any other value goes to GetParseInt with WRAP_CONTENT as its default.
     */
    private int getSideLengthFromWebcallValue(String value) {

        if (TextUtils.isEmpty(value))
        {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (TextUtils.equals(value, "WRAP_CONTENT"))
        {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (TextUtils.equals(value, "MATCH_PARENT"))
        {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return tdxTransfersDataTypeUtil.GetParseInt(value, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Invalid or empty view JSON is replaced by an empty object, so the handle is still delivered.
     * The same string goes under three keys, one for each way a view may read its start
     * parameters.
     */
    private void packPopWindowParam(Bundle theBunlde, String strPopWindHandler, String jsonParamStr) {
        JSONObject theJson = null;

        if (!TextUtils.isEmpty(jsonParamStr))
        {
            try {
                theJson = new JSONObject(jsonParamStr);
            } catch (JSONException e) {

            }
        }

        if (theJson==null) {
            theJson = new JSONObject();
        }

        try {
            theJson.put(KEY_POPWINDOWHANDLE, strPopWindHandler);
            theBunlde.putString("WebCallOpenParam",theJson.toString());
            theBunlde.putString("UrlParam",theJson.toString());
            theBunlde.putString("tdxFlutterRunParam",theJson.toString());
        }catch (JSONException e){

        }
    }

    /**
     * For example, item "Item1" gives "POPWINHANDLE_Item1_" followed by the time in milliseconds.
     * A handle set by the caller is used as it is.
     */
    private String genPopWindHandler(PopWindowParam theParam) {
        if (TextUtils.isEmpty(theParam.mSettedPopwinHandler))
        {
            return PRE_POPWINDOWHANDLE+ theParam.mContItemID + "_" + System.currentTimeMillis();
        }
        return theParam.mSettedPopwinHandler;
    }
}
