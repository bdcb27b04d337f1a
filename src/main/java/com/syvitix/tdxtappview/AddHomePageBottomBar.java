/*
 * Shows a one-time bottom popup that offers to add the current function page to the home page.
 * startShowBottomBar sends the title to a script service. Its callback records the returned appID
 * and title in shared fields and builds the popup, unless that title is already in a JSON array
 * kept in SharedPreferences under HomePage_Title_List. Closing the popup adds the current title to
 * that array, so the same title is not offered again, while the add button only opens a dialog
 * page for the appID. One shared instance holds the activity, preferences, skin choice and the
 * single popup reference, so the constructor or initParams must fill them before a popup is built.
 */
package com.syvitix.tdxtappview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddHomePageBottomBar {
    /**
     * Lazily created by getInstance, so every caller shares curAppID, curAppTitle, the flags and
     * the popup reference through this one object.
     */
    private static AddHomePageBottomBar singleInstance=null;
    private Activity activity=null;//活动控制
    private Context context;
    private PopupWindow popupView;
    /**
     * Set only by a successful lookup in showBottomBar and read by getCurAppID. curAppTitle is
     * read by saveHomePageFunc, and while it is empty saveHomePageFunc stores nothing.
     */
    private String curAppID="";
    private String curAppTitle = "";
    private boolean showBottomBarFlag = false;//控制是否显示底部tips框
    /**
     * When this is 1, startShowBottomBar returns at once. Any other value lets lookups run.
     */
    private int addToFlag = 0;
    private SharedPreferences sharedPreferences;
    /**
     * True when the current skin directory is "black". It picks the light or dark prompt text
     * colour in createPopupWindow.
     */
    private boolean blackSkin;

    /**
     * The constructor may leave activity, context and preferences null if the frame config or skin
     * manager is not ready, so initParams may still be needed after this first call.
     */
    public static AddHomePageBottomBar getInstance(){
        if (null==singleInstance){
            singleInstance=new AddHomePageBottomBar();
        }
        return singleInstance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resets the shown flag and reloads the activity and skin. It loads sharedPreferences if the
     * constructor left it null.
     */
    public void initParams() {
        showBottomBarFlag = false;
        activity=tdxAppFuncs.getInstance().getMainActivity();
        context=activity.getApplicationContext();
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("tdxSharedData", Context.MODE_PRIVATE);
        }
        // The skin is read again here, so a skin switch after construction changes the prompt
        // colour of the next popup.
        blackSkin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black");

    }

    public AddHomePageBottomBar(){
        // Without both frame config and skin manager, every field keeps its default. A null
        // sharedPreferences makes isCurAppTitleNeedShow return true, and createPopupWindow has no
        // context or activity until initParams runs.
        if(tdxFrameCfgV3.getInstance()!=null&&tdxFrameCfgV3.getInstance().GetTdxSkinMan()!=null){
            activity=tdxAppFuncs.getInstance().getMainActivity();
            context=activity.getApplicationContext();
            sharedPreferences = context.getSharedPreferences("tdxSharedData", Context.MODE_PRIVATE);
            blackSkin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black");
        }
    }


    /**
     * The lookup is asynchronous: state changes only in the callback below. Inside the callback,
     * appTitle is the title returned by the service, and it shadows this parameter.
     */
    private void showBottomBar(String appTitle){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appTitle",appTitle);
            tdxPushMsgProcessUtil.getInstance().callJsServFunc("checkSyFc",
                    jsonObject.toString(), "TdxInfoActivity", new tdxPushMsgProcessUtil.JsServCallback() {
                        @Override
                        public void onJsServCallback(int errf, String szResult, String sendMark, JSONObject jsonObject) {
                            tdxLogOut.i("tdx","onJsServCallback result: " + szResult );
                            try {
                                JSONObject resError = new JSONObject(szResult);
                                // optInt yields 0 when errFlag is missing, so a reply with a
                                // result object and no errFlag still counts as success. Example:
                                // {"errFlag":0,"result":{"appID":"a1","appTitle":"T"}} sets the
                                // flag, stores a1 and T, and shows the popup unless T is already
                                // stored.
                                int errorFlag = resError.optInt("errFlag");
                                JSONObject result = resError.optJSONObject("result");
                                    if (errorFlag == 0 && result != null) {
                                        String appID = result.optString("appID");
                                        String appTitle = result.optString("appTitle");
                                        if (!appID.isEmpty() && !appTitle.isEmpty()) {
                                            // The flag and the current ID and title are set even
                                            // when the popup is then suppressed, so getShowFlag
                                            // reports a match, not a visible popup.
                                            showBottomBarFlag = true;
                                            curAppID = appID;
                                            curAppTitle = appTitle;
                                            // 缓存中不存在该标题时，直接显示底部浮窗
                                            if (isCurAppTitleNeedShow(appTitle)){
                                                createPopupWindow(appID, appTitle);
                                            }
                                        }
                                    }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (JSONException   e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh window on each call and overwrites popupView without dismissing an earlier
     * one; startShowBottomBar closes the old one first. context and activity must already be set.
     */
    private void createPopupWindow(String appID,String appTitle){
        popupView = new PopupWindow(context);
        RelativeLayout relativelayout = new RelativeLayout(context);
        Drawable drawable = tdxAppFuncs.getInstance().GetResDrawable("ljtj_pop_bg");
        relativelayout.setBackground(drawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(80));
        relativelayout.setLayoutParams(layoutParams);
        // 关闭按钮
        Button closeResIcon = new Button(context);
        // A generated ID is needed because the prompt text is placed with RIGHT_OF against this
        // button.
        closeResIcon.setId(View.generateViewId());
        Drawable closeDrawable = tdxAppFuncs.getInstance().GetResDrawable("ljtj_close");
        closeResIcon.setBackground(closeDrawable);
        closeResIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving before closing records curAppTitle, the title from the latest lookup, so
                // isCurAppTitleNeedShow blocks that title from then on.
                saveHomePageFunc();
                closePopupView();
            }
        });
        RelativeLayout.LayoutParams layoutParamsClose = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(24),tdxAppFuncs.getInstance().GetValueByVRate(24));
        layoutParamsClose.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(28));
        layoutParamsClose.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(12));
        layoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsClose.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(closeResIcon,layoutParamsClose);

        TextView textView = new TextView(context);
        // The prompt embeds the returned title and passes through ConvertJT2FT before display.
        textView.setText(tdxAppFuncs.getInstance().ConvertJT2FT("把\"" + appTitle +"\"添加到首页"));
        textView.setTextColor(Color.parseColor(blackSkin?"#CCCCCC" : "#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF,closeResIcon.getId());
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(textView,layoutParams1);

        TextView addToHomePage = new TextView(context);
        addToHomePage.setText(tdxAppFuncs.getInstance().ConvertJT2FT("立即添加"));
        addToHomePage.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        addToHomePage.setTextColor(Color.parseColor("#FFFFFF"));
        addToHomePage.setGravity(Gravity.CENTER);
        addToHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a dialog page with the appID in its query string. It neither saves the
                    // title nor closes the popup.
                    JSONObject res = new JSONObject();
                    res.put("url","tdx-sy2/page-addFunction.html?appID=" + appID);
                    res.put("data","homePageAddFunc");
                    tdxAppFuncs.getInstance().tdxFuncCall("","tdxDialogMessage",res.toString(),null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Drawable addDrawable = tdxAppFuncs.getInstance().GetResDrawable("ljtj_add");
        addToHomePage.setBackground(addDrawable);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(88),tdxAppFuncs.getInstance().GetValueByVRate(32));
        layoutParams2.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(28));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(addToHomePage,layoutParams2);
        int bottomPopAnimationID = tdxResourceUtil.getStyleId(context, "BottomPopAnimation");
        popupView.setAnimationStyle(bottomPopAnimationID);
        popupView.setContentView(relativelayout);
        // The window is neither focusable nor touchable outside, so the activity underneath keeps
        // receiving input while the bar is up.
        popupView.setOutsideTouchable(false);
        popupView.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupView.setHeight(tdxAppFuncs.getInstance().GetValueByVRate(90));
        popupView.setFocusable(false);
        popupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Anchored to the decor view of activity, so the bar appears at the bottom centre of that
        // activity's window.
        popupView.showAtLocation(activity.getWindow().getDecorView(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * Appends appTitle unless the stored list already has an entry equal to it.
     */
    private void saveToSP(String appTitle){
        // The list is stored as a JSON array string. With ["A"] stored, saving "B" writes
        // ["A","B"], while saving "A" returns before any edit.
        String titleList = sharedPreferences.getString("HomePage_Title_List","");
        JSONArray jsonArray = null;
        try {
            if (titleList.isEmpty()){
                jsonArray = new JSONArray();
            }else{
                jsonArray = new JSONArray(titleList);
                if (containsTitle(jsonArray, appTitle)){
                    return;
                }
            }
            jsonArray.put(appTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("HomePage_Title_List",jsonArray.toString());
        // commit writes to storage before returning, so a later isCurAppTitleNeedShow call sees
        // the new entry.
        editor.commit();
    }

    /**
     * Returns true for null preferences or an empty list. Otherwise the same entry comparison as
     * saveToSP decides.
     */
    public boolean isCurAppTitleNeedShow(String appTitle){
        if (sharedPreferences == null) return true;
        String titleList = sharedPreferences.getString("HomePage_Title_List","");
        if (titleList.isEmpty()){
            return true;
        }else{
            try {
                if (containsTitle(new JSONArray(titleList), appTitle)){
                    return false;
                }
            } catch (JSONException e) {
                // An unparseable stored list is logged and treated as not containing the title, so
                // the popup still shows.
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Each entry's string form is compared with an exact, case-sensitive match, and appTitle must
     * not be null. Entries that are not strings go through optString's conversion first.
     */
    private static boolean containsTitle(JSONArray jsonArray, String appTitle){
        for (int i = 0; i < jsonArray.length(); i++){
            if (appTitle.equals(jsonArray.optString(i))){
                return true;
            }
        }
        return false;
    }
    public void saveHomePageFunc(){
        // Empty until a lookup succeeds, so closing the popup before any match stores nothing.
        if (curAppTitle.isEmpty()){
            return;
        }
        saveToSP(curAppTitle);
    }
    public void setAddToHomepageFlag(int flag) {
        addToFlag = flag;
    }

    public void startShowBottomBar(String appTitle){
        // Flag 1 skips both the lookup and the closing of any popup already on screen.
        if (addToFlag == 1)return;
        if (appTitle == null || appTitle.isEmpty()) {
            return;
        }
        // The old bar is dismissed before the new lookup, so it disappears even when the service
        // finds no match for the new title.
        closePopupView();
        showBottomBar(appTitle);
    }
    /**
     * True after a successful lookup. Only initParams or setShowFlag reset it.
     */
    public boolean getShowFlag(){
        return showBottomBarFlag;
    }

    public void setShowFlag(boolean flag){
        showBottomBarFlag = flag;
    }

    public String getCurAppID(){
        return curAppID;
    }
    public void closePopupView(){
        // popupView is cleared only while it is showing. A window already dismissed some other way
        // stays referenced until the next createPopupWindow replaces it.
        if (popupView!=null&&popupView.isShowing()){
            popupView.dismiss();
            popupView = null;
        }
    }
}
